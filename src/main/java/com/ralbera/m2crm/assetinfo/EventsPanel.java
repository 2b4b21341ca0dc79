/*
 * Swing panel that shows a private asset's event history as a date-sorted summary table, a
 * key/value detail table for the selected event, term deposit holding figures, and three action
 * tabs (Rollover, Interest, Maturity), each driven by its own presenter. setInstances receives the
 * events, filters and sorts them, and fills the summary table. Through the first event carrying a
 * term deposit component, it loads holding info from the web service and passes it to every
 * registered presenter. Selecting a summary row builds detail rows, with amendments shown as
 * Prev/New pairs. The constructor builds and wires the widgets, but init must run before the tabs,
 * drops or the receipts button are used, because it creates the presenters.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.td.presenter.InterestTabPresenter;
import com.ralbera.m2crm.assetinfo.td.presenter.InterestTabPresenterImpl;
import com.ralbera.m2crm.assetinfo.td.presenter.MaturityTabPresenter;
import com.ralbera.m2crm.assetinfo.td.presenter.MaturityTabPresenterImpl;
import com.ralbera.m2crm.assetinfo.td.presenter.RecentReceiptsPresenter;
import com.ralbera.m2crm.assetinfo.td.presenter.RolloverTabPresenter;
import com.ralbera.m2crm.assetinfo.td.presenter.RolloverTabPresenterImpl;
import com.ralbera.m2crm.assetinfo.td.view.InterestTabViewImpl;
import com.ralbera.m2crm.assetinfo.td.view.MaturityTabViewImpl;
import com.ralbera.m2crm.assetinfo.td.view.RecentReceiptsTableBean;
import com.ralbera.m2crm.assetinfo.td.view.RecentReceiptsViewImpl;
import com.ralbera.m2crm.assetinfo.td.view.RolloverTabViewImpl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MoneyMarketTermType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.PrivateAssetEventType;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.asset.AssetEventDetailsBean;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.TermDepositAmendComponentBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean.TDEventComp;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;
import com.ralbera.m2web.asset.TermDepositInterestComponentBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This class contains event summary panel, event details panel and several cards to provide different actions with TD
 *
 */
@SuppressWarnings("serial")
public class EventsPanel extends JPanel implements TDActionListener {
    private final static Logger logger = Logger.getLogger(EventsPanel.class);
    /**
     * Parent panel given to init; getCompanyAssetsPanel goes through it, so every path that
     * reaches that method needs init to have run first.
     */
    private CompanyAssetsInfoPanel parentPanel;
    /**
     * Holding info from the last successful web service load, set to null when a load is asked for
     * with no movement id (as clearPanelData does); exposed through getTermDepositInfo.
     */
    private TermDepositHoldingInfoBean termDepositInfo = null;

    /**
     * The three presenters are created in init, so they are null until it runs;
     * tpActionsStateChanged, the drop target, notifyCheckRecentReceipt and the enable/reset
     * methods all dereference them.
     */
    private RolloverTabPresenter rolloverTabPresenter;
    private MaturityTabPresenter maturityTabPresenter;
    private InterestTabPresenter interestTabPresenter;
    /**
     * Receivers of loaded holding info, filled by init in the order rollover, maturity, interest;
     * notifyTermDepositInfoLoaded calls them in that order.
     */
    private List<TermDepositInfoLoadedListener> tdInfoListeners = new ArrayList<TermDepositInfoLoadedListener>();
    /**
     * The receipts dialog and its view are replaced by new instances on every press of the Check
     * Recent Receipts button.
     */
    private WizardPanel checkRecentReceiptsDialog;

    private RecentReceiptsViewImpl paRecentReceipts;

    /**
     * Tab indices that must match the order of the addTab calls in initComponents (Rollover,
     * Interest, Maturity), because tab refresh and drop routing compare getSelectedIndex against
     * them.
     */
    private static int ROLLOVER_TAB = 0;
    private static int INTEREST_TAB = 1;
    private static int MATURITY_TAB = 2;

    /**
     * Widgets are built before bcInit, which attaches the selection listener, table models and
     * drop target to them; the presenters are still missing until init is called.
     */
    public EventsPanel() {
        initComponents();
        bcInit();
    }

    /**
     * Each presenter and its view are wired to each other, given this panel as the TD action
     * listener, and registered for holding info. If called more than once, it adds a further set
     * of presenters to tdInfoListeners while the fields keep only the newest set.
     */
    public void init(CompanyAssetsInfoPanel parentPanel) {
        this.parentPanel = parentPanel;
        rolloverTabPresenter = new RolloverTabPresenterImpl();
        paRolloverTab.setPresenter(rolloverTabPresenter);
        rolloverTabPresenter.setView(paRolloverTab);
        rolloverTabPresenter.setTDActionListener(this);
        tdInfoListeners.add(rolloverTabPresenter);

        maturityTabPresenter = new MaturityTabPresenterImpl();
        paMaturityTab.setPresenter(maturityTabPresenter);
        maturityTabPresenter.setView(paMaturityTab);
        maturityTabPresenter.setTDActionListener(this);
        tdInfoListeners.add(maturityTabPresenter);

        interestTabPresenter = new InterestTabPresenterImpl();
        paInterestTab.setPresenter(interestTabPresenter);
        interestTabPresenter.setView(paInterestTab);
        interestTabPresenter.setTDActionListener(this);
        tdInfoListeners.add(interestTabPresenter);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        detailScrollPane = new JScrollPane();
        taEventDetail = new JTable();
        summaryScrollPane = new JScrollPane();
        taEventSummaries = new JTable();
        paExtraInfoZones = new JPanel();
        tpActions = new JTabbedPane();
        paRolloverTab = new RolloverTabViewImpl();
        paInterestTab = new InterestTabViewImpl();
        paMaturityTab = new MaturityTabViewImpl();
        paClientPortfolioTxt = new JPanel();
        laAssetTypeAmount = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        laTermDepAmountTxt = new JLabel();
        laCashBalanceAmountTxt = new JLabel();
        laInterestPayTxt = new JLabel();
        laInvestAccount = new JLabel();
        laCashAccount = new JLabel();
        jLabel5 = new JLabel();
        jLabel1 = new JLabel();
        laClientPortfolioTxt = new JLabel();
        pbCheckRecentReceipts = new FancyButton();
        laOurRef = new JTextField();

        // Placeholder empty model; setupEventsTable replaces it with the two-column key/value
        // model.
        taEventDetail.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        taEventDetail.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        detailScrollPane.setViewportView(taEventDetail);

        summaryScrollPane.setFont(new Font("Tahoma", Font.PLAIN, 10)); // NOI18N
        summaryScrollPane.setMaximumSize(new Dimension(160, 32767));
        summaryScrollPane.setMinimumSize(new Dimension(160, 23));
        summaryScrollPane.setPreferredSize(new Dimension(120, 402));

        // setupSummaryTable, displaySummaries, clearPanelData and updateInfo all cast this model
        // back to PrivateAssetEventSummariesTableModel, so it must stay that type.
        taEventSummaries.setModel(new PrivateAssetEventSummariesTableModel());
        taEventSummaries.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        summaryScrollPane.setViewportView(taEventSummaries);

        // Adding the first tab below selects index 0 and fires this listener before init has run;
        // because index 0 is ROLLOVER_TAB, tpActionsStateChanged touches no presenter, so the
        // still-null presenters are never reached.
        tpActions.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tpActionsStateChanged(evt);
            }
        });
        tpActions.addTab("Rollover", paRolloverTab);
        tpActions.addTab("Interest", paInterestTab);
        tpActions.addTab("Maturity", paMaturityTab);

        laAssetTypeAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        laAssetTypeAmount.setText("Term Deposit Amount :");

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Cash Balance Amount :");

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Interest Payments :");

        laTermDepAmountTxt.setText("  ");

        laCashBalanceAmountTxt.setText("  ");

        laInterestPayTxt.setText("  ");

        laInvestAccount.setText("  ");

        laCashAccount.setText("  ");

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Our Reference :");

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Client Portfolio :");

        laClientPortfolioTxt.setHorizontalAlignment(SwingConstants.LEFT);
        laClientPortfolioTxt.setText("  ");

        pbCheckRecentReceipts.setText("Check Recent Receipts");
        pbCheckRecentReceipts.setFancySize(125);
        pbCheckRecentReceipts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCheckRecentReceiptsActionPerformed(evt);
            }
        });

        // A non-editable, borderless text field painted in the window colour looks like a label
        // but still lets the reference text be selected.
        laOurRef.setEditable(false);
        laOurRef.setBackground(SystemColor.window);
        laOurRef.setBorder(null);
        laOurRef.setPreferredSize(new Dimension(6, 14));
        // Wired to an empty handler, so pressing Enter in the field has no effect.
        laOurRef.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                laOurRefActionPerformed(evt);
            }
        });

        GroupLayout paClientPortfolioTxtLayout = new GroupLayout(paClientPortfolioTxt);
        paClientPortfolioTxt.setLayout(paClientPortfolioTxtLayout);
        paClientPortfolioTxtLayout.setHorizontalGroup(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.LEADING)
            .add(paClientPortfolioTxtLayout.createSequentialGroup()
                .addContainerGap()
                .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(paClientPortfolioTxtLayout.createSequentialGroup()
                        .add(jLabel5, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(laOurRef, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pbCheckRecentReceipts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(paClientPortfolioTxtLayout.createSequentialGroup()
                        .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(paClientPortfolioTxtLayout.createSequentialGroup()
                                    .add(4, 4, 4)
                                    .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(jLabel1)
                                        .add(laAssetTypeAmount, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(laClientPortfolioTxt, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
                                        .add(paClientPortfolioTxtLayout.createSequentialGroup()
                                            .add(laTermDepAmountTxt, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.UNRELATED)
                                            .add(laInvestAccount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                .add(paClientPortfolioTxtLayout.createSequentialGroup()
                                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(laCashBalanceAmountTxt, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                    .add(laCashAccount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(paClientPortfolioTxtLayout.createSequentialGroup()
                                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(laInterestPayTxt, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE)))
                .add(3, 3, 3))
        );
        paClientPortfolioTxtLayout.setVerticalGroup(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, paClientPortfolioTxtLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(laClientPortfolioTxt))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(laAssetTypeAmount)
                    .add(laTermDepAmountTxt)
                    .add(laInvestAccount))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(laCashBalanceAmountTxt)
                    .add(laCashAccount))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(laInterestPayTxt))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paClientPortfolioTxtLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(pbCheckRecentReceipts, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(laOurRef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        GroupLayout paExtraInfoZonesLayout = new GroupLayout(paExtraInfoZones);
        paExtraInfoZones.setLayout(paExtraInfoZonesLayout);
        paExtraInfoZonesLayout.setHorizontalGroup(paExtraInfoZonesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(paExtraInfoZonesLayout.createSequentialGroup()
                .addContainerGap()
                .add(tpActions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 6, Short.MAX_VALUE))
            .add(paExtraInfoZonesLayout.createSequentialGroup()
                .add(paClientPortfolioTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        paExtraInfoZonesLayout.setVerticalGroup(paExtraInfoZonesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(paExtraInfoZonesLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(paClientPortfolioTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tpActions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The summary table (160 px wide) and the detail table (234 px) sit side by side on top,
        // with the holding info and action tabs grouped in paExtraInfoZones below;
        // showExtraInfoPanels hides that whole lower block.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(paExtraInfoZones, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(summaryScrollPane, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(detailScrollPane, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(detailScrollPane, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
                    .add(summaryScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paExtraInfoZones, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>

    private void pbCheckRecentReceiptsActionPerformed(ActionEvent evt) {
        notifyCheckRecentReceipt();
    }

    private void laOurRefActionPerformed(ActionEvent evt) {
    }

    /**
     * The Interest and Maturity views are refreshed whenever they become selected; the Rollover
     * tab gets no refresh here. The tab switch made in notifyCheckRecentReceipt also passes
     * through this method.
     */
    private void tpActionsStateChanged(ChangeEvent evt) {
        if(tpActions.getSelectedIndex() == INTEREST_TAB) {
            interestTabPresenter.refreshView();
        }
        if(tpActions.getSelectedIndex() == MATURITY_TAB) {
            maturityTabPresenter.refreshView();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="GUI Fields">
    private JScrollPane detailScrollPane;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel laAssetTypeAmount;
    private JLabel laCashAccount;
    private JLabel laCashBalanceAmountTxt;
    private JLabel laClientPortfolioTxt;
    private JLabel laInterestPayTxt;
    private JLabel laInvestAccount;
    private JTextField laOurRef;
    private JLabel laTermDepAmountTxt;
    private JPanel paClientPortfolioTxt;
    private JPanel paExtraInfoZones;
    private InterestTabViewImpl paInterestTab;
    private MaturityTabViewImpl paMaturityTab;
    private RolloverTabViewImpl paRolloverTab;
    private FancyButton pbCheckRecentReceipts;
    private JScrollPane summaryScrollPane;
    private JTable taEventDetail;
    private JTable taEventSummaries;
    private JTabbedPane tpActions;


    /**
     * Event list behind the summary table, null until the first setInstances, then reused and
     * cleared. The selection listener maps a selected row index straight into this list, so it
     * must be in the same order as the rows handed to the model.
     */
    List<PrivateAssetEventBean> summaries = null;

    /**
     * Asset type of the current events, read by the selection listener when it builds detail rows
     * for a clicked summary.
     */
    private AssetType assetType;

    public void setInstances(PrivateAssetEventBean[] eventSummaries, PrivateAssetBean privateAsset, AssetType assetType) {
        if (summaries == null) {
            summaries = new ArrayList<PrivateAssetEventBean>();
        } else {
            summaries.clear();
        }
        // Events with status "D" are kept only when the data source reports a support user; every
        // other event is kept regardless of status.
        for (PrivateAssetEventBean event : eventSummaries) {
            if ("D".equals(event.getStatus())) {
                // for M2 support users only
                if (CRMControl.getDataSource().isSupportUser()) {
                    summaries.add(event);
                }
            } else {
                summaries.add(event);
            }
        }
        // The tab views receive the asset type before displaySummaries runs, since
        // displaySummaries may load holding info and notify the presenters behind these views.
        paMaturityTab.setAssetType(assetType);
        paInterestTab.setAssetType(assetType);
        paRolloverTab.setAssetType(assetType);
        // Order matters: displaySummaries clears the client portfolio label, and when no holding
        // info loads populateTermDepositInfo blanks both that label and the reference field, so
        // displayClientPortfolio and displayTdReferenceInfo must run afterwards to fill them
        // again.
        displaySummaries(privateAsset, assetType);
        displayClientPortfolio(privateAsset);
        displayTdReferenceInfo(privateAsset);

        // Stored for the selection listener's later clicks; the detail table is then cleared
        // because no summary row is selected after a reload.
        this.assetType = assetType;
        displayEventDetails(null, assetType);
    }

    private void displayClientPortfolio(PrivateAssetBean privateAsset) {
        if(privateAsset != null) {
            // The owner reference is turned into a string by concatenation for the UID lookup; an
            // unknown client or a null asset leaves the label empty.
            ClientProxy client = ClientProxyImpl.getByUID(""+privateAsset.getOwnerRef());
            if(client != null) {
                laClientPortfolioTxt.setText(client.getClientID()+" "+client.getSearchName());
            } else {
                laClientPortfolioTxt.setText("");
            }
        } else {
            laClientPortfolioTxt.setText("");
        }
    }

    /**
     * Installed on the tab pane by bcInit and accepts only RecentReceiptsTableBean payloads. A
     * receipt already marked disabled is rejected; an accepted one is marked disabled before the
     * drop completes, so the same receipt dropped again is refused. The receipt is then handed to
     * the presenter of the selected tab to link it to a movement.
     */
    private final DropTarget receiptDropTarget = new DropTarget() {
        @Override
        public synchronized void drop(DropTargetDropEvent dropEvent) {
            try {
                // Ok, get the dropped object and try to figure out what it is
                DataFlavor localObjectFlavor = new DataFlavor(RecentReceiptsTableBean.class, "Recent Receipt");
                if (dropEvent.isDataFlavorSupported(localObjectFlavor)) {
                    Transferable transferable = dropEvent.getTransferable();
                    RecentReceiptsTableBean dragContent = (RecentReceiptsTableBean)transferable.getTransferData(localObjectFlavor);

                    boolean allowImport =!dragContent.isDisabled();
                    if(!allowImport) {
                        dropEvent.rejectDrop();
                        return;
                    } else {
                        dragContent.setDisabled(true);
                    }
                    // OK accept the drop
                    dropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    dropEvent.dropComplete(true);
                    // now its up to the target to pick what is being dropped

                    if(tpActions.getSelectedIndex() == INTEREST_TAB) {
                        interestTabPresenter.linkExistingMovement(dragContent);
                    } else if (tpActions.getSelectedIndex() == MATURITY_TAB) {
                        maturityTabPresenter.linkExistingMovement(dragContent);
                    } else {
                        logger.warn("Can't accept RecentReceiptsTableBean on tab other than INTEREST or MATURITY");
                    }
                } else {
                    dropEvent.rejectDrop();
                }
            } catch (Exception e) {
                dropEvent.rejectDrop();
                logger.error("Can't accept RecentReceiptsTableBean drop", e);
            }
        }
    };

    private void bcInit() {
        ListSelectionListener summaryListSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Only events still flagged as adjusting update the details; the final settled
                // event of a selection change is ignored. A selection index of -1, meaning nothing
                // is selected, is skipped.
                if(e.getValueIsAdjusting()) {
                    int selectedIndex = taEventSummaries.getSelectionModel().getMinSelectionIndex();
                    if(selectedIndex >= 0) {
                        PrivateAssetEventBean selectedSummary = summaries.get(selectedIndex);
                        displayEventDetails(selectedSummary, assetType);
                    }
                }
            }
        };
        taEventSummaries.getSelectionModel().addListSelectionListener(summaryListSelectionListener);
        setupSummaryTable();
        setupEventsTable();
        // Only the Rollover and Maturity views are enabled explicitly here.
        paRolloverTab.setEnabled(true);
        paMaturityTab.setEnabled(true);
        // Receipts can be dropped anywhere on the tab pane; receiptDropTarget picks the presenter
        // from the tab that is selected at drop time.
        tpActions.setDropTarget(receiptDropTarget);
    }

    private void setupSummaryTable() {
        taEventSummaries.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // The model starts empty and is filled later by displaySummaries through setData.
        PrivateAssetEventSummariesTableModel model = ((PrivateAssetEventSummariesTableModel)taEventSummaries.getModel());
        model.clear();

        taEventSummaries.setShowGrid(false);
        taEventSummaries.setColumnSelectionAllowed(false);
        taEventSummaries.setIntercellSpacing(new Dimension(0, 0));
        taEventSummaries.setCellSelectionEnabled(false);
        taEventSummaries.setRowSelectionAllowed(true);
        taEventSummaries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taEventSummaries.setFont(new java.awt.Font("Arial Narrow", java.awt.Font.PLAIN, 11));

        // One renderer instance, which holds the model, serves both columns.
        PrivateAssetEventSummariesCellRenderer cellRenderer = new PrivateAssetEventSummariesCellRenderer(model);

        // Column 0 is capped at 55 px and column 1 kept at least 65 px, inside the 160 px summary
        // pane.
        taEventSummaries.getColumnModel().getColumn(0).setMaxWidth(55);
        taEventSummaries.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);

        taEventSummaries.getColumnModel().getColumn(1).setMinWidth(65);
        taEventSummaries.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);


        summaryScrollPane.getViewport().setBackground(Color.WHITE);
    }

    private void setupEventsTable() {
        taEventDetail.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        taEventDetail.setDefaultRenderer(String.class, new ColourTableCellRenderer());

        taEventDetail.setShowGrid(false);
        taEventDetail.setIntercellSpacing(new Dimension(0, 0));
        taEventDetail.setCellSelectionEnabled(false);
        taEventDetail.setRowSelectionAllowed(false);
        taEventDetail.setFont(new java.awt.Font("Arial Narrow", java.awt.Font.PLAIN, 11));

        detailScrollPane.getViewport().setBackground(Color.WHITE);

        // The model is replaced before the column widths below are set, because JTable rebuilds
        // its columns when a new model is set, which would drop any widths set earlier.
        taEventDetail.setModel(new GenericTableModel<AssetEventDetailsBean>(){
            // detail header info
            public String getColumnName(int iCol) { return " "; }
            public int getColumnCount() { return 2; }

            // Column 0 shows the label and column 1 the value of an AssetEventDetailsBean; a
            // missing row or any other column index gives an empty string.
            public Object getValueAt(int rowIndex, int columnIndex) {
                AssetEventDetailsBean bean = getInstance(rowIndex);
                if(bean != null) {
                    if(columnIndex == 0) {
                        return bean.getKey();
                    } else if(columnIndex == 1) {
                        return bean.getValue();
                    }
                }
                return "";
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // Equal minimum and maximum fix the label column at 120 px, and AUTO_RESIZE_LAST_COLUMN
        // gives the remaining width to the value column.
        taEventDetail.getColumnModel().getColumn(0).setMaxWidth(120);
        taEventDetail.getColumnModel().getColumn(0).setMinWidth(120);
    }

    /**
     * A null bean clears the table, which setInstances uses to reset the details after new events
     * arrive.
     */
    private void displayEventDetails(PrivateAssetEventBean bean, AssetType assetType) {
        if (bean != null) {
            List<AssetEventDetailsBean> assetEventDetails = getAssetEventDetails(bean, assetType);
            ((GenericTableModel)taEventDetail.getModel()).setData(assetEventDetails);
        } else {
            ((GenericTableModel)taEventDetail.getModel()).clear();
        }
    }

    /**
     * Sorts the events by getDateToUse, ascending. Events with no date sort before dated ones,
     * and this is logged. The original client cash account is
     * taken from the first TDOpenNew event in the sorted order. The holding info is then loaded
     * using the movement id of the first event that carries a TermDepositEventComponentBean. A
     * missing cash account is only logged and is passed on as null.
     */
    private void displaySummaries(PrivateAssetBean privateAsset, AssetType assetType) {

        Collections.sort(summaries, new Comparator<PrivateAssetEventBean>() {

            public int compare(PrivateAssetEventBean o1, PrivateAssetEventBean o2) {
                Date d1 = getDateToUse(o1);
                Date d2 = getDateToUse(o2);
                if(d1 == null || d2 == null) {
                    logger.info("no date to use");
                    // Worked case: d1 null and d2 dated returns -1, d1 dated and d2 null returns
                    // 1, and both null returns 0, so undated events end up at the front in their
                    // existing relative order.
                    return d1 == null ? (d2 == null ? 0 : -1) : 1;
                }
                return d1.compareTo(d2);
            }

        });

        laClientPortfolioTxt.setText("");
        // assetType must be non-null here, since its code is read unconditionally; only the code
        // "Loan Fixed" changes the amount label text.
        if(assetType.getCode().equals("Loan Fixed"))  {
            laAssetTypeAmount.setText("Loan Fixed Amount");
        } else {
            laAssetTypeAmount.setText("Term Deposit Amount");
        }

        // The model receives the asset first; it receives the rows only after the holding info
        // step below.
        PrivateAssetEventSummariesTableModel model = ((PrivateAssetEventSummariesTableModel)taEventSummaries.getModel());
        model.setPrivateAsset(privateAsset, assetType);
        Long originalClientCashAccount = null;

        for (PrivateAssetEventBean event : summaries) {
            // The cast assumes a TDOpenNew event carries a TermDepositEventComponentBean; any
            // other component type throws ClassCastException, which is not caught in this method.
            if (event.getEventType() == PrivateAssetEventType.TDOpenNew.value()) {
                originalClientCashAccount = ((TermDepositEventComponentBean)event.getComponent()).getOriginalClientCashAccountM2ID();
                break;
            }
        }

        if (originalClientCashAccount == null) {
            logger.warn("Client account which was used as a source of cash for TD is unknown");
        }

        // When no event carries a term deposit component, populateTermDepositInfo is not called,
        // and the holding labels and termDepositInfo keep whatever they held before.
        if(summaries.size() > 0) {
            for (PrivateAssetEventBean event : summaries) {
                if (event.getComponent() instanceof TermDepositEventComponentBean){
                    populateTermDepositInfo(((TermDepositEventComponentBean)event.getComponent()).getMovementId(), originalClientCashAccount);
                    break;
                }
            }
        }
        // The model receives the same list object after it has been sorted.
        model.setData(summaries);
    }


    /**
     * Picks the date used to sort an event. TDCloseFinal with a term deposit component uses the
     * component's end date; TDOpenNew, TDOpenIncrease and TDCloseDecrease with such a component
     * use its start date. Every other case, TDAmend included, falls back to the event's effective
     * date. For example, a TDCloseFinal whose component is some other type sorts by effective
     * date. Component dates go through M2Formatter.parseDateString, and the effective date through
     * DateUtils.parseString.
     */
    public static Date getDateToUse(PrivateAssetEventBean currentEvent){
        PrivateAssetEventType eventType = PrivateAssetEventType.getByValue(currentEvent.getEventType());
        if(eventType.equals(PrivateAssetEventType.TDCloseFinal) && (currentEvent.getComponent() instanceof TermDepositEventComponentBean)) { // this is a term deposit
            TermDepositEventComponentBean component = ((TermDepositEventComponentBean)currentEvent.getComponent());
            return M2Formatter.parseDateString(component.getEndDate());
        } else if( (eventType.equals(PrivateAssetEventType.TDOpenNew) || eventType.equals(PrivateAssetEventType.TDOpenIncrease) || eventType.equals(PrivateAssetEventType.TDCloseDecrease)) && (currentEvent.getComponent() instanceof TermDepositEventComponentBean)){
            TermDepositEventComponentBean component = ((TermDepositEventComponentBean)currentEvent.getComponent());
            return M2Formatter.parseDateString(component.getStartDate());
        } else if(eventType.equals(PrivateAssetEventType.TDAmend)) {
            // getEffective Date of event.
        }
        return DateUtils.parseString(currentEvent.getEffectiveDate());
    }

    /**
     * Blanks both tables, the holding labels and termDepositInfo (a null movement id takes the
     * clearing path in populateTermDepositInfo), and resets the rollover view's fields.
     */
    public void clearPanelData() {
        ((PrivateAssetEventSummariesTableModel)taEventSummaries.getModel()).clear();
        ((GenericTableModel)taEventDetail.getModel()).clear();
        populateTermDepositInfo(null, null);
        paRolloverTab.initUIFields();
    }

    /**
     * Builds rows for a term deposit event component. For TDCloseFinal only the capital adjust
     * amount, shown with a leading minus, and the capital adjust account appear. Other events also
     * list dates, term, rate, calculation basis and interest destination, and addDetail drops each
     * of these when it is blank or zero.
     */
    private List<AssetEventDetailsBean> getAssetEventDetails(TermDepositEventComponentBean bean, PrivateAssetEventBean assetBean) {
        List<AssetEventDetailsBean> result = new ArrayList<AssetEventDetailsBean>();

        //Capital Adjust
        if(bean.getCapitalAdjustAmount()!= null)
        {
            // For a Double amount, getDetail returns the absolute value, so the sign comes only
            // from the event type: -2000.0 and 2000.0 on TDCloseFinal both show as "-" followed by
            // the formatted 2000. These two rows bypass addDetail, so a zero amount still gets a
            // row.
            String capitalAdjustmentAmount = getDetail(TDEventComp.CAPITAL_ADJUST_AMOUNT, bean.getCapitalAdjustAmount());
            if(PrivateAssetEventType.getByValue(assetBean.getEventType()).equals(PrivateAssetEventType.TDCloseFinal))
            {
                result.add(new AssetEventDetailsBean("Capital Adjust Amount", "-"+capitalAdjustmentAmount));
            }else {
                result.add(new AssetEventDetailsBean("Capital Adjust Amount",capitalAdjustmentAmount));
            }
        }

        if(!PrivateAssetEventType.getByValue(assetBean.getEventType()).equals(PrivateAssetEventType.TDCloseFinal))
        {
            addDetail(result, "Start Date", getDetail(TDEventComp.START_DATE, bean.getStartDate()));
            // The term row appears only with a non-empty term type; it joins the raw term number
            // and the term type's description, so a term of 6 shows as "6 " followed by that
            // description.
            if(bean.getTermType() != null && !bean.getTermType().isEmpty()) {
                addDetail(result, "Term", bean.getTerm() + " " + getDetail(TDEventComp.TERM_TYPE, bean.getTermType()));
            }
            addDetail(result, "Interest Rate", getDetail(TDEventComp.INTEREST_RATE, bean.getInterestRate()));
            addDetail(result, "Maturity Date", getDetail(TDEventComp.MATURITY_DATE, bean.getMaturityDate()));
            addDetail(result, "Calculation Basis", getDetail(TDEventComp.CALC_BASIS, bean.getCalcBasis()));
            // Interest destination is shown as stored, without getDetail formatting.
            addDetail(result, "Interest Destination", bean.getInterestDestination());
            addDetail(result, "End Date", getDetail(TDEventComp.END_DATE, bean.getEndDate()));
        }

        if (bean.getCapitalAdjustControllerAccount() != null) {
            // The account is looked up by its M2 id as a string; when no account matches, "No Cash
            // Posting" is shown in place of a name.
            ControllerAccount account = ControllerAccountImpl.getByM2ID(bean.getCapitalAdjustControllerAccount().toString());
            String capitalAdjAccName = "Capital Adjust Account";
            if (account != null) {
                addDetail(result, capitalAdjAccName, account.getName());
            } else {
                // TODO this maybe should be treated as error instead
                addDetail(result, capitalAdjAccName, "No Cash Posting");
            }
        }

        return result;
    }

    /**
     * Rows for an interest payment component: rate, face value and interest amount, each dropped
     * by addDetail when blank or zero.
     */
    private List<AssetEventDetailsBean> getAssetEventDetails(TermDepositInterestComponentBean bean) {
        List<AssetEventDetailsBean> result = new ArrayList<AssetEventDetailsBean>();

        addDetail(result, "Interest Rate", getDetail(TDEventComp.INTEREST_RATE, bean.getInterestRate()));
        addDetail(result, "Face Value", getDetail(TDEventComp.INTEREST_RATE, bean.getFaceValue()));
        addDetail(result, "Interest Amount", M2Formatter.formatAmount(bean.getAmount()));

        return result;
    }

    /**
     * Common rows come first: the event type described for the asset type's name, the event and
     * created dates, status, user and notes. Rows from the component follow, chosen by its runtime
     * class; a null or unrecognised component adds nothing more. assetType must be non-null.
     */
    private List<AssetEventDetailsBean> getAssetEventDetails(PrivateAssetEventBean bean, AssetType assetType) {
        List<AssetEventDetailsBean> result = new ArrayList<AssetEventDetailsBean>();

        addDetail(result, "Event Type", PrivateAssetEventType.getByValue(bean.getEventType()).getDesc(assetType.getName()));
        addDetail(result, "Event Date", M2Formatter.formatDate(DateUtils.parseString(bean.getEffectiveDate())));
        addDetail(result, "Status", bean.getStatus());
        addDetail(result, "Created User", bean.getCreatedUserName());
        addDetail(result, "Created Date", DateUtils.formatDate(M2Formatter.parseDateString(bean.getCreatedDateTime())));
        addDetail(result, "Notes", bean.getNotes());
        if (bean.getComponent() != null) {
	        if(bean.getComponent() instanceof TermDepositEventComponentBean) {
	            result.addAll(getAssetEventDetails((TermDepositEventComponentBean)bean.getComponent(), bean));
	        } else if(bean.getComponent() instanceof TermDepositAmendComponentBean) {
	            result.addAll(getAssetEventDetailsForAmendmentsOnly((TermDepositAmendComponentBean)bean.getComponent()));
	        } else if((Object)bean.getComponent() instanceof TermDepositInterestComponentBean) {
	            result.addAll(getAssetEventDetails((TermDepositInterestComponentBean)(Object)bean.getComponent()));
	        }
        }
        return result;
    }


    /**
     * Skips null values and values made only of zeros, dots and whitespace. For example, "0.00"
     * becomes "" after the replacements and is dropped, "10.00" leaves "1" and is kept, and
     * "0,000.00" leaves "," and is kept.
     */
    private static void addDetail(List<AssetEventDetailsBean> result, String name, String value) {
        if(value == null || value.trim().isEmpty() || value.replace("0","").replace(".","").trim().isEmpty()) {
            return;
        }
        result.add(new AssetEventDetailsBean(name, value));
    }

    /**
     * Adds the given event to the summaries table.
     */
    void updateInfo(PrivateAssetEventBean event) {
        PrivateAssetEventSummariesTableModel model = ((PrivateAssetEventSummariesTableModel)taEventSummaries.getModel());
        model.addInstance(event);
    }

    /**
     * Walks every TDEventComp value in declaration order, so amendment rows appear in that order.
     * Both components are dereferenced without a null check, so an amendment needs a previous and
     * a new component.
     */
    private List<AssetEventDetailsBean> getAssetEventDetailsForAmendmentsOnly(TermDepositAmendComponentBean amendComponentBean) {
        List<AssetEventDetailsBean> result = new ArrayList<AssetEventDetailsBean>();
        TermDepositEventComponentBean prevComp = amendComponentBean.getPreviousEventComponent();
        TermDepositEventComponentBean newComp = amendComponentBean.getNewEventComponent();

        for (TDEventComp element : TermDepositEventComponentBean.TDEventComp.values()) {
            addAmendDetail(result, element, prevComp, newComp);
        }
        return result;
    }

    /**
     * Pair form of addDetail: it adds a Prev row and a New row only when the old value is
     * non-blank, not all zeros and dots, and differs from the new value. The new value is not
     * filtered, so a change from "5.00" to "" still gives a New row with empty text.
     */
    private void addDetail(List<AssetEventDetailsBean> result, String name, String oldValue, String newValue) {
        if(oldValue == null || oldValue.trim().isEmpty() || oldValue.replace("0","").replace(".","").trim().isEmpty() || oldValue.equals(newValue)) {
            return;
        }
        result.add(new AssetEventDetailsBean(name+" Prev", oldValue));
        result.add(new AssetEventDetailsBean(name+" New", newValue));
    }

    /**
     * Most fields are first compared on their raw values and return early when either side is null
     * or both are equal, before any formatting. Interest destination, the name, issuer, country,
     * currency and description fields, and the three amount fields have no such guard and rely on
     * the pair addDetail's blank and equality checks.
     */
    private void addAmendDetail(List<AssetEventDetailsBean> result, TDEventComp element, TermDepositEventComponentBean prevComp, TermDepositEventComponentBean newComp) {
        switch(element){
            case MATURITY_DATE:
                if(prevComp.getMaturityDate() == null || newComp.getMaturityDate() == null || prevComp.getMaturityDate().equals(newComp.getMaturityDate())) {
                    return;
                }
                addDetail(result, "Maturity Date", getDetail(element, prevComp.getMaturityDate()), getDetail(element, newComp.getMaturityDate()));
                break;
            case INTEREST_RATE:
                if(prevComp.getInterestRate() == null || newComp.getInterestRate() == null ||  prevComp.getInterestRate().equals(newComp.getInterestRate())) {
                    return;
                }
                addDetail(result, "Interest Rate", getDetail(element, prevComp.getInterestRate()), getDetail(element, newComp.getInterestRate()));
                break;
            case CALC_BASIS:
                if(prevComp.getCalcBasis() == null || newComp.getCalcBasis() == null ||  prevComp.getCalcBasis().equals(newComp.getCalcBasis())) {
                    return;
                }
                addDetail(result, "Calculation Basis", getDetail(element, prevComp.getCalcBasis()), getDetail(element, newComp.getCalcBasis()));
                break;
            case INTEREST_DESTINATION:
                addDetail(result, "Interest Destination", prevComp.getInterestDestination(), newComp.getInterestDestination());
                break;
            case CAPITAL_ADJUST_AMOUNT:
                if(prevComp.getCapitalAdjustAmount() == null || newComp.getCapitalAdjustAmount() == null || prevComp.getCapitalAdjustAmount().equals(newComp.getCapitalAdjustAmount())) {
                    return;
                }
                addDetail(result, "Capital Adjust Amount", getDetail(element, prevComp.getCapitalAdjustAmount()), getDetail(element, newComp.getCapitalAdjustAmount()));
                break;
            case CAPITAL_ADJUST_CONTROLLER_ACCOUNT:
                if(prevComp.getCapitalAdjustControllerAccount() == null || newComp.getCapitalAdjustControllerAccount() == null || prevComp.getCapitalAdjustControllerAccount().equals(newComp.getCapitalAdjustControllerAccount())) {
                    return;
                }
                // Account ids are turned into names, or "No Cash Posting", before the pair
                // addDetail compares them.
                addDetail(result, "Capital Adjust Account", getDetail(element, prevComp.getCapitalAdjustControllerAccount()), getDetail(element, newComp.getCapitalAdjustControllerAccount()));
                break;
            case START_DATE:
                if(prevComp.getStartDate() == null || newComp.getStartDate() == null || prevComp.getStartDate().equals(newComp.getStartDate())) {
                    return;
                }
                addDetail(result, "Start Date", getDetail(element, prevComp.getStartDate()), getDetail(element, newComp.getStartDate()));
                break;
            case END_DATE:
                if(prevComp.getEndDate() == null || newComp.getEndDate() == null || prevComp.getEndDate().equals(newComp.getEndDate())) {
                    return;
                }
                addDetail(result, "End Date", getDetail(element, prevComp.getEndDate()), getDetail(element, newComp.getEndDate()));
                break;
            case TERM_TYPE:
                // shown when either the term type or the term has changed
                if((prevComp.getTermType() == null || newComp.getTermType() == null || prevComp.getTermType().equals(newComp.getTermType())) && (prevComp.getTerm() == null || newComp.getTerm() == null || prevComp.getTerm().equals(newComp.getTerm()))) {
                    return;
                }
                // Example: a previous term of 3 and a new term of 6 with the same term type pass
                // the guard through its second clause, giving Prev and New rows that differ only
                // in the number. String concatenation turns a null term into the text null.
                addDetail(result, "Term", prevComp.getTerm() + " " + getDetail(element, prevComp.getTermType()), newComp.getTerm() + " " + getDetail(element, newComp.getTermType()));
                break;
            case ASSET_NAME:
                addDetail(result, "Name", prevComp.getAssetName(), newComp.getAssetName());
                break;
            case ASSET_SHORT_NAME:
                addDetail(result, "Short name", prevComp.getAssetShortName(), newComp.getAssetShortName());
                break;
            case ISSUER_NAME:
                addDetail(result, "Issuer", prevComp.getIssuerName(), newComp.getIssuerName());
                break;
            case ISSUER_REF:
                addDetail(result, "Issuer ref", prevComp.getIssuerRef(), newComp.getIssuerRef());
                break;
            case DOMICILE_COUNTRY:
                addDetail(result, "Domicile country", prevComp.getDomicileCountry(), newComp.getDomicileCountry());
                break;
            case ISSUE_CURRENCY:
                addDetail(result, "Issue currency", prevComp.getIssueCurrency(), newComp.getIssueCurrency());
                break;
            case INTEREST_PAYMENT_FREQUENCY:
                if(prevComp.getInterestPaymentFrequency() == null || newComp.getInterestPaymentFrequency() == null || prevComp.getInterestPaymentFrequency().equals(newComp.getInterestPaymentFrequency())) {
                    return;
                }
                addDetail(result, "Int. Pay Frequency", getDetail(element, prevComp.getInterestPaymentFrequency()), getDetail(element, newComp.getInterestPaymentFrequency()));
                break;
            case INTEREST_CALCULATION_METHOD:
                if(prevComp.getInterestCalculationMethod() == null || newComp.getInterestCalculationMethod() == null || prevComp.getInterestCalculationMethod().equals(newComp.getInterestCalculationMethod())) {
                    return;
                }
                addDetail(result, "Int. Calc Method", getDetail(element, prevComp.getInterestCalculationMethod()), getDetail(element, newComp.getInterestCalculationMethod()));
                break;
            case DESCRIPTION:
                addDetail(result, "Description", prevComp.getDescription(), newComp.getDescription());
                break;
            case INTEREST_ADD_AMOUNT:
                // With a previous amount, the usual Prev/New pair is tried; with none, the new
                // amount alone becomes a single "Interest to Add" row, which is dropped if blank
                // or zero.
                if(prevComp.getInterestAddAmount() != null){
                    addDetail(result, "Interest to Add", getDetail(element, prevComp.getInterestAddAmount()), getDetail(element, newComp.getInterestAddAmount()));
                } else {
                    addDetail(result, "Interest to Add", getDetail(element, newComp.getInterestAddAmount()));
                }
                break;
            case INCREASE_DEPOSIT_AMOUNT:
                addDetail(result, "Increase Deposit", getDetail(element, prevComp.getIncreaseDepositAmount()), getDetail(element, newComp.getIncreaseDepositAmount()));
                break;
            case WITHDRAW_AMOUNT:
                addDetail(result, "Withdraw", getDetail(element, prevComp.getWithdrawAmount()), getDetail(element, newComp.getWithdrawAmount()));
                break;
            // TDEventComp values without a case here add no rows.
            default:
                break;
        }
    }

    /**
     * Only a controller account id becomes text: its account name, or "No Cash Posting" when no
     * account matches. Null, or any other element, gives an empty string.
     */
    private String getDetail(TDEventComp element, Long value) {
        String result = "";
        if (null == value) {
            return result;
        }
        switch(element){
            case CAPITAL_ADJUST_CONTROLLER_ACCOUNT:
                ControllerAccount account = ControllerAccountImpl.getByM2ID(value.toString());
                result = account != null ? account.getName() : "No Cash Posting";
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * The interest rate keeps its sign, while the four amount elements are shown as absolute
     * values, so -1500.0 formats like 1500.0. Null, or any other element, gives an empty string.
     */
    private String getDetail(TDEventComp element, Double amount) {
        String result = "";
        if(null == amount) {
            return result;
        }
        switch(element){
            case INTEREST_RATE:
                result = M2Formatter.formatAmount(amount);
                break;
            case CAPITAL_ADJUST_AMOUNT:
            case INTEREST_ADD_AMOUNT:
            case INCREASE_DEPOSIT_AMOUNT:
            case WITHDRAW_AMOUNT:
                result = M2Formatter.formatAmount(Math.abs(amount));
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Dates are parsed with M2Formatter and reformatted with DateUtils. Calculation basis, payment
     * frequency and term type codes map to descriptions, and the interest calculation method is
     * looked up through the data source. Null, or an element without a case, gives an empty
     * string.
     */
    private String getDetail(TDEventComp element, String value) {
        String result = "";
        if(value == null) {
            return result ;
        }
        // special case for getting descriptive enumerated code
        switch(element){
            case MATURITY_DATE:
            case START_DATE:
            case END_DATE:
                result = DateUtils.formatDate(M2Formatter.parseDateString(value));
                break;
            case CALC_BASIS:
                result = AdvisorLiterals.InterestCalculationMethod.getByStringValue(value).description();
                break;
            case TERM_TYPE:
                result = MoneyMarketTermType.valueOf(value).getDescription();
                break;
            case INTEREST_PAYMENT_FREQUENCY:
                result = AdvisorLiterals.InterestPaymentFrequency.getByStringValue(value).description();
                break;
            case INTEREST_CALCULATION_METHOD:
                result = CRMControl.getDataSource().getInterestCalculationMethodByCode(value).getName();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Shows or hides the whole lower block of holding info and action tabs.
     */
    void showExtraInfoPanels(boolean show) {
        paExtraInfoZones.setVisible(show);
    }

    /**
     * Fetches holding info for the movement from the web service. On success it stores the bean,
     * fills the account and amount labels, notifies the presenters and returns. A null movement id
     * sets termDepositInfo to null; a null result, or an exception (which is logged), leaves the
     * previous termDepositInfo in place. All three of these paths then blank the labels, including
     * the client portfolio and reference fields that other methods fill.
     */
    private void populateTermDepositInfo(Long movementId, Long originalClientCashAccount) {
    	if(movementId != null) {
            try {
                TermDepositHoldingInfoBean termInfo = WebServiceClientFactory.getM2WebClient().getTermDepositHoldingInfo(movementId);
                if(termInfo != null) {
                    termDepositInfo = termInfo;
                    laCashAccount.setText(termInfo.getCashAccount() + " " + termInfo.getCashAccountCcy());
                    laInvestAccount.setText(termInfo.getTermDepositAccount() + " " + termInfo.getTermDepositAccountCcy());
                    laCashBalanceAmountTxt.setText(M2Formatter.formatAmount(termInfo.getCashBalance()));
                    laInterestPayTxt.setText(M2Formatter.formatAmount(termInfo.getInterestPayments()));
                    laTermDepAmountTxt.setText(M2Formatter.formatAmount(termInfo.getTermDepositBalance()));
                    // Notification comes after the labels are filled and reads the private asset
                    // from the company assets panel, which needs init to have run.
                    notifyTermDepositInfoLoaded(getCompanyAssetsPanel().getPrivateAssetBean(), termInfo, originalClientCashAccount);
                    return;
                }
            } catch(Exception e) {
                logger.error(e.getMessage(), e);
            }
        } else {
            termDepositInfo = null;
        }

        // nothing loaded: clear the info fields
        laCashAccount.setText(" ");
        laInvestAccount.setText(" ");
        laCashBalanceAmountTxt.setText(" ");
        laInterestPayTxt.setText(" ");
        laTermDepAmountTxt.setText(" ");
        laClientPortfolioTxt.setText(" ");
        laOurRef.setText(" ");
    }

    /**
     * Returns the label text as displayed: the formatted amount, or a single space after clearing.
     */
    public String getTermDepAmountTxt() {
        return laTermDepAmountTxt.getText();
    }

    /**
     * Needs init first, since parentPanel stays null until then.
     */
    public CompanyAssetsPanel getCompanyAssetsPanel() {
        return parentPanel.getCompanyAssetsPanel();
    }
    public TermDepositHoldingInfoBean getTermDepositInfo() {
        return termDepositInfo;
    }

    /**
     * Affects only the Rollover view; the Interest and Maturity views keep their state.
     */
    void setPanelsEnabled(boolean enable) {
        paRolloverTab.setEnabled(enable);
    }

    /**
     * Listeners are told in registration order. Inside the loop, the rollover presenter's amend
     * event and issuer are refreshed from the details panel once per listener, so they are set
     * just after the rollover presenter's own notification and again after each later one.
     */
    private void notifyTermDepositInfoLoaded(PrivateAssetBean privateAssetBean,
                                             TermDepositHoldingInfoBean termInfo, Long originalClientCashAccount) {
        for (TermDepositInfoLoadedListener listener : tdInfoListeners) {
            listener.termDepositInfoLoaded(privateAssetBean, termInfo, originalClientCashAccount);
            // Something like bad UI code path
            rolloverTabPresenter.setAmendEvent(getCompanyAssetsPanel().getCompanyAssetsDetailsPanel().getAmendEvent());
            rolloverTabPresenter.setIssuerBean(getCompanyAssetsPanel().getCompanyAssetsDetailsPanel().getSelectedIssuer());
        }
    }

    /**
     * Reloads through the company assets panel first, then resets the fields of all three
     * presenters.
     */
    public void reloadAllPrivateAssets() {
        getCompanyAssetsPanel().reloadAllPrivateAssets();
        rolloverTabPresenter.resetUIFields();
        interestTabPresenter.resetUIFields();
        maturityTabPresenter.resetUIFields();
    }


    /**
     * Enables or disables all three action tabs through their presenters, unlike setPanelsEnabled,
     * which reaches only the Rollover view.
     */
    void enableActionPanels(boolean enabled) {
        rolloverTabPresenter.setUIEnabled(enabled);
        interestTabPresenter.setUIEnabled(enabled);
        maturityTabPresenter.setUIEnabled(enabled);
    }

    /**
     * Shows "N/A" for a null or whitespace-only reference; a null asset leaves the field
     * unchanged.
     */
    private void displayTdReferenceInfo(PrivateAssetBean privateAsset) {
        if(privateAsset != null) {
            if(privateAsset.getReferenceId() != null && !privateAsset.getReferenceId().trim().isEmpty()) {
                laOurRef.setText(privateAsset.getReferenceId());
            } else {
                laOurRef.setText("N/A");
            }
        }
    }

    /**
     * Builds a fresh receipts view and WizardPanel on each call, placed at a third of this panel's
     * width and two thirds of its height, and sized to the view's preferred size plus 25 by 40 px.
     * Selecting the Maturity tab first sends dropped receipts to the maturity presenter unless the
     * user switches to Interest. When the tab actually changes, that selection also refreshes the
     * maturity view through tpActionsStateChanged.
     */
    private void notifyCheckRecentReceipt() {
        // White with alpha 244 out of 255, so nearly opaque.
        Color panelColor = new Color(255, 255, 255, 244);

        paRecentReceipts = new RecentReceiptsViewImpl();
        Dimension size = paRecentReceipts.getPreferredSize();
        checkRecentReceiptsDialog = new WizardPanel(paRecentReceipts, panelColor, (getSize().width/3), 2*getSize().height/3, (size.width+25), size.height+40);
        checkRecentReceiptsDialog.setPadding(1);
        checkRecentReceiptsDialog.setArcWidth(0);

        tpActions.setSelectedIndex(MATURITY_TAB);

        paRecentReceipts.setPresenter(new RecentReceiptsPresenter(paRecentReceipts, checkRecentReceiptsDialog, getCompanyAssetsPanel().getPrivateAssetBean()));
        // Both tab presenters get the same dialog instance that the receipts presenter was built
        // with.
        interestTabPresenter.setRecentReceiptsDialog(checkRecentReceiptsDialog);
        maturityTabPresenter.setRecentReceiptsDialog(checkRecentReceiptsDialog);

        checkRecentReceiptsDialog.start(pbCheckRecentReceipts);
    }


}
