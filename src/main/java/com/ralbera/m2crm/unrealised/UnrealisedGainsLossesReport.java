/*
 * Builds a PDF report of unrealised gains and losses for one client as at a date, in a chosen
 * valuation currency. The type string picks both the history flag and the tax wording: the two
 * HIST types include history, and the NET types state that cost amounts include taxes. Rows are
 * either passed in through generateReport or fetched with search from the web service, and
 * createTable hands them to UnrealisedPrintBuilder. With package settings set, createReport
 * generates straight away; without them it shows the report dialog.
 */
package com.ralbera.m2crm.unrealised;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.BaseReport;
import com.ralbera.m2crm.reports.BaseReportContent;
import com.ralbera.m2crm.reports.BaseReportHeader;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.FileFormatList;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.regional.holdings.unrealised.UnrealisedGroupingBean;

import java.util.Date;

public class UnrealisedGainsLossesReport extends BaseReport {

	private final boolean isHistory;
	private final String type;
	private final Date asAtDate;
	private final Client client;
	private final Currency valuationCurrency;
	private UnrealisedGroupingBean[] reportRows;
	private final boolean isGroupByAccount;
	private ReportLayoutSettings packageSettings;
	
	public UnrealisedGainsLossesReport(String type, Date asAt, Client client, Currency valCcy, boolean isGroupByAccount) {
		super();
		setAvailableFileFormats(new FileFormatList(new FileFormat[] { FileFormat.PDF }));
		moReportHeader = new BaseReportHeader();
		setShowValuationCurrency(true);
		this.type = type;
		// Only these two type strings set the history flag; a null type fails here with a
		// NullPointerException.
		this.isHistory = type.equals("UNREAL.HIST.GROSS") || type.equals("UNREAL.HIST.NET");
		// A null date falls back to the current time, so every later use of asAtDate has a value.
		if (asAt == null) {
			this.asAtDate = new Date();
		} else {
			this.asAtDate = asAt;
		}
		this.client = client;
		this.valuationCurrency = valCcy;
		this.isGroupByAccount = isGroupByAccount;
	}

	@Override
	public void createReport() throws Exception {
		msReportFileName = "UnrealisedGainsLosses";
		String msSaveReportFileName = "Unrealised Gains Losses - ";

		StringBuilder extraName = new StringBuilder();
		// For example client "C1" gives names ending " - C1 - " followed by the XML-formatted
		// date; client must be non-null here, unlike in createReportLayoutSettings.
		extraName.append(" - ").append(client.getClientID()).append(" - ").append(M2Formatter.formatXMLDate(asAtDate));

		msReportFileName = msReportFileName + extraName.toString();
		msSaveReportFileName = msSaveReportFileName + extraName.toString();

		// Package settings let a package run skip the interactive dialog and build the PDF with
		// settings supplied by the caller.
		if (packageSettings == null) {
			showReportDialog();
		} else {
			generateReport(packageSettings, false);
		}

	}
	
	@Override
	public void setHeader(BaseReportHeader oMvmtsReportHeader) {

		moReportHeader = oMvmtsReportHeader;
	}
	
	@Override
	public void addContent(BaseReportContent oMvmtsReportContent) {
		
		moReportContent = oMvmtsReportContent;
	}
	
	@Override
	public ReportLayoutSettings createReportLayoutSettings() {
		String sTitle = getReportTitle();
		String sCriteria2 = "";
		// GROSS types say cost amounts exclude taxes and NET types say they include them; an
		// unrecognised type leaves this criteria line empty.
		if (type.equals("UNREAL.GROSS")) {
			sCriteria2 = msCostAmountsExcludeTaxes;
		} else if (type.equals("UNREAL.NET")) {
			sCriteria2 = msCostAmountsIncludeTaxes;
		} else if (type.equals("UNREAL.HIST.GROSS")) {
			sCriteria2 = msCostAmountsExcludeTaxes;
		} else if (type.equals("UNREAL.HIST.NET")) {
			sCriteria2 = msCostAmountsIncludeTaxes;
		}
		String sCriteria1 = "As at " + M2Formatter.formatDate(asAtDate);
		String sAcctID = "";
		String sAcctName = "";
		String sAdvisor = "";
		Address oAddress = null;

		if (client != null) {
			sAcctID = client.getClientID();
			sAcctName = client.getName();
			// A non-empty report name replaces the plain client name on the report.
			if (client.getReportName().length() > 0) {
				sAcctName = client.getReportName();
			}

			if (client.getExecutive() != null) {
				sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
			}
			oAddress = client.getAddress();
		}
		loadDisclaimerText();
		ReportLayoutSettings oLayout = new ReportLayoutSettings(sTitle, sCriteria1, sCriteria2, true, sAcctID,
				sAcctName, oAddress, sAdvisor,"", true, msDisclaimer);
		// valuationCurrency must be non-null; the label reads as code, a space, then name.
		oLayout.setValuationCurrency(valuationCurrency.getCode() + " " + valuationCurrency.getName());
		return oLayout;
	}

	@Override
	protected void createTable(Document document, PdfWriter writer) throws Exception {

		new UnrealisedPrintBuilder(document, writer, valuationCurrency.getCode(), reportRows, isGroupByAccount, isHistory).generateReport();
	}

	public void generateReport(UnrealisedGroupingBean[] reportRows) throws Exception {
		// Rows must be stored before createReport, because createTable reads them when the PDF
		// body is written.
		this.reportRows = reportRows;
		createReport();
	}

	/**
	 * The date and currency come from this report, as does the group-by-account flag; isHistory
	 * here is the caller's argument, not the field.
	 */
	public UnrealisedGroupingBean[] search(boolean isNet, boolean isHistory, long accountUID, boolean isShowZeroGains, long ownerUID) {
		return       WebServiceClientFactory
				.getM2WebClient()
				.getUnrealisedGainsLossesReport(
						DateUtils.formatDate(asAtDate),
						valuationCurrency.getCode(),
						isNet,
						isHistory,
						isGroupByAccount,
						accountUID,
						isShowZeroGains,
						ownerUID);
	}
	
	/**
	 * Net and gross share a title; only the history types add "(incl History)", and any other type
	 * gives "Unknown".
	 */
	String getReportTitle(){
		
		if (type.equals("UNREAL.GROSS")) {
			return "Unrealised Gains-Losses";
		} else if (type.equals("UNREAL.NET")) {
			return "Unrealised Gains-Losses";
		} else if (type.equals("UNREAL.HIST.GROSS")) {
			return "Unrealised Gains-Losses (incl History)";
		} else if (type.equals("UNREAL.HIST.NET")) {
			return "Unrealised Gains-Losses (incl History)";
		}else{
			return "Unknown";
		}
	}

	public void setPackageSettings(ReportLayoutSettings packageSettings) {
		this.packageSettings = packageSettings;
	}
}
