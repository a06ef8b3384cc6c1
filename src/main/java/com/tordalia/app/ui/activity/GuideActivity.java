package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.prefs.UserPrefs;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * Shows either the first-run guide or the help page, depending on the "enter" extra.
 */
public class GuideActivity extends BaseActivtiy {
	private Button helpButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "guider" shows the first-run guide and records a per-user flag. "help" shows the help
		// layout. Any other value sets no content view.
		String activityStyleTag = getIntent().getStringExtra("enter");
		if ("guider".equals(activityStyleTag)) {
			setContentView(R.layout.guide_layout);
			SharedPreferences preferances = UserPrefs.getDefaultPrefs(GuideActivity.this);
			SharedPreferences.Editor editor = preferances.edit();
			// The key joins "1.3_" with the user name, the key UserPrefs reads the flag from.
			editor.putInt("1.3_" + MyApplication.getUserInfo().username, 0);
			editor.commit();
			helpButton = (Button)findViewById(R.id.btn_help);
			helpButton.setBackgroundResource(R.drawable.help_pager_btn);
			helpButton.setOnClickListener(new GuideClickListener(GuideActivity.this));
		} else if ("help".equals(activityStyleTag)) {
			setContentView(R.layout.help_layout);
			setTitleText("帮助");
		}
	}
	
	
}
