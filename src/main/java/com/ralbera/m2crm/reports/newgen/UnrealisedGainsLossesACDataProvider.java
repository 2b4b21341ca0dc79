/*
 * Turns groupings that were already fetched and passed in by the caller into flat report rows. For
 * each grouping, search adds one synthetic SUBHEADER row followed by its children, with no blank
 * lines and no total row. Cells are read through the same cursor scheme as the other providers:
 * the final column sets endOfLine, the next request advances lineCursor, and finishContent
 * rewinds. Numbers are turned into strings and passed to the inherited formatQuantity, formatPrice
 * and formatValue helpers.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.regional.holdings.unrealised.UnrealisedGainsLossesRowBean;
import com.ralbera.regional.holdings.unrealised.UnrealisedGroupingBean;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class UnrealisedGainsLossesACDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
    private static final Logger logger = Logger.getLogger(UnrealisedGainsLossesACDataProvider.class);
    private final ReportsBaseParameters params;
    private UnrealisedGainsLossesRowBean currentDataRow;
    private List<UnrealisedGainsLossesRowBean> dataRows;
    private final List<UnrealisedGroupingBean> results;

    /**
     * The list is stored as given and may be null, which search treats as no rows.
     */
    public UnrealisedGainsLossesACDataProvider(final List<UnrealisedGroupingBean> dataRows, final ReportsBaseParameters params) {
        this.results = dataRows;
        this.params = params;
    }

    @Override
    public String getPageSubHeaderText(int depth, int zone) {
        if (zone == 2) {
            return "Valuation Currency: " + params.getValuationCurrency().getName();
        }
        return "";
    }

    /**
     * dataRows stays null until this runs, so getRowCount and cell reads need search first. A
     * grouping whose children are null adds only its SUBHEADER row.
     */
    @Override
    public void search() throws Exception {
        List<UnrealisedGainsLossesRowBean> unrealisedGainsLossesList = new ArrayList<UnrealisedGainsLossesRowBean>();
        if (results != null) {
            for (UnrealisedGroupingBean dataRow : results) {
                UnrealisedGainsLossesRowBean rowBean = new UnrealisedGainsLossesRowBean();
                rowBean.setTransType("SUBHEADER");
                // The synthetic row carries the group text in allocMethod and the sub-group text
                // in concessionRule, which getValueInternal reads back for columns 0 and 6.
                rowBean.setAllocMethod(dataRow.getGroupText());
                rowBean.setConcessionRule(dataRow.getSubGroupText());
                unrealisedGainsLossesList.add(rowBean);
                if (dataRow.getChildren() != null) {
                    unrealisedGainsLossesList.addAll(Arrays.asList(dataRow.getChildren()));
                }
            }
        }
        dataRows = unrealisedGainsLossesList;
    }

    @Override
    public int getRowCount() {
        return this.dataRows.size();
    }

    private UnrealisedGainsLossesRowBean getCurrentLine() {
        if (currentDataRow == null) {
            if (lineCursor >= this.dataRows.size()) {
                return null;
            }

            currentDataRow = this.dataRows.get(lineCursor);
        }

        return currentDataRow;
    }

    /**
     * Advances to the next row only on the call after the final column, as the other provider
     * does, so the row read last stays current until then.
     */
    public String getFormattedCellValue(final int column) {
        if (endOfLine) {
            endOfLine = false;
            currentDataRow = null;
            lineCursor++;
        }

        currentDataRow = getCurrentLine();
        if (currentDataRow == null) {
            return "";
        }

        return getValueInternal(column);
    }

    /**
     * end-of-line is set before the cell is read and again in finally, so the flag is set on every
     * path out of the method.
     */
    private String getValueInternal(int column) {
        if (column == finalColumnIndex) {
            endOfLine = true;
        }
        try{
        if (currentDataRow.getTransType() != null && currentDataRow.getTransType().equals("SUBHEADER")) {
            // A SUBHEADER row fills only columns 0 and 6; every other column falls through to an
            // empty string.
            switch (column) {
            case 0:
                return normalizeData(currentDataRow.getAllocMethod());
            case 6:
                return normalizeData(currentDataRow.getConcessionRule());
            }
        } else {
            switch (column) {
            case 0:
                return "";
            case 1:
                return normalizeData(currentDataRow.getTransDate());
            case 2:
                return normalizeData(currentDataRow.getTransType());
            case 3:
                // Each double is joined to an empty string first, so 12.5 reaches formatQuantity
                // as "12.5".
                return formatQuantity("" + currentDataRow.getQuantity());
            case 4:
                return formatPrice("" + currentDataRow.getPrice());
            case 5:
                return formatValue("" + currentDataRow.getAmount());
            case 6:
                return normalizeData(currentDataRow.getCcy());
            case 7:
                return formatValue("" + currentDataRow.getRealisedAmount());
            case 8:
                return formatValue("" + currentDataRow.getAvgCostBal());
            case 9:
                return formatValue("" + currentDataRow.getAvgCostBalVal());
            case 10:
                return formatValue("" + currentDataRow.getMarketValue());
            case 11:
                return formatValue("" + currentDataRow.getGainLoss());
            case 12:
                return formatQuantity("" + currentDataRow.getQuantityBal());
            case 13:
                return formatQuantity("" + currentDataRow.getLess12MthsQtyBal());
            }
        }
        }
        finally{
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }
        return "";
    }

    @Override
    public int getSubHeaderLineDepth() {
        if (getCurrentLine() != null && currentDataRow.getTransType() != null && currentDataRow.getTransType().equals("SUBHEADER")) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        return 0;
    }

    @Override
    public boolean isReportCompleted() {
        return lineCursor >= getRowCount();
    }

    @Override
    public void finishContent() {
        this.lineCursor = 0;
        this.currentDataRow = null;
        this.endOfLine = false;
    }

    /**
     * Returns 1 on the last row. No total row is appended here, so that row is whatever data or
     * SUBHEADER row comes last.
     */
    public int getTotalLineDepth() {
        if (this.lineCursor == getRowCount() - 1) {
            return 1;
        }

        return 0;
    }

    @Override
    public String getValuationCcyCode() {
        return params.getValuationCurrency().getCode();
    }

    /**
     * Replaces null text with an empty string so that cells never show "null".
     */
    private String normalizeData(String data) {
        if (data == null) {
            return "";
        }
        return data;
    }

}
