/*
 * Locale.US keeps the digits and fields fixed whatever the device language; both methods use the
 * device time zone, so a parsed time formats back to the same wall-clock fields.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the ads JSON, written as yyyyMMddHHmmss.
 */
public class DateUtil {

    /**
     * Returns the epoch milliseconds of a yyyyMMddHHmmss text, or 0 when it does not parse.
     */
    public static long parseDate(String text) {
        try {
            // The format is lenient by default, so out-of-range fields such as month 13 roll over
            // instead of failing.
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
