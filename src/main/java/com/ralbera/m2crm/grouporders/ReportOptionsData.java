/*
 * Holds the options for one report as a plain value object. Bank, narration, description, date,
 * price and currency settings are kept as strings, and a total is kept as a double. Every string
 * starts as "" and each setter ignores null, so the string getters never return null. The total
 * and the type are tied together: setTotal records the sign of the amount through setType, and
 * getABSTotal gives its size.
 */
package com.ralbera.m2crm.grouporders;

public class ReportOptionsData 
{
	private String strAgentBank = "";
	private String strAgentBankName = "";
	
	private String strReportType = "";
	private String strReportNarration = "";
  private String strDesc1 = "";
  private String strDesc2 = "";
	private String strOrderDate = "";
	private String strValueDate = "";

	private String strPriceType = "";
	private String strPrice = "";
	
	private String strCurrency = "";
	
	/**
	 * Sign of the total, always 1 or -1 because setType maps every input to one of those two
	 * values; it stays 1 until setTotal or setType changes it.
	 */
	private int    intType = 1;
	private double lngTotal = 0.0d;
	
	public ReportOptionsData()
	{
		
	}
	
  public String getAgentBank()
  {
    return strAgentBank;
  }

  public String getAgentBankName()
  {
    return strAgentBankName;
  }

	public String getReportType()
  {
		return strReportType;
  }

  public String getReportNarration()
  {
    return strReportNarration;
  }
  
  public String getDesc1()
  {
    return strDesc1;
  }
    
  public String getDesc2()
  {
    return strDesc2;
  }
  
	public String getOrderDate()
  {
		return strOrderDate;
  }

	public String getValueDate()
  {
		return strValueDate;
  }
	
	public String getPriceType()
  {
		return strPriceType;
  }

	public String getPrice()
  {
		return strPrice;
  }

	public String getCurrency()
  {
		return strCurrency;
  }

  public int getType()
  {
    return intType;
  }
  
  private double getTotal()
  {
    return lngTotal;
  }
  
  /**
   * Negates a negative total, so -250.5 gives 250.5 and 250.5 is returned unchanged.
   */
  public double getABSTotal()
  {
    if (lngTotal < 0)
      return lngTotal * -1;
    else
      return lngTotal;  
  }
 
  // - Setters  
                                                       
	public void setAgentBank(String strValue)
  {
		if (strValue != null)
			strAgentBank = strValue;
  }

  public void setAgentBankName(String strValue)
  {
    if (strValue != null)
      strAgentBankName = strValue;
  }

	public void setReportType(String strValue)
  {
		if (strValue != null)
			strReportType = strValue;
  }

  public void setReportNarration(String strValue)
  {
    if (strValue != null)
      strReportNarration = strValue;
  }
  
  public void setDesc1(String strValue)
  {
    if (strValue != null)
      strDesc1 = strValue;
  }
  
  public void setDesc2(String strValue)
  {
    if (strValue != null)
      strDesc2 = strValue;
  }
  
	public void setOrderDate(String strValue)
  {
		if (strValue != null)
			strOrderDate = strValue;
  }

	public void setValueDate(String strValue)
  {
		if (strValue != null)
			strValueDate = strValue;
  }
	
	public void setPriceType(String strValue)
  {
		if (strValue != null)
			strPriceType = strValue;
  }

	public void setPrice(String strValue)
  {
		if (strValue != null)
    {
      // Truncate the price to at most 12 characters.
      if (strValue.length() > 12)
      {
        // The value before and after the cut both go to standard output; for example
        // "1234567890.12345" is stored as "1234567890.1".
        System.out.println("strValue1 = " + strValue);
        strValue = strValue.substring(0,12);
        System.out.println("strValue2 = " + strValue);
      }
			strPrice = strValue;
    }
  }

	public void setCurrency(String strValue)
  {
		if (strValue != null)
			strCurrency = strValue;
  }

  /**
   * Any zero or positive value becomes 1 and any negative value becomes -1, so setType(5) stores 1
   * and no other codes can be kept.
   */
  public void setType(int intValue)
  {
    if (intValue >= 0)
      intType = 1;
    else
      intType = -1;  
  }
  
	/**
	 * The value is stored as given, sign included; a zero total counts as positive and sets the
	 * type to 1, while -3.2 sets it to -1.
	 */
	public void setTotal(double lngValue)
  {
    lngTotal = lngValue;
    
    if (lngTotal >= 0)
      setType(1);
    else
      setType(-1);  
  }

}
