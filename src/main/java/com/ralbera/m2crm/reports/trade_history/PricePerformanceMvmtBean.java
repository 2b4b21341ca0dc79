/*
 * Wraps a MovementBean as one row of the price performance report and, once setMovement receives a
 * movement, derives its asset, quantity, prices and the gross and net price performance ratios.
 * Account, client, amount and other descriptive getters delegate to the wrapped bean. Currency,
 * asset and price fields are filled only by setMovement, so it must run before those getters and
 * getEffectiveDate return data. For a BuySell, a net trade price is worked out from the net amount
 * in one of three ways, chosen by asset type and by whether the trade is cross-currency.
 */
package com.ralbera.m2crm.reports.trade_history;

import com.ralbera.m2crm.reports.cashMovements.MovementBean;
import com.ralbera.m2w.common.movements.BuySell;
import com.ralbera.m2w.common.movements.Movement;

import java.util.Date;

/**
 * The Price Performance bean class
 * 
 */
public class PricePerformanceMvmtBean { 
    
    /**
     * Row from the search that this bean wraps; the delegating getters below read from it and
     * setClientId writes into it, so changes show in the wrapped bean too.
     */
    private final MovementBean source;

    private Movement movement;
    private String assetName;
    private String assetCode;
    private Double quantity;
    private Double tradePrice;
    /**
     * Starts at zero so getNetTradePrice returns a number even before setMovement runs.
     */
    private Double netTradePrice = new Double(0.00);
    private Double currentMarketPrice;
    private Double grossPricePerformance;
    private Double netPricePerformance;
    private String isin;
    private Double marketPrice;
    private String currency;
    public Double getMarketPrice() {
		return marketPrice;
	}
	
	public void setMarketPrice(Double marketPrice) {
		this.marketPrice = marketPrice;
	}
    public String getIsin() {
		return isin;
	}
	public Double getTradePrice() {
		return tradePrice;
	}
	
	public Double getCurrentMarketPrice() {
		return currentMarketPrice;
	}
	
	public Double getGrossPricePerformance() {
		return grossPricePerformance;
	}
	
	
    public PricePerformanceMvmtBean(MovementBean source) {
        this.source = source;
    }
    
    public Movement getMovement() {
        return movement;
    }
    
    public Double getNetPricePerformance() {
		return netPricePerformance;
	}

	public Double getNetTradePrice() {
		return netTradePrice;
	}
	
	public MovementBean getSource() {
        return source;
    }

    public String getAssetName() {
        return assetName;
    }
    public String getAssetCode() {
        return assetCode;
    }

    /**
     * A missing quantity is replaced by 0.0 and stored, so report fields read through this getter
     * never see null.
     */
    public Double getQuantity() {
    	if(quantity == null) {
    		quantity = new Double(0.0);
    	}
        return quantity;
    }

    public void setMovement(Movement movement) {
    	
    	// Currency defaults to the wrapped bean's currency and is replaced by the trade's ISO code
    	// when the movement is a BuySell.
    	this.currency = this.source.getCurrency();
        this.movement = movement;
        
        if (movement instanceof BuySell) {
            BuySell buy = (BuySell)movement;
            assetName = buy.getAsset().getName();
            assetCode = buy.getAsset().getCode();
            if (buy.getAsset().getExchange() != null) {
                // For example, code XYZ on exchange EX becomes XYZ:EX.
                assetCode += ":" + buy.getAsset().getExchange();
            }
            this.quantity = buy.getQuantity();
            this.tradePrice = buy.getPrice();
            this.isin = buy.getIsin();
            this.currency = buy.getCurrency().getIsoCode();
            // Upper-cased so the type checks below ignore case.
            String type = buy.getAsset().getType().toUpperCase();
            
            // Bond-like assets are priced as a percentage
            if(type.equals("BOND") || type.equals("MORTBACSEC")) {
            	
            	 // Example: a net amount of 9800 for a quantity of 10000 gives 98.0, a price per
            	 // hundred units.
            	 this.netTradePrice = buy.getNetAmount() / quantity * 100;
            }
            else if(buy.isCrossCurrency()) {
            	
             // With a nonzero FX rate the trade's own net amount is used; otherwise, and for
             // assets that are neither bond-like nor cross-currency, the net amount comes from the
             // wrapped bean.
             if(buy.getCrossCurrencyFXRate() != 0) {
            	 
            	this.netTradePrice = buy.getNetAmount() / quantity;
            }
            else {
            	this.netTradePrice = this.getNetAmount() / 1 / quantity;
            	
            }
             
           }else {
           	this.netTradePrice = this.getNetAmount() / 1 / quantity;
           }
            
            // A negative net amount yields a negative price, so the sign is dropped; for example,
            // -101.5 becomes 101.5.
            if(this.netTradePrice < 0) {
           	 this.netTradePrice = Math.abs(this.netTradePrice);
            }
        	this.marketPrice = buy.getMarketPrice();
        }
        
        // Both ratios need marketPrice and the trade prices set; for a movement that is not a
        // BuySell these are null and the ratios are left unset. Example: market 110 over trade 100
        // minus 1 gives 0.10, a ten percent gain.
        if (marketPrice != null && tradePrice != null) {
            this.grossPricePerformance = (marketPrice / tradePrice)-1;
            // The net ratio divides by the derived net trade price instead of the quoted one; a
            // market price of 110 over a net price of 102 gives about 0.078.
            this.netPricePerformance = (marketPrice / netTradePrice)-1;
        }
    }
    
    // Data from the source bean below ---------------
    
    public String getAccount() {
        return source.getAccount();
    }
    
    public String getClientId() {
        return source.getClientId();
    }
    
    public void setClientId(String clientId) {
    	source.setClientId(clientId);
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Read from the movement, not from the wrapped bean, so setMovement must have been called
     * first.
     */
    public java.util.Date getEffectiveDate() {
        return movement.getEffectiveDate();
    }

    public java.lang.Double getExchangeRate() {
        return source.getExchangeRate();
    }

    public java.lang.String getMovementDescription() {
        return source.getMovementDescription();
    }

    public java.lang.Long getMovementHeaderUid() {
        return source.getMovementHeaderUid();
    }

    public java.lang.String getMovementType() {
        return source.getMovementType();
    }

    public java.lang.Double getNetAmount() {
        return source.getNetAmount();
    }

    public java.lang.Double getNetAmountInValuationCurrency() {
        return source.getNetAmountInValuationCurrency();
    }

    public java.lang.Long getOwnerAccountUid() {
        return source.getOwnerAccountUid();
    }

    public java.lang.String getSearchName() {
        return source.getSearchName();
    }

    /**
     * Returns the same field as getCurrency.
     */
    public java.lang.String getTradeCurrency() {
        return this.currency;
    }   
    
}
