/*
 * TD details component contract with a narrowed presenter type, init, and showError that takes the
 * error text.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.TDDetailsComponentPresenter;

public interface TDDetailsComponentView extends InstructionView {

	TDDetailsComponentPresenter getPresenter();

	void setPresenter(TDDetailsComponentPresenter presenter);

	void init();

	void showError(String string);

}
