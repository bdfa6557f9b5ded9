/*
 * Draws a relative time label above each item of a list laid out by a LinearLayoutManager.
 * getItemOffsets reserves a strip of useHeight pixels above every item. That height is the text
 * height plus the optional top and bottom padding. onDraw walks the attached children and asks an
 * adapter implementing ITimeDecorationAdapter for each position's time data. It then draws the
 * text from TimeUtil.getTimeBeforNow centred across that strip. The text size fixes the text
 * height in the constructor, and no setter changes it; color and side insets come from chained
 * setters. Items with null time data keep their strip but show no text.
 */
package com.mirovel.fscloud.ui.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirovel.fscloud.util.ILongTimeData;
import com.mirovel.fscloud.util.TimeUtil;

/**
 * 目前只支持LinearLayoutManager
 */
public class TimeShowDecoration extends RecyclerView.ItemDecoration {
    private int position;
    private int left;//左右
    private int right;//间距
    private int top;
    private int bottom;
    /**
     * Reserved height above each item, e.g. text height 30 plus top 8 plus bottom 6 gives 44.
     */
    private int useHeight;
    /**
     * Scratch bounds shared between onDraw and drawTime, refilled for each child.
     */
    private final Rect mBounds = new Rect();
    private Paint txPaint;
    private int txColor;
    private float txSize;
    /**
     * Height from ascent to descent at the chosen text size, used as the baseline offset inside
     * the strip.
     */
    private int txHeight;

    public TimeShowDecoration() {
        // With this constructor alone, useHeight stays 0, so no strip is reserved until a text
        // size is given.
        position = -1;
        txPaint = new Paint();
    }

    public TimeShowDecoration(float txSize) {
        this();
        this.txSize = txSize;
        txPaint.setTextSize(txSize);
        // Must follow setTextSize, because the font metrics depend on the paint's current size.
        useHeight = txHeight = parseTxHeight();
    }

    public TimeShowDecoration(int side, float txSize) {
        this(side, side, txSize);
    }

    public TimeShowDecoration(int top, int bottom, float txSize) {
        this(txSize);
        if (top > 0) {
            this.top = top;
            // Non-positive padding is ignored, so it neither adds to useHeight nor moves the
            // baseline.
            useHeight += top;
        }
        if (bottom > 0) {
            this.bottom = bottom;
            useHeight += bottom;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int totalCount = layoutManager.getItemCount();
        if (totalCount <= 0) {
            // position is reset when the adapter is empty; it is only read in a log message.
            position = -1;
            return;
        }
        // Every item, the first included, gets the strip, and the bottom offset is always 0.
        if (layoutManager instanceof LinearLayoutManager) {
            // reserve space above each item for the time text
            outRect.set(left,
                    useHeight,
                    right,
                    0);
        } else
            super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Text is drawn only when both conditions hold. Otherwise nothing is drawn, though a
        // LinearLayoutManager still has its strip reserved.
        if (layoutManager instanceof LinearLayoutManager && adapter instanceof ITimeDecorationAdapter) {
            ITimeDecorationAdapter tempAdapter = (ITimeDecorationAdapter) adapter;
            final int childCount = parent.getChildCount();
            final int width = parent.getWidth();
            if (parent.getClipToPadding()) {
                Log.i("ddddd", "onDraw: top=" + parent.getPaddingTop() + "   bottom=" + parent.getPaddingBottom());
            }
            for (int k = 0; k < childCount; k++) {
                View childView = parent.getChildAt(k);
                // The decorated bounds include this decoration's top inset, so mBounds.top is the
                // top of the reserved strip. drawTime reads the field right after, so the two
                // calls must stay in this order.
                parent.getDecoratedBoundsWithMargins(childView, mBounds);
                // The child's translationY is passed so the label moves with item animations. The
                // adapter position goes straight to getTimeData.
                drawTime(c, tempAdapter, parent.getChildAdapterPosition(childView), width, childView.getTranslationY());
            }
        } else {
            Log.i("dddd", "onDraw: skip  manager=" + layoutManager + "   adapter=" + adapter + "  pos=" + position);
        }
    }

    private void drawTime(Canvas c, ITimeDecorationAdapter adapter, int position, int width, float translationY) {
        ILongTimeData timeData = adapter.getTimeData(position);
        if (timeData == null) {
            return;
        }
        String s = TimeUtil.getTimeBeforNow(timeData);
        // Example: parent width 1080 and a measured text width of 200 put the text's left edge at
        // x 440.
        float txWidth = txPaint.measureText(s);
        // drawText takes a baseline, placed at the strip top plus top plus txHeight, moved with
        // the item's translation. The x value centres the text across the RecyclerView.
        c.drawText(s
                , (width - txWidth) / 2
                , mBounds.top + top + txHeight + translationY, txPaint);
    }

    private int parseTxHeight() {
        Paint.FontMetrics fontMetrics = txPaint.getFontMetrics();
        // ascent is negative, so ascent -28 and descent 7 give 35; the int cast drops any
        // fraction.
        return (int) (fontMetrics.descent - fontMetrics.ascent);
    }

    public TimeShowDecoration setTxColor(int txColor) {
        // The paint is updated only when the value differs from the stored one, which starts at 0.
        boolean change = this.txColor != txColor;
        this.txColor = txColor;
        if (change) {
            txPaint.setColor(txColor);
        }
        return this;
    }

    public TimeShowDecoration setRight(int right) {
        // setRight and setLeft accept any value, negatives included, unlike setSide.
        this.right = right;
        return this;
    }

    public TimeShowDecoration setLeft(int left) {
        this.left = left;
        return this;
    }

    public TimeShowDecoration setSide(int side) {
        // Non-positive values are ignored and keep both current insets.
        if (side > 0) {
            this.right = side;
            this.left = side;
        }
        return this;
    }

    public interface ITimeDecorationAdapter {

        /**
         * Returns the time for an adapter position, or null to draw nothing for that item.
         */
        public ILongTimeData getTimeData(int position);
    }
}
