package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Movement;

import java.util.List;

import org.jdom.Element;

/**
 * This class will extract the processing required for delete of a Movement.
 *
 */
public class ControllerDeleteMovement extends ControllerServiceRequest {

    private String msToken = "";   //The token provided by the controller
    private final String msComment;        //The delete reason, which is a user comment.
    private Movement moMovement = null;  //The Movement we are deleting

    /**
     * Constructor
     *
     * @param sToken
     * @param oMovement
     * @param comment the user reason for deletion, which is post to the audit
     * log
     */
    public ControllerDeleteMovement(String sToken, Movement oMovement, String comment) {
        msToken = sToken;
        moMovement = oMovement;
        msComment = comment;
    }

    /**
     * Carry out the movement deletion.
     *
     * @throws Exception
     */
    public void delete() throws Exception {
        //The XML will be written out into a string buffer.
        StringBuffer oBuffer = new StringBuffer(250);

        //Write out the header of the XML.
        addHeader(oBuffer);

        //Write out the outer most element and then the element which will have the request parameters.
        oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
        oBuffer.append("<M2Request Id=\"controllerDeleteMovement\">");

        //Write the inputs
        oBuffer.append("<M2Param Name=\"token\" Value=\"").append(msToken).append("\"/>");
        addSupportUserParameter(oBuffer);
        addM2Param(oBuffer, "movement", moMovement);
        // The user name and comment are escaped because they are free text placed inside a
        // double-quoted attribute; the token and movement lines do not go through this escaping.
        oBuffer.append("<M2Param Name=\"auditUserName\" Value=\"").append(escapeXml(CRMControl.getDataSource().getUser().toString())).append("\"/>");
        oBuffer.append("<M2Param Name=\"auditComment\" Value=\"").append(escapeXml(msComment)).append("\"/>");

        //write out the rest of the xml, closing off the element we've written out so far.
        oBuffer.append("</M2Request>");
        oBuffer.append("</M2RequestBatch>");

        //Get the submission XML as a string.
        String sXML = oBuffer.toString();

        //finally submit the request.
        String sResults = CSRUtils.submitRequest(sXML);

        //Now parse the results.
        parse(null, sResults);
    }

    /**
     * Escape a value for use inside a double-quoted XML attribute.
     *
     * @param value
     * @return the escaped value, or null if the value is null
     */
    private static String escapeXml(String value) {
        // A null comment is passed through as null, which the append that follows writes as the
        // text "null".
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first; doing it later would re-escape the entities produced by
        // the other replacements.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Handle the controllerDeleteMovement results element, there are none.
     *
     * @param oResultSetElement
     */
    private void handleControllerDeleteMovement(Element oResultSetElement) {
        //This is a do nothing here.
    }

    /**
     * Initiate the building of the objects.
     *
     * @param oResultList
     * @param sID
     * @param oResultSetElement
     * @throws Exception
     */
    protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception {
        // Only the controllerDeleteMovement result set is recognised, and it carries no data to
        // build.
        if (sID.equals("controllerDeleteMovement")) {
            handleControllerDeleteMovement(oResultSetElement);
        }
    }
}
