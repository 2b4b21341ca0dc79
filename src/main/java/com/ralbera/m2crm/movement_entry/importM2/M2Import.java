/*
 * Reads a tab-delimited text file of movement records line by line and turns each accepted record
 * into a movement-creation record built by an M001Creator factory and passed to addM001Record.
 * parse drives the loop: readLine fills msLine, processMovtType and isValidMovtType check the
 * first field, processLine copies the other fields by position into per-record instance fields,
 * and processMovt resolves owner and account IDs and picks a create method by movement type.
 * Charges parsed from the record collect in a per-record charge group that feeds the gross amount
 * and the creators. resetDetails must run after each line so no value carries into the next
 * record. Static sets, maps and formatters are built once in the static initialiser, and static
 * counters tally lines, errors and warnings across all instances.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.M2Exception;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.quikentrydata.CRMData;
import com.ralbera.mvmtserviceclient.m001creation.M001ActionGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001AssetRef;
import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MovementStatus;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;
import com.ralbera.mvmtserviceclient.m001creation.M001PerformanceOverride;
import com.ralbera.mvmtserviceclient.m001creation.M001Quantity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class M2Import extends AbstractM2Import {
	/**
	 * Maps an input field name to the charge category code used for its charge; filled by
	 * putChargeMap and read by getCategory. Only the commission, tax and other-charge field names
	 * have entries.
	 */
	protected static final HashMap moChargeMap = new HashMap(30);
	/**
	 * Movement types accepted by isValidMovtType; a line whose first field is not in this set is
	 * rejected in parse before any other field is read.
	 */
	protected static final HashSet moMovtSet = new HashSet(20);

	/**
	 * Field-count thresholds for processLine. Fields 0 to 6 are always required (7); exchange code
	 * is read at 8 fields, and quantity at 11. For example, a 12-field record gets fields up to
	 * price, index 11, and nothing after it.
	 */
	protected static final int COMMON_MOVTS = 7;
	protected static final int GROUP_1_MOVTS = COMMON_MOVTS + 1;
	protected static final int GROUP_2_MOVTS = GROUP_1_MOVTS + 3;

	/**
	 * Records are split on tabs; parse also swaps tabs for spaces, but only to echo the line.
	 */
	protected static final String DATA_DELIMITER = "\t";
	/**
	 * Defaults applied only by main.
	 */
	protected static final String DEFAULT_ACCOUNT = "77169";
	protected static final String DEFAULT_CLIENT = "123";
	protected static final String DEFAULT_CURRENCY = "AUD";
	protected static final String NEGATIVE_SIGN = "-";

	protected static final String CATEGORY_BKF = "BKF";
	protected static final String CATEGORY_CHG = "CHG";
	protected static final String CATEGORY_COM = "COM";
	protected static final String CATEGORY_DIV = "DIV";
	protected static final String CATEGORY_INE = "INE";
	protected static final String CATEGORY_INI = "INI";
	protected static final String CATEGORY_TAX = "TAX";
	protected static final String CATEGORY_UNE = "UNE";
	protected static final String CATEGORY_UNI = "UNI";

	protected static final String FIELD_COM_AMT = "Commission Amount";
	protected static final String FIELD_DATE = "Date";
	protected static final String FIELD_MOVT_TYPE = "Movement Type";
	protected static final String FIELD_NET_AMOUNT = "Net Amount";
	protected static final String FIELD_OTH_AMT = "Other Charge Amount";
	protected static final String FIELD_PRICE = "Price";
	protected static final String FIELD_QUANTITY = "Quantity";
	protected static final String FIELD_TAX_AMT = "Tax Amounts";

	protected static final String MOVT_TYPE_AIN = "AIN";
	protected static final String MOVT_TYPE_AOU = "AOU";
	protected static final String MOVT_TYPE_BUY = "BUY";
	protected static final String MOVT_TYPE_CCL = "CCL";
	protected static final String MOVT_TYPE_CRT = "CRT";
	protected static final String MOVT_TYPE_DEP = "DEP";
	protected static final String MOVT_TYPE_PBM = "PBM";
	protected static final String MOVT_TYPE_PCI = "PCI";
	protected static final String MOVT_TYPE_PMS = "PMS";
	protected static final String MOVT_TYPE_RBI = "RBI";
	protected static final String MOVT_TYPE_RCI = "RCI";
	protected static final String MOVT_TYPE_RDV = "RDV";
	protected static final String MOVT_TYPE_DIV = "DIV";
	protected static final String MOVT_TYPE_COU = "COU";
	protected static final String MOVT_TYPE_RMS = "RMS";
	protected static final String MOVT_TYPE_SEL = "SEL";
	protected static final String MOVT_TYPE_WDL = "WDL";

	/**
	 * A cash-posting field equal to this value, ignoring case, turns off the cash leg for the
	 * record.
	 */
	protected static final String NO_CASH_POSTING = "No";

	/**
	 * getMovtBuySellDesc uses the face-value format only when the price type is exactly "P"; any
	 * other value, including blank, gets the unit format.
	 */
	protected static final String PRICE_TYPE_PERCENT = "P";
	protected static final String PRICE_TYPE_UNITS = "U";

	/**
	 * Fixed paths used by main and writeMessages.
	 */
	protected static final String DEFAULT_IN_FILE = "C:/m2/QUIKentry/M2/Data/In/testSampleC.txt";
	protected static final String DEFAULT_OUT_FILE = "C:/m2/QUIKentry/M2/Data/Out/xmlSampleC.txt";

	/**
	 * Per-record values, all set back to "" by resetDetails after each line. msLine holds the raw
	 * line and is not reset, so error log messages can quote it.
	 */
	protected String msAccountRef = "";
	protected String msAssetSymbol = "";
	protected String msCashPosting = "";
	protected String msCcy = "";
	protected String msClientRef = "";
	protected String msExchangeCode = "";
	protected String msLine = "";
	protected String msMovtDesc = "";
	protected String msMovtType = "";
	protected String msPriceType = "";
	protected String msShortSell = "";

	/**
	 * IDs resolved in processMovt; resetDetails does not clear them, so each branch there sets the
	 * cash account ID before a create method reads it.
	 */
	protected String msM2AcctInvestID = "";
	protected String msM2AcctCashID = "";
	protected String msM2AssetCashID = "";
	protected String msM2AssetInvestID = "";
	protected String msM2ControllerID = "";
	protected String msM2OwnerID = "";

	/**
	 * Amounts hold magnitudes, because convertDouble drops a leading minus sign ("-12.50" is
	 * stored as 12.50). Signs are applied per movement type in processMovt and the create methods.
	 */
	protected double mnGrossAmt = 0;
	protected double mnNetAmt = 0;
	protected double mnPrice = 0;
	protected double mnQuantity = 0;

	/**
	 * True when the record names a cash account or leaves the cash-posting field blank. False when
	 * the field is "No", or when the record ends before that field so processCashPosting never
	 * runs.
	 */
	protected boolean mbCashPostingExists = false;

	/**
	 * Null when the date field is blank or fails to parse, and that null is passed on to the
	 * creators.
	 */
	protected Date moDate;
	/**
	 * Created lazily by addCharge; stays null for a record with no charges, and null is then
	 * handed to the creators.
	 */
	protected M001ChargeGroup moChargeGroup;

	/**
	 * Chooses how processMovt looks up the owner ID when not in owner version: by client ID (true)
	 * or by account reference (false).
	 */
	protected boolean mbUseM2ClientID = true;

	/**
	 * Static, so shared by all instances and never reset; mnTotal counts every line read, rejected
	 * ones included.
	 */
	protected static int mnTotal = 0;
	protected static int mnErrors = 0;
	protected static int mnWarnings = 0;

	/**
	 * Shared formatters built once; formatDate synchronises on the date format because
	 * SimpleDateFormat keeps parse state in the instance.
	 */
	protected static DecimalFormat moDecimalFormat;
	protected static DateFormat moDateFormatDDMMYY;
	protected static DateFormat moDateFormatDDMMYYYY;
	protected static MessageFormat moFaceValFmt;
	protected static MessageFormat moUnitValFmt;
	protected static MessageFormat moIntValFmt;

	static {
		// Fills the lookup set and map, then builds the formatters; the five steps do not depend
		// on each other.
		addMovtSet();
		putChargeMap();

		setDateFormat();
		setDecimalFormat();
		setMsgFormat();
	}

	public M2Import() {
	}

	/**
	 * Read inside processMovt, so it only changes records parsed after the call.
	 */
	public void setUseM2ClientID(boolean bValue) {
		mbUseM2ClientID = bValue;
	}

	/**
	 * Throws FileNotFoundException from the FileReader constructor if the file named by
	 * getFileName cannot be opened; the finally block closes both readers whatever happens in the
	 * loop.
	 */
	public void parse() throws FileNotFoundException, IOException {
		FileReader oReader = new FileReader(getFileName());
		BufferedReader oBufferedReader = new BufferedReader(oReader);
		try {
			while (readLine(oBufferedReader) != null) {
				// Only the echoed copy has tabs replaced; the split below uses the original line.
				String sLine = msLine.replaceAll(DATA_DELIMITER, " ");
				System.out.println();
				System.out.println(sLine);
				String[] aFields = msLine.split(DATA_DELIMITER);

				// split always returns at least one element, so index 0 exists. An empty line
				// gives [""], which leaves msMovtType as "" and is reported as an error.
				processMovtType(aFields[0]);

				if (isValidMovtType()) {
					processLine(aFields);
				} else {
					writeError("Movt Type - '" + msMovtType + "', cannot be processed");
				}

				// The count and reset run for valid and rejected lines alike; without the reset,
				// fields left blank in this record would keep the previous record's values.
				mnTotal++;
				resetDetails();
			}
		} finally {
			oBufferedReader.close();
			oReader.close();
		}
	}

	/**
	 * Fields are read by position. String.split drops trailing empty strings, so a line ending in
	 * empty tab-separated fields yields a shorter array and those optional fields are skipped, not
	 * processed as blank. Currency is set before the charge fields because addCharge uses msCcy,
	 * and the account ref is set before the cash posting because a blank cash posting copies it.
	 */
	protected void processLine(String[] aFields) {
		int iIndex = aFields.length;
		if (iIndex >= COMMON_MOVTS) {
			processDate(aFields[1].trim());
			processAccountRef(aFields[2].trim());
			processClientRef(aFields[3].trim());
			processMovtDesc(aFields[4].trim());
			processCurrency(aFields[5].trim());
			processNetAmount(aFields[6].trim());

			if (iIndex >= (GROUP_1_MOVTS)) {
				processExchangeCode(aFields[7].trim());
			}

			if (iIndex >= (GROUP_1_MOVTS + 1)) {
				processAssetSymbol(aFields[8].trim());
			}

			if (iIndex >= (GROUP_1_MOVTS + 2)) {
				processCashPosting(aFields[9].trim());
			}

			if (iIndex >= (GROUP_2_MOVTS)) {
				processQuantity(aFields[10].trim());
			}

			if (iIndex >= (GROUP_2_MOVTS + 1)) {
				processPrice(aFields[11].trim());
			}

			if (iIndex >= (GROUP_2_MOVTS + 2)) {
				processPriceType(aFields[12].trim());
			}

			if (iIndex >= (GROUP_2_MOVTS + 3)) {
				processCommissionAmount(aFields[13].trim());
			}

			if (iIndex >= (GROUP_2_MOVTS + 4)) {
				processTaxAmount(aFields[14].trim());
			}

			if (iIndex >= (GROUP_2_MOVTS + 5)) {
				processOtherChargeAmount(aFields[15].trim());
			}

			// Strict greater-than means 17 or more fields, the count needed for index 16.
			if (iIndex > (GROUP_2_MOVTS + 5)) {
				processShortSellInd(aFields[16].trim());
			}

			processMovt();
		} else {
			writeError("Invalid Field Count - '" + iIndex + "', record not processed");
		}
	}

	/**
	 * Blank fields are ignored, leaving the "" set by resetDetails; the same holds for the other
	 * plain setters below.
	 */
	protected void processAccountRef(String sField) {
		if (fieldExists(sField)) {
			System.out.println(sField);
			msAccountRef = sField;
		}
	}

	protected void processAssetSymbol(String sField) {
		if (fieldExists(sField)) {
			System.out.println(sField);
			msAssetSymbol = sField;
		}
	}

	protected void processClientRef(String sField) {
		if (fieldExists(sField)) {
			System.out.println(sField);
			msClientRef = sField;
		}
	}

	/**
	 * Three outcomes: "No" clears the cash leg; any other value becomes the cash account ref; a
	 * blank but present field turns the cash leg on using the record's own account ref.
	 */
	protected void processCashPosting(String sField) {
		if (fieldExists(sField)) {
			System.out.println(sField);

			if (sField.trim().equalsIgnoreCase(NO_CASH_POSTING)) {
				msCashPosting = "";
				mbCashPostingExists = false;
			} else {
				msCashPosting = sField;
				mbCashPostingExists = true;
			}
		} else {
			mbCashPostingExists = true;
			msCashPosting = msAccountRef;
		}
	}

	/**
	 * The amount is stored as a charge in the "COM" category in the record's currency. A parse
	 * failure only warns, and the record is still created without this charge.
	 */
	protected void processCommissionAmount(String sField) {
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				double nValue = convertDouble(sField);
				String sCategory = getCategory(FIELD_COM_AMT);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			writeWarning("Commission Amount - '" + sField + "', failed to convert to charge value");
		}
	}

	protected void processCurrency(String sField) {
		if (fieldExists(sField)) {
			System.out.println(sField);
			msCcy = sField;
		}
	}

	/**
	 * Expects dd/MM/yy via formatDate, which also stores the result in moDate. On failure moDate
	 * stays null and only a warning is counted.
	 */
	protected void processDate(String sField) {
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				moDate = formatDate(sField);
			}
		} catch (ParseException e) {
			writeWarning("Date - '" + sField + "', unable to format (dd/mm/yy)");
		}
	}

	protected void processExchangeCode(String sField) {
		if (fieldExists(sField)) {
			System.out.println(sField);
			msExchangeCode = sField;
		}
	}

	protected void processMovtDesc(String sField) {
		if (fieldExists(sField)) {
			System.out.println(sField);
			msMovtDesc = sField;
		}
	}

	/**
	 * The value is stored untrimmed and set membership is exact, so " BUY" with a leading space is
	 * rejected as invalid.
	 */
	protected void processMovtType(String sField) {
		if (fieldExists(sField)) {
			msMovtType = sField;
		}
	}

	/**
	 * Stores the unsigned magnitude; on a parse failure mnNetAmt stays 0.
	 */
	protected void processNetAmount(String sField) {
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				mnNetAmt = convertDouble(sField);
			}
		} catch (ParseException e) {
			writeWarning("Net Amount - '" + sField + "', failed to convert to amount value");
		}
	}

	protected void processOtherChargeAmount(String sField) {
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				double nValue = convertDouble(sField);
				String sCategory = getCategory(FIELD_OTH_AMT);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			writeWarning("Other Charge Amount - '" + sField + "', failed to convert to charge value");
		}
	}

	protected void processPrice(String sField) {
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				mnPrice = convertDouble(sField);
			}
		} catch (ParseException e) {
			writeWarning("Price - '" + sField + "', failed to convert to price value");
		}
	}

	protected void processPriceType(String sField) {
		if (fieldExists(sField)) {
			System.out.println(sField);
			msPriceType = sField;
		}
	}

	protected void processQuantity(String sField) {
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				mnQuantity = convertDouble(sField);
			}
		} catch (ParseException e) {
			writeWarning("Quantity - '" + sField + "', failed to convert to quantity value");
		}
	}

	/**
	 * The create methods allow shorting only when this is exactly "Y".
	 */
	protected void processShortSellInd(String sField) {
		if (fieldExists(sField)) {
			System.out.println(sField);
			msShortSell = sField;
		}
	}

	protected void processTaxAmount(String sField) {
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				double nValue = convertDouble(sField);
				String sCategory = getCategory(FIELD_TAX_AMT);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			writeWarning("Tax Amounts - '" + sField + "', failed to convert to charge value");
		}
	}

	protected M001Quantity moQuantity = null;
	protected M001CurrencyValue moPrice = null;

	/**
	 * The owner ID is resolved first because getM2AcctID builds its cache key from it. Outside
	 * owner version a CRM lookup gives "" rather than null when nothing matches. The investment
	 * account is resolved for every type, so an unknown account ref rejects even cash-only types
	 * such as DEP. Any M2Exception is logged with its code and the raw line, and no record is
	 * created.
	 */
	protected void processMovt() {
		if (!getIsOwnerVersion()) {
			if (mbUseM2ClientID) {
				msM2OwnerID = getM2ClientID(msClientRef);
			} else {
				msM2OwnerID = getM2ClientIDByAccountRef(msClientRef);
			}
		} else {
			msM2OwnerID = getClientUID();
		}

		try {
			msM2AcctInvestID = getM2AcctID(msAccountRef);

			// For a cash-side type the cash account is resolved from getCashAccountRef only when a
			// cash leg exists; otherwise msM2AcctCashID is left as it was and the cash-less
			// creator variant ignores it.
			if (msMovtType.equals(MOVT_TYPE_AIN)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = getM2AcctID(getCashAccountRef());
				}

				calculateGrossAmount(msCcy, mnNetAmt);
				String sMovtDesc = getMovtBuySellDesc("Deposit");
				createAssetIn(sMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_AOU)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = getM2AcctID(getCashAccountRef());
				}

				// The net is negated here so calculateGrossAmount flips the result back. For
				// example, net 990 with charge total T gives gross 990 − T, while AIN or BUY with
				// net 1010 gives 1010 + T.
				calculateGrossAmount(msCcy, mnNetAmt * -1);
				String sMovtDesc = getMovtBuySellDesc("Withdrawal");
				createAssetOut(sMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_BUY)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = getM2AcctID(getCashAccountRef());
				}

				calculateGrossAmount(msCcy, mnNetAmt);
				String sMovtDesc = getMovtBuySellDesc("Bought");
				createBuy(sMovtDesc, msCashPosting);
			} else if (msMovtType.equals(MOVT_TYPE_CCL)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = getM2AcctID(getCashAccountRef());
				}

				// Capital calls and returns skip calculateGrossAmount; their creators receive only
				// the net amount.
				createCapitalCall(msMovtDesc, msCashPosting);
			} else if (msMovtType.equals(MOVT_TYPE_CRT)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = getM2AcctID(getCashAccountRef());
				}

				createCapitalReturn(msMovtDesc, msCashPosting);
			} else if (msMovtType.equals(MOVT_TYPE_DEP)) {
				// Cash-only types post to the record's own account, and the cash-posting field is
				// ignored.
				msM2AcctCashID = getM2AcctID(msAccountRef);
				createDeposit(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_PBM)) {
				msM2AcctCashID = getM2AcctID(msAccountRef);
				// addCharge flips the sign, so the fee is stored as a negative charge; receipts
				// below pass the negated net so their charge ends up positive.
				addCharge(CATEGORY_BKF, msCcy, mnNetAmt);
				createBankMgmtFee(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_PCI)) {
				msM2AcctCashID = getM2AcctID(msAccountRef);
				createCashInterestPayment(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_PMS)) {
				msM2AcctCashID = getM2AcctID(msAccountRef);
				addCharge(CATEGORY_UNE, msCcy, mnNetAmt);
				createMiscPayment(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_RBI)) {
				msM2AcctCashID = getM2AcctID(msAccountRef);
				addCharge(CATEGORY_INI, msCcy, mnNetAmt * -1);
				createBondInterestReceipt(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_RCI)) {
				msM2AcctCashID = getM2AcctID(msAccountRef);
				createCashInterestReceipt(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_RDV)) {
				msM2AcctCashID = getM2AcctID(msAccountRef);
				addCharge(CATEGORY_DIV, msCcy, mnNetAmt * -1);
				createDividendReceipt(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_RMS)) {
				msM2AcctCashID = getM2AcctID(msAccountRef);
				addCharge(CATEGORY_UNI, msCcy, mnNetAmt * -1);
				createMiscReceipt(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_SEL)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = getM2AcctID(getCashAccountRef());
				}

				calculateGrossAmount(msCcy, mnNetAmt * -1);
				String sMovtDesc = getMovtBuySellDesc("Sold");
				createSell(sMovtDesc, msCashPosting);
			} else if (msMovtType.equals(MOVT_TYPE_WDL)) {
				msM2AcctCashID = getM2AcctID(msAccountRef);
				createWithdrawal(msMovtDesc);
			} else {
				// Reached for a type that passes isValidMovtType but has no branch here; it is
				// logged, and no record is created.
				addLogMessage(new ImportMessage("Unknown Record Type", 1, msLine));
			}
		} catch (M2Exception e) {
			addLogMessage(new ImportMessage(e.getMessage() + " (" + e.getCode() + ")", 1, msLine));
		}
	}

	/**
	 * Non-zero quantity selects action group "A" and performance override "C"; zero quantity
	 * selects an empty group and "X". costIndicator is 1 only for a non-zero net. With a cash leg,
	 * the cash net is (net − gross) × −1; for example net 1000 and gross 1010 give a cash net of
	 * 10, with a cash gross of 0.
	 */
	protected void createAssetIn(String sMovtDesc) {
		M001MvmtSource oSource = new M001MvmtSource("", "");
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "");
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		M001Quantity oQty = new M001Quantity(mnQuantity);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnGrossAmt);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);
		int costIndicator = (mnNetAmt != 0) ? 1 : 0;
		String typeOverride = "";

		M001ActionGroup actionGroup;
		M001MovementStatus status;
		M001PerformanceOverride perfOverride;
		if (mnQuantity != 0) {
			actionGroup = new M001ActionGroup("A");
			status = new M001MovementStatus("");
			perfOverride = new M001PerformanceOverride("C");
		} else {
			actionGroup = new M001ActionGroup("");
			status = new M001MovementStatus("");
			perfOverride = new M001PerformanceOverride("X");
		}

		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createAssetIn(sMovtDesc, actionGroup, status, typeOverride, perfOverride,
					oSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt, null, null,
					moChargeGroup, null, costIndicator);

			addM001Record(oCreator);
		} else {
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashGross = new M001CurrencyValue(msCcy, 0);
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, (mnNetAmt - mnGrossAmt) * -1);

			M001Creator oCreator = M001Creator.createAssetInWithCash(sMovtDesc, actionGroup, status, typeOverride, perfOverride,
					oSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt, null,
					null, oCashHldgID, "m2", oCashGross, oCashNetAmt, null, moChargeGroup, null, costIndicator);

			addM001Record(oCreator);
		}
	}

	/**
	 * Quantity, gross and net are negated for the investment leg, and non-zero quantity selects
	 * group "D" with override "W". The cash net uses the same formula as createAssetIn: net 990
	 * and gross 1000 give (990 − 1000) × −1 = 10. Short selling is enabled on the creator after it
	 * is built.
	 */
	protected void createAssetOut(String sMovtDesc) {
		M001MvmtSource oSource = new M001MvmtSource("", "");
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "");
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		M001Quantity oQty = new M001Quantity(mnQuantity * -1);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnGrossAmt * -1);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);
		int costIndicator = (mnNetAmt != 0) ? 1 : 0;
		String typeOverride = "";

		M001ActionGroup actionGroup;
		M001MovementStatus status;
		M001PerformanceOverride perfOverride;
		if (mnQuantity != 0) {
			actionGroup = new M001ActionGroup("D");
			status = new M001MovementStatus("");
			perfOverride = new M001PerformanceOverride("W");
		} else {
			actionGroup = new M001ActionGroup("");
			status = new M001MovementStatus("");
			perfOverride = new M001PerformanceOverride("X");
		}

		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createAssetOut(sMovtDesc, actionGroup, status, typeOverride, perfOverride, oSource,
					oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt, null, null,
					moChargeGroup, null, costIndicator);

			if (msShortSell != null) {
				if (msShortSell.equals("Y")) {
					oCreator.setAllowShort(true);
				}
			}

			addM001Record(oCreator);
		} else {
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashGross = new M001CurrencyValue(msCcy, 0);
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, (mnNetAmt - mnGrossAmt) * -1);

			M001Creator oCreator = M001Creator.createAssetOutWithCash(sMovtDesc, actionGroup, status, typeOverride, perfOverride,
					oSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt, null, null,
					oCashHldgID, "m2", oCashGross, oCashNetAmt, null, moChargeGroup, null, costIndicator);

			if (msShortSell != null) {
				if (msShortSell.equals("Y")) {
					oCreator.setAllowShort(true);
				}
			}

			addM001Record(oCreator);
		}
	}

	/**
	 * Posts to the record's own cash account with gross 0 and the net negated; the expense type
	 * reference is added after creation.
	 */
	protected void createBankMgmtFee(String sDesc) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, 0);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);

		M001Creator oCreator = M001Creator.createBankMgmtFee(sDesc, oMvmtSource, oHldID, "m2", moDate, oGrossAmt,
				oNetAmt, null, moChargeGroup);

		oCreator.addLocalReference("expenseTypeUID", "INT");

		addM001Record(oCreator);
	}

	/**
	 * The cash leg holds the receipt, and the security it relates to is passed separately as a
	 * one-element asset ref list. The positive net is used for all three amount arguments, and the
	 * income type reference "CPN" is added after creation.
	 */
	protected void createBondInterestReceipt(String sDesc) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));

		List oAssetRefList = new ArrayList(1);
		oAssetRefList.add(new M001AssetRef(msExchangeCode, msAssetSymbol));

		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);

		M001Creator oCreator = M001Creator.createBondInterestReceipt(sDesc, oMvmtSource, oHldID, "m2", "", oAssetRefList,
				moDate, oNetAmt, oNetAmt, oNetAmt, null, moChargeGroup);

		oCreator.addLocalReference("incomeTypeUID", "CPN");

		addM001Record(oCreator);
	}

	/**
	 * The investment leg keeps positive quantity, gross and net. With a cash leg the cash net is
	 * the negated net, so net 1010 moves −1010 in cash.
	 */
	protected void createBuy(String sMovtDesc, String sCashPosting) {
		M001MvmtSource oSource = new M001MvmtSource("", "");
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "");
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		M001Quantity oQty = new M001Quantity(mnQuantity);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnGrossAmt);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);

		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createBuy(sMovtDesc, oSource, oInvestHldgID, "m2", moDate, moDate, oQty,
					oPrice, oGrossAmt, oGrossAmt, oNetAmt, null, null, moChargeGroup);

			addM001Record(oCreator);
		} else {
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);

			M001Creator oCreator = M001Creator.createBuy(sMovtDesc, oSource, oInvestHldgID, "m2", moDate, moDate, oQty,
					oPrice, oGrossAmt, oGrossAmt, oNetAmt, null, null, oCashHldgID, "m2", oCashNetAmt, oCashNetAmt, null,
					moChargeGroup);

			addM001Record(oCreator);
		}
	}

	/**
	 * No charge group is passed to either variant, so charges parsed for a CCL record are not
	 * used. The cash leg, when present, carries the negated net.
	 */
	protected void createCapitalCall(String sDesc, String sCashPosting) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "");
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		M001Quantity oQty = new M001Quantity(mnQuantity);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);

		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createCapitalCall(sDesc, oMvmtSource, oInvestHldgID, "m2", moDate,
					moDate, oQty, oPrice, oNetAmt, oNetAmt, oNetAmt, null, null);

			addM001Record(oCreator);
		} else {
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);

			M001Creator oCreator = M001Creator.createCapitalCall(sDesc, oMvmtSource, oInvestHldgID, "m2", moDate,
					moDate, oQty, oPrice, oNetAmt, oNetAmt, oNetAmt, null, null, oCashHldgID, "m2", oCashNetAmt,
					oCashNetAmt, null);

			addM001Record(oCreator);
		}
	}

	/**
	 * The investment leg has negated quantity and net, and the cash leg, when present, carries the
	 * positive net, the reverse of createCapitalCall.
	 */
	protected void createCapitalReturn(String sDesc, String sCashPosting) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "");
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		M001Quantity oQty = new M001Quantity(mnQuantity * -1);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);

		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createCapitalReturn(sDesc, oMvmtSource, oInvestHldgID, "m2", moDate,
					moDate, oQty, oPrice, oNetAmt, oNetAmt, oNetAmt, null, null);
			addM001Record(oCreator);
		} else {
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);

			M001Creator oCreator = M001Creator.createCapitalReturn(sDesc, oMvmtSource, oInvestHldgID, "m2", moDate,
					moDate, oQty, oPrice, oNetAmt, oNetAmt, oNetAmt, null, null, oCashHldgID, "m2", oCashNetAmt,
					oCashNetAmt, null);

			addM001Record(oCreator);
		}
	}

	/**
	 * Cash payment with the net negated for all three amounts and the expense type reference
	 * "CPN".
	 */
	protected void createCashInterestPayment(String sDesc) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);

		M001Creator oCreator = M001Creator.createCashInterestPayment(sDesc, oMvmtSource, oHldID, "m2", moDate, oNetAmt,
				oNetAmt, oNetAmt, null, moChargeGroup);

		oCreator.addLocalReference("expenseTypeUID", "CPN");

		addM001Record(oCreator);
	}

	/**
	 * Cash receipt with the positive net for all three amounts and the income type reference
	 * "INT".
	 */
	protected void createCashInterestReceipt(String sDesc) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);

		M001Creator oCreator = M001Creator.createCashInterestReceipt(sDesc, oMvmtSource, oHldID, "m2", moDate, oNetAmt,
				oNetAmt, oNetAmt, null, moChargeGroup);
		oCreator.addLocalReference("incomeTypeUID", "INT");

		addM001Record(oCreator);
	}

	/**
	 * Positive net to the record's own cash account; unlike the receipts, no charge group is
	 * passed.
	 */
	protected void createDeposit(String sMovtDesc) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);

		M001Creator oCreator = M001Creator.createDeposit(sMovtDesc, oMvmtSource, oHldID, "m2", moDate, oNetAmt,
				oNetAmt, null);

		addM001Record(oCreator);
	}

	/**
	 * Same shape as createBondInterestReceipt, with income type "DIV".
	 */
	protected void createDividendReceipt(String sDesc) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));

		List oAssetRefList = new ArrayList(1);
		oAssetRefList.add(new M001AssetRef(msExchangeCode, msAssetSymbol));

		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);

		M001Creator oCreator = M001Creator.createDividendReceipt(sDesc, oMvmtSource, oHldID, "m2", "", oAssetRefList,
				moDate, oNetAmt, oNetAmt, oNetAmt, null, moChargeGroup);

		oCreator.addLocalReference("incomeTypeUID", "DIV");

		addM001Record(oCreator);
	}

	/**
	 * Gross 0 and the net negated, mirroring createBankMgmtFee but with no local reference.
	 */
	protected void createMiscPayment(String sDesc) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, 0);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);

		M001Creator oCreator = M001Creator.createMiscPayment(sDesc, oMvmtSource, oHldID, "m2", moDate, oGrossAmt,
				oNetAmt, null, moChargeGroup);

		addM001Record(oCreator);
	}

	/**
	 * Gross and net are both the positive net amount.
	 */
	protected void createMiscReceipt(String sDesc) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnNetAmt);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);

		M001Creator oCreator = M001Creator.createMiscReceipt(sDesc, oMvmtSource, oHldID, "m2", moDate, oGrossAmt,
				oNetAmt, null, moChargeGroup);

		addM001Record(oCreator);
	}

	/**
	 * The investment leg has negated quantity, gross and net, and the cash leg carries the
	 * positive net. For example, net 990 credits 990 in cash.
	 */
	protected void createSell(String sMovtDesc, String sCashPosting) {
		M001MvmtSource oSource = new M001MvmtSource("", "");
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "");
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		M001Quantity oQty = new M001Quantity(mnQuantity * -1);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnGrossAmt * -1);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);

		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createSell(sMovtDesc, oSource, oInvestHldgID, "m2", moDate, moDate,
					oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt, null, null, moChargeGroup);
			if (msShortSell != null) {
				if (msShortSell.equals("Y")) {
					oCreator.setAllowShort(true);
				}
			}
			addM001Record(oCreator);
		} else {
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);

			M001Creator oCreator = M001Creator.createSell(sMovtDesc, oSource, oInvestHldgID, "m2", moDate, moDate,
					oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt, null, null, oCashHldgID, "m2", oCashNetAmt, oCashNetAmt,
					null, moChargeGroup);

			if (msShortSell != null) {
				if (msShortSell.equals("Y")) {
					oCreator.setAllowShort(true);
				}
			}

			addM001Record(oCreator);
		}
	}

	/**
	 * Negated net to the record's own cash account, the reverse of createDeposit.
	 */
	protected void createWithdrawal(String sMovtDesc) {
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);

		M001Creator oCreator = M001Creator.createWithdrawal(sMovtDesc, oMvmtSource, oHldID, "m2", moDate, oNetAmt,
				oNetAmt, null);

		addM001Record(oCreator);
	}

	/**
	 * Every charge is stored with its sign flipped: a commission of 12.50 becomes −12.50, and RDV
	 * with net 80 calls this with −80, storing 80. The group is created on first use with source
	 * "m2".
	 */
	protected void addCharge(String sCategory, String sCcy, double nValue) {
		if (moChargeGroup == null) {
			moChargeGroup = new M001ChargeGroup("m2");
		}

		M001Charge oCharge = new M001Charge(sCategory, sCcy, (nValue * -1));
		moChargeGroup.addCharge(oCharge);
	}

	/**
	 * Adds the group's total charge to the signed amount, rounds to two places, and flips the
	 * result back to positive when the amount was negative. For example, SEL with net 990 passes
	 * −990 and gets 990 − T, where T is the charge total; with no group, T is 0.
	 */
	protected void calculateGrossAmount(String sCcy, double nAmount) {
		double nChargeTotal = 0;

		if (moChargeGroup != null) {
			nChargeTotal = moChargeGroup.getTotalCharge();
		}

		mnGrossAmt = round2dp(nAmount + nChargeTotal);

		if (isNegativeValue(nAmount)) {
			mnGrossAmt *= -1;
		}
	}

	/**
	 * Removes one leading minus sign, then parses with the shared grouping-aware format, so
	 * "-1,234.50" returns 1234.5. DecimalFormat.parse throws ParseException when the text does not
	 * start with a number, and it ignores any trailing text.
	 */
	protected double convertDouble(String sValue) throws ParseException {
		String sWorking = sValue;
		if (sValue.startsWith(NEGATIVE_SIGN)) {
			sWorking = sValue.substring(1);
		}

		Number oResult = moDecimalFormat.parse(sWorking);

		return oResult.doubleValue();
	}

	/**
	 * Blank and whitespace-only strings count as absent.
	 */
	protected boolean fieldExists(String sField) {
		return (sField.trim().length() > 0);
	}

	/**
	 * Sets moDate as a side effect as well as returning it; the lock serialises use of the shared
	 * formatter.
	 */
	protected Date formatDate(String sDate) throws ParseException {
		synchronized (moDateFormatDDMMYY) {
			return moDate = moDateFormatDDMMYY.parse(sDate);
		}
	}

	/**
	 * Returns null for any name not in moChargeMap.
	 */
	protected String getCategory(String sCategory) {
		return (String) moChargeMap.get(sCategory);
	}

	/**
	 * Returns msCashPosting when a cash leg exists, which already equals msAccountRef if the field
	 * was blank; processMovt only calls this in that case.
	 */
	protected String getCashAccountRef() {
		String sAcct = msAccountRef;

		if (mbCashPostingExists) {
			sAcct = msCashPosting;
		}

		return sAcct;
	}

	/**
	 * Builds a description only when the record has none and both quantity and price are positive;
	 * otherwise it returns msMovtDesc, which may be "". The identity test works because msMovtDesc
	 * holds the same "" literal set by resetDetails unless a non-blank value was read. For
	 * example, ("Bought", 1000, AUD, EX, SYM, 45.5) with unit pricing gives "Bought 1,000 EX SYM @
	 * 45.5 AUD".
	 */
	protected String getMovtBuySellDesc(String sAction) {
		String sBuySellDesc = msMovtDesc;

		if (sBuySellDesc == "") {
			if (mnQuantity > 0 && mnPrice > 0) {
				Object[] oValues = { sAction, new Double(mnQuantity), msCcy, msExchangeCode, msAssetSymbol, new Double(mnPrice) };
				if (msPriceType.equals(PRICE_TYPE_PERCENT)) {
					sBuySellDesc = moFaceValFmt.format(oValues);
				} else {
					sBuySellDesc = moUnitValFmt.format(oValues);
				}
			}
		}

		return sBuySellDesc;
	}

	/**
	 * Account IDs keyed by short name, or by "owner,shortName"; filled through addAccountInfo and
	 * read by getM2AcctID.
	 */
	protected Hashtable moAccountCache = new Hashtable();

	/**
	 * Key without an owner prefix, matching the lookup getM2AcctID makes in owner version.
	 */
	public void addAccountInfo(String sAccountID, String sShortName) {
		moAccountCache.put(sShortName, sAccountID);
	}

	/**
	 * Key with an owner prefix, matching the lookup getM2AcctID makes outside owner version.
	 */
	public void addAccountInfo(String sOwnerID, String sAccountID, String sShortName) {
		moAccountCache.put(sOwnerID + "," + sShortName, sAccountID);
	}

	/**
	 * Looks up the account by "owner,ref" (for example "O1,ACC") or by the bare ref in owner
	 * version. If owner data exists and holds that account, the controller account UID replaces
	 * the cached ID. Throws M2Exception carrying the key when no ID is found.
	 */
	protected String getM2AcctID(String sAcct) throws M2Exception {
		String sM2AcctID = null;

		String sHashKey = "";
		if (!getIsOwnerVersion()) {
			sHashKey = msM2OwnerID + "," + sAcct;
		} else {
			sHashKey = sAcct;
		}

		Object oID = moAccountCache.get(sHashKey);
		if (oID != null) {
			sM2AcctID = oID.toString();
		}

		QuikOwnerData oOwner = QuikOwnerData.getByUID(msM2OwnerID);
		if ((oOwner != null) && (sM2AcctID != null)) {
			AccountData oAccount = oOwner.getAccountByUID(sM2AcctID);
			if (oAccount != null) {
				sM2AcctID = oAccount.getControllerAccountUID();
			}
		}

		if (sM2AcctID == null) {
			throw new M2Exception(sHashKey, "Unknown Account Reference");
		}

		return sM2AcctID;
	}

	/**
	 * Returns "" instead of null when CRM data has no match, so later key building never sees
	 * null.
	 */
	protected String getM2ClientID(String sClient) {
		String sM2ClientID = CRMData.getClientM2ID(sClient);
		if (sM2ClientID == null) {
			sM2ClientID = "";
		}

		return sM2ClientID;
	}

	/**
	 * Same null-to-"" rule as getM2ClientID, keyed by account reference.
	 */
	protected String getM2ClientIDByAccountRef(String sAccountRef) {
		String sM2ClientID = CRMData.getClientM2IDByAcctRef(sAccountRef);
		if (sM2ClientID == null) {
			sM2ClientID = "";
		}

		return sM2ClientID;
	}

	protected boolean isNegativeValue(double nValue) {
		return nValue < 0;
	}

	/**
	 * Exact, case-sensitive membership test against moMovtSet.
	 */
	protected boolean isValidMovtType() {
		return moMovtSet.contains(msMovtType);
	}

	/**
	 * Stores the line in msLine and returns it; null at end of file ends the parse loop.
	 */
	protected String readLine(BufferedReader oBufferedReader) {
		try {
			msLine = oBufferedReader.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msLine;
	}

	/**
	 * Clears all parsed record values and the charge group; the resolved IDs and msLine are left
	 * as they are.
	 */
	protected void resetDetails() {
		msAccountRef = "";
		msAssetSymbol = "";
		msCashPosting = "";
		msCcy = "";
		msClientRef = "";
		msExchangeCode = "";
		msMovtDesc = "";
		msMovtType = "";
		msPriceType = "";
		msShortSell = "";

		mnGrossAmt = 0;
		mnNetAmt = 0;
		mnPrice = 0;
		mnQuantity = 0;

		mbCashPostingExists = false;

		moDate = null;
		moChargeGroup = null;
	}

	/**
	 * Scales by 100, rounds with Math.round, and scales back, so 1010.126 becomes 101012.6, then
	 * 101013, then 1010.13. Math.round rounds halves toward positive infinity.
	 */
	protected double round2dp(double nToRound) {
		double nWorking = nToRound * 100;
		nWorking = Math.round(nWorking);

		return (nWorking / 100);
	}

	/**
	 * Errors and warnings go to standard output and bump the static counters that writeMessages
	 * reports; writeInfo bumps no counter.
	 */
	protected void writeError(String sError) {
		System.out.println(">>>ERROR: " + sError);
		mnErrors++;
	}

	protected void writeInfo(String sInfo) {
		System.out.println(">>>INFO: " + sInfo);
	}

	protected void writeWarning(String sWarning) {
		System.out.println(">>>WARNING: " + sWarning);
		mnWarnings++;
	}

	/**
	 * Runs one import against the default file with default client, account and currency, then
	 * writes the messages produced by buildMovementData; any exception is only printed.
	 */
	public static void main(String[] args) {
		M2Import oImport = new M2Import();
		oImport.setFilename(DEFAULT_IN_FILE);
		oImport.setClientUID(DEFAULT_CLIENT);
		oImport.setAccountUID(DEFAULT_ACCOUNT);
		oImport.setCurrencyCode(DEFAULT_CURRENCY);

		try {
			oImport.parse();
			List oMessages = oImport.buildMovementData();
			writeMessages(oMessages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each element is cast to String and written with no separator, so any line breaks must
	 * already be in the messages. The summary counts come from the static counters.
	 */
	protected static void writeMessages(List oMessages) throws IOException {
		FileWriter oFileWriter = new FileWriter(DEFAULT_OUT_FILE);
		BufferedWriter oBufferedWriter = new BufferedWriter(oFileWriter);
		for (int iIndex = 0; iIndex < oMessages.size(); iIndex++) {
			String sMessage = (String) oMessages.get(iIndex);
			oBufferedWriter.write(sMessage);
		}

		oBufferedWriter.flush();
		oBufferedWriter.close();

		System.out.println();
		System.out.println("File Input - " + DEFAULT_IN_FILE);
		System.out.println("File Output - " + DEFAULT_OUT_FILE);
		System.out.println("Records Processed - " + mnTotal);
		System.out.println("Records Imported - " + oMessages.size());
		System.out.println("No. of Errors - " + mnErrors);
		System.out.println("No. of Warnings - " + mnWarnings);
	}

	/**
	 * All seventeen type constants are registered, so every constant passes isValidMovtType.
	 */
	protected static void addMovtSet() {
		moMovtSet.add(MOVT_TYPE_AIN);
		moMovtSet.add(MOVT_TYPE_AOU);
		moMovtSet.add(MOVT_TYPE_BUY);
		moMovtSet.add(MOVT_TYPE_CCL);
		moMovtSet.add(MOVT_TYPE_CRT);
		moMovtSet.add(MOVT_TYPE_DEP);
		moMovtSet.add(MOVT_TYPE_PBM);
		moMovtSet.add(MOVT_TYPE_PCI);
		moMovtSet.add(MOVT_TYPE_PMS);
		moMovtSet.add(MOVT_TYPE_RBI);
		moMovtSet.add(MOVT_TYPE_RCI);
		moMovtSet.add(MOVT_TYPE_RDV);
		moMovtSet.add(MOVT_TYPE_DIV);
		moMovtSet.add(MOVT_TYPE_COU);
		moMovtSet.add(MOVT_TYPE_RMS);
		moMovtSet.add(MOVT_TYPE_SEL);
		moMovtSet.add(MOVT_TYPE_WDL);
	}

	/**
	 * Links each charge field name to its category: commission to COM, tax to TAX, other charges
	 * to CHG.
	 */
	protected static void putChargeMap() {
		moChargeMap.put(FIELD_COM_AMT, CATEGORY_COM);
		moChargeMap.put(FIELD_TAX_AMT, CATEGORY_TAX);
		moChargeMap.put(FIELD_OTH_AMT, CATEGORY_CHG);
	}

	/**
	 * Patterns are fixed with no time zone or leniency set, so the JVM defaults apply.
	 */
	protected static void setDateFormat() {
		moDateFormatDDMMYY = new SimpleDateFormat("dd/MM/yy");
		moDateFormatDDMMYYYY = new SimpleDateFormat("dd/MM/yyyy");
	}

	/**
	 * An empty pattern with explicit comma grouping and dot decimal symbols, so parsing does not
	 * depend on the default locale's separators.
	 */
	protected static void setDecimalFormat() {
		DecimalFormatSymbols oSymbols = new DecimalFormatSymbols();
		oSymbols.setGroupingSeparator(',');
		oSymbols.setDecimalSeparator('.');
		moDecimalFormat = new DecimalFormat("", oSymbols);
	}

	/**
	 * Placeholders are 0 action, 1 quantity, 2 currency, 3 exchange, 4 symbol and 5 price. The
	 * face-value format puts the currency after the quantity; the unit format puts it last and
	 * shows up to three price decimals.
	 */
	protected static void setMsgFormat() {
		moFaceValFmt = new MessageFormat("{0} Face Value {1,number,###,###,###.##} {2} {3} {4} @ {5,number,#.##}");
		moUnitValFmt = new MessageFormat("{0} {1,number,###,###,###.##} {3} {4} @ {5,number,#.###} {2}");
		moIntValFmt = new MessageFormat("{0} {1,number,###,###,###.##} {2} {3} {4} % {5,number,#.##}");
	}

	/**
	 * Matches any name ending in ".txt", ignoring case.
	 */
	public static boolean isMatchingFilename(String sFilename) {
		return sFilename.toLowerCase().endsWith(".txt");
	}

	/**
	 * Accepts any content, so only the file name decides whether the file matches.
	 */
	public static boolean isMatchingFormat(String sFilename) {
		return true;
	}

	/**
	 * Returns a single criterion whose match checks delegate to the static methods above.
	 */
	public List createImportCriteria() {
		List oResults = new ArrayList(1);

		oResults.add(new ImportCriteria("M2 Import", "Generic", "All Countries", "", this) {
			public boolean isMatchingFilename(String sFilename) {
				return M2Import.isMatchingFilename(sFilename);
			}

			public boolean isMatchingFormat(String sContents) {
				return M2Import.isMatchingFormat(sContents);
			}
		});

		return oResults;
	}

	public String getImportDescription(String sLanguage) {
		return "m2 Import Generic";
	}

	/**
	 * The requirement flags all return false, so no client, account, currency or date selection
	 * and no unknown-account check is requested; client, account and currency come from each
	 * record.
	 */
	public boolean requiresClientSelection() {
		return false;
	}

	public boolean requiresAccountSelection() {
		return false;
	}

	public boolean requiresCurrencySelection() {
		return false;
	}

	public boolean requiresUnknownAccountsCheck() {
		return false;
	}

	public boolean requiresDateSelection() {
		return false;
	}
}
