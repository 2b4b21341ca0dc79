/*
 * Swing panel that lets the user choose a library document type for a received file from four
 * mutually exclusive radio buttons: client, instruction client, asset and general. Each click is
 * passed straight to the DocumentReceiptController singleton as a document type plus a flag that
 * is true only for the instruction-client choice. selectDocumentType fills the two client detail
 * labels and shows or hides the instruction row, and hideDocTypeRadioButtons limits the buttons to
 * the current user's privileges. Both public methods set the visibility of rbInstructionClient, so
 * whichever runs last decides whether that button shows. hideDocTypeRadioButtons changes only the
 * radio buttons, so the detail labels keep whatever visibility selectDocumentType gave them.
 */
package com.ralbera.m2crm.library.receipt;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class SelectDocTypePanel extends JPanel {
// =================================================================================================
// ==== Statics =======================================================================================

    private final static Logger logger = Logger.getLogger(SelectDocTypePanel.class);

// ==== end statics ================================================================================

// =================================================================================================
// ==== Constructor, Initialisation, etc. ==========================================================

    public SelectDocTypePanel() {
        // Every component field stays null until initComponents runs, so the public methods depend
        // on the constructor having completed.
        initComponents();
    }

    // ==== end initialisation etc. ====================================================================

// =================================================================================================
// ==== GUI ========================================================================================

    private ButtonGroup bgSelect;
    /**
     * These labels show "ID - search name" text written by selectDocumentType; the placeholder
     * text set below shows only until that method is first called.
     */
    private JLabel laClientDetail;
    private JLabel laInstructionClientDetail;
    private JLabel laSelect;
    private JRadioButton rbAsset;
    private JRadioButton rbClient;
    private JRadioButton rbGeneral;
    private JRadioButton rbInstructionClient;

    private void initComponents() {

        // Adding all four buttons to one group means selecting any of them deselects the others,
        // so only one document type can be selected at a time.
        bgSelect = new ButtonGroup();
        laSelect = new JLabel();
        rbClient = new JRadioButton();
        rbAsset = new JRadioButton();
        rbGeneral = new JRadioButton();
        laClientDetail = new JLabel();
        rbInstructionClient = new JRadioButton();
        laInstructionClientDetail = new JLabel();

        // The panel and each radio button are given the same white background so the buttons do
        // not stand out as grey boxes against the panel.
        setBackground(new Color(255, 255, 255));

        laSelect.setText("Select a Document Type :");

        rbClient.setBackground(new Color(255, 255, 255));
        bgSelect.add(rbClient);
        rbClient.setText("Client");
        // Swing fires an action event on every click, including a click on a button that is
        // already selected, so the controller can receive the same selection more than once.
        rbClient.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rbClientActionPerformed(evt);
            }
        });

        rbAsset.setBackground(new Color(255, 255, 255));
        bgSelect.add(rbAsset);
        rbAsset.setText("Asset");
        rbAsset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbAssetActionPerformed(evt);
            }
        });

        rbGeneral.setBackground(new Color(255, 255, 255));
        bgSelect.add(rbGeneral);
        rbGeneral.setText("General");
        rbGeneral.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbGeneralActionPerformed(evt);
            }
        });

        laClientDetail.setText("XXX CLIENT XXX");

        rbInstructionClient.setBackground(new Color(255, 255, 255));
        bgSelect.add(rbInstructionClient);
        // This button has the same "Client" text as rbClient; only the detail label beside it,
        // which ends in "[Instruction]", tells the two rows apart.
        rbInstructionClient.setText("Client");
        rbInstructionClient.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbInstructionClientActionPerformed(evt);
            }
        });

        laInstructionClientDetail.setText("XXX CLIENT XXX [Instruction]");

        // The horizontal layout indents every row by the container gap and gives the client and
        // instruction buttons a 62-pixel slot followed by a 237-pixel detail label, so both labels
        // line up in one column.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(rbGeneral)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(rbClient, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(laClientDetail, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(laSelect)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(rbAsset, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(rbInstructionClient, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(laInstructionClientDetail, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // From top to bottom the rows are the heading, client, instruction client, asset and
        // general. Baseline alignment keeps each button's text level with its detail label.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(laSelect)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(rbClient)
                                        .addComponent(laClientDetail))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(rbInstructionClient)
                                        .addComponent(laInstructionClientDetail))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(rbAsset)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(rbGeneral)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void rbClientActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbClientActionPerformed
        // The false flag marks this as the ordinary client choice rather than the instruction
        // client.
        DocumentReceiptController.instance().documentTypeSelected(AdvisorLiterals.LibraryDocumentType.Client, false);
    }//GEN-LAST:event_rbClientActionPerformed

    private void rbGeneralActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbGeneralActionPerformed
        DocumentReceiptController.instance().documentTypeSelected(AdvisorLiterals.LibraryDocumentType.General, false);
    }//GEN-LAST:event_rbGeneralActionPerformed

    private void rbAssetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbAssetActionPerformed
        DocumentReceiptController.instance().documentTypeSelected(AdvisorLiterals.LibraryDocumentType.Asset, false);
    }//GEN-LAST:event_rbAssetActionPerformed

    private void rbInstructionClientActionPerformed(ActionEvent evt) {
        // This sends the same Client type as rbClient; only the true flag tells the controller
        // that the instruction client was chosen.
        DocumentReceiptController.instance().documentTypeSelected(AdvisorLiterals.LibraryDocumentType.Client, true);
    }


// =================================================================================================
// ==== Public Methods =============================================================================

    public void selectDocumentType(File localFile,
                                   Client client,
                                   Client instructionClient) {
        // A null client only blanks the label. The rbClient button is left visible here, so its
        // visibility depends on hideDocTypeRadioButtons alone.
        if (client != null) {
            laClientDetail.setText(client.getClientID() + " - " + client.getSearchName());
        } else {
            laClientDetail.setText("");
        }

        // For a client with ID 42 and search name "Smith", the label reads "42 - Smith
        // [Instruction]" and the instruction row is shown. With no instruction client, both the
        // button and its label are hidden.
        if (instructionClient != null) {
            laInstructionClientDetail.setText(instructionClient.getClientID() + " - "
                    + instructionClient.getSearchName()
                    + " [Instruction]");
            rbInstructionClient.setVisible(true);
            laInstructionClientDetail.setVisible(true);
        } else {
            laInstructionClientDetail.setText("");
            rbInstructionClient.setVisible(false);
            laInstructionClientDetail.setVisible(false);
        }
    }

    public void hideDocTypeRadioButtons(Client instructionClient) {
        // A null user makes all three privilege flags false, which leaves every radio button
        // hidden.
        User user = CRMControl.getDataSource().getUser();

        boolean clientPrivilege =
                user != null && user.hasDocReceiptClientPrivilege();
        boolean assetPrivilege =
                user != null && user.hasDocReceiptAssetPrivilege();
        boolean generalPrivilege =
                user != null && user.hasDocReceiptGeneralPrivilege();

        // Every button is hidden first, so a button shown by an earlier call does not stay visible
        // after the privileges change; only the checks below turn buttons back on.
        rbClient.setVisible(false);
        rbInstructionClient.setVisible(false);
        rbGeneral.setVisible(false);
        rbAsset.setVisible(false);

        if (clientPrivilege) {
            rbClient.setVisible(true);

            // The instruction-client button needs both the client privilege and a non-null
            // instruction client. A user without the client privilege never sees it, even when an
            // instruction client is given.
            if (instructionClient != null) {
                rbInstructionClient.setVisible(true);
            }
        }

        if (generalPrivilege) {
            rbGeneral.setVisible(true);
        }

        // The asset and general buttons depend only on their own privileges, separately from each
        // other and from the client rows.
        if (assetPrivilege) {
            rbAsset.setVisible(true);
        }
    }
    // ==== end public methods =========================================================================

}
