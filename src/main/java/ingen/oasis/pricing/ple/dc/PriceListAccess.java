/*
 * Shows and edits which territory workgroups may use one manufacturer parts list for orders and
 * for quotes. bind stores the list and calls setModel, which loads the list's workgroup records
 * and adds one PriceListAccess_Workgroup row per territory to pnlContent, with an Orders box and a
 * Quotes box ticked where a record exists. The rows set bDirty whenever a box changes. The buttons
 * and isDataValid change the boxes through selectAll. save rewrites the stored records from the
 * boxes. Expected order: construct, bind, then isDataValid and save. save does nothing until a
 * bind has succeeded.
 */
package ingen.oasis.pricing.ple.dc;

import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.sql.DBObject;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PriceListAccess extends JPanel implements IControl {

    /**
     * Supplies the connections and the lookups for territories and workgroup records. It is set in
     * the constructor and only read after that.
     */
    UserContext context;
    CHSC_MANUFACTURERS mfg;
    /**
     * The bound parts list, null until bind. Its DBID and PartsListIDN key every read, delete and
     * insert below, and its manufacturer ID limits deleteSimilar.
     */
    CHSC_MANUFACTURER_PARTS_LIST list;
    /**
     * Set to true by each row's item listeners. Only the last line of save sets it back to false.
     */
    boolean bDirty = false;
    /** False when the last bind failed: the rows then do not show the stored access. */
    boolean bLoaded = false;
    ControlFactory cf;

    /**
     * Rewrites this list's access from the check boxes. All of its workgroup records are deleted
     * first, so an unchecked box simply produces no new row. bDirty is cleared only if every
     * statement succeeds. After a failed bind the stored access is left as it is.
     */
    public void save() throws SQLException {
        if (!bLoaded)
            return;
        // This removes both the O and the Q records of this list, so the loop below rebuilds the
        // whole set from the boxes.
        String strQuery = " DELETE FROM CHSC_Manufacturer_Parts_List_Workgroup "
                + " WHERE DBID = " + DBObject.quote(list.getDBID())
                + " AND PartsListIDN = " + list.getPartsListIDN();
        // The same connection is reused for the inserts below. Only the statement is closed here.
        Connection conn = context.getAnyConnection();
        Statement stmt = conn.createStatement();
        try {
            stmt.executeUpdate(strQuery);
        } finally {
            stmt.close();
        }

        // Only the row panels count. Any other component in pnlContent is skipped.
        for (Component cmp : pnlContent.getComponents()) {
            if (cmp instanceof PriceListAccess_Workgroup) {
                PriceListAccess_Workgroup plaw = (PriceListAccess_Workgroup) cmp;
                if (plaw.isOrdersSelected()) {
                    // Runs before the insert. Example: workgroup W1 holds "O" on list A of
                    // manufacturer M. Saving list B of M with W1's Orders box ticked deletes A's
                    // record, then inserts B's, so B becomes M's only list for W1 orders.
                    deleteSimilar(plaw.getWorkgroup().getTerritoryID(), "O");
                    CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP d = new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(context);
                    d.setDBID(list.getDBID());
                    d.setPartsListIDN(list.getPartsListIDN());
                    d.setWorkgroupID(plaw.getWorkgroup().getTerritoryID());
                    // "O" marks orders and "Q" marks quotes, the same codes passed to
                    // deleteSimilar and the values isOrders and isQuotes stand for in setModel.
                    d.setApplication("O");
                    d.insert(conn);
                }
                if (plaw.isQuotesSelected()) {
                    deleteSimilar(plaw.getWorkgroup().getTerritoryID(), "Q");
                    CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP d = new CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(context);
                    d.setDBID(list.getDBID());
                    d.setPartsListIDN(list.getPartsListIDN());
                    d.setWorkgroupID(plaw.getWorkgroup().getTerritoryID());
                    d.setApplication("Q");
                    d.insert(conn);
                }
            }
        }
        // Reached only when the delete, every deleteSimilar and every insert finish without
        // throwing.
        bDirty = false;
    }
    
    /**
     * Finds the workgroup's records for application strQO whose parts list belongs to the bound
     * list's manufacturer, and deletes each one. Records for other manufacturers are kept, because
     * the subquery counts 0 for them.
     */
    void deleteSimilar(String strTerritoryID, String strQO) throws SQLException {
        //now delete all similar records in other price lists
        String strQuery
                = " SELECT " + CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.getSelectListS()
                + " FROM CHSC_Manufacturer_Parts_List_Workgroup "
                + " WHERE (SELECT COUNT(*) "
                + " FROM CHSC_MANUFACTURER_PARTS_LIST "
                + " WHERE CHSC_Manufacturer_Parts_List_Workgroup.DBID = CHSC_MANUFACTURER_PARTS_LIST.DBID "
                + " AND CHSC_Manufacturer_Parts_List_Workgroup.PartsListIDN = CHSC_MANUFACTURER_PARTS_LIST.PartsListIDN "
                + " AND MANUFACTURERID =  "
                + CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.quote(list.getManufacturerID())
                + " ) = 1 "
                + " AND WorkgroupID = " + CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.quote(strTerritoryID)
                + " AND Application = " + CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.quote(strQO);
        CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] wgs = CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.loadObjects(context, strQuery);
        for (CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP w : wgs) {
            // Each deletion asks the context for a connection again, rather than using the one
            // held in save.
            w.deleteAndTriggerList(context.getAnyConnection());
        }
    }

    /**
     * Returns true at the first row with either box ticked. With no rows, for example after a
     * failed setModel, it returns false.
     */
    public boolean hasAnyAccess() {
        boolean b = false;
        for (Component cmp : pnlContent.getComponents()) {
            if (cmp instanceof PriceListAccess_Workgroup) {
                PriceListAccess_Workgroup plaw = (PriceListAccess_Workgroup) cmp;
                if (plaw.isOrdersSelected() || plaw.isQuotesSelected()) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * Sets both boxes on every row. Each box whose state actually changes fires its row's item
     * listener, which marks this panel dirty.
     */
    public void selectAll(boolean bOrders, boolean bQuotes) {
        for (Component cmp : pnlContent.getComponents()) {
            if (cmp instanceof PriceListAccess_Workgroup) {
                PriceListAccess_Workgroup plaw = (PriceListAccess_Workgroup) cmp;
                plaw.setOrdersSelected(bOrders);
                plaw.setQuotesSelected(bQuotes);
            }
        }
    }

    public boolean isDirty() {
        return bDirty;
    }

    public void setControlFactory(ControlFactory cf) {
        this.cf = cf;
    }

    /**
     * These IControl methods do nothing here. Loading and storing go through bind and save
     * instead.
     */
    public void adjust() {
    }

    public void setup(String strCaption, String strFieldName) {
    }

    public void setCaption(String strCaption) {
    }

    /**
     * The cast fails for anything but a CHSC_MANUFACTURER_PARTS_LIST, and it sits outside the try.
     * Errors from setModel are only logged, so the panel keeps whatever rows were added before the
     * failure, and save then leaves the stored access alone.
     */
    @Override
    public void bind(DBObject dbo) {
        list = (CHSC_MANUFACTURER_PARTS_LIST) dbo;
        bLoaded = false;
        try {
            setModel();
            bLoaded = true;
        } catch (Exception ex) {
            Debug.log(ex);
        }

    }

    public void commit() {
    }

    public void setEditable(int nEditable) {
    }

    public void setValues() {
    }

    public void getValues() {
    }

    /**
     * Asks only when no box is ticked. "Make Active" ticks everything and returns true, "Cancel"
     * returns false, and "No change" or a null answer returns true with the boxes left alone.
     */
    public boolean isDataValid() {
        if (!hasAnyAccess()) {
            String strRC = Question.question(this, "Make Active?",
                    "Price list is not active. Make this price list active?",
                    "Make Active", "No change", "Cancel");
            if (strRC == null) {
            } else {
                if (strRC.equals("Make Active")) {
                    selectAll(true, true);
                }
                if (strRC.equals("Cancel")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns a fixed label, not data from the list.
     */
    public String getValue() {
        return "Price List Access";
    }

    @Override
    public Object doFind(String strFind, int nP, Object oFind) {
        return null;
    }

    public void setValue(String strValue) {
    }

    public void set(String strName, String strValue) {
    }

    
    /**
     * Throws SQLException from either load. Rows added before a failure stay in pnlContent.
     */
    public void setModel() throws SQLException {
        CHSC_TERRITORY[] aTerritories = CHSC_TERRITORY.getAllRows(context);
        CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP[] wgs
                = CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.getForPriceList(context, list.getDBID(), list.getPartsListIDN());
        Hashtable<String, CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP> hOrders = new Hashtable<String, CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP>();
        Hashtable<String, CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP> hQuotes = new Hashtable<String, CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP>();
        //loop through workgroups and determine which are orders and which are quotes
        for (CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP wg : wgs) {
            // One record may be both orders and quotes and then lands in both maps. For duplicate
            // workgroup IDs the later record replaces the earlier one, but only the key's presence
            // affects the boxes.
            if (wg.isOrders()) {
                hOrders.put(wg.getWorkgroupID(), wg);
            }
            if (wg.isQuotes()) {
                hQuotes.put(wg.getWorkgroupID(), wg);
            }
        }
        for (CHSC_TERRITORY trty : aTerritories) {
            CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP wgOrders = null;
            CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP wgQuotes = null;

            // Territories with a blank or null ID get no row, so save never writes access for
            // them.
            if (!StringExtras.isBlankNULL(trty.getTerritoryID())) {
                //the user might have access to this workgroup, so we'll create a control
                //for the hOrders and hQuotes, we want to pass in the actual record if possible
                if (hOrders.containsKey(trty.getTerritoryID())) {
                    wgOrders = hOrders.get(trty.getTerritoryID());
                }
                if (hQuotes.containsKey(trty.getTerritoryID())) {
                    wgQuotes = hQuotes.get(trty.getTerritoryID());
                }
                // Example: territory T1 has a single "O" record, so its row shows Orders ticked
                // and Quotes clear. Rows are appended, and nothing here removes rows added
                // earlier.
                pnlContent.add(new PriceListAccess_Workgroup(this, trty, wgOrders, wgQuotes));
            }
        }
    }










    /** Creates new form PriceListAccess */
    public PriceListAccess(UserContext context) {
        // The widgets are built before context is set. Nothing reads context until bind.
        initComponents();
        this.context = context;

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
 private void initComponents() {
  jScrollPane1 = new JScrollPane();
  pnl = new JPanel();
  pnlContent = new JPanel();
  jPanel1 = new JPanel();
  cmdAll = new JButton();
  cmdNone = new JButton();
  cmdOrdersOnly = new JButton();
  cmdQuotesOnly = new JButton();

  setLayout(new BorderLayout());

  pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

  pnlContent.setLayout(new BoxLayout(pnlContent, BoxLayout.Y_AXIS));

  // Wrapping the vertical box in a left-aligned FlowLayout panel keeps the rows at their preferred
  // size in the scroll view instead of stretching them.
  pnl.add(pnlContent);

  jScrollPane1.setViewportView(pnl);

  add(jScrollPane1, "Center");

  // The button bar sits below the scroll pane. Each button only calls selectAll with a fixed pair
  // of flags.
  jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

  cmdAll.setText("All");
  cmdAll.setMargin(new Insets(0, 0, 0, 0));
  cmdAll.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent evt) {
    cmdAllActionPerformed(evt);
   }
  });

  jPanel1.add(cmdAll);

  cmdNone.setText("None");
  cmdNone.setMargin(new Insets(0, 0, 0, 0));
  cmdNone.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent evt) {
    cmdNoneActionPerformed(evt);
   }
  });

  jPanel1.add(cmdNone);

  cmdOrdersOnly.setText("Orders Only");
  cmdOrdersOnly.setMargin(new Insets(0, 0, 0, 0));
  cmdOrdersOnly.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent evt) {
    cmdOrdersOnlyActionPerformed(evt);
   }
  });

  jPanel1.add(cmdOrdersOnly);

  cmdQuotesOnly.setText("Quotes Only");
  cmdQuotesOnly.setMargin(new Insets(0, 0, 0, 0));
  cmdQuotesOnly.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent evt) {
    cmdQuotesOnlyActionPerformed(evt);
   }
  });

  jPanel1.add(cmdQuotesOnly);

  add(jPanel1, "South");

 }
 // </editor-fold>//GEN-END:initComponents

    private void cmdAllActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdAllActionPerformed
        // "All" ticks both boxes on every row. The three handlers below give None (false, false),
        // Orders Only (true, false) and Quotes Only (false, true).
        selectAll(true, true);
    }//GEN-LAST:event_cmdAllActionPerformed

    private void cmdNoneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdNoneActionPerformed
        selectAll(false, false);
    }//GEN-LAST:event_cmdNoneActionPerformed

    private void cmdOrdersOnlyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOrdersOnlyActionPerformed
        selectAll(true, false);
    }//GEN-LAST:event_cmdOrdersOnlyActionPerformed

    private void cmdQuotesOnlyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdQuotesOnlyActionPerformed
        selectAll(false, true);
    }//GEN-LAST:event_cmdQuotesOnlyActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdAll;
    private JButton cmdNone;
    private JButton cmdOrdersOnly;
    private JButton cmdQuotesOnly;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JPanel pnl;
    /**
     * Holds only row panels. save, hasAnyAccess and selectAll all scan its children.
     */
    private JPanel pnlContent;
    // End of variables declaration//GEN-END:variables

    public void setParameters(String strParameters) {
    }
}
