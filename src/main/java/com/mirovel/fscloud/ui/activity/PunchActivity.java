/*
 * Shows a shop's clock-in calendar and lets the user clock in for today. A fragment opens it with
 * a shop id. onCreate sets today's day on two month-view classes, then loads the clock-in records
 * for that shop and today's date string. Those records mark dates on the CalendarView, decide the
 * button state and set the consecutive-day counter. A tap on the button posts a clock-in. On
 * success it increments that same counter, marks today and updates the button from the server's
 * result.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.base.BaseFragment;
import com.mirovel.fscloud.bean.DailySign;
import com.mirovel.fscloud.net.ListObj;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonListNetBack;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.widget.CustomMonthView;
import com.mirovel.fscloud.ui.widget.CustomMothView2;
import com.mirovel.fscloud.util.DateUtil;
import com.mirovel.fscloud.util.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarView;

import java.sql.Date;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PunchActivity extends BaseCurrencyTitleActivity {
    /**
     * These three view fields are filled by PunchActivity_ViewBinding once the layout is set, and
     * set back to null by its unbind, so they can only be used between those two points.
     */
    @BindView(R.id.calendarView)
    protected CalendarView    calendarView;// 日历控件
    @BindView(R.id.punch_toast)
    protected TextView        tvSign;// 连续签到
    @BindView(R.id.punch_action)
    protected Button          btnAction;// 签到按钮
    // 当前时间文字
    private final String    currentDay = DateUtil.getCurrentDayStr();
    // 店铺id
    private       String    shopId;
    // 连续签到天数
    private       int seriesSingsTemp;

    /**
     * The shop id travels under the key "ex_datas", which onCreate reads back. The fragment must
     * be attached, because its context builds the intent.
     */
    public static void startNew(BaseFragment baseFragment, String shopId) {
        Intent intent = new Intent(baseFragment.getContext(), PunchActivity.class);
        intent.putExtra("ex_datas", shopId);
        baseFragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper.setTitle(R.string.operation_punch_card);
        // 设置日历当前日期
        CustomMonthView.currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        CustomMothView2.currentDay = CustomMonthView.currentDay;

        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getStringExtra("ex_datas");
        }
        // A null intent leaves shopId null, so both a missing and an empty id close the screen
        // before any request is sent. The handlers below can therefore rely on a non-empty shopId.
        if (TextUtils.isEmpty(shopId)) {
            toast("id错误");
            finish();
            return;
        }
        getSigns();
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_punch;
    }

    /**
     * 获取当前签到的数据
     */
    private void getSigns() {
        // Requests the records for shopId and currentDay. The list callback marks the dates first,
        // then takes the counter from the paged response.
        NetUtils.getNetAdapter()
                .getSigns(shopId,
                        currentDay,
                        new CommonListNetBack<DailySign>(this)
                                .setOnListSuc((dailySigns, back) -> {
                            // A null or empty list skips marking and never calls setBtnStatus, so
                            // the button keeps the state the layout gives it.
                            if (ListUtils.isListValued(dailySigns)) {
                                setSignsShe(dailySigns);
                            }
                            // The count is saved into seriesSingsTemp so that a later successful
                            // clock-in increments from the server's number instead of from zero.
                            ListObj obj = back.getPageResponse()
                                              .getData();
                            if (obj != null) {
                                seriesSingsTemp = obj.getOtherInt();
                                tvSign.setText(getString(R.string.already_punch_days_,
                                        obj.getOtherInt()));
                            }
                            else {
                                // With no ListObj the text falls back to the counter, which is
                                // still 0 on the first load.
                                tvSign.setText(getString(R.string.already_punch_days_,
                                        seriesSingsTemp));
                            }
                        })
                                .setOnListGetError((e, message, back) -> toast(message))
                                .setParseToken(new TypeToken<List<DailySign>>() {
                                }.getType()));
    }

    /**
     * Builds one calendar mark per record and replaces all marks at once. It also sets the button
     * to "already clocked in" if any record's date equals today's string.
     */
    private void setSignsShe(List<DailySign> dailySigns) {
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        Calendar              c   = Calendar.getInstance();

        boolean isSetBtnStatus = false;
        for (int i = 0; i < dailySigns.size(); i++) {
            DailySign dailySign = dailySigns.get(i);
            if (!isSetBtnStatus) {
                // Once a match is found the flag stays true. The comparison is an exact string
                // match, so createTime must use the same format as DateUtil.getCurrentDayStr().
                isSetBtnStatus = TextUtils.equals(currentDay, dailySign.getCreateTime());
            }
            // java.sql.Date.valueOf accepts only "yyyy-[m]m-[d]d" and throws
            // IllegalArgumentException otherwise, so one malformed createTime stops the whole
            // callback. Reusing a single Calendar works because getSchemeCalendar copies its
            // fields into a new object.
            c.setTime(Date.valueOf(dailySign.getCreateTime()));
            com.haibin.calendarview.Calendar mark = getSchemeCalendar(c);
            // Marks are keyed by their toString(). Two records that produce the same key leave
            // only the last one in the map.
            map.put(mark.toString(), mark);
        }
        calendarView.setSchemeDate(map);

        // 设置按钮的状态
        setBtnStatus(isSetBtnStatus);
    }

    /**
     * Sends shopId and createTime = currentDay to app/shop/clockIn. The background hook runs
     * before the success callback and passes today's mark to it through back's obj.
     */
    @OnClick(R.id.punch_action)
    public void punchClick(View v) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("shopId", shopId);
        params.put("createTime", currentDay);
        NetUtils.getNetAdapter()
                .postObtainSingle("app/shop/clockIn",
                        params,
                        new CommonObjNetBack<SingleData>(this)
                                .setOnNetSuc((data, back) -> {
                            // The count shown comes from the local counter, which holds the
                            // server's count once the clock-ins have loaded.
                            tvSign.setText(getString(R.string.already_punch_days_,
                                    ++seriesSingsTemp));
                            // Builds today's mark directly when the background step stored
                            // nothing, for example when the visible month returned no calendars.
                            // Both branches mark today's date.
                            if (back.getObj() == null || !(back.getObj() instanceof com.haibin.calendarview.Calendar)) {
                                calendarView.addSchemeDate(getSchemeCalendar(Calendar.getInstance()));
                            }
                            else {
                                calendarView.addSchemeDate((com.haibin.calendarview.Calendar) back.getObj());
                            }
                            // A true result locks the button. A false one leaves it enabled so the
                            // user can try again, even though the counter was already incremented
                            // above.
                            setBtnStatus(data.isSuc());

                        })
                                .setOnNetInBackground((data, back) -> {
                            // Picks today's entry. The success callback reads it back through
                            // back.getObj().
                            List<com.haibin.calendarview.Calendar> calendars = calendarView.getCurrentMonthCalendars();
                            // The obj is stored only when the current month list is non-empty.
                            // Otherwise the success callback falls back to its own branch.
                            if (ListUtils.isListValued(calendars)) {
                                back.setObj(getSchemeCalendar(Calendar.getInstance()));
                            }
                            return data;
                        })
                                .setOnNetGetError((e, message, back) -> toast(message)));
    }

    /**
     * Shared by the initial load and the clock-in. True disables the button and shows the "already
     * clocked in" text; false enables it with the clock-in text.
     */
    private void setBtnStatus(boolean isSuc) {
        if (isSuc) {
            btnAction.setEnabled(false);
            btnAction.setText(R.string.today_has_punch);
        }
        else {
            btnAction.setEnabled(true);
            btnAction.setText(R.string.punch_now);
        }
    }

    private void setTestShe() {
        int     year       = calendarView.getCurYear();
        int     month      = calendarView.getCurMonth();
        Map<String, com.haibin.calendarview.Calendar> map        = new HashMap<>();

        map.put(getSchemeCalendar(year,
                month,
                3,
                0xFF40DB25,
                "假").toString(),
                getSchemeCalendar(year,
                        month,
                        3,
                        0xFF40DB25,
                        "假"));
        map.put(getSchemeCalendar(year,
                month,
                6,
                0xFFE69138,
                "事").toString(),
                getSchemeCalendar(year,
                        month,
                        6,
                        0xFFE69138,
                        "事"));
        map.put(getSchemeCalendar(year,
                month,
                9,
                0xFFDF1356,
                "议").toString(),
                getSchemeCalendar(year,
                        month,
                        9,
                        0xFFDF1356,
                        "议"));
        map.put(getSchemeCalendar(year,
                month,
                13,
                0xFFEDC56D,
                "记").toString(),
                getSchemeCalendar(year,
                        month,
                        13,
                        0xFFEDC56D,
                        "记"));
        map.put(getSchemeCalendar(year,
                month,
                14,
                0xFFEDC56D,
                "记").toString(),
                getSchemeCalendar(year,
                        month,
                        14,
                        0xFFEDC56D,
                        "记"));
        map.put(getSchemeCalendar(year,
                month,
                15,
                0xFFaacc44,
                "假").toString(),
                getSchemeCalendar(year,
                        month,
                        15,
                        0xFFaacc44,
                        "假"));
        map.put(getSchemeCalendar(year,
                month,
                18,
                0xFFBC13F0,
                "记").toString(),
                getSchemeCalendar(year,
                        month,
                        18,
                        0xFFBC13F0,
                        "记"));
        map.put(getSchemeCalendar(year,
                month,
                22,
                0xFF13ACF0,
                "假").toString(),
                getSchemeCalendar(year,
                        month,
                        22,
                        0xFF13ACF0,
                        "假"));
        calendarView.setSchemeDate(map);
    }

    /**
     * java.util.Calendar months start at zero, so the +1 makes them 1–12. For example, March gives
     * MONTH 2 and is stored as 3. Only the year, month and day are copied, with no scheme or
     * colour.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(Calendar cl) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(cl.get(Calendar.YEAR));
        calendar.setMonth(cl.get(Calendar.MONTH) + 1);
        calendar.setDay(cl.get(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }
}
