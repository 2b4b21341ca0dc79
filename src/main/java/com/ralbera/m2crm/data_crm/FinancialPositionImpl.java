package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.FinancialPosition;

/**
 * Basic impl of FinancialPosition.
 */
public class FinancialPositionImpl extends DataObjectImpl implements FinancialPosition
{

	/**
	 * Basic constructor that takes 2 String parms.
	 * <P>
	 * @param sClassification classification of the position
	 * @param sValue value of the position
	 */
	public FinancialPositionImpl( String sClassification, String sValue )
	{
		msClassification = sClassification;
		msValue = sValue;
	} // constructor

	public String getClassification() {
		return msClassification;
	}

	public String getValue() {
		return msValue;
	}

	public void setClassification( String sClassification ) {
		msClassification = sClassification;
	}
	
	public void setValue( String sValue ) {
		msValue = sValue;
	}

	public FinancialPosition copy()
	{
		// The copy gets UID, code and name as well as the position fields.
		FinancialPositionImpl oResult = new FinancialPositionImpl ( getClassification(), getValue());
		oResult.setUID( getUID());
		oResult.setCode( getCode());
		oResult.setName( getName());
		return oResult;
	} // copy
	
	// ---------------------
	// Members
	// ---------------------

	private String msClassification = "";
	private String msValue = "";
	
} // class
