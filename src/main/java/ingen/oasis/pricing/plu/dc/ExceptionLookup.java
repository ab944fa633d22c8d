/*
 * Shows a read-only table of price exceptions for the part currently selected in the parent
 * PLUPanel. Whenever the panel becomes visible, the componentShown listener calls update. update
 * reads the selected part and the price list from the PLUPanel, then installs a freshly built
 * ExceptionLookup_model. When no part is selected, the previous model stays in place and a status
 * message is shown instead. The IControl and DBTableListener methods only return fixed values or
 * do nothing.
 */
package ingen.oasis.pricing.plu.dc;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.pricing.plu.PLUPanel;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.DBTableListener;
import istad.sql.DBTableModel;
import istad.sql.IntegratedTable;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExceptionLookup extends JPanel implements IControl, DBTableListener {
  UserContext context;
  PLUPanel pnl;
  
  public ExceptionLookup(UserContext context, PLUPanel pnl) {
    this.context = context;
    this.pnl = pnl;
    initComponents();
  }
  
  public void adjust() {
    
  }

  public void commit() {
    
  }

  public void bind(DBObject dbo) {
    
  }

  public Object doFind(String table, int find, Object obj) {
    return null;
  }

  public String getValue() {
    return "Exception Lookup";
  }
  
  public void getValues() {
    
  }
  
  /**
   * Builds a new model on every show rather than reusing one, so a selection changed on another
   * tab is picked up the next time this panel appears.
   */
  void update() {
    try {
      
      Part part = pnl.getSelectedPart();
      if(part != null) {
        // The model constructor runs the exception query, so an SQLException lands in the catch
        // below and the table keeps its old model.
        table.setModel(new ExceptionLookup_model(context, pnl.getPriceList(), part));
        // Column widths are resized only after the new model is set, because they are sized to the
        // new data.
        table.rightSize();
        // Clears any earlier "no item selected" text once a part loads.
        lblStatus.setText("");
      
      } else {
        // Rows from a previously selected part, if any, remain visible under this message.
        lblStatus.setText("No item selected in the lookup tab");
      }
    
    } catch(Exception ex) {
      Message.msg(this, "Error loading price exceptions", ex);
    }
  }

  public boolean isDataValid() {
    return true;
  }

  public void setCaption(String value) {
    
  }

  public void setControlFactory(ControlFactory cf) {
    
  }

  public void setEditable(int p) {
    
  }

  public void setParameters(String value) {
    
  }

  public void setValues() {
    
  }

  public void setup(String key, String value) { 
  }

  public void action(DBTableModel dbtm, int nRow, int nCount) {
    
  }
  
  
  

  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {
    table = new IntegratedTable();
    lblStatus = new JLabel();

    // This listener is the only trigger for loading data; nothing refreshes the table while it
    // stays on screen.
    addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent evt) {
        shown(evt);
      }
    });

    setLayout(new BorderLayout());

    add(table, BorderLayout.CENTER);

    add(lblStatus, BorderLayout.SOUTH);

  }
  // </editor-fold>//GEN-END:initComponents

  private void shown(ComponentEvent evt) {//GEN-FIRST:event_shown
    update();
  }//GEN-LAST:event_shown
  
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel lblStatus;
  private IntegratedTable table;
  // End of variables declaration//GEN-END:variables
  
}
