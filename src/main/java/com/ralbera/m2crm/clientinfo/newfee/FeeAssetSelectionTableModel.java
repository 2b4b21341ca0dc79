/*
 * Holds the fee asset rows as a flat list in which a heading line is followed by its children only
 * while it is expanded. getValueAt maps each line to the five display columns, and
 * setColspanColumnValues makes a heading's text span columns 1 and 2. expandFeeAssetLine and
 * contractFeeAssetLine splice children into and out of the list. filterAsset first expands every
 * heading, then keeps the headings plus the children whose code or name contains the search text.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeeAssetSelectionTableModel extends GenericTableModel<FeeListAssetLine> {

    private List<String> moColumns = Arrays.asList("Expand", "Code", "Name", "", "Exclude");
    /**
     * Working reference to the list from getInstances; every change is handed back through
     * setData.
     */
    private List<FeeListAssetLine> moInstances;
    private final int HEADINGCOLUMN = 1;

    @Override
    public String getColumnName(int iCol) {
        return moColumns.get(iCol);
    }

    @Override
    public int getColumnCount() {
        return moColumns.size();
    }

    @Override
    public Object getValueAt(int iRow, int iCol) {

        FeeListAssetLine assetLine = getInstance(iRow);

        switch (iCol) {
            // A child shows nothing, and a heading shows "-" when expanded and "+" when collapsed.
            case 0:
                if (!assetLine.isHeading()) {
                    return "";
                }
                if (assetLine.isHeadingExpanded()) {
                    return "-";
                }
                return "+";

            // Headings return their text in both columns 1 and 2, so the text appears whichever
            // column a spanned cell is drawn from.
            case 1:
                if (assetLine.isHeading()) {
                    return assetLine.getHeading();
                }
                return getAssetCode(assetLine);

            case 2:
                if (assetLine.isHeading()) {
                    return assetLine.getHeading();
                }
                return getAssetName(assetLine);

            case 3:
                // X marks a partly excluded heading: with three children and one excluded it shows
                // X, and with none or all three excluded it shows nothing.
                if (assetLine.isHeading() && assetLine.isAnyChildExcluded() && !assetLine.isAllChildredExcluded()) {
                    return "X";
                }
                return "";
            case 4:
                return "";
            default:
                throw new RuntimeException("FeeListTableModel.getValueAt: " + iRow + " " + iCol + " Invalid col value");
        }
    }

    @Override
    public boolean isCellEditable(int iRow, int iCol) {
        return false;
    }

    /**
     * Only a heading row asked about column 1 or 2 is widened to span columns 1 to 2; every other
     * cell keeps the span the caller set.
     */
    public void setColspanColumnValues(ColspanValues oColspanValues) {

        int iRow = oColspanValues.getRow();
        int iColumn = oColspanValues.getColumn();

        FeeListAssetLine oItem = getInstance(iRow);

        if (oItem.isHeading()) {
            if ((iColumn >= HEADINGCOLUMN) && (iColumn <= 2)) {
                oColspanValues.setColspanColumnValues(HEADINGCOLUMN, 2);
                return;
            }
        }
    }

    private String getAssetCode(FeeListAssetLine assetLine) {
        String sResult = "";
        sResult = assetLine.getAssetCode();
        if (assetLine.isHeading()) {
            sResult = assetLine.getHeading();
        }

        return sResult;
    }

    private String getAssetName(FeeListAssetLine assetLine) {
        String sResult = "";
        sResult = assetLine.getAssetName();
        if (assetLine.isHeading()) {
            sResult = "";
        }

        return sResult;
    }

    /**
     * Inserts the children directly after the heading in list order; with the heading at index 2
     * and children a and b, a goes to 3 and b to 4. The expanded flag is not set here, so the
     * caller must set it, or a second call would insert the children again. The heading must
     * already be in the list.
     */
    public void expandFeeAssetLine(FeeListAssetLine heading) {
        if (heading.isHeading() && !heading.isHeadingExpanded()) {
            moInstances = getInstances();
            int lineIndex = moInstances.indexOf(heading);
            List<FeeListAssetLine> children = heading.getChildren();
            for (FeeListAssetLine child : children) {
                lineIndex++;
                moInstances.add(lineIndex, child);
            }
            setData(moInstances);
        }
    }

    /**
     * Removes the first equal match of each child from the list. The expanded flag is likewise
     * left for the caller to clear.
     */
    public void contractFeeAssetLine(FeeListAssetLine heading) {
        if (heading.isHeading() && heading.isHeadingExpanded()) {
            moInstances = getInstances();
            List<FeeListAssetLine> children = heading.getChildren();
            for (FeeListAssetLine child : children) {
                moInstances.remove(child);
            }
            setData(moInstances);
        }
    }

    /**
     * The text must be non-null, as must every child's code and name, or toLowerCase throws. Empty
     * text keeps every row, and headings are kept even when no child matches.
     */
    public void filterAsset(String text) {
        moInstances = getInstances();
        if (moInstances != null) {

            // Iterates over a copy because contract and expand change the list. The flag is
            // cleared before expanding and set after, so every heading ends expanded with its
            // children listed once, whether it started collapsed or expanded.
            for (FeeListAssetLine linebean : new ArrayList<>(moInstances)) {

                if (linebean.isHeading()) {
                    contractFeeAssetLine(linebean);
                    linebean.setHeadingExpanded(false);
                    expandFeeAssetLine(linebean);
                    linebean.setHeadingExpanded(true);
                }
            }

            moInstances = getInstances();
            List<FeeListAssetLine> remainInstance = new ArrayList();

            for (FeeListAssetLine linebean : moInstances) {

                // A child is kept if its code or its name contains the text, ignoring case;
                // otherwise continue skips it.
                if (!linebean.isHeading()) {
                    if (linebean.getAssetCode().toLowerCase().contains(text.toLowerCase())
                            || (linebean.getAssetName().toLowerCase().contains(text.toLowerCase()))) {
                    } else {
                        continue;
                    }
                    remainInstance.add(linebean);
                } else {
                    remainInstance.add(linebean);
                }

            }
            setData(remainInstance);

        }
    }
}
