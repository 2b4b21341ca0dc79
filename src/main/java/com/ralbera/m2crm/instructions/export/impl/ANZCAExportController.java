package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.payments.PaymentsTableModelBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class will deal with the data and file generation for the
 * ANZ Domestic Funds Transfer
 * 
 */
class ANZCAExportController extends BaseExportController {
	
	/**
	 * Prefix marking a from account whose location code could not be found.
	 */
	static String CODE_NOT_FOUND = "NT-FND";
	static String FIVE_ZEROS = "00000";	

	/**
	 * it will populate the model with each instruction from the selection. 
	 * Models whose from account has no location code get it applied afterwards.
	 * 
	 * @param selectedItems
	 * @param effectiveDate
	 * @param paymentFilesCount
	 * @throws Exception
	 */
	public List<InstructionExportDataModel> prepareDataModelToExport(List<PaymentsTableModelBean> selectedItems, Date effectiveDate, int paymentFilesCount) throws Exception {
		
		// Models are collected here so location codes can be applied in one batch after the loop.
		List<InstructionExportDataModel> modelsWithoutLocationCode = new ArrayList<InstructionExportDataModel>();
		List<InstructionExportDataModel> exportModel = new ArrayList<InstructionExportDataModel>();
		for (PaymentsTableModelBean paymentBean : selectedItems) {
			
			InstructionExportDataModel eModel = createInstructionExportDataModel(ANZCAExportDataModelImpl.class.getCanonicalName());
			// Added before filling so the returned list keeps the selection order.
			exportModel.add(eModel);
			((ANZCAExportDataModelImpl) eModel).setPaymentDate(effectiveDate);
						
			super.fillDataModelBean(eModel,paymentBean.getPaymentBean().getInstruction());
			
			// Read after filling, since the account cell is set by fillDataModelBean.
			String fromAccount = ((ANZCAExportDataModelImpl) eModel).getItem(ANZCAExportDataModelImpl.ClipboardColumn.ACCOUNT_REF_NUMBER);
						
			// A null account cell would throw here, so every model must have its account filled.
			if(fromAccount.startsWith(CODE_NOT_FOUND))
				modelsWithoutLocationCode.add(eModel);
			
		}
		
		// Skipped on an empty batch; the models are changed in place, so exportModel sees the
		// result.
		if (!modelsWithoutLocationCode.isEmpty())
			ExportUtils.getInstance().applyLocationCodesForAccNumberExceptions(modelsWithoutLocationCode);		
		
		return exportModel;
	}	

	public String getFileExtention() {
		return "csv";
	}

	
}
