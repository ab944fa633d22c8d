// Stand-in for the host framework: a price list header (a row of CHSC_MANUFACTURER_PARTS_LIST) with
// its levels (label, code, MFG quote, series markup, order/quote search path), workgroups and attachments.
package istad.chs.supervisor;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CHSC_MANUFACTURER_PARTS_LIST extends DBObject {

    private static final String[] COLUMNS;

    static {
        List<String> al = new ArrayList<>(List.of("DBID", "PARTSLISTIDN", "MANUFACTURERID", "NAME", "DESCRIPTION",
            "EFFECTIVESTART", "EFFECTIVEEND", "BOOKLABEL", "BOOKCODE", "BOOKMFGQUOTE", "BOOKSERIESMARKUP"));
        for (int n = 1; n <= 15; n++)
            for (String s : new String[] { "LABEL", "CODE", "MFGQUOTE", "SERIESMARKUP", "OPATH", "QPATH" })
                al.add("LEVEL" + n + s);
        al.addAll(List.of("CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE"));
        COLUMNS = al.toArray(new String[0]);
    }

    /** The session the list was made or loaded in (subclasses that load rows themselves may set it). */
    protected UserContext context;

    public CHSC_MANUFACTURER_PARTS_LIST() {
    }

    /** A new, unsaved list of the manufacturer in this database, effective from now. */
    public CHSC_MANUFACTURER_PARTS_LIST(UserContext context, CHSC_MANUFACTURERS mfg, String strName, String strDescription) {
        this.context = context;
        setValue("DBID", context.getDBID());
        setValue("MANUFACTURERID", mfg == null ? null : mfg.getManufacturerID());
        setValue("NAME", strName);
        setValue("DESCRIPTION", strDescription);
        setDate("EFFECTIVESTART", context.getDBTime());
        setValue("BOOKLABEL", "Book");
        setValue("BOOKMFGQUOTE", "Book");
    }

    @Override
    protected String getTableName() {
        return "CHSC_MANUFACTURER_PARTS_LIST";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DBID", "PARTSLISTIDN" };
    }

    @Override
    protected String getAutoKeyColumn() {
        return "PARTSLISTIDN";
    }

    /** A level code reads an empty value as 0 ("Price"): the code read back and written unchanged leaves the row unchanged. */
    @Override
    public void setByName(String strColumn, String strValue) {
        if (strColumn.toUpperCase().endsWith("CODE") && strValue != null && strValue.trim().equals("" + getInt(strColumn)))
            return;
        super.setByName(strColumn, strValue);
    }

    // ---------------------------------------------------------------- finders

    private static CHSC_MANUFACTURER_PARTS_LIST[] find(UserContext context, String strSQL, Object... params) throws SQLException {
        List<CHSC_MANUFACTURER_PARTS_LIST> al = load(context.getAnyConnection(), CHSC_MANUFACTURER_PARTS_LIST::new, strSQL, params);
        for (CHSC_MANUFACTURER_PARTS_LIST list : al)
            list.context = context;
        return al.toArray(new CHSC_MANUFACTURER_PARTS_LIST[0]);
    }

    /** The list with this key, or null. */
    public static CHSC_MANUFACTURER_PARTS_LIST getList(UserContext context, String strDBID, int nPartsListIDN) throws SQLException {
        CHSC_MANUFACTURER_PARTS_LIST[] lists = find(context,
            "SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST WHERE DBID = ? AND PARTSLISTIDN = ?", strDBID, nPartsListIDN);
        return lists.length == 0 ? null : lists[0];
    }

    /** Every list of the manufacturer, by name. */
    public static CHSC_MANUFACTURER_PARTS_LIST[] getManufacturerLists(UserContext context, String strManufacturerID) throws SQLException {
        return find(context, "SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST WHERE MANUFACTURERID = ? ORDER BY NAME, DBID, PARTSLISTIDN",
            strManufacturerID);
    }

    /** The list the workgroup rows give the territory for orders (application 'O'), or null. */
    public static CHSC_MANUFACTURER_PARTS_LIST getOrdersPartsList(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID) throws SQLException {
        return getAssignedList(context, mfg, strTerritoryID, "O");
    }

    /** The list the workgroup rows give the territory for quotes (application 'Q'), or null. */
    public static CHSC_MANUFACTURER_PARTS_LIST getQuotesPartsList(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID) throws SQLException {
        return getAssignedList(context, mfg, strTerritoryID, "Q");
    }

    /** Of the manufacturer's lists assigned to the territory for the application, the one started last. */
    private static CHSC_MANUFACTURER_PARTS_LIST getAssignedList(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID, String strApplication) throws SQLException {
        if (mfg == null || strTerritoryID == null)
            return null;
        CHSC_MANUFACTURER_PARTS_LIST[] lists = find(context,
            "SELECT l.* FROM CHSC_MANUFACTURER_PARTS_LIST l WHERE l.MANUFACTURERID = ?"
            + " AND EXISTS (SELECT 1 FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP w WHERE w.DBID = l.DBID"
            + " AND w.PARTSLISTIDN = l.PARTSLISTIDN AND w.WORKGROUPID = ? AND w.APPLICATION = ?)"
            + " AND (l.EFFECTIVESTART IS NULL OR l.EFFECTIVESTART <= CURRENT_TIMESTAMP)"
            + " ORDER BY l.EFFECTIVESTART DESC NULLS LAST, l.PARTSLISTIDN DESC",
            mfg.getManufacturerID(), strTerritoryID, strApplication);
        return lists.length == 0 ? null : lists[0];
    }

    // ---------------------------------------------------------------- save / delete

    @Override
    protected boolean isAudited() {
        return true;
    }

    @Override
    protected String getAuditUser() {
        return context == null ? null : context.getUser();
    }

    /** Deletes the list with its items, customer exceptions, workgroup rows and attachments. */
    @Override
    public void delete(Connection conn) throws SQLException {
        for (String strTable : new String[] { "CHSC_MANUFACTURERPARTSLISTDATA", "CHSC_MANUFACTURERPARTSLISTEX",
                "CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP", "CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS" }) {
            try (PreparedStatement ps = conn.prepareStatement("DELETE FROM " + strTable + " WHERE DBID = ? AND PARTSLISTIDN = ?")) {
                ps.setString(1, getDBID());
                ps.setInt(2, getPartsListIDN());
                ps.executeUpdate();
            }
        }
        super.delete(conn);
    }

    // ---------------------------------------------------------------- attachments

    /** The attachments of the list (CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS rows), oldest first. */
    public Object[] getAttachments(UserContext context) throws SQLException {
        return load(context.getAnyConnection(), CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS::new,
            "SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS WHERE DBID = ? AND PARTSLISTIDN = ? ORDER BY ATTACHMENTIDN",
            getDBID(), getPartsListIDN()).toArray(new CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS[0]);
    }

    /** A new attachment of this list; it is stored when it is saved. */
    public IAttachment newAttachment(UserContext context) {
        return new CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS(context, getDBID(), getPartsListIDN());
    }

    // ---------------------------------------------------------------- levels

    /** The label of a level (0 is the book level), or null for a level the list does not have. */
    public String getLevelName(int nLevel) {
        if (nLevel == 0)
            return getString("BOOKLABEL");
        return nLevel >= 1 && nLevel <= 15 ? getString("LEVEL" + nLevel + "LABEL") : null;
    }

    /** The first level (book is 0, then 1 to 15) whose code is nCode, or -1 when none has it. */
    public int getLevelWithCode(int nCode) {
        for (int n = 0; n <= 15; n++) {
            String strColumn = n == 0 ? "BOOKCODE" : "LEVEL" + n + "CODE";
            if (getValue(strColumn) != null && !getString(strColumn).trim().isEmpty() && getInt(strColumn) == nCode)
                return n;
        }
        return -1;
    }

    /** The level tried at step nColumn (1 to 15) of the order search path; 0 (book) when unset. */
    public int getLevelForOPathColumn(int nColumn) {
        return nColumn >= 1 && nColumn <= 15 ? getInt("LEVEL" + nColumn + "OPATH") : 0;
    }

    /** The level tried at step nColumn (1 to 15) of the quote search path; 0 (book) when unset. */
    public int getLevelForQPathColumn(int nColumn) {
        return nColumn >= 1 && nColumn <= 15 ? getInt("LEVEL" + nColumn + "QPATH") : 0;
    }

    /**
     * Parts read from the list's rows carry the level prices as stored, so there is nothing to
     * recompute for them. A configured part is priced from its series by this list's level codes
     * and series markups, so it is priced again against this list.
     */
    public void recalculate(Part part) {
        if (part instanceof ingen.oasis.configurator.data.Part)
            ((ingen.oasis.configurator.data.Part) part).setPriceList(this);
    }

    // ---------------------------------------------------------------- plain values

    public UserContext getContext() {
        return context != null ? context : UserLogin.getContext();
    }

    /** True when the list has no end date or its end date is before the database time (as APart treats parts). */
    public boolean isOutOfDate(Connection conn) {
        Date dateEnd = getEffectiveEnd();
        return dateEnd == null || dateEnd.before(getDBTime(conn));
    }

    public CHSC_MANUFACTURERS getManufacturer(UserContext context) throws SQLException {
        return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, getManufacturerID());
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getPartsListIDN() {
        return getInt("PARTSLISTIDN");
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    public String getName() {
        return getString("NAME");
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public void setDescription(String str) {
        setValue("DESCRIPTION", str);
    }

    public Date getEffectiveStart() {
        return getDate("EFFECTIVESTART");
    }

    public void setEffectiveStart(Date d) {
        setDate("EFFECTIVESTART", d);
    }

    public Date getEffectiveEnd() {
        return getDate("EFFECTIVEEND");
    }

    public void setEffectiveEnd(Date d) {
        setDate("EFFECTIVEEND", d);
    }

    public int getBookCode() {
        return getInt("BOOKCODE");
    }

    public String getLevel1Label() {
        return getString("LEVEL1LABEL");
    }

    public int getLevel1Code() {
        return getInt("LEVEL1CODE");
    }

    public String getLevel1MFGQuote() {
        return getString("LEVEL1MFGQUOTE");
    }

    public BigDecimal getLevel1SeriesMarkup() {
        return getBigDecimal("LEVEL1SERIESMARKUP");
    }

    public String getLevel2Label() {
        return getString("LEVEL2LABEL");
    }

    public int getLevel2Code() {
        return getInt("LEVEL2CODE");
    }

    public String getLevel2MFGQuote() {
        return getString("LEVEL2MFGQUOTE");
    }

    public BigDecimal getLevel2SeriesMarkup() {
        return getBigDecimal("LEVEL2SERIESMARKUP");
    }

    public String getLevel3Label() {
        return getString("LEVEL3LABEL");
    }

    public int getLevel3Code() {
        return getInt("LEVEL3CODE");
    }

    public String getLevel3MFGQuote() {
        return getString("LEVEL3MFGQUOTE");
    }

    public BigDecimal getLevel3SeriesMarkup() {
        return getBigDecimal("LEVEL3SERIESMARKUP");
    }

    public String getLevel4Label() {
        return getString("LEVEL4LABEL");
    }

    public int getLevel4Code() {
        return getInt("LEVEL4CODE");
    }

    public String getLevel4MFGQuote() {
        return getString("LEVEL4MFGQUOTE");
    }

    public BigDecimal getLevel4SeriesMarkup() {
        return getBigDecimal("LEVEL4SERIESMARKUP");
    }

    public String getLevel5Label() {
        return getString("LEVEL5LABEL");
    }

    public int getLevel5Code() {
        return getInt("LEVEL5CODE");
    }

    public String getLevel5MFGQuote() {
        return getString("LEVEL5MFGQUOTE");
    }

    public BigDecimal getLevel5SeriesMarkup() {
        return getBigDecimal("LEVEL5SERIESMARKUP");
    }

    public String getLevel6Label() {
        return getString("LEVEL6LABEL");
    }

    public int getLevel6Code() {
        return getInt("LEVEL6CODE");
    }

    public String getLevel6MFGQuote() {
        return getString("LEVEL6MFGQUOTE");
    }

    public BigDecimal getLevel6SeriesMarkup() {
        return getBigDecimal("LEVEL6SERIESMARKUP");
    }

    public String getLevel7Label() {
        return getString("LEVEL7LABEL");
    }

    public int getLevel7Code() {
        return getInt("LEVEL7CODE");
    }

    public String getLevel7MFGQuote() {
        return getString("LEVEL7MFGQUOTE");
    }

    public BigDecimal getLevel7SeriesMarkup() {
        return getBigDecimal("LEVEL7SERIESMARKUP");
    }

    public String getLevel8Label() {
        return getString("LEVEL8LABEL");
    }

    public int getLevel8Code() {
        return getInt("LEVEL8CODE");
    }

    public String getLevel8MFGQuote() {
        return getString("LEVEL8MFGQUOTE");
    }

    public BigDecimal getLevel8SeriesMarkup() {
        return getBigDecimal("LEVEL8SERIESMARKUP");
    }

    public String getLevel9Label() {
        return getString("LEVEL9LABEL");
    }

    public int getLevel9Code() {
        return getInt("LEVEL9CODE");
    }

    public String getLevel9MFGQuote() {
        return getString("LEVEL9MFGQUOTE");
    }

    public BigDecimal getLevel9SeriesMarkup() {
        return getBigDecimal("LEVEL9SERIESMARKUP");
    }

    public String getLevel10Label() {
        return getString("LEVEL10LABEL");
    }

    public int getLevel10Code() {
        return getInt("LEVEL10CODE");
    }

    public String getLevel10MFGQuote() {
        return getString("LEVEL10MFGQUOTE");
    }

    public BigDecimal getLevel10SeriesMarkup() {
        return getBigDecimal("LEVEL10SERIESMARKUP");
    }

    public String getLevel11Label() {
        return getString("LEVEL11LABEL");
    }

    public int getLevel11Code() {
        return getInt("LEVEL11CODE");
    }

    public String getLevel11MFGQuote() {
        return getString("LEVEL11MFGQUOTE");
    }

    public BigDecimal getLevel11SeriesMarkup() {
        return getBigDecimal("LEVEL11SERIESMARKUP");
    }

    public String getLevel12Label() {
        return getString("LEVEL12LABEL");
    }

    public int getLevel12Code() {
        return getInt("LEVEL12CODE");
    }

    public String getLevel12MFGQuote() {
        return getString("LEVEL12MFGQUOTE");
    }

    public BigDecimal getLevel12SeriesMarkup() {
        return getBigDecimal("LEVEL12SERIESMARKUP");
    }

    public String getLevel13Label() {
        return getString("LEVEL13LABEL");
    }

    public int getLevel13Code() {
        return getInt("LEVEL13CODE");
    }

    public String getLevel13MFGQuote() {
        return getString("LEVEL13MFGQUOTE");
    }

    public BigDecimal getLevel13SeriesMarkup() {
        return getBigDecimal("LEVEL13SERIESMARKUP");
    }

    public String getLevel14Label() {
        return getString("LEVEL14LABEL");
    }

    public int getLevel14Code() {
        return getInt("LEVEL14CODE");
    }

    public String getLevel14MFGQuote() {
        return getString("LEVEL14MFGQUOTE");
    }

    public BigDecimal getLevel14SeriesMarkup() {
        return getBigDecimal("LEVEL14SERIESMARKUP");
    }

    public String getLevel15Label() {
        return getString("LEVEL15LABEL");
    }

    public int getLevel15Code() {
        return getInt("LEVEL15CODE");
    }

    public String getLevel15MFGQuote() {
        return getString("LEVEL15MFGQUOTE");
    }

    public BigDecimal getLevel15SeriesMarkup() {
        return getBigDecimal("LEVEL15SERIESMARKUP");
    }

    public void setLevel1Code(int n) {
        setValue("LEVEL1CODE", n);
    }

    public void setLevel1QPath(int n) {
        setValue("LEVEL1QPATH", n);
    }

    public void setLevel1Label(String str) {
        setValue("LEVEL1LABEL", str);
    }

    public void setLevel2Label(String str) {
        setValue("LEVEL2LABEL", str);
    }

    public void setLevel3Label(String str) {
        setValue("LEVEL3LABEL", str);
    }
}
