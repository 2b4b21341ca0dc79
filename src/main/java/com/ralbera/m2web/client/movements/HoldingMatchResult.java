/*
 * Carries the outcome of a holding match: counts of matched buy/sell movements, other matched
 * movements and unmatched ones, plus an error code and message.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;

public class HoldingMatchResult implements Serializable {

	/**
	 * These are values for errorCode. A fresh result has errorCode 0, which matches neither
	 * constant, and a null error message.
	 */
	public static final transient int ERROR_NO_MATCHED_MOVEMENTS = 100;
	public static final transient int ERROR_BAD_ACCOUNT_TYPE = 101;

	private int matchedBuySellCount = 0;
	private int matchedOtherCount = 0;
	private int unmatchedCount = 0;
	private int errorCode;
	private String error;
	public int getMatchedBuySellCount() {
		return matchedBuySellCount;
	}
	public void setMatchedBuySellCount(int matchedBuySellCount) {
		this.matchedBuySellCount = matchedBuySellCount;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public int getMatchedOtherCount() {
		return matchedOtherCount;
	}
	public void setMatchedOtherCount(int matchedOtherCount) {
		this.matchedOtherCount = matchedOtherCount;
	}
	public int getUnmatchedCount() {
		return unmatchedCount;
	}
	public void setUnmatchedCount(int unmatchedCount) {
		this.unmatchedCount = unmatchedCount;
	}

}
