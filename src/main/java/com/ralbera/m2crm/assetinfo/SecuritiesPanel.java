/*
 * Builds the public-asset screen of Asset Info as a Swing panel whose behaviour lives in a
 * replaceable state object. Most button, combo and search events go to the current
 * SecuritiesPanelState, and the state each call returns replaces it in moState. The state then
 * drives the panel through the display, enable and configure methods here. Construction must run
 * layout, then translation, then wiring, because tab titles are set by index and the first state
 * is created last. The access ids last shown are kept for the home-code lookup and for printing,
 * and a guard flag stops scheme combo changes made for the state from being reported back to it.
 */
package com.ralbera.m2crm.assetinfo;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.corporate_action.CorporateActionPanel;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetAccessId;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.CorporateAction;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.panel.CRMApplicationPanel;
import com.ralbera.m2crm.reports.SecuritiesInfoReport;
import com.ralbera.m2web.asset.CorporateActionBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The Public Assets screen of Asset Info: find a public asset by exchange and code or name, see
 * its details, income information, exchange access ids, prices (latest, or before a date, a page
 * at a time), corporate actions and its classification under a chosen scheme; users who maintain
 * assets may edit its name and ISIN. What the screen does at each step is decided by its
 * SecuritiesPanelState (init, view, edit), which calls back through SecuritiesPanelInterface.
 * Print gives the Securities Info report of the asset shown.
 */
public class SecuritiesPanel extends JPanel implements CRMApplicationPanel, SecuritiesPanelInterface,
		AssetSearchListener, AssetSearchParent, TranslationObserver
{
	private static final Logger moLogger = Logger.getLogger(SecuritiesPanel.class);

	/**
	 * Page sizes offered in the rows combo; the first entry (10) is also the fallback when the
	 * combo has no Integer selected.
	 */
	private static final Integer[] ROWS_TO_DISPLAY = new Integer[] { new Integer(10), new Integer(20), new Integer(50) };

	/**
	 * Current screen state; every handler replaces it with the state its call returns, so a call
	 * that ignores the return value would keep acting on a stale state.
	 */
	private SecuritiesPanelState moState = null;
	private AssetSearchComponent moAssetSearchComponent = null;
	/**
	 * Access ids last passed to displayAccessIds, read back as AssetAccessId by
	 * getSelectedAssetHomeAccessId and handed to the report in print.
	 */
	private List moAccessIds = new ArrayList();
	/**
	 * Scheme last given by the state; it is reselected when the scheme list is refilled and used
	 * to turn classification group ids into names.
	 */
	private AssetClassificationScheme moScheme = null;
	/** Set while the scheme combo is filled or set by the state, so no change is reported back. */
	private boolean mbSettingScheme = false;

	/**
	 * English fallback, replaced by its translation in internationalize, which the constructor
	 * runs before any print can happen.
	 */
	private String msSelectAnAsset = "Please select an asset";

	private final SecuritiesPanelAssetPricesTableModel moPricesModel = new SecuritiesPanelAssetPricesTableModel();
	private final SecuritiesPanelAccessIdTableModel moAccessIdModel = new SecuritiesPanelAccessIdTableModel();

	public SecuritiesPanel()
	{
		try
		{
			// Layout must come first: internationalize sets titles on tab indexes 0 to 2, which
			// only exist once jbInit has added the tabs, and setTitleAt would throw otherwise.
			jbInit();
			internationalize();
			// Registers for language changes, which arrive through languageSet and rerun
			// internationalize.
			Translator.addObserver(this);
			// Wiring is last, since it ends by creating the init state, which may already call
			// back into the laid-out panel.
			bcInit();
		}
		catch (Exception ex)
		{
			// Any failure is only logged, so the panel can be left partly built and without a
			// state.
			moLogger.error("Exception", ex);
		}
	}

	//------------------------------------------------------------------------------------------
	// layout
	//------------------------------------------------------------------------------------------

	void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());

		// search
		paSearch.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 4));
		edSymbol.setPreferredSize(new Dimension(90, 21));
		edAssetDescription.setPreferredSize(new Dimension(250, 21));
		edAssetDescription.setEditable(false);
		cbExchange.setPreferredSize(new Dimension(160, 21));
		paSearch.add(laExchange);
		paSearch.add(cbExchange);
		paSearch.add(edSymbol);
		paSearch.add(pbSearchByCode);
		paSearch.add(edAssetDescription);
		paSearch.add(pbSearchByName);

		// details
		paDetails.setLayout(new GridBagLayout());
		// Each pair of addField calls fills one row: the first uses columns 0 to 1, the second
		// columns 2 to 3 and post-increments iRow; for example, Code and Asset Type land on row 0
		// and iRow becomes 1 for Name and Home Exchange.
		int iRow = 0;
		addField(paDetails, laCode, laCodeValue, 0, iRow);
		addField(paDetails, laAssetType, laAssetTypeValue, 2, iRow++);
		addField(paDetails, laName, edName, 0, iRow);
		addField(paDetails, laHomeExchange, laHomeExchangeValue, 2, iRow++);
		addField(paDetails, laLongName, laLongNameValue, 0, iRow);
		addField(paDetails, laIssueCurrency, laIssueCurrencyValue, 2, iRow++);
		addField(paDetails, laIsin, edIsin, 0, iRow);
		addField(paDetails, laCountry, laCountryValue, 2, iRow++);
		addField(paDetails, laStatus, laStatusValue, 0, iRow);
		addField(paDetails, laStartTrade, laStartTradeValue, 2, iRow++);
		addField(paDetails, laMaturity, laMaturityValue, 0, iRow);
		addField(paDetails, laCeaseTrade, laCeaseTradeValue, 2, iRow++);
		addField(paDetails, laContractSize, laContractSizeValue, 0, iRow);
		addField(paDetails, laExercisePrice, laExercisePriceValue, 2, iRow++);

		paEditButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
		paEditButtons.add(pbEdit);
		paEditButtons.add(pbCancel);
		paEditButtons.add(pbSave);
		// The edit buttons, income tabs and classification bar each span all four grid columns on
		// the next free row below the field pairs.
		paDetails.add(paEditButtons, new GridBagConstraints(0, iRow++, 4, 1, 1.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		// income
		paDividend.setLayout(new GridBagLayout());
		addField(paDividend, laHistDivRate, laHistDivRateValue, 0, 0);
		addField(paDividend, laHistEarnRate, laHistEarnRateValue, 0, 1);
		paInterest.setLayout(new GridBagLayout());
		addField(paInterest, laCouponRate, laCouponRateValue, 0, 0);
		addField(paInterest, laCouponType, laCouponTypeValue, 2, 0);
		addField(paInterest, laPaymentFrequency, laPaymentFrequencyValue, 0, 1);
		addField(paInterest, laPaymentDate, laPaymentDateValue, 2, 1);
		addField(paInterest, laCalculationMethod, laCalculationMethodValue, 0, 2);
		// Tabs get empty titles here and real ones in internationalize; index 0 is dividend and
		// index 1 interest, the order setFocusedIncomeTab relies on.
		tpIncome.add(paDividend, "");
		tpIncome.add(paInterest, "");
		tpIncome.setPreferredSize(new Dimension(400, 100));
		paDetails.add(tpIncome, new GridBagConstraints(0, iRow++, 4, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		// classification
		paClassification.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		cbClassificationScheme.setPreferredSize(new Dimension(180, 21));
		paClassification.add(laClassification);
		paClassification.add(cbClassificationScheme);
		paClassification.add(pbClassify);
		paClassification.add(laClassificationValue);
		paDetails.add(paClassification, new GridBagConstraints(0, iRow++, 4, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		// prices
		paPriceControls.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		edPriceDate.setPreferredSize(new Dimension(80, 21));
		pbPriceDate.setText("...");
		cbRows.setPreferredSize(new Dimension(50, 21));
		// Combo items are the Integer objects themselves, which getNumberOfRowsToDisplay unwraps.
		for (int i = 0; i < ROWS_TO_DISPLAY.length; i++)
			cbRows.addItem(ROWS_TO_DISPLAY[i]);
		paPriceControls.add(pbLatestPrices);
		paPriceControls.add(pbByDate);
		paPriceControls.add(pbPriceDate);
		paPriceControls.add(edPriceDate);
		paPriceControls.add(pbGo);
		paPriceControls.add(laRows);
		paPriceControls.add(cbRows);
		paPriceControls.add(pbPrevPrices);
		paPriceControls.add(pbNextPrices);
		paPrices.setLayout(new BorderLayout());
		tbPrices.setModel(moPricesModel);
		spPrices.getViewport().setBackground(Color.white);
		paPrices.add(paPriceControls, BorderLayout.NORTH);
		paPrices.add(spPrices, BorderLayout.CENTER);

		tbAccessIds.setModel(moAccessIdModel);
		spAccessIds.getViewport().setBackground(Color.white);

		// Lower tab order is prices (0), access ids (1) and corporate actions (2), matching the
		// title indexes in internationalize.
		tpLower.add(paPrices, "");
		tpLower.add(spAccessIds, "");
		tpLower.add(paCorporateActions, "");
		paCorporateActions.setLayout(new BorderLayout());
		paCorporateActions.add(paCorporateActionPanel, BorderLayout.CENTER);
		paCorporateActions.add(laCorporateAction, BorderLayout.SOUTH);

		paCentre.setLayout(new BorderLayout());
		paCentre.add(paDetails, BorderLayout.NORTH);
		paCentre.add(tpLower, BorderLayout.CENTER);

		paSearch.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		this.add(paSearch, BorderLayout.NORTH);
		this.add(paCentre, BorderLayout.CENTER);
	}

	private static void addField(JPanel oPanel, JLabel oLabel, Component oValue, int x, int y)
	{
		// Labels get no extra width; the value gets weightx 0.5, so spare width is split evenly
		// between the two value columns of a row.
		oPanel.add(oLabel, new GridBagConstraints(x, y, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 8, 2, 4), 0, 0));
		// Only text fields (name and ISIN) get a fixed preferred width of 200; value labels keep
		// their natural size.
		if (oValue instanceof JTextField)
			((JTextField) oValue).setPreferredSize(new Dimension(200, 21));
		oPanel.add(oValue, new GridBagConstraints(x + 1, y, 1, 1, 0.5, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 8), 0, 0));
	}

	/**
	 * Wires the buttons and combos to the state and starts in the init state.
	 */
	private void bcInit()
	{
		String sExchangeCode = null;
		// The user's default exchange preselects the search exchange; with none, a null code is
		// passed to the search component.
		Exchange oDefaultExchange = getDataSource().getUser().getDefaultExchange();
		if (oDefaultExchange != null)
			sExchangeCode = oDefaultExchange.getCode();
		// The search component is given the Edit button as well as the search controls and reports
		// selections back through assetSelected.
		moAssetSearchComponent = new AssetSearchComponent(this, cbExchange, pbSearchByName, pbSearchByCode,
			edSymbol, edAssetDescription, pbEdit, sExchangeCode);
		moAssetSearchComponent.addListener(this);

		pbEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moState = moState.edit();
			}
		});
		pbSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// With no asset shown the click does nothing; otherwise the displayed asset object
				// itself gets the trimmed name and ISIN before the state is asked to save it.
				Asset oAsset = moState.getDisplayedAsset();
				if (oAsset != null)
				{
					oAsset.setName(edName.getText().trim());
					oAsset.setISIN(edIsin.getText().trim());
					moState = moState.save(oAsset);
				}
			}
		});
		pbCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moState = moState.cancelEdit();
			}
		});
		pbLatestPrices.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The state is switched to latest-price mode first, and the state it returns is
				// then asked for prices for the home exchange with no date.
				moState = moState.latestPricesButtonPressed();
				moState = moState.displayPrices(getPriceExchange(), null, null);
			}
		});
		pbByDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moState = moState.byDatePricesButtonPressed();
			}
		});
		pbPriceDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only opens the date picker next to the field; the state is not involved until Go
				// is pressed.
				edPriceDate.showDatePicker(pbPriceDate);
			}
		});
		pbGo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A null result means the typed date did not validate; the user gets a message and
				// the state is left unchanged.
				Date oDate = edPriceDate.validateDate();
				if (oDate == null)
				{
					handleMessage(translate("LAB0731"));
					return;
				}
				moState = moState.displayPrices(getPriceExchange(), oDate, null);
			}
		});
		pbPrevPrices.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moState = moState.displayPrevPrices();
			}
		});
		pbNextPrices.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moState = moState.displayNextPrices();
			}
		});
		cbClassificationScheme.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Changes made while filling or setting the combo on behalf of the state are
				// ignored, so the state does not hear about its own updates.
				if (mbSettingScheme)
					return;
				Object oSelected = cbClassificationScheme.getSelectedItem();
				// The blank first item is a String, so choosing it reports a null scheme.
				moState = moState.classificationSchemeChanged(
					(oSelected instanceof AssetClassificationScheme) ? (AssetClassificationScheme) oSelected : null);
			}
		});
		pbClassify.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moState = moState.classifyAsset();
			}
		});

		// Runs after all listeners are attached and creates the first state.
		initilise();
	}

	/**
	 * Prices are shown for the asset's home exchange.
	 */
	private Exchange getPriceExchange()
	{
		Asset oAsset = (moState == null) ? null : moState.getDisplayedAsset();
		return (oAsset == null) ? null : oAsset.getHomeExchange();
	}

	private int getNumberOfRowsToDisplay()
	{
		Object oRows = cbRows.getSelectedItem();
		// Example: with 20 selected this returns 20; with nothing selected it returns 10.
		return (oRows instanceof Integer) ? ((Integer) oRows).intValue() : ROWS_TO_DISPLAY[0].intValue();
	}

	//------------------------------------------------------------------------------------------
	// SecuritiesPanelInterface
	//------------------------------------------------------------------------------------------

	public void initilise()
	{
		initAssetSearch();
		// Each call discards the current state and starts again in a new init state.
		moState = new SecuritiesPanelStateInit(this, getDataSource());
	}

	public void initAssetSearch()
	{
		if (moAssetSearchComponent != null)
			moAssetSearchComponent.clearAsset(false, false);
		edSymbol.setText("");
		edAssetDescription.setText("");
	}

	public void clearForm()
	{
		JLabel[] aoValues = { laCodeValue, laAssetTypeValue, laHomeExchangeValue, laLongNameValue, laIssueCurrencyValue,
			laCountryValue, laStatusValue, laStartTradeValue, laMaturityValue, laCeaseTradeValue, laContractSizeValue,
			laExercisePriceValue, laHistDivRateValue, laHistEarnRateValue, laCouponRateValue, laCouponTypeValue,
			laPaymentFrequencyValue, laPaymentDateValue, laCalculationMethodValue, laClassificationValue, laCorporateAction };
		for (int i = 0; i < aoValues.length; i++)
			aoValues[i].setText("");
		edName.setText("");
		edIsin.setText("");
		edPriceDate.setText("");
		moPricesModel.clear();
		moAccessIdModel.clear();
		// A new list is assigned rather than clearing the old one, because moAccessIds may be the
		// very list a caller passed to displayAccessIds.
		moAccessIds = new ArrayList();
	}

	public void configureForLatestPrices()
	{
		edPriceDate.setText("");
		edPriceDate.setEnabled(false);
		pbPriceDate.setEnabled(false);
		pbGo.setEnabled(false);
	}

	public void configureForPricesByDate()
	{
		edPriceDate.setEnabled(true);
		pbPriceDate.setEnabled(true);
		pbGo.setEnabled(true);
		// A date already typed is kept; only an empty field is filled with today's date.
		if (edPriceDate.getText().length() == 0)
			edPriceDate.setText(M2Formatter.formatDate(new Date()));
		edPriceDate.requestFocus();
	}

	/**
	 * Everything but the asset search is read-only and disabled.
	 */
	public void disableForm()
	{
		edName.setEditable(false);
		edIsin.setEditable(false);
		pbLatestPrices.setEnabled(false);
		pbByDate.setEnabled(false);
		pbPriceDate.setEnabled(false);
		edPriceDate.setEnabled(false);
		pbGo.setEnabled(false);
		cbRows.setEnabled(false);
		pbPrevPrices.setEnabled(false);
		pbNextPrices.setEnabled(false);
		// Search stays enabled so another asset can be found from this state.
		setSearchEnabled(true);
	}

	/**
	 * Edit is offered; Save and Cancel are hidden.
	 */
	public void displayAssetEditButtonGroup()
	{
		pbEdit.setVisible(true);
		pbSave.setVisible(false);
		pbCancel.setVisible(false);
	}

	public void enableEditButton()
	{
		pbEdit.setEnabled(true);
	}

	public void disableEditButton()
	{
		pbEdit.setEnabled(false);
	}

	public void enableViewWidgets()
	{
		edName.setEditable(false);
		edIsin.setEditable(false);
		// The date field, Go and paging buttons are not enabled here; those are left to the
		// configure and price-button methods.
		pbLatestPrices.setEnabled(true);
		pbByDate.setEnabled(true);
		cbRows.setEnabled(true);
		setSearchEnabled(true);
	}

	/**
	 * The name and ISIN become editable with Save and Cancel; searching and prices wait until the
	 * edit ends.
	 */
	public void enableEditWidgets()
	{
		edName.setEditable(true);
		edIsin.setEditable(true);
		pbEdit.setVisible(false);
		pbSave.setVisible(true);
		pbCancel.setVisible(true);
		pbLatestPrices.setEnabled(false);
		pbByDate.setEnabled(false);
		pbGo.setEnabled(false);
		pbPrevPrices.setEnabled(false);
		pbNextPrices.setEnabled(false);
		// Searching is blocked so a new asset cannot replace the one being edited.
		setSearchEnabled(false);
		edName.requestFocus();
	}

	private void setSearchEnabled(boolean bEnabled)
	{
		cbExchange.setEnabled(bEnabled);
		edSymbol.setEnabled(bEnabled);
		pbSearchByCode.setEnabled(bEnabled);
		pbSearchByName.setEnabled(bEnabled);
	}

	public void displayAsset(final Asset asset)
	{
		// A null asset just empties the form.
		if (asset == null)
		{
			clearForm();
			return;
		}
		laCodeValue.setText(asset.getCode());
		edName.setText(asset.getName());
		laLongNameValue.setText(toText(asset.getLongName()));
		edIsin.setText(toText(asset.getISIN()));
		// Each nested value is checked for null so a missing type, exchange, currency or country
		// shows as empty text.
		laAssetTypeValue.setText(asset.getAssetType() == null ? "" : asset.getAssetType().getName());
		laHomeExchangeValue.setText(asset.getHomeExchange() == null ? "" : asset.getHomeExchange().getName());
		laIssueCurrencyValue.setText(asset.getIssueCurrency() == null ? "" : asset.getIssueCurrency().getCode());
		laCountryValue.setText(asset.getCountry() == null ? "" : asset.getCountry().getName());
		laStatusValue.setText(toText(asset.getStatus()));
		laStartTradeValue.setText(formatDate(asset.getStartDate()));
		laCeaseTradeValue.setText(formatDate(asset.getCeasedTrading()));
		laMaturityValue.setText(formatDate(asset.getMarturityOrExpiryDate()));
		laContractSizeValue.setText(formatAmount(asset.getContractSize()));
		laExercisePriceValue.setText(formatAmount(asset.getExercisePrice()));
		laHistDivRateValue.setText(formatAmount(asset.getHistDivRate()));
		laHistEarnRateValue.setText(formatAmount(asset.getHistEarnRate()));
		laCouponRateValue.setText(formatAmount(asset.getInterestRate()));
		laCouponTypeValue.setText(toText(asset.getCouponType()));
		laPaymentFrequencyValue.setText(toText(asset.getInterestPayFreq()));
		laPaymentDateValue.setText(formatDate(asset.getInterestPayDate()));
		laCalculationMethodValue.setText(toText(asset.getInterestCalcMeth()));
		// the search fields show the asset found
		edSymbol.setText(asset.getCode());
		edAssetDescription.setText(asset.getName());
	}

	public void displayAssetPrices(final List prices)
	{
		moPricesModel.set(prices);
	}

	public void displayAccessIds(List accessIds)
	{
		// Null is stored as an empty list so later lookups and printing can iterate without
		// checks.
		moAccessIds = (accessIds == null) ? new ArrayList() : accessIds;
		moAccessIdModel.set(moAccessIds);
	}

	public void enablePrevPriceButton()
	{
		pbPrevPrices.setEnabled(true);
	}

	public void disablePrevPriceButton()
	{
		pbPrevPrices.setEnabled(false);
	}

	public void enableNextPriceButton()
	{
		pbNextPrices.setEnabled(true);
	}

	public void disableNextPriceButton()
	{
		pbNextPrices.setEnabled(false);
	}

	/**
	 * Fills the scheme combo, keeping the selected scheme when it is still in the list.
	 */
	public void displayClassificationSchemes(final List schemes)
	{
		// Removing and adding items and setting the selection all raise combo action events; the
		// flag, reset in finally even on an exception, keeps the listener from passing them to the
		// state.
		mbSettingScheme = true;
		try
		{
			cbClassificationScheme.removeAllItems();
			// A blank first entry stands for no scheme and is what selectScheme falls back to.
			cbClassificationScheme.addItem("");
			for (int i = 0; schemes != null && i < schemes.size(); i++)
				cbClassificationScheme.addItem(schemes.get(i));
			selectScheme(moScheme);
		}
		finally
		{
			mbSettingScheme = false;
		}
	}

	public void displayClassificationScheme(final AssetClassificationScheme scheme)
	{
		mbSettingScheme = true;
		try
		{
			moScheme = scheme;
			selectScheme(scheme);
		}
		finally
		{
			mbSettingScheme = false;
		}
	}

	private void selectScheme(AssetClassificationScheme scheme)
	{
		// Starts at index 1 to skip the blank entry and matches by scheme id rather than by
		// object.
		for (int i = 1; scheme != null && i < cbClassificationScheme.getItemCount(); i++)
		{
			Object oItem = cbClassificationScheme.getItemAt(i);
			if (oItem instanceof AssetClassificationScheme && ((AssetClassificationScheme) oItem).getM2Id() == scheme.getM2Id())
			{
				cbClassificationScheme.setSelectedIndex(i);
				return;
			}
		}
		// No scheme, or one not in the list, leaves the blank entry selected.
		if (cbClassificationScheme.getItemCount() > 0)
			cbClassificationScheme.setSelectedIndex(0);
	}

	public void setAssetClassifierButtonEnabled(final boolean enabled)
	{
		pbClassify.setEnabled(enabled);
	}

	public void setClassificationComboEnabled(final boolean enabled)
	{
		cbClassificationScheme.setEnabled(enabled);
	}

	/**
	 * Shows the group items the asset is classified under, " / " separated, in the selected scheme.
	 */
	public void displayAssetClassification(final AssetClassification classification)
	{
		// Without a current scheme there is nothing to look the group ids up in, so the text is
		// cleared.
		if (classification == null || moScheme == null)
		{
			laClassificationValue.setText("");
			return;
		}
		long[] aiGroupIds = { classification.getGroupOneM2ID(), classification.getGroupTwoM2ID(),
			classification.getGroupThreeM2ID(), classification.getGroupFourM2ID() };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < aiGroupIds.length; i++)
		{
			// A group id of 0 is skipped, and so is an id the scheme cannot resolve; for example,
			// ids 12, 0, 34, 0 that resolve to Equity and Banks give Equity / Banks.
			if (aiGroupIds[i] == 0)
				continue;
			AssetClassificationGroupItem oItem = moScheme.getGroupItemByM2ID(aiGroupIds[i]);
			if (oItem == null)
				continue;
			if (sb.length() > 0)
				sb.append(" / ");
			sb.append(oItem.getName());
		}
		laClassificationValue.setText(sb.toString());
	}

	public void setIncomePanelVisible(boolean visible)
	{
		tpIncome.setVisible(visible);
	}

	public void setFocusedIncomeTab(int selectedTab)
	{
		// An index outside the tabs, such as -1, is ignored and the current tab stays selected.
		if (selectedTab >= 0 && selectedTab < tpIncome.getTabCount())
			tpIncome.setSelectedIndex(selectedTab);
	}

	public void displayCorporateActionSummaries(final List summaries)
	{
		List<CorporateActionBean> oSummaries = new ArrayList<CorporateActionBean>();
		for (int i = 0; summaries != null && i < summaries.size(); i++)
		{
			// Only CorporateActionBean items are passed on; others are dropped, and a null list
			// gives an empty panel.
			if (summaries.get(i) instanceof CorporateActionBean)
				oSummaries.add((CorporateActionBean) summaries.get(i));
		}
		paCorporateActionPanel.setInstances(oSummaries);
		// A new set of summaries clears the detail line of any earlier action.
		laCorporateAction.setText("");
	}

	/**
	 * Shows the type, date and source reference of one corporate action below the summaries.
	 */
	public void displayCorporateAction(final CorporateAction action)
	{
		if (action == null)
		{
			laCorporateAction.setText("");
			return;
		}
		// Fields are separated by two spaces, and a cancelled action gets a translated label in
		// parentheses after them.
		laCorporateAction.setText(toText(action.getType()) + "  " + formatDate(action.getEffectiveDate()) + "  "
			+ toText(action.getSourceReference()) + (action.isCancelled() ? "  (" + translate("LAB1375") + ")" : ""));
	}

	//------------------------------------------------------------------------------------------
	// asset search
	//------------------------------------------------------------------------------------------

	public void assetSelected(AssetData oSelectedAsset)
	{
		// The state is also told how many price rows to show for the new asset.
		moState = moState.assetFound(oSelectedAsset, getNumberOfRowsToDisplay());
	}

	/**
	 * Only public assets are looked up here.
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

	public void setCursor(Cursor oCursor)
	{
		super.setCursor(oCursor);
	}

	public void handleMessage(String sMessage)
	{
		// Messages go through the application's shared user interface rather than this panel.
		CRMControl.getM2UserInterface().handleMessage(sMessage);
	}

	//------------------------------------------------------------------------------------------
	// members the Asset Info screen uses
	//------------------------------------------------------------------------------------------

	/**
	 * The asset shown, or null.
	 */
	public Asset getSelectedAsset()
	{
		return (moState == null) ? null : moState.getDisplayedAsset();
	}

	/**
	 * The asset's code on its home exchange (its access id there), else its own code; null with
	 * no asset.
	 */
	public String getSelectedAssetHomeAccessId()
	{
		Asset oAsset = getSelectedAsset();
		if (oAsset == null)
			return null;
		Exchange oHomeExchange = oAsset.getHomeExchange();
		// Returns the alternate id of the first access id whose authority UID equals the home
		// exchange's UID; with no home exchange or no match it falls back to the asset's own code.
		for (int i = 0; oHomeExchange != null && i < moAccessIds.size(); i++)
		{
			AssetAccessId oAccessId = (AssetAccessId) moAccessIds.get(i);
			if (oHomeExchange.getUID().equals(oAccessId.getAuthorityUid()))
				return oAccessId.getAlternateId();
		}
		return oAsset.getCode();
	}

	//------------------------------------------------------------------------------------------
	// CRMPanel
	//------------------------------------------------------------------------------------------

	/**
	 * Switching away is refused while an asset is being edited.
	 */
	public boolean permitPanelChange()
	{
		// With no state, for example after a failed construction, switching is allowed.
		return moState == null || moState.canChangePanel();
	}

	public void open() throws Exception
	{
	}

	public void close() throws Exception
	{
	}

	public void shutdown() throws Exception
	{
	}

	/**
	 * Prints the Securities Info report of the asset shown.
	 */
	public void print() throws Exception
	{
		Asset oAsset = getSelectedAsset();
		if (oAsset == null)
		{
			handleMessage(msSelectAnAsset);
			return;
		}
		// The report gets the access ids currently shown as well as the asset.
		new SecuritiesInfoReport(oAsset, moAccessIds).createReport();
	}

	public boolean userIsLicensed(User oUser)
	{
		// Only full CRM users may use this panel.
		return oUser.isFullCRMUser();
	}

	//------------------------------------------------------------------------------------------
	// helpers
	//------------------------------------------------------------------------------------------

	private static String toText(Object oValue)
	{
		// Null values show as empty text; anything else uses its toString.
		return (oValue == null) ? "" : oValue.toString();
	}

	private static String formatDate(Date oDate)
	{
		return (oDate == null) ? "" : M2Formatter.formatDate(oDate);
	}

	private static String formatAmount(Double oValue)
	{
		// The Double is unboxed only after the null check, so a missing amount shows as empty
		// text.
		return (oValue == null) ? "" : M2Formatter.formatAmount(oValue.doubleValue());
	}

	private M2DataSource getDataSource()
	{
		return CRMControl.getDataSource();
	}

	public void languageSet(String sLanguageCode)
	{
		// Reapplies every label, button and tab title in the newly set language.
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		laExchange.setText(translate("LAB0253"));
		pbSearchByCode.setText(translate("LAB0375"));
		pbSearchByName.setText(translate("LAB0376"));
		laCode.setText(translate("LAB0049"));
		laName.setText(translate("LAB0025"));
		laLongName.setText(translate("LAB1987"));
		laIsin.setText(translate("LAB0257"));
		laAssetType.setText(translate("LAB0026"));
		laHomeExchange.setText(translate("LAB1209"));
		laIssueCurrency.setText(translate("LAB1208"));
		laCountry.setText(translate("LAB1210"));
		laStatus.setText(translate("LAB0205"));
		laStartTrade.setText(translate("LAB1212"));
		laCeaseTrade.setText(translate("LAB1213"));
		laMaturity.setText(translate("LAB1214"));
		laContractSize.setText(translate("LAB1216"));
		laExercisePrice.setText(translate("LAB1239"));
		laHistDivRate.setText(translate("LAB1230"));
		laHistEarnRate.setText(translate("LAB1231"));
		laCouponRate.setText(translate("LAB1234"));
		laCouponType.setText(translate("LAB1264"));
		laPaymentFrequency.setText(translate("LAB1235"));
		laPaymentDate.setText(translate("LAB1236"));
		laCalculationMethod.setText(translate("LAB1237"));
		laClassification.setText(translate("LAB1204"));
		pbClassify.setText(translate("LAB1287"));
		pbEdit.setText(translate("LAB1284"));
		pbSave.setText(translate("LAB0188"));
		pbCancel.setText(translate("LAB0031"));
		pbLatestPrices.setText(translate("LAB1977"));
		pbByDate.setText(translate("LAB1978"));
		pbGo.setText(translate("LAB0599"));
		laRows.setText(translate("LAB1981"));
		pbPrevPrices.setText(translate("LAB1979"));
		pbNextPrices.setText(translate("LAB1980"));
		// Tab titles are set by position, so they rely on the tab order built in jbInit.
		tpIncome.setTitleAt(0, translate("LAB0317"));
		tpIncome.setTitleAt(1, translate("LAB0118"));
		tpLower.setTitleAt(0, translate("LAB1984"));
		tpLower.setTitleAt(1, translate("LAB0113"));
		tpLower.setTitleAt(2, translate("LAB1983"));
		// Also refreshes the message print shows when no asset is selected.
		msSelectAnAsset = translate("LAB0192");
	}

	// search
	JPanel paSearch = new JPanel();
	/**
	 * These package-visible fields are initialised in textual order when the object is created,
	 * before the constructor body calls jbInit, so placing them after the methods does not affect
	 * the layout code.
	 */
	JLabel laExchange = new JLabel();
	JComboBox cbExchange = new JComboBox();
	JTextField edSymbol = new JTextField();
	JButton pbSearchByCode = new FancyButton(60);
	JTextField edAssetDescription = new JTextField();
	JButton pbSearchByName = new FancyButton(60);

	// details
	JPanel paCentre = new JPanel();
	JPanel paDetails = new JPanel();
	JLabel laCode = new JLabel();
	JLabel laCodeValue = new JLabel();
	JLabel laName = new JLabel();
	JTextField edName = new JTextField();
	JLabel laLongName = new JLabel();
	JLabel laLongNameValue = new JLabel();
	JLabel laIsin = new JLabel();
	JTextField edIsin = new JTextField();
	JLabel laAssetType = new JLabel();
	JLabel laAssetTypeValue = new JLabel();
	JLabel laHomeExchange = new JLabel();
	JLabel laHomeExchangeValue = new JLabel();
	JLabel laIssueCurrency = new JLabel();
	JLabel laIssueCurrencyValue = new JLabel();
	JLabel laCountry = new JLabel();
	JLabel laCountryValue = new JLabel();
	JLabel laStatus = new JLabel();
	JLabel laStatusValue = new JLabel();
	JLabel laStartTrade = new JLabel();
	JLabel laStartTradeValue = new JLabel();
	JLabel laCeaseTrade = new JLabel();
	JLabel laCeaseTradeValue = new JLabel();
	JLabel laMaturity = new JLabel();
	JLabel laMaturityValue = new JLabel();
	JLabel laContractSize = new JLabel();
	JLabel laContractSizeValue = new JLabel();
	JLabel laExercisePrice = new JLabel();
	JLabel laExercisePriceValue = new JLabel();
	JPanel paEditButtons = new JPanel();
	JButton pbEdit = new FancyButton(75);
	JButton pbSave = new FancyButton(75);
	JButton pbCancel = new FancyButton(75);

	// income
	JTabbedPane tpIncome = new JTabbedPane();
	JPanel paDividend = new JPanel();
	JLabel laHistDivRate = new JLabel();
	JLabel laHistDivRateValue = new JLabel();
	JLabel laHistEarnRate = new JLabel();
	JLabel laHistEarnRateValue = new JLabel();
	JPanel paInterest = new JPanel();
	JLabel laCouponRate = new JLabel();
	JLabel laCouponRateValue = new JLabel();
	JLabel laCouponType = new JLabel();
	JLabel laCouponTypeValue = new JLabel();
	JLabel laPaymentFrequency = new JLabel();
	JLabel laPaymentFrequencyValue = new JLabel();
	JLabel laPaymentDate = new JLabel();
	JLabel laPaymentDateValue = new JLabel();
	JLabel laCalculationMethod = new JLabel();
	JLabel laCalculationMethodValue = new JLabel();

	// classification
	JPanel paClassification = new JPanel();
	JLabel laClassification = new JLabel();
	M2ComboBox cbClassificationScheme = new M2ComboBox();
	JButton pbClassify = new FancyButton(75);
	JLabel laClassificationValue = new JLabel();

	// prices, access ids, corporate actions
	JTabbedPane tpLower = new JTabbedPane();
	JPanel paPrices = new JPanel();
	JPanel paPriceControls = new JPanel();
	JButton pbLatestPrices = new FancyButton(90);
	JButton pbByDate = new FancyButton(75);
	JButton pbPriceDate = new FancyButton(20);
	/**
	 * Gives the date picker used by the date button and the validateDate check used by Go.
	 */
	DateTextField edPriceDate = new DateTextField();
	JButton pbGo = new FancyButton(40);
	JLabel laRows = new JLabel();
	JComboBox cbRows = new JComboBox();
	JButton pbPrevPrices = new FancyButton(60);
	JButton pbNextPrices = new FancyButton(60);
	JTable tbPrices = new JTable();
	/**
	 * Field initialisers run top to bottom, so the table must be declared before its scroll pane
	 * or the scroll pane would be built around null.
	 */
	JScrollPane spPrices = new JScrollPane(tbPrices);
	JTable tbAccessIds = new JTable();
	JScrollPane spAccessIds = new JScrollPane(tbAccessIds);
	JPanel paCorporateActions = new JPanel();
	/**
	 * Holds the corporate action summaries set by displayCorporateActionSummaries; the label below
	 * shows the detail of one action.
	 */
	CorporateActionPanel paCorporateActionPanel = new CorporateActionPanel();
	JLabel laCorporateAction = new JLabel();
}
