/*
 * Supplies the rows of a cash movements report to a renderer that pulls values one cell at a time.
 * search runs a CashMovementsSearch and sorts the rows if the criteria give a comparator. It then
 * splits each valuation-currency amount into a cash-in total (zero or more) and a cash-out total
 * (negative) and appends a totals row. Reading finalColumnIndex sets endOfLine, and the next call
 * advances lineCursor and clears the cached row. getTotalLineDepth picks out the totals row by its
 * position as the last row.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.cashMovements.CashMovementReportCriteria;
import com.ralbera.m2crm.reports.cashMovements.CashMovementsSearch;
import com.ralbera.m2crm.reports.cashMovements.MovementBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.Collections;
import java.util.List;

public class CashMovementsDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private final CashMovementReportCriteria reportCriteria;
    private List<MovementBean> dataRows = null;
    private MovementBean currentDataRow;
    /**
     * Taken from the base parameters rather than the criteria; it drives the header text and the
     * totals label.
     */
    private final Currency valCcy;
    private String companyName = "";
    /**
     * Sum of the negative valuation-currency amounts, built by search and shown in column 11 of
     * the totals row.
     */
    private double totalCashOut = 0d;

    public CashMovementsDataProvider(ReportsBaseParameters params , CashMovementReportCriteria reportCriteria) {
        this.reportCriteria = reportCriteria;
        this.valCcy = params.getValuationCurrency();
        if(reportCriteria.getCompanyId()!=null && reportCriteria.getCompanyId()>0){
            this.companyName = getCompanyName( reportCriteria.getCompanyId());
        }
    }

    /**
     * The left zone gets the company name and the right zone gets "Valuation Currency : " followed
     * by the code, a space and the name; other zones get null.
     */
    @Override
    public String getPageSubHeaderText(int depth, int zone) {

        StringBuilder sbCurrencyMessage = new StringBuilder();
        sbCurrencyMessage.append("Valuation Currency : ");
        sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName());

        if(zone == M2ReportUtils.PdfAlignment.RIGHT.value()){
            return sbCurrencyMessage.toString();
        }
        else if(zone == M2ReportUtils.PdfAlignment.LEFT.value()){
            return this.companyName;
        }

        return null;
    }


    /**
     * Returns the cached row until currentDataRow is cleared, and null once lineCursor is past the
     * last row.
     */
    private MovementBean getCurrentLine(){
        if(currentDataRow == null){
            if(lineCursor >= dataRows.size()){
                return null;
            }
            currentDataRow = dataRows.get(lineCursor);
        }
        return currentDataRow;
    }


    /**
     * The cursor moves at the start of the call after the final column, so the depth check in
     * column 11 still sees the current row.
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
     * Each movement's valuation amount goes to column 10 if it is zero or more and to column 11 if
     * it is negative. Example: amounts 200, -50 and -30 give a totals row showing 200 in column 10
     * and -80 in column 11, with its label in column 1.
     */
    private String getValueInternal(int column) {

        if(column==finalColumnIndex){
            endOfLine = true;
        }
        try{
            switch(column){
                case 0 :
                    return "";
                case 1 :
                    return getStringValue(currentDataRow.getClientId());
                case 2 :
                    // Hides the client search name when the criteria ask to suppress client names.
                    return !reportCriteria.isSuppressClientNames()? getStringValue(currentDataRow.getSearchName()) : "";
                case 3 :
                    return M2Formatter.formatDate(currentDataRow.getEffectiveDate());
                case 4 :
                    return getStringValue(currentDataRow.getMovementType());
                case 5 :
                    return getStringValue(currentDataRow.getMovementDescription());
                case 6 :
                    return getStringValue(currentDataRow.getAccount());
                case 7 :
                    return getStringValue(currentDataRow.getCurrency());
                case 8 :
                    return currentDataRow.getNetAmount()!=null? M2Formatter.formatAmount(currentDataRow.getNetAmount()): "";
                case 9 :
                    return currentDataRow.getExchangeRate()!=null? M2Formatter.formatAmount(currentDataRow.getExchangeRate()): "";
                case 10 :
                    return currentDataRow.getNetAmountInValuationCurrency()>=0d? M2Formatter.formatAmount(currentDataRow.getNetAmountInValuationCurrency()): "";
                case 11 : {
                    // On the last row, the cash-out total replaces the row's own amount.
                    if(this.getTotalLineDepth()>0){
                        return M2Formatter.formatAmount(totalCashOut);
                    }
                    return currentDataRow.getNetAmountInValuationCurrency()<0d? M2Formatter.formatAmount(currentDataRow.getNetAmountInValuationCurrency()): "";
                }
                default : return "";
            }
        }
        finally{
            if(column==finalColumnIndex){
                endOfLine = true;
            }
        }
    }

    @Override
    public int getSubHeaderLineDepth() {
        return 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        return 0;
    }

    @Override
    public int getTotalLineDepth() {

        // Checks position only, so the totals row must stay last in dataRows.
        if(getCurrentLine()!=null
                && lineCursor==getRowCount()-1){
            return 1;
        }
        return 0;
    }

    @Override
    public int getRowCount() {
        return dataRows.size();
    }

    @Override
    public void search() throws Exception {
        CashMovementsSearch search = new CashMovementsSearch(reportCriteria,true);
        search.search();
        // The list from the search is sorted and extended in place, then kept as dataRows.
        List<MovementBean> reportLines = search.getCashMvmtInfoBeans();
        if(reportCriteria.getSortBy()!=null){
            Collections.sort(reportLines,reportCriteria.getSortBy());
        }
        double totalCashIn = 0d;
        for(MovementBean bean : reportLines){
            if(bean.getNetAmountInValuationCurrency()>=0d){
                totalCashIn += bean.getNetAmountInValuationCurrency();
            }
            else{
                totalCashOut += bean.getNetAmountInValuationCurrency();
            }
        }
        MovementBean totalBean = new MovementBean();
        // The totals bean carries only a label and the cash-in sum; its other fields are left
        // unset.
        reportLines.add(totalBean);

        totalBean.setClientId("Totals (" + this.getValuationCcyCode() + ")");
        totalBean.setNetAmountInValuationCurrency(totalCashIn);
        dataRows = reportLines;
    }

    /**
     * Includes the appended totals row in the count.
     */
    @Override
    public boolean isReportCompleted() {
        return this.lineCursor >= dataRows.size();
    }

    /**
     * Rewinds the cursor so the rows can be pulled again.
     */
    @Override
    public void finishContent() {
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }

    public String getValuationCcyCode(){
        return valCcy.getCode();
    }
}
