/*
 * Creates a blank record for the panel's current price list, prefills it from the quick-lookup
 * control when that control exists, and opens it in PriceListEditor. When the editor returns true,
 * the panel is asked to find the new part number so the added item is shown. With no list
 * selected, a prompt is shown and no record is created.
 */
package ingen.oasis.pricing.plu.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.PriceListEditor;
import ingen.oasis.pricing.plu.PLUPanel;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Message;

public class NewItem extends FeatureWrapper {

    public NewItem() {
        super("ingen.oasis.pricing.plu.feature.NewItem",
                "New Item",
                "1.0",
                "Add new item to price list - quick add",
                null);
    }

    public void action(FeatureAction action) {
        try {
            UserLogin.getContext(action.getComponent(), 2048, 32);
            PLUPanel ed = (PLUPanel) action.getComponent();
            CHSC_MANUFACTURER_PARTS_LIST list = ed.getPriceList();
            if (list == null) {
                Message.msg(action.getComponent(), "Must select list first", "Select a manufacturer / customer first.");
            } else {
                // The record is bound to the list when it is built; this method writes nothing
                // itself and only hands the record to the editor.
                CHSC_MANUFACTURERPARTSLISTDATA part = new CHSC_MANUFACTURERPARTSLISTDATA(list);

                // The quick-lookup control is optional; when it is present, its part and
                // description text become the editor's starting values.
                if (ed.getControls().getQuickLookup() != null) {
                    part.setPartNumber(ed.getControls().getQuickLookup().getPartText());
                    part.setDescription(ed.getControls().getQuickLookup().getDescriptionText());
                }
                if (part != null) {
                    boolean b = PriceListEditor.getInstance().editPart(ed, list, part);
                    if (b) {
                        // The part number is read after editing, so the search uses whatever
                        // number the record holds at that point.
                        ed.findPartNow(part.getPartNumber());
                    }
                }
            }
        } catch (Exception ex) {
            // Failures in the editor or the panel calls are reported in a dialog and are not
            // rethrown.
            Message.msg(action.getComponent(), "Error deleting old lists", ex);
        }
    }
}
