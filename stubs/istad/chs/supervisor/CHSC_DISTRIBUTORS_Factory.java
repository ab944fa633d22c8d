// Stand-in for the host framework: loads CHSC_DISTRIBUTORS rows.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CHSC_DISTRIBUTORS_Factory {

    private static final CHSC_DISTRIBUTORS_Factory instance = new CHSC_DISTRIBUTORS_Factory();

    public static CHSC_DISTRIBUTORS_Factory getInstance() {
        return instance;
    }

    /** The distributor with this ID, or null. */
    public CHSC_DISTRIBUTORS getDistributor(UserContext context, String strDistributorID) throws SQLException {
        if (strDistributorID == null)
            return null;
        List<CHSC_DISTRIBUTORS> al = DBObject.load(context.getAnyConnection(), CHSC_DISTRIBUTORS::new,
            "SELECT * FROM CHSC_DISTRIBUTORS WHERE DISTRIBUTORID = ?", strDistributorID);
        return al.isEmpty() ? null : al.get(0);
    }

    /** The display ID of a distributor; for an unknown ID the ID itself when bIDIfMissing, else null. */
    public String getDistributorDisplayID(UserContext context, String strDistributorID, boolean bIDIfMissing) throws SQLException {
        CHSC_DISTRIBUTORS dist = getDistributor(context, strDistributorID);
        if (dist != null && dist.getDisplayID() != null)
            return dist.getDisplayID();
        return bIDIfMissing ? strDistributorID : null;
    }

    /**
     * Distributors by display ID; a non-null pattern keeps those whose display ID or name is LIKE it,
     * nMax > 0 limits the count.
     */
    public CHSC_DISTRIBUTORS[] getDistributors(UserContext context, Object pattern, int nMax) throws SQLException {
        StringBuilder sb = new StringBuilder("SELECT * FROM CHSC_DISTRIBUTORS");
        List<Object> params = new ArrayList<>();
        if (pattern != null) {
            sb.append(" WHERE DISPLAYID LIKE ? OR DISTRIBUTORNAME LIKE ?");
            params.add(pattern.toString());
            params.add(pattern.toString());
        }
        sb.append(" ORDER BY DISPLAYID");
        if (nMax > 0) {
            sb.append(" FETCH FIRST ? ROWS ONLY");
            params.add(nMax);
        }
        return DBObject.load(context.getAnyConnection(), CHSC_DISTRIBUTORS::new, sb.toString(), params.toArray())
            .toArray(new CHSC_DISTRIBUTORS[0]);
    }
}
