// Stand-in for the host framework: prints a table model (its columns as text) as a PDF in the temp
// folder and tells the user where.
package istad.chs.swing;

import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.table.TableModel;

public class QuickPrint {

    public static void activate(Component cmp, String strTitle, TableModel model) {
        try {
            int nCols = model.getColumnCount();
            DynamicTable dt = new DynamicTable(nCols);
            for (int c = 0; c < nCols; c++)
                dt.setHeader(c, model.getColumnName(c));
            for (int r = 0; r < model.getRowCount(); r++) {
                dt.addRow();
                for (int c = 0; c < nCols; c++)
                    dt.set(c, text(model.getValueAt(r, c)));
            }
            Document doc = new Document("<document title=\"${Title}\"><table data=\"Table\"/></document>");
            doc.setData("Title", strTitle);
            doc.setData("Table", dt);
            String strName = strTitle == null ? "print" : strTitle.replaceAll("[^A-Za-z0-9_.-]", "_");
            File file = File.createTempFile((strName + "___").substring(0, Math.max(3, Math.min(40, strName.length()))), ".pdf");
            PrinterJob job = new PrinterJob(null, cmp, "file:pdf:" + file.getAbsolutePath());
            job.setLaunch(false);
            job.print(doc);
            job.closePrinter();
            istad.swing.Message.msg(cmp, strTitle, "Printed to " + file.getAbsolutePath());
        } catch (IOException | RuntimeException ex) {
            istad.swing.Message.msg(cmp, "Error printing", ex);
        }
    }

    private static String text(Object o) {
        if (o == null)
            return "";
        if (o instanceof Date)
            return Styles.getInstance().DFormat((Date) o);
        if (o instanceof BigDecimal)
            return ((BigDecimal) o).toPlainString();
        if (o instanceof Boolean)
            return (Boolean) o ? "Y" : "";
        return o.toString();
    }
}
