package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

class BuildOptionsDialog$ExpandSelectedAction extends BgtAction implements DumbAware {

        private final BuildOptionsDialog dialog;

        BuildOptionsDialog$ExpandSelectedAction(BuildOptionsDialog dialog) {
            super("Expand Selected", "Expand selected nodes", AllIcons.Actions.ShowAsTree);
            this.dialog = dialog;
            // Ctrl+Backslash is bound to the form panel, so it works only while focus is inside
            // that panel.
            this.registerCustomShortcutSet(KeyEvent.VK_BACK_SLASH, InputEvent.CTRL_DOWN_MASK, dialog.formPanel);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            // Collapsing first leaves only the paths to checked nodes expanded. Unlike collapse
            // all and expand all, this runs directly rather than through invokeLater.
            TreeUtil.collapseAll(dialog.contentsCheckboxTree, 0);
            CheckboxTreeUtil.expandChecked(dialog.contentsCheckboxTree);
            // The isLeaf predicate limits the scroll target to checked leaf nodes.
            CheckboxTreeUtil.scrollToFirstCheckedNode(dialog.contentsCheckboxTree,  DefaultMutableTreeNode::isLeaf);
        }

        @Override
        public void update(@NotNull AnActionEvent e) {
            Presentation presentation = e.getPresentation();
            presentation.setEnabled(true);
        }
    }
