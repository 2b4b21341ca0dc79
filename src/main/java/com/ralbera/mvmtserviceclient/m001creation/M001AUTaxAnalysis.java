/*
 * Holds Australian tax figures for a movement and writes them out as one auTax XML element.
 * Callers fill the fields through the setters. Each setter only stores the reference it is given,
 * with no check or copy. When addSpecificTax runs, it builds the auTax element and adds the start
 * and end dates through MCreator.generateDateNode. It then adds each currency amount through
 * addCurrencyValue, which skips null amounts, and finally attaches the element to the supplied
 * parent. The order of the calls in addSpecificTax sets the order of the children in the output.
 */
package com.ralbera.mvmtserviceclient.m001creation;

import java.util.Date;

import org.jdom.Element;

/**
 *
 * Tax analysis for Australian specific data
 * 
 */
public class M001AUTaxAnalysis extends M001TaxAnalysis {

    //xml
    private static final String AU_TAX = "auTax";
    /**
     * These are the child element names written under auTax. Changing a value changes the tag in
     * the generated XML, not just a Java name.
     */
    private static final String START_DATE = "auStartDt";
    private static final String END_DATE = "auEndDt";
    private static final String INTEREST = "auInt";
    private static final String INTEREST_TAX = "auIntTax";
    private static final String UNFRANKED_DIV = "auUnfrkDiv";
    private static final String DIV_TAX = "auDivTax";
    private static final String FRANKED_DIV = "auFrkDiv";
    private static final String IMPUTATION_CR = "auImpCrdts";
    private static final String DIST_TAX_FREE = "auDistrTaxFree";
    private static final String DIST_TAX_DFRD = "auDistrTaxDfrd";
    private static final String DIST_OTHER = "auDistrOthr";
    private static final String DIST_TAX = "auDistrTax";
    private static final String DIST_EXP = "auDistrExp";
    private static final String FOREIGN_GROSS = "auForGr";
    private static final String FOREIGN_EXP = "auForExp";
    private static final String FOREIGN_TAX_CR = "auForTaxCr";
    private static final String CAP_GAIN_INDEXED = "auCapGnIndx";
    private static final String CAP_GAIN_DISC = "auCapGnDisc";
    private static final String CAP_GAIN_OTHER = "auCapGnOthr";
    private static final String CAP_DIST = "auCapDistr";
    private static final String CGT_CONCESSION = "auCGTConc";

    /**
     * Every field starts null. An amount left null is left out of the output, but both dates are
     * passed to generateDateNode whatever their value.
     */
    private Date moStartDt = null;
    private Date moEndDt = null;
    private M001CurrencyValue moInterest = null;
    private M001CurrencyValue moIntTax = null;
    private M001CurrencyValue moUnfrkDiv = null;
    private M001CurrencyValue moDivTax = null;
    private M001CurrencyValue moFrkDiv = null;
    private M001CurrencyValue moImpCrdts = null;
    private M001CurrencyValue moDistrTaxFree = null;
    private M001CurrencyValue moDistrTaxDfrd = null;
    private M001CurrencyValue moDistrOthr = null;
    private M001CurrencyValue moDistrTax = null;
    private M001CurrencyValue moDistrExp = null;
    private M001CurrencyValue moForGr = null;
    private M001CurrencyValue moForExp = null;
    private M001CurrencyValue moForTaxCr = null;
    private M001CurrencyValue moCapGnIndx = null;
    private M001CurrencyValue moCapGnDisc = null;
    private M001CurrencyValue moCapGnOthr = null;
    private M001CurrencyValue moCapDistr = null;
    private M001CurrencyValue moCGTConc = null;


    /**
     * The Date reference is stored as is and read only when addSpecificTax runs, so changing the
     * same Date object after this call changes the date that is written.
     */
    public void setStartDate(Date oStartDate) {
        moStartDt = oStartDate;
    }

    public void setEndDate(Date oEndDate) {
        moEndDt = oEndDate;
    }

    public void setInterest(M001CurrencyValue oInterest) {
        moInterest = oInterest;
    }

    public void setInterestTax(M001CurrencyValue oIntTax) {
        moIntTax = oIntTax;
    }

    public void setUnfrankedDividend(M001CurrencyValue oUnfrkDiv) {
        moUnfrkDiv = oUnfrkDiv;
    }

    public void setDividendTax(M001CurrencyValue oDivTax) {
        moDivTax = oDivTax;
    }

    public void setFrankedDividend(M001CurrencyValue oFrkDiv) {
        moFrkDiv = oFrkDiv;
    }

    public void setImputationCredits(M001CurrencyValue oImpCrdts) {
        moImpCrdts = oImpCrdts;
    }

    public void setTaxFreeDistributions(M001CurrencyValue oDistrTaxFree) {
        moDistrTaxFree = oDistrTaxFree;
    }

    public void setTaxDeferredDistributions(M001CurrencyValue oDistrTaxDfrd) {
        moDistrTaxDfrd = oDistrTaxDfrd;
    }

    public void setOtherDistributions(M001CurrencyValue oDistrOthr) {
        moDistrOthr = oDistrOthr;
    }

    public void setDistributionsTax(M001CurrencyValue oDistrTax) {
        moDistrTax = oDistrTax;
    }

    public void setDistributionsExpenses(M001CurrencyValue oDistrExp) {
        moDistrExp = oDistrExp;
    }

    public void setForeignGross(M001CurrencyValue oForeignGr) {
        moForGr = oForeignGr;
    }
    
    public void setForeignExpenses(M001CurrencyValue oForeignExp) {
        moForExp = oForeignExp;
    }

    public void setForeignTaxCredits(M001CurrencyValue oForeignTaxCr) {
        moForTaxCr = oForeignTaxCr;
    }

    public void setCapitalGainIndexed(M001CurrencyValue oCapGnIndx) {
        moCapGnIndx = oCapGnIndx;
    }

    public void setCapitalGainDiscounted(M001CurrencyValue oCapGnDisc) {
        moCapGnDisc = oCapGnDisc;
    }

    public void setCapitalGainOther(M001CurrencyValue oCapGnOther) {
        moCapGnOthr = oCapGnOther;
    }

    public void setCapitalDistributions(M001CurrencyValue oCapDistr) {
        moCapDistr = oCapDistr;
    }

    public void setCGTConcession(M001CurrencyValue oCGTConc) {
        moCGTConc = oCGTConc;
    }

    /**
     * This guard makes every amount optional. A null value produces no element at all, so the
     * output carries only the amounts that were set. A non-null value goes to
     * MCreator.generateValueNode under the given tag.
     */
    private void addCurrencyValue(Element oParent, String sTag, M001CurrencyValue oCcyValue) {
        if (oCcyValue != null) {
            MCreator.generateValueNode(oParent,sTag,oCcyValue);
        }
    }

    /**
     * Overrides the M001TaxAnalysis hook. Each call builds a fresh auTax element and attaches it
     * to oParent once, so calling it twice on the same parent adds two auTax children.
     */
    @Override
    void addSpecificTax(Element oParent) {
        Element oAUTax = new Element(AU_TAX);

        // Unlike the amounts, the dates are not null-checked here, so how a null date appears
        // depends entirely on generateDateNode.
        MCreator.generateDateNode(oAUTax,START_DATE,moStartDt);
        MCreator.generateDateNode(oAUTax,END_DATE,moEndDt);
        // Amounts are written in a fixed sequence: interest, dividends, distributions, foreign,
        // capital gains, then the CGT concession.
        addCurrencyValue(oAUTax,INTEREST,moInterest);
        addCurrencyValue(oAUTax,INTEREST_TAX,moIntTax);
        addCurrencyValue(oAUTax,UNFRANKED_DIV,moUnfrkDiv);
        addCurrencyValue(oAUTax,DIV_TAX,moDivTax);
        addCurrencyValue(oAUTax,FRANKED_DIV,moFrkDiv);
        addCurrencyValue(oAUTax,IMPUTATION_CR,moImpCrdts);
        addCurrencyValue(oAUTax,DIST_TAX_FREE,moDistrTaxFree);
        addCurrencyValue(oAUTax,DIST_TAX_DFRD,moDistrTaxDfrd);
        addCurrencyValue(oAUTax,DIST_OTHER,moDistrOthr);
        addCurrencyValue(oAUTax,DIST_TAX,moDistrTax);
        addCurrencyValue(oAUTax,DIST_EXP,moDistrExp);
        addCurrencyValue(oAUTax,FOREIGN_GROSS,moForGr);
        addCurrencyValue(oAUTax,FOREIGN_EXP,moForExp);
        addCurrencyValue(oAUTax,FOREIGN_TAX_CR,moForTaxCr);
        addCurrencyValue(oAUTax,CAP_GAIN_INDEXED,moCapGnIndx);
        addCurrencyValue(oAUTax,CAP_GAIN_DISC,moCapGnDisc);
        addCurrencyValue(oAUTax,CAP_GAIN_OTHER,moCapGnOthr);
        addCurrencyValue(oAUTax,CAP_DIST,moCapDistr);
        addCurrencyValue(oAUTax,CGT_CONCESSION,moCGTConc);

        // The element is attached only after every child has been generated, so if any generate
        // call throws, oParent is left without a partial auTax element.
        oParent.addContent(oAUTax);
    }

}
