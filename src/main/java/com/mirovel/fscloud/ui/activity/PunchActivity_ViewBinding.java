/*
 * Connects PunchActivity's annotated fields to views in its layout and sends button taps to
 * punchClick. The constructor finds the three views by id, casts them, assigns them to the
 * activity and keeps the button so its listener can be removed later. unbind reverses all of this
 * and can run only once.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;
import com.haibin.calendarview.CalendarView;

public class PunchActivity_ViewBinding implements Unbinder {
    private PunchActivity target;

    private View view7f0901e3;

    public PunchActivity_ViewBinding(PunchActivity target) {
        // Searches from the window's decor view, so the content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public PunchActivity_ViewBinding(final PunchActivity target, View source) {
        this.target = target;

        View view;
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.punch_toast, "field 'tvSign'", TextView.class);
        // A single lookup serves both the btnAction field and the click handler. The view is also
        // kept in view7f0901e3 so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.punch_action, "field 'btnAction' and method 'punchClick'");
        target.btnAction = Utils.castView(view, R.id.punch_action, "field 'btnAction'", Button.class);
        view7f0901e3 = view;
        // The debouncing listener drops quick repeated taps, so a double tap does not post two
        // clock-ins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.punchClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PunchActivity target = this.target;
        // target is cleared below, so a second unbind always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendarView = null;
        target.tvSign = null;
        target.btnAction = null;

        // Removes the listener so the button no longer holds a reference to the activity after
        // unbinding.
        view7f0901e3.setOnClickListener(null);
        view7f0901e3 = null;
    }
}
