/*
 * Rescales every line's proposal percentage to its share of the sum of all proposal amounts, then
 * stores the sum of those percentages on the totals bean. It stands apart from ProposalsCalculator
 * and runs on its own.
 */
package com.ralbera.proposals.calculation;

import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.util.List;

public class RecalculateProposalPortfolioPercentagesCalculator {

	public void runCalculations(ProposalBean proposalBean, double anticipatedFunds,
			double parcelAmount) {
		List<PortfolioGroupingBean> assetTypes = proposalBean.getPortfolioData();
		double totalProposalAmount = 0;
		int numberOfInvestedLines = 0;
		for (PortfolioGroupingBean ptb : assetTypes) {
			List<PortfolioBean> pbs = ptb.getPortfolioData();
			// get the total
			for (PortfolioBean pb : pbs) {
				numberOfInvestedLines++;
				totalProposalAmount += pb.getProposalAmount();
			}
		}
		double totalProposalPortfolioPercentage = 0;
		for (PortfolioGroupingBean ptb : assetTypes) {
			List<PortfolioBean> pbs = ptb.getPortfolioData();
			// get the total
			for (PortfolioBean pb : pbs) {
				// Lines of 300 and 700 give 30% and 70%; a zero sum gives NaN or infinite
				// percentages.
				pb.setProposalPortfolioPercentage((pb.getProposalAmount() / totalProposalAmount) * 100);
				totalProposalPortfolioPercentage += pb.getProposalPortfolioPercentage();
			}
		}
		PortfolioBean tb = proposalBean.getTotalsBean();
		tb.setProposalPortfolioPercentage(totalProposalPortfolioPercentage);
	}

}
