// Stand-in for the host framework: date comparisons.
package norian.util;

import java.util.Date;

public class DateUtil {

    /** True when d1 and d2 are at most nHours apart. */
    public static boolean withinHours(int nHours, Date d1, Date d2) {
        return within(nHours * 3600_000L, d1, d2);
    }

    /** True when d1 and d2 are at most nMinutes apart. */
    public static boolean withinMinutes(int nMinutes, Date d1, Date d2) {
        return within(nMinutes * 60_000L, d1, d2);
    }

    private static boolean within(long nMillis, Date d1, Date d2) {
        return d1 != null && d2 != null && Math.abs(d2.getTime() - d1.getTime()) <= nMillis;
    }
}
