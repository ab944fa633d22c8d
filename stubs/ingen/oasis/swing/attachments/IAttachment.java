// Stand-in for the host framework: an attachment row (a file, or a text note) of some owner record.
package ingen.oasis.swing.attachments;

public interface IAttachment {

    void setDescription(String strDescription);

    /** The attached file's name; "[Note]" for a text note. */
    void setFileName(String strFileName);

    void setNote(String strNote);
}
