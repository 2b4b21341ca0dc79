/*
 * An empty column model that adds nothing to Swing's default table column model.
 */
package com.ralbera.m2crm.clientsearch;

import javax.swing.table.DefaultTableColumnModel;

public class ClientIDGridColumnModel extends DefaultTableColumnModel {

}
