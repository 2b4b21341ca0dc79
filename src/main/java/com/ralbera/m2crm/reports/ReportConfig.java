/*
 * Static facade that gives report code access to the running CRM application; most methods forward
 * directly to CRMControl's data source or main frame, so those must exist before any call. The
 * main logic is report logo handling. getReportLogo asks the advisor web service for library
 * objects of a logo usage type, downloads the newest one, scales it, and caches the image and its
 * local path in static fields. If the lookup fails it falls back to a 1x1 white PNG. The path
 * fields are the "already loaded" flag that the logo getters check. The REPORT_TESTING system
 * property switches error and progress handling to standalone dialogs.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Image;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.CTRLParam;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.HoldingByAssetSearchParameters;
import com.ralbera.m2crm.data.HoldingByAssetSearchResult;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.MovementType;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;
import com.ralbera.m2crm.data.ReportCoverPage;
import com.ralbera.m2crm.data.ReportPackage;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ReportConfig {

    /**
     * Writes a single white pixel as a PNG at tempFile and loads it back as a report image. The
     * file is deleted first so stale content is never reused, and it is marked for deletion at JVM
     * exit. Any failure is logged and yields null, so callers may end up caching a null image.
     */
    private static Image createBlankImage(File tempFile) {
        try {
            moLogger.info("Creating blank image to replace missing logo " + tempFile.getAbsolutePath());
            tempFile.delete();
            BufferedImage img =
                    new BufferedImage(1, 1,
                            BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, Color.white.getRGB());
            ImageIO.write(img, "PNG", tempFile);
            tempFile.deleteOnExit();
            return ReportUtils.getImageFile(tempFile.getAbsolutePath());
        }
        catch (Exception e) {
            moLogger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Deletes files in the report directory whose names exactly equal an entry in
     * tempReportLogoFiles; subdirectory contents and partial name matches are left alone. Errors
     * are logged, not thrown, so a failed cleanup never stops the caller.
     */
    public static void clearExistingReportImages() {
        try {
            File reportDir = CRMControl.getDataSource().getReportDir();
            if (reportDir.exists()) {
                FilenameFilter filter = new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        for (String logoFile : tempReportLogoFiles) {
                            if (name.equals(logoFile)) {
                                return true;
                            }
                        }
                        return false;
                    }
                };
                // listFiles returns null when the directory cannot be read, hence the check below.
                File[] filesToDelete = reportDir.listFiles(filter);
                if (filesToDelete != null) {
                    for (File file : filesToDelete) {
                        moLogger.info("deleting file " + file.getName());
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
        }
    }

    /**
     * Only static members exist, so the class cannot be instantiated.
     */
    private ReportConfig() {

    }

    public static JFrame getParentFrame() {
        return CRMControl.getCRMFrame();
    }



    private static String msDisclaimerText = "";

    /**
     * Rereads the disclaimer file on every call and returns only its first line. An empty file
     * makes readLine return null, so null is returned. A missing or unreadable file gives an empty
     * string, and that also overwrites the previously stored text.
     */
    public static String getDisclaimerText() {
        try {
            BufferedReader in = new BufferedReader(new FileReader(CRMControl.getDataSource().getDisclaimerFile()));
            msDisclaimerText = in.readLine();
            in.close();

        } catch (IOException e) {
            moLogger.warn("No Disclaimer Found!!!!");
            msDisclaimerText = "";
        }
        return msDisclaimerText;
    }

    public static void handleMessage(String sMessage) {
        moLogger.debug(sMessage);
        CRMControl.getCRMFrame().handleMessage(sMessage);
    }

    /**
     * Any value of REPORT_TESTING, even an empty one, shows a blocking dialog with no parent. The
     * message is still queued on the main frame afterwards, so in testing it is reported twice.
     */
    public static void handleError(String sError) {
        moLogger.debug(sError);
        if (System.getProperty("REPORT_TESTING") != null) {
            JOptionPane.showMessageDialog(null, sError);
        }
        CRMControl.getCRMFrame().handleMessageLater(sError);
    }


    /**
     *
     * @param sMessage
     * @return true if yes chosen
     */
    public static boolean showYesNoDialog(String sMessage) {
        return (CRMControl.getCRMFrame().showYesNoDialog(sMessage));
    }

    /**
     * In testing mode the main frame is bypassed entirely and a standalone dialog runs the task.
     */
    public static void showProgressDialog(String sMessage, LongIndeterminateTask oTask) {
        if (System.getProperty("REPORT_TESTING") != null) {
            showProgressDialogTest(sMessage, oTask);
            return;
        }
        CRMControl.getCRMFrame().showProgressDialog(sMessage, oTask);
    }

    /**
     * Returns the logo for the given usage type and caches it; the cache is only written for the
     * primary and secondary usage types. A failed download returns null without caching, so the
     * next getter call tries again. Any exception, or an unrecognised usage type, leads to the
     * blank-image fallback. For the two known types that fallback is cached, so later getter calls
     * do not query the service again.
     */
    public static Image getReportLogo(int libDocUsageType)
    {
        try {
            
            List<LibraryObjectBean> libraryObjects = loadLogoLibraryObj(libDocUsageType, true);
            // The company-tagged query runs first; only if it finds nothing does the untagged
            // query take any logo of this usage type.
            if( libraryObjects == null || libraryObjects.size() < 1 )
            {
                libraryObjects = loadLogoLibraryObj(libDocUsageType, false);
            }
           
            if( libraryObjects == null || libraryObjects.size() < 1 )
            {
                throw new Exception("Logo not found");
            }
            LibraryObjectBean libraryObject = null;
            // Keeps the object with the largest uid, taken here as the newest upload. For example,
            // uids 12, 40 and 7 select 40; on equal uids the first one seen wins.
            for (LibraryObjectBean template : libraryObjects) {
                if (libraryObject == null) {
                    libraryObject = template;
                } else if (libraryObject.getUid() < template.getUid()) {
                    libraryObject = template;
                }
            }

            //Download the library file locally
            new LibraryDataManager().loadRemoteLibraryResource(libraryObject, false);
            File imageFile = new File(libraryObject.getLocalFileName());
            // The resource loader does not throw when the download fails, so the local file's
            // existence is the only sign of success.
            if( !imageFile.exists())
            {
                String sMessage = "File " + imageFile.getName() + " download failed";
                moLogger.error(sMessage + " Full path = " + imageFile.getCanonicalPath());
                CRMControl.getCRMFrame().handleMessage(sMessage);
                return null;
            }
            if( libDocUsageType == AdvisorLiterals.LibraryUsageTypeDef.ReportLogoPrimary.value()) {
                reportLogoPrimary = ReportUtils.getImageFile(imageFile.getAbsolutePath());
                reportLogoPrimaryPath = imageFile.getAbsolutePath();
                moLogger.info("actual width = " + reportLogoPrimary.getScaledWidth());
                moLogger.info("actual height = " + reportLogoPrimary.getScaledHeight());
                // scaleToFit keeps the aspect ratio within a 141 by 56 box. A 282x112 image
                // becomes 141x56, and a 300x60 image scales by 0.47 to 141x28.2.
                reportLogoPrimary.scaleToFit(141, 56);
                moLogger.info("matrix width = " + reportLogoPrimary.getScaledWidth());
                moLogger.info("matrix height = "+ reportLogoPrimary.getScaledHeight());
                return reportLogoPrimary;
            } else if(libDocUsageType == AdvisorLiterals.LibraryUsageTypeDef.ReportLogoSecondary.value()) {
                reportLogoSecondary = ReportUtils.getImageFile(imageFile.getAbsolutePath());
                reportLogoSecondaryPath = imageFile.getAbsolutePath();
                moLogger.info("actual width = " + reportLogoSecondary.getScaledWidth());
                moLogger.info("actual height = " + reportLogoSecondary.getScaledHeight());
                // The secondary logo box is half the primary one in each dimension, 70 by 28.
                reportLogoSecondary.scaleToFit(70, 28);
                moLogger.info("matrix width = " + reportLogoSecondary.getScaledWidth());
                moLogger.info("matrix height = " + reportLogoSecondary.getScaledHeight());
                return reportLogoSecondary;
            }
        }
        catch(Exception ex)
        {
            moLogger.error("Exception during report image file download", ex);
            
        }
        M2DataSourceImpl dataSource = (M2DataSourceImpl) CRMControl.getDataSource();
        // Using the current time in milliseconds gives each fallback a distinct file name, so a
        // new blank file does not overwrite one an earlier report still uses.
        File tempFile = new File(dataSource.getReportDir(), "r2g" + new Date().getTime() + ".png");
        Image blank = createBlankImage( tempFile );

        if( libDocUsageType == AdvisorLiterals.LibraryUsageTypeDef.ReportLogoPrimary.value()) {
            reportLogoPrimary = blank;
            reportLogoPrimaryPath = tempFile.getAbsolutePath();
        } else if(libDocUsageType == AdvisorLiterals.LibraryUsageTypeDef.ReportLogoSecondary.value()) {
            reportLogoSecondary = blank;
            reportLogoSecondaryPath = tempFile.getAbsolutePath();
        }
        return blank;
    }

    /**
     * Builds the library query for active objects of the given usage type in every format,
     * excluding asset and client documents. When forCurrentCompanyOnly is set, it adds a single
     * tag of type 5 holding the user's company code in upper case.
     */
    public static List<LibraryObjectBean> loadLogoLibraryObj(int libDocUsageType, boolean forCurrentCompanyOnly)
    {
         LibraryObjectRequest request = new LibraryObjectRequest();
            request.setFormat(0);
            request.setStatus(1);
            request.setTags(new LibraryObjectTagBean[0]);
            request.setUsageType(libDocUsageType); 
            // This overrides the format set above, so only this value is sent.
            request.setFormat(AdvisorLiterals.LibraryObjFormatDef.AllFormats.value());

            request.setExcludeAssetDocs(true);
            request.setExcludeClientDocs(true);

            if (forCurrentCompanyOnly) {

               LibraryObjectTagBean tag = new LibraryObjectTagBean();
               tag.setTagType(5);

               // Requires a logged-in user with a company that has a code; otherwise this throws,
               // and getReportLogo turns the exception into the blank fallback.
               tag.setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
               request.setTags(new LibraryObjectTagBean[] {tag});
            }

            return WebServiceClientFactory.getAdvisorClient().getLibraryObjects(request);
    }

    /**
     * The cache check tests the path, not the image, so a cached null image from a failed blank
     * write is returned without a retry.
     */
    public static Image getReportLogoPrimary() {
        if( reportLogoPrimaryPath == null)
            return getReportLogo(AdvisorLiterals.LibraryUsageTypeDef.ReportLogoPrimary.value());
        else
            return reportLogoPrimary;
    }

    /**
     * Triggers a load when needed. The result can still be null if the download failed, because
     * that path leaves the field unset.
     */
    public static String getReportLogoPrimaryPath(){
        if( reportLogoPrimaryPath == null)
            getReportLogoPrimary();
        return reportLogoPrimaryPath;
    }

    public static String getReportLogoSecondaryPath(){
        if( reportLogoSecondaryPath == null)
            getReportLogoSecondary();
        return reportLogoSecondaryPath;
    }

    /**
     * Process-wide logo cache shared by all callers. Each image field is set together with its
     * path field, and a non-null path means the lookup is finished.
     */
    private static Image reportLogoPrimary = null;
    private static Image reportLogoSecondary = null;
    private static String reportLogoPrimaryPath = null;
    private static String reportLogoSecondaryPath = null;
    /**
     * Exact file names in the report directory that clearExistingReportImages is allowed to
     * delete.
     */
    private static final Set<String> tempReportLogoFiles = new HashSet<String>();

    public static Image getReportLogoSecondary()
    {
        if(reportLogoSecondaryPath == null)
            return getReportLogo(AdvisorLiterals.LibraryUsageTypeDef.ReportLogoSecondary.value());
        else
            return reportLogoSecondary;
    }

    public static User getUser() {
        return CRMControl.getDataSource().getUser();
    }

    public static Country getCountry(String sUID) {
        return CRMControl.getDataSource().getCountry(sUID);
    }

    /**
     * Returns null when no client proxy matches the UID.
     */
    public static Client getClientByUID(String sClientID) {
        ClientProxy oProxy = CRMControl.getDataSource().getClientProxyByUID(sClientID);
        if (oProxy != null) {
            return oProxy.getClient();
        }
        return null;
    }

    /**
     * Stores the layout string as a user parameter under a fixed name; retrieveReportLayoutConfig
     * reads the same name back.
     */
    public static void saveReportLayoutConfig(String sConfig) {
        CTRLParam oParam = CRMControl.getDataSource().createUserParam("ReportDialogSettings");
        oParam.setValue(sConfig);
        List oList = new ArrayList();
        oList.add(oParam);
        CRMControl.getDataSource().saveParams(oList);
    }

    /**
     * With no saved setting, a fixed six-character default is returned instead of null.
     */
    public static String retrieveReportLayoutConfig() {
        CTRLParam oParam = CRMControl.getDataSource().getUserParam("ReportDialogSettings");
        if (oParam == null) {
            return "111111";
        }
        return oParam.getValue();
    }

    /**
     * Data source failures are printed and rethrown unchecked, so callers do not need to declare
     * checked exceptions.
     */
    public static void saveClient(Client oClient) {
        try {
            CRMControl.getDataSource().saveClient(oClient, true, false);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns an empty list rather than failing when the application has no data source yet.
     */
    public static List getCurrencies() {
        if (CRMControl.getDataSource() != null) {
            return CRMControl.getDataSource().getCurrencies();
        }
        return new ArrayList();
    }

    public static List getRefItemList(String sReference) {
        return CRMControl.getDataSource().getRefItemList(sReference);
    }

    public static AssetType getAssetType(String sUID) {
        return CRMControl.getDataSource().getAssetType(sUID);
    }

    public static Exchange getDefaultExchange() {
        return CRMControl.getDataSource().getDefaultExchange();
    }

    public static Currency getCurrencyByCode(String sCode) {
        return CRMControl.getDataSource().getCurrencyByCode(sCode);
    }

    public static List getReportCoverPages() {
        return CRMControl.getDataSource().getReportCoverPages();
    }

    public static List getReports() {
        return CRMControl.getDataSource().getReports();
    }

    public static List getReportPackages() {
        return CRMControl.getDataSource().getReportPackages();
    }

    public static ReportPackage createReportPackage() {
        return CRMControl.getDataSource().createReportPackage();
    }

    public static void saveReportPackage(ReportPackage oPackage) {
        CRMControl.getDataSource().saveReportPackage(oPackage);
    }

    public static void deleteReportPackage(ReportPackage oPackage) {
        CRMControl.getDataSource().deleteReportPackage(oPackage);
    }

    public static ReportCoverPage createReportCoverPage(String sName, File oFile) {
        return CRMControl.getDataSource().createReportCoverPage(sName, oFile);
    }

    public static Address createAddress() {
        return CRMControl.getDataSource().createAddress();
    }

    public static HoldingSearchResult getHoldings(HoldingSearchParameters oSearchParams) {
        return CRMControl.getDataSource().getHoldings(oSearchParams);
    }

     /**
      * Same parameters as getHoldings, but the result comes from the data source's separate
      * Aus-format query.
      */
     public static HoldingSearchResult getHoldingsAusFormat(HoldingSearchParameters oSearchParams) {
        return CRMControl.getDataSource().getHoldingsAusFormat(oSearchParams);
    }

    public static Account getAllAccountsOption() {
        return CRMControl.getDataSource().getAllAccountsOption();
    }

    public static MovementType getMovementTypeByCode(String sCode) {
        return CRMControl.getDataSource().getMovementTypeByCode(sCode);
    }

    public static List getAssetSearchMajorGroupings() {
        return CRMControl.getDataSource().getAssetSearchMajorGroupings();
    }

    public static List getAssetSearchMinorGroupings() {
        return CRMControl.getDataSource().getAssetSearchMinorGroupings();
    }

    public static HoldingByAssetSearchResult getHoldingsByAsset(HoldingByAssetSearchParameters oSearchParams) {
        return CRMControl.getDataSource().getHoldingsByAsset(oSearchParams);
    }

    public static Asset createAsset() {
        return CRMControl.getDataSource().createAsset();
    }

    public static List getClientProxies() {
        return CRMControl.getDataSource().getClientProxies();
    }

    public static List getMovements(MovementSearchParameters oSearchParams) {
        return CRMControl.getDataSource().getMovements(oSearchParams);
    }

    public static List getPurchaseAndSalesMovements(PurchasesAndSalesSearchParameters oSearchParams) {
        return CRMControl.getDataSource().getPurchaseAndSalesMovements(oSearchParams);
    }

    public static List getRealisedGainsLosses(RealisedGainsSearchParameters oSearchParams) {
        return CRMControl.getDataSource().getRealisedGainsLosses(oSearchParams);
    }

    /**
     * Shared by every static method. It is initialised when the class loads, before any of those
     * methods can run.
     */
    private static final Logger moLogger = Logger.getLogger(ReportConfig.class);

    /**
     * Builds a new modal dialog with no parent frame. If the dialog is already visible, the task
     * is started directly instead of through the progress bar.
     */
    private static void showProgressDialogTest(String sMessage, LongIndeterminateTask oTask) {

        ProgressBarDialog oDialog = new ProgressBarDialog((JFrame) null, "Please wait....", true);

        if (!oDialog.isVisible()) {
            oDialog.setMessage(sMessage);
            oDialog.showProgressBar(oTask);
        } else {
            moLogger.debug("showProgressDialog : Running Task directly because dialog is already visible");
            oTask.start();
        }

    }

    private static void installTrustManager() {
        // Host name verifier that logs and rejects host names not matching the certificate
        HostnameVerifier hv = new HostnameVerifier() {
            // HttpsURLConnection only calls this verifier when its built-in host name check fails.
            // Returning false for every host turns each such mismatch into a connection failure,
            // after printing both host names.
            public boolean verify(String urlHostName, SSLSession session) {
                System.out.println("Warning: URL Host: " + urlHostName + " vs. "
                                                    + session.getPeerHost());
                return false;
            }
        };

        // Install the verifier and an SSL context using the default trust managers
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key and trust manager arguments make the context use the platform's default
            // managers.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
}
