// Stand-in for the host framework: a check box bound to a 'Y'/'N' column of the row.
package ingen.oasis.swing.dc;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class CheckBoxField extends BoundControl {

    final JCheckBox cb = new JCheckBox();

    CheckBoxField(String strCaption, String strFieldName) {
        add(cb);
        setup(strCaption, strFieldName);
        lblCaption.setVisible(false);
        cb.addActionListener(e -> {
            write();
            fire();
        });
    }

    JComponent valueComponent() {
        return cb;
    }

    /** The caption is the check box's own text. */
    @Override
    public void setCaption(String strCaption) {
        super.setCaption(strCaption);
        lblCaption.setVisible(false);
        cb.setText(strCaption);
    }

    public boolean isSelected() {
        return cb.isSelected();
    }

    public void setSelected(boolean b) {
        cb.setSelected(b);
    }

    static boolean isYes(Object o) {
        String s = o == null ? "" : o.toString().trim();
        return s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("true") || s.equals("1");
    }

    public void setValues() {
        if (dbo != null)
            cb.setSelected(isYes(rowValue()));
    }

    /** Writes a changed state to the row; true when the row changed. */
    boolean write() {
        if (dbo == null || column() == null || !bEditable || cb.isSelected() == isYes(rowValue()))
            return false;
        dbo.setByName(column(), cb.isSelected() ? "Y" : "N");
        return true;
    }

    public void getValues() {
        if (write())
            fire();
    }

    public String getValue() {
        return cb.isSelected() ? "Y" : "N";
    }
}
