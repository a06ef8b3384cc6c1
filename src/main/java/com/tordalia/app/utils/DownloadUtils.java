/*
 * Mixed helpers: number parsing with a fallback, a connectivity check, a picture download into the
 * shared image folder, and text for rosters and time spans. downloadImage names its file after the
 * URL's last path part inside CommonUtils.getImageDir, so a picture already saved is never fetched
 * again.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DownloadUtils {

	public static double parseDouble(String text, double fallback) {
		try {
			// Double.parseDouble throws NullPointerException for null, so both catches return the
			// fallback.
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return fallback;
		} catch (NullPointerException e) {
			return fallback;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Saves the picture at url in the image folder under its own file name. False when that file
	 * is there already or the download fails.
	 */
	public static boolean downloadImage(String url, Context context) {
		// The name is everything after the last slash: a URL ending in /b.jpg saves as b.jpg.
		File file = new File(CommonUtils.getImageDir(context) + url.substring(url.lastIndexOf('/') + 1));
		if (file.exists()) {
			return false;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (IOException e) {
			// The partial file is deleted so that the exists check above won't treat it as a
			// finished download next time.
			file.delete();
			return false;
		}
	}

	/** The key roster names sort by: the name in lower case, "" for none. */
	public static String toSortKey(String name) {
		return name == null ? "" : name.trim().toLowerCase(Locale.US);
	}

	/** onlineStatus 0 is offline, any other value online. */
	public static String getOnlineStatusText(int onlineStatus) {
		return onlineStatus == 0 ? "离线" : "在线";
	}

	/** The span between two "yyyy-MM-dd HH:mm:ss" times, e.g. "1小时5分钟"; "" when either is no time. */
	public static String getTimeSpan(String a, String b) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			Date first = format.parse(a);
			Date second = format.parse(b);
			long minutes = Math.abs(first.getTime() - second.getTime()) / 60000;
			// Seconds are dropped, and under 60 minutes the hours part is left out, so 5 minutes
			// gives "5分钟". abs makes the order of a and b irrelevant.
			return (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟";
		} catch (Exception e) {
			return "";
		}
	}
}
