/*
 * Action that calls loadExternalLog on the window, bound to Alt+L on the root panel. Its
 * enablement depends only on the license check, so it stays enabled while the view is maximized,
 * when nothing is selected and when no connection is configured.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$LoadLogAction extends AnAction {
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$LoadLogAction(LogAnalyzerToolWindow window) {
        super("Load External Log", "Loads an external log from a file.", AllIcons.Actions.Menu_open);
        this.window = window;
        // Alt+L
        this.registerCustomShortcutSet(76, 512, window.rootPanel);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
        window.loadExternalLog();
    }

    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        presentation.setEnabled(LicenseValidator.isProductEnabled());
    }
}
