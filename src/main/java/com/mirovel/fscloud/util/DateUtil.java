/*
 * Converts between date strings, Date objects and millisecond values, and builds relative-time
 * text in Chinese. The parsing helpers read from an IDataDate holder and cache the parsed Date
 * back into it. The formatting helpers create a new SimpleDateFormat on each call. The time-of-day
 * helpers reduce a moment to its HH:mm:ss part so that values from different days can be compared.
 * Most failures are caught and turned into null, an empty string, 0 or -1 instead of being thrown.
 */
package com.mirovel.fscloud.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public final static long OUTHOUR = -2880005L;

    public static final String PATTERN_IN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式：yyyyMMddHHmmss
     */
    public static final String PATTERN_BEFORE_SIX = "yyyyMMddHHmmss";

    /**
     * 显示的格式
     */
    public static final String PATTERN_OUT_TIME = "HH:mm";

    /**
     * 显示的格式
     */
    public static final String PATTERN_OUT_MONTH_TIME = "MM-dd HH:mm";

    /**
     * 输入时间的格式
     */
    public static final String PATTERN_IN_NEW = "MM-dd HH:mm";

    /**
     * 输入时间的格式
     */
    public static final String PATTERN_IN_OLD = "yyyy-MM-dd HH:mm";

    /**
     * 输入时间的格式：月-日
     */
    public static final String PATTERN_IN_MD = "MM-dd";

    private DateUtil() {

    }

    /**
     * 转换 dateString 为 Date
     *
     * @param iDataDate
     * @return
     */
    public static Date getDataDate(IDataDate iDataDate) {
        if (iDataDate == null || TextUtils.isEmpty(iDataDate.getDateString())) {
            return null;
        }
        // A Date already cached in the holder is returned without parsing again.
        Date date = iDataDate.getDataDate();
        if (date == null) {
            // The pattern comes from the holder and the default locale is used.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(iDataDate.getDatePattern());
            Date date1;
            try {
                date1 = simpleDateFormat.parse(iDataDate.getDateString());

                // Only a successful parse is cached. After a failure the holder stays empty, so
                // the next call tries to parse again.
                if (date1 != null) {
                    date = new Date(date1.getTime());
                }
                if (date != null) {
                    iDataDate.setDataDate(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * 转换 Date 为 string
     *
     * @param date
     * @return
     */
    public static String getStringDate(Date date, String parrten) {
        if (date == null || TextUtils.isEmpty(date.toString())) {
            return null;
        }
        String date2 = "";
        try {
            // An invalid pattern throws IllegalArgumentException here; it is caught and the result
            // stays an empty string rather than null.
            SimpleDateFormat formatter = new SimpleDateFormat(parrten);
            date2 = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date2;
    }

    /**
     * 转换 dateString 为 Date
     *
     * @param iDataDate
     * @return
     */
    public static Date getDataDateByDayYear(IDataDate iDataDate) {
        if (iDataDate == null || TextUtils.isEmpty(iDataDate.getDateString())) {
            return null;
        }
        Date date = iDataDate.getDataDate();
        if (date == null) {
            try {
                // java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d. Any other form throws
                // IllegalArgumentException, which is caught, and null is returned with nothing
                // cached.
                date = java.sql.Date.valueOf(iDataDate.getDateString());
                if (date != null) {
                    iDataDate.setDataDate(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * 获取当前日期：格式为 yyyy-MM-dd
     *
     * @return
     */
    public static String getCurrentDayStr() {
        Calendar calendar = Calendar.getInstance();
        return formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * 获取当前时间毫秒
     *
     */
    public static long getCurrentDayTime() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前日期：long
     *
     * @return
     */
    public static long getCurentHoursLong() {
        // Formatting the current time to HH:mm:ss and parsing it back drops the date part. As a
        // result, two readings from different days can be compared by clock time alone.
        Calendar calendar = Calendar.getInstance();
        String time = formatDate(calendar.getTime(), "HH:mm:ss");
        return getHoursLong(time);
    }

    /**
     * 返回时间戳
     *
     */
    public static long getHourLong(long time) {
        // Zero and negative inputs are rejected with -1, the same value used for a parse failure.
        if (time <= 0) {
            return -1;
        }
        Date date = new Date(time);
        String dateStr = formatDate(date, "HH:mm:ss");
        return getHoursLong(dateStr);
    }

    /**
     * 将日期转化为毫秒
     *
     *
     * @param date
     * @return
     */
    public static long getHoursLong(String date) {
        if (TextUtils.isEmpty(date)) {
            return -1;
        }
        // A parsed time-only string lands on the epoch day in local time. For example, in a UTC+8
        // zone "08:30:00" gives 1800000, because epoch 0 is 08:00 there.
        DateFormat mFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM,
                Locale.CHINA);
        try {
            Date d = mFormat.parse(date);
            if (d != null) {
                return d.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 将日期转化为小时
     *
     *
     * @return
     */
    public static String getDateHourString(Date date) {
        String strDate = null;
        if (date != null) {
            DateFormat df = new SimpleDateFormat(PATTERN_OUT_TIME);
            strDate = df.format(date);
        }
        return strDate;

    }

    /**
     * 将日期转化为天
     *
     *
     * @return
     */
    public static String getDateDayString(Date date) {
        String strDate = null;
        if (date != null) {
            DateFormat df = new SimpleDateFormat(PATTERN_IN_MD);
            strDate = df.format(date);
        }
        return strDate;
    }

    /**
     * 将日期转化为字符串
     *
     *
     * @return
     */
    public static String getDateFullString(Date date) {
        String strDate = null;
        if (date != null) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            strDate = df.format(date);
        }
        return strDate;
    }

    /**
     * 将日期与当前日期比较，目前始终返回 -2
     *
     * @param date
     * @return
     */
    public static int compareCurrentDate(String date) {
        // The regex accepts a four-digit year with one- or two-digit month and day, such as
        // 2024-1-5.
        if (TextUtils.isEmpty(date) || !date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return -2;
        }
        // 当前日期
        Calendar currentCalendar = Calendar.getInstance();

        return -2;
    }

    /**
     * 获得当前日期：除去 hour minute second milliseconds
     *
     * @return
     */
    public static Calendar initOnlyDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The three add calls sum to zero days (+1, -2, +1), so the result is midnight at the
        // start of today.
        calendar.add(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -2);
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    /**
     * 将一个日期类转化为一定格式的String字符串
     *
     * @param date   ：日期类
     * @param format ：格式
     * @return
     */
    public static String formatDate(Date date, String format) {
        if (date != null && format != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(format,
                    Locale.CHINA);
            return formatter.format(date);
        }
        return null;
    }

    /**
     * The date is always formatted as month and day (MM-dd). Null is returned when either argument
     * is null.
     */
    public static String formatDateNoYear(Date date, String format) {
        if (date != null && format != null) {
            long time = System.currentTimeMillis();
            Date currentDate = new Date(time);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentDate);
            Calendar destCalendar = Calendar.getInstance();
            destCalendar.setTime(date);
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd",
                    Locale.CHINA);
            return formatter.format(date);
        }
        return null;
    }

    /**
     * @param date
     * @return
     */
    public static String timeAgo(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        String timeAgo = "";
        if (date != null) {

            long curTime = System.currentTimeMillis();
            Date currentDate = new Date(curTime);
            // The difference is truncated to whole minutes.
            long disTime = (currentDate.getTime() - date.getTime()) / 1000 / 60;// 转成分为单位
            // A future date gives a negative difference and is shown as 0 minutes. Up to 60
            // minutes, the minutes are shown. Up to a day, whole hours are shown: 90 minutes gives
            // 1 hour. Beyond a day, the date is formatted as MM-dd HH:mm.
            if (disTime < 0) {
                timeAgo = "0分钟前";
            } else if (disTime <= 60) {
                timeAgo = disTime + "分钟前";
            } else if (disTime <= 24 * 60) {
                timeAgo = disTime / 60 + "小时前";
            } else {
                timeAgo = formatter.format(date);
            }

        } else {
            // A null date is shown as the epoch moment formatted in local time, instead of
            // returning an empty string.
            Date emptyDate = new Date(0);
            timeAgo = formatter.format(emptyDate);
        }
        return timeAgo;

    }

    /**
     * 返回距离某个未来时间的剩余时长，比如：[1天1时20分15秒]
     *
     * @param oldTime
     * @return
     */
    public static String timeLater(final long oldTime) {
        String timeAgo = "";
        if (oldTime > 0) {
            long curTime = System.currentTimeMillis();
            Date currentDate = new Date(curTime);
            // Worked example: 90061 seconds ahead becomes 1天, then a remainder of 3661 becomes 1时,
            // then 61 becomes 1分1秒. A zero remainder stops the chain, so exactly 3600 seconds
            // gives "0天1时". A past or zero time gives "".
            long disSecond = (oldTime - currentDate.getTime()) / 1000;// 时间差，秒为单位
            if (disSecond > 0) {
                timeAgo = disSecond / (60 * 60 * 24) + "天";// 一天
                disSecond = disSecond % (60 * 60 * 24);
                if (disSecond > 0) {
                    timeAgo += disSecond / (60 * 60) + "时";// 一小时
                    disSecond = disSecond % (60 * 60);
                    if (disSecond > 0) {
                        timeAgo += disSecond / (60) + "分";// 一分
                        disSecond = disSecond % (60);
                        timeAgo += disSecond + "秒";// 一秒
                    }
                }
            }
        }
        return timeAgo;
    }

    /**
     * 将一定格式的字符串解析为毫秒，解析失败返回 0
     *
     * @param date   ：日期字符串
     * @param format ：格式
     * @return
     */
    public static long paserStringDate(String date, String format) {
        // The default locale is used. A ParseException leaves date2 null and the result is 0.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date2 = null;
        try {
            date2 = formatter.parse(date);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return date2 == null ? 0L : date2.getTime();
    }

    /**
     * 比较日期：0 格式错误，1 pre 早于 aft，2 其他
     *
     * @param aft
     * @param pre
     * @return
     */
    public static int compareDate(String pre, String aft) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        boolean isBefore;
        try {
            // A null or badly formatted argument throws, and the catch returns 0. Equal days are
            // not "before", so they return 2.
            isBefore = df.parse(pre).before(df.parse(aft));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        if (isBefore) {
            return 1;
        } else {
            return 2;
        }
    }
}
