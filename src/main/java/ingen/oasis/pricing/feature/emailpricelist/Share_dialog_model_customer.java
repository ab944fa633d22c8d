/*
 * Table row for one distributor account. It loads the distributor record when built and shows the
 * distributor's name, sold-to city and state, and the account's discount level. For the message
 * built in the base class, it supplies the distributor as attachment factory and the distributor's
 * contacts as recipients. The distributor's send-raw flag picks which price-list file goes with
 * the PDF.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.sql.SQLException;

import norian.email.IAddress;

public class Share_dialog_model_customer extends Share_dialog_model_row
{
	CHSC_DISTRIBUTORS dist;	
	CHSC_DISTRIBUTORACCOUNTS acct;
	
	public Share_dialog_model_customer(UserContext context, CHSC_MANUFACTURERS mfg, CHSC_DISTRIBUTORACCOUNTS acct) throws java.sql.SQLException
	{
		super(context, mfg);
		this.acct = acct;
		// This can leave dist null when no record matches; isReady reports that, and the model
		// drops such rows, so the getters below assume dist is set.
		dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, acct.getDistributorID());
	}

	public boolean isReady()
	{
		return dist != null;
	}
	
	@Override
	public String getCompanyName() { return dist.getDistributorName(); }
	
	@Override
	public String getCompanyState() { return dist.getSoldState(); }
	
	@Override
	public String getCompanyCity() { return dist.getSoldCity(); }

	@Override
	public int getLevel() { return acct.getDiscountLevel(); }

	@Override
	protected void addAttchments(Message xml) throws java.sql.SQLException
	{
		// The PDF is always added, because isPDF is inherited as true; then at most one of the
		// branches below runs. With send-raw false, isExcel is true, giving PDF plus Excel. With
		// send-raw true, isExcel and the inherited isCSV are false and isO2O is true, giving PDF
		// plus O2O.
		if(isPDF()) xml.addItem(new PDF(context, mfg, dist, isPrint()));
		if(isExcel())
		{
			xml.addItem(new Excel(context, mfg, dist, isPrint()));
		}
		else if (isCSV())
		{
			xml.addItem(new CSV(context, mfg, dist, isPrint()));
		}
		else if (isO2O())
		{
			xml.addItem(new O2O(context, mfg, dist, isPrint()));
		}
	}
	
	@Override
	boolean isExcel() { return !dist.isSendRaw(); }

	@Override
	boolean isO2O() { return dist.isSendRaw(); }
	
	@Override
	protected IAttachmentFactory getAttachmentFactory() { return dist; }
	
	@Override
	protected IAddress[] getContactList() throws SQLException
	{
		// Recipients are the customer contacts found for this distributor's ID.
		return CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(context, dist.getDistributorID(), true);
	}
}
