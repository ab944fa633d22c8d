/*
 * Menu feature that inserts a new row into whichever of the editor's two data controls is visible.
 * The editor is fixed at construction.
 */
package ingen.oasis.pricing.ple.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.ple.PriceListEditor;

public class InsertRow extends FeatureWrapper
{
    PriceListEditor ed;

	public InsertRow(PriceListEditor ed)
	{
		super("ingen.oasis.pricing.ple.feature.InsertRow", "Insert Row", "1.0",
            "Insert new order row.", "RowInsertBefore16.gif");

        this.ed = ed;
	}

	public void action(FeatureAction action)
	{
        // Price-list data is checked first; if both controls are visible only it gets the row, and
        // if neither is visible nothing happens.
        if (ed.getControls().getPriceListData().isVisible())
            ed.getControls().getPriceListData().insertRow();
        else if (ed.getControls().getExceptionData().isVisible())
            ed.getControls().getExceptionData().insertRow();
    }
}
