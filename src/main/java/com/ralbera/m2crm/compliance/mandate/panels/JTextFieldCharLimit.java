package com.ralbera.m2crm.compliance.mandate.panels;

public class JTextFieldCharLimit extends javax.swing.text.PlainDocument {
}
