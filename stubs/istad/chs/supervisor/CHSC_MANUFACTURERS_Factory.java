// Stand-in for the host framework: loads CHSC_MANUFACTURERS rows.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CHSC_MANUFACTURERS_Factory {

    private static final CHSC_MANUFACTURERS_Factory instance = new CHSC_MANUFACTURERS_Factory();

    public static CHSC_MANUFACTURERS_Factory getInstance() {
        return instance;
    }

    /** The manufacturer with this ID, or null. */
    public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strManufacturerID) throws SQLException {
        if (strManufacturerID == null)
            return null;
        List<CHSC_MANUFACTURERS> al = DBObject.load(context.getAnyConnection(), CHSC_MANUFACTURERS::new,
            "SELECT * FROM CHSC_MANUFACTURERS WHERE MANUFACTURERID = ?", strManufacturerID);
        return al.isEmpty() ? null : al.get(0);
    }

    public String getManufacturerName(UserContext context, String strManufacturerID) throws SQLException {
        CHSC_MANUFACTURERS mfg = getManufacturer(context, strManufacturerID);
        return mfg == null ? null : mfg.getManufacturerName();
    }

    public String getManufacturerDisplayID(UserContext context, String strManufacturerID) throws SQLException {
        CHSC_MANUFACTURERS mfg = getManufacturer(context, strManufacturerID);
        return mfg == null ? null : mfg.getDisplayID();
    }

    /**
     * Manufacturers by name: those represented in a territory (when given), whose name or display ID
     * is LIKE the pattern (when given), optionally only the active ones ('Y' or 'S').
     */
    public DBObject[] getManufacturers(UserContext context, String strTerritoryID, String strPattern, boolean bActiveOnly) throws SQLException {
        StringBuilder sb = new StringBuilder("SELECT * FROM CHSC_MANUFACTURERS a WHERE 1=1");
        List<Object> params = new ArrayList<>();
        if (strTerritoryID != null && !strTerritoryID.trim().isEmpty()) {
            sb.append(" AND EXISTS (SELECT 1 FROM CHSC_MANUFACTURER_REPED_AT b WHERE b.MANUFACTURERID = a.MANUFACTURERID AND b.TERRITORYID = ?)");
            params.add(strTerritoryID);
        }
        if (strPattern != null && !strPattern.trim().isEmpty()) {
            sb.append(" AND (a.MANUFACTURERNAME LIKE ? OR a.DISPLAYID LIKE ?)");
            params.add(strPattern.replace('*', '%'));
            params.add(strPattern.replace('*', '%'));
        }
        if (bActiveOnly)
            sb.append(" AND a.ACTIVE IN ('Y', 'S')");
        sb.append(" ORDER BY a.MANUFACTURERNAME");
        return DBObject.load(context.getAnyConnection(), CHSC_MANUFACTURERS::new, sb.toString(), params.toArray())
            .toArray(new CHSC_MANUFACTURERS[0]);
    }

    /** Runs the given SELECT as it is and loads one manufacturer per row. */
    public CHSC_MANUFACTURERS[] loadObjects(UserContext context, String strSQL) throws SQLException {
        return DBObject.load(context.getAnyConnection(), CHSC_MANUFACTURERS::new, strSQL).toArray(new CHSC_MANUFACTURERS[0]);
    }
}
