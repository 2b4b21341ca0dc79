/*
 * Builds the rows of a twelve-month estimated income calendar for one client and hands them to a
 * report renderer one cell at a time. search() turns the report parameters into an income calendar
 * search request, runs it, and stores the result rows followed by a single total row. It also sums
 * a grand total from the non-total rows. The renderer then calls getFormattedCellValue repeatedly:
 * getValueInternal flags the end of a line at the final column, and the next call advances
 * lineCursor to the following row. finishContent rewinds the cursor so the same rows can be
 * rendered again without another search.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.income.IncomeEntitledCalendarSearch;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementCalendarRowBean;
import com.ralbera.reports.iface.ReportDataProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class EstimatedIncomeSummaryCalendarReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private final Client client;
    private final Currency valCcy;
    private final Date   startingDate;
    /**
     * Result rows in display order, with the total row last; null until search() runs, so the row
     * and cell methods must not be called before it.
     */
    private List<IncomeEntitlementCalendarRowBean> dataRows;
    /**
     * Row being rendered, loaded lazily by getCurrentLine and cleared when the cursor moves to the
     * next line.
     */
    private IncomeEntitlementCalendarRowBean currentDataRow;
    private final boolean includeShortHoldings;
    /**
     * Sum of calculateTotal over the non-total rows, printed in column 14 of the total row.
     */
    private double grandTotalAmount = 0.0;
    /**
     * Selects the request's date type: 1 when the paymentDate config item is set, otherwise 0.
     */
    private final boolean usePaymentDate;
    
    public EstimatedIncomeSummaryCalendarReportDataProvider(ReportsBaseParameters parms, ReportTypeBean reportTypeBean) {
        client = parms.getClient();
        valCcy = parms.getValuationCurrency();
        // The as-at date gives the first month of the twelve-month window.
        startingDate = parms.getAsAtDate();
        includeShortHoldings = reportTypeBean.getConfigItemBoolean("includeShortHoldings");
        usePaymentDate       = reportTypeBean.getConfigItemBoolean("paymentDate");
    }
    
    @Override
    public void search() throws Exception {
        IncomeEntitledCalendarSearchRequest calendarSearchRequest = getIncomeEntitledCalendarSearchRequest();
        IncomeEntitledCalendarSearch search = new IncomeEntitledCalendarSearch(calendarSearchRequest);
        search.search();

        IncomeEntitledCalendarSearchResults searchResult = search.getIncomeEntitledCalendarSearchResults();
        // A fresh list on each search; when the search returns no results object the list stays
        // empty and isReportCompleted is true straight away.
        dataRows = new ArrayList<>();
        if(searchResult != null) {
            dataRows.addAll(Arrays.asList(searchResult.getResults()));
            // The total row comes back separately, so it is flagged and appended last, and
            // getValueInternal then renders it with the Monthly Totals layout.
            IncomeEntitlementCalendarRowBean totalRow = searchResult.getTotalRow();
            totalRow.setTotalRow(true);
            dataRows.add(totalRow);
            // Must run after the rows are added, because it walks dataRows.
            calculateGrandTotal();
        }
    }

    private IncomeEntitledCalendarSearchRequest getIncomeEntitledCalendarSearchRequest() {

        Calendar startingDateCal = new GregorianCalendar();
        startingDateCal.setTime(startingDate);
        // Calendar.MONTH is zero-based, so one is added to get a month from 1 to 12.
        int startMonth = startingDateCal.get(Calendar.MONTH) + 1;
        int startYear  = startingDateCal.get(Calendar.YEAR);

        IncomeEntitledCalendarSearchRequest calendarSearchRequest = new IncomeEntitledCalendarSearchRequest();
        calendarSearchRequest.setSupportUser(CRMControl.getDataSource().isSupportUser());
        
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.YEAR, startYear);
        cal.set(Calendar.MONTH, startMonth - 1);
        // Pinning the day to 1 keeps the month arithmetic below from depending on the length of
        // the starting month.
        cal.set(Calendar.DATE, 1);

        // add 11 to month to get correct 12 month period
        cal.add(Calendar.MONTH, 11);
        
        // Only the window's last month and its year are sent. For a start in March of year Y,
        // adding 11 months reaches February of Y+1, so endMonth is 2 and year is Y+1.
        calendarSearchRequest.setEndMonth(cal.get(Calendar.MONTH)+1);
        calendarSearchRequest.setYear(cal.get(Calendar.YEAR));

        calendarSearchRequest.setIncludeShortPositions(includeShortHoldings);
        calendarSearchRequest.setOwnerToken(client.getUID());
        calendarSearchRequest.setValuationCurrencyId(valCcy.getUIDAsLong());
        if (usePaymentDate) {
            calendarSearchRequest.setDateType(1);
        }else {
            calendarSearchRequest.setDateType(0);
        }
        return calendarSearchRequest;
    }

    private void calculateGrandTotal() {
        // Adds each non-total row's calculateTotal onto grandTotalAmount; the total row is skipped
        // so that only the individual rows are summed.
        for(IncomeEntitlementCalendarRowBean row : dataRows) {
            if(!row.isTotalRow()) {
                grandTotalAmount += row.calculateTotal();
            }
        }
    }

    @Override
    public int getRowCount() {
        // Includes the total row, so a search with N result rows reports N + 1.
        return dataRows.size();
    }
    
    public int getSubHeaderLineDepth() {
        return 0;
    }

    public int getSubTotalLineDepth() {
        return 0;
    }
    
    @Override
    public boolean isReportCompleted() {
        return lineCursor >= dataRows.size();
    }

    @Override
    public String getFormattedCellValue(int columnCursor) {
        // endOfLine was set by the previous call when it served the final column, so the first
        // call of a new line moves the cursor on and drops the cached row.
        if (endOfLine) {
            endOfLine = false;
            lineCursor++;
            this.currentDataRow = null;
        }
        getCurrentLine();
        // Past the last row there is nothing left to render, so every column comes back blank.
        if (currentDataRow == null)
            return "";

        return getValueInternal(columnCursor);
    }

    private IncomeEntitlementCalendarRowBean getCurrentLine() {
        if (currentDataRow == null) {
            if (lineCursor >= dataRows.size())
                return null;
            currentDataRow = dataRows.get(lineCursor);
        }

        return this.currentDataRow;
    }
    
    private String getValueInternal(int cursor) {

        // Marks the line as finished; the move to the next row waits until the next
        // getFormattedCellValue call.
        if (cursor == finalColumnIndex) {
            endOfLine = true;
        }
        
        // Total row layout: column 0 is blank, column 1 holds the label, columns 2 to 13 hold the
        // twelve monthly values and column 14 the grand total; for example, cursor 5 reads
        // entitlementGrid[3].
        if (currentDataRow.isTotalRow()) {
            switch (cursor) {
            case 1 :
                return "Monthly Totals";
            case 2:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[0]));
            case 3:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[1]));
            case 4:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[2]));
            case 5:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[3]));
            case 6:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[4]));
            case 7:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[5]));
            case 8:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[6]));
            case 9:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[7]));
            case 10:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[8]));
            case 11:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[9]));
            case 12:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[10]));
            case 13:
                return formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[11]));
            case 14:
                return formatQuantity(""+roundValue(grandTotalAmount));
            default:
                return "";
            }
        }
        else { // not a total row
            // Asset rows show the code and name, then the monthly values with zeros left blank;
            // the row total in column 14 is printed even when it is zero.
            switch (cursor) {
            case 0:
                return currentDataRow.getAssetCode();
            case 1 :
                return currentDataRow.getAssetName();
            case 2:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[0])));
            case 3:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[1])));
            case 4:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[2])));
            case 5:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[3])));
            case 6:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[4])));
            case 7:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[5])));
            case 8:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[6])));
            case 9:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[7])));
            case 10:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[8])));
            case 11:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[9])));
            case 12:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[10])));
            case 13:
                return normaliseValue(formatQuantity(""+roundValue(currentDataRow.getEntitlementGrid()[11])));
            case 14:
                return formatQuantity(""+roundValue(currentDataRow.calculateTotal()));
            default:
                return "";
            }
        }
    }

    private double roundValue(double value) {
        // Rounds half up to a whole number through the exact BigDecimal of the double, so 2.5
        // becomes 3.0 and -2.5 becomes -3.0. The result is still a double, so string concatenation
        // produces text like "3.0" before formatQuantity sees it.
        return new BigDecimal(value).setScale(0, RoundingMode.HALF_UP).doubleValue();
    }
    
    private String normaliseValue(String value) {
        // Blanks only the exact texts "0", "0.0" and "0.00"; any other rendering of zero passes
        // through unchanged.
        if(("0".equals(value)) || ("0.0".equals(value)) || ("0.00".equals(value))) {
            return "";
        }else {
            return value;
        }
    }

    public int getTotalLineDepth() {
        // Depth 1 marks the total row; every other row has depth 0.
        if( (getCurrentLine() != null) && getCurrentLine().isTotalRow()) {
            return 1;
        }else {
            return 0;
        }
    }
    
    public void finishContent() {
        // Rewinds for another pass over the same rows; dataRows and grandTotalAmount are kept.
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }

    @Override
    public void setFinalColumnIndex(int columnIndex) {
        finalColumnIndex = columnIndex;
    }

    @Override
    public String getPageSubHeaderText(int depth, int zone) {
        // Zone 0 carries the report title and zone 2 the valuation currency; any other zone is
        // blank.
        if(0 == zone) {
            return "Estimated Income Calendar";
        }else if (2 == zone) {
            return ("Income Currency : " + valCcy.getCode() + " " + valCcy.getName());
        }
        return "";
    }
    
    public String getValuationCcyCode() {
        return valCcy.getCode();
    }
}
