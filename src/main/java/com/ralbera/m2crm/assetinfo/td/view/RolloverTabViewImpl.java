/*
 * Builds and runs the Swing form for rolling over a fixed-term holding: a new rollover date,
 * amounts to add or withdraw, a new term, rate and start and maturity dates, and the account to
 * post cash to. It works as a passive view. Focus-loss, item and button events go straight to a
 * RolloverTabPresenter, which then reads and writes the form through the public getters and
 * setters. The presenter field is the one piece of shared state, so setPresenter must run before
 * the user can move focus or change a selection. A few private helpers also compute the new
 * balance and pick the latest term-deposit component from an event list.
 */
package com.ralbera.m2crm.assetinfo.td.view;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.assetinfo.td.presenter.RolloverTabPresenter;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.PrivateAssetEventType;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.TermDepositAmendComponentBean;
import com.ralbera.m2web.asset.TermDepositEventComponentBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import jxl.biff.BaseCellFeatures;

/**
 * Panel that holds every rollover control and the GroupLayout that places them. Values pass in and
 * out as display strings, or as Dates checked by DateTextField, while the presenter owns the
 * calculations and the rollover itself.
 */
public class RolloverTabViewImpl extends JPanel implements RolloverTabView
{
  /**
   * Receives every user event forwarded by the handlers below. It stays null until setPresenter is
   * called, and any focus or item event before then ends in a NullPointerException inside a
   * handler.
   */
  private RolloverTabPresenter presenter;
  
  /**
   * Setup order matters here. The components must exist before filters can be attached to them,
   * and initUIFields runs last so that its reset values replace the text set during component
   * creation.
   */
  public RolloverTabViewImpl()
  {
    initComponents();
    // The term-count field accepts digits only, with letters and other characters turned off. Text
    // returned by getTerm should therefore be a whole number or empty.
    GenericFilter newFilter = new GenericFilter(edNumberOfTerms);
    newFilter.setAllowOther(false);
    newFilter.setAllowAlpha(false);
    newFilter.setAllowDigits(true);
    // The three editable amount fields get the shared amount input filter from the
    // PrivateAssetManager singleton. The read-only amount labels get no filter.
    PrivateAssetManager.getInstance().setAmountInputFilter( edInterestToAdd );
    PrivateAssetManager.getInstance().setAmountInputFilter( edIncreaseDeposit );
    PrivateAssetManager.getInstance().setAmountInputFilter( edWithdrawAmount );
    // This also overwrites the text that initComponents placed in the amount fields, so each one
    // starts at 0.
    initUIFields();
  }

  /**
   * Creates every component, sets captions and preferred sizes, wires each listener to a private
   * handler, and then builds the two-axis GroupLayout. Most labels get a preferred height of 20 so
   * that each baseline-aligned row lines up.
   */
  private void initComponents()
  {

    // Components are created here but declared at the bottom of the class. Any component added to
    // the layout below must be created first, or GroupLayout receives a null.
    laDateOfRolloverTxt = new JLabel();
    laCurrentDepositTxt = new JLabel();
    laInterestToAdd = new JLabel();
    laIncreaseDeposit = new JLabel();
    laWithdrawAmountTxt = new JLabel();
    laNewDepositAmountTxt = new JLabel();
    laNewDepositAmount = new JLabel();
    laCurrentDeposit = new JLabel();
    pbRolloverDate = new FancyButton();
    edRolloverDate = new DateTextField();
    laNewTerm = new JLabel();
    edNumberOfTerms = new JTextField();
    cbTermSelector = new M2ComboBox();
    jLabel8 = new JLabel();
    pbStartDate = new FancyButton();
    edStartDate = new DateTextField();
    jLabel1 = new JLabel();
    edInterestRate = new JTextField();
    jLabel6 = new JLabel();
    jLabel2 = new JLabel();
    pbMaturityDate = new FancyButton();
    edMaturityDate = new DateTextField();
    pbApplyRollover = new FancyButton();
    laProgress = new JLabel();
    cbCashPosting = new M2ComboBox();
    laNewTerm1 = new JLabel();
    edInterestToAdd = new AmountTextField();
    edIncreaseDeposit = new AmountTextField();
    edWithdrawAmount = new AmountTextField();

    laDateOfRolloverTxt.setText("Date of Rollover");
    laDateOfRolloverTxt.setPreferredSize(new Dimension(78, 20));

    laCurrentDepositTxt.setHorizontalAlignment(SwingConstants.RIGHT);
    laCurrentDepositTxt.setText("Current Deposit");
    laCurrentDepositTxt.setPreferredSize(new Dimension(76, 20));

    laInterestToAdd.setHorizontalAlignment(SwingConstants.RIGHT);
    laInterestToAdd.setText("Interest to Add");
    laInterestToAdd.setPreferredSize(new Dimension(74, 20));

    laIncreaseDeposit.setHorizontalAlignment(SwingConstants.RIGHT);
    laIncreaseDeposit.setText("Increase Deposit");
    laIncreaseDeposit.setPreferredSize(new Dimension(81, 20));

    laWithdrawAmountTxt.setHorizontalAlignment(SwingConstants.RIGHT);
    laWithdrawAmountTxt.setText("Withdraw Amount");
    laWithdrawAmountTxt.setPreferredSize(new Dimension(86, 20));

    laNewDepositAmountTxt.setHorizontalAlignment(SwingConstants.RIGHT);
    laNewDepositAmountTxt.setText("New Deposit Amount");
    laNewDepositAmountTxt.setPreferredSize(new Dimension(100, 20));

    laNewDepositAmount.setHorizontalAlignment(SwingConstants.RIGHT);
    laNewDepositAmount.setText("0.00");
    laNewDepositAmount.setPreferredSize(new Dimension(22, 20));

    laCurrentDeposit.setHorizontalAlignment(SwingConstants.RIGHT);
    laCurrentDeposit.setText("0.00");
    laCurrentDeposit.setPreferredSize(new Dimension(22, 20));

    // Each "..." button opens the date picker of the date field next to it. The three
    // button-and-field pairs are wired the same way.
    pbRolloverDate.setText("...");
    pbRolloverDate.setFancySize(20);
    pbRolloverDate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        pbRolloverDateActionPerformed(evt);
      }
    });

    // The rollover date field has an action handler and a focus handler. Neither one notifies the
    // presenter, so changing this date does not by itself trigger a recalculation.
    edRolloverDate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        edRolloverDateActionPerformed(evt);
      }
    });
    edRolloverDate.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent evt)
      {
        edRolloverDateFocusLost(evt);
      }
    });

    laNewTerm.setHorizontalAlignment(SwingConstants.RIGHT);
    laNewTerm.setText("New Term");
    laNewTerm.setPreferredSize(new Dimension(48, 20));

    edNumberOfTerms.setHorizontalAlignment(SwingConstants.RIGHT);
    // Leaving the term-count field asks the presenter to recompute the maturity date. The
    // presenter can read the new count through getTerm.
    edNumberOfTerms.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent evt)
      {
        edNumberOfTermsFocusLost(evt);
      }
    });

    // The term-unit combo starts with a single "Days" entry. populateTermTypeCombo replaces it
    // with the presenter's own list.
    cbTermSelector.setModel(new DefaultComboBoxModel<String>(new String[] { "Days" }));
    // The handler does not check evt.getStateChange(), so every item event on this combo is passed
    // on to the presenter. This includes both the deselect and the select event of a single
    // change.
    cbTermSelector.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        cbTermSelectorItemStateChanged(evt);
      }
    });

    jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel8.setText("Starts");
    jLabel8.setPreferredSize(new Dimension(29, 20));

    pbStartDate.setText("...");
    pbStartDate.setFancySize(20);
    pbStartDate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        pbStartDateActionPerformed(evt);
      }
    });

    edStartDate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        edStartDateActionPerformed(evt);
      }
    });
    // Leaving the start date also recomputes the maturity date, in the same way as the term count
    // and term unit.
    edStartDate.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent evt)
      {
        edStartDateFocusLost(evt);
      }
    });

    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText("New Rate");
    jLabel1.setPreferredSize(new Dimension(47, 20));

    edInterestRate.setHorizontalAlignment(SwingConstants.RIGHT);

    jLabel6.setText("% p.a.");

    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("Matures");
    jLabel2.setPreferredSize(new Dimension(39, 20));

    pbMaturityDate.setText("...");
    pbMaturityDate.setFancySize(20);
    pbMaturityDate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        pbMaturityDateActionPerformed(evt);
      }
    });

    edMaturityDate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        edMaturityDateActionPerformed(evt);
      }
    });
    edMaturityDate.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent evt)
      {
        edMaturityDateFocusLost(evt);
      }
    });

    pbApplyRollover.setText("Apply Rollover Now");
    pbApplyRollover.setFancySize(125);
    // The apply button is the only path to notifyApplyRollover. It can be disabled by setEnabled,
    // by setRolloverButtonEnabled, or when updateNewDepositAmount finds a negative result.
    pbApplyRollover.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        pbApplyRolloverActionPerformed(evt);
      }
    });

    // laProgress starts as a single space rather than being empty, and the vertical layout pins it
    // at 23 pixels high beside the apply button.
    laProgress.setText(" ");

    cbCashPosting.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        cbCashPostingItemStateChanged(evt);
      }
    });

    laNewTerm1.setHorizontalAlignment(SwingConstants.RIGHT);
    laNewTerm1.setText("Post Cash");
    laNewTerm1.setPreferredSize(new Dimension(48, 20));

    // This text does not survive construction, because initUIFields, called at the end of the
    // constructor, sets the field to "0". The same applies to the next two amount fields.
    edInterestToAdd.setText("amountTextField1");
    edInterestToAdd.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent evt)
      {
        edInterestToAddFocusLost(evt);
      }
    });

    edIncreaseDeposit.setText("amountTextField1");
    edIncreaseDeposit.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent evt)
      {
        edIncreaseDepositFocusLost(evt);
      }
    });

    edWithdrawAmount.setText("amountTextField1");
    edWithdrawAmount.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent evt)
      {
        edWithdrawAmountFocusLost(evt);
      }
    });

    // GroupLayout needs the component on both axes. Every component added to the horizontal group
    // must also be in the vertical group, or layout fails at runtime.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // From left to right there are four areas. First come the captions in the left column, then
    // the date field and amount column, then the New Rate, Starts, Matures, Post Cash and New Term
    // captions with their picker buttons, and last the column of cash combo, date fields, rate and
    // term inputs. In each addComponent the three numbers are minimum, preferred and maximum size:
    // Short.MAX_VALUE lets a component stretch, while PREFERRED_SIZE pins it.
    layout.setHorizontalGroup(
        layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(laDateOfRolloverTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(pbRolloverDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(laCurrentDepositTxt, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laInterestToAdd, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laIncreaseDeposit, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laNewDepositAmountTxt, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laWithdrawAmountTxt, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(edRolloverDate, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                            .addPreferredGap(ComponentPlacement.UNRELATED)
                                            .addComponent(laCurrentDeposit, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                            .addGap(15, 15, 15)
                                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                            .addGap(0, 0, Short.MAX_VALUE))
                                            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                                                    .addComponent(edWithdrawAmount, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                                    .addComponent(edIncreaseDeposit, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(edInterestToAdd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addComponent(laNewDepositAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                            .addGap(0, 24, Short.MAX_VALUE)
                                                            .addComponent(laProgress, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                                            .addPreferredGap(ComponentPlacement.RELATED)
                                                            .addComponent(pbApplyRollover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .addGap(1, 1, 1))
                                                            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                    .addGroup(Alignment.TRAILING, layout.createParallelGroup(Alignment.LEADING)
                                                                        .addGroup(layout.createSequentialGroup()
                                                                            .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                                                                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE)
                                                                                .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                                    .addComponent(pbStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                    .addComponent(pbMaturityDate, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                                                                    .addComponent(laNewTerm1, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                                                                                    .addComponent(laNewTerm, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                                                                                    .addGap(10, 10, 10)
                                                                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                                        .addComponent(cbCashPosting, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                                                                        .addComponent(edStartDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addComponent(edMaturityDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                        .addGroup(layout.createSequentialGroup()
                                                                                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                                                .addComponent(edInterestRate, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                                                                                                .addComponent(edNumberOfTerms, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                                                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                                                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                                                    .addComponent(cbTermSelector, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))))))
                                                                                                    .addContainerGap())
    );
    // From top to bottom there are six baseline-aligned rows: rollover date with the term count,
    // current amount with New Rate, interest with the start date, increase with the maturity date,
    // withdrawal with the cash account, and the new amount with the progress label and apply
    // button. The term selector and rate field sit in their own vertical stack beside the first
    // two rows.
    layout.setVerticalGroup(
        layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(laDateOfRolloverTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbRolloverDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edRolloverDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(laNewTerm, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edNumberOfTerms, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(laCurrentDepositTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(laCurrentDeposit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(cbTermSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(edInterestRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                    .addGap(0, 0, Short.MAX_VALUE)))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(laInterestToAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(pbStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(edStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(edInterestToAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(laIncreaseDeposit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(pbMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(edMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(edIncreaseDeposit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(laWithdrawAmountTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(cbCashPosting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(laNewTerm1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(edWithdrawAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                                    .addComponent(laNewDepositAmountTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(laNewDepositAmount, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(pbApplyRollover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(laProgress, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                                                    .addContainerGap())
    );
  }

  /**
   * The button itself is passed to showDatePicker, so the date field knows which component opened
   * the picker.
   */
  private void pbRolloverDateActionPerformed(ActionEvent evt) {
    edRolloverDate.showDatePicker( pbRolloverDate );
  }

  private void edRolloverDateActionPerformed(ActionEvent evt) {
  }
  private void edRolloverDateFocusLost(FocusEvent evt) {
    if( pbRolloverDate.equals( evt.getOppositeComponent() ) )
    {
      return;
    }
  }
  /**
   * Changing the term count, the term unit or the start date all lead to the same presenter call.
   */
  private void edNumberOfTermsFocusLost(FocusEvent evt) {
    presenter.updateMaturityDate();
  }
  private void cbTermSelectorItemStateChanged(ItemEvent evt) {
    presenter.updateMaturityDate();
  }

  private void pbStartDateActionPerformed(ActionEvent evt) {
    edStartDate.showDatePicker( pbStartDate );
  }

  private void edStartDateActionPerformed(ActionEvent evt) {
  }
  private void edStartDateFocusLost(FocusEvent evt) {
    presenter.updateMaturityDate();
  }

  private void pbMaturityDateActionPerformed(ActionEvent evt) {
    edMaturityDate.showDatePicker( pbMaturityDate );
  }

  private void edMaturityDateActionPerformed(ActionEvent evt) {
  }
  private void edMaturityDateFocusLost(FocusEvent evt) {
  }

  /**
   * The view does no checks before applying. Reading the fields, validating them and showing any
   * errors are left to the presenter.
   */
  private void pbApplyRolloverActionPerformed(ActionEvent evt) {
    presenter.notifyApplyRollover();
  }
  private void cbCashPostingItemStateChanged(ItemEvent evt) {
  }

  /**
   * Each of the three amount fields tells the presenter which amount changed by passing its own
   * AmountChanged constant. Because this happens only when focus leaves the field, typing alone
   * triggers no recalculation.
   */
  private void edInterestToAddFocusLost(FocusEvent evt)
  {
    presenter.notifyAmountChanged(RolloverTabPresenter.AmountChanged.ADD);
  }
  private void edIncreaseDepositFocusLost(FocusEvent evt)
  {
    presenter.notifyAmountChanged(RolloverTabPresenter.AmountChanged.INTEREST);
  }

  private void edWithdrawAmountFocusLost(FocusEvent evt)
  {
    presenter.notifyAmountChanged(RolloverTabPresenter.AmountChanged.WITHDRAW);
  }

  /**
   * Overrides JPanel.setEnabled to switch the fourteen interactive controls as a group. Labels are
   * left as they are, and because super.setEnabled is not called, the panel's own enabled property
   * does not change.
   */
  @Override
  public void setEnabled(boolean enable)
  {
    this.pbRolloverDate.setEnabled( enable );
    this.edRolloverDate.setEnabled( enable );
    this.edIncreaseDeposit.setEnabled( enable );
    this.edInterestToAdd.setEnabled( enable );
    this.edWithdrawAmount.setEnabled( enable );
    this.edNumberOfTerms.setEnabled( enable );
    this.cbTermSelector.setEnabled( enable );
    this.edInterestRate.setEnabled(enable);
    this.pbStartDate.setEnabled( enable );
    this.edStartDate.setEnabled( enable );
    this.pbMaturityDate.setEnabled( enable );
    this.edMaturityDate.setEnabled( enable );
    this.pbApplyRollover.setEnabled( enable );
    this.cbCashPosting.setEnabled( enable );
  }

  /**
   * Works out the new balance as current + interest + increase − withdrawal. It reads the current
   * amount from its label and the other three from the amount fields through getAmountEntered,
   * which also rewrites those fields in formatted form. It then shows the result and colours it to
   * match.
   */
  private void updateNewDepositAmount() {
    // get new deposit amount from all inputs
    double currentDeposit = 0;
    try
    {
      // The current amount is display text on a label, so it has to be parsed back into a number.
      // If parsing fails, the method logs a warning and carries on with 0 rather than aborting.
      currentDeposit = M2Formatter.parseDouble( laCurrentDeposit.getText() );
    }
    catch(Exception ex)
    {
      // can't parse, assume 0
      BaseCellFeatures.logger.warn("Can't parse current depoist text to number", ex);
    }
    
    double interestToAdd = getAmountEntered( edInterestToAdd );
    
    double increaseDeposit = getAmountEntered( edIncreaseDeposit );
    double withdrawAmount = getAmountEntered( edWithdrawAmount );

    // For example, current 1000, interest 50, increase 0 and withdrawal 1200 gives −150, which
    // takes the red branch below.
    double resultAmount = currentDeposit + interestToAdd + increaseDeposit - withdrawAmount;
    // Only a strictly negative result disables the apply button. A result of exactly 0, such as
    // withdrawing the whole 1000 of a 1000 balance, stays black and can still be applied.
    if( resultAmount < 0)
    {
      laNewDepositAmount.setForeground(Color.red);
      pbApplyRollover.setEnabled( false );
    }
    else
    {
      laNewDepositAmount.setForeground(Color.black);
      pbApplyRollover.setEnabled( true );
    }
    // The label is set after the colour and button state, so all three always reflect the same
    // calculated amount.
    laNewDepositAmount.setText( M2Formatter.formatAmount(resultAmount) );
  }
  
  /**
   * Method to get amount from a text field
   * @param textField The text field component from which the amount is taken
   * @return the double value of the amount in the text field
   */
  private double getAmountEntered(JTextField textField)
  {
    // Blank text and text that fails to parse both end the same way: the field is rewritten to a
    // formatted zero and 0 is returned. A caller cannot tell an empty field from bad input.
    try
    {
      if( !textField.getText().trim().isEmpty() )
      {
        // The text is first normalised with formatAmount and written back into the field, then
        // parsed with the shared amount formatter. The value returned is therefore the number the
        // user now sees, not the raw typed text.
        String formattedAmount = M2Formatter.formatAmount( textField.getText());
        textField.setText(formattedAmount);
        return M2Formatter.getAmountFormatter().parse(formattedAmount).doubleValue();
      }
      else
        textField.setText(M2Formatter.formatAmount(0.0));
    }
    catch (NumberFormatException ex)
    {
      // NumberFormatException and ParseException are handled the same way. Any other exception
      // from the formatter reaches the caller.
      textField.setText(M2Formatter.formatAmount(0.0));
    }
    catch (ParseException ex)
    {
      textField.setText(M2Formatter.formatAmount(0.0));
    }
    // This is reached from the blank branch and from both catch blocks. Only the successful parse
    // returns before it.
    return 0;
  }
  
  /**
   * Public so that the presenter can reset the form as well as the constructor. Text fields are
   * cleared, amounts are set to "0", and the cash-account combo is emptied. The term-unit combo
   * and its current selection are not touched.
   */
  public void initUIFields()
  {
    edRolloverDate.setText("");
    laCurrentDeposit.setText("0");
    edInterestToAdd.setText("0");
    edIncreaseDeposit.setText("0");
    edWithdrawAmount.setText("0");
    laNewDepositAmount.setText("0");

    edNumberOfTerms.setText("");
    edInterestRate.setText("");
    edStartDate.setText("");
    edMaturityDate.setText("");
    // removeAllItems is used here, while populateCashPostingCombo empties the same combo with
    // M2ComboBox.clear.
    this.cbCashPosting.removeAllItems();
  }
  
  /**
   * Walks the events from the last one back to the first and returns the term-deposit component of
   * the first event found with a known type. It returns null for an empty list, or when no event
   * has one of the six listed types. The list is assumed to be in time order, so its last entry is
   * treated as the latest.
   */
  private TermDepositEventComponentBean getLatestEventComponent(List<PrivateAssetEventBean> privateAssetEvents)
  {
    
    // Events of any type not named below are passed over, and the scan continues towards older
    // entries.
    for (int i = privateAssetEvents.size() - 1; i >= 0; i--) 
    {
      PrivateAssetEventBean event = privateAssetEvents.get(i);
      PrivateAssetEventType eventType = PrivateAssetEventType.getByValue(event.getEventType());
      // Open and close events carry a TermDepositEventComponentBean directly, so their component
      // is cast and returned as it is.
      if (eventType.equals(PrivateAssetEventType.TDOpenNew)
          || eventType.equals(PrivateAssetEventType.TDOpenIncrease)
          || eventType.equals(PrivateAssetEventType.TDCloseDecrease)
          || eventType.equals(PrivateAssetEventType.TDCloseFinal)) 
      {
        return (TermDepositEventComponentBean) event.getComponent();
      }
      else if( eventType.equals(PrivateAssetEventType.TDAmend)
            || eventType.equals(PrivateAssetEventType.TDRollover))
      {
        // Amend and rollover events carry an amend bean. The state that applies after the event is
        // its new event component, and that is what the method returns.
        return ((TermDepositAmendComponentBean)event.getComponent()).getNewEventComponent();
      }
    }
    return null;
  }
  
  /**
   * This must be called before the panel is shown, since every focus, item and button handler uses
   * the presenter straight away.
   */
  public void setPresenter(RolloverTabPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  /**
   * Returns the date as checked by DateTextField. getRolloverDateString gives the unchecked text
   * instead, for callers that need to tell an empty entry from an invalid one.
   */
  public java.util.Date getRolloverDate()
  {
    return this.edRolloverDate.validateDate();
  }

  public String getRolloverDateString()
  {
    return this.edRolloverDate.getText();
  }

  public void setRolloverDate(String newRolloverDate)
  {
    this.edRolloverDate.setText( newRolloverDate);
  }

  /**
   * The amount setters write text as given. The field's input filter and formatting are not
   * applied here, so callers should pass strings that are already formatted.
   */
  public void setInterestToAdd(String amount)
  {
    this.edInterestToAdd.setText( amount );
  }
  
  public void setIncreaseDeposit(String amount)
  {
    this.edIncreaseDeposit.setText( amount );
  }
  
  public String getInterestToAdd()
  {
    return this.edInterestToAdd.getText();
  }
  
  public String getIncreaseDeposit()
  {
    return this.edIncreaseDeposit.getText();
  }
  
  public void setWithdrawAmount(String amount)
  {
    this.edWithdrawAmount.setText( amount );
  }
  
  /**
   * Selects by item equality. The account object must match one of the entries added through
   * populateCashPostingCombo.
   */
  public void selectCashPostingAccount(Object account)
  {
    this.cbCashPosting.setSelectedItem(account);
  }
  
  /**
   * Replaces the combo contents in list order. A null list throws a NullPointerException when the
   * for-each loop starts, and an empty list leaves the combo with no items.
   */
  public void populateCashPostingCombo( List accounts )
  {
    this.cbCashPosting.clear();
    for (Object account : accounts)
      this.cbCashPosting.addItem(account);
  }
  
  /**
   * Returns the same object that was passed to populateCashPostingCombo, or null if the combo is
   * empty.
   */
  public Object getSelectedCashPostingAccount()
  {
    return this.cbCashPosting.getSelectedItem();
  }
  
  public String getWithdrawAmount()
  {
    return this.edWithdrawAmount.getText();
  }
  
  /**
   * This method and the next three let the presenter show the same states that
   * updateNewDepositAmount sets locally: red text, black text, the button's enabled state and the
   * amount text.
   */
  public void showNewDepositAmountAsRed()
  {
    laNewDepositAmount.setForeground(Color.red);
  }
  
  public void showNewDepositAmountAsBlack()
  {
    laNewDepositAmount.setForeground(Color.black);
  }
  
  public void setRolloverButtonEnabled(boolean enable)
  {
    this.pbApplyRollover.setEnabled(enable);
  }
  
  public void setNewDepositAmount(String amount)
  {
    laNewDepositAmount.setText(amount);
  }
  
  /**
   * Returns the label text exactly as it is shown. It starts as "0" after initUIFields, and
   * callers have to parse it themselves.
   */
  public String getCurrentDepositAmount() {
    return this.laCurrentDeposit.getText();
  }

  /**
   * The start and maturity getters return DateTextField's checked date. The text versions are
   * getStartDateText, or the setters for writing.
   */
  public Date getStartDate() {
    return this.edStartDate.validateDate();
  }

  public Date getMaturityDate() {
    return this.edMaturityDate.validateDate();
  }

  /**
   * Rate and term come back as raw strings. The term holds digits only because of the filter set
   * in the constructor, while the rate field has no filter, so it may contain any text.
   */
  public String getInterestRate() {
    return this.edInterestRate.getText();
  }
  
  public String getNewDepositAmount() {
    return this.laNewDepositAmount.getText();
  }

  public String getTerm() {
    return this.edNumberOfTerms.getText();
  }


  public void setCurrentDepositAmount(String amount) {
    this.laCurrentDeposit.setText(amount);
  }

  public void setStartDate(String startDate) {
    this.edStartDate.setText(startDate);
  }

  public void setInterestRate(String amount) {
    this.edInterestRate.setText(amount);
  }
  
  /**
   * The selection is matched against the items from populateTermTypeCombo, or against "Days" if
   * that method was never called.
   */
  public void selectTermType(Object termType) {
    this.cbTermSelector.setSelectedItem(termType);
  }

  public String getStartDateText()
  {
    return this.edStartDate.getText();
  }
  
  /**
   * Replaces the initial "Days" entry with the presenter's term types in list order. A null list
   * throws a NullPointerException, as in the cash-posting version.
   */
  public void populateTermTypeCombo( List termTypes )
  {
    this.cbTermSelector.clear();
    for (Object termType : termTypes) 
    {
      this.cbTermSelector.addItem(termType);
    }
  }
  
  public void setTerm(String term)
  {
    this.edNumberOfTerms.setText(term);
  }
  
  public void setMaturityDate(String maturityDate)
  {
    this.edMaturityDate.setText(maturityDate);
  }
  
  public Object getSelectedTermType()
  {
    return this.cbTermSelector.getSelectedItem();
  }
  
  /**
   * Errors are passed to the shared CRMControl user interface through handleError, rather than
   * being shown in a dialog owned by this panel.
   */
  public void showMessage(String message)
  {
    CRMControl.getM2UserInterface().handleError( message );
  }
  
  /**
   * Switches four captions between loan and deposit wording. Only an exact code of "Loan Fixed"
   * selects the loan captions, and any other code restores the deposit captions, so calling this
   * again with a different type resets them cleanly. A null assetType, or a null code, throws a
   * NullPointerException.
   */
  public void setAssetType(AssetType assetType)
  {
    if( assetType.getCode().equals("Loan Fixed") )
    {
      laCurrentDepositTxt.setText("Current Loan");
      laInterestToAdd.setText("Interest to Pay");
      laIncreaseDeposit.setText("Increase Loan");
      laNewDepositAmountTxt.setText("New Loan Amount");
    }
    else
    {
      laCurrentDepositTxt.setText("Current Deposit");
      laInterestToAdd.setText("Interest to Add");
      laIncreaseDeposit.setText("Increase Deposit");
      laNewDepositAmountTxt.setText("New Deposit Amount");
    }
  }
  
  // Variables declaration - do not modify                     
  private M2ComboBox cbCashPosting;
  private M2ComboBox cbTermSelector;
  private AmountTextField edIncreaseDeposit;
  private JTextField edInterestRate;
  private AmountTextField edInterestToAdd;
  private DateTextField edMaturityDate;
  /**
   * Holds the term count. The GenericFilter set up in the constructor keeps its text to digits,
   * and leaving it triggers a maturity-date update.
   */
  private JTextField edNumberOfTerms;
  private DateTextField edRolloverDate;
  private DateTextField edStartDate;
  private AmountTextField edWithdrawAmount;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel6;
  private JLabel jLabel8;
  /**
   * Holds the current balance as display text. It is set by setCurrentDepositAmount and parsed
   * back to a number by updateNewDepositAmount.
   */
  private JLabel laCurrentDeposit;
  private JLabel laCurrentDepositTxt;
  private JLabel laDateOfRolloverTxt;
  private JLabel laIncreaseDeposit;
  private JLabel laInterestToAdd;
  /**
   * Shows the calculated new balance. Both the text and its red or black colour are set either by
   * updateNewDepositAmount or by the presenter through the matching setters.
   */
  private JLabel laNewDepositAmount;
  private JLabel laNewDepositAmountTxt;
  private JLabel laNewTerm;
  private JLabel laNewTerm1;
  private JLabel laProgress;
  private JLabel laWithdrawAmountTxt;
  /**
   * Its enabled state goes with the sign of the new balance, and setEnabled(false) also switches
   * it off.
   */
  private FancyButton pbApplyRollover;
  private FancyButton pbMaturityDate;
  private FancyButton pbRolloverDate;
  private FancyButton pbStartDate;
  // End of variables declaration                   
}
