// Stand-in for the host framework (configurator module): a named configuration of a series (a row of
// CFG_CONFIGURATION): a catalog number with its own prices, or priced from the series.
package ingen.oasis.configurator.data;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class CFG_CONFIGURATION extends DBObject {

    private static final String[] COLUMNS = { "DBID", "CONFIGURATIONID", "SERIESID", "CATALOGNUMBER", "EXTERNALID",
        "DESCRIPTION", "ACTIVE", "USESERIESPRICING", "EFFECTIVEEND", "COST", "BASESELL", "OVERAGEABLESELL",
        "OVERAGEABLESPLIT", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    private final UserContext context;

    private CFG_CONFIGURATION(UserContext context) {
        this.context = context;
    }

    @Override
    protected String getTableName() {
        return "CFG_CONFIGURATION";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DBID", "CONFIGURATIONID" };
    }

    @Override
    protected String getAutoKeyColumn() {
        return "CONFIGURATIONID";
    }

    /** The configurations of a series, by catalog number. */
    public static CFG_CONFIGURATION[] getSeriesConfigurations(UserContext context, String strDBID, String strSeriesID) throws SQLException {
        return load(context.getAnyConnection(), () -> new CFG_CONFIGURATION(context),
            "SELECT * FROM CFG_CONFIGURATION WHERE DBID = ? AND SERIESID = ? ORDER BY CATALOGNUMBER, CONFIGURATIONID",
            strDBID, strSeriesID).toArray(new CFG_CONFIGURATION[0]);
    }

    /** The configuration of the series with this catalog number, or null. */
    static CFG_CONFIGURATION getByCatalogNumber(UserContext context, String strDBID, String strSeriesID, String strCatalogNumber) throws SQLException {
        List<CFG_CONFIGURATION> al = load(context.getAnyConnection(), () -> new CFG_CONFIGURATION(context),
            "SELECT * FROM CFG_CONFIGURATION WHERE DBID = ? AND SERIESID = ? AND CATALOGNUMBER = ? ORDER BY CONFIGURATIONID",
            strDBID, strSeriesID, strCatalogNumber);
        return al.isEmpty() ? null : al.get(0);
    }

    @Override
    protected boolean isAudited() {
        return true;
    }

    @Override
    protected String getAuditUser() {
        return context.getUser();
    }

    /** The configuration's own cost, or (when it has none) the cost of its catalog number priced from the series. */
    public BigDecimal getCurrentCost(UserContext context) throws SQLException {
        if (getCost() != null)
            return getCost();
        CFG_SERIES series = CFG_SERIES.getSeries(context, getString("DBID"), getString("SERIESID"));
        Part part = series == null ? null : new Series(context, series).parseForPart(null, null, getCatalogNumber());
        return part == null ? null : part.getCost();
    }

    /** A new attachment of the configuration; it is stored when it is saved. */
    public IAttachment newAttachment(UserContext context) {
        return new CFG_ATTACHMENTS(context, "CFG_CONFIGURATION_ATTACHMENTS", "CONFIGURATIONID", getString("DBID"), getInt("CONFIGURATIONID"));
    }

    public String getCatalogNumber() {
        return getString("CATALOGNUMBER");
    }

    public String getExternalID() {
        return getString("EXTERNALID");
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public boolean isActive() {
        return getFlag("ACTIVE");
    }

    public boolean isUseSeriesPricing() {
        return getFlag("USESERIESPRICING");
    }

    Date getEffectiveEnd() {
        return getDate("EFFECTIVEEND");
    }

    public void setEffectiveEnd(Date d) {
        setDate("EFFECTIVEEND", d);
    }

    public BigDecimal getCost() {
        return getBigDecimal("COST");
    }

    public void setCost(BigDecimal bd) {
        setValue("COST", bd);
    }

    public BigDecimal getBaseSell() {
        return getBigDecimal("BASESELL");
    }

    public void setBaseSell(BigDecimal bd) {
        setValue("BASESELL", bd);
    }

    public BigDecimal getOverageableSell() {
        return getBigDecimal("OVERAGEABLESELL");
    }

    public void setOverageableSell(BigDecimal bd) {
        setValue("OVERAGEABLESELL", bd);
    }

    public BigDecimal getOverageableSplit() {
        return getBigDecimal("OVERAGEABLESPLIT");
    }
}
