package com.easemob.chatuidemo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the chat and circle screens show them.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long before now (both in milliseconds) something happened: "刚刚", "5分钟前", "3小时前",
     * "2天前", and the date for a month or more.
     */
    public static String getTimeDiff(long time, long now) {
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // From 30 days on, the calendar date in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static Date longToData(long time) {
        return new Date(time);
    }

    /**
     * The time of day for today, "昨天" and the time for yesterday, and month, day and time
     * before that.
     */
    public static String getTimestampString(Date date) {
        // Compares calendar days in the default time zone, not 24-hour spans: 23:59 the day before
        // shows as "昨天".
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else {
            // Stepping back a day also rolls the year, so on 1 January the day before is 31
            // December of the year before.
            today.add(Calendar.DAY_OF_YEAR, -1);
            if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "M月d日 HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
