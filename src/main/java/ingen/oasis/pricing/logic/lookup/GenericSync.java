/*
 * Wraps a GenericLookup and asks the manufacturer's specialization for a remote pricing refresh in
 * two cases: a part is missing, or its item effective end is null or before the database time; or
 * an item list comes back null or empty. After the refresh it reruns the wrapped lookup with a
 * null selection and reports the outcome through a CallTracker. Both paths share isThrottled, so
 * each key gets at most one remote attempt per ten-minute window.
 */
package ingen.oasis.pricing.logic.lookup;

import ingen.oasis.core.connectivity.CallTracker;
import ingen.oasis.core.connectivity.Statistics;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.Specialization;
import ingen.oasis.pricing.logic.ILookup;

import java.util.HashSet;

public class GenericSync implements ILookup
{
   GenericLookup lookup;

   /**
    * 1000 × 60 × 10 = 600000 ms, which is ten minutes.
    */
   public static final long DUMP_WINDOW = 1000 * 60 * 10;
   /**
    * Starting at 0 makes the first call clear the set and start the window.
    */
   long nLastDump = 0;
   HashSet<String> hRecent = new HashSet<String>();

   public GenericSync( GenericLookup l )
   {
      lookup = l;
   }

   /**
    * Returns false and records the key the first time it is seen, and true on repeats until the
    * window resets. It is synchronized because hRecent and nLastDump are shared by all callers.
    * The key includes the quote flag and the part/list flag, so the two paths throttle separately;
    * example: "T1:7:42:false:AB-1:true".
    */
   synchronized boolean isThrottled( PriceListContext plc, String strPartNumber, boolean bList )
   {
      String strKey = plc.getTerritoryID() + ":" + plc.getManufacturerID() + ":" + plc.getCustomerID() + ":" + plc.isForQuotes() + ":" + strPartNumber + ":" + bList;
      long nNow = System.currentTimeMillis();
      // The whole set is cleared at once, so a key added one second before a reset can be retried
      // right after it.
      if( ( nNow - nLastDump ) > DUMP_WINDOW )
      {
         hRecent.clear();
         nLastDump = nNow;
      }
      boolean b = hRecent.contains( strKey );
      if( b == false )
      {
         hRecent.add( strKey );
      }
      return b;
   }

   @Override
   public Part getPart( PriceListContext plc, String strPartNumber, Part partCurrentSelection ) throws Exception
   {
      // Unlike CustomerSync, a null selection can trigger a refresh, because shouldSyncLP treats a
      // missing part as stale.
      if( plc.isNoWaitDirtyOk() == false )
      {
         if( shouldSyncLP( plc, partCurrentSelection ) == true )
         {
            // The throttle is checked before the specialization, so a manufacturer that isn't
            // synchronized still uses up the key for this window.
            if( isThrottled( plc, strPartNumber, false ) == false )
            {
               Specialization spec = Specialization.getManufacturerSpecialization( plc.getContext(), plc.getManufacturerID() );
               if( spec != null && spec.isSynchronized( plc ) == true )
               {
                  plc.syncNotify();
                  plc.addMessage( "--> Item information out of date - calling remote system: " + spec );
                  CallTracker call = Statistics.getInstance().startNewCall( plc.getContext(), spec.getClass().getName(), "updatePricing", plc.getManufacturerID() );
                  try
                  {
                     boolean bFound = spec.updatePricing( plc, strPartNumber );
                     plc.setDidRemoteCall( true );
                     // A null selection forces a fresh query, which replaces the outdated part
                     // even when the new result is null.
                     partCurrentSelection = lookup.getPart( plc, strPartNumber, null );
                     plc.addMessage( "<-- retrying lookup: " + partCurrentSelection );
                     // noData is recorded only when the remote side reported the part as found but
                     // the re-lookup still returned nothing; a null part with bFound false counts
                     // as success.
                     if( bFound == true && partCurrentSelection == null )
                     {
                        call.noData();
                     }
                     else
                     {
                        call.success();
                     }
                  }
                  catch( Exception ex )
                  {
                     // The failure is recorded before rethrowing, so the caller still receives the
                     // exception.
                     call.exception( ex );
                     throw ex;
                  }
               }
            }
         }
      }
      return partCurrentSelection;
   }

   /**
    * Any null part, or a part whose item end date is missing or earlier than the database time,
    * needs a refresh.
    */
   boolean shouldSyncLP( PriceListContext plc, Part p )
   {
      boolean bShouldSync = false;
      if( p == null )
      {
         /* no part? */
         plc.addMessage( "Item not found" );
         bShouldSync = true;
      }
      else if( p.getItemEffectiveEnd() == null || p.getItemEffectiveEnd().before( plc.getContext().getDBTime() ) == true )
      {
         /* out of date price list */
         plc.addMessage( "Item information out of date: " + p.getItemEffectiveEnd() );
         bShouldSync = true;
      }
      return bShouldSync;
   }

   @Override
   public Item[] getItemList( PriceListContext plc, String strPartNumber, Item[] itemsCurrentSelection ) throws Exception
   {
      Item[] items = itemsCurrentSelection;
      // Only a null or empty list triggers a refresh; a non-empty selection is returned untouched.
      if( items == null || items.length == 0 )
      {
         Specialization spec = Specialization.getManufacturerSpecialization( plc.getContext(), plc.getManufacturerID() );
         if( spec != null && spec.isSynchronized( plc ) == true )
         {
            if( isThrottled( plc, strPartNumber, true ) == false )
            {
               CallTracker call = Statistics.getInstance().startNewCall( plc.getContext(), spec.getClass().getName(), "getItemList", plc.getManufacturerID() );
               try
               {
                  plc.addMessage( "--> no matching items(s) found - calling remote system for new information: " + spec );
                  spec.updatePricing( plc, strPartNumber );
                  plc.setDidRemoteCall( true );
                  // Empties the wrapped lookup's prefix cache so that cached rows from before the
                  // refresh are not reused.
                  lookup.purge();
                  items = lookup.getItemList( plc, strPartNumber, null );
                  if( items == null || items.length == 0 )
                  {
                     call.noData();
                  }
                  else
                  {
                     call.success();
                  }
               }
               catch( Exception ex )
               {
                  call.exception( ex );
                  throw ex;
               }
            }
         }
      }
      return items;
   }

}
