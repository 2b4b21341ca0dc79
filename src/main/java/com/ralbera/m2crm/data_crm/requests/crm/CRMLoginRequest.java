/*
 * Logs a user in against the CRM_SERVICE connection and loads the session's reference data from
 * the XML reply. execute builds a login request, submits it, and hands the reply to parseResults.
 * A failure reply raises LoginException, and a reply without an m2 token raises
 * UnknownCompanyException carrying the offered companies. A reply with an m2 token has its
 * database version checked, then fills static data, compliance data, controller accounts, clients,
 * country of domicile and the user. When a company id is given and the first reply has no m2
 * token, execute sends a second support-login request carrying the CRM token from the first reply
 * and parses that instead. Many parse steps also clear and rebuild static state of the data
 * classes, so each login replaces that shared state.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AgentBankImpl;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.FamilyGroupImpl;
import com.ralbera.m2crm.data_crm.IndustryGroupImpl;
import com.ralbera.m2crm.data_crm.IndustrySectorImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.ProfileCategoryImpl;
import com.ralbera.m2crm.data_crm.ProfileColumnTypeImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.data_crm.SystemSettingImpl;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Each instance holds one login's results, so the getters return their initial empty values until
 * execute has parsed a reply with an m2 token.
 */
public class CRMLoginRequest
{

    private final M2DataSourceImpl moM2DataSourceImpl;

    /**
     * The CRM token is set for either success root name, even when the reply has no m2 token, so
     * the support login can reuse it.
     */
    private String msCRMToken = "";

    private String msM2Token = "";

    private String msM2SVR = "";

    /**
     * Stays null until a reply with an m2 token has been parsed, because parseResults assigns it
     * last.
     */
    private UserImpl moUser = null;

    /**
     * The getters return these same list objects, not copies, so callers see any later clear and
     * refill done by another parse on this instance.
     */
    private List moControllerAccountList = new ArrayList();

    private List moClientProxyList = new ArrayList();

    private List moClientList = new ArrayList();

    private List moExecutiveList = new ArrayList();

    private List moAgentBanksList = new ArrayList();

    private List moIndustryGroupList = new ArrayList();

    private List moAssetGroupList = new ArrayList();

    private List moSettingList = new ArrayList();

    private List moProfileColumnTypeList = new ArrayList();

    private List moProfileCategoryList = new ArrayList();

    public User getUser()
    {
        return moUser;
    }

    public String getCRMToken()
    {
        return msCRMToken;
    }

    public String getM2Token()
    {
        return msM2Token;
    }

    public String getM2SVR()
    {
        return msM2SVR;
    }

    public List getControllerAccountList()
    {
        return moControllerAccountList;
    }

    public List getClientProxyList()
    {
        return moClientProxyList;
    }

    public List getClientList()
    {
        return moClientList;
    }

    public List getExecutiveList()
    {
        return moExecutiveList;
    }

    public List getAgentBanksList()
    {
        return moAgentBanksList;
    }

    public List getIndustryGroupList()
    {
        return moIndustryGroupList;
    }

    public List getAssetGroupList()
    {
        return moAssetGroupList;
    }

    public List getSettingList()
    {
        return moSettingList;
    }

    public List getProfileColumnTypeList()
    {
        return moProfileColumnTypeList;
    }

    /**
     * Linear search by UID over the column types loaded by parseProfileColumnTypes; returns the
     * first match, or null when the list is empty or nothing matches. Each stored type must have a
     * non-null UID, because equals is called on it.
     */
    private ProfileColumnTypeImpl getProfileColumnType(String sUID)
    {
        ProfileColumnTypeImpl oResult = null;
        for (int i = 0; i < this.moProfileColumnTypeList.size(); i++)
        {
            ProfileColumnTypeImpl oType = (ProfileColumnTypeImpl) this.moProfileColumnTypeList.get(i);
            if (oType.getUID().equals(sUID))
            {
                oResult = oType;
                break;
            }
        }
        return oResult;
    }

    public List getProfileCategoryList()
    {
        return moProfileCategoryList;
    }

    /**
     * The data source supplies the client preference manager needed when clients are built, and
     * the version string is sent as appversion in both the login and support-login requests.
     */
    public CRMLoginRequest(M2DataSourceImpl oM2DataSourceImpl, String sAppVersion)
    {
        super();
        this.moM2DataSourceImpl = oM2DataSourceImpl;
        this.msAppVersion = sAppVersion;
    }

    /**
     * Builds the first login request: a root created by CRMRequestUtils.createRootNode, a login
     * element with role ADVISOR whose text is the user name, then pwd, application and appversion
     * value tags, serialised by CRMRequestUtils.buildXML.
     */
    private String buildXML(String sUserName, String sPassword)
    {
        String sResult = "";

        // <CRM>
        Document oDocument = new Document();
        Element oRoot = CRMRequestUtils.createRootNode(oDocument, "CRM001", "4.8.0");
        
        oDocument.setRootElement(oRoot);

        Element oLoginElement = new Element("login");
        oRoot.addContent(oLoginElement);
        // <login role="ADVISOR">
        oLoginElement.setAttribute("role", "ADVISOR");
        // user name</login>
        oLoginElement.setText(sUserName);

        CRMRequestUtils.addValueTag(oRoot, "pwd", sPassword);
        CRMRequestUtils.addValueTag(oRoot, "application", "m2Advisor");
        CRMRequestUtils.addValueTag(oRoot, "appversion", msAppVersion);
        // </CRM>

        sResult = CRMRequestUtils.buildXML(oDocument);
        return sResult;
    }

    /**
     * Clears ClientImpl's instances, then builds one object per client element. For example,
     * category "1" gives a FamilyGroupImpl that is not a new prospect, "2" gives a plain
     * ClientImpl flagged as a new prospect, and any other value gives a plain ClientImpl that is
     * not.
     */
    private void parseClients(Element oRoot)
    {
        ClientImpl.removeAllInstances();
        Element oClientsElement = oRoot.getChild("clients");

        if (oClientsElement != null)
        {
            List oClientList = oClientsElement.getChildren("client");
            for (int i = 0; i < oClientList.size(); i++)
            {
                Element oElement = (Element) oClientList.get(i);
                ClientImpl oClient;
                // Every client element must contain a category child; otherwise getChild returns
                // null and getText throws NullPointerException.
                String category = oElement.getChild("category").getText();
                if ("1".equals(category))
                {
                    oClient = new FamilyGroupImpl(this.moM2DataSourceImpl,
                            this.moM2DataSourceImpl.getClientPreferenceManager());
                }
                else
                {
                    oClient = new ClientImpl(this.moM2DataSourceImpl, this.moM2DataSourceImpl.getClientPreferenceManager());
                }
                oClient.setNewProspect("2".equals(category));
                // The client goes into the list before CRMRequestUtils.parseClient fills its
                // fields, so a failure while parsing leaves a partly filled client in the list.
                moClientList.add(oClient);
                CRMRequestUtils.parseClient(oElement, oClient, true);
            }
        }
        moLogger.debug("parseClients: moClientList.size = " + moClientList.size());
    }

    /**
     * The country is optional; when the element is absent the value already set on CountryImpl is
     * left as it was.
     */
    private void parseCountryOfDomicile(Element oRoot)
    {
        Element country = oRoot.getChild("domicileCountry");
        if (country != null)
        {
            CountryImpl.setCountryOfDomicile(country.getText());
        }
    }

    /**
     * Rebuilds the controller account list from ctrlAccounts/ctrlAcct. The ctrlAccounts element
     * and the ten listed children of each account are required, while omnibusCustody and
     * capability default to "" when absent. Agent banks are resolved by UID, so this must run
     * after parseAgentBanks has rebuilt them.
     */
    private void parseControllerAccounts(Element oRoot)
    {
        ControllerAccountImpl.clear();
        this.moControllerAccountList.clear();

        List oClientList = oRoot.getChild("ctrlAccounts").getChildren("ctrlAcct");
        for (int i = 0; i < oClientList.size(); i++)
        {
            Element oElement = (Element) oClientList.get(i);
            String sUID = oElement.getChild("m2ID").getText();
            String sCRMID = oElement.getChild("crmID").getText();
            String sCode = oElement.getChild("code").getText();
            String sName = oElement.getChild("name").getText();
            String sShortName = oElement.getChild("shortName").getText();
            String sDescription = oElement.getChild("description").getText();
            String sExtSystemUID = oElement.getChild("extSystemUID").getText();
            String sAgentBankUID = oElement.getChild("agentBankUID").getText();
            String sAssetRestriction = oElement.getChild("assetRest").getText();
            String sPandLMethod = oElement.getChild("method").getText();
            String omnibusCustody = "";
            if (oElement.getChild("omnibusCustody")!=null)
                omnibusCustody = oElement.getChildTextTrim("omnibusCustody");
            String capability = "";
            if (oElement.getChild("capability") != null)
                capability = oElement.getChildTextTrim("capability");
            
            AgentBankImpl oAgentBank = null;
            // An empty UID or "0" means no agent bank. For example, "0" leaves oAgentBank null,
            // while "12" is looked up through AgentBankImpl.getByUID.
            if (sAgentBankUID.length() > 0 && !sAgentBankUID.equals("0"))
            {
                oAgentBank = AgentBankImpl.getByUID(sAgentBankUID);
            }
            ControllerAccount oControllerAccount = new ControllerAccountImpl(sUID, sCRMID, sCode, sName, sShortName,
                    sDescription, sExtSystemUID, oAgentBank, sAssetRestriction, sPandLMethod);
            oControllerAccount.setOmnibusCustody(omnibusCustody);
            oControllerAccount.setCapability(capability);
            this.moControllerAccountList.add(oControllerAccount);
        }
    }

    /**
     * Builds one executive from an exec element and appends it to moExecutiveList. crmID,
     * firstName, surname and userID are required, name is optional and stays null when absent, and
     * assistantTo may list the crmIDs of executives this one assists.
     */
    private void parseExec(Element oElement)
    {
        String sUID = oElement.getChild("crmID").getText();
        String sFirstName = oElement.getChild("firstName").getText();
        String sSurname = oElement.getChild("surname").getText();
        String sUserID = oElement.getChild("userID").getText();
        
        // cpy is read without a presence check and later parsed with Long.parseLong, so a missing
        // or non-numeric value throws NumberFormatException.
        String cpy = oElement.getChildText("cpy");
        
        String execName = null;
        if (oElement.getChild("name") != null)
            execName = oElement.getChildText("name");
        
        List assistantUids = new ArrayList();
        Element assistantTo = oElement.getChild("assistantTo");
        if (assistantTo != null)
        {
            List executiveUidElements = assistantTo.getChildren("crmID");
            for(int i = 0; i < executiveUidElements.size(); i++)
            {
                Element executiveUid = (Element)executiveUidElements.get(i);
                // Each assistantTo/crmID value must be a whole number; for example "42" becomes
                // Long 42, and a non-numeric value throws NumberFormatException.
                Long execUid = new Long(executiveUid.getValue());
                assistantUids.add(execUid);
            }
        }
        ExecutiveImpl oExecutive = new ExecutiveImpl(sUID, sFirstName, sSurname, execName);
        oExecutive.setCompanyId(Long.parseLong(cpy));
        oExecutive.setCode(sUserID);
        oExecutive.setAssistantToExecutives(assistantUids);
        this.moExecutiveList.add(oExecutive);
    }

    /**
     * Builds a RefItemImpl under the given reference name from the required code, name and desc
     * children; a missing child throws NullPointerException.
     */
    private RefItemImpl parseRefItem(Element oElement, String sReference)
    {
        String sCode = oElement.getChild("code").getText();
        String sName = oElement.getChild("name").getText();
        String sDescription = oElement.getChild("desc").getText();
        System.out.println("AKB:parsing " + sCode);
        return new RefItemImpl(sReference, sCode, sName, sDescription);
    }

    /**
     * Parses every child named sElementName into a RefItemImpl under sReference. When oResultList
     * is null nothing is collected here, and every call in this file passes null.
     */
    private void parseRefItems(Element oParentElement, String sElementName, String sReference, List oResultList)
    {
        List oList = oParentElement.getChildren(sElementName);
        for (int i = 0; i < oList.size(); i++)
        {
            Element oElement = (Element) oList.get(i);
            RefItemImpl oRefItem = parseRefItem(oElement, sReference);
            if (oResultList != null)
                oResultList.add(oRefItem);
        }
    }

    /**
     * Each prflItem and each of its nested prflVal elements are parsed under the "PROFILE"
     * reference. The values are attached to their item through addChild, in document order.
     */
    private void parseProfileItems(Element oParentElement)
    {
        List oItemList = oParentElement.getChildren("prflItem");
        for (int iItem = 0; iItem < oItemList.size(); iItem++)
        {
            Element oItemElement = (Element) oItemList.get(iItem);
            RefItemImpl oItem = parseRefItem(oItemElement, "PROFILE");

            List oValueList = oItemElement.getChildren("prflVal");
            for (int iValue = 0; iValue < oValueList.size(); iValue++)
            {
                Element oValueElement = (Element) oValueList.get(iValue);
                RefItemImpl oValue = parseRefItem(oValueElement, "PROFILE");
                oItem.addChild(oValue);
            }
        }
    }

    /**
     * Requires a stdata child of the root; parseRefItems dereferences it, so a missing element
     * throws NullPointerException. RefItemImpl state and the settings list are cleared before
     * anything is parsed. The settings list is refilled later by parseComplianceData, so static
     * data must be parsed before compliance data.
     */
    private void parseStaticData(Element oRoot)
    {
        List oList = null;

        Element oStdataElement = oRoot.getChild("stdata");
        System.out.println("AKB:REFITEM:CLEAROUT");
        RefItemImpl.clearAll();
        this.moSettingList.clear();

        // <std tp="accssCtrl">
        parseRefItems(oStdataElement, "accssCtrl", "ACCESSCONTROL", null);

        // <status tp="status">........
        parseRefItems(oStdataElement, "status", "OWNERSTATUS", null);

        // <exec .........
        this.moExecutiveList.clear();
        // The executive list is cleared just before parsing so repeated logins on one instance do
        // not duplicate executives.
        oList = oStdataElement.getChildren("exec");
        for (int i = 0; i < oList.size(); i++)
        {
            Element oElement = (Element) oList.get(i);
            parseExec(oElement);
        }

        // <title .........
        parseRefItems(oStdataElement, "title", "TITLE", null);

        // <contType tp="Contacttypes">........
        parseRefItems(oStdataElement, "contType", "CONTACTTYPE", null);

        // <manageMethod default="1" tp="managemmethod">........
        parseRefItems(oStdataElement, "manageMethod", "MANAGEMETHOD", null);

        // <adminMethod default="1" tp="adminmethod">........
        parseRefItems(oStdataElement, "adminMethod", "ADMINMETHOD", null);

        // <dateCycle default="0:0:6" tp="datecycle">........
        parseRefItems(oStdataElement, "dateCycle", "DATECYCLE", null);

        // <month default="11" tp="month">........
        parseRefItems(oStdataElement, "month", "MONTH", null);

        // <nodetype tp="nodetypes">........
        parseRefItems(oStdataElement, "nodetype", "NODETYPE", null);

        // <branchOffice default="1" tp="branchoffice">........
        parseRefItems(oStdataElement, "branchOffice", "BRANCHOFFICE", null);

        // <department default="0" tp="department">........
        parseRefItems(oStdataElement, "department", "DEPARTMENT", null);

        // <clientType default="0" tp="cltype">........
        parseRefItems(oStdataElement, "clientType", "CLIENTTYPE", null);

        // <roleType default="1" tp="roleType">........
        parseRefItems(oStdataElement, "roleType", "ROLETYPE", null);

        // <agentBank>............
        parseAgentBanks(oStdataElement);
        
        
        // <industryGroup>
        parseIndustryGroupSectors(oStdataElement);
  
    }
    
    /**
     * Clears AgentBankImpl's state and this instance's bank list, then builds one AgentBankImpl
     * per agentBank element from its required crmID, shortName, name and description children.
     */
    private void parseAgentBanks(Element oParentElement)
    {
        AgentBankImpl.clear();
        this.moAgentBanksList.clear();
		List oList = oParentElement.getChildren("agentBank");
		for (int i = 0; i < oList.size(); i++)
		{
			Element oElement = (Element) oList.get(i);
			String sUID = oElement.getChild("crmID").getText();
			String sShortName = oElement.getChild("shortName").getText();
			String sName = oElement.getChild("name").getText();
			String sDescription = oElement.getChild("description").getText();
			AgentBankImpl oAgentBank = new AgentBankImpl(sUID, sShortName, sName, sDescription);
			this.moAgentBanksList.add(oAgentBank);
		}
    }
    
    
    /**
     * Rebuilds the industry group list. Each group holds the sectors nested inside its element,
     * and each sector keeps the industry_group_id text read from its own element.
     */
    private void parseIndustryGroupSectors(Element oParentElement)
    {
        this.moIndustryGroupList.clear();
        List oList = oParentElement.getChildren("industryGroup");
        for (int i = 0; i < oList.size(); i++)
        {
            Element oElement = (Element) oList.get(i);
            String sUID = oElement.getChild("crmID").getText();
            String sM2ID = oElement.getChild("m2id").getText();
            String sName = oElement.getChild("name").getText();
            String sDescription = oElement.getChild("description").getText();
            // The group is built from m2id, name and description; the crmID read above is not
            // passed to it.
            IndustryGroupImpl oIndustryGroup = new IndustryGroupImpl(sM2ID, sName, sDescription);
            List oSectorList = oElement.getChildren("industrySector");
            for (int j = 0; j < oSectorList.size(); j++)
            {
                Element oSectorElement = (Element) oSectorList.get(j);
                sUID = oSectorElement.getChild("crmID").getText();
                sM2ID = oSectorElement.getChild("m2id").getText();
                sName = oSectorElement.getChild("name").getText();
                sDescription = oSectorElement.getChild("description").getText();
                String sIndustryGroupUID = oSectorElement.getChild("industry_group_id").getText();
                IndustrySectorImpl oIndustrySector = new IndustrySectorImpl(sM2ID, sName, sDescription, sIndustryGroupUID);
                oIndustryGroup.addIndustrySector(oIndustrySector);
            }
            this.moIndustryGroupList.add(oIndustryGroup);
        }
    }
    
    /**
     * Reads the cmplData block in a fixed order. Setting types are loaded after SystemSettingImpl
     * is cleared and before the settings themselves. Profile column types are loaded before
     * profile categories.
     */
    private void parseComplianceData(Element oRoot)
    {
        Element oCmplDataElement = oRoot.getChild("cmplData");
        if (oCmplDataElement == null)
            moLogger.debug("oCmplDataElement == null");

        // <advMthd>...........
        parseRefItems(oCmplDataElement, "advMthd", RefItemImpl.DLVRYMTHD, null);

        // <docDsptch>...
        parseRefItems(oCmplDataElement, "docDsptch", "DOCDSPCH", null);

        // <docIdInfo>...
        parseRefItems(oCmplDataElement, "docIdInfo", "DOCIDINFO", null);

        // <docActn>...
        parseRefItems(oCmplDataElement, "docActn", "DOCACTION", null);

        // <mstoneActn>...
        parseRefItems(oCmplDataElement, "mstoneActn", "MSTONEACT", null);

        // <complActn>...
        parseRefItems(oCmplDataElement, "complActn", "COMPLACT", null);

        // <finPosItem>...
        parseRefItems(oCmplDataElement, "finPosItem", "FINPOS", null);

        // <prflItem>.........
        parseProfileItems(oCmplDataElement);

        // <soaAction>.........
        parseRefItems(oCmplDataElement, "soaAction", "SOAACTION", null);

        // <soaStatus>.........
        parseRefItems(oCmplDataElement, "soaStatus", "SOASTATUS", null);

        // <settingType>
        SystemSettingImpl.clearAll();
        // SystemSettingImpl is cleared just above, so setting types and settings from this reply
        // replace those of any earlier login.
        parseRefItems(oCmplDataElement, "settingType", "SETTYPE", null);

        // <setting>
        parseSystemSettings(oCmplDataElement);

        // <prflCatStatus>
        parseRefItems(oCmplDataElement, "prflCatStatus", "PROFCATSTAT", null);

        // <prflcoltype>
        parseProfileColumnTypes(oCmplDataElement);

        // <prflCat>
        parseProfileCategories(oCmplDataElement);
    }

    /**
     * Each setting element becomes a SystemSettingImpl filled by
     * CRMRequestUtils.parseSystemSetting and appended to moSettingList, which parseStaticData
     * cleared earlier in the same parse.
     */
    private void parseSystemSettings(Element oParentElement)
    {
        List oList = oParentElement.getChildren("setting");
        for (int i = 0; i < oList.size(); i++)
        {
            Element oElement = (Element) oList.get(i);
            SystemSettingImpl oSetting = new SystemSettingImpl();
            CRMRequestUtils.parseSystemSetting(oElement, oSetting);
            this.moSettingList.add(oSetting);
        }
    }

    /**
     * Clears ProfileColumnTypeImpl's state and the local list, then adds one type per prflcoltype
     * element built from its required crmID, code and name.
     */
    private void parseProfileColumnTypes(Element oParentElement)
    {
        ProfileColumnTypeImpl.clearAll();
        this.moProfileColumnTypeList.clear();
        List oList = oParentElement.getChildren("prflcoltype");
        for (int i = 0; i < oList.size(); i++)
        {
            Element oElement = (Element) oList.get(i);
            String sUID = oElement.getChild("crmID").getText();
            String sCode = oElement.getChild("code").getText();
            String sName = oElement.getChild("name").getText();
            ProfileColumnTypeImpl oType = new ProfileColumnTypeImpl(sUID, sCode, sName);
            this.moProfileColumnTypeList.add(oType);
        }
    }

    /**
     * Clears ProfileCategoryImpl's state and the local list, then builds one category per prflCat
     * element.
     */
    private void parseProfileCategories(Element oParentElement)
    {
        ProfileCategoryImpl.clearAll();
        this.moProfileCategoryList.clear();
        List oList = oParentElement.getChildren("prflCat");
        for (int i = 0; i < oList.size(); i++)
        {
            Element oElement = (Element) oList.get(i);
            ProfileCategoryImpl oProfileCategory = new ProfileCategoryImpl();
            // Each category is added to the list before CRMRequestUtils.parseProfileCategory fills
            // it.
            this.moProfileCategoryList.add(oProfileCategory);
            CRMRequestUtils.parseProfileCategory(oElement, oProfileCategory);
        }
    }

    private static void checkDBVersion(String sDBVersion)
    {
        moLogger.debug("checkDBVersion " + sDBVersion);
        int iMajor = 0;
        int iMinor = 0;
        int iPatch = 0;
        int iBuild = 0;
        try
        {
            // With fewer than three dots an index becomes -1 and substring throws. For example
            // "5.5.2" gives iIndex3 = -1, and the exception is turned into the invalid-version
            // RuntimeException below.
            int iIndex1 = sDBVersion.indexOf(".");
            int iIndex2 = sDBVersion.indexOf(".", iIndex1 + 1);
            int iIndex3 = sDBVersion.indexOf(".", iIndex2 + 1);
            String sMajor = sDBVersion.substring(0, iIndex1);
            String sMinor = sDBVersion.substring(iIndex1 + 1, iIndex2);
            String sPatch = sDBVersion.substring(iIndex2 + 1, iIndex3);
            String sBuild = sDBVersion.substring(iIndex3 + 1);
            iMajor = Integer.parseInt(sMajor);
            iMinor = Integer.parseInt(sMinor);
            iPatch = Integer.parseInt(sPatch);
            iBuild = Integer.parseInt(sBuild);
            moLogger.debug("checkDBVersion Major " + iMajor);
            moLogger.debug("checkDBVersion Minor " + iMinor);
            moLogger.debug("checkDBVersion Patch " + iPatch);
            moLogger.debug("checkDBVersion Build " + iBuild);
        }
        catch (Exception e)
        {
            // Any parse failure, including a null argument or a non-numeric part such as
            // "5.x.2.0", ends here.
            throw new RuntimeException("Invalid Database version number value '" + sDBVersion + "'");
        }
        if (iMajor < 5 || (iMajor == 5 && (iMinor < 5 || (iMinor == 5 && (iPatch < 2 || (iPatch == 2 && iBuild < 0))))))
            throw new RuntimeException("Version " + CRMControl.getApplicationVersion()
                    + " of m2 Advisor is not compatible with the service you are attempting to run against.");
    }

    /**
     * Builds one CompanyImpl per element from the required crmID, name, externalRef, active,
     * soaTemplateDir and soaOutputDir children; the returned list is new on each call.
     */
    private List createCompanyListFromXml(List oCompanyElements)
    {
        List oCompanyList = new ArrayList();
        for (int i = 0; i < oCompanyElements.size(); i++)
        {
            Element oCurrentCompany = (Element) oCompanyElements.get(i);
            String sUid = oCurrentCompany.getChild("crmID").getText();
            String sName = oCurrentCompany.getChild("name").getText();
            String sExternalRef = oCurrentCompany.getChild("externalRef").getText();
            // Boolean.parseBoolean is true only for "true" in any letter case, so "1" or "yes"
            // gives an inactive company.
            boolean bActive = Boolean.parseBoolean(oCurrentCompany.getChild("active").getText());
            String sSoaTemplateDir = oCurrentCompany.getChild("soaTemplateDir").getText();
            String sSoaOutputDir = oCurrentCompany.getChild("soaOutputDir").getText();           	
            // code is optional; getChildText returns null when it is absent, and that null is
            // passed to setCode.
            String sCode = oCurrentCompany.getChildText("code");
            long m2id = 0;
            String m2idStr = oCurrentCompany.getChildText("m2id");
            if(m2idStr != null && m2idStr.length() > 0)
                    	m2id = Long.parseLong(m2idStr);
            
            CompanyImpl oCompany = new CompanyImpl(sUid, sName, sExternalRef, bActive, sSoaTemplateDir, sSoaOutputDir);
            oCompany.setCode(sCode);
            oCompanyList.add(oCompany);
        }
        return oCompanyList;
    }

    /**
     * CRM501 and CRM550 are the only root names treated as success. Any other root must carry
     * log/msg, whose text becomes the LoginException message.
     */
    private void parseResults(Document oDocument) throws LoginException, UnknownCompanyException
    {
        Element oRoot = oDocument.getRootElement();
        String sRootName = oRoot.getName();
        moLogger.debug("Parsing login response");
        // Both success roots first take the CRM token. A missing crmTkn child on either of them
        // throws NullPointerException.
        if ((sRootName.equals("CRM501")) || (sRootName.equals("CRM550")))
        {
            this.msCRMToken = oRoot.getChild("crmTkn").getText();
            moLogger.debug("crmTkn received");
            Element oM2Tkn = oRoot.getChild("m2Tkn");
            // The m2 token decides the path: with it the full session data is loaded, and without
            // it the reply's company elements are returned inside UnknownCompanyException.
            if (oM2Tkn != null)
            {
                this.msM2Token = oM2Tkn.getText();
                moLogger.debug("m2Tkn received");
                this.msM2SVR = oRoot.getChild("m2SVR").getText();

                // Check if the client version is compatible with the Database
                // version
                String sDBVersion = oRoot.getChild("dbversion").getText();
                // The version check runs before any parse step clears shared state, so an
                // incompatible service leaves earlier data untouched. Static data must precede
                // compliance data and controller accounts, because agent banks and the settings
                // list are rebuilt there.
                checkDBVersion(sDBVersion);

                // parse all the static data
                parseStaticData(oRoot);

                // regulatory data
                parseComplianceData(oRoot);

                // parse the controller accounts
                parseControllerAccounts(oRoot);

                parseClients(oRoot);

                parseCountryOfDomicile(oRoot);

                // The user is parsed last, so getUser returns a value only after every earlier
                // step has succeeded.
                moUser = CRMRequestUtils.parseUser(oRoot);
                
                // Master-company status applies only when the element is present and its text is
                // exactly "1"; the flag is set on the user returned by CRMControl.getDataSource().
                if (oRoot.getChild("masterCompany") != null
                        && oRoot.getChildText("masterCompany").equals("1"))
                {   
                    CRMControl.getDataSource().getUser().setMasterCompany(true);
                    createCompanyListFromXml(oRoot.getChildren("company"));
                }
            }
            else
            {
                // The companies named in the reply travel with the exception so the caller can
                // choose one and call execute again with its id.
                List companyList = createCompanyListFromXml(oRoot.getChildren("company"));
                throw new UnknownCompanyException(companyList);
            }
        }
        else
        {
            // A non-success root without a log element, or a log without msg, throws
            // NullPointerException instead of LoginException.
            Element oLogElement = oRoot.getChild("log");
            Element oMsgElement = oLogElement.getChild("msg");
            String sMessage = oMsgElement.getText();
            throw new LoginException(sMessage);
        }

    }

    /**
     * Builds the support-login request sent after an UnknownCompanyException. It carries the same
     * ADVISOR login element, the chosen company id and the CRM token from the first reply in place
     * of the password, then application and appversion.
     */
    private String buildM2SupportLoginXml(String sUserName, String sCompanyId, String sCrmTkn)
    {
        String sResult = "";

        // <CRM>
        Document oDocument = new Document();
        Element oRoot = CRMRequestUtils.createRootNode(oDocument, "CRM050", "4.8.0");
        oDocument.setRootElement(oRoot);

        Element oLoginElement = new Element("login");
        oRoot.addContent(oLoginElement);
        // <login role="ADVISOR">
        oLoginElement.setAttribute("role", "ADVISOR");
        // user name</login>
        oLoginElement.setText(sUserName);

        // company, crmTkn and application are added as plain elements here, while appversion goes
        // through CRMRequestUtils.addValueTag as in buildXML.
        oRoot.addContent(new Element("company").setText(sCompanyId));

        oRoot.addContent(new Element("crmTkn").setText(sCrmTkn));
        
        oRoot.addContent(new Element("application").setText("m2Advisor"));
        CRMRequestUtils.addValueTag(oRoot, "appversion", this.msAppVersion);
        // </CRM>

        sResult = CRMRequestUtils.buildXML(oDocument);
        return sResult;
    }

    /**
     * Passes an empty company id, so an UnknownCompanyException from the first reply always
     * reaches the caller.
     */
    public void execute(String sUserName, String sPassword) throws IOException, UnknownCompanyException, LoginException
    {
        execute(sUserName, sPassword, "");
    }

    /**
     * sCompanyId must not be null, because equals is called on it when the first reply has no m2
     * token. Each timing line prints seconds; for example, a 1500 ms request prints 1.5.
     */
    public void execute(String sUserName, String sPassword, String sCompanyId) throws IOException,
            UnknownCompanyException, LoginException
    {
        long start;
        long end;

        // Total time across both requests and parsing is logged at the end, but only when no
        // exception leaves the method.
        long iStart = System.currentTimeMillis();

        // build the message
        String sXML = buildXML(sUserName, sPassword);

        // create a service connection
        M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

        // submit the request
        start = new Date().getTime();
        System.out.println("M2A.REQ.LOGIN begins");
        // The reply is a string; a reply starting with "Exception:" is raised as a
        // RuntimeException before any parsing.
        String sResults = oService.submitRequest(sXML);
        end = new Date().getTime();
        System.out.println("M2A.REQ.LOGIN ends ---- " + ((end - start) / 1000.0));

        if (sResults.startsWith("Exception:"))
        {
            throw new RuntimeException(sResults);
        }
        // parse the results
        CRMRequestUtils.logXML("CRMLogin XML", sResults);
        // The reply is logged and turned into a JDOM document by CRMRequestUtils. A LoginException
        // from parseResults is not caught here and reaches the caller.
        Document oResponse = CRMRequestUtils.buildDocument(sResults);
        try
        {
            parseResults(oResponse);
        }
        catch (UnknownCompanyException ex)
        {
            // An empty company id means no company was chosen, so the offered companies are handed
            // back to the caller through the exception.
            if (sCompanyId.equals(""))
            {
                // roll up the exception if we're not visiting
                throw ex;
            }

            // we're now logging in as an "other" company so reset the token
            moLogger.debug("doing m2Support Login, user = " + sUserName + ", Company = " + sCompanyId);

            // msCRMToken was stored by the first parseResults before it threw, so the second
            // request can carry it.
            String sM2SupportLoginXML = buildM2SupportLoginXml(sUserName, sCompanyId, msCRMToken);
            start = new Date().getTime();
            System.out.println("M2A.REQ.SUPPORT.LOGIN begins");
            String sM2SupportLoginResults = oService.submitRequest(sM2SupportLoginXML);
            end = new Date().getTime();
            System.out.println("M2A.REQ.SUPPORT.LOGIN ends ---- " + ((end - start) / 1000.0));

            if (sM2SupportLoginResults.startsWith("Exception:"))
            {
                throw new RuntimeException(sM2SupportLoginResults);
            }
            CRMRequestUtils.logXML("CRMLogin XML", sM2SupportLoginResults);
            Document oM2SupportLoginResponse = CRMRequestUtils.buildDocument(sM2SupportLoginResults);
            start = new Date().getTime();
            System.out.println("M2A.PARSE.LOGIN begins");
            // The second reply goes through the same parseResults. Any LoginException or
            // UnknownCompanyException it throws is not caught and reaches the caller.
            parseResults(oM2SupportLoginResponse);
            end = new Date().getTime();
            System.out.println("M2A.PARSE.LOGIN ends ---- " + ((end - start) / 1000.0));
        }

        // Elapsed time is measured from iStart, so it covers building, submitting and parsing,
        // including the support login when one is made.
        long iFinish = System.currentTimeMillis();
        long iElapsed = iFinish - iStart;
        moLogger.debug("elapsed " + CRMRequestUtils.elapsedTimeAsString(iElapsed));

    }

    // data
    private static final Logger moLogger = Logger.getLogger(CRMLoginRequest.class);

    /**
     * Set once in the constructor and sent unchanged in both requests.
     */
    private final String msAppVersion;

}
