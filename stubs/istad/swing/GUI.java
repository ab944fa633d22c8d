// Stand-in for the host framework: window helpers (locating, centring, cursors, ESC key, disposal).
package istad.swing;

import istad.chs.Panel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public class GUI {

    /** The ESC key clicks button in the window (or component) cmp. */
    public static void addESCListener(Component cmp, JButton button) {
        JComponent target = cmp instanceof RootPaneContainer rpc ? rpc.getRootPane()
                : cmp instanceof JComponent jc ? jc : SwingUtilities.getRootPane(cmp);
        if (target == null || button == null)
            return;
        target.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "istad.escape");
        target.getActionMap().put("istad.escape", new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                button.doClick();
            }
        });
    }

    /** Brings the frame to the front and shows cmp in it (selecting the tab that holds it). */
    public static void bringToFront(JFrame frame, Component cmp) {
        if (frame != null)
            frame.toFront();
        if (cmp == null)
            return;
        for (Component c = cmp; c != null && c.getParent() != null; c = c.getParent()) {
            if (c.getParent() instanceof JTabbedPane tp)
                tp.setSelectedComponent(c);
        }
        if (cmp instanceof JComponent jc)
            jc.scrollRectToVisible(new java.awt.Rectangle(0, 0, jc.getWidth(), jc.getHeight()));
        cmp.requestFocusInWindow();
    }

    public static void centerWindowOnWindow(Component window, Component on) {
        if (window != null)
            window.setLocation(centered(window, on));
    }

    private static java.awt.Point centered(Component window, Component on) {
        Window w = on == null ? null : on instanceof Window ow ? ow : SwingUtilities.getWindowAncestor(on);
        java.awt.Rectangle r = w != null && w.isShowing() ? w.getBounds()
                : java.awt.GraphicsEnvironment.isHeadless() ? new java.awt.Rectangle(0, 0, 1024, 768)
                : java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        return new java.awt.Point(Math.max(0, r.x + (r.width - window.getWidth()) / 2), Math.max(0, r.y + (r.height - window.getHeight()) / 2));
    }

    /** Closes the panel: its tab when it sits in a tabbed pane, else the window that holds it. */
    public static void disposeof(Panel pnl) {
        if (pnl == null)
            return;
        if (pnl.getParent() instanceof JTabbedPane tp) {
            tp.remove(pnl);
            return;
        }
        Window w = SwingUtilities.getWindowAncestor(pnl);
        if (w != null)
            w.dispose();
        else if (pnl.getParent() != null)
            pnl.getParent().remove(pnl);
    }

    /** The dialog that holds cmp (cmp itself when it is one), or null. */
    public static JDialog locateJDialog(Component cmp) {
        for (Component c = cmp; c != null; c = c.getParent())
            if (c instanceof JDialog d)
                return d;
        return null;
    }

    /** The frame that holds cmp (cmp itself when it is one, or the owner of its dialog), or null. */
    public static JFrame locateJFrame(Component cmp) {
        for (Component c = cmp; c != null; c = c.getParent())
            if (c instanceof JFrame f)
                return f;
        return null;
    }

    public static void setDefaultCursors(Component cmp) {
        setCursors(cmp, Cursor.getDefaultCursor());
    }

    public static void setWaitCursors(Component cmp) {
        setCursors(cmp, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    private static void setCursors(Component cmp, Cursor cursor) {
        if (cmp == null)
            return;
        cmp.setCursor(cursor);
        Window w = cmp instanceof Window ww ? ww : SwingUtilities.getWindowAncestor(cmp);
        if (w != null) {
            w.setCursor(cursor);
            if (w instanceof RootPaneContainer rpc) {
                JRootPane rp = rpc.getRootPane();
                rp.getGlassPane().setCursor(cursor);
            }
        }
    }
}
