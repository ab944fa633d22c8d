// Stand-in for the host framework: cell editor and renderer for text; the base of the other istad.swing.jtable editors
// (a column class of IntegratedTable's models names the editor class that edits and shows its cells).
package istad.swing.jtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class TextEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    protected final JTextField field = new JTextField();
    private final DefaultTableCellRenderer label = new DefaultTableCellRenderer();

    public TextEditor() {
        field.setHorizontalAlignment(alignment());
        label.setHorizontalAlignment(alignment());
        field.setBorder(new LineBorder(Color.black));
        field.addActionListener(e -> stopCellEditing());
    }

    /** SwingConstants.LEFT, CENTER or RIGHT. */
    protected int alignment() {
        return SwingConstants.LEFT;
    }

    /** The text shown (and edited) for a value. */
    protected String format(Object value) {
        if (value == null) return "";
        if (value instanceof Date) return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        if (value instanceof BigDecimal) return ((BigDecimal) value).toPlainString();
        return value.toString();
    }

    /** The value for the edited text; throws when the text is not valid for the column. */
    protected Object parse(String str) throws ParseException {
        return str;
    }

    /** A number from a value or text ("$1,234.50", "5%"), null when it is none. */
    protected static BigDecimal number(Object o) {
        if (o instanceof BigDecimal) return (BigDecimal) o;
        if (o instanceof Number) return new BigDecimal(o.toString());
        if (o == null) return null;
        String s = o.toString().trim().replace("$", "").replace(",", "").replace("%", "");
        if (s.isEmpty()) return null;
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    // ---------------------------------------------------------------- editor

    @Override
    public Object getCellEditorValue() {
        try {
            return parse(field.getText());
        } catch (ParseException ex) {
            return field.getText();
        }
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
    }

    @Override
    public boolean stopCellEditing() {
        try {
            parse(field.getText());
        } catch (ParseException ex) {
            field.setBorder(new LineBorder(Color.red));
            return false;
        }
        field.setBorder(new LineBorder(Color.black));
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        field.setBorder(new LineBorder(Color.black));
        super.cancelCellEditing();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        field.setFont(table.getFont());
        field.setBorder(new LineBorder(Color.black));
        field.setText(format(ColorableEditorMarker.unwrap(value)));
        field.selectAll();
        return field;
    }

    // ---------------------------------------------------------------- renderer

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ColorableEditorMarker m = value instanceof ColorableEditorMarker ? (ColorableEditorMarker) value : null;
        label.setForeground(null);
        label.setBackground(null);
        Component c = label.getTableCellRendererComponent(table, format(ColorableEditorMarker.unwrap(value)), isSelected, hasFocus, row, column);
        if (m != null && !isSelected) {
            if (m.colorFG != null) label.setForeground(m.colorFG);
            if (m.colorBG != null) label.setBackground(m.colorBG);
        }
        label.setToolTipText(m == null ? null : m.strToolTip);
        return c;
    }
}
