/*
 * Ties one page's progress bar and zoomable image view to Universal Image Loader callbacks for
 * ImagePagerAdapter. The bar shows when loading starts and hides on completion or failure.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tordalia.app.ui.view.MyControlImageView;

class PictureLoadingListener
  extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
{
  final ImagePagerAdapter owner;
  private final MyControlImageView imageView;
  private final ProgressBar progressBar;
  
  PictureLoadingListener(ImagePagerAdapter adapter, ProgressBar bar, MyControlImageView view)
  {
    owner = adapter;
    progressBar = bar;
    imageView = view;
  }
  
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    // The image view is reset once the bitmap has loaded.
    progressBar.setVisibility(View.GONE);
    imageView.resetImage();
  }
  
  public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
  {
    String message = null;
    // Only IO_ERROR, OUT_OF_MEMORY and UNKNOWN get text; any other reason type leaves message null
    // when the toast is made.
    switch (failReason.getType())
    {
    case IO_ERROR:
      message = "Input/Output error";
      break;
    case OUT_OF_MEMORY:
      message = "Out Of Memory error";
      break;
    case UNKNOWN:
      message = "Unknown error";
      break;
    default:
      break;
    }
    // The toast uses the adapter's activity as its context.
    Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
    progressBar.setVisibility(View.GONE);
    // On failure the view shows the platform delete icon in place of the picture.
    imageView.setImageResource(android.R.drawable.ic_delete);
  }
  
  public void onLoadingStarted(String imageUri, View view)
  {
    progressBar.setVisibility(View.VISIBLE);
  }
}
