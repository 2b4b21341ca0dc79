package com.ralbera.m2crm.compliance.mandate.presenters;

import com.ralbera.controller.compliance.MandateAssetAllocBean;
import com.ralbera.controller.compliance.MandateAssetAllocItemBean;
import com.ralbera.m2crm.compliance.mandate.views.MandateView;
import com.ralbera.m2crm.gui.TabSheet.DraggableTabSheetListener;

import java.util.List;

/**
 * Presenter of the mandate editor: loads, saves and deletes the client's asset allocation
 * mandates through the advisor service, one per tab of the view, and follows the tab events.
 */
public interface MandatePresenter extends DraggableTabSheetListener {

    /**
     * Gives the presenter the editor it drives.
     */
    void setView(MandateView view);

    void setMandateAllocationPresenter(MandateAllocationPresenter presenter);

    /**
     * The mandates in tab order (a mandate without items stands for a new one).
     */
    List<MandateAssetAllocBean> getMandateBeanList();

    /**
     * Loads the owner's mandates, one per tab of the view.
     */
    void loadMandate(long ownerCrmId, boolean updateMode, boolean saveUpdate);

    /**
     * Saves the selected mandate for the owner with this CRM id.
     */
    void saveMandate(long ownerCrmId);

    /**
     * Drops the changes made to the selected mandate.
     */
    void rejectMandate();

    void verifyMandateDates();

    void setAddInUpdate(boolean addInUpdate);

    /**
     * Returns the given items with their allocation percentages worked out for the owner.
     */
    List<MandateAssetAllocItemBean> calculateMandateAssetAllocPercentages(long ownerCrmId, List<MandateAssetAllocItemBean> mandateBeans);

    /**
     * The uid of a mandate item whose mandate is to be shown first (from an alert).
     */
    void setFocusAssetAllocItemId(long focusAssetAllocItemId);
}
