// Stand-in for the host framework: a taskbar check box.
package ingen.oasis.core.taskbar;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class CheckBox extends JComponent {

    private final JCheckBox cb = new JCheckBox();

    public CheckBox() {
        setLayout(new BorderLayout());
        cb.setOpaque(false);
        add(cb, BorderLayout.CENTER);
    }

    public void setCaption(String str) {
        cb.setText(str);
    }

    /** Ticks the box for a stored flag: "true", "Y", "yes" or "1" (any case). */
    public void setSelected(String str) {
        cb.setSelected(str != null && (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("Y")
                || str.equalsIgnoreCase("yes") || str.equals("1")));
    }

    public boolean isSelected() {
        return cb.isSelected();
    }
}
