/*
 * Turns the rows of an import file into M001 movement records and then into MovementData objects
 * for review and submission. A subclass's parse() reads the file and, for each row, allocates the
 * row arrays with populateEmptyRowDataAndErrors, fills fields through the processXxx methods, and
 * calls processMovt. processMovt resolves the account, interface, client and asset, then picks a
 * createXxx builder by movement type. Each builder hands its record to addM001Record, which keys
 * it by XML in moMessages. Per-row state sits in instance fields cleared by resetDetails, while
 * formats, the charge map, the criteria list and the asset cache are static and shared by every
 * importer.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.asset_components.M2Exception;
import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.movement_entry.xml.MovementParser;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2web.admin.ExternalSystemBean;
import com.ralbera.mvmtserviceclient.m001creation.M001ActionGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001AssetRef;
import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001ExternalSys;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MovementStatus;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;
import com.ralbera.mvmtserviceclient.m001creation.M001PerformanceOverride;
import com.ralbera.mvmtserviceclient.m001creation.M001Quantity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Runnable so an import can run on its own thread. run() is final, so a subclass supplies only
 * parse() and the format hooks declared abstract below.
 */
public abstract class AbstractM2Import implements Runnable {

	protected Hashtable moAccountCache = new Hashtable();

	public List<Long> checksums = null;

	private static final Logger logger = Logger.getLogger(AbstractM2Import.class);
	
	/**
	 * Maps a source id code to its controller interface id. processMovt fills it so the remote
	 * lookup runs once per distinct source id for each importer instance. "M2" is stored as 0
	 * without a remote call.
	 */
	protected Map<String, Integer> moControllerInterfaceIdCache = new HashMap<String, Integer>();

	/**
	 * @param ignoreDuplicateCheck
	 *            The ignoreDuplicateCheck to set.
	 */
	public void setIgnoreDuplicateCheck(boolean ignoreDuplicateCheck) {
		this.ignoreDuplicateCheck = ignoreDuplicateCheck;
	}

	/**
	 * Must run before any processXxx call for a row, because those methods write rowData and
	 * columnErrors unguarded and resetDetails sets both arrays to null. The 20 slots cover every
	 * index the process methods use (0 to 19). Some slots are written by more than one method, for
	 * example index 8 by processExchangeCode and processAdminFee.
	 */
	protected void populateEmptyRowDataAndErrors() {
		rowData = new String[20];
		columnErrors = new Boolean[20];
		// Both arrays have length 20, so rowData.length bounds columnErrors too. Filling with
		// false gives readers unboxed false instead of null.
		for (int i = 0; i < rowData.length; i++) {
			columnErrors[i] = false;
		}
	}

	public boolean hasErrors() {
		return importErrors;
	}

	public List<MovementData> getResults() {
		return importedMovements;
	}

	/**
	 * When true, processMovt skips checkDuplicate. clear() puts it back to false.
	 */
	protected boolean ignoreDuplicateCheck = false;

	/**
	 * Set by writeError and by the catch in run(). It is reset at the start of every run, so it
	 * reflects only the latest run.
	 */
	protected boolean importErrors = false;

	/**
	 * Set by checkDuplicate and checkDuplicates when a checksum matches. run() resets it.
	 */
	protected boolean duplicateErrors = false;

	/**
	 * Raw column values of the current row by slot index. processMovt attaches this array to the
	 * row's MovementData, so a fresh array is needed for each row.
	 */
	protected String[] rowData;
	protected Boolean[] columnErrors;

	/**
	 * processMovt runs the duplicate check only while this is false, so a row that already has an
	 * error is not also tested for duplication.
	 */
	protected boolean rowError = false;
	protected String rowErrorMessage;
	/**
	 * Assigned by buildMovementDataForOne and set to null by resetDetails.
	 */
	protected MovementData oData;

	protected String msFilename;

	protected String msAccount;

	protected String msClient;

	protected String msCcyCode;
	
	/**
	 * Written both by setDate and by formatDate, so a date column in the row replaces any date
	 * chosen through setDate. resetDetails sets it to null.
	 */
	protected Date moDate;
	
	protected boolean mbExcludeUnknownAccounts = false;
	
	/**
	 * Keys are the XML text of each M001 record and values are its M001Creator. Two records with
	 * identical XML occupy one entry. The size is both the success count and the task length at
	 * the end of run.
	 */
	protected HashMap moMessages;
    
    /**
     * The XML of the most recently added record. processMovt reads it straight after a createXxx
     * call to build that row's MovementData.
     */
    protected String moMessage;
    
	protected M001Creator moM001Creator;

	/**
	 * Holds ImportMessage entries for rows that produced no record; getFailedRecordImportCount
	 * returns its size.
	 */
	protected List moLogMessages = new ArrayList();

    /**
     * Maps a field or fee name to the charge category code passed to addCharge. Filled by the
     * static block below.
     */
    protected static final HashMap moChargeMap = new HashMap(30);
    
    /**
     * Movement type codes filled by addMovtSet. It includes DIV and COU in addition to the codes
     * that processMovt dispatches on.
     */
    protected static final HashSet moMovtSet = new HashSet(20);
    
	protected static final String FIELD_COM_AMT = "Commission Amount";

	protected static final String FIELD_DATE = "Date";

	protected static final String FIELD_MOVT_TYPE = "Movement Type";

	protected static final String FIELD_NET_AMOUNT = "Net Amount";

	protected static final String FIELD_OTH_AMT = "Other Charge Amount";

	protected static final String FIELD_PRICE = "Price";

	protected static final String FIELD_QUANTITY = "Quantity";

	protected static final String FIELD_TAX_AMT = "Tax Amounts";

	protected static final String ADMIN_FEE = "Admin Fee";
	protected static final String COMMISSION_FEE = "Commission Fee";
	protected static final String BANK_FEE = "Bank Fee";
	protected static final String MGMT_FEE = "Management Fee";
	protected static final String DUTYVATGST = "Duty Vat Gst";
	protected static final String TAXWITHHELD = "Tax Withheld";

	protected static final String CATEGORY_BKF = "BKF";

	protected static final String CATEGORY_CHG = "CHG";

	protected static final String CATEGORY_COM = "COM";

	protected static final String CATEGORY_DIV = "DIV";

	protected static final String CATEGORY_INE = "INE";

	protected static final String CATEGORY_INI = "INI";
	
	protected static final String CATEGORY_BIR = "BIR";

	protected static final String CATEGORY_MTF = "MTF";
	
	protected static final String CATEGORY_DUTY = "TAX";

	protected static final String CATEGORY_TAX = "WTH";

	protected static final String CATEGORY_UNE = "UNE";

	protected static final String CATEGORY_UNI = "UNI";
	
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
	 * processCashPosting compares this after trimming and ignoring case, so " no " also means no
	 * cash leg.
	 */
	protected static final String NO_CASH_POSTING = "No";

	/**
	 * convertDouble strips this prefix, so a parsed amount is always its magnitude. For example,
	 * "-12.50" gives 12.5. Each builder applies its own sign instead.
	 */
	protected static final String NEGATIVE_SIGN = "-";

	/**
	 * getMovtBuySellDesc uses the face-value message format only for this price type; every other
	 * value, blank included, gets the unit format.
	 */
	protected static final String PRICE_TYPE_PERCENT = "P";

	protected static final String PRICE_TYPE_UNITS = "U";

	/**
	 * May arrive with a suffix, such as "ACC[SUB]" for a sub-account or "ACC{EXT}" for an external
	 * reference. processMovt splits the suffix off before looking the account up.
	 */
	protected String msAccountRef = "";
	protected String msSubAccountRef = "";
	protected String msSubAccountM2ID = "";
	protected String msAccountExtRef = "";
	protected String msSourceId = "";
	
	protected String msAssetSymbol = "";

	protected String msCashPosting = "";

	protected String msCcy = "";
	
	/**
	 * 0 marks the "M2" source. processMovt uses it to decide whether the client reference is
	 * matched against client ids or against external ids and cross references.
	 */
	protected Integer msExternalInterfaceID = 0;
	
	protected String msControllerCode = "";
	
	protected String msExtSysID = "";
	
	protected String msExtSysRef = "";
	
	/**
	 * Copied onto every record by addM001Record. Both processBatch and processBatchParameterId
	 * write it, so the later call in a row wins.
	 */
	protected String msBatchParameterId = "";

	protected String msClientRef = "";

	protected String msMsgSummaryDesc = "";
	
	protected String msExchangeCode = "";

	protected String msAssetID = "";

	protected String msLine = "";

	protected String msMovtDesc = "";

	protected String msMovtType = "";

	protected String msPriceType = "";

	protected String msShortSell = "";
	
	protected String msTransRef = "";

	/**
	 * Filled by processMovt from the client's matched account. Cash-side builders place their
	 * holding on msM2AcctCashID, which processMovt usually sets to this value.
	 */
	protected String msM2AcctInvestID = "";

	protected String msM2AcctCashID = "";

	protected String msM2AssetCashID = "";

	protected String msM2AssetInvestID = "";

	protected String msM2ControllerID = "";

	protected String msM2OwnerID = "";
	
	/**
	 * Derived by calculateGrossAmount from the net amount and the row's charges, or by
	 * createCashInterestReceipt.
	 */
	protected double mnGrossAmt = 0.0D;

	/**
	 * Holds the magnitude parsed by convertDouble. createBankMgmtFee adds the row's fee columns to
	 * it in place.
	 */
	protected double mnNetAmt = 0.0D;

	protected double mnPrice = 0.0D;

	protected double mnQuantity = 0.0D;

	/**
	 * Set by processCashPosting. When true, the builders use the variant that adds a cash holding
	 * leg.
	 */
	protected boolean mbCashPostingExists = false;

	/**
	 * Created lazily by addCharge or createCashInterestReceipt. It collects every charge of the
	 * current row until resetDetails sets it to null.
	 */
	protected M001ChargeGroup moChargeGroup;

	protected boolean mbUseM2ClientID = true;

	/**
	 * These counters are static, so counts from every importer and every run add up. writeError
	 * and writeWarning increment them, and neither clear nor resetDetails resets them.
	 */
	protected static int mnTotal = -1;

	protected static int mnErrors = 0;

	protected static int mnWarnings = 0;

	static {
		moChargeMap.put(FIELD_COM_AMT, CATEGORY_COM);
		moChargeMap.put(FIELD_TAX_AMT, CATEGORY_TAX);
		moChargeMap.put(FIELD_OTH_AMT, CATEGORY_CHG);

		moChargeMap.put(ADMIN_FEE, CATEGORY_CHG);
		moChargeMap.put(COMMISSION_FEE, CATEGORY_COM);
		moChargeMap.put(BANK_FEE, CATEGORY_BKF);
		moChargeMap.put(MGMT_FEE, CATEGORY_MTF);
		moChargeMap.put(DUTYVATGST, CATEGORY_DUTY);
		moChargeMap.put(TAXWITHHELD, CATEGORY_TAX);

		addMovtSet();
        putChargeMap();
		setDateFormat();
		setDecimalFormat();
		setMsgFormat();
	}

	/**
	 * Built with an empty pattern and fixed symbols, so parsing ignores the default locale. For
	 * example, "1,234.56" parses to 1234.56. parse reads the longest valid prefix, so "12abc"
	 * gives 12, while "abc" throws ParseException.
	 */
	protected static DecimalFormat moDecimalFormat;
	/**
	 * Static formats are shared by every importer; SimpleDateFormat and DecimalFormat are not
	 * thread-safe, so formatDate parses under a lock on the date format.
	 */
	protected static SimpleDateFormat moDateFormatDDMMYY = new SimpleDateFormat("dd/MM/yy");
	protected static DateFormat moDateFormatDDMMYYYY;
	protected static MessageFormat moFaceValFmt;
	protected static MessageFormat moUnitValFmt;
	protected static MessageFormat moIntValFmt;

	public final String getFileName() {
		return msFilename;
	}

	public final void setFilename(String sFilename) {
		msFilename = sFilename;
	}

	public final String getCurrencyCode() {
		return msCcyCode;
	}

	public final void setCurrencyCode(String sCode) {
		msCcyCode = sCode;
	}

	public final Date getDate() {
		return moDate;
	}

	public final void setDate(Date oDate) {
		moDate = oDate;
	}

	public final String getClientUID() {
		return msClient;
	}

	public final void setClientUID(String sClientUID) {
		msClient = sClientUID;
	}

	public final String getAccountUID() {
		return msAccount;
	}

	public final void setAccountUID(String sAccountUID) {
		msAccount = sAccountUID;
	}

	public final boolean getExcludeUnknownAccounts() {
		return mbExcludeUnknownAccounts;
	}

	public final void setExcludeUnknownAccounts(boolean bExclude) {
		mbExcludeUnknownAccounts = bExclude;
	}

	/**
	 * Resets per-file settings, messages and error flags between imports. It leaves
	 * importedMovements, moDate, the exclude flag, miCurrentTask and the caches untouched.
	 * moMessages is created in the constructor, so it is not null here.
	 */
	protected final void clear() {
		msFilename = null;
		msAccount = null;
		msClient = null;
		msCcyCode = null;
		moMessages.clear();
		moMessage = null;
		moLogMessages.clear();
		miLengthOfTask = 0;
		rowError = false;
		rowErrorMessage = null;
		importErrors = false;
		duplicateErrors = false;
		ignoreDuplicateCheck = false;
	}

	public void setHasErrors(boolean hasErrors) {
		importErrors = hasErrors;
	}

	/**
	 * Advanced by incrementCurrentTask for each built movement and not reset by clear, so progress
	 * keeps counting across runs of one instance.
	 */
	protected int miCurrentTask = 0;

	/**
	 * Set in run() to the number of distinct XML messages collected.
	 */
	int miLengthOfTask = 0;

	public boolean hasDuplicateErrors() {
		return duplicateErrors;
	}

	/**
	 * Two-digit-year pattern: SimpleDateFormat places "yy" within 80 years before and 20 years
	 * after the time the format was created. The format is lenient by default, so "31/02/24" rolls
	 * over into March instead of failing.
	 */
	protected static void setDateFormat() {
		moDateFormatDDMMYY = new SimpleDateFormat("dd/MM/yy");
		moDateFormatDDMMYYYY = new SimpleDateFormat("dd/MM/yyyy");
	}

	/**
	 * Fixes ',' as grouping separator and '.' as decimal separator, so the same file parses
	 * identically under any default locale.
	 */
	protected static void setDecimalFormat() {
		DecimalFormatSymbols oSymbols = new DecimalFormatSymbols();

		oSymbols.setGroupingSeparator(',');
		oSymbols.setDecimalSeparator('.');

		moDecimalFormat = new DecimalFormat("", oSymbols);
	}

	/**
	 * Example with the unit format: ("Bought", 1500.0, "AUD", "EX", "XYZ", 12.3456) gives "Bought
	 * 1,500 EX XYZ @ 12.346 AUD". The face-value format with price 98.5 gives "Bought Face Value
	 * 1,500 AUD EX XYZ @ 98.5".
	 */
	protected static void setMsgFormat() {
		// 0 = desc, 1 = value, 2 = currency, 3 = exchange code, 4 = asset
		// symbol, 5 = price
		moFaceValFmt = new MessageFormat("{0} " + "Face Value {1,number,###,###,###.##}" + " {2} {3} {4} @ {5,number,#.##}");

		// 0 = desc, 1 = value, 2 = currency, 3 = exchange code, 4 = asset
		// symbol, 5 = price
		moUnitValFmt = new MessageFormat("{0} {1,number,###,###,###.##} {3} {4} @ {5,number,#.###} {2}");

		// 0 = desc, 1 = value, 2 = currency, 3 = exchange code, 4 = asset
		// symbol, 5 = price
		moIntValFmt = new MessageFormat("{0} {1,number,###,###,###.##} {2} {3} {4} % {5,number,#.##}");
	}

	/**
	 * Post-increment, so the first movement displays "0 records" while the counter moves to 1. It
	 * needs the MovementEntryGUI singleton to be available, including when run on a worker thread.
	 */
	protected final void incrementCurrentTask() {
		MovementEntryGUI.getInstance().setProgressValue(miCurrentTask++ + " records");
	}

	public final int getLengthOfTask() {
		return miLengthOfTask;
	}

	public final int getCurrent() {
		return miCurrentTask;
	}

	protected List<MovementData> importedMovements = new ArrayList<MovementData>();

	public List getLogMessages() {
		return moLogMessages;
	}

	/**
	 * Per-run state is reset, but messages and log messages are not, so counts accumulate unless
	 * clear() is called. Exceptions are printed and mark the import as having errors; the log file
	 * may be left open if parse fails.
	 */
	public final void run() {
		try {
			startLogging();
			importedMovements.clear();
			importErrors = false;
			duplicateErrors = false;
			// The subclass does all row work here. Row problems are mostly recorded as errors and
			// log messages, but any thrown exception skips everything below and ends in the catch.
			parse();
			// plug-ins that only collect M001 records (addM001Record) hand them on as movements here,
			// each with the row data its registration and review read (type, date, source)
			if (importedMovements.isEmpty()) {
				for (Object oItem : buildMovementData()) {
					MovementData oData = (MovementData) oItem;
					// Fresh arrays on every pass give each MovementData its own rowData. Reusing
					// one array would make every movement show the last one's values.
					populateEmptyRowDataAndErrors();
					rowData[0] = oData.getType();
					rowData[1] = oData.getDateAsString();
					// The subclass's import description fills the source column, because these
					// records have no per-row source id.
					rowData[2] = getImportDescription("");
					oData.setRowData(rowData);
					importedMovements.add(oData);
				}
			}
			// Counts distinct XML messages, so a plug-in that produced identical records reports
			// fewer tasks than records.
			miLengthOfTask = moMessages.size();
			stopLogging();
		} catch (Exception e) {
			e.printStackTrace();
			importErrors = true;
		}
	}

	/**
	 * Writes every value followed by ", ", including the last, and writes null slots as empty
	 * text. oLogWriter must already be open through startLogging; any failure is printed, not
	 * thrown.
	 */
	protected void logRowData(String[] rowData) {
		try {
			oLogWriter.write("Processing record: ");
			for (String data : rowData) {
				if (data == null) {
					oLogWriter.write("");
				} else {
					oLogWriter.write(data);
				}
				oLogWriter.write(", ");
			}
			oLogWriter.write("\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * writeError, writeInfo and writeWarning go through this overload, so a failed log write is
	 * printed and the import carries on.
	 */
	protected void log(String message) {
		try {
			oLogWriter.write(message);
			oLogWriter.write("\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other overloads, write failures propagate to the caller. Null entries appear as
	 * "null" through string concatenation.
	 */
	protected void log(String[] details) throws Exception {
		oLogWriter.write("Details: ");
		for (int i = 0; i < details.length; i++) {
			String detail = details[i];
			oLogWriter.write(detail + ", ");
		}
		oLogWriter.write("\n");
	}

	/**
	 * Opens with append set to false, so each run overwrites the previous log kept for the same
	 * file name.
	 */
	protected void startLogging() throws Exception {
		File logFile = EnvironmentManager.getInstance().getImportLogFile(msFilename);

		oLogWriter = new FileWriter(logFile, false);
		oLogWriter.write("Started logging for " + msFilename);
		oLogWriter.write("\n");
	}

	/**
	 * The writer is closed but the field keeps it, so a later log call writes to a closed
	 * FileWriter. The resulting IOException is only printed.
	 */
	protected void stopLogging() throws Exception {
		if (oLogWriter != null) {
			oLogWriter.close();
		}
	}

	protected boolean mbIsOwnerVersion = false;

	public final void setIsOwnerVersion(boolean bIsOwnerVersion) {
		mbIsOwnerVersion = bIsOwnerVersion;
	}
	

	public final boolean getIsOwnerVersion() {
		return mbIsOwnerVersion;
	}

	/**
	 * Parses one record's XML with a pooled parser and returns the parser in finally, even when
	 * parsing throws. The result is stored in oData and also returned. Unlike buildMovementData,
	 * it also sets the summary description prepared by processMovt.
	 */
	protected final MovementData buildMovementDataForOne(String sXML, M001Creator oCreator) throws Exception {
		MovementParser oParser = MovementParser.getParser();
		try {
			oData = oParser.parse(sXML);
			oData.setoCreator(oCreator);
			oData.setImported(true);
			oData.setInterfaceId(msExternalInterfaceID);
			oData.setMsgSummaryDesc(msMsgSummaryDesc);
			incrementCurrentTask();
		} finally {
			MovementParser.returnParser(oParser);
		}
		return oData;
	}

	/**
	 * Converts every stored message, not only those from the current row. moMessages is a HashMap,
	 * so the list order follows hashing and not the order of the file. The capacity of 50 is only
	 * an initial size.
	 */
	protected final List buildMovementData() throws Exception {
		List oResultList = new ArrayList(50);
		MovementData oData;
		MovementParser oParser = MovementParser.getParser();
		try {
			Set oXMLMovements = moMessages.entrySet();
			for (Iterator iterator = oXMLMovements.iterator(); iterator.hasNext();) {
				Map.Entry next = (Map.Entry) iterator.next();
				String sXML = (String) next.getKey();
				oData = oParser.parse(sXML);
				oData.setoCreator((M001Creator) next.getValue());
				oData.setImported(true);
				oData.setInterfaceId(msExternalInterfaceID);
				oResultList.add(oData);
				incrementCurrentTask();
			}
		} finally {
			MovementParser.returnParser(oParser);
		}

		System.out.println("AbstractM2Import.buildMovementData: Loaded " + oResultList.size() + " Movement(s)");

		return oResultList;
	}

	/**
	 * Only null skips the batch id. resetDetails sets it to "", so an empty id is still applied.
	 * The XML key means a record with identical XML replaces the earlier entry, while moMessage
	 * and moM001Creator always point at the newest record.
	 */
	protected final void addM001Record(M001Creator oNewRecord) {
        System.out.println(oNewRecord.getXML());
        if (msBatchParameterId != null) {
        	oNewRecord.setBatchParameterId(msBatchParameterId);
        }
		moMessages.put(oNewRecord.getXML(), oNewRecord);
		moMessage = oNewRecord.getXML();
		moM001Creator = oNewRecord;
	}

	protected final void addLogMessage(ImportMessage oMessage) {
		moLogMessages.add(oMessage);
	}

	/**
	 * Counts distinct XML texts, so identical records count once.
	 */
	public final int getSuccessfulRecordImportCount() {
		return moMessages.size();
	}

	public final int getFailedRecordImportCount() {
		return moLogMessages.size();
	}

	/**
	 * Runs createImportCriteria before the subclass's own field initialisers, so that method must
	 * not rely on subclass fields. Every new instance appends its criteria to the shared static
	 * list, so a second instance of the same subclass adds the same criteria again.
	 */
	public AbstractM2Import() {
		moMessages = new HashMap();        
		addImportCriteria(createImportCriteria());
	}

	/**
	 * Subclass contract: read msFilename and, for each row, fill the fields and call processMovt,
	 * or collect records through addM001Record and let run() convert them.
	 */
	protected abstract void parse() throws Exception;

	/**
	 * Shared by all subclasses and only ever grown by addImportCriteria.
	 */
	protected static List moCriteria = new ArrayList();

	public static final List getImportCriteria() {
		return moCriteria;
	}

	public static final void addImportCriteria(List oCriteria) {
		moCriteria.addAll(oCriteria);
	}

	protected M001MvmtSource oMvmtSource;

	public abstract List createImportCriteria();

	/**
	 * Analyse a file to return a list of possible formats
	 */
	public static final List getMatchingFormats(File oFile) {
		List oResults = new ArrayList();
		String sFilename = oFile.getAbsolutePath();
		getFileContents(oFile);

		List oFormats = getImportCriteria();
		for (int i = 0; i < oFormats.size(); i++) {
			ImportCriteria oFormat = (ImportCriteria) oFormats.get(i);
			// Both the filename check and the format check receive the absolute path, so each
			// criterion reads the file itself if it needs the contents.
			if (oFormat.isMatchingFilename(sFilename) && oFormat.isMatchingFormat(sFilename)) {
				oResults.add(oFormat);
			}
		}

		if (oResults.size() == 0) {
			// Found no results for matching formats, so return them all
			oResults.addAll(oFormats);
		}

		return oResults;
	}

	/**
	 * Joins lines with no separator between them: a file holding "a" and "b" on two lines yields
	 * "ab". Any exception is swallowed, so an unreadable file yields "" or whatever was read
	 * before the failure. The buffer starts at the file's byte length cast to int.
	 */
	protected static final String getFileContents(File oFile) {
		StringBuffer oContents = new StringBuffer((int) oFile.length());

		FileReader oFileReader;
		BufferedReader oBuffer;
		String sLine;

		try {
			oFileReader = new FileReader(oFile);
			oBuffer = new BufferedReader(oFileReader);
			sLine = oBuffer.readLine();
			try {
				while (sLine != null) {
					oContents.append(sLine);
					sLine = oBuffer.readLine();
				}
			} finally {
				oBuffer.close();
				oFileReader.close();
			}
		} catch (Exception e) {
		}

		return oContents.toString();
	}

	/**
	 * Hooks the caller reads to decide which choices to ask the user for before running. run()
	 * also passes "" to getImportDescription to obtain the source column text.
	 */
	public abstract String getImportDescription(String sFilename);

	public abstract boolean requiresClientSelection();

	public abstract boolean requiresAccountSelection();

	public abstract boolean requiresCurrencySelection();

	public abstract boolean requiresUnknownAccountsCheck();
	
	public abstract boolean requiresDateSelection();

	/**
	 * Builds an asset-in record on the investment holding, identified by msAssetID and the
	 * exchange and symbol pair. A non-zero quantity picks action group "A" with override "C"; zero
	 * quantity picks an empty group with "X". costIndicator is 1 only when the net amount is
	 * non-zero.
	 */
	protected void createAssetIn(String sMovtDesc) {

		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, msAssetID, msAccountExtRef, msAccountRef);
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		if (msSubAccountRef.length() > 0) {
			oInvestHldgID.setSubAccount(msSubAccountRef);
			oInvestHldgID.setSubAccountM2Id(msSubAccountM2ID);
		}
		M001Quantity oQty = new M001Quantity(mnQuantity);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnGrossAmt);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);
		int costIndicator = ((mnNetAmt != 0) ? 1 : 0);
		String typeOverride = "";
		M001ActionGroup actionGroup;
		M001MovementStatus status;
		M001PerformanceOverride perfOverride;
		if (mnQuantity != 0) {
			actionGroup = new M001ActionGroup("A");
			status = new M001MovementStatus("");
			perfOverride = new M001PerformanceOverride("C");
		} else {
			// movements with quantity 0
			actionGroup = new M001ActionGroup("");
			status = new M001MovementStatus("");
			perfOverride = new M001PerformanceOverride("X");
		}
		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createAssetIn(sMovtDesc, actionGroup, status, typeOverride, perfOverride, oMvmtSource, oInvestHldgID, "m2", moDate,
					moDate, oQty, oPrice, oGrossAmt, oGrossAmt, 
					oNetAmt, null, null, 
					moChargeGroup, null, costIndicator);
			addM001Record(oCreator);
		} else {
			// The cash leg carries the difference between gross and net. For example, net 1000 and
			// gross 1010 give (1000 - 1010) * -1 = 10 as the cash net amount, with a cash gross of
			// 0.
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashGross = new M001CurrencyValue(msCcy, 0);
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy,
                    (mnNetAmt - mnGrossAmt) * -1D);
			M001Creator oCreator = M001Creator.createAssetInWithCash(sMovtDesc, actionGroup, status, typeOverride, perfOverride, oMvmtSource, oInvestHldgID,
					"m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, 
					oNetAmt, null, null, 
					oCashHldgID, "m2", oCashGross, oCashNetAmt, null, moChargeGroup, null,
					costIndicator);
			addM001Record(oCreator);
		}
	}

	/**
	 * Mirror of createAssetIn with quantity and amounts negated: quantity 100 goes out as -100 and
	 * net 500 as -500. The short-sell flag is honoured only for exactly "Y".
	 */
	protected void createAssetOut(String sMovtDesc) {
		String typeOverride = "";
		M001ActionGroup actionGroup;
		M001MovementStatus status;
		M001PerformanceOverride perfOverride;
		if (mnQuantity != 0) {
			actionGroup = new M001ActionGroup("D");
			status = new M001MovementStatus("");
			perfOverride = new M001PerformanceOverride("W");
		} else {
			// movements with quantity 0
			actionGroup = new M001ActionGroup("");
			status = new M001MovementStatus("");
			perfOverride = new M001PerformanceOverride("X");
		}
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, msAssetID, msAccountExtRef, msAccountRef);
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		if (msSubAccountRef.length() > 0) {
			oInvestHldgID.setSubAccount(msSubAccountRef);
			oInvestHldgID.setSubAccountM2Id(msSubAccountM2ID);
		}
		int costIndicator = ((mnNetAmt != 0) ? 1 : 0);
		M001Quantity oQty = new M001Quantity(mnQuantity * -1D);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnGrossAmt * -1D);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1D);
		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createAssetOut(sMovtDesc, actionGroup, status, typeOverride, perfOverride, oMvmtSource, oInvestHldgID, "m2",
					moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt, null, null, moChargeGroup, null, costIndicator);			
			if(msShortSell != null && msShortSell.equals("Y")){
				oCreator.setAllowShort(true);
			}
			addM001Record(oCreator);
		} else {
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashGross = new M001CurrencyValue(msCcy, 0);
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, (mnNetAmt - mnGrossAmt) * -1D);
			M001Creator oCreator = M001Creator.createAssetOutWithCash(sMovtDesc, actionGroup, status, typeOverride, perfOverride, oMvmtSource, oInvestHldgID,
					"m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt, null, null, oCashHldgID, "m2", oCashGross, oCashNetAmt, null, moChargeGroup,
					null, costIndicator);
			if(msShortSell != null && msShortSell.equals("Y")){
				oCreator.setAllowShort(true);
			}
			addM001Record(oCreator);
		}
	}

	/**
	 * Adds slots 8, 10, 11 and 12 of rowData to mnNetAmt in place, so calling it twice adds them
	 * twice. Each slot must hold text, because convertDouble calls startsWith on it. Only
	 * ParseException is caught; it is logged at info level and the sum is then skipped. For
	 * example, net 50 with "1.50", "2", "0" and "0.25" becomes 53.75 and is posted as -53.75.
	 */
	protected void createBankMgmtFee(String sDesc) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
		if (msSubAccountRef.length() > 0) {
			oHldID.setSubAccount(msSubAccountRef);
			oHldID.setSubAccountM2Id(msSubAccountM2ID);
		}
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, 0);
		try{
			double expenses =  convertDouble(rowData[8]) + convertDouble(rowData[10]) + convertDouble(rowData[11]) + 
							   convertDouble(rowData[12]);
			mnNetAmt += expenses;
		}catch(ParseException ex){
			logger.info(ex);
		}
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1D);	
		M001Creator oCreator = M001Creator.createBankMgmtFee(sDesc, oMvmtSource, oHldID, "m2", moDate, oGrossAmt, oNetAmt, null, moChargeGroup);
		oCreator.addLocalReference("expenseTypeUID", "INT");
		addM001Record(oCreator);
	}

	/**
	 * Posts on the cash holding, while the bond's exchange and symbol travel separately in
	 * oAssetRefList. The record is tagged with income type "CPN" through a local reference.
	 */
	protected void createBondInterestReceipt(String sDesc) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
		if (msSubAccountRef.length() > 0) {
			oHldID.setSubAccount(msSubAccountRef);
			oHldID.setSubAccountM2Id(msSubAccountM2ID);
		}
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		List oAssetRefList = new ArrayList(1);
		oAssetRefList.add(new M001AssetRef(msExchangeCode, msAssetSymbol));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, this.mnNetAmt);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, this.mnGrossAmt);
		M001CurrencyValue oTaxAmt = new M001CurrencyValue(msCcy, this.mnGrossAmt);
		
		//add Incometype to localreference
		M001Creator oCreator = M001Creator.createBondInterestReceipt(sDesc, oMvmtSource, oHldID, "m2", "", oAssetRefList, moDate, oGrossAmt, oGrossAmt, oNetAmt, null, moChargeGroup);
		oCreator.addLocalReference("incomeTypeUID", "CPN");
		addM001Record(oCreator);
	}

	/**
	 * The investment holding passes "" as asset id and relies on the exchange and symbol
	 * reference. When a cash account was matched in processMovt, its UID replaces msM2AcctCashID.
	 * The cash leg is the net amount negated: a net of 1000 posts -1000 to cash.
	 */
	protected void createBuy(String sMovtDesc, String sCashPosting, Account caccount) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "", msAccountExtRef, msAccountRef);
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		if (msSubAccountRef.length() > 0) {
			oInvestHldgID.setSubAccount(msSubAccountRef);
			oInvestHldgID.setSubAccountM2Id(msSubAccountM2ID);
		}
		
		M001Quantity oQty = new M001Quantity(mnQuantity);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnGrossAmt);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);
		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createBuy(sMovtDesc, oMvmtSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt,
					null, null, moChargeGroup);
			addM001Record(oCreator);
		} else {
			if (caccount != null) {
				msM2AcctCashID = caccount.getUID();
			}
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);
			M001Creator oCreator = M001Creator.createBuy(sMovtDesc, oMvmtSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt,
					null, null, oCashHldgID, "m2", oCashNetAmt, oCashNetAmt, null, moChargeGroup);
			addM001Record(oCreator);
		}
	}

	/**
	 * The net amount fills the gross and net slots alike, and no charge group is passed. The cash
	 * leg, when present, is the net negated.
	 */
	protected void createCapitalCall(String sDesc, String sCashPosting) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "", msAccountExtRef, msAccountRef);
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		if (msSubAccountRef.length() > 0) {
			oInvestHldgID.setSubAccount(msSubAccountRef);
			oInvestHldgID.setSubAccountM2Id(msSubAccountM2ID);
		}
		M001Quantity oQty = new M001Quantity(mnQuantity);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);
		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createCapitalCall(sDesc, oMvmtSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oNetAmt, oNetAmt, oNetAmt,
					null, null);
			addM001Record(oCreator);
		} else {
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);
			M001Creator oCreator = M001Creator.createCapitalCall(sDesc, oMvmtSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oNetAmt, oNetAmt, oNetAmt,
					null, null, oCashHldgID, "m2", oCashNetAmt, oCashNetAmt, null);
			addM001Record(oCreator);
		}
	}

	/**
	 * Quantity and net amount are negated on the investment side, while the cash leg receives the
	 * positive net. For example, net 200 gives -200 invested and 200 cash.
	 */
	protected void createCapitalReturn(String sDesc, String sCashPosting) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "", msAccountExtRef, msAccountRef);
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		if (msSubAccountRef.length() > 0) {
			oInvestHldgID.setSubAccount(msSubAccountRef);
			oInvestHldgID.setSubAccountM2Id(msSubAccountM2ID);
		}
		M001Quantity oQty = new M001Quantity(mnQuantity * -1D);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1D);
		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createCapitalReturn(sDesc, oMvmtSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oNetAmt, oNetAmt,
					oNetAmt, null, null);
			addM001Record(oCreator);
		} else {
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);
			M001Creator oCreator = M001Creator.createCapitalReturn(sDesc, oMvmtSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oNetAmt, oNetAmt,
					oNetAmt, null, null, oCashHldgID, "m2", oCashNetAmt, oCashNetAmt, null);
			addM001Record(oCreator);
		}
	}

	/**
	 * Posts the net negated on the cash holding and tags the record with expense type "CPN".
	 */
	protected void createCashInterestPayment(String sDesc) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		if (msSubAccountRef.length() > 0) {
			oHldID.setSubAccount(msSubAccountRef);
			oHldID.setSubAccountM2Id(msSubAccountM2ID);
		}
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1D);
		M001Creator oCreator = M001Creator.createCashInterestPayment(sDesc, oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt, oNetAmt, null, moChargeGroup);
		oCreator.addLocalReference("expenseTypeUID", "CPN");
		addM001Record(oCreator);
	}

	/**
	 * calculateGrossAmount receives -net, so for a positive net the negative branch flips the
	 * result back. The gross is then added as an INI charge without the negation that addCharge
	 * applies. Example: if getTotalCharge returns -5 for net 100, the sum is -105 and the gross is
	 * 105.
	 */
	protected void createCashInterestReceipt(String sDesc) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		if (msSubAccountRef.length() > 0) {
			oHldID.setSubAccount(msSubAccountRef);
			oHldID.setSubAccountM2Id(msSubAccountM2ID);
		}
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);
		calculateGrossAmount(msCcy, -mnNetAmt);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnGrossAmt);
		M001Charge oCharge = new M001Charge(CATEGORY_INI, msCcy, mnGrossAmt);
		if (moChargeGroup == null) {
			moChargeGroup = new M001ChargeGroup("m2");
		}
		moChargeGroup.addCharge(oCharge);
		M001Creator oCreator = M001Creator.createCashInterestReceipt(sDesc, oMvmtSource, oHldID, "m2", moDate, oGrossAmt, oGrossAmt, oNetAmt, null, moChargeGroup);
		oCreator.addLocalReference("incomeTypeUID", "INT");
		addM001Record(oCreator);
	}

	/**
	 * Posts the net amount as read, both as gross and net, on the cash holding.
	 */
	protected void createDeposit(String sMovtDesc) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
		if (msSubAccountRef.length() > 0) {
			oHldID.setSubAccount(msSubAccountRef);
			oHldID.setSubAccountM2Id(msSubAccountM2ID);
		}
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);
		M001Creator oCreator = M001Creator.createDeposit(sMovtDesc, oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt, null); 
		addM001Record(oCreator);
	}
	
	/**
	 * Expects processMovt to have derived mnGrossAmt and added the DIV charge before this is
	 * called.
	 */
	protected void createDividendReceipt(String sDesc) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
		if (msSubAccountRef.length() > 0) {
			oHldID.setSubAccount(msSubAccountRef);
			oHldID.setSubAccountM2Id(msSubAccountM2ID);
		}
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		List oAssetRefList = new ArrayList(1);
		oAssetRefList.add(new M001AssetRef(msExchangeCode, msAssetSymbol));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, this.mnNetAmt);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, this.mnGrossAmt);
		M001Creator oCreator = M001Creator.createDividendReceipt(sDesc, oMvmtSource, oHldID, "m2", "", oAssetRefList, moDate, oGrossAmt, oGrossAmt, oNetAmt, null,
				moChargeGroup);
		addM001Record(oCreator);
	}

	/**
	 * Gross is fixed at 0 and the net is negated. The UNE charge added in processMovt travels in
	 * moChargeGroup.
	 */
	protected void createMiscPayment(String sDesc) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		if (msSubAccountRef.length() > 0) {
			oHldID.setSubAccount(msSubAccountRef);
			oHldID.setSubAccountM2Id(msSubAccountM2ID);
		}
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, 0);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1D);
		M001Creator oCreator = M001Creator.createMiscPayment(sDesc, oMvmtSource, oHldID, "m2", moDate, oGrossAmt, oNetAmt, null, moChargeGroup);
		addM001Record(oCreator);
	}

	/**
	 * Uses the net amount for both gross and net.
	 */
	protected void createMiscReceipt(String sDesc) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
		if (msSubAccountRef.length() > 0) {
			oHldID.setSubAccount(msSubAccountRef);
			oHldID.setSubAccountM2Id(msSubAccountM2ID);
		}
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnNetAmt);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);
		M001Creator oCreator = M001Creator.createMiscReceipt(sDesc, oMvmtSource, oHldID, "m2", moDate, oGrossAmt, oNetAmt, null, moChargeGroup);
		addM001Record(oCreator);
	}

	/**
	 * Same account handling as createBuy, but with investment quantity and amounts negated and a
	 * positive cash leg. The short-sell flag is honoured only for exactly "Y".
	 */
	protected void createSell(String sMovtDesc, String sCashPosting, Account caccount) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oInvestHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctInvestID, msCcy, "", msAccountExtRef, msAccountRef);
		if (msSubAccountRef.length() > 0) {
			oInvestHldgID.setSubAccount(msSubAccountRef);
			oInvestHldgID.setSubAccountM2Id(msSubAccountM2ID);
		}
		oInvestHldgID.addAssetRef(new M001AssetRef(msExchangeCode, msAssetSymbol));
		
		M001Quantity oQty = new M001Quantity(mnQuantity * -1D);
		M001CurrencyValue oPrice = new M001CurrencyValue(msCcy, mnPrice);
		M001CurrencyValue oGrossAmt = new M001CurrencyValue(msCcy, mnGrossAmt * -1D);
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1D);
		if (!mbCashPostingExists) {
			M001Creator oCreator = M001Creator.createSell(sMovtDesc, oMvmtSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt,
					null, null, moChargeGroup);
			if(msShortSell != null && msShortSell.equals("Y")){
				oCreator.setAllowShort(true);
			}
			addM001Record(oCreator);
		} else {
			if (caccount != null) {
				msM2AcctCashID = caccount.getUID();
			}
			M001HoldingID oCashHldgID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
			oCashHldgID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
			M001CurrencyValue oCashNetAmt = new M001CurrencyValue(msCcy, mnNetAmt);
			M001Creator oCreator = M001Creator.createSell(sMovtDesc, oMvmtSource, oInvestHldgID, "m2", moDate, moDate, oQty, oPrice, oGrossAmt, oGrossAmt, oNetAmt,
					null, null, oCashHldgID, "m2", oCashNetAmt, oCashNetAmt, null, moChargeGroup);
			if(msShortSell != null && msShortSell.equals("Y")){
				oCreator.setAllowShort(true);
			}
			addM001Record(oCreator);
		}
	}

	/**
	 * Posts the net negated on the cash holding, with no charge group.
	 */
	protected void createWithdrawal(String sMovtDesc) {
		oMvmtSource = new M001MvmtSource(msControllerCode, msTransRef);
		M001ExternalSys extSys = new M001ExternalSys(msExtSysID, msExtSysRef);
		oMvmtSource.setExtSys(extSys);
		M001HoldingID oHldID = new M001HoldingID("", msM2OwnerID, msM2AcctCashID, msCcy, "", msAccountExtRef, msAccountRef);
		if (msSubAccountRef.length() > 0) {
			oHldID.setSubAccount(msSubAccountRef);
			oHldID.setSubAccountM2Id(msSubAccountM2ID);
		}
		oHldID.addAssetRef(new M001AssetRef("CURRENCY", msCcy));
		M001CurrencyValue oNetAmt = new M001CurrencyValue(msCcy, mnNetAmt * -1);
		M001Creator oCreator = M001Creator.createWithdrawal(sMovtDesc, oMvmtSource, oHldID, "m2", moDate, oNetAmt, oNetAmt, null);
		addM001Record(oCreator);
	}

	/**
	 * Each process method follows the same pattern. Any non-null raw value goes into its rowData
	 * slot, but only a non-blank value replaces the field. A blank column therefore leaves the
	 * value from resetDetails in place.
	 */
	protected void processMovtType(String sField) {
		if(sField != null){
			rowData[0] = sField;
		}
		if (fieldExists(sField)) {
			msMovtType = sField;
		}
	}

	/**
	 * formatDate also stores the parsed date in moDate. A ParseException is thrown to the caller
	 * instead of being turned into a warning.
	 */
	protected void processDate(String sField) throws ParseException {
		if(sField != null){
			rowData[1] = sField;
		}
		if (fieldExists(sField)) {
			System.out.println(sField);
			moDate = formatDate(sField);
		}
	}

	protected void processSourceId(String sField) {
		if(sField != null){
			rowData[2] = sField;
		}
		if (fieldExists(sField)) {
			System.out.println(sField);
			msSourceId = sField;
		}
	}

	protected void processAssetSymbol(String sField) {
		if(sField != null){
			rowData[9] = sField;
		}
		if (fieldExists(sField)) {
			System.out.println(sField);
			msAssetSymbol = sField;
		}
	}

	protected void processClientRef(String sField) {
		if(sField != null){
			rowData[4] = sField;
		}
		if (fieldExists(sField)) {
			System.out.println(sField);
			msClientRef = sField;
		}
	}

	/**
	 * A blank column means cash posts to the account reference, so processAccountRef must run
	 * first. That reference may still carry its [..] or {..} suffix, because processMovt strips it
	 * later. "No" in any case turns the cash leg off, and any other text names the cash account's
	 * short name.
	 */
	protected void processCashPosting(String sField) {
		if(sField != null){
			rowData[10] = sField;
		}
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
	 * The sign is lost in convertDouble and addCharge negates, so "25" and "-25" both become a COM
	 * charge of -25. msCcy is read at call time, so the currency column must be processed before
	 * any charge column.
	 */
	protected void processCommissionAmount(String sField) {
		if(sField != null){
			rowData[14] = sField;
		}
		double nValue;
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				nValue = convertDouble(sField);
				String sCategory = getCategory(FIELD_COM_AMT);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			writeWarning("Commission Amount - '" + sField + "', failed to convert to charge value");
			columnErrors[14] = true;
		}
	}

	protected void processCurrency(String sField) {
		if(sField != null){
			rowData[6] = sField;
		}
		if (fieldExists(sField)) {
			System.out.println(sField);
			msCcy = sField;
		}
	}

	protected void processExchangeCode(String sField) {
		if(sField != null){
			rowData[8] = sField;
		}
		if (fieldExists(sField)) {
			System.out.println(sField);
			msExchangeCode = sField;
		}
	}

	/**
	 * Returns null for a name that is not in moChargeMap.
	 */
	protected String getCategory(String sCategory) {
		return (String) moChargeMap.get(sCategory);
	}

	/**
	 * A null value throws NullPointerException before parsing. For example, "-1,234.5" becomes
	 * "1,234.5" and returns 1234.5.
	 */
	protected double convertDouble(String sValue) throws ParseException {
		String sWorking = sValue;
		if (sValue.startsWith(NEGATIVE_SIGN)) {
			sWorking = sValue.substring(1);
		}
		Number oResult = moDecimalFormat.parse(sWorking);
		return oResult.doubleValue();
	}

	protected void processMovtDesc(String sField) {
		if(sField != null){
			rowData[5] = sField;
		}
		if (fieldExists(sField)) {
			System.out.println(sField);
			msMovtDesc = sField;
		}
	}

	/**
	 * Only the magnitude is kept; each builder decides the sign.
	 */
	protected void processNetAmount(String sField) {
		if(sField != null){
			rowData[7] = sField;
		}
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				mnNetAmt = convertDouble(sField);
			}
		} catch (ParseException e) {
			writeWarning("NetAmt - '" + sField + "', failed to convert to amount value");
			columnErrors[7] = true;
		}
	}

	protected void processOtherChargeAmount(String sField) {
		if(sField != null){
			rowData[16] = sField;
		}
		double nValue;
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				nValue = convertDouble(sField);
				String sCategory = getCategory(FIELD_OTH_AMT);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			writeWarning("Other Charge Amount - '" + sField + "', failed to convert to charge value");
			columnErrors[16] = true;
		}
	}
	
	/**
	 * Catches every Exception and writes no warning, unlike the other fee methods. It writes slot
	 * 8, the same slot as processExchangeCode.
	 */
	protected void processAdminFee(String value) {
		if(value != null){
			rowData[8] = value;
		}
		try {
			if (fieldExists(value)) {
				double nValue = convertDouble(value);
				String sCategory = getCategory(ADMIN_FEE);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (Exception e) {
			columnErrors[8] = true;
		}
	}

	/**
	 * Shares slot 9 with processAssetSymbol. A parse failure only marks the column, without a
	 * warning.
	 */
	protected void processCommissionFee(String fieldValue) {
		if(fieldValue != null){
			rowData[9] = fieldValue;
		}
		try {
			if (fieldExists(fieldValue)) {
				double nValue = convertDouble(fieldValue);
				String sCategory = getCategory(COMMISSION_FEE);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			columnErrors[9] = true;
		}
	}
	
	/**
	 * Shares slot 10 with processCashPosting; createBankMgmtFee later re-parses this slot.
	 */
	protected void processBankFee(String fieldValue) {
		if(fieldValue != null){
			rowData[10] = fieldValue;
		}
		try {
			if (fieldExists(fieldValue)) {
				double nValue = convertDouble(fieldValue);
				String sCategory = getCategory(BANK_FEE);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			columnErrors[10] = true;
		}
	}
		
	/**
	 * Shares slot 11 with processQuantity, and createBankMgmtFee re-parses it.
	 */
	protected void processManagementFee(String fieldValue) {
		if(fieldValue != null){
			rowData[11] = fieldValue;
		}
		try {
			if (fieldExists(fieldValue)) {
				double nValue = convertDouble(fieldValue);
				String sCategory = getCategory(MGMT_FEE);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			columnErrors[11] = true;
		}
	}
		
	/**
	 * Shares slot 12 with processPrice, and createBankMgmtFee re-parses it.
	 */
	protected void processDutyVATGST(String fieldValue) {
		if(fieldValue != null){
			rowData[12] = fieldValue;
		}
		try {
			if (fieldExists(fieldValue)) {
				double nValue = convertDouble(fieldValue);
				String sCategory = getCategory(DUTYVATGST);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			columnErrors[12] = true;
		}
	}
	
	/**
	 * Maps to WTH, the same category as the Tax Amounts column.
	 */
	protected void processTaxWithHeld(String fieldValue) {
		if(fieldValue != null){
			rowData[13] = fieldValue;
		}
		try {
			if (fieldExists(fieldValue)) {
				double nValue = convertDouble(fieldValue);
				String sCategory = getCategory(TAXWITHHELD);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			columnErrors[13] = true;
		}
	}

	/**
	 * Shares slot 14 with processCommissionAmount and sets the same field as
	 * processBatchParameterId.
	 */
	protected void processBatch(String fieldValue) {
		if(fieldValue != null){
			rowData[14] = fieldValue;
		}
		if (fieldExists(fieldValue)) {
			msBatchParameterId = fieldValue;
		}
	}
	
	protected void processPrice(String sField) {
		if(sField != null){
			rowData[12] = sField;
		}
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				mnPrice = convertDouble(sField);
			}
		} catch (ParseException e) {
			writeWarning("Price - '" + sField + "', failed to convert to price value");
			columnErrors[12] = true;
		}
	}

	protected void processPriceType(String sField) {
		if(sField != null){
			rowData[13] = sField;
		}
		if (fieldExists(sField)) {
			System.out.println(sField);
			msPriceType = sField;
		}
	}

	/**
	 * Writes slot 11, which createBankMgmtFee also reads as a fee.
	 */
	protected void processQuantity(String sField) {
		if(sField != null){
			rowData[11] = sField;
		}
		try {
			if (fieldExists(sField)) {
				mnQuantity = convertDouble(sField);
			}
		} catch (ParseException e) {
			writeWarning("Quantity - '" + sField + "', failed to convert to quantity value");
			columnErrors[11] = true;
		}
	} 
	
	protected void processShortSellInd(String sField) {
		if(sField != null){
			rowData[17] = sField;
		}
		if (fieldExists(sField)) {
			msShortSell = sField;
		}
	}
	
	/**
	 * The transaction reference doubles as the external system reference on every record built for
	 * the row. It is also appended to the movement description in processMovt.
	 */
	protected void processTransRef(String sField){
		if(sField != null){
			rowData[18] = sField;
		}
		if (fieldExists(sField)){
			msTransRef = sField;
			this.msExtSysRef = msTransRef;
		}
	}
	
	protected void processBatchParameterId(String sField){
		if(sField != null){
			rowData[19] = sField;
		}
		if (fieldExists(sField)){
			msBatchParameterId = sField;
		}
	}
	
	protected void processTaxAmount(String sField) {
		if(sField != null){
			rowData[15] = sField;
		}
		double nValue;
		try {
			if (fieldExists(sField)) {
				System.out.println(sField);
				nValue = convertDouble(sField);
				String sCategory = getCategory(FIELD_TAX_AMT);
				addCharge(sCategory, msCcy, nValue);
			}
		} catch (ParseException e) {
			writeWarning("Tax Amounts - '" + sField + "', failed to convert to charge value");
			columnErrors[15] = true;
		}
	}

	protected void processAccountRef(String sField) {
		if(sField != null){
			rowData[3] = sField;
		}
		if (fieldExists(sField)) {
			System.out.println(sField);
			msAccountRef = sField;
		}
	}

	/**
	 * Stores the value negated, so a charge read as 12.5 is held as -12.5. The category may be
	 * null when the name is missing from moChargeMap.
	 */
	protected void addCharge(String sCategory, String sCcy, double nValue) {
		if (moChargeGroup == null) {
			moChargeGroup = new M001ChargeGroup("m2");
		}
		M001Charge oCharge = new M001Charge(sCategory, sCcy, nValue * -1D);
		moChargeGroup.addCharge(oCharge);
	}

	/**
	 * Whitespace-only text counts as absent.
	 */
	protected boolean fieldExists(String sField) {
		return sField != null && sField.trim().length() > 0;
	}

	/**
	 * Locks on the shared static format because importers may run on separate threads. moDate is
	 * written inside the lock and read back afterwards.
	 */
	protected Date formatDate(String sDate) throws ParseException {
		synchronized (moDateFormatDDMMYY) {
			moDate = moDateFormatDDMMYY.parse(sDate);
		}
		return moDate;
	}

	protected FileWriter oLogWriter;

	protected int lineNumber;

	/**
	 * Flags both the current row and the whole import as failed, and counts the error in the
	 * static counter.
	 */
	protected void writeError(String sError) {
		System.out.println(">>>ERROR: " + sError);
		log("Error : " + sError);
		mnErrors++;

		rowError = true;
		rowErrorMessage = sError;
		importErrors = true;
	}

	protected void writeInfo(String sInfo) {
		System.out.println(">>>INFO: " + sInfo);
		log("INFO : " + sInfo);
	}

	protected void writeWarning(String sWarning) {
		System.out.println(">>>WARNING: " + sWarning);
		log("Warning : " + sWarning);
		mnWarnings++;
	}

	/**
	 * Each importer instance obtains its own client for interface lookups, client cross references
	 * and remote duplicate checks.
	 */
	private final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
	/**
	 * Static cache keyed by "exchange||symbol" and shared by all importers. Only successful
	 * lookups are stored, so an unknown symbol is queried again on every row.
	 */
	private static final Map<String, AssetData> assetIndex;

	/**
	 * Must run after the row's process methods and before resetDetails. When the account is
	 * missing or the type is unknown, it returns without a record. Client problems throw, and only
	 * an M2Exception raised while building the record is caught here.
	 */
	protected void processMovt(List<Long> checksums) throws Exception {
		// The suffix is assumed to end at the last character. For example, "ACC1[SUB2]" gives
		// sub-account "SUB2" and account "ACC1", and "ACC1{EXT9}" gives external reference "EXT9".
		// The bracket form leaves msAccountExtRef as it was.
		if (msAccountRef.contains("[")) {
			msSubAccountRef = msAccountRef.substring(msAccountRef.indexOf("[") + 1, msAccountRef.length() - 1);
			msSubAccountM2ID = "";
			msAccountRef = msAccountRef.substring(0, msAccountRef.indexOf("["));
		} else if (msAccountRef.contains("{")) {
			msAccountExtRef = msAccountRef.substring(msAccountRef.indexOf("{") + 1, msAccountRef.length() - 1);
			msSubAccountM2ID = "";
			msSubAccountRef = "";
			msAccountRef = msAccountRef.substring(0, msAccountRef.indexOf("{"));
		} else {
			msSubAccountM2ID = "";
			msSubAccountRef = "";
		}

		// An unknown account name marks column 3, counts an error and ends the row without adding
		// a record.
		ControllerAccountImpl account = ControllerAccountImpl.getByName(msAccountRef);
		if (account == null) {
			writeError("Account Reference is incorrect - " + msAccountRef);
			columnErrors[3] = true;
			return;
		}
		
		WebServiceClientFactory.getM2WebClient().getControllerAccountByM2Id(account.getUID());
		// The controller code for every record comes from the web client's current controller.
		msControllerCode = WebServiceClientFactory.getM2WebClient().getController().getCode();

		if (!moControllerInterfaceIdCache.containsKey(msSourceId)) {
			Map<Long, ExternalSystemBean> interfaces = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
			Iterator<ExternalSystemBean> extIter = interfaces.values().iterator();
			ExternalSystemBean extSys = null;
			while (extIter.hasNext()) {
				ExternalSystemBean extSysLoop = extIter.next();
				// The comparison trims the source id, but msExtSysID below and the cache key keep
				// it untrimmed.
				if (extSysLoop.getCode().equals(msSourceId.trim())) {
					extSys = extSysLoop;
					break;
				}
			}
			msExtSysID = msSourceId;
			// The literal "M2" needs no remote lookup. Any other code must resolve to an interface
			// id, or the row throws.
			if(msSourceId.equals("M2")) {
				msExternalInterfaceID = 0;
			} else {				
				msExternalInterfaceID = rpcClient.getControllerInterfaceIdByCode(msSourceId);
				if (msExternalInterfaceID == null) {
					throw new Exception("Controller Interface " + extSys.getCode() + " is not setup on controller.  Please contact M2 support.");
				}
			}
			moControllerInterfaceIdCache.put(msSourceId, msExternalInterfaceID);
		} else {
			msExternalInterfaceID = moControllerInterfaceIdCache.get(msSourceId);
		}

		// drop anything from the first '.' in the client reference
		if (msClientRef.indexOf('.') > -1) {
			// For example, "C123.01" becomes "C123".
			msClientRef = msClientRef.substring(0, msClientRef.indexOf('.'));
		}
		
		ClientProxy clientProxy = null;
		// For the "M2" source the reference is matched against client ids by a linear scan of
		// every proxy. Otherwise it tries external ids and then remote cross references.
		if(msExternalInterfaceID==0) {
			List<ClientProxyImpl> clients = ClientProxyImpl.getInstances();
			for (ClientProxyImpl client : clients) {
				if (client.getClientID().equals(msClientRef)) {
					clientProxy = client;
					break;
				}
			}
		} else {
			clientProxy = ClientProxyImpl.getByExternalID(msClientRef);		
			if(clientProxy == null) {
				ClientXRefBean[] xrefs = rpcClient.getClientXrefs(msClientRef);
				ClientXRefBean xRefbean = null;			
				// Several cross references are accepted only when they all share the first one's
				// owner. Otherwise the row is reported as ambiguous and the import throws.
				if(xrefs != null && xrefs.length>0) {
					if(xrefs.length == 1){
						xRefbean = xrefs[0];
					} else {
						long ownerId = xrefs[0].getOwnerUid();
						for(ClientXRefBean xref: xrefs) {
							if(xref.getOwnerUid() != ownerId) {
								columnErrors[4] = true;
								String message = "Client Reference is identifies multiple clients? - " + msClientRef;
								writeError(message);
								throw new Exception(message);
							}
						}
						xRefbean = xrefs[0];
					}						
				}					
				if (xRefbean == null) {
					columnErrors[4] = true;
					String message = "Client Reference is incorrect? - " + msClientRef + " - cannot find client.";
					writeError(message);
					throw new Exception(message);
				}	
				clientProxy = ClientProxyImpl.getByCRMUID(xRefbean.getOwnerUid()+"");
			}
		}		
		
		// A RuntimeException escapes the M2Exception handler below and reaches parse() and then
		// run().
		if(clientProxy == null){
			throw new RuntimeException("Could not find client with ID '" + msClientRef + "'");
		}
		
		Client client = ClientProxyImpl.getByCRMUID(clientProxy.getCRMUID(), true).getClient();
		List accounts = client.getAccounts();
		Account xaccount = null;
		Account caccount = null;
		for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
			Account next = (Account) iterator.next();
			
			// Only accounts under the same controller account that also have the same short name
			// are considered.
			if (!account.getCRMID().equals(next.getCtrlAccountCRMID()) || !msAccountRef.equals(next.getShortName())) {
				continue;
			}
			// With a sub-account reference the loop picks the account whose sub-account code
			// matches and records its sub-account M2 id.
			if (msSubAccountRef.length() > 0) {
				if (next.getSubAccountCode().equals(msSubAccountRef)) {
					msSubAccountM2ID = next.getSubAccountM2Id();
					xaccount = next;
					break;
				}
				continue;
			} else if (msAccountExtRef.length() > 0) {
				if (msAccountExtRef.equals(next.getExtReference())) {
					xaccount = next;
					break;								
				} else {
					continue;
				}
			}
			// With no sub-account or external reference, the first matching account wins and its
			// external reference is copied into msAccountExtRef.
			xaccount = next;
			msAccountExtRef = xaccount.getExtReference();
			break;
		}
		// The cash account is looked up by short name among accounts with no sub-account, meaning
		// a null or "0" id.
		if (msCashPosting != null && msCashPosting.length() > 0) {
			for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
				Account next = (Account) iterator.next();
				if (next.getSubAccountM2Id() == null || next.getSubAccountM2Id().equals("0")) {
					if (msCashPosting.equals(next.getShortName())) {
						caccount = next;
						break;
					}
				}
			}
		}
		// When nothing matched, a new account is attached to the client under this controller
		// account and the client is saved immediately.
		if (xaccount == null) {
			xaccount = CRMControl.getDataSource().createAccount();
			xaccount.setExtReference(msAccountExtRef);
			xaccount.setControllerAccount(account);
			((ClientImpl) client).addAccount(xaccount);
			CRMControl.getDataSource().saveClient(client, false, false);
		}

		// A UID of 0 means the client is not active yet, so it is activated before its UID is used
		// as owner id.
		if (client.getUIDAsLong() == 0L) {
			CRMControl.getDataSource().activateClient(client);
		}
		msM2OwnerID = client.getUID();
		msM2AcctInvestID = xaccount.getUID();

		// look up the asset details
		if (msExchangeCode != null && msAssetSymbol != null && !msAssetSymbol.isEmpty()) {
			ExchangeData data = ExchangeData.getByCode(msExchangeCode);
			if (data == null) {
				if(msExchangeCode != null && msExchangeCode.toUpperCase().equals("PRIVATE")) {
					data = new ExchangeData("PRIVATE", "PRIVATE", "Private Assets");
				}
				else {
					String message = "Exchange Code is incorrect " + msExchangeCode;
					columnErrors[8] = true;
					writeError(message);
					oData.setRowError(true);
					oData.setRowErrorMessage(message);
				}
			}
			if (data != null) {
				AssetData asset = getAsset(data, msAssetSymbol);
				if (asset != null) {
					msAssetID = asset.getUID();
				} else {
					String message = "Asset Symbol is incorrect - " + msAssetSymbol;
					columnErrors[9] = true;
					writeError(message);
					oData.setRowError(true);
					oData.setRowErrorMessage(message);
				}
			}
		}

		// The summary is built before the reference is appended, so it omits it. For example,
		// client "C1", type "BUY" and description "Shares" give "C1 BUY Shares", and reference
		// "T9" then makes the description "Shares Ref: T9".
		msMsgSummaryDesc = msClientRef + " " + msMovtType + " " + msMovtDesc;
        if(msTransRef != null && !msTransRef.trim().isEmpty()){
            msMovtDesc = msMovtDesc + " Ref: " + msTransRef;
        }

		try {
			// Gross is derived from +net for AIN and BUY and from -net for AOU, SEL, RBI and RDV.
			// With a cash posting, the cash account defaults to the investment account; BUY and
			// SEL may later replace it with the matched cash account.
			if (msMovtType.equals(MOVT_TYPE_AIN)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = msM2AcctInvestID;
				}
				calculateGrossAmount(msCcy, mnNetAmt);
				String sMovtDesc = getMovtBuySellDesc("Deposit");
				createAssetIn(sMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_AOU)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = msM2AcctInvestID;
				}
				calculateGrossAmount(msCcy, mnNetAmt * -1D);
				String sMovtDesc = getMovtBuySellDesc("Withdrawal");
				createAssetOut(sMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_BUY)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = msM2AcctInvestID;
				}
				calculateGrossAmount(msCcy, mnNetAmt);
				String sMovtDesc = getMovtBuySellDesc("Bought");
				createBuy(sMovtDesc, msCashPosting, caccount);
			} else if (msMovtType.equals(MOVT_TYPE_CCL)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = msM2AcctInvestID;
				}
				createCapitalCall(msMovtDesc, msCashPosting);
			} else if (msMovtType.equals(MOVT_TYPE_CRT)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = msM2AcctInvestID;
				}
				createCapitalReturn(msMovtDesc, msCashPosting);
			} else if (msMovtType.equals(MOVT_TYPE_DEP)) {
				msM2AcctCashID = msM2AcctInvestID;
				createDeposit(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_PBM)) {
				msM2AcctCashID = msM2AcctInvestID;
				createBankMgmtFee(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_PCI)) {
				msM2AcctCashID = msM2AcctInvestID;
				createCashInterestPayment(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_PMS)) {
				msM2AcctCashID = msM2AcctInvestID;
				// addCharge negates the net, so a net of 40 adds a UNE charge of -40.
				addCharge(CATEGORY_UNE, msCcy, mnNetAmt);
				createMiscPayment(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_RBI)) {
				msM2AcctCashID = msM2AcctInvestID;
				calculateGrossAmount(msCcy, mnNetAmt * -1D);				
				// The gross is negated again here, so addCharge stores a BIR charge equal to the
				// positive gross.
				addCharge(CATEGORY_BIR, msCcy, mnGrossAmt * -1D);
				createBondInterestReceipt(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_RCI)) {
				msM2AcctCashID = msM2AcctInvestID;
				createCashInterestReceipt(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_RDV)) {
				msM2AcctCashID = msM2AcctInvestID;
				calculateGrossAmount(msCcy, mnNetAmt * -1D);				
				addCharge(CATEGORY_DIV, msCcy, mnGrossAmt * -1D);
				createDividendReceipt(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_RMS)) {
				msM2AcctCashID = msM2AcctInvestID;
				// The net is negated here and again in addCharge, so a net of 40 adds a UNI charge
				// of +40.
				addCharge(CATEGORY_UNI, msCcy, mnNetAmt * -1D);
				createMiscReceipt(msMovtDesc);
			} else if (msMovtType.equals(MOVT_TYPE_SEL)) {
				if (mbCashPostingExists) {
					msM2AcctCashID = msM2AcctInvestID;
				}
				calculateGrossAmount(msCcy, mnNetAmt * -1D);
				String sMovtDesc = getMovtBuySellDesc("Sold");
				createSell(sMovtDesc, msCashPosting, caccount);
			} else if (msMovtType.equals(MOVT_TYPE_WDL)) {
				msM2AcctCashID = msM2AcctInvestID;
				createWithdrawal(msMovtDesc);
			} else {
				// An unrecognised type adds a log message and returns before any record is built,
				// so the row counts as failed.
				addLogMessage(new ImportMessage("Unknown Record Type", 1, msLine));
				return;
			}
			// moMessage and moM001Creator still hold the record that the createXxx call above just
			// added.
			MovementData oMovementData = buildMovementDataForOne(moMessage, moM001Creator);
			if (oMovementData != null) {
				oMovementData.setRowData(rowData);
				oMovementData.setTransactionRef(msTransRef);
				oMovementData.setRowNumber(lineNumber);
				importedMovements.add(oMovementData);
				// Skipped for rows that already carry an error and when duplicate checking is
				// switched off.
				if (rowError == false) {
					if (!ignoreDuplicateCheck) {
						checkDuplicate(oMovementData, checksums);
					}
				}				
			}
		} catch (M2Exception e) {			
			addLogMessage(new ImportMessage(e.getMessage() + " (" + e.getCode() + ")", 1, msLine));
			log("Error in processing: " + e.getMessage());
			writeError("Error in importing - " + e.getMessage());
		} 
	}
	
	/**
	 * With a checksums list, the checksum covers the row text up to its last comma before the
	 * final character, followed by ",0,". If the row text were "BUY,01/02/24,SRC,7,", the hashed
	 * text would be "BUY,01/02/24,SRC,0,". The checksum is collected for later comparison. Without
	 * a list, the whole row text is hashed and checked remotely at once.
	 */
	protected void checkDuplicate(MovementData oMovementData, List<Long> checksums) {
		Long checksum;
		if(checksums == null) {
			checksum = Crc64Generator.generate(oMovementData.getRowDataAsString());	
			
		} else {
			String rowData = oMovementData.getRowDataAsString();
			checksum = Crc64Generator.generate(rowData.substring(0, rowData.substring(0,rowData.length()-1).lastIndexOf(",")) + ",0,");
		}
		if(checksums != null) {
			checksums.add(checksum);
			oMovementData.setChecksum(checksum);
		} else {
			Boolean duplicate = rpcClient.checkDuplicateUniqueMessage(checksum);
			// The remote result is a Boolean unboxed here, so a null reply would throw
			// NullPointerException.
			if (duplicate) {
				rowError = true;
				rowErrorMessage = "Possible duplicate record";
				oMovementData.setDuplicate(true);
				duplicateErrors = true;
			}
		}
	}
	
	/**
	 * Used after collected checksums have been compared elsewhere. Unlike checkDuplicate, it also
	 * marks the movement itself as a row error with a message.
	 */
	protected void checkDuplicates(MovementData movementData, Set<Long> duplicates) {
		if (duplicates.contains(movementData.getChecksum())) {
			rowError = true;
			rowErrorMessage = "Possible duplicate record";
			movementData.setDuplicate(true);
			movementData.setRowError(true);
			movementData.setRowErrorMessage("Possible duplicate record");
			duplicateErrors = true;
		}
	}

	/**
	 * Returns the cash posting short name when a cash leg exists, and otherwise the account
	 * reference.
	 */
	protected String getCashAccountRef() {
		String sAcct = msAccountRef;
		if (mbCashPostingExists) {
			sAcct = msCashPosting;
		}
		return sAcct;
	}

	/**
	 * The sign flips only when nAmount is negative. If getTotalCharge returns -10, net 1000 gives
	 * round(1000 - 10) = 990, while nAmount -1000 gives -1010 flipped to 1010.
	 */
	protected void calculateGrossAmount(String sCcy, double nAmount) {
		double nChargeTotal = 0D;
		if (moChargeGroup != null) {
			nChargeTotal = moChargeGroup.getTotalCharge();
		}
		mnGrossAmt = round2dp(nAmount + nChargeTotal);
		if (isNegativeValue(nAmount)) {
			mnGrossAmt = mnGrossAmt * -1D;
		}
	}

	protected boolean isNegativeValue(double nValue) {
		return nValue < 0D;
	}

	/**
	 * Math.round rounds half up on the scaled value. For example, 12.3456 becomes 1234.56, rounds
	 * to 1235 and returns 12.35.
	 */
	protected double round2dp(double nToRound) {
		double nWorking = Math.round(nToRound * 100D);
		return nWorking / 100D;
	}

	/**
	 * The == test holds only while msMovtDesc is still the "" literal set by resetDetails.
	 * Appending " Ref: ..." in processMovt therefore disables the generated text. Quantity and
	 * price must both be positive.
	 */
	protected String getMovtBuySellDesc(String sAction) {
		String sBuySellDesc = msMovtDesc;
		if (sBuySellDesc == "" && mnQuantity > 0D && mnPrice > 0D) {
			Object oValues[] = { sAction, new Double(mnQuantity), msCcy, msExchangeCode, msAssetSymbol, new Double(mnPrice) };
			if (msPriceType.equals(PRICE_TYPE_PERCENT)) {
				sBuySellDesc = moFaceValFmt.format(oValues);
			} else {
				sBuySellDesc = moUnitValFmt.format(oValues);
			}
		}
		return sBuySellDesc;
	}

    /**
     * Clears the per-row fields before the next row. It leaves msSourceId, the sub-account fields,
     * the M2 ids, the controller code and mbCashPostingExists as they were. rowData and
     * columnErrors become null, so populateEmptyRowDataAndErrors must run before the next
     * processXxx call.
     */
    protected void resetDetails() {
		msAccountRef = "";
		msAssetSymbol = "";
		msCashPosting = "";
		msCcy = "";
		msClientRef = "";
		msAccountExtRef = "";
		msExchangeCode = "";
		msBatchParameterId = "";
		msMovtDesc = "";
		msMovtType = "";
		msPriceType = "";
		msShortSell = "";
		mnGrossAmt = 0D;
		mnNetAmt = 0D;
		mnPrice = 0D;
		mnQuantity = 0D;
		moDate = null;
		moChargeGroup = null;
		rowError = false;
		rowErrorMessage = null;
		rowData = null;
		columnErrors = null;
		oData = null;
		msTransRef = "";
		msExtSysRef = "";
	}

    /**
     * Adds 17 codes, covering every type processMovt dispatches on plus DIV and COU.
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
     * Holds the same nine entries as the first static block.
     */
    protected static void putChargeMap() {
        moChargeMap.put(FIELD_COM_AMT, CATEGORY_COM);
        moChargeMap.put(FIELD_TAX_AMT, CATEGORY_TAX);
        moChargeMap.put(FIELD_OTH_AMT, CATEGORY_CHG);

        moChargeMap.put(ADMIN_FEE, CATEGORY_CHG);
        moChargeMap.put(COMMISSION_FEE, CATEGORY_COM);
        moChargeMap.put(BANK_FEE, CATEGORY_BKF);
        moChargeMap.put(MGMT_FEE, CATEGORY_MTF);
        moChargeMap.put(DUTYVATGST, CATEGORY_DUTY);
        moChargeMap.put(TAXWITHHELD, CATEGORY_TAX);
    }

	static {
		assetIndex = new HashMap<String, AssetData>();
	}

	/**
	 * Takes the first asset the service returns for the exchange and symbol. The parameter named
	 * msAssetSymbol shadows the field of the same name.
	 */
	private AssetData getAsset(ExchangeData data, String msAssetSymbol) throws Exception {  
		String key = data.getCode() + "||" + msAssetSymbol;
		if (!assetIndex.containsKey(key)) {	        
			List assets = MovementEntryService.getInstance().getAssetData(data, msAssetSymbol);
			if (!assets.isEmpty()) {
				assetIndex.put(key, (AssetData)assets.get(0));
			}
		} else {
			System.out.println("Asset cache hit!!!");
		}

		return assetIndex.get(key);
	}
}
