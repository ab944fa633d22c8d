// Stand-in for the host framework: the registered price history viewer (set by the pricing module at boot).
package ingen.oasis.interapp.plu;

import java.awt.Component;

public abstract class PriceHistory {

    private static PriceHistory factory;

    public static void setFactory(PriceHistory ph) {
        factory = ph;
    }

    public static PriceHistory getInstance() {
        if (factory == null)
            throw new IllegalStateException("No price history viewer is registered");
        return factory;
    }

    public abstract PriceHistory_selection showPriceHistory(Component cmp, boolean bQuotes, String strManufacturerID, String strPartNumber);
}
