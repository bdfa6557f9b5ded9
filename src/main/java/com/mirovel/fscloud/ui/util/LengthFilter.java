/*
 * An input filter whose null return tells the text widget to keep each edit as typed, so it
 * changes no text.
 */
package com.mirovel.fscloud.ui.util;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
