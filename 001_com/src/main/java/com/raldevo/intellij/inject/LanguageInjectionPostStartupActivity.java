/*
 * Requests the platform's concatenation injector manager once per IDE process, on the first
 * project startup that runs this activity; the log messages tie it to SOQL and RegExp injection
 * into string literals. The static flag is tested outside and again inside a lock on the class, so
 * concurrent project startups make a single attempt.
 */
package com.raldevo.intellij.inject;

import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.psi.impl.source.tree.injected.ConcatenationInjectorManager;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class LanguageInjectionPostStartupActivity implements StartupActivity {
    private static final Logger LOG = Logger.getInstance(LanguageInjectionPostStartupActivity.class);

    private static boolean initialized = false;

    @Override
    public void runActivity(@NotNull final Project project) {
        if(!initialized) {
            synchronized (LanguageInjectionPostStartupActivity.class) {
                if(!initialized) {
                    LOG.info("Trying to initialize SOQL/RegExp string literal language injection.");
                    try {
                        // On platforms older than 2019.2 only a warning is logged and the manager
                        // is not requested.
                        if(RaldeVoPlatformUtil.isVersionAtLeast(2019, 2)) {
                            // initialize concatenation language injection manager
                            ConcatenationInjectorManager.getInstance(project);
                        } else {
                            LOG.warn("SOQL/RegExp string literal language injection requires 2019.2+.");
                        }
                    } catch(Exception e) {
                        LOG.warn("Failed to initialize SOQL/RegExp string literal language injection: " + e.getMessage());
                    }

                    // Set even after a warning or an exception, so a failed attempt is not retried
                    // for later projects.
                    initialized = true;
                }
            }
        }
    }
}
