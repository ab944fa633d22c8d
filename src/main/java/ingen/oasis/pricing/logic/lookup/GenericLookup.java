/*
 * Resolves part numbers and candidate item lists against the manufacturer parts list of the active
 * price list. getPart accepts a single matching row; when none match it falls back to getItemList
 * and accepts the result only if exactly one item comes back. getItemList loads at most
 * MAX_1RETURN_ENTRIES items through ListItem. getItemListOld instead takes a rough set from
 * getRough, which caches every row sharing a short normalized prefix in hCAP, and filters that set
 * by a prefix glob and by configured-item matches. nCAPCount counts the cached rows, and purge()
 * empties the cache.
 */
package ingen.oasis.pricing.logic.lookup;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.logic.BaseItem;
import ingen.oasis.pricing.logic.BasicPart;
import ingen.oasis.pricing.logic.ConfiguredItem;
import ingen.oasis.pricing.logic.ILookup;
import ingen.oasis.pricing.logic.ListItem;

import istad.chs.plu.Util;
import istad.sql.SQL;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import norian.sql.Quote;

public class GenericLookup implements ILookup
{
   /**
    * Length of the normalized prefix used to group rows for counting and caching.
    */
   static final int START_KEY_LENGTH = 3;

   /**
    * Maps "territory:manufacturer:prefix" to every parts-list row whose normalized number starts
    * with that prefix.
    */
   HashMap<String, BaseItem[]> hCAP = new HashMap<String, BaseItem[]>();
   /**
    * Counts rows across all entries, not the number of map entries.
    */
   int nCAPCount = 0;
   /**
    * When nCAPCount passes this many rows, the whole map is dropped, not single entries.
    */
   static final int CAP_ENTRIES = 1024;
   /**
    * Limits the number of items that getItemList asks ListItem to load.
    */
   static final int MAX_1RETURN_ENTRIES = 100;

   @Override
   public Part getPart( PriceListContext plc, String strPartNumber, Part partCurrentSelection ) throws Exception
   {
      Part part = partCurrentSelection;
      if( part == null )
      {
         plc.addMessage( "--> GenericLookup.getPart()" );
         boolean bPriceList = ( plc.getPriceList() != null );
         if( !bPriceList )
         {
            plc.addMessage( "  < No active price list" );
         }
         else
         {
            BasicPart[] parts = BasicPart.getMatchingRows( plc, strPartNumber, false );
            // When no row matches, the number may still resolve through the item list, for example
            // as an adder.
            if( parts == null || parts.length == 0 )
            {
               plc.addMessage( "  : ATTEMPTING TO EXPAND AN ADDER" );
               Item[] items = getItemList( plc, strPartNumber, null );
               // Zero or several items leave part null, the same ambiguity rule as for rows.
               if( items != null && items.length == 1 )
               {
                  plc.addMessage( "  : ADDER EXANDED!" );
                  part = items[ 0 ].getPart();
               }
            }
            else if( parts.length == 1 )
            {
               part = parts[ 0 ];
            }
            else if( parts.length > 1 )
            {
               plc.addMessage( "  : FOUND MULTIPLE MATCHES - SELECTING NONE!" );
               for( BasicPart p : parts )
               {
                  plc.addMessage( "  : - " + p.getPartNumber() );
               }
            }
         }
         if( part == null )
         {
            plc.addMessage( "  < GenericLookup returning nothing." );
         }
         else
         {
            plc.addMessage( "  < GenericLookup returning: " + part.getPartNumber() );
         }
      }
      return part;
   }

   @Override
   public Item[] getItemList( PriceListContext plc, String strPartNumber, Item[] itemsCurrentSelection ) throws Exception
   {
      plc.addMessage( "--> GenericLookup.getItemList()" );
      if( itemsCurrentSelection != null )
      {
         plc.addMessage( "  : Current Selection: " + itemsCurrentSelection.length + " items" );
      }
      // When a manufacturer and a price list are both present, the incoming selection is replaced,
      // not merged; otherwise it is returned unchanged.
      Item[] items = itemsCurrentSelection;
      boolean bPriceList = ( plc.getPriceList() != null );
      if( plc.getManufacturer() != null && bPriceList )
      {
         items = ListItem.loadBaseItems( plc, strPartNumber, MAX_1RETURN_ENTRIES );
      }
      if( items == null )
      {
         plc.addMessage( "  < returning no items" );
      }
      else
      {
         plc.addMessage( "  < returning: " + items.length + " length" );
      }
      return items;
   }

   /**
    * Builds the list from the cached prefix rows instead of ListItem, and keeps the incoming
    * selection when the rough set is null or empty.
    */
   public Item[] getItemListOld( PriceListContext plc, String strPartNumber, Item[] itemsCurrentSelection ) throws Exception
   {
      plc.addMessage( "--> GenericLookup.getItemList()" );
      if( itemsCurrentSelection != null )
      {
         plc.addMessage( "  : Current Selection: " + itemsCurrentSelection.length + " items" );
      }
      Item[] items = itemsCurrentSelection;
      String strPart = StringExtras.blankNULL( strPartNumber );
      boolean bPriceList = ( plc.getPriceList() != null );
      if( plc.getManufacturer() != null && bPriceList )
      {
         String strNormalizeed = Util.normalizePart( strPartNumber );
         BaseItem[] itemRough = getRough( plc, strNormalizeed );
         if( itemRough != null && itemRough.length > 0 )
         {
            // The trailing "*" makes this a prefix match; for example, "AB12" matches "AB12X" but
            // not "XAB12".
            StringGlobbing sg = new StringGlobbing( strNormalizeed + "*" );
            Vector v = new Vector();
            for( int nIndex = 0; nIndex < itemRough.length; nIndex++ )
            {
               String strItemNormalized = itemRough[ nIndex ].getPartNumberNORMALIZED();
               if( sg.isMatch( strItemNormalized ) )
               {
                  v.add( itemRough[ nIndex ] );
               }
               else if( itemRough[ nIndex ] instanceof BaseItem )
               {
                  BaseItem bi = itemRough[ nIndex ];
                  ConfiguredItem[] ci = bi.getMatchesN( strNormalizeed );
                  if( ci.length > 0 )
                  {
                     v.addAll( Arrays.asList( ci ) );
                  }
               }
            }
            // If the rough set was non-empty but nothing matched, an empty array is returned
            // rather than null.
            items = new Item[ v.size() ];
            for( int nIndex = 0; nIndex < items.length; nIndex++ )
            {
               items[ nIndex ] = ( Item )v.get( nIndex );
            }
         }
      }
      if( items == null )
      {
         plc.addMessage( "  < returning no items" );
      }
      else
      {
         plc.addMessage( "  < returning: " + items.length + " length" );
      }
      return items;
   }

   /**
    * Returns the row count for a prefix, using a cached entry's length when one exists and a
    * COUNT(*) query otherwise.
    */
   int countKey( PriceListContext plc, String strKey ) throws SQLException
   {
      String strCompoundKey = plc.getTerritoryID() + ":" + plc.getManufacturerID() + ":" + strKey;
      BaseItem[] items = hCAP.get( strCompoundKey );
      String strDBID = plc.getPriceList().getDBID();
      int nPartsListIDN = plc.getPriceList().getPartsListIDN();
      if( items != null )
      {
         return items.length;
      }
      Connection conn = plc.getContext().getAnyConnection();
      Quote q = Quote.getInstance( conn );
      // The key is quoted with "%" appended, so LIKE matches every number starting with it.
      String strCountQuery = "--cache tables=CHSC_MANUFACTURERPARTSLISTDATA" +
         ";hours=1" +
         "\n" +
         " SELECT COUNT(*) FROM CHSC_MANUFACTURERPARTSLISTDATA  WHERE DBID = " + q.quote( strDBID ) + " AND PartsListIDN = " + nPartsListIDN + " AND PartNumberNORMALIZED " + q.getLIKE() + q.quote( strKey + "%" );
      return SQL.getInt( conn, strCountQuery );
   }

   /**
    * Returns all rows of the price list whose normalized number starts with the input's first
    * START_KEY_LENGTH characters, or with the whole input if it is shorter. The result is null
    * when no row has that prefix.
    */
   BaseItem[] getRough( PriceListContext plc, String strNormalizeed ) throws SQLException
   {
      Connection conn = plc.getContext().getAnyConnection();
      Quote q = Quote.getInstance( conn );
      // Started before any query and ended in the finally block, so every path, including the
      // early null returns, closes the linguistic compare.
      q.startLiguisticCompare( conn );
      try
      {
         String strDBID = plc.getPriceList().getDBID();
         int nPartsListIDN = plc.getPriceList().getPartsListIDN();

         // Removing '*' and '%' keeps user input from widening the LIKE pattern beyond a plain
         // prefix.
         strNormalizeed = StringExtras.removeChars( strNormalizeed, "*%" );
         String strKey = strNormalizeed;
         int nKeyCount = 0;
         // Example: "AB12X" has 5 characters, so the key becomes "AB1"; "AB" or "ABC" is used
         // whole by the else branch.
         if( strKey.length() > START_KEY_LENGTH )
         {
            // longer keys are narrowed to their leading characters; the rough set is filtered afterwards
            int nTest = START_KEY_LENGTH;
            if( nTest <= strNormalizeed.length() )
            {
               strKey = strNormalizeed.substring( 0, nTest );
               nKeyCount = countKey( plc, strKey );
               if( nKeyCount == 0 )
               {
                  return null;
               }
            }
         }
         else
         {
            nKeyCount = countKey( plc, strKey );
         }
         if( nKeyCount == 0 )
         {
            return null;
         }
         // Same format as in countKey, so a cached entry both answers the count and supplies the
         // rows.
         String strCompoundKey = plc.getTerritoryID() + ":" + plc.getManufacturerID() + ":" + strKey;

         BaseItem[] items = hCAP.get( strCompoundKey );
         if( items == null )
         {
            String strQuery = "--cache tables=CHSC_MANUFACTURERPARTSLISTDATA" +
               ";hours=1" +
               "\n" +
               " SELECT " + BaseItem.getSelectListS() + " FROM CHSC_MANUFACTURERPARTSLISTDATA  WHERE DBID = " + q.quote( strDBID ) + " AND PartsListIDN = " + nPartsListIDN + " AND PartNumberNORMALIZED " + q.getLIKE() + q.quote( strKey + "%" );
            // Every row of the prefix is loaded: the rough set is filtered afterwards, so a cut
            // would lose matches.
            items = BaseItem.loadBaseItems( plc, strQuery );
            // The purge runs before the new entry is stored, so the fresh rows are kept and the
            // total may exceed the limit until the next load.
            if( nCAPCount > CAP_ENTRIES )
            {
               purge();
            }
            hCAP.put( strCompoundKey, items );
            nCAPCount += items.length;
         }
         return items;
      }
      finally
      {
         q.endLiguisticCompare( conn );
      }
   }

   /**
    * Resets the cache and its row count together; GenericSync calls this before re-reading after a
    * remote update.
    */
   public void purge()
   {
      hCAP.clear();
      nCAPCount = 0;
   }

}
