// Stand-in for the host framework: a named counter kept in a table (SEQUENCENAME, NEXTVALUE), e.g. CHSC_SQL_SEQUENCE.
package norian.sql.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Sequence {

    private final Connection conn;
    private final String strName;
    private final String strTable;

    public Sequence(Connection conn, String strName, String strTable) {
        if (strTable == null || !strTable.matches("[A-Za-z_][A-Za-z0-9_]*"))
            throw new IllegalArgumentException("Not a table name: " + strTable);
        this.conn = conn;
        this.strName = strName;
        this.strTable = strTable.toUpperCase();
    }

    /**
     * The counter's next value. With bIncrement the value is taken (the counter moves on by one),
     * otherwise it is only read. A missing counter is created starting at 1.
     */
    public int getNextValue(boolean bIncrement) {
        try {
            Integer n = null;
            try (PreparedStatement ps = conn.prepareStatement("SELECT NEXTVALUE FROM " + strTable + " WHERE SEQUENCENAME = ? FOR UPDATE")) {
                ps.setString(1, strName);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next())
                        n = rs.getInt(1);
                }
            }
            if (n == null) {
                n = 1;
                update("INSERT INTO " + strTable + " (SEQUENCENAME, NEXTVALUE) VALUES (?, ?)", strName, bIncrement ? 2 : 1);
            } else if (bIncrement)
                update("UPDATE " + strTable + " SET NEXTVALUE = ? WHERE SEQUENCENAME = ?", n + 1, strName);
            return n;
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not read sequence " + strName + " of " + strTable, ex);
        }
    }

    private void update(String sql, Object p1, Object p2) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setObject(1, p1);
            ps.setObject(2, p2);
            ps.executeUpdate();
        }
    }
}
