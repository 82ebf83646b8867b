/*
 * Gathers the connections behind the modules selected when the action runs and registers
 * checkpoints for each one's config in a single background task that the user can cancel. The
 * connections are collected on the calling thread before the task starts, and the task only reads
 * that finished set. If one connection fails, the error is reported and the loop moves on to the
 * next. A cancel stops the whole run.
 */
package com.raldevo.intellij.apex.debugger.offline.action;

import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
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
		List<Module> modules = getSelectedModules();
		if(ContainerUtil.isEmpty(modules)) { return; }
		// The LinkedHashSet keeps only one of any connections that are equal when several modules
		// share them, so each is registered once, in the order of the first module that maps to
		// it.
		Set<RaldeVoConnection> connections = new LinkedHashSet<>();
		for(Module module : modules) {
			// Modules that have no connection give null, which is skipped rather than added.
			ContainerUtil.addIfNotNull(connections, RaldeVoConnectionLocator.getConnection(module));
		}
		// With no connection to register, no task is started.
		if(ContainerUtil.isEmpty(connections)) { return; }

		// The third argument, true, lets the user cancel the task.
		ProgressManager.getInstance().run(new Task.Backgroundable(
				project,
				"Registering checkpoints",
				true,
				PerformInBackgroundOption.DEAF) {
			@Override
			public void run(@NotNull ProgressIndicator progressIndicator) {
				for(RaldeVoConnection connection : connections) {
					try {
						ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, connection.config(), progressIndicator);
					} catch(ProcessCanceledException pce) {
						throw pce;
					} catch(Exception e) {
						IcExceptionUtil.handleError(project, e);
					}
					// Checking here between connections stops the loop even when a registration
					// finished without throwing on cancel.
					progressIndicator.checkCanceled();
				}
			}
		});
	}
}
