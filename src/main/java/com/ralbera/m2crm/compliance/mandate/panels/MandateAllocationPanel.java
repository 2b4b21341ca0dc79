/*
 * Swing panel for editing one asset allocation mandate. A column of controls on the left holds the
 * classification group picker, the mandate name, the effective and review dates, the short
 * position mode and read-only audit labels, and an allocation table on the right is backed by
 * MandateAllocationTableModel. The presenter supplies default dates, groupings and the rows for a
 * chosen scheme, and the panel pushes state back through the owning MandateView: tab title, delete
 * visibility and whether its action buttons are enabled. Those buttons depend on shared flags: the
 * table listener sets classTableReady when the last (total) row's max reaches 100, and the name
 * field must be non-empty. The constructor builds the widgets, then setPresenter must be called
 * before initPanel, because initPanel and the classification group setup both read the presenter.
 */
package com.ralbera.m2crm.compliance.mandate.panels;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.compliance.MandateAssetAllocBean;
import com.ralbera.controller.compliance.MandateAssetAllocItemBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.PopupMenuController;
import com.ralbera.m2crm.compliance.mandate.MandateAllocationTableModel;
import com.ralbera.m2crm.compliance.mandate.MandateClassificationHeaderRenderer;
import com.ralbera.m2crm.compliance.mandate.MandateTableCellRenderer;
import com.ralbera.m2crm.compliance.mandate.presenters.MandateAllocationPresenter;
import com.ralbera.m2crm.compliance.mandate.views.MandateAllocationView;
import com.ralbera.m2crm.compliance.mandate.views.MandateView;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.gui.ComboBoxPopupMenu;
import com.ralbera.m2crm.gui.DateTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Implements MandateAllocationView so the presenter can push values in and read them back. It is
 * an ActionListener because initClassificationGroup registers it with PopupMenuController as the
 * major combo selection listener, which routes to actionPerformed.
 */
public class MandateAllocationPanel extends JPanel implements MandateAllocationView, ActionListener {

    /**
     * Owning mandate view. It receives tab names, button enabling and delete visibility, and also
     * hands out the presenter through view.getPresenter().
     */
    private final MandateView view;
    /**
     * Stays null until initClassificationGroup runs. setMandate and initMandateTab dereference it,
     * so initPanel has to be called before either of them.
     */
    private PopupMenuController popupMenuController = null;
    /**
     * Set only through setPresenter. initPanel, initClassificationGroup, actionPerformed and
     * initNewTabInUpdate all read it, so it must be set before any of them run.
     */
    private MandateAllocationPresenter presenter;

    private static final Logger logger = Logger.getLogger(MandateAllocationPanel.class);

    /**
     * Background for the mandate name field while it is empty, as set in setTabName and
     * initNewTabInUpdate.
     */
    private final Color errorPinkColour = new Color(241, 207, 207);
    /**
     * Stored by initPanel. In actionPerformed, false takes the new-mandate branch and true limits
     * reloading to tabs added during an update.
     */
    private boolean update = false;
    private final Client client;
    /**
     * Index into the presenter's mandate bean list that actionPerformed reads. It is set by
     * setTab, or by initNewTabInUpdate as the last tab index.
     */
    private int currentSelectedTab;
    /**
     * Becomes true in initNewTabInUpdate and is never cleared here. Once true, every
     * classification group selection in update mode reloads the table from the chosen scheme.
     */
    private boolean addInUpdate = false;
    /**
     * Tracks whether the total row's max percent has reached 100. setTabName reads it so that
     * typing a name re-enables the buttons only when the table is already complete.
     */
    private boolean classTableReady = false;
    /**
     * Set from outside through setNewMandateUpdate. It decides whether opening the short positions
     * popup disables the buttons (true) or enables them (false).
     */
    private boolean newMandateUpdate = false;

    /**
     * initComponents runs first so the table and its model exist before the model is given the
     * view. The presenter is not available yet; callers follow with setPresenter and then
     * initPanel.
     */
    public MandateAllocationPanel(MandateView view, Client client) {
        initComponents();

        this.view = view;
        this.client = client;
        ((MandateAllocationTableModel) taClassificationGroup.getModel()).setView(view);
    }

    public void setPresenter(MandateAllocationPresenter pres) {
        presenter = pres;
    }

    public MandateAllocationPresenter getPresenter() {
        return presenter;
    }

    /**
     * Steps run in a fixed order. The short position items are added, the classification combo is
     * locked for existing mandates, and the buttons start disabled until the table and name
     * validate. The classification controller is built before the table renderers and listeners,
     * and finally both date fields are filled with the presenter's formatted defaults.
     */
    @SuppressWarnings("serial")
    public void initPanel(boolean update) {
        this.update = update;
        setShortPositions();
        if (update) {
            cbClasificationGroup.setEnabled(false);
        }
        view.enableButtons(false);
        initClassificationGroup();
        initClassificationGroupTble();
        setEffectiveDate(M2Formatter.formatDate(presenter.getDefaultEffectiveDate()));
        setReviewDate(M2Formatter.formatDate(presenter.getDefaultReviewDate()));
    }

    private void initComponents() {

        spClassificationGroup = new JScrollPane();
        // JTable subclass whose editCellAt also selects the editor's text, so typing replaces a
        // cell value instead of appending to it.
        taClassificationGroup = new JTable() {
            @Override
            public boolean editCellAt(int row, int column, EventObject e) {

                // Editing must start first, because getEditorComponent returns the editor only
                // after super.editCellAt has installed it.
                boolean result = super.editCellAt(row, column, e);

                final Component editor = getEditorComponent();

                // Non-text editors and refused edits (null editor) return the plain result with no
                // selection attempted.
                if (editor == null || !(editor instanceof JTextComponent)) {
                    return result;
                }

                // Select the whole cell text on edit; for mouse edits wait until the click is processed
                if (e instanceof MouseEvent) {
                    // invokeLater queues the selectAll behind the mouse event being handled, so
                    // the click's caret placement cannot clear the selection afterwards.
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            ((JTextComponent) editor).selectAll();
                        }
                    });
                } else {
                    ((JTextComponent) editor).selectAll();
                }
                return result;
            }
        };
        controlsPanel = new JPanel();
        lbClasificationGroup = new JLabel();
        cbClasificationGroup = new ComboBoxPopupMenu();
        lbMandateName = new JLabel();
        edMandateName = new JTextField();
        lbEffectiveDate = new JLabel();
        effectiveDateTxt = new DateTextField();
        pbEfectiveDate = new FancyButton();
        pbReviewDate = new FancyButton();
        reviewDateTxt = new DateTextField();
        lbReviewDate = new JLabel();
        lbShortPositions = new JLabel();
        cbShortPositions = new M2ComboBox();
        lbLastCalculated = new JLabel();
        lbLastCalculatedTxt = new JLabel();
        lbVersionTxt = new JLabel();
        lbVersion = new JLabel();
        lbUpdate = new JLabel();
        lbUpdateTxt = new JLabel();
        lbUserTxt = new JLabel();
        bylb = new JLabel();
        lbAtLastCalculated = new JLabel();
        lbAtLastUpdate = new JLabel();
        lbLastCalcTime = new JLabel();
        lbLastUpdateTime = new JLabel();

        // 790 x 261 leaves room for the fixed-width controls column plus the 503 px table beside
        // it.
        setPreferredSize(new Dimension(790, 261));

        // getMandateAllocationTableModel and the constructor cast the table model back to
        // MandateAllocationTableModel, so the model installed here must stay of that type.
        taClassificationGroup.setModel(new MandateAllocationTableModel());
        spClassificationGroup.setViewportView(taClassificationGroup);

        lbClasificationGroup.setHorizontalAlignment(SwingConstants.RIGHT);
        lbClasificationGroup.setText("Classification Group");

        lbMandateName.setHorizontalAlignment(SwingConstants.RIGHT);
        lbMandateName.setText("Mandate Name");

        edMandateName.setDocument(new JTextFieldCharLimit(25));
        edMandateName.setName("");
        // keyPressed fires before the typed character reaches the document, which is why
        // setTabName reads the text from a thread after a 25 ms sleep rather than right away.
        edMandateName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                edMandateNameKeyPressed(evt);
            }
        });

        lbEffectiveDate.setHorizontalAlignment(SwingConstants.RIGHT);
        lbEffectiveDate.setText("Effective Date");

        effectiveDateTxt.setDocument(new JTextFieldCharLimit(10));
        effectiveDateTxt.setMinimumSize(new Dimension(150, 20));
        effectiveDateTxt.setPreferredSize(new Dimension(150, 20));

        pbEfectiveDate.setText("...");
        pbEfectiveDate.setFancySize(20);
        pbEfectiveDate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pbEfectiveDateActionPerformed(evt);
            }
        });

        pbReviewDate.setText("...");
        pbReviewDate.setFancySize(20);
        pbReviewDate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pbReviewDateActionPerformed(evt);
            }
        });

        reviewDateTxt.setDocument(new JTextFieldCharLimit(10));
        reviewDateTxt.setMinimumSize(new Dimension(150, 20));
        reviewDateTxt.setPreferredSize(new Dimension(150, 20));

        lbReviewDate.setHorizontalAlignment(SwingConstants.RIGHT);
        lbReviewDate.setText("Review Date");

        lbShortPositions.setHorizontalAlignment(SwingConstants.RIGHT);
        lbShortPositions.setText("Short Positions");

        // Only the popup-opening event matters; cancelling or closing the list does not change
        // button state.
        cbShortPositions.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                cbShortPositionsPopupMenuWillBecomeVisible(evt);
            }
        });

        lbLastCalculated.setHorizontalAlignment(SwingConstants.RIGHT);
        lbLastCalculated.setText("Last Calculated");

        lbLastCalculatedTxt.setMaximumSize(new Dimension(83, 14));
        lbLastCalculatedTxt.setMinimumSize(new Dimension(83, 14));
        lbLastCalculatedTxt.setPreferredSize(new Dimension(83, 14));

        lbVersionTxt.setMaximumSize(new Dimension(83, 14));
        lbVersionTxt.setMinimumSize(new Dimension(83, 14));
        lbVersionTxt.setPreferredSize(new Dimension(83, 14));

        lbVersion.setHorizontalAlignment(SwingConstants.RIGHT);
        lbVersion.setText("Version");

        lbUpdate.setHorizontalAlignment(SwingConstants.RIGHT);
        lbUpdate.setText("Last Update");

        lbUpdateTxt.setMaximumSize(new Dimension(60, 14));
        lbUpdateTxt.setMinimumSize(new Dimension(60, 14));
        lbUpdateTxt.setPreferredSize(new Dimension(60, 14));

        bylb.setText("by");

        lbAtLastCalculated.setText("at");

        lbAtLastUpdate.setText("at");

        // Each row of the controls column has a 100 px right-aligned label, an 8 px gap and then
        // its field. The date rows add the "..." picker button after the field, and the three info
        // rows add an "at"/"by" label and a second value label.
        GroupLayout controlsPanelLayout = new GroupLayout(controlsPanel);
        controlsPanel.setLayout(controlsPanelLayout);
        controlsPanelLayout.setHorizontalGroup(
                controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addComponent(lbClasificationGroup, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(cbClasificationGroup, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE))
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addComponent(lbMandateName, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(edMandateName, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE))
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addComponent(lbEffectiveDate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(effectiveDateTxt, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(pbEfectiveDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addComponent(lbReviewDate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(reviewDateTxt, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(pbReviewDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addComponent(lbShortPositions, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(cbShortPositions, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE))
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addComponent(lbLastCalculated, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(lbLastCalculatedTxt, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(lbAtLastCalculated)
                .addGap(6, 6, 6)
                .addComponent(lbLastCalcTime, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addComponent(lbVersion, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(lbVersionTxt, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(bylb)
                .addGap(4, 4, 4)
                .addComponent(lbUserTxt, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addComponent(lbUpdate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(lbUpdateTxt, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(lbAtLastUpdate)
                .addGap(6, 6, 6)
                .addComponent(lbLastUpdateTime, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))))
                );
        // Labels are offset 3 px down so their text lines up with the taller fields beside them. A
        // 30 px gap separates the editable rows from the three read-only info rows.
        controlsPanelLayout.setVerticalGroup(
                controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addGroup(controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(lbClasificationGroup))
                .addComponent(cbClasificationGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(lbMandateName))
                .addComponent(edMandateName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(lbEffectiveDate))
                .addComponent(effectiveDateTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(pbEfectiveDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(lbReviewDate))
                .addComponent(reviewDateTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(pbReviewDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlsPanelLayout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(lbShortPositions))
                .addComponent(cbShortPositions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(30, 30, 30)
                .addGroup(controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lbLastCalculated)
                .addComponent(lbLastCalculatedTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lbAtLastCalculated)
                .addComponent(lbLastCalcTime, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lbVersion)
                .addComponent(lbVersionTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(bylb)
                .addComponent(lbUserTxt, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(controlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lbUpdate)
                .addComponent(lbUpdateTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lbAtLastUpdate)
                .addComponent(lbLastUpdateTime, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)))
                );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The leading container gap can grow without limit, so extra width goes to the left and
        // the controls and the 503 px table stay pinned to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(controlsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(spClassificationGroup, GroupLayout.PREFERRED_SIZE, 503, GroupLayout.PREFERRED_SIZE))
                );
        // The inner parallel group is not resizable (false), so the controls panel and the table
        // scroll pane are stretched to the same height, with the table preferring 224 px.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(controlsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(spClassificationGroup, GroupLayout.DEFAULT_SIZE, 224, Short.MAX_VALUE))
                .addContainerGap(37, Short.MAX_VALUE))
                );
    }

    private void pbEfectiveDateActionPerformed(ActionEvent evt) {
        effectiveDatePicker();
    }

    private void pbReviewDateActionPerformed(ActionEvent evt) {
        reviewDatePicker();
    }

    private void edMandateNameKeyPressed(KeyEvent evt) {
        setTabName();
    }

    /**
     * Only reacts once the classification combo is disabled, either locked in update mode or
     * through enableClassificationGroupCB. In that state, opening the short positions list counts
     * as an edit of an existing mandate and enables the buttons, unless newMandateUpdate says to
     * keep them disabled.
     */
    private void cbShortPositionsPopupMenuWillBecomeVisible(PopupMenuEvent evt) {
        if (!cbClasificationGroup.isEnabled()) {
            if (newMandateUpdate) {
                view.enableButtons(false);
            } else {
                view.enableButtons(true);
            }

        }
    }

    private void initClassificationGroupTble() {
        DefaultTableCellRenderer padRenderer = new DefaultTableCellRenderer() {
            Border padding = BorderFactory.createEmptyBorder(0, 5, 0, 0);

            @Override
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                this.setBorder(BorderFactory.createCompoundBorder(this.getBorder(), padding));
                return this;
            }
        };

        MandateTableCellRenderer plusRenderer = new MandateTableCellRenderer(MandateTableCellRenderer.PLUS_COLUMN, getMandateAllocationTableModel());
        MandateTableCellRenderer normalRenderer = new MandateTableCellRenderer(MandateTableCellRenderer.NORMAL_COLUMN, getMandateAllocationTableModel());
        // Only the last column absorbs width changes, so the fixed exclude, name and percent
        // widths set below hold when the table is resized.
        taClassificationGroup.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        taClassificationGroup.setShowGrid(false);
        taClassificationGroup.setIntercellSpacing(new Dimension(0, 0));
        taClassificationGroup.setCellSelectionEnabled(false);
        taClassificationGroup.setRowSelectionAllowed(true);
        taClassificationGroup.setColumnSelectionAllowed(false);
        // Clicks select one whole row at a time; the mouse listener below still reacts to the
        // clicked column.
        taClassificationGroup.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The column widths are set through the column model, so they apply to the view columns at
        // the model's index constants. This assumes the user has not reordered the columns.
        TableColumnModel colModel = taClassificationGroup.getColumnModel();
        // Fixed at 50 pixels for the plus/exclusion toggle.
        colModel.getColumn(MandateAllocationTableModel.EXCLUDE_COLUMN).setMinWidth(50);
        colModel.getColumn(MandateAllocationTableModel.EXCLUDE_COLUMN).setPreferredWidth(50);
        colModel.getColumn(MandateAllocationTableModel.EXCLUDE_COLUMN).setMaxWidth(50);

        colModel.getColumn(MandateAllocationTableModel.NAME_COLUMN).setMinWidth(210);
        colModel.getColumn(MandateAllocationTableModel.NAME_COLUMN).setPreferredWidth(210);
        colModel.getColumn(MandateAllocationTableModel.NAME_COLUMN).setMaxWidth(180);

        colModel.getColumn(MandateAllocationTableModel.MIN_COLUMN).setMinWidth(70);
        colModel.getColumn(MandateAllocationTableModel.MIN_COLUMN).setPreferredWidth(70);
        colModel.getColumn(MandateAllocationTableModel.MIN_COLUMN).setMaxWidth(80);

        colModel.getColumn(MandateAllocationTableModel.MAX_COLUMN).setMinWidth(70);
        colModel.getColumn(MandateAllocationTableModel.MAX_COLUMN).setPreferredWidth(70);
        colModel.getColumn(MandateAllocationTableModel.MAX_COLUMN).setMaxWidth(80);

        colModel.getColumn(MandateAllocationTableModel.CURRENT_COLUMN).setMinWidth(70);
        colModel.getColumn(MandateAllocationTableModel.CURRENT_COLUMN).setPreferredWidth(70);
        colModel.getColumn(MandateAllocationTableModel.CURRENT_COLUMN).setMaxWidth(80);

        //Class Group Column (hidden)

        colModel.getColumn(MandateAllocationTableModel.UID_COLUMN).setMaxWidth(0);
        // All widths are pinned to zero, so the id column takes no space and cannot be dragged
        // open while its value stays in the model.
        colModel.getColumn(MandateAllocationTableModel.UID_COLUMN).setMinWidth(0);
        colModel.getColumn(MandateAllocationTableModel.UID_COLUMN).setMaxWidth(0);
        colModel.getColumn(MandateAllocationTableModel.UID_COLUMN).setPreferredWidth(0);

        // The exclude column uses the plus/exclusion renderer, and the name and the three percent
        // columns each get their own CustomRenderer bound to the same model.
        colModel.getColumn(MandateAllocationTableModel.EXCLUDE_COLUMN).setCellRenderer(plusRenderer);
        colModel.getColumn(MandateAllocationTableModel.NAME_COLUMN).setCellRenderer(normalRenderer);
        colModel.getColumn(MandateAllocationTableModel.NAME_COLUMN).setCellRenderer(new CustomRenderer(Color.BLACK, getMandateAllocationTableModel()));
        colModel.getColumn(MandateAllocationTableModel.MIN_COLUMN).setCellRenderer(new CustomRenderer(Color.BLACK, getMandateAllocationTableModel()));
        colModel.getColumn(MandateAllocationTableModel.MAX_COLUMN).setCellRenderer(new CustomRenderer(Color.BLACK, getMandateAllocationTableModel()));
        colModel.getColumn(MandateAllocationTableModel.CURRENT_COLUMN).setCellRenderer(new CustomRenderer(Color.BLACK, getMandateAllocationTableModel()));

        taClassificationGroup.addMouseListener(
                new MouseAdapter() {
                    @Override
                    public void mouseClicked(final MouseEvent e) {

                        // The clicked row and column come from the click point, and the model's
                        // last bean is read as the total row.
                        int row = taClassificationGroup.rowAtPoint(e.getPoint());
                        int col = taClassificationGroup.columnAtPoint(e.getPoint());
                        List<MandateAssetAllocItemBean> mandateBeans = getMandateAllocationTableModel().getInstances();
                        MandateAssetAllocItemBean bean = getMandateAllocationTableModel().getInstance(row);
                        MandateAssetAllocItemBean totalRow = mandateBeans.get(mandateBeans.size() - 1);
                        int mandateRows = getMandateAllocationTableModel().getInstances().size();
                        // Toggle exclusion of a group item, not of the last two rows
                        if (col == 0 && (row != mandateRows - 1 && row != mandateRows - 2)) {

                            // Flipping between 1 and 0 and zeroing min and max means an excluded
                            // row adds nothing to the totals. For example, a row at min 10 and max
                            // 20 drops both totals by 10 and 20 when excluded. Re-including the
                            // row also leaves it at 0/0, to be re-entered by hand.
                            bean.setExcludeGroupItem((bean.getExcludeGroupItem() == 1) ? 0 : 1);
                            bean.setMinPercent(0);
                            bean.setMaxPercent(0);
                            // recalculateTotals fires a data-changed event, which runs the model
                            // listener below and re-evaluates the buttons.
                            recalculateTotals();
                        }

                        if (col == 2 || col == 3) {
                            if (totalRow.getMaxPercent() >= 100) {
                            }

                        }

                    }
                });

        // Re-checks readiness after every model change. The last row is the total: a max of 100 or
        // more sets classTableReady and enables the buttons only if the name is filled, and
        // anything lower clears the flag and disables them. For example, row maxima of 40, 30 and
        // 20 give 90 (disabled), and raising 20 to 30 gives 100 (enabled). An empty model leaves
        // the flag and buttons as they were.
        taClassificationGroup.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                List<MandateAssetAllocItemBean> mandateBeans = getMandateAllocationTableModel().getInstances();
                if (mandateBeans.size() > 0) {

                    final MandateAssetAllocItemBean totalRow = mandateBeans.get(mandateBeans.size() - 1);

                    if (totalRow.getMaxPercent() >= 100) {
                        classTableReady = true;
                        if(validateMandatoryFields())
                        view.enableButtons(true);
                        
                    } else {
                        classTableReady = false;
                        view.enableButtons(false);
                    }
                }

            }
        });

        // Header label alignment per column
        int[] alignments = new int[]{JLabel.LEFT, JLabel.LEFT, JLabel.RIGHT, JLabel.RIGHT, JLabel.RIGHT, JLabel.RIGHT};
        // The alignments array has six entries, so the loop assumes no more than six columns. The
        // first two headers are left aligned and the numeric ones right aligned.
        for (int i = 0; i < taClassificationGroup.getColumnCount(); i++) {
            taClassificationGroup.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new MandateClassificationHeaderRenderer(taClassificationGroup, alignments[i]));
        }

    }

    /**
     * Sums the min and max of every row before the last into the last (total) row. Unlike the
     * click guard, this includes the second-to-last row. For example, rows at 5/15 and 10/30
     * followed by a 0/0 row give a total of min 15 and max 45. The full data-changed event then
     * refreshes the table and the readiness listener.
     */
    private void recalculateTotals() {
        List<MandateAssetAllocItemBean> rows = getMandateAllocationTableModel().getInstances();
        MandateAssetAllocItemBean assetGroupBean = getMandateAllocationTableModel().getInstance(rows.size() - 1);
        double min = 0;
        double max = 0;
        for (int i = 0; i < rows.size() - 1; i++) {
            min += rows.get(i).getMinPercent();
            max += rows.get(i).getMaxPercent();
        }
        assetGroupBean.setMinPercent(min);
        assetGroupBean.setMaxPercent(max);
        getMandateAllocationTableModel().fireTableDataChanged();
    }

    /**
     * Runs on its own thread and sleeps 25 ms first. It then asks the presenter to compute current
     * percentages for the client's CRM UID over the given beans and replaces the table data with
     * the result. Any exception is only logged, and the table keeps its previous rows.
     */
    private void calculateCurrentPercentages(final List<MandateAssetAllocItemBean> mandateBeans) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(25);

                    final List<MandateAssetAllocItemBean> modMandateBeans = view.getPresenter().calculateMandateAssetAllocPercentages(client.getCRMUIDAsLong(), mandateBeans);
                    getMandateAllocationTableModel().setData(modMandateBeans);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }).start();
    }

    /**
     * Each call builds a fresh controller over the classification combo from the presenter's
     * groupings, replacing any earlier one. It registers this panel as its selection listener,
     * shares the controller with the presenter, and shows the placeholder text. initPanel,
     * initMandateTab and initNewTabInUpdate all call it.
     */
    public void initClassificationGroup() {
        popupMenuController = new PopupMenuController(cbClasificationGroup, presenter.getGroupings());
        popupMenuController.setMajorComboSelectionListener(this);
        presenter.setPopupMenuController(popupMenuController);
        popupMenuController.setTextData("Select Classification Group");

    }

    /**
     * The 25 ms sleep on a separate thread lets the pressed key land in the document before the
     * text is read. The name is mirrored to the tab title. An empty name turns the field pink and
     * disables the buttons. A non-empty name turns it white but enables the buttons only when
     * classTableReady is set, otherwise leaving them as they are.
     */
    private void setTabName() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(25);
                    view.setTabName(edMandateName.getText());
                    if (edMandateName.getText().length() == 0) {
                        edMandateName.setBackground(errorPinkColour);
                        view.enableButtons(false);
                    } else {
                        edMandateName.setBackground(Color.WHITE);
                        if (classTableReady) {
                            view.enableButtons(true);
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }).start();
    }

    /**
     * The picker opens anchored to its "..." button, then the presenter checks the two dates
     * together. For a mandate whose classification combo is locked, the buttons are then enabled
     * unconditionally.
     */
    private void effectiveDatePicker() {
        effectiveDateTxt.showDatePicker(pbEfectiveDate);
        view.getPresenter().verifyMandateDates();
        if (!cbClasificationGroup.isEnabled()) {
            view.enableButtons(true);
        }
    }

    /**
     * Same sequence as effectiveDatePicker, for the review date field and its button.
     */
    private void reviewDatePicker() {
        reviewDateTxt.showDatePicker(pbReviewDate);
        view.getPresenter().verifyMandateDates();
        if (!cbClasificationGroup.isEnabled()) {
            view.enableButtons(true);
        }
    }

    public void setNewMandateUpdate(boolean update) {
        newMandateUpdate = update;
    }

    /**
     * The three modes are exchanged with the presenter as their display strings: getShortPsn
     * returns the selected text and setShortPsn selects by that text. Renaming one breaks matching
     * with stored values.
     */
    private void setShortPositions() {
        cbShortPositions.addItem("Treat as Longs");
        cbShortPositions.addItem("Offset Longs (use Net Value)");
        cbShortPositions.addItem("Exclude Shorts");
    }

    /**
     * Every table access in the panel goes through this cast of the model set in initComponents.
     */
    public MandateAllocationTableModel getMandateAllocationTableModel() {
        return ((MandateAllocationTableModel) taClassificationGroup.getModel());
    }

    @Override
    public void setDataMandateAllocationTable(List<MandateAssetAllocItemBean> listClassRows) {
        getMandateAllocationTableModel().setData(listClassRows);
    }

    @Override
    public void setMandateName(String name) {
        edMandateName.setText(name);
    }

    @Override
    public String getShortPsn() {
        // Returns the selected item's text, one of the strings added in setShortPositions.
        return cbShortPositions.getSelectedItem().toString();
    }

    @Override
    public void setShortPsn(String position) {
        cbShortPositions.setSelectedItem(position);
    }

    @Override
    public String getMandateName() {
        return edMandateName.getText();
    }

    @Override
    public void setEffectiveDate(String date) {
        effectiveDateTxt.setText(date);
    }

    @Override
    public String getEffectiveDate() {
        return effectiveDateTxt.getText();
    }

    @Override
    public void setReviewDate(String date) {
        reviewDateTxt.setText(date);
    }

    @Override
    public String getReviewDate() {
        return reviewDateTxt.getText();
    }

    @Override
    public void setLastCalculatedLabel(String lastCalculation) {
        lbLastCalculatedTxt.setText(lastCalculation);
    }

    @Override
    public void setVersionLabel(String version) {
        lbVersionTxt.setText(version);
    }

    @Override
    public void setLastUpdateLabel(String lastUpdate) {
        lbUpdateTxt.setText(lastUpdate);
    }

    @Override
    public void setUpdatedByLabel(String updateBy) {
        lbUserTxt.setText(updateBy);
    }

    @Override
    public void setLastCalcTime(String lastCalcTime) {
        lbLastCalcTime.setText(lastCalcTime);
    }

    @Override
    public void setLastUpdateTime(String lastUpdateTime) {
        lbLastUpdateTime.setText(lastUpdateTime);
    }

    /**
     * Runs when a classification group is picked. For a new mandate, rows for the chosen scheme
     * are loaded only while the current tab's bean has no items yet, so existing allocations are
     * not overwritten. In update mode they load only after initNewTabInUpdate has set addInUpdate.
     * The rows go into the view's table model, and the reject button is enabled.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        view.getSelectedMandateTab();
        if (update == false) {
            // currentSelectedTab must index an existing entry in the presenter's bean list, or get
            // throws.
            MandateAssetAllocBean mandateBean = view.getPresenter().getMandateBeanList().get(currentSelectedTab);
            if (mandateBean.getItems() == null) {
                view.getMandateAllocationTableModel().setData(presenter.changeScheme());
                view.enableRejectBtn(true);
            }
        } else if (addInUpdate == true) {
            view.getMandateAllocationTableModel().setData(presenter.changeScheme());
            view.enableRejectBtn(true);
        }

    }

    @Override
    public void setTab(int tab) {
        currentSelectedTab = tab;
    }

    @Override
    public void enableClassificationGroupCB(boolean enable) {
        cbClasificationGroup.setEnabled(enable);
    }

    @Override
    public void initMandateTab(boolean isNew) {
        // A new tab clears the name and audit labels, resets short positions to the first mode,
        // rebuilds the classification controller and hides delete. An existing tab only resets the
        // name background to white and shows delete.
        if (isNew) {
            setMandateName("");
            lbVersionTxt.setText("");
            lbUserTxt.setText("");
            lbUpdateTxt.setText("");
            cbShortPositions.setSelectedIndex(0);
            initClassificationGroup();
            popupMenuController.setTextData("Select Classification Group");
            view.setDeleteVisible(false);
        } else {
            edMandateName.setBackground(Color.WHITE);
            view.setDeleteVisible(true);
        }
    }
    
    /**
     * The mandate name is the only field checked here; dates and short positions do not affect the
     * button state through this method.
     */
    private boolean validateMandatoryFields(){
        return edMandateName.getText().length() > 0;
    }

    @Override
    public void initNewTabInUpdate() {
        // Expects the new tab to be appended already, so its index is the tab count minus one. It
        // is selected without firing a tab-change event.
        currentSelectedTab = (view.getMandatesTabNum() - 1);
        // addInUpdate is set first and later passed to the presenter, so a classification pick on
        // this tab reloads the table in actionPerformed.
        addInUpdate = true;
        this.view.setSelectedTabNoEvent(currentSelectedTab);
        setMandateName("");
        lbVersionTxt.setText("");
        lbUserTxt.setText("");
        lbUpdateTxt.setText("");
        lbLastCalcTime.setText("");
        lbLastCalculatedTxt.setText("");
        lbLastUpdateTime.setText("");
        cbShortPositions.setSelectedIndex(0);
        // Clearing the table and unlocking the combo let the user pick a group for the added
        // mandate from scratch.
        getMandateAllocationTableModel().clear();
        cbClasificationGroup.setEnabled(true);
        initClassificationGroup();
        popupMenuController.setTextData("Select Classification Group");
        setEffectiveDate(M2Formatter.formatDate(presenter.getDefaultEffectiveDate()));
        setReviewDate(M2Formatter.formatDate(presenter.getDefaultReviewDate()));
        // The name starts empty, so the field shows the error colour before any typing.
        this.edMandateName.setBackground(errorPinkColour);
        view.setDeleteVisible(false);
        view.getPresenter().setAddInUpdate(addInUpdate);
    }

    /**
     * Maps the mandate's group type letter to a grouping code: A gives AS_GROUP_1, T gives
     * AS_GROUP_2, G gives AS_GROUP_3 and C gives AS_GROUP_4, and any other letter leaves the code
     * empty. If the scheme is found by its M2 id, the controller is set to the selected client,
     * scheme and grouping. If not, the combo shows "Group - M2 Asset Type". The given rows load in
     * both cases.
     */
    @Override
    public void setMandate(MandateAssetAllocBean tabSelectedMandate, List<MandateAssetAllocItemBean> listClassRows) {
        M2DataSource ds = CRMControl.getDataSource();
        AssetClassificationScheme scheme = ds.getAssetClassificationSchemeByM2Id(tabSelectedMandate.getM2AssetClassSchemeId());
        if (scheme != null) {
            String code = "";
            if (tabSelectedMandate.getAssetClassGroupType().equals("A")) {
                code = "AS_GROUP_1";
            } else if (tabSelectedMandate.getAssetClassGroupType().equals("T")) {
                code = "AS_GROUP_2";
            } else if (tabSelectedMandate.getAssetClassGroupType().equals("G")) {
                code = "AS_GROUP_3";
            } else if (tabSelectedMandate.getAssetClassGroupType().equals("C")) {
                code = "AS_GROUP_4";
            }

            AssetSearchMajorGrouping grouping = ds.getAssetSearchMajorGroupingByCode(code);
            // The final true argument and null come from PopupMenuController's own contract. This
            // call shows the saved scheme and grouping in the combo.
            popupMenuController.set(CRMControl.getCRMFrame().getSelectedClient(), scheme, grouping, null, true);

            getMandateAllocationTableModel().setData(listClassRows);

        } else {
            popupMenuController.setTextData("Group - M2 Asset Type");
            getMandateAllocationTableModel().setData(listClassRows);
        }
    }

    /**
     * Widgets created in initComponents. The names are used as they stand throughout the panel.
     */
    private JLabel bylb;
    private ComboBoxPopupMenu cbClasificationGroup;
    private M2ComboBox cbShortPositions;
    private JPanel controlsPanel;
    private JTextField edMandateName;
    private DateTextField effectiveDateTxt;
    private JLabel lbAtLastCalculated;
    private JLabel lbAtLastUpdate;
    private JLabel lbClasificationGroup;
    private JLabel lbEffectiveDate;
    private JLabel lbLastCalcTime;
    private JLabel lbLastCalculated;
    private JLabel lbLastCalculatedTxt;
    private JLabel lbLastUpdateTime;
    private JLabel lbMandateName;
    private JLabel lbReviewDate;
    private JLabel lbShortPositions;
    private JLabel lbUpdate;
    private JLabel lbUpdateTxt;
    private JLabel lbUserTxt;
    private JLabel lbVersion;
    private JLabel lbVersionTxt;
    private FancyButton pbEfectiveDate;
    private FancyButton pbReviewDate;
    private DateTextField reviewDateTxt;
    private JScrollPane spClassificationGroup;
    private JTable taClassificationGroup;
}
