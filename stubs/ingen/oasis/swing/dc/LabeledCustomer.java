// Stand-in for the host framework: a captioned combo box of the customers, the distributors
// (CHSC_DISTRIBUTORS). Choosing one fires the command "Distributor", the one the price lookup
// panel listens for.
package ingen.oasis.swing.dc;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.ArrayList;
import java.util.List;

public class LabeledCustomer extends RowPicker {

    /** oOwner is not used. */
    public LabeledCustomer(String strCaption, String strFieldName, Object oOwner) {
        super(strCaption, strFieldName);
    }

    static Item item(CHSC_DISTRIBUTORS d) {
        return new Item(d, d.getDistributorID(), d.getDistributorName() + " (" + d.getDisplayID() + ")");
    }

    @Override
    String command() {
        return "Distributor";
    }

    /** The distributors. */
    @Override
    List<Item> rows(UserContext context) throws Exception {
        List<Item> items = new ArrayList<>();
        for (CHSC_DISTRIBUTORS d : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, 0))
            items.add(item(d));
        return items;
    }

    /** A distributor with this id. */
    @Override
    Item lookup(UserContext context, String strID) throws Exception {
        CHSC_DISTRIBUTORS d = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strID);
        return d == null ? null : item(d);
    }

    /** The chosen distributor, or null. */
    public CHSC_DISTRIBUTORS getDistributor() {
        return (CHSC_DISTRIBUTORS) selectedRow();
    }

    /** Selects the distributor with this id, none for null or unknown; fires no event. */
    public void setDistributorID(String strID) {
        selectID(strID);
    }
}
