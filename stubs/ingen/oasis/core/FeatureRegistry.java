// Stand-in for the host framework: the global features (those Boot.xml names), by id.
package ingen.oasis.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeatureRegistry {

    private static final FeatureRegistry instance = new FeatureRegistry();

    private final Map<String, Feature> features = new LinkedHashMap<>();

    public static FeatureRegistry getInstance() {
        return instance;
    }

    /** Registers the feature under its id (a later one with the same id replaces it). */
    public synchronized void register(FeatureWrapper wrapper) {
        features.put(wrapper.getID(), new Feature(wrapper));
    }

    /** The feature registered under strID, or null. */
    public synchronized Feature getFeature(String strID) {
        return features.get(strID);
    }
}
