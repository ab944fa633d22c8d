/*
 * Shows a price lookup built from a configuration file, with a menu bar, popup, toolbar, taskbar
 * and content, plus a search panel on the east side that can be collapsed. The constructor lays
 * out the Swing parts in jbInit, then has WindowConfiguration build everything from the file with
 * the ControlFactory as its registry, binds the controls and commits the context. The factory
 * field cf is the hub: the manufacturer, customer, quotes, reference and price-list setters and
 * getters all go through its named controls, and selected parts come from its QuickLookup.
 * Choosing a manufacturer or distributor reloads the matching price list and reruns the current
 * part search.
 */
package ingen.oasis.pricing.plu;

import ingen.oasis.configurator.SeriesEditor;
import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.PriceListEditor;
import ingen.oasis.pricing.plu.dc.QuickLookup;
import ingen.oasis.swing.dc.CheckBoxField;
import ingen.oasis.swing.dc.LabeledCustomer;
import ingen.oasis.swing.dc.LabeledManufacturer;

import istad.chs.Help;
import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.specialization.WasSelected;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.sql.DBTableListener;
import istad.sql.DBTableModel;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

import norian.swing.images.Icon;

public class PLUPanel extends
		Panel
		implements
			IPanelListing,
			DBTableListener,
			WasSelected,
			ActionListener
{

	// Instead of hardcoding this string, we should know what class we are
	String strConfigurationFile = "PLUPanel_Configuration.xml";
	/**
	 * Replaced in the constructor by the help URL from the configuration file.
	 */
	String strHelpURL = "";
	JMenuBar mbar;
	JPopupMenu popup;
	JToolBar toolbar;
	Component content;
	DBObject dboReference;
	String strContent = "";
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel pnlSearch = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton cmdHelp = new JButton();
	JToggleButton tbSearch = new JToggleButton();
	JLabel lblPopupSide = new JLabel();
	/**
	 * Created lazily by getControls; methods that use cf directly, such as setList or
	 * getSelectedParts, rely on getControls having run first, which the constructor does through
	 * setLocalRegistry.
	 */
	ControlFactory cf;
	/**
	 * Price list currently bound to the labels; set only by setList and null until a list is
	 * found.
	 */
	CHSC_MANUFACTURER_PARTS_LIST list;

	
	/**
	 * Binds the seven label controls and the attachments control to the given list, then
	 * cf.setValues pushes the list's values into them. The keys must match the names
	 * ControlFactory registers.
	 */
	public void setList(CHSC_MANUFACTURER_PARTS_LIST list)
	{
		this.list = list;
		cf.getControl("Name").bind(list);
		cf.getControl("EffectiveStart").bind(list);
		cf.getControl("EffectiveEnd").bind(list);
		cf.getControl("CreateUserID").bind(list);
		cf.getControl("CreateDate").bind(list);
		cf.getControl("UpdateUserID").bind(list);
		cf.getControl("UpdateDate").bind(list);
		cf.getControl("Attachments").bind(list);
		cf.setValues();
	}
		
	public CHSC_MANUFACTURER_PARTS_LIST getPriceList()
	{
		return list;
	}
	
	public void findPartNow(String str)
	{
		cf.getQuickLookup().findPartNow(str);
	}

	/**
	 * False only until getControls or setControls has supplied a factory.
	 */
	public boolean hasControls()
	{
		return cf != null;
	}

	public void setControls(ControlFactory cf)
	{
		// Unlike getControls, this does not register the panel as the new factory's action
		// listener.
		this.cf = cf;
	}

	public ControlFactory getControls()
	{
		if (cf == null) {
			// The panel is added as the factory's action listener only once, when the factory is
			// first created.
			cf = new ControlFactory(this);
			cf.addActionListener(this);
		}
		return cf;
	}


	public PLUPanel()
	{
		// The format yields "PLUPanel_Configuration.xml", the same value as the field's default.
		this(String.format("%s_Configuration.xml", PLUPanel.class.getSimpleName()));
	}

	public PLUPanel(String strCF)
	{
		super();
		try {
			// jbInit runs before the file name is stored and before WindowConfiguration is built
			// from it.
			jbInit();
			strConfigurationFile = strCF;
			WindowConfiguration wc = new WindowConfiguration(getContext(),
					this.getClass(), strConfigurationFile);
			// The factory is registered before any menu, popup, toolbar or content is built from
			// the file.
			wc.setLocalRegistry(getControls());
			mbar = wc.newMenuBar(this, this);
			popup = wc.newPopup(this, this);
			strHelpURL = wc.getHelpURL();
			toolbar = wc.newToolbar(this, this);
			// After the configured toolbar items come an empty JPanel, then the search toggle, the
			// side label and the help button.
			toolbar.add(new JPanel());
			toolbar.add(tbSearch);
			toolbar.add(lblPopupSide);
			toolbar.add(cmdHelp);
			Preferences.get(getPreferencesTag() + ".tbSearch", tbSearch);
			// The stored toggle state is restored first, then applied; passing null runs the same
			// path as a click, which also writes the state back.
			tbSearch_actionPerformed(null);
			// The taskbar lives inside pnlSearch, so the search toggle shows and hides it.
			pnlSearch.add(wc.newTaskbar(this, this), null);
			bindControls();
			content = wc.newContent(this, this);
			add(content, BorderLayout.CENTER);
			validate();
			getContext().commit();
		} catch (Exception ex) {
			// Any exception during setup is logged and swallowed, which can leave a partly built
			// panel.
			Debug.log(ex);
		}
	}

	protected void bindControls() throws SQLException
	{
		getControls().setShowPopups(false);
		// Popups are turned off only while the controls are bound with no records, then turned
		// back on.
		getControls().bind(null, null);
		getControls().setShowPopups(true);
	}

	/**
	 * Allows a program that uses this panel access for where to find
	 * the help file for this panel.
	 * @return the help url for this panel from the configuration file
	 */
	public String getHelpURL()
	{
		return strHelpURL;
	}

	/**
	 * Receive a listener of the subcontrol to replace it's contents.  This is for:
	 * Manufacturer Lookup
	 * Distributor Lookup
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String str = e.getActionCommand();
		// Spaces and colons are stripped first, so a command such as "Manufacturer :" becomes
		// "Manufacturer" and matches; the comparison ignores case.
		str = StringExtras.removeChars(str, " :");
		// they manually selected a manufacturer from the popup selector
		if(str.equalsIgnoreCase("Manufacturer")||str.equalsIgnoreCase("DISTRIBUTOR")) {
			// Nothing happens until a manufacturer is chosen.
			if(getSelectedManufacturer()!=null) {
				UserContext context = UserLogin.getContext();
				PriceListContext plc = new PriceListContext(context);
				// Unlike PLUDialog.setValues, no reference DBO is set on this context before the
				// list is looked up.
				plc.setNoWaitDirtyOk();
				plc.setForQuotes(this.isSelectedForQuotes());
				plc.setManufacturerID(getSelectedManufacturer().getManufacturerID());
				if(getSelectedCustomer()!=null)
					plc.setCustomerID(getSelectedCustomer().getDistributorID());
				// If no list is found, the previously bound list stays in place.
				if(plc.getPriceList()!=null)
					setList(plc.getPriceList());
				// Reruns the search with the text already typed, so the results follow the new
				// manufacturer or customer.
				cf.getQuickLookup().findPartNow(cf.getQuickLookup().getPartText());
			}
		}
	}
		
	/**
	 * This is a simple identifer of the panel, for use by preferences.
	 * 
	 * @return the simple class name of this panel
	 */
	public String getPreferencesTag()
	{
		return this.getClass().getSimpleName();
	}

	/**
	 * Returns the UserContext of the logged in user via UserLogin.getContext().
	 * @return The Context of the logged in user.
	 */
	public UserContext getContext()
	{
		return UserLogin.getContext();
	}

	public String getContentDescription()
	{
		return strContent;
	}

	/**
	 * Returns the panels menubar.
	 * 
	 * @return the menubar
	 */
	public JMenuBar getNewMenuBar()
	{
		return mbar;
	}

	/**
	 * Returns the panels popup menu.
	 * 
	 * @return the popup menu
	 */
	public JPopupMenu getNewPopup()
	{
		return popup;
	}

	public JToolBar getNewToolBar()
	{
		return toolbar;
	}

	public Part[] getSelectedParts() throws Exception
	{
		return cf.getQuickLookup().getSelectedParts();
	}
	
	public Part getSelectedPart() throws Exception
	{
		Part part = null;
		Part[] parts = cf.getQuickLookup().getSelectedParts();
		// Returns null unless exactly one part is selected; with two parts selected, for example,
		// it returns null.
		if(parts!=null && parts.length==1) {
			part = parts[0];
		}
		return part;		
	}

	/**
	 * Returns an array of records that are currently selected. May return a
	 * null array or a zero length array.
	 * 
	 * NOT SUPPORTED
	 * 
	 * @return the selected records
	 */
	public DBObject[] getSelected()
	{
		return null;
	}

	/**
	 * This returns the only selected item. If more than one item is selected,
	 * this returns null.
	 * 
	 * @return the single selected record
	 */
	public DBObject getSelectedItem()
	{
		DBObject dbo = null;
		DBObject[] dbos = getSelected();
		// Null, empty and multi-row selections all give null.
		if (dbos != null && dbos.length == 1)
			dbo = dbos[0];
		return dbo;
	}

	public void altered(DBObject dbo, String strAction)
	{
	}

	/**
	 * @see istad.sql.DBTableListener
	 */
	public void action(DBTableModel model, int nRow, int nCount)
	{
		// Only an nCount of 2 opens the selected item; any other value is ignored.
		if (nCount == 2)
			CMDOpen();
	}

	public void CMDClose()
	{
		GUI.disposeof(this);
	}

	/**
	 * Open an item.
	 * 
	 */
	public void CMDOpen()
	{
		DBObject dbo = getSelectedItem();
		// Dispatches on the record's type: a series opens SeriesEditor and a price list opens
		// PriceListEditor, while null and other types do nothing.
		if (dbo instanceof CFG_SERIES) {
			CFG_SERIES series = (CFG_SERIES) dbo;
			SeriesEditor.edit(this, series.getDBID(), series.getSeriesID());
		} else if (dbo instanceof CHSC_MANUFACTURER_PARTS_LIST) {
			CHSC_MANUFACTURER_PARTS_LIST list = (CHSC_MANUFACTURER_PARTS_LIST) dbo;
			PriceListEditor.edit(this, list.getDBID(), list.getPartsListIDN());
		}
	}

	/**
	 * Save all changes NOT SUPPORTED.
	 */
	public void CMDSave()
	{
	}

	/**
	 * Delete the selected item(s).
	 * 
	 */
	public void CMDDelete()
	{
		DBObject dbo = getSelectedItem();
		try {
			// The context is fetched before the type checks, so a failure here reaches the catch
			// and is reported.
			UserContext context = UserLogin.getContext(this, 2048, 32);
			if (dbo instanceof CFG_SERIES) {
				CFG_SERIES series = (CFG_SERIES) dbo;
				if (series != null) {
					String strRC = Question.question(this, "Delete series?",
							"Delete series '" + series.getSeries() + "' "
									+ series.getDescription() + "?",
							"Cancel", "Delete");
					// Only the exact answer "Delete" removes the record; "Cancel" or a null answer
					// leaves it unchanged.
					if (strRC != null
							&& strRC.equals("Delete")) {
						// The delete and the commit run on the same context.
						series.delete(context.getAnyConnection());
						context.commit();
					}
				}
			} else if (dbo instanceof CHSC_MANUFACTURER_PARTS_LIST) {
				CHSC_MANUFACTURER_PARTS_LIST list = (CHSC_MANUFACTURER_PARTS_LIST) dbo;
				if (list != null) {
					String strRC = Question.question(this, "Delete price list?",
							"Delete price list '" + list.getName() + "' "
									+ list.getDescription() + "?",
							"Cancel", "Delete");
					if (strRC != null
							&& strRC.equals("Delete")) {
						list.delete(context.getAnyConnection());
						context.commit();
					}
				}
			}
			// Runs on every non-failing path, even when nothing was deleted; it only repaints.
			CMDRefresh();
		} catch (Exception ex) {
			Message.msg(this, "Error deleting pricing information", ex);
		}
	}

	/**
	 * Copies the selected row(s). NOT SUPPORTED.
	 * 
	 */
	public void CMDCopy()
	{
	}

	/**
	 * Pastes the copied row(s). NOT SUPPORTED.
	 * 
	 */
	public void CMDPaste()
	{
	}

	/**
	 * Repaints the panel.
	 * 
	 */
	@Override
	public void CMDRefresh()
	{
		this.repaint();
	}

	/**
	 * Printing the selected records. NOT SUPPORTED.
	 * 
	 */
	public void CMDPrint()
	{
		DBObject[] dbos = getSelected();
		if(dbos!=null && dbos.length > 0) {
		}
	}

	/**
	 * NOT SUPPORTED
	 */
	public void CMDPrintListing()
	{
	}

	/**
	 * NOT SUPPORTED
	 */
	public void CMDPreferences()
	{
	}

	private void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		pnlSearch.setLayout(flowLayout1);
		pnlSearch.setBackground(new Color(14609663));
		pnlSearch.setOpaque(true);
		flowLayout1.setVgap(0);
		// The help button is held at 23x23 by equal minimum, maximum and preferred sizes.
		cmdHelp.setMaximumSize(new Dimension(23, 23));
		cmdHelp.setMinimumSize(new Dimension(23, 23));
		cmdHelp.setPreferredSize(new Dimension(23, 23));
		cmdHelp.setToolTipText("Help!");
		// Icons are sized at 24 plus the main font adjustment, so they scale with the font.
		cmdHelp.setIcon(Icon.getIcon(24+MainFontAdjust.getMainFontAdjust(), "o5:help"));
		cmdHelp.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				cmdHelp_actionPerformed(e);
			}
		});
		
		tbSearch.setPreferredSize(new Dimension(23, 23));
		tbSearch.setToolTipText("Show Search");
		tbSearch.setIcon(ingen.oasis.images.Icon.getIcon(24+MainFontAdjust.getMainFontAdjust(), "o5:action_bar"));
		tbSearch.setSelected(true);
		tbSearch.setMargin(new Insets(0, 0, 0, 0));
		tbSearch.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				tbSearch_actionPerformed(e);
			}
		});
		
		lblPopupSide.setIcon(ingen.oasis.images.Icon
				.getIcon(24+MainFontAdjust.getMainFontAdjust(), "action_bar_split"));
		
		lblPopupSide.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(MouseEvent e)
			{
				lblPopupSide_mouseClicked(e);
			}
		});
		
		// The search panel is docked on the east side; its visibility follows the toolbar toggle.
		this.add(pnlSearch, BorderLayout.EAST);
		
	}

	void cmdHelp_actionPerformed(ActionEvent e)
	{
		Help.showHelp(this, getHelpURL());
	}

	void tbSearch_actionPerformed(ActionEvent e)
	{
		// The state is saved under the panel's simple class name plus ".tbSearch", for example
		// "PLUPanel.tbSearch", so a subclass keeps its own setting.
		pnlSearch.setVisible(tbSearch.isSelected());
		Preferences.set(this.getPreferencesTag() + ".tbSearch", tbSearch);
	}

	void lblPopupSide_mouseClicked(MouseEvent e)
	{
		// Only shows the panel; the toggle and its saved state are left unchanged.
		pnlSearch.setVisible(true);
	}

	public String getView()
	{
		return null;
	}

	public void setView(String strXML)
	{
	}

	@Override
	public void setData(DBObject[] dbos, String strAction)
	{
	}

	public void setData(TableModel tm, String strAction)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setPreferencesFlavor(String strName, String strValue)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setDBOReference(DBObject dbo)
	{
		// Stored for getDBOReference and forwarded to the QuickLookup; calling getControls here
		// creates the factory if it does not yet exist.
		dboReference = dbo;
		if(getControls().getControl("QuickLookup")!=null)
		{
			QuickLookup ql = (QuickLookup)getControls().getControl("QuickLookup");
			ql.setDBOReference(dbo);
		}
	}
	
	public DBObject getDBOReference()
	{
		return dboReference;
	}
	
	public void setSelectedCustomerID(String str)
	{
		// Each setter looks its control up by key and does nothing when getControl gives null.
		LabeledCustomer tf = (LabeledCustomer)cf.getControl("Customer");
		if(tf!=null)
			tf.setDistributorID(str);
	}
	
	public void setSelectedManufacturerID(String str)
	{
		LabeledManufacturer tf = (LabeledManufacturer)cf.getControl("Manufacturer");
		if(tf!=null)
			tf.setManufacturerID(str);
	}
	
	public void setSelectedForQuotes(boolean b)
	{
		CheckBoxField cb = (CheckBoxField)cf.getControl("Quotes");
		if(cb!=null)
			cb.setSelected(b);
	}
	
	public CHSC_DISTRIBUTORS getSelectedCustomer()
	{
		CHSC_DISTRIBUTORS dist = null;
		LabeledCustomer tf = (LabeledCustomer)cf.getControl("Customer");
		if(tf!=null)
			dist = tf.getDistributor();
		return dist;
	}

	public CHSC_MANUFACTURERS getSelectedManufacturer()
	{
		CHSC_MANUFACTURERS mfg = null;
		LabeledManufacturer tf = (LabeledManufacturer)cf.getControl("Manufacturer");
		if(tf!=null)
			mfg = tf.getManufacturer();
		return mfg;
	}
	
	public boolean isSelectedForQuotes()
	{
		// Defaults to false when there is no quotes control.
		boolean b = false;
		CheckBoxField cb = (CheckBoxField)cf.getControl("Quotes");
		if(cb!=null)
			b = cb.isSelected();
		return b;
	}

	public void addActionListener(ActionListener l)
	{
		// Listeners go onto the QuickLookup rather than the panel itself; this is how PLUDialog
		// hears a selection.
		getControls().getQuickLookup().addActionListener(l);
	}
	
	public void removeActionListener(ActionListener l)
	{
		getControls().getQuickLookup().removeActionListener(l);
	}

	public void setLastPart()
	{
		// Delegates to the QuickLookup, so the factory must already exist.
		cf.getQuickLookup().setLastPart();
	}

}
