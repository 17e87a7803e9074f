package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the workbench shows them.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** The month number (1-12) of a Calendar.MONTH value (0-11). */
    public static String monthName(int calendarMonth) {
        return String.valueOf(calendarMonth + 1);
    }

    /** The weekday of the date ("星期一"...). */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
    }
}
