/*
 * Adds or withdraws newFunds in proportion to each line's current portfolio percentage, on top of
 * the existing holdings. Lines outside the model ('N') and private assets are sold out on a
 * withdrawal and left alone on an addition. Afterwards it clears the balance, rounds to the parcel
 * size when one is given, and stores the current market value on the totals bean.
 */
package com.ralbera.proposals.calculation;

import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.util.List;

public class CurrentPortfolioPercentageCalculator extends ProposalsCalculator {

	@Override
	public void runCalculations(ProposalBean proposalBean, double newFunds, double parcelAmount) {
		List<PortfolioGroupingBean> assetTypes = proposalBean.getPortfolioData();
		for (PortfolioGroupingBean ptb : assetTypes) {
			List<PortfolioBean> pbs = ptb.getPortfolioData();
			for (PortfolioBean pb : pbs) {
				// Lines with no current holding get no share of the funds and keep zero proposals.
				if (pb.getCurrentQuantity() == 0) {
					pb.setProposalActionQuantity(0.0);
					pb.setProposalAmount(0.0);
					pb.setProposalPortfolioPercentage(0.0);
					pb.setProposalQuantity(0.0);
					pb.setProposalAction(PortfolioBean.ACTION_NONE);
				} else {
					// For example, 1,000 of new funds and a 25% line give 250; with a market value
					// of 2,000, the proposal amount becomes 2,250.
					double amountNow = newFunds * (pb.getCurrentPortfolioPercentage() / 100.0);
					
					double qtyNow = amountNow;
					double marketValueNow = pb.getMarketValue();
				
					if (pb.isPrivateAsset()) {
						qtyNow = 0;
					} else {
						// Cash keeps the quantity equal to the amount, with no FX conversion;
						// private assets get no quantity change.
						if (pb.isCashRow()) {
							marketValueNow = pb.getMarketValue();							
						} else {
							qtyNow = calculateMarketQuantity(pb, amountNow);
						}
					}
					
					pb.setProposalPortfolioPercentage(pb.getCurrentPortfolioPercentage());
					
					if (pb.getConsiderationType().equals("N") || pb.isPrivateAsset()) {
						// we need to sell any assets that are not used in the tracker model (i.e. - no considerationType)
						if (newFunds < 0) {
							// if we are selling, sell all the non-model ones
							amountNow = -1.0 * marketValueNow;
							pb.setProposalPortfolioPercentage(0.0);
							qtyNow = -1.0 * pb.getCurrentQuantity();
						} else if (newFunds > 0) {
							// if we are purchasing, purchase none of the non-model ones
							amountNow = 0;
							qtyNow = 0;
						}
					}
					
					pb.setProposalActionQuantity(qtyNow);
					pb.setProposalAmount(marketValueNow + amountNow);
	
					pb.setProposalQuantity(pb.getCurrentQuantity() + qtyNow);
					
					// The action follows the sign of the cash amount, not the sign of the quantity
					// change.
					if (amountNow > 0) {
						pb.setProposalAction(PortfolioBean.ACTION_BUY);
					} else if (amountNow < 0) {
						pb.setProposalAction(PortfolioBean.ACTION_SELL);
					} else {
						pb.setProposalAction(PortfolioBean.ACTION_NONE);
					} 
				}
			}
		}
		proposalBean.setProposalAmountBalance(0);		
		if (parcelAmount != 0.0) {
			adjustParcelSize(proposalBean, parcelAmount, false);
		}
		proposalBean.getTotalsBean().setCurrentQuantity(proposalBean.getCurrentPortfolioMarketValue());
	}

}
