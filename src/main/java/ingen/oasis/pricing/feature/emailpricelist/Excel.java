/*
 * Produces a spreadsheet attachment for one manufacturer and one customer or representative. It
 * runs the same printed documents that the parent builds through a file printer whose target is an
 * .xls temp file instead of a .pdf one.
 */
package ingen.oasis.pricing.feature.emailpricelist;

import ingen.oasis.interapp.supervisor.ICustomerOrRepresentative;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.swing.PrinterJob;

import java.io.File;
import java.util.Vector;

import norian.io.FileName;
import norian.io.TempFile;

/**
 * Reuses the PDF attachment's content building and caching. Only the subject, file name, content
 * type and print target differ.
 */
public class Excel extends PDF {
	public Excel(UserContext context,CHSC_MANUFACTURERS mfg,ICustomerOrRepresentative cr,boolean bPrint) {
		super(context,mfg,cr,bPrint);
	}
	@Override
	public String getSubject() throws Exception {
		// Subject and file name are the same raw string: M1 and Dealer give M1_Dealer.xls. Only
		// the temp file on disk has bad characters stripped.
		return mfg.getDisplayID() + "_" + cr.getCompanyName() + ".xls";
	}
	@Override
	public String getFileName() throws Exception {
		return getSubject();
	}
	@Override
	public String getContentType() throws Exception {
		return "XLS";
	}
	@Override
	protected File printToFile(Vector items) throws Exception {
		File tempFile=TempFile.createTempFile(FileName.zapBadCharacters(mfg.getDisplayID()+"_"+cr.getCompanyName()),".xls");
		String printerName="file:excel:" + tempFile.getAbsolutePath();
		PrinterJob job=new PrinterJob(context,null,printerName);
		job.setFrontAndBack(false);
		job.setLaunch(false);
		job.print(items);
		job.closePrinter();
		return tempFile;
	}
}
