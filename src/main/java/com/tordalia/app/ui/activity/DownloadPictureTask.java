/*
 * Downloads the currently shown picture off the UI thread and reports the outcome in toasts.
 * onPreExecute checks connectivity on the UI thread and stores the result in networkAvailable.
 * doInBackground forwards to downloadPicture, which skips the download when offline. onPostExecute
 * forwards to showResult, which picks a toast from the two flags.
 */
package com.tordalia.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.utils.DownloadUtils;

public class DownloadPictureTask
  extends AsyncTask
{
  final ShowPicturesActivity activity;
  private boolean downloaded = false;
  private boolean networkAvailable = false;
  
  public DownloadPictureTask(ShowPicturesActivity showPicturesActivity)
  {
    activity = showPicturesActivity;
  }
  
  protected Void downloadPicture(String... urls)
  {
    // Only the first URL is used; execute is always given a single one by
    // ShowPicturesDownloadListener.
    String url = urls[0];
    if (networkAvailable) {
      downloaded = DownloadUtils.downloadImage(url, activity);
    }
    return null;
  }
  
  protected void showResult(Void result)
  {
    // Online but not downloaded is reported with the file_exist string. Offline shows nothing
    // here, because onPreExecute already warned.
    if (!downloaded && networkAvailable) {
      Toast.makeText(activity.getApplicationContext(), R.string.file_exist, Toast.LENGTH_SHORT).show();
    } else if (downloaded) {
      Toast.makeText(activity.getApplicationContext(), R.string.downLoad_finish, Toast.LENGTH_SHORT).show();
    }
    super.onPostExecute(result);
  }
  
  protected Object doInBackground(Object... params)
  {
    return downloadPicture((String[])params);
  }
  
  protected void onPostExecute(Object result)
  {
    showResult((Void)result);
  }
  
  protected void onPreExecute()
  {
    networkAvailable = DownloadUtils.isNetworkAvailable(activity.getApplicationContext());
    if (!networkAvailable) {
      Toast.makeText(activity.getApplicationContext(), R.string.please_check_net_connecting, Toast.LENGTH_SHORT).show();
    }
    super.onPreExecute();
  }
}
