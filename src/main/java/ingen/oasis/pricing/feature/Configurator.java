/*
 * Launches the configurator for the manufacturer, and any part, selected in a PLUPanel. When the
 * manufacturer has a specialization, its configure call runs on a new thread and any failure is
 * only logged. Otherwise the generic configurator is called directly on the current thread.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.configurator.interapp.Specialization;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.pricing.plu.PLUPanel;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.Message;

import norian.util.Debug;

public class Configurator extends FeatureWrapper {

	public Configurator() {
		super("ingen.oasis.pricing.feature.Configurator", "Configurator", "1.0", "Show user configurator", null);
	}
	
	public void action(FeatureAction action) {
		try {
			// The login context is obtained first. If it fails, the exception reaches the error
			// message at the end.
			final UserContext context = UserLogin.getContext(action.getComponent(), 4096, 2);
			// The action's component must be a PLUPanel. Any other component throws
			// ClassCastException, which is reported by the catch below.
			final PLUPanel ed = (PLUPanel)action.getComponent();
			CHSC_MANUFACTURERS mfg = ed.getSelectedManufacturer();
			if (mfg == null) {
				Message.msg(ed, "No manufacturer", "Select manufacturer and try again.");
			} else {
				final String strManufacturerID = mfg.getManufacturerID(); 
				Part partJ =  ed.getSelectedPart(); 
				// With no part selected, an empty part number is passed on.
				final String strPartNumber = (partJ == null) ? "" : partJ.getPartNumber();
		
				Specialization spec = Specialization.getManufacturerSpecialization(context, strManufacturerID);
				// Errors from the generic path reach the user through the outer catch. Errors
				// inside the background thread go only to the debug log.
				if (spec == null) {
					ingen.oasis.interapp.plu.Configurator.getInstance().getConfiguratorPart(
						context, 
						1, 
						strManufacturerID, 
						strPartNumber);
				} else {
					final Specialization spec1 = spec;
					Thread th = new Thread(new Runnable() {
						public void run() {
							try {
								spec1.configure(ed, context, null, 1, strManufacturerID, strPartNumber, false);
							} catch(Exception ex) {
								Debug.getInstance().log(ex);
							}
						}
					});
					th.start();
				}
			}
		} catch(Exception ex) {
			Message.msg(action.getComponent(), "Error launching configurator", ex);
		}
	}
}
