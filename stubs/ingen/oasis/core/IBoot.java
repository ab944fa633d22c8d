// Stand-in for the host framework: a plug-in module's entry point, called once at start-up.
package ingen.oasis.core;

public interface IBoot {

    /** Registers the module's applications, features and services with the host. */
    void registerFeatures(BootSequence bs);
}
