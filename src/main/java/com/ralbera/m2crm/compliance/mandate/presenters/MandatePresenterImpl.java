/*
 * Lets a user view, create, save and delete a client's asset allocation mandates, coordinating a
 * tabbed mandate view, a separate allocation presenter and the advisor web service. loadMandate
 * fetches the client's mandates into loadResults, rebuilds the tabs and the parallel
 * mandateBeanList, names each item from its classification scheme or asset type, then fills the
 * panel through getDataTabSelected. saveMandate validates the allocation table and form fields,
 * builds a bean, sends it in a background task, then appends computed Unclassified and TOTALS rows
 * and reloads. When mandateBeanList's first entry has null items it is the blank new-mandate tab,
 * so tab indexes are one ahead of loadResults indexes. The updateMode and addInUpdate flags choose
 * which of these index layouts and schemes apply, and addInUpdate is cleared at the end of each
 * load.
 */
package com.ralbera.m2crm.compliance.mandate.presenters;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.MandateAssetAllocBean;
import com.ralbera.controller.compliance.MandateAssetAllocItemBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.mandate.views.MandateAllocationView;
import com.ralbera.m2crm.compliance.mandate.views.MandateView;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AssetClassificationGroupItemImpl;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Receives tab callbacks from the view (select, delete request, delete notice) and answers them
 * from the shared mandate state held in the fields below.
 */
public class MandatePresenterImpl implements MandatePresenter {
    private MandateAllocationPresenter mandateAllocationPresenter;
    private MandateView view;
    /**
     * Maps stored short-position codes to the labels shown in the selector; getDataTabSelected
     * looks up labels by code, while saveMandate maps labels back to codes by comparing strings,
     * so both sides must use the same text.
     */
    private final Map<String, String> shortPositions = new HashMap<String, String>();
    /**
     * One entry per mandate tab, in tab order; index 0 may hold the blank entry added by a
     * non-update load.
     */
    private final List<MandateAssetAllocBean> mandateBeanList = new ArrayList<MandateAssetAllocBean>();
    /**
     * Latest server list of this client's mandates, in server order; replaced on every loadMandate
     * and trimmed by notifyTabDeleted.
     */
    private List<MandateClientBean> loadResults = null;
    /**
     * Assigned inside the save task's Runnable and then read by saveMandate to name rows and fill
     * labels.
     */
    private MandateAssetAllocBean result = null;
    /**
     * Set by getDataTabSelected to the loaded client record of the shown tab; an update save sends
     * it instead of a freshly built client bean.
     */
    private MandateClientBean currentMandateClient = null;
    private boolean updateMode = false;
    /**
     * While true, tab selection is refused and tabSelected does nothing; loadMandate resets it to
     * false when it finishes.
     */
    private boolean addInUpdate = false;
    /**
     * schemeId and groupType are cached by getGroupSchemeBeans and used by
     * calculateMandateAssetAllocPercentages in update mode.
     */
    private long schemeId = 0;
    private String groupType = "";
    /**
     * Counts loads made without saveUpdate; from the second such load on, the mandate type
     * selector is forced to index 1.
     */
    private int firstTime = 0;
    /**
     * Uid of a mandate item to bring into view; -1 means none, and only positive values are acted
     * on by loadMandate.
     */
    private long focusAssetAllocItemId = -1;
    
    private static final Logger logger = Logger.getLogger(MandatePresenterImpl.class);

    /**
     * Fills the code-to-label map for the three short-position treatments.
     */
    public MandatePresenterImpl() {
        shortPositions.put("L", "Treat as Longs");
        shortPositions.put("O", "Offset Longs (use Net Value)");
        shortPositions.put("X", "Exclude Shorts");
    }

    public void setView(MandateView view) {
        this.view = view;
    }

    @Override
    public void setMandateAllocationPresenter(MandateAllocationPresenter presenter) {
        this.mandateAllocationPresenter = presenter;
    }

    @Override
    public List<MandateAssetAllocBean> getMandateBeanList() {
        return mandateBeanList;
    }

    @Override
    public void saveMandate(long ownerCrmId) {
        // The table rows include the computed TOTALS and Unclassified rows added when it was
        // filled, so those are skipped below rather than saved.
        List<MandateAssetAllocItemBean> rows = view.getMandateAllocationTableModel().getInstances();
        final ArrayList<MandateAssetAllocItemBean> mandateAsset = new ArrayList<MandateAssetAllocItemBean>();
        try {
            for (MandateAssetAllocItemBean row : rows) {
                // The TOTALS row is only used for validation: for example, maxima summing to 95 or
                // minima summing to 105 stop the save with a message.
                if (row.getName().equals("TOTALS")) {
                    if (row.getMaxPercent() < 100) {
                        view.displayMessage("Total Max % should be at least 100", "");
                        return;
                    }
                    if (row.getMinPercent() > 100) {
                        view.displayMessage("Total Min % should not be more than 100", "");
                        return;
                    }
                    continue;
                } else if (row.getName().equals("Unclassified")) {
                    continue;
                }
                // Copies only the persisted fields into a fresh bean, so display-only values such
                // as last calculated percent are not sent.
                MandateAssetAllocItemBean allocItemBean = new MandateAssetAllocItemBean();
                allocItemBean.setM2AssetClassGroupItemId(row.getM2AssetClassGroupItemId());
                allocItemBean.setM2CashAssetType(row.getM2CashAssetType());
                allocItemBean.setM2InvestAssetType(row.getM2InvestAssetType());
                allocItemBean.setMinPercent(row.getMinPercent());
                allocItemBean.setMaxPercent(row.getMaxPercent());
                allocItemBean.setName(row.getName());
                allocItemBean.setUid(row.getUid());
                allocItemBean.setMandateAssetAllocId(row.getMandateAssetAllocId());
                // Converts the selected label back to its code; a label matching none of the three
                // leaves the indicator unset.
                if (view.getMandateAllocationView().getShortPsn().equals("Treat as Longs")) {
                    allocItemBean.setShortPosnsInd("L");
                } else if (view.getMandateAllocationView().getShortPsn().equals("Offset Longs (use Net Value)")) {
                    allocItemBean.setShortPosnsInd("O");
                } else if (view.getMandateAllocationView().getShortPsn().equals("Exclude Shorts")) {
                    allocItemBean.setShortPosnsInd("X");
                }
                // Normalises the exclude flag so any value other than 1 is sent as 0.
                if (row.getExcludeGroupItem() == 1) {
                    allocItemBean.setExcludeGroupItem(1);
                } else {
                    allocItemBean.setExcludeGroupItem(0);
                }
                mandateAsset.add(allocItemBean);
            }
            // Client record used for a new mandate; the advice scheme id is fixed at 1.
            MandateClientBean mandateClient = new MandateClientBean();
            mandateClient.setOwnerCrmId(ownerCrmId);
            mandateClient.setMandateAdviceSchemeId(1);
            final MandateAssetAllocBean assetAllocBean = new MandateAssetAllocBean();
            // With no data rows left after skipping TOTALS and Unclassified, nothing is saved.
            if (mandateAsset.size() > 0) {
                assetAllocBean.setItems(mandateAsset.toArray(new MandateAssetAllocItemBean[mandateAsset.size()]));
            } else {
                view.displayMessage("Please select a classification group", "");
                return;
            }
            // A field of one character or less counts as missing here and in the two checks below.
            if (view.getMandateAllocationView().getEffectiveDate().length() > 1) {
                assetAllocBean.setEffectiveDate(view.getMandateAllocationView().getEffectiveDate());
            } else {
                view.displayMessage("Please include an effective Date", "");
                return;
            }
            if (view.getMandateAllocationView().getReviewDate().length() > 1) {
                assetAllocBean.setLastReviewDate(view.getMandateAllocationView().getReviewDate());
            } else {
                view.displayMessage("Please include a review Date", "");
                return;
            }
            if (view.getMandateAllocationView().getMandateName().length() > 1) {
                assetAllocBean.setName(view.getMandateAllocationView().getMandateName());
            } else {
                view.displayMessage("Please include a mandate Name", "");
                return;
            }
            // Decides updateMode from the selected tab: on a non-zero tab with the blank entry
            // present it becomes true, on tab 0 with the blank entry present it becomes false,
            // otherwise it keeps its value; addInUpdate always forces a new-mandate save.
            if (view.getSelectedMandateTab() != 0) {
                if (!mandateBeanList.isEmpty() && mandateBeanList.get(0).getItems() == null) {
                    updateMode = true;
                }
                if (addInUpdate) {
                    updateMode = false;
                }
            } else if (addInUpdate){
                updateMode = false;
            } else{
                if (mandateBeanList.get(0).getItems() == null) {
                    updateMode = false;
                }
            }
            // An update keeps the loaded mandate's group type, scheme and uid; with the blank
            // entry at index 0, selected tab 2 reads loadResults index 1.
            if (updateMode) {
                int assetClassTab;
                if (mandateBeanList.get(0).getItems() != null) {
                    assetClassTab = view.getSelectedMandateTab();
                } else {
                    assetClassTab = view.getSelectedMandateTab() - 1;
                }
                assetAllocBean.setAssetClassGroupType(loadResults.get(assetClassTab).getAssetAllocation().getAssetClassGroupType());
                assetAllocBean.setM2AssetClassSchemeId(loadResults.get(assetClassTab).getAssetAllocation().getM2AssetClassSchemeId());
                assetAllocBean.setUid(loadResults.get(assetClassTab).getMandateAssetAllocId());
            } else {
                // A new mandate takes its scheme and group type from whatever the allocation
                // presenter currently has selected.
                assetAllocBean.setAssetClassGroupType(mandateAllocationPresenter.getGroupType());
                assetAllocBean.setM2AssetClassSchemeId(mandateAllocationPresenter.getSchemeId());
            }
            assetAllocBean.setMandateClient(updateMode ? currentMandateClient : mandateClient);
            // The save runs through the frame's task runner with the view's loading label; on
            // failure the message shows only the text after the last colon of the exception.
            final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            CRMControl.getCRMFrame().startTask(new Runnable() {
                public void run() {
                    try {
                        result = rpcClient.saveAssetAllocMandate(assetAllocBean);
                        view.enableAddButton(true);
                    } catch (Exception e) {
                        view.displayMessage("An error occurred while saving the mandate.", getFormattedMessage(e.toString()));
                        logger.error(e.getMessage(), e);
                    }
                }
            }, "Save Asset Allocation Mandate", view.getLoadingLabel());
            // After an add made during update mode, the tabs are rebuilt in update mode and the
            // row naming below is skipped.
            if (addInUpdate) {
                view.enableAddButton(true);
                loadMandate(ownerCrmId, true, false);
                return;
            } else if (updateMode) {
                // Names returned rows from the saved mandate's own scheme group, using the same
                // one-tab shift when the blank entry is present.
                List<AssetClassificationGroupItemImpl> classificationNames;
                if (mandateBeanList.get(0).getItems() != null) {
                    classificationNames = getGroupSchemeBeans(view.getSelectedMandateTab());
                } else {
                    classificationNames = getGroupSchemeBeans((view.getSelectedMandateTab()) - 1);
                }
                result = getClassificationNames(classificationNames, result);
            } else {
                // For a new mandate, names come from the allocation presenter's groups; a null
                // group list there means an asset-type mandate.
                List<AssetClassificationGroupItemImpl> assetClasses = mandateAllocationPresenter.getClassificationGroups();
                result = getClassificationNames(assetClasses, result);
            }
            // Re-adds the same computed Unclassified and TOTALS rows that the loop at the top
            // skips.
            MandateAssetAllocItemBean[] classRows = result.getItems();
            List<MandateAssetAllocItemBean> listClassRows = new ArrayList<MandateAssetAllocItemBean>(Arrays.asList(classRows));
            listClassRows.add(calculateUnclassified(result.getItems()));
            listClassRows.add(recalculateTotals(result.getItems()));
            view.getMandateAllocationView().setDataMandateAllocationTable(listClassRows);

            String lastCalTime = M2Formatter.formatTime(M2Formatter.parseDateTimeString(result.getLastCalcDatetime()));
            String lastCalDate = M2Formatter.formatDate(M2Formatter.parseDateString(result.getLastCalcDatetime()));
            // Update time and date come from the client record that was sent, while the calculated
            // ones come from the server's reply.
            String lastUpdateTime = M2Formatter.formatTime(M2Formatter.parseDateTimeString(assetAllocBean.getMandateClient().getCreatedDatetime()));
            String lastUpdateDate = M2Formatter.formatDate(M2Formatter.parseDateString(assetAllocBean.getMandateClient().getCreatedDatetime()));
            MandateAllocationView allocView = view.getMandateAllocationView();
            // Takes the server's client record so the updated-by label shows who is recorded as
            // creator.
            mandateClient = result.getMandateClient();
            allocView.setVersionLabel("" + result.getVersion());
            allocView.setUpdatedByLabel(mandateClient.getCreatedByName());
            allocView.setLastUpdateLabel(lastUpdateDate);
            allocView.setLastCalculatedLabel(lastCalDate);
            allocView.setLastCalcTime(lastCalTime);
            allocView.setLastUpdateTime(lastUpdateTime);

            // Replaces the selected tab's entry with the saved result in place, then reloads with
            // saveUpdate set so the currently selected tab is shown again; nothing happens if the
            // list is shorter than the tab index.
            if (updateMode) {
                if (mandateBeanList.size() > view.getSelectedMandateTab()) {
                    mandateBeanList.remove(view.getSelectedMandateTab());
                    mandateBeanList.add(view.getSelectedMandateTab(), result);
                    loadMandate(ownerCrmId, updateMode, true);
                }
            } else {
                // A new mandate reloads with saveUpdate false, which rebuilds all tabs with the
                // blank entry first.
                loadMandate(ownerCrmId, updateMode, false);
            }
        } catch (Exception e) {
            // Failures here are only logged; validation problems above are reported to the user
            // and return early.
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void loadMandate(long ownerCrmId, boolean updateMode, boolean saveUpdate) {
        try {
            AdvisorServiceRPCClient rPCClient = WebServiceClientFactory.getAdvisorClient();
            loadResults = rPCClient.getClientMandateAssetAlloc(ownerCrmId);
            int tab = 0;
            this.updateMode = updateMode;

            // If the blank entry is still at index 0, an update load is carried out as a
            // non-update load, keeping that layout.
            if (mandateBeanList.size() > 0 && mandateBeanList.get(0).getItems() == null && updateMode) {
                updateMode = false;
            }

            // A non-update load puts a blank entry first, so loaded mandate i lands at tab i+1; an
            // update load omits it, so mandate i lands at tab i.
            if (!updateMode) {
                view.clearTabs(true);
                mandateBeanList.clear();
                mandateBeanList.add(new MandateAssetAllocBean());
            } else {
                view.clearTabs(false);
                mandateBeanList.clear();
            }

            // Defaults to tab 0 when no focus item is found.
            int focusTabIdx = 0;
            boolean focusItemExists = false;

            // tab counts the position in loadResults, which getGroupSchemeBeans indexes directly,
            // so no blank-entry shift is needed.
            for (MandateClientBean resultMandate : loadResults) {
                MandateAssetAllocBean assetAllocation = resultMandate.getAssetAllocation();
                String name;
                // A positive scheme id marks a classification-scheme mandate; each item takes the
                // name of its matching group item, or an empty name when none matches.
                if (assetAllocation.getM2AssetClassSchemeId() > 0) {
                    List<AssetClassificationGroupItemImpl> classificationItems = getGroupSchemeBeans(tab);
                    // For each item in mandate, find name in classificationItems
                    for (MandateAssetAllocItemBean itemBean : assetAllocation.getItems()) {
                        // Figure out what classification item name should be here
                        name = "";
                        for (AssetClassificationGroupItemImpl classification : classificationItems) {
                            if (itemBean.getM2AssetClassGroupItemId() == classification.getM2Id()) {
                                name = classification.getName();
                            }
                        }
                        itemBean.setName(name);
                        // mandateBeanList.size() here is the tab index this mandate is about to
                        // get; with the blank entry present, the second loaded mandate gives size
                        // 2, so tab 2.
                        if (focusAssetAllocItemId > 0 && focusAssetAllocItemId == itemBean.getUid()) {
                            focusTabIdx = mandateBeanList.size();
                            focusItemExists = true;
                        }
                    }
                } else {
                    /* Asset Type Mandate */
                    for (MandateAssetAllocItemBean itemBean : assetAllocation.getItems()) {
                        long uid;
                        // An asset-type item is identified by its cash asset type when positive,
                        // otherwise by its investment asset type.
                        if (itemBean.getM2CashAssetType() > 0) {
                            uid = itemBean.getM2CashAssetType();
                        } else {
                            uid = itemBean.getM2InvestAssetType();
                        }
                        if (AssetTypeImpl.getByUID(uid) != null) { // If not, don't know what the asset should be called
                            itemBean.setName(AssetTypeImpl.getByUID(uid).getName());
                        } else {
                            itemBean.setName("");
                        }
                        if (focusAssetAllocItemId > 0 && focusAssetAllocItemId == itemBean.getUid()) {
                            focusTabIdx = mandateBeanList.size();
                            focusItemExists = true;
                        }
                    }
                }
                tab++;
                // Tab creation and the list append happen together so tab indexes and list indexes
                // stay aligned.
                view.addNewMandateTab(assetAllocation.getName());
                mandateBeanList.add(assetAllocation);
            }
            if (focusItemExists) {
                view.setSelectedTabNoEvent(focusTabIdx);
            }
            if (updateMode) {
                // Update loads end with an extra Advice Cover Mandate tab that has no list entry;
                // tabSelected loads nothing for it and requestTabDeleted refuses to delete it.
                view.addNewMandateTab("Advice Cover Mandate");
                if (addInUpdate) {
                    view.setSelectedTabNoEvent(focusTabIdx);
                    getDataTabSelected(focusTabIdx);
                } else {
                    getDataTabSelected(view.getSelectedMandateTab());
                }

            } else {
                if (!saveUpdate) {
                    view.getMandateAllocationView().initClassificationGroup();
                }
            }
            // A fresh load shows the focus tab, or tab 0; a post-save load shows the focus tab for
            // an add, otherwise the tab already selected.
            if (!saveUpdate) {
                getDataTabSelected(focusTabIdx);
                if (firstTime > 0) {
                    view.setIndexMandateTypeCb(1);
                    firstTime++;
                } else {
                    firstTime++;
                }
            } else {
                if (addInUpdate) {
                    view.setSelectedTabNoEvent(focusTabIdx);
                    getDataTabSelected(focusTabIdx);
                } else {
                    getDataTabSelected(view.getSelectedMandateTab());
                }
            }
            // Cleared only after the tab rebuild so selection events raised during it are still
            // refused.
            addInUpdate = false;
            // Warns when an item to focus was requested but no loaded mandate contains it.
            if (focusAssetAllocItemId > 0 && !focusItemExists) {
                CRMControl.getCRMFrame().handleMessageNew("", "The Asset Allocation Mandate for this alert doesn't exist anymore.", CRMControl.getCRMFrame());
            }
        } catch (Exception e) {
            view.displayMessage("An error occurred while loading the mandate.", e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void rejectMandate() {
        // Restores the form from the stored mandate when the selected tab has one, otherwise
        // blanks the panel.
        if (mandateBeanList.size() > view.getSelectedMandateTab()) {
            getDataTabSelected(view.getSelectedMandateTab());
        } else {
            cleanPanelControls();
        }
    }

    @Override
    public void tabHovered(int tab, String name) {
    }

    public void tabSelected(int tab, String name) {
        // While an add is in progress the view is left as is; the Advice Cover tab is selected
        // without loading any data.
        if (!addInUpdate) {
            view.selectMandate(name, tab);
            try {
                if (!name.equals("Advice Cover Mandate")) {
                    if (mandateBeanList.size() > tab) {
                        getDataTabSelected(tab);
                        view.setIndexMandateTypeCb(1);
                    } else {
                        cleanPanelControls();
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Asks the server to compute percentages for the edited rows and returns them with a fresh
     * TOTALS row appended.
     */
    public List<MandateAssetAllocItemBean> calculateMandateAssetAllocPercentages(long ownerCrmId, List<MandateAssetAllocItemBean> mandateBeans) {
        MandateAssetAllocBean mandateAsset = new MandateAssetAllocBean();
        // Update
        if (updateMode) {
            mandateAsset.setAssetClassGroupType(groupType);
            mandateAsset.setM2AssetClassSchemeId(schemeId);
        } else {
            mandateAsset.setAssetClassGroupType(mandateAllocationPresenter.getGroupType());
            mandateAsset.setM2AssetClassSchemeId(mandateAllocationPresenter.getSchemeId());
        }
        // Drops the caller's last row in place, where the TOTALS row sits, so it is not sent; an
        // empty list makes this throw.
        mandateBeans.remove(mandateBeans.size() - 1);
        mandateAsset.setItems(mandateBeans.toArray(new MandateAssetAllocItemBean[mandateBeans.size()]));
        AdvisorServiceRPCClient rPCClient = WebServiceClientFactory.getAdvisorClient();
        MandateAssetAllocItemBean[] items = rPCClient.calculateMandateAssetAllocPercentages(ownerCrmId, mandateAsset).getItems();
        List<MandateAssetAllocItemBean> calculatedMandates;
        calculatedMandates = new ArrayList<MandateAssetAllocItemBean>(Arrays.asList(items));
        calculatedMandates.add(recalculateTotals(items));
        return calculatedMandates;
    }

    /**
     * Sets each item's name in place and returns the same bean; when several candidates match, the
     * last one wins.
     */
    private MandateAssetAllocBean getClassificationNames(List<AssetClassificationGroupItemImpl> assetClassGroupItem, MandateAssetAllocBean result) {
        String name;
        for (MandateAssetAllocItemBean itemBean : result.getItems()) {
            name = "";
            if (assetClassGroupItem != null) {
                for (AssetClassificationGroupItemImpl classification : assetClassGroupItem) {
                    if (itemBean.getM2AssetClassGroupItemId() == classification.getM2Id()) {
                        name = classification.getName();
                    }
                }
                itemBean.setName(name);
            } else { // Asset Type
                List<MandateAssetAllocItemBean> mandateAssets = mandateAllocationPresenter.getAssetGroups();
                for (MandateAssetAllocItemBean mandateAsset : mandateAssets) {
                    long assetTypeId = 0;
                    long classGroupId = 0;
                    if (mandateAsset.getM2CashAssetType() > 0) {
                        assetTypeId = mandateAsset.getM2CashAssetType();
                        classGroupId = itemBean.getM2CashAssetType();
                    } else if (mandateAsset.getM2InvestAssetType() > 0) {
                        assetTypeId = mandateAsset.getM2InvestAssetType();
                        classGroupId = itemBean.getM2InvestAssetType();
                    }
                    // The non-zero check stops a group with neither type set from matching items
                    // whose matching type is also 0.
                    if (classGroupId == assetTypeId && classGroupId != 0) {
                        name = mandateAsset.getName();
                    }
                }
                itemBean.setName(name);
            }
        }
        return result;
    }

    /**
     * Besides returning the group items, records the tab's scheme id and group type in fields.
     * Finds the scheme by id, then returns the first of its four groups whose first item's type
     * equals the group type, or an empty list when none matches.
     */
    private List<AssetClassificationGroupItemImpl> getGroupSchemeBeans(int tab) {
        List<AssetClassificationScheme> schemes = CRMControl.getDataSource().getAssetClassificationSchemesForController();
        MandateAssetAllocBean assetAllocBean = loadResults.get(tab).getAssetAllocation();
        schemeId = assetAllocBean.getM2AssetClassSchemeId();
        groupType = assetAllocBean.getAssetClassGroupType();
        for (AssetClassificationScheme scheme : schemes) {
            if (schemeId == scheme.getM2Id()) {
                List<List<AssetClassificationGroupItemImpl>> groupItemsList = new ArrayList<List<AssetClassificationGroupItemImpl>>();
                groupItemsList.add(scheme.getGroupOneItems());
                groupItemsList.add(scheme.getGroupTwoItems());
                groupItemsList.add(scheme.getGroupThreeItems());
                groupItemsList.add(scheme.getGroupFourItems());
                for (List<AssetClassificationGroupItemImpl> groupItems : groupItemsList) {
                    if (groupItems.get(0).getType().equals(groupType)) {
                        return groupItems;
                    }
                }
            }
        }
        return new ArrayList<AssetClassificationGroupItemImpl>(0);
    }

    /**
     * Sums minimum and maximum percents into a TOTALS row: rows with minima 10 and 20 and maxima
     * 40 and 70 give 30 and 110.
     */
    private MandateAssetAllocItemBean recalculateTotals(MandateAssetAllocItemBean[] items) {
        List<MandateAssetAllocItemBean> rows = Arrays.asList(items);
        double min = 0.0;
        double max = 0.0;
        for (int i = 0; i < rows.size(); i++) {
            min += rows.get(i).getMinPercent();
            max += rows.get(i).getMaxPercent();
        }
        MandateAssetAllocItemBean assetGroupBean = new MandateAssetAllocItemBean();
        assetGroupBean.setName("TOTALS");
        assetGroupBean.setMinPercent(min);
        assetGroupBean.setMaxPercent(max);
        return assetGroupBean;
    }

    /**
     * Puts whatever the items' last calculated percents leave of 100 into an Unclassified row: 35
     * and 50 give 15; only that percent is set on the row.
     */
    private MandateAssetAllocItemBean calculateUnclassified(MandateAssetAllocItemBean[] items) {
        List<MandateAssetAllocItemBean> rows = Arrays.asList(items);
        double lastPer = 0.0;
        for (int i = 0; i < rows.size(); i++) {
            lastPer += rows.get(i).getLastCalcPercent();
        }
        MandateAssetAllocItemBean assetGroupBean = new MandateAssetAllocItemBean();
        assetGroupBean.setName("Unclassified");
        assetGroupBean.setLastCalcPercent(100 - lastPer);
        return assetGroupBean;
    }

    public void verifyMandateDates() {
        Date effectiveDate = M2Formatter.parseDateString(view.getMandateAllocationView().getEffectiveDate());
        Date reviewDate = M2Formatter.parseDateString(view.getMandateAllocationView().getReviewDate());
        // A review date earlier than the effective date is reported and replaced by the day after
        // the effective date.
        if (reviewDate.before(effectiveDate)) {
            view.displayMessage("Review Date cannot be before effective date", "");
            reviewDate = effectiveDate;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((reviewDate));
            calendar.add(Calendar.DATE, 1);
            reviewDate = calendar.getTime();
            view.getMandateAllocationView().setReviewDate(M2Formatter.formatDate(reviewDate));
        }
    }

    /**
     * shownTab is a tab index; it is used directly on mandateBeanList and turned into a
     * loadResults index where needed.
     */
    private void getDataTabSelected(int shownTab) {
        try {
            String lastUpdateTime = "";
            String lastUpdateDate = "";
            if (mandateBeanList.isEmpty()) {
                view.selectMandate("Advice Cover Mandate", shownTab);
            } else {
                if (loadResults != null) {
                    // For a saved mandate, the loadResults index is one less than the tab when the
                    // blank entry is present; its client record becomes currentMandateClient for
                    // later update saves.
                    if (mandateBeanList.get(shownTab).getItems() != null) {
                        int tab = 0;
                        if (mandateBeanList.get(0).getItems() == null) {
                            tab = shownTab - 1;
                        } else {
                            tab = shownTab;
                        }
                        lastUpdateTime = M2Formatter.formatTime(DateUtils.parseDateTimeString(loadResults.get(tab).getCreatedDatetime()));
                        lastUpdateDate = M2Formatter.formatDate(M2Formatter.parseDateString(loadResults.get(tab).getCreatedDatetime()));
                        view.getMandateAllocationView().setUpdatedByLabel(loadResults.get(tab).getCreatedByName());
                        currentMandateClient = loadResults.get(tab); // Used as the mandate client when saving an update
                    }
                    // A tab without items is a new mandate, so the allocation presenter refreshes
                    // its scheme and groups.
                    if (mandateBeanList.get(shownTab).getItems() == null) {
                        mandateAllocationPresenter.changeScheme();
                        List<AssetClassificationGroupItemImpl> assetClasses = mandateAllocationPresenter.getClassificationGroups();
                        if (mandateBeanList.get(shownTab).getItems() != null) {
                            String name;
                            for (MandateAssetAllocItemBean item : mandateBeanList.get(shownTab).getItems()) {
                                name = "";
                                for (AssetClassificationGroupItemImpl assetClass : assetClasses) {
                                    if (item.getM2AssetClassGroupItemId() == assetClass.getM2Id()) {
                                        name = assetClass.getName();
                                    }
                                }
                                item.setName(name);
                            }
                        }
                    }
                }
                MandateAssetAllocBean tabSelectedMandate = mandateBeanList.get(shownTab);
                String lastCalTime = M2Formatter.formatTime(M2Formatter.parseDateTimeString(tabSelectedMandate.getLastCalcDatetime()));
                String lastCalDate = M2Formatter.formatDate(M2Formatter.parseDateString(tabSelectedMandate.getLastCalcDatetime()));
                view.getMandateAllocationView().setMandateName(tabSelectedMandate.getName());
                view.getMandateAllocationView().setEffectiveDate(tabSelectedMandate.getEffectiveDate());
                view.getMandateAllocationView().setReviewDate(tabSelectedMandate.getLastReviewDate());
                view.getMandateAllocationView().setLastCalculatedLabel(tabSelectedMandate.getLastCalcDatetime());
                view.getMandateAllocationView().setVersionLabel("" + tabSelectedMandate.getVersion());
                view.getMandateAllocationView().setLastCalculatedLabel(lastCalDate);
                view.getMandateAllocationView().setLastCalcTime(lastCalTime);
                view.getMandateAllocationView().setLastUpdateTime(lastUpdateTime);
                view.getMandateAllocationView().setLastUpdateLabel(lastUpdateDate);
                // The short-position label is taken from the first item's code, so all items are
                // expected to share one code.
                if (tabSelectedMandate.getItems() != null) {
                    view.getMandateAllocationView().setShortPsn(shortPositions.get(tabSelectedMandate.getItems()[0].getShortPosnsInd()));
                } else {
                    // A new mandate starts from the allocation presenter's default dates and an
                    // empty table.
                    view.getMandateAllocationView().setEffectiveDate(M2Formatter.formatDate(view.getMandateAllocationView().getPresenter().getDefaultEffectiveDate()));
                    view.getMandateAllocationView().setReviewDate(M2Formatter.formatDate(view.getMandateAllocationView().getPresenter().getDefaultReviewDate()));
                    view.getMandateAllocationTableModel().clear();
                }
                MandateAssetAllocItemBean[] classRows = tabSelectedMandate.getItems();

                if (classRows != null) {
                    List<MandateAssetAllocItemBean> listClassRows = new ArrayList<MandateAssetAllocItemBean>(Arrays.asList(classRows));
                    // Unclassified and TOTALS are appended after sorting so they always stay as
                    // the last two rows, where saveMandate and
                    // calculateMandateAssetAllocPercentages look for them.
                    listClassRows = mandateAllocationPresenter.sortClassificationNames(listClassRows);
                    listClassRows.add(calculateUnclassified(tabSelectedMandate.getItems()));
                    listClassRows.add(recalculateTotals(tabSelectedMandate.getItems()));
                    if (tabSelectedMandate.getItems() != null) {
                        // A saved mandate's type and classification group are locked; a new one
                        // leaves them selectable.
                        view.setFixedMandateType(1);
                        view.getMandateAllocationView().enableClassificationGroupCB(false);
                        view.getMandateAllocationView().setMandate(tabSelectedMandate, listClassRows);
                        view.getMandateAllocationView().initMandateTab(false);
                    }
                } else {
                    view.getMandateAllocationView().enableClassificationGroupCB(true);
                    view.setFixedMandateType(0);
                    view.getMandateAllocationView().initMandateTab(true);
                }
            }
        } catch (Exception e) {
            // Errors while showing a tab are only logged.
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Blanks the name, calculated label and allocation table without touching stored mandates.
     */
    private void cleanPanelControls() {
        view.getMandateAllocationView().setMandateName("");
        view.getMandateAllocationView().setLastCalculatedLabel("");
        view.getMandateAllocationView().getMandateAllocationTableModel().clear();
    }

    public void tabSwapped(int tab, String name, int newpos) {
    }

    public boolean requestTabDeleted(int tab, String name) {
        // Advice cover mandates are refused outright; other tabs are deleted only if the user
        // confirms.
        if (name.equals("Advice Cover Mandate")) {
            view.displayMessage("You cannot delete advice cover mandates", "");
            return false;
        }
        return view.displayYesNoMessage("Are you sure?", "Do you want to delete " + name + " ?", "No, don't Delete", "Yes, continue with Deletion");
    }

    public void notifyTabCreated() {
    }

    public void setAddInUpdate(boolean addInUpdate) {
        this.addInUpdate = addInUpdate;
    }

    @Override
    public boolean requestTabSelected() {
        // Tab changes are refused while an add is in progress.
        return !addInUpdate;
    }

    @Override
    public void notifyTabDeleted(int tab) {
        try {
            Client client = CRMControl.getCRMFrame().getSelectedClient();
            final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            MandateAssetAllocBean assetAlloc = mandateBeanList.get(tab);
            String mandateName = assetAlloc.getName();
            rpcClient.deleteAssetAllocMandate(assetAlloc.getUid(), client.getCRMUIDAsLong());
            view.displayMessage(mandateName + " Allocation Mandate successfully deleted", "");
            // With other entries left, deleting tab 0 shows tab 1 and deleting any later tab shows
            // the one before it.
            if ((mandateBeanList.size() - 1) > 0) {
                if (tab == 0) {
                    view.selectMandate("", tab + 1);
                    getDataTabSelected(tab + 1);
                } else if (tab <= mandateBeanList.size() - 1) {
                    view.selectMandate("", tab - 1);
                    getDataTabSelected(tab - 1);
                    view.setSelectedTabNoEvent(tab - 1);
                }
            } else if (updateMode) {
                view.selectMandate("Advice Cover Mandate", tab);
            } else {
                view.clearTabs(true);
                view.selectMandate("", tab);
            }
            // Update mode has no blank entry, so the tab index is also the loadResults index;
            // otherwise it is one less, so deleting tab 3 removes loadResults index 2.
            if (loadResults != null) {
                mandateBeanList.remove(tab);
                if (updateMode) {
                    loadResults.remove(tab);
                } else {
                    loadResults.remove(tab - 1);
                }
                view.setIndexMandateTypeCb(1);
            }
            ((ClientProxyImpl) client.getClientProxy()).notifyReload();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            view.displayMessage("An error has ocurred when deleting the mandate", "");
        }
    }

    /**
     * Keeps the text after the last colon: "java.io.IOException: timeout" becomes " timeout",
     * leading space included; a message without a colon comes back whole.
     */
    private String getFormattedMessage(String message) {
        String[] splitMessage = message.split(":");
        return splitMessage[splitMessage.length - 1];
    }

    /**
     * Must be set before loadMandate to have that load select the tab containing this item.
     */
    public void setFocusAssetAllocItemId(long focusAssetAllocItemId) {
        this.focusAssetAllocItemId = focusAssetAllocItemId;
    }
}
