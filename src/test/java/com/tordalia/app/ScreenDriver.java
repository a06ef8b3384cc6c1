/*
 * follow starts the activity that a screen last asked for. For a start made for a result, it
 * records the caller and intent in two maps keyed by the new activity, and handBack later takes
 * that record to deliver the finished activity's result. await and settle pump the main looper so
 * that work posted from network threads runs, and findText and texts walk view trees depth-first.
 */
package com.tordalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the system's part for the start and account tests and the start command: starts the backend
 * replacement, runs the main looper until replies arrive, starts the activity a screen asked for and
 * hands its result back to the caller.
 */
public final class ScreenDriver {
	/**
	 * Keyed by the started activity: follow fills these maps and handBack empties them.
	 */
	private static final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();
	private static final Map<Activity, Intent> intents = new HashMap<Activity, Intent>();

	private ScreenDriver() {
	}

	public static server.BackendServer startBackend() {
		// The port comes from -Dserver.port, 18080 by default, the same one withBackend probes.
		return server.BackendServer.ensureStarted(Integer.getInteger("server.port", 18080));
	}

	/** A test body that may throw. */
	public interface Body {
		void run() throws Exception;
	}

	/**
	 * Runs body with the backend replacement: tests run before in the same JVM may serve the port already
	 * (from another Robolectric sandbox); a server started here is stopped at the end, so that later tests
	 * can start theirs.
	 */
	public static void withBackend(Body body) throws Exception {
		int port = Integer.getInteger("server.port", 18080);
		boolean own = false;
		// A successful connection means something already serves the port, so nothing is started
		// here or stopped later.
		try (java.net.Socket running = new java.net.Socket("127.0.0.1", port)) {
		} catch (java.io.IOException notYet) {
			startBackend();
			own = true;
		}
		try {
			body.run();
		} finally {
			if (own)
				server.BackendServer.stop(port);
		}
	}

	/** The view under view showing exactly text, or null. */
	public static View findText(View view, String text) {
		// Searches depth-first in child order; the first exact match wins, and partial matches do
		// not count.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Runs the main looper until cond holds (network replies come from other threads). */
	public static void await(BooleanSupplier cond) {
		// Gives up after 30 s; between checks it sleeps 10 ms so other threads can post.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// idle runs everything queued on the main looper so far, including callbacks posted
			// from other threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for a while, for screens that load several things after they open. */
	public static void settle() {
		// Always runs the full 1.5 s, idling every 20 ms, as there is no condition to stop on.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the activity `from` asked for last, as the system would (for a result: with `from` as caller). */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Consumes one recorded start of from; null means from has started nothing that has not
		// been followed yet.
		ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
		if (forResult == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		Intent intent = forResult.intent;
		if (!expected.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + expected.getSimpleName() + ", got " + intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
		T started = controller.get();
		// A negative request code marks a plain start with no caller to answer, so nothing is
		// recorded for handBack.
		if (forResult.requestCode >= 0) {
			// Set before setup so the activity already sees its caller in onCreate.
			shadowOf(started).setCallingActivity(new ComponentName(from, from.getClass()));
			callers.put(started, from);
			intents.put(started, intent);
		}
		return controller.setup().get();
	}

	/** Hands a finished activity's result to the activity that started it for one. */
	public static void handBack(Activity finished) {
		ShadowActivity shadow = shadowOf(finished);
		// Only for activities that follow started for a result, since other activities have no
		// recorded caller.
		shadowOf(callers.remove(finished)).receiveResult(intents.remove(finished), shadow.getResultCode(), shadow.getResultIntent());
		// Lets work that the caller's onActivityResult posted run before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown TextViews (buttons and inputs included) under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Skips INVISIBLE and GONE views along with everything under them.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0)
				out.add(text.toString());
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
