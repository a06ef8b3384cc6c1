/*
 * Runs one real round trip per test against the local backend and records, in order, which
 * callbacks the screen receives. setUp makes sure the server is running and builds a fresh screen.
 * Each test sends a request, and awaitReply then pumps the main looper until the screen logs its
 * finish call, so the assertions run only after delivery. A good reply, a non-zero result, an
 * unreachable port and a cancelled request cover the four outcomes.
 */
package com.tordalia.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.ui.base.BaseActivtiy;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The request path every screen uses: BaseActivtiy.netPost -> OFNetWorkThread -> uiSuccess/uiError/uiFailure, then uiFinish. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

	/**
	 * Subclass that records callback names in order. The error and failure overrides call super
	 * first, so the base class still does its own work, such as the toast the error test checks.
	 */
	public static class Screen extends BaseActivtiy {
		final List<String> calls = new ArrayList<String>();
		OFNetMessage last;

		@Override
		public void uiSuccess(OFNetMessage msg) {
			calls.add("success");
			last = msg;
		}

		@Override
		public void uiError(OFNetMessage msg) {
			super.uiError(msg);
			calls.add("error");
			last = msg;
		}

		@Override
		public void uiFailure(OFNetMessage msg) {
			super.uiFailure(msg);
			calls.add("failure");
			last = msg;
		}

		@Override
		public void uiFinish(OFNetMessage msg) {
			calls.add("finish");
		}
	}

	private Screen screen;

	@Before
	public void setUp() {
		// The port comes from the server.port system property, or 18080 when that property is
		// unset.
		BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	/**
	 * Polls up to 1500 times with 20 ms sleeps, about 30 seconds in all, idling the main looper
	 * each time so posted callbacks run. On timeout it returns quietly and leaves the list
	 * assertions to fail.
	 */
	private void awaitReply() throws InterruptedException {
		for (int i = 0; i < 1500 && !screen.calls.contains("finish"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void goodReplyReachesUiSuccessAsBeanAndJsonAndClosesItsProgress() throws Exception {
		// The progress dialog is opened under the same name as the request, so the test can see
		// that the finished request closes it.
		screen.showProgress("", "signin");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		screen.netPost("signin", PackagePostData.signin("cxtxdemo", "000000"), SigninBean.class);
		awaitReply();

		assertEquals(List.of("success", "finish"), screen.calls);
		assertEquals("signin", screen.last.threadName);
		assertEquals("1", ((SigninBean) screen.last.responsebean).detail.userId);
		assertEquals("1", screen.last.rjson.detail.getString("userId"));
		assertTrue(screen.last.results.contains("\"result\":0"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nonZeroResultGoesToUiErrorWithItsResultNote() throws Exception {
		// The fourth argument is carried unchanged to the reply's object field.
		screen.netPostWithObject("signin", PackagePostData.signin("cxtxdemo", "wrong"), SigninBean.class, "handed-in");
		awaitReply();

		assertEquals(List.of("error", "finish"), screen.calls);
		assertNotEquals(0, screen.last.responsebean.result);
		assertNotNull(screen.last.responsebean.resultNote);
		assertEquals(screen.last.responsebean.resultNote, screen.last.errors);
		assertEquals("handed-in", screen.last.object);
		assertEquals(screen.last.errors, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void transportFailureGoesToUiFailure() throws Exception {
		// Binding port 0 takes a free port from the OS, and closing it leaves nothing listening
		// there. The connection is refused and the failure path runs with no bean.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		screen.sendNetRequest("signin", "http://127.0.0.1:" + closedPort + "/api/server", PackagePostData.signin("cxtxdemo", "000000"), SigninBean.class);
		awaitReply();

		assertEquals(List.of("failure", "finish"), screen.calls);
		assertNull(screen.last.responsebean);
		assertNotNull(screen.last.errors);
	}

	@Test
	public void cancelledRequestDeliversNothing() throws Exception {
		screen.sendRequest("signin", PackagePostData.signin("cxtxdemo", "000000"), SigninBean.class);
		// The request is cancelled straight after sending. The half-second wait and one looper
		// idle give a late reply time to arrive, and not even finish may be recorded.
		screen.cancelRequest("signin");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(screen.calls.isEmpty());
	}
}
