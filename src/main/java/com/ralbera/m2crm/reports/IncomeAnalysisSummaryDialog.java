/*
 * Shows three tax settings as editable text in a small dialog and records which of three buttons
 * dismissed it: the average marginal rate, the CGT concession rate and carried capital losses. The
 * constructor loads translated strings, then jbInit builds a fixed-coordinate panel from those
 * strings and from the current TaxSummarySettings values. Button clicks reach the handlers through
 * three adapter listeners. Each handler sets miCloseOp and hides the dialog, and only Continue
 * copies the field text back into the settings. A caller shows the dialog, then reads getCloseOp
 * to decide what to do next.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class IncomeAnalysisSummaryDialog extends JDialog implements TranslationObserver {

    // Close Options
    public final static int Close_Back =0;
    public final static int Close_Cont =1;
    public final static int Close_Cancel =2;

    JPanel     paIncomeAnalysisSummaryPanel      = new JPanel();
    BorderLayout       oLayout                   = new BorderLayout();
    JLabel              laTaxRate                = new JLabel();
    JLabel              laCGTDiscountedRate      = new JLabel();
    JLabel              laCapitalLosses          = new JLabel();
    JLabel              laTRPercent              = new JLabel();
    JLabel              laCGTPercent             = new JLabel();
    JTextField          edTaxRate                = new JTextField();
    JTextField          edCGTDiscountedRate      = new JTextField();
    JTextField          edCapitalLosses          = new JTextField();
    JButton             pbBack                   = new FancyButton(75);              // Back
    JButton             pbCancel                 = new FancyButton(75);              // Cancel
    JButton             pbContinue               = new FancyButton(75);              // Continue

    private TaxSummarySettings moTaxSettings;               // Settings
    /**
     * Starts at Close_Back, so if the window is closed from its frame without any button press,
     * getCloseOp still reports Close_Back.
     */
    private int miCloseOp = Close_Back;                     // Close Option

    private String  sPleaseCompleteTheFollowing     = "Please complete the following :" ;

    private String  sAverageMarginalIncomeRate      = "Average Marginal Income tax rate" ;
    private String  sCGTConcessionDiscountedRate    = "CGT Concession Discounted rate:";

    private String  sCapitalLossesBoughtForward     = "Capital Losses (un-used) bought forward:" ;
    private String  sBack                           = "Back" ;
    private String  sCancel                         = "Cancel" ;
    private String  sContinue                       = "Continue" ;


    /**
     * Constructor
     * @param frame The parent frame
     * @param title The Title
     * @param modal True is modal
     * @param oSettings The tax settings shown and updated by the dialog
     */
    public IncomeAnalysisSummaryDialog(Frame frame, String title, boolean modal, TaxSummarySettings oSettings)
    {
        super(frame, title, modal);
        // The settings object is kept by reference, so Continue updates the caller's own instance.
        moTaxSettings=oSettings;

        // Translate the labels
        internationalize();

        // Translation has to run before jbInit, because jbInit copies the string fields into
        // labels and buttons only once. A failure while building is logged and the constructor
        // still returns.
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
            pack();
        } catch(Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    /**
     * Component initialization
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        // Default Location of the dialog
        setLocation(150, 100);

        // Setup main panel
        paIncomeAnalysisSummaryPanel.setPreferredSize(new Dimension(340, 150));
        // With no layout manager, each child is placed only by its setBounds rectangle, and pack
        // uses the 340 by 150 preferred size set above. Rows sit at y 20, 41 and 62 with the
        // buttons at 90, so any added row needs new coordinates and possibly a larger size.
        paIncomeAnalysisSummaryPanel.setLayout(null);
        paIncomeAnalysisSummaryPanel.setBorder(BorderFactory.createTitledBorder(sPleaseCompleteTheFollowing));
        getContentPane().add(paIncomeAnalysisSummaryPanel);

        // TaxRate
        laTaxRate.setText(sAverageMarginalIncomeRate);
        // Each row uses the same columns: the label at x 20 width 220, the field at x 250 width
        // 50, and a percent label at x 305.
        laTaxRate.setBounds(20, 20, 220, 18);
        edTaxRate.setBounds(250, 20, 50, 18);
        // Concatenating with an empty string turns whatever getMarginalTaxRate returns into field
        // text; the other two values are converted the same way.
        edTaxRate.setText("" + moTaxSettings.getMarginalTaxRate());
        laTRPercent.setText("(%)");
        laTRPercent.setBounds(new Rectangle(305, 20, 180, 18));

        // Discounted CGT rate
        laCGTDiscountedRate.setText(sCGTConcessionDiscountedRate);
        laCGTDiscountedRate.setBounds(20, 41, 220, 18);
        edCGTDiscountedRate.setBounds(250, 41, 50, 18);
        edCGTDiscountedRate.setText("" + moTaxSettings.getCGTConcessionRate());
        laCGTPercent.setText("(%)");
        laCGTPercent.setBounds(new Rectangle(305, 41, 180, 18));

        // Capital Losses
        laCapitalLosses.setText(sCapitalLossesBoughtForward);
        laCapitalLosses.setBounds(20, 62, 220, 18);
        edCapitalLosses.setBounds(250, 62, 50, 18);
        edCapitalLosses.setText("" + moTaxSettings.getCapitalLosses());

        // Back
        pbBack.setText(sBack);
        pbBack.setBounds(40, 90, 75, 21);
        // The adapter calls back into pbBack_actionPerformed; Cancel and Continue are wired the
        // same way below.
        pbBack.addActionListener(new IncomeAnalysisSummaryDialog_pbBack_actionAdapter(this));

        // Cancel
        pbCancel.setText(sCancel);
        pbCancel.setBounds(120, 90, 75, 21);
        pbCancel.addActionListener(new IncomeAnalysisSummaryDialog_pbCancel_actionAdapter(this));

        // Continue
        pbContinue.setText(sContinue);
        pbContinue.setBounds(200, 90, 75, 21);
        pbContinue.addActionListener(new IncomeAnalysisSummaryDialog_pbContinue_actionAdapter(this));

        // Add Components
        paIncomeAnalysisSummaryPanel.add(laTaxRate, null);
        paIncomeAnalysisSummaryPanel.add(edTaxRate, null);
        paIncomeAnalysisSummaryPanel.add(laTRPercent, null);
        paIncomeAnalysisSummaryPanel.add(laCGTDiscountedRate, null);
        paIncomeAnalysisSummaryPanel.add(edCGTDiscountedRate, null);
        paIncomeAnalysisSummaryPanel.add(laCGTPercent, null);
        paIncomeAnalysisSummaryPanel.add(laCapitalLosses, null);
        paIncomeAnalysisSummaryPanel.add(edCapitalLosses, null);
        paIncomeAnalysisSummaryPanel.add(pbBack, null);
        paIncomeAnalysisSummaryPanel.add(pbCancel, null);
        paIncomeAnalysisSummaryPanel.add(pbContinue, null);
    }

    /**
     * Get the CloseOp option for the dialog ...!!
     * @return closeopt
     */
    public int getCloseOp()
    {
        // Meaningful after the dialog is hidden: it returns Close_Back, Close_Cont or Close_Cancel
        // according to the last button pressed.
        return miCloseOp ;
    }

    /**
     * Action Back Button Pressed
     * @param e The event
     */
    void pbBack_actionPerformed(ActionEvent e)
    {
        // Hiding rather than disposing lets a modal caller's setVisible(true) return while the
        // dialog can still be shown again. Back leaves the settings untouched, so edits in the
        // fields are not saved.
        miCloseOp = Close_Back ;
        setVisible(false);
    }

    /**
     * Action Cancel Button Pressed
     * @param e The event
     */
    void pbCancel_actionPerformed(ActionEvent e)
    {
        miCloseOp = Close_Cancel ;
        setVisible(false);
    }

    /**
     * Action Continue Button Pressed
     * @param e The event
     */
    void pbContinue_actionPerformed(ActionEvent e)
    {
        miCloseOp = Close_Cont ;
        // Each setter receives the field's raw text with no checking here, so empty or non-numeric
        // input is passed on as typed.
        moTaxSettings.setMarginalTaxRate(edTaxRate.getText());
        moTaxSettings.setCGTConcessionRate(edCGTDiscountedRate.getText());
        moTaxSettings.setCapitalLosses(edCapitalLosses.getText());
        setVisible(false);
    }

    /**
     * Translator Observer Method to change the language id neccessary
     *
     * @param sLanguageCode The new language
     */
    public void languageSet(String sLanguageCode) {
        // Only the string fields are refreshed here; the labels and buttons received their text in
        // jbInit.
        internationalize();
    }

    /**
     * Translate a String through the Translator
     * @param sIdentifier String to be translate
     * @return the translated String
     */
    private String translate(String sIdentifier) {
        // Every lookup goes through the static Translator, so the language in effect at the moment
        // of the call decides the result.
        return Translator.translate(sIdentifier);
    }

    /**
     * Internationalize all Controls
     */
    private void internationalize() {

        // Controls
        sPleaseCompleteTheFollowing  = translate("LAB0506") ;
        sAverageMarginalIncomeRate  = translate("LAB0507") ;
        sCGTConcessionDiscountedRate  = translate("LAB0508") ;
        sCapitalLossesBoughtForward  = translate("LAB0509") ;
        // Button captions use keys separate from the field labels. Each assignment replaces the
        // English default the field was initialised with.
        sBack  = translate("LAB0029") ;
        sCancel  = translate("LAB0031") ;
        sContinue  = translate("LAB0058") ;
    }

    // Log4j
    private static final Logger moLogger=Logger.getLogger(IncomeAnalysisSummaryDialog.class);
}
