/*
 * Passes straight through to the proposal's recalculateCurrentPortfolioPercentages and keeps no
 * state of its own.
 */
package com.ralbera.proposals.calculation;

import com.ralbera.proposals.domain.ProposalBean;

public class RecalculateProposalQuantitiesCalculator {

	public void runCalculations(ProposalBean proposalBean) {
		proposalBean.recalculateCurrentPortfolioPercentages();
	}
}
