/*
 * Turns an epoch-millisecond time, given directly or through ILongTimeData, into the relative text
 * of DateUtil.timeAgo.
 */
package com.mirovel.fscloud.util;

import java.util.Date;

/**
 * "Time before now" texts.
 */
public class TimeUtil {

    public static String getTimeBeforNow(ILongTimeData data) {
        return getTimeBeforNow(data.getLongTime());
    }

    public static String getTimeBeforNow(long timeMs) {
        return DateUtil.timeAgo(new Date(timeMs));
    }
}
