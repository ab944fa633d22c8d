// Stand-in for the host framework: finds text in the cells of a table, row by row, and selects the hit.
package istad.swing;

import java.awt.Component;

import javax.swing.JTable;

public class Find {

    private final Component cmp;
    private final JTable table;
    private String strTarget;
    private int nRow = 0, nCol = -1;

    public Find(Component cmp, JTable table) {
        this.cmp = cmp;
        this.table = table;
    }

    /** True when this find is looking for str (case ignored). */
    public boolean isFindTarget(String str) {
        return strTarget != null && strTarget.equalsIgnoreCase(str == null ? "" : str.trim());
    }

    /** Looks for the first cell containing str (case ignored) from the top. */
    public boolean startFind(String str) {
        strTarget = str == null ? "" : str.trim();
        nRow = 0;
        nCol = -1;
        return strTarget.length() > 0 && nextFind();
    }

    /** Looks for the next cell after the last hit; false at the end of the table. */
    public boolean nextFind() {
        if (strTarget == null || strTarget.isEmpty())
            return false;
        String strLower = strTarget.toLowerCase();
        int nCols = table.getColumnCount();
        for (int r = nRow; r < table.getRowCount(); r++) {
            for (int c = (r == nRow ? nCol + 1 : 0); c < nCols; c++) {
                Object o = table.getValueAt(r, c);
                if (o != null && o.toString().toLowerCase().contains(strLower)) {
                    nRow = r;
                    nCol = c;
                    table.changeSelection(r, c, false, false);
                    table.scrollRectToVisible(table.getCellRect(r, c, true));
                    if (cmp != null)
                        cmp.repaint();
                    return true;
                }
            }
        }
        nRow = table.getRowCount();
        return false;
    }
}
