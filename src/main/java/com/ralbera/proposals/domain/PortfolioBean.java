/*
 * Represents one row of a portfolio proposal table, keeping holding, market, model and proposal
 * figures as raw doubles. Most of those figures reach JAXB only as formatted strings, because the
 * raw getters are marked transient. Three DecimalFormat objects, fixed per row, decide how prices
 * and percentages, quantities, and whole amounts print, and several formatted getters print an
 * empty string for zero. Flags mark a row as cash, default cash, total, grouping,
 * current-portfolio or modelled; these flags steer formatting and how PortfolioGroupingBean
 * clears, resets or removes the row. copy() builds a new row that shares the source's format
 * objects, and compareTo orders rows by asset code, then asset name.
 */
package com.ralbera.proposals.domain;

import java.io.Serializable;
import java.text.DecimalFormat;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class PortfolioBean implements Serializable, Comparable<PortfolioBean> {

	/**
	 * Codes stored in proposalAction; PortfolioGroupingBean.clearData sets ACTION_NONE when it
	 * clears the default cash row.
	 */
	@XmlTransient
	public static final int ACTION_NONE = 0, ACTION_BUY = 1, ACTION_SELL = 2;

	/**
	 * Used for prices, percentages and market value: two to four decimals with grouping, e.g.
	 * 1234.5 prints "1,234.50".
	 */
	private final DecimalFormat priceFormat;

	/**
	 * Used for quantities: grouping and at most two decimals with no forced zeros, e.g. 2.5 prints
	 * "2.5".
	 */
	private final DecimalFormat quantityFormat;

	/**
	 * Whole amounts with grouping. DecimalFormat rounds half-even here, so 2.5 prints "2"; getters
	 * that first call Math.round print "3" instead.
	 */
	private final DecimalFormat integerFormat;

	private String assetCode;
	
	private String exchangeCode;

	private String assetName;

	private long uid;

	private double currentQuantity;

	private double currentPortfolioPercentage;

	private double modelPortfolioPercentage;

	private double marketPrice;

	private double marketValue;

	private double proposalQuantity;

	private double proposalAmount;

	private double proposalPortfolioPercentage;

	private double proposalIncomePerAnnum;

	private double currentIncomePerAnnum;
	
	/**
	 * When non-zero, getCurrentIncomePerAnnum ignores the stored currentIncomePerAnnum and returns
	 * currentQuantity times this rate.
	 */
	private double currentIncomeRate;

	private String assetM2ID;

	private int proposalAction;

	private double proposalActionQuantity;

	private boolean grouping;

	private boolean currentPortfolio;

	private boolean totalRow;

	private boolean modelled;

	private boolean cashRow;
	
	private boolean option = false;
	
	private String holdingCcyCode;

	/**
	 * Multiplied by currentQuantity to value a cash row in
	 * PortfolioGroupingBean.recalculateCurrentPortfolio.
	 */
	private double fxRate;
	
	/**
	 * A default cash row prints no action quantity or account name. The grouping's clearing
	 * methods reset or keep such a row instead of removing it, unless clearData is asked to clear
	 * the cash row.
	 */
	private boolean defaultCashBean;
	
	private long assetGroupM2ID;
	
	private long assetTypeM2ID;
	
	private long accountM2ID;
	
	private String accountName;
	
	private String considerationType;

	private double contractSize;
	
	private boolean privateAsset;

	/**
	 * Gives this row its own three format instances with fixed patterns.
	 */
	public PortfolioBean(boolean cashRow, boolean isOption) {
		this.priceFormat = new DecimalFormat("#,##0.00##");
		this.quantityFormat = new DecimalFormat("#,###.##");
		this.integerFormat = new DecimalFormat("#,###");
		this.cashRow = cashRow;
		this.option = isOption;
	}

	/**
	 * Creates a plain row that is neither a cash row nor an option.
	 */
	protected PortfolioBean() {
		this(false, false);
	}

	/**
	 * Stores the given format references as they are; copy() uses this constructor so the copy
	 * shares the source's format objects.
	 */
	public PortfolioBean(DecimalFormat priceFormat, DecimalFormat quantityFormat, DecimalFormat integerFormat,
			boolean cashRow) {
		this.priceFormat = priceFormat;
		this.quantityFormat = quantityFormat;
		this.integerFormat = integerFormat;
		this.cashRow = cashRow;
	}

	/**
	 * Compares asset codes, then asset names, in String natural order only when the codes are
	 * equal. A null code or name on this row throws NullPointerException.
	 */
	@Override
	public int compareTo(PortfolioBean o) {
		int result = getAssetCode().compareTo(o.getAssetCode());
		if (result == 0) {
			result = getAssetName().compareTo(o.getAssetName());
		}
		return result;
	}

	public String getAssetCode() {
		return assetCode;
	}

	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * Unlike the percentage columns, a zero quantity is still printed here rather than blanked.
	 */
	@XmlElement(name = "currentQuantity")
	public String getCurrentQuantityFormatted() {
		return quantityFormat.format(getCurrentQuantity());
	}

	public void setCurrentQuantity(double currentQuantity) {
		this.currentQuantity = currentQuantity;
	}

	@XmlElement(name = "currentPortfolioPercentage")
	public String getCurrentPortfolioPercentageFormatted() {
		// A zero percentage gives an empty cell instead of "0.00".
		if (getCurrentPortfolioPercentage() == 0) {
			return "";
		}
		return priceFormat.format(getCurrentPortfolioPercentage());
	}

	public void setCurrentPortfolioPercentage(
			double currentPortfolioPercentage) {
		this.currentPortfolioPercentage = currentPortfolioPercentage;
	}

	@XmlElement(name = "modelPortfolioPercentage")
	public String getModelPortfolioPercentageFormatted() {
		if (getModelPortfolioPercentage() == 0) {
			return "";
		}
		return priceFormat.format(getModelPortfolioPercentage());
	}

	public void setModelPortfolioPercentage(double modelPortfolioPercentage) {
		this.modelPortfolioPercentage = modelPortfolioPercentage;
	}

	@XmlElement(name = "marketPrice")
	public String getMarketPriceFormatted() {
		if (marketPrice == 0) {
			return "";
		}
		return priceFormat.format(getMarketPrice());
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	@XmlElement(name = "proposalQuantity")
	public String getProposalQuantityFormatted() {
		return quantityFormat.format(getProposalQuantity());
	}

	public void setProposalQuantity(double proposalQuantity) {
		this.proposalQuantity = proposalQuantity;
	}

	@XmlElement(name = "proposalAmount")
	public final String getProposalAmountFormatted() {
		// Math.round rounds half-up to a long before formatting, e.g. 1234.5 prints "1,235".
		return integerFormat.format(Math.round(getProposalAmount()));
	}

	public final void setProposalAmount(double proposalAmount) {
		this.proposalAmount = proposalAmount;
	}

	@XmlElement(name = "proposalPortfolioPercentage")
	public String getProposalPortfolioPercentageFormatted() {
		// Rounds to two decimals half-up so priceFormat's optional third and fourth digits never
		// appear, e.g. 12.3456 → 1234.56 → 1235 → 12.35, printed "12.35". Zero is not blanked and
		// prints "0.00".
		return priceFormat
				.format((double) Math.round(getProposalPortfolioPercentage() * 100) / 100);
	}

	public void setProposalPortfolioPercentage(
			double proposalPortfolioPercentage) {
		this.proposalPortfolioPercentage = proposalPortfolioPercentage;
	}

	@XmlElement(name = "proposalIncomePerAnnum")
	public String getProposalIncomePerAnnumFormatted() {
		if (getProposalIncomePerAnnum() == 0) {
			return "";
		}
		// Formats without Math.round, so halves round half-even, e.g. 2.5 prints "2".
		return integerFormat.format(getProposalIncomePerAnnum());
	}

	public void setProposalIncomePerAnnum(double proposalIncomePerAnnum) {
		this.proposalIncomePerAnnum = proposalIncomePerAnnum;
	}

	@XmlElement(name = "currentIncomePerAnnum")
	public String getCurrentIncomePerAnnumFormatted() {
		if (getCurrentIncomePerAnnum() == 0) {
			return "";
		}
		// Reads through getCurrentIncomePerAnnum, so income derived from currentIncomeRate is what
		// gets printed and tested for zero.
		return integerFormat.format(getCurrentIncomePerAnnum());
	}

	public void setCurrentIncomePerAnnum(double currentIncomePerAnnum) {
		this.currentIncomePerAnnum = currentIncomePerAnnum;
	}

	public String getAssetM2ID() {
		return assetM2ID;
	}

	public void setAssetM2ID(String assetM2ID) {
		this.assetM2ID = assetM2ID;
	}

	public int getProposalAction() {
		return proposalAction;
	}

	public void setProposalAction(int proposalAction) {
		this.proposalAction = proposalAction;
	}

	@XmlElement(name = "proposalActionQuantity")
	public String getProposalActionQuantityFormatted() {
		if (isDefaultCashBean()) {
			return "";
		} else {
			// Rounds half-up before formatting, e.g. 99.6 prints "100".
			return integerFormat.format(Math.round(getProposalActionQuantity()));
		}
	}

	public void setProposalActionQuantity(double proposalActionQuantity) {
		this.proposalActionQuantity = proposalActionQuantity;
	}

	public boolean isGrouping() {
		return grouping;
	}

	public void setGrouping(boolean grouping) {
		this.grouping = grouping;
	}

	public boolean isCurrentPortfolio() {
		return currentPortfolio;
	}

	public void setCurrentPortfolio(boolean currentPortfolio) {
		this.currentPortfolio = currentPortfolio;
	}

	public boolean isTotalRow() {
		return totalRow;
	}

	public void setTotalRow(boolean totalRow) {
		this.totalRow = totalRow;
	}

	@XmlTransient
	public double getCurrentQuantity() {
		return currentQuantity;
	}

	@XmlTransient
	public double getCurrentPortfolioPercentage() {
		return currentPortfolioPercentage;
	}

	@XmlTransient
	public double getModelPortfolioPercentage() {
		return modelPortfolioPercentage;
	}

	@XmlTransient
	public double getMarketPrice() {
		return marketPrice;
	}

	@XmlTransient
	public double getProposalQuantity() {
		return proposalQuantity;
	}

	@XmlTransient
	public final double getProposalAmount() {
		return proposalAmount;
	}

	@XmlTransient
	public double getProposalPortfolioPercentage() {
		return proposalPortfolioPercentage;
	}

	@XmlTransient
	public double getProposalIncomePerAnnum() {
		return proposalIncomePerAnnum;
	}

	@XmlTransient
	public double getCurrentIncomePerAnnum() {
		// With rate 0 the stored figure is returned; otherwise, for example, quantity 200 at rate
		// 1.5 gives 300 whatever was stored.
		if ( currentIncomeRate == 0 ) {
			return currentIncomePerAnnum;
		} else {
			return currentQuantity * currentIncomeRate;
		}
	}

	@XmlTransient
	public double getProposalActionQuantity() {
		return proposalActionQuantity;
	}

	public boolean isModelled() {
		return modelled;
	}

	public void setModelled(boolean modelled) {
		this.modelled = modelled;
	}

	public double getCurrentIncomeRate() {
		return currentIncomeRate;
	}

	public void setCurrentIncomeRate(double currentIncomeRate) {
		this.currentIncomeRate = currentIncomeRate;
	}

	@XmlTransient	
	public double getMarketValue() {
		return marketValue;
	}

	@XmlElement(name = "marketValue")
	public String getMarketValueFormatted() {
		// Market value is printed even when zero, as "0.00".
		return priceFormat.format(marketValue);
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	public boolean isCashRow() {
		return cashRow;
	}

	public double getFxRate() {
		return fxRate;
	}

	public void setFxRate(double fxRate) {
		this.fxRate = fxRate;
	}

	public void setDefaultCashBean(boolean defaultCashBean) {
		this.defaultCashBean = defaultCashBean;
	}

	@XmlElement(name = "defaultCash")
	public boolean isDefaultCashBean() {
		return defaultCashBean;
	}

	/**
	 * Gives the yield as a percentage of the proposal amount, e.g. income 450 on amount 10000
	 * gives 4.5, printed "4.50". It is blank when either value is zero, which also keeps the
	 * division from running on a zero amount.
	 */
	public String getProposalIncomeYieldFormatted() {
		double yield = 0;
		if (proposalAmount != 0 && proposalIncomePerAnnum != 0) {
			yield = (this.proposalIncomePerAnnum / this.proposalAmount) * 100;
			return priceFormat.format(yield);
		} else {
			return "";
		}
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getAssetGroupM2ID() {
		return assetGroupM2ID;
	}

	public void setAssetGroupM2ID(long assetGroupM2ID) {
		this.assetGroupM2ID = assetGroupM2ID;
	}

	public long getAssetTypeM2ID() {
		return assetTypeM2ID;
	}

	public void setAssetTypeM2ID(long assetTypeM2ID) {
		this.assetTypeM2ID = assetTypeM2ID;
	}

	/**
	 * Starts from a row with the same format objects and cash flag, then copies values one field
	 * at a time. A field reaches the copy only if it is assigned in this list, so a new field must
	 * be added here to be carried over.
	 */
	public PortfolioBean copy() {
		PortfolioBean result = new PortfolioBean(priceFormat, quantityFormat, integerFormat, cashRow);
		result.considerationType = this.considerationType;
		result.assetCode = this.assetCode;
		result.exchangeCode = this.exchangeCode;
		result.assetName = this.assetName;
		result.uid = this.uid;
		result.holdingCcyCode = holdingCcyCode;
		result.currentQuantity = this.currentQuantity;
		result.currentPortfolioPercentage = this.currentPortfolioPercentage;
		result.modelPortfolioPercentage = this.modelPortfolioPercentage;
		result.marketPrice = this.marketPrice;
		result.marketValue = this.marketValue;
		result.proposalQuantity = this.proposalQuantity;
		result.proposalAmount = this.proposalAmount;
		result.proposalPortfolioPercentage = this.proposalPortfolioPercentage;
		result.proposalIncomePerAnnum = this.proposalIncomePerAnnum;
		result.currentIncomePerAnnum = this.currentIncomePerAnnum;
		result.currentIncomeRate = this.currentIncomeRate;
		result.assetM2ID = this.assetM2ID;
		result.proposalAction = this.proposalAction;
		result.proposalActionQuantity = this.proposalActionQuantity;
		result.grouping = this.grouping;
		result.currentPortfolio = this.currentPortfolio;
		result.totalRow = this.totalRow;
		result.modelled = this.modelled;
		result.fxRate = this.fxRate;
		result.defaultCashBean = this.defaultCashBean;
		result.assetGroupM2ID = this.assetGroupM2ID;
		result.assetTypeM2ID = this.assetTypeM2ID;
		result.holdingCcyCode = this.holdingCcyCode;
		result.accountM2ID = this.accountM2ID;
		result.accountName = this.accountName;
		result.privateAsset = this.privateAsset;
		return result;
	}


	public void setCashRow(boolean cashRow) {
		this.cashRow = cashRow;
	}

	public String getConsiderationType() {
		// Reports an unset consideration type as an empty string, so callers need no null check.
		if ( considerationType == null ) {
			return "";
		}
		return considerationType;
	}

	public void setConsiderationType(String considerationType) {
		this.considerationType = considerationType;
	}

	public double getContractSize() {
		return contractSize;
	}

	public void setContractSize(double contractSize) {
		this.contractSize = contractSize;
	}

	public boolean isOption() {
		return option;
	}

	public void setOption(boolean option) {
		this.option = option;
	}

	/**
	 * Clears the current-holding figures and the model percentage but leaves proposal values and
	 * flags unchanged. PortfolioGroupingBean calls this on the default cash row when the current
	 * portfolio is deselected.
	 */
	void reset() {
		this.currentQuantity = 0d;
		this.currentPortfolioPercentage = 0d;
		this.modelPortfolioPercentage = 0d;
		this.currentIncomePerAnnum = 0d;
		this.marketValue = 0d;
	}

	public String getHoldingCcyCode() {
		return holdingCcyCode;
	}

	public void setHoldingCcyCode(String holdingCcyCode) {
		this.holdingCcyCode = holdingCcyCode;
		// Stores "" in place of null; until this setter is first called, the field is still null.
		if ( holdingCcyCode == null ) {
			this.holdingCcyCode = "";
		}
	}

	public long getAccountM2ID() {
		return accountM2ID;
	}

	public void setAccountM2ID(long accountM2ID) {
		this.accountM2ID = accountM2ID;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * Cases are checked in order: default cash, then current portfolio, then modelled, then
	 * "self". A row that is both current and modelled therefore shows its account name, or "multi"
	 * when that name is null or empty.
	 */
	public String getAccountNameFormatted() {
		String result = "";
		if ( isDefaultCashBean() ) {
			/* Account not shown for the default cash row */
			result = "";
		} else if ( isCurrentPortfolio() ) {
			/* Current portfolio without an account name shows multi */
			if ( this.getAccountName() == null || this.getAccountName().length() == 0 ) {
				result = "multi";
			} else {
				result = this.getAccountName();
			}
		} else if ( isModelled() ) {
			/* Model portfolio should not show account name */
			result = "";
		} else {
			/* For all other lines display 'self' */
			result = "self";
		}
		return result;
	}

	/**
	 * Exposes the row's integer format, with the same half-even rounding, for values that are not
	 * fields of this row.
	 */
	public String formatIntegerAmount(double value) {
		return integerFormat.format(value);
	}

	public boolean isPrivateAsset() {
		return privateAsset;
	}

	public void setPrivateAsset(boolean privateAsset) {
		this.privateAsset = privateAsset;
	}

}
