/*
 * Stacks a menu view and a content view and moves them apart by one number, slide, which runs from
 * 0 to menuWidth. showMenu, showContent, toggle and drags all end in setSlide, which clamps the
 * value and requests layout. onLayout places both children from slide, and drawChild and
 * dispatchDraw add the fade over the menu and the shadow on the content's edge. Animated moves run
 * a Scroller that the step runnable advances once per frame.
 */
package com.tordalia.oxygen.xthird.slidemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A menu (behind view) under a content view (above view) that slides aside to show it, by call or by
 * dragging the content.
 */
public class SlidingMenu extends ViewGroup {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View behind;
	private View above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	/**
	 * Pixels of content left showing when the menu is fully open; the menu gets the rest of the
	 * width.
	 */
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private float behindScrollScale;
	/**
	 * Holds the state asked for last and is set before any animation ends, so isMenuShowing
	 * reports where the menu is heading.
	 */
	private boolean menuShowing;
	/** How far the content is slid aside now, 0 (content shown) to menuWidth() (menu shown). */
	private int slide;
	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * 48dp in pixels, e.g. 96 px at density 2: in TOUCHMODE_MARGIN, a drag on a closed menu may
	 * start only in this strip along the menu's side.
	 */
	private final int margin;
	private float downX;
	private int downSlide;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		if (above != null)
			removeView(above);
		above = view;
		addView(view);
	}

	public void setMenu(View view) {
		if (behind != null)
			removeView(behind);
		behind = view;
		// Index 0 puts the menu under the content, since later children draw on top.
		addView(view, 0);
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		slideTo(menuWidth(), animate);
	}

	public void showContent(boolean animate) {
		menuShowing = false;
		slideTo(0, animate);
	}

	public void toggle() {
		if (menuShowing)
			showContent(true);
		else
			showMenu(true);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(int target, boolean animate) {
		scroller.abortAnimation();
		// With no width yet, or while hidden, there are no frames to run, so the slide jumps
		// straight to target.
		if (animate && getWidth() > 0 && isShown()) {
			scroller.startScroll(slide, 0, target - slide, 0, 250);
			postOnAnimation(step);
		} else {
			setSlide(target);
		}
	}

	private void setSlide(int value) {
		// Clamps to 0..menuWidth, e.g. a drag to 400 with menuWidth 300 stops at 300; menuWidth
		// itself is never negative.
		slide = Math.max(0, Math.min(value, menuWidth()));
		requestLayout();
		invalidate();
	}

	/** One frame of a slide: moves the content to where the scroller is now. */
	private final Runnable step = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				setSlide(scroller.getCurrX());
				postOnAnimation(this);
			}
		}
	};

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scroller.abortAnimation();
		// menuWidth depends on width, so any running slide is dropped and slide is re-snapped to
		// its end state at the new size.
		slide = menuShowing ? menuWidth() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (behind != null)
			behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), exactHeight);
		if (above != null)
			above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
	}

	/** Left edge of the content: slid right for a left menu, left for a right one. */
	private int aboveLeft() {
		return mode == RIGHT ? -slide : slide;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int menuWidth = Math.max(0, width - behindOffset);
		// the menu trails the content by behindScrollScale of the distance still to slide
		int lag = (int) ((menuWidth - slide) * behindScrollScale);
		if (behind != null) {
			int left = mode == RIGHT ? behindOffset + lag : -lag;
			behind.layout(left, 0, left + menuWidth, b - t);
		}
		if (above != null)
			above.layout(aboveLeft(), 0, aboveLeft() + width, b - t);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == behind && fadeDegree > 0 && menuWidth() > 0) {
			// Darker as the menu closes: fadeDegree 0.4 with slide 150 of 300 gives 0.4 * 255 *
			// 0.5 = 51, and a fully open menu gets 0.
			int alpha = (int) (fadeDegree * 255 * (1 - slide / (float) menuWidth()));
			canvas.save();
			canvas.clipRect(behind.getLeft(), behind.getTop(), behind.getRight(), behind.getBottom());
			canvas.drawARGB(alpha, 0, 0, 0);
			canvas.restore();
		}
		return more;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0 && slide > 0) {
			// edge is the content's side that faces the menu: its left edge for a left menu, its
			// right edge for a right one. The shadow lies just outside it, over the menu.
			int edge = mode == RIGHT ? aboveLeft() + getWidth() : aboveLeft();
			int left = mode == RIGHT ? edge : edge - shadowWidth;
			shadow.setBounds(left, 0, left + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	/** Whether a touch at x lands on the part of the content still visible beside the open menu. */
	private boolean onVisibleContent(float x) {
		return mode == RIGHT ? x < getWidth() - slide : x > slide;
	}

	/** Whether a drag may start at x with the menu closed. */
	private boolean canStartDrag(float x) {
		if (touchModeAbove == TOUCHMODE_FULLSCREEN)
			return true;
		if (touchModeAbove == TOUCHMODE_MARGIN)
			return mode == RIGHT ? x > getWidth() - margin : x < margin;
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downSlide = slide;
			dragging = false;
			// Intercepting a down on the visible content while the menu is open sends the tap to
			// onTouchEvent, which closes the menu on up.
			return menuShowing && onVisibleContent(downX);
		case MotionEvent.ACTION_MOVE:
			// Past the touch slop the gesture becomes a drag and is taken from the children:
			// always while the menu is open, and while it is closed only from a permitted start
			// point.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && (menuShowing || canStartDrag(downX)))
				dragging = true;
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The sign is flipped for a right menu, so positive dx always means opening; downX is the
		// point onInterceptTouchEvent recorded.
		float dx = (ev.getX() - downX) * (mode == RIGHT ? -1 : 1);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return menuShowing || canStartDrag(downX);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > touchSlop)
				dragging = true;
			if (dragging) {
				scroller.abortAnimation();
				// Follows the finger from the slide at touch-down, e.g. downSlide 0 and dx 120
				// give slide 120.
				setSlide(downSlide + (int) dx);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// Snaps to the nearer end: with menuWidth 300, a release at 160 opens and one at
				// 150 closes.
				if (slide > menuWidth() / 2)
					showMenu(true);
				else
					showContent(true);
			} else if (menuShowing) {
				showContent(true);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
