/*
 * Shows a modal price lookup that wraps a PLUPanel with Ok and Cancel buttons and hands back the
 * parts the user picks. showPLU finds a parent frame or dialog, builds the dialog, and calls
 * setValues to add and preset the panel. It then applies stored preferences and blocks in
 * setVisible until the dialog is disposed. The parts field is the shared result: accept fills it
 * from the panel and closes only when something is selected, Cancel clears it, and showPLU reads
 * it once setVisible returns. Closing the window stores preferences under the same "PLUDialog2"
 * key that showPLU reads.
 */
package ingen.oasis.pricing.plu;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class PLUDialog extends JDialog implements ActionListener
{

	/**
	 * Result of the lookup; null until accept stores a selection, and reset to null by Cancel.
	 */
	Part[] parts;
	PLUPanel pnlPLU;
	
	/**
	 * Returns null if cmp has no enclosing frame or dialog, if setup throws, or on Cancel; after
	 * Ok it holds at least one part, and closing the window returns whatever accept last stored,
	 * which may be null or empty.
	 */
	public static Part[] showPLU(
			Component cmp, 
			UserContext context, 
			DBObject dboReference, 
			String strManufacturerID, 
			String strDistributorID, 
			String strCatalogNumber, 
			boolean bForQuotes, 
			boolean bResellOnly)
	{
		Part[] parts = null;
		// A frame ancestor is preferred over a dialog one; if neither is found dlg stays null and
		// nothing is shown.
		PLUDialog dlg = null;
		// we can have a parent JDialog
		if(GUI.locateJFrame(cmp)!=null)
			dlg = new PLUDialog(GUI.locateJFrame(cmp));
		else if(GUI.locateJDialog(cmp)!=null)
			dlg = new PLUDialog(GUI.locateJDialog(cmp));
		
		if(dlg!=null) {
			try {
				dlg.setValues(context, dboReference, strManufacturerID, strDistributorID, strCatalogNumber, bForQuotes, bResellOnly);
				// The fixed 500x400 size is set first, so whatever Preferences.get applies to the
				// dialog afterward takes precedence.
				dlg.setSize(500,400);
				Preferences.get("PLUDialog2", dlg);
				// Enter runs Ok through the default button, and the ESC listener is handed the
				// Cancel button.
				dlg.getRootPane().setDefaultButton(dlg.cmdOk);
				GUI.addESCListener(dlg, dlg.cmdCancel);
				GUI.centerWindowOnWindow(dlg, cmp);
				// The dialog is modal, so this call blocks until it is disposed; only then is
				// dlg.parts read.
				dlg.setVisible(true);
				parts = dlg.parts;
			} catch (Exception ex) {
				dlg.dispose();
				Message.msg(cmp, "Error showing price lookup", ex);
			}
		}
		return parts;
	}
	
	/**
	 * The order of steps matters: the panel is built from the dialog's own configuration file, and
	 * the reference, manufacturer, customer and quotes values are preset before findPartNow
	 * searches for strCatalogNumber. Registering this dialog through pnlPLU.addActionListener
	 * attaches it to the panel's QuickLookup, so an action there ends in accept.
	 */
	public void setValues(
			UserContext context, 
			DBObject dboReference, 
			String strManufacturerID, 
			String strDistributorID, 
			String strCatalogNumber, 
			boolean bForQuotes, 
			boolean bResellOnly) throws Exception
	{
		pnlPLU = new PLUPanel("PLUDialog_Configuration.xml");
		add(pnlPLU, BorderLayout.CENTER);
		setJMenuBar(pnlPLU.getNewMenuBar());
		add(pnlPLU.getNewToolBar(), BorderLayout.NORTH);
		pnlPLU.setDBOReference(dboReference);
		pnlPLU.setSelectedManufacturerID(strManufacturerID);
		pnlPLU.setSelectedCustomerID(strDistributorID);
		pnlPLU.setSelectedForQuotes(bForQuotes);
		pnlPLU.findPartNow(strCatalogNumber);
		pnlPLU.setLastPart();
		pnlPLU.addActionListener(this);
		// Only when no catalog number is given is a default price list looked up for the
		// manufacturer; otherwise setList is not called here.
		if(StringExtras.isBlankNULL(strCatalogNumber)) {
			// get the DEFAULT price list to show for this manufacturer
			PriceListContext plc = new PriceListContext(context);
			plc.setDBO(dboReference);
			plc.setNoWaitDirtyOk();
			plc.setForQuotes(bForQuotes);
			plc.setManufacturerID(strManufacturerID);
			// When no default list is found, nothing is bound and the list labels stay as they
			// were.
			if(plc.getPriceList()!=null)
				pnlPLU.setList(plc.getPriceList());
		}
		// Deferred with invokeLater so the focus request runs on the event thread after this setup
		// returns, not during construction.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				pnlPLU.getControls().getQuickLookup().requestFocus();
			}
		});
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Reached from the QuickLookup, so an action there behaves exactly like pressing Ok.
		accept();
	}

	public void accept()
	{
		try {
			// The selection is stored before it is checked, so a null or empty result stays in
			// parts while the dialog remains open with a message.
			parts = pnlPLU.getSelectedParts();
			if(parts!=null && parts.length>0)
				dispose();
			else
				Message.msg(this, "Nothing selected.", "Select one or more items or cancel.");
		} catch (Exception ex) {
			// On failure the dialog stays open and parts keeps whatever was last stored.
			Message.msg(this, "Error selecting items", ex);
		}
	}
	
	/** 
	 * Creates new form PLUDialog 
	 */
	public PLUDialog(javax.swing.JDialog parent)
	{
		// The true argument makes the dialog modal, which showPLU relies on to wait for the
		// result.
		super(parent, true);
		initComponents();
	}

	public PLUDialog(javax.swing.JFrame parent)
	{
		super(parent, true);
		initComponents();
	}

	/** 
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		jPanel1 = new javax.swing.JPanel();
		cmdOk = new javax.swing.JButton();
		cmdCancel = new javax.swing.JButton();

		// Disposing fires windowClosed, so Ok, Cancel and the window's close button all end in
		// closed() and the preferences save.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Price Lookup");
		setModal(true);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosed(java.awt.event.WindowEvent evt)
			{
				closed(evt);
			}
		});

		jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

		cmdOk.setText("Ok");
		cmdOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdOkActionPerformed(evt);
			}
		});

		jPanel1.add(cmdOk);

		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdCancelActionPerformed(evt);
			}
		});

		jPanel1.add(cmdCancel);

		// The button row sits at the bottom; setValues later adds the panel at the center and its
		// toolbar at the top.
		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

		pack();
	}

	private void cmdCancelActionPerformed(ActionEvent evt)
	{
		// Cleared before disposing so showPLU returns null even if an earlier Ok stored an empty
		// selection.
		parts = null;
		dispose();
	}

	private void cmdOkActionPerformed(ActionEvent evt)
	{
		accept();
	}

	private void closed(WindowEvent evt)
	{
		// Saved under the same key showPLU reads, so the next dialog picks up this one's stored
		// preferences.
		Preferences.set("PLUDialog2", this);
	}
	// Variables declaration - do not modify
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdOk;
	private javax.swing.JPanel jPanel1;
	// End of variables declaration

}
