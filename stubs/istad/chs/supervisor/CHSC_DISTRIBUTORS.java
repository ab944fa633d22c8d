// Stand-in for the host framework: a row of CHSC_DISTRIBUTORS (a customer).
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.sql.DBObject;

public class CHSC_DISTRIBUTORS extends DBObject implements ICustomerOrRepresentative, IAttachmentFactory {

    private static final String[] COLUMNS = { "DISTRIBUTORID", "DISPLAYID", "DISTRIBUTORNAME", "REPRESENTATIVEID",
        "SOLDCITY", "SOLDSTATE", "SENDEXCEL", "SENDNOF", "SENDRAW", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    @Override
    protected String getTableName() {
        return "CHSC_DISTRIBUTORS";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DISTRIBUTORID" };
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getDisplayID() {
        return getString("DISPLAYID");
    }

    public String getDistributorName() {
        return getString("DISTRIBUTORNAME");
    }

    @Override
    public String getCompanyName() {
        return getDistributorName();
    }

    public String getSoldCity() {
        return getString("SOLDCITY");
    }

    public String getSoldState() {
        return getString("SOLDSTATE");
    }

    public boolean isSendExcel() {
        return getFlag("SENDEXCEL");
    }

    public boolean isSendNOF() {
        return getFlag("SENDNOF");
    }

    public boolean isSendRaw() {
        return getFlag("SENDRAW");
    }

    @Override
    public String toString() {
        return getDisplayID() + " - " + getDistributorName();
    }
}
