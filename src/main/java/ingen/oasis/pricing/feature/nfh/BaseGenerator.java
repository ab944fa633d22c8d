/*
 * Builds a manufacturer parts list from grouped sales history. A subclass supplies the SQL and the
 * list name. Callers set the dialog, the manufacturer ID and the timeframe, then call createList.
 * createList runs the query, creates the list record on the first returned row, saves one entry
 * per row and commits. Status text goes to the dialog throughout, so setDialog must come before
 * createList. The connection is taken from the context once, at construction, and is shared by the
 * list, its entries and the quoting inside subclass queries.
 */
package ingen.oasis.pricing.feature.nfh;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.util.Debug;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public abstract class BaseGenerator
{
   /**
    * These fields are filled by the setters and read by subclass getQuery; strFrom and strTo hold
    * raw timeframe text that the subclasses parse.
    */
   UserContext context;
   Connection conn;
   String strManufacturerID;
   String strFrom, strTo;
   NewFromHistory_dialog dlg;


   public BaseGenerator(UserContext context)
   {
      this.context = context;
      conn = context.getAnyConnection();
   }

   public void setManufacturerID(String strManufacturerID)
   {
      this.strManufacturerID = strManufacturerID;
   }

   public void setTimeframe(String strFrom, String strTo)
   {
      this.strFrom = strFrom;
      this.strTo = strTo;
   }

   public void setDialog(NewFromHistory_dialog d)
   {
      dlg = d;
   }


   public abstract String getContinueMessage();

   protected abstract String getQuery();

   protected abstract String getPriceListNameText();

   /**
    * The list is named from the subclass text plus the database date, e.g. "Order history on "
    * followed by the date as Styles formats it. Its three levels are labelled Min, Avg and Max to
    * match the minimum, average and maximum query columns. The list is saved before any entry that
    * refers to it.
    */
   protected CHSC_MANUFACTURER_PARTS_LIST createNewList()
      throws SQLException
   {
      Date today = DBObject.getDBTime(null);

      CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory
         .getInstance()
         .getManufacturer(context, strManufacturerID);

      CHSC_MANUFACTURER_PARTS_LIST list = new CHSC_MANUFACTURER_PARTS_LIST(
         context,
         mfg,
         getPriceListNameText() + " on " + Styles.getInstance().DFormat(today),
         "Auto generated parts list");

      list.setLevel1Label("Min");
      list.setLevel2Label("Avg");
      list.setLevel3Label("Max");

      list.save(conn);

      return list;
   }


   public CHSC_MANUFACTURER_PARTS_LIST createList()
      throws SQLException
   {
      String strPartNumber;
      String strDescription;
      String strPartQuantity;
      String strUnitQuantity;
      BigDecimal bdMinPrice;
      BigDecimal bdMinCommission;
      BigDecimal bdAvgPrice;
      BigDecimal bdAvgCommission;
      BigDecimal bdMaxPrice;
      BigDecimal bdMaxCommission;
      BigDecimal bdMinCost;
      BigDecimal bdAvgCost;
      BigDecimal bdMaxCost;
      CHSC_MANUFACTURER_PARTS_LIST list = null;

      dlg.setStatus("Sending query to server");
      Statement stmt = conn.createStatement();
      try
      {
         // Columns are read by position, so every getQuery must return thirteen columns in this
         // order: part number, part quantity, unit quantity, description, then min, avg and max
         // price/commission pairs, then min, avg and max cost.
         ResultSet res = stmt.executeQuery(getQuery());

         int nCount = 0;
         while(res.next())
         {
            strPartNumber = res.getString(1);
            strPartQuantity = res.getString(2);
            strUnitQuantity = res.getString(3);
            strDescription = res.getString(4);

            bdMinPrice = res.getBigDecimal(5);
            bdMinCommission = res.getBigDecimal(6);

            bdAvgPrice = res.getBigDecimal(7);
            bdAvgCommission = res.getBigDecimal(8);

            bdMaxPrice = res.getBigDecimal(9);
            bdMaxCommission = res.getBigDecimal(10);

            bdMinCost = res.getBigDecimal(11);
            bdAvgCost = res.getBigDecimal(12);
            bdMaxCost = res.getBigDecimal(13);

            // The list is created lazily on the first row, so an empty result creates no list and
            // createList returns null, which the dialog reports as no data.
            if(list == null)
            {
               dlg.setStatus("Creating new price list");
               list = createNewList();
            }

            // The count passes 100 only on the 101st row, so progress text first appears then and
            // is updated on every later row.
            if(++nCount > 100)
               dlg.setStatus("Processed " + nCount + " Entries");

            // now create entry
            CHSC_MANUFACTURERPARTSLISTDATA data =
               new CHSC_MANUFACTURERPARTSLISTDATA(list, strPartNumber);

            data.setDescription(strDescription);
            data.setPartQuantity(strPartQuantity);
            data.setUnitQuantity(strUnitQuantity);

            data.setLevel1Price(bdMinPrice);
            data.setLevel1Commission(bdMinCommission);

            data.setLevel2Price(bdAvgPrice);
            data.setLevel2Commission(bdAvgCommission);

            data.setLevel3Price(bdMaxPrice);
            data.setLevel3Commission(bdMaxCommission);

            data.setLevel1Cost(bdMinCost);
            data.setLevel2Cost(bdAvgCost);
            data.setLevel3Cost(bdMaxCost);

            // A failed entry save is logged and skipped, so the remaining rows still go into the
            // list.
            try
            {
               data.save(conn);
            }
            catch(Exception ex)
            {
               Debug.log(ex);
            }
         }
      }
      finally
      {
         // Closing the statement closes its result set too.
         stmt.close();
      }

      // Commits the list and the entries saved on this connection; this also runs when no row was
      // returned, while an exception thrown earlier skips it.
      conn.commit();

      dlg.setStatus("Price list Created");

      return list;
   }
}
