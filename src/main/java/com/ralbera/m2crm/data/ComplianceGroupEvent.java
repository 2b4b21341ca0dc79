package com.ralbera.m2crm.data;

import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;

/**
 * Event recording a move between two compliance groups.
 */
public interface ComplianceGroupEvent extends ComplianceEvent
{
  /**
   * Compliance event type - a compliance group has been changed.
   */
  public final static String COMPLIANCE_GROUP_UPDATED = "COMPLGRPCH";

  public ComplianceGroupBean getFromComplianceGroup();

  public ComplianceGroupBean getToComplianceGroup();

}
