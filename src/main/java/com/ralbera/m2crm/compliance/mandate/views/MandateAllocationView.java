package com.ralbera.m2crm.compliance.mandate.views;

import com.ralbera.controller.compliance.MandateAssetAllocBean;
import com.ralbera.controller.compliance.MandateAssetAllocItemBean;
import com.ralbera.m2crm.compliance.mandate.MandateAllocationTableModel;
import com.ralbera.m2crm.compliance.mandate.presenters.MandateAllocationPresenter;

import java.util.List;

/**
 * The allocation part of the mandate editor for one mandate: its name, dates, short position
 * treatment, the labels of its last calculation and update, and the table of allocation rows per
 * classification group (the last two rows are Unclassified and TOTALS).
 */
public interface MandateAllocationView {

    MandateAllocationPresenter getPresenter();

    MandateAllocationTableModel getMandateAllocationTableModel();

    /**
     * Fills the allocation table with these rows, in the order given.
     */
    void setDataMandateAllocationTable(List<MandateAssetAllocItemBean> listClassRows);

    /**
     * Shows the selected mandate with its allocation rows.
     */
    void setMandate(MandateAssetAllocBean tabSelectedMandate, List<MandateAssetAllocItemBean> listClassRows);

    void initClassificationGroup();

    void enableClassificationGroupCB(boolean enable);

    void initMandateTab(boolean isNew);

    void initNewTabInUpdate();

    void setTab(int tab);

    /**
     * Name, dates and short position treatment are passed as the text shown in their fields.
     */
    void setMandateName(String name);

    String getMandateName();

    void setShortPsn(String position);

    String getShortPsn();

    void setEffectiveDate(String date);

    String getEffectiveDate();

    void setReviewDate(String date);

    String getReviewDate();

    /**
     * These set the labels of the last calculation and the last update, shown as text.
     */
    void setLastCalculatedLabel(String lastCalculation);

    void setLastCalcTime(String lastCalcTime);

    void setVersionLabel(String version);

    void setLastUpdateLabel(String lastUpdate);

    void setLastUpdateTime(String lastUpdateTime);

    void setUpdatedByLabel(String updateBy);
}
