// Stand-in for the host framework: maps the sender's manufacturer of a received o2o document to a
// manufacturer of this company (same id, else same name, else the user picks one).
package ingen.oasis.o2o;

import ingen.oasis.interapp.supervisor.Select;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class Mapper implements IMapper {

    @Override
    public String getManufactuerID(Component cmp, UserContext context, IPriceList pl, String strSenderID, Object hint) {
        try {
            List<String> aIDs = ids(context, "MANUFACTURERID = ?", strSenderID);
            if (aIDs.size() == 1)
                return aIDs.get(0);
            aIDs = ids(context, "MANUFACTURERNAME = ?", pl == null ? null : pl.getBrand());
            if (aIDs.size() == 1)
                return aIDs.get(0);
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not look up the manufacturer: " + ex.getMessage(), ex);
        }
        try {
            CHSC_MANUFACTURERS mfg = Select.getInstance().selectManufacturer(context, cmp, true, true, context.getAssignedTerritoryID(), 3);
            return mfg == null ? null : mfg.getManufacturerID();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException("Could not select a manufacturer: " + ex.getMessage(), ex);
        }
    }

    private static List<String> ids(UserContext context, String strWhere, String strValue) throws SQLException {
        List<String> a = new ArrayList<>();
        if (strValue == null || strValue.isBlank())
            return a;
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement("SELECT MANUFACTURERID FROM CHSC_MANUFACTURERS WHERE " + strWhere)) {
            ps.setString(1, strValue.trim());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next())
                    a.add(rs.getString(1));
            }
        }
        return a;
    }
}
