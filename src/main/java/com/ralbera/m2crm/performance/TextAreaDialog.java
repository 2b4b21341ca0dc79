/*
 * Shows a block of text in a dialog whose modality the caller chooses. The text is wrapped in HTML
 * and set on a single label, which sits in a borderless scroll pane inside a rounded white panel
 * with a Close button below. The constructor builds the generated layout and then restyles the
 * scroll pane, and displayTextContent fills the label, centres the dialog and shows it. The up and
 * down arrow labels are created before the detail panel and handed to its constructor. A main
 * method opens an empty instance so the layout can be tried on its own.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 * A dialog for displaying simple text content.
 */
public class TextAreaDialog extends javax.swing.JDialog {

    /**
     * Creates new form TextAreaDialog
     */
    public TextAreaDialog(java.awt.Frame parent, boolean modal) {
        // initComponents has to run before the scroll settings below, because it is what creates
        // paScroller.
        super(parent, modal);
        initComponents();
        
        // configure scrolling
        Border emptyBorder = BorderFactory.createEmptyBorder();
        // A white viewport and empty borders let the scroll area blend into the rounded white
        // panel around it.
        paScroller.getViewport().setBackground(Color.white);
        paScroller.setBorder(emptyBorder);
        paScroller.setViewportBorder(emptyBorder);
        // A zero preferred size hides the vertical bar's track while the ALWAYS policy keeps the
        // bar and its scroll model in place, so the content stays scrollable without a visible
        // bar; horizontal scrolling is turned off entirely.
        paScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        paScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the dialog: the text label inside the detail panel, that panel as the scroll
        // pane's view, the arrow labels at the top and bottom right of the rounded panel, and the
        // Close button beneath it.
        pbClose = new com.ralbera.fancy.FancyButton();
        paRoundedDetail = new com.ralbera.m2crm.home.homedetail.RoundedCornerPanel();
        laScrollFeedUp = new javax.swing.JLabel();
        laScrollFeedDown = new javax.swing.JLabel();
        paScroller = new javax.swing.JScrollPane();
        // The arrow labels must already exist at this point, because they are passed into the
        // detail panel's constructor.
        paTextDetail = new com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel(laScrollFeedUp, laScrollFeedDown);
        laTextContent = new javax.swing.JLabel();

        // Closing through the window frame disposes the dialog, while the Close button only hides
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        pbClose.setText("Close");
        pbClose.setColor(8);
        pbClose.setFancySize(100);
        pbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });

        paRoundedDetail.setBackground(new java.awt.Color(255, 255, 255));
        paRoundedDetail.setBorder(true);
        paRoundedDetail.setArcs(new java.awt.Dimension(1, 1));

        laScrollFeedUp.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laScrollFeedUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollFeedUp.setIconTextGap(0);
        laScrollFeedUp.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollFeedUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollFeedUp.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollFeedDown.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laScrollFeedDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollFeedDown.setIconTextGap(0);
        laScrollFeedDown.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollFeedDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollFeedDown.setPreferredSize(new java.awt.Dimension(6, 15));

        paScroller.setBackground(new java.awt.Color(255, 255, 255));
        paScroller.setBorder(null);

        paTextDetail.setBackground(new java.awt.Color(255, 255, 255));
        paTextDetail.setLayout(new java.awt.GridBagLayout());

        // Placeholder text that stays only until displayTextContent replaces it.
        laTextContent.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Filling BOTH and anchoring NORTHWEST keeps the text at the top left of the detail panel
        // instead of centred.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        paTextDetail.add(laTextContent, gridBagConstraints);

        paScroller.setViewportView(paTextDetail);

        javax.swing.GroupLayout paRoundedDetailLayout = new javax.swing.GroupLayout(paRoundedDetail);
        paRoundedDetail.setLayout(paRoundedDetailLayout);
        paRoundedDetailLayout.setHorizontalGroup(
            paRoundedDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paRoundedDetailLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(paRoundedDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laScrollFeedDown, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laScrollFeedUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            .addGroup(paRoundedDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(paRoundedDetailLayout.createSequentialGroup()
                    .addGap(21, 21, 21)
                    .addComponent(paScroller)
                    .addGap(22, 22, 22))
            )
        );
        paRoundedDetailLayout.setVerticalGroup(
            paRoundedDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paRoundedDetailLayout.createSequentialGroup()
                .addGap(31, 31, 31)
                .addComponent(laScrollFeedUp, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 251, Short.MAX_VALUE)
                .addComponent(laScrollFeedDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(paRoundedDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(paRoundedDetailLayout.createSequentialGroup()
                    .addGap(34, 34, 34)
                    .addComponent(paScroller, javax.swing.GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addContainerGap())
            )
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(paRoundedDetail, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbClose, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 787, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(paRoundedDetail, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbClose, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Sizes the window from the preferred sizes set up by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void pbCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbCloseActionPerformed
        // Only hides the dialog, so the same instance can be shown again through
        // displayTextContent.
        setVisible(false);
    }//GEN-LAST:event_pbCloseActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Switches to Nimbus only if it is installed; otherwise the loop ends and the current
            // look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is logged at SEVERE, and the dialog still opens with the
            // look and feel already in use.
            java.util.logging.Logger.getLogger(TextAreaDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(TextAreaDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(TextAreaDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(TextAreaDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A new frame that is never shown serves as the owner, and the dialog is modal;
                // closing it through the window frame ends the process.
                TextAreaDialog dialog = new TextAreaDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    
    /**
     * Displays the given text content in this dialog, centered.
     * 
     * @param text the text to set
     * 
     * @see GUIManager
     */
    public void displayTextContent(String text) {
        // Wrapping in html tags makes the label render the text as HTML, so markup such as <br> or
        // <b> in the text is interpreted and plain angle brackets are read as tags; for example,
        // "a<br>b" shows on two lines.
        laTextContent.setText("<html>" + text + "</html>");
        // The text is set before centring and showing, so the dialog appears with the new content;
        // for a modal dialog, setVisible blocks until the dialog is hidden.
        GUIManager.center(this);
        setVisible(true);
    }
       
    // GUI controls
    private JLabel laScrollFeedDown;
    private JLabel laScrollFeedUp;
    private JLabel laTextContent;
    private RoundedCornerPanel paRoundedDetail;
    /**
     * Receives the two arrow labels in its constructor and serves as the scroll pane's view
     * holding the text label.
     */
    private ScrollingDetailPanel paTextDetail;
    private FancyButton pbClose;
    private JScrollPane paScroller;
}
