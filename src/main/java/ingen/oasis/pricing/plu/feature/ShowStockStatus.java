/*
 * Shows the manufacturer-side inventory status for the part highlighted in a PLUPanel. It resolves
 * the manufacturer record from the current list's manufacturer ID through
 * CHSC_MANUFACTURERS_Factory, using the user context. It then passes the panel, that record and
 * the part number to MFGStockStatus. Both a list and a selected part must exist; otherwise a
 * prompt is shown, and any exception is reported in a message dialog.
 */
package ingen.oasis.pricing.plu.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.inventory.MFGStockStatus;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.pricing.plu.PLUPanel;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Message;

public class ShowStockStatus extends FeatureWrapper {

    public ShowStockStatus() {
        super("ingen.oasis.pricing.plu.feature.ShowStockStatus",
                "Stock",
                "1.0",
                "Show current inventory (stock) status at manufacturer (if configured)",
                null);
    }

    public void action(FeatureAction action) {
        try {
            // Unlike History, this action keeps the context, because the manufacturer lookup below
            // needs it.
            UserContext context = UserLogin.getContext(action.getComponent(), 2048, 2);
            PLUPanel ed = (PLUPanel) action.getComponent();
            CHSC_MANUFACTURER_PARTS_LIST list = ed.getPriceList();
            Part partJ = ed.getSelectedPart();
            // Both a list and a highlighted part are required.
            if (list == null || partJ == null) {
                Message.msg(action.getComponent(), "Must select item first",
                        "Select a manufacturer / customer and then highlight an existing item.");
            } else {
                String strPart = partJ.getPartNumber();
                // The manufacturer comes from the list, not from the part: the list's manufacturer
                // ID selects the record whose stock is queried.
                CHSC_MANUFACTURERS mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,list.getManufacturerID());
                // The panel is passed as the parent for the status display, and the part is
                // identified only by its number text.
                MFGStockStatus.getInstance().showStockStatus(ed,mfg,strPart);
            }
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Error deleting old lists", ex);
        }
    }
}
