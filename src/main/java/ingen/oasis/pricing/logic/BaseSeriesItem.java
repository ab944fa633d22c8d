/*
 * Presents a configurator series as a tree of selectable items. Each item holds a candidate part
 * number that its constructor parses against the series, the price list and the customer account.
 * getNextLevel creates one child for each choice of the series option at this item's level. A
 * child's level is its parent's plus one, so going down the tree walks the series options in
 * order. The parse result decides whether the item can be picked as finished and supplies its part
 * number and notes.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;
import ingen.oasis.configurator.data.Part;
import ingen.oasis.configurator.data.Series;
import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.plu.Util;
import istad.util.Debug;

import java.util.ArrayList;

/**
 *
 * BaseSeriesItem - adapter from Series structure logic to Item presentation framework
 *
 *
 */
public class BaseSeriesItem implements Item
{
    /**
     * Context that supplies the user context, price list and customer account used for parsing and
     * option lookups.
     */
    PriceListContext plc;
    CFG_SERIES series;
    //Holds validation data if series part is valid
    Part part = null;
    /**
     * Text shown for this item: the item code or "(none)" for children, the parsed part number for
     * a root, and null when a root's number does not parse.
     */
    String strDisplayable;
    /**
     * Index of the series option that this item's children choose from; a root starts at 0.
     */
    int nLevel;
////////////////////////////////////////////////////////////////////////////////
//format "SERIES"
	public BaseSeriesItem(PriceListContext plc, CFG_SERIES sI, String strPartNumber) throws Exception
	{
        this(plc,sI,strPartNumber,null,0);
	}
////////////////////////////////////////////////////////////////////////////////
//Constructor
	public BaseSeriesItem(PriceListContext plc,CFG_SERIES sI,String strPartNumber,String strDisplayable,int nLevel) throws Exception
	{
        this.plc = plc;
        this.nLevel = nLevel;
        this.strDisplayable = strDisplayable;
        series = sI;
		// Parsing happens on every construction, so building a level costs one parse per child.
		if(part == null)
        {
            Series s = new Series(plc.getContext(),series);
            // parseForPart may return null, in which case getPartNumber falls back to the series
            // name.
            part = s.parseForPart(plc.getPriceList(),plc.getCustomerAccount(),strPartNumber);
            if(strDisplayable == null && part != null)
                this.strDisplayable = part.getPartNumber();
        }
	}
////////////////////////////////////////////////////////////////////////////////
    @Override
    public String toString()
    {
        return(getSelected());
    }
////////////////////////////////////////////////////////////////////////////////
    public PriceListContext getPriceListContext()
    {
        return(plc);
    }
////////////////////////////////////////////////////////////////////////////////
    public String getDisplayable()
    {
        return(strDisplayable);
    }
////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getLogicLevel()
    {
        return(nLevel);
    }
////////////////////////////////////////////////////////////////////////////////
    public Item[] getNextLevel()
    {
        Item[] items = null;
        try(UserContext contextT = plc.getContext().startTransaction())
        {
            int nNextLevel = nLevel;
            // Options are read without delimiters, and an item's level is used directly as an
            // index into this list.
            ArrayList<CFG_SERIES_OPTION> alOptions = series.getOptionsNoDelimeters(contextT);

            if(nNextLevel<alOptions.size())
            {
                CFG_SERIES_OPTION opt = alOptions.get(nNextLevel);
                ArrayList<Item> alItems = new ArrayList<>();

                CFG_SERIES_OPTIONLIST[] optionList = opt.getOptionListArray(contextT);
                if(optionList != null)
                {
                    // An optional option gets a leading "(none)" child that keeps this part number
                    // unchanged but moves on to the next level.
                    if(!opt.isRequired())
                        alItems.add(new BaseSeriesItem(this.plc,this.series,getPartNumber(),"(none)",nNextLevel+1));

                    for(int nIndex=0;nIndex<optionList.length;nIndex++)
                    {
                        // A child's part number is this part number (the series name when none was
                        // parsed) plus the item code. For example, "AB" with code "7" gives "AB7".
                        alItems.add(new BaseSeriesItem(this.plc,this.series,getPartNumber()+optionList[nIndex].getItemCode(),optionList[nIndex].getItemCode(),nNextLevel+1));
                    }

                    items = new Item[alItems.size()];
                    for(int nIndex=0;nIndex<items.length;nIndex++)
                    {
                        items[nIndex] = alItems.get(nIndex);
                    }
                }
            }
            // Exceptions are logged, not thrown. items stays null past the last option, when the
            // option list is null, or when an exception occurs before the array is filled.
            contextT.commit();
        }
        catch(Exception ex) { Debug.log(ex); }
        return(items);
    }
////////////////////////////////////////////////////////////////////////////////
    public boolean isEndItem()
    {
        //can select, does NOT get more options
        return(part != null && part.isValid());
    }
////////////////////////////////////////////////////////////////////////////////
    public boolean isPart()
    {
        //completable, like a kit, but only display once
        return(false); //"SERIES" display element only, or any display other than part number
    }
////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isKit()
    {
        // Always false: a series item is never a kit.
        return(false);                  //Not used by BaseSeriesItems
    }
////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isAdderSeries()
    {
        //Can select, and does get more options, runtime internal table driven
        //Not used by BaseSeriesItems
        return(false);
    }
////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isSeries()
    {
        //Can select and does get more options
        return(true);
    }
////////////////////////////////////////////////////////////////////////////////
    public String getNotes()
    {
        // Reports "Series Valid" exactly when parsing gave a valid part, otherwise "SERIES".
        if(part != null && part.isValid())
            return("Series Valid");
        else
            return("SERIES");
    }
////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////
    @Override
    public ingen.oasis.interapp.plu.Part getPart() throws Exception
    {
        // Returns the result parsed at construction, which may be null; no lookup happens here.
        return(part);
    }
////////////////////////////////////////////////////////////////////////////////
    @Override
    public String getPartNumber()
    {
        try
        {
            getPart();
        }
        catch (Exception ex)
        {
            Debug.log(ex);
        }
        // A part number that did not parse falls back to the series name, so a root with an
        // unparsable number still shows the series.
        return(this.part == null ? series.getSeries() : this.part.getPartNumber());
    }
////////////////////////////////////////////////////////////////////////////////
    @Override
    public String getPartNumberNORMALIZED()
    {
        // Normalizes whatever getPartNumber returns, including the series-name fallback.
        return(Util.normalizePart(getPartNumber()));
    }
////////////////////////////////////////////////////////////////////////////////
    public String getSelected()
    {
        return(getPartNumber());
    }
////////////////////////////////////////////////////////////////////////////////
//Additional pertinent notes about this part other than the part notes perhaps
    public String getSubstitutionNotes()
    {
        // Null when nothing parsed; otherwise the parsed part's own substitution notes.
        return(part == null ? null : part.getSubstitutionNotes());
    }
////////////////////////////////////////////////////////////////////////////////
}
