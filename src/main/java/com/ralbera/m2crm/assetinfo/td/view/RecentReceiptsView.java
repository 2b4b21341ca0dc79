package com.ralbera.m2crm.assetinfo.td.view;

import com.ralbera.m2crm.assetinfo.td.presenter.RecentReceiptsPresenter;
import com.ralbera.m2crm.data.Currency;

import java.util.Date;
import java.util.List;

/**
 * The View interface for the Recent Receipts sub tab
 *
 */
public interface RecentReceiptsView
{

    // Column indexes
    int DATE_COLUMN = 0;
    /**
     * These indexes fix the column order of the receipts table; RecentReceiptsTable relies on
     * NAME_COLUMN being 3 for its tooltip, so changing one means changing the model and the table
     * as well.
     */
    int TYPE_COLUMN = 1;
    int ACCOUNT_COLUMN = 2;
    int NAME_COLUMN = 3;
    int CURRENCY_COLUMN = 4;
    int AMOUNT_COLUMN = 5;

    /**
     * Clears any bound data values from the view's widgets
     */
    void initUIFields();

    /**
     * Sets the presenter for this view
     */
    void setPresenter( RecentReceiptsPresenter presenter );

    /**
     * Returns the receipts from date
     * @return the receipts from date or null if the value is invalid
     */
    Date getFromDate();

    /**
     * Returns the receipts to date
     * @return the receipts to date or null if the value is invalid
     */
    Date getToDate();

    /**
     * Sets the text of the 'From Date' field
     */
    void setFromDate( String fromDate );

    /**
     * Returns the text from the 'From Date' field
     */
    String getFromDateText();

    /**
     * Sets the text of the 'To Date' field
     */
    void setToDate( String toDate );

    /**
     * Displays a message to the end user
     */
    void showMessage( String message );

    /**
     * Enables or disables all widgets on the tab
     */
    void setEnabled( boolean enable );

    /**
     * Populates the currency combo
     * @param currencies
     *          is the collection of currency records
     */
    void populateCurrencyCombo( List  currencies );

    /**
     * Updates the table with the supplied collection of recent receipts data objects
     */
    void updateTable( List<RecentReceiptsTableBean> rows );

    /**
     * Returns the currently selected currency in the currency combo field
     */
    Currency getCurrency();

}
