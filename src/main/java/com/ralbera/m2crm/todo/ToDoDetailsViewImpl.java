/*
 * Swing panel that shows a to-do item's notes below a header row holding two action buttons and a
 * clickable "X" label. The "X" label and the instruction button run the closePanelAction callback
 * passed to the constructor and then hide the panel. The instruction and document buttons hand
 * their clicks to the presenter. Setters let the caller fill in the notes and show or hide each
 * button. setPresenter must be called before either button is clicked, because both button
 * handlers dereference the presenter.
 */
package com.ralbera.m2crm.todo;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ToDoDetailsViewImpl extends JPanel implements ToDoDetailsView {

    /**
     * Null until setPresenter is called; read through getPresenter by the two button handlers.
     */
    private ToDoPresenter presenter;
    /**
     * Callback supplied by whoever creates the panel; the close label and the instruction button
     * run it before hiding this panel.
     */
    private final Runnable closePanelAction;


    /**
     * Creates new form ToDoDetailsViewImpl
     */
    public ToDoDetailsViewImpl( Runnable closePanelAction ) {

	// Must come first, because initComponents creates laClose and the next line would fail on a
	// null label.
	initComponents();
	// The close control is a plain JLabel, so the hand cursor is the only sign that it can be
	// clicked.
	laClose.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
	this.closePanelAction = closePanelAction;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laClose = new JLabel();
        pbViewInstruction = new FancyButton();
        pbViewDocument = new FancyButton();
        laHeader = new JLabel();
        scrollingDetailPanel1 = new ScrollingDetailPanel();
        laText = new JLabel();

        setBackground(new Color(255, 255, 255));

        laClose.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laClose.setText("X");
        // mouseClicked fires only after a press and release on the label itself, so dragging off
        // the label does not close the panel.
        laClose.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        pbViewInstruction.setText("View Instruction");
        pbViewInstruction.setColor(8);
        pbViewInstruction.setFancySize(125);
        pbViewInstruction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbViewInstructionActionPerformed(evt);
            }
        });

        pbViewDocument.setText("View Most Recent Document");
        pbViewDocument.setColor(8);
        pbViewDocument.setFancySize(150);
        pbViewDocument.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbViewDocumentActionPerformed(evt);
            }
        });

        laHeader.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        laHeader.setText("Notes:");

        scrollingDetailPanel1.setBackground(new Color(255, 255, 255));

        laText.setBackground(new Color(255, 255, 255));
        // Design-time placeholder text that stays visible until setNotes replaces it.
        laText.setText("jLabel2");
        // Keeps the notes at the top when the layout stretches the label taller than its text.
        laText.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout scrollingDetailPanel1Layout = new GroupLayout(scrollingDetailPanel1);
        scrollingDetailPanel1.setLayout(scrollingDetailPanel1Layout);
        // laText sits between two container gaps and may grow to Short.MAX_VALUE, so it fills the
        // detail panel's width.
        scrollingDetailPanel1Layout.setHorizontalGroup(
            scrollingDetailPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(scrollingDetailPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The label prefers a height of 319 pixels but, like the width, can stretch without limit.
        scrollingDetailPanel1Layout.setVerticalGroup(
            scrollingDetailPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(scrollingDetailPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laText, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The header row is laHeader, a fixed 59-pixel gap, the instruction button, an 18-pixel
        // gap and the document button. A gap of at least 194 pixels that can grow follows, then
        // laClose and a 21-pixel margin, so the "X" stays pinned to the right edge. The scrolling
        // panel spans the full width below this row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(scrollingDetailPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laHeader)
                        .addGap(59, 59, 59)
                        .addComponent(pbViewInstruction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(pbViewDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 194, Short.MAX_VALUE)
                        .addComponent(laClose)
                        .addGap(21, 21, 21))))
        );
        // BASELINE aligns the text of the header row's four components. The scrolling panel then
        // takes all the remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laHeader)
                    .addComponent(laClose)
                    .addComponent(pbViewInstruction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbViewDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollingDetailPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void laCloseMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laCloseMouseClicked

	// The callback runs before the panel hides itself, and both steps happen on the event thread
	// inside this click.
	closePanelAction.run();
	setVisible( false );
    }//GEN-LAST:event_laCloseMouseClicked

    private void pbViewInstructionActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_pbViewInstructionActionPerformed

	// Closes the panel the same way as the "X" label before notifying the presenter. By contrast,
	// the document button leaves the panel open.
	closePanelAction.run();
	setVisible( false );
	getPresenter().notifyViewInstruction();
    }//GEN-LAST:event_pbViewInstructionActionPerformed

    private void pbViewDocumentActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_pbViewDocumentActionPerformed

	getPresenter().notifyViewDocument();
    }//GEN-LAST:event_pbViewDocumentActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel laClose;
    private JLabel laHeader;
    private JLabel laText;
    private FancyButton pbViewDocument;
    private FancyButton pbViewInstruction;
    private ScrollingDetailPanel scrollingDetailPanel1;
    // End of variables declaration//GEN-END:variables
    private static final Logger logger = Logger.getLogger( ToDoDetailsViewImpl.class );
    private ToDoPresenter getPresenter() {
	return presenter;
    }
    /**
     * GroupLayout by default lays out a hidden component as though it were absent.
     */
    public void setViewDocumentVisible( boolean isVisible ) {
	pbViewDocument.setVisible( isVisible );
    }

    public void setViewInstructionVisible( boolean isVisible ) {
	pbViewInstruction.setVisible( isVisible );
    }

    public void setNotes( String notes ) {

	// JLabel renders the text as a single line unless it starts with "<html>", so line breaks in
	// plain notes are not shown.
	laText.setText( notes );
    }
   
    /**
     * Must be called before either button is clicked, since their handlers call methods on this
     * presenter.
     */
    public void setPresenter( ToDoPresenter presenter ) {
	this.presenter = presenter;
    }
}
