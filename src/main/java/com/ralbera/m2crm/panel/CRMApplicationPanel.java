/*
 * Marks a CRM panel as application-level, adding no members to CRMPanel.
 */
package com.ralbera.m2crm.panel;

public interface CRMApplicationPanel extends CRMPanel {
}
