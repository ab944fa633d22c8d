// Stand-in for the host framework: a DBTableModel over the rows of a query, one row object per result row.
package istad.sql;

import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBTableModel_Dynamic extends DBTableModel {
    private final DBObjectFactoryLoader loader;

    /** Runs the query and makes each row's object with loader.loadObject(rs); new rows come from loader.newDBObject(list). */
    public DBTableModel_Dynamic(Connection conn, DBObjectFactoryLoader loader, CHSC_MANUFACTURER_PARTS_LIST list, String strSQL, boolean bEditable) throws SQLException {
        super(list, bEditable);
        this.loader = loader;
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(strSQL)) {
            while (rs.next()) {
                DBObject dbo = loader.loadObject(rs);
                if (dbo != null) rows.add(newRow(dbo));
            }
        }
    }

    @Override
    protected DBObject newRowObject() {
        return loader.newDBObject(parent);
    }

    /** Writes the changes (deletes, inserts, updates); the caller commits. */
    public void save(Connection conn) throws SQLException {
        saveRows(conn, null, null);
    }
}
