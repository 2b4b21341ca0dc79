/*
 * Builds one combined PDF "package" for a client by writing a separate temporary PDF for each
 * selected sub-report and joining them into the output file. Around the sections it can add a
 * cover page, a contents page, and either a trailer page or a disclaimer-only page. The two
 * LinkedHashMaps share their keys, and the result map's insertion order sets both the section
 * letters and the page order. createReportLayoutSettings stores the package-level layout in
 * moLayoutSettings, which generateReport, updateReportLayoutSettings, createCoverPage and
 * createContentsPage all read, so it must run before generateReport. mergePdfs concatenates the
 * temporary files in list order and then deletes them.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class PackageReport extends BaseReport {

	/**
	 * Search parameters per report key, read with the same key as the result map; each value is
	 * cast to the parameter type its branch in generateReport expects.
	 */
	private LinkedHashMap moSearchParamsMap=null;
	/**
	 * Results per report key. LinkedHashMap iteration follows insertion order, so the order in
	 * which entries were added decides the section letters and the page order of the package.
	 */
	private LinkedHashMap moSearchResultMap=null;
	private HeaderSettings moHeaderSettings=null;
	/**
	 * Report providers by report key. generateReport checks this map before the fixed key names,
	 * so a provider registered under a fixed key such as "HLDGTYPE1A" takes that key over.
	 */
	private final Map<String, ReportPackageProvider> packageProviderIndex;
	/**
	 * Stays null until createReportLayoutSettings runs; anything that reads it before then gets a
	 * NullPointerException.
	 */
	private ReportLayoutSettings moLayoutSettings=null;

	/**
	 * Defaults used only until internationalize replaces them, which the constructor already does.
	 */
	private String msAdvisor="Advisor";
	private String msPeriod="Period";

	/**
	 * The maps and header settings are kept as given. internationalize runs last so the cover-page
	 * labels are translated from the start.
	 */
	public PackageReport(LinkedHashMap oSearchParametersMap, LinkedHashMap oSearchResultMap, HeaderSettings oHeaderSettings, Map<String, ReportPackageProvider> packageProviderIndex) throws Exception {
		moSearchParamsMap=oSearchParametersMap;
		moSearchResultMap=oSearchResultMap;
		moHeaderSettings=oHeaderSettings;
		moLayoutSettings=null;
		this.packageProviderIndex = packageProviderIndex;
		internationalize();
	}

	/**
	 * Stores the header in the inherited moReportHeader field.
	 */
	public void setHeader(BaseReportHeader oHldgsReportHeader) {
		moReportHeader=oHldgsReportHeader;
	}

	/**
	 * Replaces, rather than adds to, the inherited moReportContent.
	 */
	public void addContent(BaseReportContent oHldgsReportContent) {
		moReportContent = oHldgsReportContent;
	}

	/**
	 * The package name is the title of the package layout, and createReport also uses it as the
	 * first part of the file names.
	 */
	protected String getTitle() {
		return moHeaderSettings.getPackageName();
	}

	/**
	 * Builds the package-wide layout from the header settings and keeps it in moLayoutSettings as
	 * well as returning it. When there is no client, the account ID, name and advisor stay empty
	 * and the address stays null. The date line reads msAllDates for "All Dates"; any other
	 * selection becomes "from <date> to <date>" in the inherited labels.
	 */
	public ReportLayoutSettings createReportLayoutSettings() {

		String sAcctID="";
		String sAcctName="";
		String sAdvisor="";
		Address oAddress=null;

		Client client=moHeaderSettings.getClient();
		if (client!=null) {
			sAcctID=client.getClientID();
			sAcctName=client.getName();
			// A non-empty report name replaces the client's plain name on the package.
			if (client.getReportName().length()>0) {
				sAcctName=client.getReportName();
			}
			// The advisor is the executive's first name, a space, then the surname. It goes to the
			// layout twice: through the constructor and through setCPAdvisorName, which the cover
			// page reads.
			sAdvisor=client.getExecutive().getFirstName()+" "+client.getExecutive().getSurname();
			oAddress=client.getAddress();
		}
		String sCriteria1="";
		// This is an exact string match, so any other selection value, whatever its wording, is
		// shown as a from/to range.
		if (moHeaderSettings.getDateSelection().equals("All Dates")) {
			sCriteria1=msAllDates;
		}
		else {
			sCriteria1=msFrom+" "+M2Formatter.formatDate(moHeaderSettings.getFromDate())+" "+msTo+" "+M2Formatter.formatDate(moHeaderSettings.getToDate());
		}

		String sCriteria2="";
		// This call must come before the constructor below, because it fills msDisclaimer, which
		// the constructor receives.
		loadDisclaimerText();

		// The second criteria line is empty here. updateReportLayoutSettings copies that line to
		// sections only when it is non-empty.
		ReportLayoutSettings oLayout=new ReportLayoutSettings(getTitle(),sCriteria1,sCriteria2,moHeaderSettings.hasLogoOnEachPage(),sAcctID,sAcctName,oAddress,sAdvisor,"",true,msDisclaimer,true);

		oLayout.setCPAdvisorName(sAdvisor);
		oLayout.setClientNameEnabled(moHeaderSettings.hasClientNameOnEachPage());
		oLayout.setClientIDEnabled(moHeaderSettings.hasClientIDOnEachPage());
		oLayout.setPackageOnly(true);
		moLayoutSettings=oLayout;
		return oLayout;
	}

	/**
	 * An empty result map returns at once, and no dialog is shown. Otherwise this sets the display
	 * name and the suggested save name and hands off to the inherited showReportDialog.
	 */
	public void createReport() throws Exception {
		if (moSearchResultMap.size()==0) return;
		msReportFileName=moHeaderSettings.getPackageName();
		// Concatenation uses the Client's toString (or "null"), so the save name is "<package> -
		// <client> - <selection text>".
		String saveFileName=moHeaderSettings.getPackageName()+" - "+moHeaderSettings.getClient()+" - "+moHeaderSettings.getDateSelection();
		// For a specified range, the selection text is replaced by both dates in XML date format,
		// giving "<package> - <client> - <from> - <to>".
		if (moHeaderSettings.getDateSelection().equals("Specified Date Range")) {
			saveFileName=moHeaderSettings.getPackageName()+" - "+moHeaderSettings.getClient()+" - "+M2Formatter.formatXMLDate(moHeaderSettings.getFromDate())+" - "+M2Formatter.formatXMLDate(moHeaderSettings.getToDate());
		}
		msSaveReportFileName=saveFileName;
		showReportDialog();
	}

	/**
	 * Makes one section's own layout follow the package-level choices. The client ID and name are
	 * blanked when the package does not show them on each page. The logo and advisor are copied
	 * over, and the section is marked as part of a package.
	 */
	private void updateReportLayoutSettings(ReportLayoutSettings oSettings) {
		if (!moLayoutSettings.hasClientIDEnabled()) {
			oSettings.setClientID("");
		}

		if (!moLayoutSettings.hasClientNameEnabled()) {
			oSettings.setAccountName("");
		}

		oSettings.setLogo(moLayoutSettings.hasLogo());
		oSettings.setPackageOnly(true);
		oSettings.setClientSpecific(true);
		oSettings.setAdvisor(moLayoutSettings.getAdvisor());
		String sCriteria2 = moLayoutSettings.getCriteria2();
		// When the package line is empty, which is the value createReportLayoutSettings gives it,
		// the section keeps its own second criteria line.
		if (!sCriteria2.equals("")) {
			oSettings.setCriteria2(sCriteria2);
		}

		// Address and disclaimer are switched off in every section, because the disclaimer appears
		// at most once, on the trailer or disclaimer page at the end.
		oSettings.setAddressEnabled(false);
		oSettings.setDisclaimer(false);
		oSettings.setDisclaimerMsg("");
	}

	/**
	 * Builds the list of temporary PDF paths in final page order and merges it into the output
	 * file. The list holds the cover (index 0), the contents page (after the cover), one file per
	 * recognised key in map order, and then a trailer or disclaimer page. For example, with a
	 * cover, a contents page, three sections and a trailer, the list is [cover, contents, A, B, C,
	 * trailer].
	 */
	protected void generateReport(ReportLayoutSettings oLayoutSettings, boolean isPreview) throws Exception {
		String sTempFileName;
		List oTempFileList=new Vector();
		List oContentsList=new Vector();

		if (moHeaderSettings.hasCoverPage()) {
			String sTempFilename=moHeaderSettings.getCoverPage().getFile().getAbsolutePath();
			// The user's cover PDF is not merged directly. createCoverPage draws it onto a new
			// file with the client details on top, and that new file goes first.
			oTempFileList.add(0,createCoverPage(sTempFilename));
		}

		Iterator oIterator=moSearchResultMap.keySet().iterator();
		// 65 is the character code of 'A', so the first key is section A and the third is section
		// C (65+2=67). Past 26 keys the cast goes on into the characters after 'Z'.
		int iIndex=65;
		while (oIterator.hasNext()) {
			String sSection=Character.toString((char)iIndex);
			String sKey=(String)oIterator.next();
			System.out.println("REPORT:PKG:"+sKey+":"+sSection);
			ReportPackageProvider provider = this.packageProviderIndex.get(sKey);
			// A registered provider handles the key completely, including adding its temp file.
			// Its title is then recorded for the contents page.
			if(provider != null) {
				generatePackageProviderReport(provider, sKey, sSection, oTempFileList);
				oContentsList.add(provider.getReportTitle());
			}
			else if (sKey.equals("MVMTTYPE1A")) {
				MvmtsReportType1a oReport=new MvmtsReportType1a((MovementSearchParameters)moSearchParamsMap.get(sKey),(List)moSearchResultMap.get(sKey));
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("MVMTTYPE1A");
				oSettings.setFilename(sTempFileName);
				oSettings.setReportSection(sSection);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("MVMTTYPE1B")) {
				MvmtsReportType1b oReport=new MvmtsReportType1b((MovementSearchParameters)moSearchParamsMap.get(sKey),(List)moSearchResultMap.get(sKey));
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();			
				sTempFileName=ReportUtils.getPdfFileName("MVMTTYPE1B");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("MVMTTYPE1C")) {
				// This report takes a third float argument, passed here as 0f.
				MvmtsReportType1c oReport=new MvmtsReportType1c((MovementSearchParameters)moSearchParamsMap.get(sKey),(List)moSearchResultMap.get(sKey), 0f);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("MVMTTYPE1C");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("MVMTTYPE2")) {
				MvmtsReportType2 oReport=new MvmtsReportType2((MovementSearchParameters)moSearchParamsMap.get(sKey),(List)moSearchResultMap.get(sKey));
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("MVMTTYPE2");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("MVMTTYPE3")) {
				// For the purchases and sales keys, the stored result is a wrapper; its result
				// list and turnover percentage are passed separately.
				PurchasesAndSalesReportSearchResult oResult=(PurchasesAndSalesReportSearchResult)moSearchResultMap.get(sKey);
				MvmtsReportType3 oReport=new MvmtsReportType3((PurchasesAndSalesSearchParameters)moSearchParamsMap.get(sKey),oResult.getSearchResults(),oResult.getTurnOverPercentage());
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();				
				sTempFileName=ReportUtils.getPdfFileName("MVMTTYPE3");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("MVMTTYPE3A")) {
				PurchasesAndSalesReportSearchResult oResult=(PurchasesAndSalesReportSearchResult)moSearchResultMap.get(sKey);
				// The 3A variant is held through the MvmtsReportType3 type and builds its temp
				// name from the "MVMTTYPE3" prefix.
				MvmtsReportType3 oReport=new MvmtsReportType3a((PurchasesAndSalesSearchParameters)moSearchParamsMap.get(sKey),oResult.getSearchResults(),oResult.getTurnOverPercentage());
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("MVMTTYPE3");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("HLDGTYPE1A")) {
				// The holdings reports take a third argument, passed here as null.
				HoldingsReportType1a oReport=new HoldingsReportType1a((HoldingSearchParameters)moSearchParamsMap.get(sKey),(HoldingSearchResult)moSearchResultMap.get(sKey),null);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("HLDGTYPE1A");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("HLDGTYPE1B")) {
				HoldingsReportType1b oReport=new HoldingsReportType1b((HoldingSearchParameters)moSearchParamsMap.get(sKey),(HoldingSearchResult)moSearchResultMap.get(sKey),null);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("HLDGTYPE1B");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("HLDGSUMM1")) {
				// The summary result is a list whose elements are passed by position as TreeMaps.
				// The first three are used here, and HLDGSUMM5 also uses the fourth; a shorter
				// list throws IndexOutOfBoundsException.
				List oSearchResult=(List)moSearchResultMap.get(sKey);
				HoldingsSummaryReport_1 oReport=new HoldingsSummaryReport_1((HoldingSearchParameters)moSearchParamsMap.get(sKey),(TreeMap)oSearchResult.get(0),(TreeMap)oSearchResult.get(1),(TreeMap)oSearchResult.get(2));
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("HLDGSUMM1");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("HLDGSUMM2")) {
				List oSearchResult=(List)moSearchResultMap.get(sKey);
				HoldingsSummaryReport_2 oReport=new HoldingsSummaryReport_2((HoldingSearchParameters)moSearchParamsMap.get(sKey),(TreeMap)oSearchResult.get(0),(TreeMap)oSearchResult.get(1),(TreeMap)oSearchResult.get(2));
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("HLDGSUMM2");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("HLDGSUMM3")) {
				List oSearchResult=(List)moSearchResultMap.get(sKey);
				HoldingsSummaryReport_3 oReport=new HoldingsSummaryReport_3((HoldingSearchParameters)moSearchParamsMap.get(sKey),(TreeMap)oSearchResult.get(0),(TreeMap)oSearchResult.get(1),(TreeMap)oSearchResult.get(2));
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("HLDGSUMM3");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("HLDGSUMM4")) {
				List oSearchResult=(List)moSearchResultMap.get(sKey);
				HoldingsSummaryReport_4 oReport=new HoldingsSummaryReport_4((HoldingSearchParameters)moSearchParamsMap.get(sKey),(TreeMap)oSearchResult.get(0),(TreeMap)oSearchResult.get(1),(TreeMap)oSearchResult.get(2));
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("HLDGSUMM4");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("HLDGSUMM5")) {
				List oSearchResult=(List)moSearchResultMap.get(sKey);
				HoldingsSummaryReport_5 oReport=new HoldingsSummaryReport_5((HoldingSearchParameters)moSearchParamsMap.get(sKey),(TreeMap)oSearchResult.get(0),(TreeMap)oSearchResult.get(1),(TreeMap)oSearchResult.get(2),(TreeMap)oSearchResult.get(3));
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("HLDGSUMM5");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("HLDGMODEL")) {
				HoldingSearchParameters oSearchParameters=(HoldingSearchParameters)moSearchParamsMap.get(sKey);
				// For the model key the result map holds a CurrentStrategyReportData object, not a
				// list.
				CurrentStrategyReportData oReportData=(CurrentStrategyReportData)moSearchResultMap.get(sKey);
				CurrentStrategyReport oReport=new CurrentStrategyReport(oSearchParameters,oReportData);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("HLDGMODEL");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);
				oReport.generateReport(oSettings,false);
				oContentsList.add(oReport.getTitle());
			}
			else if (sKey.equals("REALGLDG")) {
				List oSearchResult=(List)moSearchResultMap.get(sKey);
				RealisedGainsSearchParameters oSearchParams=(RealisedGainsSearchParameters)moSearchParamsMap.get(sKey);
				// The four realised-gains keys cover the four combinations of the two boolean
				// arguments. A "D" in the fifth letter passes true as the first flag and an "S"
				// passes false; a final "G" passes false as the second flag and a final "N" passes
				// true.
				RealisedGainsReport oReport=new RealisedGainsReport(oSearchParams, oSearchResult, true, false);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("REALGLDG");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);			
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}

			else if (sKey.equals("REALGLDN")) {
				List oSearchResult=(List)moSearchResultMap.get(sKey);
				RealisedGainsSearchParameters oSearchParams=(RealisedGainsSearchParameters)moSearchParamsMap.get(sKey);
				RealisedGainsReport oReport=new RealisedGainsReport(oSearchParams, oSearchResult, true, true);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("REALGLDN");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}

			else if (sKey.equals("REALGLSG")) {
				List oSearchResult=(List)moSearchResultMap.get(sKey);
				RealisedGainsSearchParameters oSearchParams=(RealisedGainsSearchParameters)moSearchParamsMap.get(sKey);
				RealisedGainsReport oReport=new RealisedGainsReport(oSearchParams, oSearchResult, false, false);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("REALGLSG");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);

				oContentsList.add(oReport.getTitle());
			}

			else if (sKey.equals("REALGLSN")) {
				List oSearchResult=(List)moSearchResultMap.get(sKey);
				RealisedGainsSearchParameters oSearchParams=(RealisedGainsSearchParameters)moSearchParamsMap.get(sKey);
				RealisedGainsReport oReport=new RealisedGainsReport(oSearchParams, oSearchResult, false, true);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("REALGLSN");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);
				oContentsList.add(oReport.getTitle());
			}

			else if (sKey.equals("VALASSTGRPAUS1a")) {
				HoldingSearchResult oSearchResult=(HoldingSearchResult)moSearchResultMap.get(sKey);
				HoldingSearchParameters oSearchParams=(HoldingSearchParameters)moSearchParamsMap.get(sKey);
				// The valuation keys pass the holding result unchanged, with null as the third
				// argument.
				ValuationByAssetGroupAusFormatReportType1a oReport=new ValuationByAssetGroupAusFormatReportType1a(oSearchParams,oSearchResult,null);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("VALASSTGRPAUS1a");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);
				oContentsList.add(oReport.getTitle());
			}

			else if (sKey.equals("VALASSTGRPAUS1b")) {
				HoldingSearchResult oSearchResult=(HoldingSearchResult)moSearchResultMap.get(sKey);
				HoldingSearchParameters oSearchParams=(HoldingSearchParameters)moSearchParamsMap.get(sKey);
				ValuationByAssetGroupAusFormatReportType1b oReport=new ValuationByAssetGroupAusFormatReportType1b(oSearchParams,oSearchResult,null);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("VALASSTGRPAUS1b");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);

				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);
				oContentsList.add(oReport.getTitle());
			}	

			else if (sKey.equals("VALASSTGRPAUS2a")) {
				HoldingSearchResult oSearchResult=(HoldingSearchResult)moSearchResultMap.get(sKey);
				HoldingSearchParameters oSearchParams=(HoldingSearchParameters)moSearchParamsMap.get(sKey);
				ValuationByAssetGroupAusFormatReportType2a oReport=new ValuationByAssetGroupAusFormatReportType2a(oSearchParams,oSearchResult,null);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("VALASSTGRPAUS2a");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);
				oContentsList.add(oReport.getTitle());
			}	

			else if (sKey.equals("VALASSTGRPAUS2b")) {
				HoldingSearchResult oSearchResult=(HoldingSearchResult)moSearchResultMap.get(sKey);
				HoldingSearchParameters oSearchParams=(HoldingSearchParameters)moSearchParamsMap.get(sKey);
				ValuationByAssetGroupAusFormatReportType2b oReport=new ValuationByAssetGroupAusFormatReportType2b(oSearchParams,oSearchResult,null);
				ReportLayoutSettings oSettings=oReport.createReportLayoutSettings();
				sTempFileName=ReportUtils.getPdfFileName("VALASSTGRPAUS2b");
				oSettings.setReportSection(sSection);
				oSettings.setFilename(sTempFileName);
				oTempFileList.add(sTempFileName);
				updateReportLayoutSettings(oSettings);

				oReport.generateReport(oSettings,false);
				oContentsList.add(oReport.getTitle());
			}						
			// The letter moves on for every key, including one that matches no provider or branch.
			// Such a key uses up a letter but adds no file and no contents entry.
			iIndex++;
		}

		// The contents page can only be built after the loop, because it lists the collected
		// titles. It goes right after the cover when there is one and first otherwise.
		if (moHeaderSettings.hasContentsPage()) {
			if (moHeaderSettings.hasCoverPage()) {
				oTempFileList.add(1,createContentsPage(oContentsList));
			}
			else {
				oTempFileList.add(0,createContentsPage(oContentsList));
			}
		}

		// The trailer page carries the disclaimer itself. Without a trailer, a separate disclaimer
		// page is added only when the disclaimer text is not blank.
		if (moHeaderSettings.hasTrailerPage()) {
			String sTempFilename=moHeaderSettings.getTrailerPage().getFile().getAbsolutePath();
			oTempFileList.add(createTrailerPage(sTempFilename));
		}
		else if (msDisclaimer!=null && msDisclaimer.trim().length()>0) {
			oTempFileList.add(createDisclaimerOnlyPage());			
		}

		// The output path comes from the package layout settings, not from the name createReport
		// set.
		msReportFileName=moLayoutSettings.getFilename();
		mergePdfs(msReportFileName,oTempFileList);
	}

	private String createContentsPage(List oContentsList) throws Exception {

		// step 1: creation of a document-object
		int textMarginLeft=0;
		int textMarginTop=0;
		Document document;
		if (moHeaderSettings.isPortrait()) {
			document = new Document(PageSize.A4, miMargin, miMargin, miMargin, miMargin);
			textMarginLeft=500;
			textMarginTop=700;			
		}
		else {
			document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
			textMarginLeft=700;
			textMarginTop=500;
		}

		// step 2:
		// we create a writer that listens to the document
		// and directs a PDF-stream to a file
		String sFilename=ReportUtils.getPdfFileName("ContentsPage");
		PdfWriter oPDFWriter=PdfWriter.getInstance(document, new FileOutputStream(sFilename));

		// step 3: we open the document
		document.open();

		// step 4: we write the client details, logo and contents entries
		PdfContentByte oCB=oPDFWriter.getDirectContent();
		BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
		int iOffset=0;
		if (moHeaderSettings.hasClientIDOnContentPage()) {
			oCB.beginText();
			oCB.setFontAndSize(oBF,12);
			oCB.showTextAligned(PdfContentByte.ALIGN_RIGHT, moHeaderSettings.getClient().getClientID(), textMarginLeft, textMarginTop-iOffset, 0);
			oCB.endText();

			iOffset+=20;
		}

		if (moHeaderSettings.hasClientNameOnContentPage()) {
			oCB.beginText();
			oCB.setFontAndSize(oBF,12);
			oCB.showTextAligned(PdfContentByte.ALIGN_RIGHT, moHeaderSettings.getClient().getName(), textMarginLeft, textMarginTop-iOffset, 0);
			oCB.endText();

			iOffset+=20;
		}

		// The logo branch closes its text block before it draws the image, as an image may not be
		// drawn inside a text block.
		if (moHeaderSettings.hasLogoOnContentPage()) {
			oCB.beginText();
			oCB.setFontAndSize(oBF,12);
			oCB.endText();
			// Drawing the logo also stores both logo paths on the package layout settings.
			moLayoutSettings.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
			moLayoutSettings.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());
			Image oImage=ReportConfig.getReportLogoPrimary();
			oImage.setAbsolutePosition(miMargin*2,textMarginTop);
			oCB.addImage(oImage);
		}

		oCB.beginText();
		oCB.setFontAndSize(oBF,28);
		// The 28-point heading is fixed English text, placed 35 points below the anchor height.
		oCB.showTextAligned(PdfContentByte.ALIGN_LEFT,"Contents Page",miMargin*2,textMarginTop-35,0);
		oCB.endText();


		int iIndex=65;
		for (int i=0;i<oContentsList.size();i++) {
			String sTitle=(String)oContentsList.get(i);

			oCB.beginText();
			oCB.setFontAndSize(oBF,12);
			// The y position is top - 100 - 30*(i+1), so in portrait the first entry sits at 570
			// and the second at 540. Nothing here starts a new page, so in portrait the twentieth
			// entry (i=19) reaches y 0.
			oCB.showTextAligned(PdfContentByte.ALIGN_LEFT,(char)iIndex+"   -    "+sTitle,miMargin*2,textMarginTop-100-30*(i+1),0);
			oCB.endText();
			iIndex++;
		}

		// step 5: we close the document
		document.close();

		return sFilename;
	}

	/**
	 * Copies the pages of the user's cover file onto a new PDF and writes centred client lines
	 * over them. In portrait the anchor is x 300, y 400; in landscape it is x 420, y 67. Each
	 * enabled line (ID, name, advisor) moves the next one 20 points down, and the period line is
	 * always drawn last. For example, in portrait with ID and name on, they fall at y 400 and 380
	 * and the period at 360.
	 */
	private String createCoverPage(String sFilename) throws Exception {
		BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
		int textMarginLeft=0;
		int textMarginTop=0;
		Document document;
		if (moHeaderSettings.isPortrait()) {
			document = new Document(PageSize.A4, miMargin, miMargin, miMargin, miMargin);
			textMarginLeft=300;
			textMarginTop=400;
		}
		else {
			document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
			textMarginLeft=420;
			textMarginTop=67;
		}
		String sCoverFilename=ReportUtils.getPdfFileName("Cover Page");
		PdfWriter oPdfWriter=PdfWriter.getInstance(document, new FileOutputStream(sCoverFilename));
		document.open();

		PdfContentByte oCB=oPdfWriter.getDirectContent();

		PdfReader pdfReader=new PdfReader(sFilename);

		int iNbrOfPages=pdfReader.getNumberOfPages();
		int j=0;
		// Each source page is added as a template at the origin of the same direct content, and no
		// new page is started. A multi-page cover file is therefore drawn page over page on one
		// output page.
		while (j<iNbrOfPages) {
			j++;
			PdfImportedPage page=oPdfWriter.getImportedPage(pdfReader,j);
			oCB.addTemplate(page,0,0);
		}


		int iOffset=0;
		if (moHeaderSettings.hasClientIDOnCoverPage()) {
			oCB.beginText();
			oCB.setFontAndSize(oBF,12);
			oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, moHeaderSettings.getClient().getClientID(), textMarginLeft, textMarginTop-iOffset, 0);
			oCB.endText();

			iOffset+=20;
		}

		if (moHeaderSettings.hasClientNameOnCoverPage()) {
			oCB.beginText();
			oCB.setFontAndSize(oBF,12);
			oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, moHeaderSettings.getClient().getName(), textMarginLeft, textMarginTop-iOffset, 0);
			oCB.endText();

			iOffset+=20;
		}

		if (moHeaderSettings.hasAdvisorNameOnCoverPage()) {
			oCB.beginText();
			oCB.setFontAndSize(oBF,12);
			// The advisor name is read from moLayoutSettings, so createReportLayoutSettings must
			// already have run.
			oCB.showTextAligned(PdfContentByte.ALIGN_CENTER, msAdvisor+": "+moLayoutSettings.getCPAdvisorName(), textMarginLeft, textMarginTop-iOffset, 0);
			oCB.endText();

			iOffset+=20;
		}

		oCB.beginText();
		oCB.setFontAndSize(oBF,12);
		String sDate="";
		// This builds the same date text as the first criteria line in createReportLayoutSettings,
		// with the translated period label in front.
		if (moHeaderSettings.getDateSelection().equals("All Dates")) {
			sDate=msAllDates;
		}
		else {
			sDate=msFrom+" "+M2Formatter.formatDate(moHeaderSettings.getFromDate())+" "+msTo+" "+M2Formatter.formatDate(moHeaderSettings.getToDate());
		}

		oCB.showTextAligned(PdfContentByte.ALIGN_CENTER,msPeriod+": "+sDate,textMarginLeft,textMarginTop-iOffset,0);
		oCB.endText();

		document.close();

		return sCoverFilename;
	}

	/**
	 * Writes a single page in the header's orientation with the disclaimer centred in 6-point
	 * Helvetica. The caller only uses it when the disclaimer is not blank; with a blank disclaimer
	 * the inner check leaves the page empty.
	 */
	private String createDisclaimerOnlyPage() throws Exception {

		// step 1: creation of a document-object
		Document document;
		if (moHeaderSettings.isPortrait()) {
			document = new Document(PageSize.A4, miMargin, miMargin, miMargin, miMargin);
		}
		else {
			document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
		}

		String sTrailerFilename=ReportUtils.getPdfFileName("Disclaimer Page");
		PdfWriter oPdfWriter=PdfWriter.getInstance(document, new FileOutputStream(sTrailerFilename));
		document.open();

		PdfContentByte oCB=oPdfWriter.getDirectContent();

		int textMarginLeft=0;
		int textMarginTop=0;

		if (msDisclaimer!=null && msDisclaimer.trim().length()>0) {
			if (moHeaderSettings.isPortrait()) {
				textMarginLeft=300;
				textMarginTop=700;			
			}
			else {
				textMarginLeft=420;
				textMarginTop=500;
			}

			BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);

			oCB.beginText();
			oCB.setFontAndSize(oBF,6);
			// showTextAligned draws one line with no wrapping, so the whole disclaimer is placed
			// on a single centred line.
			oCB.showTextAligned(PdfContentByte.ALIGN_CENTER,msDisclaimer,textMarginLeft,textMarginTop,0);
			oCB.endText();
		}

		// step 5: we close the document
		document.close();	

		return sTrailerFilename;
	}

	/**
	 * Works like createCoverPage: it draws every page of the user's trailer file at the origin of
	 * one new page. It then centres the non-blank disclaimer over it at x 300, y 700 (portrait) or
	 * x 420, y 500 (landscape).
	 */
	private String createTrailerPage(String sFilename) throws Exception {

		// step 1: creation of a document-object
		Document document;
		if (moHeaderSettings.isPortrait()) {
			document = new Document(PageSize.A4, miMargin, miMargin, miMargin, miMargin);
		}
		else {
			document = new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);
		}

		String sTrailerFilename=ReportUtils.getPdfFileName("Trailer Page");

		PdfWriter oPdfWriter=PdfWriter.getInstance(document, new FileOutputStream(sTrailerFilename));

		document.open();

		PdfContentByte oCB=oPdfWriter.getDirectContent();
		PdfReader pdfReader=new PdfReader(sFilename);

		int iNbrOfPages=pdfReader.getNumberOfPages();
		int j=0;
		while (j<iNbrOfPages) {
			j++;
			PdfImportedPage page=oPdfWriter.getImportedPage(pdfReader,j);
			oCB.addTemplate(page,0,0);
		}

		// write the disclaimer text onto the trailer page
		int textMarginLeft=0;
		int textMarginTop=0;

		if (msDisclaimer!=null && msDisclaimer.trim().length()>0) {
			if (moHeaderSettings.isPortrait()) {
				textMarginLeft=300;
				textMarginTop=700;			
			}
			else {
				textMarginLeft=420;
				textMarginTop=500;
			}

			BaseFont oBF = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);

			oCB.beginText();
			oCB.setFontAndSize(oBF,6);
			oCB.showTextAligned(PdfContentByte.ALIGN_CENTER,msDisclaimer,textMarginLeft,textMarginTop,0);
			oCB.endText();
		}

		// step 5: we close the document
		document.close();	

		return sTrailerFilename;
	}

	/**
	 * Appends every page of every listed file, in list order, to the output through PdfCopy, which
	 * copies each imported page as it is. It closes the document before deleting the temporary
	 * files, because the readers need the files until the copy is written. The result of each
	 * delete is not checked.
	 */
	private void mergePdfs(String sFilename, List oFileList) throws Exception {
		int j=0;

		BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);

		Document document=new Document(PageSize.A4.rotate(), miMargin, miMargin, miMargin, miMargin);

		// step 2: we create a writer that listens to the document
		// and directs a PDF-stream to a file
		PdfCopy pdfCopy=new PdfCopy(document, new FileOutputStream(sFilename));

		// step 3: we open the document
		document.open();

		for (int i=0;i<oFileList.size();i++) {
			String sTempFilename=(String)oFileList.get(i);
			PdfReader pdfReader=new PdfReader(sTempFilename);

			int iNbrOfPages=pdfReader.getNumberOfPages();
			j=0;
			while (j<iNbrOfPages) {
				j++;
				PdfImportedPage page=pdfCopy.getImportedPage(pdfReader,j);
				pdfCopy.addPage(page);			
			}
		}

		// step 5: we close the document
		document.close();

		// delete temp files
		for (int i=0;i<oFileList.size();i++) {
			File oFile=new File((String)oFileList.get(i));
			oFile.delete();
		}
	}

	/**
	 * Re-translates the two labels through Translator; the language code argument is not read
	 * here.
	 */
	public void languageSet(String sLanguageCode) {
		internationalize();
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Both labels are looked up by translation identifier and are used only on the cover page.
	 */
	private void internationalize() {
		msAdvisor=translate("LAB0474");
		msPeriod=translate("LAB0338");
	}

	/**
	 * The package draws no table of its own; all of its pages come from the merged files.
	 */
	protected void createTable(Document document, PdfWriter oPDFWriter)
			throws Exception {
	}
	
	/**
	 * Lets a provider write one section in the same way as the fixed-key branches. The provider
	 * builds a layout from the parameters stored under the key, and the temp file and save name
	 * both come from the key. The file is listed before generation and the package overrides are
	 * applied last, just before the provider writes the PDF from the parameters and the stored
	 * result.
	 */
	private void generatePackageProviderReport(ReportPackageProvider provider, String sKey, String section, List oTempFileList) throws Exception {
		Object searchParams = moSearchParamsMap.get(sKey);
		ReportLayoutSettings oSettings = provider.createReportLayoutSettings(searchParams);		
		String sTempFileName = ReportUtils.getPdfFileName(sKey);
		oSettings.setFilename(sTempFileName);
		oSettings.setSaveFilename(sKey);
		oSettings.setReportSection(section);
		oSettings.setPackageOnly(true);
		oTempFileList.add(sTempFileName);
		oSettings.setFilename(sTempFileName);
		updateReportLayoutSettings(oSettings);
		provider.generateReportPdf(oSettings, searchParams, moSearchResultMap.get(sKey));		
	}
}
