package com.ralbera.m2crm.compliance.mandate;

import com.ralbera.controller.compliance.MandateAssetAllocItemBean;
import com.ralbera.m2crm.compliance.mandate.views.MandateView;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

import java.util.List;

/**
 * Rows of a mandate's allocation table: per classification group (or asset type) whether it is
 * excluded, its name, the minimum and maximum percentage allowed and the percentage last
 * calculated. The last two rows are Unclassified and TOTALS; the TOTALS row holds the sums of the
 * minimum and maximum percentages and is kept up to date when a percentage is edited.
 */
public class MandateAllocationTableModel extends GenericTableModel<MandateAssetAllocItemBean> {

    public static final int EXCLUDE_COLUMN = 0;
    public static final int NAME_COLUMN = 1;
    public static final int MIN_COLUMN = 2;
    public static final int MAX_COLUMN = 3;
    public static final int CURRENT_COLUMN = 4;
    /**
     * Holds the row's UID; getColumnCount counts it, but getColumnName gives it no title.
     */
    public static final int UID_COLUMN = 5;

    private MandateView view;

    public void setView(MandateView view) {
        this.view = view;
    }

    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case EXCLUDE_COLUMN: return "Excl.";
            case NAME_COLUMN: return "Classification";
            case MIN_COLUMN: return "Min %";
            case MAX_COLUMN: return "Max %";
            case CURRENT_COLUMN: return "Current %";
            default: return "";
        }
    }

    /**
     * True for the Unclassified and TOTALS rows at the end of the table.
     */
    public boolean isSummaryRow(int rowIndex) {
        // Assumes the table ends with these two rows; with fewer than two rows, every row counts
        // as a summary row.
        return rowIndex >= getRowCount() - 2;
    }

    public boolean isTotalsRow(int rowIndex) {
        return rowIndex == getRowCount() - 1;
    }

    public boolean isExcluded(int rowIndex) {
        MandateAssetAllocItemBean row = getInstance(rowIndex);
        return row != null && row.getExcludeGroupItem() == 1;
    }

    /**
     * The minimum and maximum of a group row that is not excluded can be edited.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return (columnIndex == MIN_COLUMN || columnIndex == MAX_COLUMN)
                && !isSummaryRow(rowIndex) && !isExcluded(rowIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        MandateAssetAllocItemBean row = getInstance(rowIndex);
        if (row == null) {
            return "";
        }
        // The Unclassified row shows no minimum or maximum, and the TOTALS row shows no current
        // percentage.
        boolean unclassified = isSummaryRow(rowIndex) && !isTotalsRow(rowIndex);
        switch (columnIndex) {
            case EXCLUDE_COLUMN: return Boolean.valueOf(row.getExcludeGroupItem() == 1);
            case NAME_COLUMN: return row.getName();
            case MIN_COLUMN: return unclassified ? null : Double.valueOf(row.getMinPercent());
            case MAX_COLUMN: return unclassified ? null : Double.valueOf(row.getMaxPercent());
            case CURRENT_COLUMN: return isTotalsRow(rowIndex) ? null : Double.valueOf(row.getLastCalcPercent());
            case UID_COLUMN: return Long.valueOf(row.getUid());
            default: return "";
        }
    }

    /**
     * Takes a percentage from 0 to 100 typed into the minimum or maximum column and updates the
     * totals; other text leaves the value as it was.
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        MandateAssetAllocItemBean row = getInstance(rowIndex);
        // Checking editability here keeps summary and excluded rows unchanged even when this
        // method is called directly.
        if (row == null || value == null || !isCellEditable(rowIndex, columnIndex)) {
            return;
        }
        double percent;
        try {
            // Percent signs, commas and surrounding spaces are dropped: "12.5%" gives 12.5, while
            // "150" or "abc" is ignored.
            percent = Double.parseDouble(value.toString().replace("%", "").replace(",", "").trim());
        } catch (NumberFormatException e) {
            return;
        }
        if (percent < 0 || percent > 100) {
            return;
        }
        if (columnIndex == MIN_COLUMN) {
            row.setMinPercent(percent);
        } else {
            row.setMaxPercent(percent);
        }
        // The totals are recalculated before the view's reject button is enabled; without a view,
        // only the totals change.
        recalculateTotals();
        if (view != null) {
            view.enableRejectBtn(true);
        }
    }

    // The TOTALS row sums the rows above it.
    private void recalculateTotals() {
        List<MandateAssetAllocItemBean> rows = getInstances();
        if (rows.isEmpty()) {
            return;
        }
        double min = 0;
        double max = 0;
        // Sums every row but the last, the Unclassified row included. Groups of 10–40 and 20–60
        // with Unclassified at 0–0 give TOTALS of 30 and 100.
        for (int i = 0; i < rows.size() - 1; i++) {
            min += rows.get(i).getMinPercent();
            max += rows.get(i).getMaxPercent();
        }
        // The last row is overwritten as TOTALS; with a single row it gets 0 and 0.
        MandateAssetAllocItemBean totals = getInstance(rows.size() - 1);
        totals.setMinPercent(min);
        totals.setMaxPercent(max);
        fireTableDataChanged();
    }
}
