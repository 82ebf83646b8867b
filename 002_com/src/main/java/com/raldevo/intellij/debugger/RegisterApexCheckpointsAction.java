/*
 * Gathers the connection behind each selected module, dropping modules without one and repeated
 * connections, then registers checkpoints for each connection in one cancellable background task.
 * A failure on one connection is reported and the loop goes on to the next, while a cancellation
 * stops the whole task.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RegisterApexCheckpointsAction extends AbstractRaldeVoAction {

    @Override
    protected void doActionPerformed() {
        Project project = getProject();
        List<Module> selectedModules = getSelectedModules();
        // With no module selected there is nothing to register, so no task starts.
        if (ContainerUtil.isEmpty(selectedModules)) {
            return;
        }

        // A LinkedHashSet keeps the first-seen order and adds a connection only once, so modules
        // that share a connection trigger one registration.
        Set<RaldeVoConnection> connections = new LinkedHashSet<>();
        for (Module selectedModule : selectedModules) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(selectedModule);
            ContainerUtil.addIfNotNull(connections, connection);
        }

        // Every module may lack a connection, which leaves the set empty.
        if (ContainerUtil.isEmpty(connections)) {
            return;
        }

        ProgressManager.getInstance().run(new Task.Backgroundable(project,
                "Registering Checkpoints",
                true,
                PerformInBackgroundOption.DEAF) {

            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {

                for (RaldeVoConnection connection : connections) {
                    try {
                        ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, connection.config(), progressIndicator);
                    } catch (ProcessCanceledException e) {
                        throw e;
                    } catch (Exception e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }

                    // Checked after each connection, so a cancel takes effect between
                    // registrations.
                    progressIndicator.checkCanceled();
                }
            }
        });
    }
}
