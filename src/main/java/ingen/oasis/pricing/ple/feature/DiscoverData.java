/*
 * Menu feature that, when run, asks the editor's price-list data control to discover its data. It
 * holds the editor given at construction and uses it on every action.
 */
package ingen.oasis.pricing.ple.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.ple.PriceListEditor;

public class DiscoverData extends FeatureWrapper
{
    PriceListEditor ed;

	public DiscoverData(PriceListEditor ed)
	{
		super("ingen.oasis.pricing.ple.feature.DiscoverData", "Discover Data", "1.0",
            "Discover data and adjust column preferences", null);

        this.ed = ed;
	}

	public void action(FeatureAction action)
	{
        // Acts on the price-list data control whether or not it is visible, unlike the insert and
        // remove features.
        ed.getControls().getPriceListData().discoverData();
	}
}
