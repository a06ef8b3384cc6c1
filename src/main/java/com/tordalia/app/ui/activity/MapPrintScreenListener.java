/*
 * Receives the AMap print-screen drawable and saves it as a PNG, named by the current time, in the
 * app's image directory. It then hands the file to CommonUtils.shareImage. The share title and
 * text come from the constructor, and the text is the title followed by the suffix.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.AMap;
import com.tordalia.app.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class MapPrintScreenListener
  implements AMap.onMapPrintScreenListener
{
  final RoadRecodeMapActivity activity;
  FileOutputStream outputStream = null;
  private final String suffix;
  private final String title;
  
  MapPrintScreenListener(RoadRecodeMapActivity roadRecodeMapActivity, String titleText, String suffixText)
  {
    activity = roadRecodeMapActivity;
    title = titleText;
    suffix = suffixText;
  }
  
  public void onMapPrint(Drawable drawable)
  {
    // The drawable must be a BitmapDrawable; any other type throws ClassCastException, which the
    // catches below do not cover.
    Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
    try
    {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
      // Locale.US keeps the digits ASCII whatever the device locale. Two captures within the same
      // second get the same path, and the later one overwrites the earlier.
      String path = CommonUtils.getImageDir(activity) + format.format(new Date()) + ".png";
      outputStream = new FileOutputStream(path);
      boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
      outputStream.flush();
      // Sharing happens only when compress reports success, so a failed encode leaves the file on
      // disk but starts no share.
      if (compressed) {
        CommonUtils.shareImage(activity, title, new File(path), title + suffix);
      }
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
