/*
 * Holds one line of an income report as display-ready values: tax and movement dates, income, tax
 * and credit amounts stored as strings, ids for the movement, holding, accounts and asset event,
 * and receipted and total flags. JAXB can map it as an XML root element. It is the base class of
 * the asset and grouping beans, so those are rows too. cloneThis copies a row's state into another
 * instance.
 */
package com.ralbera.m2web.client.income;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncomeAURowBean implements Serializable  {
	
	private String taxDate;
	/**
	 * taxDateTime is a boxed Long, so it stays null until set, unlike the primitive ids below;
	 * taxDate keeps the date as text alongside it.
	 */
	private Long taxDateTime;
	private String mvmtDate;
	/**
	 * The note and amount fields start as empty strings rather than null, so their getters return
	 * "" until a value is set, though a setter can still store null.
	 */
	private String noteChar = "" ;
	private String interest = "" ;
	private String divFranked = "" ;
	private String divUnfranked = "" ;
	private String otherDomestic = "" ;
	
	private String foreignSourced = "" ;
	private String distCGL = "" ;
	private String grossIncome = "" ;
	private String taxWthDomestic = "" ;
	private String taxWthForeign = "" ;
	private String expensesDeduct = "" ;
	private String incomeRcpt = "" ;
	private String stockDivRcpt = "" ;
	private String incomeAccrued = "" ;
	private String frankingCredits = "";
	
	
	/**
	 * These two dividend fields follow the same empty-string default as the amounts above.
	 */
	private String divNonCFI = "" ;
	private String divCFI = "" ;
	
	
	/**
	 * Primitive ids: an unset value reads as 0, never null.
	 */
	private long movementUid;
	private long hmcUid;
	
	
	private String accountShortName;
	private String ccy;
	private long ownerAccountUid;
	private long controllerAccountUid;
	private String movementType;
	/**
	 * The explicit 0 is the same value a long field gets by default.
	 */
	private long assetEventId=0;
	private long ownerExtRef;
	
	/**
	 * Both flags are false until set, and nothing in this class reads them.
	 */
	private boolean receipted;
	
	private boolean total;
	
	
	
	/**
	 * desc and symbol are not copied by cloneThis, so a clone keeps whatever values the target
	 * already had for them.
	 */
	private String desc;
	
	private String symbol;
	

	
	/**
	 * Copies every field declared in this class except desc and symbol into the given instance by
	 * direct assignment. Strings and Long are immutable and the rest are primitives, so sharing
	 * the references gives an independent copy. The target must not be null. It may be a subclass
	 * instance, and then only the fields declared here are written while the subclass's own fields
	 * are left alone.
	 */
	public void cloneThis(IncomeAURowBean clone) {
		
		clone.taxDate = taxDate;
		clone.taxDateTime = taxDateTime;
		clone.mvmtDate = mvmtDate;
		clone.noteChar = noteChar ;
		clone.interest = interest ;
		clone.divFranked = divFranked ;
		clone.divUnfranked = divUnfranked ;
		clone.otherDomestic = otherDomestic ;
		clone.foreignSourced = foreignSourced ;
		clone.distCGL = distCGL ;
		clone.grossIncome = grossIncome ;
		clone.taxWthDomestic = taxWthDomestic ;
		clone.taxWthForeign = taxWthForeign ;
		clone.expensesDeduct = expensesDeduct ;
		clone.incomeRcpt = incomeRcpt ;
		clone.stockDivRcpt = stockDivRcpt ;
		clone.incomeAccrued = incomeAccrued ;
		clone.frankingCredits = frankingCredits;
		clone.movementUid = movementUid;
		clone.divNonCFI = divNonCFI;
		clone.divCFI = divCFI;
		clone.hmcUid = hmcUid;
		clone.accountShortName = accountShortName;
		clone.ccy = ccy;
		clone.ownerAccountUid = ownerAccountUid;
		clone.controllerAccountUid = controllerAccountUid;
		clone.movementType = movementType;
		clone.assetEventId = assetEventId;
		clone.ownerExtRef = ownerExtRef; 
		clone.receipted = receipted;
		clone.total = total;
		
		
	}

	public String getTaxDate() {
		return taxDate;
	}

	public void setTaxDate(String taxDate) {
		this.taxDate = taxDate;
	}
	public String getNoteChar() {
		return noteChar;
	}
	public void setNoteChar(String noteChar) {
		this.noteChar = noteChar;
	}
	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	public String getDivFranked() {
		return divFranked;
	}
	public void setDivFranked(String divFranked) {
		this.divFranked = divFranked;
	}
	public String getDivUnfranked() {
		return divUnfranked;
	}
	public void setDivUnfranked(String divUnfranked) {
		this.divUnfranked = divUnfranked;
	}
	public String getOtherDomestic() {
		return otherDomestic;
	}
	public void setOtherDomestic(String otherDomestic) {
		this.otherDomestic = otherDomestic;
	}
	public String getForeignSourced() {
		return foreignSourced;
	}
	public void setForeignSourced(String foreignSourced) {
		this.foreignSourced = foreignSourced;
	}
	public String getDistCGL() {
		return distCGL;
	}
	public void setDistCGL(String distCGL) {
		this.distCGL = distCGL;
	}
	public String getGrossIncome() {
		return grossIncome;
	}
	public void setGrossIncome(String grossIncome) {
		this.grossIncome = grossIncome;
	}
	public String getTaxWthDomestic() {
		return taxWthDomestic;
	}
	public void setTaxWthDomestic(String taxWthDomestic) {
		this.taxWthDomestic = taxWthDomestic;
	}
	public String getTaxWthForeign() {
		return taxWthForeign;
	}
	public void setTaxWthForeign(String taxWthForeign) {
		this.taxWthForeign = taxWthForeign;
	}
	public String getExpensesDeduct() {
		return expensesDeduct;
	}
	public void setExpensesDeduct(String expensesDeduct) {
		this.expensesDeduct = expensesDeduct;
	}
	public String getIncomeRcpt() {
		return incomeRcpt;
	}
	public void setIncomeRcpt(String incomeRcpt) {
		this.incomeRcpt = incomeRcpt;
	}
	public String getStockDivRcpt() {
		return stockDivRcpt;
	}
	public void setStockDivRcpt(String stockDivRcpt) {
		this.stockDivRcpt = stockDivRcpt;
	}
	public String getIncomeAccrued() {
		return incomeAccrued;
	}
	public void setIncomeAccrued(String incomeAccrued) {
		this.incomeAccrued = incomeAccrued;
	}
	public String getFrankingCredits() {
		return frankingCredits;
	}
	public void setFrankingCredits(String frankingCredits) {
		this.frankingCredits = frankingCredits;
	}
	public long getMovementUid() {
		return movementUid;
	}
	public void setMovementUid(long movementUid) {
		this.movementUid = movementUid;
	}

	public String getAccountShortName() {
		return accountShortName;
	}

	public void setAccountShortName(String accountShortName) {
		this.accountShortName = accountShortName;
	}

	public long getOwnerAccountUid() {
		return ownerAccountUid;
	}

	public void setOwnerAccountUid(long ownerAccountUid) {
		this.ownerAccountUid = ownerAccountUid;
	}

	public long getControllerAccountUid() {
		return controllerAccountUid;
	}

	public void setControllerAccountUid(long controllerAccountUid) {
		this.controllerAccountUid = controllerAccountUid;
	}

	public String getMovementType() {
		return movementType;
	}

	public void setMovementType(String movementType) {
		this.movementType = movementType;
	}

	public String getCcy() {
		return ccy;
	}

	public void setCcy(String ccy) {
		this.ccy = ccy;
	}

	public long getAssetEventId() {
		return assetEventId;
	}

	public void setAssetEventId(long assetEventId) {
		this.assetEventId = assetEventId;
	}

	public String getMvmtDate() {
		return mvmtDate;
	}

	public void setMvmtDate(String mvmtDate) {
		this.mvmtDate = mvmtDate;
	}

	public long getOwnerExtRef() {
		return ownerExtRef;
	}

	public void setOwnerExtRef(long ownerExtRef) {
		this.ownerExtRef = ownerExtRef;
	}

	public boolean isReceipted() {
		return receipted;
	}

	public void setReceipted(boolean receipted) {
		this.receipted = receipted;
	}

	/**
	 * Returns the boxed value, so callers that unbox it must handle null when it was never set.
	 */
	public Long getTaxDateTime() {
		return taxDateTime;
	}

	public void setTaxDateTime(Long taxDateTime) {
		this.taxDateTime = taxDateTime;
	}

	/**
	 * The class itself never sets this flag, so it stays false unless a caller uses setTotal or
	 * cloneThis copies it in.
	 */
	public boolean isTotal() {
		return total;
	}

	public void setTotal(boolean total) {
		this.total = total;
	}

	public long getHmcUid() {
		return hmcUid;
	}

	public void setHmcUid(long hmcUid) {
		this.hmcUid = hmcUid;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getDivNonCFI() {
		return divNonCFI;
	}

	public void setDivNonCFI(String divNonCFI) {
		this.divNonCFI = divNonCFI;
	}

	public String getDivCFI() {
		return divCFI;
	}

	public void setDivCFI(String divCFI) {
		this.divCFI = divCFI;
	}

}
