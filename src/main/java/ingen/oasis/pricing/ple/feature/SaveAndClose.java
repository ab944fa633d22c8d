/*
 * Menu feature that saves the editor's changes and then closes its window. The editor is fixed at
 * construction.
 */
package ingen.oasis.pricing.ple.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.ple.PriceListEditor;

public class SaveAndClose extends FeatureWrapper
{
    PriceListEditor ed;

	public SaveAndClose(PriceListEditor ed)
	{
		super("ingen.oasis.pricing.ple.feature.SaveAndClose", "Save and close", "1.0",
            "Save changes and close window.", null);

        this.ed = ed;
	}

	public void action(FeatureAction action)
	{
        // The window closes only when save returns true, so a failed save leaves it open with the
        // changes intact.
        if (ed.save())
            ed.closeWindow();
	}
}
