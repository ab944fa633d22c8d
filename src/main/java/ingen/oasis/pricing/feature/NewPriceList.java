/*
 * Starts a blank price list in PriceListEditor for the single selected manufacturer, then
 * refreshes the listing.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.PriceListEditor;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.swing.Message;

public class NewPriceList extends FeatureWrapper
{
	public NewPriceList()
	{
		super("ingen.oasis.pricing.feature.NewPriceList", "New Price List", "1.0",
				"Create a new blank price list", "PriceList.png");
	}
	public void action(FeatureAction action)
	{
		DBObject[] dbos = action.getSelected();
		// Exactly one selected manufacturer is required; several rows, or a row of another type,
		// get the "Nothing selected" message.
		if (dbos != null && dbos.length == 1 && dbos[0] instanceof CHSC_MANUFACTURERS)
		{
			CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) dbos[0];
			PriceListEditor.createNew(action.getComponent(), mfg);
		}
		else
		{
			Message.msg(action.getComponent(), "Nothing selected.",
					"Select a manufacturer name to create a new item.");
		}
		// Refresh runs in both branches, including after the message.
		action.getPanelListing().CMDRefresh(); // as new records may
		// have been created...
	}
}
