/*
 * Builds the realised gains-losses report by requesting grouped realised results from the M2 web
 * client. The configured allocViewId picks the service: the CGL allocation view service or the
 * average-cost service. The same result array feeds two things: a summary section computed from
 * its last row and rendered after the main table, and a data provider that backs the main table.
 * When the CGL view returns cost-base adjustments, their table is added to the content provider
 * ahead of the main content.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.newgen.RGCostBaseAdjustmentsDataProvider;
import com.ralbera.m2crm.reports.newgen.RealisedGainsLossesReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportRealisedGainsLossesCP;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.reports.ReportPrintOptions;
import com.ralbera.m2web.costadjust.CostBaseAdjustGroupingBean;
import com.ralbera.m2web.holdings.realised.ConcessionBean;
import com.ralbera.m2web.holdings.realised.RealisedGainsLossesRequest;
import com.ralbera.m2web.holdings.realised.RealisedGainsLossesResults;
import com.ralbera.m2web.holdings.realised.RealisedGroupingBean;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.RGCostBaseAdjustmentsReportContent;
import com.ralbera.reports.impl.RealisedGainsLossesReportContent;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportCapitalGainsLossesRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealGainsLossesReportInit implements ReportInitialiser{

	@Override
	public M2ReportContentProvider createContentProvider(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception {

		//Create content provider and add output types
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
		
		RealisedGainsLossesRequest request = new RealisedGainsLossesRequest();
		// An allocViewId above zero selects the CGL view service, and zero or less selects the
		// average-cost service; the same test also sets cglView, which shapes the summary and the
		// content.
		long allocViewId = reportTypeBean.getConfigItemLong("allocViewId");
		boolean cglView = false;

		// A null date is left unset on the request rather than formatted.
		if(params.getFromDate()!=null)
			request.setFromDate(DateUtils.formatDate(params.getFromDate()));
		if(params.getToDate()!=null)
			request.setToDate(DateUtils.formatDate(params.getToDate()));
		request.setValCcy(params.getValuationCurrency().getCode());
		request.setValCcyId(params.getValuationCurrency().getUIDAsLong());
		ReportPrintOptions printOptions = new ReportPrintOptions();
		printOptions.setClientId(params.getClient().getClientID());
		request.setReportPrintOptions(printOptions);
		request.setOwnerExtRef(params.getClient().getUIDAsLong());	
		request.setHistory(reportTypeBean.getConfigItemBoolean("showHistory"));
		request.setCglAllocViewId(allocViewId);
				
		// Starts as an empty array, so the summary and the data provider get an empty list when
		// the CGL call returns null.
		RealisedGroupingBean[] results = new RealisedGroupingBean[0];
		List<CostBaseAdjustGroupingBean> costBaseAdjustments = null;
		
		
		if (allocViewId > 0) {
			RealisedGainsLossesResults cglResults = WebServiceClientFactory.getM2WebClient().getRealisedGainsLossesByCGLView(request);	
			if(cglResults != null) {
				results = cglResults.getResults();
				if (cglResults.getCostBaseAdjustments() != null) {
					costBaseAdjustments = new ArrayList<CostBaseAdjustGroupingBean>(Arrays.asList(cglResults.getCostBaseAdjustments()));
				} 
			}
			// Cost-base content is added before the main content, so it comes first in the
			// provider's content order; an absent or empty list adds nothing.
			if(costBaseAdjustments != null && !costBaseAdjustments.isEmpty()) {
				ReportDataProvider costBaseProvider = new RGCostBaseAdjustmentsDataProvider(costBaseAdjustments, params);		
				costBaseProvider.search();
				reportContentProvider.addContent(new RGCostBaseAdjustmentsReportContent(costBaseProvider));
			}
			cglView = true;
		}
		else {
			results = WebServiceClientFactory.getM2WebClient().getRealisedGainsLossesByAvgCost(request);
			cglView = false;
		}
		
		// Summary rows form a flat list of alternating label and value strings; an empty list
		// means there were no result rows, and then no ad hoc section is set.
		List<String> summaryRows = getRealisedGainsLossSummaryRows(new ArrayList<RealisedGroupingBean>(Arrays.asList(results)), cglView);
		if(!summaryRows.isEmpty()){
			List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();
			M2ReportCapitalGainsLossesRenderer gainsLossesRenderer = new M2ReportCapitalGainsLossesRenderer("", summaryRows, "Realised Gains-Losses Summary");
			// Places the summary section after the main table rather than before it.
			gainsLossesRenderer.setRenderAfterMainContent(true);
			adhocSectionRenderers.add(gainsLossesRenderer);
			reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
		}
		
		//Search for data
		RealisedGainsLossesReportDataProvider dataProvider = new RealisedGainsLossesReportDataProvider(new ArrayList<RealisedGroupingBean>(Arrays.asList(results)), params);
		// The data provider gets its own copy of the results, separate from the list used for the
		// summary, and is searched before the content wraps it.
		dataProvider.search();
		
		///Build Content
		RealisedGainsLossesReportContent content = new RealisedGainsLossesReportContent(dataProvider, cglView, new ArrayList<>());

		//Build content provider Details
		reportContentProvider.setDateComponents(params.getFromDate(), params.getToDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Realised Gains-Losses");
		reportContentProvider.setReportFilename("Realised-Gains-Losses");	
		// The date-range text relies on setDateComponents having been called just above.
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		reportContentProvider.setSubTitleTwo("");
		//Add content to provider
		reportContentProvider.addContent(content);
		
		return reportContentProvider;
	}

	public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean,
			boolean reportPackageMode){
		return new M2ReportRealisedGainsLossesCP(reportTypeBean, reportPackageMode);
	}
	
	/**
	 * Reads totals from the last element of dataRows, which is taken to be the total row, and
	 * returns alternating label and formatted value strings. Taxable gain is gain + loss +
	 * exemptPreSep1985 + every concession amount. For example, gain 1000, loss -400, exempt 100
	 * and one concession of -300 give a net of 600 and a taxable gain of 400.
	 */
	private List<String> getRealisedGainsLossSummaryRows(List<RealisedGroupingBean> dataRows, boolean cglReport){
		List<String> summaryRows = new ArrayList<String>();
		
		if(dataRows != null && !dataRows.isEmpty()){
			
			RealisedGroupingBean totalRow = dataRows.get(dataRows.size() - 1);
			
			double gain = totalRow.getGain();
			double loss = totalRow.getLoss();			
			double totalGainLoss = gain + loss;
			double exemptPreSep1985 = totalRow.getExemptPreSep1985();
			double taxableGain = totalGainLoss + exemptPreSep1985;
			ConcessionBean[] concessionBeans = totalRow.getConcessionDiscounts();
			if(concessionBeans != null ) {
				for (int i = 0; i < concessionBeans.length; i++) {
					taxableGain = taxableGain + concessionBeans[i].getConcessionAmount();
				}
			}
			
			summaryRows.add("Gross Loss on Disposal");
			summaryRows.add(decimalFormatPrice(loss));
			summaryRows.add("Gross Gain on Disposal");
			summaryRows.add(decimalFormatPrice(gain));
			// Zero counts as a net gain, and its value cell is blank because decimalFormatPrice
			// returns an empty string for zero.
			if(totalGainLoss >= 0){
				summaryRows.add("Net Gain");
			}
			else{
				summaryRows.add("Net Loss");
			}
			summaryRows.add(decimalFormatPrice(totalGainLoss));
			// Only the CGL view adds the concession, pre-Sep 1985 exemption and taxable gain rows;
			// the average-cost summary stops at six strings.
			if(cglReport){
				// This row shows the total row's gain concession, while the taxable gain computed
				// above sums the concession beans.
				if(totalRow.getGainConcession() != 0){
					summaryRows.add("Concession Discount 50%");
					summaryRows.add(decimalFormatPrice(totalRow.getGainConcession()));
				}
				if(exemptPreSep1985 != 0){
					summaryRows.add("Exempt Pre-Sep 1985");
					summaryRows.add(decimalFormatPrice(exemptPreSep1985));
				}
				summaryRows.add("Taxable Gain");
				// A taxable gain of zero or less is shown as N/A rather than as a number.
				if( taxableGain > 0){
					summaryRows.add(decimalFormatPrice(taxableGain));
				}
				else{
					summaryRows.add("N/A");
				}				
			}
			
			return summaryRows;
		}
		else{
			return summaryRows;
		}
	}
	
	/**
	 * Formats with the pattern .00, giving two decimals, no grouping and no leading zero, so
	 * 1234.5 becomes 1234.50 and 0.5 becomes .50; exactly zero returns an empty string.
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
