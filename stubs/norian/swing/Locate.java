// Stand-in for the host framework: finds the window of a component.
package norian.swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class Locate {

    /** cmp when it is a window, else the window that holds it; null when there is none. */
    public static Window locateWindow(Component cmp) {
        if (cmp == null)
            return null;
        return cmp instanceof Window w ? w : SwingUtilities.getWindowAncestor(cmp);
    }
}
