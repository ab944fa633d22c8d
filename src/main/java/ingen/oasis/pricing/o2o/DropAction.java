/*
 * Handles an object dropped onto a component. Only an IPriceList is acted on, by opening the
 * pricing dialog over that component, and gotDropped returns whether the drop was handled.
 */
package ingen.oasis.pricing.o2o;

import ingen.oasis.core.IDropAction;
import ingen.oasis.o2o.IPriceList;
import ingen.oasis.pricing.o2o.actions.CreatePricing_dialog;

import istad.chs.UserContext;

import java.awt.Component;

public class DropAction implements IDropAction {
    public DropAction() {
    }

    public boolean gotDropped(UserContext context, java.awt.Component pnl, Object oHint, Object o) throws Exception {
        boolean bProcessed = false;
        if (o instanceof IPriceList) {
            bProcessed = processPriceList(context, pnl, (IPriceList)o);
        }
        return bProcessed;
    }

    boolean processPriceList(UserContext context, java.awt.Component pnl, IPriceList pl) {
        CreatePricing_dialog.activate(pnl, context, pl);
        // Returns true once the dialog closes; activate's own result is not used.
        return true;
    }
}
