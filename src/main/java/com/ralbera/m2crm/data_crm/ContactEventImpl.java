/*
 * Holds one contact with a client: when it happened, the method, the detail text, the executive,
 * who created and last changed it, a link string, an optional compliance event and its deletion
 * state. The detail text may instead carry a library document reference in a small XML form.
 * isLibraryObject detects that form and parses it into docUid, docFormat, docSubject and docNotes,
 * and every getLibraryObject accessor calls it before reading those fields. setLibraryObjectNotes
 * goes the other way and rebuilds the detail text from the parsed fields.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.contacts.ClientContactDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.ContactEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.library.LibraryObjFormat;
import com.ralbera.m2crm.movement_entry.xml.SAXMgr;

import java.io.StringReader;
import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;

public class ContactEventImpl extends DataObjectImpl implements ContactEvent
{


   /**
    * The client associated with this contact event
    */
   private Client moClient = null;

   public Client getClient() {
      return moClient;
   }

   public void setClient(Client oClient) {
      moClient = oClient;
   }


   /**
    * Date component of contact date and time
    */
   private Date moContactDate = null;

   public Date getContactDate() {
      return moContactDate;
   }

   public void setContactDate(Date oContactDate) {
      moContactDate = oContactDate;
   }


   /**
    * Contact time
    */
   private Date moContactTime = null;

   public Date getContactTime() {
      return moContactTime;
   }

   public void setContactTime(Date oContactTime) {
      moContactTime = oContactTime;
   }


   /**
    * Contact method
    */
   private String moContactMethod = null;

   public String getContactMethod() {
      return moContactMethod;
   }

   public void setContactMethod(String oContactMethod) {
      moContactMethod = oContactMethod;
   }


   /**
    * Contact details, i.e. meeting notes
    */
   private String msContactDetails = "";

   public String getContactDetails() {
      return msContactDetails;
   }

   public void setContactDetails(String sContactDetails) {
      msContactDetails = sContactDetails;
   }


   /**
    * executive for this contact event
    */
   private Executive moExecutive = null;

   public Executive getExecutive() {
      return moExecutive;
   }

   public void setExecutive(Executive oExecutive) {
      moExecutive = oExecutive;
   }

   /**
    * Kept apart from moExecutive, and the two are set independently.
    */
   private String msExecutiveName = "";

   public void setExecutiveName(String sExecutiveName) {
      msExecutiveName = sExecutiveName;
   }

   public String getExecutiveName() {
      return msExecutiveName;
   }

   /**
    * User creating the contact event
    */
   private User moCreatedBy = null;

   public User getCreatedBy() {
      return moCreatedBy;
   }

   public void setCreatedBy(User oUser) {
      moCreatedBy = oUser;
   }


   /**
    * Date & time user created contact event
    */
   private Date moCreatedDateTime = null;

   public Date getCreatedDateTime() {
      return moCreatedDateTime;
   }

   public void setCreatedDateTime(Date oDate) {
      moCreatedDateTime = oDate;
   }


   /**
    * User last modifying the contact event
    */
   private User moLastModBy = null;

   public User getLastModBy() {
      return moLastModBy;
   }

   public void setLastModBy(User oUser) {
      moLastModBy = oUser;
   }


   /**
    * Date & time of modification
    */
   private Date moLastModDateTime = null;

   public Date getLastModDateTime() {
      return moLastModDateTime;
   }

   public void setLastModDateTime(Date oDate) {
      moLastModDateTime = oDate;
   }


   /**
    * Field for storing string representation of other database fields this contact event is linked to
    */
   private String msContactLinksTo = "";

   public String getContactLinksTo() {
      return msContactLinksTo;
   }

   public void setContactLinksTo(String sContactLinksTo) {
      msContactLinksTo = sContactLinksTo;
   }


   /**
    * Compliance event to which this contact event is linked
    */
   private ComplianceEvent moComplianceEvent = null;

   public ComplianceEvent getComplianceEvent() {
      return moComplianceEvent;
   }

   public void setComplianceEvent(ComplianceEvent oComplianceEvent) {
      moComplianceEvent = oComplianceEvent;
   }


   /**
    * Flag signifying whether contact event is deleted or not
    */
   private boolean mbIsDeleted = false;

   public boolean isDeleted() {
      return mbIsDeleted;
   }

   public void setDeleted(boolean bDeleted) {
      mbIsDeleted = bDeleted;
   }


   /**
    * Date & time contact event deleted
    */
   private Date moDeletedDateTime = null;

   public Date getDeletedDateTime() {
      return moDeletedDateTime;
   }

   public void setDeletedDateTime(Date oDate) {
      moDeletedDateTime = oDate;
   }

   /**
    * Set only after a parse succeeds. Together with a docUid above zero, it stops the details
    * being parsed again.
    */
   boolean isParsed = false;

   /**
    * Returns false only when nothing is cached and the details do not start with "<lib>". In every
    * other case it returns true. Once docUid is above zero or a parse has succeeded, the details
    * are not read again, so a later setContactDetails does not change the cached library fields.
    * If parsing throws, the stack trace is printed, isParsed stays false and the method still
    * returns true.
    */
   public boolean isLibraryObject() {
      // Library objects have details in format: "<lib>[docUID]</lib><type>[docType]</type><subject>[docSubject]</subject><notes>[docNotes]</notes>"
      // LibObjFormat stored in as int value

      if (docUid <= 0 && !isParsed) {
         // Null details count as not a library object.
         boolean result = (msContactDetails != null) && msContactDetails.startsWith("<lib>");

         if (!result)
            return false;
         else
         {
            // The details hold several sibling elements, so they are wrapped in one <doc> root to
            // form a single XML document.
            StringReader reader = new StringReader("<doc>" + msContactDetails + "</doc>");
            try {
               Document doc = SAXMgr.getBuilder().build(reader);
               Element root = doc.getRootElement();

               Element libEl = root.getChild("lib");
               // The lib text must parse as a long. A missing element or a bad number throws into
               // the catch below.
               docUid = Long.parseLong(libEl.getText());

               Element typeEl = root.getChild("type");
               // The type element holds the integer code of a LibraryObjFormat, which is mapped
               // back through LibObjFormatUtil.
               docFormat = LibObjFormatUtil.instance().getByIntValue(Integer.parseInt(typeEl.getText()));

               Element notesEl = root.getChild("notes");
               Element subjectEl = root.getChild("subject");

               // The subject is read only when a notes element exists. Without notes, both keep
               // their previous values, which are "" at first.
               if (notesEl != null) {
                  docNotes = notesEl.getText();
                  docSubject = subjectEl.getText();
               }

               isParsed = true;
            }
            catch (Exception e) {
               e.printStackTrace();
            }
            finally {
               // The reader is closed after both success and failure.
               reader.close();
            }
         }
      }

      return true;
   }


   private String docNotes = "";
   private String docSubject = "";
   /**
    * Zero means no library document is known yet, which lets isLibraryObject attempt a parse.
    */
   private long docUid;
   /**
    * Null until a parse succeeds.
    */
   private LibraryObjFormat docFormat;

   /**
    * Returns 0 for a contact that is not a library object.
    */
   public long getLibraryObjectId() {
      if (!isLibraryObject())
         return 0;

      return docUid;
   }


   public LibraryObjFormat getLibraryObjectType() {
      if (!isLibraryObject())
         return null;

      return docFormat;
   }


   public String getLibraryObjectNotes() {
      if (!isLibraryObject())
         return "";

      return docNotes;
   }


   public String getLibraryObjectSubject() {
      if (!isLibraryObject())
         return "";

      return docSubject;
   }


   /**
    * Replaces the notes and rewrites the whole detail text from docUid, docFormat, docSubject and
    * the new notes. docFormat must already be set, normally by an earlier parse in
    * isLibraryObject, or docFormat.value() throws NullPointerException.
    */
   public void setLibraryObjectNotes(String sContactDetails) {
      docNotes = sContactDetails;

      msContactDetails = new ClientContactDataManager().buildContactXmlData(docUid, docFormat.value(), docSubject, docNotes);
   }


}
