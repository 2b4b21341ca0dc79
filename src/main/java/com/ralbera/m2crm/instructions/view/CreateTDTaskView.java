/*
 * TD creation view contract. It declares setPresenter but no narrowed getPresenter, so
 * getPresenter keeps the InstructionPresenter return type. Combos are filled through the
 * init...Combo methods and chosen through select methods that take Object. Dates, term count,
 * rate, names and references are passed as plain strings.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.CreateTDTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.util.List;

import javax.swing.JPanel;

public interface CreateTDTaskView extends InstructionView {


	void setPresenter(CreateTDTaskPresenter createTDTaskPresenter);

	JPanel getPanel();

	void setEditable(boolean isEditable);

	TaskHeaderPanel getPaHeader();

	void showTaskDetails(boolean b);

	void selecttInterestPayFrequency(Object object);

	void selectIssuer(Object object);

	void setMaturityDate(String string);

	void setStartDate(String string);

	void selectTermType(Object object);

	void setNumberOfTerms(String string);

	void setDescription(String string);

	void selectCashPostingAccount(Object object);

	void setInterestPayDate(String string);

	void selectInterestCalcMethod(Object object);

	/**
	 * The raw List parameters carry no element type, so the compiler does not check what the
	 * combos are filled with.
	 */
	void initTermTypeCombo(List termTypes);

	void initIssuerCombo(List issuers);

	void setSelectedPayFrequency(Object selectedPaymentFrequency);

	void initPayFrequencyCombo(List payFrequencies);

	void initCashPostingCombo(List cashPostingAccounts);

	void initInterestCalcMethodCombo(List intCalcMethods);

	void setInterestRate(String intRate);

	void setShortName(String shortName);

	void setName(String name);

	void setDescritpion(String text);

	/**
	 * Selections come back as Object, so callers must cast to whatever type was put into the
	 * matching combo.
	 */
	Object getSelectedPaymentFrequency();

	Object getSelectedTermType();

	String getNumberOfTerms();

	String getStartDate();

	String getMaturityDate();

	Object getSelectedIssuer();

	String getInterestPayDate();

	String getInterestRate();

	String getIssuerRef();

	String getTDShortName();

	String getTDName();

	String getTDDescription();

	Object getSelectedIntPayFrequency();

	Object getSelectedIntCalcMethod();

	Object getSelectedCashPostingAcc();

	void highlightImportantEditFields();

	void setIssuerRef(String issuerRef);

	void setOurRef(String ourRef);
	
}
