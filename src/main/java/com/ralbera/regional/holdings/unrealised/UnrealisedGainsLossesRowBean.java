/*
 * Describes one row of an unrealised gains and losses report, holding transaction, balance, market
 * value, gain/loss and concession figures as plain accessor pairs. UnrealisedGroupingBean extends
 * it, so a group header is itself a row and can sit in another group's children. compareTo orders
 * groups by their text and plain rows by currency, time and uid, while hasData lets a group find
 * out whether any row exists beneath it. Only the sort keys are transient, so Java serialization
 * does not carry them.
 */
package com.ralbera.regional.holdings.unrealised;

import com.ralbera.m2web.holdings.realised.ConcessionBean;

import java.io.Serializable;

public class UnrealisedGainsLossesRowBean implements Serializable,
        Comparable<UnrealisedGainsLossesRowBean> {

    private String transDate;
    private String transType;

    // sort attributes
    private transient long uid;
    /**
     * Sort keys only: being transient, uid and time come back as 0 after deserialization, so rows
     * restored that way all tie on them and order by currency alone.
     */
    private transient long time;
    /**
     * holdingUid is also transient and plays no part in compareTo; it comes back as null after
     * deserialization.
     */
    private transient String holdingUid;

    private double quantity;
    private double price;
    private double amount;
    private String ccy;

    private double avgCostBal;
    private double avgCostBalVal;
    private double quantityBal;
    private double less12MthsQtyBal;

    private double marketValue;
    private double gainLoss;
    private boolean closingPosition;
    private double realisedAmount;
    private String costBaseDate;

    private double acquisitionCost;
    private double gain;
    private double loss;
    
    private String concessionRule;
    private double concessionAmount;
    private double taxableAmount;
    private String allocMethod;
    
    /**
     * The setter keeps the caller's array itself, so later changes to that array show through this
     * row.
     */
    private ConcessionBean[] concessionDiscounts;

    private double exemptPreSep1985;
    
    private String costBaseAdjustInd;
    
    private long assetM2Id;
    
    /**
     * UnrealisedGroupingBean declares its own subHeaderLevel and overrides both accessors, so for
     * a group this field is never read or written through them.
     */
    private int subHeaderLevel;
    
    public UnrealisedGainsLossesRowBean() {

    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public double getAvgCostBal() {
        return avgCostBal;
    }

    public void setAvgCostBal(double avgCostBal) {
        this.avgCostBal = avgCostBal;
    }

    public double getAvgCostBalVal() {
        return avgCostBalVal;
    }

    public void setAvgCostBalVal(double avgCostBalVal) {
        this.avgCostBalVal = avgCostBalVal;
    }

    public double getQuantityBal() {
        return quantityBal;
    }

    public void setQuantityBal(double quantityBal) {
        this.quantityBal = quantityBal;
    }

    public double getLess12MthsQtyBal() {
        return less12MthsQtyBal;
    }

    public void setLess12MthsQtyBal(double less12MthsQtyBal) {
        this.less12MthsQtyBal = less12MthsQtyBal;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Two grouping beans compare case-insensitively by group text; any other receiver is ordered
     * by currency, then time, then uid. The receiver's ccy must be non-null, and when the receiver
     * is a grouping bean the argument must be one too or the cast fails. Example: rows (AUD, time
     * 200, uid 5) and (AUD, time 100, uid 9) tie on currency, then the second sorts first because
     * 100 < 200; uid decides only if time also ties.
     */
    public int compareTo(UnrealisedGainsLossesRowBean o) {

        // The test looks only at this object, so a plain row compared with a group takes the
        // currency branch.
        if (this instanceof UnrealisedGroupingBean) {
            return ((UnrealisedGroupingBean) this).getGroupText().toUpperCase()
                    .compareTo(
                            ((UnrealisedGroupingBean) o).getGroupText()
                                    .toUpperCase());
        }

        // otherwise order by currency, then time, then uid

        int result = this.ccy.compareTo(o.ccy);

        if (result == 0) {
            // Long.compareTo returns -1, 0 or 1 without subtracting, so large time values cannot
            // overflow into a wrong sign.
            result = new Long(this.time).compareTo(new Long(o.time));

            if (result == 0) {
                result = new Long(this.uid).compareTo(new Long(o.uid));
            }

        }
        return result;

    }


	public double getMarketValue() {
		return marketValue;
	}


	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}


	public double getGainLoss() {
		return gainLoss;
	}


	public void setGainLoss(double gainLoss) {
		this.gainLoss = gainLoss;
	}


	public boolean isClosingPosition() {
		return closingPosition;
	}


	public void setClosingPosition(boolean closingPosition) {
		this.closingPosition = closingPosition;
	}
	
	public String getHoldingUid() {
		return holdingUid;
	}


	public void setHoldingUid(String holdingUid) {
		this.holdingUid = holdingUid;
	}


	/**
	 * A plain row always counts as data; UnrealisedGroupingBean overrides this to ask its
	 * children, so the recursion through a group stops at rows like this one.
	 */
	public boolean hasData() {
		return true;
	}

	public void setSubHeaderLevel(int subHeaderLevel) {
		this.subHeaderLevel = subHeaderLevel;
	}


	public int getSubHeaderLevel() {
		return subHeaderLevel;
	}


	public double getRealisedAmount() {
		return realisedAmount;
	}


	public void setRealisedAmount(double realisedAmount) {
		this.realisedAmount = realisedAmount;
	}


	public String getCostBaseDate() {
		return costBaseDate;
	}


	public void setCostBaseDate(String costBaseDate) {
		this.costBaseDate = costBaseDate;
	}


	public double getGain() {
		return gain;
	}


	public void setGain(double gain) {
		this.gain = gain;
	}


	public double getLoss() {
		return loss;
	}


	public void setLoss(double loss) {
		this.loss = loss;
	}


	public String getConcessionRule() {
		return concessionRule;
	}


	public void setConcessionRule(String concessionRule) {
		this.concessionRule = concessionRule;
	}


	public double getConcessionAmount() {
		return concessionAmount;
	}


	public void setConcessionAmount(double concessionAmount) {
		this.concessionAmount = concessionAmount;
	}


	public double getTaxableAmount() {
		return taxableAmount;
	}


	public void setTaxableAmount(double taxableAmount) {
		this.taxableAmount = taxableAmount;
	}


	public String getAllocMethod() {
		return allocMethod;
	}


	public void setAllocMethod(String allocMethod) {
		this.allocMethod = allocMethod;
	}


	public double getAcquisitionCost() {
		return acquisitionCost;
	}


	public void setAcquisitionCost(double acquisitionCost) {
		this.acquisitionCost = acquisitionCost;
	}


	public ConcessionBean[] getConcessionDiscounts() {
		return concessionDiscounts;
	}


	public void setConcessionDiscounts(ConcessionBean[] concessionDiscounts) {
		this.concessionDiscounts = concessionDiscounts;
	}


	public double getExemptPreSep1985() {
		return exemptPreSep1985;
	}


	public void setExemptPreSep1985(double exemptPreSep1985) {
		this.exemptPreSep1985 = exemptPreSep1985;
	}


	public String getCostBaseAdjustInd() {
		return costBaseAdjustInd;
	}


	public void setCostBaseAdjustInd(String costBaseAdjustInd) {
		this.costBaseAdjustInd = costBaseAdjustInd;
	}


	public long getAssetM2Id() {
		return assetM2Id;
	}


	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}

}
