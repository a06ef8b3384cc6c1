package com.tordalia.app.ui.widget;

import android.text.TextWatcher;

/**
 * Watches the typing in a MyEditText's input, as a TextWatcher does.
 */
public interface OnTextChangeListener extends TextWatcher {
}
