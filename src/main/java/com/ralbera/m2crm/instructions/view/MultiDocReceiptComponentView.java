/*
 * Document receipt component contract. getPanel returns MultiDocReceiptComponentPanel, a narrower
 * override that compiles only because that panel type is a JPanel. getNonReceiptedDocuments
 * returns LibrarySpecifiedDocumentBean entries.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptComponentPresenter;
import com.ralbera.m2crm.instructions.view.panels.MultiDocReceiptComponentPanel;

import java.util.List;

public interface MultiDocReceiptComponentView  extends InstructionView {

	MultiDocReceiptComponentPresenter getPresenter();

	void setPresenter(MultiDocReceiptComponentPresenter presenter);

	void init();

	MultiDocReceiptComponentPanel getPanel();

	List<LibrarySpecifiedDocumentBean> getNonReceiptedDocuments();

}
