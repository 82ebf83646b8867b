/*
 * Validates each module of a project once it opens, in a cancellable background task, and lets the
 * module validator raise notifications. Projects still being created are skipped, and a project
 * with no modules queues no task. The module array is read once here, so modules added later are
 * not covered by this run.
 */
package com.raldevo.intellij.plugin.moduleType.validation;

import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcProjectUtil;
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

public class RaldeVoStartupModuleValidator implements StartupActivity {
    @Override
    public void runActivity(final @NotNull Project project) {
        if (IcProjectUtil.isInProjectCreation(project)) {
            return;
        }

        final ModuleManager moduleManager = ModuleManager.getInstance(project);
        if (moduleManager != null) {
            final Module[] modules = moduleManager.getModules();
            if (modules != null && modules.length > 0) {
                new BackgroundTaskQueue(project, "Module validator for " + project.getName()).run(new Task.Backgroundable(project, "Validating modules for project " + project.getName(), true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                    @Override
                    public void run(@NotNull ProgressIndicator progressIndicator) {
                        // Progress is set to i/modules.length before each module, so with 4
                        // modules it shows 0, 0.25, 0.5 and 0.75; the loop never sets it to 1.
                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(0);
                        int i = 0;
                        for (Module module : modules) {
                            try {
                                progressIndicator.setFraction((double)i / modules.length);

                                RaldeVoModuleValidator.getInstance().validateAndNotify(module);

                                ProgressManager.checkCanceled();

                                i++;
                            }
                            catch (ProcessCanceledException pce) {
                                break;
                            }
                            catch (Throwable t) {
                                // Any other failure is reported and the module still counted, so
                                // one failing module does not stop the others.
                                IcExceptionUtil.handleError(project, t);
                                i++;
                            }
                        }
                    }
                });
            }
        }
    }
}
