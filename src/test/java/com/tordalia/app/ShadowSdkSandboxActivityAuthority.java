/*
 * Robolectric shadow for a class outside the public SDK, found by its class name. Its one
 * implementation replaces the static intent check, so every intent, with any context, counts as
 * not starting a sandbox activity.
 */
package com.tordalia.app;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric on SDK 35, LocalActivityManager (ActivityGroup's embedded screens) fails inside this
 * check; no intent of this app starts an SDK sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
