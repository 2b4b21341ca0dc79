/*
 * Shows a client's movements in a table and drives a right-click popup of movement operations,
 * many of which gather the selected rows and send them to the M2 web client or open an editing
 * dialog. bcInit builds the control panel, the selection listener and every menu item, and adds
 * items to the popup according to the user's support flag and privileges, read once during
 * construction. Mouse clicks pass through mouseClicked, which sets item visibility from the
 * clicked row's type code and then opens the movement on a double click or the term deposit editor
 * on a single click in the info column. setClient records the selected client, which most actions
 * need, and clears the table when that client changes. Results and errors reach the user through
 * the CRM frame's message handlers, a JOptionPane, or a balloon tip anchored to a thin label above
 * the table.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.controller.movements.UnverifiedBean;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.assetinfo.pvt_asset.TermDepositEditorPanel;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.holdings.costbase.view.CostBaseAnalysisDialog;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.panel.ControlPanel;
import com.ralbera.m2crm.util.BalloonTipDialog;
import com.ralbera.m2crm.util.UpdateUI;
import com.ralbera.m2crm.view_movement.MovementDialogFactory;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.client.movements.HoldingMatchResult;
import com.ralbera.m2web.client.movements.MatchItemPairBean;
import com.ralbera.m2web.holdings.CostBaseAnalysis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Panel listing a client's movements, with a right-click menu of movement
 * operations.
 */
class MovementSearchPanel extends JPanel implements ClientSelectionListener,
		MouseListener, UpdateUI {

	private BorderLayout borderLayout1 = new BorderLayout();
	private JScrollPane spMovements = new JScrollPane();
	private JTable tbMovements = new MovementTable();
	/**
	 * Named separators let each menu group's divider be added with its group;
	 * enableRightClickPopupMenu also hides and shows the opening-balance and income separators.
	 */
	private JSeparator miMatchSeparator = new JSeparator();
	private JSeparator miSettleSeparator = new JSeparator();
	private JSeparator miCapFlowSeparator = new JSeparator();
	private JSeparator miConvertOpeningBalanceSeparator = new JSeparator();
	private JSeparator miMvmtIncomeSeparator = new JSeparator();
	private JSeparator miAdjustPerformanceSeparator = new JSeparator();

	/**
	 * Built in bcInit; most item actions hide it first so it does not stay open behind the dialogs
	 * or messages they raise.
	 */
	private JPopupMenu rightClickPopupMenu = null;
	private JMenuItem miChangeBalance = null;
	private JMenuItem miAdjustPerformance = null;
	private JMenuItem miValidSupercession = null;
	private JMenuItem miAnalyseCostBase = null;
	private JMenuItem miDirectConsolidate = null;
	private JMenuItem miTermDeposit = null;

	/**
	 * Conversion items: enableRightClickPopupMenu sets their visibility per clicked row, but they
	 * appear only if bcInit added them for a support user or a holder of the matching privilege.
	 */
	private JMenuItem miConvertCashInterestReceipt = null;
	private JMenuItem miConvertCouponInterestReceipt = null;
	private JMenuItem miConvertTermDepositInterestReceipt = null;
	private JMenuItem miConvertDividendReceipt = null;
	private JMenuItem miConvertFundDistribReceipt = null;
	private JMenuItem miConvertMgmtFeePayment = null;
	private JMenuItem miConvertInterestPayment = null;
	private JMenuItem miConvertOpeningBalance = null;
	private JMenuItem miMatchItems = null;
	private JMenuItem miUnmatchItems = null;
	private JMenuItem miSettleItems = null;
	private JMenuItem miSettleScreen = null;
	private JMenuItem miUnsettleItems = null;
	private JMenuItem miAutoMatchOpenItemsAllAccs = null;
	private JMenuItem miAutoMatchSettleItemsAllAccs = null;
	private JMenuItem miAutoMatchCapitalFlows = null;
	private JMenuItem miCreateUnverifiedRecord = null;

	/**
	 * jbInit lays out the anchor strip and scroll pane before bcInit adds the control panel to the
	 * south and builds the menu; any exception is logged and leaves a partly built panel instead
	 * of propagating.
	 */
	public MovementSearchPanel() {
		super();
		try {
			jbInit();

			bcInit();
			spMovements
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

			internationalize();
		} catch (Exception e) {
			moLogger.error("Exception", e);
		}
	}

	/**
	 * Blank label that balloon tips and the term deposit WizardPanel are positioned against.
	 */
	JLabel laBalloonTipAnchor = null;

	void jbInit() throws Exception {
		setLayout(borderLayout1);

		// Preferred, minimum and maximum are all 100x1, so the strip above the table stays one
		// pixel tall.
		laBalloonTipAnchor = new JLabel("                  ");
		Dimension laBallonTipAnchorDimension = new Dimension(100, 1);
		JPanel balloonTipPanel = new JPanel(new BorderLayout(0, 0));
		laBalloonTipAnchor.setPreferredSize(laBallonTipAnchorDimension);
		laBalloonTipAnchor.setMinimumSize(laBallonTipAnchorDimension);
		laBalloonTipAnchor.setMaximumSize(laBallonTipAnchorDimension);
		balloonTipPanel.add(laBalloonTipAnchor, BorderLayout.CENTER);
		add(balloonTipPanel, BorderLayout.NORTH);

		add(spMovements, BorderLayout.CENTER);
		// The table becomes the scroll pane's view, so the white viewport background set in bcInit
		// shows below the last row.
		spMovements.getViewport().add(tbMovements, null);
	} // private void jbInit() throws Exception {....}

	// the panel holding controls for the table
	private Object moMovementControlPanel = null;

	/**
	 * Set in bcInit, so it returns null until construction has reached that point.
	 */
	public MovementControlPanel getMovementControlPanel() {
		return (MovementControlPanel) moMovementControlPanel;
	}

	private Object moControlPanel = null;

	private ControlPanel getControlPanel() {
		return (ControlPanel) moControlPanel;
	}

	/**
	 * Wires the controls, listeners and popup; it reads the data source user, so that user must be
	 * available when the panel is constructed.
	 */
	private void bcInit() {
		spMovements.getViewport().setBackground(Color.white);

		// The ControlPanel wraps the movement controls and is placed south of the table.
		ControlPanel oControlPanel = new ControlPanel();
		moControlPanel = oControlPanel;
		MovementControlPanel oMovementControlPanel = new MovementControlPanel();
		moMovementControlPanel = oMovementControlPanel;
		// The movement control panel works on this same table instance.
		oMovementControlPanel.setMovementTable((MovementTable) tbMovements);

		oControlPanel.setControlPanel(oMovementControlPanel,
				oMovementControlPanel.getHideButton(), translate("LAB0601"));
		add(oControlPanel, BorderLayout.SOUTH);

		tbMovements.addMouseListener(this);
		// Shows the term deposit item only while the changed row is a TermDeposit movement; every
		// other path falls through and hides it.
		tbMovements.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// getFirstIndex is the first row of the changed range, e.g. moving the
						// selection from row 5 to row 2 yields 2.
						int index = e.getFirstIndex();
						MovementTableModel tableModel = (MovementTableModel) tbMovements
								.getModel();
						// Guards against indexes outside the model, such as -1 or a row past the
						// end, before calling get.
						if (index >= 0 && index < tableModel.getRowCount()) {
							Movement movement = tableModel
									.get(index);
							if (movement != null
									&& movement
											.isMovementType(Movement.MovementType.TermDeposit)) {
								miTermDeposit.setVisible(true);
								return;
							}
						}
						miTermDeposit.setVisible(false);
					}
				});

		// The table is notified of this panel's resize and visibility events.
		addComponentListener((MovementTable) tbMovements);

		rightClickPopupMenu = new JPopupMenu();

		miChangeBalance = new JMenuItem("Change Opening Balance Details");
		miChangeBalance.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				changeMovementsOpeningBalance();
			}
		});

		miAdjustPerformance = new JMenuItem("Adjust Performance Details");
		miAdjustPerformance.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				adjustPerformanceDetails();
			}
		});

		miValidSupercession = new JMenuItem("Validate/Apply Supercession");
		miValidSupercession.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				validateSupercession();
			}
		});

		miAnalyseCostBase = new JMenuItem("Analyse Cost Base");
		miAnalyseCostBase.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				analyseCostBase();
			}
		});

		miDirectConsolidate = new JMenuItem("Convert to Consolidation (Direct)");
		miDirectConsolidate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				convertToDirectConsolidate();
			}
		});

		miTermDeposit = new JMenuItem("View/Edit Term Deposit Info");
		miTermDeposit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				// Nearly opaque white panel (alpha 237) with black labels; a click in the info
				// column uses white labels instead.
				viewEditTermDeposit(new Color(255, 255, 255, 237), Color.black);
			}
		});

		new JSeparator();

		miConvertCashInterestReceipt = new JMenuItem(
				"Convert to Cash Interest Receipt");
		miConvertCashInterestReceipt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				convertInvestment("convertCashInterestReceipt");
			}
		});

		miConvertCouponInterestReceipt = new JMenuItem(
				"Convert to Coupon Interest Receipt");
		miConvertCouponInterestReceipt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				convertInvestment("convertCouponInterestReceipt");
			}
		});

		miConvertTermDepositInterestReceipt = new JMenuItem(
				"Convert to Term Deposit Interest Receipt");
		miConvertTermDepositInterestReceipt
				.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						rightClickPopupMenu.setVisible(false);
						convertInvestment("convertTermDepInterestReceipt");
					}
				});

		miConvertDividendReceipt = new JMenuItem("Convert to Dividend Receipt");
		miConvertDividendReceipt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				convertInvestment("convertDividendReceipt");
			}
		});

		miConvertFundDistribReceipt = new JMenuItem(
				"Convert to Fund Distribution Receipt");
		miConvertFundDistribReceipt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				convertInvestment("convertFundDistribReceipt");
			}
		});

		miConvertMgmtFeePayment = new JMenuItem(
				"Convert to Management Fee Payment");
		miConvertMgmtFeePayment.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				convertInvestment("convertMgmtFeePayment");
			}
		});

		miConvertInterestPayment = new JMenuItem("Convert to Interest Payment");
		miConvertInterestPayment.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				convertInvestment("convertInterestPayment");
			}
		});

		miConvertOpeningBalance = new JMenuItem(
				"Convert Opening Balance to underlying parcels with actual Cost Base");
		miConvertOpeningBalance.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);
				// Needs both a selected row and a selected client; otherwise the click does
				// nothing.
				Movement selectedMovement = getSelectedMovement();
				if (null != selectedMovement && null != moSelectedClient) {
					String validateMsg = MovementController.instance()
							.convertOpeningBalance(selectedMovement);
					// convertOpeningBalance returns a message only when something must be
					// reported; null means nothing is shown.
					if (null != validateMsg) {
						BalloonTipDialog.displayToolTipDialog("Movements",
								validateMsg, laBalloonTipAnchor, 120);
					}
				}
			}
		});

		miMatchItems = new JMenuItem("Match Selected Open Items");
		miMatchItems.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);

				// Exactly two rows must be selected; any other count falls through to the
				// instruction message at the end.
				List<Movement> movements = getSelectedMovements();
				if (!movements.isEmpty() && movements.size() == 2) {
					MatchItemPairBean matchPair = new MatchItemPairBean();

					// The first of the pair is tested first: whichever carries a cash code
					// (DEPOSIT, WITHDRW, MISC_PYMT, MISC_RCV) goes into the settlement header id
					// and the other into the cash header id, e.g. rows (BUY, DEPOSIT) give
					// settlement = DEPOSIT, cash = BUY.
					String typeCode = movements.get(0).getTypeCode();
					String typeCode2 = movements.get(1).getTypeCode();
					if (typeCode.equals("DEPOSIT") || typeCode.equals("WITHDRW")
							|| typeCode.equals("MISC_PYMT")
							|| typeCode.equals("MISC_RCV")) {
						matchPair.setSettlementHeaderId(movements.get(0)
								.getUIDAsLong());
						matchPair.setCashMvmtHeaderId(movements.get(1)
								.getUIDAsLong());
					} else if ((typeCode2.equals("DEPOSIT")
							|| typeCode2.equals("WITHDRW")
							|| typeCode2.equals("MISC_PYMT") || typeCode2
								.equals("MISC_RCV"))) {
						matchPair.setSettlementHeaderId(movements.get(1)
								.getUIDAsLong());
						matchPair.setCashMvmtHeaderId(movements.get(0)
								.getUIDAsLong());
					} else {
						CRMControl
								.getCRMFrame()
								.handleError(
										"When matching movements, at least one of the movements must be a cash movement (deposit,withdrawal,payment,receipt).");
						return;
					}

					// The service takes an array, here of one pair.
					MatchItemPairBean[] matchPairs = new MatchItemPairBean[] { matchPair };
					try {

						WebServiceClientFactory.getM2WebClient()
								.matchOpenItems(matchPairs);
						CRMControl.getCRMFrame().handleMessage(
								"Movements matched successfully.");
					} catch (Exception ex) {
						moLogger.error(ex.getMessage());
						// The Axis fault prefix is stripped so the user sees only the server's own
						// text.
						CRMControl
								.getCRMFrame()
								.handleError(
										ex.getMessage().replace(
												"org.apache.axis2.AxisFault: ",
												""));
					}
					return;
				}
				CRMControl
						.getCRMFrame()
						.handleError(
								"To match movements, you must select two movements at once, using Ctrl+Click.");
			}
		});

		miUnmatchItems = new JMenuItem("Unmatch Selected Open Items");
		miUnmatchItems.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);

				List<Movement> movements = getSelectedMovements();
				if (!movements.isEmpty() && movements.size() == 2) {
					MatchItemPairBean matchPair = new MatchItemPairBean();

					String typeCode = movements.get(0).getTypeCode();
					String typeCode2 = movements.get(1).getTypeCode();

					// Unmatching uses selection order for the pair with no type check; the server
					// decides whether the pair is matched.
					matchPair.setSettlementHeaderId(movements.get(0)
							.getUIDAsLong());
					matchPair.setCashMvmtHeaderId(movements.get(1)
							.getUIDAsLong());

					MatchItemPairBean[] matchPairs = new MatchItemPairBean[] { matchPair };
					try {
						WebServiceClientFactory.getM2WebClient()
								.unmatchOpenItems(matchPairs);
						CRMControl.getCRMFrame().handleMessage(
								"Movements unmatched successfully.");
					} catch (Exception ex) {
						moLogger.error(ex.getMessage());
						CRMControl.getCRMFrame().handleError(ex.getMessage());
					}
					return;
				}
				CRMControl
						.getCRMFrame()
						.handleError(
								"To unmatch movements, you must select two matched movements at once, using Ctrl+Click.");
			}
		});

		miCreateUnverifiedRecord = new JMenuItem("Create Unverified Record");
		miCreateUnverifiedRecord.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Requires a selected client and exactly one ASSET_IN or ASSET_OUT row whose type
				// override is absent or blank.
				rightClickPopupMenu.setVisible(false);
				if (moSelectedClient == null) {
					showMessage("Please select a client");
					return;
				}
				final String message = "Please select an unverified (no type-override) Asset-In or Asset-Out record.";
				List<Movement> movements = getSelectedMovements();
				if (!movements.isEmpty() && movements.size() == 1) {
					final Movement movement = movements.get(0);
					if (movement.getTypeCode().equals("ASSET_IN")
							|| movement.getTypeCode().equals("ASSET_OUT")) {
						if (movement.getTypeOverride() == null
								|| movement.getTypeOverride().getCode().trim()
										.length() == 0) {
							// create the unverified record
							moM2UserInterface.startTask(new Runnable() {
								@Override
								public void run() {
									try {

										// Fetches the full movement by UID; quantity, net amount,
										// asset and currency come from this copy, while the
										// account id comes from the table row.
										Movement realMvmt = CRMControl
												.getDataSource()
												.getMovementRequest(
														movement.getUID());

										UnverifiedBean verifyBean = new UnverifiedBean();
										verifyBean
												.setAccountId(Long
														.parseLong(movement
																.getAccount()
																.getCRMID()));
										verifyBean.setAdjustQty(realMvmt
												.getQuantity());
										verifyBean.setAdjustVal(realMvmt
												.getNetAmt());
										verifyBean.setAssetSymbol(realMvmt
												.getAsset().getCode());
										verifyBean.setAssetExchange(realMvmt
												.getAsset().getExchangeCode());
										verifyBean.setAssetM2Id(realMvmt
												.getAsset().getUIDAsLong());
										verifyBean.setCcyCode(realMvmt
												.getCurrency());
										// Cost per share is value over quantity, e.g. 1500 / 300 =
										// 5.0; a zero quantity leaves it unset instead of dividing
										// by zero.
										if (verifyBean.getAdjustQty() != 0.0d) {
											verifyBean
													.setCostPricePerShare(verifyBean
															.getAdjustVal()
															/ verifyBean
																	.getAdjustQty());
										}
										verifyBean.setMovementDate(realMvmt
												.getDate());
										verifyBean.setMovementM2Id(realMvmt
												.getUIDAsLong());
										// ASSET_IN maps to AIN; the only other type reaching here
										// is ASSET_OUT, mapped to AOU.
										if (movement.getTypeCode().equals(
												"ASSET_IN")) {
											verifyBean.setMovementType("AIN");
										} else {
											verifyBean.setMovementType("AOU");
										}
										// A CRM UID that is not numeric throws
										// NumberFormatException, which the catch below reports as
										// a message.
										verifyBean.setOwnerId(Long
												.parseLong(realMvmt.getClient()
														.getCRMUID()));

										WebServiceClientFactory
												.getAdvisorClient()
												.createUnverifiedRecord(
														verifyBean);
										// Messages raised inside the task go through
										// handleMessageLater rather than the frame's direct
										// handlers.
										moM2UserInterface
												.handleMessageLater("Unverified record created");
									} catch (Exception ex) {
										moLogger.error(ex.getMessage(), ex);
										moM2UserInterface
												.handleMessageLater("An unexpected error occurred. "
														+ ex.getMessage());
									}
								}
							}, "Loading movement - for unverify");
						}
					}
					return;
				}
				showMessage(message);
			}
		});
		miAutoMatchCapitalFlows = new JMenuItem(
				"Auto Match Capital Flows all Accounts for this Portfolio");
		miAutoMatchCapitalFlows.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				rightClickPopupMenu.setVisible(false);
				if (moSelectedClient == null) {
					showMessage("Please select a client");
					return;
				}
				// match capital flows pressed
				try {
					// Only the client's UID varies; the other arguments are fixed, and a null
					// result is reported with the same text as a failure.
					String result = WebServiceClientFactory.getM2WebClient()
							.matchCapitalFlows("", "",
									new Long(moSelectedClient.getUIDAsLong()),
									null, "", true, 0, false);
					CRMControl.getCRMFrame()
							.handleMessage(
									result != null ? result
											: "An unexpected error occurred while matching the capital flows.");
				} catch (Exception e) {
					moLogger.error(e.getMessage(), e);
					CRMControl
							.getCRMFrame()
							.handleMessage(
									"An unexpected error occurred while matching the capital flows.");
				}
			}
		});
		miAutoMatchOpenItemsAllAccs = new JMenuItem(
				"Auto Match Open Items all Accounts (where applicable) for this Portfolio");
		miAutoMatchOpenItemsAllAccs.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				rightClickPopupMenu.setVisible(false);
				// The inner catch logs a service failure, including the NullPointerException
				// thrown with no client selected, and leaves the result null, so the user gets the
				// generic message.
				HoldingMatchResult matchResult = null;
				try {
					try {
						matchResult = WebServiceClientFactory.getM2WebClient()
								.matchOwnerOpenItems(
										moSelectedClient.getUIDAsLong());
					} catch (Exception e) {
						moLogger.error(e.getMessage(), e);
					}
					if (matchResult == null) {
						CRMControl
								.getCRMFrame()
								.handleMessage(
										"An unexpected error occurred during the auto matching process.");
					} else {
						StringBuilder message = new StringBuilder();
						// A positive error code shows the server's error text; otherwise the three
						// counts are listed, e.g. 4 buy/sell matches, 2 other, 1 unmatched.
						if (matchResult.getErrorCode() > 0) {
							message.append(matchResult.getError());
						} else {
							message.append(
									"Matching completed:\n\nTotal Buy/Sell -> Cash matches = ")
									.append(matchResult
											.getMatchedBuySellCount());
							message.append("\nTotal other matches = ").append(
									matchResult.getMatchedOtherCount());
							message.append(
									"\nTotal remaining unmatched items = ")
									.append(matchResult.getUnmatchedCount());
						}
						CRMControl.getCRMFrame().handleMessage(
								message.toString());
					}
				} catch (Exception ex) {
					moLogger.error(ex.getMessage());
					CRMControl
							.getCRMFrame()
							.handleError(
									ex.getMessage().replace(
											"org.apache.axis2.AxisFault: ", ""));
				}
			}
		});

		miSettleScreen = new JMenuItem("Manual Settlements Screen");
		miSettleScreen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);

				// The dialog is built after the current event finishes, once the popup is hidden.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Uses every movement held by the control panel, not only the selected
						// rows.
						List<Movement> movements = getMovementControlPanel()
								.getMovements();

						SettlementsDialog dialog = new SettlementsDialog(
								CRMControl.getCRMFrame(), true);
						dialog.displayMovements(movements);

					}
				});
			}
		});

		miSettleItems = new JMenuItem("Settle Selected Items");
		miSettleItems.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);

				List<Movement> movements = getSelectedMovements();
				// Needs two or more selected rows; any single-row or empty selection ends at the
				// message below.
				if (!movements.isEmpty() && movements.size() >= 2) {

					// Investment profit/loss movements contribute their net amount, all others
					// their cash amount.
					BigDecimal total = new BigDecimal(0);
					for (Movement movement : movements) {
						if (movement.isInvestmentMarketProfiLossMovement()) {
							total = total.add(new BigDecimal(movement
									.getNetAmt()));
						} else {
							total = total.add(new BigDecimal(movement
									.getCashAmt()));
						}
					}
					// Rounded to two decimals HALF_UP before the zero test, e.g. cash "250.00" and
					// "-250.00" give 0.00 and pass, while "250.00" and "-249.99" give 0.01 and are
					// rejected.
					total = total.setScale(2, RoundingMode.HALF_UP);
					if (total.doubleValue() != 0) {
						CRMControl
								.getCRMFrame()
								.handleError(
										"To settle movements, the sum of the net amounts must be zero. (total value = "
												+ total + ")");
						return;
					}

					// Each movement adds its account: investment movements their account UID, cash
					// settlement movements their cash account UID; any other kind rejects the
					// whole request.
					Set<String> accountSet = new HashSet<String>();
					for (Movement movement : movements) {
						if (movement.isInvestmentMarketProfiLossMovement()) {
							accountSet.add(movement.getAccountUid());

							// An investment movement that also posts cash is rejected here.
							Double cashAmt = Double.parseDouble(movement
									.getCashAmt());
							if (cashAmt != 0) {
								CRMControl
										.getCRMFrame()
										.handleError(
												"You cannot settle cash posting investment movements via this mechanism.");
								return;
							}
						} else if (movement.isCashSettlementMovement()) {
							accountSet.add(movement.getCashAccountUid());
						} else {
							CRMControl
									.getCRMFrame()
									.handleError(
											"Settlement movements must be one of deposit,withdrawal,payment,receipt or asset-in/out,buy,sell.");
							return;
						}
					}
					// More than one distinct account in the set rejects the request.
					if (accountSet.size() > 1) {
						CRMControl.getCRMFrame().handleError(
								"Settlement movements must be in the same owner account.");
						return;
					}

					// UIDs are sent in selection order, i.e. ascending row order.
					String[] movementUids = new String[movements.size()];
					for (int i = 0; i < movements.size(); i++) {
						movementUids[i] = movements.get(i).getUID();
					}

					try {
						WebServiceClientFactory.getM2WebClient()
								.matchManyManySettlementItems(movementUids);
						CRMControl.getCRMFrame().handleMessage(
								"Movements settled successfully.");
					} catch (Exception ex) {
						moLogger.error(ex.getMessage());
						CRMControl
								.getCRMFrame()
								.handleError(
										ex.getMessage().replace(
												"org.apache.axis2.AxisFault: ",
												""));
					}
					return;
				}
				CRMControl
						.getCRMFrame()
						.handleError(
								"To settle movements, you must select two or more movements at once, using Ctrl+Click.");
			}
		});

		miUnsettleItems = new JMenuItem("Unsettle Selected Items");
		miUnsettleItems.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				rightClickPopupMenu.setVisible(false);

				List<Movement> movements = getSelectedMovements();
				// Only the count is checked here; whether the items are settled is left to the
				// server.
				if (movements.size() < 2) {
					CRMControl
							.getCRMFrame()
							.handleError(
									"To unsettle movements, you must select two or more settled movements at once, using Ctrl+Click.");
				} else {

					// Row UIDs in ascending row order.
					String[] movementUids = new String[movements.size()];
					for (int i = 0; i < movements.size(); i++) {
						movementUids[i] = movements.get(i).getUID();
					}

					try {
						WebServiceClientFactory.getM2WebClient()
								.unmatchSettledItems(movementUids);
						CRMControl.getCRMFrame().handleMessage(
								"Movements unsettled successfully.");
					} catch (Exception ex) {
						moLogger.error(ex.getMessage());
						CRMControl
								.getCRMFrame()
								.handleError(
										ex.getMessage().replace(
												"org.apache.axis2.AxisFault: ",
												""));
					}
				}
			}
		});

		miAutoMatchSettleItemsAllAccs = new JMenuItem(
				"Auto Settle Items all Accounts (where applicable) for this Portfolio");
		miAutoMatchSettleItemsAllAccs.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				rightClickPopupMenu.setVisible(false);
				// Same flow as the open-item auto match, calling matchOwnerSettlements; a null
				// client ends in the generic message through the inner catch.
				HoldingMatchResult matchResult = null;
				try {
					try {
						matchResult = WebServiceClientFactory.getM2WebClient()
								.matchOwnerSettlements(
										moSelectedClient.getUIDAsLong());
					} catch (Exception e) {
						moLogger.error(e.getMessage(), e);
					}
					if (matchResult == null) {
						CRMControl
								.getCRMFrame()
								.handleMessage(
										"An unexpected error occurred during the auto matching process.");
					} else {
						StringBuilder message = new StringBuilder();
						if (matchResult.getErrorCode() > 0) {
							message.append(matchResult.getError());
						} else {
							message.append(
									"Matching completed:\n\nTotal Buy/Sell (with cash) -> Cash matches = ")
									.append(matchResult
											.getMatchedBuySellCount());
							message.append("\nTotal other matches = ").append(
									matchResult.getMatchedOtherCount());
							message.append(
									"\nTotal remaining unmatched items = ")
									.append(matchResult.getUnmatchedCount());
						}
						CRMControl.getCRMFrame().handleMessage(
								message.toString());
					}
				} catch (Exception ex) {
					moLogger.error(ex.getMessage());
					CRMControl
							.getCRMFrame()
							.handleError(
									ex.getMessage().replace(
											"org.apache.axis2.AxisFault: ", ""));
				}
			}
		});

		// The flags are read once; a later change of privileges does not alter this menu.
		boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
		boolean openBalancePriv = CRMControl.getDataSource().getUser()
				.hasOpenBalanceCostBasePrivilege();
		boolean mvmtIncomeConvertPriv = CRMControl.getDataSource().getUser()
				.hasMovementIncomeConvertPrivilege();
		// Change balance, term deposit and cost base analysis are added for every user; the term
		// deposit item's visibility follows the table selection.
		rightClickPopupMenu.add(miChangeBalance);

		rightClickPopupMenu.add(miTermDeposit);

		// Support users get performance adjustment and supercession validation.
		if (isSupportUser) {
			rightClickPopupMenu.add(miAdjustPerformanceSeparator);
			rightClickPopupMenu.add(miAdjustPerformance);
			rightClickPopupMenu.add(miValidSupercession);
		}

		rightClickPopupMenu.add(miAnalyseCostBase);

		// The income conversions are added for support users or holders of the income-convert
		// privilege.
		if (isSupportUser || mvmtIncomeConvertPriv) {
			rightClickPopupMenu.add(miMvmtIncomeSeparator);
			rightClickPopupMenu.add(miConvertCashInterestReceipt);
			rightClickPopupMenu.add(miConvertCouponInterestReceipt);
			rightClickPopupMenu.add(miConvertDividendReceipt);
			rightClickPopupMenu.add(miConvertFundDistribReceipt);
			rightClickPopupMenu.add(miConvertTermDepositInterestReceipt);
			rightClickPopupMenu.add(miConvertMgmtFeePayment);
			rightClickPopupMenu.add(miConvertInterestPayment);
		}
		// Convert Opening Balance option
		if (isSupportUser || openBalancePriv) {
			// Opening balance conversion is added for support users or holders of the cost base
			// privilege.
			rightClickPopupMenu.add(miConvertOpeningBalanceSeparator);
			rightClickPopupMenu.add(miConvertOpeningBalance);
		}

		// Convert to Direct Consolidate
		if (isSupportUser) {
			rightClickPopupMenu.add(miDirectConsolidate);
		}

		// Matching, settlement, capital flow and unverified record items are added only for
		// support users.
		if (isSupportUser) {
			rightClickPopupMenu.add(miMatchSeparator);
			rightClickPopupMenu.add(miMatchItems);
			rightClickPopupMenu.add(miUnmatchItems);
			rightClickPopupMenu.add(miAutoMatchOpenItemsAllAccs);

			rightClickPopupMenu.add(miSettleSeparator);
			rightClickPopupMenu.add(miSettleItems);
			rightClickPopupMenu.add(miUnsettleItems);
			rightClickPopupMenu.add(miSettleScreen);
			rightClickPopupMenu.add(miAutoMatchSettleItemsAllAccs);

			rightClickPopupMenu.add(miCapFlowSeparator);
			rightClickPopupMenu.add(miAutoMatchCapitalFlows);

			rightClickPopupMenu.add(new JSeparator());
			rightClickPopupMenu.add(miCreateUnverifiedRecord);

		}
	}

	/**
	 * Null until a client is chosen; many actions check it and stop with a message or silently.
	 */
	private Client moSelectedClient = null;

	/**
	 * A non-null client equal to the current one returns early, so reselecting it keeps the table;
	 * a null client clears the table and is stored.
	 */
	public void setClient(Client oClient) {
		try {
			moLogger.debug("setClient called with oClient = " + oClient
					+ " moSelectedClient = " + moSelectedClient);

			// Both must be non-null before equals is called.
			if ((null != oClient) && (null != moSelectedClient)) {
				if (oClient.equals(moSelectedClient)) {
					return;
				}
			}
			((MovementTable) tbMovements).clear();
			// The field is assigned after the table and control panel are updated, so if either
			// step throws, the previous client is kept.
			getMovementControlPanel().setClient(oClient);
			moSelectedClient = oClient;

			moLogger.debug("setting moSelectedClient to " + moSelectedClient);
		} catch (Exception e) {
			moLogger.error("Exception in setClient...", e);
		}
	}

	private M2UserInterface moM2UserInterface = null;

	/**
	 * Must be called before any action that runs a task through startTask, since those use this
	 * field directly.
	 */
	public void setM2UserInterface(M2UserInterface oM2UserInterface) {
		moM2UserInterface = oM2UserInterface;
		getMovementControlPanel().setM2UserInterface(oM2UserInterface);
	}

	void pbGo_actionPerformed(ActionEvent e) {
	} // void pbGo_actionPerformed(ActionEvent e) {...}

	/**
	 * Modal information dialog centered on the given parent.
	 */
	private void showMessage(Component oParent, String sMessage) {
		JOptionPane.showMessageDialog(oParent, sMessage);
	} // private void showMessage(Component oParent, String sMessage) {...}

	private void showMessage(String sMessage) {
		showMessage(this, sMessage);
	} // private void showMessage(String sMessage) {...}

	private Object moProgressBarDialog = null;

	/**
	 * Stored as Object and cast back here; setProgressBarDialog also forwards it to the movement
	 * control panel.
	 */
	public ProgressBarDialog getProgressBarDialog() {
		return (ProgressBarDialog) moProgressBarDialog;
	}

	public void setProgressBarDialog(ProgressBarDialog oProgressBarDialog) {
		moProgressBarDialog = oProgressBarDialog;
		getMovementControlPanel().setProgressBarDialog(oProgressBarDialog);
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	} // private String translate(String sIdentifier) {...}

	private void internationalize() {
	} // private void internationalize() {...}

	void pbOptions_actionPerformed(ActionEvent e) {
	} // void pbOptions_actionPerformed(ActionEvent e) {...}

	/**
	 * Returns the movement at the lowest selected row, or null when nothing is selected.
	 */
	private Movement getSelectedMovement() {
		Movement selectedMovement = null;

		int rowID = tbMovements.getSelectedRow();
		if (rowID >= 0) {
			MovementTableModel tableModel = (MovementTableModel) tbMovements
					.getModel();
			selectedMovement = tableModel.get(rowID);
		}
		return selectedMovement;
	}

	/**
	 * Returns movements in ascending row order and an empty list, not null, when no rows are
	 * selected.
	 */
	@SuppressWarnings("unchecked")
	private List<Movement> getSelectedMovements() {
		int[] rows = tbMovements.getSelectedRows();

		List<Movement> results = new ArrayList<Movement>();

		if (rows != null && rows.length > 0) {
			MovementTableModel tableModel = (MovementTableModel) tbMovements
					.getModel();

			for (int row : rows) {
				results.add(tableModel.get(row));
			}
		}
		return results;
	}

	private JDialog movementDialog = null;

	// Shows the movement in a dialog box
	private void viewMovement(final Movement movement) {
		// Does nothing without a movement or a selected client.
		if (null == movement || null == moSelectedClient)
			return;

		// Cleared so a dialog left by an earlier call is not shown again.
		movementDialog = null;
		// The task reloads the full movement by UID and asks MovementDialogFactory for a dialog;
		// any Throwable is logged and reported.
		moM2UserInterface.startTask(new Runnable() {
			@Override
			public void run() {
				try {
					Movement realMovement = CRMControl.getDataSource()
							.getMovementRequest(movement.getUID());

					movementDialog = MovementDialogFactory
							.getDialog(CRMControl.getCRMFrame(), realMovement,
									moSelectedClient);
				} catch (Throwable e) {
					moLogger.error(e.getMessage(), e);
					CRMControl.getCRMFrame().handleMessageLater(
							"An unexpected error occurred: " + e.getMessage());
				}
			}
		}, "Load Movement");

		// The dialog is shown here, after startTask returns, only if the task stored one.
		if (movementDialog != null) {
			movementDialog.setVisible(true);
		}
	}

	/**
	 * Shows the popup at the mouse point relative to the component that received the event.
	 */
	private void displayOpeningBalancePopup(MouseEvent event) {
		rightClickPopupMenu.show(event.getComponent(), event.getX(),
				event.getY());
	}

	/**
	 * Ignores clicks with no movement under them, then updates menu visibility and acts on the
	 * click count.
	 */
	public void mouseClicked(MouseEvent e) {
		MovementTable table = ((MovementTable) tbMovements);
		Point clickPoint = e.getPoint();
		int iRow = table.rowAtPoint(clickPoint);
		MovementTableModel model = (MovementTableModel) table.getModel();
		// rowAtPoint returns -1 when the click lands below the last row; such clicks are ignored.
		Movement oMovement = iRow < 0 ? null : model.get(iRow);
		if (oMovement == null) {
			return;
		}

		// Popup item visibility always follows the most recently clicked row's type code.
		enableRightClickPopupMenu(oMovement.getTypeCode());

		if (e.getClickCount() == 2) {
			if (oMovement != null) {
				viewMovement(oMovement);
			}
		} else if (e.getClickCount() == 1) {
			// A single click in the info column of a TermDeposit row opens the editor with white
			// labels.
			if (table.columnAtPoint(clickPoint) == model.getInfoColumn()
					&& oMovement
							.isMovementType(Movement.MovementType.TermDeposit)) {
				viewEditTermDeposit(new Color(255, 255, 255, 237), Color.white);
			}
		}
	}

	/**
	 * Only a platform popup trigger shows the menu; ordinary presses are ignored.
	 */
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			displayOpeningBalancePopup(e);
		}
	}

	/**
	 * Delegates because some platforms report the popup trigger on press and others on release.
	 */
	public void mouseReleased(MouseEvent e) {
		mousePressed(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Hides every type-dependent item first, then shows the group for this type code.
	 */
	private void enableRightClickPopupMenu(String movementTypeCode) {
		miConvertCashInterestReceipt.setVisible(false);
		miConvertCouponInterestReceipt.setVisible(false);
		miConvertTermDepositInterestReceipt.setVisible(false);
		miConvertDividendReceipt.setVisible(false);
		miConvertFundDistribReceipt.setVisible(false);
		miConvertMgmtFeePayment.setVisible(false);
		miConvertInterestPayment.setVisible(false);
		miConvertOpeningBalance.setVisible(false);
		miConvertOpeningBalanceSeparator.setVisible(false);
		miMvmtIncomeSeparator.setVisible(false);
		miAutoMatchOpenItemsAllAccs.setVisible(false);

		// E.g. DEPOSIT shows the separator and the five receipt conversions; WITHDRW shows the fee
		// and interest payment conversions; ASSET_OUT shows the opening balance conversion.
		if (movementTypeCode.equals("MISC_RCV")
				|| movementTypeCode.equals("DEPOSIT")) {
			miMvmtIncomeSeparator.setVisible(true);
			miConvertCashInterestReceipt.setVisible(true);
			miConvertCouponInterestReceipt.setVisible(true);
			miConvertTermDepositInterestReceipt.setVisible(true);
			miConvertDividendReceipt.setVisible(true);
			miConvertFundDistribReceipt.setVisible(true);
		} else if (movementTypeCode.equals("MISC_PYMT")
				|| movementTypeCode.equals("WITHDRW")) {
			miMvmtIncomeSeparator.setVisible(true);
			miConvertMgmtFeePayment.setVisible(true);
			miConvertInterestPayment.setVisible(true);
		} else if (movementTypeCode.equals("ASSET_IN")
				|| movementTypeCode.equals("ASSET_OUT")) {
			miConvertOpeningBalanceSeparator.setVisible(true);
			miConvertOpeningBalance.setVisible(true);
		}

		// Open-item auto matching is visible whenever a client is selected, regardless of type.
		if (null != moSelectedClient) {
			miAutoMatchOpenItemsAllAccs.setVisible(true);
		}
	}

	/**
	 * Selections made while the panel is hidden are ignored, so the panel keeps its previous
	 * client.
	 */
	public void clientsSelected(ClientList oSelectedClients) {
		if (!isVisible()) {
			return;
		}
		Client oClient = oSelectedClients.getOnlyClient();
		setClient(oClient);
	}

	public boolean permitClientSelectionChange() {
		return true;
	}

	public void print() throws Exception {
		((MovementControlPanel) moMovementControlPanel).print();
	}

	private static final Logger moLogger = Logger
			.getLogger(MovementSearchPanel.class);

	public void refreshUI() {
		SwingUtilities.updateComponentTreeUI(this);
	}

	/**
	 * Sets a wait cursor for the whole method; the finally block restores it on every exit,
	 * including the early return.
	 */
	private void changeMovementsOpeningBalance() {
		Cursor savedCursor = CRMControl.getCRMFrame().getCursor();
		CRMControl.getCRMFrame().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			// Nothing selected means nothing to do.
			int[] rowIDs = tbMovements.getSelectedRows();
			if (rowIDs == null || rowIDs.length <= 0) {
				return;
			}

			Long[] movementUIDs = new Long[rowIDs.length];

			MovementTableModel tableModel = (MovementTableModel) tbMovements
					.getModel();
			// Stays true only if every selected row is ASSET_IN or ASSET_OUT, compared
			// case-insensitively; e.g. [ASSET_IN, BUY] ends false.
			boolean areAssetMovements = true;
			for (int i = 0; i < rowIDs.length; i++) {
				Movement movement = tableModel.get(rowIDs[i]);
				movementUIDs[i] = movement.getUIDAsLong();

				String code = movement.getTypeCode().toUpperCase();
				areAssetMovements = areAssetMovements
						&& (code.equals("ASSET_IN") || code
								.equals("ASSET_OUT"));

			}

			if (areAssetMovements) {
				try {
					// The service returns the UIDs that are not the first transaction on their
					// holding; null or empty means all of them are.
					Long[] failedUIDs = WebServiceClientFactory
							.getM2WebClient().verifyMovementsFirstOnHolding(
									movementUIDs);

					if (failedUIDs == null || failedUIDs.length == 0) {
						// The cursor is restored before the modal dialog opens, so editing does
						// not show the wait cursor.
						CRMControl.getCRMFrame().setCursor(savedCursor);
						AssetOpeningBalanceAdjustDialog dialog = new AssetOpeningBalanceAdjustDialog(
								CRMControl.getCRMFrame(), true);

						dialog.adjustMovements(movementUIDs);

						String error = dialog.getError();

						if (null != error) {
							BalloonTipDialog
									.displayToolTipDialog("Movements",
											error, laBalloonTipAnchor, 120);
						}

					} else {
						BalloonTipDialog
								.displayToolTipDialog(
										"Movements",
										"Some of those movements are not the first transactions for their respective holdings.",
										laBalloonTipAnchor, 120);
					}

				} catch (Exception e) {
					// Any failure in verifying or adjusting is reported with a generic balloon tip
					// and its stack trace printed.
					BalloonTipDialog
							.displayToolTipDialog(
									"Movements",
									"An unexpected error occurred while validating the movements.",
									laBalloonTipAnchor, 120);
					e.printStackTrace();
				}
			} else {
				BalloonTipDialog
						.displayToolTipDialog(
								"Movements",
								"Only Asset-In or Asset-Out movements can have their opening balances changed.",
								laBalloonTipAnchor, 120);
			}
		} finally {
			CRMControl.getCRMFrame().setCursor(savedCursor);
		}
	}

	/**
	 * The dialog is created before the selection check and is used only when exactly one row is
	 * selected.
	 */
	private void adjustPerformanceDetails() {
		PerformanceAdjustmentDialog dialog = new PerformanceAdjustmentDialog(
				CRMControl.getCRMFrame(), true);

		int rowIDs[] = tbMovements.getSelectedRows();
		if ((rowIDs != null) && (rowIDs.length == 1)) {
			MovementTableModel tableModel = (MovementTableModel) tbMovements
					.getModel();
			Movement movement = tableModel.get(rowIDs[0]);
			dialog.adjustMovement(movement);
			return;
		}

		CRMControl
				.getCRMFrame()
				.handleError(
						"Please select a single movement to adjust the performance details for.");
	}

	private void viewEditTermDeposit(final Color panelColor, final Color labelColor) {
		// Exactly one selected row is required; any other count ends at the error below.
		int rowIDs[] = tbMovements.getSelectedRows();
		if ((rowIDs != null) && (rowIDs.length == 1)) {
			MovementTableModel tableModel = (MovementTableModel) tbMovements
					.getModel();
			final Movement movement = tableModel.get(rowIDs[0]);

			try {
				moM2UserInterface.startTask(new Runnable() {
					@Override
					public void run() {
						try {
							// The detailed movement supplies the asset UID used to fetch the
							// private asset.
							Movement detailMvmt = CRMControl.getDataSource().getMovementRequest(movement.getUID());
							long uid = detailMvmt.getAsset().getUIDAsLong();
							// A non-null editorPanel means an editor is already open, so a further
							// request does nothing until its close listener clears the field.
							if (editorPanel == null) {
								PrivateAssetBean termDeposit = WebServiceClientFactory.getM2WebClient().getPrivateAsset(
										uid,
										false);
								final TermDepositEditorPanel editor = new TermDepositEditorPanel(termDeposit,
										moSelectedClient.getCRMUID(), true,
										movement.getDateAsDate());
								// Colours come from the caller: the menu item passes black labels,
								// a single click in the info column white ones.
								editor.setColours(labelColor, panelColor);
								Dimension size = editor.getEditorSize();
								editorPanel = new WizardPanel(editor, panelColor,
										170, 100, size.width, size.height);
								editorPanel.start(laBalloonTipAnchor);
								// On close, the listener clears editorPanel and unlinks the editor
								// so a later request opens a fresh one.
								editor.setEditorPanel(editorPanel, new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent e) {
										editorPanel = null;
										editor.setEditorPanel(null, null);
									}

								});
							}
						} catch (Throwable t) {
							moLogger.error(t.getMessage(), t);
							CRMControl.getCRMFrame().handleMessageLater(
									"An error occurred while loading the detailed information.\n\n" + t.getMessage());
						}
					}
				}, "Movements Get Private Asset");
			} catch (Exception e) {
				// Catches failures from starting the task itself; failures inside the task are
				// caught and reported by the task.
				moLogger.error(e.getMessage(),e);
				CRMControl.getCRMFrame().handleError("An unexpected error occurred while loading the detailed movement data.\n\n"
						+ e.getMessage());
			}
			return;
		}

		CRMControl
		.getCRMFrame()
		.handleError(
				"Please select a single Term Deposit movement to View/Edit.");	}

	/**
	 * Non-null while a term deposit editor is open.
	 */
	private WizardPanel editorPanel = null;

	public JTable getTable() {
		return tbMovements;
	}

	/**
	 * The operation string is handed unchanged to the controller's loadFulfillment; nothing
	 * happens without a selected row and client.
	 */
	private void convertInvestment(String operation) {
		Movement selectedMovement = getSelectedMovement();
		if (null != selectedMovement && null != moSelectedClient) {
			MovementController.instance().loadFulfillment(selectedMovement,
					operation);
		}
	}

	/**
	 * Converts one ASSET_OUT row with an absent or blank type override and a net amount of exactly
	 * zero.
	 */
	private void convertToDirectConsolidate() {
		rightClickPopupMenu.setVisible(false);
		if (moSelectedClient == null) {
			showMessage("Please select a client");
			return;
		}
		final String message = "Please select an unverified (no type-override) Asset-Out record with a zero cost.";
		List<Movement> movements = getSelectedMovements();
		if (!movements.isEmpty() && movements.size() == 1) {
			// Tracks whether the task started, so a single row that fails the checks still gets
			// the instruction message.
			boolean taskRun = false;
			final Movement movement = movements.get(0);
			// E.g. a net amount of -0.01 fails the test and shows the message.
			if (movement.getTypeCode().equals("ASSET_OUT")
					&& (movement.getTypeOverride() == null || movement
							.getTypeOverride().getCode().trim().length() == 0)
					&& movement.getNetAmt() == 0.0d) {
				taskRun = true;
				// convert the movement
				moM2UserInterface.startTask(new Runnable() {
					@Override
					public void run() {
						try {
							WebServiceClientFactory.getM2WebClient()
									.convertAssetOutToDirectConsolidate(
											movement.getUIDAsLong());

							moM2UserInterface
									.handleMessageLater("Movement conversion completed. Please refresh your search.");
						} catch (Exception ex) {
							moLogger.error(ex.getMessage(), ex);
							moM2UserInterface
									.handleMessageLater("An unexpected error occurred. "
											+ ex.getMessage());
						}
					}
				}, "Converting movement...");
			}
			// Reached when the single selected row is not eligible.
			if (!taskRun) {
				showMessage(message);
			}
			return;
		}
		showMessage(message);
	}

	/**
	 * Written by the analysis task and read after startTask returns; cleared before the task and
	 * after use.
	 */
	private CostBaseAnalysis costBaseData = null;

	/**
	 * Uses the selected movement's client UID as the owner reference and opens the analysis dialog
	 * only when a result was stored.
	 */
	private void analyseCostBase() {

		Movement movement = getSelectedMovement();
		if (movement == null) {
			return;
		}
		// Assumes that the movement has a client, because there is no null check before this
		// dereference.
		final long ownerExtRef = movement.getClient().getUIDAsLong();

		// Cleared so a result from an earlier analysis is not displayed.
		costBaseData = null;

		CRMControl.getM2UserInterface().startTask(new Runnable() {
			@Override
			public void run() {

				try {

					// A failure leaves costBaseData null, so no dialog is opened and the error
					// text is shown instead.
					costBaseData = WebServiceClientFactory.getM2WebClient()
							.analyseCostBaseForMovement(ownerExtRef,
									movement.getUIDAsLong());

				} catch (Exception e) {
					moLogger.error(e.getMessage(), e);
					CRMControl.getM2UserInterface().handleMessageLater(
							e.getMessage());
				}
			}
		}, "Cost Base Analysis");

		// The dialog receives the holding UID taken from the result along with the owner reference
		// and the selected client.
		if (costBaseData != null) {

			CostBaseAnalysisDialog dialog = new CostBaseAnalysisDialog(
					CRMControl.getCRMFrame(), true);
			dialog.displayAnalysis(costBaseData, ownerExtRef,
					costBaseData.getHoldingUid(), moSelectedClient);
			costBaseData = null;
		}
	}

	/**
	 * Needs more than one selected row; the movements are collected in ascending row order and
	 * handed to a new ValidateSupercessionController.
	 */
	@SuppressWarnings("unchecked")
	private void validateSupercession() {
		int rowIDs[] = tbMovements.getSelectedRows();
		// A single row or none falls through to the instruction message.
		if ((rowIDs != null) && (rowIDs.length > 1)) {
			MovementTableModel tableModel = (MovementTableModel) tbMovements
					.getModel();
			List<Movement> movements = new ArrayList<Movement>();
			for (int i = 0; i < rowIDs.length; i++) {
				movements.add(tableModel.get(rowIDs[i]));
			}
			new ValidateSupercessionController()
					.validateSupercession(movements);
			return;
		}

		CRMControl
				.getCRMFrame()
				.handleError(
						"Please select partnered movements that can be, or are part of, an existing supercession.");
	}
}
