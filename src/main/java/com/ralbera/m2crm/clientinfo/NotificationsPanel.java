/*
 * Shows a selected client's alerts and to-do items as two side-by-side strips of stacked labels.
 * Each strip is a short scroll area whose detail panel is lifted into a larger floating popup
 * while the mouse is over it. clientSelected stores the client and fills both strips from the
 * arrays it is given. refreshAlerts() and refreshToDos() later refill a strip from
 * AlertsController, honouring the matching "Excl. Compliance" checkbox. Each refill empties the
 * strip, lays rows out 20 pixels apart, then sets z-orders so earlier rows sit behind later ones.
 * Row observers and each detail panel's own mouse listener share one popup state per panel.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.compliance.RecordOfAdviceSummaryBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoRequest;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.alerts.ToDoRefreshInterface;
import com.ralbera.m2crm.compliance.client_knowledge.ClientAlertSummaryBean;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.home.homedetail.AlertDetailPanel;
import com.ralbera.m2crm.home.homedetail.AlertLabel;
import com.ralbera.m2crm.home.homedetail.AlertLabelClickObserver;
import com.ralbera.m2crm.home.homedetail.AlertSummaryResolver;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class NotificationsPanel extends javax.swing.JPanel implements ToDoRefreshInterface {

    /**
     * The client whose notifications are shown; null until clientSelected supplies one. While it
     * is null, alert refreshes only empty their strip and refreshToDos does nothing.
     */
    private Client client;

    /**
     * Made once in the constructor and reused by every refill, which clears and repopulates them
     * rather than replacing them, so each panel's popup state outlives refills.
     */
    private final PopUpAlertDetailPanel alertsDetailPanel;
    private final PopUpAlertDetailPanel todoDetailPanel;

    /**
     * Creates new form NotificationsPanel
     */
    public NotificationsPanel() {
        // Must run first, because the lines below use the scroll panes and scroller panels that
        // initComponents creates.
        initComponents();

        // The scrollbars keep the ALWAYS policy set in initComponents but get a zero preferred
        // size, so they take no visible width in the narrow strips.
        spAlertsScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        spToDoScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));

        // Each detail panel sits at CENTER of its ScrollingDetailPanel.
        // PopUpAlertDetailPanel.showPopUp relies on this when it casts the parent to
        // ScrollingDetailPanel, and closePopUp puts the panel back at CENTER.
        alertsDetailPanel = new PopUpAlertDetailPanel();
        todoDetailPanel = new PopUpAlertDetailPanel();
        paAlertsScroller.add(alertsDetailPanel, BorderLayout.CENTER);
        paTodosScroller.add(todoDetailPanel, BorderLayout.CENTER);

        // One empty border instance is shared by all six components and replaces the null border
        // that initComponents gave the scroll panes.
        Border emptyBorder = BorderFactory.createEmptyBorder();
        spAlertsScroller.setBorder(emptyBorder);
        paAlertsScroller.setBorder(emptyBorder);
        alertsDetailPanel.setBorder(emptyBorder);
        spToDoScroller.setBorder(emptyBorder);
        paTodosScroller.setBorder(emptyBorder);
        todoDetailPanel.setBorder(emptyBorder);
    }


    /**
     * Field initializers run before the constructor body, so these lists exist even though they
     * are declared after it. They hold the current rows in display order, and each row's index
     * argument is its position here.
     */
    private final List<AlertLabel> alertLabels = new ArrayList<>();
    private final List<AlertLabel> todoLabels = new ArrayList<>();

    /**
     * Builds the two strips, each a bold heading and an "Excl. Compliance" checkbox above a scroll
     * pane, with a plus icon beside the to-do heading. The outer layout makes both strips 68
     * pixels tall and lets them share the width.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        paAlerts = new RoundedCornerPanel();
        laAlerts = new javax.swing.JLabel();
        ckAlertsCompl = new javax.swing.JCheckBox();
        spAlertsScroller = new javax.swing.JScrollPane();
        paAlertsScroller = new ScrollingDetailPanel();
        paTodo = new RoundedCornerPanel();
        laTodo = new javax.swing.JLabel();
        ckTodoCompl = new javax.swing.JCheckBox();
        spToDoScroller = new javax.swing.JScrollPane();
        paTodosScroller = new ScrollingDetailPanel();
        laAddToDo = new javax.swing.JLabel();

        paAlerts.setBackground(new java.awt.Color(255, 255, 255));
        paAlerts.setArcs(new java.awt.Dimension(0, 0));
        paAlerts.setPreferredSize(new java.awt.Dimension(239, 76));

        laAlerts.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laAlerts.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        laAlerts.setText("ALERTS");
        laAlerts.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);

        // No listener is attached. The box is read only when alerts are fetched from
        // AlertsController, that is, when refreshAlerts receives a null alert list.
        ckAlertsCompl.setText("Excl. Compliance");
        ckAlertsCompl.setOpaque(false);

        spAlertsScroller.setBackground(new java.awt.Color(255, 255, 255));
        spAlertsScroller.setBorder(null);
        spAlertsScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spAlertsScroller.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        paAlertsScroller.setBackground(new java.awt.Color(255, 255, 255));
        paAlertsScroller.setLayout(new java.awt.BorderLayout());
        // The scroller panel is the viewport view and uses BorderLayout, so the detail panel the
        // constructor adds at CENTER fills it.
        spAlertsScroller.setViewportView(paAlertsScroller);

        javax.swing.GroupLayout paAlertsLayout = new javax.swing.GroupLayout(paAlerts);
        paAlerts.setLayout(paAlertsLayout);
        // Heading 51 wide, a 68-pixel gap, then the checkbox; below them the scroll pane starts at
        // 234 wide and may grow, with a 5-pixel right margin.
        paAlertsLayout.setHorizontalGroup(
            paAlertsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paAlertsLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(paAlertsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(spAlertsScroller, javax.swing.GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                    .addGroup(paAlertsLayout.createSequentialGroup()
                        .addComponent(laAlerts, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(68, 68, 68)
                        .addComponent(ckAlertsCompl)))
                .addGap(5, 5, 5))
        );
        // Heading and checkbox share a baseline at the top, and a flexible gap pushes the 44-pixel
        // scroll pane down to 5 pixels above the edge. In the 68-pixel strip that gap is 68 - 18 -
        // 44 - 5 = 1 pixel, and 44 pixels show two 20-pixel rows plus part of a third.
        paAlertsLayout.setVerticalGroup(
            paAlertsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paAlertsLayout.createSequentialGroup()
                .addGroup(paAlertsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laAlerts, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ckAlertsCompl, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(spAlertsScroller, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );

        paTodo.setBackground(new java.awt.Color(255, 255, 255));
        paTodo.setArcs(new java.awt.Dimension(0, 0));
        paTodo.setPreferredSize(new java.awt.Dimension(240, 76));

        laTodo.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laTodo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        laTodo.setText("TODO");

        // Read by refreshTodosInternal when it builds the request for refreshToDos.
        ckTodoCompl.setText("Excl. Compliance");
        ckTodoCompl.setOpaque(false);

        spToDoScroller.setBackground(new java.awt.Color(255, 255, 255));
        spToDoScroller.setBorder(null);
        spToDoScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        spToDoScroller.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        paTodosScroller.setBackground(new java.awt.Color(255, 255, 255));
        paTodosScroller.setLayout(new java.awt.BorderLayout());
        spToDoScroller.setViewportView(paTodosScroller);

        laAddToDo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The leading slash makes getResource look the icon up from the classpath root rather than
        // this class's package.
        laAddToDo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png"))); // NOI18N
        laAddToDo.setLabelFor(laAddToDo);
        laAddToDo.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laAddToDo.setIconTextGap(1);
        laAddToDo.setMaximumSize(new java.awt.Dimension(18, 18));
        laAddToDo.setMinimumSize(new java.awt.Dimension(18, 18));
        laAddToDo.setPreferredSize(new java.awt.Dimension(18, 18));
        // A click on the plus icon is routed to laAddToDoMouseClicked.
        laAddToDo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laAddToDoMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout paTodoLayout = new javax.swing.GroupLayout(paTodo);
        paTodo.setLayout(paTodoLayout);
        // Heading 37 wide, the plus icon right after it, a 68-pixel gap, then the checkbox. Unlike
        // the alerts strip, the scroll pane has no right margin.
        paTodoLayout.setHorizontalGroup(
            paTodoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paTodoLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(paTodoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(spToDoScroller, javax.swing.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                    .addGroup(paTodoLayout.createSequentialGroup()
                        .addComponent(laTodo, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(laAddToDo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(68, 68, 68)
                        .addComponent(ckTodoCompl))))
        );
        // Vertically 4 + 18 + 3 + 43 = 68 pixels: top gap, heading row, gap, then the scroll pane
        // flush with the bottom.
        paTodoLayout.setVerticalGroup(
            paTodoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paTodoLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(paTodoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laAddToDo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laTodo, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ckTodoCompl, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3)
                .addComponent(spToDoScroller, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        // Alerts strip 1 pixel from the left edge, then the to-do strip flush right; both stretch
        // horizontally and stay 68 pixels high.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(paAlerts, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paTodo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(paTodo, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(paAlerts, javax.swing.GroupLayout.PREFERRED_SIZE, 68, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }

	/**
	 * Support users get an error and the controller is never called. Otherwise maintenance starts
	 * anchored at the alerts heading with the stored client, which is null if none has been
	 * selected yet.
	 */
	private void laAddToDoMouseClicked(MouseEvent evt) {
	    if(CRMControl.getDataSource().isSupportUser())
	    {
	    	CRMControl.getCRMFrame().handleError("Support users cannot create To-Do items.");
	    	return;
	    }
		AlertsController.instance().startToDoMaint(laAlerts, 150, 80, null, client, this);
	}

    private javax.swing.JCheckBox ckAlertsCompl;
    private javax.swing.JCheckBox ckTodoCompl;
    private javax.swing.JLabel laAddToDo;
    private javax.swing.JLabel laAlerts;
    private javax.swing.JLabel laTodo;
    private RoundedCornerPanel paAlerts;
    private ScrollingDetailPanel paAlertsScroller;
    private RoundedCornerPanel paTodo;
    private ScrollingDetailPanel paTodosScroller;
    private javax.swing.JScrollPane spAlertsScroller;
    private javax.swing.JScrollPane spToDoScroller;

    /**
     * The client is stored first because both refreshes test it. Arrays.asList wraps the arrays as
     * fixed-size views, so they must not be null when a client is given. With a null client all
     * three lists stay null and both strips are emptied. With a client, the alert list passed on
     * is non-null, so alerts are summarized from these arrays rather than fetched again, and the
     * alerts checkbox is not consulted.
     */
    public void clientSelected(Client client, ClientAlertBean[] m2ClientAlerts, MilestoneBean[] m2Milestones, ToDoBean[] m2ToDos) {
        this.client = client;

        List<ClientAlertBean> m2ClientAlertsList = null;
        List<MilestoneBean> m2MilestonesList = null;
        List<ToDoBean> m2ToDosList = null;

        if (client != null) {
            m2ClientAlertsList = Arrays.asList(m2ClientAlerts);
            m2MilestonesList = Arrays.asList(m2Milestones);
            m2ToDosList = Arrays.asList(m2ToDos);
        }

        refreshAlerts(m2ClientAlertsList, m2MilestonesList);
        refreshTodosInternal(m2ToDosList);
    }

    /**
     * With null lists the overload fetches fresh alerts for the stored client, using the checkbox;
     * with no client it only empties the strip.
     */
    public void refreshAlerts() {
        refreshAlerts(null, null);
    }

    /**
     * Synchronized on this panel, so alert refills run one at a time. Labels, components and the
     * accumulated offset height are cleared before any rows are added, and validate lays out the
     * emptied panel.
     */
    public synchronized void refreshAlerts(List<ClientAlertBean> m2ClientAlertBean, List<MilestoneBean> m2MilestoneBean) {
        alertLabels.clear();;
        alertsDetailPanel.removeAll();
        alertsDetailPanel.clearOffsetHeight();
        alertsDetailPanel.validate();
        if (client != null) {
            List<ClientAlertSummaryBean> m2ClientAlertSummaryBean;
            // A null alert list means fetch by client id and checkbox state. Otherwise the given
            // alerts and milestones are summarized together.
            if (m2ClientAlertBean == null) {
                m2ClientAlertSummaryBean = AlertsController.instance()
                        .getClientAlerts(ckAlertsCompl.isSelected(), client.getCRMUIDAsLong());
            } else {
                m2ClientAlertSummaryBean = AlertsController.instance()
                        .summarizeAlerts(m2ClientAlertBean, m2MilestoneBean);
            }

            // Only the alert enter and exit callbacks act, opening or closing the alerts popup
            // while a row is hovered. The selection callbacks are empty, so clicking an alert row
            // does nothing here.
            AlertLabelClickObserver alertObserver = new AlertLabelClickObserver() {
                @Override
                public void notifyAlertSelected(SummaryAlertBean alert, int index) {
                }

                @Override
                public void notifyRoASelected(RecordOfAdviceSummaryBean roa, int index) {
                }

                @Override
                public void notifyAlertSelected(ClientAlertSummaryBean alert, int index) {
                }

                @Override
                public void notifyToDoSelected(ToDoBean alert, int index, int clickCount) {
                }

                @Override
                public void notifyToDoEntered() {
                }

                @Override
                public void notifyToDoExited() {
                }

                @Override
                public void notifyAlertEntered() {
                    alertsDetailPanel.showPopUp(alertsDetailPanel);
                }

                @Override
                public void notifyAlertExited() {
                    alertsDetailPanel.closePopUp();
                }
            };

            int currentVerticalAlertOffset = 0;
            int alertZOrder = 0;

            for (ClientAlertSummaryBean alert : m2ClientAlertSummaryBean) {
                // Alerts the resolver does not understand get no row. The index argument is
                // alertLabels.size() before the add, so shown rows stay numbered 0, 1, 2... even
                // when earlier alerts were skipped.
                if (AlertSummaryResolver.understandsAlert(alert)) {
                    AlertLabel label = new AlertLabel(alert, alertObserver, alertLabels.size(), 18);
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    alertLabels.add(label);
                    alertsDetailPanel.add(label);
                    // Rows are 18 high, 278 wide and placed 20 apart, leaving a 2-pixel gap; three
                    // rows sit at y 0, 20 and 40, and the offset height grows to 60.
                    label.setBounds(new Rectangle(0, currentVerticalAlertOffset, 278, 18));
                    alertZOrder++;
                    currentVerticalAlertOffset += 20;
                    alertsDetailPanel.addOffsetHeight(20);
                }
            }

            try
            {
                // alertZOrder equals the row count, and removeAll left only these labels in the
                // panel. The first row gets the highest index, which Swing paints first, and the
                // last gets 0, painted on top: rows 0, 1, 2 receive z-orders 2, 1, 0.
                int zStart = alertZOrder - 1;
                for (int i = 0; i < alertLabels.size(); i++) {
                    AlertLabel label = alertLabels.get(i);
                    alertsDetailPanel.setComponentZOrder(label, zStart);
                    zStart--;
                }
            } catch (Exception e) {
                // errors occur here, do nothing
            }
        }
        // Runs with or without a client, so an emptied strip is also recomputed.
        alertsDetailPanel.recalcBounds();
    }

    /**
     * Refetches to-dos for the stored client; with no client the strip is left exactly as it is,
     * not cleared.
     */
    public void refreshToDos() {
        refreshTodosInternal();
    }

    private void refreshTodosInternal() {
        if (client != null) {
            // The request asks only for the summary form of To-Dos owned by this client. User
            // subscriptions are left out, and compliance To-Dos too while "Excl. Compliance" is ticked.
            ToDoRequest request = new ToDoRequest();
            request.setIncludeUserSubscriptions(false);
            request.setExcludeCompliance(ckTodoCompl.isSelected());
            request.setSummaryOnly(true);
            request.setOwnerId(client.getCRMUIDAsLong());

            // The fetched list goes to the list overload, which rebuilds the rows.
            List<ToDoBean> todos = AlertsController.instance().getToDos(request);
            refreshTodosInternal(todos);
        }
    }

    /**
     * Used by the to-do click handler to log expansion failures with their stack trace.
     */
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(NotificationsPanel.class);

    /**
     * Rebuilds the to-do strip like the alert strip, except that every to-do gets a row with no
     * resolver check, the z-order pass has no try block, and the panel is repainted at the end. A
     * null list or null client leaves the strip empty.
     */
    private void refreshTodosInternal(List<ToDoBean> m2ToDoBean) {
        todoLabels.clear();;
        todoDetailPanel.removeAll();
        todoDetailPanel.clearOffsetHeight();
        todoDetailPanel.validate();

        if (m2ToDoBean != null && client != null) {
            AlertLabelClickObserver alertObserver = new AlertLabelClickObserver() {
                @Override
                public void notifyAlertSelected(SummaryAlertBean alert, int index) {
                }

                @Override
                public void notifyRoASelected(RecordOfAdviceSummaryBean roa, int index) {
                }

                @Override
                public void notifyAlertSelected(ClientAlertSummaryBean alert, int index) {
                }

                @Override
                public void notifyToDoSelected(ToDoBean todo, int index, int clickCount) {
                    // Only a click count of 1 expands the item; a second click reported with count
                    // 2 is ignored. Expansion is anchored at the alerts heading, and any exception
                    // is logged and shown to the user with its message, so it does not leave the
                    // mouse handler.
                    if (clickCount == 1) {
                        try {
                            AlertsController.instance().todoExpansion(todo, NotificationsPanel.this.laAlerts, NotificationsPanel.this);
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                            CRMControl.getCRMFrame().handleError("An error occurred while attempting to expand the To Do item.\n\n" + e.getMessage());
                        }
                    }
                }

                @Override
                public void notifyToDoEntered() {
                    // Hovering a to-do row opens the to-do popup, as the alert observer does for
                    // alerts.
                    todoDetailPanel.showPopUp(todoDetailPanel);
                }

                @Override
                public void notifyToDoExited() {
                    todoDetailPanel.closePopUp();
                }

                @Override
                public void notifyAlertEntered() {
                }

                @Override
                public void notifyAlertExited() {
                }
            };

            int currentVerticalAlertOffset = 0;
            int alertZOrder = 0;

            for (ToDoBean todo : m2ToDoBean) {
                AlertLabel label = new AlertLabel(todo, alertObserver, todoLabels.size(), 18);
                label.setHorizontalAlignment(SwingConstants.LEFT);
                todoLabels.add(label);
                todoDetailPanel.add(label);
                label.setBounds(new Rectangle(0, currentVerticalAlertOffset, 278, 18));
                alertZOrder++;
                currentVerticalAlertOffset += 20;
                todoDetailPanel.addOffsetHeight(20);
            }

            // Same reversal as for alerts: with two to-dos the first gets z-order 1 and the second
            // 0.
            int zStart = alertZOrder - 1;
            for (AlertLabel label : todoLabels) {
                todoDetailPanel.setComponentZOrder(label, zStart);
                zStart--;
            }
        }
        todoDetailPanel.recalcBounds();
        todoDetailPanel.repaint();
    }

    /**
     * While hovered, the panel is moved out of its scroller into a floating panel shown by the
     * main user interface, and it is moved back on exit. paAlertDetailDialog doubles as the open
     * flag: it is non-null exactly while the panel lives in the popup.
     */
    private class PopUpAlertDetailPanel extends AlertDetailPanel {

        private javax.swing.JPanel paAlertDetailDialog;
        /**
         * Together with paScrollDetail, remembers the moved panel and its original parent so
         * closePopUp can restore it.
         */
        private PopUpAlertDetailPanel paAlertDetail;
        private ScrollingDetailPanel paScrollDetail;
        private int x, y;

        public PopUpAlertDetailPanel() {
            super();
            init();
        }

        private void init() {
            // The panel's own listener opens and closes the popup, alongside the row observers
            // that call the same methods; the shared flag keeps these overlapping calls from
            // opening a second popup.
            addMouseListener(new java.awt.event.MouseAdapter() {

                @Override
                public void mouseEntered(MouseEvent e) {
                    // The listener is registered on this panel, so the source is the panel itself,
                    // just as both row observers pass the panel to its own showPopUp.
                    showPopUp((PopUpAlertDetailPanel) e.getSource());
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    closePopUp();
                }
            });
        }

        public void showPopUp(PopUpAlertDetailPanel paAlertDetail) {
            // Does nothing while a popup is already open. The parent is read before the move
            // because adding the panel to the new JPanel removes it from the scroller, after which
            // getParent would return the popup.
            if (paAlertDetailDialog == null) {
                paScrollDetail = (ScrollingDetailPanel) paAlertDetail.getParent();
                this.paAlertDetail = paAlertDetail;

                paAlertDetailDialog = new javax.swing.JPanel();

                // The popup is the panel's preferred width plus 9 pixels and its preferred height,
                // so a 280 by 60 preferred size gives 289 by 60.
                int width = paAlertDetail.getPreferredSize().width + 9;
                int height = paAlertDetail.getPreferredSize().height;
                paAlertDetailDialog.setBackground(Color.white);
                paAlertDetailDialog.setLayout(new BorderLayout());
                paAlertDetailDialog.add(paAlertDetail, BorderLayout.CENTER);
                // Subtracting the frame's screen location from the scroller's gives frame-relative
                // coordinates, and y is raised 5 pixels and offset by the panel's y. A scroller at
                // screen (400, 300) in a frame at (100, 50) with panel y 0 places the popup at
                // (300, 245). getLocationOnScreen requires both components to be showing.
                Point location = paAlertDetail.getLocation();
                // position the popup over the scroller, relative to the main frame
                CRMControl.getM2UserInterface().displayAbsolutePopupPanel(
                        paScrollDetail.getLocationOnScreen().x - CRMControl.getCRMFrame().getLocationOnScreen().x,
                        paScrollDetail.getLocationOnScreen().y - CRMControl.getCRMFrame().getLocationOnScreen().y - 5 + paAlertDetail.getY(),
                        width, height, paAlertDetailDialog);
            }
        }

        public void closePopUp() {
            // Acts only while a popup is open, so calls after the first do nothing. It removes the
            // floating panel, clears the flag so the next hover can reopen it, and returns the
            // detail panel to CENTER of its original scroller.
            if (paAlertDetailDialog != null) {
                CRMControl.getM2UserInterface().removeAbsolutePopupPanel(paAlertDetailDialog);
                paAlertDetailDialog = null;

                paScrollDetail.add(paAlertDetail, BorderLayout.CENTER);
                paScrollDetail.repaint();
            }
        }
    }
}
