// Stand-in for the host framework: lays rendered documents out as PDF pages (Apache PDFBox):
// text lines wrapped to the page, tables as columns (header repeated on each page), images.
package istad.chs.swing;

import istad.print.templates.Document.Block;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

final class PdfOutput {
    private static final float MARGIN = 36;
    private static final float PAD = 8;

    private final PDDocument pdf = new PDDocument();
    private final PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private final PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
    private final Map<Character, Boolean> hEncodable = new HashMap<>();
    private final boolean bFrontAndBack;
    private PDRectangle size = PDRectangle.LETTER;
    private PDPageContentStream cs;
    private float y;
    private boolean bPageEmpty = true;

    PdfOutput(boolean bFrontAndBack) {
        this.bFrontAndBack = bFrontAndBack;
    }

    /** One document or text: it starts on a new page (a front page when printing both sides). */
    void add(List<Block> aBlocks) throws IOException {
        closePage();
        if (bFrontAndBack && pdf.getNumberOfPages() % 2 == 1)
            pdf.addPage(new PDPage(size));
        boolean bWide = false;
        for (Block b : aBlocks)
            if (b.getKind() == Block.Kind.TABLE && naturalWidth(b, 9) > PDRectangle.LETTER.getWidth() - 2 * MARGIN)
                bWide = true;
        size = bWide ? new PDRectangle(PDRectangle.LETTER.getHeight(), PDRectangle.LETTER.getWidth()) : PDRectangle.LETTER;
        newPage();
        for (Block b : aBlocks) {
            switch (b.getKind()) {
                case TITLE: gap(4); lines(b.getText(), bold, 14); gap(6); break;
                case HEADING: gap(8); lines(b.getText(), bold, 11); gap(2); break;
                case TEXT: lines(b.getText(), font, 10); break;
                case BLANK: y -= 10 * 1.3f; break;
                case PAGE: if (!bPageEmpty) newPage(); break;
                case IMAGE: image(b.getImage()); break;
                case TABLE: table(b.getHeader(), b.getRows()); break;
            }
        }
    }

    void save(File file) throws IOException {
        try {
            closePage();
            if (pdf.getNumberOfPages() == 0)
                pdf.addPage(new PDPage(size));
            pdf.save(file);
        } finally {
            pdf.close();
        }
    }

    /** Closes the output without saving it. */
    void discard() throws IOException {
        pdf.close();
    }

    private void closePage() throws IOException {
        if (cs != null) {
            cs.close();
            cs = null;
        }
    }

    private void newPage() throws IOException {
        closePage();
        PDPage page = new PDPage(size);
        pdf.addPage(page);
        cs = new PDPageContentStream(pdf, page);
        y = size.getHeight() - MARGIN;
        bPageEmpty = true;
    }

    private float avail() {
        return size.getWidth() - 2 * MARGIN;
    }

    private void gap(float h) {
        if (!bPageEmpty)
            y -= h;
    }

    private void ensure(float h) throws IOException {
        if (y - h < MARGIN && !bPageEmpty)
            newPage();
    }

    private void lines(String str, PDType1Font f, float fs) throws IOException {
        for (String line : wrap(str, f, fs, avail())) {
            ensure(fs * 1.3f);
            text(line, f, fs, MARGIN, y);
            y -= fs * 1.3f;
        }
    }

    private void text(String str, PDType1Font f, float fs, float x, float top) throws IOException {
        if (!str.isEmpty()) {
            cs.beginText();
            cs.setFont(f, fs);
            cs.newLineAtOffset(x, top - fs);
            cs.showText(str);
            cs.endText();
        }
        bPageEmpty = false;
    }

    private void image(byte[] bytes) throws IOException {
        PDImageXObject img;
        try {
            img = PDImageXObject.createFromByteArray(pdf, bytes, "image");
        } catch (IOException | IllegalArgumentException ex) {
            return; // not an image PDFBox can read
        }
        float scale = Math.min(1f, Math.min(72f / img.getHeight(), avail() / img.getWidth()));
        float w = img.getWidth() * scale, h = img.getHeight() * scale;
        ensure(h);
        cs.drawImage(img, MARGIN, y - h, w, h);
        bPageEmpty = false;
        y -= h + 6;
    }

    private float naturalWidth(Block b, float fs) throws IOException {
        float sum = 0;
        for (float w : naturalWidths(b.getHeader(), b.getRows(), fs))
            sum += w;
        return sum;
    }

    private float[] naturalWidths(String[] header, List<String[]> rows, float fs) throws IOException {
        float[] w = new float[header.length];
        for (int c = 0; c < header.length; c++) {
            w[c] = width(bold, fs, header[c]);
            for (String[] row : rows)
                w[c] = Math.max(w[c], width(font, fs, row[c]));
            w[c] = Math.min(w[c], fs * 28) + PAD + 0.01f; // slack: (w + PAD) - PAD may round below w and wrap
        }
        return w;
    }

    private void table(String[] header, List<String[]> rows) throws IOException {
        if (header.length == 0)
            return;
        float fs = 9;
        float[] w = naturalWidths(header, rows, fs);
        float sum = 0;
        for (float x : w)
            sum += x;
        if (sum > avail()) {
            fs = Math.max(6, fs * avail() / sum);
            w = naturalWidths(header, rows, fs);
            sum = 0;
            for (float x : w)
                sum += x;
            if (sum > avail()) {
                // The narrow columns keep the width their values need; the widest share what is left and wrap.
                float[] sorted = w.clone();
                java.util.Arrays.sort(sorted);
                float left = avail(), cap = 0;
                for (int i = 0; i < sorted.length; i++) {
                    cap = left / (sorted.length - i);
                    if (sorted[i] > cap)
                        break;
                    left -= sorted[i];
                }
                for (int c = 0; c < w.length; c++)
                    w[c] = Math.min(w[c], cap);
            }
        }
        row(header, w, bold, fs, true);
        for (String[] r : rows) {
            if (y - rowHeight(r, w, font, fs) < MARGIN) {
                newPage();
                row(header, w, bold, fs, true);
            }
            row(r, w, font, fs, false);
        }
        y -= fs * 0.6f;
    }

    private float rowHeight(String[] cells, float[] w, PDType1Font f, float fs) throws IOException {
        int n = 1;
        for (int c = 0; c < cells.length; c++)
            n = Math.max(n, wrap(cells[c], f, fs, w[c] - PAD).size());
        return n * fs * 1.25f;
    }

    private void row(String[] cells, float[] w, PDType1Font f, float fs, boolean bHeader) throws IOException {
        float h = rowHeight(cells, w, f, fs);
        ensure(h);
        float x = MARGIN;
        for (int c = 0; c < cells.length; c++) {
            float top = y;
            for (String line : wrap(cells[c], f, fs, w[c] - PAD)) {
                text(line, f, fs, x, top);
                top -= fs * 1.25f;
            }
            x += w[c];
        }
        y -= h;
        if (bHeader) {
            cs.setLineWidth(0.5f);
            cs.moveTo(MARGIN, y + 1);
            cs.lineTo(x, y + 1);
            cs.stroke();
            y -= 2;
        }
    }

    /** Word-wraps a line to a width, keeping its indentation (a word wider than the width is split). */
    private List<String> wrap(String str, PDType1Font f, float fs, float maxWidth) throws IOException {
        List<String> a = new ArrayList<>();
        String s = clean(str);
        String indent = s.substring(0, s.length() - s.stripLeading().length());
        String line = "";
        for (String word : s.stripLeading().split(" ")) {
            String candidate = line.isEmpty() ? indent + word : line + " " + word;
            if (width(f, fs, candidate) <= maxWidth) {
                line = candidate;
                continue;
            }
            if (!line.isEmpty())
                a.add(line);
            line = indent + word;
            while (line.length() > 1 && width(f, fs, line) > maxWidth) {
                int n = line.length() - 1;
                while (n > 1 && width(f, fs, line.substring(0, n)) > maxWidth)
                    n--;
                a.add(line.substring(0, n));
                line = line.substring(n);
            }
        }
        a.add(line);
        return a;
    }

    private float width(PDType1Font f, float fs, String str) throws IOException {
        return f.getStringWidth(clean(str)) / 1000 * fs;
    }

    /** Leaves only characters the standard fonts can show (others become '?'). */
    private String clean(String str) {
        if (str == null)
            return "";
        StringBuilder sb = new StringBuilder(str.length());
        for (char c : str.toCharArray()) {
            if (c < ' ' || Character.isWhitespace(c))
                sb.append(' ');
            else if (hEncodable.computeIfAbsent(c, this::encodable))
                sb.append(c);
            else
                sb.append('?');
        }
        return sb.toString();
    }

    private boolean encodable(char c) {
        try {
            font.encode(String.valueOf(c));
            return true;
        } catch (IOException | IllegalArgumentException ex) {
            return false;
        }
    }
}
