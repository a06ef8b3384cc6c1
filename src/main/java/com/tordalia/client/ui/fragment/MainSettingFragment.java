/*
 * Shows and edits the user's own card: nickname, gender, signature, first bound vehicle, album
 * photos and two toggles. onCreate loads the card from CardManager. onResume binds the views,
 * attaches the listeners and fills the views through refreshUserInfo, so the views exist only
 * after the first resume. Row clicks hand a serialized card to ModiftyNickNameActivity under
 * request 200, and the returned card replaces the field and is saved. Camera (101) and gallery
 * (100) results start a PhotoUploadTask that appends to photos. The vehicle-public toggle posts a
 * network request whose uiSuccess or uiError handler then sets the toggle and the stored CarInfo.
 */
package com.tordalia.client.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.ImageProcessor;
import com.tordalia.client.adapter.AlbumAdapter;
import com.tordalia.client.data.AccountPrefs;
import com.tordalia.client.data.CardManager;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.iqprovider.Card.Photo;
import com.tordalia.client.ui.chat.ModiftyNickNameActivity;
import com.tordalia.client.ui.tab.CarNetMainActivity;
import com.tordalia.client.ui.widget.ExtendGridView;
import com.tordalia.oxygen.widget.ConfirmDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MainSettingFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set in onAttach. The cast there means this fragment can only be attached to a
	 * CarNetMainActivity; any other host throws ClassCastException.
	 */
	CarNetMainActivity activity;

	private AccountPrefs preferences;
	private RelativeLayout nicknameLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout signLayout;
	private RelativeLayout carLayout;
	private ExtendGridView iconGrid;
	private TextView nicknameView;
	private TextView sexView;
	private TextView signView;
	private TextView carCodeView;
	private Button clearButton;
	private ToggleButton friendToggle;
	private ImageView carMarkView;
	ImageView iconView;

	/**
	 * When true, onStop writes card back through CardManager. refreshUserInfo resets it to false
	 * on every resume.
	 */
	boolean dirty;

	// 用户的卡片
	Card card;
	// 用户的相册
	ArrayList<Photo> photos;
	/**
	 * Nickname from the account preferences, shown when the card's own nickname is null or empty.
	 */
	private String defaultNickname;
	AlbumAdapter albumAdapter;

	/**
	 * True from PhotoUploadTask.onPreExecute until its result arrives. While true, refreshUserInfo
	 * leaves the adapter's photo list alone.
	 */
	public boolean uploading = false;

	protected DisplayImageOptions carLogoOptions;

	protected ImageLoader imageFetcher;
	protected DisplayImageOptions userIconOptions;
	ToggleButton publicCarToggle;
	MyEditText publicInfoEdit;
	/**
	 * Read when result 101 arrives, so it must be non-null by then.
	 */
	File photoFile;// 相机拍照文件

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (CarNetMainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Both option sets show their default drawable for a null URI, which is why
		// refreshUserInfo passes null to display the placeholder.
		imageFetcher = ImageLoader.getInstance();
		carLogoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cxz_condition_index_icon_car_logo_default).showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory(true)
		        .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();
		userIconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cxz_chat_userimg_d).showImageForEmptyUri(R.drawable.cxz_chat_userimg_d).cacheInMemory(true).cacheOnDisk(true).displayer(new ImageProcessor()).build();

		// Uses the activity stored in onAttach, which runs before onCreate.
		preferences = new AccountPrefs(PreferenceManager.getDefaultSharedPreferences(activity));
		defaultNickname = preferences.nickname;
		// May be null; refreshUserInfo then finishes the host activity instead of filling the
		// views.
		card = CardManager.getInstance().getCard(activity);
		// Starts with no photos; refreshUserInfo fills it on resume.
		albumAdapter = new AlbumAdapter(null, activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chat_main_setting, container, false);
	}

	@Override
	public void onResume() {
		// Views are re-bound on every resume. onActivityResult is delivered before onResume, so a
		// card replaced there is already the one refreshUserInfo shows.
		bindViews(getView());
		bindListeners();
		refreshUserInfo();
		super.onResume();
	}

	@Override
	public void onStop() {
		if (dirty) {
			CardManager.getInstance().setCard(activity, card);
		}
		super.onStop();
	}

	private void bindViews(View view) {
		nicknameLayout = (RelativeLayout) view.findViewById(R.id.user_nickname_relative);
		sexLayout = (RelativeLayout) view.findViewById(R.id.user_sex_relative);
		signLayout = (RelativeLayout) view.findViewById(R.id.user_sign_relative);
		carLayout = (RelativeLayout) view.findViewById(R.id.user_car_relative);
		iconGrid = (ExtendGridView) view.findViewById(R.id.user_icon_grid);

		nicknameView = (TextView) view.findViewById(R.id.user_nickname);
		sexView = (TextView) view.findViewById(R.id.user_sex);
		signView = (TextView) view.findViewById(R.id.user_sign);
		carCodeView = (TextView) view.findViewById(R.id.user_car_code);

		friendToggle = (ToggleButton) view.findViewById(R.id.add_friend);
		publicCarToggle = (ToggleButton) view.findViewById(R.id.toogle_publiccar);
		clearButton = (Button) view.findViewById(R.id.user_clear_info);
		iconView = (ImageView) view.findViewById(R.id.user_icon);
		carMarkView = (ImageView) view.findViewById(R.id.user_car_mark);

		// The adapter instance outlives the view, so re-binding keeps its current photos.
		iconGrid.setAdapter(albumAdapter);
	}

	private void bindListeners() {
		nicknameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);

		clearButton.setOnClickListener(this);

		// Each listener keeps a reference to this fragment and calls back into it.
		iconGrid.setOnItemClickListener(new AlbumItemClickListener(this));

		iconGrid.setOnItemLongClickListener(new AlbumItemLongClickListener(this));

		friendToggle.setOnCheckedChangeListener(new FriendToggleListener(this));

		publicCarToggle.setOnCheckedChangeListener(new PublicCarToggleListener(this));
		iconView.setOnClickListener(new UserIconClickListener(this));
	}

	// 供同包的监听器调用私有的 setVehiclePublic
	static void requestVehiclePublic(MainSettingFragment fragment, boolean ispublic, String publicInfo) {
		fragment.setVehiclePublic(ispublic, publicInfo);
	}

	/**
	 * Does nothing when there is no bound vehicle. The requested state is passed as netPost's last
	 * argument so it comes back in netMessage.object for uiSuccess or uiError, matched by the
	 * thread name.
	 */
	private void setVehiclePublic(boolean ispublic, String publicInfo) {
		String vehicleId = getCurrentCarId();
		if (!TextUtils.isEmpty(vehicleId)) {
			showProgressHUD("", "transformVehiclePublicState");
			netPost("transformVehiclePublicState", PackagePostData.transformVehiclePublicState(vehicleId, ispublic, publicInfo), null, ispublic);
		}
	}

	/**
	 * Fills every view from card. A null card finishes the host activity and returns before the
	 * toggle section, which dereferences card.
	 */
	private void refreshUserInfo() {
		dirty = false;
		if (card != null) {
			// getAlbum must return an ArrayList or null for this cast to succeed.
			photos = (ArrayList<Photo>) card.getAlbum();
			// 正在上传的过程中先不刷新列表，等上传结束再刷新
			if (!uploading) {
				albumAdapter.setPhotos(photos);
			}

			// 头像显示第一张相册图
			if (photos != null && photos.size() > 0) {
				// The avatar is the first album thumbnail; with an empty album the placeholder
				// drawable is shown.
				imageFetcher.displayImage(photos.get(0).thumbnail, iconView, userIconOptions);
			} else {
				imageFetcher.displayImage(null, iconView, userIconOptions);
			}
			// Gender 1 shows boy and 2 shows girl; null or any other value shows unknown.
			if (card.getGender() != null && card.getGender() == 1) {
				sexView.setText(getResources().getString(R.string.boy));
			} else if (card.getGender() != null && card.getGender() == 2) {
				sexView.setText(getResources().getString(R.string.girl));
			} else {
				sexView.setText(getResources().getString(R.string.unkown));
			}
			if (card.getNickName() == null || "".equals(card.getNickName())) {
				nicknameView.setText(defaultNickname);
			} else {
				nicknameView.setText(card.getNickName());
			}
			if (card.getSignature() == null || "".equals(card.getSignature())) {
				signView.setText(R.string.nothing);
			} else {
				signView.setText(card.getSignature());
			}
			// Only the first vehicle in the list is shown.
			if (card.getVehicleList() == null || card.getVehicleList().size() <= 0) {
				carCodeView.setText(R.string.no_bind_car);
				imageFetcher.displayImage(null, carMarkView, carLogoOptions);
			} else {
				carCodeView.setText(card.getVehicleList().get(0).getLpno());
				// The logo URL is the server's icon prefix followed by the vehicle's relative icon
				// path.
				imageFetcher.displayImage(MyApplication.getServerConfig().iconUrlPrefix + card.getVehicleList().get(0).getIconUrl(), carMarkView, carLogoOptions);
			}

			// Only the exact string "0" unchecks the friend toggle; null or any other value checks
			// it.
			if ("0".equals(card.getSubsceribeAuth())) {
				friendToggle.setChecked(false);
			} else {
				friendToggle.setChecked(true);
			}
		} else {
			activity.finish();
			Toast.makeText(activity, R.string.of_connect_err, Toast.LENGTH_SHORT).show();
			return;
		}
		// A non-empty id implies the vehicle list has an entry, so get(0) below has an element.
		if (!TextUtils.isEmpty(getCurrentCarId())) {
			CarInfo carInfo = findCarInfo(card.getVehicleList().get(0).getId());
			publicCarToggle.setEnabled(true);
			// When no CarInfo matches, the toggle is enabled but keeps its previous checked state.
			if (carInfo != null) {
				publicCarToggle.setChecked(carInfo.ispublic == 1);
			}
		} else {
			publicCarToggle.setChecked(false);
			publicCarToggle.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// The modifty extra selects what the editor edits: 1 nickname, 2 sex, 3 sign, 4 car.
		Intent intent = new Intent(getActivity(), ModiftyNickNameActivity.class);
		if (v.getId() == R.id.user_nickname_relative) {
			intent.putExtra("modifty", 1);
		} else if (v.getId() == R.id.user_sex_relative) {
			intent.putExtra("modifty", 2);
		} else if (v.getId() == R.id.user_sign_relative) {
			intent.putExtra("modifty", 3);
		} else if (v.getId() == R.id.user_car_relative) {
			// The car row does nothing without a bound vehicle.
			if (card.getVehicleList() == null || card.getVehicleList().size() <= 0) {
				return;
			}
			intent.putExtra("modifty", 4);

		} else if (v.getId() == R.id.user_clear_info) {
			ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
			confirmDialog.setTitleText(R.string.notice);
			confirmDialog.setMessageText(R.string.do_you_want_clear_message);
			confirmDialog.setPositiveButton(R.string.define, new ClearMessageConfirmListener(this));
			confirmDialog.setNegativeButton(R.string.cancel, new ClearMessageCancelListener(this));
			confirmDialog.setTipText("");
			confirmDialog.show();
			// Returning here keeps the clear-message row from starting the editor.
			return;
		}

		Bundle bundle = new Bundle();
		// The editor gets a serialized card, and its edited card comes back in onActivityResult
		// under request 200.
		bundle.putSerializable("card", card);
		intent.putExtras(bundle);
		startActivityForResult(intent, 200);
	}

	final void showPhotoPicker() {
		// The list shows the camera item first and the album item second; PhotoSourceClickListener
		// handles the choice.
		AlertDialog dialog = new AlertDialog.Builder(activity).setItems(new String[] { "相机", "相册" }, new PhotoSourceClickListener(this)).create();

		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	final String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	final void showPublicInfoDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
		confirmDialog.setContentLayout(R.layout.mycarmapforpublic);
		confirmDialog.setTitleText(R.string.input_public_info);
		confirmDialog.setConfirmButtonListener(new PublicInfoConfirmListener(this));
		confirmDialog.setCancelButtonListener(new PublicInfoCancelListener(this));
		confirmDialog.show();
		// Looked up after show(), so it refers to the et_publicinfo view of the dialog just shown.
		publicInfoEdit = (MyEditText) confirmDialog.findViewById(R.id.et_publicinfo);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the camera return and uploads the file held in photoFile.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			String path = photoFile.getAbsolutePath();
			new PhotoUploadTask(this, getActivity(), card).execute(new String[] { path });
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
			// 开开从相册中获取图片的路径，然后开始上传处理
			Uri selectedImage = data.getData();
			// The null projection returns all columns, and the DATA column of the first row gives
			// the file path of the chosen image.
			Cursor cursor = activity.getContentResolver().query(selectedImage, null, null, null, null);
			cursor.moveToFirst();
			String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
			new PhotoUploadTask(this, getActivity(), card).execute(new String[] { imgPath });
		} else if (requestCode == 200) {
			// With null data the current card is kept. resultCode is not checked for request 200.
			if (data != null) {
				card = (Card) data.getExtras().getSerializable("card");
				// The returned card is saved at once rather than through the dirty flag.
				CardManager.getInstance().setCard(activity, card);
			}

		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if ("transformVehiclePublicState".equals(netMessage.threadName)) {
			boolean isPublic = ((Boolean) netMessage.object).booleanValue();
			int statusInt = isPublic ? 1 : 0;

			publicCarToggle.setChecked(isPublic);
			// 修改cardinfo中公开的状态，在后面修改本地值
			String vehicleId = getCurrentCarId();
			ArrayList<CarInfo> cars = MyApplication.getUserInfo().cars;
			for (int k = 0; k < cars.size(); k++) {
				CarInfo carInfo = cars.get(k);
				if (carInfo.objId.equals(vehicleId)) {
					carInfo.ispublic = statusInt;
					MyApplication.updateCarInfo(carInfo);
					break;
				}
			}
		}

		super.uiSuccess(netMessage);
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		super.uiFailure(netMessage);
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
		if ("transformVehiclePublicState".equals(netMessage.threadName)) {
			boolean isPublic = ((Boolean) netMessage.object).booleanValue();
			publicCarToggle.setChecked(!isPublic);
		}
	}

	/**
	 * Returns the full-size urls in album order; null input gives null, and an empty list gives an
	 * empty array.
	 */
	public String[] toUrlArray(ArrayList<Photo> albumList) {
		String[] result = null;
		if (albumList != null) {
			int size = albumList.size();
			result = new String[size];
			for (int i = 0; i < size; i++) {
				result[i] = albumList.get(i).url;
			}
		}
		return result;
	}

	/**
	 * Linear search by objId over the application's cars; returns null when the list is null or
	 * has no match.
	 */
	public CarInfo findCarInfo(String key) {
		ArrayList<CarInfo> carInfos = MyApplication.getUserInfo().cars;
		if (carInfos != null) {
			for (int i = 0; i < carInfos.size(); i++) {
				CarInfo carInfo = carInfos.get(i);
				if (carInfo.objId.equals(key)) {
					return carInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Id of the first bound vehicle, or null when the list is null or empty.
	 */
	public String getCurrentCarId() {
		return card.getVehicleList() == null || card.getVehicleList().size() <= 0 ? null : card.getVehicleList().get(0).getId();
	}
}
