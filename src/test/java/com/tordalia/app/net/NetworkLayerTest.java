package com.tordalia.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tordalia.app.ui.base.BaseActivtiy;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The request path every screen uses: BaseActivtiy.netPost -> OFNetWorkThread -> uiSuccess/uiError/uiFailure. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

	public static class ReplyBean extends OFBaseBean {
		public Detail detail;

		public static class Detail {
			public String echo;
		}
	}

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

	private HttpServer server;
	private String url;
	private Screen screen;

	@Before
	public void setUp() throws Exception {
		// Answers like the backend: result 0 echoing the cmd, or result 7 when the request has no auth.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/server", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			org.json.JSONObject request;
			String reply;
			try {
				request = new org.json.JSONObject(body);
				reply = request.has("auth")
						? "{\"result\":0,\"resultNote\":\"ok\",\"pageNo\":1,\"pages\":3,\"detail\":{\"echo\":\"" + request.getString("cmd") + "\"}}"
						: "{\"result\":7,\"resultNote\":\"no auth\"}";
			} catch (org.json.JSONException e) {
				reply = "{\"result\":1,\"resultNote\":\"bad json\"}";
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/server";
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void awaitReply() throws InterruptedException {
		for (int i = 0; i < 200 && !screen.calls.contains("finish"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void goodReplyReachesUiSuccessAsBeanAndJsonAndClosesItsProgress() throws Exception {
		screen.showProgress("", "login");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		screen.netPost("login", url, "{\"cmd\":\"signin\",\"params\":{},\"auth\":{\"userName\":\"u\"}}", ReplyBean.class);
		awaitReply();

		assertEquals(List.of("success", "finish"), screen.calls);
		ReplyBean bean = (ReplyBean) screen.last.responsebean;
		assertEquals("login", screen.last.threadName);
		assertEquals("signin", bean.detail.echo);
		assertEquals(3, bean.pages);
		assertEquals("signin", screen.last.rjson.detail.getString("echo"));
		assertTrue(screen.last.results.contains("\"echo\":\"signin\""));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nonZeroResultGoesToUiErrorWithItsResultNote() throws Exception {
		screen.netPostToUrl(null, "list", url, "{\"cmd\":\"msgList\",\"params\":{}}", null, "tag-object");
		awaitReply();

		assertEquals(List.of("error", "finish"), screen.calls);
		assertEquals(7, screen.last.responsebean.result);
		assertEquals("no auth", screen.last.errors);
		assertEquals("tag-object", screen.last.object);
		assertEquals("no auth", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void transportFailureGoesToUiFailure() throws Exception {
		server.stop(0);
		screen.sendNetRequest("down", url, "{\"cmd\":\"signin\",\"auth\":{}}", ReplyBean.class);
		awaitReply();

		assertEquals(List.of("failure", "finish"), screen.calls);
		assertNull(screen.last.responsebean);
		assertNotNull(screen.last.errors);
	}

	@Test
	public void cancelledRequestDeliversNothing() throws Exception {
		screen.netPost("late", url, "{\"cmd\":\"signin\",\"auth\":{}}", ReplyBean.class);
		screen.cancelNetThread("late");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(screen.calls.isEmpty());
	}
}
