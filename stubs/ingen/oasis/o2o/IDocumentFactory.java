// Stand-in for the host framework: makes, writes (XML), reads and prints o2o documents.
package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.print.templates.Document;

import java.io.File;

public interface IDocumentFactory {
    /** A new empty document of a type (13 = price list). */
    IDocument newDocument(int nType);

    /** The document as XML text. */
    String getXML(IDocument doc);

    /** Reads a document written by getXML (plain, or gzip-compressed as in a .o2oz file); null when the file is not one. */
    IDocument readDocument(File file);

    /** A printable listing of the price list (with bCommissions, the commission columns too). */
    Document getPrinterDocument(UserContext context, IPriceList pl, boolean bCommissions);
}
