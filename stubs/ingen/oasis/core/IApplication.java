// Stand-in for the host framework: an application the main window lists (named in a module's Boot.xml).
package ingen.oasis.core;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

public interface IApplication {

    String getName();

    String getDisplayName();

    ImageIcon getIcon(int size);

    boolean isBold();

    /** True when the user may open this application. */
    boolean hasSecurity(UserContext context);

    /** A new panel for the application's window. */
    Panel getPanel();
}
