/*
 * Supplies three string columns for mandate asset allocation items: the asset class name indented
 * by three spaces, the last calculated percentage, and the allowed range. Row objects come from
 * GenericTableModel.getInstance.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.controller.compliance.MandateAssetAllocItemBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

import org.apache.log4j.Logger;

public class KYCAllocationMandateTableModel extends GenericTableModel<MandateAssetAllocItemBean> {

    private static final Logger logger = Logger.getLogger(KYCAllocationMandateTableModel.class);

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = "";

        MandateAssetAllocItemBean instance = getInstance(rowIndex);

        switch(columnIndex) {
            case 0: // Asset Class:
                result = "   " + instance.getName();
                break;
            case 1: // last calculated percentage
                result = instance.getLastCalcPercent() + "%";
                break;
            case 2: // (Min% - Max%)
                // E.g. min 10 and max 30 give "(10% - 30%)".
                result = "(" + instance.getMinPercent() + "% - " + instance.getMaxPercent() + "%)";
                break;
            default:
                // Any column index past 2 is logged and shown as blank.
                logger.warn("Column with index " + columnIndex + " is not defined in the Mandate Allocation Table");
                result = "";
                break;
        }
        return result;
    }

    @Override
    public Class getColumnClass(int column) {
        switch(column) {
            case 0: return String.class;
            case 1: return String.class;
            case 2: return String.class;
            default: return String.class;
        }
    }
}
