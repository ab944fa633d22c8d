/*
 * Opens the product selection editor with the user context obtained for this action.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.pse.ProductSelectionEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

/**
 * Activate PRODUCT SELECTION editor.
 */

public class ProdutSelectionEditor extends FeatureWrapper
{
	public ProdutSelectionEditor()
	{
		super("ingen.oasis.pricing.feature.ProdutSelectionEditor", "Produt Selection Editor",
				"1.0", "", null);
	}
	public void action(FeatureAction action)
	{
		try
		{
			// Failure to obtain the context skips the editor and is reported by the catch below.
			UserContext context = UserLogin.getContext(action.getComponent(), 2048,
					32);
			ProductSelectionEditor.edit(action.getComponent(), context);
		}		
		catch (Exception ex)
		{
			Message.msg(action.getComponent(), "Could not open product selection editor", ex);
		}
	}
}
