/*
 * Groups a list of AssetsUnderManagementBean rows under one agentBank label with a subTotal, each
 * only set and read through accessors.
 */
package com.ralbera.controller.asset;

import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;

import java.util.List;

public class AumAgentBankParentBean {

	/**
	 * The subTotal is stored as given; nothing here sums aumList, so callers keep it in step with
	 * the list.
	 */
	private double subTotal;
	private String agentBank;

	private List<AssetsUnderManagementBean> aumList;

	public double getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}

	public String getAgentBank() {
		return agentBank;
	}

	public void setAgentBank(String agentBank) {
		this.agentBank = agentBank;
	}

	public List<AssetsUnderManagementBean> getAumList() {
		return aumList;
	}

	public void setAumList(List<AssetsUnderManagementBean> aumList) {
		this.aumList = aumList;
	}

}
