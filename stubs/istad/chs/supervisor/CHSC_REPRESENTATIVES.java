// Stand-in for the host framework: a row of CHSC_REPRESENTATIVES.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.sql.DBObject;

public class CHSC_REPRESENTATIVES extends DBObject implements ICustomerOrRepresentative, IAttachmentFactory {

    private static final String[] COLUMNS = { "REPRESENTATIVEID", "DISPLAYID", "REPRESENTATIVENAME", "DISTRIBUTORID",
        "BILLCITY", "BILLSTATE", "SENDRAW", "ACTIVE", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    @Override
    protected String getTableName() {
        return "CHSC_REPRESENTATIVES";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "REPRESENTATIVEID" };
    }

    public String getRepresentativeID() {
        return getString("REPRESENTATIVEID");
    }

    public String getDisplayID() {
        return getString("DISPLAYID");
    }

    public String getRepresentativeName() {
        return getString("REPRESENTATIVENAME");
    }

    @Override
    public String getCompanyName() {
        return getRepresentativeName();
    }

    public String getBillCity() {
        return getString("BILLCITY");
    }

    public String getBillState() {
        return getString("BILLSTATE");
    }

    public boolean isSendRaw() {
        return getFlag("SENDRAW");
    }

    @Override
    public String toString() {
        return getDisplayID() + " - " + getRepresentativeName();
    }
}
