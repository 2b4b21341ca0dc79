package com.ralbera.m2crm.movement_entry.data;

/**
 * A name/value pair of local state.
 */
public class LocalStateData {
	/**
	 * Both fields default to "" so toString and lookups never see null unless a setter passes it.
	 */
	private String msName = "";
	private String msValue = "";

	public LocalStateData() {

	}// end LocalStateData

	public String getName() {
		return msName;
	}// end getName

	public void setName(String s_Name) {
		msName = s_Name;
	}// end setName

	public String getValue() {
		return msValue;
	}// end getValue

	public void setValue(String s_Value) {
		msValue = s_Value;
	}// end setValue

	@Override
	public String toString() {
		return ("LocalStateData: " + "'" + msName + "'" + " = " + "'" + msValue + "'");
	}// end toString
}// end LocalStateData
