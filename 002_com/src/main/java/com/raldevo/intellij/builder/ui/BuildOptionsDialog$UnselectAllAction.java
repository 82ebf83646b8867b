package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

class BuildOptionsDialog$UnselectAllAction extends BgtAction implements DumbAware {

        private final BuildOptionsDialog dialog;

        BuildOptionsDialog$UnselectAllAction(BuildOptionsDialog dialog) {
            // No shortcut is registered here, unlike the expand, collapse and refresh actions.
            super("Unselect All", "Unselect all nodes", AllIcons.Actions.Unselectall);
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            CheckboxTreeUtil.uncheckAll(dialog.contentsCheckboxTree);
            // Repaints so the cleared checkboxes show at once.
            dialog.contentsCheckboxTree.repaint();
        }

        @Override
        public void update(@NotNull AnActionEvent e) {
            Presentation presentation = e.getPresentation();
            // Enabled only in CUSTOM scope; in any other scope the checked set is not changed from
            // here.
            presentation.setEnabled(dialog.getBuildScope() == BuildScope.CUSTOM);
        }
    }
