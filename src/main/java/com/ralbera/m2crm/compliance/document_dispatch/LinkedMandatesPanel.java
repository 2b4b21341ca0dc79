/*
 * Builds a panel that lists a client's mandated product groups next to those already linked to one
 * dispatched document, lets the user tick the groups a Statement of Advice covers, and holds the
 * SoA effective date. A caller first runs displayDispatchActions. It merges the client's mandate
 * and the document's stored links into one map keyed by product group uid, then loads the sorted
 * values into the table model. Later, getConfirmedSoaProducts, validateData and
 * getSoaEffectiveDate read the ticks and the date back. The SOA checkbox sets the Include column's
 * type, whether that column can be edited, and whether the date field is enabled. The prompt timer
 * started for unlinked documents is halted in this class only by stop.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.MandateClientAdviceGroupBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.controller.compliance.MandateSoaProductGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.CheckBoxCellEditor;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;

/**
 * A panel used by other panels to display the mandated products linked to a
 * dispatched document and the SoA effective date
 * 
 */
public class LinkedMandatesPanel extends JPanel {

    /**
     * Creates the panel and its product table.
     */
    public LinkedMandatesPanel() {
        // initComponents must run first, because setupTable puts the table into paMandateScroll
        // and the model reads ckSoaDocument, and both are created there.
        initComponents();
        setupTable();
    }

    /**
     * setup the table
     */
    private void setupTable() {

        // Column 1 switches between a Boolean tickbox and the text "N/A" depending on
        // ckSoaDocument, so any change to that checkbox needs a fireTableDataChanged to redraw the
        // column with its new type and editability.
        tableModel = new GenericTableModel<MandateSoaProductGroupBean>() {

            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int index) {
                switch (index) {
                    case 0:
                        return "Product";
                    case 1:
                        return "Include";
                }
                return "";
            }

            @Override
            public Class getColumnClass(int columnIndex) {

                // JTable picks the renderer for a column that has no renderer of its own from this
                // class on every paint, so column 1 shows a checkbox while SOA is ticked and
                // coloured text otherwise.
                if (columnIndex == 1 && ckSoaDocument.isSelected()) {
                    return Boolean.class;
                } else {
                    return String.class;
                }
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                if (columnIndex == 1) {
                    return ckSoaDocument.isSelected();
                }

                return false;
            }

            @Override
            public void setValueAt(Object value, int rowIndex, int columnIndex) {
                // columnIndex is not checked because only column 1 is ever editable. The value is
                // turned into text and parsed, so only "true" (any case) ticks the row, and null
                // or any other value clears it.
                MandateSoaProductGroupBean product = getInstance(rowIndex);
                product.setSelected(Boolean.parseBoolean("" + value));
            }

            private String getName(MandateSoaProductGroupBean product) {

                // The name comes from the advisor web service each time column 0 of a row is
                // painted, not from a cached value.
                return WebServiceClientFactory.getAdvisorClient().getMandateAdviceGroupByUid(product.getProductGroupUid()).getName();
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                // A null row instance yields an empty cell in every column.
                MandateSoaProductGroupBean product = getInstance(rowIndex);
                if (product != null) {
                    switch (columnIndex) {
                        case 0:
                            return getName(product);
                        case 1:
                            if (ckSoaDocument.isSelected()) {
                                return product.isSelected();
                            } else {
                                return "N/A";
                            }

                    }
                }
                return "";
            }
        };
        taProducts = new JTable();
        taProducts.setModel(tableModel);
        taProducts.setShowGrid(false);
        taProducts.setIntercellSpacing(new Dimension(0, 0));
        taProducts.setCellSelectionEnabled(false);
        taProducts.setRowSelectionAllowed(true);
        taProducts.getTableHeader().setReorderingAllowed(false);
        taProducts.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        taProducts.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        setupTableColumns();
        // The table replaces the scroll pane's view, and the white viewport fills the area below
        // the last row.
        paMandateScroll.getViewport().setView(taProducts);
        paMandateScroll.getViewport().setBackground(Color.white);
    }

    /**
     * Setup all table column widths and renderers
     */
    private void setupTableColumns() {
        // Every String-typed cell, including "N/A" in column 1, uses the colour renderer by
        // default. Column 0 also gets one explicitly, while column 1 keeps no explicit renderer so
        // it can follow getColumnClass.
        taProducts.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        ColourTableCellRenderer cellRenderer = new ColourTableCellRenderer();
        M2TableHeaderRenderer headerRenderer = new M2TableHeaderRenderer();
        TableColumn column = taProducts.getColumnModel().getColumn(0);
        column.setPreferredWidth(200);
        column.setMinWidth(200);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);
        column = taProducts.getColumnModel().getColumn(1);
        column.setHeaderRenderer(headerRenderer);
        // The checkbox editor is only invoked when isCellEditable allows it, that is when SOA is
        // ticked.
        column.setCellEditor(new CheckBoxCellEditor());
    }
    /**
     * Does the document have SOA products already?
     */
    private boolean documentHasSoaProducts = false;
    /**
     * The effective date for the document if it is an SOA
     */
    private String effectiveDate = null;

    /**
     * Displays the mandated products that are linked to this dispatch
     *
     * @param soaDocumentEventId The document the products are linked to
     * @param client The client on which the dispatch was requested
     * @param isSoA Is this an SOA document?
     */
    public void displayDispatchActions(final long soaDocumentEventId, Client client, boolean isSoA) {

        // Set before any rows are loaded so column 1 has the right type and editability when the
        // table first paints.
        ckSoaDocument.setSelected(isSoA);
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        // The mandate is looked up by the client's CRM uid. When it is null, no mandate rows are
        // added and only products already linked to the document appear.
        MandateClientBean mandate = rpcClient.getClientMandateAdvice(client.getCRMUIDAsLong());
        // Keyed by product group uid so that a group that is both mandated and already linked
        // appears as one row, not two.
        Map<Long, MandateSoaProductGroupBean> soaProductIndex = new HashMap<Long, MandateSoaProductGroupBean>();
        if (mandate != null) {
            MandateClientAdviceGroupBean[] product = mandate.getAdviceGroups();

            // Each mandate advice group becomes an unticked row prepared as a new, manually
            // created link from this document to the client mandate. A repeated group uid replaces
            // the earlier entry in the map.
            for (MandateClientAdviceGroupBean clientProduct : product) {
                MandateSoaProductGroupBean soaProduct = new MandateSoaProductGroupBean();
                soaProductIndex.put(clientProduct.getAdviceGroupUid(), soaProduct);
                soaProduct.setProductGroupUid(clientProduct.getAdviceGroupUid());
                soaProduct.setSelected(false);
                soaProduct.setSoaDocumentUid(soaDocumentEventId);
                soaProduct.setMandateClientUid(mandate.getUid());
                // One web-service lookup per group fetches its sort sequence, which is stored on
                // the row bean.
                soaProduct.setSortSeq(rpcClient.getMandateAdviceGroupByUid(clientProduct.getAdviceGroupUid()).getSort_seq());
                soaProduct.setCreatedByName(new LibraryDataManager().getUsername());
                soaProduct.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
                soaProduct.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());
                soaProduct.setManuallyCreated(true);

            }
        }


        // The links already stored for this document. Null and an empty list are both treated as
        // "no links".
        List<MandateSoaProductGroupBean> soaProducts = rpcClient.getMandatedSoaProducts(new Long[]{soaDocumentEventId});
        documentHasSoaProducts = soaProducts != null && soaProducts.size() > 0;

        // Today's date is shown by default and replaced below only when a stored effective or
        // dispatch date is found.
        edEffectiveDate.setText(M2Formatter.formatDate(new Date()));
        // Select the products already linked to the document, adding any that
        // are not part of the client's mandate.
        if (documentHasSoaProducts) {
            String dispatchDate = null;
            // Later products win. If the effective dates in list order are A, null and B,
            // effectiveDate ends as B. The dispatch date is picked the same way.
            for (MandateSoaProductGroupBean soaProduct : soaProducts) {
                if (soaProduct.getEffectiveDate() != null) {
                    effectiveDate = soaProduct.getEffectiveDate();
                }
                if (soaProduct.getSoaDispatchDate() != null) {
                    dispatchDate = soaProduct.getSoaDispatchDate();
                }
                MandateSoaProductGroupBean indexProduct = soaProductIndex.get(soaProduct.getProductGroupUid());
                // A product linked to the document but absent from the mandate still gets a row.
                // This path reads mandate.getUid() only when the client has a mandate.
                if (indexProduct == null) {
                    indexProduct = new MandateSoaProductGroupBean();
                    soaProductIndex.put(soaProduct.getProductGroupUid(), indexProduct);
                    indexProduct.setProductGroupUid(soaProduct.getProductGroupUid());
                    indexProduct.setSelected(false);
                    indexProduct.setSoaDocumentUid(soaDocumentEventId);
                    if (mandate != null) {
                        indexProduct.setMandateClientUid(mandate.getUid());
                    }
                    indexProduct.setSortSeq(rpcClient.getMandateAdviceGroupByUid(soaProduct.getProductGroupUid()).getSort_seq());
                    indexProduct.setCreatedByName(new LibraryDataManager().getUsername());
                    indexProduct.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
                    indexProduct.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());
                    indexProduct.setEffectiveDate(soaProduct.getEffectiveDate());
                }
                // Every product linked to the document ends up ticked and carries the uid of its
                // stored link. Mandate rows without a link keep the bean's default uid.
                indexProduct.setSelected(true);
                indexProduct.setUid(soaProduct.getUid());
            }
            // The dispatch date stands in only when no linked product has an effective date.
            if (effectiveDate == null) {
                effectiveDate = dispatchDate;
            }
            if (effectiveDate != null) {
                // The stored string is parsed and reformatted, so the field and later re-ticks of
                // the checkbox use M2Formatter's display format.
                effectiveDate = M2Formatter.formatDate(DateUtils.parseString(effectiveDate));
                edEffectiveDate.setText(effectiveDate);
            }
        }
        // After this effectiveDate is never null, and ckSoaDocumentActionPerformed restores it
        // when SOA is re-ticked. The field is not cleared at the start of the method, so a value
        // kept from an earlier call is reused when the document has no links.
        if (effectiveDate == null) {
            effectiveDate = M2Formatter.formatDate(new Date());
        }
        // Rows follow the natural ordering of MandateSoaProductGroupBean.
        List<MandateSoaProductGroupBean> tableProducts = new ArrayList<MandateSoaProductGroupBean>(soaProductIndex.values());
        Collections.sort(tableProducts);
        tableModel.setData(tableProducts);
        // The height cap matches the 191-pixel height the layout gives the scroll pane.
        taProducts.setMaximumSize(new Dimension(taProducts.getPreferredSize().width, 191));
        // With no stored links the prompt starts red and a Swing timer, which fires on the event
        // thread, alternates its colour every second.
        if (!documentHasSoaProducts) {
            laDesc.setForeground(Color.red);
            laDesc.setText("<html>Tick the products covered by this Statement of Advice.</html>");

//        Flash the text between red and black every second. Rudimentary
//        but effective
            flashingTimer = new Timer(1000,
                    new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // Starting from false, the first tick sets true and keeps it red, so
                            // the label stays red for two seconds before its first black second.
                            flashing = !flashing;
                            if (flashing) {
                                laDesc.setForeground(Color.red);
                            } else {
                                laDesc.setForeground(Color.black);
                            }

                        }
                    });
            flashingTimer.start();
        } else {
            laDesc.setText("<html>These products are covered by this Statement of Advice.</html>");
        }
    }
    //Current phase of the flashing description text
    private boolean flashing = false;
    private GenericTableModel<MandateSoaProductGroupBean> tableModel;
    private Timer flashingTimer;
    private JCheckBox ckSoaDocument;
    private JTextField edEffectiveDate;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel laDesc;
    private JScrollPane paMandateScroll;
    private JTable taProducts;

    /**
     * Stops the flashing of the description text
     */
    public void stop() {
        // The null check makes stop harmless when no timer was started or stop has already run.
        // Clearing the reference makes a repeat call a no-op.
        if (flashingTimer != null) {
            flashingTimer.stop();
            flashingTimer = null;
        }
    }

    /**
     * Return the selected products, each given the entered effective date.
     *
     * @return the products to be saved
     */
    public List<MandateSoaProductGroupBean> getConfirmedSoaProducts() {
        // Returns the ticked rows and copies the date text into each of those beans as typed,
        // without parsing it; validateData is where the text is checked. Ticks are read from the
        // beans even while SOA is unticked and column 1 shows "N/A". An empty table gives an empty
        // list.
        List<MandateSoaProductGroupBean> saveProducts = new ArrayList<MandateSoaProductGroupBean>();
        List<MandateSoaProductGroupBean> products = tableModel.getInstances();
        if (!products.isEmpty()) {
            for (MandateSoaProductGroupBean soaProduct : products)
            {
                if (soaProduct.isSelected()) {
                    
                    saveProducts.add(soaProduct);
                    soaProduct.setEffectiveDate(edEffectiveDate.getText());
                }
            }

        }
        return saveProducts;
    }

    /**
     * Reflects the checkbox as it is now, which the user may have changed since
     * displayDispatchActions set it.
     */
    public boolean isSoA() {
        return ckSoaDocument.isSelected();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        paMandateScroll = new javax.swing.JScrollPane();
        laDesc = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        ckSoaDocument = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        edEffectiveDate = new javax.swing.JTextField();

        paMandateScroll.setBackground(new java.awt.Color(255, 255, 255));

        laDesc.setText("<html>Tick the Products covered by this Statement of Advice.</html>");
        laDesc.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        jLabel1.setText("Mandated Products / Situations");

        ckSoaDocument.setText("SOA Document Included");
        // User clicks fire this listener, but setSelected calls made in code do not.
        ckSoaDocument.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckSoaDocumentActionPerformed(evt);
            }
        });

        jLabel2.setText("SoA Effective Date");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(paMandateScroll)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(ckSoaDocument, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 151, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                .add(layout.createSequentialGroup()
                                    .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                    .add(edEffectiveDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(org.jdesktop.layout.GroupLayout.LEADING, laDesc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 239, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(0, 36, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(ckSoaDocument)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(paMandateScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 191, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(laDesc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(edEffectiveDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(21, 21, 21))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void ckSoaDocumentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckSoaDocumentActionPerformed
      // Refreshing the model redraws column 1 as tickboxes or "N/A" and updates its editability.
      // Clearing the field on untick means getConfirmedSoaProducts would copy empty text, and
      // getSoaEffectiveDate returns null while SOA is unticked.
      tableModel.fireTableDataChanged();
      edEffectiveDate.setEnabled(ckSoaDocument.isSelected());
      if (ckSoaDocument.isSelected()) {
          edEffectiveDate.setText(effectiveDate);
      } else {
          edEffectiveDate.setText("");
      }

    }//GEN-LAST:event_ckSoaDocumentActionPerformed

    /**
     * Only checked when SOA is ticked. Checks stop at the first failure, in this order:
     * unparseable text, later than DateUtils.rollMonth(now, 1), earlier than
     * DateUtils.rollYear(now, -2). Each failure reports through the CRM frame and returns false.
     * For example, a date three months ahead fails the second check. Both bounds are taken from
     * the current instant, including the time of day.
     */
    boolean validateData() {
        if (ckSoaDocument.isSelected()) {
            String date = edEffectiveDate.getText();
            Date soaDate = M2Formatter.parseDateString(date);
            if (soaDate == null) {
                CRMControl.getCRMFrame().handleError("Please enter a valid effective date.");
                return false;
            }
            Date newDate = new Date();
            Date futureDate = DateUtils.rollMonth(newDate, 1);
            Date pastDate = DateUtils.rollYear(newDate, -2);
            if (futureDate.before(soaDate)) {
                CRMControl.getCRMFrame().handleError("An SoA effective date can only be up to one month in the future, which is " + M2Formatter.formatDate(futureDate));
                return false;
            }
              if (pastDate.after(soaDate)) {
                CRMControl.getCRMFrame().handleError("An SoA effective date can only be up to 2 years in the past, which is " + M2Formatter.formatDate(pastDate));
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns null when SOA is unticked or the text does not parse, so callers run validateData
     * first to get a non-null date for an SOA.
     */
    Date getSoaEffectiveDate()
    {
    if (ckSoaDocument.isSelected()) {
            String date = edEffectiveDate.getText();
            return M2Formatter.parseDateString(date);
    }
    return null;
    }
   
}
