/*
 * Modal Swing dialog that creates or edits one manufacturer parts-list entry: part number and
 * description, packaging, end date, unit quantity and cost, a book price plus fifteen price
 * levels, substitution notes and option codes. Callers go through quickAdd or edit. These build
 * the dialog with newDialog, load the part into the widgets with setValues, commit the context,
 * then block on setVisible until the dialog is disposed and read bOk. The OK button calls save,
 * which copies the widgets back into the part with getValues, writes it and commits. The context,
 * list and part fields set by setValues are shared by updateTitle, getValues and save, so
 * setValues must run before any of them.
 */
package ingen.oasis.pricing.ple;

import ingen.oasis.interapp.plu.PriceList;

import istad.chs.DBLogin;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.plu.CHSC_PART_QUANTITY;
import istad.chs.plu.CHSC_UNIT_QUANTITY;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.swing.GUI;
import istad.swing.LabeledComboBox;
import istad.swing.LabeledDateField;
import istad.swing.LabeledField;
import istad.swing.LabeledNumberField;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Owner-modal dialog in which one instance edits one part; it is disposed when OK succeeds, on
 * Cancel, or when the window is closed.
 */
public class PartEditor extends JDialog
{

    /**
     * Context handed in by setValues; save writes through its connection and commits on it.
     */
    UserContext context;
    /**
     * Parts list the part belongs to; save uses it to look for an existing entry with the same
     * number and updates it when the user overwrites one.
     */
    CHSC_MANUFACTURER_PARTS_LIST list;
    /**
     * Record being edited; null until setValues runs, so updateTitle, getValues and save must not
     * be called before then.
     */
    CHSC_MANUFACTURERPARTSLISTDATA part = null;
    /**
     * Set to true only when save succeeds from the OK button; Cancel, Escape or closing the window
     * leave it false, and quickAdd and edit return it as their result.
     */
    boolean bOk = false;

    /**
     * Builds the dialog owned by the dialog that encloses cmp, or by cmp's frame when there is no
     * such dialog, so it stays modal over the window the caller is in. After packing, it forces
     * part-number input to upper case, binds Escape to Cancel and Enter to OK, and centres the
     * dialog over cmp.
     */
    static PartEditor newDialog(java.awt.Component cmp)
    {
        PartEditor pe = null;

        if (GUI.locateJDialog(cmp) != null)
        {
            pe = new PartEditor(GUI.locateJDialog(cmp));
        }
        else if (GUI.locateJFrame(cmp) != null)
        {
            pe = new PartEditor(GUI.locateJFrame(cmp));
        }

        pe.pack();
        // Upper case at input matches getValues, which upper-cases the number again before storing
        // it.
        pe.tfPartNumber.setUpperCase(true);

        // Escape runs the same handler as the Cancel button, so it closes without saving and bOk
        // stays false.
        GUI.addESCListener(pe, pe.cmdCancel);
        pe.getRootPane().setDefaultButton(pe.cmdOk);
        GUI.centerWindowOnWindow(pe, cmp);
        return pe;
    }

    /**
     * Very simplified method for quickly adding new parts to pricelist. The dialog
     * still allows user to modify fields.
     *
     * @param cmp (parent jFrame/jDialog for locating dialog)
     * @param strManufacturerID (manufacturer id)
     * @param strPartNumber (part number)
     * @return true if part was added to pricelist
     */
    public static boolean quickAdd(java.awt.Component cmp, String strManufacturerID, String strPartNumber)
    {
        // Stays false unless the dialog ran and the user saved; an exception reported below also
        // leaves it false.
        boolean bReturn = false;

        try
        {
            // The numeric arguments are passed as they stand; the returned context supplies the
            // connection, the manufacturer lookup and the commit below.
            UserContext context = UserLogin.getContext(cmp, 2048, 1);
            Connection conn = context.getAnyConnection();
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
            // Finds the manufacturer's orders parts list for the logged-in user's assigned
            // territory; null means none exists yet, which the next step handles.
            CHSC_MANUFACTURER_PARTS_LIST list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, mfg, UserLogin.getContext().getAssignedTerritoryID());
            //  Create temp parts list
            if (list == null)
            {
                // A new list is created and saved through conn straight away, and the commit below
                // makes it permanent, so it remains even if the user then cancels the part.
                list = new CHSC_MANUFACTURER_PARTS_LIST(context, mfg, "AUTO ADD", "Automatically created when using part 'quick add' feature'");
                list.save(conn);
            }
            //  Now we can add the part
            CHSC_MANUFACTURERPARTSLISTDATA part = new CHSC_MANUFACTURERPARTSLISTDATA(list, strPartNumber);
            PartEditor pe = PartEditor.newDialog(cmp);
            pe.setValues(context, list, part);
            // The commit comes before the modal wait, so no loading work is left pending while the
            // user edits.
            context.commit();
            // Blocks because the dialog is modal, and returns once OK or Cancel has disposed it;
            // bOk is read only after that.
            pe.setVisible(true);
            bReturn = pe.bOk;
        }
        catch (SQLException ex)
        {
            Message.msg(cmp, "Could not start part editor.", ex);
        }
        catch (NoAccessException nae)
        {
            Message.msg(cmp, "Could not start part editor.", nae);
        }
        return bReturn;
    }

    /**
     * Start part editor
     *
     * @param cmp (parent jFrame/jDialog for locating dialog)
     * @param list (parts list the part belongs to)
     * @param part (part to edit)
     * @return true if the part was saved
     */
    public static boolean edit(java.awt.Component cmp, CHSC_MANUFACTURER_PARTS_LIST list, CHSC_MANUFACTURERPARTSLISTDATA part)
    {
        boolean bReturn = false;
        // The dialog is built before a context is obtained, so a failure while logging in or
        // loading still leaves an already built but hidden dialog behind.
        PartEditor pe = PartEditor.newDialog(cmp);

        if (pe != null)
        {
            try
            {
                // Unlike quickAdd, every exception from here to setVisible is caught below, shown
                // as a message, and leaves the result false.
                UserContext context = UserLogin.getContext(cmp, 2048, 4);
                pe.setValues(context, list, part);
                // Committed before showing, as in quickAdd, so the database work done while
                // loading is finished before the modal wait begins.
                context.commit();
                pe.setVisible(true);
                bReturn = pe.bOk;
            }
            catch (Exception ex)
            {
                Message.msg(cmp, "Error starting editor", ex);
            }
        }
        return bReturn;
    }

    /**
     * Chooses the title from whether the part record is new, and shows the number currently typed
     * in the field rather than the stored one. Called by setValues after the field is filled and
     * whenever the part-number field loses focus, so the title follows the user's edits.
     */
    void updateTitle()
    {
        if (part.isNew())
        {
            setTitle("Add new part " + tfPartNumber.getValue());
        }
        else
        {
            setTitle("Upate part " + tfPartNumber.getValue());
        }
    }

    /**
     * Copies the part into every widget and stores context, list and part for later use by save.
     * Order matters: the quantity models must be installed before the loops that search them, and
     * the part number must be in its field before updateTitle reads it. Throws SQLException from
     * the manufacturer lookup, which both callers report.
     */
    void setValues(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, CHSC_MANUFACTURERPARTSLISTDATA part) throws SQLException
    {
        this.context = context;
        this.list = list;
        this.part = part;

        // The manufacturer, found from the list's manufacturer ID, decides which price columns
        // each row and header shows.
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, list.getManufacturerID());
        //  Show only the price columns the manufacturer uses
        pnlBookPrice.setVisibles(mfg);
        // The book row hides its cost column, and getValues never reads a book cost either.
        pnlBookPrice.setCostVisible(false);

        pnlPriceLevel1.setVisibles(mfg);
        pnlPriceLevel2.setVisibles(mfg);
        pnlPriceLevel3.setVisibles(mfg);
        pnlPriceLevel4.setVisibles(mfg);
        pnlPriceLevel5.setVisibles(mfg);
        pnlPriceLevel6.setVisibles(mfg);
        pnlPriceLevel7.setVisibles(mfg);
        pnlPriceLevel8.setVisibles(mfg);
        pnlPriceLevel9.setVisibles(mfg);
        pnlPriceLevel10.setVisibles(mfg);
        pnlPriceLevel11.setVisibles(mfg);
        pnlPriceLevel12.setVisibles(mfg);
        pnlPriceLevel13.setVisibles(mfg);
        pnlPriceLevel14.setVisibles(mfg);
        pnlPriceLevel15.setVisibles(mfg);
        // Both column headers take the same manufacturer settings as the rows, so the headings
        // match the visible columns.
        partEditor_LevelHeader1.setVisibles(mfg);
        partEditor_LevelHeader2.setVisibles(mfg);

        //  Quantity dropdowns
        tfUnitQuantity.setModel(CHSC_UNIT_QUANTITY.getNewModel(DBLogin.getAnyConnection()));
        tfPartQuantity.setModel(CHSC_PART_QUANTITY.getNewModel(DBLogin.getAnyConnection()));

        //  Part number and description
        tfPartNumber.setValue(part.getPartNumber());
        updateTitle();
        tfDescription.setValue(part.getDescription());

        //  Now set combo boxes
        if (part.getPartQuantity() != null)
        {
            for (int nIndex = 1; nIndex < tfPartQuantity.getModel().getSize(); nIndex++)
            {
                CHSC_PART_QUANTITY pq = (CHSC_PART_QUANTITY) tfPartQuantity.getItemAt(nIndex);
                if (part.getPartQuantity().equals(pq.getCode()))
                {
                    tfPartQuantity.setSelectedIndex(nIndex);
                }
            }
        }
        // Same search for the unit-quantity combo, with the same skipped first item and last-match
        // rule.
        if (part.getUnitQuantity() != null)
        {
            for (int nIndex = 1; nIndex < tfUnitQuantity.getModel().getSize(); nIndex++)
            {
                CHSC_UNIT_QUANTITY uq = (CHSC_UNIT_QUANTITY) tfUnitQuantity.getItemAt(nIndex);
                if (part.getUnitQuantity().equals(uq.getCode()))
                {
                    tfUnitQuantity.setSelectedIndex(nIndex);
                }
            }
        }

        //  Pricing
        pnlBookPrice.setPrice(part.getBookPrice());
        pnlBookPrice.setCommission(part.getBookCommission());
        pnlPriceLevel1.setPrice(part.getLevel1Price());
        pnlPriceLevel1.setCost(part.getLevel1Cost());
        pnlPriceLevel1.setCommission(part.getLevel1Commission());
        pnlPriceLevel2.setPrice(part.getLevel2Price());
        pnlPriceLevel2.setCost(part.getLevel2Cost());
        pnlPriceLevel2.setCommission(part.getLevel2Commission());
        pnlPriceLevel3.setPrice(part.getLevel3Price());
        pnlPriceLevel3.setCost(part.getLevel3Cost());
        pnlPriceLevel3.setCommission(part.getLevel3Commission());
        pnlPriceLevel4.setPrice(part.getLevel4Price());
        pnlPriceLevel4.setCost(part.getLevel4Cost());
        pnlPriceLevel4.setCommission(part.getLevel4Commission());
        pnlPriceLevel5.setPrice(part.getLevel5Price());
        pnlPriceLevel5.setCost(part.getLevel5Cost());
        pnlPriceLevel5.setCommission(part.getLevel5Commission());
        pnlPriceLevel6.setPrice(part.getLevel6Price());
        pnlPriceLevel6.setCost(part.getLevel6Cost());
        pnlPriceLevel6.setCommission(part.getLevel6Commission());
        pnlPriceLevel7.setPrice(part.getLevel7Price());
        pnlPriceLevel7.setCost(part.getLevel7Cost());
        pnlPriceLevel7.setCommission(part.getLevel7Commission());
        pnlPriceLevel8.setPrice(part.getLevel8Price());
        pnlPriceLevel8.setCost(part.getLevel8Cost());
        pnlPriceLevel8.setCommission(part.getLevel8Commission());
        pnlPriceLevel9.setPrice(part.getLevel9Price());
        pnlPriceLevel9.setCost(part.getLevel9Cost());
        pnlPriceLevel9.setCommission(part.getLevel9Commission());
        pnlPriceLevel10.setPrice(part.getLevel10Price());
        pnlPriceLevel10.setCost(part.getLevel10Cost());
        pnlPriceLevel10.setCommission(part.getLevel10Commission());
        pnlPriceLevel11.setPrice(part.getLevel11Price());
        pnlPriceLevel11.setCost(part.getLevel11Cost());
        pnlPriceLevel11.setCommission(part.getLevel11Commission());
        pnlPriceLevel12.setPrice(part.getLevel12Price());
        pnlPriceLevel12.setCost(part.getLevel12Cost());
        pnlPriceLevel12.setCommission(part.getLevel12Commission());
        pnlPriceLevel13.setPrice(part.getLevel13Price());
        pnlPriceLevel13.setCost(part.getLevel13Cost());
        pnlPriceLevel13.setCommission(part.getLevel13Commission());
        pnlPriceLevel14.setPrice(part.getLevel14Price());
        pnlPriceLevel14.setCost(part.getLevel14Cost());
        pnlPriceLevel14.setCommission(part.getLevel14Commission());
        pnlPriceLevel15.setPrice(part.getLevel15Price());
        pnlPriceLevel15.setCost(part.getLevel15Cost());
        pnlPriceLevel15.setCommission(part.getLevel15Commission());

        // With no list supplied, tries to load one from the part's DBID and parts list IDN so its
        // labels can be shown; any failure is swallowed and the default captions remain.
        if (list == null)
        {
            try
            {
                list = CHSC_MANUFACTURER_PARTS_LIST.getList(context, part.getDBID(), part.getPartsListIDN());
            }
            catch (Exception e)
            {
            }
        }
        if (list != null)
        {
            //  Use the list's own level labels where they are set
            if (StringExtras.isBlankNULL(list.getLevel1Label()) == false)
            {
                pnlPriceLevel1.setCaption(list.getLevel1Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel2Label()) == false)
            {
                pnlPriceLevel2.setCaption(list.getLevel2Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel3Label()) == false)
            {
                pnlPriceLevel3.setCaption(list.getLevel3Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel4Label()) == false)
            {
                pnlPriceLevel4.setCaption(list.getLevel4Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel5Label()) == false)
            {
                pnlPriceLevel5.setCaption(list.getLevel5Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel6Label()) == false)
            {
                pnlPriceLevel6.setCaption(list.getLevel6Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel7Label()) == false)
            {
                pnlPriceLevel7.setCaption(list.getLevel7Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel8Label()) == false)
            {
                pnlPriceLevel8.setCaption(list.getLevel8Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel9Label()) == false)
            {
                pnlPriceLevel9.setCaption(list.getLevel9Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel10Label()) == false)
            {
                pnlPriceLevel10.setCaption(list.getLevel10Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel11Label()) == false)
            {
                pnlPriceLevel11.setCaption(list.getLevel11Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel12Label()) == false)
            {
                pnlPriceLevel12.setCaption(list.getLevel12Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel13Label()) == false)
            {
                pnlPriceLevel13.setCaption(list.getLevel13Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel14Label()) == false)
            {
                pnlPriceLevel14.setCaption(list.getLevel14Label());
            }
            if (StringExtras.isBlankNULL(list.getLevel15Label()) == false)
            {
                pnlPriceLevel15.setCaption(list.getLevel15Label());
            }
        }

        // Replaces the text that initComponents put in the cost field, so the field shows the
        // part's own expense.
        tfExpense.setValue(part.getExpense());
        tfSubstitutionNotes.setText(part.getSubstitutionNotes());
        // Adder codes fill the Options and Adders tab; getValues reads them back as free text.
        taOptions.setText(part.getAdderCodes());

        //  Packaging
        tfUnitWeight.setValue(part.getUnitWeight());
        tfStandardCarton.setValue(part.getStandardCarton());
        tfCartonHeight.setValue(part.getCartonHeight());
        tfCartonWidth.setValue(part.getCartonWidth());
        tfCartonLength.setValue(part.getCartonLength());
        tfFreightClass.setValue(part.getFreightClass());
        tfStock.setValue(part.getStock());

        //  Extra info
        tfSubstitutionNotes.setText(part.getSubstitutionNotes());

        //  Dates
        tfEffectiveEnd.setValue(part.getEffectiveEnd());

    }

    /**
     * Reverse of setValues: writes every widget into the part object without touching the
     * database, and save calls it first and then persists the part. For each quantity combo, the
     * code of the selected item is stored, or an empty string when the combo's value is not an
     * item of the expected type.
     */
    void getValues()
    {
        // Upper-cased here as well as at input, so the stored number is in upper case whatever the
        // field holds; save's duplicate lookup then uses this stored form.
        part.setPartNumber(tfPartNumber.getValue().toUpperCase());

        part.setDescription(tfDescription.getValue());

        // instanceof is also false for null, so a combo with nothing selected falls into the else
        // branch.
        if (tfPartQuantity.getValue() instanceof CHSC_PART_QUANTITY)
        {
            CHSC_PART_QUANTITY pq = (CHSC_PART_QUANTITY) tfPartQuantity.getValue();
            part.setPartQuantity(pq.getCode());
        }
        else
        {
            part.setPartQuantity("");
        }
        part.setBookPrice(pnlBookPrice.getPrice());
        part.setBookCommission(pnlBookPrice.getCommission());
        part.setLevel1Price(pnlPriceLevel1.getPrice());
        part.setLevel1Cost(pnlPriceLevel1.getCost());
        part.setLevel1Commission(pnlPriceLevel1.getCommission());
        part.setLevel2Price(pnlPriceLevel2.getPrice());
        part.setLevel2Cost(pnlPriceLevel2.getCost());
        part.setLevel2Commission(pnlPriceLevel2.getCommission());
        part.setLevel3Price(pnlPriceLevel3.getPrice());
        part.setLevel3Cost(pnlPriceLevel3.getCost());
        part.setLevel3Commission(pnlPriceLevel3.getCommission());
        part.setLevel4Price(pnlPriceLevel4.getPrice());
        part.setLevel4Cost(pnlPriceLevel4.getCost());
        part.setLevel4Commission(pnlPriceLevel4.getCommission());
        part.setLevel5Price(pnlPriceLevel5.getPrice());
        part.setLevel5Cost(pnlPriceLevel5.getCost());
        part.setLevel5Commission(pnlPriceLevel5.getCommission());
        part.setLevel6Price(pnlPriceLevel6.getPrice());
        part.setLevel6Cost(pnlPriceLevel6.getCost());
        part.setLevel6Commission(pnlPriceLevel6.getCommission());
        part.setLevel7Price(pnlPriceLevel7.getPrice());
        part.setLevel7Cost(pnlPriceLevel7.getCost());
        part.setLevel7Commission(pnlPriceLevel7.getCommission());
        part.setLevel8Price(pnlPriceLevel8.getPrice());
        part.setLevel8Cost(pnlPriceLevel8.getCost());
        part.setLevel8Commission(pnlPriceLevel8.getCommission());
        part.setLevel9Price(pnlPriceLevel9.getPrice());
        part.setLevel9Cost(pnlPriceLevel9.getCost());
        part.setLevel9Commission(pnlPriceLevel9.getCommission());
        part.setLevel10Price(pnlPriceLevel10.getPrice());
        part.setLevel10Cost(pnlPriceLevel10.getCost());
        part.setLevel10Commission(pnlPriceLevel10.getCommission());
        part.setLevel11Price(pnlPriceLevel11.getPrice());
        part.setLevel11Cost(pnlPriceLevel11.getCost());
        part.setLevel11Commission(pnlPriceLevel11.getCommission());
        part.setLevel12Price(pnlPriceLevel12.getPrice());
        part.setLevel12Cost(pnlPriceLevel12.getCost());
        part.setLevel12Commission(pnlPriceLevel12.getCommission());
        part.setLevel13Price(pnlPriceLevel13.getPrice());
        part.setLevel13Cost(pnlPriceLevel13.getCost());
        part.setLevel13Commission(pnlPriceLevel13.getCommission());
        part.setLevel14Price(pnlPriceLevel14.getPrice());
        part.setLevel14Cost(pnlPriceLevel14.getCost());
        part.setLevel14Commission(pnlPriceLevel14.getCommission());
        part.setLevel15Price(pnlPriceLevel15.getPrice());
        part.setLevel15Cost(pnlPriceLevel15.getCost());
        part.setLevel15Commission(pnlPriceLevel15.getCommission());
        // The Cost field from the Pricing tab is stored as the part's expense.
        part.setExpense(tfExpense.getBigDecimalValue());

        part.setSubstitutionNotes(tfSubstitutionNotes.getText());
        part.setAdderCodes(taOptions.getText());


        if (tfUnitQuantity.getValue() instanceof CHSC_UNIT_QUANTITY)
        {
            CHSC_UNIT_QUANTITY uq = (CHSC_UNIT_QUANTITY) tfUnitQuantity.getValue();
            part.setUnitQuantity(uq.getCode());
        }
        else
        {
            part.setUnitQuantity("");
        }
        part.setUnitWeight(tfUnitWeight.getBigDecimalValue());
        part.setStandardCarton(tfStandardCarton.getBigDecimalValue());

        part.setCartonHeight(tfCartonHeight.getBigDecimalValue());
        part.setCartonWidth(tfCartonWidth.getBigDecimalValue());
        part.setCartonLength(tfCartonLength.getBigDecimalValue());
        // Freight class and stock are read as text, unlike the numeric packaging fields around
        // them.
        part.setFreightClass(tfFreightClass.getValue());
        part.setStock(tfStock.getValue());

        //  Extra info
        part.setSubstitutionNotes(tfSubstitutionNotes.getText());

        //  Dates
        part.setEffectiveEnd(tfEffectiveEnd.getDateValue());

    }

    /**
     * Copies the widgets into the part and inserts it. If the insert throws, it checks whether the
     * list already holds this part number. With no existing entry the original exception is
     * rethrown and reported; with one, the user decides whether to overwrite, and on Save the part
     * and the list are updated instead of inserted. Returns true only after the commit succeeds.
     */
    public boolean save()
    {
        boolean bSaved = false;
        try
        {
            // getValues runs inside the try, so an exception from reading the widgets is reported
            // as a save error instead of reaching the button handler.
            getValues();

            try
            {
                part.save(context.getAnyConnection());
            }
            catch (Exception ex)
            {
                // The failed insert is treated as a duplicate only when this lookup finds the same
                // number in the same list; otherwise the failure stands and is rethrown.
                CHSC_MANUFACTURERPARTSLISTDATA partExisting = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(context.getAnyConnection(), list, part.getPartNumber());
                if (partExisting == null)
                {
                    throw ex;
                }

                // Any answer other than the Save button, including dismissing the question, gives
                // null or another string and stops the save.
                String strRC = Question.question(this, "Item already exists", "Item already exists in price list. Save over existing entry?", "Save", "Cancel");

                if (strRC == null || !strRC.equals("Save"))
                {
                    // This early return skips the commit and both cache clears, and the part
                    // object still holds the edited values that getValues copied into it.
                    return false;
                }

                // update rewrites the existing entry instead of inserting a new one, and the list
                // is then updated too, both before the shared commit.
                part.update(context.getAnyConnection());
                list.update(context.getAnyConnection());
            }
            // PriceList caches are cleared for this context both before the commit and again after
            // the catch, so they are dropped on success and after a reported failure alike.
            PriceList.getInstance().clearCacheAll(context);
            context.commit();
            bSaved = true;
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error saving part", ex);
        }
        PriceList.getInstance().clearCacheAll(context);
        return bSaved;

    }

    /**
     * Creates new form PartEditor
     */
    public PartEditor(JFrame parent)
    {
        // Passing true makes the dialog modal, which lets quickAdd and edit block on setVisible
        // and read bOk afterwards.
        super(parent, true);
        initComponents();
    }

    public PartEditor(JDialog parent)
    {
        // Same as the JFrame constructor but for a dialog owner; newDialog picks between the two.
        super(parent, true);
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Layout: OK and Cancel at the bottom, part number and description at the top, and a
        // tabbed centre with General, Pricing, Substitution Notes and Options and Adders tabs.
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        tfPartNumber = new LabeledField();
        tfDescription = new LabeledField();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel4 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        tfPartQuantity = new LabeledComboBox();
        tfUnitWeight = new LabeledNumberField();
        tfStandardCarton = new LabeledNumberField();
        tfStock = new LabeledField();
        tfCartonHeight = new LabeledNumberField();
        tfCartonWidth = new LabeledNumberField();
        tfCartonLength = new LabeledNumberField();
        tfFreightClass = new LabeledField();
        jPanel10 = new javax.swing.JPanel();
        tfEffectiveEnd = new LabeledDateField();
        jPanel5 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        jPanel33 = new javax.swing.JPanel();
        jPanel35 = new javax.swing.JPanel();
        tfUnitQuantity = new LabeledComboBox();
        jPanel34 = new javax.swing.JPanel();
        jLabel20 = new javax.swing.JLabel();
        tfExpense = new istad.swing.NumberField();
        jPanel12 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        partEditor_LevelHeader1 = new PartEditor_LevelHeader();
        pnlBookPrice = new PartEditor_Level();
        pnlPriceLevel1 = new PartEditor_Level();
        pnlPriceLevel2 = new PartEditor_Level();
        pnlPriceLevel3 = new PartEditor_Level();
        pnlPriceLevel4 = new PartEditor_Level();
        pnlPriceLevel5 = new PartEditor_Level();
        pnlPriceLevel6 = new PartEditor_Level();
        pnlPriceLevel7 = new PartEditor_Level();
        jPanel14 = new javax.swing.JPanel();
        partEditor_LevelHeader2 = new PartEditor_LevelHeader();
        pnlPriceLevel8 = new PartEditor_Level();
        pnlPriceLevel9 = new PartEditor_Level();
        pnlPriceLevel10 = new PartEditor_Level();
        pnlPriceLevel11 = new PartEditor_Level();
        pnlPriceLevel12 = new PartEditor_Level();
        pnlPriceLevel13 = new PartEditor_Level();
        pnlPriceLevel14 = new PartEditor_Level();
        pnlPriceLevel15 = new PartEditor_Level();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tfSubstitutionNotes = new javax.swing.JTextArea();
        jPanel7 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        taOptions = new javax.swing.JTextArea();

        // Closing the window disposes it the same way Cancel does, leaving bOk false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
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

        tfPartNumber.setCaption("Part Number:  ");
        tfPartNumber.setColumns(40);
        // When the part-number field loses focus, the title is refreshed to show the typed number.
        tfPartNumber.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                part_focus_lost(evt);
            }
        });
        jPanel3.add(tfPartNumber);

        tfDescription.setCaption("  Description:  ");
        tfDescription.setColumns(40);
        jPanel3.add(tfDescription);

        jPanel2.add(jPanel3);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.Y_AXIS));

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder("Packaging"));
        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.Y_AXIS));

        tfPartQuantity.setCaption("Part Quantity:  ");
        jPanel8.add(tfPartQuantity);

        tfUnitWeight.setCaption("Unit Weight:  ");
        tfUnitWeight.setColumns(15);
        jPanel8.add(tfUnitWeight);

        tfStandardCarton.setCaption("Standard Carton:  ");
        tfStandardCarton.setColumns(15);
        jPanel8.add(tfStandardCarton);

        tfStock.setCaption("Stock:  ");
        tfStock.setColumns(15);
        jPanel8.add(tfStock);

        tfCartonHeight.setCaption("Carton Height:  ");
        tfCartonHeight.setColumns(15);
        jPanel8.add(tfCartonHeight);

        tfCartonWidth.setCaption("Carton Width:  ");
        tfCartonWidth.setColumns(15);
        jPanel8.add(tfCartonWidth);

        tfCartonLength.setCaption("Carton Length:  ");
        tfCartonLength.setColumns(15);
        jPanel8.add(tfCartonLength);

        tfFreightClass.setCaption("Freight Class:  ");
        tfFreightClass.setColumns(15);
        jPanel8.add(tfFreightClass);

        jPanel9.add(jPanel8);

        jPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder("Dates"));
        jPanel10.setLayout(new javax.swing.BoxLayout(jPanel10, javax.swing.BoxLayout.Y_AXIS));

        tfEffectiveEnd.setCaption("End Date:  ");
        jPanel10.add(tfEffectiveEnd);

        jPanel9.add(jPanel10);

        jPanel4.add(jPanel9);

        jTabbedPane1.addTab("General", jPanel4);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel11.setLayout(new javax.swing.BoxLayout(jPanel11, javax.swing.BoxLayout.Y_AXIS));

        jPanel33.setLayout(new javax.swing.BoxLayout(jPanel33, javax.swing.BoxLayout.Y_AXIS));

        jPanel35.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        tfUnitQuantity.setCaption("  Unit Quantity:  ");
        jPanel35.add(tfUnitQuantity);

        jPanel33.add(jPanel35);

        jPanel34.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        jLabel20.setText("  Cost:  ");
        jPanel34.add(jLabel20);

        tfExpense.setColumns(6);
        // setValues replaces this starting text with the part's expense before the dialog is
        // shown.
        tfExpense.setText("$1.0");
        jPanel34.add(tfExpense);

        jPanel33.add(jPanel34);

        jPanel11.add(jPanel33);

        jPanel12.setBorder(javax.swing.BorderFactory.createTitledBorder("Pricing"));
        // Two columns side by side: the book row and levels 1 to 7 on the left, levels 8 to 15 on
        // the right, each column under its own header.
        jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12, javax.swing.BoxLayout.X_AXIS));

        jPanel13.setLayout(new javax.swing.BoxLayout(jPanel13, javax.swing.BoxLayout.Y_AXIS));
        jPanel13.add(partEditor_LevelHeader1);

        pnlBookPrice.setCaption("  Book:  ");
        jPanel13.add(pnlBookPrice);

        pnlPriceLevel1.setCaption("  Price Level 1:  ");
        jPanel13.add(pnlPriceLevel1);

        pnlPriceLevel2.setCaption("  Price Level 2:  ");
        jPanel13.add(pnlPriceLevel2);

        pnlPriceLevel3.setCaption("  Price Level 3:  ");
        jPanel13.add(pnlPriceLevel3);

        pnlPriceLevel4.setCaption("  Price Level 4:  ");
        jPanel13.add(pnlPriceLevel4);

        pnlPriceLevel5.setCaption("  Price Level 5:  ");
        jPanel13.add(pnlPriceLevel5);

        pnlPriceLevel6.setCaption("  Price Level 6:  ");
        jPanel13.add(pnlPriceLevel6);

        pnlPriceLevel7.setCaption("  Price Level 7:  ");
        jPanel13.add(pnlPriceLevel7);

        jPanel12.add(jPanel13);

        jPanel14.setLayout(new javax.swing.BoxLayout(jPanel14, javax.swing.BoxLayout.Y_AXIS));
        jPanel14.add(partEditor_LevelHeader2);

        pnlPriceLevel8.setCaption("  Price Level 8:  ");
        jPanel14.add(pnlPriceLevel8);

        pnlPriceLevel9.setCaption("  Price Level 9:  ");
        jPanel14.add(pnlPriceLevel9);

        pnlPriceLevel10.setCaption("  Price Level 10:  ");
        jPanel14.add(pnlPriceLevel10);

        pnlPriceLevel11.setCaption("  Price Level 11:  ");
        jPanel14.add(pnlPriceLevel11);

        pnlPriceLevel12.setCaption("  Price Level 12:  ");
        jPanel14.add(pnlPriceLevel12);

        pnlPriceLevel13.setCaption("  Price Level 13:  ");
        jPanel14.add(pnlPriceLevel13);

        pnlPriceLevel14.setCaption("  Price Level 14:  ");
        jPanel14.add(pnlPriceLevel14);
        jPanel14.add(pnlPriceLevel15);

        jPanel12.add(jPanel14);

        jPanel11.add(jPanel12);

        jPanel5.add(jPanel11);

        jTabbedPane1.addTab("Pricing", jPanel5);

        jPanel6.setLayout(new java.awt.BorderLayout());

        tfSubstitutionNotes.setColumns(20);
        tfSubstitutionNotes.setLineWrap(true);
        tfSubstitutionNotes.setRows(5);
        tfSubstitutionNotes.setWrapStyleWord(true);
        jScrollPane1.setViewportView(tfSubstitutionNotes);

        jPanel6.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Substitution Notes", jPanel6);

        jPanel7.setLayout(new java.awt.BorderLayout());

        taOptions.setColumns(20);
        taOptions.setLineWrap(true);
        taOptions.setRows(5);
        taOptions.setWrapStyleWord(true);
        jScrollPane2.setViewportView(taOptions);

        jPanel7.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Options and Adders", jPanel7);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without saving; bOk keeps its false value, so the caller reports the part as not
     * saved.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
    {
        dispose();
    }
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
    {
        // When save fails it has already shown a message, or the user declined to overwrite, and
        // the dialog stays open so the user can correct the entry and try again.
        if (save())
        {
            // Set before dispose so the caller, released from setVisible, reads true.
            bOk = true;
            dispose();
        }
    }
    }//GEN-LAST:event_cmdOkActionPerformed

    private void part_focus_lost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_part_focus_lost
        updateTitle();
    }//GEN-LAST:event_part_focus_lost
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOk;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel33;
    private javax.swing.JPanel jPanel34;
    private javax.swing.JPanel jPanel35;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private PartEditor_LevelHeader partEditor_LevelHeader1;
    private PartEditor_LevelHeader partEditor_LevelHeader2;
    /**
     * Book price row; unlike the level rows it has no cost column.
     */
    private PartEditor_Level pnlBookPrice;
    private PartEditor_Level pnlPriceLevel1;
    private PartEditor_Level pnlPriceLevel10;
    private PartEditor_Level pnlPriceLevel11;
    private PartEditor_Level pnlPriceLevel12;
    private PartEditor_Level pnlPriceLevel13;
    private PartEditor_Level pnlPriceLevel14;
    private PartEditor_Level pnlPriceLevel15;
    private PartEditor_Level pnlPriceLevel2;
    private PartEditor_Level pnlPriceLevel3;
    private PartEditor_Level pnlPriceLevel4;
    private PartEditor_Level pnlPriceLevel5;
    private PartEditor_Level pnlPriceLevel6;
    private PartEditor_Level pnlPriceLevel7;
    private PartEditor_Level pnlPriceLevel8;
    private PartEditor_Level pnlPriceLevel9;
    private javax.swing.JTextArea taOptions;
    private istad.swing.LabeledNumberField tfCartonHeight;
    private istad.swing.LabeledNumberField tfCartonLength;
    private istad.swing.LabeledNumberField tfCartonWidth;
    private istad.swing.LabeledField tfDescription;
    private istad.swing.LabeledDateField tfEffectiveEnd;
    private istad.swing.NumberField tfExpense;
    private istad.swing.LabeledField tfFreightClass;
    private istad.swing.LabeledField tfPartNumber;
    private istad.swing.LabeledComboBox tfPartQuantity;
    private istad.swing.LabeledNumberField tfStandardCarton;
    private istad.swing.LabeledField tfStock;
    private javax.swing.JTextArea tfSubstitutionNotes;
    private istad.swing.LabeledComboBox tfUnitQuantity;
    private istad.swing.LabeledNumberField tfUnitWeight;
    // End of variables declaration//GEN-END:variables
}
