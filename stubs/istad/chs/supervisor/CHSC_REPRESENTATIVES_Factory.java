// Stand-in for the host framework: loads CHSC_REPRESENTATIVES rows.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_REPRESENTATIVES_Factory {

    private static final CHSC_REPRESENTATIVES_Factory instance = new CHSC_REPRESENTATIVES_Factory();

    public static CHSC_REPRESENTATIVES_Factory getInstance() {
        return instance;
    }

    /** The representative with this ID, or null. */
    public CHSC_REPRESENTATIVES getRepresentative(UserContext context, String strRepresentativeID) throws SQLException {
        if (strRepresentativeID == null)
            return null;
        List<CHSC_REPRESENTATIVES> al = DBObject.load(context.getAnyConnection(), CHSC_REPRESENTATIVES::new,
            "SELECT * FROM CHSC_REPRESENTATIVES WHERE REPRESENTATIVEID = ?", strRepresentativeID);
        return al.isEmpty() ? null : al.get(0);
    }

    /** All representatives by display ID; bActiveOnly leaves out those flagged ACTIVE = 'N'. */
    public CHSC_REPRESENTATIVES[] getRepresentatives(UserContext context, boolean bActiveOnly) throws SQLException {
        String sql = "SELECT * FROM CHSC_REPRESENTATIVES"
            + (bActiveOnly ? " WHERE ACTIVE IS NULL OR ACTIVE <> 'N'" : "") + " ORDER BY DISPLAYID";
        return DBObject.load(context.getAnyConnection(), CHSC_REPRESENTATIVES::new, sql).toArray(new CHSC_REPRESENTATIVES[0]);
    }
}
