package com.ralbera.m2crm.compliance.milestones.config_panels;

/**
 * Config panel of the term deposit task types (TD open payment, create term deposit and TD email
 * request). Like the create TD panel it has no fields to edit, and all three share its card.
 */
public class TDOpenPaymentConfigPanel extends CreateTDConfigPanel {
}
