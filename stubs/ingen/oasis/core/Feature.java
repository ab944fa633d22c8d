// Stand-in for the host framework: a globally registered feature (FeatureRegistry's entry for one id).
package ingen.oasis.core;

public class Feature {

    private final FeatureWrapper wrapper;

    Feature(FeatureWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /** The feature object that carries out the entry with this parameter (one object serves every parameter). */
    public FeatureWrapper getImplementation(String strParameter) {
        return wrapper;
    }

    @Override
    public String toString() {
        return wrapper.toString();
    }
}
