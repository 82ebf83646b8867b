/*
 * Toggle action that turns "autoscroll to source" on or off for the log analyzer. The state is not
 * held in the action but in the project's workspace log analyzer settings, so it persists per
 * project and is read afresh each time the toolbar asks for it. Switching it on also triggers an
 * immediate scroll on the panel passed in at construction.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.toolwindow.log.LogAnalyzerPanel;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.Project;
import com.intellij.ui.UIBundle;

import org.jetbrains.annotations.NotNull;

public class AutoscrollToSourceToggleAction  extends ToggleAction {

    private final LogAnalyzerPanel logAnalyzerPanel;

    public AutoscrollToSourceToggleAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
        super(
                UIBundle.message("autoscroll.to.source.action.name"),
                UIBundle.message("autoscroll.to.source.action.description"),
                AllIcons.General.AutoscrollToSource
        );
        this.logAnalyzerPanel = logAnalyzerPanel;
    }

    /**
     * Reads the flag straight from the project's workspace settings, so any other code that
     * changes that setting is reflected here.
     */
    public boolean isSelected(@NotNull Project project) {
        return RaldeVoWorkspaceSettings.getInstance(project)
                .getProjectWorkspaceSettings()
                .getLogAnalyzerSettings()
                .isAutoScrollToSource();
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent event) {
        Project project = event.getProject();
        // With no project in the event context there are no settings to read, so the toggle shows
        // as off.
        if (project != null) {
            return isSelected(project);
        }
        return false;
    }

    @Override
    public void setSelected(@NotNull AnActionEvent event, boolean selected) {
        // Unlike isSelected, this path does not check the event's project for null before looking
        // up the settings.
        RaldeVoWorkspaceSettings.getInstance(event.getProject())
                .getProjectWorkspaceSettings()
                .getLogAnalyzerSettings()
                .setAutoScrollToSource(selected);
        // Turning the option on scrolls right away for the current state of the panel; turning it
        // off only stores the setting.
        if (selected) {
            logAnalyzerPanel.autoScrollToSource(false);
        }
    }
}
