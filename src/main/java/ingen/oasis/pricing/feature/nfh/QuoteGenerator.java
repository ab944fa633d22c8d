/*
 * Supplies the quote query and the list name for the history-based parts list, in parallel with
 * the order version. Quote lines are joined to their quotes, filtered to one manufacturer and to
 * the chosen bid-date timeframe, and grouped by part number into the thirteen columns createList
 * reads.
 */
package ingen.oasis.pricing.feature.nfh;

import istad.chs.UserContext;
import istad.sql.DBObject;

import norian.calendar.FromToTimeframe_data;

public class QuoteGenerator
   extends BaseGenerator
{
   public QuoteGenerator(UserContext context)
   {
      super(context);
   }

   /**
    * The confirmation text is the same as the order version except that it says quotes.
    */
   public String getContinueMessage()
   {
      return
         "About to create parts list from existing quotes.\n\n" +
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
      return "Quote history";
   }


   /**
    * Prices and commissions come from the distributor columns. The three cost columns take
    * line.Cost for lines marked BuySell 'Y' and 0 for other lines, so a single non-'Y' line pulls
    * the minimum to 0 and lowers the average. Lines are left out when the distributor price is not
    * above zero, the part number starts with LOT, or DistributorCommissionPD is '$'. The
    * manufacturer ID goes through DBObject.quote.
    */
   protected String getQuery()
   {
      FromToTimeframe_data fttf = new FromToTimeframe_data();
      fttf.parseFrom(strFrom);
      fttf.parseTo(strTo);

      return
"SELECT line.PartNumber,  MAX(line.PartQuantity), MAX(line.UnitQuantity), " +
" MAX(line.Description),  MIN(line.DistributorPrice), MIN(line.DistributorCommission),  " +
"AVG(line.DistributorPrice), AVG(line.DistributorCommission),  MAX(line.DistributorPrice), MAX(line.DistributorCommission), " +
" MIN(CASE WHEN BuySell='Y' THEN line.Cost ELSE 0 END),  " +
"AVG(CASE WHEN BuySell='Y' THEN line.Cost ELSE 0 END),  " +
"MAX(CASE WHEN BuySell='Y' THEN line.Cost ELSE 0 END)  " +
"FROM CHSC_QUOTELINE line, CHSC_QUOTE quote  " +
"WHERE quote.DBID = line.DBID  " +
"AND quote.QuoteID = line.QuoteID  " +
"AND line.ManufacturerID = " + DBObject.quote(conn, strManufacturerID) + " " +
"AND " + fttf.getQuery(conn, "quote.BidDate", context.getDBTime()) + " " +
"AND line.DistributorPrice > 0  " +
"AND line.PartNumber not like 'LOT%'  " +
"AND line.DistributorCommissionPD <> '$'  " +
"GROUP BY line.PartNumber  " +
"ORDER BY PartNumber ";
   }
}
