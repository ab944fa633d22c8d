// Stand-in for the host framework: one column of a DBTableModel (name, field number of the row object, editability, editor class).
package istad.sql;

public class DBTableColumn {
    final String strName;
    final int nField;
    final boolean bEditable;
    Class<?> columnClass = Object.class;

    DBTableColumn(String strName, int nField, boolean bEditable) {
        this.strName = strName;
        this.nField = nField;
        this.bEditable = bEditable;
    }

    /** The column class; an editor class of istad.swing.jtable picks the cell editor and renderer. */
    public void setColumnClass(Class<?> c) {
        columnClass = c == null ? Object.class : c;
    }
}
