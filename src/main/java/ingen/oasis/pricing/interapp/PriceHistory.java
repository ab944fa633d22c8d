/*
 * Supplies the pricing module's price history dialog for the shared PriceHistory base class:
 * showPriceHistory opens it with the caller's arguments and returns the dialog's selection.
 */
package ingen.oasis.pricing.interapp;

import ingen.oasis.interapp.plu.PriceHistory_selection;
import ingen.oasis.pricing.pricehistory.PartHistory_dialog;

import java.awt.Component;

/**
 * PriceHistory - specific backend to PriceHistory interapp class
 */

public class PriceHistory extends ingen.oasis.interapp.plu.PriceHistory
{
    @Override
    public PriceHistory_selection showPriceHistory(Component cmp, boolean bQuotes, String strManufacturerID, String strPartNumber)
    {
        return PartHistory_dialog.activate(cmp,bQuotes,strManufacturerID,strPartNumber); 
    }
}
