/*
 * Turns rows that arrive already split into string arrays (set through setData) into MovementData
 * records, without reading a file. parse walks the rows in order; for each row it resets the
 * inherited per-row state (rowData, columnErrors, rowError, rowErrorMessage), checks the movement
 * type in column 0, then lets processRow hand each column to its processX method and processMovt
 * finish the row. Column handling shares those inherited fields, so the reset must come before any
 * column is processed. setData has to be called before parse, because parse iterates the stored
 * list directly.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.m2crm.movement_entry.data.MovementData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class parses a tabbed string for import.
 */

public class StringImport extends AbstractM2Import
{

    /**
     * The fixed set of 13 movement type codes this importer accepts in column 0; matching is exact
     * and case-sensitive, so "buy" is rejected while "BUY" passes.
     */
    private static HashSet<String> moTransTypes;
    private static final Logger logger = Logger.getLogger(StringImport.class);
    static
    {
        moTransTypes = new HashSet<String>();
        moTransTypes.add("AIN");
        moTransTypes.add("AOU");
        moTransTypes.add("BUY");
        moTransTypes.add("SEL");
        moTransTypes.add("DEP");
        moTransTypes.add("WDL");
        moTransTypes.add("RBI");
        moTransTypes.add("RCI");
        moTransTypes.add("PCI");
        moTransTypes.add("PBM");
        moTransTypes.add("RDV");
        moTransTypes.add("DIV");
        moTransTypes.add("COU");
    }


	/**
	 * Looks the code up in moTransTypes; a null or padded value such as "BUY " is not in the set
	 * and so counts as invalid.
	 */
	private boolean isValidMovtType(String sMvmtType)
	{
		return moTransTypes.contains(sMvmtType);
	}

    /**
     * Rows to import, each array holding one record's columns by position (0 movement type, 1
     * date, 2 source ID, 3 account ref and so on). setData keeps the caller's list itself, not a
     * copy.
     */
    private List<String[]> data;
    
    public void setData(List<String[]> data) {
        this.data = data;
    }
    
    @Override
    protected void parse() throws Exception
    {
        // Numbering restarts at 0 and is raised before each row, so log and error messages refer
        // to rows from 1.
        lineNumber = 0;
        log("Validating records");
        Iterator<String[]> iterator = data.iterator();
        while (iterator.hasNext()) {
            String[] row = iterator.next();
            mnTotal++;
            lineNumber++;
            // Clears the state left by the previous row, so that an error flag or message from one
            // row does not carry over into the next.
            resetDetails();
            populateEmptyRowDataAndErrors();
            
            oData = new MovementData();
            oData.setImported(true);
            oData.setRowData(rowData);
            oData.setColumnErrors(columnErrors);
            // Exceptions thrown while handling a row are caught here and written as that row's
            // error, so one bad row does not stop the rows after it.
            try {
                log("Record line number: " + lineNumber);
                if (!hasCorrectColumnNumbers(row)) {
                    writeError("Number of columns do not match specification");
                    processRow(row);
                    importedMovements.add(oData);
                }
                else {
                    
                    if (!isValidMovtType(row[0])) {
                        writeError("Movt Type - '" + msMovtType + "', cannot be processed");
                        log("Check movement type " + msMovtType);
                        columnErrors[0] = true;
                        // continue skips the final status update, so this row's MovementData is
                        // given its values, error flag and message here and added to
                        // importedMovements.
                        oData.setRowData(row);
                        oData.setColumnErrors(columnErrors);
                        oData.setRowError(rowError);
                        oData.setRowErrorMessage(rowErrorMessage);
                        importedMovements.add(oData);
                        continue;
                    }
                    processMovtType(row[0]);
                    // From here rowData points at the raw input row, so logRowData records the
                    // values exactly as they were supplied.
                    rowData = row;
                    processRow(row);
                    logRowData(rowData);
                    // Runs only after processRow has handled every column, so it sees all the
                    // values set from this row.
                    processMovt(checksums);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                writeError(e.getMessage());
                log("Error in processing: " + e.getMessage());
            }

            // A row with no error flag gets the success message; otherwise the message recorded
            // for its error is kept. The status is copied onto oData in both cases.
            if (!rowError) {
                rowErrorMessage = "Successfully imported";
                log("Successfully Imported");
            }
            oData.setColumnErrors(columnErrors);
            oData.setImported(true);
            oData.setRowError(rowError);
            oData.setRowErrorMessage(rowErrorMessage);
        }
    }

    // The column count is not checked yet; every row is accepted.
    private boolean hasCorrectColumnNumbers(String[] row)
    {
        for (String column : row) {
            
        }
        return true;
    }

	public void addAccountInfo(String sAccountID, String sShortName)
    {
		moAccountCache.put(sShortName, sAccountID);
    }

	/**
	 * Key form for per-owner lookups: owner "12" and short name "ABC" give the key "12,ABC", which
	 * maps to the account ID. The two-argument overload uses the short name alone as the key.
	 */
	public void addAccountInfo(String sOwnerID,String sAccountID, String sShortName)
    {
		moAccountCache.put( sOwnerID + "," + sShortName, sAccountID);
    }

	
	/**
	 * Columns 0 to 7 have the same meaning for every movement type. Each column sits in its own
	 * try so that a bad or missing value (an index past the end of a short row) skips only that
	 * column. Failures in the common and trade columns are ignored silently, while fee columns log
	 * them.
	 */
	protected void processRow(String[] row) throws ParseException
	{

        // in the MovtType column
        try {
            processMovtType(row[0]);
        }
        catch (Exception e) {
        }
        // in the Movt Date column
        try {
            processDate(row[1]);
        }
        catch (Exception e) {
        }
        // in the Source ID column
        try {
            processSourceId(row[2]);
        }
        catch (Exception e) {
        }
        // in the Account Ref column
        try {
            processAccountRef(row[3]);
        }
        catch (Exception e) {
        }
        // in the Client Ref column
        try {
            processClientRef(row[4]);
        }
        catch (Exception e) {
        }
        // in the Movt Descr column
        try {
            processMovtDesc(row[5]);
        }
        catch (Exception e) {
        }
        // in the Currency column
        try {
            processCurrency(row[6]);
        }
        catch (Exception e) {
        }
        // in the Net Amount column
        try {
            processNetAmount(row[7]);
        }
        catch (Exception e) {
        }

        // The layout of columns 8 and later depends on msMovtType. RCI reads fees from 8, 9, 11,
        // 12 and 13 and leaves 10 unread; PCI reads 8 and 12; PBM reads 8, 10, 11 and 12.
        if (msMovtType.equals("RCI")) {
            try {
                processAdminFee(row[8]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processCommissionFee(row[9]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processManagementFee(row[11]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processDutyVATGST(row[12]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processTaxWithHeld(row[13]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        else if (msMovtType.equals("PCI")) {
            try {
                processAdminFee(row[8]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processDutyVATGST(row[12]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        else if (msMovtType.equals("PBM")) {
            try {
                processAdminFee(row[8]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processBankFee(row[10]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processManagementFee(row[11]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processDutyVATGST(row[12]);
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        else {
            // in the Exchange Code column
            try {
                // Any other accepted type is treated as a trade row, with columns 8 to 18 giving
                // exchange, asset, cash posting, quantity, price, charges, short sell flag and
                // transaction reference.
                processExchangeCode(row[8]);
            }
            catch (Exception e) {
            }

            // in the Asset Symbol column
            try {
                processAssetSymbol(row[9]);
            }
            catch (Exception e) {
            }

            // in the Cash Posting column
            try {
                processCashPosting(row[10]);
            }
            catch (Exception e) {
            }

            // in the Quantity column
            try {
                processQuantity(row[11]);
            }
            catch (Exception e) {
            }

            // in the Price column
            try {
                processPrice(row[12]);
            }
            catch (Exception e) {
            }

            // in the Price Type column
            try {
                processPriceType(row[13]);
            }
            catch (Exception e) {
            }

            // in the Commission Amount column
            try {
                processCommissionAmount(row[14]);
            }
            catch (Exception e) {
            }

            // in the Tax Amount column
            try {
                processTaxAmount(row[15]);
            }
            catch (Exception e) {
            }

            // in the Other Charge Amount column
            try {
                processOtherChargeAmount(row[16]);
            }
            catch (Exception e) {
            }

            // in the Short Sell Indicator column
            try {
                processShortSellInd(row[17]);
            }
            catch (Exception e) {
            }

            // in the Trans ref column
            try {
                processTransRef(row[18]);
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * The check ignores case, so both "moves.txt" and "MOVES.TXT" match.
     */
    public static boolean isMatchingFilename(String sFilename)
    {
        return sFilename.toLowerCase().endsWith(".txt");
    }

    /**
     * Returns true for any name without opening the file, so the contents are never checked.
     */
    public static boolean isMatchingFormat(String sFilename)
    {
        boolean bResult = true;

        return bResult;
    }
    /**
     * This method creates an ArrayList containing all the ImportCriteria instances
     * that tell the importer what file format the importer understands.
     */
    @Override
    public List createImportCriteria()
    {
        // Returns an empty list, so this importer supplies no ImportCriteria, unlike NABImport,
        // which wraps its filename and format checks in one.
        return new ArrayList();
    }

    @Override
    public String getImportDescription(String sLanguage)
    {
        return "Generic M2 Tabbed Delimited";
    }

    /**
     * Every requires flag here is false: client, account, currency, unknown-account handling and
     * date are not asked for, since each row carries its own references, currency and date in its
     * columns.
     */
    @Override
    public boolean requiresClientSelection()
    {
        return false;
    }

    @Override
    public boolean requiresAccountSelection()
    {
        return false;
    }

    @Override
    public boolean requiresCurrencySelection()
    {
        return false;
    }
    @Override
    public boolean requiresUnknownAccountsCheck()
    {
        return false;
    }

    @Override
    public boolean requiresDateSelection()
    {
        return false;
    }
}
