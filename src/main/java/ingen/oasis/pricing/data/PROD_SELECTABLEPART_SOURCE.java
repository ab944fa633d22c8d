/*
 * Row class for part sources. getSelection lists the source rows of one part number by passing
 * only that number, with null for the other two key arguments, to the base-class matching query,
 * then closes the result set and copies the rows into an array.
 */
package ingen.oasis.pricing.data;

import istad.chs.data._PROD_SELECTABLEPART_SOURCE;
import istad.util.StringExtras;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class PROD_SELECTABLEPART_SOURCE extends _PROD_SELECTABLEPART_SOURCE
{
    public PROD_SELECTABLEPART_SOURCE()
        throws SQLException
    {
    }

    public PROD_SELECTABLEPART_SOURCE( ResultSet res )
        throws SQLException
    {
        set( res );
    }

    /**
     * Blank only when part number, manufacturer ID and manufacturer part number are all null or
     * blank; one filled field makes the row non-blank.
     */
    public boolean isBlank()
    {
        return StringExtras.isBlankNULL( getPartNumber() ) &&
               StringExtras.isBlankNULL( getManufacturerID() ) &&
               StringExtras.isBlankNULL( getManufacturerPartNumber() );
    }

    public static PROD_SELECTABLEPART_SOURCE[]
        getSelection( Connection conn, String strKeyPartNumber )
        throws SQLException
    {
        ResultSet res =
            getMatchingRowsR( conn, strKeyPartNumber, null, null );

        Vector list = new Vector();

        while( res.next() )
            list.add( new PROD_SELECTABLEPART_SOURCE( res ) );

        close( res );

        PROD_SELECTABLEPART_SOURCE[] rows =
            new PROD_SELECTABLEPART_SOURCE[list.size()];

        for( int nIndex = 0 ; nIndex < list.size() ; nIndex++ )
            rows[nIndex] =
                (PROD_SELECTABLEPART_SOURCE)list.get( nIndex );

        return rows;
    }
}
