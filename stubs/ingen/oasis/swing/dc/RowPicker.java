// Stand-in for the host framework: the base of the captioned combo boxes that pick a row
// (manufacturer, customer). The list is filled once, when shown or opened; a blank entry comes first.
package ingen.oasis.swing.dc;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.util.Debug;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

abstract class RowPicker extends LabeledComboBox {

    boolean bLoaded = false;
    boolean bShowOrderEntryNotes = true;

    RowPicker(String strCaption, String strFieldName) {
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

    /** A row shown by its text. */
    static final class Item {
        final Object row;
        final String strID;
        final String strText;

        Item(Object row, String strID, String strText) {
            this.row = row;
            this.strID = strID;
            this.strText = strText;
        }

        @Override
        public String toString() {
            return strText;
        }
    }

    /** The rows to pick from, in order. */
    abstract List<Item> rows(UserContext context) throws Exception;

    /** The row with this id, or null. */
    abstract Item lookup(UserContext context, String strID) throws Exception;

    @Override
    public void addNotify() {
        super.addNotify();
        load();
    }

    /** Fills the list once: a blank entry, then the rows; keeps the selection. */
    void load() {
        UserContext context = UserLogin.getContext();
        if (bLoaded || context == null)
            return;
        bLoaded = true;
        Object oSelected = cb.getSelectedItem();
        List<Object> items = new ArrayList<>();
        items.add("");
        try {
            items.addAll(rows(context));
        } catch (Exception ex) {
            Debug.log(ex);
        }
        setItems(items);
        if (oSelected instanceof Item) {
            Item item = find(((Item) oSelected).strID);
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
            if (cb.getItemAt(i) instanceof Item && ((Item) cb.getItemAt(i)).strID.equals(strID))
                return (Item) cb.getItemAt(i);
        return null;
    }

    /** The chosen row, or null. */
    Object selectedRow() {
        Object o = cb.getSelectedItem();
        return o instanceof Item ? ((Item) o).row : null;
    }

    /** Selects the row with this id (none for null or an unknown id); fires no event. */
    void selectID(String strID) {
        load();
        Item item = strID == null ? null : find(strID);
        if (item == null && strID != null && UserLogin.getContext() != null) {
            try {
                item = lookup(UserLogin.getContext(), strID);
                if (item != null)
                    addItem(item);
            } catch (Exception ex) {
                Debug.log(ex);
            }
        }
        select(item == null ? "" : item);
    }

    /** Whether choosing a row may show its order entry notes (the stand-in keeps none). */
    public void setShowOrderEntryNotes(boolean b) {
        bShowOrderEntryNotes = b;
    }

    /** Shows the row of the bound row's <field>ID column when it has one. */
    @Override
    public void setValues() {
        String strCol = column() == null ? null : column().endsWith("ID") ? column() : column() + "ID";
        if (dbo != null && strCol != null && dbo.get(strCol) != null)
            selectID(dbo.get(strCol));
    }

    /** A selector: nothing is written back to the row. */
    @Override
    public void getValues() {
    }
}
