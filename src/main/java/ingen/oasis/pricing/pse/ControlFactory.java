/*
 * Builds the control set that the product selection editor binds, validates and saves through. It
 * registers a preferences feature and a save-and-close feature tied to the editor, plus name,
 * description and effective date fields. It also creates a product selection data panel under the
 * key "ProductSelectionData". The name field and the data panel are kept in fields so the editor
 * can reach them.
 */
package ingen.oasis.pricing.pse;

import ingen.oasis.core.feature.Preferences;
import ingen.oasis.pricing.ple.dc.LevelCode;
import ingen.oasis.pricing.pse.dc.ProductSelectionData;
import ingen.oasis.pricing.pse.feature.SaveAndClose;
import ingen.oasis.swing.dc.LabeledTextField;

import java.util.ArrayList;

public class ControlFactory 
  extends  ingen.oasis.swing.dc.ControlFactory
  {
  /**
   * Filled with nothing in the code shown here.
   */
  ArrayList <LevelCode>  alLevelCode             = new ArrayList <LevelCode>();
  LabeledTextField       tfName;
  ProductSelectionData   psd;
  
  /**
   * The editor's context must already be set, because the data panel is built from
   * ed.getContext().
   */
  public ControlFactory(ProductSelectionEditor ed)
    {
    addFeature(new Preferences());
    addFeature(new SaveAndClose(ed));
    tfName  = addTextField("Name", "Name");
    // Sets the name field to 20 columns and the description field to 40; these are display widths
    // only.
    tfName.setColumns(20);
    addTextField("Description", "Description").setColumns(40);
    addDateField  ("EffectiveEnd",   "EffectiveEnd");
    addDateField  ("EffectiveStart", "EffectiveStart");    
    
    psd = new ProductSelectionData(ed.getContext());
    // The key "ProductSelectionData" matches the panel's getValue().
    add("ProductSelectionData", psd);
    }
  
///////////////////////////////////////////////////////////////////////////////////////////////////
  public LabeledTextField getName()
    {
    return tfName;
    }
  

  public ProductSelectionData getProductSelectionData()
    {
    return psd;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
  }
