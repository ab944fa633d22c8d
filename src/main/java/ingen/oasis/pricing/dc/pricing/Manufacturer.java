/*
 * Collapsible manufacturer header in the pricing view: a clickable label over a content area that
 * holds an ItemList when expanded and nothing when collapsed. Static queries build one panel per
 * CHSC_MANUFACTURERS row, sorted by name, or one panel for a given ID. A left click selects the
 * panel and toggles the list; a right click selects it and shows the pricing view's shared popup.
 * The expanded state is the content area's component count, which toggleItems and refresh both
 * read, and changes are committed through the pricing view's context.
 */
package ingen.oasis.pricing.dc.pricing;

import ingen.oasis.pricing.dc.Pricing;

import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class Manufacturer extends javax.swing.JPanel
    implements ISelectable
{
    /**
     * Owning view, used for the context, the selection model, the popup and cursor handling.
     */
    Pricing             pricing;
    /**
     * Only key kept; getDBO reloads the row from it.
     */
    String              strManufacturerID;

    public static ArrayList<Manufacturer>
        getManufacturers( Pricing pricing )
        throws SQLException
    {
        ArrayList<Manufacturer>  manufacturers = new ArrayList<Manufacturer>();

        String strQuery;
        strQuery = " SELECT ManufacturerID, ManufacturerName, Active " +
                   " FROM CHSC_MANUFACTURERS ";
        strQuery += " ORDER BY ManufacturerName ";

        ResultSet res =
            pricing.getContext().getAnyConnection().createStatement().executeQuery( strQuery );

        try
        {
            while( res.next() )
            {
                // Columns are read by position, so ID, name and active flag must stay in that
                // order in the query.
                manufacturers.add( new Manufacturer( pricing, res.getString( 1 ), res.getString( 2 ), res.getString( 3 ) ) );
            }
        }
        finally
        {
            // Closed in finally so the result set is released even if building a panel fails.
            DBObject.close( res );
        }

        return manufacturers;
    }

    public static Manufacturer
        getManufacturer( Pricing pricing, String strManufacturerID )
        throws SQLException
    {
        Manufacturer             cm = null;

        String strQuery;
        strQuery = " SELECT ManufacturerID, ManufacturerName, Active " +
                   " FROM CHSC_MANUFACTURERS " +
                   " WHERE ManufacturerID = " + DBObject.quote( strManufacturerID );

        ResultSet res =
            pricing.getContext().getAnyConnection().createStatement().executeQuery( strQuery );

        try
        {
            // Only the first row is used; with no matching ID the method returns null.
            if( res.next() )
                cm = new Manufacturer( pricing, res.getString( 1 ), res.getString( 2 ), res.getString( 3 ) );
        }
        finally
        {
            DBObject.close( res );
        }

        return cm;
    }

    public String getManufacturerID()
    {
        return strManufacturerID;
    }

    public DBObject getDBO()
        throws SQLException
    {
        // Loads the row through the factory on each call instead of caching it.
        return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( pricing.getContext(), strManufacturerID );
    }

//----------------------------------------

    public void updateImages()
    {
    }

    public void toggleItems()
    {
        try
        {
            pricing.beginModelChange();

            // An empty content panel means collapsed, so the first click builds the item list and
            // the next click removes it.
            if( pnlContent.getComponentCount() == 0 )
                pnlContent.add( new ItemList( pricing, this, strManufacturerID ) );
            else
                pnlContent.removeAll();

            // endModelChange lays the view out again and commits, so the expanded or collapsed
            // state shows on screen.
            pricing.endModelChange();
        }
        catch( Exception ex )
        {
            // Errors from building the list are shown in a dialog.
            Message.msg( this, "Error accessing catalogs", ex );
        }
    }

    public void refresh()
    {
        // Collapsed panels are left alone; an expanded one has its list replaced by a new
        // ItemList.
        if( pnlContent.getComponentCount() != 0 )
        {
            pnlContent.removeAll();
            pnlContent.add( new ItemList( pricing, this, strManufacturerID ) );

            // The new ItemList can change this panel's height, so the view is laid out again up to
            // the scroll pane. There is no parent before the panel is added.
            Component cmpParent = getParent();

            if( cmpParent != null )
            {
                cmpParent.invalidate();
                cmpParent.revalidate();
                cmpParent.repaint();
            }

            try
            {
                // Commit errors are only logged.
                pricing.getContext().commit();
            }
            catch( Exception ex )
            {
                Debug.log( ex );
            }
        }
    }

//----------------------------------------

    public Manufacturer( Pricing pricing, String strManufacturerID, String strManufacturerName, String strActive )
    {
        // The view and ID are saved before initComponents so the label's click handler can use
        // them. An active flag equal to "N" marks the manufacturer inactive with an orange label
        // and a tooltip; any other value keeps the default look.
        this.pricing = pricing;
        this.strManufacturerID = strManufacturerID;

        initComponents();

        lblManufacturer.setText( strManufacturerName );

        if( NString.equals( strActive, "N" ) )
        {
            lblManufacturer.setForeground( Color.orange );
            lblManufacturer.setToolTipText( "Manufacturer is not active." );
        }
    }

    public void setBackground( Color color )
    {
        // Swing can call setBackground before initComponents has created the label, for example
        // while the superclass is being constructed, hence the null check.
        if( lblManufacturer != null )
        {
            // Any color other than the selection color is replaced by the header purple (204, 153,
            // 255), so deselecting restores the default look; only the label is recoloured, not
            // the panel.
            if( color != SelectionModel.getSelectedColor() )
                color = new Color( 0xCC, 0x99, 0xFF );

            lblManufacturer.setBackground( color );
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new javax.swing.JPanel();
        pnlContent = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lblManufacturer = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // Gaps of 10 pixels horizontally and 1 vertically indent the item list under the header.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 1));

        pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.add(pnlContent);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setBackground(new java.awt.Color(204, 153, 255));
        jPanel2.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.SoftBevelBorder.RAISED));
        jPanel2.setLayout(new java.awt.BorderLayout());

        lblManufacturer.setBackground(new java.awt.Color(204, 153, 255));
        lblManufacturer.setFont(new java.awt.Font("Tahoma", 0, 18));
        lblManufacturer.setText("Manufacturer");
        // Opaque so the label paints its background, which is where the selection color shows.
        lblManufacturer.setOpaque(true);
        lblManufacturer.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                click(evt);
            }
        });

        jPanel2.add(lblManufacturer, java.awt.BorderLayout.CENTER);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jPanel2.add(jPanel3, java.awt.BorderLayout.EAST);

        add(jPanel2, java.awt.BorderLayout.NORTH);
    }//GEN-END:initComponents

    private void click(java.awt.event.MouseEvent evt)//GEN-FIRST:event_click
    {//GEN-HEADEREND:event_click
        // Selection is set before either action, so getSelectedDBO reports this manufacturer while
        // the popup is shown or the list is toggled.
        pricing.getSelectionModel().setSelected( this );
        // BUTTON3 is normally the right mouse button; every other button toggles the item list.
        if( evt.getButton() == MouseEvent.BUTTON3 )
            pricing.getNewPopupMenu().show( this, evt.getX(), evt.getY() );
        else
            toggleItems();
    }//GEN-LAST:event_click

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel lblManufacturer;
    private javax.swing.JPanel pnlContent;
    // End of variables declaration//GEN-END:variables

}
