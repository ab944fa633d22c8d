// Stand-in for the host framework: start-up registration. readXML reads a module's Boot.xml:
//   <boot>
//     <application class="fully.qualified.IApplicationClass"/>
//     <feature class="fully.qualified.FeatureWrapperSubclass"/>
//   </boot>
// Applications are kept for the main window; features are registered in FeatureRegistry under their id.
package ingen.oasis.core;

import istad.util.Debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

public class BootSequence {

    private final List<IApplication> applications = new ArrayList<>();

    /** Reads one Boot.xml; a missing file or a bad entry is reported and skipped, never thrown. */
    public void readXML(URL url) {
        if (url == null) {
            System.err.println("BootSequence: no Boot.xml (null URL); nothing registered");
            return;
        }
        Element root;
        try {
            root = WindowConfiguration.readRoot(url, "boot");
        } catch (RuntimeException ex) {
            Debug.log(ex);
            return;
        }
        for (Element e : WindowConfiguration.children(root)) {
            String strClass = e.getAttribute("class");
            try {
                Object o = Class.forName(strClass).getDeclaredConstructor().newInstance();
                if (e.getTagName().equals("application"))
                    applications.add((IApplication) o);
                else if (e.getTagName().equals("feature"))
                    FeatureRegistry.getInstance().register((FeatureWrapper) o);
                else
                    System.err.println("BootSequence: unknown entry <" + e.getTagName() + "> in " + url);
            } catch (ReflectiveOperationException | ClassCastException ex) {
                Debug.log(new IllegalArgumentException("Boot.xml " + url + ": cannot register " + strClass, ex));
            }
        }
    }

    /** The applications registered so far, in the order read. */
    public List<IApplication> getApplications() {
        return Collections.unmodifiableList(applications);
    }
}
