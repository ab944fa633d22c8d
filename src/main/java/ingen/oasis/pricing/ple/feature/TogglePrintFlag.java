/*
 * Menu feature that, when run, tells the editor's price-list data control to flip its print flag.
 * The editor is fixed at construction.
 */
package ingen.oasis.pricing.ple.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.ple.PriceListEditor;

public class TogglePrintFlag extends FeatureWrapper
{
    PriceListEditor ed;

	public TogglePrintFlag(PriceListEditor ed)
	{
		super("ingen.oasis.pricing.ple.feature.TogglePrintFlag", "Toggle Print Flag", "1.0",
            "Set/Clear print flag. (Is item printed in customer price book?)", null);

        this.ed = ed;
	}

	public void action(FeatureAction action)
	{
        // Which rows are toggled is decided by the price-list data control, which is used even
        // when it is not visible.
        ed.getControls().getPriceListData().togglePrint();
	}
}
