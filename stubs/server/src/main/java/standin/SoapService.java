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
    private final Library moLibrary;
    /** service/op → { returnType, kind (sync/async), argTypes } from the client's call sites */
    private final Map<String, String[]> moOperations = new LinkedHashMap<String, String[]>();
    /** op → { rule, value } from seed/ops/soap_overrides.tsv */
    private final Map<String, String[]> moOverrides = new LinkedHashMap<String, String[]>();

    public SoapService(Store oStore)
    {
        moStore = oStore;
        moLibrary = new Library(oStore);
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
            if (sOperation.startsWith("supportUser") || sOperation.startsWith("getSupportUser"))
            {
                List<String> oArgs = new ArrayList<String>();
                for (List<Element> oArg : arguments(oCall).values())
                    oArgs.add(oArg.get(0).getTextContent().trim());
                List<String> oValues = new ArrayList<String>();
                for (Element oBean : new SupportUsers(moStore).answer(sOperation, oEnvelope, oArgs))
                    oValues.add(beanXml(oBean));
                return new String[] { "200", envelope(sOperation, oCall.getNamespaceURI(), oValues) };
            }
            org.w3c.dom.NodeList oUser = oEnvelope.getElementsByTagNameNS("*", "Username");
            List<String> oValues = call(sOperation, oOperation, arguments(oCall),
                    oUser.getLength() == 0 ? "" : oUser.item(0).getTextContent().trim(), caller(oEnvelope));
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

    /**
     * The crmID of the stored user who calls: the WS-Security UsernameToken names the user by
     * their login (advisor service) or their m2 token (m2web and central services); null when
     * none matches.
     */
    private String caller(Element oEnvelope)
    {
        org.w3c.dom.NodeList oNames = oEnvelope.getElementsByTagNameNS("*", "Username");
        String sName = oNames.getLength() == 0 ? null : oNames.item(0).getTextContent().trim();
        for (Element oUser : moStore.list("user"))
        {
            if (sName != null && (sName.equals(Store.childText(oUser, "userID")) || sName.equals(oUser.getAttribute("m2Tkn"))))
                return Store.childText(oUser, "crmID");
        }
        return null;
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
    private List<String> call(String sOperation, String[] oOperation, TreeMap<Integer, List<Element>> oArgs, String sUser, String sCaller) throws Exception
    {
        String sReturn = oOperation[0].startsWith("(") || oOperation[0].startsWith("new") ? "" : oOperation[0].split(",")[0].trim();
        boolean bArray = sReturn.contains("[]");
        String sReturnKind = sReturn.isEmpty() ? "" : simple(sReturn);
        String[] oArgTypes = oOperation[2].isEmpty() ? new String[0] : oOperation[2].split(",");
        String[] oOverride = moOverrides.get(sOperation);
        if (oOverride != null && (oOverride[0].equals("kind") || oOverride[0].equals("orEmpty")))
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
        if (Payments.OPERATIONS.contains(sOperation))
        {
            for (Object oValue : new Payments(moStore).answer(sOperation, oScalars, oBeans))
                oResult.add(oValue instanceof Element ? beanXml((Element) oValue) : (String) oValue);
            return oResult;
        }
        if (sOperation.equals("getCashHoldingForControlledOwnerAccount") && oScalars.size() > 1)
        {
            for (Element oHolding : new Reports(moStore).cashHoldings(oScalars.get(0), oScalars.get(1)))
                oResult.add(beanXml(oHolding));
            return oResult;
        }
        if (sOperation.equals("getMovement") || sOperation.equals("getMovementList"))
        {
            // the stored trades asked for, as the m2web beans of their type (getMovement: the first)
            for (String sUid : oScalars)
            {
                String sTrade = new Reports(moStore).trade(sUid);
                if (sTrade != null && (oResult.isEmpty() || bArray))
                    oResult.add(sTrade);
            }
            if (oResult.isEmpty() && !bArray)
                oResult.add(null);
            return oResult;
        }
        if (sOperation.equals("countM2ProposalsByUser"))
        {
            // the proposals the user saved, as getRecentProposals pages through them
            int iCount = 0;
            for (Element oProposal : moStore.list("ProposalBean"))
            {
                if (oScalars.isEmpty() || oScalars.get(0).equals(Store.childText(oProposal, "controllerUserUid")))
                    iCount++;
            }
            oResult.add(String.valueOf(iCount));
            return oResult;
        }
        if (sOperation.equals("getPortfolioSearchResultsByOwner") && !oBeans.isEmpty() && !oScalars.isEmpty())
            return new Reports(moStore).portfolio(oBeans.get(0), oScalars.get(oScalars.size() - 1));
        if (sOperation.equals("createNewProspect"))
        {
            oResult.add(createNewProspect(oArgs));
            return oResult;
        }
        if (sOperation.startsWith("analyseCostBase") && oScalars.size() > 1)
        {
            oResult.add(new Reports(moStore).costBase(oScalars.get(0), oScalars.get(1), sOperation.endsWith("ForMovement") ? oScalars.get(1) : null));
            return oResult;
        }
        if (sOperation.equals("getInfoBalances") && !oBeans.isEmpty())
        {
            oResult.add(new Reports(moStore).infoBalances(oBeans.get(0)));
            return oResult;
        }
        if (sOperation.equals("assetSearch"))
            return new Assets(moStore).assetSearch(argText(oArgs, 0), argText(oArgs, 1), argText(oArgs, 2));
        if (sOperation.equals("groupM2AssetsByClassificationScheme"))
            return new Assets(moStore).classify(argText(oArgs, 0), oScalars.subList(Math.min(2, oScalars.size()), oScalars.size()));
        if (sOperation.equals("getMarketPriceAndIncomeForAssets"))
            return new Assets(moStore).marketPrices(argText(oArgs, 0), oBeans);
        if (sOperation.equals("createClientMilestone") && !oBeans.isEmpty())
            return createClientMilestone(oBeans.get(0), oScalars);
        if (sOperation.equals("saveManualInput") && oBeans.size() > 1)
        {
            // the event log is kept under the manual input source it is saved with
            setText(oBeans.get(1), "manualInputSourceId", Store.keyOf(oBeans.get(0)));
        }
        if (sOperation.matches("saveLibraryObject|updateLibraryObjectTags|getLibraryObjects|getLibraryObjectTags|getLibraryObjectLogs|deleteLibraryObject"))
            return library(sOperation, oArgs, oScalars, sUser);
        if (sOperation.equals("getLibraryObjectData") && !oScalars.isEmpty())
            moLibrary.log(oScalars.get(0), Library.DOWNLOADED, sUser);
        if (sOperation.equals("saveAdvisorUser") && !oBeans.isEmpty())
        {
            // the server derives the user's name from the first name and surname
            setText(oBeans.get(0), "userName", (Store.text(oBeans.get(0), "firstName") + " " + Store.text(oBeans.get(0), "surname")).trim());
        }
        if (sOperation.equals("saveSearchCriteria") && !oBeans.isEmpty())
        {
            // the server stamps a client list with when it was created and when last saved
            String sNow = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
            Element oOld = moStore.get("EntityListBean", Store.keyOf(oBeans.get(0)));
            setText(oBeans.get(0), "createdDateTime", oOld == null ? sNow : Store.text(oOld, "createdDateTime"));
            setText(oBeans.get(0), "updatedDateTime", sNow);
        }
        if (sOperation.equals("updateLicensePool"))
        {
            // the used counts of the licence pools central holds; an entry of no pool (the
            // client's own "No Rights" entry) is not one
            for (Element oSent : oBeans)
            {
                for (Element oPool : moStore.list("LicenseSummary"))
                {
                    if (Store.text(oPool, "licensePoolM2ID").equals(Store.text(oSent, "licensePoolM2ID")))
                    {
                        synchronized (moStore)
                        {
                            setText(oPool, "licenseUsedCount", Store.text(oSent, "licenseUsedCount"));
                            setText(oPool, "licenseActualUsedCount", Store.text(oSent, "licenseActualUsedCount"));
                        }
                    }
                }
            }
            return oResult;
        }
        if (sOperation.equals("getSecuritySpec"))
        {
            // the security spec the server holds for a class type and item id (settings securitySpec.TYPE.ID)
            String sSpec = moStore.getSetting("securitySpec." + oScalars.get(0) + "." + oScalars.get(1), null);
            if (sSpec != null)
                oResult.add(sSpec);
            return oResult;
        }
        if (sOperation.equals("activatem2WebAccessWithEmail") || sOperation.equals("resetLogonPassword")
                || sOperation.equals("getUserLogonStatus"))
            return m2WebLogon(sOperation, oScalars);
        if (sOperation.equals("saveObjectDataField") && oScalars.size() > 2)
        {
            // the value goes into the field its data field code names (settings dataField.CODE =
            // Kind.field) of the stored object the uid names
            String[] oField = moStore.getSetting("dataField." + oScalars.get(0), "").split("\\.");
            Element oEntity = oField.length > 1 ? moStore.get(oField[0], oScalars.get(1)) : null;
            if (oEntity != null)
            {
                synchronized (moStore)
                {
                    setText(oEntity, oField[1], oScalars.get(2));
                }
            }
            return oResult;
        }
        if (startsWithAny(sOperation, WRITES) && !oBeans.isEmpty())
        {
            List<Element> oStored = new ArrayList<Element>();
            for (int i = 0; i < oBeans.size(); i++)
            {
                Element oBean = oBeans.get(i);
                String sKey = Store.keyOf(oBean);
                if (Store.idElement(oBean) == null && sStringKey != null)
                    sKey = sStringKey;
                // fields the server keeps for a bean and the client does not send (seed: crm/template.xml)
                Element oTemplate = moStore.get("template", oBeanKinds.get(i));
                if (oTemplate != null && moStore.get(oBeanKinds.get(i), sKey) == null)
                {
                    for (Element oField : Store.children(oTemplate, null))
                    {
                        Element oSent = Store.child(oBean, Store.localName(oField));
                        if (oSent == null || oSent.getTextContent().trim().isEmpty())
                        {
                            if (oSent != null)
                                oBean.removeChild(oSent);
                            oBean.appendChild(oBean.getOwnerDocument().importNode(oField, true));
                        }
                    }
                }
                oStored.add(moStore.put(oBeanKinds.get(i), oBean, sKey));
            }
            new Payments(moStore).saved(sOperation, oStored, sUser);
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
        if (oOverride != null && oOverride[0].equals("field"))
        {
            // kind|field: the values of a (repeated) field of the stored bean the argument names
            String[] oRule = oOverride[1].split("\\|");
            String sKey = oBeans.isEmpty() ? (oScalars.isEmpty() ? null : oScalars.get(0)) : Store.keyOf(oBeans.get(0));
            Element oEntity = moStore.get(oRule[0], sKey);
            if (oEntity != null)
            {
                for (Element oValue : Store.children(oEntity, oRule[1]))
                    oResult.add(oValue.getTextContent().trim());
            }
            return oResult;
        }
        if (oOverride != null && oOverride[0].equals("search"))
            return search(oOverride[1], oBeans, null);
        if (sOperation.equals("crmEntitySearchFix"))
        {
            // a fixed list's clients: the stored clients whose ids are sent, answered as crmEntitySearch answers
            return search(moOverrides.get("crmEntitySearch")[1], oBeans, oScalars);
        }
        if (oOverride != null && oOverride[0].equals("compose"))
        {
            oResult.add(compose(oOverride[1], oScalars, oBeans));
            return oResult;
        }
        if (sOperation.equals("getClientMandateAssetAlloc") && !oScalars.isEmpty())
        {
            // the owner's asset allocation mandates as saved: each one's client record (the
            // mandateClient it was saved with) with the mandate in it as assetAllocation
            for (Element oMandate : moStore.list("MandateAssetAllocBean"))
            {
                Element oClient = Store.child(oMandate, "mandateClient");
                if (oClient == null || !Store.text(oClient, "ownerCrmId").equals(oScalars.get(0)))
                    continue;
                Element oBean = (Element) oClient.cloneNode(true);
                for (Element oOld : Store.children(oBean, "assetAllocation"))
                    oBean.removeChild(oOld);
                Element oAllocation = (Element) oBean.appendChild(oBean.getOwnerDocument().createElementNS(oClient.getNamespaceURI(), "assetAllocation"));
                for (Element oField : Store.children(oMandate, null))
                {
                    if (!Store.localName(oField).equals("mandateClient"))
                        oAllocation.appendChild(oField.cloneNode(true));
                }
                setText(oBean, "mandateAssetAllocId", Store.keyOf(oMandate));
                oResult.add(beanXml(oBean));
            }
            return oResult;
        }
        if (sOperation.equals("getClientToDos") && !oBeans.isEmpty())
        {
            // the to-dos the ToDoRequest asks for, each marked as the requesting user's own or not
            for (Element oEntity : ToDos.requested(moStore, oBeans.get(0)))
                oResult.add(beanXml(oEntity));
            return oResult;
        }
        Alerts oAlerts = new Alerts(moStore, sCaller);
        if (sOperation.equals("getAlertSummaries") && oScalars.size() > 1)
            return oAlerts.summaries(Integer.parseInt(oScalars.get(0)), Integer.parseInt(oScalars.get(1)));
        if (sOperation.equals("getExecutiveAlerts") && oScalars.size() > 3)
            return oAlerts.executives(Integer.parseInt(oScalars.get(0)), Integer.parseInt(oScalars.get(1)), oScalars.get(2),
                    Integer.parseInt(oScalars.get(3)));
        if (sOperation.equals("getClientAlertsDetail") && oScalars.size() > 3)
            return oAlerts.details(Integer.parseInt(oScalars.get(0)), Integer.parseInt(oScalars.get(1)), oScalars.get(2), oScalars.get(3));
        if (sOperation.equals("getLatestRoADate") && !oScalars.isEmpty())
        {
            oResult.add(oAlerts.latestRoADate(Integer.parseInt(oScalars.get(0))));
            return oResult;
        }
        if (sOperation.equals("getRecordOfAdviceSummaries") && oScalars.size() > 1)
            return oAlerts.roaSummaries(oScalars.get(0), Integer.parseInt(oScalars.get(1)));
        if (sOperation.equals("getRecordsOfAdviceDetail") && oScalars.size() > 1)
            return oAlerts.roaDetails(oScalars.get(0), Integer.parseInt(oScalars.get(1)));
        if (sOperation.equals("getInstructionPermissions"))
            return instructionPermissions(oScalars);
        if (sOperation.equals("sendInterCompanyMessageLocal") && !oBeans.isEmpty())
        {
            sendMessage(oBeans.get(0));
            oResult.add("<");
            return oResult;
        }
        if (sOperation.equals("todoExpansion") && !oScalars.isEmpty())
        {
            oResult.add(expandToDo(oScalars.get(0), sCaller));
            return oResult;
        }
        if (sOperation.equals("getCompanyByM2Id"))
        {
            // a company the stand-in knows is the company of a stored user
            for (Element oUser : moStore.list("user"))
            {
                Element oCompany = Store.child(oUser, "company");
                if (oCompany != null && oScalars.contains(Store.childText(oCompany, "m2id")))
                {
                    oResult.add("<<m2id>" + Store.childText(oCompany, "m2id") + "</m2id><name>"
                            + escape(Store.childText(oCompany, "name")) + "</name>");
                    return oResult;
                }
            }
            oResult.add(null);
            return oResult;
        }
        if (sOperation.equals("getIncomeReceivedSearchResults") && !oBeans.isEmpty())
        {
            // the income an owner received (Australian standard view): its stored income receipts
            oResult.add(new Reports(moStore).incomeReceived(oBeans.get(0)));
            return oResult;
        }
        if (sOperation.startsWith("getIncomeEntitled") && !oBeans.isEmpty())
        {
            // the income the owner's holdings are entitled to (entitlement and calendar views)
            oResult.add(sOperation.equals("getIncomeEntitledCalendarSearchResults") ? new Reports(moStore).incomeEntitledCalendar(oBeans.get(0))
                    : new Reports(moStore).incomeEntitled(oBeans.get(0)));
            return oResult;
        }
        if (oOverride != null && oOverride[0].equals("nested"))
        {
            // the beans kept inside another stored bean (e.g. a proposal's items), found by its key
            String[] oNested = oOverride[1].split("\\.");
            for (String sScalar : oScalars)
            {
                Element oOwner = moStore.get(oNested[0], sScalar);
                for (Element oChild : oOwner == null ? List.<Element> of() : Store.children(moStore.copyFor(Store.newDocument(), oOwner), oNested[1]))
                {
                    StringBuilder oXml = new StringBuilder("<");
                    for (Element oField : Store.children(oChild, null))
                        oXml.append(Store.write(oField, false));
                    oResult.add(oXml.toString());
                }
            }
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
            List<Element> oFound = filter(oAll, oScalars);
            // holds: the stored beans whose seed attribute or field of that name holds the first argument
            if (oOverride != null && oOverride[0].equals("holds"))
                oFound = oAll.stream().filter(e -> e.getAttribute(oOverride[1]).equals(oScalars.get(0))
                        || oScalars.get(0).equals(Store.childText(e, oOverride[1]))).toList();
            if (oOverride != null && oOverride[0].equals("match"))
                oFound = match(oFound, oOverride[1], oBeans);
            // Instructions → Mine (group access 2); All: the company's
            if (sOperation.equals("getInstructions") && !oBeans.isEmpty() && "2".equals(Store.childText(oBeans.get(0), "groupAccess")))
                oFound = mine(oFound, sCaller);
            for (Element oEntity : oFound)
                oResult.add(beanXml(oEntity));
            // orEmpty: one bean with no fields set when none is stored (e.g. a client's benchmarks)
            if (oResult.isEmpty() && oOverride != null && oOverride[0].equals("orEmpty"))
                oResult.add("<");
        }
        else
        {
            if (oOverride != null && oOverride[0].equals("via"))
            {
                // the bean is found through a field of another stored bean (e.g. a library object's dataUid)
                String[] oVia = oOverride[1].split("\\.");
                for (int i = 0; i < oScalars.size(); i++)
                {
                    Element oOwner = moStore.get(oVia[0], oScalars.get(i));
                    if (oOwner != null)
                        oScalars.set(i, Store.childText(oOwner, oVia[1]));
                }
            }
            for (String sScalar : oScalars)
            {
                Element oEntity = moStore.get(sReturnKind, sScalar);
                if (oEntity != null)
                {
                    oResult.add(beanXml(oEntity));
                    break;
                }
            }
            // a get without a key (e.g. getController) answers the one stored bean of its kind
            if (oResult.isEmpty() && oScalars.isEmpty() && oAll.size() == 1)
                oResult.add(beanXml(oAll.get(0)));
            if (oResult.isEmpty())
                oResult.add(oOverride != null && oOverride[0].equals("orEmpty") ? "<" : null);
        }
        return oResult;
    }

    /** The library's operations (see Library); the arguments in the client's order. */
    private List<String> library(String sOperation, TreeMap<Integer, List<Element>> oArgs, List<String> oScalars, String sUser) throws Exception
    {
        List<String> oResult = new ArrayList<String>();
        List<Element> oFirst = oArgs.isEmpty() ? new ArrayList<Element>() : oArgs.firstEntry().getValue();
        List<Element> oTags = new ArrayList<Element>();
        for (Element oTag : oArgs.getOrDefault(sOperation.equals("saveLibraryObject") ? 1 : 0, new ArrayList<Element>()))
        {
            if (!Store.children(oTag, null).isEmpty())
                oTags.add(oTag);
        }
        String sKey = oScalars.isEmpty() ? "" : oScalars.get(0);
        switch (sOperation)
        {
            case "saveLibraryObject":
                oResult.add(beanXml(moLibrary.save(oFirst.get(0), oTags, oScalars.contains("true"), sUser)));
                break;
            case "updateLibraryObjectTags":
                moLibrary.updateTags(sKey, oTags, oScalars.contains("true"));
                break;
            case "getLibraryObjects":
                for (Element oObject : moLibrary.find(oFirst.get(0)))
                    oResult.add(beanXml(oObject));
                break;
            case "getLibraryObjectTags":
                for (Element oTag : moLibrary.tags(sKey))
                    oResult.add(beanXml(oTag));
                break;
            case "getLibraryObjectLogs":
                for (Element oLog : moLibrary.logs(sKey))
                    oResult.add(beanXml(oLog));
                break;
            default:
                moLibrary.delete(Store.keyOf(oFirst.get(0)), sUser);
        }
        return oResult;
    }

    /**
     * createClientMilestone (definition, client crm uid, time): the server starts a milestone of
     * the definition for the client: a copy of the definition with its own uid, open, with its
     * owner, definition and creation time, and one open task (a copy of the task definition) per
     * task definition of it. Answers the milestone's uid, then its tasks'.
     */
    private List<String> createClientMilestone(Element oDefinition, List<String> oScalars)
    {
        List<String> oResult = new ArrayList<String>();
        String sDefinition = Store.childText(oDefinition, "uid");
        Element oMilestone = (Element) Store.newDocumentQuietly().importNode(oDefinition, true);
        setText(oMilestone, "uid", "0");
        setText(oMilestone, "status", "1");
        setText(oMilestone, "milestoneDefUid", sDefinition);
        if (!oScalars.isEmpty())
        {
            setText(oMilestone, "ownerUid", oScalars.get(0));
            Element oClient = moStore.get("client", oScalars.get(0));
            if (oClient != null && Store.childText(oClient, "clientID") != null)
                setText(oMilestone, "clientID", Store.childText(oClient, "clientID"));
        }
        if (oScalars.size() > 1)
            setText(oMilestone, "createdDateTime", oScalars.get(1));
        String sMilestone = moStore.put("MilestoneBean", oMilestone, null).getAttribute("key");
        oResult.add(sMilestone);
        for (Element oTaskDefinition : moStore.list("MilestoneTaskDefBean"))
        {
            if (!sDefinition.equals(Store.childText(oTaskDefinition, "milestoneDefintionUid")))
                continue;
            Element oTask = (Element) Store.newDocumentQuietly().importNode(oTaskDefinition, true);
            oTask.removeAttribute("key");
            setText(oTask, "milestoneTaskDefId", Store.childText(oTaskDefinition, "uid"));
            setText(oTask, "uid", "0");
            setText(oTask, "status", "1");
            setText(oTask, "milestoneUid", sMilestone);
            oResult.add(moStore.put("MilestoneTaskBean", oTask, null).getAttribute("key"));
        }
        return oResult;
    }

    /**
     * advisor createNewProspect(first name, surname, search name, title, currency code, company,
     * advisor, account name): the prospect is created in the CRM as the Client screen saves a
     * client (category 2, a new prospect, so the client list shows it as one), kept by the advisor,
     * reporting in the currency named, with one account of that name on the controller's first
     * account; the answer is its short info (ClientInfoBean).
     */
    private String createNewProspect(TreeMap<Integer, List<Element>> oArgs) throws Exception
    {
        String sCurrency = "";
        for (Element oCurrency : moStore.list("CurrencyBean"))
        {
            if (argText(oArgs, 4).equals(Store.childText(oCurrency, "isoCode")))
                sCurrency = Store.childText(oCurrency, "m2CurrencyID");
        }
        String sKey = "" + moStore.nextId();
        String sAccount = "" + moStore.nextId();
        Element oClient = Store.newDocument().createElementNS(null, "client");
        oClient.getOwnerDocument().appendChild(oClient);
        String[][] oFields = { { "crmID", sKey }, { "m2ID", sKey }, { "category", "2" }, { "clientID", "" },
                { "acctName", argText(oArgs, 7) }, { "srchName", argText(oArgs, 2) }, { "reportName", argText(oArgs, 7) },
                { "accssCtrl", "" }, { "status", "A" }, { "exec", argText(oArgs, 6) }, { "email", "" }, { "notes", "" },
                { "title", argText(oArgs, 3) }, { "frstName", argText(oArgs, 0) }, { "inits", "" }, { "surname", argText(oArgs, 1) },
                { "maint", "true" }, { "userID", "" }, { "iPword", "" }, { "repCcy", sCurrency }, { "manageMeth", "" },
                { "adminMeth", "" }, { "shortPositions", "" }, { "ASXHINRef", "" }, { "strategyVersionID", "" }, { "lastAnticipatedFunds", "0" } };
        for (String[] oField : oFields)
            Store.addText(oClient, oField[0], oField[1]);
        // the fields the server keeps for every client (seed: crm/template.xml)
        Element oTemplate = moStore.get("template", "client");
        for (Element oField : oTemplate == null ? List.<Element> of() : Store.children(oTemplate, null))
            oClient.appendChild(oClient.getOwnerDocument().importNode(oField, true));
        Element oAccount = Store.addText(oClient, "account", "");
        String[][] oAccountFields = { { "crmID", sAccount }, { "m2ID", sAccount },
                { "ctrlAcctID", new Reports(moStore).controllerAccounts().keySet().stream().findFirst().orElse("") },
                { "extReference", "" }, { "assetRest", "" }, { "name", argText(oArgs, 7) }, { "shortName", "" } };
        for (String[] oField : oAccountFields)
            Store.addText(oAccount, oField[0], oField[1]);
        moStore.put("client", oClient, sKey);
        return "<<u>" + sKey + "</u><clientID></clientID><clientName>" + escape(argText(oArgs, 2)) + "</clientName><ownerRef>" + sKey
                + "</ownerRef><t>2</t><dc>" + (sCurrency.isEmpty() ? "0" : sCurrency) + "</dc>";
    }

    /**
     * central getInstructionPermissions (instruction definition, company): the company may send an
     * instruction of the definition within itself: one permission, naming the milestone definition
     * whose task starts the instruction and no job queue (a send within the company names its
     * user or queue itself; the client lists the company's own queues and users).
     */
    private List<String> instructionPermissions(List<String> oScalars)
    {
        List<String> oResult = new ArrayList<String>();
        if (oScalars.size() < 2)
            return oResult;
        String sDefinition = oScalars.get(0);
        String sCompany = oScalars.get(1);
        String sMilestoneDefinition = "0";
        for (Element oTaskDefinition : moStore.list("MilestoneTaskDefBean"))
        {
            if (sDefinition.equals(Store.childText(oTaskDefinition, "instructionDefinitionId")))
                sMilestoneDefinition = Store.childText(oTaskDefinition, "milestoneDefintionUid");
        }
        List<Element> oControllers = moStore.list("ControllerLoginBean");
        String sController = oControllers.isEmpty() ? "0" : Store.childText(oControllers.get(0), "uid");
        oResult.add("<<uid>" + sDefinition + "</uid><ownerControllerM2Id>" + sController + "</ownerControllerM2Id><ownerCompanyM2Id>"
                + sCompany + "</ownerCompanyM2Id><instructionDefinitionId>" + sDefinition
                + "</instructionDefinitionId><milestoneDefinitionId>" + sMilestoneDefinition + "</milestoneDefinitionId>"
                + "<permittedControllerM2Id>" + sController + "</permittedControllerM2Id><permittedCompanyM2Id>" + sCompany + "</permittedCompanyM2Id>");
        return oResult;
    }

    /**
     * advisor sendInterCompanyMessageLocal: a message sent within the company becomes an open
     * to-do (a milestone instruction, due today) of the user or job queue its permission names,
     * reading the message's notes; the message itself is kept, pointing at the to-do.
     */
    private void sendMessage(Element oMessage)
    {
        Element oPermission = Store.child(oMessage, "instructionPermission");
        String sNotes = "";
        for (Element oData : Store.children(oMessage, "extraData"))
        {
            if ("notes".equals(Store.childText(oData, "name")))
                sNotes = Store.childText(oData, "value");
        }
        boolean bJobQueue = "1".equals(Store.childText(oPermission, "transferToDoQueueType"));
        String sWho = Store.childText(oPermission, "transferJobQueueId");
        Document oDocument = Store.newDocumentQuietly();
        Element oToDo = oDocument.createElementNS(null, "ToDoBean");
        Store.addText(oToDo, "uid", "0");
        Store.addText(oToDo, "ownerId", "0");
        Store.addText(oToDo, "reason", sNotes);
        Store.addText(oToDo, "notes", sNotes);
        Store.addText(oToDo, "nextDueDate", java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        Store.addText(oToDo, "actionType", "8");
        Element oDetail = Store.addText(oToDo, "detail", "");
        Store.addText(oDetail, "whoToDoUserId", bJobQueue ? "0" : sWho);
        Store.addText(oDetail, "whoToDoJobQueueId", bJobQueue ? sWho : "0");
        Store.addText(oDetail, "toDoType", "1");
        Store.addText(oDetail, "status", "1");
        Store.addText(oDetail, "createdByUser", Store.childText(oMessage, "originalUserId"));
        Store.addText(oDetail, "createdByUserName", Store.childText(oMessage, "originalUserName"));
        Store.addText(oDetail, "createdDatetime", Store.childText(oMessage, "originalDatetime"));
        Store.addText(oDetail, "companyId", Store.childText(oPermission, "ownerCompanyM2Id"));
        String sToDo = moStore.put("ToDoBean", oToDo, null).getAttribute("key");
        setText(oMessage, "actionedTableId", "1");
        setText(oMessage, "actionItemId", sToDo);
        moStore.put("ServiceDataBean", oMessage, null);
    }

    /**
     * advisor todoExpansion (to-do uid): the instruction of the message kept against the to-do, as
     * the InstructionBean it is; nil when no message is kept against it. The recipient takes the
     * message up: the to-do is consumed (complete; one of a job queue becomes theirs) and the
     * milestone, transferred to them, is open again for their task.
     */
    private String expandToDo(String sToDo, String sCaller) throws Exception
    {
        Element oInstruction = messageInstruction(sToDo);
        if (oInstruction == null)
            return null;
        Element oMilestone = moStore.get("MilestoneBean", Store.childText(oInstruction, "milestoneId"));
        synchronized (moStore)
        {
            Element oDetail = Store.child(moStore.get("ToDoBean", sToDo), "detail");
            setText(oDetail, "status", "2");
            if (Store.isBlankId(Store.childText(oDetail, "whoToDoUserId")) && sCaller != null)
                setText(oDetail, "whoToDoUserId", sCaller);
            // transferred (5) → open (1)
            if (oMilestone != null && "5".equals(Store.childText(oMilestone, "status")))
                setText(oMilestone, "status", "1");
        }
        return "< xmlns:in=\"http://instructions.controller.ralbera.com/xsd\" xsi:type=\"in:InstructionBean\">" + beanXml(oInstruction).substring(1);
    }

    /** The instruction of the message kept against the to-do (sendMessage), or null. */
    private Element messageInstruction(String sToDo)
    {
        for (Element oMessage : moStore.list("ServiceDataBean"))
        {
            Element oInstruction = Store.child(oMessage, "instruction");
            if (oInstruction != null && "1".equals(Store.childText(oMessage, "actionedTableId")) && sToDo.equals(Store.childText(oMessage, "actionItemId")))
                return oInstruction;
        }
        return null;
    }

    /**
     * Instructions → Mine: of the instructions, those the user made and those a to-do of theirs
     * names (an authorisation they are asked for, a message they were sent or took up).
     */
    private List<Element> mine(List<Element> oInstructions, String sCaller)
    {
        List<String> oNamed = new ArrayList<String>();
        for (Element oToDo : moStore.list("ToDoBean"))
        {
            Element oDetail = Store.child(oToDo, "detail");
            if (oDetail == null || !Store.text(oDetail, "whoToDoUserId").equals(sCaller))
                continue;
            oNamed.add(Store.text(oDetail, "authInstructionId"));
            oNamed.add(Store.text(messageInstruction(oToDo.getAttribute("key")), "uid"));
        }
        List<Element> oResult = new ArrayList<Element>();
        for (Element oInstruction : oInstructions)
        {
            if (Store.text(oInstruction, "createdByUserId").equals(sCaller) || oNamed.contains(Store.keyOf(oInstruction)))
                oResult.add(oInstruction);
        }
        return oResult;
    }

    /**
     * The m2Web logon of an owner (owner token first): activating it, or resetting its password,
     * gives it a new initial password, kept with status 2 (activated, initial password) as the
     * GetUserLogonStatusResponse that getUserLogonStatus answers, with the page scheme it was
     * activated with (a reset keeps it); the answer is the password.
     * The user ID is the e-mail address the activation is sent, else the owner token. A reset of
     * an owner never activated is refused; the status of one is 1 (not activated).
     */
    private List<String> m2WebLogon(String sOperation, List<String> oScalars) throws Exception
    {
        String sOwner = oScalars.get(0);
        Element oLogon = moStore.get("GetUserLogonStatusResponse", sOwner);
        if (sOperation.equals("getUserLogonStatus"))
            return new ArrayList<String>(List.of(oLogon != null ? beanXml(oLogon) : "<<statusCode>1</statusCode>"));
        if (sOperation.equals("resetLogonPassword") && oLogon == null)
            throw new IllegalStateException("m2Web access of " + sOwner + " is not activated");
        StringBuilder oPassword = new StringBuilder();
        java.security.SecureRandom oRandom = new java.security.SecureRandom();
        for (int i = 0; i < 8; i++)
            oPassword.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(oRandom.nextInt(31)));
        Element oNew = Store.newDocument().createElementNS(null, "GetUserLogonStatusResponse");
        Store.addText(oNew, "statusCode", "2");
        Store.addText(oNew, "initialPassword", oPassword.toString());
        Store.addText(oNew, "pageSchemeUID", sOperation.equals("activatem2WebAccessWithEmail") ? oScalars.get(2) : Store.text(oLogon, "pageSchemeUID"));
        String sEmail = oScalars.size() > 5 ? oScalars.get(5) : "";
        Store.addText(oNew, "userID", oLogon != null ? Store.childText(oLogon, "userID") : sEmail.isEmpty() ? sOwner : sEmail);
        moStore.put("GetUserLogonStatusResponse", oNew, sOwner);
        return new ArrayList<String>(List.of(oPassword.toString()));
    }

    /** Sets the text of the element's child, adding the child when it has none. */
    private static void setText(Element oParent, String sName, String sText)
    {
        Element oChild = Store.child(oParent, sName);
        if (oChild == null)
            Store.addText(oParent, sName, sText);
        else
        {
            if (oChild.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))
                oChild.removeAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
            while (oChild.getFirstChild() != null)
                oChild.removeChild(oChild.getFirstChild());
            oChild.setTextContent(sText);
        }
    }

    /**
     * Keeps the entities whose field holds one of the values a request bean sends in the named
     * field ("requestField=entityField" pairs, comma separated); a field the request leaves empty
     * filters nothing.
     */
    private static List<Element> match(List<Element> oEntities, String sRule, List<Element> oBeans)
    {
        List<Element> oResult = oEntities;
        for (String sPair : sRule.split(","))
        {
            String[] oParts = sPair.split("=");
            List<String> oValues = new ArrayList<String>();
            for (Element oBean : oBeans)
            {
                for (Element oValue : Store.children(oBean, oParts[0]))
                {
                    if (!oValue.getTextContent().trim().isEmpty())
                        oValues.add(oValue.getTextContent().trim());
                }
            }
            if (oValues.isEmpty())
                continue;
            List<Element> oKept = new ArrayList<Element>();
            for (Element oEntity : oResult)
            {
                if (oValues.contains(Store.childText(oEntity, oParts[1])))
                    oKept.add(oEntity);
            }
            oResult = oKept;
        }
        return oResult;
    }

    /** The text of a scalar argument by its position, "" when it was not sent. */
    private static String argText(TreeMap<Integer, List<Element>> oArgs, int iIndex)
    {
        List<Element> oValues = oArgs.get(iIndex);
        return oValues == null || oValues.isEmpty() ? "" : oValues.get(0).getTextContent().trim();
    }

    /**
     * Keeps the entities that have a field equal to each scalar argument; an argument that names
     * a stored client (an owner) keeps only that owner's, none when it has none; another argument
     * that no entity has (an id of another kind, a flag) filters nothing.
     */
    private List<Element> filter(List<Element> oEntities, List<String> oScalars)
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
            if (!oKept.isEmpty() || moStore.get("client", sScalar) != null)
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

    /**
     * A search the server runs over stored records: the rule is kind|answerField=field[?names],...|
     * requestField=field,...; one answer bean per stored record of the kind, with the answer
     * fields taken from the record's fields, keeping the records whose fields equal every
     * non-blank request field named in the rule; a request field given as flag=field~code is a
     * tick box: when the request ticks any of them, the records whose field holds that code are
     * kept only when it is ticked. Given ids, only the records of those keys are answered.
     */
    private List<String> search(String sRule, List<Element> oBeans, List<String> oIds) throws Exception
    {
        String[] oParts = sRule.split("\\|");
        List<String> oResult = new ArrayList<String>();
        // the tick boxes (flag=field~code) filter only when the request ticks one of them
        boolean bTicked = false;
        for (String sFilter : oParts.length > 2 ? oParts[2].split(",") : new String[0])
        {
            for (Element oBean : oBeans)
            {
                if (sFilter.contains("~") && "true".equals(Store.childText(oBean, sFilter.trim().split("=")[0])))
                    bTicked = true;
            }
        }
        for (Element oEntity : moStore.list(oParts[0]))
        {
            if (oIds != null && !oIds.contains(Store.keyOf(oEntity)))
                continue;
            boolean bKept = true;
            for (String sFilter : oParts.length > 2 ? oParts[2].split(",") : new String[0])
            {
                String[] oFilter = sFilter.trim().split("=");
                // requestFlag=field~code: a record whose field (blank 0) holds the code is kept only when the request's flag is true
                String[] oFlag = oFilter[1].split("~");
                if (oFlag.length > 1)
                {
                    String sCode = Store.childText(oEntity, oFlag[0]);
                    if (!oFlag[1].equals(sCode == null || sCode.isEmpty() ? "0" : sCode))
                        continue;
                    for (Element oBean : oBeans)
                    {
                        if (bTicked && !"true".equals(Store.childText(oBean, oFilter[0])))
                            bKept = false;
                    }
                    continue;
                }
                for (Element oBean : oBeans)
                {
                    String sWanted = Store.childText(oBean, oFilter[0]);
                    if (sWanted != null && !Store.isBlankId(sWanted.trim())
                            && !sWanted.trim().equals(Store.childText(oEntity, oFilter[1])))
                        bKept = false;
                }
            }
            if (!bKept)
                continue;
            StringBuilder oXml = new StringBuilder("<");
            for (String sField : oParts[1].split(","))
            {
                String[] oField = sField.trim().split("=");
                // field?names: the stored code answered by its name, setting names.code (blank code 0)
                String[] oSource = oField[1].split("\\?");
                String sValue = Store.childText(oEntity, oSource[0]);
                if (oSource.length > 1)
                    sValue = moStore.getSetting(oSource[1] + "." + (sValue == null || sValue.isEmpty() ? "0" : sValue), sValue);
                if (sValue == null || sValue.isEmpty())
                    continue;
                oXml.append("<").append(oField[0]).append(">").append(escape(sValue))
                        .append("</").append(oField[0]).append(">");
            }
            oResult.add(oXml.toString());
        }
        return oResult;
    }

    /**
     * A bean the server puts together for one owner (e.g. the detailed client): for each
     * field=Kind of the rule, the stored beans of that kind whose id field (a child named ...Id)
     * holds the owner's id. The owner's id is the first scalar argument, else the first id field
     * of the bean argument.
     */
    private String compose(String sRule, List<String> oScalars, List<Element> oBeans) throws Exception
    {
        String sOwner = null;
        for (String sScalar : oScalars)
        {
            if (sOwner == null && !Store.isBlankId(sScalar))
                sOwner = sScalar;
        }
        for (Element oBean : oBeans)
        {
            for (Element oChild : Store.children(oBean, null))
            {
                if (sOwner == null && Store.localName(oChild).toLowerCase().endsWith("id")
                        && !Store.isBlankId(oChild.getTextContent().trim()))
                    sOwner = oChild.getTextContent().trim();
            }
        }
        StringBuilder oXml = new StringBuilder("<");
        for (String sPart : sRule.split(","))
        {
            // field=Kind;inner:InnerKind.idField;... also puts into each bean, as inner, the stored
            // InnerKind beans whose idField holds that bean's key (e.g. a contact's methods)
            String[] oInners = sPart.split(";");
            String[] oPart = oInners[0].trim().split("=");
            for (Element oEntity : moStore.list(oPart[1]))
            {
                boolean bOwned = false;
                for (Element oChild : Store.children(oEntity, null))
                {
                    String sName = Store.localName(oChild).toLowerCase();
                    if (sName.endsWith("id") && Store.idElement(oEntity) != oChild && sOwner != null
                            && sOwner.equals(oChild.getTextContent().trim()))
                        bOwned = true;
                }
                if (!bOwned)
                    continue;
                // the bean's own (empty) inner fields give way to the nested beans
                Element oBean = (Element) oEntity.cloneNode(true);
                StringBuilder oNested = new StringBuilder();
                for (int i = 1; i < oInners.length; i++)
                {
                    String[] oInner = oInners[i].trim().split("[:.]");
                    for (Element oOld : Store.children(oBean, oInner[0]))
                        oBean.removeChild(oOld);
                    for (Element oPart2 : moStore.list(oInner[1]))
                    {
                        if (oEntity.getAttribute("key").equals(Store.childText(oPart2, oInner[2])))
                            oNested.append("<").append(oInner[0]).append(">").append(beanXml(oPart2).substring(1))
                                    .append("</").append(oInner[0]).append(">");
                    }
                }
                oXml.append("<").append(oPart[0]).append(">").append(beanXml(oBean).substring(1)).append(oNested)
                        .append("</").append(oPart[0]).append(">");
            }
        }
        return oXml.toString();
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
     * The response envelope: values starting with '<' are bean contents ("< " followed by the return
     * element's attributes, e.g. an xsi:type, then '>' and the contents), null is a nil return,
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
            else if (sValue.startsWith("< "))
                oXml.append("<ns:return").append(sValue.substring(1)).append("</ns:return>");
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
