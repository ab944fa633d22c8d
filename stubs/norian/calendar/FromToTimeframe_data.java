// Stand-in for the host framework: a from/to date range and its SQL condition. A bound is a date
// (yyyy-MM-dd or M/d/yyyy), a number of days from today (-30), "today", or blank (no lower bound;
// today as the upper bound). Both bounds are whole days: the range ends at the end of the to day.
package norian.calendar;

import java.sql.Connection;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

public class FromToTimeframe_data {

    private String strFrom = "";
    private String strTo = "";

    public void parseFrom(String str) {
        strFrom = check(str);
    }

    public void parseTo(String str) {
        strTo = check(str);
    }

    /** strColumn >= the from day AND strColumn < the day after the to day, as ISO timestamp literals. */
    public String getQuery(Connection conn, String strColumn, Date now) {
        LocalDate today = (now == null ? new Date() : now).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate from = strFrom.isEmpty() ? LocalDate.of(1900, 1, 1) : day(strFrom, today);
        LocalDate to = strTo.isEmpty() ? today : day(strTo, today);
        return strColumn + " >= TIMESTAMP '" + from + " 00:00:00' AND " + strColumn + " < TIMESTAMP '" + to.plusDays(1) + " 00:00:00'";
    }

    /** The trimmed bound; throws IllegalArgumentException when it is not one of the accepted forms. */
    private static String check(String str) {
        String s = str == null ? "" : str.trim();
        if (!s.isEmpty())
            day(s, LocalDate.now());
        return s;
    }

    static LocalDate day(String s, LocalDate today) {
        if (s.equalsIgnoreCase("today"))
            return today;
        if (s.matches("[+-]?\\d{1,6}"))
            return today.plusDays(Integer.parseInt(s.startsWith("+") ? s.substring(1) : s));
        for (String strFormat : new String[] { "yyyy-MM-dd", "M/d/yyyy" }) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(strFormat));
            } catch (DateTimeParseException ex) {
                // try the next form
            }
        }
        throw new IllegalArgumentException("Not a date: '" + s + "' (use yyyy-mm-dd, or days from today such as -30)");
    }
}
