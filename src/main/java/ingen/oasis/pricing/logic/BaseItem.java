/*
 * Wraps one price list row as a selectable item whose adder code string can expand it into tiers
 * of configuration options. The adder codes decide its kind: blank means a plain part, a "!kit"
 * prefix means a kit, and anything else is an adder series. An adder series splits into levels on
 * ';' and into options on ','. Levels are parsed once into vLevels; buildLevel and getMatchesN
 * then turn them into ConfiguredItems tied to this base item and a parent item. Static loaders
 * build instances from query rows within a PriceListContext.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.plu.Util;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.math.BDMath;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class BaseItem extends CHSC_MANUFACTURERPARTSLISTDATA implements Item
{
    /**
     * Price list context this row was loaded for; it supplies the user context for lookups and the
     * price list passed to the superclass.
     */
    PriceListContext plc;
    public BaseItem(PriceListContext plc, ResultSet res) throws SQLException
    {
        super(plc.getPriceList(),res);
        this.plc = plc;
    }
//////////////////////////////////////////////////////////////////////////////
    public PriceListContext getPriceListContext()
    {
        return(plc);
    }
//////////////////////////////////////////////////////////////////////////////
    @Override
    public Part getPart() throws Exception
    {
        Part part = null;
        // Opens a transaction on the context for the lookup; try-with-resources closes it even
        // when the search throws.
        try(UserContext contextT = plc.getContext().startTransaction())
        {
            Part[] parts = BasicPart.getMatchingRows(plc,strPartNumber,false);
            // Null comes back both when nothing matches and when more than one part matches, so
            // callers cannot tell these apart.
            if(parts != null && parts.length == 1)
                part = parts[0];
        }
        return(part);
    }
//////////////////////////////////////////////////////////////////////////////
    @Override
    public String toString()
    {
        return(getSelected());
    }
//////////////////////////////////////////////////////////////////////////////
    //Can select, but does not get (more specific) options
    public boolean isEndItem() 
    {
        // True for plain parts and kits alike; for adder codes such as "1,2;X" it is false because
        // further options follow.
        return(StringExtras.isBlankNULL(getAdderCodes()) || getAdderCodes().startsWith("!kit"));
    }
//////////////////////////////////////////////////////////////////////////////
    //completable, like a kit, but only display once
    public boolean isPart() 
    {
        // Unlike isEndItem, this excludes kits, so only rows with no adder codes count as plain
        // parts.
        return(StringExtras.isBlankNULL(getAdderCodes()));
    }
//////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isKit()
    {
        return(getAdderCodes() != null && getAdderCodes().startsWith("!kit"));
    }
//////////////////////////////////////////////////////////////////////////////
    //Can select, and does get more options
    //Internal class used to implement adder series
    @Override
    public boolean isAdderSeries()
    {
        // For any adder code value exactly one of isPart, isKit and isAdderSeries is true: blank
        // gives a part, a "!kit" prefix gives a kit, and anything else gives an adder series.
        return(!StringExtras.isBlankNULL(getAdderCodes()) && !isKit());
    }
//////////////////////////////////////////////////////////////////////////////
    //Can select, and does get more options
    //Not used by BaseItems, used internally by BaseSeriesItems
    @Override
    public boolean isSeries()
    {
        return(false);
    }
//////////////////////////////////////////////////////////////////////////////
    public String getNotes()
    {
        String strStock   = StringExtras.blankNULL(getStock());
        String strProgram = StringExtras.blankNULL(getProgram());
        // Program comes first and stock second, joined by a single space even when either is
        // empty.
        return(strProgram+" "+strStock);
    }
//////////////////////////////////////////////////////////////////////////////
    @Override
    public int getLogicLevel()
    {
        return(0); //root level, part number
    }
//////////////////////////////////////////////////////////////////////////////
    public String getDisplayable()
    {
        return(getPartNumber());
    }
//////////////////////////////////////////////////////////////////////////////
    public String getSelected()
    {
        // The asterisk marks an item that still has option levels; for part "AB" with adder codes
        // "1,2" the result is "AB*".
        if(isEndItem())
            return(getPartNumber());
        else
            return(getPartNumber()+"*");
    }
//////////////////////////////////////////////////////////////////////////////
    public Item[] getNextLevel()
    {
        return(buildLevel(this));
    }
//////////////////////////////////////////////////////////////////////////////
    void parseLevels()
    {
        // Parses only on the first call, and later calls reuse vLevels; with no adder codes the
        // vector stays empty, so every level lookup falls outside it.
        if(vLevels == null)
        {
            vLevels = new Vector<>();
            if(!StringExtras.isBlankNULL(getAdderCodes()))
            {
                StringTokenizer st = new StringTokenizer(getAdderCodes(), ";");
                while(st.hasMoreTokens())
                {
                    // parseLevel takes the next ';' token itself, so each pass adds one level;
                    // "1,2;X,Y" gives two levels of two options each.
                    vLevels.add(parseLevel(st));
                }
            }
        }
    }
//////////////////////////////////////////////////////////////////////////////
    //Build a level for the given item, inserted at the given level
    public ConfiguredItem[] buildLevel(Item ri)
    {
        ConfiguredItem[] ci = null;
        // A parent at logic level n receives the options of level n, so a BaseItem (level 0) gets
        // the first level.
        int n = ri.getLogicLevel();
        parseLevels();
        if(n < vLevels.size())
        {
            ConfigurationOption[] opts = (ConfigurationOption[])vLevels.get(n);
            ci = new ConfiguredItem[opts.length];
            // Only the options of the last level are flagged as end items; with two levels, just
            // level 1 options get true.
            boolean bEndItem = n == vLevels.size()-1;
            for(int nIndex=0;nIndex<opts.length;nIndex++)
            {
                ci[nIndex] = opts[nIndex].newConfiguredItem(this,ri,bEndItem);
            }
        }
        // Null, not an empty array, when the parent is at or past the last level or there are no
        // adder codes.
        return(ci);
    }
//////////////////////////////////////////////////////////////////////////////
    //Get all items matching partial displayable string
    public ConfiguredItem[] getMatchesN(String str)
    {
        ArrayList<Item> alAll = new ArrayList<>();

        //Directed parsing: only follows the options matching the given str, in matched order
        ArrayList<Item> alMatch = new ArrayList<>();

        // Input that does not begin with this part number gives an empty array. Input equal to the
        // part number does too, because the loop needs characters beyond it and this base item is
        // never added to alAll.
        if(str.startsWith(getPartNumber()))
        {
            int nLevel            = 0;
            Item ri               = this;
            int nRIOffsetNext     = 0;
            int nNextStrOffset    = getPartNumber().length();

            // Each pass handles one level and follows the option whose code matches the input at
            // the current offset; it stops once the input is used up or nothing matches at a
            // level.
            while(ri != null && nNextStrOffset < str.length())
            {
                Item riLast       = ri;
                // nRIOffset is where this level's new items are inserted in alAll, and nStrOffset
                // is where their codes must match in the input.
                int nRIOffset     = nRIOffsetNext;
                int nStrOffset    = nNextStrOffset;

                ri                = null;

                parseLevels();
                if(nLevel < vLevels.size())
                {
                    boolean bEndItem = nLevel == vLevels.size()-1;
                    ConfigurationOption[] opts = (ConfigurationOption[])vLevels.get(nLevel++);
                    for(int nOpt=0;nOpt<opts.length;nOpt++)
                    {
                        Item iNew = opts[nOpt].newConfiguredItem(this,riLast,bEndItem);
                        //Bottom-Up search so need all the parents/left-sibling later
                        alAll.add(nRIOffset+nOpt,iNew);

                        //Find something we need to solve for the given str
                        String strN = opts[nOpt].getOptionCodeN();
                        // If several codes match here the last one wins, since ri and both offsets
                        // are overwritten. For part "AB", input "AB1X", first-level codes "1","2"
                        // and second-level codes "X","Y": "1" matches at offset 2. The next pass
                        // tests "X" and "Y" at offset 3 and inserts their items at position 1,
                        // after item "1" and before item "2".
                        if(str.startsWith(strN,nStrOffset))
                        {
                            nNextStrOffset = nStrOffset+strN.length();
                            ri = iNew;
                            nRIOffsetNext = nRIOffset+nOpt+1;
                        }
                    }
                }
            }
        }

        //Filter out what we actually want, and we can discard the rest
        for(Item i : alAll)
        {
            // Only items whose part number starts with the whole input are kept, in the order
            // built above.
            if(i.getPartNumber().startsWith(str))
            {
                alMatch.add(i);
            }
        }

        ConfiguredItem[] ci = new ConfiguredItem[alMatch.size()];
        for(int nIndex=0;nIndex<ci.length;nIndex++)
        {
            ci[nIndex] = (ConfiguredItem)alMatch.get(nIndex);
        }

        return(ci);
    }

    /**
     * Parsed option levels, one ConfigurationOption[] per ';' token of the adder codes; null until
     * parseLevels first runs.
     */
    Vector vLevels = null;
//////////////////////////////////////////////////////////////////////////////
    ConfigurationOption[] parseLevel(StringTokenizer st)
    {
        String strThisLevel = st.nextToken();
        Vector v = new Vector();
        StringTokenizer stItems = new StringTokenizer(strThisLevel, ",");
        // StringTokenizer skips empty entries, so "1,,2" yields two options.
        while(stItems.hasMoreElements())
        {
            StringTokenizer stCO = new StringTokenizer(stItems.nextToken(),"=@",true);
            String strP1     = stCO.hasMoreTokens() ? stCO.nextToken() : null;
            String strP2     = stCO.hasMoreTokens() ? stCO.nextToken() : null;
            String strP3     = stCO.hasMoreTokens() ? stCO.nextToken() : null;
            String strP4     = stCO.hasMoreTokens() ? stCO.nextToken() : null;
            String strP5     = stCO.hasMoreTokens() ? stCO.nextToken() : null;
            if(strP1 != null)
            {
                String strOptionCode = strP1;
                String strDescription = null;
                String strPrice = null;
                // A marker with no value after it leaves that field null; if the same marker
                // appears twice, the second pair wins, so "7=A=B" gives description "B".
                if(strP2 != null)
                {
                    if(strP2.equals("="))
                        strDescription = strP3;
                    else if(strP2.equals("@"))
                        strPrice = strP3;
                }
                if(strP4 != null)
                {
                    if(strP4.equals("="))
                        strDescription = strP5;
                    else if(strP4.equals("@"))
                        strPrice = strP5;
                }
                BigDecimal bdPrice = BDMath.convert(strPrice);
                v.add(new ConfigurationOption(false,strOptionCode,strDescription,bdPrice));
            }
        }
        ConfigurationOption[] opts = new ConfigurationOption[v.size()];
        for(int nIndex=0;nIndex<opts.length;nIndex++)
            opts[nIndex] = (ConfigurationOption)v.get(nIndex);
        return(opts);
    }

////////////////////////////////////////////////////////////////////////////////
//Get all items
//static
    public static BaseItem[] loadBaseItems(PriceListContext plc, String strQuery) throws SQLException
    {
        // Runs the caller's query as given, so it must select the columns the BaseItem constructor
        // reads; no rows gives an empty array.
        Connection conn = plc.getContext().getAnyConnection();
        Vector v = new Vector();
        ResultSet res = conn.createStatement().executeQuery(strQuery);
        try
        {
            while(res.next())
            {
                v.add(new BaseItem(plc,res));
            }
        }
        finally
        {
            // Closing in finally releases the result set even when building an item throws.
            close(res);
        }
        BaseItem[] items = new BaseItem[v.size()];       
        for(int nIndex=0;nIndex<items.length;nIndex++)
            items[nIndex] = (BaseItem)v.get(nIndex);
        return(items);
    }

//Get a single BaseItem part
//static
    public static BaseItem loadBaseItem(PriceListContext plc, String strPartNumber) throws SQLException
    {
        BaseItem bi = null;
        // Matches on the normalized part number and limits the search to this context's price list
        // by DBID and PartsListIDN.
        String strNormalized = Util.normalizePart(strPartNumber);
        String strDBID = plc.getPriceList().getDBID();
        int nPartsListIDN = plc.getPriceList().getPartsListIDN();
        Connection conn = plc.getContext().getAnyConnection();
        String strQuery="--cache tables=CHSC_MANUFACTURERPARTSLISTDATA;hours=1\n SELECT "+
            getSelectListS()+
            " FROM CHSC_MANUFACTURERPARTSLISTDATA "+
            " WHERE DBID = "+quote(strDBID)+
            " AND PartsListIDN = "+nPartsListIDN+
            " AND PartNumberNORMALIZED = "+quote(strNormalized);
        ResultSet res = conn.createStatement().executeQuery(strQuery);
        try
        {
            // Only the first matching row is used; null is returned when none match.
            if(res.next())
            {
                bi = new BaseItem(plc,res);
            }
        }
        finally
        {
            close(res);
        }
        return(bi);
    }
}
