/*
 * Submits a list of movements one at a time and reports progress as miCurrentTask out of
 * miLengthOfTask. Each movement is checked for existing validation errors, recorded as a unique
 * message if imported, and sent through MovementEntryService.submit; then its submission results
 * are read. On errors the user chooses to stop or go on. On success an imported movement gets an
 * M2 output message, and the row is removed from the table model. Any exception ends the run, and
 * the GUI is told the task finished in every case.
 */
package com.ralbera.m2crm.movement_entry.submission;

import com.ralbera.controller.mapping.domain.dto.M2OutputMessageBean;
import com.ralbera.controller.mapping.domain.dto.M2OutputStreamBean;
import com.ralbera.controller.mapping.domain.dto.M2UniqueMessageBean;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.MovementTableModel;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.ValidationItem;
import com.ralbera.m2crm.movement_entry.data.ValidationResult;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class SubmitMovementsTask implements Runnable {

    /**
     * Counts the movements handled so far; it jumps to miLengthOfTask on any early stop so that
     * isDone turns true.
     */
    private int miCurrentTask = 0;
    private int miLengthOfTask = 0;
    /**
     * These match the dialog's button indexes: 0 for "Stop Update and Fix", 1 for "Ignore and
     * Continue".
     */
    private static final int STOP_AND_FIX = 0;
    private static final int IGNORE_AND_CONTINUE = 1;
    private List moMovementList = null;
    private final AdvisorServiceRPCClient rpcClient;
    private SubmitMovementTaskCache taskCache;

    public int getTaskLength() {
        return miLengthOfTask;
    }

    public void run() {
        this.start();
    }

    /**
     * With an empty list both counters are 0, so the task reports done before it starts.
     */
    public boolean isDone() {
        return (miCurrentTask == miLengthOfTask);
    }

    public int getProgress() {
        return miCurrentTask;
    }

    public SubmitMovementsTask(List oMovementList, MovementTableModel oModel) {
        rpcClient = WebServiceClientFactory.getAdvisorClient();
        taskCache = SubmitMovementTaskCache.getInstance();
        miCurrentTask = 0;
        moMovementList = oMovementList;
        // The length is fixed from the list size at construction; a null list throws
        // NullPointerException here.
        miLengthOfTask = oMovementList.size();
        moModel = oModel;
    }

    public Object construct() {
        return this;
    }
    private MovementTableModel moModel = null;

    public void start() {
        try {
            long iTaskStart = System.currentTimeMillis();
            MovementEntryService oService = MovementEntryService.getInstance();
            for (int i = 0; i < moMovementList.size(); i++) {
                MovementData oMovementData = (MovementData) moMovementList.get(i);
                // A movement that already carries validation errors halts the whole run before it
                // is submitted, and no later movement is sent.
                if (oMovementData.hasValidationErrors()) {
                    //play an error sound and stop the submission
                    MovementEntryGUI.playErrorSound();
                    miCurrentTask = miLengthOfTask;
                    break;
                }
                //only imported messages
                if (oMovementData.isImported()) {
                    //record the imported row as a unique message
                    M2UniqueMessageBean uniqueMessageBean = new M2UniqueMessageBean();
                    uniqueMessageBean.setCreateDate(new Date());
                    uniqueMessageBean.setFileId(oMovementData.getFileId());
                    uniqueMessageBean.setLineNumber(oMovementData.getRowNumber());
                    // The row is identified by its file id, line number and a CRC64 hash of the
                    // row's data as a string.
                    uniqueMessageBean.setHash(Crc64Generator.generate(oMovementData.getRowDataAsString()));
                    // The unique message is saved before submit, so the row is recorded even if
                    // the submission then reports errors.
                    rpcClient.saveUniqueMessage(uniqueMessageBean);
                }
                long iStart = System.currentTimeMillis();
                oService.submit(oMovementData);
                long iFinish = System.currentTimeMillis();
                String sElapsed = DateUtils.elapsedTimeAsString(iFinish - iStart);
                System.out.println("\nMovement Submission Time " + sElapsed);
                //Then check the results of the submission
                ValidationResult oValidation = oMovementData.getSubmissionResults();
                // i is zero-based, so the first movement prints as "0 of N".
                System.out.println("ValidationResults for movement(" + i + " of " + moMovementList.size() + ") = ");
                oValidation.print();
                if (oValidation.hasErrors()) {
                    // Closing the dialog returns JOptionPane.CLOSED_OPTION (-1), which is not
                    // STOP_AND_FIX, so the loop carries on just as it does for "Ignore and
                    // Continue".
                    int iOption = showError(oValidation);
                    if (iOption == STOP_AND_FIX) {
                        miCurrentTask = miLengthOfTask;
                        break;
                    }
                } else {
                    //create the M2 Output Message
                    if (oMovementData.isImported()) {
                        // The interface id goes through intValue and is widened to long to key the
                        // cache, e.g. 7 becomes 7L; a null id throws and ends the run.
                        M2OutputStreamBean os = taskCache.getExtOutputStreamForInterface((long) (oMovementData.getInterfaceId().intValue()));
                        // With no output stream for the interface, no output message is saved, but
                        // the row is still removed below.
                        if (os != null) {
                            M2OutputMessageBean outputMessageBean = new M2OutputMessageBean();
                            // The movement's stored XML is used when present; otherwise its
                            // creator builds the XML.
                            if (oMovementData.getXml() != null) {
                                outputMessageBean.setM2Message(oMovementData.getXml());
                            } else {
                                outputMessageBean.setM2Message(oMovementData.getoCreator().getXML());
                            }
                            outputMessageBean.setInterface_id((long) (oMovementData.getInterfaceId().intValue()));
                            outputMessageBean.setM2MsgType((short) 1);
                            outputMessageBean.setMsg_summary_desc(oMovementData.getMsgSummaryDesc());
                            outputMessageBean.setOutput_stream(os.getNumber());
                            outputMessageBean.setStatusId((short) 1);
                            outputMessageBean.setStatus_info("");
                            //now save it
                            rpcClient.saveM2OutputMessage(outputMessageBean);
                        }
                    }
                    // Without a model, nothing is removed and no submit sound plays, but the
                    // movement still counts as handled.
                    if (moModel != null) {
                        moModel.remove(oMovementData);
                        MovementEntryGUI.playSubmitSound();
                    }
                }
                // This also runs for a movement whose errors the user chose to ignore, so progress
                // counts handled movements, not successful ones.
                miCurrentTask = i + 1;
            }
            long iTaskFinish = System.currentTimeMillis();
            String sTaskElapsed = DateUtils.elapsedTimeAsString(iTaskFinish - iTaskStart);
            System.out.println("\nTotal Submission Time for " + miLengthOfTask + " Movement(s) : " + sTaskElapsed);
        } catch (RuntimeException e) {
            logger.error(e.getMessage(), e);
            MovementEntryGUI.displayMessage(null, e.getMessage());
            miCurrentTask = miLengthOfTask;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            MovementEntryGUI.displayUnexpectedException(e);
            miCurrentTask = miLengthOfTask;
        } finally {
            // This runs after a full run, an early stop or an exception, so the GUI always leaves
            // its busy state.
            MovementEntryGUI.getInstance().setTaskFinished();
        }
    }
    private static final Logger logger = Logger.getLogger(SubmitMovementsTask.class);

    public int getLengthOfTask() {
        return miLengthOfTask;
    }

    public int getCurrent() {
        return miCurrentTask;
    }

    /**
     * Shows the same two-button dialog as showError with the caller's text, and returns 0 for
     * stop, 1 for continue or -1 if the dialog is closed.
     */
    public int showDuplicateError(String sMessage) {
        int iResult = 1;
        iResult = JOptionPane.showOptionDialog(MovementEntryGUI.getInstance(), sMessage, "Submission Error", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[]{"Stop Update and Fix", "Ignore and Continue"}, "Stop Update and Fix");
        return iResult;
    }

    public int showError(ValidationResult oResult) {
        int iResult = 1;
        // Only the items flagged as errors are added, one per line, below this header; warnings
        // and other items are left out of the dialog.
        String sMessage = "There were validation errors:\n\n";
        for (int i = 0; i < oResult.getItemCount(); i++) {
            ValidationItem oItem = oResult.getItem(i);
            if (oItem.isError()) {
                sMessage = sMessage + oItem.getMessage() + "\n";
            }
        }
        iResult = JOptionPane.showOptionDialog(MovementEntryGUI.getInstance(), sMessage, "Submission Error", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[]{"Stop Update and Fix", "Ignore and Continue"}, "Stop Update and Fix");
        return iResult;
    }
}
