/*
 * Menu feature that deletes the selected row from whichever of the editor's two data controls is
 * visible. The editor is fixed at construction.
 */
package ingen.oasis.pricing.ple.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.ple.PriceListEditor;

public class RemoveSelected extends FeatureWrapper
{
    PriceListEditor ed;

	public RemoveSelected(PriceListEditor ed)
	{
		super("ingen.oasis.pricing.ple.feature.RemoveSelected", "Remove selected", "1.0",
            "Remove item(s).", "RowDelete16.gif");

        this.ed = ed;
	}

	public void action(FeatureAction action)
	{
        // Price-list data takes precedence over exception data; if neither control is visible the
        // action does nothing.
        if (ed.getControls().getPriceListData().isVisible())
            ed.getControls().getPriceListData().deleteRow();
        else if (ed.getControls().getExceptionData().isVisible())
            ed.getControls().getExceptionData().deleteRow();
	}
}
