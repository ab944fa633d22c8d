// Stand-in for the host framework: gives a workgroup (territory) a price list for orders ('O') or
// quotes ('Q') (a row of CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP extends DBObject {

    private static final String[] COLUMNS = { "DBID", "PARTSLISTIDN", "WORKGROUPID", "APPLICATION" };

    private final UserContext context;

    public CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(UserContext context) {
        this.context = context;
    }

    @Override
    protected String getTableName() {
        return "CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return COLUMNS;
    }

    public static String getSelectListS() {
        return selectList(COLUMNS);
    }

    /** A string as an SQL literal. */
    public static String quote(String str) {
        return DBObject.quote(str);
    }

    /** The rows of one price list. */
    public static CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] getForPriceList(UserContext context, String strDBID, int nPartsListIDN) throws SQLException {
        return load(context.getAnyConnection(), () -> new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(context),
            "SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP WHERE DBID = ? AND PARTSLISTIDN = ? ORDER BY WORKGROUPID, APPLICATION",
            strDBID, nPartsListIDN).toArray(new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[0]);
    }

    /** The rows a complete query (given by the caller) selects. */
    public static CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] loadObjects(UserContext context, String strQuery) throws SQLException {
        return load(context.getAnyConnection(), () -> new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(context), strQuery)
            .toArray(new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[0]);
    }

    /** Deletes the row and marks its price list as updated, so views of the list see the change. */
    public void deleteAndTriggerList(Connection conn) throws SQLException {
        delete(conn);
        try (PreparedStatement ps = conn.prepareStatement(
                "UPDATE CHSC_MANUFACTURER_PARTS_LIST SET UPDATEDATE = CURRENT_TIMESTAMP, UPDATEUSERID = ? WHERE DBID = ? AND PARTSLISTIDN = ?")) {
            ps.setString(1, context == null ? null : context.getUser());
            ps.setString(2, getString("DBID"));
            ps.setInt(3, getInt("PARTSLISTIDN"));
            ps.executeUpdate();
        }
    }

    public String getWorkgroupID() {
        return getString("WORKGROUPID");
    }

    public boolean isOrders() {
        return "O".equalsIgnoreCase(getString("APPLICATION"));
    }

    public boolean isQuotes() {
        return "Q".equalsIgnoreCase(getString("APPLICATION"));
    }

    public void setApplication(String str) {
        setValue("APPLICATION", str);
    }

    public void setDBID(String str) {
        setValue("DBID", str);
    }

    public void setPartsListIDN(int n) {
        setValue("PARTSLISTIDN", n);
    }

    public void setWorkgroupID(String str) {
        setValue("WORKGROUPID", str);
    }
}
