// Stand-in for the host framework: the price list header as the price-lookup module sees it, found
// for a manufacturer and a customer or representative.
package istad.chs.plu;

import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.sql.SQLException;

public class CHSC_MANUFACTURER_PARTS_LIST extends istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST {

    /**
     * The orders price list of the manufacturer for the territory (the supervisor lookup), as a copy
     * of this class; null when there is none. Every customer of the territory gets the same list.
     */
    public static CHSC_MANUFACTURER_PARTS_LIST getOrdersPartsList(UserContext context, CHSC_MANUFACTURERS mfg,
            ICustomerOrRepresentative customerOrRepresentative, String strTerritoryID) throws SQLException {
        istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST from =
            istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg, strTerritoryID);
        if (from == null)
            return null;
        CHSC_MANUFACTURER_PARTS_LIST list = new CHSC_MANUFACTURER_PARTS_LIST();
        list.copyValues(from, true);
        list.bNew = from.isNew();
        list.setDirty(false);
        list.context = context;
        return list;
    }
}
