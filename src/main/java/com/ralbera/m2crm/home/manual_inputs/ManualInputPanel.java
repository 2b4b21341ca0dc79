/*
 * Swing panel that serves as the manual-input view: a sortable table of manual input sources sits
 * beside a tabbed pane holding Events, Portfolios and Assets panels. The constructor only builds
 * components and layout. setPresenter must run before init, because init, the refresh click, the
 * cell renderers and the selection listener all call the presenter without a null check. Table
 * selection, tab switches and refresh clicks are passed on to the presenter. The presenter then
 * reads back the table model and the selected model row through the view getters, and it turns the
 * tab pane on or off with enableManualInputTabs.
 */
package com.ralbera.m2crm.home.manual_inputs;

import com.ralbera.m2crm.home.manual_input.ManualInputSourceTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputPresenter;
import com.ralbera.m2crm.home.manual_inputs.views.AssetsTabView;
import com.ralbera.m2crm.home.manual_inputs.views.EventsTabView;
import com.ralbera.m2crm.home.manual_inputs.views.ManualInputView;
import com.ralbera.m2crm.home.manual_inputs.views.PortfolioTabView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ManualInputPanel extends JPanel
        implements ManualInputView {

    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger
            .getLogger(ManualInputPanel.class);
    /**
     * Stays null until setPresenter is called; of all the callbacks in this class, only the
     * tab-change listener checks for null.
     */
    private ManualInputPresenter presenter;

    /**
     * Hands the same presenter to all three tab panels, so each tab reports to the presenter that
     * drives this panel.
     */
    public void setPresenter(ManualInputPresenter presenter) {
        this.presenter = presenter;
        paInterfacesManualInputPortfolioTab.setPresenter(presenter);
        paInterfacesManualInputAddEventsTab.setPresenter(presenter);
        paInterfacesManualInputAssetsTabPanel.setPresenter(presenter);
    }

    @Override
    public PortfolioTabView getPortfolioTabView() {
        return paInterfacesManualInputPortfolioTab;
    }

    @Override
    public EventsTabView getEventsTabView() {
        return paInterfacesManualInputAddEventsTab;
    }

    @Override
    public AssetsTabView getAssetsTabView() {
        return paInterfacesManualInputAssetsTabPanel;
    }

    @Override
    public ManualInputSourceTableModel getManualInputSourceTableModel() {
        // The cast holds because initComponents installs a ManualInputSourceTableModel. The row
        // sorter added later does not replace the table's model, so this still returns that model.
        return (ManualInputSourceTableModel) taManualInputSource.getModel();
    }

    @Override
    public int getSelectedManualInputSourceRow() {
        // getSelectedRow gives a view index, and a sort can move rows away from their model order,
        // so it is mapped back to the model. For example, after a descending sort view row 0 may
        // be model row 5, and the presenter must read row 5 from the model.
        return  taManualInputSource.convertRowIndexToModel(taManualInputSource.getSelectedRow());
    }

    @Override
    public void enableManualInputTabs(boolean enable) {
        // Switches the tab pane as a whole; the events tab component's own enabled flag is set
        // separately in init and clear.
        tpActionsManualInputs.setEnabled(enable);
    }

    @Override
    public void clear() {
        paInterfacesManualInputAddEventsTab.clear();
        // Empties the events tab and disables both that tab and the whole pane, returning to the
        // state init sets up.
        paInterfacesManualInputAddEventsTab.setEnabled(false);
        tpActionsManualInputs.setEnabled(false);
    }

    @Override
    public void selectTab(int index) {
        // Indexes follow the order of addTab in initComponents: 0 is Events, 1 is Portfolios, 2 is
        // Assets.
        tpActionsManualInputs.setSelectedIndex(index);
    }

    public ManualInputPanel() {
        initComponents();
    }

    /**
     * Order matters: the tabs are disabled first, then the table is configured (this needs the
     * model's columns), and only then are sources requested, so loaded rows get the sorter and
     * renderers. Requires setPresenter to have been called.
     */
    public void init() {
        paInterfacesManualInputAddEventsTab.setEnabled(false);
        tpActionsManualInputs.setEnabled(false);
        initManualInputTable();
        presenter.notifyGetManualInputSources();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        paManualInputSource = new JPanel();
        spManualInputSource = new JScrollPane();
        taManualInputSource = new JTable();
        laManualInputSource = new JLabel();
        laProgress = new JLabel();
        laRefresh = new JLabel();
        tpActionsManualInputs = new JTabbedPane();
        paInterfacesManualInputAddEventsTab = new InterfacesManualInputAddEventsTabPanel();
        paInterfacesManualInputPortfolioTab = new InterfacesManualInputPortfolioTabPanel();
        paInterfacesManualInputAssetsTabPanel = new InterfacesManualInputAssetsTabPanel();

        // Installing the model here gives initManualInputTable the columns it configures. Because
        // reordering is turned off, view column positions 0 to 3 always match model columns 0 to
        // 3.
        taManualInputSource.setModel(new ManualInputSourceTableModel());
        taManualInputSource.getTableHeader().setReorderingAllowed(false);
        spManualInputSource.setViewportView(taManualInputSource);

        laManualInputSource.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 13));
        laManualInputSource.setForeground(new java.awt.Color(153, 153, 153));
        laManualInputSource.setText("Manual Input Sources");

        laRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/246103 Refresh 20px.png")));
        laRefresh.setToolTipText("Refresh Manual Input Source Table");
        laRefresh.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // A click on the refresh icon asks the presenter to reload the sources, the same request
        // init makes.
        laRefresh.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                laRefreshMouseClicked(evt);
            }
        });

        // Registered before the tabs are added. Adding the first tab to an empty JTabbedPane
        // selects it and fires a change event while presenter is still null, which is why the
        // handler checks for null.
        tpActionsManualInputs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tpActionsManualInputsStateChanged(evt);
            }
        });
        tpActionsManualInputs.addTab("Events", paInterfacesManualInputAddEventsTab);
        tpActionsManualInputs.addTab("Portfolios", paInterfacesManualInputPortfolioTab);
        tpActionsManualInputs.addTab("Assets", paInterfacesManualInputAssetsTabPanel);

        // Inner layout: the refresh icon, title and progress label form one row above a 436 px
        // wide table, with the tab pane to their right at a preferred 525 px width that can
        // stretch.
        GroupLayout paManualInputSourceLayout = new GroupLayout(paManualInputSource);
        paManualInputSource.setLayout(paManualInputSourceLayout);
        paManualInputSourceLayout.setHorizontalGroup(
                paManualInputSourceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paManualInputSourceLayout.createSequentialGroup()
                                .addGroup(paManualInputSourceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(paManualInputSourceLayout.createSequentialGroup().addGap(3, 3, 3)
                                                .addComponent(laRefresh, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(laManualInputSource)
                                                .addGap(27, 27, 27)
                                                .addComponent(laProgress, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(spManualInputSource, GroupLayout.PREFERRED_SIZE, 436, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(tpActionsManualInputs, GroupLayout.PREFERRED_SIZE, 525, Short.MAX_VALUE))
        );
        paManualInputSourceLayout.setVerticalGroup(
                paManualInputSourceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paManualInputSourceLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paManualInputSourceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(laManualInputSource)
                                        .addComponent(laProgress, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laRefresh))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(spManualInputSource)
                                .addContainerGap())
                        .addComponent(tpActionsManualInputs, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE)
        );

        tpActionsManualInputs.getAccessibleContext().setAccessibleName("Add Events");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(paManualInputSource, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(paManualInputSource, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }

    private void laRefreshMouseClicked(java.awt.event.MouseEvent evt) {
        presenter.notifyGetManualInputSources();
    }

    private void tpActionsManualInputsStateChanged(ChangeEvent evt) {

        // Skips change events fired before a presenter exists, such as the one raised when the
        // first tab is added during construction.
        if (evt.getSource() instanceof JTabbedPane && presenter != null) {
            presenter.notifyTabSelected(this.tpActionsManualInputs.getSelectedIndex());
        }
    }

    // Orders dates, placing nulls last.
    private final Comparator reconciledDateComparator = new Comparator() {
        // Returns a negative, zero or positive value as for any Comparator; a null counts as
        // greater than any value, so it sorts after non-null entries in ascending order.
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

            // Two Dates compare chronologically rather than by their printed form, which would not
            // follow date order.
            if ((o1 instanceof Date) && (o2 instanceof Date)) {
                return ((Date) o1).compareTo((Date) o2);
            }

            // Any pair that is not two Dates, such as strings, compares by its text.
            return o1.toString().compareTo(o2.toString());
        }
    };

    private void initManualInputTable() {
        // With this mode, dragging a column border takes or gives width only through the last
        // column.
        taManualInputSource.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        taManualInputSource.setShowGrid(false);
        taManualInputSource.setIntercellSpacing(new Dimension(0, 0));
        taManualInputSource.setCellSelectionEnabled(false);
        taManualInputSource.setRowSelectionAllowed(true);
        taManualInputSource.setColumnSelectionAllowed(false);
        taManualInputSource.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Fixes column widths: column 0 at exactly 200, column 1 between 90 and 160, columns 2 and
        // 3 at exactly 70. getColumn fails if the model has fewer than four columns.
        taManualInputSource.getColumnModel().getColumn(0).setMinWidth(200);
        taManualInputSource.getColumnModel().getColumn(0).setPreferredWidth(200);
        taManualInputSource.getColumnModel().getColumn(0).setMaxWidth(200);
        taManualInputSource.getColumnModel().getColumn(1).setMinWidth(90);
        taManualInputSource.getColumnModel().getColumn(1).setPreferredWidth(90);
        taManualInputSource.getColumnModel().getColumn(1).setMaxWidth(160);
        taManualInputSource.getColumnModel().getColumn(2).setMinWidth(70);
        taManualInputSource.getColumnModel().getColumn(2).setMaxWidth(70);
        taManualInputSource.getColumnModel().getColumn(3).setMinWidth(70);
        taManualInputSource.getColumnModel().getColumn(3).setMaxWidth(70);


        // Sorting goes through this sorter. That is why getSelectedManualInputSourceRow converts
        // view rows to model rows.
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(taManualInputSource.getModel());
        taManualInputSource.setRowSorter(sorter);
        // Only model column 1 gets the date-aware comparator; every other column keeps the
        // sorter's default ordering.
        sorter.setComparator(1, reconciledDateComparator);

        // Renderer for column 2. The cell value is turned into text with "" + value (a null
        // becomes "null") and passed to the presenter. If the presenter reports it is before the
        // previous business day the text is red, otherwise black; either colour overrides the one
        // super chose, including for selected rows.
        final DefaultTableCellRenderer latestMoveColourRenderer = new DefaultTableCellRenderer() {
            //The following methods override the defaults
            @Override
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value, boolean isSelected, boolean hasFocus,
                                                           int row, int column) {
                Component result = super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, column);
                if (presenter.isPriorToPreviousBusinessDay("" + value)) {
                    result.setForeground(Color.red);
                } else {
                    result.setForeground(Color.black);
                }
                return result;
            }

        };

        // Same red or black test as the column 2 renderer, applied to column 3. This renderer is
        // also right-aligned further down.
        final DefaultTableCellRenderer reconcileDateColourRenderer = new DefaultTableCellRenderer() {
            //The following methods override the defaults
            @Override
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value, boolean isSelected, boolean hasFocus,
                                                           int row, int column) {
                Component result = super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, column);
                if (presenter.isPriorToPreviousBusinessDay("" + value)) {
                    result.setForeground(Color.red);
                } else {
                    result.setForeground(Color.black);
                }
                return result;
            }

        };

        taManualInputSource.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired while a selection is still changing, for
                // example during a mouse drag, so the presenter hears only the final selection.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                // An empty selection, for example after rows are cleared, is not reported. The
                // presenter is only told when a row is actually selected.
                if (!lsm.isSelectionEmpty()) {
                    presenter.notifyManualInputSourceSelected();
                }
            }
        });

        reconcileDateColourRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        // Columns 2 and 3 already have equal minimum and maximum widths, and turning off resizing
        // keeps the user from dragging them.
        taManualInputSource.getColumnModel().getColumn(2).setResizable(false);
        taManualInputSource.getColumnModel().getColumn(2).setCellRenderer(latestMoveColourRenderer);
        taManualInputSource.getColumnModel().getColumn(3).setResizable(false);
        taManualInputSource.getColumnModel().getColumn(3).setCellRenderer(reconcileDateColourRenderer);
    }

    // Variables declaration - do not modify
    private JLabel laManualInputSource;
    private JLabel laProgress;
    private JLabel laRefresh;
    private InterfacesManualInputAddEventsTabPanel paInterfacesManualInputAddEventsTab;
    private InterfacesManualInputAssetsTabPanel paInterfacesManualInputAssetsTabPanel;
    private InterfacesManualInputPortfolioTabPanel paInterfacesManualInputPortfolioTab;
    private JPanel paManualInputSource;
    private JScrollPane spManualInputSource;
    private JTable taManualInputSource;
    private JTabbedPane tpActionsManualInputs;
    // End of variables declaration
}
