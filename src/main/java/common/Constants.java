package common;

/**
 * Workbench constants.
 */
public class Constants {

    /** Where the workbench's daily word header leads until the CMS gives a link: the daily-word page. */
    public static final String STORE_DAILY_SUIT = "homepagedailyword";
}
