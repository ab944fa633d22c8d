/*
 * A pass-through step: both methods return the incoming selection unchanged, null included, and no
 * refresh or lookup is done.
 */
package ingen.oasis.pricing.logic.lookup;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.logic.ILookup;

public class RepresentativeSync implements ILookup
{

   @Override
   public Part getPart( PriceListContext plc, String strPartNumber, Part partCurrentSelection ) throws Exception
   {
      return partCurrentSelection;
   }

   @Override
   public Item[] getItemList( PriceListContext plc, String strPartNumber, Item[] itemsCurrentSelection ) throws Exception
   {
      return itemsCurrentSelection;
   }


}
