/*
 * Builds a Jasper cash-balance report from a list of cash balance beans, a list of exchange rates
 * and the user's report criteria. The constructor stores the three inputs and replaces the filter
 * labels with translated ones, and createReport sets the file names and opens the report dialog.
 * generateReport turns the criteria into a map of template parameters and picks the PDF or plain
 * template by save format. It then passes the template, the map and the bean rows to
 * ReportExporter.
 */
package com.ralbera.m2crm.reports.cashBalances;

import com.lowagie.text.DocumentException;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.reports.BaseJasperReport;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.jasper.ReportExporter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Jasper report of client cash balances.
 */

public class CashBalanceReportType1 extends BaseJasperReport implements
		TranslationObserver {
	/*
	 * The full template is used for PDF output, the "plain" template for all
	 * other formats.
	 */
	private static final String PDF_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/CashBalanceType1.jasper";
	private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/CashBalanceType1-plain.jasper";
    private List cashBalanceBeanList = null;
	/**
	 * Elements are cast to ExchangeRateBean in generateExchangeRateString and sorted there, so
	 * they must be mutually comparable.
	 */
	private List exchangeRateBeanList = null;
	ReportCriteriaBean reportCriteriaBean = null;
	/**
	 * These are English fallbacks that internationalize overwrites in the constructor; field
	 * initializers run before the constructor body, so the translated values win.
	 */
	private String all = "all";
	private String no = "no";
	private String excluded = "excluded";
	private String included = "included";

	/**
	 * Standard constructor
	 * 
	 * @param cashBalanceBeanList
	 *            list of CashBalanceBean
	 * @param exchangeRateBeanList
	 *            list of ExchangeRateBean
	 * @param rcb report criteria bean with user selections and display strings
	 */
	public CashBalanceReportType1(List cashBalanceBeanList,
			List exchangeRateBeanList, ReportCriteriaBean rcb) {
        this.cashBalanceBeanList = cashBalanceBeanList;
		this.exchangeRateBeanList = exchangeRateBeanList;
		this.reportCriteriaBean = rcb;
		internationalize();
	}

	/**
	 * Sorts the caller's list in place, then joins the entries as code, " 1= ", rate, with five
	 * spaces between them. For example, two rates A and B give "A 1= rateA     B 1= rateB". An
	 * empty list gives an empty string.
	 */
	private String generateExchangeRateString() {
		String rates = "";
		Collections.sort(exchangeRateBeanList);
		for (int i = 0; i < exchangeRateBeanList.size(); i++) {
			ExchangeRateBean bean = (ExchangeRateBean) exchangeRateBeanList
					.get(i);
			if (rates.length() != 0) {
				rates = rates + "     ";
			}
			rates = rates + bean.getCurrencyCode() + " 1= "
					+ bean.getExchangeRate();
		}
		return rates;
	}

	/**
	 * asks user for report options and displays report
	 */
	public void createReport() throws Exception {
		msReportFileName = "Cash Balances";
		// The saved file name appends the current date as formatted by M2Formatter.formatXMLDate.
		msSaveReportFileName = "Cash Balances - "
				+ M2Formatter.formatXMLDate(new Date());

        showReportDialog();
	}

	protected String getTitle() {
		return "Cash Balances";
	}

	public ReportLayoutSettings createReportLayoutSettings() {
		// This runs before msDisclaimer is read in the next statement, so the layout receives the
		// loaded disclaimer text.
		loadDisclaimerText();
		ReportLayoutSettings oLayout;
		oLayout = new ReportLayoutSettings(getTitle(), "", "", true, "", "",
				null, "", "", true, msDisclaimer, false);
		oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
		oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());
		return oLayout;
	}

	/**
	 * Put the data into the jasper report, set the parameters and export the
	 * report in the selected save format
	 * 
	 * @param layoutSettings
	 *            user-options about the report formatting
     *
	 * @throws DocumentException
	 *             for PDF errors
	 * @throws IOException
	 *             for general file IO errors
	 */
	@SuppressWarnings("rawtypes")
	protected void generateReport(ReportLayoutSettings layoutSettings, boolean isPreview) throws DocumentException, IOException {
        // Each bean in the list becomes one report row, read through its getters.
        JRDataSource oDataSource = new JRBeanCollectionDataSource(this
                .cashBalanceBeanList);

        HashMap oParams = new HashMap();
        oParams.put("asAtDate", M2Formatter.formatDate(reportCriteriaBean
                .getAsAtDate()));
        oParams.put("valuationCurrency", reportCriteriaBean.getReportCurrency()
                .getCode());
        oParams.put("title", layoutSettings.getTitle());
        oParams.put("exchangeRates", generateExchangeRateString());
        oParams.put("trailer", layoutSettings.getTrailerMsg());

		// The disclaimer and logo keys are added only when enabled, so otherwise they are absent
		// from the map.
		if (layoutSettings.getDisclaimer())
			oParams.put("disclaimer", layoutSettings.getDisclaimerMsg());
		if (layoutSettings.hasLogo()) {
			oParams.put("logo", layoutSettings.getLogoImage());
			oParams.put("logoTwo", layoutSettings.getLogoImageSecondary());
		}

		oParams.put("userName", CRMControl.getDataSource().getUser().getName());
		oParams.put("reportDate", new Date());

        // Each filter key starts at the translated "all" label and is overwritten with the chosen
        // item's name when that restriction is set.
        oParams.put("agentBankFilter", all);
        if (reportCriteriaBean.getRestrictByAgentBank() != null)
                oParams.put("agentBankFilter", reportCriteriaBean
                        .getRestrictByAgentBank().getName());

        oParams.put("branchOfficeFilter", all);
        if (reportCriteriaBean.getRestrictByBranchOffice() != null)
                oParams.put("branchOfficeFilter", reportCriteriaBean
                        .getRestrictByBranchOffice().getName());

        oParams.put("clientStatusFilter", "All");
        if (reportCriteriaBean.getRestrictByClientStatus() != null)
                oParams.put("clientStatusFilter", reportCriteriaBean
                        .getRestrictByClientStatus().getName());

        oParams.put("executiveFilter", all);

        // Several executives show "All Linked In", exactly one shows that executive's name, and an
        // empty list leaves the "all" label in place.
        if (reportCriteriaBean.getRestrictByExecutives() != null){
        	if(reportCriteriaBean.getRestrictByExecutives().size()>1)
                oParams.put("executiveFilter", "All Linked In");
        	else if(reportCriteriaBean.getRestrictByExecutives().size()==1){
        		Executive exec =(Executive) reportCriteriaBean.getRestrictByExecutives().get(0);
                oParams.put("executiveFilter",exec.getName());
        	}
        }

        // The minimum is formatted with grouping and up to two decimals: for example, 12345.5
        // becomes "12,345.5" and 1000 becomes "1,000". When the option is off, the translated "no"
        // is shown.
        oParams.put("minimumBalanceFilter", no);
        if (reportCriteriaBean.isExcludeClientsByMinimumBalance())
                oParams
                        .put("minimumBalanceFilter", new DecimalFormat(
                                "#,###.##").format(reportCriteriaBean
                                .getMinimumTotalClientBalance()));

        // Shows the translated word for included or excluded rather than a flag.
        oParams.put("positiveBalanceClientsExcluded", included);
        if (reportCriteriaBean.isExcludeClientsWithAllPositiveBalances())
                oParams.put("positiveBalanceClientsExcluded", excluded);

		oParams.put("suppressClientNames", new Boolean(reportCriteriaBean
				.isSuppressClientNames()));
		oParams.put("advisorReport", new Boolean(reportCriteriaBean
				.isAdvisorReport()));
		String reportLocation = PLAIN_JASPER_REPORT_LOCATION;
		if(layoutSettings.getSaveFormat().equals(FileFormat.PDF))
			reportLocation = PDF_JASPER_REPORT_LOCATION;
		// Any failure from export is rethrown as a RuntimeException that carries the cause's
		// message, so callers see it unchecked rather than as the declared DocumentException or
		// IOException.
		try {
			ReportExporter.export(reportLocation, oDataSource, oParams,
					layoutSettings.getFilenameWithExtension(),
					layoutSettings.getSaveFormat());
		} catch (Exception ex) {
			throw new RuntimeException("Error creating jasper report, "
					+ ex.getMessage(), ex);
		}
	}

	/**
	 * retrieve the language specific labels
	 */
	private void internationalize() {
		// Each label comes from Translator under a fixed identifier and replaces the English
		// default that generateReport would otherwise use.
		no = translate("LAB0145");
		all = translate("LAB1337");
		excluded = translate("LAB1338");
		included = translate("LAB1339");
	}

	/**
	 * Returns translation of given identifier
	 * 
	 * @param sIdentifier
	 *            identifier to translate
	 * @return translation
	 */
	protected String translate(String sIdentifier) {
		// This delegates to the static Translator. An override would run during this class's
		// constructor, before any subclass fields are initialised.
		return Translator.translate(sIdentifier);
	}

	public void languageSet(String sLanguageCode) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
