// Stand-in for the host framework: a printable document = an XML template plus named data.
// Template form (ours):
//   <document title="${Title}">
//     <title>..</title> <heading>..</heading> <text>line ${key} ${key.Property}</text>
//     <text space="preserve">..</text> (keeps the lines' indentation)
//     <blank/> <page/> <image data="KEY"/>
//     <table data="KEY" title="${Category}" columns="PartNumber,Price=Unit Price"/>
//   </document>
// ${key} is replaced by the data set with setData (${key.Name} calls getName() on the value, or
// reads column NAME of a row object); a table's title sees the table's own data first. A table
// element prints a DynamicTable, or each table of a DynamicTable[] / collection; columns (by
// header, optionally "=label") default to every column with a header; a label may hold ${key}s (the
// table's data first), and a column whose label keys are all empty is left out. render() gives the blocks
// that istad.chs.swing.PrinterJob writes.
package istad.print.templates;

import istad.print.Styles;
import istad.sql.DBObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Document {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)}");

    /** One printable piece of a rendered document. */
    public static final class Block {
        public enum Kind { TITLE, HEADING, TEXT, BLANK, PAGE, IMAGE, TABLE }

        private final Kind kind;
        private final String strText;
        private final String[] aHeader;
        private final List<String[]> aRows;
        private final byte[] image;

        Block(Kind kind, String strText, String[] aHeader, List<String[]> aRows, byte[] image) {
            this.kind = kind;
            this.strText = strText;
            this.aHeader = aHeader;
            this.aRows = aRows;
            this.image = image;
        }

        public Kind getKind() {
            return kind;
        }

        /** The text of a TITLE, HEADING or TEXT block (one line). */
        public String getText() {
            return strText;
        }

        /** The column headings of a TABLE block. */
        public String[] getHeader() {
            return aHeader;
        }

        /** The rows of a TABLE block (cells are never null). */
        public List<String[]> getRows() {
            return aRows;
        }

        /** The image bytes (PNG, JPEG, GIF...) of an IMAGE block. */
        public byte[] getImage() {
            return image;
        }
    }

    private final Element root;
    private final Map<String, Object> hData = new LinkedHashMap<>();

    /** A document from the text of its XML template. */
    public Document(String strTemplateXML) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            root = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(strTemplateXML))).getDocumentElement();
        } catch (Exception ex) {
            throw new IllegalArgumentException("Bad document template: " + ex.getMessage(), ex);
        }
        if (!"document".equals(root.getTagName()))
            throw new IllegalArgumentException("A document template must have the root element <document>, not <" + root.getTagName() + ">");
    }

    /** Strings, numbers, dates, DynamicTable(s), images (byte[], Blob, Image) or row objects. */
    public void setData(String strKey, Object value) {
        hData.put(strKey, value);
    }

    /** The document's title (the template's title attribute with the data filled in). */
    public String getTitle() {
        return fill(root.getAttribute("title"), null);
    }

    /** The document as blocks, in template order. */
    public List<Block> render() {
        List<Block> aBlocks = new ArrayList<>();
        String strTitle = getTitle();
        if (!strTitle.isBlank())
            aBlocks.add(new Block(Block.Kind.TITLE, strTitle, null, null, null));
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                render((Element) n, aBlocks);
        return aBlocks;
    }

    private void render(Element e, List<Block> aBlocks) {
        switch (e.getTagName()) {
            case "title":
                aBlocks.add(new Block(Block.Kind.TITLE, fill(e.getTextContent().trim(), null), null, null, null));
                break;
            case "heading":
                aBlocks.add(new Block(Block.Kind.HEADING, fill(e.getTextContent().trim(), null), null, null, null));
                break;
            case "text":
                for (String strLine : lines(fill(e.getTextContent(), null), "preserve".equals(e.getAttribute("space"))))
                    aBlocks.add(new Block(Block.Kind.TEXT, strLine, null, null, null));
                break;
            case "blank":
                aBlocks.add(new Block(Block.Kind.BLANK, "", null, null, null));
                break;
            case "page":
                aBlocks.add(new Block(Block.Kind.PAGE, "", null, null, null));
                break;
            case "image":
                byte[] image = toImage(hData.get(e.getAttribute("data")));
                if (image != null)
                    aBlocks.add(new Block(Block.Kind.IMAGE, "", null, null, image));
                break;
            case "table":
                for (DynamicTable dt : tables(hData.get(e.getAttribute("data"))))
                    renderTable(e, dt, aBlocks);
                break;
            default:
                throw new IllegalArgumentException("Unknown element <" + e.getTagName() + "> in a document template");
        }
    }

    private void renderTable(Element e, DynamicTable dt, List<Block> aBlocks) {
        String strTitle = fill(e.getAttribute("title"), dt);
        if (!strTitle.isBlank())
            aBlocks.add(new Block(Block.Kind.HEADING, strTitle, null, null, null));
        List<Integer> aCols = new ArrayList<>();
        List<String> aLabels = new ArrayList<>();
        String strColumns = e.getAttribute("columns").trim();
        if (strColumns.isEmpty()) {
            for (int c = 0; c < dt.getColumnCount(); c++)
                if (dt.getHeader(c) != null) {
                    aCols.add(c);
                    aLabels.add(dt.getHeader(c));
                }
        } else {
            for (String strCol : strColumns.split(",")) {
                String[] parts = strCol.split("=", 2);
                String strName = parts[0].trim();
                int nFound = -1;
                for (int c = 0; c < dt.getColumnCount() && nFound < 0; c++)
                    if (strName.equalsIgnoreCase(dt.getHeader(c)))
                        nFound = c;
                if (nFound < 0)
                    throw new IllegalArgumentException("The table \"" + e.getAttribute("data") + "\" has no column " + strName);
                String strLabel = parts.length > 1 ? parts[1].trim() : strName;
                String strKeys = PLACEHOLDER.matcher(strLabel).results().map(MatchResult::group).collect(Collectors.joining());
                if (!strKeys.isEmpty() && fill(strKeys, dt).isBlank())
                    continue; // an optional column: its label's data is not set
                aCols.add(nFound);
                aLabels.add(fill(strLabel, dt));
            }
        }
        List<String[]> aRows = new ArrayList<>();
        for (int r = 0; r < dt.getRowCount(); r++) {
            String[] row = new String[aCols.size()];
            for (int i = 0; i < row.length; i++) {
                String s = dt.get(r, aCols.get(i));
                row[i] = s == null ? "" : s;
            }
            aRows.add(row);
        }
        aBlocks.add(new Block(Block.Kind.TABLE, "", aLabels.toArray(new String[0]), aRows, null));
    }

    private static List<DynamicTable> tables(Object o) {
        List<DynamicTable> a = new ArrayList<>();
        if (o instanceof DynamicTable)
            a.add((DynamicTable) o);
        else if (o instanceof DynamicTable[])
            a.addAll(Arrays.asList((DynamicTable[]) o));
        else if (o instanceof Collection)
            for (Object x : (Collection<?>) o)
                if (x instanceof DynamicTable)
                    a.add((DynamicTable) x);
        a.removeIf(x -> x == null);
        return a;
    }

    /** The lines of a text; indentation is dropped unless bPreserve. */
    private static List<String> lines(String str, boolean bPreserve) {
        List<String> a = new ArrayList<>();
        for (String s : str.split("\r?\n"))
            a.add(bPreserve ? s.stripTrailing() : s.trim());
        while (!a.isEmpty() && a.get(0).isEmpty())
            a.remove(0);
        while (!a.isEmpty() && a.get(a.size() - 1).isEmpty())
            a.remove(a.size() - 1);
        return a;
    }

    /** Replaces each ${key} or ${key.Property}; the table's own data comes first. */
    private String fill(String str, DynamicTable dt) {
        Matcher m = PLACEHOLDER.matcher(str);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String[] path = m.group(1).trim().split("\\.");
            Object value;
            if (dt != null && dt.hasData(path[0]))
                value = dt.getData(path[0]);
            else
                value = hData.get(path[0]);
            for (int i = 1; i < path.length && value != null; i++)
                value = property(value, path[i]);
            m.appendReplacement(sb, Matcher.quoteReplacement(text(value)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static Object property(Object o, String strName) {
        for (String strPrefix : new String[] {"get", "is"}) {
            try {
                Method method = o.getClass().getMethod(strPrefix + strName);
                return method.invoke(o);
            } catch (NoSuchMethodException ex) {
                // try the next form
            } catch (Exception ex) {
                return null;
            }
        }
        if (o instanceof DBObject)
            return ((DBObject) o).getValue(strName);
        return null;
    }

    private static String text(Object o) {
        if (o == null || o instanceof byte[] || o instanceof DynamicTable || o instanceof DynamicTable[])
            return "";
        if (o instanceof Date)
            return Styles.getInstance().DFormat((Date) o);
        if (o instanceof BigDecimal)
            return ((BigDecimal) o).toPlainString();
        return o.toString();
    }

    private static byte[] toImage(Object o) {
        try {
            if (o instanceof byte[])
                return ((byte[]) o).length == 0 ? null : (byte[]) o;
            if (o instanceof java.sql.Blob) {
                java.sql.Blob b = (java.sql.Blob) o;
                return b.length() == 0 ? null : b.getBytes(1, (int) b.length());
            }
            RenderedImage img = null;
            if (o instanceof RenderedImage)
                img = (RenderedImage) o;
            else if (o instanceof ImageIcon || o instanceof java.awt.Image) {
                java.awt.Image awt = o instanceof ImageIcon ? ((ImageIcon) o).getImage() : (java.awt.Image) o;
                ImageIcon icon = new ImageIcon(awt);
                if (icon.getIconWidth() <= 0)
                    return null;
                BufferedImage bi = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = bi.createGraphics();
                g.drawImage(awt, 0, 0, null);
                g.dispose();
                img = bi;
            }
            if (img == null)
                return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException | java.sql.SQLException ex) {
            return null;
        }
    }
}
