package com.ralbera.m2crm.library.tag;

public class TagDefinitionPanelViewImpl extends javax.swing.JPanel {
}
