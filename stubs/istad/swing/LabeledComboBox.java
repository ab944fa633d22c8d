// Stand-in for the host framework: a captioned combo box.
package istad.swing;

import java.awt.BorderLayout;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledComboBox extends JPanel {

    private final JLabel label = new JLabel();
    private final JComboBox<Object> combo = new JComboBox<>();

    public LabeledComboBox() {
        super(new BorderLayout());
        label.setVisible(false);
        add(label, BorderLayout.WEST);
        add(combo, BorderLayout.CENTER);
    }

    public Object getItemAt(int n) {
        return combo.getItemAt(n);
    }

    public ComboBoxModel getModel() {
        return combo.getModel();
    }

    /** The selected item. */
    public Object getValue() {
        return combo.getSelectedItem();
    }

    public void setCaption(String str) {
        label.setText(str);
        label.setVisible(str != null && !str.isEmpty());
    }

    @SuppressWarnings("unchecked")
    public void setModel(ComboBoxModel model) {
        combo.setModel(model);
    }

    public void setSelectedIndex(int n) {
        combo.setSelectedIndex(n);
    }
}
