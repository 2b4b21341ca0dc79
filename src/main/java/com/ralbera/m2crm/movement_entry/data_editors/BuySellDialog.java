/*
 * Abstract editor dialog for buy and sell share movements, with two tabs: one for an asset found
 * through the exchange and code search panel, and one for an asset chosen through the private
 * asset search panel. Each tab has its own quantity, price, gross, charge, net, comment and cash
 * posting fields. GrossAmountFieldCalculation derives gross from quantity and price, and
 * NetAmountFieldCalculation derives net from gross and the charges; overridden setText methods
 * chain further recalculations. The first tab also has cross currency entry, tracked by
 * miEntryMode and linked to the gross currency column through mnExchangeRate. setDetailData loads
 * one BuySellData into the matching tab, and save validates the selected tab and writes its fields
 * back into that same object.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.assetinfo.pvt_asset.PrivateAssetDialogFactory;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.PriceTextField;
import com.ralbera.m2crm.movement_entry.QuantityDisplayTextField;
import com.ralbera.m2crm.movement_entry.QuantityTextField;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.asset_search.AssetSearchPanel;
import com.ralbera.m2crm.movement_entry.asset_search.AssetValidationListener;
import com.ralbera.m2crm.movement_entry.asset_search.PrivateAssetSearchPanel;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.BuyData;
import com.ralbera.m2crm.movement_entry.data.BuySellData;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2web.asset.PrivateAssetBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

/**
 * The raw JComboBox and List types used for combo items, charge codes and cash accounts produce
 * unchecked warnings, which this annotation silences.
 */
@SuppressWarnings("unchecked")
public abstract class BuySellDialog extends DetailEditorDialog
    implements PropertyChangeListener, MouseListener {
  /**
   * Index 0 holds paPublicAsset and index 1 holds paPrivateAsset, in the order jbInit adds them.
   * validateData, propertyChange and getFirstComponentToFocus test that index, while save,
   * setVisible and disableAllControls compare the selected component instead.
   */
  protected JTabbedPane tpTabs = new JTabbedPane();
  protected JPanel paPublicAsset = new JPanel();
  protected JPanel paPrivateAsset = new JPanel();
  /**
   * Besides receiving this dialog as a mouse listener in jbInit, these panels are not touched by
   * the code here.
   */
  protected JPanel paStocksSharesXCcy = new JPanel();
  /**
   * Constructed with this dialog as its owner. clearGUI and clearPrivateGUI both clear it,
   * setDetailData gives it the movement date, and both focus setups ask it to append its own
   * traversal order.
   */
  protected PropertyPanel paProperty = new PropertyPanel(this);
  protected JPanel paVehicle = new JPanel();
  protected JPanel paPersonalAssets = new JPanel();
  /**
   * The same field is also passed to both asset search panels, so they work with the quantity the
   * user types on the public tab.
   */
  protected QuantityTextField edQuantity = new QuantityTextField(true);
  /**
   * setPrivateQuantityType can fill this with a translated text and disable it when the private
   * asset's quantity type is "S".
   */
  protected QuantityDisplayTextField edPrivateQuantity = new QuantityDisplayTextField(true);
  protected JLabel laQuantity = new JLabel();
  protected JLabel laPrivateQuantity = new JLabel();
  protected JLabel laPrice = new JLabel();
  protected PriceTextField edPrice = new PriceTextField(true);
  protected PriceTextField edPrivatePrice = new PriceTextField(true);
  /**
   * Item 0 is msUnitPrice and item 1 is msPercentPrice. Its item adapter calls
   * cbPriceType_itemStateChanged, which tells moGrossCalculation which of the two price types to
   * apply.
   */
  protected JComboBox cbPriceType = new JComboBox();
  protected JComboBox cbPrivatePriceType = new JComboBox();
  protected JLabel laGrossAmount = new JLabel();
  protected JLabel laPrivateGrossAmount = new JLabel();
  protected JLabel laCurrency = new JLabel("Currency");
  protected JLabel laPrivateCurrency = new JLabel("Currency");
  /**
   * Each text change, whether typed or written by moGrossCalculation, first recomputes
   * mnExchangeRate against edXGrossAmount and then reruns the net calculation. The null check
   * matters because jbInit calls setText("") here before initFieldCalculations has created
   * moNetCalculation.
   */
  protected AmountTextField edGrossAmount = new AmountTextField(true) {
    @Override
    public void setText(final String sText) {
      super.setText(sText);
      calculateCrossExchangeRate();
      if (moNetCalculation != null) {
        moNetCalculation.calculateResults();
      }
    }
  };
  /**
   * The private tab has no cross currency column, so a change here only reruns the private net
   * calculation.
   */
  protected AmountTextField edPrivateGrossAmount = new AmountTextField(true) {
    @Override
    public void setText(final String sText) {
      super.setText(sText);
      if (moPrivateNetCalculation != null) {
        moPrivateNetCalculation.calculateResults();
      }
    }
  };
  /**
   * This is the gross amount in the cross currency. A change recomputes mnExchangeRate as gross /
   * cross gross, which also re-derives the gross currency charges in mode 1, and then recomputes
   * the cross net total. calcCrossCurrencyNet does nothing outside mode 1.
   */
  protected AmountTextField edXGrossAmount = new AmountTextField(true) {
    @Override
    public void setText(final String sText) {
      super.setText(sText);
      calculateCrossExchangeRate();
      calcCrossCurrencyNet();
    }
  };
  protected JLabel laCommission = new JLabel();
  protected JLabel laPrivateCommission = new JLabel();
  protected JLabel laTax = new JLabel();
  protected JLabel laPrivateTax = new JLabel();
  protected JLabel laComment = new JLabel();
  protected JLabel laPrivateComment = new JLabel();
  protected JTextField edComment = new JTextField();
  protected JTextField edPrivateComment = new JTextField();
  protected JLabel laNetAmount = new JLabel();
  protected JLabel laPrivateNetAmount = new JLabel();
  protected JRadioButton rbCrossCurrency = new JRadioButton("Cross Currency");
  /**
   * Each new net value refreshes the "difference from original" display and, in mode 1, the cross
   * net total.
   */
  protected AmountTextField edNetAmount = new AmountTextField(true) {
    @Override
    public void setText(final String sText) {
      super.setText(sText);
      setDifferenceControl();
      calcCrossCurrencyNet();
    }
  };
  /**
   * Only refreshes the private difference display; no cross currency step applies on this tab.
   */
  protected AmountTextField edPrivateNetAmount = new AmountTextField(true) {
    @Override
    public void setText(final String sText) {
      super.setText(sText);
      setPrivateDifferenceControl();
    }
  };
  /**
   * The difference display is refreshed here as well, although setDifferenceControl reads
   * edNetAmount and not this field. In net cross mode (2) the cross net drives the exchange rate,
   * so a change recomputes the rate from net / cross net and re-derives the cross gross and cross
   * charges.
   */
  protected AmountTextField edXNetAmount = new AmountTextField(true) {
    @Override
    public void setText(final String sText) {
      super.setText(sText);
      setDifferenceControl();
      if (miEntryMode == 2) {
        calculateCrossExchangeRateFromNet();
      }
    }
  };
  protected M2ComboBox cbCategory1 = new M2ComboBox();
  protected M2ComboBox cbCategory2 = new M2ComboBox();
  protected M2ComboBox cbPrivateCategory1 = new M2ComboBox();
  protected M2ComboBox cbPrivateCategory2 = new M2ComboBox();
  /**
   * The charge fields start as null and are created in jbInit, because their constructor flags
   * depend on whether the runtime class is SellDialog. Anything that touches them before jbInit
   * would hit null.
   */
  protected AmountTextField edCommission = null;
  protected AmountTextField edPrivateCommission = null;
  protected AmountTextField edTax = null;
  protected AmountTextField edPrivateTax = null;
  protected AmountTextField edCategory1 = null;
  protected AmountTextField edPrivateCategory1 = null;
  protected AmountTextField edCategory2 = null;
  protected AmountTextField edPrivateCategory2 = null;
  /**
   * These are the cross currency counterparts of the four charges. In gross cross mode each change
   * is multiplied by mnExchangeRate into the matching gross currency charge.
   */
  protected AmountTextField edXCommission = null;
  protected AmountTextField edXTax = null;
  protected AmountTextField edXCategory1 = null;
  protected AmountTextField edXCategory2 = null;
  protected GridBagLayout gridBagLayout1 = new GridBagLayout();
  protected GridBagLayout gridBagLayout2 = new GridBagLayout();
  protected M2ComboBox cbGrossCurrency = new M2ComboBox();
  protected M2ComboBox cbPrivateGrossCurrency = new M2ComboBox();
  protected M2ComboBox cbXGrossCurrency = new M2ComboBox();
  protected M2ComboBox cbXNetCurrency = new M2ComboBox();
  protected JComboBox cbCashPosting = new JComboBox();
  protected JComboBox cbPrivateCashPosting = new JComboBox();
  protected JLabel laCashPosting = new JLabel();
  protected JLabel laPrivateCashPosting = new JLabel();
  /**
   * This panel holds the cash posting combo, the difference label and the difference amount on one
   * row, so together they span columns 1 to 4 beside laCashPosting.
   */
  protected JPanel paDiffPanel = new JPanel(new GridBagLayout());
  protected JPanel paPrivateDiffPanel = new JPanel(new GridBagLayout());
  protected JLabel laDiffLabel = new JLabel("Diff from Original");
  protected JLabel laPrivateDiffLabel = new JLabel("Diff from Original");
  /**
   * Display only: jbInit disables it, and setDifferenceControl writes either "None" or the
   * formatted difference.
   */
  protected JTextField edDiffAmount = new JTextField();
  protected JTextField edPrivateDiffAmount = new JTextField();
  /**
   * This blank label is widened in jbInit to the preferred width of cbXNetCurrency. It reserves
   * the width of column 3 while the cross currency combos are hidden.
   */
  protected JLabel laHidden = new JLabel(" ");
  protected JLabel laPrivateHidden = new JLabel(" ");
  /**
   * Shared with moPrivateAssetSearch through its constructor. setDetailData tells it which
   * movement is being edited and whether that movement is a buy.
   */
  private final AssetValidationListener moAssetValidationListener;

  /**
   * The validation listener must be created before the private search panel, because the panel
   * receives it as a constructor argument. moAssetSearch, by contrast, comes from a field
   * initializer, which has already run by the time this constructor body executes.
   */
  public BuySellDialog(final String sTitle, final boolean bModal) {
    super(MovementEntryGUI.getParentFrame(), sTitle, bModal);
    moAssetValidationListener = new AssetValidationListener();
    moPrivateAssetSearch = new PrivateAssetSearchPanel(false, edQuantity, null, null, pbBack, null, moAssetValidationListener, new PrivateAssetDialogFactory(PrivateAssetDialogFactory.FactoryType.Standard), null, null);
  }

  /**
   * Delegates with an empty title and modal set to true.
   */
  private BuySellDialog() {
    this("", true);
  }

  /**
   * Builds both tabs. The statement order matters: the charge fields must exist before aoBoxes,
   * the layout and the focus lists refer to them; the currency combos are filled before laHidden
   * copies a combo width; and internationalize runs last so that its translated texts replace the
   * English defaults set earlier.
   */
  @Override
  protected void jbInit() {
    super.jbInit();
    // Passed twice to every charge field's constructor, so buy and sell dialogs get differently
    // configured charge boxes from the same code.
    final boolean bIsSell = this instanceof SellDialog;
    // Each gross currency charge reruns the net calculation on change. The null check covers the
    // setText("") calls made below, before initFieldCalculations assigns moNetCalculation.
    edCommission = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        if (moNetCalculation != null) {
          moNetCalculation.calculateResults();
        }
      }
    };
    // The private charges feed moPrivateNetCalculation in the same way, with the same null check
    // during initialization.
    edPrivateCommission = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        if (moPrivateNetCalculation != null) {
          moPrivateNetCalculation.calculateResults();
        }
      }
    };
    edTax = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        if (moNetCalculation != null) {
          moNetCalculation.calculateResults();
        }
      }
    };
    edPrivateTax = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        if (moPrivateNetCalculation != null) {
          moPrivateNetCalculation.calculateResults();
        }
      }
    };
    edCategory1 = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        if (moNetCalculation != null) {
          moNetCalculation.calculateResults();
        }
      }
    };
    edPrivateCategory1 = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        if (moPrivateNetCalculation != null) {
          moPrivateNetCalculation.calculateResults();
        }
      }
    };
    edCategory2 = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        if (moNetCalculation != null) {
          moNetCalculation.calculateResults();
        }
      }
    };
    edPrivateCategory2 = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        if (moPrivateNetCalculation != null) {
          moPrivateNetCalculation.calculateResults();
        }
      }
    };
    // Cross charges send their value through recalculateCharges, which only acts in gross cross
    // mode (1). There it writes cross amount × mnExchangeRate into the matching gross currency
    // charge, and that field then reruns the net calculation.
    edXCommission = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        recalculateCharges();
      }
    };
    edXTax = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        recalculateCharges();
      }
    };
    edXCategory1 = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        recalculateCharges();
      }
    };
    edXCategory2 = new AmountTextField(false, bIsSell, bIsSell) {
      @Override
      public void setText(final String sText) {
        super.setText(sText);
        recalculateCharges();
      }
    };
    // oChargeFocus compares against these names to decide which gross currency charge to clear, so
    // renaming one here breaks that link.
    edXCommission.setName("edXCommission");
    edXTax.setName("edXTax");
    edXCategory1.setName("edXCategory1");
    edXCategory2.setName("edXCategory2");
    // aoXBoxes holds the cross gross amount as well as the four cross charges, so the mode setup
    // methods enable or disable the whole cross column except cross net together. aoBoxes holds
    // only the four gross currency charges.
    aoXBoxes = new JComponent[] {
        edXTax, edXCategory1, edXCategory2, edXCommission, edXGrossAmount};
    aoBoxes = new JComponent[] {
        edTax, edCategory1, edCategory2, edCommission};
    edDiffAmount.setName("edDiffAmount");
    edPrivateDiffAmount.setName("edDiffAmount");

    // Registering on every panel lets mouseExited close the dialog in tooltip mode when the
    // pointer leaves a panel and the dialog bounds.
    paPublicAsset.addMouseListener(this);
    paPrivateAsset.addMouseListener(this);
    paProperty.addMouseListener(this);
    paPersonalAssets.addMouseListener(this);
    paStocksSharesXCcy.addMouseListener(this);
    paVehicle.addMouseListener(this);

    paPublicAsset.setLayout(gridBagLayout1);
    paPrivateAsset.setLayout(gridBagLayout2);

    // Captures the default field height once so each field can get a fixed width (110, 320 for
    // comments, 128 for cash posting, 80 for currencies) without changing its height.
    final int iBoxHeight = edQuantity.getPreferredSize().height;
    edQuantity.setPreferredSize(new Dimension(110, iBoxHeight));
    edQuantity.setText("");
    edPrivateQuantity.setPreferredSize(new Dimension(110, iBoxHeight));
    edPrivateQuantity.setText("");
    laQuantity.setText("Quantity/Face value");
    laPrivateQuantity.setText("Quantity/Face value");
    laPrice.setText("Price");
    edPrice.setPreferredSize(new Dimension(110, iBoxHeight));
    edPrice.setText("");
    edPrivatePrice.setPreferredSize(new Dimension(110, iBoxHeight));
    edPrivatePrice.setText("");
    laGrossAmount.setText("Gross Amount");
    laPrivateGrossAmount.setText("Gross Amount");
    edGrossAmount.setPreferredSize(new Dimension(110, iBoxHeight));
    edGrossAmount.setText("");
    edPrivateGrossAmount.setPreferredSize(new Dimension(110, iBoxHeight));
    edPrivateGrossAmount.setText("");
    laCommission.setText("Commission");
    laPrivateCommission.setText("Commission");
    edCommission.setPreferredSize(new Dimension(110, iBoxHeight));
    edCommission.setText("");
    edPrivateCommission.setPreferredSize(new Dimension(110, iBoxHeight));
    edPrivateCommission.setText("");
    laTax.setText("Tax");
    laPrivateTax.setText("Tax");
    edTax.setPreferredSize(new Dimension(110, iBoxHeight));
    edTax.setText("");
    edPrivateTax.setPreferredSize(new Dimension(110, iBoxHeight));
    edPrivateTax.setText("");
    laComment.setText("Comment");
    laPrivateComment.setText("Comment");
    edComment.setPreferredSize(new Dimension(320, iBoxHeight));
    edComment.setText("");
    edPrivateComment.setPreferredSize(new Dimension(320, iBoxHeight));
    edPrivateComment.setText("");
    laNetAmount.setText("Net Amount");
    laPrivateNetAmount.setText(("Net Amount"));
    edCategory1.setPreferredSize(new Dimension(110, iBoxHeight));
    edCategory1.setText("");
    edPrivateCategory1.setPreferredSize(new Dimension(110, iBoxHeight));
    edPrivateCategory1.setText("");
    edCategory2.setPreferredSize(new Dimension(110, iBoxHeight));
    edCategory2.setText("");
    edPrivateCategory2.setPreferredSize(new Dimension(110, iBoxHeight));
    edPrivateCategory2.setText("");

    edNetAmount.setPreferredSize(new Dimension(110, iBoxHeight));
    edPrivateNetAmount.setPreferredSize(new Dimension(110, iBoxHeight));
    cbPriceType.setPreferredSize(new Dimension(110, iBoxHeight));
    cbPriceType.addItemListener(new BuySellDialog_cbPriceType_itemAdapter(this));
    cbPrivatePriceType.setPreferredSize(new Dimension(110, iBoxHeight));
    cbPrivatePriceType.addItemListener(new BuySellDialog_cbPrivatePriceType_itemAdapter(this));
    cbCategory1.setPreferredSize(new Dimension(110, iBoxHeight));
    cbCategory2.setPreferredSize(new Dimension(110, iBoxHeight));
    cbPrivateCategory1.setPreferredSize(new Dimension(110, iBoxHeight));
    cbPrivateCategory2.setPreferredSize(new Dimension(110, iBoxHeight));
    cbCashPosting.setPreferredSize(new Dimension(128, iBoxHeight));
    cbPrivateCashPosting.setPreferredSize(new Dimension(128, iBoxHeight));
    cbGrossCurrency.setPreferredSize(new Dimension(80, iBoxHeight));
    cbPrivateGrossCurrency.setPreferredSize(new Dimension(80, iBoxHeight));
    cbXGrossCurrency.setPreferredSize(new Dimension(80, iBoxHeight));
    cbXNetCurrency.setPreferredSize(new Dimension(80, iBoxHeight));
    laCashPosting.setText("Cash Posting");
    laPrivateCashPosting.setText("Cash Posting");
    // Switching tabs installs the focus policy that matches the new tab and entry mode; see
    // tpTabs_stateChanged.
    tpTabs.addChangeListener(new BuySellDialog_tpTabs_changeAdapter(this));
    paMain.add(tpTabs, BorderLayout.CENTER);

    // Both difference fields are outputs only and stay disabled.
    GUIManager.disable(edDiffAmount, true);
    GUIManager.disable(edPrivateDiffAmount, true);

    // The tab titles come from Translator keys. This add order fixes the index convention (0
    // public, 1 private) that other methods rely on.
    tpTabs.add(paPublicAsset, translate("LAB1624"));
    tpTabs.add(paPrivateAsset, translate("LAB1582"));

    // normalize the widths of the textfields
    GUIManager.normalizeComponentWidths(new JComponent[] {edCategory1, edCategory2, edCommission, edGrossAmount,
        edNetAmount, edPrice, edQuantity, edTax, cbCategory1, cbCategory2, cbPriceType, edXCategory1, edXCategory2,
        edXCommission, edXGrossAmount, edXNetAmount, edXTax});
    // The private tab's fields are normalized as their own group, so widths on one tab do not
    // depend on fields from the other.
    GUIManager.normalizeComponentWidths(new JComponent[] {edPrivateCategory1, edPrivateCategory2, edPrivateCommission,
        edPrivateGrossAmount, edPrivateNetAmount, edPrivatePrice, edPrivateQuantity, edPrivateTax,
        cbPrivateCategory1, cbPrivateCategory2, cbPrivatePriceType});
    // In the public grid, column 0 holds labels and the quantity, price and price type inputs;
    // column 1 holds the gross currency; column 2 the gross currency amounts; column 3 the cross
    // currency combos; and column 4 the cross amounts. The search panel spans columns 1 to 4 over
    // rows 0 to 2.
    paPublicAsset.add(moAssetSearch, new GridBagConstraints(1, 0, 4, 3, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));
    paPublicAsset.add(laQuantity, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
    paPublicAsset.add(edQuantity, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 20, 2, 0), 0, 0));
    paPublicAsset.add(laHidden, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    paPublicAsset.add(cbPriceType, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    paPublicAsset.add(laCurrency, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    paPublicAsset.add(laGrossAmount, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The cross currency radio button sits on the header row above the cross column it reveals.
    paPublicAsset.add(rbCrossCurrency, new GridBagConstraints(3, 6, 2, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    paPublicAsset.add(edPrice, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPublicAsset.add(cbGrossCurrency, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPublicAsset.add(edGrossAmount, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPublicAsset.add(cbXGrossCurrency, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPublicAsset.add(edXGrossAmount, new GridBagConstraints(4, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 20), 0, 0));
    paPublicAsset.add(laCommission, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPublicAsset.add(edCommission, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPublicAsset.add(edXCommission, new GridBagConstraints(4, 8, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 20), 0, 0));
    paPublicAsset.add(laTax, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPublicAsset.add(edTax, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPublicAsset.add(edXTax, new GridBagConstraints(4, 9, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 20), 0, 0));
    paPublicAsset.add(cbCategory1, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPublicAsset.add(edCategory1, new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPublicAsset.add(edXCategory1, new GridBagConstraints(4, 10, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 20), 0, 0));
    paPublicAsset.add(cbCategory2, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPublicAsset.add(edCategory2, new GridBagConstraints(2, 11, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPublicAsset.add(edXCategory2, new GridBagConstraints(4, 11, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 20), 0, 0));
    paPublicAsset.add(laNetAmount, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPublicAsset.add(edNetAmount, new GridBagConstraints(2, 12, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPublicAsset.add(edXNetAmount, new GridBagConstraints(4, 12, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 20), 0, 0));
    // The cross net currency combo sits on the net row in column 3, directly below the cross gross
    // currency combo on row 7.
    paPublicAsset.add(cbXNetCurrency, new GridBagConstraints(3, 12, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPublicAsset.add(laComment, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPublicAsset.add(edComment, new GridBagConstraints(1, 13, 4, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 20), 0, 0));
    // The difference panel shares row 14 with the cash posting label in column 0.
    paPublicAsset.add(paDiffPanel, new GridBagConstraints(1, 14, 4, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 20), 0, 0));
    paPublicAsset.add(laCashPosting, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 20, 0), 0, 0));
    paDiffPanel.add(cbCashPosting, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
    paDiffPanel.add(laDiffLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 20, 0), 0, 0));
    paDiffPanel.add(edDiffAmount, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 20, 0), 0, 0));


    // The private grid repeats the public rows and columns but has no cross column, apart from
    // laPrivateHidden holding column 3's width.
    paPrivateAsset.add(moPrivateAssetSearch, new GridBagConstraints(1, 0, 4, 3, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));
    paPrivateAsset.add(laPrivateQuantity, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 20, 0, 0), 0, 0));
    paPrivateAsset.add(edPrivateQuantity, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 20, 2, 0), 0, 0));
    paPrivateAsset.add(laPrivateHidden, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
        , GridBagConstraints .WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    paPrivateAsset.add(cbPrivatePriceType, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    paPrivateAsset.add(laPrivateCurrency, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    paPrivateAsset.add(laPrivateGrossAmount, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    paPrivateAsset.add(edPrivatePrice, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPrivateAsset.add(cbPrivateGrossCurrency, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPrivateAsset.add(edPrivateGrossAmount, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPrivateAsset.add(laPrivateCommission, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPrivateAsset.add(edPrivateCommission, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPrivateAsset.add(laPrivateTax, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPrivateAsset.add(edPrivateTax, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPrivateAsset.add(cbPrivateCategory1, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPrivateAsset.add(edPrivateCategory1, new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPrivateAsset.add(cbPrivateCategory2, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPrivateAsset.add(edPrivateCategory2, new GridBagConstraints(2, 11, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPrivateAsset.add(laPrivateNetAmount, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPrivateAsset.add(edPrivateNetAmount, new GridBagConstraints(2, 12, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
    paPrivateAsset.add(laPrivateComment, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 0), 0, 0));
    paPrivateAsset.add(edPrivateComment, new GridBagConstraints(1, 13, 4, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 20), 0, 0));
    paPrivateAsset.add(paPrivateDiffPanel, new GridBagConstraints(1, 14, 4, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 20), 0, 0));
    paPrivateAsset.add(laPrivateCashPosting, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 20, 0), 0, 0));
    paPrivateDiffPanel.add(cbPrivateCashPosting, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
    paPrivateDiffPanel.add(laPrivateDiffLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 20, 0), 0, 0));
    paPrivateDiffPanel.add(edPrivateDiffAmount, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 20, 0), 0, 0));


    // The cross currency combos stay hidden until a cross mode is set up;
    // makeCrossCurrencyControlsVisible later shows or hides them together with the cross fields.
    cbXGrossCurrency.setVisible(false);
    cbXNetCurrency.setVisible(false);

    // mbInGrossXCurrencyChange makes this listener skip selections set by code, and the visibility
    // check makes it ignore changes while the cross column is hidden. An index of -1 is also
    // ignored, because the rbCrossCurrency handler clears the selection that way.
    cbXGrossCurrency.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent oEvent) {
        // selecting a cross gross currency clears the charges and switches to gross cross currency entry
        if (cbXGrossCurrency.isVisible() && !mbInGrossXCurrencyChange && cbXGrossCurrency.getSelectedIndex() > -1) {
          edCommission.setText("");
          edTax.setText("");
          edCategory1.setText("");
          edCategory2.setText("");
          setupGrossCrossCurrencyMode();
        }
      }
    });

    // Choosing a cross net currency clears the whole cross column, including the cross gross
    // amount, and enters mode 2. In that mode the cross values are derived from the net amounts
    // instead of being typed.
    cbXNetCurrency.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent oEvent) {
        if (!mbInGrossXCurrencyChange && cbXNetCurrency.isVisible()) {
          edXGrossAmount.setText("");
          edXCommission.setText("");
          edXTax.setText("");
          edXCategory1.setText("");
          edXCategory2.setText("");
          setupNetCrossCurrencyMode();
        }
      }
    });

    // This listener is attached to the combo's edit field, because focus moves through that field
    // rather than through the combo itself.
    cbXGrossCurrency.getEditField().addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent oEvent) {

      }

      @Override
      public void focusLost(FocusEvent oEvent) {
        // leaving the cross gross currency without a selection towards the cross gross amount
        // switches to net cross entry mode
        if (cbXGrossCurrency.getSelectedIndex() == -1 && oEvent.getOppositeComponent() == edXGrossAmount) {
          mbInGrossXCurrencyChange = true;
          switchToNetCrossCurrencyMode();
          edCommission.requestFocus();
          mbInGrossXCurrencyChange = false;
        }
      }
    });

    // One listener is shared by the four cross charge fields and tells them apart by the names set
    // above.
    FocusListener oChargeFocus = new FocusListener() {
      @Override
      public void focusGained(FocusEvent oEvent) {

      }

      @Override
      public void focusLost(FocusEvent oEvent) {
        // clearing a cross currency charge also clears the matching gross currency charge
        JTextField oEdit = (JTextField) oEvent.getComponent();
        if (oEdit.getText().length() == 0) {
          // Only an emptied cross charge clears its counterpart; a non-empty one is converted by
          // recalculateCharges instead.
          if (oEdit.getName().equals("edXCommission")) {
            edCommission.setText("");
          } else if (oEdit.getName().equals("edXTax")) {
            edTax.setText("");
          } else if (oEdit.getName().equals("edXCategory1")) {
            edCategory1.setText("");
          } else if (oEdit.getName().equals("edXCategory2")) {
            edCategory2.setText("");
          }
        }
      }
    };

    edXCommission.addFocusListener(oChargeFocus);
    edXTax.addFocusListener(oChargeFocus);
    edXCategory1.addFocusListener(oChargeFocus);
    edXCategory2.addFocusListener(oChargeFocus);

    // Both search panels report a new selection as the "asset" property, which propertyChange
    // handles.
    moAssetSearch.addPropertyChangeListener(this);
    moPrivateAssetSearch.addPropertyChangeListener(this);

    // All four currency combos are filled by the same setup call. validateData depends on this,
    // since it compares their selected indexes directly.
    QuikCurrencyData.setupComboBox(cbGrossCurrency);
    QuikCurrencyData.setupComboBox(cbPrivateGrossCurrency);
    QuikCurrencyData.setupComboBox(cbXGrossCurrency);
    QuikCurrencyData.setupComboBox(cbXNetCurrency);

    GUIManager.setPreferredWidth(laHidden, cbXNetCurrency.getPreferredSize().width);
    GUIManager.setPreferredWidth(laPrivateHidden, cbXNetCurrency.getPreferredSize().width);

    // These run in this order on purpose. The validation managers and calculations need the charge
    // fields created above, and initPriceTypeSelect runs before initFieldCalculations: the first
    // addItem on an empty JComboBox selects that item and fires an item event, which
    // cbPriceType_itemStateChanged ignores while moGrossCalculation is still null.
    initValidationManager();
    initPrivateValidationManager();
    initPriceTypeSelect();
    initPrivatePriceTypeSelect();
    initFieldCalculations();
    initPrivateFieldCalculations();
    initFocusPolicy();
    initPrivateFocusPolicy();

    final ActionListener oListener = new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent oEvent) {
        cbGrossCurrency.getSelectedItem();
      }
    };
    cbGrossCurrency.addActionListener(oListener);
    final ActionListener oPrivateListener = new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent oEvent) {
        cbPrivateGrossCurrency.getSelectedItem();
      }
    };
    cbPrivateGrossCurrency.addActionListener(oPrivateListener);

    // The handler first copies the gross currency index into cbXGrossCurrency. While that combo is
    // hidden its listener ignores the change, and setupGrossCrossCurrencyMode then copies the
    // index on to cbXNetCurrency. Finally both combos are cleared under the flag, so the user
    // starts cross entry with no cross currency chosen. Deselecting the button goes back to
    // standard mode.
    rbCrossCurrency.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent oEvent) {
        cbXGrossCurrency.setSelectedIndex(cbGrossCurrency.getSelectedIndex());
        showCrossCurrency();
        mbInGrossXCurrencyChange = true;
        cbXGrossCurrency.setSelectedIndex(-1);
        cbXNetCurrency.setSelectedIndex(-1);
        mbInGrossXCurrencyChange = false;
      }
    });

    internationalize();
  }


  /**
   * True while code changes a cross currency combo, so the combos' action listeners do not react
   * as if the user had chosen something.
   */
  private boolean mbInGrossXCurrencyChange = false;
  /**
   * These two strings are the items of both price type combos, in this order; index 0 means unit
   * price in the item handlers.
   */
  private static final String msUnitPrice = "Unit Price";
  private static final String msPercentPrice = "Percent Price";

  /**
   * The public tab starts at the exchange edit of the search panel; the private tab starts at the
   * private code edit.
   */
  protected Component getFirstComponentToFocus() {
    if (tpTabs.getSelectedIndex() == 0) {
      return moAssetSearch.getExchangeEdit();
    } else {
      return moPrivateAssetSearch.getCodeEdit();
    }
  }

  /**
   * Both edge positions are the fixed value 25.
   */
  public int getLeftMostControlXPosition() {
    return 25;
  }

  public int getRightMostControlEndXPosition() {
    return 25;
  }

  private void initPriceTypeSelect() {
    cbPriceType.addItem(msUnitPrice);
    cbPriceType.addItem(msPercentPrice);
  }

  private void initPrivatePriceTypeSelect() {
    cbPrivatePriceType.addItem(msUnitPrice);
    cbPrivatePriceType.addItem(msPercentPrice);
  }


  /**
   * Created in initFieldCalculations and initPrivateFieldCalculations. They stay null before then,
   * which is what the null checks in the field overrides and the price type handlers test for.
   */
  private GrossAmountFieldCalculation moGrossCalculation = null;
  private GrossAmountFieldCalculation moPrivateGrossCalculation = null;
  private NetAmountFieldCalculation moNetCalculation = null;
  private NetAmountFieldCalculation moPrivateNetCalculation = null;

  /**
   * Gross is derived from quantity and price. Net is derived from gross and the four gross
   * currency charges, and the gross calculation is registered as a change listener source for the
   * net calculation, so a new gross also updates net. The cross fields are kept out of both
   * calculations and are handled by the cross currency methods instead.
   */
  private void initFieldCalculations() {
    moGrossCalculation = new GrossAmountFieldCalculation(edGrossAmount);
    moGrossCalculation.addSourceField(edQuantity);
    moGrossCalculation.addSourceField(edPrice);

    moNetCalculation = new NetAmountFieldCalculation(edNetAmount);
    moNetCalculation.addSourceField(edGrossAmount);
    moNetCalculation.addSourceField(edCommission);
    moNetCalculation.addSourceField(edTax);
    moNetCalculation.addSourceField(edCategory1);
    moNetCalculation.addSourceField(edCategory2);
    moGrossCalculation.addChangeListener(moNetCalculation);
  }

  /**
   * The private tab uses the same two-stage calculation, built from its own fields.
   */
  private void initPrivateFieldCalculations() {
    moPrivateGrossCalculation = new GrossAmountFieldCalculation(edPrivateGrossAmount);
    moPrivateGrossCalculation.addSourceField(edPrivateQuantity);
    moPrivateGrossCalculation.addSourceField(edPrivatePrice);

    moPrivateNetCalculation = new NetAmountFieldCalculation(edPrivateNetAmount);
    moPrivateNetCalculation.addSourceField(edPrivateGrossAmount);
    moPrivateNetCalculation.addSourceField(edPrivateCommission);
    moPrivateNetCalculation.addSourceField(edPrivateTax);
    moPrivateNetCalculation.addSourceField(edPrivateCategory1);
    moPrivateNetCalculation.addSourceField(edPrivateCategory2);
    moPrivateGrossCalculation.addChangeListener(moPrivateNetCalculation);
  }

  /**
   * An asset whose type name is exactly "Bonds" selects percent price; any other type selects unit
   * price. With no asset the selection is left as it is. The new selection fires the item handler,
   * which changes how moGrossCalculation prices.
   */
  protected void selectPriceType() {
    final AssetData oAsset = moAssetSearch.getAsset();
    if (oAsset != null) {
      if (oAsset.getType().getName().equals("Bonds")) {
        cbPriceType.setSelectedItem(msPercentPrice);
      } else {
        cbPriceType.setSelectedItem(msUnitPrice);
      }
    }
  }

  /**
   * Same rule for the private tab, reading the asset through getAssetData.
   */
  protected void selectPrivatePriceType() {
    final AssetData oAsset = moPrivateAssetSearch.getAssetData();
    if (oAsset != null) {
      if (oAsset.getType().getName().equals("Bonds")) {
        cbPrivatePriceType.setSelectedItem(msPercentPrice);
      } else {
        cbPrivatePriceType.setSelectedItem(msUnitPrice);
      }
    }
  }

  /**
   * "S" puts a fixed translated text into the quantity and locks it; any other non-empty type
   * clears and unlocks it; an empty type changes nothing. A null type throws, because isEmpty is
   * called first.
   */
  protected void setPrivateQuantityType(String type) {
    if (!type.isEmpty()) {
      if (type.equals("S")) {
        edPrivateQuantity.setText(translate("LAB1644"));
        edPrivateQuantity.setEnabled(false);
      } else {
        edPrivateQuantity.setText("");
        edPrivateQuantity.setEnabled(true);
      }
    }
  }

  /**
   * Either search panel can fire this. The public price type is reselected in both cases, and only
   * while the private tab is showing is the private quantity type applied. That step needs
   * getAsset() on the private panel to return a non-null asset.
   */
  public void propertyChange(final PropertyChangeEvent oEvent) {
    if (oEvent.getPropertyName().equals("asset")) {
      selectPriceType();
      if (tpTabs.getSelectedIndex() == 1) {
        setPrivateQuantityType(moPrivateAssetSearch.getAsset().getQuantityType());
      }
    }
  }

  /**
   * moBuyFocusPolicy is the standard public order, the two cross policies replace it in modes 1
   * and 2, and the property policies use paProperty's own order. setFocusTraversalPolicy swaps
   * between them as the mode or tab changes.
   */
  protected BuyFocusPolicy moBuyFocusPolicy = null;
  protected GenericFocusPolicy moPropertyFocusPolicy = null;
  protected GenericFocusPolicy moAssetFocusPolicy = null;
  protected GenericFocusPolicy moCrossGrossFocusPolicy = new GenericFocusPolicy();
  protected GenericFocusPolicy moCrossNetFocusPolicy = new GenericFocusPolicy();
  protected BuyFocusPolicy moPrivateBuyFocusPolicy = null;
  protected GenericFocusPolicy moPrivatePropertyFocusPolicy = null;

  /**
   * Each policy receives two ComponentHolder sequences that both end at pbContinue: a main path
   * through the fields used for most entries, and a secondary path through search buttons, price
   * type, categories and cash posting. How a policy moves between the two is up to the policy
   * classes.
   */
  protected void initFocusPolicy() {
    moBuyFocusPolicy = new BuyFocusPolicy();
    moPropertyFocusPolicy = new GenericFocusPolicy();

    ComponentHolder oSTTSComponents = new ComponentHolder();
    moBuyFocusPolicy.add(oSTTSComponents);
    oSTTSComponents.add(moAssetSearch.getExchangeEdit());
    oSTTSComponents.add(moAssetSearch.getCodeEdit());
    oSTTSComponents.add(edQuantity);
    oSTTSComponents.add(edPrice);
    oSTTSComponents.add(cbGrossCurrency.getEditField());
    oSTTSComponents.add(edGrossAmount);
    oSTTSComponents.add(edCommission);
    oSTTSComponents.add(edTax);
    oSTTSComponents.add(edComment);
    oSTTSComponents.add(pbContinue);

    ComponentHolder oSecondaryComponents = new ComponentHolder();
    moBuyFocusPolicy.add(oSecondaryComponents);
    oSecondaryComponents.add(moAssetSearch.getExchangeEdit());
    oSecondaryComponents.add(moAssetSearch.getSearchButton());
    oSecondaryComponents.add(moAssetSearch.getNewButton());
    oSecondaryComponents.add(cbPriceType);
    oSecondaryComponents.add(cbCategory1.getEditField());
    oSecondaryComponents.add(edCategory1);
    oSecondaryComponents.add(cbCategory2.getEditField());
    oSecondaryComponents.add(edCategory2);
    oSecondaryComponents.add(cbCashPosting);
    oSecondaryComponents.add(pbContinue);

    // The standard public order becomes the dialog's starting policy.
    setFocusTraversalPolicy(moBuyFocusPolicy);

    // The property policy lets paProperty fill the sequence and then appends pbContinue.
    oSTTSComponents = new ComponentHolder();
    moPropertyFocusPolicy.add(oSTTSComponents);
    paProperty.setupFocusPolicy(oSTTSComponents);
    oSTTSComponents.add(pbContinue);

    // The gross cross path replaces commission and tax with the cross currency combo, the cross
    // gross amount and the cross charges, which are the fields the user types in mode 1.
    oSTTSComponents = new ComponentHolder();
    oSTTSComponents.add(moAssetSearch.getExchangeEdit());
    oSTTSComponents.add(moAssetSearch.getCodeEdit());
    oSTTSComponents.add(edQuantity);
    oSTTSComponents.add(edPrice);
    oSTTSComponents.add(cbGrossCurrency.getEditField());
    oSTTSComponents.add(edGrossAmount);
    oSTTSComponents.add(cbXGrossCurrency.getEditField());
    oSTTSComponents.add(edXGrossAmount);
    oSTTSComponents.add(edXCommission);
    oSTTSComponents.add(edXTax);
    oSTTSComponents.add(edComment);
    oSTTSComponents.add(pbContinue);
    moCrossGrossFocusPolicy.add(oSTTSComponents);

    // In mode 1 the secondary path also goes through the cross category amounts instead of the
    // gross currency ones.
    oSecondaryComponents = new ComponentHolder();
    oSecondaryComponents.add(moAssetSearch.getExchangeEdit());
    oSecondaryComponents.add(moAssetSearch.getSearchButton());
    oSecondaryComponents.add(cbPriceType);
    oSecondaryComponents.add(cbCategory1.getEditField());
    oSecondaryComponents.add(edXCategory1);
    oSecondaryComponents.add(cbCategory2.getEditField());
    oSecondaryComponents.add(edXCategory2);
    oSecondaryComponents.add(cbCashPosting);
    oSecondaryComponents.add(pbContinue);
    moCrossGrossFocusPolicy.add(oSecondaryComponents);

    // The net cross path keeps the gross currency charges, which are typed in mode 2, and adds
    // net, the cross net currency and the cross net amount.
    oSTTSComponents = new ComponentHolder();
    oSTTSComponents.add(moAssetSearch.getExchangeEdit());
    oSTTSComponents.add(moAssetSearch.getCodeEdit());
    oSTTSComponents.add(edQuantity);
    oSTTSComponents.add(edPrice);
    oSTTSComponents.add(cbGrossCurrency.getEditField());
    oSTTSComponents.add(edGrossAmount);
    oSTTSComponents.add(edCommission);
    oSTTSComponents.add(edTax);
    oSTTSComponents.add(edNetAmount);
    oSTTSComponents.add(cbXNetCurrency.getEditField());
    oSTTSComponents.add(edXNetAmount);
    oSTTSComponents.add(edComment);
    oSTTSComponents.add(pbContinue);
    moCrossNetFocusPolicy.add(oSTTSComponents);

    oSecondaryComponents = new ComponentHolder();
    oSecondaryComponents.add(moAssetSearch.getExchangeEdit());
    oSecondaryComponents.add(moAssetSearch.getSearchButton());
    oSecondaryComponents.add(cbPriceType);
    oSecondaryComponents.add(cbCategory1.getEditField());
    oSecondaryComponents.add(edCategory1);
    oSecondaryComponents.add(cbCategory2.getEditField());
    oSecondaryComponents.add(edCategory2);
    oSecondaryComponents.add(cbCashPosting);
    oSecondaryComponents.add(pbContinue);
    moCrossNetFocusPolicy.add(oSecondaryComponents);
  }

  /**
   * This mirrors initFocusPolicy for the private tab, without the exchange edit.
   */
  protected void initPrivateFocusPolicy() {
    moPrivateBuyFocusPolicy = new BuyFocusPolicy();
    moPrivatePropertyFocusPolicy = new GenericFocusPolicy();

    ComponentHolder oSTTSComponents = new ComponentHolder();
    moPrivateBuyFocusPolicy.add(oSTTSComponents);
    oSTTSComponents.add(moPrivateAssetSearch.getCodeEdit());
    oSTTSComponents.add(edPrivateQuantity);
    oSTTSComponents.add(edPrivatePrice);
    oSTTSComponents.add(cbPrivateGrossCurrency.getEditField());
    oSTTSComponents.add(edPrivateGrossAmount);
    oSTTSComponents.add(edPrivateCommission);
    oSTTSComponents.add(edPrivateTax);
    oSTTSComponents.add(edPrivateComment);
    oSTTSComponents.add(pbContinue);

    ComponentHolder oSecondaryComponents = new ComponentHolder();
    moPrivateBuyFocusPolicy.add(oSecondaryComponents);
    oSecondaryComponents.add(moPrivateAssetSearch.getSearchButton());
    oSecondaryComponents.add(moPrivateAssetSearch.getNewButton());
    oSecondaryComponents.add(cbPrivatePriceType);
    oSecondaryComponents.add(cbPrivateCategory1.getEditField());
    oSecondaryComponents.add(edPrivateCategory1);
    oSecondaryComponents.add(cbPrivateCategory2.getEditField());
    oSecondaryComponents.add(edPrivateCategory2);
    oSecondaryComponents.add(cbPrivateCashPosting);
    oSecondaryComponents.add(pbContinue);

    // The policy installed here is moBuyFocusPolicy; moPrivateBuyFocusPolicy is installed only
    // when tpTabs_stateChanged switches to the private tab.
    setFocusTraversalPolicy(moBuyFocusPolicy);

    oSTTSComponents = new ComponentHolder();
    moPrivatePropertyFocusPolicy.add(oSTTSComponents);
    paProperty.setupFocusPolicy(oSTTSComponents);
    oSTTSComponents.add(pbContinue);
  }

  /**
   * validateData runs this manager only while the public tab is selected. The cross column fields
   * are not registered, so their contents get no field-level validation here.
   */
  private void initValidationManager() {
    moValidationManager = new ValidationManager();
    moValidationManager.add(edQuantity);
    moValidationManager.add(edPrice);
    moValidationManager.add(edGrossAmount);
    moValidationManager.add(edCommission);
    moValidationManager.add(edTax);
    moValidationManager.add(edCategory1);
    moValidationManager.add(edCategory2);
  }

  private void initPrivateValidationManager() {
    moPrivateValidationManager = new ValidationManager();
    moPrivateValidationManager.add(edPrivateQuantity);
    moPrivateValidationManager.add(edPrivatePrice);
    moPrivateValidationManager.add(edPrivateGrossAmount);
    moPrivateValidationManager.add(edPrivateCommission);
    moPrivateValidationManager.add(edPrivateTax);
    moPrivateValidationManager.add(edPrivateCategory1);
    moPrivateValidationManager.add(edPrivateCategory2);
  }

  /**
   * Filled in jbInit with the cross column fields (aoXBoxes) and the gross currency charges
   * (aoBoxes), so each mode can enable or disable a whole group in one call.
   */
  private JComponent[] aoXBoxes = null;
  private JComponent[] aoBoxes = null;

  /**
   * In standard mode (0) the user types the gross currency charges, net stays computed and
   * disabled, and the cross column is hidden. The focus policy is not changed here;
   * showCrossCurrency sets it before calling this method.
   */
  private void setupStandardSharesMode() {
    GUIManager.disableComponents(aoBoxes, false);
    GUIManager.disable(edNetAmount, true);

    miEntryMode = 0;
    makeCrossCurrencyControlsVisible(false);
  }

  /**
   * In gross cross mode (1) the cross column is typed and the gross currency charges become
   * derived values, so aoBoxes is disabled. Cross net is computed by calcCrossCurrencyNet and
   * stays disabled. The net currency combo is set to match the gross one under the flag, so its
   * listener does not treat the change as entering net mode.
   */
  private void setupGrossCrossCurrencyMode() {
    GUIManager.disable(cbXGrossCurrency, false);
    GUIManager.disable(cbXNetCurrency, false);
    GUIManager.disableComponents(aoXBoxes, false);
    GUIManager.disableComponents(aoBoxes, true);
    GUIManager.disable(edXNetAmount, true);

    miEntryMode = 1;
    mbInGrossXCurrencyChange = true;
    cbXNetCurrency.setSelectedIndex(cbXGrossCurrency.getSelectedIndex());
    mbInGrossXCurrencyChange = false;
    setFocusTraversalPolicy(moCrossGrossFocusPolicy);

    makeCrossCurrencyControlsVisible(true);
  }

  /**
   * This sets the same enabled states as setupNetCrossCurrencyMode, except that the net currency
   * combo and the visibility of the cross column are left as they are.
   */
  private void switchToNetCrossCurrencyMode() {
    GUIManager.disable(cbXGrossCurrency, true);
    GUIManager.disableComponents(aoXBoxes, true);
    GUIManager.disableComponents(aoBoxes, false);
    GUIManager.disable(edNetAmount, true);
    GUIManager.disable(edXNetAmount, false);
    setFocusTraversalPolicy(moCrossNetFocusPolicy);
  }

  /**
   * The cross currency combos and all six cross amount fields are shown or hidden together;
   * laHidden keeps column 3 wide while they are hidden.
   */
  private void makeCrossCurrencyControlsVisible(final boolean bMakeVisible) {
    cbXGrossCurrency.setVisible(bMakeVisible);
    cbXNetCurrency.setVisible(bMakeVisible);
    edXCategory1.setVisible(bMakeVisible);
    edXCategory2.setVisible(bMakeVisible);
    edXCommission.setVisible(bMakeVisible);
    edXGrossAmount.setVisible(bMakeVisible);
    edXNetAmount.setVisible(bMakeVisible);
    edXTax.setVisible(bMakeVisible);
  }

  /**
   * In net cross mode (2) the gross currency charges and the cross net amount are typed, while the
   * cross gross amount and cross charges are derived through calculateCrossExchangeRateFromNet and
   * stay disabled.
   */
  private void setupNetCrossCurrencyMode() {
    GUIManager.disable(cbXGrossCurrency, true);
    GUIManager.disableComponents(aoXBoxes, true);
    GUIManager.disableComponents(aoBoxes, false);
    GUIManager.disable(cbXNetCurrency, false);
    GUIManager.disable(edXNetAmount, false);
    GUIManager.disable(edNetAmount, true);
    miEntryMode = 2;
    mbInGrossXCurrencyChange = true;
    mbInGrossXCurrencyChange = false;
    setFocusTraversalPolicy(moCrossNetFocusPolicy);

    makeCrossCurrencyControlsVisible(true);
  }

  /**
   * Sets up gross cross mode and defers focus to the cross gross currency combo when the radio
   * button is on; otherwise restores the standard order and standard mode.
   */
  private void showCrossCurrency() {
    System.out.println("BuySellDialog.showCrossCurrency : edComment.getPreferredSize width = "+edComment.getPreferredSize().getWidth()+" actual width = "+edComment.getWidth());
    final boolean bSelected = rbCrossCurrency.isSelected();
    if (bSelected) {
      setupGrossCrossCurrencyMode();
      FocusRequester.setFocusLater(cbXGrossCurrency);
    } else {
      setFocusTraversalPolicy(moBuyFocusPolicy);
      setupStandardSharesMode();
    }
  }


  protected ValidationManager moValidationManager = null;
  protected ValidationManager moPrivateValidationManager = null;

  /**
   * Set by setDetailData and written back by save; setDifferenceControl also reads it to compare
   * against the original net amount.
   */
  protected BuySellData moBuySellData = null;


  /**
   * A value without a minus sign gets a leading "+", so "12.50" becomes "+12.50" while "-3" stays
   * "-3". An empty value therefore becomes "+", and a null value throws.
   */
  private void setChargeField(final JTextField edCharge, final String sValue) {
    if (sValue.indexOf("-") == -1) {
      edCharge.setText("+" + sValue);
    } else {
      edCharge.setText(sValue);
    }
  }

  private void initTaxAndCommissionCombos() {
  }

  /**
   * Loads one movement. The steps run in this order: set up the owner-dependent combos, clear both
   * tabs, then, for StocksAndShares movements only, fill the tab that matches the asset and pick
   * the entry mode. The focus policy is reset to the standard order before the superclass stores
   * the data.
   */
  public void setDetailData(final MovementDetailData oDetailData) {
    setFocusTraversalPolicy(moBuyFocusPolicy);
    super.setDetailData(oDetailData);
    moBuySellData = (BuySellData) oDetailData;
    // The stored entry mode decides below whether the public tab opens in standard, gross cross or
    // net cross mode.
    miEntryMode = moBuySellData.getShareEntryMode();

    moAssetValidationListener.setDetailData(moBuySellData, moBuySellData instanceof BuyData);

    QuikOwnerData oOwner = oDetailData.getOwner();
    moPrivateAssetSearch.setSelectedClient(oOwner);

    cbXGrossCurrency.setVisible(false);
    // A buy offers the owner's buy charge codes and anything else offers the sell codes. Without
    // an owner the list is empty, so the category combos hold only the placeholder.
    List oCategories = new ArrayList();
    if (oOwner != null && moDetailData instanceof BuyData) {
      oCategories = oOwner.getBuyChargeCodes();
    } else if (oOwner != null) {
      oCategories = oOwner.getSellChargeCodes();
    }

    initTaxAndCommissionCombos();

    // An asset reference type of "PRIVATE" selects the private tab. Its asset is fetched through
    // the web service client using the stored UID parsed as a long, so a non-numeric UID throws
    // NumberFormatException. Any other type uses the movement's own public flag.
    String exchangeCode = moBuySellData.getAssetRefType();
    boolean isPublicAsset = true;
    PrivateAssetBean privateAssetBean = null;
    if (exchangeCode.equals("PRIVATE")) {
      isPublicAsset = false;
      String privateAssetUid = moBuySellData.getAssetUID();
      if (privateAssetUid != null && !privateAssetUid.isEmpty()) {
        privateAssetBean = WebServiceClientFactory.getM2WebClient().getPrivateAsset(Long.parseLong(privateAssetUid), true);
      } else {
        privateAssetBean = null;
      }
      moPrivateAssetSearch.setPrivateAssetBean(privateAssetBean);
    } else {
      isPublicAsset = moBuySellData.isPublicAsset();
    }

    // Index 0 of every category combo is the "Select Charge" placeholder; the getCharge*Category
    // methods return null for it, which validateData and save read as "no category".
    cbCategory1.removeAllItems();
    cbCategory2.removeAllItems();
    cbCategory1.addItem("Select Charge");
    cbCategory2.addItem("Select Charge");
    cbPrivateCategory1.removeAllItems();
    cbPrivateCategory2.removeAllItems();
    cbPrivateCategory1.addItem("Select Charge");
    cbPrivateCategory2.addItem("Select Charge");

    for (int i = 0; i < oCategories.size(); i++) {
      CategoryCodeData oCode = (CategoryCodeData) oCategories.get(i);
      cbCategory1.addItem(oCode);
      cbCategory2.addItem(oCode);
      cbPrivateCategory1.addItem(oCode);
      cbPrivateCategory2.addItem(oCode);
    }
    // Both tabs are cleared after the combos are rebuilt, so the category selection returns to the
    // placeholder at index 0.
    clearGUI();
    clearPrivateGUI();
    setEditResult(false);
    paProperty.setPurchaseDate(moBuySellData.getDate());
    // Index 0 of both cash posting combos is the no-cash-posting account, followed by the owner's
    // cash accounts. save turns an index of 0 into a null cash account.
    cbCashPosting.removeAllItems();
    cbCashPosting.addItem(AccountData.getNoCashPostingAccount());
    cbPrivateCashPosting.removeAllItems();
    cbPrivateCashPosting.addItem(AccountData.getNoCashPostingAccount());
    oOwner = moBuySellData.getOwner();

    if (oOwner != null) {
      List oList = oOwner.getCashAccounts();
      for (int i = 0; i < oList.size(); i++) {
        final AccountData oAccount = (AccountData) oList.get(i);
        cbCashPosting.addItem(oAccount);
        cbPrivateCashPosting.addItem(oAccount);
      }
    }

    // Movements of any other type leave both tabs in the cleared state.
    if (moBuySellData.getMovementType().equals("StocksAndShares")) {
      tpTabs.setSelectedIndex(0);
      // For BuyData the stored net amount is passed through M2Formatter.invertAmount before it is
      // displayed; save applies the same call before storing, so loading and saving a buy matches.
      String sAmt = moBuySellData.getNetAmount();
      if (moDetailData instanceof BuyData) {
        sAmt = M2Formatter.invertAmount(sAmt);
      }
      if (isPublicAsset) {
        tpTabs.setSelectedIndex(0);
        moAssetSearch.clearGUI();
        if (oOwner != null) {
          moAssetSearch.setSelectedExchange(oOwner.getDefaultExchange());
        }
        edQuantity.setText(moBuySellData.getQuantity());
        edPrice.setText(moBuySellData.getPrice());
        edGrossAmount.setText(moBuySellData.getGrossAmount());
        edNetAmount.setText(sAmt);
        edComment.setText(moBuySellData.getComment());
        // The difference starts as "None", but setting edNetAmount just above already ran
        // setDifferenceControl, and this line overwrites its output.
        edDiffAmount.setText("None");
        edDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
      } else {
        tpTabs.setSelectedIndex(1);
        moPrivateAssetSearch.clearGUI();
        moPrivateAssetSearch.setPrivateAssetBean(privateAssetBean);
        edPrivateQuantity.setText(moBuySellData.getQuantity());
        edPrivatePrice.setText(moBuySellData.getPrice());
        edPrivateGrossAmount.setText(moBuySellData.getGrossAmount());
        edPrivateNetAmount.setText(sAmt);
        edPrivateComment.setText(moBuySellData.getComment());
        edPrivateDiffAmount.setText("None");
        edPrivateDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      // An explicit cash account on the movement wins. Otherwise, an investment account marked
      // no-restriction supplies its default cash account from the owner. If neither applies, index
      // 0, the no-cash-posting entry, is selected.
      if (oOwner != null) {
        final AccountData oCashAccount = moBuySellData.getCashAccount();
        if (oCashAccount == null) {
          // Use the investment account's default cash account, else no cash posting account
          AccountData oInvestAccount = moBuySellData.getAccount();
          AccountData oCashPostingAccount = null;
          if (oInvestAccount != null && oInvestAccount.isNoRestrictionAccount()) {
            oCashPostingAccount = oOwner.getAccountByUID(oInvestAccount.getDefaultCashAccountUID());
          }
          if (oCashPostingAccount == null) {
            cbCashPosting.setSelectedIndex(0);
            cbPrivateCashPosting.setSelectedIndex(0);
          } else {
            cbCashPosting.setSelectedItem(oCashPostingAccount);
            cbPrivateCashPosting.setSelectedItem(oCashPostingAccount);
          }
        } else {
          cbCashPosting.setSelectedItem(oCashAccount);
          cbPrivateCashPosting.setSelectedItem(oCashAccount);
        }
      }

      // The initial asset is set after the field values so the search panel sees the loaded
      // quantity; selecting the price type then updates the gross calculation.
      if (isPublicAsset) {
        moAssetSearch.setInitialAsset(moBuySellData.getAsset());
        selectPriceType();
      } else {
        moPrivateAssetSearch.setInitialAsset(moBuySellData.getAsset());
        selectPrivatePriceType();
      }

      // The movement's currency wins, then the dialog's previous currency; with neither, no gross
      // currency is selected, which validateData later rejects.
      if (moBuySellData.getCurrency() != null) {
        cbGrossCurrency.setSelectedItem(moBuySellData.getCurrency());
        cbPrivateGrossCurrency.setSelectedItem(moBuySellData.getCurrency());
      } else if (moPreviousCurrency != null) {
        cbGrossCurrency.setSelectedItem(moPreviousCurrency);
        cbPrivateGrossCurrency.setSelectedItem(moPreviousCurrency);
      } else {
        cbGrossCurrency.setSelectedIndex(-1);
        cbPrivateGrossCurrency.setSelectedIndex(-1);
      }

      // The rate is reset so that stale cross values from an earlier movement do not convert the
      // charges being loaded.
      mnExchangeRate = 0;
      if (isPublicAsset) {
        if (miEntryMode == 0) {
          setupStandardSharesMode();
          setChargeField(edCommission, moBuySellData.getCommission());
          setChargeField(edTax, moBuySellData.getTax());
          if (moBuySellData.getCategoryCount() > 0) {
            CategoryData oCategory = moBuySellData.getCategoryData(0);
            cbCategory1.setSelectedItem(oCategory.getCode());
            setChargeField(edCategory1, oCategory.getAmount());
            if (moBuySellData.getCategoryCount() > 1) {
              oCategory = moBuySellData.getCategoryData(1);
              setChargeField(edCategory2, oCategory.getAmount());
              cbCategory2.setSelectedItem(oCategory.getCode());
            }
          }
        } else {
          // setSelected does not fire the radio button's action listener, so the cross combos and
          // mode are set directly below instead.
          rbCrossCurrency.setSelected(true);
          mnExchangeRate = moBuySellData.getCrossCurrencyExchangeRate();
          // The cross charges hold the movement's commission, tax and category amounts, and the
          // gross currency charges hold the "other" amounts. Each gross currency value is written
          // after its cross counterpart, so the stored amount replaces whatever recalculateCharges
          // derived from the restored rate.
          setChargeField(edXCommission, moBuySellData.getCommission());
          setChargeField(edCommission, moBuySellData.getOtherCommissionAmount());
          setChargeField(edXTax, moBuySellData.getTax());
          setChargeField(edTax, moBuySellData.getOtherTaxAmount());
          setChargeField(edCategory1, moBuySellData.getOtherCategory1Amount());
          setChargeField(edCategory2, moBuySellData.getOtherCategory2Amount());

          CategoryData oCategory = moBuySellData.getCategoryData(0);
          if (oCategory != null) {
            cbCategory1.setSelectedItem(oCategory.getCode());
            setChargeField(edXCategory1, oCategory.getAmount());
          }
          if (moBuySellData.getCategoryCount() > 1) {
            oCategory = moBuySellData.getCategoryData(1);
            setChargeField(edXCategory2, oCategory.getAmount());
            cbCategory2.setSelectedItem(oCategory.getCode());
          }


          // Both cross combos are set to the settlement currency under the flag, so neither
          // listener clears fields or switches modes.
          mbInGrossXCurrencyChange = true;
          cbXGrossCurrency.setSelectedItem(moBuySellData.getSettlementCurrency());
          cbXNetCurrency.setSelectedItem(moBuySellData.getSettlementCurrency());
          mbInGrossXCurrencyChange = false;
          if (miEntryMode == 1) {
            setupGrossCrossCurrencyMode();
            // In mode 1, writing the cross gross recomputes the rate as gross / cross gross,
            // re-derives the gross currency charges from the cross charges, and recomputes cross
            // net.
            edXGrossAmount.setText(moBuySellData.getOtherGrossAmount());
          } else if (miEntryMode == 2) {
            setupNetCrossCurrencyMode();
            edXGrossAmount.setText(moBuySellData.getOtherGrossAmount());
            // The cross net is written as the absolute value of the net cash amount, so a stored
            // -808 shows as 808.0. In mode 2 this triggers calculateCrossExchangeRateFromNet.
            edXNetAmount.setText("" + Math.abs(M2Formatter.parseNumber(moBuySellData.getNetCashAmount())));
          }
        }
      } else {
        // The private tab has only the standard layout, so it always loads into mode 0 fields.
        setupStandardSharesMode();
        setChargeField(edPrivateCommission, moBuySellData.getCommission());
        setChargeField(edPrivateTax, moBuySellData.getTax());
        if (moBuySellData.getCategoryCount() > 0) {
          CategoryData oCategory = moBuySellData.getCategoryData(0);
          cbPrivateCategory1.setSelectedItem(oCategory.getCode());
          setChargeField(edPrivateCategory1, oCategory.getAmount());
          if (moBuySellData.getCategoryCount() > 1) {
            oCategory = moBuySellData.getCategoryData(1);
            setChargeField(edPrivateCategory2, oCategory.getAmount());
            cbPrivateCategory2.setSelectedItem(oCategory.getCode());
          }
        }
      }
      // When the movement carries asset details but no asset object, an asset is built from those
      // details and handed to the search panel for the active tab. Any exception is printed and
      // the rest of the loaded state is kept.
      try {
        if (moBuySellData.getAsset() == null && moBuySellData.hasAssetDetails()) {
          if (isPublicAsset) {
            moAssetSearch.setInitialAsset(AssetData.get(moBuySellData));
          } else {
            moPrivateAssetSearch.setInitialAsset(AssetData.get(moBuySellData));
          }
          selectPriceType();
        }
      } catch (final Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Resets the public tab, paProperty and the whole cross column, and re-enables every cross
   * control and gross currency charge. Visibility and miEntryMode are left unchanged; the mode
   * methods set them later. Each setText("") also reruns the calculations attached to that field.
   */
  protected void clearGUI() {
    moAssetSearch.clearGUI();
    // This guard and the category guard below keep setSelectedIndex(0) from being called on an
    // empty combo.
    if (cbPriceType.getItemCount() > 0) {
      cbPriceType.setSelectedIndex(0);
    }
    edQuantity.setText("");
    edPrice.setText("");
    edGrossAmount.setText("");
    edCommission.setText("");
    edTax.setText("");
    GUIManager.disable(edNetAmount, true);
    edNetAmount.setText("");
    edComment.setText("");
    cbCashPosting.setSelectedIndex(-1);
    paProperty.clearGUI();
    if (cbCategory1.getItemCount() > 0) {
      cbCategory1.setSelectedIndex(0);
      cbCategory2.setSelectedIndex(0);
    } else {
      cbCategory1.setSelectedIndex(-1);
      cbCategory2.setSelectedIndex(-1);
    }
    edCategory1.setText("");
    edCategory2.setText("");
    rbCrossCurrency.setSelected(false);
    edXCategory1.setText("");
    edXCategory2.setText("");
    edXCommission.setText("");
    edXGrossAmount.setText("");
    edXNetAmount.setText("");
    edXTax.setText("");

    GUIManager.disableComponents(aoBoxes, false);
    GUIManager.disableComponents(aoXBoxes, false);
    GUIManager.disable(edXNetAmount, false);
    GUIManager.disable(cbXGrossCurrency, false);
    GUIManager.disable(cbXNetCurrency, false);
  }

  /**
   * Resets only the private tab's fields and paProperty; there is no cross column to reset on this
   * tab.
   */
  protected void clearPrivateGUI() {
    moPrivateAssetSearch.clearGUI();
    if (cbPrivatePriceType.getItemCount() > 0) {
      cbPrivatePriceType.setSelectedIndex(0);
    }
    edPrivateQuantity.setText("");
    edPrivatePrice.setText("");
    edPrivateGrossAmount.setText("");
    edPrivateCommission.setText("");
    edPrivateTax.setText("");
    GUIManager.disable(edPrivateNetAmount, true);
    edPrivateNetAmount.setText("");
    edPrivateComment.setText("");
    cbPrivateCashPosting.setSelectedIndex(-1);
    paProperty.clearGUI();
    if (cbPrivateCategory1.getItemCount() > 0) {
      cbPrivateCategory1.setSelectedIndex(0);
      cbPrivateCategory2.setSelectedIndex(0);
    } else {
      cbPrivateCategory1.setSelectedIndex(-1);
      cbPrivateCategory2.setSelectedIndex(-1);
    }
    edPrivateCategory1.setText("");
    edPrivateCategory2.setText("");
  }


  /**
   * Runs the field validation manager of the selected tab first, and only if that passes goes on
   * to check the asset, category pairing and currencies. A missing asset shows a message and sets
   * the result to false but does not return, so the later checks can still show their own
   * messages.
   */
  protected boolean validateData() {
    boolean bResult = true;
    switch (tpTabs.getSelectedIndex()) {
      case 0:
        bResult = moValidationManager.validate();
        break;
      case 1:
        bResult = moPrivateValidationManager.validate();
        break;
      default:
        break;
    }
    if (tpTabs.getSelectedIndex() == 0 && bResult) {
      if (moAssetSearch.getAsset() == null) {
        final String sMessage = "Please select an Asset";
        JOptionPane.showMessageDialog(this, sMessage);
        bResult = false;
      }
      // Check that if there is a charge field entered with an amount there is a charge category present

      String sCharge = edCategory1.getText();
      CategoryCodeData oCategory = getChargeCategory1();
      // A category and its amount must be both present or both absent. A chosen category with an
      // empty amount marks the amount field, and an amount with the placeholder category sends
      // focus to the category combo.
      if ((oCategory != null && sCharge.length() == 0)) {
        showMessage("Please enter an amount for the " + oCategory.getName() + " charge.");
        edCategory1.setErrorState(true);
        edCategory1.requestFocus();
        return false;
      } else if ((oCategory == null && sCharge.length() != 0)) {
        showMessage("Please select a charge category for the amount " + M2Formatter.formatAmount(sCharge));
        cbCategory1.getEditField().requestFocus();
        return false;
      }
      sCharge = edCategory2.getText();
      oCategory = getChargeCategory2();
      if ((oCategory != null && sCharge.length() == 0)) {
        showMessage("Please enter an amount for the " + oCategory.getName() + " charge.");
        edCategory2.setErrorState(true);
        edCategory2.requestFocus();
        return false;
      } else if ((oCategory == null && sCharge.length() != 0)) {
        showMessage("Please select a charge category for the amount " + M2Formatter.formatAmount(sCharge));
        cbCategory2.getEditField().requestFocus();
        return false;
      }

      // Indexes are compared directly, which works because all currency combos are filled the same
      // way. If neither currency is chosen, both indexes are -1, so the "same currency" message
      // appears before the "select a cross currency" one.
      if (miEntryMode == 1 || miEntryMode == 2) {
        if (cbXNetCurrency.getSelectedIndex() == cbGrossCurrency.getSelectedIndex()) {
          showMessage("The selected cross currency cannot be the same as the selected gross currency.");
          focusCrossCurrencyCombo();
          return false;
        } else if (cbXNetCurrency.getSelectedIndex() == -1) {
          showMessage("Please select a cross currency.");
          focusCrossCurrencyCombo();
          return false;
        }
      }

      if (cbGrossCurrency.getSelectedIndex() == -1) {
        showMessage("Please select a gross currency.");
        cbGrossCurrency.getEditField().requestFocus();
        return false;
      }

    } else if (tpTabs.getSelectedIndex() == 1 && bResult) {
      // A private asset also needs a non-empty UID before it passes.
      if (moPrivateAssetSearch.getAsset() == null || moPrivateAssetSearch.getAsset().getUID() == null || moPrivateAssetSearch.getAsset().getUID().length() == 0) {
        final String sMessage = "Please select an Asset";
        JOptionPane.showMessageDialog(this, sMessage);
        bResult = false;
      }
      // Check that if there is a charge field entered with an amount there is a charge category present

      String sCharge = edPrivateCategory1.getText();
      CategoryCodeData oCategory = getChargePrivateCategory1();
      if ((oCategory != null && sCharge.length() == 0)) {
        showMessage("Please enter an amount for the " + oCategory.getName() + " charge.");
        edPrivateCategory1.setErrorState(true);
        edPrivateCategory1.requestFocus();
          return false;
      } else if ((oCategory == null && sCharge.length() != 0)) {
        showMessage("Please select a charge category for the amount " + M2Formatter.formatAmount(sCharge));
        cbPrivateCategory1.getEditField().requestFocus();
        return false;
      }
      sCharge = edPrivateCategory2.getText();
      oCategory = getChargePrivateCategory2();
      if ((oCategory != null && sCharge.length() == 0)) {
        showMessage("Please enter an amount for the " + oCategory.getName() + " charge.");
        edPrivateCategory2.setErrorState(true);
        edPrivateCategory2.requestFocus();
          return false;
      } else if ((oCategory == null && sCharge.length() != 0)) {
        showMessage("Please select a charge category for the amount " + M2Formatter.formatAmount(sCharge));
        cbPrivateCategory2.getEditField().requestFocus();
        return false;
      }
      if (cbPrivateGrossCurrency.getSelectedIndex() == -1) {
        showMessage("Please select a gross currency.");
        cbPrivateGrossCurrency.getEditField().requestFocus();
        return false;
      }
    }
    return bResult;
  }

  /**
   * In gross cross mode the gross cross combo is enabled and gets focus; in net cross mode it is
   * disabled, so the net cross combo gets focus instead.
   */
  private void focusCrossCurrencyCombo() {
    if (cbXGrossCurrency.isEnabled()) {
      cbXGrossCurrency.getEditField().requestFocus();
    } else {
      cbXNetCurrency.getEditField().requestFocus();
    }
  }


  /**
   * A field initializer, so the panel exists before the constructor body and jbInit run; it shares
   * edQuantity and pbBack with the dialog.
   */
  protected AssetSearchPanel moAssetSearch = new AssetSearchPanel(false, edQuantity, null, null, pbBack, null);
  protected PrivateAssetSearchPanel moPrivateAssetSearch;

  /**
   * The selected tab decides which fields are saved. The public flag is written to the data before
   * validation, so it changes even when validation fails and save returns false.
   */
  protected boolean save() {
    final Component oComponent = tpTabs.getSelectedComponent();
    if (oComponent == paPublicAsset) {
      moBuySellData.setIsPublicAsset(true);
      return savePublicAsset();
    } else {
      moBuySellData.setIsPublicAsset(false);
      return savePrivateAsset();
    }
  }

  /**
   * The private tab is always saved in the standard layout: the "other" amounts are cleared, the
   * other gross and settlement currency repeat the private gross values, and miEntryMode and
   * mnExchangeRate are copied from the shared dialog state.
   */
  private boolean savePrivateAsset() {
    final boolean bResult = validateData();
    if (bResult) {

      moBuySellData.setShareEntryMode(0);
      moBuySellData.setShareEntryMode(miEntryMode);
      moBuySellData.setCrossCurrencyExchangeRate(mnExchangeRate);

      moBuySellData.setAsset(moPrivateAssetSearch.getAssetData());
      moBuySellData.setQuantity(edPrivateQuantity.getText());
      moBuySellData.setPrice(edPrivatePrice.getText());
      moBuySellData.setGrossAmount(edPrivateGrossAmount.getText());
      // Categories are cleared first and then added back only for a chosen category, so a removed
      // category does not survive a save.
      moBuySellData.clearCategories();
      String sCatAmt1 = "";
      String sCatAmt2 = "";

      moBuySellData.setCommission(edPrivateCommission.getText());
      moBuySellData.setTax(edPrivateTax.getText());
      moBuySellData.setOtherCommissionAmount("");
      moBuySellData.setOtherCategory1Amount("");
      moBuySellData.setOtherCategory2Amount("");
      moBuySellData.setOtherTaxAmount("");
      sCatAmt1 = edPrivateCategory1.getText();
      sCatAmt2 = edPrivateCategory2.getText();
      moBuySellData.setOtherGrossAmount(edPrivateGrossAmount.getText());
      moBuySellData.setCashNetAmount(edPrivateNetAmount.getText());
      moBuySellData.setSettlementCurrency((QuikCurrencyData) cbPrivateGrossCurrency.getSelectedItem());

      final CategoryCodeData oCategory = getChargePrivateCategory1();
      if (oCategory != null) {
        moBuySellData.addCategoryData(oCategory.getCode(), sCatAmt1);
      }
      final CategoryCodeData oCategory2 = getChargePrivateCategory2();
      if (oCategory2 != null) {
        moBuySellData.addCategoryData(oCategory2.getCode(), sCatAmt2);
      }

      // Reverses the display conversion from setDetailData, so buys keep the sign convention of
      // the stored net amount.
      String sAmt = edPrivateNetAmount.getText();
      if (moBuySellData instanceof BuyData) {
        sAmt = M2Formatter.invertAmount(sAmt);
      }
      moBuySellData.setNetAmount(sAmt);
      moBuySellData.setComment(edPrivateComment.getText());
      moBuySellData.setCurrency((QuikCurrencyData) cbPrivateGrossCurrency.getSelectedItem());
      AccountData oCashAccount = null;
      // Index 0 is the no-cash-posting entry, stored as a null cash account.
      if (cbPrivateCashPosting.getSelectedIndex() > 0) {
        oCashAccount = (AccountData) cbPrivateCashPosting.getSelectedItem();
      }
      moBuySellData.setCashAccount(oCashAccount);
      moBuySellData.setMovementType("StocksAndShares");
    }
    return bResult;
  }

  /**
   * In mode 0 the gross currency fields are saved as the primary values. In either cross mode the
   * cross charges become the primary commission, tax and category amounts, the gross currency
   * charges become the "other" amounts, and the cross net and cross net currency become the cash
   * net amount and settlement currency. setDetailData reads the same mapping back.
   */
  private boolean savePublicAsset() {
    final boolean bResult = validateData();
    if (bResult) {

      moBuySellData.setShareEntryMode(0);
      moBuySellData.setShareEntryMode(miEntryMode);
      moBuySellData.setCrossCurrencyExchangeRate(mnExchangeRate);

      moBuySellData.setAsset(moAssetSearch.getAsset());
      moBuySellData.setQuantity(edQuantity.getText());
      moBuySellData.setPrice(edPrice.getText());
      moBuySellData.setGrossAmount(edGrossAmount.getText());
      moBuySellData.clearCategories();
      String sCatAmt1 = "";
      String sCatAmt2 = "";
      if (miEntryMode == 0) {
        moBuySellData.setCommission(edCommission.getText());
        moBuySellData.setTax(edTax.getText());
        moBuySellData.setOtherCommissionAmount("");
        moBuySellData.setOtherCategory1Amount("");
        moBuySellData.setOtherCategory2Amount("");
        moBuySellData.setOtherTaxAmount("");
        sCatAmt1 = edCategory1.getText();
        sCatAmt2 = edCategory2.getText();
        moBuySellData.setOtherGrossAmount(edGrossAmount.getText());
        moBuySellData.setCashNetAmount(edNetAmount.getText());
        moBuySellData.setSettlementCurrency((QuikCurrencyData) cbGrossCurrency.getSelectedItem());
      } else {
        moBuySellData.setCommission(edXCommission.getText());
        moBuySellData.setTax(edXTax.getText());
        moBuySellData.setOtherCommissionAmount(edCommission.getText());
        moBuySellData.setOtherCategory1Amount(edCategory1.getText());
        moBuySellData.setOtherCategory2Amount(edCategory2.getText());
        moBuySellData.setOtherTaxAmount(edTax.getText());
        sCatAmt1 = edXCategory1.getText();
        sCatAmt2 = edXCategory2.getText();
        moBuySellData.setOtherGrossAmount(edXGrossAmount.getText());
        moBuySellData.setCashNetAmount(edXNetAmount.getText());
        moBuySellData.setSettlementCurrency((QuikCurrencyData) cbXNetCurrency.getSelectedItem());
      }


      final CategoryCodeData oCategory = getChargeCategory1();
      if (oCategory != null) {
        moBuySellData.addCategoryData(oCategory.getCode(), sCatAmt1);
      }
      final CategoryCodeData oCategory2 = getChargeCategory2();
      if (oCategory2 != null) {
        moBuySellData.addCategoryData(oCategory2.getCode(), sCatAmt2);
      }

      // The net amount always comes from the gross currency net field, even in cross modes; the
      // cross net is kept separately as the cash net amount.
      String sAmt = edNetAmount.getText();
      if (moBuySellData instanceof BuyData) {
        sAmt = M2Formatter.invertAmount(sAmt);
      }
      moBuySellData.setNetAmount(sAmt);
      moBuySellData.setComment(edComment.getText());
      moBuySellData.setCurrency((QuikCurrencyData) cbGrossCurrency.getSelectedItem());
      AccountData oCashAccount = null;
      if (cbCashPosting.getSelectedIndex() > 0) {
        oCashAccount = (AccountData) cbCashPosting.getSelectedItem();
      }
      moBuySellData.setCashAccount(oCashAccount);
      moBuySellData.setMovementType("StocksAndShares");
    }
    return bResult;
  }


  /**
   * Index 0 is the placeholder string and -1 means nothing is chosen, so only indexes above 0 are
   * cast to a charge code. The three methods below follow the same rule.
   */
  private CategoryCodeData getChargeCategory1() {
    CategoryCodeData oResult = null;
    if (cbCategory1.getSelectedIndex() > 0) {
      oResult = (CategoryCodeData) cbCategory1.getSelectedItem();
    }
    return oResult;
  }

  private CategoryCodeData getChargeCategory2() {
    CategoryCodeData oResult = null;
    if (cbCategory2.getSelectedIndex() > 0) {
      oResult = (CategoryCodeData) cbCategory2.getSelectedItem();
    }
    return oResult;
  }

  private CategoryCodeData getChargePrivateCategory1() {
    CategoryCodeData oResult = null;
    if (cbPrivateCategory1.getSelectedIndex() > 0) {
      oResult = (CategoryCodeData) cbPrivateCategory1.getSelectedItem();
    }
    return oResult;
  }

  private CategoryCodeData getChargePrivateCategory2() {
    CategoryCodeData oResult = null;
    if (cbPrivateCategory2.getSelectedIndex() > 0) {
      oResult = (CategoryCodeData) cbPrivateCategory2.getSelectedItem();
    }
    return oResult;
  }

  /**
   * Focus is requested on the quantity of the visible tab before the window is shown.
   */
  public void setVisible(final boolean bVisible) {
    if (bVisible) {
      Component oComponent = tpTabs.getSelectedComponent();
      if (oComponent == paPublicAsset) {
        edQuantity.requestFocus();
      } else {
        edPrivateQuantity.requestFocus();
      }
          }
    super.setVisible(bVisible);
  }

  /**
   * Selection changes fire a deselect event and then a select event, and only the select event is
   * handled. Index 0 maps to "UNIT_PRICE" and any other index to "PERCENT_PRICE". The null check
   * skips the event fired by the first addItem during jbInit.
   */
  void cbPriceType_itemStateChanged(ItemEvent e) {
    if (moGrossCalculation != null) {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        String sPriceType = "UNIT_PRICE";
        if (cbPriceType.getSelectedIndex() != 0) {
          sPriceType = "PERCENT_PRICE";
        }
        moGrossCalculation.setPriceType(sPriceType);
      }
    }
  }

  /**
   * Same mapping as cbPriceType_itemStateChanged, applied to the private gross calculation.
   */
  void cbPrivatePriceType_itemStateChanged(ItemEvent e) {
    if (moPrivateGrossCalculation != null) {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        String sPriceType = "UNIT_PRICE";
        if (cbPrivatePriceType.getSelectedIndex() != 0) {
          sPriceType = "PERCENT_PRICE";
        }
        moPrivateGrossCalculation.setPriceType(sPriceType);
      }
    }
  }

  /**
   * The displayed net is converted like save would (inverted for BuyData) and compared with the
   * original through getNetAmountDifference. An empty result shows "None"; otherwise the
   * difference is formatted. Before the first setDetailData, moBuySellData is null and nothing is
   * shown.
   */
  public void setDifferenceControl() {
    if (moBuySellData != null) {
      String sAmt = edNetAmount.getText();
      if (moBuySellData instanceof BuyData) {
        sAmt = M2Formatter.invertAmount(sAmt);
      }
      String sDifference = moBuySellData.getNetAmountDifference(sAmt);
      if (sDifference.length() == 0) {
        sDifference = "None";
      } else {
        sDifference = M2Formatter.formatAmount(sDifference);
      }
      edDiffAmount.setText(sDifference);
    }
  }

  /**
   * Same comparison as setDifferenceControl for the private net field.
   */
  public void setPrivateDifferenceControl() {
    if (moBuySellData != null) {
      String sAmt = edPrivateNetAmount.getText();
      if (moBuySellData instanceof BuyData) {
        sAmt = M2Formatter.invertAmount(sAmt);
      }
      String sDifference = moBuySellData.getNetAmountDifference(sAmt);
      if (sDifference.length() == 0) {
        sDifference = "None";
      } else {
        sDifference = M2Formatter.formatAmount(sDifference);
      }
      edPrivateDiffAmount.setText(sDifference);
    }
  }


  /**
   * The rate is the number of gross currency units per cross currency unit, and 0 means unknown.
   * For example, gross 1000 and cross gross 800 give 1.25, so a cross commission of 8 becomes
   * "+10.0" in edCommission.
   */
  private double mnExchangeRate = 0;


  /**
   * Either amount parsing to 0 leaves the rate at 0. recalculateCharges then acts only in mode 1,
   * converting each non-empty cross charge at the new rate.
   */
  private void calculateCrossExchangeRate() {
    final double nGross = M2Formatter.parseNumber(edGrossAmount.getText());
    final double nXGross = M2Formatter.parseNumber(edXGrossAmount.getText());
    mnExchangeRate = 0;
    if (nGross != 0 && nXGross != 0) {
      mnExchangeRate = nGross / nXGross;
    }
    recalculateCharges();
  }

  /**
   * The rate comes from the net amounts, for example net 1010 and cross net 808 give 1.25. The
   * cross gross is then gross / rate (1000 gives 800.0), and writing it re-enters
   * calculateCrossExchangeRate, which sets the rate to gross / cross gross, here also 1.25.
   * Finally each non-empty gross currency charge is divided into its cross counterpart.
   */
  private void calculateCrossExchangeRateFromNet() {
    final double nNet = M2Formatter.parseNumber(edNetAmount.getText());
    final double nXNet = M2Formatter.parseNumber(edXNetAmount.getText());
    mnExchangeRate = 0;
    if (nNet != 0 && nXNet != 0) {
      mnExchangeRate = nNet / nXNet;
    }
    String sAmt = edGrossAmount.getText();
    if (sAmt.length() > 0) {
      edXGrossAmount.setText("" + (M2Formatter.parseNumber(sAmt) / mnExchangeRate));
    }
    recalculateXCharges();
  }

  /**
   * 0 is standard entry, 1 is gross cross entry (the cross gross and cross charges are typed) and
   * 2 is net cross entry (the cross net and gross currency charges are typed). It is set by the
   * setup methods and by setDetailData, and saved as the share entry mode.
   */
  private int miEntryMode = 0;

  /**
   * Only in mode 1, the cross net is the cross gross plus the four cross charges with their
   * entered signs, so 800 + 8 + 2 gives "810.0". Writing it refreshes the difference display.
   */
  private void calcCrossCurrencyNet() {
    if (miEntryMode == 1) {
      double nNet = M2Formatter.parseNumber(edXGrossAmount.getText())
          + M2Formatter.parseNumber(edXCommission.getText())
          + M2Formatter.parseNumber(edXTax.getText())
          + M2Formatter.parseNumber(edXCategory1.getText())
          + M2Formatter.parseNumber(edXCategory2.getText());
      edXNetAmount.setText("" + nNet);
    }
  }

  /**
   * Each non-empty gross currency charge is divided by the rate into its cross field, for example
   * "+10" at 1.25 gives "8.0". Empty charges leave their cross fields as they are, and the result
   * has no "+" prefix.
   */
  private void recalculateXCharges() {
    String sAmt = edCommission.getText();
    if (sAmt.length() > 0) {
      edXCommission.setText("" + (M2Formatter.parseNumber(sAmt) / mnExchangeRate));
    }
    sAmt = edTax.getText();
    if (sAmt.length() > 0) {
      edXTax.setText("" + (M2Formatter.parseNumber(sAmt) / mnExchangeRate));
    }
    sAmt = edCategory1.getText();
    if (sAmt.length() > 0) {
      edXCategory1.setText("" + (M2Formatter.parseNumber(sAmt) / mnExchangeRate));
    }
    sAmt = edCategory2.getText();
    if (sAmt.length() > 0) {
      edXCategory2.setText("" + (M2Formatter.parseNumber(sAmt) / mnExchangeRate));
    }
  }

  /**
   * Only gross cross mode converts here, multiplying each non-empty cross charge by the rate. Each
   * write into a gross currency charge reruns the net calculation. In mode 2 the conversion runs
   * the other way, in recalculateXCharges.
   */
  private void recalculateCharges() {
    if (miEntryMode == 1) {
      String sAmt = edXCommission.getText();
      if (sAmt.length() > 0) {
        edCommission.setText(formatCharge(M2Formatter.parseNumber(sAmt) * mnExchangeRate));
      }
      sAmt = edXTax.getText();
      if (sAmt.length() > 0) {
        edTax.setText(formatCharge(M2Formatter.parseNumber(sAmt) * mnExchangeRate));
      }
      sAmt = edXCategory1.getText();
      if (sAmt.length() > 0) {
        edCategory1.setText(formatCharge(M2Formatter.parseNumber(sAmt) * mnExchangeRate));
      }
      sAmt = edXCategory2.getText();
      if (sAmt.length() > 0) {
        edCategory2.setText(formatCharge(M2Formatter.parseNumber(sAmt) * mnExchangeRate));
      }
    } else if (miEntryMode == 2) {
    }
  }

  /**
   * Positive amounts get a leading "+", for example 10.0 gives "+10.0", while -2.5 gives "-2.5"
   * and 0 gives "0.0", which keeps the sign convention of setChargeField.
   */
  private String formatCharge(final double nAmount) {
    if (nAmount > 0) {
      return "+" + nAmount;
    }
    return "" + nAmount;
  }

  /**
   * Each list is built on the first call for its tab and then reused, so controls added to the
   * dialog later would not be covered.
   */
  private JComponent[] maoAllControls = null;
  private JComponent[] maoPrivateAllControls = null;

  /**
   * Enables or disables the entry controls of the selected tab only; the other tab's controls are
   * left as they are.
   */
  protected void disableAllControls(final boolean bDisable) {
    final Component oComponent = tpTabs.getSelectedComponent();
    if (oComponent == paPublicAsset) {
      if (maoAllControls == null) {
        maoAllControls = new JComponent[] {
            moAssetSearch.getExchangeEdit(), moAssetSearch.getCodeEdit(), moAssetSearch.getSearchButton(), edQuantity, edPrice,
            cbCashPosting, cbCategory1, cbCategory2, cbGrossCurrency,
            cbPriceType, edCategory1, edCategory2, edComment, edCommission,
            edGrossAmount, edTax, rbCrossCurrency,
            edXCategory1, edXCategory2, edXCommission, edXGrossAmount, edXNetAmount, edXTax
        };
      }
      GUIManager.disableComponents(maoAllControls, bDisable);
    } else {
      if (maoPrivateAllControls == null) {
        maoPrivateAllControls = new JComponent[] {
            moPrivateAssetSearch.getCodeEdit(), moPrivateAssetSearch.getSearchButton(), edPrivateQuantity,
            edPrivatePrice, cbPrivateCashPosting, cbPrivateCategory1, cbPrivateCategory2, cbPrivateGrossCurrency,
            cbPrivatePriceType, edPrivateCategory1, edPrivateCategory2,
            edPrivateComment,
            edPrivateCommission, edPrivateGrossAmount, edPrivateTax
        };
      }
      GUIManager.disableComponents(maoPrivateAllControls, bDisable);
    }
  }

  public void mouseClicked(final MouseEvent e) {
  }

  public void mousePressed(final MouseEvent e) {
  }

  public void mouseReleased(final MouseEvent e) {
  }

  public void mouseEntered(final MouseEvent e) {
  }

  /**
   * Only in tooltip mode, and only when the exit point lies outside the dialog bounds, is the
   * dialog hidden; moving between child panels inside the dialog does not close it.
   */
  public void mouseExited(final MouseEvent e) {
    if (isInToolTipMode() && pointNotInDialogBounds(e.getPoint())) {
      hide();
    }
  }

  /**
   * Updated on every tab change to the new tab index.
   */
  private int miLastSelectedTab = 0;

  /**
   * The public tab gets the focus policy that matches miEntryMode, so returning from the private
   * tab keeps a cross mode's field order, and focus goes to the exchange combo. The private tab
   * always uses moPrivateBuyFocusPolicy and focuses the code edit.
   */
  void tpTabs_stateChanged(final ChangeEvent e) {
    final Component oComponent = tpTabs.getSelectedComponent();
    if (oComponent == paPublicAsset) {
      if (miEntryMode == 0) {
        setFocusTraversalPolicy(moBuyFocusPolicy);
      } else if (miEntryMode == 1) {
        setFocusTraversalPolicy(moCrossGrossFocusPolicy);
      } else if (miEntryMode == 2) {
        setFocusTraversalPolicy(moCrossNetFocusPolicy);
      }
          moAssetSearch.getExchangeCB().requestFocus();
        } else {
      setFocusTraversalPolicy(moPrivateBuyFocusPolicy);
          moPrivateAssetSearch.getCodeEdit().requestFocus();
        }
    miLastSelectedTab = tpTabs.getSelectedIndex();
  }

  /**
   * Label keys go through Translator; the same key is used for matching labels on both tabs.
   */
  protected String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  /**
   * Called at the end of jbInit, so these translated texts replace the English defaults given to
   * the labels, the radio button and the two buttons.
   */
  protected void internationalize() {
    laQuantity.setText(translate("LAB0170"));
    laPrivateQuantity.setText(translate("LAB0170"));
    laPrice.setText(translate("LAB0161"));
    laCurrency.setText(translate("LAB0067"));
    laPrivateCurrency.setText(translate("LAB0067"));
    laGrossAmount.setText(translate("LAB0101"));
    laPrivateGrossAmount.setText(translate("LAB0101"));
    rbCrossCurrency.setText(translate("LAB0066"));
    laCommission.setText(translate("LAB0052"));
    laPrivateCommission.setText(translate("LAB0052"));
    laTax.setText(translate("LAB0219"));
    laPrivateTax.setText(translate("LAB0219"));
    laNetAmount.setText(translate("LAB0139"));
    laPrivateNetAmount.setText(translate("LAB0139"));
    laComment.setText(translate("LAB0051"));
    laPrivateComment.setText(translate("LAB0051"));
    laCashPosting.setText(translate("LAB0032"));
    laPrivateCashPosting.setText(translate("LAB0032"));
    laDiffLabel.setText(translate("LAB0083"));
    laPrivateDiffLabel.setText(translate("LAB0083"));
    pbBack.setText(translate("LAB0029"));
    pbContinue.setText(translate("LAB0058"));
  }
}
