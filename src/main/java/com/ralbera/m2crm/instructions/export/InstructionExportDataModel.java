package com.ralbera.m2crm.instructions.export;

import com.ralbera.m2crm.instructions.export.impl.FixedRecordType;
import com.ralbera.m2crm.instructions.model.InstructionModel;

import java.util.List;

/**
 * One exported record, held as string cells addressed by column position.
 */
public interface InstructionExportDataModel {

	/***
	 * 
	 * @return list with all variables of the data model 
	 */
	public List<String> getItems();	
	
	/***
	 * 
	 * @return get the data model array like string joined by a tab (\t)
	 */
	public String getClipboardData();	
	
	/**
	 * 
	 * @return the formated record according the specification of the 
	 * specific payment type
	 */
	public String getFormattedRecord() throws Exception;
	
	/**
	 * this method will fill in the model with data from the InstructionModel
	 */
	public void fillModel(InstructionModel payment);
	
	/**
	 * Method used to format the value according to the field length and other formating rules
	 * of the fixed record type  
	 * 
	 * @param recType
	 * @param value
	 */
	public String formatValue(FixedRecordType recType, String value);
	
	/**
	 * cellId is a column position, not an index into a list of set cells.
	 */
	public void setItem(int cellId, String item);
	
	public String getItem(int cellId);
}
