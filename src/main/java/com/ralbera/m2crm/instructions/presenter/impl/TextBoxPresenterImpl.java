/*
 * Joins a text box view and model for one instruction component. init runs the inherited setup,
 * then registers this presenter with the view, initialises the view and fills it from the model.
 * getXML copies the view back into the model and writes the model's text out as a small XML
 * document. The overloads that take an InstructionView or InstructionModel accept only the text
 * box subtypes and throw IllegalArgumentException for any other type. createNewView and
 * createNewModel return fresh text box implementations.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.TextBoxModel;
import com.ralbera.m2crm.instructions.model.impl.TextBoxModelImpl;
import com.ralbera.m2crm.instructions.parser.TextBoxXmlParser;
import com.ralbera.m2crm.instructions.presenter.TextBoxPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.TextBoxView;
import com.ralbera.m2crm.instructions.view.impl.TextBoxViewImpl;

import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class TextBoxPresenterImpl extends InstructionPresenterImpl
		implements TextBoxPresenter {

	private static final Logger logger = Logger
			.getLogger(TextBoxPresenterImpl.class);

	private TextBoxModel model;
	private TextBoxView view;
	

	/**
	 * The view field must already be set when init runs, because init calls the view directly
	 * after super.init.
	 */
	public void init(InstructionsController controller,
			long m2componentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams) {

		super.init(controller, m2componentId, instructionDefComponentId);

		view.setPresenter(this);
		view.init();
		view.updateViewFromModel();

	}

	

	public TextBoxModel getModel() {
		return model;
	}

	public void setModel(TextBoxModel model) {
		this.model = model;
	}

	public TextBoxView getView() {
		return view;
	}

	public void setView(TextBoxView view) {
		this.view = view;
	}

	public JPanel getPanel() {
		return view.getPanel();
	}

	public String getXML() {

		// The view is copied into the model first, so the XML holds what is currently on screen.
		// With no view, the model is written out as it stands.
		if (getView() != null) {
			getView().updateModelFromView();
		}

		// ---------------------------------------------------
		// Converting TextBox Component Model values to XML.
		// ---------------------------------------------------
		Element root = new Element("textBox");

		Document doc = new Document(root);
		doc.setRootElement(root);

		// For model text "abc" the output is an XML declaration followed by
		// <textBox><text>abc</text></textBox>, with markup characters escaped by JDOM.
		root.addContent(new Element("text").setText(getModel().getText()));

		XMLOutputter xmlOutput = new XMLOutputter();

		String result = xmlOutput.outputString(doc);

		logger.debug("TextBox component XML:" + result);

		return result;
	}

	/**
	 * Returns the fully qualified name of TextBoxXmlParser as a string, not an instance of it.
	 */
	public String getXMLParserClassName() {
		return TextBoxXmlParser.class.getCanonicalName();
	}

	public void setViewEditable(boolean editable){
		view.setEditable(editable);
	}

	public InstructionView createNewView() {
		return new TextBoxViewImpl();
	}

	public InstructionModel createNewModel() {
		return new TextBoxModelImpl();
	}

	public void setView(InstructionView instructionView) {
		if (instructionView instanceof TextBoxView) {
			// The cast makes the call resolve to the more specific TextBoxView overload. Without
			// it, this method would call itself endlessly.
			this.setView((TextBoxView) instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	public void setModel(InstructionModel componentModel) {
		if (componentModel instanceof TextBoxModel) {
			// The same cast makes the call resolve to the TextBoxModel overload and not back to
			// this one.
			this.setModel((TextBoxModel) componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}
}
