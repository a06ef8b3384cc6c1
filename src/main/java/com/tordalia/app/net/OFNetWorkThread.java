/*
 * Runs one HTTP exchange per thread. post or get records the request and calls start; run then
 * fetches the body, unpacks it as ResultJson and parses it with Gson into beanClass. The outcome
 * is then queued on the handler's main looper. The cancelled flag is read only in that queued
 * step, so a cancel before delivery suppresses the callback.
 */
package com.tordalia.app.net;

import com.google.gson.Gson;
import com.tordalia.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request to the backend on its own thread (POST of the request JSON, or GET), reads the
 * reply into the given bean class (OFBaseBean when none is given) and hands the OFNetMessage to
 * its handler on the main thread. A cancelled thread delivers nothing.
 */
public class OFNetWorkThread extends Thread {

	private static final Gson gson = new Gson();

	private final OFNetHandler handler;
	private String url;
	private Class<?> beanClass;
	private String postData;
	private Object object;
	private volatile boolean cancelled;

	public OFNetWorkThread(ThreadGroup group, String threadName, OFNetHandler handler) {
		super(group, threadName);
		this.handler = handler;
	}

	/** Starts a POST of postData to url; object comes back in the message. */
	public void post(String url, Class<?> beanClass, String postData, Object object) {
		this.url = url;
		this.beanClass = beanClass;
		this.postData = postData;
		this.object = object;
		start();
	}

	/** Starts a GET of url. */
	public void get(String url, Class<?> beanClass) {
		// A null postData makes request leave the method at its default GET.
		post(url, beanClass, null, null);
	}

	public void cancel() {
		cancelled = true;
		// interrupt asks the thread to stop, but only the flag keeps the result from reaching the
		// handler.
		interrupt();
	}

	@Override
	public void run() {
		OFNetMessage msg = new OFNetMessage();
		msg.threadName = getName();
		msg.object = object;
		int what;
		try {
			msg.results = request();
			msg.rjson = ResultJsonHelp.unpackResult(msg.results);
			// beanClass must extend OFBaseBean; any other class ends in a ClassCastException,
			// which is caught below as a failure. Gson gives null for an empty body, which the
			// next check also turns into a failure.
			msg.responsebean = (OFBaseBean) gson.fromJson(msg.results, beanClass == null ? OFBaseBean.class : beanClass);
			if (msg.responsebean == null) {
				throw new IOException("empty reply");
			}
			what = OFNetHandler.SUCCESS;
		} catch (Exception e) {
			// Some exceptions carry no message, so toString keeps at least the class name in
			// errors.
			msg.errors = e.getMessage() == null ? e.toString() : e.getMessage();
			what = OFNetHandler.FAILURE;
		}
		// Checked on the main thread, where cancel is called, so a reply queued just before a cancel stays undelivered.
		final int outcome = what;
		handler.post(() -> {
			if (!cancelled) {
				// dispatchMessage calls handleMessage right away on the main thread instead of
				// queueing the message a second time.
				handler.dispatchMessage(handler.obtainMessage(outcome, msg));
			}
		});
	}

	private String request() throws IOException {
		// Non-ASCII characters (a plate in a GET) go percent-encoded as UTF-8, as the platform's client sends them.
		StringBuilder ascii = new StringBuilder();
		// ASCII code points pass through as they are, so an already percent-encoded URL is
		// unchanged; é becomes %C3%A9.
		url.codePoints().forEach(c -> ascii.append(c < 128 ? String.valueOf((char) c) : URLEncoder.encode(new String(Character.toChars(c)), StandardCharsets.UTF_8)));
		HttpURLConnection conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("User-Agent", String.valueOf(MyApplication.userAgent));
			if (postData != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(postData.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Only 200 counts as success; any other status, even 204, fails without the body being
			// read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The whole body is buffered in memory and decoded as UTF-8.
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
