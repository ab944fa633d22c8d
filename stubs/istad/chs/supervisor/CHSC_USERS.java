// Stand-in for the host framework: a row of CHSC_USERS.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_USERS extends DBObject {

    private static final String[] COLUMNS = { "USERID", "DISPLAYID", "TERRITORYID", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    @Override
    protected String getTableName() {
        return "CHSC_USERS";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "USERID" };
    }

    /** The user with this ID, or null. */
    public static CHSC_USERS getUser(UserContext context, String strUserID) throws SQLException {
        List<CHSC_USERS> al = loadWhere(context.getAnyConnection(), CHSC_USERS::new, "USERID = ?", strUserID);
        return al.isEmpty() ? null : al.get(0);
    }

    public String getDisplayID() {
        return getString("DISPLAYID");
    }
}
