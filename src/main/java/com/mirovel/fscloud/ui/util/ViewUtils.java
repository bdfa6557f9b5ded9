/*
 * Static view helpers: null-tolerant visibility toggles, sliding show and hide, a hit test of a
 * window point against a view's bounds, padding from dimension resources and resizing a view's
 * height to a width-to-height ratio. The ratio path works in two steps. resetToSize and
 * resetTo169Size call resetSizeRatio at once when the view already has a width. Otherwise they
 * register a ResetRatioGlobal listener that retries on each global layout pass and removes itself
 * once a width exists.
 */
package com.mirovel.fscloud.ui.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;

public class ViewUtils {
    private ViewUtils() {
    }

    public static void setViewVisible(View v) {
        if (v == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
    }

    public static void setViewGone(View v) {
        if (v == null) {
            return;
        }
        v.setVisibility(View.GONE);
    }

    public static void setViewsVisible(View... v) {
        // A null or empty array does nothing, and setViewVisible skips null entries.
        if (v == null || v.length == 0) {
            return;
        }
        for (int i = 0; i < v.length; i++) {
            setViewVisible(v[i]);
        }
    }

    public static void setViewsGone(View... v) {
        // A null or empty array does nothing, and setViewGone skips null entries.
        if (v == null || v.length == 0) {
            return;
        }
        for (int i = 0; i < v.length; i++) {
            setViewGone(v[i]);
        }
    }


    public static void showWithAnimation(Context context, View v, boolean fromLeft) {
        // The animation is set only when the visibility actually changes, so a view already shown
        // does not slide in again; fromLeft picks the direction.
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
            v.setAnimation(AnimationUtils.makeInAnimation(context, fromLeft));
        }
    }

    public static void goneWithAnimation(Context context, View v, boolean fromLeft) {
        // A view already GONE is left alone, so repeated calls do not replay the slide-out.
        if (v != null && v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
            v.setAnimation(AnimationUtils.makeOutAnimation(context, fromLeft));
        }
    }

    /**
     * @param offsetTop 目标view的有变化的上方距离window顶部的高度
     */
    public static boolean isTouchPointInView(final View target, final float x, final float y, float offsetTop) {
        if (target == null) {
            return false;
        }
        // A negative offset is treated as 0, so it never moves the bounds downward.
        if (offsetTop < 0) {
            offsetTop = 0;
        }
        int[] location = new int[2];
        // getLocationInWindow gives window coordinates, so x and y must be window coordinates as
        // well.
        target.getLocationInWindow(location);

        float left = location[0];
        // Example: the view at window y 300, offsetTop 100 and measured height 50 give bounds from
        // 200 to 250. A y of 260 returns false, and points on an edge count as inside.
        float top = location[1] - offsetTop;
        float right = left + target.getMeasuredWidth();
        float bottom = top + target.getMeasuredHeight();

        if (y < top) {
            return false;
        } else if (y > bottom) {
            return false;
        } else if (x < left) {
            return false;
        } else if (x > right) {
            return false;
        }
        return true;
    }

    public static void setViewPaddingRes(View v, int leftRes, int topRes, int rightRes, int bottomRes) {
        if (v == null) {
            return;
        }
        // Each id must name a dimension resource. getDimensionPixelOffset turns it into whole
        // pixels by truncation.
        int left = v.getResources().getDimensionPixelOffset(leftRes);
        int top = v.getResources().getDimensionPixelOffset(topRes);
        int right = v.getResources().getDimensionPixelOffset(rightRes);
        int bottom = v.getResources().getDimensionPixelOffset(bottomRes);
        v.setPadding(left, top, right, bottom);
    }

    public static void resetTo169Size(View tempView) {
        if (tempView == null) {
            return;
        }
        // without a width yet, wait for the first layout pass
        if (tempView.getWidth() > 0) {
            resetSizeRatio(tempView, 16, 9);
        } else {
            // The listener keeps running on every layout pass until the view has a width.
            tempView.getViewTreeObserver().addOnGlobalLayoutListener(new ResetRatioGlobal(tempView, 16, 9));
        }
    }


    public static void resetToSize(View tempView, float ratioWidth, float ratioHeight) {
        if (tempView == null) {
            return;
        }
        if (tempView.getWidth() > 0) {
            resetSizeRatio(tempView, ratioWidth, ratioHeight);
        } else {
            // Any ratio works here, e.g. 4 and 3 for a 4:3 shape; only the height is changed and
            // the width is kept.
            tempView.getViewTreeObserver().addOnGlobalLayoutListener(new ResetRatioGlobal(tempView, ratioWidth, ratioHeight));
        }
    }

    public static boolean resetSizeRatio(View tempView, float ratioWidth, float ratioHeight) {
        // A zero width cannot yield a height, so nothing changes and false is returned.
        if (tempView == null || tempView.getWidth() == 0) {
            return false;
        }
        float curRatio = ratioWidth / ratioHeight;
        int width = tempView.getWidth();
        int height = tempView.getHeight();
        // A height of 0 makes this float division infinite, so the difference exceeds the
        // tolerance and the height is set.
        float scourceRatio = (float) width / height;
        float differer = curRatio - scourceRatio;
        // Example: for 16:9 the target is about 1.778. A 1080 by 600 view has 1.8, a difference of
        // about 0.022, so the height becomes (int)(1080 * 9 / 16) = 607.
        if (Math.abs(differer) > 0.003) {
            ViewGroup.LayoutParams params = tempView.getLayoutParams();
            // Without layout params the view is left as it is and false is returned.
            if (params != null) {
                params.height = (int) (width * ratioHeight / ratioWidth);
                tempView.setLayoutParams(params);
                // true means new layout params were applied; the new height shows on the next
                // layout pass.
                return true;
            }
        }
        return false;
    }

    private static class ResetRatioGlobal implements ViewTreeObserver.OnGlobalLayoutListener {
        private View tempView;
        private float rw;
        private float rh;

        public ResetRatioGlobal(View temp, float rw, float rh) {
            this.tempView = temp;
            this.rw = rw;
            this.rh = rh;
        }

        @Override
        public void onGlobalLayout() {
            // The listener detaches itself once the view has a width, whether or not the height
            // changed.
            if (resetSizeRatio(tempView, rw, rh) || tempView.getWidth() > 0) {
                tempView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The reference is cleared after removal, so the listener no longer holds the
                // view.
                tempView = null;
            }
        }
    }
}
