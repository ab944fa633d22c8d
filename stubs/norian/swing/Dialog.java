// Stand-in for the host framework: dialog key handling.
package norian.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class Dialog {

    /** Enter clicks oDefault (when it is a button), ESC clicks escButton. */
    public static void setDefaultAndESCButtons(Component dlg, Object oDefault, JButton escButton) {
        JRootPane rp = dlg instanceof RootPaneContainer rpc ? rpc.getRootPane() : SwingUtilities.getRootPane(dlg);
        if (rp == null)
            return;
        if (oDefault instanceof JButton b)
            rp.setDefaultButton(b);
        if (escButton != null) {
            rp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "norian.escape");
            rp.getActionMap().put("norian.escape", new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    escButton.doClick();
                }
            });
        }
    }
}
