package com.ralbera.m2web.client.performance;

/**
 * provides a data-point for a performance series chart
 */
public class PerformanceSeriesChartDataBean
{

    private String date;
    private String endDate;
    private Integer period;

    /**
     * Gain for one day or period; runningGain accumulates these across points.
     */
    private double gain;//daily/period gain
    private double portfolio;
    private double adjustedPortfolio;
    private double runningGain;//cumulative/running gain
    private String adjustedDate;
    /**
     * Marks a filler point rather than a real one; the accessor is named isIsDummy to match the
     * field name.
     */
    private boolean isDummy = false;
    private double percentGain;// daily gain(%)

    public double getPercentGain()
    {
        return percentGain;
    }

    public void setPercentGain(double percentGain)
    {
        this.percentGain = percentGain;
    }

    /**
     * Nullable Integer, so a point may carry no period number.
     */
    public Integer getPeriod()
    {
        return period;
    }

    public void setPeriod(Integer period)
    {
        this.period = period;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    /**
     * The doubled prefix keeps the bean property name isDummy for bean-based tools.
     */
    public boolean isIsDummy()
    {
        return isDummy;
    }

    public void setIsDummy(boolean isDummy)
    {
        this.isDummy = isDummy;
    }

    public String getAdjustedDate()
    {
        return adjustedDate;
    }

    public void setAdjustedDate(String adjustedDate)
    {
        this.adjustedDate = adjustedDate;
    }

    public double getRunningGain()
    {
        return runningGain;
    }

    public void setRunningGain(double runningGain)
    {
        this.runningGain = runningGain;
    }

    /**
     * @return the date
     */
    public String getDate()
    {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date)
    {
        // Setting the date also resets adjustedDate to that date, so call setAdjustedDate after
        // setDate or the adjustment is lost.
        this.date = date;
        this.adjustedDate = date;//initially the adjustedDate is the same as the date
    }

    /**
     * @return the gain
     */
    public double getGain()
    {
        return gain;
    }

    /**
     * @param gain the gain to set
     */
    public void setGain(double gain)
    {
        this.gain = gain;
    }

    /**
     * @return the portfolio
     */
    public double getPortfolio()
    {
        return portfolio;
    }

    /**
     * @param portfolio the portfolio to set
     */
    public void setPortfolio(double portfolio)
    {
        this.portfolio = portfolio;
    }

    /**
     * @return the adjustedPortfolio
     */
    public double getAdjustedPortfolio()
    {
        return adjustedPortfolio;
    }

    /**
     * @param adjustedPortfolio the adjustedPortfolio to set
     */
    public void setAdjustedPortfolio(double adjustedPortfolio)
    {
        this.adjustedPortfolio = adjustedPortfolio;
    }
}//end of class
