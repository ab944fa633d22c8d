/*
 * Runs one quick-lookup search. The constructor reads the part text, description, manufacturer,
 * customer and quote flag and disables Find, so run works on that snapshot. run queries matching
 * part numbers from the price list's data table, expands each into items, de-duplicates them by
 * part number and installs a new QuickLookup_model2 with the results. Find is re-enabled when run
 * ends.
 */
package ingen.oasis.pricing.plu.dc;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.plu.Util;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.SQL;
import istad.swing.Message;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import norian.sql.Quote;

public class QuickLookup_thread implements Runnable
{
    QuickLookup ql;
    String strPartTrim;
    String strDescription;
    CHSC_MANUFACTURERS mfg;
    CHSC_DISTRIBUTORS dist;
    boolean bForQuotes;

    public QuickLookup_thread(QuickLookup ql)
    {
        this.ql = ql;
        // Find stays disabled until the end of run; null inputs become empty strings so the later
        // comparisons never see null.
        ql.setFindEnabled(false);
        strPartTrim = StringExtras.blankNULL(ql.getPartText());
        strDescription = StringExtras.blankNULL(ql.getDescriptionText());
        mfg = ql.plu.getSelectedManufacturer();
        dist = ql.plu.getSelectedCustomer();
        bForQuotes = ql.plu.isSelectedForQuotes();
    }

    public void run()
    {
        if (mfg == null)
        {
            Message.msg(ql, "No manufacturer", "Please select a manufacturer (customer is optional) and retry.\n\n" + " You might get this message if the manufacturer does not have an active price list.");
            ql.setMajorStatus("No manufacturer selected.");
        }
        else
        {
            String strPartPattern = Util.normalizePart(strPartTrim);
            // Blank input only moves focus back to the search field. A search equal to the last
            // successful one is skipped, which leaves the current grid as it is.
            if (StringExtras.isBlankNULL(strPartPattern) && StringExtras.isBlankNULL(strDescription))
                ql.requestFocusFindText();
            else if (!strPartPattern.equals(ql.strLastPartP) || !strDescription.equals(ql.strLastDescriptionP))
            {
                ql.setMajorStatus("Searcing for " + strPartTrim + "  " + strDescription + " ...");
                try
                {
                    ql.setMajorStatus("Start lookup for " + strPartTrim + "  " + strDescription + " ...");
                    // The search uses its own copy of the context, marked no-wait and dirty-ok,
                    // and scoped to the chosen manufacturer and, if set, the customer.
                    PriceListContext plc = new PriceListContext(ql.context);
                    plc.setDBO(ql.dboReference);
                    plc.setNoWaitDirtyOk();
                    plc.setForQuotes(bForQuotes);
                    plc.setManufacturerID(mfg.getManufacturerID());
                    if (dist != null)
                        plc.setCustomerID(dist.getDistributorID());
                    // With no active price list, the status is set and the grid is left unchanged.
                    if (plc.getPriceList() == null)
                        ql.setMajorStatus("NO ACTIVE PRICE LIST!");
                    else
                    {
                        ql.setList(plc.getPriceList());
                        ArrayList<Item> alItems = new ArrayList<Item>();
                        // De-duplicates across all matched part numbers; the first item seen for a
                        // part number is kept.
                        HashSet<String> hsOne = new HashSet<String>();
                        String[] partNumbers = getPartNumberList(plc, strPartPattern,
                                strDescription);
                        if (partNumbers != null)
                        {
                            for (String strPart:partNumbers)
                            {
                                Item[] itemsThis = PriceList.getInstance().getItemList(plc, strPart);
                                if (itemsThis != null)
                                {
                                    for (Item i:itemsThis)
                                    {
                                        if (!hsOne.contains(i.getPartNumber()))
                                        {
                                            hsOne.add(i.getPartNumber());
                                            alItems.add(i);
                                        }
                                    }
                                }
                            }
                        }

                        Item[] items = new Item[alItems.size()];
                        alItems.toArray(items);
                        // Nothing matched the pattern: fall back to a lookup of the text as typed
                        if (items.length == 0 && !StringExtras.isBlankNULL(strPartPattern))
                        {
                            Item [] itemsThis = PriceList.getInstance().getItemList(plc, strPartTrim);
                            if (itemsThis != null)
                            {
                                items = itemsThis;
                            }
                                
                        }
                        if (items.length == 0)
                        {
                            ql.setMajorStatus("Found no matching items" + " for " + strPartTrim + "  " + strDescription + ".");
                        }
                        else
                        {
                            ql.setMajorStatus("Found " + items.length + " items" + " for " + strPartTrim + "  " + strDescription + ".");
                            // The last search is remembered only when it found items, so a search
                            // that found nothing runs again if repeated. The part is kept as typed,
                            // the form QuickLookup compares the part field with on focus loss.
                            ql.strLastPartP = strPartTrim;
                            ql.strLastDescriptionP = strDescription;
                        }
                        // The model is replaced even when nothing was found, which empties the
                        // grid.
                        ql.setModel(new QuickLookup_model2(ql, plc, items));
                    }
                    ql.context.commit();
                }
                catch (Exception ex)
                {
                    ql.setMajorStatus("ERR: " + ex);
                    Message.msg(ql, "Error selecting items", ex);
                }
            }
        }
        // Reached after normal completion and after any caught exception.
        ql.setFindEnabled(true);
    }
    /**
     * Builds a query limited to the context's price list. A part pattern has '*' turned into '%'
     * before normalizing, and a trailing '%' added, so it matches the normalized part number as a
     * prefix. A description matches anywhere in the Description column. When both are given, a row
     * must match both; when neither is given, every part number in the list is returned.
     */
    public String [] getPartNumberList(PriceListContext plc, String strPartPattern,
            String strDescription) throws SQLException
    {
        String [] result = null;
        Connection conn = plc.getContext().getAnyConnection();
        Quote q = Quote.getInstance(conn);
        // Linguistic comparison is turned on for this connection around the query and turned off
        // in the finally block, even if the query throws.
        q.startLiguisticCompare(conn);
        String strQuery = " SELECT PartNumber "
                + " FROM CHSC_MANUFACTURERPARTSLISTDATA "
                + " WHERE DBID = " + q.quote(plc.getPriceList().getDBID())
                + " AND PartsListIDN = " + plc.getPriceList().getPartsListIDN();
        if (!StringExtras.isBlankNULL(strPartPattern))
        {
            strPartPattern = Util.normalizePart(strPartPattern.replace('*', '%'));
            strQuery += " AND PartNumberNORMALIZED "+ q.getLIKE() + q.quote(strPartPattern + "%");
        }
        if (!StringExtras.isBlankNULL(strDescription))
        {
            strPartPattern = StringExtras.blankNULL(strDescription);
            strQuery += " AND Description " + q.getLIKE() + q.quote("%" 
                    + strDescription + "%");
        }
        try
        {
            // Returns the PartNumber value of each matching row, or whatever SQL.getStringArray
            // yields when none match, which run treats null-safely.
            result = SQL.getStringArray(conn, strQuery);
        }
        finally
        {
            q.endLiguisticCompare(conn);
        }
        return result;
    }
}
