/*
 * Shows an undecorated confirmation dialog with two message lines, a close icon and two clickable
 * labels that act as buttons, and records which choice was made. Each constructor builds the
 * component tree, packs it and then centers the dialog over its parent through GUIManager. Callers
 * set the four texts through the setters, show the dialog, and afterwards read getResponse. It is
 * true only after the right-hand label was clicked; the close icon and the left-hand label both
 * set it to false.
 */
package com.ralbera.gui;

public class M2ConfirmationDialog extends javax.swing.JDialog {

	/**
	 * Starts false and is not reset when the dialog is shown again, so a reused instance reports
	 * its last answer until a new click replaces it.
	 */
	private boolean response = false;
	public M2ConfirmationDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		// Layout and pack run first, so centering works on the dialog's final size.
		initComponents();
		GUIManager.centerInParent( this );
	}
	
	/**
	 * Same setup as the Frame constructor, for a dialog opened over another dialog.
	 */
	public M2ConfirmationDialog(java.awt.Dialog parent, boolean modal) {
		super(parent, modal);
		initComponents();
		GUIManager.centerInParent( this );
	}

	
	private void initComponents() {//GEN-BEGIN:initComponents
		mainPanel = new javax.swing.JPanel();
		crossPanel = new javax.swing.JPanel();
		laClose = new javax.swing.JLabel();
		laMessage1 = new javax.swing.JLabel();
		laMessage2 = new javax.swing.JLabel();
		buttonsPanel = new javax.swing.JPanel();
		rightPanel = new javax.swing.JPanel();
		laRightMessage = new javax.swing.JLabel();
		leftPanel = new javax.swing.JPanel();
		laLeftMessage = new javax.swing.JLabel();

		// Without decorations there is no title-bar close button; the click handlers below only
		// hide the dialog, so disposal happens only when the window system closes it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setBackground(new java.awt.Color(255, 255, 204));
		// setUndecorated must run before pack at the end of this method, because pack makes the
		// dialog displayable and decoration can no longer be changed after that.
		setUndecorated(true);
		setResizable(false);
		mainPanel.setBackground(new java.awt.Color(255, 255, 204));
		crossPanel.setBackground(new java.awt.Color(255, 255, 204));
		laClose.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		// The image is loaded from the classpath; if it is missing, getResource returns null and
		// creating the icon fails, so the dialog cannot be built.
		laClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/gui/images/perfect-square.png")));
		laClose.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		// A click on the close icon is handled like the left-hand choice and yields false.
		laClose.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				laCloseMouseClicked(evt);
			}
		});

		laMessage1.setText("Message 1");

		javax.swing.GroupLayout crossPanelLayout = new javax.swing.GroupLayout(crossPanel);
		crossPanel.setLayout(crossPanelLayout);
		// The first line starts 29 pixels in with a fixed 330-pixel width, so longer text set
		// later is cut off with an ellipsis rather than widening the dialog. The close icon is
		// pushed to the right edge with a 28-pixel margin.
		crossPanelLayout.setHorizontalGroup(
			crossPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(crossPanelLayout.createSequentialGroup()
				.addGap(29, 29, 29)
				.addComponent(laMessage1, javax.swing.GroupLayout.PREFERRED_SIZE, 330, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(0, 36, Short.MAX_VALUE))
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, crossPanelLayout.createSequentialGroup()
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(laClose)
				.addGap(28, 28, 28))
		);
		crossPanelLayout.setVerticalGroup(
			crossPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(crossPanelLayout.createSequentialGroup()
				.addComponent(laClose)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(laMessage1))
		);

		laMessage2.setText("Message 2");

		buttonsPanel.setBackground(new java.awt.Color(255, 255, 204));
		rightPanel.setBackground(new java.awt.Color(153, 153, 153));
		rightPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		// This preferred size is overridden by the buttons panel layout, which fixes the panel at
		// 150 wide and 26 high.
		rightPanel.setPreferredSize(new java.awt.Dimension(140, 37));
		laRightMessage.setForeground(new java.awt.Color(255, 255, 255));
		laRightMessage.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laRightMessage.setText("Right Message");
		// Only the label listens for clicks, so a click on the gray panel around it does nothing,
		// even though it shows a hand cursor.
		laRightMessage.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				laRightMessageMouseClicked(evt);
			}
		});

		javax.swing.GroupLayout rightPanelLayout = new javax.swing.GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		// The 130-pixel label is right-aligned, and any extra panel width goes to the flexible gap
		// on its left.
		rightPanelLayout.setHorizontalGroup(
			rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(laRightMessage, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		rightPanelLayout.setVerticalGroup(
			rightPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(laRightMessage, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
		);

		leftPanel.setBackground(new java.awt.Color(153, 153, 153));
		leftPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		laLeftMessage.setForeground(new java.awt.Color(255, 255, 255));
		laLeftMessage.setText("Left Message");
		laLeftMessage.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				laLeftMessageMouseClicked(evt);
			}
		});

		javax.swing.GroupLayout leftPanelLayout = new javax.swing.GroupLayout(leftPanel);
		leftPanel.setLayout(leftPanelLayout);
		// Mirror of the right panel: the 130-pixel label is left-aligned and the flexible gap
		// takes the extra width on its right.
		leftPanelLayout.setHorizontalGroup(
			leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(leftPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(laLeftMessage, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		leftPanelLayout.setVerticalGroup(
			leftPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(laLeftMessage, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
		);

		javax.swing.GroupLayout buttonsPanelLayout = new javax.swing.GroupLayout(buttonsPanel);
		buttonsPanel.setLayout(buttonsPanelLayout);
		// The left panel keeps its own preferred width, then comes a gap of at least 69 pixels
		// that stretches, then the right panel fixed at 150. The two choices therefore sit at
		// opposite edges.
		buttonsPanelLayout.setHorizontalGroup(
			buttonsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, buttonsPanelLayout.createSequentialGroup()
				.addComponent(leftPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 69, Short.MAX_VALUE)
				.addComponent(rightPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
		);
		buttonsPanelLayout.setVerticalGroup(
			buttonsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(buttonsPanelLayout.createSequentialGroup()
				.addGap(0, 0, Short.MAX_VALUE)
				.addGroup(buttonsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(rightPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(leftPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
		);

		javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		// The close-icon panel hugs the right edge, the second message line uses the same 29-pixel
		// indent and 330-pixel width as the first, and the buttons panel starts at the left edge.
		mainPanelLayout.setHorizontalGroup(
			mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
				.addGap(0, 0, Short.MAX_VALUE)
				.addComponent(crossPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addGroup(mainPanelLayout.createSequentialGroup()
				.addGap(29, 29, 29)
				.addComponent(laMessage2, javax.swing.GroupLayout.PREFERRED_SIZE, 330, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addGroup(mainPanelLayout.createSequentialGroup()
				.addComponent(buttonsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(0, 0, Short.MAX_VALUE))
		);
		// The gap above the buttons is at least 27 pixels and may stretch, so extra dialog height
		// ends up between the second message and the choices.
		mainPanelLayout.setVerticalGroup(
			mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(mainPanelLayout.createSequentialGroup()
				.addComponent(crossPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(laMessage2)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
				.addComponent(buttonsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
		);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The main panel is fixed at 367 wide, which sets the dialog width: a message line takes
		// 29 + 330 = 359 of it, leaving 8 for the trailing gap.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(mainPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 367, javax.swing.GroupLayout.PREFERRED_SIZE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// Sizes the dialog to the layout's preferred size. Later text changes made through the
		// setters do not repack it.
		pack();
	}//GEN-END:initComponents

	private void laCloseMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laCloseMouseClicked
		// Hides without disposing, so the same dialog can be shown again; a caller blocked on a
		// modal show is released.
		setVisible(false);
		response = false;
	}//GEN-LAST:event_laCloseMouseClicked

	private void laLeftMessageMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laLeftMessageMouseClicked
		setVisible(false);
		response = false;
	}//GEN-LAST:event_laLeftMessageMouseClicked

	private void laRightMessageMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laRightMessageMouseClicked
		setVisible(false);
		// The only handler that yields true. It is set in the same click handler that hides the
		// dialog.
		response = true;
	}//GEN-LAST:event_laRightMessageMouseClicked
	
	/**
	 * Each setter only replaces a label's text. Set the texts before showing, because the fixed
	 * label widths and the packed size are not recomputed.
	 */
	public void setFirstLineMessage(String message){
		laMessage1.setText(message);
	}
	
	public void setSecondLineMessage(String message){
		laMessage2.setText(message);
	}
	
	public void setLeftMessage(String message){
		laLeftMessage.setText(message);
	}
	
	public void setRightMessage(String message){
		laRightMessage.setText(message);
	}
	
	/**
	 * Meaningful once the dialog has been hidden by one of the three click handlers; before any
	 * click it is false.
	 */
	public boolean getResponse(){
		return response;
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel buttonsPanel;
	/**
	 * Holds the close icon at the top right and the first message line below it.
	 */
	private javax.swing.JPanel crossPanel;
	private javax.swing.JLabel laClose;
	private javax.swing.JLabel laLeftMessage;
	private javax.swing.JLabel laMessage1;
	private javax.swing.JLabel laMessage2;
	private javax.swing.JLabel laRightMessage;
	private javax.swing.JPanel leftPanel;
	private javax.swing.JPanel mainPanel;
	private javax.swing.JPanel rightPanel;
	// End of variables declaration//GEN-END:variables
	
}
