/*
 * Validates every module on project startup in one cancellable background task. It reports
 * progress per module and sends failures to the shared error handler, so one failing module does
 * not stop the rest.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.util.RaldeVoExceptionUtil;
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
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        if (moduleManager == null) return;

        final Module[] modules = moduleManager.getModules();
        // With no modules there is nothing to validate, so no task is queued.
        if (modules == null || modules.length == 0) return;

        BackgroundTaskQueue backgroundTaskQueue = new BackgroundTaskQueue(project, "Module validator for " + project.getName());
        backgroundTaskQueue.run(new Task.Backgroundable(project, "Validating modules for project " + project.getName(), true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                progressIndicator.setIndeterminate(false);
                progressIndicator.setFraction(0);
                int i = 0;

                for (Module module : modules) {
                    try {
                        // The fraction is set before each module. With 4 modules it reads 0, 0.25,
                        // 0.5 and 0.75, and it never reaches 1 inside the loop.
                        progressIndicator.setFraction(((double)i) / modules.length);
                        RaldeVoModuleValidator.getInstance().validateAndNotify(module);
                        // Cancellation is checked after each module. ProcessCanceledException ends
                        // the whole task rather than going to the error handler.
                        ProgressManager.checkCanceled();
                    } catch (ProcessCanceledException pce) {
                        return;
                    } catch (Throwable throwable) {
                        // Any other error is reported, and the loop continues with the next
                        // module.
                        RaldeVoExceptionUtil.handleError(project, throwable);
                    } finally {
                        // The counter advances in finally, so progress keeps moving even after a
                        // module fails.
                        i++;
                    }
                }
            }
        });
    }
}
