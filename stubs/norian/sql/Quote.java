// Stand-in for the host framework: SQL literals and dialect pieces for the connected database (H2 here).
package norian.sql;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Quote {

    private final Connection conn;

    private Quote(Connection conn) {
        this.conn = conn;
    }

    public static Quote getInstance(Connection conn) {
        return new Quote(conn);
    }

    /** A string as an SQL literal: 'it''s', or NULL. */
    public String quote(String str) {
        return str == null ? "NULL" : "'" + str.replace("'", "''") + "'";
    }

    /** A date as an SQL timestamp literal: TIMESTAMP 'yyyy-MM-dd HH:mm:ss', or NULL. */
    public String quote(Date date) {
        return date == null ? "NULL" : "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "'";
    }

    public String getLIKE() {
        return " LIKE ";
    }

    public String wrapDefaultNullToZero(String strColumn) {
        return "COALESCE(" + strColumn + ",0)";
    }

    /**
     * Case-insensitive comparison for the following statements. Nothing to do on H2: the database is
     * opened with IGNORECASE=TRUE.
     */
    public void startLiguisticCompare(Connection conn) {
    }

    /** Ends the case-insensitive comparison; nothing to do on H2. */
    public void endLiguisticCompare(Connection conn) {
    }
}
