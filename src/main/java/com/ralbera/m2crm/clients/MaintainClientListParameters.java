/*
 * Holds the list name and advisor name for the client-list report; both start empty and are filled
 * by the panel before the report is generated.
 */
package com.ralbera.m2crm.clients;

public class MaintainClientListParameters
{
   private String msClientListName = "";
   private String msAdvisor = "";

   public String getClientListName()
   {
      return msClientListName;
   }

   public void setClientListName(String sClientListName)
   {
      msClientListName = sClientListName;
   }

   public String getAdvisor()
   {
      return msAdvisor;
   }

   public void setAdvisor(String sAdvisor)
   {
      msAdvisor = sAdvisor;
   }
}
