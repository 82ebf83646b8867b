/*
 * Toolbar toggle that turns the log analyzer's autoscroll-to-source on and off. The state is
 * stored in the project's workspace log analyzer settings rather than in the action. Switching it
 * on immediately calls the panel's autoScrollToSource.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.common.action.BgtToggleAction;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.ui.UIBundle;

import org.jetbrains.annotations.NotNull;

public class AutoscrollToSourceToggleAction extends BgtToggleAction implements DumbAware {
    private final LogAnalyzerPanel logAnalyzerPanel;

    public AutoscrollToSourceToggleAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
        super(UIBundle.message("autoscroll.to.source.action.name"), UIBundle.message("autoscroll.to.source.action.description"), AllIcons.General.AutoscrollToSource);
        this.logAnalyzerPanel = logAnalyzerPanel;
    }

    /**
     * The persisted flag is read directly, so every instance of this action in a project shows the
     * same state.
     */
    public boolean isSelected(@NotNull Project project) {
        return RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getLogAnalyzerSettings().isAutoScrollToSource();
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
        Project project = e.getProject();
        // Without a project in the event, the toggle shows as off.
        return project != null && isSelected(project);
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
        Project project = e.getProject();
        RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getLogAnalyzerSettings().setAutoScrollToSource(state);
        // Only enabling triggers an immediate scroll, and turning the option off leaves the view
        // as it is.
        if (state) {
            this.logAnalyzerPanel.autoScrollToSource(false);
        }
    }
}
