package com.ralbera.mvmtserviceclient.m001creation;

import java.util.Date;
import java.util.List;

/**
 * Creator class for M001 and M005 messages.
 */
public final class M001Creator extends MCreator
{
	/**
	 * Scheme name passed as an amount scheme argument. The factories forward whatever string they
	 * are given unchanged, so callers choose between this and REVERSE_M2_AMOUNT_SCHEME.
	 */
	public static final String M2_AMOUNT_SCHEME = "m2";
	/**
	 * The alternative amount scheme name. Investment and cash components each take their own
	 * scheme, so one message may mix the two.
	 */
	public static final String REVERSE_M2_AMOUNT_SCHEME = "reverseM2";
	
	/**
	 * The default is the same string as M2_AMOUNT_SCHEME. Changing it changes the scheme for any
	 * caller that relies on the default.
	 */
	public static final String DEFAULT_AMOUNT_SCHEME = M2_AMOUNT_SCHEME;

	/**
	 * Creates an M001 Creator object with the specified message tag <i>sTag</i>;
	 * @param sTag the tag of the root node
	 */
	public M001Creator(String sTag)
	{
		// Every factory below relies on the constructor having already generated the root node, so
		// the first node a factory adds itself is the token node.
		generateRootNode(sTag);
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing deposit details using the +/- amount schemes for cash 
	 * Holding columns and without action group 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createDeposit
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Deposit without settle date or action group: header type "DEP", one cash component
		// labelled hldCpt1, and no charge group. The gross trade value is always null for
		// deposits.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateRootNode("M001"); 
		// The token node follows the root node and comes before the header. Every factory in this
		// class keeps the order token, header, movement source, components, charges.
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("DEP", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The eight-argument cash component overload has no settle date. The null is the gross
		// trade value, not a date.
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing deposit details using the +/- amount schemes for cash
	 * Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createDeposit
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Deposit with action group. getActionGroup, getMovementStatus and getPerformanceOverride
		// are called on the passed objects, so each must be non-null. The two-argument header
		// overload is the one for callers without them.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateRootNode("M001"); 
		oCreator.generateTokenNode();
		// The six-argument header order is type, action group, status, type override, performance
		// override, comment. Every action-group factory uses this order.
		oCreator.generateMvmtHeaderNode("DEP", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing deposit details using +/- amount schemes for cash
	 * Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createDeposit
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, 
	String sCashAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Deposit with settlement date: the same structure as the first deposit, but it uses the
		// cash component overload that takes oSettleDate.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateRootNode("M001"); 
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("DEP", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// oSettleDate comes directly after the effective date. The null that follows is still the
		// gross trade value.
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing deposit details using +/- amount schemes for cash 
	 * Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createDeposit
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Deposit with both action group and settlement date. The three header objects must be
		// non-null, and the settle date reaches the cash component.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateRootNode("M001"); 
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("DEP", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash balance details using +/- amount schemes for cash 
	 * Holding columns and without action group 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCBAL
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Cash balance: header type "CBL" and a single cash component with a null gross trade
		// value. There is no charge group and no settle date.
		M001Creator oCreator = new M001Creator("M001");
		// The constructor has already generated the root node, so the factory begins with the
		// token node.
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CBL", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash balance details using +/- amount schemes for cash 
	 * Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCBAL
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Cash balance with action group. The action group, movement status and performance
		// override objects are dereferenced and must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CBL", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing withdrawal details using +/- amount schemes for cash 
	 * Holding columns and without action group 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createWithdrawal
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Withdrawal: header type "WDL". The body matches the deposit except for the type code,
		// including the single hldCpt1 cash component and no charges. The direction of the amounts
		// comes from the values and scheme passed in.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("WDL", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing withdrawal details using +/- amount schemes for cash 
	 * Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createWithdrawal
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Withdrawal with action group. The three header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("WDL", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing withdrawal details using +/- amount schemes for cash
	 * Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createWithdrawal
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, 
	String sCashAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Withdrawal with settlement date, using the cash component overload that carries
		// oSettleDate.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("WDL", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing withdrawal details using +/- amount schemes for cash 
	 * Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createWithdrawal
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal)
	{
		// Withdrawal with action group and settlement date. The header objects must be non-null,
		// and the settle date reaches the cash component.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("WDL", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing opening FX forward details using +/- amount schemes for 
	 * cash Holding columns and without action group 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * (the forward holding)
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oFXFwdDetails a details element for the FX forward as a 
	 * M001FXFwdDetails object 
	 * @return the created M001Creator object
	 */
	public static M001Creator createFXFwdOpen
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, 
	String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, 
	M001FXFwdDetails oFXFwdDetails)
	{
		// FX forward opening: header type "FFO" and a single investment component for the forward
		// holding, with no cash component and no charge group. The quantity and the FX forward
		// details are the only values that reach the component.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("FFO", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// This is the only factory that calls the investment component overload taking FX forward
		// details. Price, gross trade value, the investment gross, net and result values, and
		// fraction quantity are all null. The trailing three empty strings, two zeros and null are
		// passed identically by all four FX forward factories.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			oQty, 
			null, //price
			null, //gross trade value
			null, null, null, //inv gross, inv net, inv result qty
			null, null, //inv result val, fraction qty
			oFXFwdDetails, 
			"", "", "", 
			0.0, 0.0, 
			null); 
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing opening FX forward details using +/- amount schemes for 
	 * cash Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * (the forward holding)
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oFXFwdDetails a details element for the FX forward as a 
	 * M001FXFwdDetails object 
	 * @return the created M001Creator object
	 */
	public static M001Creator createFXFwdOpen
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, 
	M001FXFwdDetails oFXFwdDetails)
	{
		// Action-group variant of the FX forward opening. The three header objects are
		// dereferenced, so none may be null. The component arguments are exactly those of the
		// overload above.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("FFO", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// Keep this argument list in step with the other FX forward calls. Only the header differs
		// between opening and closing.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			oQty, 
			null, //price
			null, //gross trade value
			null, null, null, //inv gross, inv net, inv result qty
			null, null, //inv result val, fraction qty
			oFXFwdDetails, 
			"", "", "", 
			0.0, 0.0, 
			null); 
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing closing FX forward details using +/- amount schemes for 
	 * cash Holding columns and without action group 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * (the forward holding)
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oFXFwdDetails a details element for the FX forward as a 
	 * M001FXFwdDetails object 
	 * @return the created M001Creator object
	 */
	public static M001Creator createFXFwdClose
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, 
	M001FXFwdDetails oFXFwdDetails)
	{
		// FX forward closing: the same body as the opening except for header type "FFC". The
		// forward holding id and scheme identify which holding is closed.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("FFC", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The argument pattern is the same as the opening: only quantity and details are
		// populated, and the fixed trailing values match.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			oQty, 
			null, //price
			null, //gross trade value
			null, null, null, //inv gross, inv net, inv result qty
			null, null, //inv result val, fraction qty
			oFXFwdDetails, 
			"", "", "", 
			0.0, 0.0, 
			null);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing closing FX forward details using +/- amount schemes for 
	 * cash Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * (the forward holding)
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oFXFwdDetails a details element for the FX forward as a 
	 * M001FXFwdDetails object 
	 * @return the created M001Creator object
	 */
	public static M001Creator createFXFwdClose
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, 
	M001FXFwdDetails oFXFwdDetails)
	{
		// Action-group variant of the FX forward closing. The action group, movement status and
		// performance override objects must all be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("FFC", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// Identical component arguments to the other FX forward factories.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			oQty, 
			null, //price 
			null, //gross trade value
			null, null, null, //inv gross, inv net, inv result qty
			null, null, //inv result val, fraction qty
			oFXFwdDetails, 
			"", "", "", 
			0.0, 0.0, 
			null);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing buy details using +/- amount schemes for Holding columns 
	 * and without action group 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the 
	 * cash amounts, e.g. either "m2" or "reverseM2" 
	 * @param oCashGrossVal gross cash value as a CurrencyValue object
	 * @param oCashNetVal net cash value as a CurrencyValue object
	 * @param oCashResultVal result cash value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBuy
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, 
	M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, 
	M001CurrencyValue oInvestResultVal, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, 
	M001CurrencyValue oCashNetVal, 
	M001CurrencyValue oCashResultVal, 

	M001ChargeGroup oCharges )
	{
		// Buy with cash posting: header type "BUY", investment component hldCpt1, cash component
		// hldCpt2, then the charge group. The charge group is always generated after both
		// components.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("BUY", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The price and gross trade value go to the investment side. The trailing null is the
		// fraction quantity, which only splits and consolidations populate.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null); //fraction qty
		// The cash leg uses the overload without a settle date, so the settle date given to this
		// factory applies to the investment leg only. Its gross trade value is null because the
		// trade value already sits on hldCpt1.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, oEffectiveDate, 
			null, //gross trade value 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		// Charges follow the holding components. oCharges is passed straight through.
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing buy details using +/- amount schemes for Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCashHoldingID a Holding ID object 
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the 
	 * cash amounts, e.g. either "m2" or "reverseM2" 
	 * @param oCashGrossVal gross cash value as a CurrencyValue object
	 * @param oCashNetVal net cash value as a CurrencyValue object
	 * @param oCashResultVal result cash value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBuy
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, 
	M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, 
	M001CurrencyValue oInvestResultVal, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, 
	M001CurrencyValue oCashNetVal, 
	M001CurrencyValue oCashResultVal, 
	
	M001ChargeGroup oCharges)
	{
		// Buy with cash and action group. The three header objects must be non-null. Investment is
		// hldCpt1, cash is hldCpt2, charges last.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("BUY", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null); //fraction qty
		// As in the plain buy, the cash leg gets the effective date only.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, oEffectiveDate, 
			null, //gross trade value 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing buy details using +/- amount schemes and with no cash posting
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object 
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object 
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBuy
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, 
	M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, 
	M001CurrencyValue oInvestResultVal, 
	M001ChargeGroup oCharges)
	{
		// Buy without cash posting: only the investment component hldCpt1 and the charge group are
		// generated.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("BUY", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null); //fraction qty
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing buy details using +/- amount schemes and with no cash posting
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object 
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object 
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBuy
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, 
	M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, 
	M001CurrencyValue oInvestResultVal, 
	M001ChargeGroup oCharges)
	{
		// Buy without cash, with action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("BUY", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null); //fraction qty
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing asset IN details using +/- amount schemes for Holding columns.  
	 * No cash posting.
	 * @param sComment an element containing comment text.
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for 
	 * the investment holding amounts, e.g. either "m2" or "reverseM2" 
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oSettleDate the settlement date as a java.util.Date object 
	 * @param oQty the quantity as a Quantity object 
	 * @param oPrice the market price as a CurrencyValue object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object 
	 * @param oCharges a reference to an element containing details of any
	 * charges or splitrouting instrutions
	 * @param costBaseDate the cost base date as a java.util.Date object
	 * @param costIndicator the cost base value indicator
	 * @return the created M001Creator object
	 */
	public static M001Creator createAssetIn
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 
	M001ChargeGroup oCharges, Date costBaseDate, int costIndicator)
	{
		// Asset in without cash: header type "AIN". It uses the investment component overload that
		// also takes costBaseDate and costIndicator, which are passed through after the null
		// fraction quantity.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("AIN", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The cost base date and indicator are appended after the fraction quantity argument. Only
		// the asset in and asset out factories use this longer overload.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, 
			oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null, //fraction qty
			costBaseDate, costIndicator);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Builds the movement header for term deposit and loan openings and closings. The caller
	 * cannot pass a type override or performance override; both are derived here from isOpening,
	 * hasCashPosting and assetType. The header is written into the creator that is passed in, so
	 * call this after generateTokenNode and before generateMvmtSourceNode, as the other factories
	 * order them.
	 */
	private static void generateOpenCloseHeaderNode(String comment, boolean isOpening, boolean hasCashPosting, String assetType, M001Creator oCreator)
	{
		String actionGroup = "";
		String type = "";
		// Nothing below assigns status, so every open/close header goes out with an empty movement
		// status.
		String status = "";
		String typeOverride = "";
		String perfOverride = "";
		
		// An opening uses type "OPN" with action group "A". A closing uses type "CLS" with an
		// empty action group. The action group is a plain string here rather than an
		// M001ActionGroup, so there is nothing to dereference and no null check is needed.
		if (isOpening)
		{
			actionGroup = "A";
			type = "OPN";
		}
		else
		{
			// The empty string is set again explicitly so the closing branch mirrors the opening
			// branch. Only an opening ever carries an action group.
			actionGroup = "";
			type = "CLS";
		}
		
		// The match is exact and case-sensitive. Only the literal "TermDep" takes the term deposit
		// branch. Any other code, including a misspelt or lower-case one, is treated as a loan. A
		// null assetType throws NullPointerException here, before any header is written.
		if (assetType.equals("TermDep"))
		{
			// For a term deposit the performance override is "C" on opening and "W" on closing.
			// The type override text names the direction.
			if (isOpening)
			{
				perfOverride = "C";
				typeOverride = "Open TDep";
			}
			else
			{
				perfOverride = "W";
				typeOverride = "Close TDep";
			}
		}
		else
		{
			// Loans use the opposite performance pairing to term deposits: "W" on opening and "C"
			// on closing. Changing one branch without the other breaks that symmetry.
			if (isOpening)
			{
				perfOverride = "W";
				typeOverride = "Open Loan";
			}
			else
			{
				perfOverride = "C";
				typeOverride = "Close Loan";
			}
		}
		
		// A cash posting replaces whatever the branches chose with "X", so the asset type and
		// direction only affect the type override text. Worked example: a TermDep opening with
		// cash gives type OPN, action group A, type override "Open TDep", performance override X.
		// The same movement without cash gives performance override C. A loan closing without cash
		// gives type CLS, empty action group, "Close Loan", C.
		if (hasCashPosting)
			perfOverride = "X";
		
		// The argument order differs from the local declaration order. Type comes first, then
		// action group, status, type override, performance override, and the comment last. This
		// matches the six-argument header calls made by the public factories.
		oCreator.generateMvmtHeaderNode(type,  actionGroup, status, typeOverride, perfOverride, comment);
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing open/close details using +/- amount schemes for Holding columns 
	 * with a cash posting.
	 * @param sComment an element containing comment text.
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for 
	 * the investment holding amounts, e.g. either "m2" or "reverseM2" 
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oSettleDate the settlement date as a java.util.Date object 
	 * @param oQty the quantity as a Quantity object 
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oCashHoldingID a Holding ID object for the cash holding
	 * @param sCashAmtScheme the amount scheme for the 
	 * cash amounts, e.g. either "m2" or "reverseM2" 
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges a reference to an element containing details of any
	 * charges or splitrouting instrutions 
	 * @param isOpening A true value creates an open TD/loan, a false valaue creates a close
	 * @param assetTypeCode The asset type either a TD or a loan
	 * @return the created M001Creator object
	 */
	public static M001Creator createOpenCloseWithCash
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, M001Quantity oQty, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal,
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal,
	M001ChargeGroup oCharges,  
	boolean isOpening, String assetTypeCode)
	{
		// Open/close with cash: the header comes from generateOpenCloseHeaderNode with
		// hasCashPosting true, so the performance override is always "X" whatever the asset type.
		// The investment component is hldCpt1, the cash component is hldCpt2, and the charge group
		// comes last.
		M001Creator oCreator = new M001Creator("M001");
		// The price is derived rather than passed in. It is zero in the currency of the investment
		// gross value. For example, a gross value of 1000.00 in some currency gives a price of
		// 0.00 in that same currency. oInvestGrossVal must not be null, because getCurrency is
		// called on it before anything else is built.
		M001CurrencyValue oPrice = new M001CurrencyValue(oInvestGrossVal.getCurrency(), 0.00);
		
		oCreator.generateTokenNode();
		// The header is generated through the shared helper instead of generateMvmtHeaderNode
		// directly, so the type (OPN or CLS), the action group and both overrides all follow from
		// isOpening and assetTypeCode.
		generateOpenCloseHeaderNode(sComment, isOpening, true, assetTypeCode, oCreator);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// oInvestGrossVal is passed twice, once in the gross trade value position and once as the
		// investment gross value, so both columns carry the same amount. The result quantity and
		// result value are left null, and this overload takes no cost base date or indicator.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, 
			oInvestGrossVal, oInvestGrossVal, oInvestNetVal, 
			null, //tradeResultQty
			null, //tradeResultVal
			null); //fraction qty
		// The cash component gets only the effective date. The settle date given to this factory
		// reaches the investment component alone.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);	
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing open/close details using +/- amount schemes for Holding columns.  
	 * No cash posting.
	 * @param sComment an element containing comment text.
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for 
	 * the investment holding amounts, e.g. either "m2" or "reverseM2" 
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oSettleDate the settlement date as a java.util.Date object 
	 * @param oQty the quantity as a Quantity object 
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oCharges a reference to an element containing details of any
	 * charges or splitrouting instrutions 
	 * @param isOpening A true value creates an open TD/loan, a false valaue creates a close
	 * @param assetTypeCode The asset type either a TD or a loan
	 * @return the created M001Creator object
	 */
	public static M001Creator createOpenClose
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal,
	M001ChargeGroup oCharges,  
	boolean isOpening, String assetTypeCode)
	{
		// Open/close without cash: the same layout as the cash variant but with only hldCpt1, and
		// with hasCashPosting false. The performance override therefore follows the asset type and
		// direction (TermDep: C on open, W on close; anything else: W on open, C on close).
		M001Creator oCreator = new M001Creator("M001");
		// A zero price in the gross value's currency, as in the cash variant. A null
		// oInvestGrossVal throws NullPointerException here.
		M001CurrencyValue oPrice = new M001CurrencyValue(oInvestGrossVal.getCurrency(), 0.00);
		
		oCreator.generateTokenNode();
		// False selects the per-asset performance override instead of "X".
		generateOpenCloseHeaderNode(sComment, isOpening, false, assetTypeCode, oCreator);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// As in the cash variant, the gross value fills both the gross trade value and investment
		// gross value positions, and no result quantity or value is sent.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, 
			oInvestGrossVal, oInvestGrossVal, oInvestNetVal, 
			null, //tradeResultQty
			null, //tradeResultVal
			null); //fraction qty
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing asset IN details using +/- amount schemes for Holding columns.  
	 * No cash posting.
	 * @param sComment an element containing comment text.
	 * @param oActionGroup a reference to an M001ActionGroup object
	 * @param oMovementStatus a reference to an M001MovementStatus object
	 * @param sTypeOverride a type override string
	 * @param oPerformanceOverride a reference to an M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for 
	 * the investment holding amounts, e.g. either "m2" or "reverseM2" 
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oSettleDate the settlement date as a java.util.Date object 
	 * @param oQty the quantity as a Quantity object 
	 * @param oPrice the market price as a CurrencyValue object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object 
	 * @param oCharges a reference to an element containing details of any
	 * charges or splitrouting instrutions
	 * @param costBaseDate the cost base date as a java.util.Date object
	 * @param costIndicator the cost base value indicator
	 * @return the created M001Creator object
	 */
	public static M001Creator createAssetIn
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 
	M001ChargeGroup oCharges, Date costBaseDate, int costIndicator)
	{
		// Asset in with action group and no cash. The three header objects must be non-null, and
		// the cost base arguments reach the investment component.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("AIN", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null, //fraction qty
			costBaseDate, costIndicator);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing asset IN details using +/- amount schemes for Holding columns 
	 * 
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for 
	 * the investment holding amounts, e.g. either "m2" or "reverseM2" 
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oSettleDate the settlement date as a java.util.Date object 
	 * @param oQty the quantity as a Quantity object 
	 * @param oPrice the market price as a CurrencyValue object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the 
	 * cash amounts, e.g. either "m2" or "reverseM2" 
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @param costBaseDate the cost base date as a java.util.Date object
	 * @param costIndicator the cost base value indicator
	 * @return the created M001Creator object
	 */
	public static M001Creator createAssetInWithCash
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	
	M001ChargeGroup oCharges, 
	Date costBaseDate, int costIndicator)
	{
		// Asset in with cash: the investment component carries the cost base date and indicator,
		// then the cash component is hldCpt2, then the charges.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("AIN", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null, //fraction qty
			costBaseDate, costIndicator);
		// The cash leg receives the effective date but not the settle date.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing asset IN details using +/- amount schemes for Holding columns 
	 * 
	 * @param sComment an element containing comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for 
	 * the investment holding amounts, e.g. either "m2" or "reverseM2" 
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oSettleDate the settlement date as a java.util.Date object 
	 * @param oQty the quantity as a Quantity object 
	 * @param oPrice the market price as a CurrencyValue object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the 
	 * cash amounts, e.g. either "m2" or "reverseM2" 
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @param costBaseDate the cost base date as a java.util.Date object
	 * @param costIndicator the cost base value indicator
	 * @return the created M001Creator object
	 */
	public static M001Creator createAssetInWithCash
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 

	M001ChargeGroup oCharges, 
	Date costBaseDate, int costIndicator)
	{
		// Asset in with cash and action group. The header objects must be non-null. The component
		// order is investment, cash, charges.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("AIN", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null, //fraction qty
			costBaseDate, costIndicator);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing sell details using +/- amount schemes for Holding columns 
	 * and without action group 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the 
	 * cash amounts, e.g. either "m2" or "reverseM2" 
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createSell
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 

	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	
	M001ChargeGroup oCharges)
	{
		// Sell with cash: header type "SEL" with the same layout as the buy with cash. Investment
		// is hldCpt1, cash is hldCpt2, charges last. The investment component uses the overload
		// without cost base arguments.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("SEL", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null //fraction qty
			);
		// The cash leg has no settle date and a null gross trade value.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing sell details using +/- amount schemes for Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the 
	 * cash amounts, e.g. either "m2" or "reverseM2" 
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createSell
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 

	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	
	M001ChargeGroup oCharges)
	{
		// Sell with cash and action group. The three header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("SEL", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null //fraction qty
			);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing sell details using +/- amount schemes for Holding column 
	 * and without action group 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createSell
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 

	M001ChargeGroup oCharges)
	{
		// Sell without cash posting: one investment component plus charges.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("SEL", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The final null is the fraction quantity.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing sell details using +/- amount schemes for 
	 * Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createSell
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 

	M001ChargeGroup oCharges)
	{
		// Sell without cash, with action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("SEL", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing asset OUT details using +/- amount schemes for Holding columns.  
	 * No cash posting.
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCharges a reference to an element containing details of any
	 * charges or splitrouting instrutions
	 * @param costBaseDate the cost base date as a java.util.Date object
	 * @param costIndicator the cost base value indicator
	 * @return the created M001Creator object
	 */
	public static M001Creator createAssetOut
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 
	M001ChargeGroup oCharges, Date costBaseDate, int costIndicator)
	{
		// Asset out without cash: header type "AOU", using the investment overload with
		// costBaseDate and costIndicator, then charges.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("AOU", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null, //fraction qty
			costBaseDate, costIndicator);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing asset OUT details using +/- amount schemes for Holding columns.  
	 * No cash posting.
	 * @param sComment comment text
	 * @param oActionGroup a reference to an M001ActionGroup object
	 * @param oMovementStatus a reference to an M001MovementStatus object
	 * @param sTypeOverride a type override string
	 * @param oPerformanceOverride a reference to an M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCharges a reference to an element containing details of any
	 * charges or splitrouting instrutions
	 * @param costBaseDate the cost base date as a java.util.Date object
	 * @param costIndicator the cost base value indicator
	 * @return the created M001Creator object
	 */
	public static M001Creator createAssetOut
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 

	M001ChargeGroup oCharges, Date costBaseDate, int costIndicator)
	{
		// Asset out with action group and no cash. The header objects must be non-null, and the
		// cost base arguments are passed through.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("AOU", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null, //fraction qty
			costBaseDate, costIndicator);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing asset OUT details using +/- amount schemes for Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the 
	 * cash amounts, e.g. either "m2" or "reverseM2" 
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @param costBaseDate the cost base date as a java.util.Date object
	 * @param costIndicator the cost base value indicator
	 * @return the created M001Creator object
	 */
	public static M001Creator createAssetOutWithCash
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	
	M001ChargeGroup oCharges, Date costBaseDate, int costIndicator)
	{
		// Asset out with cash: investment component with cost base arguments as hldCpt1, cash as
		// hldCpt2, then charges.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("AOU", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null, //fraction qty
			costBaseDate, costIndicator);
		// The cash leg gets only the effective date.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing asset OUT details using +/- amount schemes for Holding columns 
	 * 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object for the investment holding 
	 * @param sInvestAmtScheme the amount scheme for the investment holding 
	 * amounts, e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross holding value as a CurrencyValue object
	 * @param oInvestNetVal the net holding value as a CurrencyValue object
	 * @param oInvestResultQty the result holding quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the result holding value as a 
	 * CurrencyValue object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the 
	 * cash amounts, e.g. either "m2" or "reverseM2" 
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @param costBaseDate the cost base date as a java.util.Date object
	 * @param costIndicator the cost base value indicator
	 * @return the created M001Creator object
	 */
	public static M001Creator createAssetOutWithCash
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 

	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	
	M001ChargeGroup oCharges, Date costBaseDate, int costIndicator)
	{
		// Asset out with cash and action group. The three header objects are dereferenced and must
		// be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("AOU", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null, //fraction qty
			costBaseDate, costIndicator);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing misc receipt details using +/- amount schemes 
	 * for cash Holding columns 
	 * and without action group and without trade Holding element 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createMiscReceipt
	(String sComment, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal, 
	M001ChargeGroup oCharges)
	{
		// Miscellaneous receipt: header type "RMS", one cash component with a null gross trade
		// value, then the charge group.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RMS", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing misc receipt details using +/- amount schemes 
	 * for cash Holding columns 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @param oCharges a reference to an element containing details of any
	 * charges or splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createMiscReceipt
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal, 
	M001ChargeGroup oCharges)
	{
		// Miscellaneous receipt with action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RMS", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
				//effective date 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing misc receipt details using +/- amount schemes for cash.
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @param oCharges a reference to an element containing details of any
	 * charges or splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createMiscReceipt(String sComment, M001MvmtSource oMvmtSource, M001HoldingID oCashHoldingID, String sCashAmtScheme, 
			Date oEffectiveDate, Date oSettleDate, M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal, 
			M001ChargeGroup oCharges)
	{
		// Miscellaneous receipt with settlement date, passed through the settle-date overload of
		// the cash component.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RMS", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt("hldCpt1", oCashHoldingID, sCashAmtScheme, oEffectiveDate, oSettleDate, null, oGrossVal, oNetVal, oResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing misc receipt details using +/- 
	 * amount schemes for cash Holding columns 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding 
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossVal the gross cash value as a CurrencyValue object
	 * @param oNetVal the net cash value as a CurrencyValue object
	 * @param oResultVal the cash result value as a CurrencyValue object
	 * @param oCharges a reference to an element containing details of any
	 * charges or splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createMiscReceipt(String sComment, M001ActionGroup oActionGroup, M001MovementStatus oMovementStatus, 
			String sTypeOverride, M001PerformanceOverride oPerformanceOverride, M001MvmtSource oMvmtSource, M001HoldingID oCashHoldingID, 
			String sCashAmtScheme, 
			Date oEffectiveDate, Date oSettleDate, M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal, 
			M001ChargeGroup oCharges)
	{
		// Miscellaneous receipt with action group and settlement date. The three header objects
		// must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RMS", oActionGroup.getActionGroup(), oMovementStatus.getMovementStatus(), 
			sTypeOverride, oPerformanceOverride.getPerformanceOverride(), sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt("hldCpt1", oCashHoldingID, sCashAmtScheme, oEffectiveDate, oSettleDate, null, oGrossVal, oNetVal, oResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing misc payment details using +/- amount schemes 
	 * for cash Holding columns 
	 * and without action group 
	 * 
	 * @param sComment comment text 
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 *     for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 *  e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oGrossVal the gross cash value as a CurrencyValue object 
	 * @param oNetVal the net cash value as a CurrencyValue object 
	 * @param oResultVal the cash result value as a CurrencyValue object 
	 * @param oCharges an element containing details of any charges or 
	 * splitrouting instructions
	 * @return the created M001Creator object
	 */
	public static M001Creator createMiscPayment
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal, 
	M001ChargeGroup oCharges)
	{
		// Miscellaneous payment: header type "PMS" with the same layout as the receipt, namely one
		// cash component and charges.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PMS", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal
			);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing misc payment details using +/- amount schemes 
	 * for cash Holding columns 
	 * 
	 * @param sComment comment text 
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 *     for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 *  e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oGrossVal the gross cash value as a CurrencyValue object 
	 * @param oNetVal the net cash value as a CurrencyValue object 
	 * @param oResultVal the cash result value as a CurrencyValue object 
	 * @param oCharges an element containing details of any charges or 
	 * splitrouting instructions
	 * @return the created M001Creator object
	 */
	public static M001Creator createMiscPayment
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal, 
	M001ChargeGroup oCharges)
	{
		// Miscellaneous payment with action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PMS", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
				//effective date 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal
			);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing misc payment details using +/- amount schemes.
	 * 
	 * @param sComment comment text 
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 *     for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 *  e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oSettleDate the settlement date as a java.util.Date object 
	 * @param oGrossVal the gross cash value as a CurrencyValue object 
	 * @param oNetVal the net cash value as a CurrencyValue object 
	 * @param oResultVal the cash result value as a CurrencyValue object 
	 * @param oCharges an element containing details of any charges or 
	 * splitrouting instructions
	 * @return the created M001Creator object
	 */
	public static M001Creator createMiscPayment(String sComment, M001MvmtSource oMvmtSource, M001HoldingID oCashHoldingID, String sCashAmtScheme, 
			Date oEffectiveDate, Date oSettleDate, M001CurrencyValue oGrossVal, M001CurrencyValue oNetVal, M001CurrencyValue oResultVal, 
			M001ChargeGroup oCharges)
	{
		// Miscellaneous payment with settlement date, using the settle-date cash overload.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PMS", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt("hldCpt1", oCashHoldingID, sCashAmtScheme, oEffectiveDate, oSettleDate, null, oGrossVal, oNetVal, oResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing misc payment details using +/- 
	 * amount schemes for cash Holding columns 
	 * 
	 * @param sComment comment text 
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a reference to the Holding ID object 
	 *     for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 *  e.g. either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object 
	 * @param oSettleDate the settlement date as a java.util.Date object 
	 * @param oGrossVal the gross cash value as a CurrencyValue object 
	 * @param oNetVal the net cash value as a CurrencyValue object 
	 * @param oResultVal the cash result value as a CurrencyValue object 
	 * @param oCharges an element containing details of any charges or 
	 * splitrouting instructions
	 * @return the created M001Creator object
	 */
	public static M001Creator createMiscPayment
		(String sComment, 
		M001ActionGroup oActionGroup, 
		M001MovementStatus oMovementStatus, 
		String sTypeOverride, 
		M001PerformanceOverride oPerformanceOverride, 
		M001MvmtSource oMvmtSource, 
		M001HoldingID oCashHoldingID, String sCashAmtScheme, 
		Date oEffectiveDate, Date oSettleDate, 
		M001CurrencyValue oGrossVal, 
		M001CurrencyValue oNetVal, M001CurrencyValue oResultVal, 
		M001ChargeGroup oCharges)
	{
		// Miscellaneous payment with action group and settlement date. The header objects must be
		// non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PMS", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			null, //gross trade value
			oGrossVal, oNetVal, oResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bank management fee details using +/- amount schemes 
	 * for cash Holding columns 
	 * and charge Holding columns and without an action group 
	 * element with an action 
	 * @param sComment comment text 
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBankMgmtFee
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges
	)
	{
		// Bank management fee: header type "PBM", one cash component with a null gross trade
		// value, then charges.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PBM", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bank management fee details using +/- amount schemes 
	 * for cash Holding columns 
	 * and charge Holding columns 
	 * @param sComment comment text 
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBankMgmtFee
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges
	)
	{
		// Bank management fee with action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PBM", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			null, //gross trade value 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bank management fee details using +/- 
	 * amount schemes for cash Holding columns 
	 * and charge Holding columns 
	 * @param sComment comment text 
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBankMgmtFee(String sComment, M001MvmtSource oMvmtSource, M001HoldingID oCashHoldingID, String sCashAmtScheme, 
			Date oEffectiveDate, Date oSettleDate, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
			M001ChargeGroup oCharges)
	{
		// Bank management fee with settlement date, passed to the settle-date cash overload.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PBM", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt("hldCpt1", oCashHoldingID, sCashAmtScheme, oEffectiveDate, oSettleDate, null, oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bank management fee details using +/- 
	 * amount schemes for cash Holding columns 
	 * and charge Holding columns 
	 * @param sComment comment text 
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBankMgmtFee
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges
	)
	{
		// Bank management fee with action group and settlement date. The header objects must be
		// non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PBM", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oSettleDate, 
			null, //gross trade value 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing dividend receipt details using +/- amount schemes for 
	 * cash Holding columns 
	 * and without action group element 
	 * without related investment information Holding element 
	 * 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset asset code
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createDividendReceipt
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Dividend receipt: header type "RDV". Unlike the plain cash factories, it uses
		// generateCashHldgCptWithAssetRef, so the referred asset code travels with the cash
		// component. The gross trade value is passed through rather than left null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RDV", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The final null is the alias list. This overload sends the referred asset code without
		// any aliases.
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal, sReferredAsset, null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing dividend receipt details using +/- amount schemes for 
	 * cash Holding columns 
	 * and without related investment information Holding element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the asset reference
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createDividendReceipt
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Dividend receipt with action group and without aliases. The header objects must be
		// non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RDV", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal, sReferredAsset, null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing dividend receipt details using +/- amount schemes 
	 * for cash Holding columns 
	 * and without action group 
	 * with related investment information Movement element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oRefAssetIDs the list of asset code aliases
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createDividendReceipt
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, List oRefAssetIDs, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Dividend receipt with asset code aliases. oRefAssetIDs is a raw list passed through
		// unchanged, so its element type is not checked here.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RDV", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal, sReferredAsset, oRefAssetIDs);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing dividend receipt details using +/- 
	 * amount schemes for cash Holding columns 
	 * with related investment information Movement element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oRefAssetIDs the list of asset code aliases
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createDividendReceipt
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, List oRefAssetIDs, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Dividend receipt with action group and aliases. The header objects must be non-null, and
		// the alias list is passed through as given.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RDV", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal, sReferredAsset, oRefAssetIDs);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing dividend receipt details using +/- amount schemes 
	 * for cash Holding columns 
	 * and without action group 
	 * without related investment information Holding element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the 
	 * cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges a reference to an element containing details
	 * of any charges or splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createDividendReceipt
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Dividend receipt with settlement date and no aliases. The settle date follows the
		// effective date in the asset-reference overload.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RDV", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, oCashGrossVal, oCashNetVal, oCashResultVal, 
			sReferredAsset, null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing dividend receipt details using +/- amount schemes 
	 * for cash Holding columns 
	 * without related investment information Holding element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param sReferredAsset asset code
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges a reference to an element containing details
	 * of any charges or splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createDividendReceipt
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Dividend receipt with action group and settlement date and no aliases. The header
		// objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RDV", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, oCashGrossVal, oCashNetVal, oCashResultVal, 
			sReferredAsset, null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing dividend receipt details using +/- amount schemes 
	 * for cash Holding columns 
	 * with related investment information Movement element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oRefAssetIDs the list of asset code aliases
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createDividendReceipt
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, List oRefAssetIDs, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Dividend receipt with settlement date and aliases.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RDV", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, oGrossTradeVal, oCashGrossVal, oCashNetVal, oCashResultVal, 
			sReferredAsset, oRefAssetIDs);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing dividend receipt details using +/- 
	 * amount schemes for cash Holding columns 
	 * and with related investment information Movement element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oRefAssetIDs the list of asset code aliases
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges a reference to an element containing details
	 * of any charges or splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createDividendReceipt
	(String sComment, M001ActionGroup oActionGroup, M001MovementStatus oMovementStatus, 
	String sTypeOverride, M001PerformanceOverride oPerformanceOverride, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, String sReferredAsset, List oRefAssetIDs, 
	Date oEffectiveDate, Date oSettleDate, M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Dividend receipt with action group, settlement date and aliases. The header objects must
		// be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RDV", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, oGrossTradeVal, oCashGrossVal, oCashNetVal, oCashResultVal, 
			sReferredAsset, oRefAssetIDs);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bond interest receipt details using +/- 
	 * amount schemes for cash Holding columns 
	 * and without action group 
	 * without related investment information Movement element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges 
	 * or splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBondInterestReceipt
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Bond interest receipt: header type "RBI", with the same cash component and asset
		// reference as the dividend receipts. The null here means no alias list.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RBI", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal, sReferredAsset, null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bond interest receipt details using +/- amount 
	 * schemes for cash Holding columns 
	 * without related investment information Movement element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or 
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBondInterestReceipt
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Bond interest receipt with action group and no aliases. The header objects must be
		// non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RBI", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal, sReferredAsset, null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bond interest receipt details using +/- amount schemes 
	 * and without action group 
	 * without related investment information Movement element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBondInterestReceipt
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Bond interest receipt with settlement date and no aliases.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RBI", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, oCashGrossVal, oCashNetVal, oCashResultVal, 
			sReferredAsset, null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bond interest receipt details using +/- amount schemes 
	 * without related investment information Movement element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBondInterestReceipt
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Bond interest receipt with action group and settlement date. The header objects must be
		// non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RBI", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, oCashGrossVal, oCashNetVal, oCashResultVal, 
			sReferredAsset, null);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bond interest receipt details using +/- 
	 * amount schemes for cash Holding columns 
	 * and without action group 
	 * with related investment information Movement element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oRefAssetIDs the list of asset code aliases
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges 
	 * or splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBondInterestReceipt
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, List oRefAssetIDs, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Bond interest receipt with an alias list, passed through as a raw list.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RBI", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal, sReferredAsset, oRefAssetIDs);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bond interest receipt details using +/- 
	 * amount schemes for cash Holding columns 
	 * with related investment information Movement element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oRefAssetIDs the list of asset code aliases
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges 
	 * or splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBondInterestReceipt
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, List oRefAssetIDs, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Bond interest receipt with action group and aliases. The header objects must be
		// non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RBI", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal, sReferredAsset, oRefAssetIDs);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bond interest receipt details using +/- amount schemes 
	 * and without action group 
	 * with related investment information Movement element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, 
	 * e.g. either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oRefAssetIDs the list of asset code aliases
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBondInterestReceipt
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, List oRefAssetIDs, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Bond interest receipt with settlement date and aliases.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RBI", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, oCashGrossVal, oCashNetVal, oCashResultVal, 
			sReferredAsset, oRefAssetIDs);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing bond interest receipt details using +/- amount schemes 
	 * with related investment information Movement element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a Type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param sReferredAsset the referred asset code
	 * @param oRefAssetIDs the list of asset code aliases
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createBondInterestReceipt
	(String sComment, M001ActionGroup oActionGroup, M001MovementStatus oMovementStatus, 
	String sTypeOverride, M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	String sReferredAsset, List oRefAssetIDs, 
	Date oEffectiveDate, Date oSettleDate, M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Bond interest receipt with action group, settlement date and aliases. The header objects
		// must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RBI", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCptWithAssetRef
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, oCashGrossVal, oCashNetVal, oCashResultVal, 
			sReferredAsset, oRefAssetIDs);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash interest receipt details using +/- amount 
	 * schemes for cash Holding columns 
	 * and without action group 
	 * and without related investment 
	 * information Movement element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashInterestReceipt
	(String sComment, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges) 
	{
		// Cash interest receipt: header type "RCI". It uses the plain cash component with no asset
		// reference, but unlike deposits it passes oGrossTradeVal instead of null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RCI", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash interest receipt details using +/- amount 
	 * schemes for cash Holding columns 
	 * and without related investment 
	 * information Holding element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a Type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashInterestReceipt
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges) 
	{
		// Cash interest receipt with action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RCI", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash interest receipt details using +/- amount schemes 
	 * and without action group 
	 * and without related investment 
	 * information Holding element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashInterestReceipt
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges) 
	{
		// Cash interest receipt with settlement date, which sits between the effective date and
		// the gross trade value.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RCI", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash interest receipt details using +/- amount schemes 
	 * and without related investment 
	 * information Holding element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a Type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashInterestReceipt
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges) 
	{
		// Cash interest receipt with action group and settlement date. The header objects must be
		// non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("RCI", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash interest payment details using +/- amount schemes 
	 * for cash Holding columns and without action group 
	 * and without related investment 
	 * information Movement element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashInterestPayment
	(String sComment, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges) 
	{
		// Cash interest payment: header type "PCI", with the same component layout as the cash
		// interest receipt, including the gross trade value.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PCI", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash interest payment details using +/- amount schemes 
	 * for cash Holding columns 
	 * and without related investment 
	 * information Movement element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a Type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashInterestPayment
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges) 
	{
		// Cash interest payment with action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PCI", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash interest payment details using +/- amount 
	 * schemes for cash Holding columns 
	 * and without action group 
	 * and without related investment 
	 * information Movement element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashInterestPayment
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Cash interest payment with settlement date, using the settle-date cash overload.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PCI", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash interest payment details using +/- amount 
	 * schemes for cash Holding columns
	 * and without related investment 
	 * information Movement element 
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a Type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oCashHoldingID a Holding ID object
	 * for the cash holding
	 * @param sCashAmtScheme the amount scheme for the cash amounts, e.g. 
	 * either "m2" or "reverseM2"
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @param oCharges an element containing details of any charges or
	 * splitrouting instrutions
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashInterestPayment
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal, 
	M001ChargeGroup oCharges)
	{
		// Cash interest payment with action group and settlement date. The header objects must be
		// non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("PCI", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, oSettleDate, 
			oGrossTradeVal, 
			oCashGrossVal, oCashNetVal, oCashResultVal);
		oCreator.generateChargeGroup(oCharges);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash transfer details using +/- amount 
	 * schemes for cash Holding columns 
	 * and without action group 
	 * and without related investment 
	 * information Holding element 
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oFromCashHoldingID a Holding ID object for the Holding
	 * to debit
	 * @param sFromCashAmtScheme the amount scheme for the cash amounts to debit, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oFromEffectiveDate the from cash holding effective date as a java.util.Date object
	 * @param oFromGrossVal the from cash holding gross cash value as a CurrencyValue object
	 * @param oFromNetVal the from cash holding net cash value as a CurrencyValue object
	 * @param oToCashHoldingID a Holding ID object for the Holding
	 * to credit 
	 * @param sToCashAmtScheme the amount scheme for the cash amounts to credit, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oToEffectiveDate the to cash holding effective date as a java.util.Date object
	 * @param oToGrossVal the to cash holding gross cash value as a CurrencyValue object
	 * @param oToNetVal the to cash holding net cash value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashTransfer
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oFromCashHoldingID, String sFromCashAmtScheme, 
	Date oFromEffectiveDate, 
	M001CurrencyValue oFromGrossVal, M001CurrencyValue oFromNetVal, 
	M001HoldingID oToCashHoldingID, String sToCashAmtScheme, 
	Date oToEffectiveDate, 
	M001CurrencyValue oToGrossVal, M001CurrencyValue oToNetVal)
	{
		// Cash transfer: two cash components and no charge group. hldCpt1 is the holding to debit
		// and hldCpt2 the holding to credit, each with its own amount scheme and effective date,
		// so the two legs may differ in sign convention and date.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CTF", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The debit leg. The result value is always null for transfers, so only gross and net
		// amounts are sent.
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oFromCashHoldingID, sFromCashAmtScheme, 
				//+/- amt scheme to debit
			oFromEffectiveDate, 
				//eff date for source cash holding
			null, //gross trade value
			oFromGrossVal, oFromNetVal, 
				//gross and net cash values to debit
			null //no result val
			);
		// The credit leg. It is generated after the debit leg, so the from/to order of the
		// parameters fixes which holding gets label hldCpt1.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oToCashHoldingID, sToCashAmtScheme, 
				//+/- amt scheme to credit
			oToEffectiveDate, 
				//eff date for target cash holding
			null, //gross trade value
			oToGrossVal, oToNetVal, 
				//gross and net cash values to credit
			null //no result val
			);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash transfer details using +/- amount 
	 * schemes for cash Holding columns 
	 * and without related investment 
	 * information Holding element
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a Type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oFromCashHoldingID a Holding ID object for the Holding
	 * to debit
	 * @param sFromCashAmtScheme the amount scheme for the cash amounts to debit, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oFromEffectiveDate the from cash holding effective date as a java.util.Date object
	 * @param oFromGrossVal the from cash holding gross cash value as a CurrencyValue object
	 * @param oFromNetVal the from cash holding net cash value as a CurrencyValue object
	 * @param oToCashHoldingID a Holding ID object for the Holding
	 * to credit 
	 * @param sToCashAmtScheme the amount scheme for the cash amounts to credit, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oToEffectiveDate the to cash holding effective date as a java.util.Date object
	 * @param oToGrossVal the to cash holding gross cash value as a CurrencyValue object
	 * @param oToNetVal the to cash holding net cash value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashTransfer
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oFromCashHoldingID, String sFromCashAmtScheme, 
	Date oFromEffectiveDate, 
	M001CurrencyValue oFromGrossVal, M001CurrencyValue oFromNetVal, 
	M001HoldingID oToCashHoldingID, String sToCashAmtScheme, 
	Date oToEffectiveDate, 
	M001CurrencyValue oToGrossVal, M001CurrencyValue oToNetVal
	)
	{
		// Action-group variant of the cash transfer. The three header objects are dereferenced
		// before either leg is built.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CTF", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oFromCashHoldingID, sFromCashAmtScheme, 
				//+/- amt scheme to debit
			oFromEffectiveDate, 
				//eff date for source cash holding
			null, //gross trade value
			oFromGrossVal, oFromNetVal, 
				//gross and net cash values to debit
			null //no result val
			);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oToCashHoldingID, sToCashAmtScheme, 
				//+/- amt scheme to credit
			oToEffectiveDate, 
				//eff date for target cash holding
			null, //gross trade value
			oToGrossVal, oToNetVal, 
				//gross and net cash values to credit
			null //no result val
			);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash transfer details using +/- amount 
	 * schemes for cash Holding columns 
	 * with no action group 
	 * and without related investment 
	 * information Holding element
	 * @param sComment comment text
	 * @param oMvmtSource a Movement source object
	 * @param oFromCashHoldingID a Holding ID object for the Holding
	 * to debit
	 * @param sFromCashAmtScheme the amount scheme for the cash amounts to debit, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oFromEffectiveDate the from cash holding effective date as a java.util.Date object
	 * @param oFromGrossVal the from cash holding gross cash value as a CurrencyValue object
	 * @param oFromNetVal the from cash holding net cash value as a CurrencyValue object
	 * @param oToCashHoldingID a Holding ID object for the Holding
	 * to credit 
	 * @param sToCashAmtScheme the amount scheme for the cash amounts to credit, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oToEffectiveDate the to cash holding effective date as a java.util.Date object
	 * @param oToGrossVal the to cash holding gross cash value as a CurrencyValue object
	 * @param oToNetVal the to cash holding net cash value as a CurrencyValue object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashTransfer
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oFromCashHoldingID, String sFromCashAmtScheme, 
	Date oFromEffectiveDate, 
	M001CurrencyValue oFromGrossVal, M001CurrencyValue oFromNetVal, 
	M001HoldingID oToCashHoldingID, String sToCashAmtScheme, 
	Date oToEffectiveDate, 
	M001CurrencyValue oToGrossVal, M001CurrencyValue oToNetVal, 
	Date oSettleDate
	)
	{
		// Cash transfer with settlement date. The single oSettleDate is applied to both legs,
		// while each leg keeps its own effective date.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CTF", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The settlement date goes in the position before the gross trade value. This selects the
		// overload of generateCashHldgCpt that takes a settle date.
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oFromCashHoldingID, sFromCashAmtScheme, 
				//+/- amt scheme to debit
			oFromEffectiveDate, 
				//eff date for source cash holding
			oSettleDate, //settlement date 
			null, //gross trade value
			oFromGrossVal, oFromNetVal, 
				//gross and net cash values to debit
			null //no result val
			);
		// The credit leg shares the debit leg's settlement date.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oToCashHoldingID, sToCashAmtScheme, 
				//+/- amt scheme to credit
			oToEffectiveDate, 
				//eff date for target cash holding
			oSettleDate, //settlement date 
			null, //gross trade value
			oToGrossVal, oToNetVal, 
				//gross and net cash values to credit
			null //no result val
			);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message 
	 * containing cash transfer details using +/- amount 
	 * schemes for cash Holding columns 
	 * and without related investment 
	 * information Holding element
	 * @param sComment comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a Type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oFromCashHoldingID a Holding ID object for the Holding
	 * to debit
	 * @param sFromCashAmtScheme the amount scheme for the cash amounts to debit, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oFromEffectiveDate the from cash holding effective date as a java.util.Date object
	 * @param oFromGrossVal the from cash holding gross cash value as a CurrencyValue object
	 * @param oFromNetVal the from cash holding net cash value as a CurrencyValue object
	 * @param oToCashHoldingID a Holding ID object for the Holding
	 * to credit 
	 * @param sToCashAmtScheme the amount scheme for the cash amounts to credit, 
	 * e.g. either "m2" or "reverseM2"
	 * @param oToEffectiveDate the to cash holding effective date as a java.util.Date object
	 * @param oToGrossVal the to cash holding gross cash value as a CurrencyValue object
	 * @param oToNetVal the to cash holding net cash value as a CurrencyValue object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCashTransfer
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oFromCashHoldingID, String sFromCashAmtScheme, 
	Date oFromEffectiveDate, 
	M001CurrencyValue oFromGrossVal, M001CurrencyValue oFromNetVal, 
	M001HoldingID oToCashHoldingID, String sToCashAmtScheme, 
	Date oToEffectiveDate, 
	M001CurrencyValue oToGrossVal, M001CurrencyValue oToNetVal, 
	Date oSettleDate
	)
	{
		// Action-group variant with a settlement date. The same settle date is used on both legs,
		// and the header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CTF", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateCashHldgCpt
		("hldCpt1", 
			oFromCashHoldingID, sFromCashAmtScheme, 
				//+/- amt scheme to debit
			oFromEffectiveDate, 
				//eff date for source cash holding
			oSettleDate, //settlement date 
			null, //gross trade value
			oFromGrossVal, oFromNetVal, 
				//gross and net cash values to debit
			null //no result val
			);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oToCashHoldingID, sToCashAmtScheme, 
				//+/- amt scheme to credit
			oToEffectiveDate, 
				//eff date for target cash holding
			oSettleDate, //settlement date 
			null, //gross trade value
			oToGrossVal, oToNetVal, 
				//gross and net cash values to credit
			null //no result val
			);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Capital call using +/- amount schemes 
	 * and Holding columns
	 * 
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object 
	 *     for the investment holding
	 * @param sInvestAmtScheme a string for the +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the investment gross value as a CurrencyValue object
	 * @param oInvestNetVal the investment net value as a CurrencyValue object
	 * @param oInvestResultQty the investment result quantity as a Quantity object
	 * @param oInvestResultVal the investment result value as a CurrencyValue object
	 * @param oCashHoldingID a reference to the 
	 *      Holding ID object for the cash holding
	 * @param sCashAmtScheme a string for the cash +/- amount scheme 
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCapitalCall
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 

	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal 
	)
	{
		// Capital call with cash: header type "CCL". Investment is hldCpt1, cash is hldCpt2, and
		// no charge group is generated, unlike buys and sells.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CCL", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
				//+/- amt scheme for investment
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null //fraction qty
			);
		// The cash leg has no settle date and a null gross trade value.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Capital call using +/- amount schemes 
	 * and Holding columns
	 * 
	 * @param sComment an element containing comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object 
	 *     for the investment holding
	 * @param sInvestAmtScheme a string for the +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the investment gross value as a CurrencyValue object
	 * @param oInvestNetVal the investment net value as a CurrencyValue object
	 * @param oInvestResultQty the investment result quantity as a Quantity object
	 * @param oInvestResultVal the investment result value as a CurrencyValue object
	 * @param oCashHoldingID a reference to the 
	 *      Holding ID object for the cash holding
	 * @param sCashAmtScheme a string for the cash +/- amount scheme 
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCapitalCall
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 

	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal 
	)
	{
		// Capital call with cash and action group. The header objects must be non-null, and there
		// is no charge group.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CCL", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
				//+/- amt scheme for investment
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null //fraction qty
			);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		return oCreator;
	}

	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Capital call 
	 * using +/- amount schemes and Holding columns
	 * without cash posting
	 * 
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object 
	 *     for the investment holding
	 * @param sInvestAmtScheme a string for the +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a 
	 * CurrencyValue object
	 * @param oInvestGrossVal the investment gross value as a 
	 * CurrencyValue object
	 * @param oInvestNetVal the investment net value as a 
	 * CurrencyValue object
	 * @param oInvestResultQty the investment result quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the investment result value as a 
	 * CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCapitalCall
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, 
	String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal 
	)
	{
		// Capital call without cash posting: one investment component and no charges.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CCL", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
				//+/- amt scheme for investment
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null //fraction qty
			);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Capital call using +/- amount schemes 
	 * and Holding columns
	 * without cash posting
	 * 
	 * @param sComment an element containing comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a Holding ID object 
	 *     for the investment holding
	 * @param sInvestAmtScheme a string for the +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object
	 * @param oPrice the market price as a CurrencyValue object
	 * @param oGrossTradeVal the gross trade value as a 
	 * CurrencyValue object
	 * @param oInvestGrossVal the investment gross value as a 
	 * CurrencyValue object
	 * @param oInvestNetVal the investment net value as a 
	 * CurrencyValue object
	 * @param oInvestResultQty the investment result quantity as a 
	 * Quantity object
	 * @param oInvestResultVal the investment result value as a 
	 * CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCapitalCall
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal 
	)
	{
		// Capital call without cash, with action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CCL", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
				//+/- amt scheme for investment
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null //fraction qty
			);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Capital return details
	 * using +/- amount schemes for investment and
	 * cash Holding columns
	 * 
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a reference to the 
	 *      Holding ID object for the investment holding 
	 * @param sInvestAmtScheme a string for the +/- amount scheme 
	 * for the investment holding
	 * 	@param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oPrice the market price as a CurrencyValue object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the investment result amount as a Quantity object
	 * @param oInvestResultVal the investment result value as a CurrencyValue object
	 * @param oCashHoldingID a reference to the cash Holding ID object 
	 * @param sCashAmtScheme a string for the +/- amount scheme 
	 * for the cash Holding
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal  the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCapitalReturn
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, 
	String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal
	)
	{
		// Capital return with cash: header type "CRT". Investment is hldCpt1, cash is hldCpt2, and
		// there is no charge group.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CRT", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
				//+/- amt scheme for investment
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null //fraction qty
			);
		// The cash leg carries only the effective date and a null gross trade value.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, 
				//gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal
			//cash holding amounts
			);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Capital return 
	 * using +/- amount schemes for investment 
	 * Holding columns
	 * without cash posting
	 * 
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a reference to the 
	 *      Holding ID object for the investment holding 
	 * @param sInvestAmtScheme a string for the +/- amount scheme 
	 * for the investment holding
	 * 	@param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oPrice the market price as a CurrencyValue object 
	 * @param oGrossTradeVal the gross trade value as a 
	 * CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a 
	 * CurrencyValue object
	 * @param oInvestNetVal the net investment value as a 
	 * CurrencyValue object
	 * @param oInvestResultQty the investment result amount as a 
	 * Quantity object
	 * @param oInvestResultVal the investment result value as a 
	 * CurrencyValue object 
	 * @return the created M001Creator object
	 */
	public static M001Creator createCapitalReturn
	(String sComment, M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, 
	String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, 
	M001CurrencyValue oInvestResultVal)
	{
		// Capital return without cash posting: one investment component only.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CRT", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
			("hldCpt1", 
				oInvestHoldingID, sInvestAmtScheme, 
				//+/- amt scheme for investment
				oEffectiveDate, oSettleDate, 
				oQty, 
				oPrice, oGrossTradeVal, 
				oInvestGrossVal, oInvestNetVal, 
				oInvestResultQty, 
				oInvestResultVal, 
				null //fraction qty
				);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Capital return details
	 * using +/- amount schemes for investment and
	 * cash Holding columns and action groups
	 * 
	 * @param sComment an element containing comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a Type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a reference to the 
	 *      Holding ID object for the investment holding 
	 * @param sInvestAmtScheme a string for the +/- amount scheme 
	 * for the investment holding
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oPrice the market price as a CurrencyValue object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the investment result amount as a Quantity object
	 * @param oInvestResultVal the investment result value as a CurrencyValue object
	 * @param oCashHoldingID a reference to the cash Holding ID object 
	 * @param sCashAmtScheme a string for the +/- amount scheme 
	 * for the cash Holding
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal  the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createCapitalReturn
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal
	)
	{
		// Capital return with cash and action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CRT", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
				//+/- amt scheme for investment
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null //fraction qty
			);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, 
				//gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal
			//cash holding amounts
			);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Capital return 
	 * using +/- amount schemes for investment 
	 * Holding columns and action groups
	 * without cash posting
	 * 
	 * @param sComment an element containing comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride a Type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oInvestHoldingID a reference to the 
	 *      Holding ID object for the investment holding 
	 * @param sInvestAmtScheme a string for the +/- amount scheme 
	 * for the investment holding
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oPrice the market price as a CurrencyValue object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the investment result amount as a 
	 * Quantity object
	 * @param oInvestResultVal the investment result value as a 
	 * CurrencyValue object 
	 * @return the created M001Creator object
	 */
	public static M001Creator createCapitalReturn
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001HoldingID oInvestHoldingID, 
	String sInvestAmtScheme, 
	Date oEffectiveDate, 
	Date oSettleDate, 
	M001Quantity oQty, M001CurrencyValue oPrice, 
	M001CurrencyValue oGrossTradeVal, 
	M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, M001Quantity oInvestResultQty, 
	M001CurrencyValue oInvestResultVal
	)
	{
		// Capital return without cash, with action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CRT", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
				//+/- amt scheme for investment
			oEffectiveDate, oSettleDate, 
			oQty, 
			oPrice, oGrossTradeVal, 
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, 
			oInvestResultVal, 
			null //fraction qty
			);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Split details using +/- amount schemes 
	 * for investment Holding columns and
	 * without a cash posted detail element
	 * 
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oSplitInfo a M001MvmtInfo object containing split infomration
	 * @param oInvestHoldingID a Holding ID object for the 
	 *     investment holding
	 * @param sInvestAmtScheme a string for the holding +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the result investment quantity as a Quantity object
	 * @param oInvestResultVal the result investment value as a CurrencyValue object
	 * @param oFractionQty the investment cash in lieu quantity as a Quantity object
	 * @return the created M001Creator object
	 */
	public static M001Creator createSplit
	(String sComment, M001MvmtSource oMvmtSource, 
	M001MvmtInfo oSplitInfo, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001Quantity oQty, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, M001Quantity oFractionQty 
	)
	{
		// Split without cash: header type "SPL". It uses the header overload that also takes
		// oSplitInfo, which is passed last, after the comment.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		// The split information goes into the header, not the holding component.
		oCreator.generateMvmtHeaderNode("SPL", sComment, oSplitInfo);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The price is always null for splits. The fraction quantity is the last argument and is
		// populated, which only splits and consolidations do.
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			null, oGrossTradeVal, //no price
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, oInvestResultVal, 
			oFractionQty);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Split details using +/- amount schemes 
	 * for investment Holding columns and
	 * with action groups and
	 * without a cash posted detail element
	 * 
	 * @param sComment an element containing comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oSplitInfo a M001MvmtInfo object containing split infomration
	 * @param oInvestHoldingID a Holding ID object for the 
	 *     investment holding
	 * @param sInvestAmtScheme a string for the holding +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the result investment quantity as a Quantity object
	 * @param oInvestResultVal the result investment value as a CurrencyValue object
	 * @param oFractionQty the investment cash in lieu quantity as a Quantity object
	 * @return the created M001Creator object
	 */
	public static M001Creator createSplit
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001MvmtInfo oSplitInfo, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001Quantity oQty, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, M001Quantity oFractionQty 
	)
	{
		// Split with action group and no cash. The header objects must be non-null, and oSplitInfo
		// follows the comment in the seven-argument header call.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("SPL", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment, 
			oSplitInfo);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			null, oGrossTradeVal, //no price
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, oInvestResultVal, 
			oFractionQty);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Split details using +/- amount schemes 
	 * for investment and cash 
	 * Holding columns
	 * 
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oSplitInfo a M001MvmtInfo object containing split infomration
	 * @param oInvestHoldingID a Holding ID object for the 
	 *     investment holding
	 * @param sInvestAmtScheme a string for the holding +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the result investment quantity as a Quantity object
	 * @param oInvestResultVal the result investment value as a CurrencyValue object
	 * @param oFractionQty the investment cash in lieu quantity as a Quantity object
	 * @param oCashHoldingID a Holding ID object for the cash Holding
	 * @param sCashAmtScheme a string for the cash +/- amount scheme
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createSplit
	(String sComment, M001MvmtSource oMvmtSource, 
	M001MvmtInfo oSplitInfo, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001Quantity oQty, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, M001Quantity oFractionQty, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal  
	)
	{
		// Split with cash: the investment component including the fraction quantity is hldCpt1,
		// and the cash component is hldCpt2. There is no charge group.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("SPL", sComment, oSplitInfo);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			null, oGrossTradeVal, //no price
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, oInvestResultVal, 
			oFractionQty);
		// The cash leg gets the effective date only and a null gross trade value.
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Split details using +/- amount schemes 
	 * for investment and cash 
	 * Holding columns and with action groups.
	 * 
	 * @param sComment an element containing comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oSplitInfo a M001MvmtInfo object containing split infomration
	 * @param oInvestHoldingID a Holding ID object for the 
	 *     investment holding
	 * @param sInvestAmtScheme a string for the holding +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the result investment quantity as a Quantity object
	 * @param oInvestResultVal the result investment value as a CurrencyValue object
	 * @param oFractionQty the investment cash in lieu quantity as a Quantity object
	 * @param oCashHoldingID a Holding ID object for the cash Holding
	 * @param sCashAmtScheme a string for the cash +/- amount scheme
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createSplit
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001MvmtInfo oSplitInfo, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001Quantity oQty, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, M001Quantity oFractionQty, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal  
	)
	{
		// Split with cash and action group. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("SPL", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment, 
			oSplitInfo);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			null, oGrossTradeVal, //no price
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, oInvestResultVal, 
			oFractionQty);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Consolidation details using +/- amount schemes 
	 * for investment Holding columns and
	 * without a cash posted detail element
	 * 
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oSplitInfo a M001MvmtInfo object containing split infomration
	 * @param oInvestHoldingID a Holding ID object for the 
	 *     investment holding
	 * @param sInvestAmtScheme a string for the holding +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the result investment quantity as a Quantity object
	 * @param oInvestResultVal the result investment value as a CurrencyValue object
	 * @param oFractionQty the investment cash in lieu quantity as a Quantity object
	 * @return the created M001Creator object
	 */
	public static M001Creator createConsolidation
	(String sComment, M001MvmtSource oMvmtSource, 
	M001MvmtInfo oSplitInfo, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001Quantity oQty, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, M001Quantity oFractionQty 
	)
	{
		// Consolidation without cash: header type "CON", with the same body as the split,
		// including oSplitInfo in the header, a null price and a fraction quantity.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CON", sComment, oSplitInfo);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			null, oGrossTradeVal, //no price
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, oInvestResultVal,
			oFractionQty);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Consolidation details using +/- amount schemes 
	 * for investment Holding columns and
	 * with action group details and
	 * without a cash posted detail element
	 * 
	 * @param sComment an element containing comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oSplitInfo a M001MvmtInfo object containing split infomration
	 * @param oInvestHoldingID a Holding ID object for the 
	 *     investment holding
	 * @param sInvestAmtScheme a string for the holding +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the result investment quantity as a Quantity object
	 * @param oInvestResultVal the result investment value as a CurrencyValue object
	 * @param oFractionQty the investment cash in lieu quantity as a Quantity object
	 * @return the created M001Creator object
	 */
	public static M001Creator createConsolidation
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001MvmtInfo oSplitInfo, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001Quantity oQty, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, M001Quantity oFractionQty
	)
	{
		// Consolidation with action group and no cash. The header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CON", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment, 
			oSplitInfo);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			null, oGrossTradeVal, //no price
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, oInvestResultVal, 
			oFractionQty);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Consolidation details using +/- amount schemes 
	 * for investment and cash 
	 * Holding columns.
	 * 
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oSplitInfo a M001MvmtInfo object containing split infomration
	 * @param oInvestHoldingID a Holding ID object for the 
	 *     investment holding
	 * @param sInvestAmtScheme a string for the holding +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the result investment quantity as a Quantity object
	 * @param oInvestResultVal the result investment value as a CurrencyValue object
	 * @param oFractionQty the investment cash in lieu quantity as a Quantity object
	 * @param oCashHoldingID a Holding ID object for the cash Holding
	 * @param sCashAmtScheme a string for the cash +/- amount scheme
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createConsolidation
	(String sComment, M001MvmtSource oMvmtSource, 
	M001MvmtInfo oSplitInfo, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001Quantity oQty, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, M001Quantity oFractionQty, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal  
	)
	{
		// Consolidation with cash: investment component hldCpt1, cash component hldCpt2, no
		// charges.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CON", sComment, oSplitInfo);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			null, oGrossTradeVal, //no price
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, oInvestResultVal, 
			oFractionQty);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * containing Consolidation details using +/- amount schemes 
	 * for investment and cash Holding columns and
	 * with action group details
	 * 
	 * @param sComment an element containing comment text
	 * @param oActionGroup a M001ActionGroup object
	 * @param oMovementStatus a M001MovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride a M001PerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oSplitInfo a M001MvmtInfo object containing split infomration
	 * @param oInvestHoldingID a Holding ID object for the 
	 *     investment holding
	 * @param sInvestAmtScheme a string for the holding +/- amount scheme 
	 * for the investment holding 
	 * @param oEffectiveDate the effective date as a java.util.Date object
	 * @param oSettleDate the settlement date as a java.util.Date object
	 * @param oQty the quantity as a Quantity object 
	 * @param oGrossTradeVal the gross trade value as a CurrencyValue object
	 * @param oInvestGrossVal the gross investment value as a CurrencyValue object
	 * @param oInvestNetVal the net investment value as a CurrencyValue object
	 * @param oInvestResultQty the result investment quantity as a Quantity object
	 * @param oInvestResultVal the result investment value as a CurrencyValue object
	 * @param oFractionQty the investment cash in lieu quantity as a Quantity object
	 * @param oCashHoldingID a Holding ID object for the cash Holding
	 * @param sCashAmtScheme a string for the cash +/- amount scheme
	 * @param oCashGrossVal the gross cash value as a CurrencyValue object
	 * @param oCashNetVal the net cash value as a CurrencyValue object
	 * @param oCashResultVal the cash result value as a CurrencyValue object
	 * @return the created M001Creator object
	 */
	public static M001Creator createConsolidation
	(String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001MvmtInfo oSplitInfo, 
	M001HoldingID oInvestHoldingID, String sInvestAmtScheme, 
	Date oEffectiveDate, Date oSettleDate, 
	M001Quantity oQty, 
	M001CurrencyValue oGrossTradeVal, M001CurrencyValue oInvestGrossVal, M001CurrencyValue oInvestNetVal, 
	M001Quantity oInvestResultQty, M001CurrencyValue oInvestResultVal, M001Quantity oFractionQty, 
	
	M001HoldingID oCashHoldingID, String sCashAmtScheme, 
	M001CurrencyValue oCashGrossVal, M001CurrencyValue oCashNetVal, M001CurrencyValue oCashResultVal  
	)
	{
		// Consolidation with cash and action group. The three header objects must be non-null.
		M001Creator oCreator = new M001Creator("M001");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("CON", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment, 
			oSplitInfo);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generateInvestmentHldgCpt
		("hldCpt1", 
			oInvestHoldingID, sInvestAmtScheme, 
			oEffectiveDate, oSettleDate, 
			oQty, 
			null, oGrossTradeVal, //no price
			oInvestGrossVal, oInvestNetVal, 
			oInvestResultQty, oInvestResultVal, 
			oFractionQty);
		oCreator.generateCashHldgCpt
		("hldCpt2", 
			oCashHoldingID, sCashAmtScheme, 
				//+/- amt scheme for cash
			oEffectiveDate, 
			null, //gross trade value
			oCashGrossVal, oCashNetVal, oCashResultVal);
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * to advice position.
	 * @param sComment an element containing comment text
	 * @param oMvmtSource a Movement source object
	 * @param oPosSource the position source
	 * @param positions collection of individual positions
	 * @return the created M001Creator object
	 */
	public static M001Creator createM005HoldingPos(
	String sComment, M001MvmtSource oMvmtSource, 
	M001PosSource oPosSource, 
	List positions
	)
	{
		// Position advices are the only messages here built with root tag "M005" instead of
		// "M001". They use header type "POS" and add a position source node before the individual
		// positions.
		M001Creator oCreator = new M001Creator("M005");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("POS", sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		// The position source node follows the movement source node and comes before any hldPos
		// node.
		oCreator.generatePosSourceNode(oPosSource);
		// A null list is accepted and yields a message with no positions. An empty list gives the
		// same result.
		if(positions != null)
		{
			// Positions are written in list order, one node per element.
			for(int i = 0; i < positions.size(); i++)
			{
				// The list is raw, so element types are not checked at compile time. Any element
				// that is not an M005HoldingPos throws ClassCastException here. The positions
				// before it are already appended to the creator at that point.
				M005HoldingPos oPos = (M005HoldingPos) positions.get(i);
				// Every position uses the same label "hldPos". This differs from the numbered
				// hldCpt1/hldCpt2 labels used by the M001 factories.
				oCreator.generateHldgPos("hldPos", oPos);
			}
		}
		return oCreator;
	}
	
	/**
	 * Creates and returns an M001Creator object for creating a message
	 * to advice position.
	 * @param sComment an element containing comment text
	 * @param oActionGroup the action group
	 * @param oMovementStatus object
	 * @param sTypeOverride type override string
	 * @param oPerformanceOverride object
	 * @param oMvmtSource a Movement source object
	 * @param oPosSource object
	 * @param positions collection of individual positions
	 * @return the created M001Creator object
	 */
	public static M001Creator createM005HoldingPos(
	String sComment, 
	M001ActionGroup oActionGroup, 
	M001MovementStatus oMovementStatus, 
	String sTypeOverride, 
	M001PerformanceOverride oPerformanceOverride, 
	M001MvmtSource oMvmtSource, 
	M001PosSource oPosSource, 
	List positions
	)
	{
		// This is the action-group variant of the position advice. oActionGroup, oMovementStatus
		// and oPerformanceOverride are all dereferenced in the header call, so none may be null.
		// Use the shorter overload when there is no action group.
		M001Creator oCreator = new M001Creator("M005");
		oCreator.generateTokenNode();
		oCreator.generateMvmtHeaderNode("POS", 
			oActionGroup.getActionGroup(), 
			oMovementStatus.getMovementStatus(), 
			sTypeOverride, 
			oPerformanceOverride.getPerformanceOverride(), 
			sComment);
		oCreator.generateMvmtSourceNode(oMvmtSource);
		oCreator.generatePosSourceNode(oPosSource);
		// The null and empty handling is the same as the overload above: no list, or an empty
		// list, means no hldPos nodes.
		if(positions != null)
		{
			for(int i = 0; i < positions.size(); i++)
			{
				// The raw list cast is unchecked here as well. Every element must be an
				// M005HoldingPos.
				M005HoldingPos oPos = (M005HoldingPos) positions.get(i);
				oCreator.generateHldgPos("hldPos", oPos);
			}
		}
		return oCreator;
	}
}
