package com.tordalia.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AvailableObjListBean;
import com.tordalia.app.bean.CmsHomePage4ztBean;
import com.tordalia.app.bean.FirstPageDataBean;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.PassResetBean;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.prefs.UserPrefs;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.HomeCommands;

/** The start, account and home commands, sent by PackagePostData through OFNetWorkThread to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BackendCommandsTest {
	private BackendServer server;

	@Before
	public void setUp() {
		server = BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		HomeCommands.today = LocalDate.of(2026, 12, 18); // a Friday
	}

	@After
	public void tearDown() {
		HomeCommands.today = null;
	}

	/** Sends as the app does and returns the message its handler gets on the main thread. */
	private OFNetMessage post(String url, String json, Class<?> bean) throws InterruptedException {
		final OFNetMessage[] reply = new OFNetMessage[1];
		OFNetWorkThread thread = new OFNetWorkThread(new ThreadGroup("test"), "test", new OFNetHandler() {
			@Override
			public void onSuccess(OFNetMessage msg) {
				reply[0] = msg;
			}

			@Override
			public void onFailure(OFNetMessage msg) {
				fail(msg.errors);
			}
		});
		thread.post(url, bean, json, null);
		thread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("no reply", reply[0]);
		return reply[0];
	}

	/** What LoginActivity keeps after signing in: the auth block of later requests. */
	private void signedInAs(String userName, String password) {
		UserPrefs.getDefaultPrefs(RuntimeEnvironment.getApplication()).edit().putString("username", userName).putString("password", password).commit();
	}

	private void assertRefused(int result, OFNetMessage msg) {
		assertEquals(msg.results, result, msg.responsebean.result);
		assertNotNull(msg.responsebean.resultNote);
	}

	@Test
	public void signinAnswersTheProfileAndRefusesAWrongPassword() throws Exception {
		SigninBean bean = (SigninBean) post(MyApplication.serverUrl, PackagePostData.signin("cxtxdemo", "000000"), SigninBean.class).responsebean;
		assertEquals(0, bean.result);
		assertEquals("1", bean.detail.userId);
		assertEquals("广州", bean.detail.cityName);
		assertEquals("1001", bean.detail.defaultPrivObjId);
		assertEquals("粤A12345", bean.detail.privLpno);

		OFNetMessage wrong = post(MyApplication.serverUrl, PackagePostData.signin("cxtxdemo", "123456"), SigninBean.class);
		assertRefused(1, wrong);
		assertEquals("wrong password", wrong.rjson.resultNote);

		assertEquals(0, post(MyApplication.pushServerUrl, PackagePostData.syncPushId("1", "push-abc", 0), null).responsebean.result);
		assertEquals("push-abc", server.store.find("pushIds", "userId", "1").get("pushId").getAsString());
		assertRefused(3, post(MyApplication.pushServerUrl, PackagePostData.syncPushId("999", "push-abc", 0), null));
	}

	@Test
	public void registerBindsTheCarSoldUnderTheMobileAndRefusesATakenName() throws Exception {
		RegisterBean bean = (RegisterBean) post(MyApplication.serverUrl,
				PackagePostData.register("newdriver", "abc123", "13655554444", "4401", "44", "1992-02-02", "10", "101"), RegisterBean.class).responsebean;
		assertEquals(0, bean.result);
		assertEquals("LFV2A21K8E3000004", bean.detail.register.vin);
		assertEquals("1004", bean.detail.objId);

		SigninBean signin = (SigninBean) post(MyApplication.serverUrl, PackagePostData.signin("newdriver", "abc123"), SigninBean.class).responsebean;
		assertEquals("粤A90210", signin.detail.privLpno);
		assertRefused(2, post(MyApplication.serverUrl, PackagePostData.register("newdriver", "x", "13600000000", "", "", "", "", ""), RegisterBean.class));
		assertRefused(2, post(MyApplication.serverUrl, PackagePostData.register("other", "x", "12345", "", "", "", "", ""), RegisterBean.class));
	}

	@Test
	public void passwordResetAndChangeNeedTheAccountsOwnDetails() throws Exception {
		post(MyApplication.serverUrl, PackagePostData.register("forgetful", "first1", "13722220000", "", "", "", "", ""), RegisterBean.class);
		assertRefused(2, post(MyApplication.apiUrl, PackagePostData.userPasswordReset("forgetful", 0, "13700000000", ""), PassResetBean.class));
		PassResetBean reset = (PassResetBean) post(MyApplication.apiUrl, PackagePostData.userPasswordReset("forgetful", 0, "13722220000", ""), PassResetBean.class).responsebean;
		assertTrue(reset.detail.msg, reset.detail.msg.contains("137****0000"));
		assertRefused(1, post(MyApplication.serverUrl, PackagePostData.signin("forgetful", "first1"), SigninBean.class));
		String sms = server.store.find("sms", "to", "13722220000").get("text").getAsString();
		String newPassword = sms.substring(sms.length() - 6);

		signedInAs("forgetful", newPassword);
		assertRefused(1, post(MyApplication.serverUrl, PackagePostData.changePassword("forgetful", "wrong1", "secret9"), null));
		assertEquals(0, post(MyApplication.serverUrl, PackagePostData.changePassword("forgetful", newPassword, "secret9"), null).responsebean.result);
		assertEquals(0, post(MyApplication.serverUrl, PackagePostData.signin("forgetful", "secret9"), SigninBean.class).responsebean.result);
	}

	@Test
	public void modUserChangesOnlyTheSignedInUsersProfile() throws Exception {
		post(MyApplication.serverUrl, PackagePostData.register("mover", "move11", "13512345678", "1101", "11", "", "", ""), RegisterBean.class);
		signedInAs("mover", "move11");
		assertEquals(0, post(MyApplication.userUrl, PackagePostData.updateUserInfoCity("4403", "44", "mover"), null).responsebean.result);
		assertEquals(0, post(MyApplication.userUrl, PackagePostData.updateUserInfoMobile("mover", "13987654321"), null).responsebean.result);
		assertRefused(2, post(MyApplication.userUrl, PackagePostData.updateUserInfoBrithDay("mover", "请设置生日"), null));
		assertRefused(2, post(MyApplication.userUrl, PackagePostData.updateUserInfoCity("4403", "11", "mover"), null));
		assertRefused(1, post(MyApplication.userUrl, PackagePostData.updateUserInfoMobile("cxtxdemo", "13987654321"), null));

		SigninBean signin = (SigninBean) post(MyApplication.serverUrl, PackagePostData.signin("mover", "move11"), SigninBean.class).responsebean;
		assertEquals("深圳", signin.detail.cityName);
		assertEquals("13987654321", signin.detail.mobile);
	}

	@Test
	public void homeListsTheUsersCarsAndComputesTheFirstPageForCityDayAndCar() throws Exception {
		signedInAs("zhangwei", "zw2024");
		AvailableObjListBean cars = (AvailableObjListBean) post(MyApplication.serverUrl, PackagePostData.availableObjList(), AvailableObjListBean.class).responsebean;
		assertEquals(1, cars.detail.hasPrivate);
		assertEquals(2, cars.detail.privateList.size());
		assertEquals("粤B30217", cars.detail.privateList.get(1).lpno);
		assertRefused(3, post(MyApplication.serverUrl, PackagePostData.getLastVehicleExamV1("1001"), GetLastVehicleExamV1Bean.class));

		signedInAs("cxtxdemo", "000000");
		FirstPageDataBean page = (FirstPageDataBean) post(MyApplication.serverUrl, PackagePostData.firstPageData("", "广州市", "1", "1001"), FirstPageDataBean.class).responsebean;
		assertEquals("广州", page.detail.getWeatherAndWashIndex.city);
		assertEquals("13~22℃", page.detail.getWeatherAndWashIndex.today.temp);
		assertEquals("较适宜", page.detail.getWeatherAndWashIndex.today.washIndex);
		assertEquals("尾号1和3和5和7和9限行", page.detail.getVehicleRest.restLicense);
		assertEquals("86", page.detail.getLastVehicleExamV1.examScore);
		assertNull(((FirstPageDataBean) post(MyApplication.serverUrl, PackagePostData.firstPageData("", "Atlantis", "1", ""), FirstPageDataBean.class).responsebean).detail.getVehicleRest);

		signedInAs("lina", "nope");
		assertRefused(1, post(MyApplication.serverUrl, PackagePostData.availableObjList(), AvailableObjListBean.class));
	}

	@Test
	public void carouselShowsCurrentBannersOfAllBrandsAndTheCarsBrand() throws Exception {
		signedInAs("cxtxdemo", "000000");
		CmsHomePage4ztBean.Detail brand1 = ((CmsHomePage4ztBean) post(MyApplication.serverUrl, PackagePostData.cmsCarouselFigure("1", "", "101"), CmsHomePage4ztBean.class).responsebean).detail;
		assertEquals(2, brand1.dataList.size());
		assertEquals("502", brand1.dataList.get(1).infoId);
		assertEquals(MyApplication.imageServerUrl + "news-winter.png", brand1.dataList.get(0).largeImgUrl);
		CmsHomePage4ztBean.Detail brand2 = ((CmsHomePage4ztBean) post(MyApplication.serverUrl, PackagePostData.cmsCarouselFigure("2", "", "102"), CmsHomePage4ztBean.class).responsebean).detail;
		assertEquals(1, brand2.dataList.size());
	}

	@Test
	public void cityTreeGroupsCitiesByLetterAndPicksTheNearest() throws Exception {
		OFNetMessage msg = post(MyApplication.serverUrl, PackagePostData.cityTreeByCurrentCity("114.10", "22.60", ""), null);
		assertEquals("深圳", msg.rjson.detail.getJSONObject("currentCity").getString("cityName"));
		assertEquals("B", msg.rjson.detail.getJSONArray("letterList").getJSONObject(0).getString("letter"));
		assertEquals(2, msg.rjson.detail.getJSONArray("letterList").getJSONObject(3).getJSONArray("cityList").length());
	}

	@Test
	public void initOffersAVersionNewerThanTheSendersOnly() throws Exception {
		OFNetMessage current = post(MyApplication.serverUrl, PackagePostData.init(), null);
		assertEquals("1.3", current.rjson.detail.getString("version"));
		assertEquals(0, current.rjson.detail.getInt("needUpdate"));
		OFNetMessage older = post(MyApplication.serverUrl, "{\"cmd\":\"init\",\"params\":{\"appVersion\":\"1.2.9\"}}", null);
		assertEquals(1, older.rjson.detail.getInt("needUpdate"));
	}
}
