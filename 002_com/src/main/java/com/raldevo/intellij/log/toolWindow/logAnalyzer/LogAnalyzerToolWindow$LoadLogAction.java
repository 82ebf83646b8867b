/*
 * Toolbar action that delegates to the tool window's loadExternalLog, with Alt+L registered on the
 * root panel so the shortcut works across the tool window.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

    class LoadLogAction extends BgtAction implements DumbAware {

        final LogAnalyzerToolWindow toolWindow;

        LoadLogAction(final LogAnalyzerToolWindow toolWindow) {
            super("Load External Log",
                  "Loads an external log from a file.",
                    AllIcons.Actions.MenuOpen);
            this.toolWindow = toolWindow;

            registerCustomShortcutSet(KeyEvent.VK_L, KeyEvent.ALT_DOWN_MASK, toolWindow.rootPanel);
        }

        @Override
        public void actionPerformed(@NotNull final AnActionEvent event) {
            toolWindow.loadExternalLog();
        }

        @Override
        public void update(@NotNull AnActionEvent event) {
            // Only the license gates it: loading from a file needs no connection, selection or
            // table rows, and it stays enabled while the window is maximized.
            event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
        }

    }
