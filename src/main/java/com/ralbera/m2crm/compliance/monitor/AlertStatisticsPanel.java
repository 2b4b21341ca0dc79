/*
 * Swing panel listing clients with open compliance issues (SOAs not created or not dispatched, KYC
 * not created or incomplete), either one row per client or rolled up per executive, with totals
 * under the table. initAlerts walks the data source's client proxies, reuses cached alert objects
 * from two hashtables, fills moAlertList and hands it to the table. Refresh reloads the proxies
 * under a progress dialog, then rebuilds, while the radio buttons only rebuild. Double-clicking a
 * row selects its client and asks the compliance panel to switch view by column, so
 * setCompliancePanel must be called before that.
 */
package com.ralbera.m2crm.compliance.monitor;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.CompliancePanel;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class AlertStatisticsPanel extends JPanel implements TranslationObserver {

    /**
     * jbInit must run before bcInit, because bcInit reads the bounds of components that jbInit
     * places. Any exception is only logged, leaving the panel partly built.
     */
    public AlertStatisticsPanel() {
        try {
            jbInit();
			bcInit();
        } catch (Exception ex) {
            moLogger.error("exception in constructor", ex);
        }
    }
    //Component initialization
    void jbInit() throws Exception
    {
        // With no layout manager, each component shows only where its setBounds puts it.
        setLayout(null);
        laTotals.setHorizontalAlignment(SwingConstants.TRAILING);
        laTotals.setHorizontalTextPosition(SwingConstants.TRAILING);
        pbRefreshAlerts.setBounds(new Rectangle(281, 414, 73, 25));
        pbRefreshAlerts.setText("Refresh");
        pbRefreshAlerts.addActionListener(new AlertStatisticsPanel_pbRefreshAlerts_actionAdapter(this));
        spAlerts.getViewport().setBackground(Color.white);
        spAlerts.setBounds(new Rectangle(5, 5, 472, 354));
        // Detail mode is the default, so the first initAlerts call builds per-client rows.
        rbDetailByClient.setSelected(true);
        rbDetailByClient.setText("Detail (by Client)");
        rbDetailByClient.setBounds(new Rectangle(5, 386, 188, 23));
        rbDetailByClient.addActionListener(new AlertStatisticsPanel_rbDetailByClient_actionAdapter(this));
        rbSummaryByExecutive.setText("Summary (by Executive)");
        rbSummaryByExecutive.setBounds(new Rectangle(5, 416, 215, 23));
        rbSummaryByExecutive.addActionListener(new AlertStatisticsPanel_rbSummaryByExecutive_actionAdapter(this));
        laTotals.setText("Totals");
        laTotals.setBounds(new Rectangle(7, 361, 175, 25));
        laTotalSOAsNotCreated.setHorizontalAlignment(SwingConstants.CENTER);
        laTotalSOAsNotCreated.setHorizontalTextPosition(SwingConstants.LEFT);
        laTotalSOAsNotCreated.setText("0");
        laTotalSOAsNotCreated.setBounds(new Rectangle(200, 369, 61, 15));
        laTotalNotDispatched.setHorizontalAlignment(SwingConstants.CENTER);
        laTotalNotDispatched.setHorizontalTextPosition(SwingConstants.LEFT);
        laTotalNotDispatched.setText("0");
        laTotalNotDispatched.setBounds(new Rectangle(261, 370, 61, 15));
        laTotalKYCNotCreated.setHorizontalAlignment(SwingConstants.CENTER);
        laTotalKYCNotCreated.setHorizontalTextPosition(SwingConstants.LEFT);
        laTotalKYCNotCreated.setText("0");
        laTotalKYCNotCreated.setBounds(new Rectangle(330, 370, 61, 15));
        laTotalKYCNotComplete.setHorizontalAlignment(SwingConstants.CENTER);
        laTotalKYCNotComplete.setHorizontalTextPosition(SwingConstants.CENTER);
        laTotalKYCNotComplete.setText("0");
        laTotalKYCNotComplete.setBounds(new Rectangle(478, 369, 61, 15));
        setLayout(null);
        setBounds(new Rectangle(27, 22, 470, 500));
        add(spAlerts, null);
        spAlerts.getViewport().add(tbAlerts, null);
        // The button group makes the two view modes exclusive, so exactly one of them is selected
        // when initAlerts checks.
        bgAlertsView.add(rbDetailByClient);
        bgAlertsView.add(rbSummaryByExecutive);
        add(pbRefreshAlerts, null);
        add(rbDetailByClient, null);
        add(rbSummaryByExecutive, null);
        add(laTotalNotDispatched, null);
        add(laTotalSOAsNotCreated, null);
        add(laTotals, null);
        add(laTotalKYCNotComplete, null);
        add(laTotalKYCNotCreated, null);

		// The translated texts replace the hard-coded English texts set above.
		internationalize();
    }

    private void bcInit() throws Exception
	{
		tbAlerts.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e)
			{
				if(e.getClickCount() == 2)
				{
					processAlertsDoubleClick(e);
				}
			}
			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
		});
		// The total labels must be laid out after jbInit, because their positions come from
		// laTotals' y and height and spAlerts' x.
		setupTotalLabels();
        initAlerts();

	}

	/**
	 * Styles the total labels like header cells and lines them up along one row under the table,
	 * each as wide as its column's preferred width. For example, if columns 0 and 1 prefer 100 and
	 * 80 px, laTotals spans 180 px from the scroll pane's x, and the SOA total starts 180 px
	 * further right. The table must have at least six columns, or getColumn throws.
	 */
	private void setupTotalLabels()
	{
		initTotalLabel(laTotals);
		initTotalLabel(laTotalSOAsNotCreated);
		initTotalLabel(laTotalNotDispatched);
		initTotalLabel(laTotalKYCNotCreated);
		initTotalLabel(laTotalKYCNotComplete);

		TableColumn oColumn1 = tbAlerts.getColumnModel().getColumn(0);
		TableColumn oColumn2 = tbAlerts.getColumnModel().getColumn(1);
		TableColumn oColumn3 = tbAlerts.getColumnModel().getColumn(2);
		TableColumn oColumn4 = tbAlerts.getColumnModel().getColumn(3);
		TableColumn oColumn5 = tbAlerts.getColumnModel().getColumn(4);
		TableColumn oColumn6 = tbAlerts.getColumnModel().getColumn(5);
		int         iHeight  = laTotals.getHeight();
		int         iX       = spAlerts.getX();
		int         iY       = laTotals.getY();

		laTotals.setBounds              (iX, iY, oColumn1.getPreferredWidth() + oColumn2.getPreferredWidth(), iHeight);
		iX += laTotals.getWidth();
		laTotalSOAsNotCreated.setBounds (iX, iY, oColumn3.getPreferredWidth(), iHeight);
		iX += laTotalSOAsNotCreated.getWidth();
		laTotalNotDispatched.setBounds  (iX, iY, oColumn4.getPreferredWidth(), iHeight);
		iX += laTotalNotDispatched.getWidth();
		laTotalKYCNotCreated.setBounds (iX, iY, oColumn5.getPreferredWidth(), iHeight);
		iX += laTotalKYCNotCreated.getWidth();
		laTotalKYCNotComplete.setBounds (iX, iY, oColumn6.getPreferredWidth(), iHeight);
	}
	/**
	 * Column 0 does nothing. Columns 1 to 3 open the events log, SOA creation or document
	 * dispatch, and any other column only selects the client. The alert comes from the table's
	 * selection, not from the clicked point.
	 */
	private void processAlertsDoubleClick(MouseEvent e)
	{
		Point   oPoint   =  e.getPoint();
		tbAlerts.rowAtPoint(oPoint);
		int     iColumn  =  tbAlerts.columnAtPoint(oPoint);
		if(iColumn == 0) return;

		SupervisorAlert oAlert = tbAlerts.getSelectedInstance();
		if(oAlert != null)
		{
			ClientProxy oClientProxy = oAlert.getClientProxy();
			if(oClientProxy != null)
			{
				// The client is made current before the view switches, so the target view opens on
				// that client.
				CRMControl.setSelectedClient(oClientProxy.getClient());
				if (iColumn == 1)
				{
					moLogger.debug("Go to Events Log");
					getCompliancePanel().displayEventsLog();
				}
				else if(iColumn == 2)
				{
					moLogger.debug("Go to SOA Create");
					getCompliancePanel().displaySOACreation();
				}
				else if(iColumn == 3)
				{
					moLogger.debug("Go to Doc Dispatch");
					getCompliancePanel().displayDocumentDispatch();
				}
			}
		}
	}

    /**
     * Reloads the proxies from the data source first, so the rebuild counts current values.
     */
    void pbRefreshAlerts_actionPerformed(ActionEvent e)
    {
        reloadClientAlerts();
        initAlerts();
    }


	/**
	 * These caches are keyed by Executive and by ClientProxy, so the same alert object is reused
	 * across rebuilds. Hashtable rejects null keys, which is why initAlerts replaces a missing
	 * executive.
	 */
	private Hashtable moExecAlertHash    = new Hashtable();
	private Hashtable moClientAlertHash  = new Hashtable();

	/**
	 * One detail alert per proxy. Its counts are overwritten with this client's values rather than
	 * added to.
	 */
	private SupervisorAlert getClientAlert(ClientProxy oProxy, int iNotCreated, int iNotDispatched, boolean bKYCNotCreated, boolean bKYCNotComplete)
	{
		SupervisorAlertDetail oAlert = (SupervisorAlertDetail)moClientAlertHash.get(oProxy);
		if(oAlert == null)
		{
			oAlert = new SupervisorAlertDetail(oProxy.getExecutive(), oProxy);
			moClientAlertHash.put(oProxy, oAlert);
		}
		oAlert.setNotCreatedCount(iNotCreated);
		oAlert.setNotDispatchedCount(iNotDispatched);
		oAlert.setIsKYCNotCreated(bKYCNotCreated);
		oAlert.setIsKYCNotComplete(bKYCNotComplete);
		return oAlert;

	}


	/**
	 * Adds one client to its executive's running totals. The SOA counts are summed, and each KYC
	 * counter goes up by one when its flag is set. For example, two clients with 2 and 3 SOAs not
	 * created give 5, with a client count of 2. These totals only start over because initAlerts
	 * resets the listed alerts before each rebuild.
	 */
	private SupervisorAlert getExecAlert(Executive oExecutive, int iNotCreated, int iNotDispatched, boolean bKYCNotCreated, boolean bKYCNotComplete)
	{
		SupervisorAlertSummary oAlert = (SupervisorAlertSummary)moExecAlertHash.get(oExecutive);
		if(oAlert == null)
		{
			oAlert = new SupervisorAlertSummary(oExecutive);
			moExecAlertHash.put(oExecutive, oAlert);
		}
        oAlert.incrementClientCount();
		iNotCreated    += oAlert.getNotCreatedCount();
		oAlert.setNotCreatedCount(iNotCreated);

		iNotDispatched += oAlert.getNotDispatchedCount();
		oAlert.setNotDispatchedCount(iNotDispatched);

		if(bKYCNotCreated)
		{
			int iKYCNotCreated = oAlert.getKYCNotCreatedCount();
			iKYCNotCreated++;
			oAlert.setKYCNotCreatedCount(iKYCNotCreated);
		}
		if(bKYCNotComplete)
		{
			int iKYCNotComplete = oAlert.getKYCNotCompleteCount();
			iKYCNotComplete++;
			oAlert.setKYCNotCompleteCount(iKYCNotComplete);
		}

		return oAlert;
	}

	/**
	 * Rows given to the table, rebuilt in place by initAlerts.
	 */
	private final List moAlertList = new ArrayList(100);
    private void reloadClientAlerts()
    {
        // The selected client is cleared because the proxy list is about to be replaced.
        CRMControl.setSelectedClient(null);

        String sLoadingData = translate("TIT0028");
        CRMControl.getM2UserInterface().showProgressDialog(sLoadingData, new LongIndeterminateTask() {

            // setDone(true) is reached whether or not the reload throws, so the progress task ends
            // even on failure. The error is logged and passed on as a message.
            public void start() {
                try {
                    CRMControl.getDataSource().reloadClientProxies();
                } catch (Exception e) {
                    moLogger.error("exception in reloadClientAlerts", e);
                    CRMControl.getM2UserInterface().handleMessageLater(e.getMessage());
                }
                setDone(true);
            }
        });

    }
    /**
     * One shared executive for clients without one, so that in summary mode they all group under a
     * single row. Its toString shows the first name.
     */
    private static final ExecutiveImpl unknownExec = new ExecutiveImpl("-1", "Unknown Executive", null, null) {
        public String toString() {
            return getFirstName();
        }
    };

    /**
     * Rebuilds the rows from the current proxies in the selected mode and recomputes the four
     * totals. Totals cover every client that has an issue, whichever mode is shown.
     */
    private void initAlerts()
	{
		// Resets the alerts from the previous build, so cached summary alerts do not add onto
		// their old totals.
		for (int i = 0; i < moAlertList.size(); i++) {
			SupervisorAlert oAlert = (SupervisorAlert)moAlertList.get(i);
			oAlert.reset();
		}

        moAlertList.clear();
        List oProxyList = CRMControl.getDataSource().getClientProxies();

        int iTotalNotCreated        = 0;
		int iTotalNotDispatched     = 0;
		int iTotalKYCNotCreated     = 0;
		int iTotalKYCNotComplete    = 0;

		for (int iProxy = 0; iProxy < oProxyList.size(); iProxy++)
        {
            ClientProxy     oProxy         = (ClientProxy)oProxyList.get(iProxy);
            int             iNotCreated    = oProxy.getSOAsNotCreatedCount();
            int             iNotDispatched = oProxy.getSOAsNotDispatchedCount();
			boolean         bKYCNotCreated = oProxy.isKYCNotCreated();
			boolean         bKYCNotComplete = oProxy.isKYCIncomplete();
			// Clients with no open SOA or KYC issue get no row and add nothing to the totals.
			if(iNotCreated > 0 || iNotDispatched > 0 || bKYCNotCreated || bKYCNotComplete)
			{
				if(bKYCNotComplete)
				{
					iTotalKYCNotComplete++;
				}
				if(bKYCNotCreated)
				{
					iTotalKYCNotCreated++;
				}
				iTotalNotCreated += iNotCreated;
				iTotalNotDispatched += iNotDispatched;

				SupervisorAlert oAlert = null;
				if (rbDetailByClient.isSelected())
				{
					oAlert = getClientAlert(oProxy, iNotCreated, iNotDispatched, bKYCNotCreated, bKYCNotComplete);
				}
				else
				{
                    Executive exec = oProxy.getExecutive();
                    if (exec == null) {
                        exec = unknownExec;
                    }
					oAlert = getExecAlert(exec, iNotCreated, iNotDispatched, bKYCNotCreated, bKYCNotComplete);
				}

			   // In summary mode many clients return the same executive alert, so this check adds
			   // it only once.
			   if(moAlertList.indexOf(oAlert) == -1)
			   {
					moAlertList.add(oAlert);
			   }

            }
		}

        // Only the executive summary is sorted. Detail rows keep the data source's proxy order.
        if (rbSummaryByExecutive.isSelected())
        {
            Collections.sort(moAlertList, SupervisorAlertComparator.getInstance());
        }
        // The mode is set before the rows are passed in, so the table shows them with the matching
        // layout.
        tbAlerts.setSummaryMode(rbSummaryByExecutive.isSelected());
        tbAlerts.setInstances(moAlertList);

        laTotalSOAsNotCreated.setText(iTotalNotCreated+"");
		laTotalNotDispatched.setText(iTotalNotDispatched+"");
		laTotalKYCNotCreated.setText(iTotalKYCNotCreated+"");
		laTotalKYCNotComplete.setText(iTotalKYCNotComplete+"");

    }

	/**
	 * Uses the look-and-feel's table-header border, colours and font, so the totals read as a
	 * header-style row.
	 */
	private void initTotalLabel(JLabel oLabel)
	{
		oLabel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		oLabel.setBackground(UIManager.getColor("TableHeader.background"));
		oLabel.setForeground(UIManager.getColor("TableHeader.foreground"));
		oLabel.setFont(UIManager.getFont("TableHeader.font"));
	}
    JButton pbRefreshAlerts = new FancyButton(75);
    JScrollPane spAlerts = new JScrollPane();
    SupervisorAlertsTable tbAlerts = new SupervisorAlertsTable();
    ButtonGroup bgAlertsView = new ButtonGroup();
    JRadioButton rbDetailByClient = new JRadioButton();
    JRadioButton rbSummaryByExecutive = new JRadioButton();
    JLabel laTotals            = new JLabel();
	JLabel laTotalSOAsNotCreated     = new JLabel();
	JLabel laTotalNotDispatched    = new JLabel();


    public void setCompliancePanel(CompliancePanel oCompliancePanel)
    {
        moCompliancePanel = oCompliancePanel;
    }
    /**
     * Stored as Object and cast back to CompliancePanel in getCompliancePanel. It stays null until
     * setCompliancePanel is called.
     */
    private Object moCompliancePanel = null;
    JLabel laTotalKYCNotCreated = new JLabel();
    JLabel laTotalKYCNotComplete = new JLabel();

    private CompliancePanel getCompliancePanel()
    {
        return (CompliancePanel)moCompliancePanel;
	}

    void rbDetailByClient_actionPerformed(ActionEvent e)
    {
        initAlerts();
    }

    void rbSummaryByExecutive_actionPerformed(ActionEvent e)
    {
		initAlerts();
    }

    /**
     * Translation callback. It re-applies the translated button and radio texts when the language
     * changes.
     */
    public void languageSet(String code)
    {
        internationalize();
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    private void internationalize()
    {
        pbRefreshAlerts.setText(translate("LAB0599"));
        rbDetailByClient.setText(translate("LAB0629"));
        rbSummaryByExecutive.setText(translate("LAB0630"));
		// The totals caption is not translated.
		laTotals.setText("Totals");

    }

	/**
	 * Cached on first non-null lookup. A null ancestor, before the panel is added to a window, is
	 * looked up again on the next call.
	 */
	private Object   moTopLevelParentFrame = null;
	private Frame getTopLevelParentFrame()
	{
		if(moTopLevelParentFrame == null)
		{
			moTopLevelParentFrame = (Frame) getTopLevelAncestor();
		}
		return (Frame)moTopLevelParentFrame;
	}
	private void showMessage(Component oParent, String sMessage)
	{
		JOptionPane.showMessageDialog(oParent,sMessage);
	}
	private void showMessage(String sMessage)
	{
		showMessage(this, sMessage);
	}

    private static final Logger moLogger = Logger.getLogger(AlertStatisticsPanel.class);
}
