// Stand-in for the host framework: generated row base of PROD_SELECTABLEPART_SOURCE (where a
// selectable product comes from: manufacturer and its part number).
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class _PROD_SELECTABLEPART_SOURCE extends DBObject {

    private static final String[] COLUMNS = { "PARTNUMBER", "MANUFACTURERID", "MANUFACTURERPARTNUMBER" };

    @Override
    protected String getTableName() {
        return "PROD_SELECTABLEPART_SOURCE";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return COLUMNS;
    }

    /**
     * The rows matching the given key values (a null value matches any): an open result set the
     * caller closes with close(ResultSet).
     */
    public static ResultSet getMatchingRowsR(Connection conn, String strPartNumber, Object manufacturerID, Object manufacturerPartNumber) throws SQLException {
        StringBuilder sb = new StringBuilder("SELECT " + selectList(COLUMNS) + " FROM PROD_SELECTABLEPART_SOURCE WHERE 1=1");
        List<Object> params = new ArrayList<>();
        Object[] keys = { strPartNumber, manufacturerID, manufacturerPartNumber };
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != null) {
                sb.append(" AND ").append(COLUMNS[i]).append(" = ?");
                params.add(keys[i].toString());
            }
        }
        sb.append(" ORDER BY MANUFACTURERID, MANUFACTURERPARTNUMBER");
        PreparedStatement ps = conn.prepareStatement(sb.toString());
        for (int i = 0; i < params.size(); i++)
            ps.setObject(i + 1, params.get(i));
        return ps.executeQuery();
    }

    public String getPartNumber() {
        return getString("PARTNUMBER");
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    public String getManufacturerPartNumber() {
        return getString("MANUFACTURERPARTNUMBER");
    }
}
