package com.ralbera.m2crm.compliance.soa_create;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.DocumentEventImpl;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DocumentThumbnailGenerator;

import java.awt.BorderLayout;
import org.jdesktop.jdic.desktop.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Fetches, views and saves the documents of the library: downloads a library object's data through
 * the advisor service into the local library folder, opens or saves a copy of it, shows previews,
 * builds the search tags of a client's documents and records the compliance events of a receipt.
 */
public class LibraryDataManager {

    private static Logger moLogger = Logger.getLogger(LibraryDataManager.class);

    /**
     * A field rather than a local, since the anonymous task in loadDocument cannot assign a local.
     * It is reset before each load and read once the progress dialog returns.
     */
    private boolean mbLoadError = false;

    /**
     * The name of the signed-in user, as stamped on library objects, events and tasks.
     */
    public String getUsername() {
        return CRMControl.getDataSource().getUser().getName();
    }

    /**
     * A new, unused file in the local library folder, removed when the program ends. For example
     * ("dsp", ".txt") gives library/dsp-123456789.txt.
     */
    public File getTemporaryLibraryFile(String sPrefix, String sSuffix) {
        File oDir = getLibraryDir();
        // System.nanoTime() keeps the name distinct between calls. The loop below still retries
        // until no file of that name exists.
        File oFile = new File(oDir, sPrefix + "-" + System.nanoTime() + sSuffix);
        while (oFile.exists()) {
            oFile = new File(oDir, sPrefix + "-" + System.nanoTime() + sSuffix);
        }
        // The file is removed only when the JVM exits normally; until then it stays in the library
        // folder.
        oFile.deleteOnExit();
        return oFile;
    }

    /**
     * Downloads the object's data into the local library folder and sets the object's local file
     * name. A copy already downloaded is used again unless bForceReload is set. When the download
     * fails the error is logged and the local file does not exist, which callers check.
     */
    public void loadRemoteLibraryResource(LibraryObjectBean oLibObject, boolean bForceReload) {
        // The path depends only on the uid and resource name, so the same object always maps to
        // the same file. That is what lets an earlier download be used again.
        File oLocalFile = getLocalLibraryFile(oLibObject);
        if (bForceReload || !oLocalFile.exists()) {
            try {
                moLogger.info("Loading library object " + oLibObject.getUid() + " to " + oLocalFile.getAbsolutePath());
                LibraryObjectDataBean oData = WebServiceClientFactory.getAdvisorClient().getLibraryObjectData(oLibObject.getUid());
                FileUtils.writeByteArrayToFile(oLocalFile, oData.getBinaryData());
            } catch (Exception e) {
                moLogger.error("Library object " + oLibObject.getUid() + " could not be loaded: " + e.getMessage(), e);
                // Any partial or earlier copy is removed, so a missing file is the only failure
                // signal callers get. With bForceReload, a copy that was good before is lost as
                // well.
                oLocalFile.delete();
            }
        }
        // This is set even when the download failed. Callers must check that the file exists
        // before using it.
        oLibObject.setLocalFileName(oLocalFile.getAbsolutePath());
    }

    /**
     * Downloads the object's data behind a progress dialog. Returns false, after telling the user,
     * when it could not be loaded.
     */
    public boolean loadDocument(final LibraryObjectBean oLibObject) {
        if (oLibObject == null) {
            return false;
        }
        mbLoadError = false;
        CRMControl.getCRMFrame().showProgressDialog("Loading document...", new LongIndeterminateTask() {
            public void start() {
                try {
                    loadRemoteLibraryResource(oLibObject, false);
                    // loadRemoteLibraryResource catches its own errors, so a failed download shows
                    // up here only as a missing file.
                    mbLoadError = !new File(oLibObject.getLocalFileName()).exists();
                } catch (Exception e) {
                    moLogger.error(e.getMessage(), e);
                    mbLoadError = true;
                } finally {
                    // This is in finally so the progress dialog is released even when the load
                    // throws.
                    setDone(true);
                }
            }
        });
        if (mbLoadError) {
            CRMControl.getCRMFrame().handleError("An error occurred while loading the document '" + oLibObject.getObjectName() + "' from the library.");
            return false;
        }
        return true;
    }

    /**
     * Loads the document and opens it with the application the desktop uses for its file type
     * (through the JDIC desktop, as the other document views do).
     */
    public void viewDocument(LibraryObjectBean oLibObject) {
        if (!loadDocument(oLibObject)) {
            return;
        }
        File oFile = new File(oLibObject.getLocalFileName());
        try {
            Desktop.open(oFile);
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("The document could not be opened: " + oFile.getName());
        }
    }

    /**
     * Loads the document and saves a copy of it where the user chooses.
     */
    public void downloadDocument(LibraryObjectBean oLibObject) {
        if (!loadDocument(oLibObject)) {
            return;
        }
        File oSource = new File(oLibObject.getLocalFileName());
        JFileChooser oChooser = new JFileChooser();
        oChooser.setDialogTitle("Save Library Document");
        // The suggested name is the resource name; the local file name is used only when there is
        // none.
        String sName = oLibObject.getResourceName() != null ? oLibObject.getResourceName() : oSource.getName();
        oChooser.setSelectedFile(new File(sName));
        if (oChooser.showSaveDialog(CRMControl.getCRMFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File oTarget = oChooser.getSelectedFile();
        try {
            FileUtils.copyFile(oSource, oTarget);
            CRMControl.getCRMFrame().handleMessage("Document saved to " + oTarget.getAbsolutePath());
        } catch (IOException e) {
            moLogger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("The document could not be saved to " + oTarget.getAbsolutePath());
        }
    }

    /**
     * The library object with the given uid, as the advisor service holds it.
     */
    public LibraryObjectBean loadLibraryMetaData(long lUid) {
        return WebServiceClientFactory.getAdvisorClient().getLibraryObject(lUid);
    }

    /**
     * The thumbnail the service keeps for the object, or null when it has none.
     */
    public ImageIcon getThumbnailImage(LibraryObjectBean oLibObject) throws Exception {
        if (oLibObject == null) {
            return null;
        }
        LibraryObjectDataBean oData = WebServiceClientFactory.getAdvisorClient().getThumbnailData(oLibObject.getUid());
        if (oData == null || oData.getBinaryData() == null || oData.getBinaryData().length == 0) {
            return null;
        }
        return new ImageIcon(oData.getBinaryData());
    }

    /**
     * The current PDF copy of a SoA document: the override document when one is linked, else the
     * newest active PDF of the client with the same document uuid. Null when there is none.
     */
    public LibraryObjectBean getSoACurrentPdf(LibraryObjectBean oSoaDoc, Client oClient) {
        AdvisorServiceRPCClient oRpcClient = WebServiceClientFactory.getAdvisorClient();
        // A linked override document (uid > 0) takes precedence, and no search is made.
        if (oSoaDoc.getOverrideDocumentUid() > 0) {
            return oRpcClient.getLibraryObject(oSoaDoc.getOverrideDocumentUid());
        }
        if (oSoaDoc.getDocumentUuid() == null || oClient == null) {
            return null;
        }
        // The search uses only the client tag, without the compliance or person ID tags.
        LibraryObjectTagBean[] aTags = createPersonalDocumentSearchTags(oClient.getCRMUID(), false, false, null);
        List<LibraryObjectBean> oDocs = oRpcClient.getLibraryObjects(AdvisorLiterals.LibraryObjFormatDef.Pdf.value(),
                LibraryObjectBean.STATUS_ACTIVE, 0, aTags, oSoaDoc.getDocumentUuid());
        LibraryObjectBean oResult = null;
        // The format is checked again and the highest version kept; on equal versions the first
        // found stays. With no match the result is null.
        for (LibraryObjectBean oDoc : oDocs) {
            if (oDoc.getFormat() == AdvisorLiterals.LibraryObjFormatDef.Pdf.value()
                    && (oResult == null || oDoc.getVersion() > oResult.getVersion())) {
                oResult = oDoc;
            }
        }
        return oResult;
    }

    /**
     * The company's active report disclaimers held in the library.
     */
    public List<LibraryObjectBean> loadDisclaimersFromLibrary() {
        LibraryObjectRequest oRequest = new LibraryObjectRequest();
        oRequest.setFormat(AdvisorLiterals.LibraryObjFormatDef.AllFormats.value());
        oRequest.setStatus(LibraryObjectBean.STATUS_ACTIVE);
        oRequest.setUsageType(AdvisorLiterals.LibraryUsageTypeDef.CompanyReportDisclamer.value());
        LibraryObjectTagBean oTag = new LibraryObjectTagBean();
        oTag.setTagType(AdvisorLiterals.LibraryTagType.Company.value());
        // The company code is upper-cased here as in createSoADocumentTags, so the tag data
        // matches documents tagged there.
        oTag.setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
        oRequest.setTags(new LibraryObjectTagBean[] {oTag});
        List<LibraryObjectBean> oResult = WebServiceClientFactory.getAdvisorClient().getLibraryObjects(oRequest);
        // Callers always get a list, empty when the service returns null.
        if (oResult == null) {
            oResult = new ArrayList<LibraryObjectBean>();
        }
        return oResult;
    }

    /**
     * Search tags for a client's personal documents: the client tag, plus the compliance tag
     * and/or the person ID tag when asked for, plus any further tags given.
     */
    public LibraryObjectTagBean[] createPersonalDocumentSearchTags(String sClientCRMUID, boolean bCompliance,
            boolean bPersonId, List<LibraryObjectTagBean> oOtherTags) {
        List<LibraryObjectTagBean> oTags = new ArrayList<LibraryObjectTagBean>();
        // The client tag is always first, followed by the optional tags in the order checked.
        oTags.add(createTag(AdvisorLiterals.LibraryTagType.ControllerClientId.value(), sClientCRMUID));
        if (bCompliance) {
            oTags.add(createTag(AdvisorLiterals.LibraryTagType.ComplianceGeneral.value(), ""));
        }
        if (bPersonId) {
            oTags.add(createTag(AdvisorLiterals.LibraryTagType.PersonId.value(), ""));
        }
        if (oOtherTags != null) {
            oTags.addAll(oOtherTags);
        }
        return oTags.toArray(new LibraryObjectTagBean[0]);
    }

    /**
     * Tags of a created SoA document: the client, the user's company and the compliance tag.
     */
    public LibraryObjectTagBean[] createSoADocumentTags(User oUser, Client oClient) {
        return new LibraryObjectTagBean[] {
            createTag(AdvisorLiterals.LibraryTagType.ControllerClientId.value(), oClient.getCRMUID()),
            createTag(AdvisorLiterals.LibraryTagType.Company.value(), oUser.getCompany().getCode().toUpperCase()),
            createTag(AdvisorLiterals.LibraryTagType.ComplianceGeneral.value(), "")
        };
    }

    /**
     * Records on the client that an ID info document was added (IDCRET) or deleted (IDDLTD). The
     * event points at the library document so it can be viewed from the events log.
     */
    public DocumentEvent createIdInfoReceiptComplianceEvent(boolean bAdded, Client oClient, LibraryObjectBean oLibObject,
            String sNotes, String sDocumentName) {
        M2DataSource oDataSource = CRMControl.getDataSource();
        DocumentEvent oEvent = oDataSource.createDocumentEvent();
        Date oNow = new Date();
        oEvent.setDate(oNow);
        // The action is the DOCACTION ref item IDCRET when the document was added, IDDLTD when it
        // was deleted.
        oEvent.setAction(oDataSource.getRefItem("DOCACTION", bAdded ? "IDCRET" : "IDDLTD"));
        oEvent.setExecutive(getExecutive(oClient));
        oEvent.setCreatedDateTime(oNow);
        ((DocumentEventImpl) oEvent).setCreatedUserName(getUsername());
        // The notes have three lines, e.g. "ID Info added\npassport.pdf\nchecked". A null sNotes
        // or sDocumentName appears as the text "null".
        oEvent.setNotes((bAdded ? "ID Info added" : "ID Info deleted") + "\n" + sDocumentName + "\n" + sNotes);
        if (oLibObject != null) {
            oEvent.setSoaLibraryDocumentUid(oLibObject.getUid());
        }
        oClient.saveComplianceEvent(oEvent, true);
        if (oLibObject != null) {
            // This is read after the save, so the library object gets the uid of the event as
            // saved.
            oLibObject.setComplianceEventUid(oEvent.getUIDAsLong());
        }
        // the client's ID Info list is read again, so it shows the document added or deleted
        CRMControl.getCRMFrame().refreshClientIDInfoDocuments();
        return oEvent;
    }

    /**
     * Records the receipt (RCVD) of a document on the client, linked to the library document. A
     * receipt for a milestone does not reload the alerts here; the milestone completion does.
     */
    public DocumentEvent createDocumentReceiptComplianceEvent(Date oReceiptDate, Client oClient,
            LibrarySpecifiedDocumentBean oSpecifiedDocument, LibraryObjectBean oLibObject, String sNotes,
            String sDocumentName, boolean bIsMilestone) {
        M2DataSource oDataSource = CRMControl.getDataSource();
        DocumentEvent oEvent = oDataSource.createDocumentEvent();
        oEvent.setDate(oReceiptDate);
        oEvent.setAction(oDataSource.getRefItem("DOCACTION", "RCVD"));
        oEvent.setExecutive(getExecutive(oClient));
        // The creation time is the receipt date, not the current time.
        oEvent.setCreatedDateTime(oReceiptDate);
        ((DocumentEventImpl) oEvent).setCreatedUserName(getUsername());
        String sDocument = sDocumentName;
        if (oSpecifiedDocument != null) {
            // For example, short name "POA" and document name "scan.pdf" give "POA (scan.pdf)".
            sDocument = oSpecifiedDocument.getShortName() + " (" + sDocumentName + ")";
        }
        oEvent.setNotes("RECEIPT Document" + "\n" + sDocument + "\n" + sNotes);
        // The link is made only for an object already stored (uid > 0), although the event uid
        // below is set on any object given.
        if (oLibObject != null && oLibObject.getUid() > 0) {
            oEvent.setSoaLibraryDocumentUid(oLibObject.getUid());
        }
        // The second argument is false for a milestone, so the alerts are not reloaded for it
        // here.
        oClient.saveComplianceEvent(oEvent, !bIsMilestone);
        if (oLibObject != null) {
            oLibObject.setComplianceEventUid(oEvent.getUIDAsLong());
        }
        return oEvent;
    }

    /**
     * Shows a thumbnail of a PDF, JPG or PNG file in the panel. Returns false when the format has
     * no preview or none could be made.
     */
    public boolean displayPreview(int iFormat, JPanel paPreview, File oSource, int iWidth, int iHeight) {
        boolean bPdf = iFormat == AdvisorLiterals.LibraryObjFormatDef.Pdf.value();
        boolean bImage = iFormat == AdvisorLiterals.LibraryObjFormatDef.Jpg.value()
                || iFormat == AdvisorLiterals.LibraryObjFormatDef.Png.value();
        // Only PDF, JPG and PNG are previewed; the generator is not even created for other
        // formats.
        if (!bPdf && !bImage) {
            return false;
        }
        try {
            DocumentThumbnailGenerator oGenerator = new DocumentThumbnailGenerator();
            if (bPdf) {
                oGenerator.generatePdfThumbnail(oSource, iWidth, iHeight);
            } else {
                oGenerator.generateImageThumbnail(oSource, iWidth, iHeight);
            }
            if (oGenerator.getScaledImage() == null) {
                return false;
            }
            // The panel is cleared only after a thumbnail was made, so a failed preview leaves the
            // earlier content in place.
            paPreview.removeAll();
            paPreview.add(new JLabel(oGenerator.getScaledImage()), BorderLayout.CENTER);
            paPreview.repaint();
            // revalidate is needed after removeAll/add so the layout picks up the new label.
            paPreview.revalidate();
            return true;
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Shows the "no preview" text in the panel, with the icon of Word, Excel and email formats and
     * the format's description as a heading (none for format 0).
     */
    public void displayNoPreviewLabel(JPanel paPreview, JLabel laIcon, JLabel laDocType, JLabel laPreview, int iFormat) {
        paPreview.removeAll();
        paPreview.add(laPreview, BorderLayout.CENTER);

        String sIconPath = null;
        // The icon is chosen by the raw format number; formats not listed get no icon.
        switch (iFormat) {
            case 2:
                sIconPath = "/com/ralbera/m2crm/word.png";
                break;
            case 7:
                sIconPath = "/com/ralbera/m2crm/excel.png";
                break;
            case 8:
            case 10:
                sIconPath = "/com/ralbera/m2crm/outlook.png";
                break;
        }
        if (sIconPath != null) {
            laIcon.setIcon(new ImageIcon(LibraryDataManager.class.getResource(sIconPath)));
            paPreview.add(laIcon, BorderLayout.WEST);
        }
        // Format 0 gets no heading. Any other number must be known to LibObjFormatUtil for its
        // description to be read.
        if (iFormat != 0) {
            laDocType.setText(LibObjFormatUtil.instance().getByIntValue(iFormat).description());
            paPreview.add(laDocType, BorderLayout.NORTH);
        }
        paPreview.repaint();
        paPreview.revalidate();
    }

    // The user's executive, or the client's when the user has none.
    private Executive getExecutive(Client oClient) {
        Executive oResult = CRMControl.getDataSource().getUser().getExecutive();
        // An executive with uid 0 counts as none.
        if (oResult == null || oResult.getUIDAsLong() == 0) {
            oResult = oClient.getExecutive();
        }
        return oResult;
    }

    private LibraryObjectTagBean createTag(int iTagType, String sTagData) {
        LibraryObjectTagBean oTag = new LibraryObjectTagBean();
        oTag.setTagType(iTagType);
        oTag.setTagData(sTagData);
        return oTag;
    }

    private File getLibraryDir() {
        File oDir = CRMControl.getDataSource().getLibraryStorageDir();
        if (!oDir.exists()) {
            oDir.mkdirs();
        }
        return oDir;
    }

    // One local file per library object version, e.g. lib1234-report.pdf for uid 1234.
    private File getLocalLibraryFile(LibraryObjectBean oLibObject) {
        String sName = oLibObject.getResourceName();
        if (sName == null || sName.trim().length() == 0) {
            sName = "document";
        }
        // getName drops any directory part, so the file stays inside the library folder, and
        // spaces are removed. For example "docs/Annual Report.pdf" with uid 1234 gives
        // lib1234-AnnualReport.pdf.
        sName = new File(sName).getName().replace(" ", "");
        return new File(getLibraryDir(), "lib" + oLibObject.getUid() + "-" + sName);
    }
}
