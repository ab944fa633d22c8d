// Stand-in for the host framework: the base of the application's editor windows.
package istad.chs;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JFrame;

public class Frame extends JFrame {

    /** A window of the application to own new windows: the focused one, else any showing frame, else null. */
    public static Component getAFrame() {
        for (Window w : Window.getWindows())
            if (w instanceof java.awt.Frame && w.isShowing() && w.isFocused())
                return w;
        for (Window w : Window.getWindows())
            if (w instanceof java.awt.Frame && w.isShowing())
                return w;
        return null;
    }

    public static void setDefaultCursor() {
        setCursors(Cursor.getDefaultCursor());
    }

    public static void setWaitCursor() {
        setCursors(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    private static void setCursors(Cursor cursor) {
        for (Window w : Window.getWindows())
            if (w.isDisplayable())
                w.setCursor(cursor);
    }

    /**
     * Shows this window, unless a window of the same class with the same getFrameID() is open: that
     * one is brought to the front instead and this one is disposed.
     */
    public void setVisibleIfUnique() {
        String strID = getFrameID();
        if (strID != null) {
            for (Window w : Window.getWindows()) {
                if (w != this && w.getClass() == getClass() && w.isDisplayable() && strID.equals(((Frame) w).getFrameID())) {
                    dispose();
                    w.setVisible(true);
                    w.toFront();
                    return;
                }
            }
        }
        setVisible(true);
    }

    /** What makes this window unique (see setVisibleIfUnique); null: never the same as another. */
    protected String getFrameID() {
        return null;
    }
}
