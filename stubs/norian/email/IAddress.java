// Stand-in for the host framework: an e-mail recipient (address and display name).
package norian.email;

public interface IAddress {
    /** The e-mail address, e.g. "jane@example.com". */
    String getAddress();

    /** The display name, or null. */
    String getName();
}
