/*
 * Holds the date range and data for a PDF-only complaints register and plugs them into the
 * BaseReport flow. A caller stores the rows and notes with setReportData, then calls
 * generateReport, which names the files and either shows the report dialog or, when package
 * settings were supplied, generates directly. createTable is the drawing step; it passes the
 * stored rows and the notes, grouped by object ID, to ComplaintsRegisterPrintBuilder. For this
 * reason setReportData must run before the table is drawn.
 */
package com.ralbera.m2crm.reports.compliance;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.ClientActionBean;
import com.ralbera.controller.compliance.ObjectNoteBean;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.reports.BaseReport;
import com.ralbera.m2crm.reports.BaseReportContent;
import com.ralbera.m2crm.reports.BaseReportHeader;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.FileFormatList;
import com.ralbera.m2crm.reports.ReportLayoutSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report listing the complaints received within a date range, with their notes.
 * 
 */
public class ComplaintsRegisterReport extends BaseReport
{
	private final Date fromDate;
	private final Date toDate;
	
	private ClientActionBean[] reportRows;
	private Map<Long, List<ObjectNoteBean>> notesIndex;
	private ReportLayoutSettings packageSettings;

	public ComplaintsRegisterReport(Date fromDate, Date toDate) 
	{
        setAvailableFileFormats(new FileFormatList(new FileFormat[]{FileFormat.PDF}));
		
		moReportHeader = new BaseReportHeader();
		
		super.setShowValuationCurrency(false);
		
		this.fromDate = fromDate;
		this.toDate = toDate;
	}
	

	@Override
	public void createReport() throws Exception 
	{
		// Both names get " - from - to" appended, with the dates in XML format, so files for
		// different ranges are named apart.
		msReportFileName = "ComplaintsRegister";
		msSaveReportFileName = "Complaints Register - ";
		
		StringBuilder extraName = new StringBuilder();
		extraName.append(" - ");
		extraName.append(M2Formatter.formatXMLDate(fromDate));
		extraName.append(" - ");
		extraName.append(M2Formatter.formatXMLDate(toDate));
		
		msReportFileName += extraName.toString();
		msSaveReportFileName += extraName.toString();
		
        // Without package settings the user chooses options in the report dialog; with them the
        // report is generated at once using those settings.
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
        String sCriteria1 = "From " +M2Formatter.formatDate(fromDate) +  " To "+ M2Formatter.formatDate(toDate);
        Address oAddress = null;
        
        // Runs before msDisclaimer is read for the layout below.
        loadDisclaimerText();
        
        ReportLayoutSettings oLayout = new ReportLayoutSettings(sTitle, sCriteria1, sCriteria2, 
        		true, "", "", oAddress, "", "", true, msDisclaimer );
        
        return oLayout;
	}

	@Override
	protected void createTable(Document document, PdfWriter writer) throws Exception 
	{
		// Uses whatever setReportData stored; both fields are null if it was never called.
		new ComplaintsRegisterPrintBuilder(document, writer, reportRows, notesIndex).generateReport();
	}

	/**
	 * Groups the notes by object ID into lists that keep array order, so several notes for one
	 * object share a list. The print builder looks these lists up by each row's UID. An empty
	 * notes array gives an empty map, so no notes print.
	 */
	public void setReportData(ClientActionBean[] reportRows, ObjectNoteBean[] notes)
	{
		this.reportRows = reportRows;
		
		// Index the notes based on the object id (ContactAction id)
		this.notesIndex = new HashMap<Long, List<ObjectNoteBean>>();
		for (ObjectNoteBean objectNoteBean : notes) 
		{
			List<ObjectNoteBean> noteList = notesIndex.get(objectNoteBean.getObjectId());
			if (noteList == null)
			{
				noteList = new ArrayList<ObjectNoteBean>();
				notesIndex.put(objectNoteBean.getObjectId(), noteList);
			}
			
			noteList.add(objectNoteBean);
		}
	}
	
	public void generateReport() throws Exception
	{
		createReport();
	}

	String getReportTitle()
	{
		return "Complaints Register";
	}
	
	public void setPackageSettings(ReportLayoutSettings packageSettings) 
	{
		this.packageSettings = packageSettings;
	}
}
