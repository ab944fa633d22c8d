// Stand-in for the host framework: a form control that a ControlFactory binds to a row and asks for its values.
package ingen.oasis.swing.dc;

import istad.sql.DBObject;

public interface IControl {

    /** Re-lays out the control after a change of fonts or sizes. */
    void adjust();

    /** Binds the control to a row (null: bound to nothing). */
    void bind(DBObject dbo);

    /** Ends any edit in progress, so its value reaches the row. */
    void commit();

    /**
     * Looks for the (upper-case) text; returns a hit, or null. oHint is this control's previous hit:
     * returning it again means there is no further match here.
     */
    Object doFind(String strFind, int nP, Object oHint);

    /** The control's current value as text. */
    String getValue();

    /** Writes the control's value into the bound row. */
    void getValues();

    boolean isDataValid();

    void setCaption(String strCaption);

    void setControlFactory(ControlFactory cf);

    /** Greater than 0: editable; 0 or less: read only. */
    void setEditable(int nEditable);

    void setParameters(String strParameters);

    /** Loads the control from the bound row. */
    void setValues();

    /** Caption shown beside the control and the row column it is bound to. */
    void setup(String strCaption, String strFieldName);
}
