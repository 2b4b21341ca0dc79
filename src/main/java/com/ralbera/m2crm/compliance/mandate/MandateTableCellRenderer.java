package com.ralbera.m2crm.compliance.mandate;

public class MandateTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
