// Stand-in for the host framework: an e-mail message (recipients, sender, subject, body, attachments).
package norian.email;

import java.util.List;

public interface IMessage {
    List<IAddress> getTo();

    String getFrom();

    String getSubject();

    /** The body's content type, e.g. "text/plain". */
    String getContentType();

    String getContent();

    List<IMessageItem> getItems();
}
