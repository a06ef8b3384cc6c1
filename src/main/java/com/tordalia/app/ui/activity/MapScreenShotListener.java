package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.tordalia.app.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Merges a screenshot of the activity with the map bitmap and writes the result as PNG to
 * filePath.
 */
class MapScreenShotListener
  implements AMap.OnMapScreenShotListener
{
  final RoadRecodeMapActivity activity;
  private final String filePath;
  
  MapScreenShotListener(RoadRecodeMapActivity roadRecodeMapActivity, String path)
  {
    activity = roadRecodeMapActivity;
    filePath = path;
  }
  
  public void onMapScreenShot(Bitmap bitmap)
  {
    Bitmap merged = CommonUtils.mergeBitmaps(CommonUtils.takeScreenShot(activity), bitmap, activity);
    // A null merge skips writing and only logs to standard out; only a written file is reported saved.
    if (merged != null)
    {
      try
      {
        FileOutputStream stream = new FileOutputStream(filePath);
        merged.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
    }
    else
    {
      System.out.println("bitmap is NULL!");
      return;
    }
    File file = new File(filePath);
    // The message carries the file's absolute path.
    Toast.makeText(activity.getBaseContext(), "保存成功" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
  }
}
