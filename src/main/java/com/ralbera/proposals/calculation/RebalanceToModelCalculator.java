/*
 * Rebalances the whole portfolio, existing value plus newFunds, to the model percentages. Lines
 * with a model weight get that share of the total; lines outside the model are closed, selling
 * long positions and buying back short ones. Parcel rounding follows when a parcel size is given,
 * and the new total becomes the proposal amount.
 */
package com.ralbera.proposals.calculation;

import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.util.List;

public class RebalanceToModelCalculator extends ProposalsCalculator {

	@Override
	public void runCalculations(ProposalBean proposalBean, double newFunds, double parcelAmount) {
		// build up the totals
		newFunds = newFunds + proposalBean.getCurrentPortfolioMarketValue();
		
		List<PortfolioGroupingBean> assetTypes = proposalBean.getPortfolioData();
		for (PortfolioGroupingBean ptb : assetTypes) {
			List<PortfolioBean> pbs = ptb.getPortfolioData();
			for (PortfolioBean pb : pbs) {
				// assets not in the model are sold
					if (pb.getModelPortfolioPercentage() != 0) {
						// For example, 90,000 held plus 10,000 new gives 100,000; a 20% line
						// targets 20,000, which at a price of 50 is 400 units.
						double amountNow = newFunds * (pb.getModelPortfolioPercentage() / 100.0);
						double qtyNow = amountNow;
						
						double marketValueNow = pb.getMarketValue();
						if (pb.isCashRow()) {
							marketValueNow = pb.getMarketValue();
						} else {
							// A non-cash line with no price is given nothing, rather than dividing
							// by zero.
							if (pb.getMarketPrice() == 0.0) {
								amountNow = 0;
								qtyNow = 0;
							} else {
								qtyNow = calculateMarketQuantity(pb, amountNow);
							}
						}
							pb.setProposalAmount(amountNow);
							pb.setProposalPortfolioPercentage(pb.getModelPortfolioPercentage());
							pb.setProposalQuantity(qtyNow);
							pb.setProposalActionQuantity(qtyNow - pb.getCurrentQuantity());						
						
						// Buy or sell is decided by the target amount against today's market
						// value, so a line worth 15,000 in the example is a buy.
						if (amountNow - marketValueNow > 0) {
							pb.setProposalAction(PortfolioBean.ACTION_BUY);
						} else if (amountNow - marketValueNow < 0) {
							pb.setProposalAction(PortfolioBean.ACTION_SELL);
						} else {
							pb.setProposalAction(PortfolioBean.ACTION_NONE);
						} 
						
					} else {
						if (pb.getCurrentQuantity() != 0) {
							pb.setProposalAmount(0);
							pb.setProposalPortfolioPercentage(0.0);
							pb.setProposalQuantity(0);
							if (pb.getCurrentQuantity() > 0) {
								pb.setProposalActionQuantity(-1.0 * pb.getCurrentQuantity());
								pb.setProposalAction(PortfolioBean.ACTION_SELL);
							} else {
								pb.setProposalActionQuantity(-1.0 * pb.getCurrentQuantity());
								pb.setProposalAction(PortfolioBean.ACTION_BUY);
							}
						} else {
							pb.setProposalAmount(0);
							pb.setProposalPortfolioPercentage(0.0);
							pb.setProposalQuantity(0);
							pb.setProposalActionQuantity(0);
							pb.setProposalAction(PortfolioBean.ACTION_NONE);							
						}
					}
			}
		}
		proposalBean.setProposalAmountBalance(0);
		if (parcelAmount != 0.0) {
			adjustParcelSize(proposalBean, parcelAmount, false);
		}
		// Set only after parcel rounding, so the adjust step run inside adjustParcelSize still
		// sees the proposal amount held before this call.
		proposalBean.setProposalAmount(newFunds);
		
	}

}
