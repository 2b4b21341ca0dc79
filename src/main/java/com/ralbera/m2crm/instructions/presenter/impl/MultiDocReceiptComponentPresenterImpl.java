/*
 * Presents an instruction component that records which library documents were received. The data
 * flows through it as XML. init can limit the documents shown through a "specifiedDocIds"
 * parameter and then fills the view from the model. getXML flushes the view into the model and
 * writes the model's library object ids as a multiDocReceipt XML document. getXMLParserClassName
 * names the parser class used for this component's XML, and isValid accepts every state.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.MultiDocReceiptComponentModel;
import com.ralbera.m2crm.instructions.model.impl.MultiDocReceiptComponentModelImpl;
import com.ralbera.m2crm.instructions.parser.MultiDocReceiptComponentXmlParser;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptComponentPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptComponentView;
import com.ralbera.m2crm.instructions.view.impl.MultiDocReceiptComponentViewImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Implementation of the MultiDocReceiptComponentPresenter.
 */
public class MultiDocReceiptComponentPresenterImpl extends InstructionPresenterImpl implements MultiDocReceiptComponentPresenter {

	private static final Logger logger = Logger.getLogger(MultiDocReceiptComponentPresenterImpl.class);
	
	private MultiDocReceiptComponentModel model;
	private MultiDocReceiptComponentView view;
	
	@Override
	public void init(InstructionsController controller,
			long m2componentId, long instructionDefComponentId,
			List<InstructionComponentParam> componentParams) {
		super.init(controller, m2componentId, instructionDefComponentId);
		view.setPresenter(this);
		view.init();		
		
		// Parameter names are matched case-insensitively, and each matching parameter updates the
		// shown documents again.
		for (InstructionComponentParam compParam : componentParams) {
			if("specifiedDocIds".equalsIgnoreCase(compParam.getName())) {
				if (compParam.getValue() != null && !compParam.getValue().trim().isEmpty()) {				
					// The value is trimmed as a whole and split on semicolons, so "12;34" gives
					// [12, 34]. A piece such as "" from "12;;34" or " 34" from "12; 34" makes
					// Long.parseLong throw NumberFormatException, and that aborts init.
					String[] specDocIdsTmp = compParam.getValue().trim().split(";");
					List<Long> specDocIds = new ArrayList<Long>();
					for (String specDocId : specDocIdsTmp) {
						specDocIds.add(Long.parseLong(specDocId));
					}
					view.getPanel().showSpecifiedDocs(specDocIds);
				}
			}
		}
		// The model is copied into the view only after the document filter has been applied.
		view.updateViewFromModel();
	}

	@Override
	public MultiDocReceiptComponentModel getModel() {
		return model;
	}

	public void setModel(MultiDocReceiptComponentModel model) {
		this.model = model;
	}

	public MultiDocReceiptComponentView getView() {
		return view;
	}
	public void setView(MultiDocReceiptComponentView view) {
		this.view = view;		
	}
	public JPanel getPanel() {
		return view.getPanel();
	}

	/**
	 * A view, when present, is flushed into the model first, so the ids reflect current edits. Ids
	 * [5, 7, 9] produce the text "5;7;9" inside libraryObjectIds, and a null or empty list
	 * produces an empty element.
	 */
	@Override
	public String getXML() {
		if (getView() != null) {
			getView().updateModelFromView();
		}
		
		Element root = new Element("multiDocReceipt");
		Document doc = new Document(root);
        doc.setRootElement(root);

        StringBuilder libraryObjIdsText = new StringBuilder();
        List<Long> libObjIds = getModel().getLibraryObjectIds();
        if (libObjIds != null) {
	        for (int i=0; i < libObjIds.size(); i++) {
	        	Long libObjId = libObjIds.get(i);
	        	libraryObjIdsText.append("" + libObjId);
	        	// The separator goes between ids only, never after the last one.
	        	if (i < libObjIds.size()-1)
	        		libraryObjIdsText.append(";");
	        }
        }
        root.addContent(new Element("libraryObjectIds").setText(libraryObjIdsText.toString()));
        XMLOutputter xmlOutput = new XMLOutputter();

	    String result = xmlOutput.outputString( doc );
	    logger.debug("MultiDocReceiptComponent component XML:" + result);
        return result;
	}
	
	@Override
	public String getXMLParserClassName() {
		return MultiDocReceiptComponentXmlParser.class.getCanonicalName();
	}

	@Override
	public void setViewEditable(boolean editable) {
		view.setEditable(editable);
	}

	/**
	 * No check is made, so this component never blocks saving.
	 */
	@Override
	public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction) {
		return true;
	}

	@Override
	public InstructionView createNewView() {
		return new MultiDocReceiptComponentViewImpl();
	}

	/**
	 * Unlike the task presenters, this component creates its own fresh model.
	 */
	@Override
	public InstructionModel createNewModel() {
		return new MultiDocReceiptComponentModelImpl();
	}	
	
	/**
	 * Narrows the generic view to the receipt-component type; any other type is logged and
	 * rejected with IllegalArgumentException.
	 */
	@Override
	public void setView(InstructionView instructionView) {
		if(instructionView instanceof MultiDocReceiptComponentView) {
			this.setView((MultiDocReceiptComponentView)instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);			
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		if(componentModel instanceof MultiDocReceiptComponentModel) {
			this.setModel((MultiDocReceiptComponentModel)componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);			
		}
	}		
}
