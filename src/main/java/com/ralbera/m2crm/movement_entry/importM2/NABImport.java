package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.csv_parsers.CSVParser;
import com.ralbera.m2crm.csv_parsers.StreamCSVParser;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.mvmtserviceclient.m001creation.M001AssetRef;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class parses NAB Cash CSV files.
 */
public class NABImport extends AbstractM2Import {

	/**
	 * Not read or written anywhere in this class.
	 */
	private static DecimalFormat moDecimalFormat;
	
	private String msAccountNumber;
	private String msDescription;
	private String msBalance;
	private double mnBalance;
	private String msLine;
	
	private String msAcctUID;
    private String msClientUID;

    /**
     * This method is responsible for parsing the contents of the file that a
     * particular implementation of this class is responsible for. It does this
     * by creating a csv parser and processing each line of the file.
     */
    @Override
    public void parse() throws FileNotFoundException, IOException
	{
		// Open a stream to the file.
		InputStream oStream = new FileInputStream(getFileName());

		// Wrap the stream in a spreadsheet parser.
		CSVParser oParser = new StreamCSVParser(oStream, true);
		// The finally block releases the parser even when parsing a line throws.
		try {
			// For each input line, fill in the info we know about it.
			String[] asLines = null;
			// Incremented per line but never read; the real line position is not reported in log
			// messages.
			int iLineCount = 0;
            boolean bHasInput = true;
			while (bHasInput)	{

				// Get the next line of input if it exists.
				iLineCount++;
				asLines = oParser.getNextLine();
                // A null line from the parser marks end of input, so the loop ends after one extra
                // increment of the counter.
                bHasInput = asLines != null;
                if (bHasInput) {
                    processLine(asLines);
                }
			}
		} finally {
			oParser.cleanup();
		}
	}

	/**
	 * Extracts the required information from the line and adds a cash balance record for it.
	 */
	private void processLine(String[] asLines)
	{
		try
		{			
			// Assumes at least three columns; a shorter line throws
			// ArrayIndexOutOfBoundsException, which the catch below logs instead of aborting the
			// file.
			msAccountNumber = asLines[0];
			msDescription = asLines[1];
			msBalance = asLines[2];
			mnBalance = M2Formatter.parseNumber(msBalance);
			// Rebuilt for every line so the error log carries this line's raw text; each column is
			// followed by a comma, so "a,b,c" becomes "a,b,c,".
			msLine = "";
			for (int i=0; i<asLines.length; i++) {
                String sCol = asLines[i];
                msLine += sCol + ",";
			}

			QuikOwnerData oOwner;
			AccountData oAccount;
						
			// Make sure the id and account are known.
			if ( MovementEntryService.getInstance().isOwnerVersion() ) {
			    // Use the default owner.
			    oOwner = QuikOwnerData.getDefaultOwner();
			    // In the owner version the account is matched by name under the default owner, not
			    // by reference.
			    oAccount = oOwner.getAccountByName(msAccountNumber);
			} else {
			    // Client owner, so look up the owner by account number.
			    oOwner = MovementEntryService.getInstance().getClientByAccountReference(msAccountNumber);
				oAccount = MovementEntryService.getInstance().getAccountByReference(oOwner, msAccountNumber);
			}

		    // "-1" stands in for an owner that could not be found, so the balance is still
		    // created.
		    if ( oOwner != null ) {
			    msClientUID = oOwner.getUID();
			} else {
			    msClientUID = "-1";
			}
		    
			if ( oAccount != null ) {
			    msAcctUID = oAccount.getControllerAccountUID();
			} else {
			    // Account was not found; should we ignore this line or use "-1"?
			    if ( getExcludeUnknownAccounts() ) {
					addLogMessage(new ImportMessage("Account with reference " + msAccountNumber +
													" could not be located.  Line not imported.", 
													1,
													msDescription));
					// Skips the line without creating a balance when the user asked to exclude
					// unknown accounts.
					return;
			    }
			    
			    msAcctUID = "-1";
			}
			
			createCashBalance();
		}
		catch (Throwable t)
		{
		    // Throwable is caught so one bad line is logged and parsing carries on with the next
		    // line.
		    t.printStackTrace();
			addLogMessage(new ImportMessage("Unexpected error during parsing (" + t.getMessage() + ")",
											1,
											msLine));
		}	
	}
	
	/**
	 * Uses the fields set by processLine, so it must only be called after they are filled for the
	 * current line.
	 */
	private void createCashBalance()
	{
		//Build the CBAL.
		M001MvmtSource oMvmtSource = new M001MvmtSource("", "");

	    M001HoldingID oHldID = new M001HoldingID("", 
	        											msClientUID, 
	        											msAcctUID, 
	        											getCurrencyCode(), 
	        											"");
	    // The holding is keyed on the chosen currency as its asset, so every balance in the file
	    // uses one currency.
	    oHldID.addAssetRef(new M001AssetRef("CURRENCY", getCurrencyCode()));
	    
	    // The same amount is passed three times to createCBAL as the net, gross and local values
	    // of the balance.
	    M001CurrencyValue oNetAmt = new M001CurrencyValue(getCurrencyCode(), mnBalance);		    
	    
	    //Create the CBAL
	    M001Creator oCreator = M001Creator.createCBAL(msDescription, oMvmtSource, oHldID, 
	        "m2", getDate(), oNetAmt, oNetAmt, oNetAmt);

	    // Add this record to our collection of records to be saved.
	    addM001Record(oCreator);				
	}
	
	public static boolean isMatchingFilename(String sFilename)
	{
		// Any CSV file matches by name; isMatchingFormat does the real check.
		return (sFilename.toLowerCase().endsWith(".csv"));
	}
		
	public static boolean isMatchingFormat(String sFilename)
	{
		// Starts true, so an empty file with no first line is accepted as this format.
		boolean bResult = true;

		try
		{
			// Read the first line and check it has three columns and a non-zero balance.
			InputStream oStream = new FileInputStream(sFilename);
			CSVParser oParser = new StreamCSVParser(oStream, true);
			try {
				int iLineCount = 0;
				String[] asLine  = oParser.getNextLine();
				if (asLine != null) {
					bResult = true;
					bResult = bResult && asLine.length == 3;
					// A first line with a zero or unparseable balance rejects the file; a parse
					// exception is caught below and also gives false.
					bResult = bResult && M2Formatter.parseNumber(asLine[2]) != 0;
				}
			} finally {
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
    * This method creates an ArrayList containing all the ImportCriteria instances
    * that tell the importer what file format the importer understands.
    */
   @Override
   public List createImportCriteria()
   {
       List oResults = new ArrayList(1);
       // The anonymous criteria delegate to the static checks; isMatchingFormat is passed what the
       // base class calls contents, but it is opened as a file name.
       oResults.add(new ImportCriteria("NAB", "All Versions", "Australia", "", this)
       {
           @Override
           public boolean isMatchingFilename(String sFilename)
           {
               return NABImport.isMatchingFilename(sFilename);
           }
           
           @Override
           public boolean isMatchingFormat(String sContents)
           {
               return NABImport.isMatchingFormat(sContents);
           }
           
       });
       return oResults;
   }

    @Override
    public String getImportDescription(String sLanguage)
    {
        return "NAB Import";
    }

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
        return true;
    }
    
    @Override
    public boolean requiresUnknownAccountsCheck()
    {
        return true;
    }

    @Override
    public boolean requiresDateSelection()
    {
        return true;
    }
}
