/*
 * Feeds a read-only Swing table with income analysis lines, one IncomeAnalysisLine per row. There
 * are two layouts: a summary layout of 15 columns and a detail layout of 17. Both share the first
 * eight columns but put different data in columns 8 to 14, so getColumnName and getValueAt both
 * switch on mbSummaryFormat and must be kept in step. In the summary layout some cells are
 * computed on the fly by parsing string amounts and adding them. The methods that change the row
 * list each fire a table event, and a language change fires a structure change.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.IncomeAnalysisLine;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class IncomeAnalysisTableModel extends AbstractTableModel implements TranslationObserver {
	/**
	 * Header captions, where "\n" splits a caption into lines. A leading "\n" leaves the first
	 * line empty, and getColumnName joins several of these captions to build the longer detail
	 * headers.
	 */
	private String sDate =			"\n"       + "Date";
	private String sAsset =			"\n"       + "Asset"; 
	private String sInterest =		"\n"       + "Interest";
	private String sUnfranked =	 "Dividends" + "\n" + "Unfranked";
	private String sFranked =	    "Dividends" + "\n" + "Franked";
	private String sTaxFree =      "Fund"		+ "\n"+ "Distribution" + "\n"   + "Tax Free";
	private String sDeferred =     "Fund"		+ "\n"+ "Distribution" + "\n"   + "Deferred";
	private String sOther =		   "\n"       + "Other";
	private String sExpenses =     "\n"       +  "(Expenses)" + "\n" + "Credited"; //  expenses
	private String sIncome =       "Foreign" + "\n" + "Income"; 
	private String sIndexed =       "\n" + "Indexed";
	private String sDiscounted =    "\n" + "Discounted";
	private String sDistribution =  "\n" + "Distribution";
	private String sWithheld =     "Tax"+ "\n" + "Withheld";
	private String sCredits =      "Tax" + "\n" + "Credits";
	
	/**
	 * Used alone as the header of summary column 9, and followed by sDistribution as the header of
	 * detail column 14.
	 */
	private String sCapitalGain = "Capital Gain"; 
	private String sExpCredited = "(Expenses)" + "\n" + "Credited";
	private String sNetIncome =  "Net" + "\n" + "Income";
	private String sDividends = "Dividends";
	private String sFundDistribution = "Fund" + "\n" + "Distribution";
	
	/**
	 * Single-line prefixes that getColumnName joins with another caption. For example, sFundDist +
	 * sExpenses gives "Fund Dist\n(Expenses)\nCredited" for detail column 8.
	 */
	private String sFundDist = "Fund Dist";
	private String sForeign =  "Foreign";
	private String sCapitalGainSingleLine = "Capital Gain"; 
	
	private String sCapital = "Capital"; 
	private String sTax = "Tax"; 
	private String sNet = "Net"; 
	
	/**
	 * True selects the 15-column summary layout and false the 17-column detail layout; it starts
	 * true.
	 */
	public boolean mbSummaryFormat = true;

	/**
	 * Any exception while loading captions or registering as a translation observer is logged, and
	 * the process ends with status 1. Once registered, this model is told of later language
	 * changes through languageSet.
	 */
	public IncomeAnalysisTableModel(IncomeAnalysisTable oTable) {
		super();
		
		try {
			internationalize();
			Translator.addObserver(this);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			System.exit(1);
		}
	}

	/**
	 * Rows in display order, so table row i is element i here. The elements are held untyped and
	 * cast to IncomeAnalysisLine on read.
	 */
	private List moInstances = new ArrayList();  

	/**
	 * Returns a new list holding the same rows, so adding to it or removing from it leaves the
	 * model unchanged.
	 */
	public List getInstances() {
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}

	/**
	 * Throws IndexOutOfBoundsException for a row outside 0 to getRowCount()-1, and
	 * ClassCastException if a non-IncomeAnalysisLine element came in through add(List).
	 */
	public IncomeAnalysisLine get(int iRow) {
		return (IncomeAnalysisLine)moInstances.get(iRow);
	}

	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}

	/**
	 * Returns -1 when the line is absent. Matching uses equals, so the first equal line wins.
	 */
	public int getIncomeIndex(IncomeAnalysisLine oIncome) {
		return moInstances.indexOf(oIncome);
	}

	/**
	 * Replaces all rows. The single event fired by add(List) covers both the clear and the refill.
	 */
	public void set(List oList) {
		moInstances.clear();
		add(oList);
	}
	
	public void add(IncomeAnalysisLine oInstance) {
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	/**
	 * Removes only the first equal line, and an event is fired even when nothing matched.
	 */
	public void remove(IncomeAnalysisLine oInstance) {
		moInstances.remove(oInstance);
		fireTableDataChanged();
	}

	public void add(List oList) {
		moInstances.addAll(oList);
		fireTableDataChanged();
	}

	/**
	 * Fires no event, so the table keeps its old column count (15 or 17) until a structure change
	 * is fired, as languageSet does.
	 */
	public void setSummaryFormat(boolean bSummaryFormat) {
		mbSummaryFormat = bSummaryFormat;
	}
	
	public boolean isSummaryFormat(){
		return mbSummaryFormat;
	}
	
	

	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	public Class getColumnClass(int iCol) {
		return String.class;
	}


	public int getRowCount() {
		return moInstances.size();
	}


	public int getColumnCount() {
		if(mbSummaryFormat)
			return 15; 
		else 
			return 17;	 
	}

	 
	/**
	 * Columns 0 to 7 have the same header in both layouts, while 8 to 14 depend on
	 * mbSummaryFormat. Columns 15 and 16 are only reached in the detail layout, because
	 * getColumnCount limits the summary layout to 0 to 14, and any other index gets an empty
	 * header. For example, column 7 is "Fund\nDistribution" + "\nOther", which makes a three-line
	 * caption.
	 */
	public String getColumnName(int iCol) {
		if (iCol == 0) { // date
			return sDate;
		} else if (iCol == 1) { // asset name
			return sAsset;
		} else if (iCol == 2) { // interest
			return sInterest;
		} else if (iCol == 3) { // unfranked dividend
			return sUnfranked;
		} else if (iCol ==4 ) { // franked dividend
			return sFranked;
		} else if (iCol == 5) { // distribution
			return sTaxFree;
		} else if (iCol == 6) { // distribution
			return  sDeferred ;
		} else if (iCol == 7) { // distribution
			return  sFundDistribution + sOther;
		} else if (iCol == 8) {
			if(mbSummaryFormat)
					return sIncome ; 
			else 
				return sFundDist  +sExpenses;
		} else if (iCol == 9) {
				if(mbSummaryFormat)
					return sCapitalGain ;
				else 
				return  sIncome;
		} else if (iCol == 10) {
				if(mbSummaryFormat)
					return  sDistribution;
				else 
				return sForeign +sExpenses;
		} else if (iCol == 11) {
				if(mbSummaryFormat)
					return  sExpCredited;
				else 
						return sCapitalGainSingleLine +sIndexed;
		} else if (iCol == 12) {
			if(mbSummaryFormat)
				return  sWithheld; 
			else 
				return sCapitalGainSingleLine + sDiscounted; 
		} else if (iCol == 13) {
			if(mbSummaryFormat)
        		return sNetIncome; 
			else 
				return sCapitalGainSingleLine + sOther;
        } else if (iCol == 14) {
        	if(mbSummaryFormat)
        		return sCredits ;
        	else 
        			return  sCapitalGain +sDistribution; 
        } else if (iCol == 15) { // tax withheld
        		return sWithheld;
        } else if (iCol == 16) { // tax credits
    		return  sCredits;
        }
		else {
			return "";
		}
	}

	/**
	 * Amounts are read as strings. The summary columns that are derived (9, 11 and 13) parse them
	 * as doubles, so a null or non-numeric field throws at render time.
	 */
	public Object getValueAt(int iRow, int iCol) {
		Object  oResult = null;
		IncomeAnalysisLine oIncome = get(iRow);
		
		// An index outside 0 to 16 matches no branch and leaves oResult null.
		if(iCol == 0){
			oResult = oIncome.getDate();
		}else if(iCol == 1){
			oResult = oIncome.getAssetName();
		}else if(iCol == 2){
			oResult = oIncome.getInterest() ;
		}else if(iCol == 3){
			oResult = oIncome.getUnfrankedDividend();
		}else if(iCol == 4){
			oResult = oIncome.getFrankedDividend();
		}else if(iCol == 5){
			oResult = oIncome.getDistrTaxFree();
		}else if(iCol == 6){
			oResult = oIncome.getDistrTaxDeferred();
		} else if (iCol == 7) { // distribution fund dividends - other
			oResult = oIncome.getDistrOther();
		} else if (iCol == 8) { // col 8 foreign income / fund distribution expenses
			if(isSummaryFormat()){
				oResult = oIncome.getForeignGross();
			}else { 
				oResult = oIncome.getDistrExpenses();
			}
		} else if (iCol == 9) { // col 9 capital gains / foreign income
			// Summary column 9 is the total of the three capital gain parts that the detail layout
			// shows separately in columns 11 to 13. For example, "100", "50.5" and "0" give
			// "150.5".
			if(isSummaryFormat()){
				oResult = sumThreeFields(oIncome.getCapitalGainIndexed(),   
						oIncome.getCapitalGainDiscounted(),
						oIncome.getCapitalGainOther());
			}else { 
				oResult = oIncome.getForeignGross();
			}
		} else if (iCol == 10) { // col 10 capital distribution / foreign expenses
			if(isSummaryFormat()){
				oResult = oIncome.getCapitalDistribution();
			}else { 
				oResult = oIncome.getForeignExpenses();
			}
		} else if (iCol == 11) { // col 11 expenses credited / capital gain indexed
			// Summary column 11 adds the distribution expenses and foreign expenses, which the
			// detail layout shows in columns 8 and 10.
			if(isSummaryFormat()){
				oResult = sumTwoFields(oIncome.getDistrExpenses(), 
						oIncome.getForeignExpenses());
				
			}else {
				oResult = oIncome.getCapitalGainIndexed();
			}	
		} else if (iCol == 12) { // col 12 tax withheld / capital gain discounted
			if(isSummaryFormat()){
				oResult = oIncome.getTaxWithheld();
			}else { 
				oResult = oIncome.getCapitalGainDiscounted();
			}	
		} else if (iCol == 13) { // col 13 net income / capital gain other
			// Net income is computed from fourteen amounts, and tax credits are not among them.
			if(isSummaryFormat()){
				oResult = sumNetIncome(oIncome.getInterest(), 
				oIncome.getUnfrankedDividend(),
				oIncome.getFrankedDividend(),
				oIncome.getDistrTaxFree(),
				oIncome.getDistrTaxDeferred(),
				oIncome.getDistrExpenses(),
				oIncome.getDistrOther(),
				oIncome.getForeignGross(),
				oIncome.getCapitalDistribution(),
				oIncome.getForeignExpenses(), 
				oIncome.getCapitalGainIndexed(),
				oIncome.getCapitalGainDiscounted(),
				oIncome.getCapitalGainOther(),
				oIncome.getTaxWithheld());
				
			}else { 
				oResult = oIncome.getCapitalGainOther();
			}	
		} else if (iCol == 14) { // col 14 tax credits / capital distribution
			if(isSummaryFormat()){
				oResult = oIncome.getTaxCredits();
			}else { 
				oResult = oIncome.getCapitalDistribution();
			}	
		} else if (iCol == 15) { // col 15 tax withheld			
				oResult = oIncome.getTaxWithheld();
		} else if (iCol == 16) { // col 16 tax credits			
			oResult = oIncome.getTaxCredits();
		}
		
		
		 
		return oResult; 
	}

	/**
	 * Double sums are turned back into strings with plain double formatting, so large or tiny values
	 * may come out in exponent form such as "1.0E7".
	 */
	private Object sumThreeFields (Object oField1, Object oField2, Object oField3){
		double fFld1 = Double.parseDouble((String) oField1);
		double fFld2 = Double.parseDouble((String) oField2);
		double fFld3 = Double.parseDouble((String) oField3);
		
		// Each argument must be a String, since any other type fails the cast before parsing.
		return "" + (fFld1 +fFld2 + fFld3);  
	}
	private Object sumTwoFields(Object oField1, Object oField2){
		double fFld1 = Double.parseDouble((String) oField1);
		double fFld2 = Double.parseDouble((String) oField2);
		return "" + (fFld1 +fFld2);
	}
	
	/**
	 * Worked example: if every field is "10" except field 6 = "5", field 10 = "3" and field 14 =
	 * "2", the eleven added fields give 110. The result is then 110 - 5 - 3 - 2, returned as
	 * "100.0".
	 */
	private Object sumNetIncome(Object oField1,Object oField2,Object oField3,Object oField4,Object oField5,Object oField6,
			Object oField7, Object oField8,Object oField9,Object oField10,Object oField11,Object oField12,Object oField13,Object oField14){
	double fFld1 = Double.parseDouble((String) oField1);
	double fFld2 = Double.parseDouble((String) oField2);
	double fFld3 = Double.parseDouble((String) oField3);
	double fFld4 = Double.parseDouble((String) oField4);
	double fFld5 = Double.parseDouble((String) oField5);
	double fFld6 = Double.parseDouble((String) oField6);
	double fFld7 = Double.parseDouble((String) oField7);
	double fFld8= Double.parseDouble((String) oField8);
	double fFld9 = Double.parseDouble((String) oField9);
	double fFld10 = Double.parseDouble((String) oField10);
	double fFld11= Double.parseDouble((String) oField11);
	double fFld12 = Double.parseDouble((String) oField12);
	double fFld13 = Double.parseDouble((String) oField13);
	double fFld14 = Double.parseDouble((String) oField14);
	// expenses (fields 6 and 10) and tax withheld (field 14) are deducted
	return "" + (fFld1+fFld2+fFld3+fFld4+fFld5 -fFld6+fFld7+fFld8+fFld9-fFld10+fFld11+fFld12+fFld13-fFld14);
	
}

	/**
	 * Use this after a line already in the list has changed in place, because no list method ran
	 * to fire an event for it.
	 */
	public void redisplayRow(int iRow) {
		fireTableRowsUpdated(iRow, iRow);
	}

	public void setValueAt(Object oValue, int iRow, int iCol) {
		
		
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private void internationalize() {
		
		}
		
	

	/**
	 * Captions are reloaded first, then the structure change makes the table rebuild its columns
	 * and read every header again through getColumnName.
	 */
	public void languageSet(String sLanguageCode) {
		internationalize();
		fireTableStructureChanged();
	}
	
	
	
	
	
    private static final Logger moLogger = Logger.getLogger(IncomeAnalysisTableModel.class); 
		
}
