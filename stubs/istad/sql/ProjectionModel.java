// Stand-in for the host framework: the column projection of an IntegratedTable, i.e. which columns of the
// underlying table model are shown and in which order. It is the JTable's model; it forwards the
// underlying model's changes and keeps the column widths by column name.
package istad.sql;

import istad.swing.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ProjectionModel extends AbstractTableModel {
    private final JTable table;
    private TableModel base;
    /** Underlying model columns shown, in projection order. */
    private final List<Integer> cols = new ArrayList<>();
    /** Names of the shown columns at the last change (kept across a new underlying model). */
    private List<String> names = new ArrayList<>();
    private boolean bAllShown = true;
    final Map<String, Integer> widths = new HashMap<>();
    private int nLastRowCount = 0;

    private final TableModelListener baseListener = new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent e) {
            // Rows may change on a lookup's own thread; the table hears of it on the event thread.
            Message.onEDT(() -> forward(e));
        }
    };

    ProjectionModel(JTable table) {
        this.table = table;
    }

    // ---------------------------------------------------------------- used by the project

    /** The underlying model column shown at a view column (-1 when none). */
    public int getModelColumn(int nViewCol) {
        if (nViewCol < 0 || nViewCol >= table.getColumnCount()) return -1;
        int p = table.convertColumnIndexToModel(nViewCol);
        return p >= 0 && p < cols.size() ? cols.get(p) : -1;
    }

    /** The view column showing an underlying model column, -1 when it is hidden. */
    public int getTableColumn(int nModelCol) {
        int p = cols.indexOf(nModelCol);
        return p < 0 ? -1 : table.convertColumnIndexToView(p);
    }

    /** Shows the column of that name (appended at the end) if it is hidden. */
    public void showField(String strName) {
        int c = baseColumn(strName);
        if (c < 0 || cols.contains(c)) return;
        sync();
        cols.add(c);
        fireStructure();
    }

    /** Rebuilds the table's columns from the projection (keeping the user's column order and widths). */
    public void fireListeners() {
        sync();
        fireStructure();
    }

    // ---------------------------------------------------------------- TableModel

    @Override
    public int getRowCount() {
        return base == null ? 0 : base.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return cols.size();
    }

    @Override
    public String getColumnName(int p) {
        return base == null || p < 0 || p >= cols.size() ? "" : base.getColumnName(cols.get(p));
    }

    @Override
    public Class<?> getColumnClass(int p) {
        Class<?> c = base == null || p < 0 || p >= cols.size() ? null : base.getColumnClass(cols.get(p));
        return c == null ? Object.class : c;
    }

    @Override
    public boolean isCellEditable(int nRow, int p) {
        return base != null && p >= 0 && p < cols.size() && base.isCellEditable(nRow, cols.get(p));
    }

    @Override
    public Object getValueAt(int nRow, int p) {
        return base == null || p < 0 || p >= cols.size() ? null : base.getValueAt(nRow, cols.get(p));
    }

    @Override
    public void setValueAt(Object value, int nRow, int p) {
        if (base != null && p >= 0 && p < cols.size()) base.setValueAt(value, nRow, cols.get(p));
    }

    // ---------------------------------------------------------------- for IntegratedTable

    TableModel getBase() {
        return base;
    }

    /** A new underlying model: the columns shown before stay shown when it has them, else all are shown. */
    void setBase(TableModel m) {
        if (base != null) base.removeTableModelListener(baseListener);
        base = m;
        if (base != null) base.addTableModelListener(baseListener);
        keepColumns();
        fireStructure();
    }

    /** Shows exactly these columns in this order (unknown names are skipped; none known: unchanged). */
    void setShown(List<String> shown) {
        List<Integer> l = new ArrayList<>();
        for (String s : shown) {
            int c = baseColumn(s);
            if (c >= 0 && !l.contains(c)) l.add(c);
        }
        if (l.isEmpty()) return;
        sync();
        cols.clear();
        cols.addAll(l);
        fireStructure();
    }

    /** The names of the shown columns in view order. */
    List<String> shownNames() {
        sync();
        List<String> l = new ArrayList<>();
        for (int c : cols) l.add(base.getColumnName(c));
        return l;
    }

    int baseColumn(String strName) {
        if (base == null || strName == null) return -1;
        for (int c = 0; c < base.getColumnCount(); c++)
            if (strName.equals(base.getColumnName(c))) return c;
        return -1;
    }

    /** After a change of the underlying columns: the same names stay shown; all when all were shown. */
    private void keepColumns() {
        cols.clear();
        if (!bAllShown)
            for (String s : names) {
                int c = baseColumn(s);
                if (c >= 0 && !cols.contains(c)) cols.add(c);
            }
        if (cols.isEmpty()) allColumns();
    }

    private void allColumns() {
        cols.clear();
        if (base != null)
            for (int c = 0; c < base.getColumnCount(); c++) cols.add(c);
    }

    /** Takes over the column order and widths the user gave the table (by dragging). */
    void sync() {
        TableColumnModel cm = table.getColumnModel();
        List<Integer> order = new ArrayList<>();
        for (int v = 0; v < cm.getColumnCount(); v++) {
            TableColumn tc = cm.getColumn(v);
            int p = tc.getModelIndex();
            if (p < 0 || p >= cols.size()) continue;
            int c = cols.get(p);
            if (!order.contains(c)) order.add(c);
            widths.put(base.getColumnName(c), tc.getWidth());
        }
        for (int c : cols)
            if (!order.contains(c)) order.add(c);
        cols.clear();
        cols.addAll(order);
    }

    private void fireStructure() {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing())
            table.getCellEditor().cancelCellEditing();
        names = new ArrayList<>();
        for (int c : cols) names.add(base.getColumnName(c));
        bAllShown = base == null || cols.size() == base.getColumnCount();
        nLastRowCount = getRowCount();
        fireTableStructureChanged();
        applyWidths();
    }

    void applyWidths() {
        TableColumnModel cm = table.getColumnModel();
        for (int v = 0; v < cm.getColumnCount(); v++) {
            TableColumn tc = cm.getColumn(v);
            Integer w = widths.get(getColumnName(tc.getModelIndex()));
            if (w != null && w > 0) {
                tc.setPreferredWidth(w);
                tc.setWidth(w);
            }
        }
    }

    /** Passes a change of the underlying model on, with its columns translated. */
    private void forward(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            keepColumns();
            fireStructure();
            return;
        }
        int n = getRowCount();
        boolean bCountChanged = n != nLastRowCount;
        nLastRowCount = n;
        int nLast = e.getLastRow();
        if (e.getType() == TableModelEvent.UPDATE
                && (bCountChanged || nLast < e.getFirstRow() || (nLast != Integer.MAX_VALUE && nLast >= n))) {
            fireTableDataChanged();
            return;
        }
        int c = e.getColumn();
        int p = c == TableModelEvent.ALL_COLUMNS ? c : cols.indexOf(c);
        if (p < 0 && c != TableModelEvent.ALL_COLUMNS) {
            if (e.getType() == TableModelEvent.UPDATE) return;
            p = TableModelEvent.ALL_COLUMNS;
        }
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), nLast, p, e.getType()));
    }
}
