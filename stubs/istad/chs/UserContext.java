// Stand-in for the host framework: the signed-in user's session (database connection, user,
// territory and access rights, which come from the tables CHSC_USERS and CHSC_USER_ACCESS).
package istad.chs;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class UserContext implements AutoCloseable {

    private final Connection conn;
    private final String strUser;
    private final String strTerritoryID;
    private final boolean bOwnsConnection;

    public UserContext(Connection conn, String strUser, String strTerritoryID, boolean bOwnsConnection) {
        this.conn = conn;
        this.strUser = strUser;
        this.strTerritoryID = strTerritoryID;
        this.bOwnsConnection = bOwnsConnection;
    }

    public Connection getAnyConnection() {
        return conn;
    }

    public void commit() throws SQLException {
        if (!conn.getAutoCommit()) {
            conn.commit();
            DBObject.endTransaction(conn, false);
        }
    }

    public void rollback() throws SQLException {
        if (!conn.getAutoCommit()) {
            conn.rollback();
            DBObject.endTransaction(conn, true);
        }
    }

    /** The same user on a connection of its own; close() closes that connection. */
    public UserContext cloneNewConnection() {
        try {
            return new UserContext(DBLogin.openConnection(), strUser, strTerritoryID, true);
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not open a database connection", ex);
        }
    }

    /** The same session for a unit of work; close() leaves the session's connection open. */
    public UserContext startTransaction() {
        return new UserContext(conn, strUser, strTerritoryID, false);
    }

    @Override
    public void close() {
        if (!bOwnsConnection)
            return;
        try {
            if (!conn.getAutoCommit())
                conn.commit();
            conn.close();
        } catch (SQLException ex) {
            // already closed
        }
    }

    public Date getDBTime() {
        return DBObject.getDBTime(conn);
    }

    public String getUser() {
        return strUser;
    }

    public String getDBID() {
        return DBLogin.getDBID();
    }

    public String getAssignedTerritoryID() {
        return strTerritoryID;
    }

    /** The description of the user's territory. */
    public String getAssignedTerritory() {
        try (PreparedStatement ps = conn.prepareStatement("SELECT DESCRIPTION FROM CHSC_TERRITORY WHERE TERRITORYID = ?")) {
            ps.setString(1, strTerritoryID);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : strTerritoryID;
            }
        } catch (SQLException ex) {
            return strTerritoryID;
        }
    }

    /** True when the user holds every bit of nRight for application nApp. */
    public boolean hasAccess(int nApp, int nRight) {
        try (PreparedStatement ps = conn.prepareStatement("SELECT RIGHTS FROM CHSC_USER_ACCESS WHERE USERID = ? AND APPLICATIONCODE = ?")) {
            ps.setString(1, strUser);
            ps.setInt(2, nApp);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && (rs.getInt(1) & nRight) == nRight;
            }
        } catch (SQLException ex) {
            return false;
        }
    }
}
