// Stand-in for the host framework (configurator module): an option of a series (a row of
// CFG_SERIES_OPTION): a dash ('D', a '-' in the part number) or a list ('L') of item codes.
package ingen.oasis.configurator.data;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CFG_SERIES_OPTION extends DBObject {

    private static final String[] COLUMNS = { "DBID", "SERIESID", "OPTIONIDN", "OPTIONUID", "DESCRIPTION", "OPTIONTYPE",
        "MINLENGTH", "REQUIRED", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    /** The items in order, read on first use and kept, so changes to them are saved with the option. */
    private List<CFG_SERIES_OPTIONLIST> alItems;

    /** A new option of type 'D' or 'L'. */
    CFG_SERIES_OPTION(UserContext context, String strType) {
        setValue("OPTIONTYPE", strType);
        setValue("CREATEUSERID", context.getUser());
        setDate("CREATEDATE", context.getDBTime());
        alItems = new ArrayList<>();
    }

    private CFG_SERIES_OPTION() {
    }

    @Override
    protected String getTableName() {
        return "CFG_SERIES_OPTION";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DBID", "SERIESID", "OPTIONIDN" };
    }

    @Override
    protected String getAutoKeyColumn() {
        return "OPTIONIDN";
    }

    /** The options of a series in order. */
    static List<CFG_SERIES_OPTION> loadFor(UserContext context, String strDBID, int nSeriesID) throws SQLException {
        return load(context.getAnyConnection(), CFG_SERIES_OPTION::new,
            "SELECT * FROM CFG_SERIES_OPTION WHERE DBID = ? AND SERIESID = ? ORDER BY OPTIONIDN", strDBID, nSeriesID);
    }

    /** Saves the option as an option of the series, then its items. */
    void saveFor(Connection conn, String strDBID, int nSeriesID) throws SQLException {
        setValue("DBID", strDBID);
        setValue("SERIESID", nSeriesID);
        if (isNew() || isDirty())
            save(conn);
        if (alItems != null)
            for (CFG_SERIES_OPTIONLIST item : alItems)
                item.saveFor(conn, strDBID, nSeriesID, getInt("OPTIONIDN"));
    }

    private List<CFG_SERIES_OPTIONLIST> items(UserContext context) throws SQLException {
        if (alItems == null)
            alItems = isNew() ? new ArrayList<>() : CFG_SERIES_OPTIONLIST.loadFor(context, getString("DBID"), getInt("SERIESID"), getInt("OPTIONIDN"));
        return alItems;
    }

    /** Appends an item to the list; it is saved with the series. */
    public CFG_SERIES_OPTIONLIST addListItem(UserContext context) throws SQLException {
        CFG_SERIES_OPTIONLIST item = new CFG_SERIES_OPTIONLIST(context);
        items(context).add(item);
        return item;
    }

    /** The items of a list option in order (none for a dash). */
    public CFG_SERIES_OPTIONLIST[] getOptionList(UserContext context) throws SQLException {
        return items(context).toArray(new CFG_SERIES_OPTIONLIST[0]);
    }

    public CFG_SERIES_OPTIONLIST[] getOptionListArray(UserContext context) throws SQLException {
        return getOptionList(context);
    }

    boolean isDash() {
        return "D".equalsIgnoreCase(getOptionType());
    }

    public boolean isListOption() {
        return "L".equalsIgnoreCase(getOptionType());
    }

    public boolean isRequired() {
        return getFlag("REQUIRED");
    }

    public String getRequired() {
        return getString("REQUIRED");
    }

    public void setRequired(String str) {
        setValue("REQUIRED", str);
    }

    public String getOptionType() {
        return getString("OPTIONTYPE");
    }

    public String getOptionUID() {
        return getString("OPTIONUID");
    }

    public void setOptionUID(String str) {
        setValue("OPTIONUID", str);
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public void setDescription(String str) {
        setValue("DESCRIPTION", str);
    }

    public BigDecimal getMinLength() {
        return getBigDecimal("MINLENGTH");
    }
}
