/*
 * Adapts the customer price-list mailing to a sales representative: contacts, display ID,
 * attachment factory and accounts all come from the wrapped representative record. Its accounts
 * are loaded once and reused by both the manufacturer name list and the attachment loop. Both
 * consider only manufacturers that exist and have an active price list. CSV output is switched on
 * in the constructor.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

import java.sql.SQLException;

import norian.email.IAddress;

public class Representative extends Customer {
	CHSC_REPRESENTATIVEACCOUNTS accts[]=null;
	CHSC_REPRESENTATIVES rep;

	public Representative(UserContext context,CHSC_REPRESENTATIVES rep) {
		super(context);
		this.rep=rep;
		setCustomerName(rep.getRepresentativeName());
		setCSV(true);
	}
	@Override
	protected IAttachmentFactory getAttachmentFactory() {
		return rep;
	}
	@Override
	protected IAddress[] getContactList() throws SQLException  {
		return CHSC_CONTACTS_Factory.getInstance().getRepresentativeContacts(getContext(),rep.getRepresentativeID());
	}
	/**
	 * Loaded on first use and kept in accts for the life of the object.
	 */
	CHSC_REPRESENTATIVEACCOUNTS[] getAccounts() throws SQLException {
		if (accts==null){
			accts=CHSC_REPRESENTATIVEACCOUNTS.getRepresentativeAccounts(getContext(),rep.getRepresentativeID());
		}
		return accts;
	}
	@Override
	protected String getManufacturerNameList() throws SQLException  {
		// names stays null when no manufacturer qualifies. Otherwise the entries are joined with a
		// comma and a space, so two manufacturers give A, B.
		String names=null;
		for (CHSC_REPRESENTATIVEACCOUNTS act:getAccounts()) {
			CHSC_MANUFACTURERS mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getContext(),act.getManufacturerID());
			if (mfg!=null  && hasActivePriceList(mfg)) {
				if (names==null) {
					names="";
				}
				else {
					names=names + ", ";
				}
				names=names + mfg.getManufacturerName();
			}
		}
		return names;
	}
	@Override
	public String getDisplayID() {
		return rep.getDisplayID();
	}
	@Override
	public ICustomerOrRepresentative getCustomerOrRepresentative() {
		return rep;
	}
	@Override
	protected void addAttchments(Message xml) throws SQLException  {
		for (CHSC_REPRESENTATIVEACCOUNTS act:getAccounts()) {
			CHSC_MANUFACTURERS mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getContext(),act.getManufacturerID());
			if (mfg!=null && hasActivePriceList(mfg)) {
				if (isPDF()) {
					xml.addItem(new PDF(getContext(),mfg,getCustomerOrRepresentative(),isPrint()));
				}
				// PDF is added independently, while Excel takes precedence over CSV, so a
				// manufacturer gets at most one of those two.
				if (isExcel()) {
					xml.addItem(new Excel(getContext(),mfg,getCustomerOrRepresentative(),isPrint()));
				}
				else if (isCSV()) {
					xml.addItem(new CSV(getContext(),mfg,getCustomerOrRepresentative(),isPrint()));
				}
			}
		}
	}
}
