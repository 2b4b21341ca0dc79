/*
 * Holds one row of an owner's performance report. Nearly all amounts, rates, dates and codes are
 * kept as strings and passed through unchanged by plain getters and setters. Rows form a tree:
 * addSubItem appends a child and links it back through a private parent field, and the private
 * setParent and removeSubItem keep each child in the list of only its current parent. A non-null
 * heading marks a heading row. sortChildRows orders a row's direct children by their owners'
 * client details, looked up through ClientImpl, then by account and currency.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data.PerformanceLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Class to provide the information for an individual performance row for a
 * specific owner.
 *
 */
public final class PerformanceLineImpl implements PerformanceLine {
    /**
     * These two have no initializer. The constructor gives net capital flows "0" and finance fees
     * "", while the fields with initializers below are set before the constructor body runs.
     */
    private String msNetCapitalFlows;
    private String msFinanceFees;

    /**
     * Set the Finance Fees for this item.
     */
    public void setFinanceFees(String sFinanceFees) {
        msFinanceFees = sFinanceFees;
    }

    /**
     * Finance Fees for the cash amount.
     */
    public String getFinanceFees() {
        return (msFinanceFees);
    }

    /**
     * After construction, most string fields are "". Net capital flows, adjustment, other and net
     * movements are "0". returnCapitalFlows, returnReturnComponents, adjustedBuySellAccruals,
     * adjustedReceivedIncome and ownerAccountUid stay null until set.
     */
    public PerformanceLineImpl() {
        msNetCapitalFlows = "0";
        msFinanceFees = "";
    }

    /**
     * faceValue starts at 0.0 and maturityDate at null. These are the only non-string values
     * besides the flags and tree links.
     */
    private double faceValue;
    private Date maturityDate;

    /**
     * A null heading means a data row. Any non-null value, even "", makes isHeading true, and
     * setHeading(null) turns the row back into a data row.
     */
    private String msHeading = null;

    public boolean isHeading() {
        return (msHeading != null);
    }

    public String getHeading() {
        return (msHeading);
    }

    public void setHeading(String sHeading) {
        msHeading = sHeading;
    }


    /**
     * Created lazily by the first addSubItem, so null stands for "no children". The raw list holds
     * only PerformanceLineImpl objects, because addSubItem is the only place that adds to it.
     */
    private List moSubItems = null;

    /**
     * Returns 0 while the list has never been created, so callers can loop from 0 to this count
     * without a null check.
     */
    public int getSubItemCount() {
        if (moSubItems == null) {
            return 0;
        }
        return moSubItems.size();
    }

    /**
     * Returns null when the list has never been created, for any index. Once the list exists, the
     * index must lie in 0..count-1, or the list throws IndexOutOfBoundsException. For example, a
     * childless row returns null for getSubItem(5), but a row with 2 children throws for
     * getSubItem(2).
     */
    public LineItem getSubItem(int iIndex) {
        LineItem oResult = null;
        if (moSubItems != null) {
            oResult = (LineItem) moSubItems.get(iIndex);
        }
        return oResult;
    }

    /**
     * The child is appended first and only then re-parented, because setParent removes it from its
     * old parent's list. Moving a child from A to B appends it to B and then removes it from A.
     * Adding the same child to the same parent twice appends a second reference, but setParent
     * then removes the first one from this list, leaving one entry with the parent still this.
     */
    public void addSubItem(PerformanceLineImpl oItem) {
        if (moSubItems == null) {
            moSubItems = new ArrayList();
        }
        moSubItems.add(oItem);
        oItem.setParent(this);
    }

    /**
     * remove matches with equals, which this class does not override, so it matches by identity
     * and drops only the first reference. The parent link is cleared only when something was
     * actually removed.
     */
    private void removeSubItem(PerformanceLineImpl oItem) {
        if (moSubItems == null) {
            return;
        }
        if (moSubItems.remove(oItem)) {
            oItem.setParent(null);
        }
    }

    /**
     * The back link to the row whose child list holds this one. It is null for a top-level row or
     * after removal.
     */
    private PerformanceLineImpl moParent = null;

    public LineItem getParent() {
        return (moParent);
    }

    /**
     * Private, so the parent link changes only through addSubItem and removeSubItem, and a row
     * never stays listed under a parent it no longer points to.
     */
    private void setParent(PerformanceLineImpl oParent) {
        if (moParent != null) {
            // The link is cleared before the callback, so the nested setParent(null) from
            // removeSubItem finds no parent and does not recurse.
            PerformanceLineImpl oOldParent = moParent;
            moParent = null;
            oOldParent.removeSubItem(this);
        }
        moParent = oParent;
    }

    /**
     * Set only by the caller. Nothing here derives it from the row's content or position in the
     * tree.
     */
    private boolean mbIsTotal = false;

    public boolean isTotal() {
        return (mbIsTotal);
    }

    public void setIsTotal(boolean bIsTotal) {
        mbIsTotal = bIsTotal;
    }

    private String msExchange = "";

    public void setExchange(String sExchange) {
        msExchange = sExchange;
    }

    public String getExchange() {
        return (msExchange);
    }

    private String msAssetCode = "";

    public String getAssetCode() {
        return (msAssetCode);
    }

    public void setAssetCode(String sAssetCode) {
        msAssetCode = sAssetCode;
    }

    private String msAssetName = "";

    public String getAssetName() {
        return (msAssetName);
    }

    public void setAssetName(String sAssetName) {
        msAssetName = sAssetName;
    }

    private String msOpening = "";

    public String getOpening() {
        return (msOpening);
    }

    public void setOpening(String sOpening) {
        msOpening = sOpening;
    }

    private String msContributed = "";


    public String getContributed() {
        return (msContributed);
    }

    public void setContributed(String sContributed) {
        msContributed = sContributed;
    }

    private String msWithdrawn = "";

    public String getWithdrawn() {
        return (msWithdrawn);
    }

    public void setWithdrawn(String sWithdrawn) {
        msWithdrawn = sWithdrawn;
    }

    private String msClosing = "";

    public String getClosing() {
        return (msClosing);
    }

    public void setClosing(String sClosing) {
        msClosing = sClosing;
    }

    private String msIncome = "";

    public String getIncome() {
        return (msIncome);
    }

    public void setIncome(String sIncome) {
        msIncome = sIncome;
    }

    private String msPercent = "";

    public String getPercent() {
        return (msPercent);
    }

    public void setPercent(String sPercent) {
        msPercent = sPercent;
    }

    private String msHoldingUIDs = "";

    public String getHoldingUIDs() {
        return (msHoldingUIDs);
    }

    public void setHoldingUIDs(String sHoldingUIDs) {
        msHoldingUIDs = sHoldingUIDs;
    }

    private String msInfoNoteCode = "";

    public String getInfoNoteCode() {
        return (msInfoNoteCode);
    }

    public void setInfoNoteCode(String sInfoNoteCode) {
        msInfoNoteCode = sInfoNoteCode;
    }

    private String msNetTrading = "";

    public String getNetTrading() {
        return (msNetTrading);
    }

    public void setNetTrading(String sNetTrading) {
        msNetTrading = sNetTrading;
    }

    /**
     * The accrued interest fields have their setters here and their getters grouped further down.
     * All are free text defaulting to "".
     */
    private String msAccruedInterest = "";

    public void setAccruedInterest(String sAccruedInterest) {
        msAccruedInterest = sAccruedInterest;
    }

    private String msAccruedInterestVal = "";

    public void setAccruedInterestVal(String sAccruedInterestVal) {
        msAccruedInterestVal = sAccruedInterestVal;
    }

    private String msAccruedInterestInd = "";

    public void setAccruedInterestInd(String sAccruedInterestInd) {
        msAccruedInterestInd = sAccruedInterestInd;
    }

    private String msAICalcMethod = "";


    public void setAICalcMethod(String sAICalcMethod) {
        msAICalcMethod = sAICalcMethod;
    }

    private String msAIInterestRate = "";

    public void setAIInterestRate(String sAIInterestRate) {
        msAIInterestRate = sAIInterestRate;
    }

    private String msAIPaymentFreq = "";

    public void setAIPaymentFreq(String sAIPaymentFreq) {
        msAIPaymentFreq = sAIPaymentFreq;
    }

    private String msAIPaymentCcy = "";

    public void setAIPaymentCcy(String sAIPaymentCcy) {
        msAIPaymentCcy = sAIPaymentCcy;
    }

    private String msAIPaymentDate = "";

    public void setAIPaymentDate(String sAIPaymentDate) {
        msAIPaymentDate = sAIPaymentDate;
    }

    private String msAINoOfInterestDays = "";

    public void setAINoOfInterestDays(String sAINoOfInterestDays) {
        msAINoOfInterestDays = sAINoOfInterestDays;
    }

    private String msAILastPaymentDate = "";

    public void setAILastPaymentDate(String sAILastPaymentDate) {
        msAILastPaymentDate = sAILastPaymentDate;
    }

    private String msAINextPaymentDate = "";

    public void setAINextPaymentDate(String sAINextPaymentDate) {
        msAINextPaymentDate = sAINextPaymentDate;
    }

    public String getAccruedInterest() {
        return (msAccruedInterest);
    }

    public String getAccruedInterestVal() {
        return (msAccruedInterestVal);
    }

    public String getAccruedInterestInd() {
        return (msAccruedInterestInd);
    }

    public String getAICalcMethod() {
        return (msAICalcMethod);
    }

    public String getAIInterestRate() {
        return (msAIInterestRate);
    }

    public String getAIPaymentFreq() {
        return (msAIPaymentFreq);
    }

    public String getAIPaymentCcy() {
        return (msAIPaymentCcy);
    }

    public String getAIPaymentDate() {
        return (msAIPaymentDate);
    }

    public String getAINoOfInterestDays() {
        return (msAINoOfInterestDays);
    }

    public String getAILastPaymentDate() {
        return (msAILastPaymentDate);
    }

    public String getAINextPaymentDate() {
        return (msAINextPaymentDate);
    }

    /**
     * Its setter is spelled setAIValuationtCcy, below, so callers must use that name to fill this
     * value.
     */
    public String getAIValuationCcy() {
        return (msAIValuationCcy);
    }

    private String msAIValuationCcy = "";

    public void setAIValuationtCcy(String sAIValuationCcy) {
        msAIValuationCcy = sAIValuationCcy;
    }

    private String msInterestIncome = "";

    public void setInterestIncomeVal(String sInterestIncome) {
        msInterestIncome = sInterestIncome;
    }

    public String getInterestIncomeVal() {
        return (msInterestIncome);
    }

    private String msDividendIncome = "";

    public void setDividendIncomeVal(String sDividendIncome) {
        msDividendIncome = sDividendIncome;
    }

    public String getDividendIncomeVal() {
        return (msDividendIncome);
    }

    private String msRealisedProfit = "";

    public void setRealisedProfitVal(String sRealisedProfit) {
        msRealisedProfit = sRealisedProfit;
    }

    public String getRealisedProfitVal() {
        return (msRealisedProfit);
    }

    private String msUnrealisedProfit = "";

    public void setUnrealisedProfitVal(String sUnrealisedProfit) {
        msUnrealisedProfit = sUnrealisedProfit;
    }

    public String getUnrealisedProfitVal() {
        return (msUnrealisedProfit);
    }

    private String msRealisedProfitApportioned = "";

    public void setRealisedProfitApportioned(String profit) {
        msRealisedProfitApportioned = profit;
    }

    public String getRealisedProfitApportioned() {
        return (msRealisedProfitApportioned);
    }

    private String msPriorGainLossApportioned = "";

    public void setPriorGainLossApportioned(String amount) {
        msPriorGainLossApportioned = amount;
    }

    public String getPriorGainLossApportioned() {
        return (msPriorGainLossApportioned);
    }

    private String msReturnTotalPercent = "";

    public void setReturnTotalPercent(String sReturnTotalPercent) {
        msReturnTotalPercent = sReturnTotalPercent;
    }

    public String getReturnTotalPercent() {
        return (msReturnTotalPercent);
    }

    private String msAssetLongName = "";

    public void setAssetLongName(String sAssetLongName) {
        msAssetLongName = sAssetLongName;
    }

    public String getAssetLongName() {
        return (msAssetLongName);
    }

    private String msISIN = "";

    public void setISIN(String sISIN) {
        msISIN = sISIN;
    }

    public String getISIN() {
        return (msISIN);
    }

    /**
     * Always returns false, whatever the accrued interest fields hold. It is separate from
     * isAccruedInterestAdjustment, which reads its own flag.
     */
    public boolean isAccruedInterest() {
        return (false);
    }

    private String msFXGainLoss = "";

    public void setFXGainLossVal(String sFXGainLoss) {
        msFXGainLoss = sFXGainLoss;
    }

    public String getFXGainLossVal() {
        return (msFXGainLoss);
    }

    /**
     * The owner string is the key SubHoldingComparator passes to ClientImpl.getByUID when sorting
     * sibling rows.
     */
    private String msOwner = "";

    public void setOwner(String sOwner) {
        msOwner = sOwner;
    }

    public String getOwner() {
        return (msOwner);
    }

    private String msExchangeRate = "";

    public void setExchangeRate(String sExchangeRate) {
        msExchangeRate = sExchangeRate;
    }

    public String getExchangeRate() {
        return (msExchangeRate);
    }

    private String msExchangeRateSource = "";

    public void setExchangeRateSource(String sExchangeRateSource) {
        msExchangeRateSource = sExchangeRateSource;
    }

    public String getExchangeRateSource() {
        return (msExchangeRateSource);
    }

    private String msExchangeRateDate = "";

    public void setExchangeRateDate(String sExchangeRateDate) {
        msExchangeRateDate = sExchangeRateDate;
    }

    public String getExchangeRateDate() {
        return (msExchangeRateDate);
    }

    private String msOpeningExchangeRate = "";

    public void setOpeningExchangeRate(String sExchangeRate) {
        msOpeningExchangeRate = sExchangeRate;
    }

    public String getOpeningExchangeRate() {
        return (msOpeningExchangeRate);
    }

    private String msOpeningExchangeRateSource = "";

    public void setOpeningExchangeRateSource(String sExchangeRateSource) {
        msOpeningExchangeRateSource = sExchangeRateSource;
    }

    public String getOpeningExchangeRateSource() {
        return (msOpeningExchangeRateSource);
    }

    private String msOpeningExchangeRateDate = "";

    public void setOpeningExchangeRateDate(String sExchangeRateDate) {
        msOpeningExchangeRateDate = sExchangeRateDate;
    }

    public String getOpeningExchangeRateDate() {
        return (msOpeningExchangeRateDate);
    }

    private String msCcy = "";

    public String getCcy() {
        return (msCcy);
    }

    public void setCcy(String sCcy) {
        msCcy = sCcy;
    }

    private String msAssetUID = "";

    public void setAssetUID(String assetUID) {
        msAssetUID = assetUID;
    }

    public String getAssetUID() {
        return (msAssetUID);
    }


    private String msAccount = "";

    public void setAccount(String account) {
        msAccount = account;
    }

    public String getAccount() {
        return (msAccount);
    }


    private String msAssetType = "";

    public String getAssetType() {
        return (msAssetType);
    }

    public void setAssetType(String assetType) {
        msAssetType = assetType;
    }

    /**
     * Return true if the asset is a cash account not an investable asset.
     */
    public boolean isCashAsset() {
        // Compares the asset type code with the literal "32". The default "" gives false, while an
        // asset type set to null makes this throw NullPointerException.
        return (getAssetType().equals("32"));
    }

    /**
     * An explicit flag set by the caller. It is not derived from getSubItemCount, so a row can
     * have children without being marked as a parent, and the other way round.
     */
    private boolean mbIsParent = false;

    public boolean isParent() {
        return (mbIsParent);
    }

    public void setIsParent(boolean bIsParent) {
        mbIsParent = bIsParent;
    }


    private String imbalance = "";

    public String getImbalance() {
        return imbalance;
    }

    public void setImbalance(String imbalance) {
        this.imbalance = imbalance;
    }

    /**
     * adjustment starts at "0" like other, net movements and net capital flows, while the two
     * return fields declared with it start null.
     */
    private String adjustment = "0";
    private String returnCapitalFlows;
    private String returnReturnComponents;

    public String getAdjustment() {
        return this.adjustment;
    }

    public void setAdjustment(String value) {
        this.adjustment = value;
    }

    public String getReturnCapitalFlows() {
        return returnCapitalFlows;
    }

    public void setReturnCapitalFlows(String returnCapitalFlows) {
        this.returnCapitalFlows = returnCapitalFlows;
    }

    public String getReturnReturnComponents() {
        return returnReturnComponents;
    }

    public void setReturnReturnComponents(String returnReturnComponents) {
        this.returnReturnComponents = returnReturnComponents;
    }

    private String other = "0";

    public String getOther() {
        return other;
    }

    public void setOther(String value) {
        this.other = value;
    }

    private String unrealisedProfitEndDate = "";

    public String getUnrealisedProfitEndDate() {
        return this.unrealisedProfitEndDate;
    }

    public void setUnrealisedProfitEndDate(String value) {
        this.unrealisedProfitEndDate = value;
    }

    public String getNetCapitalFlows() {
        return msNetCapitalFlows;
    }

    public void setNetCapitalFlows(String netCapitalFlows) {
        msNetCapitalFlows = netCapitalFlows;
    }

    private String netMovements = "0";

    public String getNetMovements() {
        return (netMovements);
    }

    public void setNetMovements(String netMovements) {
        this.netMovements = netMovements;
    }

    private String unreconciled = "";

    public String getUnreconciled() {
        return (unreconciled);
    }

    public void setUnreconciled(String unreconciled) {
        this.unreconciled = unreconciled;
    }

    private String directTakenIncome = "";

    public String getDirectTakenIncome() {
        return (directTakenIncome);
    }

    public void setDirectTakenIncome(String directTakenIncome) {
        this.directTakenIncome = directTakenIncome;
    }

    private String unknown = "";
    private String adjustedBuySellAccruals;
    private String adjustedReceivedIncome;

    public String getUnknown() {
        return (unknown);
    }

    public void setUnknown(String unknown) {
        this.unknown = unknown;
    }

    public void setAdjustedBuySellAccruals(String value) {
        this.adjustedBuySellAccruals = value;
    }

    public String getAdjustedBuySellAccruals() {
        return this.adjustedBuySellAccruals;
    }

    public String getAdjustedReceivedIncome() {
        return this.adjustedReceivedIncome;
    }

    public void setAdjustedReceivedIncome(String value) {
        this.adjustedReceivedIncome = value;
    }

    private String accountUIDs = "";

    public String getAccountUIDs() {
        return this.accountUIDs;
    }

    public void setAccountUIDs(String value) {
        this.accountUIDs = value;
    }

    private boolean accruedInterestAdjustment = false;

    public boolean isAccruedInterestAdjustment() {
        return this.accruedInterestAdjustment;
    }

    public void setAccruedInterestAdjustment(boolean value) {
        this.accruedInterestAdjustment = value;
    }

    /**
     * Orders sibling rows by their owners' client search name or client ID, then by account, then
     * by currency. Each comparison is case-insensitive by uppercasing both sides. For example,
     * owners with search names "abc" and "ABD" compare as "ABC" against "ABD", so the first sorts
     * first. Owners with equal keys fall through to account, so "a1" against "A1" ties and
     * currency decides.
     */
    private class SubHoldingComparator implements Comparator<PerformanceLineImpl> {

        /**
         * Chosen once per sort and fixed for that comparator: true sorts by search name, false by
         * client ID.
         */
        private final boolean clientSearchName;

        SubHoldingComparator(boolean clientSearchName) {
            this.clientSearchName = clientSearchName;
        }

        @Override
        public int compare(PerformanceLineImpl holding1, PerformanceLineImpl holding2) {
            // Both owners are looked up again on every comparison, so a sort of n rows makes about
            // 2·n·log n lookups.
            Client client1 = ClientImpl.getByUID(holding1.getOwner());
            Client client2 = ClientImpl.getByUID(holding2.getOwner());
            int result = 0;
            if (clientSearchName) {
                result = client1.getSearchName().toUpperCase().compareTo(client2.getSearchName().toUpperCase());
            } else {
                result = client1.getClientID().toUpperCase().compareTo(client2.getClientID().toUpperCase());
            }
            // Account and currency break ties only when the client key is equal. Their "" defaults
            // compare fine, but either set to null would throw here.
            if (result == 0) {
                result = holding1.getAccount().toUpperCase().compareTo(holding2.getAccount().toUpperCase());
                if (result == 0) {
                    result = holding1.getCcy().toUpperCase().compareTo(holding2.getCcy().toUpperCase());
                }
            }
            return (result);
        }

    }
    
    /**
     * Sorts only this row's direct children, in place, and does not recurse into grandchildren.
     * The count check also keeps a never-created list from reaching Collections.sort.
     * Collections.sort is stable, so children equal on every key keep the order in which they were
     * added.
     */
    public void sortChildRows(boolean clientSearchName) {
        if (this.getSubItemCount() > 0) {
            Collections.sort(moSubItems, new PerformanceLineImpl.SubHoldingComparator(clientSearchName));
        }
    }

    /**
     * Held as a string and starts null, unlike most string fields here.
     */
    private String ownerAccountUid;

    public String getOwnerAccountUid() {
        return this.ownerAccountUid;
    }

    public void setOwnerAccountUid(String value) {
        this.ownerAccountUid = value;
    }
    
    public double getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(double faceValue) {
        this.faceValue = faceValue;
    }

    public Date getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(Date maturityDate) {
        this.maturityDate = maturityDate;
    }
    
    /**
     * A caller-set flag starting false. Nothing in this class reads it except its getter.
     */
    private boolean matched = false;
    
    public void setMatched(boolean matched) {
        this.matched = matched;
    }
    
    public boolean isMatched() {
        return(this.matched);
    }

}
