/*
 * Shared entry point for price checks: checkItem answers from the cache at once and, on a miss,
 * hands the part to a background worker and returns null.
 */
package ingen.oasis.pricing.logic.checker;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.print.Styles;

public class Checker
{
	static final Styles styles = Styles.getInstance();
	public static void setFactory(Checker f)
	{
		one = f;
	}
	public static Checker getInstance()
	{
		if(one == null)
			one = new Checker();
		return(one);
	}
	Cache cache = new Cache();
	/**
	 * The worker gets this same cache, so results it stores are what later checkItem calls find.
	 */
	Worker worker = new Worker(cache);
	static Checker one;
	
	//returns a cached result, or queues the part for a background check
	public ICheckResult checkItem(PriceListContext plc, String strPartNumber)
	{
		ICheckResult cr = cache.get(plc, strPartNumber);
		if(cr == null)
			worker.addItem(plc, strPartNumber);
		return(cr);
	}
	public void clearCacheAll()
	{
		cache.clearCacheAll();
	}
	public void clearCache(PriceListContext plc, String strPartNumber)
	{
		cache.clearCache(plc, strPartNumber);
	}
}
