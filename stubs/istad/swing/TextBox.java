// Stand-in for the host framework: shared part of the host's text fields, an optional caption and a text field.
package istad.swing;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

abstract class TextBox extends JComponent {

    final JLabel label = new JLabel();
    final JTextField field = new JTextField();

    TextBox(boolean bNumeric) {
        setLayout(new BorderLayout());
        label.setVisible(false);
        add(label, BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
        if (bNumeric)
            field.setHorizontalAlignment(JTextField.RIGHT);
    }

    void caption(String str) {
        label.setText(str);
        label.setVisible(str != null && !str.isEmpty());
    }

    void columns(int n) {
        field.setColumns(n);
        revalidate();
    }

    String text() {
        return field.getText();
    }

    void text(String str) {
        field.setText(str == null ? "" : str);
    }

    /** The number in the text, ignoring currency signs, grouping commas, percent signs and blanks; null when blank or not a number. */
    BigDecimal number() {
        String str = field.getText().replaceAll("[$,%\\s]", "");
        if (str.isEmpty())
            return null;
        try {
            return new BigDecimal(str);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        field.setEnabled(b);
    }

    /** Focus listeners hear the text field, which is the part that takes the focus. */
    @Override
    public synchronized void addFocusListener(FocusListener l) {
        super.addFocusListener(l);
        if (field != null)
            field.addFocusListener(l);
    }
}
