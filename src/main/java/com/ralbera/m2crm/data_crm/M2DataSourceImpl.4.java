package com.ralbera.m2crm.data_crm;
import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.FinancialPosition;
import com.ralbera.m2crm.data.IndustryGroup;
import com.ralbera.m2crm.data.IndustrySector;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.MilestoneEvent;
import com.ralbera.m2crm.data.ModelAssignEvent;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data.ProfileItem;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.requests.ControllerAggregatedPerformanceDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerMvmtDetailRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteEvent;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetComplianceData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetComplianceEvents;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetComplianceEventsExt;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveNewComplianceEvents;
import com.ralbera.m2crm.data_crm.requests.crm.CRMUpdateComplianceEvents;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.StringUtils;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class M2DataSourceImpl implements M2DataSource, M2Login {
    private static final Logger moLogger;
    private ControllerAggregatedPerformanceDataRequest moPerformanceAggregatedRequest = new ControllerAggregatedPerformanceDataRequest();
    
    public PerformanceSearchResult getAggregatedPerformanceData(PerformanceSearchParameters params) {                
        try {            
            // The white-listing check runs before the token is fetched. Its failure is wrapped in
            // the same RuntimeException as any request error.
            checkWhiteListing();
            return moPerformanceAggregatedRequest.getPerformanceSearchResult(getM2Token(), params);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            throw new RuntimeException(getMessage(e));    
        }
    }

    /**
     * The token is the current one, and a timestamp is added to each URL. The client UID is read
     * without a null check, so a null client throws here.
     */
    public String getViewMovementURL(Client oClient, String sMovementUID) {
        String sURL = msM2ServerURL
                + "/m2/movement_wizard/controller_login.jsp"
                + "?LG=EN"
                + "&datetime="+System.currentTimeMillis()                                
                + "&token=" + getM2Token()
                + "&exchange=37"
                + "&owner=" + oClient.getUID()
                + "&DF=d/MM/yyyy"
                + "&UID=" + sMovementUID;
        
        return sURL;
    }

    public String getFulfillmentsURL(String sMovementUID, String operation) throws Exception {
        
        try {                        
            // A non-numeric movement UID throws NumberFormatException before any session is
            // opened. All errors are logged and rethrown unchanged.
            String token = WebServiceClientFactory.getM2WebClient().initialiseFulfillmentsSession(Long.parseLong(sMovementUID));
            
            StringBuilder aURL = new StringBuilder().append(WebServiceClientFactory.getFulfillmentsBaseURL())
            .append("/controller")
            .append("?token=")
            .append(token)
            .append("&operation=")
            .append(operation);
            
            String sURL = aURL.toString();
            
            return sURL;
        } catch(Exception e) {
            moLogger.error(e.getMessage(), e);
            throw e;
        }
        
    }
    
    
    private ControllerMvmtDetailRequest moMvmtDetailRequest = new ControllerMvmtDetailRequest();

    /**
     * Any failure is rethrown as a RuntimeException that carries only the message text. A null
     * result from the request would throw when its size is logged.
     */
    public List getMovementDetailList(String sHoldingUIDs, Date valuationDate, Currency valuationCcy, Date fromDate, Date toDate,int cashAccountCount, boolean marketBased) {                    
        try {
            List oResult = moMvmtDetailRequest.getMvmtDetailList(getM2Token(), sHoldingUIDs, valuationDate, valuationCcy, fromDate, toDate, cashAccountCount, marketBased);            
            moLogger.debug("getMovementDetailList: sHoldingUIDs = [" + sHoldingUIDs + "] result count = " + oResult.size());
            return oResult;
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));    
        }
    }

    /**
     * Unlike the overload above, a null result is logged and returned instead of failing.
     */
    public List getMovementDetailList(String sHoldingUIDs) {                
        try {
            List oResult = moMvmtDetailRequest.getMvmtDetailList(getM2Token(), sHoldingUIDs);            
            if (oResult != null) {
                moLogger.info("getMovementDetailList: sHoldingUIDs = [" + sHoldingUIDs + "] result count = " + oResult.size());
            } else {
                moLogger.info("getMovementDetailList: null");
            }    
            return oResult;
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));    
        }
    }    
    
    // Polls the central service page; a reply starting with "Exception:" or a thrown error counts as a failed attempt
    private boolean testServiceConnection() {
        boolean bResult = false;
        String sURL = msM2ServerURL + "/m2/services/service.jsp";
        moLogger.debug("testing URL: " + sURL);
        String sResult = "";
        int retries = 2;
        // The loop runs at most two attempts. A successful reply ends it at once by setting
        // retries to 0. An "Exception:" reply and a thrown error each use up one attempt, and the
        // method returns false after both are used.
        while (retries > 0) {
            try {
                sResult = M2ServiceConnection.getData(sURL);                        
                // A null reply from getData throws a NullPointerException here. The Throwable
                // handler below then counts it as a failed attempt.
                if (!sResult.startsWith("Exception:")) {
                    bResult = true;
                    retries = 0;
                } else {
                    retries--;
                }
            } catch (Throwable e) {            
                moLogger.error("exception : " + e.getMessage(), e);
                retries--;                
                System.out.println("Error during initialisation of service connection to m2 central service: retries left = " + retries);
            }
        }
        moLogger.debug("testServiceConnection returns " + bResult);                
        return bResult;
    }
    
    
    public List getRefItemList(String sReference) {
        return RefItemImpl.getRefItemList(sReference);
    }

    public RefItem getRefItem(String sReference, String sCode) {
        return RefItemImpl.getByCode(sReference, sCode);
    }
    
    public User getUser(){
        return moCRMDataSource.getUser();
    }    

    public AssetType getAssetType(String sUID) {
        AssetType oResult = AssetTypeImpl.getByUID(sUID);
        return oResult;
    }

    public Country getCountry(String sUID) {
        Country oResult = CountryImpl.getByUID(sUID);
        return oResult;    
    }
    
    public IndustryGroup getIndustryGroup(String sUID) {
        IndustryGroup oResult = IndustryGroupImpl.getByUID(sUID);
        return oResult;    
    }

    public IndustryGroup getIndustryGroupBySector(String sSectorUID){
        IndustryGroup oResult = IndustryGroupImpl.getByIndustrySectorUID(sSectorUID);
        return oResult;    
    }
    
    public IndustrySector getIndustrySector(String sUID) {
        IndustrySector oResult = IndustrySectorImpl.getByUID(sUID);
        return oResult;    
    }
    

    public AssetGroup getAssetGroup(String sUID) {
        AssetGroup oResult = AssetGroupImpl.getByUID(sUID);
        return oResult;
    }
    
    public StrategyVersion getStrategyVersion(String sUID) {
        StrategyVersion oResult = StrategyVersionImpl.getByUID(sUID);
        return oResult;
    }
    
    /**
     * Each created event is stamped with the UID of the current user. If there is no user, this
     * throws.
     */
    public DocumentEvent createDocumentEvent() {
        DocumentEventImpl oDocumentEvent = new DocumentEventImpl();
        oDocumentEvent.setCreatedUserUID(getUser().getUID());
        return oDocumentEvent;
    }
    
    public AdviceGivenEvent createAdviceGivenEvent() {
        AdviceGivenEventImpl oAdviceGivenEvent = new AdviceGivenEventImpl();
        oAdviceGivenEvent.setCreatedUserUID(getUser().getUID());
        return oAdviceGivenEvent;
    }
        
    public ProfileUpdateEvent createProfileUpdateEvent() {
        ProfileUpdateEventImpl oProfileUpdateEvent = new ProfileUpdateEventImpl(this);
        oProfileUpdateEvent.setCreatedUserUID(getUser().getUID());
        return oProfileUpdateEvent;
    }
    
    public MilestoneEvent createMilestoneEvent() {
        MilestoneEventImpl oMilestoneEvent =  new MilestoneEventImpl(this);
        oMilestoneEvent.setCreatedUserUID(getUser().getUID());
        return oMilestoneEvent;
    }
    
    public ComplianceGroupEventImpl createComplianceGroupEvent() {
        ComplianceGroupEventImpl event =  new ComplianceGroupEventImpl(this);
        event.setCreatedUserUID(getUser().getUID());
        return event;
    }
    
    
    public MandateEventImpl createMandateEvent() {
        MandateEventImpl event =  new MandateEventImpl(this);
        event.setCreatedUserUID(getUser().getUID());
        return event;
    }
    
    public ModelAssignEvent createModelAssignEvent() {
        ModelAssignEventImpl oModelAssignEvent =  new ModelAssignEventImpl(this);
        oModelAssignEvent.setCreatedUserUID(getUser().getUID());
        return oModelAssignEvent;
    }
    
    public ProfileItem createProfileItem() {
        return new ProfileItemImpl("","");
    }

    public FinancialPosition createFinancialPosition() {
        return new FinancialPositionImpl("","");
    }
    
    public Asset createAsset() {
        return new AssetImpl();
    }
    
    
    /**
     * Each request object is created on first use with the CRM credentials current at that moment
     * and is then reused. The lazy creation is not synchronised.
     */
    private CRMGetComplianceEvents moCRMGetComplianceEventsRequest = null;
    
    private CRMGetComplianceEvents getCRMGetComplianceEventsRequest() {
        
        if (moCRMGetComplianceEventsRequest == null) {
            moCRMGetComplianceEventsRequest = new CRMGetComplianceEvents(getCRMCredentials());
        }
        return moCRMGetComplianceEventsRequest;
    }
    
    public void getComplianceEvents(ClientImpl oClient) {
        try {
            
            getCRMGetComplianceEventsRequest().execute(this, oClient);
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));
        }
    }
    
    
    
    
    private CRMGetComplianceEventsExt moCRMGetComplianceEventsRequestExt = null;
    
    private CRMGetComplianceEventsExt getCRMGetComplianceEventsRequestExt() {
        
        if (moCRMGetComplianceEventsRequestExt == null) {
            moCRMGetComplianceEventsRequestExt = new CRMGetComplianceEventsExt(getCRMCredentials());
        }
        return moCRMGetComplianceEventsRequestExt;
    }
    
    public void getComplianceEventsExt(ClientImpl oClient, long eventUid) {
        try {
            
            getCRMGetComplianceEventsRequestExt().execute(this, oClient, eventUid);
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));
        }
    }
    
    
    
    private CRMGetComplianceData moCRMGetComplianceDataRequest = null;
    
    private CRMGetComplianceData getCRMGetComplianceDataRequest() {
        
        if (moCRMGetComplianceDataRequest == null) {
            moCRMGetComplianceDataRequest = new CRMGetComplianceData(getCRMCredentials());
        }
        return moCRMGetComplianceDataRequest;
    }
    
    public void getComplianceData(ClientImpl oClient) {                
        
        try {
            getCRMGetComplianceDataRequest().execute(oClient);
        } catch (Exception e) {
            throw new RuntimeException(getMessage(e));
        }
    }
    
    /**
     * Always returns a non-empty message for wrapping in a RuntimeException. It uses the exception
     * message if there is one, otherwise toString(), otherwise the class name. A null message
     * turns into the "class ..." text. Every call also logs the full stack trace, so callers that
     * log before calling this record it twice.
     */
    private String getMessage(Exception e) {
        String sResult = e.getMessage();
        if (sResult == null) {
            sResult = e.getClass() + "";
        }
        if (sResult.trim().length() == 0) {
            sResult = e.toString();
            if (sResult.trim().length() == 0) {
                sResult = e.getClass().getName();
            }
        }
        moLogger.error("getMessage: " + sResult + " stack trace...", e);
        return sResult;
    }
    
    private CRMSaveNewComplianceEvents moCRMSaveNewComplianceEventsRequest = null;
    
    private CRMSaveNewComplianceEvents getCRMSaveNewComplianceEventsRequest() {
        if (moCRMSaveNewComplianceEventsRequest == null) {
            moCRMSaveNewComplianceEventsRequest = new CRMSaveNewComplianceEvents(getCRMCredentials());
        }
        return moCRMSaveNewComplianceEventsRequest;
    }
    
    public void saveNewComplianceEvents(ClientImpl oClient, List oEventList, boolean reloadClientAlerts) {
        
        try {
            // Called only to create the shared request lazily. The field is used directly after
            // this call. The reload flag is stored on that shared instance, so it carries over
            // between calls.
            getCRMSaveNewComplianceEventsRequest();
            moCRMSaveNewComplianceEventsRequest.setReloadClientAlerts(reloadClientAlerts);
            moCRMSaveNewComplianceEventsRequest.execute(this, oEventList);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            throw new RuntimeException(getMessage(e));            
        }
    }
    
    /**
     * Same as the overload above, with client alerts always reloaded.
     */
    public void saveNewComplianceEvents(ClientImpl oClient, List oEventList) {
        
        try {
            getCRMSaveNewComplianceEventsRequest();
            moCRMSaveNewComplianceEventsRequest.setReloadClientAlerts(true);
            moCRMSaveNewComplianceEventsRequest.execute(this, oEventList);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            throw new RuntimeException(getMessage(e));            
        }
    }
    
    
    private CRMUpdateComplianceEvents moCRMUpdateComplianceEventsRequest = null;
    
    private CRMUpdateComplianceEvents getCRMUpdateComplianceEventsRequest() {
        if (moCRMUpdateComplianceEventsRequest == null) {
            moCRMUpdateComplianceEventsRequest = new CRMUpdateComplianceEvents(getCRMCredentials());
        }
        return moCRMUpdateComplianceEventsRequest;
    }
    
    public void saveUpdateComplianceEvents(ClientImpl oClient, ComplianceEvent oEvent) {
        
        try {
            getCRMUpdateComplianceEventsRequest().execute(oEvent);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            throw new RuntimeException(getMessage(e));
        }
    }
    
    private CRMDeleteEvent moCRMDeleteEventRequest = null;
    
    private CRMDeleteEvent getCRMDeleteEventRequest() {
        if ( moCRMDeleteEventRequest == null ){
            moCRMDeleteEventRequest = new CRMDeleteEvent(getCRMCredentials());
        }
        return moCRMDeleteEventRequest;
    }
    
    public void deleteEvent(ComplianceEventImpl oEvent) {
        
        try{
            getCRMDeleteEventRequest().execute(oEvent);
            
            // The SOA status is set to deleted only after the delete request returns without
            // throwing.
            if ( oEvent instanceof AdviceGivenEvent ){
                AdviceGivenEvent oAdviceEvent = ( AdviceGivenEvent ) oEvent;
                oAdviceEvent.setSOAStatus(getRefItem("SOASTATUS","SOADEL"));
            }
            
        }catch(Exception e){
            throw new RuntimeException(getMessage(e));
        }
    }
    
    private List moSOATemplates = null;
    private List moReportCoverPages = null;
    
    private File moBaseDirectory = null;
    private String msM2ServerURL = "";
    private CRMDataSource moCRMDataSource = null;
    
    // Working directory, with a trailing "bin" folder stripped off
    public File getBaseDirectory() {
        // Computed once and cached. The user.dir value is lower-cased before the "bin" check, so
        // the cached path is lower-cased as well. On a case-sensitive file system that can point
        // somewhere other than the real working directory. Only a trailing separator plus "bin" is
        // removed. For example, "/opt/App/BIN" becomes "/opt/app".
        if ( moBaseDirectory == null ){
            String sBin = File.separator + "bin";
            String sUserDir = System.getProperty("user.dir");
            sUserDir = sUserDir.toLowerCase();
            if ( sUserDir.endsWith(sBin) ){
                sUserDir = sUserDir.substring(0, sUserDir.lastIndexOf(sBin));                
            }
            moBaseDirectory = new File(sUserDir);
        }
        return moBaseDirectory;
    }
        
    private String msBaseDirectory = null;
    
    private String getBaseDirectoryAsString() {
        try {
            
            // Stays null if canonicalisation throws, so every caller that concatenates this value
            // then builds a path starting with "null". The next call tries again because the field
            // is still null.
            if ( msBaseDirectory == null ){
                msBaseDirectory = getBaseDirectory().getCanonicalPath();
                moLogger.debug("BaseDirectory = " + msBaseDirectory);
            }
        } catch (Exception e) {
            moLogger.error("Exception", e);        
        }
        return msBaseDirectory;
    }
    
    private File libaryStorageDir = null;
    public void setLibraryFolderOverride(File libFolder){
        libaryStorageDir = libFolder;       
    }
    
    public File getLibraryStorageDir() {
        return EnvironmentManager.getInstance().getLibraryDir();
    }
    
    public File getLibraryLocalFile(File sourceFile, boolean randomiseName) {
        // Spaces and invalid XML characters are removed from the name before any path is built.
        // Only the bare name is kept, and the source directory is dropped.
        String name = sourceFile.getName();
        name = name.replace(" ", "");
        sourceFile = new File(StringUtils.stripInvalidXmlChars(name));
        String extension = "";
        String filePrefix = sourceFile.getName();
        // The extension starts at the last dot and keeps the dot. For "a.b.txt" the prefix is
        // "a.b" and the extension is ".txt". A name with no dot gets an empty extension.
        if(sourceFile.getName().lastIndexOf('.') > -1){
            extension = sourceFile.getName().substring(sourceFile.getName().lastIndexOf('.'));
            filePrefix = sourceFile.getName().substring(0, sourceFile.getName().lastIndexOf('.'));
        }
        
        File localFile;
        // A randomised name is the nanoTime value plus the original extension, so "My Report.pdf"
        // becomes something like "123456789.pdf". On a name clash the method calls itself again to
        // get a fresh nanoTime.
        if(randomiseName){
            localFile = new File(getLibraryStorageDir() + File.separator + System.nanoTime() +  extension);
            if(localFile.exists()){
                return getLibraryLocalFile(sourceFile, randomiseName);
            }
        }else{
            // With a fixed name the method keeps the stripped name if it is free. Otherwise it
            // tries prefix-1, prefix-2 and so on until a file does not exist. For example,
            // "report.pdf" is followed by "report-1.pdf". Nothing is reserved, so two callers can
            // get the same name.
            int count = 1;
            localFile = new File(getLibraryStorageDir() + File.separator + sourceFile.getName());
            while(localFile.exists()){
                localFile = new File(getLibraryStorageDir() + File.separator +filePrefix + "-" + count + extension);
                count++;
            }
        }
        return localFile;
    }
    
    public File getReportDir(){
        return EnvironmentManager.getInstance().getReportDir();
    }
    
    /**
     * Looks in the report directory first and falls back to the bundled default under reports. The
     * returned file may still not exist.
     */
    public File getDisclaimerFile() {
        File oReportsDir = getReportDir();                
        File oDisclaimerFile = new File(oReportsDir, "disclaimer.txt");
        if (!oDisclaimerFile.exists()) {
            oDisclaimerFile = new File(getDefaultResourceDir(), "reports"+File.separator+"disclaimer.txt");
        }
        moLogger.debug("getDisclaimerFile: " + oDisclaimerFile.getAbsolutePath());
        return oDisclaimerFile;
    }
    
    public File getReportLogoFile() {
        File oReportsDir = getReportDir();                
        File oLogoFile = new File(oReportsDir, "logo.jpg");
        System.out.println("TESTR:" + oLogoFile.getAbsolutePath());
        if (!oLogoFile.exists()) {
            oLogoFile = new File(getDefaultResourceDir(),"reports" + File.separator + "logo.jpg");
        }
        moLogger.debug("getReportLogoFile: " + oLogoFile.getAbsolutePath());
        return oLogoFile;
    }
    
    
    public File getDefaultSOATemplateDirectory() {        
        String sTemplateDirectory = getBaseDirectoryAsString() + File.separator + "resources" + File.separator + "compliance";
        File oTemplateDirectory = new File(sTemplateDirectory);        
        return oTemplateDirectory;
        
    }
    
    /**
     * Directories are tried in order: the company report directory, then the user's, then
     * resources/reports under the base directory, then the default resource directory. Only the
     * first two produce the canonical-path debug line. If canonicalising one of those fails, the
     * process exits.
     */
    private File getReportCoverPageDirectory() {
        File oReportCoverPageDirectory = getUser().getCompany().getReportDir();
        if (!oReportCoverPageDirectory.exists()) {
            oReportCoverPageDirectory = getUser().getReportDir();
        }
        if (!oReportCoverPageDirectory.exists()) {
            String sReportCoverPageDirectory = getBaseDirectoryAsString() + File.separator + "resources" + File.separator + "reports";
            oReportCoverPageDirectory = new File(sReportCoverPageDirectory);
            if (!oReportCoverPageDirectory.exists()) {
                oReportCoverPageDirectory = new File(getDefaultResourceDir(), "reports");
            }
        } else {
            try {
                moLogger.debug("Report Cover Page Directory: " + oReportCoverPageDirectory.getCanonicalPath());
            } catch (Exception e) {
                moLogger.error("Exception", e);
                System.exit(1);
            }
        }
        moLogger.debug("Report Cover Page Directory: " + oReportCoverPageDirectory.getAbsolutePath());
        return oReportCoverPageDirectory;
    }
    
    /**
     * Uses the same fallback order as the cover page directory, but with the compliance template
     * directories.
     */
    private File getSOATemplateDirectory() {
        File oTemplateDirectory = getUser().getCompany().getSOATemplateDir();
        if (!oTemplateDirectory.exists()) {
            oTemplateDirectory = getUser().getSOATemplateDir();
        }
        if (!oTemplateDirectory.exists()) {
            String sTemplateDirectory = getBaseDirectoryAsString() + File.separator + "resources" + File.separator + "compliance";
            oTemplateDirectory = new File(sTemplateDirectory);
            if (!oTemplateDirectory.exists()) {
                oTemplateDirectory = new File(getDefaultResourceDir(), "compliance");
            }
        } else {
            try {
                moLogger.debug("Template Directory: " + oTemplateDirectory.getCanonicalPath());
            } catch (Exception e) {
                moLogger.error("Exception", e);
                System.exit(1);
            }        
        }
        moLogger.debug("TemplateDirectory: " + oTemplateDirectory.getAbsolutePath());
        return oTemplateDirectory;
    }
    
    
    private File moDefaultEmailTemplate = null;
    
    public File getDefaultEmailTemplate() {
        // Resolved once per instance. Later changes to the template directories are not picked up.
        // The bundled default copy is used when the template directory has no email template.
        if ( moDefaultEmailTemplate == null ){
            moDefaultEmailTemplate = new File(getSOATemplateDirectory(), "M2CRMEmailTemplate.txt");
            if ( !moDefaultEmailTemplate.exists() ){
                moDefaultEmailTemplate = new File(getDefaultResourceDir(), "compliance"+File.separator+"M2CRMEmailTemplate.txt");
            }
        }
        return moDefaultEmailTemplate;
    }
    
}
