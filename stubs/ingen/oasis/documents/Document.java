// Stand-in for the host framework: finds a document template (an XML resource beside the class of
// the object asking for it) and returns it as a printable istad.print.templates.Document.
package ingen.oasis.documents;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Document {

    /**
     * Loads the template strName as a resource relative to relativeTo (a Class, or an object whose
     * class is used). Looked for in order: the custom document strCustom (when given), the
     * territory's variant (PriceSheets_<territory>.xml), then strName itself.
     */
    public static istad.print.templates.Document getDocument(UserContext context, String strTerritoryID, Object relativeTo, String strName, String strCustom) {
        Class<?> base = relativeTo instanceof Class ? (Class<?>) relativeTo : relativeTo.getClass();
        List<String> aNames = new ArrayList<>();
        if (strCustom != null && !strCustom.isBlank())
            aNames.add(strCustom.trim());
        int nDot = strName.lastIndexOf('.');
        if (strTerritoryID != null && !strTerritoryID.isBlank() && nDot > 0)
            aNames.add(strName.substring(0, nDot) + "_" + strTerritoryID.trim() + strName.substring(nDot));
        aNames.add(strName);
        for (String strCandidate : aNames) {
            try (InputStream in = base.getResourceAsStream(strCandidate)) {
                if (in != null)
                    return new istad.print.templates.Document(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException ex) {
                throw new UncheckedIOException("Cannot read the document template " + strCandidate, ex);
            }
        }
        throw new IllegalStateException("Document template not found: " + strName + " (beside " + base.getName() + ")");
    }
}
