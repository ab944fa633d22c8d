/*
 * Contract for one lookup step. It takes a context, a part name and an existing part or item list,
 * and returns a part or item list. LookupRegistry holds the instances.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;

public interface ILookup {
  public Part getPart(PriceListContext plc, String strPartName, Part part) throws Exception;

  public Item[] getItemList(PriceListContext plc, String strPartName, Item[] items) throws Exception;
}
