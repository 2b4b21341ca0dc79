/*
 * Holds the shared state of a compliance event as get/set pairs on top of DataObjectImpl. That
 * state is the event date and notes, the executive and client it concerns, a source string, and
 * who created, updated and deleted the record and when. The class is abstract, and
 * ComplianceGroupEventImpl is a concrete subclass that adds a type and a description. Its only
 * logic, getDeletedDescription, builds a deletion prefix for subclass descriptions from the
 * deleted flag and the deleted time.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.Executive;

import java.util.Date;

public abstract class ComplianceEventImpl extends DataObjectImpl implements ComplianceEvent {

   public ComplianceEventImpl() {
   }


   /**
    * Date of the compliance event
    */
   private Date moDate = null;

   /**
    * Returns null until setDate is called, because nothing here fills the date in.
    */
   public Date getDate() {
      return moDate;
   }

   public void setDate(Date oDate) {
      moDate = oDate;
   }

   /**
    * User's Notes for this compliance event
    */
   private String msNotes = "";

   /**
    * Notes start as an empty string, so this returns null only after setNotes(null).
    */
   public String getNotes() {
      return msNotes;
   }

   public void setNotes(String sNotes) {
      msNotes = sNotes;
   }

   /**
    * Date and time when record was created
    */
   private Date moCreatedDateTime = null;

   public Date getCreatedDateTime() {
      return moCreatedDateTime;
   }

   public void setCreatedDateTime(Date oDate) {
      moCreatedDateTime = oDate;
   }

   /**
    * Flag signifying whether the record is deleted
    */
   private boolean mbIsDeleted = false;

   public boolean isDeleted() {
      return mbIsDeleted;
   }

   public void setDeleted(boolean bDeleted) {
      mbIsDeleted = bDeleted;
   }

   /**
    * Date and time when record was deleted
    */
   private Date moDeletedDateTime = null;

   public Date getDeletedDateTime() {
      return moDeletedDateTime;
   }

   public void setDeletedDateTime(Date oDate) {
      moDeletedDateTime = oDate;
   }

   /**
    * The executive object and msExecutiveName below have separate setters, and nothing keeps the
    * two in step.
    */
   private Executive moExecutive = null;

   public Executive getExecutive() {
      return moExecutive;
   }

   public void setExecutive(Executive oExecutive) {
      moExecutive = oExecutive;
   }

   private String msExecutiveName = "";

   public void setExecutiveName(String sExecutiveName) {
      msExecutiveName = sExecutiveName;
   }

   public String getExecutiveName() {
      return msExecutiveName;
   }

   /**
    * The creator UID starts as an empty string but the creator name below starts as null, so
    * readers of the name must allow for null.
    */
   private String msCreatedUserUID = "";

   public String getCreatedUserUID() {
      return msCreatedUserUID;
   }

   public void setCreatedUserUID(String sCreatedUserUID) {
      msCreatedUserUID = sCreatedUserUID;
   }

   private String msCreatedUserName = null;

   public String getCreatedUserName() {
      return msCreatedUserName;
   }

   public void setCreatedUserName(String sCreatedUserName) {
      msCreatedUserName = sCreatedUserName;
   }

   /**
    * Returns "" unless the event is deleted and is not a ComplianceGroupEventImpl. Otherwise it
    * returns "DELETED: ", then the deleted time formatted by M2Formatter, then a trailing space
    * that separates it from the text a subclass appends. Calling setDeleted(true) without
    * setDeletedDateTime passes a null Date to the formatter.
    */
   protected String getDeletedDescription() {
      String sResult = "";
      // The instanceof check keeps group events out, so their descriptions never carry the prefix,
      // even when deleted.
      if (isDeleted() && !(this instanceof ComplianceGroupEventImpl))
         sResult = "DELETED: " + M2Formatter.formatDateTime(getDeletedDateTime()) + " ";
      return sResult;
   }

   /**
    * The client this compliance event is associated with
    */
   private Client moClient = null;

   public Client getClient() {
      return moClient;
   }

   public void setClient(Client oClient) {
      moClient = oClient;
   }

   private String msSource = "";

   public String getSource() {
      return msSource;
   }

   public void setSource(String sSource) {
      msSource = sSource;
   }

   /**
    * As with the creator pair, the deleter UID defaults to "" and the deleter name to null.
    */
   private String msDeletedUserUID = "";

   public String getDeletedUserUID() {
      return msDeletedUserUID;
   }

   public void setDeletedUserUID(String sDeletedUserUID) {
      msDeletedUserUID = sDeletedUserUID;
   }

   private String msDeletedUserName = null;

   public String getDeletedUserName() {
      return msDeletedUserName;
   }

   public void setDeletedUserName(String sDeletedUserName) {
      msDeletedUserName = sDeletedUserName;
   }

   /**
    * The updated-by UID, name and time have no initialiser, so all three are null until set.
    */
   private String updatedUserUID;

   public String getUpdatedUserUID() {
      return updatedUserUID;
   }

   public void setUpdatedUserUID(String updatedUserUID) {
      this.updatedUserUID = updatedUserUID;
   }

   private String updatedUserName;

   public String getUpdatedUserName() {
      return updatedUserName;
   }

   public void setUpdatedUserName(String updatedUserName) {
      this.updatedUserName = updatedUserName;
   }

   private Date UpdatedDateTime;

   public Date getUpdatedDateTime() {
      return UpdatedDateTime;
   }

   public void setUpdatedDateTime(Date UpdatedDateTime) {
      this.UpdatedDateTime = UpdatedDateTime;
   }

}
