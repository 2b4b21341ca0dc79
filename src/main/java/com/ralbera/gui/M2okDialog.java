/*
 * Both constructors build the dialog in initComponents and then centre it on the parent. The
 * layout is a pale yellow, grey-bordered panel with the close icon and first message at the top,
 * the second message in the middle and a grey OK strip at the bottom right. The icon and the OK
 * label only hide the dialog and never dispose it.
 */
package com.ralbera.gui;

import com.ralbera.i18n.Translator;

/**
 * Undecorated message dialog with a single OK choice, the one-button sibling of
 * M2ConfirmationDialog. The caller sets the two message lines and shows it; when modal,
 * setVisible(true) blocks until OK or the close cross hides it.
 */
public class M2okDialog extends javax.swing.JDialog {

	public M2okDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Called after initComponents has packed the dialog, so its size is already set.
		GUIManager.centerInParent( this );
	}

	public M2okDialog(java.awt.Dialog parent, boolean modal) {
		super(parent, modal);
		initComponents();
		GUIManager.centerInParent( this );
	}

	private void initComponents() {
		mainPanel = new javax.swing.JPanel();
		crossPanel = new javax.swing.JPanel();
		laClose = new javax.swing.JLabel();
		laMessage1 = new javax.swing.JLabel();
		laMessage2 = new javax.swing.JLabel();
		buttonsPanel = new javax.swing.JPanel();
		okPanel = new javax.swing.JPanel();
		laOkMessage = new javax.swing.JLabel();

		// Applies only to a window-closing request; the two click handlers below call
		// setVisible(false) instead.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setBackground(new java.awt.Color(255, 255, 204));
		// With no title bar, the close icon and the OK label are the only ways out. setUndecorated
		// must run before pack makes the dialog displayable.
		setUndecorated(true);
		setResizable(false);
		mainPanel.setBackground(new java.awt.Color(255, 255, 204));
		mainPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
		crossPanel.setBackground(new java.awt.Color(255, 255, 204));
		buttonsPanel.setBackground(new java.awt.Color(255, 255, 204));

		laClose.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		laClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/gui/images/perfect-square.png")));
		laClose.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		laClose.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// Hiding releases a caller blocked in setVisible(true) when the dialog is modal.
				setVisible(false);
			}
		});

		// The fixed 330 by 20 preferred sizes set the packed width, so longer message text is cut
		// off rather than widening the dialog.
		laMessage1.setText("Message 1");
		laMessage1.setPreferredSize(new java.awt.Dimension(330, 20));
		laMessage2.setText("Message 2");
		laMessage2.setPreferredSize(new java.awt.Dimension(330, 20));

		okPanel.setBackground(new java.awt.Color(153, 153, 153));
		okPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		okPanel.setPreferredSize(new java.awt.Dimension(150, 26));
		okPanel.setLayout(new java.awt.BorderLayout());
		laOkMessage.setForeground(new java.awt.Color(255, 255, 255));
		laOkMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		laOkMessage.setText(Translator.translate("LAB0147"));
		// The label fills the BorderLayout centre of okPanel, so a click anywhere on the grey
		// strip reaches this listener.
		laOkMessage.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				setVisible(false);
			}
		});
		okPanel.add(laOkMessage, java.awt.BorderLayout.CENTER);

		crossPanel.setLayout(new java.awt.BorderLayout());
		// The 29-pixel left inset lines the first message up with the second, which gets the same
		// left inset below.
		crossPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 29, 0, 28));
		crossPanel.add(laClose, java.awt.BorderLayout.NORTH);
		crossPanel.add(laMessage1, java.awt.BorderLayout.CENTER);

		// Right alignment with zero gaps puts the OK strip flush against the bottom-right corner.
		buttonsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));
		buttonsPanel.add(okPanel);

		// The 12-pixel vertical gap separates the top panel, the second message and the button
		// row.
		mainPanel.setLayout(new java.awt.BorderLayout(0, 12));
		laMessage2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 29, 15, 8));
		mainPanel.add(crossPanel, java.awt.BorderLayout.NORTH);
		mainPanel.add(laMessage2, java.awt.BorderLayout.CENTER);
		mainPanel.add(buttonsPanel, java.awt.BorderLayout.SOUTH);
		getContentPane().add(mainPanel);
		pack();
	}

	/** Meant to be called before showing; the dialog is not repacked. */
	public void setFirstLineMessage(String message){
		laMessage1.setText(message);
	}

	public void setSecondLineMessage(String message){
		laMessage2.setText(message);
	}

	private javax.swing.JPanel mainPanel;
	private javax.swing.JPanel crossPanel;
	private javax.swing.JLabel laClose;
	private javax.swing.JLabel laMessage1;
	private javax.swing.JLabel laMessage2;
	private javax.swing.JPanel buttonsPanel;
	private javax.swing.JPanel okPanel;
	private javax.swing.JLabel laOkMessage;
}
