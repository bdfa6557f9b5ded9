/*
 * Adds spacing around the items of a RecyclerView whose layout manager is a LinearLayoutManager.
 * Every item gets left and right insets and a bottom gap of normalH. The item at layout position 0
 * also gets a top gap when firstTop is positive. The constructors and chained setters only fill
 * the four fields, and getItemOffsets reads them on each layout pass, so a change shows from the
 * next layout.
 */
package com.mirovel.fscloud.ui.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomVerTransDecoration extends RecyclerView.ItemDecoration {
    private int normalH;
    private int left;
    private int firstTop;
    private int right;

    public CustomVerTransDecoration() {
    }

    public CustomVerTransDecoration(int normalH) {
        this.normalH = normalH;
    }

    public CustomVerTransDecoration(int normalH, int side) {
        // Non-positive arguments are ignored, which leaves the field at its default of 0.
        if (normalH > 0) this.normalH = normalH;
        if (side > 0) {
            right = side;
            left = side;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int totalCount = layoutManager.getItemCount();
        if (totalCount <= 0) return;
        if (layoutManager instanceof LinearLayoutManager) {
            // With firstTop at 0 the first item takes the else branch and has no top gap, like
            // every other item.
            if (firstTop > 0 && position == 0) {
                outRect.set(left,
                        firstTop,
                        right,
                        normalH);
            } else {
                // Other layout managers fall through to the base class, which leaves the offsets
                // at zero.
                outRect.set(left,
                        0,
                        right,
                        normalH);
            }
        } else
            super.getItemOffsets(outRect, view, parent, state);
    }

    public CustomVerTransDecoration setNormaSize(int normalH, int side) {
        if (normalH > 0) this.normalH = normalH;
        if (side > 0) {
            right = side;
            left = side;
        }
        return this;
    }

    /**
     * Each side is set on its own and only when positive, so passing 0 for one side keeps its
     * current value.
     */
    public CustomVerTransDecoration setSpecialSide(int right, int left) {
        if (right > 0) this.right = right;
        if (left > 0) this.left = left;
        return this;
    }

    public CustomVerTransDecoration setFirstTop(int firstTop) {
        // Negative values are clamped to 0, which turns the extra top gap off.
        this.firstTop = firstTop < 0 ? 0 : firstTop;
        return this;
    }
}
