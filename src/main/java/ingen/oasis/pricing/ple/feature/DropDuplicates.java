/*
 * Menu feature that, when run, tells the editor's price-list data control to drop duplicate rows,
 * keeping none of them. The editor is fixed at construction.
 */
package ingen.oasis.pricing.ple.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.ple.PriceListEditor;

public class DropDuplicates extends FeatureWrapper
{
    PriceListEditor ed;

	public DropDuplicates(PriceListEditor ed)
	{
		super("ingen.oasis.pricing.ple.feature.DropDuplicates", "Drop Duplicates", "1.0",
            "Drop all duplicates. All duplicate rows are removed - none kept.", null);

        this.ed = ed;
	}

	public void action(FeatureAction action)
	{
        // Acts on the price-list data control regardless of visibility; the exception data control
        // is never touched.
        ed.getControls().getPriceListData().dropDuplicates();
	}
}
