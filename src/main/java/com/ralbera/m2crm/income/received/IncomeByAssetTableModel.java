/*
 * Supplies the cell values for the income-by-asset table, one IncomeLine per row. Columns 1 to 4
 * give code, date, name and account, 5 to 10 the amounts and 11 the currency; date, name, account
 * and currency go blank once a row is expanded, and date and account show only on lines without
 * sub-items. Heading and total rows span columns 1 to 4.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;

import java.util.List;

@SuppressWarnings("unchecked")
class IncomeByAssetTableModel extends IncomeTableModel
{
    public IncomeByAssetTableModel() {}

    protected void addColumnNames(List oColumnNames)
    {
        oColumnNames.add(translate("LAB0023"));
        oColumnNames.add(translate("LAB1412"));
        oColumnNames.add(translate("LAB0025"));
        oColumnNames.add(translate("LAB0002"));
        oColumnNames.add(translate("LAB0085"));
        oColumnNames.add(translate("LAB0118"));
        oColumnNames.add(translate("LAB0485"));
        oColumnNames.add(translate("LAB0092"));
        // This label is a fixed English string; every other name goes through translate.
        oColumnNames.add("Net Income");
        oColumnNames.add(translate("LAB0020"));
        oColumnNames.add(translate("LAB0035"));
    }

    /**
     * Any line with a parent gets an empty code, so only top-level lines show one in column 1.
     */
    private String getAssetCode(IncomeLine oItem)
    {
        String sResult = oItem.getAssetCode();

        IncomeLine oParent = (IncomeLine) oItem.getParent();

        if (oParent != null)
        {
            sResult = "";
        }

        return sResult;
    }

    public Object getValueAt(int iRow, int iCol)
    {
        IncomeLine oItem = (IncomeLine) get(iRow);

        if (oItem == null)
            return "";

        // When a branch's condition fails, such as column 2 on an expanded row, the chain falls
        // through to the blank string at the end; a collapsed parent in column 2 reaches it too.
        boolean bIsExpanded = isExpanded(oItem);
        boolean isParent = (oItem.getSubItemCount() > 0);

        if (iCol == 0)
        {
            return "";
        }
        else if (iCol == 1)
        {
            return getAssetCode(oItem);
        }
        else if (iCol == 2 && !bIsExpanded)
        {
            if (!isParent)
                return oItem.getDate();
        }
        else if (iCol == 3 && !bIsExpanded)
        {
            return oItem.getAssetName();
        }
        else if (iCol == 4 && !bIsExpanded)
        {
            if (!isParent)
                return oItem.getAccount(); // shows the account for the leaf nodes only
        }
        else if (iCol == 5)
        {
            return oItem.getDividends();
        }
        else if (iCol == 6)
        {
            return oItem.getInterest();
        }
        else if (iCol == 7)
        {
            return oItem.getOther();
        }
        else if (iCol == 8)
        {
            return oItem.getExpenses();
        }
        else if (iCol == 9)
        {
            return oItem.getNetInc();
        }
        else if (iCol == 10)
        {
            return oItem.getAmount();
        }
        else if (iCol == 11 && !bIsExpanded)
        {
            return oItem.getCurrency();
        }

        return "";
    }

    public void setColspanColumnValues(ColspanValues oColspanValues)
    {
        int iRow = oColspanValues.getRow();
        int iColumn = oColspanValues.getColumn();

        LineItem oItem = get(iRow);

        // Only heading or total rows in columns 1 to 4 get the span of 1 to 4; other cells are
        // left unchanged here.
        if ((oItem.isHeading() || oItem.isTotal()) && iColumn >= 1 && iColumn <= 4)
            oColspanValues.setColspanColumnValues(1, 4);
    }
}
