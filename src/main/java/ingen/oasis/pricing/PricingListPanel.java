/*
 * A listing panel that shows series and manufacturer price lists through a Pricing component and
 * acts on the single selected row. The constructor builds its menu bar, popup, toolbar and taskbar
 * from an XML window configuration, places the search panel on the east side and hooks up drag and
 * drop. Open and delete branch on the runtime type of the selection: series go to SeriesEditor,
 * price lists go to PriceListEditor. The first refresh loads manufacturers once through the Find
 * feature, and every refresh then redraws the pricing list. Whether the search panel is shown
 * follows a toggle button whose state is kept in user preferences.
 */
package ingen.oasis.pricing;

import ingen.oasis.configurator.SeriesEditor;
import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.interapp.plu.PriceList;
import ingen.oasis.pricing.dc.Pricing;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.NoAccessException;
import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.specialization.WasSelected;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.sql.DBTableListener;
import istad.sql.DBTableModel;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

import norian.swing.images.Icon;

public class PricingListPanel
        extends Panel
        implements IPanelListing,
        DBTableListener,
        WasSelected {

    /**
     * Resource name that WindowConfiguration reads, together with this class, to build the menus,
     * toolbar, popup and taskbar.
     */
    String strConfigurationFile = "PricingListPanel_Configuration.xml";
    String strHelpURL = "";
    JMenuBar mbar;
    JPopupMenu popup;
    JToolBar toolbar;
    String strContent = "";
    /**
     * Central list component: selection, refresh and incoming data all pass through it, and it
     * receives the popup menu built from the configuration.
     */
    Pricing pricing = new Pricing();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel pnlSearch = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton cmdHelp = new JButton();
    JToggleButton tbSearch = new JToggleButton();
    JLabel lblPopupSide = new JLabel();

    public PricingListPanel() {
        try {
            // Must run first so the toggle, label, help button and search panel are configured
            // before the toolbar and taskbar code below uses them.
            jbInit();
            WindowConfiguration wc = new WindowConfiguration( getContext(), this.getClass(), strConfigurationFile );

            mbar = wc.newMenuBar( this, this );
            popup = wc.newPopup( this, this );
            strHelpURL = wc.getHelpURL();
            toolbar = wc.newToolbar( this, this );
            // An empty panel is placed between the configured toolbar items and the search, popup
            // and help controls added after it.
            toolbar.add( new JPanel() );
            toolbar.add( tbSearch );
            toolbar.add( lblPopupSide );
            toolbar.add( cmdHelp );
            // Restores the saved toggle state, defaulting to selected; the call after it applies
            // that state to the search panel's visibility and writes it back to preferences.
            Preferences.get( getPreferencesTag() + ".tbSearch", tbSearch, true );
            tbSearch_actionPerformed( null );

            pnlSearch.add( wc.newTaskbar( this, this ), BorderLayout.CENTER );
            pricing.setContext( getContext() );
            pricing.setPopupMenu( popup );
            getContext().commit();
            // The dropper registers the panel as its drop target while it is being built, so no
            // reference to it needs to be kept.
            new PricingListPanel_drop( this );
        } catch ( Exception e ) {
            // Any failure is only logged, so the panel can still be shown with its setup left
            // partly done.
            Debug.log( e );
        }
    }

    @Override
    public String getHelpURL() {
        return strHelpURL;
    }

    @Override
    public String getPreferencesTag() {
        // Preference keys start with the runtime simple class name, e.g.
        // "PricingListPanel.tbSearch".
        return this.getClass().getSimpleName();
    }

    @Override
    public UserContext getContext() {
        // The context is looked up again on every call rather than stored in the panel.
        return ( UserLogin.getContext() );
    }

    @Override
    public String getContentDescription() {
        return strContent;
    }

    @Override
    public JMenuBar getNewMenuBar() {
        return mbar;
    }

    @Override
    public JPopupMenu getNewPopup() {
        return popup;
    }

    @Override
    public JToolBar getNewToolBar() {
        return toolbar;
    }

    @Override
    public DBObject[] getSelected() {
        return pricing.getSelectedDBO();
    }

    /**
     * For all WasSelected interfaces.
     *
     * @return the single selected object, or null
     */
    @Override
    public DBObject getSelectedItem() {
        DBObject dbo = null;
        DBObject[] dbos = getSelected();
        // Zero or several selected rows give null, e.g. two selected price lists yield null, so
        // open and delete act on exactly one row.
        if ( dbos != null && dbos.length == 1 ) {
            dbo = dbos[0];
        }
        return dbo;
    }

    /**
     * Don't need to worry about altered dbobject here.
     *
     * @param dbo
     * @param strAction
     */
    @Override
    public void altered( DBObject dbo, String strAction ) {

    }

    /**
     * Opens the selected item on a double click.
     *
     * @param model
     * @param nRow
     * @param nCount
     */
    @Override
    public void action( DBTableModel model, int nRow, int nCount ) {
        // Only a count of two opens the item; single clicks do nothing.
        if ( nCount == 2 ) {
            this.CMDOpen();
        }

    }

    @Override
    public void CMDClose() {
        GUI.disposeof( this );
    }

    @Override
    public void CMDOpen() {
        GUI.setWaitCursors( this );
        DBObject dbo = getSelectedItem();
        // A null selection or any other type falls through to the "Nothing selected." message.
        if ( dbo instanceof CFG_SERIES ) {
            CFG_SERIES series = (CFG_SERIES) dbo;
            SeriesEditor.edit( this, series.getDBID(), series.getSeriesID() );
        } else if ( dbo instanceof CHSC_MANUFACTURER_PARTS_LIST ) {
            CHSC_MANUFACTURER_PARTS_LIST list = (CHSC_MANUFACTURER_PARTS_LIST) dbo;
            PriceListEditor.edit( this, list.getDBID(), list.getPartsListIDN() );
        } else {
            Message.msg( this, "Nothing selected.", "Select a manufacturer name to create a new item." );
        }
        GUI.setDefaultCursors( this );
    }

    @Override
    public void CMDSave() {
    }

    @Override
    public void CMDDelete() {
        DBObject dbo = getSelectedItem();
        try {
            // The access check comes first; if it throws NoAccessException, nothing is asked or
            // deleted.
            UserContext context = UserLogin.getContext( this, 2048, 32 );
            if ( dbo instanceof CFG_SERIES ) {
                CFG_SERIES series = (CFG_SERIES) dbo;
                String ans = Question.question( this, "Delete series?", "Delete series '" + series.getSeries() + "' " + series.getDescription() + "?", "Cancel", "Delete" );
                // Only the "Delete" answer deletes; Cancel or a null answer from a closed dialog
                // skips the delete.
                if ( ans != null && ans.equals( "Delete" ) ) {
                    series.delete( context.getAnyConnection() );
                    context.commit();
                }
            } else if ( dbo instanceof CHSC_MANUFACTURER_PARTS_LIST ) {
                CHSC_MANUFACTURER_PARTS_LIST list = (CHSC_MANUFACTURER_PARTS_LIST) dbo;
                String ans = Question.question( this, "Delete price list?", "Delete price list '" + list.getName() + "' " + list.getDescription() + "?", "Cancel", "Delete" );
                if ( ans != null && ans.equals( "Delete" ) ) {
                    list.delete( context.getAnyConnection() );
                    context.commit();
                }
            }
            // The price list cache is cleared and the view refreshed even when nothing was
            // deleted, such as after Cancel or with no selection.
            PriceList.getInstance().clearCacheAll( context );
            CMDRefresh();
        } catch ( NoAccessException | SQLException ex ) {
            Message.msg( this, "Error deleting pricing information", ex );
        }
    }

    @Override
    public void CMDCopy() {
    }

    @Override
    public void CMDPaste() {
    }

    /**
     * True until the first refresh, which is the only one that loads manufacturers.
     */
    boolean bFirst = true;

    @Override
    public void CMDRefresh() {
        if ( bFirst ) {
            bFirst = false;
            Frame.setWaitCursor();
            // Loads manufacturers through the Find feature's "Refresh" implementation with the
            // "LoadMFGs" command, under a wait cursor, before the pricing list itself refreshes.
            FeatureAction fa = new FeatureAction( null, this, this, "LoadMFGs" );
            FeatureRegistry.getInstance().getFeature( "ingen.oasis.pricing.feature.Find" ).getImplementation( "Refresh" ).action( fa );
            Frame.setDefaultCursor();
        }
        pricing.refresh();
        repaint();
    }

    @Override
    public void CMDPrint() {
        DBObject[] dbos = getSelected();
        if ( dbos != null && dbos.length > 0 ) {
        }
    }

    @Override
    public void CMDPrintListing() {
    }

    @Override
    public void CMDPreferences() {
    }

    private void jbInit() throws Exception {
        this.setLayout( borderLayout1 );
        pnlSearch.setLayout( new BorderLayout() );
        // Light blue background that sets the search side panel apart from the list.
        pnlSearch.setBackground( new Color( 222, 236, 255 ) );
        pnlSearch.setOpaque( true );
        flowLayout1.setVgap( 0 );
        cmdHelp.setMaximumSize( new Dimension( 23, 23 ) );
        cmdHelp.setMinimumSize( new Dimension( 23, 23 ) );
        cmdHelp.setPreferredSize( new Dimension( 23, 23 ) );
        cmdHelp.setToolTipText( "Help!" );
        // Icon size grows with the main font adjustment; for example, an adjustment of 4 asks for
        // size 36.
        cmdHelp.setIcon( Icon.getIcon( 32 + MainFontAdjust.getMainFontAdjust(), "o5:help" ) );
        cmdHelp.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
                cmdHelp_actionPerformed( e );
            }
        } );
        tbSearch.setPreferredSize( new Dimension( 23, 23 ) );
        tbSearch.setToolTipText( "Show Search" );
        tbSearch.setIcon( ingen.oasis.images.Icon.getIcon( 24 + MainFontAdjust.getMainFontAdjust(), "o5:action_bar" ) );
        // Starts out selected, but the constructor then overwrites this with the saved preference.
        tbSearch.setSelected( true );
        tbSearch.setMargin( new Insets( 0, 0, 0, 0 ) );
        tbSearch.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
                tbSearch_actionPerformed( e );
            }
        } );
        lblPopupSide.setIcon( ingen.oasis.images.Icon.getIcon( 24 + MainFontAdjust.getMainFontAdjust(), "action_bar_split" ) );
        lblPopupSide.addMouseListener( new MouseAdapter() {

            @Override
            public void mouseClicked( MouseEvent e ) {
                lblPopupSide_mouseClicked( e );
            }
        } );
        this.add( pricing, BorderLayout.CENTER );
        // Search panel sits on the east side, and the toggle button shows or hides it.
        this.add( pnlSearch, BorderLayout.EAST );

    }

    void cmdHelp_actionPerformed( ActionEvent e ) {
        Help.showHelp( this, this.getHelpURL() );
    }

    void tbSearch_actionPerformed( ActionEvent e ) {
        // Visibility follows the toggle, and each change is written to preferences so the next
        // panel opens the same way.
        pnlSearch.setVisible( tbSearch.isSelected() );
        Preferences.set( this.getPreferencesTag() + ".tbSearch", tbSearch );
    }

    void lblPopupSide_mouseClicked( MouseEvent e ) {
        // Shows the search panel without selecting the toggle or saving a preference, so the
        // toggle can read unselected while the panel is visible.
        pnlSearch.setVisible( true );
    }

    @Override
    public String getView() {
        return null;
    }

    @Override
    public void setView( String strXML ) {
    }

    @Override
    public void setData( DBObject[] os, String strVersionStamp ) {
        // The objects go straight to the Pricing list; the version stamp is not used.
        pricing.update( os );
    }

    @Override
    public void setData(TableModel model, String strAction){
        throw new UnsupportedOperationException( "Not supported yet." );
    }

    @Override
    public void setPreferencesFlavor( String strTag, String strFlavor ) {
        throw new UnsupportedOperationException( "Not supported yet." );
    }
}
