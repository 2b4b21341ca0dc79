/*
 * Holds one snapshot holding in typed form: long ids, string codes and BigDecimal amounts. Each is
 * set through its own setter, with no checks between fields.
 */
package com.ralbera.regional.holdings;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A holding in a holding snapshot, decoded from a HldSnap.
 */
public class HldSnapDetail implements Serializable {

	/**
	 * The four ids are primitive longs and read as 0 until set. The string and amount fields stay
	 * null until set.
	 */
	private long holdingId;
	private long ownerExt;
	private long accountId;
	private long assetId;
	private String ccy;
	private String exch;
	private String form;
	/**
	 * These are BigDecimal values, so equals also compares scale: 2.0 and 2.00 are not equal under
	 * equals, but compareTo gives 0 for them.
	 */
	private BigDecimal quantity;
	private BigDecimal marketValue;

	public HldSnapDetail() {
	}

	public long getHoldingId() {
		return holdingId;
	}
	public void setHoldingId(long holdingId) {
		this.holdingId = holdingId;
	}
	public long getOwnerExt() {
		return ownerExt;
	}
	public void setOwnerExt(long ownerExt) {
		this.ownerExt = ownerExt;
	}
	public long getAccountId() {
		return accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public long getAssetId() {
		return assetId;
	}
	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}
	public String getCcy() {
		return ccy;
	}
	public void setCcy(String ccy) {
		this.ccy = ccy;
	}
	public String getExch() {
		return exch;
	}
	public void setExch(String exch) {
		this.exch = exch;
	}
	public String getForm() {
		return form;
	}
	public void setForm(String form) {
		this.form = form;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public BigDecimal getMarketValue() {
		return marketValue;
	}
	public void setMarketValue(BigDecimal marketValue) {
		this.marketValue = marketValue;
	}
}
