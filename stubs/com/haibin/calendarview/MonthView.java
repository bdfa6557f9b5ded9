// Stand-in for the calendar library class com.haibin.calendarview.MonthView (not served): the grid of one
// month that CalendarView shows. It lays the days out in weeks (Sunday first) and leaves the drawing of
// each day to the subclass through three hooks. A subclass needs a public (Context) constructor: the
// CalendarView creates the class named in its `app:month_view` attribute by reflection.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {
    /** Default colour of a mark whose Calendar has no scheme colour. */
    static final int DEFAULT_SCHEME_COLOR = 0xFF1E88E5;

    /** Numbers of the days of the shown month. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Numbers of the neighbour months' days that fill the first and last week. */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** Today's number. */
    protected Paint mCurDayTextPaint = new Paint();
    /** The mark of a marked day; set to the day's scheme colour before each onDrawScheme call. */
    protected Paint mSchemePaint = new Paint();
    /** Text on a marked day. */
    protected Paint mSchemeTextPaint = new Paint();

    /** Size of one day's cell, in px; set before every draw. */
    protected int mItemWidth;
    protected int mItemHeight;
    /** Offset from a cell's top to the baseline that centres mCurMonthTextPaint's text in it. */
    protected float mTextBaseLine;
    /** The days shown, week by week (7 per line). */
    protected List<Calendar> mItems = new ArrayList<>();

    private Calendar selected;

    public MonthView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        mItemHeight = (int) (48 * density);
        setupText(mCurMonthTextPaint, textSize, 0xFF333333);
        setupText(mOtherMonthTextPaint, textSize, 0xFFC0C0C0);
        setupText(mCurDayTextPaint, textSize, DEFAULT_SCHEME_COLOR);
        setupText(mSchemeTextPaint, textSize, 0xFFFFFFFF);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(DEFAULT_SCHEME_COLOR);
    }

    private static void setupText(Paint paint, float size, int color) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size);
        paint.setColor(color);
    }

    /** Called by CalendarView with the month's grid and the selected day. */
    void setup(List<Calendar> items, Calendar selected) {
        mItems = items;
        this.selected = selected;
        requestLayout();
        invalidate();
    }

    /**
     * Draws the background of the selected day, whose cell's top-left corner is (x, y).
     *
     * @return for a marked day (hasScheme), true to have onDrawScheme draw its mark too
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the mark of a marked day (mSchemePaint holds its colour); (x, y) is the cell's top-left corner. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the day's number, after its background and mark; (x, y) is the cell's top-left corner. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lines = (mItems.size() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                lines * mItemHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = getPaddingTop() + (i / 7) * mItemHeight;
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = calendar.equals(selected);
            if (hasScheme) {
                if (!isSelected || onDrawSelected(canvas, calendar, x, y, true)) {
                    int color = calendar.getSchemeColor();
                    mSchemePaint.setColor(color != 0 ? color : DEFAULT_SCHEME_COLOR);
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }
}
