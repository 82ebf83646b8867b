/*
 * Toolbar action, bound to Alt+D within the tool window's root panel, that hands off to the tool
 * window's debugSelectedLog.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

    class DebugAction extends BgtAction implements DumbAware {

        final LogAnalyzerToolWindow toolWindow;

        DebugAction(final LogAnalyzerToolWindow toolWindow) {
            super("Debug",
                    "Opens the selected log in the Apex offline debugger.",
                    AllIcons.Actions.StartDebugger);
            this.toolWindow = toolWindow;

            registerCustomShortcutSet(KeyEvent.VK_D, KeyEvent.ALT_DOWN_MASK, toolWindow.rootPanel);
        }

        @Override
        public void actionPerformed(@NotNull final AnActionEvent event) {
            toolWindow.debugSelectedLog();
        }

        @Override
        public void update(@NotNull AnActionEvent event) {
            // Enabled only when the product is licensed, the window is not maximized and the
            // analyzer panel shows text. It also needs either log-only mode with a connection or
            // exactly one selected table row; selecting two or more rows disables it.
            event.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && !toolWindow.isMaximized() &&
                    ((toolWindow.logOnly && toolWindow.connectionConfig != null) || toolWindow.logTable.getSelectedRowCount() == 1) &&
                    StringUtil.isNotEmpty(toolWindow.logAnalyzerPanel.getText())
            );
        }

    }
