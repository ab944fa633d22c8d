// Stand-in for the host framework: whole-file writing.
package norian.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class RWFile {

    /** Writes b as the whole content of file. */
    public static void writeBytes(File file, byte[] b) {
        try {
            Files.write(file.toPath(), b);
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not write " + file, ex);
        }
    }
}
