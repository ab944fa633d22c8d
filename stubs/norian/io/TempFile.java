// Stand-in for the host framework: temporary files that keep the name they are given (they become
// e-mail attachments), each in a new temporary folder; all are deleted when the program ends.
package norian.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class TempFile {

    /** A new empty file named strName + strSuffix. */
    public static File createTempFile(String strName, String strSuffix) {
        return createTempFile((strName == null || strName.isBlank() ? "file" : strName) + (strSuffix == null ? "" : strSuffix));
    }

    /** A new empty file named strFileName (bad characters replaced). */
    public static File createTempFile(String strFileName) {
        try {
            File dir = Files.createTempDirectory("oasis").toFile();
            dir.deleteOnExit();
            String strName = FileName.zapBadCharacters(strFileName);
            File f = new File(dir, strName.isEmpty() ? "file" : strName);
            Files.createFile(f.toPath());
            f.deleteOnExit();
            return f;
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not create a temporary file", ex);
        }
    }
}
