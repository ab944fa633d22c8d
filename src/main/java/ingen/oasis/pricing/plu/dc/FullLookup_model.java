/*
 * Turns one BasicPart into a display string for a given column of a full lookup grid. Column
 * indices are consecutive constants from 0 to 26, and COL_COUNT (27) is the number of columns. get
 * resolves the part's price list through its PriceListContext, then switches on the column. Every
 * price column is passed to format, which joins price, cost and commission into one string.
 * Currency and percent text comes from the shared Styles instance. A failure to reach the price
 * list is logged and produces an empty string.
 */
package ingen.oasis.pricing.plu.dc;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.pricing.logic.BasicPart;

import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.print.Styles;
import istad.util.Debug;

import java.math.BigDecimal;
import java.sql.SQLException;

public class FullLookup_model {
  
  /**
   * One Styles instance is shared by all calls for CFormat and P2Format.
   */
  static final Styles styles = Styles.getInstance();
  
  /**
   * Chained indices: PART 0, LIST 7, LEVEL1 8 up to LEVEL15 22, NOTES 23 and COST 26. Inserting a
   * column shifts every index after it.
   */
  public static final int COL_PART = 0;
  public static final int COL_DESCRIPTION = COL_PART + 1;
  public static final int COL_PRICE = COL_DESCRIPTION + 1;
  public static final int COL_UNIT_QUANTITY = COL_PRICE + 1;
  public static final int COL_STOCK = COL_UNIT_QUANTITY + 1;
  public static final int COL_MFG_INV = COL_STOCK + 1;
  public static final int COL_LOCAL_INV = COL_MFG_INV + 1;
  public static final int COL_LIST = COL_LOCAL_INV + 1;
  public static final int COL_LEVEL1 = COL_LIST + 1;
  public static final int COL_LEVEL2 = COL_LEVEL1 + 1;
  public static final int COL_LEVEL3 = COL_LEVEL2 + 1;
  public static final int COL_LEVEL4 = COL_LEVEL3 + 1;
  public static final int COL_LEVEL5 = COL_LEVEL4 + 1;
  public static final int COL_LEVEL6 = COL_LEVEL5 + 1;
  public static final int COL_LEVEL7 = COL_LEVEL6 + 1;
  public static final int COL_LEVEL8 = COL_LEVEL7 + 1;
  public static final int COL_LEVEL9 = COL_LEVEL8 + 1;
  public static final int COL_LEVEL10 = COL_LEVEL9 + 1;
  public static final int COL_LEVEL11 = COL_LEVEL10 + 1;
  public static final int COL_LEVEL12 = COL_LEVEL11 + 1;
  public static final int COL_LEVEL13 = COL_LEVEL12 + 1;
  public static final int COL_LEVEL14 = COL_LEVEL13 + 1;
  public static final int COL_LEVEL15 = COL_LEVEL14 + 1;
  public static final int COL_NOTES = COL_LEVEL15 + 1;
  public static final int COL_MFGPART = COL_NOTES + 1;
  public static final int COL_UPC = COL_MFGPART + 1;
  public static final int COL_COST = COL_UPC + 1;
  public static final int COL_COUNT = COL_COST + 1;

  /**
   * Returns "" for any column outside the switch, and also after an SQLException. Some columns can
   * return null, so callers must handle both null and "".
   */
  public String get(BasicPart part, int col) {
    try {
      // Both lookups run for every column, including columns that never use the list.
      PriceListContext plc = part.getPriceListContext();
      CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
    
      switch(col) {
        case COL_PART:
          return part.getPartNumber();
        
        case COL_DESCRIPTION:
          return part.getDescription();
        
        case COL_PRICE:
          // Concatenating with "" converts the Object that format returns into a String.
          return "" + format(false, part.getOPrice(), part.getCost(), part.getOCommission());
          
        case COL_UNIT_QUANTITY:
          return part.getUnitQuantity();
        
        case COL_STOCK:
          return part.getStock();
        
        case COL_MFG_INV:
           // Manufacturer inventory is never filled in and always returns null.
           return null;
        
        case COL_LOCAL_INV:
          // The inner try makes a failed count give null for this cell only, instead of falling
          // through to the outer "".
          try {
            // The count on hand is queried through the price list context's own context.
            Object o = part.getCountOnHand(plc.getContext());
            // A null count stays null, rather than becoming the text "null".
            if(o == null) return null;
            return "" + o;
          } catch(SQLException ex) {
            return null;
          }
        
        case COL_LIST:
          // The list column pairs the book price and book commission with the part's base cost,
          // whereas the level columns use per-level costs.
          return "" + format(list.getBookCode() == 1, part.getBookPrice(), part.getCost(), part.getBookComm());

        case COL_LEVEL1:
          return "" + format(list.getLevel1Code() == 1, part.getLevel1Price(), part.getLevel1Cost(), part.getLevel1Commission());

        case COL_LEVEL2:
          return "" + format(list.getLevel2Code() == 1, part.getLevel2Price(), part.getLevel2Cost(), part.getLevel2Commission());
        
        case COL_LEVEL3:
          return "" + format(list.getLevel3Code() == 1, part.getLevel3Price(), part.getLevel3Cost(), part.getLevel3Commission());

        case COL_LEVEL4:
          return "" + format(list.getLevel4Code() == 1, part.getLevel4Price(), part.getLevel4Cost(), part.getLevel4Commission());
        
        case COL_LEVEL5:
          return "" + format(list.getLevel5Code() == 1, part.getLevel5Price(), part.getLevel5Cost(), part.getLevel5Commission());

        case COL_LEVEL6:
          return "" + format(list.getLevel6Code() == 1, part.getLevel6Price(), part.getLevel6Cost(), part.getLevel6Commission());
        
        case COL_LEVEL7:
          return "" + format(list.getLevel7Code() == 1, part.getLevel7Price(), part.getLevel7Cost(), part.getLevel7Commission());

        case COL_LEVEL8:
          return "" + format(list.getLevel8Code() == 1, part.getLevel8Price(), part.getLevel8Cost(), part.getLevel8Commission());
        
        case COL_LEVEL9:
          return "" + format(list.getLevel9Code() == 1, part.getLevel9Price(), part.getLevel9Cost(), part.getLevel9Commission());

        case COL_LEVEL10:
          return "" + format(list.getLevel10Code() == 1, part.getLevel10Price(), part.getLevel10Cost(), part.getLevel10Commission());

        case COL_LEVEL11:
          return "" + format(list.getLevel11Code() == 1, part.getLevel11Price(), part.getLevel11Cost(), part.getLevel11Commission());
        
        case COL_LEVEL12:
          return "" + format(list.getLevel12Code() == 1, part.getLevel12Price(), part.getLevel12Cost(), part.getLevel12Commission());

        case COL_LEVEL13:
          return "" + format(list.getLevel13Code() == 1, part.getLevel13Price(), part.getLevel13Cost(), part.getLevel13Commission());

        case COL_LEVEL14:
          return "" + format(list.getLevel14Code() == 1, part.getLevel14Price(), part.getLevel14Cost(), part.getLevel14Commission());

        case COL_LEVEL15:
          return "" + format(list.getLevel15Code() == 1, part.getLevel15Price(), part.getLevel15Cost(), part.getLevel15Commission());
        
        case COL_NOTES:
          return part.getOPricingNotes();
          
        case COL_MFGPART:
          return part.getMFGPart();
          
        case COL_UPC:
          return part.getUPC();
          
        case COL_COST:
          // Cost is formatted without a null check here, unlike inside format.
          return styles.CFormat(part.getCost());
      }
    
    } catch(SQLException ex) {
      // Logged only; the cell shows "".
      Debug.log(ex);
    }
    
    return "";
  }
  
  /**
   * Builds "price  c cost (comm)", dropping any part whose value is null. For example, level 12.5,
   * cost 8 and commission 5 give CFormat(12.5), two spaces, "c ", CFormat(8), then " (" +
   * P2Format(0.05) + ")". With only cost 8, the result is "c " + CFormat(8).
   */
  Object format(boolean bOverageable, BigDecimal bdLevel, BigDecimal bdCost, BigDecimal bdComm) {
    Object strReturn = "";
    if(bdLevel != null) strReturn = styles.CFormat(bdLevel.doubleValue());
    if(bdCost != null) {
      // The two-space separator is added only when a price precedes the cost.
      if(bdLevel != null) strReturn += "  ";
      strReturn += "c " + styles.CFormat(bdCost.doubleValue());
    }
    // A zero commission is omitted. The stored value is divided by 100 before percent formatting,
    // so 5 becomes 0.05.
    if(bdComm != null && bdComm.doubleValue() != 0)
      strReturn += " (" + styles.P2Format(bdComm.doubleValue() / 100) + ")";
    return strReturn;
  }
  
}
