// Stand-in for the host framework: cell editor and renderer for yes/no cells (a check box; Boolean or 'Y'/'N' values; the edited value is a Boolean).
package istad.swing.jtable;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class CheckEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    private final JCheckBox box = new JCheckBox();
    private final JCheckBox show = new JCheckBox();

    public CheckEditor() {
        box.setHorizontalAlignment(SwingConstants.CENTER);
        show.setHorizontalAlignment(SwingConstants.CENTER);
        show.setBorderPainted(true);
        box.addActionListener(e -> stopCellEditing());
    }

    static boolean isOn(Object o) {
        o = ColorableEditorMarker.unwrap(o);
        if (o instanceof Boolean) return (Boolean) o;
        if (o == null) return false;
        String s = o.toString().trim();
        return s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("YES") || s.equalsIgnoreCase("TRUE") || s.equals("1");
    }

    @Override
    public Object getCellEditorValue() {
        return box.isSelected();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        box.setSelected(isOn(value));
        box.setBackground(table.getSelectionBackground());
        box.setOpaque(true);
        return box;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        show.setSelected(isOn(value));
        show.setOpaque(true);
        show.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        show.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return show;
    }
}
