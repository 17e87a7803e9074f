package dateutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the workbench header: the month number and the weekday.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** The month as its number, from Calendar.MONTH (0 = January): 11 gives "12". */
    public static String formatMonth(int month) {
        return String.valueOf(month + 1);
    }

    /** The weekday of a date, e.g. "星期二". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("EEEE", Locale.CHINESE).format(date);
    }
}
