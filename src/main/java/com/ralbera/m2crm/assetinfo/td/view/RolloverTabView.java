package com.ralbera.m2crm.assetinfo.td.view;

import com.ralbera.m2crm.assetinfo.td.presenter.RolloverTabPresenter;

import java.util.Date;
import java.util.List;

/**
 * Contract between the term deposit rollover tab and its presenter. Amounts cross it as display
 * strings, dates as typed text or as the fields' validated dates, and cash posting accounts and
 * term types as untyped combo items.
 */
public interface RolloverTabView
{
	public void setPresenter(RolloverTabPresenter presenter);

	/**
	 * The rollover date is only written; the view gives no getter for it.
	 */
	public void setRolloverDate(String newRolloverDate);

	public void setCurrentDepositAmount(String amount);
	public String getCurrentDepositAmount();

	public void setInterestToAdd(String amount);
	public String getInterestToAdd();

	public void setIncreaseDeposit(String amount);
	public String getIncreaseDeposit();

	public void setWithdrawAmount(String amount);
	public String getWithdrawAmount();

	public void setNewDepositAmount(String amount);
	public String getNewDepositAmount();

	public void showNewDepositAmountAsRed();
	public void showNewDepositAmountAsBlack();

	public void setRolloverButtonEnabled(boolean enable);

	/**
	 * The list is untyped, and the selection comes back as Object, so the presenter casts it to
	 * the type it populated with.
	 */
	public void populateCashPostingCombo(List accounts);
	public void selectCashPostingAccount(Object account);
	public Object getSelectedCashPostingAccount();

	public void populateTermTypeCombo(List termTypes);
	public void selectTermType(Object termType);
	public Object getSelectedTermType();

	public void setTerm(String term);
	public String getTerm();

	public void setInterestRate(String amount);
	public String getInterestRate();

	/**
	 * Parsed form of the start date field; use getStartDateText for the raw typed text.
	 */
	public Date getStartDate();
	public String getStartDateText();
	public void setStartDate(String startDate);

	/**
	 * Read back as a Date but written as display text, like the start date.
	 */
	public Date getMaturityDate();
	public void setMaturityDate(String maturityDate);

	public void initUIFields();

	void setEnabled(boolean enable);

	public void showMessage(String message);
}
