/*
 * Wraps a prefix TextView and an EditText, inflated from core_edit_text, in this LinearLayout.
 * Most methods forward to the inner EditText, several under two or three names that do the same
 * thing. Only getFullText and setPrefix involve the prefix.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.chixingtianxia.R;

/**
 * A text input with an optional fixed prefix in front of it (such as a plate's province
 * character); getFullText gives prefix and input together.
 */
public class MyEditText extends LinearLayout {

	private final TextView prefixView;
	private final EditText input;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.core_edit_text, this, true);
		prefixView = (TextView) findViewById(R.id.edit_prefix);
		input = (EditText) findViewById(R.id.edit_input);
		// The hint is read from the outer view's layout attributes and moved to the inner input,
		// which would not see it otherwise; a missing hint gives null, meaning no hint.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		input.setHint(a.getText(0));
		a.recycle();
	}

	public TextView getPrefixView() {
		return prefixView;
	}

	public void setPrefix(String prefix) {
		prefixView.setText(prefix);
		// Null or empty hides the prefix, and getFullText then adds nothing for it.
		prefixView.setVisibility(prefix == null || prefix.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public String getFullText() {
		// Example: prefix "A" and input "123" give "A123".
		return prefixView.getText().toString() + input.getText().toString();
	}

	public Editable getInputText() {
		return input.getText();
	}

	public Editable getText() {
		return getInputText();
	}

	public int getInputSelectionStart() {
		return input.getSelectionStart();
	}

	public int getInputSelectionEnd() {
		return input.getSelectionEnd();
	}

	/** Puts the cursor at index, or at the end when the text is shorter. */
	public void setInputSelection(int index) {
		// Example: index 10 on a 4-character text puts the cursor at 4.
		input.setSelection(Math.min(index, input.length()));
	}

	public void setInputTextColor(int color) {
		input.setTextColor(color);
	}

	public void setInputText(CharSequence text) {
		input.setText(text);
	}

	public void setText(CharSequence text) {
		setInputText(text);
	}

	public void setContent(CharSequence text) {
		setInputText(text);
	}

	public void setHintText(CharSequence hint) {
		input.setHint(hint);
	}

	public void setHintRes(int resId) {
		input.setHint(resId);
	}

	public void setInputHint(int resId) {
		setHintRes(resId);
	}

	public void setInputMaxLength(int length) {
		// Replaces all input filters with this one, so any earlier filter on the input is dropped.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setDigitLimit(int length) {
		setInputMaxLength(length);
	}

	public void setInputType(int type) {
		input.setInputType(type);
	}

	public void setEditInputType(int type) {
		setInputType(type);
	}

	/** Numbers only, a decimal point allowed. */
	public void setNumberMode() {
		// No signed flag is set, so a minus sign cannot be typed.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	/** True when something other than spaces was typed. */
	public boolean isInputValid() {
		// Example: "  " trims to empty and gives false.
		return input.getText().toString().trim().length() > 0;
	}

	/** Marks the input as missing, with its hint as the message. */
	public void showInputError() {
		// The hint doubles as the error text, and focusing the input lets the error popup show.
		input.setError(input.getHint());
		input.requestFocus();
	}

	/** Empties the input and puts the cursor in it. */
	public void initInput() {
		input.setText("");
		requestInputFocus();
	}

	public void requestInputFocus() {
		input.requestFocus();
	}

	public void selectAll() {
		input.selectAll();
	}

	/** Focuses the input and opens the soft keyboard on it. */
	public void showInput() {
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks the request as not made explicitly by the user.
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Reports each change of the typed text. */
	public void setOnTextEditListener(final OnTextEditListener listener) {
		// Each call adds another watcher and keeps the earlier ones, so calling it twice reports
		// every change twice.
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after the change is applied, for typed text and for setInputText alike, and
				// passes the whole text rather than only the change.
				listener.onTextChange(MyEditText.this, s.toString());
			}
		});
	}
}
