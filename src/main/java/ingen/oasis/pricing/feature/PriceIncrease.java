/*
 * Opens the price-increase dialog for the current selection, or asks the user to select something
 * first.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.feature.price.PriceIncrease_dialog;

import istad.sql.DBObject;
import istad.swing.Message;

public class PriceIncrease extends FeatureWrapper
{
	public PriceIncrease()
	{
		super("ingen.oasis.pricing.feature.PriceIncrease", "Price Increase", "1.0",
			"Perform a price increase.", null);
	}
	public void action(FeatureAction action)
	{
		DBObject[] dbos = action.getSelected();
		if (dbos == null || dbos.length == 0)
		{
			Message.msg(action.getComponent(), "Nothing selected",
					"Please select (highlight) one or more companies first and retry command");
		}
		else
		{
			// Every selected object is passed, of whatever type, with no check here on how many or
			// what kind.
			PriceIncrease_dialog.activate(action.getComponent(), action.getSelected());
		}
	}
}
