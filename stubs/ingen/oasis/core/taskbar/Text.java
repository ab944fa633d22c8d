// Stand-in for the host framework: a taskbar status text, with a busy bar while work is active.
package ingen.oasis.core.taskbar;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class Text extends JComponent {

    private final JLabel lbl = new JLabel(" ");
    private final JProgressBar bar = new JProgressBar();

    public Text() {
        setLayout(new BorderLayout());
        bar.setIndeterminate(true);
        bar.setVisible(false);
        add(lbl, BorderLayout.CENTER);
        add(bar, BorderLayout.SOUTH);
    }

    public void setCaption(String str) {
        lbl.setText(str == null || str.isEmpty() ? " " : str);
    }

    /** Shows or hides the busy bar. */
    public void setShowActive(boolean b) {
        bar.setVisible(b);
        revalidate();
    }
}
