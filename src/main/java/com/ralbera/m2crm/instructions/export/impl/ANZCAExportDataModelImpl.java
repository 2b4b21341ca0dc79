/*
 * Holds one exported payment row as 23 string cells, each indexed by a ClipboardColumn's position,
 * and renders the row as a tab-separated clipboard line or a comma-separated record. The
 * constructor seeds the columns that carry a fixed value. fillModel then copies fields from
 * payment-amount and pay-to instruction models. Every write goes through formatItem, which strips
 * characters the column's format disallows, collapses spaces and truncates to the column's length.
 * Both renderers first rewrite the payment date from paymentDate, so setPaymentDate must be called
 * before rendering for the effective date to appear.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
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

public class ANZCAExportDataModelImpl implements InstructionExportDataModel{

	private static final Logger logger = Logger.getLogger(ANZCAExportDataModelImpl.class);
	/**
	 * The dd/MM/yyyy pattern always yields ten characters, which matches PAYMENT_DATE's maximum
	 * length of 10.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	
	/**
	 * Each column's CSVRecordType gives its row position, maximum length, character format and an
	 * optional fixed value. Positions run from 0 to 22 in declaration order, so they also serve as
	 * indexes into modelItems.
	 */
	public static enum ClipboardColumn{
		ACCOUNT_REF_NUMBER (new CSVRecordType(0,20,CSVRecordType.ANZCAFieldFormat.ALPHA,null)),//from_account	
		PAYEE_NAME (new CSVRecordType(1,18,CSVRecordType.ANZCAFieldFormat.ALPHA,null)),//payee_name	
		PAYEE_BSB (new CSVRecordType(2,10,CSVRecordType.ANZCAFieldFormat.NUMERIC,null)),//payee_bsb		
		PAYEE_ACCOUNT_NUMBER (new CSVRecordType(3,14,CSVRecordType.ANZCAFieldFormat.NUMERIC,null)), //payee account			
		PAY_TO_RECIPIENT_NOTE (new CSVRecordType(4,18,CSVRecordType.ANZCAFieldFormat.ALPHA,null)),//pay to recipient		
		PAYMENT_DATE (new CSVRecordType(5,10,CSVRecordType.ANZCAFieldFormat.DATE,null)),//payment_date
		AMOUNT (new CSVRecordType(6,12,CSVRecordType.ANZCAFieldFormat.NUMERIC,null)),//amount	
		TRANS_CODE (new CSVRecordType(7,6,CSVRecordType.ANZCAFieldFormat.ALPHA,"BLKEFT")),//BLKEFT
		COMMENTS (new CSVRecordType(8,500,CSVRecordType.ANZCAFieldFormat.ALPHA,null)),//comments
		BTA_REFERENCE (new CSVRecordType(9,20,CSVRecordType.ANZCAFieldFormat.ALPHA,"")),//BTA reference	
		CURRENCY (new CSVRecordType(10,3,CSVRecordType.ANZCAFieldFormat.ALPHA,"AUD")),//CURRENCY AUD	
		GENERATE_EXTERNAL_REMITTANCES(new CSVRecordType(11,3,CSVRecordType.ANZCAFieldFormat.ALPHA,"1")),// Generate External Remittance Advices 1
		PAY_CAT(new CSVRecordType(12,2,CSVRecordType.ANZCAFieldFormat.ALPHA,"50")),//50
		FIELD_1(new CSVRecordType(13,12,CSVRecordType.ANZCAFieldFormat.NUMERIC,null)),// None documented
		FIELD_2(new CSVRecordType(14,1,CSVRecordType.ANZCAFieldFormat.NUMERIC,"0")),// None documented
		FIELD_3(new CSVRecordType(15,1,CSVRecordType.ANZCAFieldFormat.NUMERIC,"0")),// None documented
		FIELD_4(new CSVRecordType(16,1,CSVRecordType.ANZCAFieldFormat.NUMERIC,"0")),// None documented 
		FIELD_5(new CSVRecordType(17,1,CSVRecordType.ANZCAFieldFormat.NUMERIC,"0")),// None documented
		FIELD_6(new CSVRecordType(18,1,CSVRecordType.ANZCAFieldFormat.NUMERIC,"0")),// None documented
		FIELD_7(new CSVRecordType(19,1,CSVRecordType.ANZCAFieldFormat.NUMERIC,"0")),// None documented
		FIELD_8(new CSVRecordType(20,1,CSVRecordType.ANZCAFieldFormat.NUMERIC,"0")),// None documented
		FIELD_9(new CSVRecordType(21,1,CSVRecordType.ANZCAFieldFormat.NUMERIC,"0")),// None documented
		FIELD_10(new CSVRecordType(22,1,CSVRecordType.ANZCAFieldFormat.NUMERIC,"0"));// None documented
		
		
		private CSVRecordType csvRecord;
		
		ClipboardColumn(CSVRecordType csvRecord) {
			this.csvRecord = csvRecord;
		}
		
		public CSVRecordType value(){
			return csvRecord;
		}	
		
		/**
		 * Linear search over the 23 columns. It returns null when no column has the given
		 * position, for example getByValue(23).
		 */
		public static ClipboardColumn getByValue(int value){
			
			for (ClipboardColumn columnDef: ClipboardColumn.values()) {
				if(columnDef.value().getPosition() == value){
					return columnDef;
				}
			}
			return null;
		}
	}
	
	/**
	 * One formatted value per column, stored at the column's position. Cells that are never
	 * written stay null and are rendered as empty strings.
	 */
	private String[] modelItems;
	/**
	 * Date written as the payment date of the record; the export sets its effective date.
	 */
	private Date paymentDate = new Date();
	
	public ANZCAExportDataModelImpl() {
		modelItems = new String[ClipboardColumn.values().length];
		
		//setup fixed values
		for (ClipboardColumn columnDef : ClipboardColumn.values()) {
			// Fixed values such as "BLKEFT" or "AUD" go through formatItem like any other write.
			// BTA_REFERENCE's fixed empty string gives an empty cell rather than a null one.
			if(columnDef.value().getFixedDataValue()!=null){
				setItem(columnDef, columnDef.value().getFixedDataValue());
			}
		}
	}
	
	@Override
	public void setItem(int cellId, String item){
		// cellId must be a column position from 0 to 22. For any other value columnDef is null,
		// and the next call throws a NullPointerException.
		ClipboardColumn columnDef = ClipboardColumn.getByValue(cellId);
		
		setItem(columnDef, item);
		
	}	
	
	/**
	 * Every write is formatted before it is stored, so stored cells already meet the length and
	 * character rules. item must be non-null, because formatItem trims it.
	 */
	public final void setItem(ClipboardColumn columnDef, String item){
		modelItems[columnDef.value().getPosition()] = formatItem(item,columnDef);
	}
	
	public void setPaymentDate(Date paymentDate){
		this.paymentDate = paymentDate;
	}
	
	@Override
	public String getItem(int cellId){
		ClipboardColumn columnDef = ClipboardColumn.getByValue(cellId);
		return getItem(columnDef);
	}
	
	public String getItem(ClipboardColumn columnDef){
		return modelItems[columnDef.value().getPosition()];
	}

	@Override
	public List<String> getItems() {
		// The returned list is a read-only view over modelItems, so it reflects any later setItem
		// calls.
		return Collections.unmodifiableList(Arrays.asList(modelItems));
	}

	@Override
	public String getClipboardData() {
		
		// The payment date is always overwritten with the model's payment date, whatever was filled
		// before.
		setItem(ClipboardColumn.PAYMENT_DATE, dateFormat.format(paymentDate));
		
		StringBuilder sb = new StringBuilder();
		String separator = "";
		for (String item : getItems()) {
			if(item==null)
				item = "";
			
			sb.append(separator).append(item);
			separator = "\t";
		}
		
		return sb.toString();
	}


	@Override
	public String getFormattedRecord() throws Exception {
		
		setItem(ClipboardColumn.PAYMENT_DATE, dateFormat.format(paymentDate));
		
		StringBuilder sb = new StringBuilder();
		String separator = "";
		for (String item : getItems()) {
			if(item==null)
				item = "";			
			
			// Commas, semicolons, newlines and double quotes would break the comma-separated
			// layout, so they are removed with a warning. For example, "Smith, J" becomes "Smith
			// J".
			if (item.matches(".*[,;\n\"]+.*")){				
				logger.warn("Invalid characters found in the exported record. Characters: "+item);
				item = item.replaceAll("[,;\n\"]", "");
			}
			sb.append(separator).append(item);			
			
			separator = ",";
		}		
		
		return sb.toString();
	}

	@Override
	public void fillModel(InstructionModel payment) {
		
		// There is no return after this log. A null payment fails both instanceof checks, so
		// nothing is filled and the model keeps only its fixed values.
		if(payment==null){
			logger.error("Can't fill InstructionModel that is null");
		}
		
		if(payment instanceof PaymentAmountModel){
			PaymentAmountModel paymentModel = (PaymentAmountModel) payment;			
			// The account number taken from the external reference gets a location code from
			// ExportUtils. ANZCAExportController then checks whether the result starts with
			// "NT-FND" to collect rows that need that code applied later.
			String acctNum = ExportUtils.getInstance().extractAccountNumber(paymentModel.getAccountExtReference());
			setItem(ClipboardColumn.ACCOUNT_REF_NUMBER, ExportUtils.getInstance().getAccountRefNumberWithLocationCode(acctNum));
			//set amount without the decimal point
			String penceAmount = paymentModel.getPaymentAmount().replace(".", "");
			// A payment amount of "12.50" is stored as "1250", and FIELD_1 receives the same
			// digits.
			setItem(ClipboardColumn.AMOUNT ,penceAmount );
			setItem(ClipboardColumn.FIELD_1 ,penceAmount);					
		}
		else if(payment instanceof PayToModel){
			// Pay-to rows are filled only for the AUBSB, AUBSBREG and AUBSBPLAT method types. Any
			// other type leaves the payee columns empty.
			PayToModel paModel = (PayToModel) payment;
			
			if(AdvisorComponentLiterals.PaymentMethodType.AUBSB.equals(paModel.getPaymentMethodType()) || AdvisorComponentLiterals.PaymentMethodType.AUBSBREG.equals(paModel.getPaymentMethodType()) )
			{
				//PayTo bank account
				
				setItem(ClipboardColumn.PAYEE_BSB, paModel.getBankACModel().getBankAccountBSB());
				setItem(ClipboardColumn.PAYEE_ACCOUNT_NUMBER, paModel.getBankACModel().getBankAccountNumber());
				setItem(ClipboardColumn.PAY_TO_RECIPIENT_NOTE, paModel.getBankACModel().getRecipientNote());
				setItem(ClipboardColumn.PAYEE_NAME, paModel.getBankACModel().getRecipientName());
				// COMMENTS gets "PWLM2PMT " in front of the client note, and formatItem caps the
				// whole value at 500 characters.
				setItem(ClipboardColumn.COMMENTS, "PWLM2"+"PMT"+" "+paModel.getBankACModel().getClientNote());
			}
			else if(AdvisorComponentLiterals.PaymentMethodType.AUBSBPLAT.equals(paModel.getPaymentMethodType()))
			{
				//PayTo BSB Platform
				
				setItem(ClipboardColumn.PAYEE_BSB, ExportUtils.getBsbNumber(paModel.getBsbPlatformModel().getAccoutExtReference()));
				// For a BSB platform payee, ExportUtils splits both the BSB and the account number
				// out of the same external reference.
				setItem(ClipboardColumn.PAYEE_ACCOUNT_NUMBER, ExportUtils.getAccountNumber(paModel.getBsbPlatformModel().getAccoutExtReference()));
				setItem(ClipboardColumn.PAY_TO_RECIPIENT_NOTE, paModel.getBsbPlatformModel().getRecipientNote());
				setItem(ClipboardColumn.PAYEE_NAME, paModel.getBsbPlatformModel().getPayeeName());
				setItem(ClipboardColumn.COMMENTS, "PWLM2"+"PMT"+" "+paModel.getBsbPlatformModel().getClientNote());				
			}
		}	
	}

	@Override
	public String formatValue(FixedRecordType recType, String value) {
		return null;
	}
	
	/**
	 * Trims the value and removes characters that match the column format's not-allowed pattern.
	 * It then trims again, turns any run of two or more whitespace characters into one space, and
	 * truncates to maxLength. For example, a 25-character payee name keeps its first 18
	 * characters.
	 */
	private String formatItem(String value,ClipboardColumn columnDef){
		int maxLength = columnDef.value().getMaxLength();
		
		String result = value.trim();
		
		//remove unneeded chars
		Pattern notallowedPattern = columnDef.value().getFieldFormat().getNotAllowedCharactersPattern();
		
		result = result.replaceAll(notallowedPattern.pattern(), "");		
		result = result.trim();
		//remove double spaces
		result = result.replaceAll("\\s{2,}", " ");		
		
		if(result.length()>maxLength){
			//value too big will be truncated
			result = result.substring(0, maxLength);
		}		
		
		// The warning fires whenever the result differs from the input, even when only surrounding
		// spaces were trimmed.
		if(!value.equals(result))
			logger.warn("ANZCAExport: Characters truncated from field "+columnDef.name()+ " original '"+value+"' result '"+result+"'");
		
		return result;		
	}
	
}
