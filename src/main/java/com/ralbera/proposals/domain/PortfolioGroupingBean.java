/*
 * Groups portfolio rows into a row of its own, holding a list of PortfolioBean children and a
 * position used to sort groups. Summing methods total market value, current income and proposal
 * amount across the children. The recalculate methods then divide each child's figure by such a
 * total to fill its percentage column. The clearing methods walk the list backwards and remove
 * rows by index, treating the default cash row specially. Groups sort by position with total rows
 * placed after the others, while sortPortfolioData orders the children by each child's own
 * compareTo.
 */
package com.ralbera.proposals.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class PortfolioGroupingBean extends PortfolioBean implements
		Serializable, Comparable<PortfolioBean> {
	
	public PortfolioGroupingBean() {
		super(false, false);
	}
	

	/**
	 * The getter returns this list itself and the setter stores the given list, so callers share
	 * it with the group.
	 */
	private List<PortfolioBean> portfolioData = new ArrayList<PortfolioBean>();

	private String majorMetaData;

	private String minorMetaData;

	private int position;
	
	private boolean includeCurrentM2Portfolio = false;

	@XmlElement(name = "portfolioData")
	public List<PortfolioBean> getPortfolioData() {
		return portfolioData;
	}

	public void setPortfolioData(List<PortfolioBean> portfolioData) {
		this.portfolioData = portfolioData;
	}

	public void addPortfolioData(PortfolioBean portfolioBean) {
		portfolioData.add(portfolioBean);
	}

	/**
	 * Searches linearly, calling equals on each child's assetM2ID, and returns the first match or
	 * null.
	 */
	public PortfolioBean getM2AssetRow(String m2AssetID) {
		for (Iterator<PortfolioBean> iterator = portfolioData.iterator(); iterator
				.hasNext();) {
			PortfolioBean portfolioBean = iterator.next();
			if (portfolioBean.getAssetM2ID().equals(m2AssetID)) {
				return portfolioBean;
			}
		}
		return null;
	}

	public String getMajorMetaData() {
		return majorMetaData;
	}

	public void setMajorMetaData(String majorMetaData) {
		this.majorMetaData = majorMetaData;
	}

	public String getMinorMetaData() {
		return minorMetaData;
	}

	public void setMinorMetaData(String minorMetaData) {
		this.minorMetaData = minorMetaData;
	}

	public void sortPortfolioData() {
		// Plain children sort by asset code and name; nested groups sort by their position through
		// the override below.
		Collections.sort(portfolioData);
	}

	@Override
	public int compareTo(PortfolioBean o) {
		// Puts total rows after the others: when o is a total row, this one sorts first.
		if (o.isTotalRow()) {
			return -1;
		} else if (isTotalRow()) {
			return 1;
		}
		// Sorts other rows by ascending position, e.g. 2 against 5 gives a negative result, so
		// position 2 comes first.
		return new Integer(this.getPosition())
				.compareTo(((PortfolioGroupingBean) o).getPosition());
	}

	@XmlTransient
	public boolean isIncludeCurrentM2Portfolio() {
		return includeCurrentM2Portfolio;
	}

	public void setIncludeCurrentM2Portfolio(boolean includeCurrentM2Portfolio) {
		this.includeCurrentM2Portfolio = includeCurrentM2Portfolio;
		/*
		 * De-select current portfolio: reset the default cash row, drop
		 * current portfolio rows with no model percentage and turn the others
		 * into modelled rows. Loops backwards so rows can be removed safely.
		 */
		if (!includeCurrentM2Portfolio) {
			// Runs from the end so that removing index i shifts only rows already visited.
			for (int i = portfolioData.size() - 1; i >= 0; i--) {
				PortfolioBean portfolioBean = portfolioData.get(i);
				if (portfolioBean.isDefaultCashBean()) {
					/* Reset the default cash row */
					portfolioBean.reset();
				} else if (portfolioBean.isCurrentPortfolio()) {
					// A current-portfolio row with no model share is dropped; any other current
					// row is turned into a modelled row with its current quantity and percentage
					// zeroed.
					if (portfolioBean.getModelPortfolioPercentage() == 0) {
						portfolioData.remove(i);
					} else {
						portfolioBean.setCurrentQuantity(0d);
						portfolioBean.setCurrentPortfolio(false);
						portfolioBean.setModelled(true);
						portfolioBean.setCurrentPortfolioPercentage(0d);
					}
				}
			}

		}
	}

	public int getRowCount() {
		return portfolioData.size();
	}
	
	@XmlTransient
	public double getCurrentPortfolioMarketValue() {
		// Adds the marketValue of every child, cash rows included.
		double result = 0;
		for (Iterator<PortfolioBean> iterator = portfolioData.iterator(); iterator.hasNext();) {
			PortfolioBean portfolioBean = iterator.next();
			result += portfolioBean.getMarketValue();
		}
		return result;
	}
	
	public double calculateCurrentIncomePerAnnum() {
		double result = 0;
		for (Iterator<PortfolioBean> iterator = portfolioData.iterator(); iterator.hasNext();) {
			PortfolioBean portfolioBean = iterator.next();
			result += portfolioBean.getCurrentIncomePerAnnum();
		}	
		return result;
	}
		

	/**
	 * Removes all rows; unless clearCashRow is set, the default cash row is
	 * kept with its values cleared.
	 */
	void clearData(boolean clearCashRow) {
		// Runs backwards so that each removal leaves the unvisited lower indexes in place.
		for (int i = portfolioData.size() - 1; i >= 0; i--) {
			PortfolioBean bean = portfolioData.get(i);
			if (bean.isDefaultCashBean() && !clearCashRow) {
				/* Keep the default cash row but clear its values */
				bean.setModelPortfolioPercentage(0);
				bean.setModelled(false);
				bean.setCurrentQuantity(0);
				bean.setMarketValue(0);
				bean.setProposalAction(PortfolioBean.ACTION_NONE);
				bean.setProposalActionQuantity(0);
				bean.setProposalAmount(0);
				bean.setProposalQuantity(0);
			} else {
				portfolioData.remove(i);
			}
		}
	}

	/**
	 * Removes modelled rows other than the default cash row and clears the
	 * model data of the remaining rows.
	 */
	void clearModelData() {
		// Runs backwards for the same reason as clearData; rows that are kept lose their model
		// percentage and modelled flag.
		for (int i = portfolioData.size() - 1; i >= 0; i--) {
			PortfolioBean bean = portfolioData.get(i);
			if (bean.isModelled() && !bean.isDefaultCashBean() ) {
				portfolioData.remove(i);
			} else {
				bean.setModelPortfolioPercentage(0);
				bean.setModelled(false);
			}
		}
	}

	public void removeM2AssetRow(PortfolioBean asset) {
		// Removes only the first row whose assetM2ID matches; the break ends the forward loop
		// right after the removal, so the shifted indexes are never read.
		for (int i = 0; i < portfolioData.size(); i++) {
			if (portfolioData.get(i).getAssetM2ID()
					.equals(asset.getAssetM2ID())) {
				portfolioData.remove(i);
				break;
			}
		}
	}

	/**
	 * Sums the proposal amount of all rows.
	 */
	public double recalculateProposalAmount() {
		double result = 0d;
		for (Iterator<PortfolioBean> iterator = portfolioData.iterator(); iterator
				.hasNext();) {
			PortfolioBean portfolioBean = iterator.next();
			result += portfolioBean.getProposalAmount();
		}
		return result;
	}

	/**
	 * Cash rows use fxRate times currentQuantity as their value, other rows use marketValue. For
	 * example, 1000 cash units at fx 1.2 against a total of 12000 gives 10. A zero total yields
	 * Infinity or NaN under double arithmetic.
	 */
	void recalculateCurrentPortfolio(double marketValue) {
		for (Iterator<PortfolioBean> iterator = portfolioData.iterator(); iterator.hasNext();) {
			PortfolioBean portfolioBean = iterator.next();
			if (portfolioBean.isCashRow()) {
				portfolioBean.setCurrentPortfolioPercentage(portfolioBean.getFxRate() * portfolioBean.getCurrentQuantity() / marketValue * 100d);
			} else {
				portfolioBean.setCurrentPortfolioPercentage(portfolioBean.getMarketValue() / marketValue * 100d);				
			}	
		}		
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public PortfolioGroupingBean copy() {
		// Copies the children one by one through their own copy(). The group's own fields carried
		// over are only those set below.
		PortfolioGroupingBean result = new PortfolioGroupingBean();
		for (Iterator<PortfolioBean> iterator = portfolioData.iterator(); iterator.hasNext();) {
			PortfolioBean portfolioBean = iterator.next();
			result.portfolioData.add(portfolioBean.copy());
		}
		result.setTotalRow(isTotalRow());
		result.setAssetCode(getAssetCode());
		result.setAssetName(getAssetName());
		result.majorMetaData = this.majorMetaData;
		result.minorMetaData = this.minorMetaData;
		result.position = this.position;
		result.includeCurrentM2Portfolio = this.includeCurrentM2Portfolio;
		return result;
	}
	

	/**
	 * Zeroes the uid of the group and of its direct children; rows inside nested groups are not
	 * visited.
	 */
	public void clearUids() {
		setUid(0);
		for (Iterator<PortfolioBean> iterator = portfolioData.iterator(); iterator.hasNext();) {
			PortfolioBean line  = iterator.next();
			line.setUid(0);
		}	
	}
	
	/**
	 * Returns the first child flagged as default cash, or null when there is none.
	 */
	PortfolioBean getDefaultCashBean() {
		for (Iterator<PortfolioBean> iterator = portfolioData.iterator(); iterator.hasNext();) {
			PortfolioBean line = iterator.next();
			if ( line.isDefaultCashBean() ) {
				return line; 
			}
		} 
		return null;
	}
	
	/**
	 * Sets each child's share of the given total, e.g. an amount of 2500 out of 10000 gives 25.
	 */
	public void recalculateProposalPortfolio(double proposalAmount) {
		for (Iterator<PortfolioBean> iterator = portfolioData.iterator(); iterator
				.hasNext();) {
			PortfolioBean portfolioBean = iterator.next();
			portfolioBean.setProposalPortfolioPercentage(portfolioBean
					.getProposalAmount() / proposalAmount * 100d);
		}		
	}
	
}
