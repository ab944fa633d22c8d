// Stand-in for the host framework: preferences kept in the database table CHSC_PREFERENCES
// (PREFERENCEKEY, PREFERENCEVALUE), on the signed-in session's connection.
package istad.chs;

import istad.util.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_PREFERENCES {

    /** The stored value of strKey, or strDefault when there is none (or the database cannot be read). */
    public static String getPreference(String strKey, String strDefault) {
        try {
            Connection conn = UserLogin.getContext().getAnyConnection();
            try (PreparedStatement ps = conn.prepareStatement("SELECT PREFERENCEVALUE FROM CHSC_PREFERENCES WHERE PREFERENCEKEY = ?")) {
                ps.setString(1, strKey);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next() && rs.getString(1) != null)
                        return rs.getString(1);
                }
            }
        } catch (SQLException | RuntimeException ex) {
            Debug.log(ex);
        }
        return strDefault;
    }

    /** Stores strValue under strKey and commits the session. */
    public static void setPreference(String strKey, String strValue) {
        try {
            UserContext context = UserLogin.getContext();
            try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
                    "MERGE INTO CHSC_PREFERENCES (PREFERENCEKEY, PREFERENCEVALUE) KEY (PREFERENCEKEY) VALUES (?, ?)")) {
                ps.setString(1, strKey);
                ps.setString(2, strValue);
                ps.executeUpdate();
            }
            context.commit();
        } catch (SQLException | RuntimeException ex) {
            Debug.log(ex);
        }
    }
}
