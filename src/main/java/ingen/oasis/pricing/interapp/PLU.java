/*
 * Hands the shared PLU base class's part lookup to the pricing module's dialog, passing every
 * argument through unchanged and returning the parts the dialog yields.
 */
package ingen.oasis.pricing.interapp;

import ingen.oasis.interapp.plu.Part;
import ingen.oasis.pricing.plu.PLUDialog;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.Component;

public class PLU extends ingen.oasis.interapp.plu.PLU
{
	public PLU()
	{
	}

	public Part[] showPLU(
			Component cmp
			, UserContext context
			, DBObject dboReference
            , String strManufacturerID
            , String strDistributorID
            , String strCatalogNumber
            , boolean bForQuotes
			, boolean bResellOnly)
	{
		return PLUDialog.showPLU(cmp,context,dboReference,strManufacturerID,strDistributorID,strCatalogNumber,bForQuotes,bResellOnly);
	}
}
