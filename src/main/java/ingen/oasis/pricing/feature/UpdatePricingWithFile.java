/*
 * Imports a pricing file chosen by the user into the single selected price list. It loads that
 * list's manufacturer, lets the user pick a file, and passes everything to ProcessFile, then
 * refreshes the listing. The import runs on the calling thread, so the action returns only after
 * process() does.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.plu.loader.ProcessFile;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.swing.Message;

import java.io.File;

import javax.swing.JFileChooser;

public class UpdatePricingWithFile extends FeatureWrapper
{
	public UpdatePricingWithFile()
	{
		super("ingen.oasis.pricing.feature.UpdatePricingWithFile",
				"Update Pricing (with file)", "1.0", "Update pricing - given standard OASIS file format", null);
	}
	public void action(FeatureAction action)
	{
		try
		{
			// Obtained before the selection check, so a login failure is reported even when the
			// selection is unusable.
			UserContext context = UserLogin.getContext(action.getComponent(), 2048,
					32);
			DBObject[] objs = action.getSelected();
			// Anything other than exactly one price list is skipped with no message, though the
			// refresh below still runs.
			if (objs != null && objs.length == 1 && objs[0] instanceof CHSC_MANUFACTURER_PARTS_LIST)
			{
				CHSC_MANUFACTURER_PARTS_LIST list = (CHSC_MANUFACTURER_PARTS_LIST) objs[0];
				// ProcessFile needs the full manufacturer, but the list holds only its ID.
				CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context,
						list.getManufacturerID());
				JFileChooser fc = new JFileChooser();
				fc.setDialogTitle("Import pricing file");
				fc.setDialogType(JFileChooser.OPEN_DIALOG);
				// Only an approved choice is imported: cancelling leaves the file null and the
				// import is skipped, even when a file was highlighted.
				int nResult = fc.showOpenDialog(action.getComponent());
				File file = (nResult == JFileChooser.APPROVE_OPTION) ? fc.getSelectedFile() : null;
				if (file != null)
				{
					// The component, context, manufacturer and list are all given to ProcessFile,
					// which processes the chosen file.
					ProcessFile pf = new ProcessFile(action.getComponent(), context, mfg, list);
					pf.process(file);
				}
			}
			// Runs whether or not a file was imported, including after a cancelled dialog.
			action.getPanelListing().CMDRefresh(); // as new records may have been created...
		}
		catch (Exception ex)
		{
			Message.msg(action.getComponent(), "Failed to update pricing with file.", ex);
		}
	}
}
