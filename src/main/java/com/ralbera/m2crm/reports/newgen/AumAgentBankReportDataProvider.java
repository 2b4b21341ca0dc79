/*
 * Produces an assets-under-management report grouped by agent bank. The constructor copies the
 * result rows and the total row from the search. search() then groups rows by agent bank name,
 * builds one parent bean per bank with its subtotal, sorts these with the criteria's comparator
 * and flattens them into subheader, detail and subtotal rows, ending with the total row. The row
 * kind is marked through the asset home exchange field ("Subheader", "Subtotal" or "TotalRow"),
 * which both the cell renderer and the depth methods read. Rendering walks dataRows with the
 * inherited lineCursor, moving one row on after the final column sets endOfLine, and
 * finishContent() rewinds it.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AumAgentBankReportDataProvider extends NewGenReportDataProvider
        implements ReportDataProvider {

    /**
     * Starts as a growable copy of the raw results; search() replaces it with the flattened
     * grouped list, so the row count depends on whether search() has run.
     */
    private List<AssetsUnderManagementBean> dataRows;
    
    /**
     * Distinct agent bank names in the order they are first seen in the raw rows.
     */
    private List<String> uniqueAgentBankGroupList = null;
    
    /**
     * One row list per name, in the same order as uniqueAgentBankGroupList.
     */
    private List<List<AssetsUnderManagementBean>> parentAgentList = null;
    
    /**
     * One parent bean per bank holding its rows and subtotal; sorted in search().
     */
    private List<com.ralbera.m2crm.reports.aum.beans.AumAgentBankParentBean> aumAgentParentList = null;
    
    /**
     * The search's own total bean; search() marks it as the total row and appends it last.
     */
    private final AssetsUnderManagementBean totalRow;
    
    private AssetsUnderManagementBean currentDataRow;

    private final AumReportCriteria reportCriteria;

    /**
     * Two fixed decimals, so a fraction of 0.1234 times 100 prints as "12.34".
     */
    private final NumberFormat moNbrFormat = new DecimalFormat("#0.00");
    
    // Holds the company name to be displayed in header
    private String companyName = "";

    /**
     * The company name is looked up only for a positive company id; otherwise it stays empty and
     * the left header zone is blank.
     */
    public AumAgentBankReportDataProvider(
            final AumSearch searchByBank, final AumReportCriteria reportCriteria) {
        this.reportCriteria = reportCriteria;
        
        dataRows = new ArrayList<AssetsUnderManagementBean>(
                Arrays.asList(searchByBank.getAumResults().getResults()));
        
        totalRow = searchByBank.getAumResults().getTotalRow();
        
        if(reportCriteria.getCompanyId() != null
                && reportCriteria.getCompanyId() > 0) {
            companyName = getCompanyName(reportCriteria.getCompanyId());
        }
    }
    
    /**
     * The right zone shows the report currency name, the left zone the company name, and any other
     * zone gets null.
     */
    public String getPageSubHeaderText(final int depth, final int zone) {
        
        StringBuilder sbCurrencyMessage = new StringBuilder();
        
        sbCurrencyMessage.append("Valuation Currency : ");
        
        sbCurrencyMessage.append(reportCriteria.getReportCurrency().getName());
        
        if(zone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
            return sbCurrencyMessage.toString();
        }
        else if(zone == M2ReportUtils.PdfAlignment.LEFT.value()) {
            return companyName;
        }
        else {
            return null;
        }
    }
    
    /**
     * Unlike a skipping cursor, every row in dataRows is rendered; null only past the end.
     */
    private AssetsUnderManagementBean getCurrentLine() {
        if (currentDataRow == null) {
            if (lineCursor >= dataRows.size()) {
                return null;
            }
            currentDataRow = dataRows.get(lineCursor);
        }
        return currentDataRow;
    }
    
    /**
     * The first call after a row's final column clears the cached row and moves to the next one.
     */
    public String getFormattedCellValue(final int column) {
        
        if (endOfLine) {
            endOfLine = false;
            currentDataRow = null;
            lineCursor ++;
        }
        
        currentDataRow = getCurrentLine();
        
        if(currentDataRow == null) {
            return "";
        }
        
        return getValueInternal(column);

    }
    
    /**
     * Dispatches on the row kind marker; the finally block ends the row on the final column even
     * though every branch returns early.
     */
    private String getValueInternal(final int column) {
        
        try {
            if (currentDataRow.getAssetHomeExchange() != null &&
                    currentDataRow.getAssetHomeExchange().equals("TotalRow")) {
                
                /* Total Row */
                switch (column) {
                    case 0 :
                        return "Total AUM (Includes Accrued Income)";
                    //Asset Value
                    case 6 :
                        return M2Formatter.formatAmount(
                                currentDataRow.getValuationByValCCY());
                    //% of Total
                    case 7 :
                        return "100%";
                }
                // All other columns of the total row are blank.
                return "";
                
            } else if (currentDataRow.getAssetHomeExchange() != null && 
                    currentDataRow.getAssetHomeExchange().equals("Subtotal")) {
                
                /* Subtotal Row */
                switch (column) {
                    //Asset Value
                    case 6 :
                        return M2Formatter.formatAmount(
                                currentDataRow.getValuationByValCCY());
                    //% of Total
                    case 7 :
                        // The subtotal's percentage is the sum of its children's fractions, shown
                        // as a percentage.
                        return (moNbrFormat.format(
                                currentDataRow.getAumPercentage() * 100) + "%");
                }
                return "";
                
            } else if (currentDataRow.getAssetHomeExchange() != null &&
                    currentDataRow.getAssetHomeExchange().equals("Subheader")) {
                
                /* Subheader */
                switch (column) {
                    case 0 :
                        return currentDataRow.getAgentBankName();
                }
                
                // A subheader shows only the bank name, in column 0.
                return "";
                
            } else {
                
                /* Standard Line */
                switch (column) {
                    
                    // Column 0 is left blank on detail rows so they sit under the subheader's name
                    // in that column.
                    case 0 :
                        return "";
                    case 1 :
                        return currentDataRow.getAgentBankName();
                    case 2 :
                        return currentDataRow.getAccountName();
                    case 3 :
                        return currentDataRow.getAccountShortName();
                    case 4 :
                        return currentDataRow.getAccountCurrency();
                    case 5 :
                        return String.valueOf(M2Formatter.formatAmount(
                            currentDataRow.getValuationByBaseCCY()));
                    //Asset Value
                    case 6 :
                        return String.valueOf(M2Formatter.formatAmount(
                                currentDataRow.getValuationByValCCY()));
                    //% of Total
                    case 7 :
                        
                        return (moNbrFormat.format(
                            currentDataRow.getAumPercentage() * 100) + "%");   
                }
                    
                return "";
            }
        } finally {
            if(column == finalColumnIndex) {
                endOfLine = true;
            }
        }
    }

    /**
     * 1 marks the current row as a subheader for the renderer; getCurrentLine() loads the row
     * first so currentDataRow is set before it is read.
     */
    public int getSubHeaderLineDepth() {
        
        if(getCurrentLine() != null
                && currentDataRow.getAssetHomeExchange() != null
                && currentDataRow.getAssetHomeExchange().equals("Subheader")) {
            return 1;
        }
        else {
            return 0;
        }
        
    }
    
    /**
     * 1 marks the current row as a subtotal.
     */
    public int getSubTotalLineDepth() {
        
        if(getCurrentLine() != null
                && currentDataRow.getAssetHomeExchange() != null
                && currentDataRow.getAssetHomeExchange().equals("Subtotal")) {
            return 1;
        }
        else {
            return 0;
        }
    }
    
    /**
     * 1 marks the current row as the grand total.
     */
    public int getTotalLineDepth() {
        
        if(getCurrentLine() != null
                && currentDataRow.getAssetHomeExchange() != null
                && currentDataRow.getAssetHomeExchange().equals("TotalRow")) {
            return 1;
        }
        else {
            return 0;
        }
    }
    
    public int getRowCount() {
        return dataRows.size();
    }
    
    public void search() throws Exception {

        final List<AssetsUnderManagementBean> aumAgentBankList =
                new ArrayList<AssetsUnderManagementBean>();
        
        generateUniqueAgentGroupList();
        
        generateParentAgentList();
        
        // These three steps must run in this order, because each reads the list built by the one
        // before it.
        generateAgentBankParentList();
        
        //Sort the parent list according to the sort criteria
        Collections.sort(aumAgentParentList,
                reportCriteria.getSortReportBy());
        
        // Loop through the parent agent list
        double aumPercentage = 0;
        
        // For each bank in sorted order this emits a subheader, the bank's rows in their original
        // order, and then a subtotal.
        for(final com.ralbera.m2crm.reports.aum.beans.AumAgentBankParentBean parentBean :
                aumAgentParentList) {
            
            final List<AssetsUnderManagementBean> childAgentList = 
                    parentBean.getAumList();
            
            // Subheader
            final AssetsUnderManagementBean beanSubHeader = 
                new AssetsUnderManagementBean();
            
            beanSubHeader.setAgentBankName(parentBean.getAgentBank());
            beanSubHeader.setAssetHomeExchange("Subheader");
            aumAgentBankList.add(beanSubHeader);
    
            for(final AssetsUnderManagementBean childRow : childAgentList) {
                
                aumAgentBankList.add(childRow);
                
                // Collects the children's fractions for this bank's subtotal; for example 0.10 and
                // 0.05 give 0.15, shown as "15.00%", and the sum is reset after each subtotal.
                aumPercentage = aumPercentage + childRow.getAumPercentage();
            }
            
            // Subtotal
            final AssetsUnderManagementBean beanSubTotal =
                    new AssetsUnderManagementBean();
            
            beanSubTotal.setAssetHomeExchange("Subtotal");
            beanSubTotal.setValuationByValCCY(parentBean.getSubTotal());
            beanSubTotal.setAumPercentage(aumPercentage);
            aumPercentage = 0d;
            aumAgentBankList.add(beanSubTotal);
        }
        
        totalRow.setAssetHomeExchange("TotalRow");
        aumAgentBankList.add(totalRow);    
        
        dataRows = aumAgentBankList;
    }
    
    /**
     * Null or empty bank names are replaced on the row itself with a placeholder, so the later
     * grouping by name puts those rows together.
     */
    private void generateUniqueAgentGroupList() {
        
        uniqueAgentBankGroupList = new ArrayList<String>();
        
        for(final AssetsUnderManagementBean row : dataRows) {
            
            String agentBank = row.getAgentBankName();
            
            if((agentBank == null) || (agentBank.equals(""))) {
            
                agentBank = "* no Agent Bank defined *";
                row.setAgentBankName(agentBank);
            }
            
            if(!uniqueAgentBankGroupList.contains(agentBank)) {
                uniqueAgentBankGroupList.add(agentBank);
            }
        }
    }
    
    /**
     * A nested scan, one pass over all rows for each bank, with rows keeping their original order
     * within each group.
     */
    private void generateParentAgentList() {
        
        parentAgentList = new ArrayList<List<AssetsUnderManagementBean>>();
        
        for(final String uniqueAgentBank : uniqueAgentBankGroupList) {
            
            final String agentBank = uniqueAgentBank;
            
            final List<AssetsUnderManagementBean> childAgentGroup = 
                new ArrayList<AssetsUnderManagementBean>();
            
            for(final AssetsUnderManagementBean dataRow : dataRows) {
                
                final AssetsUnderManagementBean row = dataRow;
            
                final String agentBankName = row.getAgentBankName();
            
                if(agentBank.equals(agentBankName)) {
                    
                    childAgentGroup.add(row);
                }
            }
            parentAgentList.add(childAgentGroup);
        }
    }
    
    /**
     * get(0) always finds a row, because each name came from at least one row.
     */
    private void generateAgentBankParentList() {
        
        aumAgentParentList = new ArrayList<
                com.ralbera.m2crm.reports.aum.beans.AumAgentBankParentBean>();
        
        for(final List<AssetsUnderManagementBean> agentRows : parentAgentList) {
            
            final List<AssetsUnderManagementBean> childAgentList =
                    agentRows;
            
            // Set AumAgentBankParentBean values
            final com.ralbera.m2crm.reports.aum.beans.AumAgentBankParentBean aumAgentBankParent =
                new com.ralbera.m2crm.reports.aum.beans.AumAgentBankParentBean();
            
            aumAgentBankParent.setSubTotal(getSubTotal(childAgentList));
            aumAgentBankParent.setAumList(childAgentList);
            aumAgentBankParent.setAgentBank(childAgentList.get(0)
                    .getAgentBankName());
            
            // Add AumAgentBankParentBean to the parent list
            aumAgentParentList.add(aumAgentBankParent);
        }
        
    }
    
    /**
     * Adds up each child's value in the valuation currency; the raw list is cast back to AUM beans
     * one by one.
     */
    private double getSubTotal(final List childAgentList) {

        double agentBankSubTotal = 0d;

        for(final Object childRow : childAgentList) {
            final AssetsUnderManagementBean reportLine =
                    (AssetsUnderManagementBean)childRow;
            
            final double valuationByValCcy =
                    reportLine.getValuationByValCCY();

            agentBankSubTotal += valuationByValCcy;
        }
        return agentBankSubTotal;
    }
    
    /**
     * True once the cursor has passed the last row in dataRows.
     */
    public boolean isReportCompleted() {
        return lineCursor >= dataRows.size();
    }
    
    /**
     * Rewinds the cursor and row state so the rows can be rendered again.
     */
    public void finishContent() {
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }
 
    /**
     * Returns the report currency's name, not a currency code.
     */
    public String getValuationCcyCode() {
        return reportCriteria.getReportCurrency().getName();
    }

}
