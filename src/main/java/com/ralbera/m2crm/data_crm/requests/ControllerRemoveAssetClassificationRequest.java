/*
 * Removes one asset classification on the server, identified by its M2 ID. It builds a JDOM
 * document with a DTD doctype and a single controllerRemoveAssetClassification request that
 * carries the token, the support-user parameter and the ID. It serialises and submits the request
 * and runs the reply through parse. buildObjects is empty, so nothing is collected and the method
 * returns nothing.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.AssetClassification;

import java.util.ArrayList;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerRemoveAssetClassificationRequest extends ControllerServiceRequest {

    private static final String ASSET_CLASSIFICATION_M2ID_PARAM = "assetClassificationM2ID";
    private static final String PARAM_TOKEN = "token";

    @SuppressWarnings({"unchecked"})
    public void removeAssetClassification(AssetClassification assetClassification,String token) throws Exception
    {
        List resultList = new ArrayList();
        Document document = new Document();

        DocType docType = new DocType("M2RequestBatch", "http://www.ralbera.com/dtds/M2RequestBatch.dtd");
        document.setDocType(docType);

        Element root = new Element("M2RequestBatch");
        root.setAttribute("Service", "controllerService");
        document.setRootElement(root);

        Element m2Request = new Element("M2Request").setAttribute("Id", "controllerRemoveAssetClassification");
        root.addContent(m2Request);

        // Concatenating with "" turns the ID into its text form.
        String classificationM2IdValue = assetClassification.getM2ID() + "";

        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_TOKEN).setAttribute("Value", token));
        addSupportUserParameter(m2Request);
        m2Request.addContent(new Element("M2Param").setAttribute("Name", ASSET_CLASSIFICATION_M2ID_PARAM).setAttribute("Value", classificationM2IdValue));

        // XMLOutputter escapes special characters in attribute values, so the token and ID are
        // written as valid XML.
        String sXML = new XMLOutputter().outputString(document);

        String sResults = CSRUtils.submitRequest(sXML);
        // The reply goes into a local list that is then discarded.
        parse(resultList, sResults);
    }

    @Override
    protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception {
    }
}
