/*
 * Builds a landscape A4 PDF performance report from search parameters and a performance search
 * result. generateReport opens the document and then draws, in order, the page header, the
 * optional summary header, the optional chart, the capital flows and return components tables, the
 * glossary and the trailer. Which sections appear is decided by the print setting bean. The
 * summary header records headerYpos, which the chart and table code use for their vertical
 * placement, so it must run first. The two tables share the pageNumber field and a leftover-space
 * value so that the second table can continue on the page where the first one ends.
 */
package com.ralbera.m2crm.reports;

import com.javamonkey.animation.BasicRenderer;
import com.javamonkey.animation.CommandSequencer;
import com.javamonkey.charts.BarChartRenderer;
import com.javamonkey.charts.PieChartRenderer;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.performance.charts.PerformanceConcentricChartBuilder;
import com.ralbera.m2crm.performance.charts.PerformanceDonutChartBuilder;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;
import com.ralbera.reports.performance.charts.PerformanceBarChartBuilder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.util.Date;

public class PerfReport extends BaseReport
{
	// Report data
	private PerformanceSearchParameters moSearchParameters = null;
	private PerformanceSearchResult moSearchResult = null;
	
	// Criteria section
	private String msPerformance = "Performance";
	private String msTimeWeightedReturn = "Time Weighted Return";
	private String sFXAdjusted = "FX Adjusted";
    private String sReturn = "Return";
	private String sChartHeader = "s by Asset Group";
	private String sCapitalFlowsHeader = "Capital Flows Details";
	private String sReturnComponentsHeader = "Return Components Details";
	
	/**
	 * Passed through to the summary header to decide whether the score boxes show annualised
	 * percentages.
	 */
	private boolean includeAnnualisedPercentages = true;
	
	private PerformancePrintSettingBean performancePrintSettingBean = null;
	/**
	 * When non-null, this is returned as the layout as-is, and createReport writes the PDF
	 * directly instead of opening the report dialog.
	 */
	private final ReportLayoutSettings packageSettings;
	
	// Table
	protected BaseReportContent returnComponentContent;
	
	/**
	 * main constructor
	 * @param params PerformanceSearchParameters object
	 * @param oPerformanceSearchResult PerformanceSearchResult object
	 * @param oPerformanceTableCapitalFlow IExpandingTable object for Captital Flows Table
	 * @param oPerformanceTableReturnComponent IExpandingTable object for Return Component Table
	 * @param includeAnnualisedPercentages flag to display return annualised percentage in score boxes
	 * @param performancePrintSettingBean PerformancePrintSettingBean object
	  */
    public PerfReport(PerformanceSearchParameters params, PerformanceSearchResult oPerformanceSearchResult,
    		IExpandingTable oPerformanceTableCapitalFlow, IExpandingTable oPerformanceTableReturnComponent,
    		boolean includeAnnualisedPercentages, PerformancePrintSettingBean performancePrintSettingBean,
    		ReportLayoutSettings settings, boolean isMultipleClient)	throws Exception
    {
    	setShowSubHeadingOne(true);
    	setShowValuationCurrency(true);
    	moReportHeader = new BaseReportHeader();
    	// With a null bean neither table content is created here.
    	if(performancePrintSettingBean != null) {
	    	if(performancePrintSettingBean.isCapitalFlowsReportSection())
			{
	    		// isReturnComponent false makes PerfReportTable build the capital flow rows.
	    		moReportContent = new PerfReportContent(oPerformanceTableCapitalFlow, oPerformanceSearchResult, false, performancePrintSettingBean.getCapFlowAccountSetting(), isMultipleClient, params);
			}
	    	else
	    	{
	    		moReportContent = null;
	    	}
	    	if(performancePrintSettingBean.isReturnComponentsReportSection())
			{
	    		// The same builder is called with isReturnComponent true to get the return
	    		// component rows.
	    		returnComponentContent = new PerfReportContent(oPerformanceTableCapitalFlow, oPerformanceSearchResult, true, performancePrintSettingBean.getRetCompAccountSetting(), isMultipleClient, params);  
			}
	    	else
	    	{
	    		returnComponentContent = null;
	    	} 
    	}
	    
		moSearchParameters = params;
		moSearchResult = oPerformanceSearchResult;
		this.includeAnnualisedPercentages = includeAnnualisedPercentages;
		this.performancePrintSettingBean = performancePrintSettingBean;		
		packageSettings = settings;
		
		internationalize();	
	}

	/**
	 * Lighter constructor: it takes no search result, no print setting bean and no table content.
	 */
	public PerfReport(PerformanceSearchParameters oSearchParameters, boolean includeAnnualisedPercentages, ReportLayoutSettings settings) throws Exception
	{
    	setShowSubHeadingOne(true);
    	setShowValuationCurrency(true);
		moSearchParameters = oSearchParameters;
		this.includeAnnualisedPercentages = includeAnnualisedPercentages;	
		packageSettings = settings;		
		internationalize();	
	}
	@Override
	public void setHeader(BaseReportHeader oPerfReportHeader) 
    {
    	moReportHeader = oPerfReportHeader;
    }
    @Override
    public void addContent(BaseReportContent oPerfReportContent) 
    {
    	moReportContent = oPerfReportContent;
    }
    /**
     * Without package settings, the layout is built from the client, the date criteria, the tax
     * view and the return type.
     */
    @Override
    public ReportLayoutSettings createReportLayoutSettings() 
    {
    	if (packageSettings != null) {
    		return packageSettings;
    	} else {
	        String sAcctID = "";
	        String sAcctName = "";
	        String sAdvisor = "";
	        Address oAddress = null;
	        
	        // Get info for report header
	        Client client	= moSearchParameters.getClient();
	        if(client != null)
	        {
	            sAcctID = client.getClientID();
	            sAcctName = client.getName();
	            // A non-empty report name replaces the client name in the header.
	            if (client.getReportName().length() > 0) {
	            	sAcctName = client.getReportName();
	            }
	            sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
				oAddress = client.getAddress();
	        }
	
	        // Details section
			String sCrtiteria2 = "";
			// The "gross" view shows the "excluding taxes" wording; any other view shows
			// "including taxes".
			if( moSearchParameters.getView().equals("gross") )
			    sCrtiteria2 = msCostAmountsExcludeTaxes;
			else
			    sCrtiteria2 = msCostAmountsIncludeTaxes;
	        
			String sCrtiteria1 = "";
			// For example, with no from date and a to date set, the criteria read as the
			// translated "from", then msBeginning, then "to" and the formatted to date; with no to
			// date, today's date is used.
			if( moSearchParameters.getDateSelection().equals("All Dates") ){
			    sCrtiteria1 = msAllDates;
			}else{		        
			    String sFromDate = msBeginning;
			    Date oFromDate = moSearchParameters.getFromDate();
			    if( oFromDate!=null ){
			        sFromDate = M2Formatter.formatDate( oFromDate );
			    }
			    
			    String sToDate = M2Formatter.formatDate( new Date() );
			    Date oToDate = moSearchParameters.getToDate();
			    if( oToDate!=null ){
			        sToDate = M2Formatter.formatDate( oToDate );
			    }
			    
			    sCrtiteria1 = msFrom + " " + sFromDate + " " + msTo + " " + sToDate;
			}
	        
	        // Must run before the layout is constructed, because msDisclaimer is passed into it.
	        loadDisclaimerText();         
	        
	        // Create report header object
	        ReportLayoutSettings oLayout = new ReportLayoutSettings
	        		                 (msPerformance, sCrtiteria1, sCrtiteria2, true, sAcctID, sAcctName, oAddress, sAdvisor, "", true, msDisclaimer);
	        // Set valuation currency text (if reqd).
	        if(!moSearchParameters.getValuationCurrency().getCode().equals("")) {
	        	oLayout.setValuationCurrency(moSearchParameters.getValuationCurrency().toString());
	        }
	        oLayout.setCriteria3(getCalcReturnType());
	        return oLayout;
    	}
    }
    
    /**
     * Four cases: "std" with "twr" gives the time weighted label; "std" with anything else gives
     * an empty string; a non-"std" calculation with "twr" gives "FX Adjusted Time Weighted
     * Return"; any other combination gives "FX Adjusted Return".
     */
    private String getCalcReturnType(){
        String sCalc = moSearchParameters.getCalculation();
        String sReturnType = moSearchParameters.getTWR();

		if( sCalc.equals("std") )
		{
		    if( sReturnType.equals("twr") )
		        return msTimeWeightedReturn;
		    return "";
		}	
		else if( sReturnType.equals("twr"))
		    return sFXAdjusted + " " + msTimeWeightedReturn;
		else 
			return sFXAdjusted + " " + sReturn;
    }
    
    /////////////////////
	// CREATE CHART !!!
	/////////////////////
    protected void createChart( Document document, PdfWriter oPDFWriter ) throws Exception{
        // Worked examples: with the summary shown and headerYpos 300, the chart sits at y 40; with
        // headerYpos 400, 140 is lowered to 50; with headerYpos 250, the value -10 is raised to
        // 22. Without the summary, the chart always sits at 210.
        int chartPosition = headerYpos-260;
        if(!this.performancePrintSettingBean.isSummaryReportSection()){
        	chartPosition = 210;
        }
        int chartAdjust = 0;
        if((chartPosition) < 22){
        	chartAdjust = 22 - chartPosition;
        }else if(this.performancePrintSettingBean.isSummaryReportSection() && chartPosition > 50){
        	chartPosition = 50;
        }
        chartPosition = chartPosition + chartAdjust;
        float pageWidth = document.getPageSize().getWidth();
        // Set Chart
        if(this.performancePrintSettingBean.isGraphReportSection()) {
			PdfContentByte oContentByte = oPDFWriter.getDirectContent();
			oContentByte.beginText();
			oContentByte.setFontAndSize(this.bfBold, 12);
			int graphType = this.performancePrintSettingBean.getGraphType();
			// 0 and 1: bar charts, 2: concentric chart, 3: donut chart
			if(graphType == 1 || graphType == 0) {
				// This 10x10 image only supplies a Graphics context for the builder; the real
				// image comes later from renderer.paintImage.
				BufferedImage bufferedImage = new BufferedImage( 10, 10, BufferedImage.TYPE_INT_RGB);
				PerformanceBarChartBuilder performanceBarChartRender = new PerformanceBarChartBuilder();
				// The bar builder is fed results converted by ReportUtils, while the concentric
				// and donut builders take the raw search result.
				performanceBarChartRender.updatePerformanceChart(ReportUtils.getPerformanceSearchResults(this.moSearchResult));
				String valCcy = this.moSearchParameters.getValuationCurrency().getCode();
				BarChartRenderer barChart =
					performanceBarChartRender.renderChart(valCcy, bufferedImage.createGraphics(), 9, 160, 40,
														  "Verdana", false, 1040);
				if( barChart!=null )
				{
					barChart.setAntiAlias(false);
					barChart.setLegendAxisColour( Color.black);
					// get the sequencer + construct a basic renderer
					CommandSequencer sequencer = barChart.getRenderingSequence();
					int maxVertSize = barChart.getMaxVerticalSize();
					int maxHorizSize = barChart.getMaxHorizontalSize();
					// The canvas is at least 740 by 269 pixels and grows if the chart reports a
					// larger extent.
					maxHorizSize = Math.max(740, maxHorizSize);
					maxVertSize = Math.max(269, maxVertSize);
					BasicRenderer renderer = new BasicRenderer(sequencer, maxHorizSize, maxVertSize, false);
					bufferedImage = renderer.paintImage();
					Image image = Image.getInstance(bufferedImage, null);
					// At 75%, a 740 pixel wide image becomes 555 points; on an 842 point wide
					// landscape page it is centred at x (842 - 555) / 2 = 143.5.
					image.scalePercent(75f);
					float imageXpos = (pageWidth - image.getScaledWidth())/2;
					System.out.println("DBG:CHART:" + image.getScaledHeight());
					// The matrix form places the image's bottom edge at chartPosition, with no
					// rotation.
					oContentByte.addImage(image, image.getScaledWidth(), 0, 0, image.getScaledHeight(), imageXpos, (chartPosition));
					// Print the chart heading above the image
					oContentByte.showTextAligned( Element.ALIGN_LEFT,
							this.sChartHeader
							, 30f, chartPosition + Math.max(215, image.getScaledHeight() + 8)
							, 0 );
				}
			}else if(graphType == 2) {
				BufferedImage bufferedImage = new BufferedImage( 10, 10, BufferedImage.TYPE_INT_RGB);
				PerformanceConcentricChartBuilder performanceConcentricChartRender = new PerformanceConcentricChartBuilder();
				performanceConcentricChartRender.updatePerformanceChart(this.moSearchResult);
				String valCcy = this.moSearchParameters.getValuationCurrency().getCode();
				PieChartRenderer pieChart =
					performanceConcentricChartRender.renderChart(valCcy, bufferedImage.createGraphics());
				if( pieChart!=null )
				{
					pieChart.setAntiAlias(false);
					// get the sequencer + construct a basic renderer
					CommandSequencer sequencer = pieChart.getSequencer();
					int maxLegendXpos = pieChart.getNextLegendXPos();
					BasicRenderer renderer = new BasicRenderer(sequencer, Math.max(740, maxLegendXpos), 269, false);
					bufferedImage = renderer.paintImage();
					Image image = Image.getInstance(bufferedImage, null);
					image.scalePercent(75f);
					float imageXpos = (pageWidth - image.getScaledWidth())/2;
					oContentByte.addImage(image, image.getScaledWidth(), 0, 0, image.getScaledHeight(), imageXpos, (chartPosition));
					// Print the chart heading above the image
					oContentByte.showTextAligned( Element.ALIGN_LEFT,
							this.sChartHeader
							, 30f, chartPosition + Math.max(215, image.getScaledHeight() + 8)
							, 0 );
				}
			}else if(graphType == 3) {
				BufferedImage bufferedImage = new BufferedImage( 10, 10, BufferedImage.TYPE_INT_RGB);
				PerformanceDonutChartBuilder performanceDonutChartRender = new PerformanceDonutChartBuilder();
				performanceDonutChartRender.updatePerformanceChart(this.moSearchResult);
				String valCcy = this.moSearchParameters.getValuationCurrency().getCode();
				PieChartRenderer pieChart =
					performanceDonutChartRender.renderChartHorizontal(valCcy, bufferedImage.createGraphics());
				if( pieChart!=null )
				{
					pieChart.setAntiAlias(false);
					// get the sequencer + construct a basic renderer
					CommandSequencer sequencer = pieChart.getSequencer();
					int maxChartXpos = pieChart.getMaxChartXpos();
					BasicRenderer renderer = new BasicRenderer(sequencer, Math.max(740, maxChartXpos), 269, false);
					bufferedImage = renderer.paintImage();
					Image image = Image.getInstance(bufferedImage, null);
					image.scalePercent(75f);
					float imageXpos = (pageWidth - image.getScaledWidth())/2;
					oContentByte.addImage(image, image.getScaledWidth(), 0, 0, image.getScaledHeight(), imageXpos, (chartPosition));
					// Print the chart heading above the image
					oContentByte.showTextAligned( Element.ALIGN_LEFT,
							this.sChartHeader
							, 30f, chartPosition + Math.max(215, image.getScaledHeight() + 8)
							, 0 );
				}
			}
			// Advancing the page number means createTable's comparison with pageNumber fails, so
			// the tables start on a fresh page below the chart.
			if(this.performancePrintSettingBean.isSummaryReportSection()) {
				document.setPageCount(document.getPageNumber() + 1);
			}
			// Closes the text block opened before the chart was drawn; the chart heading was
			// written inside it.
			oContentByte.endText();
        }
	}
    
    /////////////////////
	// CREATE TABLE !!!
	/////////////////////
    private int pageNumber = 0;
    @Override
	protected void createTable( Document document, PdfWriter oPDFWriter ) throws Exception
	{
        // Vertical space available for the first table, depending on the sections shown above it
        int iTableSize = 510;
        if (!this.performancePrintSettingBean.isSummaryReportSection()){
        	iTableSize = 200;
        	if (!this.performancePrintSettingBean.isGraphReportSection()){
        		iTableSize = 490;
        	}
        } else if( !this.performancePrintSettingBean.isGraphReportSection()){
        	iTableSize = headerYpos-40;
        }
        pageNumber = 0;
        if (moReportContent != null && hasData()){
	        PerfReportContent oCont = (PerfReportContent)moReportContent;
	        
        	PdfPTable oTable = (PdfPTable)oCont.getContent();
        	// The returned leftover space becomes the start position for the return components
        	// table.
        	iTableSize = createTable(document, oPDFWriter, oTable, iTableSize, sCapitalFlowsHeader);
        }
		// With 84 points or less left, the next table is pushed to a new page, where its heading
		// goes at 510.
		if (hasData() && iTableSize <= 84 && returnComponentContent != null){
				document.setPageCount(document.getPageNumber() + 1);
				iTableSize = 510;
		}
        if (returnComponentContent != null && hasData()) {
	        PerfReportContent oCont = (PerfReportContent)returnComponentContent;
	        PdfPTable oTable = (PdfPTable)oCont.getContent();
	        createTable(document, oPDFWriter, oTable, iTableSize, sReturnComponentsHeader);
        }
     }
    
    /**
     * createTable
     * @param document Document object
     * @param oPDFWriter PdfWriter
     * 
     */
	protected int createTable(Document document, PdfWriter oPDFWriter, PdfPTable oTable, int startPosition, String sHeader) {
		int iLastRow = 0;
        int iFirstRow = 0;
        int iH = (int) document.getPageSize().getHeight();
        int pageCounter = 0;
        int iTableSize = 0;
        while (iLastRow < oTable.getRows().size()) {
        	if(document.getPageNumber() == pageNumber && startPosition > 84) {
        		iTableSize = startPosition - 60;
    			PdfContentByte oContentByte = oPDFWriter.getDirectContent();
    			oContentByte.beginText();
    			oContentByte.setFontAndSize(this.bfBold, 12);
    			oContentByte.showTextAligned( PdfContentByte.ALIGN_LEFT,
    					sHeader
    					, 30f, startPosition
    					, 0 );
    			oContentByte.endText();
        		while((iTableSize - oTable.getRowHeight(iLastRow) >= 0) && (iLastRow <= oTable.getRows().size())) {
    				iTableSize -= (int) oTable.getRowHeight(iLastRow);
    				iLastRow++;
    		    }
    			oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, (startPosition-10), oPDFWriter.getDirectContent());
    			// Bumping the page number when rows remain sends the next loop pass into the
    			// new-page branch.
    			if(iLastRow < oTable.getRows().size()) {
    				document.setPageCount(document.getPageNumber() + 1);
    			}
        	} else {
        		document.newPage();
		        iFirstRow = iLastRow;
        		iTableSize = iH-20 - (110 + (int) oTable.getRowHeight(0));
		        if (pageCounter != 0) {
			        // Add table header
			        oTable.writeSelectedRows(0, 1, miMargin, 510, oPDFWriter.getDirectContent());
		        } else {
		        	iTableSize -= 10;
		        }
		        while((iTableSize - oTable.getRowHeight(iLastRow) >= 0) && (iLastRow <= oTable.getRows().size())) {
					iTableSize -= (int) oTable.getRowHeight(iLastRow);
					iLastRow++;
			    }
		        if (iLastRow == iFirstRow) {
		        	iLastRow++; // a row taller than the page is still written on its own page
		        }
		        if (pageCounter == 0) {
	    			 PdfContentByte oContentByte = oPDFWriter.getDirectContent();
	    			 oContentByte.beginText();
	    			 oContentByte.setFontAndSize(this.bfBold, 12);
	    			 oContentByte.showTextAligned( PdfContentByte.ALIGN_LEFT,
	    					sHeader
	    					, 30f, startPosition
	    					, 0 );
	    			 oContentByte.endText();
			         oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, 500, oPDFWriter.getDirectContent());
		         } else {
		        	 oTable.writeSelectedRows(iFirstRow, iLastRow, miMargin, (510 - (int) oTable.getRowHeight(0)), oPDFWriter.getDirectContent());
		         }
		        if(iLastRow < oTable.getRows().size()) {
			        document.setPageCount(document.getPageNumber() + 1);
		        } 
        	}
		    pageCounter++;
        }
        // Records the page reached, so that a following table can continue on it.
        pageNumber = document.getPageNumber();
        return iTableSize;
	}
	
	
	//////////////////////
	/* TABLE METHODS */
	//////////////////////
	private int headerYpos = 0;
	/**
	 * Non-embedded Helvetica fonts with the CP1252 encoding; bfBold is used for the 12 point
	 * section headings, and the other two for the 8 point text in showText.
	 */
	private BaseFont baseFont = BaseFont.createFont(
		        BaseFont.HELVETICA,
			    BaseFont.CP1252,
			    false);


	private BaseFont baseFontBold = BaseFont.createFont(
            BaseFont.HELVETICA_BOLD,
            BaseFont.CP1252,
            false);
    private BaseFont bfBold = BaseFont.createFont(
            BaseFont.HELVETICA_BOLD,
            BaseFont.CP1252,
            false);
	/**
	 * Draws 8 point text in oColor; the optional underline runs 3 points below y for iULength
	 * points, extending leftward for right-aligned text, because x is then the right edge.
	 */
	private void showText(PdfContentByte oContentByte, int iAlignment, float x, float y, boolean bBold, boolean bULine, int iULength, Color oColor, String sText) throws Exception
	{
		oContentByte.beginText();
		// There is a mix of fonts and sizes in the report.
		if(bBold)
			oContentByte.setFontAndSize(this.baseFontBold, 8);
		else
			oContentByte.setFontAndSize(this.baseFont, 8);
		
		oContentByte.setColorFill(oColor);
		oContentByte.showTextAligned( iAlignment,
										sText
										, x, y
										, 0 );

		oContentByte.endText();
		if(bULine)
		{
	        if(iAlignment == Element.ALIGN_RIGHT) {
	        	oContentByte.moveTo(x-iULength, y - 3);
	        	oContentByte.lineTo(x, y - 3);
	        	oContentByte.stroke();
	        } else {
	        	oContentByte.moveTo(x, y - 3);
	        	oContentByte.lineTo(x+iULength, y - 3);
	        	oContentByte.stroke();	    	
	        }
		}
	}
	
	private void createGlossary(Document document, PdfWriter pdfWriter, BasePageEvents oEvents) throws Exception {
		if (this.performancePrintSettingBean.isPerformanceGlossarySection()) {
			PerformanceReportGlossarySection glossarySection = new PerformanceReportGlossarySection();
			glossarySection.createGlossary(document, pdfWriter, this.performancePrintSettingBean, this.moSearchResult, oEvents);
		}
	}
	
	/**
	 * createPerfSummaryHeader
	 * @param oPDFWriter PdfWriter object
	 * 
	 */
	private void createPerfSummaryHeader(PdfWriter oPDFWriter) throws Exception
	{
		// It must run before createChart and createTable, because both read the headerYpos stored
		// here.
		if(this.performancePrintSettingBean.isSummaryReportSection()) {
			PerformanceReportSummaryHeader oPerfSummaryHeader = new PerformanceReportSummaryHeader();
			oPerfSummaryHeader.getContent(oPDFWriter, this.moSearchResult, this.moSearchParameters, 
										this.includeAnnualisedPercentages, this.performancePrintSettingBean);
			this.headerYpos = oPerfSummaryHeader.getHeaderHeight();
		}
	}
	
	/**
	 * True as soon as one line is neither a heading nor a total; a result made only of heading and
	 * total rows counts as empty.
	 */
	public boolean hasData() {
		boolean bHasData = false;
        for(int i = 0; i < moSearchResult.getPerformanceLineCount(); i++) {
        	PerformanceLine oLine = moSearchResult.getPerformanceLine(i);
            if(!oLine.isHeading() && !oLine.isTotal()) {
            	bHasData = true;
            	break;
            }
        }
        return bHasData;
	}
	
	@Override
	public void createReport() throws Exception 
    {
		// With no data and no package settings, nothing is produced.
		if (hasData() || packageSettings != null) {
			
			msReportFileName = "PerfReport";
	        // Name the saved file after the client and the selected date range
	        String saveFileName = "Performance - " + moSearchParameters.getClient() + " - " + moSearchParameters.getDateSelection();
	        if(moSearchParameters.getDateSelection().equals("Specified Date Range")) {
	        	saveFileName = "Performance - " + moSearchParameters.getClient() + " - " +
	        				M2Formatter.formatXMLDate(moSearchParameters.getFromDate()) + " - " +
	        				M2Formatter.formatXMLDate(moSearchParameters.getToDate());
			}
	        msSaveReportFileName = saveFileName;
			// Interactive use opens the report dialog; package use writes a PDF directly with the
			// supplied settings.
			if (packageSettings == null) { 
		        showReportDialog();
			} else {
				packageSettings.setSaveFilename(saveFileName);
				packageSettings.setSaveFormat(FileFormat.PDF);
				generateReport(packageSettings, false);
			}
		}
    }

    @Override
    public void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview)
												throws Exception
	{
		// A4 paper size landscape in PostScript point units (72 per inch).
		Document document = new Document( PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
		PdfWriter oPDFWriter = PdfWriter.getInstance( document, new FileOutputStream (oLayoutSettings.getFilename()));
		 // Add page events
		BasePageEvents oEvents;
		// Package-only layouts get package page events; all others get footer page events.
		if (oLayoutSettings.isPackageOnly()) {
			oEvents = new PackagePageEvents(oLayoutSettings);
		} else {
			oEvents = new FooterPageEvents(oLayoutSettings);
		}
		oEvents.setShowValuationCurrency(true);
		oEvents.setShowSubHeadingOne(true);
		oPDFWriter.setPageEvent(oEvents);
		document.open();	
		// This order matters: the summary header sets headerYpos, and the chart and tables are
		// positioned from it.
		createHeader(document, oPDFWriter, oLayoutSettings);
		createPerfSummaryHeader(oPDFWriter);
		createChart(document, oPDFWriter);   
		createTable( document, oPDFWriter );
		this.createGlossary(document, oPDFWriter, oEvents);
		createTrailer( oPDFWriter, oLayoutSettings );											
		document.close();
		oEvents.setOnGlossaryPage(false);
	}
	
    public void generateReportForMyM2(ReportLayoutSettings oLayoutSettings)
    	throws Exception
	{
		// Keeps the layout in moLayoutSettings before generating a PDF from it, without preview.
		moLayoutSettings = oLayoutSettings;
		generateReport(moLayoutSettings, false);
    }
	@Override
	public void languageSet(String sLanguageCode) 
	{
		internationalize();
	}
	   
	private String translate(String sIdentifier)
	{
   	 	return Translator.translate(sIdentifier);
	}
		
	/**
	 * Also called from languageSet, so every label follows a language change.
	 */
	private void internationalize()
	{
		// Criteria section
		msPerformance = translate("LAB0158");
		msTimeWeightedReturn = translate("LAB0607");
		sFXAdjusted = translate("LAB0472");
		sReturn = translate("LAB0184");
		sCapitalFlowsHeader = translate("LAB1639");
		sReturnComponentsHeader = translate("LAB1640");
		sChartHeader = translate("LAB1645");		
	}
}
