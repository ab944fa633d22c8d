// Stand-in for the host framework: matches text against a pattern with * (any run) and ? (any one character).
package istad.util;

public class StringGlobbing {

    private final String strPattern;

    public StringGlobbing(String strPattern) {
        this.strPattern = strPattern == null ? "" : strPattern;
    }

    public boolean isMatch(String str) {
        if (str == null)
            return false;
        // Iterative match with back-tracking to the last *.
        int p = 0, s = 0, nStar = -1, nMark = 0;
        while (s < str.length()) {
            if (p < strPattern.length() && (strPattern.charAt(p) == '?' || strPattern.charAt(p) == str.charAt(s))) {
                p++;
                s++;
            } else if (p < strPattern.length() && strPattern.charAt(p) == '*') {
                nStar = p++;
                nMark = s;
            } else if (nStar >= 0) {
                p = nStar + 1;
                s = ++nMark;
            } else {
                return false;
            }
        }
        while (p < strPattern.length() && strPattern.charAt(p) == '*')
            p++;
        return p == strPattern.length();
    }
}
