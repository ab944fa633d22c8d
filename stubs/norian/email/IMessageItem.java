// Stand-in for the host framework: one attachment of an e-mail message. getContent(boolean) gives
// the attachment as a File, a byte[] or a String.
package norian.email;

import java.util.ArrayList;

public interface IMessageItem {
    IMessageItem addItem() throws Exception;

    Object getContent(boolean noMailExport) throws Exception;

    String getContentId() throws Exception;

    String getContentType() throws Exception;

    String getFileName() throws Exception;

    ArrayList<IMessageItem> getItems() throws Exception;

    String getSubject() throws Exception;

    boolean isAlternate() throws Exception;

    boolean isEditable();

    void removeItem(IMessageItem item) throws Exception;

    void setContent(String name, Object content) throws Exception;

    void setContentId(String contentId) throws Exception;

    void setSubject(String subject) throws Exception;
}
