/*
 * Builds a Swing panel from four sub-panels: tag groups, plus company, user and controller tag
 * definitions. The constructor only creates and lays out these sub-panels. init must be called
 * afterwards to set them up and connect the tag group presenter to the three tag definition
 * presenters, so that each save or delete of a group reaches all three as listener events.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Panel for maintaining tag groups and tag definitions.
 */
public class TagMaintenancePanel extends JPanel {

    private TagDefinitionPanelViewImpl paCompanyTags;
    private TagDefinitionPanelViewImpl paControllerTags;
    private TagGroupPanelViewImpl paTagGroup;
    private TagDefinitionPanelViewImpl paUserTags;

    /** Creates new form TagMaintenancePanel */
    public TagMaintenancePanel() {
        initComponents();
    }

    /**
     * Initialises the sub-panels and wires the tag group presenter to the tag definition presenters.
     */
    public void init() {
        // Company and controller panels both use the company-created tag type and differ only in
        // the boolean flag; user tags use the user-created type.
        paCompanyTags.init(AdvisorLiterals.LibraryTagType.CompanyCreated, false);
        paUserTags.init(AdvisorLiterals.LibraryTagType.UserCreated, false);
        paControllerTags.init(AdvisorLiterals.LibraryTagType.CompanyCreated, true);

        // Listeners are attached only after this call, and the group presenter's constructor sends
        // no listener event, so the definition presenters hear only about later saves and deletes.
        paTagGroup.init();

        TagDefinitionPanelPresenter paUserTagsPresenter = paUserTags.getPresenter();
        TagDefinitionPanelPresenter paCompanyTagsPresenter = paCompanyTags.getPresenter();
        TagDefinitionPanelPresenter paControllerTagsPresenter = paControllerTags.getPresenter();
        TagGroupPanelPresenter paTagGroupPresenter = paTagGroup.getPresenter();
        // Only the company and controller presenters are given for tag counting, so only their
        // tags block deleting a group; the user presenter is only a listener.
        paTagGroupPresenter.setCompanyTagsPresenter(paCompanyTagsPresenter);
        paTagGroupPresenter.setControllerTagsPresenter(paControllerTagsPresenter);
        paTagGroupPresenter.addListener(paUserTagsPresenter);
        paTagGroupPresenter.addListener(paCompanyTagsPresenter);
        paTagGroupPresenter.addListener(paControllerTagsPresenter);

        paTagGroup.setPanelName("Tag Groups");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        paCompanyTags = new com.ralbera.m2crm.library.tag.TagDefinitionPanelViewImpl();
        paUserTags = new com.ralbera.m2crm.library.tag.TagDefinitionPanelViewImpl();
        paControllerTags = new com.ralbera.m2crm.library.tag.TagDefinitionPanelViewImpl();
        paTagGroup = new com.ralbera.m2crm.library.tag.TagGroupPanelViewImpl();

        setMinimumSize(new Dimension(1100, 0));

        paCompanyTags.setMinimumSize(new Dimension(610, 231));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two columns with a fixed 10 pixel gap between them: company tags (542 wide) above tag
        // groups on the left, and user tags above controller tags on the right. The trailing gap
        // takes any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(paCompanyTags, GroupLayout.PREFERRED_SIZE, 542, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paTagGroup, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(paUserTags, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paControllerTags, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Two rows: company tags (preferred height 270) beside user tags on top, then tag groups
        // (preferred height 274) beside controller tags. The bottom gap, at least 2 pixels, takes
        // any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(paCompanyTags, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
                    .addComponent(paUserTags, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(paTagGroup, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                    .addComponent(paControllerTags, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap(2, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents
}
