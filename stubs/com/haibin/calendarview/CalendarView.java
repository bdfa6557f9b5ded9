// Stand-in for the calendar library class com.haibin.calendarview.CalendarView (not served): shows the
// current month (a year-month line, the weekday names and the month grid of a MonthView) with today
// selected and the days of its scheme map marked. Usable from XML; the attribute `app:month_view` (declared
// in res/values/stubs.xml, the library's resources living in the app's res) names the MonthView subclass
// to draw the grid with (the layout must name one).
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovel.fscloud.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarView extends LinearLayout {
    /** Scheme text given to a marked day whose map entry has none. */
    private static final String DEFAULT_SCHEME_TEXT = "\u2713";

    private final int curYear;
    private final int curMonth;
    private final List<Calendar> monthDays = new ArrayList<>();
    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private final MonthView monthView;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthViewClass = a.getString(R.styleable.CalendarView_month_view);
        a.recycle();
        monthView = newMonthView(context, monthViewClass);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF333333);
        title.setTextSize(17);
        title.setPadding(0, 16, 0, 16);
        title.setText(String.format(Locale.ROOT, "%d-%02d", curYear, curMonth));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout week = new LinearLayout(context);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int d = java.util.Calendar.SUNDAY; d <= java.util.Calendar.SATURDAY; d++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(0xFF666666);
            name.setText(names[d]);
            week.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        buildMonth(today);
    }

    private static MonthView newMonthView(Context context, String className) {
        try {
            return (MonthView) context.getClassLoader().loadClass(className)
                    .getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("month_view: no MonthView " + className, e);
        }
    }

    /** The weeks of the current month, filled with the neighbour months' days. */
    private void buildMonth(java.util.Calendar today) {
        java.util.Calendar c = (java.util.Calendar) today.clone();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        do {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == curYear && day.getMonth() == curMonth);
            monthDays.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        } while (monthDays.size() % 7 != 0 || c.get(java.util.Calendar.MONTH) + 1 == curMonth);
        Calendar selected = new Calendar();
        selected.setYear(curYear);
        selected.setMonth(curMonth);
        selected.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
        monthView.setup(monthDays, selected);
    }

    public int getCurYear() {
        return curYear;
    }

    /** The current month, 1-12. */
    public int getCurMonth() {
        return curMonth;
    }

    /** The days the month grid shows, week by week from a Sunday: it may begin and end with the neighbour months' days. */
    public List<Calendar> getCurrentMonthCalendars() {
        return new ArrayList<>(monthDays);
    }

    /** Replaces all marks: the map's days (keyed by Calendar.toString()) are marked with their scheme. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates.clear();
        this.schemeDates.putAll(schemeDates);
        applySchemes();
    }

    /** Marks one more day. */
    public void addSchemeDate(Calendar calendar) {
        schemeDates.put(calendar.toString(), calendar);
        applySchemes();
    }

    private void applySchemes() {
        for (Calendar day : monthDays) {
            Calendar mark = schemeDates.get(day.toString());
            if (mark == null) {
                day.setScheme(null);
                day.setSchemeColor(0);
                day.setSchemes(null);
            } else {
                day.setScheme(TextUtils.isEmpty(mark.getScheme()) ? DEFAULT_SCHEME_TEXT : mark.getScheme());
                day.setSchemeColor(mark.getSchemeColor());
                day.setSchemes(mark.getSchemes());
            }
        }
        monthView.invalidate();
    }
}
