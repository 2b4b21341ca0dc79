/*
 * One panel of the milestone task editor, used for document dispatch and receipt tasks, with a
 * single combo of specified library documents fetched from the advisor web service. Calls follow
 * the editor's order: init loads the documents; selectTaskDefinition shows the document saved on a
 * task; validateInput blocks saving without a choice; updateMilestoneTaskDef copies the chosen
 * document's uid to the task. Because selection works by searching the loaded items, init must
 * come first. setTableModel and setMilestoneDefinitionUid do nothing.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Config panel of Document Dispatch and Document Receipt tasks: the specified library document the
 * task waits for.
 */
public class SpecifiedDocumentConfigPanel extends JPanel implements MilestoneTaskConfigPanelInterface
{
    /**
     * Logs failures of the web service call that loads the documents; the user sees only a shorter
     * or empty list.
     */
    private static final Logger logger = Logger.getLogger(SpecifiedDocumentConfigPanel.class);

    public SpecifiedDocumentConfigPanel()
    {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        laSpecifiedDoc = new JLabel();
        cbSpecifiedDoc = new JComboBox();

        laSpecifiedDoc.setText("Document");
        laSpecifiedDoc.setPreferredSize(new Dimension(97, 14));

        // Same form as the other single-choice panels: a 97 pixel label, a 7 pixel gap and a 264
        // pixel combo on one baseline, with a gap below that can grow to absorb extra height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laSpecifiedDoc, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(cbSpecifiedDoc, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laSpecifiedDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbSpecifiedDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(58, Short.MAX_VALUE))
        );
    }

    /**
     * This panel needs no table, so the model passed in is not kept.
     */
    @Override
    public void setTableModel(MilestoneTaskDefTableModel tableModel)
    {
    }

    @Override
    public void init()
    {
        // Setup is only the loading of the document list.
        refreshStaticData();
    }

    @Override
    public void clear()
    {
        // The first document becomes the choice, so a cleared panel validates as soon as any
        // document exists; with no documents the choice stays empty.
        if (cbSpecifiedDoc.getItemCount() > 0) {
            cbSpecifiedDoc.setSelectedIndex(0);
        }
    }

    @Override
    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd)
    {
        // The choice is empty when no documents loaded or when the task's saved uid matched none
        // of them.
        if (cbSpecifiedDoc.getSelectedItem() == null) {
            CRMControl.getCRMFrame().handleError("Please select the Specified Document of the task.");
            cbSpecifiedDoc.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs)
    {
        // Emptying the choice first means an unmatched uid shows nothing, not the previous task's
        // document. Example: documents with uids 3, 8 and 20, task uid 20, and index 2 is
        // selected.
        cbSpecifiedDoc.setSelectedItem(null);
        for (int i = 0; i < cbSpecifiedDoc.getItemCount(); i++) {
            LibrarySpecifiedDocumentBean item = (LibrarySpecifiedDocumentBean) cbSpecifiedDoc.getItemAt(i);
            if (item.getUid() == task.getSpecifiedLibraryDocumentUid()) {
                cbSpecifiedDoc.setSelectedIndex(i);
                break;
            }
        }
    }

    @Override
    public void enablePanel(boolean enable)
    {
        cbSpecifiedDoc.setEnabled(enable);
    }

    /**
     * Reloads the choices, keeping the current choice when it is still there.
     */
    @Override
    public void refreshStaticData()
    {
        // Saved before removeAllItems clears it, then restored by comparing uids, since the
        // reloaded beans are new objects from the service.
        Object selected = cbSpecifiedDoc.getSelectedItem();
        cbSpecifiedDoc.removeAllItems();
        try {
            // A failing call ends the loop; items already added stay, and the earlier choice is
            // restored only if one of them has the same uid.
            for (LibrarySpecifiedDocumentBean item : WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocuments()) {
                cbSpecifiedDoc.addItem(item);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        if (selected != null) {
            for (int i = 0; i < cbSpecifiedDoc.getItemCount(); i++) {
                if (((LibrarySpecifiedDocumentBean) cbSpecifiedDoc.getItemAt(i)).getUid() == ((LibrarySpecifiedDocumentBean) selected).getUid()) {
                    cbSpecifiedDoc.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    @Override
    public void updateMilestoneTaskDef(MilestoneTaskDefBean task)
    {
        // Nothing chosen leaves the task's document uid as it was.
        LibrarySpecifiedDocumentBean item = (LibrarySpecifiedDocumentBean) cbSpecifiedDoc.getSelectedItem();
        if (item != null) {
            task.setSpecifiedLibraryDocumentUid(item.getUid());
        }
    }

    @Override
    public String getName()
    {
        // The class name stands in for a component name, so all instances report the same value.
        return SpecifiedDocumentConfigPanel.class.getName();
    }

    /**
     * The document is chosen in the combo, not derived from the milestone definition, so this uid
     * is not used.
     */
    @Override
    public void setMilestoneDefinitionUid(long milestoneDefUid)
    {
    }

    /**
     * Created in initComponents, which the constructor runs first.
     */
    private JComboBox cbSpecifiedDoc;
    private JLabel laSpecifiedDoc;

}
