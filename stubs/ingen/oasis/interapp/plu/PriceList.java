// Stand-in for the host framework: the registered price lookup engine (set by the pricing module at boot).
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;

public abstract class PriceList {

    private static PriceList factory;

    public static void setFactory(PriceList pl) {
        factory = pl;
    }

    public static PriceList getInstance() {
        if (factory == null)
            throw new IllegalStateException("No price list engine is registered");
        return factory;
    }

    public abstract Part getPart(PriceListContext plc, String strPartNumber) throws Exception;

    public abstract Item[] getItemList(PriceListContext plc, String strPartNumber) throws Exception;

    public abstract ICheckResult checkItem(PriceListContext plc, String strPartNumber);

    public abstract void clearCacheAll(UserContext context);
}
