package com.ralbera.m2crm.funds;

import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.ExpandingTableModel;

import java.util.List;

/**
 * This is the model used to display portfolio holdings.
 **/
public class FundHoldingsTableModel extends ExpandingTableModel
    {
    /**
     * Return the contents of the cell at the specified row & column in the
     * resultant table model
     *
     * @see ExpandingTableModel
     * <pre>
     *   iCol: 0     1      2      3     4
     *         exp   Code   Name   Qty   Mkt value
     * </pre>
     * Qty and Mkt value are blank for expanded lines.
     **/
    @Override
    public Object getValueAt(int iRow, int iCol)
        {
        // A missing row gives blank cells rather than an exception.
        HoldingLine oItem = (HoldingLine)get(iRow);
        if (oItem == null)
            {
            return "";
            }

        boolean bIsExpanded = isExpanded(oItem);

        // Expand/Collapse icon
        if (iCol == 0)
            {
            return "";
            }

        // Code
        if (iCol == 1)
            {
            return getAssetCode(oItem);
            }

        // Name
        if (iCol == 2)
            {
            return getAssetName(oItem);
            }

        // Qty
        if (iCol == 3)
            {
            // Expanded lines leave Qty and market value blank, presumably so their child lines
            // carry the figures.
            if (!bIsExpanded)
                {
                return getQty(oItem);
                }
            else
                {
                return "";
                }
            }

        // Mkt value
        if (iCol == 4)
            {
            if (!bIsExpanded)
                {
                return oItem.getValuationMktVal();
                }
            else
                {
                return "";
                }
            }

        return "";
        }

    /**
     * Returns the heading for heading lines, an empty string for lines that have
     * a parent, and otherwise the asset code.
     **/
    private String getAssetCode(HoldingLine oItem)
        {
        // A heading line shows its heading even when it has a parent; the heading check comes
        // first.
        String sResult = oItem.getAssetCode();
        HoldingLine oParent = (HoldingLine)oItem.getParent();

        if (oItem.isHeading())
            {
            sResult = oItem.getHeading();
            }
        else if (oParent != null) // child line
            {
            sResult = "";
            }

        return sResult;
        }

    /**
     * Returns an empty string for lines that have a parent, otherwise the asset name.
     **/
    private String getAssetName(HoldingLine oItem)
        {
             String sResult = oItem.getAssetName();

        HoldingLine oParent = (HoldingLine)oItem.getParent();

        if (oParent != null) // child line
            {
            sResult = "";
            }

        return sResult;
        }

    /**
     * Returns the cost for cash assets, otherwise the quantity.
     **/
    private String getQty(HoldingLine oItem)
        {
             String sResult = oItem.getQty();

        // For cash assets the Qty column shows the cost instead of the quantity.
        if (oItem.isCashAsset())
            {
            sResult = oItem.getCost();
            }

        return sResult;
        }

    //
    // Translatable column names.
    //
    @Override
    protected void addColumnNames(List oColumnNames)
        {
        // Four names for five columns: the expand column 0 presumably gets its name from
        // ExpandingTableModel.
        oColumnNames.add(translate("LAB0049"));
        oColumnNames.add(translate("LAB0025"));
        oColumnNames.add(translate("LAB0168"));
        oColumnNames.add(translate("LAB0135"));
        }

    /*
     * Heading and total lines span the code and name columns (1 and 2).
     */
    @Override
    public void setColspanColumnValues(ColspanValues oColspanValues)
        {
        int iRow = oColspanValues.getRow();
        int iColumn = oColspanValues.getColumn();

             LineItem oItem = get(iRow);

        // Only columns 1 and 2 merge; the Qty and market value columns of heading and total lines
        // stay separate.
        if (oItem.isHeading() || oItem.isTotal())
            {
            if (iColumn >= 1 && iColumn <= 2)
                {
                oColspanValues.setColspanColumnValues(1, 2);
                }
            }
        }
    }
