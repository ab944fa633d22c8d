// Stand-in for the host framework: a row of CHSC_MANUFACTURER_WAREHOUSE.
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_MANUFACTURER_WAREHOUSE extends DBObject {

    private static final String[] COLUMNS = { "MANUFACTURERID", "CODE", "SHIPCITY", "SHIPSTATE", "ISDEFAULT",
        "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    @Override
    protected String getTableName() {
        return "CHSC_MANUFACTURER_WAREHOUSE";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "MANUFACTURERID", "CODE" };
    }

    public String getCode() {
        return getString("CODE");
    }

    public String getShipCity() {
        return getString("SHIPCITY");
    }

    public String getShipState() {
        return getString("SHIPSTATE");
    }

    public boolean isDefault() {
        return getFlag("ISDEFAULT");
    }
}
