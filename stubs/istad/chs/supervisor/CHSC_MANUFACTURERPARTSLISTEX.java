// Stand-in for the host framework: a customer price exception of a price list item (a row of
// CHSC_MANUFACTURERPARTSLISTEX); DISTRIBUTORID holds a distributor or a representative id.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CHSC_MANUFACTURERPARTSLISTEX extends DBObject {

    /** Columns in table order: DBTableModel field numbers are these 1-based positions. */
    private static final String[] COLUMNS = { "DBID", "PARTSLISTIDN", "PARTNUMBER", "DISTRIBUTORID", "MFGQUOTE", "COST",
        "PRICE", "COMMISSION", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE", "EFFECTIVEEND" };

    /** Field number the exception grid uses for its Customer column (the DISTRIBUTORID value). */
    private static final int FIELD_CUSTOMER = -1;

    private final UserContext context;
    private CHSC_MANUFACTURER_PARTS_LIST list;

    /** An exception loaded from the current row of the result set. */
    public CHSC_MANUFACTURERPARTSLISTEX(UserContext context, ResultSet res) throws SQLException {
        this.context = context;
        set(res);
    }

    /** A new exception of the list, ending when the list ends. */
    public CHSC_MANUFACTURERPARTSLISTEX(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list) throws SQLException {
        this.context = context;
        this.list = list;
        if (list != null) {
            setValue("DBID", list.getDBID());
            setValue("PARTSLISTIDN", list.getPartsListIDN());
            setDate("EFFECTIVEEND", list.getEffectiveEnd());
        }
        setDirty(false);
    }

    private CHSC_MANUFACTURERPARTSLISTEX(UserContext context) {
        this.context = context;
    }

    @Override
    protected String getTableName() {
        return "CHSC_MANUFACTURERPARTSLISTEX";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DBID", "PARTSLISTIDN", "PARTNUMBER", "DISTRIBUTORID" };
    }

    public static String getSelectListS() {
        return selectList(COLUMNS);
    }

    /** The exceptions of one part of a list, by customer. */
    public static CHSC_MANUFACTURERPARTSLISTEX[] getExceptions(UserContext context, String strDBID, int nPartsListIDN, String strPartNumber) throws SQLException {
        return load(context.getAnyConnection(), () -> new CHSC_MANUFACTURERPARTSLISTEX(context),
            "SELECT * FROM CHSC_MANUFACTURERPARTSLISTEX WHERE DBID = ? AND PARTSLISTIDN = ? AND PARTNUMBER = ? ORDER BY DISTRIBUTORID",
            strDBID, nPartsListIDN, strPartNumber).toArray(new CHSC_MANUFACTURERPARTSLISTEX[0]);
    }

    /** The Customer column (field -1) shows and takes the customer id. */
    @Override
    public Object getField(int nField) {
        return nField == FIELD_CUSTOMER ? getValue("DISTRIBUTORID") : super.getField(nField);
    }

    @Override
    public void setField(int nField, Object value) {
        if (nField == FIELD_CUSTOMER)
            setValue("DISTRIBUTORID", value);
        else
            super.setField(nField, value);
    }

    /** A new exception takes the keys of its list, which may have been saved after the exception was made. */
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
        return context == null ? null : context.getUser();
    }

    /** The display id of the customer: the distributor's, else the representative's, else the id itself. */
    public String getDisplayID() {
        String strID = getDistributorID();
        if (strID == null || context == null)
            return strID;
        for (String strSQL : new String[] { "SELECT DISPLAYID FROM CHSC_DISTRIBUTORS WHERE DISTRIBUTORID = ?",
                "SELECT DISPLAYID FROM CHSC_REPRESENTATIVES WHERE REPRESENTATIVEID = ?" }) {
            try (PreparedStatement ps = context.getAnyConnection().prepareStatement(strSQL)) {
                ps.setString(1, strID);
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next())
                        return rs.getString(1) == null ? strID : rs.getString(1);
                }
            } catch (SQLException ex) {
                return strID;
            }
        }
        return strID;
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getPartNumber() {
        return getString("PARTNUMBER");
    }

    public String getMFGQuote() {
        return getString("MFGQUOTE");
    }

    public BigDecimal getPrice() {
        return getBigDecimal("PRICE");
    }

    public BigDecimal getCommission() {
        return getBigDecimal("COMMISSION");
    }

    public Date getEffectiveEnd() {
        return getDate("EFFECTIVEEND");
    }
}
