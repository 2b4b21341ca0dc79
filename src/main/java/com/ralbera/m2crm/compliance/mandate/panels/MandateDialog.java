package com.ralbera.m2crm.compliance.mandate.panels;

public class MandateDialog extends javax.swing.JDialog {
}
