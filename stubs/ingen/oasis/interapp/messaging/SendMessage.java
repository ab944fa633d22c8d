// Stand-in for the host framework: "sends" e-mail by writing each message into the outbox folder
// named by the setting oasis.outbox (default ./outbox): one folder per message holding message.txt
// (To, From, Subject, body) and the attachment files.
package ingen.oasis.interapp.messaging;

import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;

import istad.chs.UserContext;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.email.IAddress;
import norian.email.IMessage;
import norian.email.IMessageItem;

public class SendMessage {
    private static final SendMessage instance = new SendMessage();
    private static int nSequence = 0;

    public static SendMessage getInstance() {
        return instance;
    }

    /** The outbox folder (setting oasis.outbox, default ./outbox). */
    static File getOutbox() {
        return new File(System.getProperty("oasis.outbox", "outbox"));
    }

    /**
     * Writes every message into the outbox. With bShowDialog the user is told which folders were
     * written. Attachment errors are passed on, so the caller reports them. A message without a
     * recipient cannot be sent: then none is written and the error names its company.
     */
    public void sendMessage(Component cmp, boolean bShowDialog, UserContext context, Object o1, Object o2, ArrayList<IMessage> aMessages) {
        for (IMessage msg : aMessages)
            if (msg.getTo().isEmpty())
                throw new IllegalStateException("The message \"" + nvl(msg.getSubject()) + "\"" + (msg instanceof Message
                        && ((Message) msg).getRegarding() instanceof ICustomerOrRepresentative cr ? " to " + cr.getCompanyName() : "")
                        + " has no recipient (no contact with an e-mail address). Nothing was sent.");
        List<File> aWritten = new ArrayList<>();
        try {
            for (IMessage msg : aMessages)
                aWritten.add(write(msg));
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException("Could not write the message: " + ex.getMessage(), ex);
        }
        if (bShowDialog) {
            StringBuilder sb = new StringBuilder(aWritten.size() + " message(s) written to the outbox:");
            for (File f : aWritten)
                sb.append("\n  ").append(f.getAbsolutePath());
            istad.swing.Message.msg(cmp, "Messages sent", sb.toString());
        }
    }

    private static synchronized File newFolder(String strSubject) {
        String strStamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        String strName = strStamp + "-" + (++nSequence) + "-" + safe(strSubject == null ? "message" : strSubject);
        File dir = new File(getOutbox(), strName);
        for (int n = 2; dir.exists(); n++)
            dir = new File(getOutbox(), strName + "-" + n);
        if (!dir.mkdirs())
            throw new UncheckedIOException(new IOException("Cannot create outbox folder " + dir.getAbsolutePath()));
        return dir;
    }

    File write(IMessage msg) throws Exception {
        File dir = newFolder(msg.getSubject());
        List<String> aFiles = new ArrayList<>();
        for (IMessageItem item : msg.getItems())
            writeItem(dir, item, aFiles);

        StringBuilder sb = new StringBuilder();
        List<String> aTo = new ArrayList<>();
        for (IAddress a : msg.getTo())
            aTo.add(a.getName() == null || a.getName().isBlank() ? a.getAddress() : a.getName() + " <" + a.getAddress() + ">");
        sb.append("To: ").append(String.join(", ", aTo)).append('\n');
        sb.append("From: ").append(nvl(msg.getFrom())).append('\n');
        sb.append("Subject: ").append(nvl(msg.getSubject())).append('\n');
        if (msg instanceof Message && ((Message) msg).getRegarding() instanceof ICustomerOrRepresentative)
            sb.append("Regarding: ").append(((ICustomerOrRepresentative) ((Message) msg).getRegarding()).getCompanyName()).append('\n');
        sb.append("Content-Type: ").append(nvl(msg.getContentType())).append('\n');
        sb.append("Attachments: ").append(String.join(", ", aFiles)).append('\n');
        sb.append('\n').append(nvl(msg.getContent())).append('\n');
        Files.writeString(new File(dir, "message.txt").toPath(), sb.toString(), StandardCharsets.UTF_8);
        return dir;
    }

    private void writeItem(File dir, IMessageItem item, List<String> aFiles) throws Exception {
        Object content = item.getContent(false);
        String strName = item.getFileName();
        if (strName == null)
            strName = item.getSubject();
        if (content != null) {
            File f = new File(dir, safe(strName == null ? "attachment" : strName));
            String strBase = f.getName();
            for (int n = 2; f.exists() || f.getName().equals("message.txt"); n++)
                f = new File(dir, "(" + n + ") " + strBase);
            if (content instanceof File)
                Files.copy(((File) content).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            else if (content instanceof byte[])
                Files.write(f.toPath(), (byte[]) content);
            else
                Files.writeString(f.toPath(), content.toString(), StandardCharsets.UTF_8);
            aFiles.add(f.getName());
        }
        ArrayList<IMessageItem> aSub = item.getItems();
        if (aSub != null)
            for (IMessageItem sub : aSub)
                writeItem(dir, sub, aFiles);
    }

    private static String safe(String str) {
        String s = str.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
        return s.isEmpty() ? "_" : s;
    }

    private static String nvl(String str) {
        return str == null ? "" : str;
    }
}
