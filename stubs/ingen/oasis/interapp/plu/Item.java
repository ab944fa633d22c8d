// Stand-in for the host framework: one entry of a price lookup list (a part, a kit, an adder or configurator series).
package ingen.oasis.interapp.plu;

public interface Item {

    boolean isAdderSeries();

    boolean isSeries();

    boolean isKit();

    int getLogicLevel();

    Part getPart() throws Exception;

    String getPartNumber();

    String getPartNumberNORMALIZED();
}
