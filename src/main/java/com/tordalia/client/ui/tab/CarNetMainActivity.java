/*
 * Shows one of three tab fragments in a single container, chosen by a radio group. Each fragment
 * is made the first time its tab is chosen and is afterwards only shown or hidden, so it keeps its
 * views and loaded data across tab switches.
 */
package com.tordalia.client.ui.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.ChatConnection;
import com.tordalia.client.ui.fragment.MainNearByFragment;
import com.tordalia.client.ui.fragment.MainSettingFragment;
import com.tordalia.client.ui.fragment.MainTimeMessageFragment;

/**
 * The car-net chat hub: tabs for the recent chats, the users nearby and the user's own card.
 */
public class CarNetMainActivity extends BaseActivtiy implements RadioGroup.OnCheckedChangeListener {
	/**
	 * TABS, TITLES and fragments share one index: 0 messages, 1 nearby, 2 card.
	 */
	private static final int[] TABS = { R.id.chat_tab_messages, R.id.chat_tab_nearby, R.id.chat_tab_card };
	private static final int[] TITLES = { R.string.chat_tab_messages, R.string.chat_tab_nearby, R.string.chat_tab_card };
	private Fragment[] fragments = new Fragment[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main_tab);
		// Messages reach this account only while its connection is open.
		ChatConnection.getInstance(this);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.chat_tabs);
		// The listener is set before check, so checking the first tab runs onCheckedChanged and
		// shows that tab.
		tabs.setOnCheckedChangeListener(this);
		tabs.check(R.id.chat_tab_messages);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == checkedId) {
				if (fragments[i] == null) {
					// Index 0 makes the messages fragment, 1 the nearby one, and any other index
					// the settings one.
					fragments[i] = i == 0 ? new MainTimeMessageFragment() : i == 1 ? new MainNearByFragment() : new MainSettingFragment();
					ft.add(R.id.chat_tab_content, fragments[i]);
				} else {
					ft.show(fragments[i]);
				}
				setTitleText(TITLES[i]);
			} else if (fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		ft.commit();
	}
}
