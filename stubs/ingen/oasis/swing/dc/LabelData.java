// Stand-in for the host framework: a captioned, read-only label showing a column of the row.
package ingen.oasis.swing.dc;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class LabelData extends BoundControl {

    final JLabel lbl = new JLabel();

    LabelData(String strCaption, String strFieldName) {
        add(lbl);
        setup(strCaption, strFieldName);
    }

    JComponent valueComponent() {
        return lbl;
    }

    public void setValues() {
        lbl.setText(text(rowValue()));
    }

    /** Read only: nothing is written back. */
    public void getValues() {
    }

    public String getValue() {
        return lbl.getText();
    }
}
