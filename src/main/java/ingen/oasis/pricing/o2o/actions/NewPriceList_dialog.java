/*
 * Modal Swing dialog that turns an imported price list object into stored records for one
 * manufacturer. activate picks an owner window, gets a manufacturer ID from the mapper, fills the
 * fields through setValues, and then blocks on setVisible until the dialog is disposed, after
 * which it returns the bProcessed flag. Pressing Create runs create(), which asks for a
 * manufacturer if none is known yet. It then writes a parts list with its rows through
 * createPriceList and replaces each imported series through createSeries, and each of those steps
 * commits its own work. The shared fields context, pl and mfg must be set by setValues before
 * create() runs.
 */
package ingen.oasis.pricing.o2o.actions;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.data.CFG_SERIES_OPTION;
import ingen.oasis.configurator.data.CFG_SERIES_OPTIONLIST;
import ingen.oasis.interapp.supervisor.Select;
import ingen.oasis.o2o.IPrice;
import ingen.oasis.o2o.IPriceList;
import ingen.oasis.o2o.ISeries;
import ingen.oasis.o2o.ISeriesOption;
import ingen.oasis.o2o.ISeriesOptionItem;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.print.Styles;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class NewPriceList_dialog extends javax.swing.JDialog
{
    boolean         bImport         = false;
    /**
     * Set to true only by the Create handler after create() succeeds; activate reads it once the
     * modal dialog closes, so Cancel, Escape or the window close box leave it false.
     */
    boolean         bProcessed      = false;
    /**
     * Imported source stored by setValues; create() reads its price rows and its series from here.
     */
    IPriceList      pl;

    UserContext     context;
    /**
     * Target manufacturer, null until setValues finds one or the user picks one; create() writes
     * nothing while it stays null.
     */
    CHSC_MANUFACTURERS      mfg;

    

    /**
     * Returns true only when the user pressed Create and the import finished. Any exception thrown
     * while getting the manufacturer ID or filling the dialog is shown to the user, and the method
     * returns false.
     */
    public static boolean activate( Component cmp, UserContext context, IPriceList pl )
    {
        
        boolean                 bProcessed  = false;
        NewPriceList_dialog     dlg         = null;

        // Prefer an enclosing dialog as owner, then an enclosing frame, and otherwise use an
        // unowned dialog, so the modal window belongs to whatever window cmp sits in.
        if ( GUI.locateJDialog( cmp ) != null )
        {
            dlg = new NewPriceList_dialog( GUI.locateJDialog( cmp ));
        }
        else if ( GUI.locateJFrame( cmp ) != null )
        {
            dlg = new NewPriceList_dialog( GUI.locateJFrame( cmp ));
        }
        else
            dlg = new NewPriceList_dialog();
        
        if ( dlg == null )  return bProcessed;
        
        try
        {
            // The mapper is given the component, the context, the price list and the list's own
            // manufacturer ID, and its result is passed to setValues.
            String      strManufacturerID = Routines.getMapper().getManufactuerID( cmp, context, pl, pl.getMyManufacturerID(), null );
                        
            dlg.setValues( context, pl, strManufacturerID );

            dlg.pack();
            GUI.centerWindowOnWindow( dlg, cmp );

            // Because initComponents makes the dialog modal, this call blocks until the dialog is
            // disposed, so bProcessed holds its final value when it is read on the next line.
            dlg.setVisible( true );
            bProcessed = dlg.bProcessed;
        }
        catch ( Exception ex )
        {
            Message.msg( cmp, "Error importing", ex );
            dlg = null;
        }
        
        return bProcessed;
    }
    
    
    

    /**
     * Must run before the dialog is shown, because create() and its helpers use the context, pl
     * and mfg stored here. A blank or null name keeps the default "Imported Price List" set in
     * initComponents.
     */
    public void setValues( UserContext context, IPriceList pl, String strManufacturerID ) throws Exception
    {
        this.context = context;
        this.pl = pl;
        
        if ( !StringExtras.isBlankNULL( pl.getName() ))
        {
            tfName.setValue( pl.getName() );
        }
        
        // Look up the manufacturer from the ID
        //
        mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer( context, strManufacturerID );
        
        // If the ID matches no manufacturer, mfg stays null and the field stays empty, and
        // create() will then prompt for a manufacturer.
        if ( mfg != null ) tfManufacturer.setText( mfg.getManufacturerName() );
    }


    
    
    /**
     * Does the same Enter and Escape setup as init(), but inline; the other two constructors call
     * init() instead.
     */
    public NewPriceList_dialog( JFrame parent )
    {
        super( parent );
        
        try
        {
            initComponents();
            
            getRootPane().setDefaultButton( cmdOk );
            GUI.addESCListener( this, cmdCancel );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Creates new form NewPriceList_dialog
     */
    public NewPriceList_dialog()
    {
        try
        {
            initComponents();
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    
    public NewPriceList_dialog(JDialog dlg)
    {
        super(dlg);

        try
        {
            initComponents();
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    
    void init()
    {
        // Set ON-ENTER behavior
        //
        getRootPane().setDefaultButton( cmdOk );
        //
        // Set ESC to cancel
        //
        GUI.addESCListener( this, cmdCancel );
    }
    
    
    
    /**
     * Returns true only after every write succeeds. The Create handler closes the dialog only in
     * that case, so a cancelled manufacturer prompt or a failure leaves the dialog open for
     * another try.
     */
    boolean create()
    {
        boolean     bRet    = false;
        
        try
        {
            // When no manufacturer is known yet, prompt once; cancelling the prompt leaves mfg
            // null, skips all writes and returns false.
            if ( mfg == null )
            {
                selectManufacturer();
            }

            if ( mfg != null )
            {
                String      strAction = "";
                
                // A missing or empty price list skips the parts list entirely; the series are
                // handled on their own below.
                if (( pl.getPriceList() != null )
                &&  ( pl.getPriceList().size() > 0 ))
                {
                    createPriceList();
                    strAction += "Create price list: " + tfName.getValue() + "\n";
                }

                if ( pl.getAllSeries() != null )
                {
                    for( ISeries s : pl.getAllSeries() )
                    {
                        createSeries( s );
                        strAction += "Create series: " + s.getSeries() + "\n";
                    }
                }
                
                // The summary gets one line per action, so one price list and two series give
                // three lines; when nothing ran, the message says so instead.
                if ( strAction.length() == 0 ) strAction = "Nothing to do.";
                
                Message.msg( this, "Import actions.", strAction );
                
                bRet = true;
            }

        }
        catch ( Exception ex )
        {
            // Each helper commits its own work, so an exception caught here can come after earlier
            // commits: the price list or some series may already be stored even though false is
            // returned.
            Message.msg( this, "Error creating price list", ex );
        }
        
        return bRet;
    }
    
    
    
    
    /**
     * Replaces the stored series that match this manufacturer and series code with a fresh copy
     * built from s, including its options and list items.
     */
    void createSeries( ISeries s ) throws SQLException
    {
        // The matching series are deleted and the delete is committed before the new series is
        // built, so the delete is already permanent if building or saving the new one throws.
        CFG_SERIES[] aseries = CFG_SERIES.getSeriesLike( context, mfg.getManufacturerID(), s.getSeries(), true );
        
        if ( aseries != null )
        {
            for ( CFG_SERIES ad : aseries )
                ad.delete( context.getAnyConnection() );
        }

        context.commit();
        
        // now create the series
        CFG_SERIES        series = new CFG_SERIES( context, mfg );
        series.setProductClass( s.getProductClass() );
        series.setSeries( s.getSeries() );
        series.setDescription( s.getDescription() );
        series.setGenericRules( s.getGenericRules() );
        series.setActive( true );
        
        series.setBaseSell( s.getBaseSell() );
        series.setBaseCommission( s.getBaseCommission() );

        series.setOverageableSell( s.getOverageableSell() );
        series.setOverageableCommission( s.getOverageableCommission() );
        series.setOverageableSplit( s.getOverageableSplit() );

        series.setEffectiveEnd( s.getEffectiveEnd() );
        
        
        // Load the options
        //
        for ( ISeriesOption o : s.getOptions() )
        {
            // Option type "D" adds a dash option that carries only its UID, and "L" adds a list
            // option with description, required flag and every item; any other type is skipped. A
            // null option type throws NullPointerException at this equals call.
            if ( o.getOptionType().equals( "D" ))
            {
                CFG_SERIES_OPTION   opt = series.addDash( context );
                opt.setOptionUID( o.getOptionUID() );
            }
            else if ( o.getOptionType().equals( "L" ))
            {
                CFG_SERIES_OPTION   opt = series.addListOption( context );
                opt.setOptionUID( o.getOptionUID() );
                opt.setDescription( o.getDescription() );
                opt.setRequired( o.getRequired() );
                
                for ( ISeriesOptionItem i : o.getItems() )
                {
                    CFG_SERIES_OPTIONLIST item  = opt.addListItem( context );
                    item.setItemCode( i.getItemCode() );
                    item.setDescription( i.getDescription() );
                    
                    item.setBaseSell( i.getBaseSell() );
                    item.setOverageableSell( i.getOverageableSell() );
                }
            }
        }
        
        // The whole series, with its options and items, is saved through a single call and then
        // committed.
        series.save( context.getAnyConnection() );
        context.commit();
    }
    
    
    
    
    
    
    /**
     * Writes a parts-list header for mfg, named from tfName, plus one data row per IPrice, and
     * commits once at the end.
     */
    void createPriceList()
    throws SQLException
    {
        // The database time, formatted by the shared styles, goes into the description of the new
        // list.
        String      strNow  = Styles.getInstance().DFormat( context.getDBTime() );
        
        CHSC_MANUFACTURER_PARTS_LIST      list    = new CHSC_MANUFACTURER_PARTS_LIST( context, mfg, tfName.getValue(), "Price list was imported on " + strNow + "." );
        // The header's level labels are fixed as High, Low and Special. To match them, the row
        // setters below store overageable prices as level 1, low prices as level 2 and
        // special-quoted prices as level 3.
        list.setLevel1Label( "High" );
        list.setLevel1Code( 1 );
        list.setLevel2Label( "Low" );
        list.setLevel1QPath( 1 );
        list.setLevel3Label( "Special" );
        // The header is saved before any row is built from it, and it is saved again after the
        // loop so the dates set there are stored.
        list.save( context.getAnyConnection() );
        
        
        // Load the priceData
        //
        for ( IPrice p : pl.getPriceList() )
        {
            CHSC_MANUFACTURERPARTSLISTDATA    data    = new CHSC_MANUFACTURERPARTSLISTDATA( list );
            
            
            data.setPartNumber( p.getCatalog() );
            data.setBookPrice( p.getBookPrice() );
            data.setBookCommission( p.getBookCommission() );
            
            data.setLevel1Price( p.getOverageablePrice() );
            data.setLevel1Commission( p.getOverageableCommission() );
            data.setOverageSplit( p.getOverageSplit() );
            
            data.setLevel2Price( p.getLowPrice() );
            data.setLevel2Commission( p.getLowCommission() );
            
            // Special quoted item
            data.setLevel3Price( p.getSpecialQuotedPrice() );
            data.setLevel3Commission( p.getSpecialQuotedCommission() );
            
            data.setEffectiveEnd( p.getEffectiveEnd() );
            data.setEffectiveStart( p.getEffectiveStart() );

            // These dates are overwritten on every row, so the header ends up with the start and
            // end dates of the last row; when there are no rows, they are never set here.
            list.setEffectiveStart( p.getEffectiveStart() );
            list.setEffectiveEnd( p.getEffectiveEnd() );
            
            data.save( context.getAnyConnection() );
        }

        list.save( context.getAnyConnection() );

        context.commit();
    }
    
    
    /**
     * Prompts for a manufacturer and adopts it only when one was chosen, so cancelling keeps any
     * earlier choice.
     */
    void selectManufacturer()
    {
        try
        {
            // This local mfg shadows the field and is copied into it below only when it is not
            // null.
            CHSC_MANUFACTURERS      mfg = Select.getInstance().selectManufacturer( context, this, true, true, context.getAssignedTerritoryID(), 3 );
            
            if ( mfg != null )
            {
                this.mfg = mfg;
                tfManufacturer.setText( mfg.getManufacturerName() );
            }
        }
        catch (Exception ex)
        {
            Message.msg( this, "Error selecting manufacturer", ex );
        }
    }
        
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        tfName = new istad.swing.LabeledField();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        tfManufacturer = new javax.swing.JTextField();
        cmdSelectManufacturer = new javax.swing.JButton();

        // Closing the window with its close button disposes the dialog just as Cancel does,
        // leaving bProcessed false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create new price list ...");
        // Modality is what makes setVisible in activate wait until the dialog is closed.
        setModal(true);
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Create");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

        tfName.setCaption("Price List Name:  ");
        tfName.setValue("Imported Price List");
        jPanel3.add(tfName);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        jLabel1.setText("Manufacturer:  ");
        jPanel4.add(jLabel1);

        tfManufacturer.setColumns(18);
        // Read-only, so the manufacturer can change only through the selector button, which keeps
        // mfg and the shown name in step.
        tfManufacturer.setEditable(false);
        jPanel4.add(tfManufacturer);

        cmdSelectManufacturer.setText("...");
        cmdSelectManufacturer.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdSelectManufacturer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelectManufacturerActionPerformed(evt);
            }
        });

        jPanel4.add(cmdSelectManufacturer);

        jPanel3.add(jPanel4);

        jPanel2.add(jPanel3);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
    {//GEN-HEADEREND:event_cmdCancelActionPerformed
        this.dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Disposes only when create() succeeds, so after a failed attempt the user's input stays on
     * screen.
     */
    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdOkActionPerformed
    {//GEN-HEADEREND:event_cmdOkActionPerformed
        if ( create() )
        {
            bProcessed = true;
            dispose();
        }
    }//GEN-LAST:event_cmdOkActionPerformed

    private void cmdSelectManufacturerActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdSelectManufacturerActionPerformed
    {//GEN-HEADEREND:event_cmdSelectManufacturerActionPerformed
        selectManufacturer();
    }//GEN-LAST:event_cmdSelectManufacturerActionPerformed
    
    
    
    
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JButton cmdSelectManufacturer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JTextField tfManufacturer;
    private istad.swing.LabeledField tfName;
    
}
