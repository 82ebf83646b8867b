/*
 * Toggle action that swaps the tool window between its full layout and the log analyzer panel
 * alone. The private maximized flag is the only record of which layout is shown. actionPerformed
 * flips the flag and moves the analyzer panel's root between the splitter and the tool window
 * content. update reads the flag to pick the Maximize or Restore text and icon, and hides the
 * action entirely in log-only mode.
 */
package com.raldevo.intellij.toolwindow.log;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$MaximizeRestoreAction extends AnAction {
    /**
     * Starts false, matching the Maximize text and icon set in the constructor.
     */
    private boolean maximized = false;
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$MaximizeRestoreAction(LogAnalyzerToolWindow window) {
        super("Maximize", "Maximize the log view", AllIcons.General.ExpandComponentHover);
        this.window = window;
    }

    public void actionPerformed(@NotNull AnActionEvent e) {
        maximized = !maximized;
        if (maximized) {
            window.toolWindowPanel.setContent(window.logAnalyzerPanel.getRootPanel());
            // A Swing component has one parent at a time, so the splitter's reference is cleared
            // once the panel has moved into the tool window content.
            window.splitter.setSecondComponent(null);
        } else {
            window.toolWindowPanel.setContent(window.rootPanel);
            // Restoring reverses both steps: the root panel becomes the content again and the
            // analyzer panel returns as the splitter's second component.
            window.splitter.setSecondComponent(window.logAnalyzerPanel.getRootPanel());
        }
    }

    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        if (window.logOnly) {
            presentation.setEnabledAndVisible(false);
        } else {
            presentation.setVisible(true);
            // Disabled while the analyzer panel shows no text, since there is nothing to enlarge.
            presentation.setEnabled(StringUtil.isNotEmpty(window.logAnalyzerPanel.getText()));
            if (maximized) {
                presentation.setText("Restore");
                presentation.setDescription("Restore the log view");
                presentation.setIcon(AllIcons.General.CollapseComponentHover);
            } else {
                presentation.setText("Maximize");
                presentation.setDescription("Maximize the log view");
                presentation.setIcon(AllIcons.General.ExpandComponentHover);
            }
        }

    }
}
