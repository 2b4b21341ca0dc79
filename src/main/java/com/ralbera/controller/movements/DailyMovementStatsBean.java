/*
 * Collects one day's movement statistics: a count per movement category, the set of movement ids
 * behind each category, and whole-number percentages. Callers fill the counts through the setters
 * and add ids to the live sets that the Mvmt-id getters return. calculateSummaries then derives
 * totalNewCount, completedCount and the seven percent fields from the counts alone, never from the
 * sets. It must therefore run after every count has been set and before any derived value is read.
 * This class does not keep the counts and the id sets in step: each count is simply whatever value
 * was last set.
 */
package com.ralbera.controller.movements;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.Set;

public class DailyMovementStatsBean implements Serializable {

	/**
	 * Held as a plain string, with no parsing or format check in this class.
	 */
	private String effectiveDate;
	/**
	 * Only stored and returned; no method in this class reads this flag.
	 */
	private boolean showFollowupStats;
	
	/**
	 * Treated as the number of movements including deleted ones. calculateSummaries subtracts
	 * deletedCount from it to get totalNewCount, and uses it alone as the base for deletedPercent.
	 */
	private int totalCount = 0;
	/**
	 * Overwritten by calculateSummaries, so a value given to setTotalNewCount lasts only until
	 * that method next runs.
	 */
	private int totalNewCount = 0;
	private int depositCount = 0;
	private int receiptCount = 0;
	private int withdrawalCount = 0;
	private int paymentCount = 0;
	private int unverifiedCount = 0;
	private int transInCount = 0;
	private int transOutCount = 0;
	private int corpActionCount = 0;
	private int dividendCount = 0;
	private int interestCount = 0;
	private int buySellCount = 0;
	private int feeCount = 0;
	private int incomeAssetCount = 0;
	private int incomeUnreconciledCount = 0;
	private int otherCount = 0;
	/**
	 * Has no initializer, but as an int field it still starts at 0 like the other counts.
	 */
	private int cashAlignCount;
	private int stockInOutUnvCount = 0;
	private int stockInOutVerCount = 0;
	private int incomeCount = 0;
	private int interestPaidCount = 0;
	private int reviewCount = 0;
	private int confirmRuleCount = 0;
	private int errorCount = 0;
	/**
	 * These six completed counts are summed into completedCount. A new completion category has to
	 * be added to that sum, or it will show up in neither completedCount nor completedPercent.
	 */
	private int completedManuallyUnchangedCount = 0;
	private int completedManuallyModifiedCount = 0;
	private int completedByRuleAutoCount = 0;
	private int completedByRuleConfirmCount = 0;
	private int completedAutoOtherCount = 0;
	private int completedTransFollowupCount = 0;
	
	/**
	 * Overwritten by calculateSummaries with the sum of the six completed counts, so
	 * setCompletedCount has no lasting effect once that method runs.
	 */
	private int completedCount = 0;
	private int deletedCount = 0;
	
	/**
	 * These whole-number percentages are written only by their setters and by calculateSummaries.
	 * They stay 0 until one of those runs, and calculateSummaries sets them to 0 when their base
	 * count is zero.
	 */
	private int reviewPercent = 0;
	private int confirmRulePercent = 0;
	private int errorPercent = 0;
	private int completedPercent = 0;
	private int deletedPercent = 0;
	private int transferInPercent = 0;
	private int transferOutPercent = 0;
	
	/**
	 * The id sets are transient, so Java serialization skips them. Because field initializers do
	 * not run on deserialization, each set is null in a deserialized copy.
	 */
	private transient Set<Long> depositMvmtIds = new HashSet<Long>();
	private transient Set<Long> receiptMvmtIds = new HashSet<Long>();
	private transient Set<Long> withdrawalMvmtIds = new HashSet<Long>();
	private transient Set<Long> paymentMvmtIds = new HashSet<Long>();
	private transient Set<Long> unverifiedMvmtIds = new HashSet<Long>();
	private transient Set<Long> stockInOutUnvMvmtIds = new HashSet<Long>();
	private transient Set<Long> stockInOutVerMvmtIds = new HashSet<Long>();
	private transient Set<Long> incomeMvmtIds = new HashSet<Long>();
	private transient Set<Long> interestPaidMvmtIds = new HashSet<Long>();
	
	/**
	 * The sets from here down track movement categories that also have their own count field.
	 * Adding an id to a set does not change the matching count.
	 */
	private transient Set<Long> transInMvmtIds = new HashSet<Long>();
	private transient Set<Long> transOutMvmtIds = new HashSet<Long>();
	private transient Set<Long> corpActionMvmtIds = new HashSet<Long>();
	private transient Set<Long> dividendMvmtIds = new HashSet<Long>();
	private transient Set<Long> interestMvmtIds = new HashSet<Long>();
	private transient Set<Long> buySellMvmtIds = new HashSet<Long>();
	private transient Set<Long> feeMvmtIds = new HashSet<Long>();
	private transient Set<Long> incomeAssetMvmtIds = new HashSet<Long>();
	private transient Set<Long> incomeUnreconciledMvmtIds = new HashSet<Long>();
	private transient Set<Long> cashAlignMvmtIds = new HashSet<Long>();
	private transient Set<Long> otherMvmtIds = new HashSet<Long>();
	private transient Set<Long> reviewMvmtIds = new HashSet<Long>();
	private transient Set<Long> confirmRuleMvmtIds = new HashSet<Long>();
	private transient Set<Long> errorMvmtIds = new HashSet<Long>();
	private transient Set<Long> completedMvmtIds = new HashSet<Long>();
	private transient Set<Long> completedManuallyUnchangedMvmtIds = new HashSet<Long>();;
	private transient Set<Long> completedManuallyModifiedMvmtIds = new HashSet<Long>();
	private transient Set<Long> completedByRuleAutoMvmtIds = new HashSet<Long>();
	private transient Set<Long> completedByRuleConfirmMvmtIds = new HashSet<Long>();
	private transient Set<Long> completedAutoOtherMvmtIds = new HashSet<Long>();
	private transient Set<Long> completedTransFollowupMvmtIds = new HashSet<Long>();
	private transient Set<Long> deletedMvmtIds = new HashSet<Long>();
	
	
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public boolean isShowFollowupStats() {
		return showFollowupStats;
	}
	public void setShowFollowupStats(boolean showFollowupStats) {
		this.showFollowupStats = showFollowupStats;
	}
	/**
	 * Only the raw total; the non-deleted total is produced by calculateSummaries into
	 * totalNewCount.
	 */
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public int getTotalNewCount() {
		return totalNewCount;
	}
	public void setTotalNewCount(int totalNewCount) {
		this.totalNewCount = totalNewCount;
	}
	public int getDepositCount() {
		return depositCount;
	}
	public void setDepositCount(int depositCount) {
		this.depositCount = depositCount;
	}
	public int getReceiptCount() {
		return receiptCount;
	}
	public void setReceiptCount(int receiptCount) {
		this.receiptCount = receiptCount;
	}
	public int getWithdrawalCount() {
		return withdrawalCount;
	}
	public void setWithdrawalCount(int withdrawalCount) {
		this.withdrawalCount = withdrawalCount;
	}
	public int getPaymentCount() {
		return paymentCount;
	}
	public void setPaymentCount(int paymentCount) {
		this.paymentCount = paymentCount;
	}
	public int getUnverifiedCount() {
		return unverifiedCount;
	}
	public void setUnverifiedCount(int unverifiedCount) {
		this.unverifiedCount = unverifiedCount;
	}
	public int getTransInCount() {
		return transInCount;
	}
	public void setTransInCount(int transInCount) {
		this.transInCount = transInCount;
	}
	public int getTransOutCount() {
		return transOutCount;
	}
	public void setTransOutCount(int transOutCount) {
		this.transOutCount = transOutCount;
	}
	public int getCorpActionCount() {
		return corpActionCount;
	}
	public void setCorpActionCount(int corpActionCount) {
		this.corpActionCount = corpActionCount;
	}
	public int getDividendCount() {
		return dividendCount;
	}
	public void setDividendCount(int dividendCount) {
		this.dividendCount = dividendCount;
	}
	public int getInterestCount() {
		return interestCount;
	}
	public void setInterestCount(int interestCount) {
		this.interestCount = interestCount;
	}
	public int getBuySellCount() {
		return buySellCount;
	}
	public void setBuySellCount(int buySellCount) {
		this.buySellCount = buySellCount;
	}
	public int getFeeCount() {
		return feeCount;
	}
	public void setFeeCount(int feeCount) {
		this.feeCount = feeCount;
	}
	public int getIncomeAssetCount() {
		return incomeAssetCount;
	}
	public void setIncomeAssetCount(int incomeAssetCount) {
		this.incomeAssetCount = incomeAssetCount;
	}
	public int getIncomeUnreconciledCount() {
		return incomeUnreconciledCount;
	}
	public void setIncomeUnreconciledCount(int incomeUnreconciledCount) {
		this.incomeUnreconciledCount = incomeUnreconciledCount;
	}
	public int getOtherCount() {
		return otherCount;
	}
	public void setOtherCount(int otherCount) {
		this.otherCount = otherCount;
	}
	public int getReviewCount() {
		return reviewCount;
	}
	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}
	public int getConfirmRuleCount() {
		return confirmRuleCount;
	}
	public void setConfirmRuleCount(int confirmRuleCount) {
		this.confirmRuleCount = confirmRuleCount;
	}
	public int getErrorCount() {
		return errorCount;
	}
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	/**
	 * Used twice by calculateSummaries: it is subtracted from totalCount, and it is divided by
	 * totalCount for deletedPercent.
	 */
	public int getDeletedCount() {
		return deletedCount;
	}
	public void setDeletedCount(int deletedCount) {
		this.deletedCount = deletedCount;
	}
	public int getCompletedManuallyUnchangedCount() {
		return completedManuallyUnchangedCount;
	}
	public void setCompletedManuallyUnchangedCount(int completedManuallyUnchangedCount) {
		this.completedManuallyUnchangedCount = completedManuallyUnchangedCount;
	}
	public int getCompletedManuallyModifiedCount() {
		return completedManuallyModifiedCount;
	}
	public void setCompletedManuallyModifiedCount(int completedManuallyModifiedCount) {
		this.completedManuallyModifiedCount = completedManuallyModifiedCount;
	}
	public int getCompletedByRuleAutoCount() {
		return completedByRuleAutoCount;
	}
	public void setCompletedByRuleAutoCount(int completedByRuleAutoCount) {
		this.completedByRuleAutoCount = completedByRuleAutoCount;
	}
	public int getCompletedByRuleConfirmCount() {
		return completedByRuleConfirmCount;
	}
	public void setCompletedByRuleConfirmCount(int completedByRuleConfirmCount) {
		this.completedByRuleConfirmCount = completedByRuleConfirmCount;
	}
	public int getCompletedAutoOtherCount() {
		return completedAutoOtherCount;
	}
	public void setCompletedAutoOtherCount(int completedAutoOtherCount) {
		this.completedAutoOtherCount = completedAutoOtherCount;
	}
	public int getCompletedTransFollowupCount() {
		return completedTransFollowupCount;
	}
	public void setCompletedTransFollowupCount(int completedTransFollowupCount) {
		this.completedTransFollowupCount = completedTransFollowupCount;
	}
	public int getCompletedCount() {
		return completedCount;
	}
	public void setCompletedCount(int completedCount) {
		this.completedCount = completedCount;
	}
	public int getReviewPercent() {
		return reviewPercent;
	}
	public void setReviewPercent(int reviewPercent) {
		this.reviewPercent = reviewPercent;
	}
	public int getConfirmRulePercent() {
		return confirmRulePercent;
	}
	public void setConfirmRulePercent(int confirmRulePercent) {
		this.confirmRulePercent = confirmRulePercent;
	}
	public int getErrorPercent() {
		return errorPercent;
	}
	public void setErrorPercent(int errorPercent) {
		this.errorPercent = errorPercent;
	}
	public int getCompletedPercent() {
		return completedPercent;
	}
	public void setCompletedPercent(int completedPercent) {
		this.completedPercent = completedPercent;
	}
	public int getDeletedPercent() {
		return deletedPercent;
	}
	public void setDeletedPercent(int deletedPercent) {
		this.deletedPercent = deletedPercent;
	}
	
	public int getTransferInPercent() {
		return transferInPercent;
	}
	public void setTransferInPercent(int transferInPercent) {
		this.transferInPercent = transferInPercent;
	}
	
	
	public int getTransferOutPercent() {
		return transferOutPercent;
	}
	public void setTransferOutPercent(int transferOutPercent) {
		this.transferOutPercent = transferOutPercent;
	}
	/**
	 * Returns the field itself rather than a copy, so callers add ids to it in place. Its size is
	 * never copied into depositCount here.
	 */
	public Set<Long> getDepositMvmtIds() {
		return depositMvmtIds;
	}
	public Set<Long> getReceiptMvmtIds() {
		return receiptMvmtIds;
	}
	public Set<Long> getWithdrawalMvmtIds() {
		return withdrawalMvmtIds;
	}
	public Set<Long> getPaymentMvmtIds() {
		return paymentMvmtIds;
	}
	public Set<Long> getUnverifiedMvmtIds() {
		return unverifiedMvmtIds;
	}
	
	public Set<Long> getTransInMvmtIds() {
		return transInMvmtIds;
	}
	public Set<Long> getTransOutMvmtIds() {
		return transOutMvmtIds;
	}
	public Set<Long> getCorpActionMvmtIds() {
		return corpActionMvmtIds;
	}
	public Set<Long> getDividendMvmtIds() {
		return dividendMvmtIds;
	}
	public Set<Long> getInterestMvmtIds() {
		return interestMvmtIds;
	}
	public Set<Long> getBuySellMvmtIds() {
		return buySellMvmtIds;
	}
	public Set<Long> getFeeMvmtIds() {
		return feeMvmtIds;
	}
	public Set<Long> getIncomeAssetMvmtIds() {
		return incomeAssetMvmtIds;
	}
	public Set<Long> getIncomeUnreconciledMvmtIds() {
		return incomeUnreconciledMvmtIds;
	}
	
	public Set<Long> getOtherMvmtIds() {
		return otherMvmtIds;
	}
	public Set<Long> getReviewMvmtIds() {
		return reviewMvmtIds;
	}
	public Set<Long> getConfirmRuleMvmtIds() {
		return confirmRuleMvmtIds;
	}
	public Set<Long> getErrorMvmtIds() {
		return errorMvmtIds;
	}
	public Set<Long> getCompletedMvmtIds() {
		return completedMvmtIds;
	}
	public Set<Long> getCompletedManuallyUnchangedMvmtIds() {
		return completedManuallyUnchangedMvmtIds;
	}
	public Set<Long> getCompletedManuallyModifiedMvmtIds() {
		return completedManuallyModifiedMvmtIds;
	}
	public Set<Long> getCompletedByRuleAutoMvmtIds() {
		return completedByRuleAutoMvmtIds;
	}
	public Set<Long> getCompletedByRuleConfirmMvmtIds() {
		return completedByRuleConfirmMvmtIds;
	}
	public Set<Long> getCompletedAutoOtherMvmtIds() {
		return completedAutoOtherMvmtIds;
	}
	public Set<Long> getCompletedTransFollowupMvmtIds() {
		return completedTransFollowupMvmtIds;
	}
	public Set<Long> getDeletedMvmtIds() {
		return deletedMvmtIds;
	}
	/**
	 * Derives the summary values from the counts and stores them in place; it returns nothing and
	 * can be run again after counts change. Example: totalCount 20 and deletedCount 4 give
	 * totalNewCount 16. With reviewCount 2 that is 12.5 percent, stored as 13, and deletedPercent
	 * is 4 of 20, stored as 20.
	 */
	public void calculateSummaries() {
		//total non-deleted movements
		this.totalNewCount = this.totalCount - this.deletedCount;
		
		//total completed
		this.completedCount = this.completedManuallyUnchangedCount 
					+ this.completedManuallyModifiedCount 
					+ this.completedByRuleAutoCount 
					+ this.completedByRuleConfirmCount 
					+ this.completedAutoOtherCount
					+ this.completedTransFollowupCount;
		
		//percentages
		double reviewPct = 0d;
		// Every percentage starts at 0.0, so any base that is zero leaves its results at 0 after
		// rounding.
		double confirmRulePct = 0d;
		double errorPct = 0d;
		double completedPct = 0d;
		double deletedPct = 0d;
		double transferInPct = 0d; 
		double transferOutPct = 0d;
		
		// If totalNewCount is 0 (no movements, or all of them deleted), the six percentages keep
		// their 0.0 start. Dividing a double by zero would give NaN or Infinity, and
		// BigDecimal.valueOf throws NumberFormatException for those values.
		if(totalNewCount!=0){
			// The cast to double comes before the division; plain int division of 2 by 16 would
			// give 0 instead of 0.125, which times 100 is 12.5.
			reviewPct = ((double) reviewCount/totalNewCount)*100d;
			confirmRulePct = ((double) confirmRuleCount/totalNewCount)*100d;
			errorPct = ((double) errorCount/totalNewCount)*100d;
			completedPct = ((double) completedCount/totalNewCount)*100d;
			transferInPct = ((double) transInCount/totalNewCount)*100d;
			transferOutPct = ((double) transOutCount/totalNewCount)*100d;
		}
		// The deleted share is taken over the full total, because deleted movements are already
		// excluded from totalNewCount; for example, 4 deleted out of 20 gives 20.0.
		if(totalCount!=0){
			deletedPct = ((double) deletedCount/totalCount)*100d;
		}
		
		// BigDecimal.valueOf works from the double's shortest decimal string, so 12.5 stays
		// exactly 12.5. setScale(0, HALF_UP) then rounds halves away from zero, giving 13 rather
		// than the 12 that half-even rounding would give. With scale 0, intValue loses nothing
		// further.
		this.reviewPercent = BigDecimal.valueOf(reviewPct).setScale(0, RoundingMode.HALF_UP).intValue();
		this.confirmRulePercent = BigDecimal.valueOf(confirmRulePct).setScale(0, RoundingMode.HALF_UP).intValue();
		this.errorPercent = BigDecimal.valueOf(errorPct).setScale(0, RoundingMode.HALF_UP).intValue();
		this.completedPercent = BigDecimal.valueOf(completedPct).setScale(0, RoundingMode.HALF_UP).intValue();
		this.deletedPercent = BigDecimal.valueOf(deletedPct).setScale(0, RoundingMode.HALF_UP).intValue();
		this.transferInPercent = BigDecimal.valueOf(transferInPct).setScale(0, RoundingMode.HALF_UP).intValue();
		this.transferOutPercent = BigDecimal.valueOf(transferOutPct).setScale(0, RoundingMode.HALF_UP).intValue();
	}
	/**
	 * Stored count only; calculateSummaries does not use it in any sum or percentage.
	 */
	public int getCashAlignCount() {
		return cashAlignCount;
	}
	public void setCashAlignCount(int cashAlignCount) {
		this.cashAlignCount = cashAlignCount;
	}
	public Set<Long> getCashAlignMvmtIds() {
		return cashAlignMvmtIds;
	}
	/**
	 * These stock, income and interest-paid counts are stored values only, and calculateSummaries
	 * leaves them out of every derived figure.
	 */
	public int getStockInOutUnvCount() {
		return stockInOutUnvCount;
	}
	public void setStockInOutUnvCount(int stockInOutUnvCount) {
		this.stockInOutUnvCount = stockInOutUnvCount;
	}
	public int getStockInOutVerCount() {
		return stockInOutVerCount;
	}
	public void setStockInOutVerCount(int stockInOutVerCount) {
		this.stockInOutVerCount = stockInOutVerCount;
	}
	public int getIncomeCount() {
		return incomeCount;
	}
	public void setIncomeCount(int incomeCount) {
		this.incomeCount = incomeCount;
	}
	public int getInterestPaidCount() {
		return interestPaidCount;
	}
	public void setInterestPaidCount(int interestPaidCount) {
		this.interestPaidCount = interestPaidCount;
	}
	/**
	 * Like the other id getters, these return the live set; ids added to it do not update the
	 * matching count.
	 */
	public Set<Long> getStockInOutUnvMvmtIds() {
		return stockInOutUnvMvmtIds;
	}
	public Set<Long> getStockInOutVerMvmtIds() {
		return stockInOutVerMvmtIds;
	}
	public Set<Long> getIncomeMvmtIds() {
		return incomeMvmtIds;
	}
	public Set<Long> getInterestPaidMvmtIds() {
		return interestPaidMvmtIds;
	}
}
