// Stand-in for the host framework: the standard "Preferences" feature; runs the window's CMDPreferences.
package ingen.oasis.core.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.IPanelListing;

public class Preferences extends FeatureWrapper {

    public Preferences() {
        super("ingen.oasis.core.feature.Preferences", "Preferences...", "1.0", "Edit the preferences of this window.", null);
    }

    @Override
    public void action(FeatureAction action) {
        IPanelListing listing = action.getPanelListing();
        if (listing != null)
            listing.CMDPreferences();
    }
}
