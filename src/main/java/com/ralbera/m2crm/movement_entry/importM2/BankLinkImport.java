/*
 * Imports a Bank Link CSV of account movements and turns each data row into an M001 movement
 * record. parse loads the category cross-reference table and skips the header row. It then hands
 * each remaining row to processLine, which fills the per-row fields, resolves the client and
 * account UIDs and picks one create method by the Type column. The create methods read those
 * shared fields, so they only make sense right after processLine has filled them, and any category
 * lookup needs the table that parse loads first. The static isMatchingFilename and
 * isMatchingFormat recognise the file by its .csv suffix and its exact 16-column header.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.csv_parsers.CSVParser;
import com.ralbera.m2crm.csv_parsers.StreamCSVParser;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.mvmtserviceclient.m001creation.M001AssetRef;
import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Per-row values live in instance fields, so one instance handles one file at a time; two parses
 * running on the same instance would overwrite each other's rows.
 */
public class BankLinkImport extends AbstractM2Import
{
    /**
     * Null until initBankLinkXRefs runs at the start of parse; getXRefCategoryCode dereferences
     * it, so a category lookup before parse throws a NullPointerException.
     */
    private BankLinkXRefs moBankLinkXRefs = null;

    /**
     * Raw column text, overwritten for every row; the numeric fields beside some of them hold the
     * parsed values that the amounts are built from.
     */
    private String msAccountNumber;
    private String msDate;
    private Date moDate;
    private String msType;
    private String msReference;
    private String msAnalysis;
    private String msAmount;
    private double mnNetAmount;
    private String msOtherParty;
    private String msParticulars;
    private String msGSTAmount;
    private double mnGSTAmount;
    private String msGSTClass;
    private String msQuantity;
    private String msCode;
    private String msNarration;
    private String msContra;
    private String msClientCode;
    private String msClosingBalance;
    private double mnClosingBalance;
    /**
     * Closing balance handed to every creator; null when the row's closing balance is zero.
     */
    private M001CurrencyValue moResultValue;
    /**
     * The owner's UID, or "-1" when no owner is found for the row's account number.
     */
    private String msClientUID;
    private String msAcctUID;
    /**
     * Every field of the current row joined with trailing commas, attached to log messages so the
     * row can be found.
     */
    private String msDescription;

    /**
     * Type column codes are compared as exact strings, so "01" or " 1" matches no branch and falls
     * through to the sign test in processLine.
     */
    private static final String CHEQUE_TYPE = "1";
    private static final String REVERSED_CHEQUE_TYPE = "2";
    private static final String AUTO_PAYMENT_TYPE = "3";
    private static final String GOVT_DUTY_TYPE = "4";
    private static final String FID_DUTY_TYPE = "5";
    private static final String GOVT_TAX_ACCOUNT_TYPE = "6";
    private static final String INTEREST_CHARGES_TYPE = "7";
    private static final String BANK_CHARGES_TYPE = "8";
    private static final String WITHDRAWAL_TYPE = "9";
    private static final String DEPOSIT_TYPE = "10";
    private static final String INTEREST_EARNED_TYPE = "11";
    private static final String DIVIDENDS_EARNED_TYPE = "12";
    private static final String SALARY_TYPE = "13";
    private static final String PENSION_TYPE = "14";

    private static DecimalFormat moDecimalFormat;
    /**
     * SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next month
     * instead of failing.
     */
    private DateFormat moDateFormatDDMMYYYY = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Grouping ',' and decimal '.' are set explicitly, so the format does not follow the JVM's
     * default locale.
     */
    static
    {
        DecimalFormatSymbols oSymbols = new DecimalFormatSymbols();
        oSymbols.setGroupingSeparator(',');
        oSymbols.setDecimalSeparator('.');
        moDecimalFormat = new DecimalFormat("", oSymbols);
    }

    /**
     * Loads the cross-reference table from the default file that BankLinkXRefs supplies; an
     * IOException here ends parse before the import file is opened.
     */
    private void initBankLinkXRefs()
            throws IOException
    {
        File oOpenFile = new File(getFileName());
        File oXRefFile = BankLinkXRefs.getDefaultFile();

        moBankLinkXRefs = new BankLinkXRefs(oXRefFile);
    }

    public void parse()
            throws FileNotFoundException, IOException
    {
        initBankLinkXRefs(); // do xrefs

        InputStream oStream = new FileInputStream(getFileName());
        CSVParser oParser = new StreamCSVParser(oStream, true);
        try
        {
            int iLineCount = 0;
            // first line is the header
            String[] asLines = oParser.getNextLine();

            boolean bHasInput = true;
            // Runs until getNextLine returns null, which for a file holding only a header happens
            // on the first pass. A row that fails is logged inside processLine and does not stop
            // later rows.
            while (bHasInput)
            {
                iLineCount++;

                asLines = oParser.getNextLine();
                bHasInput = (asLines != null);
                if (bHasInput)
                {
                    processLine(asLines);
                }
            }
        }
        finally
        {
            // cleanup runs even when reading throws.
            oParser.cleanup();
        }

    }



    /**
     * Maps the 16 columns by position, in the same order isMatchingFormat checks them. A row with
     * fewer fields throws ArrayIndexOutOfBoundsException, which the catch below turns into a log
     * message.
     */
    private void processLine(String[] asLines)
    {
        try
        {
            int iField = 0;

            // id fields
            msAccountNumber = asLines[iField]; iField++;
            msDate = asLines[iField]; iField++;
            // A bad or missing date leaves moDate null instead of stopping the row, and that null
            // is passed on to the creator.
            moDate = parseDate(msDate);
            msType = asLines[iField]; iField++;
            msReference = asLines[iField]; iField++;
            msAnalysis = asLines[iField]; iField++;
            msAmount = asLines[iField]; iField++;
            mnNetAmount = M2Formatter.parseNumber(msAmount);
            msOtherParty = asLines[iField]; iField++;
            msParticulars = asLines[iField]; iField++;
            msGSTAmount = asLines[iField]; iField++;
            mnGSTAmount = M2Formatter.parseNumber(msGSTAmount);
            msGSTClass = asLines[iField]; iField++;
            msQuantity = asLines[iField]; iField++;
            msCode = asLines[iField]; iField++;
            msNarration = asLines[iField]; iField++;
            msContra = asLines[iField]; iField++;
            msClientCode = asLines[iField]; iField++;
            msClosingBalance = asLines[iField]; iField++;
            mnClosingBalance = M2Formatter.parseNumber(msClosingBalance);

            // Reset for each row, so a zero closing balance does not reuse the previous row's
            // value.
            moResultValue = null;
            msDescription = "";
            // Example: fields A, B and C give "A,B,C,", with the trailing comma kept.
            for (int i = 0; i < asLines.length; i++)
            {
                String sField = asLines[i];
                msDescription += (sField + ",");
            }

            // load client/account owner overrides
            QuikOwnerData oOwner;
            AccountData oAccount;

            // In the owner version every row belongs to the default owner and the account is found
            // by name. Otherwise the client is found from the account reference, and the account
            // is then looked up under that client, which may be null.
            if (MovementEntryService.getInstance().isOwnerVersion())
            {
                oOwner = QuikOwnerData.getDefaultOwner();
                oAccount = oOwner.getAccountByName(msAccountNumber);
            }
            else
            {
                oOwner = MovementEntryService.getInstance().getClientByAccountReference(msAccountNumber);
                oAccount = MovementEntryService.getInstance().getAccountByReference(oOwner, msAccountNumber);
            }

            // validate owner and account
            if (oOwner != null)
            { msClientUID = oOwner.getUID(); }
            else
            { msClientUID = "-1"; }
            // For a missing account, with exclusion on, the row is logged and no record is made;
            // with exclusion off it is imported against account UID "-1".
            if (oAccount != null)
            { msAcctUID = oAccount.getControllerAccountUID(); }
            else
            {
                // should we exclude unknown accounts?
                if (getExcludeUnknownAccounts())
                {
                    // fast way out of processing
                    addLogMessage(new ImportMessage("Account with reference " + msAccountNumber + " could not be located.  Line not imported.", 
                                                    1, msDescription));
                    return;
                }
                else
                { msAcctUID = "-1"; }
            }

            // clean up other params
            if (mnClosingBalance != 0)
            { moResultValue = new M001CurrencyValue(getCurrencyCode(), mnClosingBalance); }

            // import and update lines based on type
            if (msType.equals(CHEQUE_TYPE) || msType.equals(AUTO_PAYMENT_TYPE))
            {
                // Cheques and automatic payments become payments with default category UNE, which
                // the xref table may replace.
                createMiscPayment("UNE");
            }
            else if (msType.equals(GOVT_DUTY_TYPE) || msType.equals(FID_DUTY_TYPE) || msType.equals(GOVT_TAX_ACCOUNT_TYPE))
            {
                // All three duty and tax types become misc payments carrying a single TAX charge.
                createTaxPayment();
            }
            else if (msType.equals(INTEREST_EARNED_TYPE))
            {
                createInterestReceipt();
            }
            else if (msType.equals(DIVIDENDS_EARNED_TYPE))
            {
                createDividendReceipt();
            }
            else if (msType.equals(SALARY_TYPE) || msType.equals(PENSION_TYPE) || msType.equals(REVERSED_CHEQUE_TYPE))
            {
                // Salary, pension and reversed cheques share the misc receipt path with default
                // category UNI.
                createMiscReceipt("UNI");
            }
            else if (msType.equals(BANK_CHARGES_TYPE))
            {
                createBankCharges();
            }
            else if (msType.equals(DEPOSIT_TYPE))
            {
                createDeposit();
            }
            else if (msType.equals(WITHDRAWAL_TYPE))
            {
                // Type 7 and any unlisted code skip every branch and reach the sign test below, so
                // an amount of -50 becomes a deposit of 50.
                createWithdrawal();
            }
            else
            {
                // unknown type: the sign of the amount decides the direction
                if (mnNetAmount < 0)
                { createDeposit(); }
                else
                { createWithdrawal(); }
            }

        }
        catch (Throwable t)
        {
            // Throwable is caught so that one bad row, including one with too few columns, is
            // logged and the import goes on with the next row.
            t.printStackTrace();

            addLogMessage(new ImportMessage("Unexpected error during parsing (" + t.getMessage() + ")", 1, msDescription));
        }
    }

    /**
     * Bank fee with gross 0 and net equal to the negated amount. Example: amount -23 with GST 3
     * gives net 23, a BKF charge of 20 and a TAX charge of -3. The TAX charge is added only when
     * GST is positive.
     */
    private void createBankCharges()
    {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", msClientUID, msAcctUID, getCurrencyCode(), "");
        oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
        M001CurrencyValue oGrossAmt = new M001CurrencyValue(getCurrencyCode(), 0);
        M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnNetAmount * -1);
        M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
        oChargeGroup.addCharge(new M001Charge("BKF", getCurrencyCode(), (mnNetAmount + mnGSTAmount) * -1));
        if (mnGSTAmount > 0)
        { oChargeGroup.addCharge(new M001Charge("TAX", getCurrencyCode(), mnGSTAmount * -1)); }

        M001Creator oCreator = M001Creator.createBankMgmtFee(msNarration, oMvmtSource, oHldID, "m2", moDate, oGrossAmt, oNetAmt, moResultValue, oChargeGroup);
        oCreator.addLocalReference("expenseTypeUID", "INT");
        addM001Record(oCreator);
    }

    /**
     * Deposit passes the same negated amount as both gross and net, with no charges and no GST;
     * amount -200 gives 200.
     */
    private void createDeposit()
    {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", msClientUID, msAcctUID, getCurrencyCode(), "");
        oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
        M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnNetAmount * -1);
        M001Creator oCreator = M001Creator.createDeposit(msNarration, oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt, moResultValue);
        addM001Record(oCreator);
    }

    /**
     * Same as createDeposit except for the creator method used; the amount is negated the same
     * way, so 75 gives -75.
     */
    private void createWithdrawal()
    {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", msClientUID, msAcctUID, getCurrencyCode(), "");
        oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
        M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnNetAmount * -1);
        M001Creator oCreator = M001Creator.createWithdrawal(msNarration, oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt, moResultValue);
        addM001Record(oCreator);
    }

    /**
     * The lookup key is the row's account number and Code column, not the argument; the argument
     * is only the fallback when no mapping exists.
     */
    private String getXRefCategoryCode(String sCategoryCode)
    {
        String sResult = moBankLinkXRefs.getM2CategoryCode(msAccountNumber, msCode);
        if (sResult == null)
        { sResult = sCategoryCode; }

        return sResult;
    }

    /**
     * The category charge equals gross, and a TAX charge of -GST follows when GST is positive;
     * with zero GST, gross equals net.
     */
    protected void createMiscPayment(String sCategoryCode)
    {
        // xref this for user custom category - if a matching category, replace else default to parameter
        sCategoryCode = getXRefCategoryCode(sCategoryCode);

        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", msClientUID, msAcctUID, getCurrencyCode(), "");
        oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
        // Gross is the amount excluding GST, negated. Example: amount -115 with GST 15 gives gross 100
        // and net 115.
        M001CurrencyValue oGrossAmt = new M001CurrencyValue(getCurrencyCode(), (mnNetAmount + mnGSTAmount) * -1);
        M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnNetAmount * -1);
        M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
        oChargeGroup.addCharge(new M001Charge(sCategoryCode, getCurrencyCode(), -(mnNetAmount + mnGSTAmount)));
        if (mnGSTAmount > 0)
        { oChargeGroup.addCharge(new M001Charge("TAX", getCurrencyCode(), -mnGSTAmount)); }
        M001Creator oCreator = M001Creator.createMiscPayment(msNarration, oMvmtSource, oHldID, "m2", moDate, oGrossAmt, oNetAmt, moResultValue, oChargeGroup);
        addM001Record(oCreator);
    }

    /**
     * Treats the whole amount as tax and ignores the GST column. Net serves as both gross and net,
     * and the single TAX charge is -amount, so amount -40 gives net 40 and TAX 40.
     */
    private void createTaxPayment()
    {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", msClientUID, msAcctUID, getCurrencyCode(), "");
        oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
        M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnNetAmount * -1);
        M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
        oChargeGroup.addCharge(new M001Charge("TAX", getCurrencyCode(), -mnNetAmount));
        M001Creator oCreator = M001Creator.createMiscPayment(msNarration, oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt, moResultValue, oChargeGroup);
        addM001Record(oCreator);
    }

    /**
     * Receipt counterpart of createMiscPayment, with GST subtracted instead of added. Example:
     * amount 115 with GST 15 gives gross -100, net -115, a category charge of -100 and a TAX
     * charge of -15.
     */
    protected void createMiscReceipt(String sCategoryCode)
    {
        // xref this for user custom category - if a matching category, replace else default to parameter
        sCategoryCode = getXRefCategoryCode(sCategoryCode);

        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", msClientUID, msAcctUID, getCurrencyCode(), "");
        oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
        M001CurrencyValue oGrossAmt = new M001CurrencyValue(getCurrencyCode(), (mnNetAmount - mnGSTAmount) * -1);
        M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnNetAmount * -1);
        M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
        oChargeGroup.addCharge(new M001Charge(sCategoryCode, getCurrencyCode(), -(mnNetAmount - mnGSTAmount)));
        if (mnGSTAmount > 0)
        { oChargeGroup.addCharge(new M001Charge("TAX", getCurrencyCode(), -mnGSTAmount)); }
        M001Creator oCreator = M001Creator.createMiscReceipt(msNarration, oMvmtSource, oHldID, "m2", moDate, oGrossAmt, oNetAmt, moResultValue, oChargeGroup);
        addM001Record(oCreator);
    }

    /**
     * Interest expense whose INE charge is -(amount - GST), with the negated amount passed for all
     * three amount arguments and expense type CPN recorded.
     */
    private void createInterestPayment()
    {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", msClientUID, msAcctUID, getCurrencyCode(), "");
        oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
        M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnNetAmount * -1);
        M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
        oChargeGroup.addCharge(new M001Charge("INE", getCurrencyCode(), -(mnNetAmount - mnGSTAmount)));
        if (mnGSTAmount > 0)
        { oChargeGroup.addCharge(new M001Charge("TAX", getCurrencyCode(), -mnGSTAmount)); }
        M001Creator oCreator = M001Creator.createCashInterestPayment(msNarration, oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt, oNetAmt, moResultValue, oChargeGroup);
        oCreator.addLocalReference("expenseTypeUID", "CPN");
        addM001Record(oCreator);
    }

    /**
     * Interest income whose INI charge is -(amount - GST), while net stays the negated amount;
     * amount -50 with GST 5 gives net 50 and INI 55.
     */
    private void createInterestReceipt()
    {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", msClientUID, msAcctUID, getCurrencyCode(), "");
        oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
        M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnNetAmount * -1);
        M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
        oChargeGroup.addCharge(new M001Charge("INI", getCurrencyCode(), -(mnNetAmount - mnGSTAmount)));
        if (mnGSTAmount > 0)
        { oChargeGroup.addCharge(new M001Charge("TAX", getCurrencyCode(), -mnGSTAmount)); }

        M001Creator oCreator = M001Creator.createCashInterestReceipt(msNarration, oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt, oNetAmt, moResultValue, oChargeGroup);
        oCreator.addLocalReference("incomeTypeUID", "INT");
        addM001Record(oCreator);
    }

    /**
     * Dividend receipt whose DIV charge is -(amount - GST); the creator takes an extra empty
     * string before the date, and the net amount fills all three amount slots.
     */
    private void createDividendReceipt()
    {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", msClientUID, msAcctUID, getCurrencyCode(), "");
        oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
        
        M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnNetAmount * -1);
        M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
        oChargeGroup.addCharge(new M001Charge("DIV", getCurrencyCode(), -(mnNetAmount - mnGSTAmount)));
        if (mnGSTAmount > 0)
        { oChargeGroup.addCharge(new M001Charge("TAX", getCurrencyCode(), -mnGSTAmount)); }

        M001Creator oCreator = M001Creator.createDividendReceipt(msNarration, oMvmtSource, oHldID, "m2", "", moDate, oNetAmt, oNetAmt, oNetAmt, moResultValue, oChargeGroup);
        oCreator.addLocalReference("incomeTypeUID", "DIV");
        addM001Record(oCreator);
    }

    /**
     * Expects dd/MM/yyyy. Any failure, including a null input, gives null. SimpleDateFormat is not
     * thread-safe, so each import has its own instance.
     */
    private Date parseDate(String sDate)
    {
        try
        {
            return moDateFormatDDMMYYYY.parse(sDate);
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    /**
     * Returns the next line, or null at end of input; an exception is printed and gives ""
     * instead.
     */
    private String readLine(BufferedReader oBufferedReader)
    {
        String sResult = "";
        try
        {
            sResult = oBufferedReader.readLine();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return sResult;
    }

    /**
     * Case-insensitive suffix test, so REPORT.CSV matches; a null name throws
     * NullPointerException.
     */
    public static boolean isMatchingFilename(String sFilename)
    {
        return sFilename.toLowerCase().endsWith(".csv");
    }

    /**
     * The argument is opened as a file path. The result is true only if the first row has at least
     * 16 columns whose trimmed names match in order, ignoring case; extra columns are not checked.
     * A missing file, an empty file or a short header gives false, the last through the catch.
     */
    public static boolean isMatchingFormat(String sFilename)
    {
        boolean bResult = false;
        try
        {
            InputStream oStream = new FileInputStream(sFilename);
            CSVParser oParser = new StreamCSVParser(oStream, true);
            try
            {
                int iLineCount = 0;
                String[] asLines = oParser.getNextLine();
                if (asLines != null)
                {
                    bResult = true;
                    bResult = bResult && asLines[0].trim().equalsIgnoreCase("Account Number");
                    bResult = bResult && asLines[1].trim().equalsIgnoreCase("Date");
                    bResult = bResult && asLines[2].trim().equalsIgnoreCase("Type");
                    bResult = bResult && asLines[3].trim().equalsIgnoreCase("Reference");
                    bResult = bResult && asLines[4].trim().equalsIgnoreCase("Analysis");
                    bResult = bResult && asLines[5].trim().equalsIgnoreCase("Amount");
                    bResult = bResult && asLines[6].trim().equalsIgnoreCase("Other Party");
                    bResult = bResult && asLines[7].trim().equalsIgnoreCase("Particulars");
                    bResult = bResult && asLines[8].trim().equalsIgnoreCase("GST Amount");
                    bResult = bResult && asLines[9].trim().equalsIgnoreCase("GST Class");
                    bResult = bResult && asLines[10].trim().equalsIgnoreCase("Quantity");
                    bResult = bResult && asLines[11].trim().equalsIgnoreCase("Code");
                    bResult = bResult && asLines[12].trim().equalsIgnoreCase("Narration");
                    bResult = bResult && asLines[13].trim().equalsIgnoreCase("Contra");
                    bResult = bResult && asLines[14].trim().equalsIgnoreCase("ClientCode");
                    bResult = bResult && asLines[15].trim().equalsIgnoreCase("Closing Balance");
                }
                else
                { bResult = false; }
            }
            finally
            {
                oParser.cleanup();
            }
        }
        catch (Throwable t)
        {
            bResult = false;
        }

        return bResult;
    }



    /**
     * Two criteria, for New Zealand and Australia, share the same checks; each anonymous subclass
     * passes its argument straight to the static tests, which open it as a file path.
     */
    public List createImportCriteria()
    {
        List oResults = new ArrayList(1);
        oResults.add(new ImportCriteria("Bank Link", "All Versions", "New Zealand", "", this)
                     {
                         public boolean isMatchingFilename(String sFilename)
                         {
                             return BankLinkImport.isMatchingFilename(sFilename);
                         }

                         public boolean isMatchingFormat(String sContents)
                         {
                             return BankLinkImport.isMatchingFormat(sContents);
                         }
                     });
        oResults.add(new ImportCriteria("Bank Link", "All Versions", "Australia", "", this)
                     {
                         public boolean isMatchingFilename(String sFilename)
                         {
                             return BankLinkImport.isMatchingFilename(sFilename);
                         }

                         public boolean isMatchingFormat(String sContents)
                         {
                             return BankLinkImport.isMatchingFormat(sContents);
                         }
                     });

        return oResults;
    }

    public String getImportDescription(String sLanguage)
    {
        return "Bank Link Import";
    }

    /**
     * Client and account come from each row's account number, so neither is asked for up front.
     */
    public boolean requiresClientSelection()
    {
        return false;
    }

    public boolean requiresAccountSelection()
    {
        return false;
    }

    /**
     * getCurrencyCode supplies the currency of every amount and balance, so the user must choose
     * one.
     */
    public boolean requiresCurrencySelection()
    {
        return true;
    }

    /**
     * processLine checks getExcludeUnknownAccounts for rows whose account cannot be found.
     */
    public boolean requiresUnknownAccountsCheck()
    {
        return true;
    }

    /**
     * Each row carries its own date column.
     */
    public boolean requiresDateSelection()
    {
        return false;
    }
}
