/*
 * Builds the named controls and the action features for the price list editor form, and keeps the
 * main components for the editor. The constructor first registers the editing actions, each given
 * the editor. It then adds the header fields, fifteen repeated price levels, the audit labels, and
 * the data, exception, access and search-path components built from the editor's context. The
 * getters hand the name field and the stored components to the editor. bind connects a parts list
 * to the inherited control bindings and to the attachments panel.
 */
package ingen.oasis.pricing.ple;

import ingen.oasis.core.feature.Preferences;
import ingen.oasis.pricing.ple.dc.ExceptionData;
import ingen.oasis.pricing.ple.dc.LevelCode;
import ingen.oasis.pricing.ple.dc.LevelSearchPath;
import ingen.oasis.pricing.ple.dc.PriceListAccess;
import ingen.oasis.pricing.ple.dc.PriceListData;
import ingen.oasis.pricing.ple.feature.DiscoverData;
import ingen.oasis.pricing.ple.feature.DropDuplicates;
import ingen.oasis.pricing.ple.feature.DropDuplicatesKeepOne;
import ingen.oasis.pricing.ple.feature.FindInTransaction;
import ingen.oasis.pricing.ple.feature.InsertRow;
import ingen.oasis.pricing.ple.feature.RemoveSelected;
import ingen.oasis.pricing.ple.feature.SaveAndClose;
import ingen.oasis.pricing.ple.feature.TogglePrintFlag;
import ingen.oasis.swing.attachments.AttachmentPanelFactory;
import ingen.oasis.swing.attachments.IAttachmentPanel;
import ingen.oasis.swing.dc.LabeledDateField;
import ingen.oasis.swing.dc.LabeledTextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.SQLException;
import java.util.ArrayList;

public class ControlFactory extends ingen.oasis.swing.dc.ControlFactory
{
    /**
     * Column width shared by the name field and by every one of the fifteen level label fields.
     */
    static final int        LABEL_COLS      = 20;
    /**
     * A single list passed to every LevelCode control, the Book code and levels 1 to 15, so all
     * sixteen controls receive the same list instance.
     */
    ArrayList<LevelCode>    alLevelCode     = new ArrayList<LevelCode>();


    LabeledTextField        tfName;

    /**
     * Built when the field is initialized, so the constructor can register it as a named control
     * and register its show and next members as two features.
     */
    FindInTransaction       fit             = new FindInTransaction();
    
    
    
    
    PriceListData       pld;
    ExceptionData       exd;
    PriceListAccess     pla;
    LevelSearchPath     lspOrders;
    LevelSearchPath     lspQuotes;
    
    /**
     * Obtained from the attachment factory when this object is built; bind later sets it up for a
     * specific list.
     */
    IAttachmentPanel        pnlAttachments  = AttachmentPanelFactory.getInstance().newPanel();
    


    // Constructor
    //
    public ControlFactory( PriceListEditor  ed )
    {
        // -------------------------------------------------------------------------------------
        //
        // Actions
        //
        addFeature( new Preferences() );
        //
        addFeature( new InsertRow( ed ));
        // Each editing action receives the editor ed, in the same way as InsertRow above.
        addFeature( new RemoveSelected( ed ));
        addFeature( new SaveAndClose( ed ));
        addFeature( new DropDuplicates( ed ));
        addFeature( new DropDuplicatesKeepOne( ed ));
        addFeature( new DiscoverData( ed ));
        addFeature( new TogglePrintFlag( ed ));

        // -------------------------------------------------------------------------------------
        //
        // Top-of-Form details
        //
        
        tfName = addTextField( "Name", "Name" );
        // The name field is kept in tfName so getName can return it; the description field next to
        // it is 40 columns wide.
        tfName.setColumns( LABEL_COLS );

        addTextField( "Description", "Description" ).setColumns( 40 );


        LabeledDateField    dtEffectiveEnd    = addDateField( "EffectiveEnd", "EffectiveEnd" );
        // Both effective dates are set to refuse null, and each also gets setOverrideNullCheckbox
        // called on it.
        dtEffectiveEnd.setAllowNull( false );
        dtEffectiveEnd.setOverrideNullCheckbox();

        // Effective Start date
        //
        LabeledDateField    dtEffectiveStart    = addDateField( "EffectiveStart", "EffectiveStart" );
        dtEffectiveStart.setAllowNull( false );
        dtEffectiveStart.setOverrideNullCheckbox();


        // The book label and the book manufacturer quote are both preset to "Book", with the hint
        // "Book" and the same setEditable(-1) call. Unlike the numbered levels, they get a value
        // here.
        LabeledTextField    tfBookLabel = addTextField( "BookLabel", "BookLabel" );
        tfBookLabel.setFieldHintText( "Book" );
        tfBookLabel.setValue( "Book" );
        tfBookLabel.setEditable( -1 );
        
        
        LabeledTextField    tfBookMFGQuote = addTextField( "BookMFGQuote", "BookMFGQuote" );
        tfBookMFGQuote.setFieldHintText( "Book" );
        tfBookMFGQuote.setValue( "Book" );
        tfBookMFGQuote.setEditable( -1 );
        
        // The Book code uses the same shared level-code list as the numbered levels.
        add( "BookCode", new LevelCode( "BookCode", alLevelCode ));
        
        addPercentField( "BookSeriesMarkup", "BookSeriesMarkup" ).setFieldHintText( "Ser %" );
        
        

        // Level 1
        //
        addTextField( "Level1Label", "Level1Label" ).setColumns( LABEL_COLS );
        // Levels 1 to 15 each repeat the same four controls, named LevelN followed by Label, Code,
        // MFGQuote and SeriesMarkup; for level 3 these are Level3Label, Level3Code, Level3MFGQuote
        // and Level3SeriesMarkup. Adding a level means adding another block with the next number.
        add( "Level1Code", new LevelCode( "Level1Code", alLevelCode ));
        addTextField( "Level1MFGQuote", "Level1MFGQuote" ).setFieldHintText( "MFG Quote" );
        addPercentField( "Level1SeriesMarkup", "Level1SeriesMarkup" ).setFieldHintText( "Ser %" );
        

            // Level 2
            //
            addTextField( "Level2Label", "Level2Label" ).setColumns( LABEL_COLS );
            add( "Level2Code", new LevelCode( "Level2Code", alLevelCode ));
            addTextField( "Level2MFGQuote", "Level2MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level2SeriesMarkup", "Level2SeriesMarkup" ).setFieldHintText( "Ser %" );
            
            
            // Level 3
            //
            addTextField( "Level3Label", "Level3Label" ).setColumns( LABEL_COLS );
            add( "Level3Code", new LevelCode( "Level3Code", alLevelCode ));
            addTextField( "Level3MFGQuote", "Level3MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level3SeriesMarkup", "Level3SeriesMarkup" ).setFieldHintText( "Ser %" );
            
            
            // Level 4
            //
            addTextField( "Level4Label", "Level4Label" ).setColumns( LABEL_COLS );
            add( "Level4Code", new LevelCode( "Level4Code", alLevelCode ));
            addTextField( "Level4MFGQuote", "Level4MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level4SeriesMarkup", "Level4SeriesMarkup" ).setFieldHintText( "Ser %" );
            
            
            // Level 5
            //
            addTextField( "Level5Label", "Level5Label" ).setColumns( LABEL_COLS );
            add( "Level5Code", new LevelCode( "Level5Code", alLevelCode ));
            addTextField( "Level5MFGQuote", "Level5MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level5SeriesMarkup", "Level5SeriesMarkup" ).setFieldHintText( "Ser %" );
            
            
            // Level 6
            //
            addTextField( "Level6Label", "Level6Label" ).setColumns( LABEL_COLS );
            add( "Level6Code", new LevelCode( "Level6Code", alLevelCode ));
            addTextField( "Level6MFGQuote", "Level6MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level6SeriesMarkup", "Level6SeriesMarkup" ).setFieldHintText( "Ser %" );
            
            
            // Level 7
            //
            addTextField( "Level7Label", "Level7Label" ).setColumns( LABEL_COLS );
            add( "Level7Code", new LevelCode( "Level7Code", alLevelCode ));
            addTextField( "Level7MFGQuote", "Level7MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level7SeriesMarkup", "Level7SeriesMarkup" ).setFieldHintText( "Ser %" );
            
            
            // Level 8
            //
            addTextField( "Level8Label", "Level8Label" ).setColumns( LABEL_COLS );
            add( "Level8Code", new LevelCode( "Level8Code", alLevelCode ));
            addTextField( "Level8MFGQuote", "Level8MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level8SeriesMarkup", "Level8SeriesMarkup" ).setFieldHintText( "Ser %" );

            
            // Level 9
            //
            addTextField( "Level9Label", "Level9Label" ).setColumns( LABEL_COLS );
            add( "Level9Code", new LevelCode( "Level9Code", alLevelCode ));
            addTextField( "Level9MFGQuote", "Level9MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level9SeriesMarkup", "Level9SeriesMarkup" ).setFieldHintText( "Ser %" );

            
            // Level 10
            //
            addTextField( "Level10Label", "Level10Label" ).setColumns( LABEL_COLS );
            add( "Level10Code", new LevelCode( "Level10Code", alLevelCode ));
            addTextField( "Level10MFGQuote", "Level10MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level10SeriesMarkup", "Level10SeriesMarkup" ).setFieldHintText( "Ser %" );
            
                    
            // Level 11
            //
            addTextField( "Level11Label", "Level11Label" ).setColumns( LABEL_COLS );
            add( "Level11Code", new LevelCode( "Level11Code", alLevelCode ));
            addTextField( "Level11MFGQuote", "Level11MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level11SeriesMarkup", "Level11SeriesMarkup" ).setFieldHintText( "Ser %" );

            
            // Level 12
            //
            addTextField( "Level12Label", "Level12Label" ).setColumns( LABEL_COLS );
            add( "Level12Code", new LevelCode( "Level12Code", alLevelCode ));
            addTextField( "Level12MFGQuote", "Level12MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level12SeriesMarkup", "Level12SeriesMarkup" ).setFieldHintText( "Ser %" );
            

            // Level 13
            //
            addTextField( "Level13Label", "Level13Label" ).setColumns( LABEL_COLS );
            add( "Level13Code", new LevelCode( "Level13Code", alLevelCode ));
            addTextField( "Level13MFGQuote", "Level13MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level13SeriesMarkup", "Level13SeriesMarkup" ).setFieldHintText( "Ser %" );
            
            
            // Level 14
            //
            addTextField( "Level14Label", "Level14Label" ).setColumns( LABEL_COLS );
            add( "Level14Code", new LevelCode( "Level14Code", alLevelCode ));
            addTextField( "Level14MFGQuote", "Level14MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level14SeriesMarkup", "Level14SeriesMarkup" ).setFieldHintText( "Ser %" );
            
            
            // Level 15
            //
            addTextField( "Level15Label", "Level15Label" ).setColumns( LABEL_COLS );
            add( "Level15Code", new LevelCode( "Level15Code", alLevelCode ));
            addTextField( "Level15MFGQuote", "Level15MFGQuote" ).setFieldHintText( "MFG Quote" );
            addPercentField( "Level15SeriesMarkup", "Level15SeriesMarkup" ).setFieldHintText( "Ser %" );
            

            
        
        
        // User/update info
        //
        addLabel( "Created By", "CreateUserID" );
        // The audit fields are labels bound to the create and update user IDs and dates; no edit
        // controls are added for them.
        addLabel( "Created On", "CreateDate" );
        addLabel( "Updated By", "UpdateUserID" );
        addLabel( "Updated On", "UpdateDate" );

        


        // -------------------------------------------------------------------------------------
        //
        // Dynamically-named components
        //

        // Price list data
        //
        pld = new PriceListData( ed.getContext() );
        // The data, exception and access components get the editor's context when they are built
        // and are kept in fields so the getters below can return them.
        add( "PriceListData", pld );
        
        // Exception data
        //
        exd = new ExceptionData( ed.getContext() );
        add( "ExceptionData", exd );
        
        // Price list access
        //
        pla = new PriceListAccess( ed.getContext() );
        add( "PriceListAccess", pla );


        // Level Search Path
        //
        lspOrders = new LevelSearchPath( ed.getContext(), false );
        // The two search paths are built the same way except for the boolean flag: false for the
        // orders path and true for the quotes path, each added under its own name.
        add( "OrderLevelSearchPath", lspOrders );
        
        lspQuotes = new LevelSearchPath( ed.getContext(), true );
        add( "QuoteLevelSearchPath", lspQuotes );


        // Find In Transaction
        //
        add( "FindInTransaction", fit );
        //
        addFeature( fit.show );
        // Together with show on the line above, this gives the find-in-transaction control two
        // actions in addition to the named control added earlier.
        addFeature( fit.next );
        
        



        // Linked attachments
        //
        add( "attachments", pnlAttachments );
        
    }

    
    /**
     * Returns the name field created in the constructor; like the getters below, it returns a
     * component stored once during construction.
     */
    public LabeledTextField getName()
    {
        return tfName;
    }
    
    
    public PriceListData getPriceListData()
    {
        return pld;
    }
    
    
    public ExceptionData getExceptionData()
    {
        return exd;
    }


    public PriceListAccess getPriceListAccess()
    {
        return pla;
    }


    public IAttachmentPanel getAttachments()
    {
        // Returns the panel obtained at construction, which bind sets up for the bound list.
        return pnlAttachments;
    }
    

    /**
     * Binds the inherited controls to list, passing null as the first argument. It then sets up
     * the attachments panel with the context, null, the same list and false. The method declares
     * SQLException for the caller to handle.
     */
    public void bind( UserContext context, CHSC_MANUFACTURER_PARTS_LIST list )
    throws SQLException
    {
        super.bind( null, list );
        
        pnlAttachments.setup( context, null, list, false );
    }
    

}
