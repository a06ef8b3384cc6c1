/*
 * Main-looper handler that OFNetWorkThread posts to; handleMessage splits on what into the two
 * callbacks a subclass implements.
 */
package com.tordalia.app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives an OFNetWorkThread's outcome on the main thread: onSuccess for every reply the server
 * gave (whatever its result), onFailure when no reply could be had or read.
 */
public abstract class OFNetHandler extends Handler {

	static final int SUCCESS = 1;
	static final int FAILURE = 2;

	public OFNetHandler() {
		// Bound to the main looper whatever thread builds it, so the callbacks run on the main
		// thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message message) {
		OFNetMessage msg = (OFNetMessage) message.obj;
		// Any what other than SUCCESS goes to onFailure.
		if (message.what == SUCCESS) {
			onSuccess(msg);
		} else {
			onFailure(msg);
		}
	}

	public abstract void onSuccess(OFNetMessage msg);

	public abstract void onFailure(OFNetMessage msg);
}
