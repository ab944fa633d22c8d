// Stand-in for the host framework: an o2o price list: prices and configurator series of one manufacturer, from one company to another.
package ingen.oasis.o2o;

import java.util.Date;
import java.util.List;

public interface IPriceList extends IDocument {
    IPrice addPrice();
    ISeries addSeries();
    List<IPrice> getPriceList();
    ISeries[] getAllSeries();
    String getName();
    void setName(String str);
    String getBrand();
    void setBrand(String str);
    IParty getFrom();
    void setFrom(String strParty);
    void setTo(String strParty);
    String getFromDBID();
    void setFromDBID(String str);
    String getMyManufacturerID();
    void setMyManufacturerID(String str);
    String getMyReferenceID();
    void setDocumentDate(Date date);
    /** Marks the document as made under this company's business model. */
    void setMyBusinessModel();
}
