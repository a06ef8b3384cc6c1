/*
 * Keeps an expanded flag and mirrors it onto the visibility of every child after the first. Taps
 * on the first child and calls to setExpanded change the flag, setSlidingEnabled can lock it
 * closed, and a PanelListener hears of each change.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel that opens and closes by a tap on its handle. The first child is the handle; every
 * other child is the content, shown only while the panel is open. It starts closed.
 */
public class SlidingPanel extends LinearLayout implements View.OnClickListener {
	private boolean expanded;
	private boolean slidingEnabled = true;
	private SlidingAnimation slidingAnimation;
	private PanelListener panelListener;

	public SlidingPanel(Context context) {
		super(context);
	}

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			getChildAt(0).setOnClickListener(this);
		}
		// Hides the content directly, so starting closed fires no listener call.
		showContent(false, false);
	}

	@Override
	public void onClick(View handle) {
		if (slidingEnabled) {
			setExpanded(!expanded, true);
		}
	}

	public void setSlidingAnimation(SlidingAnimation animation) {
		slidingAnimation = animation;
	}

	public void setOnPanelListener(PanelListener listener) {
		panelListener = listener;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Opens or closes the panel; the listener hears of it only when the state changes.
	 */
	public void setExpanded(boolean expanded, boolean animate) {
		// A call with the current state does nothing, so the listener never hears the same state
		// twice in a row.
		if (this.expanded == expanded) {
			return;
		}
		this.expanded = expanded;
		showContent(expanded, animate);
		if (panelListener != null) {
			if (expanded) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}

	/**
	 * A disabled panel closes and hides its handle.
	 */
	public void setSlidingEnabled(boolean enabled, boolean animate) {
		slidingEnabled = enabled;
		if (!enabled) {
			// Goes through setExpanded so that the listener of an open panel hears onPanelClosed.
			setExpanded(false, animate);
		}
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(enabled ? VISIBLE : GONE);
		}
	}

	private void showContent(boolean show, boolean animate) {
		for (int i = 1; i < getChildCount(); i++) {
			View content = getChildAt(i);
			content.setVisibility(show ? VISIBLE : GONE);
			// Only opening animates, while closing hides at once; each child gets its own new
			// animation.
			if (show && animate && slidingAnimation != null) {
				content.startAnimation(slidingAnimation.create(getOrientation()));
			}
		}
	}
}
