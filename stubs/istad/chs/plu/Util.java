// Stand-in for the host framework: part-number helpers.
package istad.chs.plu;

public class Util {

    /**
     * The part number in upper case with only its letters and digits ("ab-12 c" -> "AB12C"); the
     * wildcards '*' and '%' are kept ("ab-*" -> "AB*"); null stays null.
     */
    public static String normalizePart(String strPart) {
        if (strPart == null)
            return null;
        StringBuilder sb = new StringBuilder(strPart.length());
        for (char c : strPart.toCharArray())
            if (Character.isLetterOrDigit(c) || c == '*' || c == '%')
                sb.append(Character.toUpperCase(c));
        return sb.toString();
    }
}
