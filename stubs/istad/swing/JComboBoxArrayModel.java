// Stand-in for the host framework: a combo box model of a leading entry (e.g. "all") and the given items.
package istad.swing;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class JComboBoxArrayModel extends DefaultComboBoxModel<Object> {

    public JComboBoxArrayModel(String strFirst, Vector v) {
        this(strFirst, v == null ? null : v.toArray());
    }

    public JComboBoxArrayModel(String strFirst, Object[] items) {
        if (strFirst != null)
            addElement(strFirst);
        if (items != null)
            for (Object o : items)
                addElement(o);
    }
}
