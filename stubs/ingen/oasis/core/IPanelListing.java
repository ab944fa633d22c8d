// Stand-in for the host framework: a panel or window that lists rows and answers the CMD* commands
// of its menus, toolbar and popup (WindowConfiguration calls the CMD* methods by name).
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.sql.DBObject;

import javax.swing.table.TableModel;

public interface IPanelListing {

    void CMDOpen();

    void CMDSave();

    void CMDDelete();

    void CMDRefresh();

    void CMDPrint();

    void CMDPrintListing();

    void CMDPreferences();

    void CMDClose();

    UserContext getContext();

    String getPreferencesTag();

    /** The rows the user has selected (what a FeatureAction's getSelected() hands to a feature). */
    DBObject[] getSelected();

    void setData(DBObject[] rows, String strContent);

    void setData(TableModel model, String strContent);

    void setPreferencesFlavor(String strTag, String strFlavor);
}
