package com.ralbera.m2crm.compliance.mandate.presenters;

import com.ralbera.controller.compliance.MandateAssetAllocItemBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data_crm.AssetClassificationGroupItemImpl;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Presenter of the allocation panel of a mandate: offers the groupings a mandate can allocate by
 * (the M2 asset types or a group of one of the controller's classification schemes), builds the
 * allocation rows of the grouping chosen in the panel's classification group popup and gives the
 * default dates of a new mandate.
 */
public class MandateAllocationPresenter {

    private static final Logger logger = Logger.getLogger(MandateAllocationPresenter.class);

    private PopupMenuController popupMenuController;
    private long schemeId = 0;
    private String groupType = "";
    /**
     * The group items of the chosen classification group; null while the mandate allocates by
     * asset type.
     */
    private List<AssetClassificationGroupItemImpl> classificationGroups = null;

    /**
     * The standard groupings offered besides the classification schemes: the M2 asset types.
     */
    public List getGroupings() {
        // A copy, so the removals below leave the data source's list untouched. The loop runs
        // backwards so a removal never skips the next item.
        List groupings = new ArrayList(CRMControl.getDataSource().getAssetSearchMajorGroupings());
        for (int i = groupings.size() - 1; i >= 0; i--) {
            DataObject grouping = (DataObject) groupings.get(i);
            if (!grouping.getCode().equals("TYPE")) {
                groupings.remove(i);
            }
        }
        return groupings;
    }

    public void setPopupMenuController(PopupMenuController popupMenuController) {
        this.popupMenuController = popupMenuController;
    }

    /**
     * A new mandate takes effect today.
     */
    public Date getDefaultEffectiveDate() {
        return new Date();
    }

    /**
     * A new mandate is reviewed a year after it takes effect.
     */
    public Date getDefaultReviewDate() {
        Calendar calendar = Calendar.getInstance();
        // One year from today, not from the effective date. Calendar.add keeps the day of month,
        // or clamps it to the end of a shorter month.
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTime();
    }

    /**
     * The allocation rows of the grouping chosen in the popup: one row per group item (or per
     * asset type), sorted by name, followed by the Unclassified and TOTALS rows.
     */
    public List<MandateAssetAllocItemBean> changeScheme() {
        List<MandateAssetAllocItemBean> rows = new ArrayList<MandateAssetAllocItemBean>();
        // Without a popup controller or a chosen scheme, the mandate allocates by asset type.
        AssetClassificationScheme scheme = popupMenuController == null ? null : popupMenuController.getAssetClassifictionScheme();
        if (scheme != null) {
            AssetSearchMajorGrouping grouping = popupMenuController.getAssetSearchMajorGrouping();
            classificationGroups = getSchemeGroup(scheme, grouping);
            schemeId = scheme.getM2Id();
            groupType = "";
            for (AssetClassificationGroupItemImpl item : classificationGroups) {
                // The group type ends as the last item's type, and stays empty when the group has
                // no items.
                groupType = item.getType();
                MandateAssetAllocItemBean row = new MandateAssetAllocItemBean();
                row.setM2AssetClassGroupItemId(item.getM2Id());
                row.setName(item.getName());
                rows.add(row);
            }
        } else {
            // Reset so that getSchemeId, getGroupType and getClassificationGroups describe
            // asset-type mode.
            classificationGroups = null;
            schemeId = 0;
            groupType = "";
            rows.addAll(getAssetGroups());
        }
        // Sorted before Unclassified and TOTALS are appended, so those two rows are always last,
        // whatever their names.
        rows = sortClassificationNames(rows);

        // The two summary rows carry only a name and no ids.
        MandateAssetAllocItemBean unclassified = new MandateAssetAllocItemBean();
        unclassified.setName("Unclassified");
        rows.add(unclassified);
        MandateAssetAllocItemBean totals = new MandateAssetAllocItemBean();
        totals.setName("TOTALS");
        rows.add(totals);
        return rows;
    }

    public long getSchemeId() {
        return schemeId;
    }

    public String getGroupType() {
        return groupType;
    }

    public List<AssetClassificationGroupItemImpl> getClassificationGroups() {
        return classificationGroups;
    }

    /**
     * One allocation row per M2 asset type, carrying the cash or the investment asset type.
     */
    public List<MandateAssetAllocItemBean> getAssetGroups() {
        List<MandateAssetAllocItemBean> rows = new ArrayList<MandateAssetAllocItemBean>();
        for (AssetType assetType : AssetTypeImpl.getInstances()) {
            MandateAssetAllocItemBean row = new MandateAssetAllocItemBean();
            row.setName(assetType.getName());
            // Each row carries exactly one of the invest or cash asset type uids.
            if (assetType.isInvestType()) {
                row.setM2InvestAssetType(assetType.getUIDAsLong());
            } else {
                row.setM2CashAssetType(assetType.getUIDAsLong());
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * The rows sorted by name, ignoring case.
     */
    public List<MandateAssetAllocItemBean> sortClassificationNames(List<MandateAssetAllocItemBean> rows) {
        // The input list is left unchanged. Null names sort as empty, so they come first, and rows
        // with equal names keep their order.
        List<MandateAssetAllocItemBean> sorted = new ArrayList<MandateAssetAllocItemBean>(rows);
        Collections.sort(sorted, new Comparator<MandateAssetAllocItemBean>() {
            public int compare(MandateAssetAllocItemBean o1, MandateAssetAllocItemBean o2) {
                String name1 = o1.getName() == null ? "" : o1.getName();
                String name2 = o2.getName() == null ? "" : o2.getName();
                return name1.compareToIgnoreCase(name2);
            }
        });
        return sorted;
    }

    // The items of the scheme group the grouping stands for (its uid is the group number 1 to 4).
    private List<AssetClassificationGroupItemImpl> getSchemeGroup(AssetClassificationScheme scheme, AssetSearchMajorGrouping grouping) {
        List<AssetClassificationGroupItemImpl> items = null;
        // A null grouping or a uid outside 1 to 4 is logged and gives no items, so changeScheme
        // then returns only the Unclassified and TOTALS rows.
        int group = grouping == null ? 0 : (int) grouping.getUIDAsLong();
        switch (group) {
            case 1:
                items = scheme.getGroupOneItems();
                break;
            case 2:
                items = scheme.getGroupTwoItems();
                break;
            case 3:
                items = scheme.getGroupThreeItems();
                break;
            case 4:
                items = scheme.getGroupFourItems();
                break;
            default:
                logger.error("No classification group for grouping " + (grouping == null ? null : grouping.getCode()));
                break;
        }
        // A null item list from the scheme is also turned into an empty list, so callers can
        // iterate without a check.
        return items != null ? items : new ArrayList<AssetClassificationGroupItemImpl>();
    }
}
