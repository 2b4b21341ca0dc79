/*
 * Supplies the rows of a cash balances report to a renderer that pulls values one cell at a time.
 * search runs a CashBalanceSearch and rebuilds its result so that a subtitle row comes before each
 * run of rows with the same search name, and one total row closes the list. The renderer then
 * calls getFormattedCellValue column by column. Reading finalColumnIndex sets endOfLine, and the
 * next call advances lineCursor and drops the cached currentDataRow. The depth methods classify
 * the row under the cursor by marker values: "Subtitle" in the agent bank or "TotalRow" in the
 * account. finishContent rewinds the cursor.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.cashBalances.CashBalanceBean;
import com.ralbera.m2crm.reports.cashBalances.CashBalanceSearch;
import com.ralbera.m2crm.reports.cashBalances.ExchangeRateBean;
import com.ralbera.m2crm.reports.cashBalances.ReportCriteriaBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CashBalancesDataProvider extends NewGenReportDataProvider implements ReportDataProvider {


    /**
     * Null until search stores the grouped rows, and getRowCount, isReportCompleted and
     * getCurrentLine dereference it, so search must run before rows are pulled.
     */
    private List<CashBalanceBean> dataRows = null;
    /**
     * Cache of the row at lineCursor; it is cleared whenever the cursor moves so that
     * getCurrentLine reloads it.
     */
    private CashBalanceBean currentDataRow;
    private final ReportCriteriaBean reportCriteria;
    private List<ExchangeRateBean> exchangeRateBeans;
    /**
     * Stays empty unless the criteria carry a positive company id; it is shown in the left zone of
     * the page sub-header.
     */
    private String companyName = "";
    /**
     * Set by search when the search returns no balances, so callers can test isNoBalances before
     * rendering.
     */
    private boolean noBalances;

    public CashBalancesDataProvider(ReportCriteriaBean reportCriteria) {
        this.reportCriteria = reportCriteria;
        if(reportCriteria.getCompanyId()!=null && reportCriteria.getCompanyId()>0){
            this.companyName = getCompanyName( reportCriteria.getCompanyId());
        }
    }

    /**
     * The left zone gets the company name and the right zone gets "Valuation Currency : " plus the
     * report currency name; any other zone gets null, and depth is ignored.
     */
    @Override
    public String getPageSubHeaderText(int depth, int zone) {

        StringBuilder sbCurrencyMessage = new StringBuilder();
        sbCurrencyMessage.append("Valuation Currency : ");
        sbCurrencyMessage.append(reportCriteria.getReportCurrency().getName());

        if(zone == M2ReportUtils.PdfAlignment.RIGHT.value()){
            return sbCurrencyMessage.toString();
        }
        else if(zone == M2ReportUtils.PdfAlignment.LEFT.value()){
            return this.companyName;
        }

        return null;
    }


    /**
     * Returns the same cached row until currentDataRow is cleared, and null once lineCursor has
     * passed the last row.
     */
    private CashBalanceBean getCurrentLine(){
        if(currentDataRow == null){
            if(lineCursor >= dataRows.size()){
                return null;
            }
            currentDataRow = dataRows.get(lineCursor);
        }
        return currentDataRow;
    }


    /**
     * The cursor moves at the start of the next call, not when the last column is read. Until
     * another cell is requested, getCurrentLine and the depth methods still see the row just
     * finished. Once every row is consumed, the method returns "".
     */
    @Override
    public String getFormattedCellValue(int column) {
        if(endOfLine){
            endOfLine = false;
            currentDataRow = null;
            lineCursor++;
        }
        currentDataRow = getCurrentLine();

        if(currentDataRow==null){
            return "";
        }

        return getValueInternal(column);
    }

    /**
     * Picks the column layout by row kind. A total row fills only column 0 (the label with the
     * valuation code in parentheses) and column 9 (the grand total). A subtitle row fills only
     * column 0. A detail row maps columns 1 to 10 to bean fields, with null text shown as "".
     */
    private String getValueInternal(int column) {

        // The flag set here takes effect on the following getFormattedCellValue call.
        if(column==finalColumnIndex){
            endOfLine = true;
        }
        try{
            // Marker rows are recognised by the literal strings written in search, so both places
            // must use the same text.
            if(currentDataRow.getAccount()!=null && currentDataRow.getAccount().equals("TotalRow")){
                switch(column){
                    case 0 :
                        return "Total Cash Balances (" + this.getValuationCcyCode() + ")";
                    case 9:
                        return M2Formatter.formatAmount(currentDataRow.getTotalPerClient());
                    default : return "";
                }
            }
            else if(currentDataRow.getAgentBank()!=null && currentDataRow.getAgentBank().equals("Subtitle")){
                switch(column){
                    case 0 :
                        // Ends the subtitle row after its first cell, so the next call moves
                        // straight to the following row without stepping through the other
                        // columns.
                        endOfLine=true;
                        return currentDataRow.getName();
                    default : return "";
                }
            }else{
                switch (column) {
                    case 0:
                        return "";
                    case 1:
                        return currentDataRow.getClientID()!=null? currentDataRow.getClientID() : "";
                    case 2:
                        return currentDataRow.getSearchName()!=null? currentDataRow.getSearchName(): "";
                    case 3:
                        return currentDataRow.getName()!=null? currentDataRow.getName() : "";
                    case 4:
                        return currentDataRow.getAgentBank()!=null? currentDataRow.getAgentBank() : "";
                    case 5:
                        return currentDataRow.getAccount()!=null? currentDataRow.getAccount() : "";
                    case 6:
                        return currentDataRow.getCurrency()!=null? currentDataRow.getCurrency() : "";
                    case 7:
                        return String.valueOf(M2Formatter.formatAmount(currentDataRow.getBalance()));
                    case 8:
                        return String.valueOf(M2Formatter.formatAmount(currentDataRow.getBalanceInValuationCurrency()));
                    case 9:
                        return String.valueOf(M2Formatter.formatAmount(currentDataRow.getTotalPerClient()));
                    case 10:
                        return  currentDataRow.getCheckPosition() ;

                    default:
                        return "";
                }
            }
        }
        finally{
            if(column==finalColumnIndex){
                endOfLine = true;
            }
        }
    }

    /**
     * Depth 1 marks subtitle rows for sub-header styling; other rows, and the position past the
     * last row, give 0.
     */
    @Override
    public int getSubHeaderLineDepth() {
        if(getCurrentLine()!=null
                && getCurrentLine().getAgentBank()!=null
                && getCurrentLine().getAgentBank().equals("Subtitle")){
            return 1;
        }
        return 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        return 0;
    }

    /**
     * Depth 1 only for the synthetic row whose account is "TotalRow", which search appends last.
     */
    @Override
    public int getTotalLineDepth() {
        if(getCurrentLine()!=null
                && getCurrentLine().getAccount()!=null
                && getCurrentLine().getAccount().equals("TotalRow")){
            return 1;
        }
        return 0;
    }

    @Override
    public int getRowCount() {
        return dataRows.size();
    }

    /**
     * Exceptions are caught and passed to ReportConfig.handleError as text, so callers do not see
     * them as thrown.
     */
    @Override
    public void search() throws Exception {
        noBalances=false;

        try {

            CashBalanceSearch search = new CashBalanceSearch(reportCriteria,true);
            search.search();
            if(search.getCashBalanceBeans().size()>0){

                dataRows=search.getCashBalanceBeans();
                exchangeRateBeans=search.getExchangeRateBeans();

                List<CashBalanceBean> finalDataRows = new ArrayList<CashBalanceBean>();

                CashBalanceBean cashBeanSubtitle = new CashBalanceBean();
                // The first group's subtitle takes the first row's name, before the loop sees any
                // rows.
                cashBeanSubtitle.setName(dataRows.get(0).getName());
                cashBeanSubtitle.setAgentBank("Subtitle");
                finalDataRows.add(cashBeanSubtitle);

                String firstSearchName = dataRows.get(0).getSearchName();
                // Adds the totalPerClient of the first row of each group. Example: rows A(100),
                // A(100), B(50) become subtitle A, A, A, subtitle B, B, total 150.
                double totalCashBalance = dataRows.get(0).getTotalPerClient();

                for (CashBalanceBean dataRow : dataRows) {
                    // Each row is compared only with the previous search name, so a name that
                    // reappears after a different one opens a second group.
                    if(firstSearchName.equals(dataRow.getSearchName())){
                        finalDataRows.add(dataRow);
                    }else{
                        firstSearchName = dataRow.getSearchName();
                        totalCashBalance+=dataRow.getTotalPerClient();

                        CashBalanceBean cashBean = new CashBalanceBean();
                        cashBean.setName(dataRow.getName());
                        cashBean.setAgentBank("Subtitle");
                        finalDataRows.add(cashBean);

                        finalDataRows.add(dataRow);
                    }
                }

                CashBalanceBean totalRowBalanceBean = new CashBalanceBean();
                totalRowBalanceBean.setTotalPerClient(totalCashBalance);
                totalRowBalanceBean.setAccount("TotalRow");
                finalDataRows.add(totalRowBalanceBean);


                dataRows = finalDataRows;


            }else{
                // With no rows, dataRows is left as it was; exchange rates are still kept and a
                // dialog tells the user.
                noBalances=true;
                exchangeRateBeans=search.getExchangeRateBeans();
                CRMControl.getCRMFrame().showOkDialog("No Balances exist for the selected criteria");
            }
        }
        catch (Exception e) {
            ReportConfig.handleError(e.toString());
        }
    }


    /**
     * Sorts exchangeRateBeans in place by currency code, ignoring case. It then adds two strings
     * per rate, the code followed by " 1=" and then the rate as text, so the list alternates label
     * and value. search must have set exchangeRateBeans first.
     */
    public List<String> getExchangeRates(){
        List<String> exchangeRateList = new ArrayList<String>();

        Collections.sort(exchangeRateBeans, new Comparator<ExchangeRateBean>() {
            @Override
            public int compare(ExchangeRateBean o1, ExchangeRateBean o2) {
                return o1.getCurrencyCode().compareToIgnoreCase(o2.getCurrencyCode());
            }
        });
        for(ExchangeRateBean exchangeRateBean : exchangeRateBeans){
            exchangeRateList.add(exchangeRateBean.getCurrencyCode()+" 1=");
            exchangeRateList.add(exchangeRateBean.getExchangeRate()+"");
        }
        return exchangeRateList;
    }


    /**
     * The cursor counts the synthetic subtitle and total rows, so completion comes after the total
     * row.
     */
    @Override
    public boolean isReportCompleted() {
        return this.lineCursor >= dataRows.size();
    }

    /**
     * Rewinds the cursor state so the same rows can be pulled again; dataRows is kept.
     */
    @Override
    public void finishContent() {
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }

    /**
     * Also used to build the label of the total row.
     */
    public String getValuationCcyCode(){
        return reportCriteria.getReportCurrency().getCode();
    }

    public boolean isNoBalances() {
        return noBalances;
    }
}
