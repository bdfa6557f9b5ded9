package com.mirovel.fscloud.ui.widget;

import android.content.Context;

/**
 * Second month grid: PunchActivity sets its currentDay, no layout shows it; it draws as
 * CustomMonthView does.
 */
public class CustomMothView2 extends CustomMonthView {
    /** Day of the month drawn as today. */
    public static int currentDay;

    public CustomMothView2(Context context) {
        super(context);
    }
}
