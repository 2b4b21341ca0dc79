/*
 * Table model with two columns, the event date and the event type, over PrivateAssetEventBean rows
 * held by GenericTableModel. Dates come from EventsPanel.getDateToUse; type names depend on an
 * asset type code chosen by setPrivateAsset, so that call should come before rows are displayed,
 * as earlier calls use the initial code.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;

public class PrivateAssetEventSummariesTableModel extends GenericTableModel<PrivateAssetEventBean> {
    public PrivateAssetEventSummariesTableModel() {
    }

    /**
     * Any column other than 0 or 1 throws a RuntimeException instead of returning a blank name.
     */
    public String getColumnName(int iCol) {
        switch (iCol) {
            case 0: {
                return "Date";
            }
            case 1: {
                return "Type";
            }
            default: {
                throw new RuntimeException("invalid col");
            }
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        PrivateAssetEventBean summary = getInstance(rowIndex);
        switch (columnIndex) {
            case 0: {
                return DateUtils.formatDate(EventsPanel.getDateToUse(summary));
            }
            case 1: {
                // The type name is chosen with the code set by setPrivateAsset.
                return AdvisorLiterals.PrivateAssetEventType.getByValue(summary.getEventType()).getName(assetTypeCode);
            }
            default: {
                throw new RuntimeException("invalid col");
            }

        }
    }

    public int getColumnCount() {
        return 2;
    }


    private String assetTypeCode = "";

    /**
     * Only the asset type's code decides the result: exactly "Loan Fixed" selects "Loan", while
     * any other code, for example "Term", selects "TD".
     */
    void setPrivateAsset(PrivateAssetBean privateAsset, AssetType assetType) {
        if ( assetType.getCode().equals("Loan Fixed") ) {
           assetTypeCode = "Loan";
        }
        else {
           assetTypeCode = "TD";
        }
    }

}
