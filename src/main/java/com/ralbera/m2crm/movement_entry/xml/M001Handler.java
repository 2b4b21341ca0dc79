/*
 * Turns one parsed XML movement document into a MovementData for the movement entry screen.
 * createMovementData reads the mvmtTp attribute of mvmtHdr and hands the root element to the
 * create method for that movement code. Each create method first copies the zzLocalState pairs,
 * sets a type label and reads the header comment. It then fills the detail object from hldCpt1
 * (the main holding), hldCpt2 (the cash or receiving side) and chrgGp (charge categories). Shared
 * helpers resolve owner, account, currency and asset through lookups on the data classes, and they
 * normalise amounts as text by dropping a trailing ".0", stripping minus signs or inverting the
 * sign; dates go through two static, non-lenient formats.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Exception;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.DebugPrinter;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetInOutData;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.BuySellData;
import com.ralbera.m2crm.movement_entry.data.CashBalanceData;
import com.ralbera.m2crm.movement_entry.data.CorporateActionData;
import com.ralbera.m2crm.movement_entry.data.DepositData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.PaymentData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;
import com.ralbera.m2crm.movement_entry.data.SellData;
import com.ralbera.m2crm.movement_entry.data.TaxAnalysisData;
import com.ralbera.m2crm.movement_entry.data.TermDepositLoanData;
import com.ralbera.m2crm.movement_entry.data.TransferData;
import com.ralbera.m2crm.movement_entry.data.WithdrawData;
import com.ralbera.m2crm.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class M001Handler
{
	private final MovementParser moMovementParser;
 
	/**
	 * Package-private, so handlers are created only from within this package; the parser passed in
	 * is kept in a final field for the handler's lifetime.
	 */
	M001Handler(MovementParser oMovementParser)
	{
		moMovementParser = oMovementParser;
	}
	
	/**
	 * Returns the attribute's value, or an empty string when the attribute is absent, so callers
	 * test length() instead of null. For example, a mvmtHdr without mvmtTp yields "", and
	 * createMovementData then builds an untyped movement.
	 */
	private String getAttibute(Element oElement, String sAttributeName)
	{
		String sResult = "";
		Attribute oAttribute = oElement.getAttribute(sAttributeName);
		if (oAttribute != null)
		{
			sResult = oAttribute.getValue();
		}		
		return sResult;
	}

	/**
	 * Reads the text of the first child with the given name, or "" when there is no such child;
	 * the parent itself must not be null. Most amount and date reads go through here, so a missing
	 * element behaves like an empty one.
	 */
	private String getElementText(Element oParentElement, String sElementName)
	{
		String sResult = "";
		Element oElement = oParentElement.getChild(sElementName);
		if (oElement != null)
		{
			sResult = oElement.getText();
		}		
		return sResult;
	}
		
	/**
	 * Resolves the holding's owner from the ctlrOwnr child, which must exist. An empty value or
	 * "-1" means no owner and gives null. Any other value is looked up with
	 * QuikOwnerData.getByUID, and an M2Exception from that lookup passes on to the caller.
	 */
	private QuikOwnerData extractOwner(Element oHldId)
		throws M2Exception
	{
		QuikOwnerData oResult = null;
		String sOwnerUID = oHldId.getChild("ctlrOwnr").getText(); 
		if (sOwnerUID.length() > 0 && !sOwnerUID.equals("-1"))
		{
			oResult = QuikOwnerData.getByUID(sOwnerUID);
		}		
		return oResult;
	}
	
	/**
	 * Returns null whenever the owner is null or ctlrAcct is empty, so an owner of "-1" also
	 * leaves the account unset. Otherwise the text is first tried as a controller account UID,
	 * with subAcctCode as an extra key when that attribute is present. Only if that finds nothing
	 * is it tried as the owner's own account UID.
	 */
	private AccountData extractAccount(QuikOwnerData oOwner, Element oHldId)
	{		
		AccountData oResult = null;
		if (oOwner != null)
		{
			Element cAcct = oHldId.getChild("ctlrAcct");
			String sAccountUID = cAcct.getText();
			if (sAccountUID.length() > 0 )
			{  //if controller supplies additional fields ...
				if (cAcct.getAttribute("subAcctCode") != null) 
				{
					oResult = oOwner.getAccountByControllerAccountUID(sAccountUID, cAcct.getAttributeValue("subAcctCode"));
				} 
				else 
				{
					oResult = oOwner.getAccountByControllerAccountUID(sAccountUID);
				}
				if (oResult == null) 
				{
					oResult = oOwner.getAccountByUID(sAccountUID);  //no controller account found, treat the value as the account UID
				} 
			}	
		}		
		return oResult;
	}
    
	/**
	 * Looks up the code in the ccy child, which must exist, and casts the result to
	 * QuikCurrencyData; an empty code gives null.
	 */
	private QuikCurrencyData extractCurrency(Element oHldId)
	{
		QuikCurrencyData oResult = null;
		String sCurrencyCode = oHldId.getChild("ccy").getText(); 
		if (sCurrencyCode.length() > 0)
		{
			oResult = (QuikCurrencyData) CurrencyData.getByCode(sCurrencyCode);
		}		
		return oResult;
	}
	
	/**
	 * Prefers trdCcy and falls back to ccy only when trdCcy is absent, not when it is empty; an
	 * empty code in whichever element is used gives null. Buys and sells use this as the trade
	 * currency, while plain ccy becomes their settlement currency.
	 */
	private QuikCurrencyData extractTradeCurrency(Element oHldId)
	{
		QuikCurrencyData oResult = null;
		Element oElement = oHldId.getChild("trdCcy");
		if (oElement==null) 
		{
			oElement = oHldId.getChild("ccy");
		}
		String sCurrencyCode = oElement.getText(); 
		if (sCurrencyCode.length() > 0)
		{
			oResult = (QuikCurrencyData) CurrencyData.getByCode(sCurrencyCode);
		}		
		return oResult;
	}
	
	/**
	 * Finds the asset by the asst UID together with the exchange UID supplied by the detail data;
	 * an empty asst gives null. Callers then fall back to extractAssetDetails so the raw reference
	 * is still kept.
	 */
	private static AssetData extractAsset(Element oHldId, String sExchangeUID)
	{

		String sAssetUID = oHldId.getChild("asst").getText();	
		String code = "";
		if (oHldId.getChild("asstIDs") != null)
		{
			Element refEl = oHldId.getChild("asstIDs").getChild("asstRef");
			code = refEl.getText();		
		}
		AssetData oResult = null;
        if (sAssetUID.length() > 0)
        {
            oResult = AssetData.getByUIDAndExchange(sAssetUID, sExchangeUID);
        }
        return oResult;
    }
    
	/**
	 * Used when the asset UID did not resolve. Only when asstIDs exists does it copy the first
	 * asstRef's refType attribute and text, plus the asst UID, into the detail data and print
	 * them; the refType attribute must then be present. Without asstIDs the detail data is left
	 * untouched.
	 */
	private static void extractAssetDetails(MovementDetailData oData, Element oHldId)
	{
		String sAssetUID = oHldId.getChild("asst").getText();
		Element oAssetRef = oHldId.getChild("asstIDs");
		if (oAssetRef != null)
		{
			String sRefType = oAssetRef.getChild("asstRef").getAttribute("refType").getValue();
			String sRefValue = oAssetRef.getChild("asstRef").getText();
			System.out.println("Found asset ref (" + sRefType + "," + sRefValue + ")");
			oData.setAssetDetails(sRefType, sRefValue);
			oData.setAssetUID(sAssetUID);
		}
	}

	/**
	 * Always parses netAmt. The sell and asset-out builders instead call the three-argument form
	 * with false, because their type-specific pass sets the net amount itself.
	 */
	private void parseHoldingUpdateComp1(MovementDetailData oData, Element oElement)
	{		
		parseHoldingUpdateComp1(oData, oElement, true);
	}
    
	/**
	 * Fills the fields every movement shares from a holding component: owner, account, currency,
	 * effective date, optional net amount and result amount. A null component leaves the data
	 * untouched. For BuySellData the net amount has its sign flipped by invertAmount. The result
	 * amount is set only when it parses to a non-zero number, so an rsltAmt of "0.0" keeps
	 * whatever was there.
	 */
	private void parseHoldingUpdateComp1(MovementDetailData oData, Element oElement, boolean bParseNetAmount) 
		throws M2Exception
	{		
		if (oElement != null)
		{
			Element oHldId = oElement.getChild("hldId");
          			
			QuikOwnerData oOwner = extractOwner(oHldId);
			oData.setOwner(oOwner); 
           			
			oData.setAccount(extractAccount(oOwner, oHldId));
			oData.setCurrency(extractCurrency(oHldId));  
			
			String sDate = getElementText(oElement, "effDt");
			oData.setDate(parseDate(sDate));                        
			
			if (bParseNetAmount)
			{
				String sNetAmt = getElementText(oElement, "netAmt");
				if (oData instanceof BuySellData)
				{
					sNetAmt = M2Formatter.invertAmount(sNetAmt);					
				}						
				oData.setNetAmount(sNetAmt);				
			}
			
			String sValue = getElementText(oElement, "rsltAmt"); 
			if (M2Formatter.parseNumber(sValue) != 0.0)
			{
				oData.setResultAmount(sValue);
			}
		}			
	}

	/**
	 * Trade-specific pass over hldCpt1 for buys and sells, run after the shared pass, so its net
	 * amount replaces the earlier one. Quantity and gross amount lose every minus sign and a
	 * trailing ".0", so "-100.0" becomes "100", while the net amount keeps its magnitude and has
	 * its sign inverted. Only a sell records hldgID as the holding to sell.
	 */
	private void parseHoldingUpdateComp1(BuySellData oBuySellData, Element oElement)
	{		
		if (oElement != null)
		{
			Element oHldId = oElement.getChild("hldId");
			
			oBuySellData.setCurrency(extractTradeCurrency(oHldId));
			oBuySellData.setSettlementCurrency(extractCurrency(oHldId));
			
			if (oBuySellData instanceof SellData)
			{ //only a sell refers to an existing holding
				SellData oSell = (SellData)oBuySellData;  
				oSell.setHoldingToSellUID(oHldId.getChildText("hldgID"));
			}
			
			AssetData oAsset = extractAsset(oHldId, oBuySellData.getLocalAssetExchangeUID());
			if (oAsset != null)
			{
				oBuySellData.setAsset(oAsset);
			}
			else
			{
				extractAssetDetails(oBuySellData, oHldId);
			}

			String sQuantity = getElementText(oElement, "qty");
			sQuantity = StringUtils.replaceAll(sQuantity, "-", "");
			oBuySellData.setQuantity(removePointZero(sQuantity));
			String sPrice = getElementText(oElement, "prc");
			oBuySellData.setPrice(removePointZero(sPrice));
			String sNetAmount = removePointZero(getElementText(oElement, "netAmt"));
			oBuySellData.setNetAmount(M2Formatter.invertAmount(sNetAmount));
			String sGrossAmount = getElementText(oElement, "grTrdAmt");  //set grossamount after netAmount because grossamount must override set netamount
			sGrossAmount = StringUtils.replaceAll(sGrossAmount, "-", "");
			oBuySellData.setGrossAmount(removePointZero(sGrossAmount));

			String sValue = getElementText(oElement, "rsltAmt"); 
			if (M2Formatter.parseNumber(sValue) != 0.0)
			{
				oBuySellData.setResultAmount(sValue);
			}
		}			
	}

	/**
	 * Same trade-style pass for asset transfers in or out. isAssetOut must already be set, because
	 * only an asset out records hldgID as the holding being given up; both builders set the flag
	 * before calling this.
	 */
	private void parseHoldingUpdateComp1(AssetInOutData oAssetData, Element oElement)
	{		
		if (oElement != null)
		{
			Element oHldId = oElement.getChild("hldId");
			
			if (oAssetData.getIsAssetOut())
			{
				oAssetData.setHoldingToSellUID(oHldId.getChildText("hldgID"));
			}
			
			AssetData oAsset = extractAsset(oHldId, oAssetData.getLocalAssetExchangeUID());
			if (oAsset != null)
			{
				oAssetData.setAsset(oAsset);
			}
			else
			{
				extractAssetDetails(oAssetData, oHldId);
			}

			String sQuantity = getElementText(oElement, "qty");
			sQuantity = StringUtils.replaceAll(sQuantity, "-", "");
			oAssetData.setQuantity(removePointZero(sQuantity));
			String sPrice = getElementText(oElement, "prc");
			oAssetData.setPrice(removePointZero(sPrice));
			String sNetAmount = removePointZero(getElementText(oElement, "netAmt"));
			oAssetData.setNetAmount(M2Formatter.invertAmount(sNetAmount));
			String sGrossAmount = getElementText(oElement, "grTrdAmt");
			sGrossAmount = StringUtils.replaceAll(sGrossAmount, "-", "");
			oAssetData.setGrossAmount(removePointZero(sGrossAmount));

			String sValue = getElementText(oElement, "rsltAmt"); 
			if (M2Formatter.parseNumber(sValue) != 0.0)
			{
				oAssetData.setResultAmount(sValue);
			}
		}			
	}

	/**
	 * Reads the cash side of a buy or sell from hldCpt2: cash account, settlement currency, and
	 * the cash net amount taken as written with no sign change. With no hldCpt2, the trade is
	 * given the no-cash-posting account. Any exception is shown through the GUI and printed, and
	 * parsing of the movement then carries on.
	 */
	private void parseHoldingUpdateComp2(BuySellData oBuySellData, Element oElement)
	{
		try {
		if (oElement != null)
		{
			Element oHldId = oElement.getChild("hldId");
			QuikOwnerData oOwner = extractOwner(oHldId);
           
			oBuySellData.setCashAccount(extractAccount(oOwner, oHldId));
			oBuySellData.setSettlementCurrency(extractCurrency(oHldId));  

			
			String sNetAmt = getElementText(oElement, "netAmt");
			oBuySellData.setCashNetAmount(sNetAmt);
		}
		else
		{
			oBuySellData.setCashAccount(AccountData.getNoCashPostingAccount());
		}
		
		}catch (Exception e) {MovementEntryGUI.displayUnexpectedException(e); System.out.println("Exception: " + e);}
	}

	/**
	 * Reads the receiving side of a cash transfer from hldCpt2 as the destination account,
	 * currency and amount. Without hldCpt2 these fields stay unset. Exceptions are shown through
	 * the GUI and printed, and parsing continues.
	 */
	private void parseHoldingUpdateComp2(TransferData oTransferData, Element oElement)
	{
		try {
		if (oElement != null)
		{
			Element oHldId = oElement.getChild("hldId");
			QuikOwnerData oOwner = extractOwner(oHldId);
           
			oTransferData.setToAccount(extractAccount(oOwner, oHldId));
			oTransferData.setToCurrency(extractCurrency(oHldId));  

			
			String sAmt = getElementText(oElement, "netAmt");
			oTransferData.setToAmount(sAmt);
		}
		
		}catch (Exception e) {MovementEntryGUI.displayUnexpectedException(e); System.out.println("Exception: " + e);}
	}

	
	/**
	 * Drops a trailing ".0" from numeric text, so "12.0" becomes "12" and "-3.0" becomes "-3".
	 * Text of two characters or fewer, such as ".0", is returned unchanged, and "12.50" is kept
	 * because it does not end in ".0".
	 */
	private String removePointZero(String sValue)
	{
		if (sValue.length() > 2 && sValue.endsWith(".0"))
		{
			sValue = sValue.substring(0, sValue.length() - 2);
		}
		return sValue;
	}
	
	/**
	 * Charge categories for investment-style movements. Each chrgCpt gives a category from ctgy,
	 * or from ctgyID when ctgy is empty, and an amount from ctgyAmt. For buys and asset-ins the
	 * amount is negated, and any result without a minus sign gets a leading "+". For a buy or
	 * sell, TAX and COM in any letter case go to the tax and commission fields; every other
	 * category is added to the category list.
	 */
	private void parseChargeGroupingInvest(MovementDetailData oInvestData, Element oGroupElement)
	{
		if (oGroupElement != null)
		{
			BuySellData oBuySellData = null;
			boolean bIsBuySell = oInvestData instanceof BuySellData;
			if (bIsBuySell)
			{
				oBuySellData = (BuySellData)oInvestData;
			}

			boolean bIsBuy = oInvestData instanceof BuyData;
			boolean bIsAssetIn = (oInvestData instanceof AssetInOutData) && !((AssetInOutData)oInvestData).getIsAssetOut();	//BUY and ASSET IN are handled the same		
			
			List oList = oGroupElement.getChildren("chrgCpt");
			for (int i = 0; i < oList.size(); i++)
			{
				Element oElement = (Element)oList.get(i);
				String sCategoryCode = getElementText(oElement, "ctgy");
				if (sCategoryCode.length() == 0)
				{
					sCategoryCode = getElementText(oElement, "ctgyID");
				}
				String sAmount = getElementText(oElement, "ctgyAmt");
				// Only a zero written exactly as "0.0" is blanked before formatting; other zero
				// forms such as "0" pass through to formatAmount.
				if (sAmount.equals("0.0"))
				{
					sAmount = "";
				}
              
              	if (sAmount.startsWith("-"))
              	{
              		
              	}
              	sAmount = M2Formatter.formatAmount(sAmount);
              	// Negation goes through parseNumber and back through formatAmount, so the stored
              	// text is whatever formatAmount makes of the double's string form.
              	if (bIsBuy || bIsAssetIn)
              	{
              		sAmount = M2Formatter.formatAmount("" + M2Formatter.parseNumber(sAmount) * (-1));
				}
                // Positive amounts are given a leading "+" so each stored charge carries an
                // explicit sign; text that already contains "-" is left as is.
                if (sAmount.indexOf("-") == -1) 
           	    {
                	sAmount = "+" + sAmount;
 	            }
              	
              	// The TAX and COM routing applies only to BuySellData; an asset in or out puts
              	// these codes in the category list like any other code.
              	if (bIsBuySell && sCategoryCode.equalsIgnoreCase("TAX"))
              	{
              		oBuySellData.setTax(sAmount);
              	}
              	else if (bIsBuySell && sCategoryCode.equalsIgnoreCase("COM"))
              	{
              		oBuySellData.setCommission(sAmount);
              	}
              	else
              	{
              		oInvestData.addCategoryData(sCategoryCode, sAmount);
              	}
			}
		}
	}
	
	/**
	 * Charge categories for non-trade movements such as deposits, withdrawals and payments.
	 * BuySellData is handed to parseChargeGroupingInvest. For everything else, each amount is only
	 * formatted, with no sign change and no "+" prefix, and added under its category code.
	 */
	private void parseChargeGrouping(MovementDetailData oData, Element oGroupElement)
	{
		if (oGroupElement != null)
		{
			if (oData instanceof BuySellData)
			{
				parseChargeGroupingInvest(oData, oGroupElement);
			}
			else
			{
				List oList = oGroupElement.getChildren("chrgCpt");
				for (int i = 0; i < oList.size(); i++)
				{
					Element oElement = (Element)oList.get(i);
                	
                	String sCategoryCode = getElementText(oElement, "ctgy");
                	if (sCategoryCode.length() == 0)
                	{
                		sCategoryCode = getElementText(oElement, "ctgyID");
                	}
					String sAmount = getElementText(oElement, "ctgyAmt");
					if (sAmount.equals("0.0"))
					{
						sAmount = "";
					}
                    
                    sAmount = M2Formatter.formatAmount(sAmount);
					oData.addCategoryData(sCategoryCode, sAmount);
				}
			}
		}
	}

	/**
	 * Charge categories for receipts. The amount is parsed as a number, negated for investment
	 * receipts and written back through formatAmount. A miscellaneous receipt (RMS) keeps every
	 * category, while other receipt codes skip DIV, CPN, DIS, INI and BIR. For example, an RDV
	 * line with category FEE and amount "5" is stored negated, while a DIV line on the same
	 * receipt is dropped.
	 */
	private void parseChargeGrouping(ReceiptData oData, Element oGroupElement, String sMvmtType)
	{
		boolean bIsMisc = sMvmtType.equals("RMS");
		if (oGroupElement != null)
		{
			List oList = oGroupElement.getChildren("chrgCpt");
			for (int i = 0; i < oList.size(); i++)
			{
				Element oElement = (Element)oList.get(i);
                	
				String sCategoryCode = getElementText(oElement, "ctgy");
                if (sCategoryCode.length() == 0)
                {
                	sCategoryCode = getElementText(oElement, "ctgyID");
                }
				String sAmount = getElementText(oElement, "ctgyAmt");
				if (sAmount.equals("0.0"))
				{
					sAmount = "";
				}
                    
                double nAmount = M2Formatter.parseNumber(sAmount);
                if (oData instanceof ReceiptInvestData)
                { //invest income category amounts are reversed
                	nAmount *= -1;	
                }
				sAmount = M2Formatter.formatAmount("" + nAmount);
				  
				if ( bIsMisc || (!sCategoryCode.equals("DIV") && !sCategoryCode.equals("CPN") &&
						!sCategoryCode.equals("DIS") && !sCategoryCode.equals("INI") &&
						!sCategoryCode.equals("BIR"))) 
				{					
				  oData.addCategoryData(sCategoryCode, sAmount);
			    } 
			}
		}
	}
	
	
	/**
	 * Used for a header without mvmtTp. Only the local state and the effective date read from the
	 * root element are set; no type label or holding data is filled in.
	 */
	private MovementData createNoTypeData(Element oRootElement)
	{
		MovementData oResult = new MovementData();
		
        setLocalStateData(oRootElement, oResult);

        if (oRootElement != null)
        {
            String sDate = getElementText(oRootElement, "effDt");
            oResult.setDate(parseDate(sDate));		
		}
		return oResult;	
	}
	
	/**
	 * Cash transfer (CTF). hldCpt1 supplies the source side through the shared pass and hldCpt2
	 * the destination. setType comes before any cast of getDetailData, the same order every
	 * builder keeps.
	 */
	private MovementData createTransferData(Element oRootElement)
	{
		MovementData oResult = new MovementData();

		setLocalStateData(oRootElement, oResult);
		
		oResult.setType("Transfer");
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
		parseHoldingUpdateComp2((TransferData)oResult.getDetailData(), oRootElement.getChild("hldCpt2"));
		oResult.getDetailData().setComment(sComment);
		return oResult;
	}
	
	/**
	 * Deposit (DEP): shared fields from hldCpt1, the header comment, then charge categories
	 * through the non-trade charge parser without sign changes.
	 */
	private MovementData createDepositData(Element oRootElement)
	{
		MovementData oResult = new MovementData();

		setLocalStateData(oRootElement, oResult);

        oResult.setType("Deposit");
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
		DepositData oDepositData = (DepositData)oResult.getDetailData();
		oDepositData.setComment(sComment);
		parseChargeGrouping(oDepositData, oRootElement.getChild("chrgGp"));
		return oResult;  
	}
	
/**
 * Cash balance (CBL): shared fields from hldCpt1 and the header comment only; chrgGp is not read
 * for this type.
 */
private MovementData createCashBalance(Element oRootElement)
{
	MovementData oResult = new MovementData();

	setLocalStateData(oRootElement, oResult);

    oResult.setType("Cash Balance");
	Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
	String sComment = oMvmtHdr.getChild("cmt").getText();
	parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
	CashBalanceData oData = (CashBalanceData)oResult.getDetailData();
	oData.setComment(sComment);
	return oResult;  
}
	
	/**
	 * Withdrawal (WDL): built the same way as a deposit, with charge categories read from chrgGp.
	 */
	private MovementData createWithdrawData(Element oRootElement)
	{	
		MovementData oResult = new MovementData();

		setLocalStateData(oRootElement, oResult);
        
		oResult.setType("Withdraw");
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
		WithdrawData oWithdrawData = (WithdrawData)oResult.getDetailData();
		oWithdrawData.setComment(sComment);
		parseChargeGrouping(oWithdrawData, oRootElement.getChild("chrgGp"));
		return oResult;
	}

	/**
	 * Buy (BUY). hldCpt1 is read first for shared fields and then for trade fields, followed by
	 * the cash side from hldCpt2 and the charges with buy negation.
	 */
	private MovementData createBuyData(Element oRootElement)
	{
		MovementData oResult = new MovementData();

		setLocalStateData(oRootElement, oResult);

        oResult.setType("Buy");
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
        BuyData oBuyData = (BuyData)oResult.getDetailData();
      	oBuyData.setComment(sComment);
		parseHoldingUpdateComp1(oBuyData, oRootElement.getChild("hldCpt1"));
      	parseHoldingUpdateComp2(oBuyData, oRootElement.getChild("hldCpt2"));
        parseChargeGroupingInvest(oBuyData, oRootElement.getChild("chrgGp"));
		// For a cross-currency buy, the cash net amount is taken unchanged from hldCpt1's netAmt
		// and the net amount is recalculated. The settlement currency is then replaced by grAmt's
		// ccy attribute when that is non-empty, so grAmt and its ccy attribute must exist here.
		if (oBuyData.isCrossCurrency())
			{  //if cross currency trade then override netamount calculation
				oBuyData.setCashNetAmount(oRootElement.getChild("hldCpt1").getChild("netAmt").getText());
				oBuyData.calcNetAmount();
                String sCcyCode = oRootElement.getChild("hldCpt1").getChild("grAmt").getAttribute("ccy").getValue();				
				if (sCcyCode.length() > 0)
				{
					oBuyData.setSettlementCurrency(CurrencyData.getByCode(sCcyCode));
				}
		}
        return oResult;

	}
	
	/**
	 * Asset in (AIN). isAssetOut is set false before the trade-style pass reads it, so no holding
	 * to sell is recorded; charges are then read with the same negation as a buy.
	 */
	private MovementData createAssetInData(Element oRootElement)
	{
		MovementData oResult = new MovementData();

		setLocalStateData(oRootElement, oResult);

        oResult.setType("Asset In");
		((AssetInOutData)oResult.getDetailData()).setIsAssetOut(false);
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
        AssetInOutData oAssetData = (AssetInOutData)oResult.getDetailData();
      	oAssetData.setComment(sComment);
		parseHoldingUpdateComp1(oAssetData, oRootElement.getChild("hldCpt1"));
        parseChargeGroupingInvest(oAssetData, oRootElement.getChild("chrgGp"));
		return oResult;
	}

	/**
	 * SPL and CON. The adj value under mvmtHdr/mvmtInf must exist and is used as the cash payable.
	 */
	private MovementData createSplitConsolidation(Element oRootElement, String sMvmtTp)
	{
		MovementData oResult = new MovementData();
		
		setLocalStateData(oRootElement, oResult);
        
		oResult.setType("Corporate Action");
        CorporateActionData oCorpData = (CorporateActionData) oResult.getDetailData();

        if (sMvmtTp.equals("CON"))
        	{
        		oCorpData.setActionType(CorporateActionData.CONSOLIDATION_TYPE);
        	}
        else
        	{
        		oCorpData.setActionType(CorporateActionData.SPLIT_TYPE);
        	}
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		Element oAdj = oMvmtHdr.getChild("mvmtInf").getChild("adj");
		oCorpData.setCashPayable(oAdj.getText());
		oCorpData.setComment(sComment);
		
		Element oElement = oRootElement.getChild("hldCpt1");
		if (oElement != null)
		{
           	Element oHldId = oElement.getChild("hldId");
          			
           	QuikOwnerData oOwner = extractOwner(oHldId);
          	oCorpData.setOwner(oOwner); 
           			
           	oCorpData.setAccount(extractAccount(oOwner, oHldId));
			oCorpData.setCurrency(extractCurrency(oHldId));   //Account Currency
			oCorpData.setCashReceivedCalculatedCurrency(extractCurrency(oHldId));   //Action currency; Same as Account Currency for CON & SPL

			AssetData oAsset = extractAsset(oHldId, oCorpData.getLocalAssetExchangeUID());
			if (oAsset != null)
			{
				oCorpData.setAsset(oAsset);
			}
			else
			{
				extractAssetDetails(oCorpData, oHldId);
			}

            // hldgID names the holding the action applies to; JDOM's getChildText gives null when
            // that child is absent.
            oCorpData.setHoldingUID(oHldId.getChildText("hldgID"));
                        
			
			String sDate = getElementText(oElement, "effDt");
			oCorpData.setDate(parseDate(sDate));
			oCorpData.setNewQuantity(getElementText(oElement, "qty"));  //New Holding Quantity

			
		
			String sNetAmt = M2Formatter.invertAmount(getElementText(oElement, "netAmt")); //CON & SPL use Net Amount rather than Result Amount
			oCorpData.setNetAmount(sNetAmt);
			// The same inverted netAmt serves as both net amount and cash received, so both carry
			// the flipped sign.
			oCorpData.setCashReceived(sNetAmt);
			
			String sTradeAmt = M2Formatter.invertAmount(getElementText(oElement, "grTrdAmt")); //Cash In Corporate Action Currency
			oCorpData.setCashReceivedCalculated(sTradeAmt);

		}
		
		// extractOwner runs even when netAmt is zero; only a non-zero cash amount sets the cash
		// account and the cash received currency from hldCpt2.
		oElement = oRootElement.getChild("hldCpt2");
		if (oElement!=null)
        {
           	Element oHldId = oElement.getChild("hldId");
			QuikOwnerData oOwner = extractOwner(oHldId);
			if (M2Formatter.parseNumber(getElementText(oElement, "netAmt")) != 0.0) //there may be no cash component
			{
				oCorpData.setCashAccount(extractAccount(oOwner, oHldId));
				oCorpData.setCashReceivedCurrency(extractCurrency(oHldId));  
			}			
       }
				
                    
		return oResult;
	}

	/**
	 * Anything other than CCL is taken as CRT. Cash received is the absolute netAmt, so its sign
	 * from the XML is dropped; for example "-500" becomes "500".
	 */
	private MovementData createCapitalCallReturn(Element oRootElement, String sMvmtTp)
	{
		MovementData oResult = new MovementData();
		
		setLocalStateData(oRootElement, oResult);
        
		oResult.setType("Corporate Action");
        CorporateActionData oCorpData = (CorporateActionData) oResult.getDetailData();

        if (sMvmtTp.equals("CCL"))
        {
        	oCorpData.setActionType(CorporateActionData.CAPITAL_CALL_TYPE);
        }
        else
        {
        	oCorpData.setActionType(CorporateActionData.CAPITAL_RETURN_TYPE);
        }
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		oCorpData.setComment(sComment);
		
		Element oElement = oRootElement.getChild("hldCpt1");
		if (oElement != null)
		{
           	Element oHldId = oElement.getChild("hldId");
          			
          	QuikOwnerData oOwner = extractOwner(oHldId);
          	oCorpData.setOwner(oOwner); 
           			
           	oCorpData.setAccount(extractAccount(oOwner, oHldId));
           	oCorpData.setCurrency(extractCurrency(oHldId));   
           	// Unlike split and consolidation, a null asset is stored as is and no raw asset
           	// reference is kept.
           	oCorpData.setAsset(extractAsset(oHldId, oCorpData.getLocalAssetExchangeUID()));
           	oCorpData.setHoldingUID(oHldId.getChildText("hldgID"));
                        
           	String sDate = getElementText(oElement, "effDt");
			oCorpData.setDate(parseDate(sDate));
			oCorpData.setNewQuantity(getElementText(oElement, "qty"));
			oCorpData.setPrice(getElementText(oElement, "prc"));
			// The amount goes through parseNumber, Math.abs and string concatenation, so the
			// stored text is Java's double form: "-500" is stored as "500.0".
			double nNetAmt = Math.abs(M2Formatter.parseNumber(getElementText(oElement, "netAmt")));
			oCorpData.setCashReceived("" + nNetAmt); 
			String sCcyCode = oRootElement.getChild("hldCpt1").getChild("grAmt").getAttribute("ccy").getValue();
			if (sCcyCode.length() > 0)
			{ //override Account Currency with transaction Currency
				oCorpData.setCashReceivedCurrency((QuikCurrencyData) CurrencyData.getByCode(sCcyCode));
			}           		
		}
		
		// Only a non-zero cash amount sets the cash account here; the cash received currency comes
		// from hldCpt1's grAmt above, not from hldCpt2.
		oElement = oRootElement.getChild("hldCpt2");
		if (oElement!=null)
        {
           	Element oHldId = oElement.getChild("hldId"); 
			QuikOwnerData oOwner = extractOwner(oHldId);
			if (M2Formatter.parseNumber(getElementText(oElement, "netAmt")) != 0.0) //there may be no cash component
			{
				oCorpData.setCashAccount(extractAccount(oOwner, oHldId));
			}			
       }
				
                    
		return oResult;
	}

/**
 * Sell (SEL). The shared pass skips netAmt, and the trade pass sets the inverted net amount and
 * the holding to sell. hldCpt2 then gives the cash side, and charges are read without buy
 * negation, so positive charges get a "+".
 */
private MovementData createSellData(Element oRootElement)
{
	MovementData oResult = new MovementData();
	
	setLocalStateData(oRootElement, oResult);

    oResult.setType("Sell");
	Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
	String sComment = oMvmtHdr.getChild("cmt").getText();
	parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"), false);
    SellData oSellData = (SellData)oResult.getDetailData();
  	oSellData.setComment(sComment);
	parseHoldingUpdateComp1(oSellData, oRootElement.getChild("hldCpt1"));
   	parseHoldingUpdateComp2(oSellData, oRootElement.getChild("hldCpt2"));
    parseChargeGroupingInvest(oSellData, oRootElement.getChild("chrgGp"));
	// Unlike a buy, the settlement currency is set first, and hldCpt1's netAmt is inverted before
	// it becomes the cash net amount; the net amount is then recalculated.
	if (oSellData.isCrossCurrency())
		{ //if cross currency trade then override local netamount with trade amount
            String sCcyCode = oRootElement.getChild("hldCpt1").getChild("grAmt").getAttribute("ccy").getValue();
			if (sCcyCode.length() > 0)
			{
				oSellData.setSettlementCurrency(CurrencyData.getByCode(sCcyCode));
			}
			
			oSellData.setCashNetAmount(M2Formatter.invertAmount(oRootElement.getChild("hldCpt1").getChild("netAmt").getText()));
            oSellData.calcNetAmount();
		}

	return oResult;
}

/**
 * Asset out (AOU). isAssetOut is set true before the trade-style pass, so hldgID is recorded as
 * the holding given up. netAmt is skipped in the shared pass, and charges keep their sign.
 */
private MovementData createAssetOutData(Element oRootElement)
{
	MovementData oResult = new MovementData();

	setLocalStateData(oRootElement, oResult);
    oResult.setType("Asset Out");
	((AssetInOutData)oResult.getDetailData()).setIsAssetOut(true);
	Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
	String sComment = oMvmtHdr.getChild("cmt").getText();
	parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"), false);
    AssetInOutData oAssetData = (AssetInOutData)oResult.getDetailData();
  	oAssetData.setComment(sComment);
	parseHoldingUpdateComp1(oAssetData, oRootElement.getChild("hldCpt1"));
    parseChargeGroupingInvest(oAssetData, oRootElement.getChild("chrgGp"));
	return oResult;
}


	/**
	 * Miscellaneous payment (PMS): shared fields, comment and charge categories through the
	 * non-trade charge parser.
	 */
	private MovementData createMiscPaymentData(Element oRootElement)
	{
		MovementData oResult = new MovementData();

		setLocalStateData(oRootElement, oResult);

        oResult.setType("Payment Misc");
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
        PaymentData oPaymentData = (PaymentData)oResult.getDetailData();
		oPaymentData.setComment(sComment);
		parseChargeGrouping(oPaymentData, oRootElement.getChild("chrgGp"));
		return oResult;
	}
	
	/**
	 * Investment payment (PBM or PCI): read the same way as a miscellaneous payment and differs
	 * only in the type label.
	 */
	private MovementData createInvestPaymentData(Element oRootElement)
	{
		MovementData oResult = new MovementData();

		setLocalStateData(oRootElement, oResult);

        oResult.setType("Expense Invest");
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
        PaymentData oPaymentData = (PaymentData)oResult.getDetailData();
		oPaymentData.setComment(sComment);
		parseChargeGrouping(oPaymentData, oRootElement.getChild("chrgGp"));
		return oResult;
	}

	/**
	 * Miscellaneous receipt (RMS): the movement code is passed on so the receipt charge parser
	 * keeps every category.
	 */
	private MovementData createMiscReceiptData(Element oRootElement, String sMvmtType)
	{
		MovementData oResult = new MovementData();

		setLocalStateData(oRootElement, oResult);

        oResult.setType("Receipt Misc");
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
        ReceiptData oReceiptData = (ReceiptData)oResult.getDetailData();
		oReceiptData.setComment(sComment);
		parseChargeGrouping(oReceiptData, oRootElement.getChild("chrgGp"), sMvmtType);
		return oResult;
	}
	
	/**
	 * Investment receipt (RDV, RBI or RCI). The asset comes from refAsst plus the exchange UID
	 * when given. Otherwise each child of refAsstIDs is tried as a refType and text pair through
	 * AssetData.get, the first match wins, and any exception is only printed. The asset is set
	 * even when none was found, and charges go through the receipt parser, which skips the income
	 * categories.
	 */
	private MovementData createInvestReceiptData(Element oRootElement, String sMvmtType)
	{
	MovementData oResult = new MovementData();

	setLocalStateData(oRootElement, oResult);

	    oResult.setType("Income Invest");
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
        ReceiptInvestData oReceiptData = (ReceiptInvestData)oResult.getDetailData();
        
		String sAssetUID = getElementText(oRootElement.getChild("hldCpt1"), "refAsst");
		
		AssetData oAsset = null;  
		// An empty refAsst, including one that is absent, takes the ID search path instead of the
		// UID lookup.
		if (sAssetUID != null && sAssetUID.length() > 0)
		{
			oReceiptData.setAssetUID(sAssetUID);
			oAsset = AssetData.getByUIDAndExchange(sAssetUID, oReceiptData.getLocalAssetExchangeUID()); 
		}
		else 
		{    // no asset UID given, so try to find the asset by its IDs
			try {	
				Element oAssetEl = oRootElement.getChild("hldCpt1").getChild("refAsstIDs");
				if (oAssetEl != null)
				{
					List oKids = oAssetEl.getChildren();  
					for (int i = 0; i < oKids.size(); i++)
					{
						Element oAssetRef = (Element)oKids.get(i);
						
						if (oAssetRef != null)
						{
							String sType = oAssetRef.getAttribute("refType").getValue();  	
							String sCode = oAssetRef.getText();
							oAsset = AssetData.get(sType, sCode);
							if (oAsset != null)
							{
								break;
							}
						}
					}					
				} 
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		oReceiptData.setAsset(oAsset);
		
		// With taxAnalysis and auTax both present, each listed child that exists is copied and the
		// "AU Tax Analysis" entry is attached. With no taxAnalysis the no-tax-analysis instance is
		// attached. taxAnalysis without auTax attaches neither.
		Element oTaxElement = oRootElement.getChild("taxAnalysis"); //Find tax details
		if (oTaxElement != null)
		{
			oTaxElement = oTaxElement.getChild("auTax");
			if (oTaxElement != null)
			{
				Element oChild = oTaxElement.getChild("auFrkDiv");  //Franked Dividends
				if (oChild != null)
				{
					oReceiptData.setFrankedAmount(oChild.getText());
				}
				oChild = oTaxElement.getChild("auUnfrkDiv");  //Unfranked Dividends
				if (oChild != null)
				{
					oReceiptData.setUnFrankedAmount(oChild.getText());
				}				
				oChild = oTaxElement.getChild("auImpCrdts");  //Imputation Credits
				if (oChild != null)
				{
					oReceiptData.setImputationCreditAmount(oChild.getText());
				}
				oChild = oTaxElement.getChild("auForGr");  //Foreign Income
				if (oChild != null)
				{
					oReceiptData.setForeignAmount(oChild.getText());
				}
				oChild = oTaxElement.getChild("auForTaxCr");  //Foreign Tax Paid
				if (oChild != null)
				{
					oReceiptData.setForeignCreditAmount(oChild.getText());
				}
				oChild = oTaxElement.getChild("auDistrTaxFree");  //Tax Free Component
				if (oChild != null)
				{
					oReceiptData.setTaxFreeAmount(oChild.getText());
				}
				oChild = oTaxElement.getChild("auDistrTaxDfrd");  //Tax Deferred Component
				if (oChild != null)
				{
					oReceiptData.setTaxDeferredAmount(oChild.getText());
				}
				oChild = oTaxElement.getChild("auDistrOthr");  //Other Net Taxable Income
				if (oChild != null)
				{
					oReceiptData.setOtherTaxable(oChild.getText());
				}
				oChild = oTaxElement.getChild("auDistrTax");
				oChild = oTaxElement.getChild("auDistrExp");
				// auForGr and auForTaxCr are each read a second time, so the same text also fills
				// the foreign gross and foreign tax credit fields.
				oChild = oTaxElement.getChild("auForGr");  //foreign gross
				if (oChild != null)
				{
					oReceiptData.setForeignGross(oChild.getText());
				}
				oChild = oTaxElement.getChild("auForExp");  //foreign expense
				if (oChild != null)
				{
					oReceiptData.setForeignExpense(oChild.getText());
				}
				oChild = oTaxElement.getChild("auForTaxCr");  //foreign tax credit
				if (oChild != null)
				{
					oReceiptData.setForeignTaxCredit(oChild.getText());
				}
				oChild = oTaxElement.getChild("auCapGnIndx");  //capital gain indexed
				if (oChild != null)
				{
					oReceiptData.setCGIndexed(oChild.getText());
				}
				oChild = oTaxElement.getChild("auCapGnDisc");  //capital gain discounted
				if (oChild != null)
				{
					oReceiptData.setCGDiscounted(oChild.getText());
				}
				oChild = oTaxElement.getChild("auCapGnOthr");  //capital gain Other
				if (oChild != null)
				{
					oReceiptData.setCGOtherMethod(oChild.getText());
				}
				oChild = oTaxElement.getChild("auCapDistr");  //Capital Distribution
				if (oChild != null)
				{
					oReceiptData.setCapitalDistribution(oChild.getText());
				}
				oChild = oTaxElement.getChild("auCGTConc");  //capital gain concession
				if (oChild != null)
				{
					oReceiptData.setCGTConcession(oChild.getText());
				}
				oReceiptData.setTaxAnalysis(TaxAnalysisData.getByName("AU Tax Analysis"));
			}	
		} else {
			oReceiptData.setTaxAnalysis(TaxAnalysisData.getNoTaxAnalysisInstance());
		}
		
		oReceiptData.setComment(sComment);
		parseChargeGrouping(oReceiptData, oRootElement.getChild("chrgGp"), sMvmtType);
		return oResult;
	}

	/**
     * Parse M2 specific local state name and values attached to the holding movement data.
     */
    private void setLocalStateData(Element oRootElement, MovementData oMovementData)
    {
        // Each zzLocalState child needs both zzRef and zzVal. Pairs are written in document order,
        // so for a repeated name the last occurrence is written last.
        List oList = oRootElement.getChildren("zzLocalState");
        for (int i = 0; i < oList.size(); i++)
        {
            Element oElement = (Element)oList.get(i);
            String sName = oElement.getChild("zzRef").getText();
            String sValue = oElement.getChild("zzVal").getText();
            
            oMovementData.getLocalStateHolder().setValue(sName, sValue);
            DebugPrinter.print("Setting local state name = " + sName + ", value = " + sValue);
		}
	}
	
	/**
	 * Entry point: builds the movement for the header's mvmtTp code and returns it. An
	 * unrecognised non-empty code matches no branch and gives null. Only M2Exception is caught.
	 * When a builder throws it, oResult is still unassigned, so the message is printed and null is
	 * returned; other exception types propagate to the caller.
	 */
	public MovementData createMovementData(Document oDocument)
	{
		MovementData oResult = null;

		try {		
			Element oRootElement = oDocument.getRootElement();
			Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
			String sMvmtTp = getAttibute(oMvmtHdr, "mvmtTp");
			// Codes are compared case-sensitively. An empty code, including an absent mvmtTp
			// attribute, builds an untyped movement.
			if (sMvmtTp.length() == 0)
			{
				oResult = createNoTypeData(oRootElement);
			}
			else if (sMvmtTp.equals("DEP"))
			{
				oResult = createDepositData(oRootElement);
			}
			else if (sMvmtTp.equals("WDL"))
			{
				oResult = createWithdrawData(oRootElement);
			}
			else if (sMvmtTp.equals("BUY"))
			{
				oResult = createBuyData(oRootElement);
			}
			else if (sMvmtTp.equals("AIN"))
			{
				oResult = createAssetInData(oRootElement);
			}
			else if (sMvmtTp.equals("AOU"))
			{
				oResult = createAssetOutData(oRootElement);
			}
			else if (sMvmtTp.equals("SEL"))
			{
				oResult = createSellData(oRootElement);
			}
			else if (sMvmtTp.equals("PMS"))
			{
				oResult = createMiscPaymentData(oRootElement);
			}
			else if (sMvmtTp.equals("PBM") || sMvmtTp.equals("PCI"))
			{
				oResult = createInvestPaymentData(oRootElement);
			}
			else if (sMvmtTp.equals("RMS"))
			{
				oResult = createMiscReceiptData(oRootElement, sMvmtTp);
			}
			else if ((sMvmtTp.equals("RDV"))||(sMvmtTp.equals("RBI"))||(sMvmtTp.equals("RCI")))
			{
				oResult = createInvestReceiptData(oRootElement, sMvmtTp);
			}
			else if (sMvmtTp.equals("CTF"))
			{
				oResult = createTransferData(oRootElement);
			}
			else if (sMvmtTp.equals("SPL") || sMvmtTp.equals("CON"))
			{
				oResult = createSplitConsolidation(oRootElement, sMvmtTp);
			}
			else if (sMvmtTp.equals("CRT") || sMvmtTp.equals("CCL"))
			{
				oResult = createCapitalCallReturn(oRootElement, sMvmtTp);
			}
			else if (sMvmtTp.equals("CBL"))
			{
				oResult = createCashBalance(oRootElement);
			}
			else if (sMvmtTp.equals("OPN"))
			{
				// OPN and CLS share one builder, with the flag choosing open or close.
				oResult = createOpenCloseData(oRootElement, true);
			} 
			else if (sMvmtTp.equals("CLS"))
			{
				oResult = createOpenCloseData(oRootElement, false);
			}
			
			// The net amount is copied to the original net amount only after every builder step,
			// so it already reflects any cross-currency recalculation; this is skipped when there
			// is no detail data.
			if (oResult != null && (oResult.getDetailData())!=null) {
				oResult.getDetailData().setOriginalNetAmount(oResult.getDetailData().getNetAmount());
			}
		}
		catch (M2Exception e) 
		{
			System.out.println(e.getMessage());
		}
		return oResult;
	}
	
	/**
	 * Shared by all handlers. Being non-lenient, it rejects an impossible day such as the 31st of
	 * a 30-day month instead of rolling it into the next month.
	 */
	private final static SimpleDateFormat moDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    static
    {
        moDateFormat.setLenient(false);
    }

    /**
     * Date-time form used by formatDateTime and parseDateTime, made non-lenient in the same way as
     * the date form.
     */
    private final static SimpleDateFormat moDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    static
    {
        moDateTimeFormat.setLenient(false);
    }

    /**
     * Formats the given java date as an XML date string.
     */
    public static String formatDate(Date oDate)
    {
        if (oDate == null)
        {
            return "";
        }
        else
        {
            return moDateFormat.format(oDate);
        }
    }


    /**
     * Formats the given java date as an XML date time string.
     */
    public static String formatDateTime(Date oDate)
    {
        if (oDate == null)
        {
            return "";
        }
        else
        {
            return moDateTimeFormat.format(oDate);
        }
    }
    
    /**
     * Parse xml date and return as java date object.
     */
    private Date parseDate(String sDate)
    {
        Date oResult = null;
        if (sDate.length() > 0)
        {
            try
            {
                oResult = moDateFormat.parse(sDate);
            }
            catch (ParseException e)
            {
                //ignore
            }
        }
        return oResult;
    }

    /**
     * Parse xml date/time and return as java date object.
     */
    private Date parseDateTime(String sDate)
    {
        Date oResult = null;
        if (sDate.length() > 0)
        {
            try
            {
                oResult = moDateTimeFormat.parse(sDate);
            }
            catch (ParseException e)
            {
                //ignore
            }
        }
        return oResult;
    }

	/**
	 * Open or close of a term deposit or loan (OPN or CLS). isOpen is set before the term-deposit
	 * pass because only a close records hldgID as the holding to close. hldCpt1 then feeds the
	 * shared and term-deposit passes, hldCpt2 gives the cash side, and charges use the investment
	 * parser.
	 */
	private MovementData createOpenCloseData(Element oRootElement, boolean isOpen)
	{
		MovementData oResult = new MovementData();
		
		setLocalStateData(oRootElement, oResult);
		
		if (isOpen)
		{
		    oResult.setType("Open (Dep & Loan)");
		}
		else 
		{
		    oResult.setType("Close (Dep & Loan)");
		}
		((TermDepositLoanData)oResult.getDetailData()).setIsOpen(isOpen);
		Element oMvmtHdr = oRootElement.getChild("mvmtHdr");
		String sComment = oMvmtHdr.getChild("cmt").getText();
		parseHoldingUpdateComp1(oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
		
		parseHoldingUpdateComp1((TermDepositLoanData)oResult.getDetailData(), oRootElement.getChild("hldCpt1"));
		TermDepositLoanData loanData = (TermDepositLoanData)oResult.getDetailData();
		loanData.setComment(sComment);
		parseHoldingUpdateComp1(loanData, oRootElement.getChild("hldCpt1"));
		parseHoldingUpdateComp2(loanData, oRootElement.getChild("hldCpt2"));
		parseChargeGroupingInvest(loanData, oRootElement.getChild("chrgGp"));
		return oResult;
	}
	
	/**
	 * Cash side of an open or close. It takes the cash account, settlement currency and the cash
	 * net amount, unchanged, from hldCpt2, or gives the no-cash-posting account when hldCpt2 is
	 * absent. Exceptions are shown through the GUI and printed, and parsing continues.
	 */
	private void parseHoldingUpdateComp2(TermDepositLoanData loanDepositData, Element oElement)
	{
		try {
		if (oElement != null)
		{
			Element oHldId = oElement.getChild("hldId");
			QuikOwnerData oOwner = extractOwner(oHldId);
           
			loanDepositData.setCashAccount(extractAccount(oOwner, oHldId));
			loanDepositData.setSettlementCurrency(extractCurrency(oHldId));  

			
			String sNetAmt = getElementText(oElement, "netAmt");
			loanDepositData.setCashNetAmount(sNetAmt);
		}
		else
		{
			loanDepositData.setCashAccount(AccountData.getNoCashPostingAccount());
		}
		
		}catch (Exception e) {MovementEntryGUI.displayUnexpectedException(e); System.out.println("Exception: " + e);}
	}
		
	/**
	 * Term deposit or loan pass over hldCpt1. A close records hldgID as the holding to sell, and
	 * the asset is resolved or its raw reference kept. Quantity and gross amount lose minus signs
	 * and a trailing ".0", while the net amount has its sign inverted.
	 */
	private void parseHoldingUpdateComp1(TermDepositLoanData loanDepositData, Element oElement)
	{		
		if (oElement != null)
		{
			Element oHldId = oElement.getChild("hldId");
			
			if (!loanDepositData.getIsOpen())
			{
				loanDepositData.setHoldingToSellUID(oHldId.getChildText("hldgID"));
			}
			
			AssetData oAsset = extractAsset(oHldId, loanDepositData.getLocalAssetExchangeUID());
			if (oAsset != null)
			{
				loanDepositData.setAsset(oAsset);
			}
			else
			{
				extractAssetDetails(loanDepositData, oHldId);
			}

			String sQuantity = getElementText(oElement, "qty");
			sQuantity = StringUtils.replaceAll(sQuantity, "-", "");
			loanDepositData.setQuantity(removePointZero(sQuantity));
			String sPrice = getElementText(oElement, "prc");
			loanDepositData.setPrice(removePointZero(sPrice));
			String sNetAmount = removePointZero(getElementText(oElement, "netAmt"));
			loanDepositData.setNetAmount(M2Formatter.invertAmount(sNetAmount));
			String sGrossAmount = getElementText(oElement, "grTrdAmt");
			sGrossAmount = StringUtils.replaceAll(sGrossAmount, "-", "");
			loanDepositData.setGrossAmount(removePointZero(sGrossAmount));

			String sValue = getElementText(oElement, "rsltAmt"); 
			if (M2Formatter.parseNumber(sValue) != 0.0)
			{
				loanDepositData.setResultAmount(sValue);
			}
		}			
	}
}
