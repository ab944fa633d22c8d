// Stand-in for the host framework: a handler that DropActions offers dropped documents to.
package ingen.oasis.core;

import istad.chs.UserContext;

import java.awt.Component;

public interface IDropAction {

    /** True when this action took the dropped object o (hint: what the target expects, may be null). */
    boolean gotDropped(UserContext context, Component target, Object hint, Object o) throws Exception;
}
