/*
 * Starts a background pricing download for the manufacturer behind the first selected row. It
 * looks up the manufacturer's Specialization and runs spec.updatePricing on a new thread. The
 * field th is shared across calls on the same feature instance, so only one download runs at a
 * time per instance. Each call refreshes the listing right after the thread starts, without
 * waiting for the download to end.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.Specialization;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.Component;

public class UpdatePricing extends FeatureWrapper
{
	/**
	 * Download thread from the latest start; checked so a second download is refused while this
	 * one is alive.
	 */
	Thread th;
	public UpdatePricing()
	{
		super("ingen.oasis.pricing.feature.UpdatePricing", "Update Pricing", "1.0",
				"Update pricing from remote data source", null);
	}
	public void action(FeatureAction action)
	{
		try
		{
			DBObject[] objs = action.getSelected();
			UserContext context = UserLogin.getContext(action.getComponent(), 2048,
					2);
			// A null or empty selection does nothing and shows no message.
			if (objs != null && objs.length > 0)
			{
				if (objs[0] instanceof CHSC_MANUFACTURERS)
				{
					CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) objs[0];
					// spec may be null; updatePricingThreaded turns that into a "No remote
					// pricing" message.
					final Specialization spec = Specialization.getManufacturerSpecialization(context, mfg
							.getManufacturerID());
					updatePricingThreaded(context, spec, action.getComponent(), mfg);
				}
				else if (objs[0] instanceof CHSC_MANUFACTURER_PARTS_LIST)
				{
					// For a price-list row the manufacturer is loaded by ID for naming, and the
					// specialization is looked up by the same ID.
					CHSC_MANUFACTURER_PARTS_LIST list = (CHSC_MANUFACTURER_PARTS_LIST) objs[0];
					CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,
							list.getManufacturerID());
					final Specialization spec = Specialization.getManufacturerSpecialization(context, list
							.getManufacturerID());
					updatePricingThreaded(context, spec, action.getComponent(), mfg);
				}
				// The refresh runs as soon as the thread starts, so it shows the data from before
				// the download finishes.
				action.getPanelListing().CMDRefresh(); // as new records
				// may have been
				// created...
			} // end if have object(s)
		}
		catch (Exception ex)
		{
			Message.msg(action.getComponent(), "Error updating pricing", ex);
		}
	}
	
	/**
	 * Checks run in order: no specialization, then a live download, then start a new thread. When
	 * a message is shown, no thread starts.
	 */
	void updatePricingThreaded(final UserContext context, final Specialization spec, final Component cmp, 
			final CHSC_MANUFACTURERS mfg)
	{
		// A manufacturer without a specialization has no remote pricing source to update from.
		if (spec == null)
		{
			Message.msg(cmp, "No remote pricing", "There is no remote pricing source for " + mfg.getManufacturerName() + ".");
		}
		else if (th != null && th.isAlive())
		{
			Message.msg(cmp, "Price download is running now.", "Only one price download allowed at a time. " +
					"Please wait for the current download to finish before starting another download.");
		}
		else
		{
			// The caller's context, component and manufacturer are captured by the runnable and
			// used from the new thread.
			th = new Thread(new Runnable() {
				public void run()
				{
					spec.updatePricing(cmp, context, mfg);
				}
			}, "Update manufacturer pricing");
			th.start();
		}
	}
}
