/*
 * A row standing for a group of other rows: it inherits every AssetsUnderManagementBean field and
 * adds an array of the consolidated RowBeans.
 */
package com.ralbera.regional.holdings.assetsundermanagement;

import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;

public class AssetsUnderManagementConsolidationBean extends AssetsUnderManagementBean implements ConsolidationRowBean, Serializable{

    /**
     * Hides the inherited index field; the accessors below override the parent's, so they read and
     * write only this field.
     */
    private int index;
    private RowBean[] consolidatedRows;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public RowBean[] getConsolidatedRows() {
        return consolidatedRows;
    }

    public void setConsolidatedRows(RowBean[] consolidatedRows) {
        this.consolidatedRows = consolidatedRows;
    }

    public void setExpanded(boolean isExpanded) {
    }

    public boolean isExpanded() {
        return false;
    }
}
