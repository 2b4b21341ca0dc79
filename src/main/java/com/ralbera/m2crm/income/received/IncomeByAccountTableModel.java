/*
 * Defines the columns and cell values of the account-grouped income table on top of
 * IncomeTableModel. Each row is an IncomeLine: top-level lines carry the account name, and lines
 * with sub-items act as parents that can be expanded. getValueAt hides the date, asset and
 * currency cells of expanded rows. setColspanColumnValues lets heading and total rows span columns
 * 1 to 4.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;

import java.util.List;

class IncomeByAccountTableModel extends IncomeTableModel {
    public IncomeByAccountTableModel() {
    }

    /**
     * Names are added in the order that getValueAt reads columns 1 to 11. "Net Income" is added as
     * it is, so it does not change with the language.
     */
    protected void addColumnNames( List oColumnNames ) {
        oColumnNames.add(translate("LAB0002")); // Account
        oColumnNames.add(translate("LAB1412")); // Pay Date
        oColumnNames.add(translate("LAB0023")); // Asset Code
        oColumnNames.add(translate("LAB0025")); // Asset Name
        oColumnNames.add(translate("LAB0085")); // Dividends
        oColumnNames.add(translate("LAB0118")); // Interest
        oColumnNames.add(translate("LAB0485")); // Other
        oColumnNames.add(translate("LAB0092")); // Expenses
        oColumnNames.add("Net Income");
        oColumnNames.add(translate("LAB0020")); // Amount
        oColumnNames.add(translate("LAB0035")); // Currency
       
    }

    /**
     * Only rows with no parent show the account, so a group's account name appears once, on its
     * top row.
     */
    private String getAccount( IncomeLine oItem ) {
        String sResult;
        String sAccount = oItem.getAccount();
        // the account name is only shown on top level rows
        sResult = sAccount;
        IncomeLine oParent = (IncomeLine) oItem.getParent();
        if (oParent != null) { // not top level
            sResult = "";
        }
        return sResult;
    }

    /**
     * A null row gives an empty cell. Date, asset code and name show only on collapsed rows
     * without sub-items, currency shows on any collapsed row, and amounts show on every row. For
     * example, an expanded parent shows only its account (if it is top level) and columns 5 to 10.
     * Any case that returns nothing inside falls through to the empty string.
     */
    public Object getValueAt(int iRow, int iCol) {
        IncomeLine oItem = (IncomeLine) get(iRow);
        if (oItem == null) {
            return "";
        } else {
            boolean bIsExpanded = isExpanded(oItem);
            boolean isParent = oItem.getSubItemCount() > 0;
            if (iCol == 0) {
                return "";
            } else if (iCol == 1) { // account name
                return getAccount(oItem);
            } else if (iCol == 2 && ! bIsExpanded) {
                if (! isParent) {
                    return oItem.getDate();
                }
            } else if (iCol == 3 && ! bIsExpanded) {
                if (! isParent) { // don't show for parent items
                    return oItem.getAssetCode();
                }
            } else if (iCol == 4 && ! bIsExpanded) {
                if (! isParent) { // don't show for parent items
                    return oItem.getAssetName();
                }
            } else if (iCol == 5) {
                return oItem.getDividends(); 
            } else if (iCol == 6) {
                return oItem.getInterest();
            } else if (iCol == 7) { // other
                return oItem.getOther();
            } else if (iCol == 8) { 
                return oItem.getExpenses();
            } else if (iCol == 9) {
                return oItem.getNetInc();
            } else if (iCol == 10) {
                return oItem.getAmount();
            } else if (iCol == 11 && ! bIsExpanded) {
                return oItem.getCurrency();
            }
            
        }
        return "";
    }

    // for heading and total rows, columns 1 to 4 are spanned
    public void setColspanColumnValues(ColspanValues oColspanValues) {
        int iRow = oColspanValues.getRow();
        int iColumn = oColspanValues.getColumn();
        LineItem oItem = get(iRow);
        if (oItem.isHeading()||oItem.isTotal()) {
            // A column outside 1 to 4, or any other kind of row, leaves oColspanValues as it was.
            if (iColumn >= 1 && iColumn <= 4) {
                oColspanValues.setColspanColumnValues(1, 4);
            }
        }
    }
}
