/*
 * Menu feature that, when run, tells the editor's price-list data control to drop duplicate rows
 * while keeping one of each group. The editor is fixed at construction.
 */
package ingen.oasis.pricing.ple.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.ple.PriceListEditor;

public class DropDuplicatesKeepOne extends FeatureWrapper
{
    PriceListEditor ed;

	public DropDuplicatesKeepOne(PriceListEditor ed)
	{
		super("ingen.oasis.pricing.ple.feature.DropDuplicatesKeepOne", "Drop Duplicates (Keep One)", "1.0",
            "Drop all duplicates. One is arbitrarily selected to keep.", null);

        this.ed = ed;
	}

	public void action(FeatureAction action)
	{
        // Which duplicate survives is decided by the data control, not here.
        ed.getControls().getPriceListData().dropDuplicatesKeepOne();
	}
}
