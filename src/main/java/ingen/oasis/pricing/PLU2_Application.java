/*
 * Describes the "Price Lookup" application to the OASIS shell: its name, icon and access rule, and
 * a new PLUPanel each time a panel is requested.
 */
package ingen.oasis.pricing;

import ingen.oasis.core.IApplication;
import ingen.oasis.images.Icon;
import ingen.oasis.pricing.plu.PLUPanel;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

/**
 * OASIS App
 */
public class PLU2_Application implements IApplication {

    @Override
    public String toString() {
        // String conversion gives the display name, so wherever the application object is shown as
        // text it reads "Price Lookup".
        return this.getDisplayName();
    }

    @Override
    public String getName() {
        return "Price Lookup";
    }

    @Override
    public boolean isBold() {
        return false;
    }

    @Override
    public boolean hasSecurity( UserContext us ) {
        // Visibility depends only on this access check; the first argument, 2048, is the same
        // value the pricing editors pass to UserLogin.getContext.
        return us.hasAccess( 2048,
                2 );
    }

    @Override
    public ImageIcon getIcon( int png_size ) {
        return Icon.getIcon( png_size, "o5a:PLUApp" );
    }

    @Override
    public Panel getPanel() {
        // A new panel is built on every call; no instance is cached.
        return new PLUPanel();
    }

    @Override
    public String getDisplayName() {
        return "Price Lookup";
    }
}
