/*
 * Reads a semicolon-separated bank statement export line by line, skips the header line, and turns
 * each remaining row into one movement record built through M001Creator and handed to the
 * inherited addM001Record. Each row's description text is matched against marker strings to pick
 * the movement kind, and whether the amount sits in the Debit or the Credit column decides which
 * group of checks runs. Client, account and currency must be set through the inherited setters
 * before parse, because every record's holding ID is built from them. Format detection compares
 * the first line with a fixed header; filename detection only looks at the extension.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.mvmtserviceclient.m001creation.M001AssetRef;
import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;
import com.ralbera.mvmtserviceclient.m001creation.M001Quantity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Each instance owns its own date parser in moFormat, and each row is handled in turn on the
 * calling thread.
 */
public class UBSConnect extends AbstractM2Import {

	private static final String DEFAULT_FILENAME1 = "C:\\Program Files\\m2Controller\\importFiles\\EUR-Jun00-Nov02.csv";
	private static final String DEFAULT_FILENAME2 = "C:\\Program Files\\m2Controller\\importFiles\\GBP-Jun00-Jul02.csv";
	private static final String DEFAULT_FILENAME3 = "C:\\Program Files\\m2Controller\\importFiles\\USD-Jun00-Nov02.csv";
	/**
	 * main imports DEFAULT_FILENAME1 with these client, account and currency values.
	 */
	private static final String DEFAULT_ACCOUNT = "12577";
	private static final String DEFAULT_CLIENT = "12434";
	private static final String DEFAULT_CCY = "EUR";

	/**
	 * Runs one import of the default file; only the extension is checked before parsing, so the
	 * header line is never compared here.
	 */
	public static void main(String[] args) {

		try {
			if (isMatchingFilename(DEFAULT_FILENAME1)) {
				System.out.println("File: " + DEFAULT_FILENAME1 + " is UBS Connect File");
				UBSConnect oImport = new UBSConnect();
				oImport.setFilename(DEFAULT_FILENAME1);
				oImport.setClientUID(DEFAULT_CLIENT);
				oImport.setAccountUID(DEFAULT_ACCOUNT);
				oImport.setCurrencyCode(DEFAULT_CCY);
				oImport.parse();
			}
		} catch (FileNotFoundException fnfe) {
			// FileNotFoundException is a subclass of IOException, so it has to be caught first for
			// this message to be reachable.
			System.err.println("Invalid Filename:");
			System.err.println(DEFAULT_FILENAME1);
		} catch (IOException ioe) {
			System.err.println("IO Exception:");
			ioe.printStackTrace();
		}


	}

	/**
	 * Reads only the first line and requires an exact match with FILE_ID_STRING; any exception,
	 * such as a missing file, prints its message and yields false.
	 */
	public static boolean isMatchingFormat(String sFilename) {

		boolean bResult = false;
		try {
			String sLine = "";
			FileReader oReader = new FileReader(sFilename);
			BufferedReader oBufferedReader = new BufferedReader(oReader);
			// An empty file makes readLine return null, and the short-circuit && keeps equals from
			// being called on it.
			if (((sLine = oBufferedReader.readLine()) != null) && (sLine.equals(FILE_ID_STRING))) {
				bResult = true;
			}
			oBufferedReader.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		return (bResult);
	}
	
	/**
	 * Case-insensitive extension test that never opens the file, e.g. "DATA.CSV" matches and
	 * "data.xls" does not.
	 */
	public static boolean isMatchingFilename(String sFilename) {
		return(sFilename.toLowerCase().endsWith(".csv") || sFilename.toLowerCase().endsWith(".txt"));
	}

	/**
	 * Reads the file named by getFileName and calls createM001 for every line after the header;
	 * the finally block closes the reader even when a row throws.
	 */
	public void parse() throws FileNotFoundException, IOException {

		String sLine = "";
		boolean mbInBank = false;

		FileReader oReader = new FileReader(getFileName());
		BufferedReader oBufferedReader = new BufferedReader(oReader);
		try {
			int iLine = 0;
			while ((sLine = oBufferedReader.readLine()) != null) {
				// The pre-increment marks the first line as the header, e.g. a three-line file
				// gives two createM001 calls.
				if (++iLine > 1) {
					createM001(sLine);
				}
			}
		} finally {
			oBufferedReader.close();
		}
	}

	/**
	 * Takes the booking date, skips the value date, then reads the description and amount,
	 * classifies the description and calls one create method, which records exactly one movement.
	 */
	private void createM001(String sLine) {

		String sDate = "";
		String sValue = "";
		String sDesc = "";

		// StringTokenizer merges consecutive delimiters and drops empty tokens, so an empty Debit
		// field would vanish instead of producing a blank token.
		StringTokenizer oTokeniser = new StringTokenizer(sLine, ";");
		boolean bCredit = false;

		// Rows with four or fewer tokens, such as a blank trailing line, are skipped without any
		// record or message.
		if (oTokeniser.countTokens() > 4) {
			sDate = oTokeniser.nextToken();
			oTokeniser.nextToken(); // Skip the Value date
			sDesc = oTokeniser.nextToken();
			sValue = oTokeniser.nextToken();

			// For a credit row like "05.03.2001";"05.03.2001";"DEPOSIT"; ;150.00;... the fourth
			// token is a single space, so the fifth token, 150.00, is taken as the amount.
			if (sValue.equals(" ")) { // If has a space in there, assume was
										// Credit
				sValue = oTokeniser.nextToken();
				bCredit = true;
			}

			// The amount is passed on as parsed, and each create method applies its own sign, e.g.
			// createWithdrawal records -nValue while createDeposit records nValue.
			double nValue = M2Formatter.parseNumber(sValue);
			// An unparseable booking date gives null, and that null is passed on to the create
			// method unchanged.
			Date oDate = this.getDateValue(sDate);

			
			// Only the stored comment loses its quotes; the classifiers below still test the
			// quoted sDesc, which is why the prefix markers are accepted up to index 2, e.g.
			// "DIVIDEND ... sits at index 1.
			String sComment = sDesc.replaceAll("\"","");
			
			// The first matching check wins, so a description that passes both isRepayment and
			// isSell is booked only as a repayment, and anything unmatched falls through to a
			// deposit.
			if (bCredit) {
				if (isRepayment(sDesc)) {
					createRepayment(oDate, nValue, sComment);
				}
				else if (isSell(sDesc)) {
					createSell(oDate, nValue, sComment);
				} else if (isDividend(sDesc)) {
					createDividendIncome(oDate, nValue, sComment);
				} else if (isInterest(sDesc)) {
					createInterestIncome(oDate, nValue, sComment);
				}
				else if (isBalanceClosingEntries(sDesc)) {
					// Credit closing entries become a misc receipt with charge code INI, while
					// debit closing entries below become a bank fee with BKF.
					createMiscReceipt(oDate, nValue, sComment, "INI");
				}
				else if (isBuy(sDesc)){
					createSell(oDate, nValue, sComment);
					}
				else if (isCashInterestReceipt(sDesc)) {
					// Bank interest receipt
					createCashInterestReceipt(oDate, nValue, sComment);
					}
				else {
					// Is a Deposit
					createDeposit(oDate, nValue, sComment);
				}
			} else if (isBuy(sDesc)) {
				createBuy(oDate, nValue, sComment);
			}
			else if (isCustodyPrice(sDesc)) {
				// Custody fees are checked before closing entries; both go to createBankMgmtFee
				// and differ only in the charge code, MTF or BKF.
				createBankMgmtFee(oDate, nValue, sComment, "MTF");
			}
			else if (isBalanceClosingEntries(sDesc)) {
				createBankMgmtFee(oDate, nValue, sComment, "BKF");
			}
			else if (isSell(sDesc)) {
				createBuy(oDate, nValue, sComment);
			}
			else if (isCashInterestPayment(sDesc)) {
				createCashInterestPayment(oDate, nValue, sComment);
			} else {
				// Is a Withdrawal
				createWithdrawal(oDate, nValue, sComment);
			}
		}
	}

	/**
	 * True only when BUY_ID_STRING is followed directly by ten characters that parse as a date,
	 * e.g. "123456 A 15.03.2001"; if fewer than ten characters follow, substring throws and the
	 * result is false.
	 */
	private boolean isBuy(String sLine) {

		boolean bResult = false;

		int iIndex = sLine.indexOf(BUY_ID_STRING);
		if (iIndex != -1) {
			try {
				String sDate = sLine.substring(iIndex + BUY_ID_STRING.length(), iIndex + BUY_ID_STRING.length() + 10);
				if (this.getDateValue(sDate) != null) {
				
					bResult = true;
				
				}
			} catch (Exception e) {
				bResult = false;
			}
		}
		return (bResult);
	}

	/**
	 * The marker must start at index 0 to 2, which leaves room for a leading quote, and VN_STRING
	 * must also appear so that getValorForDivInt can later read the valor after it.
	 */
	private boolean isRepayment(String sLine) {

		boolean bResult = false;
		if ((sLine.indexOf(REPAYMENT_ID_STRING) != -1) && (sLine.indexOf(REPAYMENT_ID_STRING) <= 2)) {
			if (sLine.indexOf(VN_STRING) != -1) {
				bResult = true;
			}
		}

		return (bResult);
	}
	
	/**
	 * Same test as isBuy, applied to SELL_ID_STRING.
	 */
	private boolean isSell(String sLine) {
		
		boolean bResult = false;

		int iIndex = sLine.indexOf(SELL_ID_STRING);
		if (iIndex != -1) {
		try {
			String sDate = sLine.substring(iIndex + SELL_ID_STRING.length(), iIndex + SELL_ID_STRING.length() + 10);
			if (this.getDateValue(sDate) != null) {
			
				bResult = true;
			
			}
		} catch (Exception e) {
			bResult = false;
		}
		}
		return (bResult);
	}

	/**
	 * Plain substring match anywhere in the description, with no position, date or valor
	 * requirement.
	 */
	private boolean isCashInterestPayment(String sLine) {

		boolean bResult = false;

		if (sLine.indexOf(CASH_INTEREST_PAYMENT_STRING) != -1) {
			bResult = true;
		}

		return (bResult);
	}

	/**
	 * Plain substring match anywhere in the description, like isCashInterestPayment.
	 */
	private boolean isCashInterestReceipt(String sLine) {

		boolean bResult = false;

		if (sLine.indexOf(CASH_INTEREST_RECEIPT_STRING) != -1) {
			bResult = true;
		}

		return (bResult);
	}

	/**
	 * Same position and VN_STRING rule as isRepayment, applied to INTEREST_ID_STRING.
	 */
	private boolean isInterest(String sLine) {

		boolean bResult = false;
		if ((sLine.indexOf(INTEREST_ID_STRING) != -1) && (sLine.indexOf(INTEREST_ID_STRING) <= 2)) {
			if (sLine.indexOf(VN_STRING) != -1) {
				bResult = true;
			}
		}


		return (bResult);
	}

	/**
	 * Same position and VN_STRING rule as isRepayment, applied to DIVIDEND_ID_STRING.
	 */
	private boolean isDividend(String sLine) {

		boolean bResult = false;
		if ((sLine.indexOf(DIVIDEND_ID_STRING) != -1) && (sLine.indexOf(DIVIDEND_ID_STRING) <= 2)) {
			if (sLine.indexOf(VN_STRING) != -1) {
				bResult = true;
			}
		}


		return (bResult);
	}

	private boolean isCustodyPrice(String sLine) {
		return (sLine.indexOf(CUSTODY_PRICE_STRING) != -1);
	}
	
	private boolean isBalanceClosingEntries(String sLine) {
		return (sLine.indexOf(BALANCE_CLOSING_ENTRIES_STRING) != -1);
	}
	
	/**
	 * Walks left from the character before SELL_ID_STRING to the previous space, e.g. "XYZ 123456
	 * V 01.02.2001" gives " 123456" with its leading space, which createSell trims; with no
	 * earlier space the walk stops at index 0, so "123456 V ..." gives "123456".
	 */
	private String getValorForSell(String sDesc) {

		String sValor = null;
		int iIndex = sDesc.indexOf(SELL_ID_STRING);

		if (iIndex != -1) {

			int iValorPos = iIndex - 1;
			while ((iValorPos > 0) && (sDesc.charAt(iValorPos) != ' ')) {
				iValorPos--;
			}
			sValor = sDesc.substring(iValorPos, iIndex);
			if (!validValor(sValor)){
				sValor = null;
			}
		}

		return (sValor);
	}
	
	
	/**
	 * Same leftward walk as getValorForSell, measured from BUY_ID_STRING; createBuy trims the
	 * result.
	 */
	private String getValorForBuy(String sDesc) {

		String sValor = null;
		int iIndex = sDesc.indexOf(BUY_ID_STRING);

		if (iIndex != -1) {

			int iValorPos = iIndex - 1;
			while ((iValorPos > 0) && (sDesc.charAt(iValorPos) != ' ')) {
				iValorPos--;
			}
			sValor = sDesc.substring(iValorPos, iIndex);
			if (!validValor(sValor)){
				sValor = null;
			}
		}

		return (sValor);
	}

	/**
	 * Reads up to 9 characters after " VN " and trims them. If fewer than 9 characters follow
	 * the marker, the rest of the text is read.
	 */
	private String getValorForDivInt(String sDesc) {

		String sValor = null;
		int iIndex = sDesc.indexOf(VN_STRING);

		if (iIndex != -1) {
			
			// assume max 9 digits
			sValor = sDesc.substring(iIndex + VN_STRING.length(), Math.min(iIndex + VN_STRING.length() + 9, sDesc.length()));
			sValor = sValor.trim();
			if (!validValor(sValor)){
				sValor = null;
			}
		}

		return (sValor);
	}

	private boolean validValor(String sValor) {
		
		boolean bResult = false;
		if ((sValor != null) && (sValor.length() > 0)) {
			
			try {
				Integer.parseInt(sValor);
				
			} catch (NumberFormatException ex) { 
			}
			bResult = true;
		}
		return (bResult);
	}

	/**
	 * Books the full amount as both gross and net value on the currency holding.
	 */
	private void createDeposit(Date oDate, double nValue, String sDesc) {

		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		// Each create method builds a fresh holding ID from the inherited client, account and
		// currency values, so these must be set before parse runs.
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), nValue);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);

		M001Creator oCreator = M001Creator.createDeposit(sDesc, oMvmtSource, oHldID, "m2", oDate, oGrossVal, oNetVal, null);

		addM001Record(oCreator);
	}

	/**
	 * Positive amount on the cash holding, plus one INI charge of the same value and incomeTypeUID
	 * INT; oGrossVal fills two argument positions.
	 */
	private void createCashInterestReceipt(Date oDate, double nValue, String sDesc) {

		System.out.println("DRS829 createCashInterestReceipt: nValue = " + nValue);
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), nValue);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);

		M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
		oChargeGroup.addCharge(new M001Charge("INI", getCurrencyCode(), nValue));

		M001Creator oCreator =
			M001Creator.createCashInterestReceipt(sDesc, oMvmtSource, oHldID, "m2", oDate, oGrossVal, oGrossVal, oNetVal, null, oChargeGroup);
		oCreator.addLocalReference("incomeTypeUID", "INT");
		addM001Record(oCreator);
	}

	/**
	 * Mirror of createCashInterestReceipt with negated amounts, e.g. a 12.50 row gives gross, net
	 * and an INE charge of -12.50, tagged expenseTypeUID CPN.
	 */
	private void createCashInterestPayment(Date oDate, double nValue, String sDesc) {

		System.out.println("DRS829 createCashInterestPayment: nValue = " + nValue);
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), -nValue);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), -nValue);

		M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
		oChargeGroup.addCharge(new M001Charge("INE", getCurrencyCode(), -nValue));

		M001Creator oCreator =
			M001Creator.createCashInterestPayment(
				sDesc,
				oMvmtSource,
				oHldID,
				"m2",
				oDate,
				oGrossVal,
				oGrossVal,
				oNetVal,
				null,
				oChargeGroup);
		oCreator.addLocalReference("expenseTypeUID", "CPN");
		addM001Record(oCreator);
	}

	/**
	 * Negates the debit amount, e.g. 200.00 becomes -200.00, for both gross and net value.
	 */
	private void createWithdrawal(Date oDate, double nValue, String sDesc) {

		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), -nValue);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), -nValue);

		M001Creator oCreator = M001Creator.createWithdrawal(sDesc, oMvmtSource, oHldID, "m2", oDate, oGrossVal, oNetVal, null);

		addM001Record(oCreator);
	}

	/**
	 * Two-sided buy: the security holding gets nValue as net value with zero quantity, and the
	 * cash holding gets the same amount with the opposite sign.
	 */
	private void createBuy(Date oDate, double nValue, String sDesc) {

		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		String sValor = getValorForBuy(sDesc);

		// With no valor the security holding carries no asset reference at all.
		if (sValor != null) {

			oHldID.addAssetRef(new M001AssetRef("VALOREN", sValor.trim()));

		}

		M001HoldingID oCashHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oCashHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);

		// Reverse signs for cash holding
		M001CurrencyValue oReverseNetVal = new M001CurrencyValue(getCurrencyCode(), -nValue);

		// The quantity is zero because the statement row gives only an amount.
		M001Quantity oQty = new M001Quantity(0.0);

		M001Creator oCreator =
			M001Creator.createBuy(
				sDesc,
				oMvmtSource,
				oHldID,
				"m2",
				oDate,
				oDate,
				oQty,
				null,
				null,
				oNetVal,
				oNetVal,
				null,
				null,
				oCashHldID,
				"m2",
				oReverseNetVal,
				oReverseNetVal,
				null,
				null);

		addM001Record(oCreator);
	}

	/**
	 * Books a repayment as a sell in which the amount also serves as quantity and a price of 100
	 * is given, e.g. 5000.00 gives quantity 5000, +5000 on the cash side and -5000 on the security
	 * side.
	 */
	private void createRepayment(Date oDate, double dQuantity, String sDesc) {
		
		System.out.println("createRepayment: dQuantity = " + dQuantity + " sDesc = '" + sDesc + "'");
		
		M001Quantity oQty = new M001Quantity(dQuantity);
		M001CurrencyValue oReverseNetVal = new M001CurrencyValue(getCurrencyCode(), -dQuantity);
		M001HoldingID oCashHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oCashHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");

		// The valor is read after VN_STRING, which isRepayment already required to be present.
		String sValor = getValorForDivInt(sDesc);

		if (sValor != null) {
			oHldID.addAssetRef(new M001AssetRef("VALOREN", sValor.trim()));
		}

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), dQuantity);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), dQuantity);
		List oRefAssets = null;
		
		M001CurrencyValue oPrice = new M001CurrencyValue(getCurrencyCode(), 100.0d);

		M001Creator oCreator = M001Creator.createSell(
			sDesc,
			oMvmtSource,
			oHldID,
			"m2",
			oDate,
			oDate,
			oQty,
			oPrice,
			oGrossVal,
			oReverseNetVal,
			oReverseNetVal,
			null,
			null,
			oCashHldID,
			"m2",
			oNetVal,
			oNetVal,
			null,
			null);

		addM001Record(oCreator);
	}
	
	
	/**
	 * Opposite of createBuy: the security side gets -nValue and the cash side +nValue, with zero
	 * quantity and the valor read left of SELL_ID_STRING.
	 */
	private void createSell(Date oDate, double nValue, String sDesc) {

		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		String sValor = getValorForSell(sDesc);

		if (sValor != null) {

			oHldID.addAssetRef(new M001AssetRef("VALOREN", sValor.trim()));

		}

		M001HoldingID oCashHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oCashHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);

		// Reverse signs for cash holding
		M001CurrencyValue oReverseNetVal = new M001CurrencyValue(getCurrencyCode(), -nValue);

		M001Quantity oQty = new M001Quantity(0.0);

		M001Creator oCreator =
			M001Creator.createSell(
				sDesc,
				oMvmtSource,
				oHldID,
				"m2",
				oDate,
				oDate,
				oQty,
				null,
				null,
				oReverseNetVal,
				oReverseNetVal,
				null,
				null,
				oCashHldID,
				"m2",
				oNetVal,
				oNetVal,
				null,
				null);

		addM001Record(oCreator);
	}

	/**
	 * Records zero gross, nValue net and a CPN charge of nValue on the cash holding, tagged
	 * incomeTypeUID CPN.
	 */
	private void createInterestIncome(Date oDate, double nValue, String sDesc) {

		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), 0.0);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);

		M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
		oChargeGroup.addCharge(new M001Charge("CPN", getCurrencyCode(), nValue));
		List oRefAssets = null;

		// When a valor is found it goes into a reference-asset list passed to the creator, not
		// into the holding ID; otherwise that list stays null.
		String sValor = getValorForDivInt(sDesc);
		if (sValor != null) {
			oRefAssets = new ArrayList();
			oRefAssets.add(new M001AssetRef("VALOREN", sValor));
		}

		M001Creator oCreator =
			M001Creator.createBondInterestReceipt(sDesc, oMvmtSource, oHldID, "m2", "", oRefAssets, oDate, null, oGrossVal, oNetVal, null, oChargeGroup);
		oCreator.addLocalReference("incomeTypeUID", "CPN");
		addM001Record(oCreator);
	}

	/**
	 * Same pattern as createInterestIncome, with a DIV charge, incomeTypeUID DIV and a dividend
	 * receipt.
	 */
	private void createDividendIncome(Date oDate, double nValue, String sDesc) {

		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), 0.0);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);

		M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
		oChargeGroup.addCharge(new M001Charge("DIV", getCurrencyCode(), nValue));
		List oRefAssets = null;

		String sValor = getValorForDivInt(sDesc);
		if (sValor != null) {
			oRefAssets = new ArrayList();
			oRefAssets.add(new M001AssetRef("VALOREN", sValor));
		}

		M001Creator oCreator =
			M001Creator.createDividendReceipt(sDesc, oMvmtSource, oHldID, "m2", "", oRefAssets, oDate, null, oGrossVal, oNetVal, null, oChargeGroup);
		oCreator.addLocalReference("incomeTypeUID", "DIV");
		addM001Record(oCreator);
	}

	/**
	 * Negative net value with zero gross and one charge under the caller's category code.
	 */
	private void createMiscPayment(Date oDate, double nValue, String sDesc, String sCatCode) {

		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), 0.0);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), -nValue);

		M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
		oChargeGroup.addCharge(new M001Charge(sCatCode, getCurrencyCode(), -nValue));

		M001Creator oCreator =
			M001Creator.createMiscPayment(sDesc, oMvmtSource, oHldID, "m2", oDate, oGrossVal, oNetVal, null, oChargeGroup);
		addM001Record(oCreator);
	}

	/**
	 * Debit fee on the cash holding with zero gross, -nValue net and one charge under sCatCode,
	 * which createM001 sets to MTF or BKF.
	 */
	private void createBankMgmtFee(Date oDate, double nValue, String sDesc, String sCatCode) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), 0.0);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), -nValue);

		M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
		oChargeGroup.addCharge(new M001Charge(sCatCode, getCurrencyCode(), -nValue));
		M001Creator oCreator =
			M001Creator.createBankMgmtFee(sDesc, oMvmtSource, oHldID, "m2", oDate, oGrossVal, oNetVal, null, oChargeGroup);
		oCreator.addLocalReference("expenseTypeUID", "INT");
		addM001Record(oCreator);
	}

	/**
	 * Positive counterpart of createMiscPayment; createM001 passes INI as sCatCode.
	 */
	private void createMiscReceipt(Date oDate, double nValue, String sDesc, String sCatCode) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));

		M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), 0.0);
		M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);

		M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
		oChargeGroup.addCharge(new M001Charge(sCatCode, getCurrencyCode(), nValue));

		M001Creator oCreator =
			M001Creator.createMiscReceipt(sDesc, oMvmtSource, oHldID, "m2", oDate, oGrossVal, oNetVal, null, oChargeGroup);
		addM001Record(oCreator);
	}

	/**
	 * Dates are dd.MM.yyyy, and the quotes around them are stripped first, for example
	 * "\"15.03.2001\"" becomes 15.03.2001. SimpleDateFormat is not thread-safe, so each import
	 * has its own instance.
	 */
	private Date getDateValue(String sDate) {
		Date oDate;
		try {
		
			// NEED TO STRIP SPEECH MARKS FROM DATE
			sDate = sDate.replaceAll("\"", "");
			// DateFormat.parse reads from the start and ignores trailing text, so "12.03.2001 X"
			// still parses as a date.
			oDate = moFormat.parse(sDate);
		} catch (ParseException pe) {
			oDate = null;
		}
		return (oDate);
	}

	/**
	 * SimpleDateFormat is lenient by default, so an out-of-range value rolls over, e.g.
	 * "32.01.2001" parses as 1 February 2001.
	 */
	private DateFormat moFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Must equal the whole first line exactly, including every quote and the trailing spaces
	 * inside the third column name.
	 */
	private static final String FILE_ID_STRING = "\"Booking\";\"Value date\";\"Booking text    \";\"Debit\";\"Credit\";\"Balance\"";
	/**
	 * The surrounding spaces mean only a standalone A matches, not an A inside a word; isBuy also
	 * requires a date right after it.
	 */
	private static final String BUY_ID_STRING = " A ";
	private static final String SELL_ID_STRING = " V ";
	/**
	 * These three prefixes must start near the beginning of the description and appear together
	 * with VN_STRING.
	 */
	private static final String DIVIDEND_ID_STRING = "DIVIDEND ";
	private static final String INTEREST_ID_STRING = "INTEREST ";
	private static final String REPAYMENT_ID_STRING = "REPAYMENT ";
	private static final String VN_STRING = " VN ";
	private static final String CUSTODY_PRICE_STRING = "CUSTODY PRICE"; 
	private static final String BALANCE_CLOSING_ENTRIES_STRING = "BALANCE CLOSING ENTRIES"; 
	private static final String CASH_INTEREST_PAYMENT_STRING = "INTEREST CALCUL";
	private static final String CASH_INTEREST_RECEIPT_STRING = "INT. PAYM.";

	public UBSConnect() {
	}

	/**
	 * Returns a one-element list whose entry carries this instance and sends its filename and
	 * format checks to the static methods of this class.
	 */
	public List createImportCriteria() {
		List oResults = new ArrayList(1);
		oResults.add(new ImportCriteria("UBS-ConnectTrans", "UBS", "Switzerland", "CHF", this) {
			public boolean isMatchingFilename(String sFilename) {
				return (UBSConnect.isMatchingFilename(sFilename));
			}
			public boolean isMatchingFormat(String sContents) {
				return (UBSConnect.isMatchingFormat(sContents));
			}
		});
		return (oResults);
	}

	
	
	
	public String getImportDescription(String sLanguage) {
		return ("UBS Connect Import");
	}

	/**
	 * Client, account and currency are required because every record's holding ID is built from
	 * them; no date selection is needed since each row carries its own date.
	 */
	public boolean requiresClientSelection() {
		return (true);
	}

	public boolean requiresAccountSelection() {
		return (true);
	}

	public boolean requiresCurrencySelection() {
		return (true);
	}

	public boolean requiresUnknownAccountsCheck() {

		return (false);

	}

	public boolean requiresDateSelection() {
		return (false);
	}

	


}
