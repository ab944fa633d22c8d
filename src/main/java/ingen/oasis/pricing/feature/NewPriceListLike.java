/*
 * Opens PriceListEditor to create a price list copied from the single selected price list, then
 * refreshes the listing.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.PriceListEditor;

import istad.chs.Frame;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.swing.Message;

/**
 * Create a new price list like... an existing list.
 */
public class NewPriceListLike extends FeatureWrapper
{
	public NewPriceListLike()
	{
		super("ingen.oasis.pricing.feature.NewPriceListLike", "New Price List Like", "1.0",
				"Create a new price list with data from another price list.", null);
	}
	public void action(FeatureAction action)
	{
		DBObject[] dbos = action.getSelected();
		// Exactly one selected price list is required; anything else gets the message.
		if (dbos != null && dbos.length == 1 && dbos[0] instanceof CHSC_MANUFACTURER_PARTS_LIST)
		{
			CHSC_MANUFACTURER_PARTS_LIST list = (CHSC_MANUFACTURER_PARTS_LIST) dbos[0];
			// The editor's parent comes from Frame.getAFrame(), not from the action's component.
			PriceListEditor.createNewLike(Frame.getAFrame(), list);
		}
		else
		{
			Message.msg(action.getComponent(), "Nothing selected.",
					"Select an existing price list new item.");
		}
		action.getPanelListing().CMDRefresh(); // as new records may
		// have been created...
	}
}
