/*
 * Supplies configurator series for a part number. getPart asks the Configurator for a part only
 * when nothing is selected yet. getItemList first looks for series matching the typed number
 * through getSeriesStartsWith, then falls back to a LIKE match on that number as a prefix. It
 * builds one series item per series and places them ahead of any items already selected.
 */
package ingen.oasis.pricing.logic.lookup;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.interapp.plu.Configurator;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.logic.BaseSeriesItem;
import ingen.oasis.pricing.logic.ILookup;

import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Arrays;

public class SeriesLookup implements ILookup
{
   @Override
   public Part getPart( PriceListContext plc, String strPartNumber, Part partCurrentSelection ) throws Exception
   {
      Part part = partCurrentSelection;
      if( part == null )
      {
         // Runs only when earlier lookups found nothing; the Configurator's result, null included,
         // becomes the answer.
         part = Configurator.getInstance().getConfiguratorPart( plc.getContext(), 1, plc.getManufacturerID(), strPartNumber );
      }
      return part;
   }

   @Override
   public Item[] getItemList( PriceListContext plc, String strPartNumber, Item[] itemsCurrentSelection ) throws Exception
   {
      Item[] items = itemsCurrentSelection;
      plc.addMessage( "--> SeriesLookup.getItemList()" );
      if( itemsCurrentSelection != null )
      {
         plc.addMessage( "  : Current Selection: " + itemsCurrentSelection.length + " items" );
      }
      String strPart = StringExtras.blankNULL( strPartNumber );
      boolean bManufacturer = ( plc.getManufacturer() != null );
      if( bManufacturer )
      {
         // Items made from the first query carry the number as typed; items from the fallback
         // carry their own series name.
         boolean bUsePartNumber = true;
         CFG_SERIES[] series = CFG_SERIES.getSeriesStartsWith( plc.getContext(), plc.getManufacturerID(), strPartNumber, true );
         if( series == null || series.length == 0 )
         {
            // The fallback uses the blank-safe copy with "%" appended, so it matches every series
            // whose name starts with the input.
            series = CFG_SERIES.getSeriesLike( plc.getContext(), plc.getManufacturerID(), strPart + "%", true );
            bUsePartNumber = false;
         }
         if( series != null && series.length > 0 )
         {
            ArrayList<Item> al = new ArrayList<Item>();
            for( CFG_SERIES s : series )
            {
               if( bUsePartNumber == true )
               {
                  al.add( new BaseSeriesItem( plc, s, strPartNumber ) );
               }
               else
               {
                  al.add( new BaseSeriesItem( plc, s, s.getSeries() ) );
               }
            }
            // The new series items come first and the earlier selection follows; if no series is
            // found, the selection is returned unchanged.
            if( itemsCurrentSelection != null )
            {
               al.addAll( Arrays.asList( itemsCurrentSelection ) );
            }
            items = new Item[ al.size() ];
            al.toArray( items );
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

}
