/*
 * Caches parts and item lists for each pricing context and part number, and stamps each entry with
 * the time it was added. It also keeps a set of keys already known not to be found. Lookups
 * compare the stamp with a window: 24 hours for parts and 30 minutes for item lists. When the
 * window has passed, clearCache removes every entry under that key and the lookup returns null as
 * a miss. The only shared instance comes from getInstance, unless setFactory installed another.
 * Every method that touches the maps is synchronized on the instance.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.DateUtil;

public class Cache {
  /**
   * Parts and their add times sit in separate structures under the same key, and the time map
   * alone decides when a part expires.
   */
  private ingen.oasis.main.Cache<Part> cachePartP = new ingen.oasis.main.Cache<Part>(Cache.class);
  private HashMap<String, Date> cachePartD = new HashMap<String, Date>();

  private ingen.oasis.main.Cache<Item[]> cacheItemP = new ingen.oasis.main.Cache<Item[]>(Cache.class);
  private HashMap<String, Date> cacheItemD = new HashMap<String, Date>();

  private HashSet<String> hsNotFoundP = new HashSet<String>();
  /**
   * Shared instance returned by getInstance and replaced by setFactory.
   */
  static Cache fact;
  // part entries expire after this many hours
  int EXPIRE_TIME = 24;

  static public void setFactory(Cache c) {
    fact = c;
  }

  static synchronized public Cache getInstance() {
    // Created lazily on first use; since the method is synchronized, concurrent first calls get
    // the same instance.
    if (fact == null)
      fact = new Cache();
    return fact;
  }

  public synchronized void addNotFound(PriceListContext plc, String strPartNumber) {
    String strKey = getKey(plc, strPartNumber);
    hsNotFoundP.add(strKey);
    plc.addMessage("  : ADDED TO NOT FOUND LIST");
  }

  /**
   * If already in cache, will return false
   */
  public synchronized boolean isNotFound(PriceListContext plc, String strPartNumber) {
    String strKey = getKey(plc, strPartNumber);
    // A cached part wins over a not-found mark, so a key found in both places reports false.
    if (cachePartP.get(strKey) != null)
      return false;
    return hsNotFoundP.contains(strKey);
  }

  /**
   * The key joins the four context IDs, the quotes flag and the part number, e.g.
   * "M1:C2:R3:T4:false:ABC-10", so the same part under another customer, territory or list is cached
   * separately.
   */
  protected String getKey(PriceListContext plc, String strPartNumber) {
    return plc.getManufacturerID() + ":" + plc.getCustomerID() + ":" + plc.getRepresentativeID() + ":"
        + plc.getTerritoryID() + ":" + plc.isForQuotes() + ":" + strPartNumber;
  }

  public synchronized Part getPart(PriceListContext plc, String strPartNumber) throws Exception {
    String strKey = getKey(plc, strPartNumber);
    plc.addMessage("--> Cache lookup (part). Key: " + strKey);
    Part part = cachePartP.get(strKey);
    if (part == null)
      plc.addMessage("  < Cache miss");
    else {
      Date partDate = cachePartD.get(strKey);
      // A missing stamp counts as expired. Example: a part added at 08:00 is a hit until
      // withinHours(24, ...) fails, about 08:00 the next day. Expiry goes through clearCache, so
      // the item list and the not-found mark for the key are dropped as well.
      if (partDate == null || !DateUtil.withinHours(EXPIRE_TIME, partDate, new Date())) {
        plc.addMessage("  < Expiring Cache");
        clearCache(plc, strPartNumber);
        return null;
      }
      plc.addMessage("  < Cache HIT");
    }
    return part;
  }

  public synchronized void addPart(PriceListContext plc, String strPartNumber, Part part) {
    String strKey = getKey(plc, strPartNumber);
    plc.addMessage("--> Cache add (part). Key: " + strKey);
    cachePartP.put(strKey, part);
    cachePartD.put(strKey, new Date());
  }

  public synchronized Item[] getItemList(PriceListContext plc, String strPartNumber) throws Exception {
    String strKey = getKey(plc, strPartNumber);
    plc.addMessage("--> Cache lookup (item). Key: " + strKey);
    Item[] items = cacheItemP.get(strKey);
    if (items == null)
      plc.addMessage("  < Cache miss");
    else {
      // item lists expire after 30 minutes
      Date itemDate = cacheItemD.get(strKey);
      // Same scheme with a 30-minute window; expiring an item list also drops any cached part and
      // not-found mark for the same key.
      if (itemDate == null || !DateUtil.withinMinutes(30, itemDate, new Date())) {
        plc.addMessage("  < Expiring Cache");
        clearCache(plc, strPartNumber);
        return null;
      }
      plc.addMessage("  < Cache HIT");
    }
    return items;
  }

  public synchronized void addItem(PriceListContext plc, String strPartNumber, Item[] items) {
    String strKey = getKey(plc, strPartNumber);
    plc.addMessage("--> Cache add (item). Key: " + strKey);
    // A freshly added item list removes an earlier not-found mark for that key.
    hsNotFoundP.remove(strKey);
    cacheItemP.put(strKey, items);
    cacheItemD.put(strKey, new Date());
  }

  public synchronized int getCacheSize() {
    // Counts only the part cache; cached item lists are not included.
    return cachePartP.getCurrentLevel();
  }

  public void setCacheSize(int n) {
  }

  public int getCacheCount() {
    return 0;
  }

  /**
   * All five structures are cleared together, so no time stamp outlives its entry.
   */
  public synchronized void clearCacheAll() {
    hsNotFoundP.clear();
    cachePartP.clear();
    cachePartD.clear();
    cacheItemP.clear();
    cacheItemD.clear();
  }

  public synchronized void clearCache(PriceListContext plc, String strPartNumber) {
    String strKey = getKey(plc, strPartNumber);
    hsNotFoundP.remove(strKey);
    cachePartP.remove(strKey);
    cachePartD.remove(strKey);
    cacheItemP.remove(strKey);
    cacheItemD.remove(strKey);
  }
}
