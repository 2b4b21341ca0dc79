/*
 * MovementData holds one movement as edited in a grid or read from an import row: its date, its
 * type, the type-specific detail object, and import bookkeeping such as the raw cells, per-column
 * errors, file id and checksum. Choosing a type through setType builds a matching
 * MovementDetailData, and validate depends on that: it checks the type here and then hands off to
 * the detail object's own validate. Validation failures are recorded as field ids in a shared
 * error list that each validate call resets. Instances sort by date ascending, then by net amount
 * descending.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Comparable is raw, so compareTo casts its argument; comparing with a non-MovementData raises a
 * ClassCastException, which the method's catch reports and turns into -1.
 */
public class MovementData implements Comparable {

	private java.util.Date moDate = null;
	private String msType = "";
	private MovementDetailData moDetailData = null;
	private M001Creator oCreator;
	private Integer interfaceId;
	private String msgSummaryDesc;
	private M001MvmtSource mvmtSource;
	private String rowData[];
	private Boolean columnErrors[];
	private Boolean rowError;
	private String rowErrorMessage;
	private String transactionRef;
	private String xml;
	private int rowNumber;
	private Long fileId;
	private Boolean duplicate = false;

	private long checksum;

	private boolean imported;

	public Boolean getDuplicate() {
		return duplicate;
	}

	public void setDuplicate(Boolean duplicate) {
		this.duplicate = duplicate;
	}

	/**
	 * Joins the raw cells with commas and no trailing separator, e.g. ["a","b","c"] gives "a,b,c"
	 * and an empty array gives "". Null cells print as "null", and a null rowData throws a
	 * NullPointerException.
	 */
	public String getRowDataAsString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rowData.length; i++) {
			sb.append(rowData[i]);
			if (i < rowData.length - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getTransactionRef() {
		return transactionRef;
	}

	public void setTransactionRef(String transactionRef) {
		this.transactionRef = transactionRef;
	}

	public Boolean[] getColumnErrors() {
		return columnErrors;
	}

	public void setColumnErrors(Boolean[] columnErrors) {
		this.columnErrors = columnErrors;
	}

	public Boolean getRowError() {
		return rowError;
	}

	public void setRowError(Boolean rowError) {
		this.rowError = rowError;
	}

	public String getRowErrorMessage() {
		return rowErrorMessage;
	}

	public void setRowErrorMessage(String rowErrorMessage) {
		this.rowErrorMessage = rowErrorMessage;
	}

	public String[] getRowData() {
		return rowData;
	}

	public void setRowData(String[] rowData) {
		this.rowData = rowData;
	}

	public M001MvmtSource getMvmtSource() {
		return mvmtSource;
	}

	public void setMvmtSource(M001MvmtSource source) {
		mvmtSource = source;
	}

	public Integer getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(Integer interfaceId) {
		this.interfaceId = interfaceId;
	}

	public String getMsgSummaryDesc() {
		return msgSummaryDesc;
	}

	public void setMsgSummaryDesc(String msgSummaryDesc) {
		this.msgSummaryDesc = msgSummaryDesc;
	}

	public boolean isImported() {
		return imported;
	}

	public M001Creator getoCreator() {
		return oCreator;
	}

	public void setoCreator(M001Creator oCreator) {
		this.oCreator = oCreator;
	}

	public void setImported(boolean imported) {
		this.imported = imported;
	}

	public java.util.Date getDate() {
		return moDate;
	}

	/**
	 * Sets moDate directly and leaves msDate alone, unlike the String overload below.
	 */
	public void setDate(java.util.Date oDate) {
		moDate = oDate;
	}

	// Use this date field's underlier string for grid validation in case
	// a string won't convert to a date, get string value in getDateAsString
	// below
	private String msDate = "";

	/**
	 * A parsed date is always formatted first; msDate is returned only while moDate is null, which
	 * is how an unparseable entry kept by setDate(String) stays visible.
	 */
	public String getDateAsString() {
		if (moDate != null) {
			return M2Formatter.formatDate(moDate);
		}
		else {
			return msDate;
		}
	}

	/**
	 * An empty string changes nothing, so the earlier date stays, and a null string throws. If
	 * parsing fails and the alwaysValidateGrid system property is "true", msDate is cleared and
	 * the method throws before moDate is touched. Otherwise the raw text is kept in msDate and
	 * moDate becomes null. A successful parse does not clear msDate, but getDateAsString ignores
	 * it once moDate is set.
	 */
	public void setDate(String sDate) {
		if (sDate.length() != 0) {
			java.util.Date oDate = M2Formatter.parseDateString(sDate);
			if (oDate == null) {
				try {
					if ("true".equals(System.getProperty("alwaysValidateGrid"))) {
						msDate = "";
						throw new RuntimeException("Invalid Date value '" + sDate + "'");
					}
					else {
						msDate = sDate;
					}
				}
				catch (RuntimeException e) {
					// Prints the trace and rethrows, so the caller still gets the exception.
					e.printStackTrace();
					throw e;
				}
			}
			moDate = oDate;
		}
	}

	private boolean mbIsSelected = false;

	public boolean getIsSelected() {
		return mbIsSelected;
	}

	public void setIsSelected(boolean bIsSelected) {
		mbIsSelected = bIsSelected;
	}

	public void invertIsSelected() {
		mbIsSelected = !mbIsSelected;
	}

	/**
	 * Any non-null type creates detail data, so a row with a type set is never empty even if it
	 * has no date.
	 */
	public boolean isEmpty() {
		return moDate == null && moDetailData == null;
	}

	public static final String DEPOSIT = "Deposit";
	public static final String WITHDRAW = "Withdraw";
	public static final String MISC_RECEIPT = "Receipt Misc";
	public static final String INVEST_RECEIPT = "Income Invest";
	public static final String MISC_PAYMENT = "Payment Misc";
	public static final String INVEST_PAYMENT = "Expense Invest";
	public static final String BUY = "Buy";
	public static final String ASSET_IN = "Asset In";
	public static final String ASSET_OUT = "Asset Out";
	public static final String SELL = "Sell";
	public static final String ACTION = "Corporate Action";
	public static final String TRANSFER = "Transfer";
	public static final String CASH_BALANCE = "Cash Balance";
	public static final String OPEN = "Open (Dep & Loan)";
	public static final String CLOSE = "Close (Dep & Loan)";

	public String getType() {
		return msType;
	}

	public void setType(String sType) {
		// The detail object is only rebuilt when the type really changes, so setting the same type
		// again keeps values already entered. Setting null stores null but keeps the old detail
		// object.
		if (msType == null || ! msType.equals(sType)) { // changed
			msType = sType;
			if (msType != null) {
				moDetailData = MovementDetailData.create(this, msType);
			}
		}
	}

	public MovementDetailData getDetailData() {
		return moDetailData;
	}

	/**
	 * Errors are cleared first so the list reflects only this run. An empty type is reported as
	 * field "2" before throwing. For any other type the detail object is used as it stands.
	 */
	public void validate() {
		clearErrorFields();
		if (msType == null || msType.length() == 0) {
			addErrorField("2");
			throw new RuntimeException("Please select a Type");
		}
		getDetailData().validate();
	}

	/**
	 * Built once and cached for the whole process, so the support-user check that adds ACTION only
	 * happens on the first call. Every caller gets this same list.
	 */
	private static List moTypes = null;

	public static List getMovementTypes() {
		if (moTypes == null) {
			moTypes = new ArrayList();
			moTypes.add(DEPOSIT);
			moTypes.add(WITHDRAW);
			moTypes.add(INVEST_RECEIPT);
			moTypes.add(INVEST_PAYMENT);
			moTypes.add(MISC_PAYMENT);
			moTypes.add(MISC_RECEIPT);
			moTypes.add(BUY);
			moTypes.add(SELL);
			moTypes.add(ASSET_IN);
			moTypes.add(ASSET_OUT);
			if(CRMControl.getDataSource().isSupportUser()) {
				moTypes.add(ACTION);
			}
			moTypes.add(TRANSFER);
			moTypes.add(CASH_BALANCE);
			moTypes.add(OPEN);
			moTypes.add(CLOSE);
		}
		return moTypes;
	}

	// ValidationErrors
	protected boolean mbHasValidationErrors = false;
	protected List moErrorFields = new ArrayList(5);

	public List getErrorFields() {
		return moErrorFields;
	}

	/**
	 * Returns the id recorded first, or "" when the last validate or clear left no errors.
	 */
	public String getFirstErrorField() {
		if (mbHasValidationErrors) {
			return moErrorFields.get(0).toString();
		}
		else {
			return "";
		}
	}

	/**
	 * Duplicate ids are not filtered, so the same field can appear more than once.
	 */
	public void addErrorField(String sFieldID) {
		mbHasValidationErrors = true;
		moErrorFields.add(sFieldID);
	}

	public void clearErrorFields() {
		mbHasValidationErrors = false;
		moErrorFields.clear();
	}

	public boolean hasValidationErrors() {
		return mbHasValidationErrors;
	}

	/**
	 * Kept apart from the validation error fields and not reset by clearErrorFields.
	 */
	private ValidationResult moSubmissionResults = new ValidationResult();

	public ValidationResult getSubmissionResults() {
		return moSubmissionResults;
	}

	// Sorts by ascending date, then by descending net amount.
	// Movements without a date or detail data sort first.
	public int compareTo(Object oMovementData) {
		try {
			MovementData oCompareData = (MovementData) oMovementData;
			String sSortType = getType();
			String sCompareType = oCompareData.getType();
			java.util.Date oDate1 = getDate();
			// Null dates or details sort first; two movements both lacking one compare as equal
			// at that step.
			if (oDate1 == null) {
				return oCompareData.getDate() == null ? 0 : -1;
			}
			java.util.Date oDate2 = oCompareData.getDate();
			if (oDate2 == null) {
				return 1;
			}
			int iResult = oDate1.compareTo(oDate2); // ascending date order
			if (iResult != 0) {
				return iResult;
			}
			MovementDetailData oDetail = getDetailData();
			MovementDetailData oCompareDetail = oCompareData.getDetailData();
			if (oDetail == null) {
				return oCompareDetail == null ? 0 : -1;
			}
			if (oCompareDetail == null) {
				return 1;
			}
			// Arguments are swapped, so on the same date a net amount of 100 sorts ahead of 50.
			try {
				// sign is reversed
				return Double.compare(oCompareDetail.getNetAmountAsDouble(), oDetail.getNetAmountAsDouble());
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
				return -1;
			}
		}
		catch (RuntimeException e) {
			MovementEntryGUI.displayUnexpectedException(e);
			return -1;
		}
	}

	// ---------------------------------------------------------------
	// Local state data is used for temporary values like an intermediate money amount
	// that can't be represented in another data type, but are needed for conversions or
	// calculations. It is not intended for holding information like ValidationResults.
	// ---------------------------------------------------------------

	private LocalStateHolder moLocalStateHolder = null;

	/**
	 * The holder is created lazily on first access, so hasLocalStateData can tell whether any
	 * temporary state was ever stored.
	 */
	public LocalStateHolder getLocalStateHolder() {
		if (moLocalStateHolder == null) {
			moLocalStateHolder = new LocalStateHolder();
		}
		return moLocalStateHolder;
	}

	public boolean hasLocalStateData() {
		return moLocalStateHolder != null;
	}

	/**
	 * The hasLocalStateData check avoids creating a holder just to clear it.
	 */
	private void clearLocalStateValues() {
		if (hasLocalStateData()) {
			moLocalStateHolder.clear();
		}
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}
}
