// Stand-in for the host framework (configurator module): an item of a list option (a row of
// CFG_SERIES_OPTIONLIST): its code in the part number and what it adds to the series prices.
package ingen.oasis.configurator.data;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CFG_SERIES_OPTIONLIST extends DBObject {

    private static final String[] COLUMNS = { "DBID", "SERIESID", "OPTIONIDN", "ITEMIDN", "ITEMCODE", "DESCRIPTION",
        "BASECOST", "BASESELL", "OVERAGEABLESELL", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    CFG_SERIES_OPTIONLIST(UserContext context) {
        setValue("CREATEUSERID", context.getUser());
        setDate("CREATEDATE", context.getDBTime());
    }

    private CFG_SERIES_OPTIONLIST() {
    }

    @Override
    protected String getTableName() {
        return "CFG_SERIES_OPTIONLIST";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DBID", "SERIESID", "OPTIONIDN", "ITEMIDN" };
    }

    @Override
    protected String getAutoKeyColumn() {
        return "ITEMIDN";
    }

    /** The items of an option in order. */
    static List<CFG_SERIES_OPTIONLIST> loadFor(UserContext context, String strDBID, int nSeriesID, int nOptionIDN) throws SQLException {
        return load(context.getAnyConnection(), CFG_SERIES_OPTIONLIST::new,
            "SELECT * FROM CFG_SERIES_OPTIONLIST WHERE DBID = ? AND SERIESID = ? AND OPTIONIDN = ? ORDER BY ITEMIDN",
            strDBID, nSeriesID, nOptionIDN);
    }

    /** Saves the item as an item of the option (when new or changed). */
    void saveFor(Connection conn, String strDBID, int nSeriesID, int nOptionIDN) throws SQLException {
        setValue("DBID", strDBID);
        setValue("SERIESID", nSeriesID);
        setValue("OPTIONIDN", nOptionIDN);
        if (isNew() || isDirty())
            save(conn);
    }

    public String getItemCode() {
        return getString("ITEMCODE");
    }

    public void setItemCode(String str) {
        setValue("ITEMCODE", str);
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public void setDescription(String str) {
        setValue("DESCRIPTION", str);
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

    public BigDecimal getOverageableSell() {
        return getBigDecimal("OVERAGEABLESELL");
    }

    public void setOverageableSell(BigDecimal bd) {
        setValue("OVERAGEABLESELL", bd);
    }
}
