/*
 * Shows the price history of the item highlighted in a PLUPanel, for the panel's current
 * manufacturer or customer list. Only a selected list is required: with no highlighted part the
 * history is still requested, using a placeholder part number. The panel's quotes flag, the list's
 * manufacturer ID and the part number go to PriceHistory together.
 */
package ingen.oasis.pricing.plu.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceHistory;
import ingen.oasis.pricing.plu.PLUPanel;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Message;

public class History extends FeatureWrapper {

    /**
     * Registers the feature under its class name with a label, version and description, passing
     * null as the last argument.
     */
    public History() {
        super("ingen.oasis.pricing.plu.feature.History",
                "History",
                "1.0",
                "Show history for selected item",
                null);
    }

    public void action(FeatureAction action) {
        try {
            UserLogin.getContext(action.getComponent(), 2048, 2);
            PLUPanel ed = (PLUPanel) action.getComponent();
            CHSC_MANUFACTURER_PARTS_LIST list = ed.getPriceList();
            Part partJ = ed.getSelectedPart();
            if (list == null) {
                Message.msg(action.getComponent(), "Must select item first",
                        "Select a manufacturer / customer and then highlight an existing item.");
            } else {
                // Placeholder for when nothing is highlighted; for example, a list with no row
                // picked requests history for "?".
                String strPart = "?";
                if (partJ != null) {
                    strPart = partJ.getPartNumber();
                }
                // The quotes flag is read at the moment of the action, so the history follows the
                // panel's current state.
                PriceHistory.getInstance().showPriceHistory(action.getComponent(),ed.isSelectedForQuotes(), list.getManufacturerID(),strPart);
            }
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Error deleting old lists", ex);
        }
    }
}
