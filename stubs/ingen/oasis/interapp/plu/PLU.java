// Stand-in for the host framework: the registered price lookup utility (set by the pricing module at boot).
package ingen.oasis.interapp.plu;

public abstract class PLU {

    private static PLU factory;

    public static void setFactory(PLU plu) {
        factory = plu;
    }

    public static PLU getInstance() {
        if (factory == null)
            throw new IllegalStateException("No price lookup utility is registered");
        return factory;
    }
}
