// Stand-in for the host framework: prints documents to a target. "file:pdf:PATH" writes a PDF,
// "file:excel:PATH" an XLS workbook; any other target (a printer name) writes a PDF into the temp
// folder and tells the user where. Items are template Documents or plain text (a String; one that
// starts with "<document" is read as a document template).
package istad.chs.swing;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.swing.Answers;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PrinterJob {
    private final Component comp;
    private final String strPrinter;
    private final File file;
    private final boolean bExcel;
    private final List<String> aTitles = new ArrayList<>();
    private final List<List<Document.Block>> aItems = new ArrayList<>();
    private boolean bFrontAndBack = false;
    private boolean bLaunch = true;
    private boolean bClosed = false;

    public PrinterJob(UserContext context, Component comp, String strTarget) {
        this.comp = comp;
        if (strTarget == null || strTarget.isBlank())
            throw new IllegalArgumentException("No printer given");
        String strLower = strTarget.toLowerCase();
        try {
            if (strLower.startsWith("file:pdf:")) {
                strPrinter = null;
                bExcel = false;
                file = target(strTarget.substring("file:pdf:".length()), "print", ".pdf");
            } else if (strLower.startsWith("file:excel:")) {
                strPrinter = null;
                bExcel = true;
                file = target(strTarget.substring("file:excel:".length()), "print", ".xls");
            } else {
                strPrinter = strTarget;
                bExcel = false;
                file = target("", "print-" + strTarget.replaceAll("[^A-Za-z0-9_.-]", "_"), ".pdf");
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private static File target(String strPath, String strPrefix, String strSuffix) throws IOException {
        return strPath.isBlank() ? File.createTempFile(strPrefix + "-", strSuffix) : new File(strPath);
    }

    /** Each document starts on a front page (a blank back page is added when needed). */
    public void setFrontAndBack(boolean b) {
        bFrontAndBack = b;
    }

    /** Open the written file afterwards (only with a screen and not in quiet mode). */
    public void setLaunch(boolean b) {
        bLaunch = b;
    }

    /** Prints each item in order: Documents and Strings. */
    public void print(Vector<?> v) {
        for (Object o : v)
            add(o);
    }

    public void print(Document doc) {
        add(doc);
    }

    private void add(Object o) {
        if (bClosed)
            throw new IllegalStateException("The print job is closed");
        if (o == null)
            return;
        Document doc;
        if (o instanceof Document) {
            doc = (Document) o;
        } else if (o.toString().trim().startsWith("<document")) {
            doc = new Document(o.toString().trim());
        } else {
            doc = new Document("<document><text space=\"preserve\">${Text}</text></document>");
            doc.setData("Text", o.toString());
        }
        aTitles.add(doc.getTitle());
        aItems.add(doc.render());
    }

    /** Writes the output; for a printer, tells where the file went. */
    public void closePrinter() {
        if (bClosed)
            return;
        bClosed = true;
        try {
            if (file.getParentFile() != null)
                file.getParentFile().mkdirs();
            if (bExcel) {
                XlsOutput out = new XlsOutput();
                for (int i = 0; i < aItems.size(); i++)
                    out.add(aTitles.get(i), aItems.get(i));
                out.save(file);
            } else {
                PdfOutput out = new PdfOutput(bFrontAndBack);
                try {
                    for (List<Document.Block> blocks : aItems)
                        out.add(blocks);
                } catch (IOException | RuntimeException ex) {
                    out.discard();
                    throw ex;
                }
                out.save(file);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not write " + file.getAbsolutePath(), ex);
        }
        if (strPrinter != null)
            istad.swing.Message.msg(comp, "Print", "The output for the printer \"" + strPrinter + "\" was written as a PDF file to " + file.getAbsolutePath());
        if (bLaunch && !GraphicsEnvironment.isHeadless() && !Answers.isQuiet()
                && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException ex) {
                // no application to open it with: the file stays where it was written
            }
        }
    }
}
