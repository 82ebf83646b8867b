/*
 * Runs the CLI generate-function command inside a modal progress task and hands the response back
 * through a shared Ref, which the creator reads once the task completes.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.CommandLineUtil.CommandLineResponse;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Modal task that runs the CLI to generate a new Salesforce function and stores the CLI response.
 */
class CreateSalesforceFunctionTask extends Task.Modal {
	final SalesforceFunctionLanguage functionLanguage;
	final String functionName;
	final Project project;
	final VirtualFile sfdxProjectDirectory;
	/**
	 * Filled by run with the CLI response; the creator holds the same Ref and reads it after the
	 * modal task returns.
	 */
	final Ref<CommandLineResponse> commandLineResponseRef;

	CreateSalesforceFunctionTask(final Project project, @NotNull final String title,
			final boolean canBeCancelled, final SalesforceFunctionLanguage functionLanguage,
			final String functionName, final VirtualFile sfdxProjectDirectory,
			final Ref<CommandLineResponse> commandLineResponseRef) {
		super(project, title, canBeCancelled);
		this.functionLanguage = functionLanguage;
		this.functionName = functionName;
		this.project = project;
		this.sfdxProjectDirectory = sfdxProjectDirectory;
		this.commandLineResponseRef = commandLineResponseRef;
	}

	@Override
	public void run(@NotNull
	final ProgressIndicator progressIndicator) {
		// The indicator stays indeterminate for the whole blocking CLI call and is set to a full
		// fraction only after the response has been stored.
		progressIndicator.setIndeterminate(true);
		progressIndicator.setText("Creating "
				+ this.functionLanguage.getName() + " function '"
				+ this.functionName + "'");
		// The CLI receives the language's command-line name, not the display name used in the
		// progress text.
		final CommandLineResponse response = SfdxUtil.runSfGenerateFunction(
			this.project, this.sfdxProjectDirectory, this.functionName,
			this.functionLanguage.getCommandLineName());
		this.commandLineResponseRef.set(response);
		progressIndicator.setIndeterminate(false);
		progressIndicator.setFraction(1.0);
	}
}
