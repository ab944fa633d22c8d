/*
 * Opens the dialog for selectable product types once a user context can be obtained.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.pricing.pse.feature.SelectableProductTypes_dialog;

import istad.chs.UserLogin;
import istad.swing.Message;

public class ProdutSelectionTypeEditor extends FeatureWrapper
{
	public ProdutSelectionTypeEditor()
	{
		super("ingen.oasis.pricing.feature.ProdutSelectionTypeEditor",
				"Produt Selection Types", "1.0", "", null);
	}
	public void action(FeatureAction action)
	{
		try
		{
			// The context is not kept; the call only has to succeed before the dialog opens.
			UserLogin.getContext(action.getComponent(), 2048,
					32);
			SelectableProductTypes_dialog.activate(action.getComponent());
		}		
		catch (Exception ex)
		{
			Message.msg(action.getComponent(), "Could not open product selection editor", ex);
		}
	}
}
