/*
 * Carries one queued check: the context, the part number and the callback to notify.
 */
package ingen.oasis.pricing.logic.checker;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.SyncCallback;

public class Request
{
	PriceListContext plc;
	String strPartNumber;
	SyncCallback sc;
	public Request(PriceListContext plc, String strPartNumber)
	{
		this.plc = plc;
		this.strPartNumber = strPartNumber;
		sc = plc.getCallback();
		// The callback is taken off the context so only this request holds it.
		plc.setCallback(null,0L);
	}
	public PriceListContext getPriceListContext()
	{
		return(this.plc);
	}
	public String getPartNumber()
	{
		return(this.strPartNumber);
	}
	public SyncCallback getCallback()
	{
		return(sc);
	}
}
