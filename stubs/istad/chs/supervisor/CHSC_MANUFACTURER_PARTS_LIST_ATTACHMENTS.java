// Stand-in for the host framework: an attachment of a price list (a row of
// CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS): a file (name and bytes) or a text note; stored when saved.
package istad.chs.supervisor;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS extends DBObject implements IAttachment {

    private static final String[] COLUMNS = { "DBID", "PARTSLISTIDN", "ATTACHMENTIDN", "FILENAME", "DESCRIPTION", "NOTE",
        "ATTACHMENT", "CREATEUSERID", "CREATEDATE", "UPDATEUSERID", "UPDATEDATE" };

    CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS() {
    }

    /** A new attachment of the list with this key; the attachment number is assigned when it is first saved. */
    CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS(UserContext context, String strDBID, int nPartsListIDN) {
        setValue("DBID", strDBID);
        setValue("PARTSLISTIDN", nPartsListIDN);
        setValue("CREATEUSERID", context.getUser());
        setDate("CREATEDATE", context.getDBTime());
    }

    @Override
    protected String getTableName() {
        return "CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS";
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[] { "DBID", "PARTSLISTIDN", "ATTACHMENTIDN" };
    }

    @Override
    protected String getAutoKeyColumn() {
        return "ATTACHMENTIDN";
    }

    /** The attached file's bytes (read from the database when the row was loaded without them), or null. */
    public byte[] getAttachment(UserContext context) throws SQLException {
        Object o = getValue("ATTACHMENT");
        if (o == null && !isNew()) {
            try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
                    "SELECT ATTACHMENT FROM CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS WHERE DBID = ? AND PARTSLISTIDN = ? AND ATTACHMENTIDN = ?")) {
                ps.setString(1, getString("DBID"));
                ps.setInt(2, getInt("PARTSLISTIDN"));
                ps.setInt(3, getInt("ATTACHMENTIDN"));
                try (ResultSet rs = ps.executeQuery()) {
                    if (rs.next())
                        o = rs.getBytes(1);
                }
            }
        }
        return o instanceof byte[] ? (byte[]) o : null;
    }

    public String getFileName() {
        return getString("FILENAME");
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
