/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The home screen's feeds (advisor service), worked out from what the stand-in stores. Alerts:
 * the open to-dos with a due date are "To Do" alerts (type 13, the to-do's action type as the
 * milestone id), urgent (priority 1) when due, soon (2) within todo.soonDays days, other (3)
 * within three months. Records of advice: the stored advice-given events (advEvnt), by the day
 * they were recorded. Group 1 is all, 2 the calling user's own (a to-do for them, an event with
 * them as executive), 3 the group (all).
 */
final class Alerts
{
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Store moStore;
    private final String msCaller;

    /** sCaller: the crmID of the calling user, or null. */
    Alerts(Store oStore, String sCaller)
    {
        moStore = oStore;
        msCaller = sCaller;
    }

    /** getAlertSummaries(priority, group): one summary per to-do action type with its count. */
    List<String> summaries(int iPriority, int iGroup)
    {
        Map<String, Integer> oCounts = new LinkedHashMap<String, Integer>();
        for (Element oToDo : toDos(iPriority, iGroup, null))
            oCounts.merge(Store.childText(oToDo, "actionType"), 1, Integer::sum);
        List<String> oResult = new ArrayList<String>();
        for (Map.Entry<String, Integer> oCount : oCounts.entrySet())
            oResult.add("<<type>13</type><milestoneId>" + oCount.getKey() + "</milestoneId><name></name><priority>" + iPriority
                    + "</priority><count>" + oCount.getValue() + "</count>");
        return oResult;
    }

    /** getExecutiveAlerts(priority, type, action type, group): the alerts' count per user they are for. */
    List<String> executives(int iPriority, int iType, String sActionType, int iGroup)
    {
        Map<String, Integer> oCounts = new LinkedHashMap<String, Integer>();
        if (iType == 13)
        {
            for (Element oToDo : toDos(iPriority, iGroup, sActionType))
                oCounts.merge(who(oToDo), 1, Integer::sum);
        }
        List<String> oResult = new ArrayList<String>();
        for (Map.Entry<String, Integer> oCount : oCounts.entrySet())
            oResult.add("<<executiveUid>" + oCount.getKey() + "</executiveUid><count>" + oCount.getValue() + "</count>");
        return oResult;
    }

    /** getClientAlertsDetail(priority, type, action type, user): the user's alerts, one per to-do. */
    List<String> details(int iPriority, int iType, String sActionType, String sUser)
    {
        List<String> oResult = new ArrayList<String>();
        if (iType != 13)
            return oResult;
        for (Element oToDo : toDos(iPriority, 1, sActionType))
        {
            if (!who(oToDo).equals(sUser))
                continue;
            String sReason = Store.text(oToDo, "reason");
            oResult.add("<<uid>" + oToDo.getAttribute("key") + "</uid><alertType>13</alertType><ownerCrmId>" + Store.text(oToDo, "ownerId")
                    + "</ownerCrmId><relatedObjectId>" + oToDo.getAttribute("key") + "</relatedObjectId><dueDate>"
                    + Store.text(oToDo, "nextDueDate") + "</dueDate><name>" + escape(sReason) + "</name><detail>" + escape(sReason)
                    + "</detail>");
        }
        return oResult;
    }

    /** The open to-dos of the group, due within the priority's window, of the action type when given. */
    private List<Element> toDos(int iPriority, int iGroup, String sActionType)
    {
        LocalDate oToday = LocalDate.now();
        long lSoonDays = StandIn.toLong(moStore.getSetting("todo.soonDays", "4"));
        List<Element> oResult = new ArrayList<Element>();
        for (Element oToDo : moStore.list("ToDoBean"))
        {
            Element oDetail = Store.child(oToDo, "detail");
            LocalDate oDue = StandIn.date(Store.childText(oToDo, "nextDueDate"));
            if (oDetail == null || oDue == null || !"1".equals(Store.childText(oDetail, "status")))
                continue;
            if (iGroup == 2 && !who(oToDo).equals(msCaller))
                continue;
            if (sActionType != null && !sActionType.equals(Store.childText(oToDo, "actionType")))
                continue;
            int iDue = !oDue.isAfter(oToday) ? 1 : !oDue.isAfter(oToday.plusDays(lSoonDays)) ? 2
                    : !oDue.isAfter(oToday.plusMonths(3)) ? 3 : 0;
            if (iDue == iPriority)
                oResult.add(oToDo);
        }
        return oResult;
    }

    /** The user a to-do is for. */
    private static String who(Element oToDo)
    {
        return Store.text(Store.child(oToDo, "detail"), "whoToDoUserId");
    }

    /** getLatestRoADate(group): the latest day on which advice was recorded, "" when none. */
    String latestRoADate(int iGroup)
    {
        LocalDate oLatest = null;
        for (Element oEvent : adviceEvents(iGroup))
        {
            LocalDate oDay = StandIn.date(Store.childText(oEvent, "evntDate"));
            if (oDay != null && (oLatest == null || oDay.isAfter(oLatest)))
                oLatest = oDay;
        }
        return oLatest == null ? "" : oLatest.format(DATE);
    }

    /**
     * getRecordOfAdviceSummaries(date, group): the days before the date, back over three weekdays
     * (the step the home screen pages back by), on which advice was recorded, latest first, with
     * their counts.
     */
    List<String> roaSummaries(String sDate, int iGroup)
    {
        LocalDate oEnd = StandIn.date(sDate);
        List<String> oResult = new ArrayList<String>();
        if (oEnd == null)
            return oResult;
        // back from the day before the date until three weekdays are covered, weekend days between included
        LocalDate oDay = oEnd;
        for (int iWeekdays = 0; iWeekdays < 3;)
        {
            oDay = oDay.minusDays(1);
            if (oDay.getDayOfWeek().getValue() <= 5)
                iWeekdays++;
            int iCount = roaDetails(oDay.format(DATE), iGroup).size();
            if (iCount > 0)
                oResult.add("<<date>" + oDay.format(DATE) + "</date><count>" + iCount + "</count>");
        }
        return oResult;
    }

    /** getRecordsOfAdviceDetail(date, group): the advice recorded on that day, at its time (else when it was entered). */
    List<String> roaDetails(String sDate, int iGroup)
    {
        LocalDate oDay = StandIn.date(sDate);
        List<String> oResult = new ArrayList<String>();
        for (Element oEvent : adviceEvents(iGroup))
        {
            if (oDay == null || !oDay.equals(StandIn.date(Store.childText(oEvent, "evntDate"))))
                continue;
            Element oType = Store.child(oEvent, "advType");
            Element oAsset = Store.child(oEvent, "asst");
            oResult.add("<<eventUid>" + oEvent.getAttribute("key") + "</eventUid><ownerCrmId>" + Store.text(oEvent, "client")
                    + "</ownerCrmId><executiveId>" + Store.text(oEvent, "exec") + "</executiveId><type>"
                    + escape(oType == null ? "" : Store.text(oType, "settingName")) + "</type><assetCode>"
                    + escape(oAsset == null ? "" : Store.text(oAsset, "symbl")) + "</assetCode><dateTime>"
                    + escape(Store.text(oEvent, "evntDT").isEmpty() ? Store.text(oEvent, "creatnDT") : Store.text(oEvent, "evntDT")) + "</dateTime><status>" + escape(Store.text(oEvent, "soaStatus"))
                    + "</status><justification>" + escape(Store.text(oEvent, "notes")) + "</justification>");
        }
        return oResult;
    }

    /** The stored advice-given events not deleted, of the group. */
    private List<Element> adviceEvents(int iGroup)
    {
        List<Element> oResult = new ArrayList<Element>();
        for (Element oEvent : moStore.list("cmplEvent"))
        {
            if (!Store.localName(oEvent).equals("advEvnt") || "true".equals(Store.childText(oEvent, "deleted")))
                continue;
            if (iGroup == 2 && !Store.text(oEvent, "exec").equals(msCaller))
                continue;
            oResult.add(oEvent);
        }
        return oResult;
    }

    private static String escape(String sText)
    {
        return sText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
