/*
 * Describes a compliance event whose source string names a "from" and a "to" compliance group,
 * each fetched from the advisor web service by parsing its id out of that string.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.m2crm.data.ComplianceGroupEvent;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.StringUtils;

public class ComplianceGroupEventImpl extends ComplianceEventImpl implements ComplianceGroupEvent {


   /**
    * Data source that this object is part of
    */
   private final M2DataSourceImpl moDataSource;

   public ComplianceGroupEventImpl(M2DataSourceImpl oDataSource) {
      moDataSource = oDataSource;
   }

   public String getType() {
      return "Compliance Group Event";
   }

   /**
    * Newlines in the notes become spaces, so "a\nb" gives "a b". The deleted prefix is always
    * empty here because the parent excludes this class.
    */
   public String getDescription() {
      // Return description.
      String sResult = getNotes();
      sResult = getDeletedDescription() + StringUtils.replaceAll(sResult, "\n", " ");
      return sResult;
   }


   /**
    * Uses the second comma-separated field as the id, so "P,12,34" looks up group 12. Fewer fields
    * throw ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException. Each
    * call makes a new service request.
    */
   public ComplianceGroupBean getFromComplianceGroup() {
      // Source field in format "<prefix>,<from uid>,<to uid>"
      return WebServiceClientFactory.getAdvisorClient().getComplianceGroupById(Long.parseLong(getSource().split(",")[1]));
   }


   /**
    * Same parsing with the third field, so "P,12,34" looks up group 34.
    */
   public ComplianceGroupBean getToComplianceGroup() {
      // Source field in format "<prefix>,<from uid>,<to uid>"
      return WebServiceClientFactory.getAdvisorClient().getComplianceGroupById(Long.parseLong(getSource().split(",")[2]));

   }

}
