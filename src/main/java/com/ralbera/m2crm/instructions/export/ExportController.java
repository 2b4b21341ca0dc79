package com.ralbera.m2crm.instructions.export;

import com.ralbera.m2crm.payments.PaymentsTableModelBean;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Turns selected payments into export models and writes them to a file of the given extension.
 */
public interface ExportController {

	/**
	 * it will populate the model with each instruction from the selection. 
	 * It takes a list with PaymentsTableModelBean because other information (like other than instruction
	 * fields) are needed
	 * 
	 * @param selectedItems
	 * @param effectiveDate
	 * @param paymentFilesCount
	 * @throws Exception
	 */
	List<InstructionExportDataModel> prepareDataModelToExport(List<PaymentsTableModelBean> selectedItems,			
			Date effectiveDate, int paymentFilesCount) throws Exception;	
	
	/***
	 * This method will deal
	 * with the file generation
	 * 
	 * @param items
	 * @param exportFile
	 * 
	 * @throws Exception 
	 */
	void exportFile(List<InstructionExportDataModel> items, File exportFile) throws Exception;
	
	/**
	 * Returned without a leading dot, as in "csv".
	 */
	String getFileExtention();
		
}
