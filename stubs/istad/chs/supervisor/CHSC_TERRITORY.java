// Stand-in for the host framework: a row of CHSC_TERRITORY (a territory / workgroup).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_TERRITORY extends DBObject {

    private static final String[] COLUMNS = { "TERRITORYID", "DESCRIPTION", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    @Override
    protected String getTableName() {
        return "CHSC_TERRITORY";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "TERRITORYID" };
    }

    /** Every territory, by ID. */
    public static CHSC_TERRITORY[] getAllRows(UserContext context) throws SQLException {
        return loadWhere(context.getAnyConnection(), CHSC_TERRITORY::new, "1=1 ORDER BY TERRITORYID").toArray(new CHSC_TERRITORY[0]);
    }

    public String getTerritoryID() {
        return getString("TERRITORYID");
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    @Override
    public String toString() {
        return getTerritoryID();
    }
}
