package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as the app's screens, logs and requests write them. */
public final class DateUtil {
    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_CN = "yyyy年MM月dd日";

    private DateUtil() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String format(long millis) {
        return format(DATE_TIME, millis);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return format(DATE_TIME, millis);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(long millis) {
        return format(DATE_TIME, millis);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String timeStamp2Date(long millis) {
        return format(DATE_TIME, millis);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return format(DATE, millis);
    }

    /** "yyyy-MM-dd". */
    public static String getDateString(long millis) {
        return format(DATE, millis);
    }

    /** Hour of day, "HH". */
    public static String formatHour(long millis) {
        return format("HH", millis);
    }

    /** Hour and minute as one number, "HHmm" (21:30 is "2130"). */
    public static String getHourMinute(long millis) {
        return format("HHmm", millis);
    }

    /**
     * The day dayOffset days from today (-1 is yesterday): style 0 "yyyy-MM-dd" (for requests),
     * style 1 "yyyy年MM月dd日" (for messages).
     */
    public static String getDateString(int dayOffset, int style) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return format(style == 1 ? DATE_CN : DATE, c.getTimeInMillis());
    }

    public static String getOffsetDate(int dayOffset, int style) {
        return getDateString(dayOffset, style);
    }

    public static String getDateOffset(int dayOffset, int style) {
        return getDateString(dayOffset, style);
    }

    /** The moment dayOffset days from now (-1 is this time yesterday). */
    public static Date getDateByOffset(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c.getTime();
    }
}
