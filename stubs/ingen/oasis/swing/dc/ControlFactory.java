// Stand-in for the host framework: registry of a window's named controls and local features; binds
// the controls to one row, loads and reads them, and passes their action events on to the window.
package ingen.oasis.swing.dc;

import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.feature.Preferences;

import istad.sql.DBObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ControlFactory {

    private final Map<String, IControl> controls = new LinkedHashMap<>();
    private final Map<String, FeatureWrapper> features = new LinkedHashMap<>();
    private final List<ActionListener> listeners = new ArrayList<>();
    private boolean bShowPopups = true;

    // ------------------------------------------------------------------ registry

    /** Registers a control under a name; the control learns its factory. */
    public void add(String strName, IControl control) {
        controls.put(strName, control);
        if (control instanceof BoundControl)
            ((BoundControl) control).strName = strName;
        control.setControlFactory(this);
    }

    public void addFeature(FeatureWrapper fw) {
        features.put(fw.getID(), fw);
    }

    /** The Preferences feature is registered like any other feature when it is one. */
    public void addFeature(Preferences p) {
        Object o = p;
        if (o instanceof FeatureWrapper)
            addFeature((FeatureWrapper) o);
    }

    /** A local feature by id, or null. */
    public FeatureWrapper getFeature(String strID) {
        return features.get(strID);
    }

    /** A control by name (exact, else ignoring case, spaces and colons), or null. */
    public IControl getControl(String strName) {
        IControl c = controls.get(strName);
        if (c == null && strName != null) {
            String strKey = command(strName);
            for (Map.Entry<String, IControl> e : controls.entrySet())
                if (command(e.getKey()).equalsIgnoreCase(strKey))
                    return e.getValue();
        }
        return c;
    }

    /** The controls in the order they were added. */
    public ArrayList<IControl> getControls() {
        return new ArrayList<>(controls.values());
    }

    // ------------------------------------------------------------------ factory methods

    public LabeledTextField addTextField(String strName, String strFieldName) {
        return register(strName, new LabeledTextField(caption(strName), strFieldName, false));
    }

    /** A text field that shows a fraction column (0.25) as a percent (25). */
    public LabeledTextField addPercentField(String strName, String strFieldName) {
        return register(strName, new LabeledTextField(caption(strName), strFieldName, true));
    }

    public LabeledDateField addDateField(String strName, String strFieldName) {
        return register(strName, new LabeledDateField(caption(strName), strFieldName));
    }

    public LabelData addLabel(String strName, String strFieldName) {
        return register(strName, new LabelData(caption(strName), strFieldName));
    }

    public CheckBoxField addCheckBox(String strName, String strFieldName) {
        return register(strName, new CheckBoxField(caption(strName), strFieldName));
    }

    private <T extends IControl> T register(String strName, T control) {
        add(strName, control);
        return control;
    }

    // ------------------------------------------------------------------ data

    /** Binds every control to the row and loads them from it. oOwner is not used. */
    public void bind(Object oOwner, DBObject dbo) {
        for (IControl c : getControls())
            c.bind(dbo);
        setValues();
    }

    public void setValues() {
        for (IControl c : getControls())
            c.setValues();
    }

    public void getValues() {
        for (IControl c : getControls())
            c.getValues();
    }

    /** Ends the edits in progress in every control. */
    public void commit() {
        for (IControl c : getControls())
            c.commit();
    }

    /** True when every control is valid; stops at the first one that is not (it says why). */
    public boolean isDataValid() {
        for (IControl c : getControls())
            if (!c.isDataValid())
                return false;
        return true;
    }

    // ------------------------------------------------------------------ events

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    /** While popups are off (during binding) the controls' events are not passed on. */
    public void setShowPopups(boolean b) {
        bShowPopups = b;
    }

    boolean isShowPopups() {
        return bShowPopups;
    }

    /** Passes a control's event on; the command is its name without spaces and colons. */
    void fire(Object source, String strName) {
        if (!bShowPopups || strName == null)
            return;
        ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command(strName));
        for (ActionListener l : new ArrayList<>(listeners))
            l.actionPerformed(e);
    }

    static String command(String str) {
        return str.replace(" ", "").replace(":", "");
    }

    /** "Level1MFGQuote" -> "Level 1 MFG Quote". */
    static String caption(String strName) {
        return strName.replaceAll("(?<=[a-z])(?=[A-Z0-9])|(?<=[0-9])(?=[A-Za-z])|(?<=[A-Z])(?=[A-Z][a-z])", " ");
    }
}
