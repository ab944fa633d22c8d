/*
 * One row of the manufacturer parts list table, read by column position in the order
 * getSelectListS gives. The adder codes decide the kind: blank means a plain part, a "!kit" prefix
 * means a kit, and other codes mean an adder series. loadBaseItems builds a query for the
 * context's price list and part number, and loadObjects runs it with a cap of nMax rows. The
 * BaseItem behind a row is loaded on the first getPart or getNextLevel and reused after that.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.Part;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.plu.Util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.sql.Quote;
import norian.util.Debug;
import norian.util.NString;

public class ListItem implements Item {
  PriceListContext plc;

  String strPartNumberNORMALIZED;

  String strPartNumber;

  String strStock;

  String strProgram;

  String strAdderCodes;

  String strSubstitutionNotes;

  BaseItem bi = null;

  public ListItem(PriceListContext plc, ResultSet res) throws SQLException {
    this.plc = plc;
    set(res);
  }

  /**
   * The column order here must match the positions 1 to 6 that set reads.
   */
  public static String getSelectListS() {
    return "PartNumber,PartNumberNORMALIZED,Stock,Program,"
        + "AdderCodes,SubstitutionNotes";
  }

  /**
   * Reads by position, so reordering getSelectListS without changing these indexes mixes up the
   * fields.
   */
  public void set(ResultSet res) throws SQLException {
    strPartNumber = res.getString(1);
    strPartNumberNORMALIZED = res.getString(2);
    strStock = res.getString(3);
    strProgram = res.getString(4);
    strAdderCodes = res.getString(5);
    strSubstitutionNotes = res.getString(6);
  }

  public boolean isEndItem() {
    return true;
  }

  public boolean isPart() {
    return NString.isBlank(getAdderCodes());
  }

  public boolean isKit() {
    // The codes are passed through NString.trim before the prefix check, so the prefix must start
    // the trimmed text.
    return NString.trim(getAdderCodes()).startsWith("!kit");
  }

  public boolean isAdderSeries() {
    // Examples: blank codes are a part, "!kit" is a kit, and "A,B" is an adder series.
    return !NString.isBlank(getAdderCodes()) && !isKit();
  }

  public boolean isSeries() {
    return false;
  }

  public String getPartNumberNORMALIZED() {
    return strPartNumberNORMALIZED;
  }

  public String getAdderCodes() {
    return strAdderCodes;
  }

  public String getPartNumber() {
    return NString.trim(strPartNumber);
  }

  public String getSubstitutionNotes() {
    return strSubstitutionNotes;
  }

  public String getNotes() {
    String strStock = NString.trim(getStock());
    String strProgram = NString.trim(getProgram());
    // Program first, then stock, joined by one space, for example "PRG STK".
    return strProgram + " " + strStock;
  }

  public String getStock() {
    return strStock;
  }

  public String getProgram() {
    return strProgram;
  }

  public int getLogicLevel() {
    return 0;
  }

  public String getDisplayable() {
    return getPartNumber();
  }

  public String getSelected() {
    return getPartNumber();
  }

  BaseItem getBasic() throws Exception {
    // Loaded once inside a transaction that closes on block exit. If loadBaseItem returns null,
    // the next call tries again.
    if (bi == null) {
      try (UserContext context = plc.getContext().startTransaction();) {
        bi = BaseItem.loadBaseItem(plc, strPartNumber);
      }
    }
    return bi;
  }

  public Item[] getNextLevel() {
    try {
      getBasic();
      // Any exception, including one from a null bi, is logged and ends with null, so callers must
      // handle a null level.
      return bi.getNextLevel();
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return null;
  }

  public String toString() {
    return getPartNumber();
  }

  public Part getPart() throws Exception {
    getBasic();
    // Null when no base item could be loaded.
    return bi == null ? null : bi.getPart();
  }

  public static ListItem[] loadBaseItems(PriceListContext plc, String strPartNumber, int nMax) throws SQLException {
    String strNormalized = Util.normalizePart(strPartNumber);
    ListItem[] items;
    // Without a price list no query runs and an empty array is returned.
    if (plc.getPriceList() != null) {
      String strDBID = plc.getPriceList().getDBID();
      int nPartsListIDN = plc.getPriceList().getPartsListIDN();
      Connection conn = plc.getContext().getAnyConnection();
      // Linguistic comparison is switched on before the query and switched off after loading,
      // also when loading fails.
      Quote.getInstance(conn).startLiguisticCompare(conn);
      String strQuery = "--cache tables=CHSC_MANUFACTURERPARTSLISTDATA;hours=1\n" + " SELECT "
          + getSelectListS() + " FROM CHSC_MANUFACTURERPARTSLISTDATA "
          + " WHERE DBID = " + BaseItem.quote(strDBID)
          + " AND PartsListIDN = " + nPartsListIDN;
      // a '%' in the part number means a wildcard search
      if (strNormalized.contains("%")) {
        // Example: "AB%" uses the database's LIKE operator supplied by Quote; "AB10" uses an exact
        // match on the normalized number.
        strQuery += " AND PartNumberNORMALIZED " + Quote.getInstance(conn).getLIKE() + BaseItem.quote(strNormalized);
      } else {
        strQuery += " AND PartNumberNORMALIZED = " + BaseItem.quote(strNormalized);
      }
      strQuery += " ORDER BY PartNumber";
      try {
        items = loadObjects(plc, strQuery, nMax);
      } finally {
        Quote.getInstance(conn).endLiguisticCompare(conn);
      }
    } else {
      items = new ListItem[0];
    }
    return items;
  }

  public static ListItem[] loadObjects(PriceListContext plc, String strQuery, int nMax) throws SQLException {
    ArrayList<ListItem> al = new ArrayList<>();
    Connection conn = plc.getContext().getAnyConnection();
    try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery(strQuery)) {
      // a negative nMax means no limit
      for (int nCount = 0; res.next(); ++nCount) {
        // Example: with nMax 5 and 8 matching rows, the first 5 are kept and the rest are never
        // read; nMax 0 returns an empty array.
        if (nMax >= 0 && nCount >= nMax) {
          break;
        } else {
          al.add(new ListItem(plc, res));
        }
      }
    }
    ListItem[] items = new ListItem[al.size()];
    for (int nIndex = 0; nIndex < items.length; ++nIndex)
      items[nIndex] = al.get(nIndex);
    return items;
  }
}
