package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

/**
 * Checks every node, recomputes type wildcards, marks the editor modified and repaints so the new
 * state shows.
 */
class SelectAllAction extends BgtActionButton implements DumbAware {

    final ModuleSubscriptionEditor editor;

    SelectAllAction(ModuleSubscriptionEditor editor) {
        super("Select All", "Select all nodes.", AllIcons.Actions.Selectall);
        this.editor = editor;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
        // select the tree nodes
        CheckboxTreeUtil.checkAll(editor.metadataSelectionTree);

        // set the wildcard vals
        CheckboxTreeUtil.visit(editor.metadataSelectionTree, (tree, node) -> {

            // Only type nodes carry a wildcard. Member nodes just stay checked.
            if (node instanceof MetadataTypeTreeNode) {
                MetadataTypeTreeNode metadataTypeTreeNode = (MetadataTypeTreeNode) node;
                String metadataName = metadataTypeTreeNode.getName();

                // Same rule as MetadataSelectionNodeStateListener; keep the two in step. After
                // checkAll every type is checked, so in package.xml mode only types that allow
                // wildcards get one, and in local files mode all types do.
                metadataTypeTreeNode.setWildcard(

                        // either the node is selected AND...
                        metadataTypeTreeNode.isChecked() && (

                                // we are in package.xml mode and the metadata type allows wildcards OR...
                                (editor.packageXmlMetadataRadioButton.isSelected() && IcMetadataUtil.allowsWildcard(metadataName)) ||

                                        // this is a local centric subscription which assumes all types allow wildcard
                                        editor.localFilesSubscriptionRadioButton.isSelected()
                        )
                );
            }
        });

        // set the modified flag on the editor
        editor.setModified(true);

        // repaint the tree
        editor.metadataSelectionTree.repaint();
    }

    @Override
    public void updateButton(@NotNull AnActionEvent actionEvent) {
        // Disabled only for a local files subscription on an sfdx scratch org module. If either
        // condition is false, the action is enabled.
        actionEvent.getPresentation().setEnabled(!editor.isLocalFilesSubscription() ||

                // or this is not an sfdx scratch org module
                !SfdxUtil.isSfdxScratchOrgModule(editor.module, true)
        );
    }
}
