// Stand-in for the host framework: generated row base of PROD_SELECTABLEPART (selectable products).
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _PROD_SELECTABLEPART extends DBObject {

    private static final String[] COLUMNS = { "PARTNUMBER", "PARTNUMBERNORMALIZED", "PRODUCTTYPE", "DESCRIPTION",
        "COST", "PRICE", "NOTES", "SUBSTITUTIONNOTES" };

    @Override
    protected String getTableName() {
        return "PROD_SELECTABLEPART";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "PARTNUMBER" };
    }

    public static String getSelectListS() {
        return selectList(COLUMNS);
    }

    /** Every row, by part number: an open result set the caller closes with close(ResultSet). */
    public static ResultSet getAllRowsR(Connection conn) throws SQLException {
        return conn.prepareStatement("SELECT " + getSelectListS() + " FROM PROD_SELECTABLEPART ORDER BY PARTNUMBER").executeQuery();
    }

    /** The row with this part number: an open result set the caller closes with close(ResultSet). */
    public static ResultSet getMatchingRowsR(Connection conn, String strPartNumber) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("SELECT " + getSelectListS() + " FROM PROD_SELECTABLEPART WHERE PARTNUMBER = ?");
        ps.setString(1, strPartNumber);
        return ps.executeQuery();
    }

    /** Grid edits of the part number and type go through their setters. */
    @Override
    public void setField(int nField, Object value) {
        if (nField == 1)
            setPartNumber(value == null ? null : value.toString());
        else if (nField == 3)
            setProductType(value == null ? null : value.toString());
        else
            super.setField(nField, value);
    }

    public String getPartNumber() {
        return getString("PARTNUMBER");
    }

    public void setPartNumber(String str) {
        setValue("PARTNUMBER", str);
    }

    public void setPartNumberNORMALIZED(String str) {
        setValue("PARTNUMBERNORMALIZED", str);
    }

    public String getProductType() {
        return getString("PRODUCTTYPE");
    }

    public void setProductType(String str) {
        setValue("PRODUCTTYPE", str);
    }
}
