/*
 * A modal Swing dialog that lists past quote or order prices for one manufacturer's part and lets
 * the user take either a price or a whole row back to the caller. activate finds the owner window,
 * builds the dialog and calls setValues, which wires the model, table and filters and does the
 * first load. It then shows the dialog, which blocks until it is disposed, and returns sel; sel
 * stays null unless Use Price or Use Item set it before disposing. The radio buttons, both
 * checkboxes, the territory combo, Refresh and a changed part field all reload through
 * updatePartsLater, which queues updateParts; updateParts reads every control and passes them to
 * model.update. Window size, territory choice and the column projection are stored in Preferences:
 * they are read during setup and written on close or after the columns are configured.
 */
package ingen.oasis.pricing.pricehistory;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.swing.QuickPrint;
import istad.sql.DBTableListener;
import istad.sql.DBTableModel;
import istad.sql.IntegratedTable;
import istad.swing.GUI;
import istad.swing.JComboBoxArrayModel;
import istad.swing.Message;
import istad.swing.jtable.ColorableEditorMarker;
import istad.swing.jtable.TableCopyPaste;
import istad.util.Preferences;

import java.awt.Component;
import java.awt.Rectangle;
import java.math.BigDecimal;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import norian.swing.Dialog;
import norian.swing.Locate;

/**
 * Dialog showing the price history of a part
 */
public class PartHistory_dialog extends JDialog {

    /**
     * Set once in setValues and kept for the dialog's life.
     */
    UserContext context;
    PartHistory_model model;
    /**
     * Part text of the last load that succeeded. On focus loss it is compared with the field, so
     * leaving the field unchanged does not reload.
     */
    String strLastPart = "";
    /**
     * The result that activate reads after the modal setVisible returns. It is null unless
     * acceptSelectedPrice or acceptSelectedItem assigned it before disposing.
     */
    PartHistory_selection sel = null;

    /**
     * Call this to display a part history dialog
     * @param cmp
     * @param bQuotes true if draw from Quotes
     * @param strManufacturerID Manufacturer ID
     * @param strPartNumber
     * @return null if canceled, a selection otherwise
     */
    public static PartHistory_selection activate(Component cmp,  boolean bQuotes, String strManufacturerID, String strPartNumber)
    {
        PartHistory_selection sel = null;
        PartHistory_dialog qph = null;
        try
        {
            // If cmp has no enclosing window, nothing is built or shown and null is returned.
            if (Locate.locateWindow(cmp) != null)
            {
                qph = new PartHistory_dialog(Locate.locateWindow(cmp));
                Dialog.setDefaultAndESCButtons(qph,null,qph.cmdClose);
                // The context is fetched before setValues because the model, the manufacturer
                // lookup and the territory list all need it.
                UserContext context = UserLogin.getContext(cmp, 2048, 2);
                qph.setValues(context,bQuotes,strManufacturerID,strPartNumber);
                // The size defaults to 800 by 400. windowClosed saves it under the same keys, so
                // the next dialog opens at the size the user left.
                qph.setSize(Preferences.get("istad.chs.plu.PartHistory.width",800),
                            Preferences.get("istad.chs.plu.PartHistory.height",400));
                GUI.centerWindowOnWindow(qph,cmp);
                // The dialog is modal, so this call blocks until dispose. Only after that is sel
                // read.
                qph.setVisible(true);
                sel = qph.sel;
            }
        }
        catch (Exception ex)
        {
            // A dialog that was partly built when the exception occurred is disposed. The error is
            // reported and sel is returned as it stands.
            if (qph != null) qph.dispose();
            Message.msg(cmp,"Error showing part history", ex);
        }
        return sel;
    }

    /**
     * Set up the model, table and controls and load the parts
     */
    public void setValues(UserContext context, boolean bQuotes, String strManufacturerID, String strPartNumber) throws Exception
    {
        this.context = context;
        // The model receives this dialog as well as the manufacturer ID. The ID given here is
        // fixed for the dialog's life, while the part number can still change in the text field.
        model = new PartHistory_model(context,this,strManufacturerID);
        // Sorting by clicking a header is turned on, so view rows can differ from model rows;
        // getSelectedModelRow converts between them.
        table.setTypeAndFind(false);
        table.setClickToSort(true);
        table.setModel(model);
        //
        // Table action shows the popup menu
        //
        table.addActionListener(new DBTableListener()
        {
            // Any table action, not a particular column, opens the popup at the selected cell.
            public void action(DBTableModel dbtm, int row, int col)
            {
                showPopup();
            }
        });
        // The default projection escapes the slash in "Net/Cost" as the XML character reference
        // &#47;.
        String strP = Preferences.get("PartHistory_dlg.projection",
         "<PROJECTIONMODEL><COL>Qty</COL><COL>Part</COL><COL>Date</COL><COL>Sell</COL><COL>Net&#47;Cost</COL><COL>User</COL><COL>Customer</COL><COL>Project</COL></PROJECTIONMODEL>");
        // The saved or default projection chooses which columns show and in what order. It is
        // applied after setModel so the columns exist.
        table.setPreferences(strP);
        // setSelected does not fire the radio buttons' ActionListeners, so nothing is queued here.
        // The load is done explicitly at the end of this method.
        if (bQuotes) { rbQuotes.setSelected(true); }
        else {rbOrders.setSelected(true); }
        String strDisplayID = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerDisplayID(context,strManufacturerID);
        lblManufacturer.setText(strDisplayID);
        tfPart.setText(strPartNumber);
        //
        // Territories
        //
        CHSC_TERRITORY []trtys = CHSC_TERRITORY.getAllRows(context);
        // The first entry is the text "all" rather than a territory. updateParts turns a
        // non-territory selection into a null territory, which means no territory filter.
        cmbTerritory.setModel(new JComboBoxArrayModel("all",trtys));
        Preferences.get("istad.chs.plu.PartHistory.cmbTerritory",cmbTerritory);
        // This first load runs synchronously, so rows are present before activate makes the dialog
        // visible.
        updateParts();
    }

    /**
     * Every control handler calls this rather than updateParts. The reload is posted to the event
     * queue, so it runs after the current event has finished.
     */
    void updatePartsLater()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                updateParts();
            }
        });
    }

    /**
     * Show the popup menu at the selected cell
     */
    void showPopup()
    {
        // The popup is placed at the selected cell, so it appears next to the cell the action came
        // from rather than at the mouse.
        int nRow = table.getSelectedRow();
        int nCol = table.getTable().getSelectedColumn();
        Rectangle rect = table.getTable().getCellRect(nRow,nCol,false);
        // The offset of 12 pixels down from the cell's top-left corner keeps the menu from
        // covering the top of the cell.
        popup.show(table.getTable(),(int)rect.getX(),(int)rect.getY() + 12);
    }

    /**
     * The model row of the selected table row (the table may be sorted), or -1.
     */
    int getSelectedModelRow()
    {
        int nRow = table.getSelectedRow();
        // The view index is converted because the table can be sorted. For example, after a sort,
        // view row 0 may be model row 5.
        return nRow < 0 ? -1 : table.getTable().convertRowIndexToModel(nRow);
    }

    /**
     * Show the transaction of the selected row
     */
    void showSelectedQuote()
    {
        try
        {
            // If no row is selected, -1 comes back and nothing happens.
            int nRow = getSelectedModelRow();
            if (nRow >= 0)
            {
                PartHistory_row row = model.getRow(nRow);
                if (row != null)
                {
                    row.showTransaction();
                }
            }
        }
        catch (Exception ex)
        {
            // A failure from showTransaction is reported, and the dialog stays open.
            Message.msg(this, "Could not show the transaction", ex);
        }
    }

    /**
     * Accept the selected price and exit
     */
    void acceptSelectedPrice()
    {
        int nRow = getSelectedModelRow();
        int nCol = table.getTable().getSelectedColumn();
        if ((nRow >= 0) && (nCol >= 0))
        {
            // The selected view column is mapped to the model column, because the projection can
            // hide and reorder columns. Model column names drive the level mapping below.
            nCol = table.getModelColumn(nCol);
            String strName = model.getColumnName(nCol);
            Object oValue = model.getValueAt(nRow,nCol);
            // Cells may hold a marker that wraps the real value. It is unwrapped so the BigDecimal
            // test below sees the underlying number.
            if (oValue instanceof ColorableEditorMarker)
            {
                ColorableEditorMarker cem = (ColorableEditorMarker)oValue;
                oValue = cem.getValue();
            }
            // Only numeric cells are accepted. Choosing Use Price on a text or date cell does
            // nothing and leaves the dialog open.
            if (oValue instanceof BigDecimal)
            {
                BigDecimal bd = (BigDecimal)oValue;
                // Column names map to levels: Sell=1, Level 1=2, Level 2=3, Level 3=4, and any other
                // column is 0. The comparison is exact and case-sensitive, so renaming a model
                // column changes the level passed on.
                int nColLevel = 0;
                if (strName != null)
                {
                    if (strName.equals("Sell"))
                    {
                        nColLevel = 1;
                    }
                    else if (strName.equals("Level 1"))
                    {
                        nColLevel = 2;
                    }
                    else if (strName.equals("Level 2"))
                    {
                        nColLevel = 3;
                    }
                    else if (strName.equals("Level 3"))
                    {
                        nColLevel = 4;
                    }
                }
                // The chosen level is recorded on the row object before the selection is built.
                // For example, a cell in the "Level 2" column sets level 3.
                PartHistory_row row = model.getRow(nRow);
                row.setSelectedColumn(nColLevel);
                // The price travels as BigDecimal text, which keeps its scale. For example, 12.50
                // becomes "12.50", not "12.5".
                sel = new PartHistory_selection(bd.toString());
                // Disposing ends the modal setVisible in activate, which then returns this
                // selection.
                dispose();
            }
        }
    }

    /**
     * Accept the selected item and exit
     */
    void acceptSelectedItem()
    {
        int nRow = getSelectedModelRow();
        int nCol = table.getTable().getSelectedColumn();
        if ((nRow >= 0) && (nCol >= 0))
        {
            nCol = table.getModelColumn(nCol);
            String strName = model.getColumnName(nCol);
            Object oValue = model.getValueAt(nRow,nCol);
            // Unlike acceptSelectedPrice, this accepts a cell of any type. The value is turned
            // into text by concatenation without unwrapping a marker, so the marker's own toString
            // is used.
            String str = "" + oValue;
            // This uses the same name-to-level mapping as acceptSelectedPrice: Sell=1, Level 1=2,
            // Level 2=3, Level 3=4, and anything else is 0.
            int nColLevel = 0;
            if (strName != null)
            {
                if (strName.equals("Sell"))
                {
                    nColLevel = 1;
                }
                else if (strName.equals("Level 1"))
                {
                    nColLevel = 2;
                }
                else if (strName.equals("Level 2"))
                {
                    nColLevel = 3;
                }
                else if (strName.equals("Level 3"))
                {
                    nColLevel = 4;
                }
            }
            PartHistory_row row = model.getRow(nRow);
            row.setSelectedColumn(nColLevel);
            // The selection carries the whole row object along with the text of the clicked cell.
            sel = new PartHistory_selection(row,str);
            dispose();
        }
    }

    /**
     * Update the Part rows from the database
     */
    void updateParts()
    {
        // The wait cursor stays on for the database query. It is reset after the catch, so it is
        // restored whether the load succeeds or fails.
        GUI.setWaitCursors(this);
        try
        {
            CHSC_TERRITORY trty = null;
            // Any selection that is not a territory, such as "all", leaves trty null.
            if (cmbTerritory.getSelectedItem() instanceof CHSC_TERRITORY)
            {
                trty = (CHSC_TERRITORY)cmbTerritory.getSelectedItem();
            }
            // The order of arguments matters: orders-or-quotes flag, territory, the 365-day limit,
            // the part text as typed, and approximate matching. Quotes are meant whenever rbOrders
            // is not selected.
            model.update(rbOrders.isSelected(),
                         trty,
                         cbOneYear.isSelected(),
                         tfPart.getText(),
                         cbApproximate.isSelected());
            // Columns are resized to the newly loaded contents.
            table.rightSize();
            // This is set only after a successful update. After an error, leaving the part field
            // again with the same text retries the load.
            strLastPart = tfPart.getText();
        }
        catch (Exception ex)
        {
            Message.msg(this,"Error accessing parts",ex);
        }
        GUI.setDefaultCursors(this);
    }

    public PartHistory_dialog(java.awt.Window parent) {
        // The dialog is owned by the caller's window and is modal, so activate blocks until it
        // closes.
        super(parent);
        setModal(true);
        initComponents();
        // The menu bar built in initComponents is attached here. Its accelerators (F5, Ctrl+P,
        // Ctrl+W, Ctrl+C) work only once it is set.
        setJMenuBar(mbar);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        bg = new javax.swing.ButtonGroup();
        mbar = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        miRefresh = new javax.swing.JMenuItem();
        miPrint = new javax.swing.JMenuItem();
        miPreferences = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        miClose = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        miCopy = new javax.swing.JMenuItem();
        miPaste = new javax.swing.JMenuItem();
        popup = new javax.swing.JPopupMenu();
        miShowTransaction = new javax.swing.JMenuItem();
        miUsePrice = new javax.swing.JMenuItem();
        miUseItem = new javax.swing.JMenuItem();
        jPanel1 = new javax.swing.JPanel();
        cmdClose = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        lblManufacturer = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        lblManufacturer1 = new javax.swing.JLabel();
        tfPart = new javax.swing.JTextField();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        cbOneYear = new javax.swing.JCheckBox();
        cbApproximate = new javax.swing.JCheckBox();
        jPanel7 = new javax.swing.JPanel();
        rbQuotes = new javax.swing.JRadioButton();
        rbOrders = new javax.swing.JRadioButton();
        jPanel8 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbTerritory = new javax.swing.JComboBox<>();
        table = new IntegratedTable();

        // The menu, popup and control layout are built here. Each listener only forwards to a
        // private handler further down.
        jMenu1.setText("File");

        miRefresh.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0));
        miRefresh.setText("Refresh");
        miRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miRefresh(evt);
            }
        });
        jMenu1.add(miRefresh);

        miPrint.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        miPrint.setText("Print");
        miPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miPrint(evt);
            }
        });
        jMenu1.add(miPrint);

        miPreferences.setText("Preferences");
        miPreferences.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miPreferences(evt);
            }
        });
        jMenu1.add(miPreferences);
        jMenu1.add(jSeparator1);

        miClose.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));
        miClose.setText("Close");
        miClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miClose(evt);
            }
        });
        jMenu1.add(miClose);

        mbar.add(jMenu1);

        jMenu2.setText("Edit");

        miCopy.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        miCopy.setText("Copy");
        miCopy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miCopyActionPerformed(evt);
            }
        });
        jMenu2.add(miCopy);

        miPaste.setText("Paste");
        // Paste is shown but disabled and has no listener.
        miPaste.setEnabled(false);
        jMenu2.add(miPaste);

        mbar.add(jMenu2);

        miShowTransaction.setText("Show Transaction");
        miShowTransaction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miShowTransactionActionPerformed(evt);
            }
        });
        // The three popup items act on the currently selected cell through showSelectedQuote,
        // acceptSelectedPrice and acceptSelectedItem.
        popup.add(miShowTransaction);

        miUsePrice.setText("Use Price");
        miUsePrice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miUsePriceActionPerformed(evt);
            }
        });
        popup.add(miUsePrice);

        miUseItem.setText("Use Item");
        miUseItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miUseItemActionPerformed(evt);
            }
        });
        popup.add(miUseItem);

        // Disposing the dialog fires windowClosed, which saves the size and territory. Because
        // Close, Ctrl+W and both accept paths dispose too, preferences are saved on every way out.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Price History");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                PartHistory_dialog.this.windowClosed(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdClose.setText("Close");
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        jPanel1.add(cmdClose);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 3));

        lblManufacturer.setText("Manufacturer");
        jPanel10.add(lblManufacturer);

        jPanel4.add(jPanel10);

        jPanel11.setLayout(new java.awt.BorderLayout());

        lblManufacturer1.setText("  Part:  ");
        jPanel11.add(lblManufacturer1, java.awt.BorderLayout.WEST);

        // Editing the part number does not reload on each keystroke. The field reloads only when
        // it loses focus and its text differs from strLastPart.
        tfPart.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfPart_focusLost(evt);
            }
        });
        jPanel11.add(tfPart, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel11);

        jPanel3.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.X_AXIS));

        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.Y_AXIS));

        // Checked by default, so the first load is limited to the last 365 days unless the user
        // unchecks it.
        cbOneYear.setSelected(true);
        cbOneYear.setText("Within 365 days");
        cbOneYear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbOneYear(evt);
            }
        });
        jPanel6.add(cbOneYear);

        cbApproximate.setText("Approximate search");
        cbApproximate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbApproximate(evt);
            }
        });
        jPanel6.add(cbApproximate);

        jPanel5.add(jPanel6);

        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.Y_AXIS));

        // Both radio buttons are in one group, so exactly one source can be selected once
        // setValues has picked one.
        bg.add(rbQuotes);
        rbQuotes.setText("From Quotes");
        rbQuotes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbQuotes(evt);
            }
        });
        jPanel7.add(rbQuotes);

        bg.add(rbOrders);
        rbOrders.setText("From Orders");
        rbOrders.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbOrders(evt);
            }
        });
        jPanel7.add(rbOrders);

        jPanel5.add(jPanel7);

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.Y_AXIS));

        jPanel9.setLayout(new java.awt.BorderLayout());

        jLabel1.setText("  WG: ");
        jPanel9.add(jLabel1, java.awt.BorderLayout.LINE_START);

        cmbTerritory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTerritory(evt);
            }
        });
        jPanel9.add(cmbTerritory, java.awt.BorderLayout.CENTER);

        jPanel8.add(jPanel9);

        jPanel5.add(jPanel8);

        jPanel3.add(jPanel5, java.awt.BorderLayout.EAST);

        jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_START);
        // The table fills the center, with the filters above it and the Close button below.
        jPanel2.add(table, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void miClose(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void miPrint(java.awt.event.ActionEvent evt) {
        // The print title is built from the manufacturer label text, which setValues replaced with
        // the manufacturer's display ID.
        QuickPrint.activate(this,
                            lblManufacturer.getText() + " item history",model);
    }

    private void miRefresh(java.awt.event.ActionEvent evt) {
        // Refresh reloads with the current control values. It does not clear or re-read the
        // preferences.
        updatePartsLater();
    }

    private void windowClosed(java.awt.event.WindowEvent evt) {
        Preferences.set("istad.chs.plu.PartHistory.width",this.getWidth());
        Preferences.set("istad.chs.plu.PartHistory.height",this.getHeight());
        // The territory combo is saved with the same key that setValues reads, so the last choice
        // is restored on the next open.
        Preferences.set("istad.chs.plu.PartHistory.cmbTerritory",cmbTerritory);
    }

    private void miPreferences(java.awt.event.ActionEvent evt) {
        // The user edits the visible columns. The resulting projection is then stored under the
        // key that setValues reads, so the layout persists.
        table.configure(this,"History columns");
        table.rightSize();
        Preferences.set("PartHistory_dlg.projection",table.getPreferences());
    }

    private void cbOneYear(java.awt.event.ActionEvent evt) {
        updatePartsLater();
    }

    private void cbApproximate(java.awt.event.ActionEvent evt) {
        updatePartsLater();
    }

    private void rbOrders(java.awt.event.ActionEvent evt) {
        updatePartsLater();
    }

    private void rbQuotes(java.awt.event.ActionEvent evt) {
        updatePartsLater();
    }

    private void cmbTerritory(java.awt.event.ActionEvent evt) {
        updatePartsLater();
    }

    private void tfPart_focusLost(java.awt.event.FocusEvent evt) {
        // Comparing with the last loaded part avoids a database query each time focus merely
        // passes through the field.
        if (!tfPart.getText().equals(strLastPart))
        {
            updatePartsLater();
        }
    }

    private void miCopyActionPerformed(java.awt.event.ActionEvent evt) {
        // Copies from the underlying JTable, so the selection is taken as it appears in the
        // sorted, projected view.
        TableCopyPaste.copy(table.getTable());
    }

    private void miShowTransactionActionPerformed(java.awt.event.ActionEvent evt) {
        showSelectedQuote();
    }

    private void miUsePriceActionPerformed(java.awt.event.ActionEvent evt) {
        acceptSelectedPrice();
    }

    private void miUseItemActionPerformed(java.awt.event.ActionEvent evt) {
        acceptSelectedItem();
    }

    private javax.swing.ButtonGroup bg;
    private javax.swing.JCheckBox cbApproximate;
    private javax.swing.JCheckBox cbOneYear;
    /**
     * A raw JComboBox because it mixes the "all" string with territory objects.
     */
    private javax.swing.JComboBox cmbTerritory;
    private javax.swing.JButton cmdClose;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JLabel lblManufacturer;
    private javax.swing.JLabel lblManufacturer1;
    private javax.swing.JMenuBar mbar;
    private javax.swing.JMenuItem miClose;
    private javax.swing.JMenuItem miCopy;
    private javax.swing.JMenuItem miPaste;
    private javax.swing.JMenuItem miPreferences;
    private javax.swing.JMenuItem miPrint;
    private javax.swing.JMenuItem miRefresh;
    private javax.swing.JMenuItem miShowTransaction;
    private javax.swing.JMenuItem miUseItem;
    private javax.swing.JMenuItem miUsePrice;
    private javax.swing.JPopupMenu popup;
    private javax.swing.JRadioButton rbOrders;
    private javax.swing.JRadioButton rbQuotes;
    /**
     * Wraps the JTable: sorting, the column projection, actions and sizing go through this object,
     * while selection and cell geometry come from getTable().
     */
    private IntegratedTable table;
    private javax.swing.JTextField tfPart;

}
