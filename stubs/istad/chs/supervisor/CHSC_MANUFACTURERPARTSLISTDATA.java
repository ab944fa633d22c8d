// Stand-in for the host framework: one item of a price list (a row of CHSC_MANUFACTURERPARTSLISTDATA).
// The part number is kept in step with PARTNUMBER and its normalized form PARTNUMBERNORMALIZED.
package istad.chs.supervisor;

import istad.chs.plu.Util;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class CHSC_MANUFACTURERPARTSLISTDATA extends DBObject {

    /** Columns in table order: DBTableModel field numbers are these 1-based positions. */
    private static final String[] COLUMNS = {
        "DBID", "PARTSLISTIDN", "PARTNUMBER", "PARTNUMBERNORMALIZED", "EFFECTIVESTART", "REQUERYGRAYDATE",
        "EFFECTIVEEND", "MFGPARTNUMBER", "UPC", "SKU", "DESCRIPTION", "TYPE", "PARTQUANTITY", "BOOKPRICE",
        "BOOKCOMMISSION", "MFGCLASSID", "MFGBRAND", "MFGWAREHOUSE", "LEVEL1PRICE", "LEVEL2PRICE",
        "LEVEL3PRICE", "LEVEL4PRICE", "LEVEL5PRICE", "LEVEL6PRICE", "LEVEL7PRICE", "LEVEL8PRICE",
        "LEVEL9PRICE", "LEVEL10PRICE", "LEVEL11PRICE", "LEVEL12PRICE", "LEVEL13PRICE", "LEVEL14PRICE",
        "LEVEL15PRICE", "OVERAGESPLIT", "LEVEL1COMMISSION", "LEVEL2COMMISSION", "LEVEL3COMMISSION",
        "LEVEL4COMMISSION", "LEVEL5COMMISSION", "LEVEL6COMMISSION", "LEVEL7COMMISSION", "LEVEL8COMMISSION",
        "LEVEL9COMMISSION", "LEVEL10COMMISSION", "LEVEL11COMMISSION", "LEVEL12COMMISSION",
        "LEVEL13COMMISSION", "LEVEL14COMMISSION", "LEVEL15COMMISSION", "LEVEL1OVERSPLIT", "LEVEL2OVERSPLIT",
        "LEVEL3OVERSPLIT", "LEVEL4OVERSPLIT", "LEVEL5OVERSPLIT", "LEVEL6OVERSPLIT", "LEVEL7OVERSPLIT",
        "LEVEL8OVERSPLIT", "LEVEL9OVERSPLIT", "LEVEL10OVERSPLIT", "LEVEL11OVERSPLIT", "LEVEL12OVERSPLIT",
        "LEVEL13OVERSPLIT", "LEVEL14OVERSPLIT", "LEVEL15OVERSPLIT", "LEVEL1COST", "LEVEL2COST", "LEVEL3COST",
        "LEVEL4COST", "LEVEL5COST", "LEVEL6COST", "LEVEL7COST", "LEVEL8COST", "LEVEL9COST", "LEVEL10COST",
        "LEVEL11COST", "LEVEL12COST", "LEVEL13COST", "LEVEL14COST", "LEVEL15COST", "ADDERCODES", "EXPENSE",
        "VOLTAGE", "FINISH", "WLAMP", "LEADTIMET", "UNITQUANTITY", "UNITWEIGHT", "STANDARDCARTON",
        "CARTONLENGTH", "CARTONWIDTH", "CARTONHEIGHT", "FREIGHTCLASS", "STOCK", "CREATEUSERID", "CREATEDATE",
        "UPDATEUSERID", "UPDATEDATE", "RESERVED", "MFGQUOTE", "SUBSTITUTIONNOTES", "WORKHOURESTIMATE",
        "PROGRAM", "SHOWINPRICEBOOK" };

    /** The part number (PARTNUMBER), read directly by subclasses. */
    protected String strPartNumber;

    private CHSC_MANUFACTURER_PARTS_LIST list;

    /** A new item of the list. */
    public CHSC_MANUFACTURERPARTSLISTDATA(CHSC_MANUFACTURER_PARTS_LIST list) throws SQLException {
        init(list);
    }

    /** A new item of the list with this part number. */
    public CHSC_MANUFACTURERPARTSLISTDATA(CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) {
        init(list);
        if (strPartNumber != null)
            setPartNumber(strPartNumber);
    }

    /** An item of the list loaded from the current row of the result set. */
    public CHSC_MANUFACTURERPARTSLISTDATA(CHSC_MANUFACTURER_PARTS_LIST list, ResultSet res) throws SQLException {
        this.list = list;
        set(res);
    }

    private void init(CHSC_MANUFACTURER_PARTS_LIST list) {
        this.list = list;
        if (list != null) {
            setValue("DBID", list.getDBID());
            setValue("PARTSLISTIDN", list.getPartsListIDN());
        }
        setValue("SHOWINPRICEBOOK", "Y");
        setDirty(false);
    }

    @Override
    protected String getTableName() {
        return "CHSC_MANUFACTURERPARTSLISTDATA";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DBID", "PARTSLISTIDN", "PARTNUMBER" };
    }

    /** Every column in table order, double-quoted: "DBID","PARTSLISTIDN",... */
    public static String getSelectListS() {
        return selectList(COLUMNS);
    }

    // ---------------------------------------------------------------- values

    @Override
    public void setValue(String strColumn, Object value) {
        super.setValue(strColumn, value);
        if (strColumn.equalsIgnoreCase("PARTNUMBER")) {
            strPartNumber = value == null ? null : value.toString();
            super.setValue("PARTNUMBERNORMALIZED", strPartNumber == null ? null : Util.normalizePart(strPartNumber));
        }
    }

    @Override
    public void set(ResultSet res) throws SQLException {
        super.set(res);
        strPartNumber = getString("PARTNUMBER");
    }

    /** Copies every column of another item (the part number too); this item stays in its own list. */
    public void copyAll(CHSC_MANUFACTURERPARTSLISTDATA from) {
        if (from == null)
            return;
        copyValues(from, false);
        setPartNumber(from.getPartNumber());
        for (String strColumn : new String[] { "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" })
            setValue(strColumn, null);
    }

    // ---------------------------------------------------------------- save

    /** A new item takes the keys of its list, which may have been saved (and numbered) after the item was made. */
    @Override
    public void insert(Connection conn) throws SQLException {
        if (list != null && !list.isNew()) {
            setValue("DBID", list.getDBID());
            setValue("PARTSLISTIDN", list.getPartsListIDN());
        }
        super.insert(conn);
    }

    @Override
    protected boolean isAudited() {
        return true;
    }

    @Override
    protected String getAuditUser() {
        return list == null || list.context == null ? null : list.context.getUser();
    }

    // ---------------------------------------------------------------- finders

    private static CHSC_MANUFACTURERPARTSLISTDATA findOne(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strWhere, Object... params) throws SQLException {
        if (list == null)
            return null;
        Object[] all = new Object[params.length + 2];
        all[0] = list.getDBID();
        all[1] = list.getPartsListIDN();
        System.arraycopy(params, 0, all, 2, params.length);
        List<CHSC_MANUFACTURERPARTSLISTDATA> al = load(conn, () -> new CHSC_MANUFACTURERPARTSLISTDATA(list, (String) null),
            "SELECT * FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE DBID = ? AND PARTSLISTIDN = ? AND " + strWhere, all);
        return al.isEmpty() ? null : al.get(0);
    }

    /** The item of the list whose normalized part number matches (an exact match first), or null. */
    public static CHSC_MANUFACTURERPARTSLISTDATA getOnePart(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) throws SQLException {
        if (strPartNumber == null)
            return null;
        return findOne(conn, list, "PARTNUMBERNORMALIZED = ? ORDER BY CASE WHEN PARTNUMBER = ? THEN 0 ELSE 1 END, PARTNUMBER",
            Util.normalizePart(strPartNumber), strPartNumber);
    }

    /** The item of the list with this manufacturer part number, or null. */
    public static CHSC_MANUFACTURERPARTSLISTDATA getOnePartByMFGPartNumber(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strMFGPartNumber) throws SQLException {
        return findOne(conn, list, "MFGPARTNUMBER = ? ORDER BY PARTNUMBER", strMFGPartNumber);
    }

    /** The item of the list with exactly this part number, or null. */
    public static DBObject getOnePartByNonNormalizedPartNumber(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) throws SQLException {
        return findOne(conn, list, "PARTNUMBER = ?", strPartNumber);
    }

    // ---------------------------------------------------------------- accessors

    public String getDBID() {
        return getString("DBID");
    }

    public int getPartsListIDN() {
        return getInt("PARTSLISTIDN");
    }

    public String getPartNumber() {
        return strPartNumber;
    }

    public String getPartNumberNORMALIZED() {
        return getString("PARTNUMBERNORMALIZED");
    }

    /** Sets PARTNUMBER and its normalized form. */
    public void setPartNumber(String str) {
        setValue("PARTNUMBER", str);
    }

    public String getAdderCodes() {
        return getString("ADDERCODES");
    }

    public BigDecimal getBookPrice() {
        return getBigDecimal("BOOKPRICE");
    }

    public BigDecimal getBookCommission() {
        return getBigDecimal("BOOKCOMMISSION");
    }

    public BigDecimal getCartonHeight() {
        return getBigDecimal("CARTONHEIGHT");
    }

    public BigDecimal getCartonLength() {
        return getBigDecimal("CARTONLENGTH");
    }

    public BigDecimal getCartonWidth() {
        return getBigDecimal("CARTONWIDTH");
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public Date getEffectiveEnd() {
        return getDate("EFFECTIVEEND");
    }

    public BigDecimal getExpense() {
        return getBigDecimal("EXPENSE");
    }

    public String getFreightClass() {
        return getString("FREIGHTCLASS");
    }

    public String getPartQuantity() {
        return getString("PARTQUANTITY");
    }

    public String getProgram() {
        return getString("PROGRAM");
    }

    public String getShowInPriceBook() {
        return getString("SHOWINPRICEBOOK");
    }

    public String getStandardCarton() {
        return get("STANDARDCARTON");
    }

    public String getStock() {
        return getString("STOCK");
    }

    public String getSubstitutionNotes() {
        return getString("SUBSTITUTIONNOTES");
    }

    public String getUnitQuantity() {
        return getString("UNITQUANTITY");
    }

    public BigDecimal getUnitWeight() {
        return getBigDecimal("UNITWEIGHT");
    }

    public BigDecimal getLevel1Price() {
        return getBigDecimal("LEVEL1PRICE");
    }

    public BigDecimal getLevel1Commission() {
        return getBigDecimal("LEVEL1COMMISSION");
    }

    public BigDecimal getLevel1Cost() {
        return getBigDecimal("LEVEL1COST");
    }

    public BigDecimal getLevel2Price() {
        return getBigDecimal("LEVEL2PRICE");
    }

    public BigDecimal getLevel2Commission() {
        return getBigDecimal("LEVEL2COMMISSION");
    }

    public BigDecimal getLevel2Cost() {
        return getBigDecimal("LEVEL2COST");
    }

    public BigDecimal getLevel3Price() {
        return getBigDecimal("LEVEL3PRICE");
    }

    public BigDecimal getLevel3Commission() {
        return getBigDecimal("LEVEL3COMMISSION");
    }

    public BigDecimal getLevel3Cost() {
        return getBigDecimal("LEVEL3COST");
    }

    public BigDecimal getLevel4Price() {
        return getBigDecimal("LEVEL4PRICE");
    }

    public BigDecimal getLevel4Commission() {
        return getBigDecimal("LEVEL4COMMISSION");
    }

    public BigDecimal getLevel4Cost() {
        return getBigDecimal("LEVEL4COST");
    }

    public BigDecimal getLevel5Price() {
        return getBigDecimal("LEVEL5PRICE");
    }

    public BigDecimal getLevel5Commission() {
        return getBigDecimal("LEVEL5COMMISSION");
    }

    public BigDecimal getLevel5Cost() {
        return getBigDecimal("LEVEL5COST");
    }

    public BigDecimal getLevel6Price() {
        return getBigDecimal("LEVEL6PRICE");
    }

    public BigDecimal getLevel6Commission() {
        return getBigDecimal("LEVEL6COMMISSION");
    }

    public BigDecimal getLevel6Cost() {
        return getBigDecimal("LEVEL6COST");
    }

    public BigDecimal getLevel7Price() {
        return getBigDecimal("LEVEL7PRICE");
    }

    public BigDecimal getLevel7Commission() {
        return getBigDecimal("LEVEL7COMMISSION");
    }

    public BigDecimal getLevel7Cost() {
        return getBigDecimal("LEVEL7COST");
    }

    public BigDecimal getLevel8Price() {
        return getBigDecimal("LEVEL8PRICE");
    }

    public BigDecimal getLevel8Commission() {
        return getBigDecimal("LEVEL8COMMISSION");
    }

    public BigDecimal getLevel8Cost() {
        return getBigDecimal("LEVEL8COST");
    }

    public BigDecimal getLevel9Price() {
        return getBigDecimal("LEVEL9PRICE");
    }

    public BigDecimal getLevel9Commission() {
        return getBigDecimal("LEVEL9COMMISSION");
    }

    public BigDecimal getLevel9Cost() {
        return getBigDecimal("LEVEL9COST");
    }

    public BigDecimal getLevel10Price() {
        return getBigDecimal("LEVEL10PRICE");
    }

    public BigDecimal getLevel10Commission() {
        return getBigDecimal("LEVEL10COMMISSION");
    }

    public BigDecimal getLevel10Cost() {
        return getBigDecimal("LEVEL10COST");
    }

    public BigDecimal getLevel11Price() {
        return getBigDecimal("LEVEL11PRICE");
    }

    public BigDecimal getLevel11Commission() {
        return getBigDecimal("LEVEL11COMMISSION");
    }

    public BigDecimal getLevel11Cost() {
        return getBigDecimal("LEVEL11COST");
    }

    public BigDecimal getLevel12Price() {
        return getBigDecimal("LEVEL12PRICE");
    }

    public BigDecimal getLevel12Commission() {
        return getBigDecimal("LEVEL12COMMISSION");
    }

    public BigDecimal getLevel12Cost() {
        return getBigDecimal("LEVEL12COST");
    }

    public BigDecimal getLevel13Price() {
        return getBigDecimal("LEVEL13PRICE");
    }

    public BigDecimal getLevel13Commission() {
        return getBigDecimal("LEVEL13COMMISSION");
    }

    public BigDecimal getLevel13Cost() {
        return getBigDecimal("LEVEL13COST");
    }

    public BigDecimal getLevel14Price() {
        return getBigDecimal("LEVEL14PRICE");
    }

    public BigDecimal getLevel14Commission() {
        return getBigDecimal("LEVEL14COMMISSION");
    }

    public BigDecimal getLevel14Cost() {
        return getBigDecimal("LEVEL14COST");
    }

    public BigDecimal getLevel15Price() {
        return getBigDecimal("LEVEL15PRICE");
    }

    public BigDecimal getLevel15Commission() {
        return getBigDecimal("LEVEL15COMMISSION");
    }

    public BigDecimal getLevel15Cost() {
        return getBigDecimal("LEVEL15COST");
    }

    public void setAdderCodes(String v) {
        setValue("ADDERCODES", v);
    }

    public void setBookCommission(BigDecimal v) {
        setValue("BOOKCOMMISSION", v);
    }

    public void setBookPrice(BigDecimal v) {
        setValue("BOOKPRICE", v);
    }

    public void setCartonHeight(BigDecimal v) {
        setValue("CARTONHEIGHT", v);
    }

    public void setCartonLength(BigDecimal v) {
        setValue("CARTONLENGTH", v);
    }

    public void setCartonWidth(BigDecimal v) {
        setValue("CARTONWIDTH", v);
    }

    public void setDescription(String v) {
        setValue("DESCRIPTION", v);
    }

    public void setEffectiveEnd(Date v) {
        setDate("EFFECTIVEEND", v);
    }

    public void setEffectiveStart(Date v) {
        setDate("EFFECTIVESTART", v);
    }

    public void setExpense(BigDecimal v) {
        setValue("EXPENSE", v);
    }

    public void setFreightClass(String v) {
        setValue("FREIGHTCLASS", v);
    }

    public void setOverageSplit(BigDecimal v) {
        setValue("OVERAGESPLIT", v);
    }

    public void setPartQuantity(String v) {
        setValue("PARTQUANTITY", v);
    }

    public void setShowInPriceBook(String v) {
        setValue("SHOWINPRICEBOOK", v);
    }

    public void setStandardCarton(BigDecimal v) {
        setValue("STANDARDCARTON", v);
    }

    public void setUnitWeight(BigDecimal v) {
        setValue("UNITWEIGHT", v);
    }

    public void setStock(String v) {
        setValue("STOCK", v);
    }

    public void setSubstitutionNotes(String v) {
        setValue("SUBSTITUTIONNOTES", v);
    }

    public void setUnitQuantity(String v) {
        setValue("UNITQUANTITY", v);
    }

    public void setLevel1Price(BigDecimal v) {
        setValue("LEVEL1PRICE", v);
    }

    public void setLevel1Commission(BigDecimal v) {
        setValue("LEVEL1COMMISSION", v);
    }

    public void setLevel1Cost(BigDecimal v) {
        setValue("LEVEL1COST", v);
    }

    public void setLevel2Price(BigDecimal v) {
        setValue("LEVEL2PRICE", v);
    }

    public void setLevel2Commission(BigDecimal v) {
        setValue("LEVEL2COMMISSION", v);
    }

    public void setLevel2Cost(BigDecimal v) {
        setValue("LEVEL2COST", v);
    }

    public void setLevel3Price(BigDecimal v) {
        setValue("LEVEL3PRICE", v);
    }

    public void setLevel3Commission(BigDecimal v) {
        setValue("LEVEL3COMMISSION", v);
    }

    public void setLevel3Cost(BigDecimal v) {
        setValue("LEVEL3COST", v);
    }

    public void setLevel4Price(BigDecimal v) {
        setValue("LEVEL4PRICE", v);
    }

    public void setLevel4Commission(BigDecimal v) {
        setValue("LEVEL4COMMISSION", v);
    }

    public void setLevel4Cost(BigDecimal v) {
        setValue("LEVEL4COST", v);
    }

    public void setLevel5Price(BigDecimal v) {
        setValue("LEVEL5PRICE", v);
    }

    public void setLevel5Commission(BigDecimal v) {
        setValue("LEVEL5COMMISSION", v);
    }

    public void setLevel5Cost(BigDecimal v) {
        setValue("LEVEL5COST", v);
    }

    public void setLevel6Price(BigDecimal v) {
        setValue("LEVEL6PRICE", v);
    }

    public void setLevel6Commission(BigDecimal v) {
        setValue("LEVEL6COMMISSION", v);
    }

    public void setLevel6Cost(BigDecimal v) {
        setValue("LEVEL6COST", v);
    }

    public void setLevel7Price(BigDecimal v) {
        setValue("LEVEL7PRICE", v);
    }

    public void setLevel7Commission(BigDecimal v) {
        setValue("LEVEL7COMMISSION", v);
    }

    public void setLevel7Cost(BigDecimal v) {
        setValue("LEVEL7COST", v);
    }

    public void setLevel8Price(BigDecimal v) {
        setValue("LEVEL8PRICE", v);
    }

    public void setLevel8Commission(BigDecimal v) {
        setValue("LEVEL8COMMISSION", v);
    }

    public void setLevel8Cost(BigDecimal v) {
        setValue("LEVEL8COST", v);
    }

    public void setLevel9Price(BigDecimal v) {
        setValue("LEVEL9PRICE", v);
    }

    public void setLevel9Commission(BigDecimal v) {
        setValue("LEVEL9COMMISSION", v);
    }

    public void setLevel9Cost(BigDecimal v) {
        setValue("LEVEL9COST", v);
    }

    public void setLevel10Price(BigDecimal v) {
        setValue("LEVEL10PRICE", v);
    }

    public void setLevel10Commission(BigDecimal v) {
        setValue("LEVEL10COMMISSION", v);
    }

    public void setLevel10Cost(BigDecimal v) {
        setValue("LEVEL10COST", v);
    }

    public void setLevel11Price(BigDecimal v) {
        setValue("LEVEL11PRICE", v);
    }

    public void setLevel11Commission(BigDecimal v) {
        setValue("LEVEL11COMMISSION", v);
    }

    public void setLevel11Cost(BigDecimal v) {
        setValue("LEVEL11COST", v);
    }

    public void setLevel12Price(BigDecimal v) {
        setValue("LEVEL12PRICE", v);
    }

    public void setLevel12Commission(BigDecimal v) {
        setValue("LEVEL12COMMISSION", v);
    }

    public void setLevel12Cost(BigDecimal v) {
        setValue("LEVEL12COST", v);
    }

    public void setLevel13Price(BigDecimal v) {
        setValue("LEVEL13PRICE", v);
    }

    public void setLevel13Commission(BigDecimal v) {
        setValue("LEVEL13COMMISSION", v);
    }

    public void setLevel13Cost(BigDecimal v) {
        setValue("LEVEL13COST", v);
    }

    public void setLevel14Price(BigDecimal v) {
        setValue("LEVEL14PRICE", v);
    }

    public void setLevel14Commission(BigDecimal v) {
        setValue("LEVEL14COMMISSION", v);
    }

    public void setLevel14Cost(BigDecimal v) {
        setValue("LEVEL14COST", v);
    }

    public void setLevel15Price(BigDecimal v) {
        setValue("LEVEL15PRICE", v);
    }

    public void setLevel15Commission(BigDecimal v) {
        setValue("LEVEL15COMMISSION", v);
    }

    public void setLevel15Cost(BigDecimal v) {
        setValue("LEVEL15COST", v);
    }
}
