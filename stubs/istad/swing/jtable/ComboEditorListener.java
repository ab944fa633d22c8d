// Stand-in for the host framework: supplies the pick list of a ComboTextEditor cell. Columns and rows are the JTable's view indexes.
package istad.swing.jtable;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;

@SuppressWarnings("rawtypes")
public interface ComboEditorListener {

    /** Milliseconds to wait after typing before the list is shown. */
    int getPopupDelay(int nCol);

    /** The items for the cell, null when the column has no list; strFilter is the text typed so far. */
    ComboBoxModel getModel(int nCol, int nRow, String strFilter);

    /** The text the cell gets when the item is chosen, null to leave the cell as it is. */
    String selected(int nCol, int nRow, Object value);

    /** The menu entry for an item, null when the item does not match the typed text. */
    JMenuItem createMenuItem(int nCol, int nRow, Object o, String strFilter);
}
