/*
 * Helpers shared by the pricing tests. open points the preferences file and the JDBC URL at fresh
 * values, logs out, and signs in again. The insert helpers build manufacturers, price lists and
 * items with DBID 1 and territory MAIN. exec and value run parameterised SQL on the context's
 * connection, while all and closeWindows walk and dispose Swing components. Every open call makes
 * a new numbered in-memory database, so no test sees another test's rows.
 */
package ingen.oasis.pricing;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Answers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** A fresh in-memory database with the module's schema, signed in as its first user. */
public final class TestDB {

    /**
     * Counts open calls; each call names a new H2 database: test1, test2, and so on.
     */
    private static int nDatabases = 0;

    private TestDB() {
    }

    public static UserContext open() throws SQLException {
        // the settings first: a thread of the last test that signs in after the logout gets the new database
        System.setProperty("oasis.preferences", System.getProperty("java.io.tmpdir") + "/oasis-test-preferences-" + ProcessHandle.current().pid() + ".properties");
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
        // IGNORECASE makes text comparisons case-insensitive. NON_KEYWORDS lets those words be
        // used as plain identifiers.
        System.setProperty("oasis.db", "jdbc:h2:mem:test" + (++nDatabases) + ";DB_CLOSE_DELAY=-1;IGNORECASE=TRUE;NON_KEYWORDS=VALUE,KEY,DEFAULT");
        UserLogin.logout();
        // Answers is cleared so messages and queued replies from an earlier test are not seen.
        Answers.clear();
        Answers.setQuiet(true);
        return UserLogin.login();
    }

    /** Disposes every window on the event thread (from another thread it can hang on Swing's shared owner frame). */
    public static void closeWindows() throws Exception {
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                w.dispose();
        });
    }

    /** Every component of class k in c, c itself and the menus' items included. */
    public static <T> java.util.List<T> all(java.awt.Component c, Class<T> k) {
        java.util.List<T> al = new java.util.ArrayList<>();
        // c itself comes first and its descendants follow depth first, so get(0) is the outermost
        // match.
        if (k.isInstance(c))
            al.add(k.cast(c));
        // A JMenu's items sit in its popup menu rather than among its components, so they are
        // reached through getPopupMenu.
        if (c instanceof javax.swing.JMenu)
            al.addAll(all(((javax.swing.JMenu) c).getPopupMenu(), k));
        if (c instanceof java.awt.Container)
            for (java.awt.Component child : ((java.awt.Container) c).getComponents())
                al.addAll(all(child, k));
        return al;
    }

    public static int exec(UserContext context, String strSQL, Object... params) throws SQLException {
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(strSQL)) {
            // JDBC parameters are 1-based, hence i + 1.
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            // Returns the update count. The statement is closed here, but the connection stays
            // with the context.
            return ps.executeUpdate();
        }
    }

    /** The first column of the first row, or null. */
    public static Object value(UserContext context, String strSQL, Object... params) throws SQLException {
        Connection conn = context.getAnyConnection();
        try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    public static void manufacturer(UserContext context, String strID, String strName) throws SQLException {
        // Also links the manufacturer to territory MAIN. PricingListPanelTest changes this row to
        // move a manufacturer to WEST.
        exec(context, "INSERT INTO CHSC_MANUFACTURERS (MANUFACTURERID, DISPLAYID, MANUFACTURERNAME, ACTIVE) VALUES (?, ?, ?, 'Y')", strID, strID, strName);
        exec(context, "INSERT INTO CHSC_MANUFACTURER_REPED_AT (MANUFACTURERID, TERRITORYID) VALUES (?, 'MAIN')", strID);
    }

    /** A price list with level 1 labelled, active for orders and quotes in territory MAIN. */
    public static void priceList(UserContext context, int nIDN, String strMfgID, String strName) throws SQLException {
        // Book and level 1 both get code 0, and the list's effective range is wide enough to cover
        // the test run.
        exec(context, "INSERT INTO CHSC_MANUFACTURER_PARTS_LIST (DBID, PARTSLISTIDN, MANUFACTURERID, NAME, DESCRIPTION, EFFECTIVESTART, EFFECTIVEEND, BOOKLABEL, BOOKCODE, LEVEL1LABEL, LEVEL1CODE)"
                + " VALUES ('1', ?, ?, ?, ?, TIMESTAMP '2020-01-01 00:00:00', TIMESTAMP '2099-12-31 00:00:00', 'Book', 0, 'Net', 0)", nIDN, strMfgID, strName, strName + " list");
        // Adds one workgroup row for application O and one for Q. PricingListPanelTest deletes
        // these rows to turn lists into ones DeleteOldPriceLists removes.
        exec(context, "INSERT INTO CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP (DBID, PARTSLISTIDN, WORKGROUPID, APPLICATION) VALUES ('1', ?, 'MAIN', 'O')", nIDN);
        exec(context, "INSERT INTO CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP (DBID, PARTSLISTIDN, WORKGROUPID, APPLICATION) VALUES ('1', ?, 'MAIN', 'Q')", nIDN);
    }

    public static void item(UserContext context, int nIDN, String strPart, String strDescription, String strBook, String strLevel1) throws SQLException {
        exec(context, "INSERT INTO CHSC_MANUFACTURERPARTSLISTDATA (DBID, PARTSLISTIDN, PARTNUMBER, PARTNUMBERNORMALIZED, DESCRIPTION, BOOKPRICE, LEVEL1PRICE, SHOWINPRICEBOOK, EFFECTIVESTART, EFFECTIVEEND)"
                + " VALUES ('1', ?, ?, ?, ?, ?, ?, 'Y', TIMESTAMP '2020-01-01 00:00:00', TIMESTAMP '2099-12-31 00:00:00')",
                nIDN, strPart, strPart.toUpperCase().replaceAll("[^A-Z0-9]", ""), strDescription, new java.math.BigDecimal(strBook), new java.math.BigDecimal(strLevel1));
    }
}
