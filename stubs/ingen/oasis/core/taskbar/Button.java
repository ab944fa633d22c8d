// Stand-in for the host framework: a taskbar button.
package ingen.oasis.core.taskbar;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

public class Button extends JComponent {

    private final JButton cmd = new JButton();

    public Button() {
        setLayout(new BorderLayout());
        add(cmd, BorderLayout.CENTER);
    }

    public void setCaption(String str) {
        cmd.setText(str);
    }

    public void addActionListener(ActionListener l) {
        cmd.addActionListener(l);
    }
}
