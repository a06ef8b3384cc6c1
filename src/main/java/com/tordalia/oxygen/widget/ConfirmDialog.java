/*
 * Wraps a fixed layout with a title, message, tip, confirm button and cancel button, and routes
 * both button clicks through listeners kept in fields. Many setters are aliases that end in
 * setTitleText, setMessageText, setConfirmText, setCancelText, setOnConfirmListener or
 * setNegativeListener, so each behaviour lives in one place. The typed listener interfaces are
 * wrapped into View.OnClickListener.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

/**
 * A dialog with a title, a message (or a custom view), a confirm and a cancel button. Either
 * button runs its listener, if any, and then closes the dialog; a confirm listener that disables
 * its button keeps the dialog open (a forced update's download). A null cancel text hides the
 * cancel button.
 */
public class ConfirmDialog extends BaseDialog {

	/** Confirm listener; implement whichever of the two methods fits. */
	public interface OnConfirmListener {
		/**
		 * Receives the dialog itself so the listener can work with it; unless overridden it only
		 * calls onOkClick.
		 */
		default void onSubmit(BaseDialog dialog) {
			onOkClick();
		}

		default void onOkClick() {
		}
	}

	public interface ConfirmInterface {
		void onClickSure();
	}

	private final TextView titleView;
	private final TextView messageView;
	private final TextView tipView;
	private final Button okButton;
	private final Button cancelButton;
	/**
	 * Set by setOnConfirmListener and its aliases; when null, confirm only closes the dialog.
	 */
	private View.OnClickListener okListener;
	/**
	 * Set by setNegativeListener and its aliases; when null, cancel only closes the dialog.
	 */
	private View.OnClickListener cancelListener;

	public ConfirmDialog(Context context) {
		super(context, R.layout.core_dialog_confirm);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		tipView = (TextView) findViewById(R.id.dialog_tip);
		okButton = (Button) findViewById(R.id.dialog_ok);
		cancelButton = (Button) findViewById(R.id.dialog_cancel);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				}
				// The enabled state is read after the listener has run, so the listener's own
				// change decides whether the dialog closes.
				if (v.isEnabled()) {
					dismiss();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				// Cancel always closes, whatever its listener does.
				dismiss();
			}
		});
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitleText(int resId) {
		setTitleText(getContext().getString(resId));
	}

	/**
	 * Sends the title to the layout's title view, since the window has no system title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		setTitleText(title);
	}

	public void setTitleRes(int resId) {
		setTitleText(resId);
	}

	public void setDialogTitle(int resId) {
		setTitleText(resId);
	}

	public void setDialogTitleText(String title) {
		setTitleText(title);
	}

	public void setMessageText(CharSequence message) {
		messageView.setText(message);
	}

	public void setMessageText(int resId) {
		setMessageText(getContext().getString(resId));
	}

	public void setMessage(CharSequence message) {
		setMessageText(message);
	}

	public void setMessageRes(int resId) {
		setMessageText(resId);
	}

	public void setDialogMessage(String message) {
		setMessageText(message);
	}

	public void setTipText(String tip) {
		tipView.setText(tip);
		// A null or empty tip hides the view instead of leaving a blank line.
		tipView.setVisibility(tip == null || tip.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** Puts the given layout in place of the message; findViewById then finds its views. */
	public void setCustomView(int layoutId) {
		ViewGroup content = (ViewGroup) findViewById(R.id.dialog_content);
		// Anything placed here before is removed, so a second call replaces the first layout.
		content.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, content, true);
	}

	public void setContentLayout(int layoutId) {
		setCustomView(layoutId);
	}

	public void setConfirmText(String text) {
		okButton.setText(text);
	}

	public void setPositiveText(String text) {
		setConfirmText(text);
	}

	/**
	 * Exposed so the caller can change the confirm button directly.
	 */
	public Button getConfirmButton() {
		return okButton;
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
		// Null hides the button; any other text, empty included, shows it.
		cancelButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	public void setNegativeText(String text) {
		setCancelText(text);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		okListener = listener;
	}

	public void setOnConfirmListener(final OnConfirmListener listener) {
		// Wraps the typed listener, so the button handler needs only okListener.
		setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSubmit(ConfirmDialog.this);
			}
		});
	}

	public void setPositiveListener(View.OnClickListener listener) {
		setOnConfirmListener(listener);
	}

	/**
	 * Like setOnConfirmListener, but with ConfirmInterface's single method.
	 */
	public void setPositiveListener(final ConfirmInterface listener) {
		setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickSure();
			}
		});
	}

	public void setConfirmButtonListener(View.OnClickListener listener) {
		setOnConfirmListener(listener);
	}

	public void setPositiveButton(int textId, View.OnClickListener listener) {
		setConfirmText(getContext().getString(textId));
		setOnConfirmListener(listener);
	}

	public void setNegativeListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public void setCancelButtonListener(View.OnClickListener listener) {
		setNegativeListener(listener);
	}

	public void setNegativeButton(int textId, View.OnClickListener listener) {
		// The text comes from a resource, so this overload always leaves the cancel button
		// visible.
		setCancelText(getContext().getString(textId));
		setNegativeListener(listener);
	}
}
