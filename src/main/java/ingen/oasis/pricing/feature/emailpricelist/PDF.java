/*
 * Renders the active price sheets and the active series of one manufacturer, for one customer or
 * representative, into a single file attachment. getContent gathers the printed documents in
 * order, price list first and then each series, and hands them to printToFile, which subclasses
 * override to change only the output format. The result is cached in file, so the bPriceList and
 * bSeries flags must be set before the first getContent call. The item-list, subject-setting and
 * content-setting members are stubs.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.configurator.data.CFG_SERIES;
import ingen.oasis.configurator.se.report.SeriesEditorPrint;
import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;
import ingen.oasis.pricing.reports.pricesheets.PriceSheets_renderer;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import norian.email.IMessageItem;
import norian.io.FileName;
import norian.io.TempFile;

public class PDF implements IMessageItem{
	UserContext context;
	CHSC_MANUFACTURERS mfg;
	ICustomerOrRepresentative cr; 
	boolean bPrint;
	File file=null;
	boolean bPriceList=true,bSeries=true;	// the parts to render, as the Share dialog options say
	
	public PDF(UserContext context,CHSC_MANUFACTURERS mfg,ICustomerOrRepresentative cr,boolean bPrint) {
		this.context=context;
		this.mfg=mfg;
		this.cr=cr;
		this.bPrint=bPrint;		
	}
	
	@Override
	public void setSubject(String subject) throws Exception {
	}
	@Override
	public String getSubject() throws Exception {
		// The raw display ID and company name form the name: M1 and Dealer give M1_Dealer.pdf.
		return mfg.getDisplayID()+"_"+cr.getCompanyName()+".pdf";
	}
	@Override
	public String getFileName() throws Exception {
		return mfg.getDisplayID()+"_"+cr.getCompanyName()+".pdf";
	}
	@Override
	public String getContentType() throws Exception{
		return "PDF";
	}
	@Override
	public Object getContent(boolean noMailExport) throws Exception {
		if (file==null){
			Vector v=new Vector();
			if (bPriceList) printActivePriceList(v);
			if (bSeries) printActiveSeries(v);
			// With both flags false the Vector is empty, and it is still printed to a file.
			file=printToFile(v);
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
	public IMessageItem addItem() throws Exception{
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
	public void setContent(String name,Object content) throws Exception {
	}
	
	
	
	
	
	
	
	protected File printToFile(Vector items) throws Exception {
		File tempFile=TempFile.createTempFile(FileName.zapBadCharacters(mfg.getDisplayID()+"_"+cr.getCompanyName()),".pdf");
		// The printer name carries the output format and the temp file's absolute path. Excel
		// swaps only the format prefix and the extension.
		String printerName="file:pdf:" + tempFile.getAbsolutePath();
		PrinterJob job=new PrinterJob(context,null,printerName);
		job.setFrontAndBack(false);
		job.setLaunch(false);
		job.print(items);
		job.closePrinter();
		return tempFile;
	}

	
	
	
	
	
	
	
	void printActivePriceList(Vector v) throws Exception {
		PriceSheets_renderer pr=new PriceSheets_renderer(context);
		// bPrint is handed to the renderer as its show-selected option.
		pr.setShowSelected(bPrint);
		Document doc=pr.print(mfg,cr);
		v.add(doc);
	}
	void printActiveSeries(Vector v) throws Exception {
		CFG_SERIES[] series=CFG_SERIES.getSeriesForManufacturer(context,mfg.getManufacturerID(),true);
		for (CFG_SERIES s:series) {
			// Inactive series are skipped, and each active one becomes its own document in the
			// Vector.
			if (s.isActive()){
				SeriesEditorPrint pr=new SeriesEditorPrint(context,s);
				v.add(pr.getDocument());
			}
		}

	}

	@Override
	public void setContentId(String contentId) throws Exception {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getContentId() throws Exception {
		return null;
	}
}
