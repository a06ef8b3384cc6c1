/*
 * Drives the car-owner service screens against the shared backend: complaint and feedback forms,
 * activity details, brand news, dealer activity lists, the picture viewer and the nearby
 * designated-driver list. Each test first signs in through FoursTestSupport and, where a car
 * matters, supplies car data with FoursTestSupport.car. It then builds the screen with
 * Robolectric, acts on its views and polls with await until server replies change the views or the
 * latest toast. Intents the screens start are read back from the shadows to check the extras they
 * carry.
 */
package com.tordalia.app.ui.activity;

import static com.tordalia.app.ScreenDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.widget.RadioFrame;
import com.tordalia.oxygen.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 22: complaints and feedback, dealer activity detail, brand news, the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class CarFriendServicesTest {

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Builds the form with the complaint type under ComplaintActivity.extraKey. It then dismisses
	 * the dialog the screen shows on start, so the form itself is what the test works on.
	 */
	private static ComplaintActivity complaint(String type) {
		Intent intent = new Intent().putExtra(ComplaintActivity.extraKey, type);
		ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
		ShadowDialog.getLatestDialog().dismiss();
		return activity;
	}

	/**
	 * The RadioFrame's children are row groups of radio buttons, so a row index and then a column
	 * index pick one button.
	 */
	private static void pickRadio(ComplaintActivity activity, int row, int column) {
		RadioFrame frame = (RadioFrame) activity.findViewById(R.id.radioFrame);
		((RadioButton) ((ViewGroup) frame.getChildAt(row)).getChildAt(column)).setChecked(true);
	}

	private static void submit(ComplaintActivity activity, String text) {
		((EditText) activity.findViewById(R.id.contentEdit)).setText(text);
		activity.findViewById(R.id.commitButton).performClick();
	}

	@Test
	public void appFeedbackChecksTheTextThenSendsItAndCloses() {
		FoursTestSupport.signIn("lina", "lina88", "3");
		// Type "1" is app feedback, titled with the companyTitle string.
		ComplaintActivity activity = complaint("1");
		assertEquals(activity.getString(R.string.companyTitle), ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// Blank text is refused in the same way as empty text.
		submit(activity, "   ");
		assertEquals(activity.getString(R.string.notNullSuggest), toast());
		// The new array holds 121 NUL chars, each replaced by x. The long text is refused with the
		// lessThan120 toast.
		submit(activity, new String(new char[121]).replace('\0', 'x'));
		assertEquals(activity.getString(R.string.lessThan120), toast());

		pickRadio(activity, 1, 0);
		submit(activity, "希望增加夜间模式");
		// A valid submission finishes the form.
		await(activity::isFinishing);
		assertEquals("投诉建议提交成功，请您耐心等待处理结果！", toast());
	}

	@Test
	public void storeComplaintNeedsACarAndSwitchesItsTypesBySaleOrAfterSale() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		// Type "0" is a store complaint. It shows the ll_view section, and its type buttons depend
		// on the sale or after-sale choice.
		ComplaintActivity activity = complaint("0");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_view).getVisibility());
		RadioFrame frame = (RadioFrame) activity.findViewById(R.id.radioFrame);
		assertEquals("维修质量", ((RadioButton) ((ViewGroup) frame.getChildAt(0)).getChildAt(0)).getText().toString());
		((RadioButton) activity.findViewById(R.id.saleRadio)).setChecked(true);
		// Checking the sale radio relabels the first type button, so the button rows change with
		// that choice.
		assertEquals("价格", ((RadioButton) ((ViewGroup) frame.getChildAt(0)).getChildAt(0)).getText().toString());
		submit(activity, "交车时间比约定晚了三天");
		// Without car data the form refuses at once with notInfoSubmit; no await is needed.
		assertEquals(activity.getString(R.string.notInfoSubmit), toast());

		// Once car data is set, the same text goes through and the form finishes.
		FoursTestSupport.car("1001", "粤A12345", "101", "广州天河大众4S店", "1", "11");
		pickRadio(activity, 0, 1);
		submit(activity, "交车时间比约定晚了三天");
		await(activity::isFinishing);
		assertEquals("投诉建议提交成功，请您耐心等待处理结果！", toast());

		// Another user's car is refused with the server's note; the form stays open.
		FoursTestSupport.car("1002", "粤B66881", "102", "深圳福田大众4S店", "2", "21");
		ComplaintActivity again = complaint("0");
		submit(again, "服务态度差");
		// The toast is null-checked because it is polled before any reply may have arrived.
		await(() -> toast() != null && toast().contains("not your car"));
		assertFalse(again.isFinishing());
	}

	private static ActivityInfoDetailsActivity detail(String newsId, String menuId) {
		Intent intent = new Intent().putExtra("newsId", newsId).putExtra("menuId", menuId);
		return Robolectric.buildActivity(ActivityInfoDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void activityDetailShowsTextAndImagesOpensThePictureViewerAndSignsUpOnce() {
		FoursTestSupport.signIn("zhangwei", "zw2024", "2");
		// Detail 601 is opened under menu 2. contentLayout turning visible marks the end of
		// loading.
		ActivityInfoDetailsActivity activity = detail("601", "2");
		await(() -> activity.contentLayout.getVisibility() == View.VISIBLE);
		assertEquals("秋季免费检测活动", ((TextView) activity.findViewById(R.id.marketing_detail_title)).getText().toString());
		assertEquals("广州天河大众4S店", ((TextView) activity.findViewById(R.id.marketing_detail_author)).getText().toString());
		assertEquals("11-02 10:00", ((TextView) activity.findViewById(R.id.marketing_detail_date)).getText().toString());
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.marketing_msgcontent_LinearLayout);
		// The content holds three children: the text first, then one image view per picture.
		assertEquals(3, content.getChildCount());
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("32项检测"));

		// Child 2 is the second picture. The viewer receives both URLs and show_position 1, the
		// index among the pictures rather than among the children.
		ImageView second = (ImageView) content.getChildAt(2);
		second.performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowPicturesActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(2, viewer.getStringArrayExtra("show_pictures").length);
		assertTrue(viewer.getStringArrayExtra("show_pictures")[1].endsWith("/images/act-601-b.png"));
		assertEquals(1, viewer.getIntExtra("show_position", -1));

		// After the confirm dialog's OK, the server's reply changes the button's label and shows a
		// toast.
		assertEquals("参加活动", activity.titleBar.getRightButton().getText().toString());
		activity.titleBar.getRightButton().performClick();
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok).performClick();
		await(() -> "已经参加".equals(activity.titleBar.getRightButton().getText().toString()));
		assertEquals("您已报名参加该活动，之后会与您联系活动具体事项", toast());

		// Opened again, the activity shows the user as signed up.
		ActivityInfoDetailsActivity reopened = detail("601", "2");
		await(() -> reopened.contentLayout.getVisibility() == View.VISIBLE);
		// The reopened detail takes its sign-up state from the server and shows a different label
		// from the one set right after signing up.
		assertEquals("已申请", reopened.titleBar.getRightButton().getText().toString());
	}

	@Test
	public void demoAccountCannotSignUpAndAMissingDetailOffersAReload() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		ActivityInfoDetailsActivity activity = detail("602", "2");
		await(() -> activity.contentLayout.getVisibility() == View.VISIBLE);
		activity.titleBar.getRightButton().performClick();
		// The demo account is refused at once by toast, with no await.
		assertEquals("该账号为演示账号，不能参加活动", toast());

		// An unknown id makes the load fail: the fail layout shows and the content stays
		// invisible.
		ActivityInfoDetailsActivity missing = detail("999", "1");
		await(() -> missing.loadFailLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, missing.contentLayout.getVisibility());
		// Reload hides the fail layout at once, and the layout shows again when the retry also
		// fails.
		missing.findViewById(R.id.btn_loadcontacts).performClick();
		assertEquals(View.INVISIBLE, missing.loadFailLayout.getVisibility());
		await(() -> missing.loadFailLayout.getVisibility() == View.VISIBLE);
	}

	@Test
	public void brandNewsListsTheCarBrandsNewsLatestFirstAndOpensOne() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		FoursTestSupport.car("1001", "粤A12345", "101", "广州天河大众4S店", "1", "11");
		BrandsNewsAcitvity activity = Robolectric.buildActivity(BrandsNewsAcitvity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The loop stops one short of the count, so the last position is not checked for the
		// excluded title.
		await(() -> list.getAdapter().getCount() > 1);
		assertEquals("大众新车上市", ((com.tordalia.app.bean.ActivityInfoBean.BrandsNews) list.getItemAtPosition(0)).title);
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++)
			assertFalse("奥迪冬季保养".equals(((com.tordalia.app.bean.ActivityInfoBean.BrandsNews) list.getItemAtPosition(i)).title));

		// Tapping a news item opens the detail screen with its newsId and menuId "1".
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityInfoDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("611", intent.getStringExtra("newsId"));
		assertEquals("1", intent.getStringExtra("menuId"));
	}

	@Test
	public void pictureViewerCountsPagesDownloadsTheShownPictureOnceAndCloses() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		// The host comes from server.host, or defaults to the local server port.
		String host = System.getProperty("server.host", "http://127.0.0.1:" + Integer.getInteger("server.port", 18080));
		// The third name includes nanoTime so it has never been saved. The first download
		// therefore finishes, and the second finds the file already there.
		String[] pictures = { host + "/images/p1.png", host + "/images/p2.png", host + "/images/p3-" + System.nanoTime() + ".png" };
		Intent intent = new Intent().putExtra("show_pictures", pictures).putExtra("show_position", 1);
		ShowPicturesActivity activity = Robolectric.buildActivity(ShowPicturesActivity.class, intent).setup().get();
		TextView counter = (TextView) activity.findViewById(R.id.show_current_num_text);
		// The counter is one-based: show_position 1 shows 2/3.
		assertEquals("2/3", counter.getText().toString());
		// its own close button and counter are its only bar: none is added above them
		assertEquals(null, activity.findViewById(R.id.actionbar));
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		// Moving the pager updates the counter at once.
		assertEquals("3/3", counter.getText().toString());

		activity.findViewById(R.id.show_downLoad_button).performClick();
		await(() -> activity.getString(R.string.downLoad_finish).equals(toast()));
		activity.findViewById(R.id.show_downLoad_button).performClick();
		await(() -> activity.getString(R.string.file_exist).equals(toast()));

		activity.findViewById(R.id.show_back_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dealerActivitiesListTheStoresActivitiesAndFollowTheStorePicked() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		FoursTestSupport.car("1001", "粤A12345", "101", "广州天河大众4S店", "1", "11");
		MarketingActivity activity = Robolectric.buildActivity(MarketingActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The list starts on all stores, with three activities.
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("全部", activity.titleView.getText().toString());
		assertEquals("秋季免费检测", ((com.tordalia.app.bean.ActivityInfoBean.BrandsNews) list.getItemAtPosition(0)).title);
		await(() -> activity.rightButton.isShown());

		activity.rightButton.performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		// The store picker is a dialog. listIn finds the ListView inside the dialog's decor view.
		ListView stores = VehicleHistoryAndFileTest.listIn(dialog.getWindow().getDecorView());
		await(() -> stores.getCount() == 4);
		// The click goes through the ListView itself, with a row made by the adapter, and picks
		// position 2. The title then shows that store, and the list reloads to two activities.
		stores.performItemClick(stores.getAdapter().getView(2, null, stores), 2, 2);
		assertEquals("广州番禺奥迪4S店", activity.titleView.getText().toString());
		await(() -> list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("603", intent.getStringExtra("newsId"));
		// An activity opened from the dealer list carries menuId "2", while brand news carries
		// "1".
		assertEquals("2", intent.getStringExtra("menuId"));
	}

	@Test
	public void aStoreWithoutActivitiesSaysSo() {
		FoursTestSupport.signIn("zhangwei", "zw2024", "2");
		FoursTestSupport.car("1002", "粤B66881", "102", "深圳福田大众4S店", "2", "21");
		MarketingActivity activity = Robolectric.buildActivity(MarketingActivity.class).setup().get();
		TextView foot = (TextView) activity.findViewById(R.id.foot_text);
		// A store with no activities sets the footer text and keeps the store picker button
		// hidden.
		await(() -> "没有信息".equals(foot.getText().toString()));
		assertFalse(activity.rightButton.isShown());
	}

	@Test
	public void designatedDriversNearTheFixArePagedAndCalled() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		// LocationService is created here only when no earlier test has created it.
		if (com.tordalia.app.city.LocationService.getInstance() == null)
			com.tordalia.app.city.LocationService.init(org.robolectric.RuntimeEnvironment.getApplication());
		CardriverActivity activity = Robolectric.buildActivity(CardriverActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.cardriver_list);
		TextView page = (TextView) activity.findViewById(R.id.pageinfo);
		// The first page holds five drivers with the nearest first. Seven drivers in all make two
		// pages.
		await(() -> list.getAdapter().getCount() == 5);
		assertEquals("第1/2页", page.getText().toString());
		// Previous is hidden on the first page, and next is hidden on the last.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.beforebtn).getVisibility());
		com.tordalia.app.adapter.DeptItem nearest = (com.tordalia.app.adapter.DeptItem) list.getItemAtPosition(0);
		assertEquals("安心代驾", nearest.deptName);
		assertEquals("0.1公里", nearest.distance);

		activity.findViewById(R.id.afterbtn).performClick();
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("第2/2页", page.getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.afterbtn).getVisibility());
		activity.findViewById(R.id.beforebtn).performClick();
		await(() -> list.getAdapter().getCount() == 5);

		// The phone view in a row built through the adapter dials the driver. That intent is
		// started from the application, so it is read from the application's shadow.
		list.getAdapter().getView(0, null, list).findViewById(R.id.dept_phone).performClick();
		Intent dial = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:4006007001", dial.getData().toString());
	}

	@Test
	public void closedDesignatedDriversListLeavesTheEventBus() {
		FoursTestSupport.signIn("cxtxdemo", "000000", "1");
		if (com.tordalia.app.city.LocationService.getInstance() == null)
			com.tordalia.app.city.LocationService.init(org.robolectric.RuntimeEnvironment.getApplication());
		// Builds, sets up and destroys the screen in one chain, then checks that it is no longer
		// registered on the default EventBus.
		CardriverActivity activity = Robolectric.buildActivity(CardriverActivity.class).setup().destroy().get();
		assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(activity));
	}
}
