/*
 * Provides the combo lists for the "UQ" and "Part Quantity" columns of the price list table, and
 * turns a chosen entry into the text written to the cell. Both lists are loaded together on first
 * use and then reused.
 */
package ingen.oasis.pricing.ple.dc;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_PART_QUANTITY;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.jtable.ComboEditorListener;
import istad.util.Debug;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.JTable;

/**
 * Basic implementation of ComboEditorListener. 
 * Supplies the unit quantity and part quantity models for the combo lists.
 */
public class PriceListData_ComboListener implements ComboEditorListener {
	UserContext		context;
	CHSC_MANUFACTURERS	mfg;
	ComboBoxModel		cmbUQ	= null;
	ComboBoxModel 		cmbPQ	= null;
	JTable				table;
	
	/**
	 * @param context Caller context
	 * @param table JTable to listen to
	 * @param mfg Manufacturer of the price list
	 */
	public PriceListData_ComboListener (UserContext context, JTable table, CHSC_MANUFACTURERS mfg) {
		this.context = context;
		this.table = table;
		this.mfg = mfg;
	}
	
	/**
	 * Load errors are logged only. If the part-quantity load fails, cmbPQ stays null and getModel
	 * tries again next time; a failure in the unit-quantity load alone is not retried.
	 */
	void initCMBs() {
		try {
			cmbPQ = CHSC_PART_QUANTITY.getNewModel(context.getAnyConnection());
			cmbUQ = CHSC_UNIT_QUANTITY.getNewModel(context.getAnyConnection());
			context.commit();
		} catch (Exception ex) {
			Debug.log(ex); // and move on.
		}
	}
	
	public int getPopupDelay(int nCol) {
		return 0;
	}
	
	/**
	 * Matches on the table's displayed column name; any other column gets null.
	 */
	public ComboBoxModel getModel(int nCol, int nRow, String strFilter) {
		if (cmbPQ == null)
			initCMBs();
		
		String strCol = table.getColumnName(nCol);
		
		if (strCol != null) {
			if (strCol.equals("UQ"))
				return cmbUQ;
			else if (strCol.equals("Part Quantity"))
				return cmbPQ;
		}
		return null;
	}
	
	/**
	 * Part and unit quantities give their codes, other values give toString, and null gives an
	 * empty string.
	 */
	public String selected(int nCol, int nRow, Object value) {
		if (value instanceof CHSC_PART_QUANTITY) {		
			CHSC_PART_QUANTITY pq = (CHSC_PART_QUANTITY) value;
			return pq.getCode();
		} else  if (value instanceof CHSC_UNIT_QUANTITY) {
			CHSC_UNIT_QUANTITY uq = (CHSC_UNIT_QUANTITY) value;
			return uq.getCode();
			} else
			return (value == null ? "" : value.toString());
	}
	

	/**
	 * Case-insensitive prefix filter, so "ea" accepts "EACH". strFilter must not be null.
	 */
	public JMenuItem createMenuItem(int nCol, int nRow, Object o, String strFilter) {
		String strO = (o == null ? "" : o.toString());
		
		if (strO.toUpperCase().startsWith(strFilter.toUpperCase())) {
			return new JMenuItem(strO);
		}
		return null;
	}

}
