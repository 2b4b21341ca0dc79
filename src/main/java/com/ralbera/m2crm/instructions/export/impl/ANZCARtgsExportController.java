/*
 * Turns a sorted list of payment rows into data models, one per row and in the same order, by
 * having the base controller create an ANZCARtgsExportDataModelImpl and fill it from that row's
 * instruction.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.payments.PaymentsTableModelBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Controller that prepares ANZ CA RTGS export data models.
 */
class ANZCARtgsExportController extends BaseExportController {

	public ANZCARtgsExportController() {

	}

	@Override
	public String getFileExtention() {
		return null;
	}

	@Override
	public List<InstructionExportDataModel> prepareDataModelToExport(final List<PaymentsTableModelBean> sortedList,
			final Date effectiveDate, final int paymentFilesCount) throws Exception {

		List<InstructionExportDataModel> resultDataModelList = new ArrayList<InstructionExportDataModel>();

		// No header or trailer is added, so an empty list gives an empty result.
		for (PaymentsTableModelBean bean : sortedList) {
			// create all records for 'Payment data' section
			InstructionExportDataModel dataModel = super
					.createInstructionExportDataModel(ANZCARtgsExportDataModelImpl.class.getCanonicalName());
			super.fillDataModelBean(dataModel, bean.getPaymentBean().getInstruction());
			resultDataModelList.add(dataModel);
		}

		return resultDataModelList;
	}

	@Override
	public void exportFile(List<InstructionExportDataModel> dataModelsToExport, File file) throws Exception {
		
	}


}
