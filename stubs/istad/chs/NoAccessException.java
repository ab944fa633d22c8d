// Stand-in for the host framework: thrown when the user lacks an access right.
package istad.chs;

public class NoAccessException extends Exception {
    public NoAccessException(String strMessage) {
        super(strMessage);
    }
}
