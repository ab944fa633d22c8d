/*
 * An Item built by appending an option code to a parent item. Its part number, normalized number
 * and logic level all derive from the parent. Its Part is a ConfiguredPart priced from the base
 * item's part. getNextLevel asks the BaseItem to build the options below this one.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;

import istad.chs.plu.Util;
import istad.util.StringExtras;

import java.math.BigDecimal;

public class ConfiguredItem implements Item {
  BaseItem bi;

  boolean bEndItem;

  String strOptionCode;

  String strSelected;

  String strDescription;

  String strNormalized;

  int nLevel;

  public Part getPart() throws Exception {
    // bi.getPart() must return an APart, otherwise the cast throws ClassCastException.
    return new ConfiguredPart(bi.getPriceListContext(), (APart) bi.getPart(), this);
  }

  public String toString() {
    return getSelected();
  }

  public ConfiguredItem(BaseItem bi, Item ri, boolean bEndItem,
      String strOptionCode, String strDescription) {
    this.bi = bi;
    this.bEndItem = bEndItem;
    this.strOptionCode = strOptionCode;
    this.strDescription = strDescription;
    // Example: parent "AB-10" at level 1 with option "X" gives part number "AB-10X" and level 2.
    // The normalized form is the parent's normalized number followed by the normalized option
    // code.
    strNormalized = ri.getPartNumberNORMALIZED() + Util.normalizePart(strOptionCode);
    nLevel = ri.getLogicLevel() + 1;
    strSelected = ri.getPartNumber() + strOptionCode;
  }

  public BigDecimal getPriceAdder() {
    // ConfiguredPart passes this value to every positive price and cost it copies.
    return null;
  }

  public String getPartNumber() {
    return strSelected;
  }

  public boolean isEndItem() {
    return bEndItem;
  }

  public boolean isPart() {
    return false;
  }

  public boolean isKit() {
    return false;
  }

  public boolean isAdderSeries() {
    return true;
  }

  public boolean isSeries() {
    return false;
  }

  public String getPartNumberNORMALIZED() {
    return strNormalized;
  }

  public String getSubstitutionNotes() {
    return "";
  }

  public String getNotes() {
    return "";
  }

  public int getLogicLevel() {
    return nLevel;
  }

  public String getDisplayable() {
    // Example: code "X" with description "Extra" shows "X - Extra"; with a blank or null
    // description it shows just "X".
    if (StringExtras.isBlankNULL(strDescription))
      return strOptionCode;
    return strOptionCode + " - " + strDescription;
  }

  public String getSelected() {
    return strSelected;
  }

  public Item[] getNextLevel() {
    return bi.buildLevel(this);
  }
}
