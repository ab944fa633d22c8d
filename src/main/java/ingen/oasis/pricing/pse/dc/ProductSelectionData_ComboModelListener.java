/*
 * Supplies the Type column's combo editor in the selectable parts table. Each callback first maps
 * the view column to the model column, so reordering columns does not matter. The type list is
 * read from the database on the first popup and reused. A chosen PROD_SELECTABLEPART_TYPE is
 * turned into its product type code for the cell, and the popup menu shows each entry as "type -
 * description".
 */
package ingen.oasis.pricing.pse.dc;

import ingen.oasis.pricing.data.PROD_SELECTABLEPART_TYPE;

import istad.chs.UserContext;
import istad.sql.IntegratedTable;
import istad.swing.JComboBoxArrayModel;
import istad.swing.jtable.ComboEditorListener;
import istad.util.Debug;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;

public class ProductSelectionData_ComboModelListener  
  implements ComboEditorListener
  {
  UserContext       context;
  IntegratedTable   table;
  
  /**
   * Matches "Type", the second column added to the model in setModel.
   */
  public static final int         COL_EX_PartType         =  1;

  JComboBoxArrayModel  modelTypes = null;

  public ProductSelectionData_ComboModelListener(UserContext context, IntegratedTable table)
    {
    this.context  = context;
    this.table    = table;
    }

  public int getPopupDelay(int nCol)
    {
    // Zero delay for every column.
    return 0;
    }

  public ComboBoxModel getModel(int nCol, int nRow, String strValue) 
    {
    // For example, if the user has moved Type to view column 0, getModelColumn(0) still gives 1.
    nCol = table.getProjectionModel().getModelColumn(nCol);
    if      (nCol == COL_EX_PartType)
      {
      // Types are loaded once per listener. A failed load is logged: null is returned and the
      // load is retried on the next popup.
      if (modelTypes == null)
        {
        try
          {
          PROD_SELECTABLEPART_TYPE types[] =  PROD_SELECTABLEPART_TYPE.getAllTypes(context.getAnyConnection());
          modelTypes = new JComboBoxArrayModel("", types);
          }
        catch (Exception e)
          {
          Debug.log(e);
          }
        }
      return modelTypes;
      }
    
    // Other columns get no combo choices.
    return null;
    }
    
  /**
   * Only a type object yields a value; for anything else, null is returned.
   */
  public String selected(int nCol, int nRow,  Object o)
    {
    nCol = table.getProjectionModel().getModelColumn(nCol);
    if      (o instanceof PROD_SELECTABLEPART_TYPE)
      {
      PROD_SELECTABLEPART_TYPE t = (PROD_SELECTABLEPART_TYPE) o;
      return  t.getProductType();
      }
    return null;
    }

  public JMenuItem createMenuItem(int nCol, int nRow,  Object o, String strText)
    {
    nCol = table.getProjectionModel().getModelColumn(nCol);
    if (strText != null)
      strText = strText.toUpperCase();
    
    if      (o instanceof PROD_SELECTABLEPART_TYPE)
      {
      PROD_SELECTABLEPART_TYPE t = (PROD_SELECTABLEPART_TYPE) o;
      return new JMenuItem(t.getProductType() + " - " +  t.getDescription());
      }
    return null;
    }
  }
