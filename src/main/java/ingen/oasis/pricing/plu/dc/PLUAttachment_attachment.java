package ingen.oasis.pricing.plu.dc;

import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row of the attachment list. Clicking the file name asks the owning PLUAttachment to show
 * this attachment.
 */
public class PLUAttachment_attachment extends JPanel {
  PLUAttachment pnl;
  CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS a;
    
  public PLUAttachment_attachment(PLUAttachment pnl, CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS a) {
    this.pnl = pnl;
    this.a = a;
    // The label is created in initComponents, so the file name can only be set after it, replacing
    // the placeholder text.
    initComponents();
    
    // Set Data
    lblFileName.setText(a.getFileName());
  }
  
  
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    lblFileName = new JLabel();

    setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));

    lblFileName.setText("jLabel1");
    // The listener is on the label only, so a click on the row's border or padding does nothing.
    lblFileName.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        click(evt);
      }
    });

    add(lblFileName);

  }//GEN-END:initComponents

  private void click(MouseEvent evt) {//GEN-FIRST:event_click

    pnl.show(a);

  }//GEN-LAST:event_click
  
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel lblFileName;
  // End of variables declaration//GEN-END:variables
  
}
