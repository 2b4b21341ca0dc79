/*
 * Reads a QIF text file line by line and turns each record into a movement record, and when run on
 * its own writes the resulting messages to a file. parse checks the first line for a bank or
 * investment header, then processLine sends each tagged line to a handler that stores its value in
 * instance fields. A '^' line closes the record: the gathered fields become one M001Creator
 * through processBank or processInvst, and then the fields are cleared. The create methods combine
 * those fields, the current moChargeGroup and the client, account and currency set on the
 * importer, and pass each creator to addM001Record. The error, warning and total counters are
 * static, so every instance in the JVM shares them.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.mvmtserviceclient.m001creation.M001AssetRef;
import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QIFImport extends AbstractM2Import
{
	/**
	 * A cheque detail is exactly these five leading spaces followed by a six-character number;
	 * isChequePayment checks both constants.
	 */
	protected static final int CHEQUE_NUM_LENGTH = 6;
	protected static final String CHEQUE_NUM_PREFIX = "     ";
	/**
	 * Charge categories passed to addCharge, one for each kind of cash movement that carries a
	 * charge.
	 */
	protected static final String CATEGORY_COM = "COM";
	protected static final String CATEGORY_CPN = "CPN";
	protected static final String CATEGORY_DIV = "DIV";
	protected static final String CATEGORY_MTF = "MTF";
	protected static final String CATEGORY_UNE = "UNE";
	/**
	 * Client, account and currency that main sets on the importer before parsing.
	 */
	protected static final String DEFAULT_ACCOUNT = "1748250";
	protected static final String DEFAULT_CLIENT = "164";
	protected static final String DEFAULT_CURRENCY = "AUD";
	/**
	 * Values of the N tag that processLine accepts for an investment record; any other value is
	 * logged as unknown.
	 */
	protected static final String MOVT_TYPE_BUY = "Buy";
	protected static final String MOVT_TYPE_DIV = "Div";
	protected static final String MOVT_TYPE_INT_INC = "IntInc";
	protected static final String MOVT_TYPE_MISC_EXP = "MiscExp";
	protected static final String MOVT_TYPE_SELL = "Sell";
	protected static final String MOVT_TYPE_SHRS_IN = "ShrsIn";
	protected static final String MOVT_TYPE_SHRS_OUT = "ShrsOut";
	protected static final String MOVT_TYPE_XIN = "XIn";
	protected static final String MOVT_TYPE_XOUT = "XOut";
	protected static final String NEGATIVE_SIGN = "-";
	/**
	 * The first line of the file must equal one of these headers exactly, or parse reads no
	 * further.
	 */
	protected static final String REC_TYPE_BANK = "!Type:Bank";
	protected static final String REC_TYPE_INVST = "!Type:Invst";
	protected static final String REC_TERMINATOR = "^";
	/**
	 * Each data line starts with one of these letters; processLine strips it and passes the rest
	 * of the line to the matching handler.
	 */
	protected static final String TAG_D = "D";
	protected static final String TAG_I = "I";
	protected static final String TAG_L = "L";
	protected static final String TAG_M = "M";
	protected static final String TAG_N = "N";
	protected static final String TAG_O = "O";
	protected static final String TAG_P = "P";
	protected static final String TAG_Q = "Q";
	protected static final String TAG_T = "T";
	protected static final String TAG_Y = "Y";

	/**
	 * Used only by main and writeMessages; the paths are fixed rather than read from arguments.
	 */
	protected static final String DEFAULT_IN_FILE = "C:/m2/QUIKentry/QIF/Data/In/testBank.qif";
	protected static final String DEFAULT_OUT_FILE = "C:/m2/QUIKentry/QIF/Data/Out/xmlBank.txt";

	/**
	 * Account PL category (L tag)
	 */
	protected String msAcctPLCtgry = "";

	/**
	 * Per-record state that the tag handlers fill as lines arrive and that resetBank or resetInvst
	 * clears after a '^'; msLine holds the raw line last read, and null marks end of file.
	 */
	protected String msLine = "";
	protected String msMemoText = "";
	protected String msMovtType = "";
	protected String msRecType = "";
	protected String msTransDetails = "";
	protected String msSecurityDesc = "";

	/**
	 * Amounts parsed from the I, Q and T tags; mnGrossAmt is derived by calculateGrossAmount and
	 * is not cleared by either reset method.
	 */
	protected double mnGrossAmt = 0.00;
	protected double mnNetAmt = 0.00;
	protected double mnPrice = 0.00;
	protected double mnQty = 0.00;
	protected Date moDate;
	/**
	 * Null until addCharge runs for the current record; resetInvst sets it back to null.
	 */
	protected M001ChargeGroup moChargeGroup;

	/**
	 * Static counters, so they add up across every instance and run; no shown code resets them.
	 */
	protected static int mnTotal = 0;
	protected static int mnErrors = 0;
	protected static int mnWarnings = 0;
	/**
	 * These shared format objects are not thread-safe, so formatDate parses under a lock on the
	 * date format.
	 */
	protected static DecimalFormat moDecimalFormat;
	protected static DateFormat moDateFormatDDMMYY;
	protected static DateFormat moDateFormatDDMMYYYY;

	/**
	 * Fixing ',' for grouping and '.' for decimals means amount parsing does not follow the
	 * default locale's separators.
	 */
	static
	{
		DecimalFormatSymbols oSymbols = new DecimalFormatSymbols();
		oSymbols.setGroupingSeparator(',');
		oSymbols.setDecimalSeparator('.');
		moDecimalFormat = new DecimalFormat("", oSymbols);
		moDateFormatDDMMYY = new SimpleDateFormat("dd/MM/yy");
		moDateFormatDDMMYYYY = new SimpleDateFormat("dd/MM/yyyy");
	}

	@Override
	public void parse() throws FileNotFoundException, IOException
	{
		// The reader is opened before the try, so if the file is missing the FileNotFoundException
		// leaves nothing to close.
		FileReader oReader = new FileReader(getFileName());
		BufferedReader oBufferedReader = new BufferedReader(oReader);
		try
		{
			// The header is kept in msRecType for the whole file and decides at each '^' whether
			// the bank or the investment path runs.
			msRecType = readLine(oBufferedReader);
			if (msRecType != null && (msRecType.equals(REC_TYPE_BANK) || msRecType.equals(REC_TYPE_INVST)))
			{
				// readLine also stores the line in msLine, which processLine reads, so the two
				// calls must stay in this order.
				while (readLine(oBufferedReader) != null)
				{
					System.out.println(msLine);
					processLine();
				}
			}
			else
			{
				writeError("Record Type '" + msRecType + "', not yet processed");
			}
		}
		finally
		{
			oBufferedReader.close();
		}
	}

	protected void processLine()
	{
		// Lines whose first character matches no tag, such as blank lines or other '!' headers,
		// fall through every branch and are ignored.
		if (msLine.startsWith(TAG_D))
		{
			processTagD(msLine.substring(1));
		}
		else if (msLine.startsWith(TAG_I))
		{
			processTagI(msLine.substring(1));
		}
		else if (msLine.startsWith(TAG_L))
		{
			processTagL(msLine.substring(1));
		}
		else if (msLine.startsWith(TAG_M))
		{
			processTagM(msLine.substring(1));
		}
		else if (msLine.startsWith(TAG_N))
		{
			processTagN(msLine.substring(1));
		}
		else if (msLine.startsWith(TAG_O))
		{
			processTagO(msLine.substring(1));
		}
		else if (msLine.startsWith(TAG_P))
		{
			processTagP(msLine.substring(1));
		}
		else if (msLine.startsWith(TAG_Q))
		{
			processTagQ(msLine.substring(1));
		}
		else if (msLine.startsWith(TAG_T))
		{
			processTagT(msLine.substring(1));
		}
		else if (msLine.startsWith(TAG_Y))
		{
			processTagY(msLine.substring(1));
		}
		else if (msLine.startsWith(REC_TERMINATOR))
		{
			// Tags seen since the last terminator are now complete, so the record is built and
			// then cleared to keep values from leaking into the next record.
			if (msRecType.equals(REC_TYPE_BANK))
			{
				processBank();
				resetBank();
			}
			else if (msRecType.equals(REC_TYPE_INVST))
			{
				// Only the nine known N values reach processInvst; the record is cleared even when
				// it is rejected.
				if (msMovtType.equals(MOVT_TYPE_BUY) || msMovtType.equals(MOVT_TYPE_SELL) ||
								msMovtType.equals(MOVT_TYPE_SHRS_IN) || msMovtType.equals(MOVT_TYPE_SHRS_OUT) ||
								msMovtType.equals(MOVT_TYPE_XIN) || msMovtType.equals(MOVT_TYPE_XOUT) ||
								msMovtType.equals(MOVT_TYPE_DIV) || msMovtType.equals(MOVT_TYPE_INT_INC) ||
								msMovtType.equals(MOVT_TYPE_MISC_EXP))
				{
					processInvst();
				}
				else
				{
					addLogMessage(new ImportMessage("Unknown Record Type", 1, generateLine()));
				}
				resetInvst();
			}
			else
			{
				addLogMessage(new ImportMessage("Unknown Record Type", 1, generateLine()));
			}
			// Counts every terminator, including rejected records, so the "Records Processed"
			// total can exceed the number imported.
			mnTotal++;
		}
	}

	protected String generateLine()
	{
		return msRecType + " " + msMovtType + " " + msTransDetails + " " + msSecurityDesc + " " + msMovtType;
	}

	protected void processTagD(String sTagD)
	{
		try
		{
			// On a bad date moDate keeps its earlier value, which is null after a reset.
			moDate = formatDate(sTagD);
		}
		catch (ParseException e)
		{
			writeWarning("Date '" + sTagD + "', unable to format date (dd/mm/yy)");
		}
	}

	protected void processTagI(String sTagI)
	{
		try
		{
			mnPrice = convertDouble(sTagI);
		}
		catch (ParseException e)
		{
			writeWarning("Price '" + sTagI + "', cannot convert to double value");
		}
	}

	protected void processTagL(String sTagL)
	{
		msAcctPLCtgry = sTagL;
	}

	protected void processTagM(String sTagM)
	{
		msMemoText = sTagM;
	}

	protected void processTagN(String sTagN)
	{
		msMovtType = sTagN;
	}

	protected void processTagO(String sTagO)
	{
		double nValue = 0.00;
		try
		{
			nValue = convertDouble(sTagO);
			// The O amount is stored as a negative COM charge, e.g. "12.50" becomes -12.50; a
			// later addCharge for the same record replaces this group.
			addCharge(CATEGORY_COM, nValue * -1);
		}
		catch (ParseException e)
		{
			writeWarning("Charge '" + sTagO + "', cannot convert to double amount");
		}
	}

	protected void processTagP(String sTagP)
	{
		msTransDetails = sTagP;
	}

	protected void processTagQ(String sTagQ)
	{
		try
		{
			mnQty = convertDouble(sTagQ);
		}
		catch (ParseException e)
		{
			writeWarning("Quantity '" + sTagQ + "', cannot convert to double value");
		}
	}

	protected void processTagT(String sTagT)
	{
		try
		{
			mnNetAmt = convertDouble(sTagT);
		}
		catch (ParseException e)
		{
			writeWarning("Net Amount '" + sTagT + "', cannot convert to double amount");
		}
	}

	protected void processTagY(String sTagY)
	{
		msSecurityDesc = sTagY;
	}

	protected void processBank()
	{
		// Zero is not negative, so a record with T of 0 or no T line at all becomes a deposit.
		if (isNegativeValue(mnNetAmt))
		{
			// Cheque is tested before BPAY, so a detail that passes both tests is treated as a
			// cheque.
			if (isChequePayment(msTransDetails))
			{
				addCharge(CATEGORY_UNE, mnNetAmt);
				createMiscPayment("Cheque no: " + msTransDetails.trim());
			}
			else if (isBillPayment(msTransDetails))
			{
				addCharge(CATEGORY_UNE, mnNetAmt);
				createMiscPayment(msTransDetails.trim());
			}
			else
			{
				// Passed as read, so an ordinary bank debit keeps its negative sign, e.g. -40.00.
				createWithdrawal(msTransDetails.trim(), mnNetAmt);
			}
		}
		else
		{
			createDeposit(msTransDetails.trim());
		}
	}

	protected void processInvst()
	{
		if (msMovtType.equals(MOVT_TYPE_BUY))
		{
			// For a buy the net amount counts as is, while a sell negates it first, so both give a
			// gross in the same direction as their charges; the O-tag group, if any, feeds the
			// total.
			calculateGrossAmount(mnNetAmt);
			createBuy(msSecurityDesc);
		}
		else if (msMovtType.equals(MOVT_TYPE_SELL))
		{
			calculateGrossAmount(mnNetAmt * -1);
			createSell(msSecurityDesc);
		}
		else if (msMovtType.equals(MOVT_TYPE_SHRS_IN))
		{
			createAssetIn(msSecurityDesc);
		}
		else if (msMovtType.equals(MOVT_TYPE_SHRS_OUT))
		{
			createAssetOut(msSecurityDesc);
		}
		else if (msMovtType.equals(MOVT_TYPE_XIN))
		{
			// Builds the description from payee, category and memo, skipping empty parts, e.g.
			// "Transfer", "", "rent" gives "Transfer rent".
			String sMovtDesc = getMovtDesc(msTransDetails, msAcctPLCtgry, msMemoText);
			createDeposit(sMovtDesc);
		}
		else if (msMovtType.equals(MOVT_TYPE_XOUT))
		{
			String sMovtDesc = getMovtDesc(msTransDetails, msAcctPLCtgry, msMemoText);
			// Negated here, while the bank path passes its amount unchanged, so createWithdrawal
			// takes the amount as an argument.
			createWithdrawal(sMovtDesc, mnNetAmt * -1);
		}
		else if (msMovtType.equals(MOVT_TYPE_DIV))
		{
			if (isNegativeValue(mnNetAmt))
			{
				// Both branches record the full net amount as a DIV charge, which replaces any
				// O-tag charge for this record; the sign only picks the movement and its "Reverse"
				// prefix.
				addCharge(CATEGORY_DIV, mnNetAmt);
				String sMovtDesc = getMovtDesc("Reverse Div", msSecurityDesc, msMemoText);
				createMiscPayment(sMovtDesc);
			}
			else
			{
				addCharge(CATEGORY_DIV, mnNetAmt);
				String sMovtDesc = getMovtDesc("Div", msSecurityDesc, msMemoText);
				createDividendReceipt(sMovtDesc);
			}
		}
		else if (msMovtType.equals(MOVT_TYPE_INT_INC))
		{
			if (isNegativeValue(mnNetAmt))
			{
				addCharge(CATEGORY_CPN, mnNetAmt);
				String sMovtDesc = getMovtDesc("Reverse Int", msSecurityDesc, msMemoText);
				createMiscPayment(sMovtDesc);
			}
			else
			{
				addCharge(CATEGORY_CPN, mnNetAmt);
				String sMovtDesc = getMovtDesc("Int", msSecurityDesc, msMemoText);
				createBondInterestReceipt(sMovtDesc);
			}
		}
		else if (msMovtType.equals(MOVT_TYPE_MISC_EXP))
		{
			if (isNegativeValue(mnNetAmt))
			{
				// The MTF charge is the negated net amount in both branches, e.g. T of -20.00
				// gives a charge of 20.00 and a misc receipt.
				addCharge(CATEGORY_MTF, mnNetAmt * -1);
				String sMovtDesc = getMovtDesc(msMemoText, msAcctPLCtgry, "");
				createMiscReceipt(sMovtDesc);
			}
			else
			{
				addCharge(CATEGORY_MTF, mnNetAmt * -1);
				String sMovtDesc = getMovtDesc(msMemoText, msSecurityDesc, msAcctPLCtgry);
				createBankMgmtFee(sMovtDesc);
			}
		}
	}

	@Override
	protected void createAssetIn(String sMovtDesc)
	{
		// Source and holding IDs use empty strings for the fields this importer does not fill;
		// only client, account and currency come from the importer.
		M001MvmtSource oSource = new M001MvmtSource("", "");
		M001HoldingID oHldgID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		M001Quantity oQty = new M001Quantity(mnQty);
		M001CurrencyValue oPrice = new M001CurrencyValue(getCurrencyCode(),
						mnPrice);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt);
		// cost indicator: 1 when a net amount is given, otherwise 0
		boolean hasLocalCost = mnNetAmt != 0 ;
		M001Creator oCreator = M001Creator.createAssetIn(sMovtDesc, oSource,
						oHldgID, "m2", moDate, moDate, oQty, oPrice, oNetAmt,
						oNetAmt, oNetAmt, null, null, null, null,
						hasLocalCost ? 1 : 0);
		addM001Record(oCreator);
	}

	@Override
	protected void createAssetOut(String sMovtDesc)
	{
		M001MvmtSource oSource = new M001MvmtSource("", "");
		M001HoldingID oHldgID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		// The quantity is negated so the holding goes down, e.g. Q 100 becomes -100; all amounts
		// are zero even though the cost indicator below still depends on mnNetAmt.
		M001Quantity oQty = new M001Quantity(mnQty * -1);
		M001CurrencyValue oPrice = new M001CurrencyValue(getCurrencyCode(),
						mnPrice);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						0.00);
		// cost indicator: 1 when a net amount is given, otherwise 0
		boolean hasLocalCost = mnNetAmt != 0 ;		
		M001Creator oCreator = M001Creator.createAssetOut(sMovtDesc, oSource,
						oHldgID, "m2", moDate, moDate, oQty, oPrice, oNetAmt,
						oNetAmt, oNetAmt, null, null, null, null, hasLocalCost ? 1 : 0);
		addM001Record(oCreator);
	}

	@Override
	protected void createBankMgmtFee(String sDesc)
	{
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		// The CURRENCY asset ref marks this holding as cash in the chosen currency; the asset
		// in/out and buy/sell security holdings carry no asset ref.
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(getCurrencyCode(),
						0.00);
		// Reached only when T is zero or positive, so the negated net is zero or negative, e.g.
		// 15.00 becomes -15.00, while gross stays zero.
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt * -1);
		M001Creator oCreator = M001Creator.createBankMgmtFee(sDesc,
						oMvmtSource, oHldID, "m2", moDate, oGrossAmt, oNetAmt,
						null, moChargeGroup);
		// Tags the fee with expense type "INT" as a local reference on the creator.
		oCreator.addLocalReference("expenseTypeUID", "INT");
		addM001Record(oCreator);
	}

	@Override
	protected void createBondInterestReceipt(String sMovtDesc)
	{
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt);
		M001Creator oCreator = M001Creator.createBondInterestReceipt(
						sMovtDesc, oMvmtSource, oHldID, "m2", "", moDate,
						oNetAmt, oNetAmt, oNetAmt, null, moChargeGroup);
		addM001Record(oCreator);

	}  
	
	/**
	 * Writes two legs in one creator: the security holding takes quantity, price, gross and net,
	 * and the cash holding takes the negated net, e.g. T 1000.00 gives a cash leg of -1000.00.
	 */
	protected void createBuy(String sMovtDesc)
	{
		M001MvmtSource oSource = new M001MvmtSource("", "");
		M001HoldingID oHldgID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		M001Quantity oQty = new M001Quantity(mnQty);
		M001CurrencyValue oPrice = new M001CurrencyValue(getCurrencyCode(),
						mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(getCurrencyCode(),
						mnGrossAmt);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt);
		M001HoldingID oCashHldgID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
		M001CurrencyValue oCashNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt * -1);
		M001Creator oCreator = M001Creator.createBuy(sMovtDesc, oSource,
						oHldgID, "m2", moDate, moDate, oQty, oPrice, oGrossAmt,
						oGrossAmt, oNetAmt, null, null, oCashHldgID, "m2",
						oCashNetAmt, oCashNetAmt, null, moChargeGroup);
		addM001Record(oCreator);
	}

	@Override
	protected void createDeposit(String sDesc)
	{
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt);
		M001Creator oCreator = M001Creator.createDeposit(sDesc,
						oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt,
						null);
		addM001Record(oCreator);
	}

	@Override
	protected void createDividendReceipt(String sMovtDesc)
	{
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt);
		M001Creator oCreator = M001Creator.createDividendReceipt(sMovtDesc,
						oMvmtSource, oHldID, "m2", "", moDate, oNetAmt,
						oNetAmt, oNetAmt, null, moChargeGroup);
		addM001Record(oCreator);
	}

	@Override
	protected void createMiscPayment(String sDesc)
	{
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(getCurrencyCode(),
						0.00);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt);
		M001Creator oCreator = M001Creator.createMiscPayment(sDesc,
						oMvmtSource, oHldID, "m2", moDate, oGrossAmt,
						oNetAmt, null, moChargeGroup);
		addM001Record(oCreator);
	}

	@Override
	protected void createMiscReceipt(String sDesc)
	{
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
		// Reached only for a negative net, so gross and net are both positive after negation, e.g.
		// -20.00 gives 20.00.
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt * -1);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt * -1);
		M001Creator oCreator = M001Creator.createMiscReceipt(sDesc,
						oMvmtSource, oHldID, "m2", moDate, oGrossAmt,
						oNetAmt, null, moChargeGroup);
		addM001Record(oCreator);
	}

	protected void createSell(String sMovtDesc)
	{
		M001MvmtSource oSource = new M001MvmtSource("", "");
		M001HoldingID oHldgID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		// Mirrors createBuy: the security quantity and net are negated and the cash leg takes T as
		// read, e.g. Q 50 and T 500.00 give -50 units, -500.00 net and +500.00 cash.
		M001Quantity oQty = new M001Quantity(mnQty * -1);
		M001CurrencyValue oPrice = new M001CurrencyValue(getCurrencyCode(),
						mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(getCurrencyCode(),
						mnGrossAmt);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt * -1);
		M001HoldingID oCashHldgID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
		M001CurrencyValue oCashNetAmt = new M001CurrencyValue(getCurrencyCode(),
						mnNetAmt);
		M001Creator oCreator = M001Creator.createSell(sMovtDesc,
						oSource, oHldgID, "m2", moDate, moDate, oQty,
						oPrice, oGrossAmt, oGrossAmt, oNetAmt, null,
						null, oCashHldgID, "m2", oCashNetAmt,
						oCashNetAmt, null, moChargeGroup);
		addM001Record(oCreator);
	}

	/**
	 * The amount is a parameter rather than mnNetAmt because the bank path passes the raw value
	 * and the XOut path passes it negated.
	 */
	protected void createWithdrawal(String sDesc, double nNetAmt)
	{
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
		M001HoldingID oHldID = new M001HoldingID("", getClientUID(),
						getAccountUID(), getCurrencyCode(), "");
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(),
						nNetAmt);
		M001Creator oCreator = M001Creator.createWithdrawal(sDesc,
						oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt,
						null);
		addM001Record(oCreator);
	}

	/**
	 * Each call starts a new group holding just this one charge, priced in DEFAULT_CURRENCY, and
	 * stores it in moChargeGroup for the next create call.
	 */
	protected void addCharge(String sCategory, double nValue)
	{
		moChargeGroup = new M001ChargeGroup("m2");
		M001Charge oCharge = new M001Charge(sCategory,
						DEFAULT_CURRENCY, nValue);
		moChargeGroup.addCharge(oCharge);
	}

	protected void calculateGrossAmount(double nNetAmt)
	{
		double nChargeTotal = 0.00;
		if (moChargeGroup != null)
		{
			nChargeTotal = moChargeGroup.getTotalCharge();
		}
		// Gross is the given net plus the group's total charge, rounded; e.g. a net of 1000.00 and
		// a total of -12.50 give 987.50, and with no group the total is 0.
		mnGrossAmt = round2dp(nNetAmt + nChargeTotal);
	}

	@Override
	protected double convertDouble(String sValue) throws ParseException
	{
		// DecimalFormat.parse reads the longest valid prefix and ignores trailing text, e.g.
		// "1,234.50" gives 1234.5 and "-250.00xyz" gives -250.0; a string that does not start with
		// a number throws ParseException.
		Number oResult = moDecimalFormat.parse(sValue);
		return oResult.doubleValue();
	}

	@Override
	protected Date formatDate(String sDate) throws ParseException
	{
		synchronized (moDateFormatDDMMYY)
		{
			// Only the two-digit-year pattern is used, and the result is also stored in moDate as
			// a side effect; SimpleDateFormat maps two-digit years into a window around the
			// current date.
			return moDate = moDateFormatDDMMYY.parse(sDate);
		}
	}

	protected String getMovtDesc(String sDesc1, String sDesc2, String sDesc3)
	{
		// Trimming after each join drops the separating space when a part is empty, e.g. ("Div",
		// "XYZ", "") gives "Div XYZ" and ("", "XYZ", "") gives "XYZ".
		String sResult = sDesc1.concat(" " + sDesc2).trim();
		return sResult.concat(" " + sDesc3).trim();
	}

	protected boolean isBillPayment(String sDesc)
	{
		// Matches "BPAY" anywhere in the detail and is case-sensitive.
		return sDesc.indexOf("BPAY") != -1;
	}

	protected boolean isChequePayment(String sDesc)
	{
		boolean bResult = false;
		// Example: "     001234" trims to "001234", which parses and has length 6, so it counts as
		// a cheque; "     12AB" fails parseInt, logs a warning and returns false.
		if (sDesc.startsWith(CHEQUE_NUM_PREFIX))
		{
			try
			{
				String sChequeNum = sDesc.trim();
				Integer.parseInt(sChequeNum);
				if (sChequeNum.length() == CHEQUE_NUM_LENGTH)
				{
					bResult = true;
				}
			}
			catch (NumberFormatException e)
			{
				writeWarning("Cheque Number '" + sDesc +
								"', unable to extract from Transaction Details");
			}
		}
		return bResult;
	}

	@Override
	protected boolean isNegativeValue(double nValue)
	{
		return nValue < 0;
	}

	protected String readLine(BufferedReader oBufferedReader)
	{
		try
		{
			// Returns null at end of stream, which ends the loop in parse.
			msLine = oBufferedReader.readLine();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return msLine;
	}

	protected void resetBank()
	{
		// Clears only the fields a bank record uses; the investment fields and moChargeGroup are
		// left as they are.
		moDate = null;
		msTransDetails = "";
		mnNetAmt = 0.00;
	}

	protected void resetInvst()
	{
		moChargeGroup = null;
		moDate = null;
		msAcctPLCtgry = "";
		msMemoText = "";
		msMovtType = "";
		msSecurityDesc = "";
		msTransDetails = "";
		mnNetAmt = 0.00;
		mnPrice = 0.00;
		mnQty = 0.00;
	}

	@Override
	protected double round2dp(double pnToRound)
	{
		double nWorking;
		// Math.round rounds half up after scaling, e.g. 10.456 becomes 1045.6, then 1046, then
		// 10.46.
		nWorking = Math.round(pnToRound * 100);
		return nWorking / 100;
	}

	@Override
	protected void writeError(String sError)
	{
		System.out.println(">>>ERROR: " + sError);
		// The counters feed the summary that writeMessages prints.
		mnErrors++;
	}

	@Override
	protected void writeInfo(String sInfo)
	{
		System.out.println(">>>INFO: " + sInfo);
	}

	@Override
	protected void writeWarning(String sWarning)
	{
		System.out.println(">>>WARNING: " + sWarning);
		mnWarnings++;
	}

	/**
	 * Runs one import against the fixed default file and settings; any exception from parse,
	 * buildMovementData or writing is only printed.
	 */
	public static void main(String[] args)
	{
		QIFImport oImport = new QIFImport();
		oImport.setFilename(DEFAULT_IN_FILE);
		oImport.setClientUID(DEFAULT_CLIENT);
		oImport.setAccountUID(DEFAULT_ACCOUNT);
		oImport.setCurrencyCode(DEFAULT_CURRENCY);
		try
		{
			oImport.parse();
			List oMessages = oImport.buildMovementData();
			writeMessages(oMessages);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each element must be a String, or the cast throws ClassCastException; messages are written
	 * one after another with nothing added between them.
	 */
	protected static void writeMessages(List oMessages) throws IOException
	{		
		FileWriter oFileWriter = new FileWriter(DEFAULT_OUT_FILE);
		BufferedWriter oBufferedWriter = new BufferedWriter(oFileWriter);
	
		for (int iIndex = 0; iIndex < oMessages.size(); iIndex++)
		{
			String sMessage = (String) oMessages.get(iIndex);			
			oBufferedWriter.write(sMessage);
		}
		oBufferedWriter.flush();
		oBufferedWriter.close();
		
		System.out.println("File Input - " + DEFAULT_IN_FILE);
		System.out.println("File Output - " + DEFAULT_OUT_FILE);
		System.out.println("Records Processed - " + mnTotal);
		// "Records Imported" is the number of messages returned, which is compared here with the
		// count of '^' terminators seen.
		System.out.println("Records Imported - " + oMessages.size());
		System.out.println("No. of Errors - " + mnErrors);
		System.out.println("No. of Warnings - " + mnWarnings);
		
	}

	public static boolean isMatchingFilename(String sFilename)
	{
		// Case-insensitive, so "Data.QIF" matches; a null name would throw.
		return sFilename.toLowerCase().endsWith(".qif");
	}

	public static boolean isMatchingFormat(String sFilename)
	{
		// Always true, so any contents pass the format check and only the file name decides a
		// match.
		return true;
	}

	@Override
	public List createImportCriteria() {
		// Returns a single criterion whose two matchers delegate to the static checks above, so
		// callers can test a file without an importer of their own.
		List<ImportCriteria> oResults = new ArrayList<ImportCriteria>(1);
		oResults.add(new ImportCriteria("Quicken", "All Versions", "All Countries", "", this) {
			@Override
			public boolean isMatchingFilename(String sFilename) {
				return QIFImport.isMatchingFilename(sFilename);
			}
			
			@Override
			public boolean isMatchingFormat(String sContents)
			{
				return QIFImport.isMatchingFormat(sContents);
			}
		});

		return oResults;
	}
	
	@Override
	public String getImportDescription(String sLanguage) 
	{
		return "Quicken All Versions Import";
	}
	
	@Override
	public boolean requiresClientSelection()
	{
		// Client, account and currency are required because every holding is built from
		// getClientUID, getAccountUID and getCurrencyCode.
		return true;
	}
	
	@Override
	public boolean requiresAccountSelection()
	{
		return true;
	}
	
	@Override
	public boolean requiresCurrencySelection()
	{
		return true;
	}
	
	@Override
	public boolean requiresUnknownAccountsCheck()
	{
		// Neither an unknown-accounts check nor a date selection is needed; dates come from each
		// record's D tag.
		return false;
	}
	
	@Override
	public boolean requiresDateSelection()
	{
		return false;
	}
}
