/*
 * Holds one row of an income analysis report as mutable text fields, plus a total flag, a movement
 * UID and an owner. Amounts stay as the text given; nothing here parses them or adds them up.
 * compareTo orders rows by their dd/MM/yy date text. A row whose asset name is exactly "TOTALS"
 * sorts after rows with other asset names, whatever the dates.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.IncomeAnalysisLine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class IncomeAnalysisLineImpl
    extends DataObjectImpl
    implements IncomeAnalysisLine, Comparable
{
    /**
     * Every text field starts as an empty string rather than null, so a row that was never filled
     * in returns "" from its getters.
     */
    private String msTaxWithheld = "";
    public String getTaxWithheld(){return msTaxWithheld;}
    public void setTaxWithHeld(String sTaxWithHeld){msTaxWithheld = sTaxWithHeld;}

    private String msTaxCredits = "";
    public String getTaxCredits(){return msTaxCredits;}
    public void setTaxCredits(String sTaxCredits){msTaxCredits = sTaxCredits;}
    
    private String msDate = "";
    public String getDate(){return msDate;}
    public void setDate(String sDate){msDate = sDate;}

    private String msExchange = "";
    public String getExchange(){return msExchange;}
    public void setExchange(String sExchange){msExchange = sExchange;}

    private String msAssetCode = "";
    public String getAssetCode(){return msAssetCode;}
    public void setAssetCode(String sAssetCode){msAssetCode = sAssetCode;}

    private String msAssetName = "";
    public String getAssetName(){return msAssetName;}
    public void setAssetName(String sAssetName){msAssetName = sAssetName;}

    private String msInterest = "";
    public String getInterest(){return msInterest;}
    public void setInterest(String sInterest){msInterest = sInterest;}

    private String msInterestTax = "";
    public String getInterestTax(){return msInterestTax;}
    public void setInterestTax(String sInterestTax){msInterestTax = sInterestTax;}

    private String msUnfrankedDividend = "";
    public String getUnfrankedDividend(){return msUnfrankedDividend;}
    public void setUnfrankedDividend(String sUnfrankedDividend){msUnfrankedDividend = sUnfrankedDividend;}

    private String msDividendTax = "";
    public String getDividendTax(){return msDividendTax;}
    public void setDividendTax(String sDividendTax){msDividendTax = sDividendTax;}

    private String msFrankedDividend = "";
    public String getFrankedDividend(){return msFrankedDividend;}
    public void setFrankedDividend(String sFrankedDividend){msFrankedDividend = sFrankedDividend;}

    private String msImputationCredits = "";
    public String getImputationCredits(){return msImputationCredits;}
    public void setImputationCredits(String sImputationCredits){msImputationCredits = sImputationCredits;}

    private String msDistrTaxFree = "";
    public String getDistrTaxFree(){return msDistrTaxFree;}
    public void setDistrTaxFree(String sDistrTaxFree){msDistrTaxFree = sDistrTaxFree;}

    private String msDistrTaxDeferred = "";
    public String getDistrTaxDeferred(){return msDistrTaxDeferred;}
    public void setDistrTaxDeferred(String sDistrTaxDeferred){msDistrTaxDeferred = sDistrTaxDeferred;}

    private String msDistrOther = "";
    public String getDistrOther(){return msDistrOther;}
    public void setDistrOther(String sDistrOther){msDistrOther = sDistrOther;}

    private String msDistrTax = "";
    public String getDistrTax(){return msDistrTax;}
    public void setDistrTax(String sDistrTax){msDistrTax = sDistrTax;}

    private String msDistrExpenses = "";
    public String getDistrExpenses(){return msDistrExpenses;}
    public void setDistrExpenses(String sDistrExpenses){msDistrExpenses = sDistrExpenses;}

    private String msForeignGross = "";
    public String getForeignGross(){return msForeignGross;}
    public void setForeignGross(String sForeignGross){msForeignGross = sForeignGross;}

    private String msForeignExpenses = "";
    public String getForeignExpenses(){return msForeignExpenses;}
    public void setForeignExpenses(String sForeignExpenses){msForeignExpenses = sForeignExpenses;}

    private String msForeignTaxCredits = "";
    public String getForeignTaxCredits(){return msForeignTaxCredits;}
    public void setForeignTaxCredits(String sForeignTaxCredits){msForeignTaxCredits = sForeignTaxCredits;}

    private String msCapitalGainIndexed = "";
    public String getCapitalGainIndexed(){return msCapitalGainIndexed;}
    public void setCapitalGainIndexed(String sCapitalGainIndexed){msCapitalGainIndexed = sCapitalGainIndexed;}

    private String msCapitalGainDiscounted = "";
    public String getCapitalGainDiscounted(){return msCapitalGainDiscounted;}
    public void setCapitalGainDiscounted(String sCapitalGainDiscounted){msCapitalGainDiscounted = sCapitalGainDiscounted;}

    private String msCapitalGainOther = "";
    public String getCapitalGainOther(){return msCapitalGainOther;}
    public void setCapitalGainOther(String sCapitalGainOther){msCapitalGainOther = sCapitalGainOther;}

    private String msCapitalDistribution = "";
    public String getCapitalDistribution(){return msCapitalDistribution;}
    public void setCapitalDistribution(String sCapitalDistribution){msCapitalDistribution = sCapitalDistribution;}

    private String msCGTConcession = "";
    public String getCGTConcession(){return msCGTConcession;}
    public void setCGTConcession(String sCGTConcession){msCGTConcession = sCGTConcession;}

    /**
     * This flag is separate from the "TOTALS" asset name that compareTo checks. Setting only this
     * flag does not move a row to the end of a sort.
     */
    private boolean mbIsTotal = false;
    public boolean isTotal(){return mbIsTotal;}
    public void setIsTotal(boolean bIsTotal){mbIsTotal = bIsTotal;}

    private String msMvmtUID = "";
    public String getMvmtUID(){return msMvmtUID;}
    public void setMvmtUID(String sMvmtUID){msMvmtUID = sMvmtUID;}

	/**
	 * Returns 0 for null or for an object of another class, so such an object ties with every row
	 * instead of raising an error.
	 */
	public int compareTo(Object o) {
		if (o == null || !(o instanceof IncomeAnalysisLineImpl)){
			return 0; //TODO Is this correct?
		}
		IncomeAnalysisLineImpl oIncomeAnalysisLine= (IncomeAnalysisLineImpl)o;
		// Any row compared against a row named "TOTALS" sorts before it, which keeps the totals
		// row last. Two "TOTALS" rows compare as equal, so the ordering stays symmetric.
		boolean bThisTotals = "TOTALS".equals(getAssetName());
		// Precondition: the other row's asset name must not be null, because equals is called on
		// it directly here.
		boolean bOtherTotals = oIncomeAnalysisLine.getAssetName().equals("TOTALS");
		if (bThisTotals || bOtherTotals)
    	{
    		// Example: this row "TOTALS" and the other "Cash" gives 1, the reverse gives -1, and
    		// two "TOTALS" rows give 0. Dates are not looked at in any of these cases.
    		return bThisTotals == bOtherTotals ? 0 : (bThisTotals ? 1 : -1);
    	}
		try {
			// A new SimpleDateFormat is built for each parse. "yy" puts a two-digit year into the
			// century window around the current time. With default lenient parsing, a day past the
			// end of its month rolls over into the next month.
			Date date1 = new SimpleDateFormat("dd/MM/yy").parse(getDate());
			Date date2 = new SimpleDateFormat("dd/MM/yy").parse(oIncomeAnalysisLine.getDate());
			// Example: a row dated the 5th against one dated the 12th of the same month and year
			// gives -1, and swapping them gives 1. Equal dates give 0, so a stable sort keeps
			// same-day rows in their existing order.
			if (date1.before(date2)) {
				return -1;
			} else if (date1.after(date2)) {
				return 1;
			} else {
				return 0;
			}
		} catch (ParseException ex) {
			// A date that will not parse, on either side, prints the trace and returns 0. That row
			// then ties with the other one whatever their dates are.
			ex.printStackTrace();
			return 0;
		}
	}
	/**
	 * Unlike the text fields above, owner stays null until setOwner is called.
	 */
	private String owner;

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}
}
