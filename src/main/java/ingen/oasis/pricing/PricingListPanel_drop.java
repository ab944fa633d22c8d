/*
 * Lets files and other data be dropped onto the pricing list panel. Each dropped payload goes to
 * the shared DropActions registry with the panel's context, and a message is shown when no
 * registered action handles it.
 */
package ingen.oasis.pricing;

import ingen.oasis.core.DropActions;

import istad.swing.Dropper;
import istad.swing.Message;

public class PricingListPanel_drop extends Dropper {

    PricingListPanel pnl;

    public PricingListPanel_drop(PricingListPanel pnl) {
        super(pnl);
        this.pnl = pnl;
        // Registers the panel as the drop target; building this object is enough to enable
        // dropping.
        addDropTarget(pnl);
    }

    @Override
    public void process(Object transferData) throws Exception {
        boolean bProcessed = DropActions.getInstance().gotDropped(pnl.getContext(), pnl, null, transferData);
        // An unhandled drop becomes a user message, while exceptions thrown by gotDropped leave
        // process to its caller.
        if (!bProcessed) {
            Message.msg(pnl,
                    "Could not process drop",
                    "OASIS evaluates files based first on file extension then by file content. Was the file renamed?");
        }
    }
}
