// Stand-in for the host framework's sign-in: the user id is the setting oasis.user; the user's
// territory comes from CHSC_USERS and the rights from CHSC_USER_ACCESS.
package istad.chs;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UserLogin {

    private static UserContext session;

    public static String getUserID() {
        return System.getProperty("oasis.user", "ADMIN");
    }

    /** Signs the user of the setting oasis.user in; fails when the database does not know the user. */
    public static synchronized UserContext login() throws SQLException {
        if (session != null)
            return session;
        Connection conn = DBLogin.openConnection();
        String strUser = getUserID();
        try (PreparedStatement ps = conn.prepareStatement("SELECT TERRITORYID FROM CHSC_USERS WHERE USERID = ?")) {
            ps.setString(1, strUser);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    conn.close();
                    throw new SQLException("Unknown user '" + strUser + "'");
                }
                session = new UserContext(conn, strUser, rs.getString(1), false);
            }
        }
        return session;
    }

    /** Signs out; the next getContext() signs in again (with the settings then in force). */
    public static synchronized void logout() {
        if (session == null)
            return;
        try {
            session.getAnyConnection().close();
        } catch (SQLException ex) {
            // already closed
        }
        session = null;
    }

    /** The session of the signed-in user. */
    public static UserContext getContext() {
        try {
            return login();
        } catch (SQLException ex) {
            throw new IllegalStateException("Not signed in: " + ex.getMessage(), ex);
        }
    }

    /** The session, when the user holds right nRight of application nApp. */
    public static UserContext getContext(Component comp, int nApp, int nRight) throws NoAccessException {
        UserContext context = getContext();
        if (!context.hasAccess(nApp, nRight))
            throw new NoAccessException("User " + context.getUser() + " has no access (application " + nApp + ", right " + nRight + ")");
        return context;
    }
}
