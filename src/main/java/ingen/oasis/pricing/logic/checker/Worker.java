package ingen.oasis.pricing.logic.checker;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.logic.ListItem;

import istad.chs.UserContext;
import istad.util.Debug;
import istad.util.StringExtras;

import java.util.LinkedList;

/**
 * A single low-priority thread, started on the first request, drains the queue. It waits on its
 * own Thread object whenever the queue is empty.
 */
public class Worker implements Runnable
{
	//pending check requests
	final LinkedList<Request> queue = new LinkedList<Request>();
	Thread thWorker = null;
	Cache cache;
	String strUnknownCharacter = "*";
	
	public Worker(Cache c)
	{
		cache = c;
	}
	public void addItem(PriceListContext plc, String strPartNumber)
	{
		if(!StringExtras.isBlankNULL(strPartNumber))
		{
			synchronized(queue)
			{
				queue.add(new Request(plc, strPartNumber));
			}
			if(thWorker == null)
			{
				thWorker = new Thread(this,"price checker");
				thWorker.setPriority(Thread.MIN_PRIORITY);
				thWorker.start();
			}
			else
			{
				synchronized(thWorker)
				{
					thWorker.notify();
				}
			}
		}
	}
	@Override
	public void run()
	{
		while(true)
		{
			Request req = null;
			synchronized(queue)
			{
				if(queue.size() > 0)
					req = queue.removeLast();
			}
			if(req != null)
			{
				UserContext contextCaller = req.getPriceListContext().getContext();
				try
				{
					// The check runs on a cloned connection that is closed when it ends. The clone
					// is set on the request's context so the lookups below use it, and the caller's
					// connection is set back when the check ends.
					try(UserContext context = contextCaller.cloneNewConnection())//acquire new connection for this thread
					{
						req.getPriceListContext().setContext(context);
						if(cache.get(req.getPriceListContext(), req.getPartNumber()) == null)//skip if an earlier request already resolved it
						{
							Part part = PriceList.getInstance().getPart(req.getPriceListContext(), req.getPartNumber());
							if(part != null)
							{
								cache.put(req.getPriceListContext(), 
										req.getPartNumber(), 
										new CheckResult(context, part, !req.getPriceListContext().isForQuotes()));
								//only allow none cached results to call back
								if(req.getCallback() != null)
									req.getCallback().found(part);
							}
							else
							{	//it seems we had a failure to load, lets try a wildcard
								boolean bNotFound = true;
								if(req.getPartNumber().contains(strUnknownCharacter))
								{
									// Only the first character of strUnknownCharacter is replaced,
									// so "AB*12" becomes "AB%12". Only the first match is used,
									// and it is cached under the original part number.
									ListItem[] li = ListItem.loadBaseItems(req.getPriceListContext(), req.getPartNumber().replace(strUnknownCharacter.charAt(0), '%'), 1);//we'll just get the first match
									if(li.length > 0)
									{
										cache.put(req.getPriceListContext(), 
												req.getPartNumber(), 
												new CheckResult(context, li[0], !req.getPriceListContext().isForQuotes()));
										//only allow none cached results to call back
										if(req.getCallback() != null)
											req.getCallback().found(li);
										bNotFound = false;
									}
								}
								//cache the failure too, cache entries expire every 24 hours
								if(bNotFound)
								{
									// Caches an empty result whose exists() is false, so the part
									// is not looked up again until the entry expires. The callback
									// still receives null.
									cache.put(req.getPriceListContext(), 
											req.getPartNumber(), 
											new CheckResult(context, part, !req.getPriceListContext().isForQuotes()));
									//only allow none cached results to call back
									if(req.getCallback() != null)
										req.getCallback().found(part);
								}
							}
						}
					}
				}
				catch(Exception ex)
				{
					// Nothing is cached on failure, so the next checkItem call queues the part
					// again.
					Debug.log(ex);
				}
				finally
				{
					req.getPriceListContext().setContext(contextCaller);
				}
			}
			else
			{
				try
				{
					synchronized(thWorker)
					{
						// checked under the lock that addItem notifies with, so a request queued
						// after the check above still wakes this wait
						if(queue.isEmpty())
							thWorker.wait();
					}
				}
				catch(InterruptedException ie){}
			}
		}
	}
}
