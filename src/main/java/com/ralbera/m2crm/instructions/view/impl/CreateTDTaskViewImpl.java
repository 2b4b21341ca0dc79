/*
 * A Swing form panel for creating a term deposit: it builds input fields for issuer, issuer
 * reference, term, start and maturity dates, interest rate, pay frequency and date, calculation
 * method, cash posting account and deposit names, and shows a read-only reference of our own. The
 * constructor builds the widgets, then wraps this panel under a TaskHeaderPanel inside a
 * MilestoneTaskPanel, which getPanel hands out to callers. The presenter fills the form through
 * the init*Combo, select*, and set* methods and reads it back through the getters. Most user edits
 * are forwarded to the presenter, which recalculates maturity, interest payment date and names.
 * Fields tinted by highlightImportantEditFields report a one-time confirmation to the presenter
 * when the user leaves them. setPresenter must run before the form receives events, because most
 * handlers call the presenter without a null check.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.instructions.presenter.CreateTDTaskPresenter;
import com.ralbera.m2crm.instructions.view.CreateTDTaskView;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Acts as both the task body widget and the CreateTDTaskView the presenter talks to; the outer
 * MilestoneTaskPanel built in init holds a reference back to this instance as its body.
 */
public class CreateTDTaskViewImpl extends JPanel implements CreateTDTaskView {
    
    /**
     * Only the issuer selection and issuer combo initialisation are logged.
     */
    private final static Logger logger = Logger.getLogger(CreateTDTaskViewImpl.class);
    /**
     * Placeholder shown in the issuer reference field while it has no real value; the focus
     * handlers and setIssuerRef compare against or restore exactly this string, and initComponents
     * sets the same literal as the starting text.
     */
    private static String ISSUER_REFERENCE_TXT = "Issuer Reference";
    /**
     * Assigned only through setPresenter; stays null until then, and every handler that calls it
     * would then throw a NullPointerException.
     */
    private CreateTDTaskPresenter presenter;
    /**
     * Outer container returned by getPanel; it holds the header in its north slot and this panel
     * in its south slot, and showTaskDetails resizes it when the body is shown or hidden.
     */
    private MilestoneTaskPanel paMilestoneTask;
    private TaskHeaderPanel paHeader;
    /**
     * Background used to flag fields needing confirmation; any background that is not the
     * Color.white instance is treated by the focus and item handlers as still unconfirmed.
     */
    private Color highlightColor = new Color(255, 228, 225);
    /**
     * Foreground for the issuer reference placeholder; it has the same RGB as the colour set
     * directly on that field in initComponents.
     */
    private Color disabledGreyColor = new Color(153, 153, 153);
    
    private M2ComboBox cbFrequency;
    private M2ComboBox cbIssuer;
    private M2ComboBox cbMethod;
    private M2ComboBox cbPostCash;
    private M2ComboBox cbTermSelector;
    private JTextField edDescription;
    private DateTextField edInterestDate;
    private AmountTextField edInterestRate;
    private JTextField edIssuerRef;
    private DateTextField edMaturityDate;
    private JTextField edName;
    private JTextField edNumberOfTerms;
    private JTextField edOurTdRef;
    private JTextField edShortName;
    private DateTextField edStartDate;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private FancyButton pbCreateTd;
    private FancyButton pbInterestDate;
    private FancyButton pbMaturityDate;
    private FancyButton pbStartDate;
    private FancyButton pbSubmit;

    /**
     * initComponents must run first, because init disables cbIssuer and places this panel into the
     * wrapper, both of which need the widgets to exist.
     */
    public CreateTDTaskViewImpl() {
        initComponents();
        init();
    }

    /**
     * Builds the collapsible wrapper around this form and leaves the issuer combo disabled.
     */
    public void init() {
        paHeader = new TaskHeaderPanel(this);
        paMilestoneTask = new MilestoneTaskPanel();
        // The body starts hidden, so only the header shows until showTaskDetails(true) runs; this
        // is set before resizePanel so the first size is computed for the collapsed state.
        setVisible(false);
        paMilestoneTask.add(paHeader, BorderLayout.NORTH);
        // The wrapper is given both the header and this body explicitly after adding them, because
        // showTaskDetails later reaches the body through paMilestoneTask.getTaskBodyPanel().
        paMilestoneTask.setTaskHeaderPanel(paHeader);
        paMilestoneTask.add(this, BorderLayout.SOUTH);
        paMilestoneTask.setTaskBodyPanel(this);
        // Resizing happens after both children are added so the computed size covers header and
        // body.
        paMilestoneTask.resizePanel();
        
        // The issuer can only change programmatically through selectIssuer; setEditable also keeps
        // this combo disabled whatever flag it receives.
        cbIssuer.setEnabled(false);
    }
    
    /**
     * Creates every widget, wires each listener to a private handler method of this class, and
     * lays the form out with GroupLayout; none of it touches the presenter, so it is safe before
     * setPresenter.
     */
    private void initComponents() {

        pbSubmit = new FancyButton();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        edMaturityDate = new DateTextField();
        cbFrequency = new M2ComboBox();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        edNumberOfTerms = new JTextField();
        cbTermSelector = new M2ComboBox();
        pbMaturityDate = new FancyButton();
        jLabel2 = new JLabel();
        jLabel8 = new JLabel();
        edStartDate = new DateTextField();
        pbStartDate = new FancyButton();
        cbIssuer = new M2ComboBox();
        jLabel10 = new JLabel();
        edIssuerRef = new JTextField();
        pbCreateTd = new FancyButton();
        jLabel4 = new JLabel();
        pbInterestDate = new FancyButton();
        edInterestDate = new DateTextField();
        jLabel5 = new JLabel();
        cbMethod = new M2ComboBox();
        jLabel9 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        edDescription = new JTextField();
        edName = new JTextField();
        edShortName = new JTextField();
        jLabel13 = new JLabel();
        cbPostCash = new M2ComboBox();
        jLabel14 = new JLabel();
        edInterestRate = new AmountTextField();
        jLabel15 = new JLabel();
        edOurTdRef = new JTextField();

        pbSubmit.setText("Submit");
        // Each anonymous listener only forwards to a named handler, so behaviour lives in the
        // handler methods further down.
        pbSubmit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSubmitActionPerformed(evt);
            }
        });

        setBackground(new Color(255, 255, 255));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Interest Rate");

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Int. Pay Frequency");

        // The action listener leads to an empty handler; the real work for the maturity date
        // happens on focus loss.
        edMaturityDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edMaturityDateActionPerformed(evt);
            }
        });
        edMaturityDate.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edMaturityDateFocusLost(evt);
            }
        });

        // Item listeners receive both deselect and select events on a change, and this one does
        // not filter by state, so the presenter is called for each event.
        cbFrequency.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbFrequencyItemStateChanged(evt);
            }
        });

        jLabel6.setText("% p.a.");

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Term");

        // Right alignment is for a numeric count; the text is passed on unparsed by
        // getNumberOfTerms and to the maturity date check.
        edNumberOfTerms.setHorizontalAlignment(JTextField.RIGHT);
        edNumberOfTerms.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edNumberOfTermsFocusLost(evt);
            }
        });

        cbTermSelector.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbTermSelectorItemStateChanged(evt);
            }
        });

        pbMaturityDate.setText("...");
        pbMaturityDate.setFancySize(20);
        pbMaturityDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbMaturityDateActionPerformed(evt);
            }
        });

        jLabel2.setText("Matures");

        jLabel8.setText("Starts");

        edStartDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edStartDateActionPerformed(evt);
            }
        });
        edStartDate.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edStartDateFocusLost(evt);
            }
        });

        pbStartDate.setText("...");
        pbStartDate.setFancySize(20);
        pbStartDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbStartDateActionPerformed(evt);
            }
        });

        // Minimum, preferred and maximum are all pinned to 168 by 20, matching the 168 width the
        // horizontal layout group gives this combo, so the issuer column does not stretch.
        cbIssuer.setMaximumSize(new Dimension(168, 20));
        cbIssuer.setMinimumSize(new Dimension(168, 20));
        cbIssuer.setPreferredSize(new Dimension(168, 20));
        cbIssuer.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbIssuerItemStateChanged(evt);
            }
        });

        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Issuer");

        // The field starts in placeholder state (grey text equal to ISSUER_REFERENCE_TXT),
        // matching what edIssuerRefFocusLost and setIssuerRef restore.
        edIssuerRef.setForeground(new Color(153, 153, 153));
        edIssuerRef.setText("Issuer Reference");
        edIssuerRef.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                edIssuerRefFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                edIssuerRefFocusLost(evt);
            }
        });

        pbCreateTd.setText("Create TD");
        pbCreateTd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCreateTdActionPerformed(evt);
            }
        });

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Int. Pay Date");

        pbInterestDate.setText("...");
        pbInterestDate.setFancySize(20);
        pbInterestDate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbInterestDateActionPerformed(evt);
            }
        });

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Int. Calc. Method");

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Short Name");

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Name");

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Description");

        jLabel13.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        jLabel13.setText("Term Deposit name");

        cbPostCash.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbPostCashItemStateChanged(evt);
            }
        });

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Post Cash");

        edInterestRate.setText("amountTextField1");
        edInterestRate.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edInterestRateFocusLost(evt);
            }
        });

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("Our Ref");

        // Our reference is display-only and filled through setOurRef; it is kept out of
        // setEditable, so it stays read-only in every mode.
        edOurTdRef.setEditable(false);
        edOurTdRef.setBackground(new Color(255, 255, 255));
        edOurTdRef.setText(" ");

        // The horizontal layout has two blocks: the upper one puts right-aligned labels in one
        // column beside rows of term, dates, rate, frequency, pay date and post cash fields, and
        // the lower one holds method, the name heading, names, description, our reference and the
        // Create TD button pushed to the right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(jLabel7, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jLabel10, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(edNumberOfTerms, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cbTermSelector, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(cbIssuer, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(pbStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(edStartDate, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(edIssuerRef))
                                .addGap(58, 58, 58))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(edInterestRate, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel6)
                                        .addGap(40, 40, 40)
                                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(pbMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(edMaturityDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(pbInterestDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(edInterestDate, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cbPostCash, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(cbFrequency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(5, 5, 5)
                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cbMethod, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addComponent(jLabel13))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(4, 4, 4)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE)
                                    .addComponent(jLabel15, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(layout.createSequentialGroup()
                                            .addComponent(edShortName, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(edName, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE))
                                        .addComponent(edDescription))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(edOurTdRef, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(pbCreateTd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                        .addGap(49, 49, 49))))
        );
        // Rows run top to bottom as issuer, start date with term, maturity with rate, frequency,
        // pay date with post cash, method, the name heading, short name with name, description and
        // our reference, with Create TD anchored to the trailing bottom edge beside that lower
        // block.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbIssuer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edIssuerRef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(edStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8)
                        .addComponent(pbStartDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(edNumberOfTerms, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbTermSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(edMaturityDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel6)
                    .addComponent(edInterestRate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbFrequency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbPostCash, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(pbInterestDate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edInterestDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel14))
                    .addComponent(jLabel4))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(cbMethod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(13, 13, 13)
                        .addComponent(jLabel13)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(edShortName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11)
                            .addComponent(edName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel12)
                            .addComponent(edDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(edOurTdRef, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15))
                        .addContainerGap(23, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbCreateTd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())))
        );
    }

    private void edMaturityDateActionPerformed(ActionEvent evt) {
    }

    /**
     * The background reset and confirmation happen before the early return, so moving focus to the
     * picker button still confirms the date once. When focus goes to that button the check and
     * recalculation are skipped, and they run on a later focus loss. Otherwise PrivateAssetManager
     * checks the maturity date against the term count text, the start date text and the term
     * selector, and then the presenter recomputes the interest payment date.
     */
    private void edMaturityDateFocusLost(FocusEvent evt) {
        // This compares references, so after the first reset to Color.white the presenter is not
        // told again on later focus losses.
        if (edMaturityDate.getBackground() != Color.white) {
            edMaturityDate.setBackground(Color.white);
            presenter.maturityDateConfirmed(true);
        }
        if(null != evt.getOppositeComponent() && evt.getOppositeComponent().equals(pbMaturityDate)) return;
        PrivateAssetManager.getInstance().checkMaturityDateDiff(edMaturityDate, edNumberOfTerms.getText(), edStartDate.getText(), cbTermSelector);
        presenter.updateInterestPaymentDate();
    }

    /**
     * Only the interest payment date depends on frequency here; maturity and names are not
     * recalculated.
     */
    private void cbFrequencyItemStateChanged(ItemEvent evt) {
        presenter.updateInterestPaymentDate();
    }

    /**
     * Confirms the term count once if it was still tinted, then recalculates in the same order as
     * the start date and term type handlers: maturity, then interest payment date, then names.
     */
    private void edNumberOfTermsFocusLost(FocusEvent evt) {
        if (edNumberOfTerms.getBackground() != Color.white) {
            edNumberOfTerms.setBackground(Color.white);
            presenter.numberOfTermsConfirmed(true);
        }
        presenter.updateMaturityDate();
        presenter.updateInterestPaymentDate();
        presenter.updateTDNames();
    }

    /**
     * Same sequence as the term count handler but driven by item events; every deselect and select
     * event runs the three presenter updates again, and only the first tinted event sends
     * termTypeConfirmed.
     */
    private void cbTermSelectorItemStateChanged(ItemEvent evt) {
        if (cbTermSelector.getBackground() != Color.white) {
            cbTermSelector.setBackground(Color.white);
            presenter.termTypeConfirmed(true);
        }
        presenter.updateMaturityDate();
        presenter.updateInterestPaymentDate();
        presenter.updateTDNames();
    }

    /**
     * Opens the field's own date picker anchored to the button; the chosen date lands in
     * edMaturityDate, whose focus loss then runs the check.
     */
    private void pbMaturityDateActionPerformed(ActionEvent evt) {
        edMaturityDate.showDatePicker(pbMaturityDate);
    }

    private void edStartDateActionPerformed(ActionEvent evt) {
    }

    /**
     * The start date drives maturity, interest payment date and names, so all three are recomputed
     * after the one-time confirmation.
     */
    private void edStartDateFocusLost(FocusEvent evt) {
        if (edStartDate.getBackground() != Color.white) {
            edStartDate.setBackground(Color.white);
            presenter.stardDateConfirmed(true);
        }
        
        presenter.updateMaturityDate();
        presenter.updateInterestPaymentDate();
        presenter.updateTDNames();
    }

    private void pbStartDateActionPerformed(ActionEvent evt) {
        edStartDate.showDatePicker(pbStartDate);
    }

    /**
     * Only select events inspect the index; an index of 0 or -1 (first entry or no selection)
     * clears the issuer reference to an empty string, not the placeholder, which returns only on a
     * later focus loss. updateTDNames runs for every event, deselect included.
     */
    private void cbIssuerItemStateChanged(ItemEvent evt) {
        if(evt.getStateChange() == ItemEvent.SELECTED) {
            if(cbIssuer.getItemCount() > 1 && cbIssuer.getSelectedIndex() == cbIssuer.getItemCount()-1) {
            }
            if(cbIssuer.getSelectedIndex() <= 0) {
                edIssuerRef.setText("");
            }
        }
        presenter.updateTDNames();
    }

    /**
     * Submit and Create TD both lead to the same presenter call, submitTask.
     */
    private void pbSubmitActionPerformed(ActionEvent evt) {
        getPresenter().submitTask();
    }

    private void pbCreateTdActionPerformed(ActionEvent evt) {
        getPresenter().submitTask();
    }

    private void pbInterestDateActionPerformed(ActionEvent evt) {
        edInterestDate.showDatePicker(pbInterestDate);
    }

    private void cbPostCashItemStateChanged(ItemEvent evt) {
        
    }

    /**
     * A changed rate only feeds the names; dates are not recalculated.
     */
    private void edInterestRateFocusLost(FocusEvent evt) {
        if (edInterestRate.getBackground() != Color.white) {
            edInterestRate.setBackground(Color.white);
            presenter.interestRateConfirmed(true);
        }
        presenter.updateTDNames();
    }

    /**
     * Clears the field only when it holds exactly the placeholder text, so a reference the user
     * typed is kept; the text turns black for real input.
     */
    private void edIssuerRefFocusGained(FocusEvent evt) {
        if (edIssuerRef.getText().equals(ISSUER_REFERENCE_TXT)) {
            edIssuerRef.setText("");
            edIssuerRef.setForeground(Color.BLACK);
        }
    }

    /**
     * Text that is empty after trimming, for example "   ", is replaced by the grey placeholder,
     * so the field never stays visibly blank after focus leaves it.
     */
    private void edIssuerRefFocusLost(FocusEvent evt) {
        if (edIssuerRef.getText().trim().isEmpty()) {
            edIssuerRef.setText(ISSUER_REFERENCE_TXT);
            edIssuerRef.setForeground(disabledGreyColor);
        }
    }

    /**
     * Returns the field text as is; while the placeholder is shown this is the placeholder string,
     * and whitespace typed by the user is not trimmed.
     */
    @Override
    public String getIssuerRef() {
        return edIssuerRef.getText();
    }

    /**
     * Null or empty input shows the grey placeholder; any other value, including whitespace-only
     * text, is shown as real black text.
     */
    @Override
    public void setIssuerRef(String issuerRef) {
        if(null!=issuerRef && !issuerRef.isEmpty()) {
            edIssuerRef.setText(issuerRef);
            edIssuerRef.setForeground(Color.BLACK);
        } else {
            edIssuerRef.setText(ISSUER_REFERENCE_TXT);
            edIssuerRef.setForeground(disabledGreyColor);
        }
    }
    
    public String getNumberOfTerms() {
        return edNumberOfTerms.getText();
    }
    
    public void setNumberOfTerms(String numberOfTerms) {
        edNumberOfTerms.setText(numberOfTerms);
    }
    
    /**
     * Returns the same value as getSelectedTermType.
     */
    public Object getTermType() {
        return cbTermSelector.getSelectedItem();
    }
    
    public String getInterestRate() {
        return edInterestRate.getText();
    }
    
    /**
     * A null rate is ignored and the previous text stays; the same rule holds for the start and
     * maturity date setters below.
     */
    public void setInterestRate(String interestRate) {
        if(null!=interestRate)
            edInterestRate.setText(interestRate);
    }
    
    /**
     * The text is first turned into a date by the field's validateDate and then formatted back to
     * a string with DateUtils, so the result is the normalised form rather than the raw text
     * typed.
     */
    public String getStartDate() {
        return DateUtils.formatDate(edStartDate.validateDate());
    }
    
    public void setStartDate(String startDate) {
        if(null!=startDate)
            edStartDate.setText(startDate);
    }

    public String getMaturityDate() {
        return DateUtils.formatDate(edMaturityDate.validateDate());
    }
    
    public void setMaturityDate(String maturityDate) {
        if(null!=maturityDate)
            edMaturityDate.setText(maturityDate);
    }
    
    public Object getSelectedIntPayFrequency() {
        return cbFrequency.getSelectedItem();
    }
    
    /**
     * Selects on the same combo as setSelectedPayFrequency and reads back through
     * getSelectedIntPayFrequency.
     */
    public void selecttInterestPayFrequency(Object frequency) {
        cbFrequency.setSelectedItem(frequency);
    }
    
    /**
     * Switches every input between editable and read-only together. Text fields use setEditable
     * and combos and buttons use setEnabled, and the date picker buttons follow their fields so a
     * picker cannot change a read-only date. The issuer combo is disabled whatever the flag, and
     * our reference and the Submit button are not touched here.
     */
    public void setEditable(boolean editable) {
        cbIssuer.setEnabled(false);
        edIssuerRef.setEditable(editable);
        edNumberOfTerms.setEditable(editable);
        cbTermSelector.setEnabled(editable);
        edInterestRate.setEditable(editable);
        edStartDate.setEditable(editable);
        pbStartDate.setEnabled(editable);
        pbMaturityDate.setEnabled(editable);
        edMaturityDate.setEditable(editable);
        cbFrequency.setEnabled(editable);
        pbInterestDate.setEnabled(editable);
        edInterestDate.setEditable(editable);
        cbMethod.setEnabled(editable);
        pbCreateTd.setEnabled(editable);
        edShortName.setEditable(editable);
        edName.setEditable(editable);
        cbPostCash.setEnabled(editable);
        edDescription.setEditable(editable);
    }

    /**
     * Must be called before any user event or presenter-driven combo change reaches the handlers,
     * which dereference this field.
     */
    @Override
    public void setPresenter(CreateTDTaskPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Kept only to satisfy the view interface; it does nothing.
     */
    @Deprecated
    @Override
    public void updateModelFromView() {
    }

    /**
     * Returns the wrapper, not this panel, so callers place the header and body together;
     * getTaskBodyPanel returns the inner form.
     */
    public JPanel getPanel() {
        return paMilestoneTask;
    }

    public JPanel getTaskBodyPanel() {
        return this;
    }

    public TaskHeaderPanel getPaHeader() {
        return paHeader;
    }

    /**
     * Acts only when the requested visibility differs from the current one, so repeated calls do
     * not resize or reposition again. It shows or hides the body, resizes the wrapper, flips the
     * header arrow and, when the controller enables detail scrolling, asks the details panel to
     * reposition this task.
     */
    public void showTaskDetails(boolean visible) {
        if(visible != paMilestoneTask.getTaskBodyPanel().isVisible()) {
            paMilestoneTask.getTaskBodyPanel().setVisible(visible);
            paMilestoneTask.resizePanel();
            paHeader.updateArrowIcon(visible);
            if (getPresenter().getInstructionsController().isEnableInstructionDetailsScrolling()) {
                getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition(paMilestoneTask, visible);
            }
        }
    }

    public CreateTDTaskPresenter getPresenter() {
        return presenter;
    }

    /**
     * The issuer must not be null, because issuer.toString() in the log line would throw before
     * the selection is made.
     */
    @Override
    public void selectIssuer(Object issuer) {
        logger.info("Issuer selected:"+issuer.toString());
        cbIssuer.setSelectedItem(issuer);
    }

    @Override
    public void selectTermType(Object termType) {
        cbTermSelector.setSelectedItem(termType);
    }

    @Override
    public void setShortName(String shortName) {
        edShortName.setText(shortName);
    }

    /**
     * JPanel inherits setName from Component, so this override replaces it: any caller setting
     * this component's name writes into the deposit name field instead, and getName does not see
     * the value.
     */
    @Override
    public void setName(String name) {
        edName.setText(name);
    }

    /**
     * setDescription and setDescritpion both write the same description field.
     */
    @Override
    public void setDescription(String desc) {
        edDescription.setText(desc);
    }

    @Override
    public void selectCashPostingAccount(Object account) {
        cbPostCash.setSelectedItem(account);
    }

    @Deprecated
    @Override
    public void updateViewFromModel() {
    }

    @Override
    public void setInterestPayDate(String date) {
        edInterestDate.setText(date);
    }

    @Override
    public void selectInterestCalcMethod(Object interestCalcMethod) {
        cbMethod.setSelectedItem(interestCalcMethod);
    }

    /**
     * The combo's previous items and selection are dropped and rebuilt from the list.
     */
    @Override
    public void initTermTypeCombo(List items) {
        initCombo(cbTermSelector, items);
    }

    @Override
    public void initIssuerCombo(List items) {
        logger.info("Issuer combo initialised");
        initCombo(cbIssuer, items);
    }
    
    /**
     * Empties the combo and adds the items in list order, duplicates included; an empty list
     * leaves the combo empty, and a null list throws at the loop. Listeners on the combo may fire
     * while items are removed and added, so the presenter should be set first.
     */
    private void initCombo(M2ComboBox combo, List items) {
        combo.removeAllItems();
        for(Object termType:items) {
            combo.addItem(termType);
        }
    }

    @Override
    public void initPayFrequencyCombo(List items) {
        initCombo(cbFrequency, items);
    }

    @Override
    public void setSelectedPayFrequency(Object interestPaymentFrequency) {
        cbFrequency.setSelectedItem(interestPaymentFrequency);
    }

    @Override
    public void initCashPostingCombo(List items) {
        initCombo(cbPostCash, items);
    }

    @Override
    public void initInterestCalcMethodCombo(List items) {
        initCombo(cbMethod, items);
    }

    @Override
    public void setDescritpion(String description) {
        edDescription.setText(description);
    }

    /**
     * Reads the same combo as getSelectedIntPayFrequency.
     */
    @Override
    public Object getSelectedPaymentFrequency() {
        return cbFrequency.getSelectedItem();
    }

    @Override
    public Object getSelectedIntCalcMethod() {
        return cbMethod.getSelectedItem();
    }

    @Override
    public Object getSelectedTermType() {
        return cbTermSelector.getSelectedItem();
    }

    @Override
    public Object getSelectedIssuer() {
        return cbIssuer.getSelectedItem();
    }
    
    /**
     * Same validate-then-format path as getStartDate, applied to the interest payment date field.
     */
    @Override
    public String getInterestPayDate() {
        return DateUtils.formatDate(edInterestDate.validateDate());
    }

    @Override
    public String getTDShortName() {
        return edShortName.getText();
    }

    @Override
    public String getTDName() {
        return edName.getText();
    }

    @Override
    public String getTDDescription() {
        return edDescription.getText();
    }

    @Override
    public Object getSelectedCashPostingAcc() {
        return cbPostCash.getSelectedItem();
    }

    /**
     * Runs only while the term count field is editable, so a read-only form is never tinted. It
     * tints term count, term type, start date, maturity date and interest rate; each of these
     * clears its own tint and reports confirmation to the presenter on its next focus loss or item
     * event.
     */
    @Override
    public void highlightImportantEditFields() {
        if (edNumberOfTerms.isEditable()) {
            edNumberOfTerms.setBackground(highlightColor);
            cbTermSelector.setBackground(highlightColor);
            edStartDate.setBackground(highlightColor);
            edMaturityDate.setBackground(highlightColor);
            edInterestRate.setBackground(highlightColor);
        }
    }
    
    /**
     * Fills the read-only reference field, the only way its text changes after construction.
     */
    @Override
    public void setOurRef(String ourRef) {
        edOurTdRef.setText(ourRef);
    }
}
