package com.ralbera.m2crm.instructions;

import java.util.EnumMap;

/**
 * Keeps one string value per filter field; every field always has a value, with an empty string
 * meaning no filter.
 */
public class InstructionFilterModelImpl {
    public static enum FilterField {
		/**
		 * Used to filter instructions by instruction
		 */
        INSTRUCTION,
        /**
         * Used to filter the instructions by client
         */
        CLIENT,
        /**
         * Used to filter the instructions by company
         */
		COMPANY
    }
	
	private EnumMap<FilterField, String> modelItems;

	/**
	 * Every field is set to an empty string at construction, so getValue never returns null unless
	 * null is passed to setValue.
	 */
	public InstructionFilterModelImpl() {
		modelItems = new EnumMap<InstructionFilterModelImpl.FilterField, String>(FilterField.class);
		resetAll();
	}
	
	public String getValue(FilterField field) {
		return modelItems.get(field);
	}
	public void setValue(FilterField field, String value) {
		modelItems.put(field, value);
	}
	public void resetAll() {
		for (FilterField field : FilterField.values()) {
			resetValue(field);
		}
	}
	
	/**
	 * Resetting stores an empty string rather than removing the entry.
	 */
	public void resetValue(FilterField field) {
		modelItems.put(field, "");
	}
}
