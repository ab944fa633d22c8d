// Stand-in for the host framework: a captioned date field (MM/dd/yyyy) bound to a date column of
// the row. A "None" check box clears the date where the column may be empty.
package ingen.oasis.swing.dc;

import istad.swing.Message;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class LabeledDateField extends BoundControl {

    static final String[] FORMATS = { "MM/dd/yyyy", "M/d/yy", "yyyy-MM-dd", "MM-dd-yyyy" };

    final JTextField tf = new JTextField(8);
    final JCheckBox cbNone = new JCheckBox("None");
    boolean bAllowNull = true;
    boolean bOverrideNullCheckbox = false;

    LabeledDateField(String strCaption, String strFieldName) {
        add(tf);
        add(cbNone);
        setup(strCaption, strFieldName);
        tf.addActionListener(e -> changed());
        tf.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                changed();
            }
        });
        cbNone.addActionListener(e -> {
            if (cbNone.isSelected())
                tf.setText("");
            tf.setEnabled(bEditable && !cbNone.isSelected());
            changed();
        });
    }

    JComponent valueComponent() {
        return tf;
    }

    /** With false, a date is required (isDataValid) and the None box is hidden. */
    public void setAllowNull(boolean b) {
        bAllowNull = b;
        showNone();
    }

    /** Hides the None box: the date is then only typed (an empty field is no date). */
    public void setOverrideNullCheckbox() {
        bOverrideNullCheckbox = true;
        showNone();
    }

    void showNone() {
        cbNone.setVisible(bAllowNull && !bOverrideNullCheckbox);
    }

    @Override
    public void setEditable(int nEditable) {
        bEditable = nEditable > 0;
        tf.setEnabled(bEditable && !cbNone.isSelected());
        cbNone.setEnabled(bEditable);
    }

    static String format(Date d) {
        return d == null ? "" : new SimpleDateFormat(FORMATS[0]).format(d);
    }

    /** The typed date (null when blank); throws when it is not a date. */
    Date parse() throws ParseException {
        String s = tf.getText().trim();
        if (s.isEmpty())
            return null;
        for (String f : FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                return sdf.parse(s);
            } catch (ParseException ex) {
                // try the next form
            }
        }
        throw new ParseException(s, 0);
    }

    Date rowDate() {
        Object o = rowValue();
        if (o instanceof Date || o == null)
            return (Date) o;
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(o.toString());
        } catch (ParseException ex) {
            return null;
        }
    }

    public void setValues() {
        Date d = rowDate();
        tf.setText(format(d));
        cbNone.setSelected(dbo != null && d == null && cbNone.isVisible());
        tf.setEnabled(bEditable && !cbNone.isSelected());
    }

    /** Writes a changed date (same day counts as unchanged) to the row; true when the row changed. */
    boolean write() {
        if (dbo == null || column() == null || !bEditable)
            return false;
        Date d;
        try {
            d = parse();
        } catch (ParseException ex) {
            return false;
        }
        if (d == null && !bAllowNull)
            return false;
        if (format(d).equals(format(rowDate())))
            return false;
        dbo.setValue(column(), d == null ? null : new Timestamp(d.getTime()));
        tf.setText(format(d));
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
        try {
            if (parse() == null && !bAllowNull && dbo != null) {
                Message.msg(this, "Date required", lblCaption.getText() + " must have a date.");
                return false;
            }
        } catch (ParseException ex) {
            Message.msg(this, "Invalid date", lblCaption.getText() + " '" + tf.getText() + "' is not a date (" + FORMATS[0] + ").");
            return false;
        }
        return true;
    }
}
