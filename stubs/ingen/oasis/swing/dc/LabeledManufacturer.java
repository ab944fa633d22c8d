// Stand-in for the host framework: a captioned combo box of the manufacturers (CHSC_MANUFACTURERS).
// Choosing one fires the command "Manufacturer".
package ingen.oasis.swing.dc;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

public class LabeledManufacturer extends RowPicker {

    /** oOwner is not used. */
    public LabeledManufacturer(String strCaption, String strFieldName, Object oOwner) {
        super(strCaption, strFieldName);
    }

    static Item item(CHSC_MANUFACTURERS mfg) {
        return new Item(mfg, mfg.getManufacturerID(), mfg.getManufacturerName() + " (" + mfg.getManufacturerID() + ")");
    }

    /** Every manufacturer, by name. */
    @Override
    List<Item> rows(UserContext context) throws Exception {
        List<Item> items = new ArrayList<>();
        for (DBObject dbo : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, null, null, false))
            items.add(item((CHSC_MANUFACTURERS) dbo));
        return items;
    }

    @Override
    Item lookup(UserContext context, String strID) throws Exception {
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strID);
        return mfg == null ? null : item(mfg);
    }

    public CHSC_MANUFACTURERS getManufacturer() {
        return (CHSC_MANUFACTURERS) selectedRow();
    }

    /** Selects the manufacturer (none for null or an unknown id); fires no event. */
    public void setManufacturerID(String strID) {
        selectID(strID);
    }
}
