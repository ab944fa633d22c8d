// Stand-in for the host framework: a row of CHSC_DISTRIBUTORACCOUNTS (a customer's account at a manufacturer).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_DISTRIBUTORACCOUNTS extends DBObject {

    private static final String[] COLUMNS = { "DISTRIBUTORID", "MANUFACTURERID", "DISCOUNTLEVEL",
        "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    @Override
    protected String getTableName() {
        return "CHSC_DISTRIBUTORACCOUNTS";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DISTRIBUTORID", "MANUFACTURERID" };
    }

    /** The account of a customer at a manufacturer, or null. */
    public static CHSC_DISTRIBUTORACCOUNTS getAccount(UserContext context, String strDistributorID, String strManufacturerID) throws SQLException {
        List<CHSC_DISTRIBUTORACCOUNTS> al = loadWhere(context.getAnyConnection(), CHSC_DISTRIBUTORACCOUNTS::new,
            "DISTRIBUTORID = ? AND MANUFACTURERID = ?", strDistributorID, strManufacturerID);
        return al.isEmpty() ? null : al.get(0);
    }

    public static CHSC_DISTRIBUTORACCOUNTS[] getDistributorAccounts(UserContext context, String strDistributorID) throws SQLException {
        return loadWhere(context.getAnyConnection(), CHSC_DISTRIBUTORACCOUNTS::new,
            "DISTRIBUTORID = ? ORDER BY MANUFACTURERID", strDistributorID).toArray(new CHSC_DISTRIBUTORACCOUNTS[0]);
    }

    public static CHSC_DISTRIBUTORACCOUNTS[] getManufacturerAccounts(UserContext context, String strManufacturerID) throws SQLException {
        return loadWhere(context.getAnyConnection(), CHSC_DISTRIBUTORACCOUNTS::new,
            "MANUFACTURERID = ? ORDER BY DISTRIBUTORID", strManufacturerID).toArray(new CHSC_DISTRIBUTORACCOUNTS[0]);
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    /** The customer's price level at this manufacturer. */
    public int getDiscountLevel() {
        return getInt("DISCOUNTLEVEL");
    }
}
