package com.ralbera.m2crm.assetinfo.td.view;

import com.ralbera.m2crm.assetinfo.td.presenter.MaturityTabPresenter;

import java.util.Date;
import java.util.List;

/**
 * Contract between the maturity tab and its presenter. Amounts and dates cross it as display
 * strings, and cash posting accounts as untyped combo items.
 */
public interface MaturityTabView {

    public void setPresenter(MaturityTabPresenter presenter);

    /**
     * Parsed form of the date field; use getMaturityDateString for the raw typed text.
     */
    public Date getMaturityDate();
    public String getMaturityDateString();
    public void setMaturityDate(String maturityDate);
    
    public void setCurrentDeposit(String maturityAmount);
    
    public void setInterestAdded(String currentDepositAmount);
    public String getInterestAdded();
    
    public void setTotalMaturityAmount(String currentDepositAmount);
    
    public void selectCashPostingAccount(Object can); 
    public void populateCashPostingCombo(List ccans);
    public Object getSelectedCashPostingAccount();
    
    public void initUIFields();

    void setEnabled(boolean b);

    public void showMessage(String message);

    public void setActionButtonEnabled(boolean b);
}
