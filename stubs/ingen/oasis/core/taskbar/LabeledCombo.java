// Stand-in for the host framework: a taskbar drop-down list with a caption.
package ingen.oasis.core.taskbar;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class LabeledCombo extends JComponent {

    private final JLabel lbl = new JLabel();
    private final JComboBox<String> cb = new JComboBox<>();

    public LabeledCombo() {
        setLayout(new BorderLayout(4, 0));
        add(lbl, BorderLayout.WEST);
        add(cb, BorderLayout.CENTER);
    }

    public void setCaption(String str) {
        lbl.setText(str);
    }

    public void addItem(String str) {
        cb.addItem(str);
    }

    /** The chosen entry, or null when the list is empty. */
    public String getSelectedItem() {
        return (String) cb.getSelectedItem();
    }
}
