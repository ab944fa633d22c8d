// Stand-in for the host framework (istad.sql.DBObject): the base of every row class.
// Each subclass names its table, its columns in table order and its key columns; the values are
// kept by column name. load from a ResultSet, save (insert or update by key) and delete (by key).
package istad.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class DBObject {

    /** Values by upper-case column name. */
    protected final Map<String, Object> values = new HashMap<>();
    protected boolean bNew = true;
    protected boolean bDirty = false;
    /** The key values the row was loaded or last saved with: update and delete find the stored row by them, so an edited key renames it. */
    private final Map<String, Object> storedKeys = new HashMap<>();

    /** Table name, upper case. */
    protected abstract String getTableName();

    /** Column names in table order, upper case. */
    protected abstract String[] getColumnNames();

    /** Key column names, upper case. */
    protected abstract String[] getKeyColumns();

    /** True for a row class whose table keeps the CREATE/UPDATE audit columns, stamped on insert and update. */
    protected boolean isAudited() {
        return false;
    }

    /** The user written into CREATEUSERID/UPDATEUSERID of an audited row, or null. */
    protected String getAuditUser() {
        return null;
    }

    /** An integer key column that is assigned (MAX + 1 within the other keys) on first insert, or null. */
    protected String getAutoKeyColumn() {
        return null;
    }

    // ---------------------------------------------------------------- values

    public Object getValue(String strColumn) {
        return values.get(strColumn.toUpperCase());
    }

    public void setValue(String strColumn, Object value) {
        String c = strColumn.toUpperCase();
        if (!same(values.get(c), value))
            bDirty = true;
        values.put(c, value);
    }

    /** Equal values, also when one is text (as controls give it) and the other as the database typed it. */
    static boolean same(Object a, Object b) {
        if (a == null || b == null || a.equals(b))
            return a == b || (a != null && a.equals(b));
        if (a instanceof Number || b instanceof Number) {
            BigDecimal x = toBigDecimal(a), y = toBigDecimal(b);
            return x != null && y != null && x.compareTo(y) == 0;
        }
        return a.toString().equals(b.toString());
    }

    protected String getString(String strColumn) {
        Object o = getValue(strColumn);
        return o == null ? null : o.toString();
    }

    protected BigDecimal getBigDecimal(String strColumn) {
        return toBigDecimal(getValue(strColumn));
    }

    protected int getInt(String strColumn) {
        Object o = getValue(strColumn);
        if (o == null) return 0;
        if (o instanceof Number) return ((Number) o).intValue();
        String s = o.toString().trim();
        if (s.isEmpty()) return 0;
        try {
            return new BigDecimal(s).intValue();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    protected double getDouble(String strColumn) {
        BigDecimal bd = getBigDecimal(strColumn);
        return bd == null ? 0.0 : bd.doubleValue();
    }

    protected Date getDate(String strColumn) {
        Object o = getValue(strColumn);
        if (o == null) return null;
        if (o instanceof Date) return new Date(((Date) o).getTime());
        if (o instanceof java.time.LocalDateTime) return Timestamp.valueOf((java.time.LocalDateTime) o);
        if (o instanceof java.time.LocalDate) return java.sql.Date.valueOf((java.time.LocalDate) o);
        String s = o.toString().trim();
        if (s.isEmpty()) return null;
        for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy", "MM/dd/yy" }) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                return sdf.parse(s);
            } catch (java.text.ParseException ex) {
                // try the next form
            }
        }
        return null;
    }

    /** A 'Y'/'N' flag column. */
    protected boolean getFlag(String strColumn) {
        String s = getString(strColumn);
        return s != null && (s.trim().equalsIgnoreCase("Y") || s.trim().equalsIgnoreCase("true") || s.trim().equals("1"));
    }

    protected void setFlag(String strColumn, boolean b) {
        setValue(strColumn, b ? "Y" : "N");
    }

    protected void setDate(String strColumn, Date d) {
        setValue(strColumn, d == null ? null : new Timestamp(d.getTime()));
    }

    public static BigDecimal toBigDecimal(Object o) {
        if (o == null) return null;
        if (o instanceof BigDecimal) return (BigDecimal) o;
        if (o instanceof Number) return new BigDecimal(o.toString());
        String s = o.toString().trim().replace("$", "").replace(",", "").replace("%", "");
        if (s.isEmpty()) return null;
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** The value of a column as text (dates as yyyy-MM-dd). */
    public String get(String strColumn) {
        Object o = getValue(strColumn);
        if (o == null) return null;
        if (o instanceof Date) return new SimpleDateFormat("yyyy-MM-dd").format((Date) o);
        if (o instanceof BigDecimal) return ((BigDecimal) o).stripTrailingZeros().toPlainString();
        return o.toString();
    }

    /** Sets a column from text; the database converts it to the column's type on save. */
    public void setByName(String strColumn, String strValue) {
        setValue(strColumn, strValue);
    }

    /** The value of the column at a 1-based position in table order. */
    public Object getField(int nField) {
        String[] cols = getColumnNames();
        if (nField < 1 || nField > cols.length) return null;
        return getValue(cols[nField - 1]);
    }

    public void setField(int nField, Object value) {
        String[] cols = getColumnNames();
        if (nField < 1 || nField > cols.length) return;
        setValue(cols[nField - 1], value);
    }

    /** Copies every column but the keys from another row of the same table. */
    protected void copyValues(DBObject from, boolean bKeysToo) {
        List<String> keys = java.util.Arrays.asList(getKeyColumns());
        for (String c : getColumnNames())
            if (bKeysToo || !keys.contains(c))
                setValue(c, from.getValue(c));
    }

    public boolean isNew() {
        return bNew;
    }

    public boolean isDirty() {
        return bDirty;
    }

    public void setDirty(boolean b) {
        bDirty = b;
    }

    // ---------------------------------------------------------------- load

    /** Loads the columns of this table found in the current row of the result set. */
    public void set(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Map<String, Integer> idx = new HashMap<>();
        for (int i = 1; i <= md.getColumnCount(); i++)
            idx.putIfAbsent(md.getColumnLabel(i).toUpperCase(), i);
        for (String c : getColumnNames()) {
            Integer i = idx.get(c);
            if (i != null)
                values.put(c, normalize(rs.getObject(i)));
        }
        bNew = false;
        bDirty = false;
        storeKeys();
    }

    private void storeKeys() {
        for (String k : getKeyColumns())
            storedKeys.put(k, values.get(k));
    }

    /** The key value the stored row has (the current one for a row never loaded or saved). */
    private Object storedKey(String strKey) {
        return storedKeys.containsKey(strKey) ? storedKeys.get(strKey) : values.get(strKey);
    }

    /** New, changed and stored keys, to put back when the writes of a save are rolled back. */
    Object[] saveState() {
        return new Object[] { bNew, bDirty, new HashMap<>(storedKeys) };
    }

    @SuppressWarnings("unchecked")
    void restoreState(Object[] state) {
        bNew = (Boolean) state[0];
        bDirty = (Boolean) state[1];
        storedKeys.clear();
        storedKeys.putAll((Map<String, Object>) state[2]);
    }

    private static Object normalize(Object o) {
        if (o instanceof java.time.LocalDateTime) return Timestamp.valueOf((java.time.LocalDateTime) o);
        if (o instanceof java.time.LocalDate) return java.sql.Date.valueOf((java.time.LocalDate) o);
        if (o instanceof java.sql.Clob) {
            try {
                java.sql.Clob c = (java.sql.Clob) o;
                return c.getSubString(1, (int) c.length());
            } catch (SQLException ex) {
                return null;
            }
        }
        if (o instanceof java.sql.Blob) {
            try {
                java.sql.Blob b = (java.sql.Blob) o;
                return b.getBytes(1, (int) b.length());
            } catch (SQLException ex) {
                return null;
            }
        }
        return o;
    }

    /** Runs a query with parameters and loads one row object per result row. */
    public static <T extends DBObject> List<T> load(Connection conn, java.util.function.Supplier<T> maker, String strSQL, Object... params) throws SQLException {
        List<T> al = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, toJDBC(params[i]));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    T t = maker.get();
                    t.set(rs);
                    al.add(t);
                }
            }
        }
        return al;
    }

    /** SELECT * FROM the table WHERE the given condition (with ? parameters). */
    protected static <T extends DBObject> List<T> loadWhere(Connection conn, java.util.function.Supplier<T> maker, String strWhere, Object... params) throws SQLException {
        T proto = maker.get();
        String sql = "SELECT * FROM " + proto.getTableName() + (strWhere == null || strWhere.isEmpty() ? "" : " WHERE " + strWhere);
        return load(conn, maker, sql, params);
    }

    // ---------------------------------------------------------------- save / delete

    /** Per connection, what puts the objects written since its last commit back as they were. */
    private static final Map<Connection, List<Runnable>> undo = new WeakHashMap<>();

    /** r runs when the writes pending on conn are rolled back; a commit drops it. */
    public static synchronized void onRollback(Connection conn, Runnable r) throws SQLException {
        if (!conn.getAutoCommit())
            undo.computeIfAbsent(conn, c -> new ArrayList<>()).add(r);
    }

    /** Ends conn's transaction for its written objects: a rollback puts each back, the last written first. */
    public static void endTransaction(Connection conn, boolean bRolledBack) {
        List<Runnable> l;
        synchronized (DBObject.class) {
            l = undo.remove(conn);
        }
        if (bRolledBack && l != null)
            for (int i = l.size() - 1; i >= 0; i--)
                l.get(i).run();
    }

    /** A rollback of conn puts this object's new, changed and stored-key state back. */
    private void keepState(Connection conn) throws SQLException {
        Object[] state = saveState();
        onRollback(conn, () -> restoreState(state));
    }

    private static Object toJDBC(Object o) {
        if (o instanceof Date && !(o instanceof Timestamp) && !(o instanceof java.sql.Date))
            return new Timestamp(((Date) o).getTime());
        return o;
    }

    /** Inserts a new row or updates the existing one by its key. */
    public void save(Connection conn) throws SQLException {
        if (bNew)
            insert(conn);
        else
            update(conn);
    }

    public void insert(Connection conn) throws SQLException {
        keepState(conn);
        if (isAudited()) {
            if (getValue("CREATEDATE") == null)
                setDate("CREATEDATE", getDBTime(conn));
            if (getValue("CREATEUSERID") == null && getAuditUser() != null)
                setValue("CREATEUSERID", getAuditUser());
        }
        String auto = getAutoKeyColumn();
        if (auto != null && getInt(auto) == 0)
            values.put(auto, nextKey(conn, auto));
        String[] cols = getColumnNames();
        StringBuilder sb = new StringBuilder("INSERT INTO ").append(getTableName()).append(" (");
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < cols.length; i++) {
            if (i > 0) { sb.append(','); q.append(','); }
            sb.append('"').append(cols[i]).append('"');
            q.append('?');
        }
        sb.append(") VALUES (").append(q).append(')');
        try (PreparedStatement ps = conn.prepareStatement(sb.toString())) {
            for (int i = 0; i < cols.length; i++)
                ps.setObject(i + 1, toJDBC(values.get(cols[i])));
            ps.executeUpdate();
        }
        bNew = false;
        bDirty = false;
        storeKeys();
    }

    public void update(Connection conn) throws SQLException {
        keepState(conn);
        if (isAudited()) {
            setDate("UPDATEDATE", getDBTime(conn));
            if (getAuditUser() != null)
                setValue("UPDATEUSERID", getAuditUser());
        }
        String[] cols = getColumnNames();
        String[] keys = getKeyColumns();
        StringBuilder sb = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        for (int i = 0; i < cols.length; i++) {
            if (i > 0) sb.append(',');
            sb.append('"').append(cols[i]).append("\"=?");
        }
        sb.append(whereKeys());
        try (PreparedStatement ps = conn.prepareStatement(sb.toString())) {
            int n = 1;
            for (String c : cols)
                ps.setObject(n++, toJDBC(values.get(c)));
            for (String k : keys)
                ps.setObject(n++, toJDBC(storedKey(k)));
            if (ps.executeUpdate() == 0 && !bNew) {
                bNew = true;
                insert(conn);
                return;
            }
        }
        bDirty = false;
        storeKeys();
    }

    public void delete(Connection conn) throws SQLException {
        keepState(conn);
        String[] keys = getKeyColumns();
        try (PreparedStatement ps = conn.prepareStatement("DELETE FROM " + getTableName() + whereKeys())) {
            for (int i = 0; i < keys.length; i++)
                ps.setObject(i + 1, toJDBC(storedKey(keys[i])));
            ps.executeUpdate();
        }
        bNew = true;
    }

    private String whereKeys() {
        StringBuilder sb = new StringBuilder(" WHERE ");
        String[] keys = getKeyColumns();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) sb.append(" AND ");
            sb.append('"').append(keys[i]).append("\"=?");
        }
        return sb.toString();
    }

    /** MAX + 1 of an integer key column among the rows that share the other key columns. */
    protected int nextKey(Connection conn, String strColumn) throws SQLException {
        List<String> others = new ArrayList<>();
        for (String k : getKeyColumns())
            if (!k.equals(strColumn)) others.add(k);
        StringBuilder sb = new StringBuilder("SELECT COALESCE(MAX(\"").append(strColumn).append("\"),0)+1 FROM ").append(getTableName());
        for (int i = 0; i < others.size(); i++)
            sb.append(i == 0 ? " WHERE " : " AND ").append('"').append(others.get(i)).append("\"=?");
        try (PreparedStatement ps = conn.prepareStatement(sb.toString())) {
            for (int i = 0; i < others.size(); i++)
                ps.setObject(i + 1, toJDBC(values.get(others.get(i))));
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The comma-separated, double-quoted, upper-case column list. */
    protected static String selectList(String[] cols) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cols.length; i++) {
            if (i > 0) sb.append(',');
            sb.append('"').append(cols[i]).append('"');
        }
        return sb.toString();
    }

    /** The select list with every column qualified by a table alias. */
    protected static String aliasList(String strList, String strAlias) {
        StringBuilder sb = new StringBuilder();
        for (String c : strList.split(",")) {
            if (sb.length() > 0) sb.append(',');
            sb.append(strAlias).append('.').append(c.trim());
        }
        return sb.toString();
    }

    public static void close(ResultSet rs) {
        if (rs == null) return;
        try {
            Statement st = rs.getStatement();
            rs.close();
            if (st != null) st.close();
        } catch (SQLException ex) {
            // already closed
        }
    }

    public static Date getDBTime(Connection conn) {
        if (conn != null) {
            try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT CURRENT_TIMESTAMP")) {
                if (rs.next()) return new Date(rs.getTimestamp(1).getTime());
            } catch (SQLException ex) {
                // fall back to the local clock
            }
        }
        return new Date();
    }

    /** A string as an SQL literal: 'it''s'. */
    public static String quote(String str) {
        if (str == null) return "NULL";
        return "'" + str.replace("'", "''") + "'";
    }

    public static String quote(Connection conn, String str) {
        return quote(str);
    }
}
