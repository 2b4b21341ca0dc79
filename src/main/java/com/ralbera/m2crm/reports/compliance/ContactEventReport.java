/*
 * Wraps one client's contact actions as a PDF-only report in the BaseReport flow. The caller
 * supplies the rows and a notes map it has already grouped through setReportData. generateReport
 * names the files from the client ID and today's date, then shows the report dialog or, with
 * package settings, generates directly. createTable passes the stored rows and notes to
 * ContactEventsPdfPrintBuilder, so setReportData must be called before generation.
 */
package com.ralbera.m2crm.reports.compliance;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.ClientActionBean;
import com.ralbera.controller.compliance.ObjectNoteBean;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.reports.BaseReport;
import com.ralbera.m2crm.reports.BaseReportContent;
import com.ralbera.m2crm.reports.BaseReportHeader;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.FileFormatList;
import com.ralbera.m2crm.reports.ReportLayoutSettings;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Report for contact events
 * 
 */
public class ContactEventReport extends BaseReport 
{
	private ClientActionBean[] reportRows;
	private final Client client;
	
	private Map<Long, List<ObjectNoteBean>> notesIndex;
	private ReportLayoutSettings packageSettings;
	
	public ContactEventReport(Client client) 
	{
		this.client = client;
		
        setAvailableFileFormats(new FileFormatList(new FileFormat[]{FileFormat.PDF}));
		
		moReportHeader = new BaseReportHeader();
		
		super.setShowValuationCurrency(false);
	}
	
	@Override
	public void createReport() throws Exception 
	{
		msReportFileName = "ContactActions";
		msSaveReportFileName = "Contact Actions - ";
		
		StringBuilder extraName = new StringBuilder();
		extraName.append(" - ");
		// The names end with the client ID and the current date rather than a range, so two runs
		// for the same client on the same day get the same names.
		extraName.append(client.getClientID());

        extraName.append(" - ");
        extraName.append(M2Formatter.formatXMLDate(new Date()));
        
		msReportFileName += extraName.toString();
		msSaveReportFileName += extraName.toString();
		
        // Without package settings the user chooses options in the report dialog; with them
        // generation starts immediately.
        if (packageSettings == null)
        {
            showReportDialog();      
        } 
        else
        {
            generateReport(packageSettings, false);
        }
	}

	@Override
	public void setHeader(BaseReportHeader reportHeader) 
	{
        moReportHeader = reportHeader;
	}

	@Override
	public void addContent(BaseReportContent reportContent) 
	{
        moReportContent = reportContent;
	}

	@Override
	public ReportLayoutSettings createReportLayoutSettings() 
	{
        String sTitle = getReportTitle();
        String sCriteria2 = ""; 
        String sCriteria1 = "";
        Address oAddress = null;
        
        loadDisclaimerText();
        
        ReportLayoutSettings oLayout = new ReportLayoutSettings(sTitle, sCriteria1, sCriteria2, 
        		true, "", "", oAddress, "", "", true, msDisclaimer );
        
        // Instead of criteria text, the header shows the client's ID, name and address.
        oLayout.setClientID(client.getClientID());
        oLayout.setClientNameEnabled(true);
        oLayout.setAddress(client.getAddress());
        
        return oLayout;
	}

	@Override
	protected void createTable(Document document, PdfWriter writer) throws Exception 
	{
		new ContactEventsPdfPrintBuilder(document, writer, reportRows, notesIndex).generateReport();
	}

	/**
	 * Unlike the complaints register, the notes map is stored exactly as the caller built it, with
	 * no grouping done here.
	 */
	public void setReportData(ClientActionBean[] reportRows, Map<Long, List<ObjectNoteBean>> notesIndex)
	{
		this.reportRows = reportRows;
		this.notesIndex = notesIndex;
	}
	
	public void generateReport() throws Exception
	{
		createReport();
	}

	String getReportTitle()
	{
		return "Client Contact Actions";
	}
	
	public void setPackageSettings(ReportLayoutSettings packageSettings) 
	{
		this.packageSettings = packageSettings;
	}
}
