package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.events.ClientSelectedEvent;
import com.ralbera.m2crm.instructions.events.ControllerAccountSelectedEvent;
import com.ralbera.m2crm.instructions.events.InstructionEvent;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;
import com.ralbera.m2crm.instructions.model.impl.PaymentAmountModelImpl;
import com.ralbera.m2crm.instructions.parser.PaymentAmountXmlParser;
import com.ralbera.m2crm.instructions.presenter.PaymentAmountPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.PaymentAmountView;
import com.ralbera.m2crm.instructions.view.impl.PaymentAmountViewImpl;
import com.ralbera.m2crm.instructions.view.panels.InstructionComponentPanel;
import com.ralbera.m2crm.instructions.view.panels.PaymentAmountComponentPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.ControllerAccountBean;
import com.ralbera.m2web.holdings.HoldingBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Concrete implementation of the PaymentAmountComponent presenter to handle the: 1. Processing and creation of
 * PaymentAmountComponent xml for persisting purposes 2. Interaction of the view element and the model data 3. Processing
 * of any Validation for the PaymentAmountComponent
 */
public class PaymentAmountPresenterImpl extends InstructionPresenterImpl implements PaymentAmountPresenter
{
    private static final Logger logger = Logger.getLogger(PaymentAmountPresenterImpl.class);

    private PaymentAmountModel model;
    private PaymentAmountView view;
    private ClientProxy client;

    /**
     * Sets up the view, applies the component parameters, then registers for events and fills the
     * view. The view and model must already be set before this runs, since both are used straight
     * away. Any parameter name not listed below is ignored.
     */
    public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId,
            List<InstructionComponentParam> componentParams)
    {
        super.init(controller, m2componentId, instructionDefComponentId);

        // initaliase the view
        view.setPresenter(this);
        view.init();
        boolean showPaymentDate = true;

        // check for parameters
        for (InstructionComponentParam param : componentParams)
        {
            if ("acct-m2id".equals(param.getName()))
            {
                model.setControllerAccount(param.getValue());
                // Long.parseLong throws NumberFormatException if the acct-m2id value is not a
                // plain number, and that aborts init before the listener is registered. The
                // selection is announced on a background task, not inline.
                notifyControllerAccountSelected(Long.parseLong(param.getValue()));
            }
            else if ("ccy".equals(param.getName()))
            {
                model.setPaymentCurrency(param.getValue());
            }
            else if ("showPayDate".equals(param.getName()))
            {
                // Boolean.parseBoolean returns false for anything other than "true" in any letter
                // case, so a misspelt value hides the payment date.
                showPaymentDate = Boolean.parseBoolean(param.getValue());
            }
            else if ("accountNameLabel".equals(param.getName()))
            {
                view.setAccountNameLabel(param.getValue());
            }
            else if ("paymentAmountLabel".equals(param.getName()))
            {
                view.setPaymentAmountLabel(param.getValue());
            }
        }
        // display payment date if the instruction already has a payment date set
        if (model.getPaymentDate() != null)
        {
            // This runs before the showPayDate check on purpose, so an explicit false still wins
            // over an existing payment date.
            view.showPaymentDateTextField();
        }

        // if payment date was explicitly set to false, override any payment date display.
        if (showPaymentDate == false)
        {
            view.showPaymentDate(showPaymentDate);
        }
        // register listarer to listen for events
        getInstructionsController().registerInstructionEventListener(this);

        // update payment amount view
        view.updateViewFromModel();
    }

    @Override
    public PaymentAmountModel getModel()
    {
        return model;
    }

    public void setModel(final PaymentAmountModel model)
    {
        this.model = model;
    }

    public PaymentAmountView getView()
    {
        return view;
    }

    public void setView(final PaymentAmountView view)
    {
        this.view = view;
    }

    /**
     * Method to get the linked account name based on the provided linked UID account
     * 
     * @param accountUid - the UID of the controller account to look up
     * 
     * @return a String representing the account name
     */
    public String getLinkedAccountName(long accountUid)
    {
        // This fetches the full controller account list from the web client on every call. It does
        // a linear scan and returns the first account whose UID matches.
        List<ControllerAccountBean> controllerAccounts = WebServiceClientFactory.getM2WebClient().getControllerAccounts();

        for (ControllerAccountBean controllerAccountBean : controllerAccounts)
        {
            if (accountUid == controllerAccountBean.getUid())
            {
                return controllerAccountBean.getExternalInterfaceName();
            }
        }
        // With no match the result is an empty string, not null, so callers can display it
        // directly.
        return "";

    }
    
    /*
     * (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#getPanel()
     */
    public JPanel getPanel()
    {
        return getView().getPanel();
    }

    /*
     * (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.impl.InstructionPresenterImpl#getXML()
     */
    @Override
    public String getXML()
    {
        // get view data
        if (getView() != null)
        {
            // The view is copied into the model first, so the XML reflects unsaved edits as they
            // stand in the view.
            getView().updateModelFromView();
        }

        // get state of component in the form of xml
        String result = getModel().getXML();
        logger.debug("PaymentAmountComponent XML:" + result);
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#getXMLParserClassName()
     */
    @Override
    public String getXMLParserClassName()
    {
        return PaymentAmountXmlParser.class.getCanonicalName();
    }

    /**
     * @see
     * com.ralbera.m2crm.instructions.presenter.InstructionPresenter
     * #setViewEditable(boolean)
     */
    public void setViewEditable(boolean editable)
    {
        view.setEditable(editable);
    }

    public void eventNotification(InstructionComponentPanel sourceComponent, InstructionEvent.InstructionEventType eventType,
            InstructionEvent event)
    {
        // if a ClientSelected Event, show the cash balance of the selected client
        if (eventType.equals(InstructionEvent.InstructionEventType.ClientSelected))
        {
            // Holdings are looked up per controller account, so with no account selected the event
            // is only logged and the stored client stays unchanged.
            ControllerAccount selectedAccount = getView().getSelectedControllerAccount();
            if (selectedAccount != null)
            {
                client = ((ClientSelectedEvent) event).getSelectedClient();
                if (((ClientSelectedEvent) event).isUpdateHoldingsInfo())
                {
                    List<HoldingBean> cashHoldings = getInstructionsController().getCashHoldings(client, selectedAccount);
                    //check if client has cash holdings
                    if (cashHoldings.size() > 0)
                    {
                    	
                        //if this is an instruction that has been saved 
                        if(getInstructionsController().getCurrentDisplayedInstructionUid() > 0 && model != null && model.getOwnerAccountM2Id() != null && model.getOwnerAccountM2Id().length() > 0)
                        {
                            // This copy is taken before the in-place filter below. It is needed
                            // because the iterator removes entries from cashHoldings itself.
                            List<HoldingBean> allCashHoldings = new ArrayList<HoldingBean>(cashHoldings);
                            //filter holdings based on the account UID 
                            Iterator<HoldingBean> holdingIter = cashHoldings.iterator();
                            while(holdingIter.hasNext())
                            {
                                HoldingBean cashHolding = holdingIter.next();
                                // Long.parseLong runs once per holding and throws if the stored
                                // owner id is not numeric. Example: owner "42" keeps only the
                                // holdings whose owner account id is 42.
                                if(cashHolding.getM2OwnerAccountId() != Long.parseLong(model.getOwnerAccountM2Id()))
                                    holdingIter.remove();
                            }
                            
                            //if there is still a cashholding matching the owner account display it else display first cash holding
                            if (cashHoldings.isEmpty())
                            {
                                // If no holding belongs to the saved owner account, this falls
                                // back to the first holding overall. The owner id is then
                                // overwritten by displayCashBalance.
                                cashHoldings = allCashHoldings;
                            }
                            // The account is looked up by the holding's owner id turned into a
                            // string. displayCashBalance then dereferences it without a null
                            // check.
                            displayCashBalance(cashHoldings.get(0), client.getClient().getAccount(cashHoldings.get(0).getM2OwnerAccountId() + ""));
                        }
                        else
                        {
                            //display first cash holding
                            displayCashBalance(cashHoldings.get(0), client.getClient().getAccount(cashHoldings.get(0).getM2OwnerAccountId() + ""));
                        }
                    }
                    else
                    {
                        // With no cash holding, the owner account id is left unchanged, so isValid
                        // may still reject the instruction later.
                        model.setAccountBalanceDetail("Client does not have a cash holding for that account.");
                    }
                    view.setAccountBalanceDetails();
                }
            }
            else
            {
                logger.error("Controller account not found");
            }
        }
    }

    /**
     * Method to display the cash balance for the provided holding and account
     * 
     * @param holding - the holding of the account to find the balance for
     * @param account - the account to display the cash balance details.
     */
    private void displayCashBalance(HoldingBean holding, Account account)
    {
        //build cash balance details 
        StringBuilder detail = new StringBuilder();

        // The line reads as: external reference, "   Current Balance ", currency, then the
        // formatted average net cost. Example: "ACC1   Current Balance GBP 1,000.00", where the
        // exact number format depends on M2Formatter.
        detail.append(account.getExtReference()).append("   Current Balance ").append(holding.getCurrencyCode()).append(" ").append(M2Formatter.formatAmount(holding.getAverageCostNet()));

        //display cash balance details
        model.setAccountBalanceDetail(detail.toString());

        model.setAccountExtReference(account.getExtReference());
        // Storing the owner id here is what lets isValid pass its owner account check and lets a
        // later reload filter by this account.
        model.setOwnerAccountM2Id(holding.getM2OwnerAccountId() + "");
    }

    /*
     * (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#checkSufficientFunds(java.lang.StringBuilder, boolean)
     */
    public boolean checkSufficientFunds(StringBuilder errorMessage, boolean isPlannedInstruction)
    {
        // A missing controller account is only logged, and the result stays true in that case.
        boolean isAllowToProceed = true;
        // check if amount required is more than available cash balance
        if (client != null)
        {
            ControllerAccount selectedAccount = getView().getSelectedControllerAccount();
            if (selectedAccount != null)
            {
                List<HoldingBean> cashHoldings = getInstructionsController().getCashHoldings(client, selectedAccount);
                // check if client has a cash holding
                if (cashHoldings.size() > 0)
                {
                    // for planned instructions there is no need to check for funds
                    if (!isPlannedInstruction)
                    {
                        // The balance of the holding for the stored owner account is compared,
                        // falling back to the first holding when none matches.
                        HoldingBean cashHolding = cashHoldings.get(0);
                        for (HoldingBean holding : cashHoldings)
                        {
                            if ((holding.getM2OwnerAccountId() + "").equals(model.getOwnerAccountM2Id()))
                            {
                                cashHolding = holding;
                                break;
                            }
                        }
                        double balance = cashHolding.getAverageCostNet();
                        double paymentAmount = M2Formatter.parseNumber(model.getPaymentAmount());
                        // show an icon on the view so they know there arent enough funds
                        if (paymentAmount > balance)
                        {
                            isAllowToProceed = false;
                            view.showInsufficentFunds();
                        }

                        view.updateViewFromModel();
                    }
                }
                else
                {
                    // client has no cash holding
                    errorMessage.append("Client has no ").append(selectedAccount.toString()).append(" account.");
                    model.setAccountBalanceDetail(errorMessage.toString());
                    view.updateViewFromModel();
                    isAllowToProceed = false;
                }
            }
            else
            {
                logger.error("Controller account not found");
            }
        }
        else
        {
            isAllowToProceed = false;
            // No client is stored until a ClientSelected event arrives with a controller account
            // already selected, so validation fails until then.
            errorMessage.append("No Client selected.");
        }
        return isAllowToProceed;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ralbera.m2crm.instructions.presenter.impl.InstructionPresenterImpl#getMilestoneTaskSequenceNumber()
     */
    public int getMilestoneTaskSequenceNumber()
    {
        return milestoneTaskSequenceNumber;
    }

    public InstructionView createNewView()
    {
        return new PaymentAmountViewImpl();
    }

    public InstructionModel createNewModel()
    {
        return new PaymentAmountModelImpl();
    }

    public void setView(InstructionView instructionView)
    {
        if (instructionView instanceof PaymentAmountView)
        {
            setView((PaymentAmountView) instructionView);
        }
        else
        {
            String msg = "Instruction view provided is not compatible with the instruction presenter";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    public void setModel(InstructionModel componentModel)
    {
        if (componentModel instanceof PaymentAmountModel)
        {
            setModel((PaymentAmountModel) componentModel);
        }
        else
        {
            String msg = "Instruction model provided is not compatible with the instruction presenter";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.impl.InstructionPresenterImpl#isValid(java.lang.StringBuilder, boolean)
     */
    @Override
    public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction)
    {
        // This assumes getPaymentAmount is never null. Only the literal "0" is rejected here;
        // "0.00" gets through and is then checked against the funds.
        if (getModel().getPaymentAmount().isEmpty() || "0".equals(getModel().getPaymentAmount()))
        {
            errorMessage.append("Please specify payment amount.");
            return false;
        }

        // The owner account is set only by displayCashBalance, so an instruction whose balance was
        // never shown fails here.
        if (getModel().getOwnerAccountM2Id() == null || getModel().getOwnerAccountM2Id().trim().length() == 0)
        {
            errorMessage
                    .append("Could not determine the account to take the funds from. Please discard this instruction and recreate it.");
            return false;
        }

        // Funds are checked last, so the cheaper field checks report their errors first.
        return checkSufficientFunds(errorMessage, isPlannedInstruction);
    }

    /**
     * The event is sent from a background M2Task after a one-second pause. This gives the panel
     * time to finish initialising before listeners react.
     */
    private void notifyControllerAccountSelected(long controllerAccountId)
    {
        final ControllerAccountSelectedEvent event = new ControllerAccountSelectedEvent(controllerAccountId);
        // The cast assumes the view's panel is a PaymentAmountComponentPanel, and it throws
        // ClassCastException otherwise.
        final PaymentAmountComponentPanel panel = (PaymentAmountComponentPanel) getView().getPanel();
        M2Task task = new M2Task(new Runnable()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ex)
                {
                    // An interrupt is logged but the event is still sent, and the thread's
                    // interrupt flag is not restored.
                    logger.error(ex.getMessage(), ex);
                }
                getInstructionsController().notifyInstructionEvent(event, panel);
            }
        }, null, "Payment:Notify Controller Account Selected");
        task.execute();
    }

}
