/*
 * Builds a client's income reports (received, entitled and the twelve-month entitlement calendar),
 * either as iText PDF tables through the base report or as DynamicJasper reports. Each constructor
 * fills one of three parameter sets: the general income search parameters, the received search
 * request, or the calendar search request. The private getters take their value from whichever set
 * is non-null, checked in that order. createReportLayoutSettings turns that set into title,
 * criteria lines, client details and valuation currency unless package settings were supplied. The
 * create*Report methods set the file names and then either show the report dialog or call
 * generateReport, which routes by the result object held and by the save format.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.reports.income.IncomeEntitledCalendarTableBuilder;
import com.ralbera.m2crm.reports.income.IncomeEntitledViewAusTableBuilder;
import com.ralbera.m2crm.reports.income.IncomeRcvdStdViewAusTableBuilder;
import com.ralbera.m2crm.reports.income.IncomeRcvdStdViewIntTableBuilder;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.TableColumn;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeReceivedConsolidationBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;
import com.ralbera.m2web.client.income.IncomeReceivedSearchRequest;
import com.ralbera.m2web.client.income.IncomeReceivedSearchResults;
import com.ralbera.reports.ReportBuilder;
import com.ralbera.reports.m2crm.income.IncomeEntitledCalendar;
import com.ralbera.reports.m2crm.income.IncomeEntitledViewAustralia;
import com.ralbera.reports.m2crm.income.IncomeReceivedStdViewAustralia;
import com.ralbera.reports.m2crm.income.IncomeReceivedStdViewInternational;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends BaseReport and supplies the layout, the PDF table pagination, the no-data text and the
 * DynamicJasper routing for the income report variants.
 */
public class IncomeReport extends BaseReport
{
      /**
       * Report type identifiers. Each constructor that builds content passes its sIncomeReportType
       * argument on to IncomeReportContent unchanged.
       */
      public final static String BY_ACCOUNT_TYPE = "IncomeByAccount";
      public final static String BY_ASSET_TYPE = "IncomeByAsset" ;
      public final static String BY_MONTH_TYPE = "IncomeByMonth" ;
      public final static String BY_STU_AU_ACCOUNT_TYPE = "IncomeStandardAUByAccount";
      public final static String BY_STU_AU_ASSET_TYPE = "IncomeStandardAUByAsset" ;
      public final static String BY_STU_AU_MONTH_TYPE = "IncomeStandardAUByMonth" ;
      public final static String BY_MANAGER_TYPE = "IncomeByManager";
	// Income Entitled report types
	public final static String BY_ENTITLED_STD_TYPE_MONTH = "IncomeEntitledStdByMonth";
	public final static String BY_ENTITLED_STD_TYPE_ACCOUNT = "IncomeEntitledStdByAccount";
	public final static String BY_ENTITLED_STD_TYPE_ASSET = "IncomeEntitledStdByAsset";
	public final static String BY_ENTITLED_AU_TYPE = "IncomeEntitledAU" ;
	public final static String BY_ENTITLED_AU_TYPE_MONTH = "IncomeEntitledAUMonth" ;
	public final static String BY_ENTITLED_STD_TYPE_NO_CONSOLIDATION = "IncomeEntitledStdNoConsolidation";
	public final static String BY_ENTITLED_CALENDER  = "IncomeEntitledCalendar" ;

      /**
       * Set by the constructors that take IncomeSearchParameters. When non-null it takes priority
       * over the other two parameter sets in every private getter.
       */
      private IncomeSearchParameters moSearchParameters;
	/**
	 * Line-based results; set only by the constructor that takes an IncomeSearchResult, and read
	 * by hasData.
	 */
	private IncomeSearchResult          moIncomeSearchResult;
	/**
	 * Row-bean entitlement results from the package constructor. Holding them makes an XLS save
	 * take the entitled DynamicJasper report.
	 */
	private IncomeEntitledSearchResults moIncomeEntitledSearchResults;
	private IncomeReceivedSearchResults moIncomeReceivedSearchResults;

      /**
       * Report title. Constructors, internationalize and languageSet overwrite it, so the value in
       * use depends on which of these ran last.
       */
      private String msIncome = "Income Received" ;
      private String msCalendar = "Income Entitlement Calendar";
      /**
       * Assumption texts used in the Australian received-report footer and returned by
       * getIncomeReceivedNotes. They stay null until internationalize runs, and some constructors
       * never call it.
       */
      private String msAssumptions;
      private String msAssumptionStdViewAus1;
      private String msAssumptionStdViewAus2;
      private String msAssumptionStdViewAus3;
      private String msAssumptionStdViewAus4;
      private String msAssumptionStdViewAus5;
	/**
	 * Completes the no-data sentence in addNoDataContent; createRowBeanReport switches it to
	 * "Entitlement".
	 */
	private String type = "Received";

      /**
       * When non-null, createReportLayoutSettings returns it unchanged and the create*Report
       * methods generate directly instead of showing the report dialog.
       */
      private ReportLayoutSettings packageSettings = null;
      /**
       * Received request: drives getClient, the date and grouping lookups, and the column choice
       * in the received DynamicJasper reports.
       */
      private IncomeReceivedSearchRequest  ausViewSearchParameters;
      /**
       * Non-null only through the Australian std-view constructor. generateReport checks it first,
       * so it overrides every other route.
       */
      private IncomeReceivedSearchResults  ausViewSearchResults;
      /**
       * Calendar request: last in the getter fallback order. Its results also select the calendar
       * route in generateReport.
       */
      private IncomeEntitledCalendarSearchRequest  calendarSearchParameters;
      private IncomeEntitledCalendarSearchResults  calendarSearchResult;
  

      /**
       * Free-text labels from the Australian std-view constructor. getDateSelection and
       * getMajorGroupingName prefer them over values derived from the request.
       */
      private String ausDateSelection; 
      private String ausGroupingSelection ;

  /**
   * Constructor for package reports showing income entitlements.
   */
      public IncomeReport(
			    // package reports
                        String                 sIncomeReportType,
			   IncomeSearchParameters oSearchParameters,
                        IncomeEntitledSearchResults oSearchResult,
                        IRowBeanExpandingTable oExpandingIncomeTable,
			   ReportLayoutSettings   settings,
                        Currency valCcy)
                    throws Exception
      {
	      // Package entitlement constructor. The header is built with a false flag, unlike the
	      // default header used for the received constructor.
	      packageSettings = settings;
            moReportHeader = new BaseReportHeader(false);
            // oSearchParameters must be non-null because its client is read here. The content
            // wraps the expanding row-bean table together with the entitled results.
            moReportContent = new IncomeReportContent(sIncomeReportType, oExpandingIncomeTable, oSearchResult, oSearchParameters.getClient(), valCcy);
            moSearchParameters = oSearchParameters;
		moIncomeEntitledSearchResults = oSearchResult;

            // internationalize is not called in this constructor, so the title set here stays
            // until languageSet runs, and the assumption texts remain null.
            msIncome = "Income Entitlement";
      }

      public IncomeReport( IncomeSearchParameters oSearchParameters)
      {
            // Holds only the search parameters. No header, content or translated text is set up,
            // so a caller must supply content through addContent before generating.
            moSearchParameters = oSearchParameters;
      }

      public IncomeReport( IncomeReceivedSearchRequest oSearchParameters)
      {
            // Holds only the received request. Layout and title come from later calls.
            ausViewSearchParameters = oSearchParameters;
      }

      public IncomeReport( String                 sIncomeReportType,
			   IncomeSearchParameters oSearchParameters,
                         IncomeSearchResult     oIncomeSearchResult,
                         IExpandingTable        oIncomeTable,
			   ReportLayoutSettings   settings,
                         Currency               valCcy)
                    throws Exception
      {
	      // Received-report constructor: builds the default header and the content from the
	      // line-based search result and the expanding table.
	      packageSettings = settings;
            moReportHeader = new BaseReportHeader();
            moReportContent = new IncomeReportContent(sIncomeReportType, oIncomeTable, oIncomeSearchResult, oSearchParameters.getClient(), valCcy);
            moSearchParameters = oSearchParameters;
            moIncomeSearchResult = oIncomeSearchResult;

            // Replaces the default "Income Received" title with the translated label and loads the
            // assumption texts.
            internationalize();
      }

      // for std view Aus
      public IncomeReport( IncomeReceivedSearchRequest searchParams,
                         IncomeReceivedSearchResults searchResults,
		                 String                      dateSelection,
		                 String                      groupingSelection,
			         ReportLayoutSettings        settings)
      {
            // Australian std-view constructor. Holding searchResults makes generateReport take the
            // Australian received route.
            ausViewSearchParameters = searchParams;
            ausViewSearchResults    = searchResults;
	      // dateSelection may be null. getDateSelection then derives the label from the request
	      // dates, but createStdViewAusReport needs it non-null.
	      ausDateSelection = dateSelection;
	      ausGroupingSelection = groupingSelection;
	      packageSettings = settings;

	      internationalize();
      }

      public IncomeReport (IncomeEntitledCalendarSearchRequest  oSearchParameters,
                           IncomeEntitledCalendarSearchResults  oSearchResult,
                           ReportLayoutSettings settings)
      {
                // Calendar constructor. Holding oSearchResult makes generateReport take the
                // calendar route when no Australian results are held.
                calendarSearchParameters = oSearchParameters;
                calendarSearchResult = oSearchResult;
		packageSettings = settings;
		internationalize();
                // Set after internationalize so that the translated title does not replace the
                // calendar title; a later languageSet call would replace it.
                msIncome = "Income Entitlement Calender";
      }

      /**
       * Replaces the header built by a constructor. This is the only way to give a header to the
       * single-argument constructors.
       */
      public void setHeader( BaseReportHeader oMvmtsReportHeader )
      {
            moReportHeader = oMvmtsReportHeader;
      }

      /**
       * Replaces the report content. createTable casts whatever is stored here to
       * IncomeReportContent.
       */
      public void addContent( BaseReportContent oMvmtsReportContent )
      {
            moReportContent = oMvmtsReportContent;
      }

      /**
       * Resolves the client from the first parameter set that is present. The received request
       * stores a numeric id, which is turned into a string for the lookup. If no set is present,
       * the final branch throws NullPointerException.
       */
      private Client getClient() {
            if (moSearchParameters != null) {
                  return moSearchParameters.getClient();
            } else if (ausViewSearchParameters != null){
                  return ClientImpl.getByUID( ausViewSearchParameters.getClientM2Id() + "" );
            } else {
                  return ClientImpl.getByUID( calendarSearchParameters.getOwnerToken() );
            }
      }

      /**
       * Returns the date token that createReportLayoutSettings and the file-name code switch on. A
       * received request with no explicit label and both dates null gives "All Dates". If either
       * of its dates is set, the result is "", which callers treat as a date range. With neither
       * of the first two parameter sets present, the token is "Calendar".
       */
      private String getDateSelection() {
            if (moSearchParameters != null) {
                  return moSearchParameters.getDateSelection();
            } else if (ausDateSelection != null){
                  return ausDateSelection;
            } else if (ausViewSearchParameters != null) {
                  if (ausViewSearchParameters.getFromDate() == null &&
                      ausViewSearchParameters.getToDate()   == null){
                          return "All Dates" ;
		        } else {
                      return "" ;
                  } 
	  	    } else {
                  return "Calendar" ;
		}
      }

	/**
	 * Uses the search parameters if present, otherwise the received request. With neither set, the
	 * call throws NullPointerException.
	 */
	private Date getFromDate() {
		if (moSearchParameters != null) {
			return moSearchParameters.getFromDate() ;
		} else {
			return ausViewSearchParameters.getFromDate() ;
		}
	}

	private Date getToDate() {
		if (moSearchParameters != null) {
			return moSearchParameters.getToDate() ;
		} else {
			return ausViewSearchParameters.getToDate() ;
		}
	}

      /**
       * The calendar branch returns the request's end month as stored. The other branch returns
       * Calendar.MONTH, which counts January as 0. With no to-date it uses the current month.
       */
      private int getMonth() {
            if (calendarSearchParameters != null) {
                  return calendarSearchParameters.getEndMonth() ;
            } else {
                  Date endToDate = moSearchParameters.getToDate();
                  Calendar cal = new GregorianCalendar();
                  if (endToDate != null){
                      cal.setTime(endToDate);
                  }else{
                    cal.setTime(new Date());
                  }
                  return cal.get( Calendar.MONTH);
            }
      }

      /**
       * Same source rules as getMonth: the calendar request's year, otherwise the year of the
       * to-date, falling back to the current year.
       */
      private int getYear() {
            if (calendarSearchParameters != null) {
                  return calendarSearchParameters.getYear() ;
            } else {
                  Date endToDate = moSearchParameters.getToDate();
                  Calendar cal = new GregorianCalendar();
                  if (endToDate != null){
                     cal.setTime(endToDate);
                  }else{
                     cal.setTime(new Date());
                  }
                  return cal.get( Calendar.YEAR);
            }
      }

      /**
       * Becomes the second criteria line. For the received request, a non-blank label wins.
       * Otherwise grouping id 2 gives "by Asset" and every other id gives "by Calendar (Month)".
       * The calendar case returns "No Grouping", which the layout code then replaces.
       */
      private String getMajorGroupingName() {
            if (moSearchParameters != null) {
                  return moSearchParameters.getMajorGrouping().getName() ;
            } else if (ausViewSearchParameters != null) {
                  if (ausGroupingSelection!= null &&
                      ausGroupingSelection.trim().length() >0 ) {
                      return ausGroupingSelection;
                  } else {
			    if ((ausViewSearchParameters.getGroupingId() == 2)) {
                        return  "by Asset" ;
			    } else {
                        return  "by Calendar (Month)" ;
			    }
		    }  
	      } else {
                  return "No Grouping" ;
		}
      }

      /**
       * The received and calendar requests store a numeric currency id, which is looked up by its
       * string form.
       */
      private Currency getValuationCurrency(){
            if (moSearchParameters != null) {
                  return moSearchParameters.getValuationCurrency();
            } else if (ausViewSearchParameters != null) {
                  return CurrencyImpl.getByUID ( ausViewSearchParameters.getValuationCurrencyId() + "" , false) ;
            } else {
                  return CurrencyImpl.getByUID (calendarSearchParameters.getValuationCurrencyId() + "", false);
            }
      }

      /**
       * Assembles the title block from the client, the date token and the grouping. Package
       * settings short-circuit all of it.
       */
      public ReportLayoutSettings createReportLayoutSettings()
      {
            if (packageSettings != null) { return packageSettings; }

            String sAcctID = "";
            String sAcctName = "";
		String sAdvisor = "";
            Address oAddress = null;

            // With a null client the account id, name and advisor stay empty and the address stays
            // null.
            Client client = getClient();
            if( client != null )
            {
                  sAcctID = client.getClientID();
                  sAcctName = client.getName();
			// A non-empty report name overrides the client name on the report.
			if (client.getReportName().length() > 0)
			{
				sAcctName = client.getReportName();
			}
			sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
			oAddress = client.getAddress() ;
            }

            String sCriteria1 = "";

            String token = getDateSelection();

            // Maps the date token to the first criteria line: the "All Dates" label, a
            // twelve-month ending line for the calendar, or otherwise a from/to range.
            if( token.equals("All Dates") )
            {
                  sCriteria1 = msAllDates;
            }else if (token.equals("Calendar")) {
                  // Example: end month 6 with year Y gives "12 Months Ending " followed by
                  // DateUtils' three-letter name for 6, then a space and Y.
                  sCriteria1 = "12 Months Ending " + DateUtils.getThreeLetterMonthName(getMonth()) + " " + getYear();
            }
            else
            {
                  // A missing from-date shows the "beginning" label, and a missing to-date shows
                  // today's date. A range then reads msFrom, the from date, msTo and the to date,
                  // separated by single spaces.
                  String sFromDate = msBeginning;
                  Date oFromDate = getFromDate();
                  if( oFromDate != null )
                  {
                        sFromDate = M2Formatter.formatDate( oFromDate );
                  }

                  // default to today's date if null in search parameters.
                  String sToDate = M2Formatter.formatDate(new Date());
                  Date oToDate = getToDate();
                  if( oToDate != null )
                  {
                        sToDate = M2Formatter.formatDate( oToDate );
                  }

                  sCriteria1 = msFrom + " " + sFromDate + " " + msTo + " " + sToDate;
            }
            String sCriteria2 = getMajorGroupingName();

            // The calendar report describes its basis instead of a grouping.
            if (token.equals("Calendar")) {
		   sCriteria2 = "based on Entitlement Date";
		}

            // Runs before the layout is built so that the layout constructor receives the current
            // msDisclaimer.
            loadDisclaimerText();

            ReportLayoutSettings oLayout = null;
            try {
                oLayout = new ReportLayoutSettings( msIncome, sCriteria1, sCriteria2, true,
                                                    sAcctID, sAcctName, oAddress, sAdvisor, "", true, msDisclaimer);

                // Received-request reports show no second criteria line and offer only PDF and XLS
                // output.
                if ( ausViewSearchParameters != null ) {
                    oLayout.setCriteria2("");
                    setAvailableFileFormats( new FileFormatList( new FileFormat[] { FileFormat.PDF, FileFormat.XLS } ) );
                }

                Currency valCcy = getValuationCurrency();
                // The valuation currency text is set only when the currency code is non-empty. A
                // currency with an empty code leaves the layout default.
                if (valCcy != null) {
                   if (!valCcy.getCode().equals("")) {
                      oLayout.setValuationCurrency(valCcy.toString());
                   }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
            oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());
            return oLayout;
      }

      /**
       * Draws a single centred line in 12-point Helvetica at x 420 and the given y. The sentence
       * reads "No Income Received…" or, after createRowBeanReport, "No Income Entitlement…".
       */
      protected void addNoDataContent( Document document, PdfWriter oPDFWriter, float yPos ) throws Exception
      {
            PdfContentByte oCB = oPDFWriter.getDirectContent();
            BaseFont oBF = BaseFont.createFont( BaseFont.HELVETICA, BaseFont.CP1252, false);
            oCB.beginText();
            oCB.setFontAndSize( oBF, 12 );
            oCB.showTextAligned( PdfContentByte.ALIGN_CENTER, "No Income " + type + " for the selected date range", 420, yPos, 0 );
            oCB.endText();
      }

      /**
       * Splits the content's PdfPTable across pages by row height and writes rows straight to the
       * direct content. The first page uses a budget of the page height minus 180 and starts at y
       * 460. Each later page starts with a new page, repeats row 0 as the header at y 510, and
       * places the following rows beneath it.
       */
      protected void createTable(Document document, PdfWriter oPDFWriter) throws Exception
      {
            IncomeReportContent oCont;
            // moReportContent must be an IncomeReportContent, otherwise the cast throws
            // ClassCastException.
            oCont = (IncomeReportContent)moReportContent;
            PdfPTable oTable = (PdfPTable)oCont.getContent();
            int iLastRow = 0;
            int iFirstRow = 0;
            int iH = (int)document.getPageSize().getHeight();
            int iTableSize = 0;

            if( oTable != null && oTable.getRows() != null )
            {
                  while( iLastRow < oTable.getRows().size() )
                  {
                        // setPageCount raises the page number, so after the first pass every later
                        // pass takes the continuation branch.
                        if( document.getPageNumber() == 0 )
                        {
                              iTableSize = iH - 180;
                              // Example: a page 595 points high gives a budget of 415. With
                              // 20-point rows, 20 rows fit, leaving 15, and the twenty-first row
                              // does not fit, so rows 0 to 19 go on the first page.
                              while( (iTableSize - oTable.getRowHeight(iLastRow) >= 0) && (iLastRow <= oTable.getRows().size()) )
                              {
                                    iTableSize -= (int)oTable.getRowHeight(iLastRow);
                                    iLastRow++;
                              }
                              oTable.writeSelectedRows( iFirstRow, iLastRow, miMargin, 460, oPDFWriter.getDirectContent() );
                              document.setPageCount( document.getPageNumber() + 1 );
                        }
                        else
                        {
                              document.newPage();
                              document.setPageCount( document.getPageNumber() + 1 );
                              iFirstRow = iLastRow;
                              // The continuation budget also subtracts the repeated header row.
                              // With a 595-point page and 20-point rows, that is 595 - 20 - 130 =
                              // 445, which fits 22 more rows.
                              iTableSize = iH - 20 - (110 + (int)oTable.getRowHeight(0)); // size of first row
                              oTable.writeSelectedRows( 0, 1, miMargin, 510, oPDFWriter.getDirectContent() );
                              while( (iTableSize - oTable.getRowHeight(iLastRow) >= 0) && (iLastRow <= oTable.getRows().size()) )
                              {
                                    iTableSize -= (int)oTable.getRowHeight(iLastRow);
                                    iLastRow++;
                              }
                              // Data rows start one header-row height below y 510 so they sit
                              // under the repeated header.
                              oTable.writeSelectedRows( iFirstRow, iLastRow, miMargin, 510-oTable.getRowHeight(0), oPDFWriter.getDirectContent() );
                        }
                  }
            }
            else
            {
                  // Reached when the content has no table or no rows.
                  addNoDataContent( document, oPDFWriter, (float)400 );
            }
      }

      /**
       * True once any line is neither a heading nor a total; an empty result gives false. It reads
       * the line-based result, which only the received-report constructor sets.
       */
      public boolean hasData()
      {
            boolean bHasData = false;
            IncomeLine oLine;
            for( int i = 0; i < moIncomeSearchResult.getIncomeLineCount(); i++ )
            {
                  oLine = moIncomeSearchResult.getIncomeLine(i);
                  if( !oLine.isHeading() && !oLine.isTotal() )
                  {
                        bHasData = true;
                        break;
                  }
            }
            return bHasData;
      }

	/**
	 * True when the entitled results contain at least one row. It needs the entitled results from
	 * the package constructor.
	 */
	public boolean hasEntitledRowBeanData()
	{
		boolean bRowBeanHasData = false;
		if ( moIncomeEntitledSearchResults.getResults().length > 0 )
		{
			bRowBeanHasData = true;
		}
		return bRowBeanHasData;
	}

      /**
       * Makes a file-name-friendly form of the client's string value: <, >, backslash and slash
       * become spaces, then every space becomes an underscore. For example, "A/B Trust" becomes
       * "A_B_Trust". A null client gives "null".
       */
      private String getClientNameForReportFile(Client client) {
             String result = client+"";
             result = result.replace('<',' ')
		       .replace('>',' ')
		       .replace('\\',' ')
		       .replace('/',' ');

            return result.replace(' ','_');
      }

      /**
       * The save name uses the date label only for "All Dates", for example "Income - A_B_Trust -
       * All Dates". Otherwise it uses the XML-formatted from and to dates. Package runs are forced
       * to PDF and generated without preview.
       */
      public void createReport() throws Exception
      {
            msReportFileName = "IncomeReport" ;
            String saveFileName = "Income - " + getClientNameForReportFile(getClient()) + " - " + getDateSelection();
            if(!getDateSelection().equals("All Dates")){
                saveFileName = "Income - " + getClientNameForReportFile(getClient()) + " - " + M2Formatter.formatXMLDate(getFromDate()) +" - "+ M2Formatter.formatXMLDate(getToDate());
            }
            msSaveReportFileName = saveFileName ;
            if (packageSettings == null)
		{   
                  showReportDialog ();
            }
            else
            {
                  packageSettings.setSaveFormat( FileFormat.PDF );
                  generateReport(packageSettings, false );
	      }
      }

	/**
	 * Same naming as createReport but reads the search parameters directly, so they must be
	 * non-null. The package path keeps whatever save format the settings already hold.
	 */
	public void createRowBeanReport() throws Exception
	{
		type = "Entitlement"; // used in the no-data message
	      msReportFileName = "IncomeReport" ;
            String saveFileName = "Income - " + getClientNameForReportFile(moSearchParameters.getClient()) + " - "+ moSearchParameters.getDateSelection();
            if(!moSearchParameters.getDateSelection().equals("All Dates")){
                saveFileName = "Income - " + getClientNameForReportFile(moSearchParameters.getClient()) + " - "+ M2Formatter.formatXMLDate(moSearchParameters.getFromDate()) +" - "+ M2Formatter.formatXMLDate(moSearchParameters.getToDate());
            }
            msSaveReportFileName = saveFileName ;
            if (packageSettings == null)
			{      
			    showReportDialog ();
	      }
	      else
		  {
              generateReport(packageSettings, false );
		  }

	}

      /**
       * ausDateSelection must be non-null here. In the dated case the two XML-formatted dates are
       * appended with nothing between them. Package runs take the file name from the settings and
       * generate as a PDF preview.
       */
      public void createStdViewAusReport( ReportLayoutSettings oLayoutSettings) throws Exception
      {
            msReportFileName = "IncomeRcvdStdAus";
            String clientName = getClientNameForReportFile(ClientImpl.getByUID( ""+ausViewSearchParameters.getClientM2Id() ));
            String saveFileName = "IncomeRcvdStdAus "+clientName + " " + ausDateSelection ;
            if (!ausDateSelection.equals("All Dates")) {
                saveFileName = "IncomeRcvdStdAus "+clientName + " "+ M2Formatter.formatXMLDate(ausViewSearchParameters.getFromDate()) + M2Formatter.formatXMLDate(ausViewSearchParameters.getToDate());
            }
            msSaveReportFileName = saveFileName ;
            if (packageSettings != null ) {
                msReportFileName = packageSettings.getFilename() ;
                    packageSettings.setSaveFormat( FileFormat.PDF );
                    generateReport(packageSettings, true ) ;
		}
            else {
                showReportDialog ();
            }
      }

      /**
       * The owner token must parse as a long, otherwise NumberFormatException is thrown. The save
       * name ends with the three-letter end-month name followed directly by the year.
       */
      public void createIncomeEntitlementCalendarReport( ReportLayoutSettings oLayoutSettings)  throws Exception
      {
            msReportFileName = "IncomeEntitledCalendar";
            String saveFileName = "IncomeEntitledCalendar "+getClientNameForReportFile(ClientImpl.getByUID( ""+Long.parseLong(calendarSearchParameters.getOwnerToken()) ))+ " " + DateUtils.getThreeLetterMonthName(calendarSearchParameters.getEndMonth()) + calendarSearchParameters.getYear() ;
            msSaveReportFileName = saveFileName ;
            if (packageSettings != null ) {
                msReportFileName = packageSettings.getFilename() ;
                    packageSettings.setSaveFormat( FileFormat.PDF );
                    generateReport(packageSettings, true ) ;
            } else {
                    showReportDialog ();
            }
      }

      /**
       * Route order: held Australian received results, then calendar results, then XLS output
       * (entitled report if entitled results are held, else the international received report).
       * Everything else goes to the base PDF generation.
       */
      protected void generateReport(ReportLayoutSettings layoutSettings, boolean isPreview) throws Exception {
             if (ausViewSearchResults != null ) {
               System.out.println("DBG:INC:REPORT:GEN:" + ausViewSearchResults);
                   generateDynamicJasperIncomeReceivedStdViewAustraliaReport( layoutSettings, isPreview );
             } else if (calendarSearchResult != null) {
               System.out.println("DBG:INC:REPORT:GEN:IncomeEntitledCalendar");
               generateDynamicJasperIncomeEntitledCalendarReport( layoutSettings, isPreview );
              } else  if (layoutSettings.getSaveFormat() != null && layoutSettings.getSaveFormat().equals(FileFormat.XLS)) {
				  // entitled view reports use their own DynamicJasper report
				  if (moIncomeEntitledSearchResults != null)
				  {
				    generateDynamicJasperIncomeEntitledStdViewReport( layoutSettings, isPreview );
				  }
				  else
				  {
                    generateDynamicJasperIncomeReceivedStdViewInternationalReport( layoutSettings, isPreview );
				  }
              } else {
                   super.generateReport( layoutSettings, isPreview );
              }
     }

     /**
      * Builds the international received report from the received request and results. Grouping id
      * 1 gives month columns, 2 asset, 3 account, and any other id gives ungrouped columns.
      */
     private void generateDynamicJasperIncomeReceivedStdViewInternationalReport( ReportLayoutSettings oLayoutSettings, boolean isPreview ) throws Exception {
           IncomeRcvdStdViewIntTableBuilder builder = new IncomeRcvdStdViewIntTableBuilder();

           List tableColumns = null;
           int groupingId = ausViewSearchParameters.getGroupingId();
           switch (groupingId ) {
               case 1:
                     tableColumns = builder.buildGroupByMonthTableColumns();
                     break;
               case 2:
                     tableColumns = builder.buildGroupByAssetTableColumns();
                     break;
               case 3:
                     tableColumns = builder.buildGroupByAccountTableColumns();
                     break;
               default:
                     tableColumns = builder.buildNoGroupingTableColumns();
                     break;
           }

           Currency ccy = CurrencyImpl.getByUID( "" + ausViewSearchParameters.getValuationCurrencyId());

           System.out.println("DBG:REPORT:FILENAME:"+oLayoutSettings.getSaveFilename() + ":" + oLayoutSettings.getFilename()) ;
           System.out.println("DBG:REPORT:SECTION:"+oLayoutSettings.getReportSection() );


           ReportBuilder reportBuilder = new IncomeReceivedStdViewInternational(groupingId);

           DynamicJasperReportFactory factory = DynamicJasperReportFactory.getInstance();

           boolean isPackageReport = (packageSettings!=null);

           // A null or empty result set still produces a report, carrying a trailer message
           // instead of rows.
           if (ausViewSearchResults.getResults() == null || ausViewSearchResults.getResults().length == 0) {
                oLayoutSettings.setTrailerMsg("No Income Received for the selected date range");
           } 

           String extension = ".pdf";
           // replaceAll takes a regular expression, so the dot matches any character. "Income.pdf"
           // becomes "Income", and "Incomexpdf" would become "Income" as well.
           oLayoutSettings.setFilename(oLayoutSettings.getFilename().replaceAll(".pdf",""));
           if (oLayoutSettings.getSaveFormat()!= null) {
               // The extension follows the save format when one is set, otherwise ".pdf".
               extension = "." + oLayoutSettings.getSaveFormat().getFileExtension();
           }
           if (isPreview) {
               //Important -- this is required only for report preview
               oLayoutSettings.setSaveFilename(ReportUtils.getFileName(oLayoutSettings.getSaveFilename(), extension, false));
           }

           // The same settings object is handed to the factory with the columns, rows, total row
           // and currency. The package flag is true whenever packageSettings is set, whatever
           // layout was passed in.
           DynamicJasperParameters params = new DynamicJasperParameters();
           params.setReportBuilder( reportBuilder )
              .setTableColumns( tableColumns )
              .setLayoutSettings( oLayoutSettings )
              .setReportData( ausViewSearchResults.getResults())
              .setTotalRow( ausViewSearchResults.getTotalRow() )
              .setValCcy( ccy )
              .setPackageReport( isPackageReport )
              .setClientReport( true )
              .setReportStyleClassic( true )
              .setRenderTableHeaderBold( true )
              .setRenameForPreview( isPreview );
           
           factory.buildReport( params );
                 
  	}

	/**
	 * Builds the XLS entitlement report from the search parameters and the entitled results. The
	 * grouping number comes from the major grouping's UID and uses the same 1/2/3/other column
	 * mapping.
	 */
	private void generateDynamicJasperIncomeEntitledStdViewReport( ReportLayoutSettings oLayoutSettings, boolean isPreview ) throws Exception {
		IncomeEntitledViewAusTableBuilder builder = new IncomeEntitledViewAusTableBuilder();

           List tableColumns = null;
		int groupingId = new Integer(moSearchParameters.getMajorGrouping().getUID());
           switch (groupingId ) {
               case 1:
                     tableColumns = builder.buildGroupByMonthTableColumns();
                     break;
               case 2:
                     tableColumns = builder.buildGroupByAssetTableColumns();
                     break;
               case 3:
                     tableColumns = builder.buildGroupByAccountTableColumns();
                     break;
               default:
                     tableColumns = builder.buildNoGroupingTableColumns();
                     break;
           }

		Currency ccy = moSearchParameters.getValuationCurrency();

           System.out.println("DBG:REPORT:FILENAME:"+oLayoutSettings.getSaveFilename() + ":" + oLayoutSettings.getFilename()) ;
           System.out.println("DBG:REPORT:SECTION:"+oLayoutSettings.getReportSection() );


           ReportBuilder reportBuilder = new IncomeEntitledViewAustralia(groupingId);

           DynamicJasperReportFactory factory = DynamicJasperReportFactory.getInstance();

           boolean isPackageReport = (packageSettings!=null);

			// An empty or null entitled result adds a trailer message, and the report is still
			// built.
			if (moIncomeEntitledSearchResults.getResults() == null || moIncomeEntitledSearchResults.getResults().length == 0) 
			{
                oLayoutSettings.setTrailerMsg("No Income Entitlements for the selected date range");
           } 

           String extension = ".pdf";
           oLayoutSettings.setFilename(oLayoutSettings.getFilename().replaceAll(".pdf",""));
           if (oLayoutSettings.getSaveFormat()!= null) {
               extension = "." + oLayoutSettings.getSaveFormat().getFileExtension();
           }
           if (isPreview) {
               //Important -- this is required only for report preview
               oLayoutSettings.setSaveFilename(ReportUtils.getFileName(oLayoutSettings.getSaveFilename(), extension, false));
           }

           DynamicJasperParameters params = new DynamicJasperParameters();
           params.setReportBuilder( reportBuilder )
              .setTableColumns( tableColumns )
              .setLayoutSettings( oLayoutSettings )
              .setReportData( moIncomeEntitledSearchResults.getResults())
              .setTotalRow( moIncomeEntitledSearchResults.getTotalRow() )
              .setValCcy( ccy )
              .setPackageReport( isPackageReport )
              .setClientReport( true )
              .setReportStyleClassic( true )
              .setRenderTableHeaderBold( true )
                .setRenameForPreview( isPreview );

           factory.buildReport( params );
  	}

// ---
// Australian Income Received Std View Report
// ---
      private void generateDynamicJasperIncomeReceivedStdViewAustraliaReport( ReportLayoutSettings oLayoutSettings, boolean isPreview ) throws Exception {
           // Builds the Australian received report and adds a footer of assumption notes for the
           // rows that carry them.
           IncomeRcvdStdViewAusTableBuilder builder = new IncomeRcvdStdViewAusTableBuilder();

           List tableColumns = null;
           switch (ausViewSearchParameters.getGroupingId() ) {
               case 1:
                     tableColumns = builder.buildGroupByMonthTableColumns();
                     break;
               case 2:
                     tableColumns = builder.buildGroupByAssetTableColumns();
                     break;
               case 3:
                     tableColumns = builder.buildGroupByAccountTableColumns();
                     break;
               default:
                     tableColumns = builder.buildNoGroupingTableColumns();
                     break;
           }

           Currency ccy = CurrencyImpl.getByUID( "" + ausViewSearchParameters.getValuationCurrencyId());

           RowBean[] rows = ausViewSearchResults.getResults();

           Set<String> noteSet = new HashSet<String>();

           // An expanded consolidation row contributes the notes of its child rows, and a
           // collapsed one contributes none. Every other row must be an IncomeReceivedRowBean for
           // the cast to succeed.
           for(int i=0; i<rows.length; i++) {
         if (rows[i] instanceof IncomeReceivedConsolidationBean) {
            IncomeReceivedConsolidationBean consBean = (IncomeReceivedConsolidationBean)rows[i];
            if (consBean.isExpanded()) { //Add notes for the child rows
               RowBean[] childRows = consBean.getConsolidatedRows();
               for(int j=0; j<childRows.length; j++) {
                  String note = ((IncomeReceivedRowBean)childRows[j]).calculateNote();
                  if ((note != null) && (note.length()>0)) {
                     noteSet.add(note);
                  }
               }
            }
         } else {
            String note = ((IncomeReceivedRowBean)rows[i]).calculateNote();
            if ((note != null) && (note.length()>0)) {
                     noteSet.add(note);
                  }
         }
      }

           // The set removes duplicates, and texts are appended in fixed order 1 to 5 whatever the
           // row order. For example, notes "3", "1" and "3" give the header, text 1 and text 3. A
           // note outside 1 to 5 adds only the header.
           StringBuilder footerText = new StringBuilder();
           if (noteSet.size() > 0) {
            footerText.append(msAssumptions).append("\n");
            if (noteSet.contains("1")) {
               footerText.append(msAssumptionStdViewAus1).append("\n");
            }
            if (noteSet.contains("2")) {
               footerText.append(msAssumptionStdViewAus2).append("\n");
            }
            if (noteSet.contains("3")) {
               footerText.append(msAssumptionStdViewAus3).append("\n");
            }
            if (noteSet.contains("4")) {
               footerText.append(msAssumptionStdViewAus4).append("\n");
            }
            if (noteSet.contains("5")) {
               footerText.append(msAssumptionStdViewAus5).append("\n");
            }
           }

           System.out.println("DBG:REPORT:FILENAME:"+oLayoutSettings.getSaveFilename() + ":" + oLayoutSettings.getFilename()) ;
           System.out.println("DBG:REPORT:SECTION:"+oLayoutSettings.getReportSection() );


           ReportBuilder reportBuilder = new IncomeReceivedStdViewAustralia(ausViewSearchParameters.getGroupingId());
           DynamicJasperReportFactory factory = DynamicJasperReportFactory.getInstance();

           boolean isPackageReport = (packageSettings!=null);

	   RowBean[] reportData =  ausViewSearchResults.getResults();
           if (reportData == null || reportData.length == 0) {
              oLayoutSettings.setTrailerMsg("No Income Received for the selected date range");
           } 
           String extension = ".pdf";
           oLayoutSettings.setFilename(oLayoutSettings.getFilename().replaceAll(".pdf",""));
           if (oLayoutSettings.getSaveFormat()!= null) {
               extension = "." + oLayoutSettings.getSaveFormat().getFileExtension();
           }
           if (isPreview) {
            //Important -- this is required only for report preview
                oLayoutSettings.setSaveFilename(ReportUtils.getFileName(oLayoutSettings.getSaveFilename(), extension, false));
           }

           DynamicJasperParameters params = new DynamicJasperParameters();
           params.setReportBuilder( reportBuilder )
              .setTableColumns( tableColumns )
              .setLayoutSettings( oLayoutSettings )
              .setReportData( reportData )
              .setTotalRow( ausViewSearchResults.getTotalRow() )
              .setValCcy( ccy )
              .setPackageReport( isPackageReport )
              .setClientReport( true )
              .setReportStyleClassic( true )
              .setRenderTableHeaderBold( true )
              .setRenameForPreview( isPreview )
              .setFooterText(footerText.toString());

           factory.buildReport( params );
      }

      /**
       * Builds the calendar report from the month names and year, marking month columns whose
       * month ends after the current time as estimates.
       */
      private void generateDynamicJasperIncomeEntitledCalendarReport( ReportLayoutSettings oLayoutSettings, boolean isPreview ) throws Exception {
           IncomeEntitledCalendarTableBuilder builder = new IncomeEntitledCalendarTableBuilder(calendarSearchResult.getMonthNames(), calendarSearchParameters.getYear());

           List<TableColumn> tableColumns = builder.buildTableColumns();

           Currency ccy = CurrencyImpl.getByUID( "" + calendarSearchParameters.getValuationCurrencyId());

           StringBuilder footerText = new StringBuilder();

           System.out.println("DBG:REPORT:FILENAME:"+oLayoutSettings.getSaveFilename() + ":" + oLayoutSettings.getFilename()) ;
           System.out.println("DBG:REPORT:SECTION:"+oLayoutSettings.getReportSection() );


           ReportBuilder reportBuilder = new IncomeEntitledCalendar(builder.getMonths());

           DynamicJasperReportFactory factory = DynamicJasperReportFactory.getInstance();

           boolean isPackageReport = (packageSettings!=null);

           RowBean[] reportData =  calendarSearchResult.getResults();
           if (reportData == null || reportData.length == 0) {
              oLayoutSettings.setTrailerMsg("No Income Received for the selected date range");
           }

           //We need to identify the est months and add a footer to the report
           //Also the footer should only be shown if atleast one such month is present.

           String footerMessage = "";
           Date now = new Date();

           // Finds the last day of the requested end month, treating the end month as 1-based.
           // Example: end month 3 sets MONTH 2 (March), day 1, moves to April 1, then back one day
           // to March 31. The time of day stays at the current clock time.
           Calendar cal = new GregorianCalendar();
           cal.set( Calendar.YEAR, calendarSearchParameters.getYear() );
           cal.set( Calendar.MONTH, calendarSearchParameters.getEndMonth()-1 );
           cal.set( Calendar.DATE, 1 ); //Start of the month
           cal.add( Calendar.MONTH, 1 ); //Start of the next month
           cal.add( Calendar.DATE, -1 ); //End of this month

           // The estimate footer appears only when that last day is still in the future.
           if (cal.getTime().after(now)) {
              footerMessage = "* est - These columns contain estimates based on the income announced by the company in the same period 12 months earlier and assume the same portfolio quantities as held at present.";
           }

           Calendar monthCal = new GregorianCalendar();
           DateFormat monthFormat = new SimpleDateFormat("MMMM-yyyy");

           // Only columns from index 2 to the second-to-last are read as month columns. Their raw
           // data must parse as "MMMM-yyyy", otherwise ParseException is thrown.
           for(int i=2; i<tableColumns.size()-1; i++) {
              TableColumn tableColumn = tableColumns.get(i);

              Date monthStartDate = monthFormat.parse(tableColumn.getRawData());
				monthCal.setTime(monthStartDate);
				monthCal.set( Calendar.DATE, 1); //start of the month
              monthCal.add( Calendar.MONTH, 1); //move to the next month
              monthCal.add( Calendar.DATE, -1); //move to the ending day of the month

              if (monthCal.getTime().after(now)) {
                 // The title text contains literal backslash-n sequences, not newline characters.
                 tableColumn.setAlternateColumnTitleText(" \\n \\n* est");
              }
           }

           String extension = ".pdf";
           oLayoutSettings.setFilename(oLayoutSettings.getFilename().replaceAll(".pdf",""));
           if (oLayoutSettings.getSaveFormat()!= null) {
               extension = "." + oLayoutSettings.getSaveFormat().getFileExtension();
           }
           if (isPreview) {
            //Important -- this is required only for report preview
                oLayoutSettings.setSaveFilename(ReportUtils.getFileName(oLayoutSettings.getSaveFilename(), extension, false));
           }

           // Unlike the other DynamicJasper reports, this one turns the classic style off.
           DynamicJasperParameters params = new DynamicJasperParameters();
           params.setReportBuilder( reportBuilder )
              .setTableColumns( tableColumns )
              .setLayoutSettings( oLayoutSettings )
              .setReportData( reportData )
              .setTotalRow( calendarSearchResult.getTotalRow() )
              .setValCcy( ccy )
              .setPackageReport( isPackageReport )
              .setClientReport( true )
              .setReportStyleClassic( false )
              .setRenderTableHeaderBold( true )
              .setRenameForPreview( isPreview )
              .setFooterText(footerMessage);

           factory.buildReport( params );
      }

// ---
// For My M2
// ---
      public void generateReportForMyM2(ReportLayoutSettings oLayoutSettings) throws Exception {
        // Stores the layout in the inherited settings and generates without preview, through the
        // same routing as other reports.
        moLayoutSettings = oLayoutSettings;
        generateReport(moLayoutSettings, false ) ;
      }

      /**
       * The language code is not used; the labels are simply re-translated. This also replaces a
       * calendar or entitlement title with the translated received-income label.
       */
      public void languageSet(String sLanguageCode)
      {
            internationalize();
      }

      private String translate(String sIdentifier)
      {
            return Translator.translate(sIdentifier);
      }

      private void internationalize()
      {
            // Fills the title and the five assumption texts from translation identifiers.
            msIncome = translate("LAB1362");
            msAssumptions = translate("LAB0517");
            msAssumptionStdViewAus1 = translate("TXT0008");
            msAssumptionStdViewAus2 = translate("TXT0009");
            msAssumptionStdViewAus3 = translate("TXT0010");
            msAssumptionStdViewAus4 = translate("TXT0011");
            msAssumptionStdViewAus5 = translate("TXT0012");
      }

      /**
       * The base save handles non-XLS output only when there is no received request. Every other
       * case goes through generateReport, and checked exceptions are wrapped in a
       * RuntimeException.
       */
      public void save(ReportLayoutSettings oLayoutSettings) throws IllegalArgumentException {
            if (ausViewSearchParameters==null && !oLayoutSettings.getSaveFormat().equals(FileFormat.XLS)) {
                super.save(oLayoutSettings);
            } else {
                try {
                    generateReport(oLayoutSettings, false ) ;
                }catch(Exception ex) {
                    throw new RuntimeException("Error generating DJ report: "+ex.getMessage(), ex);
                }
            }

      }

      /**
       * Returns the five assumption texts in note order 1 to 5. The entries are null if
       * internationalize never ran.
       */
      public List<String> getIncomeReceivedNotes() {
        List<String> incomeNotes = new ArrayList<String>();
        incomeNotes.add(msAssumptionStdViewAus1);
        incomeNotes.add(msAssumptionStdViewAus2);
        incomeNotes.add(msAssumptionStdViewAus3);
        incomeNotes.add(msAssumptionStdViewAus4);
        incomeNotes.add(msAssumptionStdViewAus5);
        return incomeNotes;
      }
}
