// Stand-in for the refresh library class com.scwang.smartrefresh.layout.SmartRefreshLayout (not served): a
// FrameLayout around one content view (a list). Pulling the content down when it is at its top starts a
// refresh, pulling it up when it is at its end starts loading more (if enabled); autoRefresh() starts a
// refresh from code. Loading more is off until setEnableLoadMore(true), or until a load-more listener is
// set while setEnableLoadMore was never called. A start calls the listener (posted to the main thread)
// and lasts until finishRefresh/finishLoadMore. The content follows the finger while pulled; no header or
// footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    /** How far (px) a pull must go to start a refresh or a load. */
    private final float triggerDistance;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore;
    /** Set once the app calls setEnableLoadMore; a load-more listener no longer turns it on then. */
    private boolean manualLoadMore;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        manualLoadMore = true;
        return this;
    }

    public boolean autoRefresh() {
        return startRefresh();
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        return this;
    }

    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    private boolean startRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        post(() -> {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        });
        return true;
    }

    private void startLoadMore() {
        if (refreshing || loading || !enableLoadMore) {
            return;
        }
        loading = true;
        post(() -> {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(this);
            }
        });
    }

    /** A pull of dy px: down with the content at its top, or up with it at its end and loading more on. */
    private boolean isPull(View content, float dy) {
        return (dy > touchSlop && !content.canScrollVertically(-1))
                || (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null || refreshing || loading) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = isPull(content, ev.getY() - downY);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null || refreshing || loading) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                pulling = pulling || isPull(content, dy);
                content.setTranslationY(pulling ? dy / 2 : 0);
                return true;
            case MotionEvent.ACTION_UP:
                content.setTranslationY(0);
                if (pulling && dy >= triggerDistance) {
                    startRefresh();
                } else if (pulling && dy <= -triggerDistance) {
                    startLoadMore();
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                pulling = false;
                return true;
            default:
                return true;
        }
    }
}
