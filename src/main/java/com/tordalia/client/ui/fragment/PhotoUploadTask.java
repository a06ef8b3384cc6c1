/*
 * Uploads one image off the main thread and adds it to the settings fragment's album. onPreExecute
 * marks the fragment as uploading and shows a progress dialog. doInBackground posts the file via
 * PicUploader and, on a JSON reply, appends a Photo to fragment.photos. onPostExecute dismisses
 * the dialog, clears uploading and, on success, saves the album to the card and the adapter.
 */
package com.tordalia.client.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.client.data.CardManager;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.iqprovider.Card.Photo;
import com.tordalia.client.upload.PicUploader;
import com.tordalia.oxygen.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadTask extends AsyncTask {
	final MainSettingFragment fragment;
	private Context context;
	private Card card;

	private ProgressDialog progressDialog;
	private Photo uploadedPhoto = null;

	/**
	 * Only the first path is used. Returns the thumbnail URL on success. Returns an empty string
	 * when the file is missing, the post returns null, the status is not 200, the body is not JSON
	 * with both URLs or reading fails.
	 */
	protected String uploadPhoto(String... paths) {
		String path = paths[0];
		String result = "";
		// The image is prepared before the existence check, so the check and upload see the
		// prepared file.
		CommonUtils.prepareImage(path);
		File file = new File(path);
		if (file.exists()) {
			String header = PicUploader.buildHeader(file.getName(), PicUploader.describeFile(file), "", "", file.length(), true);
			Logger.debug("PicUploadTask", header);
			byte[] fileContentBody = PicUploader.readBytes(file);
			// The multipart body is the built header followed by the raw file bytes, posted to the
			// application's upload URL.
			HttpResponse httpResponse = PicUploader.post(MyApplication.uploadUrl, PicUploader.buildBody(header, fileContentBody));
			if (httpResponse == null)
				return result;
			try {
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity());
					Logger.debug("PicUploadTask", result);
					try {
						JSONObject obj = new JSONObject(result);
						uploadedPhoto = new Photo();
						uploadedPhoto.url = obj.getString("fileUrl");
						uploadedPhoto.thumbnail = obj.getString("thumbnailUrl");
						// photos is reset to the card's current album before appending, so the new
						// photo joins what the card already holds; a null album starts a new list.
						fragment.photos = (ArrayList<Photo>) card.getAlbum();
						if (fragment.photos == null) {
							fragment.photos = new ArrayList<Photo>();
						}
						fragment.photos.add(uploadedPhoto);
						return obj.getString("thumbnailUrl");
					} catch (JSONException e) {
						e.printStackTrace();
						return "";
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	protected void onUploadResult(String uri) {
		// The dialog is dismissed and uploading cleared on both success and failure.
		progressDialog.dismiss();
		fragment.uploading = false;
		if (TextUtils.isEmpty(uri)) {
			Toast.makeText(fragment.getActivity(), R.string.updata_picture_fail, Toast.LENGTH_LONG).show();
		} else {
			// The album is saved and shown only when it holds fewer than 10 photos including the
			// new one; at 10 or more the card and adapter are left as they were.
			if (fragment.photos.size() < 10) {
				card.setAlbum(fragment.photos);
				CardManager.getInstance().setCard(fragment.activity, card);
				fragment.albumAdapter.setPhotos(fragment.photos);
			}
		}
		super.onPostExecute(uri);
	}

	public PhotoUploadTask(MainSettingFragment fragment, Context context, Card card) {
		this.fragment = fragment;
		this.context = context;
		this.card = card;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute is given a String[], so this cast of the varargs array succeeds.
		return uploadPhoto((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onUploadResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		fragment.uploading = true;
		// Back can cancel the dialog, but a touch outside it cannot.
		progressDialog = ProgressDialog.show(context, null, null);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setContentView(R.layout.dialog_upload_linear);
		progressDialog.setProgressStyle(R.style.dialog);
		super.onPreExecute();
	}

}
