/*
 * Shows, in a modal dialog, the performance return-component movements that the web service
 * returns for chosen holdings, filters them by component type and by date range, and opens a
 * detail view for a row on double-click. The static show method loads the movements, builds the
 * dialog and hands it clients, movements, dates and asset detail before the first filter pass. It
 * also keeps the query inputs in static fields, so that picking all dates can repeat the query
 * without dates. Each filter change rebuilds the table rows and the gross and net totals. A
 * double-click fetches the row's detail under a progress dialog into a shared static slot, then
 * picks a panel or dialog by the type of the fetched object.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.ExtraInfoDialog;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.view_movement.MovementDialogFactory;
import com.ralbera.m2web.client.performance.CrossCurrencyTransferInfoBean;
import com.ralbera.m2web.client.performance.FxGainLossInfoBean;
import com.ralbera.m2web.client.performance.PerformanceMovementBean;
import com.ralbera.m2web.client.performance.PerformanceReturnCompRequest;
import com.ralbera.m2web.client.performance.RealisedGainLossInfoBean;
import com.ralbera.m2web.client.performance.UnrealisedGainLossInfoBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * The dialog listens to its own table for double-clicks; the other four mouse callbacks are left
 * empty on purpose.
 */
public class PerformanceReturnComponentsExpandDialog extends JDialog implements MouseListener {
    private JPanel paMain = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel paFilter = new JPanel();
    private JPanel paButton = new JPanel();
    private JButton pbBack = new FancyButton(75);
    private JScrollPane spCenter = new JScrollPane();
    /**
     * Built in the constructor rather than here, because its columns depend on the valuation
     * currency code and on the FX and client-detail flags worked out in show.
     */
    private PerformanceReturnExpandTable tbMovements;
    /**
     * The two date radios share a ButtonGroup. The selected-dates choice limits rows to
     * fromDate..toDate, and the all-dates choice may trigger a reload without dates.
     */
    private JRadioButton allDatesRadio = new JRadioButton();
    private JRadioButton selectedDatesRadio = new JRadioButton();
    private JLabel filterLabel = new JLabel();
    /**
     * Filled by recalculateAmountTotals with the formatted sum of the shown rows' gross
     * valuation-currency amounts; netTotalLabel does the same for net amounts.
     */
    private JLabel grossTotalLabel = new JLabel();
    private JLabel netTotalLabel = new JLabel();
    /**
     * Holds ReturnComponentTypes values, so getSelectedItem can be cast back to the enum and
     * compared with equals.
     */
    private JComboBox cbItemFilter = new JComboBox();
    private JLabel laTitle = new JLabel("");
    private final static Logger logger = Logger.getLogger(PerformanceReturnComponentsExpandDialog.class);

    /**
     * Either of client and clientList may be null. Both feed the title in setMovements and the
     * owner references sent when movements are reloaded.
     */
    private Client client;
    private ClientList clientList;
    /**
     * Its code names the table's currency columns and the totals; its UID is sent with every
     * web-service request this dialog makes.
     */
    private final Currency valCcy;

    /**
     * Keeps the list as the date-range source and shows it. The title then depends on the owners:
     * several owners give one text, and a single owner with a participation rate other than 100
     * gives a text with XXX replaced by that rate. Otherwise the default title stays.
     */
    private void setMovements(List<PerformanceMovementBean> movementBeans) {
        datemovements = movementBeans;
        this.tbMovements.set(movementBeans);

        // A set, so that ten rows with the same owner count as one owner.
        Set<String> ownerRefs = new HashSet<String>();
        for (PerformanceMovementBean movementBean : movementBeans) {
            System.out.println("DBG:OWNER:REF:" + movementBean.getOwnerRef());
            ownerRefs.add(movementBean.getOwnerRef());
        }

        // Default title; the branches below only overwrite it when they find a reason to.
        laTitle.setText(translate("LAB1626"));
        // The title depends on whether the movements belong to one owner or to several
        if (ownerRefs.size() > 1) {
            laTitle.setText(translate("TXT0025"));
        } else {
            // Needs a non-empty list, or next() throws; show only calls this when at least one
            // movement came back.
            String ownerUID = ownerRefs.iterator().next();
            String titleText = translate("TXT0026");
            if (this.client != null && this.client instanceof FamilyGroup) {
                FamilyGroup family = (FamilyGroup) this.client;
                // With a participation of 50, XXX becomes the text that M2Formatter.formatPrice
                // gives for "50.0", and the title is set; a rate of exactly 100 leaves the
                // default.
                double ptcRate = family.getMemberParticipation(ownerUID);
                if (ptcRate != 100) {
                    titleText = titleText.replaceFirst("XXX", M2Formatter.formatPrice("" + ptcRate));
                    laTitle.setText(titleText);
                }
            } else if (this.clientList != null && this.clientList.getClientProxy(ownerUID) == null) {
                for (int i = 0; i < this.clientList.size(); i++) {
                    Client clientBean = this.clientList.getClient(i);
                    if (clientBean instanceof FamilyGroup) {
                        FamilyGroup family = (FamilyGroup) clientBean;
                        if (family.containsClient(ownerUID)) {
                            double ptcRate = family.getMemberParticipation(ownerUID);
                            if (ptcRate != 100) {
                                // After the first replacement titleText no longer holds XXX, so a
                                // later matching family leaves the text unchanged and the first
                                // match decides the rate shown.
                                titleText = titleText.replaceFirst("XXX", M2Formatter.formatPrice("" + ptcRate));
                                laTitle.setText(titleText);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run before setMovements, which reads these fields to build the title.
     */
    private void setClients(Client client, ClientList clientList) {
        this.client = client;
        this.clientList = clientList;
    }

    /**
     * Filter choices. The label is what the combo box shows through toString, and type is the code
     * compared with getComponentType. The value -1 marks "no type filter" and matches no movement.
     */
    private enum ReturnComponentTypes {
        AllComponents("All Return Components", -1),
        AccruedInterest("Accrued Interest", 1), InterestIncome("Interest Income", 2), DividendIncome(
            "Dividend Income", 3), FXGainLoss("FX Gains/Loss", 8), RealisedProfitLoss("Realised Gains/Loss",
            6), UnrealisedProfitLoss("Unrealised Gains/Loss", 7), ExcludedIncome("Excluded Income", 9);

        private final int type;
        private final String name;

        ReturnComponentTypes(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        public String description() {
            return this.name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Private so that dialogs are made only through show. Any exception while building the table
     * or the layout is logged, and construction carries on.
     */
    private PerformanceReturnComponentsExpandDialog(Frame frame, String title, boolean modal, Currency valCcy,
        boolean containsFXRates, boolean showClientDetail) {
        super(frame, title, modal);
        this.valCcy = valCcy;

        try {
            this.tbMovements = new PerformanceReturnExpandTable(valCcy.getCode(), containsFXRates, showClientDetail);
            initGUI();
            bcInit();
            pack();
        } catch (Exception ex) {
            logger.error("Exception", ex);
        }
    }

    /**
     * Layout: the title panel goes north. The table goes in a scroll pane in the centre, with the
     * back button and the filter row below it. The filter row holds the radios, the label, the
     * gross and net totals and the type combo.
     */
    private void initGUI() throws Exception {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.paMain.setLayout(this.borderLayout1);
        this.paButton.setLayout(new GridBagLayout());
        this.paButton.setPreferredSize(new Dimension(30, 30));
        this.pbBack.setBounds(new Rectangle(7, 4, 75, 20));
        this.pbBack.setText(translate("LAB1663"));
        this.pbBack.addActionListener(new PerformanceReturnExpandDialog_pbBack_actionAdapter(this));
        this.allDatesRadio.setText(translate("LAB0516"));
        this.selectedDatesRadio.setText(translate("LAB1664"));
        this.filterLabel.setText(translate("LAB1665"));
        this.filterLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        this.grossTotalLabel.setText("");

        // Both total labels get the same fixed width of 90 px, so the gross and net figures stay
        // lined up and right-aligned whatever their length.
        Dimension size = new Dimension(90, this.grossTotalLabel.getMaximumSize().height);
        this.grossTotalLabel.setMaximumSize(size);
        this.grossTotalLabel.setMinimumSize(size);
        this.grossTotalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.grossTotalLabel.setPreferredSize(size);
        this.netTotalLabel.setMaximumSize(size);
        this.netTotalLabel.setMinimumSize(size);
        this.netTotalLabel.setPreferredSize(size);

        this.netTotalLabel.setText("");
        this.netTotalLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.grossTotalLabel.setBackground(Color.blue);
        this.netTotalLabel.setBackground(Color.red);

        this.paFilter.setLayout(new GridBagLayout());
        this.cbItemFilter.setModel(new DefaultComboBoxModel(new String[] {}));
        this.cbItemFilter.setMaximumSize(new Dimension(150, 32767));
        this.cbItemFilter.setMinimumSize(new Dimension(150, 18));
        this.cbItemFilter.setPreferredSize(new Dimension(150, 20));

        this.paFilter.add(
            this.allDatesRadio,
            new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
        this.paFilter.add(
            this.selectedDatesRadio,
            new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
        this.paFilter.add(
            this.filterLabel,
            new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 40, 0, 0), 0, 0));
        this.paFilter.add(
            this.grossTotalLabel,
            new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        this.paFilter.add(
            this.netTotalLabel,
            new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 2, 0, 0), 0, 0));
        this.paFilter.add(
            this.cbItemFilter,
            new GridBagConstraints(5, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
        // An empty panel with weight 1.0 takes up the spare width, which keeps the filter controls
        // packed to the left.
        this.paFilter.add(new JPanel(), new GridBagConstraints(6, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));

        this.spCenter.getViewport().setBackground(Color.white);

        JPanel paTitle = new JPanel();
        paTitle.setLayout(new GridBagLayout());
        paTitle.add(
            this.laTitle,
            new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        getContentPane().add(paTitle, BorderLayout.NORTH);
        getContentPane().add(this.paMain, BorderLayout.CENTER);
        this.paMain.add(this.paButton, BorderLayout.SOUTH);
        this.paButton.add(
            this.pbBack,
            new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
        this.paButton.add(
            this.paFilter,
            new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 10, 0, 0), 0, 0));
        this.paMain.add(this.spCenter, BorderLayout.CENTER);

        // The table goes in the viewport so the scroll pane scrolls it, with a horizontal bar that
        // always shows for its many columns.
        this.spCenter.getViewport().add(this.tbMovements, null);
        this.spCenter.setHorizontalScrollBar(new JScrollBar(JScrollBar.HORIZONTAL));
        this.spCenter.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // The combo box shows Dividend Income before Interest Income, unlike the enum order. The
        // first item added, AllComponents, becomes the initial selection.
        this.cbItemFilter.addItem(ReturnComponentTypes.AllComponents);
        this.cbItemFilter.addItem(ReturnComponentTypes.AccruedInterest);
        this.cbItemFilter.addItem(ReturnComponentTypes.DividendIncome);
        this.cbItemFilter.addItem(ReturnComponentTypes.InterestIncome);
        this.cbItemFilter.addItem(ReturnComponentTypes.FXGainLoss);
        this.cbItemFilter.addItem(ReturnComponentTypes.RealisedProfitLoss);
        this.cbItemFilter.addItem(ReturnComponentTypes.UnrealisedProfitLoss);
        this.cbItemFilter.addItem(ReturnComponentTypes.ExcludedIncome);

        // Add a listener to filter the components shown based on the selected item
        ActionListener filterListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                filterReturnComponents();
            }
        };

        // Added only after the items are in, so filling the combo box does not run a filter before
        // the dialog has any movements.
        this.cbItemFilter.addActionListener(filterListener);

        this.allDatesRadio.addActionListener(filterListener);
        this.selectedDatesRadio.addActionListener(filterListener);

        ButtonGroup bgDates = new ButtonGroup();
        bgDates.add(this.allDatesRadio);
        bgDates.add(this.selectedDatesRadio);

        // setSelected fires no ActionEvent, so this only sets the start mode; the first filter
        // pass comes from show.
        this.selectedDatesRadio.setSelected(true);
    }

    /**
     * Registers this dialog for the table's clicks, so mouseClicked below receives them.
     */
    private void bcInit() throws Exception {
        this.tbMovements.addMouseListener(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only double-clicks open a detail view; the row under the pointer gives the movement from
        // the table model.
        if (e.getClickCount() == 2) {
            Point oPoint = e.getPoint();
            int iRow = this.tbMovements.rowAtPoint(oPoint);
            PerformanceMovementBean movement = this.tbMovements.getTableModel().get(iRow);
            if (movement != null) {
                viewMovement(movement);
            }
        }
    }

    /**
     * Looks up the owner's proxy by UID; the Client it returns is passed to the standard movement
     * dialog.
     */
    private Client getClient(String sOwnerID) {
        return ClientProxyImpl.getByUID(sOwnerID).getClient();
    }

    /**
     * Works in two phases. A progress task fetches the detail object that suits the row and stores
     * it in movementToDisplay. Afterwards, the type of that object selects the view. The second
     * phase relies on the task having stored its result by the time showProgressDialog returns.
     */
    private void viewMovement(PerformanceMovementBean movement) {
        final String mvmtUID = movement.getMovementUID();
        final Client client = getClient(movement.getOwnerRef());
        final int componentType = movement.getComponentType();
        final String holdingUID = movement.getHoldingUID();

        // show progress while loading movement data from server
        CRMControl.getCRMFrame().showProgressDialog(translate("LAB1660"), new LongIndeterminateTask() {
            @Override
            public void start() {
                // Cleared first, so a failed fetch leaves null and shows nothing, instead of
                // reopening the previous row's detail.
                setMovementToDisplay(null);
                try {
                    Object realMovement = null;
                    // A UID that is null, empty or "0" counts as no movement UID, which sends FX
                    // and realised rows to holding-based lookups instead.
                    boolean hasMvmtUID = (mvmtUID != null && mvmtUID.length() > 0 && !mvmtUID.equals("0"));

                    // For FX gain/loss, a row with its own movement UID is a cross-currency
                    // transfer and is fetched by that UID. Without one, market-based mode reuses
                    // the row, and otherwise the holding's FX info is fetched for the actual date
                    // range.
                    if (componentType == ReturnComponentTypes.FXGainLoss.type) {
                        if (!hasMvmtUID) {
                            if (marketBased)
                                realMovement = movement;
                            else
                                realMovement = WebServiceClientFactory.getM2WebClient().getFxGainLossInfo(
                                    Long.parseLong(holdingUID), valCcy.getUIDAsLong(), actualFromDate, actualToDate);
                        } else
                            realMovement = WebServiceClientFactory.getM2WebClient().getCrossCurrencyTransferInfo(
                                Long.parseLong(mvmtUID), valCcy.getUIDAsLong());
                    } else if (componentType == ReturnComponentTypes.RealisedProfitLoss.type) {
                        // Realised gains: market-based mode reuses the row. Otherwise, a row with
                        // a UID loads the stored movement, and one without asks for the
                        // apportioned figures of the holding over the date range.
                        if (marketBased) {
                            realMovement = movement;
                        } else {
                            if (hasMvmtUID)
                                realMovement = CRMControl.getDataSource().getMovementRequest(mvmtUID);
                            else
                                realMovement = WebServiceClientFactory.getM2WebClient().getRealisedGainLossApportionedInfo(
                                    Long.parseLong(holdingUID), valCcy.getUIDAsLong(), actualFromDate, actualToDate);
                        }
                    } else if (componentType == ReturnComponentTypes.UnrealisedProfitLoss.type) {
                        // Unrealised gains have no movement of their own, so the holding and date
                        // range are always used unless the mode is market-based.
                        if (marketBased) {
                            realMovement = movement;
                        } else {
                            // Long.parseLong throws for a non-numeric holding UID; the catch below
                            // turns that into a message.
                            realMovement = WebServiceClientFactory.getM2WebClient().getUnrealisedGainLossInfo(
                                Long.parseLong(holdingUID), valCcy.getUIDAsLong(), actualFromDate, actualToDate);
                        }
                    } else {
                        // Income and other types can only show a stored movement; without a UID
                        // the result stays null and no view opens.
                        if (hasMvmtUID)
                            realMovement = CRMControl.getDataSource().getMovementRequest(mvmtUID);
                    }
                    setMovementToDisplay(realMovement);
                } catch (Exception e) {
                    e.printStackTrace();
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }

                // Outside the try, so the progress dialog is released even when the fetch fails.
                setDone(true);
            }
        });

        // Each branch matches one kind of object the task can store; a null or unknown type falls
        // through and opens nothing.
        try {
            // show Movement view based on movementToDisplay type
            if (movementToDisplay instanceof Movement) {
                JDialog mvmtDialog = MovementDialogFactory.getDialog(CRMControl.getCRMFrame(), (Movement) movementToDisplay, client);
                mvmtDialog.setVisible(true);
            } else if (movementToDisplay instanceof FxGainLossInfoBean) {
                FxGainLossInfoPanel fxPanel = new FxGainLossInfoPanel();
                fxPanel.setData((FxGainLossInfoBean) movementToDisplay);
                ExtraInfoDialog.show(this, translate("LAB0990") + " - " + translate("LAB1666"), fxPanel, 635, 235);
            } else if (movementToDisplay instanceof CrossCurrencyTransferInfoBean) {
                CrossCurrencyInfoPanel fxPanel = new CrossCurrencyInfoPanel();
                fxPanel.setData((CrossCurrencyTransferInfoBean) movementToDisplay, this.valCcy.getCode());
                ExtraInfoDialog.show(this, translate("LAB0990") + " - " + translate("LAB1666"), fxPanel, 650, 235);
            } else if (movementToDisplay instanceof RealisedGainLossInfoBean) {
                RealisedProfitLossPanel realPanel = new RealisedProfitLossPanel();
                realPanel.setData((RealisedGainLossInfoBean) movementToDisplay, this.valCcy.getCode());
                GainsLossLayoutPanel layoutPanel = new GainsLossLayoutPanel();
                layoutPanel.setData(this.assetDetail, this.actualFromDate, this.actualToDate, realPanel);
                ExtraInfoDialog.show(this, translate("LAB0990") + " - " + translate("LAB1667"), layoutPanel, 600, 440);
            } else if (movementToDisplay instanceof UnrealisedGainLossInfoBean) {
                UnrealisedProfitLossPanel unrealPanel = new UnrealisedProfitLossPanel();
                UnrealisedGainLossInfoBean infoBean = (UnrealisedGainLossInfoBean) movementToDisplay;
                unrealPanel.setData(infoBean, this.valCcy.getCode());

                // The dialog is 329 px high, or 250 px when the apportioned amount is zero.
                int height = 329;
                if (infoBean.getApportionedAmount() == 0)
                    height = 250;

                GainsLossLayoutPanel layoutPanel = new GainsLossLayoutPanel();
                layoutPanel.setData(this.assetDetail, this.actualFromDate, this.actualToDate, unrealPanel);
                ExtraInfoDialog.show(this, translate("LAB0990") + " - " + translate("LAB1668"), layoutPanel, 660, height);
            } else if (movementToDisplay instanceof PerformanceMovementBean) {
                PerformanceMovementBean mvmt = (PerformanceMovementBean) movementToDisplay;
                // A market-based FX row gets its own panel. The row's type is checked through
                // componentType, the value captured from the clicked row.
                if (this.marketBased && componentType == ReturnComponentTypes.FXGainLoss.type) {
                    FxGainLossInfoMarketPanel fxPanel = new FxGainLossInfoMarketPanel();
                    fxPanel.setData(mvmt, this.valCcy.getCode(), this.actualFromDate, this.actualToDate);
                    ExtraInfoDialog.show(this, translate("LAB0990") + " - " + translate("LAB1666"), fxPanel, 690, 290);

                } else if (mvmt.getComponentType() == ReturnComponentTypes.UnrealisedProfitLoss.type) {
                    // The market dialogs get the date-range movement list as well as the clicked
                    // row, together with the asset detail and the actual date strings.
                    UnrealisedProfitLossMarketDialog unrealDialog =
                        new UnrealisedProfitLossMarketDialog(CRMControl.getCRMFrame(), true);
                    unrealDialog.setData((PerformanceMovementBean) movementToDisplay, this.valCcy.getCode(),
                        actualFromDate, actualToDate, this.datemovements, assetDetail);
                    unrealDialog.setVisible(true);
                } else if (mvmt.getComponentType() == ReturnComponentTypes.RealisedProfitLoss.type) {
                    RealisedProfitLossMarketDialog realDialog =
                        new RealisedProfitLossMarketDialog(CRMControl.getCRMFrame(), true);
                    realDialog.setData((PerformanceMovementBean) movementToDisplay, this.valCcy.getCode(), actualFromDate,
                        actualToDate, this.datemovements, assetDetail);
                    realDialog.setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CRMControl.getCRMFrame().handleError("An error occurred while loading the return component data. " + e.getMessage());
        }
    }

    /**
     * Static, so the anonymous task and the instance code share one slot; it holds only the latest
     * fetched detail object.
     */
    private static void setMovementToDisplay(Object mvmt) {
        movementToDisplay = mvmt;
    }

    private static Object movementToDisplay = null;

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Query inputs from the last show call, kept so that filterReturnComponents can rerun the same
     * query without dates. mAllMovementsLoaded records whether the last load already had no date
     * limits.
     */
    private static boolean mAllMovementsLoaded = false;
    private static String[] mholdingUIDs;
    private static String[] massetUIDs;
    private static String[] maccountUIDs;
    private static java.util.Date mvalDate;
    private static int mincomeType;
    private static boolean misCashHoldingSearch;
    private static String mccyCode;

    /**
     * Entry point. Nothing happens when holdingUIDs is empty or the service returns no movements.
     * Otherwise the dialog is built and loaded, and this call blocks until the modal dialog is
     * hidden.
     */
    public static void show(String sTitle, Client client, ClientList clientList, String[] holdingUIDs,
        String[] assetUIDs, String[] accountUIDs, Date fromDate, Date toDate, Date valDate, Currency valCcy,
        int incomeType, boolean isCashHoldingSearch, String ccyCode, String actualFromDate, String actualToDate,
        String assetDetail, boolean marketBased) throws Exception {
        logger.info("show: Holding UIDs = [" + holdingUIDs + "]");
        if (holdingUIDs.length > 0) {
            // Stored only when there are holdings to query, so the static state always describes
            // the query behind the dialog that is showing.
            mholdingUIDs = holdingUIDs;
            massetUIDs = assetUIDs;
            maccountUIDs = accountUIDs;
            mvalDate = valDate;
            mincomeType = incomeType;
            misCashHoldingSearch = isCashHoldingSearch;
            mccyCode = ccyCode;
            List<PerformanceMovementBean> movementBeans =
                loadMovements(holdingUIDs, assetUIDs, accountUIDs, valDate, valCcy, client, clientList, incomeType,
                    fromDate, toDate, isCashHoldingSearch, ccyCode, marketBased);
            if (movementBeans != null && movementBeans.size() > 0) {
                // A rate of 0 or 1 is treated as no conversion. If just one row has a rate of
                // 1.25, hasFXRates is true and the table gets its FX columns.
                int fxRateCount = 0;
                Set<String> ownerRefSet = new HashSet<String>();
                for (PerformanceMovementBean bean : movementBeans) {
                    // count movements that carry a real FX rate
                    if (bean.getFxRate() != 0 && bean.getFxRate() != 1)
                        fxRateCount++;
                    ownerRefSet.add(bean.getOwnerRef());
                }
                // Client detail is shown only when rows come from two or more owners.
                boolean showClientDetail = (ownerRefSet.size() > 1);

                boolean hasFXRates = (fxRateCount > 0);
                PerformanceReturnComponentsExpandDialog oDialog =
                    new PerformanceReturnComponentsExpandDialog(CRMControl.getCRMFrame(), sTitle, true, valCcy,
                        hasFXRates, showClientDetail);
                // Set before the first filter pass, because a reload and the detail fetches read
                // it.
                oDialog.marketBased = marketBased;

                // Order matters: setMovements reads the clients for the title, and
                // filterReturnComponents reads the date range and the date-range list.
                oDialog.setClients(client, clientList);
                oDialog.setMovements(movementBeans);
                oDialog.setDateRange(fromDate, toDate, actualFromDate, actualToDate);

                oDialog.setAssetDetail(assetDetail);
                // Applies the initial state: all components, selected dates only.
                oDialog.filterReturnComponents();
                oDialog.recalculateAmountTotals();
                oDialog.setSize(900, 340);
                GUIManager.centerInParent(oDialog);
                // The dialog is modal, so this returns only after the back button hides the dialog
                // or the window is closed.
                oDialog.setVisible(true);
            }
        }
    }

    private void setAssetDetail(String assetDetail) {
        this.assetDetail = assetDetail;
    }

    private String assetDetail = "";
    /**
     * Rows from the original dated query, used when selected dates is chosen and as a fallback for
     * all dates.
     */
    private List<PerformanceMovementBean> datemovements;
    /**
     * Rows from the dateless reload; null until all dates is first chosen, or if that reload
     * fails.
     */
    private List<PerformanceMovementBean> allMovements;

    /**
     * Sums the rows the model holds now, that is, after filtering. Type 10 rows are always left
     * out. Type 9 (Excluded Income) rows are left out only under All Return Components, so they
     * count only when that filter is chosen.
     */
    private void recalculateAmountTotals() {
        PerformanceReturnExpandTableModel model = this.tbMovements.getTableModel();
        List<PerformanceMovementBean> filteredMovements = model.getInstances();

        double dGross = 0;
        double dNet = 0;

        boolean isAllComponents =
            this.cbItemFilter.getSelectedItem().equals(PerformanceReturnComponentsExpandDialog.ReturnComponentTypes.AllComponents);
        // Example: under All, a type 2 row of gross 100 and a type 9 row of gross 50 give a gross
        // total of 100; choosing Excluded Income gives 50.
        for (PerformanceMovementBean movement : filteredMovements) {
            // exclude those that are solely reference data
            if ((isAllComponents && movement.getComponentType() == 9) || movement.getComponentType() == 10)
                continue;
            dGross += movement.getGrossAmountValCcy();
            dNet += movement.getNetAmountValCcy();
        }

        this.grossTotalLabel.setText(M2Formatter.formatAmount("" + dGross));
        this.netTotalLabel.setText(M2Formatter.formatAmount("" + dNet));
    }


    /**
     * Flattens an owner into UIDs. A family group is replaced by its members, and this repeats for
     * any family nested among them, so only non-family UIDs are returned.
     */
    private static List<Long> getClientExternalRefsAsList(Client client) {
        List<Long> results = new ArrayList<Long>();
        if (client instanceof FamilyGroup) {
            FamilyGroup familyGroup = (FamilyGroup) client;
            ClientList clientList = familyGroup.getMembersAsClientList();
            results.addAll(getClientExternalRefsAsList(clientList));
        } else {
            results.add(client.getUIDAsLong());
        }
        return results;
    }

    /**
     * Concatenates the flattened UIDs of every client in the list, in list order.
     */
    private static List getClientExternalRefsAsList(ClientList clientList) {
        List<Long> results = new ArrayList<Long>();
        for (int i = 0; i < clientList.size(); i++) {
            clientList.getClient(i);
            results.addAll(getClientExternalRefsAsList(clientList.getClient(i)));
        }
        return results;
    }

    /**
     * Builds one PerformanceReturnCompRequest and sends it to the web service. A null fromDate or
     * toDate is simply not set on the request, which is how the all-dates reload asks for
     * unlimited history.
     */
    private static List<PerformanceMovementBean> loadMovements(String[] holdingUIDs, String[] assetUIDs,
        String[] accountUIDs, Date valDate, Currency valCcy, Client client, ClientList clientList, int incomeType,
        Date fromDate, Date toDate, boolean isCashHoldingSearch, String ccyCode, boolean marketBased)
        throws Exception {
        List<PerformanceMovementBean> results = null;

        Frame parentFrame = CRMControl.getCRMFrame();
        final Cursor cursor = parentFrame.getCursor();
        // The wait cursor is shown during the synchronous web call and restored in finally, even
        // when the call throws.
        parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // A client list, when given, takes priority over the single client as the source of
            // owner references.
            List<Long> refsList;
            if (clientList != null)
                refsList = PerformanceReturnComponentsExpandDialog.getClientExternalRefsAsList(clientList);
            else
                refsList = PerformanceReturnComponentsExpandDialog.getClientExternalRefsAsList(client);

            final Long[] ownerExtRefs = refsList.toArray(new Long[0]);

            PerformanceReturnCompRequest request = new PerformanceReturnCompRequest();
            request.setAccountUIDs(accountUIDs);
            request.setAssetUIDs(assetUIDs);
            request.setCashHoldingSearch(isCashHoldingSearch);
            request.setCcyCode(ccyCode);

            // Dates go into the request as strings formatted by DateUtils.formatDate.
            if (fromDate != null)
                request.setFromDate(DateUtils.formatDate(fromDate));

            if (toDate != null)
                request.setToDate(DateUtils.formatDate(toDate));

            request.setHoldingUIDs(holdingUIDs);
            request.setIncomeType(incomeType);
            request.setMarketBased(marketBased);
            request.setOwnerExtRefs(ownerExtRefs);
            request.setSupportUser(CRMControl.getDataSource().isSupportUser());
            request.setValCcyUID(valCcy.getUIDAsLong());
            request.setSupportUser(CRMControl.getDataSource().isSupportUser());

            results = WebServiceClientFactory.getM2WebClient().getPerformanceReturnComponentMovements(request);

            // Reached only when the call returns normally. A load with no dates marks the full
            // history as loaded, and a dated load clears the mark.
            mAllMovementsLoaded = fromDate == null && toDate == null;
        } finally {
            // reset cursor
            parentFrame.setCursor(cursor);
        }
        return results;
    }

    /**
     * The Date pair bounds the local date filter; the actual string pair is passed unchanged to
     * the detail lookups and panels.
     */
    private void setDateRange(Date fromDate, Date toDate, String actualFromDate, String actualToDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.actualFromDate = actualFromDate;
        this.actualToDate = actualToDate;
    }

    private Date fromDate = null;
    private Date toDate = null;
    private String actualFromDate = null;
    private String actualToDate = null;
    private boolean marketBased = false;

    /**
     * Picks the source list for the date mode, loads it into the table, keeps the rows that match
     * the type filter, drops dated rows outside the range and then recomputes the totals.
     */
    private void filterReturnComponents() {
        boolean isAllDates = this.allDatesRadio.isSelected();
        // The first time all dates is chosen after a dated load, the same query runs again without
        // dates. After that load succeeds, mAllMovementsLoaded is true, so later switches reuse
        // allMovements.
        if (isAllDates && !mAllMovementsLoaded) {
            try {
                List<PerformanceMovementBean> movementBeans =
                    loadMovements(mholdingUIDs, massetUIDs, maccountUIDs, mvalDate, this.valCcy, this.client,
                        this.clientList, mincomeType, null, null, misCashHoldingSearch, mccyCode, this.marketBased);
                this.allMovements = movementBeans;
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "An error occurred while loading the all-movements history. "
                        + e.getMessage());
            }
        }

        // If the reload failed or was skipped, the dated rows stand in, so the table is never
        // given a null list.
        if (isAllDates) {
            if (this.allMovements == null)
                this.allMovements = this.datemovements;
            // The table is first loaded with the whole source list so that getInstances returns
            // it; the model is overwritten with the filtered subset further down.
            this.tbMovements.set(this.allMovements);
        } else
            this.tbMovements.set(this.datemovements);

        PerformanceReturnExpandTableModel model = this.tbMovements.getTableModel();

        List<PerformanceMovementBean> filteredMovements = new ArrayList<PerformanceMovementBean>();
        // If selected item is 'All components' then don't filter by level
        if (this.cbItemFilter.getSelectedItem().equals(
            PerformanceReturnComponentsExpandDialog.ReturnComponentTypes.AllComponents)) {
            List<PerformanceMovementBean> beans = this.tbMovements.getInstances();
            // Under All, every row is kept except type 10.
            for (PerformanceMovementBean performanceMovementBean : beans) {
                // exclude those that are sole reference data
                if (performanceMovementBean.getComponentType() == 10)
                    continue;

                filteredMovements.add(performanceMovementBean);
            }
        } else {
            PerformanceReturnComponentsExpandDialog.ReturnComponentTypes filter =
                (PerformanceReturnComponentsExpandDialog.ReturnComponentTypes) this.cbItemFilter.getSelectedItem();

            for (PerformanceMovementBean movement : this.tbMovements.getInstances()) {
                int componentType = movement.getComponentType();

                // A specific filter keeps only exact type matches, so type 10 rows, which match no
                // filter entry, never appear.
                if (componentType == filter.getType()) {
                    filteredMovements.add(movement);
                }
            }
        }

        // finally, filter out any item whose date lies outside of the range
        filterListByDates(filteredMovements);

        // The model now holds only the filtered rows, and recalculateAmountTotals reads them from
        // the model.
        model.set(filteredMovements);

        recalculateAmountTotals();
    }

    /**
     * Does nothing in all-dates mode. Otherwise it removes rows dated outside fromDate..toDate,
     * with both ends inclusive, walking backwards so removals do not shift the indexes still to be
     * visited.
     */
    private void filterListByDates(List<PerformanceMovementBean> filteredMovements) {
        // remove any item whose date lies outside of the range
        boolean isAllDates = this.allDatesRadio.isSelected();
        if (!isAllDates) {
            // loop backwards to avoid deleting an element and throwing off the indexes
            for (int i = filteredMovements.size() - 1; i >= 0; i--) {
                boolean inRange = true;
                // iterate through instances to exclude if necessary
                PerformanceMovementBean movement = filteredMovements.get(i);
                // A row with no effective date is treated as dated at toDate, which always passes
                // the checks below, so undated rows are kept.
                Date mvmtDate = movement.getEffectiveDateObj();
                if (mvmtDate == null)
                    mvmtDate = toDate;
                // A null bound is open. !fromDate.after(d) keeps a row dated exactly on fromDate,
                // and !toDate.before(d) keeps one on toDate; a row one day past toDate is removed.
                inRange = inRange && (fromDate == null || mvmtDate == null || !fromDate.after(mvmtDate));
                inRange = inRange && (toDate == null || !toDate.before(mvmtDate));

                if (!inRange)
                    filteredMovements.remove(movement);
            }
        }

    }

    // Called from the back button's action adapter
    public void pbBack_actionPerformed(ActionEvent e) {
        // Hiding the modal dialog lets the blocked show call return.
        this.setVisible(false);
    }


    /**
     * Resolves a label key to display text through the shared Translator.
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

}
