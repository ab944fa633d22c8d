/*
 * A panel that shows the PROD_SELECTABLEPART rows in an IntegratedTable backed by a
 * DBTableModel_Dynamic. bind() calls setModel, which runs the query, defines the editable columns,
 * installs the Type combo listener and restores the stored view layout. Edits, inserts and deletes
 * go to the model; save writes its changes through the context's connection, and the caller
 * commits. A row-count label is refreshed on every model change. The model is null until setModel
 * succeeds.
 */
package ingen.oasis.pricing.pse.dc;

import ingen.oasis.pricing.data.PROD_SELECTABLEPART;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.swing.QuickPrint;
import istad.sql.DBObject;
import istad.sql.DBTableModel_Dynamic;
import istad.sql.IntegratedTable;
import istad.swing.Find;
import istad.swing.Message;
import istad.swing.jtable.ComboTextEditor;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ProductSelectionData
  extends JPanel  
  implements IControl
  {
  UserContext       context;
  ControlFactory    cf;      
  /**
   * Stays null until setModel succeeds; isDirty, save and insertRow check for this.
   */
  DBTableModel_Dynamic       model            = null;
  /**
   * Holds a search in progress between doFind calls, and goes back to null when a search runs out
   * of matches.
   */
  Find                  findPart         = null;

  /**
   * "Part" is the first column added in setModel, so its model index is 0.
   */
  public static final int   COL_L_PART                      =  0;
  
  ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
  public int getColumnNumber(String strColumn)
    {
    int nCol = -1;
    for (int nIndex=0; nIndex < model.getColumnCount(); nIndex++)
      {
      if (model.getColumnName(nIndex).equals(strColumn))
        {
        nCol = nIndex;
        break;
        }
      }
    return nCol;
    }

  public void save() 
    throws SQLException
    {
    // Writes the model's changes through the context's connection; the caller commits. Without a
    // model (the table failed to load) there is nothing to save.
    if (model != null)
      model.save(context.getAnyConnection());
    }
 
  /**
   * Reports false before any data has loaded.
   */
  public boolean isDirty()
    {
    return model != null && model.isDirty();
    }

  /**
   * Stores the layout under the same preference key that setModel reads, so the configured view
   * returns next time.
   */
  public void editPreferences()
    {
    table.configure(this, "Configure View");
    CHSC_PREFERENCES.setPreference("ProductSelectionData", table.getPreferences()); 
    }

  /**
   * Part is forced visible after the data scan, because isDataValid rejects a view without it.
   */
  public void discoverData()
    {
    table.showFieldsWithData();
    table.getProjectionModel().showField("Part");
    table.getProjectionModel().fireListeners();
    CHSC_PREFERENCES.setPreference("ProductSelectionData", table.getPreferences()); 
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void insertRow()
    {
    // Read before the null check; -1 means no row is selected.
    final int  nSelected  =  table.getSelectedRow();
    if (model == null)
      return;
    model.addRow(nSelected);
    
    if (nSelected >= 0)
      {
      // Re-selecting is deferred until the table has handled the insert event, which would
      // otherwise clear the selection.
      SwingUtilities.invokeLater(new Runnable()
    		  {
                public void run()
                  {
                  table.setSelectedRow(nSelected);
                  }
            });
      }
    }

  public void deleteRow()
    {
    // Uses model rows rather than view rows, so the right records are removed when the view is
    // sorted.
    model.removeRows(table.getSelectedModelRows());
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
  public void print()
    {
    QuickPrint.activate(this, "Print RAW Price List", table.getTable().getModel());
    }

//////////////////////////////////////////////////////////////////////////////
  public void adjust()
    {
    } 
    
//////////////////////////////////////////////////////////////////////////////
  public void bind(DBObject dbo)
    {
    try
      {
      setModel();
      }
    catch (Exception ex)
      {
      Debug.log(ex);
      }   
    }
    
//////////////////////////////////////////////////////////////////////////////
  public void commit()
    {
    table.stopEditing();
    }

  /**
   * The first call starts a search for strFind and later calls move to the next match, ignoring
   * strFind. Each call returns "Found" on a hit or null when there are no more matches. After
   * null, the next call starts a new search.
   */
  public Object doFind(String strFind, int nPosition, Object o)
    {
    Object oR = null;
    if (findPart == null)
      {
      findPart = new Find(this, table.getTable());
      if (findPart.startFind(strFind))
        oR = "Found";
      else
        findPart = null;
      }
    else
      {
      if (findPart.nextFind())
        oR = "Found";
      else
        findPart = null;
      } 
    return oR;
    }

////////////////////////////////////////////////////////////////////////////
  public String getValue()
    {
    return "ProductSelectionData";
    }

    
////////////////////////////////////////////////////////////////////////////
  public void getValues()
    {
    table.stopEditing();
    }

//////////////////////////////////////////////////////////////////////////////
  public boolean isDataValid()
    {
    // Maps the Part model column to its view position; a negative result means Part is not shown.
    int nColumn = table.getProjectionModel().getTableColumn(COL_L_PART);
    
    if (nColumn < 0)
      {
      Message.msg(this, "Missing required 'Part' column", "The column 'Part' must be set visible from the File->Preferences. All catalog numbers must be added to the 'Part' column");    
      return false;
      }      

    if (table.haveDuplicates(COL_L_PART))
      {
      Message.msg(this, "Duplicate part", "There are multiple lines with the same part number (catalog number). Resolve duplicate and try again.");
      return false;
      }
      
    return true;
    }
    
////////////////////////////////////////////////////////////////////////////
  public void setCaption(String strCaption)
    {
    }
    
//////////////////////////////////////////////////////////////////////////////
  public void setControlFactory(ControlFactory cf)
    {
    this.cf = cf;
    }
    
//////////////////////////////////////////////////////////////////////////////
  public void setEditable(int nEditable)
    {
    }

//////////////////////////////////////////////////////////////////////////////
  public void setParameters(String strParameters)
    {
    }

  public void setValues()
    {
    }

  public void setup(String strName, String strValue)
    {
    }

  /**
   * Rebuilds the model from scratch, so any unsaved edits in the previous model are dropped.
   */
  public void setModel()
    throws SQLException
    {
    String            strQueryPartsList =  " SELECT " +
                                           PROD_SELECTABLEPART.getSelectListS() + 
                                           " FROM PROD_SELECTABLEPART ";
    
    model = new DBTableModel_Dynamic(context.getAnyConnection(), new ProductSelectionData_Loader(), null, strQueryPartsList, true);
    model.addColumn("Part",               1, true).setColumnClass(TextEditor.class);
    model.addColumn("Type",               3, true).setColumnClass(ComboTextEditor.class);
    model.addColumn("Description",        4, true).setColumnClass(TextEditor.class);
    model.addColumn("Price",              6, true).setColumnClass(CurrencyEditor.class);
    model.addColumn("Cost",               5, true).setColumnClass(CurrencyEditor.class);
    model.addColumn("Sub. Notes",         8, true).setColumnClass(TextEditor.class);

    
    
    model.setEditable(true);
    model.setAutoAdd(true);
    table.setTypeAndFind(false);

    // Rows keep the order the query returned them in.
    table.setNoInitialSort(true);
    table.setModel(model);
    // Supplies the choices for the Type column's combo editor.
    table.setComboListener(new ProductSelectionData_ComboModelListener(context, table));

    model.addTableModelListener(
                            new    TableModelListener() 
                                {
                                public void tableChanged(TableModelEvent tableModelEvent)
                                  {
                                  updateStatus();
                                  }
                                });
    // Sets the count once for the freshly loaded rows, since the listener only reacts to later
    // changes.
    updateStatus();


    // The default applies only when nothing is stored. It shows Type, Part, Description, Cost and
    // Price with the given widths and leaves Sub. Notes hidden.
    String  str = CHSC_PREFERENCES.getPreference("ProductSelectionData", 
                                                 "<PROJECTIONMODEL>" +
                                                 "<COL>Type</COL>" +
                                                 "<COL>Part</COL>" +
                                                 "<COL>Description</COL>" +
                                                 "<COL>Cost</COL>" +
                                                 "<COL>Price</COL>" +
                                                 "</PROJECTIONMODEL>" +
                                                 "<SORTMODEL></SORTMODEL>" +
                                                 "<COLUMNWIDTHS>" +
                                                  "<COL><NAME>Type</NAME><VALUE>75</VALUE></COL>" +
                                                  "<COL><NAME>Part</NAME><VALUE>100</VALUE></COL>" +
                                                  "<COL><NAME>Description</NAME><VALUE>150</VALUE></COL>" +
                                                  "<COL><NAME>Cost</NAME><VALUE>50</VALUE></COL>" +
                                                  "<COL><NAME>Price</NAME><VALUE>50</VALUE></COL>" +
                                                 "</COLUMNWIDTHS>");
    table.setPreferences(str);    
    };
    
////////////////////////////////////////////////////////////////////////////
  void updateStatus()
    {
    // With 12 rows the label reads "  Count: 12". The model must not be null.
    lblCount.setText("  Count: " + model.getRowCount());
    }

/////////////////////////////////////////////////////////////////////////////////////////////////////  
      public ProductSelectionData(UserContext context)
        {
        this.context = context;
          initComponents();
        }
        


    private IntegratedTable table;
    private JLabel lblCount;

    private void initComponents()
        {
        table = new IntegratedTable();
        lblCount = new JLabel();

        setLayout(new BorderLayout());

        add(table, BorderLayout.CENTER);

        lblCount.setFont(new Font("Tahoma", Font.PLAIN, 10));
        lblCount.setText("Count: ");
        add(lblCount, BorderLayout.SOUTH);

        }
      /////////////////////////////////////////////////////////////////////////////////////////////
  }
