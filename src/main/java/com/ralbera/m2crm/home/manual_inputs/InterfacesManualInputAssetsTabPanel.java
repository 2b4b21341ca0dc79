package com.ralbera.m2crm.home.manual_inputs;

import com.ralbera.m2crm.home.manual_input.ManualInputAssetsTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputPresenter;
import com.ralbera.m2crm.home.manual_inputs.views.AssetsTabView;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Swing panel for the assets tab: source and account labels, an as-at date picker, a sortable
 * assets table, and a search box. Refresh, search and row clicks are all passed to the presenter.
 */
public class InterfacesManualInputAssetsTabPanel extends javax.swing.JPanel implements AssetsTabView {

    private ManualInputPresenter presenter;

    /**
     * init() must follow initComponents, because initAssetsTable configures the table and model
     * created there.
     */
    public InterfacesManualInputAssetsTabPanel() {

        initComponents();

        init();

    }

    private void init() {

        initAssetsTable();

    }
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laSourceAssets = new javax.swing.JLabel();
        laSourceAssetsTxt = new javax.swing.JLabel();
        laAccountAssets = new javax.swing.JLabel();
        laAccountAssetsTxt = new javax.swing.JLabel();
        laRefreshAssets = new javax.swing.JLabel();
        laAsAtDateAssets = new javax.swing.JLabel();
        pbAsAtDateAssets = new com.ralbera.fancy.FancyButton();
        edAsDateAssets = new com.ralbera.m2crm.gui.DateTextField();
        spAssetsTable = new javax.swing.JScrollPane();
        taAssets = new javax.swing.JTable();
        laSearchAssets = new javax.swing.JLabel();
        edSearchAssets = new com.ralbera.m2crm.movement_entry.M2TextField();

        laSourceAssets.setText("Source");

        laSourceAssetsTxt.setMinimumSize(new java.awt.Dimension(100, 14));
        laSourceAssetsTxt.setPreferredSize(new java.awt.Dimension(100, 14));

        laAccountAssets.setText("Account");

        laAccountAssetsTxt.setMinimumSize(new java.awt.Dimension(100, 14));
        laAccountAssetsTxt.setPreferredSize(new java.awt.Dimension(100, 14));

        laRefreshAssets.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/246103 Refresh 20px.png"))); // NOI18N
        laRefreshAssets.setToolTipText("Refresh Assets Table");
        laRefreshAssets.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laRefreshAssets.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laRefreshAssetsMouseClicked(evt);
            }
        });

        laAsAtDateAssets.setText("As at Date");

        pbAsAtDateAssets.setText("...");
        pbAsAtDateAssets.setPreferredSize(new java.awt.Dimension(20, 20));
        pbAsAtDateAssets.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAsAtDateAssetsActionPerformed(evt);
            }
        });

        edAsDateAssets.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        edAsDateAssets.setEnabled(false);

        taAssets.setModel(new ManualInputAssetsTableModel());
        spAssetsTable.setViewportView(taAssets);

        laSearchAssets.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/search-icon-hi-35x35.png"))); // NOI18N

        edSearchAssets.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edSearchAssetsKeyReleased(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(spAssetsTable)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laSourceAssets)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(laSourceAssetsTxt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(laAccountAssets)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laAccountAssetsTxt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laRefreshAssets)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laAsAtDateAssets)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(pbAsAtDateAssets, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(9, 9, 9)
                        .addComponent(edAsDateAssets, javax.swing.GroupLayout.PREFERRED_SIZE, 118, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laSearchAssets)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(edSearchAssets, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(laSourceAssets)
                        .addComponent(laSourceAssetsTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(laAccountAssets)
                        .addComponent(laAccountAssetsTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(pbAsAtDateAssets, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(laAsAtDateAssets)
                        .addComponent(edAsDateAssets, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(laRefreshAssets))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(spAssetsTable, javax.swing.GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laSearchAssets, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(edSearchAssets, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void laRefreshAssetsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laRefreshAssetsMouseClicked

        presenter.notifyGetAssets();

    }//GEN-LAST:event_laRefreshAssetsMouseClicked

    /**
     * Searches only when the field reports it was modified, so keys that do not change the text,
     * such as arrows, do not start a new search.
     */
    private void edSearchAssetsKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edSearchAssetsKeyReleased

        if (edSearchAssets.isModified()) {
            filterBySearch();
        }

    }//GEN-LAST:event_edSearchAssetsKeyReleased

    private void pbAsAtDateAssetsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbAsAtDateAssetsActionPerformed

        edAsDateAssets.showDatePicker(pbAsAtDateAssets);

    }//GEN-LAST:event_pbAsAtDateAssetsActionPerformed

    /**
     * Puts null values after non-null ones. Non-null values of the same Comparable class are
     * compared by their natural order; other non-null values are compared by their string form.
     */
    private final Comparator assetsTableComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == null && o2 == null) {
                return 0;
            }
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
                return ((Comparable) o1).compareTo(o2);
            }
            return o1.toString().compareTo(o2.toString());
        }
    };

    /**
     * Column settings assume the model has at least four columns; otherwise getColumn throws.
     * Columns 0 and 2 are fixed at 100 and 80 pixels, column 3 ranges from 100 to 150, and column
     * 1 has no maximum. The last column absorbs resizing.
     */
    private void initAssetsTable() {

        taAssets.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        taAssets.setShowGrid(false);
        taAssets.setIntercellSpacing(new Dimension(0, 0));
        taAssets.setCellSelectionEnabled(false);
        taAssets.setRowSelectionAllowed(true);
        taAssets.setColumnSelectionAllowed(false);
        taAssets.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        taAssets.getColumnModel().getColumn(0).setMinWidth(100);
        taAssets.getColumnModel().getColumn(0).setPreferredWidth(100);
        taAssets.getColumnModel().getColumn(0).setMaxWidth(100);

        taAssets.getColumnModel().getColumn(1).setMinWidth(100);
        taAssets.getColumnModel().getColumn(1).setPreferredWidth(100);

        taAssets.getColumnModel().getColumn(2).setMinWidth(80);
        taAssets.getColumnModel().getColumn(2).setPreferredWidth(80);
        taAssets.getColumnModel().getColumn(2).setMaxWidth(80);

        taAssets.getColumnModel().getColumn(3).setMinWidth(100);
        taAssets.getColumnModel().getColumn(3).setPreferredWidth(100);
        taAssets.getColumnModel().getColumn(3).setMaxWidth(150);

        // The sorter is built on the model present now. A later setModel on the table would leave
        // this sorter pointing at the old model.
        @SuppressWarnings({"unchecked", "rawtypes"})
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(taAssets.getModel());

        taAssets.setRowSorter(sorter);
        // Only column 1 uses the custom comparator; other columns use TableRowSorter defaults.
        sorter.setComparator(1, assetsTableComparator);

        // Every click, including one on empty space or a repeated click, notifies the presenter.
        // The presenter then reads getSelectedAssetTableRow, which may be -1-based if nothing is
        // selected.
        taAssets.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {

                presenter.notifyAssetSelected();

            }

        });

    }

    private void filterBySearch() {

        presenter.notifyAssetsTextSearch();

    }

    /**
     * The cast holds because the model is set once to ManualInputAssetsTableModel in
     * initComponents.
     */
    public ManualInputAssetsTableModel getAssetsTableModel() {
        return (ManualInputAssetsTableModel) taAssets.getModel();
    }

    public String getAssetsAsAtDate() {
        return edAsDateAssets.getText();
    }

    public void setAssetsAsAtDate(String date) {
        edAsDateAssets.setText(date);
    }

    public void setPresenter(ManualInputPresenter presenter) {
        this.presenter = presenter;
    }

    public void setExternalSourceName(String externalSource) {
        laSourceAssetsTxt.setText(externalSource);
    }

    public void setControllerAccountName(String account) {
        laAccountAssetsTxt.setText(account);
    }

    public String getAssetsSearchText() {
        return edSearchAssets.getText();
    }

    /**
     * Converts the view row to a model row so that sorting does not change which asset is read.
     * With no selection getSelectedRow gives -1, and convertRowIndexToModel then throws
     * IndexOutOfBoundsException while a sorter is installed.
     */
    public int getSelectedAssetTableRow() {
        return taAssets.convertRowIndexToModel(taAssets.getSelectedRow());
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.ralbera.m2crm.gui.DateTextField edAsDateAssets;
    private com.ralbera.m2crm.movement_entry.M2TextField edSearchAssets;
    private javax.swing.JLabel laAccountAssets;
    private javax.swing.JLabel laAccountAssetsTxt;
    private javax.swing.JLabel laAsAtDateAssets;
    private javax.swing.JLabel laRefreshAssets;
    private javax.swing.JLabel laSearchAssets;
    private javax.swing.JLabel laSourceAssets;
    private javax.swing.JLabel laSourceAssetsTxt;
    private com.ralbera.fancy.FancyButton pbAsAtDateAssets;
    private javax.swing.JScrollPane spAssetsTable;
    private javax.swing.JTable taAssets;
    // End of variables declaration//GEN-END:variables
}
