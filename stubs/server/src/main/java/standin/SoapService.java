/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The three SOAP services (m2WebService, m2AdvisorService and the central service) in the shape
 * an Axis2 RPCServiceClient reads: the operation is the first Body child, its arg{i}/item{i}
 * children are the arguments; the answer is an {op}Response wrapper whose children are the
 * return values. The WS-Security header is ignored. What an operation returns and takes comes
 * from seed/ops/soap_ops.tsv (the client's call sites); saves keep the beans they are sent,
 * gets answer the stored beans of the return type, deletes remove.
 */
public class SoapService
{
    private static Logger moLogger = Logger.getLogger(SoapService.class.getName());

    public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Set<String> SCALARS = Set.of("String", "Long", "long", "Integer", "int", "Boolean", "boolean",
            "Double", "double", "Float", "float", "Short", "short", "Date", "Calendar", "BigDecimal", "char", "Character",
            "byte", "Byte", "Object");
    private static final String[] WRITES = { "save", "create", "update", "insert", "set", "add" };
    private static final String[] READS = { "get", "find", "search", "load", "crmEntitySearch" };

    private final Store moStore;
    /** service/op → { returnType, kind (sync/async), argTypes } from the client's call sites */
    private final Map<String, String[]> moOperations = new LinkedHashMap<String, String[]>();
    /** op → { rule, value } from seed/ops/soap_overrides.tsv */
    private final Map<String, String[]> moOverrides = new LinkedHashMap<String, String[]>();

    public SoapService(Store oStore)
    {
        moStore = oStore;
        for (String[] oRow : oStore.getTable("soap_ops"))
        {
            if (oRow.length > 6 && !oRow[0].equals("client"))
                moOperations.putIfAbsent(oRow[0] + "/" + oRow[1], new String[] { oRow[4], oRow[3], oRow[6] });
        }
        for (String[] oRow : oStore.getTable("soap_overrides"))
        {
            if (oRow.length > 2 && !oRow[0].equals("op"))
                moOverrides.put(oRow[0], new String[] { oRow[1], oRow[2] });
        }
    }

    /** Answers { HTTP status, body }; a robust call that is accepted gets 202 and no body. */
    public String[] handle(String sPath, String sBody)
    {
        String sOperation = "?";
        try
        {
            Element oEnvelope = Store.parse(sBody).getDocumentElement();
            Element oSoapBody = null;
            for (Element oChild : Store.children(oEnvelope, null))
            {
                if (Store.localName(oChild).equals("Body"))
                    oSoapBody = oChild;
            }
            Element oCall = Store.children(oSoapBody, null).get(0);
            sOperation = Store.localName(oCall);
            String sService = sPath.contains("m2AdvisorService") ? "advisor"
                    : sPath.contains("m2CentralService") ? "central" : "m2web";
            String[] oOperation = moOperations.get(sService + "/" + sOperation);
            if (oOperation == null)
                oOperation = moOperations.getOrDefault("m2web/" + sOperation, new String[] { "", "sync", "" });
            List<String> oValues = call(sOperation, oOperation, arguments(oCall));
            if (oOperation[1].equals("async"))
                return new String[] { "202", null };
            return new String[] { "200", envelope(sOperation, oCall.getNamespaceURI(), oValues) };
        }
        catch (Exception e)
        {
            moLogger.warning(sOperation + " failed: " + e);
            return new String[] { "500", fault(e.getMessage() == null ? e.toString() : e.getMessage()) };
        }
    }

    /** The call's arguments by position: arg{i} is one element, repeated item{i} an array. */
    private static TreeMap<Integer, List<Element>> arguments(Element oCall)
    {
        TreeMap<Integer, List<Element>> oResult = new TreeMap<Integer, List<Element>>();
        for (Element oArg : Store.children(oCall, null))
        {
            String sName = Store.localName(oArg);
            String sDigits = sName.replaceAll("^[^0-9]*", "");
            int iIndex = sDigits.isEmpty() ? oResult.size() : Integer.parseInt(sDigits);
            oResult.computeIfAbsent(iIndex, k -> new ArrayList<Element>()).add(oArg);
        }
        return oResult;
    }

    private static String simple(String sType)
    {
        String sResult = sType.trim().replace(".class", "").replace("[]", "");
        if (sResult.contains("<"))
            sResult = sResult.substring(0, sResult.indexOf('<'));
        return sResult.substring(sResult.lastIndexOf('.') + 1);
    }

    private static boolean startsWithAny(String sOperation, String[] oPrefixes)
    {
        for (String sPrefix : oPrefixes)
        {
            if (sOperation.startsWith(sPrefix))
                return true;
        }
        return false;
    }

    /**
     * Runs the operation against the store; the result is the list of answer children, each an
     * XML fragment (a bean's children) or a text value.
     */
    private List<String> call(String sOperation, String[] oOperation, TreeMap<Integer, List<Element>> oArgs) throws Exception
    {
        String sReturn = oOperation[0].startsWith("(") || oOperation[0].startsWith("new") ? "" : oOperation[0].split(",")[0].trim();
        boolean bArray = sReturn.contains("[]");
        String sReturnKind = sReturn.isEmpty() ? "" : simple(sReturn);
        String[] oArgTypes = oOperation[2].isEmpty() ? new String[0] : oOperation[2].split(",");
        String[] oOverride = moOverrides.get(sOperation);
        if (oOverride != null && oOverride[0].equals("kind"))
            sReturnKind = oOverride[1];

        // the scalar arguments, and the bean arguments with their kinds
        List<String> oScalars = new ArrayList<String>();
        String sStringKey = null;
        List<Element> oBeans = new ArrayList<Element>();
        List<String> oBeanKinds = new ArrayList<String>();
        for (Map.Entry<Integer, List<Element>> oArg : oArgs.entrySet())
        {
            int iIndex = oArg.getKey();
            String sType = iIndex < oArgTypes.length ? simple(oArgTypes[iIndex]) : "";
            boolean bScalar = SCALARS.contains(sType) || (sType.isEmpty() && Store.children(oArg.getValue().get(0), null).isEmpty());
            for (Element oValue : oArg.getValue())
            {
                if (bScalar)
                {
                    String sText = oValue.getTextContent().trim();
                    oScalars.add(sText);
                    if (sType.equals("String") && sStringKey == null && !sText.isEmpty())
                        sStringKey = sText;
                }
                else if (!Store.children(oValue, null).isEmpty())
                {
                    oBeans.add(oValue);
                    oBeanKinds.add(sType.isEmpty() || sType.equals("List") ? sOperation.replaceAll("^[a-z]+", "") : sType);
                }
            }
        }

        List<String> oResult = new ArrayList<String>();
        if (startsWithAny(sOperation, WRITES) && !oBeans.isEmpty())
        {
            List<Element> oStored = new ArrayList<Element>();
            for (int i = 0; i < oBeans.size(); i++)
            {
                Element oBean = oBeans.get(i);
                String sKey = Store.keyOf(oBean);
                if (Store.idElement(oBean) == null && sStringKey != null)
                    sKey = sStringKey;
                oStored.add(moStore.put(oBeanKinds.get(i), oBean, sKey));
            }
            if (sReturn.isEmpty())
                return oResult;
            if (!SCALARS.contains(sReturnKind))
            {
                for (Element oEntity : oStored)
                    oResult.add(beanXml(oEntity));
                return oResult;
            }
            oResult.add(sReturnKind.equalsIgnoreCase("Boolean") ? "true" : oStored.get(0).getAttribute("key"));
            return oResult;
        }
        if (startsWithAny(sOperation, new String[] { "delete", "remove" }))
        {
            delete(sOperation, oScalars, oBeans);
            if (sReturnKind.equalsIgnoreCase("Boolean"))
                oResult.add("true");
            return oResult;
        }
        if (oOverride != null && oOverride[0].equals("ids"))
        {
            for (Element oEntity : moStore.list(oOverride[1]))
                oResult.add(oEntity.getAttribute("key"));
            return oResult;
        }
        String sSetting = moStore.getSetting("soap." + sOperation, null);
        if (sSetting != null)
        {
            oResult.add(sSetting);
            return oResult;
        }
        if (sReturn.isEmpty())
        {
            if (!startsWithAny(sOperation, WRITES))
                StandIn.logUnknown("soap", sOperation, oScalars);
            return oResult;
        }
        if (SCALARS.contains(sReturnKind))
        {
            // a value a real server works out: answered empty (no rows, zero, false)
            StandIn.logUnknown("soap", sOperation, oScalars);
            if (!bArray)
                oResult.add(sReturnKind.equalsIgnoreCase("Boolean") ? "false" : sReturnKind.equals("String") ? null : "0");
            return oResult;
        }
        if (!startsWithAny(sOperation, READS))
            StandIn.logUnknown("soap", sOperation, oScalars);
        List<Element> oAll = moStore.list(sReturnKind);
        if (bArray)
        {
            for (Element oEntity : filter(oAll, oScalars))
                oResult.add(beanXml(oEntity));
        }
        else
        {
            for (String sScalar : oScalars)
            {
                Element oEntity = moStore.get(sReturnKind, sScalar);
                if (oEntity != null)
                {
                    oResult.add(beanXml(oEntity));
                    break;
                }
            }
            if (oResult.isEmpty())
                oResult.add(null);
        }
        return oResult;
    }

    /**
     * Keeps the entities that have a field equal to each scalar argument; an argument that no
     * entity has (an id of another kind, a flag) filters nothing.
     */
    private static List<Element> filter(List<Element> oEntities, List<String> oScalars)
    {
        List<Element> oResult = oEntities;
        for (String sScalar : oScalars)
        {
            if (Store.isBlankId(sScalar))
                continue;
            List<Element> oKept = new ArrayList<Element>();
            for (Element oEntity : oResult)
            {
                if (sScalar.equals(oEntity.getAttribute("key")) || Store.hasText(oEntity, sScalar))
                    oKept.add(oEntity);
            }
            if (!oKept.isEmpty())
                oResult = oKept;
        }
        return oResult;
    }

    /** Removes the entities whose key is a numeric argument or a bean argument's id, from the kinds the operation names. */
    private void delete(String sOperation, List<String> oScalars, List<Element> oBeans)
    {
        List<String> oKeys = new ArrayList<String>(oScalars);
        for (Element oBean : oBeans)
            oKeys.add(Store.keyOf(oBean));
        String sNoun = sOperation.replaceAll("^[a-z]+", "");
        String sStem = sNoun.substring(0, Math.min(sNoun.length(), 8));
        for (String sKind : moStore.kinds())
        {
            if (!sKind.startsWith(sStem))
                continue;
            for (String sKey : oKeys)
            {
                if (!Store.isBlankId(sKey) && moStore.remove(sKind, sKey))
                    moLogger.fine(sOperation + " removed " + sKind + " " + sKey);
            }
        }
    }

    /** The stored bean's children as XML text (what goes inside one return element). */
    private String beanXml(Element oEntity) throws Exception
    {
        StringBuilder oXml = new StringBuilder();
        Document oDocument = Store.newDocument();
        Element oCopy = moStore.copyFor(oDocument, oEntity);
        for (Element oChild : Store.children(oCopy, null))
            oXml.append(Store.write(oChild, false));
        return "<" + oXml;
    }

    /**
     * The response envelope: values starting with '<' are bean contents, null is a nil return,
     * anything else a text value.
     */
    private static String envelope(String sOperation, String sNamespace, List<String> oValues) throws Exception
    {
        StringBuilder oXml = new StringBuilder();
        oXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"").append(SOAP_NS)
                .append("\"><soapenv:Body><ns:").append(sOperation).append("Response xmlns:ns=\"")
                .append(sNamespace == null ? "" : sNamespace).append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        for (String sValue : oValues)
        {
            if (sValue == null)
                oXml.append("<ns:return xsi:nil=\"true\"/>");
            else if (sValue.startsWith("<"))
                oXml.append("<ns:return>").append(sValue.substring(1)).append("</ns:return>");
            else
                oXml.append("<ns:return>").append(escape(sValue)).append("</ns:return>");
        }
        oXml.append("</ns:").append(sOperation).append("Response></soapenv:Body></soapenv:Envelope>");
        return oXml.toString();
    }

    private static String fault(String sMessage)
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS
                + "\"><soapenv:Body><soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(sMessage)
                + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
    }

    private static String escape(String sText)
    {
        return sText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
