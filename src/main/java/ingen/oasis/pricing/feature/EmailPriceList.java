/*
 * Opens the price list e-mail dialog for the companies selected in the listing, and shows a prompt
 * instead when nothing is selected.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.feature.emailpricelist.EmailPriceList_dialog;

import istad.sql.DBObject;
import istad.swing.Message;

/**
 * E-Mail price lists to selected companies
 */
public class EmailPriceList extends FeatureWrapper {


	// Definition

	public EmailPriceList() {
		super(
			"ingen.oasis.pricing.feature.EmailPriceList", 
			"E-Mail Price list(s)", 
			"1.0", 
			"Email price lists to selected companies.", null);
	}
	
	
	// Action
	
	public void action(FeatureAction action) {

		DBObject[] dbos = action.getSelected();
		// Both a null and an empty selection stop here. Otherwise the selection is read again from
		// the action and passed to the dialog.
		if (dbos == null || dbos.length == 0) {
			Message.msg(action.getComponent(), "Nothing selected", "Please select (highlight) one or more companies first and retry command");
		} else {
			EmailPriceList_dialog.activate(action.getComponent(), action.getSelected());
		}
	}
	
}
