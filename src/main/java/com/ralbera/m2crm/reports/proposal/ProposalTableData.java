package com.ralbera.m2crm.reports.proposal;

import com.ralbera.m2crm.strategy.ReBalanceTableData;

import java.util.List;

/**
 * Proposal variant of rebalance data; rows can also be read through getProposalTableData().
 */
public class ProposalTableData extends ReBalanceTableData{

    public void processAnnualIncome(List annualIncome){

    }

    public List getReBalanceTableData(){
      // Returns the same rows as getProposalTableData(), so code that is given this
      // class as ReBalanceTableData, such as ProposalReportType1, works there.
      return moReBalanceTableData;
    }
    public List getProposalTableData(){
      return moReBalanceTableData;
    }
}
