/*
 * Builds a two-card confirmation panel for onboarding an existing portfolio and picks one card
 * from the selected client's status. Pending-activation clients, and active clients when the user
 * is a support user, get the confirm card showing the client ID. Other users with an active client
 * get a warning card that can send an admin notification through the web-service client. Any other
 * status reports an error. Every button routes its outcome to the EntitySearchController
 * singleton: Cancel and Close call stopConfirmPortfolio, while choosing the portfolio or a
 * successful support message calls stopSearch.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientsearch.EntitySearchController;
import com.ralbera.m2crm.clientsearch.EntitySearchListener;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ClientStatus;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2web.admin.AdminNotificationBean;

import java.awt.CardLayout;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

/**
 * A CardLayout container whose two cards are built in initComponents and switched by name. Each
 * button handler disables its own button before calling the controller, so a second click during
 * teardown does nothing.
 */
public class ConfirmOnboardPortfolioPanel extends JPanel{
    /**
     * Used only to record the failure cause when the support notification cannot be sent.
     */
    private static final Logger logger = Logger.getLogger(ConfirmOnboardPortfolioPanel.class);

    /**
     * The client under confirmation; read for its status and ID, for the notification text, and
     * for the client handed to the listener.
     */
    private final ClientProxyImpl selectedClient;
    /**
     * Receives the chosen client when the user confirms the portfolio; it is not used on the
     * cancel, close or warning paths.
     */
    private final EntitySearchListener entitySearchListener;
    
    public ConfirmOnboardPortfolioPanel(ClientProxyImpl selectedClient,EntitySearchListener entitySearchListener){
        // The components must exist before the card switch and the laPortfolio text below, so
        // initComponents runs first; it reads neither final field, so assigning them afterwards is
        // allowed.
        this.initComponents();
        this.selectedClient = selectedClient;
        this.entitySearchListener = entitySearchListener;
        
        // Statuses are compared through value() rather than by enum identity, so each branch below
        // matches on the numeric value that getByValue resolved.
        ClientStatus status = AdvisorLiterals.ClientStatus.getByValue(selectedClient.getStatus());
        // An active portfolio shows the warning card only for users who are not support users. A
        // support user with an active portfolio is shown the confirm card.
        if(ClientStatus.Active.value() == status.value() && 
                !CRMControl.getDataSource().isSupportUser() ){
            showWarningPanel();
        } else if (ClientStatus.PendingActivation.value() == status.value()
                || ClientStatus.Active.value() == status.value()){
            // Only this branch fills the portfolio label, so the client ID appears only on the
            // confirm card.
            laPortfolio.setText(selectedClient.getClientID());
            showConfirmPortfolioPanel();
        } else {
            // The panel is still fully constructed here, and CardLayout keeps showing the first
            // card added ("confirmPanel") with an empty portfolio label; the controller is asked
            // to close the confirmation step straight away.
            CRMControl.getCRMFrame().handleError("Unsupported portfolio status.");
            EntitySearchController.instance().stopConfirmPortfolio();
        }
    } 
    
    private void showConfirmPortfolioPanel(){
        // The cast holds because initComponents installs a CardLayout on this panel;
        // "confirmPanel" must match the name used when that card was added.
        CardLayout cardLayout = (CardLayout)getLayout();
        cardLayout.show(this, "confirmPanel");        
    }
    
    private void showWarningPanel(){
        // "warningPanel" must match the name given to the warning card in initComponents, or
        // CardLayout silently shows nothing new.
        CardLayout cardLayout = (CardLayout)getLayout();
        cardLayout.show(this, "warningPanel");
    }

    /**
     * Builds and sends one admin notification naming the current user, the controller and the
     * client; any failure from the data source or the RPC client propagates to
     * pbContactM2SupportActionPerformed, which reports it, and the success message is shown only
     * after sendAdminNotification returns.
     */
    private void sendSupportEmail() throws Exception {
        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
        AdminNotificationBean notificaton = new AdminNotificationBean();
        String userId = CRMControl.getDataSource().getUser().getUserID();
        // The controller name comes from a second getM2WebClient call rather than from rpcClient.
        String controllerName = WebServiceClientFactory.getM2WebClient().getControllerName();
        // Each line break in the message body is a tab followed by a newline.
        String newLine = "\t\n";
        StringBuilder message = new StringBuilder();
        // For user u1 on controller c1 and client C42 with search name Smith, the body reads "User
        // u1 at Controller c1 attempted to OnBoard …", then two breaks, "Client ID: C42", one
        // break, "Search Name: Smith".
        message.append("User ")
               .append(userId).append(" at Controller ").append(controllerName)
               .append(" attempted to OnBoard an already 'active' Portfolio as per details below - Please investigate:")
               .append(newLine).append(newLine)
               .append("Client ID: ").append(selectedClient.getClientID())
               .append(newLine)
               .append("Search Name: ").append(selectedClient.getSearchName());
        notificaton.setMessage(message.toString());
        // The recipient list is fixed in code; the subject and message are the only
        // client-specific parts.
        notificaton.setEmailIds(new String[]{"support@helpdesk.example"});
        notificaton.setSubject("Attempt to OnBoard active Portfolio");
        rpcClient.sendAdminNotification(notificaton);
        CRMControl.getCRMFrame().handleMessage("Message was sent successfully.");
    }

    
    /**
     * Creates both cards and their buttons, wires each button to its handler, and adds the confirm
     * card before the warning card, which makes the confirm card the one CardLayout shows until a
     * show call switches it.
     */
    private void initComponents() {

        paConfirmPortfolio = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        laPortfolio = new javax.swing.JLabel();
        pbCancel = new com.ralbera.fancy.FancyButton();
        pbUsePortfolio = new com.ralbera.fancy.FancyButton();
        paWarning = new javax.swing.JPanel();
        pbContactM2Support = new com.ralbera.fancy.FancyButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        pbClose = new com.ralbera.fancy.FancyButton();

        // White background with a one-pixel black rule along the bottom edge only; the CardLayout
        // set here is what the show helpers cast to.
        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0,
                java.awt.Color.black));
        setLayout(new java.awt.CardLayout());

        paConfirmPortfolio.setBackground(new java.awt.Color(255, 255, 255));

        // Equal minimum, preferred and maximum sizes pin this label at 276 by 20 on its own, but
        // the horizontal group below overrides the maximum with Short.MAX_VALUE, so it can widen
        // with the panel.
        jLabel1.setText("Are you sure you want to perform the Onboarding on the"); // NOI18N
        jLabel1.setMaximumSize(new java.awt.Dimension(276, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(276, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(276, 20));

        jLabel2.setText("existing Portfolio"); // NOI18N
        jLabel2.setMaximumSize(new java.awt.Dimension(80, 20));
        jLabel2.setMinimumSize(new java.awt.Dimension(80, 20));
        jLabel2.setPreferredSize(new java.awt.Dimension(80, 20));

        // The zero preferred width is only a placeholder: the horizontal layout fixes this label
        // at 190 pixels, while the vertical layout uses the 20-pixel height.
        laPortfolio.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laPortfolio.setPreferredSize(new java.awt.Dimension(0, 20));

        pbCancel.setText("Cancel"); // NOI18N
        // Cancel ends only the confirmation step, unlike Use this Portfolio, which ends the whole
        // search.
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        pbUsePortfolio.setText("Use this Portfolio"); // NOI18N
        // setFancySize widens this button so its longer caption fits.
        pbUsePortfolio.setFancySize(100);
        pbUsePortfolio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbUsePortfolioActionPerformed(evt);
            }
        });

        GroupLayout paConfirmPortfolioLayout = new GroupLayout(
                paConfirmPortfolio);
        paConfirmPortfolio.setLayout(paConfirmPortfolioLayout);
        // Horizontally, two groups share the same width in parallel: a main column with the long
        // label, then Use this Portfolio aligned on the trailing edge above the "existing
        // Portfolio" label and the 190-pixel portfolio label; and a separate row placing Cancel 8
        // pixels from the left, so both buttons sit in the same card without a shared row.
        paConfirmPortfolioLayout
                .setHorizontalGroup(paConfirmPortfolioLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(paConfirmPortfolioLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paConfirmPortfolioLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel1,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addGroup(paConfirmPortfolioLayout
                                                .createSequentialGroup()
                                                .addGroup(paConfirmPortfolioLayout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.TRAILING)
                                                        .addComponent(pbUsePortfolio,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(paConfirmPortfolioLayout
                                                                .createSequentialGroup()
                                                                .addComponent(jLabel2,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(laPortfolio,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        190,
                                                                        GroupLayout.PREFERRED_SIZE)))
                                                .addContainerGap(
                                                        14,
                                                        Short.MAX_VALUE))))
                        .addGroup(paConfirmPortfolioLayout
                                .createParallelGroup(
                                        GroupLayout.Alignment.LEADING)
                                .addGroup(paConfirmPortfolioLayout
                                        .createSequentialGroup()
                                        .addGap(8, 8, 8)
                                        .addComponent(pbCancel,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(217, Short.MAX_VALUE))));
        // Vertically, the main column stacks the first label at 8 pixels, then the label pair with
        // trailing alignment, a 26-pixel gap and Use this Portfolio; Cancel sits in its own group
        // at a fixed 79 pixels from the top, which puts it level with the lower button instead of
        // following it in sequence.
        paConfirmPortfolioLayout
                .setVerticalGroup(paConfirmPortfolioLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(paConfirmPortfolioLayout
                                .createSequentialGroup()
                                .addGap(8, 8, 8)
                                .addComponent(jLabel1,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paConfirmPortfolioLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel2,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laPortfolio,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                                .addGap(26, 26, 26)
                                .addComponent(pbUsePortfolio,
                                        GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE))
                        .addGroup(paConfirmPortfolioLayout
                                .createParallelGroup(
                                        GroupLayout.Alignment.LEADING)
                                .addGroup(paConfirmPortfolioLayout
                                        .createSequentialGroup()
                                        .addGap(79, 79, 79)
                                        .addComponent(pbCancel,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(12, Short.MAX_VALUE))));

        // The constraint string is the card name used by showConfirmPortfolioPanel.
        add(paConfirmPortfolio, "confirmPanel");

        paWarning.setBackground(new java.awt.Color(255, 255, 255));

        pbContactM2Support.setText("Contact M2 Support"); // NOI18N
        // A larger fancy size than the confirm button so the longer support caption fits.
        pbContactM2Support.setFancySize(125);
        pbContactM2Support
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        pbContactM2SupportActionPerformed(evt);
                    }
                });

        // The apostrophe is a typographic right quote written as a Unicode escape.
        jLabel3.setText("You can\u2019t do the Onboarding on an already active Portfolio."); // NOI18N
        jLabel3.setMaximumSize(new java.awt.Dimension(276, 20));
        jLabel3.setMinimumSize(new java.awt.Dimension(276, 20));
        jLabel3.setPreferredSize(new java.awt.Dimension(276, 20));

        // The 80-pixel sizes set on this label are overridden horizontally, since the layout below
        // fixes it at 276 pixels wide.
        jLabel4.setText("Please contact the M2 Support."); // NOI18N
        jLabel4.setMaximumSize(new java.awt.Dimension(80, 20));
        jLabel4.setMinimumSize(new java.awt.Dimension(80, 20));
        jLabel4.setPreferredSize(new java.awt.Dimension(80, 20));

        pbClose.setText("Close"); // NOI18N
        pbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });

        GroupLayout paWarningLayout = new GroupLayout(
                paWarning);
        paWarning.setLayout(paWarningLayout);
        // Horizontally, the first label spans the full width; below it the second label is fixed
        // at 276 pixels with a gap of up to 4 that may grow, and Close sits left while a
        // stretchable gap pushes Contact M2 Support to the right edge.
        paWarningLayout
                .setHorizontalGroup(paWarningLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(paWarningLayout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paWarningLayout
                                        .createParallelGroup(
                                                GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel3,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addGroup(paWarningLayout
                                                .createSequentialGroup()
                                                .addGroup(paWarningLayout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addGroup(paWarningLayout
                                                                .createSequentialGroup()
                                                                .addComponent(jLabel4,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        276,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addGap(0, 4,
                                                                        Short.MAX_VALUE))
                                                        .addGroup(paWarningLayout
                                                                .createSequentialGroup()
                                                                .addComponent(pbClose,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE)
                                                                .addComponent(pbContactM2Support,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)))
                                                .addContainerGap()))));
        // Vertically, the sequence is aligned to the trailing edge, the gap above the buttons is
        // 23 pixels but can grow, and both buttons share a baseline so their captions line up.
        paWarningLayout
                .setVerticalGroup(paWarningLayout
                        .createParallelGroup(
                                GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                paWarningLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jLabel3,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel4,
                                                GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                                                23, Short.MAX_VALUE)
                                        .addGroup(paWarningLayout
                                                .createParallelGroup(
                                                        GroupLayout.Alignment.BASELINE)
                                                .addComponent(pbClose,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(pbContactM2Support,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap()));

        // The constraint string is the card name used by showWarningPanel.
        add(paWarning, "warningPanel");
    }// </editor-fold>                                                  

    /**
     * Only reachable from the confirm card; it ends the confirmation step without notifying the
     * listener.
     */
    private void pbCancelActionPerformed(java.awt.event.ActionEvent evt) {                                         
        pbCancel.setEnabled(false);
        EntitySearchController.instance().stopConfirmPortfolio();
    }                                        
    
    private void pbUsePortfolioActionPerformed(java.awt.event.ActionEvent evt) {          
        // The listener gets the client before the search is stopped, so it can act on the
        // selection while the search is still open.
        pbUsePortfolio.setEnabled(false);
        entitySearchListener.notifyClientSelected(selectedClient.getClient());
        EntitySearchController.instance().stopSearch();
    }                                         

    /**
     * Shown only on the warning card; on failure the search stays open and the button stays
     * disabled, so the user can still leave through Close after seeing the error.
     */
    private void pbContactM2SupportActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        pbContactM2Support.setEnabled(false);
        try{
            sendSupportEmail();
            EntitySearchController.instance().stopSearch();
        } catch (Exception e){
            // The full exception goes to the log while the user sees only a short message.
            logger.error("Error while trying to send support message : "+e.getMessage(),e);
            CRMControl.getCRMFrame().handleError("Error while sending support message.");
        }
    }                                                  

    /**
     * Mirrors Cancel on the warning card: the confirmation step closes and no notification is
     * sent.
     */
    private void pbCloseActionPerformed(java.awt.event.ActionEvent evt) {                                        
        pbClose.setEnabled(false);
        EntitySearchController.instance().stopConfirmPortfolio();
    }                                       

    // Variables declaration - do not modify                     
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    /**
     * Holds the client ID on the confirm card; only the constructor sets its text, and only for
     * the statuses that show that card.
     */
    private javax.swing.JLabel laPortfolio;
    /**
     * The card registered as "confirmPanel".
     */
    private javax.swing.JPanel paConfirmPortfolio;
    /**
     * The card registered as "warningPanel".
     */
    private javax.swing.JPanel paWarning;
    private com.ralbera.fancy.FancyButton pbCancel;
    private com.ralbera.fancy.FancyButton pbClose;
    private com.ralbera.fancy.FancyButton pbContactM2Support;
    private com.ralbera.fancy.FancyButton pbUsePortfolio;
    // End of variables declaration                   
}
