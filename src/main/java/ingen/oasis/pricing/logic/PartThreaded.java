/*
 * Runnable that fetches a part on a cloned connection using a copy of the context, and stores the
 * result in part. It then wakes threads waiting on the original context and passes the part once
 * to any callback registered there. Exceptions are kept in ex. toString reports the manufacturer,
 * customer, part number and the copy's messages.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.SyncCallback;

import istad.chs.UserContext;

import java.util.List;

public class PartThreaded implements Runnable {
	PriceListContext plc;
	PriceListContext plcT;
	String strPartNumber;
	Exception ex;
	Part part;
	PriceList list;

	public PartThreaded(PriceListContext plc, PriceList list,
			String strPartNumber) {
		this.plc = plc;
		this.list = list;
		this.strPartNumber = strPartNumber;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Call this only after run has created plcT; before that, plcT is null and this line
		// throws NullPointerException.
		sb.append("MFG: " + plcT.getManufacturerID() + ", CUST:"
				+ plcT.getCustomerID() + ", PART:" + strPartNumber);
		List<String> al = plcT.getMessages();
		if (al != null) {
			for (String str : al)
				sb.append("\n" + str);
		} else
			sb.append("\n(no messages)");
		return sb.toString();
	}

	public void run() {
		try {
			try (UserContext context = plc.getContext().cloneNewConnection();) {
				plcT = new PriceListContext(plc);
				plcT.setContext(context);

				part = list.getPartSynchronous(plcT, strPartNumber, true);
				// wake threads waiting on the original context
				synchronized (plc) {
					// Holding plc's monitor is required for notifyAll.
					plc.notifyAll();
				}
				// the callback is cleared before it is invoked so it fires only once
				SyncCallback cb = plc.getCallback();
				if (cb != null) {
					// The current wait time is passed back, so only the callback is removed.
					plc.setCallback(null, plc.getWaitTime());
					// The callback runs on this worker thread while the cloned connection is still
					// open, and any exception it throws is stored in ex.
					cb.found(part);
				}
			}
		} catch (Exception ex) {
			this.ex = ex;
		}
	}
}
