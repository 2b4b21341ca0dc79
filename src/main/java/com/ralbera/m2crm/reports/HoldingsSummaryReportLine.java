/*
 * Holds one row of holdings summary data: float values per asset group and total, with display
 * percentages kept as strings. A row can also carry a country or industry grouping and flags for
 * total and heading rows. Every field starts at 0, false or the empty string. The chart builders
 * in HoldingsSummaryReportBase read the values and parse the percentage strings with
 * Double.parseDouble, so any line that feeds a chart needs numeric percentage text.
 */
package com.ralbera.m2crm.reports;

public class HoldingsSummaryReportLine
{
  /**
   * Grouping key for the currency and assets-versus-liabilities charts; lines that share it are
   * summed.
   */
  private String msCurrency = "";
  private float mfCashValue = 0;
  /**
   * Percentages are stored as strings rather than numbers, and charts parse them back when they
   * need a value.
   */
  private String msCashPercentage = "";
  private float mfFixedIncomeValue = 0;
  private String msFixedIncomePercentage = "";
  private float mfEquityValue = 0;
  private String msEquityPercentage = "";
  private float mfFundValue = 0;
  private String msFundPercentage = "";
  private float mfOtherAssetValue = 0;
  private String msOtherAssetsPercentage = "";
  /**
   * Read by the assets-versus-liabilities chart and rounded to whole units there.
   */
  private float mfTotalValue = 0;
  /**
   * Read by the assets-by-currency chart as that currency's slice size.
   */
  private String msTotalPercentage = "";
  /**
   * Total rows are left out of the country, currency and assets-versus-liabilities charts.
   */
  private boolean mbIsTotal = false;
	private boolean mbIsHeading = false;
  /**
   * Grouping key for the assets-by-country chart.
   */
  private String msCountry = "";
  private float mfCountryValue = 0;
  /**
   * Parsed as a number by the country chart, so it must not stay empty for non-total lines.
   */
  private String msCountryPercentage = "";
  /**
   * The industry chart reads the percentage and includes every line, totals too.
   */
  private float industryValue = 0;
  private String industryPercentage = "";

  /**
   * Grouping key for the industry sector chart; lines that share it are summed.
   */
  private String msAssetIndustry = "";

  public String getFixedIncomePercentage()
  {
    return msFixedIncomePercentage;
  }

  public float getFixedIncomeValue()
  {
    return mfFixedIncomeValue;
  }

  public String getCashPercentage()
  {
    return msCashPercentage;
  }

  public float getCashValue()
  {
    return mfCashValue;
  }

  public String getCurrency()
  {
    return msCurrency;
  }
  public String getAssetIndustry()
  {
    return msAssetIndustry;
  }
  
  public void setAssetIndustry(String industry)
  {
    msAssetIndustry = industry;
  }
  
  public String getCountry()
  {
    return msCountry;
  }
  
  public String getEquityPercentage()
  {
    return msEquityPercentage;
  }

  public float getEquityValue()
  {
    return mfEquityValue;
  }

  public float getFundValue()
  {
    return mfFundValue;
  }

  public String getFundPercentage()
  {
    return msFundPercentage;
  }

  public float getTotalValue()
  {
    return mfTotalValue;
  }

  public String getTotalPercentage()
  {
    return msTotalPercentage;
  }

  public float getCountryValue()
  {
    return mfCountryValue;
  }

  public String getCountryPercentage()
  {
    return msCountryPercentage;
  }

  public float getOtherAssetValue()
  {
    return mfOtherAssetValue;
  }

  public String getOtherAssetsPercentage()
  {
    return msOtherAssetsPercentage;
  }

  public void setFixedIncomePercentage(String FixedIncomePercentage)
  {
    msFixedIncomePercentage = FixedIncomePercentage;
  }

  public void setFixedIncomeValue(float fFixedIncomeValue)
  {
    mfFixedIncomeValue = fFixedIncomeValue;
  }

  public void setCashPercentage(String CashPercentage)
  {
    msCashPercentage = CashPercentage;
  }

  public void setCashValue(float fCashValue)
  {
    mfCashValue = fCashValue;
  }

  public void setCurrency(String Currency)
  {
    msCurrency = Currency;
  }

  public void setCountry(String Country)
  {
    msCountry = Country;
  }
  
  public void setEquityPercentage(String EquityPercentage)
  {
    msEquityPercentage = EquityPercentage;
  }

  public void setEquityValue(float fEquityValue)
  {
    mfEquityValue = fEquityValue;
  }

  public void setFundValue(float fFundValue)
  {
    mfFundValue = fFundValue;
  }

  public void setFundPercentage(String FundPercentage)
  {  
    msFundPercentage = FundPercentage;
  }

  public void setOtherAssetsPercentage(String OtherAssetsPercentage)
  {  
    msOtherAssetsPercentage = OtherAssetsPercentage;
  }

  public void setOtherAssetValue(float fOtherAssetValue)
  {
    mfOtherAssetValue = fOtherAssetValue;
  }

  public void setTotalPercentage(String TotalPercentage)
  {
    msTotalPercentage = TotalPercentage;
  }

  public void setTotalValue(float fTotalValue)
  {
    mfTotalValue = fTotalValue;
  }
  
  public void setCountryPercentage(String CountryPercentage)
  {
    msCountryPercentage = CountryPercentage;
  }

  public void setCountryValue(float fCountryValue)
  {
    mfCountryValue = fCountryValue;
  }

  /**
   * True marks a total row, which the chart builders filter out where they check this flag.
   */
  public boolean isTotal()
  {
    return mbIsTotal;  
  }
	
	public void setIsHeading(boolean bIsHeading)
	{
		mbIsHeading = bIsHeading;
	}
	
	public boolean isHeading()
	{
		return mbIsHeading;
	}
	
  public void setIsTotal(boolean bIsTotal)
  {
    mbIsTotal = bIsTotal;  
  }

  public float getIndustryValue()
  {
    return industryValue;
  }

  public void setIndustryValue(float industryValue)
  {
    this.industryValue = industryValue;
  }

  public String getIndustryPercentage()
  {
    return industryPercentage;
  }

  public void setIndustryPercentage(String industryPercentage)
  {
    this.industryPercentage = industryPercentage;
  }





}
