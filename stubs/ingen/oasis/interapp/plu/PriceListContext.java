// Stand-in for the host framework: everything one price lookup needs (session, manufacturer, customer or
// representative, territory, the active price list and price level, messages, callback and flags).
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PriceListContext {

    private static final int MAX_MESSAGES = 500;

    private final Object lock = new Object();
    private final PriceListContext origin; // the context this one was copied from (woken by syncNotify)
    private UserContext context;
    private String strManufacturerID;
    private String strCustomerID;
    private String strRepresentativeID;
    private String strTerritoryID;
    private CHSC_MANUFACTURER_PARTS_LIST list;
    private boolean bListSet;
    private CHSC_DISTRIBUTORACCOUNTS acctCustomer;
    private CHSC_REPRESENTATIVEACCOUNTS acctRepresentative;
    private boolean bAccountSet;
    private volatile boolean bIdentified;
    private int nPriceLevel;
    private boolean bForQuotes;
    private CHSC_MANUFACTURERS mfg;
    private CHSC_DISTRIBUTORS dist;
    private DBObject dbo;
    private final List<String> messages;
    private volatile SyncCallback callback;
    private volatile long nWaitTime;
    private boolean bNoWaitDirtyOk;
    private boolean bBackgroundUpdateOnly;
    private boolean bDidRemoteCall;
    private boolean bBlockingOk = true;

    public PriceListContext(UserContext context) {
        this.context = context;
        this.origin = null;
        this.messages = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * A copy of the lookup (ids, list, account, Quotes flag, callback); messages are copied into a
     * list of its own. The wait mode is not copied: a copy waits for its own result unless told not to.
     */
    public PriceListContext(PriceListContext plc) {
        origin = plc;
        synchronized (plc.lock) {
            context = plc.context;
            strManufacturerID = plc.strManufacturerID;
            strCustomerID = plc.strCustomerID;
            strRepresentativeID = plc.strRepresentativeID;
            strTerritoryID = plc.strTerritoryID;
            list = plc.list;
            bListSet = plc.bListSet;
            acctCustomer = plc.acctCustomer;
            acctRepresentative = plc.acctRepresentative;
            bAccountSet = plc.bAccountSet;
            bIdentified = plc.bIdentified;
            nPriceLevel = plc.nPriceLevel;
            bForQuotes = plc.bForQuotes;
            mfg = plc.mfg;
            dist = plc.dist;
            dbo = plc.dbo;
            callback = plc.callback;
            bBackgroundUpdateOnly = plc.bBackgroundUpdateOnly;
            bDidRemoteCall = plc.bDidRemoteCall;
            bBlockingOk = plc.bBlockingOk;
        }
        synchronized (plc.messages) {
            messages = Collections.synchronizedList(new ArrayList<>(plc.messages));
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- identification

    /**
     * Resolves the active price list of the manufacturer for this territory (orders or quotes list),
     * unless one was set, and the price level from the customer's (else the representative's) account,
     * unless an account was set.
     */
    public void identifyList() {
        synchronized (lock) {
            bIdentified = true;
            if (context == null || blank(strManufacturerID))
                return;
            try {
                if (!bListSet) {
                    CHSC_MANUFACTURERS m = getManufacturer();
                    list = m == null ? null
                            : bForQuotes ? CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(context, m, getTerritoryID())
                            : CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context, m, getTerritoryID());
                }
                if (!bAccountSet) {
                    acctCustomer = blank(strCustomerID) ? null : CHSC_DISTRIBUTORACCOUNTS.getAccount(context, strCustomerID, strManufacturerID);
                    acctRepresentative = acctCustomer != null || blank(strRepresentativeID) ? null
                            : CHSC_REPRESENTATIVEACCOUNTS.getAccount(context, strRepresentativeID, strManufacturerID);
                    nPriceLevel = levelOfAccounts();
                }
            } catch (Exception ex) {
                addMessage("COULD NOT IDENTIFY THE PRICE LIST: " + ex);
            }
        }
    }

    private int levelOfAccounts() {
        if (acctCustomer != null)
            return acctCustomer.getDiscountLevel();
        if (acctRepresentative != null)
            return acctRepresentative.getDiscountLevel();
        return 0;
    }

    private void ensureIdentified() {
        if (!bIdentified)
            identifyList();
    }

    public CHSC_MANUFACTURER_PARTS_LIST getPriceList() {
        if (!bListSet)
            ensureIdentified();
        return list;
    }

    public void setPriceList(CHSC_MANUFACTURER_PARTS_LIST list) {
        synchronized (lock) {
            this.list = list;
            bListSet = true;
        }
    }

    public int getPriceLevel() {
        ensureIdentified();
        return nPriceLevel;
    }

    public boolean hasAccount() {
        ensureIdentified();
        return acctCustomer != null || acctRepresentative != null;
    }

    /** The customer whose account prices this lookup, or null when there is no customer account. */
    public String getCustomerAccount() {
        ensureIdentified();
        CHSC_DISTRIBUTORACCOUNTS a = acctCustomer;
        if (a == null)
            return null;
        return blank(strCustomerID) ? a.getDistributorID() : strCustomerID;
    }

    public void setCustomerAccount(CHSC_DISTRIBUTORACCOUNTS acct) {
        synchronized (lock) {
            acctCustomer = acct;
            bAccountSet = true;
            nPriceLevel = levelOfAccounts();
        }
    }

    public void setRepresentativeAccount(CHSC_REPRESENTATIVEACCOUNTS acct) {
        synchronized (lock) {
            acctRepresentative = acct;
            bAccountSet = true;
            nPriceLevel = levelOfAccounts();
        }
    }

    /** The representative this lookup is for, or null. */
    public String getRepresentative() {
        if (!blank(strRepresentativeID))
            return strRepresentativeID;
        CHSC_REPRESENTATIVEACCOUNTS a = acctRepresentative;
        return a == null ? null : a.getRepresentativeID();
    }

    /** The part's price level hint follows the account's price level. */
    public void updateLevelHint(Part part) {
        if (part != null && hasAccount())
            part.setLevelHint(getPriceLevel());
    }

    // ---------------------------------------------------------------- ids and rows

    public UserContext getContext() {
        return context;
    }

    public void setContext(UserContext context) {
        this.context = context;
    }

    public String getManufacturerID() {
        return strManufacturerID;
    }

    public void setManufacturerID(String str) {
        synchronized (lock) {
            if (str == null ? strManufacturerID == null : str.equals(strManufacturerID))
                return;
            strManufacturerID = str;
            mfg = null;
            if (!bListSet)
                list = null;
            bIdentified = false;
        }
    }

    public CHSC_MANUFACTURERS getManufacturer() {
        if (mfg == null && context != null && !blank(strManufacturerID)) {
            try {
                mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
            } catch (Exception ex) {
                addMessage("COULD NOT LOAD MANUFACTURER " + strManufacturerID + ": " + ex);
            }
        }
        return mfg;
    }

    public String getCustomerID() {
        return strCustomerID;
    }

    public void setCustomerID(String str) {
        synchronized (lock) {
            strCustomerID = str;
            dist = null;
            if (!bAccountSet)
                acctCustomer = null;
            bIdentified = false;
        }
    }

    public CHSC_DISTRIBUTORS getDistributor() {
        if (dist == null && context != null && !blank(strCustomerID)) {
            try {
                dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strCustomerID);
            } catch (Exception ex) {
                addMessage("COULD NOT LOAD CUSTOMER " + strCustomerID + ": " + ex);
            }
        }
        return dist;
    }

    public String getRepresentativeID() {
        return strRepresentativeID;
    }

    public void setRepresentativeID(String str) {
        synchronized (lock) {
            strRepresentativeID = str;
            if (!bAccountSet)
                acctRepresentative = null;
            bIdentified = false;
        }
    }

    /** The territory set for this lookup, else the user's assigned territory. */
    public String getTerritoryID() {
        if (strTerritoryID == null && context != null)
            return context.getAssignedTerritoryID();
        return strTerritoryID;
    }

    public void setTerritoryID(String str) {
        synchronized (lock) {
            strTerritoryID = str;
            if (!bListSet)
                list = null;
            bIdentified = false;
        }
    }

    public boolean isForQuotes() {
        return bForQuotes;
    }

    public void setForQuotes(boolean b) {
        synchronized (lock) {
            if (b == bForQuotes)
                return;
            bForQuotes = b;
            if (!bListSet)
                list = null;
            bIdentified = false;
        }
    }

    /** The document (quote, order, ...) the lookup is made for. */
    public void setDBO(DBObject dbo) {
        this.dbo = dbo;
    }

    public String getPrimaryKeyDisplay() {
        return "MFG=" + strManufacturerID + ", CUSTOMER=" + strCustomerID + ", REPRESENTATIVE=" + strRepresentativeID
                + ", TERRITORY=" + getTerritoryID() + ", " + (bForQuotes ? "QUOTES" : "ORDERS")
                + (dbo == null ? "" : ", FOR " + dbo.getClass().getSimpleName());
    }

    // ---------------------------------------------------------------- messages, callback, flags

    public void addMessage(String str) {
        synchronized (messages) {
            if (messages.size() >= MAX_MESSAGES)
                messages.remove(0);
            messages.add(str);
        }
    }

    public List<String> getMessages() {
        return messages;
    }

    public SyncCallback getCallback() {
        return callback;
    }

    public long getWaitTime() {
        return nWaitTime;
    }

    /** The callback told about background results, and how long (ms) a caller waits for one. */
    public void setCallback(SyncCallback cb, long nWaitTime) {
        this.callback = cb;
        this.nWaitTime = nWaitTime;
    }

    /** A remote call is starting: wakes the callers waiting on this lookup and on the contexts it was copied from. */
    public void syncNotify() {
        for (PriceListContext p = this; p != null; p = p.origin) {
            synchronized (p) {
                p.notifyAll();
            }
        }
    }

    public boolean isNoWaitDirtyOk() {
        return bNoWaitDirtyOk;
    }

    public void setNoWaitDirtyOk() {
        bNoWaitDirtyOk = true;
    }

    public boolean isBackgroundUpdateOnly() {
        return bBackgroundUpdateOnly;
    }

    public void setBackgroundUpdateOnly() {
        bBackgroundUpdateOnly = true;
    }

    public boolean didRemoteCall() {
        return bDidRemoteCall;
    }

    public void setDidRemoteCall(boolean b) {
        bDidRemoteCall = b;
    }

    public boolean isBlockingOk() {
        return bBlockingOk;
    }
}
