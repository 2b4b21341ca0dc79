package com.ralbera.m2crm.assetinfo.td.view;

import com.ralbera.m2crm.assetinfo.td.presenter.InterestTabPresenter;

import java.util.Date;
import java.util.List;

/**
 * Contract between the interest tab and its presenter. Amounts and dates cross it as display
 * strings, and accounts and currencies as untyped combo items.
 */
public interface InterestTabView {

    public void setPresenter(InterestTabPresenter presenter);

    /**
     * Parsed form of the date field; use getInterestDateString for the raw typed text.
     */
    public Date getInterestDate();
    public String getInterestDateString();
    public void setInterestDate(String maturityDate);

    public void setGrossInterestAmount(String maturityAmount);

    public void setTaxWithheldAmount(String currentDepositAmount);

    public String getTaxWithheldAmount();

    public String getGrossInterestAmount();

    public void setNetAmountReceived(String maturityAmount);

    public void selectCashPostingAccount(Object can);

    /**
     * Replaces the combo's items with the list, in list order.
     */
    public void populateCashPostingCombo(List ccans);

    public Object getSelectedCashPostingAccount();


    public void populateCurrencyCombo(List curcnys);

    public Object getSelectedCurrencyAccount();

    public void selectCurrency(Object curcny);


    public void initUIFields();

    void setEnabled(boolean b);

    public void showMessage(String message);

    public void setActionButtonEnabled(boolean b);
}
