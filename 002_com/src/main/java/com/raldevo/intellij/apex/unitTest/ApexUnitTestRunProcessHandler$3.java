/*
 * Runs as a modal task that registers offline debugger checkpoints for the project over the given
 * connection, passing the task's progress indicator through. Errors are reported rather than
 * thrown, except cancellation.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class ApexUnitTestRunProcessHandler$3 extends Task.Modal {
	final Project project;
	final RaldeVoConnectionConfig connectionConfig;
	final ApexUnitTestRunProcessHandler handler;

	ApexUnitTestRunProcessHandler$3(ApexUnitTestRunProcessHandler handler, Project taskProject, String title, boolean canBeCancelled, Project project, RaldeVoConnectionConfig connectionConfig) {
		super(taskProject, title, canBeCancelled);
		this.handler = handler;
		this.project = project;
		this.connectionConfig = connectionConfig;
	}

	public void run(@NotNull ProgressIndicator progressIndicator) {
		try {
			ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(this.project, this.connectionConfig, progressIndicator);
		} catch(ProcessCanceledException e) {
			throw e;
		} catch(Exception e) {
			IcExceptionUtil.handleError(this.project, e);
		}

	}
}
