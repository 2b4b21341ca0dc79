/*
 * Shows translated balloon tooltips over the column headers of the performance tables, by two
 * routes. In the first, each create*ToolTip method builds an HTML tip and goes through
 * createToolTip and createToolTipInternal, which attach a ToolTipMouseHandler to the given
 * component; that handler opens a BalloonTip 500 ms after the pointer enters it. In the second, an
 * instance registered as mouse listener on a JTableHeader maps the column under the pointer to
 * label and detail codes in getTipContent and opens one shared tip at tableComponent. The
 * synchronized mouseEntered and mouseExited share currentTimer, currentVisibleTip and
 * currentVisibleTipColumnIndex. Text is wrapped by layoutToolTipText and framed by htmlStart,
 * htmlMid and htmlEnd.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.BalloonTip.AttachLocation;
import net.java.balloontip.BalloonTip.Orientation;
import net.java.balloontip.styles.MinimalBalloonStyle;

/**
 * Used to register tooltips with all labels in
 * the header row of the performance panel.
 */
public class PerformanceToolTipManager extends MouseMotionAdapter
implements MouseListener{

	/**
	 * Offsets used only by the header-tracking tip built in mouseEntered; they stay 0 when the
	 * no-argument constructor is used.
	 */
	private int horizOffset;
	private int vertOffset;
	
	/**
	 * Field initializers run before this body whatever their position in the class, so orientation
	 * keeps its LEFT_BELOW default and tableComponent stays null here.
	 */
	public PerformanceToolTipManager(){
		
		this.overrideMouseEvents = false;
		this.isCapitalFlows = true;
		
	}
	
	/**
	 * Creates a new tool tip shower configured to show tips for the performance header.
	 * @param isCapitalFlows Whether or not this is for the capital flows view.
	 * @param component The component to attach the tips to.
	 * @param horizOffset The horizontal offset of the left corner of the tip to the component.
	 * @param vertOffset The vertical offset from the component of the tip.
	 */
	public PerformanceToolTipManager(boolean isCapitalFlows, JComponent component, int horizOffset, int vertOffset){
		this.isCapitalFlows = isCapitalFlows;
		overrideMouseEvents = true;
		tableComponent = component;
		this.horizOffset = horizOffset;
		this.vertOffset = vertOffset;
		// tipStyle is static, so whatever this call changes applies to the tips of every instance,
		// including those built by ToolTipMouseHandler.
		tipStyle.turnOffTipPoint();
		// Replaces the LEFT_BELOW set by the field initializer, which has already run by this
		// point.
		orientation = Orientation.RIGHT_BELOW;
		attachLocation = AttachLocation.ALIGNED;
	}
	
	/**
	 * When true, createToolTip neither waits for the component to become valid nor prints its
	 * status lines.
	 */
	private boolean ignoreValidState = false;
	public void setIgnoreValidState(boolean ignoreValidState){
		this.ignoreValidState = ignoreValidState;
	}
	
	private boolean isCapitalFlows;
	private JComponent tableComponent;
	
	private String translate(String sIdentifier){
		return Translator.translate(sIdentifier);
	}
	
	/**
	 * Orientation and attach point passed by every create*ToolTip method and used by the
	 * header-tracking tip.
	 */
	private Orientation orientation = Orientation.LEFT_BELOW;
	private AttachLocation attachLocation = AttachLocation.ALIGNED;
	
	/**
	 * Identifiers are passed to createToolTip, printed in its status lines and handed on to the
	 * BalloonTip.
	 */
	private static final String OPENING_TIP_ID = "Opening Value";
	private static final String CONTRIBUTIONS_TIP_ID = "Contributions";
	private static final String WITHDRAWALS_TIP_ID = "Withdrawals";
	private static final String FINANCING_FEES_TIP_ID = "Financing Fees";
	private static final String NET_CAPITAL_FLOWS_TIP_ID = "Net Capital Flows";
	private static final String CLOSING_TIP_ID = "Closing";
	private static final String UNRECONCILED_TIP_ID = "Unreconciled";
	private static final String BUY_SELL_ACCRUALS_TIP_ID = "Buy/Sell Accruals";
	private static final String ACCRUED_INTEREST_TIP_ID = "Accrued Interest";
	private static final String IMBALANCES_AND_ROUNDING_TIP_ID = "Imbalances/Rounding";
	private static final String INTEREST_TIP_ID = "Interest";
	private static final String DIVIDENDS_TIP_ID = "Dividends";
	private static final String REAL_PL_TIP_ID = "Real P/L";
	private static final String UNREAL_PL_TIP_ID = "Unreal P/L";
	private static final String FX_GAINS_TIP_ID = "FX G/L";
	private static final String RETURN_TIP_ID = "Return";
	private static final String TOTAL_TIP_ID = "Total";
	private static final String INCOME_DIRECT_TIP_ID = "Income Direct";
	private static final String EXCLUDED_RECEIVED_INCOME_TIP_ID = "Excluded Received Income";
	private static final String CLIENT_TIP_ID = "Client";
	private final boolean overrideMouseEvents;
	
	/// The tool tips we own and are responsible for deleting.
	private Map<String, BalloonTip> tooltipIndex = new HashMap<String, BalloonTip>();
	private Map<String, Timer> timerIndex = new HashMap<String, Timer>();
	
	/**
	 * Creates a plain tooltip and attaches it to the specified corner of the component.
	 * @param content The HTML content of the tip.
	 * @param component The component to append to (e.g. EPR label or tree table column header).
	 * @param orientation The orientation of the point
	 * @param attachLocation The location on the component to attach to.
	 * @param useCloseButton Whether or not to show a close button on the tool tip
	 * @param horizOffset Distance along the x axis.
	 */
	public void createToolTip(
			final String identifier,
			String content, 
			final JComponent component, 
			final Orientation orientation,
			final AttachLocation attachLocation, 
			final boolean useCloseButton,
			final int horizOffset, 
			final int vertOffset, 
			final boolean isFlippedX,
			final boolean allowClickThrough,
			final MouseListener mouseListener){
		
		// An invalid component is handed to a new thread, which waits for it to become valid and
		// then calls this method again. The caller returns at once, before any handler is
		// attached.
		if(!component.isValid() && !ignoreValidState){
			// Wait for the component to become valid before creating the tip.
			System.out.println("DBG:TOOLTIP:"+identifier+" is invalid - delaying creation");
			// The runner snapshots every argument, so later changes to ignoreValidState affect
			// only the validity check made when it calls back in.
			new Thread(new ToolTipCreateRunner(identifier, content, component,orientation,attachLocation,useCloseButton,horizOffset,vertOffset,isFlippedX,allowClickThrough,mouseListener)).start();
		}else{
			if(!ignoreValidState)
				System.out.println("DBG:TOOLTIP:"+identifier+": is valid");
			createToolTipInternal(identifier, content, component,orientation,attachLocation,useCloseButton,horizOffset,vertOffset,isFlippedX,allowClickThrough,mouseListener);
		}
	}
	
	private void createToolTipInternal(
			final String identifier,
			String content, 
			final JComponent component, 
			final Orientation orientation,
			final AttachLocation attachLocation, 
			final boolean useCloseButton,
			final int horizOffset, 
			final int vertOffset, 
			final boolean isFlippedX,
			final boolean allowClickThrough,
			final MouseListener mouseListener){
		// displayIcon is fixed at false, so the replacement below always runs.
		boolean displayIcon = false;
		// The first "50" in content built from htmlStart is the spacer cell, so "<td width=50>"
		// becomes "<td width=0>" and the text starts at the left edge.
		if(!displayIcon)
			content = content.replaceFirst("50", "0");
		
		// Only an earlier tip handler is removed. Calling this twice on one component leaves only
		// the newest ToolTipMouseHandler, and any other listeners on it stay.
		MouseListener[] listeners = component.getMouseListeners();
		for(MouseListener listener : listeners)
			if(listener instanceof ToolTipMouseHandler)
				component.removeMouseListener(listener);
		// The handler gets a fixed 500 ms delay. The mouseListener argument is not passed to it.
		component.addMouseListener(
				new ToolTipMouseHandler(identifier, content, 500, component, orientation, attachLocation, useCloseButton, horizOffset, vertOffset, isFlippedX, allowClickThrough));
	}
	
	/**
	 * Closes every tip held in tooltipIndex and then empties both maps.
	 */
	public void clearToolTips(){
		// The values are copied to a list before any tip is closed, so the loop never walks the
		// live map view.
		List<BalloonTip> tips = new ArrayList<BalloonTip>(tooltipIndex.values());
		for(final BalloonTip balloonTip : tips){
			balloonTip.setVisible(false);
			balloonTip.closeBalloon();
		}
		tips.clear();
		tooltipIndex.clear();
		timerIndex.clear();
		
	}
	/**
	 * The fill has alpha 220 of 255, so tips are slightly see-through. The style is static and
	 * shared by every tip this class creates.
	 */
	private static final MinimalBalloonStyle tipStyle = new MinimalBalloonStyle(new Color(52, 50, 50, 220),7);
	private static ImageIcon m2TinyIcon = null;
	/**
	 * Opens the page with white sans-serif text, adds a 50-pixel spacer cell, then opens bold
	 * underline for the title. htmlMid closes the title and leaves a blank line. htmlEnd closes
	 * the rest.
	 */
	private static final String htmlStart = "<html>"
		+"<head><style type=\"text/css\">body {font-family: sans-serif; color: white; font-size: 11;}b {color: white;}table {padding: 0px;}</style></head>"
		+"<body><table><tr><td width=50>&nbsp;</td>"
		+"<td><b><u>";
	private static final String htmlMid = ":</u></b><br><br>";
	private static final String htmlEnd = "</td></tr></table></body></html>";
	
	/**
	 * Loads the icon on first call and then returns the cached instance.
	 */
	private static ImageIcon getM2TinyIcon(){
		if(m2TinyIcon == null)
			m2TinyIcon = GUIManager.getIcon("/com/ralbera/gui/images/m2logoNew_tiny.jpg");
		return m2TinyIcon;
	}
	
	public void createOpeningToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
			
		createToolTip(
			OPENING_TIP_ID,
			htmlStart
			+ translate("LAB0151")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0036"))
			+ htmlEnd, 
			component, 
			orientation,
			attachLocation, 
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	/**
	 * Unlike the other create methods, the label and content go in as given, with no translation
	 * or line wrapping. Every tip made here shares the identifier "HOLDING_TABLE_ID".
	 */
	public void createHoldingsTableToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset, String labelTxt, String contentTxt){
			
		createToolTip(
				"HOLDING_TABLE_ID",
			htmlStart
			+ labelTxt
			+ htmlMid
			+ contentTxt
			+ htmlEnd, 
			component, 
			orientation,
			attachLocation, 
			false,
			horizOffset, 
			vertOffset,
			false, false,null);	
	}
	
	public void createContributionsToolTip(
			JComponent component,
			int horizOffset,
			int vertOffset){
		createToolTip(
				CONTRIBUTIONS_TIP_ID,
			htmlStart
			+ translate("LAB0060")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0027"))
			+ htmlEnd, 
			component, 
			orientation,
			attachLocation, 
			false,
			horizOffset,
			vertOffset,
			false, false,null);
	}
	
	public void createWithdrawalsToolTip(
			JComponent component,
			int horizOffset,
			int vertOffset){
		createToolTip(
				WITHDRAWALS_TIP_ID,
			htmlStart
			+ translate("LAB0243")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0028"))
			+ htmlEnd,
			component,
			orientation,
			attachLocation,
			false,
			horizOffset,
			vertOffset,
			false, false,null);
	}
	
	public void createFinancingFeesToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		String content = 	
			htmlStart
			+ translate("LAB1622")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0029"))
			+ htmlEnd;
		createToolTip(
				FINANCING_FEES_TIP_ID,
				content, 
				component, 
				orientation,
				attachLocation, 
				false,
				horizOffset, 
				vertOffset,
				false, false,null);
	}
	
	public void createNetCapitalFlowsToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				NET_CAPITAL_FLOWS_TIP_ID,
			htmlStart
			+ translate("LAB1670")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0030"))
			+ htmlEnd, 
			component, 
			orientation,
			attachLocation,
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	public void createImbalancesAndRoundingToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				IMBALANCES_AND_ROUNDING_TIP_ID,
			htmlStart
			+ translate("LAB1671")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0056"))
			+ htmlEnd,
			component, 
			orientation,
			attachLocation, 
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	public void createUnreconciledCapitalFlowsToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				UNRECONCILED_TIP_ID,
				htmlStart
				+ translate("LAB1658")
				+ htmlMid
				+ layoutToolTipText(translate("TXT0032"))
				+ htmlEnd, 
				component, 
				orientation,
				attachLocation,
				false,
				horizOffset, 
				vertOffset,
				false, false,null);
	}
	
	public void createIncomeTakenDirectlyToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				INCOME_DIRECT_TIP_ID,
			htmlStart
			+ translate("LAB1673")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0033"))
			+ htmlEnd,
			component, 
			orientation, 
			attachLocation, 
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	public void createReceivedIncomeExcludedToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				EXCLUDED_RECEIVED_INCOME_TIP_ID,
			htmlStart
			+ translate("LAB1674")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0034"))
			+ htmlEnd,
			component, 
			orientation, 
			attachLocation, 
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	public void createClosingValueToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				CLOSING_TIP_ID,
			htmlStart
			+ translate("LAB0048")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0035"))
			+ htmlEnd,
			component, 
			orientation, 
			attachLocation,
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	public void createBuySellAccrualsToolTip(
			JComponent component,
			int horizOffset,
			int vertOffset){
		createToolTip(
				BUY_SELL_ACCRUALS_TIP_ID,
				htmlStart
				+ translate("LAB1679")
				+ htmlMid
				+ layoutToolTipText(translate("TXT0055"))
				+ htmlEnd,
				component,
				orientation,
				attachLocation,
				false,
				horizOffset,
				vertOffset,
				false, false,null);
	}
	
	public void createClientToolTip(
			JComponent component,
			int horizOffset,
			int vertOffset,
			MouseListener mouseListener){
		// The content has no title and no htmlMid. allowClickThrough is true for this tip only.
		createToolTip(
				CLIENT_TIP_ID,
				htmlStart
				+ layoutToolTipText(translate("TXT0060"))
				+ htmlEnd,
				component,
				orientation,
				attachLocation,
				false,
				horizOffset,
				vertOffset,
				false, true, null);
		// Stored for mouseExited, which forwards single clicks over column 4 to it. The listener
		// is not attached to the component.
		this.clientListener = mouseListener;
	}
	
	public void createAccruedInterestToolTip(
			JComponent component,
			int horizOffset, 
			int vertOffset){
		createToolTip(
				ACCRUED_INTEREST_TIP_ID,
				htmlStart
				+ translate("LAB0980")
				+ htmlMid
				+ layoutToolTipText(translate("TXT0037"))
				+ htmlEnd,
				component, 
				orientation,
				attachLocation,
				false,horizOffset, 
				vertOffset,
				false, false,null);
	}
	
	public void createInterestToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				INTEREST_TIP_ID,
			htmlStart
			+ translate("LAB1675")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0038"))
			+ htmlEnd, 
			component, 
			orientation, 
			attachLocation,
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	public void createDividendsToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				DIVIDENDS_TIP_ID,
			htmlStart
			+ translate("LAB0085")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0039"))
			+ htmlEnd, 
			component, 
			orientation,
			attachLocation,
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
		
	}
	
	public void createRealisedToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				REAL_PL_TIP_ID,
			htmlStart
			+ translate("LAB1676")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0040"))
			+ htmlEnd,
			component, 
			orientation, 
			attachLocation,
			false,
			horizOffset, 
			vertOffset,
			false, false, null);
	}
	
	public void createUnrealisedToolTip(
			JComponent component,
			int horizOffset,
			int vertOffset){
		createToolTip(
				UNREAL_PL_TIP_ID,
			htmlStart
			+ translate("LAB1677")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0041"))
			+ htmlEnd,
			component, 
			orientation, 
			attachLocation,
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	public void createFxGainsLossToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				FX_GAINS_TIP_ID,
			htmlStart
			+ translate("LAB1666")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0042"))
			+ htmlEnd, 
			component, 
			orientation,
			attachLocation, 
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	public void createReturnToolTip(
			JComponent component, 
			int horizOffset, 
			int vertOffset){
		createToolTip(
				RETURN_TIP_ID,
			htmlStart
			+ translate("LAB1678")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0043"))
			+ htmlEnd, 
			component, 
			orientation, 
			attachLocation, 
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	public void createTotalPercentageToolTip(JComponent component, int horizOffset, int vertOffset) {
		createToolTip(
				TOTAL_TIP_ID,
			htmlStart
			+ translate("LAB0992")
			+ htmlMid
			+ layoutToolTipText(translate("TXT0061"))
			+ htmlEnd,
			component, 
			orientation, 
			attachLocation, 
			false,
			horizOffset, 
			vertOffset,
			false, false,null);
	}
	
	private MouseListener clientListener;
	
	/**
	 * Has an empty body, so calling it registers nothing on the table.
	 */
	public void addTableHints(JTable table){
	}
	
	/**
	 * Expects the event source to be a JTableHeader; any other source makes the cast fail.
	 */
	public synchronized void mouseExited(MouseEvent evt) {
		System.out.println("DBG:TOOLTIP:EXITED:"+evt.getClickCount()+":"+currentVisibleTip+":"+new Date());
		JTable table = ((JTableHeader)evt.getSource()).getTable();

		TableColumnModel colModel = table.getColumnModel();
		// getColumnIndexAtX returns -1 when x is past the last column, so no column matches 4 in
		// that case.
		int index = colModel.getColumnIndexAtX(evt.getX());
		boolean toolTipShowing = false;
		
		// Stopping the pending timer stops a tip from opening after the pointer has already left
		// the header.
		if(currentTimer != null){
			currentTimer.stop();
			currentTimer = null;
		}

		if(currentVisibleTip != null){
			toolTipShowing = currentVisibleTip.isVisible();
			currentVisibleTip.setVisible(false);
			currentVisibleTip = null;
			currentVisibleTipColumnIndex = -1;
		}

		// Pass clicks on column 4 back to the handler
		if(evt.getClickCount() == 1 && index == 4){
			clientListener.mouseClicked(evt);
		}
	}
	
	private BalloonTip currentVisibleTip = null;
	private int currentVisibleTipColumnIndex = -1;
	private Timer currentTimer = null;
	
	/**
	 * Has an empty body, so moving across the header does not change the tip. Only entering the
	 * header chooses the column.
	 */
	public void mouseMoved(MouseEvent evt) {

	}

	public void mouseClicked(MouseEvent evt) {
	}
	
	/**
	 * Like mouseExited, casts the source to JTableHeader and works out the column from the x
	 * position of the event.
	 */
	public synchronized void mouseEntered(MouseEvent evt) {
		JTable table = ((JTableHeader)evt.getSource()).getTable();

		TableColumnModel colModel = table.getColumnModel();
		int index = colModel.getColumnIndexAtX(evt.getX());
		
		if(currentTimer != null){
			currentTimer.stop();
			currentTimer = null;
		}
		
		// A tip already open for the same column stays visible. A tip for another column is hidden
		// first.
		if(currentVisibleTip != null && index != currentVisibleTipColumnIndex){
			currentVisibleTip.setVisible(false);
			currentVisibleTip = null;
		}
		
		if(index == -1)
			return;
		
		String content = getTipContent(index);

		if(content != null){
			// Collapse the spacer column at the left of the tip
			content = content.replaceFirst("50", "0");
			
			final String replacedContent = content;
			// A final copy of index is needed because the anonymous listener below captures it.
			final int currentIndex;
			currentVisibleTipColumnIndex = index;
			currentIndex = index;
			// javax.swing.Timer fires on the event dispatch thread. Being non-repeating, it builds
			// and shows at most one tip per entry. The tip is anchored to tableComponent, not the
			// header, using the offsets given to the constructor.
			currentTimer = new Timer(500, new ActionListener(){
				public void actionPerformed(ActionEvent e){
					currentVisibleTip = new BalloonTip(
							tableComponent, 
							new JLabel(replacedContent),
							PerformanceToolTipManager.tipStyle,
							orientation,
							attachLocation,
							horizOffset,
							vertOffset,
							false,
							false,
							""+currentIndex,false);
					currentVisibleTip.addDefaultMouseListener(false);
					// Now we show the tip
					currentVisibleTip.setVisible(true);
				}
			});
			currentTimer.setRepeats(false);
			currentTimer.start();
			
		}
			
	}
	
	/**
	 * Gets the tip at the specified column index or null if there is no tip.
	 * 
	 * @param index The index to get the tip for.
	 * @return The HTML string.
	 */
	private String getTipContent(int index){
		String headerCode = null;
		String detailCode = null;

		// For example, in the capital flows table, column 6 gives LAB0060 with TXT0027, column 10
		// matches no case and gets null, and column 4 in either table gets a tip with no title.
		if(isCapitalFlows){
			// Capital flows table
			switch(index){
			case 4:
				headerCode = null;
				detailCode = "TXT0060";
				break;
			case 5:
				// Opening value
				headerCode = "LAB0151";
				detailCode = "TXT0036";
				break;
			case 6:
				// Contributions
				headerCode = "LAB0060";
				detailCode = "TXT0027";
				break;
			case 7:
				// Withdrawals
				headerCode = "LAB0243";
				detailCode = "TXT0028";
				break;
			case 8:
				// Financing fees
				headerCode = "LAB1622";
				detailCode = "TXT0029";
				break;
			case 9:
				// Closing
				headerCode = "LAB0048";
				detailCode = "TXT0035";
				break;
			case 12:
				// Unreconciled
				headerCode = "LAB1658";
				detailCode = "TXT0032";
				break;
			}
		}else{

			switch(index){
			case 4:
				headerCode = null;
				detailCode = "TXT0060";
				break;
			case 5:
				// Accrued Interest
				headerCode = "LAB0980";
				detailCode = "TXT0037";
				break;
			case 6:
				// Interest
				headerCode = "LAB1675";
				detailCode = "TXT0038";
				break;
			case 7:
				// Dividends
				headerCode = "LAB0085";
				detailCode = "TXT0039";
				break;
			case 8:
				// Real P/L
				headerCode = "LAB1676";
				detailCode = "TXT0040";
				break;
			case 9:
				// Unreal P/L
				headerCode = "LAB1677";
				detailCode = "TXT0041";
				break;
			case 10:
				// FX G/L
				headerCode = "LAB1666";
				detailCode = "TXT0042";
				break;
			case 11:
				// Return
				headerCode = "LAB1678";
				detailCode = "TXT0043";
				break;
			case 12:
				headerCode = "LAB0992";
				detailCode = "TXT0061";
				break;
			case 15:
				// Income direct
				headerCode = "LAB1673";
				detailCode = "TXT0033";
				break;
			case 16:
				// Excluded received income
				headerCode = "LAB1674";
				detailCode = "TXT0034";
				break;
			case 17:
				// Buy/Sell Accruals
				headerCode = "LAB1679";
				detailCode = "TXT0055";
				break;
			}
			
		}
		// A null detailCode means the column has no tip, and the caller shows nothing.
		if(detailCode != null){

			StringBuilder builder = new StringBuilder(500);
			if(headerCode != null){
				
				builder.append(htmlStart);
				builder.append(translate(headerCode));
				builder.append(htmlMid);
				builder.append(layoutToolTipText(translate(detailCode)));
				builder.append(htmlEnd);
				
			}else{
				
				builder.append(htmlStart);
				// Closes the bold and underline opened by htmlStart right away, leaving an empty
				// title before the body text.
				builder.append("</u></b>");
				builder.append(layoutToolTipText(translate(detailCode)));
				builder.append(htmlEnd);
				
			
			}
			return builder.toString();
		}
		
		return null;
	}
	
	/**
	 * Both icons are loaded once, when the class is initialised.
	 */
	private static final ImageIcon cornerIcon = GUIManager.getIcon("/com/ralbera/gui/images/tooltip_indicator.PNG");
	private static final ImageIcon tinyCornerIcon = GUIManager.getIcon("/com/ralbera/gui/images/tooltip_indicator_tiny.PNG");
	
	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
	
	public void mouseDragged(MouseEvent e) {
	}
	
	/**
	 * Casts the header value straight to JComponent, so it can only render columns whose header
	 * value is a component, such as the panel built by setTableHeaderRenderer.
	 */
	class JComponentTableCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				return (JComponent)value;
		}
	}

	/**
	 * The given headerRenderer must render the JPanel that becomes the header value.
	 * JComponentTableCellRenderer returns it as is.
	 */
	public void setTableHeaderRenderer(String headerText, float fontSize, TableCellRenderer headerRenderer, int columnIndex, TableColumnModel columnModel, boolean useTinyIcon) {

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new GridBagLayout());
		
		JLabel headerLabel = new JLabel(headerText, JLabel.RIGHT);
		headerLabel.setFont(headerLabel.getFont().deriveFont(fontSize));
		
		// The border comes from the current look and feel, so the panel looks like a normal header
		// cell.
		Border headerBorder = UIManager.getBorder("TableHeader.cellBorder");
		headerPanel.setBorder(headerBorder);
		// The label and icon share grid cell 0,0. The label fills the cell with right-aligned
		// text, while the icon keeps its natural size in the top-left corner, drawn over the
		// label.
		headerPanel.add(headerLabel, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));
		
		ImageIcon icon;
		if(useTinyIcon){
			icon = tinyCornerIcon;
		}else{
			icon = tinyCornerIcon;
		}
		JLabel iconLabel = new JLabel(icon);
		headerPanel.add(iconLabel, new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		
		// Update the header renderer
		TableColumn column = columnModel.getColumn(columnIndex);
		column.setHeaderRenderer(headerRenderer);
		column.setHeaderValue(headerPanel);
	}
	
	/**
	 * Lists each tip in tooltipIndex as identifier, x, y, width and top-level container, one tip
	 * per line.
	 */
	private String print(){
		StringBuilder results = new StringBuilder();
		List<BalloonTip> tips =  new ArrayList<BalloonTip>(tooltipIndex.values());
		for(BalloonTip tip : tips){
			results.append("--- "+tip.getIdentifier()
					+" : "
					+tip.getBounds().x
					+":"+tip.getBounds().y
					+":"+tip.getBounds().width
					+":"+tip.getTopLevelContainer()+"\n");
		}
		return results.toString();
	}
	
	/**
	 * Turns "#PARA" into a blank line and wraps other text at spaces so that no line is longer
	 * than 110 characters. The markers are replaced before lengths are counted, so the added "<u>"
	 * tags count toward the 110.
	 */
	private String layoutToolTipText(String text){
		
		StringBuilder result = new StringBuilder(text.length()+20);
		text = StringUtils.replaceAll(text, "#UN_START", "<u>"); // Converts underline markers to HTML tags
		text = StringUtils.replaceAll(text, "#UN_END", "</u>"); // Converts underline markers to HTML tags
		
		int lineLength = 110; // Max number of characters per line in tooltip.	
		// Each pass removes at least one character, so the loop always ends. For example, a
		// 150-character text whose last space in the first 110 is at 104 gives 105 characters plus
		// "<br>", then the remaining 45 characters plus "<br>".
		while(text.length() > lineLength){
			String sTemp = text.substring(0, lineLength);
			
			// If we have a paragraph coming up, we don't go past it.
			int para = sTemp.indexOf("#PARA");
			// If "#PARA" starts at 30, the first 30 characters are kept, "<br><br>" is added, and
			// the text resumes at 35 because the marker is five characters long.
			if(para > -1){
				sTemp = sTemp.substring(0, para);
				result.append(sTemp);
				result.append("<br><br>");
				text = text.substring(para+5);
			}else{
				int i = sTemp.lastIndexOf(' ');
				// No space to break at: cut the line at full length
				if(i < 0)
					i = lineLength - 1;
				// i+1 keeps the space at the end of the current line. When there is no space, i is
				// 109, so exactly 110 characters are cut.
				sTemp = text.substring(0, i+1);
				result.append(sTemp);
				result.append("<br>");
				text = text.substring(i+1);
			}
		}
		result.append(text);
		result.append("<br>");
		return result.toString();
	}
	
	/**
	 * Runnable to wait for component to be valid before making a tip.
	 */
	class ToolTipCreateRunner implements Runnable{

		private final String identifier;
		private final String content;
		private final JComponent component;
		private final Orientation orientation;
		private final AttachLocation attachLocation;
		private final boolean useCloseButton;
		private final int horizOffset;
		private final int vertOffset;
		private final boolean isFlippedX;
		private final boolean allowClickThrough;
		private final MouseListener mouseListener;
		
		ToolTipCreateRunner(
				String identifier,
				String content,
				JComponent component,
				Orientation orientation,
				AttachLocation attachLocation,
				boolean useCloseButton,
				int horizOffset,
				int vertOffset,
				boolean isFlippedX,
				boolean allowClickThrough,
				MouseListener mouseListener){
			this.identifier = identifier;
			this.content = content;
			this.component = component;
			this.orientation = orientation;
			this.attachLocation = attachLocation;
			this.useCloseButton = useCloseButton;
			this.horizOffset = horizOffset;
			this.vertOffset = vertOffset;
			this.isFlippedX = isFlippedX;
			this.allowClickThrough = allowClickThrough;
			this.mouseListener = mouseListener;
		}
		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run(){
			// Runs on the thread started by createToolTip and keeps checking isValid until it
			// returns true.
			while(!component.isValid()){}
			System.out.println("DBG:TOOLTIP:"+identifier+" is now valid.");
			// Goes through the full check again. If the component became invalid once more,
			// another runner is started.
			createToolTip(identifier, content, component,
					orientation,attachLocation, useCloseButton,
					horizOffset, vertOffset, isFlippedX, allowClickThrough,mouseListener);
		}
	}
	
	/**
	 * One handler per component. balloonTip is null while no tip is shown, and each time the tip
	 * opens it is a new BalloonTip.
	 */
	public static class ToolTipMouseHandler extends MouseAdapter{

		private final Timer		initialTimer;
		private String			id;
		private BalloonTip		balloonTip;
		
		public ToolTipMouseHandler(final String identifier, final String content, int initialDelay, final JComponent component, final Orientation orientation, final AttachLocation attachLocation, final boolean useCloseButton, final int horizOffset, final int vertOffset, final boolean isFlippedX, final boolean allowClickThrough){

			this.id = identifier;
			// The non-repeating timer fires once on the event dispatch thread, initialDelay ms
			// after it starts, and then builds and shows the tip.
			initialTimer = new Timer(initialDelay, new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					balloonTip = new BalloonTip(
						component, 
						new JLabel(content), 
						tipStyle,orientation,attachLocation, horizOffset, vertOffset, useCloseButton,isFlippedX,identifier,allowClickThrough);
					balloonTip.addDefaultMouseListener(false);
					balloonTip.setVisible(true);
				}		
			});
			initialTimer.setRepeats(false);
		}
		
		public void mouseEntered(MouseEvent e) {
			// The timer starts only when no tip is showing, so entering again while a tip is open
			// does not stack a second one.
			if(balloonTip == null)
				initialTimer.start();
		}

		public void mouseExited(MouseEvent e) {
			stopTimers();
			if(balloonTip != null){
				balloonTip.setVisible(false);
				balloonTip = null;
			}
		}

		/**
		 * A press cancels a pending tip and hides a shown one, the same way leaving does. The next
		 * entry starts the delay again.
		 */
		public void mousePressed(MouseEvent e) {
			
			stopTimers();
			if(balloonTip != null){
				balloonTip.setVisible(false);
				balloonTip = null;
			}
		}
		private void stopTimers(){
			initialTimer.stop();
		}
		
	}
}
