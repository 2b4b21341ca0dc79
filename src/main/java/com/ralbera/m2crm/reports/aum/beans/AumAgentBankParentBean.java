/*
 * Holds one agent bank's group in an assets-under-management report: the bank name, its list of
 * AssetsUnderManagementBean rows and a subtotal. It has only plain getters and setters, and
 * nothing here computes the subtotal from the list.
 */
package com.ralbera.m2crm.reports.aum.beans;

import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;

import java.util.List;

public class AumAgentBankParentBean {
    String agentBank;
    List<AssetsUnderManagementBean> aumList;
    double subTotal;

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

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

}
