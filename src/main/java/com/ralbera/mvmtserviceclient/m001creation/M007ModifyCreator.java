package com.ralbera.mvmtserviceclient.m001creation;

import org.jdom.Element;

/**
 * This class creates a M007 XML request
 *
 */
public class M007ModifyCreator extends MCreator {

    //The amount scheme that we provide with the creation in order to make our own calculations
    public static final String M2_AMOUNT_SCHEME = "m2";
        
    /**
     * Constructor to create the modifyMvmt request.
     * 
     * @param sTag String with the name of the root node
     */
    private M007ModifyCreator(String sTag) {
        // Every instance starts with its own root node named by the tag, for example "M007".
        generateRootNode(sTag);
    }

   /**
    * Creates the request with just the new, modified movement.
    * @param oNewMvmt Movement as per the billing service movement object
    * @return
    */
   public static M007ModifyCreator createMvmtModify(MovementBean oNewMvmt) {
        //create the M007 with root node tag
        M007ModifyCreator oM007Creator = new M007ModifyCreator("M007");
        //add the token
        oM007Creator.generateTokenNode();

        //add the new movement to the request
        Element elNewMvmt = new Element("newMovement");
        // The new movement is added before the original, so newMovement always comes first in the
        // request.
        addMovement(elNewMvmt, oNewMvmt);
        oM007Creator.addElement(elNewMvmt);

        return oM007Creator;
    }

   /**
    * This method performs the following actions:
    * <BR>1. Generates the header.
    * <BR>2. Generates the movement part of the request containing all child elements.
    * @param oNewMvmt Movement as per the billing service movement object
    * @param oOrigMvmt Original movement as per the billing service movement object
    * @return
    */
   public static M007ModifyCreator createMvmtModify(MovementBean oNewMvmt, MovementBean oOrigMvmt) {
        //create the M007 with root node tag
        M007ModifyCreator oM007Creator = new M007ModifyCreator("M007");
        //add the token
        oM007Creator.generateTokenNode();

        //add the new movement to the request
        Element elNewMvmt = new Element("newMovement");
        addMovement(elNewMvmt, oNewMvmt);
        oM007Creator.addElement(elNewMvmt);

        //add the original movement to the request
        Element elOrigMvmt = new Element("origMovement");
        // Both movements are built by the same helper, so they share one structure and the
        // receiver can compare them field by field.
        addMovement(elOrigMvmt, oOrigMvmt);
        oM007Creator.addElement(elOrigMvmt);

        return oM007Creator;
    }

    /**
     * This method creates a movement node in the XML structure and populates its all children
     * by using the M001 library.
     * @param oMvmt The Movement from the Billing library.
     */
    private static void addMovement(Element elMvmt, MovementBean oMvmt) {
        //Initiate the M001 object using the xsd tag for the above movement
        //Generate the root node to make up an M001 structure
        MCreator mCreatorNewMvmt = new MCreator();
        // Setting the root to the wrapper element makes all the nodes below it go inside
        // newMovement or origMovement.
        mCreatorNewMvmt.setRootNode(elMvmt);

        //generateTokenNode is needed to add the token and run time in xml
        mCreatorNewMvmt.generateTokenNode();

        //generate header node
        mCreatorNewMvmt.generateMvmtHeaderNode(oMvmt.getMvmtType(),
                                    oMvmt.getActionGroup(),
                                    oMvmt.getStatus(),
                                    oMvmt.getTypeOverride(),
                                    oMvmt.getPerformanceOverride(),
                                    oMvmt.getComment(),
                                    oMvmt.getMovementUid(),
                                    oMvmt.getCorporateActionUid());

        //generate source node
        mCreatorNewMvmt.generateMvmtSourceNode(oMvmt.getMvmtSource());

        //generate investment holding children as specified in the movement
        mCreatorNewMvmt.generateInvestmentHldgCpt("hldCpt1",
                                    oMvmt.getInvestHoldingID(),
                                    oMvmt.getInvestAmtScheme(),
                                    oMvmt.getEffectiveDate(),
                					oMvmt.getSettleDate(),
                                    oMvmt.getQuantity(),
                                    oMvmt.getPrice(),
                                    oMvmt.getGrossTradeVal(),
                                    oMvmt.getInvestGrossVal(),
                                    oMvmt.getInvestNetVal(),
                                    oMvmt.getInvestResultQty(),
                                    oMvmt.getInvestResultVal(),
                                    null,
                                    null,
                                    oMvmt.getSupercededMovementUID(),
                                    oMvmt.getCostIndicator(),
                                    oMvmt.getSupercededHMCUID(),
                                    oMvmt.getEffectiveMarketPrice(),
                                    oMvmt.getSupercessionPercentageOriginal(),
                                    oMvmt.getCostBaseDate());

        //generate cash holding node as specified in the movement
        mCreatorNewMvmt.generateCashHldgCpt("hldCpt2",
                                    oMvmt.getCashHoldingID(),
                                    oMvmt.getCashAmtScheme(),
                                    oMvmt.getEffectiveDate(),
                                    null,   //cash quantity
                                    oMvmt.getCashGrossVal(),
                                    oMvmt.getCashNetVal(),
                                    oMvmt.getInvestResultVal());

        //generate charges
        mCreatorNewMvmt.generateChargeGroup(oMvmt.getCharges());
    }
}
