// Stand-in for the host framework: loads CHSC_MANUFACTURER_WAREHOUSE rows.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CHSC_MANUFACTURER_WAREHOUSE_Factory {

    private static final CHSC_MANUFACTURER_WAREHOUSE_Factory instance = new CHSC_MANUFACTURER_WAREHOUSE_Factory();

    public static CHSC_MANUFACTURER_WAREHOUSE_Factory getInstance() {
        return instance;
    }

    /** The warehouse of a manufacturer with this code, or null. */
    public CHSC_MANUFACTURER_WAREHOUSE getManufacturerWarehouse(Connection conn, String strManufacturerID, String strCode) throws SQLException {
        List<CHSC_MANUFACTURER_WAREHOUSE> al = DBObject.load(conn, CHSC_MANUFACTURER_WAREHOUSE::new,
            "SELECT * FROM CHSC_MANUFACTURER_WAREHOUSE WHERE MANUFACTURERID = ? AND CODE = ?", strManufacturerID, strCode == null ? null : strCode.trim());
        return al.isEmpty() ? null : al.get(0);
    }
}
