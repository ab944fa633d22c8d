// Stand-in for the host framework: the progress display a WaitForMeStatus task reports to.
package istad.swing;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class WaitForMeMonitor {

    private final JProgressBar bar;
    private final JLabel label;

    /** bar and label may be null (nothing shown). */
    WaitForMeMonitor(JProgressBar bar, JLabel label) {
        this.bar = bar;
        this.label = label;
    }

    /** Shows nPercent (0..100) done and what is being done. */
    public void setStatus(int nPercent, String strStatus) {
        if (bar == null)
            return;
        SwingUtilities.invokeLater(() -> {
            bar.setValue(Math.max(0, Math.min(100, nPercent)));
            label.setText(strStatus);
        });
    }
}
