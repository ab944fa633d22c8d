/*
 * Lists the PDF attachments of the bound parts list on the left of a split pane and displays a
 * chosen one in a PDF viewer on the right. bind records a new list and clears both sides only when
 * the list's identity changes. The list side is filled lazily by updateList when the panel is
 * shown, and only while it is empty, so showing the panel again does not re-query. Each PDF gets a
 * PLUAttachment_attachment row whose click calls show. If exactly one PDF is found, it is
 * displayed at once. show writes the attachment bytes to a temporary file that the viewer opens.
 */
package ingen.oasis.pricing.plu.dc;

import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.pdf.viewer.Viewer;

public class PLUAttachment extends JPanel implements IControl {

  UserContext context;
  CHSC_MANUFACTURER_PARTS_LIST list;
  
  public PLUAttachment(UserContext context) {
    initComponents();
    this.context = context;
  }
  
  public void adjust() {
  }

  public void bind(DBObject dbo) {
    // DBObjects of any other type are ignored and leave the current list in place.
    if(dbo instanceof CHSC_MANUFACTURER_PARTS_LIST) {
      CHSC_MANUFACTURER_PARTS_LIST listNew = (CHSC_MANUFACTURER_PARTS_LIST)dbo;
      
      // Only refresh panels when a different parts list is bound
      if(list == null || (!listNew.getDBID().equals(list.getDBID()) || listNew.getPartsListIDN() != list.getPartsListIDN())) {
        // Only the reference is kept here; attachments are loaded later by updateList when the
        // panel is shown.
        list = listNew;
      
        // Emptying pnlListContent reopens the guard in updateList, so the next show reloads
        // attachments for the new list.
        clearPanels();
      }
    }
  }
  
  
  void clearPanels() {
    pnlListContent.removeAll();
    pnlContent.removeAll();
    // The container is revalidated and repainted after removing children so the emptied panels
    // actually redraw.
    invalidate();validate();repaint();
  }
  
  void updateList() {
    try {
      
      // An empty list side is what marks the list as not yet loaded. If the list has no PDFs, the
      // side stays empty and the query reruns on every show.
      if(list != null  && pnlListContent.getComponentCount() == 0) {
        CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS aFirst = null;
        // aFirst keeps the first PDF found, and bTwo becomes true on any later PDF, so the viewer
        // auto-opens only when there is exactly one.
        boolean bTwo = false;
        
        // getAttachments yields untyped elements, which are cast to the attachment type.
        for(Object o : list.getAttachments(context)) {
          CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS a = (CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS)o;
        
          String strFileName = a.getFileName();
          if(strFileName != null) {
            // Upper-casing makes the extension test case-insensitive, so "spec.pdf" and "SPEC.PDF"
            // both match. Entries with no file name are skipped.
            strFileName = strFileName.toUpperCase();
            if(strFileName.endsWith(".PDF")) {
              pnlListContent.add(new PLUAttachment_attachment(this, a));
              if(aFirst == null) aFirst = a;
              else bTwo = true;
            }
          }
        }
        
        invalidate();validate();repaint();
        
        if(aFirst != null && !bTwo)
          show(aFirst);
      }
    } catch(Exception ex) {
      Message.msg(this, "Error loading attachments", ex);
    }
  }
  
  public void show(CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS a) {
    try {

      // A null result, or one of 10 bytes or fewer, is skipped and leaves the current viewer
      // unchanged.
      byte[] b = a.getAttachment(context);
      if(b != null && b.length > 10) {
        // The temp file takes its name from the attachment's file name.
        File f = TempFile.createTempFile(a.getFileName());
        RWFile.writeBytes(f, b);
        
        // Any previously shown document is removed before the new viewer is added.
        pnlContent.removeAll();
        pnlContent.add(new Viewer(f), BorderLayout.CENTER);
        invalidate();validate();repaint();
      }

    } catch(Exception ex) {
      // Errors from fetching, writing or opening the file are all reported here.
      Message.msg(this, "Error showing attachments", ex);
    }
  }

  public void commit() {
  }

  public Object doFind(String table, int field, Object value) {
    return null;
  }

  public String getValue() {
    return "PLU Attachments";
  }

  public void getValues() {
  }

  public boolean isDataValid() {
    return true;
  }

  public void setCaption(String value) {
  }
  
  ControlFactory cf;

  public void setControlFactory(ControlFactory cf) {
    this.cf = cf;
  }

  public void setEditable(int p) {
  }

  public void setParameters(String value) {
  }

  public void setValues() {
  }

  public void setup(String key, String value) {
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {
    jSplitPane1 = new JSplitPane();
    sp = new JScrollPane();
    pnlListContainer = new JPanel();
    pnlListContent = new JPanel();
    pnlContent = new JPanel();

    addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent evt) {
        shown(evt);
      }
    });

    setLayout(new BorderLayout());

    // The list pane starts 100 pixels wide, with a thin divider.
    jSplitPane1.setDividerLocation(100);
    jSplitPane1.setDividerSize(2);
    // The left-aligned FlowLayout wraps the vertical BoxLayout list so that rows keep their
    // preferred size at the top left instead of stretching across the scroll pane.
    pnlListContainer.setLayout(new FlowLayout(FlowLayout.LEFT));

    pnlListContent.setLayout(new BoxLayout(pnlListContent, BoxLayout.Y_AXIS));

    pnlListContainer.add(pnlListContent);

    sp.setViewportView(pnlListContainer);

    jSplitPane1.setLeftComponent(sp);

    pnlContent.setLayout(new BorderLayout());

    jSplitPane1.setRightComponent(pnlContent);

    add(jSplitPane1, BorderLayout.CENTER);

  }
  // </editor-fold>//GEN-END:initComponents

  private void shown(ComponentEvent evt) {//GEN-FIRST:event_shown
    // Loading happens on show, so a panel that is never shown never queries attachments.
    updateList();
  }//GEN-LAST:event_shown


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JSplitPane jSplitPane1;
  private JPanel pnlContent;
  private JPanel pnlListContainer;
  private JPanel pnlListContent;
  private JScrollPane sp;
  // End of variables declaration//GEN-END:variables

}
