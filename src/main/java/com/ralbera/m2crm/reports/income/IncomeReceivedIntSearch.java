/*
 * Wraps one income query. The constructor stores the parameters and fetches the user interface
 * from CRMControl. search asks that interface's data source for incomes, and the getter returns
 * the stored result.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;

public class IncomeReceivedIntSearch {
	private IncomeSearchParameters incomeSearchParameters;
	private IncomeSearchResult incomeBeanList = null;
	private M2UserInterface moM2UserInterface = null;
	
	public IncomeReceivedIntSearch(IncomeSearchParameters incomeSearchParameters) {
		this.incomeSearchParameters = incomeSearchParameters;
		moM2UserInterface = CRMControl.getM2UserInterface();
		
	}

	public void search() throws Exception {
        incomeBeanList = moM2UserInterface.getDataSource().getIncomes(incomeSearchParameters);
	}
	
	/**
	 * Returns null until search has completed.
	 */
	public IncomeSearchResult getIncomeBeanList() {
		return incomeBeanList;
	}
}
