/*
 * Shows document libraries for three tabs (client, asset and general) in one shared scroll pane,
 * each tab with its own table model, mouse listener, render info and filter card. A tab sheet
 * selection reaches tabSelected, which records the tab in the LibraryController, builds that tab's
 * M2PlainTable on its first visit, puts it in the scroller and shows the matching filter card.
 * redrawDocumentTable asks the controller to refilter, rebuilds column visibility for the client
 * and general tables, draws the current tab's table and selects its first row. Header clicks sort
 * through sortTable, and row clicks hand the chosen document to the controller. The constructor
 * does not set the controller, so setController must run before any tab is selected, row clicked
 * or document added.
 */
package com.ralbera.m2crm.library;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.home.homedetail.RoundedTabSheetPanel;
import com.ralbera.m2crm.home.homedetail.RoundedTabSheetSelectionListener;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.compare.GenericComparator;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

/**
 * Registers itself with tsTabs in init, so tab switches arrive through tabSelected; it holds up to
 * three tables but only the current tab's table sits in paDocumentTableScroller at a time.
 */
public class LibraryTabPanel extends JPanel implements RoundedTabSheetSelectionListener {

  /**
   * Loaded from the classpath in init and set on laProgress by showProgressImage.
   */
  private ImageIcon loadingImage;
  /**
   * Returned by the getColumnPadding of each of the three render infos.
   */
  private final int COLUMN_PADDING = 5;

  /**
   * Card names for the CardLayout of paFilters; the show methods pass these, so they must equal
   * the names used when the filter panels are added in initComponents.
   */
  private final String CLIENT_DOC_FILTER_PANEL = "clientDocumentFilterPanel";
  private final String GENERAL_DOC_FILTER_PANEL = "generalDocumentFilterPanel";
  private final String ASSET_DOC_FILTER_PANEL = "assetDocumentFilterPanel";

  /**
   * Each of these tables is created the first time its tab is selected, so it stays null until
   * then; clearClientTable checks for that.
   */
  private M2PlainTable paClientDocumentsTable;
  private M2PlainTable paGeneralDocumentsTable;
  private M2PlainTable paAssetDocumentsTable;
  /**
   * Set only through setController and dereferenced by tab selection, row selection, sorting,
   * redrawing and the add button.
   */
  private LibraryController controller;

  /**
   * Filter panel of the current tab, assigned in tabSelected and null before the first selection;
   * the client and general render infos read it to decide which column to hide.
   */
  private DocumentFilterPanel paDocumentFilterPanel=null;

  // Client documents table model
  private final GenericTableModel<DocumentTableModelBean> clientDocumentsTableModel = new GenericTableModel<DocumentTableModelBean>() {
      // One column per DocumentTableColumnDef constant, so adding a constant adds a column to
      // every tab.
      public int getColumnCount() {
        return DocumentTableColumnDef.values().length;
      }

      @Override
      public String getColumnName(int index) {
        // An index with no matching column definition gets an empty header.
        DocumentTableColumnDef colDef = DocumentTableColumnDef.getByColumnIdx(index);
        if (colDef != null){
          return colDef.getColName();
        }
        return "";
      }

      public Object getValueAt(int rowIndex, int columnIndex) {
        // A missing row yields null here and then an empty string for every column.
        final DocumentTableModelBean document = getInstance(rowIndex);
        if (document != null) {
          // The cases are fixed numbers 0 to 4, so they must stay in line with the column indexes
          // of DocumentTableColumnDef that getColumnName and sortTable use. Null text fields show
          // as empty strings, and any other column index falls through to "".
          switch (columnIndex) {
            case 0 :
              return (document.getDocumentDescription() != null ? document.getDocumentDescription() : "");
            case 1 :
              return (document.getSpecifiedDocument() != null ? document.getSpecifiedDocument() : "");
            case 2 :
              // The stored date string is parsed with DateUtils.parseString and reformatted with
              // M2Formatter.formatDate for display, while sortTable compares the bean's getDate
              // value instead of this text.
              return (document.getDate() != null ? M2Formatter.formatDate(DateUtils.parseString(document.getDate())) : "");
            case 3 :
              return (document.getClientId() != null ? document.getClientId() : "");
            case 4 :
              // Version is returned without the empty-string fallback used by the text columns;
              // sortTable compares it as an Integer.
              return document.getVersion();
            default :
          }
        }
        return "";
      }
    };

    // General documents table model
  private final GenericTableModel<DocumentTableModelBean> generalDocumentsTableModel = new GenericTableModel<DocumentTableModelBean>() {
      // Same columns and values as the client model; the three models are separate instances, so
      // each tab keeps its own rows.
      public int getColumnCount() {
        return DocumentTableColumnDef.values().length;
      }

      @Override
      public String getColumnName(int index) {
        DocumentTableColumnDef colDef = DocumentTableColumnDef.getByColumnIdx(index);
        if (colDef != null){
          return colDef.getColName();
        }
        return "";
      }

      public Object getValueAt(int rowIndex, int columnIndex) {
        final DocumentTableModelBean document = getInstance(rowIndex);
        if (document != null) {
          switch (columnIndex) {
            case 0 :
              return (document.getDocumentDescription() != null ? document.getDocumentDescription() : "");
            case 1 :
              return (document.getSpecifiedDocument() != null ? document.getSpecifiedDocument() : "");
            case 2 :
              return (document.getDate() != null ? M2Formatter.formatDate(DateUtils.parseString(document.getDate())) : "");
            case 3 :
              return (document.getClientId() != null ? document.getClientId() : "");
            case 4 :
              return document.getVersion();
            default :
          }
        }
        return "";
      }
    };

    // Asset documents table model
  private final GenericTableModel<DocumentTableModelBean> assetDocumentsTableModel = new GenericTableModel<DocumentTableModelBean>() {
      // Third copy of the same column mapping, holding the asset tab's rows.
      public int getColumnCount() {
        return DocumentTableColumnDef.values().length;
      }

      @Override
      public String getColumnName(int index) {
        DocumentTableColumnDef colDef = DocumentTableColumnDef.getByColumnIdx(index);
        if (colDef != null){
          return colDef.getColName();
        }
        return "";
      }

      public Object getValueAt(int rowIndex, int columnIndex) {
        final DocumentTableModelBean document = getInstance(rowIndex);
        if (document != null) {
          switch (columnIndex) {
            case 0 :
              return (document.getDocumentDescription() != null ? document.getDocumentDescription() : "");
            case 1 :
              return (document.getSpecifiedDocument() != null ? document.getSpecifiedDocument() : "");
            case 2 :
              return (document.getDate() != null ? M2Formatter.formatDate(DateUtils.parseString(document.getDate())) : "");
            case 3 :
              return (document.getClientId() != null ? document.getClientId() : "");
            case 4 :
              return document.getVersion();
            default :
          }
        }
        return "";
      }
    };

    /**
     * Client table listener; the general and asset listeners differ only in the table they read
     * and the controller setter they call.
     */
    private final M2PlainTableMouseListener clientDocumentsTableSelectionListener = new M2PlainTableMouseListener() {

    public void notifyRowSelected(final int rowIndex, int clickCount) {
      // The bean is resolved from the model before the task starts, so the task works on the
      // document that was under the click.
      final DocumentTableModelBean curentSelectedDocument = (DocumentTableModelBean) paClientDocumentsTable.getTableModel().getInstance(rowIndex);
       // The wait cursor and loading icon stay until the task's finally block calls
       // hideProgressImage, which also runs when a controller call throws.
       showProgressImage();
       M2Task task = new M2Task(new Runnable() {
          public void run() {
            try {
            // Storing the document per tab lets tabSelected show the same details again when the
            // user comes back to the client tab.
            controller.setSelectedClientTabDocument(curentSelectedDocument);
            controller.populateDocumentDetails(curentSelectedDocument);
          } finally {
            hideProgressImage();
          }
        }}, null, "Client Library Row Selected");
      task.execute();
    }

    // A header click arrives with rowIndex -1 and sorts this table; clicks on body cells carry
    // other row indexes, which sortTable ignores.
    public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers) {
        sortTable(rowIndex, columnIndex, sortAscending,paClientDocumentsTable);
    }


  };


      private final M2PlainTableMouseListener generalDocumentsTableSelectionListener = new M2PlainTableMouseListener() {

    // Same as the client listener, but records the document as the general tab's selection.
    public void notifyRowSelected(final int rowIndex, int clickCount) {
      final DocumentTableModelBean curentSelectedDocument = (DocumentTableModelBean) paGeneralDocumentsTable.getTableModel().getInstance(rowIndex);
       showProgressImage();
       M2Task task = new M2Task(new Runnable() {
          public void run() {
            try {
            controller.setSelectedGeneralTabDocument(curentSelectedDocument);
            controller.populateDocumentDetails(curentSelectedDocument);
          } finally {
            hideProgressImage();
          }
        }}, null, "General Library Row Selected 2");
      task.execute();
    }

    public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers) {
        sortTable(rowIndex, columnIndex, sortAscending,paGeneralDocumentsTable);
    }


  };


      private final M2PlainTableMouseListener assetDocumentsTableSelectionListener = new M2PlainTableMouseListener() {

    // Same as the client listener, but records the document as the asset tab's selection.
    public void notifyRowSelected(final int rowIndex, int clickCount) {
      final DocumentTableModelBean curentSelectedDocument = (DocumentTableModelBean) paAssetDocumentsTable.getTableModel().getInstance(rowIndex);
       showProgressImage();
       M2Task task = new M2Task(new Runnable() {
          public void run() {
            try {
            controller.setSelectedAssetTabDocument(curentSelectedDocument);
            controller.populateDocumentDetails(curentSelectedDocument);
          } finally {
            hideProgressImage();
          }
        }}, null, "Asset Library Row Selected");
      task.execute();
    }

    public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers) {
        sortTable(rowIndex, columnIndex, sortAscending,paAssetDocumentsTable);
    }


  };

   /**
    * Both are rebuilt on every redraw of their table, because the column they hide depends on the
    * filter panel's current state.
    */
   private M2PlainTableRenderInfo clientDocumentsTableRenderInfo ;
   private M2PlainTableRenderInfo generalDocumentsTableRenderInfo ;
   /**
    * Fixed render info for the asset table, set once when that table is created; it always hides
    * the CLIENTID column and keeps the others.
    */
   private final M2PlainTableRenderInfo assetDocumentsTableRenderInfo = new M2PlainTableRenderInfo() {

    public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
      final DocumentTableColumnDef colDef = DocumentTableColumnDef.getByColumnIdx(columnIndex);
      if (colDef != null){
         M2PlainTableColumnDefinition def = new M2PlainTableColumnDefinition(colDef.getInitialColWidth(), colDef.hasFixedWidth());
         // Compares column indexes, so only the CLIENTID column is switched off.
         if (DocumentTableColumnDef.CLIENTID.getColIdx() == colDef.getColIdx()){
           def.setShowColumn(false);
         }
         return def;
      } else {
        return null;
      }
    }

    // Header and body rows are both 16 pixels, the same as in the client and general render infos.
    public int getBodyRowHeight() {
      return 16;
    }

    public int getColumnPadding() {
      return COLUMN_PADDING;
    }

    // Returns null for every row, so no row gets a background color of its own from this render
    // info.
    public Color getRowBackgroundColor(int rowIndex) {
      return null;
    }

    public int getHeaderRowHeight() {
      return 16;
    }
  };

  /**
   * One decoration object is shared by all three tables, so a change to it affects every tab.
   */
  private final M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(true, true, false, false, true, Color.black, Color.white,
      Color.black, new Color(231, 229, 233), new Color(59, 184, 227), Color.white);

  private JLabel laProgress;
   /**
    * Both arrow labels are passed to every M2PlainTable constructor, so the three tables share the
    * same arrows beside the scroller.
    */
   private JLabel laScrollDown;
  private JLabel laScrollUp;
   private AssetDocumentFilterPanel paDocumentFilterPanelAsset;
  private ClientDocumentFilterPanel paDocumentFilterPanelClient;
  private ClientDocumentFilterPanel paDocumentFilterPanelGeneral;
   /**
    * Single scroll pane whose viewport and column header view are swapped to the current tab's
    * table.
    */
   private JScrollPane paDocumentTableScroller;
   /**
    * CardLayout container holding the three filter panels under the card names above.
    */
   private JPanel paFilters;
   private RoundedCornerPanel paLibraryRoundedCorner;
   private FancyButton pbAddDocument;
  private RoundedTabSheetPanel tsTabs;

  /**
   * Creates new form LibraryTabPanel
   */
  public LibraryTabPanel() {
    // initComponents must run first, because init calls methods on the components it creates.
    initComponents();
    init();
  }

    public void init(){
      // Each filter panel is initialised and given a reference back to this panel; the client
      // panel then drops its checkbox and the general panel drops its client name, which is what
      // sets these two ClientDocumentFilterPanel instances apart here.
      paDocumentFilterPanelClient.init();
      paDocumentFilterPanelClient.setLibraryTabPanel(this);
      paDocumentFilterPanelClient.removeCheckbox();
      paDocumentFilterPanelGeneral.init();
      paDocumentFilterPanelGeneral.setLibraryTabPanel(this);
      paDocumentFilterPanelGeneral.removeClientName();
      paDocumentFilterPanelAsset.init();
      paDocumentFilterPanelAsset.setLibraryTabPanel(this);
      // The client card is shown before any tab has been selected.
      showClientTabDocumentFilterPanel();
      tsTabs.addTabSheetListener(this);
      loadingImage = GUIManager.getIcon("/com/ralbera/m2crm/loading.gif");
      // Each scroll unit moves 10 pixels; the following line gives the vertical scrollbar a zero
      // preferred size, so it takes no room although VERTICAL_SCROLLBAR_ALWAYS keeps it in the
      // pane, and resetVerticalScrollbar can still set its value.
      paDocumentTableScroller.getVerticalScrollBar().setUnitIncrement(10);
      //Hide scrollbar
      paDocumentTableScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
      pbAddDocument.setToolTipText("<HTML>Select and add a document from a folder.<BR/>*You can also just drag and drop a document if you prefer.*</HTML>");
    }

     /**
   * Whether the column should be displayed or not depends on whether we include linked
   * client documents.
   */
  private void updateClientDocumentsTableRenderInfo() {

    // A new render info is built on each call; its getColumnDefinition reads the filter panel each
    // time the table asks for a column.
    clientDocumentsTableRenderInfo  = new M2PlainTableRenderInfo() {

      public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
        final DocumentTableColumnDef colDef = DocumentTableColumnDef.getByColumnIdx(columnIndex);
        if (colDef != null) {
          M2PlainTableColumnDefinition def = new M2PlainTableColumnDefinition(colDef.getInitialColWidth(), colDef.hasFixedWidth());
          // With linked client documents included, DATE is hidden and CLIENTID shown; otherwise
          // CLIENTID is hidden and DATE shown. The cast expects the current filter panel to be a
          // ClientDocumentFilterPanel, which is what the client and general tabs assign.
          final DocumentTableColumnDef hideColumn = ((ClientDocumentFilterPanel)(getDocumentFilterPanel())).includeClientLinkedDocs() ? DocumentTableColumnDef.DATE : DocumentTableColumnDef.CLIENTID;
          if (hideColumn.getColIdx() == colDef.getColIdx()) {
            def.setShowColumn(false);

          }
          return def;
        } else {
          return null;
        }
      }

      public int getBodyRowHeight() {
        return 16;
      }

      public int getColumnPadding() {
        return COLUMN_PADDING;
      }

      public Color getRowBackgroundColor(int rowIndex) {
        return null;
      }

      public int getHeaderRowHeight() {
        return 16;
      }
    };
    // redrawDocumentTable calls drawTable right after this, so the new column visibility takes
    // effect in the same redraw.
    paClientDocumentsTable.setRenderInfo(clientDocumentsTableRenderInfo);
  }

  /**
   * The clicked column picks a bean getter name and a value type for a GenericComparator, and
   * sortAscending comes from the table's click. For example, a click on the VERSION header with
   * sortAscending false builds a comparator on getVersion compared as Integer in the opposite
   * order to an ascending click.
   */
  private void sortTable(int rowIndex, int columnIndex, boolean sortAscending, M2PlainTable table){
    // Only a header click (row index -1) sorts the table
      if (rowIndex == -1) {
        // Stays null for a column index that matches no definition, and then nothing is sorted or
        // redrawn.
        Comparator comparator = null;

        if (columnIndex == DocumentTableColumnDef.DOC_DESCRIPTION.getColIdx()) {
           comparator = new GenericComparator("getDocumentDescription", sortAscending,
            GenericComparator.ObjectType.String);
        }else if (columnIndex == DocumentTableColumnDef.SPECIFIED_DOC.getColIdx()) {
           comparator = new GenericComparator("getSpecifiedDocument", sortAscending,
            GenericComparator.ObjectType.String);
           }else if (columnIndex == DocumentTableColumnDef.DATE.getColIdx()) {
           // Dates are compared as ObjectType.Date, while description, specified document and
           // client id are compared as strings.
           comparator = new GenericComparator("getDate", sortAscending,
            GenericComparator.ObjectType.Date);
            }
          else  if (columnIndex == DocumentTableColumnDef.CLIENTID.getColIdx()) {
           comparator = new GenericComparator("getClientId", sortAscending,
            GenericComparator.ObjectType.String);
           }
          else if (columnIndex == DocumentTableColumnDef.VERSION.getColIdx()) {
          comparator = new GenericComparator("getVersion", sortAscending,
            GenericComparator.ObjectType.Integer);
            }
        if (comparator != null) {
          // The model's instance list is sorted in place and then passed back through setData.
          List<DocumentTableModelBean> documents = table.getTableModel().getInstances();
          Collections.sort(documents, comparator);
          table.getTableModel().setData(documents);
          // The controller's unfiltered list is sorted with the same comparator, so both lists
          // hold the same order before redrawDocumentTable runs the controller's filter again.
          getController().sortUnfilteredDocuments(comparator);
          // The redraw acts on the selected tab's table, which is the one whose header was
          // clicked, since only that table is in the scroller.
          redrawDocumentTable();
        }
      }
  }


    /**
   * Whether the column should be displayed or not depends on whether we include linked
   * client documents.
   */
  private void updateGeneralDocumentsTableRenderInfo() {

    // Same logic as the client render info, applied to the general table; it reads the current
    // filter panel as a ClientDocumentFilterPanel, which the general tab assigns.
    generalDocumentsTableRenderInfo  = new M2PlainTableRenderInfo() {

      public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
        final DocumentTableColumnDef colDef = DocumentTableColumnDef.getByColumnIdx(columnIndex);
        if (colDef != null) {
          M2PlainTableColumnDefinition def = new M2PlainTableColumnDefinition(colDef.getInitialColWidth(), colDef.hasFixedWidth());
          final DocumentTableColumnDef hideColumn = ((ClientDocumentFilterPanel)(getDocumentFilterPanel())).includeClientLinkedDocs() ? DocumentTableColumnDef.DATE : DocumentTableColumnDef.CLIENTID;
          if (hideColumn.getColIdx() == colDef.getColIdx()) {
            def.setShowColumn(false);

          }
          return def;
        } else {
          return null;
        }
      }

      public int getBodyRowHeight() {
        return 16;
      }

      public int getColumnPadding() {
        return COLUMN_PADDING;
      }

      public Color getRowBackgroundColor(int rowIndex) {
        return null;
      }

      public int getHeaderRowHeight() {
        return 16;
      }
    };
    paGeneralDocumentsTable.setRenderInfo(generalDocumentsTableRenderInfo);
  }

  /**
   * Called for each tab sheet selection. After showing the progress image it starts a task on the
   * CRM frame that clears the selected document when the tab changes, records the tab, and then,
   * for the chosen tab, assigns the filter panel, builds the table on its first visit, swaps it
   * into the scroller, shows details for that tab's remembered document and shows its filter card.
   */
  public void tabSelected(final int tab, String name, long recordUidToSelect) {

    showProgressImage();

    CRMControl.getCRMFrame().startTask(new Runnable() {

      public void run() {
        try {

            // Selecting the tab that is already current keeps the selected document instead of
            // resetting it.
            boolean tabChanged = tab!=controller.getSelectedTab();
            if (tabChanged){
              // Will display the right document
              controller.resetSelectedDocument();
            }

            // The tab is recorded before any redraw, because redrawDocumentTable chooses the table
            // to draw from controller.getSelectedTab().
            getController().setSelectedTab(tab);

            // A tab value matching none of the three branches is still recorded, but leaves the
            // table, filter card and details unchanged.
            if (tab == LibraryController.CLIENT_TAB) {
              // Assigned before redrawDocumentTable, because the client render info reads
              // getDocumentFilterPanel.
              paDocumentFilterPanel = paDocumentFilterPanelClient;
              // The table is built once; later visits reuse it without a redraw, so it shows the
              // rows from its last draw.
              if (paClientDocumentsTable == null) {
                paClientDocumentsTable = new M2PlainTable(laScrollUp, laScrollDown);
                paClientDocumentsTable.setTableModel(clientDocumentsTableModel);
                paClientDocumentsTable.setMouseListener(clientDocumentsTableSelectionListener);
                paClientDocumentsTable.setDisplayHeader(true);
                paClientDocumentsTable.setTableDecoration(tableDecoration);
                // The first draw runs the controller's filter, resets the scroller and selects row
                // 0.
                redrawDocumentTable();
              }
              // The header viewport may be null, in which case the scroller keeps its previous
              // column header view.
              if (paClientDocumentsTable.getColumnHeaderViewport()!= null){
                  paDocumentTableScroller.setColumnHeaderView(paClientDocumentsTable.getColumnHeaderViewport());
              }
              // Replaces whichever tab's table was in the shared scroller.
              LibraryTabPanel.this.paDocumentTableScroller.setViewportView(paClientDocumentsTable);
              // Shows the document this tab last had selected, after the reset above if the tab
              // changed.
              controller.populateDocumentDetails(controller.getSelectedClientTabDocument());
              showClientTabDocumentFilterPanel();
            }else if (tab == LibraryController.ASSET_TAB) {
              paDocumentFilterPanel = paDocumentFilterPanelAsset;
              if (paAssetDocumentsTable == null) {
                paAssetDocumentsTable = new M2PlainTable(laScrollUp, laScrollDown);
                paAssetDocumentsTable.setTableModel(assetDocumentsTableModel);
                paAssetDocumentsTable.setMouseListener(assetDocumentsTableSelectionListener);
                paAssetDocumentsTable.setDisplayHeader(true);
                paAssetDocumentsTable.setTableDecoration(tableDecoration);
                // The asset table gets its fixed render info before the first redraw;
                // redrawDocumentTable never replaces it.
                paAssetDocumentsTable.setRenderInfo(assetDocumentsTableRenderInfo);
                redrawDocumentTable();
              }
              if (paAssetDocumentsTable.getColumnHeaderViewport()!= null){
                  paDocumentTableScroller.setColumnHeaderView(paAssetDocumentsTable.getColumnHeaderViewport());
              }
              LibraryTabPanel.this.paDocumentTableScroller.setViewportView(paAssetDocumentsTable);
              controller.populateDocumentDetails(controller.getSelectedAssetTabDocument());
              paDocumentFilterPanelAsset.preselectAsset();
              showAssetTabDocumentFilterPanel();
            }else if (tab == LibraryController.GENERAL_TAB) {
              paDocumentFilterPanel = paDocumentFilterPanelGeneral;
              if (paGeneralDocumentsTable == null) {
                paGeneralDocumentsTable = new M2PlainTable(laScrollUp, laScrollDown);
                paGeneralDocumentsTable.setTableModel(generalDocumentsTableModel);
                paGeneralDocumentsTable.setMouseListener(generalDocumentsTableSelectionListener);
                paGeneralDocumentsTable.setDisplayHeader(true);
                paGeneralDocumentsTable.setTableDecoration(tableDecoration);
                redrawDocumentTable();
              }
              if (paGeneralDocumentsTable.getColumnHeaderViewport()!= null){
                  paDocumentTableScroller.setColumnHeaderView(paGeneralDocumentsTable.getColumnHeaderViewport());
              }
              LibraryTabPanel.this.paDocumentTableScroller.setViewportView(paGeneralDocumentsTable);
              controller.populateDocumentDetails(controller.getSelectedGeneralTabDocument());
              showGeneralTabDocumentFilterPanel();
            }

      } finally {
        // Runs whether the task body finishes or throws, so the wait cursor does not stay on.
        hideProgressImage();
      }



      }

    }, "Library Init");

  }

    /**
   * Displays the client tab document filter panel
   */
  void showClientTabDocumentFilterPanel() {
    // The cast holds because initComponents gives paFilters a CardLayout; the other two show
    // methods rely on this too.
    CardLayout cardLayout = (CardLayout)paFilters.getLayout();
    cardLayout.show(paFilters, CLIENT_DOC_FILTER_PANEL);
  }

  /**
   * Displays the asset tab document filter panel
   */
  void showAssetTabDocumentFilterPanel() {
    CardLayout cardLayout = (CardLayout)paFilters.getLayout();
    cardLayout.show(paFilters, ASSET_DOC_FILTER_PANEL);
  }

  /**
   * Displays the general tab document filter panel
   */
  void showGeneralTabDocumentFilterPanel() {
    CardLayout cardLayout = (CardLayout)paFilters.getLayout();
    cardLayout.show(paFilters, GENERAL_DOC_FILTER_PANEL);
  }


  /**
   * Runs the controller's filter before drawing, then redraws only the selected tab's table and
   * puts its header into the scroller.
   */
  public void redrawDocumentTable(){
    getController().filterDocumentTable();

    // The selected tab's table must already exist here; tabSelected creates it before calling this
    // for the first time.
    if (LibraryController.CLIENT_TAB.equals(controller.getSelectedTab())){
      updateClientDocumentsTableRenderInfo();
      paClientDocumentsTable.drawTable();
      if (paClientDocumentsTable.getColumnHeaderViewport()!= null){
        paDocumentTableScroller.setColumnHeaderView(paClientDocumentsTable.getColumnHeaderViewport());
      }
    }else if (LibraryController.GENERAL_TAB.equals(controller.getSelectedTab())){
      updateGeneralDocumentsTableRenderInfo();
      paGeneralDocumentsTable.drawTable();
      if (paGeneralDocumentsTable.getColumnHeaderViewport()!= null){
          paDocumentTableScroller.setColumnHeaderView(paGeneralDocumentsTable.getColumnHeaderViewport());
      }
    }else if (LibraryController.ASSET_TAB.equals(controller.getSelectedTab())){
      // The asset table keeps the render info set at creation; only the client and general tables
      // get theirs rebuilt on each redraw.
      paAssetDocumentsTable.drawTable();
      if (paAssetDocumentsTable.getColumnHeaderViewport()!= null){
          paDocumentTableScroller.setColumnHeaderView(paAssetDocumentsTable.getColumnHeaderViewport());
      }
    }
    // After every redraw the scroller returns to the top and the controller selects the first row.
    resetVerticalScrollbar();
    controller.selectCurrentRow(0);
  }


   /**
    * Empties the client table's model and redraws it; does nothing if the client tab has never
    * been opened.
    */
   public void clearClientTable(){
    if (paClientDocumentsTable!= null){
      paClientDocumentsTable.getTableModel().clear();
      paClientDocumentsTable.drawTable();
    }
  }

  /**
   * Sets the wait cursor on the whole CRM frame and shows the loading icon; each caller in this
   * class pairs it with hideProgressImage in a finally block.
   */
  public void showProgressImage(){
    CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    laProgress.setIcon(loadingImage);

  }

  /**
   * Undoes showProgressImage by removing the icon and restoring the frame's default cursor.
   */
  public void hideProgressImage(){
    laProgress.setIcon(null);
    CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Scrolls to the top by setting the scrollbar to its minimum, which works although the bar has
   * zero size.
   */
  public void  resetVerticalScrollbar(){
    paDocumentTableScroller.getVerticalScrollBar().setValue(paDocumentTableScroller.getVerticalScrollBar().getMinimum());
  }

  /**
   * @return the controller
   */
  public LibraryController getController() {
    return controller;
  }

  /**
   * @param controller the controller to set
   */
  public void setController(LibraryController controller) {
    // Must be called before the panel handles tab selections, row clicks or the add button, which
    // all dereference the controller.
    this.controller = controller;
  }

  /** This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the widgets and their GroupLayout; init runs after this and wires them to each
        // other and to this panel.
        paLibraryRoundedCorner = new RoundedCornerPanel();
        tsTabs = new RoundedTabSheetPanel();
        laProgress = new JLabel();
        paDocumentTableScroller = new JScrollPane();
        laScrollUp = new JLabel();
        laScrollDown = new JLabel();
        paFilters = new JPanel();
        paDocumentFilterPanelClient = new ClientDocumentFilterPanel();
        paDocumentFilterPanelGeneral = new ClientDocumentFilterPanel();
        paDocumentFilterPanelAsset = new AssetDocumentFilterPanel();
        pbAddDocument = new FancyButton();

        paLibraryRoundedCorner.setBackground(new Color(255, 255, 255));
        paLibraryRoundedCorner.setBorder(true);
        paLibraryRoundedCorner.setPreferredSize(new Dimension(447, 464));

        tsTabs.setOpaque(true);
        // The tab sheet shows three tabs, in this order.
        tsTabs.setTabSheetNames(new String[] {"Client", "Asset", "General"});

        GroupLayout tsTabsLayout = new GroupLayout(tsTabs);
        tsTabs.setLayout(tsTabsLayout);
        tsTabsLayout.setHorizontalGroup(
            tsTabsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 379, Short.MAX_VALUE)
        );
        tsTabsLayout.setVerticalGroup(
            tsTabsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 37, Short.MAX_VALUE)
        );

        laProgress.setText(" ");

        paDocumentTableScroller.setBackground(new Color(255, 255, 255));
        paDocumentTableScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The table never scrolls sideways, and the vertical bar is always present though init
        // gives it zero size.
        paDocumentTableScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paDocumentTableScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paDocumentTableScroller.setDoubleBuffered(true);

        laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new Dimension(6, 15));
        laScrollUp.setMinimumSize(new Dimension(6, 15));
        laScrollUp.setPreferredSize(new Dimension(6, 15));

        laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new Dimension(15, 15));
        laScrollDown.setMinimumSize(new Dimension(6, 15));
        laScrollDown.setPreferredSize(new Dimension(6, 15));

        // This CardLayout is what the show methods cast and use to switch filter cards.
        paFilters.setLayout(new CardLayout());

        paDocumentFilterPanelClient.setMaximumSize(new Dimension(445, 32767));
        paDocumentFilterPanelClient.setMinimumSize(new Dimension(445, 197));
        paDocumentFilterPanelClient.setPreferredSize(new Dimension(445, 197));
        // These card names repeat the values of CLIENT_DOC_FILTER_PANEL, GENERAL_DOC_FILTER_PANEL
        // and ASSET_DOC_FILTER_PANEL; renaming one side without the other stops that filter card
        // from being shown.
        paFilters.add(paDocumentFilterPanelClient, "clientDocumentFilterPanel");
        paFilters.add(paDocumentFilterPanelGeneral, "generalDocumentFilterPanel");
        paFilters.add(paDocumentFilterPanelAsset, "assetDocumentFilterPanel");

        pbAddDocument.setText("+");
        pbAddDocument.setFancySize(20);
        // The button's click is forwarded to pbAddDocumentActionPerformed.
        pbAddDocument.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbAddDocumentActionPerformed(evt);
            }
        });

        // Horizontally the filter cards span the full width; below them the table scroller sits
        // beside a column of 11-pixel-wide arrows, and the top row holds the tabs, an 18-pixel
        // gap, the add button, a 10-pixel gap and a 34-pixel progress label.
        GroupLayout paLibraryRoundedCornerLayout = new GroupLayout(paLibraryRoundedCorner);
        paLibraryRoundedCorner.setLayout(paLibraryRoundedCornerLayout);
        paLibraryRoundedCornerLayout.setHorizontalGroup(
            paLibraryRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paLibraryRoundedCornerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paLibraryRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(paFilters, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(paLibraryRoundedCornerLayout.createSequentialGroup()
                        .addComponent(paDocumentTableScroller)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paLibraryRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(paLibraryRoundedCornerLayout.createSequentialGroup()
                        .addComponent(tsTabs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(pbAddDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(laProgress, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically the top row is followed by the filter cards at a fixed 208 pixels, then the
        // table area with the up arrow at its top and the down arrow at its bottom, separated by a
        // stretchable gap with a preferred size of 167.
        paLibraryRoundedCornerLayout.setVerticalGroup(
            paLibraryRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paLibraryRoundedCornerLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paLibraryRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tsTabs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(paLibraryRoundedCornerLayout.createSequentialGroup()
                        .addGroup(paLibraryRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(laProgress, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pbAddDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(2, 2, 2)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paFilters, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paLibraryRoundedCornerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(paLibraryRoundedCornerLayout.createSequentialGroup()
                        .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 167, Short.MAX_VALUE)
                        .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paDocumentTableScroller))
                .addContainerGap())
        );

        // The rounded panel fills this panel, with a preferred width of 481 pixels and no trailing
        // gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paLibraryRoundedCorner, GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(paLibraryRoundedCorner, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
    }//GEN-END:initComponents

    private void pbAddDocumentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbAddDocumentActionPerformed
      try{
      // The button is disabled while controller.addNewLibraryObject runs and re-enabled in the
      // finally block, even if that call throws.
      pbAddDocument.setEnabled(false);
      controller.addNewLibraryObject();
    } finally {pbAddDocument.setEnabled(true);}
    }//GEN-LAST:event_pbAddDocumentActionPerformed

    /**
     * @return the tsTabs
     */
    public RoundedTabSheetPanel getTabSheetPanel() {
      return tsTabs;
    }

    /**
     * @return the paDocumentFilterPanel
     */
    public DocumentFilterPanel getDocumentFilterPanel() {
      // Returns null until tabSelected has run once.
      return paDocumentFilterPanel;
    }

    /**
     * @return the paDocumentFilterPanelClient
     */
    public ClientDocumentFilterPanel getDocumentFilterPanelClient() {
      return paDocumentFilterPanelClient;
    }

    /**
     * @return the paDocumentFilterPanelGeneral
     */
    public ClientDocumentFilterPanel getDocumentFilterPanelGeneral() {
      return paDocumentFilterPanelGeneral;
    }

    /**
     * @return the paDocumentFilterPanelAsset
     */
    public AssetDocumentFilterPanel getDocumentFilterPanelAsset() {
      return paDocumentFilterPanelAsset;
    }

 /**
   * @return the clientDocumentsTableModel
   */
  public GenericTableModel<DocumentTableModelBean> getClientDocumentsTableModel() {
    return clientDocumentsTableModel;
  }

/**
   * @return the generalDocumentsTableModel
   */
  public GenericTableModel<DocumentTableModelBean> getGeneralDocumentsTableModel() {
    return generalDocumentsTableModel;
  }


    /**
   * @return the assetDocumentsTableModel
   */
  public GenericTableModel<DocumentTableModelBean> getAssetDocumentsTableModel() {
    return assetDocumentsTableModel;
  }


  /**
   * @return the paClientDocumentsTable
   */
  public M2PlainTable getClientDocumentsTable() {
    // This and the two table getters below return null until their tab has been selected once.
    return paClientDocumentsTable;
  }

  public M2PlainTable getGeneralDocumentsTable() {
    return paGeneralDocumentsTable;
  }


  public M2PlainTable getAssetDocumentsTable() {
    return paAssetDocumentsTable;
  }

  /**
   * @return the paDocumentTableScroller
   */
  public JScrollPane getDocumentTableScroller() {
    return paDocumentTableScroller;
  }

}
