// Stand-in for the host framework: a captioned text field bound to a text column of the row, or,
// as a percent field, to a fraction column shown as a percent (0.25 shows as 25).
package ingen.oasis.swing.dc;

import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class LabeledTextField extends BoundControl {

    final boolean bPercent;
    final HintField tf = new HintField();
    /** Shown, and written to the row, when the bound column is empty. */
    String strDefault;

    LabeledTextField(String strCaption, String strFieldName, boolean bPercent) {
        this.bPercent = bPercent;
        tf.setColumns(bPercent ? 6 : 12);
        add(tf);
        setup(strCaption, strFieldName);
        tf.addActionListener(e -> changed());
        tf.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                changed();
            }
        });
    }

    JComponent valueComponent() {
        return tf;
    }

    public void setColumns(int n) {
        tf.setColumns(n);
        revalidate();
    }

    /** Grey text shown while the field is empty. */
    public void setFieldHintText(String str) {
        tf.strHint = str;
        tf.setToolTipText(str);
        tf.repaint();
    }

    /** Sets the text; it is also the value used when the bound column is empty. */
    public void setValue(String str) {
        strDefault = str;
        tf.setText(str == null ? "" : str);
    }

    @Override
    public void setEditable(int nEditable) {
        bEditable = nEditable > 0;
        tf.setEditable(bEditable);
    }

    @Override
    public void requestFocus() {
        tf.requestFocus();
    }

    // ------------------------------------------------------------------ values

    /** The row value as the field shows it. */
    String format(Object o) {
        if (!bPercent)
            return text(o);
        BigDecimal bd = DBObject.toBigDecimal(o);
        return bd == null ? "" : bd.movePointRight(2).stripTrailingZeros().toPlainString();
    }

    /** The typed percent as a fraction (null when blank); throws when it is not a number. */
    BigDecimal parsePercent() {
        String s = tf.getText().replace("%", "").replace(",", "").trim();
        return s.isEmpty() ? null : new BigDecimal(s).movePointLeft(2);
    }

    public void setValues() {
        if (dbo == null) {
            tf.setText(strDefault == null ? "" : strDefault);
            return;
        }
        Object o = rowValue();
        if (o == null && strDefault != null && column() != null) {
            dbo.setByName(column(), strDefault);
            o = strDefault;
        }
        tf.setText(format(o));
    }

    /** Writes a changed value to the row; true when the row changed. */
    boolean write() {
        if (dbo == null || column() == null || !bEditable)
            return false;
        String str = tf.getText().trim();
        if (str.equals(format(rowValue()).trim()))
            return false;
        if (bPercent) {
            BigDecimal bd, bdRow = DBObject.toBigDecimal(rowValue());
            try {
                bd = parsePercent();
            } catch (NumberFormatException ex) {
                return false;
            }
            if (bd == null ? bdRow == null : bdRow != null && bd.compareTo(bdRow) == 0)
                return false;
            dbo.setValue(column(), bd);
        } else {
            dbo.setByName(column(), str.isEmpty() ? null : str);
        }
        return true;
    }

    void changed() {
        if (write())
            fire();
    }

    public void getValues() {
        if (write())
            fire();
    }

    public String getValue() {
        return tf.getText();
    }

    @Override
    public boolean isDataValid() {
        if (bPercent) {
            try {
                parsePercent();
            } catch (NumberFormatException ex) {
                Message.msg(this, "Invalid percent", lblCaption.getText() + " '" + tf.getText() + "' is not a number.");
                return false;
            }
        }
        return true;
    }

    /** A text field that paints a grey hint while it is empty. */
    static class HintField extends JTextField {
        String strHint;

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (strHint != null && getText().isEmpty() && !hasFocus()) {
                g.setColor(Color.GRAY);
                g.drawString(strHint, getInsets().left + 2, getBaseline(getWidth(), getHeight()));
            }
        }
    }
}
