/*
 * Holds product fields read once from a BasicPart and returns them through plain getters, so the
 * record does not follow later changes to that part.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.IStaticProductData;

import java.math.BigDecimal;

/**
 * Stores the static product data for a given Part object/row.
 */
public class StaticProductData implements IStaticProductData {

  String strSubstitutionNotes;
  String strStock;
  String strUPC;
  String strMFGPart;

  BigDecimal bdStandardCarton;
  BigDecimal bdOverageSplit;

  boolean bCanInfer;

  /**
   * Leaves every string and BigDecimal null and canInfer false; PriceList shares one such instance
   * for lookups with no price list or no matching row.
   */
  public StaticProductData() {
  }

  /**
   * Each getter is read here once, so a failing getter aborts construction.
   */
  public StaticProductData(BasicPart part) throws Exception {
    strSubstitutionNotes = part.getSubstitutionNotes();
    strStock = part.getStock();
    strUPC = part.getUPC();
    strMFGPart = part.getMFGPart();
    bdStandardCarton = part.getStandardCarton();
    bdOverageSplit = part.getOverageSplit();
    bCanInfer = part.canInfer();
  }

  public String getSubstitutionNotes() {
    return strSubstitutionNotes;
  }

  public String getStock() {
    return strStock;
  }

  public String getMFGPart() {
    return strMFGPart;
  }

  public String getUPC() {
    return strUPC;
  }

  public BigDecimal getStandardCarton() {
    return bdStandardCarton;
  }

  public BigDecimal getOverageSplit() {
    return bdOverageSplit;
  }

  public boolean canInfer() {
    return bCanInfer;
  }
}
