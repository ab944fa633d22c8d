/*
 * Base for the share table's rows. It holds the selection flag, the user context and the
 * manufacturer, and it builds an email message for one company. createMessage fixes the sequence:
 * it calls the subclass hooks for attachment factory, recipients and company name, writes the body
 * and subject, then calls addAttchments.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.sql.SQLException;

import norian.email.IAddress;

public abstract class Share_dialog_model_row
{
	/**
	 * Starts unselected; it changes only through setSelected, which the model's checkbox edits and
	 * selectAll use.
	 */
	boolean bSelected = false;
	
	UserContext context;
	CHSC_MANUFACTURERS mfg;
	
	public Share_dialog_model_row(UserContext context, CHSC_MANUFACTURERS mfg) throws java.sql.SQLException
	{
		this.context = context;
		this.mfg = mfg;
	}
	
	public abstract String getCompanyName();
	
	public abstract String getCompanyState();
	
	public abstract String getCompanyCity();
	
	public abstract int getLevel();
	
	public boolean isSelected() { return bSelected; }
	
	public void setSelected(boolean b) { bSelected = b; }

	protected abstract void addAttchments(Message xml) throws java.sql.SQLException;
	
	/**
	 * Format defaults are PDF and O2O on, Excel and CSV off, print on; both subclasses here
	 * override isExcel and isO2O from the company's send-raw flag.
	 */
	boolean isPDF() { return true; }
	
	boolean isExcel() { return false; }
	
	boolean isCSV() { return false; }

	boolean isO2O() { return true; }
	
	boolean isPrint() { return true; }
	
	public Message getMessage() throws Exception
	{
		// Returns null for an unselected row, so callers must check for null before sending.
		Message message = null;
		if(isSelected())
		{
			message = createMessage();
		}
		return message;
	}
	
	public Message createMessage() throws Exception
	{
		Message xml = new Message(context, getAttachmentFactory());
		
		//	Add the company's contacts as recipients
		for(IAddress addr : getContactList()) xml.addTo(addr);
		// The sender is the user of the current context.
		xml.setFrom(context.getUser());
		
		//	Build a message body.
		String strCompanyName = getCompanyName();
		String strSignature = Preferences.get("istad_swing_Message_Signature");
		String strMessage = "";
		// The signature is added only when the preference is set and not blank. With no signature
		// the body begins with three newlines, then "Reference:", then the price-list and company
		// names on indented lines.
		if(!StringExtras.isBlankNULL(strSignature)) strMessage += "\n\n" + strSignature;
		strMessage += "\n\n\nReference: \n  Price list: " + getManufacturerNameList() + "\n  To: " + strCompanyName;
		xml.setContent("text/plain", strMessage);
		xml.setSubject("Active price lists");
		
		//	Add attachments
		addAttchments(xml);
		
		return xml;
	}
	
	protected abstract IAttachmentFactory getAttachmentFactory();
	
	protected abstract IAddress[] getContactList() throws SQLException;
	
	/**
	 * Returns only this row's manufacturer name; it is protected and not final, so a subclass can
	 * override it.
	 */
	protected String getManufacturerNameList() throws java.sql.SQLException {
		return mfg.getManufacturerName();
	}
}
