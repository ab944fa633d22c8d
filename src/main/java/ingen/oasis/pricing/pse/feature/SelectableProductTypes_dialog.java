/*
 * Modal dialog for editing the PROD_SELECTABLEPART_TYPE rows in an editable table. activate builds
 * it on the component's window, loads every row through setValues and shows it; because the dialog
 * is modal, activate blocks until it is disposed. Ok runs save and closes only if it succeeded,
 * while Cancel or the window's close button dispose without saving.
 */
package ingen.oasis.pricing.pse.feature;

import ingen.oasis.pricing.data.PROD_SELECTABLEPART_TYPE;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBTableModel_Dynamic;
import istad.sql.IntegratedTable;
import istad.swing.Message;
import istad.swing.jtable.TextEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import norian.swing.Locate;
import norian.swing.Position;

public class SelectableProductTypes_dialog extends JDialog {
    UserContext context;
    DBTableModel_Dynamic model;

    /**
     * Does nothing when the component has no enclosing window; any failure while loading or
     * showing is reported in a message instead of being thrown.
     */
    public static void activate(Component cmp){
        try {
            if (Locate.locateWindow(cmp)!=null){
                SelectableProductTypes_dialog  dlg=new SelectableProductTypes_dialog (Locate.locateWindow(cmp));
                // setValues must run before setVisible, since the modal call blocks and the table
                // has no model until then.
                UserContext context=UserLogin.getContext(cmp,2048,4);
                dlg.setValues(context);
                dlg.setSize(400,300);
                Position.centerWindowOnWindow(dlg,cmp);
                dlg.setVisible(true);
            }
        }
        catch (Exception ex) {
            Message.msg(cmp, "Error showing product types", ex);
        }
    }
    void setValues(UserContext context) throws SQLException{
        this.context=context;

        // There is no WHERE clause, so every row of the table is loaded.
        String strQueryPartsList = " SELECT "+PROD_SELECTABLEPART_TYPE.getSelectListS()+" FROM PROD_SELECTABLEPART_TYPE ";

        model=new DBTableModel_Dynamic(context.getAnyConnection(),
                                                                         new SelectableProductTypes_Loader(),
                                                                         null,
                                                                         strQueryPartsList,true
                        );
        // Both columns are editable text cells bound to field positions 1 and 2 of the loaded
        // objects.
        model.addColumn("Type",1,true).setColumnClass(TextEditor.class);
        model.addColumn("Description",2,true).setColumnClass(TextEditor.class);
        // The model is made editable so that user edits are kept for save to write back.
        model.setEditable(true);
        model.setAutoAdd(true);
        table.setTypeAndFind(false);
        table.setNoInitialSort(true);
        table.setModel(model);
    }
    /**
     * Ends the edit in progress, saves the model and commits the context. On any error it shows a
     * message and returns false, so callers keep the dialog open.
     */
    boolean save(){
        boolean bSaved=false;
        try{
            // Ends the active cell edit first so the value still being typed reaches the model
            // before it is saved.
            table.stopEditing();
            model.save(context.getAnyConnection());
            // Commit runs only after the model save returns; if the save throws, commit is skipped
            // and the message path runs.
            context.commit();
            bSaved=true;
        }
        catch(Exception ex){
            Message.msg(this,"Error saving product types",ex);
        }
        return bSaved;
    }

    /** Creates new form SelectableProductTypes_dialog */
    public SelectableProductTypes_dialog(Window win) {
        super(win);
        // Modal, so setVisible in activate blocks until Ok or Cancel disposes the dialog.
        setModal(true);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new JPanel();
        cmdOk = new JButton();
        cmdCancel = new JButton();
        table = new IntegratedTable();

        // Closing the window disposes it like Cancel, without calling save.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdOkActionPerformed(evt);
            }
        });

        
        jPanel1.add(cmdOk);

        
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        });

        
        jPanel1.add(cmdCancel);

        
        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        
        getContentPane().add(table, BorderLayout.CENTER);

        
        pack();
    }//GEN-END:initComponents

    private void cmdCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
    {
        this.dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdOkActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdOkActionPerformed
    {
        // A failed save has already shown its message; the dialog stays open so the user can
        // correct the rows.
        if (save())
            this.dispose();
    }//GEN-LAST:event_cmdOkActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private JButton cmdCancel;
    private JButton cmdOk;
    private JPanel jPanel1;
    private IntegratedTable table;
    // End of variables declaration//GEN-END:variables

}
