/*
 * Scans an M502 document's asst elements and acts only on those whose asstRef refType is CURRENCY.
 * For each, it stores the m2ID text from asstDtl as the cash asset UID on the currency already
 * registered under the symbl code. Nothing is added to the result list.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

class M502Handler
{
    
    private void handleCurrency(Element oAssetElement)
    {
        Element oDetailElement =
            oAssetElement.getChild("asstDtl");
        if (oDetailElement != null)
        {
            String sSymbol = oDetailElement.getChildText("symbl");
            String sCcy = oDetailElement.getChildText("name");
            String sCashAssetUID = oDetailElement.getChildText("m2ID");
                
            // The cast requires CurrencyData.getByCode to return QuikCurrencyData objects. An
            // unregistered symbol returns null and is skipped.
            QuikCurrencyData oCurrency =
                (QuikCurrencyData)CurrencyData.getByCode(sSymbol);
            if (oCurrency != null)
            {
                oCurrency.setCashAssetUID(sCashAssetUID);
            }
        }
    }

    public void buildObjects(List oResultList, Document oDocument)
        throws Exception
    {
        Element oRoot = oDocument.getRootElement();

        List oList = oRoot.getChildren("asst");
        for (int i = 0; i < oList.size(); i++)
        {
            Element oAssetElement = (Element) oList.get(i);
            // Every asst must carry an asstRef with a refType attribute, or this line or the
            // equals call throws NullPointerException.
            String sRefType =
                oAssetElement.getChild("asstRef").getAttributeValue("refType");
            if (sRefType.equals("CURRENCY"))
            {
                handleCurrency(oAssetElement);
            }
        }
    }
}
