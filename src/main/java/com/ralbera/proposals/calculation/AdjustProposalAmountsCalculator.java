/*
 * Brings a proposal back into line with its proposal amount after line amounts have changed. It
 * sums every line's proposal amount and records the excess or shortfall as the proposal balance.
 * That difference is moved into the default cash line. Each line's percentage, action quantity,
 * buy/sell action and yearly income are then recomputed, and the percentage and income sums go
 * onto the totals bean. adjustParcelSize in ProposalsCalculator runs it as its last step.
 */
package com.ralbera.proposals.calculation;

import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.util.List;

public class AdjustProposalAmountsCalculator extends ProposalsCalculator {

	@Override
	public void runCalculations(ProposalBean proposalBean, double newFunds, double parcelAmount) {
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
		
		// A positive balance means the lines overshoot: lines summing to 10,500 against a proposal
		// amount of 10,000 give a balance of 500.
		proposalBean.setProposalAmountBalance(totalProposalAmount - proposalBean.getProposalAmount());
		
		// adjust the cash for the new total
		PortfolioBean defaultCashLine = proposalBean.getDefaultCashBean();
		if (defaultCashLine != null) {
			// The balance comes off cash one for one in both amount and quantity, so in that
			// example a cash line proposing 2,000 falls to 1,500; with no default cash line the
			// imbalance is only recorded.
			defaultCashLine.setProposalAmount(defaultCashLine.getProposalAmount() + (-1.0 * proposalBean.getProposalAmountBalance()));
			defaultCashLine.setProposalActionQuantity(defaultCashLine.getProposalActionQuantity() + (-1.0 * proposalBean.getProposalAmountBalance()));
			defaultCashLine.setProposalQuantity(defaultCashLine.getProposalActionQuantity() + defaultCashLine.getCurrentQuantity());
		}
				
		// Percentages below use the target proposal amount, not the line sum; a zero target gives
		// infinite or NaN percentages, because double division does not throw.
		totalProposalAmount = proposalBean.getProposalAmount();
		double totalProposalIncomePerAnnum = 0;
		double totalProposalPortfolioPercentage = 0;
		for (PortfolioGroupingBean ptb : assetTypes) {
			List<PortfolioBean> pbs = ptb.getPortfolioData();
			// get the total
			for (PortfolioBean pb : pbs) {
				if (pb.getAssetName().indexOf("Picasso") > -1) {
					System.out.println("here!");
				}
				pb.setProposalPortfolioPercentage((pb.getProposalAmount() / totalProposalAmount) * 100);
				pb.setProposalActionQuantity(pb.getProposalQuantity() - pb.getCurrentQuantity());
				if (pb.getProposalActionQuantity() > 0.0) {
					pb.setProposalAction(PortfolioBean.ACTION_BUY);
				} else if (pb.getProposalActionQuantity() < 0.0) {
					pb.setProposalAction(PortfolioBean.ACTION_SELL);
				} else {
					pb.setProposalAction(PortfolioBean.ACTION_NONE);
				}

				pb.setProposalIncomePerAnnum(pb.getCurrentIncomeRate() * pb.getProposalQuantity());
				totalProposalIncomePerAnnum = totalProposalIncomePerAnnum + pb.getProposalIncomePerAnnum();
				totalProposalPortfolioPercentage += pb.getProposalPortfolioPercentage();
			}
		}
		PortfolioBean tb = proposalBean.getTotalsBean();
		tb.setProposalIncomePerAnnum(totalProposalIncomePerAnnum);
		tb.setProposalPortfolioPercentage(totalProposalPortfolioPercentage);
		proposalBean.recalculateProposalTableTotalProposalAmount();
	}

}
