/*
 * Builds the status a price check shows for one part. It holds an item message with its color, an
 * optional pricing-date message, and the lowest sell and cost found across price levels. The
 * constructor fills these once, and getCostMessage and getSellMessage later compare an entered
 * amount against those lowest values.
 */
package ingen.oasis.pricing.logic.checker;

import ingen.oasis.interapp.plu.ICheckResult;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.pricing.logic.BasicPart;
import ingen.oasis.pricing.logic.ListItem;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.util.StringExtras;

import java.awt.Color;
import java.math.BigDecimal;

public class CheckResult implements ICheckResult
{
	static final Styles styles = Styles.getInstance();
	static final Color colorPricingDate = new Color(198,99,00);
	static final Color colorAllGood = new Color(00,128,00);
	static final Color colorPriceMessage = new Color(255,00,00);
	static final Color colorItemError = new Color(255,00,00);
	static final Color colorSeriesValid = new Color(34,70,176);
	static final Color colorConfigured = new Color(34,177,76);
	/**
	 * Starts as the error color. A null part, and the adder and kit branches, leave it so.
	 */
	Color colorItemMessage = colorItemError;
	String strItemMessage;
	String strPricingDateMessage;
	BigDecimal bdLowestCost;
	BigDecimal bdLowestSell;
	boolean bExists = false;
	
	public CheckResult(UserContext context, Part part, boolean bForOrders)
	{
		//if part is null do nothing
		if(part != null)
		{
			bExists = true;
			// Both lowest values are found first for every part, whichever message is chosen
			// below.
			bdLowestSell = getLowestPrice(part, bForOrders);
			bdLowestCost = getLowestCost(part,bForOrders);
			//always rather state its no good for substitution
			if(!StringExtras.isBlankNULL(part.getSubstitutionNotes()))
			{
				strItemMessage = part.getSubstitutionNotes();
				colorItemMessage = colorItemError;
			}
			else if(part.getStock() != null && part.getStock().toUpperCase().contains("DISCONTINUED"))
			{
				strItemMessage = part.getStock();
				colorItemMessage = colorItemError;
			}
			else if(part.isOutOfDate(context.getAnyConnection()))//if its out of date, thats the error
			{
				// Only this branch sets the pricing-date message, and the item message stays null
				// here.
				strPricingDateMessage = "Pricing is out of date";
				colorItemMessage = colorItemError;
			}
			//is configured or valid series
			else if(part instanceof ingen.oasis.configurator.data.Part)
			{
				ingen.oasis.configurator.data.Part cp = (ingen.oasis.configurator.data.Part) part;
				if(!cp.isValid())
				{
					strItemMessage = cp.getInvalidExplaination();
					colorItemMessage = colorItemError;
				}
				else if(cp.getConfiguration() != null)
				{
					strItemMessage = "Configuration " + cp.getConfiguration().getExternalID();
					colorItemMessage = colorConfigured;
				}
				else
				{
					strItemMessage = "Series estimate";
					colorItemMessage = colorSeriesValid;
				}
			}
			//is basic part
			else if(part instanceof BasicPart)
			{
				BasicPart bp = (BasicPart) part;
				// Adder and kit keep the default error color, build takes the series color, and
				// any other basic part leaves the item message null.
				if(bp.isAdder())//is adder
					strItemMessage = "Adder missing";
				else if(bp.isKit()) //is kit
					strItemMessage = "Is Kit";
				else if(bp.isBuild())//is build
				{
					strItemMessage = "Has build attributes";
					colorItemMessage = colorSeriesValid;
				}
			}
		}
	}
	public CheckResult(UserContext context, ListItem li, boolean bForOrders)
	{
		// The list item and flag are not read and no lowest values are set, so both guidance
		// checks return false.
		strItemMessage = "Adder missing";
		colorItemMessage = colorItemError;
		bExists = true;
	}

	public boolean exists() {
		return(bExists);
	}
	public Color getAllGoodColor() { return(colorAllGood); }
	
	@Override
	public String getItemMessage()	{ return(strItemMessage); }
	@Override
	public Color getItemMessageColor() { return(colorItemMessage); }
	
	@Override
	public String getPricingDateMessage()	{ return(strPricingDateMessage); } //pricing date error message
	@Override
	public Color getPricingDateMessageColor() { return(colorPricingDate); }
	public boolean hasCostGuidance() { return(bdLowestCost != null); }
	public boolean hasSellGuidance() { return(bdLowestSell != null); }
	
	public String getCostMessage(BigDecimal bdCost)
	{
		//if it has built guidance provide that
		String str = null;
		// Returns null when there is no cost guidance or the cost is fine. Blank is checked before
		// zero, then below lowest: with a lowest cost of 10.00, a cost of 8.00 gives the below
		// message with 10.00 formatted, while 12.00 gives null.
		if(bdLowestCost != null)
		{
			if(bdCost == null)
				str = "Cost is blank";
			else if(bdCost.doubleValue() == 0.00)
				str = "Cost is zero";
			else if(bdLowestCost != null && bdCost.doubleValue() < bdLowestCost.doubleValue())
				str = "Cost is below: " + styles.CFormat(bdLowestCost);
		}
		return(str);
	}

	public String getSellMessage(BigDecimal bdSell)
	{
		//if it has built guidance provide that
		String str = null;
		// Same order as the cost check, against the lowest sell.
		if(bdLowestSell != null)
		{
			if(bdSell == null)
				str = "Sell is blank";
			else if(bdSell.doubleValue() == 0.00)
				str = "Sell is zero";
			else if(bdLowestSell != null && bdSell.doubleValue() < bdLowestSell.doubleValue())
				str = "Sell is below: " + styles.CFormat(bdLowestSell);
		}
		return(str);
	}
	public Color getPriceMessageColor() { return(colorPriceMessage); }

	/**
	 * Starts from the book price and walks levels 1 to 15 through isLower. With book 0, level 1 at
	 * 12 and level 2 at 10, the zero book gives way to 12, then 10 wins. Exception price counts
	 * only when bForOrders is true.
	 */
	final BigDecimal getLowestPrice(Part part, boolean bForOrders)//since we don't know the exact level pricing - find lowest
	{
		BigDecimal bdLow = part.getBookPrice();
		for(int nLevel = 1; nLevel <= 15; nLevel++)
		{
			BigDecimal bd = part.getPriceAtLevel(nLevel);
			if(isLower(bd,bdLow))
				bdLow = bd;
		}
		//Lets hide exception pricing for quotes
		if(bForOrders)
		{
			BigDecimal bd = part.getExceptionPrice();
			if(isLower(bd,bdLow))
				bdLow = bd;
		}
		return(bdLow);
	}
	final BigDecimal getLowestCost(Part part, boolean bForOrders)//since we don't know the exact level pricing - find lowest
	{
		// Starting from null, the level 1 cost is always taken, even when null or zero, and later
		// levels follow isLower.
		BigDecimal bdLow = null;
		for(int nLevel = 1; nLevel <= 15; nLevel++)
		{
			BigDecimal bd = part.getCostAtLevel(nLevel);
			if(isLower(bd,bdLow))
				bdLow = bd;
		}
		//Lets hide exception pricing for quotes
		if(bForOrders)
		{
			BigDecimal bd = part.getExceptionCost();
			if(isLower(bd,bdLow))
				bdLow = bd;
		}
		return(bdLow);
	}
	final boolean isLower(BigDecimal bdTest, BigDecimal bdLow)
	{
		boolean bIsLower = false;
		// A null or zero low is always replaced, even by a null test value; otherwise only a
		// nonzero test strictly below the low counts.
		if(bdLow == null || bdLow.doubleValue() == 0.00)
			bIsLower = true;
		else if(bdTest != null && bdTest.doubleValue() != 0.00)
		{
			//show warning if test is lower
			if(bdTest.compareTo(bdLow) < 0)
				bIsLower = true;
		}
		return(bIsLower);
	}

}
