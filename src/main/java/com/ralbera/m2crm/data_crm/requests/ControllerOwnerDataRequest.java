/*
 * Loads an owner's reference data (asset types, asset groups, assets and currencies) from the
 * controller service and attaches it to the ClientImpl passed to the constructor. get builds the
 * controllerOwnerData request as a string, submits it through CSRUtils and passes the reply to the
 * inherited parse. buildObjects acts only on the controllerOwnerData result set and routes each
 * grouping by name to a handler. None of the handlers adds to the result list; their output lands
 * on the client, so callers read the client after get returns.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data_crm.AssetGroupImpl;
import com.ralbera.m2crm.data_crm.AssetImpl;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class ControllerOwnerDataRequest extends ControllerServiceRequest
{
    /**
     *
     * @param sToken auth token
     * @param oClient owner whose data is requested
     */
    public ControllerOwnerDataRequest(String sToken, ClientImpl oClient)
    {
        // get dereferences moClient, so the client must not be null.
        super();
        msToken = sToken;
        moClient = oClient;
    }

    /**
     * These initializers run after super() and before the constructor body, so the constructor's
     * assignments replace these defaults.
     */
    private String msToken = "";
    private ClientImpl moClient = null;

    /**
     * get returns this same instance for every owner without a UID. Anything a caller adds to it
     * therefore shows up in later empty results from this request object.
     */
    private final List moEmptyList = new ArrayList();

    public List get() throws Exception
    {
        // an owner without a UID has nothing to request
        if (moClient.getUID().length() == 0)
        {
            return moEmptyList;
        }

        List oResultList = null;

        // The capacity of 250 is only a starting size; StringBuffer grows as needed.
        StringBuffer oBuffer = new StringBuffer(250);
        addHeader(oBuffer);
        oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
        oBuffer.append("<M2Request Id=\"controllerOwnerData\">");
        oBuffer.append("<M2Param Name=\"token\" Value=\"" + msToken + "\"/>");
        addSupportUserParameter(oBuffer);
        // addM2Param is the base helper that writes the owner as a request parameter.
        addM2Param(oBuffer, "owner", moClient);
        oBuffer.append("</M2Request>");
        oBuffer.append("</M2RequestBatch>");
        String sXML = oBuffer.toString();
        String sResults = CSRUtils.submitRequest(sXML);
        // The capacity of 50 is a sizing hint only; the list is handed to parse and returned as
        // is.
        oResultList = new ArrayList(50);
        parse(oResultList, sResults);
        return oResultList;
    }

    private void handleAccountData(Element oGroupingElement)
    {
        List oRowList = oGroupingElement.getChildren("M2Row");
        for(int i = 0; i < oRowList.size(); i++)
        {
            Element oRowElement = (Element)oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            // account rows are read but not added to the owner
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);
        }
    }

    private void handleAssetTypeData(Element oGroupingElement)
    {
        List oRowList = oGroupingElement.getChildren("M2Row");
        for(int i = 0; i < oRowList.size(); i++)
        {
            Element oRowElement = (Element)oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);
            // Asset types, groups and currencies are resolved by UID through their classes'
            // lookups, so only column 0 affects them and the name and code columns go unused.
            // Assets, further down, are instead built fresh from all three columns.
            AssetTypeImpl oAssetType = AssetTypeImpl.getByUID(sUID);
            moClient.addAssetType(oAssetType);
        }
    }

    private void handleAssetGroupData(Element oGroupingElement)
    {
        List oRowList = oGroupingElement.getChildren("M2Row");
        for(int i = 0; i < oRowList.size(); i++)
        {
            Element oRowElement = (Element)oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);
            AssetGroupImpl oAssetGroup = AssetGroupImpl.getByUID(sUID);
            moClient.addAssetGroup(oAssetGroup);
        }
    }

    private void handleAssetData(Element oGroupingElement)
    {
        List oRowList = oGroupingElement.getChildren("M2Row");
        for(int i = 0; i < oRowList.size(); i++)
        {
            Element oRowElement = (Element)oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);
            // Every row creates a new AssetImpl, so an asset UID that appears twice is added to
            // the client twice.
            AssetImpl oAsset = new AssetImpl();
            oAsset.setUID(sUID);
            oAsset.setCode(sCode);
            oAsset.setName(sName);
            moClient.addAsset(oAsset);
        }
    }

    private void handleCurrencyData(Element oGroupingElement)
    {
        List oRowList = oGroupingElement.getChildren("M2Row");
        for(int i = 0; i < oRowList.size(); i++)
        {
            Element oRowElement = (Element)oRowList.get(i);
            List oColumns = oRowElement.getChildren();
            String sUID = extractColValue(oColumns, 0);
            String sName = extractColValue(oColumns, 1);
            String sCode = extractColValue(oColumns, 2);
            CurrencyImpl oCurrency = CurrencyImpl.getByUID(sUID);
            moClient.addCurrency(oCurrency);
        }
    }

    private void handleControllerOwnerData(List oResultList, Element oResultSetElement)
    {
        List oGroupingList = oResultSetElement.getChildren("M2Grouping");
        for(int i = 0; i < oGroupingList.size(); i++)
        {
            Element oGroupingElement = (Element)oGroupingList.get(i);
            // getAttibute is the base-class helper, used under that spelling.
            String sName = getAttibute(oGroupingElement, "Name");
            // Groupings are handled in the order the response lists them, and names not matched
            // below are skipped without error.
            if(sName.equals("ACCOUNTS"))
            {
                handleAccountData(oGroupingElement);
            }
            else if(sName.equals("ASSET_TYPES"))
            {
                handleAssetTypeData(oGroupingElement);
            }
            else if(sName.equals("ASSET_GROUPS"))
            {
                handleAssetGroupData(oGroupingElement);
            }
            else if(sName.equals("ASSETS"))
            {
                handleAssetData(oGroupingElement);
            }
            else if(sName.equals("CURRENCIES"))
            {
                handleCurrencyData(oGroupingElement);
            }

        }
    }

    @Override
    protected void buildObjects(List oResultList, String sId, Element oResultSetElement) throws Exception
    {
        // Result sets with any other Id are ignored.
        if(sId.equals("controllerOwnerData")) handleControllerOwnerData(oResultList, oResultSetElement);
    }

}
