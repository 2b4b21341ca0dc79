/*
 * Holds one payment export row of twelve string columns and renders it as a pipe-separated
 * clipboard line. The constructor fills four default columns. fillModel is then called once per
 * instruction part: the payment amount part sets both amount columns, the pay-to part sets the
 * payee bank details and note, and the client search part sets the payee name. All access goes
 * through modelItems, indexed by column ordinal.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class ANZCARtgsExportDataModelImpl implements InstructionExportDataModel {
	
	private static final Logger logger = Logger.getLogger(ANZCAExportDataModelImpl.class);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	
	/**
	 * Constant order is output order, and the int accessors use the ordinal directly, so moving or
	 * inserting a constant shifts every later field and id.
	 */
	public static enum ClipboardColumn {
		PAYEE_NAME,
		PAYEE_BSB,
		PAYEE_ACCOUNT_NUMBER,
		PAYMENT_DESCRIPTION,
		PAY_TO_RECIPIENT_NOTE,
		ADDITIONAL_NARRATIVE,
		TRANSACTION_DATE,
		POSTDATE_DATE,
		GENERATE_EXTERNAL_PAYMENT,
		AMOUNT,
		TRANSACTION_AMOUNT,
		COMMENTS;
	}
	
	 /**
	  * Slots start null and print as empty; no code in this class sets TRANSACTION_DATE or
	  * COMMENTS, so they stay empty unless a caller sets them.
	  */
	 private String[] modelItems = new String[ClipboardColumn.values().length];
	
	 /**
	  * Column values are filled with default values.
	  */
	public ANZCARtgsExportDataModelImpl() {
		
		/* Set default values */
		setItem(ANZCARtgsExportDataModelImpl.ClipboardColumn.PAYMENT_DESCRIPTION, "fom m2Advisor");
		setItem(ANZCARtgsExportDataModelImpl.ClipboardColumn.ADDITIONAL_NARRATIVE, "No add. narrative");
		setItem(ANZCARtgsExportDataModelImpl.ClipboardColumn.POSTDATE_DATE,"");
		setItem(ANZCARtgsExportDataModelImpl.ClipboardColumn.GENERATE_EXTERNAL_PAYMENT,"");
	}
	
	@Override
	public void setItem(int clipboardColumnId, String item) {
		// The id is the ordinal; an id outside 0 to 11 throws ArrayIndexOutOfBoundsException.
		setItem(ClipboardColumn.values()[clipboardColumnId], item);
	}
	
	@Override
	public String getItem(int clipboardColumnId) {
		return getItem(ClipboardColumn.values()[clipboardColumnId]);
	}
	
	public void setItem(ClipboardColumn column, String item){
		modelItems[column.ordinal()] = item;
	}
	
	public String getItem(ClipboardColumn column){
		return modelItems[column.ordinal()];
	}
	
	public List<String> getItems(){
		return Collections.unmodifiableList(Arrays.asList(modelItems));
	}

	/**
	 * Get data row to insert in clipboard.
	 */
	@Override
	public String getClipboardData() {
		StringBuilder result = new StringBuilder();
		String prefix = "";
		
		for (String item : this.getItems()) {
			if (item == null) item = "";
			
			result.append(prefix).append(item);
			// The separator goes before every item but the first, so the twelve columns give
			// eleven pipes.
			prefix = "|";
		}
		return result.toString();
	}

	@Override
	public String getFormattedRecord() {
		return "";
	}
	
	@Override
	public void fillModel(final InstructionModel instructionModel){
		// A null model is only logged; no branch matches null, so nothing changes.
		if(instructionModel == null){
			logger.error("Can't fill InstructionModel that is null");
		}
		if(instructionModel instanceof PaymentAmountModel){
        	final PaymentAmountModel paymentAmountModel = (PaymentAmountModel) instructionModel;
			// from account num
            String fromAccNum = "No reference";
			if(paymentAmountModel.getAccountExtReference()!=null && !paymentAmountModel.getAccountExtReference().isEmpty()){
				fromAccNum = paymentAmountModel.getAccountExtReference();
				if(fromAccNum.contains("-")){
					fromAccNum = fromAccNum.substring(fromAccNum.indexOf("-")+1);
				}		
			}	
			// The amount string is copied without reformatting into both AMOUNT and
			// TRANSACTION_AMOUNT.
			String amountDollars = paymentAmountModel.getPaymentAmount();
						
			setItem(ClipboardColumn.AMOUNT,amountDollars);
			setItem(ClipboardColumn.TRANSACTION_AMOUNT, amountDollars);
		}else if(instructionModel instanceof PayToModel){
			// Payee BSB, account number and recipient note all come from the pay-to part's bank
			// account model.
			final PayToModel payToModel = (PayToModel) instructionModel;
			//bsb
			setItem(ClipboardColumn.PAYEE_BSB, payToModel.getBankACModel().getBankAccountBSB());
			//account number
			setItem(ClipboardColumn.PAYEE_ACCOUNT_NUMBER, payToModel.getBankACModel().getBankAccountNumber());
			//recipient/client note
			setItem(ClipboardColumn.PAY_TO_RECIPIENT_NOTE, payToModel.getBankACModel().getRecipientNote());
		}else if(instructionModel instanceof ClientSearchModel){
			final ClientSearchModel clientSearchModel =  (ClientSearchModel) instructionModel;
			//payee name or client name
			setItem(ClipboardColumn.PAYEE_NAME, clientSearchModel.getClientName());
		}
	}

	@Override
	public String formatValue(FixedRecordType recordType, String value) {
		return null;
	}
	
}
