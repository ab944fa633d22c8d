/*
 * Holds one configuration option's code, description, price and end-item flag, and creates a
 * ConfiguredItem from it for a given base item and parent item.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Item;

import istad.chs.plu.Util;
import istad.util.StringExtras;

import java.math.BigDecimal;

public class ConfigurationOption {
  boolean bEndItem;

  String strOptionCode;

  String strDescription;

  BigDecimal bdPrice;

  public ConfigurationOption(boolean bEndItem, String strOptionCode,
      String strDescription, BigDecimal bdPrice) {
    this.bEndItem = bEndItem;
    this.strOptionCode = StringExtras.blankNULL(strOptionCode);
    this.strDescription = StringExtras.blankNULL(strDescription);
    this.bdPrice = bdPrice;
  }

  public String getOptionCode() {
    return strOptionCode;
  }

  public String getOptionCodeN() {
    return Util.normalizePart(strOptionCode);
  }

  /**
   * The end-item flag comes from the argument, not from this option's field, and the price is not
   * passed on.
   */
  public ConfiguredItem newConfiguredItem(BaseItem bi, Item ri, boolean bEndItem) {
    return new ConfiguredItem(bi, ri, bEndItem, strOptionCode, strDescription);
  }
}
