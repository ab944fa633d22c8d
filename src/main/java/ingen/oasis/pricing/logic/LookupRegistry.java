/*
 * Holds an ordered list of ILookup implementations. The constructor fills it with lookup and sync
 * pairs for customer, representative, generic and series. addLookup appends further entries after
 * these. A shared instance is created lazily by getInstance, unless setFactory supplied one.
 */
package ingen.oasis.pricing.logic;

import ingen.oasis.pricing.logic.lookup.CustomerLookup;
import ingen.oasis.pricing.logic.lookup.CustomerSync;
import ingen.oasis.pricing.logic.lookup.GenericLookup;
import ingen.oasis.pricing.logic.lookup.GenericSync;
import ingen.oasis.pricing.logic.lookup.RepresentativeLookup;
import ingen.oasis.pricing.logic.lookup.RepresentativeSync;
import ingen.oasis.pricing.logic.lookup.SeriesLookup;
import ingen.oasis.pricing.logic.lookup.SeriesSync;

import java.util.Vector;

public class LookupRegistry {
	Vector<ILookup> vLookups = new Vector<ILookup>();
	static LookupRegistry fact;

	static public void setFactory(LookupRegistry c) {
		fact = c;
	}

	static public LookupRegistry getInstance() {
		if (fact == null)
			fact = new LookupRegistry();
		return fact;
	}

	public LookupRegistry() {
		// The same CustomerLookup object is handed to CustomerSync, so the two share it;
		// GenericLookup and GenericSync are paired the same way.
		CustomerLookup cl = new CustomerLookup();
		addLookup(cl);
		addLookup(new CustomerSync(cl));
		addLookup(new RepresentativeLookup());
		addLookup(new RepresentativeSync());
		GenericLookup gl = new GenericLookup();
		addLookup(gl);
		addLookup(new GenericSync(gl));
		addLookup(new SeriesLookup());
		addLookup(new SeriesSync());
	}

	public void addLookup(ILookup l) {
		vLookups.add(l);
	}

	public Vector<ILookup> getLookups() {
		// Returns the live Vector, so changes made by callers alter the registry's own list and
		// its order.
		return vLookups;
	}
}
