/*
 * Keeps the settings of one suggested-order request unchanged once built: the estimated price and
 * its currency, an available-funds flag, the order criteria, the minimum lot size and the lot size
 * rounding. There are no setters, so the constructor is the only place values are set. The field
 * initializers are always overwritten, and any null passed in is kept as is.
 */
package com.ralbera.m2crm.grouporders;

/**
 * <code>SuggestedOrderRequestData</code> is a container to hold suggested order request data.
 * 
 */
public class SuggestedOrderRequestData
{
    private String msEstimatedPriceCurrency = "";
    private String msEstimatedPrice = "";
    private boolean mbAvailableFunds = false;
    private int miOrderCriteria = -1;
    private String msOrderCriteriaXXX = "";
    private String msMinimumLotSize = "";
    private int miLotSizeRounding = -1;

	/** Constructor. */
	public SuggestedOrderRequestData(
            String sEstimatedPriceCurrency,
            String sEstimatedPrice,
            boolean bAvailableFunds,
            int iOrderCriteria,
            String sOrderCriteriaXXX,
            String sMinimumLotSize,
            int iLotSizeRounding)
			{
        msEstimatedPriceCurrency = sEstimatedPriceCurrency;
        msEstimatedPrice = sEstimatedPrice;
        mbAvailableFunds = bAvailableFunds;
        miOrderCriteria = iOrderCriteria;
        msOrderCriteriaXXX = sOrderCriteriaXXX;
        msMinimumLotSize = sMinimumLotSize;
        miLotSizeRounding = iLotSizeRounding;
			}

    public String getEstimatedPriceCurrency()
				{
        return msEstimatedPriceCurrency;
		}

    /**
     * The quantity cell editor reads this value together with getOrderCriteria when the user
     * changes a suggested quantity, and passes both to GroupOrderUtil.updateSuggestedOrderQuantity
     * along with the edited row.
     */
    public String getEstimatedPrice()
    {
        return msEstimatedPrice;
		}	

    public boolean getAvailableFunds()
				{
        return mbAvailableFunds;
				}

    public int getOrderCriteria()
				{
        return miOrderCriteria;
				}

    public String getOrderCriteriaXXX()
				{
        return msOrderCriteriaXXX;
				}

    public String getMinimumLotSize()
				{
        return msMinimumLotSize;
				}

    public int getLotSizeRounding()
				{
        return miLotSizeRounding;
				}

}
