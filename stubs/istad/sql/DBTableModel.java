// Stand-in for the host framework: an editable table over row objects (DBObject): columns show fields of the
// row objects, edits go into them, removed rows are remembered, and save writes the changes to the database.
package istad.sql;

import istad.swing.WaitForMeMonitor;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.table.AbstractTableModel;

public abstract class DBTableModel extends AbstractTableModel {

    /** One row: its object (null until loaded) and the strings to load it from. */
    static final class Row {
        DBObject dbo;
        String[] keys;
    }

    protected final List<DBTableColumn> columns = new ArrayList<>();
    final List<Row> rows = new ArrayList<>();
    final List<Row> removed = new ArrayList<>();
    /** The parent object handed to the loader for new rows (the price list), may be null. */
    protected final Object parent;
    /** The empty row kept at the end while auto-add is on, until something is written into it. */
    DBObject autoRow = null;
    boolean bAutoAdd = false;
    boolean bEditable;
    boolean bDirty = false;

    protected DBTableModel(Object parent, boolean bEditable) {
        this.parent = parent;
        this.bEditable = bEditable;
    }

    /** A new empty row object from the loader. */
    protected abstract DBObject newRowObject();

    /** The row's object, loading it first where the model loads rows on demand. */
    DBObject load(Row r) {
        return r.dbo;
    }

    Row newRow(DBObject dbo) {
        Row r = new Row();
        r.dbo = dbo;
        if (dbo != null && !dbo.isNew())
            dbo.setDirty(false);
        return r;
    }

    // ---------------------------------------------------------------- columns

    /** Adds a column showing field nField (1-based position in the row's table; negative: computed by the row object). */
    public DBTableColumn addColumn(String strName, int nField, boolean bEditable) {
        DBTableColumn c = new DBTableColumn(strName, nField, bEditable);
        columns.add(c);
        fireTableStructureChanged();
        return c;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public String getColumnName(int nCol) {
        return nCol >= 0 && nCol < columns.size() ? columns.get(nCol).strName : null;
    }

    @Override
    public Class<?> getColumnClass(int nCol) {
        return nCol >= 0 && nCol < columns.size() ? columns.get(nCol).columnClass : Object.class;
    }

    @Override
    public boolean isCellEditable(int nRow, int nCol) {
        return bEditable && nRow >= 0 && nRow < rows.size() && nCol >= 0 && nCol < columns.size() && columns.get(nCol).bEditable;
    }

    @Override
    public Object getValueAt(int nRow, int nCol) {
        DBObject dbo = getRowDBObject(nRow);
        if (dbo == null || nCol < 0 || nCol >= columns.size()) return null;
        return dbo.getField(columns.get(nCol).nField);
    }

    @Override
    public void setValueAt(Object value, int nRow, int nCol) {
        DBObject dbo = getRowDBObject(nRow);
        if (dbo == null || nCol < 0 || nCol >= columns.size()) return;
        int nField = columns.get(nCol).nField;
        if (value instanceof Boolean) value = ((Boolean) value) ? "Y" : "N";
        if (value instanceof String && ((String) value).trim().isEmpty()) value = null;
        Object old = dbo.getField(nField);
        if (old instanceof BigDecimal && value instanceof BigDecimal ? ((BigDecimal) old).compareTo((BigDecimal) value) == 0 : Objects.equals(old, value))
            return;
        dbo.setField(nField, value);
        bDirty = true;
        fireTableCellUpdated(nRow, nCol);
        if (dbo == autoRow) {
            autoRow = null;
            ensureAutoRow();
        }
    }

    // ---------------------------------------------------------------- rows

    /** The row object of a model row (null when out of range). */
    public DBObject getRowDBObject(int nRow) {
        if (nRow < 0 || nRow >= rows.size()) return null;
        return load(rows.get(nRow));
    }

    public void setEditable(boolean b) {
        bEditable = b;
        fireTableDataChanged();
    }

    /** Keeps one empty new row at the end; writing into it makes it a real row and adds the next one. */
    public void setAutoAdd(boolean b) {
        bAutoAdd = b;
        if (b) {
            ensureAutoRow();
        } else if (autoRow != null) {
            int n = indexOf(autoRow);
            autoRow = null;
            if (n >= 0) {
                rows.remove(n);
                fireTableRowsDeleted(n, n);
            }
        }
    }

    void ensureAutoRow() {
        if (!bAutoAdd || autoRow != null) return;
        DBObject dbo = newRowObject();
        if (dbo == null) return;
        autoRow = dbo;
        rows.add(newRow(dbo));
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /** Inserts a new row before model row nRow; a negative or too large nRow adds it at the end (before the auto-add row). */
    public void addRow(int nRow) {
        DBObject dbo = newRowObject();
        if (dbo == null) return;
        int nEnd = autoRow != null ? indexOf(autoRow) : rows.size();
        if (nEnd < 0) nEnd = rows.size();
        int n = nRow < 0 || nRow > nEnd ? nEnd : nRow;
        rows.add(n, newRow(dbo));
        bDirty = true;
        fireTableRowsInserted(n, n);
    }

    /** Removes the given model rows; rows already in the database are deleted on save. */
    public void removeRows(int[] nRows) {
        if (nRows == null || nRows.length == 0) return;
        int[] n = nRows.clone();
        Arrays.sort(n);
        for (int i = n.length - 1; i >= 0; i--) {
            if (n[i] < 0 || n[i] >= rows.size() || (i < n.length - 1 && n[i] == n[i + 1])) continue;
            drop(n[i]);
        }
        ensureAutoRow();
        fireTableDataChanged();
    }

    /** Removes the row holding this object (the same instance). */
    public void removeRow(DBObject dbo) {
        int n = indexOf(dbo);
        if (n < 0) return;
        drop(n);
        fireTableRowsDeleted(n, n);
        ensureAutoRow();
    }

    private void drop(int n) {
        Row r = rows.get(n);
        DBObject dbo = load(r);
        rows.remove(n);
        if (dbo == autoRow) {
            autoRow = null;
            return;
        }
        if (dbo != null && !dbo.isNew())
            removed.add(r);
        bDirty = true;
    }

    int indexOf(DBObject dbo) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).dbo == dbo) return i;
        return -1;
    }

    /** Tells the listeners that the whole table may have changed. */
    public void fireListeners() {
        fireTableDataChanged();
    }

    /** True when rows were edited, added or removed since loading or the last save. */
    public boolean isDirty() {
        if (bDirty || !removed.isEmpty()) return true;
        for (Row r : rows)
            if (r.dbo != null && r.dbo != autoRow && !r.dbo.isNew() && r.dbo.isDirty()) return true;
        return false;
    }

    // ---------------------------------------------------------------- save

    /**
     * Deletes the removed rows, then inserts the new rows and updates the changed ones. New rows
     * without their key values (empty rows, the untouched auto-add row) are not saved. A row whose
     * key was edited renames its database row (DBObject updates by the stored key). All or nothing: a failure rolls the writes back
     * to a savepoint and leaves the rows unsaved (changed, new, removed), so a retry writes them again.
     * A later rollback of the transaction leaves them unsaved the same way.
     */
    void saveRows(Connection conn, WaitForMeMonitor wfmm, String strMessage) throws SQLException {
        List<Row> removedBefore = new ArrayList<>(removed);
        boolean bDirtyBefore = bDirty;
        DBObject.onRollback(conn, () -> {
            removed.clear();
            removed.addAll(removedBefore);
            bDirty = bDirtyBefore;
        });
        Savepoint sp = conn.setSavepoint();
        Map<DBObject, Object[]> state = new HashMap<>();
        for (Row r : rows)
            if (r.dbo != null) state.put(r.dbo, r.dbo.saveState());
        try {
            writeRows(conn, wfmm, strMessage);
        } catch (SQLException ex) {
            conn.rollback(sp);
            state.forEach(DBObject::restoreState);
            throw ex;
        }
    }

    private void writeRows(Connection conn, WaitForMeMonitor wfmm, String strMessage) throws SQLException {
        for (Row r : removed)
            r.dbo.delete(conn);
        List<Row> todo = new ArrayList<>();
        for (Row r : rows) {
            DBObject dbo = r.dbo;
            if (dbo == null || dbo == autoRow) continue;
            if (dbo.isNew() ? hasKeys(dbo) : dbo.isDirty()) todo.add(r);
        }
        int nLast = -1;
        for (int i = 0; i < todo.size(); i++) {
            Row r = todo.get(i);
            int nPct = i * 100 / todo.size();
            if (wfmm != null && nPct != nLast) {
                wfmm.setStatus(nPct, (strMessage == null ? "Saving" : strMessage) + " (" + (i + 1) + " of " + todo.size() + ")");
                nLast = nPct;
            }
            r.dbo.save(conn);
            r.dbo.setDirty(false);
        }
        removed.clear();
        if (wfmm != null) wfmm.setStatus(100, strMessage == null ? "Saved" : strMessage);
        bDirty = false;
    }

    /** All key values present (the auto-assigned key excepted). */
    static boolean hasKeys(DBObject dbo) {
        String auto = dbo.getAutoKeyColumn();
        for (String k : dbo.getKeyColumns()) {
            if (k.equalsIgnoreCase(auto)) continue;
            Object o = dbo.getValue(k);
            if (o == null || o.toString().trim().isEmpty()) return false;
        }
        return true;
    }
}
