/*
 * Swing panel that lists the selected unverified auto-reconciliation movements and lets the user
 * choose a type override for them, together with the inputs that override needs: replacement
 * asset, issue ratio, cost per share, currency and comment prefix. The constructor builds the
 * generated form and bcInit wires the table, popup menu and initial disabled state.
 * setMovementType fills the type combo for the in or out direction, and each type change runs
 * enableComponents to pick the enabled input groups, then generateComment to rebuild the preview
 * text. When the changes are applied, setModifyMvmtValues copies cost, currency, type override and
 * comment onto each movement. The fields movementType, moAsset and moNewAsset and the table model
 * are the state all of these methods share.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyRes;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.QuantityTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Implements AssetSearchListener so that the AssetSearchComponent built in initAssetSearch reports
 * a picked replacement asset through assetSelected. The AssetSearchParent hooks near the end of
 * the class return null or do nothing.
 */
public class AutoRecMovementsPanel extends javax.swing.JPanel
        implements AutoRecMovementsPanelIntf, AssetSearchListener, AssetSearchParent {

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox cbChangeCost;
    private M2ComboBox cbCurrency;
    private M2ComboBox cbExchange;
    /**
     * Index 0 of this combo always holds the placeholder string added in setMovementTypeEnabled,
     * so every reader checks getSelectedIndex() > 0 before casting the selection to a
     * TypeOverride.
     */
    private M2ComboBox cbMvmtType;
    private JCheckBox ckComment;
    private JCheckBox ckCommentPrefix;
    private JTextField edAssetDesc;
    private JTextField edCommentPrefix;
    /**
     * Read in two ways: getValue as a Number for the preview comment, and getText as a string that
     * setNewCostPerShare parses and stores on the movement.
     */
    private JFormattedTextField edCostPerShare;
    /**
     * Shows the preview comment built from the panel fields alone. The quantity appears as the
     * placeholder nnnn because no particular movement is involved.
     */
    private JTextField edMvmtComment1;
    private JTextField edMvmtName;
    private JFormattedTextField edRatioNew;
    private JFormattedTextField edRatioOld;
    private JTextField edSymbol;
    private JLabel laAsset;
    private JLabel laCostPerShare;
    private JLabel laCurrency;
    private JLabel laCurrentAsset;
    private JLabel laExclude;
    private JLabel laModify;
    private JLabel laMvmtComment;
    private JLabel laMvmtType;
    private JLabel laNew;
    private JLabel laRatioNew;
    private JLabel laRatioOld;
    private JLabel laSelected;
    private JPanel paAssetSearch;
    private JPanel paCostPerShare;
    private JPanel paExcludeMvmts;
    private JPanel paIssueRatio;
    private JPanel paModifyMovements;
    private FancyButton pbExclMvmt;
    private FancyButton pbSearchByCode;
    private FancyButton pbSearchByName;
    private JScrollPane spSelectedAutoRecMvmts;
    private JTable tbMovements;
    // End of variables declaration//GEN-END:variables

    public AutoRecMovementsPanel() {
        // initComponents must run first, because bcInit and the renderer set up below work on the
        // components it creates.
        initComponents();
        bcInit();
        // type overrides restricted to the m2prg user are marked in the list
        DefaultListCellRenderer mvmtTypeRenderer = new DefaultListCellRenderer() {

            // super is called first so the usual selection colours and default text are applied.
            // Only TypeOverrideImpl values get their text replaced, so the placeholder string at
            // index 0 renders unchanged.
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null && value instanceof TypeOverrideImpl) {
                    TypeOverrideImpl typeOverride = (TypeOverrideImpl) value;
                    String text = typeOverride.toString();
                    // The eight consolidation, code, takeover and split old and new types here are
                    // the same set that cbMvmtTypeItemStateChanged refuses for users other than
                    // m2prg. The two lists must be changed together, or the marker and the check
                    // will disagree.
                    if (typeOverride.equals(TypeOverrideImpl.CONS_OLD) || typeOverride.equals(TypeOverrideImpl.CONS_NEW) ||
                            typeOverride.equals(TypeOverrideImpl.CODE_OLD) ||
                            typeOverride.equals(TypeOverrideImpl.CODE_NEW) ||
                            typeOverride.equals(TypeOverrideImpl.TOVER_OLD) ||
                            typeOverride.equals(TypeOverrideImpl.TOVER_NEW) ||
                            typeOverride.equals(TypeOverrideImpl.SPLIT_OLD) ||
                            typeOverride.equals(TypeOverrideImpl.SPLIT_NEW)) {
                        // The marker is added only to the displayed text. The combo item stays the
                        // same TypeOverrideImpl constant, so the identity checks elsewhere still
                        // match it.
                        text = text + " (PRG Only)";
                    }
                    setText(text);
                }
                // The renderer returns itself, so one label instance is reused and reconfigured
                // for every row of the list.
                return this;
            }
        };
        // Replaces the combo's default renderer, which would show only toString.
        cbMvmtType.setRenderer(mvmtTypeRenderer);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        paModifyMovements = new javax.swing.JPanel();
        laMvmtType = new javax.swing.JLabel();
        laModify = new javax.swing.JLabel();
        edMvmtName = new javax.swing.JTextField();
        cbMvmtType = new com.ralbera.gui.M2ComboBox();
        spSelectedAutoRecMvmts = new javax.swing.JScrollPane();
        tbMovements = new javax.swing.JTable();
        laSelected = new javax.swing.JLabel();
        paExcludeMvmts = new javax.swing.JPanel();
        laExclude = new javax.swing.JLabel();
        pbExclMvmt = new com.ralbera.fancy.FancyButton();
        paAssetSearch = new javax.swing.JPanel();
        pbSearchByName = new com.ralbera.fancy.FancyButton();
        pbSearchByCode = new com.ralbera.fancy.FancyButton();
        edSymbol = new javax.swing.JTextField();
        laNew = new javax.swing.JLabel();
        laAsset = new javax.swing.JLabel();
        edAssetDesc = new javax.swing.JTextField();
        laCurrentAsset = new javax.swing.JLabel();
        cbExchange = new com.ralbera.gui.M2ComboBox();
        paIssueRatio = new javax.swing.JPanel();
        laRatioNew = new javax.swing.JLabel();
        laRatioOld = new javax.swing.JLabel();
        edRatioNew = new javax.swing.JFormattedTextField();
        edRatioOld = new javax.swing.JFormattedTextField();
        paCostPerShare = new javax.swing.JPanel();
        laCostPerShare = new javax.swing.JLabel();
        cbCurrency = new com.ralbera.gui.M2ComboBox();
        laCurrency = new javax.swing.JLabel();
        edCostPerShare = new javax.swing.JFormattedTextField();
        cbChangeCost = new javax.swing.JCheckBox();
        edCommentPrefix = new javax.swing.JTextField();
        laMvmtComment = new javax.swing.JLabel();
        edMvmtComment1 = new javax.swing.JTextField();
        ckCommentPrefix = new javax.swing.JCheckBox();
        ckComment = new javax.swing.JCheckBox();

        // The panel's minimum and preferred sizes are fixed at 900 by 300. The GroupLayout set
        // further down arranges the sub-panels and the table inside that area.
        setMinimumSize(new java.awt.Dimension(900, 300));
        setPreferredSize(new java.awt.Dimension(900, 300));

        paModifyMovements.setMinimumSize(new java.awt.Dimension(210, 60));
        paModifyMovements.setPreferredSize(new java.awt.Dimension(210, 60));
        paModifyMovements.setLayout(new java.awt.GridBagLayout());

        laMvmtType.setText("Type"); // NOI18N
        laMvmtType.setMinimumSize(new java.awt.Dimension(40, 14));
        laMvmtType.setPreferredSize(new java.awt.Dimension(40, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        paModifyMovements.add(laMvmtType, gridBagConstraints);

        laModify.setText("MODIFY SELECTED MOVEMENTS"); // NOI18N
        laModify.setMinimumSize(new java.awt.Dimension(210, 14));
        laModify.setPreferredSize(new java.awt.Dimension(210, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        paModifyMovements.add(laModify, gridBagConstraints);

        // A GenericFilter configured with a length of 20 is attached to the custom movement-name
        // field. The text of that field starts the comment for CUSTOM overrides.
        GenericFilter oLengthFilter = new GenericFilter(edMvmtName);
        oLengthFilter.setLength(20);
        edMvmtName.setEnabled(false);
        edMvmtName.setMinimumSize(new java.awt.Dimension(160, 20));
        edMvmtName.setPreferredSize(new java.awt.Dimension(160, 20));
        // Losing focus on the name field regenerates the preview, so CUSTOM comments pick up the
        // typed name without waiting for another event.
        edMvmtName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edMvmtNameFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        paModifyMovements.add(edMvmtName, gridBagConstraints);

        cbMvmtType.setEnabled(false);
        cbMvmtType.setPreferredSize(new java.awt.Dimension(160, 20));
        // Swing sends item events for both deselection and selection, so a single change of type
        // runs the handler twice. That is harmless because the handler rebuilds its state from the
        // current selection each time.
        cbMvmtType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbMvmtTypeItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        paModifyMovements.add(cbMvmtType, gridBagConstraints);

        spSelectedAutoRecMvmts.setMinimumSize(new java.awt.Dimension(660, 240));

        // This listener regenerates the preview on every mouse release. bcInit adds a second mouse
        // listener to the same table for the right-click popup, and both run on each release.
        tbMovements.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tbMovementsMouseReleased(evt);
            }
        });
        spSelectedAutoRecMvmts.setViewportView(tbMovements);

        laSelected.setText("Selected Unverified Movements to Verify or to Modify"); // NOI18N

        paExcludeMvmts.setMinimumSize(new java.awt.Dimension(165, 20));
        paExcludeMvmts.setPreferredSize(new java.awt.Dimension(165, 20));
        paExcludeMvmts.setLayout(new java.awt.GridBagLayout());

        laExclude.setText("exclude movement from list"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        paExcludeMvmts.add(laExclude, gridBagConstraints);

        pbExclMvmt.setText("-");
        pbExclMvmt.setEnabled(false);
        pbExclMvmt.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14));
        pbExclMvmt.setPreferredSize(new java.awt.Dimension(20, 20));
        pbExclMvmt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbExclMvmtActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        paExcludeMvmts.add(pbExclMvmt, gridBagConstraints);

        paAssetSearch.setMinimumSize(new java.awt.Dimension(210, 60));
        paAssetSearch.setPreferredSize(new java.awt.Dimension(210, 60));
        paAssetSearch.setLayout(new java.awt.GridBagLayout());

        pbSearchByName.setText("Name");
        pbSearchByName.setEnabled(false);
        pbSearchByName.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        paAssetSearch.add(pbSearchByName, gridBagConstraints);

        pbSearchByCode.setText("Code");
        pbSearchByCode.setEnabled(false);
        pbSearchByCode.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        paAssetSearch.add(pbSearchByCode, gridBagConstraints);

        edSymbol.setEnabled(false);
        edSymbol.setMinimumSize(new java.awt.Dimension(58, 20));
        edSymbol.setPreferredSize(new java.awt.Dimension(58, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        paAssetSearch.add(edSymbol, gridBagConstraints);

        laNew.setText("New"); // NOI18N
        laNew.setMinimumSize(new java.awt.Dimension(30, 14));
        laNew.setPreferredSize(new java.awt.Dimension(30, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        paAssetSearch.add(laNew, gridBagConstraints);

        laAsset.setText("Asset"); // NOI18N
        laAsset.setMinimumSize(new java.awt.Dimension(30, 14));
        laAsset.setPreferredSize(new java.awt.Dimension(30, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        paAssetSearch.add(laAsset, gridBagConstraints);

        edAssetDesc.setEditable(false);
        edAssetDesc.setEnabled(false);
        edAssetDesc.setMinimumSize(new java.awt.Dimension(115, 20));
        edAssetDesc.setPreferredSize(new java.awt.Dimension(115, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
        paAssetSearch.add(edAssetDesc, gridBagConstraints);

        laCurrentAsset.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        laCurrentAsset.setText("Current Asset"); // NOI18N
        laCurrentAsset.setMaximumSize(new java.awt.Dimension(210, 14));
        laCurrentAsset.setMinimumSize(new java.awt.Dimension(210, 14));
        laCurrentAsset.setPreferredSize(new java.awt.Dimension(140, 14));
        laCurrentAsset.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_END;
        paAssetSearch.add(laCurrentAsset, gridBagConstraints);

        cbExchange.setEnabled(false);
        cbExchange.setPreferredSize(new java.awt.Dimension(58, 20));
        cbExchange.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cbExchangeFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        paAssetSearch.add(cbExchange, gridBagConstraints);

        paIssueRatio.setMinimumSize(new java.awt.Dimension(210, 50));
        paIssueRatio.setPreferredSize(new java.awt.Dimension(210, 50));
        paIssueRatio.setLayout(new java.awt.GridBagLayout());

        laRatioNew.setText("Ratio New Shares"); // NOI18N
        laRatioNew.setMinimumSize(new java.awt.Dimension(90, 14));
        laRatioNew.setPreferredSize(new java.awt.Dimension(90, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        paIssueRatio.add(laRatioNew, gridBagConstraints);

        laRatioOld.setText("for Old Shares"); // NOI18N
        laRatioOld.setMinimumSize(new java.awt.Dimension(73, 14));
        laRatioOld.setPreferredSize(new java.awt.Dimension(73, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        paIssueRatio.add(laRatioOld, gridBagConstraints);

        // The number pattern accepts up to eight decimal places. generateComment joins the raw
        // getText of the ratio fields into comments, so the comment shows what the field displays.
        edRatioNew.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#0.########"))));       edRatioNew.setEnabled(false);
        edRatioNew.setInputVerifier(new FormattedTextFieldVerifier());
        edRatioNew.setMinimumSize(new java.awt.Dimension(115, 20));
        edRatioNew.setPreferredSize(new java.awt.Dimension(115, 20));
        edRatioNew.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edRatioNewFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        paIssueRatio.add(edRatioNew, gridBagConstraints);

        edRatioOld.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#0.########"))));       edRatioOld.setEnabled(false);
        edRatioOld.setInputVerifier(new FormattedTextFieldVerifier());
        edRatioOld.setMinimumSize(new java.awt.Dimension(115, 20));
        edRatioOld.setPreferredSize(new java.awt.Dimension(115, 20));
        edRatioOld.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edRatioOldFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
        paIssueRatio.add(edRatioOld, gridBagConstraints);

        paCostPerShare.setLayout(new java.awt.GridBagLayout());

        laCostPerShare.setText("Cost Per Share"); // NOI18N
        laCostPerShare.setMaximumSize(new java.awt.Dimension(80, 14));
        laCostPerShare.setMinimumSize(new java.awt.Dimension(75, 14));
        laCostPerShare.setPreferredSize(new java.awt.Dimension(75, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        paCostPerShare.add(laCostPerShare, gridBagConstraints);

        cbCurrency.setEnabled(false);
        cbCurrency.setMinimumSize(new java.awt.Dimension(130, 20));
        cbCurrency.setPreferredSize(new java.awt.Dimension(130, 20));
        cbCurrency.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbCurrencyItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        paCostPerShare.add(cbCurrency, gridBagConstraints);

        laCurrency.setLabelFor(cbCurrency);
        laCurrency.setText("Currency"); // NOI18N
        laCurrency.setMaximumSize(new java.awt.Dimension(65, 14));
        laCurrency.setMinimumSize(new java.awt.Dimension(65, 14));
        laCurrency.setPreferredSize(new java.awt.Dimension(47, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        paCostPerShare.add(laCurrency, gridBagConstraints);

        // The pattern shows two to six decimals, so 1.5 displays as 1.50. It has no grouping
        // separator, which keeps the text parseable by Double.parseDouble in setNewCostPerShare.
        edCostPerShare.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new DecimalFormat("#0.00####"))));       edCostPerShare.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        edCostPerShare.setEnabled(false);
        edCostPerShare.setInputVerifier(new FormattedTextFieldVerifier());
        edCostPerShare.setMinimumSize(new java.awt.Dimension(130, 20));
        edCostPerShare.setPreferredSize(new java.awt.Dimension(130, 20));
        // A JFormattedTextField fires many kinds of property change. The handler reacts only to
        // "value", which covers both typed commits and setValue calls made by this class.
        edCostPerShare.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                edCostPerSharePropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        paCostPerShare.add(edCostPerShare, gridBagConstraints);

        cbChangeCost.setText("Change Cost Price for all items");
        cbChangeCost.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Toggling this checkbox enables or disables the cost field through enableCostFields,
        // which also clears any value already entered.
        cbChangeCost.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbChangeCostActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        paCostPerShare.add(cbChangeCost, gridBagConstraints);

        edCommentPrefix.setEnabled(false);
        edCommentPrefix.setMinimumSize(new java.awt.Dimension(360, 20));
        edCommentPrefix.setPreferredSize(new java.awt.Dimension(390, 20));

        laMvmtComment.setText("Movement Comment"); // NOI18N
        laMvmtComment.setPreferredSize(new java.awt.Dimension(103, 14));

        edMvmtComment1.setEnabled(false);
        edMvmtComment1.setMinimumSize(new java.awt.Dimension(360, 20));
        edMvmtComment1.setPreferredSize(new java.awt.Dimension(390, 20));

        ckCommentPrefix.setEnabled(false);
        // The prefix checkbox only gates the prefix text field. setNewComment checks both the
        // checkbox and the field's enabled state before it uses the prefix.
        ckCommentPrefix.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckCommentPrefixActionPerformed(evt);
            }
        });

        // ckComment has an empty handler. Its selected state is read later by setNewComment to
        // decide whether the generated comment is stored.
        ckComment.setEnabled(false);
        ckComment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckCommentActionPerformed(evt);
            }
        });

        // Uses GroupLayout from the org.jdesktop.layout library. In the top row, the four
        // sub-panels stack in a fixed-width column to the left of the stretchable movements table.
        // The comment controls and the exclude panel form one row along the bottom.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(220, 220, 220)
                .add(laSelected))
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paModifyMovements, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(paAssetSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(paIssueRatio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(paCostPerShare, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(10, 10, 10)
                .add(spSelectedAutoRecMvmts, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 674, Short.MAX_VALUE)
                .add(17, 17, 17))
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(laMvmtComment, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(7, 7, 7)
                .add(ckCommentPrefix, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)
                .add(edCommentPrefix, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 290, Short.MAX_VALUE)
                .add(6, 6, 6)
                .add(ckComment, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(edMvmtComment1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 270, Short.MAX_VALUE)
                .add(6, 6, 6)
                .add(paExcludeMvmts, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(4, 4, 4)
                .add(laSelected)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(paModifyMovements, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(4, 4, 4)
                        .add(paAssetSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(paIssueRatio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(11, 11, 11)
                        .add(paCostPerShare, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(spSelectedAutoRecMvmts, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE))
                .add(1, 1, 1)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(7, 7, 7)
                        .add(laMvmtComment, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(ckCommentPrefix))
                    .add(layout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(edCommentPrefix, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(ckComment))
                    .add(layout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(edMvmtComment1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(paExcludeMvmts, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(6, 6, 6))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbExclMvmtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbExclMvmtActionPerformed
        // Removes the selected rows from the controller's list and redisplays it.
        excludeMovements();
    }//GEN-LAST:event_pbExclMvmtActionPerformed
    /**
     * The order matters. enableComponents clears the inputs and enables the groups for the new
     * type before generateComment builds text from them. The restriction and option checks that
     * follow may then undo the selection.
     */
    private void cbMvmtTypeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbMvmtTypeItemStateChanged
        enableComponents();
        generateComment();
        if (cbMvmtType.getSelectedIndex() > 0) {
            TypeOverrideImpl mvmtType = (TypeOverrideImpl) cbMvmtType.getSelectedItem();
            // Only the m2prg user ID may pick the restricted types. Setting the index to -1 fires
            // a further item event, which re-runs this handler with no type selected, disables the
            // groups and reports no selection to the controller. The return skips the controller
            // update here.
            if (!CRMControl.getDataSource().getUser().getUserID().equals("m2prg") && (mvmtType.equals(TypeOverrideImpl.CONS_OLD) ||
                                                                                      mvmtType.equals(TypeOverrideImpl.CONS_NEW) ||
                                                                                      mvmtType.equals(TypeOverrideImpl.CODE_OLD) ||
                                                                                      mvmtType.equals(TypeOverrideImpl.CODE_NEW) ||
                                                                                      mvmtType.equals(TypeOverrideImpl.TOVER_OLD) ||
                                                                                      mvmtType.equals(TypeOverrideImpl.TOVER_NEW) ||
                                                                                      mvmtType.equals(TypeOverrideImpl.SPLIT_OLD) ||
                                                                                      mvmtType.equals(TypeOverrideImpl.SPLIT_NEW))) {
                CRMControl.getCRMFrame().handleError("This type is restricted to use for 'm2prg' only.");
                cbMvmtType.setSelectedIndex(-1);
                return;
            }
            // For any type other than the option expiry and exercise variants, the cost override
            // is unticked and cleared, so a value kept from an earlier type is not carried over.
            if (!mvmtType.equals(TypeOverrideImpl.OPT_EXPRY) && 
                    !mvmtType.equals(TypeOverrideImpl.OPT_EXPRY_SHORT) &&
                    !mvmtType.equals(TypeOverrideImpl.OPT_EXCSE) &&
                    !mvmtType.equals(TypeOverrideImpl.OPT_EXCSE_SHORT)) {
                cbChangeCost.setSelected(false);
                edCostPerShare.setText("");
            } else {
                // option expiry or exercise: the cost is fixed at 0
                if (mvmtType.equals(TypeOverrideImpl.OPT_EXCSE) || mvmtType.equals(TypeOverrideImpl.OPT_EXCSE_SHORT)) {
                    // exercise - cost price is not changed
                    cbChangeCost.setSelected(false);
                } else {
                    // expiry - cost price is changed to 0
                    cbChangeCost.setSelected(true);
                }
                // The option types lock the cost controls after enableComponents may have enabled
                // them. setValue(0) fires a "value" change, which regenerates the preview with a
                // cost of 0.
                cbChangeCost.setEnabled(false);
                edCostPerShare.setEnabled(false);
                edCostPerShare.setBackground(getEnabledDisabledColour(false));
                edCostPerShare.setValue(new Double(0));
                // Only the first row's asset is checked, on the assumption that the rows share one
                // asset, and its type code is compared as lowercase "option". An empty table skips
                // the check. On a mismatch the selection returns to the placeholder at index 0,
                // which fires another item event.
                if (autoRecMovementsModel.getRowCount() > 0 && !autoRecMovementsModel.get(0).getMovement().getAsset().getAssetType().getCode().toLowerCase().equals("option")) {
                    String message = "Option Expiry can only be selected for Option assets.";
                    if (mvmtType.equals(TypeOverrideImpl.OPT_EXCSE) || mvmtType.equals(TypeOverrideImpl.OPT_EXCSE_SHORT)) {
                        message = "Option Exercise can only be selected for Option assets.";
                    }
                    handleMessage(message);
                    cbMvmtType.setSelectedIndex(0);
                }
            }
        }
        // The controller is attached after construction through setAutoRecController, hence the
        // null check. It is told whether a real type, not the placeholder, is now selected.
        if (autoRecController != null) {
            autoRecController.setMovementTypeSelected(cbMvmtType.getSelectedIndex() > 0);
        }
    }//GEN-LAST:event_cbMvmtTypeItemStateChanged
    private void tbMovementsMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbMovementsMouseReleased
        // Clicking the table can change which row getSelectedMvmt returns, and the preview cost
        // falls back to that row's cost, so the preview is rebuilt.
        generateComment();
    }//GEN-LAST:event_tbMovementsMouseReleased
    /**
     * Losing focus on the exchange combo regenerates the preview. The replacement asset itself
     * reaches the comment through assetSelected.
     */
    private void cbExchangeFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cbExchangeFocusLost
        generateComment();
    }//GEN-LAST:event_cbExchangeFocusLost
    /**
     * The ratio fields are read as text, so the preview is refreshed when either field loses
     * focus.
     */
    private void edRatioNewFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_edRatioNewFocusLost
        generateComment();
    }//GEN-LAST:event_edRatioNewFocusLost
    private void edRatioOldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_edRatioOldFocusLost
        generateComment();
    }//GEN-LAST:event_edRatioOldFocusLost
    private void cbCurrencyItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbCurrencyItemStateChanged
        generateComment();
    }//GEN-LAST:event_cbCurrencyItemStateChanged
    private void edMvmtNameFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_edMvmtNameFocusLost
        generateComment();
    }//GEN-LAST:event_edMvmtNameFocusLost
    private void edCostPerSharePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_edCostPerSharePropertyChange
        // Only "value" changes trigger regeneration. Other property changes fired by the formatted
        // field are ignored.
        if (evt.getPropertyName().equals("value")) {
            generateComment();
        }
    }//GEN-LAST:event_edCostPerSharePropertyChange
    private void cbChangeCostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbChangeCostActionPerformed
        // The cost fields follow the checkbox state exactly. Each toggle also resets the value to
        // null.
        boolean enabled = cbChangeCost.isSelected();
        enableCostFields(enabled);
    }//GEN-LAST:event_cbChangeCostActionPerformed
    private void ckCommentPrefixActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckCommentPrefixActionPerformed
        // Enabling the prefix field is the only reaction. The prefix does not appear in the
        // preview; setNewComment adds it when the changes are applied.
        edCommentPrefix.setEnabled(ckCommentPrefix.isSelected());
    }//GEN-LAST:event_ckCommentPrefixActionPerformed
    private void ckCommentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckCommentActionPerformed
    }//GEN-LAST:event_ckCommentActionPerformed

    /**
     * The one table model behind tbMovements. Row indexes from the table are used directly as
     * model indexes, because no row sorter is set in this class.
     */
    private AutoRecMovementsTableModel autoRecMovementsModel = new AutoRecMovementsTableModel();
    /**
     * Holds ASSETS_IN, ASSETS_OUT or null. While it is null, generateComment returns an empty
     * string and enableComponents stops after clearing the inputs.
     */
    private String movementType;// in/out
    private AssetSearchComponent moAssetSearchComponent = null;
    /**
     * The current asset of the listed movements, set by setAsset. It is the assetName in comments.
     * clearMvmtVals nulls it, so enableComponents saves it and restores it around that call.
     */
    private Asset moAsset = null;
    /**
     * The replacement asset picked through the search component. Comments name it as the old asset
     * ("from") for ASSETS_IN and as the new asset ("to") for ASSETS_OUT. clearMvmtVals does not
     * reset it.
     */
    private AssetData moNewAsset = null;
    private AutoRecController autoRecController;
    /**
     * Direction codes passed to setMovementType and compared with equals in enableComponents and
     * generateComment.
     */
    public static final String ASSETS_IN = "AIN";
    public static final String ASSETS_OUT = "AOU";
    /**
     * The popup shown on a right-click in the table. Its actions use selectedMovement, which
     * tbMovementMouseReleased captures.
     */
    private JPopupMenu byAssetPopupMenu = null;
    private JMenuItem miASXAssetView = null;
    private JMenuItem miShowMovements = null;
    private JMenuItem miShowMovementsForAsset = null;
    private JMenuItem miShowHoldings = null;

    private void displayByClientPopupMenu(MouseEvent event) {
        // Shows the popup at the click point, in the coordinates of the component that received
        // the event.
        byAssetPopupMenu.show(event.getComponent(), event.getX(), event.getY());
    }

    /**
     * Runs once from the constructor. It applies translated labels, sets up the table, colours and
     * popup, and ends with every input disabled through reset.
     */
    private void bcInit() {

        // Internationalise components
        internationalize();

        // Setup tables, buttons, forms.
        initMovementsTable(tbMovements);
        FancyRes oRes = new FancyRes(1, 5, 5, 20);
        pbExclMvmt.setRes(oRes);

        // The viewport gets a white background so the area below the last row matches the table.
        spSelectedAutoRecMvmts.getViewport().setBackground(Color.white);

        // The three numeric fields start with the inactive background colour because they start
        // disabled. Their colour is set explicitly whenever they are enabled or disabled.
        edRatioNew.setBackground(getEnabledDisabledColour(false));
        edRatioOld.setBackground(getEnabledDisabledColour(false));
        edCostPerShare.setBackground(getEnabledDisabledColour(false));

        // Multiple interval selection lets the exclude button remove several movements in one
        // action.
        tbMovements.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        cbChangeCost.setEnabled(false);

        // reset runs before the controller is attached, so the controller update inside
        // setMovementTypeEnabled is skipped by its null check.
        reset();
        // This second table listener handles only right-clicks. The listener from initComponents
        // keeps regenerating the preview on every release.
        tbMovements.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {
                tbMovementMouseReleased(evt);
            }
        });

        byAssetPopupMenu = new javax.swing.JPopupMenu();
        miShowMovements = new javax.swing.JMenuItem("Show Movements for last 10 days");
        miShowMovements.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Each popup action hides the menu first and then uses selectedMovement, which
                // stays set until the next mouse release on the table.
                byAssetPopupMenu.setVisible(false);
                showMovementsForLastTenDays();
            }
        });

        miShowHoldings = new javax.swing.JMenuItem("Show current Holdings");
        miShowHoldings.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                byAssetPopupMenu.setVisible(false);
                showHoldingsForClient();
            }
        });

        miShowMovementsForAsset = new javax.swing.JMenuItem("Show all Movements for just this stock");
        miShowMovementsForAsset.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                byAssetPopupMenu.setVisible(false);
                showMovementsForAsset();
            }
        });

        miASXAssetView = new javax.swing.JMenuItem("Get ASX Announcements - last 3 months");
        miASXAssetView.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                byAssetPopupMenu.setVisible(false);
                // Opens ASXWebBrowser with the code of the right-clicked movement's asset and the
                // main CRM frame as owner.
                ASXWebBrowser.show(CRMControl.getCRMFrame(), selectedMovement.getAsset().getCode());
            }
        });
        byAssetPopupMenu.add(miShowMovements);
        byAssetPopupMenu.add(miShowHoldings);
        byAssetPopupMenu.add(miShowMovementsForAsset);
        byAssetPopupMenu.addSeparator();
        byAssetPopupMenu.add(miASXAssetView);

    }

    /**
     * Non-null only after a right-click while exactly one row is selected. Every other mouse
     * release sets it back to null.
     */
    private AutoRecMovement selectedMovement = null;

    /**
     * The selected rows are read at release time, so the popup appears only when exactly one row
     * is already selected. A right-click with several rows selected shows nothing.
     */
    private void tbMovementMouseReleased(MouseEvent evt) {
        int[] selectedIndexes = tbMovements.getSelectedRows();
        selectedMovement = null;
        if (SwingUtilities.isRightMouseButton(evt) && selectedIndexes.length == 1) {
            selectedMovement = autoRecMovementsModel.get(selectedIndexes[0]);
            displayByClientPopupMenu(evt);
        }
    }

    private void showMovementsForLastTenDays() {
        // The three popup actions pass the movement's client UID to the main frame. The asset
        // action also passes the asset's M2 ID.
        CRMControl.getCRMFrame().selectMovementsForClient(selectedMovement.getClientUID());
    }

    private void showHoldingsForClient() {
        CRMControl.getCRMFrame().selectHoldingsForClient(selectedMovement.getClientUID());
    }

    private void showMovementsForAsset() {
        CRMControl.getCRMFrame().selectMovementsForClientByAsset(selectedMovement.getClientUID(), selectedMovement.getAssetM2ID());
    }

    /**
     * Must run before movements are shown. Until the currency combo is loaded, setCurrencyCombo
     * has nothing to match against.
     */
    public void initCombos() {
        loadCurrencyCombo();
    }

    /**
     * Must be called before setAsset, which uses moAssetSearchComponent without a null check.
     * setAssetSearchEnabled tolerates it still being null.
     */
    public void initAssetSearch() {
        // The Asset search component helps users change the asset during verification.
        moAssetSearchComponent = new AssetSearchComponent(this, cbExchange, pbSearchByName, pbSearchByCode,
                edSymbol, edAssetDesc, null, getExchangeCode());
        moAssetSearchComponent.addListener(this);
        // Messages from the search component are turned off, and the asset is cleared as it is
        // created.
        moAssetSearchComponent.setDisplayMessages(false);
        moAssetSearchComponent.clearAsset(true, true);
    }

    // generate model for tables from lists of data.
    // Also specify how each cell will be rendered in the table.
    private void initMovementsTable(JTable table) {
        // set model -----------------------------------------------------------
        table.setModel(autoRecMovementsModel);
        //end model ------------------------------------------------------------

        // configure grid line display  ----------------------------------------
        table.setShowGrid(false); // hide grid lines
        // Zero intercell spacing, together with the hidden grid, makes rows render as continuous
        // bands.
        table.setIntercellSpacing(new Dimension(0, 0));
        //end grid line display -------------------------------------------------

        // configure for row selection   ------------------------------------------
        table.setCellSelectionEnabled(false); // disable cell selection
        table.setRowSelectionAllowed(true); // enable row selection
        //end row selection config -----------------------------------------------

        // set cell renderer for objects............................................
        table.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        //end cell renderer .......................................................

        // set headers ---------------------------------------------------------
        M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
        table.getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
        table.getTableHeader().setReorderingAllowed(false);
        //end headers  --------------------------------------------------------

        // automatically resize last column to fill empty space; stretch last col width when table width changes
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // have numeric columns values right aligned in the headings as well.
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(JLabel.RIGHT);
        // Columns 3 to 6 hold numbers, so their headers are right-aligned to match the
        // right-aligned cell renderers set below.
        table.getColumnModel().getColumn(3).setHeaderRenderer(oRightAlignedHeaderRenderer);
        table.getColumnModel().getColumn(4).setHeaderRenderer(oRightAlignedHeaderRenderer);
        table.getColumnModel().getColumn(5).setHeaderRenderer(oRightAlignedHeaderRenderer);
        table.getColumnModel().getColumn(6).setHeaderRenderer(oRightAlignedHeaderRenderer);

        // set column widths -------------------------------------------------
        table.getColumnModel().getColumn(0).setPreferredWidth(130);
        table.getColumnModel().getColumn(1).setPreferredWidth(75);
        table.getColumnModel().getColumn(2).setPreferredWidth(80);
        table.getColumnModel().getColumn(3).setPreferredWidth(80);
        table.getColumnModel().getColumn(4).setPreferredWidth(80);
        table.getColumnModel().getColumn(5).setPreferredWidth(30);
        table.getColumnModel().getColumn(6).setPreferredWidth(80);
        // Column 7 gets only a minimum width. With AUTO_RESIZE_LAST_COLUMN it absorbs any width
        // left over.
        table.getColumnModel().getColumn(7).setMinWidth(183);
        // end column width --------------------------------------------------

        // set column cellrenderers .............................................
        ColourTableCellRenderer oCcyColumnRenderer = new ColourTableCellRenderer();
        oCcyColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);
        ColourTableCellRenderer oPriceColumnRenderer = new ColourTableCellRenderer();
        oPriceColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);

        table.getColumnModel().getColumn(0).setCellRenderer(new ColourTableCellRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new ColourTableCellRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer(new ColourTableCellRenderer());
        // Quantity, price, currency code and amount columns each get a renderer suited to that
        // kind of value.
        table.getColumnModel().getColumn(3).setCellRenderer(new QuantityTableCellRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(oPriceColumnRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(oCcyColumnRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountTableCellRenderer());
        table.getColumnModel().getColumn(7).setCellRenderer(new ColourTableCellRenderer());
        // .end column cellrenderers .............................................

    }

    // Sets the movment type, can be one of AutoRecMovementsPanel.ASSETS_IN
    //   or AutoRecMovementsPanel.ASSETS_OUT
    public void setMovementType(String movementType) {
        // A null direction disables the type combo and the comment checkboxes. A non-null
        // direction rebuilds the combo's type list and ticks ckComment by default.
        this.movementType = movementType;
        // setMovementTypeEnabled reads the field set just above, so the assignment must come
        // first.
        boolean enabled = (movementType != null);
        setMovementTypeEnabled(enabled);
        ckCommentPrefix.setEnabled(enabled);
        ckComment.setEnabled(enabled);
        ckComment.setSelected(enabled);
    }

    // Display asset details
    public void setAsset(Asset asset) {
        // Needs initAssetSearch to have run. The label shows the asset as code:exchange name. The
        // exchange code is looked up through ExchangeData here, while generateComment uses
        // moAsset's own exchange code.
        moAsset = asset;
        ExchangeData exchange = ExchangeData.getByCode(moAsset.getExchangeCode());
        String currentAsset = moAsset.getCode() + ":" + exchange.getCode() + " " + moAsset.getName();
        laCurrentAsset.setText(currentAsset);
        // Runs a simple search in the search component, which fills its fields from its current
        // state.
        moAssetSearchComponent.doSimpleAssetSearch();
    }

    /**
     * Rebuilds the list each time. The blank first item means keep the movement's currency, and
     * setNewCurrency skips it because only Currency items are applied.
     */
    private void loadCurrencyCombo() {
        cbCurrency.clear();
        cbCurrency.addItem(""); // blank item. Adding this because the Currency combo may not need to be changed
        List currencies = getDataSource().getCurrencies();
        for (int i = 0; i < currencies.size(); i++) {
            Currency currency = (Currency) currencies.get(i);
            cbCurrency.addItem(currency);
        }
        cbCurrency.setSelectedIndex(0);
    }

    /**
     * Uses the user's default exchange as the starting exchange for the asset search component.
     */
    private String getExchangeCode() {
        Exchange oExchange = getDataSource().getUser().getDefaultExchange();
        return oExchange.getCode();
    }


    /**
     * With nothing selected this does nothing. Every selected movement is fetched from the model
     * before the list is redisplayed, so the row indexes stay valid for the whole loop.
     */
    private void excludeMovements() {
        int[] selectedIndexes = tbMovements.getSelectedRows();
        if (selectedIndexes.length == 0) {
            return;
        }
        // Determine which autoRecsMovements are selected and remove them from AutoRecs
        for (int i = 0; i < selectedIndexes.length; i++) {
            AutoRecMovement autoRecMovement = autoRecMovementsModel.get(selectedIndexes[i]);
            // The false argument is passed on to the controller unchanged.
            autoRecController.removeAutoRecsMovement(autoRecMovement, false);
        }

        // Display movements
        AutoRecs autoRecs = autoRecController.getAutoRecs();
        // The controller's updated list is shown again. If it is empty, displayAutoRecsMovements
        // resets the panel.
        List autoRecsMovements = autoRecs.getAutoRecsMovements(false);
        displayAutoRecsMovements(autoRecsMovements);
    }


    /**
     * Preview version: passing null makes generateComment read the cost and currency from the
     * panel fields, and the quantity shows as nnnn.
     */
    private void generateComment() {
        String comment = generateComment(null);
        edMvmtComment1.setText(comment);
    }

    // Set user-requested modified values into the autoRecMovement
    public void setModifyMvmtValues(AutoRecMovement autoRecMovement) {
        autoRecMovement.setCostIndicator(0);

        setNewCostPerShare(autoRecMovement);
        setNewCurrency(autoRecMovement);
        // The placeholder at index 0 leaves the movement's type override untouched.
        if (cbMvmtType.getSelectedIndex() > 0) {
            autoRecMovement.setTypeOverride((TypeOverride) cbMvmtType.getSelectedItem());
        }
        setNewComment(autoRecMovement);
    }

    /**
     * The prefix is used only when ticked, enabled and not blank, and is followed by one space.
     * For example, prefix "Adj" and a generated comment "X" give "Adj X". If both parts are empty,
     * the movement's comment is left unchanged.
     */
    private void setNewComment(AutoRecMovement autoRecMvmt) {
        String newComment = "";
        if (ckCommentPrefix.isSelected() && edCommentPrefix.isEnabled() && edCommentPrefix.getText().trim().length() > 0) {
            newComment = edCommentPrefix.getText() + " ";
        }
        if (ckComment.isSelected())
            newComment = newComment + generateComment(autoRecMvmt);

        if (newComment.length() > 0) {
            autoRecMvmt.setNewComment(newComment);
        }
    }

    /**
     * A cost is written when the user ticked Change Cost with the field enabled, or when option
     * expiry is selected. For expiry the type handler set the field to 0, so the amount becomes 0.
     * Otherwise the original adjust value is copied across.
     */
    private void setNewCostPerShare(AutoRecMovement autoRecMvmt) {
        // only change Cost Price if it is enabled.
        if ((edCostPerShare.isEnabled() && cbChangeCost.isSelected()) || 
                (TypeOverrideImpl.OPT_EXPRY.equals(cbMvmtType.getSelectedItem())) ||
                (TypeOverrideImpl.OPT_EXPRY_SHORT.equals(cbMvmtType.getSelectedItem()))) {
            String newCostPerShare = edCostPerShare.getText();
            // An empty cost text writes nothing, not even the adjust value.
            if (newCostPerShare.length() > 0) {
                autoRecMvmt.setNewCostPerShare(newCostPerShare);
                // The indicator is 1 only when the checkbox is ticked. For option expiry the type
                // handler ticks it, so expiry also sets the indicator.
                if (cbChangeCost.isSelected()) {
                    autoRecMvmt.setCostIndicator(1);
                }

                // set amount to be cost x quantity
                double newPrice = Double.parseDouble(newCostPerShare);
                double quantity = Double.parseDouble(autoRecMvmt.getAdjustQty());
                double newAmount = newPrice * quantity;
                autoRecMvmt.setNewAdjustVal(Double.toString(newAmount));
            }
        } else {
            autoRecMvmt.setNewAdjustVal(autoRecMvmt.getAdjustVal());
        }
    }

    private void setNewCurrency(AutoRecMovement autoRecMvmt) {
        // Only a real Currency item changes the movement. The blank first item is a String, so it
        // leaves the currency unchanged.
        if (cbCurrency.getSelectedItem() instanceof Currency) {
            Currency ccy = (Currency) cbCurrency.getSelectedItem();
            String newCurrency = ccy.getCode();
            if (newCurrency.length() > 0) {
                autoRecMvmt.setNewCurrency(newCurrency);
            }
        }
    }
    
    /**
     * Used only for the cost shown in comments. It groups thousands and shows two to six decimals,
     * so 1234.5 becomes "1,234.50".
     */
    private static final DecimalFormat costFormatter = new DecimalFormat("#,##0.00####");


    /* Builds the movement comment for the selected type override; with a null
     * autoRecMvmt the values are taken from the panel fields.
     */
    private String generateComment(AutoRecMovement autoRecMvmt) {
        String comment = "";

        // Without a movement, the preview shows this placeholder where the quantity would go.
        String quantity = "nnnn";
        if (autoRecMvmt != null) {
            quantity = autoRecMvmt.getAdjustQty();
        }

        // Stays empty until setAsset has been called. Note the separator: code, colon, exchange
        // code, space, name.
        String assetName = "";
        if (moAsset != null)
            assetName = moAsset.getCode() + ":" + moAsset.getExchangeCode() + " " + moAsset.getName();

        String currency = "";
        // When a movement is given, a currency already changed on it takes priority over its
        // original currency.
        if (autoRecMvmt != null) {// set up these from autoRecMvmt if there
            if (autoRecMvmt.getNewCurrency() != null) {
                currency = autoRecMvmt.getNewCurrency();
            } else {
                currency = autoRecMvmt.getCurrency();
            }
        } else {
            if (cbCurrency.getSelectedItem() instanceof Currency) {
                Currency ccy = (Currency) cbCurrency.getSelectedItem();
                currency = ccy.getCode();
            }
        }

        // The cost starts at 0. It keeps that value only in the preview, when no row is selected
        // and the cost field is disabled.
        Number cost = new Double(0);
        if (autoRecMvmt != null) {
            // A stored new cost takes priority over the movement's original cost per share. Both
            // are strings parsed with Double.valueOf.
            if (autoRecMvmt.getNewCostPerShare() != null && 
                    autoRecMvmt.getNewCostPerShare().length() > 0) {
                // Cost has already been changed or will be as part of this autoRecMvmt.
                cost = Double.valueOf(autoRecMvmt.getNewCostPerShare());
            } else {
                // Cost is unchanged
                cost = Double.valueOf(autoRecMvmt.getCostPerShare());
            }
        } else {
            // In the preview, an enabled field with a value uses that value, and an enabled field
            // that was cleared counts as 0. A disabled field falls back to the selected row's own
            // cost.
            if (edCostPerShare.isEnabled() && edCostPerShare.getValue() != null) {
                // cost has been changed by the user when modifying unverified movements
                cost = (Number) edCostPerShare.getValue();
            } else if (edCostPerShare.isEnabled() && edCostPerShare.getValue() == null) {
                // cost has been cleared
                cost = new Double(0);
            } else {
                // cost is disabled
                AutoRecMovement selectedMvmt = getSelectedMvmt();
                if (selectedMvmt != null) {
                    cost = Double.valueOf(selectedMvmt.getCostPerShare());
                }
            }
        }
        // For example, a cost of 2.5 gives "2.50" in the comment.
        String costPerShare = costFormatter.format(cost);
        TypeOverride mvmtType = null;
        if (cbMvmtType.getSelectedIndex() > 0) {
            mvmtType = (TypeOverride) cbMvmtType.getSelectedItem();
        }
        // With no real type or no direction the comment is empty, so the preview is cleared and
        // setNewComment adds no generated text.
        if (mvmtType == null || movementType == null) {
            return "";
        }
        // For incoming movements, moNewAsset is the asset the holding came from, so it is named
        // oldAssetName and follows "from".
        if (movementType.equals(ASSETS_IN)) {
            String oldAssetName = "";
            if (moNewAsset != null) {
                oldAssetName = moNewAsset.getCode() + ":" + moNewAsset.getExchange().getCode() + " " + moNewAsset.getName();
            }
            // The types are compared by identity with the TypeOverrideImpl constants. This works
            // because setMovementTypeEnabled fills the combo with those same constants, and an
            // override that matches none of them leaves the comment empty.
            if (mvmtType == TypeOverrideImpl.CODE_NEW) {
                // For example, quantity 100, asset "AAA:EX Alpha" and replacement "BBB:EX Beta"
                // give the type name followed by " 100 AAA:EX Alpha from BBB:EX Beta".
                comment = TypeOverrideImpl.CODE_NEW.getName() + " " + quantity +
                        " " + assetName + " from " + oldAssetName;
            }
            if (mvmtType == TypeOverrideImpl.CONS_NEW) {
                comment = TypeOverrideImpl.CONS_NEW.getName() + " " + quantity + " " + assetName +
                        edRatioNew.getText() + " for " + edRatioOld.getText();
            }
            if (mvmtType == TypeOverrideImpl.DIV_DRP) {
                comment = TypeOverrideImpl.DIV_DRP.getName() + " " + quantity +
                        " " + assetName + " @ " + currency + " " + costPerShare;
            }
            if (mvmtType == TypeOverrideImpl.ISSUE_BON) {
                comment = TypeOverrideImpl.ISSUE_BON.getName() + "  " + quantity +
                        " " + assetName + edRatioNew.getText() + " for " + edRatioOld.getText();
            }
            if (mvmtType == TypeOverrideImpl.ISSUE_NEW) {
                comment = TypeOverrideImpl.ISSUE_NEW.getName() + "  " + quantity + " " +
                        assetName + edRatioNew.getText() + " for " + edRatioOld.getText() + " @ " + currency + " " + costPerShare;
            }
            if (mvmtType == TypeOverrideImpl.ISSUE_RTS) {
                comment = TypeOverrideImpl.ISSUE_RTS.getName() + "  " + quantity +
                        " " + assetName + " @ " + currency + " " + costPerShare + " from " + oldAssetName;
            }
            if (mvmtType == TypeOverrideImpl.SPLIT_NEW) {
                comment = TypeOverrideImpl.SPLIT_NEW.getName() + " " + quantity +
                        " " + assetName + " " + edRatioNew.getText() + " for " + edRatioOld.getText();
            }
            if (mvmtType == TypeOverrideImpl.TOVER_NEW) {
                comment = TypeOverrideImpl.TOVER_NEW.getName() + " " + quantity + " " +
                        assetName + " @ " + currency + " " + costPerShare + " from " + oldAssetName;
            }
            if (mvmtType == TypeOverrideImpl.TUP_OPT) {
                comment = TypeOverrideImpl.TUP_OPT.getName() + " " + quantity +
                        " " + assetName + " from " + oldAssetName + " @ " + currency + " " + costPerShare;
            }
            // The short-position option types produce fixed sentences, without quantity, asset or
            // cost.
            if (mvmtType == TypeOverrideImpl.OPT_EXPRY_SHORT) {
                comment = "Option Expired - Close Short Position";
            }
            if (mvmtType == TypeOverrideImpl.OPT_EXCSE_SHORT) {
                comment = "Option Exercised - Close Short Position";
            }
            if (mvmtType == TypeOverrideImpl.TUP_RTS) {
                comment = TypeOverrideImpl.TUP_RTS.getName() + " " + quantity +
                        " " + assetName + " @ " + currency + " " + costPerShare;
            }
            if (mvmtType == TypeOverrideImpl.TRANS_IN) {
                comment = TypeOverrideImpl.TRANS_IN.getName() + " " + quantity +
                        " " + assetName + " @ " + currency + " " + costPerShare;
            }
            // CUSTOM starts with the user-typed name. For example, name "Reorg", quantity 50,
            // currency AUD and cost 1.50 give "Reorg 50 AAA:EX Alpha @ AUD 1.50". A " from" part
            // is added when a replacement asset is known, and " 2 for 1" is added when either
            // ratio field has text.
            if (mvmtType == TypeOverrideImpl.CUSTOM) {
                comment = edMvmtName.getText() + " " + quantity + " " + assetName +
                        " @ " + currency + " " + costPerShare;
                if (oldAssetName.length() > 0)
                    comment = comment + " from " + oldAssetName;
                if (edRatioNew.getText().length() > 0 || edRatioOld.getText().length() > 0)
                    comment = comment + " " + edRatioNew.getText() + " for " + edRatioOld.getText();
            }
        }
        // For outgoing movements, moNewAsset is the asset the holding goes to, so it follows "to"
        // or leads the code and consolidation comments.
        if (movementType.equals(ASSETS_OUT)) {
            String newAssetName = "";
            if (moNewAsset != null) {
                newAssetName = moNewAsset.getCode() + ":" + moNewAsset.getExchange().getCode() + " " + moNewAsset.getName();
            }
            if (mvmtType == TypeOverrideImpl.CODE_OLD) {
                comment = TypeOverrideImpl.CODE_OLD.getName() + " " + quantity + " " +
                        newAssetName + " from " + assetName;
            }
            if (mvmtType == TypeOverrideImpl.CONS_OLD) {
                comment = TypeOverrideImpl.CONS_OLD.getName() + " " + quantity + " " + newAssetName +
                        " " + edRatioNew.getText() + " for " + edRatioOld.getText() + " " + assetName;
            }
            if (mvmtType == TypeOverrideImpl.OPT_EXCSE) {
                comment = "Option Exercised - Close Long Position";
            }
            if (mvmtType == TypeOverrideImpl.OPT_EXPRY) {
                comment = "Option Expired - Close Long Position";
            }
            if (mvmtType == TypeOverrideImpl.RTS_CLOSE) {
                // Rights close reports only the type name and quantity.
                comment = TypeOverrideImpl.RTS_CLOSE.getName() + " " + quantity;
            }
            if (mvmtType == TypeOverrideImpl.SPLIT_OLD) {
                comment = TypeOverrideImpl.SPLIT_OLD.getName() + " " + quantity +
                        " " + assetName + " @ " + currency + " " + costPerShare + " to " + newAssetName;
            }
            if (mvmtType == TypeOverrideImpl.TOVER_CSH) {
                comment = TypeOverrideImpl.TOVER_CSH.getName() + " " + quantity +
                        " " + assetName + " @ " + currency + " " + costPerShare;
            }
            if (mvmtType == TypeOverrideImpl.TOVER_OLD) {
                comment = TypeOverrideImpl.TOVER_OLD.getName() + " " + quantity +
                        " " + assetName + " @ " + currency + " " + costPerShare + " to " + newAssetName;
            }
            if (mvmtType == TypeOverrideImpl.TRANS_OUT) {
                comment = TypeOverrideImpl.TRANS_OUT.getName() + " " + quantity +
                        " " + assetName + " @ " + currency + " " + costPerShare;
            }
            // Mirrors the incoming CUSTOM case, but the replacement asset is appended with " to"
            // instead of " from".
            if (mvmtType == TypeOverrideImpl.CUSTOM) {
                comment = edMvmtName.getText() + " " + quantity + " " + assetName + " @ " + currency + " " + costPerShare;
                if (newAssetName.length() > 0)
                    comment = comment + " to " + newAssetName;
                if (edRatioNew.getText().length() > 0 || edRatioOld.getText().length() > 0)
                    comment = comment + " " + edRatioNew.getText() + " for " + edRatioOld.getText();
            }
        }
        return comment;

    } // End generateComment


    /**
     * Clears every input and the asset labels and ticks ckComment. It does not touch the type
     * combo, moNewAsset or the enabled state of any control.
     */
    private void clearMvmtVals() {
        edMvmtName.setText("");
        edSymbol.setText("");
        edAssetDesc.setText("");
        edRatioNew.setText("");
        edRatioOld.setText("");

        // The combo can be empty before initCombos has run, and setSelectedIndex(0) would fail on
        // an empty combo.
        if (cbCurrency.getItemCount() > 0)
            cbCurrency.setSelectedIndex(0);
        edCostPerShare.setText("");
        edMvmtComment1.setText("");
        edCommentPrefix.setText("");
        ckComment.setSelected(true);
        ckCommentPrefix.setSelected(false);

        // setAssetLabelText refills these two labels once a type is selected. reset and
        // internationalize also set them.
        laNew.setText("");
        laAsset.setText("");
        moAsset = null;
    }

    /**
     * First disables every group and clears the inputs, keeping moAsset. It then selects the
     * current row's currency and enables the groups the chosen type needs. Types not listed for
     * the direction leave all groups disabled.
     */
    private void enableComponents() {
        setMovementNameEnabled(false);
        setAssetSearchEnabled(false);
        setIssueRatioEnabled(false);
        setCostPerShareEnabled(false);
        // The comment fields are only ever disabled here. The prefix field is enabled solely
        // through its checkbox.
        setMvmtCommentEnabled(false);
        Asset currentAsset = moAsset;
        clearMvmtVals();
        moAsset = currentAsset;
        // Runs after clearMvmtVals has set the combo back to blank, so the combo shows the
        // selected movement's currency. If no code matches, it stays blank.
        setCurrencyCombo(getSelectedMvmt());

        TypeOverride val = null;
        if (cbMvmtType.getSelectedIndex() > 0) {
            val = (TypeOverride) cbMvmtType.getSelectedItem();
        }
        if (val == null || movementType == null) {
            return;
        }
        setAssetLabelText();
        if (movementType.equals(ASSETS_IN)) {
            // Cost is enabled here for short option expiry, but cbMvmtTypeItemStateChanged runs
            // next and locks the cost controls at 0 for every option expiry and exercise type.
            if (val == TypeOverrideImpl.OPT_EXPRY_SHORT) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.OPT_EXCSE_SHORT) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.CODE_NEW) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.CONS_NEW) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.DIV_DRP) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.ISSUE_BON) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.ISSUE_NEW) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.ISSUE_RTS) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.SPLIT_NEW) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.TOVER_NEW) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.TUP_OPT) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.TUP_RTS) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.TRANS_IN) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(true);
            }
            // CUSTOM is the only type that enables the movement name. It enables all four groups
            // in either direction.
            if (val == TypeOverrideImpl.CUSTOM) {
                setMovementNameEnabled(true);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(true);
            }
        }
        if (movementType.equals(ASSETS_OUT)) {
            if (val == TypeOverrideImpl.CODE_OLD) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.CONS_OLD) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.OPT_EXCSE) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.OPT_EXPRY) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.RTS_CLOSE) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.SPLIT_OLD) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(false);
            }
            if (val == TypeOverrideImpl.TOVER_CSH) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.TOVER_OLD) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.TRANS_OUT) {
                setMovementNameEnabled(false);
                setAssetSearchEnabled(false);
                setIssueRatioEnabled(false);
                setCostPerShareEnabled(true);
            }
            if (val == TypeOverrideImpl.CUSTOM) {
                setMovementNameEnabled(true);
                setAssetSearchEnabled(true);
                setIssueRatioEnabled(true);
                setCostPerShareEnabled(true);
            }
        }
    }

    /**
     * Disabling empties the combo. Enabling installs a new model for the current direction with
     * the placeholder selected, and then runs enableComponents and generateComment so the rest of
     * the panel matches.
     */
    private void setMovementTypeEnabled(boolean enabled) {
        if (!enabled) {
            cbMvmtType.clear();
        } else if (movementType != null) {
            if (movementType.equals(ASSETS_IN)) {
                List assetTypeOverrides = new ArrayList();
                // This placeholder keeps real types at index 1 and above, which every
                // getSelectedIndex() > 0 check in the class relies on.
                assetTypeOverrides.add("Select Modify Action");
                assetTypeOverrides.add(TypeOverrideImpl.CODE_NEW);
                assetTypeOverrides.add(TypeOverrideImpl.CONS_NEW);
                assetTypeOverrides.add(TypeOverrideImpl.DIV_DRP);
                assetTypeOverrides.add(TypeOverrideImpl.ISSUE_BON);
                assetTypeOverrides.add(TypeOverrideImpl.ISSUE_NEW);
                assetTypeOverrides.add(TypeOverrideImpl.ISSUE_RTS);
                assetTypeOverrides.add(TypeOverrideImpl.OPT_EXPRY_SHORT);
                assetTypeOverrides.add(TypeOverrideImpl.OPT_EXCSE_SHORT);
                assetTypeOverrides.add(TypeOverrideImpl.SPLIT_NEW);
                assetTypeOverrides.add(TypeOverrideImpl.TOVER_NEW);
                assetTypeOverrides.add(TypeOverrideImpl.TUP_OPT);
                assetTypeOverrides.add(TypeOverrideImpl.TUP_RTS);
                assetTypeOverrides.add(TypeOverrideImpl.TRANS_IN);
                assetTypeOverrides.add(TypeOverrideImpl.CUSTOM);
                // setModel with a new DefaultComboBoxModel replaces the whole list.
                // setSelectedIndex(0) then selects the placeholder.
                ComboBoxModel model = new DefaultComboBoxModel(assetTypeOverrides.toArray());
                cbMvmtType.setModel(model);
                cbMvmtType.setSelectedIndex(0);
            } else if (movementType.equals(ASSETS_OUT)) {
                List assetTypeOverrides = new ArrayList();
                assetTypeOverrides.add("Select Modify Action");
                assetTypeOverrides.add(TypeOverrideImpl.CODE_OLD);
                assetTypeOverrides.add(TypeOverrideImpl.CONS_OLD);
                assetTypeOverrides.add(TypeOverrideImpl.OPT_EXCSE);
                assetTypeOverrides.add(TypeOverrideImpl.OPT_EXPRY);
                assetTypeOverrides.add(TypeOverrideImpl.RTS_CLOSE);
                assetTypeOverrides.add(TypeOverrideImpl.SPLIT_OLD);
                assetTypeOverrides.add(TypeOverrideImpl.TOVER_CSH);
                assetTypeOverrides.add(TypeOverrideImpl.TOVER_OLD);
                assetTypeOverrides.add(TypeOverrideImpl.TRANS_OUT);
                assetTypeOverrides.add(TypeOverrideImpl.CUSTOM);
                ComboBoxModel model = new DefaultComboBoxModel(assetTypeOverrides.toArray());
                cbMvmtType.setModel(model);
                cbMvmtType.setSelectedIndex(0);
            }
            // After a rebuild, the placeholder is selected, so the controller is told that no type
            // is selected yet.
            if (autoRecController != null) {
                autoRecController.setMovementTypeSelected(cbMvmtType.getSelectedIndex() > 0);
            }
        }
        cbMvmtType.setEnabled(enabled);
        enableComponents();
        generateComment();
    }

    private void setMovementNameEnabled(boolean enabled) {
        edMvmtName.setEnabled(enabled);
    }

    private void setAssetSearchEnabled(boolean enabled) {
        cbExchange.setEnabled(enabled);
        pbSearchByCode.setEnabled(enabled);
        pbSearchByName.setEnabled(enabled);
        edSymbol.setEnabled(enabled);
        edAssetDesc.setEnabled(enabled);
        // Enabling always clears the component's asset first. Disabling leaves the component
        // unchanged, and moNewAsset is not reset by either path.
        if (moAssetSearchComponent != null && enabled) // cleared before every use.
            moAssetSearchComponent.clearAsset(true, false);
    }

    private void setIssueRatioEnabled(boolean enabled) {
        edRatioNew.setEnabled(enabled);
        edRatioOld.setEnabled(enabled);
        // The background is set by hand along with the enabled state, so enabled and disabled
        // fields look different.
        edRatioNew.setBackground(getEnabledDisabledColour(enabled));
        edRatioOld.setBackground(getEnabledDisabledColour(enabled));
    }

    /**
     * Enabling only makes the checkbox available, and the cost field stays disabled until it is
     * ticked. Disabling also unticks it and clears the cost field.
     */
    private void setCostPerShareEnabled(boolean enabled) {
        cbChangeCost.setEnabled(enabled);
        if (!enabled) {
            cbChangeCost.setSelected(false);
            enableCostFields(false);
        }
    }

    private void setMvmtCommentEnabled(boolean enabled) {
        edMvmtComment1.setEnabled(enabled);
        // Turns the generated comment display and the prefix field on or off together.
        edCommentPrefix.setEnabled(enabled);
    }


    /**
     * A null or empty list clears the model and resets every control. Otherwise the list is sorted
     * in place, so its elements must be Comparable. The first row is then selected so that
     * getSelectedMvmt has a movement to read.
     */
    public void displayAutoRecsMovements(List autoRecsMovements) {
        if (autoRecsMovements == null || autoRecsMovements.size() == 0) {
            autoRecMovementsModel.set(null);
            reset();
        } else {
            Collections.sort(autoRecsMovements);
            autoRecMovementsModel.set(autoRecsMovements);
            pbExclMvmt.setEnabled(true);
            // Selecting rows in code fires no mouse listener, so the preview is not regenerated
            // here.
            tbMovements.setRowSelectionInterval(0, 0);
        }
        autoSizeMovementsTable();
    }

    /**
     * Widens column 6 to its widest rendered cell, never below the column's minimum width. Text
     * components are measured by string width and other components by their preferred width.
     */
    private void autoSizeMovementsTable() {
        int maxWidth = tbMovements.getColumnModel().getColumn(6).getMinWidth();
        for (int i = 0; i < tbMovements.getRowCount(); i++) {
            TableCellRenderer tableCellRenderer = tbMovements.getCellRenderer(i, 6);
            Component comp = tableCellRenderer.getTableCellRendererComponent(tbMovements,
                    tbMovements.getValueAt(i, 6), false, false, i, 6);
            if (comp instanceof JTextComponent) {
                JTextComponent jtextComp = (JTextComponent) comp;
                String text = jtextComp.getText();
                Font font = jtextComp.getFont();
                FontMetrics fontMetrics = jtextComp.getFontMetrics(font);
                int textWidth = SwingUtilities.computeStringWidth(fontMetrics, text);
                maxWidth = Math.max(maxWidth, textWidth);
            } else {
                int cellWidth = comp.getPreferredSize().width;
                maxWidth = Math.max(maxWidth, cellWidth);
            }
        }
        tbMovements.getColumnModel().getColumn(6).setPreferredWidth(maxWidth);
    }


    /**
     * Matches the movement's currency code against the Currency items and selects the first match.
     * A null movement or a code with no match leaves the current selection as it is.
     */
    private void setCurrencyCombo(AutoRecMovement autoRecsMovement) {
        if (autoRecsMovement != null) {
            String currency = autoRecsMovement.getCurrency();
            for (int i = 0; i < cbCurrency.getItemCount(); i++) {
                if (cbCurrency.getItemAt(i) instanceof Currency) {
                    Currency ccy = (Currency) cbCurrency.getItemAt(i);
                    if (currency.equals(ccy.getCode())) {
                        cbCurrency.setSelectedItem(ccy);
                        return;
                    }
                }
            }// end for
        }
    }

    /**
     * For incoming movements the replacement asset fields are labelled "Old", because that asset
     * is the source. For outgoing movements they read "New". These are literal strings, not
     * translated ones.
     */
    public void setAssetLabelText() {
        if (movementType == null)
            return;

        if ((movementType.equals(ASSETS_IN))) {
            laNew.setText("Old");
            laAsset.setText("Asset");
        } else {
            laNew.setText("New");
            laAsset.setText("Asset");
        }
    }

    public List getAutoRecMovements() {
        // Returns the model's list of movements, the same list that getSelectedMvmt indexes by
        // row.
        return autoRecMovementsModel.getInstances();
    }

    private M2DataSource getDataSource() {
        return CRMControl.getDataSource();
    }

    private M2UserInterface getM2UserInterface() {
        return CRMControl.getM2UserInterface();
    }

    /**
     * Called by the search component when a replacement asset is picked. The asset is stored so
     * that later comments name it, and the preview is rebuilt straight away.
     */
    public void assetSelected(AssetData oAssetData) {
        moNewAsset = oAssetData;
        generateComment();
    }

    public void handleMessage(String sMessage) {
        getM2UserInterface().handleMessage(sMessage);
    }

    public void setAutoRecController(AutoRecController autoRecController) {
        this.autoRecController = autoRecController;
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * A language change re-applies every translated label through internationalize.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    /**
     * laNew and laAsset are translated here, but clearMvmtVals blanks them and setAssetLabelText
     * writes literal text into them, so their shown text depends on which of these ran last.
     */
    private void internationalize() {
        pbSearchByName.setText(translate("LAB0138"));
        pbSearchByCode.setText(translate("LAB0049"));
        laMvmtType.setText(translate("LAB0228"));
        laModify.setText(translate("LAB1169"));
        laSelected.setText(translate("LAB1170"));
        laExclude.setText(translate("LAB1171"));
        laNew.setText(translate("LAB0143"));
        laAsset.setText(translate("LAB0023"));
        laCurrentAsset.setText(translate("LAB1172"));
        laRatioNew.setText(translate("LAB1173"));
        laRatioOld.setText(translate("LAB1174"));
        laCostPerShare.setText(translate("LAB1175"));
        laMvmtComment.setText(translate("LAB1176"));
    }

    // Convenience methods ======================================================
    private void reset() {
        setMovementTypeEnabled(false);
        setMovementNameEnabled(false);
        setAssetSearchEnabled(false);
        setIssueRatioEnabled(false);
        setCostPerShareEnabled(false);
        setMvmtCommentEnabled(false);
        ckComment.setEnabled(false);
        ckCommentPrefix.setEnabled(false);
        ckComment.setSelected(false);
        ckCommentPrefix.setSelected(false);
        pbExclMvmt.setEnabled(false);
        clearMvmtVals();
        laCurrentAsset.setText(translate("LAB1172"));
    }

    private void enableCostFields(boolean enabled) {
        edCostPerShare.setEnabled(enabled);
        // Clearing the value on every toggle fires a "value" change and regenerates the preview.
        // An enabled field with a null value counts as cost 0 there.
        edCostPerShare.setValue(null);
        edCostPerShare.setBackground(getEnabledDisabledColour(enabled));
    }

    private AutoRecMovement getSelectedMvmt() {
        // getSelectedRow gives the first selected row, or -1 when none is selected, in which case
        // null is returned.
        int selectedDateRow = tbMovements.getSelectedRow();
        AutoRecMovement autoRecMovement = null;
        if (selectedDateRow >= 0) {
            autoRecMovement = (AutoRecMovement) autoRecMovementsModel.getInstances().get(selectedDateRow);
        }
        return autoRecMovement;
    }

    private Color getEnabledDisabledColour(boolean isEnabledColour) {
        // Both colours come from the current look and feel's text field keys, so they follow
        // look-and-feel changes.
        return isEnabledColour ? UIManager.getColor("TextField.background") : UIManager.getColor("TextField.inactiveBackground");

    }

    /**
     * Private asset search is not supported here, so this returns null and the display hook below
     * does nothing.
     */
    public List privateAssetSearchInvoked(String criteria) {
        return null;
    }

    public void privateAssetSearchDisplayInvoked(String uid) {
    }

    public boolean hasNoRecsMovements() {
        // True when the table has no rows, including right after reset.
        return autoRecMovementsModel.getRowCount() == 0;
    }
    public boolean isMovementTypeSelected() {
    
        // True only when a real type is chosen, not the placeholder at index 0.
        return cbMvmtType.getSelectedIndex()>0;
}
    public void clearMovements() {
        // Empties the table model only. The controls keep their enabled state and values until
        // reset or displayAutoRecsMovements runs.
        autoRecMovementsModel.clear();
    }

    /**
     * These interface methods have empty bodies, so calls to them change nothing in this panel.
     */
    public void setReason(String text, String comment) {
    }

    public void currencySearched(String code) {
    }
}
