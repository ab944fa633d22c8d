/*
 * Supplies the purchase-order query and the list name for the history-based parts list. getQuery
 * groups one manufacturer's order lines within the chosen timeframe by part number and returns the
 * thirteen columns createList reads. Net price supplies the price columns, and it also supplies
 * the cost columns for lines marked BuySell 'Y'.
 */
package ingen.oasis.pricing.feature.nfh;

import istad.chs.UserContext;
import istad.sql.DBObject;

import norian.calendar.FromToTimeframe_data;

public class OrderGenerator
   extends BaseGenerator
{
   public OrderGenerator(UserContext context)
   {
      super(context);
   }


   public String getContinueMessage()
   {
      return
         "About to create parts list from existing orders.\n\n" +
         "NOTE: It is highly recommended that the new parts list be reviewed " +
         "for accuracy. Special deals and projects may affect the outcome of the parts list.\n\n" +
         "- The selected timeframe will be used\n" +
         "- Current distributor level assignments will be used for price levels\n" +
         "- The most frequent price/commission combination will be used.\n\n" +
         "Yes - Build the list\n" +
         "No/Cancel - Cancel";
   }


   protected String getPriceListNameText()
   {
      return "Order history";
   }


   /**
    * The timeframe text is parsed here and turned into a condition on po.EntryDate relative to the
    * database time, and the manufacturer ID is quoted through DBObject. Cost columns count non-'Y'
    * lines as 0, so lines marked 'Y' at 10 and 20 plus one other line give min 0, avg 10 and max
    * 20. Lines are excluded when the net price is not above zero, the part number starts with LOT,
    * or CommissionPD is '$'.
    */
   protected String getQuery()
   {
      FromToTimeframe_data fttf = new FromToTimeframe_data();
      fttf.parseFrom(strFrom);
      fttf.parseTo(strTo);

      return
"SELECT line.PartNumber,  MAX(line.PartQuantity), MAX(line.UnitQuantity), " +
" MAX(line.Description),  MIN(line.NetPrice), MIN(line.Commission),  " +
"AVG(line.NetPrice), AVG(line.Commission),  MAX(line.NetPrice), MAX(line.Commission), " +
" MIN(CASE WHEN BuySell='Y' THEN line.NetPrice ELSE 0 END),  " +
"AVG(CASE WHEN BuySell='Y' THEN line.NetPrice ELSE 0 END),  " +
"MAX(CASE WHEN BuySell='Y' THEN line.NetPrice ELSE 0 END)  " +
"FROM CHSC_POLINE line, CHSC_PO po  " +
"WHERE po.DBID = line.DBID  " +
"AND po.POID = line.POID  " +
"AND line.ManufacturerID = " + DBObject.quote(conn, strManufacturerID) + " " +
"AND " + fttf.getQuery(conn, "po.EntryDate", context.getDBTime()) + " " +
"AND line.NetPrice > 0  " +
"AND line.PartNumber not like 'LOT%'  " +
"AND line.CommissionPD <> '$'  " +
"GROUP BY line.PartNumber  " +
"ORDER BY PartNumber ";
   }
}
