// Stand-in for the host framework: an o2o (office-to-office) document exchanged between companies.
package ingen.oasis.o2o;

public interface IDocument {
}
