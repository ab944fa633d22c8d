/*
 * Opens the product sales report when the user context grants the required access.
 */
package ingen.oasis.pricing.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.standard.ProductSales;
import istad.swing.Message;

/**
 * Display report of product sales volume....
 */
public class ProductSalesReport extends FeatureWrapper
{
	public ProductSalesReport()
	{
		super("ingen.oasis.pricing.feature.ProductSalesReport", "Product Sales Report",
				"1.0", "Show sales volume by item (from orders).", null);
	}
	public void action(FeatureAction action)
	{
		try
		{
			UserContext context = UserLogin.getContext(action.getComponent(), 
						65536, 4);
			// Without that access nothing opens and no message is shown.
			if (context.hasAccess(65536, 1))
				ProductSales.activate(action.getComponent());
		}
		catch (Exception ex)
		{
			Message.msg(action.getComponent(), "Could not start quote report builder.", ex);
		}
	}
}
