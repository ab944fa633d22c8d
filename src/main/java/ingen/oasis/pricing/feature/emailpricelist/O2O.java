/*
 * Builds a gzip-compressed XML price list attachment in .o2oz form for one manufacturer and one
 * customer or representative. getContent writes the file on its first call and returns the same
 * File afterwards, so bPriceList and bSeries must be set before that first call to have any
 * effect. outputO2O picks the price list by the concrete account type, adds the manufacturer's
 * order parts list and the current series, then serialises the document. The item-list members are
 * fixed stubs: they report no items and not editable or alternate.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import ingen.oasis.o2o.Routines;
import ingen.oasis.pricing.o2o.PriceList;

import istad.chs.UserContext;
import istad.chs.plu.CHSC_MANUFACTURER_PARTS_LIST;
import istad.chs.supervisor.CHSC_DISTRIBUTORACCOUNTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVEACCOUNTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.print.Styles;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import norian.email.IMessageItem;
import norian.io.FileName;
import norian.io.TempFile;

public class O2O implements IMessageItem{
	static SimpleDateFormat sdfPD=new SimpleDateFormat("MM/dd/yyyy");
	static Styles styles=Styles.getInstance();
	
	UserContext context;
	CHSC_MANUFACTURERS mfg;
	ICustomerOrRepresentative cr; 
	boolean bPrint;
	File file=null;
	boolean bPriceList=true,bSeries=true;	// the parts to write, as the Share dialog options say
	
	public O2O(UserContext context,CHSC_MANUFACTURERS mfg,ICustomerOrRepresentative cr,boolean bPrint) {
		this.context=context;
		this.mfg=mfg;
		this.cr=cr;
		this.bPrint=bPrint;		
	}
	
	
	
	
	@Override
	public void setSubject(String subject) throws Exception {
	}
	@Override
	public String getSubject() throws Exception{
		return "PRICING."+mfg.getDisplayID()+"_"+cr.getCompanyName()+".o2oz";
	}
	@Override
	public String getFileName() throws Exception {
		return "PRICING."+mfg.getDisplayID()+"_"+cr.getCompanyName()+".o2oz";
	}
	@Override
	public String getContentType() throws Exception {
		return "o2o";
	}
	
	@Override
	public Object getContent(boolean noMailExport) throws Exception {
		// The null check caches the written file. The base name has characters unsafe for file
		// names removed, while getFileName keeps the raw name.
		if (file==null){
			String baseName=FileName.zapBadCharacters(mfg.getDisplayID()+"_"+cr.getCompanyName());
			File tempFile=TempFile.createTempFile(baseName,".o2oz");
			outputO2O(tempFile,bPrint);
			file=tempFile;
		}
		return file;
	}	
	@Override
	public boolean isAlternate() throws Exception  {
		return false;
	}
	@Override
	public boolean isEditable() {
		return false;
	}
	@Override
	public IMessageItem addItem() throws Exception {
		return null;
	}
	@Override
	public void removeItem(IMessageItem item) throws Exception {
	}
	@Override
	public ArrayList<IMessageItem> getItems() throws Exception {
		return null;
	}
	@Override
	public void setContent(String name,Object content) throws Exception  {
	}





	

	void outputO2O(File file,boolean bShowSelected) throws Exception {
		PriceList pl=null;
		// Distributors and representatives each have their own account record for this
		// manufacturer, looked up by their own ID and the manufacturer ID. PriceList gets the
		// matching constructor.
		if (cr instanceof CHSC_DISTRIBUTORS) {
			CHSC_DISTRIBUTORS dist=(CHSC_DISTRIBUTORS) cr;
			CHSC_DISTRIBUTORACCOUNTS acctD=CHSC_DISTRIBUTORACCOUNTS.getAccount(context,dist.getDistributorID(),mfg.getManufacturerID());
			pl=new PriceList(context,dist,acctD);
		}
		else if (cr instanceof CHSC_REPRESENTATIVES) {
			CHSC_REPRESENTATIVES rep=(CHSC_REPRESENTATIVES) cr;
			CHSC_REPRESENTATIVEACCOUNTS acctR=CHSC_REPRESENTATIVEACCOUNTS.getAccount(context,rep.getRepresentativeID(),mfg.getManufacturerID());
			pl=new PriceList(context,rep,acctR);
		}
		CHSC_MANUFACTURER_PARTS_LIST list=CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(context,mfg,cr,context.getAssignedTerritoryID());
		// A null parts list is skipped, and bPrint is passed through as the price list's print
		// option.
		if (list!=null && bPriceList) {
			pl.addList(list,bPrint);
		}
		CFG_SERIES[] series=CFG_SERIES.getSeriesForManufacturer(context,mfg.getManufacturerID(),true);
		for (CFG_SERIES s:series) {
			// A series is added only when series sharing is on, it is active and it is not out of
			// date. The PDF path checks activity alone.
			if (bSeries && s.isActive() && !s.isOutOfDate(context.getAnyConnection())) {
				pl.addSeries(s);
			}
		}
		// the price list document is written as gzip-compressed XML
		String xml=Routines.getDocumentFactory().getXML(pl.getDocument());
		GZIPOutputStream gzip=new GZIPOutputStream(new FileOutputStream(file));
		gzip.write(xml.getBytes());
		gzip.close();
	}







	@Override
	public void setContentId(String contentId) throws Exception {
		// Setting a content ID always fails, while getContentId reports none.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getContentId() throws Exception {
		return null;
	}
}
