/*
 * Imports a tab-delimited text file in which each non-blank line is one movement of 19 or 20
 * columns. For each line, parse resets the per-row state held by the base class and creates a
 * MovementData tied to that state. It then checks the column count and movement type, runs every
 * column through its process method, and lets processMovt build the movement. Errors are written
 * per line, so one bad line does not stop the file, and unless the line was skipped its outcome is
 * then copied onto the MovementData.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.m2crm.movement_entry.data.MovementData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GenericTextImport extends AbstractM2Import {


	/**
	 * Client, account and currency are read from each row's columns, so no user selection is
	 * needed.
	 */
	@Override
	public boolean requiresClientSelection() {
		return false;
	}

	@Override
	public boolean requiresAccountSelection() {
		return false;
	}

	@Override
	public boolean requiresCurrencySelection() {
		return false;
	}

	@Override
	public boolean requiresUnknownAccountsCheck() {
		return false;
	}

	@Override
	public boolean requiresDateSelection() {
		return false;
	}

	/**
	 * Accepted codes for column 0; the match is exact and case-sensitive.
	 */
	private static HashSet<String> moTransTypes = new HashSet<String>();
	static {
		moTransTypes.add("AIN");
		moTransTypes.add("AOU");
		moTransTypes.add("BUY");
		moTransTypes.add("SEL");
		moTransTypes.add("DEP");
		moTransTypes.add("WDL");
		moTransTypes.add("RBI");
		moTransTypes.add("RCI");
		moTransTypes.add("RDV");
		moTransTypes.add("DIV");
		moTransTypes.add("COU");
	}
	
	private boolean isValidMovtType(String sMvmtType) {
		return moTransTypes.contains(sMvmtType);
	}
	@Override
	protected void parse() throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader(new File(getFileName())));
        try {
            String line;
            // Line numbers start at 1 and count blank lines, so they match positions in the file.
            lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                try {
                    mnTotal++;
                    lineNumber++;
                    resetDetails();
                    // Whitespace-only lines add to mnTotal but skip the rest of the pass, so no
                    // MovementData is made for them.
                    if (line.trim().isEmpty()) {
                        continue; // blank line
                    }
                   populateEmptyRowDataAndErrors();
        		   oData = new MovementData();
        		   oData.setImported(true);
        		   oData.setRowData(rowData);
        		   oData.setColumnErrors(columnErrors);
                   // The negative limit keeps trailing empty strings, so a row whose last columns
                   // are empty still has all of its columns.
                   String[] row = line.split("\\t", -1);
                   log("Record line number " + lineNumber);
                   // A wrong count is recorded as an error, but processRow still runs so the
                   // columns present are checked. In a short row, the missing indexes throw inside
                   // processRow and are swallowed column by column.
                   if (row.length < 19 || row.length > 20) {
                       writeError("Number of columns do not match specification");
                       processRow(row);
                   }
                   else if (!isValidMovtType(row[0])) {
                       // An unknown type marks column 0 and skips the rest of the pass, including
                       // the final updates to oData.
                       writeError("Movt Type - '" + row[0] + "', cannot be processed");
                       columnErrors[0] = true;
                       log("Check movement type " + row[0]);
                       continue;                   	   
                   }
                   else {
                       processMovtType(row[0]);
                       if (msMovtType.equals("RCI")) {
                	       System.out.println("");
                       }
                       rowData = row;
                       processRow(row);
                       logRowData(rowData);
                       processMovt(null);
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                    writeError(e.getMessage());
                    log("Error in processing: " + e.getMessage());
                }
     		  // With no error recorded for the line, the message is set to the success text.
     		  if (!rowError) {
     		  	rowErrorMessage = "Successfully imported";
     		  }
  		  oData.setRowNumber(lineNumber);
  		  oData.setColumnErrors(columnErrors);
  		  oData.setImported(true);
  		  oData.setRowError(rowError);
  		  oData.setRowErrorMessage(rowErrorMessage);            
            }
        } finally {
            reader.close();
        }
    }

	/**
	 * Maps a short name to an account ID. The three-argument form keys by owner and short name
	 * joined with a comma, e.g. owner "12" and short name "ABC" give the key "12,ABC".
	 */
	public void addAccountInfo(String sAccountID, String sShortName) {
		moAccountCache.put(sShortName,sAccountID);
	}
	
	public void addAccountInfo(String sOwnerID, String sAccountID, String sShortName) {
		moAccountCache.put(sOwnerID + ","+sShortName,sAccountID);
	}
	
    // Each column is processed on its own so one bad value does not stop the rest;
    // a missing batch parameter id (20th column) defaults to "0".
	protected void processRow(String[] row) throws ParseException {
		
		try {processMovtType(row[0]);} catch (Exception e) { }
	    try {processDate(row[1]);} catch (Exception e) { }
	    try {processSourceId(row[2]);} catch (Exception e) { }
	    try {processAccountRef(row[3]);} catch (Exception e) { }
	    try {processClientRef(row[4]);} catch (Exception e) { }
	    try {processMovtDesc(row[5]);} catch (Exception e) { }
	    try {processCurrency(row[6]);} catch (Exception e) { }
	    try {processNetAmount(row[7]);} catch (Exception e) { }
	    try {processExchangeCode(row[8]);} catch (Exception e) { }
	    try {processAssetSymbol(row[9]);} catch (Exception e) { }
	    try {processCashPosting(row[10]);} catch (Exception e) { }
	    try {processQuantity(row[11]);} catch (Exception e) { }
	    try {processPrice(row[12]);} catch (Exception e) { }
	    try {processPriceType(row[13]);} catch (Exception e) { }
	    try {processCommissionAmount(row[14]);} catch (Exception e) { }
	    try {processTaxAmount(row[15]);} catch (Exception e) { }
	    try {processOtherChargeAmount(row[16]);} catch (Exception e) { }
	    try {processShortSellInd(row[17]);} catch (Exception e) { }
	    try {processTransRef(row[18]);} catch (Exception e) { }	
	    try {if (row.length > 19) {processBatchParameterId(row[19]);}
	         else {processBatchParameterId("0");}
	        } catch (Exception e) { }
	    
	}
	public static boolean isMatchingFilename(String sFilename) {
        // Case-insensitive extension check, e.g. "MOVES.TXT" matches.
        return sFilename.toLowerCase().endsWith(".txt");
	}
	
	public static boolean isMatchingFormat(String sFilename) {		
		return true;
	}

	@Override
	public List createImportCriteria() {
        List oResults = new ArrayList(1);
        // The currency code is left empty because each row names its own currency in column 6.
        oResults.add(new ImportCriteria("M2 Generic Tabbed", "Generic", "All Countries", "", this) {
            public boolean isMatchingFilename(String sFilename) { return GenericTextImport.isMatchingFilename(sFilename); }
            public boolean isMatchingFormat(String sContents) { return GenericTextImport.isMatchingFormat(sContents); }
        });
        return oResults;
	}

	@Override
	public String getImportDescription(String sLanguage) {
		return "Generic M2 Tabbed Delimited";
	}

}
