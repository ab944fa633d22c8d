// Stand-in for the host framework: a DBTableModel whose query returns the row keys (part numbers); each row
// object is loaded from them by the loader when first needed. Cell values are text.
package istad.sql;

import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.WaitForMeMonitor;
import istad.util.Debug;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DBTableModel_Dynamic_D2 extends DBTableModel {
    private final DBObjectFactoryLoader_D2 loader;

    /** Runs the query; each result row (its columns as strings) names one row object, loaded on demand with loader.loadObject. */
    public DBTableModel_Dynamic_D2(Connection conn, DBObjectFactoryLoader_D2 loader, CHSC_MANUFACTURER_PARTS_LIST list, String strSQL, boolean bEditable) throws SQLException {
        super(list, bEditable);
        this.loader = loader;
        try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(strSQL)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String[] keys = new String[n];
                for (int i = 0; i < n; i++)
                    keys[i] = rs.getString(i + 1);
                Row r = new Row();
                r.keys = keys;
                rows.add(r);
            }
        }
    }

    /** Synchronized: the table paints rows on the event thread while a task may change them on another. */
    @Override
    synchronized DBObject load(Row r) {
        if (r.dbo == null && r.keys != null) {
            String[] keys = r.keys;
            r.keys = null; // one attempt only
            try {
                r.dbo = loader.loadObject(keys);
            } catch (SQLException ex) {
                Debug.log(ex);
            }
            if (r.dbo != null && !r.dbo.isNew())
                r.dbo.setDirty(false);
        }
        return r.dbo;
    }

    @Override
    protected DBObject newRowObject() {
        return loader.newDBObject(parent);
    }

    /** The cell as text: numbers as plain strings, dates as yyyy-MM-dd, null when empty. */
    @Override
    public String getValueAt(int nRow, int nCol) {
        Object o = super.getValueAt(nRow, nCol);
        if (o == null) return null;
        if (o instanceof Date) return new SimpleDateFormat("yyyy-MM-dd").format((Date) o);
        if (o instanceof BigDecimal) return ((BigDecimal) o).stripTrailingZeros().toPlainString();
        return o.toString();
    }

    /** The number of new rows (added and not yet saved), the empty auto-add row not counted. */
    public int getInsertCount() {
        int n = 0;
        for (Row r : rows)
            if (r.dbo != null && r.dbo != autoRow && r.dbo.isNew()) n++;
        return n;
    }

    /** Writes the changes (deletes, inserts, updates), reporting progress to the monitor; the caller commits. */
    public void save(Connection conn, WaitForMeMonitor wfmm, String strMessage) throws SQLException {
        saveRows(conn, wfmm, strMessage);
    }
}
