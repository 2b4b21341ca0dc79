/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The controller's payments queue and bank payment files, worked out from the stored records:
 * the payments an instruction makes when its milestone's Transfer to Queue task is completed
 * (one per leg of the payment process rule its pay-to names, for the amount, currency and
 * account of its payment amount), the authorisation to-do of a Payment Authorise task and the
 * tasks done when it is actioned, the payments of the asked statuses, the stamp of completion
 * when a payment is saved completed or cancelled, the Payment Completion task (and with it the
 * milestone and its instruction) done when the milestone's payments are completed, the bank files
 * uploaded to the FMS servlet and their counts, and the cancelling of an instruction's milestone.
 */
public class Payments
{
    /** The operations answered here. */
    public static final Set<String> OPERATIONS = Set.of("getPayments", "getPaymentsByFileId", "getMultiPaymentLegs",
            "getFMSBankPaymentFiles", "countFMSFilesByDateAndType", "changeFMSFileStatus", "terminateMilestone");

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final String TRANSFER_TO_QUEUE = "10";
    private static final String PAYMENT_COMPLETION = "11";
    private static final String TASK_OPEN = "1";
    private static final String TASK_COMPLETED = "2";
    private static final String TASK_PENDING = "4";
    private static final String MILESTONE_COMPLETED = "2";
    private static final String INSTRUCTION_COMPLETED = "3";
    private static final String AUTHORISE = "13";
    private static final String TODO_COMPLETE = "2";
    private static final String TODO_DELETED = "3";
    static final String PAYMENT_NEW = "1";
    private static final String PAYMENT_COMPLETED = "3";
    private static final String PAYMENT_CANCELLED = "5";
    private static final String MILESTONE_CANCELLED = "10";
    private static final String INSTRUCTION_CANCELLED = "4";

    private final Store moStore;

    public Payments(Store oStore)
    {
        moStore = oStore;
    }

    /** The answer of one of the OPERATIONS: the beans (or one text value) it returns. */
    public List<Object> answer(String sOperation, List<String> oScalars, List<Element> oBeans) throws Exception
    {
        List<Object> oResult = new ArrayList<Object>();
        String sFirst = oScalars.isEmpty() ? "" : oScalars.get(0);
        if (sOperation.equals("getPayments"))
            oResult.addAll(requested(oBeans.isEmpty() ? null : oBeans.get(0)));
        else if (sOperation.equals("getPaymentsByFileId"))
            oResult.addAll(withField("PaymentBean", "fileRegisterId", sFirst));
        else if (sOperation.equals("getMultiPaymentLegs"))
            oResult.addAll(withField("PaymentBean", "milestoneId", sFirst));
        else if (sOperation.equals("getFMSBankPaymentFiles"))
            oResult.addAll(bankFiles(StandIn.date(sFirst), oScalars.size() > 1 ? (int) StandIn.toLong(oScalars.get(1)) : 0));
        else if (sOperation.equals("countFMSFilesByDateAndType"))
        {
            int iCount = 0;
            for (Element oFile : moStore.list("FMSFile"))
            {
                if (sFirst.equals(Store.childText(oFile, "effectiveDate")) && oScalars.size() > 2
                        && oScalars.get(1).equals(Store.childText(oFile, "type"))
                        && oScalars.get(2).equals(Store.childText(oFile, "source")))
                    iCount++;
            }
            oResult.add("" + iCount);
        }
        else if (sOperation.equals("changeFMSFileStatus") && oScalars.size() > 1)
        {
            Element oFile = moStore.get("FMSFile", sFirst);
            if (oFile != null)
            {
                set(oFile, "status", oScalars.get(1));
                set(oFile, "statusModifiedDateTime", LocalDateTime.now().format(DATE_TIME));
            }
        }
        else if (sOperation.equals("terminateMilestone") && oScalars.size() > 2)
            terminate(sFirst, oScalars.get(1), oScalars.get(2));
        return oResult;
    }

    /**
     * After a save (by the signed-in user sUser, as the security header names them): a new
     * instruction is stamped with its maker; a completed Transfer to Queue task makes its instruction's payments (once); a
     * payment saved completed or cancelled is stamped with the time, and a completed one may complete its milestone.
     */
    public void saved(String sOperation, List<Element> oStored, String sUser) throws Exception
    {
        for (Element oEntity : oStored)
        {
            // a new instruction is made by the signed-in user
            if (sOperation.equals("saveInstruction") && Store.isBlankId(Store.childText(oEntity, "createdByUserId")))
            {
                for (Element oUser : moStore.list("user"))
                {
                    if (Store.keyOf(oUser).equals(sUser) || (sUser != null && sUser.equals(Store.childText(oUser, "userID"))))
                        set(oEntity, "createdByUserId", Store.keyOf(oUser));
                }
            }
            if (sOperation.equals("saveMilestoneTask") && TASK_COMPLETED.equals(Store.childText(oEntity, "status")))
                taskCompleted(oEntity);
            Element oDetail = Store.child(oEntity, "detail");
            if (sOperation.equals("saveToDo") && oDetail != null && TODO_COMPLETE.equals(Store.childText(oDetail, "status"))
                    && !Store.isBlankId(Store.childText(oDetail, "generatedFromMilestoneTaskId"))
                    && !Store.isBlankId(Store.childText(oDetail, "authInstructionId")))
            {
                // an authorisation to-do actioned (Authorise): its task is done, and the tasks that
                // run by themselves after it (the transfer to the payments queue)
                Element oTask = moStore.get("MilestoneTaskBean", Store.childText(oDetail, "generatedFromMilestoneTaskId"));
                for (Element oNext = oTask; oNext != null && (oNext == oTask || TRANSFER_TO_QUEUE.equals(Store.childText(oNext, "taskType")));
                        oNext = next(oNext))
                {
                    set(oNext, "status", TASK_COMPLETED);
                    set(oNext, "lastUpdateByUserName", Store.childText(oDetail, "lastUpdatedByUserName"));
                    set(oNext, "lastUpdateDateTime", now());
                    taskCompleted(oNext);
                }
            }
            if (sOperation.startsWith("savePayment"))
            {
                String sStatus = Store.childText(oEntity, "status");
                String sCompleted = Store.childText(oEntity, "completedDatetime");
                if ((PAYMENT_COMPLETED.equals(sStatus) || PAYMENT_CANCELLED.equals(sStatus))
                        && (sCompleted == null || sCompleted.isEmpty()))
                    set(oEntity, "completedDatetime", LocalDateTime.now().format(DATE_TIME));
                if (PAYMENT_COMPLETED.equals(sStatus))
                    paymentCompleted(Store.childText(oEntity, "milestoneId"), sUser);
            }
        }
    }

    /**
     * A milestone task done: a Transfer to Queue task makes the instruction's payments; a task
     * followed by a Payment Authorise task gives the authorisation to a user who may authorise
     * payments, other than the instruction's maker, as an open to-do of the instruction made by its maker.
     */
    private void taskCompleted(Element oTask) throws Exception
    {
        String sMilestone = Store.childText(oTask, "milestoneUid");
        if (TRANSFER_TO_QUEUE.equals(Store.childText(oTask, "taskType")))
            makePayments(sMilestone);
        Element oNext = next(oTask);
        List<Element> oInstructions = withField("InstructionBean", "milestoneId", sMilestone);
        if (oNext == null || !AUTHORISE.equals(Store.childText(oNext, "taskType")) || oInstructions.isEmpty()
                || !authorisations("generatedFromMilestoneTaskId", Store.keyOf(oNext)).isEmpty())
            return;
        Element oInstruction = oInstructions.get(0);
        String sMaker = Store.childText(oInstruction, "createdByUserId");
        String sAuthoriser = null;
        String sMakerName = "";
        for (Element oUser : moStore.list("user"))
        {
            if (Store.keyOf(oUser).equals(sMaker))
                sMakerName = Store.childText(oUser, "surname") + ", " + Store.childText(oUser, "firstName");
            boolean bMayAuthorise = false;
            for (Element oPrivilege : Store.children(oUser, "privcode"))
                bMayAuthorise |= oPrivilege.getTextContent().trim().equals("M2A-Payments-Auth");
            if (sAuthoriser == null && bMayAuthorise && !Store.keyOf(oUser).equals(sMaker))
                sAuthoriser = Store.keyOf(oUser);
        }
        Document oDocument = Store.newDocumentQuietly();
        Element oToDo = oDocument.createElement("ToDoBean");
        Store.addText(oToDo, "uid", "");
        Store.addText(oToDo, "ownerId", number(Store.childText(oInstruction, "ownerCrmId")));
        Store.addText(oToDo, "reason", "Authorise: " + Store.childText(oNext, "manualProcessName"));
        Store.addText(oToDo, "notes", Store.childText(oInstruction, "summary"));
        Store.addText(oToDo, "nextDueDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        Store.addText(oToDo, "nextDueTime", "");
        Store.addText(oToDo, "actionType", "0");
        Element oDetail = Store.addText(oToDo, "detail", "");
        Store.addText(oDetail, "version", "1");
        Store.addText(oDetail, "whoToDoUserId", sAuthoriser == null ? "0" : sAuthoriser);
        Store.addText(oDetail, "toDoType", "1");
        Store.addText(oDetail, "originalDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        Store.addText(oDetail, "status", "1");
        Store.addText(oDetail, "createdByUser", number(sMaker));
        Store.addText(oDetail, "createdByUserName", sMakerName);
        Store.addText(oDetail, "createdDatetime", now());
        Store.addText(oDetail, "companyId", number(Store.childText(oInstruction, "companyId")));
        Store.addText(oDetail, "authInstructionId", Store.keyOf(oInstruction));
        Store.addText(oDetail, "generatedFromMilestoneTaskId", Store.keyOf(oNext));
        moStore.put("ToDoBean", oToDo, null);
    }

    /**
     * A payment of the milestone completed (Paid by Bank): once all its payments are completed, its
     * Payment Completion task is done, and with no task left open or pending the milestone and its
     * instruction are completed, as the client completes them after a milestone's last task.
     */
    private void paymentCompleted(String sMilestone, String sUser)
    {
        List<Element> oPayments = withField("PaymentBean", "milestoneId", sMilestone);
        for (Element oPayment : oPayments)
        {
            if (!PAYMENT_COMPLETED.equals(Store.childText(oPayment, "status")))
                return;
        }
        boolean bAllDone = true;
        for (Element oTask : withField("MilestoneTaskBean", "milestoneUid", sMilestone))
        {
            if (PAYMENT_COMPLETION.equals(Store.childText(oTask, "taskType")) && !TASK_COMPLETED.equals(Store.childText(oTask, "status")))
            {
                set(oTask, "status", TASK_COMPLETED);
                set(oTask, "lastUpdateByUserName", sUser);
                set(oTask, "lastUpdateDateTime", now());
            }
            String sStatus = Store.childText(oTask, "status");
            bAllDone &= !TASK_OPEN.equals(sStatus) && !TASK_PENDING.equals(sStatus);
        }
        Element oMilestone = moStore.get("MilestoneBean", sMilestone);
        if (!bAllDone || oMilestone == null)
            return;
        set(oMilestone, "status", MILESTONE_COMPLETED);
        set(oMilestone, "lastUpdateByUserName", sUser);
        set(oMilestone, "lastUpdateDateTime", now());
        for (Element oInstruction : withField("InstructionBean", "milestoneId", sMilestone))
            set(oInstruction, "status", INSTRUCTION_COMPLETED);
    }

    /** The stored to-dos whose detail holds the value in the field. */
    private List<Element> authorisations(String sField, String sValue)
    {
        List<Element> oResult = new ArrayList<Element>();
        for (Element oToDo : moStore.list("ToDoBean"))
        {
            Element oDetail = Store.child(oToDo, "detail");
            if (oDetail != null && sValue != null && sValue.equals(Store.childText(oDetail, sField)))
                oResult.add(oToDo);
        }
        return oResult;
    }

    /** The task of the same milestone that follows the task (by sort sequence), or null. */
    private Element next(Element oTask)
    {
        Element oResult = null;
        long lSequence = StandIn.toLong(Store.childText(oTask, "sortSequence"));
        for (Element oEach : withField("MilestoneTaskBean", "milestoneUid", Store.childText(oTask, "milestoneUid")))
        {
            long lEach = StandIn.toLong(Store.childText(oEach, "sortSequence"));
            if (lEach > lSequence && (oResult == null || lEach < StandIn.toLong(Store.childText(oResult, "sortSequence"))))
                oResult = oEach;
        }
        return oResult;
    }

    /** The instruction of the milestone makes its payments, unless the milestone has made them. */
    private void makePayments(String sMilestone) throws Exception
    {
        if (sMilestone == null || !withField("PaymentBean", "milestoneId", sMilestone).isEmpty())
            return;
        List<Element> oInstructions = withField("InstructionBean", "milestoneId", sMilestone);
        if (oInstructions.isEmpty())
            return;
        Element oInstruction = oInstructions.get(0);
        Element oAmount = null;
        Element oPayTo = null;
        for (Element oComponent : Store.children(oInstruction, "components"))
        {
            String sParser = Store.childText(oComponent, "xmlParserClassName");
            String sXml = Store.childText(oComponent, "xmlData");
            if (sParser == null || sXml == null || sXml.isEmpty())
                continue;
            if (sParser.endsWith(".PaymentAmountXmlParser"))
                oAmount = Store.parse(sXml).getDocumentElement();
            else if (sParser.endsWith(".PayToXmlParser"))
                oPayTo = Store.parse(sXml).getDocumentElement();
        }
        if (oAmount == null)
            return;
        List<String> oLegs = new ArrayList<String>();
        String sRule = oPayTo == null ? null : Store.childText(oPayTo, "paymentProcessRuleUid");
        for (Element oLeg : withField("PaymentProcessLegBean", "paymentProcessRuleId", sRule))
            oLegs.add(Store.keyOf(oLeg));
        if (oLegs.isEmpty())
            oLegs.add("0");
        Document oDocument = Store.newDocumentQuietly();
        for (String sLeg : oLegs)
        {
            Element oPayment = oDocument.createElement("PaymentBean");
            Store.addText(oPayment, "uid", "");
            Store.addText(oPayment, "companyId", number(Store.childText(oInstruction, "companyId")));
            Store.addText(oPayment, "status", PAYMENT_NEW);
            Store.addText(oPayment, "createdByUser", number(Store.childText(oInstruction, "createdByUserId")));
            Store.addText(oPayment, "createdDatetime", LocalDateTime.now().format(DATE_TIME));
            Store.addText(oPayment, "ccyCode", Store.childText(oAmount, "ccy"));
            Store.addText(oPayment, "amount", amount(Store.childText(oAmount, "amount")));
            Store.addText(oPayment, "scheduledDate", Store.childText(oAmount, "date"));
            Store.addText(oPayment, "bankControllerAccountM2id", number(Store.childText(oAmount, "ctrlAccountM2Id")));
            Store.addText(oPayment, "fromOwnerAccountM2id", number(Store.childText(oAmount, "ownerAccountM2Id")));
            Store.addText(oPayment, "fromAccountExtRef", Store.childText(oAmount, "extAccReference"));
            Store.addText(oPayment, "milestoneId", sMilestone);
            Store.addText(oPayment, "fileRegisterId", "0");
            Store.addText(oPayment, "completedIndicator", "");
            Store.addText(oPayment, "sourceCompanyM2Id", "0");
            Store.addText(oPayment, "paymentProcessLegId", sLeg);
            Element oCopy = (Element) oDocument.importNode(oInstruction, true);
            oCopy.removeAttribute("key");
            Element oNested = oDocument.createElement("instruction");
            while (oCopy.getFirstChild() != null)
                oNested.appendChild(oCopy.getFirstChild());
            oPayment.appendChild(oNested);
            moStore.put("PaymentBean", oPayment, null);
        }
    }

    /** The stored payments in one of the request's statuses; completed and cancelled ones within its dates. */
    private List<Element> requested(Element oRequest)
    {
        List<String> oStatuses = new ArrayList<String>();
        LocalDate oStart = null;
        LocalDate oEnd = null;
        if (oRequest != null)
        {
            for (Element oStatus : Store.children(oRequest, "statuses"))
                oStatuses.add(oStatus.getTextContent().trim());
            if (!"0".equals(Store.childText(oRequest, "status")) && Store.childText(oRequest, "status") != null)
                oStatuses.add(Store.childText(oRequest, "status"));
            oStart = StandIn.date(Store.childText(oRequest, "startDate"));
            oEnd = StandIn.date(Store.childText(oRequest, "endDate"));
        }
        List<Element> oResult = new ArrayList<Element>();
        for (Element oPayment : moStore.list("PaymentBean"))
        {
            String sStatus = Store.childText(oPayment, "status");
            if (!oStatuses.isEmpty() && !oStatuses.contains(sStatus))
                continue;
            LocalDate oCompleted = StandIn.date(Store.childText(oPayment, "completedDatetime"));
            if ((PAYMENT_COMPLETED.equals(sStatus) || PAYMENT_CANCELLED.equals(sStatus)) && oCompleted != null
                    && ((oStart != null && oCompleted.isBefore(oStart)) || (oEnd != null && oCompleted.isAfter(oEnd))))
                continue;
            oResult.add(oPayment);
        }
        return oResult;
    }

    /**
     * The bank files registered on or after the date, the newest first, at most iCount of them,
     * each with the count of its payments and of those cancelled or completed.
     */
    private List<Element> bankFiles(LocalDate oFrom, int iCount) throws Exception
    {
        List<Element> oFiles = moStore.list("FMSFile");
        java.util.Collections.reverse(oFiles);
        List<Element> oResult = new ArrayList<Element>();
        Document oDocument = Store.newDocument();
        for (Element oFile : oFiles)
        {
            LocalDate oRegistered = StandIn.date(Store.childText(oFile, "registeredDateTime"));
            if ((oFrom != null && oRegistered != null && oRegistered.isBefore(oFrom)) || (iCount > 0 && oResult.size() >= iCount))
                continue;
            Element oAnswer = oDocument.createElement("PaymentFMSFile");
            for (String sField : new String[] { "uid", "type", "status", "createdByUser", "registeredDateTime",
                    "statusModifiedByUser", "statusModifiedDateTime" })
                Store.addText(oAnswer, sField, Store.childText(oFile, sField));
            int iRejected = 0;
            int iCompleted = 0;
            List<Element> oPayments = withField("PaymentBean", "fileRegisterId", Store.keyOf(oFile));
            for (Element oPayment : oPayments)
            {
                if (PAYMENT_CANCELLED.equals(Store.childText(oPayment, "status")))
                    iRejected++;
                else if (PAYMENT_COMPLETED.equals(Store.childText(oPayment, "status")))
                    iCompleted++;
            }
            Store.addText(oAnswer, "totalCount", "" + oPayments.size());
            Store.addText(oAnswer, "rejectCount", "" + iRejected);
            Store.addText(oAnswer, "completedCount", "" + iCompleted);
            oResult.add(oAnswer);
        }
        return oResult;
    }

    /**
     * Cancelling a milestone (Cancel Instruction): the milestone takes the status, its instruction
     * is cancelled and its open authorisation to-do dropped.
     */
    private void terminate(String sMilestone, String sInstruction, String sStatus)
    {
        Element oMilestone = moStore.get("MilestoneBean", sMilestone);
        if (oMilestone != null)
            set(oMilestone, "status", sStatus);
        Element oInstruction = moStore.get("InstructionBean", sInstruction);
        if (oInstruction != null && MILESTONE_CANCELLED.equals(sStatus))
        {
            set(oInstruction, "status", INSTRUCTION_CANCELLED);
            // its authorisation is no longer asked for
            for (Element oToDo : authorisations("authInstructionId", sInstruction))
                set(Store.child(oToDo, "detail"), "status", TODO_DELETED);
        }
    }

    /** A time written when the FMS servlet registers an uploaded file. */
    public static String now()
    {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private List<Element> withField(String sKind, String sField, String sValue)
    {
        List<Element> oResult = new ArrayList<Element>();
        for (Element oEntity : moStore.list(sKind))
        {
            if (sValue != null && !Store.isBlankId(sValue) && sValue.equals(Store.childText(oEntity, sField)))
                oResult.add(oEntity);
        }
        return oResult;
    }

    /** An amount as typed (with grouping commas) as a plain number. */
    private static String amount(String sValue)
    {
        return sValue == null || sValue.isBlank() ? "0" : sValue.replace(",", "").trim();
    }

    private static String number(String sValue)
    {
        return "" + StandIn.toLong(sValue == null ? "" : sValue);
    }

    /** Sets the text of a stored entity's field, adding the field when it has none. */
    private void set(Element oEntity, String sName, String sText)
    {
        synchronized (moStore)
        {
            Element oChild = Store.child(oEntity, sName);
            if (oChild == null)
                oChild = Store.addText(oEntity, sName, sText);
            oChild.removeAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
            oChild.setTextContent(sText);
        }
    }
}
