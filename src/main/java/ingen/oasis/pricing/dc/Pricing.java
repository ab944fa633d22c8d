/*
 * Scrollable Swing panel that stacks Manufacturer panels vertically and shares one selection
 * model, popup menu and user context with them. Either update fills the stack, from a database
 * query or from given manufacturer objects, between beginModelChange and endModelChange. Those two
 * show wait cursors, lay out the view again and commit the context. The constructor registers with
 * the event broadcaster, so dispose must be called to unregister; incoming events are ignored.
 */
package ingen.oasis.pricing.dc;

import ingen.oasis.pricing.dc.pricing.ISelectable;
import ingen.oasis.pricing.dc.pricing.Manufacturer;
import ingen.oasis.pricing.dc.pricing.SelectionModel;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.specialization.event.Broadcaster;
import istad.chs.specialization.event.Event;
import istad.chs.specialization.event.EventListener;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

public class Pricing
    extends javax.swing.JPanel
    implements EventListener
{
    ControlFactory cf;
    /**
     * Set through setContext; used for connections and commits, so it must be set before update,
     * endModelChange or any manufacturer query.
     */
    UserContext context;

    /**
     * Single selection shared by the child panels; clicking a manufacturer makes it the selected
     * component.
     */
    SelectionModel sel = new SelectionModel();
    JPopupMenu     popup;

    public SelectionModel getSelectionModel()
    {
        return sel;
    }

    public void refresh()
    {
        sel.setSelected( null );
        
        for( Component cmp : pnlContent.getComponents() )
        {
            // Only Manufacturer children are refreshed; any other component in the content panel
            // is skipped.
            if( cmp instanceof Manufacturer )
            {
                Manufacturer m = (Manufacturer)cmp;
                m.refresh();
            }    
        }
    }

    public void setPopupMenu( JPopupMenu popup )
    {
        this.popup = popup;
    }

    /**
     * Returns the menu stored by setPopupMenu, the same instance each time, or null if none was
     * set.
     */
    public JPopupMenu getNewPopupMenu()
    {
        return popup;
    }

    public void setContext( UserContext context )
    {
        this.context = context;
    }

    public UserContext getContext()
    {
        return context;
    }

    public void beginModelChange()
    {
        GUI.setWaitCursors( this );
    }

    public void endModelChange()
    {
        GUI.setDefaultCursors( this );

        // Both the view and the scroll pane are revalidated so a grown or shrunk stack updates the
        // scroll bars.
        pnlView.invalidate();
        pnlView.validate();

        sp.invalidate();
        sp.validate();

        try
        {
            // Commit errors are logged and not passed to the caller.
            getContext().commit();
        }
        catch( Exception ex )
        {
            Debug.log( ex );
        }
    }

    public void update()
    {
        try
        {
            beginModelChange();

            pnlContent.removeAll();

            for( Manufacturer cm : Manufacturer.getManufacturers( this ) )
                pnlContent.add( cm );

            endModelChange();
        }
        catch( SQLException ex )
        {
             // Called here too so the wait cursor is reset before the error dialog appears.
             endModelChange();
             Message.msg( this, "Error  building manufacturer list", ex );
        }
    }

    public void update( DBObject[] dbos )
    {
        beginModelChange();
        pnlContent.removeAll();

        if( dbos != null )
        {
            for( DBObject dbo : dbos )
            {
                // Objects that are not manufacturer rows are skipped; a null array just leaves the
                // stack empty.
                if( dbo instanceof CHSC_MANUFACTURERS )
                {
                    CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS)dbo;
                    Manufacturer cm =
                        new Manufacturer( this,
                                          mfg.getManufacturerID(),
                                          mfg.getManufacturerName(),
                                          mfg.getActive() );


                    pnlContent.add( cm );
                }
            }
        }

        endModelChange();
    }

// Event Processing -------------------------------------------

    public void event( Event event )
    {
    }

// Constructors ----------------------------------------------

    public Pricing()
    {
        initComponents();

        // Scrolls 16 pixels per arrow or wheel step.
        sp.getVerticalScrollBar().setUnitIncrement( 16 );

        Broadcaster.addListener( this );
    }

    public void dispose()
    {
        Broadcaster.removeListener( this );
    }


//----------------------------------------------------------

    public DBObject[] getSelectedDBO()
    {
        // Stays null when nothing selectable is selected or loading its row throws; otherwise
        // holds exactly one object.
        DBObject[] dbos = null;
    
        Component cmp = getSelectionModel().getSelected();

        try
        {
            if( cmp instanceof ISelectable )
            {
                ISelectable isel = (ISelectable)cmp;

                dbos = new DBObject[]{ isel.getDBO() };
             }
        }
        catch( Exception ex )
        {
            Debug.log( ex );
        }

        return dbos;
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        sp = new javax.swing.JScrollPane();
        pnlView = new javax.swing.JPanel();
        pnlOuter = new javax.swing.JPanel();
        pnlContent = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // A left-aligned FlowLayout keeps the stack at its preferred width instead of stretching
        // it across the viewport.
        pnlView.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        pnlOuter.setLayout(new javax.swing.BoxLayout(pnlOuter, javax.swing.BoxLayout.Y_AXIS));

        // Children are stacked top to bottom in the order they were added, which keeps the order
        // the update methods use.
        pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));
        pnlOuter.add(pnlContent);
        pnlView.add(pnlOuter);

        sp.setViewportView(pnlView);
        add(sp, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents


// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel pnlContent;
    private javax.swing.JPanel pnlOuter;
    private javax.swing.JPanel pnlView;
    private javax.swing.JScrollPane sp;
    // End of variables declaration//GEN-END:variables


}
