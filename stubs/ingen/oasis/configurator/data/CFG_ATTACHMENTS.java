// Stand-in for the host framework (configurator module): an attachment (file or text note) of a
// series (table CFG_SERIES_ATTACHMENTS) or of a configuration (CFG_CONFIGURATION_ATTACHMENTS).
package ingen.oasis.configurator.data;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

class CFG_ATTACHMENTS extends DBObject implements IAttachment {

    private final String strTable;
    private final String[] astrColumns;
    private final String[] astrKeys;

    /** A new attachment of the owner row (DBID + owner key); the attachment number is assigned when it is first saved. */
    CFG_ATTACHMENTS(UserContext context, String strTable, String strOwnerKey, String strDBID, int nOwnerID) {
        this.strTable = strTable;
        astrColumns = new String[] { "DBID", strOwnerKey, "ATTACHMENTIDN", "FILENAME", "DESCRIPTION", "NOTE", "ATTACHMENT",
            "CREATEUSERID", "CREATEDATE" };
        astrKeys = new String[] { "DBID", strOwnerKey, "ATTACHMENTIDN" };
        setValue("DBID", strDBID);
        setValue(strOwnerKey, nOwnerID);
        setValue("CREATEUSERID", context.getUser());
        setDate("CREATEDATE", context.getDBTime());
    }

    @Override
    protected String getTableName() {
        return strTable;
    }

    @Override
    protected String[] getColumnNames() {
        return astrColumns;
    }

    @Override
    protected String[] getKeyColumns() {
        return astrKeys;
    }

    @Override
    protected String getAutoKeyColumn() {
        return "ATTACHMENTIDN";
    }

    @Override
    public void setDescription(String str) {
        setValue("DESCRIPTION", str);
    }

    @Override
    public void setFileName(String str) {
        setValue("FILENAME", str);
    }

    @Override
    public void setNote(String str) {
        setValue("NOTE", str);
    }
}
