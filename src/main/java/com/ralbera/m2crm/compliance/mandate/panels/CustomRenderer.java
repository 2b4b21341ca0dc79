package com.ralbera.m2crm.compliance.mandate.panels;

public class CustomRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
