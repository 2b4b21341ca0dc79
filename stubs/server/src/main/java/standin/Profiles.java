/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Clients' KYC profiles (clntPrfl) as the server keeps them: each save (CRM016) is a version of
 * its own, with its own id and profile update event, following the version the client sent
 * (kept in the stored record's attribute "previous"); a client's current profile is the newest
 * version not deleted. CRM018 deletes the current version (marked deleted, as is its event) and
 * answers the version before it, CRM019 the version saved with an event and its category as it
 * was then, CRM009 the client's setting overrides and current profiles.
 */
public class Profiles
{
    private final Store moStore;

    public Profiles(Store oStore)
    {
        moStore = oStore;
    }

    private static boolean deleted(Element oProfile)
    {
        return oProfile.hasAttribute("deleted");
    }

    /** The current profiles of the client (of every client when sClient is null), in the order saved. */
    public List<Element> current(String sClient)
    {
        List<Element> oProfiles = moStore.list("clntPrfl");
        Set<String> oFollowed = new HashSet<String>();
        for (Element oProfile : oProfiles)
        {
            if (!deleted(oProfile))
                oFollowed.add(oProfile.getAttribute("previous"));
        }
        List<Element> oResult = new ArrayList<Element>();
        for (Element oProfile : oProfiles)
        {
            if (!deleted(oProfile) && !oFollowed.contains(oProfile.getAttribute("key"))
                    && (sClient == null || sClient.equals(Store.text(oProfile, "clientID"))))
                oResult.add(oProfile);
        }
        return oResult;
    }

    /** A stored profile version as answered: without the store's own marks. */
    private Element copy(Document oDocument, Element oProfile)
    {
        Element oCopy = moStore.copyFor(oDocument, oProfile);
        oCopy.removeAttribute("previous");
        oCopy.removeAttribute("deleted");
        return oCopy;
    }

    /**
     * CRM018: the profile version named by clntPrflM2ID and its profile update event are marked
     * deleted by the user; the answer gives the event (profEvnt) and the version before it
     * (clntPrfl), when there is one not deleted. Returns the profile's client.
     */
    public String delete(Element oRoot, Element oRequest, Element oUser)
    {
        String sKey = Store.childText(oRequest, "clntPrflM2ID");
        Element oProfile = moStore.get("clntPrfl", sKey);
        if (oProfile == null || deleted(oProfile))
            throw new IllegalArgumentException("No client profile " + sKey);
        Document oDocument = oRoot.getOwnerDocument();
        Element oEvent = moStore.get("cmplEvent", Store.text(oProfile, "eventID"));
        synchronized (moStore)
        {
            oProfile.setAttribute("deleted", "true");
            if (oEvent != null)
                CrmService.deletionMarks(oEvent, oUser);
        }
        if (oEvent != null)
            oRoot.appendChild(moStore.copyFor(oDocument, oEvent));
        Element oPrevious = moStore.get("clntPrfl", oProfile.getAttribute("previous"));
        if (oPrevious != null && !deleted(oPrevious))
            oRoot.appendChild(copy(oDocument, oPrevious));
        return Store.text(oProfile, "clientID");
    }

    /**
     * CRM019: the profile version saved with the event profEvntM2ID (deleted or not) and its
     * category as it was at the profile's category version (prflCat, clntPrfl); nothing when no
     * profile was saved with the event.
     */
    public void history(Element oRoot, Element oRequest)
    {
        String sEvent = Store.childText(oRequest, "profEvntM2ID");
        for (Element oProfile : moStore.list("clntPrfl"))
        {
            if (!Store.text(oProfile, "eventID").equals(sEvent))
                continue;
            String sCategory = Store.text(oProfile, "prflCatID");
            Element oCategory = moStore.get("prflCatVersion", sCategory + ":" + Store.text(oProfile, "version"));
            if (oCategory == null)
                oCategory = moStore.get("prflCat", sCategory);
            if (oCategory == null)
                return;
            Document oDocument = oRoot.getOwnerDocument();
            oRoot.appendChild(moStore.copyFor(oDocument, oCategory));
            oRoot.appendChild(copy(oDocument, oProfile));
            return;
        }
    }

    /**
     * CRM009: the client's (clientM2ID) stored setting overrides (settingOverride) and its
     * current profiles (clntPrfl).
     */
    public void complianceData(Element oRoot, Element oRequest)
    {
        String sClient = Store.childText(oRequest, "clientM2ID");
        Document oDocument = oRoot.getOwnerDocument();
        for (Element oOverride : moStore.list("setOvr"))
        {
            if (!Store.text(oOverride, "clientID").equals(sClient))
                continue;
            Element oAnswer = oDocument.createElementNS(null, "settingOverride");
            oRoot.appendChild(oAnswer);
            for (String sField : new String[] { "crmID", "settingID", "clientID", "text" })
                Store.addText(oAnswer, sField, Store.text(oOverride, sField));
        }
        for (Element oProfile : current(sClient))
            oRoot.appendChild(copy(oDocument, oProfile));
    }
}
