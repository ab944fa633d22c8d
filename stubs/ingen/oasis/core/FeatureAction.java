// Stand-in for the host framework: what a feature is run with (the window it was chosen in, that
// window's listing and the entry's parameter).
package ingen.oasis.core;

import istad.chs.Panel;
import istad.sql.DBObject;

import java.awt.Component;
import java.util.Objects;

public class FeatureAction {

    private final Object source;
    private final Component component;
    private final IPanelListing listing;
    private final String strParameter;

    /** source: what was clicked (may be null); cmp: the panel; listing: the panel's listing. */
    public FeatureAction(Object source, Panel cmp, Panel listing, String strParameter) {
        this(source, cmp, listing instanceof IPanelListing ? (IPanelListing) listing : null, strParameter);
    }

    FeatureAction(Object source, Component cmp, IPanelListing listing, String strParameter) {
        this.source = source;
        this.component = cmp;
        this.listing = listing;
        this.strParameter = strParameter;
    }

    /** The panel or window the feature was chosen in. */
    public Component getComponent() {
        return component;
    }

    /** The listing of that window, or null when it has none. */
    public IPanelListing getPanelListing() {
        return listing;
    }

    /** The listing's selected rows, or null when there is no listing. */
    public DBObject[] getSelected() {
        return listing == null ? null : listing.getSelected();
    }

    public boolean isParameter(String str) {
        return Objects.equals(strParameter, str);
    }

    @Override
    public String toString() {
        return "FeatureAction[" + strParameter + (source == null ? "" : " from " + source.getClass().getSimpleName()) + "]";
    }
}
