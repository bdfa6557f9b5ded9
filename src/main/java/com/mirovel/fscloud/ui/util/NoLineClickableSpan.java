/*
 * A clickable text span that draws without an underline. It uses the given color, or the paint's
 * link color when the color is -1. Subclasses supply onClick.
 */
package com.mirovel.fscloud.ui.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoLineClickableSpan extends ClickableSpan {
    private int color = -1;

    public NoLineClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color == -1) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }
}
