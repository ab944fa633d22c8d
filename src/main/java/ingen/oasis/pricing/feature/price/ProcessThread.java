/*
 * Runnable that runs the markup: it builds the selected steps once, in a fixed order, and applies
 * each step to every manufacturer in turn. Stop is checked before each manufacturer and before
 * each step, so a running step always finishes. An exception ends the whole run and is shown to
 * the user.
 */
package ingen.oasis.pricing.feature.price;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.Message;

import java.util.ArrayList;

public class ProcessThread implements Runnable {

	PriceIncrease_dialog dlg;

	public ProcessThread(PriceIncrease_dialog dlg) {
		this.dlg = dlg;
	}

	public void run() {
		try {
			ArrayList<PriceIncreaseBase> al = new ArrayList<PriceIncreaseBase>();
			if (dlg.isPriceListSelected())
				al.add(new IncreasePriceList(dlg));
			if (dlg.isSeriesSelected())
				al.add(new IncreaseSeries(dlg));
			if (dlg.isConfigurationsSelected())
				al.add(new IncreaseConfiguration(dlg));
			if (dlg.isConfigurationCopySelected())
				al.add(new CopyConfigurations(dlg));
			for (CHSC_MANUFACTURERS mfg : dlg.getManufacturers()) {
				if (dlg.isStop())
					break;
				dlg.addMessage("********************************************************************************");
				dlg.addMessage("    Processing " + mfg.getManufacturerName());
				dlg.addMessage("********************************************************************************");
				for (PriceIncreaseBase pi : al) {
					// This break leaves only the step loop; the outer check then ends the run, and
					// "DONE" is still printed.
					if (dlg.isStop())
						break;
					pi.process(mfg);
				}
				dlg.addMessage("");
				dlg.addMessage("");
			}
			dlg.addMessage("");
			dlg.addMessage("*** DONE ***");
		}
		catch (Exception ex) {
			dlg.addMessage("Error: " + ex);
			Message.msg(dlg, "Error changing prices", ex);
		}
		// Reached after a normal finish and after a caught exception alike.
		dlg.addMessage("*** PROCESS ENDED ***");
		dlg.setEnded();
	}
}
