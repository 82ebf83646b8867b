/*
 * Loads ConcatenationInjectorManager for the first project opened in the session so that
 * string-concatenation language injection can work. A static volatile flag with double-checked
 * locking makes later projects skip the work. The flag is set even when loading fails, so there is
 * no retry.
 */
package com.raldevo.intellij.apex.injection;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.psi.impl.source.tree.injected.ConcatenationInjectorManager;

import org.jetbrains.annotations.NotNull;

public class LanguageInjectionPostStartupActivity implements StartupActivity {
    private static final Logger LOG = Logger.getInstance(LanguageInjectionPostStartupActivity.class);
    private static volatile boolean initialized = false;

    public void runActivity(@NotNull Project project) {
        // This fast path avoids taking the lock once initialization is done.
        if (initialized) {
            return;
        }

        synchronized (LanguageInjectionPostStartupActivity.class) {
            // Checking again under the lock stops two concurrent startups from both running the
            // load.
            if (!initialized) {
                LOG.info("Trying to initialize SOQL/RegExp string literal language injection.");

                try {
                    // Makes sure the concatenation injector manager is loaded for the project
                    ConcatenationInjectorManager.getInstance(project);
                } catch (Exception e) {
                    LOG.warn("Failed to initialize SOQL/RegExp string literal language injection: " + e.getMessage());
                }

                // The flag is set after a failure too, so a failed load is only logged once.
                initialized = true;
            }
        }
    }
}
