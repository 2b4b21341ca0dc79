/*
 * Supplies proposal report rows exactly as its parent provider does, only passing the proposal on.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.proposals.domain.ProposalBean;

public class ProposalAdhocDataProvider extends ProposalReportDataProviderPartOne {

    public ProposalAdhocDataProvider(ProposalBean proposal) {
        super(proposal);
    }

}
