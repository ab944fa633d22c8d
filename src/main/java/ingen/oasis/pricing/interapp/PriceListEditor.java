/*
 * Connects the shared price list editor entry points to the pricing module. Creating, copying and
 * editing whole lists go to the pricing PriceListEditor, while single-part edits and quick adds go
 * to PartEditor. Each method forwards its arguments unchanged and returns the delegate's result,
 * if any.
 */
package ingen.oasis.pricing.interapp;

import ingen.oasis.pricing.ple.PartEditor;

import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.awt.Component;

/**
 * PriceListEditor - specific backend to PriceListEditor interapp class
 */
public class PriceListEditor extends ingen.oasis.interapp.plu.PriceListEditor
{
	public void createNew(Component cmp, CHSC_MANUFACTURERS mfg)
	{
		ingen.oasis.pricing.PriceListEditor.createNew(cmp,mfg);
	}

	@Override
	public void edit(Component cmp, String strDBID, int nPartsListIDN)
	{
		ingen.oasis.pricing.PriceListEditor.edit(cmp, strDBID, nPartsListIDN);
	}

	public void createNewLike(Component cmp, CHSC_MANUFACTURER_PARTS_LIST listOld)
	{
		ingen.oasis.pricing.PriceListEditor.createNewLike(cmp, listOld);
	}

	@Override
	public boolean editPart(Component cmp, CHSC_MANUFACTURER_PARTS_LIST list, CHSC_MANUFACTURERPARTSLISTDATA part)
	{
		return (PartEditor.edit(cmp, list, part));
	}

	/**
	 * Adds a part from only a manufacturer and part number, returning PartEditor's success flag as
	 * is.
	 */
	public boolean quickAdd(Component cmp, String strManufacturerID, String strPartNumber)
	{
	    return (PartEditor.quickAdd(cmp,strManufacturerID,strPartNumber));
	}
}
