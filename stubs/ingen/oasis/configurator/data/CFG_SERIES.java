// Stand-in for the host framework (configurator module): a product series (a row of CFG_SERIES) with
// its options; a configured part number is the series code followed by one code per option.
package ingen.oasis.configurator.data;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CFG_SERIES extends DBObject {

    private static final String[] COLUMNS = { "DBID", "SERIESID", "MANUFACTURERID", "SERIES", "DESCRIPTION", "PRODUCTCLASS",
        "GENERICRULES", "ACTIVE", "EFFECTIVEEND", "BASECOST", "BASESELL", "BASECOMMISSION", "OVERAGEABLESELL",
        "OVERAGEABLECOMMISSION", "OVERAGEABLESPLIT", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    private final UserContext context;

    /** The options in order, read on first use and kept, so changes to them are saved with the series. */
    private List<CFG_SERIES_OPTION> alOptions;

    /** A new, unsaved series of the manufacturer in this database. */
    public CFG_SERIES(UserContext context, CHSC_MANUFACTURERS mfg) {
        this.context = context;
        setValue("DBID", context.getDBID());
        setValue("MANUFACTURERID", mfg == null ? null : mfg.getManufacturerID());
        setValue("CREATEUSERID", context.getUser());
        setDate("CREATEDATE", context.getDBTime());
        alOptions = new ArrayList<>();
    }

    private CFG_SERIES(UserContext context) {
        this.context = context;
    }

    @Override
    protected String getTableName() {
        return "CFG_SERIES";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DBID", "SERIESID" };
    }

    @Override
    protected String getAutoKeyColumn() {
        return "SERIESID";
    }

    // ---------------------------------------------------------------- finders

    private static CFG_SERIES[] find(UserContext context, String strWhere, List<Object> params, boolean bActiveOnly) throws SQLException {
        String strSQL = "SELECT * FROM CFG_SERIES WHERE " + strWhere + (bActiveOnly ? " AND ACTIVE = 'Y'" : "") + " ORDER BY SERIES, SERIESID";
        return load(context.getAnyConnection(), () -> new CFG_SERIES(context), strSQL, params.toArray()).toArray(new CFG_SERIES[0]);
    }

    /** The series with this key (the series id as text), or null. */
    public static CFG_SERIES getSeries(UserContext context, String strDBID, String strSeriesID) throws SQLException {
        CFG_SERIES[] series = find(context, "DBID = ? AND SERIESID = ?", List.of(strDBID, Integer.valueOf(strSeriesID.trim())), false);
        return series.length == 0 ? null : series[0];
    }

    /** The series of a manufacturer, by series code. */
    public static CFG_SERIES[] getSeriesForManufacturer(UserContext context, String strManufacturerID, boolean bActiveOnly) throws SQLException {
        return find(context, "MANUFACTURERID = ?", List.of(strManufacturerID), bActiveOnly);
    }

    /** The series of a manufacturer whose code is LIKE the pattern ('*' and '%' match any text). */
    public static CFG_SERIES[] getSeriesLike(UserContext context, String strManufacturerID, String strPattern, boolean bActiveOnly) throws SQLException {
        return find(context, "MANUFACTURERID = ? AND SERIES LIKE ?", List.of(strManufacturerID, strPattern.replace('*', '%')), bActiveOnly);
    }

    /** The series of a manufacturer that the part number starts with (case-insensitive), longest code first. */
    public static CFG_SERIES[] getSeriesStartsWith(UserContext context, String strManufacturerID, String strPartNumber, boolean bActiveOnly) throws SQLException {
        List<CFG_SERIES> al = new ArrayList<>();
        String strPart = strPartNumber == null ? "" : strPartNumber.trim().toUpperCase();
        for (CFG_SERIES s : getSeriesForManufacturer(context, strManufacturerID, bActiveOnly)) {
            String strSeries = s.getSeries() == null ? "" : s.getSeries().trim().toUpperCase();
            if (!strSeries.isEmpty() && strPart.startsWith(strSeries))
                al.add(s);
        }
        al.sort((a, b) -> b.getSeries().trim().length() - a.getSeries().trim().length());
        return al.toArray(new CFG_SERIES[0]);
    }

    // ---------------------------------------------------------------- options

    private List<CFG_SERIES_OPTION> options(UserContext context) throws SQLException {
        if (alOptions == null)
            alOptions = isNew() ? new ArrayList<>() : CFG_SERIES_OPTION.loadFor(context, getDBID(), getInt("SERIESID"));
        return alOptions;
    }

    /** The options in order (dashes and lists). */
    public CFG_SERIES_OPTION[] getOptions(UserContext context) throws SQLException {
        return options(context).toArray(new CFG_SERIES_OPTION[0]);
    }

    /** The list options in order, without the dash delimiters. */
    public ArrayList<CFG_SERIES_OPTION> getOptionsNoDelimeters(UserContext context) throws SQLException {
        ArrayList<CFG_SERIES_OPTION> al = new ArrayList<>();
        for (CFG_SERIES_OPTION o : options(context))
            if (!o.isDash())
                al.add(o);
        return al;
    }

    /** Appends a dash (a '-' between option codes); it is saved with the series. */
    public CFG_SERIES_OPTION addDash(UserContext context) throws SQLException {
        return addOption(context, "D");
    }

    /** Appends a list option; it is saved with the series. */
    public CFG_SERIES_OPTION addListOption(UserContext context) throws SQLException {
        return addOption(context, "L");
    }

    private CFG_SERIES_OPTION addOption(UserContext context, String strType) throws SQLException {
        CFG_SERIES_OPTION o = new CFG_SERIES_OPTION(context, strType);
        options(context).add(o);
        return o;
    }

    // ---------------------------------------------------------------- save / delete

    /** Saves the series, then its options with their items. */
    @Override
    public void save(Connection conn) throws SQLException {
        super.save(conn);
        if (alOptions != null)
            for (CFG_SERIES_OPTION o : alOptions)
                o.saveFor(conn, getDBID(), getInt("SERIESID"));
    }

    @Override
    protected boolean isAudited() {
        return true;
    }

    @Override
    protected String getAuditUser() {
        return context.getUser();
    }

    /** Deletes the series with its options, items, configurations and attachments. */
    @Override
    public void delete(Connection conn) throws SQLException {
        String strDBID = getDBID();
        Integer nSeriesID = getInt("SERIESID");
        deleteRows(conn, "DELETE FROM CFG_SERIES_OPTIONLIST WHERE DBID = ? AND SERIESID = ?", strDBID, nSeriesID);
        deleteRows(conn, "DELETE FROM CFG_SERIES_OPTION WHERE DBID = ? AND SERIESID = ?", strDBID, nSeriesID);
        deleteRows(conn, "DELETE FROM CFG_SERIES_ATTACHMENTS WHERE DBID = ? AND SERIESID = ?", strDBID, nSeriesID);
        deleteRows(conn, "DELETE FROM CFG_CONFIGURATION_ATTACHMENTS WHERE DBID = ? AND CONFIGURATIONID IN"
            + " (SELECT CONFIGURATIONID FROM CFG_CONFIGURATION WHERE DBID = ? AND SERIESID = ?)", strDBID, strDBID, nSeriesID);
        deleteRows(conn, "DELETE FROM CFG_CONFIGURATION WHERE DBID = ? AND SERIESID = ?", strDBID, nSeriesID);
        super.delete(conn);
        alOptions = null;
    }

    private static void deleteRows(Connection conn, String strSQL, Object... params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(strSQL)) {
            for (int n = 0; n < params.length; n++)
                ps.setObject(n + 1, params[n]);
            ps.executeUpdate();
        }
    }

    /** A new attachment of the series; it is stored when it is saved. */
    public IAttachment newAttachment(UserContext context) {
        return new CFG_ATTACHMENTS(context, "CFG_SERIES_ATTACHMENTS", "SERIESID", getDBID(), getInt("SERIESID"));
    }

    /** True when the series has no end date or its end date is before the database time. */
    public boolean isOutOfDate(Connection conn) {
        Date dateEnd = getEffectiveEnd();
        return dateEnd == null || dateEnd.before(getDBTime(conn));
    }

    // ---------------------------------------------------------------- values

    public String getDBID() {
        return getString("DBID");
    }

    public String getSeriesID() {
        return getString("SERIESID");
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    public String getSeries() {
        return getString("SERIES");
    }

    public void setSeries(String str) {
        setValue("SERIES", str);
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public void setDescription(String str) {
        setValue("DESCRIPTION", str);
    }

    public String getProductClass() {
        return getString("PRODUCTCLASS");
    }

    public void setProductClass(String str) {
        setValue("PRODUCTCLASS", str);
    }

    public String getGenericRules() {
        return getString("GENERICRULES");
    }

    public void setGenericRules(String str) {
        setValue("GENERICRULES", str);
    }

    public boolean isActive() {
        return getFlag("ACTIVE");
    }

    public void setActive(boolean b) {
        setFlag("ACTIVE", b);
    }

    public Date getEffectiveEnd() {
        return getDate("EFFECTIVEEND");
    }

    public void setEffectiveEnd(Date d) {
        setDate("EFFECTIVEEND", d);
    }

    public BigDecimal getBaseCost() {
        return getBigDecimal("BASECOST");
    }

    public void setBaseCost(BigDecimal bd) {
        setValue("BASECOST", bd);
    }

    public BigDecimal getBaseSell() {
        return getBigDecimal("BASESELL");
    }

    public void setBaseSell(BigDecimal bd) {
        setValue("BASESELL", bd);
    }

    public BigDecimal getBaseCommission() {
        return getBigDecimal("BASECOMMISSION");
    }

    public void setBaseCommission(BigDecimal bd) {
        setValue("BASECOMMISSION", bd);
    }

    public BigDecimal getOverageableSell() {
        return getBigDecimal("OVERAGEABLESELL");
    }

    public void setOverageableSell(BigDecimal bd) {
        setValue("OVERAGEABLESELL", bd);
    }

    public BigDecimal getOverageableCommission() {
        return getBigDecimal("OVERAGEABLECOMMISSION");
    }

    public void setOverageableCommission(BigDecimal bd) {
        setValue("OVERAGEABLECOMMISSION", bd);
    }

    public BigDecimal getOverageableSplit() {
        return getBigDecimal("OVERAGEABLESPLIT");
    }

    public void setOverageableSplit(BigDecimal bd) {
        setValue("OVERAGEABLESPLIT", bd);
    }
}
