/*
 * Holds the criteria for a realised gains report as a mutable bean. Object criteria start as null
 * and the date selection starts as an empty string. The view starts at NET_VIEW, the detail level
 * at DETAIL_VIEW and the duration at 12, and the three flags start false. Setters store whatever
 * they receive, so the string constants below are conventions rather than enforced choices.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

/**
 * Supports setting of search criteria
 */  
public class RealisedGainsSearchParameters
{
    /**
     * Intended values for setView; setView accepts any string, including null, so other code must
     * treat unknown values itself.
     */
    public static final String GROSS_VIEW = "gross";
    public static final String NET_VIEW = "net";

    /**
     * Intended values for setDetail, which likewise accepts any string without checking.
     */
    public static final String DETAIL_VIEW = "detail";
    public static final String SUMMARY_VIEW = "summary";
    
	private Client moClient = null;
	
	private Account moAccount = null;
	
	/**
	 * Kept apart from client and account, so a valuation currency can be set with or without
	 * either of them.
	 */
	private Currency moValuationCurrency = null;

	/**
	 * Date
	 */
	private String msDateSelection = "";	

	private Date moFromDate = null;
	private Date moToDate = null;
    
	/**
	 * Show gross or net view
	 */
	private String msView = NET_VIEW;
	
	 /**
	 * Show detail or summary view
	 */
	private String msDetail = DETAIL_VIEW;
	 
	/**
	 * Duration 
	 */
	private int miPLDuration = 12;


	/**
	 * These three flags have no initialiser, so each starts false as a Java field default.
	 */
	private boolean groupByAccount;
	private boolean showZeroGainClosingPositions;
	private boolean nextGen;

	public Client getClient()
	{
	    return moClient;
	}
	
	public void setClient( Client oClient )
	{
	    moClient = oClient;
	}
	
    public Account getAccount()
    {
        return moAccount;
    }

    public void setAccount( Account oAccount )
    {
        moAccount = oAccount;
    }
    
    public Currency getValuationCurrency()
    {
        return moValuationCurrency;
    }

    public void setValuationCurrency( Currency oValuationCurrency )
    {
        moValuationCurrency = oValuationCurrency;
    }
    
    public String getDateSelection()
    {
        return msDateSelection;
    }

    public void setDateSelection( String sDateSelection )
    {
        msDateSelection = sDateSelection;
    }
   	
   	public Date getFromDate()
    {
        return moFromDate;
    }

    public void setFromDate( Date oFromDate )
    {
        moFromDate = oFromDate;
    }	

   	public Date getToDate()
    {
        return moToDate;
    }

    public void setToDate( Date oToDate )
    {
        moToDate = oToDate;
    }

    public String getDetail()
    {
        return msDetail;
    }

    public void setDetail( String sDetail )
    {
        msDetail = sDetail;
    }
   
    /**
     * Report view, e.g. gross or net gains.
     */
    public String getView()
    {
        return msView;
    }

    public void setView( String sView )
    {
    	msView = sView;
    }
    
    public int getPLDuration()
    {
        return miPLDuration;
    }

    /**
     * Overwrites the default of 12 with no range check.
     */
    public void setPLDuration( int iPLDuration )
    {
        miPLDuration = iPLDuration;
    }

	public boolean isGroupByAccount() {
		return groupByAccount;
	}

	public void setGroupByAccount(boolean groupByAccount) {
		this.groupByAccount = groupByAccount;
	}

	public boolean isShowZeroGainClosingPositions() {
		return showZeroGainClosingPositions;
	}

	public void setShowZeroGainClosingPositions(
			boolean showZeroGainClosingPositions) {
		this.showZeroGainClosingPositions = showZeroGainClosingPositions;
	}

	public boolean isNextGen() {
		return nextGen;
	}

	public void setNextGen(boolean nextGen) {
		this.nextGen = nextGen;
	}
}
