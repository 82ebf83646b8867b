/*
 * Toolbar button that unchecks every node in the metadata selection tree, resets each metadata
 * type node's wildcard flag, marks the editor modified and repaints the tree. It is enabled unless
 * the editor is a local files subscription on an sfdx scratch org module.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

class UnselectAllAction extends BgtActionButton implements DumbAware {

    final ModuleSubscriptionEditor editor;

    UnselectAllAction(ModuleSubscriptionEditor editor) {
        super("Unselect All", "Unselect all nodes.", AllIcons.Actions.Unselectall);
        this.editor = editor;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
        // unselect the tree nodes
        CheckboxTreeUtil.uncheckAll(editor.metadataSelectionTree);

        // clear the wildcard vals
        CheckboxTreeUtil.visit(editor.metadataSelectionTree, (tree, node) -> {

            // Type nodes keep a wildcard flag apart from their check mark, so it is forced false
            // here; otherwise a type could stay marked as wildcard after every box is cleared.
            if (node instanceof MetadataTypeTreeNode) {
                ((MetadataTypeTreeNode) node).setWildcard(false);
            }
        });

        // set the modified flag on the editor
        editor.setModified(true);

        // repaint the tree
        editor.metadataSelectionTree.repaint();
    }

    @Override
    public void updateButton(@NotNull AnActionEvent actionEvent) {
        // Disabled only when both conditions hold; for example, a subscription that is not local
        // files stays enabled even on a scratch org module.
        actionEvent.getPresentation().setEnabled(!editor.isLocalFilesSubscription() ||

                // or this is not an sfdx scratch org module
                !SfdxUtil.isSfdxScratchOrgModule(editor.module, true)
        );
    }
}
