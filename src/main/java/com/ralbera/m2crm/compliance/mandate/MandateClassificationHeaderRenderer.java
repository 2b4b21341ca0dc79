package com.ralbera.m2crm.compliance.mandate;

public class MandateClassificationHeaderRenderer extends javax.swing.table.DefaultTableCellRenderer {
}
