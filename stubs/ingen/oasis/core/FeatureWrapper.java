// Stand-in for the host framework: base of a feature (an action placed in menus, toolbars and
// taskbars by id). Subclasses override action(FeatureAction) and, when they place controls of their
// own, getComponent.
package ingen.oasis.core;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import istad.swing.Message;

public class FeatureWrapper {

    private final String strID;
    private final String strText;
    private final String strVersion;
    private final String strToolTip;
    private final String strImage;
    private ImageIcon image;
    private boolean bImageLoaded;

    /**
     * @param strImage an image resource beside the subclass ("PriceList.png"), a named icon of the
     *                 host library ("o5:binoculars"), or null
     */
    public FeatureWrapper(String strID, String strText, String strVersion, String strToolTip, String strImage) {
        this.strID = strID;
        this.strText = strText;
        this.strVersion = strVersion;
        this.strToolTip = strToolTip;
        this.strImage = strImage;
    }

    public String getID() {
        return strID;
    }

    /** The caption of an entry with this parameter. */
    public String getText(String strParameter) {
        return strText;
    }

    public String getToolTip(String strParameter) {
        return strToolTip;
    }

    /** The feature's image, or null when it has none or the resource is missing. */
    public ImageIcon getImage(String strParameter) {
        synchronized (this) {
            if (!bImageLoaded) {
                bImageLoaded = true;
                if (strImage != null && strImage.contains(":")) {
                    image = ingen.oasis.images.Icon.getIcon(24 + MainFontAdjust.getMainFontAdjust(), strImage);
                } else if (strImage != null && !strImage.isEmpty()) {
                    URL url = getClass().getResource(strImage);
                    image = url == null ? null : new ImageIcon(url);
                }
            }
            return image;
        }
    }

    /** A button (for toolbars and taskbars) that runs the feature in the panel cmpPanel. */
    public Component getComponent(Component cmpPanel, String strParameter, int nIndent) {
        JButton cmd = new JButton(getText(strParameter), getImage(strParameter));
        cmd.setToolTipText(getToolTip(strParameter));
        cmd.setHorizontalAlignment(SwingConstants.LEFT);
        IPanelListing listing = cmpPanel instanceof IPanelListing ? (IPanelListing) cmpPanel : null;
        cmd.addActionListener(e -> action(new FeatureAction(cmd, cmpPanel, listing, strParameter)));
        return cmd;
    }

    /** Runs the feature; what a menu item or button click calls. */
    public void action(FeatureAction action) {
        Message.msg(action.getComponent(), getText(null), "The feature " + strID + " has no action.");
    }

    @Override
    public String toString() {
        return strID + " " + strVersion + " (" + strText + ")";
    }
}
