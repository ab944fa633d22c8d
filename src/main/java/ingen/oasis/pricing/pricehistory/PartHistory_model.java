/*
 * Shows the quote and purchase-order history of one catalog part for one manufacturer as a
 * read-only Swing table. update builds one of two SQL queries, runs it on the context's
 * connection, turns each result row into a PartHistory_row and then tells every registered
 * listener that the whole table changed. getValueAt maps each column constant to a row getter and
 * formats commission as text. Both query builders must keep the same 22 select columns in the same
 * order, because the row constructor reads them by position.
 */
package ingen.oasis.pricing.pricehistory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.RightTextEditor;
import istad.swing.jtable.TextEditor;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.sql.Quote;
import norian.sql.RawConnect;

public class PartHistory_model implements TableModel
{
    /**
     * Column indexes 0 to 17 in display order. nCOLS must stay one past the last index, because
     * getColumnCount returns it and every switch below is keyed on these values.
     */
    public static final int nQuantity = 0;
    public static final int nPart = 1;
    public static final int nFixtureType = 2;
    public static final int nDescription = 3;
    public static final int nUpdateDate = 4;
    public static final int nUpdateUserID = 5;
    public static final int nDistributorID = 6;
    public static final int nCost = 7;
    public static final int nMFGOPrice = 8;
    public static final int nSell = 9;
    public static final int nLevel1 = 10;
    public static final int nLevel2 = 11;
    public static final int nLevel3 = 12;
    public static final int nCommission = 13;
    public static final int nProject = 14;
    public static final int nAgencyQuote = 15;
    public static final int nMFGQuote = 16;
    public static final int nPONumber = 17;
    public static final int nCOLS = 18;

    PartHistory_dialog dlg;
    UserContext context;
    /**
     * Fixed for the model's life, and both queries restrict their results to this manufacturer.
     */
    String strManufacturerID;

    /**
     * update replaces this list rather than clearing it, so a query that fails to execute leaves
     * the previous rows in place.
     */
    ArrayList<PartHistory_row> vRows = new ArrayList<PartHistory_row>();

    public PartHistory_model(UserContext context, PartHistory_dialog dlg, String strManufacturerID)
    {
        this.context = context;
        this.dlg = dlg;
        this.strManufacturerID = strManufacturerID;
    }

    @Override
	public int getRowCount()
    {
        return vRows.size();
    }

    @Override
	public int getColumnCount()
    {
        return nCOLS;
    }

    @Override
	public String getColumnName(int columnIndex)
    {
        switch(columnIndex)
        {
            case nPart:
                return "Part";
            case nFixtureType:
                return "Type";
            case nDescription:
                return "Description";
            case nUpdateDate:
                return "Date";
            case nUpdateUserID:
                return "User";
            case nDistributorID:
                return "Customer";
            case nCost:
                return "Net/Cost";
            case nMFGOPrice:
                return "OBase";
            case nSell:
                return "Sell";
            case nLevel1:
                return "Level 1";
            case nLevel2:
                return "Level 2";
            case nLevel3:
                return "Level 3";
            case nCommission:
                return "Comm";
            case nProject:
                return "Project";
            case nAgencyQuote:
                return "Agency Quote";
            case nMFGQuote:
                return "MFG Quote";
            case nPONumber:
                return "PONumber";
            case nQuantity:
                return "Qty";
        }
        return null;
    }

    @Override
	public Class getColumnClass(int columnIndex)
    {
        // Returns editor classes rather than the value types, so any renderer or editor lookup
        // keyed on column class finds these. Commission uses RightTextEditor because getValueAt
        // hands it back as already formatted text.
        switch(columnIndex)
        {
            case nQuantity:
                return NumberEditor.class;
            case nPart:
                return TextEditor.class;
            case nFixtureType:
                return TextEditor.class;
            case nDescription:
                return TextEditor.class;
            case nUpdateDate:
                return DateEditor.class;
            case nUpdateUserID:
                return TextEditor.class;
            case nDistributorID:
                return TextEditor.class;
            case nCost:
                return CurrencyEditor.class;
            case nMFGOPrice:
                return CurrencyEditor.class;
            case nSell:
                return CurrencyEditor.class;
            case nLevel1:
                return CurrencyEditor.class;
            case nLevel2:
                return CurrencyEditor.class;
            case nLevel3:
                return CurrencyEditor.class;
            case nCommission:
                return RightTextEditor.class;
            case nProject:
                return TextEditor.class;
            case nAgencyQuote:
                return TextEditor.class;
            case nMFGQuote:
                return TextEditor.class;
            case nPONumber:
                return TextEditor.class;
            default:
                return null;
        }
    }

    @Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Every cell is read-only, which is why setValueAt ignores its input.
        return false;
    }

    public PartHistory_row getRow(int rowIndex)
    {
        // The index goes straight to the list, so anything outside 0 to getRowCount()-1 throws
        // IndexOutOfBoundsException.
        return vRows.get(rowIndex);
    }

    @Override
	public Object getValueAt(int rowIndex, int columnIndex)
    {
        PartHistory_row row = vRows.get(rowIndex);
        switch(columnIndex)
        {
            case nQuantity:
                return row.getQuantity();
            case nPart:
                return row.getPart();
            case nFixtureType:
                return row.getFixtureType();
            case nDescription:
                return row.getDescription();
            case nUpdateDate:
                return row.getUpdateDate();
            case nUpdateUserID:
                return row.getUpdateUserID();
            case nDistributorID:
                return row.getDistributorID();
            case nCost:
                return row.getCost();
            case nMFGOPrice:
                return row.getMFGOPrice();
            case nSell:
                return row.getSell();
            case nLevel1:
                return row.getLevel1();
            case nLevel2:
                return row.getLevel2();
            case nLevel3:
                return row.getLevel3();
            case nCommission:
                // A missing commission shows as an empty cell rather than as zero.
                if(row.getCommission()==null)
                {
                    return null;
                }
				// A null or "%" unit means the stored number is a percentage, so 12.5 is passed to
				// P2Format as 0.125. Any other unit sends the raw value to CFormat unchanged.
				if(row.getCommissionPD()==null||row.getCommissionPD().equals("%"))
				{
					return Styles.getInstance().P2Format(row.getCommission().doubleValue()/100.0);
				}
				else
				{
					return Styles.getInstance().CFormat(row.getCommission());
				}
            case nProject:
                return row.getProject();
            case nAgencyQuote:
                return row.getAgencyQuote();
            case nMFGQuote:
                return row.getMFGQuote();
            case nPONumber:
                return row.getPONumber();
        }
        return null;
    }


    @Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
    }


    /**
     * Listeners are notified in the order they were added, and a listener added twice gets each
     * event once per registration.
     */
    ArrayList<TableModelListener> alListeners = new ArrayList<TableModelListener>();

    @Override
	public void addTableModelListener(TableModelListener listener)
    {
        alListeners.add(listener);
    }

    @Override
	public void removeTableModelListener(TableModelListener listener)
    {
        alListeners.remove(listener);
    }

    /**
     * Reports the whole table as changed, row count included.
     */
    void fireListeners()
    {
        TableModelEvent event = new TableModelEvent(this);
        for(TableModelListener listener : alListeners)
        {
            listener.tableChanged(event);
        }
    }

    /**
     * Reloads the rows. bOrders picks purchase-order lines over quote lines, and trty limits the
     * rows to one creating territory or is null for all territories. bOneYear keeps only documents
     * updated within the last year, and bAproximate switches the part match from equality to a
     * LIKE pattern. The linguistic compare is started before the query and ended after the rows
     * are read, and then the context is committed and listeners fire.
     */
    public void update(boolean bOrders, CHSC_TERRITORY trty, boolean bOneYear, String strCatalogNumber, boolean bAproximate) throws SQLException
    {
        ResultSet res;
        Quote.getInstance(context.getAnyConnection()).startLiguisticCompare(context.getAnyConnection());
        String strQuery;
        if(bOrders)
        {
            strQuery = getOrderQuery(trty, bOneYear, strCatalogNumber, bAproximate);
        }
        else
        {
            strQuery = getQuoteQuery(trty, bOneYear, strCatalogNumber, bAproximate);
        }
        // The whole result is copied into new row objects before the result set is closed, so the
        // rows keep no link to the cursor.
        res = context.getAnyConnection().createStatement().executeQuery(strQuery);
        vRows = new ArrayList<PartHistory_row>();
        while(res.next())
        {
            vRows.add(new PartHistory_row(context, dlg, res));
        }
        DBObject.close(res);
        Quote.getInstance(context.getAnyConnection()).endLiguisticCompare(context.getAnyConnection());
        context.commit();
        fireListeners();
    }

    /**
     * Quote-side query, giving one row per distinct quote line of this manufacturer. Column 1 is
     * the literal 'Q' that PartHistory_row.showTransaction uses to open the quote editor, and
     * column 3 is the QuoteID. DistributorPrice fills the Sell slot, QuoteNumber fills the
     * agency-quote slot, and the PO-number slot is NULL.
     */
    String getQuoteQuery(CHSC_TERRITORY trty, boolean bOneYear, String strCatalogNumber, boolean bAproximate)
    {
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);

        String strDescription = "l.Description";
        // The description column is handled per database. Oracle converts it here with TO_NCHAR,
        // and on SQL Server every l.Description in the built text is replaced just below by a CAST
        // to varchar(8000).
        if(RawConnect.getInstance().isType("Oracle", conn))
        {
            strDescription = "TO_NCHAR(" + strDescription + ")";
        }
        String strQuery = " SELECT DISTINCT 'Q', q.DBID, q.QuoteID, l.PartNumber, l.Type, " + strDescription + ", q.BidDate, q.QuoterUserID, q.DistributorID, " + "l.DistributorPrice, l.Level1, l.Level2, l.Level3, " + "l.DistributorCommission, l.DistributorCommissionPD, l.BaseQuantity, " + "q.Project, q.QuoteNumber, l.MFGQuote, NULL, l.MFGOPrice, l.Cost " + " FROM CHSC_QUOTE q, CHSC_QUOTELINE l " + " WHERE q.DBID = l.DBID " + " AND q.QuoteID = l.QuoteID " + " AND l.ManufacturerID = " + q.quote(strManufacturerID);
        if(istad.sql.RawConnect.isMSSQL(context.getAnyConnection()))
        {
            strQuery = StringExtras.replace(strQuery, "l.Description", "CAST(l.Description as varchar(8000))");
        }
        if(bAproximate)
        {
            // Each separator character (-, _, /, ., space, *) becomes the % wildcard and one more
            // % is appended. So "AB-12 C" becomes "AB%12%C%" and matches any part that starts with
            // AB, then 12, then C, with anything in between. strCatalogNumber must be non-null
            // here.
            String strPartNumber = strCatalogNumber.replace('-', '%');
            strPartNumber = strPartNumber.replace('_', '%');
            strPartNumber = strPartNumber.replace('/', '%');
            strPartNumber = strPartNumber.replace('.', '%');
            strPartNumber = strPartNumber.replace(' ', '%');
            strPartNumber = strPartNumber.replace('*', '%');
            strPartNumber = strPartNumber + "%";
            strQuery += " AND l.PartNumber " + q.getLIKE() + q.quote(strPartNumber.replace('*', '%'));
        }
        else
        {
            // An exact match uses the catalog number as given, with no separator handling.
            strQuery += " AND l.PartNumber = " + q.quote(strCatalogNumber);
        }
        if(bOneYear)
        {
            // The cutoff is one year before the current local time, and only headers whose
            // UpdateDate is strictly later pass.
            Calendar cal = Calendar.getInstance();
            cal.add(java.util.GregorianCalendar.YEAR, -1);
            strQuery += " AND q.UpdateDate > " + q.quote(cal.getTime());
        }
        if(trty != null)
        {
            strQuery += " AND q.CreateTerritoryID = " + q.quote(trty.getTerritoryID());
        }
        return strQuery;
    }

    /**
     * Order-side query with the same 22-column layout. Column 1 is 'P' and column 3 is the POID.
     * Sell is netprice+overage+markup, with each null taken as zero. The three level slots and
     * MFGOPrice are NULL, Cost comes from the line NetPrice, and the agency-quote slot holds
     * AgentQuote. A line matches when either the PO header or the line carries the manufacturer.
     */
    String getOrderQuery(CHSC_TERRITORY trty, boolean bOneYear, String strCatalogNumber, boolean bAproximate)
    {
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);

        String strDescription = "l.Description";
        if(RawConnect.getInstance().isType("Oracle", conn))
        {
            strDescription = "TO_NCHAR(" + strDescription + ")";
        }
        String strQuery = " SELECT DISTINCT 'P', q.DBID, q.POID, l.PartNumber, l.FixtureType, " + strDescription + ", q.EntryDate, q.UpdateUserID, q.DistributorID, " + q.wrapDefaultNullToZero("netprice") + "+" + q.wrapDefaultNullToZero("overage") + "+" + q.wrapDefaultNullToZero("markup") + ", NULL, NULL, NULL, " + "l.Commission, l.CommissionPD, l.Quantity, " + "q.Project, q.AgentQuote, l.MFGQuote, q.PONumber, NULL, l.NetPrice " + " FROM CHSC_PO q, CHSC_POLINE l " + " WHERE q.DBID = l.DBID " + " AND q.POID = l.POID " + " AND (q.ManufacturerID = " + q.quote(strManufacturerID) + " OR l.ManufacturerID = " + q.quote(strManufacturerID) + ")";
        if(istad.sql.RawConnect.isMSSQL(context.getAnyConnection()))
        {
            strQuery = StringExtras.replace(strQuery, "l.Description", "CAST(l.Description as varchar(8000))");
        }
        if(bAproximate)
        {
            String strPartNumber = strCatalogNumber.replace('-', '%');
            strPartNumber = strPartNumber.replace('_', '%');
            strPartNumber = strPartNumber.replace('/', '%');
            strPartNumber = strPartNumber.replace('.', '%');
            strPartNumber = strPartNumber.replace(' ', '%');
            strPartNumber = strPartNumber.replace('*', '%');
            strPartNumber = strPartNumber + "%";
            strQuery += " AND l.PartNumber " + q.getLIKE() + q.quote(strPartNumber.replace('*', '%'));
        }
        else
        {
            strQuery += " AND l.PartNumber = " + q.quote(strCatalogNumber);
        }
        if(bOneYear)
        {
            Calendar cal = Calendar.getInstance();
            cal.add(java.util.GregorianCalendar.YEAR, -1);
            strQuery += " AND q.UpdateDate > " + q.quote(cal.getTime());
        }
        if(trty != null)
        {
            strQuery += " AND q.CreateTerritoryID = " + q.quote(trty.getTerritoryID());
        }
        return strQuery;
    }
}
