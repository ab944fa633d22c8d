// Stand-in for the host framework: a row of CHSC_UNIT_QUANTITY (a unit quantity code).
package istad.chs.plu;

import java.sql.Connection;
import java.sql.SQLException;
import javax.swing.ComboBoxModel;

public class CHSC_UNIT_QUANTITY extends CHSC_PART_QUANTITY {

    @Override
    protected String getTableName() {
        return "CHSC_UNIT_QUANTITY";
    }

    /** A blank first entry, then one entry per code (the row objects, by code). */
    public static ComboBoxModel getNewModel(Connection conn) throws SQLException {
        return newModel(conn, CHSC_UNIT_QUANTITY::new);
    }
}
