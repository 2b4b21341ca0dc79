package com.ralbera.mvmtserviceclient.m001creation;

import org.jdom.Element;

/**
 * This is the movement information additional info. - default is a currency
 * value
 * 
 * 
 */
public class M001MvmtInfo {

	private static final String MVMT_INFO = "mvmtInf";
	private static final String ADJUSTMENT = "adj";
	private static final String RATIO_FROM = "ratioFrm";
	private static final String RATIO_TO = "ratioTo";

	private M001CurrencyValue moAdjustment = null;
	/**
	 * Ratios default to zero, and mbRatioSet tells an unset ratio apart from one set explicitly to
	 * zero.
	 */
	private double mnRatioFrom = 0;
	private double mnRatioTo = 0;
	private boolean mbRatioSet = false;

	/**
	 * Add a CurrencyValue Node to the specified parent
	 * 
	 * @param oParent
	 * @param sTag
	 * @param oCcyValue
	 */
	private void addCurrencyValue(Element oParent, String sTag,
			M001CurrencyValue oCcyValue) {
		// A null adjustment writes no child node, so the info element may be left empty.
		if (oCcyValue != null)
			MCreator.generateValueNode(oParent, sTag, oCcyValue);
	}

	/**
	 * Set the currency adjustment to be input with the holding position.
	 * 
	 * @param oAdjustment
	 */
	public void setAdjustmentValue(M001CurrencyValue oAdjustment) {
		moAdjustment = oAdjustment;
	}

	/**
	 * Add a conversion ratio to the MCI - only for corporate actions and other
	 * specified situtations
	 * 
	 * @param nRatioFrom
	 * @param nRatioTo
	 */
	public void setRatio(double nRatioFrom, double nRatioTo) {
		mbRatioSet = true;
		mnRatioFrom = nRatioFrom;
		mnRatioTo = nRatioTo;
	}

	/**
	 * Add the additional info to the node
	 * 
	 * @param oParent
	 */
	void addAdditionalInfo(Element oParent) {

		// The info element is always added to the parent, even when it has no adjustment and no
		// ratio.
		Element oMvmtInfo = new Element(MVMT_INFO);

		addCurrencyValue(oMvmtInfo, ADJUSTMENT, moAdjustment);

		// The ratio is written only after setRatio has been called, and "to" is written before
		// "from". For example, setRatio(1, 2) gives ratioTo "2.0" then ratioFrom "1.0".
		if (mbRatioSet) {
			MCreator.generateStringNode(oMvmtInfo, RATIO_TO, String
					.valueOf(mnRatioTo));
			MCreator.generateStringNode(oMvmtInfo, RATIO_FROM, String
					.valueOf(mnRatioFrom));
		}

		/* Add the info node to the parent */
		oParent.addContent(oMvmtInfo);
	}

}
