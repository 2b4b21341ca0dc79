/*
 * Shows clients in a sortable, filterable table beneath a filter text field. The constructor
 * builds the form, then replaces the table's initial four-column model with a ClientTableModel,
 * sets column widths and renderers, and hooks header clicks. Callers load rows with setInstances,
 * which also applies a sort. Each key released in the filter field clears the selection and asks
 * the model to filter by the field's text and the name of the first column. Sorting copies the
 * model's instances, orders them with ClientTableSorter and writes them back through set.
 * getSelectedClients maps the selected rows back to ClientProxy objects.
 */
package com.ralbera.m2crm.gui;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientTableModel;
import com.ralbera.m2crm.clients.ClientTableSorter;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ClientPanel
    extends JPanel
    implements TranslationObserver
{
    // default sorting details
    private int sortedColumn;
    /**
     * Current sort state. sortedColumn starts at 0 as an int field default, and sortAscending is
     * set true in setupClientTable. headerClicked updates both, and sortTableRowsByColumn reads
     * them.
     */
    private boolean sortAscending;

    // table containing clients data
    private ClientTableModel clientTableModel = null;
    
    /**
     * Creates new client selection panel
     */
    public ClientPanel() {
        // initComponents must run first, because bcinit reconfigures the table and label it
        // creates.
        initComponents();
        bcinit();
    }
    
    private void bcinit() {
        // An exception during table setup or translation is printed and swallowed, so the
        // constructor returns even if setup stopped partway.
        try {
            setupClientTable();
            internationalize();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }//bcinit
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        edFilter = new javax.swing.JTextField();
        lbFilter = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        spClients = new javax.swing.JScrollPane();
        tbClients = new javax.swing.JTable();

        setLayout(new java.awt.GridBagLayout());

        edFilter.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edFilterKeyReleased(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        add(edFilter, gridBagConstraints);

        lbFilter.setText("Filter");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        add(lbFilter, gridBagConstraints);

        jPanel1.setLayout(new java.awt.BorderLayout());

        spClients.setPreferredSize(new java.awt.Dimension(100, 50));
        tbClients.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        spClients.setViewportView(tbClients);

        jPanel1.add(spClients, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 6, 0);
        add(jPanel1, gridBagConstraints);

    }//GEN-END:initComponents

    private void edFilterKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edFilterKeyReleased
        // The selection is cleared before filtering, because row indices selected earlier would no
        // longer match the same clients once the rows change.
        tbClients.getSelectionModel().clearSelection();
        // This runs on every key release, so the filter follows each keystroke, including
        // deletions.
        clientTableModel.filterClients(edFilter.getText(), tbClients.getColumnName(0));
    }//GEN-LAST:event_edFilterKeyReleased
    
    private void setupClientTable() {
        // hide grid
        tbClients.setShowGrid(false);
        // no space between table cells
        tbClients.setIntercellSpacing(new Dimension(0, 0));
        
        // set the table model
        clientTableModel = new ClientTableModel();
        // Later methods reach the model either through clientTableModel or by casting
        // tbClients.getModel(). Both refer to this same object as long as nothing else calls
        // setModel.
        tbClients.setModel(clientTableModel);
        
        // Columns are set up after setModel, because the table rebuilds its columns from the new
        // model and discards the earlier ones.
        setupColumns();
        
        //set up renderers
        tbClients.setDefaultRenderer(String.class, new ColourTableCellRenderer());

        tbClients.getTableHeader().addMouseListener(
            new MouseAdapter() {
            public void mouseClicked(final MouseEvent oEvent) {
                headerClicked(oEvent);
            }
        });
        
        // Whole rows, not cells, are selectable, and several ranges may be selected at once;
        // getSelectedClients returns all of them.
        tbClients.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tbClients.setCellSelectionEnabled(false);
        tbClients.setRowSelectionAllowed(true);

        //set background of scroll panel
        spClients.getViewport().setBackground(Color.white);
        sortAscending = true;
    } //setup table

    public void setInstances(List clients) {
        // clients must not be null, since its size is read for the log message before anything
        // else.
        moLogger.debug("populating client list with " + clients.size() + " clients");
        //set the table model's data
        ((ClientTableModel)tbClients.getModel()).set(clients, true);
        
        // set the default sort
        sortTableRowsByColumn(0, true);
    }//setInstances


    
    /**
     * Sets a minimum width, not a fixed one, plus the header renderer, so the column can still
     * grow beyond iWidth.
     */
    private void setColumnWidth(int iColumn, int iWidth, M2TableHeaderRenderer oHeaderRenderer) {
        TableColumn oColumn = tbClients.getColumnModel().getColumn(iColumn);
        oColumn.setMinWidth(iWidth);
        oColumn.setHeaderRenderer(oHeaderRenderer);
    }//setColumnWidth

    private void setupColumns() {
        M2TableHeaderRenderer oDefaultHeaderRenderer        = new M2TableHeaderRenderer();
        M2TableHeaderRenderer oRightAlignedHeaderRenderer   = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // Column 0 gets at least 100 pixels and column 1 at least 50. The model therefore needs at
        // least two columns, or getColumn fails.
        int innMinWidth     = 100;

        int iInterestWidth  = 50;

        setColumnWidth(0, innMinWidth, oDefaultHeaderRenderer);

        setColumnWidth(1, iInterestWidth, oDefaultHeaderRenderer);
    }//setupColumns
    
    /**
     * The click position is turned into a view column and then a model index, so sorting uses the
     * model column even after the user drags columns into another order.
     */
    private void headerClicked(MouseEvent oEvent) {
        JTableHeader oHeader = (JTableHeader)oEvent.getSource();
        TableColumnModel oColumnModel = oHeader.getColumnModel();
        int iViewColumn = oColumnModel.getColumnIndexAtX(oEvent.getX());
        int iColumn = oColumnModel.getColumn(iViewColumn).getModelIndex();
        if (iColumn != -1) {
            // Example: with column 0 sorted ascending, a click on column 0 makes it descending,
            // and another click makes it ascending again. A click on column 1 instead sorts column
            // 1 ascending.
            if (iColumn == sortedColumn) {
                // if the column has not changed
                // reverse the ordering
                if (sortAscending) {
                    sortAscending = false;
                }
                else {
                    sortAscending = true;
                } //if
            }
            else {
                // else start sorting on the new column (in ascending order)
                sortAscending = true;
                sortedColumn = iColumn;
            } //if
            
            sortTableRowsByColumn(sortedColumn, sortAscending);
        } //if
    }//headerClicked
    
    // sort the table contents by the current sort column and order
    private void sortTableRowsByColumn(int iColumn, boolean bIsAscending) {
        // The model's instances are copied into a new Vector, and the sorted copy is then handed
        // back to the model through set.
        Vector oDataVect = new Vector(((ClientTableModel)tbClients.getModel()).getInstances());

        // The comparator is given the fields sortedColumn and sortAscending, which headerClicked
        // has just updated.
        Collections.sort(oDataVect, new ClientTableSorter(sortedColumn, sortAscending));
        
        //reset the table model, as data only goes in on construction
        ((ClientTableModel)tbClients.getModel()).set(oDataVect, true);
    }//sortTableRowsByColumn

    /**
     * A log4j logger shared by all instances; main raises it to DEBUG so the row count logged by
     * setInstances appears.
     */
    private static final Logger moLogger = Logger.getLogger(ClientPanel.class);
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JTextField edFilter;
    public javax.swing.JPanel jPanel1;
    public javax.swing.JLabel lbFilter;
    public javax.swing.JScrollPane spClients;
    public javax.swing.JTable tbClients;
    // End of variables declaration//GEN-END:variables
    
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    public void languageSet(String sLanguageCode) {
        internationalize();
    }
    
    /**
     * Only the filter label is translated. languageSet calls this so the label follows a language
     * change.
     */
    private void internationalize() {
        lbFilter.setText(translate("LAB0627"));
    }
    
    /**
     * Standalone test. It sets the service address as a system property, logs in, loads client
     * proxies and registers the data source with CRMControl, then shows the panel in a frame. A
     * failure during login is printed, and the frame still opens. setInstances is not called here,
     * so the table gets no rows.
     */
    public static void main(String args[]) {
        
        // Set logging level
        moLogger.setLevel(Level.DEBUG);
        
        // set up db connection
        try {
            System.setProperty("CRM_SERVER_URL",
                "http://crm-server.example:8080/crm_service_dev");
            
            M2DataSourceImpl ds = new M2DataSourceImpl("203.0.113.10");
            moLogger.debug("loging in");
            ds.login("demo_user", "PASSWORD_PLACEHOLDER");
            moLogger.debug("init");
            ds.initialize();
            
            ds.reloadClientProxies();
            moLogger.debug("setting datasource");
            CRMControl.setDataSource(ds);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        JFrame testFrame = new JFrame();
        testFrame.getContentPane().setLayout(null);
        
        ClientPanel cp = new ClientPanel();
        testFrame.setLayout(new BorderLayout());
        testFrame.add(cp,  BorderLayout.CENTER);
        testFrame.setSize(500, 250);
        testFrame.setVisible(true);
        testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * Returns a list of selected clients.
     */
    public synchronized List getSelectedClients() {
        // Each selected row index is looked up in clientTableModel. getSelectedRows returns
        // indices in ascending order, so the list follows the displayed order. An empty selection
        // gives an empty list.
        List selectedClients = new ArrayList();
        
        int[] selectedColumns = tbClients.getSelectedRows();
        for (int i = 0; i < selectedColumns.length; i++) {
            int columnIndex = selectedColumns[i];
            ClientProxy selectedClient
                = clientTableModel.get(columnIndex);
            selectedClients.add(selectedClient);
        }
        
        return selectedClients;
    }
    
    public void addListSelectionListener(ListSelectionListener l) {
        // Listeners attach to the table's selection model, so they fire on row selection changes,
        // including the clearSelection done on each filter keystroke.
        tbClients.getSelectionModel().addListSelectionListener(l);
    }
    
    public void removeListSelectionListener(ListSelectionListener l) {
        tbClients.getSelectionModel().removeListSelectionListener(l);
    }
}
