/*
 * Adapts a TextBoxPanel to the TextBoxView contract and copies text between the panel and the
 * presenter's model on request. The constructor builds the panel, but setPresenter must be called
 * before either update method runs, because both dereference the presenter.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.TextBoxPresenter;
import com.ralbera.m2crm.instructions.view.TextBoxView;
import com.ralbera.m2crm.instructions.view.panels.TextBoxPanel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TextBoxViewImpl implements TextBoxView {

	private TextBoxPresenter presenter;
	private TextBoxPanel panel;

	public TextBoxViewImpl() {
		init();
	}

	public void init() {
		panel = new TextBoxPanel();
		panel.init();
	}

	public TextBoxPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(TextBoxPresenter presenter) {
		this.presenter = presenter;
	}

	public void updateModelFromView() {
		getPresenter().getModel().setText(panel.getText());
	}

	public void updateViewFromModel() {
		panel.setText(getPresenter().getModel().getText());
	}

	public JPanel getPanel() {
		return panel;
	}

	public void setEditable(boolean editable) {
		panel.setEditable(editable);
	}

	public JPanel getTaskBodyPanel() {
		return null;
	}

	/**
	 * With empty text the label is collapsed to zero bounds and a zero preferred size, so the
	 * layout reserves no room for it. A null argument throws at isEmpty.
	 */
	public void setLabelText(String newText) {
		panel.getLaText().setText(newText);
		if (newText.isEmpty()) {
			panel.getLaText().setBounds(0, 0, 0, 0);
			Dimension d = new Dimension();
			d.setSize(0, 0);
			panel.getLaText().setPreferredSize(d);
		}
	}

	@Override
	public void setNoBorder() {
		// A white line border plus a non-opaque field lets the parent's background show where the
		// field's edge was.
		panel.getEdText().setBorder(BorderFactory.createLineBorder(Color.white));
		panel.getEdText().setOpaque(false);

	}

}
