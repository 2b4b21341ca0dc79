package com.ralbera.m2crm.m2wservice;
import com.ralbera.controller.client.ClientGroupingBean;
import com.ralbera.controller.client.ClientGroupingRequest;
import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.client.PerformanceBenchmarkBean;
import com.ralbera.controller.common.ReferenceDataBean;
import com.ralbera.controller.fms.PaymentFMSFile;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.controller.instructions.PaymentProcessLegBean;
import com.ralbera.controller.instructions.PaymentProcessRuleBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoDetailBean;
import com.ralbera.controller.library.LibraryObjectLogBean;
import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.mapping.domain.dto.M2OutputStreamBean;
import com.ralbera.controller.mapping.domain.dto.M2UniqueMessageBean;
import com.ralbera.controller.reports.ReportPackageBean;
import com.ralbera.controller.reports.ReportSettingsBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientGridDataHandler;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientProxies;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.compare.GenericComparator;
import com.ralbera.m2web.admin.ExternalSystemBean;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class AdvisorServiceRPCClient extends ServiceClientAbstract {


    private static final Logger logger = Logger.getLogger(AdvisorServiceRPCClient.class);

    private ReportSettingsBean reportSettings;

    private final String fmsServiceUrl;
    private final String clientExtServiceUrl;


    public ClientXRefBean[] getClientXrefs(String externalRefId) throws Exception {
        Object[] args = {externalRefId};
        Object[] results = synchronousServiceCall("getClientXrefs", args, new Class[]{ClientXRefBean[].class}, false);
        if (results != null && results.length > 0) {
            return ((ClientXRefBean[]) results[0]);
        }
        return null;
    }

    public ClientXRefBean getClientXRefByExternalSystemM2ID(Long externalSystemM2ID, String xref) throws Exception {
        Object[] args = {externalSystemM2ID, xref};
        Object[] results = synchronousServiceCall("getClientXrefByExternalSystem", args, new Class[]{ClientXRefBean.class}, false);
        if (results != null && results.length > 0) {
            ClientXRefBean result = ((ClientXRefBean) results[0]);
            return result;
        }
        return null;
    }


    private Map<String, Integer> controllerInterfaceIds = new HashMap<String, Integer>();

    /**
     * Caches ids by code for the life of this client. A call that returns nothing is not cached,
     * so the method returns null and the next call asks the service again.
     */
    public Integer getControllerInterfaceIdByCode(String controllerInterfaceCode) throws Exception {
        if (!controllerInterfaceIds.containsKey(controllerInterfaceCode)) {
            Object[] args = {controllerInterfaceCode};
            Object[] results = synchronousServiceCall("getControllerInterfaceIdByCode", args, new Class[]{Integer.class}, false);
            if (results != null && results.length > 0) {
                Integer result = ((Integer) results[0]);
                controllerInterfaceIds.put(controllerInterfaceCode, result);
                return result;
            }
        }
        return controllerInterfaceIds.get(controllerInterfaceCode);
    }

    private Map<Long, JobQueueBean> jobQueues;

    /**
     * The first call loads all job queues into a uid-keyed cache, which is never refreshed after
     * that. Every call returns a new list sorted by toString, so callers may change the list
     * without touching the cache.
     */
    public List<JobQueueBean> getJobQueues() {
        Comparator comparator = new GenericComparator("toString", true, GenericComparator.ObjectType.String);
        if (jobQueues != null) {
            List<JobQueueBean> result = new ArrayList<JobQueueBean>(jobQueues.values());
            Collections.sort(result, comparator);
            return result;
        } else {
            Object[] args = new Object[]{};
            Object[] results = synchronousServiceCall("getJobQueues", args, new Class[]{JobQueueBean[].class}, true);

            jobQueues = new HashMap<Long, JobQueueBean>();
            if (results != null && results.length > 0) {
                // With the final flag set to true, the array result arrives as a List. The cast
                // relies on that.
                List<JobQueueBean> resultList = (List<JobQueueBean>) results[0];
                for (JobQueueBean jobQueue : resultList) {
                    jobQueues.put(jobQueue.getUid(), jobQueue);
                }
            }
            List<JobQueueBean> result = new ArrayList<JobQueueBean>(jobQueues.values());
            Collections.sort(result, comparator);
            return result;

        }
    }


    /**
     * Only a new queue, one with uid 0, takes the uid and company id returned by the server and is
     * added to the cache. Edits to an existing queue reach the cache only because the same object
     * is already stored in it.
     */
    public void saveJobQueue(JobQueueBean jobQueue) throws Exception {

        Object[] args = {jobQueue};
        Object[] results = synchronousServiceCall("saveJobQueue", args, new Class[]{JobQueueBean.class}, false);
        if (results != null && results.length > 0) {
            JobQueueBean result = (JobQueueBean) results[0];
            if (jobQueue.getUid() == 0) {
                jobQueue.setUid(result.getUid());
                jobQueue.setCompanyId(result.getCompanyId());
                // the cache is only updated once it has been loaded
                if (jobQueues != null) {
                    jobQueues.put(jobQueue.getUid(), jobQueue);
                }
            }
        }
    }

    /**
     * Returns null for an unknown uid. The first call triggers a full load of the cache.
     */
    public JobQueueBean getJobQueue(long uid) {
        if (jobQueues == null) {
            getJobQueues();
        }
        if (jobQueues.containsKey(uid)) {
            return jobQueues.get(uid);
        }
        return null;
    }

    public Boolean isExtOutputstreamForInterface(Long interfaceId) throws Exception {

        Object[] args = {interfaceId};
        Object[] results = synchronousServiceCall("isExtOutputstreamForInterface", args, new Class[]{Boolean.class}, false);
        if (results != null && results.length > 0) {
            Boolean result = ((Boolean) results[0]);
            return result;
        }
        return false;
    }


    public M2OutputStreamBean getExtOutputStreamForInterface(Long interfaceId) throws Exception {

        Object[] args = {interfaceId};
        Object[] results = synchronousServiceCall("getExtOutputStreamForInterface", args, new Class[]{M2OutputStreamBean.class}, false);
        if (results != null && results.length > 0) {
            M2OutputStreamBean result = ((M2OutputStreamBean) results[0]);
            return result;
        }
        return null;
    }


    /**
     * There is no guard on the result, so an empty result from the call fails here.
     */
    public ToDoDetailBean getToDoDetail(long uid) {

        Object[] args = {uid};
        Object[] results = synchronousServiceCall("getToDoDetail", args, new Class[]{ToDoDetailBean.class}, false);
        return ((ToDoDetailBean) results[0]);

    }

    public ToDoBean getToDo(long uid) {

        Object[] args = {uid};
        Object[] results = synchronousServiceCall("getToDo", args, new Class[]{ToDoBean.class}, false);
        return ((ToDoBean) results[0]);

    }

    /**
     * For messages containing "AxisFault", drops everything up to and including the first colon.
     * For example, "AxisFault: bad id" becomes " bad id".
     */
    private String filterAxisFault(String message) {

        if (message.contains("AxisFault")) {
            return message.substring(message.indexOf(":") + 1);

        } else {
            return message;
        }
    }

    public List<LibraryObjectLogBean> getLibraryObjectLogs(long libraryObjectUid) {
        Object[] args = {libraryObjectUid};

        Object[] results = synchronousServiceCall("getLibraryObjectLogs", args, new Class[]{LibraryObjectLogBean[].class}, true);

        List<LibraryObjectLogBean> logs = (List<LibraryObjectLogBean>) results[0];

        // The list from the service is reversed in place before it is returned.
        Collections.reverse(logs);

        return logs;
    }

    public void saveLibraryObjectLog(LibraryObjectLogBean log, long libraryObjectUid) {

        Object[] args = {log, libraryObjectUid};
        Object[] results = synchronousServiceCall("saveLibraryObjectLog", args, new Class[]{LibraryObjectLogBean.class}, false);
        LibraryObjectLogBean logResult = (LibraryObjectLogBean) results[0];
    }


    /**
     * Uploads the file as multipart form data to the FMS service. Returns the new uid when the
     * body parses to a positive number. Returns -1 on a non-200 status or a body of zero or below.
     * A body that is not a number, and any transport error, are rethrown as RuntimeException.
     */
    public long saveFMSDataFile(File localFile, String interfaceSource, String fileType, String effectiveDate) throws Exception {
        // The checksum is computed with windows-1252 here, as in isFileRegistered. Change both
        // together, or a file already registered would not be recognised as a duplicate.
        long checksum = Crc64Generator.generate(localFile, Charset.forName("windows-1252"));

        HttpClient httpClient = getHttpClient();

        PostMethod post = new PostMethod(fmsServiceUrl);


        // The whole file is read into memory before sending, so memory use grows with file size.
        ByteArrayPartSource targetFile = new ByteArrayPartSource("data", FileUtils.readFileToByteArray(localFile));

        Part[] parts = {new StringPart("checksum", "" + checksum),
                new StringPart("company", CRMControl.getDataSource().getUser().getCompany().getCode()),
                new StringPart("effectiveDate", effectiveDate),
                new StringPart("fileName", localFile.getName()),
                new StringPart("fileType", fileType),
                new StringPart("source", interfaceSource), //could extract the source from the file name
                new StringPart("status", AdvisorLiterals.FMSFileStatus.Submitted.description()),
                new StringPart("created_user", CRMControl.getDataSource().getUser().getName()),
                new FilePart("data", targetFile)};

        try {
            post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

            //TODO Make this configurable

            httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(480000);

            try {
                int status = httpClient.executeMethod(post);
                if (status == HttpStatus.SC_OK) {
                    // Long.parseLong throws on an empty or non-numeric body. The inner catch turns
                    // that into a RuntimeException.
                    long uid = Long.parseLong(post.getResponseBodyAsString());
                    if (uid > 0) {
                        logger.info("Upload success: " + uid);
                        return uid;
                    } else {
                        logger.info("Upload failed: " + uid);
                    }

                } else {
                    logger.info("Upload failed: " + HttpStatus.getStatusText(status));
                }
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }

        } finally {
            post = null;
            targetFile = null;
            parts = null;
            System.gc();

        }
        return -1;
    }

    /**
     * Returns null when the file is already registered. Otherwise it returns the upload result,
     * which is -1 on failure.
     */
    public Long registerImportedFile(String filename, String source, String fileType, File localFile, String effectiveDate) throws Exception {
        Boolean result;
        result = isFileRegistered(filename, source, fileType, localFile);
        if (result == true) {
            return null;
        } else {
            Long id = saveFMSDataFile(localFile, source, fileType, effectiveDate);

            return id;
        }
    }

    /**
     * Sends the CRC64 of the file's contents along with its name, source and type. The server
     * decides from these whether the file is already registered.
     */
    public boolean isFileRegistered(String filename, String source, String fileType, File localFile) {

        long checksum = Crc64Generator.generate(localFile, Charset.forName("windows-1252"));

        Object[] args = {filename, source, fileType, checksum};
        Object[] results = synchronousServiceCall("isFileRegistered", args, new Class[]{Boolean.class}, false);
        Boolean result = ((Boolean) results[0]);
        return result;
    }


    public boolean checkDuplicateUniqueMessage(Long checksum) {

        Object[] args = {checksum};
        Object[] results = synchronousServiceCall("checkDuplicateUniqueMessage", args, new Class[]{Boolean.class}, false);
        Boolean result = ((Boolean) results[0]);
        return result;
    }


    public boolean saveUniqueMessage(M2UniqueMessageBean uniqueMessage) {

        Object[] args = {uniqueMessage};
        Object[] results = synchronousServiceCall("saveUniqueMessage", args, new Class[]{Boolean.class}, false);
        Boolean result = ((Boolean) results[0]);
        return result;
    }

    public List<PaymentBean> getPaymentsByFileId(long fileId) throws Exception {

        Object[] args = {fileId};
        Object[] results = synchronousServiceCall("getPaymentsByFileId", args, new Class[]{PaymentBean[].class}, true);
        return (List<PaymentBean>) results[0];
    }

    public void changeFMSFileStatus(long fileId, String status) throws Exception {

        Object[] args = {fileId, status};
        asynchronousServiceCall("changeFMSFileStatus", args);
    }

    public List<PaymentFMSFile> getFMSBankPaymentFiles(Date startDate, int fileCount) throws Exception {
        Object[] args = {DateUtils.formatDate(startDate), fileCount};
        Object[] results = synchronousServiceCall("getFMSBankPaymentFiles", args, new Class[]{PaymentFMSFile[].class}, true);
        return (List<PaymentFMSFile>) results[0];
    }

    public int countFMSFilesByDateAndType(Date requestDate, String fileType, String source) throws Exception {
        Object[] args = {DateUtils.formatDate(requestDate), fileType, source};
        Object[] results = synchronousServiceCall("countFMSFilesByDateAndType", args, new Class[]{Integer.class}, false);

        return (Integer) results[0];
    }

    private Map<Long, List<PaymentProcessRuleBean>> paymentProcessRuleIndex = new HashMap<Long, List<PaymentProcessRuleBean>>();

    private Map<Long, PaymentProcessLegBean> paymentProcessLegsById;

    /**
     * Rules are cached per controller account and never refreshed. A null result is stored as an
     * empty list, so the account is not queried again.
     */
    public List<PaymentProcessRuleBean> getPaymentProcessRules(long controllerAccountID) {
        //optimise the loading
        if (!paymentProcessRuleIndex.containsKey(controllerAccountID)) {
            Object[] args = {new Long(controllerAccountID)};
            Object[] results = synchronousServiceCall("getPaymentProcessRules", args, new Class[]{PaymentProcessRuleBean[].class}, true);

            List<PaymentProcessRuleBean> rules;
            if (results[0] != null) {
                rules = (List<PaymentProcessRuleBean>) results[0];
            } else {
                rules = new ArrayList<PaymentProcessRuleBean>(0);
            }
            paymentProcessRuleIndex.put(controllerAccountID, rules);
        }
        return paymentProcessRuleIndex.get(controllerAccountID);
    }

    /**
     * Returns null for an unknown uid. The first call loads every leg.
     */
    public PaymentProcessLegBean getPaymentProcessLeg(long uid) {

        if (paymentProcessLegsById == null) {
            getPaymentProcessLegs();
        }

        return paymentProcessLegsById.get(uid);
    }


    public List<PaymentProcessLegBean> getPaymentProcessLegs() {

        if (paymentProcessLegsById == null) {
            Object[] args = new Object[]{};

            Object[] results = synchronousServiceCall("getPaymentProcessLegs", args, new Class[]{PaymentProcessLegBean[].class}, true);
            List<PaymentProcessLegBean> legs;

            // The map is created before the null check. After a null result, later calls therefore
            // return an empty list and never retry.
            paymentProcessLegsById = new HashMap<Long, PaymentProcessLegBean>();

            if (results[0] != null) {
                legs = (List<PaymentProcessLegBean>) results[0];
                WebServiceRPCClient webClient = WebServiceClientFactory.getM2WebClient();
                for (PaymentProcessLegBean leg : legs) {

                    paymentProcessLegsById.put(leg.getUid(), leg);

                    if (leg.getOutputFileExternalSystemM2id() > 0) {
                        ExternalSystemBean feed = webClient.getPaymentFeedSystemByUid(leg.getOutputFileExternalSystemM2id());
                        String fileName = webClient.getInterfaceFileTypeByUid(leg.getOutputFileIfFileTypeM2id());
                        leg.setOutputFileName(feed.getCode() + "." + fileName);
                        leg.setOutputFileInterfaceFeed(feed.getCode());
                    } else {
                        leg.setOutputFileName("No File");
                    }
                }


                return legs;

            } else {
                return new ArrayList<PaymentProcessLegBean>(0);
            }
        } else {
            return new ArrayList<PaymentProcessLegBean>(paymentProcessLegsById.values());
        }
    }

    /**
     * Posts the CRM token and user id, and the owner id only when it is non-blank. On a 200
     * response, the zipped body is unzipped and passed to the grid handler. Every error is logged
     * and reported as false, never thrown.
     */
    public boolean loadClientIDGrid(String ownerCrmId) {
        boolean loaded = false;
        HttpClient httpClient;
        PostMethod post;

        try {

            httpClient = getHttpClient();
            post = new PostMethod(clientExtServiceUrl);

            CRMControl.getDataSource().getUser();

            try {
                //do not us a multipart request since we are sending a zipped stream in the response
                post.addParameter(new NameValuePair("tk", CRMControl.getDataSource().getCRMToken()));
                post.addParameter(new NameValuePair("id", CRMControl.getDataSource().getUser().getUserID()));
                if (ownerCrmId != null && !ownerCrmId.trim().isEmpty()) {
                    post.addParameter(new NameValuePair("owner", ownerCrmId));
                }


                //TODO Make this configurable
                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(60000);


                int status = httpClient.executeMethod(post);
                if (status == HttpStatus.SC_OK) {
                    new ClientGridDataHandler().processGridData(CRMGetClientProxies.unzip(post.getResponseBodyAsString()));
                    loaded = true;
                } else {
                    logger.error("Grid load failed: " + HttpStatus.getStatusText(status));
                }
            } finally {
                post = null;
                System.gc();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return loaded;
    }

    public List<PaymentBean> getMultiPaymentLegs(long milestoneId) throws Exception {

        Object[] args = {milestoneId};
        Object[] results = synchronousServiceCall("getMultiPaymentLegs", args, new Class[]{PaymentBean[].class}, true);
        if (results != null && results.length > 0) {
            List<PaymentBean> payments = (List<PaymentBean>) results[0];
            return payments;
        }
        return new ArrayList<PaymentBean>();

    }

    private List<ReportTypeBean> newGenReports = null;

    private List<ReportPackageBean> newGenReportPackages = null;

    /**
     * The list is cached once it loads. An empty result is not cached, so the next call asks the
     * service again.
     */
    public List<ReportTypeBean> getNewGenReports() throws Exception {

        if (newGenReports == null) {
            Object[] args = {};
            Object[] results = synchronousServiceCall("getReports", args, new Class[]{ReportTypeBean[].class}, true);
            if (results != null && results.length > 0) {
                newGenReports = (List<ReportTypeBean>) results[0];
                return newGenReports;
            }
            return new ArrayList<ReportTypeBean>();

        } else {
            return newGenReports;
        }
    }

    public List<ClientGroupingBean> getClientByGroupReportData(ClientGroupingRequest request) throws Exception {
        Object[] args = new Object[]{request};
        Object[] results = synchronousServiceCall("getGroupedClientData", args, new Class[]{ClientGroupingBean[].class}, true);

        if (results != null && results.length > 0) {
            return (List<ClientGroupingBean>) results[0];
        }
        return new ArrayList<ClientGroupingBean>(0);
    }

    /**
     * forceRefresh reloads the list even when it is already cached.
     */
    public List<ReportPackageBean> getNewGenReportPackages(boolean forceRefresh) throws Exception {

        if (newGenReportPackages == null || forceRefresh) {
            Object[] args = {};
            Object[] results = synchronousServiceCall("getReportPackages", args, new Class[]{ReportPackageBean[].class}, true);
            if (results != null && results.length > 0) {
                newGenReportPackages = (List<ReportPackageBean>) results[0];
                return newGenReportPackages;
            }
            return new ArrayList<ReportPackageBean>();
        } else {
            return newGenReportPackages;
        }
    }

    /**
     * A new package, with uid 0, is appended to the cache, and the cache is created if it is
     * missing. An existing package replaces every cached entry with the same uid.
     */
    public ReportPackageBean saveNewGenReportPackage(ReportPackageBean reportPackage) {
        logger.info("saveInstruction " + reportPackage.getName());
        Object[] args = {reportPackage};
        Object[] results = synchronousServiceCall("saveReportPackage", args, new Class[]{ReportPackageBean.class}, false);
        if (results != null && results.length > 0) {
            ReportPackageBean result = ((ReportPackageBean) results[0]);

            if (reportPackage.getUid() == 0) {
                if (newGenReportPackages == null) {
                    newGenReportPackages = new ArrayList<ReportPackageBean>();
                }
                newGenReportPackages.add(result);
            } else if (newGenReportPackages != null) {
                for (int i = 0; i < newGenReportPackages.size(); i++) {
                    ReportPackageBean reportPackageBean = newGenReportPackages.get(i);
                    if (reportPackageBean.getUid() == result.getUid()) {
                        newGenReportPackages.set(i, result);
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * The delete is sent asynchronously, and the cached entry is removed straight away without
     * waiting for the server. Only the first matching entry is removed.
     */
    public void deleteNewGenReportPackage(ReportPackageBean bean) {

        Object[] args = {bean};

        asynchronousServiceCall("deleteReportPackage", args);

        if (newGenReportPackages == null) {
            return;
        }
        for (int i = 0; i < newGenReportPackages.size(); i++) {
            ReportPackageBean reportPackage = newGenReportPackages.get(i);
            if (reportPackage.getUid() == bean.getUid()) {
                newGenReportPackages.remove(i);
                break;
            }
        }
    }

    /**
     * Each call goes to the service, and the result is kept in reportSettings.
     */
    public ReportSettingsBean getReportSettings() throws Exception {

        Object[] args = {};
        Object[] results = synchronousServiceCall("getReportSettings", args, new Class[]{ReportSettingsBean.class}, false);
        if (results != null && results.length > 0) {
            reportSettings = ((ReportSettingsBean) results[0]);
            return reportSettings;
        }
        return null;
    }

    private List<ReportSettingsBean> reportCoverTemplates = null;

    private Map<Integer, Map<String, ReferenceDataBean>> referenceDataBeansByType;

    private List<TagCapabilityBean> tagCapabilities;

    /**
     * Returns null when nothing has been loaded. Only a non-empty result is cached.
     */
    public List<ReportSettingsBean> getReportCoverSettings() throws Exception {
        if (reportCoverTemplates == null) {
            Object[] args = {};
            Object[] results = synchronousServiceCall("getReportCoverSettings", args, new Class[]{ReportSettingsBean[].class}, true);
            if (results != null && results.length > 0) {
                reportCoverTemplates = (List<ReportSettingsBean>) results[0];
            }
        }
        return reportCoverTemplates;
    }


    public void saveClientPerformanceBenchmarks(long ownerId, double returnTarget, long benchmarkOneUid, long benchmarkTwoUid) throws Exception {
        Object[] args = {ownerId, returnTarget, benchmarkOneUid, benchmarkTwoUid};
        asynchronousServiceCall("saveClientPerformanceBenchmarks", args);

    }

    /**
     * Only the first benchmark in the returned array is used. An empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public PerformanceBenchmarkBean getClientPerformanceBenchmarks(long ownerId) throws Exception {

        Object[] args = {ownerId};
        Object[] results = synchronousServiceCall("getClientPerformanceBenchmarks", args, new Class[]{PerformanceBenchmarkBean[].class}, false);
        if (results != null && results.length > 0) {

            return ((PerformanceBenchmarkBean[]) results[0])[0];
        }
        return null;
    }

    public void createLocalPayment(InstructionBean instructionBean) {
        Object[] args = {instructionBean};
        asynchronousServiceCall("createLocalPayment", args);
    }

    public void savePortfolioAlias(long ownerId, String alias) throws Exception {
        Object[] args = {ownerId, alias};
        asynchronousServiceCall("savePortfolioAlias", args);
    }

    /**
     * The enum's value is sent rather than the enum itself. An empty result becomes an empty list.
     */
    public List<PayeeDetailBean> getPayeeDetails(AdvisorLiterals.PayeeUsageType usageType) throws Exception {
        Object[] args = {usageType.value()};
        Object[] results = synchronousServiceCall("getPayeeDetails", args, new Class[]{PayeeDetailBean[].class}, true);
        if (results != null && results.length > 0) {
            return (List<PayeeDetailBean>) results[0];
        }
        return new ArrayList<PayeeDetailBean>(0);
    }
}
