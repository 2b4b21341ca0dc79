/*
 * Wraps a MultiDocReceiptComponentPanel as a view whose model data is a list of library object
 * ids. The panel is created in init rather than in a constructor, so init must run before any
 * method that touches it, and the presenter must be set before the update methods run.
 * updateModelFromView and updateViewFromModel move the library object ids between the panel and
 * the presenter's model. getNonReceiptedDocuments asks the panel for its documents that have no
 * receipt.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptComponentPresenter;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptComponentView;
import com.ralbera.m2crm.instructions.view.panels.MultiDocReceiptComponentPanel;

import java.util.List;

import javax.swing.JPanel;

/**
 * 
 * This class is a view for multidoc components.
 * <p>
 *
 */
public class MultiDocReceiptComponentViewImpl implements MultiDocReceiptComponentView {

	
	private MultiDocReceiptComponentPresenter presenter;
	private MultiDocReceiptComponentPanel panel;

	/**
	 * Creates and initializes the component panel
	 */
	public void init() {
		// The panel receives this view and then runs its own init. A second call to this init
		// replaces the panel with a new one, so any panel reference taken earlier through getPanel
		// is no longer the one this view uses.
		panel  = new MultiDocReceiptComponentPanel(this);
		panel.init();
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.MultiDocReceiptComponentView#getPresenter()
	 */
	@Override
	public MultiDocReceiptComponentPresenter getPresenter() {
		return presenter;
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.MultiDocReceiptComponentView#setPresenter(com.ralbera.m2crm.instructions.presenter.MultiDocReceiptComponentPresenter)
	 */
	@Override
	public void setPresenter(MultiDocReceiptComponentPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void updateModelFromView() {
		getPresenter().getModel().setLibraryObjectIds(panel.getLibraryObjectIds());
	}

	@Override
	public void updateViewFromModel() {
		panel.setLibraryObjectIds(getPresenter().getModel().getLibraryObjectIds());
	}

	public MultiDocReceiptComponentPanel getPanel() {
		return panel;
	}

	@Override
	public void setEditable(boolean editable) {
		panel.setEditable(editable);
	}

	@Override
	public JPanel getTaskBodyPanel() {
		return null;
	}

	@Override
	public List<LibrarySpecifiedDocumentBean> getNonReceiptedDocuments() {
		return getPanel().getNonReceiptedDocuments();
	}
}
