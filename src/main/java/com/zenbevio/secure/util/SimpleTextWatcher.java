/*
 * Implements two of TextWatcher's callbacks as no-ops, leaving afterTextChanged for subclasses to
 * implement.
 */
package com.zenbevio.secure.util;

import android.text.TextWatcher;

/**
 * A TextWatcher for watchers that only act after the text changed.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
