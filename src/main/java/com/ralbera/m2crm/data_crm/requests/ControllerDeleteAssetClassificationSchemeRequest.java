/*
 * Builds a controllerDeleteScheme request as a JDOM document holding the token, the support user
 * and the scheme's M2 id. It serialises the document, submits it through CSRUtils.submitRequest
 * and passes the response to the inherited parse. The delete returns no objects, so buildObjects
 * adds nothing.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.AssetClassificationScheme;

import java.util.ArrayList;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Request/parser class for the controllerDeleteScheme XML service.
 *
 */
public class ControllerDeleteAssetClassificationSchemeRequest extends ControllerServiceRequest {

    private static final String PARAM_TOKEN = "token";
    public static final String SCHEME_M2ID_PARAM = "schemeM2ID";

    /**
     * Delete Asset Classification Scheme
     *
     * @param token
     * @param scheme
     * @throws java.lang.Exception
     */
    public void deleteScheme(String token, AssetClassificationScheme scheme) throws Exception {
        List resultList = new ArrayList();

        Document document = new Document();

        // The DOCTYPE is written into the serialised XML ahead of the root element.
        DocType docType = new DocType("M2RequestBatch", "http://www.vendor.example/dtds/M2RequestBatch.dtd");

        document.setDocType(docType);

        Element root = new Element("M2RequestBatch");
        root.setAttribute("Service", "controllerService");
        document.setRootElement(root);

        Element m2Request = new Element("M2Request").setAttribute("Id", "controllerDeleteScheme");
        root.addContent(m2Request);

        // String concatenation turns the scheme id into text, because JDOM attribute values are
        // strings.
        String schemeM2ID = scheme.getM2Id() + "";

        // JDOM escapes attribute values on output, so the token needs no manual escaping here.
        m2Request.addContent(new Element("M2Param").setAttribute("Name", "token").setAttribute("Value", token));
        addSupportUserParameter(m2Request);

        m2Request.addContent(new Element("M2Param").setAttribute("Name", SCHEME_M2ID_PARAM).setAttribute("Value", schemeM2ID));

        XMLOutputter out = new XMLOutputter();
        String sXML = out.outputString(document);
        String sResults = CSRUtils.submitRequest(sXML);

        // buildObjects below adds nothing, so nothing from this class ends up in resultList.
        parse(resultList, sResults);
    }

    protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception {
        //nothing to populate
    }

}
