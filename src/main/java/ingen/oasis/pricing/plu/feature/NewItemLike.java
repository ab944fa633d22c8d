/*
 * Adds a new item to the panel's price list by copying the highlighted item's stored record. It
 * loads that record by part number through the user context's connection and copies all of its
 * fields into a fresh record bound to the same list. It then opens the copy in PriceListEditor,
 * and when the editor returns true the panel finds the copy's part number. A list and a
 * highlighted item are both required; otherwise a prompt is shown.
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

public class NewItemLike extends FeatureWrapper {

    public NewItemLike() {
        super("ingen.oasis.pricing.plu.feature.NewItemLike",
                "New Item Like",
                "1.0",
                "Add new item to price list - quick add",
                null);
    }

    public void action(FeatureAction action) {
        try {
            UserContext context = UserLogin.getContext(action.getComponent(), 2048, 32);
            PLUPanel ed = (PLUPanel) action.getComponent();
            CHSC_MANUFACTURER_PARTS_LIST list = ed.getPriceList();
            Part partJ = ed.getSelectedPart();
            if ((list != null) && (partJ != null)) {
                // The stored original is only read here; all editing happens on the copy built
                // next.
                CHSC_MANUFACTURERPARTSLISTDATA partOld = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list, partJ.getPartNumber());
                // A separate record is built so that changes in the editor go to the copy and not
                // to partOld.
                CHSC_MANUFACTURERPARTSLISTDATA part = new CHSC_MANUFACTURERPARTSLISTDATA(list);
                // copyAll fills the new record from the stored one, so the copy starts with the
                // original's values, including its part number.
                part.copyAll(partOld);
                if (part != null) {
                    boolean b = PriceListEditor.getInstance().editPart(action.getComponent(), list, part);
                    if (b) {
                        // The copy's part number is read as it stands after editing.
                        ed.findPartNow(part.getPartNumber());
                    }
                }
            } else {
                Message.msg(action.getComponent(), "Must select item first",
                        "Select a manufacturer / customer and then highlight an existing item.");
            }
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Error deleting old lists", ex);
        }
    }
}
