/*
 * Presenter for the term deposit details component, tying its view and model to the shared
 * InstructionsController. init copies the td.reply.to.email component parameter into the model,
 * defaults the start date to today, ensures an our-reference exists and announces it with an
 * OurReferenceGeneratedEvent before filling the view. The reference is cached on the controller,
 * so repeated requests reuse one generated value. getXML syncs the view into the model before
 * serialising, isValid reports the first missing required field, and ClientSelected events reload
 * the chosen client's cash accounts.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.events.ClientSelectedEvent;
import com.ralbera.m2crm.instructions.events.InstructionEvent;
import com.ralbera.m2crm.instructions.events.InstructionEventListener;
import com.ralbera.m2crm.instructions.events.OurReferenceGeneratedEvent;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.TDDetailsComponentModel;
import com.ralbera.m2crm.instructions.model.impl.TDDetailsComponentModelImpl;
import com.ralbera.m2crm.instructions.parser.TDDetailsXmlParser;
import com.ralbera.m2crm.instructions.presenter.TDDetailsComponentPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.TDDetailsComponentView;
import com.ralbera.m2crm.instructions.view.impl.TDDetailsComponentViewImpl;
import com.ralbera.m2crm.instructions.view.panels.InstructionComponentPanel;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class TDDetailsComponentPresenterImpl extends
		InstructionPresenterImpl implements TDDetailsComponentPresenter,
		InstructionEventListener {

	private static final Logger logger = Logger
			.getLogger(TDDetailsComponentPresenterImpl.class);

	private TDDetailsComponentModel model;
	private TDDetailsComponentView view;
	/**
	 * Replaced on each ClientSelected event; null until the first such event.
	 */
	List<Account> cashPostingAccounts = null;
	private String generatedOurRef;
	private String tdReplyToEmail;

	public void init(InstructionsController controller, long m2componentId,
			long instructionDefComponentId,
			List<InstructionComponentParam> componentParams) {
		super.init(controller, m2componentId, instructionDefComponentId);
		view.setPresenter(this);
		view.init();
		// Stops at the first parameter with this name, so later duplicates are ignored; with none,
		// the model's reply-to address is left unchanged.
		for (InstructionComponentParam compParam : componentParams){
			if ("td.reply.to.email".equals(compParam.getName())){
				model.setTDReplyToEmail(compParam.getValue());
				break;
			}
		}
		getInstructionsController().registerInstructionEventListener(this);
		// Only a null or empty start date is replaced, so a date already in the model is kept;
		// today's date is formatted with DateUtils.
		if (model.getStartDate() == null || model.getStartDate().isEmpty()){
		model.setStartDate(DateUtils.formatDate(new Date()));
		}
		// Runs before updateViewFromModel so the view shows the reference; it also needs the view
		// set, since its panel is the event source.
		generateOurRef();
		view.updateViewFromModel();
	}

	public JPanel getPanel() {
		return view.getPanel();
	}

	public String getXML() {
		if (getView() != null) {
			// Pulls unsaved edits into the model so the XML reflects what is on screen; with no
			// view the model is serialised as is.
			getView().updateModelFromView();
		}
		String result = model.getXML();
		logger.debug("PaymentDetailsComponent component XML:" + result);
		return result;
	}

	@Override
	public String getXMLParserClassName() {
		return TDDetailsXmlParser.class.getCanonicalName();
	}

	public void setViewEditable(boolean editable) {
		view.setEditable(editable);
	}

	@Override
	public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction) {
		// Fields are checked in a fixed order and only the first failure's message is appended; an
		// issuer UID of "0" counts as no issuer selected.
		if (getModel().getIssuerUID() == null
				|| getModel().getIssuerUID().isEmpty()
				|| getModel().getIssuerUID().equals("0")) {
			errorMessage.append("Please select issuer");
			return false;
		}
		if (getModel().getTermType() == null
				|| getModel().getTermType().isEmpty()) {
			errorMessage.append("Please select term");
			return false;
		}
		if (getModel().getStartDate() == null
				|| getModel().getStartDate().isEmpty()) {
			errorMessage.append("Please select start date");
			return false;
		}
		if (getModel().getMaturityDate() == null
				|| getModel().getMaturityDate().isEmpty()) {
			errorMessage.append("Please select maturity date");
			return false;
		}
		if (getModel().getInterestRate() == null
				|| getModel().getInterestRate().isEmpty()) {
			errorMessage.append("Please select interest rate");
			return false;
		}
		return true;
	}

	@Override
	public InstructionView createNewView() {
		return new TDDetailsComponentViewImpl();
	}

	@Override
	public InstructionModel createNewModel() {
		return new TDDetailsComponentModelImpl();
	}

	@Override
	public void setView(InstructionView instructionView) {
		if (instructionView instanceof TDDetailsComponentView) {
			setView((TDDetailsComponentView) instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		if (componentModel instanceof TDDetailsComponentModel) {
			setModel((TDDetailsComponentModel) componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	public TDDetailsComponentModel getModel() {
		return model;
	}

	public void setModel(TDDetailsComponentModel model) {
		this.model = model;
	}

	public TDDetailsComponentView getView() {
		return view;
	}

	public void setView(TDDetailsComponentView view) {
		this.view = view;
	}

	public void eventNotification(InstructionComponentPanel sourceComponent,
			InstructionEvent.InstructionEventType eventType, InstructionEvent event) {

		if (eventType.equals(InstructionEvent.InstructionEventType.ClientSelected)) {
			// reload the client's cash accounts
			ClientProxy client = ((ClientSelectedEvent) event)
					.getSelectedClient();
			// The client's UID is passed as a long to the asset manager, whose result replaces any
			// previous list.
			cashPostingAccounts = PrivateAssetManager.getInstance()
					.getClientCashAccounts(client.getUIDAsLong());
		}
	}

	public void generateOurRef() {
		String ourRef = model.getOurRef();
		// An existing reference in the model is kept; only a null or empty one is fetched from
		// getOurRef and stored.
		if (model.getOurRef() == null || model.getOurRef().isEmpty()) {
			ourRef = getOurRef();
			logger.info("Our Ref generated: " + ourRef);
			model.setOurRef(ourRef);
		}
		OurReferenceGeneratedEvent ourRefEvent = new OurReferenceGeneratedEvent(
				ourRef);
		// Fired whether the reference was new or kept; the view's panel is cast to
		// InstructionComponentPanel to serve as the event source.
		getInstructionsController().notifyInstructionEvent(ourRefEvent,
				(InstructionComponentPanel) getView().getPanel());
	}

	public String getOurRef() {
		// A reference already cached on the controller is returned without generating another.
		if (getInstructionsController().getGeneratedOurRef() != null) {
			return getInstructionsController().getGeneratedOurRef();
		}
		try {
			getInstructionsController().setGeneratedOurRef(
					PrivateAssetManager.getInstance().generateTDOurRef());
		} catch (Exception ex) {
			logger.error("can't generate new TD reference");
			getView().showError(ex.getMessage());
		}
		return getInstructionsController().getGeneratedOurRef();
	}

	/**
	 * @return the tdReplyToEmail
	 */
	public String getTdReplyToEmail() {
		return tdReplyToEmail;
	}


}
