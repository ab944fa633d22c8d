// Stand-in for the host framework: makes o2o price lists, writes them as plain XML, reads them
// back (plain XML, or gzip-compressed XML as in a .o2oz file) and lists them for printing.
// XML form (ours): <o2o version="1"><pricelist Name=.. Brand=.. Reference=..>
//   <from Name=.. City=.. State=../> <to ../> <price Catalog=.. BookPrice=.. ../>
//   <series Series=.. ..><option OptionUID=.. OptionType=.. ..><item ItemCode=.. ../></option></series>
// </pricelist></o2o>; every attribute is one named value of the part.
package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

class XmlDocumentFactory implements IDocumentFactory {
    static final int TYPE_PRICELIST = 13;

    @Override
    public IDocument newDocument(int nType) {
        if (nType != TYPE_PRICELIST)
            throw new IllegalArgumentException("Unknown o2o document type " + nType);
        return PriceListDocument.create();
    }

    @Override
    public String getXML(IDocument doc) {
        if (!(doc instanceof PriceListDocument))
            throw new IllegalArgumentException("Not an o2o price list: " + doc);
        PriceListDocument pl = (PriceListDocument) doc;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            org.w3c.dom.Document xml = dbf.newDocumentBuilder().newDocument();
            Element root = xml.createElement("o2o");
            root.setAttribute("version", "1");
            xml.appendChild(root);
            Element ePL = add(root, "pricelist", pl);
            add(ePL, "from", pl.from);
            add(ePL, "to", pl.to);
            for (IPrice p : pl.aPrices)
                add(ePL, "price", (Values) p);
            for (PriceListDocument.Series s : pl.aSeries) {
                Element eS = add(ePL, "series", s);
                for (PriceListDocument.Option o : s.aOptions) {
                    Element eO = add(eS, "option", o);
                    for (PriceListDocument.Item i : o.aItems)
                        add(eO, "item", i);
                }
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter sw = new StringWriter();
            t.transform(new DOMSource(xml), new StreamResult(sw));
            return sw.toString();
        } catch (Exception ex) {
            throw new IllegalStateException("Could not write the o2o document: " + ex.getMessage(), ex);
        }
    }

    private static Element add(Element parent, String strTag, Values v) {
        Element e = parent.getOwnerDocument().createElement(strTag);
        for (Map.Entry<String, String> entry : v.hValues.entrySet())
            e.setAttribute(entry.getKey(), entry.getValue());
        parent.appendChild(e);
        return e;
    }

    @Override
    public IDocument readDocument(File file) {
        if (file == null || !file.isFile())
            return null;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            in.mark(4);
            int b1 = in.read(), b2 = in.read();
            in.reset();
            InputStream src;
            if (b1 == 0x1f && b2 == 0x8b)
                src = new GZIPInputStream(in);
            else if (b1 == '<' || b1 == 0xEF || Character.isWhitespace(b1))
                src = in;
            else
                return null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = dbf.newDocumentBuilder().parse(src).getDocumentElement();
            Element ePL = "o2o".equals(root.getTagName()) ? child(root, "pricelist") : null;
            return ePL == null ? null : read(ePL);
        } catch (ZipException | SAXException ex) {
            return null;
        } catch (ParserConfigurationException ex) {
            throw new IllegalStateException(ex);
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not read " + file.getAbsolutePath(), ex);
        }
    }

    private static PriceListDocument read(Element ePL) {
        PriceListDocument pl = new PriceListDocument();
        read(ePL, pl);
        for (Node n = ePL.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element))
                continue;
            Element e = (Element) n;
            switch (e.getTagName()) {
                case "from": read(e, pl.from); break;
                case "to": read(e, pl.to); break;
                case "price": read(e, (Values) pl.addPrice()); break;
                case "series":
                    PriceListDocument.Series s = (PriceListDocument.Series) pl.addSeries();
                    read(e, s);
                    for (Element eO : children(e, "option")) {
                        PriceListDocument.Option o = (PriceListDocument.Option) s.addOption();
                        read(eO, o);
                        for (Element eI : children(eO, "item"))
                            read(eI, (Values) o.addItem());
                    }
                    break;
                default:
                    break;
            }
        }
        return pl;
    }

    private static void read(Element e, Values v) {
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            v.str(a.getNodeName(), a.getNodeValue());
        }
    }

    private static Element child(Element e, String strTag) {
        List<Element> a = children(e, strTag);
        return a.isEmpty() ? null : a.get(0);
    }

    private static List<Element> children(Element e, String strTag) {
        List<Element> a = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && strTag.equals(((Element) n).getTagName()))
                a.add((Element) n);
        return a;
    }

    private static final String PRINT_TEMPLATE =
        "<document title=\"Price list: ${Name}\">"
        + "<text>From: ${From}\nTo: ${To}\nBrand: ${Brand} (manufacturer ${ManufacturerID})\n"
        + "Date: ${Date}    Reference: ${Reference}</text>"
        + "<table data=\"Prices\" title=\"Prices (${Count})\"/>"
        + "<table data=\"Series\" title=\"Series (${Count})\"/>"
        + "<table data=\"Options\" title=\"${Category}\"/>"
        + "</document>";

    @Override
    public Document getPrinterDocument(UserContext context, IPriceList ipl, boolean bCommissions) {
        Styles st = Styles.getInstance();
        Document doc = new Document(PRINT_TEMPLATE);
        doc.setData("Name", ipl.getName());
        doc.setData("From", ipl.getFrom());
        doc.setData("Brand", ipl.getBrand());
        doc.setData("ManufacturerID", ipl.getMyManufacturerID());
        doc.setData("Reference", ipl.getMyReferenceID());
        if (ipl instanceof PriceListDocument) {
            PriceListDocument pl = (PriceListDocument) ipl;
            doc.setData("To", pl.to);
            doc.setData("Date", pl.date("DocumentDate"));
        }
        List<IPrice> aPrices = ipl.getPriceList();
        if (aPrices != null && !aPrices.isEmpty()) {
            String[] cols = bCommissions
                ? new String[] {"Catalog", "Book Price", "Book Comm.", "Low Price", "Low Comm.", "Overageable Price", "Overageable Comm.", "Overage Split", "Special Price", "Special Comm.", "Effective End"}
                : new String[] {"Catalog", "Book Price", "Low Price", "Overageable Price", "Special Price", "Effective End"};
            DynamicTable dt = table(cols);
            dt.setData("Count", String.valueOf(aPrices.size()));
            for (IPrice p : aPrices) {
                dt.addRow();
                int c = 0;
                dt.set(c++, p.getCatalog());
                dt.set(c++, st.CFormat(p.getBookPrice()));
                if (bCommissions) dt.set(c++, st.P2Format100(p.getBookCommission()));
                dt.set(c++, st.CFormat(p.getLowPrice()));
                if (bCommissions) dt.set(c++, st.P2Format100(p.getLowCommission()));
                dt.set(c++, st.CFormat(p.getOverageablePrice()));
                if (bCommissions) dt.set(c++, st.P2Format100(p.getOverageableCommission()));
                if (bCommissions) dt.set(c++, p.getOverageSplit() == null ? "" : st.P2Format(p.getOverageSplit().doubleValue()));
                dt.set(c++, st.CFormat(p.getSpecialQuotedPrice()));
                if (bCommissions) dt.set(c++, st.P2Format100(p.getSpecialQuotedCommission()));
                dt.set(c, st.DFormat(p.getEffectiveEnd()));
            }
            dt.sort(0);
            doc.setData("Prices", dt);
        }
        ISeries[] aSeries = ipl.getAllSeries();
        if (aSeries != null && aSeries.length > 0) {
            DynamicTable dt = table(new String[] {"Series", "Description", "Class", "Base Sell", "Overageable Sell", "Effective End"});
            dt.setData("Count", String.valueOf(aSeries.length));
            List<DynamicTable> aOptions = new ArrayList<>();
            for (ISeries s : aSeries) {
                dt.addRow();
                dt.set(0, s.getSeries());
                dt.set(1, s.getDescription());
                dt.set(2, s.getProductClass());
                dt.set(3, st.CFormat(s.getBaseSell()));
                dt.set(4, st.CFormat(s.getOverageableSell()));
                dt.set(5, st.DFormat(s.getEffectiveEnd()));
                if (s.getOptions().length > 0) {
                    DynamicTable dtO = table(new String[] {"Option", "Type", "Required", "Item", "Description", "Base Sell", "Overageable Sell"});
                    dtO.setData("Category", "Series " + s.getSeries() + ": options");
                    for (ISeriesOption o : s.getOptions()) {
                        dtO.addRow();
                        dtO.set(0, o.getOptionUID());
                        dtO.set(1, o.getOptionType());
                        dtO.set(2, o.getRequired());
                        dtO.set(4, o.getDescription());
                        for (ISeriesOptionItem i : o.getItems()) {
                            dtO.addRow();
                            dtO.set(3, i.getItemCode());
                            dtO.set(4, i.getDescription());
                            dtO.set(5, st.CFormat(i.getBaseSell()));
                            dtO.set(6, st.CFormat(i.getOverageableSell()));
                        }
                    }
                    aOptions.add(dtO);
                }
            }
            doc.setData("Series", dt);
            doc.setData("Options", aOptions);
        }
        return doc;
    }

    private static DynamicTable table(String[] cols) {
        DynamicTable dt = new DynamicTable(cols.length);
        for (int c = 0; c < cols.length; c++)
            dt.setHeader(c, cols[c]);
        return dt;
    }
}
