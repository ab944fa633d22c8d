// Stand-in for the host framework: null-safe string tests.
package norian.util;

public class NString {

    /** True when str is null or only blanks. */
    public static boolean blank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /** Equal, with null taken as "". */
    public static boolean equals(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    public static boolean isBlank(String str) {
        return blank(str);
    }

    /** str trimmed; null becomes "". */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }
}
