/*
 * Holds a list of Long library object ids and names its XML parser class.
 */
package com.ralbera.m2crm.instructions.model;

import java.util.List;

public interface MultiDocReceiptComponentModel extends InstructionModel {

	List<Long> getLibraryObjectIds();

	void setLibraryObjectIds(List<Long> libraryObjectIds);

	String getXmlParserClassName();

}
