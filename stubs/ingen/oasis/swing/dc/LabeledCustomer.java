// Stand-in for the host framework: a captioned combo box of the customers, the distributors
// (CHSC_DISTRIBUTORS) then the representatives (CHSC_REPRESENTATIVES). Choosing one fires the
// command "Distributor", the one the price lookup panel listens for.
package ingen.oasis.swing.dc;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.util.Debug;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class LabeledCustomer extends LabeledComboBox {

    boolean bLoaded = false;
    boolean bShowOrderEntryNotes = true;

    /** oOwner is not used. */
    public LabeledCustomer(String strCaption, String strFieldName, Object oOwner) {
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

    /** A distributor or representative shown by name. */
    static final class Item {
        final Object row;

        Item(Object row) {
            this.row = row;
        }

        String id() {
            return row instanceof CHSC_DISTRIBUTORS ? ((CHSC_DISTRIBUTORS) row).getDistributorID()
                    : ((CHSC_REPRESENTATIVES) row).getRepresentativeID();
        }

        @Override
        public String toString() {
            if (row instanceof CHSC_DISTRIBUTORS)
                return ((CHSC_DISTRIBUTORS) row).getDistributorName() + " (" + ((CHSC_DISTRIBUTORS) row).getDisplayID() + ")";
            return ((CHSC_REPRESENTATIVES) row).getRepresentativeName() + " (rep " + ((CHSC_REPRESENTATIVES) row).getDisplayID() + ")";
        }
    }

    @Override
    String command() {
        return "Distributor";
    }

    @Override
    public void addNotify() {
        super.addNotify();
        load();
    }

    /** Fills the list once: a blank entry, the distributors, then the active representatives. */
    void load() {
        UserContext context = UserLogin.getContext();
        if (bLoaded || context == null)
            return;
        bLoaded = true;
        Object oSelected = cb.getSelectedItem();
        List<Object> items = new ArrayList<>();
        items.add("");
        try {
            for (CHSC_DISTRIBUTORS d : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, 0))
                items.add(new Item(d));
            for (CHSC_REPRESENTATIVES r : CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context, true))
                items.add(new Item(r));
        } catch (Exception ex) {
            Debug.log(ex);
        }
        setItems(items);
        if (oSelected instanceof Item) {
            Item item = find(((Item) oSelected).id());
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
            if (cb.getItemAt(i) instanceof Item && ((Item) cb.getItemAt(i)).id().equals(strID))
                return (Item) cb.getItemAt(i);
        return null;
    }

    /** The chosen distributor, or null (none, or a representative). */
    public CHSC_DISTRIBUTORS getDistributor() {
        Object o = cb.getSelectedItem();
        return o instanceof Item && ((Item) o).row instanceof CHSC_DISTRIBUTORS ? (CHSC_DISTRIBUTORS) ((Item) o).row : null;
    }

    /** Selects the distributor (or representative) with this id, none for null or unknown; fires no event. */
    public void setDistributorID(String strID) {
        load();
        Item item = strID == null ? null : find(strID);
        if (item == null && strID != null && UserLogin.getContext() != null) {
            try {
                CHSC_DISTRIBUTORS d = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(UserLogin.getContext(), strID);
                if (d != null)
                    addItem(item = new Item(d));
            } catch (Exception ex) {
                Debug.log(ex);
            }
        }
        select(item == null ? "" : item);
    }

    /** Whether choosing a customer may show its order entry notes (the stand-in keeps none). */
    public void setShowOrderEntryNotes(boolean b) {
        bShowOrderEntryNotes = b;
    }

    /** Shows the customer of the bound row's <field>ID column when it has one. */
    @Override
    public void setValues() {
        String strCol = column() == null ? null : column().endsWith("ID") ? column() : column() + "ID";
        if (dbo != null && strCol != null && dbo.get(strCol) != null)
            setDistributorID(dbo.get(strCol));
    }

    /** A selector: nothing is written back to the row. */
    @Override
    public void getValues() {
    }
}
