// Stand-in for the host framework: window placement.
package norian.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class Position {

    /** Centres window over the window of on (over the screen when that is not showing). */
    public static void centerWindowOnWindow(Component window, Component on) {
        if (window == null)
            return;
        java.awt.Window w = Locate.locateWindow(on);
        Rectangle r = w != null && w.isShowing() ? w.getBounds()
                : GraphicsEnvironment.isHeadless() ? new Rectangle(0, 0, 1024, 768)
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        window.setLocation(Math.max(0, r.x + (r.width - window.getWidth()) / 2), Math.max(0, r.y + (r.height - window.getHeight()) / 2));
    }
}
