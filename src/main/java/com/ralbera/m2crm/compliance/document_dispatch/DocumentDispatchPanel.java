/*
 * Builds a Swing panel for sending a client's documents. Created SoA document events appear in a
 * filterable table, and general or client-specific library documents appear in a second table;
 * items from either can be added to a dispatch list, which is then confirmed or emailed. setClient
 * swaps the active client, moves the panel's compliance-event listener to that client and rebuilds
 * the event list, and the event callbacks rebuild it again whenever the client's events change.
 * enableScreen recomputes the enabled state of the open, add, delete and dispatch buttons from the
 * client, the user's rights and the table selections. dispatch validates attachments, picks an
 * email template, runs linked actions, sends the email when the method is DSPEMAIL, and records a
 * dispatch document event last.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.DocumentEventGUI;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.soa_create.GenerateNativeDocument;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.compliance.soa_create.TemplateVariables;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.ComplianceEventListener;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SettingListener;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.ToolTipDurationListener;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.reports.ReportUtils;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdesktop.jdic.desktop.Desktop;

/**
 * Listens to its client's compliance events, system-setting changes, table selection and mouse
 * events, and language changes. Its state lives in the Swing components, the two event lists and
 * the remembered library selection.
 */
public class DocumentDispatchPanel extends JPanel implements ComplianceEventListener, ListSelectionListener
                                                                ,MouseListener, SettingListener, TranslationObserver
{
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel paCenter = new JPanel(new BorderLayout());
	/**
	 * Top strip for the created-documents table and its controls; paDispatch below holds the
	 * library table, dispatch list, notes and method.
	 */
	private JPanel paCreatedSoAs = new JPanel(new GridBagLayout());
    private JPanel paDispatch = new JPanel(new GridBagLayout());

	/**
	 * Builds the layout before wiring data, because bcInit calls enableScreen, which reads the
	 * tables that jbInit creates. Any exception is only logged, so a failure leaves a partly built
	 * panel.
	 */
	public DocumentDispatchPanel()
	{
		try
		{
			jbInit();
            bcInit();
		}
		catch(Exception ex)
		{
            moLogger.error("Exception", ex);
		}
	}

	void jbInit() throws Exception
	{
		setLayout(borderLayout1);

        // internationalize runs at the end of this method and replaces the literal captions of the
        // controls it covers with translations.
        laCreatedSoAs.setText("Created Documents");

        spCreatedSoAs.getViewport().setBackground(Color.white);
        spCreatedSoAs.setPreferredSize(new Dimension(700,84));

        pbOpenCreatedFile.setText("Open Created File");
        pbOpenCreatedFile.addActionListener(new DocumentDispatchPanel_pbOpenCreatedFile_actionAdapter(this));

        laFilterCreatedSoAs.setText("Filter Created Documents");
        cbSoAStatusFilter.setPreferredSize(new Dimension(137,
                cbSoAStatusFilter.getPreferredSize().height));
        cbSoAStatusFilter.addActionListener(new DocumentDispatchPanel_cbSoAStatusFilter_actionAdapter(this));

        pbAddCreatedSOAToDispatchList.setText("Add to List");
        pbAddCreatedSOAToDispatchList.addActionListener(new DocumentDispatchPanel_pbAddCreatedSOAToDispatchList_actionAdapter(this));

        laLibraryDocuments.setText("Library Documents");

        groupDocs.add(rbGeneralDocs);
        groupDocs.add(rbClientDocs);
        rbGeneralDocs.setSelected(true);

        // Both radio buttons share one listener, so switching in either direction reloads the
        // library table through filterLibraryDocuments.
        ActionListener filterListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                filterLibraryDocuments();
            }
        };

        rbGeneralDocs.addActionListener(filterListener);
        rbClientDocs.addActionListener(filterListener);

        spLibraryDocuments.getViewport().setBackground(Color.white);
        spLibraryDocuments.setPreferredSize(new Dimension(200, 70));

        laDispatchList.setText("Dispatch List");

        spDispatchList.getViewport().setBackground(Color.white);
        spDispatchList.setPreferredSize(new Dimension(250, 70));

        pbAddLibDocToDispatchList.setText("Add to List");
        pbAddLibDocToDispatchList.addActionListener(new DocumentDispatchPanel_pbAddLibDocToDispatchList_actionAdapter(this));

        pbDeleteFromDispatchList.setText("Delete Item");
        pbDeleteFromDispatchList.addActionListener(new DocumentDispatchPanel_pbDeleteFromDispatchList_actionAdapter(this));

        laNotes.setText("Event Log Notes");

        spNotes.getViewport().setBackground(Color.white);
        spNotes.setPreferredSize(new Dimension(285, 32));

        laDispatchMethod.setText("Method");

        cbDispatchMethod.setPreferredSize(new Dimension(149,
                cbDispatchMethod.getPreferredSize().height));
        cbDispatchMethod.addActionListener(new DocumentDispatchPanel_cbDispatchMethod_actionAdapter(this));

        pbDispatched.setText("Confirm Dispatch");
        pbDispatched.addActionListener(new DocumentDispatchPanel_pbDispatched_actionAdapter(this));

        pbGoFilter.setBounds(new Rectangle(375, 109, 50, 20));
        pbGoFilter.setText("Refresh");
        pbGoFilter.addActionListener(new DocumentDispatchPanel_pbGoFilter_actionAdapter(this));

        // The table spans five grid columns in row 1, and the buttons and filter sit in row 2;
        // only the add button gets horizontal weight, which pushes it to the right edge.
        paCreatedSoAs.add(laCreatedSoAs, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 3));
        paCreatedSoAs.add(spCreatedSoAs, new GridBagConstraints(0, 1, 5, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 5, 5));
        paCreatedSoAs.add(pbOpenCreatedFile, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 5, 5));
        paCreatedSoAs.add(laFilterCreatedSoAs, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 15, 0, 0), 5, 5));
        paCreatedSoAs.add(cbSoAStatusFilter, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 5, 5));
        paCreatedSoAs.add(pbGoFilter, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 6, 0, 0), 5, 5));
        paCreatedSoAs.add(pbAddCreatedSOAToDispatchList, new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 5, 5));

		paCenter.add(paCreatedSoAs, BorderLayout.NORTH);

        paDispatch.add(laLibraryDocuments, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 3));
        // The two radio buttons share grid cell (0,0) with the label and are kept apart only by
        // left insets of 120 and 250 pixels, so a longer label text may need these insets changed.
        paDispatch.add(rbGeneralDocs, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 120, 0, 0), 5, 3));
        paDispatch.add(rbClientDocs, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 250, 0, 0), 5, 3));
        // The library table and the dispatch list each span two rows and take the spare space
        // (weights 1.0), while the add and delete buttons pin to the top and bottom of the column
        // between them.
        paDispatch.add(spLibraryDocuments, new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 5, 3));
        paDispatch.add(pbAddLibDocToDispatchList, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 3));
		paDispatch.add(pbDeleteFromDispatchList, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0
                , GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 3));
        paDispatch.add(laDispatchList, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 3));
        paDispatch.add(spDispatchList, new GridBagConstraints(2, 1, 3, 2, 1.0, 1.0
                , GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 5, 3));
		paDispatch.add(laNotes, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 5, 0, 0), 5, 3));
        // The notes pane shares cell (0,3) with its label and starts 92 pixels in, so the label
        // stays visible to its left.
        paDispatch.add(spNotes, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 92, 0, 0), 5, 3));
		paDispatch.add(laDispatchMethod, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 5, 3));
		paDispatch.add(cbDispatchMethod, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 3));
		paDispatch.add(pbDispatched, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 5, 3));
		paCenter.add(paDispatch, BorderLayout.CENTER);


        spNotes.getViewport().add(edNotes, null);
        spDispatchList.getViewport().add(tbDispatchList, null);

        spCreatedSoAs.getViewport().add(tbCreatedSoAs, null);

        // Creates libDocTableModel, which must exist before any call to refreshLibraryDocuments or
        // filterLibraryDocuments writes data into it.
        setupLibObjTable();

		add(paCenter, BorderLayout.CENTER);

        internationalize();
	}
	/**
	 * Appends items in list order. Adding to an empty default combo model selects the first item,
	 * which fires the combo's action listener, so cbDispatchMethod's caption handler runs here as
	 * a side effect.
	 */
	private void addInstances(JComboBox oBox, List oInstances)
	{
		for(int i=0;i<oInstances.size();i++)
		{
			Object oInstance = oInstances.get(i);
			oBox.addItem(oInstance);
		}
	}
	/**
	 * Replaces the combo contents; while the combo is empty its selected item is null, which
	 * cbDispatchMethod_actionPerformed allows for.
	 */
	private void setInstances(JComboBox oBox, List oInstances)
	{
		oBox.removeAllItems();
		addInstances(oBox, oInstances);
	}
    /**
     * Runs after jbInit. It registers for setting changes and fills the status filter in the order
     * CREATED, DISPATCHED, DELETED; setClient relies on index 0 being SOA_CREATED. It also hooks
     * all three tables' selection models to valueChanged so that button states follow selections.
     */
    private void bcInit()
    {
        CRMControl.getDataSource().addSettingListener(this);

        cbSoAStatusFilter.addItem(SOA_CREATED);
        cbSoAStatusFilter.addItem(SOA_DISPATCHED);
        cbSoAStatusFilter.addItem(SOA_DELETED);

        edNotes.setFont(laNotes.getFont());
        // Null traversal keys make the text area inherit its container's focus keys, so Tab and
        // Shift-Tab move focus out of the notes instead of typing a tab character.
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);

        tbCreatedSoAs.getSelectionModel().addListSelectionListener(this);
        tbLibraryDocuments.getSelectionModel().addListSelectionListener(this);
        tbDispatchList.getSelectionModel().addListSelectionListener(this);

        // Double-clicks on created documents open the event editor through mouseClicked; the
        // second listener is the shared tooltip-duration helper.
        tbCreatedSoAs.addMouseListener(this);
        tbCreatedSoAs.addMouseListener(ToolTipDurationListener.getInstance());

        enableScreen();
    }

    /**
     * Loads corporate public documents and blank forms when General Documents is selected and
     * leaves the table untouched when This Client is selected. In both cases it forgets the
     * remembered library selection.
     */
    public void refreshLibraryDocuments()
    {
        selectedLibObj = null;

        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();

        if (rbGeneralDocs.isSelected())
        {
            List<LibraryObjectBean> docs = rpcClient.getSupervisorComplianceObjects(
                false, 1,
                    new LibraryUsageType[]
                    {
                        LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.CorporatePublicDocument.value()),
                        LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.BlankForms.value())
                    }
                );
            libDocTableModel.setData(docs);
        }
    }

    /**
     * Fills the dispatch-method combo from the DOCDSPCH reference list and loads the general
     * library documents. setClient calls setSelectedIndex(0) on this combo, and that call throws
     * on an empty JComboBox, so this method has to run first.
     */
    public void setM2UserInterface(M2UserInterface oM2UserInterface)
    {
        M2DataSource oDataSource = CRMControl.getDataSource();
        setInstances(cbDispatchMethod, oDataSource.getRefItemList("DOCDSPCH"));

        refreshLibraryDocuments();
    }

    /**
     * The filter captions also serve as its keys: filterDocEventList compares the selected string
     * against these same constants.
     */
    private final String          SOA_CREATED = "SoA Created";
    private final String          SOA_DISPATCHED = "SoA Dispatched";
    private final String          SOA_DELETED = "SoA Deleted";

    /**
     * The current client, or null when none is selected; while it is null, the add, delete and
     * dispatch buttons stay disabled.
     */
    private Client                moClient = null;
    JLabel laCreatedSoAs = new JLabel();
    JScrollPane spCreatedSoAs = new JScrollPane();
    /**
     * Shows moFilterDocEventList, or the unfiltered list when no filter item is selected.
     */
    CreatedSOADocsTable tbCreatedSoAs = new CreatedSOADocsTable();
    JButton pbOpenCreatedFile = new FancyButton(100);
    JLabel laFilterCreatedSoAs = new JLabel();
    JComboBox cbSoAStatusFilter = new JComboBox();
    JButton pbAddCreatedSOAToDispatchList = new FancyButton(100);
    JLabel laLibraryDocuments = new JLabel();
    JRadioButton rbGeneralDocs = new JRadioButton("General Documents");
    JRadioButton rbClientDocs = new JRadioButton("This Client");
    javax.swing.ButtonGroup groupDocs = new javax.swing.ButtonGroup();
    JScrollPane spLibraryDocuments = new JScrollPane();
    JTable tbLibraryDocuments = new JTable();
    JLabel laDispatchList = new JLabel();
    JScrollPane spDispatchList = new JScrollPane();
    /**
     * Can hold DocumentEvent, LibraryObjectBean and SystemSetting items, and dispatch handles each
     * type differently.
     */
    DispatchListTable tbDispatchList = new DispatchListTable();
    JButton pbAddLibDocToDispatchList = new FancyButton(100);
    JButton pbDeleteFromDispatchList = new FancyButton(100);
    JLabel laNotes = new JLabel();
    JScrollPane spNotes = new JScrollPane();
    JTextArea edNotes = new JTextArea();
	JLabel laDispatchMethod = new JLabel();
	JComboBox cbDispatchMethod = new JComboBox();
    JButton pbDispatched = new FancyButton(100);
    JButton pbGoFilter = new FancyButton(50);
    /**
     * Rebuilds moDocEventList from scratch out of the current client's compliance events, keeping
     * only DocumentEvents that are SoA creation events. It then re-applies the status filter so
     * the table follows; with no client, the table receives an empty list.
     */
    private void initDocEventList()
    {
        moDocEventList.clear();
        if (moClient != null)
        {
            List oList = moClient.getComplianceEvents();
            for(int i=0;i<oList.size();i++)
            {
                ComplianceEvent oEvent = (ComplianceEvent)oList.get(i);
                if (oEvent instanceof DocumentEvent)
                {
                    DocumentEvent oDocEvent = (DocumentEvent) oEvent;
                    if (oDocEvent.isSOACreationEvent())
                    {
                        moDocEventList.add(oDocEvent);

                    }
                }
            }
        }
        filterDocEventList();
    }
	/**
	 * Detaches from the old client before switching, so that client's events no longer rebuild
	 * this panel's list, and then attaches to the new client.
	 */
	public void setClient(Client oClient)
	{
		if (moClient != null)
		{
			moClient.removeComplianceEventListener(this);
		}

        //default it back to general documents everytime the client is selected
        rbGeneralDocs.setSelected(true);
            // setSelected does not fire action events, so the library table has to be refreshed
            // explicitly here.
            refreshLibraryDocuments();

		moClient = oClient;

		if (moClient != null)
		{
			moClient.addComplianceEventListener(this);
		}
          // Client documents can only be listed while a client is selected.
          if (moClient == null)
          {
              rbClientDocs.setEnabled(false);
          }
          else
          {
                  rbClientDocs.setEnabled(true);
          }
        // Index 0 is SOA_CREATED, as added by bcInit. The filter combo's action handler does
        // nothing, so the initDocEventList call below is what applies the filter.
        cbSoAStatusFilter.setSelectedIndex(0);
        cbDispatchMethod.setSelectedIndex(0);

        initDocEventList();

        // Pending dispatch items and notes belong to the previous client and are discarded.
        tbDispatchList.clear();
        edNotes.setText("");
        edNotes.setCaretPosition(0);
        tbLibraryDocuments.clearSelection();

		enableScreen();
	}
	/**
	 * Holds every SoA creation event of the client, while moFilterDocEventList holds the subset
	 * that matches the status filter. Both lists are final and are cleared and refilled in place
	 * rather than replaced.
	 */
	final List 						moDocEventList = new ArrayList();
	final List                      moFilterDocEventList = new ArrayList();
	/**
	 * Created anew by each dispatch call; createDocumentEvent dereferences it, so that method may
	 * only run after dispatch has set this field.
	 */
	private DocumentDispatchMgr docDispatchMgr;
    /**
     * The library bean under the lowest selected row of the library table, kept up to date by the
     * selection listener in setupLibObjTable and reset on each library refresh.
     */
    private LibraryObjectBean selectedLibObj;

	private CreatedSOADocsTable getSOADocsTable()
	{
		return tbCreatedSoAs;
	}
    /**
     * Prepares the panel to dispatch one given event: it reloads events, forces the Created
     * filter, selects the event in the created table and passes it to the dispatch table's
     * setInstance. filterDocEventList runs again after setSelectedItem because the combo's handler
     * does nothing and initDocEventList filtered with the earlier selection.
     */
    public void setDispatchList(DocumentEvent oDocumentEvent)
    {
        initDocEventList();

        cbSoAStatusFilter.setSelectedItem(SOA_CREATED);
        filterDocEventList();

        tbCreatedSoAs.setSelectedInstance(oDocumentEvent);
        tbLibraryDocuments.clearSelection();
        tbDispatchList.setInstance(oDocumentEvent);

        enableScreen();
    }
    /**
     * True only when the status code is SOACRET and the event is not marked deleted; a null status
     * never matches.
     */
    private boolean isSOACreated(DocumentEvent oDocEvent)
    {
        return oDocEvent.getSOAStatus() != null && oDocEvent.getSOAStatus().getCode().equals("SOACRET") &&
        !oDocEvent.isDeleted()?true:false;
    }
	/**
	 * True only when the status code is SOADSPCH and the event is not marked deleted; a null
	 * status never matches.
	 */
	private boolean isSOADispatched(DocumentEvent oDocEvent)
	{
		return oDocEvent.getSOAStatus() != null && oDocEvent.getSOAStatus().getCode().equals("SOADSPCH") &&
		!oDocEvent.isDeleted()?true:false;
	}
	/**
	 * Any deleted event that has a status counts, whatever its code, so a deleted event shows up
	 * only under the Deleted filter.
	 */
	private boolean isSOADeleted(DocumentEvent oDocEvent)
	{
		return oDocEvent.getSOAStatus() != null && oDocEvent.isDeleted();
	}
	/**
	 * Refills moFilterDocEventList in place and passes it to the table; each event matches at most
	 * one status. For example, with SOA_DISPATCHED selected, an undeleted SOADSPCH event is kept,
	 * while a deleted one is listed only under SOA_DELETED.
	 */
	private void filterDocEventList()
	{
		moFilterDocEventList.clear();
		String sStatusFilter = null;
		sStatusFilter = (String)cbSoAStatusFilter.getSelectedItem();
		// With no filter item selected, the full list is shown unfiltered.
		if (sStatusFilter == null)
		{
			getSOADocsTable().setInstances(moDocEventList);
		}
		else
		{
			for(int i=0;i<moDocEventList.size();i++)
			{
				DocumentEvent oDocEvent = (DocumentEvent)moDocEventList.get(i);
				if (sStatusFilter.equals(SOA_CREATED) && isSOACreated(oDocEvent))
				{
					moFilterDocEventList.add(oDocEvent);
				}
				else if (sStatusFilter.equals(SOA_DISPATCHED) && isSOADispatched(oDocEvent))
				{
					moFilterDocEventList.add(oDocEvent);
				}
				else if (sStatusFilter.equals(SOA_DELETED) && isSOADeleted(oDocEvent))
				{
					moFilterDocEventList.add(oDocEvent);
				}
			}
			getSOADocsTable().setInstances(moFilterDocEventList);
		}
	}
    /**
     * Any created, updated or deleted event of the client rebuilds the whole list, so a status
     * change moves rows between filters.
     */
    public void eventCreated(ComplianceEvent oEvent)
    {
        initDocEventList();
    }
    public void eventUpdated(ComplianceEvent oEvent)
    {
        initDocEventList();
    }
    public void eventDeleted(ComplianceEvent oEvent)
    {
        initDocEventList();
    }
    /**
     * Maintenance actions need a client that can be maintained. Dispatch additionally needs a
     * non-empty dispatch list, compliance-maintenance rights and, for a master-company user, a
     * company UID equal to the client's company id. Opening a file needs only a selected created
     * document.
     */
    private void enableScreen()
    {
        boolean bCanMaintain = (moClient != null) && moClient.canBeMaintained();
        User user = CRMControl.getDataSource().getUser();
        // companyUid stays 0 without a client, but bCanMaintain is then false, so dispatch stays
        // disabled anyway.
        long companyUid = 0;
        if (moClient != null)
        {
            companyUid = moClient.getClientProxy().getCompanyId();
        }
        pbDispatched.setEnabled(bCanMaintain && tbDispatchList.getRowCount() > 0 && user.canMaintainComplianceInfo() && (!user.isMasterCompany() || user.getCompany().getUIDAsLong() == companyUid));
        pbAddCreatedSOAToDispatchList.setEnabled(bCanMaintain && tbCreatedSoAs.getSelectedRowCount() > 0);
        pbAddLibDocToDispatchList.setEnabled(bCanMaintain && tbLibraryDocuments.getSelectedRowCount() > 0);
        pbDeleteFromDispatchList.setEnabled(bCanMaintain && tbDispatchList.getSelectedRowCount() > 0);
        pbOpenCreatedFile.setEnabled(tbCreatedSoAs.getSelectedRowCount() > 0);
    }
    /**
     * Ignores duplicates, and only recomputes button states when something was actually added.
     */
    private void addToDispatchList(Object oInstance)
	{
		DispatchListTable oDispatchListTable = tbDispatchList;
		if (!oDispatchListTable.containsInstance(oInstance))
		{
			oDispatchListTable.addInstance(oInstance);
            enableScreen();
        }
	}
    /**
     * Recomputes button states afterwards because the list may now be empty.
     */
    private void removeFromDispatchList(Object oInstance)
	{
		tbDispatchList.removeInstance(oInstance);
        enableScreen();
	}

	/**
	 * Opens the selected created document. When the event carries a library object, that object
	 * (or the non-null result of getSoACurrentPdf) is downloaded and its local copy is opened
	 * instead of the event's own file. A missing file produces a message rather than an error;
	 * PDFs open through ReportUtils and other files through the desktop's default application.
	 */
	private void openWord()
	{
		try
		{
            DocumentEvent oDocEvent = (DocumentEvent)getSOADocsTable().getSelectedInstance();
			if (oDocEvent != null)
			{
                File oFile = oDocEvent.getSOAFile();

                if ( oDocEvent.getSoADocumentLibraryObject() != null)
                {
                    LibraryObjectBean soaDoc = oDocEvent.getSoADocumentLibraryObject();
                    LibraryObjectBean currentPDFDocument = new LibraryDataManager().getSoACurrentPdf(soaDoc, oDocEvent.getClient());
                    if (currentPDFDocument != null)
                    {
                        soaDoc = currentPDFDocument;
                    }
                    new LibraryDataManager().loadRemoteLibraryResource(soaDoc, false);
                    oFile = new File(soaDoc.getLocalFileName());
                }
                if (!oFile.exists())
                {
                    String sMessage = "File " + oFile.getName() + " does NOT exist";
                    moLogger.info(sMessage + " Full path = " + oFile.getCanonicalPath());
                    CRMControl.getCRMFrame().handleMessage(sMessage);
                }
                else
                {
                    if (oFile.getName().toLowerCase().endsWith(".pdf"))
                    {
                        ReportUtils.openPDFDocument(oFile.getAbsolutePath());
                    }
                    else {
                        Desktop.open(oFile);
                    }
                }
            }
		}
		catch(Exception e)
		{
			// Failures are logged and shown to the user, and nothing is rethrown to the button
			// handler.
			moLogger.error("Exception", e);
			CRMControl.getCRMFrame().handleError(e.getMessage());
		}
	}

	/**
	 * Records the dispatch of the listed items with the typed notes through docDispatchMgr. On a
	 * non-null result it refreshes the main frame's KYC summary, then returns whatever the manager
	 * returned.
	 */
	private DocumentEvent createDocumentEvent(Client oClient, List oDispatchList, RefItem oDispatchMethod) throws Exception
	{
		String sNotes = edNotes.getText();

		DocumentEvent result =  docDispatchMgr.createDispatchDocumentEvent(oClient,
                      oDispatchList,
                      oDispatchMethod,
                      sNotes,
                      false);

                if(result != null) {
                    CRMControl.getCRMFrame().refreshKYCSummary();
                }
                return result;
	}

	/**
	 * The subject is the user's company name followed by " Notification"; a company named X gives
	 * "X Notification".
	 */
	private String getEmailSubject()
	{
		String sCompanyName = CRMControl.getDataSource().getUser().getCompany().getName();
		return sCompanyName + " Notification";
	}

    /**
     * Builds and sends the email from the template and attachments, or returns false without
     * sending when the template file is missing. The native document library is loaded only for
     * this call and unloaded in finally, even if sending throws. emailContent is an output that
     * dispatch uploads when it is non-empty.
     */
    private boolean sendEmail(List oFilesToAttach, File oTemplateFile, StringBuilder emailContent) throws Exception
    {
        moLogger.debug("sendEmail 1");
        if (oTemplateFile.exists())
        {
            moLogger.debug("sendEmail : calling GenerateNativeDocument.sendEmail");
            moLogger.info("Loading email template from library file " + oTemplateFile.getAbsolutePath());
            String emailText = FileUtils.readFileToString(oTemplateFile, "UTF-8");
            // The recipient values stay empty unless the template names its own recipient.
            String sRecipientEmail = "";
            String sRecipientName = "";

            // a template may name its own recipient in a non-printing [m2Email...>Noprint] tag
            if (emailText.indexOf("[m2Email") > -1 && emailText.indexOf("Noprint") > -1)
            {
                // For a template containing "[m2Email:x@y>Noprint]", the address becomes
                // "SMTP:x@y" and the name "x@y", and the tag is removed. The stripped text goes to
                // a temporary file, so the library template itself is left unchanged.
                sRecipientEmail = extractM2Email(emailText);
                sRecipientName = sRecipientEmail;
                sRecipientEmail = "SMTP:"+sRecipientEmail;
                emailText = stripM2Email(emailText);
                oTemplateFile = rewriteTemporaryEmail(emailText);
            }

            GenerateNativeDocument.loadExternalLibrary();
            try {
                TemplateVariables oRequiredValues = GenerateNativeDocument.getRequiredVariables(oTemplateFile.getCanonicalPath());
                User oUser = CRMControl.getDataSource().getUser();
                return new GenerateNativeDocument().sendEmail(oUser,
                                                              moClient,
                                                              getEmailSubject(),
                                                              oTemplateFile,
                                                              oRequiredValues,
                                                              oFilesToAttach,
                                                              emailContent,
                                                              sRecipientEmail,
                                                              sRecipientName);
            }
            finally
            {
                GenerateNativeDocument.unloadExternalLibrary();
            }
        }
        else {
            CRMControl.getCRMFrame().handleMessage("Email template file " + oTemplateFile.getAbsolutePath() + " does not exist.");
            return false;
        }
    }

	/**
	 * Runs the whole dispatch in a fixed order: attachments are checked, the template is chosen,
	 * linked actions run, the email is sent, and the dispatch event is recorded last, only once
	 * every earlier step has succeeded. Each early return leaves the dispatch list and notes
	 * untouched, so the user can correct them and retry.
	 */
	private void dispatch()
	{
		try
		{
			docDispatchMgr = new DocumentDispatchMgr();
            moLogger.debug("DocumentDispatchPanel.dispatch");
			RefItem oDispatchMethod = (RefItem)cbDispatchMethod.getSelectedItem();
			List oDispatchList = tbDispatchList.getInstances();

            // DSPEMAIL is the only method code that sends an email; any other method only records
            // the dispatch.
            boolean bEmail = oDispatchMethod.getCode().equals("DSPEMAIL");
			List oFilesToAttach = new ArrayList();

			if (bEmail)
			{
                moLogger.debug("dispatch : EMAIL.");

                // A blank client email address aborts the dispatch before anything is downloaded.
                if (moClient.getEmail().trim().equals(""))
                {
                    CRMControl.getCRMFrame().handleError(translate("LAB0997"));
                    return;
                }
                else
                {
					for(int i=0;i<oDispatchList.size();i++)
					{
						Object oInstance = oDispatchList.get(i);

						// A single SystemSetting anywhere in the list aborts an email dispatch,
						// with a message naming that setting.
						if (oInstance instanceof SystemSetting)
						{
							SystemSetting oLibDoc = (SystemSetting)oInstance;
							String sMessage = "Settings documents cannot be dispatched by email.\nPlease remove \"" + oLibDoc + "\" from the Dispatch List.";
							CRMControl.getCRMFrame().handleMessage(sMessage);
							return;
						}

						if (oInstance instanceof DocumentEvent)
						{
							DocumentEvent oDocEvent = (DocumentEvent)oInstance;
							File oFile = oDocEvent.getSOAFile();
                            LibraryObjectBean soaLibObject = oDocEvent.getSoADocumentLibraryObject();
                            // A library-backed SoA replaces the event's file. When its override
                            // document uid is above 0, that override document is fetched and
                            // downloaded instead.
                            if (soaLibObject != null) {
                                if (soaLibObject.getOverrideDocumentUid() > 0) {
                                    soaLibObject = WebServiceClientFactory.getAdvisorClient().getLibraryObject(soaLibObject.getOverrideDocumentUid());
                                }
                                new LibraryDataManager().loadRemoteLibraryResource(soaLibObject, false);
                                oFile = new File(soaLibObject.getLocalFileName());
                            }

							// An event that yields no file adds no attachment, while a file that
							// is named but missing aborts the dispatch.
							if (oFile != null)
							{
								if (!oFile.exists())
								{
									String sMessage = "File " + oFile.getName() + " cannot be attached to an email because it does NOT exist";
									moLogger.info(sMessage + " Full path = " + oFile.getCanonicalPath());
									CRMControl.getCRMFrame().handleMessage(sMessage);
									return;
								}
								else
								{
									oFilesToAttach.add(oFile);
								}
							}
						}
						else if (oInstance instanceof LibraryObjectBean)
						{
			                // Library documents are downloaded before being attached; items of any
			                // other type add no attachment.
			                LibraryObjectBean soaLibObject = (LibraryObjectBean)oInstance;
		                    new LibraryDataManager().loadRemoteLibraryResource(soaLibObject, false);
							File oFile = new File(soaLibObject.getLocalFileName());
							if (!oFile.exists())
							{
								String sMessage = "File " + oFile.getName()+ " cannot be attached to an email because it does NOT exist";
								moLogger.info(sMessage + " Full path = " + oFile.getCanonicalPath());
								CRMControl.getCRMFrame().handleMessage(sMessage);
								return;
							}
							else
							{
								oFilesToAttach.add(oFile);
							}
						}
					}
                }

            }
            // The template is chosen only after every attachment has been validated, so a missing
            // file never brings up the selection dialog. A null template means nothing was picked
            // or the download failed.
            File emailTemplate = null;
            if (bEmail) {
                emailTemplate = loadEmailTemplate();
                if (emailTemplate == null) {
                    return;
                }
            }

            // Linked actions run before the email is sent; a false result stops the dispatch with
            // nothing sent or recorded.
            if (!docDispatchMgr.processLinkedActions(moClient, oDispatchList))
            {
                return;
            }

            if (bEmail)
			{
				StringBuilder emailContent = new StringBuilder();
				boolean bSendEmailResult = sendEmail(oFilesToAttach, emailTemplate, emailContent);
                moLogger.debug("dispatch : SEND EMAIL RESULT = " + bSendEmailResult);
                if (!bSendEmailResult) {
                    return;
                }
				if (emailContent.length() > 0)
				{
					// Stores the sent text as a library document for the client, together with the
					// dispatch list and the client's CRM UID.
					EmailManager.instance().uploadEmailLibraryDocument(emailContent, oDispatchList, moClient.getCRMUID(), 11);
				}
			}

			// After the event is recorded, the filter is re-applied and the list and notes are
			// cleared; enableScreen then disables dispatch because the list is now empty.
			createDocumentEvent(moClient, oDispatchList, oDispatchMethod);
			filterDocEventList();
			tbDispatchList.clear();
			edNotes.setText("");
			edNotes.setCaretPosition(0);
			enableScreen();
        }
        catch (Throwable e)
        {
            // Errors whose message contains "cancelled" are shown but not logged, and an error
            // with a null message is always logged.
            if (e.getMessage()==null || e.getMessage().indexOf("cancelled") == -1 ) {
	            moLogger.error("Exception", e);
            }
            CRMControl.getCRMFrame().handleError(e.getMessage());
        }

    }

    /**
     * Allows only one SoA event in the dispatch list: any DocumentEvent already present blocks the
     * add, including the same event.
     */
    void pbAddCreatedSOAToDispatchList_actionPerformed(ActionEvent e)
    {
        Object oInstance = getSOADocsTable().getSelectedInstance();

        List list = tbDispatchList.getInstances();
		for (Object object : list) {
			if (object instanceof DocumentEvent) {
				CRMControl.getCRMFrame().handleError("You can only add one SoA to a document-dispatch.");
				return;
			}
		}

		addToDispatchList(oInstance);
	}
	void pbAddLibDocToDispatchList_actionPerformed(ActionEvent e)
	{
		// Adds the bean tracked by the library table's selection listener rather than reading the
		// table here.
		Object oInstance = selectedLibObj;
		addToDispatchList(oInstance);
	}
	void pbDeleteFromDispatchList_actionPerformed(ActionEvent e)
	{
		// Removes the dispatch table's currently selected item.
		Object oInstance = tbDispatchList.getSelectedInstance();
		removeFromDispatchList(oInstance);
	}
	/**
	 * Re-applies the status filter to the current list without reloading events from the client.
	 */
	void pbGoFilter_actionPerformed(ActionEvent e)
	{
		filterDocEventList();
	}
    /**
     * Shared by all three tables' selection models, so any selection change refreshes the button
     * states.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        enableScreen();
    }
    /**
     * Shows a wait cursor on the main frame while the file is fetched and opened, and restores the
     * previous cursor in finally even when opening fails.
     */
    void pbOpenCreatedFile_actionPerformed(ActionEvent e)
    {
        Frame oParentFrame = CRMControl.getCRMFrame();
        Cursor oCursor = oParentFrame.getCursor();

        oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            openWord();
        }
        finally
        {
            oParentFrame.setCursor(oCursor);
        }
    }
    /**
     * Uses the same wait-cursor wrapping around dispatch, which can block on downloads, dialogs
     * and sending.
     */
    void pbDispatched_actionPerformed(ActionEvent e)
    {
        Frame oParentFrame = CRMControl.getCRMFrame();
        Cursor oCursor = oParentFrame.getCursor();

        oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            dispatch();
        }
        finally
        {
            oParentFrame.setCursor(oCursor);
        }
    }
    /**
     * Opens the event editor for the row under the pointer, then redraws that row because the
     * editor may have changed the event. Nothing happens unless there is a client and an event at
     * that row.
     */
    private void processDoubleClick(MouseEvent e)
    {
        Point pt = e.getPoint();
        CreatedSOADocsTable oTable = getSOADocsTable();

        int row = oTable.rowAtPoint(pt);
        DocumentEvent oEvent = oTable.getInstance(row);

        if (moClient != null && oEvent != null)
        {
            DocumentEventGUI.showGUI(moClient, oEvent);
            oTable.redisplayInstance(oEvent);
        }
    }
    /**
     * Only double-clicks do anything; the remaining MouseListener callbacks below are empty.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            Frame oParentFrame = CRMControl.getCRMFrame();
            Cursor oCursor = oParentFrame.getCursor();
            oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                processDoubleClick(e);
            }
            finally
            {
                oParentFrame.setCursor(oCursor);
            }
        }
    }
    public void mousePressed(MouseEvent e)
    {
    }
    public void mouseReleased(MouseEvent e)
    {
    }
    public void mouseEntered(MouseEvent e)
    {
    }
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * Selecting a filter status does not re-filter by itself; the Refresh button or an event
     * reload applies it.
     */
    void cbSoAStatusFilter_actionPerformed(ActionEvent e)
    {
    }

	void cbDispatchMethod_actionPerformed(ActionEvent e)
	{
		RefItem oDispatchMethod = (RefItem)cbDispatchMethod.getSelectedItem();

		// The null check covers an empty combo, whose selected item is null; without it, getCode
		// would fail.
		boolean bEmail = oDispatchMethod != null && oDispatchMethod.getCode().equals("DSPEMAIL");

		if(bEmail)
			pbDispatched.setText("Dispatch");
		else
			pbDispatched.setText("Confirm Dispatch");
	}
	public void settingChanged(int iChangeType, SystemSetting oSetting)
	{
		// Reloads the general library list on any setting change and clears the remembered library
		// selection.
		refreshLibraryDocuments();
		// A deletion removes the setting from the dispatch list; any other change type only
		// repaints it.
		if (iChangeType == SettingListener.DELETED)
		{
			tbDispatchList.removeInstance(oSetting);
		}
		else
		{
			tbDispatchList.redisplay();
		}
	}
	public void languageSet(String sLanguageCode)
	{
		// Re-applies the translated captions when the language changes.
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}
	/**
	 * Sets translated captions only for the controls listed here; a later change of dispatch
	 * method overwrites pbDispatched's caption with a literal again.
	 */
	private void internationalize()
	{
		pbOpenCreatedFile.setText(translate("LAB0669"));
		pbAddCreatedSOAToDispatchList.setText(translate("LAB0671"));
		laLibraryDocuments.setText(translate("LAB0546"));
		laDispatchList.setText(translate("LAB0672"));
		pbAddLibDocToDispatchList.setText(translate("LAB0671"));
		pbDeleteFromDispatchList.setText(translate("LAB0673"));
		laDispatchMethod.setText(translate("LAB0674"));
		pbDispatched.setText(translate("LAB0675"));
		pbGoFilter.setText(translate("LAB0599"));
	}
	private final static Logger moLogger = Logger.getLogger(DocumentDispatchPanel.class);
	/**
	 * The model behind tbLibraryDocuments; it is created in setupLibObjTable during jbInit and
	 * refilled by both library loaders.
	 */
	private GenericTableModel<LibraryObjectBean> libDocTableModel;

    /**
     * Chooses the template file: a single compliance email template in the library is used
     * directly, several open a modal selection dialog, and none falls back to the data source's
     * default template. Returns null when nothing is picked or the download fails, and dispatch
     * then stops without a message.
     */
    private File loadEmailTemplate()
    {
        File result;
        List<LibraryObjectBean> templates = WebServiceClientFactory.getAdvisorClient().getSupervisorComplianceObjects(false, 9,
                                                                                     new LibraryUsageType[]
                                                                                     {LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.ComplianceEmailTemplate.value())});
        if (templates != null && templates.size() > 0) {
            LibraryObjectBean templateLibObj;
            if (templates.size() == 1) {
                templateLibObj = templates.get(0);
            }
            else {
                EmailTemplateSelectionDialog templateDialog = new EmailTemplateSelectionDialog(CRMControl.getCRMFrame(), true, templates);
                templateDialog.setVisible(true);
                templateLibObj = templateDialog.getSelectedTemplate();
            }

            if (templateLibObj == null) {
                return null;
            }

            if (!new LibraryDataManager().loadDocument(templateLibObj)) {
                return null;
            }
            result = new File(templateLibObj.getLocalFileName());
        }
        else {
            result = CRMControl.getDataSource().getDefaultEmailTemplate();
            result = new File(result.getAbsolutePath());
            moLogger.debug("sendEmail 2 oTemplateFile = " + result.getAbsolutePath());
        }
        return result;
    }
    /**
     * General Documents reloads straight away, while This Client loads the client's personal
     * library inside a progress dialog. Without a client, the table is simply emptied.
     */
    private void filterLibraryDocuments()
    {
        if (rbGeneralDocs.isSelected())
        {
            refreshLibraryDocuments();
        }
        else {
            selectedLibObj = null;
            if (moClient != null) {
                // The indeterminate task runs under the frame's progress dialog, and setDone in
                // finally ends it even when the service call throws.
                CRMControl.getCRMFrame().showProgressDialog("Loading personal client library...", new LongIndeterminateTask() {
                    public void start() {
                        try {
                            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                            // The search tags are built from the client's CRM UID, so the query is
                            // scoped to that client's personal documents.
                            LibraryObjectTagBean[] tags = new LibraryDataManager().createPersonalDocumentSearchTags(moClient.getCRMUID(), false, false, null);
                            List<LibraryObjectBean> docs = rpcClient.getLibraryObjects(0, 1, new int[]
                                {6, 8, 2, 9, 1, 3, 4, 5, 7, 12, 13, 14},
                                                                    tags);

                            // drop entries without data and formats that cannot be dispatched
                            for (int i = docs.size() - 1; i >= 0; i--) {
                                // Walking from the end keeps the indexes of unvisited entries
                                // valid after remove(i).
                                LibraryObjectBean doc = docs.get(i);
                                if (doc.getDataUid() == 0 || doc.getFormat() == 8 ||
                                    doc.getFormat() == 10 || doc.getFormat() == 9) {
                                    docs.remove(i);
                                }
                            }
                            libDocTableModel.setData(docs);
                        }
                        finally {
                            setDone(true);
                        }
                    }
                });
            }
            else {
                libDocTableModel.setData(new ArrayList<LibraryObjectBean>());
            } //moClient == null
        }
    }

    /**
     * Removes everything from "[m2Email" through the end of ">Noprint]", which is 9 characters
     * long, hence the +9. For "Hi [m2Email:x@y>Noprint] there", start is 3 and end is 24, so
     * characters 3 to 23 are dropped and "Hi  there" remains.
     */
    private String stripM2Email (String emailText)
    {
        int startIndex = emailText.indexOf("[m2Email");
        int endIndex = emailText.indexOf(">Noprint]")+9;
        StringBuilder result = new StringBuilder();
        for (int i=0;i<emailText.length();i++) {
            boolean inEmailTag = i>=startIndex && i<endIndex;
            if (!inEmailTag) {
                result.append(emailText.charAt(i));
            }
        }
        return result.toString();
    }
    /**
     * Returns the text between the tag opening and ">Noprint]"; the +9 skips the 8 characters of
     * "[m2Email" plus the one separator after them. In "Hi [m2Email:x@y>Noprint] there", the
     * substring runs from 12 to 15 and gives "x@y".
     */
    private String extractM2Email (String emailText)
    {
        int startIndex = emailText.indexOf("[m2Email")+9;
        int endIndex = emailText.indexOf(">Noprint]");
        return emailText.substring(startIndex, endIndex);
    }

    /**
     * Writes the text as UTF-8 into a new temporary library file with the dsp prefix and .txt
     * suffix, and the caller then uses that file as the template.
     */
    private File rewriteTemporaryEmail(String emailText) throws IOException
    {
        File result = new LibraryDataManager().getTemporaryLibraryFile("dsp", ".txt");
        FileUtils.writeStringToFile(result, emailText, "UTF-8");
        return result;
    }

    /**
     * Builds a two-column model, with the name taken from the bean's toString and the creation
     * time formatted for display, plus a listener that remembers the bean under the lowest
     * selected row.
     */
    private void setupLibObjTable()
    {
        libDocTableModel = new GenericTableModel<LibraryObjectBean>()
        {
            public int getColumnCount()
            {
                return 2;
            }

            public String getColumnName(int index)
            {
                switch(index)
                {
                    case 0:
                        return "Name";
                    case 1:
                        return "Timestamp";
                    default:
                        return "";
                }
            }
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                LibraryObjectBean libObj = getInstance(rowIndex);

                if (libObj != null)
                {
                    switch(columnIndex)
                    {
                        case 0:
                            return libObj + "";
                        case 1:
                            return M2Formatter.formatDateTime(DateUtils.parseDateTimeString(libObj.getCreatedDateTime()));

                    }
                }
                // Returns a blank cell for a missing bean or an unknown column.
                return "";
            }
        };

        tbLibraryDocuments.setModel(libDocTableModel);

        tbLibraryDocuments.setShowGrid(false);
        tbLibraryDocuments.setIntercellSpacing(new Dimension(0, 0));
        tbLibraryDocuments.setCellSelectionEnabled(false);
        tbLibraryDocuments.setRowSelectionAllowed(true);
        tbLibraryDocuments.getTableHeader().setReorderingAllowed(false);
        tbLibraryDocuments.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        setupLibObjTableColumns();
        spLibraryDocuments.getViewport().setBackground(Color.white);
        // A contiguous range may be selected, but only its lowest row is remembered and added to
        // the dispatch list.
        tbLibraryDocuments.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        tbLibraryDocuments.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e)
            {
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty())
                {
                    selectedLibObj = null;
                }
                else
                {
                    int row = lsm.getMinSelectionIndex();
                    selectedLibObj = libDocTableModel.getInstance(row);
                }
            }
        });

        spLibraryDocuments.getViewport().add(tbLibraryDocuments, null);
    }

    /**
     * Needs the model to be set first, because it looks up columns 0 and 1 by index; both columns
     * share one cell renderer and one header renderer.
     */
    private void setupLibObjTableColumns()
    {
        tbLibraryDocuments.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        TableCellRenderer cellRenderer = new ColourTableCellRenderer();
        M2TableHeaderRenderer headerRenderer = new M2TableHeaderRenderer();

        TableColumn column = tbLibraryDocuments.getColumnModel().getColumn(0);
        column.setPreferredWidth(200);
        column.setMinWidth(200);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);

        column = tbLibraryDocuments.getColumnModel().getColumn(1);
        column.setPreferredWidth(150);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);
    }

    /**
     * Only ever disables the dispatch button; passing true leaves that button's state to the next
     * enableScreen call.
     */
    public void enablePanelsByCompany(boolean enabled) {
        if (!enabled) {
            pbDispatched.setEnabled(enabled);
        }
    }
}

/**
 * Routes clicks on the Open Created File button to the panel; each adapter class below forwards
 * one control's action events to the matching panel handler in the same way.
 */
class DocumentDispatchPanel_pbOpenCreatedFile_actionAdapter implements java.awt.event.ActionListener
{
    DocumentDispatchPanel adaptee;

    DocumentDispatchPanel_pbOpenCreatedFile_actionAdapter(DocumentDispatchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbOpenCreatedFile_actionPerformed(e);
    }
}

/**
 * Forwards status-filter combo selections to the panel's handler.
 */
class DocumentDispatchPanel_cbSoAStatusFilter_actionAdapter implements java.awt.event.ActionListener
{
    DocumentDispatchPanel adaptee;

    DocumentDispatchPanel_cbSoAStatusFilter_actionAdapter(DocumentDispatchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cbSoAStatusFilter_actionPerformed(e);
    }
}

/**
 * Forwards clicks that add a created SoA to the dispatch list.
 */
class DocumentDispatchPanel_pbAddCreatedSOAToDispatchList_actionAdapter implements java.awt.event.ActionListener
{
    DocumentDispatchPanel adaptee;

    DocumentDispatchPanel_pbAddCreatedSOAToDispatchList_actionAdapter(DocumentDispatchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbAddCreatedSOAToDispatchList_actionPerformed(e);
    }
}

/**
 * Forwards clicks that add the selected library document to the dispatch list.
 */
class DocumentDispatchPanel_pbAddLibDocToDispatchList_actionAdapter implements java.awt.event.ActionListener
{
    DocumentDispatchPanel adaptee;

    DocumentDispatchPanel_pbAddLibDocToDispatchList_actionAdapter(DocumentDispatchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbAddLibDocToDispatchList_actionPerformed(e);
    }
}

/**
 * Forwards clicks that remove the selected item from the dispatch list.
 */
class DocumentDispatchPanel_pbDeleteFromDispatchList_actionAdapter implements java.awt.event.ActionListener
{
    DocumentDispatchPanel adaptee;

    DocumentDispatchPanel_pbDeleteFromDispatchList_actionAdapter(DocumentDispatchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbDeleteFromDispatchList_actionPerformed(e);
    }
}

/**
 * Forwards dispatch-method combo changes, which switch the dispatch button's caption.
 */
class DocumentDispatchPanel_cbDispatchMethod_actionAdapter implements java.awt.event.ActionListener
{
    DocumentDispatchPanel adaptee;

    DocumentDispatchPanel_cbDispatchMethod_actionAdapter(DocumentDispatchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cbDispatchMethod_actionPerformed(e);
    }
}

/**
 * Forwards clicks on the dispatch button, which run the full dispatch under a wait cursor.
 */
class DocumentDispatchPanel_pbDispatched_actionAdapter implements java.awt.event.ActionListener
{
    DocumentDispatchPanel adaptee;

    DocumentDispatchPanel_pbDispatched_actionAdapter(DocumentDispatchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbDispatched_actionPerformed(e);
    }
}

/**
 * Forwards clicks on the Refresh button, which re-applies the status filter.
 */
class DocumentDispatchPanel_pbGoFilter_actionAdapter implements java.awt.event.ActionListener
{
    DocumentDispatchPanel adaptee;

    DocumentDispatchPanel_pbGoFilter_actionAdapter(DocumentDispatchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbGoFilter_actionPerformed(e);
    }
}
