// Stand-in for the host framework: a printer chooser (the system's printers plus "PDF file");
// getPrinter returns the chosen print target for PrinterJob.
package istad.chs.swing;

import istad.swing.Answers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PrinterSelector extends JComponent {
    static final String PDF_FILE = "PDF file";

    private final JComboBox<String> cmb = new JComboBox<>();

    public PrinterSelector() {
        setLayout(new BorderLayout());
        PrintService def = PrintServiceLookup.lookupDefaultPrintService();
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null))
            cmb.addItem(ps.getName());
        cmb.addItem(PDF_FILE);
        cmb.setSelectedItem(def != null ? def.getName() : PDF_FILE);
        add(cmb, BorderLayout.CENTER);
    }

    /**
     * The chosen target: a printer name, or "file:pdf:PATH" after asking for the file when "PDF
     * file" is chosen; null when that question is cancelled.
     */
    public String getPrinter(Component cmp) {
        Object sel = cmb.getSelectedItem();
        if (sel == null)
            return null;
        if (!PDF_FILE.equals(sel))
            return sel.toString();
        Object answer;
        if (Answers.hasNext()) {
            answer = Answers.next();
        } else if (Answers.isQuiet()) {
            answer = null;
        } else {
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle("Print to PDF file");
            fc.setFileFilter(new FileNameExtensionFilter("PDF files", "pdf"));
            answer = fc.showSaveDialog(cmp) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
        }
        if (answer == null)
            return null;
        String strPath = answer instanceof File ? ((File) answer).getAbsolutePath() : answer.toString();
        if (strPath.startsWith("file:pdf:"))
            return strPath;
        if (!strPath.toLowerCase().endsWith(".pdf"))
            strPath += ".pdf";
        return "file:pdf:" + strPath;
    }
}
