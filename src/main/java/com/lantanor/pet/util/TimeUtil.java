package com.lantanor.pet.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time formatting and parsing.
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago a time was: 刚刚, N分钟前, N小时前, N天前, or its date after 30 days.
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long gap = System.currentTimeMillis() - timestamp;
        if (gap < MINUTE) {
            return "刚刚";
        } else if (gap < HOUR) {
            return gap / MINUTE + "分钟前";
        } else if (gap < DAY) {
            return gap / HOUR + "小时前";
        } else if (gap < 30 * DAY) {
            return gap / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm" time, as the date-time pickers give it (with one-digit
     * fields too). 0 when it cannot be read.
     */
    public static long getMillsfromString(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
