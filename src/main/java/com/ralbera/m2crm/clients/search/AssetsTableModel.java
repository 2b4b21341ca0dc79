/*
 * Presents the asset search beans stored by the generic table model as table rows, one bean per
 * row, with code and name columns and, unless the model was built for criteria, a third blank
 * column.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.proposals.domain.AssetSearchBean;

import java.util.List;

/**
 * Table model listing assets by code and name.
 */
public class AssetsTableModel extends GenericTableModel<AssetSearchBean> {

    List<AssetSearchBean> definition;
    boolean isCriteria;

    public AssetsTableModel(boolean isCriteria) {
        this.isCriteria = isCriteria;
    }

    @Override
    public int getColumnCount() {
        // The column count depends only on the flag set in the constructor.
        if (isCriteria) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public String getColumnName(int colindex) {
        switch (colindex) {
            case 0:
                return "Asset Code";
            case 1:
                return "Asset Name";
            case 2:
                return "";
            default:
                return "";
        }
    }

    public boolean isCriteria() {
        return isCriteria;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Row lookup goes to the parent's stored instances, and any column past 1 yields empty
        // text.
        AssetSearchBean selectionResult = getInstance(rowIndex);
        switch (columnIndex) {
            case 0:
                return selectionResult.getCode();
            case 1:
                return selectionResult.getName();
            case 2:
                return "";
            default:
                return "";
        }
    }

    @Override
    public void reorder(int fromIndex, int toIndex) {
        super.reorder(fromIndex, toIndex);

        // After the parent moves the row, the codes are gathered into an array sized to the row
        // count, in the new row order.
        String codeIDs[] = new String[this.getRowCount()];
        int i = 0;
        for (AssetSearchBean selection : this.getInstances()) {
            codeIDs[i] = selection.getCode();
            i++;
        }
    }

    /**
     * Stores the list as given, while row data still comes from the parent's instances.
     */
    public void setDefinition(List<AssetSearchBean> definition) {
        this.definition = definition;
    }
}
