/*
 * A window for editing the selectable parts table, driven by a WindowConfiguration XML that builds
 * the menu bar, popup, toolbar, taskbar and content. The controls are created lazily by
 * getControls and given to the configuration as its local registry, so they exist before any
 * configured component is built. edit() constructs the window, binds the controls so the table
 * loads, and shows it. Saving checks access, stops any cell edit, validates, writes the model,
 * commits and clears the price list cache. Closing asks about unsaved changes and may keep the
 * window open.
 */
package ingen.oasis.pricing.pse;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.SessionVariables;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.images.Icon;
import ingen.oasis.interapp.plu.PriceList;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.SQLException;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class ProductSelectionEditor 
  extends    Frame 
  implements IPanelListing, ActionListener, WasSelected, WindowListener 
  {
  SessionVariables sv             = new SessionVariables();
  UserContext      context;
  String           strConfigurationFile;
  JMenuBar  mbar;
  JPopupMenu popup;
  JToolBar             toolbar;
  Component        content;
  JToggleButton tbSearch = new JToggleButton();
  JLabel lblPopupSide = new JLabel();
  JPanel pnlSearch = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton cmdHelp = new JButton();
  ControlFactory cf;

////////////////////////////////////////////////////////////////////////////
  public UserContext     getContext()            { return context; }
  public SessionVariables getSessionVariables()   { return sv; }
  /**
   * True only once getControls or setControls has supplied a factory.
   */
  public boolean        hasControls()           { return cf != null; }
  public void           setControls(ControlFactory cf) { this.cf = cf; }
  /**
   * Creates the factory on first call and registers this editor as its action listener, so "Name"
   * events reach actionPerformed. The context must be set before this first call.
   */
  public ControlFactory getControls()
    {
    if(cf== null)
      {
      cf = new ControlFactory(this);
      cf.addActionListener(this);
      }
    return cf;
    }

  /**
   * The context is committed only after binding, so the reads done while loading the table are
   * followed by a commit.
   */
  public void setValues(UserContext context)
    throws SQLException
    {
    this.context  = context;
    bindControls();
    updateTitle();
    context.commit();
    }

////////////////////////////////////////////////////////////////////////////
  void updateTitle()
    {
    setTitle ("Product Selection Editor" );
    }

//////////////////////////////////////////////////////////////////////////////
  protected void bindControls()
    throws SQLException
    {
    // Popups are suppressed only while binding and are switched back on afterwards. The data panel
    // ignores the record passed to bind and reloads its whole table.
    getControls().setShowPopups(false);
    getControls().bind(null, null);
    getControls().setShowPopups(true);
    }

  protected boolean isDataValid()
    {
    return getControls().isDataValid();
    }

//////////////////////////////////////////////////////////////////////////////
  public static ProductSelectionEditor edit(Component cmp, UserContext context)
    throws Exception
    {
    ProductSelectionEditor ed = new ProductSelectionEditor(context, "ProductSelectionEditor_Configuration.xml");
    ed.setValues(context);
    ed.setVisibleIfUnique();
    return ed;
    }

//////////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////
  public ProductSelectionEditor(UserContext context, String strConfigurationFile)
    throws Exception
    {
    this.context  = context;
    this.strConfigurationFile  = strConfigurationFile;

    {/////////////////////////////////////////////////
    // Enter moves focus forward as well as Tab.
    HashSet  setKeys = new HashSet();
    
    setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
    // Replacing the forward traversal set drops Tab unless it is added again, which is why both
    // keys are put in the set.
    setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);
    }///////////////////////////////////////////////////

    setIconImage(ingen.oasis.images.Icon.getIcon(32, "PricingApp").getImage());
    WindowConfiguration wc = new WindowConfiguration(context, getClass(), strConfigurationFile);
  
    // Registered before the menu, toolbar and content are built, so they are created with the
    // controls already in place.
    wc.setLocalRegistry(getControls());
  
    mbar    = wc.newMenuBar(this, this);
    popup   = wc.newPopup(  this, this);
    toolbar = wc.newToolbar(this, this);
    toolbar.add(new JPanel());
    toolbar.add(tbSearch);
    toolbar.add(lblPopupSide);
    toolbar.add(cmdHelp);
  
    // The taskbar lives in the search panel, which is docked on the east side and shown or hidden
    // by the search toggle.
    pnlSearch.add(wc.newTaskbar(this, this), null);
    
    setJMenuBar(mbar);
   
    getContentPane().add(toolbar, BorderLayout.NORTH);
    content = wc.newContent(this, this);
    
    getContentPane().add(content, BorderLayout.CENTER);
  
    validate();
    addWindowListener(this);
    // Closing by the window frame goes through windowClosing and closeWindow. That path can keep
    // the window open when the user cancels or the save fails.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    tbSearch.setPreferredSize(new Dimension(23, 23));
    tbSearch.setToolTipText("Show Search");
    tbSearch.setIcon(ingen.oasis.images.Icon.getIcon(24, "o5:action_bar"));
    tbSearch.setSelected(true);
    tbSearch.setMargin(new Insets(0, 0, 0, 0));
    tbSearch.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        tbSearch_actionPerformed(e);
        }
      });
    lblPopupSide.setIcon(ingen.oasis.images.Icon.getIcon(24, "action_bar_split"));
    lblPopupSide.addMouseListener(new MouseAdapter()
      {
      public void mouseClicked(MouseEvent e)
        {
        lblPopupSide_mouseClicked(e);
        }
      });
    flowLayout1.setVgap(0);
    pnlSearch.setLayout(flowLayout1);
    pnlSearch.setBackground(new Color(14609663));
    pnlSearch.setOpaque(true);
    pnlSearch.setBorder(BorderFactory.createEtchedBorder());
    add(pnlSearch, BorderLayout.EAST);
    cmdHelp.setPreferredSize(new Dimension(23, 23));
    cmdHelp.setToolTipText("Help!");
    cmdHelp.setIcon(norian.swing.images.Icon.getIcon(24, "o5:help"));
    cmdHelp.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        cmdHelp_actionPerformed(e);
        }
      });
    // Restores the toggle state, then applies it to the panel; the handler ignores its event, so
    // null is passed. The handler also writes the state straight back to preferences.
    Preferences.get(getPreferencesBase()+".tbSearch", tbSearch);
    tbSearch_actionPerformed(null);
    // The default size is set before the stored window preferences, so a stored size, when there
    // is one, wins.
    setSize(800, 600);
    Preferences.get(getPreferencesBase()+".window", this);
    }
//////////////////////////////////////////////////////////////////////////////
  void cmdHelp_actionPerformed(ActionEvent e)
    {
    // The preferences base doubles as the help topic key.
    Help.showHelp(this, getPreferencesBase());  
    }

  /**
   * With the key base "PriceListEditor", the toggle state is stored under
   * "PriceListEditor.tbSearch".
   */
  void tbSearch_actionPerformed(ActionEvent e)
    {
    pnlSearch.setVisible(tbSearch.isSelected());
    Preferences.set(getPreferencesBase()+".tbSearch", tbSearch);
    }

  /**
   * Shows the panel without selecting the toggle, so the toggle can read "hidden" while the panel
   * is visible until it is next clicked.
   */
  void lblPopupSide_mouseClicked(MouseEvent e)
    {
    pnlSearch.setVisible(true);
    }

  protected void windowOpened()
    {
    
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public String getPreferencesTag()
    {
    return getClass().getName();
    }

  public String getFrameID()
    {
    return "ProductSelectionEditor";
    }

  public void altered(DBObject dbo, String strAction)
    {
    throw new UnsupportedOperationException("Not supported yet.");
    }

  /**
   * Reports no selected records.
   */
  public DBObject[] getSelected()
    {
    return new DBObject[0];
    }

  public void CMDClose()
    {
    closeWindow();
    }

  public void CMDSave()
    {
    save();
    }

  public void CMDOpen()
    {
    
    }

  public void CMDDelete()
    {
    // Removes the rows currently selected in the table.
    getControls().getProductSelectionData().deleteRow();
    }

  public void CMDInsertRow()
    {
    // Inserts a new row at the current selection.
    getControls().getProductSelectionData().insertRow();
    }

  public void CMDRefresh()
    {
    
    }

  public void CMDPrintListing()
    {
    
    }

  public void CMDPreferences()
    {
    getControls().getProductSelectionData().editPreferences();
    }

  public void setPreferencesFlavor(String strFlavor, String strDefault)
    {
    
    }

  public void setData(DBObject[] dbos, String strContent)
    {
    
    }

  public void setData(TableModel modelPM, String strContentPM)
    {
    
    }

  /**
   * Spaces and colons are stripped first, so commands such as "Name:" or "Name " both match
   * "Name".
   */
  public void actionPerformed(ActionEvent e)
    {
    String  strCommand = e.getActionCommand();
            strCommand = StringExtras.removeChars(strCommand, " :");

    if      (strCommand.equals("Name"))
      {
      updateTitle();
      }
    }

  public boolean isDirty()
    {
    return getControls().getProductSelectionData().isDirty();
    }

  /**
   * commit() stops any open cell edit first, so an unfinished edit counts toward isDirty.
   */
  public boolean closeWindow()
    {
    boolean bClosed = false;
    getControls().commit();
    if (isDirty())
      {
      // Any answer other than 4 or 2 (such as cancel) leaves the window open and returns false.
      int nReturn = Question.question(this, "Closing price list editor.", "Save changes?", 14);

      // 4: close without saving, 2: save and close
      if (nReturn == 4)
        {
        dispose();
        bClosed = true;
        }
      else
      if (nReturn == 2)
        {
        // If the save fails, the window stays open so the changes are not lost.
        if (save())
          {
          dispose();
          bClosed = true;
          }
        }
      }
    else
      {
      dispose();
      bClosed = true;
      }
    // The window's size and position are stored on every call, even when the window stays open.
    Preferences.set(getPreferencesBase()+".window", this);
    
    return bClosed;
    }

///////////////////////////////////////////////////////////////////////////////////////////////////
  public String getPreferencesBase()
    {
    return "PriceListEditor";
    }

///////////////////////////////////////////////////////////////////////////////////////////////////
  public void getValues()
    {
    getControls().getValues();
    }

///////////////////////////////////////////////////////////////////////////////////////////////////
  public boolean save()
    {
    // Without the access right, a message is shown and nothing is written.
    if (!context.hasAccess(4096, 4))
      {
      Message.msg(this, "No Access!", "Not able to save changes to price list. User does not have 'Update' access to 'Configurator'.");
      return false;
      }

    try
      {
      context.getAnyConnection();
                        
      // Stops cell editing so the value being typed reaches the model before validation.
      getValues();

      if (isDataValid())
        {
        getControls().getProductSelectionData().save();

        context.commit();


        context.commit();

        // Clears every cached price list so later reads see the saved parts.
        PriceList.getInstance().clearCacheAll(context);
        return true;
        }
      else
        context.commit();

      }
    catch (SQLException ex)
      {
      // Database errors are reported to the user and the method returns false.
      Message.msg(this, "Error saving list", ex);
      }
    return false;
    }

///////////////////////////////////////////////////////////////////////////////////////////////////
    public void windowOpened(WindowEvent e)
        {
        this.windowOpened();
        }

    /**
     * Routed through closeWindow so the unsaved-changes prompt always runs.
     */
    public void windowClosing(WindowEvent e)
        {
        closeWindow();
        }

    public void windowClosed(WindowEvent e)
        {
        }

    public void windowDeactivated(WindowEvent e)
        {
        }

    public void windowActivated(WindowEvent e)
        {
        }

    public void windowDeiconified(WindowEvent e)
        {
        }

    public void windowIconified(WindowEvent e)
        {
        }

  /**
   * Prints only while the data panel is visible.
   */
  public void CMDPrint()
    {
    if (getControls().getProductSelectionData().isVisible())
      {
      getControls().getProductSelectionData().print();;
      } 
    }

    }
