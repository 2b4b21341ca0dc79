/*
 * Turns numeric alert type codes into the text shown on alert labels and priority codes into
 * words. It also decides whether a type code has text at all.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.m2crm.compliance.client_knowledge.ClientAlertSummaryBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

public class AlertSummaryResolver {
  
  /**
   * Types 2 to 12, 14 and 15 replace the server-supplied name with fixed text. Type 1 keeps the
   * name and appends " (Milestone)", and any other type returns the name unchanged.
   */
  public String getSummaryName(SummaryAlertBean summaryAlert) {
    String name = summaryAlert.getName();
    switch (summaryAlert.getType()) {
      case 2: name = "SoAs (specific) Not Created"; break;
      case 3: name = "SoAs Created Not Dispatched"; break;
      case 4: name = "KYCs Not Created"; break;
      case 5: name = "KYCs Incomplete"; break;
      case 6: name = "Compliance Group Not Set"; break;
      case 7: name = "Mandate Not Created"; break;
      case 8: name = "Initial SoA Required (Mandate)"; break;
      // Type 9 depends on priority: priority 1 gives "SoAs Expired" and any other priority gives
      // "SoAs Expiring".
      case 9: name = summaryAlert.getPriority() == 1 ? "SoAs Expired" : "SoAs Expiring"; break;
      case 10: name = "No SoA Exists"; break;
      case 11: name = "SoA Required Urgently (RoA)"; break;
      case 12: name = "Mandate Product Group Violation"; break;
      case 15: name = "Mandate Asset Alloc Violation"; break;
      case 13: {
        // Show To Do Action type, if we can determine it: the MilestoneId field is used for this.
        AdvisorLiterals.ToDoActionType type = 
          AdvisorLiterals.ToDoActionType.getByIntValue((int)summaryAlert.getMilestoneId());
        if (type != null) {
          name = "To Do : " + type.description();
        }
        else {
          name = "To Do";
        }
        break;
      }
      case 14: {
        name = "Checklist (Instruction)";
        break;
      }
      case 1: name = name + " (Milestone)"; break;
      default: break;
    }
    return name;
  }   
  
  /**
   * Maps priorities 1, 2 and 3 to "Urgent", "Soon" and "Other"; any other value gives "??".
   */
  public String getPriorityText(int priority) {
    switch (priority) {
      case 1: return "Urgent";
      case 2: return "Soon";
      case 3: return "Other";
      default: return "??";
    }
  }
  
  public static boolean understandsAlert(SummaryAlertBean summary) {
    // If we don't have a string to describe this alert type, then leave with false and maybe don't show it.
    return summary.getType() <= 15;
  }
  
  /**
   * Same rule as the summary overload: any type of 15 or less, including zero and negative codes,
   * counts as understood.
   */
  public static boolean understandsAlert(ClientAlertSummaryBean summary) {
    return summary.getType() <= 15;
  }
}
