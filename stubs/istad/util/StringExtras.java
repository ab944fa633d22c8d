// Stand-in for the host framework: null-safe string helpers.
package istad.util;

public class StringExtras {

    /** str trimmed; null becomes "". */
    public static String blankNULL(String str) {
        return str == null ? "" : str.trim();
    }

    /** Compares a and b with null taken as "". */
    public static int compareNULL(String a, String b) {
        return (a == null ? "" : a).compareTo(b == null ? "" : b);
    }

    /** True when str is null or only blanks. */
    public static boolean isBlankNULL(String str) {
        return str == null || str.trim().isEmpty();
    }

    /** Equal, with null taken as "". */
    public static boolean isEqualNULL(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    /** str without any of the characters in strChars. */
    public static String removeChars(String str, String strChars) {
        if (str == null || strChars == null)
            return str;
        StringBuilder sb = new StringBuilder(str.length());
        for (char c : str.toCharArray())
            if (strChars.indexOf(c) < 0)
                sb.append(c);
        return sb.toString();
    }

    /** str with every occurrence of strFind replaced by strReplace. */
    public static String replace(String str, String strFind, String strReplace) {
        if (str == null || strFind == null || strFind.isEmpty())
            return str;
        return str.replace(strFind, strReplace == null ? "" : strReplace);
    }

    /** str trimmed, without control characters and characters outside the ANSI (Latin-1) range; null becomes "". */
    public static String trimANSINoControls(String str) {
        if (str == null)
            return "";
        StringBuilder sb = new StringBuilder(str.length());
        for (char c : str.toCharArray())
            if (c >= 32 && c != 127 && c <= 255)
                sb.append(c);
        return sb.toString().trim();
    }
}
