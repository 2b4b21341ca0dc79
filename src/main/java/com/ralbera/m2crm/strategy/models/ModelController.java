/*
 * Singleton controller that edits an allocation model: a list of asset rows with percentages plus
 * one shared total row held in currentModelItems. The header, footer and table panels are attached
 * through setComponents and are used without null checks, so they must be set first. Adding,
 * editing or removing rows changes currentModelItems, calls recalculateTotalPercentage to refresh
 * the total row and the Save button, and sets modelModified. Loading and saving go through the M2
 * web client, often inside a Task, and models are fetched once into cachedModels, where the
 * versions of a model are the cached beans that share its name.
 */
package com.ralbera.m2crm.strategy.models;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.gui.Task;
import com.ralbera.m2crm.clients.proposals.wizards.ManualAssetController;
import com.ralbera.m2crm.clients.proposals.wizards.ManualPortfolioPanel;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.strategy.models.wizard.NewModelWizard;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.models.ModelBean;
import com.ralbera.m2web.client.models.ModelItemBean;
import com.ralbera.proposals.domain.AssetSearchBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ModelController implements ManualAssetController, TranslationObserver {

    /**
     * Builds the single total row that every model reuses; its total-line flag makes sums,
     * duplicate checks and saves skip it.
     */
    private ModelController() {
        totalModelItem = new ModelItemBean();
        totalModelItem.setAssetCode("");
        totalModelItem.setAssetName("Total Allocated");
        totalModelItem.setTotalLine(true);
    }

    private static final Logger logger = Logger.getLogger(ModelController.class);

    private ModelsHeaderPanel headerPanel;
    private ModelsFooterPanel footerPanel;
    private ModelTablePanel tablePanel;

    public void setComponents(ModelsHeaderPanel headerPanel, ModelsFooterPanel footerPanel, ModelTablePanel tablePanel) {
        this.headerPanel = headerPanel;
        this.footerPanel = footerPanel;
        this.tablePanel = tablePanel;
    }

    /**
     * Eagerly created; ModelTableModel reaches the controller through getInstance.
     */
    private static final ModelController instance = new ModelController();

    public static final ModelController getInstance() {
        return instance;
    }

    private NewModelWizard newModelWizard;
    private WizardPanel addAssetWizard;

    public void startNewModelWizard() {
        // Only one new-model wizard is open at a time, so a second call while one is showing is
        // ignored.
        if (newModelWizard != null) return;
        newModelWizard = new NewModelWizard();
        newModelWizard.start(headerPanel.getAttachComponent());
    }

    public void hideNewModelWizard() {
        if (newModelWizard != null) {
            newModelWizard.stop();
            newModelWizard = null;
        }
    }

    public void newBlankModel(boolean displayNameEdit) {
        hideNewModelWizard();

        headerPanel.displayNameEntryField(displayNameEdit);

        tablePanel.setEditable(true);

        // A fresh blank model starts unmodified, so switching away from it does not prompt for a
        // save.
        modelModified = false;
        currentModel = new ModelBean();
        currentModelItems = new ArrayList<>();
        // The shared total row is reset to 0 and becomes the only entry of the new item list.
        totalModelItem.setModelPercentage(0d);

        currentModelItems.add(totalModelItem);

        tablePanel.modelSelected(currentModel, currentModelItems);

        headerPanel.setupForNewModel();
    }

    public void validate() {
        // The refresh is queued on the Swing event thread instead of running on the caller's
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tablePanel.refresh();
            }
        });
    }

    public void startAddAssetWizard(int ypos) {
        if (addAssetWizard == null) {
            // The add-asset wizard does not open while the new-model wizard is showing, or while
            // another add-asset wizard is open.
            if (newModelWizard != null) return;

            ManualPortfolioPanel content = new ManualPortfolioPanel("   Percentage", "Add to Model", "No more Stock Picks to Add", this);

            addAssetWizard = new WizardPanel(content, new Color(52, 50, 50), 315, ypos, 600, 130);
            addAssetWizard.start(headerPanel.getAttachComponent());
        }
    }

    public void hideManualAssetWizard(final int assetCount) {
        if (addAssetWizard != null) {
            addAssetWizard.stop(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (assetCount > 0) {
                    }
                }
            });
            // Clearing the field lets startAddAssetWizard open a new wizard later.
            addAssetWizard = null;
            tablePanel.refresh();
        }
    }

    public void addAssetLine(AssetSearchBean selectedAsset, double quantity) {
        if (selectedAsset == null) return;

        // Rounds the entered percentage to four decimals HALF_UP; for example, 33.333333 becomes
        // 33.3333.
        BigDecimal decimalValue = new BigDecimal(M2Formatter.parseNumber("" + quantity));
        decimalValue = decimalValue.setScale(4, RoundingMode.HALF_UP);
        quantity = decimalValue.doubleValue();

        for (ModelItemBean item : currentModelItems) {
            // Duplicates are matched on the M2 asset ID, and the total row is skipped. A
            // non-numeric M2 ID throws NumberFormatException here.
            if (!item.isTotalLine() && item.getM2AssetID() == Long.parseLong(selectedAsset.getM2ID())) {
                CRMControl.getCRMFrame().handleError("That asset already exists in this Model.");
                return;
            }
        }

        // For example, a total of 80 plus 25 gives 105, so the entry is rejected and the message
        // reports 5. A sum of exactly 100 is allowed.
        if (quantity + totalModelItem.getModelPercentage() > 100) {
            String difference = M2Formatter.formatAmountTwoToFourDecimals(quantity + totalModelItem.getModelPercentage() - 100);

            CRMControl.getCRMFrame().handleError("You cannot have a model allocation greater than 100%\n\nYour model is out by " + difference + "%");
            return;
        }
        ModelItemBean item = new ModelItemBean();
        item.setAssetCode(selectedAsset.getCode());
        item.setAssetName(selectedAsset.getName());
        item.setExchangeCode(selectedAsset.getExchangeCode());
        // An item counts as an invest asset only when its exchange code is non-null and non-empty.
        item.setInvestAsset(selectedAsset.getExchangeCode() != null && selectedAsset.getExchangeCode().length() > 0);
        item.setM2AssetID(Long.parseLong(selectedAsset.getM2ID()));
        item.setModelPercentage(quantity);

        item.setUid(0L);

        // The item is appended after any rows already present, including the total row. Ordering
        // is left to the table model, which sorts its rows.
        currentModelItems.add(item);

        recalculateTotalPercentage();

        tablePanel.addItem(item);

        modelModified = true;
    }

    /**
     * The total excludes the total row itself. Save is enabled only at exactly 100, compared after
     * rounding the sum to 4 decimals, so sums like 33.3333 x 3 never enable it.
     */
    public void recalculateTotalPercentage() {
        double total = 0d;
        for (ModelItemBean modelItemBean : currentModelItems) {
            if (!modelItemBean.isTotalLine()) {
                total += modelItemBean.getModelPercentage();
            }
        }
        // The total row is updated in place, so every list and table holding it sees the new
        // value.
        totalModelItem.setModelPercentage(total);

        tablePanel.totalChanged(totalModelItem);

        footerPanel.enableSave(BigDecimal.valueOf(total).setScale(4, RoundingMode.HALF_UP).compareTo(BigDecimal.valueOf(100)) == 0);
    }

    private ModelBean currentModel = new ModelBean();
    /**
     * Includes the shared total row as well as the asset rows.
     */
    private List<ModelItemBean> currentModelItems = new ArrayList<>();
    /**
     * Set in the constructor body, which runs after this initializer.
     */
    private ModelItemBean totalModelItem = null;

    public void showProgressImage() {
        // The wait cursor is set at once, while the progress display is queued on the event
        // thread.
        CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tablePanel.showProgress();
            }
        });
    }

    public void hideProgressImage() {
        CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        tablePanel.hideProgress();
    }

    boolean validateTotalAddition(double percentage) {
        // Uses the same bound as addAssetLine: the total may reach exactly 100 but not go past it.
        return percentage + totalModelItem.getModelPercentage() <= 100;
    }

    String getOverflowAmount(double percentageToAdd) {
        // For example, a total of 90 plus 15 to add gives the formatted overflow 5.
        return M2Formatter.formatAmountTwoToFourDecimals(percentageToAdd + totalModelItem.getModelPercentage() - 100);
    }

    void save() {
        // Nothing is saved unless the header fields validate. The save then runs through a Task,
        // and any exception is reported to the user and logged.
        if (headerPanel.validateFields(currentModel)) {
            showProgressImage();
            Task task = new Task(new Runnable() {
                public void run() {
                    try {
                        saveModelInternal();
                    } catch (Exception ex) {
                        CRMControl.getCRMFrame().handleError("An unexpected error occurred during the save.");
                        logger.error(ex.getMessage(), ex);
                    }
                }
            }, null, this, tablePanel.getTable());
            task.execute();
        }
    }

    private void saveModelInternal() throws Exception {
        // A uid above 0 marks a model that is already stored, so the user chooses between keeping
        // it, saving a new version, or the third option.
        if (currentModel.getUid() > 0) {
            Object[] options = {translate("LAB0031"),
                translate("LAB0896"),
                translate("LAB0897")};
            int iResult = JOptionPane.showOptionDialog(
                    CRMControl.getCRMFrame(),
                    translate("LAB0898"),
                    translate("LAB0899"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[2]);
            // Only YES and NO are handled. The third option, or closing the dialog, falls through
            // and saves the edits over the existing model.
            switch (iResult) {
                case JOptionPane.YES_OPTION:
                    //do nothing
                    return;
                case JOptionPane.NO_OPTION:
                    //create new version

                    List<ModelBean> versions = this.getVersions(this.currentModel.getName());

                    // The new version is one above the highest cached version with the same name;
                    // for example, versions 1, 2 and 4 give 5.
                    int maxVersion = 0;
                    for (ModelBean modelBean : versions) {
                        maxVersion = Math.max(modelBean.getVersion(), maxVersion);
                    }
                    // Emptying the old bean's items means that selecting that bean later reloads
                    // its items from the web client in modelSelected.
                    currentModel.setItems(new ModelItemBean[0]);

                    String dateTime = DateUtils.formatDateTime(new Date());

                    this.currentModel = this.currentModel.copy(CRMControl.getDataSource().getUser().getUserID(), maxVersion + 1, dateTime);

                    // The copies include the total row, and this loop removes the first one it
                    // finds before the list is rebuilt.
                    List<ModelItemBean> items = this.copyItems(currentModelItems);

                    for (int j = 0; j < items.size(); j++) {
                        ModelItemBean modelItemBean = items.get(j);
                        if (modelItemBean.isTotalLine()) {
                            items.remove(j);
                            break;
                        }
                    }

                    currentModelItems.clear();
                    currentModelItems.addAll(items);

                    currentModel.setItems(currentModelItems.toArray(new ModelItemBean[0]));
                    // The total row is appended again after the items array is built, so the array
                    // excludes it.
                    currentModelItems.add(totalModelItem);
                    this.recalculateTotalPercentage();
                    break;
            }
        }

        // The array is one shorter than the list, which assumes exactly one total row is present.
        ModelItemBean[] items = new ModelItemBean[currentModelItems.size() - 1];
        int count = 0;
        for (int i = 0; i < currentModelItems.size(); i++) {
            if (!currentModelItems.get(i).isTotalLine()) {
                items[count] = currentModelItems.get(i);
                count++;
            }
        }

        currentModel.setItems(items);

        // A uid of 0 before the call marks a model that has not been stored. The bean returned by
        // saveModel then replaces currentModel.
        boolean addModel = currentModel.getUid() == 0;

        currentModel = WebServiceClientFactory.getM2WebClient().saveModel(currentModel);

        modelModified = false;

        if (addModel) {
            // New models are cached and the cache is re-sorted, so getVersions and
            // modelSelectedByName can find them.
            this.cachedModels.add(currentModel);
            Collections.sort(cachedModels);
        }

        // Reloads the saved version into all three panels.
        this.selectModel(currentModel, currentModel.getVersion());
    }

    private boolean modelModified = false;

    /**
     * Looks for the cached bean with the model's name and the requested version, and uses the
     * passed bean only if none matches.
     */
    private void selectModel(ModelBean model, int version) {

        // Nulling currentModel first is what lets the check after the loop detect that no version
        // matched.
        currentModel = null;
        currentModelItems.clear();

        List<ModelBean> versions = this.getVersions(model.getName());

        int index = 0;
        int selIndex = 0;
        for (ModelBean modelBean : versions) {
            try {
                if (version == modelBean.getVersion()) {
                    selIndex = index;
                    currentModel = modelBean;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            index++;
        }

        if (null == currentModel) {
            currentModel = model;
        }

        logger.info("currentModelItems = " + currentModel.getItems());

        // getItems must be non-null here; modelSelected loads missing items before it calls this.
        currentModelItems.addAll(Arrays.asList(currentModel.getItems()));

        currentModelItems.add(totalModelItem);

        recalculateTotalPercentage();
        tablePanel.modelSelected(currentModel, currentModelItems);
        tablePanel.refresh();
        headerPanel.setupForExistingModel(currentModel);
    }

    public void modelSelected(final ModelBean model, final int version) {
        if (modelModified) {
            // Unsaved edits prompt first: Cancel keeps the current model, Yes saves synchronously
            // on this thread, and No discards the edits.
            int iTest = CRMControl.getM2UserInterface().showYesNoCancelDialog("The current model has been modified. Save changes?");
            if (iTest == JOptionPane.CANCEL_OPTION) {
                return;
            } else if (iTest == JOptionPane.OK_OPTION) {
                CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    saveModelInternal();
                } catch (Exception ex) {
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred during the save.");
                    logger.error(ex.getMessage(), ex);
                    // If the save fails, the switch is abandoned and modelModified stays set.
                    return;
                } finally {
                    CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            } else if (iTest == JOptionPane.NO_OPTION) {
                modelModified = false;
            }
        }

        if (model == null) {
            newBlankModel(false);
        } else {
            // Items that are missing or empty are fetched in a Task before selection. They are
            // stored on the passed bean, so later selections of that bean skip the fetch.
            if (model.getItems() == null || model.getItems().length == 0) {
                showProgressImage();
                Task task = new Task(new Runnable() {
                    public void run() {
                        model.setItems(WebServiceClientFactory.getM2WebClient().getModelItems(model.getUid()).toArray(new ModelItemBean[0]));
                        ModelController.this.selectModel(model, version);
                    }
                }, null, this, tablePanel.getTable());
                task.execute();
            } else {
                selectModel(model, version);
            }
        }
    }

    void removeModelRow(ModelItemBean bean) {

        // The scan runs from the end and removes only the last entry equal to bean, then
        // redisplays the rows and recalculates the total.
        for (int i = currentModelItems.size() - 1; i >= 0; i--) {
            if (bean.equals(currentModelItems.get(i))) {
                currentModelItems.remove(i);
                modelModified = true;
                break;
            }
        }

        tablePanel.modelSelected(currentModel, currentModelItems);
        recalculateTotalPercentage();
    }

    void cancelCurrentModel() {
        // An unsaved model is replaced by a blank one. modelSelected then runs on the current
        // bean, so the save prompt still appears if modelModified is set.
        if (currentModel.getUid() == 0) {
            newBlankModel(false);
        }
        modelSelected(currentModel, currentModel.getVersion());
    }

    /**
     * Builds a new bean through copy, using the given version number and the current user, and
     * fetches the source items if they are missing. Each item is copied and the total row is
     * appended again.
     */
    private void copyVersion(ModelBean modelBean, int maxVersionNumber) {
        String dateTime = DateUtils.formatDateTime(new Date());

        currentModel = modelBean.copy(CRMControl.getDataSource().getUser().getUserID(), maxVersionNumber, dateTime);

        currentModelItems.clear();

        if (modelBean.getItems() == null || modelBean.getItems().length == 0) {
            modelBean.setItems(WebServiceClientFactory.getM2WebClient().getModelItems(modelBean.getUid()).toArray(new ModelItemBean[0]));
        }

        currentModelItems.addAll(copyItems(modelBean.getItems()));

        currentModel.setItems(currentModelItems.toArray(new ModelItemBean[0]));
        currentModelItems.add(totalModelItem);

        this.recalculateTotalPercentage();
        tablePanel.modelSelected(currentModel, currentModelItems);
        tablePanel.refresh();
        headerPanel.setupForExistingModel(currentModel);
    }

    public void createVersionCopy(final ModelBean modelBean, final int maxVersionNumber) {
        // Runs copyVersion inside a Task while the progress display is shown.
        showProgressImage();
        Task task = new Task(new Runnable() {
            public void run() {
                copyVersion(modelBean, maxVersionNumber);
            }
        }, null, this, tablePanel.getTable());
        task.execute();
    }

    /**
     * Both overloads copy each element with copy, so edits to the results do not touch the source
     * beans. The list overload also copies a total row if the list holds one.
     */
    private List<ModelItemBean> copyItems(ModelItemBean[] items) {
        List<ModelItemBean> results = new ArrayList<>();
        for (ModelItemBean modelItemBean : items) {
            results.add(modelItemBean.copy());
        }

        return results;
    }

    private List<ModelItemBean> copyItems(List<ModelItemBean> items) {
        List<ModelItemBean> results = new ArrayList<>();
        for (ModelItemBean modelItemBean : items) {
            results.add(modelItemBean.copy());
        }

        return results;
    }

    public List<String> getModelNames(List<ModelBean> models) {

        // The set removes names repeated across versions, and the names are then sorted
        // alphabetically.
        Set<String> names = new HashSet<>();
        for (ModelBean modelBean : models) {
            names.add(modelBean.getName());
        }

        List<String> nameList = new ArrayList<>(names);
        Collections.sort(nameList);

        return nameList;
    }

    /**
     * Stays null until getModels runs; modelSelectedByName and getVersions read it directly, so
     * getModels must be called before them.
     */
    private List<ModelBean> cachedModels = null;

    public List<ModelBean> getModels() {
        if (cachedModels == null) {
            cachedModels = WebServiceClientFactory.getM2WebClient().getModels();
        }
        return cachedModels;
    }

    void modelSelectedByName(String name) {

        // Uses the first cached bean with the name and asks for version 1; if no version 1 is
        // cached, selectModel falls back to that bean.
        for (int i = 0; i < cachedModels.size(); i++) {
            if (cachedModels.get(i).getName().equals(name)) {
                modelSelected(cachedModels.get(i), 1);
                return;
            }
        }

    }

    /**
     * Scans the cache for beans with exactly this name, in cache order.
     */
    List<ModelBean> getVersions(String name) {

        List<ModelBean> versions = new ArrayList<>();
        for (ModelBean modelBean : cachedModels) {
            if (modelBean.getName().equals(name)) {
                versions.add(modelBean);
            }
        }
        return versions;
    }

    public void setModified() {
        modelModified = true;
    }

    public ModelBean getCurrentModel() {
        return currentModel;
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private void internationalize() {

    }

    @Override
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

}
