/*
 * Instruction authorisation view contract. Beyond InstructionView it adds only a narrowed
 * presenter type and an init method.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.InstructionAuthorisationPresenter;

public interface InstructionAuthorisationView extends InstructionView {

	InstructionAuthorisationPresenter getPresenter();

	void setPresenter(InstructionAuthorisationPresenter presenter);

	void init();

}
