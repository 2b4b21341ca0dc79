/*
 * Collects a free-text reason and hands it to the alerts controller singleton: Confirm passes the
 * trimmed notes to confirmWithNotes, and Cancel calls cancelConfirm. The panel itself only builds
 * and lays out the widgets.
 */
package com.ralbera.m2crm.todo;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.alerts.AlertsController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/**
 * Asks for the reason before a To Do is deleted: a notes area with Confirm and Cancel buttons,
 * shown by the alerts controller, which reads the notes when Confirm is pressed.
 */
public class ConfirmNotesPanel extends JPanel {

	public ConfirmNotesPanel() {
		initComponents();
	}

	/**
	 * The reason typed by the user.
	 */
	public String getNotes() {
		// Trimmed, so input made only of spaces or line breaks gives an empty string.
		return edNotes.getText().trim();
	}

	private void initComponents() {
		laNotes = new JLabel();
		edNotes = new JTextArea();
		// The layout places the scroll pane, not the text area inside it.
		spNotes = new JScrollPane(edNotes);
		pbConfirm = new FancyButton(100);
		pbCancel = new FancyButton(100);

		// Not opaque, so the container showing it paints the background.
		setOpaque(false);
		laNotes.setText("Please enter the reason:");
		// With wrapping on, long reasons stay within the width instead of scrolling sideways.
		edNotes.setLineWrap(true);
		edNotes.setWrapStyleWord(true);
		pbConfirm.setText("Confirm");
		pbCancel.setText("Cancel");

		pbConfirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AlertsController.instance().confirmWithNotes(getNotes());
			}
		});
		pbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AlertsController.instance().cancelConfirm();
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Label, notes and buttons share one column between container gaps. The notes prefer a
		// width of 400 and stretch, and the buttons sit at the trailing edge, Cancel before
		// Confirm.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
					.addComponent(laNotes)
					.addComponent(spNotes, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
					.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addComponent(pbCancel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(pbConfirm)))
				.addContainerGap())
		);
		// The notes prefer a height of 80 and take any extra height; the buttons share a baseline.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(laNotes)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(spNotes, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(pbCancel)
					.addComponent(pbConfirm))
				.addContainerGap())
		);
	}

	/**
	 * Assigned in initComponents, which the constructor calls.
	 */
	private JLabel laNotes;
	private JTextArea edNotes;
	private JScrollPane spNotes;
	private FancyButton pbConfirm;
	private FancyButton pbCancel;
}
