// Stand-in for the host framework: a customer (distributor) or a representative that prices are shared with.
package ingen.oasis.interapp.supervisor;

public interface ICustomerOrRepresentative {

    String getCompanyName();
}
