package com.ralbera.mvmtserviceclient.m001creation;

import java.util.Date;

/**
 * This class creates a M008 XML Request.
 * 
 * 
 */
public class M008MvmtSearchCreator extends MCreator {

	//The amount scheme that we provide with the creation in order to make our own calculations 
	public static final String M2_AMOUNT_SCHEME = "m2";
	
	/**
	 * Constructor to create the search request.
	 * 
	 * @param sTag String with the name of the root node 
	 */
	private M008MvmtSearchCreator(String sTag) {
		generateRootNode(sTag);
	}
	
	/****************************************************************************
	* This method performs the following actions:
	* <BR>1. Generates the header.
	* <BR>2. Generates the movement part of the request containing all child elements.
	* 
	*
	*@param sMvmtType        String denoting a movement type as allowed on MYM2
	*@param sComment	The comment
	*@param oMvmtSource      M001MvmtSource object to be associated with the movement
	*@param oInvestHoldingID	oInvestHoldingID object to be associated with the investment side of the movement
	*@param sInvestAmtScheme	sInvestAmtScheme string to be associated with the investment side of the movement
	*@param oEffectiveDate  	effectiveDate date to be associated with the movement
	*@param oGrossQty           quantity object to be associated with the movement
	*@param oGrossPrc           price object to be associated with the movement
	*@param oInvestGrossVal     investment side gross value object to be associated with the movement
	*@param oInvestNetVal       investment side net value object to be associated with the movement
	*																				
	*****************************************************************************/
	public static M008MvmtSearchCreator  createSearch (String sMvmtType
													  ,String sComment
													  ,M001MvmtSource oMvmtSource
													  ,M001HoldingID oInvestHoldingID
													  ,String sInvestAmtScheme
													  ,Date oEffectiveDate
													  ,M001Quantity oGrossQty
													  ,M001CurrencyValue oGrossPrc
													  ,M001CurrencyValue oInvestGrossVal
													  ,M001CurrencyValue oInvestNetVal
													   ) {

		// Only the movement type and comment go into the header, with none of the status or
		// override fields that M007 sends.
		M008MvmtSearchCreator oCreator = new M008MvmtSearchCreator("M008");
		
		//add the token
		oCreator.generateTokenNode();
		
		//generate header node
		oCreator.generateMvmtHeaderNode(sMvmtType, sComment);
		
		//generate source node
		oCreator.generateMvmtSourceNode(oMvmtSource);
		
		//generate investment holding children as specified into movement header
		oCreator.generateInvestmentHldgCpt ("hldCpt1"
											,oInvestHoldingID
											,sInvestAmtScheme
											,oEffectiveDate
											,oEffectiveDate
											,oGrossQty
											,oGrossPrc
											,oInvestGrossVal
											,oInvestGrossVal
											,oInvestNetVal
											,null
											,null
											,null);
		
		return oCreator;
	}


}
