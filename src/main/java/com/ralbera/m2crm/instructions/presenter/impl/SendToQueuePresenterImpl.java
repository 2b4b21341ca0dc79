/*
 * Presents the step that passes an instruction on to a destination queue. It holds a
 * SendToQueueModel and a SendToQueueView, links the view to itself in init, and otherwise mostly
 * forwards visibility and editability to the view. getXML copies the view's values into the model
 * and writes six fields, from the originating user to the transfer company id, as a "sendToQueue"
 * XML fragment. isValid requires a to-do id to be present.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.SendToQueueModel;
import com.ralbera.m2crm.instructions.model.impl.SendToQueueModelImpl;
import com.ralbera.m2crm.instructions.parser.SendToQueueXmlParser;
import com.ralbera.m2crm.instructions.presenter.SendToQueuePresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.SendToQueueView;
import com.ralbera.m2crm.instructions.view.impl.SendToQueueViewImpl;

import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class SendToQueuePresenterImpl extends InstructionPresenterImpl implements SendToQueuePresenter
{

   private static final Logger           logger = Logger.getLogger(SendToQueuePresenterImpl.class);
   private SendToQueueModel              model;
   private SendToQueueView               view;

   /**
    * componentParams is ignored. The view, which must already be set, gets this presenter before
    * its own init and is filled from the model last.
    */
   public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams)
   {
      super.init(controller, m2componentId, instructionDefComponentId);
      this.view.setPresenter(this);
      this.view.init();
      this.view.updateViewFromModel();
   }

   @Override
   public SendToQueueModel getModel()
   {
      return this.model;
   }

   public void setModel(SendToQueueModel model)
   {
      this.model = model;
   }

   public SendToQueueView getView()
   {
      return this.view;
   }

   public void setView(SendToQueueView view)
   {
      this.view = view;
   }

   public JPanel getPanel()
   {
      return this.view.getPanel();
   }

   /**
    * Each model value is set as element text unchanged. With no view, the stored model values are
    * used as they are.
    */
   @Override
   public String getXML()
   {
      if (getView() != null)
      {
         getView().updateModelFromView();
      }

      Element root = new Element("sendToQueue");
      Document doc = new Document(root);
      doc.setRootElement(root);

      root.addContent(new Element("originatingUser").setText(getModel().getOriginatingUser()));
      root.addContent(new Element("originatingCompany").setText(getModel().getOriginatingCompany()));
      root.addContent(new Element("toDoId").setText(getModel().getToDoId()));
      root.addContent(new Element("toDoType").setText(getModel().getToDoType()));
      root.addContent(new Element("recipient").setText(getModel().getRecipient()));
      root.addContent(new Element("transferCompanyM2ID").setText(getModel().getTransferCompanyM2ID()));

      XMLOutputter xmlOutput = new XMLOutputter();
      String result = xmlOutput.outputString(doc);
      logger.debug("SendToQueue component XML:" + result);
      return result;
   }

   @Override
   public String getXMLParserClassName()
   {
      return SendToQueueXmlParser.class.getCanonicalName();
   }

   public void setViewEditable(boolean editable)
   {
      this.view.setEditable(editable);
   }

   public void setVisible(boolean isVisible)
   {
      getView().setVisible(isVisible);
   }

   /**
    * Reads the model directly and does not sync from the view first, so the to-do id is whatever
    * the model last received. Null or empty, such as "", fails with one message appended.
    */
   @Override
   public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction)
   {
      if (getModel().getToDoId() == null || getModel().getToDoId().isEmpty())
      {
         errorMessage.append("Please select destination queue first");
         return false;
      }
      return true;
   }

   public InstructionView createNewView()
   {
      return new SendToQueueViewImpl();
   }

   public InstructionModel createNewModel()
   {
      return new SendToQueueModelImpl();
   }

   /**
    * The cast selects the SendToQueueView overload instead of recursing. A view of another type,
    * or null, is logged and rejected with IllegalArgumentException.
    */
   public void setView(InstructionView instructionView)
   {
      if (instructionView instanceof SendToQueueView)
         setView((SendToQueueView) instructionView);
      else
      {
         String msg = "Instruction view provided is not compatible with the instruction presenter";
         logger.error(msg);

         throw new IllegalArgumentException(msg);
      }
   }

   /**
    * Follows the same rule for models: only a SendToQueueModel is stored, and anything else is
    * logged and rejected.
    */
   public void setModel(InstructionModel componentModel)
   {
      if (componentModel instanceof SendToQueueModel)
         setModel((SendToQueueModel) componentModel);
      else
      {
         String msg = "Instruction model provided is not compatible with the instruction presenter";
         logger.error(msg);

         throw new IllegalArgumentException(msg);
      }
   }
}
