// Stand-in for the host framework: what kind of company this installation serves, from the setting
// oasis.company: rep (default), distributor or manufacturer.
package istad.chs.specialization;

public class Specialization {

    private final String strKind;

    private Specialization(String strKind) {
        this.strKind = strKind;
    }

    public static Specialization getApplication() {
        String str = System.getProperty("oasis.company", "rep").trim().toLowerCase();
        if (str.startsWith("dist"))
            return new Specialization("distributor");
        if (str.startsWith("manu") || str.equals("mfg"))
            return new Specialization("manufacturer");
        return new Specialization("rep");
    }

    public boolean isDistributor() {
        return strKind.equals("distributor");
    }

    public boolean isManufacturer() {
        return strKind.equals("manufacturer");
    }

    public boolean isRep() {
        return strKind.equals("rep");
    }
}
