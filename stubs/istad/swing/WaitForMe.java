// Stand-in for the host framework: runs a long task on a worker thread behind a modal progress
// dialog with a Cancel button, and returns when the task has finished.
package istad.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class WaitForMe {

    public static void activate(Component cmp, String strTitle, WaitForMeStatus status) {
        if (!Message.isShowing()) {
            // No display: the task runs here and reports to nothing.
            status.setMonitor(new WaitForMeMonitor(null, null));
            status.run();
            return;
        }
        JDialog dlg = new JDialog(cmp == null ? null : SwingUtilities.getWindowAncestor(cmp), strTitle, Dialog.ModalityType.APPLICATION_MODAL);
        JProgressBar bar = new JProgressBar(0, 100);
        JLabel label = new JLabel(strTitle);
        JButton cmdCancel = new JButton("Cancel");
        cmdCancel.addActionListener(e -> {
            if (status.cancel()) {
                cmdCancel.setEnabled(false);
                label.setText("Cancelling ...");
            }
        });
        JPanel pnl = new JPanel(new BorderLayout(8, 8));
        pnl.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        pnl.add(label, BorderLayout.NORTH);
        pnl.add(bar, BorderLayout.CENTER);
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(cmdCancel);
        pnl.add(pnlButtons, BorderLayout.SOUTH);
        dlg.setContentPane(pnl);
        dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        status.setMonitor(new WaitForMeMonitor(bar, label));
        // The task starts once the dialog is open, so its end can always close the dialog.
        dlg.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                new Thread(() -> {
                    try {
                        status.run();
                    } catch (RuntimeException ex) {
                        Message.msg(dlg, strTitle + " failed", ex);
                    } finally {
                        SwingUtilities.invokeLater(dlg::dispose);
                    }
                }, strTitle).start();
            }
        });
        dlg.setSize(360, 140);
        dlg.setLocationRelativeTo(cmp);
        dlg.setVisible(true);
    }
}
