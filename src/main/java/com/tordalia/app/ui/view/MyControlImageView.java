/*
 * resetImage undoes any zoom or pan by setting an identity matrix, then FIT_CENTER scales the
 * whole picture to fit while keeping its aspect ratio.
 */
package com.tordalia.app.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture viewer's image: resetImage shows the loaded picture whole, centred in the view.
 */
public class MyControlImageView extends ImageView {

	public MyControlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resetImage() {
		setImageMatrix(new Matrix());
		setScaleType(ScaleType.FIT_CENTER);
	}
}
