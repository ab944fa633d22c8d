/*
 * Builds the named controls and features that PLUPanel binds to, all created in the constructor
 * and kept in fields for the getters. The constructor registers five item features, then audit and
 * effective-date labels, manufacturer and customer lookups, a quotes check box, a list name label,
 * and lookup and attachment components tied to the owning panel. The registration names, such as
 * "Name", "Quotes", "Customer" and "QuickLookup", are the keys PLUPanel passes to getControl, so
 * renaming one here breaks the lookups there.
 */
package ingen.oasis.pricing.plu;

import ingen.oasis.pricing.plu.dc.ExceptionLookup;
import ingen.oasis.pricing.plu.dc.PLUAttachment;
import ingen.oasis.pricing.plu.dc.QuickLookup;
import ingen.oasis.pricing.plu.feature.EditItem;
import ingen.oasis.pricing.plu.feature.History;
import ingen.oasis.pricing.plu.feature.NewItem;
import ingen.oasis.pricing.plu.feature.NewItemLike;
import ingen.oasis.pricing.plu.feature.ShowStockStatus;
import ingen.oasis.swing.dc.CheckBoxField;
import ingen.oasis.swing.dc.LabelData;
import ingen.oasis.swing.dc.LabeledCustomer;
import ingen.oasis.swing.dc.LabeledManufacturer;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory
{

	/**
	 * Created when the field is initialized, before the constructor body runs, so these exist when
	 * the constructor adds them.
	 */
	LabeledManufacturer tfManufacturer = new LabeledManufacturer("Manufacturer", "Manufacturer", null);
	LabeledCustomer tfCustomer = new LabeledCustomer("Customer", "Customer", null);
	QuickLookup ql;
	PLUAttachment att;
	CheckBoxField cbQuotes;
	LabelData lblList;
	ExceptionLookup ex;

	/**
	 * PLUPanel.getControls builds this while the panel's own constructor is still running, so
	 * ed.getDBOReference() is null here unless set earlier; PLUPanel.setDBOReference later pushes
	 * the real reference into the QuickLookup.
	 */
	public ControlFactory(PLUPanel ed)
	{
		// add features for the default actions, then the default controls
		addFeature(new EditItem());
		addFeature(new NewItem());
		addFeature(new NewItemLike());
		addFeature(new ShowStockStatus());
		addFeature(new History());
		
		addLabel("CreateUserID", "CreateUserID");
		addLabel("CreateDate", "CreateDate");
		addLabel("UpdateUserID", "UpdateUserID");
		addLabel("UpdateDate", "UpdateDate");
		addLabel("EffectiveStart", "EffectiveStart");
		addLabel("EffectiveEnd", "EffectiveEnd");
		
		// Order-entry notes are switched off on both lookups before they are registered.
		tfManufacturer.setShowOrderEntryNotes(false);
		add("Manufacturer", tfManufacturer);
		tfCustomer.setShowOrderEntryNotes(false);
		add("Customer", tfCustomer);
		cbQuotes = addCheckBox("Quotes", "Quotes");
		// The list label is registered under "Name", the key PLUPanel.setList binds to the chosen
		// price list.
		lblList = addLabel("Name", "Name");

		ql = new QuickLookup(ed.getContext(), ed, ed.getDBOReference());
		add("QuickLookup", ql);
		
		ex = new ExceptionLookup(ed.getContext(), ed);
		add("ExceptionLookup", ex);
		
		att = new PLUAttachment(ed.getContext());
		add("Attachments", att);
	}
	
	public PLUAttachment getAttachments()
	{
		return att;
	}

	public LabeledManufacturer getManufacturer()
	{
		return tfManufacturer;
	}
	
	public LabeledCustomer getCustomer()
	{
		return tfCustomer;
	}
		
	public CheckBoxField getQuotes()
	{
		return cbQuotes;
	}
	
	public LabelData getList()
	{
		return lblList;
	}

	public QuickLookup getQuickLookup()
	{
		return ql;
	}
		
	
}
