// Stand-in for the host framework: Hashtable helpers.
package istad.util;

import java.util.Arrays;

public class Hashtable {

    /** The keys of h as strings, sorted. */
    public static String[] getAndSortKeys(java.util.Hashtable h) {
        String[] keys = new String[h.size()];
        int n = 0;
        for (Object o : h.keySet())
            keys[n++] = String.valueOf(o);
        Arrays.sort(keys);
        return keys;
    }
}
