/*
 * Static helpers shared by the screens: formatting of times and values, string checks, picture
 * files, screenshots, dialing and sharing. The picture helpers form a chain: getImageDir supplies
 * the folder, captureScreen saves the bitmap from takeScreenShot there, and share sends the
 * resulting file. prepareImage rewrites a file in place before it is uploaded.
 */
package com.tordalia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

	/** The id the push service reaches this device by: the device's Android id. */
	public static String getPushId(Context context) {
		return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	/** A chat time: "HH:mm" for today, else "MM-dd HH:mm". */
	public static String formatDate(long millis) {
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
		// Comparing yyyyMMdd strings tests the calendar day, not a 24-hour window, so a message
		// from 23:59 yesterday still shows its date.
		boolean today = day.equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.US).format(new Date(millis));
	}

	/** Shrinks a picture file in place to at most 1024 pixels a side (JPEG), before it is uploaded. */
	public static void prepareImage(String path) {
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halving by powers of two: a 3000x2000 picture gives 3000, then 1500, then 750, so sample
		// ends at 4 and the result is 750x500.
		while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
			sample *= 2;
		}
		// Pictures already within 1024 pixels are not re-encoded.
		if (sample == 1) {
			return;
		}
		options = new android.graphics.BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			try {
				FileOutputStream out = new FileOutputStream(path);
				// The file is overwritten as JPEG at quality 85, whatever format it had before.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}

	/** The same for typed text. */
	public static boolean isEmpty(CharSequence s) {
		// toString lets typed text, such as an Editable, go through the string check.
		return s == null || isEmpty(s.toString());
	}

	/**
	 * A displacement as shown: the number and its unit, L unless it ends in T ("1.6" gives "1.6L",
	 * "1.8 t" gives "1.8T"); empty stays empty.
	 */
	public static String formatValue(String value) {
		String text = value == null ? "" : value.replace(" ", "").toUpperCase(Locale.US);
		// Because the text is upper-cased before the test, an existing lower-case unit is kept:
		// "2.0l" becomes "2.0L" and gets no second L.
		return text.length() == 0 || text.endsWith("L") || text.endsWith("T") ? text : text + "L";
	}

	public static String formatDisplacement(String value) {
		return formatValue(value);
	}

	/** A shown value as stored: without spaces and without a trailing L unit ("1.6 L" gives "1.6"). */
	public static String parseValue(String value) {
		String text = value == null ? "" : value.trim();
		// Only an upper-case L is removed, so "1.6l" comes back unchanged.
		return text.endsWith("L") ? text.substring(0, text.length() - 1).trim() : text;
	}

	/** True for null and for text of spaces only. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Opens the dialer with the number filled in. */
	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void call(Context context, String phone) {
		callPhone(context, phone);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static int dpToPx(Context context, float dp) {
		// applyDimension returns a float and the cast truncates it: 3 dp at density 1.5 gives 4.5,
		// which becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** The folder the app saves pictures in, ending with a separator. */
	public static String getImageDir(Context context) {
		// When external storage is unavailable, getExternalFilesDir returns null and the folder
		// moves to internal storage.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		// mkdirs runs on every call so callers can write straight into the folder.
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/** The activity's window as a bitmap; null before it is laid out. */
	public static Bitmap takeScreenShot(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// A zero-sized view can't back a bitmap, so null is returned before layout.
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Lays the map's own snapshot over the window's screenshot, where the map fills the lower part
	 * of the screen (the window drawing shows no map). Null when either is missing.
	 */
	public static Bitmap mergeBitmaps(Bitmap screen, Bitmap map, Activity activity) {
		if (screen == null || map == null) {
			return null;
		}
		Bitmap merged = screen.copy(Bitmap.Config.ARGB_8888, true);
		// The map's top is the screen height minus the map height, clamped at 0, so a 1920 screen
		// and a 1200 map put it at 720.
		new Canvas(merged).drawBitmap(map, 0, Math.max(0, screen.getHeight() - map.getHeight()), null);
		return merged;
	}

	/** Saves the screenshot as a PNG in the image folder; null when there is none or it can't be written. */
	public static File captureScreen(Activity activity) {
		Bitmap bitmap = takeScreenShot(activity);
		if (bitmap == null) {
			return null;
		}
		// The file name is the current time down to the second.
		File file = new File(getImageDir(activity) + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Offers the text, and the picture when there is one, to the apps that can send it. */
	public static void share(Activity activity, String title, File image, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null) {
			// With a picture the type is image/png, which matches the PNG that captureScreen
			// writes.
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			intent.setType("text/plain");
		}
		// createChooser shows the app picker every time, under the given title.
		activity.startActivity(Intent.createChooser(intent, title));
	}

	public static void shareImage(Activity activity, String title, File image, String text) {
		share(activity, title, image, text);
	}
}
