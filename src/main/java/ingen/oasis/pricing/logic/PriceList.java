package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.IStaticProductData;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.Specialization;
import ingen.oasis.interapp.plu.SyncCallback;
import ingen.oasis.pricing.logic.checker.Checker;

import istad.chs.UserContext;
import istad.chs.plu.Util;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.util.StringExtras;

import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;
import norian.util.ThreadBottle;

/**
 * Primary interface to the Pricing Lookup Utility
 */
public class PriceList extends ingen.oasis.interapp.plu.PriceList {

  static final int CONCURRENCY = 2;
  static final int AVALANCH_THRESHOLD = 4;
  static final int AVALANCH_THRESHOLD_WAIT = 10;

  HashMap<String, String> hMFGPart = new HashMap<String, String>();
  ThreadBottle tbP;
  int nLastInputCount = 0;

  @Override
  public Part getPart(PriceListContext plc, String strPartNumber) throws Exception {
    Part part = null;
    if (!StringExtras.isBlankNULL(strPartNumber)) {
      // LOOKUP IN CACHE
      part = Cache.getInstance().getPart(plc, strPartNumber);

      // OUT OF DATE = NULL
      if (!plc.isNoWaitDirtyOk()){
        // A stale cached part is dropped unless dirty data is acceptable, which forces a fresh
        // lookup.
        if (part != null && part.isOutOfDate(plc.getContext().getAnyConnection()))
          part = null;
      }

      // Parts on the not-found list return null with no lookup. With no wait time and no dirty
      // reads, the caller blocks on a synchronous lookup. Otherwise the lookup is queued.
      if (part == null) {
        if (Cache.getInstance().isNotFound(plc, strPartNumber)) {
          plc.addMessage("  : ON NOT FOUND LIST");
        } else if (plc.getWaitTime() <= 0 && !plc.isNoWaitDirtyOk()) {
          part = getPartSynchronous(plc, strPartNumber, plc.isBlockingOk());
        } else
          part = getPartThreaded(plc, strPartNumber);
      }
    }

    // TELL THE CALLBACK ABOUT THE RESULT
    if (part != null) {
      plc.updateLevelHint(part);
      // The callback hears exactly once per call here, with the part or with null, unless
      // getPartThreaded already fired it and cleared it.
      SyncCallback cb = plc.getCallback();
      if (cb != null)
        cb.found(part);

      // CHECK TO SEE IF WE SHOULD DO A BACKGROUND REQUERY:
      if (!plc.didRemoteCall()) {
        if (part.getRequeryGrayDate() != null) {
          if (part.getRequeryGrayDate().before(plc.getContext().getDBTime())) {
            PriceListContext plcGD = new PriceListContext(plc);
            plcGD.setCallback(null, -1);
            plcGD.setBackgroundUpdateOnly();
            getPartThreaded(plcGD, part.getPartNumber());
          }
        }
      }
    } else {
      SyncCallback cb = plc.getCallback();
      if (cb != null)
        cb.found((Part) null);
    }

    return part;
  }

  /**
   * Given a Manufacturer Part Number, we look the MFG to Part Number mapping up in
   * the cached mapping table, then call getPart to query the remote source
   * if necessary to update the pricing.
   */
  public Part getByMFGPart(PriceListContext plc, String strMFGPart) throws Exception {
    Part part = null;
    String strKey = plc.getManufacturerID() + ":" + strMFGPart;
    String strPartNumber = hMFGPart.get(strKey);
    // Without a price list nothing is looked up or remembered, and the method returns null.
    if (strPartNumber == null && plc.getPriceList() != null) {
      CHSC_MANUFACTURERPARTSLISTDATA partM = CHSC_MANUFACTURERPARTSLISTDATA.getOnePartByMFGPartNumber(plc.getContext().getAnyConnection(), plc.getPriceList(), strMFGPart);

      // CHECK WITH THE REMOTE SYSTEM:
      if (partM == null && !plc.isNoWaitDirtyOk()) {
        Specialization spec = Specialization.getManufacturerSpecialization(plc.getContext(), plc.getManufacturerID());
        if (spec != null && spec.isSynchronized(plc)) {
          plc.syncNotify();
          plc.addMessage("--> Item not found - calling remote system - MFG Part");
          spec.updatePricingForMFGPart(plc, strMFGPart);
          // Marks the context so getPart skips the gray-date requery for this request.
          plc.setDidRemoteCall(true);

          // NOW, LOOK FOR IT AGAIN:
          plc.addMessage("<-- retrying lookup: " + strMFGPart);
          partM = CHSC_MANUFACTURERPARTSLISTDATA.getOnePartByMFGPartNumber(plc.getContext().getAnyConnection(), plc.getPriceList(), strMFGPart);
        }
      }

      if (partM != null)
        strPartNumber = partM.getPartNumber();
      else
        strPartNumber = ""; // CACHE "NOT FOUND" TO PREVENT REPEATED REMOTE LOOKUPS

      // The cached value is the part number, or an empty string when nothing matched.
      hMFGPart.put(strKey, strPartNumber);
    }

    if (!NString.blank(strPartNumber)) {
      // MAKE SURE THE PART IS HOT IN THE CACHE
      part = getPart(plc, strPartNumber);
    }

    return part;
  }

  /**
   * Synchronized so all part lookups share one pool of CONCURRENCY workers.
   */
  synchronized ThreadBottle getTB() {
    if (tbP == null) {
      tbP = new ThreadBottle("Threaded Part Lookup", CONCURRENCY);
      tbP.setAutoStop(false);
      tbP.setKeepCompletedWork(false);
      tbP.start();
    }
    return tbP;
  }

  public Part getPartThreaded(PriceListContext plc, String strPartNumber) throws Exception {
    PartThreaded r = new PartThreaded(plc, this, strPartNumber);
    getTB().add(r);

    // BACKGROUND-ONLY UPDATES DON'T WAIT FOR A RESULT:
    if (!plc.isBackgroundUpdateOnly()) {
      // ASSUME A HIT IN SYNCH CACHE MEANS THE PART HAS BEEN ADDED RECENTLY!
      SyncCallback cb = plc.getCallback();
      // A non-null part right after queuing counts as a recent cache hit. The callback is cleared
      // before it fires, so getPart later sees no callback and does not notify twice.
      if (cb != null && r.part != null) {
        plc.setCallback(null, plc.getWaitTime()); // CLEAR CALLBACK AND WAIT SHOULD WE ATTEMPT TO CALL LATER
        // BACKDOOR CALL OF FOUND CALLBACK:
        cb.found(r.part);
      }

      synchronized (plc) {
        // A part the worker already found (and notified for) before this lock needs no wait.
        if (!plc.isNoWaitDirtyOk() && r.part == null) {
          try {
            int nInputCount = getTB().getInputSize();
            // With four or more queued lookups the caller waits only 10 ms instead of its full
            // wait time, so it may return null while the worker is still running. Exceptions from
            // the wait are logged, not thrown.
            if (nInputCount >= AVALANCH_THRESHOLD) {
              // nLastInputCount only grows, so a backlog is logged only when it passes its
              // previous peak.
              if (nInputCount > nLastInputCount) {
                Debug.getInstance().log("Pricing calls are backing up - queue length: " + nInputCount);
                getTB().logWorking();
                nLastInputCount = nInputCount;
              }
              plc.wait(AVALANCH_THRESHOLD_WAIT);
            } else
              plc.wait(plc.getWaitTime());
          } catch (Exception ex) {
            Debug.getInstance().log(ex);
          }
        }
      }
      // A worker exception is rethrown only if it was set before the wait ended.
      if (r.ex != null)
        throw r.ex;
    }

    return r.part;
  }

  public Part getPartSynchronous(PriceListContext plc, String strPartNumber, boolean bInThread) throws Exception {
    try (UserContext contextT = plc.getContext().startTransaction()) {
      Part part = null;
      plc.addMessage("*** START PART LOOKUP ***");
      plc.addMessage("CONTEXT: " + plc.getPrimaryKeyDisplay());
      plc.addMessage("PART: " + strPartNumber);
      if (plc.getPriceList() == null)
        plc.addMessage("NO ACTIVE PRICE LIST!");
      else
        plc.addMessage("PRICE LIST: " + plc.getPriceList().getName());
      if (plc.getCustomerAccount() != null)
        plc.addMessage("CUSTOMER ACCOUNT LEVEL: " + plc.getPriceLevel());
      else if (plc.getRepresentative() != null)
        plc.addMessage("REPRESENTATIVE ACCOUNT LEVEL: " + plc.getPriceLevel());
      else
        plc.addMessage("DEFAULT PRICE LEVEL: " + plc.getPriceLevel());

      // Lookups run in registry order, each receiving the previous result to keep or replace. A
      // commit after each one keeps its work even if a later lookup throws.
      for (ILookup l : LookupRegistry.getInstance().getLookups()) {
        part = l.getPart(plc, strPartNumber, part);
        plc.getContext().commit(); // COMMIT AFTER EACH LOOKUP
      }

      if (part != null) {
        // Cached under both the requested number and the part's own number, which can differ, so a
        // later lookup by either one hits the cache.
        Cache.getInstance().addPart(plc, strPartNumber, part);
        Cache.getInstance().addPart(plc, part.getPartNumber(), part);
      } else
        Cache.getInstance().addNotFound(plc, strPartNumber);

      // QUEUE A BACKGROUND REFRESH FOR MISSING OR STALE NO-WAIT DATA
      reQueuSynched(plc, strPartNumber, part);

      plc.getContext().commit();
      return part;
    }
  }

  /**
   * reQueuSynched -- When we leave the system a no wait item... we tag this with a synch in the background
   * 
   * NEED TO PREVENT THIS OVER A CERTAIN TIMEFRAME
   * 
   * @param plc
   * @param strPartNumber
   * @param part
   * @throws Exception
   */
  boolean reQueuSynched(PriceListContext plc, String strPartNumber, Part part) throws Exception {
    boolean bDidQueue = false;
    boolean bOldData = false;

    // Only no-wait dirty lookups queue a refresh. Data counts as old when it is missing, has no
    // effective end, or has expired. For customer accounts, the exception pricing end is checked
    // the same way.
    if (plc.isNoWaitDirtyOk()) {
      if (part == null)
        bOldData = true;
      else if (part.getEffectiveEnd() == null || part.getEffectiveEnd().before(plc.getContext().getDBTime()))
        bOldData = true;
      else if (plc.getCustomerAccount() != null) {
        if (part.getExceptionEffectiveEnd() == null || part.getExceptionEffectiveEnd().before(plc.getContext().getDBTime()))
          bOldData = true;
      }

      if (bOldData) {
        Specialization spec = Specialization.getManufacturerSpecialization(plc.getContext(), plc.getManufacturerID());
        if (spec != null && spec.isSynchronized(plc)) {
          // The copy keeps the background-only flag off the caller's context. With that flag set,
          // getPartThreaded returns without waiting.
          PriceListContext plcT = new PriceListContext(plc);
          plcT.setBackgroundUpdateOnly();

          getPartThreaded(plcT, strPartNumber);
        }
      }
    }

    return bDidQueue;
  }

  @Override
  public Item[] getItemList(PriceListContext plc, String strPartNumber) throws Exception {
    Item[] items = Cache.getInstance().getItemList(plc, strPartNumber);

    // Unlike getPart, cached item lists are never checked for staleness, and dirty-ok does not
    // affect whether the caller waits.
    if (items == null) {
      if (Cache.getInstance().isNotFound(plc, strPartNumber)) {
        plc.addMessage("  : ON NOT FOUND LIST");
      } else if (plc.getWaitTime() > 0)
        items = getItemListThreaded(plc, strPartNumber);
      else
        items = getItemListSynchronous(plc, strPartNumber);
    }

    return items;
  }

  public Item[] getItemListThreaded(PriceListContext plc, String strPartNumber) throws Exception {
    ItemListThreaded r = new ItemListThreaded(plc, this, strPartNumber);
    // Each item lookup gets its own thread rather than the shared pool.
    Thread th = new Thread(r, "Threaded Item Lookup");

    // WAIT UP TO THE LOOKUP TIME FOR THE WORKER TO NOTIFY; IT STARTS UNDER THE LOCK SO ITS NOTIFY
    // CANNOT COME BEFORE THE WAIT
    synchronized (plc) {
      th.start();
      // Object.wait(0) waits until notified, so this path is taken only when the wait time is
      // positive.
      plc.wait(plc.getWaitTime());
    }

    if (r.ex != null)
      throw r.ex;
    if (plc.getCallback() != null)
      plc.getCallback().found(r.items);

    return r.items;
  }

  public Item[] getItemListSynchronous(PriceListContext plc, String strPartNumber) throws Exception {
    try (UserContext contextT = plc.getContext().startTransaction()) {
      Item[] items = null;
      plc.addMessage("*** START GET ITEM LIST ***");
      plc.addMessage("CONTEXT: " + plc.getPrimaryKeyDisplay());

      plc.addMessage("PART: " + strPartNumber);
      if (plc.getPriceList() == null)
        plc.addMessage("NO ACTIVE PRICE LIST!");
      else
        plc.addMessage("PRICE LIST: " + plc.getPriceList().getName());

      if (plc.getCustomerAccount() != null)
        plc.addMessage("CUSTOMER ACCOUNT LEVEL: " + plc.getPriceLevel());
      else if (plc.getRepresentative() != null)
        plc.addMessage("REPRESENTATIVE ACCOUNT LEVEL: " + plc.getPriceLevel());
      else
        plc.addMessage("DEFAULT PRICE LEVEL: " + plc.getPriceLevel());

      for (ILookup l : LookupRegistry.getInstance().getLookups())
        items = l.getItemList(plc, strPartNumber, items);

      if (items != null) {
        Cache.getInstance().addItem(plc, strPartNumber, items);
      } else
        Cache.getInstance().addNotFound(plc, strPartNumber);

      return items;
    }
  }

  public int getCacheSize() {
    return Cache.getInstance().getCacheSize();
  }

  public void setCacheSize(int n) {
    Cache.getInstance().setCacheSize(n);
  }

  public int getCacheCount() {
    return Cache.getInstance().getCacheCount();
  }

  @Override
  public void clearCacheAll(UserContext context) {
    Cache.getInstance().clearCacheAll();
    Checker.getInstance().clearCacheAll();
  }

  public void clearCache(PriceListContext plc, String strPartNumber) {
    Cache.getInstance().clearCache(plc, strPartNumber);
    Checker.getInstance().clearCache(plc, strPartNumber);

    // TELL THE USER:
    plc.addMessage("Clearing cache for part: " + strPartNumber);
  }

  @Override
  public ICheckResult checkItem(PriceListContext plc, String strPartNumber) {
    return Checker.getInstance().checkItem(plc, strPartNumber);
  }

  final IStaticProductData spdDefault = new StaticProductData();
  HashMap<String, IStaticProductData> hmStaticProductData = new HashMap<String, IStaticProductData>();

  /**
   * Return a static product data record for a specified part number and manufacturer ID.
   * We attempt to cache these internally to speed up the lookup.
   *
   * @param context
   * @param strManufacturerID
   * @param strPartNumber
   * @throws Exception
   */
  public IStaticProductData getStaticProductData(UserContext context, String strManufacturerID, String strPartNumber) throws Exception {
    // Both arguments must be non-null. Keys ignore case and surrounding spaces, e.g. "m1" and
    // "pn-7 " give "M1:PN-7".
    String strKey = strManufacturerID.trim() + ":" + strPartNumber.trim();
    strKey = strKey.toUpperCase(); // CASE INSENSITIVE
    IStaticProductData spd = hmStaticProductData.get(strKey);
    if (spd == null) {
      PriceListContext plc = new PriceListContext(context);
      plc.setManufacturerID(strManufacturerID);
      // Misses are cached as the shared default too. clearCacheAll does not touch this map.
      if (plc.getPriceList() == null) // NO PRICE LIST: USE THE DEFAULT
        spd = spdDefault;
      else {
        plc.identifyList();

        // Only the first matching row supplies the data. The match is on the normalized number.
        BasicPart[] parts = BasicPart.getMatchingRows(plc, Util.normalizePart(strPartNumber), null);
        if (parts == null || parts.length == 0)
          spd = spdDefault;
        else
          spd = new StaticProductData(parts[0]);
      }

      hmStaticProductData.put(strKey, spd);
    }
    return spd;
  }
}
