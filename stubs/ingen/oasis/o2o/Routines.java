// Stand-in for the host framework: the entry points of the o2o (office-to-office) exchange.
package ingen.oasis.o2o;

public class Routines {
    private static final IDocumentFactory documentFactory = new XmlDocumentFactory();
    private static final IMapper mapper = new Mapper();
    private static final IPartyFactory partyFactory = new PartyFactory();

    public static IDocumentFactory getDocumentFactory() {
        return documentFactory;
    }

    public static IMapper getMapper() {
        return mapper;
    }

    public static IPartyFactory getPartyFactory() {
        return partyFactory;
    }
}
