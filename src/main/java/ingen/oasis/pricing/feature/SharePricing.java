/*
 * Opens the share dialog for the manufacturer behind the first selected row, then refreshes the
 * listing. A manufacturer row is used directly, while a price-list row is resolved to its
 * manufacturer first.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.feature.emailpricelist.Share_dialog;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.swing.Message;

/**
 * Share pricing with another OASIS user...
 */
public class SharePricing extends FeatureWrapper
{
	public SharePricing()
	{
		super("ingen.oasis.pricing.feature.SharePricing", "Share Pricing", "1.0",
				"Share pricing with another OASIS user.", null);
	}
	public void action(FeatureAction action)
	{
		try
		{
			boolean bDone = false;
			DBObject[] objs = action.getSelected();
			// Obtained before the selection is checked, so a login failure is reported even with
			// nothing selected.
			UserContext context = UserLogin.getContext(action.getComponent(), 2048,
					32);
			// A null or empty selection does nothing, with no message and no refresh.
			if (objs != null && objs.length > 0)
			{
				if (objs[0] instanceof CHSC_MANUFACTURERS)
				{
					CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) objs[0];
					Share_dialog.activate(action.getComponent(), context, mfg);
					bDone = true;
				}
				else if (objs[0] instanceof CHSC_MANUFACTURER_PARTS_LIST)
				{
					// A price list carries only the manufacturer ID, so the full manufacturer is
					// loaded through the factory before the dialog opens.
					CHSC_MANUFACTURER_PARTS_LIST list = (CHSC_MANUFACTURER_PARTS_LIST) objs[0];
					CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,
							list.getManufacturerID());
					Share_dialog.activate(action.getComponent(), context, mfg);
					bDone = true;
				}
				// Refresh runs for any non-empty selection, including rows of neither type, which
				// open no dialog.
				action.getPanelListing().CMDRefresh(); // as new records may
				// have been
				// created...
			}
		}
		catch (Exception ex)
		{
			Message.msg(action.getComponent(), "Error updating pricing", ex);
		}
	}

}
