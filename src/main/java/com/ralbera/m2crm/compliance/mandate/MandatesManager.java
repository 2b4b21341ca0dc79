package com.ralbera.m2crm.compliance.mandate;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.MandateSoaProductGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.MandateEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.MandateEventImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Handles the effective date of the client mandate products a SoA covers: reads it for a SoA
 * created or dispatched event, changes it on all of the client's mandate products and records the
 * change as a mandate event of the client.
 */
public class MandatesManager {

    private static final Logger logger = Logger.getLogger(MandatesManager.class);

    /**
     * The effective date of the mandate products of the SoA event (for a dispatch event, of the SoA
     * documents it dispatched), or null when it covers none.
     */
    public Date getSoAMandateEffectiveDate(long documentEventUid, Client client) {
        // The event's own uid always comes first; for a dispatch event the uids of the SoA
        // documents it dispatched follow.
        List<Long> eventUids = getSoAEventUids(documentEventUid, client);
        List<MandateSoaProductGroupBean> products = WebServiceClientFactory.getAdvisorClient()
                .getMandatedSoaProducts(eventUids.toArray(new Long[0]));
        // The first product with a non-empty effective date decides; products without one are
        // skipped, and null is returned when none has one.
        for (MandateSoaProductGroupBean product : products) {
            if (product.getEffectiveDate() != null && product.getEffectiveDate().length() > 0) {
                return DateUtils.parseString(product.getEffectiveDate());
            }
        }
        return null;
    }

    /**
     * Sets the effective date typed by the user on all of the client's mandate products of the
     * SoA event, and records the change. Nothing happens when the date is unchanged; an invalid
     * date is refused with a message.
     */
    public void alterEffectiveDate(DocumentEvent event, String toEffectiveDate, String fromEffectiveDate) {
        Date effectiveDate = M2Formatter.parseDateString(toEffectiveDate);
        if (effectiveDate == null) {
            CRMControl.getCRMFrame().handleError("Please enter a valid effective date.");
            return;
        }
        // The typed text is formatted back before comparing, so fromEffectiveDate must be in
        // M2Formatter.formatDate form for an unchanged date to be spotted.
        String newDate = M2Formatter.formatDate(effectiveDate);
        if (newDate.equals(fromEffectiveDate)) {
            return;
        }
        try {
            Client client = event.getClient();
            long createdEventUid = event.getUIDAsLong();
            // Zero means there is no dispatch event. A dispatch event without documents is sent as
            // if it were the created event.
            long dispatchedEventUid = 0;
            if (event.isSOADispatchEvent() && event.getDocumentEventCount() > 0) {
                dispatchedEventUid = event.getUIDAsLong();
                // For a dispatch event the products are found through its first dispatched SoA
                // document, with the dispatch uid passed alongside.
                createdEventUid = event.getDocumentEvent(0).getUIDAsLong();
            }
            WebServiceClientFactory.getAdvisorClient().updateMandatedSoaProducts(client.getCRMUIDAsLong(),
                    createdEventUid, dispatchedEventUid, event.getDate(), effectiveDate);
            // Recorded only after the service update returns; if the update throws, no event is
            // saved, the summary is not refreshed, and only the error is shown.
            createMandateEffectiveDateEvent(client, event, fromEffectiveDate, newDate);
            CRMControl.getCRMFrame().refreshKYCSummary();
            CRMControl.getCRMFrame().handleMessage("Mandate effective date changed to " + newDate + ".");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("The mandate effective date could not be changed. " + e.getMessage());
        }
    }

    /**
     * Records on the client that the effective date of the mandates of the SoA event changed.
     */
    public void createMandateEffectiveDateEvent(Client client, DocumentEvent event, String fromEffectiveDate, String toEffectiveDate) {
        M2DataSource dataSource = CRMControl.getDataSource();
        MandateEventImpl mandateEvent = (MandateEventImpl) dataSource.createMandateEvent();
        Date now = new Date();
        mandateEvent.setDate(now);
        mandateEvent.setExecutive(client.getExecutive());
        RefItem action = dataSource.getRefItem("COMPLACT", MandateEvent.MANDATE_UPDATED);
        // Action code and SoA event uid, comma separated: for event uid 1234 the code is followed
        // by ",1234".
        mandateEvent.setSource(action.getCode() + "," + event.getUIDAsLong());
        mandateEvent.setNotes("Client Advice Mandate effective date changed : "
                + (fromEffectiveDate == null || fromEffectiveDate.length() == 0 ? "Not Set" : fromEffectiveDate)
                + " -> " + toEffectiveDate);
        mandateEvent.setCreatedDateTime(now);
        mandateEvent.setCreatedUserName(new LibraryDataManager().getUsername());
        client.saveComplianceEvent(mandateEvent, false);
    }

    // The event itself, and for a dispatch event the SoA documents it dispatched.
    private List<Long> getSoAEventUids(long documentEventUid, Client client) {
        List<Long> uids = new ArrayList<Long>();
        uids.add(documentEventUid);
        // With no client only the event's own uid is returned.
        if (client != null) {
            List events = client.getComplianceEvents();
            for (int i = 0; events != null && i < events.size(); i++) {
                Object event = events.get(i);
                if (event instanceof DocumentEvent && ((DocumentEvent) event).getUIDAsLong() == documentEventUid) {
                    DocumentEvent docEvent = (DocumentEvent) event;
                    for (int j = 0; j < docEvent.getDocumentEventCount(); j++) {
                        uids.add(docEvent.getDocumentEvent(j).getUIDAsLong());
                    }
                    // Only the first event with a matching uid is used.
                    break;
                }
            }
        }
        return uids;
    }
}
