/*
 * A frame that edits one manufacturer parts price list together with its items, exceptions,
 * attachments and access. The constructor builds the menu bar, popup, toolbar, task bar and
 * content from an XML WindowConfiguration whose local registry is the ControlFactory. setValues
 * then loads the list into the controls and broadcasts an "edit" event. Action events from the
 * controls either refresh the title or copy new effective dates into the item tables. Saving runs
 * a Saver under WaitForMe, and closing offers to save when anything is dirty. The search-panel
 * toggle and the window bounds are kept in Preferences under getPreferencesBase().
 */
package ingen.oasis.pricing.ple;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.SessionVariables;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.images.Icon;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.swing.WindowEvent;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.chs.specialization.event.Broadcaster;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.swing.WaitForMe;
import istad.swing.WaitForMeMonitor;
import istad.swing.WaitForMeStatus;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

/**
 * Price list editor.
 *
 * The price list editor uses the <code>WindowConfiguration</code>
 * object to define and configure the elements of the window.
 */
public class PriceListEditor extends Frame implements IPanelListing, ActionListener, WasSelected, WindowListener {

	SessionVariables sv = new SessionVariables();
	UserContext context;
	CHSC_MANUFACTURER_PARTS_LIST list;
	CHSC_MANUFACTURERS mfg;
	String strConfigurationFile;
	JMenuBar mbar;
	JPopupMenu popup;
	JToolBar toolbar;
	Component content;
	JToggleButton tbSearch = new JToggleButton();
	JLabel lblPopupSide = new JLabel();
	JPanel pnlSearch = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton cmdHelp = new JButton();

	public UserContext getContext() {
		return context;
	}

	public SessionVariables getSessionVariables() {
		return sv;
	}

	public CHSC_MANUFACTURER_PARTS_LIST getPriceList() {
		return list;
	}

	public CHSC_MANUFACTURERS getManufacturer() {
		return mfg;
	}

	/**
	 * Reports whether a ControlFactory exists yet, without creating one as getControls would.
	 */
	public boolean hasControls() {
		return cf != null;
	}

	public void setControls(ControlFactory cf) {
		this.cf = cf;
	}

	/**
	 * Built lazily by getControls with this frame as its action listener. A factory passed to
	 * setControls is not registered as a listener here.
	 */
	ControlFactory cf;

	public ControlFactory getControls() {
		if (cf == null) {
			cf = new ControlFactory(this);
			cf.addActionListener(this);
		}
		return cf;
	}

	public void setValues(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list) throws SQLException {
		this.context = context;
		this.list = list;
		// The manufacturer is looked up from the list's own ID, so mfg always matches the list
		// being edited.
		this.mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, list.getManufacturerID());
		// The dirty flag is saved first, so filling in default dates on the next lines does not on
		// its own count as an edit.
		boolean bDirty = list.isDirty();
		// Missing start or end dates default to the database's current time.
		if (list.getEffectiveEnd() == null) {
			list.setEffectiveEnd(context.getDBTime());
		}
		if (list.getEffectiveStart() == null) {
			list.setEffectiveStart(context.getDBTime());
		}
		list.setDirty(bDirty);
		bindControls();
		updateTitle();
		context.commit();
		// After binding and committing, the list counts as unchanged, so isDirty later reflects
		// only user edits.
		list.setDirty(false);
		Broadcaster.broadcast(new WindowEvent(this, list, "edit"));
	}

	void updateTitle() {
		setTitle("Price List Editor: " + list.getName());
	}

	/**
	 * Bind the controls to the list, with popups suppressed while binding.
	 *
	 * @throws java.sql.SQLException
	 */
	protected void bindControls() throws SQLException {
		// Popups are turned off while values are loaded into the controls and turned back on
		// afterwards.
		getControls().setShowPopups(false);
		getControls().bind(context, list);		// Load list
		getControls().setShowPopups(true);
	}

	protected boolean isDataValid() {
		boolean b = getControls().isDataValid();
		// The name check runs only when the controls pass validation and a list is set. A blank or
		// null name fails with a message.
		if (b && (list != null) && StringExtras.isBlankNULL(this.list.getName())) {
			Message.msg(this, "List name required.", "List name is required to save the price list.");
			b = false;
		}
		return b;
	}

	/**
	 * Edit a price list item in a new price list editor window.
	 * @param cmp
	 * @param context
	 * @param list
	 * @throws java.lang.Exception
	 * @return The editor window for the list.
	 */
	public static PriceListEditor edit(Component cmp, UserContext context, CHSC_MANUFACTURER_PARTS_LIST list) throws Exception {
		// Every window opened through edit uses this configuration file.
		PriceListEditor ed = new PriceListEditor(context, "PriceListEditor_Configuration.xml");
		ed.setValues(context, list);
		ed.setVisibleIfUnique();
		return ed;
	}

	public PriceListEditor(UserContext context, String strConfigurationFile) throws Exception {
		this.context = context;
		this.strConfigurationFile = strConfigurationFile;
		// Replacing the forward traversal set makes Enter and Tab the only keys that move focus
		// forward in this window.
		HashSet setKeys = new HashSet();					// Enter and Tab move focus forward
		setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);
		setIconImage(Icon.getIcon(32, "PricingApp").getImage());
		WindowConfiguration wc = new WindowConfiguration(context,
														this.getClass(),
														strConfigurationFile);
		// The registry is set before the menu bar, popup, toolbar, task bar and content are built
		// from the configuration.
		wc.setLocalRegistry(getControls());
		mbar = wc.newMenuBar(this, this);
		popup = wc.newPopup(this, this);
		toolbar = wc.newToolbar(this, this);
		toolbar.add(new JPanel());			// Add some space
		toolbar.add(tbSearch);
		toolbar.add(lblPopupSide);
		toolbar.add(cmdHelp);
		pnlSearch.add(wc.newTaskbar(this, this), null);
		setJMenuBar(mbar);
		this.getContentPane().add(toolbar, java.awt.BorderLayout.NORTH);
		content = wc.newContent(this, this);
		this.getContentPane().add(content, java.awt.BorderLayout.CENTER);
		this.validate();
		addWindowListener(this);
		// Closing is routed through windowClosing to closeWindow, which disposes the window only
		// when the user's answer allows it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		tbSearch.setPreferredSize(new Dimension(23, 23));
		tbSearch.setToolTipText("Show Search");
		tbSearch.setIcon(Icon.getIcon(24, "o5:action_bar"));
		tbSearch.setSelected(true);
		tbSearch.setMargin(new Insets(0, 0, 0, 0));
		tbSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tbSearch_actionPerformed(e);
			}
		});
		lblPopupSide.setIcon(Icon.getIcon(24, "action_bar_split"));
		lblPopupSide.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				lblPopupSide_mouseClicked(e);
			}
		});
		flowLayout1.setVgap(0);
		pnlSearch.setLayout(flowLayout1);
		pnlSearch.setBackground(new Color(14609663));
		pnlSearch.setOpaque(true);
		pnlSearch.setBorder(BorderFactory.createEtchedBorder());
		this.add(pnlSearch, java.awt.BorderLayout.EAST);
		cmdHelp.setPreferredSize(new Dimension(23, 23));
		cmdHelp.setToolTipText("Help!");
		cmdHelp.setIcon(norian.swing.images.Icon.getIcon(24, "o5:help"));
		cmdHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdHelp_actionPerformed(e);
			}
		});
		// The saved toggle state is restored, then applied by calling the handler directly, which
		// also shows or hides the search panel.
		Preferences.get(getPreferencesBase() + ".tbSearch", tbSearch);
		tbSearch_actionPerformed(null);
		// 800x600 is the default size; saved window preferences read next may replace it.
		setSize(800, 600);
		Preferences.get(getPreferencesBase() + ".window", this);
	}

	void cmdHelp_actionPerformed(ActionEvent e) {
		Help.showHelp(this, this.getPreferencesBase());
	}

	void tbSearch_actionPerformed(ActionEvent e) {
		// Panel visibility follows the toggle, and the toggle state is stored each time it
		// changes.
		pnlSearch.setVisible(tbSearch.isSelected());
		Preferences.set(getPreferencesBase() + ".tbSearch", tbSearch);
	}

	void lblPopupSide_mouseClicked(MouseEvent e) {
		// Clicking the label shows the panel but leaves the toggle button and its stored
		// preference unchanged.
		pnlSearch.setVisible(true);
	}

	protected void windowOpened() {
	}

	public String getPreferencesTag() {
		return this.getClass().getName();
	}

	public String getFrameID() {
		// Without a list the ID is just "PriceList". With DBID 3 and parts list IDN 17 it is
		// "PriceList:3:17".
		if (getPriceList() == null) {
			return "PriceList";
		} else {
			return "PriceList:" + getPriceList().getDBID() + ":" + getPriceList().getPartsListIDN();
		}
	}

	public void altered(DBObject dbo, String strAction) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public DBObject[] getSelected() {
		// Returns the open list as a one-element array, or an empty array when there is none.
		if (list != null) {
			DBObject[] dbos = new DBObject[1];
			dbos[0] = list;
			return dbos;
		} else {
			return new DBObject[0];
		}
	}

	/** Close command.
	 *
	 */
	public void CMDClose() {
		closeWindow();
	}

	/** Save command.
	 *
	 */
	public void CMDSave() {
		save();
	}

	public void CMDOpen() {
	}

	public void CMDDelete() {
	}

	public void CMDRefresh() {
	}

	public void CMDPrintListing() {
	}

	public void CMDPreferences() {
		getControls().getPriceListData().editPreferences();
	}

	public void setPreferencesFlavor(String flavor, String defaultValue) {
	}

	public void setData(DBObject[] dbos, String strContent) {
	}

	public void setData(TableModel modelPM, String strContentPM) {
	}

	/**
	 * True while values are read or a save runs, so EffectiveEnd events raised during that time
	 * skip the prompt.
	 */
	boolean bInSave = false;

	/** Handles action commands from the bound controls. */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Spaces and colons are removed, so a command of "Effective End:" matches "EffectiveEnd".
		command = StringExtras.removeChars(command, " :");
		if (command.equals("Name")) {
			updateTitle();
		} else if (command.equals("EffectiveEnd")) {
			if (!bInSave) {
				String strRC = Question.question(this, "Update Effective End?", "Change the effective end date for all items in price list?", "Change", "Cancel");
				if (strRC != null && strRC.equals("Change")) {
					// The list's end date is copied to both the item table and the exception
					// table.
					cf.getPriceListData().setEffectiveEnd(list.getEffectiveEnd());
					cf.getExceptionData().setEffectiveEnd(list.getEffectiveEnd());
				}
			}
		} else if (command.equals("EffectiveStart")) {
			// Unlike the end date, this prompt is not gated on bInSave, and the new start date
			// goes only to the item table.
			String strRC = Question.question(this, "Update Effective Start?", "Change the effective start date for all items in price list?", "Change", "Cancel");
			if (strRC != null && strRC.equals("Change")) {
				cf.getPriceListData().setEffectiveStart(list.getEffectiveStart());
			}
		}
	}

	public boolean isDirty() {
		// The window counts as dirty when the list or any of the attachments, items, exceptions or
		// access data has changed.
		return (list.isDirty()
			 || getControls().getAttachments().isDirty()
			 || getControls().getPriceListData().isDirty()
			 || getControls().getExceptionData().isDirty()
			 || getControls().getPriceListAccess().isDirty());
	}

	/**
	 * Close the window.
	 * @return True if closed, false if not.
	 */
	public boolean closeWindow() {
		boolean bClosed = false;
		if (this.list == null) {
			dispose();
			bClosed = true;
		}
		getControls().commit();
		if (isDirty()) {
			// The window closes only on reply 2 after save succeeds, or on reply 4. Any other
			// reply keeps it open and returns false.
			int nReturn = Question.question(this,
											"Closing price list editor.",
											"Save changes to price list " + list.getName() + "?",
											14);
			if (nReturn == 2) {
				if (save()) {
					dispose();
					bClosed = true;
				}
			} else if (nReturn == 4) {
				dispose();
				bClosed = true;
			}
		} else {
			dispose();
			bClosed = true;
		}
		// Window bounds are stored on every close attempt, including a refused one.
		Preferences.set(getPreferencesBase() + ".window", this);
		// The close event is broadcast only when the window actually closed with a list loaded.
		if (bClosed && this.list != null) {
			Broadcaster.broadcast(new WindowEvent(this, list, "Close CMD"));
		}
		return bClosed;
	}

	/**
	 * Return a suggested preferences base. Subclass to set another.
	 * @return The preferences base.
	 */
	public String getPreferencesBase() {
		return "PriceListEditor";
	}

	/**
	 * Load GUI values into the PriceList object along with
	 * values for items in the details table.
	 */
	public void getValues() {
		// bInSave brackets reading the control values and the "GetValues CMD" broadcast.
		bInSave = true;
		getControls().getValues();
		Broadcaster.broadcast(new WindowEvent(this, list, "GetValues CMD"));
		bInSave = false;
	}

	/** Save the price list.
	 */
	public boolean save() {
		this.bInSave = true;
		// The access check comes before any values are read. On failure the method returns false
		// and clears bInSave.
		if (!context.hasAccess(2048, 4)) {
			Message.msg(this,
							"No Access!",
							"Not able to save changes to price list. "
					 + "User does not have 'Update' access to 'Configurator'.");
			this.bInSave = false;
			return false;
		}
		Saver s = new Saver();
		WaitForMe.activate(this, "Saving changes", s);
		this.bInSave = false;
		// The result is read from s.bSaved as soon as activate returns.
		return s.bSaved;
	}

	public class Saver implements WaitForMeStatus {

		boolean bSaved = false;
		boolean bCancel = false;

		public boolean cancel() {
			bCancel = true;
			return false;
		}

		WaitForMeMonitor wfmm;

		public void setMonitor(WaitForMeMonitor wfmm) {
			this.wfmm = wfmm;
		}

		/**
		 * Values are read before validation. The list is saved before its attachments, items,
		 * exceptions and access, and the commit follows all of them. An SQLException rolls back
		 * what was written before it, shows a message and leaves bSaved false; the edits stay
		 * unsaved for a retry.
		 */
		public void run() {
			try {
				Connection conn = context.getAnyConnection();
				wfmm.setStatus(0, "Scanning for changes");
				// getValues sets bInSave itself, so effective-end prompts are skipped while values
				// are read.
				getValues();
				wfmm.setStatus(0, "Validating data");
				// Invalid data writes nothing and leaves bSaved false. The commit after this block
				// still runs.
				if (isDataValid()) {
					wfmm.setStatus(0, "Saving list");
					list.save(conn);
					wfmm.setStatus(0, "Saving attachments");
					getControls().getAttachments().save();
					wfmm.setStatus(0, "Saving items");
					// The item save receives the monitor so it can report its own progress.
					getControls().getPriceListData().save(wfmm);
					wfmm.setStatus(0, "Saving exceptions");
					getControls().getExceptionData().save();
					wfmm.setStatus(0, "Saving access");
					getControls().getPriceListAccess().save();
					wfmm.setStatus(100, "Committing changes");
					context.commit();
					// Listeners are told of the save only after the first commit. A second commit
					// follows the broadcast.
					Broadcaster.broadcast(new WindowEvent(PriceListEditor.this, list, "Save CMD"));
					context.commit();
					// Cached price lists are cleared so later lookups read the newly saved data.
					PriceList.getInstance().clearCacheAll(context);
					bSaved = true;
				}
				context.commit();
			} catch (SQLException ex) {
				try {
					context.rollback();
				} catch (SQLException exRollback) {
					Debug.log(exRollback);
				}
				Message.msg(PriceListEditor.this, "Error saving list", ex);
			}
		}
	}

	public void windowOpened(java.awt.event.WindowEvent e) {
		windowOpened();
		// A new list puts the cursor in the name field, which must be filled before saving.
		if (list.isNew()) {
			getControls().getName().requestFocus();
		}
	}

	public void windowClosing(java.awt.event.WindowEvent e) {
		closeWindow();
	}

	public void windowClosed(java.awt.event.WindowEvent e) {
	}

	public void windowDeactivated(java.awt.event.WindowEvent e) {
	}

	public void windowActivated(java.awt.event.WindowEvent e) {
	}

	public void windowDeiconified(java.awt.event.WindowEvent e) {
	}

	public void windowIconified(java.awt.event.WindowEvent e) {
	}

	public void CMDPrint() {
		// Prints the item table when it is visible, otherwise the exception table. Nothing prints
		// when neither is visible.
		if (getControls().getPriceListData().isVisible()) {
			getControls().getPriceListData().print();
		} else if (getControls().getExceptionData().isVisible()) {
			getControls().getExceptionData().print();
		}
	}
}
