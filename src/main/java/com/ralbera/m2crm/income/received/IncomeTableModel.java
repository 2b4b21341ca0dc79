/*
 * Holds the header translation keys and the grouping-option constants shared by income tables,
 * plus one grouping view setting per instance on top of the expanding table model. Callers store
 * one of the four grouping constants with setGroupingView and read it back with getGroupingView.
 * Nothing checks that the stored value is one of those constants.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2crm.table.expanding_table.ExpandingTableModel;

public abstract class IncomeTableModel
    extends ExpandingTableModel

{


    /**
     * Month and date keys sit apart from the block below, but like it they are only keys that
     * callers pass to a translator to get header text.
     */
    protected static final String MONTH_COLUMN = "LAB0491";
    protected static final String DATE_COLUMN = "LAB1412";


    /*  Translation keys for the column headers   */
    protected static final String ASSET_NAME_COLUMN = "LAB0025";
    protected static final String ASSET_COLUMN = "LAB0023";
    protected static final String ACCOUNT_COLUMN = "LAB0002";
    protected static final String CURRENCY_COLUMN = "LAB0035";
    protected static final String AMOUNT_COLUMN = "LAB0020";
    protected static final String DIVIDENDS_COLUMN = "LAB0085";
    protected static final String INTEREST_COLUMN = "LAB0118";
    protected static final String OTHER_COLUMN = "LAB0485";
    protected static final String EXPENSES_COLUMN = "LAB0092";
    protected static final String NET_INC_COLUMN = "LAB0140";
    protected static final String SYMBOL_CODE_COLUMN = "LAB1399";


    protected final static String NOTE_COLUMN = "";

    protected static final String DIVIDENDS_UNFRANKED_COLUMN = "LAB1414";
    protected static final String DIVIDENDS_FRANKED_COLUMN = "LAB1413";
    protected static final String DISTRIBUTION_TAX_FREE_TAX_DEFFERED_COLUMN = "LAB1407";
    protected static final String OTHER_INCOME_COLUMN = "LAB1408";
    protected static final String TAX_WITHHELD_COLUMN = "LAB1409";
    protected static final String NET_INCOME_RECEIVED_COLUMN = "LAB1410";
    protected static final String IMPUTATION_CREDIT_COLUMN = "LAB1415";


    /*  GROUPING OPTIONS    */
    public static final int NOCONSOLIDATION = 0, BYACCOUNT = 1, BYASSET = 2, BYMONTH = 3;

    /**
     * Each instance starts unconsolidated until setGroupingView is called.
     */
    private int miGroupingView = NOCONSOLIDATION;


    public void setGroupingView(int iGroupingView)
    {
        // The comparison only skips a redundant assignment, since nothing here reacts to a change.
        if(miGroupingView != iGroupingView)
        {
            miGroupingView = iGroupingView;
        }
    }


    public int getGroupingView()
    {
        return miGroupingView;
    }


}
