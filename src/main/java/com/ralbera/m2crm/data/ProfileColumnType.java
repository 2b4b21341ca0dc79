/*
 * Column type identified by one of the code strings below, with predicates that classify it as
 * free form, combo, context combo, numeric with or without a total, or defined list.
 * isValidForColumn restricts which column numbers a type may be used on. requiresProfileOptions
 * says whether options must be supplied.
 */
package com.ralbera.m2crm.data;

public interface ProfileColumnType extends DataObject
{
    /**
     * Type code strings. Combo and context combo each have a second variant that also allows free
     * text.
     */
    public final static String DEFINED_LIST = "DEFLIST";
    public final static String FREE_FORM = "FREEFORM";
    public final static String NUMERIC_WITH_TOTAL = "NUMWITHTOT";
    public final static String NUMERIC_NO_TOTAL = "NUMNOTOT";
    public final static String COMBO_SELECTION = "COMBOSEL";
    public final static String COMBO_OR_FREE_FORM = "COMBOSELFREE";	
	public final static String CONTEXT_COMBO = "CONTCOMBO";
	public final static String CONTEXT_COMBO_OR_FREE_FORM = "CONTCOMBOFREE";	


    public String getName();
    public void setName(String sName);
    public boolean isValidForColumn(int iColumnNumber);
    public boolean allowFreeFormText();
    public boolean isFreeFormText();
    public boolean isComboSelect();	
    public boolean isComboSelectOrFreeForm();	
    public boolean isContextCombo();
    public boolean isContextComboOrFreeForm();		
    public boolean isNumeric();
    public boolean isNumericWithTotal();
    public boolean isNumericWithoutTotal();
    public boolean isDefinedList();
    public boolean requiresProfileOptions();
}
