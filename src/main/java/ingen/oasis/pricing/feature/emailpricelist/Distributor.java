/*
 * A Customer row for a distributor. It supplies the distributor itself as attachment factory and
 * recipient, its customer contacts as addresses, and its manufacturer accounts as the source of
 * both the manufacturer label and the attachments. Only accounts whose manufacturer resolves and
 * has an active price list are listed or get attachments. Accounts are read once and cached for
 * both uses.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.messaging.Message;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;

import norian.email.IAddress;

public class Distributor extends Customer
{
    CHSC_DISTRIBUTORS _dist;
    CHSC_DISTRIBUTORACCOUNTS[] _accts = null;

    public Distributor(UserContext context, CHSC_DISTRIBUTORS dist)
    {
        super(context);

        // _dist must be set before setCSV, because setCSV calls update, which reaches _dist
        // through getManufacturerNameList and getAccounts.
        _dist = dist;
        setCustomerName(dist.getDistributorName());
        // CSV starts on when the distributor is flagged for Excel or NOF sending; PDF keeps its
        // default of on, and Excel its default of off.
        setCSV(dist.isSendExcel() || dist.isSendNOF());
    }

    @Override
    protected IAttachmentFactory getAttachmentFactory()
    {
        return _dist;
    }

    @Override
    protected IAddress[] getContactList() throws SQLException
    {
        return CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(getContext(), _dist.getDistributorID(), true);
    }

    CHSC_DISTRIBUTORACCOUNTS[] getAccounts() throws SQLException
    {
        // The first call queries the accounts; later calls from update and addAttchments reuse the
        // same array.
        if(_accts==null)
        {
            _accts = CHSC_DISTRIBUTORACCOUNTS.getDistributorAccounts(getContext(), _dist.getDistributorID());
        }
        return _accts;
    }
    
    protected String getManufacturerNameList() throws SQLException
    {
        // Qualifying names are joined with ", ", so two qualifying accounts give "A, B". With no
        // accounts, or none that qualify, null is returned, which update shows as unable.
        String str = null;
        for(CHSC_DISTRIBUTORACCOUNTS act : getAccounts())
        {
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getContext(), act.getManufacturerID());
            if (mfg!=null)
            {
                if (hasActivePriceList(mfg))
                {
                    if(str==null)
                    {
                        str = "";
                    }
                    else
                    {
                        str += ", ";
                    }
                    str += mfg.getManufacturerName();
                }
            }
        }
        return str;
    }

    @Override
    public String getDisplayID()
    {
        return _dist.getDisplayID();
    }

    @Override
    public ICustomerOrRepresentative getCustomerOrRepresentative()
    {
        return _dist;
    }

    @Override
    protected void addAttchments(Message xml) throws SQLException
    {
        for(CHSC_DISTRIBUTORACCOUNTS act : getAccounts())
        {
            CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(getContext(), act.getManufacturerID());
            if (mfg!=null)
            {
                if (hasActivePriceList(mfg))
                {
                    // PDF is added independently of the others. Excel and CSV exclude each other
                    // and Excel wins when both flags are set, so each manufacturer gets at most
                    // two items.
                    if (isPDF())
                    {
                        xml.addItem(new PDF(getContext(), mfg, getCustomerOrRepresentative(), isPrint()));
                    }
                    if (isExcel())
                    {
                        xml.addItem(new Excel(getContext(), mfg, getCustomerOrRepresentative(), isPrint()));
                    }
                    else if (isCSV())
                    {
                        xml.addItem(new CSV(getContext(), mfg, getCustomerOrRepresentative(), isPrint()));
                    }
                }
            }
        }
    }

}
