/*
 * Opens the "new from history" dialog for the manufacturer behind the first selected row, whether
 * that row is a manufacturer or a price list.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.feature.nfh.NewFromHistory_dialog;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.swing.Message;

public class NewFromHistory extends FeatureWrapper
{
	public NewFromHistory()
	{
		super("ingen.oasis.pricing.feature.NewFromHistory", "New From History",
				"1.0", "Create a new price list by harvesting data from orders or quotes", null);
	}
	public void action(FeatureAction action)
	{
		DBObject[] objs = action.getSelected();
		// A null or empty selection does nothing at all: no message and no refresh.
		if (objs != null && objs.length > 0)
		{
			// Only objs[0] is used; further selected rows are ignored.
			if (objs[0] instanceof CHSC_MANUFACTURERS)
			{
				CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) objs[0];
				NewFromHistory_dialog.activate(action.getComponent(), mfg.getManufacturerID());
			}
			else if (objs[0] instanceof CHSC_MANUFACTURER_PARTS_LIST)
			{
				CHSC_MANUFACTURER_PARTS_LIST list = (CHSC_MANUFACTURER_PARTS_LIST) objs[0];
				NewFromHistory_dialog.activate(action.getComponent(), list.getManufacturerID());
			}
			else
			{
				Message.msg(action.getComponent(), "Nothing selected.",
						"Select a manufacturer name to create a new item.");
			}
			// Runs after the message branch too, whenever something was selected.
			action.getPanelListing().CMDRefresh(); // as new records may
			// have been
			// created...
		}
	}
}
