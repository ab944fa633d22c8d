// Stand-in for the host framework: the registered price list editor (set by the pricing module at boot).
package ingen.oasis.interapp.plu;

import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.awt.Component;

public abstract class PriceListEditor {

    private static PriceListEditor factory;

    public static void setFactory(PriceListEditor ple) {
        factory = ple;
    }

    public static PriceListEditor getInstance() {
        if (factory == null)
            throw new IllegalStateException("No price list editor is registered");
        return factory;
    }

    public abstract void edit(Component cmp, String strDBID, int nPartsListIDN);

    public abstract boolean editPart(Component cmp, CHSC_MANUFACTURER_PARTS_LIST list, CHSC_MANUFACTURERPARTSLISTDATA part);
}
