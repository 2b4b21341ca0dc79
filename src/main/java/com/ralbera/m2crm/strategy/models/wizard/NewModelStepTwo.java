/*
 * Shows the wizard screen for copying an existing model version. The constructor reads the model
 * list from ModelController once and fills the model combo with names. Choosing a name refills the
 * version combo with the sorted ModelBean entries that carry that name. The copy button checks
 * both selections and takes the highest version listed plus one as the new number. It then hides
 * the wizard and asks the controller to copy the selected bean. Index 0 of each combo always holds
 * a String placeholder, and the validation, the version scan and the clearing loop all rely on
 * this.
 */
package com.ralbera.m2crm.strategy.models.wizard;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.strategy.models.ModelController;
import com.ralbera.m2crm.strategy.models.VersionComboRenderer;
import com.ralbera.m2web.client.models.ModelBean;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NewModelStepTwo extends JPanel {

	private final List<ModelBean> models;
	private NewModelWizard wizard;

	/**
	 * Both placeholders are added before any real items so they sit at index 0. The model listener
	 * is attached last because adding the first item to an empty JComboBox selects it and fires an
	 * action event, and modelSelected must not run while the combos are still being filled.
	 */
	public NewModelStepTwo(NewModelWizard wizard) {
		initComponents();
		setBackground(new Color(240, 240, 240));
		this.wizard = wizard;
		cbModel.addItem("Select a Model");
		// The version combo mixes a String placeholder with ModelBean items, so its renderer
		// receives both kinds of value.
		cbVersion.setRenderer(new VersionComboRenderer(cbVersion));
		cbVersion.addItem("Select Version");
		// The list is read only here; modelSelected later filters this same list rather than
		// asking the controller again.
		models = ModelController.getInstance().getModels();
		List<String> nameList = ModelController.getInstance().getModelNames(models);
		for (String string : nameList) {
			cbModel.addItem(string);
		}
		cbModel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				modelSelected();
			}
		});
	}

	private void initComponents() {
		laTitle = new JLabel();
		laClose = new JLabel();
		jLabel1 = new JLabel();
		cbModel = new JComboBox<String>();
		jLabel2 = new JLabel();
		cbVersion = new JComboBox<>();
		pbClose = new FancyButton();

		laTitle.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		laTitle.setHorizontalAlignment(SwingConstants.CENTER);
		laTitle.setText("Copy From Existing Model");

		laClose.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
		laClose.setText("x");
		laClose.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				laCloseMouseClicked(evt);
			}
		});

		jLabel1.setText("Model");

		jLabel2.setText("Version");

		pbClose.setText("Copy Model");
		pbClose.setFancySize(125);
		pbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pbCloseActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Title and "x" mirror step one at 10 pixels in and 275 wide. The model combo is fixed at
		// 169 pixels and the version combo can grow from 114. The copy button is pushed right by a
		// container gap of at least 185.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING,
						layout.createSequentialGroup()
								.add(layout
										.createParallelGroup(GroupLayout.LEADING)
										.add(layout
												.createSequentialGroup()
												.add(10, 10, 10)
												.add(laTitle, GroupLayout.PREFERRED_SIZE, 275,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.UNRELATED).add(laClose))
										.add(layout
												.createSequentialGroup()
												.addContainerGap()
												.add(layout.createParallelGroup(GroupLayout.LEADING)
														.add(jLabel1)
														.add(cbModel, GroupLayout.PREFERRED_SIZE, 169,
																GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(LayoutStyle.UNRELATED)
												.add(layout
														.createParallelGroup(GroupLayout.TRAILING)
														.add(layout.createSequentialGroup()
																		.add(jLabel2)
																		.addPreferredGap(LayoutStyle.RELATED, 79,
																				Short.MAX_VALUE))
														.add(cbVersion, 0, 114, Short.MAX_VALUE)))).add(17, 17, 17))
				.add(GroupLayout.TRAILING,
						layout.createSequentialGroup().addContainerGap(185, Short.MAX_VALUE)
								.add(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addContainerGap()));
		// The rows are title, labels, combos and button. The model combo is held at 20 pixels high
		// and the version combo at its preferred height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout
						.createSequentialGroup()
						.add(3, 3, 3)
						.add(layout.createParallelGroup(GroupLayout.BASELINE).add(laTitle).add(laClose))
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jLabel2))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(layout
								.createParallelGroup(GroupLayout.BASELINE)
								.add(cbModel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
								.add(cbVersion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	private void laCloseMouseClicked(MouseEvent evt) {
		ModelController.getInstance().hideNewModelWizard();
	}

	/**
	 * A check of < 1 rejects both the placeholder (index 0) and no selection (index -1). Each
	 * failure reports through the CRM frame, focuses the offending combo and returns before
	 * anything is created.
	 */
	private void pbCloseActionPerformed(ActionEvent evt) {
		if (cbModel.getSelectedIndex() < 1) {
			CRMControl.getCRMFrame().handleError("Please select a base model.");
			cbModel.requestFocusInWindow();
			return;
		}
		if (cbVersion.getSelectedIndex() < 1) {
			CRMControl.getCRMFrame().handleError("Please select a base version.");
			cbVersion.requestFocusInWindow();
			return;
		}
		// The scan starts at 1 to skip the placeholder, so each item it casts is a ModelBean.
		// Example: if the listed versions are 1, 3 and 2, maxVersionNumber ends at 3 and the copy
		// is requested as version 4, whichever of the three was picked as the base.
		int maxVersionNumber = 0;
		for (int i = 1; i < cbVersion.getItemCount(); i++) {
			maxVersionNumber = Math.max(maxVersionNumber, ((ModelBean) cbVersion.getItemAt(i)).getVersion());
		}
		ModelController controller = ModelController.getInstance();
		controller.hideNewModelWizard();
		controller.createVersionCopy((ModelBean) cbVersion.getSelectedItem(), maxVersionNumber + 1);
	}

	/**
	 * Runs on every model-combo action, including a reselection of the placeholder, which leaves
	 * the version combo holding only "Select Version".
	 */
	private void modelSelected() {
		int index = cbModel.getSelectedIndex();
		int count = cbVersion.getItemCount() - 1;
		// keep only the "Select Version" placeholder at index 0
		for (int i = count; i >= 1; i--) {
			cbVersion.removeItemAt(i);
		}
		if (index > 0) {
			String name = (String) cbModel.getSelectedItem();
			List<ModelBean> versions = new ArrayList<>();
			// Several beans can share one name, one for each version, so every bean that matches
			// the selected name is collected. Collections.sort then orders them by ModelBean's
			// natural ordering.
			for (ModelBean modelBean : models) {
				if (modelBean.getName().equals(name)) {
					versions.add(modelBean);
				}
			}
			Collections.sort(versions);
			for (ModelBean modelBean : versions) {
				cbVersion.addItem(modelBean);
			}
		}
	}

	/**
	 * Left raw-typed because it holds a String placeholder alongside ModelBean items.
	 */
	private JComboBox cbVersion;
	private JComboBox<String> cbModel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel laClose;
	private JLabel laTitle;
	private FancyButton pbClose;
}
