package com.ralbera.m2crm.compliance.mandate;

public class MandateAllocationTableModel extends javax.swing.table.AbstractTableModel {
}
