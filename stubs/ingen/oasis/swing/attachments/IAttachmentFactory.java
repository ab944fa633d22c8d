// Stand-in for the host framework: marks a record that owns attachments.
package ingen.oasis.swing.attachments;

public interface IAttachmentFactory {
}
