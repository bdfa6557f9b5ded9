/*
 * Robolectric tests check the clock-in calendar against the backend's stored clock-ins. Before
 * each test a logged-in user with a shop is made through MainTest.user(1). `openCalendar` finds
 * that user's shop in the server state and seeds clock-ins 1, 2 and 5 days back. It then reaches
 * PunchActivity from the Mine tab's punch card and waits for the streak text. `marked` reads the
 * days the CalendarView marks, and `thisMonth` builds the expected set from days-ago values.
 */
package com.mirovel.fscloud;

import static com.mirovel.fscloud.AuthTest.open;
import static com.mirovel.fscloud.AuthTest.text;
import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.activity.PunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PunchTest {
    /**
     * Taken once per class, so seeding and expectations use the same date.
     */
    static final LocalDate TODAY = LocalDate.now();
    /**
     * Set by `openCalendar`; the clock-in test reads it to check the server's record.
     */
    String shopId;

    @Before
    public void userWithClockIns() {
        MainTest.user(1);
    }

    /** A user with a shop clocked in on the two days before today and five days ago; the calendar opened from the Mine tab. */
    PunchActivity openCalendar() {
        String phone = UserManager.getInstance().getUser().getPhoneNum();
        // The shop is the first one owned by the logged-in phone.
        shopId = server().shops.values().stream().filter(s -> phone.equals(s.owner)).findFirst().get().shopId;
        for (int d : new int[]{1, 2, 5}) server().addClockIn(shopId, TODAY.minusDays(d));
        MainActivity main = AuthTest.mine();
        // Waits for the merchant so the punch card has a shop id to pass.
        waitFor(() -> ((TextView) main.findViewById(R.id.mine_title_select)).getText().length() > 0);
        main.findViewById(R.id.mine_punch_card).performClick();
        PunchActivity punch = open(PunchActivity.class, shadowOf(main).getNextStartedActivity());
        // The streak text appears only after the server's clock-ins have loaded.
        waitFor(() -> text(punch, R.id.punch_toast).length() > 0);
        return punch;
    }

    /** Days of this month marked on the calendar. */
    static Set<Integer> marked(PunchActivity punch) {
        Set<Integer> days = new TreeSet<>();
        for (Calendar c : ((CalendarView) punch.findViewById(R.id.calendarView)).getCurrentMonthCalendars()) {
            if (c.hasScheme()) {
                // Every marked day must belong to the shown month.
                assertTrue(c.isCurrentMonth());
                days.add(c.getDay());
            }
        }
        return days;
    }

    static Set<Integer> thisMonth(int... daysAgo) {
        Set<Integer> days = new TreeSet<>();
        // Days in an earlier month are dropped: on the 3rd, 5 days ago falls last month, so
        // thisMonth(1, 2, 5) gives {1, 2}.
        for (int d : daysAgo) if (TODAY.minusDays(d).getMonth() == TODAY.getMonth()) days.add(TODAY.minusDays(d).getDayOfMonth());
        return days;
    }

    @Test
    public void theCalendarShowsTheServersClockInsAndStreak() {
        PunchActivity punch = openCalendar();
        // The streak is 2: days 1 and 2 ago run up to today, and the gap at 3 days ago stops the
        // count before day 5.
        assertEquals(punch.getString(R.string.already_punch_days_, 2), text(punch, R.id.punch_toast));
        assertEquals(thisMonth(1, 2, 5), marked(punch));
        assertEquals(punch.getString(R.string.punch_now), text(punch, R.id.punch_action));
        assertTrue(punch.findViewById(R.id.punch_action).isEnabled());

        // Without the shop id extra the screen shows its id error toast and closes.
        PunchActivity none = Robolectric.buildActivity(PunchActivity.class, new Intent()).setup().get();
        assertEquals("id错误", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void clockingInMarksTodayAndTheStreakGrowsFromTheServersCount() {
        PunchActivity punch = openCalendar();
        punch.findViewById(R.id.punch_action).performClick();
        // Today's clock-in joins days 1 and 2, so the streak becomes 3.
        waitFor(() -> text(punch, R.id.punch_toast).equals(punch.getString(R.string.already_punch_days_, 3)));
        assertEquals(thisMonth(0, 1, 2, 5), marked(punch));
        assertEquals(punch.getString(R.string.today_has_punch), text(punch, R.id.punch_action));
        assertFalse(punch.findViewById(R.id.punch_action).isEnabled());
        assertTrue(server().clockIns.get(shopId).contains(TODAY));

        // Reopening with the same intent must read the new state back from the server.
        PunchActivity again = open(PunchActivity.class, punch.getIntent());
        waitFor(() -> text(again, R.id.punch_toast).equals(punch.getString(R.string.already_punch_days_, 3)));
        assertEquals(punch.getString(R.string.today_has_punch), text(again, R.id.punch_action));
        assertFalse(again.findViewById(R.id.punch_action).isEnabled());
    }
}
