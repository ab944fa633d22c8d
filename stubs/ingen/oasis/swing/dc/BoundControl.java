// Stand-in for the host framework: common part of the labeled controls (caption, bound row and
// column, factory, editable state, find and event firing).
package ingen.oasis.swing.dc;

import istad.sql.DBObject;

import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

abstract class BoundControl extends JPanel implements IControl {

    protected DBObject dbo;
    protected String strFieldName;
    /** The name the control is registered under; its action command. */
    String strName;
    ControlFactory cf;
    boolean bEditable = true;
    final JLabel lblCaption = new JLabel();

    BoundControl() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        setOpaque(false);
        add(lblCaption);
    }

    /** The component that holds the value (focused by find). */
    abstract JComponent valueComponent();

    /** The bound column, upper case, or null. */
    String column() {
        return strFieldName == null ? null : strFieldName.toUpperCase();
    }

    /** The bound row's value, or null when unbound. */
    Object rowValue() {
        return dbo == null || column() == null ? null : dbo.getValue(column());
    }

    /** The action command: the registered name (the factory removes spaces and colons). */
    String command() {
        return strName != null ? strName : strFieldName;
    }

    /** Tells the factory's listeners that the user changed this control. */
    void fire() {
        if (cf != null)
            cf.fire(this, command());
    }

    // ------------------------------------------------------------------ IControl

    public void setup(String strCaption, String strFieldName) {
        this.strFieldName = strFieldName;
        setCaption(strCaption);
    }

    public void setCaption(String strCaption) {
        boolean b = strCaption != null && !strCaption.trim().isEmpty();
        lblCaption.setText(b ? strCaption.trim() + (strCaption.trim().endsWith(":") ? "" : ":") : "");
        lblCaption.setVisible(b);
    }

    public void bind(DBObject dbo) {
        this.dbo = dbo;
    }

    public void setControlFactory(ControlFactory cf) {
        this.cf = cf;
    }

    public void setEditable(int nEditable) {
        bEditable = nEditable > 0;
        valueComponent().setEnabled(bEditable);
    }

    /** Parameters from a window configuration: "caption=..." sets the caption. */
    public void setParameters(String strParameters) {
        if (strParameters != null && strParameters.startsWith("caption="))
            setCaption(strParameters.substring(8));
    }

    public void adjust() {
        revalidate();
        repaint();
    }

    public void commit() {
        getValues();
    }

    public boolean isDataValid() {
        return true;
    }

    /** One hit per control: the control itself when its value contains the text. */
    public Object doFind(String strFind, int nP, Object oHint) {
        if (oHint != null)
            return oHint;
        String str = getValue();
        if (strFind != null && str != null && str.toUpperCase().contains(strFind.toUpperCase())) {
            valueComponent().requestFocusInWindow();
            return this;
        }
        return null;
    }

    // ------------------------------------------------------------------ formatting

    static String text(Object o) {
        if (o == null)
            return "";
        if (o instanceof Date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) o);
            boolean bMidnight = cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0;
            return new SimpleDateFormat(bMidnight ? "MM/dd/yyyy" : "MM/dd/yyyy h:mm a").format((Date) o);
        }
        if (o instanceof java.math.BigDecimal)
            return ((java.math.BigDecimal) o).stripTrailingZeros().toPlainString();
        return o.toString();
    }
}
