/*
 * Loads the parts of one price list from the database, one BasicPart per row. getBasicQuery builds
 * a 99-column SELECT whose column order must match the positional reads in set(). It picks one of
 * three query shapes, in priority order: customer ID, then representative ID, then neither. The
 * first two left-join distributor-specific exception tables, and the third puts NULL in the same
 * columns. The getMatchingRowsR and getMatchingRows methods append filters and ORDER BY to that
 * text and run it between startLiguisticCompare and endLiguisticCompare. Each row becomes a
 * BasicPart, which fills its fields through set() and then asks the context's price list to
 * recalculate it.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.interapp.supervisor.CORHack;

import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.sql.Quote;

/**
 * The fields assigned in set() are not declared here, so they are inherited through APart.
 */
public class BasicPart extends APart {

	/**
	 * Reads the row the cursor is already on and never calls next(), so the caller must position
	 * res first, as the loops in getMatchingRows do.
	 */
	public BasicPart(PriceListContext plc, ResultSet res) throws SQLException	{
		super(plc);
		
		set(res);
		// With no price list in the context, the part keeps the raw database values and no
		// recalculation runs.
		if (plc.getPriceList() != null)	{
			plc.getPriceList().recalculate(this);
		}
	}
	
	/**
	 * Columns are read strictly by position from 1, so this order must match getBasicQuery's
	 * select list in all three shapes; adding a column means inserting it at the same place in
	 * each query and here. Null strings stay null and non-null strings are trimmed.
	 */
	public final void set(ResultSet res) throws SQLException	{
		ResultSetMetaData rsmd = res.getMetaData();
		
		// Each read post-increments nCol, so it always holds the index of the next unread column.
		int nCol = 1;
		
		strManufacturerID = res.getString (nCol++);
		if (strManufacturerID != null)
			strManufacturerID = strManufacturerID.trim();
		
		strPartNumber = res.getString (nCol++);
		if (strPartNumber != null)
			strPartNumber = strPartNumber.trim();
			
		strDescription = res.getString (nCol++);
		if (strDescription != null)
			strDescription = strDescription.trim();

		// Four blocks of 15 per-level values follow: prices in columns 6–20, commissions in 21–35,
		// costs in 36–50 and overage splits in 51–65.
		bdBookPrice = res.getBigDecimal (nCol++);
		bdBookComm = res.getBigDecimal (nCol++);
		bdLevel1Price = res.getBigDecimal (nCol++);
		bdLevel2Price = res.getBigDecimal (nCol++);
		bdLevel3Price = res.getBigDecimal (nCol++);
		bdLevel4Price = res.getBigDecimal (nCol++);
		bdLevel5Price = res.getBigDecimal (nCol++);
		bdLevel6Price = res.getBigDecimal (nCol++);
		bdLevel7Price = res.getBigDecimal (nCol++);
		bdLevel8Price = res.getBigDecimal (nCol++);
		bdLevel9Price = res.getBigDecimal (nCol++);
		bdLevel10Price = res.getBigDecimal (nCol++);
		bdLevel11Price = res.getBigDecimal (nCol++);
		bdLevel12Price = res.getBigDecimal (nCol++);
		bdLevel13Price = res.getBigDecimal (nCol++);
		bdLevel14Price = res.getBigDecimal (nCol++);
		bdLevel15Price = res.getBigDecimal (nCol++);
		bdLevel1Commission = res.getBigDecimal (nCol++);
		bdLevel2Commission = res.getBigDecimal (nCol++);
		bdLevel3Commission = res.getBigDecimal (nCol++);
		bdLevel4Commission = res.getBigDecimal (nCol++);
		bdLevel5Commission = res.getBigDecimal (nCol++);
		bdLevel6Commission = res.getBigDecimal (nCol++);
		bdLevel7Commission = res.getBigDecimal (nCol++);
		bdLevel8Commission = res.getBigDecimal (nCol++);
		bdLevel9Commission = res.getBigDecimal (nCol++);
		bdLevel10Commission = res.getBigDecimal (nCol++);
		bdLevel11Commission = res.getBigDecimal (nCol++);
		bdLevel12Commission = res.getBigDecimal (nCol++);
		bdLevel13Commission = res.getBigDecimal (nCol++);
		bdLevel14Commission = res.getBigDecimal (nCol++);
		bdLevel15Commission = res.getBigDecimal (nCol++);
		
		bdLevel1Cost = res.getBigDecimal (nCol++);
		bdLevel2Cost = res.getBigDecimal (nCol++);
		bdLevel3Cost = res.getBigDecimal (nCol++);
		bdLevel4Cost = res.getBigDecimal (nCol++);
		bdLevel5Cost = res.getBigDecimal (nCol++);
		bdLevel6Cost = res.getBigDecimal (nCol++);
		bdLevel7Cost = res.getBigDecimal (nCol++);
		bdLevel8Cost = res.getBigDecimal (nCol++);
		bdLevel9Cost = res.getBigDecimal (nCol++);
		bdLevel10Cost = res.getBigDecimal (nCol++);
		bdLevel11Cost = res.getBigDecimal (nCol++);
		bdLevel12Cost = res.getBigDecimal (nCol++);
		bdLevel13Cost = res.getBigDecimal (nCol++);
		bdLevel14Cost = res.getBigDecimal (nCol++);
		bdLevel15Cost = res.getBigDecimal (nCol++);

		bdLevel1OverageSplit = res.getBigDecimal (nCol++);
		bdLevel2OverageSplit = res.getBigDecimal (nCol++);
		bdLevel3OverageSplit = res.getBigDecimal (nCol++);
		bdLevel4OverageSplit = res.getBigDecimal (nCol++);
		bdLevel5OverageSplit = res.getBigDecimal (nCol++);
		bdLevel6OverageSplit = res.getBigDecimal (nCol++);
		bdLevel7OverageSplit = res.getBigDecimal (nCol++);
		bdLevel8OverageSplit = res.getBigDecimal (nCol++);
		bdLevel9OverageSplit = res.getBigDecimal (nCol++);
		bdLevel10OverageSplit = res.getBigDecimal (nCol++);
		bdLevel11OverageSplit = res.getBigDecimal (nCol++);
		bdLevel12OverageSplit = res.getBigDecimal (nCol++);
		bdLevel13OverageSplit = res.getBigDecimal (nCol++);
		bdLevel14OverageSplit = res.getBigDecimal (nCol++);
		bdLevel15OverageSplit = res.getBigDecimal (nCol++);
		
		// Columns 66–68 come from the left-joined exception table b, so they are null when no
		// exception row matches, and always null in the query shape with no customer or
		// representative.
		bdExceptionPrice = res.getBigDecimal (nCol++);
		bdExceptionCommission = res.getBigDecimal (nCol++);
		// An INTEGER-typed column here is the NULL placeholder, not a date
		if (rsmd.getColumnType (nCol) != java.sql.Types.INTEGER)	{
			dateExceptionEffectiveEnd = res.getDate(nCol);
		}
		// nCol advances outside the if so later columns stay aligned whether or not the date was
		// read; when the read is skipped, dateExceptionEffectiveEnd is left untouched rather than
		// set to null.
		nCol++;
		// Columns 69–70 come from the multiplier exception join c, which matches on manufacturer
		// and class, and are null when no row matches.
		bdMultiplier = res.getBigDecimal (nCol++);
		bdMultiplierCommission = res.getBigDecimal (nCol++);
		bdStandardCarton = res.getBigDecimal (nCol++);
		strStock = res.getString (nCol++);
		strLeadTime = res.getString (nCol++);
		if (strStock != null)
			strStock = strStock.trim();
		strPartQuantity = res.getString (nCol++);
		if (strPartQuantity != null)
			strPartQuantity = strPartQuantity.trim();
		strUnitQuantity = res.getString (nCol++);
		if (strUnitQuantity != null)
			strUnitQuantity = strUnitQuantity.trim();
		strType = res.getString (nCol++);
		if (strType != null)
			strType = strType.trim();
		strMFGWarehouse = res.getString (nCol++);
		if (strMFGWarehouse != null)
			strMFGWarehouse = strMFGWarehouse.trim();
		bdUnitWeight = res.getBigDecimal (nCol++);
		strSubstitutionNotes = res.getString (nCol++);
		if (strSubstitutionNotes != null)
			strSubstitutionNotes = strSubstitutionNotes.trim();
		strMFGClassID = res.getString (nCol++);
		if (strMFGClassID != null)
			strMFGClassID = strMFGClassID.trim();
		strMFGPart = res.getString (nCol++);
		if (strMFGPart != null)
			strMFGPart = strMFGPart.trim();
		strUPC = res.getString (nCol++);
		if (strUPC != null)
			strUPC = strUPC.trim();
		// Column 83 is list.NAME, stored as it stands in strPartsListDBID.
		strPartsListDBID = res.getString (nCol++);
		if (strPartsListDBID != null)
			strPartsListDBID = strPartsListDBID.trim();
		// The query's CASE returns NULL when EffectiveEnd equals EffectiveStart, so this is null
		// in that case as well as when the column itself is null.
		dateEffectiveEnd = res.getTimestamp (nCol++);
		dateRequeryGrayDate = res.getTimestamp (nCol++);
		strUpdateUserID = res.getString (nCol++);
		if (strUpdateUserID != null)
			strUpdateUserID = strUpdateUserID.trim();
		bdWorkHourEstimate = res.getBigDecimal (nCol++);
		// getInt returns 0 for a SQL NULL, so a missing PARTSLISTIDN cannot be told apart from 0.
		nPartsListIDN = res.getInt (nCol++);
		strDBID = res.getString (nCol++);
		strMFGQuote = res.getString (nCol++);
		strMFGBrand = res.getString (nCol++);
		strPartEXMFGQuote = res.getString (nCol++);
		strMultEXMFGQuote = res.getString (nCol++);
		strProgram = res.getString (nCol++);
		strShowInPricer = res.getString (nCol++);
		// Columns 96–98 are a.OverageSplit, a.Expense (stored as bdCost) and b.Cost (stored as
		// bdExceptionCost).
		bdOverageSplit = res.getBigDecimal (nCol++);
		bdCost = res.getBigDecimal (nCol++);
		bdExceptionCost = res.getBigDecimal (nCol++);
		
		// AdderCodes is column 99 and must stay the last column in every query shape.
		strAdderCodes = res.getString(nCol++);
	}
	/**
	 * Returns SQL with no ORDER BY, ending in the WHERE conditions, so callers can append " AND …"
	 * filters and then the ordering. It reads the DBID and parts-list IDN of plc.getPriceList(),
	 * so a price list must be set. A non-blank customer ID takes precedence over a representative
	 * ID.
	 */
	public static String getBasicQuery(PriceListContext plc)	{
		
		// Here the connection is used only to quote literals through DBObject.quote.
		Connection conn = plc.getContext().getAnyConnection();
		
		String strQuery = null;
		
		// The first line of each query is an SQL line comment; its trailing \n ends the comment so
		// the SELECT after it still runs. In this shape the customer ID serves as the distributor
		// ID in both outer joins, so parts with no exception rows are still returned.
		if (!StringExtras.isBlankNULL(plc.getCustomerID()))	{
			strQuery = 
"--cache tables=CHSC_MANUFACTURERPARTSLISTDATA;hours=1\n" +
"SELECT " +
	"list.MANUFACTURERID, " +	// 1
	"RTRIM(a.PARTNUMBER), " +
	"a.DESCRIPTION, " +
	"a.BOOKPRICE, " +
	"a.BOOKCOMMISSION, " +
	"a.LEVEL1PRICE, " +
	"a.LEVEL2PRICE, " +
	"a.LEVEL3PRICE, " +
	"a.LEVEL4PRICE, " +
	"a.LEVEL5PRICE, " +
	"a.LEVEL6PRICE, " +
	"a.LEVEL7PRICE, " +
	"a.LEVEL8PRICE, " +
	"a.LEVEL9PRICE, " +
	"a.LEVEL10PRICE, " +
	"a.LEVEL11PRICE, " +
	"a.LEVEL12PRICE, " +
	"a.LEVEL13PRICE, " +
	"a.LEVEL14PRICE, " +
	"a.LEVEL15PRICE, " +
	"a.LEVEL1COMMISSION, " +
	"a.LEVEL2COMMISSION, " +
	"a.LEVEL3COMMISSION, " +
	"a.LEVEL4COMMISSION, " +
	"a.LEVEL5COMMISSION, " +
	"a.LEVEL6COMMISSION, " +
	"a.LEVEL7COMMISSION, " +
	"a.LEVEL8COMMISSION, " +
	"a.LEVEL9COMMISSION, " +
	"a.LEVEL10COMMISSION, " +
	"a.LEVEL11COMMISSION, " +
	"a.LEVEL12COMMISSION, " +
	"a.LEVEL13COMMISSION, " +
	"a.LEVEL14COMMISSION, " +
	"a.LEVEL15COMMISSION, "+
	"a.LEVEL1COST, " +
	"a.LEVEL2COST, " +
	"a.LEVEL3COST, " +
	"a.LEVEL4COST, " +
	"a.LEVEL5COST, " +
	"a.LEVEL6COST, " +
	"a.LEVEL7COST, " +
	"a.LEVEL8COST, " +
	"a.LEVEL9COST, " +
	"a.LEVEL10COST, " +
	"a.LEVEL11COST, " +
	"a.LEVEL12COST, " +
	"a.LEVEL13COST, " +
	"a.LEVEL14COST, " +
	"a.LEVEL15COST, " +
	
	"a.LEVEL1OVERSPLIT, " +
	"a.LEVEL2OVERSPLIT, " +
	"a.LEVEL3OVERSPLIT, " +
	"a.LEVEL4OVERSPLIT, " +
	"a.LEVEL5OVERSPLIT, " +
	"a.LEVEL6OVERSPLIT, " +
	"a.LEVEL7OVERSPLIT, " +
	"a.LEVEL8OVERSPLIT, " +
	"a.LEVEL9OVERSPLIT, " +
	"a.LEVEL10OVERSPLIT, " +
	"a.LEVEL11OVERSPLIT, " +
	"a.LEVEL12OVERSPLIT, " +
	"a.LEVEL13OVERSPLIT, " +
	"a.LEVEL14OVERSPLIT, " +
	"a.LEVEL15OVERSPLIT, " +
	
	"b.PRICE, " +
	"b.COMMISSION, " +
	"b.UPDATEDATE, " +
	"c.MULTIPLIER, " +
	"c.COMMISSION, " +
	"a.STANDARDCARTON, " +
	"a.STOCK, " +
	"a.LEADTIMET, " +
	"a.PARTQUANTITY, " +
	"a.UNITQUANTITY, " +
	"a.Type, " +
	"a.MFGWarehouse, " +
	"a.UNITWEIGHT, " +
	"a.SUBSTITUTIONNOTES, " +
	"a.MFGCLASSID, " +
	"a.MFGPARTNUMBER, " +
	"a.UPC, " +
	"list.NAME, " +
	"(CASE a.EffectiveEnd WHEN a.EffectiveStart THEN NULL ELSE a.EffectiveEnd END), " +
	"a.RequeryGrayDate, " +
	"a.UPDATEUSERID, " +
	"a.WORKHOURESTIMATE, " +
	"a.PARTSLISTIDN, " +
	"a.DBID, " +
	"a.MFGQUOTE, " +
	"a.MFGBRAND, " +
	"b.MFGQUOTE, " +
	"c.MFGQUOTE, " +
	"a.PROGRAM, " +
	"a.SHOWINPRICEBOOK, " +
	"a.OverageSplit, " +
	"a.Expense, " +
	"b.Cost, " +
	"a.AdderCodes " +
	"FROM CHSC_MANUFACTURERPARTSLISTDATA a  " +
	"JOIN CHSC_MANUFACTURER_PARTS_LIST list " +
	"  ON a.DBID = list.DBID " +
	"    AND a.PARTSLISTIDN  = list.PARTSLISTIDN " +
	"LEFT OUTER JOIN CHSC_MANUFACTURERPARTSLISTEX b " +
	"  ON a.DBID = b.DBID " +
	"   AND a.PARTSLISTIDN = b.PARTSLISTIDN " +
	"    AND a.PARTNUMBER = b.PARTNUMBER " +
	"    AND b.DISTRIBUTORID = " + DBObject.quote(conn, plc.getCustomerID()) + " " +
	"LEFT OUTER JOIN CHSC_MANUFACTURERMULTIPLIEREX c " +
	"  ON list.MANUFACTURERID = c.MANUFACTURERID " +
	"   AND a.MFGCLASSID = c.MFGCLASSID " +
	"    AND c.DISTRIBUTORID = " + DBObject.quote(conn, plc.getCustomerID()) + " " +
	"WHERE " +
	" a.DBID = " + DBObject.quote(conn, plc.getPriceList().getDBID()) + " " +
	"AND a.PARTSLISTIDN  = " + plc.getPriceList().getPartsListIDN();

		} else if (!StringExtras.isBlankNULL(plc.getRepresentativeID()))	{
			// The representative ID is mapped through CORHack to a code that takes the customer
			// ID's place as distributor ID in both joins. Apart from that, and the L68 alias,
			// which leaves column 68's position unchanged, the text matches the customer branch.
			String strDistributorID = CORHack.getCodeFromRepresentativeID(plc.getRepresentativeID());
			strQuery = 
"--cache tables=CHSC_MANUFACTURERPARTSLISTDATA;hours=1\n" +
"SELECT " +
	"list.MANUFACTURERID, " +	// 1
	"RTRIM(a.PARTNUMBER), " +
	"a.DESCRIPTION, " +
	"a.BOOKPRICE, " +
	"a.BOOKCOMMISSION, " +
	"a.LEVEL1PRICE, " +
	"a.LEVEL2PRICE, " +
	"a.LEVEL3PRICE, " +
	"a.LEVEL4PRICE, " +
	"a.LEVEL5PRICE, " +
	"a.LEVEL6PRICE, " +
	"a.LEVEL7PRICE, " +
	"a.LEVEL8PRICE, " +
	"a.LEVEL9PRICE, " +
	"a.LEVEL10PRICE, " +
	"a.LEVEL11PRICE, " +
	"a.LEVEL12PRICE, " +
	"a.LEVEL13PRICE, " +
	"a.LEVEL14PRICE, " +
	"a.LEVEL15PRICE, " +
	"a.LEVEL1COMMISSION, " +
	"a.LEVEL2COMMISSION, " +
	"a.LEVEL3COMMISSION, " +
	"a.LEVEL4COMMISSION, " +
	"a.LEVEL5COMMISSION, " +
	"a.LEVEL6COMMISSION, " +
	"a.LEVEL7COMMISSION, " +
	"a.LEVEL8COMMISSION, " +
	"a.LEVEL9COMMISSION, " +
	"a.LEVEL10COMMISSION, " +
	"a.LEVEL11COMMISSION, " +
	"a.LEVEL12COMMISSION, " +
	"a.LEVEL13COMMISSION, " +
	"a.LEVEL14COMMISSION, " +
	"a.LEVEL15COMMISSION, "+
	"a.LEVEL1COST, " +
	"a.LEVEL2COST, " +
	"a.LEVEL3COST, " +
	"a.LEVEL4COST, " +
	"a.LEVEL5COST, " +
	"a.LEVEL6COST, " +
	"a.LEVEL7COST, " +
	"a.LEVEL8COST, " +
	"a.LEVEL9COST, " +
	"a.LEVEL10COST, " +
	"a.LEVEL11COST, " +
	"a.LEVEL12COST, " +
	"a.LEVEL13COST, " +
	"a.LEVEL14COST, " +
	"a.LEVEL15COST, " +
	
	"a.LEVEL1OVERSPLIT, " +
	"a.LEVEL2OVERSPLIT, " +
	"a.LEVEL3OVERSPLIT, " +
	"a.LEVEL4OVERSPLIT, " +
	"a.LEVEL5OVERSPLIT, " +
	"a.LEVEL6OVERSPLIT, " +
	"a.LEVEL7OVERSPLIT, " +
	"a.LEVEL8OVERSPLIT, " +
	"a.LEVEL9OVERSPLIT, " +
	"a.LEVEL10OVERSPLIT, " +
	"a.LEVEL11OVERSPLIT, " +
	"a.LEVEL12OVERSPLIT, " +
	"a.LEVEL13OVERSPLIT, " +
	"a.LEVEL14OVERSPLIT, " +
	"a.LEVEL15OVERSPLIT, " +
	
	"b.PRICE, " +
	"b.COMMISSION, " +
	"b.UPDATEDATE L68, " +
	"c.MULTIPLIER, " +
	"c.COMMISSION, " +
	"a.STANDARDCARTON, " +
	"a.STOCK, " +
	"a.LEADTIMET, " +
	"a.PARTQUANTITY, " +
	"a.UNITQUANTITY, " +
	"a.Type, " +
	"a.MFGWarehouse, " +
	"a.UNITWEIGHT, " +
	"a.SUBSTITUTIONNOTES, " +
	"a.MFGCLASSID, " +
	"a.MFGPARTNUMBER, " +
	"a.UPC, " +
	"list.NAME, " +
	"(CASE a.EffectiveEnd WHEN a.EffectiveStart THEN NULL ELSE a.EffectiveEnd END), " +
	"a.RequeryGrayDate, " +
	"a.UPDATEUSERID, " +
	"a.WORKHOURESTIMATE, " +
	"a.PARTSLISTIDN, " +
	"a.DBID, " +
	"a.MFGQUOTE, " +
	"a.MFGBRAND, " +
	"b.MFGQUOTE, " +
	"c.MFGQUOTE, " +
	"a.PROGRAM, " +
	"a.SHOWINPRICEBOOK, " +
	"a.OverageSplit, " +
	"a.Expense, " +
	"b.Cost, " +
	"a.AdderCodes " +
	"FROM CHSC_MANUFACTURERPARTSLISTDATA a  " +
	"JOIN CHSC_MANUFACTURER_PARTS_LIST list " +
	"  ON a.DBID = list.DBID " +
	"    AND a.PARTSLISTIDN  = list.PARTSLISTIDN " +
	"LEFT OUTER JOIN CHSC_MANUFACTURERPARTSLISTEX b " +
	"  ON a.DBID = b.DBID " +
	"   AND a.PARTSLISTIDN = b.PARTSLISTIDN " +
	"    AND a.PARTNUMBER = b.PARTNUMBER " +
	"    AND b.DISTRIBUTORID = " + DBObject.quote(conn, strDistributorID) + " " +
	"LEFT OUTER JOIN CHSC_MANUFACTURERMULTIPLIEREX c " +
	"  ON list.MANUFACTURERID = c.MANUFACTURERID " +
	"   AND a.MFGCLASSID = c.MFGCLASSID " +
	"    AND c.DISTRIBUTORID = " + DBObject.quote(conn, strDistributorID) + " " +
	"WHERE " +
	" a.DBID = " + DBObject.quote(conn, plc.getPriceList().getDBID()) + " " +
	"AND a.PARTSLISTIDN  = " + plc.getPriceList().getPartsListIDN();
			
		} else	{

			// With neither ID there are no exception joins, and NULL literals fill columns 66–70,
			// 92–93 and 98 so the count stays at 99 and set() reads the same positions. The NULL
			// in the date slot is the placeholder the column-type check in set() handles.
			strQuery = 
"--cache tables=CHSC_MANUFACTURERPARTSLISTDATA;hours=1\n" +
"SELECT " +
"list.MANUFACTURERID, " +	// 1
"RTRIM(a.PARTNUMBER), " +
"a.DESCRIPTION, " +
"a.BOOKPRICE, " +
"a.BOOKCOMMISSION, " +
"a.LEVEL1PRICE, " +
"a.LEVEL2PRICE, " +
"a.LEVEL3PRICE, " +
"a.LEVEL4PRICE, " +
"a.LEVEL5PRICE, " +
"a.LEVEL6PRICE, " +
"a.LEVEL7PRICE, " +
"a.LEVEL8PRICE, " +
"a.LEVEL9PRICE, " +
"a.LEVEL10PRICE, " +
"a.LEVEL11PRICE, " +
"a.LEVEL12PRICE, " +
"a.LEVEL13PRICE, " +
"a.LEVEL14PRICE, " +
"a.LEVEL15PRICE, " +
"a.LEVEL1COMMISSION, " +
"a.LEVEL2COMMISSION, " +
"a.LEVEL3COMMISSION, " +
"a.LEVEL4COMMISSION, " +
"a.LEVEL5COMMISSION, " +
"a.LEVEL6COMMISSION, " +
"a.LEVEL7COMMISSION, " +
"a.LEVEL8COMMISSION, " +
"a.LEVEL9COMMISSION, " +
"a.LEVEL10COMMISSION, " +
"a.LEVEL11COMMISSION, " +
"a.LEVEL12COMMISSION, " +
"a.LEVEL13COMMISSION, " +
"a.LEVEL14COMMISSION, " +
"a.LEVEL15COMMISSION, "+
"a.LEVEL1COST, " +
"a.LEVEL2COST, " +
"a.LEVEL3COST, " +
"a.LEVEL4COST, " +
"a.LEVEL5COST, " +
"a.LEVEL6COST, " +
"a.LEVEL7COST, " +
"a.LEVEL8COST, " +
"a.LEVEL9COST, " +
"a.LEVEL10COST, " +
"a.LEVEL11COST, " +
"a.LEVEL12COST, " +
"a.LEVEL13COST, " +
"a.LEVEL14COST, " +
"a.LEVEL15COST, " +

"a.LEVEL1OVERSPLIT, " +
"a.LEVEL2OVERSPLIT, " +
"a.LEVEL3OVERSPLIT, " +
"a.LEVEL4OVERSPLIT, " +
"a.LEVEL5OVERSPLIT, " +
"a.LEVEL6OVERSPLIT, " +
"a.LEVEL7OVERSPLIT, " +
"a.LEVEL8OVERSPLIT, " +
"a.LEVEL9OVERSPLIT, " +
"a.LEVEL10OVERSPLIT, " +
"a.LEVEL11OVERSPLIT, " +
"a.LEVEL12OVERSPLIT, " +
"a.LEVEL13OVERSPLIT, " +
"a.LEVEL14OVERSPLIT, " +
"a.LEVEL15OVERSPLIT, " +

"NULL, " +
"NULL, " +
"NULL, " +
"NULL, " +
"NULL, " +
"a.STANDARDCARTON, " +
"a.STOCK, " +
"a.LEADTIMET, " +
"a.PARTQUANTITY, " +
"a.UNITQUANTITY, " +
"a.Type, " +
"a.MFGWarehouse, " +
"a.UNITWEIGHT, " +
"a.SUBSTITUTIONNOTES, " +
"a.MFGCLASSID, " +
"a.MFGPARTNUMBER, " +
"a.UPC, " +
"list.NAME, " +
"(CASE a.EffectiveEnd WHEN a.EffectiveStart THEN NULL ELSE a.EffectiveEnd END), " +
"a.RequeryGrayDate, " +
"a.UPDATEUSERID, " +
"a.WORKHOURESTIMATE, " +
"a.PARTSLISTIDN, " +
"a.DBID, " +
"a.MFGQUOTE, " +
"a.MFGBRAND, " +
"NULL, " +
"NULL, " +
"a.PROGRAM, " +
"a.SHOWINPRICEBOOK, " +
"a.OverageSplit, " +
"a.Expense, " +
"NULL, " +
"a.AdderCodes " +
"FROM CHSC_MANUFACTURERPARTSLISTDATA a  " +
"JOIN CHSC_MANUFACTURER_PARTS_LIST list " +
"  ON a.DBID = list.DBID " +
"    AND a.PARTSLISTIDN  = list.PARTSLISTIDN " +
			"WHERE  " +
"a.DBID = " + DBObject.quote(conn, plc.getPriceList().getDBID()) + " "+
"AND a.PARTSLISTIDN  = " + plc.getPriceList().getPartsListIDN();
			}
			return strQuery;
	}
	/**
	 * Returns an open result set that the caller owns and must close, as the three-argument
	 * getMatchingRows does. A null strPartNumber or strClass adds no filter for that field.
	 */
	public static ResultSet getMatchingRowsR(
			PriceListContext plc,
			String strPartNumber,
			boolean bAproxMatchPartNumber,
			String strClass
			) throws SQLException	{

		Connection conn = plc.getContext().getAnyConnection();
		// The linguistic-compare mode is started before the query runs and ended in the finally
		// block, so it is ended even when execution throws; here that happens before the caller
		// reads any rows.
		Quote q = Quote.getInstance(conn);
		q.startLiguisticCompare(conn);
		String strQuery = getBasicQuery (plc);
		if (strPartNumber != null)	{
			if (bAproxMatchPartNumber)	{
				// The pattern is used unchanged, so the caller must supply any wildcards; for
				// example "AB%" matches AB123 while "AB" matches only AB.
				strQuery += " AND a.PARTNUMBER " + q.getLIKE() + q.quote (strPartNumber);
			} else	{
				strQuery += " AND a.PARTNUMBER = " + q.quote (strPartNumber);
			}
		}
		
		if (strClass != null)	{
			// RTRIM on the stored class means trailing blanks in MFGCLASSID do not stop an exact
			// match.
			strQuery += " AND RTRIM(a.MFGCLASSID) = " + q.quote (strClass);
		}
		// ORDER BY must be appended after every AND filter; new filters belong above this line.
		strQuery += " ORDER BY a.PARTNUMBER";
		Statement stmt = conn.createStatement();
		try	{
			return stmt.executeQuery (strQuery);
		} catch (SQLException ex)	{
			// With no result set for the caller to close, the statement is closed here.
			stmt.close();
			throw ex;
		} finally	{
			q.endLiguisticCompare(conn);
		}
	}
	/**
	 * Runs getMatchingRowsR with no class filter and builds one BasicPart per row. An empty result
	 * gives a zero-length array, never null.
	 */
	public static BasicPart[] getMatchingRows(
			PriceListContext plc,
			String strPartNumber,
			boolean bAproxMatchPartNumber
			) throws SQLException	{
		ResultSet res = getMatchingRowsR(plc, strPartNumber, bAproxMatchPartNumber, null);
		ArrayList<BasicPart> rows = new ArrayList<BasicPart>();
		try	{
			while (res.next())	{
				rows.add (new BasicPart(plc, res));
			}
		} finally	{
			// The result set is closed after every row has been copied into a BasicPart, or
			// when reading fails.
			DBObject.close(res);
		}
		// The list is copied into an array of exactly the row count.
		BasicPart[] result = new BasicPart[rows.size()];
		for (int nIndex = 0; nIndex < rows.size(); nIndex++)	{
			result[nIndex] = rows.get(nIndex);
		}
		return result;
	}
	/**
	 * Searches by part-number prefix and description pattern, with '*' acting as a wildcard. If
	 * both are blank or null, every part of the list is returned.
	 */
	public static BasicPart[] getMatchingRows(
			PriceListContext plc,
			String strPartNumber,
			String strDescription
			) throws SQLException	{
		Connection conn = plc.getContext().getAnyConnection();
		Quote q = Quote.getInstance(conn);

		q.startLiguisticCompare(conn);
		String strQuery = getBasicQuery (plc);
		
		if (!StringExtras.isBlankNULL(strPartNumber))	{
			// Matches on PartNumberNORMALIZED with '*' turned into '%' and a trailing '%' added,
			// so "AB*12" becomes the prefix pattern "AB%12%".
			strQuery += " AND a.PartNumberNORMALIZED " + q.getLIKE() + q.quote(strPartNumber.replace('*', '%') + "%");
		}
		if (!StringExtras.isBlankNULL(strDescription))	{
			// No trailing '%' is added here, so the whole description must match; "*valve*"
			// becomes "%valve%" and finds valve anywhere, while "valve" matches only that exact
			// text.
			strQuery += " AND a.DESCRIPTION " + q.getLIKE() + q.quote(strDescription.replace('*', '%'));
		}
		strQuery += " ORDER BY a.PARTNUMBER";
		// Unlike getMatchingRowsR, the statement stays open and linguistic compare stays on while
		// rows are read and each BasicPart is built and recalculated.
		ArrayList<BasicPart> rows = new ArrayList<BasicPart>();
		Statement stmt = conn.createStatement();
		try	{
			ResultSet res = stmt.executeQuery (strQuery);
			while (res.next())	{
				rows.add (new BasicPart(plc, res));
			}
			// The result set is closed only on success. If reading throws, closing the statement
			// in finally still closes its current result set under JDBC rules.
			DBObject.close(res);
		} finally	{
			stmt.close();
			q.endLiguisticCompare(conn);
		}
		
		BasicPart[] result = new BasicPart[rows.size()];
		for (int nIndex = 0; nIndex < rows.size(); nIndex++)	{
			result[nIndex] = rows.get(nIndex);
		}
		return result;
	}

}
