package com.ralbera.controller.movements;

import java.io.Serializable;

/**
 * Daily Movement Request Bean
 *
 */

public class DailyMovementRequest implements Serializable {
    /**
     * Request bean of independent filter flags plus range and id parameters. Nothing here enforces
     * that flags exclude each other or that a date range is ordered.
     */
    private String effectiveDate;
    private int status;

    /**
     * The explicit false only restates the Java default. Each flag stays false unless a setter or
     * deserializer turns it on.
     */
    private boolean loadAll = false;
    private boolean loadDeposit = false;
    private boolean loadReceipt = false;
    private boolean loadDividend = false;
    private boolean loadInterest = false;
    private boolean loadTransIn = false;
    private boolean loadTransOut = false;
    private boolean loadCashAlign = false;
    private boolean loadWithdrawal = false;
    private boolean loadPayment = false;
    private boolean loadUnverified = false;
    private boolean loadCorpAction = false;
    private boolean loadBuySell = false;
    private boolean loadFee = false;
    private boolean loadOther = false;
    private boolean loadGrooming = false;
    private boolean loadOmnibus = false;
    /**
     * Not prefixed with load, but it is a plain flag stored alongside the load flags.
     */
    private boolean omnibusParent = false;
    private boolean loadFollowup = false;
    private boolean loadIncomeAsset = false;
    private boolean loadIncomeUnreconciled = false;
    private boolean loadStockInOutUnv = false;
    private boolean loadStockInOutVer = false;
    private boolean loadIncome = false;
    private boolean loadInterestPaid = false;
    /**
     * Stored as given, so 0 or a negative value is not rejected here.
     */
    private int packetSize;
    /**
     * fromDate and toDate are unparsed Strings, so their format and whether fromDate precedes
     * toDate are left to the consumer.
     */
    private String fromDate;
    private String toDate;
    /**
     * Primitive long ids default to 0 when unset, so 0 is the only "not given" marker available.
     */
    private long followupStatusM2id;
    private long companyId;
    private long controllerAccountM2Id;
    private long omnibusGroupId;

    /**
     * @return the effectiveDate
     */
    public String getEffectiveDate() {
	return effectiveDate;
    }

    /**
     * @param effectiveDate
     *            the effectiveDate to set
     */
    public void setEffectiveDate(String effectiveDate) {
	this.effectiveDate = effectiveDate;
    }

    /**
     * @return the loadAll
     */
    public boolean isLoadAll() {
	return loadAll;
    }

    /**
     * @param loadAll
     *            the loadAll to set
     */
    public void setLoadAll(boolean loadAll) {
	this.loadAll = loadAll;
    }

    /**
     * @return the loadDeposit
     */
    public boolean isLoadDeposit() {
	return loadDeposit;
    }

    /**
     * @param loadDeposit
     *            the loadDeposit to set
     */
    public void setLoadDeposit(boolean loadDeposit) {
	this.loadDeposit = loadDeposit;
    }

    /**
     * @return the loadReceipt
     */
    public boolean isLoadReceipt() {
	return loadReceipt;
    }

    /**
     * @param loadReceipt
     *            the loadReceipt to set
     */
    public void setLoadReceipt(boolean loadReceipt) {
	this.loadReceipt = loadReceipt;
    }

    /**
     * @return the loadDividend
     */
    public boolean isLoadDividend() {
	return loadDividend;
    }

    /**
     * @param loadDividend
     *            the loadDividend to set
     */
    public void setLoadDividend(boolean loadDividend) {
	this.loadDividend = loadDividend;
    }

    /**
     * @return the loadInterest
     */
    public boolean isLoadInterest() {
	return loadInterest;
    }

    /**
     * @param loadInterest
     *            the loadInterest to set
     */
    public void setLoadInterest(boolean loadInterest) {
	this.loadInterest = loadInterest;
    }

    /**
     * @return the loadTransIn
     */
    public boolean isLoadTransIn() {
	return loadTransIn;
    }

    /**
     * @param loadTransIn
     *            the loadTransIn to set
     */
    public void setLoadTransIn(boolean loadTransIn) {
	this.loadTransIn = loadTransIn;
    }

    /**
     * @return the loadTransOut
     */
    public boolean isLoadTransOut() {
	return loadTransOut;
    }

    /**
     * @param loadTransOut
     *            the loadTransOut to set
     */
    public void setLoadTransOut(boolean loadTransOut) {
	this.loadTransOut = loadTransOut;
    }

    /**
     * @return the loadWithdrawal
     */
    public boolean isLoadWithdrawal() {
	return loadWithdrawal;
    }

    /**
     * @param loadWithdrawal
     *            the loadWithdrawal to set
     */
    public void setLoadWithdrawal(boolean loadWithdrawal) {
	this.loadWithdrawal = loadWithdrawal;
    }

    /**
     * @return the loadPayment
     */
    public boolean isLoadPayment() {
	return loadPayment;
    }

    /**
     * @param loadPayment
     *            the loadPayment to set
     */
    public void setLoadPayment(boolean loadPayment) {
	this.loadPayment = loadPayment;
    }

    /**
     * @return the loadUnverified
     */
    public boolean isLoadUnverified() {
	return loadUnverified;
    }

    /**
     * @param loadUnverified
     *            the loadUnverified to set
     */
    public void setLoadUnverified(boolean loadUnverified) {
	this.loadUnverified = loadUnverified;
    }

    /**
     * @return the loadCorpAction
     */
    public boolean isLoadCorpAction() {
	return loadCorpAction;
    }

    /**
     * @param loadCorpAction
     *            the loadCorpAction to set
     */
    public void setLoadCorpAction(boolean loadCorpAction) {
	this.loadCorpAction = loadCorpAction;
    }

    /**
     * @return the loadBuySell
     */
    public boolean isLoadBuySell() {
	return loadBuySell;
    }

    /**
     * @param loadBuySell
     *            the loadBuySell to set
     */
    public void setLoadBuySell(boolean loadBuySell) {
	this.loadBuySell = loadBuySell;
    }

    /**
     * @return the loadOther
     */
    public boolean isLoadOther() {
	return loadOther;
    }

    /**
     * @param loadOther
     *            the loadOther to set
     */
    public void setLoadOther(boolean loadOther) {
	this.loadOther = loadOther;
    }

    /**
     * @return the loadFee
     */
    public boolean isLoadFee() {
	return loadFee;
    }

    /**
     * @param loadFee
     *            the loadFee to set
     */
    public void setLoadFee(boolean loadFee) {
	this.loadFee = loadFee;
    }

    /**
     * @return the loadGrooming
     */
    public boolean isLoadGrooming() {
	return loadGrooming;
    }

    /**
     * @param loadGrooming
     *            the loadGrooming to set
     */
    public void setLoadGrooming(boolean loadGrooming) {
	this.loadGrooming = loadGrooming;
    }

    /**
     * @return the loadFollowup
     */
    public boolean isLoadFollowup() {
	return loadFollowup;
    }

    /**
     * @param loadFollowup
     *            the loadFollowup to set
     */
    public void setLoadFollowup(boolean loadFollowup) {
	this.loadFollowup = loadFollowup;
    }

    /**
     * @return the status
     */
    public int getStatus() {
	return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
	this.status = status;
    }

    /**
     * @return the loadIncomeAsset
     */
    public boolean isLoadIncomeAsset() {
	return loadIncomeAsset;
    }

    /**
     * @param loadIncomeAsset
     *            the loadIncomeAsset to set
     */
    public void setLoadIncomeAsset(boolean loadIncomeAsset) {
	this.loadIncomeAsset = loadIncomeAsset;
    }

    /**
     * @return the loadIncomeUnreconciled
     */
    public boolean isLoadIncomeUnreconciled() {
	return loadIncomeUnreconciled;
    }

    /**
     * @param loadIncomeUnreconciled
     *            the loadIncomeUnreconciled to set
     */
    public void setLoadIncomeUnreconciled(boolean loadIncomeUnreconciled) {
	this.loadIncomeUnreconciled = loadIncomeUnreconciled;
    }

    /**
     * @return the packetSize
     */
    public int getPacketSize() {
	return packetSize;
    }

    /**
     * @param packetSize
     *            the packetSize to set
     */
    public void setPacketSize(int packetSize) {
	this.packetSize = packetSize;
    }

    /**
     * @return the loadCashAlign
     */
    public boolean isLoadCashAlign() {
	return loadCashAlign;
    }

    /**
     * @param loadCashAlign
     *            the loadCashAlign to set
     */
    public void setLoadCashAlign(boolean loadCashAlign) {
	this.loadCashAlign = loadCashAlign;
    }

    /**
     * @return the fromDate
     */
    public String getFromDate() {
	return fromDate;
    }

    /**
     * @param fromDate
     *            the fromDate to set
     */
    public void setFromDate(String fromDate) {
	this.fromDate = fromDate;
    }

    /**
     * @return the toDate
     */
    public String getToDate() {
	return toDate;
    }

    /**
     * @param toDate
     *            the toDate to set
     */
    public void setToDate(String toDate) {
	this.toDate = toDate;
    }

    /**
     * @return the followupStatusM2id
     */
    public long getFollowupStatusM2id() {
	// Getter and setter spell M2id with a lowercase d, unlike M2Id elsewhere. Bean property names
	// follow this spelling exactly.
	return followupStatusM2id;
    }

    /**
     * @param followupStatusM2id
     *            the followupStatusM2id to set
     */
    public void setFollowupStatusM2id(long followupStatusM2id) {
	this.followupStatusM2id = followupStatusM2id;
    }

    /**
     * @return the companyId
     */
    public long getCompanyId() {
	return companyId;
    }

    /**
     * @param companyId
     *            the companyId to set
     */
    public void setCompanyId(long companyId) {
	this.companyId = companyId;
    }

    /**
     * @return the controllerAccountM2Id
     */
    public long getControllerAccountM2Id() {
	return controllerAccountM2Id;
    }

    /**
     * @param controllerAccountM2Id
     *            the controllerAccountM2Id to set
     */
    public void setControllerAccountM2Id(long controllerAccountM2Id) {
	this.controllerAccountM2Id = controllerAccountM2Id;
    }

    /**
     * @return the loadOmnibus
     */
    public boolean isLoadOmnibus() {
	return loadOmnibus;
    }

    /**
     * @param loadOmnibus
     *            the loadOmnibus to set
     */
    public void setLoadOmnibus(boolean loadOmnibus) {
	this.loadOmnibus = loadOmnibus;
    }

    /**
     * @return the omnibusParent
     */
    public boolean isOmnibusParent() {
	return omnibusParent;
    }

    /**
     * @param omnibusParent
     *            the omnibusParent to set
     */
    public void setOmnibusParent(boolean omnibusParent) {
	this.omnibusParent = omnibusParent;
    }

    /**
     * @return the loadStockInOutUnv
     */
    public boolean isLoadStockInOutUnv() {
	return loadStockInOutUnv;
    }

    /**
     * @param loadStockInOutUnv
     *            the loadStockInOutUnv to set
     */
    public void setLoadStockInOutUnv(boolean loadStockInOutUnv) {
	this.loadStockInOutUnv = loadStockInOutUnv;
    }

    /**
     * @return the loadStockInOutVer
     */
    public boolean isLoadStockInOutVer() {
	return loadStockInOutVer;
    }

    /**
     * @param loadStockInOutVer
     *            the loadStockInOutVer to set
     */
    public void setLoadStockInOutVer(boolean loadStockInOutVer) {
	this.loadStockInOutVer = loadStockInOutVer;
    }

    /**
     * loadIncome is separate from loadIncomeAsset and loadIncomeUnreconciled. Setting one leaves
     * the others unchanged.
     */
    public boolean isLoadIncome() {
	return loadIncome;
    }

    public void setLoadIncome(boolean loadIncome) {
	this.loadIncome = loadIncome;
    }

    /**
     * @return the loadInterestPaid
     */
    public boolean isLoadInterestPaid() {
	return loadInterestPaid;
    }

    /**
     * @param loadInterestPaid
     *            the loadInterestPaid to set
     */
    public void setLoadInterestPaid(boolean loadInterestPaid) {
	this.loadInterestPaid = loadInterestPaid;
    }

    /**
     * Unset yields 0, so 0 and a real group id of 0 are indistinguishable.
     */
    public long getOmnibusGroupId() {
	return omnibusGroupId;
    }

    public void setOmnibusGroupId(long omnibusGroupId) {
	this.omnibusGroupId = omnibusGroupId;
    }
}
