// Stand-in for the host framework: the base of the panels the host shows for an application. The
// host window takes the panel's menu bar, toolbar and popup from it.
package istad.chs;

import istad.sql.DBObject;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class Panel extends JPanel {

    public void CMDCopy() {
    }

    public void CMDPaste() {
    }

    /** What the panel shows, for the window title. */
    public String getContentDescription() {
        return null;
    }

    public String getHelpURL() {
        return null;
    }

    public JMenuBar getNewMenuBar() {
        return null;
    }

    public JPopupMenu getNewPopup() {
        return null;
    }

    public JToolBar getNewToolBar() {
        return null;
    }

    public DBObject getSelectedItem() {
        return null;
    }

    /** The panel's view settings as text (null: none). */
    public String getView() {
        return null;
    }

    public void setView(String strView) {
    }
}
