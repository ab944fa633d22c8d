// Stand-in for the host framework: a taskbar text field with a caption; Enter fires the listeners.
package ingen.oasis.core.taskbar;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class LabeledField extends JComponent {

    private final JLabel lbl = new JLabel();
    private final JTextField tf = new JTextField(12);

    public LabeledField() {
        setLayout(new BorderLayout(4, 0));
        add(lbl, BorderLayout.WEST);
        add(tf, BorderLayout.CENTER);
    }

    public void setCaption(String str) {
        lbl.setText(str);
    }

    public void addActionListener(ActionListener l) {
        tf.addActionListener(l);
    }

    public String getValue() {
        return tf.getText();
    }
}
