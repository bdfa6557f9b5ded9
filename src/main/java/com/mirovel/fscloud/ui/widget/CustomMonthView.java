package com.mirovel.fscloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * Month grid of the clock-in calendar: a clocked-in day is a filled circle in its scheme colour,
 * and the day of the current month numbered currentDay is drawn as today (a ring).
 */
public class CustomMonthView extends MonthView {
    /** Day of the month drawn as today. */
    public static int currentDay;

    private final Paint ringPaint = new Paint();

    public CustomMonthView(Context context) {
        super(context);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(mCurDayTextPaint.getColor());
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, radius(), mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean today = calendar.isCurrentMonth() && calendar.getDay() == currentDay;
        if (today) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, radius(), ringPaint);
        }
        Paint paint = hasScheme ? mSchemeTextPaint : today ? mCurDayTextPaint
                : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
    }

    private float radius() {
        return Math.min(mItemWidth, mItemHeight) * 0.4f;
    }
}
