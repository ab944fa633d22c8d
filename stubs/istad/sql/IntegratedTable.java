// Stand-in for the host framework: a panel holding a JTable in a scroll pane, with a column projection
// (which columns show, in which order and width, kept as a preferences string), the istad.swing.jtable
// editors, optional click-to-sort, type-and-find, a column chooser and row actions (double click / Enter).
package istad.sql;

import istad.swing.Answers;
import istad.swing.Message;
import istad.swing.jtable.CenterTextEditor;
import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.ColorableEditorMarker;
import istad.swing.jtable.ComboEditorListener;
import istad.swing.jtable.ComboTextEditor;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.RightTextEditor;
import istad.swing.jtable.TextEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

@SuppressWarnings("serial")
public class IntegratedTable extends JPanel {
    private final JTable table;
    private final ProjectionModel projection;
    private final List<DBTableListener> listeners = new ArrayList<>();
    private boolean bClickToSort = false;
    private boolean bNoInitialSort = false;
    private boolean bTypeAndFind = false;
    private final StringBuilder sbTyped = new StringBuilder();
    private long lTyped = 0;

    public IntegratedTable() {
        super(new BorderLayout());
        table = new JTable() {
            // fills the viewport when the columns are narrower, scrolls sideways when wider
            @Override
            public boolean getScrollableTracksViewportWidth() {
                return getParent() != null && getPreferredSize().width < getParent().getWidth();
            }
        };
        projection = new ProjectionModel(table);
        table.setModel(projection);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        for (Object ed : new Object[] { new TextEditor(), new CenterTextEditor(), new RightTextEditor(), new NumberEditor(),
                new CurrencyEditor(), new PercentEditor(), new DateEditor(), new CheckEditor(), new ComboTextEditor() })
            register(ed);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 2 || listeners.isEmpty()) return;
                int v = table.rowAtPoint(e.getPoint());
                if (v >= 0) fireAction(table.convertRowIndexToModel(v), 2);
            }
        });
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                typed(e);
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private void register(Object ed) {
        table.setDefaultEditor(ed.getClass(), (TableCellEditor) ed);
        table.setDefaultRenderer(ed.getClass(), (TableCellRenderer) ed);
    }

    // ---------------------------------------------------------------- model

    /** Callable from any thread: the lookup hands new models over from its search threads; the change is made on the event thread. */
    public void setModel(TableModel model) {
        Message.onEDT(() -> {
            stopEditing();
            projection.setBase(model);
        });
    }

    public JTable getTable() {
        return table;
    }

    public ProjectionModel getProjectionModel() {
        return projection;
    }

    /** The model column shown at a view column. */
    public int getModelColumn(int nViewCol) {
        return projection.getModelColumn(nViewCol);
    }

    /** The lists of the ComboTextEditor columns come from this listener. */
    public void setComboListener(ComboEditorListener l) {
        stopEditing();
        register(new ComboTextEditor(l));
    }

    // ---------------------------------------------------------------- selection

    /** The selected (lead) row as a view row, -1 when none. */
    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    /** Selects a view row and scrolls to it. */
    public void setSelectedRow(int nRow) {
        if (nRow < 0 || nRow >= table.getRowCount()) return;
        table.setRowSelectionInterval(nRow, nRow);
        table.scrollRectToVisible(table.getCellRect(nRow, 0, true));
    }

    /** The selected rows as model rows, ascending. */
    public int[] getSelectedModelRows() {
        int[] v = table.getSelectedRows();
        int[] m = new int[v.length];
        for (int i = 0; i < v.length; i++)
            m[i] = table.convertRowIndexToModel(v[i]);
        Arrays.sort(m);
        return m;
    }

    public void stopEditing() {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing())
            table.getCellEditor().cancelCellEditing();
    }

    // ---------------------------------------------------------------- actions

    /** The listener is told of a double click or Enter on a row: action(model, model row, 2). */
    public void addActionListener(DBTableListener l) {
        listeners.add(l);
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "istad.action");
        table.getActionMap().put("istad.action", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int v = table.getSelectedRow();
                if (v >= 0) fireAction(table.convertRowIndexToModel(v), 2);
            }
        });
    }

    private void fireAction(int nModelRow, int nCount) {
        TableModel m = projection.getBase();
        DBTableModel dbtm = m instanceof DBTableModel ? (DBTableModel) m : null;
        for (DBTableListener l : new ArrayList<>(listeners))
            l.action(dbtm, nModelRow, nCount);
    }

    // ---------------------------------------------------------------- sorting and finding

    /** Clicking a column header sorts by it. */
    public void setClickToSort(boolean b) {
        bClickToSort = b;
        if (!b) {
            table.setRowSorter(null);
            return;
        }
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(projection) {
            @Override
            public Comparator<?> getComparator(int nColumn) {
                return CELLS;
            }

            @Override
            protected boolean useToString(int nColumn) {
                return false;
            }
        };
        table.setRowSorter(sorter);
    }

    /** The sort kept in the preferences is not applied when the preferences are set. */
    public void setNoInitialSort(boolean b) {
        bNoInitialSort = b;
    }

    /** Typing in the table (not editing) selects the first row whose cell in the selected column starts with the typed text. */
    public void setTypeAndFind(boolean b) {
        bTypeAndFind = b;
        table.putClientProperty("JTable.autoStartsEdit", !b);
    }

    private void typed(KeyEvent e) {
        char ch = e.getKeyChar();
        if (!bTypeAndFind || table.isEditing() || Character.isISOControl(ch) || e.isControlDown() || e.isAltDown()) return;
        long now = System.currentTimeMillis();
        if (now - lTyped > 1000) sbTyped.setLength(0);
        lTyped = now;
        sbTyped.append(ch);
        String s = sbTyped.toString().toUpperCase();
        int nCol = Math.max(table.getSelectedColumn(), 0);
        if (nCol >= table.getColumnCount()) return;
        for (int r = 0; r < table.getRowCount(); r++) {
            Object o = unwrap(table.getValueAt(r, nCol));
            if (o != null && o.toString().toUpperCase().startsWith(s)) {
                setSelectedRow(r);
                table.setColumnSelectionInterval(nCol, nCol);
                break;
            }
        }
        e.consume();
    }

    private static Object unwrap(Object o) {
        return o instanceof ColorableEditorMarker ? ((ColorableEditorMarker) o).getValue() : o;
    }

    private static BigDecimal number(Object o) {
        if (o instanceof BigDecimal) return (BigDecimal) o;
        if (o instanceof Number) return new BigDecimal(o.toString());
        if (!(o instanceof String)) return null;
        String s = ((String) o).trim().replace("$", "").replace(",", "").replace("%", "");
        if (s.isEmpty() || !s.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?")) return null;
        return new BigDecimal(s);
    }

    /** Cell order for sorting: blanks first, then numbers by value, dates by time, text ignoring case. */
    private static final Comparator<Object> CELLS = (a, b) -> {
        a = unwrap(a);
        b = unwrap(b);
        boolean ba = a == null || a.toString().trim().isEmpty(), bb = b == null || b.toString().trim().isEmpty();
        if (ba || bb) return ba == bb ? 0 : ba ? -1 : 1;
        BigDecimal na = number(a), nb = number(b);
        if (na != null && nb != null) return na.compareTo(nb);
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        return a.toString().compareToIgnoreCase(b.toString());
    };

    // ---------------------------------------------------------------- columns

    /** Sets each shown column's width to fit its header and cells. */
    public void rightSize() {
        Message.onEDT(this::rightSizeNow);
    }

    private void rightSizeNow() {
        for (int v = 0; v < table.getColumnCount(); v++) {
            TableColumn tc = table.getColumnModel().getColumn(v);
            TableCellRenderer hr = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
            int w = hr.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, v).getPreferredSize().width;
            int nRows = Math.min(table.getRowCount(), 1000);
            for (int r = 0; r < nRows; r++) {
                Component c = table.prepareRenderer(table.getCellRenderer(r, v), r, v);
                w = Math.max(w, Math.min(c.getPreferredSize().width, 400));
            }
            w += table.getIntercellSpacing().width + 8;
            tc.setPreferredWidth(w);
            tc.setWidth(w);
        }
        table.revalidate();
        table.repaint();
    }

    /** True when two rows hold the same non-blank value (ignoring case) in a model column; selects them and scrolls to the second. */
    public boolean haveDuplicates(int nModelColumn) {
        stopEditing();
        TableModel m = projection.getBase();
        if (m == null || nModelColumn < 0 || nModelColumn >= m.getColumnCount()) return false;
        Map<String, Integer> seen = new HashMap<>();
        for (int r = 0; r < m.getRowCount(); r++) {
            Object o = unwrap(m.getValueAt(r, nModelColumn));
            if (o == null || o.toString().trim().isEmpty()) continue;
            String k = o.toString().trim().toUpperCase();
            Integer first = seen.putIfAbsent(k, r);
            if (first != null) {
                int v1 = table.convertRowIndexToView(first), v2 = table.convertRowIndexToView(r);
                table.clearSelection();
                if (v1 >= 0) table.addRowSelectionInterval(v1, v1);
                if (v2 >= 0) {
                    table.addRowSelectionInterval(v2, v2);
                    table.scrollRectToVisible(table.getCellRect(v2, 0, true));
                }
                return true;
            }
        }
        return false;
    }

    /** Shows only the columns in which some row holds a value (nothing changes when no column does). */
    public void showFieldsWithData() {
        stopEditing();
        TableModel m = projection.getBase();
        if (m == null) return;
        List<String> with = new ArrayList<>();
        for (int c = 0; c < m.getColumnCount(); c++) {
            for (int r = 0; r < m.getRowCount(); r++) {
                Object o = unwrap(m.getValueAt(r, c));
                if (o != null && !o.toString().trim().isEmpty()) {
                    with.add(m.getColumnName(c));
                    break;
                }
            }
        }
        List<String> shown = new ArrayList<>();
        for (String s : projection.shownNames())
            if (with.contains(s)) shown.add(s);
        for (String s : with)
            if (!shown.contains(s)) shown.add(s);
        projection.setShown(shown);
    }

    /**
     * The column chooser: which columns are shown and in which order. A queued answer
     * (istad.swing.Answers) is used instead of the dialog: a preferences string, a comma-separated
     * list of column names, a String[] or a collection of names; null cancels.
     */
    public void configure(Component cmp, String strTitle) {
        stopEditing();
        TableModel m = projection.getBase();
        if (m == null) return;
        if (Answers.hasNext()) {
            Object a = Answers.next();
            if (a instanceof String && ((String) a).trim().startsWith("<"))
                setPreferences((String) a);
            else if (a instanceof String)
                projection.setShown(Arrays.asList(((String) a).trim().split("\\s*,\\s*")));
            else if (a instanceof String[])
                projection.setShown(Arrays.asList((String[]) a));
            else if (a instanceof Collection) {
                List<String> l = new ArrayList<>();
                for (Object o : (Collection<?>) a) l.add(String.valueOf(o));
                projection.setShown(l);
            }
            return;
        }
        if (Answers.isQuiet()) return;

        List<String> shown = projection.shownNames();
        DefaultListModel<JCheckBox> lm = new DefaultListModel<>();
        for (String s : shown) lm.addElement(new JCheckBox(s, true));
        for (int c = 0; c < m.getColumnCount(); c++)
            if (!shown.contains(m.getColumnName(c))) lm.addElement(new JCheckBox(m.getColumnName(c), false));
        JList<JCheckBox> list = new JList<>(lm);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer((l, box, i, sel, focus) -> {
            box.setOpaque(true);
            box.setBackground(sel ? l.getSelectionBackground() : l.getBackground());
            box.setForeground(sel ? l.getSelectionForeground() : l.getForeground());
            return box;
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int i = list.locationToIndex(e.getPoint());
                if (i >= 0 && e.getX() < 24) {
                    lm.get(i).setSelected(!lm.get(i).isSelected());
                    list.repaint();
                }
            }
        });
        list.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggle");
        list.getActionMap().put("toggle", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int i = list.getSelectedIndex();
                if (i >= 0) {
                    lm.get(i).setSelected(!lm.get(i).isSelected());
                    list.repaint();
                }
            }
        });

        Window w = cmp instanceof Window ? (Window) cmp : cmp == null ? null : SwingUtilities.getWindowAncestor(cmp);
        JDialog dlg = new JDialog(w, strTitle, JDialog.DEFAULT_MODALITY_TYPE);
        boolean[] ok = { false };
        JButton up = new JButton("Up"), down = new JButton("Down"), all = new JButton("All"), none = new JButton("None");
        JButton cmdOk = new JButton("OK"), cmdCancel = new JButton("Cancel");
        up.addActionListener(e -> move(list, lm, -1));
        down.addActionListener(e -> move(list, lm, 1));
        all.addActionListener(e -> { for (int i = 0; i < lm.size(); i++) lm.get(i).setSelected(true); list.repaint(); });
        none.addActionListener(e -> { for (int i = 0; i < lm.size(); i++) lm.get(i).setSelected(false); list.repaint(); });
        cmdOk.addActionListener(e -> { ok[0] = true; dlg.dispose(); });
        cmdCancel.addActionListener(e -> dlg.dispose());
        JPanel side = new JPanel(new java.awt.GridLayout(0, 1, 4, 4));
        side.add(up);
        side.add(down);
        side.add(all);
        side.add(none);
        JPanel east = new JPanel(new BorderLayout());
        east.add(side, BorderLayout.NORTH);
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(cmdOk);
        south.add(cmdCancel);
        dlg.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dlg.getContentPane().add(east, BorderLayout.EAST);
        dlg.getContentPane().add(south, BorderLayout.SOUTH);
        dlg.getRootPane().setDefaultButton(cmdOk);
        dlg.setSize(360, 420);
        dlg.setLocationRelativeTo(cmp);
        dlg.setVisible(true);
        if (!ok[0]) return;
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lm.size(); i++)
            if (lm.get(i).isSelected()) l.add(lm.get(i).getText());
        projection.setShown(l);
    }

    private static void move(JList<JCheckBox> list, DefaultListModel<JCheckBox> lm, int d) {
        int i = list.getSelectedIndex(), j = i + d;
        if (i < 0 || j < 0 || j >= lm.size()) return;
        JCheckBox b = lm.remove(i);
        lm.add(j, b);
        list.setSelectedIndex(j);
    }

    // ---------------------------------------------------------------- preferences

    /**
     * The shown columns, the sort and the column widths:
     * {@code <PROJECTIONMODEL><COL>name</COL>...</PROJECTIONMODEL><SORTMODEL><COL><NAME>name</NAME><VALUE>ASCENDING</VALUE></COL>...</SORTMODEL>
     * <COLUMNWIDTHS><COL><NAME>name</NAME><VALUE>75</VALUE></COL>...</COLUMNWIDTHS>}
     */
    public String getPreferences() {
        List<String> shown = projection.shownNames();
        StringBuilder sb = new StringBuilder("<PROJECTIONMODEL>");
        for (String s : shown) sb.append("<COL>").append(esc(s)).append("</COL>");
        sb.append("</PROJECTIONMODEL><SORTMODEL>");
        RowSorter<? extends TableModel> rs = table.getRowSorter();
        if (rs != null)
            for (RowSorter.SortKey k : rs.getSortKeys())
                if (k.getSortOrder() != SortOrder.UNSORTED && k.getColumn() < projection.getColumnCount())
                    sb.append("<COL><NAME>").append(esc(projection.getColumnName(k.getColumn()))).append("</NAME><VALUE>")
                      .append(k.getSortOrder()).append("</VALUE></COL>");
        sb.append("</SORTMODEL><COLUMNWIDTHS>");
        for (String s : shown) {
            Integer w = projection.widths.get(s);
            if (w != null) sb.append("<COL><NAME>").append(esc(s)).append("</NAME><VALUE>").append(w).append("</VALUE></COL>");
        }
        return sb.append("</COLUMNWIDTHS>").toString();
    }

    /** Applies a string from getPreferences (unknown columns are skipped; no projection keeps the columns shown). */
    public void setPreferences(String str) {
        if (str == null) return;
        stopEditing();
        List<String> shown = new ArrayList<>();
        for (String col : cols(section(str, "PROJECTIONMODEL"))) shown.add(unesc(col));
        if (!shown.isEmpty()) projection.setShown(shown);
        projection.sync();
        for (String col : cols(section(str, "COLUMNWIDTHS"))) {
            String name = section(col, "NAME"), value = section(col, "VALUE");
            try {
                if (name != null && value != null) projection.widths.put(unesc(name), Integer.parseInt(value.trim()));
            } catch (NumberFormatException ex) {
                // width left as it is
            }
        }
        projection.applyWidths();
        RowSorter<? extends TableModel> rs = table.getRowSorter();
        if (rs != null && !bNoInitialSort && bClickToSort) {
            List<RowSorter.SortKey> keys = new ArrayList<>();
            for (String col : cols(section(str, "SORTMODEL"))) {
                String name = section(col, "NAME"), value = section(col, "VALUE");
                int p = -1;
                for (int c = 0; name != null && c < projection.getColumnCount(); c++)
                    if (projection.getColumnName(c).equals(unesc(name))) p = c;
                if (p >= 0) keys.add(new RowSorter.SortKey(p, "DESCENDING".equalsIgnoreCase(value == null ? "" : value.trim()) ? SortOrder.DESCENDING : SortOrder.ASCENDING));
            }
            if (!keys.isEmpty()) rs.setSortKeys(keys);
        }
    }

    private static String section(String s, String tag) {
        if (s == null) return null;
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static List<String> cols(String s) {
        List<String> l = new ArrayList<>();
        if (s == null) return l;
        Matcher m = Pattern.compile("<COL>(.*?)</COL>", Pattern.DOTALL).matcher(s);
        while (m.find()) l.add(m.group(1));
        return l;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("/", "&#47;");
    }

    private static String unesc(String s) {
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16))));
        m.appendTail(sb);
        return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
