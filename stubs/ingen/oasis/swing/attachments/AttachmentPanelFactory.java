// Stand-in for the host framework: makes attachment panels.
package ingen.oasis.swing.attachments;

public class AttachmentPanelFactory {

    private static final AttachmentPanelFactory instance = new AttachmentPanelFactory();

    public static AttachmentPanelFactory getInstance() {
        return instance;
    }

    public IAttachmentPanel newPanel() {
        return new AttachmentPanel();
    }
}
