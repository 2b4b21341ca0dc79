package com.ralbera.proposals.calculation;

import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;
import com.ralbera.proposals.domain.ProposalBean;

import java.util.List;

/**
 * Spreads the non-private value plus new funds evenly across the invested lines. Private assets
 * are held at their market value.
 */
public class AllocateEquallyCalculator extends ProposalsCalculator {
	private final boolean allocateStockOnly;
	
	public AllocateEquallyCalculator(boolean allocateStockOnly) {
		super();
		this.allocateStockOnly = allocateStockOnly;
	}

	@Override
	public void runCalculations(ProposalBean proposalBean, double newFunds, double parcelAmount) {
		int numberOfInvestedLines = 0;
		List<PortfolioGroupingBean> assetTypes = proposalBean.getPortfolioData();
		double totalMarketValue = proposalBean.getCurrentPortfolioMarketValue();
		double privateMarketValue = 0;
		
		for (PortfolioGroupingBean ptb : assetTypes) {
			List<PortfolioBean> pbs = ptb.getPortfolioData();
			// count the lines to allocate to, summing up the private assets separately
			for (PortfolioBean pb : pbs) {
				// With allocateStockOnly set, cash rows are left out of the count and are later
				// sold down to zero.
				if (allocateStockOnly && pb.isCashRow()) {
					// only allocate equally the equity part of the funds, so ignore the cash row 
				} else {
					if (pb.isPrivateAsset()) {
						privateMarketValue += pb.getMarketValue();
					} else {
						numberOfInvestedLines++;
					}
				}
			}
		}			

		totalMarketValue = totalMarketValue - privateMarketValue;
		
		// If no lines qualify, this divides by zero and gives Infinity or NaN.
		double amountToAllocate = (totalMarketValue + newFunds) / (double) numberOfInvestedLines;
		
		numberOfInvestedLines = 0;
		// need to run this calculation twice, because the first calculation will figure out how many stocks will actually be sold!
		for (PortfolioGroupingBean ptb : assetTypes) {
			List<PortfolioBean> pbs = ptb.getPortfolioData();
			// get a count of the total number of lines that are non-zero lines
			for (PortfolioBean pb : pbs) {
				// Second pass: lines whose quantity comes out at 0 (for example, an unsupported
				// consideration type) are dropped. The per-line amount is then recomputed over the
				// remaining lines. For example, 9,000 over 3 lines is 3,000, but if one line gets
				// 0, it becomes 4,500 each.
				if ((allocateStockOnly && pb.isCashRow()) || pb.isPrivateAsset()) {
					// only allocate equally the equity part of the funds, so ignore the cash row
				} else {
					double amountNow = 0;
					amountNow = amountToAllocate;
					double qtyNow = calculateMarketQuantity(pb, amountNow);
					
					if (qtyNow != 0) {
						numberOfInvestedLines++;
					}
				}
			}		
		}
		
		amountToAllocate = (totalMarketValue + newFunds) / (double) numberOfInvestedLines;

		for (PortfolioGroupingBean ptb : assetTypes) {
			List<PortfolioBean> pbs = ptb.getPortfolioData();
			for (PortfolioBean pb : pbs) {
				if (pb.isPrivateAsset()) {
					pb.setProposalAction(PortfolioBean.ACTION_NONE);
					pb.setProposalActionQuantity(0.0);
					pb.setProposalIncomePerAnnum(pb.getCurrentIncomePerAnnum());
					pb.setProposalQuantity(pb.getCurrentQuantity());
					pb.setProposalAmount(pb.getMarketValue());
				} else {
					if (allocateStockOnly && pb.isCashRow()) {
						pb.setProposalActionQuantity(-1.0 * pb.getCurrentQuantity());
						pb.setProposalAmount(0.0);
						pb.setProposalPortfolioPercentage(0.0);
						pb.setProposalQuantity(0.0);
						if (pb.getProposalActionQuantity() > 0) {
							pb.setProposalAction(PortfolioBean.ACTION_BUY);
						} else if (pb.getProposalActionQuantity() < 0) {
							pb.setProposalAction(PortfolioBean.ACTION_SELL);
						} else {
							pb.setProposalAction(PortfolioBean.ACTION_NONE);
						} 
						
					} else {
						// we have a stocks row
						double amountNow = 0;
						amountNow = amountToAllocate;
						
						double qtyNow = amountNow;
						double marketValueNow = pb.getMarketValue();
					
						qtyNow = calculateMarketQuantity(pb, amountNow);
						
						// Lines with consideration type "N" are sold out when funds are withdrawn
						// and not bought when funds are added. When newFunds is 0, they keep the
						// equal share.
						if (pb.getConsiderationType().equals("N")) {
							// we need to sell any assets that are not used in the tracker model (i.e. - no considerationType)
							if (newFunds < 0) {
								// if we are selling, sell all the non-model ones
								amountNow = 0;
								pb.setProposalPortfolioPercentage(0.0);
								qtyNow = 0;
							} else if (newFunds > 0) {
								// if we are purchasing, purchase none of the non-model ones
								amountNow = 0;
								qtyNow = 0;
							}
						}
						pb.setProposalActionQuantity(qtyNow - pb.getCurrentQuantity());
						pb.setProposalAmount(amountNow);
						// figure out the % of the new funds
						pb.setProposalPortfolioPercentage(100.0 / numberOfInvestedLines);
						pb.setProposalQuantity(qtyNow);
						if (qtyNow == 0) {
							pb.setProposalAmount(0.0);
							pb.setProposalPortfolioPercentage(0.0);
						} 					
						if (pb.getProposalActionQuantity() > 0) {
							pb.setProposalAction(PortfolioBean.ACTION_BUY);
						} else if (pb.getProposalActionQuantity() < 0) {
							pb.setProposalAction(PortfolioBean.ACTION_SELL);
						} else {
							pb.setProposalAction(PortfolioBean.ACTION_NONE);
						} 
					}
				}
			}
		}
		proposalBean.setProposalAmountBalance(0);
		// A parcel amount of 0 means no rounding. A parcel of exactly 1 is treated as a quantity
		// parcel.
		if (parcelAmount == 0.0) {
			return;
			
		}
		adjustParcelSize(proposalBean, parcelAmount, parcelAmount == 1);

	}

}
