// Stand-in for the host framework: file-name helpers.
package norian.io;

public class FileName {

    /** str with characters that file systems refuse (\ / : * ? " < > | and controls) turned into '_'. */
    public static String zapBadCharacters(String str) {
        if (str == null)
            return "";
        StringBuilder sb = new StringBuilder(str.length());
        for (char c : str.toCharArray())
            sb.append(c < 32 || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
        return sb.toString().trim();
    }
}
