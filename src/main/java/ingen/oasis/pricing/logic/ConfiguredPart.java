/*
 * Builds the priced part for a configured item from the base APart. The part number is replaced
 * with the configured one, and the manufacturer is taken from the context. Book price, every
 * level's price and cost, the exception price, cost and exception cost go through add, which
 * applies the item's price adder. Commissions, multipliers, dates and descriptive fields are
 * copied unchanged.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.PriceListContext;

import istad.math.BDMath;

import java.math.BigDecimal;
import java.sql.SQLException;

public class ConfiguredPart extends APart {
  public ConfiguredPart(PriceListContext plc, APart bi, ConfiguredItem ci) throws SQLException {
    // The superclass is initialized with the context before any field is assigned.
    super(plc);
    strManufacturerID = plc.getManufacturerID();
    // Takes the configured number, for example "AB-10X", instead of the base part's number.
    strPartNumber = ci.getPartNumber();
    strDescription = bi.getDescription();
    // Prices go through add; the matching commission on the next line is copied as is.
    bdBookPrice = add(bi.getBookPrice(), ci);
    bdBookComm = bi.getBookComm();
    bdLevel1Price = add(bi.getLevel1Price(), ci);
    bdLevel1Commission = bi.getLevel1Commission();
    bdLevel1Cost = add(bi.getLevel1Cost(), ci);
    bdLevel2Price = add(bi.getLevel2Price(), ci);
    bdLevel2Commission = bi.getLevel2Commission();
    bdLevel2Cost = add(bi.getLevel2Cost(), ci);
    bdLevel3Price = add(bi.getLevel3Price(), ci);
    bdLevel3Commission = bi.getLevel3Commission();
    bdLevel3Cost = add(bi.getLevel3Cost(), ci);
    bdLevel4Price = add(bi.getLevel4Price(), ci);
    bdLevel4Commission = bi.getLevel4Commission();
    bdLevel4Cost = add(bi.getLevel4Cost(), ci);
    bdLevel5Price = add(bi.getLevel5Price(), ci);
    bdLevel5Commission = bi.getLevel5Commission();
    bdLevel5Cost = add(bi.getLevel5Cost(), ci);
    bdLevel6Price = add(bi.getLevel6Price(), ci);
    bdLevel6Commission = bi.getLevel6Commission();
    bdLevel6Cost = add(bi.getLevel6Cost(), ci);
    bdLevel7Price = add(bi.getLevel7Price(), ci);
    bdLevel7Commission = bi.getLevel7Commission();
    bdLevel7Cost = add(bi.getLevel7Cost(), ci);
    bdLevel8Price = add(bi.getLevel8Price(), ci);
    bdLevel8Commission = bi.getLevel8Commission();
    bdLevel8Cost = add(bi.getLevel8Cost(), ci);
    bdLevel9Price = add(bi.getLevel9Price(), ci);
    bdLevel9Commission = bi.getLevel9Commission();
    bdLevel9Cost = add(bi.getLevel9Cost(), ci);
    bdLevel10Price = add(bi.getLevel10Price(), ci);
    bdLevel10Commission = bi.getLevel10Commission();
    bdLevel10Cost = add(bi.getLevel10Cost(), ci);
    bdLevel11Price = add(bi.getLevel11Price(), ci);
    bdLevel11Commission = bi.getLevel11Commission();
    bdLevel11Cost = add(bi.getLevel11Cost(), ci);
    bdLevel12Price = add(bi.getLevel12Price(), ci);
    bdLevel12Commission = bi.getLevel12Commission();
    bdLevel12Cost = add(bi.getLevel12Cost(), ci);
    bdLevel13Price = add(bi.getLevel13Price(), ci);
    bdLevel13Commission = bi.getLevel13Commission();
    bdLevel13Cost = add(bi.getLevel13Cost(), ci);
    bdLevel14Price = add(bi.getLevel14Price(), ci);
    bdLevel14Commission = bi.getLevel14Commission();
    bdLevel14Cost = add(bi.getLevel14Cost(), ci);
    bdLevel15Price = add(bi.getLevel15Price(), ci);
    bdLevel15Commission = bi.getLevel15Commission();
    bdLevel15Cost = add(bi.getLevel15Cost(), ci);
    // The exception end date is copied, so the configured part keeps the base part's exception
    // window.
    bdExceptionPrice = add(bi.getExceptionPrice(), ci);
    bdExceptionCommission = bi.getExceptionCommission();
    dateExceptionEffectiveEnd = bi.getExceptionEffectiveEnd();
    bdMultiplier = bi.getMultiplier();
    bdMultiplierCommission = bi.getMultiplierCommission();
    bdStandardCarton = bi.getStandardCarton();
    strStock = bi.getStock();
    strPartQuantity = bi.getPartQuantity();
    strUnitQuantity = bi.getUnitQuantity();
    strType = bi.getType();
    strMFGWarehouse = bi.getMFGWarehouse();
    bdUnitWeight = bi.getUnitWeight();
    strSubstitutionNotes = bi.getSubstitutionNotes();
    strMFGClassID = bi.getMFGClassID();
    strMFGPart = bi.getMFGPart();
    strUPC = bi.getUPC();
    strPartsListDBID = bi.getPartsListDBID();
    strDBID = bi.getDBID();
    nPartsListIDN = bi.getPartsListIDN();
    dateEffectiveEnd = bi.getEffectiveEnd();
    strUpdateUserID = bi.getUpdateUserID();
    bdWorkHourEstimate = bi.getWorkHourEstimate();
    strMFGQuote = bi.getMFGQuote();
    strProgram = bi.getProgram();
    strShowInPricer = bi.getShowInPricer();
    bdOverageSplit = bi.getOverageSplit();
    // Plain cost and exception cost get the same adjustment as the level costs.
    bdCost = add(bi.getCost(), ci);
    bdExceptionCost = add(bi.getExceptionCost(), ci);
  }

  public String getPricingNotes(int n) {
    // Returns the same note for every n.
    return "ADDER CONFIGURED";
  }

  // only positive amounts receive the option's price adder
  protected BigDecimal add(BigDecimal bd, ConfiguredItem ci) {
    // Null, zero or negative amounts come back unchanged, so an unpriced level stays unpriced.
    // Only a positive amount is combined with the adder through BDMath.add.
    if (bd != null && bd.doubleValue() > 0)
      bd = BDMath.add(bd, ci.getPriceAdder());
    return bd;
  }
}
