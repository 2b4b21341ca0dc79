package com.ralbera.m2crm.home.users.tree;

import com.ralbera.m2crm.data_crm.AdvisorLiterals.M2Product;
import com.ralbera.m2crm.home.UsersPanel;
import com.ralbera.regional.user.ApplicationPrivilege;
import com.ralbera.controller.mapping.domain.dto.UserPrivilege;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of the application privileges of one product, each with a check box telling whether the
 * user holds it. Selecting a privilege shows its description; ticking or unticking one is passed to
 * the users panel, which applies the same change to the other product's tree.
 */
public class PrivilegeTree extends JPanel {

    private final List<ApplicationPrivilege> allPrivileges;
    private final JTextArea descriptionArea;
    private final UsersPanel usersPanel;
    private final M2Product product;

    /**
     * The privileges held, by code. The user privilege given to selectNodes is kept so the one
     * handed back by getUserPrivileges is the same object.
     */
    private final Map<String, UserPrivilege> selectedPrivileges = new LinkedHashMap<String, UserPrivilege>();

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private final DefaultTreeModel treeModel = new DefaultTreeModel(root);
    private final JTree tree = new JTree(treeModel);

    public PrivilegeTree(List<ApplicationPrivilege> privileges, JTextArea descriptionArea, UsersPanel usersPanel,
            M2Product product) {
        super(new BorderLayout());
        // This is a copy, so the sort below does not reorder the caller's list.
        this.allPrivileges = new ArrayList<ApplicationPrivilege>(privileges);
        this.descriptionArea = descriptionArea;
        this.usersPanel = usersPanel;
        this.product = product;
        Collections.sort(allPrivileges, new Comparator<ApplicationPrivilege>() {
            public int compare(ApplicationPrivilege o1, ApplicationPrivilege o2) {
                // Privileges are sorted ascending by order. Equal orders keep their input order,
                // since Collections.sort is stable.
                return Long.compare(o1.getOrder(), o2.getOrder());
            }
        });
        initTree();
    }

    private void initTree() {
        for (ApplicationPrivilege privilege : allPrivileges) {
            // false makes every privilege a leaf that takes no children.
            root.add(new DefaultMutableTreeNode(privilege, false));
        }
        // The model is reloaded because nodes added straight to the root are not reported to the
        // tree.
        treeModel.reload();
        tree.setRootVisible(false);
        tree.setShowsRootHandles(false);
        tree.setCellRenderer(new PrivilegeCellRenderer());
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    nodeClicked((DefaultMutableTreeNode) path.getLastPathComponent(),
                            e.getX() < tree.getPathBounds(path).x + new JCheckBox().getPreferredSize().width);
                }
            }
        });
        JScrollPane scroller = new JScrollPane(tree);
        scroller.getViewport().setBackground(Color.white);
        add(scroller, BorderLayout.CENTER);
    }

    /**
     * Shows the description of the clicked privilege; a click on its check box also toggles it.
     */
    private void nodeClicked(DefaultMutableTreeNode node, boolean onCheckBox) {
        if (!(node.getUserObject() instanceof ApplicationPrivilege)) {
            return;
        }
        ApplicationPrivilege privilege = (ApplicationPrivilege) node.getUserObject();
        if (descriptionArea != null) {
            descriptionArea.setText(privilege.getDescription());
            descriptionArea.setCaretPosition(0);
        }
        // In a disabled tree a click still shows the description but never toggles.
        if (onCheckBox && isEnabled()) {
            // The new state is the opposite of whether the code is currently held.
            boolean selected = !selectedPrivileges.containsKey(privilege.getCode());
            setSelected(privilege, selected);
            // nodeChanged repaints this row with its new tick.
            treeModel.nodeChanged(node);
            // The users panel is told so the other product's tree follows. That tree changes
            // through setUserPrivilegeAndRefresh, which does not call back here.
            usersPanel.setUserPrivilegeAndRefresh(privilege, selected, product);
        }
    }

    private void setSelected(ApplicationPrivilege privilege, boolean selected) {
        if (selected) {
            // A privilege already held keeps its existing UserPrivilege object, such as one given
            // to selectNodes.
            if (!selectedPrivileges.containsKey(privilege.getCode())) {
                // A newly ticked privilege gets a UserPrivilege carrying only its code.
                UserPrivilege userPrivilege = new UserPrivilege();
                userPrivilege.setCode(privilege.getCode());
                selectedPrivileges.put(privilege.getCode(), userPrivilege);
            }
        } else {
            selectedPrivileges.remove(privilege.getCode());
        }
    }

    /**
     * Ticks exactly the privileges given; privileges this tree does not hold are ignored.
     */
    public void selectNodes(List<UserPrivilege> userPrivileges) {
        // This replaces the current selection rather than adding to it, so an empty list unticks
        // everything.
        selectedPrivileges.clear();
        for (UserPrivilege userPrivilege : userPrivileges) {
            for (ApplicationPrivilege privilege : allPrivileges) {
                if (privilege.getCode().equals(userPrivilege.getCode())) {
                    // A code repeated in userPrivileges keeps the later object, since put
                    // overwrites.
                    selectedPrivileges.put(privilege.getCode(), userPrivilege);
                    break;
                }
            }
        }
        // Reloading redraws every row with the new ticks.
        treeModel.reload();
        if (descriptionArea != null) {
            // Clears any description left from an earlier click.
            descriptionArea.setText("");
        }
    }

    /**
     * The privileges ticked, in the tree's order.
     */
    public List<UserPrivilege> getUserPrivileges() {
        List<UserPrivilege> result = new ArrayList<UserPrivilege>();
        // The loop walks allPrivileges rather than the map, so the result follows the tree's sort
        // order.
        for (ApplicationPrivilege privilege : allPrivileges) {
            UserPrivilege userPrivilege = selectedPrivileges.get(privilege.getCode());
            if (userPrivilege != null) {
                result.add(userPrivilege);
            }
        }
        return result;
    }

    public List<ApplicationPrivilege> getAllPrivileges() {
        // This is the sorted internal list itself; changing it changes what this tree uses.
        return allPrivileges;
    }

    /**
     * Applies a change made in the other product's tree, if this tree holds the same privilege
     * code; it is not passed back to the users panel.
     */
    public void setUserPrivilegeAndRefresh(ApplicationPrivilege appPrivilege, boolean selected) {
        for (ApplicationPrivilege privilege : allPrivileges) {
            // Only the first privilege with that code is changed; a code this tree does not hold
            // changes nothing.
            if (privilege.getCode().equals(appPrivilege.getCode())) {
                setSelected(privilege, selected);
                // This only repaints, without calling back to the users panel, so the two trees do
                // not echo changes to each other.
                tree.repaint();
                return;
            }
        }
    }

    /**
     * Draws each privilege as a check box labelled with its name.
     */
    private class PrivilegeCellRenderer extends DefaultTreeCellRenderer {
        /**
         * One check box is reused for every row, so all of its state is set again on each call.
         */
        private final JCheckBox checkBox = new JCheckBox();

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            if (!(userObject instanceof ApplicationPrivilege)) {
                // Nodes that are not privileges, such as the hidden root, get the default label.
                return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            }
            ApplicationPrivilege privilege = (ApplicationPrivilege) userObject;
            checkBox.setText(privilege.getName());
            checkBox.setSelected(selectedPrivileges.containsKey(privilege.getCode()));
            checkBox.setOpaque(true);
            // The selected row uses the tree's selection colour; the others are white to match the
            // viewport.
            checkBox.setBackground(sel ? getBackgroundSelectionColor() : Color.white);
            // The check boxes grey out together with the tree.
            checkBox.setEnabled(tree.isEnabled());
            return checkBox;
        }
    }
}
