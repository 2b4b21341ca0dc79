/*
 * Builds the unrealised gains-losses report as at a single date, fetching grouped unrealised
 * results from the M2 web client. The configured allocViewId picks the service: the CGL allocation
 * view service or the plain unrealised report service. The non-CGL path wraps the results in its
 * own data provider and content. The CGL path adds a summary section computed from the last result
 * row and rendered after the main table, plus a cost-base adjustments table when any are returned.
 * In both paths the main content is added last.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.newgen.UGCostBaseAdjustmentsDataProvider;
import com.ralbera.m2crm.reports.newgen.UnrealisedGainLossesAdhocDataProvider;
import com.ralbera.m2crm.reports.newgen.UnrealisedGainsLossesACDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportUnrealisedGainsLossesCP;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.reports.ReportPrintOptions;
import com.ralbera.m2web.costadjust.CostBaseAdjustGroupingBean;
import com.ralbera.m2web.holdings.realised.ConcessionBean;
import com.ralbera.m2web.holdings.unrealised.UnrealisedGainsLossesRequest;
import com.ralbera.regional.holdings.unrealised.UnrealisedGainsLossesResults;
import com.ralbera.regional.holdings.unrealised.UnrealisedGroupingBean;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportContent;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.UGCostBaseAdjustmentsReportContent;
import com.ralbera.reports.impl.UnrealisedGainLossesReportContent;
import com.ralbera.reports.impl.UnrealisedGainsLossesReportContent;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportCapitalGainsLossesRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnrealGainsLossesReportInit implements ReportInitialiser{
	
	@Override
	public M2ReportContentProvider createContentProvider(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception {

		//Create content provider and add output types
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
		
		UnrealisedGainsLossesRequest request = new UnrealisedGainsLossesRequest();
		// A positive allocViewId selects the CGL view; zero or less uses
		// getUnrealisedGainsLossesReport and skips the summary and cost-base sections.
		long allocViewId = reportTypeBean.getConfigItemLong("allocViewId");

		// Only the as-at date is sent; there is no from/to range for this report.
		request.setAsAtDate(DateUtils.formatDate(params.getAsAtDate()));
		request.setValCcy(params.getValuationCurrency().getCode());
		request.setValCcyId(params.getValuationCurrency().getUIDAsLong());
		ReportPrintOptions printOptions = new ReportPrintOptions();
		printOptions.setClientId(params.getClient().getClientID());
		request.setReportPrintOptions(printOptions);
		request.setOwnerExtRef(params.getClient().getUIDAsLong());	
		request.setHistory(reportTypeBean.getConfigItemBoolean("showHistory")); 
		request.setCglAllocViewId(allocViewId);
		// The client's type code is passed as the legal type, which the realised request does not
		// set.
		request.setLegalType(params.getClient().getClientType().getCode());
		
		// An empty initial array keeps the result lists non-null when the CGL response or its
		// result array is null.
		UnrealisedGroupingBean[] results = new UnrealisedGroupingBean[0];
		List<CostBaseAdjustGroupingBean> costBaseAdjustments = null;
		
		boolean cglView = false;
		
		if (allocViewId > 0) {
			UnrealisedGainsLossesResults cglResults = WebServiceClientFactory.getM2WebClient().getUnrealisedGainsLossesByCGLView(request);	
			// Results are taken only when both the response and its result array are present.
			if (cglResults != null && cglResults.getResults() != null) {
				results = cglResults.getResults();
				if (cglResults.getCostBaseAdjustments() != null) {
					costBaseAdjustments = new ArrayList<CostBaseAdjustGroupingBean>(Arrays.asList(cglResults.getCostBaseAdjustments()));
				}
			}			
			cglView = true;
		}
		else {
			results = WebServiceClientFactory.getM2WebClient().getUnrealisedGainsLossesReport(request);			
			cglView = false;
		}
		
		// Filled by exactly one branch below and added to the provider after any cost-base
		// content.
		M2ReportTableContent reportContent = null;
		
		if(!cglView){
			// The average-cost path gets no summary section and no cost-base table.
			ReportDataProvider dataProviderAC = new UnrealisedGainsLossesACDataProvider(new ArrayList<UnrealisedGroupingBean>(Arrays.asList(results)), params);
			dataProviderAC.search();
			reportContent = new UnrealisedGainLossesReportContent(dataProviderAC);
			
		}else{
			
// The summary is always built with the flag true here, so the concession, exemption and taxable
// gain rows are included.
List<String> summaryRows = getUnrealisedGainsLossSummaryRows(new ArrayList<UnrealisedGroupingBean>(Arrays.asList(results)),true);
			
			if(!summaryRows.isEmpty()){
				List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();
				M2ReportCapitalGainsLossesRenderer gainsLossesRenderer = new M2ReportCapitalGainsLossesRenderer("", summaryRows, "Unrealised Gains-Losses Summary");
				gainsLossesRenderer.setRenderAfterMainContent(true);
				adhocSectionRenderers.add(gainsLossesRenderer);
				reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
			}
			
			//Search for data
			UnrealisedGainLossesAdhocDataProvider dataProvider = new UnrealisedGainLossesAdhocDataProvider(new ArrayList<UnrealisedGroupingBean>(Arrays.asList(results)), params);
			// The provider is searched before the content reads hasNote from it.
			dataProvider.search();
			reportContent = new UnrealisedGainsLossesReportContent(dataProvider,new ArrayList<>(), dataProvider.hasNote());
			// Cost-base content is added before the main content, so it comes first in the
			// provider's content order.
			if(costBaseAdjustments != null && !costBaseAdjustments.isEmpty()) {
				ReportDataProvider costBaseProvider = new UGCostBaseAdjustmentsDataProvider(costBaseAdjustments);		
				costBaseProvider.search();
				reportContentProvider.addContent(new UGCostBaseAdjustmentsReportContent(costBaseProvider));
				}
		}
		

		//Build content provider Details
		reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Unrealised Gains-Losses"); 
		reportContentProvider.setReportFilename("Unrealised-Gains-Losses");	
		// The as-at text relies on the as-at date set just above.
		reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
		reportContentProvider.setSubTitleTwo("");
		//Add content to provider
		reportContentProvider.addContent(reportContent);
		
		return reportContentProvider;
	}

	public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean,
			boolean reportPackageMode) {
		return new M2ReportUnrealisedGainsLossesCP(reportTypeBean, reportPackageMode);
		
	}
	
/**
 * Reads totals from the last element, which is taken to be the total row, and returns alternating
 * label and value strings. Each concession bean adds its own row, labelled with its name, and adds
 * its amount to the taxable gain. For example, gain 800, loss -200, exempt 50 and a concession of
 * -300 give a net gain of 600 and a theoretical taxable gain of 350.
 */
private List<String> getUnrealisedGainsLossSummaryRows(List<UnrealisedGroupingBean> dataRows, boolean isAUView){
		
	
		List<String> summaryRows = new ArrayList<String>();
		if(dataRows != null && !dataRows.isEmpty()){
			
			UnrealisedGroupingBean totalRow = dataRows.get(dataRows.size() - 1);
					
					double gain = totalRow.getGain();
					double loss = totalRow.getLoss();			
					double totalGainLoss = gain + loss;
					double exemptPreSep1985 = totalRow.getExemptPreSep1985();
					double taxableGain = totalGainLoss + exemptPreSep1985;
					ConcessionBean[] concessionBeans = totalRow.getConcessionDiscounts();
					
					
					summaryRows.add("Gross Loss at Market Value");
					summaryRows.add(decimalFormatPrice(loss));
					summaryRows.add("Gross Gain at Market Value");
					summaryRows.add(decimalFormatPrice(gain));
					// Zero is labelled Net Gain, and its value shows blank.
					if(totalGainLoss >= 0){
						summaryRows.add("Net Gain");
					}
					else{
						summaryRows.add("Net Loss");
					}
					summaryRows.add(decimalFormatPrice(totalGainLoss));
					
					// Without the flag the summary stops after the six gross and net strings.
					if(isAUView){
						if(concessionBeans != null ) {
							for (int i = 0; i < concessionBeans.length; i++) {
								summaryRows.add(concessionBeans[i].getName());
								summaryRows.add(decimalFormatPrice(concessionBeans[i].getConcessionAmount()));
								taxableGain = taxableGain + concessionBeans[i].getConcessionAmount();
							}
						}
						if(exemptPreSep1985 != 0){
							summaryRows.add("Exempt Pre-Sep 1985");
							summaryRows.add(decimalFormatPrice(exemptPreSep1985));
						}
						summaryRows.add("Theoretical Taxable Gain");
						// A taxable gain of zero or less is shown as N/A.
						if( taxableGain > 0){
							summaryRows.add(decimalFormatPrice(taxableGain));
						}
						else{
							summaryRows.add("N/A");
						}
					}
					return summaryRows;
		}else{
		return summaryRows;
		}
		
	}


/**
 * Formats the same way as in the realised report: with the pattern .00, 12.3 becomes 12.30 and
 * 0.25 becomes .25, and exactly zero returns an empty string.
 */
private String decimalFormatPrice(double price){
	if(price == 0){
		return "";
	}
	String decimalPrice =new DecimalFormat(".00").format(price);
	if(decimalPrice.equals("-0")){
		return "0";
	}
	return decimalPrice;
}
}
