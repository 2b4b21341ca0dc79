/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The to-dos a ToDoRequest asks for (advisor getClientToDos), worked out from the stored
 * ToDoBeans: those of one client when the request names an owner, else the requesting user's
 * own to-dos and, when the request includes the group, everyone else's; only those in the asked
 * status; those of one job queue when the request names it. Each answered to-do says whether it
 * is the requesting user's own (ownToDo).
 */
public final class ToDos
{
    private ToDos()
    {
    }

    /** Copies of the stored to-dos the request asks for, with ownToDo set for the requesting user. */
    public static List<Element> requested(Store oStore, Element oRequest)
    {
        long lOwner = number(Store.childText(oRequest, "ownerId"));
        long lUser = number(Store.childText(oRequest, "userId"));
        long lStatus = number(Store.childText(oRequest, "status"));
        long lQueue = number(Store.childText(oRequest, "jobQueueId"));
        boolean bGroup = "true".equals(Store.childText(oRequest, "includeGroup"));
        List<Element> oResult = new ArrayList<Element>();
        for (Element oToDo : oStore.list("ToDoBean"))
        {
            Element oDetail = Store.child(oToDo, "detail");
            long lWho = oDetail == null ? 0 : number(Store.childText(oDetail, "whoToDoUserId"));
            boolean bOwn = lUser != 0 && lWho == lUser;
            if (lOwner != 0 && lOwner != number(Store.childText(oToDo, "ownerId")))
                continue;
            if (lOwner == 0 && lUser != 0 && !bOwn && !bGroup && lQueue == 0)
                continue;
            if (lStatus != 0 && oDetail != null && lStatus != number(Store.childText(oDetail, "status")))
                continue;
            if (lQueue != 0 && (oDetail == null || lQueue != number(Store.childText(oDetail, "whoToDoJobQueueId"))))
                continue;
            Element oCopy = (Element) oToDo.cloneNode(true);
            Element oOwn = Store.child(oCopy, "ownToDo");
            if (oOwn == null)
                oOwn = Store.addText(oCopy, "ownToDo", "");
            oOwn.setTextContent("" + bOwn);
            oResult.add(oCopy);
        }
        return oResult;
    }

    private static long number(String sValue)
    {
        return StandIn.toLong(sValue == null ? "" : sValue);
    }
}
