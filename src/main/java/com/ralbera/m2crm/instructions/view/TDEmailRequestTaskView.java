/*
 * TD email request task view contract. It declares setPresenter but no narrowed getPresenter, so
 * getPresenter still returns InstructionPresenter. Its members set the issuer and issuer email,
 * read back the issuer email and the selected email, label, check and query the
 * attach-external-form option, and enable the preview and send buttons.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.TDEmailRequestTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface TDEmailRequestTaskView extends InstructionView {

	void setPresenter(TDEmailRequestTaskPresenter presenter);

	TaskHeaderPanel getPaHeader();

	void showTaskDetails(boolean b);

	void setIssuer(String issuer);

	void setIssuerEmail(String issuerEmail);

	String getIssuerEmail();

	String getSelectedEmail();

	void init();

	void setAttachExternalFormText(String labelText);

	boolean isAttachExternalFormChecked();

	void checkAttachExternalForm(boolean b);

	void showError(String string);

	void enablePreviewSendButtons(boolean b);

}
