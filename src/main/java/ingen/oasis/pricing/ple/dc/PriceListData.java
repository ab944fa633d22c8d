/*
 * Shows and edits the data rows of one manufacturer parts list in an IntegratedTable backed by a
 * DBTableModel_Dynamic_D2. The panel is built first with no model; bind then stores the list and
 * calls setModel. setModel looks up the manufacturer, builds the model from a query of the list's
 * part numbers, and adds column groups according to the manufacturer's resale flags and the
 * application type. It also attaches the combo listener and the count label, then restores the
 * saved layout. The editing actions all work on the shared model and finish with fireListeners so
 * the table and the count refresh.
 */
package ingen.oasis.pricing.ple.dc;

import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.swing.QuickPrint;
import istad.sql.DBObject;
import istad.sql.DBTableModel_Dynamic_D2;
import istad.sql.IntegratedTable;
import istad.swing.Find;
import istad.swing.Message;
import istad.swing.Question;
import istad.swing.WaitForMe;
import istad.swing.WaitForMeMonitor;
import istad.swing.WaitForMeStatus;
import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.ComboTextEditor;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

@SuppressWarnings({"serial", "unchecked"})
public class PriceListData extends JPanel implements IControl {
	// Read once when the class loads; together with the manufacturer's flags it decides which
	// column groups setModel adds.
	static boolean bManufacturer = Specialization.getApplication().isManufacturer();

	UserContext context;
	ControlFactory cf;
	CHSC_MANUFACTURER_PARTS_LIST list;
	// Stays null until setModel creates it; save and isDirty test for null, while the editing
	// actions assume bind succeeded.
	DBTableModel_Dynamic_D2 model = null;

	// Holds the active search between doFind calls; it is dropped when the search term changes or
	// no further match is found.
	Find findPart = null;

	// Index of the Part column in the model, which holds because setModel adds Part first;
	// isDataValid relies on this.
	public static final int COL_L_PART = 0;

	// Linear, case-sensitive scan of the model's column names that returns the first match or -1.
	// Lookup by name is needed because the conditional column groups in setModel shift the
	// positions of later columns, such as EffectiveEnd.
	public int getColumnNumber(String strName) {
		int nCol = -1;
		for (int nIndex = 0; nIndex < model.getColumnCount(); ++nIndex) {
			if (model.getColumnName(nIndex).equals(strName)) {
				nCol = nIndex;
				break;
			}
		}
		return nCol;
	}
	
	// Runs the update under WaitForMe, which supplies the progress monitor and can cancel it; the
	// column name must match the one added in setModel exactly.
	public void setEffectiveEnd(Date date) {
		WaitForMe.activate(this, "Updating Effective End", new SetEffectiveDate(date, "EffectiveEnd"));
	}
	
	public void setEffectiveStart(Date date) {
		WaitForMe.activate(this, "Updating Effective Start", new SetEffectiveDate(date, "EffectiveStart"));
	}
	
	// Background task that writes one date into the named column of every row, reporting progress
	// and stopping early on cancel.
	public class SetEffectiveDate implements WaitForMeStatus {
		/**
		 * Set by cancel() and checked before each row, so rows already written keep the new date.
		 */
		boolean bCancel = false;
		WaitForMeMonitor wfmm;
		Date date;
		String strColumn;		
		SetEffectiveDate(Date date, String strColumn) {
			this.date = date; this.strColumn = strColumn;
		}
		@Override
		public boolean cancel() {
			bCancel = true;
			return true;
		}
		@Override
		public void setMonitor(WaitForMeMonitor wfmm) {
			this.wfmm = wfmm;
		}
		@Override
		public void run() {
			// If the column is not present, no row is touched, but listeners are still fired.
			int nCol = getColumnNumber(strColumn);
			if (nCol >= 0) {
				// The Part column is read only to label the progress status.
				int nPartCol = getColumnNumber("Part");
				
				int nLast = 0;
				int nCount = model.getRowCount();
				for (int nIndex = 0;nIndex < nCount && ! bCancel;++nIndex) {
					// Integer percentage, and the status is only pushed when it changes. With 250
					// rows, rows 0–2 give 0 and post nothing, and row 3 gives 300/250 = 1, which
					// posts the first status.
					int nThis = nIndex * 100 / nCount;
					if (nThis != nLast) {
						String strPart = (String) model.getValueAt(nIndex, nPartCol);
						wfmm.setStatus(nThis, "Updating " + strPart);
						nLast = nThis;
					}
					model.setValueAt(date, nIndex, nCol);
				}
			}
			// should trigger table update
			model.fireListeners();
		}
	}

	// IControl members
	// Without a model (the items failed to load) there is nothing to save.
	public void save(WaitForMeMonitor wfmm) throws SQLException {
		if (model != null)
			model.save(context.getAnyConnection(), wfmm, "Saving items");
	}

	public boolean isDirty() {
		return model != null && model.isDirty();
	}

	// Preference key for the saved table layout, per manufacturer. The prefix is 21 characters, so
	// a manufacturer ID longer than 11 characters exceeds 32 and switches to the shorter
	// "PLUEdit-" form.
	String getPreferencesTag() {
		String strTAG = "istad.chs.plu.layout." + list.getManufacturerID();
		if (strTAG.length() > 32) {
			strTAG = "PLUEdit-" + list.getManufacturerID();
		}
		return strTAG;
	}

	// After the configure dialog closes, the layout is stored under the manufacturer's key so that
	// setModel restores it next time.
	public void editPreferences() {
		table.configure(this, "Configure View");

		CHSC_PREFERENCES.setPreference(getPreferencesTag(), table.getPreferences());
	}

	// After hiding empty fields, Part is forced visible because isDataValid rejects the data when
	// Part is not shown; the layout is saved only when a projection model exists.
	public void discoverData() {
		table.showFieldsWithData();

		if (table.getProjectionModel() != null) { // makes sure Part is
													// visible.
			table.getProjectionModel().showField("Part");
			table.getProjectionModel().fireListeners();
			CHSC_PREFERENCES.setPreference(getPreferencesTag(), table.getPreferences());
		}

	}

	public void insertRow() {
        // May be -1 when nothing is selected; that value goes to addRow as is, and no reselection
        // is done.
        final int nSelected = table.getSelectedRow();
		model.addRow(nSelected);
        if (nSelected >= 0) {
			// Reselection is queued to run after the current event handling, so it happens once
			// the table has reacted to the added row.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					table.setSelectedRow(nSelected);
				}
			});
        }
	}

	public void deleteRow() {
		// Removes by model-row indices, not view indices, so sorting or hidden columns in the
		// table do not pick the wrong rows.
		model.removeRows(table.getSelectedModelRows());
	}

	public void dropDuplicates() {
		// Continues only when Question returns 2; the same pattern is used in
		// dropDuplicatesKeepOne.
		int nRC = Question
				.question(
						this,
						"Drop duplicate records",
						"Drop duplicate records - All like rows are dropped.",
						14);
		if (nRC == 2) {
			dumpDuplicates(false);
		}
	}

	public void dropDuplicatesKeepOne() {
		int nRC = Question
				.question(
						this,
						"Drop duplicate records (keep one)",
						"Drop duplicate records - keeping one representative item.\nNOTE: it is important to ensure that all duplicate items have the same price. This may not be true for all manufacturers.",
						14);
		if (nRC == 2) {
			dumpDuplicates(true);
		}
	}

	// One pass records the last row seen for each non-blank part number, and a second pass removes
	// the collected rows. For part numbers A, B, A, A with bKeepOne, the two later A rows are
	// removed and the first one stays; without it, every A row is queued. Part numbers are matched
	// exactly through Hashtable equality.
	public void dumpDuplicates(boolean bKeepOne) {
		Vector vDel = new Vector();
		Hashtable h = new Hashtable();

		//
		// Find dups.
		//
		for (int nIndex = 0; nIndex < model.getRowCount(); ++nIndex) {
			CHSC_MANUFACTURERPARTSLISTDATA data = (CHSC_MANUFACTURERPARTSLISTDATA) model
					.getRowDBObject(nIndex);
			if (!StringExtras.isBlankNULL(data.getPartNumber())) {
				if (h.get(data.getPartNumber()) != null) {
					if (!bKeepOne) {
						vDel.add(h.get(data.getPartNumber()));
					}
					vDel.add(data);
				}
				// Replacing the stored row makes each later duplicate compare against the most
				// recent occurrence.
				h.put(data.getPartNumber(), data);
			}
		}

		//
		// Drop dups.
		//
		for (int nIndex = 0; nIndex < vDel.size(); ++nIndex) {
			// Removing only after the scan keeps the index loop above from skipping rows as they
			// shift.
			model.removeRow((CHSC_MANUFACTURERPARTSLISTDATA) vDel.get(nIndex));
		}
		model.fireListeners();
	}

	// Flips each selected row on its own: "Y" becomes "N" and any other value becomes "Y", so a
	// mixed selection does not end up uniform.
	public void togglePrint() {
		int[] nRows = table.getSelectedModelRows();
		for (int nIndex = 0; nIndex < nRows.length; ++nIndex) {
			CHSC_MANUFACTURERPARTSLISTDATA d = (CHSC_MANUFACTURERPARTSLISTDATA) model
					.getRowDBObject(nRows[nIndex]);
			if (StringExtras.isEqualNULL(d.getShowInPriceBook(), "Y")) {
				d.setShowInPriceBook("N");
			} else {
				d.setShowInPriceBook("Y");
			}
		}
		model.fireListeners();
	}

	public void print() {
		// Prints the model behind the table, not only what the current view shows.
		QuickPrint.activate(this, "Print RAW Price List",
				table.getTable().getModel());
	}

	public void adjust() {

	}

	@Override
	public void bind(DBObject dbo) {
		// If setModel throws, the failure is only logged; model keeps whatever state it reached,
		// which is null if it was never created.
		list = (CHSC_MANUFACTURER_PARTS_LIST) dbo;
		try {
			setModel();
		} catch (Exception ex) {
			Debug.log(ex);
		}
	}

	@Override
	public void commit() {
		// Ends any cell edit in progress so the typed value reaches the model before it is saved
		// or checked.
		table.stopEditing();		
	}

	// Each hit returns a new "Found": the search takes the object it already holds back as no
	// further match.
	@Override
	public Object doFind(String strFind, int nStart, Object oArg) {
		// A new or changed term starts a fresh Find; the same term continues with nextFind. A null
		// result resets the search, so the next call starts again from the top. nStart and oArg
		// are not used.
		Object oR = null;
		if (findPart != null && !findPart.isFindTarget(strFind)) {
			findPart = null;
		}
		if (findPart == null) {
			findPart = new Find(this, table.getTable());
			if (findPart.startFind(strFind)) {
				oR = new String("Found");
			} else {
				findPart = null;
			}
		} else {
			if (findPart.nextFind()) {
				oR = new String("Found");
			} else {
				findPart = null;
			}
		}
		return oR;
	}

	@Override
	public String getValue() {
		return "PriceListData";
	}

	public void getValues() {
		table.stopEditing();
	}
	
	@Override
	public boolean isDataValid() {
		// getTableColumn returns a negative value when model column 0 (Part) is hidden in the
		// current projection.
		int nColumn = table.getProjectionModel().getTableColumn(
				COL_L_PART);
		if (nColumn < 0) {
			Message
					.msg(
							this,
							"Missing required 'Part' column",
							"The column 'Part' must be set visible from the File->Preferences. All catalog numbers must be added to the 'Part' column");
			return false;
		}

		// The duplicate check runs only when more than 10 rows were inserted: 10 inserts skip it,
		// and 11 run it.
		if (model.getInsertCount() > 10
				&& table.haveDuplicates(COL_L_PART)) {
			Message
					.msg(
							this,
							"Duplicate part",
							"There are multiple lines with the same part number (catalog number). Resolve duplicate and try again.");
			return false;
		}
		return true;

	}

	@Override
	public void setCaption(String caption) { /* Do nothing */
	}

	@Override
	public void setControlFactory(ControlFactory cf) {
		this.cf = cf;
	}

	@Override
	public void setEditable(int nEditable) { /* Do nothing */
	}

	@Override
	public void setParameters(String parameters) { /* Do nothing */
	}

	public void setValues() {
	}

	@Override
	public void setup(String key, String value) { /* Do Nothing */
	}

	// Builds the whole model and table setup and must run after list is set. The query selects
	// only the part numbers of this list, with the DBID quoted and the IDN appended directly; the
	// loader fills in each row. The numeric argument of addColumn is passed through unchanged, and
	// the order of the calls is the column order.
	public void setModel() throws SQLException {

		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance()
				.getManufacturer(context, list.getManufacturerID());

		String strQueryPartsList = " SELECT PartNumber "
			+ " FROM CHSC_MANUFACTURERPARTSLISTDATA "
			+ " WHERE DBID = "
			+ CHSC_MANUFACTURERPARTSLISTDATA.quote(list.getDBID())
			+ " AND PartsListIDN = "
			+ list.getPartsListIDN() + " ORDER BY PartNumber ";

		model = new DBTableModel_Dynamic_D2(context.getAnyConnection(),
				new PriceListData_Loader_D2(context, list), list,
				strQueryPartsList, true);

		// Must stay the first column for COL_L_PART to point at it.
		model.addColumn("Part", 3, true).setColumnClass(TextEditor.class);
		model.addColumn("MFG Brand", 17, true).setColumnClass(
				TextEditor.class);
		model.addColumn("MFG Part", 8, true).setColumnClass(TextEditor.class);
		model.addColumn("Voltage", 82, true).setColumnClass(TextEditor.class);
		model.addColumn("Finish", 83, true).setColumnClass(TextEditor.class);
		model.addColumn("WLamp", 84, true).setColumnClass(TextEditor.class);
		model.addColumn("Description", 11, true).setColumnClass(
				TextEditor.class);
		model.addColumn("Program", 102, true).setColumnClass(TextEditor.class);
		model.addColumn("Type", 12, true).setColumnClass(TextEditor.class);
		model.addColumn("Part Quantity", 13, true).setColumnClass(
				ComboTextEditor.class);

		model.addColumn("Book", 14, true).setColumnClass(CurrencyEditor.class);

		// Book Comm is added only for manufacturers that are not resale-only.
		if (!mfg.isResaleOnly()) {
			model.addColumn("Book Comm", 15, true).setColumnClass(
					PercentEditor.class);
		}

		model.addColumn("Price 1", 19, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 2", 20, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 3", 21, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 4", 22, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 5", 23, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 6", 24, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 7", 25, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 8", 26, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 9", 27, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 10", 28, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 11", 29, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 12", 30, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 13", 31, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 14", 32, true).setColumnClass(
				CurrencyEditor.class);
		model.addColumn("Price 15", 33, true).setColumnClass(
				CurrencyEditor.class);

		// In a non-manufacturer application, a resale-only manufacturer gets the Cost 1–15 block
		// below instead of the Comm and OverSplit blocks, and other manufacturers get the reverse;
		// the manufacturer application gets both.
		if (bManufacturer || !mfg.isResaleOnly()) {
			model.addColumn("Comm 1", 35, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 2", 36, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 3", 37, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 4", 38, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 5", 39, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 6", 40, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 7", 41, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 8", 42, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 9", 43, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 10", 44, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 11", 45, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 12", 46, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 13", 47, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 14", 48, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("Comm 15", 49, true).setColumnClass(
					PercentEditor.class);

			model.addColumn("OverSplit 1", 50, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 2", 51, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 3", 52, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 4", 53, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 5", 54, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 6", 55, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 7", 56, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 8", 57, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 9", 58, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 10", 59, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 11", 60, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 12", 61, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 13", 62, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 14", 63, true).setColumnClass(
					PercentEditor.class);
			model.addColumn("OverSplit 15", 64, true).setColumnClass(
					PercentEditor.class);
		}

		if (bManufacturer || mfg.isResaleOnly()) {
			model.addColumn("Cost 1", 65, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 2", 66, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 3", 67, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 4", 68, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 5", 69, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 6", 70, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 7", 71, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 8", 72, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 9", 73, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 10", 74, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 11", 75, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 12", 76, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 13", 77, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 14", 78, true).setColumnClass(
					CurrencyEditor.class);
			model.addColumn("Cost 15", 79, true).setColumnClass(
					CurrencyEditor.class);
		}

		// The single Cost column depends on a separate flag, isResaleOk, not isResaleOnly.
		if (bManufacturer || mfg.isResaleOk()) {
			model.addColumn("Cost", 81, true)
					.setColumnClass(CurrencyEditor.class);
		}

		model.addColumn("UQ", 86, true).setColumnClass(ComboTextEditor.class);
		model.addColumn("Unit Weight", 87, true).setColumnClass(
				TextEditor.class);
		model.addColumn("Standard Carton", 88, true).setColumnClass(
				NumberEditor.class);
		model.addColumn("CartonLength", 89, true).setColumnClass(
				TextEditor.class);
		model.addColumn("CartonWidth", 90, true).setColumnClass(TextEditor.class);
		model.addColumn("CartonHeight", 91, true).setColumnClass(
				TextEditor.class);
		model.addColumn("FreightClass", 92, true).setColumnClass(
				TextEditor.class);
		model.addColumn("Stock", 93, true).setColumnClass(TextEditor.class);
		model.addColumn("Sub. Notes", 100, true).setColumnClass(TextEditor.class);
		model.addColumn("Work Hours", 101, true).setColumnClass(TextEditor.class);

		model.addColumn("UPC", 9, true).setColumnClass(TextEditor.class);
		model.addColumn("SKU", 10, true).setColumnClass(TextEditor.class);
			
		model.addColumn("EffectiveStart", 5, true).setColumnClass(
				DateEditor.class);
		model.addColumn("EffectiveEnd", 7, true).setColumnClass(
				DateEditor.class);
		model.addColumn("MFGQuote", 99, true).setColumnClass(TextEditor.class);
		
		model.addColumn("Lead Time", 85, true).setColumnClass(TextEditor.class);
		model.addColumn("Adders.", 80, true).setColumnClass(TextEditor.class);
		
		model.addColumn("Print", 103, true).setColumnClass(CheckEditor.class);
		
		model.addColumn("MFGWarehouse", 18, true).setColumnClass(
				TextEditor.class);
		model.addColumn("Product Code", 16, true).setColumnClass(
				ComboTextEditor.class);
		// Over Split is left out in the distributor application whatever the manufacturer's flags.
		if (!Specialization.getApplication().isDistributor()) {
			model.addColumn("Over Split", 34, true).setColumnClass(
					PercentEditor.class);
		}
		model.setEditable(true);
		// Marks the model editable and turns on setAutoAdd.
		model.setAutoAdd(true);

		// The table options are set before setModel.
		table.setTypeAndFind(false);
		table.setNoInitialSort(true);
		table.setModel(model);
		table.setComboListener(new PriceListData_ComboListener(context,
				table.getTable(), mfg));

		// Keeps the count label in step with every model change; the direct call below sets the
		// initial count.
		model.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent tableModelEvent) {
				updateStatus();
			}
		});
		updateStatus();

		// Uses the layout saved under the manufacturer's key, or else the default. The default
		// shows Part, Description, Book, Book Comm, Cost and the first five Price, Cost and Comm
		// columns, even though some of these may not be added for a given manufacturer.
		String strPreferences = CHSC_PREFERENCES
				.getPreference(
						getPreferencesTag(),
						"<PROJECTIONMODEL><COL>Part</COL><COL>Description</COL><COL>Book</COL><COL>Book Comm</COL><COL>Cost</COL><COL>Price 1</COL><COL>Cost 1</COL><COL>Comm 1</COL><COL>Price 2</COL><COL>Cost 2</COL><COL>Comm 2</COL><COL>Price 3</COL><COL>Cost 3</COL><COL>Comm 3</COL><COL>Price 4</COL><COL>Cost 4</COL><COL>Comm 4</COL><COL>Price 5</COL><COL>Cost 5</COL><COL>Comm 5</COL></PROJECTIONMODEL><SORTMODEL></SORTMODEL><COLUMNWIDTHS><COL><NAME>Part</NAME><VALUE>75</VALUE></COL><COL><NAME>Description</NAME><VALUE>90</VALUE></COL><COL><NAME>Book</NAME><VALUE>50</VALUE></COL><COL><NAME>Book Comm</NAME><VALUE>50</VALUE></COL><COL><NAME>Cost</NAME><VALUE>50</VALUE></COL><COL><NAME>Price 1</NAME><VALUE>50</VALUE></COL><COL><NAME>Cost 1</NAME><VALUE>75</VALUE></COL><COL><NAME>Comm 1</NAME><VALUE>75</VALUE></COL><COL><NAME>Price 2</NAME><VALUE>75</VALUE></COL><COL><NAME>Cost 2</NAME><VALUE>75</VALUE></COL><COL><NAME>Comm 2</NAME><VALUE>75</VALUE></COL><COL><NAME>Price 3</NAME><VALUE>75</VALUE></COL><COL><NAME>Cost 3</NAME><VALUE>75</VALUE></COL><COL><NAME>Comm 3</NAME><VALUE>75</VALUE></COL><COL><NAME>Price 4</NAME><VALUE>75</VALUE></COL><COL><NAME>Cost 4</NAME><VALUE>75</VALUE></COL><COL><NAME>Comm 4</NAME><VALUE>75</VALUE></COL><COL><NAME>Price 5</NAME><VALUE>75</VALUE></COL><COL><NAME>Cost 5</NAME><VALUE>75</VALUE></COL><COL><NAME>Comm 5</NAME><VALUE>75</VALUE></COL></COLUMNWIDTHS>");
		table.setPreferences(strPreferences);
	}

	// Reads model, so it is only called once setModel has created it.
	void updateStatus() {
		lblCount.setText("  Count: " + model.getRowCount());
	}

	// Only builds the components; no data exists until bind is called.
	public PriceListData(UserContext context) {
		this.context = context;
		initComponents();
	}

	private void initComponents() {
		table = new IntegratedTable();
		lblCount = new JLabel();
	
		setLayout(new BorderLayout());
		add(table, BorderLayout.CENTER);
		lblCount.setFont(new Font("Tahoma", Font.PLAIN, 10));
		lblCount.setText("Count: ");
		add(lblCount, BorderLayout.SOUTH);
	}

	// Created in initComponents and used by almost every method.
	private IntegratedTable table;
	private JLabel lblCount;

}
