// Stand-in for the host framework: an e-mail message being composed (recipients, sender, subject,
// body and attachments), sent through SendMessage.
package ingen.oasis.interapp.messaging;

import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;

public class Message implements IMessage {
    private final IAttachmentFactory regarding;
    private final List<IAddress> aTo = new ArrayList<>();
    private final List<IMessageItem> aItems = new ArrayList<>();
    private String strFrom;
    private String strSubject;
    private String strContentType = "text/plain";
    private String strContent = "";

    /** regarding: the record (company) the message is about; the session is not needed here. */
    public Message(UserContext context, IAttachmentFactory regarding) {
        this.regarding = regarding;
    }

    public void addTo(IAddress address) {
        if (address != null)
            aTo.add(address);
    }

    public void setFrom(String strFrom) {
        this.strFrom = strFrom;
    }

    public void setSubject(String strSubject) {
        this.strSubject = strSubject;
    }

    public void setContent(String strContentType, String strContent) {
        this.strContentType = strContentType;
        this.strContent = strContent;
    }

    public void addItem(IMessageItem item) {
        if (item != null)
            aItems.add(item);
    }

    @Override
    public List<IAddress> getTo() {
        return aTo;
    }

    @Override
    public String getFrom() {
        return strFrom;
    }

    @Override
    public String getSubject() {
        return strSubject;
    }

    @Override
    public String getContentType() {
        return strContentType;
    }

    @Override
    public String getContent() {
        return strContent;
    }

    @Override
    public List<IMessageItem> getItems() {
        return aItems;
    }

    /** The record the message is about (the company), or null. */
    IAttachmentFactory getRegarding() {
        return regarding;
    }
}
