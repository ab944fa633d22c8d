// Stand-in for the host framework: a named in-memory cache (the name is the owning class).
package ingen.oasis.main;

import java.util.HashMap;
import java.util.Map;

public class Cache<T> {

    private final String strName;
    private final Map<String, T> map = new HashMap<>();

    public Cache(Class<?> owner) {
        this.strName = owner.getName();
    }

    public synchronized T get(String strKey) {
        return map.get(strKey);
    }

    public synchronized void put(String strKey, T value) {
        map.put(strKey, value);
    }

    public synchronized void remove(String strKey) {
        map.remove(strKey);
    }

    public synchronized void clear() {
        map.clear();
    }

    /** The number of entries held now. */
    public synchronized int getCurrentLevel() {
        return map.size();
    }

    @Override
    public synchronized String toString() {
        return "Cache " + strName + " (" + map.size() + " entries)";
    }
}
