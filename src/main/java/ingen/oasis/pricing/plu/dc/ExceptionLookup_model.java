/*
 * Read-only Swing TableModel over exception records for one part in one parts list. The records
 * are fetched once, in the constructor, so the table only refreshes when a new model is built.
 * Column indices are consecutive constants, with COLS as the count. getColumnClass, getColumnName
 * and getValueAt each switch on those same constants, so adding a column means updating all three
 * methods and the chain that derives COLS. Listener registration is ignored because the data never
 * changes after construction.
 */
package ingen.oasis.pricing.plu.dc;

import ingen.oasis.interapp.plu.Part;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.TextEditor;

import java.sql.SQLException;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ExceptionLookup_model implements TableModel {
  
  /**
   * Each index is derived from the previous one, giving 0 through 5, so COLS works out to 6.
   */
  public static final int COL_PART = 0;
  public static final int COL_CUSTOMER = COL_PART + 1;
  public static final int COL_PRICE = COL_CUSTOMER + 1;
  public static final int COL_COMMISSION = COL_PRICE + 1;
  public static final int COL_QUOTE = COL_COMMISSION + 1;
  public static final int COL_END_DATE = COL_QUOTE + 1;
  public static final int COLS = COL_END_DATE + 1;
  
  /**
   * One table row per element, in the order getExceptions returned them.
   */
  CHSC_MANUFACTURERPARTSLISTEX[] ex;
  
  /**
   * The exceptions are keyed by the parts list's DB id, its parts-list number and the part number.
   * An SQLException propagates to the caller, which reports it.
   */
  ExceptionLookup_model(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, Part part) throws SQLException {
    ex = CHSC_MANUFACTURERPARTSLISTEX.getExceptions(
        context,
        list.getDBID(),
        list.getPartsListIDN(),
        part.getPartNumber());
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  public Class getColumnClass(int column) {
    // Returns editor classes from the jtable package rather than value types, so renderers and
    // editors are chosen by that class.
    switch(column) {
      case COL_PART:
        return TextEditor.class;
      
      case COL_CUSTOMER:
        return TextEditor.class;
        
      case COL_PRICE:
        return CurrencyEditor.class;

      case COL_COMMISSION:
        return PercentEditor.class;
      
      case COL_QUOTE:
        return TextEditor.class;
        
      case COL_END_DATE:
        return DateEditor.class;
    }
    // Any index outside 0 to 5 yields null.
    return null;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount() {
    return COLS;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  public String getColumnName(int column) {
    switch(column) {
      case COL_PART:
        return "Part";
      
      case COL_CUSTOMER:
        return "Customer";
        
      case COL_PRICE:
        return "Price";

      case COL_COMMISSION:
        return "Comm";
      
      case COL_QUOTE:
        return "Quote";
        
      case COL_END_DATE:
        return "End Date";
    }
    return null;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount() {
    // The row count is fixed for the life of the model.
    return ex.length;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // A rowIndex outside 0 to ex.length-1 throws ArrayIndexOutOfBoundsException.
    CHSC_MANUFACTURERPARTSLISTEX part = ex[rowIndex];
    
    switch(columnIndex) {
      case COL_PART:
        return part.getPartNumber();
      
      case COL_CUSTOMER:
        return part.getDisplayID();
        
      case COL_PRICE:
        return part.getPrice();

      case COL_COMMISSION:
        return part.getCommission();
      
      case COL_QUOTE:
        return part.getMFGQuote();
        
      case COL_END_DATE:
        return part.getEffectiveEnd();
    }
    
    return null;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    // No cell is editable, so JTable never opens an editor, and the empty setValueAt below is not
    // reached through normal editing.
    return false;
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
   */
  public void addTableModelListener(TableModelListener l) {
  }

  /* (non-Javadoc)
   * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
   */
  public void removeTableModelListener(TableModelListener l) {
  }

}
