/*
 * Base action that opens a fixed relative URL in the browser for the connection behind the
 * selected modules. update hides and disables the action unless the selected modules resolve to
 * exactly one distinct connection. doActionPerformed repeats that lookup without an event and, if
 * a connection is found, starts a background task that passes the project, the single selected
 * module or null, the connection config and the stored URL to IcBrowserUtil.showInBrowser.
 */
package com.raldevo.intellij.browser.action;

import com.raldevo.intellij.browser.util.IcBrowserUtil;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract AnAction class for showing in the browser.
 */
public class AbstractShowInBrowserAction extends AbstractRaldeVoAction {

    /**
     * URL handed to showInBrowser on every run; it is fixed when the action is constructed.
     */
    final String url;

    protected AbstractShowInBrowserAction(@NotNull String url) {
        super();
        this.url = url;
    }

    /**
     * Collects the non-null connection of each selected module into a set, so modules that share a
     * connection collapse into one entry, and returns that config only when exactly one distinct
     * connection remains. For example, two modules with the same connection yield its config, two
     * modules with different connections yield null, and no selected modules yield null.
     */
    @Nullable
    private RaldeVoConnectionConfig getConnectionConfig(@Nullable AnActionEvent e) {

        // With no event, the selection comes from the no-argument overload instead of the event's
        // context.
        List<Module> modules = e != null ? getSelectedModules(e) : getSelectedModules();

        Set<RaldeVoConnection> connections = new HashSet<>();
        if (!ContainerUtil.isEmpty(modules)) {
            for (Module module : modules) {
                RaldeVoConnection connection = RaldeVoConnectionLocator
                        .getConnection(module);
                ContainerUtil.addIfNotNull(connections, connection);
            }
        }

        RaldeVoConnection connection = connections.size() == 1 ?
                ContainerUtil.getFirstItem(connections) : null;
        return connection != null ? connection.config() : null;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {

        super.update(e);

        Presentation presentation = e.getPresentation();
        // This only narrows a state that is already enabled and visible, so a disabled or hidden
        // result from the superclass update is never switched back on.
        if (presentation.isEnabled() && presentation.isVisible()) {
            presentation.setEnabledAndVisible(getConnectionConfig(e) != null);
        }
    }

    @Override
    protected void doActionPerformed() {

        // Passing null makes the lookup use the selection that is available without an event.
        RaldeVoConnectionConfig connectionConfig = getConnectionConfig(null);
        final Project project = getProject();

        if (connectionConfig != null) {
            ProgressManager.getInstance().run(new Task.Backgroundable(project,
                    "Logging in as " + connectionConfig.getUsername(), false,
                    PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    List<Module> modules = getSelectedModules();
                    // A module is passed only when exactly one is selected; otherwise null is
                    // passed, even when several selected modules shared the resolved connection.
                    Module module = !ContainerUtil.isEmpty(modules) && modules.size() == 1 ?
                            ContainerUtil.getFirstItem(modules) : null;
                    IcBrowserUtil.showInBrowser(project, module, connectionConfig, url);
                }
            });
        }
    }
}
