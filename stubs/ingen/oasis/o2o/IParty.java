// Stand-in for the host framework: a company that sends or receives an o2o document.
package ingen.oasis.o2o;

public interface IParty {
    String getName();

    String getCity();

    String getState();
}
