/*
 * Imports movement rows from the first sheet of an .xls workbook. parse first calls
 * preprocessClientData, which reads the file once to gather the client references in column 4 and
 * load the matching clients. It then reopens the file and handles each row in turn: it resets the
 * inherited per-row state, builds a MovementData, checks the column count the movement type needs,
 * and sends accepted rows through processRow (which maps cells to the inherited process* setters)
 * and then processMovt. After the last row, the collected checksums go to a web service in one
 * call, and rows without errors are checked against the duplicates it returns.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.data.MovementData;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The Class XlsImport, which takes in Excel files (xls) and imports them into the system
 */
public class XlsImport extends AbstractM2Import {
    /**
     * Movement type codes accepted by isValidMovtType; filled once by the static block below and
     * only read afterwards.
     */
    private static HashSet<String> moTransTypes = new HashSet<String>();

    /** Log4j. */
    private static final Logger logger = Logger.getLogger(XlsImport.class);

    static {
        // Thirteen codes are registered; a row whose column 0 text matches none of them is
        // rejected in parse, provided it has enough cells to pass the column checks first.
        moTransTypes.add("AIN");
        moTransTypes.add("AOU");
        moTransTypes.add("BUY");
        moTransTypes.add("SEL");
        moTransTypes.add("DEP");
        moTransTypes.add("WDL");
        moTransTypes.add("RBI");
        moTransTypes.add("RCI");
        moTransTypes.add("PCI");
        moTransTypes.add("PBM");
        moTransTypes.add("RDV");
        moTransTypes.add("DIV");
        moTransTypes.add("COU");
    }

    /**
     * Exact, case-sensitive match against the registered codes; null is never in the set, so a
     * null type returns false.
     */
    private boolean  isValidMovtType(String sMvmtType){
        return moTransTypes.contains(sMvmtType);
    }

    /**
     * @see AbstractM2Import#parse()
     */
    @Override
    protected void parse() throws Exception {
        // A fresh checksum list for each parse; it is passed to processMovt for every fully
        // processed row and used for the duplicate lookup after the loop.
        checksums = new ArrayList<>();
        // Runs before the row loop as a separate read of the same file; its failures are only
        // logged, so parsing goes ahead even if no clients were loaded.
        preprocessClientData(getFileName());
        FileInputStream file = new FileInputStream(new File(getFileName()));

        // Get the workbook instance for XLS file
        HSSFWorkbook workbook = new HSSFWorkbook(file);

        try {
            // Get first sheet from the workbook
            HSSFSheet sheet = workbook.getSheetAt(0);

            // sheet.iterator() yields the generic row type, so the double cast through Iterator<?>
            // is needed to treat each element as an HSSFRow.
            Iterator<HSSFRow> rowIterator = (Iterator<HSSFRow>) (Iterator<?>) sheet.iterator();
            // lineNumber is 1-based and counts every row, including a header row if the sheet has
            // one, because no row is skipped.
            lineNumber = 0;
            while (rowIterator.hasNext()) {
                // mnTotal counts every row, including rows later rejected or failing with an
                // exception.
                mnTotal++;
                lineNumber++;
                // Per-row state is cleared before the new MovementData receives rowData and
                // columnErrors, so values and flags recorded while reading this row end up on this
                // row's object.
                resetDetails();
                populateEmptyRowDataAndErrors();
                oData = new MovementData();
                oData.setRowNumber(lineNumber);
                oData.setImported(true);
                oData.setRowData(rowData);
                oData.setColumnErrors(columnErrors);
                try {
                    HSSFRow row = rowIterator.next();
                    log("Record line number: " + lineNumber);
                    // A row whose first cell is missing makes getCell(0) return null; the
                    // resulting exception is caught by the outer handler and recorded with
                    // writeError.
                    String mvmtType = row.getCell(0).toString();
                    // getLastCellNum is one past the last cell index, so a WDL or DEP row needs
                    // cells 0 to 7. For example, a DEP row whose last cell is index 6 reports 7
                    // and fails. The row is still read for display and added to importedMovements,
                    // but it skips processMovt.
                    if ((mvmtType.equals("WDL") || mvmtType.equals("DEP")) && row.getLastCellNum() < 8 ) {
                        writeError("Number of columns do not match specification - had " + row.getLastCellNum() + " - expected 8 or 9");
                        processRow(row);
                        importedMovements.add(oData);
                    } else if ( !(mvmtType.equals("WDL") || mvmtType.equals("DEP")
                         || mvmtType.equals("RCI") || mvmtType.equals("PCI")
                         || mvmtType.equals("PBM")) && row.getLastCellNum() < 19) {
                        // Every type other than WDL, DEP, RCI, PCI and PBM needs 19 cells,
                        // including unknown codes, so a short row with an unknown code gets this
                        // column error instead of the type error further down.
                        writeError("Number of columns do not match specification - had " + row.getLastCellNum() + " - expected 19/20");
                        processRow(row);
                        importedMovements.add(oData);
                    } else if ((mvmtType.equals("RCI") || mvmtType.equals("PCI")
                        || mvmtType.equals("PBM")) && row.getLastCellNum() < 15) {
                        // RCI, PCI and PBM need at least 15 cells (indexes 0 to 14), because
                        // processRow reads up to cell 14 for these types.
                        writeError("Number of columns do not match specification - had " + row.getLastCellNum() + " - expected 15");
                        processRow(row);
                        importedMovements.add(oData);
                    } else if (!isValidMovtType(row.getCell(0).toString())) {
                        // This branch is reached only when the row has enough cells for its type;
                        // the row is marked on column 0, is not processed and is not added to
                        // importedMovements here.
                        writeError("Movt Type - '" + msMovtType + "', cannot be processed");
                        log("Check movement type " + msMovtType);
                        columnErrors[0] = true;
                    } else {
                        // Sets the movement type before processRow, which sets it again from the
                        // same cell.
                        processMovtType(row.getCell(0).toString());
                        try {
                            processRow(row);
                            logRowData(rowData);
                        } catch (Exception e) {
                            // An exception escaping processRow or logRowData skips processMovt and
                            // the status updates below; continue moves straight to the next row.
                            logger.error(e.getMessage(), e);
                            writeError("Error in parsing, please check source record");
                          continue;
                        }
                        // Only rows that reach this call contribute a checksum to the list.
                        processMovt(checksums);
                    }
                    // When no error was recorded for the row, the success message replaces
                    // whatever rowErrorMessage was left by resetDetails.
                    if (!rowError) {
                        rowErrorMessage = "Successfully imported";
                        log("Successfully imported");
                    }
                    // The final row state is copied onto oData. Rows added to importedMovements in
                    // the column-count branches are the same object, so they get their error flag
                    // and message here.
                    oData.setRowNumber(lineNumber);
                    oData.setColumnErrors(columnErrors);
                    oData.setImported(true);
                    oData.setRowError(rowError);
                    oData.setRowErrorMessage(rowErrorMessage);
                } catch (Exception e) {
                    // A failure anywhere in the row, such as a missing first cell, lands here.
                    // Because the oData updates above were skipped, the row's MovementData keeps
                    // its initial flags.
                    e.printStackTrace();
                    writeError(e.getMessage());
                    logger.error(e.getMessage(), e);
                    log("Error in processing: " + e.getMessage());
                }
            }
        } finally {
            // The constructor has already read the whole stream into the workbook, so closing here
            // does not affect the row loop.
            file.close();
        }
        // The duplicate check makes a single web service call for the whole file and is skipped
        // when no row produced a checksum.
        if (checksums.size() > 0) {
            System.out.println("dupes");
            // The returned checksums are placed in a set so that each row's lookup in
            // checkDuplicates is a hash test.
            long[] duplicateCrcs = WebServiceClientFactory.getAdvisorClient().checkDuplicateUniqueMessages(checksums.toArray(new Long[0]));
            Set<Long> duplicateChecksumSet = new HashSet<>();
            for (long crc : duplicateCrcs) {
                duplicateChecksumSet.add(crc);
            }
            for (MovementData movementData : importedMovements) {
                // Rows that already have an error are not checked for duplicates.
                if (!movementData.getRowError()) {
                    checkDuplicates(movementData, duplicateChecksumSet);
                }
            }
        }
    }

    public void addAccountInfo(String sAccountID, String sShortName) {
        // Keyed by short name alone, whereas the three-argument form scopes the same lookup to an
        // owner.
        moAccountCache.put(sShortName, sAccountID);
    }

    public void addAccountInfo(String sOwnerID, String sAccountID, String sShortName) {
        // Composite key of owner and short name joined by a comma; for example, owner "12" and
        // short name "ACC" give the key "12,ACC".
        moAccountCache.put(sOwnerID + "," + sShortName, sAccountID);
    }

    /**
     * Reads the cells of a row into the current movement, according to the movement type.
     */
    protected void processRow(HSSFRow row) {
        // The batch parameter id is reset to "0" on every row; only WDL/DEP rows and trade rows
        // with a twentieth cell overwrite it.
        processBatchParameterId("0");
        try {
            // Each cell is read in its own try block, so one failing field is logged and does not
            // stop the rest; apart from the date, no failure here sets a column error.
            processMovtType(getCellValue(row.getCell(0)));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // Tries dd/MM/yy, then dd/MM/yyyy, then dd-MMMM-yyyy, and always stores the date
        // reformatted as dd/MM/yy. A missing date cell gives null, which fails all three attempts
        // and marks column 1.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy");
        try {
            processDate(format.format(format.parse(getCellValue(row.getCell(1)))));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            SimpleDateFormat longFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dateText = getCellValue(row.getCell(1));
            try {
                processDate(format.format(longFormat.parse(dateText)));
            } catch (Exception ex) {
                SimpleDateFormat lastFormat = new SimpleDateFormat("dd-MMMM-yyyy");
                try {
                    processDate(format.format(lastFormat.parse(dateText)));
                } catch (Exception exx) {
                    writeError("Date should be in dd/MM/yy format");
                    columnErrors[1] = true;
                    logger.error(exx.getMessage(), exx);
                }
            }
        }

        try {
            processSourceId(getCellValue(row.getCell(2)));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        try {
            processAccountRef(getCellValue(row.getCell(3)));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        try {
            processClientRef(getCellValue(row.getCell(4)));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        try {
            processMovtDesc(getCellValue(row.getCell(5)));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        try {
            processCurrency(getCellValue(row.getCell(6)));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        try {
            processNetAmount(getCellValue(row.getCell(7)));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        // The movement type decides what cells 8 onward mean; getCell on an index past the row's
        // end returns null, and that null is passed to the setter.
        if (msMovtType.equals("WDL") || msMovtType.equals("DEP")) {
            try {
                // For WDL and DEP, cell 8 is optional; an 8-cell row passes null here.
                processBatchParameterId(getCellValue(row.getCell(8)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        } else if (msMovtType.equals("RCI")) {
            try {
                // RCI reads cells 8, 9, 11, 12, 13 and 14; cell 10 is not read for this type.
                processAdminFee(getCellValue(row.getCell(8)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processCommissionFee(getCellValue(row.getCell(9)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processManagementFee(getCellValue(row.getCell(11)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processDutyVATGST(getCellValue(row.getCell(12)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processTaxWithHeld(getCellValue(row.getCell(13)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                // The batch is read from cell 14 only when the row has 15 or more cells, the
                // count required by the column check in parse.
                if(row.getLastCellNum() >= 15) {
                    processBatch(getCellValue(row.getCell(14)));
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        } else if (msMovtType.equals("PCI")) {
            try {
                // PCI reads only cells 8, 12 and 14 beyond the common columns.
                processAdminFee(getCellValue(row.getCell(8)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processDutyVATGST(getCellValue(row.getCell(12)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                if(row.getLastCellNum() >= 15) {
                    processBatch(getCellValue(row.getCell(14)));
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        } else if (msMovtType.equals("PBM")) {
            try {
                // PBM reads cells 8, 10, 11, 12 and 14; cell 9 is not read for this type.
                processAdminFee(getCellValue(row.getCell(8)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processBankFee(getCellValue(row.getCell(10)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processManagementFee(getCellValue(row.getCell(11)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                processDutyVATGST(getCellValue(row.getCell(12)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                if(row.getLastCellNum() >= 15) {
                    processBatch(getCellValue(row.getCell(14)));
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        } else {
            try {
                // Every other type is a trade row whose cells 8 to 18 map in order to exchange,
                // asset, cash posting, quantity, price, price type, commission, tax, other
                // charges, short-sell indicator and transaction reference.
                processExchangeCode(getCellValue(row.getCell(8)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processAssetSymbol(getCellValue(row.getCell(9)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processCashPosting(getCellValue(row.getCell(10)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processQuantity(getCellValue(row.getCell(11)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processPrice(getCellValue(row.getCell(12)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processPriceType(getCellValue(row.getCell(13)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processCommissionAmount(getCellValue(row.getCell(14)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processTaxAmount(getCellValue(row.getCell(15)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processOtherChargeAmount(getCellValue(row.getCell(16)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processShortSellInd(getCellValue(row.getCell(17)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                processTransRef(getCellValue(row.getCell(18)));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            try {
                if (row.getLastCellNum() >= 19) {
                    processBatchParameterId(getCellValue(row.getCell(19)));
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Returns null for an absent cell; otherwise it returns POI's text form of the cell, so a
     * numeric cell holding 12 gives "12.0".
     */
    private String getCellValue(HSSFCell cell) {
        if (cell != null) {
            return cell.toString();
        } else {
            return null;
        }
    }

    /**
     * Checks if is matching filename
     *
     * @param sFilename
     *            the filename
     * @return true, if is matching filename
     */
    public static boolean isMatchingFilename(String sFilename) {
        // Case-insensitive suffix check: "DATA.XLS" matches but "data.xlsx" does not; a null name
        // would throw.
        return sFilename.toLowerCase().endsWith(".xls");
    }

    /**
     * Checks if is matching format
     *
     * @param sFilename
     *            the filename
     * @return true, if is matching format
     */
    public static boolean isMatchingFormat(String sFilename) {
        // Accepts any contents, so selection depends on the file name alone.
        return true;
    }

    /**
     * Creates the import criteria.
     *
     * @return the list
     */
    @SuppressWarnings({ "unused", "rawtypes" })
    @Override
    public List createImportCriteria() {
        // A single criteria entry whose matching methods delegate to the static checks of this
        // class.
        List oResults = new ArrayList(1);
        oResults.add(new ImportCriteria("M2 Generic Xls", "Generic", "All Countries", "", this) {
            public boolean isMatchingFilename(String sFilename) {
                return XlsImport.isMatchingFilename(sFilename);
            }

            public boolean isMatchingFormat(String sContents) {
                return XlsImport.isMatchingFormat(sContents);
            }

        });

        return oResults;
    }

    /**
     * Gets the import description.
     *
     * @param sLanguage
     *            the language
     * @return the import description
     */
    @Override
    public String getImportDescription(String sLanguage) {
        return "M2 Generic Xls import";
    }

    /**
     * Requires client selection.
     *
     * @return true, if successful
     */
    @Override
    public boolean requiresClientSelection() {
        // This and the other requires* methods all return false, so the import asks for no
        // selection or unknown-account check before it runs.
        return false;
    }

    /**
     * Requires account selection.
     *
     * @return true, if successful
     */
    @Override
    public boolean requiresAccountSelection() {
        return false;
    }

    /**
     * Requires currency selection.
     *
     * @return true, if successful
     */
    @Override
    public boolean requiresCurrencySelection() {
        return false;
    }

    /**
     * Requires unknown accounts check.
     *
     * @return true, if successful
     */
    @Override
    public boolean requiresUnknownAccountsCheck() {
        return false;
    }

    @Override
    public boolean requiresDateSelection() {
        return false;
    }

    /**
     * Builds a set of the column 4 values, so repeated references are sent only once, then fetches
     * their cross-references in one bulk call. Cross-references whose owner has no local proxy are
     * printed and skipped; the others are linked to their external id and loaded together. Any
     * exception is logged and swallowed.
     */
    private void preprocessClientData(String fileName){
        try {
            Set<String> externalIds = new HashSet<>();
            FileInputStream file = new FileInputStream(new File(fileName));
            HSSFWorkbook workbook = new HSSFWorkbook(file);
            try {
                HSSFSheet sheet = workbook.getSheetAt(0);
                Iterator<HSSFRow> rowIterator = (Iterator<HSSFRow>) (Iterator<?>) sheet.iterator();
                while (rowIterator.hasNext()) {
                    HSSFRow row = rowIterator.next();
                    // A row with no cell 4 adds null to the set, and that null is sent with the
                    // other ids.
                    externalIds.add(getCellValue(row.getCell(4)));
                }
            } finally {
                file.close();
            }

            List<ClientXRefBean> clientXrefs = WebServiceClientFactory.getAdvisorClient().getExternalCrossRefsBulk(externalIds.toArray(new String[0]));
            List<ClientProxy> clientProxies = new ArrayList<>();
            for(ClientXRefBean clientXref : clientXrefs) {
                // The owner uid is converted to a string by concatenation before the lookup.
                ClientProxy clientProxy = ClientProxyImpl.getByCRMUID(clientXref.getOwnerUid()+"");
                if(clientProxy == null) {
                    System.out.println("??" + clientXref.getExternalId());
                    continue;
                }
                clientProxies.add(clientProxy);
                ClientProxyImpl.setExternalIDLookup(clientProxy, clientXref.getExternalId());
            }
            // Only clients that were found are loaded, in one call after the loop.
            CRMControl.getDataSource().loadClients(clientProxies, false);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }
}
