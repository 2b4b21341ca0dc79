/*
 * Modal Swing dialog that records a compliance advice event for a client, or shows an existing
 * event read-only. showGUI sets the order of calls: the constructor builds the widgets in
 * initComponents and wires filters, listeners and defaults in bcInit; setM2UserInterface then
 * fills the combos and tables from the data source. Next, setClientProxy selects the client and
 * enables the form only for a client that can be maintained by a user allowed to maintain
 * compliance data, and setEvent, when given an event, fills and locks every field. Pink marks
 * mandatory fields that are still empty, and listeners recolour them as the user types or selects.
 * On Save, validateSave checks the mandatory and numeric fields and builds an AdviceGivenEvent,
 * which save stores against the client before hiding the dialog.
 */
package com.ralbera.m2crm.compliance.record_advice;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.asset_components.MarketPriceData;
import com.ralbera.asset_components.MarketPriceSelectDialog;
import com.ralbera.fancy.FancyButton;
import com.ralbera.fancy.FancyRes;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientComparator;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.RelatedInfoItem;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.RelatedInfoItemImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Implements the translation observer so languageSet can relabel the dialog. It also implements
 * the asset search listener and parent interfaces, so the AssetSearchComponent built in bcInit can
 * report a chosen asset through assetSelected and route its messages through handleMessage.
 */
public class NewRecordAdviceEventGUI extends javax.swing.JDialog implements TranslationObserver, AssetSearchListener, AssetSearchParent
{
   private javax.swing.JComboBox cbDeclarations;
   private javax.swing.JComboBox cbValueCurrency;
   private javax.swing.JComboBox cbRelatedInfo;
   private M2ComboBox cbClientProxy;
   private javax.swing.JComboBox cbExchange;
   private javax.swing.JComboBox cbExecutive;
   private javax.swing.JTextField edAssetCode;
   private javax.swing.JTextField edAssetName;
   /**
    * Declared as JTextField but always constructed as a DateTextField in initComponents; the casts
    * in bcInit and pbDateActionPerformed depend on that.
    */
   private javax.swing.JTextField edDate;
   private javax.swing.JTextField edMarketValue;
   private javax.swing.JTextField edOrderRef;
   private javax.swing.JTextField edProduct;
   private javax.swing.JTextField edQuantity;
   private javax.swing.JTextField edRelInfoValue;
   /**
    * Shows relatedItemsList, or for an existing event that event's own items; bcInit sets it to
    * single selection.
    */
   private javax.swing.JList edRelatedInfo;
   /**
    * Holds the free-text justification notes: justificationSelected prepends table picks here, and
    * validateSave requires the text to be non-blank.
    */
   private javax.swing.JTextArea edSelectedJustifications;
   private javax.swing.JTextField edTime;
   private javax.swing.JButton jButton1;
   private javax.swing.JLabel laAsset;
   private javax.swing.JLabel laAssetQuantity;
   private javax.swing.JLabel laClient;
   private javax.swing.JLabel laDeclarations;
   private javax.swing.JLabel laOR;
   private javax.swing.JLabel laOrderRef;
   private javax.swing.JLabel laProduct;
   private javax.swing.JLabel laRelatedInfo;
   /**
    * Blank for a new event; setEvent shows the stored SoA status name here.
    */
   private javax.swing.JLabel laSOAStatusValue;
   private javax.swing.JLabel laSoARequired;
   private javax.swing.JPanel paButtons;
   private javax.swing.JPanel paMiddle;
   private javax.swing.JPanel paRecordAdviceEvent;
   private javax.swing.JPanel paSelectClient;
   private FancyButton pbAddDeclarations;
   private FancyButton pbAddRelatedInfo;
   private FancyButton pbBack;
   private FancyButton pbDate;
   private FancyButton pbDelRelatedInfo;
   private FancyButton pbMarketValue;
   private FancyButton pbSave;
   private FancyButton pbSearchByCode;
   private FancyButton pbSearchByName;
   private javax.swing.JRadioButton rbAmount;
   private javax.swing.JRadioButton rbPrice;
   private javax.swing.JRadioButton rbSoANo;
   private javax.swing.JRadioButton rbSoAYes;
   private javax.swing.JScrollPane spAction;
   private javax.swing.JScrollPane spJustification;
   private javax.swing.JScrollPane spMethod;
   private javax.swing.JScrollPane spRelatedInfo;
   private javax.swing.JScrollPane spSelectedJustifications;
   /**
    * Created in bcInit, not initComponents, and placed into spMethod, spAction and spJustification
    * there; these tables stay null until bcInit runs.
    */
   private AdviceElemTable tbAction;
   private AdviceElemTable tbJustification;
   private AdviceElemTable tbMethod;

   /**
    * Builds three panels: the client row in the NORTH of paRecordAdviceEvent, the form in the
    * CENTER and the Back/Save buttons in the SOUTH. Both inner panels use a null layout, so every
    * widget sits at the fixed pixel rectangle given to setBounds and nothing reflows when the
    * dialog is resized. Label texts set here are placeholders that internationalize replaces at
    * the end of bcInit.
    */
   private void initComponents()
   {
      jButton1 = new javax.swing.JButton();
      paRecordAdviceEvent = new javax.swing.JPanel();
      paMiddle = new javax.swing.JPanel();
      spMethod = new javax.swing.JScrollPane();
      spAction = new javax.swing.JScrollPane();
      spJustification = new javax.swing.JScrollPane();
      rbSoAYes = new javax.swing.JRadioButton();
      rbSoANo = new javax.swing.JRadioButton();
      laSoARequired = new javax.swing.JLabel();
      laAsset = new javax.swing.JLabel();
      cbExchange = new javax.swing.JComboBox();
      edAssetCode = new javax.swing.JTextField();
      edAssetName = new javax.swing.JTextField();
      pbSearchByName = new FancyButton();
      pbSearchByCode = new FancyButton();
      edProduct = new javax.swing.JTextField();
      laProduct = new javax.swing.JLabel();
      laOR = new javax.swing.JLabel();
      spSelectedJustifications = new javax.swing.JScrollPane();
      edSelectedJustifications = new javax.swing.JTextArea();
      cbExecutive = new javax.swing.JComboBox();
      pbDate = new FancyButton();
      spRelatedInfo = new javax.swing.JScrollPane();
      edRelatedInfo = new javax.swing.JList();
      edTime = new javax.swing.JTextField();
      edQuantity = new javax.swing.JTextField();
      edMarketValue = new javax.swing.JTextField();
      cbValueCurrency = new javax.swing.JComboBox();
      edOrderRef = new javax.swing.JTextField();
      pbMarketValue = new FancyButton();
      rbAmount = new javax.swing.JRadioButton();
      rbPrice = new javax.swing.JRadioButton();
      laRelatedInfo = new javax.swing.JLabel();
      laAssetQuantity = new javax.swing.JLabel();
      laOrderRef = new javax.swing.JLabel();
      cbDeclarations = new javax.swing.JComboBox();
      laDeclarations = new javax.swing.JLabel();
      pbAddDeclarations = new FancyButton();
      pbDelRelatedInfo = new FancyButton();
      pbAddRelatedInfo = new FancyButton();
      cbRelatedInfo = new javax.swing.JComboBox();
      edRelInfoValue = new javax.swing.JTextField();
      // The concrete DateTextField type created here is what the DateTextField casts in the rest
      // of the dialog rely on.
      edDate = new DateTextField();
      paButtons = new javax.swing.JPanel();
      pbBack = new FancyButton();
      pbSave = new FancyButton();
      paSelectClient = new javax.swing.JPanel();
      laClient = new javax.swing.JLabel();
      laSOAStatusValue = new javax.swing.JLabel();
      cbClientProxy = new M2ComboBox();
      jButton1.setText("jButton1");
      paRecordAdviceEvent.setPreferredSize(new java.awt.Dimension(100, 70));
      paRecordAdviceEvent.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
      paRecordAdviceEvent.setMinimumSize(new java.awt.Dimension(100, 40));
      paRecordAdviceEvent.setLayout(new java.awt.BorderLayout());
      paMiddle.setMinimumSize(new java.awt.Dimension(0, 0));
      paMiddle.setPreferredSize(new java.awt.Dimension(0, 0));
      paMiddle.setLayout(null);
      spMethod.setPreferredSize(new java.awt.Dimension(452, 402));
      paMiddle.add(spMethod);
      spMethod.setBounds(20, 0, 145, 228);
      spAction.setPreferredSize(new java.awt.Dimension(452, 402));
      paMiddle.add(spAction);
      spAction.setBounds(174, 0, 144, 228);
      spJustification.setPreferredSize(new java.awt.Dimension(452, 402));
      paMiddle.add(spJustification);
      spJustification.setBounds(326, 0, 246, 228);
      rbSoAYes.setText("Yes");
      // Every listener in this method forwards to a private handler that takes the event, which in
      // turn calls the parameterless method of the same name.
      rbSoAYes.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            rbSoAYesActionPerformed(evt);
         }
      });
      paMiddle.add(rbSoAYes);
      rbSoAYes.setBounds(456, 366, 55, 18);
      rbSoANo.setText("No");
      rbSoANo.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            rbSoANoActionPerformed(evt);
         }
      });
      paMiddle.add(rbSoANo);
      rbSoANo.setBounds(512, 366, 58, 18);
      laSoARequired.setText("SoA Required");
      paMiddle.add(laSoARequired);
      laSoARequired.setBounds(372, 368, 72, 15);
      laAsset.setText("Asset");
      paMiddle.add(laAsset);
      laAsset.setBounds(20, 234, 34, 15);
      paMiddle.add(cbExchange);
      cbExchange.setBounds(20, 248, 146, 21);
      paMiddle.add(edAssetCode);
      edAssetCode.setBounds(20, 274, 146, 21);
      edAssetName.setEditable(false);
      paMiddle.add(edAssetName);
      edAssetName.setBounds(174, 274, 398, 21);
      pbSearchByName.setText("By Name");
      // Both search buttons start disabled; enableScreen turns them on once a maintainable client
      // is selected.
      pbSearchByName.setEnabled(false);
      pbSearchByName.setPreferredSize(new java.awt.Dimension(50, 20));
      paMiddle.add(pbSearchByName);
      pbSearchByName.setBounds(176, 250, 50, 20);
      pbSearchByCode.setText("By Code");
      pbSearchByCode.setEnabled(false);
      pbSearchByCode.setPreferredSize(new java.awt.Dimension(50, 20));
      paMiddle.add(pbSearchByCode);
      pbSearchByCode.setBounds(236, 250, 50, 20);
      // Leaving the product field re-evaluates the asset-or-product rule in setBackgroundColors.
      edProduct.addFocusListener(new java.awt.event.FocusAdapter()
      {
         public void focusLost(java.awt.event.FocusEvent evt)
         {
            edProductFocusLost(evt);
         }
      });
      paMiddle.add(edProduct);
      edProduct.setBounds(298, 248, 274, 21);
      laProduct.setText("Product");
      paMiddle.add(laProduct);
      laProduct.setBounds(298, 234, 93, 15);
      laOR.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
      laOR.setText("OR");
      paMiddle.add(laOR);
      laOR.setBounds(258, 234, 24, 15);
      spSelectedJustifications.setPreferredSize(new java.awt.Dimension(2, 16));
      edSelectedJustifications.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
      edSelectedJustifications.setLineWrap(true);
      edSelectedJustifications.setWrapStyleWord(true);
      spSelectedJustifications.setViewportView(edSelectedJustifications);
      paMiddle.add(spSelectedJustifications);
      spSelectedJustifications.setBounds(20, 302, 552, 59);
      paMiddle.add(cbExecutive);
      cbExecutive.setBounds(164, 366, 156, 20);
      pbDate.setText("...");
      pbDate.setPreferredSize(new java.awt.Dimension(20, 20));
      pbDate.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbDateActionPerformed(evt);
         }
      });
      paMiddle.add(pbDate);
      pbDate.setBounds(126, 366, 20, 20);
      spRelatedInfo.setPreferredSize(new java.awt.Dimension(258, 130));
      // Selection changes enable or disable the minus button through edRelatedInfoValueChanged.
      edRelatedInfo.addListSelectionListener(new javax.swing.event.ListSelectionListener()
      {
         public void valueChanged(javax.swing.event.ListSelectionEvent evt)
         {
            edRelatedInfoValueChanged(evt);
         }
      });
      spRelatedInfo.setViewportView(edRelatedInfo);
      paMiddle.add(spRelatedInfo);
      spRelatedInfo.setBounds(218, 470, 354, 70);
      edTime.setToolTipText("");
      // Time, quantity and market value are checked only when focus leaves the field; invalid text
      // stays in place and the field takes the error colour.
      edTime.addFocusListener(new java.awt.event.FocusAdapter()
      {
         public void focusLost(java.awt.event.FocusEvent evt)
         {
            edTimeFocusLost(evt);
         }
      });
      paMiddle.add(edTime);
      edTime.setBounds(70, 392, 51, 20);
      edQuantity.addFocusListener(new java.awt.event.FocusAdapter()
      {
         public void focusLost(java.awt.event.FocusEvent evt)
         {
            edQuantityFocusLost(evt);
         }
      });
      paMiddle.add(edQuantity);
      edQuantity.setBounds(226, 392, 94, 20);
      edMarketValue.addFocusListener(new java.awt.event.FocusAdapter()
      {
         public void focusLost(java.awt.event.FocusEvent evt)
         {
            edMarketValueFocusLost(evt);
         }
      });
      paMiddle.add(edMarketValue);
      edMarketValue.setBounds(408, 392, 85, 20);
      paMiddle.add(cbValueCurrency);
      cbValueCurrency.setBounds(496, 392, 73, 20);
      paMiddle.add(edOrderRef);
      edOrderRef.setBounds(226, 418, 94, 20);
      pbMarketValue.setText("Market Price/Value");
      pbMarketValue.setPreferredSize(new java.awt.Dimension(100, 20));
      pbMarketValue.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbMarketValueActionPerformed(evt);
         }
      });
      paMiddle.add(pbMarketValue);
      pbMarketValue.setBounds(470, 418, 100, 20);
      // Amount is the default mode, so the market value filter starts with digits only (see
      // bcInit) and calculateAssetValue produces a rounded total rather than a unit price.
      rbAmount.setSelected(true);
      rbAmount.setText("Amount");
      rbAmount.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            rbAmountActionPerformed(evt);
         }
      });
      paMiddle.add(rbAmount);
      rbAmount.setBounds(340, 394, 68, 18);
      rbPrice.setText("Price");
      rbPrice.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            rbPriceActionPerformed(evt);
         }
      });
      paMiddle.add(rbPrice);
      rbPrice.setBounds(340, 416, 66, 18);
      laRelatedInfo.setText("Related Info");
      paMiddle.add(laRelatedInfo);
      laRelatedInfo.setBounds(24, 470, 60, 14);
      laAssetQuantity.setText("Quantity");
      paMiddle.add(laAssetQuantity);
      laAssetQuantity.setBounds(164, 394, 60, 15);
      laOrderRef.setText("Order Ref");
      paMiddle.add(laOrderRef);
      laOrderRef.setBounds(164, 420, 58, 15);
      cbDeclarations.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cbDeclarationsActionPerformed(evt);
         }
      });
      paMiddle.add(cbDeclarations);
      cbDeclarations.setBounds(22, 444, 520, 20);
      laDeclarations.setText("Declarations");
      paMiddle.add(laDeclarations);
      laDeclarations.setBounds(24, 428, 70, 14);
      pbAddDeclarations.setText("+");
      pbAddDeclarations.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14));
      pbAddDeclarations.setPreferredSize(new java.awt.Dimension(20, 20));
      pbAddDeclarations.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbAddDeclarationsActionPerformed(evt);
         }
      });
      paMiddle.add(pbAddDeclarations);
      pbAddDeclarations.setBounds(550, 444, 20, 20);
      pbDelRelatedInfo.setText("-");
      pbDelRelatedInfo.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14));
      pbDelRelatedInfo.setPreferredSize(new java.awt.Dimension(20, 20));
      pbDelRelatedInfo.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbDelRelatedInfoActionPerformed(evt);
         }
      });
      paMiddle.add(pbDelRelatedInfo);
      pbDelRelatedInfo.setBounds(190, 486, 20, 20);
      pbAddRelatedInfo.setText("+");
      pbAddRelatedInfo.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14));
      pbAddRelatedInfo.setPreferredSize(new java.awt.Dimension(20, 20));
      pbAddRelatedInfo.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbAddRelatedInfoActionPerformed(evt);
         }
      });
      paMiddle.add(pbAddRelatedInfo);
      pbAddRelatedInfo.setBounds(170, 486, 20, 20);
      cbRelatedInfo.setPreferredSize(new java.awt.Dimension(27, 20));
      cbRelatedInfo.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cbRelatedInfoActionPerformed(evt);
         }
      });
      paMiddle.add(cbRelatedInfo);
      cbRelatedInfo.setBounds(22, 486, 142, 20);
      edRelInfoValue.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            edRelInfoValueActionPerformed(evt);
         }
      });
      // Both Enter and each key release rerun edRelInfoValueActionPerformed, so the plus button
      // tracks the text while it is typed, not only when Enter is pressed.
      edRelInfoValue.addKeyListener(new java.awt.event.KeyAdapter()
      {
         public void keyReleased(java.awt.event.KeyEvent evt)
         {
            edRelInfoValueKeyReleased(evt);
         }
      });
      paMiddle.add(edRelInfoValue);
      edRelInfoValue.setBounds(22, 510, 188, 20);
      paMiddle.add(edDate);
      edDate.setBounds(22, 366, 100, 20);
      paRecordAdviceEvent.add(paMiddle, java.awt.BorderLayout.CENTER);
      paButtons.setMinimumSize(new java.awt.Dimension(0, 0));
      paButtons.setPreferredSize(new java.awt.Dimension(30, 30));
      paButtons.setLayout(null);
      pbBack.setText("Back");
      pbBack.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbBackActionPerformed(evt);
         }
      });
      paButtons.add(pbBack);
      pbBack.setBounds(22, 6, 75, 20);
      pbSave.setText("Save");
      pbSave.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            pbSaveActionPerformed(evt);
         }
      });
      paButtons.add(pbSave);
      pbSave.setBounds(496, 6, 75, 20);
      paRecordAdviceEvent.add(paButtons, java.awt.BorderLayout.SOUTH);
      paSelectClient.setMinimumSize(new java.awt.Dimension(100, 40));
      paSelectClient.setPreferredSize(new java.awt.Dimension(100, 40));
      paSelectClient.setLayout(null);
      laClient.setText("Client");
      paSelectClient.add(laClient);
      laClient.setBounds(22, 12, 52, 15);
      paSelectClient.add(laSOAStatusValue);
      laSOAStatusValue.setBounds(360, 12, 208, 15);
      cbClientProxy.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cbClientProxyActionPerformed(evt);
         }
      });
      paSelectClient.add(cbClientProxy);
      cbClientProxy.setBounds(80, 8, 264, 20);
      paRecordAdviceEvent.add(paSelectClient, java.awt.BorderLayout.NORTH);
      getContentPane().add(paRecordAdviceEvent, java.awt.BorderLayout.CENTER);
   }

   /**
    * Each of these one-line handlers discards the event and calls the parameterless method with
    * the same name; those methods are also called directly, as when
    * pbAddRelatedInfoActionPerformed calls edRelInfoValueActionPerformed.
    */
   private void cbClientProxyActionPerformed(java.awt.event.ActionEvent evt)
   {
      cbClientProxyActionPerformed();
   }

   private void edRelInfoValueKeyReleased(java.awt.event.KeyEvent evt)
   {
      edRelInfoValueActionPerformed();
   }

   private void edProductFocusLost(java.awt.event.FocusEvent evt)
   {
      setBackgroundColors();
   }

   private void edMarketValueFocusLost(java.awt.event.FocusEvent evt)
   {
      validateMarketValue();
   }

   private void edQuantityFocusLost(java.awt.event.FocusEvent evt)
   {
      validateQuantity();
   }

   private void edTimeFocusLost(java.awt.event.FocusEvent evt)
   {
      validateTime();
   }

   /**
    * Registered in bcInit, not initComponents, because tbJustification does not exist until bcInit
    * creates it.
    */
   private void tbJustificationMouseReleased(java.awt.event.MouseEvent evt)
   {
      justificationSelected();
   }

   private void cbDeclarationsActionPerformed(java.awt.event.ActionEvent evt)
   {
      cbDeclarationsActionPerformed();
   }

   private void edRelatedInfoValueChanged(javax.swing.event.ListSelectionEvent evt)
   {
      edRelatedInfoValueChanged();
   }

   private void edRelInfoValueActionPerformed(java.awt.event.ActionEvent evt)
   {
      edRelInfoValueActionPerformed();
   }

   private void cbRelatedInfoActionPerformed(java.awt.event.ActionEvent evt)
   {
      cbRelatedInfoActionPerformed();
   }

   private void pbDelRelatedInfoActionPerformed(java.awt.event.ActionEvent evt)
   {
      pbDelRelatedInfoActionPerformed();
   }

   private void pbAddRelatedInfoActionPerformed(java.awt.event.ActionEvent evt)
   {
      pbAddRelatedInfoActionPerformed();
   }

   private void pbAddDeclarationsActionPerformed(java.awt.event.ActionEvent evt)
   {
      pbAddDeclarationsActionPerformed();
   }

   private void rbPriceActionPerformed(java.awt.event.ActionEvent evt)
   {
      rbPriceActionPerformed();
   }

   private void rbAmountActionPerformed(java.awt.event.ActionEvent evt)
   {
      rbAmountActionPerformed();
   }

   private void pbMarketValueActionPerformed(java.awt.event.ActionEvent evt)
   {
      pbMarketValueActionPerformed();
   }

   private void pbDateActionPerformed(java.awt.event.ActionEvent evt)
   {
      pbDateActionPerformed();
   }

   private void rbSoANoActionPerformed(java.awt.event.ActionEvent evt)
   {
      rbSoANoActionPerformed();
   }

   private void rbSoAYesActionPerformed(java.awt.event.ActionEvent evt)
   {
      rbSoAYesActionPerformed();
   }

   private void pbSaveActionPerformed(java.awt.event.ActionEvent evt)
   {
      pbSaveActionPerformed();
   }

   private void pbBackActionPerformed(java.awt.event.ActionEvent evt)
   {
      pbBackActionPerformed();
   }

   /**
    * Default English texts; internationalize overwrites each of them with a translation, so code
    * that reads them after construction gets the translated text.
    */
   private String msMethod = "Method";
   private String msAction = "Action";
   private String msJustification = "Justification";
   /**
    * Static so the static showGUI can pass it as the title before an instance exists;
    * internationalize assigns it through an instance, so the value showGUI reads is whatever the
    * most recent translation in any dialog left there.
    */
   private static String msNewRecordAdviceEvent = "New Record Advice Event";
   private String msApproxValue = "Approximate value";
   private String msNoMarketPricesFound = "No market prices were found for ";
   private String msOn = " on ";
   private String msSelectDeclars = "Select from standard declarations list";
   private String msSelectItems = "Select items to add";

   /**
    * Builds the widgets, then the business wiring and translations in bcInit, then sizes the
    * dialog to its preferred sizes with pack. Any exception in these steps is logged and
    * swallowed, so the dialog is still returned, possibly only partly set up; showGUI later
    * overrides the packed size with setSize.
    */
   public NewRecordAdviceEventGUI(java.awt.Frame parent, String title, boolean modal)
   {
      super(parent, title, modal);

      try
      {
         initComponents();
         bcInit();
         pack();
      }
      catch (Exception ex)
      {
         moLogger.error("Exception", ex);
      }
   }

   /**
    * Owner-less, untitled and non-modal; showGUI uses the three-argument form instead.
    */
   public NewRecordAdviceEventGUI()
   {
      this(null, "", false);
   }
   /**
    * Pink by default; setEvent switches it to white so that fields recoloured afterwards in a
    * read-only view are not shown as missing.
    */
   private Color moErrorColor = Color.pink;

   public Color getErrorColor()
   {
      return moErrorColor;
   }

   private void setErrorColor(Color oErrorColour)
   {
      moErrorColor = oErrorColour;
   }
   /**
    * Filled by initFocusTraversalPolicy and installed there as this dialog's focus traversal
    * policy.
    */
   final GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

   /**
    * Registers seven ComponentHolder groups in order with moFocusPolicy, adding each holder to the
    * policy before its components. Several components appear in more than one group: tbMethod in
    * the first two, edSelectedJustifications and edQuantity in two each, and pbSave in four.
    * Changing one group can therefore affect traversal from another; GenericFocusPolicy decides
    * how the groups are walked.
    */
   private void initFocusTraversalPolicy()
   {
      ComponentHolder oComponentHolder = null;
      oComponentHolder = new ComponentHolder();
      moFocusPolicy.add(oComponentHolder);
      oComponentHolder.add(cbClientProxy);
      oComponentHolder.add(tbMethod);
      oComponentHolder = new ComponentHolder();
      moFocusPolicy.add(oComponentHolder);
      oComponentHolder.add(tbMethod);
      oComponentHolder.add(tbAction);
      oComponentHolder.add(tbJustification);
      oComponentHolder.add(edAssetCode);
      oComponentHolder = new ComponentHolder();
      moFocusPolicy.add(oComponentHolder);
      oComponentHolder.add(edProduct);
      oComponentHolder.add(edSelectedJustifications);
      oComponentHolder.add(rbSoAYes);
      oComponentHolder.add(rbSoANo);
      oComponentHolder.add(pbSave);
      oComponentHolder = new ComponentHolder();
      moFocusPolicy.add(oComponentHolder);
      oComponentHolder.add(edQuantity);
      oComponentHolder.add(pbMarketValue);
      oComponentHolder.add(edMarketValue);
      oComponentHolder.add(pbSave);
      oComponentHolder = new ComponentHolder();
      moFocusPolicy.add(oComponentHolder);
      oComponentHolder.add(edSelectedJustifications);
      oComponentHolder.add(edDate);
      oComponentHolder.add(edTime);
      oComponentHolder.add(cbExecutive);
      oComponentHolder.add(edQuantity);
      oComponentHolder = new ComponentHolder();
      moFocusPolicy.add(oComponentHolder);
      oComponentHolder.add(cbValueCurrency);
      oComponentHolder.add(pbSave);
      oComponentHolder = new ComponentHolder();
      moFocusPolicy.add(oComponentHolder);
      oComponentHolder.add(cbDeclarations);
      oComponentHolder.add(pbAddDeclarations);
      oComponentHolder.add(cbRelatedInfo);
      oComponentHolder.add(edRelInfoValue);
      oComponentHolder.add(pbAddRelatedInfo);
      oComponentHolder.add(edRelatedInfo);
      oComponentHolder.add(pbDelRelatedInfo);
      oComponentHolder.add(pbSave);
      setFocusTraversalPolicy(moFocusPolicy);
   }
   /**
    * Created in bcInit around edDate. validateSave, calculateAssetValue and pbDateActionPerformed
    * call its validateDate and treat a null result as no valid date.
    */
   private DateFocusListener moDateFocusListener = null;
   /**
    * Left lenient, unlike moTimeFormat; used only to join the date and time texts into the saved
    * date-time.
    */
   private final SimpleDateFormat moTimeSaveFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
   /**
    * Made non-lenient in bcInit, so parse rejects out-of-range values such as 25:00 instead of
    * rolling them into the next day.
    */
   private final SimpleDateFormat moTimeFormat = new SimpleDateFormat("HH:mm");
   /**
    * Loaded once in bcInit; the currency combo holds only the code strings, and getCurrencyByCode
    * maps a code back to its Currency.
    */
   private List moCurrencyList = null;

   /**
    * Linear search by exact code that returns the first match, or null when no currency has that
    * code; it needs bcInit to have loaded moCurrencyList.
    */
   private Currency getCurrencyByCode(String sCode)
   {
      Currency oResult = null;

      for (int i = 0; i < moCurrencyList.size(); i++)
      {
         Currency oCurrency = (Currency) moCurrencyList.get(i);

         if (oCurrency.getCode().equals(sCode))
         {
            oResult = oCurrency;
            break;
         }
      }

      return oResult;
   }
   /**
    * Kept as a field because rbAmountActionPerformed and rbPriceActionPerformed change its allowed
    * characters after setup.
    */
   private GenericFilter moMarketValueFilter = null;
   /**
    * Works with the exchange combo, the code and name fields and the two search buttons, and
    * reports a chosen asset back through assetSelected.
    */
   private AssetSearchComponent moAssetSearchComponent = null;

   /** Performs any business component related initialisation of the view component.
    */
   private void bcInit()
   {
      // The tables must exist before anything else here touches them: the viewport placement, the
      // mouse listener, the focus policy and the background colours all use them.
      tbMethod = new AdviceElemTable();
      tbAction = new AdviceElemTable();
      tbJustification = new AdviceElemTable();
      this.tbMethod.setColumnName(msMethod);
      this.tbAction.setColumnName(msAction);
      this.tbJustification.setColumnName(msJustification);
      this.spMethod.setViewportView(tbMethod);
      this.spAction.setViewportView(tbAction);
      this.spJustification.setViewportView(tbJustification);
      tbJustification.addMouseListener(new MouseAdapter()
      {
         public void mouseReleased(MouseEvent evt)
         {
            tbJustificationMouseReleased(evt);
         }
      });
      FancyRes oRes = new FancyRes(1, 5, 5, 20);
      pbAddDeclarations.setRes(oRes);
      pbAddDeclarations.setText("+");
      pbAddRelatedInfo.setRes(oRes);
      pbAddRelatedInfo.setText("+");
      pbDelRelatedInfo.setRes(oRes);
      pbDelRelatedInfo.setText("-");

      // Only currency codes go into the combo, so cbValueCurrency selections are Strings, and
      // setSelectedItem matches them by equals.
      moCurrencyList = CRMControl.getDataSource().getCurrencies();

      for (int i = 0; i < moCurrencyList.size(); i++)
      {
         Currency oCurrency = (Currency) moCurrencyList.get(i);
         cbValueCurrency.addItem(oCurrency.getCode());
      }

      edTime.setHorizontalAlignment(SwingConstants.RIGHT);
      // Time field: digits plus ':' and at most 5 characters, enough for a value such as 09:30.
      GenericFilter oTimeFilter = new GenericFilter(edTime);
      oTimeFilter.setAllowAlpha(false);
      oTimeFilter.setAllowDigits(true);
      oTimeFilter.setAllowOther(false);
      oTimeFilter.setAllowWhiteSpace(false);
      char[] oTimeChars =
      {
      ':'
      };
      oTimeFilter.setIncludedChars(oTimeChars);
      oTimeFilter.setLength(5);
      edQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
      // Quantity accepts digits, '.' and ','; validateQuantity decides on focus loss whether the
      // text is a number.
      GenericFilter oQuantityFilter = new GenericFilter(edQuantity);
      oQuantityFilter.setAllowAlpha(false);
      oQuantityFilter.setAllowDigits(true);
      oQuantityFilter.setAllowOther(false);
      oQuantityFilter.setAllowWhiteSpace(false);
      char[] oQuantityChars =
      {
         '.', ','
      };
      oQuantityFilter.setIncludedChars(oQuantityChars);
      edMarketValue.setHorizontalAlignment(SwingConstants.RIGHT);
      // Market value starts with digits only, matching the default Amount mode;
      // rbPriceActionPerformed adds '.' for prices.
      moMarketValueFilter = new GenericFilter(edMarketValue);
      moMarketValueFilter.setAllowAlpha(false);
      moMarketValueFilter.setAllowDigits(true);
      moMarketValueFilter.setAllowOther(false);
      moMarketValueFilter.setAllowWhiteSpace(false);
      moTimeFormat.setLenient(false);
      initFocusTraversalPolicy();

      // Chains the three tables as method, action, justification, with the client combo before the
      // first and the asset code field after the last, so keyboard navigation from one table can
      // continue into the next component.
      if (tbMethod instanceof AdviceElemTable &&
         tbAction instanceof AdviceElemTable &&
         tbJustification instanceof AdviceElemTable)
      {
         AdviceElemTable methodTable = tbMethod;
         AdviceElemTable actionTable = tbAction;
         AdviceElemTable justificationTable = tbJustification;

         methodTable.setPreviousComponent(cbClientProxy);
         methodTable.setNextTable(actionTable);
         methodTable.setNextComponent(actionTable);

         actionTable.setPreviousComponent(methodTable);
         actionTable.setPreviousTable(methodTable);
         actionTable.setNextTable(justificationTable);
         actionTable.setNextComponent(justificationTable);

         justificationTable.setPreviousComponent(actionTable);
         justificationTable.setPreviousTable(actionTable);
         justificationTable.setNextComponent(edAssetCode);
      }

      edSelectedJustifications.setFont(laSoARequired.getFont());
      // A null traversal key set makes the text area inherit the default focus keys, so Tab moves
      // focus on instead of inserting a tab character.
      edSelectedJustifications.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
      edSelectedJustifications.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
      // Only inserts and attribute changes recolour the notes; justificationSelected and typing
      // both arrive through insertUpdate.
      edSelectedJustifications.getDocument().addDocumentListener(new DocumentListener()
      {
         public void changedUpdate(DocumentEvent e)
         {
            setSelectedJustificationBGColor();
         }

         public void insertUpdate(DocumentEvent e)
         {
            setSelectedJustificationBGColor();
         }

         public void removeUpdate(DocumentEvent e)
         {
         }
      });
      // Typing a product re-runs the asset-or-product check and, through
      // setProductBackgroundColor, drops a chosen asset when an asset code is also present.
      edProduct.getDocument().addDocumentListener(new DocumentListener()
      {
         public void changedUpdate(DocumentEvent e)
         {
            setProductBackgroundColor();
         }

         public void insertUpdate(DocumentEvent e)
         {
            setProductBackgroundColor();
         }

         public void removeUpdate(DocumentEvent e)
         {
         }
      });
      // The plus and minus buttons stay disabled until a declaration is chosen, a related-info
      // type and value are entered, or a list item is selected.
      pbAddDeclarations.setEnabled(false);
      pbAddRelatedInfo.setEnabled(false);
      pbDelRelatedInfo.setEnabled(false);
      setRadioButtonColors();
      // Mandatory fields start in the error colour because they start empty; the listeners above
      // turn them white once filled.
      Color oColor = getErrorColor();
      this.tbMethod.setBackground(oColor);
      this.tbAction.setBackground(oColor);
      this.tbJustification.setBackground(oColor);
      this.edSelectedJustifications.setBackground(oColor);
      this.edProduct.setBackground(oColor);
      this.edAssetCode.setBackground(oColor);
      MandatoryItemListener oMandatoryItemListener = new MandatoryItemListener();
      cbClientProxy.addItemListener(oMandatoryItemListener);
      this.cbExecutive.addItemListener(oMandatoryItemListener);
      // Date and time default to the moment the dialog is built, with the time in the HH:mm
      // pattern, for example 14:07.
      Date oNow = new Date();
      this.edDate.setText(M2Formatter.formatDate(oNow));
      this.edTime.setText(moTimeFormat.format(oNow));
      this.edRelatedInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      moDateFocusListener = new DateFocusListener((DateTextField) edDate,
         this.getErrorColor(), Color.white);
      // The logged-in user's default exchange code is handed to the search component, and its
      // setDisplayMessages is turned off.
      moAssetSearchComponent = new AssetSearchComponent(this, this.cbExchange, this.pbSearchByName, this.pbSearchByCode, this.edAssetCode, this.edAssetName, null, getExchangeCode());
      moAssetSearchComponent.addListener(this);
      moAssetSearchComponent.setDisplayMessages(false);
      // Run last so every widget and message string it touches already exists.
      internationalize();
   }

   /**
    * Appends each element in list order; an empty list adds nothing.
    */
   private void addInstances(JComboBox oBox, List oInstances)
   {
      for (int i = 0; i < oInstances.size(); i++)
      {
         Object oInstance = oInstances.get(i);
         oBox.addItem(oInstance);
      }
   }

   private void setInstances(JComboBox oBox, List oInstances)
   {
      oBox.removeAllItems();
      addInstances(oBox, oInstances);
   }
   /**
    * Set once in setM2UserInterface. Every data-source lookup in setDefaultExchange, the combo
    * init methods, getSOAAction, validateSave and save goes through it.
    */
   private M2UserInterface moM2UserInterface = null;

   /**
    * Must run before setClientProxy and setEvent, as showGUI does, because it fills the combos
    * they select from. Only clients whose proxy can be maintained are listed. The list is filtered
    * from the end backwards, so removing an entry does not shift the entries still to be checked,
    * and the rest are sorted by ClientComparator.
    */
   private void setM2UserInterface(M2UserInterface oM2UserInterface)
   {
      moM2UserInterface = oM2UserInterface;
      M2DataSource oDataSource = oM2UserInterface.getDataSource();
      List oClientProxyList = new ArrayList(oDataSource.getClientProxies());
      for (int i = oClientProxyList.size() - 1; i >= 0; i--)
      {
         ClientProxy oClientProxy = (ClientProxy) oClientProxyList.get(i);
         if (!oClientProxy.canBeMaintained())
         {
            oClientProxyList.remove(i);
         }
      }
      Collections.sort(oClientProxyList, ClientComparator.getInstance());
      setInstances(cbClientProxy, oClientProxyList);
      // The three tables are filled with the system settings of the SETTYPE reference items
      // ADVMETHOD, ADVACTION and ADVJUST.
      RefItem oMethodType = oDataSource.getRefItem("SETTYPE", "ADVMETHOD");
      this.tbMethod.setInstances(oDataSource.getSystemSettings(oMethodType));
      RefItem oActionType = oDataSource.getRefItem("SETTYPE", "ADVACTION");
      this.tbAction.setInstances(oDataSource.getSystemSettings(oActionType));
      RefItem oJustifcationType = oDataSource.getRefItem("SETTYPE", "ADVJUST");
      this.tbJustification.setInstances(oDataSource.getSystemSettings(oJustifcationType));
      setInstances(cbExecutive, oDataSource.getExecutiveList());
      // Left unselected here; setClientProxy later picks the client's own executive.
      cbExecutive.setSelectedItem(null);
      setDefaultExchange();
      initDeclarationCombo();
      initRelInfoCombo();
   }

   /**
    * Maps the data source's default Exchange to the matching ExchangeData by UID; with no default,
    * the first exchange entry is selected.
    */
   private void setDefaultExchange()
   {
      Exchange oDefaultExchange = moM2UserInterface.getDataSource().getDefaultExchange();

      if (oDefaultExchange != null)
      {
         ExchangeData oDefaultExchangeData = ExchangeData.getByUID(oDefaultExchange.getUID());
         cbExchange.setSelectedItem(oDefaultExchangeData);
      }
      else
      {
         cbExchange.setSelectedIndex(0);
      }
   }

   /**
    * The prompt string goes in first, at index 0, so the combo opens on an entry that is not a
    * SystemSetting; cbDeclarationsActionPerformed and pbAddDeclarationsActionPerformed treat
    * anything that is not a SystemSetting as no selection.
    */
   private void initDeclarationCombo()
   {
      M2DataSource oDataSource = moM2UserInterface.getDataSource();
      RefItem declarType = oDataSource.getRefItem("SETTYPE", "DECLAR");
      List declarations = oDataSource.getSystemSettings(declarType);
      this.cbDeclarations.addItem(msSelectDeclars);
      this.addInstances(this.cbDeclarations, declarations);
   }

   /**
    * Same prompt-first layout as the declarations combo, checked the same way by
    * pbAddRelatedInfoActionPerformed and edRelInfoValueActionPerformed.
    */
   private void initRelInfoCombo()
   {
      M2DataSource oDataSource = moM2UserInterface.getDataSource();
      RefItem relInfoType = oDataSource.getRefItem("SETTYPE", "RELINFO");
      List relInfoItems = oDataSource.getSystemSettings(relInfoType);
      this.cbRelatedInfo.addItem(msSelectItems);
      this.addInstances(this.cbRelatedInfo, relInfoItems);
   }

   private M2UserInterface getM2UserInterface()
   {
      return moM2UserInterface;
   }

   /**
    * Returns whatever the client combo shows, or null when nothing is selected.
    */
   private ClientProxy getClientProxy()
   {
      return (ClientProxy) cbClientProxy.getSelectedItem();
   }

   /**
    * Switches every form input and Save together; the client combo and Back button are left
    * untouched, so another client can still be chosen.
    */
   private void enableScreen(boolean bEnabled)
   {
      this.tbMethod.setEnabled(bEnabled);
      this.tbAction.setEnabled(bEnabled);
      this.tbJustification.setEnabled(bEnabled);
      this.cbExchange.setEnabled(bEnabled);
      this.edAssetCode.setEnabled(bEnabled);
      this.edAssetName.setEnabled(bEnabled);
      this.pbSearchByName.setEnabled(bEnabled);
      this.pbSearchByCode.setEnabled(bEnabled);
      this.edProduct.setEnabled(bEnabled);
      this.edSelectedJustifications.setEnabled(bEnabled);
      this.edDate.setEnabled(bEnabled);
      this.pbDate.setEnabled(bEnabled);
      this.edTime.setEnabled(bEnabled);
      this.cbExecutive.setEnabled(bEnabled);
      this.edQuantity.setEnabled(bEnabled);
      this.edOrderRef.setEnabled(bEnabled);
      this.rbAmount.setEnabled(bEnabled);
      this.rbPrice.setEnabled(bEnabled);
      this.rbSoAYes.setEnabled(bEnabled);
      this.rbSoANo.setEnabled(bEnabled);
      this.pbMarketValue.setEnabled(bEnabled);
      this.edMarketValue.setEnabled(bEnabled);
      this.cbValueCurrency.setEnabled(bEnabled);
      this.cbDeclarations.setEnabled(bEnabled);
      this.cbRelatedInfo.setEnabled(bEnabled);
      this.edRelInfoValue.setEnabled(bEnabled);
      this.edRelatedInfo.setEnabled(bEnabled);
      this.pbSave.setEnabled(bEnabled);
   }
   /**
    * Re-entry guard: setSelectedItem on cbClientProxy fires its action listener, which calls back
    * into setClientProxy.
    */
   private boolean mbInSetClient = false;

   /**
    * Selecting a proxy also selects its executive and the data source's default currency code. The
    * form is then enabled only when a proxy is chosen, it can be maintained, and the current user
    * can maintain compliance information; a null proxy clears the executive and disables the form.
    * The finally block resets the guard even if a call throws.
    */
   private void setClientProxy(ClientProxy oClientProxy)
   {
      if (!mbInSetClient)
      {
         moLogger.debug("setClientProxy : " + oClientProxy);
         mbInSetClient = true;

         try
         {
            // Proxies that cannot be maintained were filtered out of the combo in
            // setM2UserInterface, and a non-editable JComboBox ignores setSelectedItem for an
            // object it does not contain, so such a proxy is added first.
            if (oClientProxy != null && !oClientProxy.canBeMaintained())
            {
               this.cbClientProxy.addItem(oClientProxy);
            }

            this.cbClientProxy.setSelectedItem(oClientProxy);
            Executive oExecutive = null;

            if (oClientProxy != null)
            {
               oExecutive = oClientProxy.getExecutive();
            }

            cbExecutive.setSelectedItem(oExecutive);
            Currency oCurrency = CRMControl.getDataSource().getDefaultCurrency();

            if (oCurrency != null)
            {
               cbValueCurrency.setSelectedItem(oCurrency.getCode());
            }

            enableScreen((oClientProxy != null) && oClientProxy.canBeMaintained() &&
               CRMControl.getDataSource().getUser().canMaintainComplianceInfo());
         }
         finally
         {
            mbInSetClient = false;
         }
      }
   }

   /**
    * Prepends the chosen justification's name to the notes: with notes 'B', choosing 'A' gives 'A'
    * and 'B' on two lines, and with empty notes just 'A'. The notes caret and the justification
    * table's scroll bar both go back to the top.
    */
   private void justificationSelected()
   {
      if (this.tbJustification.getSelectedInstance() instanceof SystemSetting)
      {
         SystemSetting justifications = (SystemSetting) this.tbJustification.
            getSelectedInstance();
         String sName = justifications.getName();

         if (this.edSelectedJustifications.getText().length() > 0)
         {
            sName += "\n";
         }

         edSelectedJustifications.insert(sName, 0);
         edSelectedJustifications.setCaretPosition(0);
         spJustification.getVerticalScrollBar().setValue(0);
      }
   }

   /**
    * Product and asset are alternatives: once both the asset code and product have text, the
    * chosen asset is cleared through the search component, leaving the product. assetSelected does
    * the reverse by emptying the product.
    */
   private void setProductBackgroundColor()
   {
      if ((edAssetCode.getText().length() > 0) && (edProduct.getText().length() > 0))
      {
         moAssetSearchComponent.clearAsset(false, false);
      }

      setBackgroundColors();
   }

   /**
    * Empty notes show the error colour; any text shows white.
    */
   private void setSelectedJustificationBGColor()
   {
      if (this.edSelectedJustifications.getText().length() == 0)
      {
         this.edSelectedJustifications.setBackground(getErrorColor());
      }
      else
      {
         this.edSelectedJustifications.setBackground(Color.white);
      }
   }

   /**
    * The client combo is pink with no client. The product and asset code fields are pink together
    * only when there is neither product text nor a chosen asset in moAsset, since either one meets
    * the rule; with an asset chosen and the product empty, both are white.
    */
   private synchronized void setBackgroundColors()
   {
      if (cbClientProxy.getSelectedItem() == null)
      {
         cbClientProxy.setBackground(getErrorColor());
      }
      else
      {
         cbClientProxy.setBackground(Color.white);
      }

      if ((edProduct.getText().length() == 0) && (moAsset == null))
      {
         edProduct.setBackground(getErrorColor());
         edAssetCode.setBackground(getErrorColor());
      }
      else
      {
         edProduct.setBackground(Color.white);
         edAssetCode.setBackground(Color.white);
      }
   }

   /**
    * Only hides the dialog; nothing entered is saved or cleared. Because the dialog is modal, this
    * returns control to the setVisible(true) call in showGUI.
    */
   private void back()
   {
      moLogger.debug("height = " + this.getHeight() + " width = " +
         this.getWidth());
      this.setVisible(false);
   }

   private void showMessage(String sMessage)
   {
      JOptionPane.showMessageDialog(this, sMessage);
   }
   /**
    * Loaded on first use by getSOAAction and kept for the life of the dialog.
    */
   private List moSOAStatusList = null;

   /**
    * Picks SOARQD when Yes is selected and SOANOTRQ otherwise, including when neither button is
    * selected. Returns the matching RefItem from the SOASTATUS list, or null if the list has no
    * item with that code.
    */
   private RefItem getSOAAction()
   {
      RefItem oResult = null;

      if (moSOAStatusList == null)
      {
         moSOAStatusList = getM2UserInterface().getDataSource().getRefItemList("SOASTATUS");
      }

      String sStatusCode = "SOANOTRQ";

      if (rbSoAYes.isSelected())
      {
         sStatusCode = "SOARQD";
      }

      for (int i = 0; i < moSOAStatusList.size(); i++)
      {
         RefItem oStatus = (RefItem) moSOAStatusList.get(i);

         if (oStatus.getCode().equals(sStatusCode))
         {
            oResult = oStatus;
            break;
         }
      }

      return oResult;
   }

   /**
    * Fills the asset area from a stored event and locks it. The exchange combo is emptied and
    * given the asset's exchange code string, so its items are no longer ExchangeData; without an
    * asset, the code, name and exchange are all empty strings.
    */
   private void displayAsset(AdviceGivenEvent oEvent)
   {
      String sProduct = oEvent.getProductName();
      String sAssetCode = "";
      String sAssetName = "";
      String sAssetExchangeCode = "";
      Asset oAsset = oEvent.getAsset();

      if (oAsset != null)
      {
         sAssetCode = oAsset.getCode();
         sAssetName = oAsset.getName();
         sAssetExchangeCode = oAsset.getExchangeCode();
      }

      cbExchange.removeAllItems();
      cbExchange.addItem(sAssetExchangeCode);
      edAssetCode.setText(sAssetCode);
      edAssetName.setText(sAssetName);
      edProduct.setText(sProduct);
      cbExchange.setEnabled(false);
      edAssetCode.setEnabled(false);
      edAssetName.setEnabled(false);
      edProduct.setEnabled(false);
   }
   /**
    * Set by setEvent; null means a new event is being entered.
    */
   private AdviceGivenEvent moEvent = null;

   /**
    * With a non-null event, shows it read-only: every field is filled from the event and disabled,
    * and Save is disabled. With null, only the status label is cleared and the form stays as
    * setClientProxy left it.
    */
   private void setEvent(AdviceGivenEvent oEvent)
   {
      laSOAStatusValue.setText("");
      moEvent = oEvent;

      if (oEvent != null)
      {
         getClientProxy();
         // White from here on, so any recolouring triggered while the fields are filled uses white
         // rather than the error colour.
         setErrorColor(Color.white);
         cbClientProxy.setEnabled(false);
         pbSearchByCode.setEnabled(false);
         pbSearchByName.setEnabled(false);
         edDate.setText(M2Formatter.formatDate(oEvent.getDate()));
         edDate.setEnabled(false);
         pbDate.setEnabled(false);
         pbSave.setEnabled(false);
         tbMethod.setInstance(oEvent.getAdviceMethod());
         tbMethod.setSelectedInstance(oEvent.getAdviceMethod());
         tbMethod.setEnabled(false);
         tbAction.setInstance(oEvent.getAdviceType());
         tbAction.setSelectedInstance(oEvent.getAdviceType());
         tbAction.setEnabled(false);
         tbJustification.clear();
         tbJustification.setEnabled(false);
         displayAsset(oEvent);
         edSelectedJustifications.setText(oEvent.getNotes());
         edSelectedJustifications.setEditable(false);
         cbExecutive.setSelectedItem(oEvent.getExecutive());
         cbExecutive.setEnabled(false);
         // The SoA buttons are enabled first because doClick has no effect on a disabled button;
         // doClick also runs the action listeners, which deselect the other button and recolour
         // both.
         rbSoAYes.setEnabled(true);
         rbSoANo.setEnabled(true);

         if (oEvent.isSOARequired())
         {
            rbSoAYes.doClick();
         }
         else
         {
            rbSoANo.doClick();
         }

         laSOAStatusValue.setText(oEvent.getSOAStatus().getName());
         rbSoAYes.setEnabled(false);
         rbSoANo.setEnabled(false);

         if (oEvent.getDateTime() != null)
         {
            edTime.setText(moTimeFormat.format(oEvent.getDateTime()));
         }
         else
         {
            edTime.setText("");
         }

         edTime.setEnabled(false);
         edQuantity.setText(oEvent.getQuantity());
         edQuantity.setEnabled(false);
         edOrderRef.setText(oEvent.getOrderRef());
         edOrderRef.setEnabled(false);

         // The indicator clicks come before the market value is filled in, because
         // rbAmountActionPerformed and rbPriceActionPerformed both clear edMarketValue. An
         // indicator other than A or P clicks neither button.
         String sPriceAmountInd = oEvent.getPriceAmountIndicator();

         if (sPriceAmountInd.equals("A"))
         {
            rbAmount.doClick();
         }

         if (sPriceAmountInd.equals("P"))
         {
            rbPrice.doClick();
         }

         rbAmount.setEnabled(false);
         rbPrice.setEnabled(false);
         pbMarketValue.setEnabled(false);
         edMarketValue.setText(oEvent.getValue());
         edMarketValue.setEnabled(false);

         if (oEvent.getCurrency() != null)
         {
            cbValueCurrency.setSelectedItem(oEvent.getCurrency().getCode());
         }
         else
         {
            cbValueCurrency.setSelectedItem(null);
         }

         cbValueCurrency.setEnabled(false);
         // Related info is shown from the event's own list; relatedItemsList is left unchanged.
         List oList = oEvent.getRelatedInfoItems();

         if (oList != null)
         {
            edRelatedInfo.setListData(new Vector(oEvent.getRelatedInfoItems()));
         }
      }
   }

   /**
    * Parses edTime with the strict HH:mm format and returns null on any failure instead of
    * throwing.
    */
   private Date getTime()
   {
      Date oResult = null;

      try
      {
         oResult = moTimeFormat.parse(edTime.getText());
      }
      catch (Exception e)
      {
      }

      return oResult;
   }

   /**
    * Empty time is valid, since time is optional. Non-empty text must parse and is then rewritten
    * in canonical form, so '9:5' becomes '09:05'. On failure the field is coloured and false is
    * returned.
    */
   private boolean validateTime()
   {
      if (edTime.getText().trim().length() > 0)
      {
         Date oTime = getTime();

         if (oTime == null)
         {
            edTime.setBackground(getErrorColor());

            return false;
         }
         else
         {
            edTime.setText(moTimeFormat.format(oTime));
         }
      }

      edTime.setBackground(Color.white);

      return true;
   }

   /**
    * Empty quantity is valid. Otherwise M2Formatter.parseDouble must accept the text, and a
    * ParseException colours the field and returns false. The parsed value is not kept.
    */
   private boolean validateQuantity()
   {
      try
      {
         if (edQuantity.getText().trim().length() > 0)
         {
            M2Formatter.parseDouble(edQuantity.getText());
         }

         edQuantity.setBackground(Color.white);

         return true;
      }
      catch (ParseException e)
      {
         edQuantity.setBackground(getErrorColor());

         return false;
      }
   }

   /**
    * Same rule as validateQuantity, applied to the market value.
    */
   private boolean validateMarketValue()
   {
      try
      {
         if (edMarketValue.getText().trim().length() > 0)
         {
            M2Formatter.parseDouble(edMarketValue.getText());
         }

         edMarketValue.setBackground(Color.white);

         return true;
      }
      catch (ParseException e)
      {
         edMarketValue.setBackground(getErrorColor());

         return false;
      }
   }

   /**
    * Runs the three checks in order and stops at the first failure, so only the first bad field is
    * recoloured in that pass.
    */
   private boolean validateAdditionalFields()
   {
      if (validateTime())
      {
         if (validateQuantity())
         {
            if (validateMarketValue())
            {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Null when no client proxy is selected.
    */
   private Client getClient()
   {
      ClientProxy oProxy = getClientProxy();
      if (oProxy != null)
      {
         return oProxy.getClient();
      }
      return null;
   }

   /**
    * Returns a filled, unsaved AdviceGivenEvent, or null. Missing mandatory values show one
    * message; failed time, quantity or value checks return null with only the field recoloured. A
    * date-time text that does not parse throws ParseException to save.
    */
   private AdviceGivenEvent validateSave() throws Exception
   {
      Client oClient = getClient();
      SystemSetting oMethod = (SystemSetting) this.tbMethod.getSelectedInstance();
      SystemSetting oAction = (SystemSetting) this.tbAction.getSelectedInstance();
      String sJustification = this.edSelectedJustifications.getText();
      String sProductName = this.edProduct.getText().trim();
      Executive oExecutive = (Executive) this.cbExecutive.getSelectedItem();
      boolean bSOARequiredChecked = rbSoAYes.isSelected() || rbSoANo.isSelected();
      boolean bAssetOrProductSelected = (moAsset != null) || (sProductName.length() > 0);

      // An asset code that was typed but never searched is looked up here, so the asset-or-product
      // rule can still pass; the search reports back through assetSelected, which sets moAsset.
      if (!bAssetOrProductSelected && (this.edAssetCode.getText().trim().length() > 0))
      {
         this.moAssetSearchComponent.doSimpleAssetSearch();
         bAssetOrProductSelected = (moAsset != null);
      }

      // Taken before the mandatory check because the null test below needs the result.
      Date oDate = moDateFocusListener.validateDate();

      // Mandatory: client, method, action, executive, a valid date, an asset or product, a SoA
      // choice and non-blank notes.
      if ((oClient != null) && (oMethod != null) && (oAction != null) &&
            (oExecutive != null) && (oDate != null) && bAssetOrProductSelected &&
            bSOARequiredChecked && (sJustification.trim().length() != 0))
      {
         if (validateAdditionalFields())
         {
            M2DataSource oDataSource = getM2UserInterface().getDataSource();
            AdviceGivenEvent oEvent = oDataSource.createAdviceGivenEvent();
            Asset oAsset = null;

            // The search result is copied field by field into a new data-source Asset, with the
            // asset type and country looked up by UID in this data source; a missing industry
            // sector becomes an empty UID.
            if (moAsset != null)
            {
               oAsset = oDataSource.createAsset();
               String sUID = moAsset.getUID();
               String sExchangeCode = moAsset.getExchange().getCode();
               String sCode = moAsset.getCode();
               String sName = moAsset.getName();
               String sISIN = moAsset.getISIN();
               AssetType oAssetType = oDataSource.getAssetType(moAsset.getType().getUID());
               Country oCountry = oDataSource.getCountry(moAsset.getCountry().getUID());
               String sIndustryGroupUID = "";

               if (moAsset.getIndustrySector() != null)
               {
                  sIndustryGroupUID = moAsset.getIndustrySector().getUID();
               }

               oAsset.setUID(sUID);
               oAsset.setExchangeCode(sExchangeCode);
               oAsset.setCode(sCode);
               oAsset.setName(sName);
               oAsset.setISIN(sISIN);
               oAsset.setAssetType(oAssetType);
               oAsset.setCountry(oCountry);
               oAsset.setIndustryGroupUID(sIndustryGroupUID);
            }

            oEvent.setDate(oDate);
            oEvent.setNotes(sJustification);
            oEvent.setCreatedDateTime(new Date());
            oEvent.setExecutive(oExecutive);
            oEvent.setProductName(sProductName);
            oEvent.setAsset(oAsset);

            // The same RefItem is stored as both the SoA action and the initial SoA status.
            RefItem oSOAAction = getSOAAction();
            oEvent.setSOAAction(oSOAAction);
            oEvent.setSOAStatus(oSOAAction);
            oEvent.setAdviceMethod(oMethod);
            oEvent.setAdviceType(oAction);

            // Time is optional. When present, the date and time texts are joined with a space and
            // parsed with dd/MM/yyyy HH:mm, so the date text must fit that pattern.
            if (this.edTime.getText().trim().length() > 0)
            {
               String sTime = this.edDate.getText().trim() + " " +
                  this.edTime.getText().trim();
               oEvent.setDateTime(moTimeSaveFormat.parse(sTime));
            }

            oEvent.setQuantity(this.edQuantity.getText().trim());
            oEvent.setValue(this.edMarketValue.getText().trim());

            // With no currency selected (index -1) the event's currency is left unset.
            if (cbValueCurrency.getSelectedIndex() != -1)
            {
               Currency oCurrency = getCurrencyByCode((String) cbValueCurrency.getSelectedItem());
               oEvent.setCurrency(oCurrency);
            }

            oEvent.setOrderRef(this.edOrderRef.getText().trim());

            // Amount gives A and Price gives P; setEvent reads the same two codes back.
            String sPriceAmountIndicator = "A";

            if (rbPrice.isSelected())
            {
               sPriceAmountIndicator = "P";
            }

            oEvent.setPriceAmountIndicator(sPriceAmountIndicator);
            // The event gets the dialog's list object itself, not a copy.
            oEvent.setRelatedInfoItems(this.relatedItemsList);

            return oEvent;
         }
      }
      else
      {
         this.showMessage("Please enter a value for all mandatory pink fields.");
      }

      return null;
   }

   /**
    * Saves the event on the client, then saves the client extension through the advisor web
    * service client and tells the client proxy to reload; the dialog is hidden only after all
    * three succeed. Any exception is logged and shown through handleError and the dialog stays
    * open, though steps that already succeeded are not undone.
    */
   private void save()
   {
      try
      {
         AdviceGivenEvent oEvent = validateSave();

         if (oEvent != null)
         {
            getClient().saveComplianceEvent(oEvent, true);
            //Advisor Client
            WebServiceClientFactory.getAdvisorClient().saveClientExtension(getClient().getClientExtension());
            ((ClientProxyImpl) getClientProxy()).notifyReload();
            this.setVisible(false);
         }
      }
      catch (Exception e)
      {
         moLogger.error("Exception", e);
         getM2UserInterface().handleError(e.getMessage());
      }
   }

   /**
    * Both SoA buttons show the error colour until one is selected, then take the label's
    * background.
    */
   private void setRadioButtonColors()
   {
      Color oColor = getErrorColor();

      if (this.rbSoAYes.isSelected() || rbSoANo.isSelected())
      {
         oColor = laSoARequired.getBackground();
      }

      this.rbSoAYes.setBackground(oColor);
      this.rbSoANo.setBackground(oColor);
   }

   /**
    * Entry point: builds a modal dialog, loads the lists, selects the client's proxy (null when no
    * client is given), loads the event if any, sizes the dialog to 600 by 650 and centres it.
    * setVisible(true) blocks until the dialog is hidden, so the returned dialog is already closed.
    * The clamp changes only the size used for centring: on a 1024 by 600 screen the height used
    * becomes 600, giving the location (212, 0).
    */
   public static NewRecordAdviceEventGUI showGUI(JFrame oParentFrame,
      M2UserInterface oM2UserInterface, Client oClient, AdviceGivenEvent oEvent)
   {
      NewRecordAdviceEventGUI oFrame = new NewRecordAdviceEventGUI(oParentFrame,
            msNewRecordAdviceEvent, true);
      oFrame.setM2UserInterface(oM2UserInterface);
      ClientProxy oClientProxy = null;

      if (oClient != null)
      {
         oClientProxy = oClient.getClientProxy();
      }

      oFrame.setClientProxy(oClientProxy);
      oFrame.setEvent(oEvent);
      oFrame.setSize(600, 650);

      java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      java.awt.Dimension frameSize = oFrame.getSize();

      if (frameSize.height > screenSize.height)
      {
         frameSize.height = screenSize.height;
      }

      if (frameSize.width > screenSize.width)
      {
         frameSize.width = screenSize.width;
      }

      oFrame.setLocation((screenSize.width - frameSize.width) / 2,
         (screenSize.height - frameSize.height) / 2);
      oFrame.setVisible(true);

      return oFrame;
   }

   private void pbBackActionPerformed()
   {
      back();
   }

   /**
    * Shows the wait cursor for the whole save and restores the previous cursor in finally, even
    * when save fails.
    */
   private void pbSaveActionPerformed()
   {
      Cursor oCursor = this.getCursor();
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      try
      {
         save();
      }
      finally
      {
         this.setCursor(oCursor);
      }
   }

   /**
    * No ButtonGroup links the two SoA buttons, so these handlers keep them exclusive by hand.
    * Clicking a selected button unselects it, leaving neither selected, which setRadioButtonColors
    * then shows in the error colour.
    */
   private void rbSoAYesActionPerformed()
   {
      if (this.rbSoAYes.isSelected() && rbSoANo.isSelected())
      {
         this.rbSoANo.setSelected(false);
      }

      setRadioButtonColors();
   }

   private void rbSoANoActionPerformed()
   {
      if (this.rbSoAYes.isSelected() && rbSoANo.isSelected())
      {
         rbSoAYes.setSelected(false);
      }

      setRadioButtonColors();
   }
   /**
    * Asset chosen through the search component, or null for none; set by assetSelected and read by
    * the colour check, validateSave and the price lookup.
    */
   private AssetData moAsset = null;

   /**
    * Called by the search component; a chosen asset empties the product field, so only one of the
    * two is kept.
    */
   public void assetSelected(AssetData oAssetData)
   {
      moAsset = oAssetData;

      if (this.edProduct.getText().length() > 0)
      {
         this.edProduct.setText("");
      }

      setBackgroundColors();
   }
   /**
    * Created on first use and reused; held as Object and cast by getDatePickerGUI.
    */
   private Object moPicker = null;

   private DatePickerGUI getDatePickerGUI()
   {
      if (moPicker == null)
      {
         Frame oFrame = null;
         moPicker = new DatePickerGUI(oFrame);
      }

      return (DatePickerGUI) moPicker;
   }

   /**
    * Starts the picker from the field's current date, which may be null. A chosen date replaces
    * the field text, and cancelling returns focus to the field.
    */
   private void showDatePicker(JButton oDateButton, DateTextField oDateField)
   {
      getDatePickerGUI().setLocationRelativeTo(oDateButton);
      Date oDate = oDateField.validateDate();
      oDate = getDatePickerGUI().selectDate(oDate);

      if (oDate != null)
      {
         oDateField.setText(M2Formatter.formatDate(oDate));
      }

      if (getDatePickerGUI().cancelled())
      {
         oDateField.requestFocusInWindow();
      }
   }

   /**
    * Revalidates after picking so the date field's colour matches the new text.
    */
   private void pbDateActionPerformed()
   {
      this.showDatePicker(this.pbDate, (DateTextField) this.edDate);
      moDateFocusListener.validateDate();
   }
   /**
    * Created on first use with this dialog as owner and reused for later lookups.
    */
   private Object moMarketPriceDialog = null;

   /**
    * Centres the shared dialog, shows the price list and returns the user's choice, which can be
    * null.
    */
   private MarketPriceData selectMarketPrice(List oPrices)
   {
      if (moMarketPriceDialog == null)
      {
         moMarketPriceDialog = new MarketPriceSelectDialog(this);
      }

      MarketPriceSelectDialog oDialog = (MarketPriceSelectDialog) moMarketPriceDialog;
      GUIManager.centerInParent(oDialog);
      oDialog.show(oPrices);

      return oDialog.getSelectedInstance();
   }

   /**
    * Clears the currency, then selects the price's currency code; a code that is not in the combo
    * leaves nothing selected.
    */
   private void setValueCurrency(MarketPriceData oPrice)
   {
      cbValueCurrency.setSelectedItem(null);

      if (oPrice != null)
      {
         oPrice.getCurrency();
         String sCurrencyCode = oPrice.getCurrencyCode();
         cbValueCurrency.setSelectedItem(sCurrencyCode);
      }
   }

   /**
    * Returns a whole multiple of 100 by truncating to hundreds and adding 100 when a whole-number
    * remainder is left. 1851.0 gives 1800 plus 100, so 1900; 1800.7 leaves a remainder of 0 after
    * the int cast, so 1800; 0 gives 0.
    */
   private static int strangeMarketValueRounding(double dValue)
   {
      int iResult = 0;

      if (dValue != 0.0)
      {
         int iFactor = (int) (dValue / 100);
         iResult = 100 * iFactor;

         int iRemainder = (int) (dValue % 100);

         if (iRemainder != 0)
         {
            iResult += 100;
         }
      }

      return iResult;
   }

   /**
    * Fills the market value from stored prices for the asset's ISIN and exchange on the entered
    * date. Currency and value are cleared first, so any early exit leaves them blank. Nothing
    * happens without an asset, a valid date and a valid quantity; an empty quantity counts as 0.
    * No prices shows a message, one price is used directly, and several open the selection dialog.
    */
   private void calculateAssetValue()
   {
      cbValueCurrency.setSelectedItem(null);
      edMarketValue.setText("");

      Date oDate = this.moDateFocusListener.validateDate();

      try
      {
         if ((moAsset != null) && (oDate != null) && validateQuantity())
         {
            double dQuantity = 0;

            if (edQuantity.getText().length() > 0)
            {
               dQuantity = M2Formatter.parseDouble(edQuantity.getText());
            }

            MarketPriceData oPrice = null;
            String sAssetISIN = moAsset.getISIN();
            String sExchangeCode = moAsset.getExchange().getCode();

            List oPriceList = MarketPriceData.getPricesByAssetAndDate(sAssetISIN,
                  oDate, sExchangeCode);

            if (oPriceList.size() == 0)
            {
               String sMessage = msNoMarketPricesFound + moAsset.getCode() +
                  msOn + edDate.getText() + ".";
               showMessage(sMessage);
            }
            else if (oPriceList.size() == 1)
            {
               oPrice = (MarketPriceData) oPriceList.get(0);
            }
            else if (oPriceList.size() > 1)
            {
               oPrice = selectMarketPrice(oPriceList);
            }

            if (oPrice != null)
            {
               double dPrice = M2Formatter.parseNumber(oPrice.getMarketValue());
               String sValue = "";

               // Amount mode multiplies quantity by price and rounds: a quantity of 150 at a price
               // of 12.34 gives 1851.0, shown as 1900. Price mode shows the stored price text
               // unchanged.
               if (rbAmount.isSelected())
               {
                  double dValue = dQuantity * dPrice;
                  int iValue = strangeMarketValueRounding(dValue);
                  moLogger.debug("MarketValue Price : " + dPrice);
                  moLogger.debug("MarketValue Rounding : " + dValue + " --> " + iValue);
                  sValue = "" + iValue;
               }
               else
               {
                  sValue = oPrice.getMarketValue();
               }

               edMarketValue.setText(sValue);
               // The tooltip marks the figure as approximate.
               edMarketValue.setToolTipText(msApproxValue);
               setValueCurrency(oPrice);
               validateMarketValue();
            }
         }
      }
      catch (Exception e)
      {
         // Parse or lookup failures are logged and reported; the fields cleared at the start stay
         // cleared.
         moLogger.error("Exception", e);
         getM2UserInterface().handleError(e.getMessage());
      }
   }

   private void pbMarketValueActionPerformed()
   {
      Cursor oCursor = this.getCursor();
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      try
      {
         calculateAssetValue();
      }
      finally
      {
         this.setCursor(oCursor);
      }
   }

   /**
    * Fires whenever the client combo's selection is set, including from setClientProxy itself,
    * whose guard stops the loop.
    */
   private void cbClientProxyActionPerformed()
   {
      ClientProxy oClientProxy = getClientProxy();
      setClientProxy(oClientProxy);
   }

   /**
    * Switching mode discards the old value, since an amount and a unit price are different
    * figures; the filter goes back to digits only.
    */
   private void rbAmountActionPerformed()
   {
      edMarketValue.setText("");
      moMarketValueFilter.setIncludedChars(null);

      if (rbAmount.isSelected() && rbPrice.isSelected())
      {
         rbPrice.setSelected(false);
      }
   }
   /**
    * Extra character allowed in Price mode only.
    */
   private final char[] moDecimalChar =
   {
      '.'
   };

   /**
    * Price mode allows '.', so a price such as 12.34 can be typed.
    */
   private void rbPriceActionPerformed()
   {
      edMarketValue.setText("");
      moMarketValueFilter.setIncludedChars(moDecimalChar);

      if (rbAmount.isSelected() && rbPrice.isSelected())
      {
         rbAmount.setSelected(false);
      }
   }
   /**
    * Declarations and related info added in this dialog, in the order added, with duplicates
    * allowed; validateSave hands this list to the event.
    */
   private List relatedItemsList = new ArrayList();

   /**
    * adds the selected item in declarations combo to the list of items
    * in related info list
    */
   private void pbAddDeclarationsActionPerformed()
   {
       if (this.cbDeclarations.getSelectedItem() instanceof SystemSetting)
       {
           SystemSetting declaration = (SystemSetting)this.cbDeclarations.getSelectedItem();
           // Each declaration is stored as a RelatedInfoItem named Declaration, with the
           // declaration's name as its value. The list model is rebuilt from a fresh Vector after
           // every change.
           RelatedInfoItem infoItem = new RelatedInfoItemImpl();
           infoItem.setName("Declaration");
           infoItem.setValue(declaration.getName());
           relatedItemsList.add(infoItem);
           edRelatedInfo.setListData(new Vector(relatedItemsList));
       }
   }

   /**
    * Removes the selected item from relatedItemsList by equals and rebuilds the list. setListData
    * clears the selection, which disables the minus button through edRelatedInfoValueChanged.
    */
   private void pbDelRelatedInfoActionPerformed()
   {
      if (this.edRelatedInfo.getSelectedValue() instanceof RelatedInfoItem)
      {
         RelatedInfoItem infoItem = (RelatedInfoItem) this.edRelatedInfo.getSelectedValue();
         relatedItemsList.remove(infoItem);
         edRelatedInfo.setListData(new Vector(relatedItemsList));
      }
   }

   /**
    *  Adds related info to list of related items
    */
   private void pbAddRelatedInfoActionPerformed()
   {
      if (this.cbRelatedInfo.getSelectedItem() instanceof SystemSetting)
      {
         SystemSetting relInfo = (SystemSetting) this.cbRelatedInfo.getSelectedItem();
         String relInfoValue = this.edRelInfoValue.getText();
         RelatedInfoItem infoItem = new RelatedInfoItemImpl();
         infoItem.setName(relInfo.getName());
         infoItem.setValue(relInfoValue);
         relatedItemsList.add(infoItem);
         // The value field is cleared and the enable check rerun, so the plus button stays
         // disabled until new text is typed.
         edRelInfoValue.setText("");
         this.edRelInfoValueActionPerformed();
         edRelatedInfo.setListData(new Vector(relatedItemsList));
      }
   }

   /**
    *  Enables/disables the Add button corresponding to related info combo, based on
    *  whether an item is selected and text is entered for related info
    */
   private void edRelInfoValueActionPerformed()
   {
      if ((this.cbRelatedInfo.getSelectedItem() instanceof SystemSetting) && (this.edRelInfoValue.getText().length() > 0))
      {
         this.pbAddRelatedInfo.setEnabled(true);
      }
      else
      {
         this.pbAddRelatedInfo.setEnabled(false);
      }
   }

   /**
    *  Enables/Disables the Delete button corresponding to related info based on whether
    *   an item is selected in the list of related info
    */
   private void edRelatedInfoValueChanged()
   {
      if (this.edRelatedInfo.getSelectedValue() instanceof RelatedInfoItem)
      {
         this.pbDelRelatedInfo.setEnabled(true);
      }
      else
      {
         this.pbDelRelatedInfo.setEnabled(false);
      }
   }

   private void cbRelatedInfoActionPerformed()
   {
   }

   /**
    *  Enables the Add button corresponding to declarations based on whether a combo item
    *  is selected.
    **/

   private void cbDeclarationsActionPerformed()
   {
      if (this.cbDeclarations.getSelectedItem() instanceof SystemSetting)
      {
         this.pbAddDeclarations.setEnabled(true);
      }
      else
      {
         this.pbAddDeclarations.setEnabled(false);
      }
   }

   /**
    * Called on a language change; reapplies every translated text.
    */
   public void languageSet(String sLanguageCode)
   {
      internationalize();
   }

   private String translate(String sIdentifier)
   {
      return Translator.translate(sIdentifier);
   }

   /**
    * Relabels the widgets and replaces the message fields; called at the end of bcInit and from
    * languageSet.
    */
   private void internationalize()
   {
      this.pbSave.setText(translate("LAB0188"));
      this.pbBack.setText(translate("LAB0029"));
      this.laClient.setText(translate("LAB0038"));
      this.rbSoAYes.setText(translate("LAB0245"));
      this.rbSoANo.setText(translate("LAB0145"));
      this.laSoARequired.setText(translate("LAB0771"));
      this.laAsset.setText(translate("LAB0023"));
      this.pbSearchByName.setText(translate("LAB0376"));
      this.pbSearchByCode.setText(translate("LAB0375"));
      this.laOR.setText(translate("LAB0339"));
      this.laProduct.setText(translate("LAB0407"));
      this.laAssetQuantity.setText(translate("LAB0169"));
      this.pbMarketValue.setText(translate("LAB0131"));
      this.msMethod = translate("LAB0188"); //"Method"
      this.msAction = translate("LAB0006"); //"Action"
      this.msJustification = translate("LAB0123"); //"Justification"
      this.msNewRecordAdviceEvent = translate("LAB1162");
      this.msApproxValue = translate("LAB0792"); //  "Approximate value";
      this.msNoMarketPricesFound = translate("LAB0793");
      this.msOn = translate("LAB0794");
      this.msSelectDeclars = translate("LAB1159");
      this.msSelectItems = translate("LAB1160");
      this.laOrderRef.setText(translate("LAB0812"));
      this.rbAmount.setText(translate("LAB0020"));
      this.rbPrice.setText(translate("LAB0161"));
   }

   private M2DataSource getDataSource()
   {
      return CRMControl.getDataSource();
   }

   /**
    * Uses the logged-in user's default exchange, which can differ from the data-source default
    * used by setDefaultExchange.
    */
   private String getExchangeCode()
   {
      Exchange oExchange = getDataSource().getUser().getDefaultExchange();

      return oExchange.getCode();
   }

   /**
    * Passes messages from the asset search component on to the main user interface.
    */
   public void handleMessage(String sMessage)
   {
      getM2UserInterface().handleMessage(sMessage);
   }
   private static final Logger moLogger = Logger.getLogger(NewRecordAdviceEventGUI.class);
   /**
    * Supplies no private asset results to the search component.
    */
   public List privateAssetSearchInvoked(String criteria)
   {
       return null;
   }
   public void privateAssetSearchDisplayInvoked(String uid)
   {
   }
   public void currencySearched(String code)
   {
   }
}
