/*
 * Bundles an income-received search's rows, typed as RowBean, with a separate
 * IncomeReceivedRowBean total row. Both are only stored and returned.
 */
package com.ralbera.m2web.client.income;

import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;

public class IncomeReceivedSearchResults implements Serializable {
    private RowBean[] results;
    private IncomeReceivedRowBean totalRow;

    public RowBean[] getResults() {
        return results;
    }

    public void setResults(RowBean[] results) {
        this.results = results;
    }

    public IncomeReceivedRowBean getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(IncomeReceivedRowBean totalRow) {
        this.totalRow = totalRow;
    }
    
}
