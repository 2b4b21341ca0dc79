/*
 * Presents the scheduling step of a payment instruction, where the user picks either a specific
 * payment date or a recurring schedule with a start date, a frequency and an end given by a last
 * date or a number of recurrences. init labels the ScheduledComponentPanel from named component
 * parameters and sets the radio buttons according to whether the displayed instruction is planned.
 * getXML copies the view into the model and writes five schedule fields as a "scheduled" XML
 * fragment. isValid runs an ordered chain of checks against the panel and the model, stops at the
 * first failure, appends one message and highlights the field at fault. Switches between planned
 * and normal instructions reach the controller as an InstructionTypeChangedEvent.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.events.InstructionEvent;
import com.ralbera.m2crm.instructions.events.InstructionTypeChangedEvent;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.ScheduledComponentModel;
import com.ralbera.m2crm.instructions.model.impl.ScheduledComponentModelImpl;
import com.ralbera.m2crm.instructions.parser.ScheduledComponentXmlParser;
import com.ralbera.m2crm.instructions.presenter.ScheduledComponentPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.ScheduledComponentView;
import com.ralbera.m2crm.instructions.view.impl.ScheduledComponentViewImpl;
import com.ralbera.m2crm.instructions.view.panels.InstructionComponentPanel;
import com.ralbera.m2crm.instructions.view.panels.ScheduledComponentPanel;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ScheduledComponentPresenterImpl extends InstructionPresenterImpl implements ScheduledComponentPresenter
{

   private static final Logger         logger              = Logger.getLogger(ScheduledComponentPresenterImpl.class);
   private ScheduledComponentModel     model;
   private ScheduledComponentView      view;

   /**
    * Date of the last instruction actually made under this recurring schedule, set by
    * setLastInstructionDate and read with DateUtils.parseString. Null or empty turns off the check
    * in isValid that the last payment date comes after it.
    */
   private String lastInstructionDate = null;

   /**
    * this.view must be non-null here, because it is used right after the base init.
    */
   public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams)
   {
      super.init(controller, m2componentId, instructionDefComponentId);
      this.view.setPresenter(this);
      this.view.init();

      // Get the named parameters from the initial component parameters
      String scheduledText = "Pay When";
      String scheduledDateText = "Payment Date";
      String frequencyStartDateText = "Start Payment Date";
      String frequencyLastDateText = "Last Payment Date";
      String recurrencesText = "No. of Recurrences";
      String frequencyText = "Recurring Payment";
      String stopButtonText = "Stop further Payments";
      String messageText = "Enter either the number of recurrences or the last payment date";

      // Names are matched exactly and case-sensitively, and unknown names are ignored. If a name
      // repeats, the last entry wins, so two scheduledText entries leave the second value. A null
      // list throws NullPointerException in this loop.
      for (InstructionComponentParam param : componentParams)
      {
         if ("scheduledText".equals(param.getName()))
            scheduledText = param.getValue();
         else if ("scheduledDateText".equals(param.getName()))
            scheduledDateText = param.getValue();
         else if ("frequencyStartDateText".equals(param.getName()))
            frequencyStartDateText = param.getValue();
         else if ("frequencyLastDateText".equals(param.getName()))
            frequencyLastDateText = param.getValue();
         else if ("recurrencesText".equals(param.getName()))
            recurrencesText = param.getValue();
         else if ("frequencyText".equals(param.getName()))
            frequencyText = param.getValue();
         else if ("stopButtonText".equals(param.getName()))
            stopButtonText = param.getValue();
         else if ("messageText".equals(param.getName()))
            messageText = param.getValue();
      }

      // Now populate the component panel labels
      ((ScheduledComponentPanel) this.view.getPanel()).setComponentDescription(scheduledText, scheduledDateText, frequencyStartDateText, frequencyLastDateText,
            recurrencesText, frequencyText, stopButtonText, messageText);

      // The view is filled from the model only after the labels are set. The radio-button argument
      // is the inverse of isPlannedInstruction, so a planned instruction passes false. When there
      // is no controller or no displayed instruction, true is passed.
      this.view.updateViewFromModel();
      if (controller != null && controller.getCurrentDisplayedInstruction() != null)
         this.view.setRadioButtons(!controller.getCurrentDisplayedInstruction().isPlannedInstruction());
      else
         this.view.setRadioButtons(true);
   }

   @Override
   public ScheduledComponentModel getModel()
   {
      return this.model;
   }

   public void setModel(ScheduledComponentModel model)
   {
      this.model = model;
   }

   public ScheduledComponentView getView()
   {
      return this.view;
   }

   public void setView(ScheduledComponentView view)
   {
      this.view = view;
   }

   public JPanel getPanel()
   {
      return getView().getPanel();
   }

   /**
    * Each model value, including the recurrence count, is written as element text unchanged. With
    * no view, the stored model values go out as they are.
    */
   @Override
   public String getXML()
   {
      if (getView() != null)
      {
         getView().updateModelFromView();
      }

      Element root = new Element("scheduled");
      Document doc = new Document(root);
      doc.setRootElement(root);

      root.addContent(new Element("scheduledDate").setText(getModel().getScheduledDate()));
      root.addContent(new Element("frequency").setText(getModel().getFrequency()));
      root.addContent(new Element("frequencyStartDate").setText(getModel().getFrequencyStartDate()));
      root.addContent(new Element("frequencyLastDate").setText(getModel().getFrequencyLastDate()));
      root.addContent(new Element("numOfRecurrences").setText(getModel().getNumberOfRecurrences()));
      XMLOutputter xmlOutput = new XMLOutputter();
      String result = xmlOutput.outputString(doc);
      logger.debug("ScheduledComponent XML:" + result);
      return result;
   }

   @Override
   public String getXMLParserClassName()
   {
      return ScheduledComponentXmlParser.class.getCanonicalName();
   }

   /**
    * After editability is applied, a displayed instruction that is planned also gets
    * setRadioButtons(false). In every other case the radio buttons are left as setEditable set
    * them.
    */
   public void setViewEditable(boolean editable)
   {
      this.view.setEditable(editable);
      if (this.controller != null && this.controller.getCurrentDisplayedInstruction() != null && this.controller.getCurrentDisplayedInstruction().isPlannedInstruction())
         this.view.setRadioButtons(false);
   }

   /**
    * Events sent by other components reach this presenter but cause no action here.
    */
   public void eventNotification(InstructionComponentPanel sourceComponent, InstructionEvent.InstructionEventType eventType, InstructionEvent event)
   {
   }

   public InstructionView createNewView()
   {
      return new ScheduledComponentViewImpl();
   }

   public InstructionModel createNewModel()
   {
      return new ScheduledComponentModelImpl();
   }

   /**
    * The cast selects the ScheduledComponentView overload, so this stores the field instead of
    * recursing. A view of any other type, and null, is logged and rejected.
    */
   public void setView(InstructionView instructionView)
   {
      if (instructionView instanceof ScheduledComponentView)
         setView((ScheduledComponentView) instructionView);
      else
      {
         String msg = "Instruction view provided is not compatible with the instruction presenter";
         logger.error(msg);

         throw new IllegalArgumentException(msg);
      }
   }

   /**
    * Only a ScheduledComponentModel is stored; any other model, including null, raises
    * IllegalArgumentException after it is logged.
    */
   public void setModel(InstructionModel componentModel)
   {
      if (componentModel instanceof ScheduledComponentModel)
         setModel((ScheduledComponentModel) componentModel);
      else
      {
         String msg = "Instruction model provided is not compatible with the instruction presenter";
         logger.error(msg);

         throw new IllegalArgumentException(msg);
      }
   }

   public void showStopButton(boolean show)
   {
      this.view.showStopButton(show);
   }

   /**
    * The stop button is disabled before the controller is asked to stop the recurrence, and
    * nothing here enables it again.
    */
   public void stopRecurringInstruction()
   {
      getView().enableStopButton(false);
      getInstructionsController().stopRecurringInstruction(this.milestoneTaskSequenceNumber);
   }

   public void setMessage(String message)
   {
      getView().setMessage(message);
   }

   /**
    * The first checks read the panel directly. The later ones read the model, which holds whatever
    * the last updateModelFromView copied in. Each failure appends exactly one message, highlights
    * one field and returns at once, so the order of the checks decides which error the user sees
    * first. isPlannedInstruction is not consulted.
    */
   @Override
   public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction)
   {
      ScheduledComponentPanel panel = (ScheduledComponentPanel) this.view.getPanel();

      // Null counts as missing, and so does text that is blank after trimming, such as "  ".
      if (panel.isSpecificDateOption() && (panel.getScheduledDate() == null || panel.getScheduledDate().trim().isEmpty()))
      {
         errorMessage.append("Please enter a valid payment date");
         getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.SCHEDULED_DATE);
         return false;
      }

      if (panel.isRecurringDateOption() && (panel.getFrequencyStartDate() == null || panel.getFrequencyStartDate().trim().isEmpty()))
      {
         errorMessage.append("Please enter a valid payment start date");
         getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.START_DATE);
         return false;
      }

      // For a recurring schedule with a fixed end, either the last date or the number of
      // recurrences must be filled in, as the message asks.
      if (panel.isRecurringDateOption() && !panel.isUntilFurtherNoticOption())
      {
         // Only when both are null or blank does this fail. A filled recurrence count with an
         // empty last date passes, and so does a filled last date with an empty count.
         if ((panel.getFrequencyLastDate() == null || panel.getFrequencyLastDate().trim().isEmpty())
               && (panel.getNumberOfRecurrences() == null || panel.getNumberOfRecurrences().trim().isEmpty()))
         {
            errorMessage.append("Please enter either the number of payments or the last payment date");
            getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.LAST_DATE);
            return false;
         }
      }

      // Runs only when a last actual instruction date is known and a fixed last payment date was
      // entered. The two Date values are compared with equals and before, so a last payment date
      // equal to the last actual date is rejected, as is an earlier one.
      if (this.lastInstructionDate != null && this.lastInstructionDate.length() > 0 && panel.isRecurringDateOption() && !panel.isUntilFurtherNoticOption()
            && panel.getFrequencyLastDate() != null && !panel.getFrequencyLastDate().trim().isEmpty())
      {
         // Check last payment is after last actual instruction date of the recurring instruction
         Date lastActualDate = DateUtils.parseString(this.lastInstructionDate);
         Date lastFrequencyDate = DateUtils.parseString(panel.getFrequencyLastDate());

         if (lastFrequencyDate.equals(lastActualDate) || lastFrequencyDate.before(lastActualDate))
         {
            errorMessage.append("Last payment date must be after last actual date " + lastActualDate);
            getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.LAST_DATE);
            return false;
         }
      }

      // Check end date is after start date for recurring instruction
      if (getModel().getFrequencyStartDate() != null)
      {
         // Both dates are parsed with M2Formatter.parseDateString. If either comes back null, for
         // example from an empty last date, the order check is skipped. A start after the end
         // fails, while equal dates pass.
         Date startDate = M2Formatter.parseDateString(getModel().getFrequencyStartDate());
         Date lastDate = M2Formatter.parseDateString(getModel().getFrequencyLastDate());

         if (startDate != null && lastDate != null)
         {
            if (startDate.after(lastDate))
            {
               errorMessage.append("End date has to be after start date.");
               getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.START_DATE);
               return false;
            }
         }
      }

      if (getModel().getFrequencyStartDate() != null)
      {
         // The cut-off comes from DateUtils.isBeforeToday, so the same start date can pass one day
         // and fail on a later day.
         final Date startDate = M2Formatter.parseDateString(getModel().getFrequencyStartDate());

         if (startDate != null)
         {
            if (DateUtils.isBeforeToday(startDate))
            {
               errorMessage.append("Start date cannot be before today's date.");
               getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.START_DATE);
               return false;
            }
         }
      }

      // The model's frequency text must parse as an integer, or Integer.parseInt throws
      // NumberFormatException. The number is mapped to a RecurringEventFrequency, and only the
      // four named cases below get extra date checks.
      AdvisorLiterals.RecurringEventFrequency frequency = AdvisorLiterals.RecurringEventFrequency.getByIntValue(Integer.parseInt(getModel().getFrequency()));
      switch (frequency)
      {
      // In each end-of-period case, an empty date string skips its check and a date the parser
      // returns as null is let through. The start date is always tested before the last date.
      case LastDayOfMonth:
      {
         if (!getModel().getFrequencyStartDate().isEmpty())
         {
            final Date lastDate = M2Formatter.parseDateString(getModel().getFrequencyStartDate());
            if (lastDate != null)
            {
               if (!DateUtils.isLastDayOfMonth(lastDate))
               {
                  errorMessage.append("Start date has to be last day of the month.");
                  getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.START_DATE);
                  return false;
               }
            }
         }
         if (!getModel().getFrequencyLastDate().isEmpty())
         {
            final Date lastDate = M2Formatter.parseDateString(getModel().getFrequencyLastDate());
            if (lastDate != null)
            {
               if (!DateUtils.isLastDayOfMonth(lastDate))
               {
                  errorMessage.append("End date has to be last day of the month.");
                  getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.LAST_DATE);
                  return false;
               }
            }
         }
         break;
      }

      // Has the same shape as the case above, but each date is tested with
      // DateUtils.isLastWeekDayOfMonth.
      case LastWeekDayOfMonth:
      {
         if (!getModel().getFrequencyStartDate().isEmpty())
         {
            final Date lastDate = M2Formatter.parseDateString(getModel().getFrequencyStartDate());
            if (lastDate != null)
            {
               if (!DateUtils.isLastWeekDayOfMonth(lastDate))
               {
                  errorMessage.append("Start date has to be last week day of the month.");
                  getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.START_DATE);
                  return false;
               }
            }
         }
         if (!getModel().getFrequencyLastDate().isEmpty())
         {
            final Date lastDate = M2Formatter.parseDateString(getModel().getFrequencyLastDate());
            if (lastDate != null)
            {
               if (!DateUtils.isLastWeekDayOfMonth(lastDate))
               {
                  errorMessage.append("End date has to be last week day of the month.");
                  getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.LAST_DATE);
                  return false;
               }
            }
         }
         break;
      }

      // This case fails when the date is not a last day of a month, as the month case checks.
      case LastDayOfQuarter:
      {
         if (!getModel().getFrequencyStartDate().isEmpty())
         {
            final Date lastDate = M2Formatter.parseDateString(getModel().getFrequencyStartDate());
            if (lastDate != null)
            {
               if (!DateUtils.isLastDayOfMonth(lastDate))
               {
                  errorMessage.append("Start date has to be last day of the month.");
                  getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.START_DATE);
                  return false;
               }
            }
         }
         if (!getModel().getFrequencyLastDate().isEmpty())
         {
            final Date lastDate = M2Formatter.parseDateString(getModel().getFrequencyLastDate());
            if (lastDate != null)
            {
               if (!DateUtils.isLastDayOfMonth(lastDate))
               {
                  errorMessage.append("End date has to be last day of the quarter.");
                  getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.LAST_DATE);
                  return false;
               }
            }
         }
         break;
      }

      // Tests both dates with isLastWeekDayOfMonth. After its checks, control runs on into
      // default, which only breaks.
      case LastWeekDayOfQuarter:
      {
         if (!getModel().getFrequencyStartDate().isEmpty())
         {
            final Date lastDate = M2Formatter.parseDateString(getModel().getFrequencyStartDate());
            if (lastDate != null)
            {
               if (!DateUtils.isLastWeekDayOfMonth(lastDate))
               {
                  errorMessage.append("Start date has to be last week day of the month.");
                  getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.START_DATE);
                  return false;
               }
            }
         }
         if (!getModel().getFrequencyLastDate().isEmpty())
         {
            final Date lastDate = M2Formatter.parseDateString(getModel().getFrequencyLastDate());
            if (lastDate != null)
            {
               if (!DateUtils.isLastWeekDayOfMonth(lastDate))
               {
                  errorMessage.append("End date has to be last week day of the quarter.");
                  getView().highlightField(ScheduledComponentViewImpl.ScheduledFields.LAST_DATE);
                  return false;
               }
            }
         }
      }

      default:
         break;
      }

      return true;
   }

   public void setLastInstructionDate(String lastInstructionDate)
   {
      this.lastInstructionDate = lastInstructionDate;
   }

   /**
    * The type defaults to Instruction and becomes PlannedInstruction when the flag is set. The
    * event goes through the controller with this component's panel as its source, so the view's
    * panel must be an InstructionComponentPanel for the cast to succeed.
    */
   public void onInstructionTypeChanged(boolean isPlannedInstruction)
   {
      InstructionTypeChangedEvent.InstructionType type = InstructionTypeChangedEvent.InstructionType.Instruction;
      
      if (isPlannedInstruction)
      {
         type = InstructionTypeChangedEvent.InstructionType.PlannedInstruction;
      }


      // Create the event
      InstructionTypeChangedEvent event = new InstructionTypeChangedEvent(type);

      // Notify everyone
      this.getInstructionsController().notifyInstructionEvent(event, (InstructionComponentPanel)this.getView().getPanel());
   }
}
