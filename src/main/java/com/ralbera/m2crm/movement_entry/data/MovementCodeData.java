/*
 * Defines the three-letter movement type codes as string constants; the private constructor keeps
 * the class from being instantiated.
 */
package com.ralbera.m2crm.movement_entry.data;

public class MovementCodeData {

	public static final String ASSET_IN = "AIN";

	public static final String ASSET_OUT = "AOU";

	public static final String BUY = "BUY";

	public static final String CAPITAL_CALL = "CCL";

	public static final String CONSOLIDATION = "CON";

	public static final String CAPITAL_RETURN = "CRT";

	public static final String CASH_TRANSFER = "CTF";

	public static final String CASH_BALANCE = "CBL";

	public static final String DEPOSIT = "DEP";

	public static final String PAYMENT_BANK_MGMT_FEE = "PBM";

	public static final String PAYMENT_CASH_INTEREST = "PCI";

	public static final String PAYMENT_LOAN_INTEREST = "PLI";

	public static final String PAYMENT_MISC = "PMS";

	public static final String RECEIPT_BOND_INTEREST = "RBI";

	public static final String RECEIPT_CASH_INTEREST = "RCI";

	public static final String RECEIPT_DIVIDEND = "RDV";

	/**
	 * Holds the same "DIV" text as IncomeTypeData.DIVIDEND_CODE, but the two are separate
	 * constants, so changing one does not change the other.
	 */
	public static final String DIVIDEND_FULL = "DIV";

	public static final String COUPON_FULL = "COU";

	public static final String RECEIPT_MISC = "RMS";

	public static final String SELL = "SEL";

	public static final String SPLIT = "SPL";

	public static final String WITHDRAWAL = "WDL";

	public static final String OPEN = "OPN";

	public static final String CLOSE = "CLS";

	private MovementCodeData() {
	}// end MovementCodeData

}// end MovementCodeData
