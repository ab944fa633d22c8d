// Stand-in for the host framework: generated row base of PROD_SELECTABLEPART_TYPE (product types).
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _PROD_SELECTABLEPART_TYPE extends DBObject {

    private static final String[] COLUMNS = { "PRODUCTTYPE", "DESCRIPTION" };

    @Override
    protected String getTableName() {
        return "PROD_SELECTABLEPART_TYPE";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "PRODUCTTYPE" };
    }

    public static String getSelectListS() {
        return selectList(COLUMNS);
    }

    /** Every row, by type: an open result set the caller closes with close(ResultSet). */
    public static ResultSet getAllRowsR(Connection conn) throws SQLException {
        return conn.prepareStatement("SELECT " + getSelectListS() + " FROM PROD_SELECTABLEPART_TYPE ORDER BY PRODUCTTYPE").executeQuery();
    }

    /** The row of this type: an open result set the caller closes with close(ResultSet). */
    public static ResultSet getMatchingRowsR(Connection conn, String strProductType) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("SELECT " + getSelectListS() + " FROM PROD_SELECTABLEPART_TYPE WHERE PRODUCTTYPE = ?");
        ps.setString(1, strProductType);
        return ps.executeQuery();
    }

    /** Grid edits of the type go through its setter. */
    @Override
    public void setField(int nField, Object value) {
        if (nField == 1)
            setProductType(value == null ? null : value.toString());
        else
            super.setField(nField, value);
    }

    public String getProductType() {
        return getString("PRODUCTTYPE");
    }

    public void setProductType(String str) {
        setValue("PRODUCTTYPE", str);
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    @Override
    public String toString() {
        return getProductType();
    }
}
