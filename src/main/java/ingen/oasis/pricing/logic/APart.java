/*
 * Holds one manufacturer part's pricing data and works out which price level applies under a
 * PriceListContext. Fields hold a book price, fifteen numbered levels of price, commission, cost
 * and overage split, and item-level exception and multiplier pricing. Level numbers index these
 * fields, with negative codes: -1 exception, -2 multiplier, -4 overageable, -5 base, -6 cost. The
 * O path picks the exception, then the multiplier, then the account's level, then the price list's
 * O-path column order; the Q path walks the Q-path column order. Most price, quote, commission,
 * cost and note getters first resolve a level this way, then read the matching field. The price
 * list is fetched from the context on every call, so results follow whatever list the context
 * holds at that moment.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.inventory.Inventory;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.math.BDMath;
import istad.math.Constants;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * 
 * An implementation of a Part that operates from the CHSC_MANUFACTURER_PARTS_LIST Table
 *
 */
public class APart implements Part
{
	/**
	 * Level hint starts at -3, the same code getPriceLevelFromQPath returns when no level
	 * qualifies; this class writes it but never reads it for pricing.
	 */
	int nLevelHint=-3;

	public void setLevelHint(int n) {nLevelHint=n;}
	public int getLevelHint() {return nLevelHint;}
	/**
	 * Stores the quote-path level resolved now; the hint is not refreshed if the context's price
	 * list changes later, so call again after such a change.
	 */
	public void hintQuoteLookup()
	{
		setLevelHint(getQPriceLevel());
	}

	public PriceListContext getPriceListContext()
	{
		return plc;
	}

	/**
	 * Uses the part number as the display text, so an unset part number yields null here.
	 */
	public String toString() {return getPartNumber();}

	/**
	 * Set once by the constructor; every level lookup reads its price list and account from this
	 * context, so it must be non-null before any pricing call.
	 */
	protected PriceListContext      plc;          //The connection and price list context to use


	//Unprocessed data
	//OASIS: Part Specifcs
	protected String strManufacturerID;			  // Identifies the manufucturer of this part
	protected String strPartNumber;
	protected String strDescription;

	//price levels
	protected BigDecimal bdBookPrice;
	/**
	 * Commission values are percentages: getCommission, getOverage and getPrice divide them by 100
	 * before use and multiply back by 100 for the result.
	 */
	protected BigDecimal bdBookComm;
	/**
	 * Each numbered level N from 1 to 15 has four fields: price, commission, cost and overage
	 * split. The *AtLevel getters and setters address them by number through switches, so adding a
	 * level means adding a case to each switch.
	 */
	protected BigDecimal bdLevel1Price;
	protected BigDecimal bdLevel1Commission;
	protected BigDecimal bdLevel1Cost;
	protected BigDecimal bdLevel1OverageSplit;
	
	protected BigDecimal bdLevel2Price;
	protected BigDecimal bdLevel2Commission;
	protected BigDecimal bdLevel2Cost;
	protected BigDecimal bdLevel2OverageSplit;
	
	protected BigDecimal bdLevel3Price;
	protected BigDecimal bdLevel3Commission;
	protected BigDecimal bdLevel3Cost;
	protected BigDecimal bdLevel3OverageSplit;
	
	protected BigDecimal bdLevel4Price;
	protected BigDecimal bdLevel4Commission;
	protected BigDecimal bdLevel4Cost;
	protected BigDecimal bdLevel4OverageSplit;
	
	protected BigDecimal bdLevel5Price;
	protected BigDecimal bdLevel5Commission;
	protected BigDecimal bdLevel5Cost;
	protected BigDecimal bdLevel5OverageSplit;
	
	protected BigDecimal bdLevel6Price;
	protected BigDecimal bdLevel6Commission;
	protected BigDecimal bdLevel6Cost;
	protected BigDecimal bdLevel6OverageSplit;
	
	protected BigDecimal bdLevel7Price;
	protected BigDecimal bdLevel7Commission;
	protected BigDecimal bdLevel7Cost;
	protected BigDecimal bdLevel7OverageSplit;
	
	protected BigDecimal bdLevel8Price;
	protected BigDecimal bdLevel8Commission;
	protected BigDecimal bdLevel8Cost;
	protected BigDecimal bdLevel8OverageSplit;
	
	protected BigDecimal bdLevel9Price;
	protected BigDecimal bdLevel9Commission;
	protected BigDecimal bdLevel9Cost;
	protected BigDecimal bdLevel9OverageSplit;
	
	protected BigDecimal bdLevel10Price;
	protected BigDecimal bdLevel10Commission;
	protected BigDecimal bdLevel10Cost;
	protected BigDecimal bdLevel10OverageSplit;
	
	protected BigDecimal bdLevel11Price;
	protected BigDecimal bdLevel11Commission;
	protected BigDecimal bdLevel11Cost;
	protected BigDecimal bdLevel11OverageSplit;
	
	protected BigDecimal bdLevel12Price;
	protected BigDecimal bdLevel12Commission;
	protected BigDecimal bdLevel12Cost;
	protected BigDecimal bdLevel12OverageSplit;
	
	protected BigDecimal bdLevel13Price;
	protected BigDecimal bdLevel13Commission;
	protected BigDecimal bdLevel13Cost;
	protected BigDecimal bdLevel13OverageSplit;
	
	protected BigDecimal bdLevel14Price;
	protected BigDecimal bdLevel14Commission;
	protected BigDecimal bdLevel14Cost;
	protected BigDecimal bdLevel14OverageSplit;
	
	protected BigDecimal bdLevel15Price;
	protected BigDecimal bdLevel15Commission;
	protected BigDecimal bdLevel15Cost;
	protected BigDecimal bdLevel15OverageSplit;

	//Special pricing at the item level
	protected BigDecimal bdExceptionPrice;
	protected BigDecimal bdExceptionCommission;
	/**
	 * Combined with dateEffectiveEnd by oldest(), so the earlier of the two end dates governs
	 * getEffectiveEnd and isOutOfDate.
	 */
	protected java.util.Date dateExceptionEffectiveEnd;
	/**
	 * Applied only when the exception price is zero or null: the O price then becomes this
	 * multiplier times the book price, reported as level -2.
	 */
	protected BigDecimal bdMultiplier;
	protected BigDecimal bdMultiplierCommission;
	protected BigDecimal bdStandardCarton;

	protected String strStock;
	protected String strSKU;
	protected String strLeadTime;
	protected String strPartQuantity;
	protected String strUnitQuantity;
    protected String strType;
	protected String strMFGWarehouse;
	protected BigDecimal bdUnitWeight;
    protected String  strSubstitutionNotes;
    protected String strMFGClassID;					//Class key for parts, if used

	protected String strMFGPart;
	protected String strUPC;
	protected String strPartsListDBID;
	protected String strDBID;
	protected int nPartsListIDN;

	protected Date dateEffectiveEnd;
	protected Date dateRequeryGrayDate;

	protected String strUpdateUserID;
	protected BigDecimal bdWorkHourEstimate;

	/**
	 * Part-level quote: getQQuote returns it ahead of any level quote, while getOQuote uses it
	 * only as the fallback for a blank level quote.
	 */
	protected String strMFGQuote;
	
	protected String strMFGBrand;
		
	protected String strPartEXMFGQuote;
	
	protected String strMultEXMFGQuote;
	
	protected String strProgram;
	
	protected String strShowInPricer;
	
	// Overage Split
	protected BigDecimal bdOverageSplit;
	
	// Cost
	protected BigDecimal bdCost;
	
	protected BigDecimal bdExceptionCost;
    
    /**
     * A value starting with "!kit" or "!build" marks a kit or build; any other non-blank value
     * marks an adder.
     */
    protected String strAdderCodes;

	public String getManufacturerID() {return strManufacturerID;}

	public String getPartNumber() {return strPartNumber;}
	public String getDescription() {return strDescription;}

	//Prices
	public BigDecimal getBookPrice() {return bdBookPrice;}
	public BigDecimal getBookComm() {return bdBookComm;}

	/**
	 * Plain field getters; each returns null for a level never assigned through setPriceAtLevel or
	 * by code with access to the protected fields.
	 */
	public BigDecimal getLevel1Price() {return bdLevel1Price;}
	public BigDecimal getLevel2Price() {return bdLevel2Price;}
	public BigDecimal getLevel3Price() {return bdLevel3Price;}
	public BigDecimal getLevel4Price() {return bdLevel4Price;}
	public BigDecimal getLevel5Price() {return bdLevel5Price;}
	public BigDecimal getLevel6Price() {return bdLevel6Price;}
	public BigDecimal getLevel7Price() {return bdLevel7Price;}
	public BigDecimal getLevel8Price() {return bdLevel8Price;}
	public BigDecimal getLevel9Price() {return bdLevel9Price;}
	public BigDecimal getLevel10Price() {return bdLevel10Price;}
	public BigDecimal getLevel11Price() {return bdLevel11Price;}
	public BigDecimal getLevel12Price() {return bdLevel12Price;}
	public BigDecimal getLevel13Price() {return bdLevel13Price;}
	public BigDecimal getLevel14Price() {return bdLevel14Price;}
	public BigDecimal getLevel15Price() {return bdLevel15Price;}

	public BigDecimal getLevel1Commission() {return bdLevel1Commission;}
	public BigDecimal getLevel2Commission() {return bdLevel2Commission;}
	public BigDecimal getLevel3Commission() {return bdLevel3Commission;}
	public BigDecimal getLevel4Commission() {return bdLevel4Commission;}
	public BigDecimal getLevel5Commission() {return bdLevel5Commission;}
	public BigDecimal getLevel6Commission() {return bdLevel6Commission;}
	public BigDecimal getLevel7Commission() {return bdLevel7Commission;}
	public BigDecimal getLevel8Commission() {return bdLevel8Commission;}
	public BigDecimal getLevel9Commission() {return bdLevel9Commission;}
	public BigDecimal getLevel10Commission() {return bdLevel10Commission;}
	public BigDecimal getLevel11Commission() {return bdLevel11Commission;}
	public BigDecimal getLevel12Commission() {return bdLevel12Commission;}
	public BigDecimal getLevel13Commission() {return bdLevel13Commission;}
	public BigDecimal getLevel14Commission() {return bdLevel14Commission;}
	public BigDecimal getLevel15Commission() {return bdLevel15Commission;}

	public BigDecimal getLevel1Cost() {return bdLevel1Cost;}
	public BigDecimal getLevel2Cost() {return bdLevel2Cost;}
	public BigDecimal getLevel3Cost() {return bdLevel3Cost;}
	public BigDecimal getLevel4Cost() {return bdLevel4Cost;}
	public BigDecimal getLevel5Cost() {return bdLevel5Cost;}
	public BigDecimal getLevel6Cost() {return bdLevel6Cost;}
	public BigDecimal getLevel7Cost() {return bdLevel7Cost;}
	public BigDecimal getLevel8Cost() {return bdLevel8Cost;}
	public BigDecimal getLevel9Cost() {return bdLevel9Cost;}
	public BigDecimal getLevel10Cost() {return bdLevel10Cost;}
	public BigDecimal getLevel11Cost() {return bdLevel11Cost;}
	public BigDecimal getLevel12Cost() {return bdLevel12Cost;}
	public BigDecimal getLevel13Cost() {return bdLevel13Cost;}
	public BigDecimal getLevel14Cost() {return bdLevel14Cost;}
	public BigDecimal getLevel15Cost() {return bdLevel15Cost;}

	public BigDecimal getLevel1OverageSplit() {return bdLevel1OverageSplit;}
	public BigDecimal getLevel2OverageSplit() {return bdLevel2OverageSplit;}
	public BigDecimal getLevel3OverageSplit() {return bdLevel3OverageSplit;}
	public BigDecimal getLevel4OverageSplit() {return bdLevel4OverageSplit;}
	public BigDecimal getLevel5OverageSplit() {return bdLevel5OverageSplit;}
	public BigDecimal getLevel6OverageSplit() {return bdLevel6OverageSplit;}
	public BigDecimal getLevel7OverageSplit() {return bdLevel7OverageSplit;}
	public BigDecimal getLevel8OverageSplit() {return bdLevel8OverageSplit;}
	public BigDecimal getLevel9OverageSplit() {return bdLevel9OverageSplit;}
	public BigDecimal getLevel10OverageSplit() {return bdLevel10OverageSplit;}
	public BigDecimal getLevel11OverageSplit() {return bdLevel11OverageSplit;}
	public BigDecimal getLevel12OverageSplit() {return bdLevel12OverageSplit;}
	public BigDecimal getLevel13OverageSplit() {return bdLevel13OverageSplit;}
	public BigDecimal getLevel14OverageSplit() {return bdLevel14OverageSplit;}
	public BigDecimal getLevel15OverageSplit() {return bdLevel15OverageSplit;}

	public String getMFGQuote() {return strMFGQuote;}
	
	public String getMFGBrand() {return strMFGBrand;}

	//Helper
	Date oldest(Date d1, Date d2)
	{
		// Returns the earlier of two dates, ignoring a null one; null only when both are null, and
		// d1 when they are equal.
		Date dateR=null;
        if (d1==null) {dateR= d2;}
        else if (d2==null) {dateR= d1;}
        else if (d1.after(d2)) {dateR= d2;}
        else {dateR= d1;}
		return dateR;
	}
    
	public BigDecimal getExceptionCost() {return bdExceptionCost;}
	public BigDecimal getExceptionPrice() {return bdExceptionPrice;}
	
	/**
	 * Returns the same value as getEffectiveEnd: the earlier of the exception end and the item
	 * end, not the exception end alone.
	 */
	public Date getExceptionEffectiveEnd() {return oldest(dateExceptionEffectiveEnd,dateEffectiveEnd);}
	public Date getRequeryGrayDate() {return dateRequeryGrayDate;}
	/**
	 * No exception requery date is kept for this kind of part, so this returns null.
	 */
	public Date getExceptionRequeryGrayDate() {return null;}
	public BigDecimal getExceptionCommission() {return bdExceptionCommission;}
	public String getExceptionQuote()  {return strPartEXMFGQuote;}

	public BigDecimal getMultiplier() {return bdMultiplier;}

	public BigDecimal getMultiplierCommission() {return bdMultiplierCommission;}
	public String getMultiplierQuote() {return strMultEXMFGQuote;}

	public BigDecimal getStandardCarton() {return bdStandardCarton;}
	public String getStock() {return strStock;}
	public String getSKU() {return strSKU;}
	public String getLeadTime() {return strLeadTime;}

	public String getPartQuantity() {return strPartQuantity;}
	public String getUnitQuantity() {return strUnitQuantity;}
	public String getType() {return strType;}

	public String getMFGWarehouse() {return strMFGWarehouse;}
	public BigDecimal getUnitWeight() {return bdUnitWeight;}
	public String getSubstitutionNotes() {return strSubstitutionNotes;}
	public String getMFGClassID() {return strMFGClassID;}

	public String getMFGPart() {return strMFGPart;}
	public String getUPC() {return strUPC;}
	public String getPartsListDBID() {return strPartsListDBID;}
	public int getPartsListIDN() {return nPartsListIDN;}
	public String getDBID() {return strDBID;}
	public Date getEffectiveEnd() {return oldest(dateExceptionEffectiveEnd,dateEffectiveEnd);}
	/**
	 * Item end date alone, without the exception end folded in.
	 */
	public Date getItemEffectiveEnd() {return dateEffectiveEnd;}
	public String getUpdateUserID() {return strUpdateUserID;}
	public BigDecimal getWorkHourEstimate() {return bdWorkHourEstimate;}

	public String getProgram() {return strProgram;}
	public String getShowInPricer() {return strShowInPricer;}

	public BigDecimal getOverageSplit() {return bdOverageSplit;}
	public BigDecimal getCost() {return bdCost;}
	
	public String getAdderCodes() {return strAdderCodes;}
    
	////////////
	//Calculate actual price and commission to use, given the current PriceListContext

	boolean isZero(BigDecimal bd)
	{
		if (bd==null) return true;
		// Values strictly between -0.009 and 0.009 count as zero, so a stored price of 0.005 is
		// treated as missing; the comparison goes through float.
		if (bd.floatValue()>-0.009 && bd.floatValue()<0.009) return true;
		return false;
	}
    
    //Order (O) price
    public int getOPriceLevel()
    {
        //Missing price list is a special state
    	if (plc.getPriceList()==null)
        {
         // Without a price list, level 0 (book) is chosen before the exception and multiplier
         // checks run, so those fields are ignored in this state.
         return 0;
        }

		BigDecimal bd=null;
	
		//1. Check for Exception price
		bd = getExceptionPrice();
	    // The exception price has top priority; the O price for code -1 is the exception price
	    // itself.
	    if (!isZero(bd))
		{	    	
	    	return -1;
		}

		//2. Check for Multiplier
		bd = getMultiplier();
	    // Multiplier comes second, only when there is no usable exception price.
	    if (!isZero(bd))
		{	    	
	    	return -2;
		}
	
		// The account's level sets where the O-path scan starts; without an account the scan
		// starts at level 0. Example: an account at level 3 whose level 3 price is zero makes the
		// scan begin at the column mapped to level 3 and move on to later columns.
		return getPriceLevelFromOPath(plc.hasAccount()?plc.getPriceLevel():0);
	}
    
    // The difference is that we do not care about what price level the user entered,
    // but rather, the overall price level of the quote.
    public int getQPriceLevel()
    {
        //Missing price list is a special state
    	if (plc.getPriceList()==null)
        {
         return 0;
        }
    	
		// Ignores the account's level and does not check the exception and multiplier fields
		// first; the level comes only from the Q-path column order.
		return getPriceLevelFromQPath();
    }

	public BigDecimal getPriceAtLevel(int nLevel)
	{
		// Codes -6, -5, -4 and -1 return at once; -5 and -4 resolve a level again through
		// getQPrice and getOPrice. Code -2 is not handled here, so multiplier prices are computed
		// by the callers; unknown codes such as -3 or 16 return null.
		BigDecimal bd=null;

		switch (nLevel)
		{
			case -6: //Cost
				 return getCost();

			case -5: // Base
				 return getBasePrice();

			case -4: // Overageable
				 return getOPrice();

			case -1: // Exception
				 return getExceptionPrice();

			case 0: //List/Book/MSRP price
				bd = getBookPrice();
				break;

			case 1:
				bd = getLevel1Price();
				break;

			case 2:
				bd = getLevel2Price();
				break;

			case 3:
				bd = getLevel3Price();
				break;

			case 4:
				bd = getLevel4Price();
				break;

			case 5:
				bd = getLevel5Price();
				break;

			case 6:
				bd = getLevel6Price();
				break;

			case 7:
				bd = getLevel7Price();
				break;

			case 8:
				bd = getLevel8Price();
				break;

			case 9:
				bd = getLevel9Price();
				break;

			case 10:
				bd = getLevel10Price();
				break;

			case 11:
				bd = getLevel11Price();
				break;

			case 12:
				bd = getLevel12Price();
				break;

			case 13:
				bd = getLevel13Price();
				break;

			case 14:
				bd = getLevel14Price();
				break;

			case 15:
				bd = getLevel15Price();
				break;
		}
		return bd;
	}
    
	public String getQuoteAtLevel(int nLevel)
    {
        // Codes -5 and -4 resolve through the quote path and order path; level 0 and any unlisted
        // code, including -2, return null.
        String str=null;
        switch (nLevel)
        {
            case -5: // Base
                str = getBaseQuote();
                break;
            case -4: // Overage
                str = getOQuote();
                 break;
            case -1:
                str = getExceptionQuote();
                break;
            case 1:
                str = getLevel1MFGQuote();
                break;
            case 2:
                str = getLevel2MFGQuote();
                break;
            case 3:
                str = getLevel3MFGQuote();
                break;
            case 4:
                str = getLevel4MFGQuote();
                break;
            case 5:
                str = getLevel5MFGQuote();
                break;
            case 6:
                str = getLevel6MFGQuote();
                break;
            case 7:
                str = getLevel7MFGQuote();
                break;
            case 8:
                str = getLevel8MFGQuote();
                break;
            case 9:
                str = getLevel9MFGQuote();
                break;
            case 10:
                str = getLevel10MFGQuote();
                break;
            case 11:
                str = getLevel11MFGQuote();
                break;
            case 12:
                str = getLevel12MFGQuote();
                break;
            case 13:
                str = getLevel13MFGQuote();
                break;
            case 14:
                str = getLevel14MFGQuote();
                break;
            case 15:
                str = getLevel15MFGQuote();
                break;
        }
        return str;
    }

	/**
	 * Returns the first price level with a non-zero price, checking:
	 *
	 * 1. The current price level of the price list context, if there is an account.
	 * 2. The O path columns of the price list, starting at the level nStart.
	 *
	 **/
	public int getPriceLevelFromOPath() {return getPriceLevelFromOPath(15);}
	/**
	 * Starts with the account's own level if it has a non-zero price, then scans price-list
	 * columns 1 through 14 in order, skipping columns until one maps to nStart. Example: columns
	 * mapped to levels 5, 3, 1 with nStart 3 skip level 5 and test 3, then 1. If no column maps to
	 * nStart, nothing is tested and 0 is returned. The no-argument form starts at 15, so it only
	 * tests columns from the one mapped to level 15 onward.
	 */
	public int getPriceLevelFromOPath(int nStart)
	{
		//Start with current
		if (plc.hasAccount() && plc.getPriceLevel()>=0)
		{
			if (!isZero(getPriceAtLevel(plc.getPriceLevel())))
			{
				return plc.getPriceLevel();
			}
		}

		//Then check the price list (naturally)
		if (plc.getPriceList()!=null)
		{
			boolean bFound = false;
			CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
			// Code -1 means scan every column from the first; nStart is moved to -2 so the
			// equality test below cannot reset anything, and bFound is set at once.
			if (nStart==-1) {nStart = -2; bFound=true;}
			for(int nIndex = 1; nIndex < 15; nIndex++)
			{
				int nLevel = list.getLevelForOPathColumn(nIndex);
				// Once the start column is found the flag stays set, so every later column is
				// tested even if it maps to a lower level.
				if (nLevel==nStart) bFound = true;
				if (bFound && !isZero(getPriceAtLevel(nLevel)))
				{
					return nLevel;
				}
			}
		}

		//all else fails... no non-zero price means that 0 is the default
		return 0;
	}

    // Not by path, by priority.
    public int getPriceLevelFromQPath()
    {
        //Then check the price list (naturally)
		if (plc.getPriceList()!=null)
		{
			CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
			// Tests columns 1 through 14 in priority order and returns the first level with a
			// non-zero price or cost. A level with only a cost is still chosen, so the Q price for
			// it may be zero or null.
			for(int nIndex = 1; nIndex < 15; nIndex++)
			{
				int nLevel = list.getLevelForQPathColumn(nIndex);
				if (!isZero(getPriceAtLevel(nLevel)))
				{
					return nLevel;
				}
                if (!isZero(getCostAtLevel(nLevel)))	// look for non-zero cost too
                {
                    return nLevel;
                }
			}
		}
		// -3 means no level qualified; getPriceAtLevel(-3) then gives null, and
		// getPricingNotes(-3) gives "Book Price".
		return -3;
        
    }
    
    /**
     * Level quotes come from the price list, not from this part; with no price list the result is
     * an empty string, which getOQuote treats as blank.
     */
    public String getLevel1MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel1MFGQuote();
    }
    
    public String getLevel2MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel2MFGQuote();
    }
    
    public String getLevel3MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel3MFGQuote();
    }
    
    public String getLevel4MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel4MFGQuote();
    }
    
    public String getLevel5MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel5MFGQuote();
    }
    
    public String getLevel6MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel6MFGQuote();
    }
    
    public String getLevel7MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel7MFGQuote();
    }
    
    public String getLevel8MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel8MFGQuote();
    }
    
    public String getLevel9MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel9MFGQuote();
    }
    
    public String getLevel10MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel10MFGQuote();
    }
    
    public String getLevel11MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel11MFGQuote();
    }
    
    public String getLevel12MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel12MFGQuote();
    }
    
    public String getLevel13MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel13MFGQuote();
    }
    
	public String getLevel14MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel14MFGQuote();
    }
    
	public String getLevel15MFGQuote()
    {
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return list==null?"":list.getLevel15MFGQuote();
    }
    
	/**
	 * For -2 the price is multiplier times book price, so the book price must be set. Example:
	 * multiplier 0.5 and book price 100.00 give 50.000, since BigDecimal.multiply adds the scales.
	 */
	public BigDecimal getOPrice()
	{
		int nLevel= getOPriceLevel();
		switch(nLevel) {
			case -2: return getMultiplier().multiply(getBookPrice());
			case -1: return getExceptionPrice();
		}
		return getPriceAtLevel(nLevel);
	}
    
    public BigDecimal getQPrice()
	{
		// Cases -2 and -1 apply only when the Q path returns those codes from a price-list column;
		// otherwise the level's own price is read.
		int nLevel= getQPriceLevel();
		switch(nLevel) {
			case -2: return getMultiplier().multiply(getBookPrice());
			case -1: return getExceptionPrice();
		}
		return getPriceAtLevel(nLevel);
	}
    

    public String getOQuote()
    {
    	// Codes -6, -5 and -4 give an empty quote and level 0 takes the default branch, so all of
    	// them, like any blank level quote, end on the part-level quote.
    	String str = "";
    	switch(getOPriceLevel())
		{
			case -6: str = ""; break;
			case -5: str = ""; break;
			case -4: str = ""; break;
			case -2: str = getMultiplierQuote(); break;
			case -1: str = getExceptionQuote(); break;
			case 1: str = getLevel1MFGQuote(); break;
			case 2: str = getLevel2MFGQuote(); break;
			case 3: str = getLevel3MFGQuote(); break;
			case 4: str = getLevel4MFGQuote(); break;
			case 5: str = getLevel5MFGQuote(); break;
			case 6: str = getLevel6MFGQuote(); break;
			case 7: str = getLevel7MFGQuote(); break;
			case 8: str = getLevel8MFGQuote(); break;
			case 9: str = getLevel9MFGQuote(); break;
			case 10: str = getLevel10MFGQuote(); break;
			case 11: str = getLevel11MFGQuote(); break;
			case 12: str = getLevel12MFGQuote(); break;
			case 13: str = getLevel13MFGQuote(); break;
			case 14: str = getLevel14MFGQuote(); break;
			case 15: str = getLevel15MFGQuote(); break;
			default: str = getMFGQuote();
		}
    	if (StringExtras.isBlankNULL(str))
            str = getMFGQuote();
    	return str;
    }
    
    public String getQQuote()
    {
    	// Unlike getOQuote, a non-blank part-level quote wins here before any level is resolved.
    	if (!StringExtras.isBlankNULL(getMFGQuote()))
        	return getMFGQuote();
    	switch(getQPriceLevel())
		{
			case -2: return getMultiplierQuote();
			case -1: return getExceptionQuote();
			case 1: return getLevel1MFGQuote();
			case 2: return getLevel2MFGQuote();
			case 3: return getLevel3MFGQuote();
			case 4: return getLevel4MFGQuote();
			case 5: return getLevel5MFGQuote();
			case 6: return getLevel6MFGQuote();
			case 7: return getLevel7MFGQuote();
			case 8: return getLevel8MFGQuote();
			case 9: return getLevel9MFGQuote();
			case 10: return getLevel10MFGQuote();
			case 11: return getLevel11MFGQuote();
			case 12: return getLevel12MFGQuote();
			case 13: return getLevel13MFGQuote();
			case 14: return getLevel14MFGQuote();
			case 15: return getLevel15MFGQuote();
			default: return getMFGQuote();
		}
    }
  
	/**
	 * Base values are the quote-path values: each base getter delegates to its Q counterpart, so
	 * level -5 resolves through getPriceLevelFromQPath.
	 */
	public BigDecimal getBaseCommission() throws SQLException { return getQCommission(); }
	public BigDecimal getBaseOverageSplit() throws SQLException { return getQOverageSplit(); }
    public BigDecimal getBaseCost() { return getQCost(); }
	public BigDecimal getBasePrice() {return getQPrice();}
    public String getBaseQuote() {return getQQuote();}

	// Uses the level of the price list with the overageable code (1)
	public BigDecimal getOverageableCommission() throws SQLException
	{
		// Uses the price-list level whose code is 1; the price list must be non-null.
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return getCommissionAtLevel(list.getLevelWithCode(1));
	}

	public BigDecimal getOverageablePrice()
	{
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return getPriceAtLevel(list.getLevelWithCode(1));
	}
    
	// Uses the level of the price list with the AAL code (4)
	public BigDecimal getAALPrice()
    {
    	// Uses the price-list level whose code is 4; the price list must be non-null.
    	CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return getPriceAtLevel(list.getLevelWithCode(4));
    }
    
	public BigDecimal getAALCommission() throws SQLException
    {
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		return getCommissionAtLevel(list.getLevelWithCode(4));
    }

	public BigDecimal getOCommission() throws SQLException
	{
		BigDecimal bd = null;
		// Exception and multiplier commissions that are null or exactly zero fall back to the
		// manufacturer's standard commission; numbered levels go straight to getCommissionAtLevel
		// with no fallback.
		int nLevel = getOPriceLevel();
		switch(nLevel) {
			case -5: return getBaseCommission();
			case -4: return getOCommission();
			case -2: bd = getMultiplierCommission(); break;
			case -1: bd = getExceptionCommission(); break;
			default: return getCommissionAtLevel(nLevel);
		}

		// Tested with doubleValue()==0, so a tiny non-zero commission is kept here even though
		// isZero would call it zero.
		if (bd==null || bd.doubleValue()==0)
		{
			CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
			if (list!=null)
			{
				if (list.getManufacturer(list.getContext())!=null)
				{
					bd = list.getManufacturer(list.getContext()).getStdCommission();
				}
			}
		}
		return bd;
	}

	/**
	 * Code -5 gives the part cost and -1 the exception cost; -4 and -2 have no cost and return
	 * null; other codes go through getCostAtLevel.
	 */
	public BigDecimal getOPriceCost()
	{
		BigDecimal bd = null;
		int nLevel= getOPriceLevel();
		switch(nLevel)
		{
			case -5: return getCost();
			case -4:
			case -2: break;
			case -1: bd = getExceptionCost(); break;
			default: return getCostAtLevel(nLevel);
		}
		return bd;
	}

	// Commission at the level used for quoting
	public BigDecimal getQCommission() throws SQLException
	{
		// Same fallback as getOCommission: a null or zero exception or multiplier commission is
		// replaced by the manufacturer's standard commission when a list and manufacturer exist,
		// otherwise the null or zero stays.
		BigDecimal bd = null;
		int nLevel = getQPriceLevel();
		switch(nLevel)
		{
			case -2: bd = getMultiplierCommission(); break;
			case -1: bd = getExceptionCommission(); break;
			default: return getCommissionAtLevel(nLevel);
		}
		// Defer mfg standard commission if this is null/0:
		if (bd==null || bd.doubleValue()==0)
		{
			CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
			if (list!=null)
			{
				if (list.getManufacturer(list.getContext())!=null)
				{
					bd = list.getManufacturer(list.getContext()).getStdCommission();
				}
			}
		}
		return bd;
	}
	
	// Get the overage split of the level for Quoting
    public BigDecimal getQOverageSplit() throws SQLException
    {
        BigDecimal bd = null;
        // When no Q level qualifies, -3 reaches getOverageSplitAtLevel and the result is null.
        return getOverageSplitAtLevel(getQPriceLevel());
        
    }
    
    public BigDecimal getQCost()
    {
        BigDecimal bd = null;
        // A multiplier level (-2) has no cost and yields null; -1 gives the exception cost.
        int nLevel = getQPriceLevel();
        switch(nLevel)
        {
            case -2: break;
            case -1: bd = getExceptionCost(); break;
            default: return getCostAtLevel(nLevel);
        }
        return bd;
    }

	public BigDecimal getCommissionAtLevel(int nLevel) throws SQLException
	{
		BigDecimal bd = null;
		// Codes -5 and -4 resolve through the base and order paths; unlisted codes such as -3
		// return null.
		switch(nLevel)
		{
			case -5: return getBaseCommission();
			case -4: return getOCommission();
			case -1: return getExceptionCommission(); 
			case 0:
				//Defer manufacturer standard commission if this is null/0:
				if (getBookComm()!=null && getBookComm().doubleValue()!=0)
				{
					return getBookComm();
				}
				CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
				if (list!=null)
				{
					if (list.getManufacturer(list.getContext())!=null)
					{
						bd = list.getManufacturer(list.getContext()).getStdCommission();
						// Leaves the switch with the manufacturer's value even if that is null, so
						// the zero default below applies only when the list or the manufacturer is
						// missing.
						break;
					}
				}
				bd = Constants.bd0;
				break;
			case 1: bd = getLevel1Commission();
 				break;
			case 2: bd = getLevel2Commission();
				break;
			case 3: bd = getLevel3Commission();
				break;
			case 4: bd = getLevel4Commission();
				break;
			case 5: bd = getLevel5Commission();
				break;
			case 6: bd = getLevel6Commission();
				break;
			case 7: bd = getLevel7Commission();
				break;
			case 8: bd = getLevel8Commission();
				break;
			case 9: bd = getLevel9Commission();
				break;
			case 10: bd = getLevel10Commission();
				break;
			case 11: bd = getLevel11Commission();
				break;
			case 12: bd = getLevel12Commission();
				break;
			case 13: bd = getLevel13Commission();
				break;
			case 14: bd = getLevel14Commission();
				break;
			case 15: bd = getLevel15Commission();
				break;
		}
		return bd;
	}
	
	public BigDecimal getCostAtLevel(int nLevel)
	{
		BigDecimal bd = null;
		// Level 0 yields the part cost only when it is non-null and non-zero, otherwise null; code
		// -5 returns the part cost unchanged, zero included.
		switch(nLevel)
		{
			case -5: return getCost();
			case 0:
				if (getCost()!=null && getCost().doubleValue()!=0)
				{
					return getCost();
				}
				break;
			case 1:
				bd = getLevel1Cost();
				break;
			case 2: bd = getLevel2Cost();
				break;
			case 3: bd = getLevel3Cost();
				break;
			case 4: bd = getLevel4Cost();
				break;
			case 5: bd = getLevel5Cost();
				break;
			case 6: bd = getLevel6Cost();
				break;
			case 7: bd = getLevel7Cost();
				break;
			case 8: bd = getLevel8Cost();
				break;
			case 9: bd = getLevel9Cost();
				break;
			case 10: bd = getLevel10Cost();
				break;
			case 11: bd = getLevel11Cost();
				break;
			case 12: bd = getLevel12Cost();
				break;
			case 13: bd = getLevel13Cost();
				break;
			case 14: bd = getLevel14Cost();
				break;
			case 15: bd = getLevel15Cost();
				break;
		}
		return bd;
	}
	
	public BigDecimal getOverageSplitAtLevel(int nLevel)
	{
		BigDecimal bd = null;
		// Level 0 gives the part overage split only when it is non-null and non-zero, otherwise
		// null; -5 returns it unchanged; unlisted codes return null.
		switch(nLevel)
		{
			case -5: return getOverageSplit();
			case 0:
				if (getOverageSplit()!=null && getOverageSplit().doubleValue()!=0)
				{
					return getOverageSplit();
				}
				break;
			case 1:
				bd = getLevel1OverageSplit();
				break;
			case 2: bd = getLevel2OverageSplit();
				break;
			case 3: bd = getLevel3OverageSplit();
				break;
			case 4: bd = getLevel4OverageSplit();
				break;
			case 5: bd = getLevel5OverageSplit();
				break;
			case 6: bd = getLevel6OverageSplit();
				break;
			case 7: bd = getLevel7OverageSplit();
				break;
			case 8: bd = getLevel8OverageSplit();
				break;
			case 9: bd = getLevel9OverageSplit();
				break;
			case 10: bd = getLevel10OverageSplit();
				break;
			case 11: bd = getLevel11OverageSplit();
				break;
			case 12: bd = getLevel12OverageSplit();
				break;
			case 13: bd = getLevel13OverageSplit();
				break;
			case 14: bd = getLevel14OverageSplit();
				break;
			case 15: bd = getLevel15OverageSplit();
				break;
		}
		return bd;
	}
    
	/**
	 * Describes the O-path level; 1031 does the same for the Q path.
	 */
	public String getOPricingNotes()
	{
		return getPricingNotes(getOPriceLevel());
	}

    public String getQPricingNotes()
	{
		return getPricingNotes(getQPriceLevel());
	}

	/**
    Returns a description of the price level, using the labels
    of the price list where they are set.
    */
	public String getPricingNotes(int nLevel)
	{
		// The list is dereferenced only for levels 1 to 15, so those need a price list; the other
		// codes return fixed text without touching it.
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();

		switch (nLevel)
		{
			case -5: return "Base";
			case -4: return "Overageable";
			case -2: return "MULTIPLIER";
			case -1: return "EXCEPTION";
			// A null or empty list label falls back to the generic "Level N Price" text.
			case 1: return list.getLevel1Label() != null && list.getLevel1Label().length() > 0 ? list.getLevel1Label() : "Level 1 Price";
			case 2: return list.getLevel2Label() != null && list.getLevel2Label().length() > 0 ? list.getLevel2Label() : "Level 2 Price";
			case 3: return list.getLevel3Label() != null && list.getLevel3Label().length() > 0 ? list.getLevel3Label() : "Level 3 Price";
			case 4: return list.getLevel4Label() != null && list.getLevel4Label().length() > 0 ? list.getLevel4Label() : "Level 4 Price";
			case 5: return list.getLevel5Label() != null && list.getLevel5Label().length() > 0 ? list.getLevel5Label() : "Level 5 Price";
			case 6: return list.getLevel6Label() != null && list.getLevel6Label().length() > 0 ? list.getLevel6Label() : "Level 6 Price";
			case 7: return list.getLevel7Label() != null && list.getLevel7Label().length() > 0 ? list.getLevel7Label() : "Level 7 Price";
			case 8: return list.getLevel8Label() != null && list.getLevel8Label().length() > 0 ? list.getLevel8Label() : "Level 8 Price";
			case 9: return list.getLevel9Label() != null && list.getLevel9Label().length() > 0 ? list.getLevel9Label() : "Level 9 Price";
			case 10: return list.getLevel10Label() != null && list.getLevel10Label().length() > 0 ? list.getLevel10Label() : "Level 10 Price";
			case 11: return list.getLevel11Label() != null && list.getLevel11Label().length() > 0 ? list.getLevel11Label() : "Level 11 Price";
			case 12: return list.getLevel12Label() != null && list.getLevel12Label().length() > 0 ? list.getLevel12Label() : "Level 12 Price";
			case 13: return list.getLevel13Label() != null && list.getLevel13Label().length() > 0 ? list.getLevel13Label() : "Level 13 Price";
			case 14: return list.getLevel14Label() != null && list.getLevel14Label().length() > 0 ? list.getLevel14Label() : "Level 14 Price";
			case 15: return list.getLevel15Label() != null && list.getLevel15Label().length() > 0 ? list.getLevel15Label() : "Level 15 Price";
		}
		// Level 0 and every code not listed above, such as -3 or -6, are described as the book
		// price.
		return "Book Price";
	}

	// Shows the substitution notes, if any
	public void showNotePopups(Component cmp)
	{
		// Shows a dialog only when substitution notes are non-empty; otherwise nothing is shown.
		String strMessage = "";
		if (getSubstitutionNotes()!=null && getSubstitutionNotes().length()>0) strMessage += "Substitution notes: " + getSubstitutionNotes();
		if (strMessage.length()>0) Message.msg(cmp, "Please note the following:", strMessage);
	}

	public APart(PriceListContext plc) throws SQLException
	{
		// Only the context is stored; all price, commission and descriptive fields stay null or
		// zero until assigned through the setters or by code with access to the protected fields.
		this.plc=plc;
	}

	// Stock from Inventory, cached after the first lookup
	BigDecimal bdLocal = null;
	public BigDecimal getCountOnHand(UserContext context) throws SQLException {
		if (bdLocal== null) 
		{
			int nCount = Inventory.getInstance().getAvailableToPromise(context, 0, null, getManufacturerID(), getPartNumber());
			// The int count is wrapped as a BigDecimal with scale 0.
			bdLocal = new BigDecimal(nCount);
		}
		return bdLocal;
	}
    
    // Infer Price, Commission and Overage Split
    // Needs non-zero prices at both the AAL (4) and the overageable (1) levels
    public boolean canInfer()
    {
        // Needs a non-null price list and both levels coded 4 and 1 present, with non-zero prices
        // by BDMath.isZero; getCommission, getOverage and getPrice rely on those same two levels.
        CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
        int nBaseLevel = list.getLevelWithCode(4);
        int nOverageable = list.getLevelWithCode(1);
        if (nBaseLevel>=0 && nOverageable>=0)
        {

    
            if (BDMath.isZero(getPriceAtLevel(nBaseLevel)) || BDMath.isZero(getPriceAtLevel(nOverageable)))
                return false;
            else
                return true;
        }
        return false;
    }
    
    public BigDecimal getCommission(BigDecimal bdPrice) throws SQLException
    {
        // Finds the commission percent for a price by linear interpolation between the AAL level
        // (code 4) and the overageable level (code 1). Returns null when either level is missing,
        // and bdPrice must be non-null.
        BigDecimal bdComm = null;
        
        CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
        int nBaseLevel = list.getLevelWithCode(4);
        int nOverageable = list.getLevelWithCode(1);
        if (nBaseLevel>=0 && nOverageable>=0)
        {
            double nPrice = bdPrice.doubleValue();
            double nBP = getPriceAtLevel(nBaseLevel).doubleValue();
            double nBC = getCommissionAtLevel(nBaseLevel).doubleValue() / 100.0;
            double nOP = getPriceAtLevel(nOverageable).doubleValue();
            double nOC = getCommissionAtLevel(nOverageable).doubleValue() / 100.0;
            

            double nComm;
            // Example: base 100 at 5 and overageable 150 at 10. A price of 90 gives 0.00, 125
            // gives (25 x 0.05 / 50) + 0.05 = 0.075, returned as 7.50, and 200 gives 10.00. If the
            // two prices are equal, the middle branch is never reached, so its division cannot be
            // by zero.
            if (nPrice<nBP)
            {
                nComm=0;
            }
            else if (nPrice<nOP)
            {
                nComm=(nPrice-nBP)*(nOC-nBC)/(nOP-nBP)+nBC;
            }
            else
            {
                nComm=nOC;
            }
            
            // Converts back to a percent and rounds half up to two places.
            bdComm=new BigDecimal(nComm*100).setScale(2,BigDecimal.ROUND_HALF_UP);
            
        }
        return bdComm;
    }
    
    public BigDecimal getOverage(BigDecimal bdPrice) throws SQLException
    {
        // Overage is only the amount above the overageable price. Example: overageable 150 and
        // price 180 give 30.00; any price below 150 gives 0.00. Returns null when either level
        // code is missing.
        BigDecimal bdOver = null;
        
        CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
        int nBaseLevel = list.getLevelWithCode(4);
        int nOverageable = list.getLevelWithCode(1);
        if (nBaseLevel>=0 && nOverageable>=0)
        {
            double nPrice = bdPrice.doubleValue();
            double nBP = getPriceAtLevel(nBaseLevel).doubleValue();
            double nBC = getCommissionAtLevel(nBaseLevel).doubleValue() / 100.0;
            double nOP = getPriceAtLevel(nOverageable).doubleValue();
            double nOC = getCommissionAtLevel(nOverageable).doubleValue() / 100.0;
            

            double nOver;
            if (nPrice<nBP)
            {
                nOver=0;
            }
            else if (nPrice<nOP)
            {
                nOver=0;
            }
            else
            {
                nOver=nPrice-nOP;
            }
            
            bdOver=new BigDecimal(nOver).setScale(2,BigDecimal.ROUND_HALF_UP);
            
        }
        return bdOver;
    }
    
    // Overage split of the part, else of the manufacturer, else zero
    public BigDecimal getFinalOverageSplit() throws SQLException
    {
        // A part split that is null or not positive defers to the manufacturer's split, then to
        // zero, so a negative value is treated like a missing one; the price list must be
        // non-null.
        BigDecimal bdS = getOverageSplit();
        CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
        // then try the manufacturer of the list
        if (bdS==null || bdS.doubleValue() <= 0)
        {
            CHSC_MANUFACTURERS mfg = list.getManufacturer(list.getContext());
            if (mfg != null)
                bdS = mfg.getOverageSplit();
        }
        if (bdS==null || bdS.doubleValue() <= 0)
            bdS=Constants.bd0;
        return bdS;
    }
    
    public BigDecimal getPrice(BigDecimal bdComm) throws SQLException
    {
        // Inverse of getCommission: finds the price that yields a given commission percent from
        // the same two levels, or null when either level code is missing. bdComm must be non-null.
        BigDecimal bdPrice = null;
        
        CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
        int nBaseLevel = list.getLevelWithCode(4);
        int nOverageable = list.getLevelWithCode(1);
        if (nBaseLevel>=0 && nOverageable>=0)
        {
            double nComm = bdComm.doubleValue() / 100.0; 
            double nBP = getPriceAtLevel(nBaseLevel).doubleValue();
            double nBC = getCommissionAtLevel(nBaseLevel).doubleValue() / 100.0;
            double nOP = getPriceAtLevel(nOverageable).doubleValue();
            double nOC = getCommissionAtLevel(nOverageable).doubleValue() / 100.0;
            
            double nPrice;
            // Example with base 100 at 5 and overageable 150 at 10: a commission of 7.5 gives
            // (0.025 x 50 / 0.05) + 100 = 125.00, the price getCommission maps back to 7.50.
            if (nComm<nBC)
            {
                nPrice=0;
            }
            else if (nComm<=nOC)
            {
                nPrice=(nComm-nBC)*(nOP-nBP)/(nOC-nBC)+nBP;
            }
            else
            {
                // Above the overage commission, use the overage split
                BigDecimal bdS = getFinalOverageSplit();
                double nOS = bdS.doubleValue() / 100.0;
                // Solves comm x P = OP x OC + (P - OP) x OS for P: the overageable commission plus
                // the split on the amount above OP. Example: OP 150, OC 0.10, split 50, commission
                // 12 give 150 x (-0.4) / (-0.38) = 157.89.
                nPrice = (nOP * (nOC - nOS)) / (nComm - nOS);
            }
            // new BigDecimal(double) keeps the exact binary value, which is then rounded half up
            // to two places.
            bdPrice=new BigDecimal(nPrice).setScale(2,BigDecimal.ROUND_HALF_UP);
        }

        return bdPrice;
    }


	public String get(String strColumn)
	{
		return "";    
	}
	
	public void setByName(String strColumn, String strValue)
	{
	}
    
	@Override
	public boolean isOutOfDate(Connection dbc)
	{
		// Not out of date only when the earlier end date exists and is not before the database
		// time; with no end date at all the part counts as out of date. An end equal to the
		// database time is still current.
		java.util.Date dateO = oldest(dateEffectiveEnd, dateExceptionEffectiveEnd);
		if (dateO == null? false: !dateO.before(DBObject.getDBTime(dbc)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public boolean isKit()
	{
		// Case-sensitive prefix test on the adder codes; null codes mean not a kit.
		return strAdderCodes==null?false:strAdderCodes.startsWith("!kit");
	}
	public boolean isBuild()
	{
		return strAdderCodes==null?false:strAdderCodes.startsWith("!build");
	}
	public boolean isAdder()
	{
		// Blank or null codes are not an adder; any other value qualifies unless it carries the
		// kit or build prefix.
		return StringExtras.isBlankNULL(strAdderCodes)?false:!isKit() && !isBuild();
	}

	public String getBuildAttributes()
	{
		return null;
	}

	// Adjustments can happen to any price level
	public void setPriceAtLevel(int nLevel, BigDecimal bd)
	{
		// Only levels 0 to 15 are stored; negative codes are ignored, so exception and multiplier
		// prices cannot be set here.
		switch(nLevel)
		{
			case 0:
				bdBookPrice = bd;
				break;
			case 1:
				bdLevel1Price = bd;
				break;
			case 2:
				bdLevel2Price = bd;
				break;
			case 3:
				bdLevel3Price = bd;
				break;
			case 4:
				bdLevel4Price = bd;
				break;
			case 5:
				bdLevel5Price = bd;
				break;
			case 6:
				bdLevel6Price = bd;
				break;
			case 7:
				bdLevel7Price = bd;
				break;
			case 8:
				bdLevel8Price = bd;
				break;
			case 9:
				bdLevel9Price = bd;
				break;
			case 10:
				bdLevel10Price = bd;
				break;
			case 11:
				bdLevel11Price = bd;
				break;
			case 12:
				bdLevel12Price = bd;
				break;
			case 13:
				bdLevel13Price = bd;
				break;
			case 14:
				bdLevel14Price = bd;
				break;
			case 15:
				bdLevel15Price = bd;
				break;
		}
	}
	
	public void setCommissionAtLevel(int nLevel, BigDecimal bd)
	{
		// Level 0 writes the book commission; negative codes are ignored.
		switch(nLevel)
		{
			case 0:
				bdBookComm = bd;
				break;
			case 1:
				bdLevel1Commission = bd;
				break;
			case 2:
				bdLevel2Commission = bd;
				break;
			case 3:
				bdLevel3Commission = bd;
				break;
			case 4:
				bdLevel4Commission = bd;
				break;
			case 5:
				bdLevel5Commission = bd;
				break;
			case 6:
				bdLevel6Commission = bd;
				break;
			case 7:
				bdLevel7Commission = bd;
				break;
			case 8:
				bdLevel8Commission = bd;
				break;
			case 9:
				bdLevel9Commission = bd;
				break;
			case 10:
				bdLevel10Commission = bd;
				break;
			case 11:
				bdLevel11Commission = bd;
				break;
			case 12:
				bdLevel12Commission = bd;
				break;
			case 13:
				bdLevel13Commission = bd;
				break;
			case 14:
				bdLevel14Commission = bd;
				break;
			case 15:
				bdLevel15Commission = bd;
				break;
		}
	}

	public void setCostAtLevel(int nLevel, BigDecimal bd)
	{
		// Only levels 1 to 15; level 0 is ignored here although getCostAtLevel(0) reads the part
		// cost.
		switch(nLevel)
		{
			case 1:
				bdLevel1Cost = bd;
				break;
			case 2:
				bdLevel2Cost = bd;
				break;
			case 3:
				bdLevel3Cost = bd;
				break;
			case 4:
				bdLevel4Cost = bd;
				break;
			case 5:
				bdLevel5Cost = bd;
				break;
			case 6:
				bdLevel6Cost = bd;
				break;
			case 7:
				bdLevel7Cost = bd;
				break;
			case 8:
				bdLevel8Cost = bd;
				break;
			case 9:
				bdLevel9Cost = bd;
				break;
			case 10:
				bdLevel10Cost = bd;
				break;
			case 11:
				bdLevel11Cost = bd;
				break;
			case 12:
				bdLevel12Cost = bd;
				break;
			case 13:
				bdLevel13Cost = bd;
				break;
			case 14:
				bdLevel14Cost = bd;
				break;
			case 15:
				bdLevel15Cost = bd;
				break;
		}
	}
	
	public void setOverageSplitAtLevel(int nLevel, BigDecimal bd)
	{
		// Only levels 1 to 15; the part-level split read for level 0 and -5 cannot be set through
		// this method.
		switch(nLevel)
		{
			case 1:
				bdLevel1OverageSplit = bd;
				break;
			case 2:
				bdLevel2OverageSplit = bd;
				break;
			case 3:
				bdLevel3OverageSplit = bd;
				break;
			case 4:
				bdLevel4OverageSplit = bd;
				break;
			case 5:
				bdLevel5OverageSplit = bd;
				break;
			case 6:
				bdLevel6OverageSplit = bd;
				break;
			case 7:
				bdLevel7OverageSplit = bd;
				break;
			case 8:
				bdLevel8OverageSplit = bd;
				break;
			case 9:
				bdLevel9OverageSplit = bd;
				break;
			case 10:
				bdLevel10OverageSplit = bd;
				break;
			case 11:
				bdLevel11OverageSplit = bd;
				break;
			case 12:
				bdLevel12OverageSplit = bd;
				break;
			case 13:
				bdLevel13OverageSplit = bd;
				break;
			case 14:
				bdLevel14OverageSplit = bd;
				break;
			case 15:
				bdLevel15OverageSplit = bd;
				break;
		}
	}
}
