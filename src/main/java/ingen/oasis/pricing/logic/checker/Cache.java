package ingen.oasis.pricing.logic.checker;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceListContext;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import norian.util.DateUtil;

/**
 * Caches price check results per context and part number, and keeps a separate timestamp for each
 * entry that decides when the entry expires.
 */
public class Cache
{
	Hashtable<String, ICheckResult> hCache = new Hashtable<String, ICheckResult>();
	HashMap<String, Date> hCacheD = new HashMap<String, Date>();
	int EXPIRE_TIME = 24;//how often to expire pricing, 24 hours
	
	protected String getKey(PriceListContext plc, String strPartNumber)
	{
		// The key joins manufacturer, customer, representative and territory IDs and the quotes flag
		// with the part number. For example, IDs 3, 7, 2 and 5 with part AB12 give "3:7:2:5:false:AB12".
		return(plc.getManufacturerID() + ":" + plc.getCustomerID() + ":" + plc.getRepresentativeID() + ":" + plc.getTerritoryID()
			+ ":" + plc.isForQuotes() + ":" + strPartNumber);
	}
	//get existing price check result if it exists
	//clear it if expired
	public ICheckResult get(PriceListContext plc, String strPartNumber)
	{
		String strKey = getKey(plc, strPartNumber);
		ICheckResult ch = hCache.get(strKey);
		if(ch != null)//lets check if we want to use this result
		{
			Date partDate = hCacheD.get(strKey);
			//some results might not have dates set, clear them out
			if(partDate == null || !DateUtil.withinHours(EXPIRE_TIME,partDate,new Date()))
			{
				//if its expired, clear it
				clearCache(plc, strPartNumber);
				return(null);
			}
		}
		return(ch);
	}
	public void put(PriceListContext plc, String strPartNumber, ICheckResult cr)
	{
		String strKey = getKey(plc, strPartNumber);
		hCache.put(strKey, cr);
		// Every put restarts the expiry window for that key.
		hCacheD.put(strKey, new Date());
	}
	public void clearCacheAll()
	{
		hCache.clear();
		hCacheD.clear();
	}
	public void clearCache(PriceListContext plc, String strPartNumber)
	{
		String strKey = getKey(plc, strPartNumber);
		hCache.remove(strKey);
		hCacheD.remove(strKey);
	}
}
