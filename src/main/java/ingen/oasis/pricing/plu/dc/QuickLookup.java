/*
 * Swing panel that looks up parts by part number or description and lists the results in a table,
 * with a suggestion popup under the part field. Each edit of the part field schedules a delayed
 * rebuild of the popup for the manufacturer chosen in the PLU panel. Picking a suggestion fills
 * the field and presses find. Find, Enter in either field, or leaving the part field with new text
 * calls search, which runs at most one background QuickLookup_thread at a time. setModel puts a
 * result model in the table, and a double-click on a row sends "LookupHit" to the registered
 * listeners, who can then call getSelectedParts.
 */
package ingen.oasis.pricing.plu.dc;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.pricing.plu.PLUPanel;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.plu.display.ScrollablePopup;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.sql.DBTableListener;
import istad.sql.DBTableModel;
import istad.sql.IntegratedTable;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class QuickLookup extends JPanel implements IControl, DBTableListener
{
  
  PLUPanel plu;
  ControlFactory cf;
  /**
   * Part text stored by setLastPart; losing focus with the same text skips the search. Each
   * explicit find resets it to null.
   */
  String strLastPartP = "";
  String strLastDescriptionP = "";
  UserContext context;
  QuickLookup_model2 model;
  /**
   * Running search thread; search starts a new one only when this is null or finished.
   */
  Thread th = null;
  /**
   * Passed to each new ScrollablePopup, so a change through setDBOReference takes effect at the
   * next popup rebuild.
   */
  DBObject dboReference;
  Vector<ActionListener> vListeners = new Vector<ActionListener>();
  
  ScrollablePopup popup = null;
  final static int POPUP_DELAY = 500;
  
  /**
   * Closes and drops any open popup, puts str in the part field, clears the description and
   * presses find unless str is blank. A null str becomes blank.
   */
  public void findPartNow(String str)
  {
    str = StringExtras.blankNULL(str);
    
    if ( popup != null )
    {
      popup.setVisible(false);
      popup = null;
    }
    
    tfPart.setText(str);
    tfDescription.setText("");
    
    if ( ! StringExtras.isBlankNULL(str) )
    {
      cmdFind.doClick();
    }
  }
  
  public void setDBOReference(DBObject dbo)
  {
    dboReference = dbo;
  }
  
  /**
   * IControl methods this panel does not use; they do nothing or return fixed values such as
   * "QuickLookup" and true.
   */
  public void adjust() { }
  public void bind(DBObject dbo) { }
  public void commit() { }
  
  public Object doFind(String columnName, int nIndex, Object value) { return null;  }
  public String getValue() { return "QuickLookup"; }
  public void getValues() { }
  public boolean isDataValid() { return true; }
  public void setCaption(String caption) { }
  
  public void setControlFactory(ControlFactory cf) { this.cf = cf; }
  
  public void setEditable(int mode) { }
  
  public void setParameters(String parameters) { }
  
  public void setValues() { }
  
  public void setup(String name, String value) { }

  public QuickLookup(UserContext context, PLUPanel plu, DBObject dboReference) 
  {
    super();
    
    this.context = context;
    this.plu = plu;
    this.dboReference = dboReference;
    
    initComponents();
    
    // resetModel repeats these two calls for each replacement table, so action keeps receiving row
    // clicks.
    table.setNoInitialSort(true);
    table.addActionListener(this);
    
    try
    {
      // The part field now has both this popup key listener and the Enter-to-search adapter added
      // in initComponents.
      tfPart.addKeyListener(new QuickLookup_KeyListener(this));
      tfPart.getDocument().addDocumentListener(new DocumentListener() 
        {
          public void changedUpdate(DocumentEvent e) { adjustPopupLater(); }
          public void insertUpdate(DocumentEvent e) { adjustPopupLater(); }
          public void removeUpdate(DocumentEvent e) { adjustPopupLater(); }
        }
      );
    }
    catch( Exception ex )
    {
      Debug.log(ex);
    }
  }
  
  Thread t;
  boolean bActive = false;
  
  // hides the popup, waits briefly, then rebuilds it for the text typed by then; the popup is
  // only touched on the event thread
  void adjustPopupLater()
  {
    // While a delay thread is alive, further edits start nothing. The pending rebuild reads the
    // field only after its sleep, so typing "A" then "B" inside that window gives one popup built
    // for "AB".
    if ( t == null || ! t.isAlive() )
    {
      t = new Thread(new Runnable() { public void run() 
        {
          try
          {
            Message.onEDT(() -> popup.setVisible(false));
            Thread.sleep(250);
          }
          catch( Exception ex ) { }
          Message.onEDT(() -> adjustPopup(tfPart.getText()));
        } 
      });
    
      t.start();
    }
  }
  
  /**
   * Runs on the event thread. Each call discards the old popup and builds a new one whose
   * selection handler fills the part field, moves focus to the table and presses find.
   */
  void adjustPopup(String str)
  {
    str = StringExtras.blankNULL(str);
    
    if ( popup != null )
    {
      popup.setVisible(false);
      popup = null;
    }
    
    try
    {
      popup = new ScrollablePopup(context, dboReference, true);
      popup.addActionListener(new ActionListener()  
        {
          public void actionPerformed(ActionEvent ae)
          {
            tfPart.setText(ae.getActionCommand());
            table.requestFocus();
            cmdFind.doClick();
          }
        }
      );
    }
    catch( Exception ex )
    {
      Debug.log(ex);
    }
    
    try
    {
      // The popup is shown only when locate returns zero or more, or exactly -2; any other
      // negative value leaves it hidden.
      int n = popup.locate(plu.getSelectedManufacturer(), str);
      
      if ( n >= 0 || n == -2 )
      {
        // The popup cannot take focus and focus is put back on the field, so the user keeps typing
        // while the popup is open; it is placed just below the field.
        popup.setFocusable(false);
        
        if (tfPart.isShowing()) 
        {
          popup.show(tfPart, 0, tfPart.getHeight());
          tfPart.requestFocus();
        }
      }
    }
    catch( Exception ex )
    {
      Debug.log(ex);
    }
  }
  
  public void requestFocus()
  {
    tfPart.requestFocus();
  }
  
  public UserContext getContext()
  {
    return context;
  }
  
  /**
   * Maps the table's selected column to a price level through the model; returns -1 while there is
   * no model or table.
   */
  public int getSelectedPriceLevel()
  {
    int nSelected = -1;
    
    if ( model != null && table != null && table.getTable() != null )
    {
      nSelected = model.getPriceLevel(table.getTable().getSelectedColumn());
    }
    
    return nSelected;
  }
  
  /**
   * Unlike findPartNow, presses find even for blank text and leaves the description and the popup
   * as they are.
   */
  public void setPart(String str)
  {
    str = StringExtras.blankNULL(str);
    
    tfPart.setText(str);
    cmdFind.doClick();
  }
  
  public void setLastPart()
  {
    strLastPartP = tfPart.getText();
  }
  
  void partFocusLostI(FocusEvent e)
  {
    // Focus moving into a JList, such as a popup list, is ignored so choosing a suggestion is not
    // interrupted. Otherwise the popup is hidden and find is pressed unless the text is blank,
    // equals strLastPartP, or focus went to a button. For example, with text "123" and
    // strLastPartP "123" no search runs.
    if ( ! (e.getOppositeComponent() instanceof JList) )
    {
      if ( popup != null )
      {
        popup.setVisible(false);
      }
      
      if ( ! (StringExtras.isBlankNULL(tfPart.getText()) 
           || StringExtras.isEqualNULL(tfPart.getText(), strLastPartP)
           || e.getOppositeComponent() instanceof JButton) )
      {
        table.requestFocus();
        cmdFind.doClick();
      }
    }
  }
  
  /**
   * Rows for which the model has no part are skipped, so the result can be shorter than the
   * selection. Every part gets the same level hint, taken from the selected column.
   */
  public Part[] getSelectedParts() throws Exception
  {
    int[] nSel = table.getSelectedModelRows();
    int nLevel = getSelectedPriceLevel();
    
    ArrayList<Part> al = new ArrayList<Part>();
    
    for ( int n : nSel )
    {
      Part p = model.getPart(n);
      
      if ( p != null )
      {
        al.add(p);
      }
    }
    
    Part[] parts = new Part[al.size()];
    
    for ( int nIndex = 0; nIndex < parts.length; nIndex++ )
    {
      parts[nIndex] = al.get(nIndex);
      parts[nIndex].setLevelHint(nLevel);
    }
    
    return parts;
  }
  
  public void addActionListener(ActionListener l)
  {
    vListeners.add(l);
  }
  
  public void removeActionListener(ActionListener l) 
  {
    vListeners.remove(l);
  }
  
  /**
   * All listeners share one event with command "LookupHit" and run on the caller's thread.
   */
  void fireListeners() 
  {
    ActionEvent e = new ActionEvent(this, 0, "LookupHit");
    
    for ( ActionListener l : vListeners )
      l.actionPerformed(e);
  }
  
  // handle table events
  public void action(DBTableModel dbtm, int nRow, int nCount)
  {
    // Only a double-click counts as a hit; nRow is not used, so callers read the selection through
    // getSelectedParts.
    if ( nCount == 2 )
    {
      fireListeners();
    }
  }
  
  /**
   * Synchronized so two callers cannot both find no live thread and start two searches. A call
   * made while a search runs is dropped, not queued. The find button stays disabled until
   * setFindEnabled(true).
   */
  synchronized void search()
  {
    if ( th == null || ! th.isAlive() )
    {
      cmdFind.setEnabled(false);
      
      if ( popup != null )
      {
        popup.setVisible(false);
        popup = null;
      }
      
      th = new Thread(new QuickLookup_thread(this), "Price Lookup Search");
      th.start();
    }
  }
  
  public void setFindEnabled(boolean b)
  {
    cmdFind.setEnabled(b);
  }
  
  public String getPartText()
  {
    return tfPart.getText();
  }
  
  public String getDescriptionText()
  {
    return tfDescription.getText();
  }
  
  public void requestFocusFindText()
  {
    cmdFind.requestFocus();
  }
  
  public void setModel(QuickLookup_model2 model)
  {
     this.model = model;
     
     // Listeners are muted while the table takes the model and sizes its columns, then switched on
     // and fired once.
     model.setNoListeners(true);
     table.setModel(model);
     
     try
     {
       table.rightSize();
       model.setNoListeners(false);
       model.fireListeners();
     }
     catch( Exception ex )
     {
       Debug.log(ex);
     }
  }
  
  public void setList(CHSC_MANUFACTURER_PARTS_LIST list)
  {
    plu.setList(list);
  }
  
  String strMajorStatus = "";
  String strUpdateStatus = "";
  
  public void setMajorStatus(String str)
  {
    strMajorStatus = str;
    updateStatus();
  }
  
  public void setUpdateStatus(String str)
  {
    strUpdateStatus = str;
    updateStatus();
  }
  
  /**
   * The update text is added in parentheses. For example, "Searching" and "12 found" give
   * "Searching (12 found)". A blank update shows only the major status.
   */
  void updateStatus()
  {
    if ( StringExtras.isBlankNULL(strUpdateStatus) )
    {
      lblStatus.setText(strMajorStatus);
    }
    else
    {
      lblStatus.setText(strMajorStatus + " (" + strUpdateStatus + ")");
    }
  }
  
  /**
   * Swaps in a new table for the same model, repeating the constructor's table setup, then
   * revalidates so the layout shows the new child. Does nothing before a model is set.
   */
  public void resetModel()
  {
    if ( model != null )
    {
      remove(table);
      table = new IntegratedTable();
      add(table, BorderLayout.CENTER);
      
      table.setNoInitialSort(true);
      table.addActionListener(this);
      table.setModel(model);
      table.rightSize();
      
      invalidate();
      validate();
      repaint();
    }
  }

  
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        tfPart = new JTextField();
        jLabel2 = new JLabel();
        tfDescription = new JTextField();
        cmdFind = new JButton();
        lblStatus = new JLabel();
        table = new IntegratedTable();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        jLabel1.setText("  Part: ");
        jPanel1.add(jLabel1);

        tfPart.setColumns(15);
        tfPart.setToolTipText("Use the asterisk (*) to show similar items.");
        // Focus loss and key presses on the part field go to the handlers below; the description
        // field gets only the key handler.
        tfPart.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                partFocusLost(evt);
            }
        });
        tfPart.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                QuickLookup.this.keyPressed(evt);
            }
        });

        jPanel1.add(tfPart);

        jLabel2.setText("  Description: ");
        jPanel1.add(jLabel2);

        tfDescription.setColumns(15);
        tfDescription.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                QuickLookup.this.keyPressed(evt);
            }
        });

        jPanel1.add(tfDescription);

        cmdFind.setText("find");
        cmdFind.setMargin(new Insets(0, 0, 0, 0));
        cmdFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFindActionPerformed(evt);
            }
        });

        jPanel1.add(cmdFind);

        add(jPanel1, BorderLayout.PAGE_START);

        lblStatus.setText("...");
        add(lblStatus, BorderLayout.PAGE_END);

        add(table, BorderLayout.CENTER);

    }

    private void partFocusLost(FocusEvent evt) {
      // Temporary focus loss, such as switching windows, starts no search.
      if ( ! evt.isTemporary() )
        partFocusLostI(evt);
      
    }

    private void cmdFindActionPerformed(ActionEvent evt) {
      strLastPartP = null;
      strLastDescriptionP = null;
      search();
    }

    private void keyPressed(KeyEvent evt) {
      // Enter, in either field.
      if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
      {
        strLastPartP = null;
        strLastDescriptionP = null;
        search();
      }
    }


  private JButton cmdFind;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JPanel jPanel1;
  private JLabel lblStatus;
  private IntegratedTable table;
  private JTextField tfDescription;
  private JTextField tfPart;
  
}
