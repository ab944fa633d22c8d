// Stand-in for the host framework: tells which database product a connection talks to.
package norian.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class RawConnect {

    private static final RawConnect instance = new RawConnect();

    public static RawConnect getInstance() {
        return instance;
    }

    /** True when the database product name contains strType ("Oracle", "Microsoft SQL Server", "H2"), ignoring case. */
    public boolean isType(String strType, Connection conn) {
        try {
            String name = conn.getMetaData().getDatabaseProductName();
            return name != null && strType != null && name.toUpperCase().contains(strType.toUpperCase());
        } catch (SQLException ex) {
            return false;
        }
    }
}
