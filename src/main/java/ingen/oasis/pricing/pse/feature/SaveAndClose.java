/*
 * Feature action that saves the product selection editor and closes its window only when the save
 * reports success, so a failed save leaves the window open.
 */
package ingen.oasis.pricing.pse.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.pse.ProductSelectionEditor;

public class SaveAndClose extends FeatureWrapper{
    ProductSelectionEditor ed;

    public SaveAndClose(ProductSelectionEditor ed) {
        super("ingen.oasis.pricing.pse.feature.SaveAndClose","Save and close","1.0","Save changes and close window.",null);
        this.ed=ed;
    }

    public void action(FeatureAction action) {
            if (ed.save())
                    ed.closeWindow();
    }

}
