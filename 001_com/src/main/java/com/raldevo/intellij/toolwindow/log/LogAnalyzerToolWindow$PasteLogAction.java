/*
 * Action that calls pasteExternalLog on the window, bound to Alt+V on the root panel. As with
 * loading from a file, enablement depends only on the license check, so it stays enabled while
 * maximized, with nothing selected and with no connection configured.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$PasteLogAction extends AnAction {
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$PasteLogAction(LogAnalyzerToolWindow window) {
        super("Paste External Log", "Shows an external log from the clipboard.", AllIcons.Actions.Menu_paste);
        this.window = window;
        // Alt+V
        this.registerCustomShortcutSet(86, 512, window.rootPanel);
    }

    public void actionPerformed(@NotNull AnActionEvent event) {
        window.pasteExternalLog();
    }

    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        presentation.setEnabled(LicenseValidator.isProductEnabled());
    }
}
