/*
 * Shows the first screen of the new-model wizard: a bold title, a clickable "x" label, a prompt
 * and two buttons, all placed by a fixed GroupLayout. Each control hands its click straight on.
 * The "x" and "New Empty Model" go to the ModelController singleton, and "Copy From Existing
 * Model" goes back to the owning NewModelWizard, which swaps this panel for step two. The panel
 * keeps no state of its own beyond the wizard reference and its child components.
 */
package com.ralbera.m2crm.strategy.models.wizard;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.strategy.models.ModelController;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NewModelStepOne extends JPanel {

	private NewModelWizard wizard;

	/**
	 * The wizard field is assigned after initComponents, but the listeners registered there read
	 * it only when a button is clicked, so it is already set by the time any handler can run.
	 */
	public NewModelStepOne(NewModelWizard wizard) {
		initComponents();
		setBackground(new Color(240, 240, 240));
		this.wizard = wizard;
	}

	private void initComponents() {
		laTitle = new JLabel();
		laClose = new JLabel();
		jLabel1 = new JLabel();
		pbNewModel = new FancyButton();
		pbCopyModel = new FancyButton();

		laTitle.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		laTitle.setHorizontalAlignment(SwingConstants.CENTER);
		laTitle.setText("New Model");

		laClose.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
		laClose.setText("x");
		// A JLabel fires no action events, so a mouse listener turns any click on the "x" text
		// into a close request.
		laClose.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				laCloseMouseClicked(evt);
			}
		});

		jLabel1.setText("Please Choose");

		pbNewModel.setText("New Empty Model");
		pbNewModel.setFancySize(300);
		pbNewModel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbNewModelActionPerformed(evt);
			}
		});

		pbCopyModel.setText("Copy From Existing Model");
		pbCopyModel.setFancySize(300);
		pbCopyModel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbCopyModelActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally there is a 10-pixel left inset, then the title fixed at 275 pixels with the
		// "x" after an unrelated gap. The new-model button is pinned at 261 pixels and the copy
		// button takes its preferred width. The trailing container gap can stretch to
		// Short.MAX_VALUE, so any extra width ends up on the right.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout
						.createSequentialGroup()
						.add(10, 10, 10)
						.add(layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(layout.createSequentialGroup().add(laTitle, GroupLayout.PREFERRED_SIZE, 275,
										GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(laClose))
								.add(jLabel1).add(pbCopyModel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.add(pbNewModel, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically there is a 3-pixel top inset, title and "x" share a baseline, and an 11-pixel
		// gap sits above the first button. The trailing gap absorbs extra height when the wizard
		// animates this panel to 335 by 195.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout
						.createSequentialGroup()
						.add(3, 3, 3)
						.add(layout.createParallelGroup(GroupLayout.BASELINE).add(laTitle).add(laClose))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jLabel1)
						.add(11, 11, 11)
						.add(pbNewModel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(pbCopyModel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	private void laCloseMouseClicked(MouseEvent evt) {
		ModelController.getInstance().hideNewModelWizard();
	}

	private void pbNewModelActionPerformed(ActionEvent evt) {
		// This handler neither hides nor advances the wizard; it only passes true to the
		// controller's newBlankModel.
		ModelController.getInstance().newBlankModel(true);
	}

	private void pbCopyModelActionPerformed(ActionEvent evt) {
		copyModel();
	}

	/**
	 * startStepTwo builds step two only while the wizard has none, so clicks after the first one
	 * change nothing.
	 */
	private void copyModel() {
		wizard.startStepTwo();
	}

	/**
	 * These components are created in initComponents, so all of them are non-null once the
	 * constructor returns.
	 */
	private JLabel jLabel1;
	private JLabel laClose;
	private JLabel laTitle;
	private FancyButton pbCopyModel;
	private FancyButton pbNewModel;
}
