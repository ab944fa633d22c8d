/*
 * Rechecks a part that an earlier lookup has already found and, when its customer price exception
 * looks stale or incomplete, asks the manufacturer's specialization to refresh pricing remotely,
 * then reruns the wrapped CustomerLookup from scratch. No remote call is made in no-wait dirty-ok
 * mode, without a distributor, or when the specialization is absent or not synchronized. hsOneTime
 * stores keys made of territory, manufacturer, customer and part, so each key triggers at most one
 * remote refresh for the life of the instance.
 */
package ingen.oasis.pricing.logic.lookup;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.Specialization;
import ingen.oasis.pricing.logic.ILookup;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.util.HashSet;

public class CustomerSync implements ILookup
{
   CustomerLookup lookup;
   /**
    * Keys are only ever added in this class, so a key that has been refreshed once is never
    * refreshed again by the same instance.
    */
   HashSet<String> hsOneTime = new HashSet<String>();

   public CustomerSync( CustomerLookup l )
   {
      lookup = l;
   }

   @Override
   public Part getPart( PriceListContext plc, String strPartNumber, Part partCurrentSelection ) throws Exception
   {
      // A null selection passes straight through; this class refreshes known parts only and never
      // looks up missing ones.
      if( partCurrentSelection != null )
      {
         // Example: territory "T1", manufacturer 7, customer 42 and part "AB-1" give the key
         // "T1:7:42:AB-1".
         String strKey = plc.getTerritoryID() + ":" + plc.getManufacturerID() + ":" + plc.getCustomerID() + ":" + strPartNumber;
         if( plc.isNoWaitDirtyOk() == false )
         {
            if( plc.getDistributor() != null )
            {
               if( shouldSyncCP( plc, partCurrentSelection ) == true )
               {
                  Specialization spec = Specialization.getManufacturerSpecialization( plc.getContext(), plc.getManufacturerID() );
                  if( spec != null && spec.isSynchronized( plc ) == true )
                  {
                     if( hsOneTime.contains( strKey ) == true )
                     {
                        plc.addMessage( "--> Customer price out of date - already called remote system once - giving up..." );
                     }
                     else
                     {
                        plc.syncNotify();
                        plc.addMessage( "--> Customer price out of date - calling remote system: " + spec );
                        // The refresh goes before the re-lookup so that the new query can see the
                        // updated rows.
                        spec.updatePricing( plc, strPartNumber );
                        plc.setDidRemoteCall( true );
                        // A null selection forces CustomerLookup to query again rather than echo
                        // the stale part; the result can now be null if zero or several rows
                        // match.
                        partCurrentSelection = lookup.getPart( plc, strPartNumber, null );
                        // The key is recorded only after both calls return, so if either one
                        // throws, the next request for this key tries again.
                        hsOneTime.add( strKey );
                     }
                  }
               }
            }
         }
      }
      return partCurrentSelection;
   }

   /**
    * Decides whether a found part's customer exception needs a refresh; a null part never does.
    */
   boolean shouldSyncCP( PriceListContext plc, Part p ) throws Exception
   {
      CHSC_DISTRIBUTORS dist = plc.getDistributor();
      boolean bShouldSync = false;
      if( p == null )
      {
         /* no part? */
         bShouldSync = false;
      }
      else if( dist != null && ( p.getExceptionEffectiveEnd() == null || p.getExceptionEffectiveEnd().before( plc.getContext().getDBTime() ) == true ) )
      {
         /* out of date price exception */
         plc.addMessage( "Customer price exception out of date: " + p.getExceptionEffectiveEnd() );
         // A missing end date counts as expired; for example, an end date of yesterday against a
         // database time of today also qualifies.
         bShouldSync = true;
      }
      else if( dist != null && p.getExceptionEffectiveEnd() != null && hasException( p ) == false )
      {
         /* price exception end date != null, but not retreived exception values */
         plc.addMessage( "Customer price exception not found - need to check." );
         // The exception is still current but has no usable values, so it must be fetched.
         bShouldSync = true;
      }
      return bShouldSync;
   }

   /**
    * True when the cost or the price is both non-null and non-zero; for example, a null cost with
    * a price of 0 gives false.
    */
   boolean hasException( Part p )
   {
      if( ( p.getExceptionCost() != null && p.getExceptionCost().doubleValue() != 0 ) || ( p.getExceptionPrice() != null && p.getExceptionPrice().doubleValue() != 0 ) )
      {
         return true;
      }
      return false;
   }

   @Override
   public Item[] getItemList( PriceListContext plc, String strPartNumber, Item[] itemsCurrentSelection ) throws Exception
   {
      return itemsCurrentSelection;
   }

}
