/*
 * Records sent emails in the library and finds the sending advisor's details. The public upload
 * methods only build the notes text and pass it to uploadEmail. The notes are "Email sent" alone,
 * or that text followed by one line per dispatched item. uploadEmail writes the email to a
 * temporary text file, sends its bytes as library data, then saves a library object tagged with
 * the client's CRM uid. The class is used through its single lazily created instance.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Keeps a record of the emails the program sends: the text of a sent email is stored in the
 * library as a text document tagged with the client, and the sending advisor's details (for the
 * reply-to address) are looked up here.
 */
public class EmailManager
{
    private static Logger moLogger = Logger.getLogger(EmailManager.class);

    private static EmailManager moInstance = null;

    private EmailManager()
    {
    }

    /**
     * Synchronized so two threads asking at once cannot create two instances.
     */
    public static synchronized EmailManager instance()
    {
        if (moInstance == null) {
            moInstance = new EmailManager();
        }
        return moInstance;
    }

    /**
     * The details (with the email address) of the signed-in user's advisor, or null when there is
     * none.
     */
    public AdvisorUserDetail findAdvisorUserEmail() throws Exception
    {
        Executive oExecutive = CRMControl.getDataSource().getUser().getExecutive();
        // A missing executive, or one with uid 0, counts as no advisor, so the web service is not
        // called.
        if (oExecutive == null || oExecutive.getUIDAsLong() == 0) {
            return null;
        }
        return WebServiceClientFactory.getAdvisorClient().getAdvisorUserDetail(oExecutive.getUIDAsLong(), false, false);
    }

    /**
     * Stores the email text in the library for the client, noting the documents that went with it.
     */
    public void uploadEmailLibraryDocument(StringBuilder oEmailContent, List oDispatchList, String sClientCRMUID, int iUsageType)
    {
        StringBuilder oNotes = new StringBuilder("Email sent");
        // Example: a list holding a library object named Terms and a document event described as
        // Report gives "Email sent with:" followed by Terms and Report, each on its own line. A
        // null or empty list leaves just "Email sent". An item of any other type adds its toString
        // text.
        if (oDispatchList != null && !oDispatchList.isEmpty()) {
            oNotes.append(" with:");
            for (Object oItem : oDispatchList) {
                oNotes.append("\n");
                if (oItem instanceof LibraryObjectBean) {
                    oNotes.append(((LibraryObjectBean) oItem).getObjectName());
                } else if (oItem instanceof DocumentEvent) {
                    oNotes.append(((DocumentEvent) oItem).getDescription());
                } else {
                    oNotes.append(oItem);
                }
            }
        }
        uploadEmail(oEmailContent, sClientCRMUID, iUsageType, oNotes.toString());
    }

    /**
     * Stores the email text in the library for the client.
     */
    public void uploadEmailLibraryDocument(StringBuilder oEmailContent, String sClientCRMUID, int iUsageType)
    {
        uploadEmail(oEmailContent, sClientCRMUID, iUsageType, "Email sent");
    }

    private void uploadEmail(StringBuilder oEmailContent, String sClientCRMUID, int iUsageType, String sNotes)
    {
        try {
            LibraryDataManager oLibraryManager = new LibraryDataManager();
            File oFile = oLibraryManager.getTemporaryLibraryFile("email", ".txt");
            // The bytes read back below are the UTF-8 encoding of the email text.
            FileUtils.writeStringToFile(oFile, oEmailContent.toString(), "UTF-8");

            AdvisorServiceRPCClient oRpcClient = WebServiceClientFactory.getAdvisorClient();
            LibraryObjectDataBean oData = new LibraryObjectDataBean();
            oData.setBinaryData(FileUtils.readFileToByteArray(oFile));
            oRpcClient.saveLibraryObjectData(oData, oFile);
            // After the data is saved, the bytes are dropped from the bean. Below, its uid is read
            // from this same bean to link the library object to that data.
            oData.setBinaryData(null);

            // One timestamp serves as the object's name suffix and as both its created and action
            // times, so all three agree.
            String sTimestamp = DateUtils.formatDateTime(new Date());
            LibraryObjectBean oLibObject = new LibraryObjectBean();
            oLibObject.setObjectName("Email " + sTimestamp);
            oLibObject.setResourceName(oFile.getName());
            oLibObject.setFormat(AdvisorLiterals.LibraryObjFormatDef.Txt.value());
            oLibObject.setUsageType(iUsageType);
            oLibObject.setStatus(LibraryObjectBean.STATUS_ACTIVE);
            oLibObject.setVersion(1);
            oLibObject.setNotes(sNotes);
            oLibObject.setUserName(oLibraryManager.getUsername());
            oLibObject.setCreatedDateTime(sTimestamp);
            oLibObject.setActionDateTime(sTimestamp);
            oLibObject.setDataUid(oData.getUid());
            oLibObject.setLocalFileName(oFile.getAbsolutePath());

            LibraryObjectTagBean oClientTag = new LibraryObjectTagBean();
            oClientTag.setTagType(AdvisorLiterals.LibraryTagType.ControllerClientId.value());
            // The single tag, of type ControllerClientId, carries the client's CRM uid and ties
            // the stored email to that client.
            oClientTag.setTagData(sClientCRMUID);
            oRpcClient.saveLibraryObject(oLibObject, false, new LibraryObjectTagBean[] {oClientTag}, false);
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("The sent email could not be stored in the library: " + e.getMessage());
        }
    }
}
