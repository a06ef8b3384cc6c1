/*
 * Keeps ShowPicturesActivity's currentPosition and its page counter text in step with the selected
 * page.
 */
package com.tordalia.app.ui.activity;

class ShowPicturesPageListener
  implements android.support.v4.view.ViewPager.OnPageChangeListener
{
  final ShowPicturesActivity activity;
  
  ShowPicturesPageListener(ShowPicturesActivity showPicturesActivity)
  {
    activity = showPicturesActivity;
  }
  
  public void onPageScrollStateChanged(int state) {}
  
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  public void onPageSelected(int position)
  {
    activity.currentPosition = position;
    // The counter is one-based, so position 0 of 5 reads 1/5.
    activity.currentNumText.setText(activity.currentPosition + 1 + "/" + activity.count);
  }
}
