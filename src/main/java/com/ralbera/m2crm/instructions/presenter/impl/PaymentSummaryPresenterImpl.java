/*
 * Presents the payment authorisation step of an instruction. It holds a PaymentSummaryModel and a
 * PaymentSummaryView, links the view back to itself in init, and forwards the submit, copy and
 * reset actions to the InstructionsController together with this task's
 * milestoneTaskSequenceNumber. Before reading data, most methods first copy the current field
 * values from the view into the model with updateModelFromView. The model's executive user, name
 * and timestamp are written out as an "auth" XML fragment. The component counts as valid only when
 * a non-zero executive user is chosen.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PaymentSummaryModel;
import com.ralbera.m2crm.instructions.model.impl.PaymentSummaryModelImpl;
import com.ralbera.m2crm.instructions.parser.InstructionAuthorisationXmlParser;
import com.ralbera.m2crm.instructions.presenter.PaymentSummaryPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.PaymentSummaryView;
import com.ralbera.m2crm.instructions.view.impl.PaymentSummaryViewImpl;

import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class PaymentSummaryPresenterImpl extends InstructionPresenterImpl implements PaymentSummaryPresenter
{

   private static final Logger logger     = Logger.getLogger(PaymentSummaryPresenterImpl.class);

   /**
    * Typed model and view for this presenter; the InstructionModel and InstructionView overloads
    * further down check the type and then store the value here.
    */
   private PaymentSummaryModel   model;
   private PaymentSummaryView    view;

   /**
    * componentParams is not read here. The base init runs first. The view then gets this presenter
    * as its callback target before its own init, and last it is filled from the current model.
    * this.view must already be non-null when this runs.
    */
   public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams)
   {
      super.init(controller, m2componentId, instructionDefComponentId);
      this.view.setPresenter(this);
      this.view.init();
      this.view.updateViewFromModel();
   }

   @Override
   public PaymentSummaryModel getModel()
   {
      return this.model;
   }

   public void setModel(PaymentSummaryModel model)
   {
      this.model = model;
   }

   public PaymentSummaryView getView()
   {
      return this.view;
   }

   public void setView(PaymentSummaryView view)
   {
      this.view = view;
   }

   public JPanel getPanel()
   {
      return getView().getPanel();
   }

   /**
    * Submit is disabled while the controller validates the task for this sequence number, and it
    * stays disabled after a successful check.
    */
   public void validateSubmitInstruction()
   {
      getView().enableSubmitButton(false);

      boolean isValid = getInstructionsController().validateSubmitInstruction(this.milestoneTaskSequenceNumber);
      if (!isValid)
      {
         // if instruction is not valid, we enable the button again so user may retry
         getView().enableSubmitButton(true);
      }
   }

   /**
    * Asks the controller to generate the instruction and a new milestone. Only when a bean comes
    * back are the other tasks updated, the next task processed and the details refreshed, in that
    * order; the first two calls take the returned bean. A null result skips all three and only
    * logs a warning.
    */
   public void submitInstruction(boolean isPlannedInstruction)
   {
      MilestoneBean milestoneBean = getInstructionsController().generateInstructionAndNewMilestone(this, this.milestoneTaskSequenceNumber, isPlannedInstruction);

      if (milestoneBean != null)
      {
         getInstructionsController().updateOtherMilestoneTasks(milestoneBean, this.milestoneTaskSequenceNumber);
         getInstructionsController().processNextMilestoneTask(this, this.milestoneTaskSequenceNumber, milestoneBean, false);
         getInstructionsController().refreshInstructionDetails(true);
      }
      else
      {
         logger.warn("Aborted generation of new instruction due to milestone is Null");
      }
   }

   /**
    * Pending edits are pulled from the view into the model before the summary is replaced, so that
    * pushing the model back into the view does not drop other fields the user had changed.
    */
   public void setSummaryText(String summaryText)
   {
      getView().updateModelFromView();
      getModel().setSummary(summaryText);
      this.view.updateViewFromModel();
   }

   public void setViewEditable(boolean editable)
   {
      this.view.setEditable(editable);
   }

   public void copyDataToClipboard()
   {
      getInstructionsController().copyDataToClipboard(this, this.milestoneTaskSequenceNumber);
   }

   public void showSubmitButton(boolean visible)
   {
      this.view.showSubmitButton(visible);
   }

   public void showCopyButton(boolean show)
   {
      getView().showCopyButton(show);
   }

   public void showUpdateRecurringButton(boolean show)
   {
      getView().showUpdateRecurringButton(show);
   }

   public void showRecurringPaymentMessage(boolean show)
   {
      getView().showRecurringPaymentMessage(show);
   }

   /**
    * Syncs the view into the model first so the answer reflects the current selection. An exec
    * user id of 0 means none is chosen: 0 gives false and 42 gives true.
    */
   public boolean isExecutiveSelected()
   {
      getView().updateModelFromView();
      if (getModel().getExecUser() == 0)
         return false;
      else
         return true;
   }

   /**
    * With no view, the model's stored values are written unchanged. The exec user number becomes
    * text by string concatenation, so 42 becomes <execUser>42</execUser>. All three elements are
    * children of the auth root.
    */
   @Override
   public String getXML()
   {
      if (getView() != null)
      {
         getView().updateModelFromView();
      }

      Element root = new Element("auth");
      Document doc = new Document(root);
      doc.setRootElement(root);

      root.addContent(new Element("execUser").setText(getModel().getExecUser() + ""));
      root.addContent(new Element("execName").setText(getModel().getExecName()));
      root.addContent(new Element("timestamp").setText(getModel().getTimestamp()));
      XMLOutputter xmlOutput = new XMLOutputter();
      String result = xmlOutput.outputString(doc);
      logger.debug("PaymentSummaryComponent XML:" + result);
      return result;
   }

   @Override
   public String getXMLParserClassName()
   {
      return InstructionAuthorisationXmlParser.class.getCanonicalName();
   }

   public InstructionView createNewView()
   {
      return new PaymentSummaryViewImpl();
   }

   public InstructionModel createNewModel()
   {
      return new PaymentSummaryModelImpl();
   }

   /**
    * The cast makes Java pick the PaymentSummaryView overload, so this stores the field instead of
    * calling itself again. Any other view type, and null, is logged and rejected with
    * IllegalArgumentException.
    */
   public void setView(InstructionView instructionView)
   {
      if (instructionView instanceof PaymentSummaryView)
         setView((PaymentSummaryView) instructionView);
      else
      {
         String msg = "Instruction view provided is not compatible with the instruction presenter";
         logger.error(msg);

         throw new IllegalArgumentException(msg);
      }
   }

   /**
    * Follows the same rule for models: only a PaymentSummaryModel is stored, and anything else,
    * including null, is logged and rejected.
    */
   public void setModel(InstructionModel componentModel)
   {
      if (componentModel instanceof PaymentSummaryModel)
         setModel((PaymentSummaryModel) componentModel);
      else
      {
         String msg = "Instruction model provided is not compatible with the instruction presenter";
         logger.error(msg);

         throw new IllegalArgumentException(msg);
      }
   }

   /**
    * errorMessage is appended to, never cleared, and it gains text only on a false result.
    * isPlannedInstruction has no effect on this check.
    */
   @Override
   public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction)
   {
      if (!isExecutiveSelected())
      {
         errorMessage.append("Please select an authorising executive");
         return false;
      }

      return true;
   }

   @Override
   public void enableSubmitButton(boolean enable)
   {
      getView().enableSubmitButton(enable);
   }

   public void enableCancelButton(boolean enable)
   {
      getView().enableCancelButton(enable);
   }

   public void resetInstructionDetails()
   {
      getInstructionsController().resetInstructionDetails();
   }
}
