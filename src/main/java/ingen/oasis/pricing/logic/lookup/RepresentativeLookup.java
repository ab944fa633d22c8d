/*
 * Resolves a part number against the active price list for a representative, but only when no
 * earlier lookup has chosen a part; an existing selection is returned as is. Each run logs an
 * entry line and a result line, and item lists pass through unchanged.
 */
package ingen.oasis.pricing.logic.lookup;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.logic.BasicPart;
import ingen.oasis.pricing.logic.ILookup;

public class RepresentativeLookup implements ILookup
{
   @Override
   public Part getPart( PriceListContext plc, String strPartNumber, Part partCurrentSelection ) throws Exception
   {
      Part part = partCurrentSelection;
      // Work is done only when nothing is selected yet, so an earlier result is kept.
      if( part == null )
      {
         plc.addMessage( "--> RepresentativeLookup" );
         // A missing representative is reported before a missing price list; either one leaves the
         // result null.
         if( plc.getRepresentative() == null )
         {
            plc.addMessage( "  < No Representative." );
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
               if( parts.length == 1 )
               {
                  part = parts[ 0 ];
               }
               else if( parts.length > 1 )
               {
                  // With several matching rows none is chosen, and each candidate is logged
                  // instead.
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
            plc.addMessage( "  < RepresentativeLookup returning nothing." );
         }
         else
         {
            plc.addMessage( "  < RepresentativeLookup returning: " + part.getPartNumber() );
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
