// Stand-in for the host framework: a row of CHSC_MANUFACTURERS.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.math.BigDecimal;

public class CHSC_MANUFACTURERS extends DBObject {

    private static final String[] COLUMNS = { "MANUFACTURERID", "DBID", "DISPLAYID", "MANUFACTURERNAME", "ACTIVE",
        "PARENTCOMPANY", "RESALEONLY", "RESALEOK", "OVERAGESPLIT", "STDCOMMISSION", "PRICESHEETTERMS",
        "ALLOWANCEAMOUNT", "MINAMOUNT", "LOGO", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    @Override
    protected String getTableName() {
        return "CHSC_MANUFACTURERS";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "MANUFACTURERID" };
    }

    public static String getSelectListS() {
        return selectList(COLUMNS);
    }

    /** The select list with every column qualified by the table alias. */
    public static String aliasSelectList(String strList, String strAlias) {
        return aliasList(strList, strAlias);
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    public String getDisplayID() {
        return getString("DISPLAYID");
    }

    public String getManufacturerName() {
        return getString("MANUFACTURERNAME");
    }

    /** The ACTIVE flag as stored ('Y', 'S' active, 'N' inactive). */
    public String getActive() {
        return getString("ACTIVE");
    }

    public String getParentCompany() {
        return getString("PARENTCOMPANY");
    }

    public boolean isResaleOnly() {
        return getFlag("RESALEONLY");
    }

    public boolean isResaleOk() {
        return getFlag("RESALEOK");
    }

    public BigDecimal getOverageSplit() {
        return getBigDecimal("OVERAGESPLIT");
    }

    public BigDecimal getStdCommission() {
        return getBigDecimal("STDCOMMISSION");
    }

    public String getPriceSheetTerms() {
        return getString("PRICESHEETTERMS");
    }

    public BigDecimal getAllowanceAmount() {
        return getBigDecimal("ALLOWANCEAMOUNT");
    }

    public BigDecimal getMinAmount() {
        return getBigDecimal("MINAMOUNT");
    }

    /** The LOGO image bytes, or null. */
    public Object getLogo() {
        return getValue("LOGO");
    }

    @Override
    public String toString() {
        return getManufacturerName() == null ? String.valueOf(getManufacturerID()) : getManufacturerName();
    }
}
