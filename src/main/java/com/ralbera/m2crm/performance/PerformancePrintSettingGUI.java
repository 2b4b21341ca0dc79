/*
 * Runs a modal dialog where the user picks which sections of a performance report to print and
 * sees a preview of each chosen section as an image in a column on the right. On opening, setupGUI
 * loads the client's saved print preference through the web service. If there is none, it falls
 * back to the shared bean held in PerformancePanel, then sets every check box, radio group and
 * preview label from it. derivePrintSettingBean reads the controls back into a bean, and both save
 * buttons encode that bean as a preference string and send it to the web service. Back and
 * Continue only set the canceled flag and hide the dialog, so the caller reads isCanceled, and on
 * Continue it can call derivePrintSettingBean.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

public class PerformancePrintSettingGUI extends JDialog
{

    /**
     * Chart-type codes: chartType holds one of them, setupGUI reads it from the bean's graph type,
     * and derivePrintSettingBean writes it back; NO_CHARTS is what an unchecked Graphs box
     * produces.
     */
    public static final int NO_CHARTS = 0;
    public static final int PERF_BAR_CHART = 1;
    public static final int PERF_CONCENTRIC_PIE_CHARTS = 2;
    public static final int PERF_PIE_CHARTS = 3;
    private static final Logger logger = Logger.getLogger(PerformancePrintSettingGUI.class);
    private BorderLayout borderLayout1 = new BorderLayout();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    private JPanel paCenter = new JPanel();
    private JPanel paMiddle = new JPanel();
    private JPanel paEast = new JPanel();
    private JPanel paSouth = new JPanel();
    private JButton pbBack = new FancyButton(75);
    private JButton pbContinue = new FancyButton(75);
    private JButton pbSaveAsAdvisorDefault = new FancyButton(150);
    private JButton pbSaveForThisClient = new FancyButton(150);
    private JCheckBox ckSummarySection = new JCheckBox();
    private JCheckBox ckGraph = new JCheckBox();
    private JCheckBox ckCaptailFlowDetails = new JCheckBox();
    private JCheckBox ckReturnComponentDetails = new JCheckBox();
    private JLabel laGraph = new JLabel();
    private JLabel laGraphSelection = new JLabel();
    private JLabel laSummary = new JLabel();
    private JLabel laGlossary = new JLabel();
    private JLabel laPageHeader = new JLabel();
    private JLabel laSelectOne = new JLabel();
    private JLabel laCaptailFlowDetails = new JLabel();
    private JLabel laReturnComponentDetails = new JLabel();
    private ImageIcon donutPieChartImage;
    private ImageIcon chartImage;
    private ImageIcon concentricPieChartImage;
    private ImageIcon barChartImage;
    private ImageIcon summaryImage;
    private ImageIcon pageHeaderImage;
    private ImageIcon capitalFlowReportImage;
    private ImageIcon returnComponentReportImage;
    private ImageIcon graphButtonsImage;
    private JSeparator oHrowSeperator1 = new JSeparator(JSeparator.HORIZONTAL);
    private JSeparator oHrowSeperator2 = new JSeparator(JSeparator.HORIZONTAL);
    private JSeparator oHrowSeperator3 = new JSeparator(JSeparator.HORIZONTAL);
    private JSeparator oHrowSeperator4 = new JSeparator(JSeparator.HORIZONTAL);
    /**
     * Created in init, not at declaration, so the constructor must run init before it touches this
     * panel.
     */
    private PerformanceSummaryPanel2 performanceSummaryPanel;
    private JPanel paCapAccounts = new JPanel(new FlowLayout());
    private JRadioButton rbCapOnScreenAccounts = new JRadioButton("Accounts selected on screen");
    private JRadioButton rbCapShowAllAccounts = new JRadioButton("Show all Accounts");
    private JRadioButton rbCapAggregateAllAccounts = new JRadioButton("Aggregate all Accounts");
    private ButtonGroup capAccountsGroup = new ButtonGroup();
    private JPanel paRetAccounts = new JPanel(new FlowLayout());
    private JRadioButton rbRetOnScreenAccounts = new JRadioButton("Accounts selected on screen");
    private JRadioButton rbRetShowAllAccounts = new JRadioButton("Show all Accounts");
    private JRadioButton rbRetAggregateAllAccounts = new JRadioButton("Aggregate all Accounts");
    private ButtonGroup retAccountsGroup = new ButtonGroup();
    private JCheckBox ckGlossarySection = new JCheckBox();
    /**
     * Starts true, so hiding the dialog by any route other than Continue, such as the window's
     * close control, reports a cancel.
     */
    private boolean canceled = true;
    /**
     * Current chart choice; set by the preview clicks, by setupGUI, and to NO_CHARTS when the user
     * unchecks Graphs.
     */
    private int chartType = NO_CHARTS;
    /**
     * Remembers the chart while Graphs is unchecked, so re-checking can restore it.
     */
    private int previousChartType = NO_CHARTS;
    /**
     * May be null; setupGUI then skips the client preference lookup and disables the client save
     * button.
     */
    private final Client client;

    public PerformancePrintSettingGUI(Client selectedClient, PerformanceControls controls, PerformanceSearchResult performanceSearchResult, int lastChartType)
    {
        // Modal with the CRM frame as owner, so setVisible(true) blocks the caller until Back,
        // Continue or close hides the dialog.
        super(CRMControl.getCRMFrame(), "Performance Report Contents", true);
        setSize(960, 490);

        // Centres the fixed 960x490 dialog; e.g. on a 1280x800 screen the location is
        // ((1280-960)/2, (800-490)/2) = (160, 155).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();

        // getSize returns a copy, so these clamps only keep the computed location at or above zero
        // on a small screen; the dialog's size itself stays 960x490.
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }

        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }

        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        setResizable(false);

        // Order matters: init builds the components and the summary panel, internationalize then
        // replaces the English texts set in init, and client must be assigned before setupGUI
        // reads it.
        init();

        internationalize();
        client = selectedClient;
        performanceSummaryPanel.setClient(selectedClient);
        performanceSummaryPanel.enableView(false);
        performanceSummaryPanel.setPerformanceControlPanel(controls);
        performanceSummaryPanel.updatePerformanceSummary(performanceSearchResult);
        setupGUI(lastChartType);

    }

    /**
     * Builds every component with English defaults and all sections checked, then lays out the
     * left controls column, the right preview column and the south button row; setupGUI later
     * overwrites these defaults from saved settings.
     */
    private void init()
    {
        this.getContentPane().setLayout(borderLayout1);
        paCenter.setLayout(gridBagLayout1);
        paEast.setLayout(gridBagLayout3);
        paMiddle.setLayout(gridBagLayout4);
        ckSummarySection.setText("Summary Section");
        ckSummarySection.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ckSummarySection_actionPerformed(e);
            }
        });
        ckSummarySection.setSelected(true);
        ckGlossarySection.setText("Glossary Section");
        ckGlossarySection.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                glossarySectionChange();
            }
        });
        ckGlossarySection.setSelected(true);
        ckGraph.setText("Graphs");
        ckGraph.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ckGraph_actionPerformed(e);
            }
        });
        ckGraph.setSelected(true);
        ckCaptailFlowDetails.setText("Captail Flow Details");
        ckCaptailFlowDetails.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ckCapitalFlow_actionPerformed(e);
            }
        });
        ckCaptailFlowDetails.setSelected(true);
        ckReturnComponentDetails.setText("Return Component Details");
        ckReturnComponentDetails.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ckReturnComponenet_actionPerformed(e);
            }
        });
        ckReturnComponentDetails.setSelected(true);

        // Images...

        donutPieChartImage = GUIManager.getIcon("/com/ralbera/m2crm/Chart-Pie240x80.png");
        concentricPieChartImage = GUIManager.getIcon("/com/ralbera/m2crm/Chart-Concentric240x80.png");
        barChartImage = GUIManager.getIcon("/com/ralbera/m2crm/Chart-Bar240x80.png");
        // Bar chart is the starting preview; setupGUI replaces it with the saved or last-shown
        // chart type.
        chartImage = barChartImage;
        laGraph.setIcon(chartImage);
        chartType = PERF_BAR_CHART;
        capitalFlowReportImage = GUIManager.getIcon("/com/ralbera/m2crm/CapitalFlows240x83.png");
        laCaptailFlowDetails.setIcon(capitalFlowReportImage);
        returnComponentReportImage = GUIManager.getIcon("/com/ralbera/m2crm/ReturnComponents240x84.png");
        laReturnComponentDetails.setIcon(returnComponentReportImage);
        summaryImage = GUIManager.getIcon("/com/ralbera/m2crm/Summary240x46.png");
        laSummary.setIcon(summaryImage);
        ImageIcon glossaryImage = GUIManager.getIcon("/com/ralbera/m2crm/Glossary240x46.png");
        laGlossary.setIcon(glossaryImage);
        pageHeaderImage = GUIManager.getIcon("/com/ralbera/m2crm/PageHeader240x34.png");
        laPageHeader.setIcon(pageHeaderImage);
        graphButtonsImage = GUIManager.getIcon("/com/ralbera/m2crm/PerfViewGraphButs.png");
        laGraphSelection.setIcon(graphButtonsImage);
        // A click on the button-strip image picks the chart by the click's x position; see
        // laGraphSelection_mouseClicked.
        laGraphSelection.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                laGraphSelection_mouseClicked(e);
            }
        });

        // Labels

        laSelectOne.setText("(Select One)");
        performanceSummaryPanel = new PerformanceSummaryPanel2(true);
        // Each ButtonGroup keeps exactly one account mode selected per section, which
        // derivePrintSettingBean relies on when it maps the selection to a code.
        capAccountsGroup.add(rbCapOnScreenAccounts);
        capAccountsGroup.add(rbCapShowAllAccounts);
        capAccountsGroup.add(rbCapAggregateAllAccounts);
        rbCapOnScreenAccounts.setSelected(true);
        paCapAccounts.add(rbCapOnScreenAccounts);
        paCapAccounts.add(rbCapShowAllAccounts);
        paCapAccounts.add(rbCapAggregateAllAccounts);
        retAccountsGroup.add(rbRetOnScreenAccounts);
        retAccountsGroup.add(rbRetShowAllAccounts);
        retAccountsGroup.add(rbRetAggregateAllAccounts);
        rbRetOnScreenAccounts.setSelected(true);
        paRetAccounts.add(rbRetOnScreenAccounts);
        paRetAccounts.add(rbRetShowAllAccounts);
        paRetAccounts.add(rbRetAggregateAllAccounts);

        // Center panel components

        paCenter.add(ckSummarySection, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        paCenter.add(performanceSummaryPanel, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        paCenter.add(oHrowSeperator1, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 1, 0), 0, 0));
        paCenter.add(ckGraph, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paCenter.add(laGraphSelection, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paCenter.add(laSelectOne, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paCenter.add(oHrowSeperator2, new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 1, 0), 0, 0));
        paCenter.add(ckCaptailFlowDetails, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paCenter.add(paCapAccounts, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paCenter.add(oHrowSeperator3, new GridBagConstraints(0, 6, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 1, 0), 0, 0));
        paCenter.add(ckReturnComponentDetails, new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paCenter.add(paRetAccounts, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paCenter.add(oHrowSeperator4, new GridBagConstraints(0, 8, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 1, 0), 0, 0));
        paCenter.add(ckGlossarySection, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        // Empty filler with weighty 1.0 takes the spare height, so the rows above stay packed at
        // the top.
        JPanel pa = new JPanel();

        paCenter.add(pa, new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));

        // East panel components
        paEast.add(laPageHeader, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        paEast.add(laSummary, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        paEast.add(laGraph, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        paEast.add(laCaptailFlowDetails, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        paEast.add(laReturnComponentDetails, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        paEast.add(laGlossary, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        JPanel pa2 = new JPanel();

        // Filler that absorbs leftover space below the previews, as pa does for the left column.
        paEast.add(pa2, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));

        // Overall center panel...
        paMiddle.add(paCenter, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        paMiddle.add(paEast, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        paMiddle.setAlignmentY(TOP_ALIGNMENT);
        // 380 for the middle plus 40 for the south row fits inside the 490 dialog height once the
        // title bar is added.
        paMiddle.setPreferredSize(new Dimension(960, 380));
        getContentPane().add(paMiddle, BorderLayout.CENTER);

        // South panel buttons..
        pbBack.setText("Back");
        pbBack.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pbBack_actionPerformed(e);
            }
        });
        pbSaveAsAdvisorDefault.setText("Save As Advisor Default");
        pbSaveAsAdvisorDefault.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pbSaveAsAdvisorDefault_actionPerformed(e);
            }
        });
        pbSaveForThisClient.setText("Save For This Client");
        pbSaveForThisClient.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pbSaveForThisClient_actionPerformed(e);
            }
        });
        pbContinue.setText("Continue");
        pbContinue.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pbContinue_actionPerformed(e);
            }
        });
        paSouth.setLayout(gridBagLayout2);
        paSouth.setPreferredSize(new Dimension(960, 40));
        // Equal weightx on all four buttons spreads them across the row: Back hugs the left edge,
        // Continue the right, and the two save buttons sit centred between them.
        paSouth.add(pbBack, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 5, 0), 0, 0));
        paSouth.add(pbSaveAsAdvisorDefault, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        paSouth.add(pbSaveForThisClient, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        paSouth.add(pbContinue, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 20), 0, 0));

        getContentPane().add(paSouth, BorderLayout.SOUTH);

    }

    /**
     * To translate strings from the language file
     *
     * @param sIdentifier
     *        Language key
     * @return String that represents a word, label, or phrase in the language committed.
     */

    protected String translate(String sIdentifier)
    {
        // Looks the key up through the shared Translator; internationalize uses it for the
        // dialog's label and button texts.
        return Translator.translate(sIdentifier);
    }

    /**
     *  internationalize routine
     */

    private void internationalize()
    {
        // Translations go here.

        setTitle(translate("LAB1635"));
        pbBack.setText(translate("LAB0029"));
        pbSaveAsAdvisorDefault.setText(translate("LAB1636"));
        pbSaveForThisClient.setText(translate("LAB1637"));
        pbContinue.setText(translate("LAB0058"));
        ckSummarySection.setText(translate("LAB1641"));
        ckGraph.setText(translate("LAB1634"));
        ckCaptailFlowDetails.setText(translate("LAB1639"));
        ckReturnComponentDetails.setText(translate("LAB1640"));
        laSelectOne.setText(translate("LAB1638"));
    }

    /**
     * Shows or hides the glossary preview at row 5 to match its check box; validate re-lays out
     * paEast so the change appears at once.
     */
    private void glossarySectionChange()
    {
        if (ckGlossarySection.isSelected())
        {
            laGlossary.setVisible(true);
            paEast.add(laGlossary, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        }
        else
        {
            paEast.remove(laGlossary);
            laGlossary.setVisible(false);
        }
        this.validate();

    }

    void pbBack_actionPerformed(ActionEvent e)
    {
        // Signals to the caller, through isCanceled, that the report should not be produced.
        canceled = true;
        setVisible(false);
    }

    void pbContinue_actionPerformed(ActionEvent e)
    {
        // Only Continue clears canceled; hiding the dialog returns control to the code that opened
        // it.
        canceled = false;
        setVisible(false);
    }

    /**
     * Saves the current choices as the advisor-wide default under the key m2a.prpt and also
     * replaces the shared bean in PerformancePanel. A failure is logged and shown in an error
     * dialog, and the finally block restores the original cursor on either path.
     */
    void pbSaveAsAdvisorDefault_actionPerformed(ActionEvent e)
    {
        Cursor cursor = getCursor();
        PerformancePrintSettingBean performancePrintSettingBean;

        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            performancePrintSettingBean = derivePrintSettingBean();
            PerformancePanel.performancePrintSettingBean = performancePrintSettingBean;  // This also effects the setting for all clients
                                                                                         // that do not have a Client Level Print Preference
                                                                                         // set...
            PreferencesBean prefs = new PreferencesBean();
            prefs.updatePreference("m2a.prpt", PerformancePanel.performancePrintSettingBean.encodePerformancePrintSettingString());
            WebServiceClientFactory.getM2WebClient().saveAdvisorPreferences(prefs);
            JOptionPane.showMessageDialog(this, "Advisor performance print settings saved succcessfully.", "", JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception ex)
        {
            logger.error("Fail to Save Performance Print Setting." + ex.getMessage(), ex);
            JOptionPane.showMessageDialog(this, "Failed to save Advisor performance print settings.\n\n" + ex.getMessage(), "", JOptionPane.ERROR_MESSAGE);
            return;
        }
        finally
        {
            setCursor(cursor);
        }
    }

    /**
     * Saves the current choices for this client only, under the key m2ac.prpt, which setupGUI
     * reads first the next time the dialog opens for this client. The button is disabled when
     * there is no client, and the cursor is restored in finally whether or not the call fails.
     */
    void pbSaveForThisClient_actionPerformed(ActionEvent e)
    {
        Cursor cursor = getCursor();

        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            PerformancePrintSettingBean performancePrintSettingBean = derivePrintSettingBean();

            PreferencesBean prefs = new PreferencesBean();
            prefs.updatePreference("m2ac.prpt", performancePrintSettingBean.encodePerformancePrintSettingString());

            // Without a client nothing is sent to the web service.
            if (client != null)
            {
                WebServiceClientFactory.getM2WebClient().saveMyClientPreferences(client.getCRMUID(), prefs);
            }

            JOptionPane.showMessageDialog(this, client.getName() + " Client performance print settings saved succcessfully.", "", JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception ex)
        {
            logger.error("Fail to Save " + client.getName() + " Performance Print Setting." + ex.getMessage(), ex);
            JOptionPane.showMessageDialog(this, "Failed to save Client performance print settings.\n\n" + ex.getMessage(), "", JOptionPane.ERROR_MESSAGE);
            return;
        }
        finally
        {
            setCursor(cursor);
        }
    }

    /**
     * Read by the caller after the modal dialog has been hidden; true unless Continue was pressed.
     */
    public boolean isCanceled()
    {
        return canceled;
    }

    /**
     * Adds or removes the summary preview at row 1. Re-adding a component that is already in
     * paEast just moves it, and removing one that is absent does nothing, so repeated toggles are
     * harmless.
     */
    void ckSummarySection_actionPerformed(ActionEvent e)
    {
        if (ckSummarySection.isSelected())
        {
            paEast.add(laSummary, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        }
        else
        {
            paEast.remove(laSummary);

        }
        this.validate();
    }

    /**
     * Keeps chartType in step with the Graphs box. For example, with the bar chart shown,
     * unchecking stores 1 in previousChartType and sets chartType to 0; checking again sets
     * chartType back to 1.
     */
    void ckGraph_actionPerformed(ActionEvent e)
    {
        if (ckGraph.isSelected())
        {
            paEast.add(laGraph, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
            // setupGUI sets previousChartType when it leaves the box unchecked, so re-checking
            // restores the chart the preview shows.
            chartType = previousChartType;
        }
        else
        {
            paEast.remove(laGraph);
            previousChartType = chartType;
            chartType = NO_CHARTS;
        }
        this.validate();
    }

    /**
     * Adds or removes the capital-flow preview at row 3 to match its check box.
     */
    void ckCapitalFlow_actionPerformed(ActionEvent e)
    {
        if (ckCaptailFlowDetails.isSelected())
        {
            paEast.add(laCaptailFlowDetails, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        }
        else
        {
            paEast.remove(laCaptailFlowDetails);
        }

        this.validate();
    }

    /**
     * Adds or removes the return-component preview at row 4 to match its check box.
     */
    void ckReturnComponenet_actionPerformed(ActionEvent e)
    {
        if (ckReturnComponentDetails.isSelected())
        {
            paEast.add(laReturnComponentDetails, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        }
        else
        {
            paEast.remove(laReturnComponentDetails);
        }
        this.validate();
    }

    /**
     * Maps the click's x position on the button image to a chart: 55 or less picks the bar chart,
     * 56 to 120 the donut pie, and anything wider the concentric pie. For example, x = 80 sets
     * chartType to PERF_PIE_CHARTS (3) and shows the donut image.
     */
    void laGraphSelection_mouseClicked(MouseEvent e)
    {
        Point point = e.getPoint();

        if (point.getX() <= 55)
        {
            chartImage = barChartImage;
            chartType = PERF_BAR_CHART;
        }
        else if (point.getX() <= 120)
        {
            chartImage = donutPieChartImage;
            chartType = PERF_PIE_CHARTS;
        }
        else
        {
            chartImage = concentricPieChartImage;
            chartType = PERF_CONCENTRIC_PIE_CHARTS;
        }
        laGraph.setIcon(chartImage);
        this.validate();
    }

    /**
     * Fills the controls from saved settings. The client's own m2ac.prpt preference wins when it
     * is non-empty; otherwise the bean already loaded in PerformancePanel is used, which holds the
     * advisor defaults. Any exception, including a failed web service call, is logged and the
     * controls are reset through clear.
     */
    private void setupGUI(int lastChartType)
    {
        try
        {
            PerformancePrintSettingBean performancePrintSettingBean = null;
            PreferencesBean prefs = null;
            String clientSettings = null;

            // first load up any saved client level settings, if client is specified...

            if (client != null)
            {
                // The lookup is by key prefix, and the value is then read by the exact same key.
                prefs = WebServiceClientFactory.getM2WebClient().getMyClientPreferencesByPrefix(client.getCRMUID(), "m2ac.prpt");
                clientSettings = prefs.getPreferenceValue("m2ac.prpt");

            }
            else
            {
                pbSaveForThisClient.setEnabled(false);
            }

            // A null or empty string means this client has no saved setting of its own.
            if (clientSettings != null && !clientSettings.isEmpty())
            {
                performancePrintSettingBean = new PerformancePrintSettingBean(clientSettings);
            }
            else
            {  // Use whatever we have already loaded in the Performance Panel...
                // this includes advisor defaults.
                performancePrintSettingBean = PerformancePanel.performancePrintSettingBean;
            }

            // The summary panel sets its own options from the bean before this dialog's check
            // boxes are set from it.
            performanceSummaryPanel.setCheckedButtonValues(performancePrintSettingBean);
            ckSummarySection.setSelected(performancePrintSettingBean.isSummaryReportSection());

            // Unchecked sections lose their preview label, so the preview column only shows what
            // will print.
            if (!ckSummarySection.isSelected())
            {
                paEast.remove(laSummary);
            }

            ckReturnComponentDetails.setSelected(performancePrintSettingBean.isReturnComponentsReportSection());

            if (!ckReturnComponentDetails.isSelected())
            {
                paEast.remove(laReturnComponentDetails);
            }

            ckCaptailFlowDetails.setSelected(performancePrintSettingBean.isCapitalFlowsReportSection());

            if (!ckCaptailFlowDetails.isSelected())
            {
                paEast.remove(laCaptailFlowDetails);
            }

            ckGlossarySection.setSelected(performancePrintSettingBean.isPerformanceGlossarySection());

            if (!ckGlossarySection.isSelected())
            {
                paEast.remove(laGlossary);
            }

            chartType = performancePrintSettingBean.getGraphType();

            // A bean that has not been loaded yet has no trustworthy graph type, so the chart
            // shown on screen (lastChartType) is used instead, and NO_CHARTS becomes the bar
            // chart. For example, lastChartType 0 gives chartType 1.
            if (!performancePrintSettingBean.isLoaded())
            {
                chartType = lastChartType;  // Apparently, the Performance Panel has not loaded the defaults yet
                                            // so lets not override what is presently displayed.

                if (chartType == NO_CHARTS)
                {
                    chartType = PERF_BAR_CHART;  // Just in case there is no defaults loaded yet and the chart type is "none"..
                }
            }

            // The graph label is removed and re-added below with the chosen icon. If chartType
            // matches none of the three branches, for instance a loaded NO_CHARTS, chartImage
            // keeps its previous value, which is the bar image set in init.
            paEast.remove(laGraph);

            if (chartType == PERF_BAR_CHART)
            {
                chartImage = barChartImage;
            }
            else if (chartType == PERF_PIE_CHARTS)
            {
                chartImage = donutPieChartImage;
            }
            else if (chartType == PERF_CONCENTRIC_PIE_CHARTS)
            {
                chartImage = concentricPieChartImage;
            }
            laGraph.setIcon(chartImage);
            paEast.add(laGraph, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

            ckGraph.setSelected(performancePrintSettingBean.isGraphReportSection());
            // When Graphs is saved as off, the chart is worked out from the image actually shown,
            // so re-checking the box restores it. For example, a saved type 3 shows the donut
            // image, which gives previousChartType 3. chartType itself keeps the loaded value
            // here.
            if (!ckGraph.isSelected())
            {
                paEast.remove(laGraph);
                previousChartType = chartImage == donutPieChartImage ? PERF_PIE_CHARTS : chartImage == concentricPieChartImage ? PERF_CONCENTRIC_PIE_CHARTS : PERF_BAR_CHART;
            }

            // Account-mode codes for the two detail sections; derivePrintSettingBean writes 0, 2
            // or 3, and here any value other than 2 or 3 reads back as on-screen accounts.
            int capFlowAccount = performancePrintSettingBean.getCapFlowAccountSetting();
            int retCompAccount = performancePrintSettingBean.getRetCompAccountSetting();

            // 2 = show all accounts, 3 = aggregate all accounts, otherwise on-screen accounts
            switch (capFlowAccount)
            {
                case 2:
                    rbCapShowAllAccounts.setSelected(true);
                    break;
                case 3:
                    rbCapAggregateAllAccounts.setSelected(true);
                    break;
                default:
                    rbCapOnScreenAccounts.setSelected(true);
            }

            switch (retCompAccount)
            {
                case 2:
                    rbRetShowAllAccounts.setSelected(true);
                    break;
                case 3:
                    rbRetAggregateAllAccounts.setSelected(true);
                    break;
                default:
                    rbRetOnScreenAccounts.setSelected(true);
            }

            // Re-lays out the dialog after the preview labels were removed and re-added above.
            this.validate();
        }
        catch (Exception ex)
        {
            // The client's name is included in the log only when a client is set.
            logger.error("Fail to load " + (client != null ? client.getName() + " " : "") + "Performance Print Setting." + ex.getMessage(), ex);
            clear();
        }
    }

    /**
     * Resets the controls after a failed load. The summary panel is cleared, the return-component
     * and capital-flow boxes are checked with their labels put back at rows 4 and 3, the glossary
     * box is unchecked with its label removed, and the chart goes back to the bar chart. The graph
     * label is added last so it ends up in paEast at row 2.
     */
    private void clear()
    {
        performanceSummaryPanel.clear();
        ckSummarySection.setSelected(true);
        paEast.remove(laSummary);
        paEast.add(laGraph, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        ckGraph.setSelected(true);
        paEast.remove(laGraph);
        ckReturnComponentDetails.setSelected(true);
        paEast.remove(laReturnComponentDetails);
        paEast.add(laReturnComponentDetails, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        ckCaptailFlowDetails.setSelected(true);
        paEast.remove(laCaptailFlowDetails);
        paEast.add(laCaptailFlowDetails, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        ckGlossarySection.setSelected(false);
        paEast.remove(laGlossary);
        chartType = PERF_BAR_CHART;
        chartImage = barChartImage;
        laGraph.setIcon(chartImage);
        paEast.add(laGraph, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        this.validate();
    }

    /**
     * Collects the dialog's current state into a new bean that starts from the summary panel's own
     * options. The save buttons call it, and so can the caller after Continue. Account modes are
     * written as 0 for on-screen, 2 for show-all and 3 for aggregate, the codes setupGUI reads
     * back. For example, with Aggregate selected for capital flows and Show All for return
     * components, the bean gets 3 and 2.
     */
    public PerformancePrintSettingBean derivePrintSettingBean()
    {
        PerformancePrintSettingBean result = performanceSummaryPanel.derivePerformancePrintSettingBean();

        result.setCapitalFlowsReportSection(ckCaptailFlowDetails.isSelected());
        // Holds NO_CHARTS after the user unchecks Graphs in this dialog; otherwise it holds the
        // last chart picked, loaded or restored.
        result.setGraphType(chartType);
        result.setGraphReportSection(ckGraph.isSelected());
        result.setReturnComponentsReportSection(ckReturnComponentDetails.isSelected());
        result.setSummaryReportSection(ckSummarySection.isSelected());

        int capFlowAccount = 0;

        if (rbCapShowAllAccounts.isSelected())
        {
            capFlowAccount = 2;
        }
        else if (rbCapAggregateAllAccounts.isSelected())
        {
            capFlowAccount = 3;
        }

        int retCompAccount = 0;

        if (rbRetShowAllAccounts.isSelected())
        {
            retCompAccount = 2;
        }
        else if (rbRetAggregateAllAccounts.isSelected())
        {
            retCompAccount = 3;
        }

        result.setCapFlowAccountSetting(capFlowAccount);
        result.setRetCompAccountSetting(retCompAccount);
        result.setPerformanceGlossarySection(ckGlossarySection.isSelected());

        return result;
    }
}
