/*
 * Spaces the cells of a grid that uses a GridLayoutManager, always treated as two columns. Column
 * 0 gets the outer gap horion on its left and half of it on its right, and column 1 gets the
 * reverse. Two neighbouring cells therefore leave about horion between them, matching the outer
 * edges. Every cell gets a bottom gap of normalH, and cells in row 0 also get firstTop above them
 * when it is positive. The column count of 2 is fixed in getItemOffsets and is not read from the
 * layout manager. Other layout managers get the base class's zero offsets.
 */
package com.mirovel.fscloud.ui.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HomeItemTransDecoration extends RecyclerView.ItemDecoration {
    private int normalH;
    private int firstTop;
    private int right;
    private int left;
    private int horion;//左右间距
    private int middle;

    public HomeItemTransDecoration() {
    }

    public HomeItemTransDecoration(int normalH) {
        this.normalH = normalH;
    }

    public HomeItemTransDecoration(int normalH, int firstTop, int horion) {
        if (normalH > 0) this.normalH = normalH;
        if (horion > 0) {
            this.horion = horion;
            // Integer division rounds down: horion 15 gives middle 7, so the gap between the
            // columns is 14 while each outer edge gets 15.
            middle = horion / 2;
        }

        // Stored as given here, even when negative; only a value above 0 produces a top gap.
        this.firstTop = firstTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int totalCount = layoutManager.getItemCount();
        if (totalCount <= 0) return;
        if (layoutManager instanceof GridLayoutManager) {
            // two columns: row index and column index
            int row = position / 2;
            // Example: position 5 gives row 2 and column 1, so the cell gets middle on the left,
            // horion on the right and no top gap.
            int column = position % 2;
            // When firstTop is positive, both cells of the first row, positions 0 and 1, receive
            // it.
            if (firstTop > 0 && row == 0) {
                if (column == 0) {
                    outRect.set(horion,
                            firstTop,
                            middle,
                            normalH);
                } else {
                    outRect.set(middle,
                            firstTop,
                            horion,
                            normalH);
                }
            } else {
                if (column == 0) {
                    outRect.set(horion,
                            0,
                            middle,
                            normalH);
                } else {
                    outRect.set(middle,
                            0,
                            horion,
                            normalH);
                }

            }
        } else
            super.getItemOffsets(outRect, view, parent, state);
    }

    public HomeItemTransDecoration setNormaSize(int normalH, int side) {
        if (normalH > 0) this.normalH = normalH;
        if (side > 0) {
            right = side;
            left = side;
        }
        return this;
    }

    public HomeItemTransDecoration setSpecialSide(int right, int left) {
        if (right > 0) this.right = right;
        if (left > 0) this.left = left;
        return this;
    }

    public HomeItemTransDecoration setFirstTop(int firstTop) {
        // Negative values are clamped to 0, which turns the first-row gap off.
        this.firstTop = firstTop < 0 ? 0 : firstTop;
        return this;
    }
}
