/*
 * Reads the prcDtl children of the root's asstPrcRef element in an M504 document and appends one
 * MarketPriceData per entry to the caller's list, in document order. Each price takes the entry's
 * type attribute, its effDt date, its exch code, its srcPrc text and the ccy attribute of srcPrc.
 * Children with any other name are skipped.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.asset_components.MarketPriceData;

import java.util.Date;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

class M504Handler
{
    
    private void handlePrice(Element oDetailElement, List oResultList)
    {
        if (oDetailElement != null)
        {
            String sType = oDetailElement.getAttributeValue("type");
            Date oDate = M2Formatter.parseXMLDateString(
                oDetailElement.getChildText("effDt"));
            String sExchangeCode = oDetailElement.getChildText("exch");
            String sPrice = oDetailElement.getChildText("srcPrc");
            // srcPrc must be present: its text supplies the price and its ccy attribute supplies
            // the currency, and a missing element makes getChild return null here.
            String sCcyCode =
                oDetailElement.getChild("srcPrc").getAttributeValue("ccy");
                
            MarketPriceData oPrice =
                new MarketPriceData(
                    "-1",
                    sExchangeCode,
                    sCcyCode,
                    oDate,
                    sPrice,
                    sType);
            oResultList.add(oPrice);
        }
    }

    public void buildObjects(List oResultList, Document oDocument)
        throws Exception
    {
        Element oRoot = oDocument.getRootElement();

        // The root must contain asstPrcRef, otherwise oParent is null and the next line throws.
        Element oParent = oRoot.getChild("asstPrcRef");
        List oList = oParent.getChildren();
        System.out.println(
            "got " + oList.size() + " price children back....");

        for (int i = 0; i < oList.size(); i++)
        {
            Element oAssetElement = (Element) oList.get(i);
            if (oAssetElement.getName().equals("prcDtl"))
            {
                handlePrice(oAssetElement, oResultList);
            }
        }
    }
}
