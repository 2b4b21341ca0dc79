/*
 * Builds the export rows for ANZCAInt payments. For each selected payment it creates an
 * ANZCAIntExportDataModelImpl, initialises it with the leg-one or leg-two trans code and the
 * effective date, fills it from the instruction and adds it to the result. Rows whose from-account
 * reference starts with the not-found marker are then passed together to ExportUtils so that
 * location codes can be applied.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.payments.PaymentsTableModelBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

class ANZCAIntExportController extends BaseExportController{

	private static final Logger logger = Logger.getLogger(ANZCAIntExportController.class);
	
	@Override
	public String getFileExtention() {
		return "csv";
	}
	
	@Override
	public List<InstructionExportDataModel> prepareDataModelToExport(List<PaymentsTableModelBean> selectedItems, Date effectiveDate, int paymentFilesCount)
			throws Exception {


		List<InstructionExportDataModel> modelsWithoutLocationCode = new ArrayList<InstructionExportDataModel>();
		List<InstructionExportDataModel> exportModel = new ArrayList<InstructionExportDataModel>();
		
		for (PaymentsTableModelBean paymentBean : selectedItems) {
			
			InstructionExportDataModel eModel = createInstructionExportDataModel(ANZCAIntExportDataModelImpl.class.getCanonicalName());
			
			// The cast assumes the factory returns an instance of the class whose name it was
			// given.
			ANZCAIntExportDataModelImpl anzcaIntModel = (ANZCAIntExportDataModelImpl) eModel;
			
			// Only legs 1 and 2 are handled. For any other leg number the error is logged, and the
			// row is still filled and exported without init.
			if(paymentBean.getPaymentProcessLegBean().getLegNum()==1){
				// we are on leg 1							
				anzcaIntModel.init(ANZCAIntExportDataModelImpl.TransCode.LEG_ONE, effectiveDate);				
			}
			else if(paymentBean.getPaymentProcessLegBean().getLegNum()==2){
				// we are on leg 2	
				anzcaIntModel.init(ANZCAIntExportDataModelImpl.TransCode.LEG_TWO, effectiveDate);							
			}
			else{
				// unsupported use case
				logger.error("Unsupported leg number for ANZCAInt payment");
			}						
			
			// Filling runs after init, so the instruction's values are written on top of the
			// initialised row.
			super.fillDataModelBean(eModel,paymentBean.getPaymentBean().getInstruction());
			
			exportModel.add(anzcaIntModel);
			
			String fromAccount = ((ANZCAIntExportDataModelImpl) eModel).getItem(ANZCAIntExportDataModelImpl.ClipboardColumn.ACCOUNT_REF_NUMBER);
						
			// Reuses ANZCAExportController's "NT-FND" marker to find rows without a location code.
			// The same object sits in both exportModel and modelsWithoutLocationCode.
			if(fromAccount.startsWith(ANZCAExportController.CODE_NOT_FOUND))
				modelsWithoutLocationCode.add(eModel);
			
		}
		
		// The utility is called once for all collected rows, and only when at least one row was
		// collected.
		if (!modelsWithoutLocationCode.isEmpty()){
			ExportUtils.getInstance().applyLocationCodesForAccNumberExceptions(modelsWithoutLocationCode);	
		}		
		
		return exportModel;
	}			
}
