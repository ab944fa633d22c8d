// Stand-in for the host framework: a captioned combo box of the manufacturers (CHSC_MANUFACTURERS).
// Choosing one fires the command "Manufacturer".
package ingen.oasis.swing.dc;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.util.Debug;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class LabeledManufacturer extends LabeledComboBox {

    boolean bLoaded = false;
    boolean bShowOrderEntryNotes = true;

    /** oOwner is not used. */
    public LabeledManufacturer(String strCaption, String strFieldName, Object oOwner) {
        setup(strCaption, strFieldName);
        cb.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                load();
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /** A manufacturer shown by name. */
    static final class Item {
        final CHSC_MANUFACTURERS mfg;

        Item(CHSC_MANUFACTURERS mfg) {
            this.mfg = mfg;
        }

        @Override
        public String toString() {
            return mfg.getManufacturerName() + " (" + mfg.getManufacturerID() + ")";
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        load();
    }

    /** Fills the list once: a blank entry, then every manufacturer by name; keeps the selection. */
    void load() {
        UserContext context = UserLogin.getContext();
        if (bLoaded || context == null)
            return;
        bLoaded = true;
        Object oSelected = cb.getSelectedItem();
        List<Object> items = new ArrayList<>();
        items.add("");
        try {
            for (DBObject dbo : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, null, null, false))
                items.add(new Item((CHSC_MANUFACTURERS) dbo));
        } catch (Exception ex) {
            Debug.log(ex);
        }
        setItems(items);
        if (oSelected instanceof Item) {
            Item item = find(((Item) oSelected).mfg.getManufacturerID());
            if (item == null)
                addItem(item = (Item) oSelected);
            select(item);
        }
    }

    void addItem(Object item) {
        bLoading = true;
        cb.addItem(item);
        bLoading = false;
    }

    Item find(String strID) {
        for (int i = 0; i < cb.getItemCount(); i++)
            if (cb.getItemAt(i) instanceof Item && ((Item) cb.getItemAt(i)).mfg.getManufacturerID().equals(strID))
                return (Item) cb.getItemAt(i);
        return null;
    }

    public CHSC_MANUFACTURERS getManufacturer() {
        Object o = cb.getSelectedItem();
        return o instanceof Item ? ((Item) o).mfg : null;
    }

    /** Selects the manufacturer (none for null or an unknown id); fires no event. */
    public void setManufacturerID(String strID) {
        load();
        Item item = strID == null ? null : find(strID);
        if (item == null && strID != null && UserLogin.getContext() != null) {
            try {
                CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(UserLogin.getContext(), strID);
                if (mfg != null)
                    addItem(item = new Item(mfg));
            } catch (Exception ex) {
                Debug.log(ex);
            }
        }
        select(item == null ? "" : item);
    }

    /** Whether choosing a manufacturer may show its order entry notes (the stand-in keeps none). */
    public void setShowOrderEntryNotes(boolean b) {
        bShowOrderEntryNotes = b;
    }

    /** Shows the manufacturer of the bound row's <field>ID column when it has one. */
    @Override
    public void setValues() {
        String strCol = column() == null ? null : column().endsWith("ID") ? column() : column() + "ID";
        if (dbo != null && strCol != null && dbo.get(strCol) != null)
            setManufacturerID(dbo.get(strCol));
    }

    /** A selector: nothing is written back to the row. */
    @Override
    public void getValues() {
    }
}
