/*
 * Feeds the table's combo editor for the Customer column; every other column gets null from each
 * method. getModel builds one shared list of all distributors followed by all representatives.
 * createMenuItem filters that list by the typed prefix of each display ID. selected turns the
 * chosen entry into the ID text written to the cell.
 */
package ingen.oasis.pricing.ple.dc;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.IntegratedTable;
import istad.swing.JComboBoxArrayModel;
import istad.swing.jtable.ComboEditorListener;
import istad.util.Debug;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;

public class ExceptionData_ComboModelListener implements ComboEditorListener
{
	public static final int	COL_EX_Part				= 0;
	public static final int	COL_EX_Customer			= 1;
	public static final int	COL_EX_Price			= 2;
	public static final int	COL_EX_Commission		= 3;
	public static final int	COL_EX_MFGQuote			= 4;
	public static final int	COL_EX_EffectiveEnd		= 5;

	UserContext				context;

	IntegratedTable				table;

	JComboBoxArrayModel modelDistributors = null;

	public ExceptionData_ComboModelListener(UserContext context, IntegratedTable table)
	{
		this.context = context;
		this.table = table;
	}

	public int getPopupDelay(int nCol)
	{
		// No pop-up delay for any column.
		return 0;
	}

	/**
	 * Get the Model for the column; the customer list is loaded only once.
	 */
	public ComboBoxModel getModel(int nCol, int nRow, String filter)
	{
		// Turns the view column into a model column, so the check still works if the user moves
		// columns.
		nCol = table.getProjectionModel().getModelColumn(nCol);
		if (nCol == COL_EX_Customer)
		{
			// The list is built once and then reused. If loading throws, the error is logged, the
			// field stays null, null is returned, and the load is tried again on the next call.
			if (modelDistributors == null)
			{
				try
				{
					Vector v = new Vector();

					CHSC_DISTRIBUTORS[] dists = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributors(context, null, 0);;

					v.addAll(Arrays.asList(dists));

					CHSC_REPRESENTATIVES[] reps = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentatives(context, true);
					v.addAll(Arrays.asList(reps));

					modelDistributors = new JComboBoxArrayModel("", v);
				}
				catch (Exception e)
				{
					Debug.log(e);
				}
			}

			return modelDistributors;

		}

		return null;
	}

	public String selected(int nCol, int nRow, Object value)
	{
		nCol = table.getProjectionModel().getModelColumn(nCol);
		if (nCol == COL_EX_Customer)
		{

			// A distributor gives its distributor ID and a representative its representative ID.
			// Any other value or column gives null.
			if (value instanceof CHSC_DISTRIBUTORS)
			{

				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)value;

				return dist.getDistributorID();

			}
			else if (value instanceof CHSC_REPRESENTATIVES)
			{
				CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES)value;

				return rep.getRepresentativeID();

			}
		}
		return null;
	}

	public JMenuItem createMenuItem(int nCol, int nRow, Object item, String typed)
	{
		nCol = table.getProjectionModel().getModelColumn(nCol);

		// The typed text is upper-cased so that it matches display IDs without regard to case. No
		// typed text matches every entry.
		if (typed != null)
			typed = typed.toUpperCase();
		else
			typed = "";

		if (nCol == COL_EX_Customer)
		{
			if (item instanceof CHSC_DISTRIBUTORS)
			{
				CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)item;
				// For example, typed "ab" becomes "AB" and matches display ID "abc1", shown as
				// "abc1 - " followed by the name. Items that do not match get null.
				if (dist != null && dist.getDisplayID() != null && dist.getDisplayID().toUpperCase().startsWith(typed))
				{
					return new JMenuItem(dist.getDisplayID() + " - " + dist.getDistributorName());
				}

			}

			if (item instanceof CHSC_REPRESENTATIVES)
			{
				CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES)item;
				if (rep != null && rep.getDisplayID() != null && rep.getDisplayID().toUpperCase().startsWith(typed))
				{
					return new JMenuItem(rep.getDisplayID() + " - " + rep.getRepresentativeName());
				}
			}

		}

		return null;
	}

}
