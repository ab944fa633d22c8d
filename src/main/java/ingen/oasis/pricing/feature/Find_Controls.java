/*
 * Holds the taskbar controls for finding manufacturers in one pricing listing panel and runs
 * searches on a background thread. init creates the name field, the status text, a workgroup combo
 * filled with "all" plus every territory ID, and the active-only box. getComponent hands these out
 * by parameter name and builds a new GO button or link on each call. Each control fires
 * Find_ActionListener with a search mode, and doSearch starts a Find_Thread for that mode unless
 * one is still running. action repeats the last mode on Refresh, loads manufacturers with pricing,
 * or shows the result of a manufacturer picker.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.taskbar.Button;
import ingen.oasis.core.taskbar.CheckBox;
import ingen.oasis.core.taskbar.LabeledCombo;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.core.taskbar.Text;
import ingen.oasis.manufacturers.ManufacturerFind;
import ingen.oasis.pricing.PricingListPanel;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.Component;

/**
 * Controls for manufacturers find
 */
public class Find_Controls {

	PricingListPanel clp;
	/**
	 * Holds the running search thread. It is replaced only after the previous one has finished.
	 */
	Thread th;

	/**
	 * Records the last mode started. -1 means no search has run yet, so Refresh does nothing until
	 * one has.
	 */
	int nSearch = -1;

	LabeledField tfName;
	Text lblStatus;
	LabeledCombo cbWorkgroup;
	CheckBox chActiveOnly; 
	
	public Find_Controls(PricingListPanel clp) {
		init(clp);
	}
	
	public PricingListPanel getPricingPanel() {
		return this.clp;
	}


	void init(PricingListPanel clp) {

		this.clp = clp;

		try {
			// Controls
			tfName = new LabeledField();

			lblStatus = new Text();
			cbWorkgroup = new ingen.oasis.core.taskbar.LabeledCombo();
			chActiveOnly = new CheckBox();
			
			
			tfName.setCaption("Name: ");

			// Pressing Enter in the name field runs a plain name search.
			tfName.addActionListener(new Find_ActionListener(this, MODE_SEARCH));
			cbWorkgroup.setCaption("WG: ");
			cbWorkgroup.addItem("all");
			// Get context: the controls above exist even when it fails.
			UserContext context = UserLogin.getContext(clp, 
				2048, 2);
			CHSC_TERRITORY[] trty = CHSC_TERRITORY.getAllRows(context);
			for(int nIndex = 0 ; nIndex < trty.length; nIndex++)
			{
				cbWorkgroup.addItem(trty[nIndex].getTerritoryID());
			}
			
			chActiveOnly.setCaption("Active Only");
			// The active-only box starts from a stored preference and defaults to checked.
			chActiveOnly.setSelected(Preferences.get("ingen.oasis.manufacturers.feature.Find.chActiveOnly", true));

		} catch(Exception ex) {
			Message.msg(clp, "Message Search Error", ex);
		}
	}

	/**
	 * These are the modes sent to Find_Thread by the name field and GO button, the "My
	 * Manufacturers" link and the "With Pricing" link.
	 */
	final static int MODE_SEARCH = 0;
	final static int MODE_MYMFGS = 1;
	final static int MODE_MYMFGSWITHPRICING = 2;
	
	/**
	 * User has hit ENTER on the search field or 
	 * pressed GO.
	 */
	public void doSearch(int nSearch) {
		// A request made while a search is still running is dropped, not queued, and it leaves
		// nSearch unchanged.
		if (th == null || th.isAlive() == false) {

			Find_Thread ft = new Find_Thread(this, clp, nSearch);
			th = new Thread(ft);
			th.start();
			
			// nSearch is recorded only for a search that actually started, so Refresh repeats that
			// one.
			this.nSearch = nSearch;
		}
	}

	public Component getComponent(String strParameter, int nIndent) {
		Component cmp = null;
		
		String strTitleBlank;
		if (nIndent > 0) {
			strTitleBlank = "  ";
		} else {
			strTitleBlank = "";
		}
		
		if (strParameter != null) {
			if (strParameter.equals("SearchStatus")) {
				// The status text is cleared each time it is handed out.
				lblStatus.setCaption("");			
				cmp = lblStatus;
			} else if (strParameter.equals("Name")) {
				cmp = tfName;
			} else if (strParameter.equals("GO")) {
				// Each request builds a new GO button. The field, combo, status text and check box
				// are the same instances on every call, and an unknown or null name gives null.
				Button cmd = new Button();
				cmd.setCaption("go");
				cmd.addActionListener(new Find_ActionListener(this, MODE_SEARCH));
				cmp = cmd;
			} else if (strParameter.equals("MyMFGs")) {
				cmp = newLink(clp, "My Manufacturers", nIndent, MODE_MYMFGS);
			} else if (strParameter.equals("MyMFGsWithPricing")) {
				cmp = newLink(clp, "With Pricing", nIndent, MODE_MYMFGSWITHPRICING);
			} else if (strParameter.equals("Workgroup")) {
				cmp = cbWorkgroup;
			} else if (strParameter.equals("ActiveOnly")) {
				cmp = chActiveOnly;
			}
		}
		
		return cmp;
	}

	Link newLink(PricingListPanel clp, String str, int nIndent, int nSearch) {
		Link link = new Link();
		link.setCaption(str, nIndent);
		link.addActionListener(new Find_ActionListener(this, nSearch));
		return link;
	}

	public void action(FeatureAction action) {
		IPanelListing list = action.getPanelListing(); 
		if (list != null) {
			if (action.isParameter("Refresh")) {
				// Refresh is ignored until some search has started.
				if (nSearch != -1) {
					doSearch(nSearch);
				}
			} else if (action.isParameter("LoadMFGs")) {
				// LoadMFGs always runs the with-pricing mode.
				doSearch(MODE_MYMFGSWITHPRICING);
			} else {
				// Any other parameter opens a manufacturer finder and replaces the listing with
				// its result under the caption "Showing selection".
				DBObject[] dbos = ManufacturerFind.activate(action.getComponent());
				list.setData(dbos, "Showing selection");
			}
		}
	}
}
