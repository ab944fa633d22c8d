/*
 * Backs a selectable Swing table of the companies that can receive a manufacturer's price lists.
 * The constructor loads distributor accounts and then representative accounts, keeping a row only
 * when its company record was found. Each row holds its own selection flag. The table reads and
 * writes that flag through the TableModel methods, and selectAll and getSelected work on it in
 * bulk. Listeners are kept in a Vector and told of changes by fireListeners, which selectAll calls
 * but setValueAt does not.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class Share_dialog_model implements TableModel
{
	/**
	 * Column indexes used by every switch below; COLS must stay one past the highest index because
	 * getColumnCount returns it.
	 */
	public static final int COL_Selected = 0;
	public static final int COL_Customer = 1;
	public static final int COL_City = 2;
	public static final int COL_State = 3;
	public static final int COL_Level = 4;
	public static final int COLS = 5;
	
	/**
	 * Rows in display order, with all kept distributor rows before any representative row; filled
	 * only in the constructor.
	 */
	ArrayList<Share_dialog_model_row> alRows = new ArrayList<Share_dialog_model_row>();
	
	//	Maintain a list of listeners
	Vector		vListeners = new Vector();
	
	//	------------------------------------------------------------------------
	/**
	 * Constructs a table model listing the distributor and representative
	 * accounts of a manufacturer, one row per account whose company could be
	 * loaded. Distributor accounts fall back to the parent company when the
	 * manufacturer has none of its own.
	 */
	public Share_dialog_model(UserContext context, CHSC_MANUFACTURERS mfg) throws SQLException
	{
		//	Fetch customers (distributors)
		CHSC_DISTRIBUTORACCOUNTS[] acctsD = CHSC_DISTRIBUTORACCOUNTS.getManufacturerAccounts(context, mfg.getManufacturerID());
		// When the manufacturer's own ID yields no distributor accounts, the parent company's ID
		// is tried once; an empty result there simply adds no distributor rows.
		if(acctsD.length == 0) acctsD = CHSC_DISTRIBUTORACCOUNTS.getManufacturerAccounts(context, mfg.getParentCompany());
		for(CHSC_DISTRIBUTORACCOUNTS aD : acctsD)
		{
			Share_dialog_model_customer r = new Share_dialog_model_customer(context, mfg, aD);
			// Accounts whose company record could not be loaded are left out, since that row's
			// getters would read a null record.
			if(r.isReady()) alRows.add(r);
		}
		
		//	Add representatives
		CHSC_REPRESENTATIVEACCOUNTS[] acctsR = CHSC_REPRESENTATIVEACCOUNTS.getManufacturerAccounts(context, mfg.getManufacturerID());
		for(CHSC_REPRESENTATIVEACCOUNTS aR : acctsR)
		{
			Share_dialog_model_representative r = new Share_dialog_model_representative(context, mfg, aR);
			if(r.isReady()) alRows.add(r);
		}
	}
	
	/**
	 * Sets every row to the same state, then fires both change events so views redraw the check
	 * column.
	 */
	public void selectAll(boolean b)
	{
		for(Share_dialog_model_row r : alRows) r.setSelected(b);
		fireListeners();
	}
	
	/**
	 * Fetch a list of company attachment rows that are selected.
	 */
	public ArrayList<Share_dialog_model_row> getSelected()
	{
		// Builds a new list in table order; the list can be changed freely, but its rows are the
		// model's own objects, so setSelected on them changes the table too.
		ArrayList<Share_dialog_model_row> al = new ArrayList<Share_dialog_model_row>();
		for(Share_dialog_model_row r : alRows) if (r.isSelected()) al.add(r);
		return al;
	}
	
	//	------------------------------------------------------------------------
	/*		TableModel Interface Members		*/
	
	@Override
	public Class<?> getColumnClass(int nCol)
	{
		switch (nCol)
		{
			// The class returned for each column is the matching editor class, not the Boolean,
			// String or Integer value that getValueAt gives for it.
			case COL_Selected: return CheckEditor.class;
			case COL_Customer: return TextEditor.class;
			case COL_City: return TextEditor.class;
			case COL_State: return TextEditor.class;
			case COL_Level: return NumberEditor.class;
			default: return null;
		}
	}

	@Override
	public int getColumnCount() { return COLS; }

	@Override
	public String getColumnName(int nCol)
	{
		switch (nCol)
		{
			case COL_Selected: return "Sel";
			case COL_Customer: return "Customer";
			case COL_City: return "City";
			case COL_State: return "State";
			case COL_Level: return "Level";
			default: return null;
		}
	}

	@Override
	public int getRowCount() { return alRows.size(); }

	@Override
	public Object getValueAt(int nRow, int nCol)
	{
		Share_dialog_model_row r = alRows.get(nRow);
		switch (nCol)
		{
			case COL_Selected: return r.isSelected() ? Boolean.TRUE : Boolean.FALSE;
			case COL_Customer: return r.getCompanyName();
			case COL_City: return r.getCompanyCity();
			case COL_State: return r.getCompanyState();
			// The int discount level is autoboxed to an Integer.
			case COL_Level: return r.getLevel();
			default: return null;
		}
	}

	@Override
	public boolean isCellEditable(int nRow, int nCol)
	{
		switch (nCol)
		{
			// Only the selection checkbox can be edited; every other column, and any unknown
			// index, is read-only.
			case COL_Selected: return true;
			case COL_Customer: return false;
			case COL_City: return false;
			case COL_State: return false;
			case COL_Level: return false;
			default: return false;
		}
	}

	@Override
	public void setValueAt(Object aValue, int nRow, int nCol)
	{
		//	With checkbox values, set the row's selection
		switch (nCol)
		{
			case COL_Selected:
			{
				// Values that are not Boolean are ignored; no listener is notified here, because
				// the editing view already shows the new state.
				if(aValue instanceof Boolean)
				{
					Boolean b = (Boolean) aValue;
					alRows.get(nRow).setSelected(b);
				}
				break;
			}
		}
	}

	@Override
	public void addTableModelListener(TableModelListener l) { vListeners.add(l); }

	@Override
	public void removeTableModelListener(TableModelListener l) { vListeners.remove(l); }
	
	public void fireListeners()
	{
		// The four-argument constructor names a row range and one column: rows 0 to
		// getRowCount()-1 in column getColumnCount()-1, which is 4 with five columns; with no rows
		// the range ends at -1.
		TableModelEvent eC = new TableModelEvent(this, 0, getRowCount() - 1, getColumnCount() - 1);
		fireListeners(eC);
		// The single-argument event marks all rows as changed, so views redraw every cell whatever
		// the first event covered.
		TableModelEvent e = new TableModelEvent(this);
		fireListeners(e);
	}
	
	//	Raise an event
	public void fireListeners(TableModelEvent e)
	{
		if(vListeners.size() > 0)
		{
			// Listeners are called one by one in the order they were added, on the calling thread.
			for(int nIndex = 0; nIndex < vListeners.size(); nIndex++)
			{
				TableModelListener tml = (TableModelListener)vListeners.get(nIndex);
				tml.tableChanged(e);
			}
		}
	}
}
