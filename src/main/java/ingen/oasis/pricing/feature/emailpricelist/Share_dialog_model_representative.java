/*
 * Table row for one representative account. It loads the representative record when built and
 * shows the representative's name, billing city and state, and the account's discount level. For
 * the message built in the base class, it supplies the representative as attachment factory and
 * the representative's contacts as recipients. The representative's send-raw flag chooses between
 * an Excel and an O2O attachment beside the PDF.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.sql.SQLException;

import norian.email.IAddress;

public class Share_dialog_model_representative extends Share_dialog_model_row
{
	CHSC_REPRESENTATIVES rep;	
	CHSC_REPRESENTATIVEACCOUNTS acct;
	
	public Share_dialog_model_representative(UserContext context, CHSC_MANUFACTURERS mfg, CHSC_REPRESENTATIVEACCOUNTS acct) throws java.sql.SQLException
	{
		super(context, mfg);
		this.acct = acct;
		// This can leave rep null when no record matches; isReady reports that, and the model
		// drops such rows, so every getter below reads rep without a check.
		rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, acct.getRepresentativeID());
	}

	public boolean isReady()
	{
		return rep != null;
	}
	
	@Override
	public String getCompanyName() { return rep.getRepresentativeName(); }
	
	/**
	 * Location comes from billing fields, while distributor rows use sold-to fields.
	 */
	@Override
	public String getCompanyState() { return rep.getBillState(); }
	
	@Override
	public String getCompanyCity() { return rep.getBillCity(); }
	
	@Override
	public int getLevel() { return acct.getDiscountLevel(); }

	@Override
	protected void addAttchments(Message xml) throws java.sql.SQLException
	{
		// The PDF comes from the inherited isPDF, which is always true. send-raw false gives PDF
		// plus Excel; send-raw true skips Excel and the inherited false isCSV and gives PDF plus
		// O2O.
		if(isPDF()) xml.addItem(new PDF(context, mfg, rep, isPrint()));
		if(isExcel())
		{
			xml.addItem(new Excel(context, mfg, rep, isPrint()));
		}
		else if (isCSV())
		{
			xml.addItem(new CSV(context, mfg, rep, isPrint()));
		}
		else if (isO2O())
		{
			xml.addItem(new O2O(context, mfg, rep, isPrint()));
		}
	}

	@Override
	boolean isExcel() { return !rep.isSendRaw(); }

	@Override
	boolean isO2O() { return rep.isSendRaw(); }
	
	@Override
	protected IAttachmentFactory getAttachmentFactory() { return rep; }
	
	@Override
	protected IAddress[] getContactList() throws SQLException
	{
		// Recipients are the contacts listed under this representative's ID.
		return CHSC_CONTACTS_Factory.getInstance().getRepresentativeContacts(context, rep.getRepresentativeID());
	}
}
