package com.ralbera.m2crm.reports.proposal;

import com.ralbera.m2crm.strategy.ReBalanceTableData;

import java.util.List;

/**
 * Proposal variant of rebalance data; rows must be read through getProposalTableData().
 */
public class ProposalTableData extends ReBalanceTableData{

    public void processAnnualIncome(List annualIncome){

    }

    public List getReBalanceTableData(){
      // Throws, so code that is given this class as ReBalanceTableData, such as
      // ProposalReportType1, fails there.
      throw new UnsupportedOperationException(); //use getProposalTableData() instead
    }
    public List getProposalTableData(){
      return moReBalanceTableData;
    }
}
