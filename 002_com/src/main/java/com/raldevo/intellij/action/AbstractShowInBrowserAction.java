/*
 * Opens a page in the web browser for the connection that the selected modules use, after logging
 * in. update narrows the base check so the action stays enabled only when the selection resolves
 * to exactly one distinct connection. On invocation the connection is resolved again from the
 * captured modules. A background task then logs in, asks the URL provider for a front-door URL
 * built around the configured url, and opens it in the browser when it is non-empty.
 */
package com.raldevo.intellij.action;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AbstractShowInBrowserAction extends AbstractRaldeVoAction {

    private final String url;

    protected AbstractShowInBrowserAction(@NotNull String url) {
        this.url = url;
    }

    /**
     * With an event it computes modules from that event, as update needs. With null it uses the
     * modules captured by actionPerformed. Modules A and B on connection X give X's config. A on X
     * and B on Y give null, as does a selection with no connection.
     */
    @Nullable
    private RaldeVoConnectionConfig getConnectionConfig(@Nullable AnActionEvent event) {
        List<Module> modules = event != null ? getSelectedModules(event) : getSelectedModules();
        Set<RaldeVoConnection> connections = new HashSet<>();
        if (!ContainerUtil.isEmpty(modules)) {
            for (Module module : modules) {
                RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                ContainerUtil.addIfNotNull(connections, connection);
            }
        }
        RaldeVoConnection connection = connections.size() == 1 ? ContainerUtil.getFirstItem(connections) : null;
        return connection != null ? connection.config() : null;
    }

    @Override
    public void update(AnActionEvent event) {
        super.update(event);
        Presentation presentation = event.getPresentation();
        // This only narrows a presentation that is already enabled and visible, so the base
        // class's disabled-but-visible state is left untouched.
        if (presentation.isEnabled() && presentation.isVisible()) {
            RaldeVoConnectionConfig connection = getConnectionConfig(event);
            presentation.setEnabledAndVisible(connection != null);
        }
    }

    @Override
    protected void doActionPerformed() {
        RaldeVoConnectionConfig connection = getConnectionConfig(null);
        // Project and connection are held in locals for the task because the base class clears its
        // fields when actionPerformed returns, while the task may still be running.
        final Project project = getProject();
        if (connection != null) {
            // Runs as a non-cancellable background task so the login does not block the IDE.
            ProgressManager.getInstance().run(new Task.Backgroundable(project, "Logging in as " + connection.getUsername(), false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                public void run(@NotNull ProgressIndicator indicator) {
                    try {
                        ForceComApiClient client = connection.getClient();
                        // A null client or an empty front-door URL ends the task without a
                        // message; exceptions go to the shared error handler.
                        if (client != null) {
                            client.login();
                            String frontDoorUrl = RaldeVoWebBrowserUrlProvider.getFrontDoorUrl(project, client, url);
                            if (StringUtil.isNotEmpty(frontDoorUrl)) {
                                BrowserUtil.browse(frontDoorUrl);
                            }
                        }
                    }
                    catch (Exception e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
    }
}
