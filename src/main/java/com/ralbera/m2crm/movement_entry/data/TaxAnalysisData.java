/*
 * Provides a fixed catalogue of two tax analysis modes, built on first request and then shared.
 * Lookups by UID or name scan that list and return the shared instance, or null when nothing
 * matches. The AU and no-analysis helpers and the is* checks compare against the UIDs "381" and
 * "380".
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.List;

public class TaxAnalysisData{
	/**
	 * Equals the name of the "381" entry, so getByName with this constant returns the AU instance.
	 */
	public static final String AU_TAX_ANALYSIS = "AU Tax Analysis";

	private String msName;
	private String msUID;
	
	public TaxAnalysisData(String sUID, String sName){
		msUID = sUID;
		msName = sName;
	}
	
	public String getName(){
		return msName;
	}
	public String getUID(){
		return msUID;
	}
	
	@Override
	public String toString(){
		return getName();
	}
	
	private static List moDummyTypes = null;
	/**
	 * Returns the same ArrayList on every call, so anything a caller adds to it also changes the
	 * lookups below.
	 */
	public static List getTaxAnalysisTypes(){
		//fixed list of the known tax analysis types
		if(moDummyTypes == null){
			moDummyTypes = new ArrayList();
			moDummyTypes.add(new TaxAnalysisData("380", "No Tax Analysis"));
			moDummyTypes.add(new TaxAnalysisData("381", "AU Tax Analysis"));
		}		
		return moDummyTypes;
	}

	/**
	 * A UID that matches neither entry, including null, returns null.
	 */
	public static TaxAnalysisData getByUID(String sUID){
		List oTypes = getTaxAnalysisTypes();
		for(int i = 0; i < oTypes.size(); i++){
			TaxAnalysisData oType = (TaxAnalysisData)oTypes.get(i);
			if(oType.getUID().equals(sUID)){
				return oType;
			}
		}
		return null;
	}
	
	public static TaxAnalysisData getByName(String sName){
		List oTypes = getTaxAnalysisTypes();
		for(int i = 0; i < oTypes.size(); i++){
			TaxAnalysisData oType = (TaxAnalysisData)oTypes.get(i);
			if(oType.getName().equals(sName)){
				return oType;
			}
		}
		return null;		
	}
	
	public static TaxAnalysisData getNoTaxAnalysisInstance(){
		return TaxAnalysisData.getByUID("380");
	}
	public static TaxAnalysisData getAUTaxAnalysisInstance(){
		return TaxAnalysisData.getByUID("381");
	}
	
	/**
	 * Compares by UID rather than identity, so a separately built instance with UID "380" also
	 * counts.
	 */
	public boolean isNoTaxAnalysisInstance(){
		return getUID().equals("380");
	}

	public boolean isAustralianTaxAnalysisInstance(){
		return getUID().equals("381");
	}
}
