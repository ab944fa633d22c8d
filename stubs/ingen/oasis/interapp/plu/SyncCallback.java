// Stand-in for the host framework: told when a background price lookup has finished.
package ingen.oasis.interapp.plu;

public interface SyncCallback {

    void found(Part part);

    void found(Item[] items);
}
