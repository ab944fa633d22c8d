// Stand-in for the host framework: a text cell editor with a pick list below it. The list comes from the table's
// ComboEditorListener (IntegratedTable.setComboListener), filtered by the typed text; choosing an item puts the
// listener's text for it into the cell.
package istad.swing.jtable;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("serial")
public class ComboTextEditor extends TextEditor {
    private static final int MAX_ITEMS = 40;
    private final ComboEditorListener listener;
    private final JPopupMenu popup = new JPopupMenu();
    private final Timer timer;
    private int nRow = -1, nCol = -1;
    private boolean bFilling = false;

    /** Without a listener it edits plain text. */
    public ComboTextEditor() {
        this(null);
    }

    public ComboTextEditor(ComboEditorListener listener) {
        this.listener = listener;
        popup.setFocusable(false);
        timer = new Timer(0, e -> showList(field.getText()));
        timer.setRepeats(false);
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                typed();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                typed();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void typed() {
        if (bFilling || listener == null || nCol < 0) return;
        timer.setInitialDelay(Math.max(0, listener.getPopupDelay(nCol)));
        timer.restart();
    }

    private void showList(String strFilter) {
        popup.setVisible(false);
        popup.removeAll();
        if (listener == null || nCol < 0 || !field.isShowing()) return;
        String filter = strFilter == null ? "" : strFilter;
        ComboBoxModel<?> m = listener.getModel(nCol, nRow, filter);
        if (m == null) return;
        int n = 0;
        for (int i = 0; i < m.getSize() && n < MAX_ITEMS; i++) {
            Object item = m.getElementAt(i);
            JMenuItem mi = listener.createMenuItem(nCol, nRow, item, filter);
            if (mi == null) continue;
            mi.setFocusable(false);
            mi.addActionListener(e -> choose(item));
            popup.add(mi);
            n++;
        }
        if (n > 0) popup.show(field, 0, field.getHeight());
    }

    private void choose(Object item) {
        popup.setVisible(false);
        String s = listener.selected(nCol, nRow, item);
        if (s == null) return;
        bFilling = true;
        field.setText(s);
        bFilling = false;
        stopCellEditing();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        nRow = row;
        nCol = column;
        bFilling = true;
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        bFilling = false;
        if (listener != null) SwingUtilities.invokeLater(() -> showList(""));
        return c;
    }

    @Override
    public boolean stopCellEditing() {
        if (!super.stopCellEditing()) return false;
        close();
        return true;
    }

    @Override
    public void cancelCellEditing() {
        close();
        super.cancelCellEditing();
    }

    private void close() {
        timer.stop();
        popup.setVisible(false);
        nCol = -1;
    }
}
