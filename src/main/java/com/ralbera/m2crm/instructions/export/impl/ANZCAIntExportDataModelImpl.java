/*
 * Holds one export row of eighteen string columns and renders it either as a tab-separated
 * clipboard line or as a comma-separated record with quoting. A caller runs init first, with a
 * transfer leg and payment date, to set the fixed defaults. It then calls fillModel once per
 * instruction part: the payment amount part supplies the amount and the pay-to part supplies the
 * comment. The leg decides which of those two parts supplies the account reference. Every accessor
 * reads or writes the modelItems array, indexed by column ordinal.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ANZCAIntExportDataModelImpl implements InstructionExportDataModel {

	private static final Logger logger = Logger.getLogger(ANZCAIntExportDataModelImpl.class);
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	public ANZCAIntExportDataModelImpl() {
	}

	
	
	/**
	 * Besides being written to TRANS_CODE, the leg picks where fillModel reads the account
	 * reference from: the payment amount part for LEG_ONE and the pay-to part for LEG_TWO.
	 */
	public static enum TransCode{
		LEG_ONE ("BLKTR1"),
		LEG_TWO ("BLKTR2");
		
		String transCode;
		
		TransCode(String transCode){
			this.transCode = transCode;
		}
		
		String getValue(){
			return this.transCode;
		}
	}
	
	
	/**
	 * Each constant's number equals its ordinal (0 to 17), and storage uses the ordinal, so
	 * getByValue and the int accessors reach the same slot; renumbering or reordering a constant
	 * would break that match.
	 */
	public static enum ClipboardColumn {
		ACCOUNT_REF_NUMBER ( 0 ),
		SCHEME_NAME ( 1 ),
		AMOUNT ( 2 ), 
		PAYMENT_DATE (3 ),
		TRANS_CODE (4 ),  
		COMMENTS (5 ), 
		BTA_REFERENCE (6 ),
		CURRENCY (7 ),
		FIELD_1( 8 ),
		FIELD_2( 9 ),
		FIELD_3( 10 ),
		FIELD_4( 11 ),
		FIELD_5( 12 ),
		FIELD_6( 13 ),
		FIELD_7( 14 ),
		FIELD_8( 15 ),
		FIELD_9( 16 ),
		FIELD_10( 17 )
		;
		
		private final int number;   

		private ClipboardColumn(int n) { number = n; }

		public int value() {return number;}
		
		/**
		 * Get ClipboardColumn by column number.
		 * @param number
		 * @return ClipboardColumn if column with given column index exists, otherwise null.
		 */
		public static ClipboardColumn getByValue(int number) {
			switch (number) {
			case 0: return ACCOUNT_REF_NUMBER;
			case  1: return SCHEME_NAME;
			case  2: return AMOUNT;
			case  3: return PAYMENT_DATE;
			case  4: return TRANS_CODE;
			case  5: return COMMENTS;
			case  6: return BTA_REFERENCE;
			case  7: return CURRENCY;
			case  8: return FIELD_1;
			case  9: return FIELD_2;
			case  10: return FIELD_3;
			case  11: return FIELD_4;
			case  12: return FIELD_5;
			case  13: return FIELD_6;
			case  14: return FIELD_7;
			case  15: return FIELD_8;
			case  16: return FIELD_9;
			case  17: return FIELD_10;
			}
			return null;
		}

	}

	/**
	 * Slots start null and both output methods write a null slot as empty text; getItems wraps
	 * this array without copying, so later setItem calls show through.
	 */
	private String[] modelItems = new String[ClipboardColumn.values().length];
	private TransCode transCode;

	/**
	 * Must run before fillModel, which reads transCode to decide which part sets
	 * ACCOUNT_REF_NUMBER; if it has not run, transCode is null and neither part sets the account.
	 */
	public void init(TransCode transCode, Date paymentDate){
		this.transCode = transCode;
		
		setItem(ClipboardColumn.PAYMENT_DATE, dateFormat.format(paymentDate));
		setItem(ClipboardColumn.TRANS_CODE, transCode.getValue());
		setItem(ClipboardColumn.SCHEME_NAME, "");
		setItem(ClipboardColumn.BTA_REFERENCE, "");
		setItem(ClipboardColumn.CURRENCY, "AUD");
		
		// Starts one past FIELD_1 (ordinal 8), so ordinals 9 to 17, FIELD_2 through FIELD_10,
		// become "0"; FIELD_1 is left for fillModel, which copies the amount into it.
		for(int i = ClipboardColumn.FIELD_1.ordinal()+1; i <= ClipboardColumn.FIELD_10.ordinal();i++){
			modelItems[i] = "0";
		}
	}

	@Override
	public void setItem(int clipboardColumnId, String item) {
		// An id outside 0 to 17 makes getByValue return null, and the ordinal call in the typed
		// overload then throws NullPointerException; getItem below behaves the same way.
		setItem(ClipboardColumn.getByValue(clipboardColumnId), item);
	}

	@Override
	public String getItem(int clipboardColumnId) {
		return getItem(ClipboardColumn.getByValue(clipboardColumnId));
	}

	public void setItem(ClipboardColumn column, String item) {
		modelItems[column.ordinal()] = item;
	}

	public String getItem(ClipboardColumn column) {
		return modelItems[column.ordinal()];
	}

	public List<String> getItems() {
		return Collections.unmodifiableList(Arrays.asList(modelItems));
	}

	@Override
	public String getClipboardData() {
		StringBuilder result = new StringBuilder();
		String prefix = "";

		for (String item : this.getItems()) {
			if (item == null)
				item = "";

			result.append(prefix).append(item);
			prefix = "\t";
		}
		return result.toString();
	}

	@Override
	public String getFormattedRecord() {
		StringBuilder result = new StringBuilder();
		String prefix = "";

		for (String item : this.getItems()) {
			if (item == null)
				item = "";
			
			// An item matching this pattern, such as one holding a comma, semicolon or double
			// quote, is wrapped in quotes with inner quotes doubled, so a,"b is written as
			// "a,""b".
			if (item.matches(".*[,;\n\"]+.*")) {
				item = item.replace("\"", "\"\"");
				
				result.append(prefix).append("\"").append(item).append("\"");
			} else
				result.append(prefix).append(item);

			prefix = ",";
		}
		return result.toString();
	}

	@Override
	public void fillModel(final InstructionModel instructionModel) {
		// A null model is only logged; neither instanceof test matches null, so the method returns
		// without changing any column.
		if (instructionModel == null) {
			logger.error("Can't fill InstructionModel that is null");
		}
		if (instructionModel instanceof PaymentAmountModel) {
			try {
				final PaymentAmountModel paymentAmountModel = (PaymentAmountModel) instructionModel;
				
				if(TransCode.LEG_ONE.equals(this.transCode)){
					setAccountRefNumberWithLocationCode(paymentAmountModel.getAccountExtReference());
				}
				
				String amountDollars = ExportUtils.prepareAmount(paymentAmountModel.getPaymentAmount());
				setItem(ClipboardColumn.AMOUNT, amountDollars);
				setItem(ClipboardColumn.FIELD_1, amountDollars);
				
			} catch (Exception e) {
				// Any failure in this branch is logged and swallowed, so the account and amount
				// columns may stay unset and print as empty.
				logger.error("Payment amount model can not be processed", e);
			}
		} else if (instructionModel instanceof PayToModel) {
			final PayToModel payToModel = (PayToModel) instructionModel;
			
			// Only the second leg takes the account reference from the pay-to part's BSB internal
			// model; the comment is set for both legs.
			if(TransCode.LEG_TWO.equals(this.transCode))
				setAccountRefNumberWithLocationCode(payToModel.getBSBIntModel().getAccoutExtReference());
			
			setItem(ClipboardColumn.COMMENTS, formatComment(payToModel.getBSBIntModel().getClientNote()));
		}
	}
	
	/**
	 * Trims the note, drops characters matched by the ALPHA format's disallowed pattern, trims
	 * again, collapses runs of two or more whitespace characters to one space, then cuts the
	 * result to 18 characters; fieldValue must not be null, because trim is called on it directly.
	 */
	private String formatComment(String fieldValue){
		
		final int COMMENT_MAX_LENGTH = 18;

		String newFieldValue = fieldValue.trim();
		Pattern disallowedCharsPattern = CSVRecordType.ANZCAFieldFormat.ALPHA.getNotAllowedCharactersPattern();
		newFieldValue = newFieldValue.replaceAll(disallowedCharsPattern.pattern(), "").trim();
		
		/*
		 * Multiple spaces in a field should be shrinked
		 */
		newFieldValue = newFieldValue.replaceAll("\\s{2,}", " ");
		
		// If the disallowed pattern keeps letters and spaces, "Monthly   rent payment" (22 chars)
		// collapses to "Monthly rent payment" (20) and is cut to "Monthly rent payme" (18).
		if(newFieldValue.length() > COMMENT_MAX_LENGTH)
			newFieldValue = newFieldValue.substring(0, COMMENT_MAX_LENGTH);
		
		// The comparison is against the raw input, so even trimming surrounding spaces logs this
		// warning.
		if(!fieldValue.equals(newFieldValue))
			logger.warn("ANZCAIntExport: Characters truncated from Comment field. "
					+ "Original '" + fieldValue + "' result '" + newFieldValue+ "'");
		
		return newFieldValue;
	}
	
	/**
	 * Extracts the account from the stringBSBAccount and sets the
	 * account reference number with its Location Code.
	 * @param stringBSBAccount
	 */
	public void setAccountRefNumberWithLocationCode(String stringBSBAccount) {
		
		String accountNumber = ExportUtils.getInstance().extractAccountNumber(stringBSBAccount);
		
		String accountRefAndLoc = ExportUtils.getInstance().
				getAccountRefNumberWithLocationCode(accountNumber);
		
		setItem(ClipboardColumn.ACCOUNT_REF_NUMBER, accountRefAndLoc);
	}
	
	@Override
	public String formatValue(FixedRecordType recordType, String value) {
		return null;
	}

}
