/*
 * Handles one touch gesture at a time across interception and touch handling. A down records the
 * row under the finger, a move that passes startSwipe claims the gesture, and later moves
 * translate that row's front layer. Up or cancel then settles the row open or closed. The open row
 * is kept as a position and a translation, not as a view, so recycle and closeOpenedItem must
 * reapply it to whichever views currently show that position.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.apai.chixingtianxia.R;

/**
 * A list whose rows slide sideways to show what lies under them: a row's layer R.id.front follows a
 * horizontal drag and, let go past half the offset, stays open by the offset (one row at a time);
 * else it slides back. Swipe modes: SWIPE_MODE_NONE, SWIPE_MODE_BOTH, SWIPE_MODE_RIGHT,
 * SWIPE_MODE_LEFT (the direction the row may go); action SWIPE_ACTION_REVEAL. Adapters call
 * recycle(row, position) for each row they hand out, so a reused row shows its own state.
 */
public class SwipeListView extends ListView {

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;
	public static final int SWIPE_ACTION_REVEAL = 0;

	private int swipeMode = SWIPE_MODE_NONE;
	private int swipeAction = SWIPE_ACTION_REVEAL;
	private int swipeOffset;
	private OnSwipeListener swipeListener;
	/**
	 * Pixels a finger must move before a drag counts as a swipe rather than a tap.
	 */
	private final int touchSlop;

	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	/**
	 * Front layer of the pressed row. It is null when the down hit no row or the row has no
	 * R.id.front, and null blocks swiping.
	 */
	private View downFront;
	private boolean swiping;
	/** The open row and how far its front stands (negative: to the left). */
	private int openPosition = INVALID_POSITION;
	private float openTranslation;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeAction(int swipeAction) {
		this.swipeAction = swipeAction;
	}

	public void setSwipeOffset(int swipeOffset) {
		this.swipeOffset = swipeOffset;
	}

	public void setSwipeListener(OnSwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	public void recycle(View row, int position) {
		View front = row.findViewById(R.id.front);
		if (front != null) {
			// Rows are reused while scrolling, so every row is set: the open position gets the
			// stored translation and all others go back to 0.
			front.setTranslationX(position == openPosition ? openTranslation : 0);
		}
	}

	/** Closes the open row, if any. */
	public void closeOpenedItem() {
		openPosition = INVALID_POSITION;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i shows adapter position firstVisible + i. Rows off screen are reset by
			// recycle when the adapter shows them again.
			recycle(getChildAt(i), getFirstVisiblePosition() + i);
		}
	}

	private boolean allowed(float dx) {
		// A drag back toward the centre of the open row is always allowed: a row open at -offset
		// dragged with positive dx gives a negative product. This lets a left-only list still
		// close a row.
		return swipeMode == SWIPE_MODE_BOTH || (swipeMode == SWIPE_MODE_LEFT && dx < 0) || (swipeMode == SWIPE_MODE_RIGHT && dx > 0)
				|| (downPosition == openPosition && dx * openTranslation < 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// Recorded on every down so that move checks measure from this gesture's own start.
			downPosition = pointToPosition((int) downX, (int) downY);
			View row = downPosition == INVALID_POSITION ? null : getChildAt(downPosition - getFirstVisiblePosition());
			downFront = row == null ? null : row.findViewById(R.id.front);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// Returning true takes the rest of the gesture away from the row's child views once
			// the swipe starts.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// The drag must exceed the slop and be more horizontal than vertical, so vertical
		// scrolling still reaches the list.
		if (!swiping && swipeMode != SWIPE_MODE_NONE && downFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
				&& allowed(dx)) {
			swiping = true;
			if (openPosition != downPosition) {
				// Swiping a different row first closes the open one, keeping at most one row open.
				closeOpenedItem();
			}
			if (swipeListener != null) {
				swipeListener.onSwipeStart(downPosition);
			}
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// On the open row the drag continues from where its front stands: open at -120 and
			// dragged +50 shows -70. The result is clamped to plus or minus the offset.
			float base = downPosition == openPosition ? openTranslation : 0;
			float x = Math.max(-swipeOffset, Math.min(swipeOffset, base + ev.getX() - downX));
			downFront.setTranslationX(x);
			return true;
		}
		if (swiping && (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
			swiping = false;
			float x = downFront.getTranslationX();
			// Past half the offset the row snaps fully open in the drag's direction. With offset
			// 120, a front at -70 opens to -120, while one at -50 closes.
			if (Math.abs(x) > swipeOffset / 2f) {
				openPosition = downPosition;
				openTranslation = x < 0 ? -swipeOffset : swipeOffset;
			} else {
				openPosition = INVALID_POSITION;
			}
			downFront.setTranslationX(openPosition == downPosition ? openTranslation : 0);
			if (swipeListener != null) {
				swipeListener.onSwipeEnd(downPosition);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
