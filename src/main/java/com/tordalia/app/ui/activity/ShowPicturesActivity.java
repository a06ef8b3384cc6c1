/*
 * Full-screen pager over picture URLs passed in the "show_pictures" extra, opening at the
 * "show_position" index, which defaults to 0. A label shows the 1-based page number over the total
 * count. Page changes, closing and downloading are handled by separate listener classes that
 * receive this activity. The back key closes the screen.
 */
package com.tordalia.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ShowPicturesActivity extends BaseActivtiy {

	private ImagePagerAdapter adapter;

	/**
	 * Stays null when the extra is absent; count then remains 0.
	 */
	String[] pictures;

	private ViewPager viewPager;

	private int position;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Display settings built once in onCreate.
	 */
	DisplayImageOptions options;
	
	private ImageButton backButton;
	
	private ImageButton downloadButton;
	
	TextView currentNumText;
	int count = 0;
	
	/**
	 * Starts equal to position. Like pictures, imageLoader, options, currentNumText and count, it
	 * is package-visible rather than private.
	 */
	int currentPosition;

	public void initListeners() {
		viewPager.setOnPageChangeListener(new ShowPicturesPageListener(this));
		backButton.setOnClickListener(new ShowPicturesCloseListener(this));
		downloadButton.setOnClickListener(new ShowPicturesDownloadListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_pager);
		Bundle extras = getIntent().getExtras();
		pictures = extras.getStringArray("show_pictures");
		if (pictures !=null) {
			count = pictures.length;
		}
		position = extras.getInt("show_position", 0);
		currentPosition = position;
		// Options: placeholder image for an empty URI, view reset before each load, disk caching,
		// and scaling by powers of two. RGB_565 uses 2 bytes per pixel where ARGB_8888 uses 4, and
		// images fade in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_for_empty_url).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		viewPager = (ViewPager) findViewById(R.id.pager);
		backButton = (ImageButton) findViewById(R.id.show_back_button);
		downloadButton = (ImageButton) findViewById(R.id.show_downLoad_button);
		currentNumText = (TextView) findViewById(R.id.show_current_num_text);
		adapter = new ImagePagerAdapter(this,pictures);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		// For example, position 0 with 5 pictures shows "1/5".
		currentNumText.setText( (position + 1) + "/" + count) ;
		// Listeners are attached after setCurrentItem, so the first jump to position does not
		// reach the page-change listener.
		initListeners();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen; repeated events from a held key go to the
		// base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
