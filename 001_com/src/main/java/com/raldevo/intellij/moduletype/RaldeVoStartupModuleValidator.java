/*
 * Runs once when a project opens. If the project has at least one module, it queues a single
 * cancellable background task that checks the modules in array order. Each module that is not
 * marked ignored goes to the module validator, and any result with errors raises a notification
 * for the project. If one module fails, the error is reported and the loop moves on to the next
 * module. Cancelling the task stops the loop.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.notification.Notifications;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.BackgroundTaskQueue;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

public class RaldeVoStartupModuleValidator implements StartupActivity
{
	@Override
	public void runActivity(@NotNull final Project project)
	{
		final ModuleManager moduleManager;
		final Module[] moduleList;
		
		// Nothing is queued when the manager or the module array is null or the project has no
		// modules, so the progress division below never divides by zero.
		if((moduleManager = ModuleManager.getInstance(project)) != null &&
		   (moduleList = moduleManager.getModules()) != null &&
		   moduleList.length > 0)
		{
			BackgroundTaskQueue taskQueue;
			
			taskQueue = new BackgroundTaskQueue(project, "Module validator for " + project.getName());
			
			taskQueue.run(new Task.Backgroundable(project, "Validating modules for project " + project.getName(), true, PerformInBackgroundOption.ALWAYS_BACKGROUND)
			{
				public void run(@NotNull ProgressIndicator progressIndicator)
				{
					int moduleIndex = 0;
					
					progressIndicator.setIndeterminate(false);
					progressIndicator.setFraction(0.0);
					
					for(Module module : moduleList)
					{
						try
						{
							// The fraction is set before the module is validated, so it shows the
							// share already done. With 4 modules it reads 0, 0.25, 0.5 and 0.75,
							// and it never reaches 1.
							progressIndicator.setFraction((double)moduleIndex / (double)moduleList.length);
							
							validate(module);
							
							// Cancellation is checked only after a module's validation returns, so
							// the current module always finishes before the loop breaks.
							ProgressManager.checkCanceled();
						}
						catch(final ProcessCanceledException ex)
						{
							break;
						}
						catch(final Throwable ex)
						{
							// Any other failure goes to the error handler and the loop carries on.
							// The finally block still advances the index, so progress stays in
							// step.
							RaldeVoExceptionUtil.handleError(project, ex);
						}
						finally
						{
							moduleIndex++;
						}
					}
				}
			});
		}
	}
	
	/**
	 * Static so it can be called for a single module outside the startup task. A notification is
	 * posted only when the validation result has errors.
	 */
	public static void validate(@NotNull Module module)
	{
		if(RaldeVoModuleValidator.isIgnored(module) == false)
		{
			RaldeVoModuleValidationResult result;
			
			if((result = RaldeVoModuleValidator.getInstance().validate(module)).hasErrors())
			{
				RaldeVoInvalidModuleNotification notification;
				
				Notifications.Bus.notify(notification = new RaldeVoInvalidModuleNotification(module, result), module.getProject());
			}
		}
	}
}
