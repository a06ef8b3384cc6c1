/*
 * Loads nearby users from the backend page by page, around a point taken from the last location
 * fix, my card or the map centre, and lists them with their distance from that point. loadData
 * sends the request with the current page index and filter. uiSuccess replaces the list for page
 * 0, appends later pages and leaves me out. uiError, uiFailure and uiFinish set the empty text and
 * end the pull. NearbyFilter shows or hides the search panel, and the gender and same-brand
 * choices reach the request only while it is enabled.
 */
package com.tordalia.client.ui.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.apai.chixingtianxia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.AppConstants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.ChatUserNearbyBean;
import com.tordalia.app.bean.ChatUserNearbyBean.User;
import com.tordalia.app.city.LocationService;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.CardManager;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.listener.SearchResultListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "nearby users" tab of the chat hub: users near my location from the backend, a page at a
 * time (pull down reloads, pull up loads the next page). The filter toggle opens the search panel
 * (gender, same brand as my car); a tap on a user starts a chat.
 */
public class MainNearByFragment extends BaseFragment implements View.OnClickListener {
	/** Time stamps of card locations. */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	/**
	 * Rows of every page loaded since the last page-0 reply; the adapter reads this list directly.
	 */
	List<User> userList = new ArrayList<User>();
	/**
	 * Page sent by the next loadData; 0 is the first page and makes the reply replace the list.
	 */
	int pageIndex = 0;
	/**
	 * Total pages reported by the last reply.
	 */
	int pageCount = 0;
	PullToRefreshListView refreshView;
	View searchView;
	NearbyFilter nearbyFilter = new NearbyFilter();
	private SearchResultListener searchListener = new NearbySearchListener(this);
	private TextView emptyView;
	private RadioGroup genderGroup;
	private CheckBox sameBrandBox;
	private NearbyAdapter adapter;
	/**
	 * The point of the last request; getView measures each user's distance from it.
	 */
	private double latitude;
	private double longitude;

	/** The search criteria apply only while the filter is enabled. */
	class NearbyFilter {
		boolean enabled;

		void enable() {
			// Only shows the panel; the list is not reloaded here.
			enabled = true;
			searchView.setVisibility(View.VISIBLE);
		}

		void disable() {
			enabled = false;
			searchView.setVisibility(View.GONE);
			// Back to page 0, so the unfiltered reply replaces the filtered rows instead of being
			// added to them.
			pageIndex = 0;
			loadData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_main_nearby, container, false);
		refreshView = (PullToRefreshListView) view.findViewById(R.id.nearby_list);
		searchView = view.findViewById(R.id.nearby_search);
		emptyView = (TextView) view.findViewById(R.id.nearby_empty);
		genderGroup = (RadioGroup) view.findViewById(R.id.nearby_gender);
		sameBrandBox = (CheckBox) view.findViewById(R.id.nearby_same_brand);
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(new NearbyRefreshListener(this));
		refreshView.setOnItemClickListener(new NearbyItemClickListener(this));
		// The empty view shows whenever userList is empty, carrying the loading, none or error
		// text.
		refreshView.setEmptyView(emptyView);
		adapter = new NearbyAdapter(getActivity());
		refreshView.setAdapter(adapter);
		((ToggleButton) view.findViewById(R.id.nearby_filter_toggle)).setOnCheckedChangeListener(new NearbyCheckListener(this));
		view.findViewById(R.id.nearby_search_button).setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// displayEmptyProgressBar needs the adapter and empty view made in onCreateView, so the
		// first load waits until here.
		displayEmptyProgressBar(R.string.chat_nearby_loading);
		loadData();
	}

	@Override
	public void onClick(View v) {
		// The search button passes on whether the filter is on; NearbySearchListener decides what
		// follows.
		searchListener.onSearchResult(nearbyFilter.enabled);
	}

	/** Empties the list and shows the text where the users would be. */
	void displayEmptyProgressBar(int textRes) {
		// Clearing the list lets the empty view show, now with the given text.
		userList.clear();
		adapter.notifyDataSetChanged();
		emptyView.setText(textRes);
	}

	/**
	 * Asks for page pageIndex around my location: the last fix, else my card's location, else the
	 * map's default centre.
	 */
	void loadData() {
		LocationService location = LocationService.getInstance();
		Card myCard = CardManager.getInstance().getCard(getActivity());
		// A fix of exactly (0, 0) is taken as no fix.
		if (location != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} else if (myCard != null && myCard.getGeo() != null) {
			latitude = myCard.getGeo().getLat();
			longitude = myCard.getGeo().getLon();
		} else {
			latitude = AppConstants.CENTER_POINT.latitude;
			longitude = AppConstants.CENTER_POINT.longitude;
		}
		// Without the filter brandId stays null and gender 0, the same values sent when nothing is
		// chosen.
		String brandId = null;
		int gender = 0;
		if (nearbyFilter.enabled) {
			CarInfo car = MyApplication.getCurrentCar();
			// Same brand applies only when a current car is known; otherwise the brand stays null.
			if (sameBrandBox.isChecked() && car != null) {
				brandId = car.brandId;
			}
			int checked = genderGroup.getCheckedRadioButtonId();
			// 1 for male, 2 for female, 0 when neither button is checked.
			gender = checked == R.id.nearby_male ? 1 : checked == R.id.nearby_female ? 2 : 0;
		}
		// The reply is read back in uiSuccess as a ChatUserNearbyBean.
		netPost("userNearby", PackagePostData.getNearbyParams(brandId, null, null, gender, latitude, longitude, pageIndex,
				AppConstants.PAGE_SIZE), ChatUserNearbyBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		ChatUserNearbyBean bean = (ChatUserNearbyBean) msg.responsebean;
		// Page 0 is a fresh load and replaces the rows; any other page adds to them.
		if (pageIndex == 0) {
			userList.clear();
		}
		pageCount = bean.pages;
		String me = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(getActivity())).jid;
		if (bean.detail != null && bean.detail.userList != null) {
			for (User user : bean.detail.userList) {
				if (!user.userName.equals(me)) {
					userList.add(user);
				}
			}
		}
		adapter.notifyDataSetChanged();
		// From now on an empty list reads as no users rather than as loading.
		emptyView.setText(R.string.chat_nearby_none);
	}

	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		emptyView.setText(msg.errors);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		emptyView.setText(R.string.of_connect_err);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Stops the pull animation, which otherwise keeps running.
		refreshView.onRefreshComplete();
	}

	/** One row a user: first album picture, nickname, distance and signature. */
	class NearbyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		NearbyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when given one; its child views are looked up again each time.
			View view = convertView != null ? convertView : inflater.inflate(R.layout.chat_nearby_item, parent, false);
			User user = userList.get(position);
			Card card = user.getCard();
			// A user without a card or a nickname is shown by userName.
			String name = card != null && card.getNickName() != null ? card.getNickName() : user.userName;
			((TextView) view.findViewById(R.id.nearby_item_name)).setText(name);
			// Stays empty when the user's card has no location.
			String distance = "";
			if (card != null && card.getGeo() != null) {
				float[] metres = new float[1];
				Location.distanceBetween(latitude, longitude, card.getGeo().getLat(), card.getGeo().getLon(), metres);
				// Under 1000 m the metres are rounded, e.g. 850.4 gives "850m"; from 1000 m on it
				// is kilometres to one decimal, e.g. 1234 gives "1.2km". Locale.US keeps the
				// decimal point a dot.
				distance = metres[0] < 1000 ? Math.round(metres[0]) + "m" : String.format(Locale.US, "%.1fkm", metres[0] / 1000);
			}
			((TextView) view.findViewById(R.id.nearby_item_distance)).setText(distance);
			((TextView) view.findViewById(R.id.nearby_item_sign)).setText(card == null ? null : card.getSignature());
			// The first album picture's thumbnail, or null when there is no card or the album is
			// empty.
			String icon = card != null && card.getAlbum() != null && card.getAlbum().size() > 0 ? card.getAlbum().get(0).thumbnail : null;
			ImageLoader.getInstance().displayImage(icon, (ImageView) view.findViewById(R.id.nearby_item_icon));
			return view;
		}
	}
}
