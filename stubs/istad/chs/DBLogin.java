// Stand-in for the host framework's database login: an embedded H2 database whose JDBC URL is the
// setting oasis.db. An empty database gets the module's schema and one user with every right.
package istad.chs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBLogin {

    public static final String SCHEMA = "/ingen/oasis/pricing/schema.sql";
    /** Application codes and the rights a new installation's first user gets. */
    private static final int[] APPLICATIONS = { 2048, 4096, 65536 };

    public static String getURL() {
        return System.getProperty("oasis.db", "jdbc:h2:file:./oasis-data/oasis;IGNORECASE=TRUE;NON_KEYWORDS=VALUE,KEY,DEFAULT");
    }

    /** The id of this database installation (setting oasis.dbid). */
    public static String getDBID() {
        return System.getProperty("oasis.dbid", "1");
    }

    /** A new connection (not auto-commit); creates the schema when the database is empty. */
    public static Connection openConnection() throws SQLException {
        Connection conn = DriverManager.getConnection(getURL(), "sa", "");
        conn.setAutoCommit(false);
        createSchemaIfEmpty(conn);
        return conn;
    }

    public static Connection getAnyConnection() {
        return UserLogin.getContext().getAnyConnection();
    }

    private static synchronized void createSchemaIfEmpty(Connection conn) throws SQLException {
        try (ResultSet rs = conn.getMetaData().getTables(null, null, "CHSC_MANUFACTURERS", null)) {
            if (rs.next())
                return;
        }
        String strSQL;
        try (InputStream in = DBLogin.class.getResourceAsStream(SCHEMA)) {
            if (in == null)
                throw new SQLException("Schema " + SCHEMA + " not found");
            strSQL = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new SQLException("Could not read the schema", ex);
        }
        try (Statement st = conn.createStatement()) {
            StringBuilder sb = new StringBuilder();
            for (String line : strSQL.split("\n")) {
                String t = line.trim();
                if (t.startsWith("--") || t.isEmpty())
                    continue;
                sb.append(line).append('\n');
                if (t.endsWith(";")) {
                    st.execute(sb.toString());
                    sb.setLength(0);
                }
            }
        }
        // One user with every right, so a new installation can start.
        String strUser = UserLogin.getUserID();
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CHSC_TERRITORY (TERRITORYID, DESCRIPTION) VALUES (?, ?)")) {
            ps.setString(1, "MAIN");
            ps.setString(2, "Main office");
            ps.executeUpdate();
        }
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CHSC_USERS (USERID, DISPLAYID, TERRITORYID) VALUES (?, ?, ?)")) {
            ps.setString(1, strUser);
            ps.setString(2, strUser);
            ps.setString(3, "MAIN");
            ps.executeUpdate();
        }
        for (int nApp : APPLICATIONS) {
            try (PreparedStatement ps = conn.prepareStatement("INSERT INTO CHSC_USER_ACCESS (USERID, APPLICATIONCODE, RIGHTS) VALUES (?, ?, ?)")) {
                ps.setString(1, strUser);
                ps.setInt(2, nApp);
                ps.setInt(3, -1);
                ps.executeUpdate();
            }
        }
        conn.commit();
    }
}
