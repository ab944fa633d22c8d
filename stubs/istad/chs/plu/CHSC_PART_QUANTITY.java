// Stand-in for the host framework: a row of CHSC_PART_QUANTITY (a part quantity code).
package istad.chs.plu;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.function.Supplier;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class CHSC_PART_QUANTITY extends DBObject {

    private static final String[] COLUMNS = { "CODE", "DESCRIPTION" };

    @Override
    protected String getTableName() {
        return "CHSC_PART_QUANTITY";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "CODE" };
    }

    /** A blank first entry, then one entry per code (the row objects, by code). */
    public static ComboBoxModel getNewModel(Connection conn) throws SQLException {
        return newModel(conn, CHSC_PART_QUANTITY::new);
    }

    static ComboBoxModel newModel(Connection conn, Supplier<? extends CHSC_PART_QUANTITY> maker) throws SQLException {
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
        model.addElement("");
        for (CHSC_PART_QUANTITY q : load(conn, maker, "SELECT * FROM " + maker.get().getTableName() + " ORDER BY CODE"))
            model.addElement(q);
        return model;
    }

    public String getCode() {
        return getString("CODE");
    }

    @Override
    public String toString() {
        return getCode();
    }
}
