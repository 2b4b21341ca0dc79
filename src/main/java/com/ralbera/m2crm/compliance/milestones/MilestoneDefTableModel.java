/*
 * Adapts the shared row list to two columns: column 0 shows the short name and column 1 the name.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.controller.milestones.MilestoneDefBean;

/**
 * Table of milestone definitions: the short name and the name of each definition.
 */
public class MilestoneDefTableModel extends GenericTableModel<MilestoneDefBean> {

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int index) {
        switch (index) {
            case 0: return "Short Name";
            case 1: return "Name";
            default: return "";
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // getInstance gives null for a row outside the list, which is shown as an empty cell
        // rather than failing.
        MilestoneDefBean milestoneDef = getInstance(rowIndex);
        if (milestoneDef == null) {
            return "";
        }
        switch (columnIndex) {
            case 0: return milestoneDef.getShortName();
            case 1: return milestoneDef.getName();
            default: return "";
        }
    }
}
