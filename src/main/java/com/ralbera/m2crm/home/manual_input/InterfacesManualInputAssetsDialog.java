/*
 * Dialog that shows one asset's header labels (symbol, name, short name, currency) above a
 * sortable table of per-client positions. It acts as the AssetsDialogView for a
 * ManualInputAssetsPresenter. setPresenter must be called before any button or the refresh icon is
 * used, since every handler calls the presenter. Editor listeners on the table raise a dirty flag,
 * and Close and Refresh both ask the presenter to save while that flag is set. The as-at date is
 * picked through a hidden DateTextField and copied into a label, which Refresh colours red when it
 * differs from the presenter's date.
 */
package com.ralbera.m2crm.home.manual_input;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputAssetsPresenter;
import com.ralbera.m2crm.home.manual_inputs.views.AssetsDialogView;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class InterfacesManualInputAssetsDialog extends JDialog implements AssetsDialogView {

    /**
     * This stays null until setPresenter runs. Until then, every button and refresh handler would
     * throw NullPointerException.
     */
    private ManualInputAssetsPresenter presenter;
    /**
     * Raised by the cell editor listener when an edit stops or is cancelled. Read by Close and
     * Refresh to decide whether to ask the presenter to save.
     */
    private boolean hasAssetTableChanged = false;

    public InterfacesManualInputAssetsDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // The order matters. initComponents creates the table and installs its five-column model,
        // and initAssetsDialogTable then reaches columns 0 to 4 through the column model that
        // model produced.
        initComponents();
        initAssetsDialogTable();
    }

    /**
     * Builds every widget, wires its handler and lays it out. Label texts such as "SymbolTxt" are
     * placeholders until the presenter calls the setters below.
     */
    private void initComponents() {

        laSymbol = new javax.swing.JLabel();
        laAssetName = new javax.swing.JLabel();
        laShortName = new javax.swing.JLabel();
        laCcy = new javax.swing.JLabel();
        spAssets = new javax.swing.JScrollPane();
        taAssetsDialog = new javax.swing.JTable();
        pbClose = new com.ralbera.fancy.FancyButton();
        laAssetsDialogAsDate = new javax.swing.JLabel();
        pbAsDate = new com.ralbera.fancy.FancyButton();
        laDateAssetsDialog = new javax.swing.JLabel();
        laRefreshAssets = new javax.swing.JLabel();
        edAssetsDialogAsDate = new com.ralbera.m2crm.gui.DateTextField();
        pbPrintRec = new com.ralbera.fancy.FancyButton();

        // Closing from the title bar disposes the dialog without going through
        // pbCloseActionPerformed, so it skips the save that the Close button performs.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        laSymbol.setText("SymbolTxt");

        laAssetName.setText("AssetNameTxt");

        laShortName.setText("ShortNameTxt");

        laCcy.setText("CurrencyTxt");

        // getAssetsDialogTableModel casts back to this model type, so replacing the model here
        // would break that cast.
        taAssetsDialog.setModel(new com.ralbera.m2crm.home.manual_input.InterfacesManualInputAssetsDialogTableModel());
        spAssets.setViewportView(taAssetsDialog);

        pbClose.setText("Close");
        pbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });

        laAssetsDialogAsDate.setText("As At Date");

        pbAsDate.setText("...");
        pbAsDate.setPreferredSize(new java.awt.Dimension(20, 20));
        pbAsDate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAsDateActionPerformed(evt);
            }
        });

        laDateAssetsDialog.setText("dateTxt");


        // The refresh icon is a clickable label rather than a button, so it gets a hand cursor and
        // a mouse listener in place of an action listener.
        laRefreshAssets.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/246103 Refresh 20px.png"))    ); // NOI18N
        laRefreshAssets.setToolTipText("Refresh Assets Table");
        laRefreshAssets.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laRefreshAssets.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                laRefreshAssetsMouseClicked(evt);
            }
        });

        edAssetsDialogAsDate.setBorder(null);
        // The field is never used for input. It is disabled, transparent and later hidden, and
        // serves only as the anchor for its date picker and as the holder of the picked text.
        edAssetsDialogAsDate.setEnabled(false);
        edAssetsDialogAsDate.setOpaque(false);
        edAssetsDialogAsDate.setPreferredSize(new java.awt.Dimension(90, 20));

        pbPrintRec.setText("Print Rec");
        pbPrintRec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbPrintRecActionPerformed(evt);
            }


        });

        // Horizontally, the table spans the width, the four header labels share the row above it,
        // and the bottom row holds Close, the date controls and, pushed to the right by a
        // stretchable gap, Print Rec. Vertically, the table takes a preferred height of 256 and
        // absorbs any extra space.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(spAssets)
                                                .addContainerGap())
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(laSymbol, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(18, 18, 18)
                                                .addComponent(laAssetName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(18, 18, 18)
                                                .addComponent(laShortName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(18, 18, 18)
                                                .addComponent(laCcy, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(367, 367, 367))
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(33, 33, 33)
                                                .addComponent(laAssetsDialogAsDate)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(pbAsDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(laDateAssetsDialog, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(laRefreshAssets, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                                .addGap(44, 44, 44)
                                                .addComponent(edAssetsDialogAsDate, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(pbPrintRec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addContainerGap()))
                        )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(laSymbol)
                                .addComponent(laAssetName)
                                .addComponent(laCcy)
                                .addComponent(laShortName))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(spAssets, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(laAssetsDialogAsDate)
                                        .addComponent(pbAsDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(pbPrintRec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(edAssetsDialogAsDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laDateAssetsDialog, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addComponent(laRefreshAssets, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );

        // Together with setResizable(false), the packed preferred size becomes the dialog's fixed
        // size.
        pack();
    }

    /**
     * Pending edits are saved first. The dialog is then only hidden, not disposed, so the same
     * instance and its table can be shown again.
     */
    private void pbCloseActionPerformed(ActionEvent evt) {
        if(hasAssetTableChanged)
            presenter.notifySaveAssets();
        setVisible(false);
    }

    private void pbAsDateActionPerformed(ActionEvent evt) {
        // The picker is anchored to the "..." button. Whatever text the field holds once
        // showDatePicker returns is copied to the visible date label.
        edAssetsDialogAsDate.showDatePicker(pbAsDate);
        laDateAssetsDialog.setText(edAssetsDialogAsDate.getText());
    }

    private void laRefreshAssetsMouseClicked(MouseEvent evt) {
        // The label text is compared with the presenter's date as plain strings. For example,
        // picking a date the presenter does not hold turns the label red, and matching text turns
        // it black.
        if (laDateAssetsDialog.getText().equals( presenter.getAsAtDate() )) {
            laDateAssetsDialog.setForeground(Color.black);
        } else {
            laDateAssetsDialog.setForeground(Color.red);
        }

        // The save is requested before the reload, so unsaved edits reach the presenter before
        // notifyGetAssets asks for fresh rows.
        if(hasAssetTableChanged)
            presenter.notifySaveAssets();

        presenter.notifyGetAssets();
    }

    private void pbPrintRecActionPerformed(ActionEvent evt) {
        // Printing is handed entirely to the presenter.
        presenter.buildReport();
    }

    // Comparator for Assets Dialog Table
    private final Comparator assetsTableComparator = new Comparator() {
        // Nulls sort last. Two non-null values are ordered by their text.
        public int compare(Object o1, Object o2) {
            // Values are compared by their toString text, so numbers sort as text, with "10"
            // placed before "9".
            if( o1 == null && o2 == null )
                return 0;
            else if( o1 == null )
                return 1;
            else if( o2 == null )
                return -1;

            return o1.toString().compareTo(o2.toString());
        }
    };

    private JLabel laAssetName;
    private JLabel laCcy;
    private JLabel laAssetsDialogAsDate;
    private JLabel laDateAssetsDialog;
    private JLabel laRefreshAssets;
    private JLabel laShortName;
    private JLabel laSymbol;
    private FancyButton pbAsDate;
    private FancyButton pbClose;
    private FancyButton pbPrintRec;
    private JScrollPane spAssets;
    private JTable taAssetsDialog;
    private DateTextField edAssetsDialogAsDate;

    /**
     * Runs after initComponents. It hides the date field, allows only one contiguous run of rows
     * to be selected, and fixes column widths. Column 0 is fixed at 130, the check-box column 4 at
     * 40, and the quantity columns 2 and 3 may range from 80 to 100.
     */
    private void initAssetsDialogTable() {
        edAssetsDialogAsDate.setVisible(false);

        taAssetsDialog.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        taAssetsDialog.setShowGrid(false);
        taAssetsDialog.setIntercellSpacing(new Dimension(0, 0));
        taAssetsDialog.setCellSelectionEnabled(false);
        taAssetsDialog.setRowSelectionAllowed(true);
        taAssetsDialog.setColumnSelectionAllowed(false);
        taAssetsDialog.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

        taAssetsDialog.getColumnModel().getColumn(0).setMinWidth(130);
        taAssetsDialog.getColumnModel().getColumn(0).setMaxWidth(130);
        taAssetsDialog.getColumnModel().getColumn(0).setPreferredWidth(130);

        taAssetsDialog.getColumnModel().getColumn(1).setMinWidth(120);
        taAssetsDialog.getColumnModel().getColumn(1).setPreferredWidth(120);

        taAssetsDialog.getColumnModel().getColumn(2).setMinWidth(80);
        taAssetsDialog.getColumnModel().getColumn(2).setMaxWidth(100);
        taAssetsDialog.getColumnModel().getColumn(2).setPreferredWidth(80);

        taAssetsDialog.getColumnModel().getColumn(3).setMinWidth(80);
        taAssetsDialog.getColumnModel().getColumn(3).setMaxWidth(100);
        taAssetsDialog.getColumnModel().getColumn(3).setPreferredWidth(80);

        taAssetsDialog.getColumnModel().getColumn(4).setMinWidth(40);
        taAssetsDialog.getColumnModel().getColumn(4).setMaxWidth(40);
        taAssetsDialog.getColumnModel().getColumn(4).setPreferredWidth(40);

        // Create a table sorter for the model, and assign the Comparator
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(taAssetsDialog.getModel());
        // The sorter is built on the model present at this point. Only column 1 (client name) gets
        // the custom comparator, and other columns use TableRowSorter's defaults for their
        // reported classes.
        taAssetsDialog.setRowSorter(sorter);
        sorter.setComparator(1, assetsTableComparator);

        // Add a change listener to the editors
        CellEditorListener changeNotification = new CellEditorListener(){
            // Any edit that finishes marks the table as changed, even when the value is unchanged.
            public void editingStopped(ChangeEvent e){
                hasAssetTableChanged = true;
            }
            // A cancelled edit also marks the table changed, so Close or Refresh will still ask
            // for a save.
            public void editingCanceled(ChangeEvent e){
                hasAssetTableChanged = true;
            }
        };

        // The listener is attached to the shared default editors for Double and Boolean, which the
        // model assigns to columns 2 to 4. Of those, only 3 and 4 are editable.
        taAssetsDialog.getDefaultEditor(Double.class).addCellEditorListener(changeNotification);
        taAssetsDialog.getDefaultEditor(Boolean.class).addCellEditorListener(changeNotification);
    }

    @Override
    public void setEnabled(boolean enable) {
        pbPrintRec.setEnabled(enable);
    }

    /**
     * Sets presenter that will manage everything
     * @param assetsPresenter Presenter to be used
     */
    public void setPresenter(ManualInputAssetsPresenter assetsPresenter){
        // The link is two-way: the dialog keeps the presenter, and the presenter is given this
        // dialog as its view.
        presenter = assetsPresenter;
        presenter.setView(this);
    }

    /**
     * Gets table model used in assets table
     * @return Table model used in assets table
     */
    public InterfacesManualInputAssetsDialogTableModel getAssetsDialogTableModel(){
        // The cast holds because initComponents installs exactly this model type.
        return (InterfacesManualInputAssetsDialogTableModel)taAssetsDialog.getModel();
    }

    /**
     * Sets symbol text used in this dialog
     * @param symbol Symbol
     */
    public void setSymbolText(String symbol) {
        laSymbol.setText(symbol);
    }

    /**
     * Sets asset name used in this dialog
     * @param assetName Asset name
     */
    public void setAssetNameText(String assetName) {
        laAssetName.setText(assetName);
    }

    /**
     * Sets short name used in this dialog
     * @param shortName Short name
     */
    public void setShortNameText(String shortName) {
        laShortName.setText(shortName);
    }

    /**
     * Sets currency code used in this dialog
     * @param currency Currency code
     */
    public void setCurrencyText(String currency) {
        laCcy.setText(currency);
    }

    /**
     * Gets the date used for assets dialog
     * @return Date for assets dialog
     */
    public String getDateAssets() {
        // This is the text of the visible label, which reads "dateTxt" until setDateAssets or the
        // date picker changes it.
        return laDateAssetsDialog.getText();
    }

    /**
     * Sets the date for assets dialog
     * @param DateAssets Date for assets dialog
     */
    public void setDateAssets(String DateAssets) {
        laDateAssetsDialog.setText(DateAssets);
    }

    @Override
    public JComponent getAttachPoint() {
        // The symbol label serves as the component returned for the view's attach point.
        return laSymbol;
    }

}
