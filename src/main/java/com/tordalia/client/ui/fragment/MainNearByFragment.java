package com.tordalia.client.ui.fragment;

import com.tordalia.app.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The "nearby users" tab of the chat hub.
 */
public class MainNearByFragment extends BaseFragment {
	/** Time stamps of card locations. */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
