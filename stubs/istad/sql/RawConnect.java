// Stand-in for the host framework: questions about the database behind a connection.
package istad.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class RawConnect {

    /** True only when the connection's database product is Microsoft SQL Server. */
    public static boolean isMSSQL(Connection conn) {
        if (conn == null) return false;
        try {
            String s = conn.getMetaData().getDatabaseProductName();
            return s != null && s.contains("Microsoft SQL Server");
        } catch (SQLException ex) {
            return false;
        }
    }
}
