/*
 * Builds the spreadsheet-only "Income Australia" report from one web service call that returns the
 * selected client's income grouped by heading for the chosen date range. The groupings are
 * flattened into separate row lists, and each list that exists becomes its own content block. The
 * main income rows come first, then foreign income, accrued prior income and the report summary.
 * getIncomeAUdata walks every grouping on each call, marks the kind of each row in its tax date
 * field and returns the one list named by its argument. getIncomeAUForeigndata builds the foreign
 * income list on its own.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.newgen.IncomeAUAccruedIncomeDataProvider;
import com.ralbera.m2crm.reports.newgen.IncomeAUForeignIncomeDataProvider;
import com.ralbera.m2crm.reports.newgen.IncomeAustraliaDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportIncomeAustraliaCP;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.income.IncomeAUAssetBean;
import com.ralbera.m2web.client.income.IncomeAUGroupingBean;
import com.ralbera.m2web.client.income.IncomeAURequest;
import com.ralbera.m2web.client.income.IncomeAURowBean;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.IncomeAUAccruedIncomeReportContent;
import com.ralbera.reports.impl.IncomeAUForeignIncomeReportContent;
import com.ralbera.reports.impl.IncomeAUReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IncomeAUReportInit implements ReportInitialiser {

    /**
     * Fetches the income data, splits it into lists and adds one content block per list; the
     * doDataSearch flag is not read, so the web service is called every time.
     */
    public M2ReportContentProvider createContentProvider(ReportsBaseParameters params, ReportTypeBean rtBean, boolean doDataSearch) throws Exception {
        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        // XLS is the only output type this report registers.
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
        
        
        // Add common parameters to the content provider.
        reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Income Australia");
        reportContentProvider.setReportFilename("IncomeAU");
        // The first subtitle is read from the provider only after its date components have been
        // set on the line above.
        reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
        reportContentProvider.setSubTitleTwo("");                

        // The request takes the controller from the report type bean, the date range and valuation
        // currency from params, and the client from the client currently selected in the CRM frame
        // rather than from params.
        IncomeAURequest aURequest = new IncomeAURequest();
        aURequest.setControllerId(rtBean.getControllerM2Id());
        aURequest.setSupportUser(CRMControl.getDataSource().isSupportUser());
        aURequest.setFromDate(DateUtils.formatDate(params.getFromDate()));
        aURequest.setToDate(DateUtils.formatDate(params.getToDate()));
        aURequest.setValCcy(params.getValuationCurrency().getCode());
        // The "stockDivsDRP" config item decides whether stock dividends under DRP are included in
        // the calculation.
        aURequest.setIncludeStockDivsDRP(rtBean.getConfigItemBoolean("stockDivsDRP"));
        aURequest.setClientExtRef(CRMControl.getCRMFrame().getSelectedClient().getUIDAsLong());
        aURequest.setCcy("");
        aURequest.setAccountId(-1L);

        // A single call returns every grouping; all the lists below are cut from this one result.
        IncomeAUGroupingBean[] results = WebServiceClientFactory.getM2WebClient().calculateAUIncome(aURequest);
        List<IncomeAUGroupingBean> dataRows = null;
        // A null reply becomes an empty list, so the helpers below can loop over it without a null
        // check and produce empty or null lists.
        if (results != null) {
            dataRows = new ArrayList<>(Arrays.asList(results));
        } else {
            dataRows = new ArrayList<>();
        }
        
        // The main income rows are always added, even when empty, and are passed with false here
        // and true to the content, unlike the summary block below.
        IncomeAustraliaDataProvider incomeRowsDataProvider = new IncomeAustraliaDataProvider(getIncomeAUdata(dataRows, "incomeRowsList"), params, false);
        reportContentProvider.addContent(new IncomeAUReportContent(incomeRowsDataProvider, true));

        // Split data into multiple reports

        List<IncomeAURowBean> reportSummaryList = getIncomeAUdata(dataRows, "reportSummaryList");
        // This helper returns an empty list rather than null, so the foreign income block is added
        // even when no "Foreign Income" grouping came back.
        List<IncomeAURowBean> foreignIncomeList = getIncomeAUForeigndata(dataRows);
        // Each getIncomeAUdata call rebuilds every list from dataRows and returns one of them;
        // marking the same beans again sets the same values, so repeated calls give the same
        // result.
        List<IncomeAURowBean> accruedPriorIncomeList = getIncomeAUdata(dataRows, "accruedPriorIncomeList");

        
        // A null list means that grouping was absent from the reply, and then its content block is
        // left out.
        if (foreignIncomeList != null) {
            ReportDataProvider foreignIncomeDataProvider = new IncomeAUForeignIncomeDataProvider(foreignIncomeList, params);
            reportContentProvider.addContent(new IncomeAUForeignIncomeReportContent(foreignIncomeDataProvider));
        }

        if (accruedPriorIncomeList != null) {
            ReportDataProvider accruedPriorDataProvider = new IncomeAUAccruedIncomeDataProvider(accruedPriorIncomeList, params);
            reportContentProvider.addContent(new IncomeAUAccruedIncomeReportContent(accruedPriorDataProvider));
        }

        // The summary reuses IncomeAustraliaDataProvider with the opposite flags from the main
        // income block and is added last.
        if (reportSummaryList != null) {
            ReportDataProvider summaryRowsDataProvider = new IncomeAustraliaDataProvider(reportSummaryList, params, true);
            reportContentProvider.addContent(new IncomeAUReportContent(summaryRowsDataProvider, false));
        }

        return reportContentProvider;
    }

    public M2ReportControlPanel createControlPanel(ReportTypeBean rtBean, boolean adhocMode) {
        return new M2ReportIncomeAustraliaCP(rtBean, adhocMode);
    }

    /**
     * 
     * @param incomeList param values can be - incomeRowsList - reportSummaryList -
     *                   foreignIncomeList - accruedPriorIncomeList
     * @return the rows of the requested list, which may also hold grouping and
     *         asset beans, or null if that list was not filled or the name is
     *         unknown.
     */
    private List<IncomeAURowBean> getIncomeAUdata(List<IncomeAUGroupingBean> results, String incomeList) {
        
        // Only the keys matter: a non-null lookup marks a grouping as one of the main income
        // headings. The match is exact and case sensitive.
        Map<String, Boolean> mainTitles = new TreeMap<>();
        mainTitles.put("Stock Dividends", true);
        mainTitles.put("Fund Distributions", true);
        mainTitles.put("Bond Income", true);
        mainTitles.put("Term Deposit Interest", true);
        mainTitles.put("Cash Interest", true);
        mainTitles.put("Other Income", true);

        // The main list starts empty and is never null, while the other three stay null until
        // their grouping is seen.
        List<IncomeAURowBean> incomeRowsList = new ArrayList<>();
        List<IncomeAURowBean> reportSummaryList = null;
        List<IncomeAURowBean> foreignIncomeList = null;
        List<IncomeAURowBean> accruedPriorIncomeList = null;
        
        if (results != null) {
            for (IncomeAUGroupingBean result : results) {
                // For example, "Stock Dividends" with asset A holding 2 rows and asset B holding
                // none gives 7 entries: the SUBHEADER heading, SUBHEADER2 for A, A's 2 rows,
                // SUBHEADER2 for B, the TOTAL grouping and the blank line.
                if (mainTitles.get(result.getGroupingText()) != null) {

                    IncomeAURowBean bean = new IncomeAURowBean();
                    bean.setAccountShortName(result.getGroupingText());
                    // The tax date field carries a row-kind marker instead of a date; headings use
                    // "SUBHEADER".
                    bean.setTaxDate("SUBHEADER");
                    incomeRowsList.add(bean);
                    for (IncomeAUAssetBean assetBean : result.getRows()) {
                        IncomeAURowBean rowBean = new IncomeAURowBean();
                        rowBean.setAccountShortName(assetBean.getAssetName());
                        // Asset name rows under a main heading get the second-level marker
                        // "SUBHEADER2".
                        rowBean.setTaxDate("SUBHEADER2");
                        incomeRowsList.add(rowBean);
                        
                        if (assetBean.getRows() != null) {
                            incomeRowsList.addAll(Arrays.asList(assetBean.getRows()));
                        }
                    }

                    // The grouping bean itself becomes the total row, and it is added through a
                    // raw List because it is not typed as an IncomeAURowBean.
                    result.setTaxDate("TOTAL");
                    ((List) incomeRowsList).add(result);
                    
                    // A row whose tax date is an empty string separates one heading's block from
                    // the next.
                    IncomeAURowBean blankLine = new IncomeAURowBean();
                    blankLine.setTaxDate("");
                    incomeRowsList.add(blankLine);
                    
                } else if (result.getGroupingText().equals("Foreign Income")) {
                    
                    // A new list is created each time this grouping appears, so if it appears more
                    // than once only the last occurrence is kept.
                    foreignIncomeList = new ArrayList<>();
                    for (IncomeAUAssetBean assetBean : result.getRows()) {
                        IncomeAURowBean rowBean = new IncomeAURowBean();
                        rowBean.setAccountShortName(assetBean.getAssetName());
                        rowBean.setTaxDate("SUBHEADER");
                        foreignIncomeList.add(rowBean);
                        
                        if (assetBean.getRows() != null) {
                            foreignIncomeList.addAll(Arrays.asList(assetBean.getRows()));
                        }
                    }
                    
                } else if (result.getGroupingText().equals("Accrued Prior Income")) {
                    
                    // Accrued prior income is built the same way as foreign income: one SUBHEADER
                    // row per asset followed by that asset's rows, with no total row.
                    accruedPriorIncomeList = new ArrayList<>();
                    for (IncomeAUAssetBean assetBean : result.getRows()) {
                        IncomeAURowBean rowBean = new IncomeAURowBean();
                        rowBean.setAccountShortName(assetBean.getAssetName());
                        rowBean.setTaxDate("SUBHEADER");
                        accruedPriorIncomeList.add(rowBean);
                        
                        if (assetBean.getRows() != null) {
                            accruedPriorIncomeList.addAll(Arrays.asList(assetBean.getRows()));
                        }
                    }
                    
                } else if (result.getGroupingText().equals("Report Summary")) {
                    
                    // The summary list exists whenever this grouping is present, even with no
                    // rows, in which case it holds only the total.
                    reportSummaryList = new ArrayList<>();
                    if (result.getRows() != null) {
                        for (IncomeAUAssetBean incomeAUAssetBean : result.getRows()) {
                            // The asset beans are changed in place and added directly as summary
                            // headings, with their asset name copied into the account name.
                            incomeAUAssetBean.setTaxDate("SUBHEADER");
                            incomeAUAssetBean.setAccountShortName(incomeAUAssetBean.getAssetName());
                            
                            ((List) reportSummaryList).add(incomeAUAssetBean);
                        }
                    }
                    
                    // The summary grouping is marked as the total and placed after its asset rows.
                    result.setTaxDate("TOTAL");
                    ((List) reportSummaryList).add(result);
                }
            }
        }
        // Only the requested list is returned, and any other name gives null.
        if (incomeList.equals("incomeRowsList")) {
            return incomeRowsList;
        } else if (incomeList.equals("reportSummaryList")) {
            return reportSummaryList;
        } else if (incomeList.equals("foreignIncomeList")) {
            return foreignIncomeList;
        } else if (incomeList.equals("accruedPriorIncomeList")) {
            return accruedPriorIncomeList;
        } else {
            return null;
        }
    }

    /**
     * This methods collects the data coming from WS and prepares the rows
     * in a format that will be presented in the excel sheet.
     */
    private List<IncomeAURowBean> getIncomeAUForeigndata(List<IncomeAUGroupingBean> dataRows) {

        List<IncomeAURowBean> results = new ArrayList<>();

        for (IncomeAUGroupingBean dataRow : dataRows) {
            // Only the first "Foreign Income" grouping is used, because the break stops the scan
            // once it has been processed.
            if (dataRow.getGroupingText().equals("Foreign Income")) {
                IncomeAUAssetBean[] assets = dataRow.getRows();

                for (IncomeAUAssetBean asset : assets) {
                    ((List) results).add(asset);

                    IncomeAURowBean[] rows = asset.getRows();
                    if (rows != null) {
                        results.addAll(Arrays.asList(rows));
                    }
                }
                break;
            }
        }
        // An empty list is returned when no foreign income grouping is present.
        return results;
    }
}
