/*
 * Opens the item-location report for the part currently highlighted in a price-list panel, passing
 * the list's manufacturer ID and the part number. Without both a price list and a selected part it
 * shows a hint instead.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.pricing.plu.PLUPanel;

import istad.chs.UserLogin;
import istad.chs.reports.standard.ItemLocation_Dialog;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.Message;

/**
 * Show projects where the selected item has been installed.
 */
public class ItemLocationReport extends FeatureWrapper
{
	public ItemLocationReport()
	{
		super("ingen.oasis.pricing.feature.ItemLocationReport", "Item Location Report",
				"1.0", "Show report of projects where item has been installed", null);
	}
	public void action(FeatureAction action)
	{
		try
		{
			// The returned context is not kept. The call must succeed before the panel is read,
			// and any exception it throws is reported by the catch below.
			UserLogin.getContext(action.getComponent(), 2048, 2);
			// The action's component must be a PLUPanel; otherwise the ClassCastException surfaces
			// as "Error showing report".
			PLUPanel ed = (PLUPanel)action.getComponent();
			CHSC_MANUFACTURER_PARTS_LIST list = ed.getPriceList();
			Part part = ed.getSelectedPart();			
			if (list == null || part == null)
			{
				Message.msg(action.getComponent(), "Must select item first",
					"Select a manufacturer / customer and then highlight an existing item.");
				return;
			}
			String strPart = part.getPartNumber();			
			ItemLocation_Dialog.activate(action.getComponent(), list.getManufacturerID(), strPart);
		}
		catch (Exception ex)
		{
			Message.msg(action.getComponent(), "Error showing report", ex);
		}
	}
}
