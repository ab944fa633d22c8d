// Stand-in for the host framework: one-line queries.
package istad.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SQL {

    /** The first column of the first row as an int (0 when there is no row). */
    public static int getInt(Connection conn, String strSQL) throws SQLException {
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(strSQL)) {
            return rs.next() ? rs.getInt(1) : 0;
        }
    }

    /** The first column of every row, as strings. */
    public static String[] getStringArray(Connection conn, String strSQL) throws SQLException {
        List<String> al = new ArrayList<>();
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(strSQL)) {
            while (rs.next())
                al.add(rs.getString(1));
        }
        return al.toArray(new String[0]);
    }
}
