/*
 * Holds one row of income-received results as a serializable JAXB root element. Its amounts come
 * in two parallel sets, standard fields and Australian fields. The ausFieldsSet flag picks which
 * set the calculate methods read, so the same row can give different other-income, tax-withheld,
 * unfranked-dividend and note values. When the instance is an IncomeReceivedConsolidationBean, the
 * calculate methods sum the same calculation over its consolidated rows, and the note is empty.
 * getOtherIncomeOrExpense and getAustralianTaxWithheld set the flag to true before calculating, so
 * calling either one changes what every later calculation on the row returns.
 */
package com.ralbera.m2web.client.income;

import com.ralbera.m2web.client.ClientBean;
import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Row bean for the income received results
 *
 */
@XmlRootElement
public class IncomeReceivedRowBean implements Serializable, RowBean, ClientBean {

    private Long movementHeaderUID;
    private Date dateReceived;
    /**
     * Text form of the received date, set through its own setter. Nothing here derives it from
     * dateReceived, so the two can disagree.
     */
    private String dateReceivedString;
    private String symbolExchange;
    private String symbolCode;
    private String assetName;
    private String account;
    /**
     * Position reported through the getIndex override. Callers set it, and nothing in this class
     * computes it.
     */
    private int index;
    private String currency;
    //amounts
    private double amount;
    private double stdInterestIncome;
    private double stdDividendIncome;
    private double stdInterestIncomeMvmtCcy;
    private double stdDividendIncomeMvmtCcy;
    private double stdOtherIncome;
    private double stdIncomeExpense;
    private double stdIncomeExpenseOther;
    private double stdIncomeTaxWithheld; // this field is only used for std view
    private double netIncome;
    //australian fields
    private double ausDividendFrankedAmount;
    private double ausDividendUnfrankedAmount;
    private double ausPercentFrankedAmount;
    private double ausDistributionTaxFreeAmount;
    private double ausDistributionDeferredAmount;
    private double ausDistributionOtherAmount;
    private double ausForeignIncomeAmount;
    private double ausCapitalGainAmount;
    private double ausCapitalDistributionAmount;
    private double ausExpensesCredited;
    private double ausTaxWithheldAmount;
    private double taxCredit;
    private String movementType;
    /**
     * Compared in calculateNote against "DIS", "P/L" and "DRP". It must be non-null whenever
     * calculateNote reaches those comparisons, because equals is called on it.
     */
    private String movementSubType;
    /**
     * Marks the row as a total. It is only stored and returned, and no calculation here reads it.
     */
    private boolean totalRow;
    /**
     * These three override amounts are only stored and returned. None of the calculate methods in
     * this class reads them.
     */
    private double otherIncomeOverride;
    private double taxWithheldOverride;
    private double dividendUnfrankedOverride;
    private double ausDistributionExpenses;
    /**
     * When true, the calculate methods read the Australian amounts and calculateNote skips the
     * dividend and distribution notes; when false, they read the standard amounts. It starts
     * false.
     */
    private boolean ausFieldsSet = false;
    private String clientId;
    /**
     * Returned by both getClientExtRef and getClientExternalReference.
     */
    private String clientExtRef;
    private String ownerAccountUid;
    /**
     * Movement-currency amounts, stored and returned as set. No method here derives them from the
     * other amounts.
     */
    private double grossIncomeMvmtCcy;
    private double netIncomeMvmtCcy;
    private double taxWithheldMvmtCcy;
    private double expensesOtherMvmtCcy;
    private String assetEvent;
    private String mvmtIndicator;
    /**
     * grossIncome and taxPercent are stored as given, and netIncome is not computed from them
     * here.
     */
    private double grossIncome;
    private double taxPercent;

    //additional fields
    private String id;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public double getAusCapitalDistributionAmount() {
        return ausCapitalDistributionAmount;
    }

    public void setAusCapitalDistributionAmount(double ausCapitalDistributionAmount) {
        this.ausCapitalDistributionAmount = ausCapitalDistributionAmount;
    }

    public double getAusCapitalGainAmount() {
        return ausCapitalGainAmount;
    }

    public void setAusCapitalGainAmount(double ausCapitalGainAmount) {
        this.ausCapitalGainAmount = ausCapitalGainAmount;
    }

    public double getAusDistributionDeferredAmount() {
        return ausDistributionDeferredAmount;
    }

    public void setAusDistributionDeferredAmount(double ausDistributionDeferredAmount) {
        this.ausDistributionDeferredAmount = ausDistributionDeferredAmount;
    }

    public double getAusDistributionOtherAmount() {
        return ausDistributionOtherAmount;
    }

    public void setAusDistributionOtherAmount(double ausDistributionOtherAmount) {
        this.ausDistributionOtherAmount = ausDistributionOtherAmount;
    }

    public double getAusDistributionTaxFreeAmount() {
        return ausDistributionTaxFreeAmount;
    }

    public void setAusDistributionTaxFreeAmount(double ausDistributionTaxFreeAmount) {
        this.ausDistributionTaxFreeAmount = ausDistributionTaxFreeAmount;
    }

    public double getAusDividendFrankedAmount() {
        return ausDividendFrankedAmount;
    }

    public void setAusDividendFrankedAmount(double ausDividendFrankedAmount) {
        this.ausDividendFrankedAmount = ausDividendFrankedAmount;
    }

    public double getAusExpensesCredited() {
        return ausExpensesCredited;
    }

    public void setAusExpensesCredited(double ausExpensesCredited) {
        this.ausExpensesCredited = ausExpensesCredited;
    }

    public double getAusForeignIncomeAmount() {
        return ausForeignIncomeAmount;
    }

    public void setAusForeignIncomeAmount(double ausForeignIncomeAmount) {
        this.ausForeignIncomeAmount = ausForeignIncomeAmount;
    }

    public double getAusTaxWithheldAmount() {
        return ausTaxWithheldAmount;
    }

    public void setAusTaxWithheldAmount(double ausTaxWithheldAmount) {
        this.ausTaxWithheldAmount = ausTaxWithheldAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(Date dateReceived) {
        this.dateReceived = dateReceived;
    }

    public double getNetIncome() {
        return netIncome;
    }

    public void setNetIncome(double netIncome) {
        this.netIncome = netIncome;
    }

    public double getStdDividendIncome() {
        return stdDividendIncome;
    }

    public void setStdDividendIncome(double stdDividendIncome) {
        this.stdDividendIncome = stdDividendIncome;
    }

    public double getStdIncomeExpense() {
        return stdIncomeExpense;
    }

    public void setStdIncomeExpense(double stdIncomeExpense) {
        this.stdIncomeExpense = stdIncomeExpense;
    }

    public double getStdInterestIncome() {
        return stdInterestIncome;
    }

    public void setStdInterestIncome(double stdInterestIncome) {
        this.stdInterestIncome = stdInterestIncome;
    }

    public double getStdOtherIncome() {
        return stdOtherIncome;
    }

    public void setStdOtherIncome(double stdOtherIncome) {
        this.stdOtherIncome = stdOtherIncome;
    }

    public String getSymbolCode() {
        return symbolCode;
    }

    public void setSymbolCode(String symbolCode) {
        this.symbolCode = symbolCode;
    }

    public String getSymbolExchange() {
        return symbolExchange;
    }

    public void setSymbolExchange(String symbolExchange) {
        this.symbolExchange = symbolExchange;
    }

    public double getTaxCredit() {
        return taxCredit;
    }

    public void setTaxCredit(double taxCredit) {
        this.taxCredit = taxCredit;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    public Long getMovementHeaderUID() {
        return movementHeaderUID;
    }

    public void setMovementHeaderUID(Long movementHeaderUID) {
        this.movementHeaderUID = movementHeaderUID;
    }

    public double getAusDividendUnfrankedAmount() {
        return ausDividendUnfrankedAmount;
    }

    public void setAusDividendUnfrankedAmount(double ausDividendUnfrankedAmount) {
        this.ausDividendUnfrankedAmount = ausDividendUnfrankedAmount;
    }

    public double getAusPercentFrankedAmount() {
        return ausPercentFrankedAmount;
    }

    public void setAusPercentFrankedAmount(double ausPercentFrankedAmount) {
        this.ausPercentFrankedAmount = ausPercentFrankedAmount;
    }

    public String getDateReceivedString() {
        return dateReceivedString;
    }

    public void setDateReceivedString(String dateReceivedString) {
        this.dateReceivedString = dateReceivedString;
    }

    public void setMovementType(String type) {
        this.movementType = type;
    }

    public String getMovementType() {
        return this.movementType;
    }

    public String getMovementSubType() {
        return movementSubType;
    }

    public void setMovementSubType(String movementSubType) {
        this.movementSubType = movementSubType;
    }

    /**
     * Picks a note code by checking in a fixed order, and the first match returns. The order is:
     * consolidation rows, then the standard dividend and distribution cases (only when
     * ausFieldsSet is false), then the "P/L" and "DRP" subtypes.
     */
    public String calculateNote() {
        
        // A consolidation row gets an empty note without inspecting its consolidated rows.
        if(this instanceof IncomeReceivedConsolidationBean){
            return "";
        }

        
        // The dividend check runs first, so a standard row with stdDividendIncome 12.5 and subtype
        // "DRP" gets "1", not "5". The "DIS" test is reached only when the dividend is exactly 0
        // and other income is non-zero, for example other income 3 with "DIS" gives "2".
        if(!ausFieldsSet){
            if((getStdDividendIncome() != 0)){
                return "1";
            }else if((getStdOtherIncome() != 0) && (getMovementSubType().equals("DIS"))){
                return "2";
            }
        }
        
        // Reached by Australian rows and by standard rows that matched neither case above. For
        // example, ausFieldsSet true with subtype "P/L" gives "4".
        if (getMovementSubType().equals("P/L")) {
            return "4";
        } else if (getMovementSubType().equals("DRP")) {
            return "5";
        }
        // Any other subtype, such as "DIS" on an Australian row, gives an empty note.
        return "";
    }

    /**
     * For a consolidation bean, returns the sum over its consolidated rows. Otherwise returns a
     * sum of either the Australian or the standard fields, chosen by ausFieldsSet.
     */
    public double calculateOtherIncome() {
        if(this instanceof IncomeReceivedConsolidationBean){
            IncomeReceivedConsolidationBean consBean = (IncomeReceivedConsolidationBean) this;
            RowBean[] rows = consBean.getConsolidatedRows();
            double result = 0.0d;
            // Each consolidated row must be an IncomeReceivedRowBean for the cast to succeed. Each
            // row uses its own ausFieldsSet rather than this bean's, and a row that is itself a
            // consolidation bean is summed recursively.
            for(RowBean row: rows){
                result = result + ((IncomeReceivedRowBean)row).calculateOtherIncome();
            }
            return result;
        }        
        double otherIncome = 0.0d;
        if(this.ausFieldsSet){
            // Six Australian fields are added, expenses included with their stored sign. For
            // example, 10 + 5 + 0 + 2 + (-1) + (-3) = 13.
            otherIncome = getAusDistributionOtherAmount() + getAusForeignIncomeAmount() + getAusCapitalGainAmount() + getAusCapitalDistributionAmount() + getAusExpensesCredited() + getAusDistributionExpenses();
        }else{
            // Standard rows add only two fields, so other income 4 and income expense other -1
            // give 3.
            otherIncome = getStdOtherIncome() + getStdIncomeExpenseOther();
        }
        
        return otherIncome;
    }

    /**
     * Same shape as calculateOtherIncome, except that each leaf row returns a single field rather
     * than a sum.
     */
    public double calculateTaxWithheld() {
        if(this instanceof IncomeReceivedConsolidationBean){
            IncomeReceivedConsolidationBean consBean = (IncomeReceivedConsolidationBean) this;
            RowBean[] rows = consBean.getConsolidatedRows();
            double result = 0.0d;
            for(RowBean row: rows){
                result = result + ((IncomeReceivedRowBean)row).calculateTaxWithheld();
            }
            return result;
        }        
        // A row with std 7 and aus 9 returns 7 while ausFieldsSet is false, and 9 once it becomes
        // true.
        if(!this.ausFieldsSet){
            return getStdIncomeTaxWithheld();
        }
        
        return getAusTaxWithheldAmount();
    }

    /**
     * For a standard row the whole stdDividendIncome is returned, and for an Australian row only
     * ausDividendUnfrankedAmount. Consolidation beans sum this over their rows.
     */
    public double calculateDividendUnfrankedAmount() {
        if(this instanceof IncomeReceivedConsolidationBean){
            IncomeReceivedConsolidationBean consBean = (IncomeReceivedConsolidationBean) this;
            RowBean[] rows = consBean.getConsolidatedRows();
            double result = 0.0d;
            for(RowBean row: rows){
                result = result + ((IncomeReceivedRowBean)row).calculateDividendUnfrankedAmount();
            }
            return result;
        }        
        if(!this.ausFieldsSet){
            return getStdDividendIncome();
        }
        
        return getAusDividendUnfrankedAmount();
    }

    public boolean isTotalRow() {
        return totalRow;
    }

    public void setTotalRow(boolean totalRow) {
        this.totalRow = totalRow;
    }

    public double getOtherIncomeOverride() {
        return otherIncomeOverride;
    }

    public void setOtherIncomeOverride(double otherIncomeOverride) {
        this.otherIncomeOverride = otherIncomeOverride;
    }

    public double getTaxWithheldOverride() {
        return taxWithheldOverride;
    }

    public void setTaxWithheldOverride(double taxWithheldOverride) {
        this.taxWithheldOverride = taxWithheldOverride;
    }

    public double getDividendUnfrankedOverride() {
        return dividendUnfrankedOverride;
    }

    public void setDividendUnfrankedOverride(double dividendUnfrankedOverride) {
        this.dividendUnfrankedOverride = dividendUnfrankedOverride;
    }

    public double getAusDistributionExpenses() {
        return ausDistributionExpenses;
    }

    public void setAusDistributionExpenses(double ausDistributionExpenses) {
        this.ausDistributionExpenses = ausDistributionExpenses;
    }

    public boolean isAusFieldsSet() {
        return ausFieldsSet;
    }

    public void setAusFieldsSet(boolean ausFieldsSet) {
        this.ausFieldsSet = ausFieldsSet;
    }

    public double getStdIncomeExpenseOther() {
        return stdIncomeExpenseOther;
    }

    public void setStdIncomeExpenseOther(double stdIncomeExpenseOther) {
        this.stdIncomeExpenseOther = stdIncomeExpenseOther;
    }

    public double getStdIncomeTaxWithheld() {
        return stdIncomeTaxWithheld;
    }

    public void setStdIncomeTaxWithheld(double stdIncomeTaxWithheld) {
        this.stdIncomeTaxWithheld = stdIncomeTaxWithheld;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientExtRef() {
        return clientExtRef;
    }

    public void setClientExtRef(String clientExtRef) {
        this.clientExtRef = clientExtRef;
    }

    /**
     * Only the ID is applied; clientName is ignored and clientExtRef keeps its value.
     */
    @Override
    public void resolveClientDetails(String clientID, String clientName) {
        clientId = clientID;
    }

    @Override
    public String getClientExternalReference() {
        return clientExtRef;
    }

    /**
     * Sum of the deferred and tax-free distribution amounts, for example 20 plus 100 gives 120.
     * Neither field is changed.
     */
    public double getAusDistributionTaxFreeDeferredAmount(){
        return this.ausDistributionDeferredAmount + this.ausDistributionTaxFreeAmount;
    }

    /**
     * Not a plain getter, because it sets ausFieldsSet to true before calculating. The result
     * therefore uses the Australian fields, or the consolidated sum, and the row stays switched
     * for later calculateTaxWithheld, calculateDividendUnfrankedAmount and calculateNote calls.
     */
    public double getOtherIncomeOrExpense() {
        this.ausFieldsSet = true;
        return calculateOtherIncome();
    }

    /**
     * Also sets ausFieldsSet to true first. On a consolidation bean only the parent's flag
     * changes, and each consolidated row keeps its own flag, so the sum may mix standard and
     * Australian values.
     */
    public double getAustralianTaxWithheld() {
        this.ausFieldsSet = true;
        return calculateTaxWithheld();
    }

    public String getOwnerAccountUid() {
        return ownerAccountUid;
    }

    public void setOwnerAccountUid(String ownerAccountUid) {
        this.ownerAccountUid = ownerAccountUid;
    }

    public double getGrossIncomeMvmtCcy() {
        return grossIncomeMvmtCcy;
    }

    public void setGrossIncomeMvmtCcy(double grossIncomeMvmtCcy) {
        this.grossIncomeMvmtCcy = grossIncomeMvmtCcy;
    }

    public double getNetIncomeMvmtCcy() {
        return netIncomeMvmtCcy;
    }

    public void setNetIncomeMvmtCcy(double netIncomeMvmtCcy) {
        this.netIncomeMvmtCcy = netIncomeMvmtCcy;
    }

    public double getTaxWithheldMvmtCcy() {
        return taxWithheldMvmtCcy;
    }

    public void setTaxWithheldMvmtCcy(double taxWithheldMvmtCcy) {
        this.taxWithheldMvmtCcy = taxWithheldMvmtCcy;
    }

    public double getExpensesOtherMvmtCcy() {
        return expensesOtherMvmtCcy;
    }

    public void setExpensesOtherMvmtCcy(double expensesOtherMvmtCcy) {
        this.expensesOtherMvmtCcy = expensesOtherMvmtCcy;
    }

    public String getAssetEvent() {
        return assetEvent;
    }

    public void setAssetEvent(String assetEvent) {
        this.assetEvent = assetEvent;
    }

    public String getMvmtIndicator() {
        return mvmtIndicator;
    }

    public void setMvmtIndicator(String mvmtIndicator) {
        this.mvmtIndicator = mvmtIndicator;
    }

    public double getGrossIncome() {
        return grossIncome;
    }

    public void setGrossIncome(double grossIncome) {
        this.grossIncome = grossIncome;
    }

    public double getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(double taxPercent) {
        this.taxPercent = taxPercent;
    }

    public double getStdInterestIncomeMvmtCcy() {
        return stdInterestIncomeMvmtCcy;
    }

    public void setStdInterestIncomeMvmtCcy(double stdInterestIncomeMvmtCcy) {
        this.stdInterestIncomeMvmtCcy = stdInterestIncomeMvmtCcy;
    }

    public double getStdDividendIncomeMvmtCcy() {
        return stdDividendIncomeMvmtCcy;
    }

    public void setStdDividendIncomeMvmtCcy(double stdDividendIncomeMvmtCcy) {
        this.stdDividendIncomeMvmtCcy = stdDividendIncomeMvmtCcy;
    }
}
