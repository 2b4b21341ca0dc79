/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * The central service's support-user calls: supportUserLogin signs in the support user that the
 * request's WS-Security UsernameToken names and answers the controllers it may visit (the stored
 * ControllerLoginBeans whose code the user lists under controller); getSupportUserPrivilegesByUsageType
 * answers the privileges the user holds of the usage type. Support users are the stored users
 * (seed/crm) that list controllers.
 */
public class SupportUsers
{
    private static Logger moLogger = Logger.getLogger(SupportUsers.class.getName());

    private final Store moStore;

    public SupportUsers(Store oStore)
    {
        moStore = oStore;
    }

    /** The stored beans (or bean-shaped elements) the operation answers. */
    public List<Element> answer(String sOperation, Element oEnvelope, List<String> oArgs)
    {
        List<Element> oResult = new ArrayList<Element>();
        if (sOperation.equals("supportUserLogin"))
        {
            Element oToken = token(oEnvelope);
            Element oUser = supportUser(oToken == null ? null : Store.childText(oToken, "Username"));
            if (oUser == null || !Store.childText(oUser, "pwd").equals(Store.childText(oToken, "Password")))
            {
                moLogger.info("support sign-in refused");
                throw new SecurityException("WSDoAllReceiver: security processing failed");
            }
            for (Element oCode : Store.children(oUser, "controller"))
            {
                for (Element oController : moStore.list("ControllerLoginBean"))
                {
                    if (oCode.getTextContent().trim().equals(Store.childText(oController, "code")))
                        oResult.add(oController);
                }
            }
        }
        else
        {
            // arguments: the support user's id, the usage type
            Element oUser = supportUser(oArgs.isEmpty() ? null : oArgs.get(0));
            for (Element oPrivilege : oUser == null ? List.<Element> of() : Store.children(oUser, "privilege"))
            {
                if (oArgs.size() < 2 || oArgs.get(1).equals(Store.childText(oPrivilege, "usageType")))
                    oResult.add(oPrivilege);
            }
        }
        return oResult;
    }

    private Element supportUser(String sUserId)
    {
        for (Element oUser : moStore.list("user"))
        {
            if (Store.childText(oUser, "userID").equals(sUserId) && Store.child(oUser, "controller") != null)
                return oUser;
        }
        return null;
    }

    /** The UsernameToken of the envelope's Security header, or null. */
    private static Element token(Element oEnvelope)
    {
        for (Element oHeader : Store.children(oEnvelope, "Header"))
        {
            for (Element oSecurity : Store.children(oHeader, "Security"))
            {
                Element oToken = Store.child(oSecurity, "UsernameToken");
                if (oToken != null)
                    return oToken;
            }
        }
        return null;
    }
}
