/*
 * Modal dialog that previews a price list and lets the user print it or go on to create it.
 * activate picks the owner window, calls setValues, which renders the price list to a temporary
 * PDF and shows it in a viewer, and then shows the dialog and waits. When the dialog closes,
 * activate returns bProcessed, which only doImport sets, from the result of NewPriceList_dialog.
 * Once Create is pressed, bImport makes Cancel, the close box and another Create do nothing until
 * the dialog disposes itself.
 */
package ingen.oasis.pricing.o2o.actions;

import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.IPriceList;
import ingen.oasis.o2o.Routines;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.PrinterSelector;
import istad.print.templates.Document;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norian.swing.FileViewerFactory;

public class CreatePricing_dialog extends JDialog {
    /**
     * Becomes true when Create is first pressed and is never reset.
     */
    boolean bImport = false;
    /**
     * Read by activate after the modal dialog returns. It stays false unless NewPriceList_dialog
     * reports success.
     */
    boolean bProcessed = false;

    IPriceList pl;
    UserContext context;

    /**
     * Returns true only if the user pressed Create and the following NewPriceList_dialog returned
     * true. A failure in setValues shows an error, leaves the dialog hidden and returns false.
     */
    public static boolean activate(Component cmp, UserContext context, IPriceList pl) {
        boolean bProcessed = false;

        CreatePricing_dialog dlg = null;
        // An enclosing JDialog is preferred as the owner over a JFrame. With neither, the dialog
        // has no owner.
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new CreatePricing_dialog(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null) {
            dlg = new CreatePricing_dialog(GUI.locateJFrame(cmp));
        } else {
            dlg = new CreatePricing_dialog();
        }
        if (dlg != null) {
            try {
                dlg.setValues(context, pl);
                dlg.setSize(800, 600);
                GUI.centerWindowOnWindow(dlg, cmp);
                // The dialog is modal, so this call blocks until dispose, and bProcessed is read
                // only after the user is done.
                dlg.setVisible(true);
                bProcessed = dlg.bProcessed;
            } catch (Exception ex) {
                Message.msg(cmp, "Error importing", ex);
                dlg = null;
            }
        }
        return bProcessed;
    }

    /**
     * Must run before the dialog is shown, since hardcopy and doImport rely on the context and
     * price list stored here. Throws if the temporary file, the printer document or the print job
     * fails.
     */
    public void setValues(UserContext context, IPriceList pl) throws Exception {
        this.context = context;
        this.pl = pl;

        IParty partyFrom = pl.getFrom();

        lblHDR.setText("Pricing: " + partyFrom.getName() + " " + partyFrom.getCity() + " " + partyFrom.getState());

        // The file name part is the sender DBID and reference joined by "_" and stripped of spaces
        // and punctuation, the "_" included. For example, "AB" and "12 3" give "AB_12 3", then
        // "AB123".
        String strFileName = pl.getFromDBID() + "_" + pl.getMyReferenceID();
        strFileName = StringExtras.removeChars(strFileName, " `~!@#$%^&*()_-=+[]\\{}|;':\"/?,.<>");
        // The "Pricing " prefix meets createTempFile's three-character minimum. A unique part is
        // inserted before ".pdf", so repeated previews do not collide. The file goes when the
        // program exits.
        File file = File.createTempFile("Pricing " + strFileName, ".pdf");
        file.deleteOnExit();
        Document docP = Routines.getDocumentFactory().getPrinterDocument(context, pl, false);
        // The same PrinterJob used for hardcopy is given "file:pdf:" plus the temp file's path in
        // place of a printer name.
        PrinterJob job = new PrinterJob(context, this, "file:pdf:" + file.getAbsoluteFile());
        job.setLaunch(false);
        job.setFrontAndBack(false);
        job.print(docP);
        job.closePrinter();
        // The viewer gets the file only after closePrinter has been called on the job.
        show(file);
    }

    private PrinterSelector cmbPrinter;

    /**
     * Builds a fresh printer document from the price list rather than reusing the preview file. If
     * the selector returns no printer, nothing is printed. Errors are shown in a message, and the
     * dialog stays open.
     */
    void hardcopy() {
        String strPrinter = cmbPrinter.getPrinter(this);
        if (strPrinter != null) {
            try {
                Document docP = Routines.getDocumentFactory().getPrinterDocument(context, pl, false);
                PrinterJob job = new PrinterJob(context, this, strPrinter);
                job.setFrontAndBack(false);
                job.print(docP);
                job.closePrinter();
            } catch (Exception ex) {
                Message.msg(this, "Error printing order", ex);
            }
        }
    }

    /**
     * Replaces the preview area with a viewer for the file. If the factory returns null, the
     * earlier content stays. Errors are shown, not thrown.
     */
    public void show(File file) {
        try {
            Component cmp = FileViewerFactory.getInstance().getViewer(file);
            if (cmp != null) {
                pnlView.removeAll();
                pnlView.add(cmp, BorderLayout.CENTER);
                pnlView.validate();
                pnlView.invalidate();
            }
        } catch(Exception ex) {
            Message.msg(this, "Preview error", ex);
        }
    }

    /**
     * All three constructors differ only in the owner window. Each makes Create the Enter default
     * and binds Escape to Cancel, and prints any setup exception without rethrowing it.
     */
    public CreatePricing_dialog(JFrame frm) {
        super(frm);
        try {
            initComponents();
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CreatePricing_dialog() {
        try {
            initComponents();
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CreatePricing_dialog(JDialog dlg) {
        super(dlg);
        try {
            initComponents();
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bImport is set before the nested dialog opens, so close attempts made meanwhile are ignored.
     * The dialog is disposed whatever NewPriceList_dialog returns, which ends activate's wait.
     */
    void doImport() {
        if (!bImport && !bProcessed) {
            bImport = true;

            bProcessed = NewPriceList_dialog.activate(this, context, pl);

            dispose();
        }
    }

    /**
     * Does nothing once an import has begun, since doImport disposes the dialog itself.
     */
    void closeWindow() {
        if (bImport == false) {
            dispose();
        }
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        cmdCancel = new JButton();
        cmdPrint = new JButton();
        cmbPrinter = new PrinterSelector();
        jPanel2 = new JPanel();
        cmdOk = new JButton();
        lblHDR = new JLabel();
        pnlMessage = new JPanel();
        pnlView = new JPanel();

        // The close box does nothing by itself; the listener below sends it through closeWindow so
        // the bImport rule applies.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Import Pricing");
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        cmdPrint.setText("Print");
        cmdPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPrintActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPrint);

        jPanel1.add(cmbPrinter);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        jPanel2.setLayout(new BorderLayout());

        // Keeps the current style, adds italic and bold, and makes the text 13 points larger than
        // the default font.
        cmdOk.setFont(cmdOk.getFont().deriveFont(cmdOk.getFont().getStyle() | Font.ITALIC | Font.BOLD, cmdOk.getFont().getSize() + 13));
        cmdOk.setText("Create");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel2.add(cmdOk, BorderLayout.EAST);

        lblHDR.setFont(new Font("Tahoma", 0, 24));
        lblHDR.setText("Import Pricing");
        jPanel2.add(lblHDR, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        pnlMessage.setLayout(new BorderLayout());

        pnlView.setLayout(new BorderLayout());
        pnlMessage.add(pnlView, BorderLayout.CENTER);

        getContentPane().add(pnlMessage, BorderLayout.CENTER);

        // pack sets a preferred size, but activate then resizes the dialog to 800 by 600.
        pack();
    }

    private void cmdCancelActionPerformed(ActionEvent evt) {
        closeWindow();
    }

    private void cmdOkActionPerformed(ActionEvent evt) {
        doImport();
    }

    private void cmdPrintActionPerformed(ActionEvent evt) {
        hardcopy();
    }

    private void formWindowClosing(WindowEvent evt) {
        closeWindow();
    }

    // Variables declaration - do not modify
    private JButton cmdCancel;
    private JButton cmdOk;
    private JButton cmdPrint;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblHDR;
    private JPanel pnlMessage;
    private JPanel pnlView;
    // End of variables declaration
}
