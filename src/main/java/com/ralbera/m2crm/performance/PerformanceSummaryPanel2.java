/*
 * Builds and fills a Swing panel that summarises one performance search in three blocks on one
 * GridBagLayout: a capital-flow column, a return-components column and a return-percentages
 * sub-panel. A constructor flag chooses the mode. The interactive mode has balloon tooltips,
 * drop-down pickers for two benchmark indices, an editable return target and a valuation-currency
 * picker that re-runs the search. The print-settings mode puts include/exclude image buttons
 * beside the rows and reads them back into a PerformancePrintSettingBean. setClient loads the
 * client's benchmark state. updatePerformanceSummary lays out one result by moving row cursors
 * over fixed label lists, skipping rows whose value is zero, and setCheckedButtonValues needs that
 * result in place first.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.PerformanceBenchmarkBean;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFrame;
import com.ralbera.m2crm.CRMFrameResizeListener;
import com.ralbera.m2crm.ExtraInfoDialog;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.gui.SelectionListener;
import com.ralbera.m2crm.gui.SimpleConfirmationListener;
import com.ralbera.m2crm.gui.SimpleConfirmationPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.JGroupLevelImageButton;
import com.ralbera.m2crm.util.JImageButton;
import com.ralbera.m2web.client.AssetBean;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.java.balloontip.BalloonTip;

import org.apache.log4j.Logger;

/**
 * Implements CRMFrameResizeListener so that a change in frame width can widen the gaps between the
 * three columns. jbInit registers the panel only in interactive mode, and only after application
 * start-up.
 */
public class PerformanceSummaryPanel2 extends JPanel implements CRMFrameResizeListener
{
  /**
   * Kept as a field because updateHorizontalGaps must read and rewrite the constraints of
   * components that have already been added.
   */
  private GridBagLayout layout = new GridBagLayout();

  private JLabel laSummary = new JLabel();
  private JLabel laOpeningVal = new JLabel();
  private JLabel laOpeningValueVal = new JLabel();
  private JLabel laContributions = new JLabel();
  private JLabel laContributionsVal = new JLabel();
  private JLabel laWithdrawals = new JLabel();
  private JLabel laWithdrawalsVal = new JLabel();

  private JLabel laNetCapitalFlowsVal = new JLabel();
  private JLabel laNetCapitalFlows = new JLabel();

  /**
   * Eight generic capital-flow rows at grid rows 8 to 15. updatePerformanceSummary assigns their
   * texts on each search through a cursor, so the number in a name does not fix which figure the
   * row shows.
   */
  private JLabel laCapFlowOne = new JLabel();
  private JLabel laCapFlowOneValue = new JLabel();
  private JLabel laCapFlowTwo = new JLabel();
  private JLabel laCapFlowTwoValue = new JLabel();
  private JLabel laCapFlowThree = new JLabel();
  private JLabel laCapFlowThreeValue = new JLabel();
  private JLabel laCapFlowFour = new JLabel();
  private JLabel laCapFlowFourValue = new JLabel();
  private JLabel laCapFlowFive = new JLabel();
  private JLabel laCapFlowFiveValue = new JLabel();
  private JLabel laCapFlowSix = new JLabel();
  private JLabel laCapFlowSixValue = new JLabel();
  private JLabel laCapFlowSeven = new JLabel();
  private JLabel laCapFlowSevenValue = new JLabel();
  private JLabel laCapFlowEight = new JLabel();
  private JLabel laCapFlowEightValue = new JLabel();

  /**
   * Never added to the panel. bcInit reads its untouched foreground colour and uses it as the
   * default colour for every label.
   */
  private JLabel laPercentageVal = new JLabel();
  private JLabel laReturnComponents = new JLabel();
  /**
   * Nine generic return-component rows at grid rows 1-4, 6 and 8-11. The return-component cursor
   * fills them in list order.
   */
  private JLabel laReturnCompTwo = new JLabel();
  private JLabel laReturnCompTwoValue = new JLabel();
  private JLabel laReturnCompThree = new JLabel();
  private JLabel laReturnCompThreeValue = new JLabel();
  private JLabel laReturnCompFour = new JLabel();
  private JLabel laReturnCompFourValue = new JLabel();
  private JLabel laReturnCompFive = new JLabel();
  private JLabel laReturnCompFiveValue = new JLabel();
  private JLabel laReturnCompSix = new JLabel();
  private JLabel laReturnCompSixValue = new JLabel();
  private JLabel laReturnCompSeven = new JLabel();
  private JLabel laReturnCompSevenValue = new JLabel();
  private JLabel laReturnCompEight = new JLabel();
  private JLabel laReturnCompEightValue = new JLabel();
  private JLabel laReturnCompNine = new JLabel();
  private JLabel laReturnCompNineValue = new JLabel();

  private JLabel laFinancingFee = new JLabel();
  private JLabel laFinancingFeeValue = new JLabel();

  /**
   * The withdrawals rule sits at row 5 and the closing-value rule at row 7 of the amount column.
   * The row rule spans row 16 and is added only in interactive mode.
   */
  private JSeparator oHClosingValueSeperator = new JSeparator(SwingConstants.HORIZONTAL);
  private JSeparator oHWithdrawalsSeperator = new JSeparator(SwingConstants.HORIZONTAL);
  private JSeparator oHrowSeperator = new JSeparator(SwingConstants.HORIZONTAL);

  private JPanel returnPercentagesPanel = new JPanel(); // rows 1 to 14; columns 7 to 10

  private JLabel laPercentages = new JLabel();
  private JLabel laPerformanceForPeriod = new JLabel();
  private JLabel laPerformanceForPeriodValue = new JLabel();
  private JLabel laPercentIcon = new JLabel();
  private JLabel laAnnualised = new JLabel();
  private JLabel laAnnualisedValue = new JLabel();
  private JLabel laBenchmarkOne = new JLabel();
  private JLabel laBenchmarkOneIcon = new JLabel();
  private JLabel laBenchmarkOneValue = new JLabel();
  private JLabel laBenchmarkTwo = new JLabel();
  private JLabel laBenchmarkTwoIcon = new JLabel();
  private JLabel laBenchmarkTwoValue = new JLabel();
  private JLabel laReturnTarget = new JLabel();
  /**
   * Stays disabled until updatePerfBenchmarkView or enableView(true) enables it. Its focusLost
   * handler parses the typed target and saves it.
   */
  private JTextField edReturnTargetValue = new JTextField();
  private JLabel laValuationCurrency = new JLabel();
  private JLabel laValuationCurrencyIcon = new JLabel();
  private JLabel laValuationCurrencyValue = new JLabel();

  /**
   * Bold and plain variants of the panel's own font, created in jbInit. Each search resets every
   * generic row to the plain variant before bolding the total rows.
   */
  private Font moBoldFont;
  private Font moNormalFont;
  /**
   * Captured in bcInit and put back on any label whose value is not negative, undoing an earlier
   * red.
   */
  private Color moDefaultLabelColor = null;
  /**
   * Grey used for the unreconciled and imbalance rows when the result is not a full performance
   * search.
   */
  private Color moDisabledColor = new Color(144, 144, 144);

  /**
   * The last result shown. displayPercentTotal and setCheckedButtonValues read it, so
   * updatePerformanceSummary must have run before setCheckedButtonValues is called.
   */
  private PerformanceSearchResult moSearchResult;
  private M2UserInterface moM2UserInterface = null;
  /**
   * Supplies the TWR/simple radio choice and the search to re-run. Either set through
   * setPerformanceControlPanel or taken lazily from a PerformanceSearchPanel parent.
   */
  private PerformanceControls moPerformanceControlPanel = null;

  /**
   * English defaults. internationalize replaces them with translated texts after jbInit has
   * already used some of them.
   */
  private String msOpeningValue =        "Opening value";
  private String msClosingValue =        "Closing value";

  private String msTimeWeightedForPeriod = "Time Weighted for Period";
  private String msSimpleReturnForPeriod = "Simple Return for Period";
  private String msExtraInformation      = "Extra Information";

  /**
   * One of these two words names the FX row, chosen by whether the raw FX value starts with a
   * minus sign.
   */
  private String msFXGain          = "FX Gain";
  private String msFXLoss          = "FX Loss";

  private String msFinancingFee     = "Financing and Fees";

  private String msRealisedProfit      = "Realised Profit";
  private String msRealisedLoss      = "Realised Loss";
  private String msUnrealisedProfit      = "Unrealised Profit";
  private String msUnrealisedLoss      = "Unrealised Loss";
  public static boolean showing = false;

  private JLabel laReturnCompOne = new JLabel();
  private JLabel laReturnCompOneValue = new JLabel();
  private JLabel laNetTrading = new JLabel();
  private JLabel laNetTradingValue = new JLabel();

  /**
   * Legend texts shown under the percentages in print mode next to a tick icon and a cross icon.
   */
  private JLabel IncludeInPrint = new JLabel();
  private JLabel ExcludeInPrint = new JLabel();
  private Icon iIncludeInPrint = null;
  private Icon iExcludeInPrint = null;
  /**
   * The two group buttons receive their row buttons through setSubLevelButtons in jbInit. Like
   * every image button here, they are placed in the grid only in print mode.
   */
  private JGroupLevelImageButton ibCapitalFlows = new JGroupLevelImageButton();
  /**
   * Per-row include/exclude buttons. The eight ibCapFlow buttons follow the generic rows and are
   * shown only for rows that a search keeps.
   */
  private JImageButton ibContributions = new JImageButton();
  private JImageButton ibWithdrawals = new JImageButton();
  private JImageButton ibFinancingFee = new JImageButton();
  private JImageButton ibNetCapitalFlows = new JImageButton();
  private JImageButton ibCapFlowOne = new JImageButton();
  private JImageButton ibCapFlowTwo = new JImageButton();
  private JImageButton ibCapFlowThree = new JImageButton();
  private JImageButton ibCapFlowFour = new JImageButton();
  private JImageButton ibCapFlowFive = new JImageButton();
  private JImageButton ibCapFlowSix = new JImageButton();
  private JImageButton ibCapFlowSeven = new JImageButton();
  private JImageButton ibCapFlowEight = new JImageButton();
  private JGroupLevelImageButton ibReturnPercentage = new JGroupLevelImageButton();
  private JImageButton ibReturnComponents = new JImageButton();
  private JImageButton ibPerformanceForPeriod = new JImageButton();
  private JImageButton ibAnnualisedValue = new JImageButton();
  private JImageButton ibBenchmarkOne = new JImageButton();
  private JImageButton ibBenchmarkTwo = new JImageButton();
  private JImageButton ibReturnTarget = new JImageButton();
  // print buttons of the optional capital flow rows, set when the row is shown
  private JImageButton ibUnreconciledCapFlows;
  /**
   * Each points at whichever capFlowCheckList button its row landed on in the last search.
   * updatePerformanceSummary nulls all six first, so the print methods treat null as "row not
   * shown".
   */
  private JImageButton ibReturnForPeriod;
  private JImageButton ibIncomeTakenDirectly;
  private JImageButton ibReceivedIncomeExcl;
  private JImageButton ibBuySellAccruals;
  private JImageButton ibImbalancesRounding;
  /**
   * True after a result was shown as a simple return. It picks the title and the size of the
   * extra-information dialog.
   */
  private boolean mbSimple = false;
  /**
   * Fixed at construction and read throughout to choose between the print-settings layout and the
   * interactive behaviour.
   */
  private boolean showPrintSetting = false;
  private final String NO_BENCHMARK = "No Benchmark";
  /**
   * Starts as the data source's default currency. setClient replaces it with the client's
   * reporting currency, and the picker replaces it with the chosen currency. Exposed through
   * getValuationCurrency.
   */
  private Currency valuationCurrency;

  /**
   * Builds the interactive panel. The three steps must run in this order: jbInit creates fonts,
   * grid and row lists; bcInit reads the default colour and builds tooltips; internationalize
   * overwrites the English texts. Any exception is logged and the partly built panel is kept.
   */
  public PerformanceSummaryPanel2()
  {
    try
    {
      showPrintSetting = false;
      jbInit();
      bcInit();
      internationalize();
    }
    catch (Exception oException)
    {
      moLogger.error("Exception", oException);
    }
  }
  
  /**
   * Passing true builds the print-settings variant, with image buttons and a legend in place of
   * tooltips, pickers and resize handling. Passing false behaves like the no-argument constructor.
   */
  public PerformanceSummaryPanel2(boolean showPrintSeeting)
  {
    try
    {
      showPrintSetting = showPrintSeeting;
      jbInit();
      bcInit();
      internationalize();
    }
    catch (Exception oException)
    {
      moLogger.error("Exception", oException);
    }
  }

  /**
   * Loaded once when the class initialises and shared by every instance. The first is the tooltip
   * marker placed beside labels; the second is the drop-down arrow used by the pickers.
   */
  private static final ImageIcon toolTipIcon = GUIManager.getIcon("/com/ralbera/gui/images/tooltip_indicator_rotate.PNG");
  private static final ImageIcon arrowDownIcon = GUIManager.getIcon("/com/ralbera/m2crm/arrowdown-win10-12px.png");
  
  /**
   * At most one of each popup exists at a time. Each show method does nothing while its field is
   * non-null, and the matching stop method nulls it so that the popup can be opened again.
   */
  private WizardPanel updateBenchmarkConfirmDialog;
  private SimpleConfirmationPanel confirmPanel;

  private WizardPanel updateMarketIndexDialog;
  private SelectMarktetIndexPanel updateMarketIndexPanel;
  
  private WizardPanel updateValCcyDialog;
  private SelectCurrencyPanel updateValCcyPanel;
  
  /**
   * First construction step. It sets fonts, texts and listeners, places every component in the
   * grid, and finally fills the row lists whose order drives the cursors in
   * updatePerformanceSummary.
   */
  private void jbInit() throws Exception
  {
    // Only the interactive panel follows frame resizes. While the application is still
    // initialising, the frame is not asked for.
    if (!showPrintSetting && !CRMControl.isApplicationInitialising())
    {
      CRMControl.getCRMFrame().registerFrameResizeListener(1, this);
    }

    // Derived from the panel's current font so that both variants keep its face and size.
    moBoldFont = new Font(getFont().getFontName(), Font.BOLD, getFont().getSize());
    moNormalFont = new Font(getFont().getFontName(), Font.PLAIN, getFont().getSize());

    oHrowSeperator.setBorder(BorderFactory.createTitledBorder("-"));

    laSummary.setText("Capital Flows");
    laSummary.setFont(moBoldFont);
    laOpeningVal.setText("Opening Value");
    laOpeningValueVal.setHorizontalAlignment(SwingConstants.RIGHT);
    laContributions.setText("+ Contributions");
    laContributionsVal.setHorizontalAlignment(SwingConstants.RIGHT);
    laWithdrawals.setText("- Withdrawals");
    laWithdrawalsVal.setHorizontalAlignment(SwingConstants.RIGHT);

    laNetCapitalFlows.setText("Net Capital Flows (Reconciled)");
    laNetCapitalFlowsVal.setHorizontalAlignment(SwingConstants.RIGHT);

    for (int i = 0; i < capFlowLabelList.size(); i++)
    {
      JLabel label = capFlowLabelList.get(i);
      label.setText("");
      label.setFont(moNormalFont);

      label = capFlowLabelValueList.get(i);
      label.setText("");
      label.setFont(moNormalFont);
      label.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    // Starting texts and fonts shown before the first search. updatePerformanceSummary later
    // resets every generic row and reassigns which rows carry the bold totals.
    laCapFlowTwo.setText("Return for Period");
    laCapFlowTwo.setFont(moBoldFont);
    laCapFlowTwoValue.setFont(moBoldFont);

    laCapFlowFour.setText("Closing Value");
    setToolTipIconOnLabel(laCapFlowFour);
    laCapFlowFour.setFont(moBoldFont);
    laCapFlowFourValue.setFont(moBoldFont);

    laReturnComponents.setText("Return Components");
    laReturnComponents.setFont(new Font("sansserif", Font.BOLD, 11));

    laReturnCompTwoValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laReturnCompThreeValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laReturnCompFourValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laReturnCompFiveValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laReturnCompSixValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laReturnCompSevenValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laReturnCompEightValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laReturnCompNineValue.setHorizontalAlignment(SwingConstants.RIGHT);

    laFinancingFee.setText(msFinancingFee);
    laFinancingFeeValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laCapFlowOneValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laCapFlowTwoValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laCapFlowThreeValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laCapFlowFourValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laCapFlowFiveValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laCapFlowSixValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laCapFlowSevenValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laCapFlowEightValue.setHorizontalAlignment(SwingConstants.RIGHT);

    laPercentages.setFont(new Font("Dialog", Font.BOLD, 11));
    laPercentages.setToolTipText("");
    laPercentages.setText("Return Percentages");
    laPerformanceForPeriod.setText("Time Weighted for Period");
    laPerformanceForPeriod.setName("TWRPercentage");
    laPerformanceForPeriodValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laPerformanceForPeriodValue.setText("");

    // Clicking the info icon opens the extra-information dialog through the adapter class at the
    // end of the file.
    laPercentIcon.addMouseListener(new PerformanceSummaryPanel2_laPercentIcon_mouseAdapter(this));

    laAnnualised.setText("Return Annualised");
    laAnnualisedValue.setToolTipText("");
    laAnnualisedValue.setHorizontalAlignment(SwingConstants.RIGHT);
    this.laBenchmarkOne.setText("No Benchmark");
    this.laBenchmarkTwo.setText("No Benchmark");

    // The arrow icons and their click handlers exist only in the interactive panel. In print mode
    // these icon labels stay empty.
    if (!showPrintSetting)
    {
      this.laBenchmarkOneIcon.setIcon(arrowDownIcon);
      this.laBenchmarkOneIcon.setHorizontalTextPosition(SwingConstants.LEFT);
      this.laBenchmarkOneIcon.addMouseListener(new MouseAdapter()
      {
        @Override
        public void mouseClicked(MouseEvent evt)
        {
          // Without a client there is no benchmark bean to edit, so the click is ignored.
          if (oClient == null)
          {
            return;
          }

          PerformanceBenchmarkBean benchmark = oClient.getPerformanceBenchmark();
          // 0 is passed as the current selection when the client has no benchmark bean.
          long benchmarkOneAssetId = (benchmark != null ? benchmark.getBenchmarkOneM2AssetId() : 0);

          SelectionListener selectComboListener = new SelectionListener()
          {
            @Override
            public void cancel()
            {
              stopUpdateMarketIndexDialog();
            }

            @Override
            public void proceed(Object selection, boolean hasChanged)
            {
              // The popup is closed before anything is saved, which clears the field so that the
              // next click can open a new one.
              stopUpdateMarketIndexDialog();

              // An unchanged choice saves nothing and leaves the view as it was.
              if (!hasChanged)
              {
                return;
              }

              // saveBenchmarkOneIndex stores the new index and reloads the client's bean from the
              // server. updatePerfBenchmarkView then redraws the names and values from the control
              // panel's last result.
              saveBenchmarkOneIndex(selection);
              updatePerfBenchmarkView();

              laBenchmarkOneValue.setText("");
            }
          };

          // The popup is placed from the frame's right edge. The show method subtracts the popup's
          // width, so with a frame 1400 px wide x is 1210, and a popup 300 px wide starts at 910.
          // y is 55 px below the label's position inside the sub-panel.
          int x = CRMControl.getCRMFrame().getFrameWidth() - 190;
          int y = laBenchmarkOne.getY() + 55;
          showUpdateMarketIndexDialog(
              laBenchmarkOneIcon, x, y, selectComboListener, benchmarkOneAssetId);
        }
      });

      this.laBenchmarkTwoIcon.setIcon(arrowDownIcon);
      this.laBenchmarkTwoIcon.setHorizontalTextPosition(SwingConstants.LEFT);
      this.laBenchmarkTwoIcon.addMouseListener(new MouseAdapter()
      {
        @Override
        public void mouseClicked(MouseEvent evt)
        {
          if (oClient == null)
          {
            return;
          }

          PerformanceBenchmarkBean benchmark = oClient.getPerformanceBenchmark();
          // Mirrors the first benchmark handler, using the second asset id, saveBenchmarkTwoIndex
          // and the second label's position.
          long benchmarkTwoAssetId = (benchmark != null ? benchmark.getBenchmarkTwoM2AssetId() : 0);

          SelectionListener selectComboListener = new SelectionListener()
          {
            @Override
            public void cancel()
            {
              stopUpdateMarketIndexDialog();
            }

            @Override
            public void proceed(Object selection, boolean hasChanged)
            {
              stopUpdateMarketIndexDialog();

              if (!hasChanged)
              {
                return;
              }

              saveBenchmarkTwoIndex(selection);
              updatePerfBenchmarkView();

              laBenchmarkTwoValue.setText("");
            }
          };

          int x = CRMControl.getCRMFrame().getFrameWidth() - 190;
          int y = laBenchmarkTwo.getY() + 55;
          showUpdateMarketIndexDialog(
              laBenchmarkTwoIcon, x, y, selectComboListener, benchmarkTwoAssetId);
        }
      });

      this.laValuationCurrencyIcon.setIcon(arrowDownIcon);
      this.laValuationCurrencyIcon.setHorizontalTextPosition(SwingConstants.LEFT);
      this.laValuationCurrencyIcon.addMouseListener(new MouseAdapter()
      {
        @Override
        public void mouseClicked(MouseEvent evt)
        {
          if (oClient == null)
          {
            return;
          }

          // Copied into a typed list for SelectCurrencyPanel. The list stays empty when no
          // M2UserInterface has been set.
          List<Currency> valCcys = new ArrayList<Currency>();

          // get the currencies from the data source
          if (moM2UserInterface != null)
          {
            List oInstances = moM2UserInterface.getDataSource().getCurrencies();
            for (int i = 0; i < oInstances.size(); i++)
            {
              Currency oCurrency = (Currency) oInstances.get(i);
              valCcys.add(oCurrency);
            }
          }

          SelectionListener selectComboListener = new SelectionListener()
          {
            @Override
            public void cancel()
            {
              stopUpdateValuationCurrencyDialog();
            }

            @Override
            public void proceed(Object selection, boolean hasChanged)
            {
              stopUpdateValuationCurrencyDialog();

              // A null or unchanged choice leaves the text, the currency and the search untouched.
              if (!hasChanged || selection == null)
              {
                return;
              }

              // The label shows any selection, but only a Currency replaces valuationCurrency and
              // re-runs the search.
              laValuationCurrencyValue.setText(selection.toString());
              if (selection instanceof Currency)
              {
                // The valuation currency has changed, so re-run the performance search
                valuationCurrency = (Currency) selection;

                // the parent is expected to be the performance search panel
                if (moPerformanceControlPanel == null)
                {
                  PerformanceSearchPanel oPerformanceSearchPanel = (PerformanceSearchPanel) getParent();
                  setPerformanceControlPanel(oPerformanceSearchPanel.getPerformanceControlPanel());
                }
                moPerformanceControlPanel.search();
              }

            }
          };

          // Same placement rule as the benchmark pickers, but 150 px in from the frame's right
          // edge and measured from the arrow icon's y.
          int x = CRMControl.getCRMFrame().getFrameWidth() - 150;
          int y = laValuationCurrencyIcon.getY() + 55;
          showUpdateValuationCurrencyDialog(
              laValuationCurrencyIcon, x, y, valCcys, selectComboListener, valuationCurrency);
        }
      });
    }

    laBenchmarkOneValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laBenchmarkTwoValue.setHorizontalAlignment(SwingConstants.RIGHT);

    laReturnTarget.setText("Return Target");
    // The field is enabled when a client is loaded (updatePerfBenchmarkView) or through
    // enableView.
    this.edReturnTargetValue.setEnabled(false);
    this.edReturnTargetValue.setToolTipText("");
    this.edReturnTargetValue.setHorizontalAlignment(JTextField.RIGHT);
    // Both the minimum and the preferred size become 60 x 14, so the field keeps at least that
    // size even when it is empty.
    Dimension returnTargetValueMinSize = edReturnTargetValue.getMinimumSize();
    returnTargetValueMinSize.width = 60;
    returnTargetValueMinSize.height = 14;
    edReturnTargetValue.setMinimumSize(returnTargetValueMinSize);
    edReturnTargetValue.setPreferredSize(returnTargetValueMinSize);

    this.edReturnTargetValue.addFocusListener(new FocusAdapter()
    {
      @Override
      public void focusGained(FocusEvent evt) {}

      @Override
      public void focusLost(FocusEvent evt)
      {
        // Accepts the value with or without a percent sign and surrounding spaces: " 7.5% "
        // becomes "7.5" and then 7.5.
        String sReturnTarget = edReturnTargetValue.getText().trim();
        sReturnTarget = sReturnTarget.replace("%", "");

        double dReturnTarget = 0;
        try
        {
          dReturnTarget = Double.parseDouble(sReturnTarget);
        }
        catch (NumberFormatException e)
        {
          // On bad input the typed text stays in the field and nothing is saved or confirmed.
          CRMControl.getCRMFrame().handleError("Please enter a numeric value.");
          return;
        }

        // The field is enabled only through updatePerfBenchmarkView and enableView. A client
        // without a benchmark bean always asks for confirmation.
        PerformanceBenchmarkBean benchmark = oClient.getPerformanceBenchmark();
        // The values are compared as exact doubles, so any different number asks for confirmation.
        // The popup's right edge is 100 px inside the frame, 65 px below the label's y.
        if (benchmark == null || benchmark.getReturnTarget() != dReturnTarget)
        {
          int x = CRMControl.getCRMFrame().getFrameWidth() - 100;
          int y = laReturnTarget.getY() + 65;
          showUpdateBenchmarkConfirmDialog(laReturnTarget, x, y,
              new SimpleConfirmationListener()
          {
            // Cancel discards the edit by reading the saved target back into the field through
            // updatePerfBenchmarkView.
            public void cancel()
            {
              stopUpdateBenchmarkConfirmDialog();
              updatePerfBenchmarkView();
            }

            public void proceed()
            {
              // saveReturnTarget parses the field text again rather than reusing dReturnTarget, so
              // the field must still hold the confirmed value at this point.
              stopUpdateBenchmarkConfirmDialog();
              saveReturnTarget();
            }
          });
        }
        else
        {
          // The value is unchanged, so only the text is normalised to the stored target followed
          // by "%".
          edReturnTargetValue.setText(benchmark.getReturnTarget() + "%");
        }
      }
    });

    laValuationCurrency.setText("Value Currency");
    laValuationCurrency.setFont(moBoldFont);

    laReturnCompOne.setText("Accrued Interest");
    setToolTipIconOnLabel(laReturnCompOne);
    laReturnCompOneValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laNetTrading.setText("");
    laNetTradingValue.setHorizontalAlignment(SwingConstants.RIGHT);

    // legend for the print context
    IncludeInPrint.setText("include in Print");
    ExcludeInPrint.setText("exclude from Print");
    // Tick and cross icons used only in the legend rows. Both legend panels share one FlowLayout
    // that aligns left with 4 px gaps.
    iIncludeInPrint = GUIManager.getIcon("/com/ralbera/m2crm/Tick.png");
    iExcludeInPrint = GUIManager.getIcon("/com/ralbera/m2crm/Cross.png");
    FlowLayout legendLayout = new FlowLayout(FlowLayout.LEFT, 4, 0);
    JPanel legendPanel1 = new JPanel(legendLayout);
    legendPanel1.add(new JLabel(iIncludeInPrint));
    legendPanel1.add(IncludeInPrint);

    JPanel legendPanel2 = new JPanel(legendLayout);
    legendPanel2.add(new JLabel(iExcludeInPrint));
    legendPanel2.add(ExcludeInPrint);

    // The twelve capital-flow row buttons, the fixed ones and the eight generic ones, belong to
    // the capital-flows group button. Any group behaviour is implemented in
    // JGroupLevelImageButton.
    List<JImageButton> summarySub = new ArrayList<JImageButton>();
    summarySub.add(ibContributions);
    summarySub.add(ibWithdrawals);
    summarySub.add(ibFinancingFee);
    summarySub.add(ibNetCapitalFlows);
    summarySub.add(ibCapFlowOne);
    summarySub.add(ibCapFlowTwo);
    summarySub.add(ibCapFlowThree);
    summarySub.add(ibCapFlowFour);
    summarySub.add(ibCapFlowFive);
    summarySub.add(ibCapFlowSix);
    summarySub.add(ibCapFlowSeven);
    summarySub.add(ibCapFlowEight);
    ibCapitalFlows.setSubLevelButtons(summarySub);

    // The five percentage-row buttons belong to the return-percentages group button.
    List<JImageButton> returnPercentageSub = new ArrayList<JImageButton>();
    returnPercentageSub.add(ibAnnualisedValue);
    returnPercentageSub.add(ibPerformanceForPeriod);
    returnPercentageSub.add(ibBenchmarkOne);
    returnPercentageSub.add(ibBenchmarkTwo);
    returnPercentageSub.add(ibReturnTarget);
    ibReturnPercentage.setSubLevelButtons(returnPercentageSub);

    this.setLayout(this.layout);

    setToolTipIconOnLabel(laOpeningVal);
    setToolTipIconOnLabel(laContributions);
    setToolTipIconOnLabel(laWithdrawals);
    setToolTipIconOnLabel(laFinancingFee);
    setToolTipIconOnLabel(laNetCapitalFlows);

    // Column map of the main grid. Columns 0-1 hold capital-flow labels (span 2), column 1 the
    // group button in print mode, column 2 the amounts and column 3 the row buttons. Columns 4-5
    // hold component labels, column 5 their group button and column 6 their amounts. Columns 7-10
    // hold the percentages. Rows 1-15 carry data.
    add(this.laSummary, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    add(this.laOpeningVal, new GridBagConstraints(0, 1, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laContributions, new GridBagConstraints(0, 2, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laWithdrawals, new GridBagConstraints(0, 3, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laFinancingFee, new GridBagConstraints(0, 4, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    // Net capital flows sits at row 6, leaving row 5 for the rule above its amount.
    add(this.laNetCapitalFlows, new GridBagConstraints(0, 6, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laCapFlowOne, new GridBagConstraints(0, 8, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laCapFlowTwo, new GridBagConstraints(0, 9, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laCapFlowThree, new GridBagConstraints(0, 10, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laCapFlowFour, new GridBagConstraints(0, 11, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laCapFlowFive, new GridBagConstraints(0, 12, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laCapFlowSix, new GridBagConstraints(0, 13, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laCapFlowSeven, new GridBagConstraints(0, 14, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laCapFlowEight, new GridBagConstraints(0, 15, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

    // The full-width rule at row 16 spans all 11 columns and is added only in interactive mode.
    if (!showPrintSetting)
    {
      add(this.oHrowSeperator, new GridBagConstraints(0, 16, 11, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
          GridBagConstraints.HORIZONTAL, new Insets(7, 0, 1, 0), 0, 0));
    }

    // group print button for the capital flows column
    if(showPrintSetting)
    {
    add(this.ibCapitalFlows, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    }
    
    // Amounts are anchored east with a 20 px left inset so that they line up under each other on
    // the right.
    add(this.laOpeningValueVal, new GridBagConstraints(2, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laContributionsVal, new GridBagConstraints(2, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laWithdrawalsVal, new GridBagConstraints(2, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laFinancingFeeValue, new GridBagConstraints(2, 4, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    
    // Rows 5 and 7 hold only these rules in the amount column, above the net total and above the
    // first generic row.
    add(this.oHWithdrawalsSeperator, new GridBagConstraints(2, 5, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laNetCapitalFlowsVal, new GridBagConstraints(2, 6, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.oHClosingValueSeperator, new GridBagConstraints(2, 7, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laCapFlowOneValue, new GridBagConstraints(2, 8, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laCapFlowTwoValue, new GridBagConstraints(2, 9, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laCapFlowThreeValue, new GridBagConstraints(2, 10, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laCapFlowFourValue, new GridBagConstraints(2, 11, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laCapFlowFiveValue, new GridBagConstraints(2, 12, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laCapFlowSixValue, new GridBagConstraints(2, 13, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laCapFlowSevenValue, new GridBagConstraints(2, 14, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    add(this.laCapFlowEightValue, new GridBagConstraints(2, 15, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

    // print buttons next to the values
    if(showPrintSetting)
    {
    // Row buttons take no horizontal weight and sit 5 px right of the amount column, one per data
    // row.
    add(this.ibContributions, new GridBagConstraints(3, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibWithdrawals, new GridBagConstraints(3, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibFinancingFee, new GridBagConstraints(3, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibNetCapitalFlows, new GridBagConstraints(3, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibCapFlowOne, new GridBagConstraints(3, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibCapFlowTwo, new GridBagConstraints(3, 9, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibCapFlowThree, new GridBagConstraints(3, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibCapFlowFour, new GridBagConstraints(3, 11, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibCapFlowFive, new GridBagConstraints(3, 12, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibCapFlowSix, new GridBagConstraints(3, 13, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibCapFlowSeven, new GridBagConstraints(3, 14, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(this.ibCapFlowEight, new GridBagConstraints(3, 15, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    }
    // Component labels skip grid rows 5 and 7, which keeps them level with the capital-flow column
    // around its separator rows.
    add(this.laReturnComponents, new GridBagConstraints(4, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    add(this.laReturnCompOne, new GridBagConstraints(4, 1, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laReturnCompTwo, new GridBagConstraints(4, 2, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laReturnCompThree, new GridBagConstraints(4, 3, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laReturnCompFour, new GridBagConstraints(4, 4, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laReturnCompFive, new GridBagConstraints(4, 6, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laReturnCompSix, new GridBagConstraints(4, 8, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laReturnCompSeven, new GridBagConstraints(4, 9, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laReturnCompEight, new GridBagConstraints(4, 10, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    add(this.laReturnCompNine, new GridBagConstraints(4, 11, 2, 1, 1.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

    if(showPrintSetting)
    {
    add(this.ibReturnComponents, new GridBagConstraints(5, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    }
    add(this.laReturnCompOneValue, new GridBagConstraints(6, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	add(this.laReturnCompTwoValue, new GridBagConstraints(6, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
	    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	add(this.laReturnCompThreeValue, new GridBagConstraints(6, 3, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
	    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	add(this.laReturnCompFourValue, new GridBagConstraints(6, 4, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
	    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	add(this.laReturnCompFiveValue, new GridBagConstraints(6, 6, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
	    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	add(this.laReturnCompSixValue, new GridBagConstraints(6, 8, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
	    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	add(this.laReturnCompSevenValue, new GridBagConstraints(6, 9, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
	    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	add(this.laReturnCompEightValue, new GridBagConstraints(6, 10, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
	    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	add(this.laReturnCompNineValue, new GridBagConstraints(6, 11, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
	    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
	
	this.returnPercentagesPanel.setLayout(new GridBagLayout());
    
    add(this.laPercentages, new GridBagConstraints(7, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    
    // for print document, include the print group button
    if(showPrintSetting)
    {
    add(this.ibReturnPercentage, new GridBagConstraints(8, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    }
    // The sub-panel spans columns 7-10 and rows 1-14 and takes all the vertical weight, anchored
    // top-left. Its inner rows therefore follow its own GridBagLayout, not the rows of the main
    // grid.
    add(this.returnPercentagesPanel, new GridBagConstraints(7, 1, 4, 14, 0.0D, 1.0D, GridBagConstraints.NORTHWEST, 
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Inside the sub-panel, labels sit in column 0 spanning two columns. Values sit in column 1
    // with a 50 px inset in print mode, or in column 2 with a 10 px inset interactively. Print
    // buttons sit in column 2.
    returnPercentagesPanel.add(this.laPerformanceForPeriod, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, 
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    // the return value is shown independently of its label
    returnPercentagesPanel.add(this.laPerformanceForPeriodValue, new GridBagConstraints((showPrintSetting?1:2), 0, 1, 1, 0.2D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.HORIZONTAL, new Insets(0, (showPrintSetting?50:10), 0, 0), 0, 0));
        
    returnPercentagesPanel.add(this.laAnnualised, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.laAnnualisedValue, new GridBagConstraints((showPrintSetting?1:2), 1, 1, 1, 0.2D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.HORIZONTAL, new Insets(0, (showPrintSetting?50:10), 0, 0), 0, 0));

    // The arrow icon and the benchmark name share cell (0,2). The 27 px inset in interactive mode
    // moves the name clear of the arrow, and the 18 px top inset separates the benchmarks from the
    // returns above.
    returnPercentagesPanel.add(this.laBenchmarkOneIcon, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(18, 10, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.laBenchmarkOne, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(18, (showPrintSetting?10:27), 0, 0), 0, 0));
    // the benchmark value can be cleared independently of its label
    returnPercentagesPanel.add(this.laBenchmarkOneValue, new GridBagConstraints((showPrintSetting?1:2), 2, 1, 1, 0.2D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
        new Insets(18, (showPrintSetting?50:10), 0, 0), 0, 0));

    returnPercentagesPanel.add(this.laBenchmarkTwoIcon, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.laBenchmarkTwo, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, (showPrintSetting?10:27), 0, 0), 0, 0));
    returnPercentagesPanel.add(this.laBenchmarkTwoValue, new GridBagConstraints((showPrintSetting?1:2), 3, 1, 1, 0.2D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
        new Insets(0, (showPrintSetting?50:10), 0, 0), 0, 0));

    returnPercentagesPanel.add(this.laReturnTarget, new GridBagConstraints(0, 4, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    // Full weight and a large left inset push the target field to the right edge of the sub-panel.
    returnPercentagesPanel.add(this.edReturnTargetValue, new GridBagConstraints((showPrintSetting?1:2), 4, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, 
        GridBagConstraints.HORIZONTAL, new Insets(0, (showPrintSetting?130:90), 0, 0), 0, 0));

    // add legend for print document context
    if (showPrintSetting)
    {
	    // Legend rows 9 and 10 appear only in print mode, 25 px below the return target.
	    returnPercentagesPanel.add(legendPanel1, new GridBagConstraints(0, 9, 4, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
	        GridBagConstraints.NONE, new Insets(25, 10, 0, 0), 0, 0));
	    returnPercentagesPanel.add(legendPanel2, new GridBagConstraints(0, 10, 4, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
	        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }
    // add Valuation Ccy in the dialog context
    else
    {
    // An empty label holds row 5. Row 7 carries the valuation currency, with its arrow and value
    // sharing column 1 and the value inset 25 px to clear the arrow. updatePerformanceSummary adds
    // a blank label at row 6.
    returnPercentagesPanel.add(new JLabel(), new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
	    GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.laValuationCurrency, new GridBagConstraints(0, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.laValuationCurrencyIcon, new GridBagConstraints(1, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.laValuationCurrencyValue, new GridBagConstraints(1, 7, 2, 1, 0.2D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
    }
    
    // Shares cell (2,0) with the period-return print button. Only interactive mode gives this
    // label an icon, in displayPercentTotal.
    returnPercentagesPanel.add(this.laPercentIcon, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    if(showPrintSetting)
    {
    returnPercentagesPanel.add(this.ibPerformanceForPeriod, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
    	GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.ibAnnualisedValue, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
    	GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.ibBenchmarkOne, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
    	GridBagConstraints.NONE, new Insets(20, 5, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.ibBenchmarkTwo, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
    	GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    returnPercentagesPanel.add(this.ibReturnTarget, new GridBagConstraints(2, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, 
    	GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    }

    // Hide the optional capital flow rows until a search result is shown
    this.laCapFlowOne.setVisible(false);
    // The laCapFlowTwo and laCapFlowFour labels are left visible with their starting texts until
    // the first search resets them.
    this.laCapFlowOneValue.setVisible(false);
    this.laCapFlowTwoValue.setVisible(false);
    this.ibCapFlowOne.setVisible(false);
    this.ibCapFlowTwo.setVisible(false);
    this.laCapFlowThree.setVisible(false);
    this.laCapFlowThreeValue.setVisible(false);
    this.ibCapFlowThree.setVisible(false);
    this.laCapFlowFourValue.setVisible(false);
    this.ibCapFlowFour.setVisible(false);
    this.laCapFlowFiveValue.setVisible(false);
    this.ibCapFlowFive.setVisible(false);
    this.laCapFlowSixValue.setVisible(false);
    this.ibCapFlowSix.setVisible(false);
    this.laCapFlowSevenValue.setVisible(false);
    this.ibCapFlowSeven.setVisible(false);
    this.laCapFlowEightValue.setVisible(false);
    this.ibCapFlowEight.setVisible(false);

    //Register the labels in a list, in the order shown, so that it is easier
    //to position the labels if one is not currently applicable and we need to
    //just refresh after each and every time we go to update the controls
    returnCompLabelList.add(laReturnCompOne);
    returnCompLabelList.add(laReturnCompTwo);
    returnCompLabelList.add(laReturnCompThree);
    returnCompLabelList.add(laReturnCompFour);
    returnCompLabelList.add(laReturnCompFive);
    returnCompLabelList.add(laReturnCompSix);
    returnCompLabelList.add(laReturnCompSeven);
    returnCompLabelList.add(laReturnCompEight);
    returnCompLabelList.add(laReturnCompNine);

    returnCompLabelValueList.add(laReturnCompOneValue);
    returnCompLabelValueList.add(laReturnCompTwoValue);
    returnCompLabelValueList.add(laReturnCompThreeValue);
    returnCompLabelValueList.add(laReturnCompFourValue);
    returnCompLabelValueList.add(laReturnCompFiveValue);
    returnCompLabelValueList.add(laReturnCompSixValue);
    returnCompLabelValueList.add(laReturnCompSevenValue);
    returnCompLabelValueList.add(laReturnCompEightValue);
    returnCompLabelValueList.add(laReturnCompNineValue);

    // The order here is the cursor order, so index 0 must be the row at which the cursors start.
    capFlowLabelList.add(laCapFlowOne);
    capFlowLabelList.add(laCapFlowTwo);
    capFlowLabelList.add(laCapFlowThree);
    capFlowLabelList.add(laCapFlowFour);
    capFlowLabelList.add(laCapFlowFive);
    capFlowLabelList.add(laCapFlowSix);
    capFlowLabelList.add(laCapFlowSeven);
    capFlowLabelList.add(laCapFlowEight);

    capFlowLabelValueList.add(laCapFlowOneValue);
    capFlowLabelValueList.add(laCapFlowTwoValue);
    capFlowLabelValueList.add(laCapFlowThreeValue);
    capFlowLabelValueList.add(laCapFlowFourValue);
    capFlowLabelValueList.add(laCapFlowFiveValue);
    capFlowLabelValueList.add(laCapFlowSixValue);
    capFlowLabelValueList.add(laCapFlowSevenValue);
    capFlowLabelValueList.add(laCapFlowEightValue);
    
    // These buttons sit at the same positions as the capital-flow label lists, so one index
    // addresses the label, the amount and the button of a single row.
    capFlowCheckList.add(ibCapFlowOne);
    capFlowCheckList.add(ibCapFlowTwo);
    capFlowCheckList.add(ibCapFlowThree);
    capFlowCheckList.add(ibCapFlowFour);
    capFlowCheckList.add(ibCapFlowFive);
    capFlowCheckList.add(ibCapFlowSix);
    capFlowCheckList.add(ibCapFlowSeven);
    capFlowCheckList.add(ibCapFlowEight);

  }

  /**
   * Second construction step. It captures the default colour and sets the valuation currency.
   * Interactively, it also builds the first tooltips and sizes the column gaps to the current
   * frame.
   */
  private void bcInit() throws Exception
  {
    // Save the normal color for labels in case these change during runtime due
    // to negative or other non-standard values
    moDefaultLabelColor = laPercentageVal.getForeground();

    // When called from here no M2UserInterface is set yet, so the label is left blank.
    // setM2UserInterface calls this method again once an interface is set.
    setValuationCurrencyFilter();
    
    if (!showPrintSetting)
    {
      // The tooltips are built while the manager ignores its valid state. The finally block
      // restores that state even if one of the creations throws.
      toolTipManager.setIgnoreValidState(true);
      
      try
      {
        toolTipManager.createOpeningToolTip(this.laOpeningVal, 20, 10);
        toolTipManager.createContributionsToolTip(this.laContributions, 20, 10);
        toolTipManager.createWithdrawalsToolTip(this.laWithdrawals, 20, 10);
        toolTipManager.createFinancingFeesToolTip(this.laFinancingFee, 20, 10);
        toolTipManager.createNetCapitalFlowsToolTip(this.laNetCapitalFlows, 20, 10);
        toolTipManager.createClosingValueToolTip(this.laCapFlowFour, 20, 10);
        //for return components section
        toolTipManager.createAccruedInterestToolTip(this.laReturnCompOne, 20, 10);
        toolTipManager.createInterestToolTip(this.laReturnCompTwo, 20, 10);
        toolTipManager.createDividendsToolTip(this.laReturnCompThree, 20, 10);
        toolTipManager.createRealisedToolTip(this.laReturnCompFour, 20, 10);
        toolTipManager.createUnrealisedToolTip(this.laReturnCompFive, 20, 10);
        // Row seven gets a blank text here and no tooltip of its own.
        laReturnCompSeven.setText(" ");
        toolTipManager.createReturnToolTip(this.laReturnCompEight, 20, 10);
      }
      finally
      {
        toolTipManager.setIgnoreValidState(false);
      }
    }
    
    // Sizes the gaps to the frame's current width, so the layout is correct before the first
    // resize event arrives.
    if (!CRMControl.isApplicationInitialising())
    {
      CRMFrame frame = CRMControl.getCRMFrame();
      updateHorizontalGaps(frame.getWidth(), frame.getHeight());
    }
  }
  
  /**
   * Opens the confirmation popup only when none is open. Subtracting the panel's preferred width
   * puts the popup's right edge at x. It has a fully transparent white background, no padding and
   * no animation.
   */
  private void showUpdateBenchmarkConfirmDialog(
      JComponent attachComponent, 
      int x, 
      int y, 
      SimpleConfirmationListener listener)
  {
    if (this.updateBenchmarkConfirmDialog == null)
    {
      
      this.confirmPanel = new SimpleConfirmationPanel(listener);
      int width = this.confirmPanel.getPreferredSize().width;
      int height = this.confirmPanel.getPreferredSize().height;
      x = x - width;
      this.updateBenchmarkConfirmDialog = new WizardPanel(this.confirmPanel, new Color(255, 255, 255, 0), x, y, width, height);
      this.updateBenchmarkConfirmDialog.setPadding(0);
      this.updateBenchmarkConfirmDialog.setTransparentBackground(true);
      this.updateBenchmarkConfirmDialog.setSkipAnimation(true);
      this.updateBenchmarkConfirmDialog.start(attachComponent);
    }
  }

  /**
   * Does nothing when no popup is open. Otherwise it closes the popup and drops both references,
   * so the next show builds a fresh panel with its own listener.
   */
  public void stopUpdateBenchmarkConfirmDialog()
  {
    if (this.updateBenchmarkConfirmDialog != null)
    {
      this.updateBenchmarkConfirmDialog.stop(null);
      this.updateBenchmarkConfirmDialog = null;
      this.confirmPanel = null;
    }
  }

  /**
   * Redraws the target and benchmark area from the client's bean. It enables the target field,
   * shows the target, resolves each benchmark id to a market-index asset by its M2 id, and refills
   * the benchmark values from the control panel's last result. Without a client nothing changes.
   */
  private void updatePerfBenchmarkView()
  {
    if (oClient == null)
    {
      return;
    }
    PerformanceBenchmarkBean benchmark = oClient.getPerformanceBenchmark();

    this.edReturnTargetValue.setEnabled(true);
    if (benchmark != null)
    {
      this.edReturnTargetValue.setText(benchmark.getReturnTarget() + "%");
    }
    else
    {
      this.edReturnTargetValue.setText("");
    }

    // The market indices are fetched from the web service on every call. Each asset's M2 id string
    // is parsed as a long for the comparison.
    List<AssetBean> marketIndices = WebServiceClientFactory.getM2WebClient().getMarketIndices(null);

    long benchmarkOneAssetId = benchmark != null ? benchmark.getBenchmarkOneM2AssetId() : 0;
    long benchmarTwoAssetId = benchmark != null ? benchmark.getBenchmarkTwoM2AssetId() : 0;

    AssetBean benchmarkOneAsset = null;
    AssetBean benchmarkTwoAsset = null;
    for (AssetBean asset : marketIndices)
    {
      // An id of 0 or below never matches, so a missing bean or an unset slot shows NO_BENCHMARK.
      if (benchmarkOneAssetId > 0 && benchmarkOneAssetId == Long.parseLong(asset.getM2ID()))
      {
        benchmarkOneAsset = asset;
      }
      if (benchmarTwoAssetId > 0 && benchmarTwoAssetId == Long.parseLong(asset.getM2ID()))
      {
        benchmarkTwoAsset = asset;
      }
    }

    if (benchmarkOneAsset != null)
    {
      this.laBenchmarkOne.setText(benchmarkOneAsset.toString());
    }
    else
    {
      this.laBenchmarkOne.setText(NO_BENCHMARK);
    }
    if (benchmarkTwoAsset != null)
    {
      this.laBenchmarkTwo.setText(benchmarkTwoAsset.toString());
    }
    else
    {
      this.laBenchmarkTwo.setText(NO_BENCHMARK);
    }
    // Values are cleared first, so a benchmark that has no value in the result shows blank rather
    // than the previous figure.
    this.laBenchmarkOneValue.setText("");
    this.laBenchmarkTwoValue.setText("");

    // Update the view immediately, don't wait for the user to do a search.
    if (this.moPerformanceControlPanel != null && this.moPerformanceControlPanel.getPerformanceSearchResult() != null)
    {
      // The values come from the result held by the control panel, not from moSearchResult.
      PerformanceSearchResult searchResult = this.moPerformanceControlPanel.getPerformanceSearchResult();
      if (searchResult.getMarketBenchmarkValue1() != null && !searchResult.getMarketBenchmarkValue1().isEmpty())
      {
        colouriseTextForLabelPercentage(this.laBenchmarkOneValue, searchResult.getMarketBenchmarkValue1());
      }
      if (searchResult.getMarketBenchmarkValue2() != null && !searchResult.getMarketBenchmarkValue2().isEmpty())
      {
        colouriseTextForLabelPercentage(this.laBenchmarkTwoValue, searchResult.getMarketBenchmarkValue2());
      }
    }
  }

  /**
   * Toggles only the return-target field. The benchmark pickers and the shown values are
   * unaffected.
   */
  public void enableView(boolean enable)
  {
    this.edReturnTargetValue.setEnabled(enable);
  }

  /**
   * Opens the market-index picker under the same single-instance rule as the confirmation popup.
   * selectionUid and the listener are passed to SelectMarktetIndexPanel, with 0 meaning the client
   * has no current index.
   */
  private void showUpdateMarketIndexDialog(
      JComponent attachComponent,
      int x, 
      int y, 
      SelectionListener listener,
      long selectionUid)
  {
    if (this.updateMarketIndexDialog == null)
    {
      this.updateMarketIndexPanel = new SelectMarktetIndexPanel(selectionUid, listener);

      int width = this.updateMarketIndexPanel.getPreferredSize().width + 15;
      int height = this.updateMarketIndexPanel.getPreferredSize().height + 40;

      // The size is the panel's preferred size plus 15 px width and 40 px height. Shifting left by
      // that width aligns the popup's right edge with the given x. The popup is opaque white and
      // cannot be dragged.
      x = x - width;

      this.updateMarketIndexDialog =
          new WizardPanel(this.updateMarketIndexPanel, new Color(255, 255, 255), x, y, width, height);
      this.updateMarketIndexDialog.setPadding(0);
      this.updateMarketIndexDialog.setSkipAnimation(true);
      this.updateMarketIndexDialog.setAllowDragging(false);
      this.updateMarketIndexDialog.start(attachComponent);
    }
  }

  /**
   * Does nothing when no picker is open. Otherwise it closes the picker and frees the field for
   * the next click.
   */
  public void stopUpdateMarketIndexDialog()
  {
    if (this.updateMarketIndexDialog != null)
    {
      this.updateMarketIndexDialog.stop(null);
      this.updateMarketIndexDialog = null;
      this.updateMarketIndexPanel = null;
    }
  }

  /**
   * Opens the currency picker, built over the given list with the current currency and the
   * listener. It pads the preferred size by 15 px width and 35 px height and is placed
   * right-aligned like the index picker.
   */
  private void showUpdateValuationCurrencyDialog(
      JComponent attachComponent,
      int x, 
      int y, 
      List<Currency> currencies, 
      SelectionListener listener,
      Currency selection)
  {
    if (this.updateValCcyDialog == null)
    {
      this.updateValCcyPanel = new SelectCurrencyPanel(currencies, selection, listener);

      int width = this.updateValCcyPanel.getPreferredSize().width + 15;
      int height = this.updateValCcyPanel.getPreferredSize().height + 35;

      x = x - width;

      this.updateValCcyDialog =
          new WizardPanel(this.updateValCcyPanel, new Color(255, 255, 255), x, y, width, height);
      this.updateValCcyDialog.setPadding(0);
      this.updateValCcyDialog.setSkipAnimation(true);
      this.updateValCcyDialog.setAllowDragging(false);
      this.updateValCcyDialog.start(attachComponent);
    }
  }

  /**
   * Does nothing when no currency picker is open. Otherwise it closes the picker and frees the
   * field for the next click.
   */
  public void stopUpdateValuationCurrencyDialog()
  {
    if (this.updateValCcyDialog != null)
    {
      this.updateValCcyDialog.stop(null);
      this.updateValCcyDialog = null;
      this.updateValCcyPanel = null;
    }
  }

  /**
   * Saves the field's target together with the client's own benchmark ids. It then updates the
   * local bean, or loads the bean the server now holds when the client had none. A parse error is
   * reported before anything is sent; other failures are logged and reported through the frame.
   */
  private void saveReturnTarget()
  {
    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    try
    {
      String sReturnTarget = this.edReturnTargetValue.getText().trim();
      sReturnTarget = sReturnTarget.replace("%", "");
      double dReturnTarget = Double.parseDouble(sReturnTarget);
      PerformanceBenchmarkBean benchmark = oClient.getPerformanceBenchmark();

      // An id is sent only when the bean marks that benchmark as the client's own. Otherwise 0 is
      // sent for the slot.
      long benchmarkOneUid = 0;
      if (benchmark != null && benchmark.isClientsBenchmarkOne())
      {
        benchmarkOneUid = benchmark.getBenchmarkOneM2AssetId();
      }

      long benchmarkTwoUid = 0;
      if (benchmark != null && benchmark.isClientsBenchmarkTwo())
      {
        benchmarkTwoUid = benchmark.getBenchmarkTwoM2AssetId();
      }

      // save to the server
      rpcClient.saveClientPerformanceBenchmarks(
          oClient.getCRMUIDAsLong(), dReturnTarget, benchmarkOneUid, benchmarkTwoUid);
      
      // update the return target in the clients object
      if (benchmark != null)
      {
        // The existing bean is updated in place, so its benchmark ids stay as they were.
        benchmark.setReturnTarget(dReturnTarget);
      }
      else
      {
        // Without a local bean, the one just created on the server is fetched and attached to the
        // client.
        oClient.setPerformanceBenchmark(rpcClient.getClientPerformanceBenchmarks(oClient.getCRMUIDAsLong()));
      }
      // Echoes the parsed double, so typing 7 leaves "7.0%" in the field.
      this.edReturnTargetValue.setText(dReturnTarget + "%");
    }
    catch (NumberFormatException ex)
    {
      CRMControl.getCRMFrame().handleError("Please enter a numeric value.");
    }
    catch (Exception ex)
    {
      moLogger.error("Could not update return targer.", ex);
      CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the return target.");
    }
  }

  /**
   * Saves a new first benchmark. An AssetBean selection gives its M2 id, and any other selection
   * gives 0. The bean is then reloaded from the server rather than patched locally.
   */
  private void saveBenchmarkOneIndex(Object selection)
  {
    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    try
    {
      long benchmarkOneUid = 0;
      if (selection != null && selection instanceof AssetBean)
      {
        benchmarkOneUid = Long.parseLong(((AssetBean) selection).getM2ID());
      }
      
      PerformanceBenchmarkBean benchmark = oClient.getPerformanceBenchmark();

      // The second id is kept only if it is the client's own. The return target is carried over
      // from the bean, or 0 without one.
      long benchmarkTwoUid = 0;
      if (benchmark != null && benchmark.isClientsBenchmarkTwo())
      {
        benchmarkTwoUid = benchmark.getBenchmarkTwoM2AssetId();
      }

      // save to the server
      rpcClient.saveClientPerformanceBenchmarks(
          oClient.getCRMUIDAsLong(), benchmark != null ? benchmark.getReturnTarget() : 0, benchmarkOneUid, benchmarkTwoUid);
      
      PerformanceBenchmarkBean savedBenchmark = rpcClient.getClientPerformanceBenchmarks(oClient.getCRMUIDAsLong());
      
      // update the market index in the clients object
      oClient.setPerformanceBenchmark(savedBenchmark);
    }
    catch (Exception ex)
    {
      moLogger.error("Could not update benchmark one index.", ex);
      CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the benchmark one index.");
    }
  }

  /**
   * Mirror of saveBenchmarkOneIndex. The selection sets the second id, and the first id is kept
   * only if it is the client's own.
   */
  private void saveBenchmarkTwoIndex(Object selection)
  {
    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    try
    {
      long benchmarkTwoUid = 0;
      if (selection != null && selection instanceof AssetBean)
      {
        benchmarkTwoUid = Long.parseLong(((AssetBean) selection).getM2ID());
      }
      PerformanceBenchmarkBean benchmark = oClient.getPerformanceBenchmark();

      long benchmarkOneUid = 0;
      if (benchmark != null && benchmark.isClientsBenchmarkOne())
      {
        benchmarkOneUid = benchmark.getBenchmarkOneM2AssetId();
      }

      // save to the server
      rpcClient.saveClientPerformanceBenchmarks(
          oClient.getCRMUIDAsLong(), benchmark != null ? benchmark.getReturnTarget() : 0, benchmarkOneUid, benchmarkTwoUid);
      
      PerformanceBenchmarkBean savedBenchmark = rpcClient.getClientPerformanceBenchmarks(oClient.getCRMUIDAsLong());
      
      // update the market index in the clients object
      oClient.setPerformanceBenchmark(savedBenchmark);

    }
    catch (Exception ex)
    {
      moLogger.error("Could not update benchmark two index.", ex);
      CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the benchmark two index.");
    }
  }

  /**
   * Keeps a reference to the M2 user interface, used for the default valuation
   * currency and the list of currencies of the data source.
   * 
   * @param oM2UserInterface M2UserInterface object
   */
  public void setM2UserInterface(M2UserInterface oM2UserInterface)
  {
    // Takes effect only while no interface is held, so later calls are ignored. When it takes
    // effect, the valuation currency is reset to the data source's default.
    if (this.moM2UserInterface == null)
    {
      this.moM2UserInterface = oM2UserInterface;

      setValuationCurrencyFilter();
    }
  }

  /**
   * Shows blank text when no interface is set. With an interface it shows the default currency,
   * which also becomes valuationCurrency.
   */
  private void setValuationCurrencyFilter()
  {
    laValuationCurrencyValue.setText(" ");
    if (moM2UserInterface != null)
    {
      valuationCurrency = moM2UserInterface.getDataSource().getDefaultCurrency();
      laValuationCurrencyValue.setText(valuationCurrency.toString());
    }
  }

  /**
   * Wrappers for the same formula HTML. The tooltip style uses white text, while the dialog style
   * below uses black text with navy bold. The shared body is kept in htmlToolTipContent.
   */
  private static String toolTipHTMLStart =
      "<html><head><style type=\"text/css\">body {font-family: sans-serif; color: white; font-size: 11;}b {color: white;}table {padding: 0px;}</style></head><body><center><br>";
  private static String toolTipHTMLEnd = "<br/></body></html>";

  private static String dialogHTMLStart =
      "<html><head><style type=\"text/css\">body {font-family: sans-serif; color: black; font-size: 11;}b {color: navy;}table {padding: 0px;}</style></head><body><center><br>";
  private static String dialogHTMLEnd = "</body></html>";

  /**
   * Builds the time-weighted explanation as HTML tables: a Modified Dietz fraction, the three
   * operand amounts and either the annualised line or an N/A footnote. Every figure is read from
   * the result; nothing is computed here.
   */
  private String createComplexPerformanceHoverText(PerformanceSearchResult oSearchResult)
  {
    String applicableText =
        "It is not possible to calculate a Return Percentage as the Investment Sum<br>(OMV + DWC) is not a positive value.";
    String returnForPeriod;
    String annualisedReturn = "";
    if (oSearchResult.returnIsApplicable())
    {
      returnForPeriod = M2Formatter.formatRate(oSearchResult.getTWRPercentTotal()) + "%";

      StringBuilder annualisedBuilder = new StringBuilder();
      // Shows how the annualised figure relates to the period return. For example, it renders
      // "(365 / 730 days in Performance Period) * 5.00%  =" followed by the result's own TWR
      // annualised rate.
      annualisedBuilder.append("Annualised Return = (");
      annualisedBuilder.append(oSearchResult.getAnnualisedPeriodDayCount());
      annualisedBuilder.append(" / ");
      annualisedBuilder.append(oSearchResult.getDaysInPeriodCount());
      annualisedBuilder.append(" days in Performance Period) * ");
      annualisedBuilder.append(returnForPeriod);
      annualisedBuilder.append("&nbsp;&nbsp;=&nbsp;&nbsp;");
      annualisedBuilder.append(M2Formatter.formatRate(oSearchResult.getTWRAnnualised()));
      annualisedBuilder.append("%");
      annualisedReturn = annualisedBuilder.toString();

    }
    else
    {
      // The double asterisk points to the footnote that this method adds further down when no
      // return applies.
      returnForPeriod = "N/A **";
    }

    StringBuilder sb = new StringBuilder();

    sb.append("<table width=400>");
    sb.append(
        "<tr><td colspan=\"3\"><td align=\"center\">Modified Dietz Method</td><td colspan=\"2\"></td></tr>");
    sb.append("<tr><td colspan=\"6\">&nbsp;</td></tr>");
    sb.append(
        "<tr><td width=40>&nbsp;</td><td colspan=\"2\">&nbsp;</td><td align=\"center\" width=130><b>TOTAL RETURN</b></td><td colspan=\"2\"></td></tr>");
    sb.append(
      "<tr><td/><td><b>Performance</b></td><td align=\"right\"><b> = </b></td><td align=\"center\">--------------------</td><td><b> = </b></td><td width=90><b>" + returnForPeriod + "</b></td></tr>");
    sb.append(
        "<tr><td colspan=\"3\"></td><td align=\"center\"><b>OMV + DWC</b></td><td colspan=\"2\"></td></tr></table></center>");
    sb.append("<br>");

    sb.append("<table width=520>");
    sb.append("<tr><td width=80>&nbsp;</td><td width=105 align=\"left\">where</td></tr>");
    sb.append("<tr><td width=80>&nbsp;</td><td width=105 align=\"right\"><b>TOTAL RETURN&nbsp;&nbsp;</td><td width=140> Total Return for the Period</td><td width=15>=</td>");
    sb.append("<td>" + M2Formatter.formatAmount(oSearchResult.getReturnForPeriod()) + "</td>");
    sb.append("<tr><td>&nbsp;</td><td width=105 align=\"right\"><b>OMV&nbsp;&nbsp;</td><td width=140> Opening Market Value</td><td width=15>=</td>");
    sb.append("<td>" + M2Formatter.formatAmount(oSearchResult.getOpeningValue()) + "</td>");
    sb.append("<tr><td>&nbsp;</td><td width=105 align=\"right\"><b>DWC&nbsp;&nbsp;</td><td width=140> Day-Weighted Cashflow *</td><td width=15>=</td>");
    sb.append("<td>" + M2Formatter.formatAmount(oSearchResult.getTWR_DWC()) + "</td>");
    sb.append("<tr><td colspan=\"5\">&nbsp;</td></tr>");
    sb.append("</table><table width=\"100%\"");
    sb.append("<tr><td align=\"right\" valign=\"top\" width=50>*</td><td>Sum of the Net Capital Flows (Contributions, Withdrawals, Financing and Fees) after<br>being adjusted for the date on which they occurred.<br>i.e. Transaction Value * ((Days In Period - Date of Transaction) / Days In Period))</td>");
    if (!oSearchResult.returnIsApplicable())
    {
      sb.append("<tr><td align=\"right\" valign=\"top\" width=50>**</td><td>" + applicableText + "</td>");
    }
    else
    {
      sb.append("<tr><td>&nbsp;</td></tr><tr><td align=\"right\" valign=\"top\" width=50>&nbsp;</td><td>" + annualisedReturn + "</td>");
    }
    sb.append("<td width=50>&nbsp;</td></tr></table>");
    return sb.toString();
  }
  
  /**
   * Simple-return counterpart of the time-weighted text. Its denominator is OMV + NCF, its third
   * amount is net capital flows instead of the day-weighted cash flow, and it has no Modified
   * Dietz heading.
   */
  private String createSimplePerformanceHoverText(PerformanceSearchResult oSearchResult)
  {
    String applicableText = "It is not possible to calculate a Return Percentage as the Investment Sum<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(OMV + NCF) is not a positive value.";
    String returnForPeriod;
    String annualisedReturn = "";
    if (oSearchResult.returnIsApplicable())
    {
      // Here the period return is formatted as an amount, while the annualised figure below is
      // formatted as a rate.
      returnForPeriod = M2Formatter.formatAmount(oSearchResult.getPerformanceForPeriod()) + "%";
      
      StringBuilder annualisedBuilder = new StringBuilder();
      annualisedBuilder.append("Annualised Return = (");
      annualisedBuilder.append(oSearchResult.getAnnualisedPeriodDayCount());
      annualisedBuilder.append(" / ");
      annualisedBuilder.append(oSearchResult.getDaysInPeriodCount());
      annualisedBuilder.append(" days in Performance Period) * ");
      annualisedBuilder.append(returnForPeriod);
      annualisedBuilder.append("&nbsp;&nbsp;=&nbsp;&nbsp;");
      annualisedBuilder.append(M2Formatter.formatRate(oSearchResult.getAnnualised()));
      annualisedBuilder.append("%");
      annualisedReturn = annualisedBuilder.toString();
    }
    else
    {
      returnForPeriod = "N/A **";
    }

    StringBuilder sb = new StringBuilder();
    sb.append("<table width=360>");
    sb.append("<tr><td colspan=\"2\">&nbsp;</td><td align=\"center\" width=130><b>TOTAL RETURN</b></td><td colspan=\"2\"></td></tr>");
    sb.append("<tr><td><b>Performance</b></td><td align=\"right\"><b> = </b></td><td align=\"center\">--------------------</td><td><b> = </b></td><td width=90><b>" + returnForPeriod + "</b></td></tr>");
    sb.append("<tr><td colspan=\"2\"></td><td align=\"center\"><b>OMV + NCF</b></td><td colspan=\"2\"></td></tr></table></center>");

    sb.append("<table width=470>");
    sb.append("<tr><td colspan=\"5\">&nbsp;</td></tr>");
    sb.append("<tr><td colspan=\"7\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;where</td>");
    sb.append("<tr><td width=35>&nbsp;</td><td width=105 align=\"right\"><b>TOTAL RETURN&nbsp;&nbsp;</td><td width=140> Total Return for the Period</td><td width=15>=</td>");
    sb.append("<td>" + M2Formatter.formatAmount(oSearchResult.getReturnForPeriod()) + "</td>");
    sb.append("<tr><td>&nbsp;</td><td width=105 align=\"right\"><b>OMV&nbsp;&nbsp;</td><td width=140> Opening Market Value</td><td width=15>=</td>");
    sb.append("<td>" + M2Formatter.formatAmount(oSearchResult.getOpeningValue()) + "</td>");
    sb.append("<tr><td>&nbsp;</td><td width=105 align=\"right\"><b>NCF&nbsp;&nbsp;</td><td width=140> Net Capital Flows *</td><td width=15>=</td>");
    sb.append("<td>" + M2Formatter.formatAmount(oSearchResult.getNetCapitalFlows()) + "</td>");
    sb.append("<tr><td colspan=\"5\">&nbsp;</td></tr>");
    sb.append("<tr><td colspan=\"5\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;*&nbsp; Net Capital Flows is the sum of Contributions, Withdrawals, Financing and Fees.</td>");
    if (!oSearchResult.returnIsApplicable())
    {
      sb.append("<tr><td colspan=\"5\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;** " + applicableText + "</td>");
    }
    else
    {
      sb.append("<tr><td>&nbsp;</td></tr><tr><td colspan=\"5\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + annualisedReturn + "</td>");
    }
    sb.append("</tr></table></body></html>");
    return sb.toString();
  }

  /**
   * Returns the currency last set by the data-source default, setClient or the picker. It may be
   * null before any of these has run.
   */
  public Currency getValuationCurrency()
  {
  	return this.valuationCurrency;
  }
  
  /**
   * Redraws the whole panel for one result. Each optional row is written at the cursor and kept
   * only when its value is not zero, so shown rows pack upwards, while forced rows always take a
   * slot. The method then fills the percentages for the TWR or simple choice and, interactively,
   * rebuilds every tooltip.
   */
  public void updatePerformanceSummary(PerformanceSearchResult oSearchResult)
  {
  	String sFinishDate, sStartDate;
    
    // Recreate the tool tips for every search (not in the print context)
    if (!showPrintSetting)
    {
      // Tooltips from the previous search are dropped first, because the generic labels they were
      // attached to may now show different rows.
      toolTipManager.clearToolTips();
      
      toolTipManager.createOpeningToolTip(this.laOpeningVal, 20, 10);
      toolTipManager.createContributionsToolTip(this.laContributions, 20, 10);
      toolTipManager.createWithdrawalsToolTip(this.laWithdrawals, 20, 10);
      toolTipManager.createFinancingFeesToolTip(this.laFinancingFee, 20, 10);
      toolTipManager.createNetCapitalFlowsToolTip(this.laNetCapitalFlows, 20, 10);
    }

    int optionalRowsCount = 0;

    moSearchResult = oSearchResult;
    
    // Opening value
    colouriseTextForLabel(laOpeningValueVal, oSearchResult.getOpeningValue());
    // Contributions
    colouriseTextForLabel(laContributionsVal, oSearchResult.getContributions());
    //Withdrawals
    colouriseTextForLabel(laWithdrawalsVal, oSearchResult.getWithdrawals());
    // Financing and Fees
    colouriseTextForLabel(laFinancingFeeValue, oSearchResult.getFinanceFees());
    // Net Capital Flows
    colouriseTextForLabel(laNetCapitalFlowsVal, oSearchResult.getNetCapitalFlows());

    // Start at the first capital flow row; the index points at the row after it
    this.nextCapFlowIndex = 1;
    this.nextCapFlowValueLabel = this.laCapFlowOneValue;
    this.nextCapFlowLabel = this.laCapFlowOne;
    this.nextCapFlowImageButton = this.ibCapFlowOne;

    // Reset all capital flow rows
  	for (int i=0; i < this.capFlowLabelList.size(); i++)
  	{
      // Every generic row is hidden, unbolded, recoloured and stripped of its text and icon, so
      // nothing from the previous result survives. In print mode its button is also hidden and
      // deselected.
      JLabel label = this.capFlowLabelList.get(i);
      label.setVisible(false);
      label.setFont(this.moNormalFont);
      label.setForeground(this.moDefaultLabelColor);
      label.setText(" ");
      label.setIcon(null);
      label = this.capFlowLabelValueList.get(i);
      label.setVisible(false);
      label.setText("");
      label.setFont(this.moNormalFont);
      label.setForeground(this.moDefaultLabelColor);
      
      if (showPrintSetting)
      {
        JImageButton checkLabel = this.capFlowCheckList.get(i);
        checkLabel.setVisible(false);
        checkLabel.setSelected(false);
      }
  	}
	// Forget the print buttons of the previous result
	this.ibUnreconciledCapFlows = null;
	this.ibReturnForPeriod = null;
	this.ibIncomeTakenDirectly = null;
	this.ibReceivedIncomeExcl = null;
	this.ibBuySellAccruals = null;
	this.ibImbalancesRounding = null;
	
    // Unreconciled capital flows, only shown when not zero
    this.colouriseTextForLabel(this.nextCapFlowValueLabel, oSearchResult.getUnreconciled());
    // Trace: a non-zero unreconciled value stays in row 0 and the cursor moves to row 1. A zero
    // value leaves the cursor on row 0, and the next text written there replaces it.
    JLabel currentCapFlowLabel = this.nextCapFlowLabel;
    JLabel currentCapFlowValueLabel = this.nextCapFlowValueLabel;
    this.nextCapFlowLabel.setText("Unreconciled Capital Flows");
    // keep track of the number of rows added
    if (this.incrementCapFlowLabel(false)) 
    { 
      optionalRowsCount++;
      if (!showPrintSetting)
      {
        this.toolTipManager.createUnreconciledCapitalFlowsToolTip(currentCapFlowLabel, 20, 10);
      }
      else
      {
        // lastCapFlowImageButton is the button of the row just shown, which here is row 0.
        this.ibUnreconciledCapFlows = this.lastCapFlowImageButton;
      }
      
      // Unreconciled flows are greyed when the result is not a full performance search.
      if (!this.moSearchResult.isFullPerformanceSearch())
      {
        currentCapFlowLabel.setForeground(this.moDisabledColor);
        currentCapFlowValueLabel.setForeground(this.moDisabledColor);
      }
      
      setToolTipIconOnLabel(currentCapFlowLabel);
    }

    // empty spacer row before the return for the period
	this.nextCapFlowLabel.setText("   ");
	this.nextCapFlowValueLabel.setText("   ");
	this.nextCapFlowLabel.setVisible(true);
	this.nextCapFlowValueLabel.setVisible(true);
	// The cursor is moved past the spacer by hand, not through incrementCapFlowLabel, so the
	// spacer shows even though its text is blank and its button stays hidden. With unreconciled
	// shown, the spacer takes row 1 and the return row 2; with it zero, they take rows 0 and 1.
	this.nextCapFlowLabel = this.capFlowLabelList.get(this.nextCapFlowIndex);
	this.nextCapFlowValueLabel = this.capFlowLabelValueList.get(this.nextCapFlowIndex);
	this.nextCapFlowImageButton = this.capFlowCheckList.get(this.nextCapFlowIndex);
	this.nextCapFlowIndex++;
	
	// Shows the same total that the return-components column shows as Total Return.
	this.colouriseTextForLabel(this.nextCapFlowValueLabel, oSearchResult.getReturnReturnComponents());
	
	// this row is always displayed
    this.nextCapFlowLabel.setText("Return for Period");
    this.nextCapFlowLabel.setFont(this.moBoldFont);
    this.nextCapFlowValueLabel.setFont(this.moBoldFont);
    // The button is taken before the forced increment, which moves nextCapFlowImageButton on to
    // the following row.
    this.ibReturnForPeriod = this.nextCapFlowImageButton;
    this.incrementCapFlowLabel(true);
	
	// Three income-adjustment rows follow. Each is kept only when non-zero and then receives
	// either its tooltip or, in print mode, its button reference.
	currentCapFlowLabel = this.nextCapFlowLabel;
	this.colouriseTextForLabel(this.nextCapFlowValueLabel, oSearchResult.getIncomeTakenDirectly());
	this.nextCapFlowLabel.setText("Entitlement Income Included");
	
    if (this.incrementCapFlowLabel(false))
    {
      optionalRowsCount++;
      if (!showPrintSetting)
      {
        this.toolTipManager.createIncomeTakenDirectlyToolTip(currentCapFlowLabel, 20, 10);
      }
      else
      {
        this.ibIncomeTakenDirectly = this.lastCapFlowImageButton;
      }
      
      setToolTipIconOnLabel(currentCapFlowLabel);
    }

	this.colouriseTextForLabel(this.nextCapFlowValueLabel, oSearchResult.getAdjustReceivedIncome());
	currentCapFlowLabel = this.nextCapFlowLabel;
	this.nextCapFlowLabel.setText("Received Income Excluded");
	
    if (this.incrementCapFlowLabel(false))
    {
      optionalRowsCount++;
      if (!showPrintSetting)
      {
        this.toolTipManager.createReceivedIncomeExcludedToolTip(currentCapFlowLabel, 20, 10);
      }
      else
      {
        this.ibReceivedIncomeExcl = this.lastCapFlowImageButton;
      }
      
      setToolTipIconOnLabel(currentCapFlowLabel);
        
    }

	this.colouriseTextForLabel(this.nextCapFlowValueLabel, oSearchResult.getPriorAccruedAdjustment());
	currentCapFlowLabel = this.nextCapFlowLabel;
	this.nextCapFlowLabel.setText("Buy/Sell Accruals Excluded");
		
    if (this.incrementCapFlowLabel(false))
    {
      optionalRowsCount++;
      if (!showPrintSetting)
      {
        this.toolTipManager.createBuySellAccrualsToolTip(currentCapFlowLabel, 20, 10);
      }
      else
      {
        this.ibBuySellAccruals = this.lastCapFlowImageButton;
      }
      
      setToolTipIconOnLabel(currentCapFlowLabel);
    }

	// Imbalances follow the same rule, and like unreconciled flows they are greyed for a search
	// that is not full.
	this.colouriseTextForLabel(this.nextCapFlowValueLabel, oSearchResult.getImbalance());
	currentCapFlowLabel = this.nextCapFlowLabel;
	currentCapFlowValueLabel = this.nextCapFlowValueLabel;
	this.nextCapFlowLabel.setText("Imbalances & Rounding");
	
    if (this.incrementCapFlowLabel(false)) 
    { 
      optionalRowsCount++;
      setToolTipIconOnLabel(currentCapFlowLabel);
      if (!this.moSearchResult.isFullPerformanceSearch())
      {
        currentCapFlowLabel.setForeground(this.moDisabledColor);
        currentCapFlowValueLabel.setForeground(this.moDisabledColor);
      }

      if (!showPrintSetting)
      {
        this.toolTipManager.createImbalancesAndRoundingToolTip(currentCapFlowLabel, 20, 10);
      }
      else
      {
        this.ibImbalancesRounding = this.lastCapFlowImageButton;
      }
    }
    
	// the closing value row is always shown
	  this.colouriseTextForLabel(this.nextCapFlowValueLabel, oSearchResult.getClosingValue());
	  // The closing value takes the cursor row without advancing. With every optional row shown
	  // this is row 7, the last of the eight: unreconciled, spacer, return, three adjustments,
	  // imbalances, closing.
	  sFinishDate = M2Formatter.formatDate(DateUtils.parseString(oSearchResult.getEndDate()));
	  this.nextCapFlowLabel.setText(this.msClosingValue + " (" + sFinishDate + ")");
	  if (!showPrintSetting)
	  {
	    this.toolTipManager.createClosingValueToolTip(this.nextCapFlowLabel, 20, 10);
	  }
      setToolTipIconOnLabel(this.nextCapFlowLabel);
      this.nextCapFlowLabel.setHorizontalTextPosition(SwingConstants.LEFT);
	  this.nextCapFlowLabel.setFont(this.moBoldFont);
	  this.nextCapFlowValueLabel.setFont(this.moBoldFont);
	  this.nextCapFlowLabel.setVisible(true);
	  this.nextCapFlowValueLabel.setVisible(true);

	  // Whitespace-only values become "0". colouriseTextForLabel replaces only null or empty
	  // strings itself, and the sign test below needs a number.
	  String realisedVal = oSearchResult.getRealisedProfitApportioned();
	  if(realisedVal.trim().length() == 0)
		realisedVal = "0";
	  String unrealisedVal = oSearchResult.getUnrealisedProfitEndDate();
	  if(unrealisedVal.trim().length() == 0)
		unrealisedVal = "0";

    // for return components, index starts from 1.
    this.nextRetCompIndex = 1;
    // Same cursor scheme as the capital flows: nextRetCompIndex names the list position after the
    // cursor row.
    this.nextReturnCompValueLabel = this.laReturnCompOneValue;
    this.nextReturnCompLabel = this.laReturnCompOne;
    // Each component row is hidden, unbolded, cleared of its icon and given its index as
    // placeholder text.
    for (int i=0; i < this.returnCompLabelList.size(); i++)
    {
      this.returnCompLabelList.get(i).setVisible(false);
      this.returnCompLabelList.get(i).setFont(this.moNormalFont);
      this.returnCompLabelList.get(i).setText(i+"");
      this.returnCompLabelList.get(i).setIcon(null);
      this.returnCompLabelValueList.get(i).setVisible(false);
      this.returnCompLabelValueList.get(i).setText("");
      this.returnCompLabelValueList.get(i).setFont(this.moNormalFont);
    }
    
    	// Six optional components follow: accrued interest, interest, dividends, realised,
    	// unrealised and FX. Each is kept only when its shown amount is not zero.
    	this.colouriseTextForLabel(this.nextReturnCompValueLabel, oSearchResult.getAccruedInterestTotal());

    	currentCapFlowLabel = this.nextReturnCompLabel;
    	this.nextReturnCompLabel.setText("Accrued Interest");
    	
        if (this.incrementReturnComponentLabel(false)) 
        { 
          optionalRowsCount++;

          if (!showPrintSetting)
          {
        	this.toolTipManager.createAccruedInterestToolTip(currentCapFlowLabel, 20, 10);
          }
          setToolTipIconOnLabel(currentCapFlowLabel);
        }
  	this.colouriseTextForLabel(this.nextReturnCompValueLabel, oSearchResult.getInterestIncome());
  	currentCapFlowLabel = this.nextReturnCompLabel;
  	this.nextReturnCompLabel.setText("Interest Income");
  	
      if (this.incrementReturnComponentLabel(false)) 
      { 
        optionalRowsCount++;
 
        if (!showPrintSetting)
        {
        toolTipManager.createInterestToolTip(currentCapFlowLabel, 20, 10);
        }
        setToolTipIconOnLabel(currentCapFlowLabel);
      }
   	this.colouriseTextForLabel(this.nextReturnCompValueLabel, oSearchResult.getDividendIncome());
  	currentCapFlowLabel = this.nextReturnCompLabel;
  	this.nextReturnCompLabel.setText("Dividend Income");
  	
      if (this.incrementReturnComponentLabel(false)) 
      { 
        optionalRowsCount++;
    	  
        if (!showPrintSetting)
        {
        toolTipManager.createDividendsToolTip(currentCapFlowLabel, 20, 10);
        }
        setToolTipIconOnLabel(currentCapFlowLabel);
      }
  		
	  // profit or loss label depending on the sign of the value
	  currentCapFlowLabel = this.nextReturnCompLabel;
	  // colouriseTextForLabel returns false only for a negative amount, which selects the loss
	  // wording; zero counts as profit.
	  if (this.colouriseTextForLabel(this.nextReturnCompValueLabel, realisedVal))
		this.nextReturnCompLabel.setText(this.msRealisedProfit);
	  else
		this.nextReturnCompLabel.setText(this.msRealisedLoss);
	  
      if (this.incrementReturnComponentLabel(false)) 
      { 
        optionalRowsCount++;
        
        if (!showPrintSetting)
        {
    	this.toolTipManager.createRealisedToolTip(currentCapFlowLabel, 20, 10);
        }
        setToolTipIconOnLabel(currentCapFlowLabel);
      }
		
	    currentCapFlowLabel = this.nextReturnCompLabel;
	    if (this.colouriseTextForLabel(this.nextReturnCompValueLabel, unrealisedVal))
			this.nextReturnCompLabel.setText(this.msUnrealisedProfit);
	    else
			this.nextReturnCompLabel.setText(this.msUnrealisedLoss);
	    
	    if (this.incrementReturnComponentLabel(false)) 
	    { 
	        optionalRowsCount++;

	        if (!showPrintSetting)
	        {
	          this.toolTipManager.createUnrealisedToolTip(currentCapFlowLabel, 20, 10);
	        }
	        setToolTipIconOnLabel(currentCapFlowLabel);
	     }
		
	    currentCapFlowLabel = this.nextReturnCompLabel; 
        this.nextReturnCompLabel.setText(this.msFXGain);
        // Uses the gain wording unless the raw value starts with a minus sign.
        if(oSearchResult.getFXGainLoss().startsWith("-"))
          this.nextReturnCompLabel.setText(this.msFXLoss);
        this.colouriseTextForLabel(this.nextReturnCompValueLabel, oSearchResult.getFXGainLoss());
	    
	    if (this.incrementReturnComponentLabel(false)) 
	    { 
	        optionalRowsCount++;
		    
	        if (!showPrintSetting)
	        {
	        this.toolTipManager.createFxGainsLossToolTip(currentCapFlowLabel, 20, 10);
	        }
	        setToolTipIconOnLabel(currentCapFlowLabel);
	    }
	    
	    // "Roundings & Other" follows the same skip rule but gets no tooltip.
	    this.colouriseTextForLabel(this.nextReturnCompValueLabel, oSearchResult.getUnknown());
	    this.nextReturnCompLabel.setText("Roundings & Other");
	    this.incrementReturnComponentLabel(false);
	    
	    // the total return row is always displayed
		this.nextReturnCompLabel = this.returnCompLabelList.get(this.nextRetCompIndex);
		// The row under the cursor is jumped over and left hidden, so in every case one empty slot
		// precedes Total Return. With all seven rows shown, the cursor is on index 7 and the total
		// lands on index 8, the last row. With all of them zero, the total lands on index 1.
		this.nextReturnCompValueLabel = this.returnCompLabelValueList.get(this.nextRetCompIndex);
		this.nextRetCompIndex++;
	    currentCapFlowLabel = this.nextReturnCompLabel;
	    this.nextReturnCompLabel.setText("Total Return");
		
        this.colouriseTextForLabel(this.nextReturnCompValueLabel, oSearchResult.getReturnReturnComponents());

        this.nextReturnCompValueLabel.setFont(this.moBoldFont);
        this.nextReturnCompLabel.setFont(this.moBoldFont);
        // A forced show. At the last index the cursor stays put, because nextRetCompIndex has
        // reached the list size.
        this.incrementReturnComponentLabel(true);

        if (!showPrintSetting)
        {
          this.toolTipManager.createReturnToolTip(currentCapFlowLabel, 20, 10);
        }
        setToolTipIconOnLabel(currentCapFlowLabel);
	    
	    // the parent is expected to be the performance search panel
	    if (moPerformanceControlPanel == null)
	    {
		    // The cast fails unless the panel's parent is a PerformanceSearchPanel.
		    PerformanceSearchPanel oPerformanceSearchPanel = (PerformanceSearchPanel) this.getParent();
		    setPerformanceControlPanel(oPerformanceSearchPanel.getPerformanceControlPanel());
	    }
	    
	    // decide whether the TWR or simple return routine is being shown
	    this.htmlToolTipContent = "";
	    // The radio button on the control panel decides the method. mbSimple records the choice
	    // for the extra-information dialog.
	    if (this.moPerformanceControlPanel.rbTWReturn.isSelected())
	    {
	      this.mbSimple = false;
	      this.laPerformanceForPeriod.setText(msTimeWeightedForPeriod);
	      this.colouriseTextForLabelPercentage(this.laAnnualisedValue, oSearchResult.getTWRAnnualised());
	      this.htmlToolTipContent = this.createComplexPerformanceHoverText(oSearchResult);
	    }
	    else
	    {
	      this.mbSimple = true;
	      this.laPerformanceForPeriod.setText(msSimpleReturnForPeriod);
	      this.colouriseTextForLabelPercentage(this.laAnnualisedValue, oSearchResult.getAnnualised());
	      this.htmlToolTipContent = this.createSimplePerformanceHoverText(oSearchResult);
	    }
	    
	    // Runs after the annualised value is set, so a result whose return does not apply
	    // overwrites that value with N/A.
	    this.displayPercentTotal();
	    this.laBenchmarkOneValue.setText("");
	    if (oSearchResult.getMarketBenchmarkValue1() != null && !oSearchResult.getMarketBenchmarkValue1().isEmpty())
	    {
	      colouriseTextForLabelPercentage(laBenchmarkOneValue, oSearchResult.getMarketBenchmarkValue1());
	    }  
	    this.laBenchmarkTwoValue.setText("");
	    if (oSearchResult.getMarketBenchmarkValue2() != null && !oSearchResult.getMarketBenchmarkValue2().isEmpty())
	    {
	      colouriseTextForLabelPercentage(laBenchmarkTwoValue, oSearchResult.getMarketBenchmarkValue2());
	    }
	    
	    if (!showPrintSetting)
	    {
	      // A balloon on the info icon shows the formula HTML wrapped in the white-text tooltip
	      // style.
	      this.toolTipManager.createToolTip(
	    		  "Return %",
	    		  toolTipHTMLStart + this.htmlToolTipContent + toolTipHTMLEnd , 
	    		  this.laPercentIcon, 
	    		  BalloonTip.Orientation.RIGHT_ABOVE, 
	    		  BalloonTip.AttachLocation.SOUTH, 
	    		  false, 
	    		  15, 
	    		  10, 
	    		  true, 
	    		  false,
	    		  null);
	    }

	    // The opening label gets its start date here, after the tooltips for it were created at
	    // the top of the method.
	    sStartDate = M2Formatter.formatDate(DateUtils.parseString(oSearchResult.getStartDate()));
	    this.laOpeningVal.setText(this.msOpeningValue + " (" + sStartDate + ")");
	    
	  if (!this.showPrintSetting)
	  {
        // spacer row
        returnPercentagesPanel.add(
          new JLabel(" "), new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, 
          GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
	
	    // Lays the panel out again, because row visibility and sub-panel contents have changed. In
	    // print mode this branch, and its spacer label, are skipped.
	    revalidate();
	    repaint();
	  }
  }

  /**
   * Instance field initialisers run before any constructor body, so jbInit and bcInit can already
   * use these fields even though they are declared down here.
   */
  private PerformanceToolTipManager toolTipManager = new PerformanceToolTipManager();
  private String htmlToolTipContent = "";

  /**
   * Cursor over the return-component rows, pointing at the row the next value will be written to.
   */
  private JLabel nextReturnCompLabel = this.laReturnCompOne;
  private JLabel nextReturnCompValueLabel = this.laReturnCompOneValue;
  private List<JLabel> returnCompLabelList = new ArrayList<JLabel>();
  private List<JLabel> returnCompLabelValueList = new ArrayList<JLabel>();
  private int nextRetCompIndex = 1;

  // Shows the current return component row and moves on to the next one, unless
  // its value is empty or zero and the move is not forced.
  private boolean incrementReturnComponentLabel(boolean forceIncrement)
  {
    // Reads the label's formatted text. An empty string or exactly "0" skips the row and leaves
    // the cursor in place, so the next row's text overwrites it.
    String previousValue = this.nextReturnCompValueLabel.getText().trim();
    if (!forceIncrement && (previousValue.length() <= 0 || previousValue.equals("0")))
    {
      return false;
    }
    this.nextReturnCompLabel.setVisible(true);
    this.nextReturnCompValueLabel.setVisible(true);

    this.nextReturnCompLabel.validate();
    
    // At the last list entry the row is shown but the cursor stays on it.
    if (this.nextRetCompIndex < this.returnCompLabelList.size()) 
    {
      this.nextReturnCompLabel = this.returnCompLabelList.get(this.nextRetCompIndex);
      this.nextReturnCompValueLabel = this.returnCompLabelValueList.get(this.nextRetCompIndex++);
    }
    return true;
  }

  /**
   * Cursor over the capital-flow rows. The button field follows the same row, and
   * lastCapFlowImageButton keeps the button of the most recently shown row.
   */
  private JLabel nextCapFlowLabel = this.laCapFlowOne;
  private JLabel nextCapFlowValueLabel = this.laCapFlowOneValue;
  private JImageButton nextCapFlowImageButton;
  private JImageButton lastCapFlowImageButton;
  private List<JLabel> capFlowLabelList = new ArrayList<JLabel>();
  private List<JLabel> capFlowLabelValueList = new ArrayList<JLabel>();
  private List<JImageButton> capFlowCheckList = new ArrayList<JImageButton>();
  /**
   * The position after the cursor row. It equals the list size once the cursor has reached the
   * last row.
   */
  private int nextCapFlowIndex = 1;
  /**
   * Null until setClient runs. The picker handlers and updatePerfBenchmarkView do nothing without
   * it.
   */
  private Client oClient;
  
  // Shows the current capital flow row and moves on to the next one, unless
  // its value is empty or zero and the move is not forced.
  private boolean incrementCapFlowLabel(boolean forceIncrement)
  {
	  // Same skip rule as incrementReturnComponentLabel.
	  String previousValue = this.nextCapFlowValueLabel.getText().trim();
	  if(!forceIncrement && (previousValue.length() <= 0 || previousValue.equals("0")))
		  return false;

	  this.nextCapFlowLabel.setVisible(true);
	  this.nextCapFlowValueLabel.setVisible(true);
      // The row's button is made visible only in print mode, but lastCapFlowImageButton is
      // recorded in both modes.
      if (showPrintSetting)
      {
        this.nextCapFlowImageButton.setVisible(true);
      }
      this.lastCapFlowImageButton = this.nextCapFlowImageButton;

	  this.nextCapFlowLabel.validate();
	  
	  // At the last row the cursor stays where it is.
	  if(this.nextCapFlowIndex < this.capFlowLabelList.size())
	  {
		  this.nextCapFlowLabel = this.capFlowLabelList.get(this.nextCapFlowIndex);
		  this.nextCapFlowValueLabel = this.capFlowLabelValueList.get(this.nextCapFlowIndex);
          this.nextCapFlowImageButton = this.capFlowCheckList.get(this.nextCapFlowIndex++);
   
		  // The new cursor row starts without an icon. Callers add one only if the row is kept.
		  this.nextCapFlowLabel.setIcon(null);
	  }
	  return true;
	  
  }
  
  /**
   * Fills the period return for the chosen method: the simple figure by default, or the TWR total
   * when the TWR radio is selected. A blank figure leaves the value empty. A result whose return
   * does not apply shows N/A for both the period and the annualised value.
   */
  private void displayPercentTotal()
  {
    this.laPerformanceForPeriodValue.setText("");
	  
    if(this.moSearchResult == null)
      return;

    String sPercentTotal = this.moSearchResult.getPerformanceForPeriod();

    if (this.moPerformanceControlPanel == null)
    {
      PerformanceSearchPanel oPerformanceSearchPanel = (PerformanceSearchPanel) this.getParent();
      setPerformanceControlPanel(oPerformanceSearchPanel.getPerformanceControlPanel());
    }

    // decide whether the TWR or simple return routine is being shown
    if (this.moPerformanceControlPanel.rbTWReturn.isSelected())
    {
      sPercentTotal = this.moSearchResult.getTWRPercentTotal();
    }

	// returnIsApplicable is decided by the result. The hover texts explain the "not applicable"
	// case as an investment sum that is not positive.
	if(this.moSearchResult.returnIsApplicable())
	{
		if(sPercentTotal.length() > 0)
		{
	    	this.colouriseTextForLabelPercentage(this.laPerformanceForPeriodValue, sPercentTotal);
		}
	}
	else
	{
    	this.laPerformanceForPeriodValue.setForeground(this.moDefaultLabelColor);
    	this.laPerformanceForPeriodValue.setText("N/A  ");
    	this.laAnnualisedValue.setForeground(this.moDefaultLabelColor);
    	this.laAnnualisedValue.setText("N/A  ");
	}

	if (!this.showPrintSetting)
	{
	  // The info icon appears once the first result is shown, and only in interactive mode.
	  ImageIcon oIcon = GUIManager.getIcon("/com/ralbera/m2crm/InfoBlue.jpg");
	  this.laPercentIcon.setIcon(oIcon);
	}
  }

  // la = label, ed = edit box
  private boolean colouriseTextForLabel(JLabel laLabel, String sAmount)
  {
	  // Shows the amount with its sign as given.
	  return colouriseTextForLabel(laLabel, sAmount, false);
  }
  
  /**
   * Shows an amount without decimals, in red when negative, and keeps the raw string as the
   * tooltip. It returns false only for a negative amount. Null or empty counts as "0". A
   * non-numeric amount makes the parse throw NumberFormatException.
   */
  private boolean colouriseTextForLabel(JLabel laLabel, String sAmount, boolean inverse)
  {
	boolean bPositive = true;
	if (sAmount == null || sAmount.length() == 0)
		sAmount = "0";
	
	// With inverse set, the sign is flipped textually: "-12.5" becomes "12.5", "3" becomes "-3",
	// and zero is unchanged.
	if (inverse)
	{
    	double amount = Double.parseDouble(sAmount);
		if (amount < 0.0)
			sAmount = sAmount.substring(1);
		else if (amount > 0.0)
			sAmount = "-" + sAmount;
	}

	// The skip test in the increment methods works on this formatted text, not on sAmount.
	laLabel.setText(M2Formatter.formatAmountNoDecimals(sAmount));
	laLabel.setToolTipText(sAmount);
	if(Float.parseFloat(sAmount) < 0.0f)
	{
		laLabel.setForeground(Color.RED);
		bPositive = false;
	}
	else
	{
		laLabel.setForeground(this.moDefaultLabelColor);
	}
	return bPositive;
  }

  /**
   * Switches the panel to a client. The valuation currency becomes the client's reporting
   * currency, and the target and benchmark names are reloaded. A null client is stored but nothing
   * is redrawn. Exceptions, including web-service failures, are logged.
   */
  public void setClient(Client oClient)
  {
    try
    {
      this.oClient = oClient;
      if (oClient != null)
      {
        this.valuationCurrency = oClient.getReportingCurrency();
        this.laValuationCurrencyValue.setText(this.valuationCurrency != null ? this.valuationCurrency.toString() : " ");
        updatePerfBenchmarkView();
      }
    }
    catch (Exception ex)
    {
      moLogger.error("Exception in setClient...", ex);
    }
  }

  public void setMultipleClients(ClientList oClientList) {
  }

  /**
   * Shows an optional-decimals percentage, in red when negative. It has no null or empty handling,
   * so callers check for null or empty values before calling.
   */
  private void colouriseTextForLabelPercentage(JLabel laLabel, String sAmount)
  {
	laLabel.setText(M2Formatter.formatAmountOptionalDecimals(sAmount) + "%");
	if(Float.parseFloat(sAmount) < 0.0f)
		laLabel.setForeground(Color.RED);
	else
		laLabel.setForeground(this.moDefaultLabelColor);
  }
	  
  /**
   * Redisplays the period return from the stored result using the current radio choice.
   */
  void cbCalculation_actionPerformed(ActionEvent e)
  {
    displayPercentTotal();
  }

  private String translate(String sIdentifier)
  {
    return Translator.translate(sIdentifier);
  }

  /**
   * Runs last in construction, so these translated texts replace the ones set in jbInit. The ms
   * strings it sets are used by later searches and dialogs.
   */
  private void internationalize()
  {
    this.laSummary.setText(this.translate("LAB1625"));
    this.laContributions.setText(this.translate("LAB0383"));
    this.laNetTrading.setText(this.translate("LAB1621"));
    this.laWithdrawals.setText(this.translate("LAB0384"));
    this.laReturnComponents.setText(this.translate("LAB1626"));
    this.laReturnCompOne.setText(this.translate("LAB0980"));
    this.laReturnCompTwo.setText(this.translate("LAB0119"));
    setToolTipIconOnLabel(this.laReturnCompTwo);
    this.laReturnCompThree.setText(this.translate("LAB0084"));
    setToolTipIconOnLabel(this.laReturnCompThree);
    this.laReturnCompEight.setText(this.translate("LAB0225"));
    setToolTipIconOnLabel(this.laReturnCompEight);
    this.laPercentages.setText(this.translate("LAB0604"));
    this.laAnnualised.setText(this.translate("LAB1623"));
    // laReturnCompEight starts as the bold total row; searches reset this per row.
    this.laReturnCompEight.setFont(this.moBoldFont);
    this.msOpeningValue = this.translate("LAB0151");
    this.msClosingValue = this.translate("LAB0048");
    this.msTimeWeightedForPeriod = this.translate("LAB0605");
    this.msSimpleReturnForPeriod = this.translate("LAB0609");
    this.msExtraInformation = this.translate("LAB0990");
    this.msRealisedProfit = this.translate("LAB0495");
    this.msRealisedLoss = this.translate("LAB1147");
    this.msUnrealisedProfit = this.translate("LAB0496");
    this.msUnrealisedLoss = this.translate("LAB1148");

    // Financing gets a leading minus here, matching the "+ Contributions" and "- Withdrawals"
    // style set in jbInit.
    this.laFinancingFee.setText("- " + this.translate("LAB1622"));
    this.laReturnCompFour.setText(this.msRealisedProfit);
    setToolTipIconOnLabel(this.laReturnCompFour);
    this.laReturnCompFive.setText(msUnrealisedProfit);
    setToolTipIconOnLabel(this.laReturnCompFive);
    this.laOpeningVal.setText(msOpeningValue);
    this.laPerformanceForPeriod.setText(msTimeWeightedForPeriod);

    this.msFXGain = this.translate("LAB1003");
    this.msFXLoss = this.translate("LAB1004");
  }
  
  /**
   * Print mode shows no tooltip markers. Interactively, the icon sits to the right of the label
   * text.
   */
  private final void setToolTipIconOnLabel(JLabel label)
  {
    if (!showPrintSetting)
    {
      label.setIcon(toolTipIcon);
      label.setHorizontalTextPosition(SwingConstants.LEFT);
    }
  }

  /**
   * The dialog is 570 x 365 for time-weighted returns and 495 x 315 for simple returns, matching
   * the widths of the two HTML tables.
   */
  void laPercentIcon_mouseClicked(MouseEvent e)
  {
    String sTitle = msExtraInformation + " - ";
	int iHeight = 365;
	int iWidth = 570;
	if(this.mbSimple)
	{
	  sTitle += "Simple Return";
	  iHeight = 315;
	  iWidth = 495;
	}
	else
	  sTitle += "Time Weighted Return";
	  
	// The dialog shows the same body as the balloon, styled for dark text. The body is empty until
	// the first search.
	ExtraInfoDialog.show(CRMControl.getCRMFrame(), sTitle, dialogHTMLStart + this.htmlToolTipContent + dialogHTMLEnd, iHeight, iWidth);
  }

  private static final Logger moLogger = Logger.getLogger(PerformanceSummaryPanel2.class);

  /**
   * Once set, this panel is no longer looked up through the parent.
   */
  public void setPerformanceControlPanel(PerformanceControls moPerformanceControlPanel)
  {
    this.moPerformanceControlPanel = moPerformanceControlPanel;
  }
  
  /**
   * Resets every print button to the defaults of a new, unloaded setting bean. A search result
   * must already be set, because setCheckedButtonValues reads it.
   */
  public void clear()
  {
    // Revalidates afterwards so that any change in button state is laid out.
    this.setCheckedButtonValues(new PerformancePrintSettingBean());
    this.validate();
  }
  
  /**
   * Reads every button's selected state into a new bean. Optional capital-flow rows without a
   * button keep the bean's defaults, except unreconciled flows and imbalances, which are set to
   * false explicitly.
   */
  public PerformancePrintSettingBean derivePerformancePrintSettingBean()
  {
    PerformancePrintSettingBean performancePrintSetting = new PerformancePrintSettingBean();
    performancePrintSetting.setCapitalFlowsColumn(this.ibCapitalFlows.isSelected());
    performancePrintSetting.setContributions(this.ibContributions.isSelected());
    performancePrintSetting.setWithdrawals(this.ibWithdrawals.isSelected());
    performancePrintSetting.setFinancingFee(this.ibFinancingFee.isSelected());
    performancePrintSetting.setNetCapitalFlows(this.ibNetCapitalFlows.isSelected());

    // The optional rows have no button when they were not shown
    if (this.ibUnreconciledCapFlows != null)
    {
      // The button reference is null when the row was not shown in the last search.
      performancePrintSetting.setUnreconciledCapitalFlows(this.ibUnreconciledCapFlows.isSelected());
    }
    else
    {
      performancePrintSetting.setUnreconciledCapitalFlows(false);
    }
    // Return-for-period and the three adjustment rows write only when their button exists.
    if (this.ibReturnForPeriod != null)
    {
      performancePrintSetting.setReturnCapitalFlows(this.ibReturnForPeriod.isSelected());
    }
    if (this.ibIncomeTakenDirectly != null)
    {
      performancePrintSetting.setIncomeTakenDirectly(this.ibIncomeTakenDirectly.isSelected());
    }
    if (this.ibReceivedIncomeExcl != null)
    {
      performancePrintSetting.setReceivedIncomeExcluded(this.ibReceivedIncomeExcl.isSelected());
    }
    if (this.ibBuySellAccruals != null)
    {
      performancePrintSetting.setBuySellAccruals(this.ibBuySellAccruals.isSelected());
    }
    if (this.ibImbalancesRounding != null)
    {
      performancePrintSetting.setImbalancesAndRounding(this.ibImbalancesRounding.isSelected());
    }
    else
    {
      performancePrintSetting.setImbalancesAndRounding(false);
    }
    
    performancePrintSetting.setReturnComponentsColumn(this.ibReturnComponents.isSelected());
    performancePrintSetting.setReturnPercentagesColumn(this.ibReturnPercentage.isSelected());
    performancePrintSetting.setReturnPercent(this.ibPerformanceForPeriod.isSelected());
    performancePrintSetting.setAnnualisedPercentage(this.ibAnnualisedValue.isSelected());
    performancePrintSetting.setBenchmarkOne(this.ibBenchmarkOne.isSelected());
    performancePrintSetting.setBenchmarkTwo(this.ibBenchmarkTwo.isSelected());
    performancePrintSetting.setReturnTarget(this.ibReturnTarget.isSelected());
    
    return performancePrintSetting;
  }
  
  /**
   * Sets the print buttons from the given print setting.
   * @param printSetting
   */
  public void setCheckedButtonValues(PerformancePrintSettingBean printSetting)
  {
    // The group buttons and the fixed-row buttons copy the bean directly, whether or not it is
    // loaded.
    this.ibCapitalFlows.setSelected(printSetting.isCapitalFlowsColumn());
    this.ibContributions.setSelected(printSetting.isContributions());
    this.ibWithdrawals.setSelected(printSetting.isWithdrawals());
    this.ibFinancingFee.setSelected(printSetting.isFinancingFee());
    this.ibNetCapitalFlows.setSelected(printSetting.isNetCapitalFlows());
    
    // Search results may not have the value on them
    if (this.ibUnreconciledCapFlows != null)
    {
      // For optional rows a loaded bean wins, and an unloaded one gives defaults.
      if (printSetting.isLoaded())
      {
        this.ibUnreconciledCapFlows.setSelected(printSetting.isUnreconciledCapitalFlows());
      }
      else
      {
        this.ibUnreconciledCapFlows.setSelected(false);
      }
    }
    // Unloaded defaults depend on the imbalance row. If it was shown, the return and
    // income-adjustment rows start deselected; if not, they start selected. Unreconciled flows and
    // imbalances start deselected.
    boolean hasImbalances = this.ibImbalancesRounding != null;
    if (this.ibReturnForPeriod != null)
    {
      if (printSetting.isLoaded())
      {
        this.ibReturnForPeriod.setSelected(printSetting.isReturnCapitalFlows());
      }
      else
      {
        this.ibReturnForPeriod.setSelected(!(hasImbalances));
      }
    }
    if (this.ibIncomeTakenDirectly != null)
    {
      if (printSetting.isLoaded())
      {
        this.ibIncomeTakenDirectly.setSelected(printSetting.isIncomeTakenDirectly());
      }
      else
      {
        this.ibIncomeTakenDirectly.setSelected(!(hasImbalances));
      }
    }
    if (this.ibReceivedIncomeExcl != null)
    {
      if (printSetting.isLoaded())
      {
        this.ibReceivedIncomeExcl.setSelected(printSetting.isReceivedIncomeExcluded());
      }
      else
      {
        this.ibReceivedIncomeExcl.setSelected(!(hasImbalances));
      }
    }
    if (this.ibBuySellAccruals != null)
    {
      if (printSetting.isLoaded())
      {
        this.ibBuySellAccruals.setSelected(printSetting.isBuySellAccruals());
      }
      else
      {
        this.ibBuySellAccruals.setSelected(!(hasImbalances));
      }
    }
    if (hasImbalances)
    {
      if (printSetting.isLoaded())
      {
        this.ibImbalancesRounding.setSelected(printSetting.isImbalancesAndRounding());
      }
      else
      {
        this.ibImbalancesRounding.setSelected(false);
      }
    }
    
    this.ibReturnComponents.setSelected(printSetting.isReturnComponentsColumn());
    this.ibReturnPercentage.setSelected(printSetting.isReturnPercentagesColumn());
    this.ibPerformanceForPeriod.setSelected(printSetting.isReturnPercent());
    
    /**
     * If the return period is a year or less then 
     * the annualised value is not selected.
     */
    Date startDate = DateUtils.parseString(this.moSearchResult.getStartDate());
    // Both dates come from the last search result, which must be set.
    Date endDate = DateUtils.parseString(this.moSearchResult.getEndDate());
    if (DateUtils.dateRangeIsYearOrLess(startDate, endDate))
    {
      this.ibAnnualisedValue.setSelected(false);
    }
    else
    {
      this.ibAnnualisedValue.setSelected(printSetting.isAnnualisedPercentage());
    }
    // Benchmark buttons are only selected when the benchmark has a positive value
    boolean hasBenchmarkOne = this.moSearchResult.getMarketBenchmarkValue1() != null 
                              && !this.moSearchResult.getMarketBenchmarkValue1().isEmpty()
                              && Double.parseDouble(this.moSearchResult.getMarketBenchmarkValue1()) > 0;
    // A blank or non-positive benchmark value forces the button off, whatever the bean says.
    if (hasBenchmarkOne)
    {
      this.ibBenchmarkOne.setSelected(printSetting.isBenchmarkOne());
    }
    else
    {
      this.ibBenchmarkOne.setSelected(false);
    }
    
    // Do the same for benchmark two
    boolean hasBenchmarkTwo = this.moSearchResult.getMarketBenchmarkValue2() != null
                              && !this.moSearchResult.getMarketBenchmarkValue2().isEmpty()
                              && Double.parseDouble(this.moSearchResult.getMarketBenchmarkValue2()) > 0;
    if (hasBenchmarkTwo)
    {
      this.ibBenchmarkTwo.setSelected(printSetting.isBenchmarkTwo());
    }
    else
    {
      this.ibBenchmarkTwo.setSelected(false);
    }
    
    // The return-target button can be on only when the client's bean holds a target above zero.
    boolean hasReturnTarget = this.oClient != null && this.oClient.getPerformanceBenchmark() != null
                              && this.oClient.getPerformanceBenchmark().getReturnTarget() > 0;
    if (hasReturnTarget)
    {
      this.ibReturnTarget.setSelected(printSetting.isReturnTarget());
    }
    else
    {
      this.ibReturnTarget.setSelected(false);
    }

    // ensure that the layout is validated
    this.validate();
  }
  
  /**
   * Called by the frame for registered listeners; it recomputes the gaps for the new width.
   */
  public void notifyWindowResized(int frameWidth, int frameHeight)
  {
    updateHorizontalGaps(frameWidth, frameHeight);
  }
  
  /**
   * Widens the left insets of the components column and the percentages block on wide frames.
   * Example: a frame 1400 px wide gives (1400 - 1100) / 3 = 100 px. A frame 1120 px wide gives 6
   * px, which is raised to the 10 px minimum. Print mode keeps its fixed layout.
   */
  private void updateHorizontalGaps(int frameWidth, int frameHeight)
  {
    if (this.showPrintSetting)
    {
      return;
    }
    
    int minGap = 10;
    int gapWidth = minGap;
    
    if (frameWidth > 1100)
    {
      gapWidth = Math.max((frameWidth - 1100) / 3, minGap);
    }

    // getConstraints returns a copy, so each changed copy must be set back before it takes effect.
    GridBagConstraints returnCompLabelConstr = this.layout.getConstraints(this.laReturnComponents);
    returnCompLabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnComponents, returnCompLabelConstr);
    
    GridBagConstraints returnComp1LabelConstr = this.layout.getConstraints(this.laReturnCompOne);
    returnComp1LabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnCompOne, returnComp1LabelConstr);
    
    GridBagConstraints returnComp2LabelConstr = this.layout.getConstraints(this.laReturnCompTwo);
    returnComp2LabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnCompTwo, returnComp2LabelConstr);
    
    GridBagConstraints returnComp3LabelConstr = this.layout.getConstraints(this.laReturnCompThree);
    returnComp3LabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnCompThree, returnComp3LabelConstr);
    
    GridBagConstraints returnComp4LabelConstr = this.layout.getConstraints(this.laReturnCompFour);
    returnComp4LabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnCompFour, returnComp4LabelConstr);
    
    GridBagConstraints returnComp5LabelConstr = this.layout.getConstraints(this.laReturnCompFive);
    returnComp5LabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnCompFive, returnComp5LabelConstr);
    
    GridBagConstraints returnComp6LabelConstr = this.layout.getConstraints(this.laReturnCompSix);
    returnComp6LabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnCompSix, returnComp6LabelConstr);
    
    GridBagConstraints returnComp7LabelConstr = this.layout.getConstraints(this.laReturnCompSeven);
    returnComp7LabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnCompSeven, returnComp7LabelConstr);
    
    GridBagConstraints returnComp8LabelConstr = this.layout.getConstraints(this.laReturnCompEight);
    returnComp8LabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnCompEight, returnComp8LabelConstr);
    
    GridBagConstraints returnComp9LabelConstr = this.layout.getConstraints(this.laReturnCompNine);
    returnComp9LabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laReturnCompNine, returnComp9LabelConstr);
    
    GridBagConstraints returnPercentLabelConstr = this.layout.getConstraints(this.laPercentages);
    returnPercentLabelConstr.insets.left = gapWidth;
    this.layout.setConstraints(this.laPercentages, returnPercentLabelConstr);
    
    GridBagConstraints returnPercentPanelConstr = this.layout.getConstraints(this.returnPercentagesPanel);
    // The sub-panel's labels are already indented 10 px, so 10 is subtracted to line them up under
    // the heading.
    returnPercentPanelConstr.insets.left = gapWidth - 10;
    this.layout.setConstraints(this.returnPercentagesPanel, returnPercentPanelConstr);
    
    // Relays out and repaints so that the new insets take effect immediately.
    revalidate();
    repaint();
  }
}

/**
 * Forwards clicks on the percent info icon to the panel's package-private handler.
 */
class PerformanceSummaryPanel2_laPercentIcon_mouseAdapter extends java.awt.event.MouseAdapter
{
  PerformanceSummaryPanel2 adaptee;

  PerformanceSummaryPanel2_laPercentIcon_mouseAdapter(PerformanceSummaryPanel2 adaptee)
  {
    this.adaptee = adaptee;
  }

  /**
   * Passes the event through unchanged. The handler ignores it and reads only the panel's stored
   * state.
   */
  public void mouseClicked(MouseEvent e)
  {
    adaptee.laPercentIcon_mouseClicked(e);
  }
}
