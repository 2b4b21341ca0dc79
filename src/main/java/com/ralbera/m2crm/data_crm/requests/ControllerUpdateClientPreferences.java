package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.managers.ClientPreference;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Send a request to the controller to update the user and owner preferences 
 * for a client.
 *
 * @see ClientPreference
 */
public class ControllerUpdateClientPreferences extends ControllerServiceRequest {

    private static final String PARAM_PREF_ID = "id";
    private static final String PARAM_PREF_VALUE = "value";

    // Column positions of the preference values in a result row
    private static final int PARAM_ID_ROW = 0;
    private static final int PARAM_VALUE_ROW = 1;

    /**
     * Rows are read only from the grouping named OWNER_PREFERENCES; all other groupings are
     * ignored.
     */
    private static final String GROUPING_CLIENT_PREFERENCES = "OWNER_PREFERENCES";

    private static final Logger moLogger = Logger.getLogger(ControllerUpdateClientPreferences.class);

    /**
     * Update client preferences.
     *
     * @param token  the supplied authentication token for this user
     * @param client  the client object that the preferences are being 
     *         set for
     * @param updateList list of ClientPreference objects that need to be 
     *         updated
     * @param createList list of ClientPreference objects that need to be 
     *         created
     * @param deleteList list of ClientPreference objects that need to be 
     *         removed
     * @return list of ClientPreference objects returned by the controller
     */ 
    public List updateClientPreferences(String token, Client client, List updateList, List createList, List deleteList)
            throws Exception {

        List resultList = new ArrayList();
        Document document = new Document();
        DocType docType = new DocType("M2RequestBatch", "http://schemas.example/dtds/M2RequestBatch.dtd");
        document.setDocType(docType);
        Element root = new Element("M2RequestBatch");
        root.setAttribute("Service", "controllerService");
        document.setRootElement(root);

        Element m2Request = new Element("M2Request").setAttribute("Id", "controllerUpdateClientPreferences");
        root.addContent(m2Request);
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", token));

        addSupportUserParameter(m2Request);

        // Main values
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "owner").setAttribute("Value", client.getUID()));

        // Empty lists are left out of the request, and the rest are added in the order update,
        // create, delete.
        if (updateList.size() > 0) {
            m2Request.addContent(createM2List(updateList, "update"));
        }
        if (createList.size() > 0) {
            m2Request.addContent(createM2List(createList, "create"));
        }
        if (deleteList.size() > 0) {
            m2Request.addContent(createM2List(deleteList, "delete"));
        }

        String sXML = new XMLOutputter().outputString(document);

        String sResults = CSRUtils.submitRequest(sXML);

        parse(resultList, sResults);

        return resultList;
    }

    /**
     * Builds an M2List with one M2Item per preference, numbered by list position starting at 0.
     * Each item holds the preference id and its value.
     */
    private Element createM2List(List clientPreferences, String name) {
        Element m2List = new Element("M2List").setAttribute("Id", name);
        for (int i = 0; i < clientPreferences.size(); i++) {
            ClientPreference pref = (ClientPreference) clientPreferences.get(i);
            Element m2Item = new Element("M2Item").setAttribute("Id", i+"");
            m2Item.addContent(new Element("M2Param").setAttribute("Name", PARAM_PREF_ID).setAttribute("Value", pref.getId()));
            // A null value is sent as an empty string
            if (pref.getValue() == null)
                m2Item.addContent(new Element("M2Param").setAttribute("Name", PARAM_PREF_VALUE).setAttribute("Value", ""));
            else
                m2Item.addContent(new Element("M2Param").setAttribute("Name", PARAM_PREF_VALUE).setAttribute("Value", pref.getValue()));

            m2List.addContent(m2Item);
        }
        return m2List;
    }

    /**
     * Used when constructing the response that are returned from the server.
     *  
     * @see ControllerServiceRequest#buildObjects
     */
    @Override
    protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception {

        // Preferences from every matching grouping are collected in row order and added to
        // resultList together at the end.
        List oGroupingElements = resultSetElement.getChildren("M2Grouping");

        List clientPreferences = new ArrayList();

        String preferenceId = "";
        String preferenceValue = "";

        for (int i = 0; i < oGroupingElements.size(); i++) {

            Element oGroupingElement = (Element) oGroupingElements.get(i);
            String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
            if (sGroupingName.equals(GROUPING_CLIENT_PREFERENCES)) {

                List oRowList = oGroupingElement.getChildren("M2Row");
                for (int j = 0; j < oRowList.size(); j++) {
                    Element oRowElement = (Element) oRowList.get(j);
                    List oRowValues = oRowElement.getChildren("M2Col");

                    // Values are read by column position: the id in column 0 and the value in
                    // column 1.
                    preferenceId = extractColValue(oRowValues, PARAM_ID_ROW);
                    preferenceValue = extractColValue(oRowValues, PARAM_VALUE_ROW);

                    clientPreferences.add(ClientPreference.initilise(preferenceId, preferenceValue));
                }
            }
        }
        resultList.addAll(clientPreferences);
    }

}
