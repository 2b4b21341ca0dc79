/*
 * Serves as the base for document-event panels that upload a chosen file into the document library
 * through the advisor web service. getFileChooser reuses one lazily built chooser, while
 * createLibraryObjectFromRawFile runs the upload inside a progress-dialog task: it copies the file
 * locally, saves its bytes to obtain a data uid, then either creates a new tagged library object
 * or updates the given bean. Failures inside the task are logged and recorded in updateError,
 * which the method reads once showProgressDialog returns to report an error and form its result.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.io.File;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public abstract class DocEventPanel extends JPanel
{

    protected JFileChooser fileChooser = null;

    /**
     * The library storage directory is applied only when the chooser is first built, so later
     * calls keep the directory it last showed; a null filter leaves any filter from an earlier
     * call in place.
     */
    protected JFileChooser getFileChooser(FileFilter filter)
    {
        if (fileChooser == null)
        {
            fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(CRMControl.getCRMFrame().getDataSource().getLibraryStorageDir());
        }
        if (filter != null)
        {
            fileChooser.setFileFilter(filter);
        }
        return fileChooser;
    }

    private static final Logger logger = Logger.getLogger(DocEventPanel.class);

    /**
     * Shared between the caller and the task's start method; it is reset at the start of each
     * upload so an earlier failure does not carry over.
     */
    protected boolean updateError = false;

    /**
     * Mutates libObjectBean in place; docEvent and isSupercession are read only when
     * saveNewLibraryObject is true, and the result is true when the task ran without an exception.
     */
    protected boolean createLibraryObjectFromRawFile(
        final File rawFile, final LibraryObjectBean libObjectBean,
        final DocumentEvent docEvent, final boolean isSupercession, final boolean saveNewLibraryObject) throws Exception
    {
        updateError = false;
        CRMControl.getCRMFrame().showProgressDialog("Updating document...",
            new LongIndeterminateTask()
        {

            @Override
            public void start()
            {
                try
                {
                    LibraryDataManager libDataManager = new LibraryDataManager();
                    String username = libDataManager.getUsername();
                    M2DataSource ds = CRMControl.getDataSource();

                    // get a local copy of the file
                    File localFile = ds.getLibraryLocalFile(rawFile, true);
                    // The local copy is deleted when the JVM exits, not when this method returns.
                    localFile.deleteOnExit();
                    logger.info("Source file = " + rawFile.getAbsolutePath());
                    logger.info("Temp file = " + localFile.getAbsolutePath());
                    FileUtils.copyFile(rawFile, localFile);

                    // determine the format of the file based on its name
                    libObjectBean.setFormat(LibObjFormatUtil.instance().getByFileName(rawFile.getName()).value());
                    LibraryObjectDataBean libObjectDataBean = new LibraryObjectDataBean();
                    libObjectDataBean.setBinaryData(FileUtils.readFileToByteArray(localFile));
                    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                    logger.info("committing data to service");
                    // The raw bytes are saved first so the service assigns the data uid that the
                    // library object then refers to.
                    rpcClient.saveLibraryObjectData(libObjectDataBean, localFile);
                    logger.info("data controller uid = " + libObjectDataBean.getUid());
                    libObjectBean.setDataUid(libObjectDataBean.getUid());
                    // Drops the byte array once uploaded so the bean no longer holds the whole
                    // file in memory.
                    libObjectDataBean.setBinaryData(null);
                    if (saveNewLibraryObject)
                    {
                        // release the data bean
                        libObjectDataBean = null;
                        // One timestamp is used for both the action and creation times so the two
                        // match exactly.
                        String timestamp = DateUtils.formatDateTime(new Date());
                        libObjectBean.setActionDateTime(timestamp);
                        libObjectBean.setCreatedDateTime(timestamp);
                        libObjectBean.setUserName(username);
                        libObjectBean.setResourceName(rawFile.getName());
                        libObjectBean.setStatus(LibraryObjectBean.STATUS_ACTIVE);
                        libObjectBean.setUsageType(LibraryObjectBean.USAGE_TYPE_COMPLIANCE_CREATED_DOC);
                        libObjectBean.setLocalFileName(rawFile.getAbsolutePath());
                        LibraryObjectTagBean[] tags = libDataManager.createSoADocumentTags(ds.getUser(), docEvent.getClient());
                        // A DOC is always saved as superseding, whatever the caller asked.
                        boolean isSuperceded = libObjectBean.getFormat() == LibraryObjectBean.FORMAT_DOC || isSupercession;
                        LibraryObjectBean newLibBean = rpcClient.saveLibraryObject(libObjectBean, false, tags, isSuperceded);
                        // The uid assigned by the service is copied back so the caller's bean
                        // identifies the saved object.
                        libObjectBean.setUid(newLibBean.getUid());
                    }
                    else
                    {
                        // The update path changes only the action time, resource name and local
                        // file name, and saves with no tags and without supersession, regardless
                        // of isSupercession.
                        libObjectBean.setActionDateTime(DateUtils.formatDateTime(new Date()));
                        libObjectBean.setResourceName(rawFile.getName());
                        libObjectBean.setLocalFileName(rawFile.getAbsolutePath());
                        rpcClient.saveLibraryObject(libObjectBean, false, null, false);
                    }
                }
                catch (Exception e)
                {
                    logger.error(e.getMessage(), e);
                    updateError = true;
                }
                finally
                {
                    // setDone runs in finally so the progress dialog is told the task ended even
                    // when the upload failed.
                    setDone(true);
                }
            }
        });
        // Reads the flag as left by the task at the point showProgressDialog returns.
        if (updateError)
        {
            CRMControl.getCRMFrame().handleError("Could not update the document due to an unexpected error.");
        }
        return !updateError;
    }
}
