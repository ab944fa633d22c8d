/*
 * Runs a manufacturer search on its own thread and hands the rows and a caption to a listing
 * panel. The constructor fixes which search run() performs. start() launches a thread only when
 * none is alive. run() reads the Find_Controls widgets, queries manufacturers, commits the user
 * context, then updates the panel and the status label. getManufacturers builds the SQL for the
 * "with pricing" search, which keeps only manufacturers that have at least one parts-list or
 * series row.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.manufacturers.ManufacturerFind;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;

import norian.sql.Quote;

public class Find_Thread implements Runnable
{
	/**
	 * Search kinds held in nSearch. SRCH_NONE, or any other value no case matches, falls to the
	 * default branch: it loads nothing, so the panel gets an empty array captioned "Error".
	 */
	public final static int SRCH_NONE = -1;
	public final static int SRCH_FIND = 0;
	public final static int SRCH_MYMFGS = 1;
	public final static int SRCH_MYMFGS_WITH_PRICING = 2;
	/**
	 * Worker thread from the latest start(); null until the first call.
	 */
	Thread th;
	IPanelListing pnl;
	Find_Controls find;
	int nSearch;		// kind of search to run (SRCH_*)
	String strSearchQuery = null;

	public void stop()
	{
	}

	public Find_Thread(Find_Controls find, IPanelListing pnl, int nSearch)
	{
		this.find = find;
		this.pnl = pnl;
		this.nSearch = nSearch;
	}

	/**
	 * A call made while a search is still alive is ignored, so two searches never run at once on
	 * this object.
	 */
	public void start()
	{
		if (!isRunning())
		{
			th = new Thread(this);
			th.start();
		}
	}

	/**
	 * False before the first start() and again once the worker has finished.
	 */
	public boolean isRunning()
	{
		if (th != null)
			return th.isAlive();
		return false;
	}

	/**
	 * The panel must also be a Component, or the cast throws ClassCastException.
	 */
	CHSC_MANUFACTURERS[] find()
	{
		return ManufacturerFind.activate((Component) pnl);
	}

	/**
	 * Does nothing when find is null. Any exception is shown through Message and sets the status
	 * caption to "Search Error", leaving the panel's data as it was.
	 */
	public void run()
	{
		try
		{
			if (find != null)
			{
				UserContext context = UserLogin.getContext((Component) pnl, 2048, 2);
				if (find.lblStatus != null)
				{
					find.lblStatus.setCaption("*** Searching ***");
					find.lblStatus.setShowActive(true);
				}
				DBObject dbos[] = null;
				String strContent = null;
				switch (nSearch)
				{
					// '*' becomes the SQL wildcard and the text is wrapped in '%': "ac*me" becomes
					// "%ac%me%". Blank input stays "" and is passed as the name pattern, with no
					// workgroup and no active-only filter.
					case SRCH_FIND:
					{
						if (! StringExtras.isBlankNULL(find.tfName.getValue())) {																	
						}
						String strName = StringExtras.blankNULL(find.tfName.getValue());
						strName = strName.replace('*', '%');
						if (strName.length() > 0)
							strName = '%' + strName + "%";
						dbos = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context, null, strName, false);
						strContent = "Showing search results";
						break;
					}
					// The workgroup "all" means no territory filter. Both choices are written to
					// Preferences only after the query returns without throwing.
					case SRCH_MYMFGS:
						dbos = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(context,
								(find.cbWorkgroup.getSelectedItem().toString().equals("all")) ? null : find.cbWorkgroup.getSelectedItem().toString(),
								null, find.chActiveOnly.isSelected());
						Preferences.set("ingen.oasis.manufacturers.feature.Find.cbWorkgroup", find.cbWorkgroup.getSelectedItem().toString());
						Preferences.set("ingen.oasis.manufacturers.feature.Find.chActiveOnly", find.chActiveOnly.isSelected());
						strContent = "Showing: My MFGs";
						break;
					case SRCH_MYMFGS_WITH_PRICING:
					{
						String strTerritoryID = null;
						// If there is a current TERRITORY selected..
						if (find.cbWorkgroup.getSelectedItem() != null)
							strTerritoryID = find.cbWorkgroup.getSelectedItem().toString();

						// Uses this class's own query, which adds the pricing restriction. A
						// workgroup of "all" again becomes null, meaning no territory filter.
						dbos = getManufacturers(context, (find.cbWorkgroup.getSelectedItem().toString().equals("all")) ? null : strTerritoryID, null, find.chActiveOnly.isSelected());
						Preferences.set("ingen.oasis.manufacturers.feature.Find.cbWorkgroup", find.cbWorkgroup.getSelectedItem().toString());
						Preferences.set("ingen.oasis.manufacturers.feature.Find.chActiveOnly", find.chActiveOnly.isSelected());
						strContent = "Showing: My MFGs With Pricing";
						break;
					}
					default:
						strContent = "Showing search results";
						break;
				}
				// Commit runs on every branch, including the default one, before the panel is
				// touched.
				context.commit();
				// A null result, from the default branch or from the factory, shows an empty array
				// captioned "Error". The status caption keeps "*** Searching ***" but is made
				// inactive below.
				if (dbos == null)
				{
					dbos = new CHSC_MANUFACTURERS[0];
					pnl.setData(dbos, "Error");
				}
				else
				{
					pnl.setData(dbos, strContent);
					if (find != null && find.lblStatus != null)
						find.lblStatus.setCaption(strContent);
				}
				if (find != null && find.lblStatus != null)
					find.lblStatus.setShowActive(false);
			} // end if not null
		}
		catch (Exception ex)
		{
			Message.msg((Component) pnl, "Pricing Search Error", ex);
			if (find != null && find.lblStatus != null)
			{
				find.lblStatus.setCaption("Search Error");
				find.lblStatus.setShowActive(false);
			}
		} // end try - catch
	} // end run

	/**
	 * Gets a list of manufacturers that have price lists or series.
	 * Optionally filters on "territory agency."
	 */
	public CHSC_MANUFACTURERS[] getManufacturers(UserContext context, String strTerritoryID, String strPattern,
			boolean bShowActiveOnly) throws SQLException
	{
		// "WHERE 1=1" lets each optional filter be appended as " AND ..." without tracking whether
		// it is the first condition.
		String strQuery = "--cache tables=CHSC_MANUFACTURERS\n" + "SELECT "
				+ CHSC_MANUFACTURERS.aliasSelectList(CHSC_MANUFACTURERS.getSelectListS(), "a")
				+ " FROM CHSC_MANUFACTURERS a WHERE 1=1 ";
		Quote q = Quote.getInstance(context.getAnyConnection());
		// Quoting and the LIKE operator both come from this Quote, set up on the same connection.
		// The compare mode is ended after the load, whether it returns or throws.
		q.startLiguisticCompare(context.getAnyConnection());
		// FILTER ON "TERRITORY" IF one is selected
		if (!StringExtras.isBlankNULL(strTerritoryID))
		{
			// Correlated count over CHSC_MANUFACTURER_REPED_AT keeps only manufacturers linked to
			// the given territory; the territory ID is escaped through q.quote.
			strQuery += " AND (SELECT COUNT(*) FROM  CHSC_MANUFACTURER_REPED_AT b "
					+ " where a.MANUFACTURERID = b.MANUFACTURERID  " + " AND b.TERRITORYID = "
					+ q.quote(strTerritoryID) + " ) > 0 ";
		}
		// Matches name or display ID with '*' mapped to '%'. Unlike the SRCH_FIND case in run(),
		// no '%' is added around the pattern, so "ac*" matches only values beginning with "ac".
		if (!StringExtras.isBlankNULL(strPattern))
			strQuery += " AND (a.MANUFACTURERNAME " + q.getLIKE() + q.quote(strPattern.replace('*', '%'))
					+ " OR a.DISPLAYID " + q.getLIKE() + q.quote(strPattern.replace('*', '%')) + ")";
		// Active manufacturers are those with ACTIVE set to 'Y' or 'S'.
		if (bShowActiveOnly)
			strQuery += " AND ACTIVE IN ('Y', 'S') ";	
		// Always appended: a manufacturer qualifies with at least one parts-list row or one
		// CFG_SERIES row.
		strQuery += "AND(( SELECT COUNT(*) "+
			" FROM CHSC_Manufacturer_Parts_List "+
			" WHERE CHSC_Manufacturer_Parts_List.ManufacturerID = a.ManufacturerID )>0 "+
	      " OR ( SELECT COUNT(*) "+
	      " FROM CFG_SERIES "+
	      " WHERE CFG_SERIES.ManufacturerID = a.ManufacturerID )>0)";
		
		strQuery += " ORDER BY a.MANUFACTURERNAME ";		
		CHSC_MANUFACTURERS[] mfgs;
		try
		{
			mfgs = CHSC_MANUFACTURERS_Factory.getInstance().loadObjects(context, strQuery);
		}
		finally
		{
			q.endLiguisticCompare(context.getAnyConnection());
		}
		return mfgs;
	}
} // end class
