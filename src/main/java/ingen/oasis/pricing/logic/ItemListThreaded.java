/*
 * Runnable that loads an item list on its own connection. It copies the context, gives the copy a
 * cloned connection, runs the synchronous lookup and stores the items. It then wakes threads
 * waiting on the original context. Any exception is kept in ex instead of being thrown.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;

public class ItemListThreaded implements Runnable {
	PriceListContext plc;
	String strPartNumber;
	Exception ex;
	Item[] items;
	PriceList list;

	public ItemListThreaded(PriceListContext plc, PriceList list,
			String strPartNumber) {
		this.plc = plc;
		this.list = list;
		this.strPartNumber = strPartNumber;
	}

	public void run() {
		try {
			// The cloned connection is closed when the try block ends, and the worker never uses
			// the caller's connection.
			try (UserContext context = plc.getContext().cloneNewConnection()) {
				PriceListContext plcT = new PriceListContext(plc);
				plcT.setContext(context);
				items = list.getItemListSynchronous(plcT, strPartNumber);
				// wake threads waiting on the original context
				synchronized (plc) {
					plc.notifyAll();
				}
			}
		} catch (Exception ex) {
			this.ex = ex;
		}
	}
}
