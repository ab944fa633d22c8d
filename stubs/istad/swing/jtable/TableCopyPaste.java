// Stand-in for the host framework: copies the selected cells of a JTable to the clipboard as tab-separated text.
package istad.swing.jtable;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

public class TableCopyPaste {

    /** The selected rows (all columns, or the selected columns when column selection is on), one line a row, cells separated by tabs. */
    public static void copy(JTable table) {
        if (table.isEditing()) table.getCellEditor().stopCellEditing();
        int[] rows = table.getSelectedRows();
        if (rows.length == 0) return;
        int[] cols;
        if (table.getColumnSelectionAllowed() && table.getSelectedColumns().length > 0) {
            cols = table.getSelectedColumns();
        } else {
            cols = new int[table.getColumnCount()];
            for (int i = 0; i < cols.length; i++) cols[i] = i;
        }
        StringBuilder sb = new StringBuilder();
        for (int r : rows) {
            for (int i = 0; i < cols.length; i++) {
                if (i > 0) sb.append('\t');
                sb.append(text(table.getValueAt(r, cols[i])));
            }
            sb.append('\n');
        }
        if (GraphicsEnvironment.isHeadless()) return;
        StringSelection sel = new StringSelection(sb.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
    }

    private static String text(Object o) {
        o = ColorableEditorMarker.unwrap(o);
        if (o == null) return "";
        if (o instanceof Date) return new SimpleDateFormat("yyyy-MM-dd").format((Date) o);
        if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
        return o.toString().replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }
}
