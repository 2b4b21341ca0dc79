/*
 * Base for the proposal calculators: each subclass fills in runCalculations, and the shared
 * helpers convert between quantity and market value by asset kind and round quantities to a parcel
 * size. Parcel rounding ends by running AdjustProposalAmountsCalculator, so any rounding
 * difference lands in the default cash line.
 */
package com.ralbera.proposals.calculation;

import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.util.List;

public abstract class ProposalsCalculator {
	
	public abstract void runCalculations(ProposalBean proposalBean, double newFunds, double parcelAmount);

	/**
	 * Every calculator that calls this skips it for a zero parcel amount, which would otherwise
	 * divide by zero.
	 */
	protected void adjustParcelSize(ProposalBean proposalBean, double parcelAmount, boolean parcelSizeIsQuantity) {
		proposalBean.setProposalAmountBalance(0);
		double proposalAmountBalance = 0.0;
		List<PortfolioGroupingBean> assetTypes = proposalBean.getPortfolioData();
		for (PortfolioGroupingBean ptb : assetTypes) {
			List<PortfolioBean> pbs = ptb.getPortfolioData();
			// round each proposal quantity to a multiple of the parcel size
			for (PortfolioBean pb : pbs) {
				// Rounds to the nearest multiple: 137 with a parcel of 50 gives Math.round(2.74) =
				// 3, so 150.
				double proposalQuantity = Math.round(pb.getProposalQuantity()/parcelAmount) * parcelAmount;
				if (pb.getAssetName().indexOf("Picasso") > -1) {
					System.out.println("here");
				}
				if (pb.getProposalQuantity() != proposalQuantity) {
					proposalAmountBalance = proposalAmountBalance + (proposalQuantity - pb.getProposalQuantity());
					pb.setProposalQuantity(proposalQuantity);
					// When the parcel is a quantity, as AllocateEquallyCalculator passes for a
					// parcel amount of 1, non-zero lines keep their amount. Otherwise the amount
					// is rebuilt from the rounded quantity, with cash at one unit per currency
					// unit.
					if (parcelSizeIsQuantity && proposalQuantity != 0.0) {
						// no need to clean the proposal amount unless the quantity is set to zero and needs to be affected
					} else if (pb.isCashRow()) {
						pb.setProposalAmount(proposalQuantity * 1.0);							
					} else {
						pb.setProposalAmount(calculateMarketValue(pb, proposalQuantity));
					}
				}
				
				if (pb.getCurrentIncomeRate() != 0) {
					pb.setProposalIncomePerAnnum(pb.getCurrentIncomeRate() * pb.getProposalQuantity());					
				}
			}
		}
		ProposalsCalculator adjustCalculator = new AdjustProposalAmountsCalculator();
		adjustCalculator.runCalculations(proposalBean, proposalBean.getAnticipatedFunds(), parcelAmount);		
	}
	
	public double calculateMarketValue(PortfolioBean pb, double proposalQuantity) {
		double marketValue = 0;
		if (pb.isOption()) {
			marketValue = proposalQuantity * pb.getMarketPrice() * pb.getContractSize();
		} else if (pb.getConsiderationType().equals("U")
				|| (pb.getConsiderationType().isEmpty() && !pb.isCashRow())) {
			if (pb.isCashRow()) {
				marketValue = proposalQuantity * pb.getFxRate();	
			} else {
				marketValue = proposalQuantity * pb.getMarketPrice();
			}
		} else if (pb.getConsiderationType().equals("F")) {
			// bond
			marketValue = (proposalQuantity / 100.0) * pb.getMarketPrice();
		} else if (pb.isCashRow()) {
			// cash
			marketValue = proposalQuantity * pb.getFxRate();
		}
		return marketValue;
	}
	/**
	 * Inverse of the method above, but cash is tested first, so it always converts through the FX
	 * rate. An empty consideration type returns 0, and a zero price or rate gives an infinite or
	 * NaN result.
	 */
	public double calculateMarketQuantity(PortfolioBean pb, double marketValue) {
		if (pb.isCashRow()) {
			return marketValue / pb.getFxRate();
		} else if (pb.isOption()) {
			return marketValue / pb.getMarketPrice() / pb.getContractSize();
		} else if (pb.getConsiderationType().equals("U")) {
			return marketValue / pb.getMarketPrice();
		} else if (pb.getConsiderationType().equals("F")) {
			return (marketValue / pb.getMarketPrice()) * 100.0;
		}
		return 0;
	}
}
