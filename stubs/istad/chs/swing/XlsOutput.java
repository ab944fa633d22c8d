// Stand-in for the host framework: writes rendered documents into one XLS sheet (Apache POI):
// titles and text lines in the first column, tables as rows of cells (currency as numbers).
package istad.chs.swing;

import istad.print.templates.Document.Block;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;

final class XlsOutput {
    private static final Pattern MONEY = Pattern.compile("-?\\$[0-9,]*\\.?[0-9]+");

    private final HSSFWorkbook wb = new HSSFWorkbook();
    private final CellStyle csTitle, csBold, csMoney;
    private final List<Integer> aWidths = new ArrayList<>();
    private Sheet sheet;
    private int nRow = 0;

    XlsOutput() {
        Font fBold = wb.createFont();
        fBold.setBold(true);
        Font fTitle = wb.createFont();
        fTitle.setBold(true);
        fTitle.setFontHeightInPoints((short) 14);
        csBold = wb.createCellStyle();
        csBold.setFont(fBold);
        csTitle = wb.createCellStyle();
        csTitle.setFont(fTitle);
        csMoney = wb.createCellStyle();
        csMoney.setDataFormat(wb.createDataFormat().getFormat("$#,##0.00"));
    }

    /** One document or text; a blank row separates it from the one before. */
    void add(String strTitle, List<Block> aBlocks) {
        if (sheet == null)
            sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(strTitle == null || strTitle.isBlank() ? "Sheet1" : strTitle));
        else
            nRow++;
        for (Block b : aBlocks) {
            switch (b.getKind()) {
                case TITLE: cell(newRow(), 0, b.getText(), csTitle, false); break;
                case HEADING: cell(newRow(), 0, b.getText(), csBold, false); break;
                case TEXT: cell(newRow(), 0, b.getText(), null, false); break;
                case BLANK: case PAGE: nRow++; break;
                case IMAGE: break; // images are left out of the workbook
                case TABLE:
                    Row header = newRow();
                    for (int c = 0; c < b.getHeader().length; c++)
                        cell(header, c, b.getHeader()[c], csBold, true);
                    for (String[] cells : b.getRows()) {
                        Row row = newRow();
                        for (int c = 0; c < cells.length; c++)
                            cell(row, c, cells[c], null, true);
                    }
                    break;
            }
        }
    }

    void save(File file) throws IOException {
        if (sheet == null)
            sheet = wb.createSheet("Sheet1");
        for (int c = 0; c < aWidths.size(); c++)
            sheet.setColumnWidth(c, Math.min(60, aWidths.get(c) + 2) * 256);
        try (OutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        } finally {
            wb.close();
        }
    }

    private Row newRow() {
        if (nRow > SpreadsheetVersion.EXCEL97.getLastRowIndex())
            throw new IllegalStateException("Too many rows for an XLS sheet");
        return sheet.createRow(nRow++);
    }

    private void cell(Row row, int nCol, String str, CellStyle style, boolean bTable) {
        if (str == null || str.isEmpty())
            return;
        Cell cell = row.createCell(nCol);
        if (bTable && MONEY.matcher(str).matches()) {
            cell.setCellValue(Double.parseDouble(str.replace("$", "").replace(",", "")));
            cell.setCellStyle(csMoney);
        } else {
            cell.setCellValue(str);
            if (style != null)
                cell.setCellStyle(style);
        }
        if (bTable) {
            while (aWidths.size() <= nCol)
                aWidths.add(0);
            aWidths.set(nCol, Math.max(aWidths.get(nCol), str.length()));
        }
    }
}
