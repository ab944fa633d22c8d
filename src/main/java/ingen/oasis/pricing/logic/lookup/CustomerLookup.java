/*
 * Resolves a part number against the active price list for a customer, but only when no earlier
 * lookup has already chosen a part; an existing selection is returned as is. Each run writes an
 * entry line and a result line to the context's message log, and item lists pass through
 * unchanged.
 */
package ingen.oasis.pricing.logic.lookup;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.logic.BasicPart;
import ingen.oasis.pricing.logic.ILookup;

public class CustomerLookup implements ILookup
{
   @Override
   public Part getPart( PriceListContext plc, String strPartNumber, Part partCurrentSelection ) throws Exception
   {
      Part part = partCurrentSelection;
      // Work is done only when nothing is selected yet, so an earlier lookup's result is never
      // overridden.
      if( part == null )
      {
         plc.addMessage( "--> CustomerLookup" );
         // The checks run in order: a missing distributor is reported first, then a missing price
         // list, and either one leaves the result null.
         if( plc.getDistributor() == null )
         {
            plc.addMessage( "  < No customer." );
         }
         else if( plc.getPriceList() == null )
         {
            plc.addMessage( "  < No active price list" );
         }
         else
         {
            BasicPart[] parts = BasicPart.getMatchingRows( plc, strPartNumber, false );
            if( parts != null )
            {
               // Only an unambiguous result is accepted; a null or empty array also leaves part
               // null.
               if( parts.length == 1 )
               {
                  part = parts[ 0 ];
               }
               else if( parts.length > 1 )
               {
                  // With two or more rows no choice is made: part stays null and each candidate
                  // number is logged for diagnosis.
                  plc.addMessage( "  : FOUND MULTIPLE MATCHES - SELECTING NONE!" );
                  for( BasicPart p : parts )
                  {
                     plc.addMessage( "  : - " + p.getPartNumber() );
                  }
               }
            }
         }
         if( part == null )
         {
            plc.addMessage( "  < CustomerLookup returning nothing." );
         }
         else
         {
            plc.addMessage( "  < CustomerLookup returning: " + part.getPartNumber() );
         }
      }
      return part;
   }

   @Override
   public Item[] getItemList( PriceListContext plc, String strPartNumber, Item[] itemsCurrentSelection ) throws Exception
   {
      // Returns the incoming list unchanged, null included.
      return itemsCurrentSelection;
   }

}
