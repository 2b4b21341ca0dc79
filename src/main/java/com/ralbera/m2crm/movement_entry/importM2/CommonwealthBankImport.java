/*
 * Reads a .qif text file line by line and, once the "!Type:Bank" header has been seen, collects
 * the date, amount and payee fields of each record until its "^" terminator. Each finished record
 * becomes one movement: a deposit for a zero or positive amount, a misc payment for a negative
 * cheque or bill-payment amount, and a withdrawal for any other negative amount. Every movement is
 * built from the client, account and currency held by the import rather than from the file. Those
 * values and the file name must therefore be set before parsing, as testLoad does with fixed
 * defaults.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parses movement data from a Commonwealth Bank QIF file.
 */
public class CommonwealthBankImport extends AbstractM2Import {

    /**
     * Returned by getImportDescription whatever language is asked for.
     */
    private static final String TASK_NAME = "Common-Wealth Bank Import";

    /**
     * Fixed client, account and currency used only by testLoad.
     */
    private static final String DEFAULT_ACCOUNT = "77169";
    private static final String DEFAULT_CLIENT = "123";
    private static final String DEFAULT_CCYCODE = "AUD";

    /**
     * Resolves against the JVM working directory given by the user.dir property, so the file must
     * sit where the program is started.
     */
    private static String getDefaultFileName() {
        return System.getProperty("user.dir") + File.separator + "CBAtransAU001.qif";
    }

    /**
     * Test method: loads the default file from the working directory.
     * @return the movement data built from the file
     */
    public static List testLoad() {
        // Starts as an empty list so a failed load returns an empty result instead of null.
        List oResultList = new ArrayList(1);
        String sFileName = getDefaultFileName();
        CommonwealthBankImport oImport = new CommonwealthBankImport();
        oImport.setFilename(sFileName);
        oImport.setClientUID(DEFAULT_CLIENT);
        oImport.setAccountUID(DEFAULT_ACCOUNT);
        oImport.setCurrencyCode(DEFAULT_CCYCODE);
        try {
            oResultList = oImport.buildMovementData();
        }
        catch (Exception e) {
            System.out.println("CommonwealthBankImport Exception: " + e);
            e.printStackTrace();
        }
        return oResultList;
    }

    /**
     * Test harness, called directly from command line.
     */
    public static void main(String[] args) {
        testLoad();
    }


    @Override
    public void parse() throws FileNotFoundException, IOException {
        String sDate = "";
        String sValue = "";
        String sDesc = "";
        String sLine = "";
        // Header lines and anything before the bank section are skipped; once set, this flag stays
        // true for the rest of the file.
        boolean mbInBank = false;

        FileReader oReader = new FileReader(getFileName());
        BufferedReader oBufferedReader = new BufferedReader(oReader);

        try {
            // Within the bank section only lines starting with D, T, P or ^ are used, and a field
            // repeated inside one record keeps its last value.
            while ((sLine = oBufferedReader.readLine()) != null) {
                if (mbInBank) {
                    if (sLine.startsWith("D")) {
                        sDate = sLine.substring(1);
                    }
                    else if (sLine.startsWith("T")) {
                        sValue = sLine.substring(1);
                    }
                    else if (sLine.startsWith("P")) {
                        sDesc = sLine.substring(1);
                    }
                    else if (sLine.startsWith("^")) {
                        // The fields are cleared after each record so a record missing a line does
                        // not inherit the previous record's value; a trailing record with no
                        // closing ^ produces no movement.
                        createM001(sDate, sValue, sDesc);
                        sDate = "";
                        sValue = "";
                        sDesc = "";
                    }
                }
                else if (sLine.equals("!Type:Bank")) {
                    mbInBank = true;
                }
            }
        } finally {
            // Closed in finally so the file is released even when a record fails to convert;
            // closing the BufferedReader also closes the FileReader.
            oBufferedReader.close();
        }
    }

    /**
     * Returns the leading number of a description that starts with five spaces, else null. For "
     * 000123 CHQ" the trim gives "000123 CHQ" and the cut at the first space gives "000123", which
     * parses and is returned with its zeros kept. A non-numeric word, or a number outside the int
     * range, throws NumberFormatException and yields null.
     */
    private String extractChequeNo(String sDescription) {
        String sResult = null;
        if (sDescription.startsWith("     ")) {
            try {
                sDescription = sDescription.trim();

                int iIndex = sDescription.indexOf(" ");

                if (iIndex != -1) {
                    sDescription = sDescription.substring(0, iIndex);
                }

                Integer.parseInt(sDescription);
                sResult = sDescription;
            } catch (NumberFormatException e) {}
        }
        return sResult;
    }

    private boolean isBillPayment(String sDescription) {
        // Case-sensitive match anywhere in the text, so a lower-case form does not count.
        return sDescription.indexOf("BPAY") != -1; // Bill payments (Electronic payments)
    }

    /**
     * Classifies one record and builds its movement. For P "     000123" with an amount that
     * parses below zero, the description becomes "Cheque no: 000123" and the record goes to
     * createMiscPayment. A zero amount falls into the else branch and becomes a deposit.
     */
    private void createM001(String sDate, String sValue, String sDesc) {
        String sDescription = sDesc;
        double nValue = M2Formatter.parseNumber(sValue);
        String sChequeNo = extractChequeNo(sDesc);
        boolean bCheque = sChequeNo != null;

        if (bCheque) {
            sDescription = "Cheque no: " + sChequeNo;
        }

        Date oDate = getDateValue(sDate);

        // A null date is still passed to the create methods; the raw text survives only in the
        // description, ahead of any cheque wording.
        if (oDate == null) { // Put the original (cannot parse) date value in the description.
            sDescription = "Date " + sDate + " " + sDescription;
        }

        if (nValue < 0) {              // Negative
            // The bill-payment test reads the raw payee text, not the rewritten description.
            if (bCheque || isBillPayment(sDesc)) { // This type of withdrawal will generate a misc payment
                System.out.println("Misc Payment:  " + sDate + " \t" + sValue + "\t " + sDescription);
                createMiscPayment(oDate, nValue, sDescription);
            }
            else { // Neither a bill payment nor a cheque
                System.out.println("Withdrawal:  " + sDate + " \t" + sValue + "\t " + sDescription);
                createWithdrawal(oDate, nValue, sDescription);
            }
        }
        else {                          // Positive
            System.out.println("Deposit:  " + sDate + " \t" + sValue + "\t " + sDescription);
            createDeposit(oDate, nValue, sDescription);
        }
    }

    /**
     * Parses the date as dd/MM/yy, falling back to dd/MM/yyyy.
     * @param sDate input date value
     * @return the parsed Date, or null if neither format matches
     */
    private Date getDateValue(String sDate) {
        // moFormat1 is tried first, so moFormat2 only sees values the two-digit-year pattern
        // rejects; when both throw ParseException the result is null.
        Date oDate;
        try {
            oDate = moFormat1.parse(sDate);
        } catch (ParseException e) {
            try {
                oDate = moFormat2.parse(sDate);
            } catch (ParseException pe) {
                oDate = null;
            }
        }
        return oDate;
    }

    /**
     * Gross and net both carry the full amount, the movement source has empty fields, and the
     * holding is keyed by the import's client, account and currency.
     */
    private void createDeposit(Date oDate, double nValue, String sDesc) {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
        M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), nValue);
        M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);
        M001Creator oCreator = M001Creator.createDeposit(sDesc, oMvmtSource, oHldID, "m2", oDate, oGrossVal, oNetVal, null);
        addM001Record(oCreator);
    }

    /**
     * Same shape as createDeposit, with the negative amount passed unchanged.
     */
    private void createWithdrawal(Date oDate, double nValue, String sDesc) {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
        M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), nValue);
        M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);
        M001Creator oCreator = M001Creator.createWithdrawal(sDesc, oMvmtSource, oHldID, "m2", oDate, oGrossVal, oNetVal, null);
        addM001Record(oCreator);
    }

    /**
     * Unlike the other two builders, gross is zero here, and the amount is carried by the net
     * value and by the single charge in the group, both keeping the sign it had in the file.
     */
    private void createMiscPayment(Date oDate, double nValue, String sDesc) {
        M001MvmtSource oMvmtSource = new M001MvmtSource("", "");
        M001HoldingID oHldID = new M001HoldingID("", getClientUID(), getAccountUID(), getCurrencyCode(), "");
        M001CurrencyValue oGrossVal = new M001CurrencyValue(getCurrencyCode(), 0.0);
        M001CurrencyValue oNetVal = new M001CurrencyValue(getCurrencyCode(), nValue);
        M001ChargeGroup oChargeGroup = new M001ChargeGroup("m2");
        oChargeGroup.addCharge(new M001Charge("UNE", getCurrencyCode(), nValue));
        M001Creator oCreator = M001Creator.createMiscPayment(sDesc, oMvmtSource, oHldID, "m2", oDate, oGrossVal, oNetVal, null, oChargeGroup);
        addM001Record(oCreator);
    }

    /**
     * SimpleDateFormat is not thread-safe, so each import has its own instances.
     */
    private DateFormat moFormat1 = new SimpleDateFormat("dd/MM/yy");
    /**
     * Fallback pattern tried by getDateValue after moFormat1.
     */
    private DateFormat moFormat2 = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Accepts any contents, so this import is picked by file extension alone.
     */
    public static boolean isMatchingFormat(String sFilename) {
        return true;
    }

    public static boolean isMatchingFilename(String sFilename) {
        // Case-insensitive, so "ACCOUNT.QIF" matches as well as "account.qif".
        return sFilename.toLowerCase().endsWith(".qif");
    }


    @Override
    public List createImportCriteria() {
        List oResults = new ArrayList(1);
        // Registers one choice whose matching delegates to the static checks and whose task is
        // this instance, so selecting it reuses this object.
        oResults.add(new ImportCriteria("Quicken", "Commonwealth Bank", "Australia", "AUD", this) {
            public boolean isMatchingFilename(String sFilename) { return CommonwealthBankImport.isMatchingFilename(sFilename); }
            public boolean isMatchingFormat(String sContents) { return CommonwealthBankImport.isMatchingFormat(sContents); }
        });
        return oResults;
    }

    @Override
    public String getImportDescription(String sLanguage) {
        return TASK_NAME;
    }

    /**
     * Client, account and currency come from the user because the bank file carries none of them;
     * the create methods read them through the getters.
     */
    @Override
    public boolean requiresClientSelection() {
        return true;
    }

    @Override
    public boolean requiresAccountSelection() {
        return true;
    }

    @Override
    public boolean requiresCurrencySelection() {
        return true;
    }

    @Override
    public boolean requiresUnknownAccountsCheck() {
        return false;
    }


    @Override
    public boolean requiresDateSelection() {
        return false;
    }
}
