/*
 * Turns entered movement records into movement XML and keeps them as numbered files in the
 * movement data directory. save first clears the old movement_ files. For each record, generateXML
 * picks a buildM001Creator overload from the record's type string. Each builder combines holding
 * IDs, signed currency values, quantities and charge groups from the small factory helpers into an
 * M001Creator, and saveXMLToFile writes its getXML text under the next name from the shared
 * miFileIndex counter. loadMovementData reads the files back in comparator order,
 * archiveExistingFiles moves them to a timestamped backup, and saveAssetData writes in-use assets
 * as a result-set file.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetInOutData;
import com.ralbera.m2crm.movement_entry.data.AssetMovement;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.BuySellData;
import com.ralbera.m2crm.movement_entry.data.CashBalanceData;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.CorporateActionData;
import com.ralbera.m2crm.movement_entry.data.DepositData;
import com.ralbera.m2crm.movement_entry.data.ExpenseTypeData;
import com.ralbera.m2crm.movement_entry.data.IncomeTypeData;
import com.ralbera.m2crm.movement_entry.data.LocalStateData;
import com.ralbera.m2crm.movement_entry.data.LocalStateHolder;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.PaymentInvestData;
import com.ralbera.m2crm.movement_entry.data.PaymentMiscData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;
import com.ralbera.m2crm.movement_entry.data.ReceiptMiscData;
import com.ralbera.m2crm.movement_entry.data.SellData;
import com.ralbera.m2crm.movement_entry.data.TermDepositLoanData;
import com.ralbera.m2crm.movement_entry.data.TransferData;
import com.ralbera.m2crm.movement_entry.data.WithdrawData;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventComponent;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;
import com.ralbera.mvmtserviceclient.m001creation.M001AUTaxAnalysis;
import com.ralbera.mvmtserviceclient.m001creation.M001AssetDetail;
import com.ralbera.mvmtserviceclient.m001creation.M001AssetMoneyMarketDetails;
import com.ralbera.mvmtserviceclient.m001creation.M001AssetRef;
import com.ralbera.mvmtserviceclient.m001creation.M001Charge;
import com.ralbera.mvmtserviceclient.m001creation.M001ChargeGroup;
import com.ralbera.mvmtserviceclient.m001creation.M001Creator;
import com.ralbera.mvmtserviceclient.m001creation.M001CurrencyValue;
import com.ralbera.mvmtserviceclient.m001creation.M001HoldingID;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtInfo;
import com.ralbera.mvmtserviceclient.m001creation.M001MvmtSource;
import com.ralbera.mvmtserviceclient.m001creation.M001Quantity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Every member is static, and the shared state is the file counter and the archive date formatter.
 * Most builders catch their own exceptions, print them and return null, so generateXML turns a
 * failed build into empty XML rather than an error.
 */
public class XMLDataMgr {

	/**
	 * The private constructor stops anyone creating an instance of this all-static helper.
	 */
	private XMLDataMgr() {

	}

	/**
	 * Builds a fresh movement source for each creator call. It has an empty first argument, the
	 * fixed entry tag "QUIK_ENTRY", and the name of the current CRM data source user as creator.
	 * The user is read when the XML is generated, not when the movement was entered.
	 */
	private static M001MvmtSource createMvmtSource()
	{
		M001MvmtSource oResult = new M001MvmtSource("", "QUIK_ENTRY");
		oResult.setCreateUser(CRMControl.getDataSource().getUser().getName());
		return oResult;
	}

	/**
	 * Uninverted shortcut to the string overload, so an empty amount still yields null rather than
	 * a zero value.
	 */
	private static M001CurrencyValue createCurrencyValue(String sCurrency, String sValue) {
		return createCurrencyValue(sCurrency, sValue, false);
	}

	/**
	 * This numeric overload always returns a value, even for zero. With bInvertValue set, 12.5
	 * becomes -12.5. The zero test keeps 0 as plain 0.0 instead of negating it to -0.0.
	 */
	private static M001CurrencyValue createCurrencyValue(String sCurrency, double nAmount, boolean bInvertValue) {
		double nValue = nAmount;

		if (bInvertValue) {
			if (nAmount != 0) {
				nValue = -nAmount;
			}
		}

		return new M001CurrencyValue(sCurrency, nValue);
	}
	
	/**
	 * An empty amount gives null, which the creator factories receive as an absent value.
	 * Otherwise the text is parsed with M2Formatter.parseNumber and negated on request, so
	 * "250.00" inverted becomes -250.0. The string must not be null, because its length is read
	 * first.
	 */
	private static M001CurrencyValue createCurrencyValue(String sCurrency, String sValue, boolean bInvertValue) {
		M001CurrencyValue oResult = null;
		double dValue = 0;
		if (sValue.length() > 0) {
			dValue = M2Formatter.parseNumber(sValue);
			if (bInvertValue) {
				dValue *= -1;
			}
			oResult = new M001CurrencyValue(sCurrency, dValue);
		}
		return oResult;
	}

	/**
	 * Five-argument form for holdings whose trade currency equals the holding currency; it passes
	 * sCurrency twice. Every call site in this class passes "" as the portfolio.
	 */
	private static M001HoldingID createHoldingID(String sPortfolio, String sOwnerID, String sAccountID, String sCurrency
		, String sAssetID)
	{
		return createHoldingID(sPortfolio, sOwnerID, sAccountID, sCurrency, sCurrency, sAssetID);
	}

	private static M001HoldingID createHoldingID(String sPortfolio, String sOwnerID, String sAccountID, String sCurrency
		, String sTradeCurrency, String sAssetID)
	{
		M001HoldingID oResult = null;
    // just in case an old version of the m001creation.jar is used
    try {
      oResult = new M001HoldingID(sPortfolio, sOwnerID, sAccountID, sCurrency, sTradeCurrency, sAssetID);
    }
    catch(NoSuchMethodError e) {
      System.out.println("Using old version of m001creation.jar");
      oResult = new M001HoldingID(sPortfolio, sOwnerID, sAccountID, sCurrency, sAssetID);
    }
		return oResult;
	}

	/**
	 * Returns null for an empty quantity so the factories treat it as absent. Otherwise it wraps
	 * the parsed number, so "-100" gives a quantity of -100.
	 */
	private static M001Quantity createQuantity(String sQuantity) {
		M001Quantity oResult = null;

		if (sQuantity.length() > 0) {
			oResult = new M001Quantity(M2Formatter.parseNumber(sQuantity));
		}

		return oResult;
	}

	/**
	 * Builds one charge per non-empty category, all in the detail's currency (an empty code if it
	 * has none). Each amount is parsed and scaled by iMultiplier, so "25" with multiplier -1
	 * becomes a charge of -25; a blank amount gives a charge of 0. The category code's UID is also
	 * stored as the charge ID.
	 */
	private static M001ChargeGroup createChargeGroup(MovementDetailData oData, int iMultiplier) {
		M001ChargeGroup oResult = new M001ChargeGroup("");

		String sCurrencyCode = "";
		if (oData.getCurrency() != null)
			sCurrencyCode = oData.getCurrency().getCode();

		// Categories are visited in index order, so the charges keep the order in which they were
		// entered.
		for (int i = 0; i < oData.getCategoryCount(); i++) {

			CategoryData oCategoryData = oData.getCategoryData(i);
			
			if (!oCategoryData.isEmpty()) {

        double dAmount = 0;

			  if (oCategoryData.getAmount().length() > 0) {
				  dAmount = M2Formatter.parseNumber(oCategoryData.getAmount());
				  dAmount *= iMultiplier;
        }

				String sCategoryCode = "";
				if (oCategoryData.getCode() != null)
					sCategoryCode = oCategoryData.getCode().getCode();

				M001Charge oCharge = new M001Charge(sCategoryCode, sCurrencyCode, dAmount);
				oCharge.setChargeID(oCategoryData.getCode().getUID());

				oResult.addCharge(oCharge);
			}
		}

		return oResult;
	}

	/**
	 * Charge group for buys and sells, in the settlement currency code. Buys store charges
	 * negative and sells positive through dMult. Commission and tax come first as "COM" and "TAX"
	 * charges, then the non-empty categories. For example, a buy with commission "10" yields a
	 * "COM" charge of -10.
	 */
	private static M001ChargeGroup createChargeGroup(BuySellData oBuyData) {

    M001ChargeGroup oResult = new M001ChargeGroup("");

    String sCurrencyCode = "";
    if (oBuyData.getCurrency() != null)
      sCurrencyCode = oBuyData.getSettlementCurrency().getCode();
    // A buy takes the default sign; only a SellData instance flips it to positive.
    double dMult = -1;

    if (oBuyData instanceof SellData)
      dMult = 1;

    // Commission and tax are skipped when blank, so they never add zero-valued charges. Categories
    // are different: a blank amount still becomes a charge of 0.
    if (oBuyData.getCommission().length() > 0 ) {
      double dCommission = M2Formatter.parseNumber(oBuyData.getCommission());
      dCommission *= dMult;

      M001Charge oCharge = new M001Charge("COM", sCurrencyCode, dCommission);
      oResult.addCharge(oCharge);
    }

	if (oBuyData.getTax().length() > 0) {
		double dTax = M2Formatter.parseNumber(oBuyData.getTax());
		dTax *= dMult;

		M001Charge oCharge = new M001Charge("TAX", sCurrencyCode, dTax);
		oResult.addCharge(oCharge);
	}

    // Unlike the detail overload, these category charges get no charge ID.
    for (int i = 0; i < oBuyData.getCategoryCount(); i++) {

      CategoryData oCategoryData = oBuyData.getCategoryData(i);

      if (!oCategoryData.isEmpty()) {
        double dAmount = 0;

        if (oCategoryData.getAmount().length() > 0) {
          dAmount = M2Formatter.parseNumber(oCategoryData.getAmount());
          dAmount *= dMult;
        }

        String sCategoryCode = "";
        if (oCategoryData.getCode() != null)
          sCategoryCode = oCategoryData.getCode().getCode();

        M001Charge oCharge = new M001Charge(sCategoryCode, sCurrencyCode, dAmount);
        oResult.addCharge(oCharge);
      }
    }

		return oResult;
	}

	/**
	 * Writes the XML as UTF-8 to the next numbered file from getFileName, replacing any file of
	 * that name. The writer is closed in finally even if the write fails. Each call advances the
	 * file counter, so every call produces a separate file.
	 */
	static void saveXMLToFile(String sXML) throws Exception {

		String sFileName = getFileName();
		File oFile = new File(sFileName);
		System.out.println("XMLDataMgr saving XML to file " + oFile.getAbsolutePath() + " exists = " + oFile.exists());

		OutputStreamWriter oWriter = new OutputStreamWriter(new FileOutputStream(oFile), "UTF-8");

		try {
			oWriter.write(sXML);
		} finally {
			oWriter.close();
		}
	}

	/**
	 * Returns the account UID, or "" when no account is set, so holding IDs are built with an
	 * empty account rather than failing.
	 */
	private static String getID(AccountData oAccount) {
		String sResult = "";

		if (oAccount != null)
			sResult = oAccount.getUID();

		return sResult;
	}

	/**
	 * Adds at most one asset reference to the holding. With an asset chosen, the reference uses
	 * its exchange code and code; otherwise it uses the detail's own reference type and detail
	 * text, if it has them. The movement must also be a MovementDetailData, because of the cast;
	 * otherwise ClassCastException reaches the caller's catch.
	 */
	private static void createAssetRef(AssetMovement oMovement, M001HoldingID oInvestHoldingID) {
		AssetData oAsset = oMovement.getAsset();
		MovementDetailData oMvmtDetail = (MovementDetailData)oMovement;

		if (oAsset != null) {
			String sCode = oAsset.getCode();
			String sExch = oAsset.getExchange().getCode();

			oInvestHoldingID.addAssetRef(new M001AssetRef(sExch, sCode));
		}
		else if (oMvmtDetail.hasAssetDetails()) {
			oInvestHoldingID.addAssetRef(new M001AssetRef(oMvmtDetail.getAssetRefType(), oMvmtDetail.getAssetDetail()));
		}
	}
	
	/**
	 * Attaches money-market details to the investment holding for a private term deposit. Nothing
	 * happens unless all three arguments are non-null. When the event component is not a
	 * TermDepositEventComponentBean, the detail is still attached, but with an empty money-market
	 * block.
	 */
	private static void createAssetDetail(TermDepositLoanData data, PrivateAssetBean pvtAsset, M001HoldingID oInvestHoldingID)
	{
		if(data != null && oInvestHoldingID != null && pvtAsset != null)
		{
			M001AssetDetail assetDetail = new M001AssetDetail();
			assetDetail.setType(data.getAsset().getType().getCode());
			M001AssetMoneyMarketDetails assetMoneyMarketDetails = new M001AssetMoneyMarketDetails();
			
			PrivateAssetEventComponent component = data.getPrivateAssetEventComponent();
			if (component instanceof TermDepositEventComponentBean) {
				TermDepositEventComponentBean bean = (TermDepositEventComponentBean) component;
				
				// Calculation method, interest date, rate, frequency and issuer come from the
				// private asset. Destination, maturity, term and start date come from the event
				// component. Amount and currency come from the movement record itself.
				assetMoneyMarketDetails.setCalcBasis( AdvisorLiterals.InterestCalculationMethod.getByStringValue(pvtAsset.getInterestCalcMethod()).value()); 
				assetMoneyMarketDetails.setInterestDate( DateUtils.parseString(pvtAsset.getInterestPaymentDate()));
				assetMoneyMarketDetails.setInterestRate(M2Formatter.formatAmount(pvtAsset.getInterestRate()));
				assetMoneyMarketDetails.setInterestDest( bean.getInterestDestination());
				assetMoneyMarketDetails.setInterestFreq( convertInterestPaymentFrequency(pvtAsset.getInterestPaymentFrequency()));
				assetMoneyMarketDetails.setIssuer( Long.toString(pvtAsset.getIssuerUid()));
				assetMoneyMarketDetails.setMaturityDate( DateUtils.parseString(bean.getMaturityDate()));
				assetMoneyMarketDetails.setMoneyMarketAmount( data.getNetAmount());
				assetMoneyMarketDetails.setMoneyMarketAmountCcy( data.getCurrencyCode());
				// The issuer name is set only when the issuer UID is positive, and the term only
				// when the component has one; otherwise those fields stay unset.
				if( pvtAsset.getIssuerUid()>0)
					assetMoneyMarketDetails.setMoneyMarketName( bean.getIssuerName());
				assetMoneyMarketDetails.setMoneyMarketRef( pvtAsset.getIssuerRef());
				if( bean.getTerm()!= null)
					assetMoneyMarketDetails.setMoneyMarketTerm( Integer.toString(bean.getTerm().intValue()));
				assetMoneyMarketDetails.setMoneyMarketTermType( bean.getTermType());
				assetMoneyMarketDetails.setMoneyMarketType( "Deposit");
				assetMoneyMarketDetails.setStartDate( DateUtils.parseString(bean.getStartDate()));
			}
			assetDetail.setAssetMoneyMarketDetails(assetMoneyMarketDetails);
			oInvestHoldingID.setAssetDetail( assetDetail);
		}
	}
	
	/**
	 * Converts the stored frequency literal into its number of payments per year, returned as
	 * decimal text. A frequency with four payments a year gives "4".
	 */
	private static String convertInterestPaymentFrequency(String interestPaymentFrequency)
	{
		AdvisorLiterals.InterestPaymentFrequency frequency =AdvisorLiterals.InterestPaymentFrequency.getByStringValue( interestPaymentFrequency);
		return frequency.getPaymentsPerYear() + "";
	}

	/**
	 * Returns an empty list when there is no asset, or a one-element list holding the
	 * exchange-code/code reference. The receipt factories take references as a list.
	 */
	private static List createAssetRef(AssetData oAsset) {
		List oResults = new ArrayList(1);

		if (oAsset != null) {
			String sCode = oAsset.getCode();
			String sExch = oAsset.getExchange().getCode();

			oResults.add(new M001AssetRef(sExch, sCode));
		}

		return oResults;
	}

	/**
	 * Builds the creator for a buy or sell. Only movement type "StocksAndShares" produces a
	 * result; any other type returns null, which generateXML turns into empty XML. The settlement
	 * date equals the trade date.
	 */
	private static M001Creator buildM001Creator(BuySellData oBuyData) {
		M001Creator oResult = null;

		try {

			// get all the data needed for the XML

			M001ChargeGroup oCharges = createChargeGroup(oBuyData);
			// The trade currency prices the asset. The settlement currency is used for the cash
			// leg and as the investment holding's currency, with the trade currency passed as its
			// trade currency.
			String sCurrency = oBuyData.getCurrencyCode();
			String sCashCurrency = oBuyData.getSettlementCurrencyCode();

			// get the effective date
			Date oEffectiveDate = oBuyData.getDate();
			Date oSettleDate = oEffectiveDate;

			M001HoldingID oCashHoldingID = null;

		    // A cash holding is built only when a cash account is chosen; otherwise null is used.
		    // Only the cash-posting factory overloads receive it.
		    if (oBuyData.getCashAccount() != null)
		      oCashHoldingID = createHoldingID("", oBuyData.getOwnerUID(), getID(oBuyData.getCashAccount()), sCashCurrency, oBuyData.getCurrencyCashAssetUID());

			if (oBuyData instanceof BuyData) {

			  M001HoldingID oInvestHoldingID = createHoldingID("", oBuyData.getOwnerUID(), getID(oBuyData.getAccount()), sCashCurrency, sCurrency, oBuyData.getAssetUID());
	          createAssetRef(oBuyData, oInvestHoldingID);

			  if (oBuyData.getMovementType().equals("StocksAndShares")) {

			      M001CurrencyValue oCashNet = null;
			      String sAmtScheme = null;

			      // Cross-currency buys report the other gross in the settlement currency and take
			      // the investment net from the net cash amount, negated. The cash net is not
			      // negated, so net cash "1000" gives -1000 on the investment leg and 1000 on the
			      // cash leg.
			      if (oBuyData.isCrossCurrency()) {
			        oCashNet = createCurrencyValue(sCashCurrency, oBuyData.getNetCashAmount(), false);
			        sAmtScheme = "m2";
			        // With a cash posting, the extended overload adds the cash holding, the "m2"
			        // amount scheme, and oCashNet as both cash gross and cash net.
			        if (oBuyData.hasCashPosting())
			    	oResult = M001Creator.createBuy(oBuyData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
			          createQuantity(oBuyData.getQuantity()), createCurrencyValue(sCurrency, oBuyData.getPrice()),
			          createCurrencyValue(sCurrency, oBuyData.getGrossAmount()),
			          createCurrencyValue(sCashCurrency, oBuyData.getOtherGrossAmount()),
			          createCurrencyValue(sCashCurrency, oBuyData.getNetCashAmount(), true), null, null, oCashHoldingID, sAmtScheme, oCashNet, oCashNet, null, oCharges);
		            else
		              oResult = M001Creator.createBuy(oBuyData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
		                createQuantity(oBuyData.getQuantity()), createCurrencyValue(sCurrency, oBuyData.getPrice()),
		                createCurrencyValue(sCurrency, oBuyData.getGrossAmount()),
		                createCurrencyValue(sCashCurrency, oBuyData.getOtherGrossAmount()),
		                createCurrencyValue(sCashCurrency, oBuyData.getNetCashAmount(), true), null, null, oCharges);
		        } else {
		          // Single-currency buys take price and gross in the trade currency and the
		          // investment net from getNetAmount, negated. The cash leg still uses the
		          // settlement-currency net cash amount, not negated.
		          if (oBuyData.hasCashPosting()) {
		            oCashNet = createCurrencyValue(sCashCurrency, oBuyData.getNetCashAmount(), false);
		            sAmtScheme = "m2";
		            oResult = M001Creator.createBuy(oBuyData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
		            		createQuantity(oBuyData.getQuantity()), createCurrencyValue(sCurrency, oBuyData.getPrice()),
			          createCurrencyValue(sCurrency, oBuyData.getGrossAmount()),
			          createCurrencyValue(sCurrency, oBuyData.getGrossAmount()), //Other Gross = Gross Amount
			          createCurrencyValue(sCurrency, oBuyData.getNetAmount(), true), null, null, oCashHoldingID, sAmtScheme, oCashNet, oCashNet, null, oCharges);
		          }
		          else {
		        	  oResult = M001Creator.createBuy(oBuyData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
				        		  createQuantity(oBuyData.getQuantity()), createCurrencyValue(sCurrency, oBuyData.getPrice()),
				          createCurrencyValue(sCurrency, oBuyData.getGrossAmount()),
				          createCurrencyValue(sCurrency, oBuyData.getGrossAmount()), //Other Gross = Gross Amount
				          createCurrencyValue(sCurrency, oBuyData.getNetAmount(), true), null, null, oCharges);
		          }
		        }

			  }
			}
			else if (oBuyData instanceof SellData) {

			  M001HoldingID oInvestHoldingID = createHoldingID("", oBuyData.getOwnerUID(), getID(oBuyData.getAccount()), sCashCurrency, sCurrency, oBuyData.getAssetUID());
	          createAssetRef(oBuyData, oInvestHoldingID);

			  // For an ordinary sell, the investment holding is pinned to the holding chosen for
			  // sale. Short sells leave the holding UID unset.
			  SellData oSell = (SellData)oBuyData;
			  if (!oSell.isShortSell())
			    oInvestHoldingID.setHoldingUID(oSell.getHoldingToSellUID());

			  if (oBuyData.getMovementType().equals("StocksAndShares")) {

	      M001CurrencyValue oCashNet = null;
	      String sAmtScheme = null;

	      // Sells negate the quantity by prefixing "-" to the entered text, so "100" becomes -100.
	      // Gross, other gross and net are negated too, so a sale carries the opposite signs to
	      // the equivalent buy. The cash leg keeps the entered sign.
	      if (oBuyData.isCrossCurrency()) {
	        oCashNet = createCurrencyValue(sCashCurrency, oBuyData.getNetCashAmount(), false);
	        sAmtScheme = "m2";
	        if (oBuyData.hasCashPosting())
	        	oResult = M001Creator.createSell(oBuyData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
            createQuantity("-" + oBuyData.getQuantity()), createCurrencyValue(sCurrency, oBuyData.getPrice()),
            createCurrencyValue(sCurrency, oBuyData.getGrossAmount(), true),
            createCurrencyValue(sCashCurrency, oBuyData.getOtherGrossAmount(), true),
            createCurrencyValue(sCashCurrency, oBuyData.getNetCashAmount(), true), null, null, oCashHoldingID, sAmtScheme, oCashNet, oCashNet, null, oCharges);
          else
            oResult = M001Creator.createSell(oBuyData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
              createQuantity("-" + oBuyData.getQuantity()), createCurrencyValue(sCurrency,  oBuyData.getPrice()),
              createCurrencyValue(sCurrency, oBuyData.getGrossAmount(), true),
              createCurrencyValue(sCashCurrency, oBuyData.getOtherGrossAmount(), true),
              createCurrencyValue(sCashCurrency, oBuyData.getNetCashAmount(), true), null, null, oCharges);
        } else {
          if (oBuyData.hasCashPosting()) {
            oCashNet = createCurrencyValue(sCashCurrency, oBuyData.getNetCashAmount(), false);
            sAmtScheme = "m2";
            oResult = M001Creator.createSell(oBuyData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
              createQuantity("-" + oBuyData.getQuantity()), createCurrencyValue(sCurrency, oBuyData.getPrice()),
              createCurrencyValue(sCurrency, oBuyData.getGrossAmount(), true),
              createCurrencyValue(sCurrency, oBuyData.getGrossAmount(), true),   //Other Gross = Gross Amount
              createCurrencyValue(sCurrency, oBuyData.getNetAmount(), true), null, null, oCashHoldingID, sAmtScheme, oCashNet, oCashNet, null, oCharges);
          }
          else
            oResult = M001Creator.createSell(oBuyData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
              createQuantity("-" + oBuyData.getQuantity()), createCurrencyValue(sCurrency, oBuyData.getPrice()),
              createCurrencyValue(sCurrency, oBuyData.getGrossAmount(), true),
              createCurrencyValue(sCurrency, oBuyData.getGrossAmount(), true),   //Other Gross = Gross Amount
              createCurrencyValue(sCurrency, oBuyData.getNetAmount(), true), null, null, oCharges);
        }

	      // The short flag is copied onto the creator after it is built. This line is only reached
	      // for "StocksAndShares" sells.
	      oResult.setAllowShort(oSell.isShortSell());
			  }
			}


		}
		catch (Exception oEx) {
			// The exception is printed and the method returns whatever oResult held at that point,
			// normally null.
			oEx.printStackTrace();
		}

		return oResult;
	}




	/**
	 * Builds the creator for an asset moved in or out. Charges use multiplier -1 for asset in and
	 * 1 for asset out. The holding and asset reference are built as for a buy or sell, but the
	 * quantity is passed as entered for both directions and one currency serves both legs.
	 */
	private static M001Creator buildM001Creator(AssetInOutData oAssetData) {
		M001Creator oResult = null;

		try {

			int iMultiplier = -1;
			if (oAssetData.getIsAssetOut())
			  iMultiplier = 1;

			// get all the data needed for the XML
			M001ChargeGroup oCharges = createChargeGroup(oAssetData, iMultiplier);
			String sCurrency = oAssetData.getCurrencyCode();

			// get the effective date
			Date oEffectiveDate = oAssetData.getDate();
			Date oSettleDate = oEffectiveDate;

			M001HoldingID oCashHoldingID = null;

      // As with buys, the cash holding exists only when a cash account is chosen.
      if (oAssetData.getCashAccount() != null) {
        oCashHoldingID =
          createHoldingID("", oAssetData.getOwnerUID(), getID(oAssetData.getCashAccount()), sCurrency, oAssetData.getCurrencyCashAssetUID());

      }
			if (!oAssetData.getIsAssetOut()) {

			  M001HoldingID oInvestHoldingID = createHoldingID("", oAssetData.getOwnerUID(), getID(oAssetData.getAccount()), sCurrency, oAssetData.getAssetUID());
	          createAssetRef(oAssetData, oInvestHoldingID);

	          oAssetData.getCashAccount();

	          // costIndicator is 1 when the net amount is non-zero and 0 otherwise. It is passed
	          // as the last factory argument.
	          int costIndicator = 0;
	          
	          if (oAssetData.getNetAmountAsDouble() != 0) {
	        	  costIndicator = 1;
	          }
	          
	          // Without a cash posting, asset-in values mirror a single-currency buy: both gross
	          // values equal the gross amount and the net is negated.
	          if (!oAssetData.hasCashPosting())
	            oResult = M001Creator.createAssetIn(oAssetData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
              createQuantity(oAssetData.getQuantity()), createCurrencyValue(sCurrency, oAssetData.getPrice()),
              createCurrencyValue(sCurrency, oAssetData.getGrossAmount()),
              createCurrencyValue(sCurrency, oAssetData.getGrossAmount()),
              createCurrencyValue(sCurrency, oAssetData.getNetAmount(), true), null, null, oCharges, null, costIndicator);
	          else {

                  // With a cash posting, the cash leg gets a gross of 0 and a net equal to the
                  // negated difference between the absolute net and gross. For net 1010 and gross
                  // 1000 this is -10. The value is formatted through M2Formatter.formatAmount and
                  // parsed again by createCurrencyValue.
                  double nNetAmount = Math.abs(M2Formatter.parseNumber(oAssetData.getNetAmount()));
                  double nGrossAmount = Math.abs(M2Formatter.parseNumber(oAssetData.getGrossAmount()));

                  String sNetCost = M2Formatter.formatAmount("" +  -1.0 * (nNetAmount - nGrossAmount));

	            oResult = M001Creator.createAssetInWithCash(oAssetData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
	              createQuantity(oAssetData.getQuantity()), createCurrencyValue(sCurrency, oAssetData.getPrice()),
	              createCurrencyValue(sCurrency, oAssetData.getGrossAmount()),
	              createCurrencyValue(sCurrency, oAssetData.getGrossAmount()),
	              createCurrencyValue(sCurrency, oAssetData.getNetAmount(), true), null, null, oCashHoldingID,
                  "m2", createCurrencyValue(sCurrency, "0", false), createCurrencyValue(sCurrency, sNetCost, false), null, oCharges, null, costIndicator);
	          }
			}
			else {

			  M001HoldingID oInvestHoldingID = createHoldingID("", oAssetData.getOwnerUID(), getID(oAssetData.getAccount()), sCurrency, oAssetData.getAssetUID());
	          createAssetRef(oAssetData, oInvestHoldingID);

			  // As with sells, a non-short asset out targets the specific holding chosen for sale.
			  if (!oAssetData.isShortSell())
			    oInvestHoldingID.setHoldingUID(oAssetData.getHoldingToSellUID());

			  oAssetData.getCashAccount();

		        int costIndicator = 0;
		          
		          if (oAssetData.getNetAmountAsDouble() != 0) {
		        	  costIndicator = 1;
		          }	        	  
	          
	          // Asset out negates gross, other gross and net, like a sell.
	          if (!oAssetData.hasCashPosting())
	            oResult = M001Creator.createAssetOut(oAssetData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
	              createQuantity(oAssetData.getQuantity()), createCurrencyValue(sCurrency, oAssetData.getPrice()),
	              createCurrencyValue(sCurrency, oAssetData.getGrossAmount(), true),
	              createCurrencyValue(sCurrency, oAssetData.getGrossAmount(), true),   //Other Gross = Gross Amount
	              createCurrencyValue(sCurrency, oAssetData.getNetAmount(), true), null, null, oCharges, null, costIndicator);
	          else {

                  // Asset out uses the difference without negating it. Net 990 with gross 1000
                  // gives a cash net of -10; net 1010 gives 10.
                  double nNetAmount = Math.abs(M2Formatter.parseNumber(oAssetData.getNetAmount()));
                  double nGrossAmount = Math.abs(M2Formatter.parseNumber(oAssetData.getGrossAmount()));

                  String sNetCost = M2Formatter.formatAmount("" +  (nNetAmount - nGrossAmount));

	            oResult = M001Creator.createAssetOutWithCash(oAssetData.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
	              createQuantity(oAssetData.getQuantity()), createCurrencyValue(sCurrency, oAssetData.getPrice()),
	              createCurrencyValue(sCurrency, oAssetData.getGrossAmount(), true),
	              createCurrencyValue(sCurrency, oAssetData.getGrossAmount(), true),
	              createCurrencyValue(sCurrency, oAssetData.getNetAmount(), true), null, null, oCashHoldingID,
	              "m2", createCurrencyValue(sCurrency, "0", false), createCurrencyValue(sCurrency, sNetCost, false), null, oCharges, null, costIndicator);
	          }


	          // Only the asset-out branch sets the short flag; asset-in creators never have it set
	          // here.
	          oResult.setAllowShort(oAssetData.isShortSell());
			}


		}
		catch (Exception oEx) {
			oEx.printStackTrace();
		}

		return oResult;
	}


	/**
	 * Reads every file ending in ".xml" from the movement data directory, sorts them with
	 * MovementFileComparator and parses each with MovementParser. A missing directory gives an
	 * empty list. A file that fails to parse is logged and skipped, and a null parse result is
	 * dropped, so the list holds only the movements that loaded.
	 */
	public static List loadMovementData() throws Exception {
		List oResult = new ArrayList();

	    // get hold of the directory to load the transaction data
    	File oDirectory = new File(getDataDirectory());

    	System.out.println("XMLDataMgr loading Movement data from directory " + oDirectory.getAbsolutePath() + " exists = " + oDirectory.exists());

    	if (oDirectory.exists() && oDirectory.isDirectory()) {

    		File[] oFiles = oDirectory.listFiles();

    		List oFileList = new ArrayList(oFiles.length);
    		int iCount = 0;

        	for (int i = 0; i < oFiles.length; i++) {
        		File oFile = oFiles[i];

        		String sFileName = oFile.getName();


        		if (sFileName.endsWith(".xml")) {
        			iCount++;

        			oFileList.add(oFile);

        		}
        	}

        	// sort the file list
        	Collections.sort(oFileList, MovementFileComparator.getInstance());

        	// The comparator alone fixes the load order, since File.listFiles guarantees none.
        	for (int i = 0; i < oFileList.size(); i++) {

        		File oFile = (File)oFileList.get(i);

        		try {
        			MovementData oMovementData = MovementParser.loadFromFile(oFile);
					if (oMovementData != null)
						oResult.add(oMovementData);
        		}
        		catch(Exception oEx) {
        			oEx.printStackTrace();
        			System.out.println("Unable to Load file " + oFile.getAbsolutePath());

        		}
			}
    	}

		return oResult;
	}



	/**
	 * Builds a deposit into a single cash holding in the deposit currency. The entered net amount
	 * is used as both gross and net, and an empty amount gives null values. A result value is sent
	 * only when includeResults is on and the record has a result amount.
	 */
	private static M001Creator buildM001Creator(DepositData oDepositData ) {
		M001Creator oResult = null;

		try {

			// no charges associated with Deposit

			String sCurrency = oDepositData.getCurrencyCode();
			String sCashAssetUID = oDepositData.getCurrencyCashAssetUID();

			M001HoldingID oCashHoldingID = createHoldingID("", oDepositData.getOwnerUID(), getID(oDepositData.getAccount()), sCurrency, sCashAssetUID);

			M001CurrencyValue oAmount = createCurrencyValue(sCurrency, oDepositData.getNetAmount());

			M001CurrencyValue oResultValue = null;
			if (includeResults() && oDepositData.hasResultAmount())
				oResultValue = createCurrencyValue(sCurrency, oDepositData.getResultAmount());

			M001Creator oM001Creator = M001Creator.createDeposit(oDepositData.getComment(), createMvmtSource(), oCashHoldingID, "m2", oDepositData.getDate(),
				oAmount, oAmount, oResultValue);
			oResult = oM001Creator;

		}
		catch (Exception oEx) {
		    oEx.printStackTrace();
		}

		return oResult;
	}

	
	/**
	 * A cash balance follows the deposit pattern exactly, including the optional result value, but
	 * goes through createCBAL.
	 */
	private static M001Creator buildM001Creator(CashBalanceData oCashData ) {
		M001Creator oResult = null;

		try {

			// no charges associated with a cash balance

			String sCurrency = oCashData.getCurrencyCode();
			String sCashAssetUID = oCashData.getCurrencyCashAssetUID();

			M001HoldingID oCashHoldingID = createHoldingID("", oCashData.getOwnerUID(), getID(oCashData.getAccount()), sCurrency, sCashAssetUID);

			M001CurrencyValue oAmount = createCurrencyValue(sCurrency, oCashData.getNetAmount());

			M001CurrencyValue oResultValue = null;
			if (includeResults() && oCashData.hasResultAmount())
				oResultValue = createCurrencyValue(sCurrency, oCashData.getResultAmount());

			M001Creator oM001Creator = M001Creator.createCBAL(oCashData.getComment(), createMvmtSource(), oCashHoldingID, "m2", oCashData.getDate(),
				oAmount, oAmount, oResultValue);
			oResult = oM001Creator;

		}
		catch (Exception oEx) {
		    oEx.printStackTrace();
		}

		return oResult;
	}

	/**
	 * Reads the system property on every call, so it can be switched while the program runs.
	 * "true" in any letter case enables it; a missing or different value disables it.
	 */
	private static boolean includeResults() {
		boolean bReturn = false;
		String sValue = System.getProperty("includeResults");
		if ((sValue != null) && sValue.equalsIgnoreCase("true"))
			bReturn = true;

		return bReturn;
	}


	/**
	 * Builds a cash transfer between two accounts of the same owner. The from leg uses the
	 * movement's currency and net amount, and the to leg uses the target currency and to-amount;
	 * each amount serves as both gross and net. Both legs share one date. A missing target
	 * currency leaves its code and cash asset UID empty.
	 */
	private static M001Creator buildM001Creator(TransferData oTransferData ) {
		M001Creator oResult = null;

		try {

			String sFromCurrency = oTransferData.getCurrencyCode();
			QuikCurrencyData oCurrency = oTransferData.getToCurrency();

			String sToCurrency = "";
			String sToCashAssetUID = "";
			if (oCurrency != null) {
				sToCurrency = oCurrency.getCode();
				sToCashAssetUID = oCurrency.getCashAssetUID();
			}

			String sCashAssetUID = oTransferData.getCurrencyCashAssetUID();

			M001HoldingID oFromCashHoldingID = createHoldingID("", oTransferData.getOwnerUID(), getID(oTransferData.getAccount()), sFromCurrency, sCashAssetUID);
			M001HoldingID oToCashHoldingID = createHoldingID("", oTransferData.getOwnerUID(), getID(oTransferData.getToAccount()), sToCurrency, sToCashAssetUID);

			M001CurrencyValue oFromAmount = createCurrencyValue(sFromCurrency, oTransferData.getNetAmount());
			M001CurrencyValue oToAmount = createCurrencyValue(sToCurrency, oTransferData.getToAmount());

			oResult = M001Creator.createCashTransfer(oTransferData.getComment(), createMvmtSource(), oFromCashHoldingID, "m2", oTransferData.getDate(),
				oFromAmount, oFromAmount, oToCashHoldingID, "m2", oTransferData.getDate(), oToAmount, oToAmount);
		}
		catch (Exception oEx) {
		   oEx.printStackTrace();
		}

		return oResult;
	}

	/**
	 * A withdrawal follows the deposit pattern, including the optional result value, through
	 * createWithdrawal. The amount keeps its entered sign.
	 */
	private static M001Creator buildM001Creator(WithdrawData oWithdrawData) {
		M001Creator oResult = null;

		try {

			// no charges associated with Withdraw

			String sCurrency = oWithdrawData.getCurrencyCode();
			String sCashAssetLiabUID = oWithdrawData.getCurrencyCashAssetUID();

			M001HoldingID oCashHoldingID = createHoldingID("", oWithdrawData.getOwnerUID(), getID(oWithdrawData.getAccount()), sCurrency, sCashAssetLiabUID);

			M001CurrencyValue oAmount = createCurrencyValue(sCurrency, oWithdrawData.getNetAmount());

			M001CurrencyValue oResultValue = null;
			if (includeResults() && oWithdrawData.hasResultAmount())
				oResultValue = createCurrencyValue(sCurrency, oWithdrawData.getResultAmount());

			M001Creator oM001Creator = M001Creator.createWithdrawal(oWithdrawData.getComment(), createMvmtSource(), oCashHoldingID, "m2",
				oWithdrawData.getDate(), oAmount, oAmount, oResultValue);
			oResult = oM001Creator;

		}
		catch (Exception oEx) {
		    oEx.printStackTrace();
		}

		return oResult;
	}


	/**
	 * Builds a miscellaneous receipt into one cash holding. Gross and net are taken separately
	 * from the record, and charges use multiplier 1, so category amounts keep their entered sign.
	 */
	private static M001Creator buildM001Creator(ReceiptMiscData oReceiptData) {

		M001Creator oResult = null;

		try {

			String sCurrency = oReceiptData.getCurrencyCode();
			String sGrossAmount = oReceiptData.getGrossAmount();
			String sNetAmount = oReceiptData.getNetAmount();

			oReceiptData.getGrossAmountAsDouble();

			M001ChargeGroup oChargeGroup = null;
			oChargeGroup = createChargeGroup(oReceiptData, 1);

			M001HoldingID oCashHoldingID = createHoldingID("", oReceiptData.getOwnerUID(), getID(oReceiptData.getAccount()), sCurrency, oReceiptData.getCurrencyCashAssetUID());
			oResult = M001Creator.createMiscReceipt(oReceiptData.getComment(), createMvmtSource(), oCashHoldingID, "m2", oReceiptData.getDate(),
			    createCurrencyValue(sCurrency, sGrossAmount), createCurrencyValue(sCurrency, sNetAmount), null, oChargeGroup);

		}
		catch (Exception oEx) {

		   oEx.printStackTrace();

		}

		return oResult;
	}



	/**
	 * Builds an investment income receipt. Charges are negated (multiplier -1), and the income
	 * type's name picks the factory. Each named branch also adds a charge for the gross income
	 * itself before building the receipt. A name that matches no branch leaves the result null.
	 */
	private static M001Creator buildM001Creator(ReceiptInvestData oReceiptData) {

		M001Creator oResult = null;

		try {

			String sCurrency = oReceiptData.getCurrencyCode();
			String sGrossAmount = oReceiptData.getGrossAmount();
			String sNetAmount = oReceiptData.getNetAmount();

			// The parsed gross becomes the amount of the income charge added in each branch below.
			double nGrossAmount = oReceiptData.getGrossAmountAsDouble();

			M001ChargeGroup oChargeGroup = null;
			oChargeGroup = createChargeGroup(oReceiptData, -1);

			M001HoldingID oCashHoldingID = createHoldingID("", oReceiptData.getOwnerUID(), getID(oReceiptData.getAccount()), sCurrency, oReceiptData.getCurrencyCashAssetUID());
/*
"Coupon Interest" and "Term Deposit" map to a bond interest (coupon) receipt,
"Dividend - Shares" and "Distribution - Fund" map to a dividend receipt,
"Cash Interest" maps to a cash interest receipt.
*/


      IncomeTypeData oIncomeType = oReceiptData.getIncomeType();
			// Income type names are compared exactly, including case and spacing.
			if (oIncomeType != null) {

				String sName = oIncomeType.getName();
				List oAssetRefs = createAssetRef(oReceiptData.getAsset());

        // Coupon and term-deposit income both become a bond interest receipt; only the charge code
        // differs, "CPN" or "INI". The gross string is passed for both gross values the factory
        // takes.
        if (sName.equals("Coupon Interest") || sName.equals("Term Deposit")) {
          M001Charge oCharge = null;
          if (sName.equals("Coupon Interest")) {
            oCharge = new M001Charge("CPN", sCurrency, nGrossAmount);
          }
          else {
            oCharge = new M001Charge("INI", sCurrency, nGrossAmount);
          }
          oChargeGroup.addCharge(oCharge);

          oResult = M001Creator.createBondInterestReceipt(oReceiptData.getComment(), createMvmtSource(), oCashHoldingID, "m2", oReceiptData.getAssetUID(),
            oAssetRefs, oReceiptData.getDate(), createCurrencyValue(sCurrency, sGrossAmount), createCurrencyValue(sCurrency, sGrossAmount),
            createCurrencyValue(sCurrency, sNetAmount), null, oChargeGroup);
          // Quantity and price are added only when the coupon face value parses to non-zero. The
          // face value is paired with the share price field.
          if (M2Formatter.parseNumber(oReceiptData.getCouponFaceValue()) != 0)
            oResult.addQtyandPrice(createQuantity(oReceiptData.getCouponFaceValue()), createCurrencyValue(sCurrency, oReceiptData.getSharePrice()));

          // For "AU Tax Analysis", the interest is the gross amount and the interest tax is the
          // "WTH" category amount, or 0 if there is none. The distributions expenses come from the
          // first category whose code is not "WTH". Start and end dates are both the movement
          // date.
          if (oReceiptData.getTaxAnalysis().getName().equals("AU Tax Analysis")) {
        	  M001AUTaxAnalysis oTaxAnalysis = new M001AUTaxAnalysis();
        	  oTaxAnalysis.setInterest(new M001CurrencyValue(sCurrency,oReceiptData.getGrossAmountAsDouble()));
        	  oTaxAnalysis.setInterestTax(new M001CurrencyValue(sCurrency, getCategoryAmountByCode(oReceiptData, "WTH")));
        	  // The break keeps only the first non-"WTH" category; later ones are ignored.
        	  for (int i = 0; i < oReceiptData.getCategoryCount(); i++){
        		 if (!oReceiptData.getCategoryData(i).getCode().getCode().equals("WTH")) {
        		    oTaxAnalysis.setDistributionsExpenses(new M001CurrencyValue(sCurrency, oReceiptData.getCategoryData(i).getAmountAsDouble()));
        		  break;
        		 }
        	  }
        	  oTaxAnalysis.setStartDate(oReceiptData.getDate());
        	  oTaxAnalysis.setEndDate(oReceiptData.getDate());
        	  oResult.addTaxAnalysis(oTaxAnalysis);
          }
        }
        else if (sName.equals("Dividend - Shares")) {
          // Share dividends add a "DIV" gross charge. Quantity and price are added only when the
          // share quantity is non-zero.
          M001Charge oCharge = new M001Charge("DIV", sCurrency, nGrossAmount);
          oChargeGroup.addCharge(oCharge);

          oResult = M001Creator.createDividendReceipt(oReceiptData.getComment(), createMvmtSource(), oCashHoldingID,  "m2", oReceiptData.getAssetUID(),
              oAssetRefs, oReceiptData.getDate(), createCurrencyValue(sCurrency, sGrossAmount), createCurrencyValue(sCurrency, sGrossAmount),
              createCurrencyValue(sCurrency, sNetAmount), null, oChargeGroup);
          if (M2Formatter.parseNumber(oReceiptData.getShareQuantity()) != 0)
            oResult.addQtyandPrice(createQuantity(oReceiptData.getShareQuantity()), createCurrencyValue(sCurrency, oReceiptData.getSharePrice()));


          // The AU dividend analysis takes the dividend tax from the "WTH" category and foreign
          // expenses from the first other category. It copies franked, unfranked, foreign gross,
          // imputation and foreign credit amounts through the numeric constructor, so each field
          // is always present rather than null.
          if (oReceiptData.getTaxAnalysis().getName().equals("AU Tax Analysis")) {
          	  M001AUTaxAnalysis oTaxAnalysis = new M001AUTaxAnalysis();
               
	          oTaxAnalysis.setDividendTax(new M001CurrencyValue(sCurrency,getCategoryAmountByCode(oReceiptData, "WTH")));
	          for (int i = 0; i < oReceiptData.getCategoryCount(); i++){
	       		if (!oReceiptData.getCategoryData(i).getCode().getCode().equals("WTH")) {
	       			oTaxAnalysis.setForeignExpenses(new M001CurrencyValue(sCurrency, oReceiptData.getCategoryData(i).getAmountAsDouble()));
	       			break;
	       		}
	          }       		          
	          oTaxAnalysis.setFrankedDividend(new M001CurrencyValue(sCurrency,M2Formatter.parseNumber(oReceiptData.getFrankedAmount())));
	          
	          double nUnfranked = M2Formatter.parseNumber(oReceiptData.getUnFrankedAmount());
	          oTaxAnalysis.setUnfrankedDividend(new M001CurrencyValue(sCurrency,nUnfranked));
	          
	          double nForeignGross = M2Formatter.parseNumber(oReceiptData.getForeignAmount());
	          oTaxAnalysis.setForeignGross(new M001CurrencyValue(sCurrency,nForeignGross));
	          
	          double nImputation = M2Formatter.parseNumber(oReceiptData.getImputationCreditAmount());
	          oTaxAnalysis.setImputationCredits(new M001CurrencyValue(sCurrency,nImputation));
	          
 	         double nForeignCredit = M2Formatter.parseNumber(oReceiptData.getForeignCreditAmount());
	         oTaxAnalysis.setForeignTaxCredits(new M001CurrencyValue(sCurrency,nForeignCredit));
	         
             oTaxAnalysis.setStartDate(oReceiptData.getDate());
             oTaxAnalysis.setEndDate(oReceiptData.getDate());
             oResult.addTaxAnalysis(oTaxAnalysis);
           }
        }
        else if (sName.equals("Distribution - Fund")) {

          // With AU tax analysis, every "CHG" category amount on the record is overwritten with
          // distribution expense plus foreign expense. The charge group is then rebuilt to pick
          // this up: expenses 5 and 2 make the category "7.0" and its charge -7.0. The change
          // stays on the caller's data, and a repeat call sets the same value.
          if (oReceiptData.getTaxAnalysis().getName().equals("AU Tax Analysis")) { 
            oChargeGroup = null;
            System.out.println("oReceiptData.getDistExpense() = " + oReceiptData.getDistExpense());
            System.out.println("oReceiptData.getForeignExpense() = " + oReceiptData.getForeignExpense());
            double nExpenses = M2Formatter.parseNumber(oReceiptData.getDistExpense()) + M2Formatter.parseNumber(oReceiptData.getForeignExpense());
            for (int i = 0; i < oReceiptData.getCategoryCount(); i++){
              if (oReceiptData.getCategoryData(i).getCode().getCode().equals("CHG"))      
                oReceiptData.getCategoryData(i).setAmount(""+nExpenses);
            }
            oChargeGroup = createChargeGroup(oReceiptData, -1);
          }       		

          // Fund distributions use the dividend factory with a "DIS" gross charge, and quantity
          // and price follow the same non-zero rule as share dividends.
          M001Charge oCharge = new M001Charge("DIS", sCurrency, nGrossAmount);
          oChargeGroup.addCharge(oCharge);

          oResult = M001Creator.createDividendReceipt(oReceiptData.getComment(), createMvmtSource(), oCashHoldingID, "m2", oReceiptData.getAssetUID(),
              oAssetRefs, oReceiptData.getDate(), createCurrencyValue(sCurrency, sGrossAmount), createCurrencyValue(sCurrency, sGrossAmount),
              createCurrencyValue(sCurrency, sNetAmount), null, oChargeGroup);
          if (M2Formatter.parseNumber(oReceiptData.getShareQuantity()) != 0)
            oResult.addQtyandPrice(createQuantity(oReceiptData.getShareQuantity()), createCurrencyValue(sCurrency, oReceiptData.getSharePrice()));

          // The fund analysis uses the string overload, so a blank field is sent as null instead
          // of zero. Only the "WTH" tax goes through the numeric constructor.
          if (oReceiptData.getTaxAnalysis().getName().equals("AU Tax Analysis")) {
          	  M001AUTaxAnalysis oTaxAnalysis = new M001AUTaxAnalysis();
               
                    
  	          oTaxAnalysis.setTaxFreeDistributions(createCurrencyValue(sCurrency,oReceiptData.getTaxFreeAmount()));
  	          oTaxAnalysis.setTaxDeferredDistributions(createCurrencyValue(sCurrency,oReceiptData.getTaxDeferredAmount()));
  	          oTaxAnalysis.setOtherDistributions(createCurrencyValue(sCurrency,oReceiptData.getOtherTaxable()));
  	          oTaxAnalysis.setDistributionsTax(new M001CurrencyValue(sCurrency,getCategoryAmountByCode(oReceiptData, "WTH")));
  	          oTaxAnalysis.setDistributionsExpenses(createCurrencyValue(sCurrency,oReceiptData.getDistExpense()));
  	          oTaxAnalysis.setCapitalDistributions(createCurrencyValue(sCurrency,oReceiptData.getCapitalDistribution()));
  	          oTaxAnalysis.setCapitalGainIndexed(createCurrencyValue(sCurrency,oReceiptData.getCGIndexed()));
  	          oTaxAnalysis.setCapitalGainOther(createCurrencyValue(sCurrency,oReceiptData.getCGOtherMethod()));
  	          oTaxAnalysis.setCapitalGainDiscounted(createCurrencyValue(sCurrency,oReceiptData.getCGDiscounted()));
  	          oTaxAnalysis.setForeignGross(createCurrencyValue(sCurrency,oReceiptData.getForeignGross()));
  	          oTaxAnalysis.setForeignExpenses(createCurrencyValue(sCurrency,oReceiptData.getForeignExpense()));
  	          oTaxAnalysis.setCGTConcession(createCurrencyValue(sCurrency,oReceiptData.getCGTConcession()));
  		      oTaxAnalysis.setForeignTaxCredits(createCurrencyValue(sCurrency,oReceiptData.getForeignTaxCredit()));
  				        	  
   	          	oTaxAnalysis.setStartDate(oReceiptData.getDate());
   	          	oTaxAnalysis.setEndDate(oReceiptData.getDate());
                oResult.addTaxAnalysis(oTaxAnalysis);
            }       	          
        }

        else if (sName.equals("Cash Interest")) {
          // Cash interest adds an "INI" charge and needs no asset or quantity. Its AU analysis
          // mirrors the coupon case.
          M001Charge oCharge = new M001Charge("INI", sCurrency, nGrossAmount);
          oChargeGroup.addCharge(oCharge);

          oResult = M001Creator.createCashInterestReceipt(oReceiptData.getComment(), createMvmtSource(), oCashHoldingID, "m2", oReceiptData.getDate(),
            createCurrencyValue(sCurrency, sGrossAmount), createCurrencyValue(sCurrency, sGrossAmount), createCurrencyValue(sCurrency, sNetAmount), null, oChargeGroup);

        if (oReceiptData.getTaxAnalysis().getName().equals("AU Tax Analysis")) {
      	  M001AUTaxAnalysis oTaxAnalysis = new M001AUTaxAnalysis();
  	      oTaxAnalysis.setInterest(new M001CurrencyValue(sCurrency,oReceiptData.getGrossAmountAsDouble()));
  	      oTaxAnalysis.setInterestTax(new M001CurrencyValue(sCurrency, getCategoryAmountByCode(oReceiptData, "WTH")));
       	  for (int i = 0; i < oReceiptData.getCategoryCount(); i++){
     		if (!oReceiptData.getCategoryData(i).getCode().getCode().equals("WTH")) {
     		  oTaxAnalysis.setDistributionsExpenses(new M001CurrencyValue(sCurrency, oReceiptData.getCategoryData(i).getAmountAsDouble()));
     		  break;
     		}
     	  }

       	  oTaxAnalysis.setStartDate(oReceiptData.getDate());
     	  oTaxAnalysis.setEndDate(oReceiptData.getDate());
     	  oResult.addTaxAnalysis(oTaxAnalysis);
       }
        }

			}
	        else {
	          // With no income type, a placeholder dividend receipt is built: empty currency and
	          // comment, no asset references, zero amounts and no charges. It is still tied to the
	          // record's owner, account and asset UID.
	          oCashHoldingID = createHoldingID("", oReceiptData.getOwnerUID(), getID(oReceiptData.getAccount()), "", oReceiptData.getCurrencyCashAssetUID());
	          List oAssetRefs = new ArrayList();

	          oResult = M001Creator.createDividendReceipt("", createMvmtSource(),  oCashHoldingID, "m2", oReceiptData.getAssetUID(),
	            oAssetRefs, oReceiptData.getDate(), createCurrencyValue("", "0"), createCurrencyValue("", "0"),
	            createCurrencyValue("", "0"), null, null);
	        }
		}
		catch (Exception oEx) {
		    oEx.printStackTrace();
		}

		return oResult;
	}

	/**
	 * Builds an investment expense; gross and net both come from getNetAmount. The expense type's
	 * name selects the factory, and a type with any other name leaves the result null.
	 */
	private static M001Creator buildM001Creator(PaymentInvestData oPaymentData) {
		M001Creator oResult = null;

		try {

			String sCurrency = oPaymentData.getCurrencyCode();
			String sGrossAmount = oPaymentData.getNetAmount();
			String sNetAmount = oPaymentData.getNetAmount();

			ExpenseTypeData oType = oPaymentData.getExpenseType();

			M001HoldingID oCashHoldingID = createHoldingID("", oPaymentData.getOwnerUID(), getID(oPaymentData.getAccount()), sCurrency, oPaymentData.getCurrencyCashAssetUID());

			// Without an expense type, a placeholder bank fee is built from empty strings.
			// createCurrencyValue turns "" into null, so both amounts are absent.
			if (oType == null)
			  oResult = M001Creator.createBankMgmtFee("", createMvmtSource(), oCashHoldingID, "m2", oPaymentData.getDate(), createCurrencyValue("", ""),
		        createCurrencyValue("", ""), null, null);
			else if (oType.getName().equals("Bank/Manager Fee")) {

				// "Bank/Manager Fee" is the only expense type here that can carry a result value,
				// under the same includeResults rule as deposits.
				M001CurrencyValue oResultValue = null;
				if (includeResults() && oPaymentData.hasResultAmount())
					oResultValue = createCurrencyValue(sCurrency, oPaymentData.getResultAmount());

				oResult = M001Creator.createBankMgmtFee(oPaymentData.getComment(), createMvmtSource(), oCashHoldingID, "m2", oPaymentData.getDate(), createCurrencyValue(sCurrency, sGrossAmount),
			        createCurrencyValue(sCurrency, sNetAmount), oResultValue, createChargeGroup(oPaymentData, 1));
			}
			else if (oType.getName().equals("Interest Charged")) {
			  oResult = M001Creator.createCashInterestPayment(oPaymentData.getComment(), createMvmtSource(), oCashHoldingID, "m2", oPaymentData.getDate(), null,
			    createCurrencyValue(sCurrency, sGrossAmount), createCurrencyValue(sCurrency, sNetAmount), null, createChargeGroup(oPaymentData, 1));
			}

		}
		catch (Exception oEx) {
		    oEx.printStackTrace();
		}

		return oResult;
	}



	/**
	 * A miscellaneous payment is built like a receipt, except that gross is also taken from the
	 * net amount. It carries the optional result value and charges at multiplier 1.
	 */
	private static M001Creator buildM001Creator(PaymentMiscData oPaymentData) {
		M001Creator oResult = null;

		try {

			String sCurrency = oPaymentData.getCurrencyCode();
			String sGrossAmount = oPaymentData.getNetAmount();
			String sNetAmount = oPaymentData.getNetAmount();

			M001HoldingID oCashHoldingID = createHoldingID("", oPaymentData.getOwnerUID(), getID(oPaymentData.getAccount()), sCurrency, oPaymentData.getCurrencyCashAssetUID());

			M001CurrencyValue oResultValue = null;
			if (includeResults() && oPaymentData.hasResultAmount())
				oResultValue = createCurrencyValue(sCurrency, oPaymentData.getResultAmount());


			oResult = M001Creator.createMiscPayment(oPaymentData.getComment(), createMvmtSource(), oCashHoldingID, "m2",
				oPaymentData.getDate(), createCurrencyValue(sCurrency, sGrossAmount), createCurrencyValue(sCurrency, sNetAmount), oResultValue, createChargeGroup(oPaymentData, 1));

		}
		catch (Exception oEx) {
		    oEx.printStackTrace();
		}

		return oResult;
	}


	/**
	 * Builds fallback XML for a movement without a type. M001BasicOutput receives the formatted
	 * effective date, the movement itself and empty strings for every other field. Any failure is
	 * printed and "" is returned.
	 */
	private static String generateNoTypeXML(MovementData oMovementData) {
		String sResult = "";

		String sFileName = getFileName();

		try {
			// The date is formatted through M001Handler.formatDate, the same formatter the
			// transfer writer uses.
			String sEffectiveDate = M001Handler.formatDate(oMovementData.getDate());

			new File(sFileName);

			StringWriter oWriter = new StringWriter();

			try {
				M001BasicOutput.writeXML(oWriter, "", "", "", "", "", sEffectiveDate, "", "", oMovementData);
				sResult = oWriter.toString();
			} finally {
				oWriter.close();
			}
		}
		catch (Exception oEx) {
			oEx.printStackTrace();
		}

		return sResult;
	}




	/**
	 * Builds transfer XML directly through M001TransferOutput instead of an M001Creator. It uses
	 * the source and target controller account UIDs, the movement's currency and cash asset, and
	 * the net amount passed twice. A missing currency or owner becomes an empty string; failures
	 * are printed and "" is returned.
	 */
	private static String generateTransferXML(TransferData oTransfer) {
	    String sResult = "";

	    oTransfer.getDate();

	    try {
	      String sEffectiveDate = M001Handler.formatDate(oTransfer.getDate());

	      StringWriter oWriter = new StringWriter();

	      try {

	        String sCashAssetUID = "";
	        String sCurrencyCode = "";
	        QuikCurrencyData oCurrency = oTransfer.getCurrency();
	        if (oCurrency != null) {
	          sCashAssetUID = oCurrency.getCashAssetUID();
	          sCurrencyCode = oCurrency.getCode();
	        }

	        String sOwnerUID = "";
	        QuikOwnerData oOwner = oTransfer.getOwner();
	        if (oOwner != null)
	          sOwnerUID = oOwner.getUID();

	        M001TransferOutput.writeXML(oWriter, oTransfer.getComment(), sOwnerUID, oTransfer.getControllerAccountUID(), oTransfer.getToControllerAccountUID(), sCurrencyCode, sEffectiveDate, oTransfer .getNetAmount(), oTransfer.getNetAmount(), sCashAssetUID, oTransfer.getMovementData());
	        sResult = oWriter.toString();
	      } finally {
	        oWriter.close();
	      }
	    }
	    catch (Exception oEx) {
	      oEx.printStackTrace();
	    }

	    return sResult;
	}




	/**
	 * Next number for movement file names, starting at 1. Only getFileName changes it, and only
	 * upward, so numbers keep rising across saves within one run.
	 */
	private static int miFileIndex = 1;

	/**
	 * Returns the full path of the next movement file, then increments the counter. With the
	 * counter at 3, it returns the data directory plus "movement_3.xml" and leaves the counter at
	 * 4.
	 */
	private static String getFileName() {
		String sResult = getDataDirectory() + "movement_" + miFileIndex + ".xml";
	    miFileIndex++;
	    return sResult;
	}

	/**
	 * The trailing separator lets getFileName append a bare file name.
	 */
	static String getDataDirectory() {
		 return EnvironmentManager.getInstance().getMvmtDataDirName() + File.separator;
	}

	/**
	 * Unlike getDataDirectory, this returns no trailing separator; saveAssetData adds one itself.
	 */
	static String getServiceDataDirectory() {
	  return EnvironmentManager.getInstance().getServiceDataDirName();
	}

	/**
	 * Copies each local-state name/value pair, in holder order, onto the creator as a local
	 * reference. A movement without local state adds nothing. It must run before getXML for the
	 * references to appear in the output.
	 */
	private static void addLocalStateData(M001Creator oM001Creator, MovementData oMovementData) throws Exception
	{
	  if (oMovementData.hasLocalStateData()) {
	    LocalStateHolder oLocalState = oMovementData.getLocalStateHolder();
	    for (int i = 0; i < oLocalState.getCount(); i++) {
	      LocalStateData oLocal = oLocalState.get(i);
	      oM001Creator.addLocalReference(oLocal.getName(), oLocal.getValue());
	    }
	  }

	}

	/**
	 * Returns the XML text for one movement, or "" when no creator can be built. Records with no
	 * type go through generateNoTypeXML. Otherwise a creator already attached to the record is
	 * reused, or one is built by dispatching on the type string. The detail object must match the
	 * type, because a failed cast throws ClassCastException out of this method.
	 */
	public static synchronized String generateXML(MovementData oMovementData, boolean bIncludeLocalStateValues) throws Exception {

        // imported movement with a creator: reuse its XML without the local state element
		if (oMovementData.isImported() && oMovementData.getoCreator()!=null)
        {
            // The imported branch strips the local-state element whatever bIncludeLocalStateValues
            // says. It stores the rewritten XML on the record with setXml before returning it.
            String xml=oMovementData.getoCreator().getXML(); 
            // build a SAX parser that does not resolve external entities
            SAXBuilder moSaxBuilder = new SAXBuilder();
            // These three features stop the parser from loading external general or parameter
            // entities, or an external DTD, referenced by the stored XML.
            moSaxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            moSaxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            moSaxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // get a StringReader from the String
            StringReader oReader = new StringReader( xml);
            // convert to a document
            Document oDocument = moSaxBuilder.build( oReader);
            
            // get the root node and delete zzLocalState element
            Element oDocRoot = oDocument.getRootElement();
            // removeChild looks only at direct children of the root, so the zzLocalState element
            // is removed only when it sits directly under the root.
            oDocRoot.removeChild("zzLocalState");
            XMLOutputter xmlOutputter = new XMLOutputter();
            String returnXml=xmlOutputter.outputString(oDocument);
            oMovementData.setXml(returnXml);
            return returnXml;

        }
        
		String sResult="";
		// check the type for the movement data first
		String sType = oMovementData.getType();

		// An empty type string sends the record to the fallback XML. The type must not be null,
		// because its length is read first.
		if (sType.length() == 0) {
			sResult = generateNoTypeXML(oMovementData);

		}
		else {

			M001Creator oM001Creator = null;

			// A creator already attached to the record takes priority over rebuilding one from its
			// detail data.
			if (oMovementData.getoCreator() != null)
			{
				oM001Creator = oMovementData.getoCreator();
			}

			MovementDetailData oDetailData = oMovementData.getDetailData();

			if (oM001Creator == null)
			{
				// Type names are matched case-insensitively here. "Cash Balance" and the two "(Dep
				// & Loan)" names further down need exact case.
				if (sType.equalsIgnoreCase("Buy")) {
					oM001Creator = buildM001Creator((BuyData)oDetailData);
				}

			   else if (sType.equalsIgnoreCase("Sell")) {
				oM001Creator = buildM001Creator((SellData)oDetailData);
			   }

			   else if (sType.equalsIgnoreCase("Corporate Action")) {
				 oM001Creator = buildM001Creator((CorporateActionData)oDetailData);
			   }

			    else if (sType.equalsIgnoreCase("Deposit")) {
				  oM001Creator = buildM001Creator((DepositData)oDetailData);
			    }

				else if (sType.equalsIgnoreCase("Withdraw")) {
				  oM001Creator = buildM001Creator((WithdrawData)oDetailData);
				}

			   else if (sType.equalsIgnoreCase("Receipt Misc")) {
				 oM001Creator = buildM001Creator((ReceiptMiscData)oDetailData);
			   }

				 else if (sType.equalsIgnoreCase("Income Invest")) {
					  oM001Creator = buildM001Creator((ReceiptInvestData)oDetailData);
			   }

				else if (sType.equalsIgnoreCase("Payment Misc")) {
				  oM001Creator = buildM001Creator((PaymentMiscData)oDetailData);
				}
				 else if (sType.equalsIgnoreCase("Expense Invest")) {
				    oM001Creator = buildM001Creator((PaymentInvestData)oDetailData);
				 }

			     else if (sType.equalsIgnoreCase("Transfer")) {
				    oM001Creator = buildM001Creator((TransferData)oDetailData);
				 }
			     else if (sType.equalsIgnoreCase("Asset In") || sType.equalsIgnoreCase("Asset Out")) {
				    oM001Creator = buildM001Creator((AssetInOutData)oDetailData);
				 }
			     else if (sType.equals("Cash Balance")) {
			    	 oM001Creator = buildM001Creator((CashBalanceData)oDetailData);
			     }
			     else if (sType.equals("Open (Dep & Loan)") || sType.equals("Close (Dep & Loan)"))
			     {
			    	 // Opening and closing a deposit or loan share one builder, which reads
			    	 // getIsOpen to choose the direction.
			    	 oM001Creator = buildM001Creator( (TermDepositLoanData)oDetailData);
			     }
			}

			// A null creator, from an unknown type or a failed build, leaves the result as "".
			if (oM001Creator != null)
			{
				if (bIncludeLocalStateValues)
				{
					addLocalStateData(oM001Creator, oMovementData);
				}
				sResult = oM001Creator.getXML();
			}
		}

		return sResult;
	}

	/**
	 * Shared formatter for backup directory names, precise to the second.
	 */
	private static SimpleDateFormat moArchiveFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Moves every file named "movement_..." from the movement data directory into a new
	 * sub-directory named "mvmt_data_bak_" plus the current time. It then deletes all regular
	 * files in the service data directory. The backup directory is created only when at least one
	 * movement file exists, and any exception is printed and swallowed.
	 */
	public static void archiveExistingFiles() {
		try {
	      // back up the existing data to a time-stamped directory
	      File oDirectory = new File(getDataDirectory());

	      String sDirName = oDirectory.getAbsolutePath() + File.separator + "mvmt_data_bak_" + moArchiveFormat.format(new java.util.Date());

	      // now let see how many movements are currently in the data directory
	      int iMvmtCount = 0;
	      // The first pass only counts movement files, so that no empty backup directory is
	      // created.
	      File[] oFiles = oDirectory.listFiles();
	      for (int i = 0; i < oFiles.length; i++) {
	        File oFile = oFiles[i];
	        String sFileName = oFile.getName();
	        if (oFile.exists() && oFile.isFile() && sFileName.startsWith("movement_")) {
	          iMvmtCount++;
	        }
	      }

	      if (iMvmtCount > 0) {
	        File oNewDirectory = new File(sDirName);
	        oNewDirectory.mkdir();

	        // move the existing files
	        oFiles = oDirectory.listFiles();
	        // The second pass re-reads the listing and moves each movement file by renaming it,
	        // under the same name, into the backup directory.
	        for (int i = 0; i < oFiles.length; i++) {
	          File oFile = oFiles[i];
	          String sFileName = oFile.getName();
	          if (oFile.exists() && oFile.isFile() && sFileName.startsWith("movement_")) {
	            oFile.renameTo(new File(oNewDirectory.getAbsolutePath() + File.separator + sFileName));
	          }
	        }
	      }

				// delete the service call data files xml
		      deleteServiceDataFiles();
		}
		catch (Exception oEx) { oEx.printStackTrace();}
	}

	/**
	 * Deletes only regular files whose names start with "movement_" in the data directory; other
	 * files and sub-directories stay.
	 */
	static void deleteExistingMovementFiles() throws Exception {
    	File oDirectory = new File(getDataDirectory());

	    // delete the movement files in the data directory
	    File[] oFiles = oDirectory.listFiles();
    	for (int i = 0; i < oFiles.length; i++) {
        	File oFile = oFiles[i];
    	    String sFileName = oFile.getName();
	        if (oFile.exists() && oFile.isFile() && sFileName.startsWith("movement_")) {
	          oFile.delete();
    	    }
    	}
	}

	/**
	 * Deletes every regular file directly in the service data directory, including the assets.xml
	 * written by saveAssetData. Sub-directories are left alone.
	 */
	static void deleteServiceDataFiles() throws Exception {
    	File oDirectory = new File(getServiceDataDirectory());

	    // delete the files in the service data directory
	    File[] oFiles = oDirectory.listFiles();
	    for (File oFile : oFiles) {
	        if (oFile.exists() && oFile.isFile()) {
	          oFile.delete();
    	    }
    	}
	}

	/**
	 * Rewrites the whole movement directory from the list. It creates the directory if needed,
	 * returning silently if mkdir fails, deletes the old movement files, then writes one file per
	 * movement in list order with local state included. Numbering continues from miFileIndex, so
	 * names follow list order but need not start at 1. Every element must be a MovementData.
	 */
	public static synchronized void save(List oMovementDataList) throws Exception {

		String sDirectory = getDataDirectory();
    	File oDirectory = new File(sDirectory);

    	// mkdir creates only the last directory level, so the parent must already exist.
    	if (!oDirectory.exists()) {
    		if (!oDirectory.mkdir()) {
    			return;
    		}
    	}


    	// delete the current movement entries before writing them again
    	deleteExistingMovementFiles();

    	for (int i = 0; i < oMovementDataList.size(); i++) {

    		MovementData oMovementData = (MovementData)oMovementDataList.get(i);
    		// Passing true includes each record's local state in the saved file, unless the record
    		// takes the imported path, which always strips it.
    		String sXML = generateXML(oMovementData, true);
    		saveXMLToFile(sXML);

    	}
    }

	/**
	 * Escapes a value for XML output by delegating to M2Formatter.formatForXML.
	 */
	public static String formatXML(String sValue) {
		return M2Formatter.formatForXML(sValue);
	}



	/**
	 * Writes one M2Row whose eleven M2Col values follow the header order in saveAssetData: UID,
	 * code, name, asset group, industry sector, country UID, exchange UID, type UID, ISIN,
	 * exchange symbol and ceased-trading date. Asset group and sector are always empty, and the
	 * asset code also serves as the exchange symbol.
	 */
	private static synchronized void writeAssetXML(FileWriter oWriter, AssetData oAsset) throws Exception {

		oWriter.write("<M2Row>" + "\n");
		// Code, name, group, sector, symbol and ceased date pass through formatXML; UID, country,
		// exchange, type and ISIN are written as they stand.
		oWriter.write("<M2Col Value=\"" + oAsset.getUID() + "\" />" + "\n");
		oWriter.write("<M2Col Value=\"" + formatXML(oAsset.getCode()) + "\" />" + "\n");
		String sNameXML = formatXML(oAsset.getName()); // need to be escaped
		System.out.println("sNameXML = " + sNameXML);
		oWriter.write("<M2Col Value=\"" + sNameXML + "\" />" + "\n");
		String sAssetGroup = "";
		oWriter.write("<M2Col Value=\"" + formatXML(sAssetGroup) + "\" />" + "\n"); // need to be escaped
		String sIndustrySector = "";
		oWriter.write("<M2Col Value=\"" + formatXML(sIndustrySector) + "\" />" + "\n"); // need to be escaped
		String sCountry = "";
		// A missing country or type writes an empty value, so every row keeps all eleven columns.
		if (oAsset.getCountry() != null) {
			sCountry = oAsset.getCountry().getUID();
		}
		oWriter.write("<M2Col Value=\"" + sCountry + "\" />" + "\n");
		oWriter.write("<M2Col Value=\"" + oAsset.getExchangeUID() + "\" />" + "\n");
		String sType = "";
		if (oAsset.getType() != null) {
			sType = oAsset.getType().getUID();
		}

		oWriter.write("<M2Col Value=\"" + sType + "\" />" + "\n");
		oWriter.write("<M2Col Value=\"" + oAsset.getISIN() + "\" />" + "\n");
		String sSymbol = formatXML(oAsset.getCode());
		oWriter.write("<M2Col Value=\"" + sSymbol + "\" />" + "\n");
		String sCeased = formatXML(M2Formatter.formatM2Date(oAsset.getCeasedTradingDate()));
		oWriter.write("<M2Col Value=\"" + sCeased + "\" />" + "\n");
		oWriter.write("</M2Row>" + "\n");
	}


	/**
	 * Writes assets.xml to the service data directory as a result set: a fixed header row naming
	 * the eleven columns, then one row per in-use asset inside an "ASSET_LIABS" grouping. The
	 * header names must stay in step with the order in which writeAssetXML writes values. The file
	 * is UTF-8, and the writer is closed in finally.
	 */
	public static synchronized void saveAssetData() throws Exception {

		String sFileName = EnvironmentManager.getInstance().getServiceDataDirName() + File.separator + "assets.xml";
    	File oFile = new File(sFileName);

        FileWriter oWriter = new FileWriter(oFile, StandardCharsets.UTF_8);
        try {
          oWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n");
          oWriter.write("<!-- <!DOCTYPE M2ResultSetBatch SYSTEM \"http://www.vendor.example/dtds/M2ResultSetBatch.dtd\"> -->" + "\n");
          oWriter.write("<M2ResultSetBatch timing=\"0:00:272\">" + "\n");
          oWriter.write("<M2ResultSet Id=\"controllerAssetLiabRequest\" >" + "\n");
          oWriter.write("<M2Summary></M2Summary>" + "\n");
          oWriter.write("<M2HeaderRow>" + "\n");
          oWriter.write("<M2Col Value=\"uid\" />" + "\n");
          oWriter.write("<M2Col Value=\"code\" />" + "\n");
          oWriter.write("<M2Col Value=\"name\" />" + "\n");
          oWriter.write("<M2Col Value=\"assetGroup\" />" + "\n");
          oWriter.write("<M2Col Value=\"industrySector\" />" + "\n");
          oWriter.write("<M2Col Value=\"country\" />" + "\n");
          oWriter.write("<M2Col Value=\"exchange\" />" + "\n");
          oWriter.write("<M2Col Value=\"assetType\" />" + "\n");
          oWriter.write("<M2Col Value=\"isin\" />" + "\n");
          oWriter.write("<M2Col Value=\"exchangeSymbol\" />" + "\n");
          oWriter.write("<M2Col Value=\"ceasedTradingDate\" />" + "\n");
          oWriter.write("</M2HeaderRow>" + "\n");
          oWriter.write("<M2Grouping Name=\"ASSET_LIABS\">" + "\n");

          // get the list of assets
          List oList = AssetData.get();
          // Only assets flagged as in use are written; the others are skipped.
          for (int i = 0; i < oList.size(); i++) {
  		    AssetData oAsset = (AssetData)oList.get(i);
  		    if (oAsset.isInUse())
  		      writeAssetXML(oWriter, oAsset);
  		}
  		oWriter.write("</M2Grouping>" + "\n");
   		oWriter.write("</M2ResultSet>" + "\n");
   		oWriter.write("</M2ResultSetBatch>" + "\n");
        } finally {
          oWriter.close();
        }
	}


	/**
	 * Builds a corporate action creator. Common values come first: the new quantity, a negated
	 * trade value from the calculated cash received, and investment and cash values from the cash
	 * received with opposite signs. The action type then picks split, consolidation, capital call
	 * or capital return, each with or without a cash leg.
	 */
	private static M001Creator buildM001Creator(CorporateActionData oCorpData) {
		M001Creator oResult = null;

		try {

		    // The new quantity is parsed directly, without the blank check createQuantity makes,
		    // and is used by every action type.
		    M001Quantity oQty = new M001Quantity(M2Formatter.parseNumber(oCorpData.getNewQuantity()));

		    // gross
		    QuikCurrencyData oCcy = oCorpData.getCurrency();
		    M001CurrencyValue oGrossTradeVal = null;
		    // The gross trade value stays null when the movement has no currency.
		    if (oCcy != null) {

		      double nAmt = M2Formatter.parseNumber(oCorpData.getCashReceivedCalculated());
		      oGrossTradeVal = createCurrencyValue(oCcy.getCode(), nAmt, true);
		    }

		    M001CurrencyValue oGrossInvestVal = null;
		    oCcy = oCorpData.getCashReceivedCurrency();
		    String sCashCcyCode = "";
		    String sCashAssetUID = "";
       		// The cash currency is the cash-received currency when set; otherwise it is the
       		// movement's own currency and cash asset.
       		if (oCcy != null) {
		      sCashCcyCode = oCcy.getCode();
		      sCashAssetUID = oCcy.getCashAssetUID();
		    }
		    else {
		    	oCcy = oCorpData.getCurrency();
    		    sCashCcyCode = oCorpData.getCurrencyCode();
    		    sCashAssetUID = oCorpData.getCurrencyCashAssetUID();
		    }

		    // Cash received of 50 gives -50 as investment gross and net, and 50 as cash gross and
		    // net.
		    double nAmt = M2Formatter.parseNumber(oCorpData.getCashReceived());
	        oGrossInvestVal = createCurrencyValue(sCashCcyCode, nAmt, true);

		    M001CurrencyValue oNetInvestVal = oGrossInvestVal;

		    M001CurrencyValue oNetCashVal = createCurrencyValue(sCashCcyCode, nAmt, false);
		    M001CurrencyValue oGrossCashVal = oNetCashVal;

		    M001MvmtInfo oInfo = new M001MvmtInfo();
		    // The adjustment value is the cash payable in the movement currency. The ratio is
		    // passed as old shares then new shares, so one old for two new passes (1, 2).
		    oInfo.setAdjustmentValue(new M001CurrencyValue(oCorpData.getCurrencyCode(), M2Formatter.parseNumber(oCorpData.getCashPayable())));
		    oInfo.setRatio(M2Formatter.parseNumber(oCorpData.getOldSharesAmount()), M2Formatter.parseNumber(oCorpData.getNewSharesAmount()));
		    M001Quantity oFractionQty = new M001Quantity(M2Formatter.parseNumber(oCorpData.getFractionQuantity()));

		    // for now add the asset ref here
		    M001HoldingID oInvestHldID = createHoldingID("", oCorpData.getOwnerUID(), getID(oCorpData.getAccount()), oCorpData.getCurrencyCode(), oCorpData.getAssetUID());
		    // The investment holding is pinned to the record's holding UID before the asset
		    // reference is added.
		    oInvestHldID.setHoldingUID(oCorpData.getHoldingUID());
		    createAssetRef(oCorpData, oInvestHldID);

			M001HoldingID oCashHldID = null;
		// With a cash posting, the chosen cash account is used. Without one, the holding uses the
		// owner's first cash account and both cash values are set to zero.
		if (oCorpData.hasCashPosting()){
		    oCashHldID = createHoldingID("", oCorpData.getOwnerUID(), getID(oCorpData.getCashAccount()), sCashCcyCode, sCashAssetUID);
			}
			else {
			    oCashHldID = createHoldingID("",  oCorpData.getOwnerUID(), getID(oCorpData.getOwner().getFirstCashAccount()), sCashCcyCode, sCashAssetUID);
			    oGrossCashVal = new M001CurrencyValue(sCashCcyCode, 0);
			    oNetCashVal = new M001CurrencyValue(sCashCcyCode, 0) ;
			}

				     // The action type is compared with == against the CorporateActionData
				     // constants, in the order split, consolidation, capital call, capital return.
				     if (oCorpData.getActionType() == CorporateActionData.SPLIT_TYPE) {
			    	if (oCorpData.hasCashPosting()){
			    	
			    	 oResult = M001Creator.createSplit(oCorpData.getComment(), createMvmtSource(), oInfo, oInvestHldID, "m2",
				          oCorpData.getDate(), oCorpData.getDate(), oQty, oGrossTradeVal, oGrossInvestVal, oNetInvestVal, null, null, oFractionQty, oCashHldID, "m2",
				          oGrossCashVal, oNetCashVal, null);
				    }
				    else {
					    oResult = M001Creator.createSplit(oCorpData.getComment(), createMvmtSource(), oInfo, oInvestHldID, "m2",
					        oCorpData.getDate(), oCorpData.getDate(), oQty, oGrossTradeVal, oGrossInvestVal, oNetInvestVal, null, null, oFractionQty);
					}				    
			     }

			     else if (oCorpData.getActionType() == CorporateActionData.CONSOLIDATION_TYPE) {

			    	if (oCorpData.hasCashPosting()){
			    	 oResult = M001Creator.createConsolidation(oCorpData.getComment(), createMvmtSource(), oInfo, oInvestHldID, "m2",
			          oCorpData.getDate(), oCorpData.getDate(), oQty, oGrossTradeVal, oGrossInvestVal, oNetInvestVal, null, null, oFractionQty, oCashHldID, "m2",
			          oGrossCashVal, oNetCashVal, null);
				    }
				    else {
				         oResult = M001Creator.createConsolidation(oCorpData.getComment(), createMvmtSource(), oInfo, oInvestHldID, "m2",
			          oCorpData.getDate(), oCorpData.getDate(), oQty, oGrossTradeVal, oGrossInvestVal, oNetInvestVal, null, null, oFractionQty);
				    }
			     }
			     else if (oCorpData.getActionType() == CorporateActionData.CAPITAL_CALL_TYPE) {

			    	 // Capital calls replace the common values. Price and calculated capital value
			    	 // are in the movement currency; investment values are positive from the cash
			    	 // received and cash values negated, so paying 50 gives +50 on the investment
			    	 // and -50 on cash.
			    	 String sCcy = oCorpData.getCurrencyCode();
			        M001CurrencyValue oPrice = createCurrencyValue(sCcy, oCorpData.getPrice());

			        oGrossTradeVal = createCurrencyValue(sCcy, oCorpData.getCalculatedCapitalValue());
			        oGrossInvestVal = createCurrencyValue(sCashCcyCode, oCorpData.getCashReceived());

			        oNetInvestVal = oGrossInvestVal;
			        oNetCashVal = createCurrencyValue(sCashCcyCode, oCorpData.getCashReceived(), true);
			        oGrossCashVal = oNetCashVal;
				    if (oCorpData.hasCashPosting()){			        
				 	    oResult = M001Creator.createCapitalCall(oCorpData.getComment(), createMvmtSource(), oInvestHldID, "m2",
				          oCorpData.getDate(), oCorpData.getDate(), oQty, oPrice, oGrossTradeVal, oGrossInvestVal, oNetInvestVal, null, null, oCashHldID, "m2",
				          oGrossCashVal, oNetCashVal, null);
				    }
				    else {
				          oResult = M001Creator.createCapitalCall(oCorpData.getComment(), createMvmtSource(), oInvestHldID, "m2",
					          oCorpData.getDate(), oCorpData.getDate(), oQty, oPrice, oGrossTradeVal, oGrossInvestVal, oNetInvestVal, null, null);
				    }
				     
			    }
			     else if (oCorpData.getActionType() == CorporateActionData.CAPITAL_RETURN_TYPE){

			    	// Capital returns use the opposite signs: trade and investment values negated,
			    	// cash values positive.
			    	String sCcy = oCorpData.getCurrencyCode();
			        M001CurrencyValue oPrice = createCurrencyValue(sCcy, oCorpData.getPrice());

			        oGrossTradeVal = createCurrencyValue(sCcy, oCorpData.getCalculatedCapitalValue(), true);
			        oGrossInvestVal = createCurrencyValue(sCashCcyCode, oCorpData.getCashReceived(), true);

			        oNetInvestVal = oGrossInvestVal;
			        oNetCashVal = createCurrencyValue(sCashCcyCode, oCorpData.getCashReceived(), false);
			        oGrossCashVal = oNetCashVal;
				    if (oCorpData.hasCashPosting()){			        

				    	oResult = M001Creator.createCapitalReturn(oCorpData.getComment(), createMvmtSource(), oInvestHldID, "m2",
				          oCorpData.getDate(), oCorpData.getDate(), oQty, oPrice, oGrossTradeVal, oGrossInvestVal, oNetInvestVal, null, null, oCashHldID, "m2",
				          oGrossCashVal, oNetCashVal, null);
				    }
				    else {
				       	oResult = M001Creator.createCapitalReturn(oCorpData.getComment(), createMvmtSource(), oInvestHldID, "m2",
				          oCorpData.getDate(), oCorpData.getDate(), oQty, oPrice, oGrossTradeVal, oGrossInvestVal, oNetInvestVal, null, null);
				    }			     	
			     }
			     else {
					// An unknown action type yields a placeholder split with an empty comment and
					// a holding with empty currency and asset UID.
					oInvestHldID = createHoldingID("", oCorpData.getOwnerUID(), getID(oCorpData.getAccount()), "", "");
					oResult = M001Creator.createSplit("", createMvmtSource(), oInfo, oInvestHldID, "m2",
					          oCorpData.getDate(), oCorpData.getDate(), oQty, oGrossTradeVal, oGrossInvestVal, oNetInvestVal, null, null, oFractionQty);
					
				}
		}
		catch (Exception oEx) {
				oEx.printStackTrace();
		}

		return oResult;
	}

	// AU Tax Analysis
	
	private static double getCategoryAmountByCode(MovementDetailData oDetail, String sCode){
		// Returns the amount of the first category whose code equals sCode, skipping categories
		// without a code, or 0 when none matches.
		for (int i = 0; i < oDetail.getCategoryCount(); i++){
			CategoryData oCategory = oDetail.getCategoryData(i);
			if (oCategory.getCode() != null ){
				if (oCategory.getCode().getCode().equals(sCode))
					return oCategory.getAmountAsDouble();
			}
		}
		return 0;
	}
	
	/**
	 * Builds the open or close of a term deposit or loan. Charges are scaled by 1 on open and -1
	 * on close. For assets on the "PRIVATE" exchange, the private asset is fetched through the web
	 * client, and its money-market details are attached to the investment holding.
	 */
	private static M001Creator buildM001Creator(TermDepositLoanData data)
	{
		M001Creator oResult = null;
		try
		{
			// if close position multiply the amount by -1
			int iMultiplier = -1;
			if (data.getIsOpen())
			  iMultiplier = 1;

			// get all the data needed for the XML
			M001ChargeGroup oCharges = createChargeGroup(data, iMultiplier);
			String sCurrency = data.getCurrencyCode();

			// get the effective date
			Date oEffectiveDate = data.getDate();
			Date oSettleDate = oEffectiveDate;

			// get the asset type
			String assetType = data.getAsset().getType().getCode();

			M001HoldingID oCashHoldingID = null;

			// As with buys, the cash holding exists only when a cash account is set.
			if (data.getCashAccount() != null)
			  oCashHoldingID = createHoldingID("", data.getOwnerUID(), getID(data.getCashAccount()), sCurrency, data.getCurrencyCashAssetUID());

			M001AssetDetail assetDetail = new M001AssetDetail();

			assetDetail.setType(assetType);
			M001AssetMoneyMarketDetails moneyMktDetails = new M001AssetMoneyMarketDetails();
			assetDetail.setAssetMoneyMarketDetails(moneyMktDetails);

			AssetData asset = data.getAsset();
			PrivateAssetBean pvtAsset = null;
			// An asset UID that does not parse as a long throws NumberFormatException; the outer
			// catch prints it and the result stays null.
			if( asset.getExchange().getCode().equals( "PRIVATE" ))
				pvtAsset = WebServiceClientFactory.getM2WebClient().getPrivateAsset( Long.parseLong(asset.getUID()), true);
				
			if( data.getIsOpen())
			{
				// Both branches build the investment holding the same way and attach private-asset
				// details when a private asset was fetched.
				M001HoldingID oInvestHoldingID = createHoldingID("", data.getOwnerUID(), getID(data.getAccount()), sCurrency,  data.getAssetUID());
				createAssetRef(data, oInvestHoldingID);

				if( pvtAsset != null)
				{
					createAssetDetail( data, pvtAsset,oInvestHoldingID);
				}
				if (!data.hasCashPosting())
				{
					// An open without cash passes the gross as entered and the net negated. The
					// true flag marks an opening, and the asset type code goes with it.
					oResult = M001Creator.createOpenClose(data.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
				     createQuantity(data.getQuantity()), createCurrencyValue(sCurrency, data.getGrossAmount()),
				     createCurrencyValue(sCurrency, data.getNetAmount(), true), oCharges, true, assetType);
	          }
				else
				{
					// For an open with cash, cash gross and net are the negated absolute amounts,
					// so net "1000" gives -1000. The negated gross is also passed as the last cash
					// value.
					double nNetAmount = Math.abs(M2Formatter.parseNumber(data.getNetAmount()));
			      double nGrossAmount = Math.abs(M2Formatter.parseNumber(data.getGrossAmount()));
			
			      String sNetAmount = M2Formatter.formatAmount(-1D * nNetAmount);
			      String sGrossAmount = M2Formatter.formatAmount(-1D * nGrossAmount);
			
			      oResult = M001Creator.createOpenCloseWithCash(data.getComment(),createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
			        createQuantity(data.getQuantity()), createCurrencyValue(sCurrency, data.getGrossAmount()), createCurrencyValue(sCurrency, data.getNetAmount(), true),
			        oCashHoldingID, "m2",
			        createCurrencyValue(sCurrency, sGrossAmount, false), createCurrencyValue(sCurrency, sNetAmount, false),
			        createCurrencyValue(sCurrency, sGrossAmount, false), oCharges, true, assetType);
				}
		    }
			else
			{
			 	M001HoldingID oInvestHoldingID = createHoldingID("", data.getOwnerUID(), getID(data.getAccount()), sCurrency,  data.getAssetUID());
				createAssetRef(data, oInvestHoldingID);
			
				if( pvtAsset != null)
				{
					createAssetDetail( data, pvtAsset,oInvestHoldingID);
				}
				
			  	// Closing a non-short position targets the held position chosen for closing.
			  	if (!data.isShortSell())
			    	oInvestHoldingID.setHoldingUID(data.getHoldingToSellUID());
			
			  	data.getCashAccount();
			
			  	// On close, the gross is negated as well as the net, and the false flag marks the
			  	// closing.
			  	if (!data.hasCashPosting())
			    	oResult = M001Creator.createOpenClose(data.getComment(), createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
			      	createQuantity(data.getQuantity()), createCurrencyValue(sCurrency, data.getGrossAmount(), true),
			      	createCurrencyValue(sCurrency, data.getNetAmount(), true), oCharges, false, assetType);
			  	else
			  	{
			        // A close with cash passes the same negated absolute amounts with inversion,
			        // so the cash values become positive: net "1000" gives 1000.
			        double nNetAmount = Math.abs(M2Formatter.parseNumber(data.getNetAmount()));
			        double nGrossAmount = Math.abs(M2Formatter.parseNumber(data.getGrossAmount()));
			
			        String sNetAmount = M2Formatter.formatAmount(-1D * nNetAmount);
			        String sGrossAmount = M2Formatter.formatAmount(-1D * nGrossAmount);
		
			        M2Formatter.formatAmount("" +  (nNetAmount - nGrossAmount));

			        oResult = M001Creator.createOpenCloseWithCash(data.getComment(),
			          createMvmtSource(), oInvestHoldingID, "m2", oEffectiveDate, oSettleDate,
			          createQuantity(data.getQuantity()), createCurrencyValue(sCurrency, data.getGrossAmount(), true),
			          createCurrencyValue(sCurrency, data.getNetAmount(), true), oCashHoldingID, "m2",
			          createCurrencyValue(sCurrency, sGrossAmount, true), createCurrencyValue(sCurrency, sNetAmount, true),
			          createCurrencyValue(sCurrency, sGrossAmount, true), oCharges, false, assetType);
				}
				// As with sells, the short flag is set after the creator is built, and only for
				// closes.
				oResult.setAllowShort(data.isShortSell());
			}
		}
		catch (Exception oEx)
		{
		    oEx.printStackTrace();
		}

		return oResult;
	}	
	

}
