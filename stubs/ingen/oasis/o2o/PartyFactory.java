// Stand-in for the host framework: makes the party strings ("name|city|state") of o2o documents
// from this company's records.
package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class PartyFactory implements IPartyFactory {

    /** The manufacturer's name (its brand); the id itself when it is not on file. */
    @Override
    public String getManufacturer(UserContext context, String strManufacturerID) {
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT MANUFACTURERNAME FROM CHSC_MANUFACTURERS WHERE MANUFACTURERID = ?")) {
            ps.setString(1, strManufacturerID);
            try (ResultSet rs = ps.executeQuery()) {
                String strName = rs.next() ? rs.getString(1) : null;
                return strName == null ? strManufacturerID : strName;
            }
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not read manufacturer " + strManufacturerID + ": " + ex.getMessage(), ex);
        }
    }

    /** This company, named after the user's territory. */
    @Override
    public String getParty(String strTerritory) {
        return PriceListDocument.Party.encode(strTerritory, null, null);
    }

    @Override
    public String getPartyMailTo(CHSC_REPRESENTATIVES rep) {
        return PriceListDocument.Party.encode(rep.getRepresentativeName(), rep.getBillCity(), rep.getBillState());
    }

    @Override
    public String getPartySoldTo(CHSC_DISTRIBUTORS dist) {
        return PriceListDocument.Party.encode(dist.getDistributorName(), dist.getSoldCity(), dist.getSoldState());
    }
}
