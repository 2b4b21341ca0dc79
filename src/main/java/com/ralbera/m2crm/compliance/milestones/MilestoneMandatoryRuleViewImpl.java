/*
 * Edits the rules that decide when milestones are mandatory. The table shows the existing rules,
 * and a compliance-group combo and a client-legal-type combo describe a new rule. The table's
 * model is built over the presenter. The presenter fills both combos through initComplianceGroups
 * and initClientLegalTypes, and it receives add and remove requests through onAddRule and
 * onRemoveRule. The Add and Delete buttons are never both enabled by the state methods. Picking a
 * real value in either combo switches to the add state, and selecting a table row resets the
 * combos and switches to the delete state. Closing reports the current row count to the presenter
 * and stops the wizard container, at most once per attached container.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2web.central.CountryBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class MilestoneMandatoryRuleViewImpl extends JPanel implements MilestoneMandatoryRuleView {

    private static final Logger logger = Logger.getLogger(MilestoneMandatoryRuleViewImpl.class);
    private List<CountryBean> countries = new ArrayList<>();
    private MilestoneMandatoryRulePresenter presenter;
    /**
     * The wizard container this panel closes. close sets it to null, so later close calls do
     * nothing until setContainer attaches a container again.
     */
    private WizardPanel paContainer;

    public MilestoneMandatoryRuleViewImpl(WizardPanel paContainer, MilestoneMandatoryRulePresenter presenter) {
        this.paContainer = paContainer;
        this.presenter = presenter;
        initComponents();
        // Replaces the placeholder model that initComponents installs. getTableModel and
        // handleDelete cast the table's model to this type, so any model set later must keep it.
        tbMandatoryMilestones.setModel(new MilestoneMandatoryRuleTableModel(presenter));
        // With single selection, getSelectedRow identifies exactly one rule for handleDelete to
        // remove.
        tbMandatoryMilestones.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionListener selectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a selection change (getValueIsAdjusting false) is
                // handled, so keyboard and code-set selections update the buttons too.
                if (!e.getValueIsAdjusting()) {
                    if (tbMandatoryMilestones.getSelectedRow() >= 0) {
                        // The combos are reset first. Any updateEditState call that their changes
                        // trigger therefore runs before setAllowDeleteState, so the delete-state
                        // button settings are applied last.
                        resetCombos();
                        setAllowDeleteState();
                    }
                    else {
                        // An empty selection (row -1) turns off the delete button. Add keeps its
                        // state, since setAllowAddState clears the selection itself.
                        pbDelete.setColor(8);
                        pbDelete.setEnabled(false);
                    }
                }
            }
        };
        tbMandatoryMilestones.getSelectionModel().addListSelectionListener(selectionListener);
        // Both buttons start disabled, because nothing is selected and the combos have not yet
        // been filled with real choices.
        pbDelete.setEnabled(false);
        pbDelete.setPressedColor(9);
        pbAdd.setEnabled(false);
        pbAdd.setPressedColor(9);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jTextField1 = new JTextField();
        laClose = new JLabel();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        tbMandatoryMilestones = new JTable();
        pbDelete = new FancyButton();
        pbAdd = new FancyButton();
        cbComplianceGroup = new M2ComboBox();
        cbClientType = new M2ComboBox();
        laOk = new JLabel();

        jTextField1.setText("jTextField1");

        setBackground(new Color(255, 255, 255));

        laClose.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laClose.setHorizontalAlignment(SwingConstants.RIGHT);
        laClose.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
        laClose.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laClose.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        jLabel1.setText("Mandatory Milestones");

        // Placeholder model with four empty rows and no columns. The constructor replaces it right
        // after initComponents returns.
        tbMandatoryMilestones.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane2.setViewportView(tbMandatoryMilestones);

        pbDelete.setText("-");
        pbDelete.setToolTipText("Delete selected rule");
        pbDelete.setColor(8);
        pbDelete.setFancySize(20);
        pbDelete.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                pbDeleteItemStateChanged(evt);
            }
        });
        pbDelete.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                pbDeleteMouseReleased(evt);
            }
        });
        pbDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pbDeleteActionPerformed(evt);
            }
        });
        pbDelete.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                pbDeleteKeyReleased(evt);
            }
        });

        pbAdd.setText("+");
        pbAdd.setToolTipText("Add new rule");
        pbAdd.setColor(8);
        pbAdd.setFancySize(20);
        pbAdd.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                pbAddItemStateChanged(evt);
            }
        });
        pbAdd.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                pbAddMouseReleased(evt);
            }
        });
        pbAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pbAddActionPerformed(evt);
            }
        });
        pbAdd.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                pbAddKeyReleased(evt);
            }
        });

        cbComplianceGroup.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cbComplianceGroupItemStateChanged(evt);
            }
        });

        cbClientType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                cbClientTypeItemStateChanged(evt);
            }
        });

        laOk.setBackground(new Color(102, 102, 102));
        laOk.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laOk.setForeground(new Color(255, 255, 255));
        laOk.setHorizontalAlignment(SwingConstants.CENTER);
        laOk.setText("Ok");
        laOk.setToolTipText("");
        laOk.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laOk.setHorizontalTextPosition(SwingConstants.CENTER);
        laOk.setMaximumSize(new Dimension(50, 25));
        laOk.setMinimumSize(new Dimension(50, 25));
        laOk.setOpaque(true);
        laOk.setPreferredSize(new Dimension(50, 25));
        laOk.setRequestFocusEnabled(false);
        laOk.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                laOkMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontal layout, with a 20-pixel left margin: a row holding Delete, the two combos
        // (172 and 173 wide) and Add (42 wide); then Ok, pushed right at 80 wide; then the title
        // with the close icon pushed to the right edge; then the 403-wide table.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cbComplianceGroup, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cbClientType, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pbAdd, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(laOk, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laClose))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 403, GroupLayout.PREFERRED_SIZE)
                        .addGap(20, 20, 20)))));
        // Vertical order: the title, 20 pixels below the top and level with the close icon; the
        // table, 144 high; the button-and-combo row; and Ok, 20 pixels further down.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laClose)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel1)))
                .addGap(20, 20, 20)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(pbDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbComplianceGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbClientType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(pbAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20)
                .addComponent(laOk, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
    }

    /**
     * Clicking the close icon and clicking Ok both lead to the same close call, so they have the
     * same effect.
     */
    private void laCloseMouseClicked(MouseEvent evt) {
        close();
    }

    private void pbDeleteActionPerformed(ActionEvent evt) {
        handleDelete();
    }

    private void pbAddActionPerformed(ActionEvent evt) {
        onAddRuleClick();
    }

    /**
     * A change in either combo re-evaluates whether a new rule can be added.
     */
    private void cbComplianceGroupItemStateChanged(ItemEvent evt) {
        updateEditState();
    }

    private void cbClientTypeItemStateChanged(ItemEvent evt) {
        updateEditState();
    }

    private void laOkMouseClicked(MouseEvent evt) {
        close();
    }

    private void pbAddKeyReleased(KeyEvent evt) {
    }

    private void pbDeleteMouseReleased(MouseEvent evt) {
    }

    private void pbDeleteKeyReleased(KeyEvent evt) {
    }

    private void pbAddItemStateChanged(ItemEvent evt) {
    }

    private void pbDeleteItemStateChanged(ItemEvent evt) {
    }

    private void pbAddMouseReleased(MouseEvent evt) {
    }
    // </editor-fold>

    @Override
    public void displayMessage(String errMsg) {
        // Shows a modal message dialog positioned relative to this panel.
        JOptionPane.showMessageDialog(this, errMsg);
    }

    @Override
    public void close() {
        // The null guard makes repeated close calls harmless. Ok, the close icon and outside
        // callers can all reach this method.
        if (paContainer != null) {
            // The presenter receives the row count before the container is stopped and detached.
            presenter.onClose(getTableModel().getRowCount());
            paContainer.stop(null);
            paContainer = null;
        }
    }

    @Override
    public void setContainer(WizardPanel container) {
        paContainer = container;
    }

    @Override
    public void initComplianceGroups(List<ComplianceGroupBean> groups) {
        cbComplianceGroup.removeAllItems();
        // The placeholder at index 0 is a String, not a ComplianceGroupBean. onAddRuleClick
        // therefore maps it to null, and updateEditState treats only indexes above 0 as a real
        // choice.
        cbComplianceGroup.addItem("No Compliance Group");
        for (ComplianceGroupBean complianceGroupBean : groups) {
            cbComplianceGroup.addItem(complianceGroupBean);
        }
        // Leaving the placeholder selected means that filling the combo alone never turns on the
        // add state.
        cbComplianceGroup.setSelectedIndex(0);
    }

    @Override
    public void initClientLegalTypes(List<RefItem> types) {
        cbClientType.removeAllItems();
        // As with compliance groups, the String placeholder at index 0 maps to a null code in
        // onAddRuleClick.
        cbClientType.addItem("No Legal Type");
        for (RefItem complianceGroupBean : types) {
            cbClientType.addItem(complianceGroupBean);
        }
        cbClientType.setSelectedIndex(0);
    }

    public MilestoneMandatoryRuleTableModel getTableModel() {
        // The cast holds because the constructor installs a MilestoneMandatoryRuleTableModel.
        // Replacing the model with another type would make this throw ClassCastException.
        return (MilestoneMandatoryRuleTableModel)tbMandatoryMilestones.getModel();
    }

    public void onAddRuleClick() {
        // A combo left on its placeholder passes null. Example: a group bean with uid 7 and "No
        // Legal Type" calls onAddRule(7, null).
        Long complianceGroup = null;
        if (cbComplianceGroup.getSelectedItem() instanceof ComplianceGroupBean) {
            complianceGroup = ((ComplianceGroupBean)cbComplianceGroup.getSelectedItem()).getUid();
        }
        String clientLegalTypeCode = null;
        if (cbClientType.getSelectedItem() instanceof RefItem) {
            clientLegalTypeCode = ((RefItem)cbClientType.getSelectedItem()).getCode();
        }
        // This only asks the presenter to add the rule; the table is not changed here.
        presenter.onAddRule(complianceGroup, clientLegalTypeCode);
    }

    @Override
    public void handleMessage(String message) {
        // Routes the message to the application-wide user interface, unlike displayMessage, which
        // shows a dialog on this panel.
        CRMControl.getM2UserInterface().handleMessage(message);
    }

    public void resetCombos() {
        // Index 0 is the placeholder in each combo, so updateEditState takes no action for these
        // selections.
        cbComplianceGroup.setSelectedIndex(0);
        cbClientType.setSelectedIndex(0);
    }

    /**
     * Delete state: Delete is enabled with color code 11, and Add is disabled with color code 8,
     * the code used throughout for a disabled button.
     */
    private void setAllowDeleteState() {
        pbDelete.setEnabled(true);
        pbDelete.setColor(11);
        pbAdd.setColor(8);
        pbAdd.setEnabled(false);
    }

    private void setAllowAddState() {
        // Clearing the selection fires the table's selection listener with row -1, which also
        // disables Delete. Delete is still set explicitly below.
        tbMandatoryMilestones.clearSelection();
        pbAdd.setEnabled(true);
        pbAdd.setColor(11);
        pbDelete.setColor(8);
        pbDelete.setEnabled(false);
    }

    /**
     * Puts the panel back to its starting state: no selection, both combos on their placeholders,
     * and both buttons disabled.
     */
    public void resetEditState() {
        tbMandatoryMilestones.clearSelection();
        resetCombos();
        pbDelete.setColor(8);
        pbDelete.setEnabled(false);
        pbAdd.setColor(8);
        pbAdd.setEnabled(false);
    }

    private void updateEditState() {
        // Example: group index 0 and client-type index 2 enables Add. When both indexes are 0,
        // nothing changes, and Add keeps whatever state it already had.
        if (cbComplianceGroup.getSelectedIndex() > 0 || cbClientType.getSelectedIndex() > 0) {
            setAllowAddState();
        }
    }

    private void handleDelete() {
        // Does nothing when no row is selected. Otherwise the selected row's model instance goes
        // to the presenter, which handles the removal; the table is not altered here.
        if (tbMandatoryMilestones.getSelectedRow() >= 0) {
            presenter.onRemoveRule(((MilestoneMandatoryRuleTableModel)tbMandatoryMilestones.getModel()).getInstance(tbMandatoryMilestones.getSelectedRow()));
        }
    }

    // Variables declaration - do not modify
    private M2ComboBox cbClientType;
    private M2ComboBox cbComplianceGroup;
    private JLabel jLabel1;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JLabel laClose;
    private JLabel laOk;
    private FancyButton pbAdd;
    private FancyButton pbDelete;
    private JTable tbMandatoryMilestones;
    // End of variables declaration
}
