/*
 * A Swing panel for editing a parts list's exception rows in a table, with a row count underneath.
 * The constructor takes the user context and builds the table and label, and bind then takes the
 * parts list and calls setModel, which loads its rows and sets up the columns. The methods that
 * use model only work after setModel has run. save first calls dumpDuplicates, then writes the
 * rows through the model on a connection from the context. Every change to the model updates the
 * count label.
 */
package ingen.oasis.pricing.ple.dc;

import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.swing.QuickPrint;
import istad.sql.DBObject;
import istad.sql.DBTableModel_Dynamic;
import istad.sql.IntegratedTable;
import istad.swing.Find;
import istad.swing.jtable.ComboTextEditor;
import istad.swing.jtable.CurrencyEditor;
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

public class ExceptionData extends JPanel implements IControl
{
	static boolean				bManufacturer		= Specialization.getApplication().isManufacturer();

	UserContext					context;

	ControlFactory				cf;

	CHSC_MANUFACTURER_PARTS_LIST list;

	DBTableModel_Dynamic		model				= null;

	Find						findPart			= null;

	public static final int		COL_L_PART			= 0;
	private JLabel lblCount;
	private IntegratedTable table;

	// -- Find and return the column number that maps to the given column name
	// -- Return -1 if the name is not found
	public int getColumnNumber(String columnName)
	{
		// Scans columns in order and returns the first exact, case-sensitive match. For example, a
		// missing "Effective End" gives -1.
		int nCol = -1;
		for (int nIndex = 0; nIndex < model.getColumnCount(); nIndex++)
		{
			if (model.getColumnName(nIndex).equals(columnName))
			{
				nCol = nIndex;
				break;
			}
		}
		return nCol;
	}

	public void setEffectiveEnd(Date date)
	{
		// Every row gets the same date. If the column is missing, no value is set, but the
		// listeners are still fired below.
		int nCol = getColumnNumber("Effective End");
		if (nCol >= 0)
		{
			int nCount = model.getRowCount();
			for (int nIndex = 0; nIndex < nCount; nIndex++)
			{
				model.setValueAt(date, nIndex, nCol);
			}
		}
		model.fireListeners();
	}

	public void insertRow()
	{
		// Holds -1 when no row is selected, and that value is passed to addRow as it is.
		final int nSelected = table.getSelectedRow();
		model.addRow(nSelected);
		// The selection is restored later on the event thread, after the current model change has
		// been handled.
		if (nSelected >= 0)
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					table.setSelectedRow(nSelected);
				}
			});
	}

	public void deleteRow()
	{
		// Uses model row indexes rather than view indexes, so the rows removed are correct even
		// when the table is shown sorted.
		model.removeRows(table.getSelectedModelRows());
	}

	public void save() throws SQLException
	{
		// Duplicates are removed before the write, so they never reach the database. A
		// SQLException from the write goes to the caller.
		dumpDuplicates();
		model.save(context.getAnyConnection());
	}

	public boolean isDirty()
	{
		return model.isDirty();
	}

	public void print()
	{
		QuickPrint.activate(this, "Print RAW Customer Exceptions", table.getTable().getModel());
	}

	public void adjust()
	{
	}

	public void bind(DBObject dbo)
	{
		list = (CHSC_MANUFACTURER_PARTS_LIST)dbo;
		try
		{
			// Any failure here is only logged, so model can stay null or keep the previous list's
			// rows.
			setModel();
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
	}

	public void commit()
	{
		// Ends any cell edit in progress so its value reaches the model before it is read or
		// saved.
		table.stopEditing();
	}

	public Object doFind(String findText, int index, Object value)
	{
		Object result = null;
		// The first call starts a search for findText. Later calls continue it and ignore
		// findText. When nothing more is found, findPart is reset so that the next call starts
		// over. The return value is a new "Found" for each hit (the search takes the object it
		// already holds back as no further match), or null.
		if (findPart == null)
		{
			findPart = new Find(this, table.getTable());
			if (findPart.startFind(findText))
			{
				result = new String("Found");
			}
			else
				findPart = null;
		}
		else
		{
			if (findPart.nextFind())
				result = new String("Found");
			else
				findPart = null;
		}
		return result;
	}

	public String getValue()
	{
		return "ExceptionData";
	}

	public void getValues()
	{
		table.stopEditing();
	}

	public boolean isDataValid()
	{
		return true;
	}

	public void dumpDuplicates()
	{
		Vector vDel = new Vector();
		Hashtable h = new Hashtable();
		for (int nIndex = 0; nIndex < model.getRowCount(); nIndex++)
		{
			// Any later row with the same part and customer as an earlier one is removed.
			CHSC_MANUFACTURERPARTSLISTEX data = (CHSC_MANUFACTURERPARTSLISTEX)model.getRowDBObject(nIndex);
			// Rows with a blank part or customer are never treated as duplicates. For example,
			// rows A:X, B:X, A:X remove only the third row.
			if (!StringExtras.isBlankNULL(data.getPartNumber()) && !StringExtras.isBlankNULL(data.getDistributorID()))
			{
				String strKey = data.getPartNumber() + ":" + data.getDistributorID();

				if (h.get(strKey) != null)
					vDel.add(data);
				h.put(strKey, data);
			}
		}
		// Rows are removed by object after the scan, so removing them cannot shift the indexes
		// still being scanned.
		for (int nIndex = 0; nIndex < vDel.size(); nIndex++)
		{
			model.removeRow((CHSC_MANUFACTURERPARTSLISTEX)vDel.get(nIndex));
		}
		model.fireListeners();
	}

	public void setCaption(String caption)
	{
	}

	public void setControlFactory(ControlFactory cf)
	{
		this.cf = cf;
	}

	public void setEditable(int editable)
	{
	}

	public void setParameters(String parameters)
	{
	}

	public void setValues()
	{
	}

	public void setup(String name, String value)
	{
	}

	public void setModel() throws SQLException
	{

		// The manufacturer is looked up from the list's manufacturer ID and handed to the loader.
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, list.getManufacturerID());

		// -- Load Queries
		String strQueryExceptions = 
				" SELECT " + 
				CHSC_MANUFACTURERPARTSLISTEX.getSelectListS() + 
				" FROM CHSC_MANUFACTURERPARTSLISTEX " +
				" WHERE DBID = " + CHSC_MANUFACTURERPARTSLISTEX.quote(list.getDBID()) +
				" AND PartsListIDN = " + list.getPartsListIDN()
				;


		//
		// Instantiate Classes that read and write the database for
		// the Exception table (raw) part records.
		//
		model = new DBTableModel_Dynamic(context.getAnyConnection(), new ExceptionData_Loader(context, mfg, list), list, strQueryExceptions, true);
		// Column order is Part, Customer, Cost, Price, then Commission only when the application
		// is not a distributor, then MFGQuote and Effective End. Because of that, the positions of
		// the later columns depend on the application type.
		model.addColumn("Part", 3, true).setColumnClass(TextEditor.class);
		model.addColumn("Customer", -1, true).setColumnClass(ComboTextEditor.class);
		model.addColumn("Cost", 6, true).setColumnClass(CurrencyEditor.class);
		model.addColumn("Price", 7, true).setColumnClass(CurrencyEditor.class);

		if (!Specialization.getApplication().isDistributor())
		{
			model.addColumn("Commission", 8, true).setColumnClass(PercentEditor.class);
		}
		model.addColumn("MFGQuote", 5, true).setColumnClass(TextEditor.class);
		model.addColumn("Effective End", 13, true).setColumnClass(TextEditor.class);

		model.setEditable(true);
		model.setAutoAdd(true);
		table.setTypeAndFind(false);
		table.setNoInitialSort(true);
		table.setModel(model);
		// Supplies the Customer drop-down list and turns the chosen entry into the ID that is
		// stored.
		table.setComboListener(new ExceptionData_ComboModelListener(context, table));
		model.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent tableModelEvent)
			{
				updateStatus();
			}

		});
		// Called once directly so the initial load shows its count before any change event
		// arrives.
		updateStatus();
	}

	void updateStatus()
	{
		// For example, with 12 rows the label reads "  Count: 12".
		lblCount.setText("  Count: " + model.getRowCount());
	}

	/** Creates new form ExceptionData */
	public ExceptionData(UserContext context)
	{
		this.context = context;
		initComponents();
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		table = new IntegratedTable();
		lblCount = new JLabel();

		setLayout(new BorderLayout());

		add(table, BorderLayout.CENTER);

		lblCount.setFont(new Font("Tahoma", Font.PLAIN, 10)); // NOI18N
		lblCount.setText("Count: ");
		add(lblCount, BorderLayout.SOUTH);
	}

}
