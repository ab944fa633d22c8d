// Stand-in for the host framework: maps a representative to the code its price exceptions are kept under.
package ingen.oasis.interapp.supervisor;

public class CORHack {

    /**
     * The DISTRIBUTORID under which a representative's price exceptions (CHSC_MANUFACTURERPARTSLISTEX)
     * and multipliers are stored: the price list editor stores the representative's own id there.
     */
    public static String getCodeFromRepresentativeID(String strRepresentativeID) {
        return strRepresentativeID;
    }
}
