// Stand-in for the host framework: named values a window keeps for the length of its session.
package ingen.oasis.core;

import java.util.HashMap;

public class SessionVariables extends HashMap<String, Object> {
}
