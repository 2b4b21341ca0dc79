/*
 * Turns report parameters into a rendered report file and then prints, previews or saves it, and
 * also builds the ReportLayoutSettings those parameters carry. buildReport can show the layout
 * dialog through showReportDialog, which fixes the working and save filenames. It then fills a
 * ReportHeaderBean and a ReportBean from the settings and hands them, with a chosen template, to
 * the parameters' report builder inside a progress dialog. A non-PDF save format with a save
 * handler skips rendering and goes straight to that handler. After rendering, renameFile moves the
 * output between the working and save filenames according to the user's choice, and the single
 * shared instance carries the default format list and label strings.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.reports.ReportBean;
import com.ralbera.m2web.client.reports.ReportHeaderBean;

import java.io.File;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Dynamic Jasper version of ReportFactory
 */
public class DynamicJasperReportFactory {

    /**
     * Private so the shared instance below is the only one.
     */
    private DynamicJasperReportFactory() {
    }

    /**
     * The shared instance holds the default format list and the label strings used by
     * showReportDialog and createReportLayoutSettings.
     */
    private static final DynamicJasperReportFactory instance = new DynamicJasperReportFactory();

    public static DynamicJasperReportFactory getInstance() {
        return instance;
    }

    /**
     * Appends the text and a newline, or nothing when the text is null or only whitespace, so
     * blank address parts leave no empty lines.
     */
    private void addText(StringBuilder builder, String text) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        builder.append(text);
        builder.append("\n");
    }

    /**
     * Builds Report
     *
     * @param params DynamicJasperParameters
     * @throws Exception
     */

    public void buildReport(DynamicJasperParameters params) throws Exception {
        // 1 = print, 2 = preview, 3 = save, 0 = dialog closed
        int result = 3;
        // When no dialog is shown, result stays 3, so the rendered report follows the save path.
        ReportLayoutSettings layoutSettings = params.getLayoutSettings();

        // Report dialog
        if (params.isShowDialog()) {
            // The dialog also rewrites the working and save filenames in layoutSettings, which the
            // template choice and renames below read; a result of 0 means it was closed and
            // nothing is built.
            result = showReportDialog(layoutSettings, params.getFileFormats());

            if (result == 0) {
                return;
            }
        }

        // Report header bean
        ReportHeaderBean reportHeaderBean = new ReportHeaderBean();
        // The valuation currency comes from params, not from the layout settings.
        if (params.getValCcy() != null) {
            reportHeaderBean.setValuationCurrency(params.getValCcy().toString());
        }
        // Client reports get address, client ID, name and advisor lines; management reports
        // instead put the configuration text in the address slot.
        if (params.isClientReport()) {
            if (layoutSettings.hasAddress() && layoutSettings.hasAddressEnabled()) {
                // Each address part gets its own line; for example state "NY" with zip "10001"
                // gives the line "NY 10001", a state alone gives "NY" and a newline, and a zip
                // alone gives "10001".
                StringBuilder addressLineBuilder = new StringBuilder();
                Address address = layoutSettings.getAddress();
                addText(addressLineBuilder, address.getLine1());
                addText(addressLineBuilder, address.getLine2());
                addText(addressLineBuilder, address.getLine3());
                addText(addressLineBuilder, address.getTownCity());

                boolean hasStateProvince = address.getStateProvince() != null
                        && address.getStateProvince().trim().length() > 0;
                boolean hasZipCode = address.getZipPostcode() != null
                        && address.getZipPostcode().trim().length() > 0;

                // The explicit newline after a lone state is needed because append, unlike
                // addText, adds none, and without it the country would join the state line.
                if (hasStateProvince) {
                    addressLineBuilder.append(address.getStateProvince());
                    if (hasZipCode) {
                        addressLineBuilder.append(" ");
                        addText(addressLineBuilder, address.getZipPostcode());
                    } else {
                        addressLineBuilder.append("\n");
                    }
                } else if (hasZipCode) {
                    addText(addressLineBuilder, address.getZipPostcode());
                }

                // The country is optional, and a blank country name is skipped by addText.
                if (address.getCountry() != null)
                    addText(addressLineBuilder, address.getCountry().getName());
                reportHeaderBean.setAddressDetails(addressLineBuilder.toString());
            }
            String clientID = layoutSettings.getClientID();
            // The client ID line is added only when enabled and non-empty, prefixed with "Client
            // ID: ".
            if (layoutSettings.hasClientIDEnabled() && clientID != null && clientID.length() > 0)
                reportHeaderBean.setClientIdentifier("Client ID: " + clientID);
            String accountName = layoutSettings.getAccountName();
            if (layoutSettings.hasClientNameEnabled() && accountName.length() > 0)
                reportHeaderBean.setClientName(accountName);
            String advisorName = layoutSettings.getAdvisor();
            // The advisor line depends on no enabled flag; a blank advisor name is left out.
            if (advisorName != null && advisorName.trim().length() > 0)
                reportHeaderBean.setAdvisorName("Advisor: " + advisorName);
        } else {
            reportHeaderBean.setAddressDetails(layoutSettings.getConfigText());
        }
        reportHeaderBean.setBoldTableHeaderText(params.isRenderTableHeaderBold());
        String trailer = layoutSettings.getTrailerMsg();
        if (trailer != null && trailer.trim().length() > 0)
            reportHeaderBean.setTrailerMessage(trailer);
        String disclaimer = layoutSettings.getDisclaimerMsg();
        // The disclaimer needs both the layout flag and non-blank text.
        if (layoutSettings.getDisclaimer() && disclaimer != null && disclaimer.trim().length() > 0)
            reportHeaderBean.setDisclaimer(layoutSettings.getDisclaimerMsg());
        String footer = layoutSettings.getFooterText();
        if (footer != null && footer.trim().length() > 0)
            reportHeaderBean.setFooterText(footer);

        // Logo paths are set only when the save format is PDF.
        if (params.getLayoutSettings().getSaveFormat().equals(FileFormat.PDF)) {
            reportHeaderBean.setLogoImagePath(ReportConfig.getReportLogoPrimaryPath());
            reportHeaderBean.setLogoImagePathSecondary(ReportConfig.getReportLogoSecondaryPath());
        }
        // This replaces any footer set from the layout settings above, so the header bean ends up
        // with the footer text from params.
        reportHeaderBean.setFooterText(params.getFooterText());
        reportHeaderBean.setHeaderText(layoutSettings.getTitle());
        reportHeaderBean.setSubHeaaderLine1(layoutSettings.getCriteria1());
        reportHeaderBean.setSubHeaaderLine2(layoutSettings.getCriteria2());
        reportHeaderBean.setSubHeaderLine3(layoutSettings.getCriteria3());
        // One timestamp is taken here and copied to the report bean, so header and body show the
        // same time.
        reportHeaderBean.setTimestampString(DateUtils.formatDateTime(new Date()));

        // Report bean
        ReportBean reportBean = new ReportBean();
        reportBean.setPriceFormatPattern(M2Formatter.getPriceFormatterPattern());
        reportBean.setDisplaySummaryPageOnly(params.isDisplaySummaryPageOnly());
        reportBean.setSubReport(params.getSubreport());
        reportBean.setTotalsLine(params.isTotalsLine());
        reportBean.setGroupTotalsInFooter(params.isDisplayGroupTotalsInFooter());
        reportBean.setTimestampString(reportHeaderBean.getTimestampString());

        // Classic style gives a light blue colour scheme and the other style white; the decoration
        // style string is the same for both.
        if (params.isReportStyleClassic()) {
            reportBean.setColourScheme("#e2f7fc");
            reportBean.setDecorationStyle("background-color: #colour");
        } else {
            reportBean.setColourScheme("#ffffff");
            reportBean.setDecorationStyle("background-color: #colour");
        }
        reportBean.setReportStyleClassic(params.isReportStyleClassic());

        reportBean.setReportData(params.getReportData());
        reportBean.setTotalRow(params.getTotalRow());
        // The username shown on the report is the current data source user.
        reportBean.setUsername(CRMControl.getDataSource().getUser().getName());
        reportBean.setTableColumns(params.getTableColumns());
        System.out.println("DBG:REPORT:" + layoutSettings.getSaveFilenameWithExtension());
        // The report bean gets the working filename, not the save filename.
        reportBean.setReportFileName(layoutSettings.getFilenameWithExtension());

        // Client reports use header.jrxml and management reports header_mgmt.jrxml; when the
        // working filename does not end in PDF, ignoring case, the plain variant is used, e.g.
        // header_mgmt.jrxml becomes header_mgmt_plain.jrxml.
        String template = "com/ralbera/reports/m2crm/header.jrxml";
        if (!params.isClientReport()) {
            template = "com/ralbera/reports/m2crm/header_mgmt.jrxml";
        }
        if (!layoutSettings.getFilenameWithExtension().toUpperCase().endsWith("PDF"))
            template = template.replaceAll(".jrxml", "_plain.jrxml");

        // Build report
        reportHeaderBean.setPackageReport(params.isPackageReport());
        reportHeaderBean.setReportHeaderSection(layoutSettings.getReportSection());

        // The anonymous task below can only read a final local, and template is reassigned above,
        // so a final copy is taken.
        final String sFinalTemplate = template;
        if (layoutSettings.getSaveFormat() != null
                && layoutSettings.getSaveFormat().equals(FileFormat.XLS)) {
        }
        // A non-PDF save format with a save handler bypasses rendering, printing and preview: the
        // handler writes the file, and XLS output is also previewed.
        if (!layoutSettings.getSaveFormat().equals(FileFormat.PDF)
                && params.getSaveAsFormatHandler() != null) {
            // The working filename is pointed at the save filename before the handler runs.
            layoutSettings.setFilename(layoutSettings.getSaveFilenameWithExtension());  // overwrite filename with the save filename
            params.getSaveAsFormatHandler().saveReportAsFormat(layoutSettings, layoutSettings.getSaveFormat());
            if (layoutSettings.getSaveFormat() == FileFormat.XLS) {
                params.getSaveAsFormatHandler().previewXLS(layoutSettings);
            }
        } else {
            // The task calls setDone on both the success and the error path, so the progress
            // dialog can finish even when building fails; the error is shown to the user through
            // the CRM frame.
            ReportConfig.showProgressDialog("Rendering report...", new LongIndeterminateTask() {
                    @Override
                    public void start() {
                        try {
                            params.getReportBuilder().buildDynamicReport(reportBean, reportHeaderBean, sFinalTemplate);
                            setDone(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CRMControl.getCRMFrame().handleMessageLater("An error occurred during the report creation.");
                            setDone(true);
                        }
                    }
            });
            // Print moves the file at the save filename to the working filename, sets both names
            // to that path and sends its absolute path to the PDF printer.
            if (result == 1) {
                // print
                renameFile(layoutSettings.getSaveFilenameWithExtension(),
                        layoutSettings.getFilenameWithExtension());
                layoutSettings.setSaveFilename(layoutSettings.getFilenameWithExtension());
                String sAbsoluteFileName = new File(layoutSettings.getFilenameWithExtension()).getAbsolutePath();
                ReportUtils.printPDFDocument(sAbsoluteFileName);
            } else if (result == 3) {
                // save
                renameFile(layoutSettings.getFilenameWithExtension(),
                        layoutSettings.getSaveFilenameWithExtension());
                // Save moves the working file to the save filename, and the working filename then
                // follows it so later reads see the saved path.
                layoutSettings.setFilename(layoutSettings.getSaveFilenameWithExtension());
            } else if (result == 2) {
                // preview
                if (!params.isRenameForPreview()) {
                    // When no rename is asked for, the generated file is moved to the save name
                    // and preview opens it there.
                    renameFile(layoutSettings.getFilenameWithExtension(), layoutSettings.getSaveFilenameWithExtension());
                    layoutSettings.setFilename(layoutSettings.getSaveFilenameWithExtension());
                }
                // After this both names refer to the file that is opened, whether or not it was
                // moved first.
                layoutSettings.setSaveFilename(layoutSettings.getFilenameWithExtension());
                String sAbsoluteFileName = new File(layoutSettings.getFilenameWithExtension()).getAbsolutePath();
                System.out.println("viewing dynamic pdf = " + sAbsoluteFileName);
                ReportUtils.openPDFDocument(sAbsoluteFileName);
            }
        }
    }

    /**
     * A failed rename of an existing file to a different path throws IllegalStateException.
     */
    protected void renameFile(String sGeneratedFilename, String sNewFilename) {
        System.out.println("DBG:rename report:" + sGeneratedFilename + ":" + sNewFilename);
        File oFile = new File(sGeneratedFilename);
        File oNewFile = new File(sNewFilename);
        // A false result from renameTo is an error only when the source still exists and the two
        // absolute paths differ, so a missing source or a rename onto the same path returns
        // quietly.
        if (!oFile.renameTo(oNewFile) && oFile.exists()
                && !oFile.getAbsoluteFile().equals(oNewFile.getAbsoluteFile())) {
            throw new IllegalStateException("Could not rename report " + sGeneratedFilename + " to " + sNewFilename);
        }
    }

    private static final Logger logger = Logger.getLogger(DynamicJasperReportFactory.class);
    /**
     * Default format list holding only PDF, used when params supply no formats.
     */
    private FileFormatList availableFileFormats = new FileFormatList(new FileFormat[]{FileFormat.PDF});

    /**
     * Show the report layout dialog.
     *
     * @param settings    the report layout settings to be updated in this dialog.
     * @return the user's report selection: 1 print, 2 preview, 3 save, 0 closed.
     * @throws Exception
     */
    private int showReportDialog(ReportLayoutSettings settings, FileFormatList fileFormats) throws Exception {
        if (fileFormats == null) {
            fileFormats = availableFileFormats;
        }

        String tempFileName = settings.getFilename();
        // The working filename is derived from the current filename by ReportUtils.getPdfFileName.
        tempFileName = ReportUtils.getPdfFileName(tempFileName);    //generate report name filename

        String saveFileName = settings.getSaveFilename();
        // An unset save filename falls back to the working filename; angle brackets then become
        // hyphens, e.g. "<All>.pdf" becomes "-All-.pdf".
        if (saveFileName == null || saveFileName.equals(""))
            saveFileName = tempFileName;

        saveFileName = saveFileName.replace('<', '-').replace('>', '-');

        settings.setSaveFilename(saveFileName);
        settings.setFilename(tempFileName);
        System.out.println("report save filename = " + settings.getSaveFilename() + ":" + settings.getFilename());

        // The dialog edits settings in place; it is centred and shown, and its close operation is
        // read once setVisible returns.
        ReportLayoutDialog oDialog = new ReportLayoutDialog(ReportConfig.getParentFrame(),
                msConfirmReportLayout,
                true,
                settings,
                fileFormats
        );

        GUIManager.centerInParent(oDialog);
        oDialog.setVisible(true);

        // Close operations 1, 2 and 3 pass through unchanged, and any other value becomes 0, which
        // buildReport treats as closed.
        if (oDialog.getCloseOp() == 1)
            return 1;
        else if (oDialog.getCloseOp() == 3)
            return 3;
        else if (oDialog.getCloseOp() == 2)
            return 2;
        else
            return 0;
    }

    /**
     * Labels joined into the first criteria line; msConfirmReportLayout is the dialog title.
     */
    private String msBeginning = "Beginning";
    private String msFrom = "From";
    private String msTo = "To";
    private String msAllDates = "All Dates";
    private String msAsAt = "As At";
    private String msConfirmReportLayout = "Confirm Report Layout";

    /**
     * Create a ReportLayoutSettings object.
     *
     * @param client     account to report on, may be null.
     * @param title      report title.
     * @param subTitle1  report title line 2, may be null.
     * @param subTitle2  report title line 3, may be null.
     * @return the settings object.
     */
    public ReportLayoutSettings createReportLayoutSettings(Client client, String dateSelection, Date fromDate, Date toDate,
                                                           String title, String subTitle1, String subTitle2,
                                                           Currency valCcy,
                                                           String configText, String filename) {
        // Without a client, ID, name and advisor stay empty strings and the address stays null.
        String sAcctID = "";
        String sAcctName = "";
        String sAdvisor = "";
        Address oAddress = null;
        if (client != null) {
            sAcctID = client.getClientID();
            sAcctName = client.getName();
            // A non-empty report name replaces the client's name.
            if (client.getReportName().length() > 0)
                sAcctName = client.getReportName();
            // The advisor is the client executive's first name, a space and the surname.
            if (client.getExecutive() != null)
                sAdvisor = client.getExecutive().getFirstName() + " " + client.getExecutive().getSurname();
            else
                System.out.println("null executive for client " + sAcctID);
            oAddress = client.getAddress();
        }

        String sCriteria1 = "";

        // Example: a selection other than "All Dates" with no fromDate gives "From Beginning To "
        // plus the formatted toDate, or today's date when toDate is null; with no selection, a
        // fromDate gives "As At " plus that date, and no fromDate leaves the line empty.
        if (dateSelection != null) {
            // Compared with the literal "All Dates", not with msAllDates.
            if (dateSelection.equals("All Dates")) {
                sCriteria1 = msAllDates;
            } else {
                String sFromDate = msBeginning;
                if (fromDate != null)
                    sFromDate = M2Formatter.formatDate(fromDate);
                String sToDate = M2Formatter.formatDate(new Date());
                if (toDate != null)
                    sToDate = M2Formatter.formatDate(toDate);
                sCriteria1 = msFrom + " " + sFromDate + " " + msTo + " " + sToDate;
            }
        } else if (fromDate != null) {
            sCriteria1 = msAsAt + " " + M2Formatter.formatDate(fromDate);
        }

        String sCriteria2 = null;
        String sCriteria3 = null;

        if (subTitle1 != null) {
            sCriteria2 = sCriteria1;
            sCriteria1 = subTitle1;
        }
        if (subTitle2 != null) {
            if (sCriteria2 == null || sCriteria2.length() == 0)
                sCriteria2 = subTitle2;
            else
                sCriteria3 = subTitle2;
        }

            String disclaimer = ReportConfig.getDisclaimerText();

        // Assemble all these variables to create the layout settings object
        ReportLayoutSettings oLayout = null;
        try {
            // The settings start as client-specific with the disclaimer flag true; the no-client
            // case is switched off below.
            oLayout = new ReportLayoutSettings(
                    title,
                    sCriteria1,
                    sCriteria2,
                    true,       // client specific
                    sAcctID,
                    sAcctName,
                    oAddress,
                    sAdvisor,
                    "",
                    true,
                    disclaimer);

            oLayout.setCriteria3(sCriteria3);

            // update valuation currency and/or config text
            oLayout.setConfigText(configText);
            // The filename is stored as given; showReportDialog later derives the working PDF
            // filename from it.
            oLayout.setFilename(filename);

            // The currency is set only when its code is not empty.
            if (valCcy != null && !valCcy.getCode().equals("")) {
                oLayout.setValuationCurrency(valCcy.toString());
            }

            // Without an address the address block is disabled.
            if (oAddress == null) {
                oLayout.setAddressEnabled(false);
            }

            // With no client, the client-specific, client ID and client name flags are all turned
            // off.
            if (client == null) {
                oLayout.setClientSpecific(false);
                oLayout.setClientIDEnabled(false);
                oLayout.setClientNameEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logo paths are set after the try block, using the same primary and secondary paths as
        // buildReport.
        oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
        oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());

        // Return settings object
        return oLayout;
    }


}
