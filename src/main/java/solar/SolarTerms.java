package solar;

/**
 * The 24 solar terms of the Chinese calendar for years 2001-2099: the term that falls on a date,
 * by the usual approximation day = [Y*0.2422 + C] - [L/4] (Y the year's last two digits, L = Y-1
 * for January and February terms, else Y).
 */
public class SolarTerms {

    private static final String[] NAMES = {
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    private static final double[] C = {
            5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04, 5.678, 21.37,
            7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94};

    /** The day of month of a term (index 0-23) in a year. */
    public int termDay(int year, int index) {
        int y = year % 100;
        int l = index < 4 ? y - 1 : y;
        return (int) Math.floor(y * 0.2422 + C[index]) - (int) Math.floor(l / 4.0);
    }

    /** The name of the term on that date (month 1-12), or null when no term falls on it. */
    public String describe(int year, int month, int day) {
        if (month < 1 || month > 12) {
            return null;
        }
        for (int index = (month - 1) * 2; index < month * 2; index++) {
            if (termDay(year, index) == day) {
                return NAMES[index];
            }
        }
        return null;
    }
}
