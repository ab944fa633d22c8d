/*
 * Opens the price-list editor on the item highlighted in a PLUPanel, after loading that item's
 * stored record. The action reads the panel's current price list and selected part, and fetches
 * the matching record by part number through the user context's connection. It hands that record
 * to PriceListEditor, and on a true result asks the panel to find the part again so the view shows
 * the edit. Without both a list and a selection it shows a prompt instead.
 */
package ingen.oasis.pricing.plu.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListEditor;
import ingen.oasis.pricing.plu.PLUPanel;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Message;

public class EditItem extends FeatureWrapper {

    public EditItem() {
        super("ingen.oasis.pricing.plu.feature.EditItem",
                "Edit Item",
                "1.0",
                "Edit existing pricing for item",
                null);
    }

    public void action(FeatureAction action) {
        try {
            // The context is obtained before the panel is read, and its connection is used for the
            // record lookup below.
            UserContext context = UserLogin.getContext(action.getComponent(), 2048, 32);
            // The cast assumes the action comes from a PLUPanel; any other component raises
            // ClassCastException, which the catch reports.
            PLUPanel ed = (PLUPanel) action.getComponent();
            CHSC_MANUFACTURER_PARTS_LIST list = ed.getPriceList();
            Part partJ = ed.getSelectedPart();
            if ((list != null) && (partJ != null)) {
                CHSC_MANUFACTURERPARTSLISTDATA partOld = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list, partJ.getPartNumber());
                // When no stored record matches the part number, the action ends without any
                // message.
                if (partOld != null) {
                    boolean b = PriceListEditor.getInstance().editPart(action.getComponent(), list, partOld);
                    if (b) {
                        // The part number is read from the record after the editor returns true.
                        ed.findPartNow(partOld.getPartNumber());
                    }
                }
            } else {
                Message.msg(action.getComponent(), "Must select item first",
                        "Select a manufacturer / customer and then highlight an existing item.");
            }
        } catch (Exception ex) {
            // Any exception from the lookup or the editor is shown in a dialog and is not
            // rethrown.
            Message.msg(action.getComponent(), "Error deleting old lists", ex);
        }
    }
}
