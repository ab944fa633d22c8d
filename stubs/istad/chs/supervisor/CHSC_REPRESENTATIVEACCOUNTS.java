// Stand-in for the host framework: a row of CHSC_REPRESENTATIVEACCOUNTS (a representative's account at a manufacturer).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_REPRESENTATIVEACCOUNTS extends DBObject {

    private static final String[] COLUMNS = { "REPRESENTATIVEID", "MANUFACTURERID", "DISCOUNTLEVEL",
        "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    @Override
    protected String getTableName() {
        return "CHSC_REPRESENTATIVEACCOUNTS";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "REPRESENTATIVEID", "MANUFACTURERID" };
    }

    /** The account of a representative at a manufacturer, or null. */
    public static CHSC_REPRESENTATIVEACCOUNTS getAccount(UserContext context, String strRepresentativeID, String strManufacturerID) throws SQLException {
        List<CHSC_REPRESENTATIVEACCOUNTS> al = loadWhere(context.getAnyConnection(), CHSC_REPRESENTATIVEACCOUNTS::new,
            "REPRESENTATIVEID = ? AND MANUFACTURERID = ?", strRepresentativeID, strManufacturerID);
        return al.isEmpty() ? null : al.get(0);
    }

    public static CHSC_REPRESENTATIVEACCOUNTS[] getRepresentativeAccounts(UserContext context, String strRepresentativeID) throws SQLException {
        return loadWhere(context.getAnyConnection(), CHSC_REPRESENTATIVEACCOUNTS::new,
            "REPRESENTATIVEID = ? ORDER BY MANUFACTURERID", strRepresentativeID).toArray(new CHSC_REPRESENTATIVEACCOUNTS[0]);
    }

    public static CHSC_REPRESENTATIVEACCOUNTS[] getManufacturerAccounts(UserContext context, String strManufacturerID) throws SQLException {
        return loadWhere(context.getAnyConnection(), CHSC_REPRESENTATIVEACCOUNTS::new,
            "MANUFACTURERID = ? ORDER BY REPRESENTATIVEID", strManufacturerID).toArray(new CHSC_REPRESENTATIVEACCOUNTS[0]);
    }

    public String getRepresentativeID() {
        return getString("REPRESENTATIVEID");
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    /** The representative's price level at this manufacturer. */
    public int getDiscountLevel() {
        return getInt("DISCOUNTLEVEL");
    }
}
