/*
 * Ties an exchange combo box, two search buttons, a symbol field and a description field into one
 * asset lookup. Losing focus from the symbol field or pressing Enter calls search(). That method
 * sends the request one of four ways, by the selected combo item: an ExchangeData starts a worker
 * thread running doSimpleAssetSearch, a private entry goes to the private search path, a
 * "currency" item hands the code to listeners, and anything else shows a message. The buttons open
 * the search dialogs directly. Every path ends in setAsset, clearAsset or a private selection, and
 * these update the fields and notify the registered AssetSearchListeners. The volatile
 * mbSearchDone flag is shared between the lookup thread and the Flasher that blinks the
 * description field.
 */
package com.ralbera.asset_components;

import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.Translator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class AssetSearchComponent implements ActionListener, FocusListener
{
  /**
   * May be null: setCursor then does nothing, but search() still calls handleMessage on it when
   * messages are enabled.
   */
  private AssetSearchParent moParent = null;
  private JComboBox cbExchange = null;
  private JButton pbSearchByName = null;
  private JButton pbSearchByCode = null;
  private JTextField edSymbol = null;
  private JTextField edAssetDescription = null;
  /**
   * When set, focusLost only starts a lookup if focus moves to this component.
   */
  private JComponent moComponentAfter = null;

  /**
   * Saved from the symbol field before any change so the description field can be restored from
   * the red "not found" border.
   */
  private Border moDefaultBorder = null;
  private Border moRedBorder = null;
  /**
   * Code of the exchange that initExchanges selects after filling the combo box.
   */
  private String msExchangeCode = null;

  private AssetData moAsset = null;
  private PrivateAssetData moPrivateAsset = null;

  private boolean mbAssetChanged = false;
  private boolean mbDisplayMessages = true;
  /**
   * Volatile because the lookup thread writes it while the Flasher thread and its event-thread
   * runnables read it.
   */
  private volatile boolean mbSearchDone = false;
  /**
   * This list and moControlledBy are only passed on to each PrivateAssetSearchDialog; initComboBox
   * sets both.
   */
  private List moRestrictToClient = null;
  private List moControlledBy = null;
  /**
   * Placeholder texts until internationalize replaces msAsset and msNotFound; msValAssetCode is
   * never translated.
   */
  private String msAsset = "Asset";
  private String msNotFound =  "Not Found";
  private String msValAssetCode =  "Validating asset code...";
  /**
   * When true, the String "All Exchanges" is added first, so selecting it makes getExchangeData
   * return null.
   */
  private final boolean addAllExchangeItem;

  public AssetSearchComponent(AssetSearchParent oParent, JComboBox cbExchange,
      JButton pbSearchByName, JButton pbSearchByCode, JTextField edSymbol,
      JTextField edAssetDescription, JComponent oComponentAfter,
      String sExchangeCode)
  {
    // Keeps the "All Exchanges" item by default.
    this(oParent, cbExchange, pbSearchByName, pbSearchByCode, edSymbol, edAssetDescription,
        oComponentAfter, sExchangeCode,
        true);
  }
  
  public AssetSearchComponent(AssetSearchParent oParent, JComboBox cbExchange,
      JButton pbSearchByName, JButton pbSearchByCode, JTextField edSymbol,
      JTextField edAssetDescription, JComponent oComponentAfter,
      String sExchangeCode, boolean addAllExchangesItem)
  {
    moParent = oParent;
    // Must be set before initExchanges runs, because initExchanges reads it.
    this.addAllExchangeItem = addAllExchangesItem;
    cbExchange.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The combo box item at index 1 disables code search, and any other index enables it
        // again.
        if(cbExchange.getSelectedIndex() == 1) {
          pbSearchByCode.setEnabled(false);
        }
        else{
          pbSearchByCode.setEnabled(true);
        }
      }
    });
    // The field and msExchangeCode have to be assigned before initExchanges, which reads both.
    this.cbExchange = cbExchange;
    msExchangeCode = sExchangeCode;
    initExchanges();

    this.pbSearchByName = pbSearchByName;
    this.pbSearchByCode = pbSearchByCode;
    this.edSymbol = edSymbol;
    this.edAssetDescription = edAssetDescription;
    moComponentAfter = oComponentAfter;

    GenericFilter oFilter = new GenericFilter(edSymbol);
    oFilter.setUpperCase(true);

    moDefaultBorder = edSymbol.getBorder();
    moRedBorder = new LineBorder(Color.red);

    edSymbol.setBorder(moDefaultBorder);
    pbSearchByName.addActionListener(this);
    pbSearchByName.addFocusListener(new FocusListener()
    {
      
      @Override
      public void focusLost(FocusEvent e)
      {
      }
      
      @Override
      public void focusGained(FocusEvent e)
      {
        // The flag tells actionPerformed that a dialog was already opened from this focus event,
        // so the following button action does not search a second time.
        if(e.getSource() == pbSearchByName && open) {
          dialogOpen = true;
          search(null, false);
        }
      }
    });
    pbSearchByCode.addActionListener(this);
    // Focus leaving the symbol field is handled by this class's focusLost.
    edSymbol.addFocusListener(this);
    edSymbol.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          search();
        }
      }
    });
  }

 
  /**
   * Null until the setter is called; it is passed to every PrivateAssetSearchDialog created here.
   */
  private PrivateAssetClientResolver clientResolver = null;
  
  public void setPrivateAssetClientResolver(PrivateAssetClientResolver clientResolver) {
    this.clientResolver = clientResolver;
  }
  
  public void setDisplayExchangeName(boolean displayName){
    cbExchange.setRenderer(null);
    // ExchangeRenderer is only installed when names should be shown.
    if(displayName){
      cbExchange.setRenderer(new ExchangeRenderer());
    }
  }
  private void initExchanges()
  {
    // A combo box that already has items is left unchanged, including its selection.
    if (cbExchange.getItemCount() == 0)
    {
      if(addAllExchangeItem){
        this.cbExchange.addItem("All Exchanges");
      }

      List oExchanges = ExchangeData.getAllIncCodes();
      // Sorts the list returned by getAllIncCodes in place before the items are added.
      Collections.sort(oExchanges, ExchangeDataComparator.getInstance());
      addInstances(cbExchange, oExchanges);

      ExchangeData oExchangeData = ExchangeData.getByCode(this.msExchangeCode);
      
      // With no match the selection stays on the first item added, which is "All Exchanges" when
      // that item was requested.
      if (oExchangeData != null)
      {
        cbExchange.setSelectedItem(oExchangeData);
      }
    }
  }

  /**
   * Opens the private asset dialog with empty criteria. A chosen asset has its UID sent to every
   * listener and is kept. If the dialog returns null, the kept private asset is dropped.
   */
  public void displayPrivateAssetDialog(boolean bByCode)
  {
      open = false;
      
      PrivateAssetSearchDialog privateAssetSearchDialog = new PrivateAssetSearchDialog(new JDialog(), clientResolver, companyId);
      privateAssetSearchDialog.initComboBox(moControlledBy, moRestrictToClient);
      privateAssetSearchDialog.setSearchCriteria("", bByCode);
      PrivateAssetData oPrivateAsset = privateAssetSearchDialog.selectAsset();
      
      if (oPrivateAsset != null)
      {
        notifyListenersPrivateSearchDisplay(oPrivateAsset.getUID());
        moPrivateAsset = oPrivateAsset;
      }
      else
      {
        moPrivateAsset = null;
      }

  }


  /**
   * Adds items in list order, so the combo box keeps the sort from initExchanges.
   */
  private void addInstances(JComboBox oBox, List oInstances)
  {
    int iCount = oInstances.size();

    Object oInstance = null;

    for (int i = 0; i < iCount; i++)
    {
      oInstance = oInstances.get(i);
      oBox.addItem(oInstance);
    }
  }

  public void setDisplayMessages(boolean bDisplayMessages)
  {
    mbDisplayMessages = bDisplayMessages;
  }

  public AssetData getAsset()
  {
    return moAsset;
  }

  /**
   * Does nothing without a parent; otherwise the cursor change goes through runOnEventThread.
   */
  private void setCursor(final Cursor oCursor)
  {
    if (moParent != null)
    {
      runOnEventThread(new Runnable()
      {
        public void run()
        {
          moParent.setCursor(oCursor);
        }
      });
    }
  }

  /**
   * Runs oWork at once on the event thread, and from a worker posts it there without waiting, so a
   * worker holding this component's lock never waits for the event thread.
   */
  private void runOnEventThread(Runnable oWork)
  {
    if (SwingUtilities.isEventDispatchThread())
    {
      oWork.run();
    }
    else
    {
      SwingUtilities.invokeLater(oWork);
    }
  }

  /**
   * Returns null for any non-ExchangeData item, such as "All Exchanges" or a private or currency
   * entry.
   */
  private ExchangeData getExchangeData()
  {
    ExchangeData oExchange = null;

    if (cbExchange.getSelectedItem() instanceof ExchangeData)
    {
      oExchange = (ExchangeData)cbExchange.getSelectedItem();
    }

    return oExchange;
  }

  /**
   * Must be called off the event thread, because SwingUtilities.invokeAndWait throws an Error on
   * it and that is not caught here. Other failures to show the message are ignored and the lookup
   * still starts.
   */
  public void doSimpleAssetSearchBackground()
  {
    try
    {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          edAssetDescription.setText(msValAssetCode);
        }
      });
    }
    catch (Exception oException)
    {
    }

    // Each call starts a new thread; the synchronized doSimpleAssetSearch makes them run one at a
    // time.
    new Thread(new Runnable()
    {
      public void run()
      {
        doSimpleAssetSearch();
      }
    }).start();
  }

  /**
   * Synchronized so two lookups from focus loss and Enter do not overlap; run on a worker thread,
   * it does the lookup there and leaves the fields, cursor and dialogs to the event thread.
   */
  public synchronized boolean doSimpleAssetSearch()
  {
    runOnEventThread(new Runnable()
    {
      public void run()
      {
        edAssetDescription.setBorder(moDefaultBorder);
      }
    });

    ExchangeData oExchange = getExchangeData();
    boolean bResult = false;

    // A blank symbol, or a selection that is not an exchange, returns false and searches nothing.
    if ( (oExchange != null) && (edSymbol.getText().trim().length() > 0))
    {
      String sCode = edSymbol.getText();

      SimpleAssetSearchTask oSearch = null;
      
      try
      {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // mbSearchDone is reset here, before the flasher starts, so a search that finishes first
        // still stops the blinking.
        mbSearchDone = false;
        new Thread(new Flasher()).start();
        
        oSearch = new SimpleAssetSearchTask(oExchange, sCode);

        // The lookup runs on the calling thread, so the lock is held until it finishes.
        oSearch.run();
      }
      finally
      {
        // In finally so the blinking stops and the cursor is restored even if the lookup throws;
        // the exception still propagates after this.
        mbSearchDone = true;
        setCursor(Cursor.getDefaultCursor());
      }

      
      final List oAssets = oSearch.getAssets();

      //if more than one asset found, display the list of found assets to allow them to select the correct one
      if (oAssets.size() == 0)
      {
        runOnEventThread(new Runnable()
        {
          public void run()
          {
            setAsset(null);
          }
        });
        bResult = true;
      }
      else if (oAssets.size() == 1)
      {
        runOnEventThread(new Runnable()
        {
          public void run()
          {
            setAsset((AssetData)oAssets.get(0));
          }
        });
        bResult = true;
      }
      else if (!oSearch.getHasErrors()) 
      {
        bResult = false; // need to return false so selection remains
        runOnEventThread(new Runnable()
        {
          public void run()
          {
            search(oAssets);
          }
        });
      }
      else
      {
        runOnEventThread(new Runnable()
        {
          public void run()
          {
            clearAsset(true, true);
          }
        });
      }

    }

    return bResult;
  }


  /**
   * A list handed in by a lookup is always shown as a search by code.
   */
  private void search(List oSearchResults)
  {
      search(oSearchResults, true);
  }

  
  /**
   * Shows a search dialog, or the private search path, and applies the choice.
   */
  private void search(List oSearchResults, boolean bByCode)
  {
    String sCode = edSymbol.getText();
    open = false;
    ExchangeData oExchange = null;
    Object  selExchange = cbExchange.getSelectedItem();
    // Index 0 is never used as an exchange, even when it holds an ExchangeData, so the dialog then
    // gets a null exchange.
    if(cbExchange.getSelectedIndex() > 0 && selExchange instanceof ExchangeData)
    {
      oExchange = (ExchangeData)selExchange;
    }
    else{
      System.out.println(selExchange);
      // The selected item's text, or "null" when nothing is selected, is compared with the
      // translation of LAB1582 to pick the private path. Listeners are asked with "code" or
      // "name".
      if((selExchange +  "").equals(this.translate("LAB1582"))){
        List privateAssets = null;
        if(bByCode){
         privateAssets = this.notifyListenersPrivateSearch("code");
        }
        else {
         privateAssets = this.notifyListenersPrivateSearch("name");
        }
        
        // If no listener returns candidates, no dialog is shown and the current assets stay as
        // they were.
        if (privateAssets != null && privateAssets.size() > 0)
        {
          PrivateAssetSearchDialog privateAssetSearchDialog = new PrivateAssetSearchDialog(new JDialog(), clientResolver, companyId);
          privateAssetSearchDialog.initComboBox(moControlledBy, moRestrictToClient);
          privateAssetSearchDialog.setSearchResults(privateAssets);
          privateAssetSearchDialog.setSearchCriteria(sCode, bByCode);
          PrivateAssetData oPrivateAsset = privateAssetSearchDialog.selectAsset();
          
          if (oPrivateAsset != null)
          {
            notifyListenersPrivateSearchDisplay(oPrivateAsset.getUID());
            moPrivateAsset = oPrivateAsset;
          }
      }
        // The private path always returns here, so the exchange dialog below is not opened.
        return;
     
      }
    }
    
    AssetSearchDialog oSearchDialog = new AssetSearchDialog(new JDialog());

    if (oSearchResults != null && oSearchResults.size() > 0)
    {
      oSearchDialog.setSearchResults(oSearchResults);
    }
    oSearchDialog.setSearchCriteria(oExchange, sCode, bByCode);
    AssetData oAsset = null;

    // An empty symbol, or a list supplied by the caller, opens the dialog for a choice. Otherwise
    // startSearch runs with the typed code.
    if (sCode.length() == 0)
    {
      oAsset = oSearchDialog.selectAsset();
    }
    else
    {
      if (oSearchResults != null)
      {
        oAsset = oSearchDialog.selectAsset();
      }
      else
      {
        oAsset = oSearchDialog.startSearch();
      }
    }

    // A cancelled or empty choice clears both fields, moves focus to the symbol field and notifies
    // listeners with null.
    if (oAsset != null)
    {
      setAsset(oAsset);
    }
    else
    {
      clearAsset(true, true);
    }
  }

  /**
   * Listeners are called in the order they were added; addListener skips one that is already
   * present, compared with equals.
   */
  private List moListeners = new ArrayList();

  public void addListener(AssetSearchListener oListener)
  {
    if (moListeners.indexOf(oListener) == -1)
    {
      moListeners.add(oListener);
    }
  }

  /**
   * Each listener receives the current value of getAsset(), which may be null after a clear.
   */
  private void notifyListeners()
  {
    int iCount = moListeners.size();

    AssetSearchListener oListener = null;

    for (int i = 0; i < iCount; i++)
    {
      oListener = (AssetSearchListener)moListeners.get(i);
      oListener.assetSelected(getAsset());
    }
  }

  /**
   * Stops at the first listener that returns a non-empty list, so later listeners are not asked.
   * Example: A returns an empty list and B returns 2 items, so B's list is used and C is never
   * called.
   */
  private List notifyListenersPrivateSearch(String criteria)
  {
    int iCount = moListeners.size();

    AssetSearchListener oListener = null;

    for (int i = 0; i < iCount; i++)
    {
      oListener = (AssetSearchListener)moListeners.get(i);
      List privateAssets = oListener.privateAssetSearchInvoked(criteria);
      if(privateAssets != null && privateAssets.size() > 0){
        return privateAssets;
      }
    }
    return null;
  }

  /**
   * Every listener is told the UID; the return value is always null.
   */
  private List notifyListenersPrivateSearchDisplay(String uid)
  {
    int iCount = moListeners.size();

    AssetSearchListener oListener = null;

    for (int i = 0; i < iCount; i++)
    {
      oListener = (AssetSearchListener)moListeners.get(i);
      oListener.privateAssetSearchDisplayInvoked(uid);
    }
    return null;
  }
  /**
   * Only stores the value; the fields are not changed and no listener is notified.
   */
  public void setPrivateAsset(PrivateAssetData pvtAsset)
  {
    this.moPrivateAsset = pvtAsset;
    
  }
  /**
   * Always clears the private asset and notifies listeners, even when the same asset is set again.
   * Runs on the event thread; not synchronized, as a lookup holding the lock may be under way.
   */
  public void setAsset(AssetData oAsset)
  {
    if (moAsset != oAsset)
    {
      moAsset = oAsset;
    }

    moPrivateAsset = null;
    mbAssetChanged = true;

    // A found asset also moves the combo box to its exchange and restores the normal border.
    if (moAsset != null)
    {
      cbExchange.setSelectedItem(moAsset.getExchange());
      edSymbol.setText(moAsset.getCode());
      edAssetDescription.setText(moAsset.getName());
      edAssetDescription.setBorder(moDefaultBorder);
    }
    else
    {
      String sMessage = null;

      ExchangeData oExchange = getExchangeData();
      String sCode = "";

      // Example: exchange code "EX" and symbol "ABC" give "Asset EX ABC Not Found". With no
      // exchange selected, sCode stays empty and the text has two spaces between the words.
      if (oExchange != null)
      {
        sCode = oExchange.getCode() + " " + edSymbol.getText();
      }

      sMessage = msAsset + " " + sCode + " " + msNotFound;

      edAssetDescription.setText(sMessage);
      edAssetDescription.setBorder(moRedBorder);
      edSymbol.requestFocusInWindow();
    }

    if (mbAssetChanged)
    {
      notifyListeners();
    }
  }

  /**
   * Clears only the public asset: the fields, the private asset and the listeners are left alone.
   */
  public void clearPublicAsset(){
    moAsset = null;
  }
  /**
   * Clears both assets and empties both fields. Listeners are told only when bNotify is set.
   */
  public void clearAsset(boolean bNotify, boolean bSetSymbolFocus)
  {
    
    moAsset = null;
    moPrivateAsset = null;
    if (bSetSymbolFocus)
    {
      edSymbol.requestFocusInWindow();
    }
    
    edSymbol.setText("");
    edAssetDescription.setText("");

    if (bNotify)
    {
      notifyListeners();
    }
  }

  private String translate(String sIdentifier)
  {
    return com.ralbera.i18n.Translator.translate(sIdentifier);
  }

  /**
   * The language code is ignored; the texts are simply read again through the Translator.
   */
  public void languageSet(String sLanguageCode)
  {
    internationalize();
  }

  private void internationalize()
  {
    msAsset = translate("LAB0023");
    msNotFound = translate("LAB0542");
  }

  /**
   * The event source decides whether the dialog searches by code or by name. dialogOpen is cleared
   * after every action, so it only suppresses one click.
   */
  public void actionPerformed(ActionEvent e)
  {
    boolean isCodeSearch = e.getSource() == pbSearchByCode;
    System.out.println("DBG:ASSET:SEARCH:" + dialogOpen + ":" +  isCodeSearch);
    if(!dialogOpen) {
      System.out.println("DBG:ASSET:SEARCH:searching....");
      search(null, isCodeSearch);
    }
    dialogOpen = false;
  }

  /**
   * Only stores the lists for later private dialogs; the exchange combo box itself is not changed.
   */
  public void initComboBox(List oControlledBy, List oRestrictToClient)
  {
    moControlledBy = oControlledBy;
    moRestrictToClient = oRestrictToClient;
  }

  public void focusGained(FocusEvent e)
  {
  }
  
  private boolean open = false;
  private boolean dialogOpen = false;
  /**
   * With a moComponentAfter set and a known target, only a move to that component searches. Moving
   * to the combo box or either button never searches here, because those controls start their own
   * search. A null event or unknown target always searches.
   */
  public void focusLost(FocusEvent e)
  {
    if (moComponentAfter != null && e != null && e.getOppositeComponent() != null)
    {
      if (!e.getOppositeComponent().equals(moComponentAfter))
      {
        return;
      }
    }
    
    if (e != null && e.getOppositeComponent() != null && (e.getOppositeComponent().equals(cbExchange) || e.getOppositeComponent().equals(pbSearchByName) || e.getOppositeComponent().equals(pbSearchByCode)))
    {
      return;
    }
    

    search();
  }

  private void search()
  {
    Object selExchange = cbExchange.getSelectedItem();
    if(selExchange != null && selExchange instanceof ExchangeData )
    {
      // Skips the lookup when the kept asset already matches the exchange and the exact,
      // case-sensitive code.
      if(moAsset != null)
      {
        ExchangeData oExchange = (ExchangeData) selExchange;
        
        String sCode = edSymbol.getText();
        
        if (moAsset.getExchange().equals(oExchange) && moAsset.getCode().equals(sCode))
        {
          //Avoid searching exchange asset that was already found
          return;
        }
      }
   
      // Runs on a new thread so the event thread is not blocked during the lookup.
      new Thread(new Searcher()).start();
    }
    else if (selExchange != null && selExchange.toString().indexOf("Private") > -1)
    {
      if(moPrivateAsset != null && edSymbol.getText().equalsIgnoreCase(moPrivateAsset.getCode())) {
        //avoid searching again for the same private asset
        return;
      }
      search(null, false);
    }
    
    else if (selExchange instanceof String && selExchange.toString().toLowerCase().equals("currency")){   
      for (int i = 0; i < moListeners.size(); i++) {
        AssetSearchListener oListener = (AssetSearchListener)moListeners.get(i);
        oListener.currencySearched(edSymbol.getText().toUpperCase());
      }
    }
    else
    {
      // Any other selection shows the LAB0818 message, if messages are enabled, and moves focus
      // back to the combo box.
      if(mbDisplayMessages)
      {
        moParent.handleMessage(translate("LAB0818"));
      }
      cbExchange.requestFocusInWindow();
    }

  }

  /**
   * Runs the lookup off the event thread; the boolean result is discarded.
   */
  private class Searcher implements Runnable
  {
    public void run()
    {
      
      doSimpleAssetSearch();
    }
  }
  //Blinks the validating message in the description field until the search is done
  private class Flasher implements Runnable
  {
    public void run()
    {
      // Switches between the validating text and an empty string every 500 ms. The text shows
      // first, because sText starts empty.
      String sText = "";

      while (!mbSearchDone)
      {
        if (sText.length() == 0)
        {
          sText = msValAssetCode;
        }
        else
        {
          sText = "";
        }
        final String sShown = sText;
        runOnEventThread(new Runnable()
        {
          public void run()
          {
            // A blink that arrives after the search is done would cover its result.
            if (!mbSearchDone)
            {
              edAssetDescription.setText(sShown);
            }
          }
        });

        try
        {
          // sleep is static and applies to the current thread; an interruption is swallowed and
          // blinking continues until mbSearchDone is set.
          Thread.currentThread().sleep(500);
        }
        catch (Exception oException)
        {
        }
      }
    }
  }
  
  /**
   * Empty until setCompanyId is called; both private dialog paths pass it on.
   */
  private String companyId = "";
  public void setCompanyId(String companyId) {
    this.companyId = companyId;
    
  }
}
