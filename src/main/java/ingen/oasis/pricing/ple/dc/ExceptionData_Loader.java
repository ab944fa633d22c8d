/*
 * The loader that the exception table model uses to build its row objects. loadObject wraps each
 * result row. newDBObject makes a new row tied to the parts list.
 */
package ingen.oasis.pricing.ple.dc;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTEX;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;
import istad.sql.DBObjectFactoryLoader;
import istad.util.Debug;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ExceptionData_Loader implements DBObjectFactoryLoader
{
	UserContext context;

	CHSC_MANUFACTURERS mfg;

	CHSC_MANUFACTURER_PARTS_LIST list;

	public ExceptionData_Loader(UserContext context, CHSC_MANUFACTURERS mfg, CHSC_MANUFACTURER_PARTS_LIST list)
	{
		this.context = context;
		this.mfg = mfg;
		this.list = list;
	}

	public DBObject loadObject(ResultSet res) throws SQLException
	{
		return new CHSC_MANUFACTURERPARTSLISTEX(context, res);
	}

	public DBObject newDBObject(Object object)
	{
		try
		{
			// The argument is ignored. If construction throws, the error is logged and null is
			// returned.
			return new CHSC_MANUFACTURERPARTSLISTEX(context, list);
		}
		catch (SQLException ex)
		{
			Debug.log(ex);
		}
		return null;
	}

}
