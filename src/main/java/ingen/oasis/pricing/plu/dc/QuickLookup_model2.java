/*
 * Backs a read-only lookup grid whose rows start as Item or BasicPart objects and are swapped in
 * place for Part objects as pricing resolves, either synchronously in getValue or later through
 * the found callbacks. The constructor copies the context, registers the model as its callback and
 * picks a fixed column layout. setupColumns then appends one column per usable price level, once a
 * price list is known. The hsRequested, hsOutOfDate and hsRecalculated sets keep the per-part
 * lookup, expiry and recalculation work to once per part number. Cell reads can also start a
 * background thread that redraws the whole table after fifteen seconds.
 */
package ingen.oasis.pricing.plu.dc;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.plu.Specialization;
import ingen.oasis.interapp.plu.SyncCallback;
import ingen.oasis.pricing.logic.APart;
import ingen.oasis.pricing.logic.BaseItem;
import ingen.oasis.pricing.logic.BaseSeriesItem;
import ingen.oasis.pricing.logic.BasicPart;
import ingen.oasis.swing.jtable.ColorableEditorMarker;

import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.jtable.CenterTextEditor;
import istad.swing.jtable.RightTextEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class QuickLookup_model2 implements TableModel, SyncCallback
{
	/**
	 * One marker is reused by checkItem and checkDate for every decorated cell, so each call
	 * overwrites the value, tooltip and colour left by the previous call.
	 */
	ColorableEditorMarker cew = new ColorableEditorMarker();

    /**
     * Fixed column indexes; -1 means the column is absent from this layout, so it never matches a
     * real column in the lookup chains below.
     */
    int COL_Part = -1;
    int COL_Description = -1;
    int COL_Book = -1;
    int COL_Price = -1;
    int COL_Notes = -1;
    int COL_Cost = -1;
    int COL_LocalInv = -1;
    int COL_Base = -1;
    int COL_OBase = -1;
    int COL_Stock = -1;
    int COL_UQ = -1;
    /**
     * Number of fixed columns; price-level columns start at this index.
     */
    int COLS = 0;
    QuickLookup ql;
    Vector vListeners = new Vector();

    static final Styles styles = Styles.getInstance();

    PriceListContext plc;

    CHSC_MANUFACTURER_PARTS_LIST list;

    /**
     * Row objects, owned by this model; entries are replaced in place as lookups resolve, but the
     * row count never changes.
     */
    Object[] data;
    /**
     * Price level numbers, in display order, for the columns after COLS.
     */
    Vector vAddCols = new Vector();
    /**
     * Stays true after the first non-null list, so the level columns are built only once.
     */
    boolean bListSet = false;

    HashSet<String> hsOutOfDate = new HashSet<String>();
    HashSet<String> hsRequested = new HashSet<String>();
    HashSet<String> hsRecalculated = new HashSet<String>();
    /**
     * True while getValue is inside a synchronous getPart, so a found callback arriving during
     * that call updates the row without firing table events from inside getValueAt.
     */
    boolean bInLookup = false;

    /**
     * Replaces only the first row whose part number matches, compared with null-tolerant equality,
     * then stops; a part with no matching Item or BasicPart row is ignored.
     */
    public void found(Part part)
    {
        if (part != null)
        {
            for (int nIndex = 0; nIndex < data.length; nIndex++)
            {
                if (data[nIndex] instanceof Item)
                {
                    Item item = (Item) data[nIndex];
                    if (StringExtras.isEqualNULL(item.getPartNumber(), part.getPartNumber()))
                    {
                        data[nIndex] = part;
                        if (!bInLookup)
                            fireListeners(nIndex);
                        break;
                    }
                }
                else if (data[nIndex] instanceof BasicPart)
                {
                    BasicPart bp = (BasicPart) data[nIndex];
                    if (StringExtras.isEqualNULL(bp.getPartNumber(), part.getPartNumber()))
                    {
                        data[nIndex] = part;
                        if (!bInLookup)
                        {
                            fireListeners(nIndex);
                            ql.repaint();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The delivered items are not stored; the call only refreshes and repaints the whole table.
     */
    public void found(Item[] items)
    {
        fireListeners();
        ql.repaint();
    }

    /**
     * Returns null for a missing array, an out-of-range index or a row that is neither Part nor
     * Item.
     */
    public Part getPart(int n) throws Exception
    {
        Part part = null;
        if (data != null && n >= 0 && n < data.length)
        {
            if (data[n] instanceof Part)
                part = (Part) data[n];
            else if (data[n] instanceof Item)
            {
                Item i = (Item) data[n];
                part = i.getPart();
            }
        }
        return part;
    }

    /**
     * Returns true only on the first call with a non-null list, which tells getValueAt to refresh
     * listeners. Levels 1 to 14 are scanned; blank names and names starting with "!" are skipped.
     * For example, if only levels 2 and 5 have names, vAddCols becomes [2, 5] and two columns
     * follow the fixed ones.
     */
    boolean setupColumns(CHSC_MANUFACTURER_PARTS_LIST list)
    {
        boolean bDidIt = false;
        if (list != null && !bListSet)
        {
            this.list = list;
            for (int nIndex = 1; nIndex < 15; nIndex++)
            {
                String strName = list.getLevelName(nIndex);
                if (!StringExtras.isBlankNULL(strName) && !strName.startsWith("!"))
                    vAddCols.add(Integer.valueOf(nIndex));
            }
            ql.setList(list);
            bListSet = true;
            bDidIt = true;
            ql.resetModel();
        }
        return bDidIt;
    }

    public QuickLookup_model2(QuickLookup ql, PriceListContext plcP, Object[] dataI) throws Exception
    {
        this.ql = ql;
        // The model works on its own copy of the context, so the callback registration below stays
        // on that copy.
        this.plc = new PriceListContext(plcP);
        plc.setCallback(this, -1L);
        // Copies the row references so replacing a row does not write into the caller's array.
        data = new Object[dataI.length];
        for (int nIndex = 0; nIndex < data.length; nIndex++)
            data[nIndex] = dataI[nIndex];
        cew.setRendererBG(null);

        CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();

        // Runs before the layout below; it only fills vAddCols, which is counted after COLS and so
        // does not depend on it.
        setupColumns(list);

        // Resale-only manufacturers show Cost, plus Price when a distributor is set. Other
        // manufacturers show Base and OBase without a distributor, or Price with one.
        if (plc.getManufacturer().isResaleOnly())
        {
            if (plc.getDistributor() == null)
            {
                COL_Part = 0;
                COL_Description = 1;
                COL_Book = 2;
                COL_Cost = 3;
                COL_Notes = 4;
                COL_LocalInv = 5;
                COL_Stock = 6;
                COL_UQ = 7;
                COLS = 8;
            }
            else
            {
                COL_Part = 0;
                COL_Description = 1;
                COL_Book = 2;
                COL_Price = 3;
                COL_Cost = 4;
                COL_Notes = 5;
                COL_LocalInv = 6;
                COL_Stock = 7;
                COL_UQ = 8;
                COLS = 9;
            }
        }
        else if (plc.getDistributor() == null)
        {
            COL_Part = 0;
            COL_Description = 1;
            COL_Book = 2;
            COL_Base = 3;
            COL_OBase = 4;
            COL_Notes = 5;
            COL_LocalInv = 6;
            COL_Stock = 7;
            COL_UQ = 8;
            COLS = 9;
        }
        else
        {
            COL_Part = 0;
            COL_Description = 1;
            COL_Book = 2;
            COL_Price = 3;
            COL_Notes = 4;
            COL_LocalInv = 5;
            COL_Stock = 6;
            COL_UQ = 7;
            COLS = 8;
        }
    }


    public int getRowCount()
    {
        return data.length;
    }


    public int getColumnCount()
    {
        return COLS + vAddCols.size();
    }


    /**
     * Maps a level column to its level number. For example, with COLS = 9 and vAddCols [2, 5],
     * column 10 gives n = 1 and returns level 5. Fixed columns give a negative n and return -1.
     */
    int getLevel(int n)
    {
        n -= COLS;
        if (n >= 0 && n < vAddCols.size())
        {
            Integer i = (Integer) vAddCols.get(n);
            return i.intValue();
        }
        return -1;
    }

    /**
     * Fixed columns return fixed codes, with Book as 0; level columns return their level number,
     * and any other index returns -1.
     */
    public int getPriceLevel(int nCol)
    {
        if (nCol == COL_Part)
            return -3;
        else if (nCol == COL_Description)
            return -3;
        else if (nCol == COL_Book)
            return 0;
        else if (nCol == COL_Price)
            return -4;
        else if (nCol == COL_Notes)
            return -3;
        else if (nCol == COL_Stock)
            return -3;
        else if (nCol == COL_UQ)
            return -3;
        else if (nCol == COL_Cost)
            return -6;
        else if (nCol == COL_LocalInv)
            return -3;
        else if (nCol == COL_Base)
            return -5;
        else if (nCol == COL_OBase)
            return -4;
        return getLevel(nCol);
    }

    public String getColumnName(int nCol)
    {
        if (nCol == COL_Part)
            return "Part";
        else if (nCol == COL_Description)
            return "Description";
        else if (nCol == COL_Book)
            return "Book";
        else if (nCol == COL_Price)
            return "Price";
        else if (nCol == COL_Notes)
            return "Notes";
        else if (nCol == COL_Stock)
            return "Stock";
        else if (nCol == COL_UQ)
            return "UQ";
        else if (nCol == COL_Cost)
            return "Cost";
        else if (nCol == COL_LocalInv)
            return "Local Inv";
        else if (nCol == COL_Base)
            return "Base";
        else if (nCol == COL_OBase)
            return "OBase";
        // Before a list is known there are no level columns, so only an out-of-range index reaches
        // this.
        if (list == null)
            return "?";
        return list.getLevelName(getLevel(nCol));
    }

    public Class getColumnClass(int nCol)
    {
        if (nCol == COL_Part)
            return TextEditor.class;
        else if (nCol == COL_Description)
            return TextEditor.class;
        else if (nCol == COL_Book)
            return RightTextEditor.class;
        else if (nCol == COL_Price)
            return RightTextEditor.class;
        else if (nCol == COL_Notes)
            return TextEditor.class;
        else if (nCol == COL_Stock)
            return TextEditor.class;
        else if (nCol == COL_UQ)
            return CenterTextEditor.class;
        else if (nCol == COL_Cost)
            return RightTextEditor.class;
        else if (nCol == COL_LocalInv)
            return RightTextEditor.class;
        else if (nCol == COL_Base)
            return RightTextEditor.class;
        else if (nCol == COL_OBase)
            return RightTextEditor.class;
        return RightTextEditor.class;
    }

    public boolean isCellEditable(int nRow, int nCol)
    {
        return false;
    }

    /**
     * Joins a price and its second figure. For example, "12.50" and "30" give "12.50 @ 30". A
     * blank left side yields "cost: " plus the right side only for resale-only manufacturers;
     * otherwise it yields null.
     */
    String combine(String left, String right) throws Exception
    {
        String result = null;

        if (!StringExtras.isBlankNULL(left))
        {
            if (!StringExtras.isBlankNULL(right))
                result = left + " @ " + right;
            else
                result = left;
        }
        else if (plc.getManufacturer().isResaleOnly() && !StringExtras.isBlankNULL(right))
            result = "cost: " + right;
        return result;

    }

    public Object getValueAt(int nRow, int nCol)
    {
        Object o = null;

        try
        {
            // Any row whose own context carries a price list can trigger the one-time column
            // setup, after which the whole table is refreshed.
            if (data[nRow] instanceof APart)
            {
                APart bp = (APart) data[nRow];
                if (setupColumns(bp.getPriceListContext().getPriceList()))
                    fireListeners();
            }
            if (data[nRow] instanceof BaseItem)
            {
                BaseItem bp = (BaseItem) data[nRow];
                if (setupColumns(bp.getPriceListContext().getPriceList()))
                    fireListeners();
            }
            if (data[nRow] instanceof BaseSeriesItem)
            {
                BaseSeriesItem bp = (BaseSeriesItem) data[nRow];
                if (setupColumns(bp.getPriceListContext().getPriceList()))
                    fireListeners();
            }

            if (data[nRow] instanceof Part)
                o = getValue((Part) data[nRow], nCol);
            // Item is tested after Part, so a row that is both is rendered through the Item path.
            if (data[nRow] instanceof Item)
                o = getValue((Item) data[nRow], nRow, nCol);

            // Commits after every cell read, whether or not a lookup took place.
            plc.getContext().commit();
        }
        catch (Exception ex)
        {
            Debug.log(ex);
        }
        return o;
    }


    /**
     * Item rows always show their part number. Kits show "!KIT" in Notes and nothing elsewhere. An
     * item known to be out of date shows "Expired" in Notes and blanks elsewhere. Series and
     * adder-series items use their own part. Any other item is looked up once: if the lookup
     * returns null, the row stays an Item with blank cells until a found callback replaces it,
     * because hsRequested blocks a repeat request.
     */
    public Object getValue(Item item, int nRow, int nCol) throws Exception
    {
        Object o = null;
        if (nCol == COL_Part)
            o = item.getPartNumber();
        else
        {
            Part part = null;
            if (item.isKit())
            {
                if (nCol == COL_Notes)
                    o = "!KIT";
            }
            else if (nCol == COL_Notes && hsOutOfDate.contains(item.getPartNumber()))
            {
                o = "Expired";
            }
            else if (item.isAdderSeries() || item.isSeries())
            {
                part = item.getPart();
            }
            else if (!hsOutOfDate.contains(item.getPartNumber()) && !hsRequested.contains(item.getPartNumber()))
            {
                {
                    // The lookup uses a fresh copy of the context marked no-wait and dirty-ok,
                    // with this model as its callback.
                    PriceListContext plc2 = new PriceListContext(plc);
                    plc2.setCallback(this, -1L);
                    plc2.setNoWaitDirtyOk();
                    bInLookup = true;
                    try
                    {
                        part = PriceList.getInstance().getPart(plc2, item.getPartNumber());
                    }
                    finally
                    {
                        bInLookup = false;
                    }
                }
                // An out-of-date part is recorded and dropped, so this read and later ones show
                // only "Expired" in Notes.
                if (part != null && part.isOutOfDate(plc.getContext().getAnyConnection()))
                {
                    hsOutOfDate.add(part.getPartNumber());
                    part = null;
                }
                hsRequested.add(item.getPartNumber());
            }
            if (part != null)
            {
                // Storing the part sends later reads of this row straight to the Part path.
                data[nRow] = part;
                o = getValue(part, nCol);
            }
        }
        return o;
    }

    /**
     * If the check carries a pricing-date message, the value is wrapped with that tooltip and
     * colour. If there is no check result at all, the value is replaced by empty orange text
     * marked out of date. In that case, when the manufacturer's specialization is synchronized, a
     * delayed refresh is also scheduled.
     */
    Object checkDate(Part part, Object o)
    {
        ICheckResult cr = PriceList.getInstance().checkItem(new PriceListContext(plc), part.getPartNumber());
        if (cr != null && cr.getPricingDateMessage() != null)
        {
            cew.setValue(o);
            cew.setToolTipText(cr.getPricingDateMessage());
            cew.setRendererFG(cr.getPricingDateMessageColor());
            o = cew;
        }
        else if (cr == null)
        {
            cew.setValue("");
            cew.setToolTipText("Price out of date");
            cew.setRendererFG(Color.orange);
            o = cew;

            Specialization spec = Specialization.getManufacturerSpecialization(plc.getContext(), plc.getManufacturerID());
            if (spec != null && spec.isSynchronized(plc))
                autoRefresh();
        }
        return o;
    }

    Thread thNotify = null;

    /**
     * Synchronized so that at most one notifier thread is alive; calls made during its wait start
     * no new thread.
     */
    synchronized void autoRefresh()
    {
        if (thNotify == null || !thNotify.isAlive())
        {
            thNotify = new Thread(new Notifier(), "PLU Auto refresh");
            thNotify.start();
        }
    }

    /**
     * Waits 15 seconds for remote pricing, then redraws every row on the event thread; an
     * interruption simply ends the wait without redrawing.
     */
    public class Notifier implements Runnable
    {
        public void run()
        {
            try
            {
                ql.setUpdateStatus("Calling remote server for pricing ... waiting ...");
                Thread.sleep(15000);
                ql.setUpdateStatus("");
                // Listener events and the repaint are run on the Swing event thread.
                Message.onEDT(() -> {
                    fireListeners();
                    ql.repaint();
                });
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * Wraps the value only when the check carries an item message; otherwise the value is returned
     * unchanged.
     */
    Object checkItem(Part part, Object o)
    {
        ICheckResult cr = PriceList.getInstance().checkItem(new PriceListContext(plc), part.getPartNumber());
        if (cr != null && cr.getItemMessage() != null)
        {
            cew.setValue(o);
            cew.setToolTipText(cr.getItemMessage());
            cew.setRendererFG(cr.getItemMessageColor());
            o = cew;
        }
        return o;
    }


    /**
     * The list recalculates each part number at most once per model, before its first cell is
     * formatted.
     */
    public Object getValue(Part part, int nCol) throws Exception
    {
        if (list != null && !hsRecalculated.contains(part.getPartNumber()))
        {
            list.recalculate(part);
            hsRecalculated.add(part.getPartNumber());
        }

        Object o;
        if (nCol == COL_Part)
        {
            o = part.getPartNumber();
            o = checkItem(part, o);
        }
        else if (nCol == COL_Description)
            o = part.getDescription();
        else if (nCol == COL_Book)
        {
            String text = styles.CFormat(part.getBookPrice());
            if (plc.getManufacturer().isResaleOnly())
                o = text;
            else
                o = combine(text, styles.P2Format100(part.getBookComm()));
            o = checkDate(part, o);
        }
        else if (nCol == COL_Price)
        {
            String text = styles.CFormat(part.getOPrice());
            if (plc.getManufacturer().isResaleOnly())
                o = combine(text, styles.CFormat(part.getOPriceCost()));
            else
                o = combine(text, styles.P2Format100(part.getOCommission()));
            o = checkDate(part, o);
        }
        else if (nCol == COL_Notes)
            o = part.getOPricingNotes();
        else if (nCol == COL_Stock)
            o = part.getStock();
        else if (nCol == COL_UQ)
            o = part.getUnitQuantity();
        else if (nCol == COL_Cost)
            o = styles.CFormat(part.getCost());
        else if (nCol == COL_LocalInv)
        {
            try
            {
                // A database error leaves the cell empty; other exceptions reach getValueAt, which
                // logs them.
                o = part.getCountOnHand(plc.getContext());
            }
            catch (SQLException ex)
            {
                o = null;
            }
        }
        else if (nCol == COL_Base)
        {
            String text = styles.CFormat(part.getBasePrice());
            if (plc.getManufacturer().isResaleOnly())
                o = combine(text, styles.CFormat(part.getBaseCost()));
            else
                o = combine(text, styles.P2Format100(part.getBaseCommission()));
            o = checkDate(part, o);
        }
        else if (nCol == COL_OBase)
        {
            String text = styles.CFormat(part.getOverageablePrice());
            if (plc.getManufacturer().isResaleOnly())
                o = text;
            else
                o = combine(text, styles.P2Format100(part.getOverageableCommission()));
            o = checkDate(part, o);
        }
        else
        {
            int nLevel = getLevel(nCol);
            if (nLevel >= 0)
            {
                String text = styles.CFormat(part.getPriceAtLevel(nLevel));
                // Cost is shown beside the level price only when the manufacturer is resale-only
                // and the application is not itself a manufacturer; otherwise commission is shown.
                if (plc.getManufacturer().isResaleOnly() && !istad.chs.specialization.Specialization.getApplication().isManufacturer())
                    o = combine(text, styles.CFormat(part.getCostAtLevel(getLevel(nCol))));
                else
                    o = combine(text, styles.P2Format100(part.getCommissionAtLevel(getLevel(nCol))));
                o = checkDate(part, o);
            }
            else
                o = "!!";
        }
        return o;
    }


    public void setValueAt(Object value, int nRow, int nCol)
    {

    }

    public int getFieldLength(int first, int second)
    {
        return 0;
    }

    /**
     * Assumes the row object is a DBObject; any other row makes the cast throw.
     */
    public DBObject getRowDBObject(int nRow)
    {
        return (DBObject) data[nRow];
    }


    public void addTableModelListener(TableModelListener l)
    {
        vListeners.add(l);
    }

    public void removeTableModelListener(TableModelListener l)
    {
        vListeners.remove(l);
    }

    public void setNoListeners(boolean b)
    {
    }

    /**
     * Sends two events. The first covers rows 0 through the last row for the last column index
     * only. The second reports that all row data changed.
     */
    public void fireListeners()
    {
        fireListeners(new TableModelEvent(this, 0, getRowCount() - 1, getColumnCount() - 1));
        fireListeners(new TableModelEvent(this));
    }

    public void fireListeners(int nRow)
    {
        fireListeners(new TableModelEvent(this, nRow));
    }

    /**
     * Listeners are called on the caller's thread, in the order they were added.
     */
    public void fireListeners(TableModelEvent e)
    {
        if (vListeners.size() > 0)
        {
            for (int nIndex = 0; nIndex < vListeners.size(); nIndex++)
            {
                TableModelListener tml = (TableModelListener) vListeners.get(nIndex);
                tml.tableChanged(e);
            }
        }
    }
}
