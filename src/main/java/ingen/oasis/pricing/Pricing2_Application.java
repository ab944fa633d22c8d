/*
 * Describes the "Pricing" application to the OASIS shell: its name, icon and access rule, and a
 * new PricingListPanel each time a panel is requested. The access check uses the same values that
 * PricingListPanel requires before it deletes anything.
 */
package ingen.oasis.pricing;

import ingen.oasis.core.IApplication;
import ingen.oasis.images.Icon;

import istad.chs.Panel;
import istad.chs.UserContext;

import javax.swing.ImageIcon;

/**
 * OASIS App
 */
public class Pricing2_Application implements IApplication {

    @Override
    public String toString() {
        return this.getDisplayName();
    }

    @Override
    public String getName() {
        return "Pricing";
    }

    @Override
    public boolean isBold() {
        return false;
    }

    @Override
    public boolean hasSecurity( UserContext us ) {
        // Level 32 is also the level CMDDelete in PricingListPanel asks for, so anyone who can
        // open this application passes that check too.
        return us.hasAccess( 2048, 32 );
    }

    @Override
    public ImageIcon getIcon( int png_size ) {
        return Icon.getIcon( png_size, "o5a:PricingApp" );
    }

    @Override
    public Panel getPanel() {
        // A new panel is built on every call; each one sets up its own menus, toolbar and Pricing
        // list.
        return new PricingListPanel();
    }

    @Override
    public String getDisplayName() {
        return "Pricing";
    }
}
