package com.ralbera.m2crm.test;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.requests.movement_service.UpdateMovement;
import com.ralbera.mvmtserviceclient.m001creation.M007ModifyCreator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Reads resultset-2 CSV lines and, for states 221 and 24, rewrites the to movement's net and gross
 * amount from the from movement. Login state is kept in static fields and reused between runs.
 */
public class SplitDiffFixer {
	static private String username;
	static private String URL;
	static private String password;
	static private String controller;
	static private M2DataSourceImpl dataSource;
	
	/**
	 * Reads the whole file into memory, one entry per line without terminators. Both readers are
	 * closed even if reading fails.
	 */
	private static List<String> readFile(String file) throws Exception {
		List<String> results = new ArrayList<String>();
		FileReader fileReader = new FileReader(file);
		BufferedReader input = new BufferedReader(fileReader);
		try {
			String line = null;
			while ((line = input.readLine()) != null) {
				results.add(line);
			}
		}
		finally {
			input.close();
			fileReader.close();
		}
		return results;
	}
	
	

	public static void process(String username, String password, boolean isPRGVIS, String inputFilename, 
			String logFilename, String numberRows, String textComment) {
		StringBuffer logBuffer = new StringBuffer();
		// each run starts without an error from a previous run
		error = false;
		try {
			int numRows = 0;
			try {
				numRows = Integer.parseInt(numberRows);
			}
			catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(null, "Please enter a valid integer for the number of rows to process.");
			}
			String url = "http://203.0.113.10/advisor-prgvis";
			String company = "PRG VISIBILITY PROTO - Havana";
			if (!isPRGVIS) {
				url = "https://203.0.113.20/ISS";
				company = "Intersuisse";
			}
			// Login to the selected CRM service
			if (dataSource == null || !url.equals(URL) || !username.equals(SplitDiffFixer.username)
					|| !password.equals(SplitDiffFixer.password) || !company.equals(controller)) {
				// A new login happens only when there is no data source or the URL, user, password
				// or company differ from last time. The company login runs only if supportLogin
				// succeeded, and a failure in either clears dataSource so the next run logs in
				// afresh.
				if (!supportLogin(username, password, url, "5.5.5.15") || !supportLoginCompany(company)) {
					dataSource = null;
				}
			}
			if (dataSource != null) {
				System.out.println("Split Diff Fixer loaded");
				// An empty file makes lines.get(0) throw, and the outer catch reports it as a
				// processing error.
				List<String> lines = readFile(inputFilename);
				// check first line is first record column names
				if (!lines.get(0).equals("client ID, Search Name, Executive Name, Owner m2UID, Asset Symbol, From Account, To Account" + 
						", Quantity, From Net, To Net, Diff, State, From Mvmt Uid, To Mvmt Uid")) {
					JOptionPane.showMessageDialog(null, "The input file does not have a resultset-2 header line.");
					return;
				}
				int processed = 0;
				for (int i=1;i<lines.size();i++) {
					// split drops trailing empty strings, and every offset below counts back from
					// the end. The last seven columns must therefore be present and must not
					// contain commas.
					String[] fields = lines.get(i).split(",");
					// The limit is checked before handling the next line, so after numRows fixes
					// the run ends there. If the file ends first, the summary after the loop is
					// shown instead.
					if (processed >= numRows) {
						JOptionPane.showMessageDialog(null, processed + " lines processed.");
						writeBufferToFile(logBuffer, logFilename);
						return;
					}
					// find the state, this will help work out if fix is possible 
					int length = fields.length;
					String state = fields[length - 3];
					System.out.println("Found next record, state = " + state);
					// Only these two states are fixed and counted. Other lines are skipped and do
					// not count toward the limit.
					if (state.equals("221") || state.equals("24")) {
						processFixToMovement(fields, textComment, lines.get(i), logBuffer);
						processed++;
					}
					// error is set by processFixToMovement. The run stops at the first failed
					// record and writes the log of the fixes so far, without the summary message.
					if (error) {
						writeBufferToFile(logBuffer, logFilename);
						break;
					}
				} // next line
				if (!error) {
					JOptionPane.showMessageDialog(null, processed + " lines processed.");
					writeBufferToFile(logBuffer, logFilename);
				}
			}
			else {
				JOptionPane.showMessageDialog(null, "Could not login to advisor service: " + errorMessage);
				System.out.println(errorMessage);
			}
		}
		catch (Throwable e) {
			JOptionPane.showMessageDialog(null, "Error during processing: " + e.getMessage());
			e.printStackTrace();
			// An empty log is not written, so a failure before the first fix leaves an existing
			// log file untouched.
			if (logBuffer.length() > 0) {
				try {
					writeBufferToFile(logBuffer, logFilename);
				} catch (Exception e1) {
					e1.printStackTrace();
					System.out.println(logBuffer.toString());
				}
			}
		}
	}
	
	private static boolean hasCompanies = false;
	private static String errorMessage;
	
    /**
     * Logs in to the CRM service for the given support log in. Will set the hasCompanies flag to true
     * when a company still has to be chosen (which will require the calling code to call
     * supportLoginCompany). Will return true if succesful, in which case CRMControl.dataSource will be populated
     * @param userid support user id
     * @param pwd support password
     * @param crmServiceURL URL of the CRM service
     * @param version data source version
     * @return true if the login succeeded
     */
    public static boolean supportLogin(String userid, String pwd, String crmServiceURL, String version) {
    	try {
    		// Clears the results of any previous login before trying again.
    		hasCompanies = false;
			errorMessage = null;
			dataSource = new M2DataSourceImpl(version);
			// CRMControl receives the new instance before login and keeps it even if the login
			// then fails.
			CRMControl.setDataSource(dataSource);
			username = userid;
			URL = crmServiceURL;
			password = pwd;
			System.setProperty("CRM_SERVER_URL", URL);
			System.setProperty("LOG_REQUESTS", "true");
		    int loginResult = dataSource.login(userid, pwd);
		    // A result of 2 means a company still has to be chosen, and 0 is accepted as well.
		    // Every other value is a failure.
		    if (loginResult == 2) {
		    	hasCompanies = true;
		    	return true; //requires call to supportLoginCompany
		    }
		    else if (loginResult == 0) { // still able to load which is weird, but treat this okay
		    	return true;
		    }
		    else {
		    	errorMessage = dataSource.getFailedLoginMessage();
		    	dataSource = null;
		    	return false;
		    }
    	}
    	catch (Throwable e) {
    		e.printStackTrace();
    		errorMessage = e.getMessage();
    		dataSource = null;
    		return false;
    	}
    }
    
    /**
     * Completes the login for the given company. controller is set only here, and only when this
     * login returns 0.
     */
    private static boolean supportLoginCompany(String company) {
    	try {
    		errorMessage = null;
		    int loginResult = dataSource.login(username, password, company);
		    System.out.println("support login result = " + loginResult);
		    if (loginResult == 0) {
		    	controller = company;
		    	// now we can load then set the static data
				dataSource.initFromCRMDataSource();
				CRMControl.setDataSource(dataSource);
		    	hasCompanies = false;
		        // loadCentralStaticData wraps its failures in a RuntimeException, which the catch
		        // below turns into false with that message.
		        loadCentralStaticData();
		    	return true;
		    }
		    else {
		    	errorMessage = dataSource.getFailedLoginMessage();
		    	return false;
		    }
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		hasCompanies = false;
    		errorMessage = e.getMessage();
    		return false;
    	}
    }
    
    // read the static data
    private static void loadCentralStaticData() {
    	try {
			// we now refresh the local static data from the connection just created (warning: we are not getting
    		// a new dataSource - we are loading a new company from the existing dataSource so local users of old
    		// dataSource will be updated)
			dataSource.initConnections();
    		dataSource.loadStaticData();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		throw new RuntimeException(e);
    	}
    }
    
	private static boolean error = false;

	/**
	 * Checks a from/to movement pair against the CSV line, then updates the to movement. Every
	 * failure shows a message, sets error and returns, which stops the calling loop.
	 */
	private static void processFixToMovement(String[] fields, String textComment, String inputLine, StringBuffer logBuffer) {
		try {
			int length = fields.length;
			// The last two columns are From Mvmt Uid and To Mvmt Uid.
			String fromUid = fields[length - 2];
			String toUid = fields[length - 1];
			Movement fromMovement = null;
			Movement toMovement = null;
			// Load the from movement from CRM
			System.out.println("Loading from movement");
			try {
				fromMovement = dataSource.getMovementRequest(fromUid);
			}
			catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Error while loading from movement " + fromUid + ". " + e.getMessage());
				error = true;
				return;
			}
			System.out.println("Loading to movement");
			// Load the to movement from CRM
			try {
				 toMovement = dataSource.getMovementRequest(toUid);
			}
			catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Error while loading to movement " + toUid + ". " + e.getMessage());
				error = true;
				return;
			}
			System.out.println("Validating amounts/quantity");
			// validate the from movement and to movement
			double quantity = Double.parseDouble(fields[length - 7]);
			double fromNet = Double.parseDouble(fields[length - 6]);
			double toNet = Double.parseDouble(fields[length - 5]);
			// Amounts are compared with exact double equality, so the CSV must carry exactly the
			// values the CRM returns.
			if (fromMovement.getNetAmt() != fromNet) {
				JOptionPane.showMessageDialog(null, "From movement net amount (" + fromMovement.getNetAmt() + 
						") does not match result set from net amount (" + fromNet + ").");
				error = true;
				return;
			}
			// net amount should normally be negative
			if (fromMovement.getNetAmt() > 0) {
				JOptionPane.showMessageDialog(null, "From net amount (asset out) is positive.");
    			error = true;
				return;
			}
			if (toMovement.getNetAmt() != toNet) {
				JOptionPane.showMessageDialog(null, "To movement net amount (" + toMovement.getNetAmt() + 
						") does not match result set to net amount (" + toNet + ").");
    			error = true;
				return;
			}
			      
			// Quantities are compared without sign, so the from and to movements may have opposite
			// signs.
			if (Math.abs(fromMovement.getQuantity()) != Math.abs(quantity)) {
				JOptionPane.showMessageDialog(null, "Quantity on from movement (" + fromMovement.getQuantity() + 
						") does not match result set quantity (" + quantity + ").");
    			error = true;
				return;
			}
      
			if (Math.abs(toMovement.getQuantity()) != Math.abs(quantity)) {
				JOptionPane.showMessageDialog(null, "Quantity on to movement (" + toMovement.getQuantity() + 
						") does not match result set quantity (" + quantity + ").");
    			error = true;
				return;
			}
			// update the to movement with the net amount of the from movement
			MovementImpl toMovementUpdate = (MovementImpl)toMovement.copy();
			System.out.println("Updating movement");
			UpdateMovement updateMovement = new UpdateMovement();
			toMovementUpdate.setComment(toMovementUpdate.getComment() + " " + textComment); 
			// note NAV in CRM is always positive!
			toMovementUpdate.setNetAmt(Math.abs(fromMovement.getNetAmt()));
			toMovementUpdate.setGrossAmt(Math.abs(fromMovement.getNetAmt()));
			// For example, a from net of -1500.00 and a quantity of 100 give net and gross of
			// 1500.00 and a price of 15.00. A quantity of -100 gives a price of -15.00.
			double price = toMovementUpdate.getNetAmt()/toMovementUpdate.getQuantity();
			toMovementUpdate.setPrice(price);
      
			M007ModifyCreator m007Creator = updateMovement.buildModifyCreator(toMovementUpdate, toMovement);
			// record in the log the update which was done
			logBuffer.append(inputLine);
			logBuffer.append("\n");
			String sXML = m007Creator.getXML();
			logBuffer.append(sXML);
			System.out.println(sXML);
			logBuffer.append("\n==================================\n");
			dataSource.updateMovement(m007Creator);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error during movement update. " + e.getMessage());
			error = true;
		}
	}

    /**
     * FileWriter replaces the file on each call, and because the buffer holds the whole run, the
     * last write contains every entry. The streams are closed even if the write fails.
     */
    private static void writeBufferToFile(StringBuffer outputBuffer, String filename) throws Exception {
        FileWriter fileWriter = new FileWriter(filename);
        BufferedWriter output = new BufferedWriter(fileWriter);
        try {
        		output.write(outputBuffer.toString());
        }
        finally {
        		output.flush();
        		fileWriter.flush();
        		output.close();
        		fileWriter.close();
        }
        System.out.println("Results written to file " + filename);
	}

}
