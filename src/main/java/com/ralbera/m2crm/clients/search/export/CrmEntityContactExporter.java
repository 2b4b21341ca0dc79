/*
 * Turns a list of entity contact search results into a temporary CSV or XLS file, then lets the
 * user copy it to a chosen folder. generateExportFile creates the exporter class tied to a
 * FileVersion and loads it with the data and column flags. It then hands the exporter to
 * buildCsvFile or buildXlsFile, which read the headers through getHeaderField and then step
 * through rows with nextLine and getBodyField. processSaveFile takes the generated file, copies
 * it, offers to open it and records an audit entry that holds the search request as JSON.
 */
package com.ralbera.m2crm.clients.search.export;

import com.google.gson.Gson;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.AuditObjectBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class CrmEntityContactExporter {

    private static final Logger logger = Logger.getLogger(CrmEntityContactExporter.class);

    private final String EXCEL = "XLS";
    private final String CSV = "CSV";

    public enum FileType { CSV, XLS; };

    public enum FileVersion {
        v001("v001", CrmEntityContactExportV1.class),
        v002("v002", CrmEntityContactExportV2.class);

        private final String name;
        /**
         * Must name a class that implements CrmEntityContactExportInterface and has an accessible
         * no-argument constructor, because generateExportFile creates it reflectively and casts
         * it.
         */
        private final Class fileClass;

        private FileVersion(String name, Class fileClass) {
            this.name = name;
            this.fileClass = fileClass;
        }

        public Class getFileClass() {
            return fileClass;
        }

        @Override
        public String toString() {
            return name;
        }

    }


    /**
     * Copies the file to the chosen destination, creating the necessary log entries,
     * and prompts the user whether they wish to launch the file.
     */
    public void processSaveFile(CrmEntitySearchRequestBean searchRequest, File file, JDialog ancestor, String fileType) throws Exception {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Select save folder");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        // Cancelling the dialog skips everything, including the audit log. Once a folder is
        // approved, the audit entry is written even when the selection is not a directory and
        // nothing was copied.
        if (chooser.showOpenDialog(ancestor) == JFileChooser.APPROVE_OPTION) {
            logger.info("Chooser folder = "+chooser.getSelectedFile());
            File target = chooser.getSelectedFile();
            if (target.isDirectory()) {
                logger.info("Target = "+target.getAbsolutePath());
                // The copy keeps the source file name, so endFile is rebuilt from the target
                // folder and that name. The temporary source is removed only when the JVM exits.
                FileUtils.copyFileToDirectory(file, target);
                File endFile = new File(target, file.getName());
                file.deleteOnExit();
                logger.info("Export saved to "+endFile.getAbsolutePath());
                if (CRMControl.getM2UserInterface().confirmNew("Results exported successfully.",
                        "Do you wish to open the "+fileType+" file now ?",
                        ancestor, "Not Now", "OK, Open "+fileType)) {

                    try {
                        // Asks Windows to open the copied file with the program associated with
                        // its extension; any failure is reported by the message below.
                        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + endFile.getAbsoluteFile());
                    } catch (Throwable e) {
                        CRMControl.getM2UserInterface().handleMessageNew(
                                "Could not launch Excel.",
                                "Excel is not installed or Java 32-bit VM not available, you will have to manually open.",
                                ancestor
                        );
                    }
                }
            }
            createExportAuditLog(searchRequest, fileType);
        }
    }

    /**
     * The before state holds the request JSON and the after state is empty. The audited item is
     * the current user's id in the user table, not any exported record.
     */
    private void createExportAuditLog(CrmEntitySearchRequestBean searchRequest, String fileType) throws Exception {
        AuditObjectBean auditObject = new AuditObjectBean();
        auditObject.setBefore(getRequestJson(searchRequest));
        auditObject.setAfter("");

        AuditLogBean auditLog = new AuditLogBean();
        auditLog.setAuditedItemId(CRMControl.getDataSource().getUser().getUIDAsLong());
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.CtrlUser.value());
        auditLog.setDescription(getLogDescription(searchRequest, fileType));
        auditLog.setSource("M2A");

        WebServiceClientFactory.getAdvisorClient().saveAuditLog(auditLog, auditObject);
    }

    /**
     * Example: for XLS the description reads "Export entity contact search result in XLS
     * format|Request:" followed by the request JSON.
     */
    private String getLogDescription(CrmEntitySearchRequestBean searchRequest, String fileType) {
        StringBuilder sb = new StringBuilder();
        Gson encoder = new Gson();
        sb.append("Export entity contact search result in ").append(fileType).append(" format")
                .append("|")
                .append("Request:").append(getRequestJson(searchRequest));
        return sb.toString();
    }

    private String getRequestJson(CrmEntitySearchRequestBean searchRequest) {
        Gson encoder = new Gson();
        return encoder.toJson(searchRequest);
    }


    public File generateExportFile(FileType fileType, FileVersion version, String csvDelimiter,
                                   List<CrmEntitySearchResultBean> data,
                                   List<Boolean> printableCols, boolean showIsins) throws Exception {
        // Instantiation or cast failures surface as exceptions to the caller. For XLS, the enum
        // constant name, for example v002, is written into the banner row.
        CrmEntityContactExportInterface exporter = (CrmEntityContactExportInterface) version.getFileClass().newInstance();
        exporter.setData(data);
        exporter.setPrintableCols(printableCols);
        exporter.setShowIsins(showIsins);

        if (fileType.equals(FileType.CSV)) {
            return buildCsvFile(exporter, csvDelimiter);
        } else if (fileType.equals(FileType.XLS)) {
            return buildXlsFile(exporter, version.name());
        }
        return null;
    }

    /**
     * Writes one header line, then one line per successful nextLine call, each with getFieldCount
     * fields. CsvWriter handles delimiters and quoting and returns each line with its newline.
     */
    private File buildCsvFile(CrmEntityContactExportInterface exporter, String csvDelimiter) throws Exception {
        CsvWriter writer = new CsvWriter(csvDelimiter);
        int count = exporter.getFieldCount();
        LibraryDataManager libMgr = new LibraryDataManager();
        File libFile = libMgr.getTemporaryLibraryFile(exporter.getFileName(), ".csv");
        // The finally block closes the writer even if an exporter call throws, which leaves the
        // partly written file on disk.
        FileWriter fileWriter = new FileWriter(libFile);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

        try {

            for (int i = 0; i < count; i++) {
                writer.addField(exporter.getHeaderField(i));
            }
            bufferedWriter.write(writer.completeLine());

            while (exporter.nextLine()) {
                for (int i = 0; i < count; i++) {
                    writer.addField(exporter.getBodyField(i));
                }
                bufferedWriter.write(writer.completeLine());
            }
        } finally {
            bufferedWriter.flush();
            bufferedWriter.close();
        }
        return libFile;
    }


    /**
     * Row 0 is a bold banner with cells at columns 0, 1, 2, 6, 7, 8 and 10, rows 1 and 2 are
     * empty, row 3 holds the headers and body rows start at row 4. finishDocument(3) sizes columns
     * from the header row, so that 3 must move if the layout changes.
     */
    private File buildXlsFile(CrmEntityContactExportInterface exporter, String versionId) throws Exception {
        int count = exporter.getFieldCount();
        LibraryDataManager libMgr = new LibraryDataManager();
        File libFile = libMgr.getTemporaryLibraryFile(exporter.getFileName(), ".xls");
        XlsWriter writer = new XlsWriter();
        writer.createDocument(libFile);

        // The writer starts before row 0, so this call opens row 0. Each insertCell needs a prior
        // completeLine to give it a row.
        writer.completeLine(); // header
        writer.setCurrentStyle(true, (short) 9);

        writer.insertCell(0, "M2CRM-Extract", false);
        writer.insertCell(1, WebServiceClientFactory.getControllerCode(), false);
        writer.insertCell(2, versionId, false);
        writer.insertCell(6, CRMControl.getDataSource().getUser().toString(), false);
        writer.insertCell(7, M2Formatter.formatDate(new Date()), false);
        writer.insertCell(8, M2Formatter.formatTime(new Date()), false);
        writer.insertCell(10, CRMControl.getDataSource().getUser().getCompany().getCode(), false);

        // These three calls leave rows 1 and 2 empty and open row 3 for the headers.
        writer.completeLine();
        writer.completeLine();
        writer.completeLine();

        // main headers
        for (int i = 0; i < count; i++) {
            writer.insertCell(i, exporter.getHeaderField(i), false);
        }
        writer.completeLine();

        //Set style for body rows
        writer.setColor((short) 46, (byte) -46, (byte) -37, (byte) -27);
        //Set style for Position
        writer.setColor((short) 26, (byte) -88, (byte) -16, (byte) -71);
        //Set style for official Contact
        writer.setColor((short) 31, (byte) -1, (byte) -77, (byte) -77);

        while (exporter.nextLine()) {
            // The style resets to slot 46 at the start of each row, but a switch to 26 or 31 stays
            // for the rest of that row. Example: with five fields, position index 2 and contact
            // index 4, cells 0 and 1 use 46, cells 2 and 3 use 26, and cell 4 uses 31.
            writer.setCurrentStyle(false, (short) 46);
            for (int i = 0; i < count; i++) {
                if (i == exporter.getPositionIndex()) {
                        writer.setCurrentStyle(false, (short) 26);
                } else if (i == exporter.getContactIndex()) {
                        writer.setCurrentStyle(false, (short) 31);
                }
                writer.insertCell(i, exporter.getBodyField(i), false);
            }
            writer.completeLine();
        }

        writer.finishDocument(3);
        return libFile;
    }

}
